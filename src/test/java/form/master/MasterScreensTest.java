/*
 * Drives the master screens through their own buttons and fields on the shared main window,
 * reading private parts by reflection and checking results with native queries. A daemon thread
 * answers the lists, file choosers and pop-up screens that clicks open. It uses pick and file, set
 * by the test thread, and leaves seen and shown for the test to check. Test rows carry an MS
 * prefix; most tests delete such rows first, and each test's open screens are closed after it.
 */
package form.master;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.Dialogs;
import common.TestDb;
import form.BaseForm;
import form.TestMain;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.List;
import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import lookup.BaseLookup;
import lookup.LookupDialog;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The master screens as a user runs them from the Masters menu, against the real database. */
public class MasterScreensTest {

    /**
     * One entity manager for the whole class, opened when the class loads. It serves setup
     * statements through TestDb.exec and checks through value.
     */
    private static final EntityManager db = TestDb.em();
    /** Key the open lookup list is answered with (null closes it without a choice); title of the last one seen. */
    private static volatile Object pick;
    private static volatile String seen;
    /** File the next file chooser is answered with; the screen last shown in a dialog of its own. */
    private static volatile java.io.File file;
    /**
     * Set by answerLookup to the internal frame it finds wrapped in a dialog, just before it
     * closes that dialog.
     */
    private static volatile javax.swing.JInternalFrame shown;

    /** The watcher answers only while this class runs, so later test classes keep their own dialogs. */
    private static volatile boolean active = true;

    static {
        // Every 100 ms the watcher runs answerLookup on the event thread. This works while a click
        // waits on a modal dialog, since a showing modal dialog keeps dispatching events. A pass
        // that throws is ignored and the next pass tries again.
        Thread watcher = new Thread(() -> {
            while (active) {
                try {
                    Thread.sleep(100);
                    SwingUtilities.invokeAndWait(MasterScreensTest::answerLookup);
                } catch (Exception e) {
                }
            }
        });
        // A daemon thread does not keep the JVM alive after the tests.
        watcher.setDaemon(true);
        watcher.start();
    }

    /**
     * Looks at every window on each pass. A showing file chooser gets file and is approved, a
     * showing dialog holding an internal frame is recorded in shown and closed, and a showing
     * lookup list is answered with pick.
     */
    private static void answerLookup() {
        for (Window window : Window.getWindows()) {
            // The first child of a dialog's content pane, or null for other windows and for empty
            // dialogs.
            java.awt.Component inside = window instanceof javax.swing.JDialog ? ((javax.swing.JDialog) window).getContentPane().getComponentCount() > 0
                    ? ((javax.swing.JDialog) window).getContentPane().getComponent(0) : null : null;
            if (inside instanceof javax.swing.JFileChooser && window.isShowing()) {
                ((javax.swing.JFileChooser) inside).setSelectedFile(file);
                ((javax.swing.JFileChooser) inside).approveSelection();
            } else if (inside instanceof javax.swing.JInternalFrame && window.isShowing()) {
                shown = (javax.swing.JInternalFrame) inside;
                // Closing the dialog lets the click that opened the screen return.
                window.dispose();
            }
            if (window instanceof LookupDialog && window.isShowing()) {
                LookupDialog dialog = (LookupDialog) window;
                // The title is kept so tests can tell which list a click opened.
                seen = dialog.getTitle();
                for (int i = 0; i < dialog.getTable().getRowCount(); i++) {
                    // Rows are compared by their first column as text, so a numeric key returned
                    // by value matches its cell.
                    if (String.valueOf(dialog.getTable().getValueAt(i, 0)).equals(String.valueOf(pick))) {
                        dialog.getTable().setRowSelectionInterval(i, i);
                        dialog.returnValue();
                        // Answers one list per pass; other windows wait for the next pass.
                        return;
                    }
                }
                // No row matched, so the list is hidden without a choice, as when pick is null.
                dialog.setVisible(false);
            }
        }
    }

    @Test
    public void codeMastersAddEditAndDeleteThroughTheirButtons() throws Exception {
        // Each row holds the screen class, menu title, table and description column, then the code
        // field path and typed code, and last the description field path. The code path and code
        // are null when the screen takes no typed code.
        Object[][] screens = {
            {BrandMaster.class, "Brand", "brand", "BrandName", "brandPanel.brandCodeField", "MSBR", "brandPanel.brandNameField"},
            {ItemgroupMaster.class, "Item Group", "itemgroup", "ItemGroupDesc", "itemgroupPanel.itemGroupCodeField", "MSIG", "itemgroupPanel.itemGroupDescField"},
            {ItemsubMaster.class, "Category", "itemsub", "ItemSubDesc", "itemsubPanel.itemSubCodeField", "MSCA", "itemsubPanel.itemSubDescField"},
            {UnitofmeasureMaster.class, "Unit of Measure", "unitofmeasure", "UnitOfMeasureDesc", "unitofmeasurePanel.unitOfMeasureCodeField", "MSUM", "unitofmeasurePanel.unitOfMeasureDescField"},
            {BankMaster.class, "Bank", "bank", "BankName", "bankPanel.bankCodeField", "MSBK", "bankPanel.bankNameField"},
            {TermsMaster.class, "Terms", "terms", "TermDesc", "termsPanel.termCodeField", "MSTM", "termsPanel.termDescField"},
            {AreaMaster.class, "Area", "area", "AreaName", "areaPanel.areaCodeField", "MS", "areaPanel.areaNameField"},
            {SalesmanMaster.class, "Agent", "salesman", "SalesManName", "salesmanPanel.salesmanCodeField", "MSAG", "salesmanPanel.salesmanNameField"},
            {SeriesMaster.class, "Series", "series", "SeriesDesc", "seriesPanel.seriesCodeField", "MSSR-", "seriesPanel.seriesDescField"},
            {TransactionTypeMaster.class, "Transaction Type", "transactiontype", "TypeDesc", "typeCodeField", "MSTT", "typeDescField"},
            {UsergroupMaster.class, "Access Group", "usergroup", "GroupDesc", "usergroupPanel.groupCodeField", "MSUG", "usergroupPanel.groupDescField"},
            {HeadaccountMaster.class, "Head Account", "headaccount", "HeadAccountDesc", "headaccountNoField", "MSHA", "headaccountDescField"},
            {SubaccountMaster.class, "Sub-Account", "subaccount", "SubaccountDesc", null, null, "subaccountDescField"},};
        for (Object[] s : screens) {
            // Clears rows an earlier failed run left behind.
            TestDb.exec(db, "DELETE FROM " + s[2] + " WHERE " + s[3] + " LIKE 'MS-%'");
            BaseForm form = TestMain.open((Class<BaseForm>) s[0], (String) s[1]);
            // Names come from the table's first four letters: "brand" gives "MS-bran-1" and
            // "MS-bran-2".
            String first = "MS-" + s[2].toString().substring(0, 4) + "-1", second = "MS-" + s[2].toString().substring(0, 4) + "-2";
            click(form, "baseAddButton");
            if (s[4] != null) {
                set(form, (String) s[4], s[5]);
            }
            set(form, (String) s[6], first);
            click(form, "baseSaveButton");
            // Compared with 1L since value turns any integral count into a long.
            assertEquals(1L, count(s, first), s[1] + " add");

            // The saved row must be the only one the filter shows, and it is selected for Edit.
            filter(form, first);
            click(form, "baseEditButton");
            set(form, (String) s[6], second);
            click(form, "baseSaveButton");
            // The old description is gone, so Save renamed the row rather than adding one.
            assertEquals(0L, count(s, first), s[1] + " edit");
            assertEquals(1L, count(s, second), s[1] + " edit");

            filter(form, second);
            // Delete acts on the row the filter left selected.
            click(form, "baseDeleteButton");
            assertEquals(0L, count(s, second), s[1] + " delete");
            // Delete must report success in the last message.
            assertEquals("Record successfully deleted.", Dialogs.last());
        }
    }

