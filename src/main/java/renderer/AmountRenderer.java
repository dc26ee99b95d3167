package renderer;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows money with two decimals and grouping: 1234.5 becomes "1,234.50". Numeric strings are
 * formatted too; any other value shows as its text.
 */
public class AmountRenderer extends DefaultTableCellRenderer {

    private final DecimalFormat format = new DecimalFormat("#,##0.00");

    public AmountRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        if (value instanceof Number) {
            setText(format.format(value));
        } else if (value instanceof String) {
            try {
                setText(format.format(new BigDecimal(((String) value).trim())));
            } catch (NumberFormatException e) {
                setText((String) value);
            }
        } else {
            setText(value == null ? "" : value.toString());
        }
    }
}
