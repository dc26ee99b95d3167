package editor;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.ParsePosition;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * Edits an Integer cell as text in the given pattern. A blank cell keeps its old value, and text
 * that is not a number keeps the editor open with a red border. Fractions are truncated.
 */
public class IntegerEditor extends DefaultCellEditor {

    private final DecimalFormat format;
    private final JTextField field;
    private Object original;
    private Object value;

    public IntegerEditor(String pattern) {
        super(new JTextField());
        format = new DecimalFormat(pattern);
        field = (JTextField) getComponent();
        field.setHorizontalAlignment(JTextField.RIGHT);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        original = value;
        field.setBorder(new LineBorder(Color.black));
        field.setText(value instanceof Number ? format.format(value) : value == null ? "" : value.toString());
        field.selectAll();
        return field;
    }

    @Override
    public boolean stopCellEditing() {
        String text = field.getText().trim();
        if (text.isEmpty()) {
            value = original;
        } else {
            ParsePosition position = new ParsePosition(0);
            Number number = format.parse(text, position);
            if (number == null || position.getIndex() != text.length()) {
                field.setBorder(new LineBorder(Color.red));
                return false;
            }
            value = number.intValue();
        }
        return super.stopCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }
}
