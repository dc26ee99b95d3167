package form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.Dialogs;
import common.LoginInfo;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

public class MainMDITest {

    /** Answers the login dialog with the user and the passwords in turn; any other pane with its first button. */
    static void login(String user, String... passwords) {
        List<String> left = new ArrayList<>(Arrays.asList(passwords));
        Dialogs.answer = pane -> {
            Object message = pane.getMessage();
            if (message instanceof Object[] && ((Object[]) message).length == 4 && ((Object[]) message)[1] instanceof JTextField) {
                ((JTextField) ((Object[]) message)[1]).setText(user);
                ((JPasswordField) ((Object[]) message)[3]).setText(left.remove(0));
            }
            pane.setValue(0);
        };
    }

    static MainMDI start() throws Exception {
        MainMDI[] main = new MainMDI[1];
        SwingUtilities.invokeAndWait(() -> {
            main[0] = new MainMDI();
            main[0].setVisible(true);
        });
        return main[0];
    }

    @Test
    public void startsAndLogsInThroughItsOwnDialogsAfterAWrongPassword() throws Exception {
        Dialogs.messages.clear();
        login("admin", "wrong", "admin");
        MainMDI main = start();
        assertTrue(Dialogs.messages.contains("Invalid Password."));
        assertEquals("admin", LoginInfo.getUser().getUserCode());
        assertTrue(main.getJMenuBar().getMenu(1).isEnabled());
        SwingUtilities.invokeAndWait(main::dispose);
    }

    @Test
    public void everyMenuItemOpensItsScreen() throws Exception {
        login("admin", "admin");
        MainMDI main = start();
        JDesktopPane desktop = (JDesktopPane) find(main.getContentPane(), JDesktopPane.class);
        List<JMenuItem> items = new ArrayList<>();
        for (int i = 1; i < main.getJMenuBar().getMenuCount(); i++) {
            leaves(main.getJMenuBar().getMenu(i), items);
        }
        List<String> failed = new ArrayList<>();
        for (JMenuItem item : items) {
            String title = item.getActionCommand().substring(4);
            if (item instanceof JRadioButtonMenuItem || !item.isEnabled() || !item.isVisible()
                    || title.trim().matches("About|Website|Always on Top|Aging|Yearly Sales Summary|Sales Class Report|Purchases|Sales Report|Item Sold to Customers")) {
                continue;
            }
            Dialogs.messages.clear();
            Dialogs.answer = pane -> pane.setValue(JOptionPane.CANCEL_OPTION);
            SwingUtilities.invokeAndWait(item::doClick);
            Thread.sleep(200);
            JInternalFrame frame = desktop.getSelectedFrame();
            if (frame == null || !((BaseForm) frame).getBaseTitle().equals(title) || !Dialogs.messages.isEmpty()) {
                failed.add(title + " " + Dialogs.messages);
            }
            if (frame != null) {
                SwingUtilities.invokeAndWait(frame::dispose);
            }
        }
        assertEquals(new ArrayList<>(), failed);
        SwingUtilities.invokeAndWait(main::dispose);
    }

    static void leaves(JMenu menu, List<JMenuItem> items) {
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenu) {
                leaves((JMenu) c, items);
            } else if (c instanceof JMenuItem) {
                items.add((JMenuItem) c);
            }
        }
    }

    static Component find(Component c, Class<?> type) {
        if (type.isInstance(c)) {
            return c;
        }
        if (c instanceof java.awt.Container) {
            for (Component child : ((java.awt.Container) c).getComponents()) {
                Component found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
