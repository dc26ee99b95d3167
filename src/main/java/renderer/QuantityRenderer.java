/*
 * Right-aligns table cells and formats numbers with grouping and at most two decimals; other
 * values show as their text.
 */
package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows quantities with grouping and up to two decimals: 12.0 becomes "12" and 1234.5 becomes
 * "1,234.5".
 */
public class QuantityRenderer extends DefaultTableCellRenderer {

    /**
     * The optional decimals drop trailing zeros and round half-even: 0.125 shows as "0.12".
     */
    private final DecimalFormat format = new DecimalFormat("#,##0.##");

    public QuantityRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        if (value instanceof Number) {
            setText(format.format(value));
        } else {
            setText(value == null ? "" : value.toString());
        }
    }
}
