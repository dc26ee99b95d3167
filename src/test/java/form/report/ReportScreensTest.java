/*
 * Runs each report screen against rows the test inserts itself, with codes starting "RP", and
 * checks what the screen shows and what it prints. The rows go straight into the database through
 * `row` and its wrappers. A test then sets the screen's lookup entity with `pick` and clicks its
 * load button. It compares the result table, rendered as text by `rows`, with an expected string,
 * then clicks a print button and reads the text of the Jasper viewer window through `printed`. All
 * tests share the static entity manager `em` and the date strings `T` and `Y`. `start` must run
 * before any test, since it logs in and creates the item group, unit and bank that the other rows
 * point to.
 */
package form.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.Dialogs;
import common.TestDb;
import control.JasperViewPanel;
import entity.Customer;
import entity.Item;
import entity.Itemgroup;
import entity.Salesman;
import entity.Site;
import entity.Supplier;
import form.BaseForm;
import form.TestMain;
import form.master.SupplierMaster;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import lookup.BaseDialog;
import lookup.BaseLookup;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each report screen as its menu opens it, loading rows this test makes (codes "RP..."), and the print of its template. */
public class ReportScreensTest {

    /**
     * Today's date in the same yyyy-MM-dd form that `rows` gives Date cells, so expected rows can
     * embed it directly. It is fixed once, when the class loads.
     */
    private static final String T = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private static final Timestamp NOW = new Timestamp(System.currentTimeMillis());
    /**
     * Exactly 86,400,000 ms (24 hours) before `NOW`. Ledger tests date one row with it so that row
     * sorts before today's rows; `Y` is its formatted date.
     */
    private static final Timestamp YESTERDAY = new Timestamp(NOW.getTime() - 86400000L);
    private static final String Y = new SimpleDateFormat("yyyy-MM-dd").format(YESTERDAY);
    /**
     * Pairs a table with the column whose "RP" prefix marks this test's rows; `clean` deletes from
     * them in this listed order. `pricinggroup` is matched on `ItemCode` because its rows only
     * carry the test item's code.
     */
    private static final String[][] KEYS = {{"customer", "CustomerCode"}, {"supplier", "SupplierCode"}, {"bank", "BankCode"},
        {"site", "SiteCode"}, {"salesman", "SalesManCode"}, {"itemgroup", "ItemGroupCode"}, {"item", "ItemCode"},
        {"unitofmeasure", "UnitOfMeasureCode"}, {"pricinggroup", "ItemCode"}, {"paymentsummary", "PaymentNo"},
        {"paymentdetails", "PaymentNo"}, {"payment", "PaymentNo"}, {"payablesummary", "PayableNo"}, {"receivingreturn", "ReturnNo"},
        {"memo", "MemoNo"}, {"withdrawalsummary", "WithdrawalNo"}, {"withdrawal", "WithdrawalNo"}, {"withdrawalreturn", "ReturnNo"},
        {"salesordersummary", "SalesOrderNo"}, {"salesorder", "SalesOrderNo"}, {"receivingsummary", "ReceivingNo"},
        {"receiving", "ReceivingNo"}, {"purchasingsummary", "PurchasingNo"}, {"purchasing", "PurchasingNo"}};
    /**
     * Set once by `start` and used by every insert, query and lookup. `row` and `value` unwrap its
     * JDBC Connection to run plain SQL beside JPA.
     */
    private static EntityManager em;

    @BeforeAll
    static void start() throws Exception {
        // `TestMain.get()` returns the main frame, whose content pane `fromSupplierMaster` later
        // searches for the desktop; it is called here before the database login.
        TestMain.get();
        em = TestDb.login();
        // Removes "RP" rows left by an earlier run first, so the fixed codes inserted below and in
        // the tests do not clash with existing keys.
        clean();
        // Shared master rows. Item group RPG and unit RPU are what `item` refers to, and bank RPB
        // is what `check` refers to. Their descriptions appear in the expected rows as "Group
        // RPG", "Unit RPU" and "RP Bank".
        row("itemgroup", "ItemGroupCode", "RPG", "ItemGroupDesc", "Group RPG", "Status", "A", "Inventory", 2);
        row("unitofmeasure", "UnitOfMeasureCode", "RPU", "UnitOfMeasureDesc", "Unit RPU", "Status", "A");
        row("bank", "BankCode", "RPB", "BankName", "RP Bank", "Status", "A");
    }

    /**
     * Also called at the start of `start`; it needs `em` set, so it only works after
     * `TestDb.login`.
     */
    @AfterAll
    static void clean() throws Exception {
        for (String[] key : KEYS) {
            // Each statement removes every row whose key column starts with "RP", whichever test
            // made it.
            TestDb.exec(em, "DELETE FROM " + key[0] + " WHERE " + key[1] + " LIKE 'RP%'");
        }
    }

    @BeforeEach
    void answerAll() {
        // Each test starts with an empty message log, which some assertions and failure texts
        // read. Every option pane it raises gets value 0 set as its answer.
        Dialogs.messages.clear();
        Dialogs.answer = pane -> pane.setValue(0);
    }

    @Test
    public void checksListsTheCustomersUncancelledChecksAndPrintsTheCheckReport() throws Exception {
        customer("RPC1");
        payment("RPR1", "R", "A", "CustomerCode", "RPC1");
        check("RPR1", "C", "N", 1500, "RPK1");
        check("RPR1", "M", "N", 200, null);
        check("RPR1", "C", "N", 400, "RPK0");
        // The expected rows list only RPK1. RPK0 is left out after its deposit date moves two
        // months back, the M line without a check number is left out, and so is RPK2, which
        // belongs to payment RPR2 with status C.
        TestDb.exec(em, "UPDATE paymentdetails SET DepositDate = DATE_SUB(NOW(), INTERVAL 2 MONTH) WHERE CheckNo = 'RPK0'");
        payment("RPR2", "R", "C", "CustomerCode", "RPC1");
        check("RPR2", "C", "N", 900, "RPK2");
        BaseReport screen = TestMain.open(Checks.class, "Checks");
        pick(screen, "customerField", Customer.class, "RPC1");
        click(screen, "loadButton");
        // One visible row: payment number, date, customer name, bank, check number, deposit date
        // and amount, with 1500 shown as 1500.00.
        assertEquals("RPR1|" + T + "|Name RPC1|RP Bank|RPK1|" + T + "|1500.00", rows(get(screen, "resultTable")));
        select(screen, "resultTable", 0);
        click(screen, "printButton");
        printed("CheckReport", "RPK1");
    }

