/*
 * Seeds master and delivery rows under a per-run prefix, then opens four screens and works one
 * lookup field on each through real Swing events. Each test opens its screen with open, which
 * clears Dialogs, and ends with close, which asserts no message appeared. pick and view start the
 * click with invokeLater and poll for the window it shows, so the test thread can work the dialog
 * meanwhile. values then gathers what the view dialog displays, keyed by component name.
 */
package lookup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import common.Dialogs;
import common.TestDb;
import entity.Item;
import entity.Site;
import entity.Supplier;
import entity.Withdrawalsummary;
import form.BaseForm;
import form.TestMain;
import form.report.Inventory;
import form.report.Payables;
import form.transaction.CustomerAdvances;
import form.transaction.SalesOrderEntry;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * BaseLookup as the screens use it, one test per family of lookup dialogs: a code typed in the
 * dialog and Enter, or a double-clicked row, sets the entity; a code the list does not offer leaves
 * it unset; View (the lookup disabled, as BaseForm leaves it outside Add/Edit) shows the record in
 * its panel. Rows are this run's own, coded S...
 */
@Timeout(300)
public class BaseLookupTest {

    /**
     * 60466176 is 36 to the 5th power, so adding it to millis % 60466176 gives a six-digit base-36
     * number that begins with 1. Dropping that 1 leaves five digits with leading zeros kept. For
     * example, a remainder of 0 gives 100000, then 00000, and S = LK00000.
     */
    static final String S = "LK" + Long.toString(60466176L + System.currentTimeMillis() % 60466176L, 36).substring(1).toUpperCase();
    /**
     * Set once in rows and shared by every exec call.
     */
    static EntityManager em;

    @BeforeAll
    static void rows() throws Exception {
        TestMain.get();
        em = TestDb.em();
        for (String[] site : new String[][]{{"A", "North", "A"}, {"B", "South", "A"}, {"I", "Closed", "I"}}) {
            exec("INSERT INTO site (SiteCode, SiteName, AreaCode, Status, CreatedID, CreatedDate) VALUES (?, ?, '01', ?, 'admin', NOW())", S + site[0], S + " " + site[1], site[2]);
        }
        // The single term code S is written first because the suppliers and customer below refer
        // to it.
        exec("INSERT INTO terms (TermCode, TermDesc, CreatedID, CreatedDate) VALUES (?, ?, 'admin', NOW())", S, S + " Days");
        for (String[] supplier : new String[][]{{"A", "Acme", "A"}, {"B", "Best", "A"}, {"I", "Idle", "I"}}) {
            exec("INSERT INTO supplier (SupplierCode, SupplierName, Address, ContactPerson, Position, SupplierRemarks, Status, TermCode, AreaCode, CreatedID, CreatedDate)"
                    + " VALUES (?, ?, 'Pier 4', 'Ana', 'Buyer', '', ?, ?, '01', 'admin', NOW())", S + supplier[0], S + " " + supplier[1], supplier[2], S);
        }
        exec("INSERT INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc, Status, CreatedID, CreatedDate) VALUES (?, 'box', 'A', 'admin', NOW())", S);
        // The unit and group both use code S and exist before the items that refer to them through
        // BuyUnit, UseUnit and ItemGroupCode.
        exec("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES (?, ?, 2, 'A', 'admin', NOW())", S, S + " Group");
        for (String[] item : new String[][]{{"A", "Bolt", "A"}, {"B", "Nut", "A"}, {"I", "Rivet", "I"}}) {
            exec("INSERT INTO item (ItemCode, ItemDesc, Conversion, Cost, Direct1, Percentage1, Percentage2, Percentage3, Percentage4, Status, BrandCode, BuyUnit, UseUnit,"
                    + " Currency1, Currency2, ItemGroupCode, ItemsubCode, SiteCode, CreatedID, CreatedDate) VALUES (?, ?, 1, 12.5, 0, 0, 0, 0, 0, ?, '', ?, ?, '', '', ?, '', ?, 'admin', NOW())",
                    S + item[0], S + " " + item[1], item[2], S, S, S, S + "A");
        }
        exec("INSERT INTO customer (CustomerCode, CustomerName, Status, Type, TermCode, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'R', ?, 'admin', NOW())", S, S + " Store", S);
        // Writes deliveries S-1, S-2 and S-3, each with one line of Amount 100 and PaidAmount 0,
        // 40 and 100.
        for (String[] dr : new String[][]{{"1", "0"}, {"2", "40"}, {"3", "100"}}) {
            exec("INSERT INTO withdrawalsummary (WithdrawalNo, CustomerCode, CustomerDiscount, DeliveryDate, DocumentDate, Status, PreparedBy, SiteCode, TermCode, CreatedID, CreatedDate)"
                    + " VALUES (?, ?, 0, NOW(), NOW(), 'A', 'admin', ?, ?, 'admin', NOW())", S + "-" + dr[0], S, S + "A", S);
            exec("INSERT INTO withdrawal (WithdrawalNo, ItemCode, Amount, PaidAmount, CommissionAmt, ConvertedQuantity, Direct1, Price, ReleasedQuantity, CreatedID, CreatedDate)"
                    + " VALUES (?, ?, 100, ?, 0, 1, 0, 100, 1, 'admin', NOW())", S + "-" + dr[0], S + "A", Double.valueOf(dr[1]));
        }
    }

