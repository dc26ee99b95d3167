package renderer;

import converter.PaymentTypeConverter;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a payment type code as its label ('M' is "Cash"). Codes without a label, such as '1' and
 * '2', show as they are.
 */
public class PaymentTypeRenderer extends DefaultTableCellRenderer {

    private final PaymentTypeConverter converter = new PaymentTypeConverter();

    @Override
    protected void setValue(Object value) {
        Object label = converter.convertForward(value);
        setText(label != null ? label.toString() : value == null ? "" : value.toString());
    }
}