    @Test
    public void checkReleasingMarksTheTickedChecksReleasedAndPrintsTheVoucher() throws Exception {
        supplier("RPS1");
        payment("RPP1", "P", "A", "SupplierCode", "RPS1");
        // The id of the RPK3 line is kept so its status can be read after the release. RPK4
        // already has status R and does not appear in the loaded rows.
        long id = check("RPP1", "C", "N", 2000, "RPK3");
        check("RPP1", "C", "R", 300, "RPK4");
        payment("RPP4", "P", "A", "SupplierCode", "RPS1");
        check("RPP4", "C", "N", 10, "RPK7");
        BaseReport screen = TestMain.open(SupplierCheckReleasing.class, "Check Releasing");
        pick(screen, "supplierField", Supplier.class, "RPS1");
        click(screen, "loadButton");
        assertEquals("RPP1|" + T + "|Name RPS1|C|RP Bank|RPK3|" + T + "|2000.00|false\n"
                + "RPP4|" + T + "|Name RPS1|C|RP Bank|RPK7|" + T + "|10.00|false", rows(get(screen, "resultTable")));
        select(screen, "resultTable", 0);
        click(screen, "printButton");
        printed("DisbursementVoucher", "RPK3");
        JTable table = get(screen, "resultTable");
        // Column index 9 counts the zero-width columns that `rows` leaves out, so it is the tick
        // shown as the trailing "false" of the first row.
        TestMain.edt(() -> table.setValueAt(true, 0, 9));
        click(screen, "releaseButton");
        // After the release, RPK3's status is R, and the reloaded table holds only RPK7, which was
        // not ticked.
        assertEquals("R", value("SELECT Status FROM paymentdetails WHERE PaymentDetailsID = ?", id));
        assertEquals("RPP4|" + T + "|Name RPS1|C|RP Bank|RPK7|" + T + "|10.00|false", rows(get(screen, "resultTable")));
    }

    @Test
    public void checkClearingMarksTheTickedChecksClearedByTheUser() throws Exception {
        supplier("RPS2");
        payment("RPP2", "P", "A", "SupplierCode", "RPS2");
        long id = check("RPP2", "C", "R", 700, "RPK5");
        check("RPP2", "C", "A", 100, "RPK6");
        BaseReport screen = TestMain.open(SupplierCheckClearing.class, "Check Clearing");
        pick(screen, "supplierField", Supplier.class, "RPS2");
        click(screen, "loadButton");
        // RPK6 has status A and is not listed; only the released check RPK5 is waiting to be
        // cleared.
        assertEquals("RPP2|" + T + "|Name RPS2|C|RP Bank|RPK5|" + T + "|700.00|1|false", rows(get(screen, "resultTable")));
        JTable table = get(screen, "resultTable");
        // Column 10 is again a view index that counts hidden columns; it is the trailing "false"
        // tick.
        TestMain.edt(() -> table.setValueAt(true, 0, 10));
        click(screen, "clearButton");
        // Reads status and approver of the cleared line together. The row only matches when
        // `ApprovedDate` was set; otherwise `value` returns null and the assertion fails.
        assertEquals("A admin", value("SELECT CONCAT(Status, ' ', ApprovedBy) FROM paymentdetails WHERE PaymentDetailsID = ? AND ApprovedDate IS NOT NULL", id));
        // An empty string means the table has no rows left after clearing.
        assertEquals("", rows(get(screen, "resultTable")));
    }

    @Test
    public void supplierStatementNetsReturnsAndDebitMemosAgainstPayables() throws Exception {
        supplier("RPS3");
        row("payablesummary", "PayableNo", "RPY1", "Status", "A", "SupplierCode", "RPS3", "TransactionDate", NOW, "InvoiceNo", "INV1",
                "CorrectedAmount", 1000, "PaidAmount", 400);
        row("payablesummary", "PayableNo", "RPY2", "Status", "C", "SupplierCode", "RPS3", "TransactionDate", NOW, "CorrectedAmount", 50);
        row("receivingreturn", "ReturnNo", "RPRS1", "Status", "A", "SupplierCode", "RPS3", "ReturnDate", NOW, "Amount", 200);
        row("memo", "MemoNo", "RPSD1", "MemoType", "SD", "SupplierCode", "RPS3", "MemoDate", NOW, "Amount", 50, "Paid", 0);
        row("memo", "MemoNo", "RPSC1", "MemoType", "SC", "SupplierCode", "RPS3", "MemoDate", NOW, "Amount", 30, "Paid", 0);
        BaseReport screen = TestMain.open(SupplierStatement.class, "Statement");
        pick(screen, "supplierField", Supplier.class, "RPS3");
        click(screen, "loadButton");
        assertEquals(T + "|RPSC1||SC|Name RPS3|30.00|0.00|30.00\n"
                + T + "|RPSD1||SD|Name RPS3|-50.00|0.00|-50.00\n"
                + T + "|RPY1|INV1|Payable|Name RPS3|1000.00|400.00|600.00\n"
                + T + "|RPRS1||Return|Name RPS3|-200.00|0.00|-200.00", rows(get(screen, "resultTable")));
        // The balance sums the last column: 30 − 50 + 600 − 200 = 380. The SD memo and the return
        // are shown as negatives, and the cancelled payable RPY2 is not counted.
        assertEquals(380.0, number(get(screen, "balanceField")));
    }

    @Test
    public void payablesListsTheSuppliersOpenPayablesWithTheirBalanceAndPrintsOne() throws Exception {
        supplier("RPS4");
        row("payablesummary", "PayableNo", "RPY3", "Status", "A", "SupplierCode", "RPS4", "TransactionDate", NOW, "InvoiceNo", "INV3",
                "CorrectedAmount", 1000, "PaidAmount", 250, "PreparedBy", "admin");
        row("payablesummary", "PayableNo", "RPY4", "Status", "A", "SupplierCode", "RPS4", "TransactionDate", NOW, "CorrectedAmount", 80,
                "PaidAmount", 80);
        row("payablesummary", "PayableNo", "RPY5", "Status", "C", "SupplierCode", "RPS4", "TransactionDate", NOW, "CorrectedAmount", 70);
        BaseReport screen = TestMain.open(Payables.class, "Payables");
        pick(screen, "supplierField", Supplier.class, "RPS4");
        click(screen, "loadButton");
        // RPY4 is fully paid (80 − 80 = 0) and RPY5 is cancelled, so only RPY3 remains, with 1000
        // − 250 = 750 open.
        assertEquals(T + "|RPY3|INV3|Name RPS4|1000.00|250.00|750.00|A", rows(get(screen, "resultTable")));
        assertEquals(750.0, number(get(screen, "balanceField")));
        select(screen, "resultTable", 0);
        click(screen, "printButton");
        printed("Payable", "INV3");
    }

