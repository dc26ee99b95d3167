package renderer;

import converter.TransactionStatusConverter;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a transaction status code, Character or String, as its label ('A' is "Posted"). Codes
 * the converter does not know show as they are.
 */
public class TransactionStatusRenderer extends DefaultTableCellRenderer {

    private final TransactionStatusConverter converter = new TransactionStatusConverter();

    @Override
    protected void setValue(Object value) {
        Object label = converter.convertForward(value);
        setText(label != null ? label.toString() : value == null ? "" : value.toString());
    }
}
