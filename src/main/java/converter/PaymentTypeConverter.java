/*
 * Maps one-character payment type codes to labels and back through a two-way map, and lists the
 * labels as a combo box model.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class PaymentTypeConverter extends BaseConverter {

    BidiMap map = new DualHashBidiMap();

    public PaymentTypeConverter() {

        map.put('M', "Cash");
        map.put('C', "Check");
        map.put('O', "Online");
        map.put('W', "2307");
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }

        // Only the first character counts: "C" and "Check" both find "Check", and "Cash" also
        // looks up 'C' and so also gives "Check".
        Object result = map.get(arg.toString().charAt(0));
        if (result == null) {
            return null;
        }

        return result.toString();
    }

    @Override
    public Object convertReverse(Object arg) {
        if (arg == null) {
            return null;
        }
        // Reverse lookup matches the whole label exactly, so "Cash" returns 'M'.
        Object result = map.getKey(arg.toString());
        if (result == null) {
            return null;
        }

        return result.toString().charAt(0);
    }

    @Override
    public ComboBoxModel getModel() {
        final DefaultComboBoxModel model = new DefaultComboBoxModel();
        Object[] values = map.values().toArray();
        for (int i = 0; i < values.length; i++) {
            model.addElement(values[i].toString());
        }

        return model;
    }
}
