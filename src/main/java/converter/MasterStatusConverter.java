/*
 * Maps single-character record status codes to labels and back through a two-way map, and lists
 * the labels as a combo box model.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class MasterStatusConverter extends BaseConverter {

    /**
     * Labels must stay unique, because the two-way map drops the earlier key when a value is put
     * again.
     */
    BidiMap map = new DualHashBidiMap();

    public MasterStatusConverter() {
        map.put('A', "Active");
        map.put('I', "Inactive");
        map.put('B', "Blocked");
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }

        // A label such as "Inactive" matches on its first letter 'I', so full words and bare codes
        // both resolve here.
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