    @Test
    public void supplierIsAddedWithAGeneratedCodeEditedAndDeleted() throws Exception {
        TestDb.exec(db, "DELETE FROM supplier WHERE SupplierName LIKE 'MS-%'");
        BaseForm form = TestMain.open(SupplierMaster.class, "Supplier");
        addSupplier(form, "MS-Sup-1");
        click(form, "baseSaveButton");
        String code = (String) value("SELECT SupplierCode FROM supplier WHERE SupplierName = 'MS-SUP-1'");
        // The generated code is "S--" followed by seven digits.
        assertTrue(code.matches("S--\\d{7}"), code);
        // Save stores the ADMIN access group picked in addSupplier.
        assertEquals(1L, value("SELECT COUNT(*) FROM supplierusergroup WHERE SupplierCode = ? AND GroupCode = 'ADMIN'", code));
        // Area "01" is stored though the test picks none.
        assertEquals("01", value("SELECT AreaCode FROM supplier WHERE SupplierCode = ?", code));

        filter(form, "MS-SUP-1");
        click(form, "baseEditButton");
        set(form, "supplierPanel.supplierNameField", "MS-Sup-2");
        click(form, "baseSaveButton");
        // The name comes back in capitals, "MS-SUP-2" for the typed "MS-Sup-2".
        assertEquals("MS-SUP-2", value("SELECT SupplierName FROM supplier WHERE SupplierCode = ?", code));

        click(form, "baseDeleteButton");
        assertEquals(0L, value("SELECT COUNT(*) FROM supplier WHERE SupplierCode = ?", code));
    }

    @Test
    public void supplierSaveRefusesABlankNameNoAccessGroupAndATinInUse() throws Exception {
        TestDb.exec(db, "DELETE FROM supplier WHERE SupplierName LIKE 'MS-%'");
        // An existing supplier holding the TIN the new one will repeat.
        supplierRow("MSSUPT", "MS-TIN-HOLDER", "MS-TIN-1");
        BaseForm form = TestMain.open(SupplierMaster.class, "Supplier");
        // A blank name is the first thing Save refuses.
        addSupplier(form, "");
        click(form, "baseSaveButton");
        assertEquals("Value required for Supplier Name", Dialogs.last());
        set(form, "supplierPanel.supplierNameField", "MS-Sup-3");
        set(form, "supplierPanel.tinField", "MS-TIN-1");
        // Cleared so the check reads only the message of this save.
        Dialogs.messages.clear();
        click(form, "baseSaveButton");
        assertEquals("Supplier MSSUPT has the same TIN # MS-TIN-1", Dialogs.last());
        // The refused save leaves the screen in ADD with its typed values.
        assertEquals(BaseForm.FormState.ADD, form.getFormState());
        click(form, "baseCancelButton");
        // Cancel wrote nothing.
        assertEquals(0L, value("SELECT COUNT(*) FROM supplier WHERE SupplierName = 'MS-SUP-3'"));

        click(form, "baseAddButton");
        set(form, "supplierPanel.supplierNameField", "MS-Sup-4");
        // Without an access group Save refuses the new supplier.
        click(form, "baseSaveButton");
        assertEquals("Value required for Access Group", Dialogs.last());
        click(form, "baseCancelButton");
    }

