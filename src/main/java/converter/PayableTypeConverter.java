/*
 * Maps one-character payable type codes to labels and fills a combo box model with the labels.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class PayableTypeConverter extends BaseConverter {

    BidiMap map = new DualHashBidiMap();

    public PayableTypeConverter() {
        // Keys are autoboxed Character values, so a String key "N" would not match them.
        map.put('N', "Non-Trade");
        map.put('T', "Trade");
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }

        // The first character alone is the key, so "T" and "Trade" both give "Trade".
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
        Object result = map.get(arg.toString().charAt(0));
        if (result == null) {
            return null;
        }

        return result.toString().charAt(0);
    }

    @Override
    public ComboBoxModel getModel() {
        final DefaultComboBoxModel model = new DefaultComboBoxModel();
        // The labels come out in hash iteration order, which need not match the order of the put
        // calls.
        Object[] values = map.values().toArray();
        for (Object value : values) {
            model.addElement(value.toString());
        }

        return model;
    }
}