    @Test
    public void receivingListsTheSuppliersReceiptsWithTheirAmountAndPrintsOne() throws Exception {
        supplier("RPS5");
        item("RPI5");
        row("receivingsummary", "ReceivingNo", "RPRR1", "Status", "A", "SupplierCode", "RPS5", "ActualReceivedDate", NOW, "ReceiptNo", "DR5",
                "TypeCode", "RR", "SiteCode", "MAIN");
        receiving("RPRR1", "RPI5", 10, 0, 0, 100);
        receiving("RPRR1", "RPI5", 5, 0, 0, 250);
        row("receivingsummary", "ReceivingNo", "RPRR2", "Status", "C", "SupplierCode", "RPS5", "ActualReceivedDate", NOW);
        BaseReport screen = TestMain.open(Receiving.class, "Receiving");
        pick(screen, "supplierField", Supplier.class, "RPS5");
        click(screen, "loadButton");
        // The receipt amount is the sum of its two lines, 100 + 250 = 350. RPRR2, with status C,
        // is not listed.
        assertEquals(T + "|RPRR1|DR5|Name RPS5|RR|350.00||A", rows(get(screen, "resultTable")));
        select(screen, "resultTable", 0);
        click(screen, "printButton");
        printed("ReceivingReport", "Item RPI5");
    }

    @Test
    public void pendingOrderListsUnservedLinesAndPrintsThreeLayouts() throws Exception {
        customer("RPC2");
        item("RPI2");
        row("salesordersummary", "SalesOrderNo", "RPSO1", "Status", "A", "CustomerCode", "RPC2", "OrderDate", NOW);
        // Served 4 of 10, so 6 remain, and at a net of 5 that is 6 × 5 = 30 in the last column.
        // The second line, 3 of 3, is fully served and is left out.
        row("salesorder", "SalesOrderNo", "RPSO1", "ItemCode", "RPI2", "OrderQuantity", 10, "ReceivedQuantity", 4, "Net", 5, "Unit", "RPU", "Seq", 1);
        row("salesorder", "SalesOrderNo", "RPSO1", "ItemCode", "RPI2", "OrderQuantity", 3, "ReceivedQuantity", 3, "Net", 5, "Seq", 2);
        BaseReport screen = TestMain.open(PendingOrder.class, "Pending Sales Order");
        pick(screen, "customerField", Customer.class, "RPC2");
        click(screen, "loadButton");
        assertEquals(T + "|RPSO1|Name RPC2|RPI2|Item RPI2|10.00|4.00|6.00|Unit RPU|5.00|30.00", rows(get(screen, "resultTable")));
        // Each pair is a button name and the title of the viewer window that button opens; every
        // layout must show the order number.
        String[][] prints = {{"printButton", "PendingReport"}, {"printPerCustomerButton", "PendingPerCustomer"}, {"printPerItemButton", "PendingPerItem"}};
        for (String[] print : prints) {
            click(screen, print[0]);
            printed(print[1], "RPSO1");
        }
    }

    @Test
    public void deliveriesListsApprovedDeliveryReceiptsAndPrintsBothLayouts() throws Exception {
        customer("RPC3");
        row("withdrawalsummary", "WithdrawalNo", "RPDR1", "TypeCode", "DRT", "Status", "A", "CustomerCode", "RPC3", "DeliveryDate", NOW,
                "DocumentNo", "D1", "Forwarder", "FW", "WaybillNo", "WB1");
        row("withdrawal", "WithdrawalNo", "RPDR1", "Amount", 120);
        row("withdrawal", "WithdrawalNo", "RPDR1", "Amount", 30);
        row("withdrawalsummary", "WithdrawalNo", "RPDR2", "TypeCode", "DRT", "Status", "N", "CustomerCode", "RPC3", "DeliveryDate", NOW);
        BaseReport screen = TestMain.open(Deliveries.class, "Deliveries");
        pick(screen, "customerField", Customer.class, "RPC3");
        click(screen, "loadButton");
        // The amount adds both withdrawal lines, 120 + 30 = 150. RPDR2, with status N, does not
        // appear.
        assertEquals(T + "|RPDR1|D1|Name RPC3|FW|WB1|150.00", rows(get(screen, "resultTable")));
        click(screen, "printButton");
        printed("Daily Delivery", "RPDR1");
        click(screen, "printWaybillButton");
        printed("DeliveredWaybill", "WB1");
    }

    @Test
    public void openReportListsUnpaidInvoiceLinesAndPrintsThem() throws Exception {
        customer("RPC4");
        item("RPI4");
        invoice("RPSI4", "RPC4", "MAIN");
        row("withdrawal", "WithdrawalNo", "RPSI4", "ItemCode", "RPI4", "ReleasedQuantity", 2, "Amount", 100, "PaidAmount", 40);
        row("withdrawal", "WithdrawalNo", "RPSI4", "ItemCode", "RPI4", "ReleasedQuantity", 1, "Amount", 60, "PaidAmount", 60);
        BaseReport screen = TestMain.open(OpenReports.class, "Open Report");
        pick(screen, "customerField", Customer.class, "RPC4");
        click(screen, "loadButton");
        // Only the first line is open: 100 − 40 = 60. The second line, 60 paid of 60, is not
        // listed.
        assertEquals(T + "|RPSI4|INV-RPSI4|Name RPC4|Group RPG|Item RPI4|2.00|100.00|40.00|60.00", rows(get(screen, "resultTable")));
        click(screen, "printButton");
        printed("OpenReport", "RPSI4");
    }

    @Test
    public void returnsListsTheCustomersReturnsAndPrintsTheReturnForm() throws Exception {
        customer("RPC5");
        row("withdrawalreturn", "ReturnNo", "RPWR1", "Status", "A", "CustomerCode", "RPC5", "ReturnDate", NOW, "DocumentNo", "RET1",
                "Amount", 120, "PaidAmount", 20, "Remarks", "damaged");
        row("withdrawalreturn", "ReturnNo", "RPWR2", "Status", "C", "CustomerCode", "RPC5", "ReturnDate", NOW, "Amount", 10);
        BaseReport screen = TestMain.open(Returns.class, "Returns");
        pick(screen, "customerField", Customer.class, "RPC5");
        click(screen, "loadButton");
        // RPWR2 is cancelled, so only RPWR1 is listed, with its document number and remarks.
        assertEquals(T + "|RPWR1|RET1|Name RPC5|120.00|20.00|damaged", rows(get(screen, "resultTable")));
        select(screen, "resultTable", 0);
        click(screen, "printButton");
        printed("ReturnForm", "RET1");
    }

