/*
 * Maps one-character VAT type codes to labels and fills a combo box model with the labels for
 * selection.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class VatTypeConverter extends BaseConverter {

    BidiMap map = new DualHashBidiMap();

    public VatTypeConverter() {
        map.put('N', "Non-VAT");
        map.put('V', "Vatable");
        map.put('O', "Others");
    }

    @Override
    public Object convertForward(Object arg) {
        // Whitespace-only input counts as blank and gives null.
        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }

        // The first character is the key: "V" and "Vatable" both give "Vatable", and "N" gives
        // "Non-VAT".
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
        Object[] values = map.values().toArray();
        // The model holds the strings made by toString, in hash iteration order rather than the
        // order of the put calls.
        for (Object value : values) {
            model.addElement(value.toString());
        }

        return model;
    }
}
