/*
 * Right-aligns table cells and formats numbers with grouping and exactly five decimals.
 */
package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Like AmountRenderer but with five decimals: 1234.5 becomes "1,234.50000".
 */
public class AmountFiveDecRenderer extends DefaultTableCellRenderer {

    /**
     * Five fixed decimals and a leading zero: 0.5 shows as "0.50000".
     */
    private final DecimalFormat format = new DecimalFormat("#,##0.00000");

    public AmountFiveDecRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        // Strings are not parsed; they and any other non-number show their text, and null shows as
        // empty.
        if (value instanceof Number) {
            setText(format.format(value));
        } else {
            setText(value == null ? "" : value.toString());
        }
    }
}