    @Test
    public void customerLedgerShowsTheCustomersLedgerWithARunningBalanceLeavingOutCancelledOnesAndPrintsIt() throws Exception {
        customer("RPC6");
        invoice("RPSI6", "RPC6", "MAIN");
        row("withdrawal", "WithdrawalNo", "RPSI6", "Amount", 1000, "PaidAmount", 300);
        payment("RPAR6", "R", "A", "CustomerCode", "RPC6");
        row("payment", "PaymentNo", "RPAR6", "WithdrawalNo", "RPSI6", "PaidAmount", 300);
        row("memo", "MemoNo", "RPCD6", "MemoType", "CD", "CustomerCode", "RPC6", "MemoDate", YESTERDAY, "Amount", 50, "Paid", 0);
        invoice("RPSI6C", "RPC6", "MAIN");
        // This invoice and the return RPSR6C below are both status C and must not appear in the
        // ledger or in its totals.
        TestDb.exec(em, "UPDATE withdrawalsummary SET Status = 'C' WHERE WithdrawalNo = 'RPSI6C'");
        row("withdrawal", "WithdrawalNo", "RPSI6C", "Amount", 999);
        row("withdrawalreturn", "ReturnNo", "RPSR6C", "Status", "C", "CustomerCode", "RPC6", "ReturnDate", NOW, "Amount", 80);
        BaseForm screen = TestMain.open(CustomerLedgerOld.class, "Customer Ledger");
        pick(screen, "customerField", Customer.class, "RPC6");
        // The ledger's table and total fields live inside `ledgerPanel` and are found by component
        // name, not through fields of the screen.
        Container ledger = get(screen, "ledgerPanel");
        // Sorted by date, so yesterday's memo comes first. The balance runs as credit − debit: 0 −
        // 50 = −50, then −50 + 300 = 250, then 250 − 1000 = −750.
        assertEquals(Y + "|RPCD6|50.00|0.00|-50.00||0||\n"
                + T + "|RPAR6|0.00|300.00|250.00||1||\n"
                + T + "|RPSI6|1000.00|0.00|-750.00||0||", rows((JTable) find(ledger, c -> "resultTable".equals(c.getName()))));
        // Debits are 50 + 1000 = 1050. The cancelled invoice's 999 is not included.
        assertEquals(1050.0, number((JFormattedTextField) find(ledger, c -> "debitField".equals(c.getName()))));
        assertEquals(300.0, number((JFormattedTextField) find(ledger, c -> "creditField".equals(c.getName()))));
        click(screen, "printButton");
        printed("CustomerTransactions", "RPSI6");
    }

    @Test
    public void customerLedgerPrintsLeaveOutACancelledReturn() throws Exception {
        customer("RPC15");
        row("withdrawalreturn", "ReturnNo", "RPSR15", "Status", "A", "CustomerCode", "RPC15", "ReturnDate", NOW, "Amount", 40);
        row("withdrawalreturn", "ReturnNo", "RPSR15C", "Status", "C", "CustomerCode", "RPC15", "ReturnDate", NOW, "Amount", 80);
        BaseForm screen = TestMain.open(CustomerLedgerOld.class, "Customer Ledger");
        pick(screen, "customerField", Customer.class, "RPC15");
        click(screen, "printButton");
        // Each expected string ends in "\n" because `text` ends every print element with one. The
        // total therefore shows 40.00 from the approved return, without the cancelled 80.
        printed("CustomerTransactions", "RPSR15\n", "Total\n0.00\n40.00\n");
        // The second print button sits inside `ledgerPanel` and is found by its component name.
        JButton print2 = (JButton) find(get(screen, "ledgerPanel"), c -> "printDetailsButton1".equals(c.getName()));
        TestMain.edt(print2::doClick);
        printed("newReport", "RPSR15\n", "Total\n0.00\n40.00\n");
    }

    @Test
    public void creditLimitShowsTheCustomersInvoiceBalanceAgainstItsLimit() throws Exception {
        customer("RPC7");
        TestDb.exec(em, "UPDATE customer SET CreditLimit = 1000 WHERE CustomerCode = 'RPC7'");
        invoice("RPSI7", "RPC7", "MAIN");
        row("withdrawal", "WithdrawalNo", "RPSI7", "Amount", 1500, "PaidAmount", 200);
        // A delivery receipt of 1500 for the same customer is not added to the balance shown
        // below, which counts only the invoice.
        row("withdrawalsummary", "WithdrawalNo", "RPDR7", "TypeCode", "DRT", "Status", "A", "CustomerCode", "RPC7");
        row("withdrawal", "WithdrawalNo", "RPDR7", "Amount", 1500);
        BaseReport screen = TestMain.open(Credit.class, "Credit Limit");
        JComboBox<?> status = get(screen, "statusField");
        TestMain.edt(() -> status.setSelectedItem("Over Limit"));
        click(screen, "loadButton");
        // Other customers can also be over their limit, so `line` picks the RPC7 row. The balance
        // is 1500 − 200 = 1300, and the limit less the balance is 1000 − 1300 = −300.
        assertEquals("RPC7|Name RPC7|1000.00|1300.00|-300.00", line(rows(get(screen, "resultTable")), "RPC7|"));
    }

    @Test
    public void statementListsInvoicesWithBalanceAndPrintsTheStatementOfAccount() throws Exception {
        customer("RPC8");
        invoice("RPSI8", "RPC8", "MAIN");
        row("withdrawal", "WithdrawalNo", "RPSI8", "Amount", 500, "PaidAmount", 100);
        row("withdrawal", "WithdrawalNo", "RPSI8", "Amount", 50, "PaidAmount", 0);
        invoice("RPSI9", "RPC8", "MAIN");
        row("withdrawal", "WithdrawalNo", "RPSI9", "Amount", 70, "PaidAmount", 70);
        BaseReport screen = TestMain.open(Statement.class, "Statement");
        click(screen, "printButton");
        // Printing before a customer is chosen only records this message and opens no viewer.
        assertEquals("[Select a customer.]", Dialogs.messages.toString());
        pick(screen, "customerField", Customer.class, "RPC8");
        click(screen, "loadButton");
        // RPSI8's two lines add up to 500 + 50 = 550, with 100 paid, leaving 450. RPSI9 is fully
        // paid (70 of 70) and is not listed.
        assertEquals(T + "|RPSI8|INV-RPSI8|Name RPC8|550.00|100.00|450.00|", rows(get(screen, "resultTable")));
        assertEquals(450.0, number(get(screen, "balanceField")));
        click(screen, "printButton");
        printed("StatementOfAccount", "INV-RPSI8");
    }