    @Test
    public void masterListsPickASiteByCodeOrRowAndViewShowsItInTheSitePanel() throws Exception {
        BaseForm screen = open(Inventory.class, "Inventory");
        BaseLookup site = field(screen, "siteField");
        assertNull(pick(site, S + "I", false), "inactive site offered");
        assertEquals(S + "A", ((Site) pick(site, S + "A", false)).getSiteCode());
        // After the double-click pick the lookup holds B, and that is the record view then shows.
        assertEquals(S + "B", ((Site) pick(site, S + "B", true)).getSiteCode());
        Map<String, String> shown = view(site);
        assertEquals(S + "B", shown.get("siteCodeField"));
        assertEquals(S + " South", shown.get("siteNameField"));
        // rows gives the site area 01 but inserts no area, so an area 01 named Main Area must
        // already exist in the database.
        assertEquals("01 - Main Area", shown.get("areaCodeField"));
        assertEquals("Active", shown.get("statusField"));
        close(screen);
    }

    @Test
    public void partnerListsPickASupplierByCodeOrRowAndViewShowsItInTheSupplierPanel() throws Exception {
        BaseForm screen = open(Payables.class, "Payables");
        BaseLookup supplier = field(screen, "supplierField");
        assertNull(pick(supplier, S + "I", false), "inactive supplier offered");
        assertEquals(S + "A", ((Supplier) pick(supplier, S + "A", false)).getSupplierCode());
        assertEquals(S + "B", ((Supplier) pick(supplier, S + "B", true)).getSupplierCode());
        Map<String, String> shown = view(supplier);
        assertEquals(S + "B", shown.get("supplierCodeField"));
        assertEquals(S + " Best", shown.get("supplierNameField"));
        assertEquals("Pier 4", shown.get("addressField"));
        // The term is shown as its description, which rows set to S + Days.
        assertEquals(S + " Days", shown.get("termCodeField"));
        close(screen);
    }

    @Test
    public void itemListsPickAnItemByCodeOrRowAndViewShowsItInTheItemPanel() throws Exception {
        BaseForm screen = open(SalesOrderEntry.class, "Sales Order");
        BaseLookup item = field(screen, "itemCodeFilter");
        assertNull(pick(item, S + "I", false), "inactive item offered");
        assertEquals(S + "A", ((Item) pick(item, S + "A", false)).getItemCode());
        assertEquals(S + "B", ((Item) pick(item, S + "B", true)).getItemCode());
        Map<String, String> shown = view(item);
        assertEquals(S + "B", shown.get("itemCodeField"));
        assertEquals(S + " Nut", shown.get("itemDescField"));
        assertEquals(S + " Group", shown.get("itemGroupCodeField"));
        // UseUnit S shows as its description, box, and the cost 12.5 is shown with two decimals.
        assertEquals("box", shown.get("useUnitField"));
        assertEquals("12.50", shown.get("costField"));
        close(screen);
    }

    @Test
    public void documentListsPickAnOpenDeliveryByNumberOrRowButNotAPaidOne() throws Exception {
        BaseForm screen = open(CustomerAdvances.class, "Advanced");
        BaseLookup delivery = field(screen, "withdrawalNoFilter");
        // S-3 is paid 100 of its 100 and must not be offered; S-1 with 0 paid and S-2 with 40 paid
        // still are.
        assertNull(pick(delivery, S + "-3", false), "paid delivery offered");
        assertEquals(S + "-1", ((Withdrawalsummary) pick(delivery, S + "-1", false)).getWithdrawalNo());
        assertEquals(S + "-2", ((Withdrawalsummary) pick(delivery, S + "-2", true)).getWithdrawalNo());
        close(screen);
    }

    // ---- helpers ----

    static void exec(String sql, Object... values) throws Exception {
        TestDb.exec(em, sql, values);
    }

    static BaseForm open(Class<? extends BaseForm> screen, String title) throws Exception {
        // Cleared on open, so the empty-list check in close covers only this screen's use.
        Dialogs.messages.clear();
        return TestMain.open(screen, title);
    }