    @Test
    public void deletingASupplierMovesItsDocumentsToTheChosenReplacement() throws Exception {
        TestDb.exec(db, "DELETE FROM supplier WHERE SupplierName LIKE 'MS-%'");
        TestDb.exec(db, "DELETE FROM purchasingsummary WHERE PurchasingNo = 'MS-PO-1'");
        TestDb.exec(db, "DELETE FROM paymentsummary WHERE PaymentNo = 'MS-CV-1'");
        supplierRow("MSSUPOLD", "MS-OLD", null);
        supplierRow("MSSUPNEW", "MS-NEW", null);
        // A posted purchase order and a payment, both for the supplier about to be deleted.
        TestDb.exec(db, "INSERT INTO purchasingsummary (PurchasingNo, PurchasingDate, Status, PreparedBy, SiteCode, SupplierCode, CreatedID, CreatedDate) VALUES ('MS-PO-1', NOW(), 'A', 'admin', 'MAIN', 'MSSUPOLD', 'admin', NOW())");
        TestDb.exec(db, "INSERT INTO paymentsummary (PaymentNo, Advance, PaymentDate, PaymentType, PreparedDate, Status, Type, UsedAdvance, PreparedBy, SiteCode, SupplierCode, CreatedID, CreatedDate)"
                + " VALUES ('MS-CV-1', 0, NOW(), 'C', NOW(), 'A', 'P', 0, 'admin', 'MAIN', 'MSSUPOLD', 'admin', NOW())");
        BaseForm form = TestMain.open(SupplierMaster.class, "Supplier");
        filter(form, "MS-OLD");
        // The list Delete opens is answered with the replacement supplier.
        pick = "MSSUPNEW";
        click(form, "baseDeleteButton");
        // Deleting a supplier that has documents first asks for a replacement in the Supplier
        // List.
        assertEquals("Supplier List", seen);
        assertEquals(0L, value("SELECT COUNT(*) FROM supplier WHERE SupplierCode = 'MSSUPOLD'"));
        // Both documents now name the replacement.
        assertEquals("MSSUPNEW", value("SELECT SupplierCode FROM purchasingsummary WHERE PurchasingNo = 'MS-PO-1'"));
        assertEquals("MSSUPNEW", value("SELECT SupplierCode FROM paymentsummary WHERE PaymentNo = 'MS-CV-1'"));
    }

    @Test
    public void supplierTotalsOpenTheirListOnDoubleClickOnlyWhenAboveZero() throws Exception {
        TestDb.exec(db, "DELETE FROM supplier WHERE SupplierName LIKE 'MS-%'");
        TestDb.exec(db, "DELETE FROM payablesummary WHERE PayableNo IN ('MS-P-1', 'MS-P-2')");
        supplierRow("MSSUPR", "MS-REPORTS", null);
        // Unpaid is 150 - 50 = 100 from the 'A' payable, while the 'C' payable of 500 adds
        // nothing.
        TestDb.exec(db, "INSERT INTO payablesummary (PayableNo, Status, SupplierCode, CorrectedAmount, PaidAmount) VALUES ('MS-P-1', 'A', 'MSSUPR', 150, 50), ('MS-P-2', 'C', 'MSSUPR', 500, 0)");
        BaseForm form = TestMain.open(SupplierMaster.class, "Supplier");
        filter(form, "MS-REPORTS");
        assertEquals(100.0, ((Number) ((JFormattedTextField) part(form, "unpaidInvoicesField")).getValue()).doubleValue());
        // These totals are zero, so a double-click must open no list and seen stays null.
        for (String field : new String[]{"unprocessedReceivingField", "unclearedAdvancesField", "unclearedChecksField"}) {
            seen = null;
            doubleClick(form, field);
            assertEquals(null, seen, field);
        }
        // The unpaid total is above zero, so a double-click opens the Invoice List.
        doubleClick(form, "unpaidInvoicesField");
        assertEquals("Invoice List", seen);
    }

    @Test
    public void supplierDocumentsAndAccessGroupsAreKeptWithTheSupplier() throws Exception {
        TestDb.exec(db, "DELETE FROM supplier WHERE SupplierName LIKE 'MS-%'");
        TestDb.exec(db, "DELETE FROM usergroup WHERE GroupCode = 'MSUG1'");
        TestDb.exec(db, "DELETE FROM supplierusergroup WHERE SupplierCode = 'MSSUPD'");
        TestDb.exec(db, "DELETE FROM document WHERE SupplierCode = 'MSSUPD'");
        supplierRow("MSSUPD", "MS-DOCS", null);
        TestDb.exec(db, "INSERT INTO usergroup (GroupCode, GroupDesc, Status, CreatedID, CreatedDate) VALUES ('MSUG1', 'MS group', 'A', 'admin', NOW())");
        // The supplier starts with the ADMIN group.
        TestDb.exec(db, "INSERT INTO supplierusergroup (SupplierCode, GroupCode, CreatedID, CreatedDate) VALUES ('MSSUPD', 'ADMIN', 'admin', NOW())");
        // The temporary file name gets a generated part between "ms-price.list" and ".pdf".
        java.io.File upload = java.io.File.createTempFile("ms-price.list", ".pdf");
        java.nio.file.Files.write(upload.toPath(), new byte[]{1, 2, 3});
        upload.deleteOnExit();
        // The download target of this test is also removed on exit.
        new java.io.File(upload.getParent(), "ms-download.pdf").deleteOnExit();
        BaseForm form = TestMain.open(SupplierMaster.class, "Supplier");
        filter(form, "MS-DOCS");
        // Tab 2 holds the document and access group lists.
        TestMain.edt(() -> ((javax.swing.JTabbedPane) part(form, "tabbedPane")).setSelectedIndex(2));
        click(form, "downloadDocumentButton");
        // Download with no document row selected is refused.
        assertEquals("No file selected.", Dialogs.last());
        click(form, "baseEditButton");
        file = upload;
        // The file chooser that Add Document opens is answered with the upload.
        click(form, "addDocumentButton");
        pick = "MSUG1";
        click(form, "addAccessGroupButton");
        // Row 0 holds ADMIN, so removing it leaves only MSUG1, as the check below shows.
        TestMain.edt(() -> ((javax.swing.JTable) part(form, "accessGroupTable")).setRowSelectionInterval(0, 0));
        click(form, "removeAccessGroupButton");
        click(form, "baseSaveButton");
        // The description is the file name without its last four characters, ".pdf", which are
        // stored apart as the extension.
        String name = upload.getName().substring(0, upload.getName().length() - 4);
        assertEquals(".pdf", value("SELECT FileExtension FROM document WHERE SupplierCode = 'MSSUPD' AND Description = ?", name));
        assertEquals("MSUG1", value("SELECT GROUP_CONCAT(GroupCode) FROM supplierusergroup WHERE SupplierCode = 'MSSUPD'"));

        // The chooser gets a name without extension, and the stored ".pdf" is added to it, as the
        // read of "ms-download.pdf" shows.
        file = new java.io.File(upload.getParent(), "ms-download");
        click(form, "downloadDocumentButton");
        // All three uploaded bytes come back.
        assertEquals(3, java.nio.file.Files.readAllBytes(new java.io.File(upload.getParent(), "ms-download.pdf").toPath()).length);
        click(form, "baseEditButton");
        TestMain.edt(() -> ((javax.swing.JTable) part(form, "documentTable")).setRowSelectionInterval(0, 0));
        click(form, "removeDocumentButton");
        click(form, "baseSaveButton");
        // Removing the document row and saving deletes it from the table.
        assertEquals(0L, value("SELECT COUNT(*) FROM document WHERE SupplierCode = 'MSSUPD'"));
    }

