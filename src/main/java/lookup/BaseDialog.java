package lookup;

/**
 * Dialog that hosts lookups, panels and embedded screens.
 */
public class BaseDialog extends javax.swing.JDialog {

    public BaseDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
}