    static void close(BaseForm screen) throws Exception {
        assertEquals("[]", Dialogs.messages.toString());
        // Runs after the message check, so a failing check leaves the screen undisposed.
        TestMain.edt(screen::dispose);
    }

    static BaseLookup field(Object screen, String name) throws Exception {
        // getDeclaredField sees only fields declared by the screen's own class, not inherited
        // ones. setAccessible lets private fields be read.
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (BaseLookup) field.get(screen);
    }

    /**
     * Clicks Select and, in the dialog it opens, either types the code and presses Enter (Esc if
     * nothing is left to pick), or double-clicks the row of that code; returns the lookup's entity.
     */
    static Object pick(BaseLookup lookup, String code, boolean doubleClickRow) throws Exception {
        // invokeLater, not a waiting call, leaves the test thread free to find and work the dialog
        // while the click is still running on the event thread.
        SwingUtilities.invokeLater(lookup::doClick);
        LookupDialog dialog = (LookupDialog) showing(LookupDialog.class);
        assertNotNull(dialog, "no lookup dialog");
        TestMain.edt(() -> {
            JTable table = dialog.getTable();
            try {
                if (doubleClickRow) {
                    int row = 0;
                    // Column 0 holds the codes. The code must be listed, because the loop has no
                    // bound and would run past the last row.
                    while (!table.getValueAt(row, 0).equals(code)) {
                        row++;
                    }
                    Rectangle cell = table.getCellRect(row, 1, true);
                    // The press lands 2 pixels inside column 1 of the found row with a click count
                    // of 2, standing in for a double-click.
                    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
                } else {
                    JTextField text = (JTextField) find(dialog.getContentPane(), "textField");
                    text.setText(code);
                    // The release event carries the code's last character, as if the code had just
                    // been typed, and Enter is pressed after it.
                    text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, code.charAt(code.length() - 1)));
                    text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
                    // A dialog still visible after Enter means nothing was chosen, as with an
                    // inactive code. Esc then closes it and the entity stays null.
                    if (dialog.isVisible()) {
                        text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, (char) 27));
                    }
                }
            } finally {
                // Hidden in finally, so a failed search or an exception does not leave the dialog
                // showing for the next pick.
                dialog.setVisible(false);
            }
        });
        // An empty event-thread task finishes only after the events queued ahead of it. The entity
        // is therefore read once the dialog's closing has been handled.
        TestMain.edt(() -> {
        });
        return lookup.getEntity();
    }

    /** Clicks View on the disabled lookup and returns the named fields of the panel it shows. */
    static Map<String, String> view(BaseLookup lookup) throws Exception {
        // The disabled state makes doClick open a BaseDialog instead of the picker. It is
        // re-enabled in the same task that disposes the dialog.
        TestMain.edt(() -> lookup.setEnabled(false));
        SwingUtilities.invokeLater(lookup::doClick);
        BaseDialog dialog = (BaseDialog) showing(BaseDialog.class);
        assertNotNull(dialog, "no view dialog");
        Map<String, String> values = new HashMap<>();
        TestMain.edt(() -> {
            // Read before dispose, while the panel's components still hold their values.
            values(dialog.getContentPane(), values);
            dialog.dispose();
            lookup.setEnabled(true);
        });
        return values;
    }

    static void values(Component c, Map<String, String> values) {
        // These leaf checks come before the Container branch. A JTextField is itself a Container,
        // and without this order its children would be walked instead of its text being recorded.
        if (c instanceof BaseLookup) {
            // A lookup contributes String.valueOf of its entity, so expected texts are that
            // entity's string form, and an unset entity gives null.
            values.put(c.getName(), String.valueOf(((BaseLookup) c).getEntity()));
        } else if (c instanceof JTextField) {
            values.put(c.getName(), ((JTextField) c).getText());
        } else if (c instanceof JComboBox) {
            values.put(c.getName(), String.valueOf(((JComboBox<?>) c).getSelectedItem()));
        } else if (c instanceof Container) {
            // Keys are component names. Unnamed components share the null key, and a later
            // component with the same name replaces the earlier value.
            for (Component child : ((Container) c).getComponents()) {
                values(child, values);
            }
        }
    }

    static Window showing(Class<? extends Window> type) throws Exception {
        // Polls up to 200 times at 50 ms, about 10 seconds, and returns the first showing window
        // of the type. A timeout returns null, which callers catch with assertNotNull.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    static Component find(Component c, String name) {
        // Depth-first search by name that returns the first match in component order, or null if
        // no component has that name.
        if (name.equals(c.getName())) {
            return c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component found = find(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
