package form.transaction;

import common.Inventory;
import common.TestDb;
import form.TestMain;
import java.util.concurrent.atomic.AtomicInteger;
import javax.persistence.EntityManager;
import javax.swing.JTable;
import lookup.StockCardDialog;

/**
 * Own rows of the inventory screens' tests (prefix IV): sites IVA and IVB with the customer and supplier of the same
 * code that a transfer books against (as db/seed.sql sets up MAIN and WH2), items of an inventory group, posted
 * receivings; and the stock per site that common.Inventory and the stock card give.
 */
class Stock {

    static final String A = "IVA", B = "IVB";
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36).toUpperCase();
    private static final AtomicInteger next = new AtomicInteger();
    private static final EntityManager em = TestDb.em();

    static {
        try {
            TestDb.exec(em, "INSERT IGNORE INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc, Status, CreatedID, CreatedDate) VALUES ('IVPC', 'piece', 'A', 'admin', NOW())");
            TestDb.exec(em, "INSERT IGNORE INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES ('IVG', 'IV stock', 2, 'A', 'admin', NOW())");
            for (String site : new String[]{A, B}) {
                TestDb.exec(em, "INSERT IGNORE INTO site (SiteCode, SiteName, AreaCode, Status, CreatedID, CreatedDate) VALUES (?, ?, '01', 'A', 'admin', NOW())", site, site + " Warehouse");
                TestDb.exec(em, "INSERT IGNORE INTO customer (CustomerCode, CustomerName, Address, Status, Type, TermCode, CreatedID, CreatedDate) VALUES (?, ?, '', 'A', 'R', 'COD', 'admin', NOW())", site, site + " Warehouse");
                TestDb.exec(em, "INSERT IGNORE INTO supplier (SupplierCode, SupplierName, ContactPerson, Position, SupplierRemarks, Status, TermCode, AreaCode, CreatedID, CreatedDate)"
                        + " VALUES (?, ?, '', '', '', 'A', 'COD', '01', 'admin', NOW())", site, site + " Warehouse");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new item of the inventory group, with the given stock received (posted) at each given site. */
    static String item(Object... siteAndQuantity) throws Exception {
        String code = "IV" + RUN + "-" + next.incrementAndGet();
        TestDb.exec(em, "INSERT INTO item (ItemCode, ItemDesc, Conversion, Cost, Direct1, Percentage1, Percentage2, Percentage3, Percentage4, Status, BrandCode, BuyUnit, UseUnit,"
                + " Currency1, Currency2, ItemGroupCode, ItemsubCode, SiteCode, CreatedID, CreatedDate) VALUES (?, ?, 1, 5, 0, 0, 0, 0, 0, 'A', '', 'IVPC', 'IVPC', '', '', 'IVG', '', 'MAIN', 'admin', NOW())", code, "Part " + code);
        for (int i = 0; i < siteAndQuantity.length; i += 2) {
            String no = "IVRR" + code + siteAndQuantity[i];
            TestDb.exec(em, "INSERT INTO receivingsummary (ReceivingNo, Status, SiteCode, SupplierCode, ActualReceivedDate, CreatedID, CreatedDate) VALUES (?, 'A', ?, ?, NOW(), 'admin', NOW())",
                    no, siteAndQuantity[i], siteAndQuantity[i]);
            TestDb.exec(em, "INSERT INTO receiving (ReceivingNo, ItemCode, ReceivingSite, ReceivingUnit, ReceivedQuantity, ConvertedQuantity, ReturnQuantity, IssuedQuantity,"
                    + " Amount, BinNo, Direct1, PaidAmount, Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Percentage6, Percentage7, Price, CreatedID, CreatedDate)"
                    + " VALUES (?, ?, ?, 'IVPC', ?, ?, 0, 0, 0, '', 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 'admin', NOW())", no, code, siteAndQuantity[i], siteAndQuantity[i + 1], siteAndQuantity[i + 1]);
        }
        return code;
    }

    /** The stock of the item at the site: {common.Inventory's available quantity, the stock card's last running balance}. */
    static double[] at(String item, String site) throws Exception {
        EntityManager fresh = TestDb.em();
        double[] card = new double[1];
        TestMain.edt(() -> {
            StockCardDialog dialog = new StockCardDialog(null, site, item, null, fresh);
            dialog.loadData();
            JTable table = dialog.getTable();
            card[0] = table.getRowCount() == 0 ? 0 : ((Number) table.getValueAt(table.getRowCount() - 1, 9)).doubleValue();
            dialog.dispose();
        });
        double available = Inventory.getAvailableQuantity(item, site, fresh);
        fresh.close();
        return new double[]{available, card[0]};
    }

    /** Both figures of the item agree on its stock at IVA and at IVB. */
    static void has(String item, double atA, double atB) throws Exception {
        double[] a = at(item, A), b = at(item, B);
        org.junit.jupiter.api.Assertions.assertArrayEquals(new double[]{atA, atA, atB, atB}, new double[]{a[0], a[1], b[0], b[1]}, item);
    }

    /** Closes the report viewer showing the named report; false if none shows. */
    static boolean closeViewer(String report) throws Exception {
        java.awt.Frame viewer = java.util.Arrays.stream(java.awt.Frame.getFrames()).filter(f -> f.isShowing() && report.equals(f.getTitle())).findFirst().orElse(null);
        if (viewer != null) {
            TestMain.edt(viewer::dispose);
        }
        return viewer != null;
    }

    /** Types the number into Search, picks the site in the Site filter if the screen has one, presses Load and selects the first row. */
    static void load(Object screen, String no, String site) throws Exception {
        TestMain.edt(() -> ((javax.swing.JTextField) field(screen, "searchFilter")).setText(no));
        if (site != null) {
            click(screen, "siteFilter", site);
        }
        click(screen, "filterButton");
        TestMain.edt(() -> ((JTable) field(screen, "summaryTable")).setRowSelectionInterval(0, 0));
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object screen, String name) {
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(screen);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** The record selected in the screen's list. */
    @SuppressWarnings("unchecked")
    static <T> T selected(Object screen) {
        JTable table = field(screen, "baseTable");
        return (T) ((java.util.List<?>) field(screen, "baseList")).get(table.convertRowIndexToModel(table.getSelectedRow()));
    }

    /** Clicks a button of the screen on the event thread, as a user does; a lookup dialog it opens picks the row showing pick. */
    static void click(Object screen, String button, String pick) throws Exception {
        common.Dialogs.pick = pick;
        Object target = field(screen, button);
        TestMain.edt(target instanceof lookup.BaseLookup ? ((lookup.BaseLookup) target)::doClick : ((javax.swing.AbstractButton) target)::doClick);
    }

    static void click(Object screen, String button) throws Exception {
        click(screen, button, null);
    }
}
