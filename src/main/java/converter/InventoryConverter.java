/*
 * Maps one-character inventory codes to labels and back through a two-way map, and lists the
 * labels as a combo box model for picking a value.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class InventoryConverter extends BaseConverter {

    BidiMap map = new DualHashBidiMap();

    public InventoryConverter() {
        map.put('0', "Direct Expense");
        map.put('1', "Chargeable Expense");
        map.put('2', "Inventory");
        map.put('3', "Non-Inventory");
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }

        // Only the first character is looked up: "2X" gives "Inventory", while " 2" looks up a
        // space and yields null.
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
        Object result = map.getKey(arg.toString());
        if (result == null) {
            return null;
        }

        // The key is returned as a Character, the same form it was put into the map as.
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
