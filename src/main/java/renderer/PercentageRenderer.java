package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a stored fraction as a percentage with the given pattern: with "0.00", 0.125 becomes
 * "12.50". No "%" sign is added.
 */
public class PercentageRenderer extends DefaultTableCellRenderer {

    private final DecimalFormat format;

    public PercentageRenderer(String pattern) {
        format = new DecimalFormat(pattern);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        if (value instanceof Number) {
            setText(format.format(((Number) value).doubleValue() * 100));
        } else {
            setText(value == null ? "" : value.toString());
        }
    }
}
