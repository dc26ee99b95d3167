/*
 * Maps the one-character supplier type codes to the words Local and Foreign through a two-way map.
 * convertForward returns the word for the first character of its argument, or null when the
 * argument is blank or unknown. convertReverse returns the code for an exact word as a Character,
 * and getModel lists the words for a combo box.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * Supplier type codes. Every Supplier instance creates one, so the constructor stays cheap.
 */
public class SupplierTypeConverter extends BaseConverter {

    BidiMap map = new DualHashBidiMap();

    public SupplierTypeConverter() {
        map.put('L', "Local");
        map.put('F', "Foreign");
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            // Blank input gives null here, not an empty string.
            return null;
        }

        // The first character decides: "Local" and "L" both give "Local".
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
        // The reverse lookup needs the exact word; different case or extra spaces give null.
        Object result = map.getKey(arg.toString());
        if (result == null) {
            return null;
        }

        // The code comes back as a Character, matching the char keys put in the constructor.
        return result.toString().charAt(0);
    }

    @Override
    public ComboBoxModel getModel() {
        final DefaultComboBoxModel model = new DefaultComboBoxModel();
        // Combo entries follow the hash map's iteration order, not insertion order.
        Object[] values = map.values().toArray();
        for (Object value : values) {
            model.addElement(value.toString());
        }

        return model;
    }
}
