/*
 * Runs the customer side of the program through its real Swing screens against the database. A
 * one-time setup inserts a unit, an item group, two priced items with received stock at MAIN, a
 * bank, two accounts and the customers, all keyed by the run's code S. Tests chain the helpers
 * quote, order, deliver and invoice, and each helper opens a screen, fills it through lookups and
 * cells, saves and approves. The tests then read results back with one, stock and customer, or
 * from the Dialogs messages. open, pick, cell and value let the tests name screens, buttons and
 * table columns by their text.
 */
package form.transaction;

import static form.transaction.Stock.click;
import static form.transaction.Stock.closeViewer;
import static form.transaction.Stock.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.Dialogs;
import common.TestDb;
import entity.Customer;
import form.BaseForm;
import form.TestMain;
import form.report.ReportScreensTest;
import java.sql.ResultSet;
import java.util.Arrays;
import javax.persistence.EntityManager;
import javax.swing.JTable;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Customer transactions run through their own screens on the real database, with rows of this test's own codes. */
@Timeout(300)
public class CustomerTransactionsTest {

    /**
     * A code unique to the run, built from the clock in base 36. 2176782336 is 36 to the sixth
     * power, so the remainder prints as at most six characters after "CU". Suffixes such as -L or
     * -R give tests their own customers.
     */
    static final String S = "CU" + Long.toString(System.currentTimeMillis() % 2176782336L, 36).toUpperCase();
    static EntityManager em;

    /**
     * Runs once before all tests, which share these rows and em; most tests take a customer of
     * their own suffix so their documents stay apart.
     */
    @BeforeAll
    static void rows() throws Exception {
        TestMain.get();
        em = TestDb.login();
        // The unit and the item group both take the code S, and the item, price and customer rows
        // below refer to them by that code.
        TestDb.exec(em, "INSERT INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc, Status, CreatedID, CreatedDate) VALUES (?, 'pc', 'A', 'admin', NOW())", S);
        TestDb.exec(em, "INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES (?, ?, 2, 'A', 'admin', NOW())", S, S);
        // Prices 100 and 50 drive the amount checks below; for example, 5 bolts and 3 nuts come to
        // 500 + 150 = 650.
        item("-1", " Bolt", 100);
        item("-2", " Nut", 50);
        customer("", null);
        // Only -L gets a credit limit, 100; every other customer is inserted with a NULL limit.
        customer("-L", 100.0);
        customer("-R", null);
        customer("-C", null);
        customer("-M", null);
        customer("-P", null);
        customer("-X", null);
        customer("-T", null);
        customer("-D", null);
        customer("-G", null);
        customer("-V", null);
        customer("-N", null);
        // The bank serves the check payment in the advance test, and the two accounts are the Fee
        // lines picked by the memo tests.
        TestDb.exec(em, "INSERT INTO bank (BankCode, BankName, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", S, S + " Bank");
        TestDb.exec(em, "INSERT INTO account (AccountName, Nature, Status, CreatedID, CreatedDate) VALUES (?, 'D', 'A', 'admin', NOW()), (?, 'D', 'A', 'admin', NOW())", S + " Fee", S + " Fee2");
        // Stock to sell from: 22 bolts and 20 nuts at MAIN, entered as receiving rows with status
        // A rather than through a screen.
        receive("-1", 22);
        receive("-2", 20);
    }

    /**
     * Puts the item at MAIN in group S with S as buy and use unit, and adds a pricing row of group
     * S that holds its selling price, which customers of pricing group S are quoted.
     */
    static void item(String code, String desc, double price) throws Exception {
        TestDb.exec(em, "INSERT INTO item (ItemCode, ItemDesc, Conversion, Direct1, Percentage1, Percentage2, Percentage3, Percentage4, Status, BrandCode, BuyUnit, UseUnit, Currency1, Currency2, ItemGroupCode, ItemsubCode, SiteCode, CreatedID, CreatedDate)"
                + " VALUES (?, ?, 1, 0, 0, 0, 0, 0, 'A', '', ?, ?, '', '', ?, '', 'MAIN', 'admin', NOW())", S + code, S + desc, S, S, S);
        TestDb.exec(em, "INSERT INTO pricinggroup (GroupCode, SellingPrice, DiscountPercent1, DiscountPercent2, DiscountPercent3, DiscountPercent4, DiscountPercent5,"
                + " MarginPercent1, MarginPercent2, MarginPercent3, MarginPercent4, MarginPercent5, ItemCode, UnitCode) VALUES (?, ?, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, ?, ?)", S, price, S + code, S);
    }