    @Test
    public void supplierHistoryAndLedgerOpenForTheSelectedSupplier() throws Exception {
        TestDb.exec(db, "DELETE FROM supplier WHERE SupplierName LIKE 'MS-%'");
        supplierRow("MSSUPH", "MS-HISTORY", null);
        BaseForm form = TestMain.open(SupplierMaster.class, "Supplier");
        filter(form, "MS-HISTORY");
        // jButton1 shows a screen in its own dialog; the watcher records it in shown, and its
        // supplierCode field must hold the selected supplier.
        click(form, "jButton1");
        assertEquals("MSSUPH", part(shown, "supplierCode"));
        // jButton2 does the same, with a Supplier entity in the field named supplier.
        click(form, "jButton2");
        assertEquals("MSSUPH", ((entity.Supplier) part(shown, "supplier")).getSupplierCode());
    }

    @Test
    public void walkInCustomersAreFoundByNameAndStatusAddedWithASeriesCodeEditedAndDeleted() throws Exception {
        TestDb.exec(db, "DELETE FROM customer WHERE CustomerName LIKE 'MS-%'");
        BaseForm form = TestMain.open(CustomerWalkInMaster.class, "Customer (Walk-In)");
        click(form, "baseEditButton");
        // Edit with no row selected is refused.
        assertEquals("No record selected for edit.", Dialogs.last());
        click(form, "baseAddButton");
        set(form, "customerWalkInPanel1.nameField", "MS-Walk-1");
        click(form, "baseSaveButton");
        String code = (String) value("SELECT CustomerCode FROM customer WHERE CustomerName = 'MS-Walk-1' AND Type = 'W'");
        // The code is "CW-" followed by seven digits.
        assertTrue(code.matches("CW-\\d{7}"), code);

        set(form, "statusFilter", "Inactive");
        set(form, "filterField", "MS-Walk");
        // The new customer is active, so the Inactive filter shows no row.
        click(form, "filterButton");
        assertEquals(0, ((javax.swing.JTable) part(form, "customerTable")).getRowCount());
        set(form, "statusFilter", "Active");
        filter(form, "MS-Walk-1");
        click(form, "baseEditButton");
        set(form, "customerWalkInPanel1.nameField", "MS-Walk-2");
        click(form, "baseSaveButton");
        // The walk-in name keeps its case as typed.
        assertEquals("MS-Walk-2", value("SELECT CustomerName FROM customer WHERE CustomerCode = ?", code));
        click(form, "baseDeleteButton");
        assertEquals(0L, value("SELECT COUNT(*) FROM customer WHERE CustomerCode = ?", code));
    }

    @Test
    public void deletingAWalkInCustomerMovesItsDocumentsToTheChosenCustomer() throws Exception {
        TestDb.exec(db, "DELETE FROM customer WHERE CustomerName LIKE 'MS-%'");
        TestDb.exec(db, "DELETE FROM salesordersummary WHERE SalesOrderNo = 'MS-SO-1'");
        // Two walk-in customers, the old one owning a sales order.
        TestDb.exec(db, "INSERT INTO customer (CustomerCode, CustomerName, Status, Type, CreatedID, CreatedDate) VALUES ('MSCWOLD', 'MS-Walk-Old', 'A', 'W', 'admin', NOW()), ('MSCWNEW', 'MS-Walk-New', 'A', 'W', 'admin', NOW())");
        TestDb.exec(db, "INSERT INTO salesordersummary (SalesOrderNo, OrderDate, QuoteDiscount, Status, CustomerCode, PreparedBy, SiteCode, CreatedID, CreatedDate) VALUES ('MS-SO-1', NOW(), 0, 'A', 'MSCWOLD', 'admin', 'MAIN', 'admin', NOW())");
        BaseForm form = TestMain.open(CustomerWalkInMaster.class, "Customer (Walk-In)");
        filter(form, "MS-Walk-Old");
        pick = "MSCWNEW";
        click(form, "baseDeleteButton");
        // The replacement is picked from the Customer List that Delete opens.
        assertEquals("Customer List", seen);
        assertEquals(0L, value("SELECT COUNT(*) FROM customer WHERE CustomerCode = 'MSCWOLD'"));
        assertEquals("MSCWNEW", value("SELECT CustomerCode FROM salesordersummary WHERE SalesOrderNo = 'MS-SO-1'"));
    }

    @Test
    public void customerIsAddedWithItsTypedCodeEditedAndDeleted() throws Exception {
        TestDb.exec(db, "DELETE FROM customer WHERE CustomerName LIKE 'MS-%'");
        BaseForm form = TestMain.open(CustomerMaster.class, "Customer");
        click(form, "baseAddButton");
        set(form, "customerPanel.customerCodeField", "MSCUS1");
        set(form, "customerPanel.customerNameField", "MS-Customer-1");
        // The term is picked through its lookup list.
        choose(form, "customerPanel.termCodeField", "COD");
        set(form, "customerRemarksPanel.customerRemarksField", "pays cash");
        click(form, "baseSaveButton");
        // CONCAT_WS joins with spaces; the row holds the typed values and type 'R'.
        assertEquals("MS-Customer-1 R COD pays cash", value("SELECT CONCAT_WS(' ', CustomerName, Type, TermCode, CustomerRemarks) FROM customer WHERE CustomerCode = 'MSCUS1'"));

        filter(form, "MS-Customer-1");
        // The ledger opens in its own dialog, and its supplierCodeField lookup must hold this
        // customer.
        click(form, "ledgerButton");
        assertEquals("MSCUS1", ((entity.Customer) ((BaseLookup) part(shown, "supplierCodeField")).getEntity()).getCustomerCode());
        click(form, "baseEditButton");
        set(form, "customerPanel.customerNameField", "MS-Customer-2");
        click(form, "baseSaveButton");
        assertEquals("MS-Customer-2", value("SELECT CustomerName FROM customer WHERE CustomerCode = 'MSCUS1'"));
        click(form, "baseDeleteButton");
        assertEquals(0L, value("SELECT COUNT(*) FROM customer WHERE CustomerCode = 'MSCUS1'"));
    }

