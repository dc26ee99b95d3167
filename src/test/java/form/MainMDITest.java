/*
 * Starts the real main window and drives it through its menus, with Dialogs.answer filling in or
 * dismissing each option pane in place of a user. It covers the login checks and the startup
 * change to old quotations, opening every screen item, printing the report items, the password
 * change rules, and the settings and help items. The first two tests build their own window; the
 * rest share the one from TestMain.
 */
package form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.Dialogs;
import common.LoginInfo;
import common.TestDb;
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
        // A copy, since the fixed-size list from Arrays.asList would throw on remove.
        List<String> left = new ArrayList<>(Arrays.asList(passwords));
        Dialogs.answer = pane -> {
            Object message = pane.getMessage();
            // The login pane is recognised by its message: four parts with a text field second,
            // read as user field at index 1 and password field at index 3. Each login prompt takes
            // the next password; a prompt after the last one throws.
            if (message instanceof Object[] && ((Object[]) message).length == 4 && ((Object[]) message)[1] instanceof JTextField) {
                ((JTextField) ((Object[]) message)[1]).setText(user);
                ((JPasswordField) ((Object[]) message)[3]).setText(left.remove(0));
            }
            // Value 0 chooses the first option for every pane.
            pane.setValue(0);
        };
    }

    /**
     * Builds and shows the window on the event thread and returns only after both steps have run;
     * the one-element array carries the window out of the lambda.
     */
    static MainMDI start() throws Exception {
        MainMDI[] main = new MainMDI[1];
        SwingUtilities.invokeAndWait(() -> {
            main[0] = new MainMDI();
            main[0].setVisible(true);
        });
        return main[0];
    }

    @Test
    public void startsAndLogsInThroughItsOwnDialogsRefusingWhatItChecks() throws Exception {
        // INSERT IGNORE lets reruns keep the existing row of this inactive user.
        TestDb.exec(TestDb.em(), "INSERT IGNORE INTO user (UserCode, Password, Status, GroupCode, siteCode, CreatedDate) VALUES ('MDIOFF', 'off', 'I', 'ADMIN', 'MAIN', NOW())");
        String old = "MDIQ" + System.currentTimeMillis(), recent = old + "R";
        // Two posted quotations, 40 and 5 days old; after startup only the older one has status
        // 'X'.
        TestDb.exec(TestDb.em(), "INSERT INTO quotationsummary (QuotationNo, QuotationDate, Status, CreatedID, CreatedDate) VALUES (?, NOW() - INTERVAL 40 DAY, 'A', 'admin', NOW()), (?, NOW() - INTERVAL 5 DAY, 'A', 'admin', NOW())", old, recent);
        Dialogs.messages.clear();
        // Four attempts in order: unknown user, inactive user, wrong password, correct login. The
        // expected messages show the inactive user is refused as an invalid user.
        List<String> users = new ArrayList<>(Arrays.asList("nobody", "MDIOFF", "admin", "admin"));
        List<String> passwords = new ArrayList<>(Arrays.asList("x", "off", "wrong", "admin"));
        Dialogs.answer = pane -> {
            Object[] parts = pane.getMessage() instanceof Object[] ? (Object[]) pane.getMessage() : null;
            if (parts != null && parts.length == 4 && parts[1] instanceof JTextField) {
                ((JTextField) parts[1]).setText(users.remove(0));
                ((JPasswordField) parts[3]).setText(passwords.remove(0));
            }
            pane.setValue(0);
        };
        MainMDI main = start();
        // Only messages starting with "Invalid" are compared, so other startup messages do not
        // matter.
        assertEquals(Arrays.asList("Invalid User.", "Invalid User.", "Invalid Password."), Dialogs.messages.stream().filter(m -> m.startsWith("Invalid")).collect(java.util.stream.Collectors.toList()));
        assertEquals("admin", LoginInfo.getUser().getUserCode());
        assertEquals('X', TestDb.em().find(entity.Quotationsummary.class, old).getStatus());
        assertEquals('A', TestDb.em().find(entity.Quotationsummary.class, recent).getStatus());
        // Menu 1 is enabled after the successful login.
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
            // Drops the four-character prefix, such as "[0] ", that TestMain's commands also
            // carry, leaving the title the opened frame must show.
            String title = item.getActionCommand().substring(4);
            // Skips radio items, disabled or hidden items, and the listed report and help items;
            // the reports have their own test below.
            if (item instanceof JRadioButtonMenuItem || !item.isEnabled() || !item.isVisible()
                    || title.trim().matches("About|Website|Always on Top|Aging|Yearly Sales Summary|Sales Class Report|Purchases|Sales Report|Item Sold to Customers")) {
                continue;
            }
            Dialogs.messages.clear();
            // Cancels any pane the screen raises, so no prompt blocks the click.
            Dialogs.answer = pane -> pane.setValue(JOptionPane.CANCEL_OPTION);
            SwingUtilities.invokeAndWait(item::doClick);
            // Waits 200 ms before the desktop is read.
            Thread.sleep(200);
            if (title.equals("Payable")) {
                SwingUtilities.invokeAndWait(item::doClick); // an open voucher is handed the (no) receiving report
            }
            JInternalFrame frame = desktop.getSelectedFrame();
            // An item fails when no frame is selected, when the frame's title differs, or when any
            // message was shown.
            if (frame == null || !((BaseForm) frame).getBaseTitle().equals(title) || !Dialogs.messages.isEmpty()) {
                failed.add(title + " " + Dialogs.messages);
            }
            if (frame != null) {
                // Closing each frame leaves the desktop empty, so the next selected frame belongs
                // to the next item.
                SwingUtilities.invokeAndWait(frame::dispose);
            }
        }
        // Compared with an empty list, so one failure report names every failed item with its
        // messages.
        assertEquals(new ArrayList<>(), failed);
        SwingUtilities.invokeAndWait(main::dispose);
    }

    @Test
    public void theReportItemsPrintTheirTemplates() throws Exception {
        MainMDI main = TestMain.get();
        java.util.Date today = new java.util.Date();
        // Fills the report parameter pane: every date chooser gets today and every lookup gets
        // area "01".
        Dialogs.answer = pane -> {
            for (Object part : (Object[]) pane.getMessage()) {
                if (part instanceof com.toedter.calendar.JDateChooser) {
                    ((com.toedter.calendar.JDateChooser) part).setDate(today);
                } else if (part instanceof lookup.BaseLookup) {
                    ((lookup.BaseLookup) part).setEntity(TestDb.em().find(entity.Area.class, "01"));
                }
            }
            pane.setValue(0);
        };
        // Each row holds the menu label, the title of the viewer window that must appear, and the
        // value set in Dialogs.pick, a site code or null.
        String[][] reports = {{"Aging", "AgingNumberOfDays", "MAIN"}, {"Yearly Sales Summary", "SalesReport", null},
            {"Sales Class Report", "SalesReportNew", null}, {"Purchases", "PurchasesSummary", "MAIN"},
            {"Sales Report", "SalesSummary", null}, {"Item Sold to Customers", "ItemReport", null}};
        List<JMenuItem> items = new ArrayList<>();
        // Menu 3 holds the report items.
        leaves(main.getJMenuBar().getMenu(3), items);
        for (String[] report : reports) {
            JMenuItem item = items.stream().filter(i -> i.getActionCommand().substring(4).trim().equals(report[0])).findFirst().get();
            Dialogs.pick = report[2];
            SwingUtilities.invokeAndWait(item::doClick);
            // The viewer is a showing top-level frame titled with the report's template name.
            java.awt.Frame viewer = Arrays.stream(java.awt.Frame.getFrames()).filter(f -> f.isShowing() && report[1].equals(f.getTitle())).findFirst().orElse(null);
            assertTrue(viewer != null, report[0]);
            SwingUtilities.invokeAndWait(viewer::dispose);
        }
        // Restores the plain answer for later tests.
        Dialogs.answer = pane -> pane.setValue(0);
    }

    @Test
    public void changePasswordMakesItsThreeChecks() throws Exception {
        MainMDI main = TestMain.get();
        JMenuItem item = (JMenuItem) Arrays.stream(main.getJMenuBar().getMenu(0).getMenuComponents())
                .filter(c -> c instanceof JMenuItem && ((JMenuItem) c).getText().contains("Change Password")).findFirst().get();
        // Each row holds the current, new and repeated password, then text expected in the second
        // message. A wrong current password, a five-character new one and a mismatch are refused
        // before the last row succeeds.
        String[][] tries = {{"bad", "newpass", "newpass", "Invalid Password."}, {"admin", "short", "short", "New Password"},
            {"admin", "newpass", "other1", "Passwords did not match."}, {"admin", "newpass", "newpass", "Password successfully changed."}};
        for (String[] attempt : tries) {
            Dialogs.messages.clear();
            Dialogs.answer = pane -> {
                if (pane.getMessage() instanceof Object[]) {
                    Object[] parts = (Object[]) pane.getMessage();
                    // The three password fields sit at places 1, 3 and 5 of the pane's message.
                    for (int i = 0; i < 3; i++) {
                        ((JPasswordField) parts[2 * i + 1]).setText(attempt[i]);
                    }
                }
                pane.setValue(0);
            };
            SwingUtilities.invokeAndWait(item::doClick);
            assertTrue(Dialogs.messages.get(1).contains(attempt[3]), Dialogs.messages.toString());
        }
        // After the last try, the stored password equals the new one as typed.
        assertEquals("newpass", TestDb.em().find(entity.User.class, "admin").getPassword());
        // Resets the admin password so later logins with admin and admin still work.
        TestDb.exec(TestDb.em(), "UPDATE user SET Password = 'admin' WHERE UserCode = 'admin'");
        Dialogs.answer = pane -> pane.setValue(0);
    }

    @Test
    public void settingsAndHelpItemsDoWhatTheySay() throws Exception {
        MainMDI main = TestMain.get();
        List<JMenuItem> items = new ArrayList<>();
        for (int i = 0; i < main.getJMenuBar().getMenuCount(); i++) {
            leaves(main.getJMenuBar().getMenu(i), items);
        }
        Dialogs.answer = pane -> pane.setValue(0);
        // Only the end of the item text is matched, so "Graphite" finds its item whatever precedes
        // it.
        click(items, "Graphite");
        assertTrue(javax.swing.UIManager.getLookAndFeel().getClass().getName().contains("graphite"));
        click(items, "Metal");
        assertEquals("Metal", javax.swing.UIManager.getLookAndFeel().getName());
        click(items, "Always on Top");
        assertTrue(main.isAlwaysOnTop());
        // The second click turns Always on Top off again.
        click(items, "Always on Top");
        // An open screen makes Logout refuse.
        TestMain.open(form.master.SiteMaster.class, "Site");
        Dialogs.messages.clear();
        click(items, "Logout");
        click(items, "Website");
        click(items, "About");
        assertEquals("Please close all windows first before logging out.", Dialogs.messages.get(0));
        // Logout, Website and About together leave three messages.
        assertEquals(3, Dialogs.messages.size(), Dialogs.messages.toString());
    }

    static void click(List<JMenuItem> items, String label) throws Exception {
        // Clicks the first item whose text ends with the label; a missing label throws.
        JMenuItem item = items.stream().filter(i -> i.getText().endsWith(label)).findFirst().get();
        SwingUtilities.invokeAndWait(item::doClick);
    }

    /**
     * Collects leaf items depth first, descending into submenus and passing over separators and
     * other non-item parts.
     */
    static void leaves(JMenu menu, List<JMenuItem> items) {
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenu) {
                leaves((JMenu) c, items);
            } else if (c instanceof JMenuItem) {
                items.add((JMenuItem) c);
            }
        }
    }

    /**
     * Depth-first search that returns the first component of the type, the starting one included,
     * or null.
     */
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