    @Test
    public void customerBalancesSumsEachCustomersInvoicesAtTheSiteAndPrintsTheAging() throws Exception {
        row("site", "SiteCode", "RPW1", "SiteName", "RP Site", "Status", "A");
        customer("RPC9");
        invoice("RPSI10", "RPC9", "RPW1");
        row("withdrawal", "WithdrawalNo", "RPSI10", "Amount", 400, "PaidAmount", 100);
        invoice("RPSI11", "RPC9", "RPW1");
        row("withdrawal", "WithdrawalNo", "RPSI11", "Amount", 200, "PaidAmount", 0);
        BaseReport screen = TestMain.open(ReceivablesPerCustomer.class, "Customer Balances");
        pick(screen, "siteField", Site.class, "RPW1");
        click(screen, "loadButton");
        // Two invoices at site RPW1: 400 + 200 = 600 billed, 100 paid, 500 open.
        assertEquals("RPC9|Name RPC9|2|600.00|100.00|500.00", rows(get(screen, "resultTable")));
        assertEquals(500.0, number(get(screen, "balanceField")));
        click(screen, "printButton");
        printed("AgingWithDetails", "INV-RPSI11");
    }

    @Test
    public void salesSummaryTotalsTheCustomersInvoicesAndPrintsThem() throws Exception {
        customer("RPC10");
        salesman("RPA1");
        invoice("RPSI12", "RPC10", "MAIN");
        TestDb.exec(em, "UPDATE withdrawalsummary SET SalesManCode = 'RPA1' WHERE WithdrawalNo = 'RPSI12'");
        row("withdrawal", "WithdrawalNo", "RPSI12", "Amount", 800, "PaidAmount", 300);
        invoice("RPSI13", "RPC10", "MAIN");
        row("withdrawal", "WithdrawalNo", "RPSI13", "Amount", 200, "PaidAmount", 200);
        BaseReport screen = TestMain.open(Receivables.class, "Sales Summary");
        pick(screen, "customerField", Customer.class, "RPC10");
        click(screen, "loadButton");
        assertEquals(T + "|RPSI12|INV-RPSI12|Name RPC10|Agent RPA1|800.00|300.00|500.00\n"
                + T + "|RPSI13|INV-RPSI13|Name RPC10||200.00|200.00|0.00", rows(get(screen, "resultTable")));
        // The total is 800 + 200 = 1000, and the balance is 500 + 0 = 500. RPSI13 has no salesman,
        // hence the empty agent cell.
        assertEquals(1000.0, number(get(screen, "totalField")));
        assertEquals(500.0, number(get(screen, "balanceField")));
        click(screen, "printButton");
        printed("DailyReceivableReport", "INV-RPSI13");
    }

    @Test
    public void inventoryShowsStockPendingPoAndUnservedSoOfTheGroupsItemsAndPrintsStock() throws Exception {
        supplier("RPS6");
        customer("RPC11");
        item("RPI6");
        row("receivingsummary", "ReceivingNo", "RPRR3", "Status", "A", "SupplierCode", "RPS6", "SiteCode", "MAIN");
        receiving("RPRR3", "RPI6", 50, 5, 5, 0);
        row("receivingsummary", "ReceivingNo", "RPRR4", "Status", "N", "SupplierCode", "RPS6", "SiteCode", "MAIN");
        receiving("RPRR4", "RPI6", 7, 0, 0, 0);
        row("purchasingsummary", "PurchasingNo", "RPPO1", "Status", "A", "SupplierCode", "RPS6", "SiteCode", "MAIN", "PurchasingDate", NOW);
        row("purchasing", "PurchasingNo", "RPPO1", "ItemCode", "RPI6", "OrderQuantity", 12, "ReceivedQuantity", 4);
        row("salesordersummary", "SalesOrderNo", "RPSO2", "Status", "A", "CustomerCode", "RPC11", "SiteCode", "MAIN", "OrderDate", NOW);
        row("salesorder", "SalesOrderNo", "RPSO2", "ItemCode", "RPI6", "OrderQuantity", 3, "ReceivedQuantity", 0);
        item("RPI6W");
        // RPI6W's receipt line is moved to site WH2 on the next line, so a print for site MAIN
        // must not name it.
        receiving("RPRR3", "RPI6W", 9, 0, 0, 0);
        TestDb.exec(em, "UPDATE receiving SET ReceivingSite = 'WH2' WHERE ItemCode = 'RPI6W'");
        BaseReport screen = TestMain.open(Inventory.class, "Inventory");
        pick(screen, "itemgroupField", Itemgroup.class, "RPG");
        pick(screen, "siteField", Site.class, "MAIN");
        click(screen, "loadButton");
        // Stock is 50 received − 5 returned − 5 issued = 40, because RPRR4 (status N) does not
        // count. The pending PO is 12 − 4 = 8, and the unserved SO is 3.
        assertEquals("RPI6|Item RPI6||Group RPG|Unit RPU|40.00|8.00|3.00", line(rows(get(screen, "resultTable")), "RPI6|"));
        click(screen, "printButton");
        // `printed` returns the whole print text, so the assertion can also check that something
        // is absent.
        assertFalse(printed("Inventory", "Item RPI6").contains("RPI6W"));
    }

    @Test
    public void salesmanReportTotalsTheAgentsInvoicesAndCommission() throws Exception {
        customer("RPC12");
        salesman("RPA2");
        invoice("RPSI14", "RPC12", "MAIN");
        TestDb.exec(em, "UPDATE withdrawalsummary SET SalesManCode = 'RPA2', CommissionAmt = 25, PaidCommissionAmt = 10 WHERE WithdrawalNo = 'RPSI14'");
        row("withdrawal", "WithdrawalNo", "RPSI14", "Amount", 600);
        row("withdrawal", "WithdrawalNo", "RPSI14", "Amount", 400);
        BaseReport screen = TestMain.open(SalesmanSales.class, "Salesman");
        pick(screen, "salesmanField", Salesman.class, "RPA2");
        click(screen, "loadButton");
        // One row per invoice: amount 600 + 400 = 1000, commission 25 and paid commission 10,
        // taken from the summary row.
        assertEquals("Agent RPA2|" + T + "|RPSI14|INV-RPSI14|Name RPC12|1000.00|25.00|10.00", rows(get(screen, "resultTable")));
        assertEquals(1000.0, number(get(screen, "totalField")));
        assertEquals(25.0, number(get(screen, "commissionField")));
    }