    @Test
    public void itemIsAddedWithoutACurrencyWithUnitsPricesSuppliersAndEverySiteEditedAndDeletedWithThem() throws Exception {
        itemMasters();
        BaseForm form = TestMain.open(ItemMaster.class, "Item");
        click(form, "baseAddButton");
        set(form, "itemPanel.itemCodeField", "MSITEM1");
        set(form, "itemPanel.itemDescField", "MS-Item-1");
        choose(form, "itemPanel.itemGroupCodeField", "MSIG0");
        choose(form, "itemPanel.itemSubCodeField", "MSIS0");
        choose(form, "itemPanel.brandCodeField", "MSBR0");
        choose(form, "itemPanel.useUnitField", "MSU0");
        choose(form, "itemPanel.buyUnitField", "MSU0");
        choose(form, "itemPanel.siteCodeField", "MAIN");
        // Adds an empty unit row, filled below on the event thread.
        click(form, "addUnitButton");
        TestMain.edt(() -> {
            javax.swing.JTable units = part(form, "unitTable");
            // The unit column takes the Unitofmeasure object from unitList, so the MSU0 entity is
            // searched for rather than its code typed.
            for (Object unit : (List) part(form, "unitList")) {
                if (((entity.Unitofmeasure) unit).getUnitOfMeasureCode().equals("MSU0")) {
                    units.setValueAt(unit, 0, 0);
                }
            }
            // Conversion 12, given as a float.
            units.setValueAt(12f, 0, 1);
        });
        click(form, "addPriceButton");
        // Price group A for the new price row.
        TestMain.edt(() -> ((javax.swing.JTable) part(form, "priceTable")).setValueAt("A", 0, 0));
        pick = "MSSUPI";
        // The supplier lookup is answered with MSSUPI.
        click(form, "addSupplierButton");
        click(form, "baseSaveButton");
        // CONCAT_WS skips NULLs, so the missing currencies show the item was saved with both NULL;
        // empty strings would have added spaces.
        assertEquals("MS-Item-1 MSIG0 MSU0", value("SELECT CONCAT_WS(' ', ItemDesc, ItemGroupCode, UseUnit, Currency1, Currency2) FROM item WHERE ItemCode = 'MSITEM1'"));
        assertEquals("MSU0 12", value("SELECT CONCAT_WS(' ', UnitOfMeasureCode, Conversion) FROM itemunit WHERE ItemCode = 'MSITEM1'"));
        assertEquals("A MSU0", value("SELECT CONCAT_WS(' ', GroupCode, UnitCode) FROM pricinggroup WHERE ItemCode = 'MSITEM1'"));
        assertEquals("MSSUPI", value("SELECT SupplierCode FROM itemsupplier WHERE ItemCode = 'MSITEM1'"));
        // No site created up to the item's creation lacks an itemsite row for it, so Save gave
        // every such site one.
        assertEquals(0L, value("SELECT COUNT(*) FROM site WHERE SiteCode NOT IN (SELECT SiteCode FROM itemsite WHERE ItemCode = 'MSITEM1')"
                + " AND CreatedDate <= (SELECT CreatedDate FROM item WHERE ItemCode = 'MSITEM1')"));
        // MAIN, picked as the item's site, has exactly one row.
        assertEquals(1L, value("SELECT COUNT(*) FROM itemsite WHERE ItemCode = 'MSITEM1' AND SiteCode = 'MAIN'"));

        filter(form, "MS-Item-1");
        click(form, "baseEditButton");
        set(form, "itemPanel.itemDescField", "MS-Item-2");
        click(form, "baseSaveButton");
        assertEquals("MS-Item-2", value("SELECT ItemDesc FROM item WHERE ItemCode = 'MSITEM1'"));
        click(form, "baseDeleteButton");
        // Deleting the item removes its rows from all five tables.
        for (String table : new String[]{"item", "itemunit", "pricinggroup", "itemsupplier", "itemsite"}) {
            assertEquals(0L, value("SELECT COUNT(*) FROM " + table + " WHERE ItemCode = 'MSITEM1'"), table);
        }
    }

    @Test
    public void itemDeletedAfterACancelledAddTakesItsPricesWithIt() throws Exception {
        itemMasters();
        // An existing item with a price row written directly.
        itemRow("MSITEM2");
        TestDb.exec(db, "INSERT INTO pricinggroup (GroupCode, ItemCode, UnitCode, DiscountPercent1, DiscountPercent2, DiscountPercent3, DiscountPercent4, DiscountPercent5,"
                + " MarginPercent1, MarginPercent2, MarginPercent3, MarginPercent4, MarginPercent5) VALUES ('A', 'MSITEM2', 'MSU0', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)");
        BaseForm form = TestMain.open(ItemMaster.class, "Item");
        click(form, "baseAddButton");
        // An add cancelled before the delete must not keep the delete from taking the price row.
        click(form, "baseCancelButton");
        // itemRow names the item "MS-Item-" plus its code.
        filter(form, "MS-Item-MSITEM2");
        click(form, "baseDeleteButton");
        assertEquals("Record successfully deleted.", Dialogs.last());
        assertEquals(0L, value("SELECT COUNT(*) FROM pricinggroup WHERE ItemCode = 'MSITEM2'"));
    }

