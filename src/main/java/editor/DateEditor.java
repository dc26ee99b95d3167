package editor;

import java.awt.Color;
import java.awt.Component;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * Edits a date cell as typed digits, shown as MMddyy. "123124", "12312024", "12/31/24" and
 * "12/31/2024" all give December 31, 2024; two-digit years fall in 2000-2099. A blank cell gives
 * null, and an invalid date keeps the editor open with a red border.
 */
public class DateEditor extends DefaultCellEditor {

    private static final String[] PATTERNS = {"MMddyy", "MMddyyyy", "MM/dd/yy", "MM/dd/yyyy"};
    private final SimpleDateFormat displayFormat = new SimpleDateFormat("MMddyy");
    private final JTextField field;
    private Date value;

    public DateEditor() {
        super(new JTextField());
        field = (JTextField) getComponent();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        field.setBorder(new LineBorder(Color.black));
        field.setText(value instanceof Date ? displayFormat.format((Date) value) : "");
        field.selectAll();
        return field;
    }

    @Override
    public boolean stopCellEditing() {
        String text = field.getText().trim();
        if (text.isEmpty()) {
            value = null;
            return super.stopCellEditing();
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            format.set2DigitYearStart(new GregorianCalendar(2000, 0, 1).getTime());
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text, position);
            // The whole text must be used, so "12312024" is not read as MMddyy with a year of 20.
            if (date != null && position.getIndex() == text.length()) {
                value = date;
                return super.stopCellEditing();
            }
        }
        field.setBorder(new LineBorder(Color.red));
        return false;
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }
}
