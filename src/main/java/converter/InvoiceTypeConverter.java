/*
 * Maps two-letter invoice type codes to labels and back through a two-way map, and lists the
 * labels as a combo box model.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class InvoiceTypeConverter extends BaseConverter {

    BidiMap map = new DualHashBidiMap();

    public InvoiceTypeConverter() {

        // Keys here are whole Strings, not characters, so a lookup must match the exact code.
        map.put("CA", "Cash Sales Invoice");
        map.put("CI", "Charge Sales Invoice");
        map.put("OT", "Others");
        map.put("NV", "Non-VAT");
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            // Blank or unknown codes become an empty string rather than null, so "CA " with a
            // trailing space misses and gives "".
            return "";
        }

        Object result = map.get(arg.toString());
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
        Object result = map.getKey(arg.toString());
        if (result == null) {
            return null;
        }

        return result.toString();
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