    @Test
    public void siteIsAddedWithARowForEveryItemEditedAndDeletedAndItsCodeCannotBeReused() throws Exception {
        itemMasters();
        // Clears test sites and their itemsite rows.
        TestDb.exec(db, "DELETE FROM site WHERE SiteCode LIKE 'MS%'");
        TestDb.exec(db, "DELETE FROM itemsite WHERE SiteCode LIKE 'MS%'");
        // An existing item, so the new site must get an itemsite row for it.
        itemRow("MSITEM0");
        BaseForm form = TestMain.open(SiteMaster.class, "Site");
        click(form, "baseAddButton");
        set(form, "sitePanel.siteCodeField", "MSSITE");
        set(form, "sitePanel.siteNameField", "MS-Site-1");
        choose(form, "sitePanel.areaCodeField", "01");
        click(form, "baseSaveButton");
        assertEquals("MS-Site-1 01", value("SELECT CONCAT_WS(' ', SiteName, AreaCode) FROM site WHERE SiteCode = 'MSSITE'"));
        assertEquals(1L, value("SELECT COUNT(*) FROM itemsite WHERE SiteCode = 'MSSITE' AND ItemCode = 'MSITEM0'"));

        click(form, "baseAddButton");
        set(form, "sitePanel.siteCodeField", "MSSITE");
        set(form, "sitePanel.siteNameField", "MS-Site-again");
        // Reusing the saved site code is refused with the duplicate-ID message.
        click(form, "baseSaveButton");
        assertEquals("There is already a previous record of same ID saved.", Dialogs.last());
        click(form, "baseCancelButton");

        filter(form, "MS-Site-1");
        click(form, "baseEditButton");
        set(form, "sitePanel.siteNameField", "MS-Site-2");
        click(form, "baseSaveButton");
        assertEquals("MS-Site-2", value("SELECT SiteName FROM site WHERE SiteCode = 'MSSITE'"));
        click(form, "baseDeleteButton");
        assertEquals(0L, value("SELECT COUNT(*) FROM site WHERE SiteCode = 'MSSITE'"));
        // Removes any itemsite row left for the site, so later runs start clean.
        TestDb.exec(db, "DELETE FROM itemsite WHERE SiteCode = 'MSSITE'");
    }

    private static void itemRow(String code) throws Exception {
        // Uses the test group, category, brand and unit with NULL currencies.
        TestDb.exec(db, "INSERT INTO item (ItemCode, ItemDesc, Conversion, Direct1, Percentage1, Percentage2, Percentage3, Percentage4, Status, BrandCode, BuyUnit, UseUnit, Currency1, Currency2, ItemGroupCode, ItemsubCode, SiteCode, CreatedID, CreatedDate)"
                + " VALUES (?, ?, 1, 0, 0, 0, 0, 0, 'A', 'MSBR0', 'MSU0', 'MSU0', NULL, NULL, 'MSIG0', 'MSIS0', 'MAIN', 'admin', NOW())", code, "MS-Item-" + code);
    }

    @Test
    public void userIsAddedWithGroupAndSiteOnlyWithALongEnoughPasswordEditedAndDeleted() throws Exception {
        TestDb.exec(db, "DELETE FROM user WHERE UserCode LIKE 'MS%'");
        BaseForm form = TestMain.open(UserMaster.class, "User Account");
        click(form, "baseAddButton");
        set(form, "userPanel.userCodeField", "MSUSER1");
        set(form, "userPanel.passwordField", "short");
        set(form, "userPanel.lastNameField", "Santos");
        set(form, "userPanel.firstNameField", "Maria");
        set(form, "userPanel.middleNameField", "L");
        choose(form, "userPanel.groupCodeField", "ADMIN");
        choose(form, "userPanel.siteCodeField", "MAIN");
        click(form, "baseSaveButton");
        // "short" has five characters, one fewer than required.
        assertEquals("Password must be at least 6 characters long", Dialogs.last());
        set(form, "userPanel.passwordField", "secret1");
        // "secret1" has seven characters, so Save goes through.
        click(form, "baseSaveButton");
        // The middle name "L" is stored as "L.", the password as typed and the status as 'A'.
        assertEquals("secret1 Santos Maria L. ADMIN MAIN A", value("SELECT CONCAT_WS(' ', Password, LastName, FirstName, MiddleName, GroupCode, SiteCode, Status) FROM user WHERE UserCode = 'MSUSER1'"));

        filter(form, "MSUSER1");
        click(form, "baseEditButton");
        set(form, "userPanel.statusField", "Inactive");
        // Choosing Inactive stores status 'I'.
        click(form, "baseSaveButton");
        assertEquals("I", value("SELECT Status FROM user WHERE UserCode = 'MSUSER1'"));
        click(form, "baseDeleteButton");
        assertEquals(0L, value("SELECT COUNT(*) FROM user WHERE UserCode = 'MSUSER1'"));
    }

    @Test
    public void accessGroupRightsAndPriceGroupsAreAddedAndRemovedWithTheGroup() throws Exception {
        TestDb.exec(db, "DELETE FROM usergroup WHERE GroupCode = 'MSUG2'");
        TestDb.exec(db, "DELETE FROM usergroupaccess WHERE GroupCode = 'MSUG2'");
        BaseForm form = TestMain.open(UsergroupMaster.class, "Access Group");
        click(form, "baseAddButton");
        set(form, "usergroupPanel.groupCodeField", "MSUG2");
        set(form, "usergroupPanel.groupDescField", "MS-Group-2");
        // Each right is added by its own click, answered in the Access List.
        for (String access : new String[]{"Brand - View", "Brand - Add"}) {
            pick = access;
            click(form, "addAccessButton");
        }
        assertEquals("Access List", seen);
        javax.swing.JTable rights = part(form, "accessTable");
        // Selects row 0 for the price group step.
        TestMain.edt(() -> rights.setRowSelectionInterval(0, 0));
        // The input pane for the price group is answered with "B".
        Dialogs.answer = pane -> {
            pane.setInputValue("B");
            pane.setValue(0);
        };
        try {
            click(form, "addPriceGroupButton");
        } finally {
            Dialogs.answer = pane -> pane.setValue(0);
        }
        TestMain.edt(() -> rights.setRowSelectionInterval(1, 1));
        // Removes row 1 of the rights table; the saved rows show Brand - Add gone.
        click(form, "removeAccessButton");
        click(form, "baseSaveButton");
        // Ordered by price group, where MySQL sorts NULL first; IFNULL shows a missing price group
        // as "null".
        assertEquals("Brand - View A null,Brand - View A B", value("SELECT GROUP_CONCAT(CONCAT_WS(' ', AccessCode, Status, IFNULL(PriceGroup, 'null')) ORDER BY PriceGroup) FROM usergroupaccess WHERE GroupCode = 'MSUG2'"));

        filter(form, "MS-Group-2");
        click(form, "baseDeleteButton");
        // Deleting the group deletes its rights too.
        assertEquals(0L, value("SELECT COUNT(*) FROM usergroupaccess WHERE GroupCode = 'MSUG2'"));
    }