    /**
     * Every customer gets pricing group S, status A and term COD, and its name is the code plus "
     * Customer".
     */
    static void customer(String code, Double creditLimit) throws Exception {
        TestDb.exec(em, "INSERT INTO customer (CustomerCode, CustomerName, Address, Status, Type, TermCode, PricingGroup, CreditLimit, CreatedID, CreatedDate)"
                + " VALUES (?, ?, '', 'A', 'R', 'COD', ?, ?, 'admin', NOW())", S + code, S + code + " Customer", S, creditLimit);
    }

    /** Posted stock at MAIN, as a receiving report leaves it. */
    static void receive(String item, double quantity) throws Exception {
        // The number is S-RR plus the item suffix, so each item's receiving row is unique within
        // the run.
        String no = S + "-RR" + item;
        TestDb.exec(em, "INSERT INTO receivingsummary (ReceivingNo, Status, SiteCode, CreatedID, CreatedDate) VALUES (?, 'A', 'MAIN', 'admin', NOW())", no);
        // Received and converted quantities both equal the given amount, with nothing recorded as
        // returned or issued.
        TestDb.exec(em, "INSERT INTO receiving (ReceivingNo, ItemCode, ReceivingSite, ReceivingUnit, ReceivedQuantity, ConvertedQuantity, ReturnQuantity, IssuedQuantity,"
                + " Amount, BinNo, Direct1, PaidAmount, Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Percentage6, Percentage7, Price, CreatedID, CreatedDate)"
                + " VALUES (?, ?, 'MAIN', ?, ?, ?, 0, 0, 0, '', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 'admin', NOW())", no, S + item, S, quantity, quantity);
    }

    @Test
    public void quotationToCollectionForTwoLines() throws Exception {
        // Stock is read first because other tests deliver from the same items, so only the change
        // is checked.
        double bolts = stock("-1"), nuts = stock("-2");
        // 5 x 100 + 3 x 50 = 650 for the quotation; the order then carries 5 + 3 = 8, and the
        // quotation's ReceivedQuantity reaching 8 shows it was taken in full.
        String quotation = quote(S, 5, 3);
        assertEquals("A", one("SELECT Status FROM quotationsummary WHERE QuotationNo = ?", quotation));
        assertEquals("650.0", one("SELECT SUM(Amount) FROM quotation WHERE QuotationNo = ?", quotation));
        String order = order(S);
        assertEquals("A", one("SELECT Status FROM salesordersummary WHERE SalesOrderNo = ?", order));
        assertEquals("8.0", one("SELECT SUM(OrderQuantity) FROM salesorder WHERE SalesOrderNo = ?", order));
        assertEquals("8.0", one("SELECT SUM(ReceivedQuantity) FROM quotation WHERE QuotationNo = ?", quotation));
        String delivery = deliver(S);
        assertEquals("8.0", one("SELECT SUM(ReceivedQuantity) FROM salesorder WHERE SalesOrderNo = ?", order));
        // The delivery, not the order, takes the 5 bolts and 3 nuts out of stock.
        assertEquals(bolts - 5, stock("-1"));
        assertEquals(nuts - 3, stock("-2"));
        String invoice = value(invoice(S, delivery), "withdrawalNoField");
        assertEquals("A", one("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = ?", invoice));
        assertEquals("650.0", one("SELECT SUM(Amount) FROM withdrawal WHERE WithdrawalNo = ?", invoice));
        // The posted invoice raises the customer's balance by its 650.
        assertEquals(650.0, customer(S).getBalance());
        // Collection: the invoice paid in cash in full
        CollectionRegular ar = open(CollectionRegular.class, "Regular");
        click(ar, "addButton");
        pick(ar, "supplierCustomerCodeField", S);
        pick(ar, "addDetailButton", invoice);
        // The Payment Type cell takes a char, and 'M' is the value every cash line in these tests
        // uses.
        cell(ar, "paymentdetailsTable", 0, "Payment Type", 'M');
        cell(ar, "paymentdetailsTable", 0, "Amount", 650.0);
        click(ar, "saveButton");
        // Paying 650 records the invoice lines as paid in full and brings the balance back to 0.
        assertEquals("650.0", one("SELECT SUM(PaidAmount) FROM withdrawal WHERE WithdrawalNo = ?", invoice));
        assertEquals(0.0, customer(S).getBalance());
    }

