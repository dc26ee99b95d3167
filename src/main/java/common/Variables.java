/*
 * Holds the shared EntityManager and the cached Settings row, and offers an admin login prompt and
 * a last-supplier lookup on top of them. setEntityManager must be called before reload, isAdmin or
 * getLastSupplier, since each of them reads the entity manager it stores.
 */
package common;

import entity.Item;
import entity.Settings;
import entity.Supplier;
import entity.User;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class Variables {
    private static EntityManager entityManager;
    private static Settings settings;
    
    public static void setEntityManager(EntityManager em){
        entityManager = em;
        reload();
    }
    
    /**
     * Loads the Settings row whose key is true, replacing any cached copy, including one set
     * through setSettings.
     */
    public static void reload(){
        settings = entityManager.find(Settings.class, true);
    }

    /**
     * @return the settings
     */
    public static Settings getSettings() {
        return settings;
    }

    /**
     * @param settings the settings to set
     */
    public static void setSettings(Settings settings) {
        Variables.settings = settings;
    }

    /**
     * Shows a modal user name and password prompt and returns true only for the correct password
     * of a user in the ADMIN group. An unknown user or a wrong password shows a message and calls
     * this method again, so the prompt repeats until the dialog is cancelled or a valid user
     * answers. A valid user outside ADMIN gets a message and false.
     */
    public static boolean isAdmin() {
        
         JTextField userField = new JTextField();
            JPasswordField passwordField = new JPasswordField();
            JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Enter User Name: "), userField, new JLabel("Enter Password: "), passwordField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

            JDialog dialog = jop.createDialog("Login");

            dialog.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent e) {

                    // The focus request is queued with invokeLater so it runs after the dialog has
                    // finished showing, which puts the cursor in the user name field.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            userField.requestFocusInWindow();
                        }
                    });
                }
            });

            // Blocks until the dialog closes. Cancelling or closing the window leaves a value
            // other than OK_OPTION, which ends in false.
            dialog.setVisible(true);
            if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
                User u = entityManager.find(User.class, userField.getText());
                if (u == null) {
                    JOptionPane.showMessageDialog(null, "Invalid User.");
                    return isAdmin();
                } else {
                    // Both the user and its group are refreshed so the password and group code are
                    // compared against current database values rather than cached entities.
                    entityManager.refresh(u);
                    
                    entityManager.refresh(entityManager.merge(u.getGroupCode()));
                        
                    String correctPassword = u.getPassword();
                    if (correctPassword.equals(new String(passwordField.getPassword()))) {
                        if(u.getGroupCode().getGroupCode().equals("ADMIN")){
                            return true;
                        }
                        JOptionPane.showMessageDialog(null, "Cannot save. Customer is over credit limit.");
                    } else {
                        JOptionPane.showMessageDialog(null, "Invalid Password.");
                        return isAdmin();
                    }
                }
            }
            return false;
    }
    
    /**
     * Returns the supplier on the receipt with the latest actual received date for the item, or
     * null when the item has never been received.
     */
    public static Supplier getLastSupplier(Item item){
      List<Supplier> list =   entityManager.createQuery("SELECT r.receivingNo.supplierCode FROM Receiving r WHERE r.itemCode = :item ORDER BY r.receivingNo.actualReceivedDate DESC ")
      .setParameter("item", item)
              .setMaxResults(1)
              .getResultList();
      return list.isEmpty() ? null : list.get(0);
    
    }
    
    
    
}
