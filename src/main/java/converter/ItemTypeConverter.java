/*
 * Maps the one-character item type codes to the words Goods and Services through a two-way map.
 * convertForward looks up the first character of its argument, convertReverse finds the code for
 * an exact word and returns it as a Character, and getModel lists the words for a combo box.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * Item type codes. New items start as 'G'. Blank or unknown codes give an empty string, never
 * null, because Item.getTypeWord calls toString on the result.
 */
public class ItemTypeConverter extends BaseConverter {

    /**
     * Keys are autoboxed Character objects, so lookups must pass a char, not a String.
     */
    BidiMap map = new DualHashBidiMap();

    public ItemTypeConverter() {
        map.put('G', "Goods");
        map.put('S', "Services");
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            return "";
        }

        // Only the first character counts, and case matters: "g" is not found and gives an empty
        // string.
        Object result = map.get(arg.toString().charAt(0));
        if (result == null) {
            return "";
        }

        return result.toString();
    }

    @Override
    public Object convertReverse(Object arg) {
        if (arg == null) {
            return null;
        }
        // Needs the exact word: "goods" or " Goods" finds no key and gives null.
        Object result = map.getKey(arg.toString());
        if (result == null) {
            return null;
        }

        return result.toString().charAt(0);
    }

    @Override
    public ComboBoxModel getModel() {
        final DefaultComboBoxModel model = new DefaultComboBoxModel();
        // Values come in the hash map's iteration order, not in insertion order.
        Object[] values = map.values().toArray();
        for (int i = 0; i < values.length; i++) {
            model.addElement(values[i].toString());
        }

        return model;
    }
}