    @Test
    public void purchasePricesShowsTheItemsStockOrdersAndPriceHistory() throws Exception {
        supplier("RPS7");
        customer("RPC13");
        item("RPI7");
        row("receivingsummary", "ReceivingNo", "RPRR5", "Status", "A", "SupplierCode", "RPS7", "SiteCode", "MAIN");
        receiving("RPRR5", "RPI7", 20, 2, 3, 0);
        row("purchasingsummary", "PurchasingNo", "RPPO2", "Status", "A", "SupplierCode", "RPS7", "SiteCode", "MAIN", "PurchasingDate", NOW);
        row("purchasing", "PurchasingNo", "RPPO2", "ItemCode", "RPI7", "OrderQuantity", 9, "ReceivedQuantity", 1, "Price", 12, "Amount", 108);
        row("salesordersummary", "SalesOrderNo", "RPSO3", "Status", "A", "CustomerCode", "RPC13", "SiteCode", "MAIN", "OrderDate", NOW);
        row("salesorder", "SalesOrderNo", "RPSO3", "ItemCode", "RPI7", "OrderQuantity", 4, "ReceivedQuantity", 1);
        row("pricinggroup", "ItemCode", "RPI7", "GroupCode", "RETAIL", "UnitCode", "RPU", "SellingPrice", 120, "Fraction", "/12");
        // A one-element array, so the lambda run on the event thread can hand back the screen it
        // creates.
        PurchasePrices[] screen = new PurchasePrices[1];
        TestMain.edt(() -> screen[0] = new PurchasePrices(em.find(Item.class, "RPI7"), null, null, "RPS7", "PO", false));
        // Stock is 20 − 2 returned − 3 issued = 15. The PO has 9 − 1 = 8 open, and the SO has 4 −
        // 1 = 3 unserved.
        assertEquals(15.0, number(get(screen[0], "stockField")));
        assertEquals(8.0, number(get(screen[0], "poField")));
        assertEquals(3.0, number(get(screen[0], "soField")));
        assertTrue(rows(get(screen[0], "stockTable")).contains("MAIN|Main Warehouse|15.00"));
        assertEquals("RPPO2|" + T + "|Name RPS7|8.00|Unit RPU", rows(get(screen[0], "poTable")));
        assertEquals("RPSO3|" + T + "|Name RPC13|3.00|Unit RPU", rows(get(screen[0], "soTable")));
        assertEquals(T + "|RPPO2|Name RPS7|9.00||12.00||108.00", rows(get(screen[0], "historyTable")));
        // The last visible cell is 120 divided by the 12 from fraction "/12", which gives 10.00.
        assertEquals("RETAIL|Unit RPU|120.00||10.00", rows(get(screen[0], "pricingTable")));
        doubleClick(get(screen[0], "pricingTable"), 0);
        // Opened with false as its last argument, the screen keeps no pricing group after a
        // double-click.
        assertNull(screen[0].getPricinggroup());
    }

    @Test
    public void purchasePricesFromAQuotationLinePicksTheDoubleClickedPricingGroupAndClosesItsDialog() throws Exception {
        customer("RPC14");
        item("RPI9");
        row("pricinggroup", "ItemCode", "RPI9", "GroupCode", "RETAIL", "UnitCode", "RPU", "SellingPrice", 50);
        row("pricinggroup", "ItemCode", "RPI9", "GroupCode", "WHOLESALE", "UnitCode", "RPU", "SellingPrice", 45);
        PurchasePrices[] screen = new PurchasePrices[1];
        BaseDialog dialog = new BaseDialog(null, true);
        TestMain.edt(() -> {
            screen[0] = new PurchasePrices(em.find(Item.class, "RPI9"), "MAIN", "RPC14", null, "Price", true);
            dialog.add(screen[0]);
            screen[0].setDialog(dialog);
            dialog.pack();
        });
        // Opened with true and "Price", the screen starts on tab index 3.
        assertEquals(3, ((JTabbedPane) get(screen[0], "tabbedPane")).getSelectedIndex());
        doubleClick(get(screen[0], "pricingTable"), 1);
        assertEquals("WHOLESALE", screen[0].getPricinggroup().getGroupCode());
        // Picking the WHOLESALE row (row 1) stores it and disposes the dialog the screen was given
        // through `setDialog`.
        assertTrue(!dialog.isDisplayable());
    }

    @Test
    public void supplierLedgerFromTheSupplierMasterShowsARunningBalanceOfPayablesPaymentsAndReturns() throws Exception {
        supplier("RPS8");
        row("payablesummary", "PayableNo", "RPY6", "Status", "A", "SupplierCode", "RPS8", "TransactionDate", NOW, "InvoiceNo", "INV6",
                "CorrectedAmount", 900, "PaidAmount", 0);
        payment("RPP3", "P", "A", "SupplierCode", "RPS8");
        row("payment", "PaymentNo", "RPP3", "PayableNo", "RPY6", "PaidAmount", 600);
        row("receivingreturn", "ReturnNo", "RPRS2", "Status", "A", "SupplierCode", "RPS8", "ReturnDate", YESTERDAY, "Amount", 100);
        SupplierLedger ledger = fromSupplierMaster("RPS8", "jButton2", SupplierLedger.class);
        // Sorted by date. The return is a debit: 0 − 100 = −100. The payable is a credit: −100 +
        // 900 = 800. The payment is a debit: 800 − 600 = 200. Debits total 100 + 600 = 700, and
        // credits total 900.
        assertEquals(Y + "|RPRS2|100.00|0.00|-100.00||0|\n"
                + T + "|RPY6|0.00|900.00|800.00|INV6|0|\n"
                + T + "|RPP3|600.00|0.00|200.00||1|", rows(get(ledger, "resultTable")));
        assertEquals(700.0, number(get(ledger, "debitField")));
        assertEquals(900.0, number(get(ledger, "creditField")));
        // The ledger was opened in a modal dialog, so its window is closed here to let later tests
        // use the UI.
        TestMain.edt(SwingUtilities.getWindowAncestor(ledger)::dispose);
    }

    @Test
    public void purchasedItemHistoryFromTheSupplierMasterListsTheSuppliersApprovedReceipts() throws Exception {
        supplier("RPS9");
        item("RPI8");
        row("receivingsummary", "ReceivingNo", "RPRR6", "Status", "A", "SupplierCode", "RPS9", "ActualReceivedDate", NOW, "ReceiptNo", "DR6");
        receiving("RPRR6", "RPI8", 6, 0, 0, 90);
        row("receivingsummary", "ReceivingNo", "RPRR7", "Status", "N", "SupplierCode", "RPS9", "ActualReceivedDate", NOW);
        receiving("RPRR7", "RPI8", 1, 0, 0, 15);
        PurchasedItemHistory history = fromSupplierMaster("RPS9", "jButton1", PurchasedItemHistory.class);
        // Only the approved receipt RPRR6 is listed; RPRR7 has status N.
        assertEquals(T + "|RPRR6|DR6|RPI8|Item RPI8||6.00|Unit RPU|0.00||90.00", rows(get(history, "resultTable")));
        TestMain.edt(SwingUtilities.getWindowAncestor(history)::dispose);
    }

    // ---- rows of this test (codes "RP...") ----