    @Test
    public void aReturnRestoresTheDeliveredQuantity() throws Exception {
        quote(S + "-R", 5, 3);
        order(S + "-R");
        String delivery = deliver(S + "-R");
        double bolts = stock("-1");
        // The save with 0 is refused with a message; the test then sets 2 and saves again.
        ReturnEntry rt = giveBack(S + "-R", 0);
        assertEquals("Return Qty can not be zero.", Dialogs.last());
        cell(rt, "detailTable", 0, "Return Qty", 2.0);
        click(rt, "saveButton");
        click(rt, "postButton");
        // Of the 5 bolts delivered, 2 come back: the delivery line keeps 2 as returned and 5 - 2 =
        // 3 as received, and stock rises by 2.
        assertEquals("2.0", one("SELECT ReturnQuantity FROM withdrawal WHERE WithdrawalNo = ? AND ItemCode = ?", delivery, S + "-1"));
        assertEquals("3.0", one("SELECT ReceivedQuantity FROM withdrawal WHERE WithdrawalNo = ? AND ItemCode = ?", delivery, S + "-1"));
        assertEquals(bolts + 2, stock("-1"));
    }

    @Test
    public void anOrderOverTheCreditLimitWaitsForApproval() throws Exception {
        String owed = S + "-LSI";
        // A posted invoice of 5 bolts at 100, nothing paid, is put in directly, so -L already owes
        // 500 against its limit of 100. The new order of 150 then gets status N.
        TestDb.exec(em, "INSERT INTO withdrawalsummary (WithdrawalNo, CustomerCode, TypeCode, Status, SiteCode, Discount, CustomerDiscount, DocumentDate, PreparedBy, CreatedID, CreatedDate) VALUES (?, ?, 'SI', 'A', 'MAIN', 0, 0, NOW(), 'admin', 'admin', NOW())", owed, S + "-L");
        TestDb.exec(em, "INSERT INTO withdrawal (WithdrawalNo, ItemCode, Amount, CommissionAmt, ConvertedQuantity, Direct1, PaidAmount, Price, ReleasedQuantity, CreatedID, CreatedDate) VALUES (?, ?, 500, 0, 5, 0, 0, 100, 5, 'admin', NOW())", owed, S + "-1");
        quote(S + "-L", 1, 1);
        String order = order(S + "-L");
        assertTrue(Dialogs.last().contains("waits for approval"), Dialogs.last());
        assertEquals("N", one("SELECT Status FROM salesordersummary WHERE SalesOrderNo = ?", order));
        SoApproval approval = open(SoApproval.class, "Approval Overide");
        click(approval, "filterButton");
        JTable table = field(approval, "summaryTable");
        // One-element arrays carry results out of the event-thread lambda; the loop keeps the last
        // row whose System # is the order, or -1 if no row matches.
        int[] row = {-1};
        Object[] unpaid = new Object[1];
        TestMain.edt(() -> {
            for (int i = 0; i < table.getRowCount(); i++) {
                row[0] = order.equals(table.getValueAt(i, table.getColumnModel().getColumnIndex("System #"))) ? i : row[0];
            }
            unpaid[0] = table.getValueAt(row[0], table.getColumnModel().getColumnIndex("Unpaid"));
        });
        // The approval list shows the 500 owed on the earlier invoice.
        assertEquals(500.0, unpaid[0]);
        // Ticking Include and approving moves the order to status A.
        cell(approval, "summaryTable", row[0], "Include", true);
        click(approval, "approveButton");
        assertEquals("A", one("SELECT Status FROM salesordersummary WHERE SalesOrderNo = ?", order));
    }

    @Test
    public void salesScreensRefuseWhatTheyCheck() throws Exception {
        String customer = S + "-C";
        // 1000 bolts are quoted and ordered, far beyond the 22 received, so the receipt saves but
        // its approval is refused and it stays N.
        quote(customer, 1000, 1);
        String order = order(customer);
        DeliveryReceipt dr = open(DeliveryReceipt.class, "Delivery Receipt");
        click(dr, "addButton");
        pick(dr, "customerCodeField", customer);
        pick(dr, "addOrderButton", S + " Bolt");
        click(dr, "saveButton");
        click(dr, "approveButton");
        assertTrue(Dialogs.last().startsWith("Not enough available quantity for " + S + "-1"), Dialogs.last());
        assertEquals("N", one("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = ?", value(dr, "withdrawalNoField")));
        // Deletion is refused while a later document depends on this one: the order because of the
        // receipt, the quotation because of the order.
        SalesOrderEntry so = load(SalesOrderEntry.class, "Sales Order", customer);
        click(so, "deleteButton");
        assertEquals("Cannot delete sales order due to dependency on a delivery receipt.", Dialogs.last());
        assertEquals("A", one("SELECT Status FROM salesordersummary WHERE SalesOrderNo = ?", order));
        QuotationEntry qt = load(QuotationEntry.class, "Quotation", customer);
        click(qt, "deleteButton");
        assertEquals("Cannot delete quotation due to dependency on a sales order.", Dialogs.last());
        SalesInvoice si = open(SalesInvoice.class, "Invoice");
        click(si, "addButton");
        // Add DR with no customer chosen is refused with a message.
        click(si, "addOrderButton");
        assertEquals("No Customer selected.", Dialogs.last());
        click(si, "cancelButton");
    }

