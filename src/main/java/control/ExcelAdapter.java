/*
 * Connects a JTable to the system clipboard for spreadsheet-style copy and paste. The constructor
 * binds Ctrl+C and Ctrl+V on the table to this listener, and actionPerformed dispatches on the
 * action command. copy writes the selection as tab- and newline-separated text; paste splits
 * clipboard text into a grid and writes it from the first selected cell. Paste stops at the
 * table's last row and column, leaves non-editable cells alone, and drops cells that convert
 * cannot turn into the column class.
 */
package control;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.math.BigDecimal;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Lets a table copy and paste cells with a spreadsheet: Ctrl+C puts the selected cells on the
 * clipboard as tab-separated columns and line-separated rows, and Ctrl+V writes clipboard text from
 * the first selected cell on. Paste fills only editable cells, converted to the column's class;
 * text that does not convert is skipped.
 */
public class ExcelAdapter implements ActionListener {

    /**
     * Not final, so setJTable can change the target, but the key bindings were registered only on
     * the table given to the constructor.
     */
    private JTable table;
    private final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

    public ExcelAdapter(JTable table) {
        this.table = table;
        table.registerKeyboardAction(this, "Copy",
                KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK, false), JComponent.WHEN_FOCUSED);
        table.registerKeyboardAction(this, "Paste",
                KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK, false), JComponent.WHEN_FOCUSED);
    }

    public JTable getJTable() {
        return table;
    }

    public void setJTable(JTable table) {
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // These strings must match the action commands registered in the constructor.
        if ("Copy".equals(e.getActionCommand())) {
            copy();
        } else if ("Paste".equals(e.getActionCommand())) {
            paste();
        }
    }

    private void copy() {
        // Rows and columns are taken separately and combined: rows {1, 3} with columns {0, 2} copy
        // two lines of two cells each.
        int[] rows = table.getSelectedRows();
        int[] columns = table.getSelectedColumns();
        StringBuilder text = new StringBuilder();
        for (int row : rows) {
            for (int i = 0; i < columns.length; i++) {
                Object value = table.getValueAt(row, columns[i]);
                text.append(i > 0 ? "\t" : "").append(value == null ? "" : value.toString());
            }
            // Every row, the last included, ends with a newline.
            text.append("\n");
        }
        StringSelection selection = new StringSelection(text.toString());
        clipboard.setContents(selection, selection);
    }

    private void paste() {
        // getSelectedRow and getSelectedColumn give the lowest selected index, so the paste starts
        // from the top-left of the selection.
        int startRow = table.getSelectedRow();
        int startColumn = table.getSelectedColumn();
        if (startRow < 0 || startColumn < 0) {
            return;
        }
        String text;
        try {
            // Clipboard content with no text flavour ends the paste without any message.
            text = (String) clipboard.getData(DataFlavor.stringFlavor);
        } catch (UnsupportedFlavorException | IOException ex) {
            return;
        }
        // Accepts both CRLF and LF line ends. split drops trailing empty strings, so the final
        // newline written by copy does not add a blank row.
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length && startRow + i < table.getRowCount(); i++) {
            // The limit of -1 keeps trailing empty cells, so "a\t\t" gives three cells and later
            // columns stay aligned.
            String[] cells = lines[i].split("\t", -1);
            for (int j = 0; j < cells.length && startColumn + j < table.getColumnCount(); j++) {
                int row = startRow + i;
                int column = startColumn + j;
                if (table.isCellEditable(row, column)) {
                    Object value = convert(cells[j], table.getColumnClass(column));
                    if (value != null) {
                        // JTable maps the view position to the model, so sorted rows are right.
                        table.setValueAt(value, row, column);
                    }
                }
            }
        }
    }

    /**
     * Booleans become false for any text other than "true" in any case. Numbers lose their commas
     * first, so "1,234.50" becomes 1234.5. Text that fails to parse gives null, and the cell is
     * skipped.
     */
    private Object convert(String text, Class<?> type) {
        String value = text.trim();
        try {
            if (type == Boolean.class) {
                return Boolean.valueOf(value);
            }
            value = value.replace(",", "");
            if (type == Integer.class) {
                return Integer.valueOf(value);
            }
            if (type == Long.class) {
                return Long.valueOf(value);
            }
            if (type == Double.class) {
                return Double.valueOf(value);
            }
            if (type == Float.class) {
                return Float.valueOf(value);
            }
            if (type == BigDecimal.class) {
                return new BigDecimal(value);
            }
        } catch (NumberFormatException ex) {
            return null;
        }
        // Reached only when the type matched no case above. String and Object columns get the
        // original, untrimmed text, and any other class gives null.
        if (type == String.class || type == Object.class) {
            return text;
        }
        return null;
    }
}
