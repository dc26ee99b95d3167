/*
 * Renders a table cell as a centred check box, reusing one instance and resetting its colours on
 * each call.
 */
package renderer;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a flag as a check box. Boolean true, any non-zero number (SQL 1) and the text "1" are
 * checked.
 */
public class BooleanRenderer extends JCheckBox implements TableCellRenderer {

    public BooleanRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        // No border, and opaque, so the cell background set below is painted across the whole
        // cell.
        setBorderPainted(false);
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // The single instance is shared by every cell, so both colour pairs are set on each call
        // to clear what the previous cell left.
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }
        // Boolean.TRUE, 2 and "1" check the box; 0.5 (intValue 0), the text "true" and null
        // (valueOf gives "null") leave it unchecked.
        setSelected(Boolean.TRUE.equals(value)
                || (value instanceof Number && ((Number) value).intValue() != 0)
                || "1".equals(String.valueOf(value)));
        return this;
    }
}