    @Test
    public void collectionAdvanceAndMemoScreensRefuseWhatTheyCheck() throws Exception {
        CollectionRegular ar = open(CollectionRegular.class, "Regular");
        click(ar, "addButton");
        // A cash collection of 10 with no invoice added is refused on save.
        pick(ar, "supplierCustomerCodeField", S + "-C");
        cell(ar, "paymentdetailsTable", 0, "Payment Type", 'M');
        cell(ar, "paymentdetailsTable", 0, "Amount", 10.0);
        click(ar, "saveButton");
        assertEquals("Actual amount lesser than total invoice paid...kindly edit the paid amount of the invoices", Dialogs.last());
        click(ar, "cancelButton");
        CustomerAdvances ca = open(CustomerAdvances.class, "Advanced");
        click(ca, "addButton");
        click(ca, "addDetailButton");
        assertEquals("No Customer selected.", Dialogs.last());
        click(ca, "cancelButton");
        // Both memo screens face the same check; the title is chosen per class, and their add
        // button is named addButton1.
        for (Class<? extends BaseForm> memo : Arrays.asList(CustomerDebitMemo.class, CustomerCreditMemo.class)) {
            BaseForm screen = open(memo, memo == CustomerDebitMemo.class ? "Debit Memo" : "Credit Memo");
            click(screen, "addButton1");
            click(screen, "addDetailButton");
            assertEquals("No Customer selected.", Dialogs.last());
            click(screen, "cancelButton");
        }
    }

    @Test
    public void anAdvancePaysItsOrderAndACollectionPaysAMemo() throws Exception {
        String customer = S + "-M";
        // Two orders for one customer: 2 x 100 + 2 x 50 = 300 and 1 x 100 + 1 x 50 = 150.
        quote(customer, 2, 2);
        String order = order(customer);
        quote(customer, 1, 1);
        String second = order(customer);
        CustomerAdvances ca = open(CustomerAdvances.class, "Advanced");
        click(ca, "addButton");
        pick(ca, "supplierCustomerCodeField", customer);
        pick(ca, "addDetailButton", order);
        pick(ca, "addDetailButton", second);
        cell(ca, "paymentdetailsTable", 0, "Bank", em.find(entity.Bank.class, S));
        cell(ca, "paymentdetailsTable", 0, "Check No", "1001");
        cell(ca, "paymentdetailsTable", 0, "Check Date (MMDDYY)", new java.util.Date());
        // The 450 check covers both orders, and after the save the orders show 300 and 150 paid.
        cell(ca, "paymentdetailsTable", 0, "Amount", 450.0);
        click(ca, "saveButton");
        assertEquals("450.0", one("SELECT Advance FROM paymentsummary WHERE PaymentNo = ?", value(ca, "paymentNoField")));
        assertEquals("300.0", one("SELECT SUM(PaidAmount) FROM salesorder WHERE SalesOrderNo = ?", order));
        assertEquals("150.0", one("SELECT SUM(PaidAmount) FROM salesorder WHERE SalesOrderNo = ?", second));
        CustomerDebitMemo dm = open(CustomerDebitMemo.class, "Debit Memo");
        click(dm, "addButton1");
        pick(dm, "customerCodeField", customer);
        pick(dm, "addDetailButton", S + " Fee");
        pick(dm, "addDetailButton", S + " Fee2");
        cell(dm, "receivingTable", 0, "Amount", 120.0);
        cell(dm, "receivingTable", 1, "Amount", 30.0);
        // Row 1, the 30 Fee2 line, is selected and deleted before the save, so the memo keeps only
        // the 120 line.
        TestMain.edt(() -> ((JTable) field(dm, "receivingTable")).setRowSelectionInterval(1, 1));
        click(dm, "deleteDetailButton");
        click(dm, "saveButton");
        String memo = value(dm, "paymentNoField");
        assertEquals("120.0", one("SELECT Amount FROM memo WHERE MemoNo = ? AND MemoType = 'CD'", memo));
        printed(dm, "printButton", "SupplierDebitMemo");
        // Filtering by the memo number, then by the customer, must each list exactly one memo.
        TestMain.edt(() -> ((javax.swing.JTextField) field(dm, "documentNoFilter")).setText(memo));
        click(dm, "filterButton");
        assertEquals(1, ((JTable) field(dm, "summaryTable")).getRowCount());
        TestMain.edt(() -> ((lookup.BaseLookup) field(dm, "supplierCodeFilter")).setEntity(dm.getBaseEntityManager().find(Customer.class, customer)));
        click(dm, "filterButton");
        assertEquals(1, ((JTable) field(dm, "summaryTable")).getRowCount());
        CollectionRegular ar = open(CollectionRegular.class, "Regular");
        click(ar, "addButton");
        pick(ar, "supplierCustomerCodeField", customer);
        // Any option dialog shown while the memo is picked gets No; the answer is set back to 0
        // afterwards so later dialogs are not answered No.
        Dialogs.answer = pane -> pane.setValue(javax.swing.JOptionPane.NO_OPTION);
        pick(ar, "addDetailButton", memo);
        Dialogs.answer = pane -> pane.setValue(0);
        cell(ar, "paymentdetailsTable", 0, "Payment Type", 'M');
        cell(ar, "paymentdetailsTable", 0, "Amount", 120.0);
        click(ar, "saveButton");
        // Collecting 120 in cash records the memo as paid 120.
        assertEquals("120.0", one("SELECT Paid FROM memo WHERE MemoNo = ?", memo));
        printed(ar, "printDocumentButton", "PaymentReceipt");
    }