    /** Inserts one row; every other NOT NULL column without a default gets a filler (0, now, "admin" for users, ""). */
    private static void row(String table, Object... pairs) throws Exception {
        // Keys are lower-cased so the column names from `information_schema` below match them
        // whatever case the caller used; insertion order is kept for the column list.
        Map<String, Object> values = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(((String) pairs[i]).toLowerCase(), pairs[i + 1]);
        }
        // Lists the columns that would reject an insert without a value: NOT NULL, no default and
        // not auto-increment. The table name is placed in the SQL text as given.
        try (ResultSet rs = em.unwrap(Connection.class).createStatement().executeQuery("SELECT column_name, data_type FROM information_schema.columns"
                + " WHERE table_schema = DATABASE() AND table_name = '" + table + "' AND is_nullable = 'NO' AND column_default IS NULL"
                + " AND extra NOT LIKE '%auto_increment%'")) {
            while (rs.next()) {
                String name = rs.getString(1).toLowerCase(), type = rs.getString(2);
                // The numeric check comes first, so an int column ending in "id" gets 0, while a
                // text column such as `PreparedBy` gets "admin". `putIfAbsent` also replaces a
                // null the caller passed, so a NOT NULL column given null still gets a filler. A
                // date, datetime or timestamp column gets `NOW`.
                values.putIfAbsent(name, type.matches(".*(int|double|float|decimal|bit).*") ? (Object) 0
                        : type.matches("date.*|timestamp") ? NOW : name.matches(".*(id|by)") ? "admin" : "");
            }
        }
        // Column names and `?` placeholders come from the same LinkedHashMap, so `keySet` and
        // `values` line up one to one.
        TestDb.exec(em, "INSERT INTO " + table + " (" + String.join(",", values.keySet()) + ") VALUES ("
                + String.join(",", Collections.nCopies(values.size(), "?")) + ")", values.values().toArray());
    }

    private static void customer(String code) throws Exception {
        // The name is always "Name " plus the code, which is what the expected rows look for.
        row("customer", "CustomerCode", code, "CustomerName", "Name " + code, "Status", "A", "Type", "R");
    }

    private static void supplier(String code) throws Exception {
        // Supplier names follow the same "Name " plus code pattern the expected rows rely on.
        row("supplier", "SupplierCode", code, "SupplierName", "Name " + code, "Status", "A", "TermCode", "COD");
    }

    private static void salesman(String code) throws Exception {
        row("salesman", "SalesManCode", code, "SalesManName", "Agent " + code, "Status", "A");
    }

    /** An active item of group RPG counted in unit RPU. */
    private static void item(String code) throws Exception {
        // Conversion 1 keeps converted quantities equal to received ones, which is why `receiving`
        // writes the same number into both.
        row("item", "ItemCode", code, "ItemDesc", "Item " + code, "ItemGroupCode", "RPG", "UseUnit", "RPU", "BuyUnit", "RPU", "Status", "A",
                "Conversion", 1);
    }

    private static void payment(String no, String type, String status, String partyColumn, String party) throws Exception {
        // `partyColumn` names the column that receives `party`, so one helper makes customer
        // receipts and supplier payments alike.
        row("paymentsummary", "PaymentNo", no, "Type", type, "Status", status, partyColumn, party, "PaymentDate", NOW, "SiteCode", "MAIN");
    }

    private static long check(String paymentNo, String type, String status, double amount, String checkNo) throws Exception {
        // `CheckNo` may be null, as for the M line; `row` then applies its filler rule to that
        // column.
        row("paymentdetails", "PaymentNo", paymentNo, "PaymentType", type, "Status", status, "Amount", amount, "CheckNo", checkNo,
                "BankCode", "RPB", "DepositDate", NOW);
        // Returns the highest id among the payment's lines, which is the line just inserted when
        // ids grow with each insert.
        return ((Number) value("SELECT MAX(PaymentDetailsID) FROM paymentdetails WHERE PaymentNo = ?", paymentNo)).longValue();
    }

    private static void invoice(String no, String customer, String site) throws Exception {
        // Every invoice gets type SI and document number "INV-" plus its number, which the
        // expected rows and prints look for.
        row("withdrawalsummary", "WithdrawalNo", no, "TypeCode", "SI", "Status", "A", "CustomerCode", customer, "DocumentDate", NOW,
                "DocumentNo", "INV-" + no, "SiteCode", site, "Discount", 0, "CustomerDiscount", 0);
    }

    private static void receiving(String no, String item, double quantity, double returned, double issued, double amount) throws Exception {
        // Every line is received at site MAIN in unit RPU; tests that need another site update the
        // row afterwards.
        row("receiving", "ReceivingNo", no, "ItemCode", item, "ReceivedQuantity", quantity, "ConvertedQuantity", quantity, "ReturnQuantity", returned,
                "IssuedQuantity", issued, "Amount", amount, "ReceivingSite", "MAIN", "ReceivingUnit", "RPU");
    }

    /**
     * Returns the first column of the first row, or null when the query finds nothing. The result
     * set is closed together with its statement.
     */
    private static Object value(String sql, Object... params) throws Exception {
        try (PreparedStatement stmt = em.unwrap(Connection.class).prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                stmt.setObject(i + 1, params[i]);
            }
            // Parameters are bound by position starting at 1, in the order given.
            ResultSet rs = stmt.executeQuery();
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    // ---- the screens ----

    @SuppressWarnings("unchecked")
    private static <T> T get(Object screen, String name) {
        // Reads a private field by name, walking up from the screen's class through its
        // superclasses. The cast to `T` is unchecked, so a wrong type only fails where the caller
        // uses the result.
        try {
            Class<?> type = screen.getClass();
            while (true) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    return (T) field.get(screen);
                } catch (NoSuchFieldException e) {
                    // A name declared nowhere in the chain ends once `getSuperclass` returns null
                    // above Object, and `getDeclaredField` on null then throws
                    // NullPointerException.
                    type = type.getSuperclass();
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void click(Object screen, String button) throws Exception {
        JButton b = get(screen, button);
        // The click runs on the event thread through `TestMain.edt`, like every other UI change
        // here.
        TestMain.edt(b::doClick);
    }

    /** Sets the lookup's entity as the lookup does after its dialog: the record found through the screen's entity manager. */
    private static void pick(BaseForm screen, String lookup, Class<?> type, Object key) throws Exception {
        BaseLookup field = get(screen, lookup);
        // The record is found through the screen's own entity manager, so the screen gets an
        // entity from the manager it works with.
        TestMain.edt(() -> field.setEntity(screen.getBaseEntityManager().find(type, key)));
    }

    private static void doubleClick(JTable table, int row) throws Exception {
        TestMain.edt(() -> {
            // The row is selected first, so a listener that reads the selected row sees the
            // clicked one.
            table.setRowSelectionInterval(row, row);
            Rectangle cell = table.getCellRect(row, 0, true);
            // A single MOUSE_CLICKED event with click count 2, one pixel inside the row's first
            // cell, stands for the double-click.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 1, cell.y + 1, 2, false));
        });
    }

    private static void select(Object screen, String table, int row) throws Exception {
        JTable t = get(screen, table);
        TestMain.edt(() -> t.setRowSelectionInterval(row, row));
    }

    private static double number(JFormattedTextField field) {
        // Throws NullPointerException if the field holds no value.
        return ((Number) field.getValue()).doubleValue();
    }

    /** The first shown row that starts with the text. */
    private static String line(String rows, String start) {
        // Returns null when no row starts with the text, which makes an equality assertion fail
        // and show null.
        return rows.lines().filter(line -> line.startsWith(start)).findFirst().orElse(null);
    }

    /** The shown rows, one line each, visible columns joined by "|": dates yyyy-MM-dd, fractions with 2 decimals. */
    private static String rows(JTable t) {
        // Dates are formatted here the same way `T` and `Y` are built.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<String> lines = new ArrayList<>();
        for (int row = 0; row < t.getRowCount(); row++) {
            List<String> cells = new ArrayList<>();
            for (int col = 0; col < t.getColumnCount(); col++) {
                // Zero-width columns are hidden from the user and are skipped; column indices in
                // `setValueAt` calls still count them.
                if (t.getColumnModel().getColumn(col).getWidth() > 0) {
                    Object v = t.getValueAt(row, col);
                    // Only Double, Float and BigDecimal get two decimals (1500 becomes "1500.00").
                    // Integers, longs and Booleans print as they are (2, "false"), and null
                    // becomes an empty cell.
                    cells.add(v == null ? "" : v instanceof Date ? format.format((Date) v)
                            : v instanceof Double || v instanceof Float || v instanceof BigDecimal ? String.format("%.2f", ((Number) v).doubleValue())
                            : v.toString());
                }
            }
            lines.add(String.join("|", cells));
        }
        // A table with no rows gives the empty string.
        return String.join("\n", lines);
    }

    /** Selects the supplier on the Supplier screen, clicks its button that opens a report in a modal dialog, and returns that report when its dialog opens. */
    private static <T extends Component> T fromSupplierMaster(String supplier, String button, Class<T> type) throws Exception {
        // The desktop pane is the first JDesktopPane found under the main frame's content pane.
        JDesktopPane desktop = (JDesktopPane) find(TestMain.get().getContentPane(), JDesktopPane.class::isInstance);
        for (JInternalFrame frame : desktop.getAllFrames()) {
            if (frame instanceof SupplierMaster) {
                TestMain.edt(frame::dispose); // an open one lists the suppliers of its opening
            }
        }
        BaseForm master = TestMain.open(SupplierMaster.class, "Supplier");
        List<?> suppliers = get(master, "supplierList");
        JTable table = get(master, "supplierTable");
        // `supplierList` is in model order, and `convertRowIndexToView` maps each index to where
        // that row shows if the table is sorted.
        for (int i = 0; i < suppliers.size(); i++) {
            if (((Supplier) suppliers.get(i)).getSupplierCode().equals(supplier)) {
                int row = table.convertRowIndexToView(i);
                TestMain.edt(() -> table.setRowSelectionInterval(row, row));
            }
        }
        JButton b = get(master, button);
        // The listener runs on the event thread while this thread polls, so the list must be safe
        // to read from both.
        List<Component> shown = new CopyOnWriteArrayList<>();
        AWTEventListener opened = e -> {
            // Each WINDOW_OPENED event is checked by searching the new window for a component of
            // the wanted type.
            Component c = e.getID() == WindowEvent.WINDOW_OPENED ? find((Component) e.getSource(), type::isInstance) : null;
            if (c != null) {
                shown.add(c);
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(opened, AWTEvent.WINDOW_EVENT_MASK);
        // `invokeLater` rather than `TestMain.edt`: the button opens a modal dialog, and `doClick`
        // does not return until that dialog closes.
        SwingUtilities.invokeLater(b::doClick);
        // Polls every 100 ms, at most 100 times, which is about 10 seconds, stopping as soon as a
        // report appears.
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(100);
        }
        Toolkit.getDefaultToolkit().removeAWTEventListener(opened);
        // The failure message includes the recorded dialog messages, which can show why no report
        // opened.
        assertTrue(!shown.isEmpty(), "no " + type.getSimpleName() + " shown " + Dialogs.messages);
        return type.cast(shown.get(0));
    }

    /** Asserts that the print opened a viewer of the template whose pages show each text, and closes it. */
    public static String printed(String template, String... expected) throws Exception {
        // Passing an empty task through `TestMain.edt` places the window search behind the events
        // the print click already queued.
        TestMain.edt(() -> { });
        for (Window w : Window.getWindows()) {
            // The viewer is a showing JFrame whose title equals the template name; the first match
            // is used.
            if (w instanceof JFrame && w.isShowing() && template.equals(((JFrame) w).getTitle())) {
                // The report is read from the viewer panel's private `jasperPrint` field.
                JasperPrint print = get(find(w, JasperViewPanel.class::isInstance), "jasperPrint");
                // The window is disposed before the checks, so a failing assertion does not leave
                // a viewer open for later tests.
                TestMain.edt(w::dispose);
                StringBuilder sb = new StringBuilder();
                for (JRPrintPage page : print.getPages()) {
                    text(page.getElements(), sb);
                }
                for (String text : expected) {
                    // Each text may span several elements, since every element's text ends with a
                    // line break.
                    assertTrue(sb.toString().contains(text), template + " shows " + sb);
                }
                return sb.toString();
            }
        }
        // No showing viewer had the title; the dialog messages show any error the print raised
        // instead.
        throw new AssertionError("no viewer for " + template + " " + Dialogs.messages);
    }

    private static void text(List<JRPrintElement> elements, StringBuilder sb) {
        for (JRPrintElement e : elements) {
            if (e instanceof JRPrintText) {
                // Each element's text is followed by "\n", so expected texts such as "RPSR15\n"
                // end at an element boundary.
                sb.append(((JRPrintText) e).getFullText()).append('\n');
            } else if (e instanceof JRPrintFrame) {
                // Frames nest elements, so the walk recurses into them in page order.
                text(((JRPrintFrame) e).getElements(), sb);
            }
        }
    }

    private static Component find(Component c, Predicate<Component> test) {
        // Depth-first, checking the component itself before its children and returning the first
        // match, or null when nothing matches.
        if (test.test(c)) {
            return c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component found = find(child, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