    @Test
    public void accountIsAddedWithTheHeadAndSubAccountPickedFromTheirListsEditedAndDeleted() throws Exception {
        TestDb.exec(db, "DELETE FROM account WHERE AccountName LIKE 'MS-%'");
        TestDb.exec(db, "DELETE FROM headaccount WHERE HeadAccountDesc = 'MS-Head-0'");
        TestDb.exec(db, "DELETE FROM subaccount WHERE SubaccountDesc = 'MS-Sub-0'");
        TestDb.exec(db, "INSERT INTO headaccount (HeadAccountNo, HeadAccountDesc, Status, CreatedDate) VALUES ('MSH0', 'MS-Head-0', 'A', NOW())");
        TestDb.exec(db, "INSERT INTO subaccount (SubaccountDesc, Status, CreatedDate) VALUES ('MS-Sub-0', 'A', NOW())");
        // The generated IDs are read back so the accounts can be picked in their lists.
        Object head = value("SELECT HeadAccountID FROM headaccount WHERE HeadAccountDesc = 'MS-Head-0'");
        Object sub = value("SELECT SubaccountID FROM subaccount WHERE SubaccountDesc = 'MS-Sub-0'");
        BaseForm form = TestMain.open(AccountMaster.class, "Account");
        click(form, "baseAddButton");
        set(form, "accountPanel.accountNameField", "MS-Account-1");
        set(form, "accountPanel.accountTypeField", "BS");
        set(form, "accountPanel.natureField", "DR");
        // value returns the ID as a long, which answerLookup compares as text with the list's
        // first column.
        choose(form, "accountPanel.headAccountField", head);
        choose(form, "accountPanel.subAccountField", sub);
        click(form, "baseSaveButton");
        // Save stores the typed type and nature and both picked IDs.
        assertEquals("BS DR " + head + " " + sub, value("SELECT CONCAT_WS(' ', AccountType, Nature, HeadAccountID, SubaccountID) FROM account WHERE AccountName = 'MS-Account-1'"));

        filter(form, "MS-Account-1");
        click(form, "baseEditButton");
        set(form, "accountPanel.natureField", "CR");
        click(form, "baseSaveButton");
        assertEquals("CR", value("SELECT Nature FROM account WHERE AccountName = 'MS-Account-1'"));
        click(form, "baseDeleteButton");
        assertEquals(0L, value("SELECT COUNT(*) FROM account WHERE AccountName = 'MS-Account-1'"));
    }

