package renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the text as is, but colours the whole unselected row blue when the flag in model column 3 is 1 (a
 * customer who is also a supplier, or the reverse).
 */
public class ColorRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Read through the model, since the lookup sorts and filters rows.
        Object flag = table.getModel().getValueAt(table.convertRowIndexToModel(row), 3);
        boolean marked = (flag instanceof Number && ((Number) flag).intValue() == 1)
                || "1".equals(String.valueOf(flag));
        if (!isSelected) {
            // The renderer is shared by every row, so unmarked rows get the table colour back.
            setForeground(marked ? Color.BLUE : table.getForeground());
        }
        return this;
    }
}