    @Test
    public void aMemoPrintsEachLinesAmount() throws Exception {
        CustomerDebitMemo dm = open(CustomerDebitMemo.class, "Debit Memo");
        click(dm, "addButton1");
        pick(dm, "customerCodeField", S + "-D");
        pick(dm, "addDetailButton", S + " Fee");
        pick(dm, "addDetailButton", S + " Fee2");
        cell(dm, "receivingTable", 0, "Amount", 79.5);
        cell(dm, "receivingTable", 1, "Amount", 30.0);
        click(dm, "saveButton");
        click(dm, "printButton");
        // The printed text must show each account name followed by its amount with two decimals,
        // so 79.5 prints as 79.50.
        ReportScreensTest.printed("SupplierDebitMemo", S + " Fee\n79.50\n", S + " Fee2\n30.00\n");
    }

    @Test
    public void markingADocumentAccountedDropsItFromTheList() throws Exception {
        String owed = S + "-USI";
        // An invoice summary with no lines is put in directly for -C; filtered by its number, it
        // must be the one listed row.
        TestDb.exec(em, "INSERT INTO withdrawalsummary (WithdrawalNo, CustomerCode, TypeCode, Status, SiteCode, Discount, CustomerDiscount, DocumentDate, PreparedBy, CreatedID, CreatedDate) VALUES (?, ?, 'SI', 'A', 'MAIN', 0, 0, NOW(), 'admin', 'admin', NOW())", owed, S + "-C");
        UnaccountedDoc ud = open(UnaccountedDoc.class, " Unaccounted Docs");
        JTable table = field(ud, "summaryTable");
        TestMain.edt(() -> ((javax.swing.JTextField) field(ud, "searchFilter")).setText(owed));
        click(ud, "filterButton");
        assertEquals(1, table.getRowCount());
        cell(ud, "summaryTable", 0, "Include", true);
        click(ud, "accountedButton");
        // Marking it accounted empties the filtered list and stores Accounted as true.
        assertEquals(0, table.getRowCount());
        assertEquals("true", one("SELECT Accounted FROM withdrawalsummary WHERE WithdrawalNo = ?", owed));
    }

