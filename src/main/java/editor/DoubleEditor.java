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
 * Edits a Double cell as text in the given pattern (default "#,##0.00"). Grouping is optional
 * when typing, a blank cell gives 0.0, and text that is not a number keeps the editor open with a
 * red border.
 */
public class DoubleEditor extends DefaultCellEditor {

    private final DecimalFormat format;
    private final JTextField field;
    private Object original;
    private String shown;
    private Double value;

    public DoubleEditor() {
        this("#,##0.00");
    }

    public DoubleEditor(String pattern) {
        super(new JTextField());
        format = new DecimalFormat(pattern);
        field = (JTextField) getComponent();
        field.setHorizontalAlignment(JTextField.RIGHT);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        original = value;
        shown = value instanceof Number ? format.format(value) : value == null ? "" : value.toString();
        field.setBorder(new LineBorder(Color.black));
        field.setText(shown);
        // Typing over a cell replaces the old number.
        field.selectAll();
        return field;
    }

    @Override
    public boolean stopCellEditing() {
        String text = field.getText().trim();
        if (text.isEmpty()) {
            value = 0.0;
        } else if (text.equals(shown.trim()) && original instanceof Number) {
            // Untouched text keeps the exact old value, which a short pattern such as "#,##0" would round.
            value = ((Number) original).doubleValue();
        } else {
            ParsePosition position = new ParsePosition(0);
            Number number = format.parse(text, position);
            if (number == null || position.getIndex() != text.length()) {
                field.setBorder(new LineBorder(Color.red));
                return false;
            }
            value = number.doubleValue();
        }
        return super.stopCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }
}
