package renderer;

import converter.MasterStatusConverter;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a master status code as its label ('A' is "Active"). The model keeps the code. Codes the
 * converter does not know show as they are.
 */
public class MasterStatusRenderer extends DefaultTableCellRenderer {

    private final MasterStatusConverter converter = new MasterStatusConverter();

    @Override
    protected void setValue(Object value) {
        Object label = converter.convertForward(value);
        setText(label != null ? label.toString() : value == null ? "" : value.toString());
    }
}