    @Test
    public void aCancelledOrderFreesItsQuotationForANewOrder() throws Exception {
        String customer = S + "-X";
        String quotation = quote(customer, 4, 2);
        String cancelled = order(customer);
        SalesOrderEntry so = load(SalesOrderEntry.class, "Sales Order", customer);
        // Deleting the order cancels it to status C and returns its 4 + 2 to the quotation, which
        // shows 0 taken.
        click(so, "deleteButton");
        assertEquals("C", one("SELECT Status FROM salesordersummary WHERE SalesOrderNo = ?", cancelled));
        assertEquals("0.0", one("SELECT SUM(ReceivedQuantity) FROM quotation WHERE QuotationNo = ?", quotation));
        // as after a restart: a new screen and nothing cached
        TestMain.edt(so::dispose);
        // evictAll clears the factory's shared cache, so the next order reads the quotation as
        // stored.
        em.getEntityManagerFactory().getCache().evictAll();
        String order = order(customer);
        assertEquals("A", one("SELECT Status FROM salesordersummary WHERE SalesOrderNo = ?", order));
        // The new order takes all 6 again, which shows the cancelled order no longer holds the
        // quotation.
        assertEquals("6.0", one("SELECT SUM(ReceivedQuantity) FROM quotation WHERE QuotationNo = ?", quotation));
    }

    @Test
    public void eachDocumentPrintsItsTemplate() throws Exception {
        String customer = S + "-P";
        quote(customer, 1, 1);
        order(customer);
        String delivery = deliver(customer);
        // load leaves each screen filtered to the customer with row 0 selected, so its print
        // button prints that document.
        printed(load(QuotationEntry.class, "Quotation", customer), "printButton", "Quotation");
        printed(load(SalesOrderEntry.class, "Sales Order", customer), "printButton", "SalesOrder");
        printed(load(DeliveryReceipt.class, "Delivery Receipt", customer), "printButton", "DeliveryReceipt");
        SalesInvoice si = invoice(customer, delivery);
        // The invoice screen prints two templates, one per button, and the return is printed as a
        // saved draft of 1 bolt.
        printed(si, "printButton", "DeliveryReceipt2");
        printed(si, "printListButton", "DeliveryList");
        printed(giveBack(customer, 1), "printButton", "ReturnForm");
    }

