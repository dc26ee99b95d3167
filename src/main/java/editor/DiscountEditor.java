package editor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * Edits a discount string such as "10 5 P50": percentages, and direct amounts marked with P. The
 * text is upper-cased and spaces are collapsed to single spaces, because the entity splits on
 * single spaces. Characters other than digits, ".", "+", "-", "P" and spaces are refused with a
 * red border.
 */
public class DiscountEditor extends DefaultCellEditor {

    private final JTextField field;
    private String value;

    public DiscountEditor() {
        super(new JTextField());
        field = (JTextField) getComponent();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        field.setBorder(new LineBorder(Color.black));
        field.setText(value == null ? "" : value.toString());
        field.selectAll();
        return field;
    }

    @Override
    public boolean stopCellEditing() {
        String text = field.getText().trim().toUpperCase().replaceAll("\\s+", " ");
        if (!text.matches("[0-9.+\\-P ]*")) {
            field.setBorder(new LineBorder(Color.red));
            return false;
        }
        value = text;
        return super.stopCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }
}