    @Test
    public void companySettingsAreEditedAndSavedWithANewLogo() throws Exception {
        // Settings row 1 is read first so the finally block can put it back.
        Object[] before = ((List<Object[]>) db.createNativeQuery("SELECT Telephone, AccountName, AccountNumber, Logo FROM settings WHERE primarykey = 1").getResultList()).get(0);
        file = java.io.File.createTempFile("ms-logo", ".png");
        file.deleteOnExit();
        // A 4 by 4 PNG, the logo the chooser is answered with.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        try {
            BaseForm form = TestMain.open(CompanySettings.class, "Company Settings");
            click(form, "editButton");
            set(form, "telephoneField", "MS-555-0101");
            set(form, "accountNameField", "MS Account");
            set(form, "accountNumberField", "MS-0042");
            // A double-click on the logo opens the file chooser.
            doubleClick(form, "logoField");
            click(form, "saveButton");
            // LENGTH(Logo) equals the file's size, so the logo is stored as the file's bytes.
            assertEquals("MS-555-0101 MS Account MS-0042 " + file.length(),
                    value("SELECT CONCAT_WS(' ', Telephone, AccountName, AccountNumber, LENGTH(Logo)) FROM settings WHERE primarykey = 1"));
            // The label now shows the image, 4 pixels wide.
            assertEquals(4, ((javax.swing.ImageIcon) ((javax.swing.JLabel) part(form, "logoField")).getIcon()).getIconWidth());
        } finally {
            // The before array is passed as the whole varargs array, its four values filling the
            // four placeholders.
            TestDb.exec(db, "UPDATE settings SET Telephone = ?, AccountName = ?, AccountNumber = ?, Logo = ? WHERE primarykey = 1", before);
        }
    }

    /** The group, category, brand, unit and supplier an item of these tests is made of. */
    private static void itemMasters() throws Exception {
        // Clears the test items from every table an item writes to.
        for (String table : new String[]{"item", "itemunit", "pricinggroup", "itemsupplier", "itemsite"}) {
            TestDb.exec(db, "DELETE FROM " + table + " WHERE ItemCode LIKE 'MSITEM%'");
        }
        // INSERT IGNORE keeps rows from earlier runs instead of failing on them.
        TestDb.exec(db, "INSERT IGNORE INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc, Status, CreatedID, CreatedDate) VALUES ('MSU0', 'MS unit', 'A', 'admin', NOW())");
        TestDb.exec(db, "INSERT IGNORE INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES ('MSIG0', 'MS group', 2, 'A', 'admin', NOW())");
        TestDb.exec(db, "INSERT IGNORE INTO itemsub (ItemsubCode, ItemSubDesc, Status, CreatedID, CreatedDate) VALUES ('MSIS0', 'MS category', 'A', 'admin', NOW())");
        TestDb.exec(db, "INSERT IGNORE INTO brand (BrandCode, BrandName, CreatedID, CreatedDate) VALUES ('MSBR0', 'MS brand', 'admin', NOW())");
        TestDb.exec(db, "INSERT IGNORE INTO supplier (SupplierCode, SupplierName, ContactPerson, Position, SupplierRemarks, Status, TermCode, CreatedID, CreatedDate)"
                + " VALUES ('MSSUPI', 'MS ITEM SUPPLIER', 'C', 'P', '', 'A', 'COD', 'admin', NOW())");
    }

    /** Adds a supplier with only what Save asks for: the name and the ADMIN access group picked from the Others tab. */
    private static void addSupplier(BaseForm form, String name) throws Exception {
        click(form, "baseAddButton");
        set(form, "supplierPanel.supplierNameField", name);
        TestMain.edt(() -> ((javax.swing.JTabbedPane) part(form, "tabbedPane")).setSelectedIndex(2));
        // The list addAccessGroupButton opens is answered with ADMIN.
        pick = "ADMIN";
        click(form, "addAccessGroupButton");
    }

    private static void supplierRow(String code, String name, String tin) throws Exception {
        TestDb.exec(db, "INSERT INTO supplier (SupplierCode, SupplierName, ContactPerson, Position, SupplierRemarks, Status, TermCode, Tin, CreatedID, CreatedDate)"
                + " VALUES (?, ?, 'C', 'P', '', 'A', 'COD', ?, 'admin', NOW())", code, name, tin);
    }

    /** Picks a record through a lookup field's Select button, as the user does in the list it opens. */
    private static void choose(Object owner, String path, Object key) throws Exception {
        // Set before the click so the watcher answers the list the Select button opens.
        pick = key;
        click(part(owner, path), "selectButton");
    }

    /**
     * Sends a MOUSE_CLICKED event with a click count of 2 at point 2,2 straight to the component,
     * where its mouse listeners receive it.
     */
    private static void doubleClick(Object owner, String path) throws Exception {
        TestMain.edt(() -> {
            java.awt.Component c = part(owner, path);
            c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 2, false));
        });
    }

    /**
     * Runs a native query with positional parameters numbered from 1 and returns its single
     * result.
     */
    private static Object value(String sql, Object... params) {
        javax.persistence.Query q = db.createNativeQuery(sql);
        for (int i = 0; i < params.length; i++) {
            q.setParameter(i + 1, params[i]);
        }
        Object v = q.getSingleResult();
        // Any integral number, such as a COUNT(*), becomes a long so it equals 1L or 0L; doubles
        // and other values pass through unchanged.
        return v instanceof Number && !(v instanceof Double) ? (Object) ((Number) v).longValue() : v;
    }

    private static Object count(Object[] screen, String desc) {
        // Counts rows of the screen's table whose description column equals the text.
        return value("SELECT COUNT(*) FROM " + screen[2] + " WHERE " + screen[3] + " = ?", desc);
    }

    /** Filters the list on the column that shows the text, as a user picks it in the combo, and presses Filter. */
    private static void filter(BaseForm form, String text) throws Exception {
        TestMain.edt(() -> {
            JComboBox combo = part(form, "baseFilterCombo");
            javax.swing.JTable table = part(form, "baseTable");
            // Selects the combo index of a column where some row shows the text exactly, the last
            // such column winning; with no filter combo the loop does nothing.
            for (int c = 0; combo != null && c < table.getColumnCount(); c++) {
                for (int r = 0; r < table.getRowCount(); r++) {
                    if (text.equals(table.getValueAt(r, c))) {
                        combo.setSelectedIndex(c);
                    }
                }
            }
            ((JTextField) part(form, "baseFilterField")).setText(text);
            ((JButton) part(form, "baseFilterButton")).doClick();
            // The filter must leave exactly one row, which is then selected.
            assertEquals(1, table.getRowCount(), "filter " + text);
            table.setRowSelectionInterval(0, 0);
        });
    }

    private static void click(Object owner, String button) throws Exception {
        // Runs on the event thread and returns after the button's actions have run.
        TestMain.edt(() -> ((JButton) part(owner, button)).doClick());
    }

    /** Types or picks a value into a field as a user does. */
    private static void set(Object owner, String path, Object value) throws Exception {
        TestMain.edt(() -> {
            // Text components take the value as a String; any other part is treated as a combo
            // box.
            Object c = part(owner, path);
            if (c instanceof JTextComponent) {
                ((JTextComponent) c).setText((String) value);
            } else {
                ((JComboBox) c).setSelectedItem(value);
            }
        });
    }

    @org.junit.jupiter.api.AfterAll
    public static void stopWatcher() {
        // Stops the watcher after this class, so later test classes answer their own dialogs.
        active = false;
    }

    /** Closes every screen left open as the user does, which rolls back unsaved work. */
    @AfterEach
    public void closeScreens() throws Exception {
        // Read before the event-thread step that uses it.
        java.awt.Container main = TestMain.get().getContentPane();
        TestMain.edt(() -> {
            for (java.awt.Component c : main.getComponents()) {
                if (c instanceof javax.swing.JDesktopPane) {
                    for (javax.swing.JInternalFrame frame : ((javax.swing.JDesktopPane) c).getAllFrames()) {
                        // Closes each frame as its close box would.
                        frame.doDefaultCloseAction();
                    }
                }
            }
        });
    }

    /** A private part of a screen or panel, by field path such as "brandPanel.brandNameField". */
    @SuppressWarnings("unchecked")
    private static <T> T part(Object owner, String path) {
        Object o = owner;
        // Follows the path one field at a time from the owner.
        for (String name : path.split("\\.")) {
            o = field(o, name);
        }
        return (T) o;
    }

    private static Object field(Object owner, String name) {
        // Searches the class and then its superclasses, so fields declared in a base class such as
        // BaseForm are found.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
                // Wrapped unchecked so part can be called inside the event-thread lambdas.
                throw new IllegalStateException(e);
            }
        }
        // No class in the chain declares the name.
        throw new IllegalArgumentException(name);
    }
}