    @Test
    public void theCheckBoxHeaderOfTheInvoiceListTicksEveryListedInvoice() throws Exception {
        String customer = S + "-T";
        // Two full chains give the customer two invoices in the list.
        for (int i = 0; i < 2; i++) {
            quote(customer, 1, 1);
            order(customer);
            invoice(customer, deliver(customer));
        }
        SalesInvoice si = load(SalesInvoice.class, "Invoice", customer);
        JTable list = field(si, "summaryTable");
        boolean[] ticks = new boolean[4];
        // Column 6's header gets two synthetic MOUSE_CLICKED events at a point just inside its
        // rectangle; afterwards every row is expected ticked.
        for (int i = 0; i < 2; i++) {
            TestMain.edt(() -> {
                java.awt.Rectangle header = list.getTableHeader().getHeaderRect(6);
                list.getTableHeader().dispatchEvent(new java.awt.event.MouseEvent(list.getTableHeader(), java.awt.event.MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), 0, header.x + 2, header.y + 2, 1, false));
            });
        }
        TestMain.edt(() -> {
            for (int row = 0; row < 2; row++) {
                ticks[row] = Boolean.TRUE.equals(list.getValueAt(row, 6));
                // The table may be sorted, so each view row is mapped to its model index before
                // ReturnedCopy is read from baseList; both the tick and the flag must be true.
                ticks[row + 2] = ((entity.Withdrawalsummary) ((java.util.List<?>) field(si, "baseList")).get(list.convertRowIndexToModel(row))).getReturnedCopy();
            }
        });
        assertEquals("[true, true, true, true]", Arrays.toString(ticks));
    }

    @Test
    public void anInvoiceOfTwoReceiptsMergesTheirLinesOfOneItemAtTheirOwnNet() throws Exception {
        String customer = S + "-G";
        java.util.List<String> deliveries = new java.util.ArrayList<>();
        // Two chains of 2 and then 1 bolts, each with 1 nut, at prices 100 and 50.
        for (int bolts = 2; bolts > 0; bolts--) {
            quote(customer, bolts, 1);
            order(customer);
            deliveries.add(deliver(customer));
        }
        SalesInvoice si = open(SalesInvoice.class, "Invoice");
        click(si, "addButton");
        pick(si, "customerCodeField", customer);
        SupplierPayablesTest.pick(1, deliveries.toArray());
        click(si, "addOrderButton");
        click(si, "saveButton");
        String invoice = value(si, "withdrawalNoField");
        String lines = "SELECT GROUP_CONCAT(ReleasedQuantity, ' x ', Net, ' = ', Amount ORDER BY ItemCode) FROM withdrawal WHERE WithdrawalNo";
        // The bolt lines merge into 3 x 100 = 300 and the nut lines into 2 x 50 = 100, ordered by
        // item code, and the invoice total must equal the two receipts' totals.
        assertEquals("3 x 100 = 300,2 x 50 = 100", one(lines + " = ?", invoice));
        assertEquals(one("SELECT SUM(Amount) FROM withdrawal WHERE WithdrawalNo IN (?, ?)", deliveries.get(0), deliveries.get(1)),
                one("SELECT SUM(Amount) FROM withdrawal WHERE WithdrawalNo = ?", invoice));
    }

    @Test
    public void anInvoiceSavedAfterADeleteInTheSameScreenLeavesAddDrOffering() throws Exception {
        String customer = S + "-V";
        java.util.List<String> deliveries = new java.util.ArrayList<>();
        for (int i = 0; i < 3; i++) {
            quote(customer, 1, 1);
            order(customer);
            deliveries.add(deliver(customer));
        }
        SalesInvoice si = invoice(customer, deliveries.get(0));
        // The first invoice is deleted in this screen before the next one is added and saved in
        // the same screen.
        click(si, "deleteButton");
        assertEquals("Record deleted.", Dialogs.last());
        click(si, "addButton");
        pick(si, "customerCodeField", customer);
        pick(si, "addOrderButton", deliveries.get(1));
        click(si, "saveButton");
        // The COUNT spans the whole invoicedetail table, not only this customer's rows, and must
        // find no detail without a WithdrawalID.
        assertEquals("0", one("SELECT COUNT(*) FROM invoicedetail WHERE WithdrawalID IS NULL"));
        click(si, "addButton");
        pick(si, "customerCodeField", customer);
        // The third receipt must still be offered by Add DR, since pick fails when its row is
        // missing; the draft is then cancelled.
        pick(si, "addOrderButton", deliveries.get(2));
        click(si, "cancelButton");
    }

    @Test
    public void anInvoiceNumberInUseIsRefusedOnEditToo() throws Exception {
        String customer = S + "-N";
        SalesInvoice si = null;
        // The two invoices get document numbers S-INV0 and S-INV1, and si keeps the second screen.
        for (int i = 0; i < 2; i++) {
            quote(customer, 1, 1);
            order(customer);
            String delivery = deliver(customer);
            si = open(SalesInvoice.class, "Invoice");
            click(si, "addButton");
            pick(si, "customerCodeField", customer);
            pick(si, "addOrderButton", delivery);
            SupplierPayablesTest.type(si, "documentNoField", S + "-INV" + i);
            click(si, "saveButton");
        }
        click(si, "editButton");
        // Editing the second invoice to S-INV0 clashes with the first and is refused.
        SupplierPayablesTest.type(si, "documentNoField", S + "-INV0");
        click(si, "saveButton");
        assertEquals("Invoice # already exist.", Dialogs.last());
        click(si, "cancelButton");
    }

    /** A posted quotation of both items for the customer, priced from its pricing group. */
    static String quote(String customer, double bolts, double nuts) throws Exception {
        // Lines are picked by item code, quantities are set by column name, and the number is read
        // from the screen after Save and Approve.
        QuotationEntry qt = open(QuotationEntry.class, "Quotation");
        click(qt, "addButton");
        pick(qt, "customerCodeField", customer);
        pick(qt, "addDetailButton", S + "-1");
        pick(qt, "addDetailButton", S + "-2");
        cell(qt, "withdrawalTable", 0, "Quoted", bolts);
        cell(qt, "withdrawalTable", 1, "Quoted", nuts);
        click(qt, "saveButton");
        click(qt, "approveButton");
        return value(qt, "quotationNoField");
    }

    /** A sales order of the customer's quoted lines, posted. */
    static String order(String customer) throws Exception {
        // The Bolt and Nut rows are picked in the lookup by description rather than code.
        SalesOrderEntry so = open(SalesOrderEntry.class, "Sales Order");
        click(so, "addButton");
        pick(so, "customerCodeField", customer);
        pick(so, "addDetailButton", S + " Bolt");
        pick(so, "addDetailButton", S + " Nut");
        click(so, "saveButton");
        click(so, "approveButton");
        return value(so, "salesOrderNoField");
    }

    /** A delivery receipt of the customer's ordered lines, posted. */
    static String deliver(String customer) throws Exception {
        // Fails the test unless the approved receipt is stored with status A.
        DeliveryReceipt dr = open(DeliveryReceipt.class, "Delivery Receipt");
        click(dr, "addButton");
        pick(dr, "customerCodeField", customer);
        pick(dr, "addOrderButton", S + " Bolt");
        pick(dr, "addOrderButton", S + " Nut");
        click(dr, "saveButton");
        click(dr, "approveButton");
        String delivery = value(dr, "withdrawalNoField");
        assertEquals("A", one("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = ?", delivery));
        return delivery;
    }

    /** A posted invoice of the delivery receipt's lines; its screen is returned. */
    static SalesInvoice invoice(String customer, String delivery) throws Exception {
        SalesInvoice si = open(SalesInvoice.class, "Invoice");
        click(si, "addButton");
        pick(si, "customerCodeField", customer);
        pick(si, "addOrderButton", delivery);
        click(si, "saveButton");
        click(si, "approveButton");
        return si;
    }

    /** A return of the customer's delivered bolts, saved as a draft; its screen is returned. */
    static ReturnEntry giveBack(String customer, double quantity) throws Exception {
        // The quantity is set before the first save, so a 0 leaves the refusal message for the
        // caller to check.
        ReturnEntry rt = open(ReturnEntry.class, "Return");
        click(rt, "addButton");
        pick(rt, "customerCodeField", customer);
        pick(rt, "addDetailButton", S + " Bolt");
        cell(rt, "detailTable", 0, "Return Qty", quantity);
        click(rt, "saveButton");
        return rt;
    }

    /** Presses the print button and closes the report viewer that shows the template. */
    static void printed(Object screen, String button, String template) throws Exception {
        // closeViewer is asserted true with the template name as the failure message.
        click(screen, button);
        assertTrue(closeViewer(template), template);
    }

    /** Opens the screen listing the customer's documents of every status, the first one selected. */
    static <T extends BaseForm> T load(Class<T> screen, String title, String customer) throws Exception {
        // Status All lets cancelled and posted documents show, and row 0, the first listed
        // document, is selected.
        T form = open(screen, title);
        pick(form, "customerCodeFilter", customer);
        TestMain.edt(() -> ((javax.swing.JComboBox) field(form, "statusFilter")).setSelectedItem("All"));
        click(form, "filterButton");
        TestMain.edt(() -> ((JTable) field(form, "summaryTable")).setRowSelectionInterval(0, 0));
        return form;
    }

    /**
     * Available quantity of the item at MAIN, as common.Inventory computes it.
     */
    static double stock(String item) {
        return common.Inventory.getAvailableQuantity(S + item, "MAIN", em);
    }

    /** Opens the screen from its menu; one left adding or editing by an earlier failure is cancelled first. */
    static <T extends BaseForm> T open(Class<T> screen, String title) throws Exception {
        // Messages are cleared after any cancel, so Dialogs.last reports only what this screen
        // raises next.
        T form = TestMain.open(screen, title);
        if (form.getFormState() != BaseForm.FormState.NORMAL) {
            click(form, "cancelButton");
        }
        Dialogs.messages.clear();
        return form;
    }

    /** Presses the button or lookup and picks, in the lookup dialog it opens, the row showing the text. */
    static void pick(Object screen, String button, String text) throws Exception {
        // Dialogs.pick must be null after the press, and otherwise the test fails naming the text
        // not found.
        Stock.click(screen, button, text);
        assertEquals(null, Dialogs.pick, "no row " + text);
    }

    /**
     * The column is found by header name through the column model, giving the view index that
     * setValueAt uses.
     */
    static void cell(Object screen, String table, int row, String column, Object value) throws Exception {
        JTable t = field(screen, table);
        TestMain.edt(() -> t.setValueAt(value, row, t.getColumnModel().getColumnIndex(column)));
    }

    static String value(Object screen, String field) {
        return ((javax.swing.JTextField) field(screen, field)).getText();
    }

    /**
     * Runs plain SQL on the JDBC connection under em and returns the first column of the first row
     * as text, or null when there is no row. String.valueOf turns a SQL NULL into "null" and a
     * summed double into text such as "650.0".
     */
    static String one(String sql, Object... values) throws Exception {
        java.sql.Connection conn = em.unwrap(java.sql.Connection.class);
        try (java.sql.PreparedStatement stmt = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            ResultSet rs = stmt.executeQuery();
            return rs.next() ? String.valueOf(rs.getObject(1)) : null;
        }
    }

    /**
     * A fresh EntityManager plus refresh reads the customer as stored, not a copy cached by the
     * screens.
     */
    static Customer customer(String code) {
        EntityManager fresh = TestDb.em();
        Customer c = fresh.find(Customer.class, code);
        fresh.refresh(c);
        return c;
    }
}
