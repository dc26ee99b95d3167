/*
 * Drives the payable, supplier disbursement, advance, agent disbursement and supplier memo screens
 * end to end against the real database, checking both the messages they show and the rows they
 * store. Each test seeds its own rows through the insert helpers, keyed on the run ID plus the
 * shared counter seq, then builds documents through the screens with payable, disbursement,
 * advance and memo. Screens are driven through their private fields, found by reflection, with
 * clicks and edits run on the event thread through TestMain.edt. Modal lookup and file dialogs are
 * answered by a background poller that pick or attach must arm before the click that opens them.
 * Printed reports are read back as text from their viewer windows.
 */
package form.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.Dialogs;
import common.NumberToWordsConverter;
import common.TestDb;
import control.JasperViewPanel;
import entity.Account;
import entity.Bank;
import entity.Memo;
import entity.Payablesummary;
import entity.Paymentdetails;
import entity.Paymentsummary;
import entity.Receivingsummary;
import entity.Salesman;
import entity.Supplier;
import entity.Withdrawalsummary;
import form.BaseForm;
import form.TestMain;
import form.report.SupplierLedger;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import lookup.BaseLookup;
import lookup.LookupDialog;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Payables, disbursements and supplier memos, run through their screens against the real database. */
public class SupplierPayablesTest {

    /**
     * Run key: the current time in milliseconds, cut below 2,000,000,000 and written in base 36,
     * so it stays short enough to prefix every code this class makes while differing between runs;
     * a remainder of 1,000,000, for instance, gives PYLFLS.
     */
    private static final String ID = "PY" + Long.toString(System.currentTimeMillis() % 2000000000L, 36).toUpperCase();
    /**
     * Entity manager used for seeding rows and for reads not tied to a screen; set once in start.
     */
    private static EntityManager db;
    /**
     * Counter appended to every code the helpers make, so each supplier, receiving, order, agent,
     * invoice and account of a run is distinct; the supplier() call in start takes its first
     * value.
     */
    private static int seq;

    @BeforeAll
    static void start() throws Exception {
        // Fetches the main frame up front; closeScreens later looks up its desktop pane.
        TestMain.get();
        db = TestDb.em();
        // The bank's code is the run ID, so cheque() can find it by ID and every tender this class
        // fills points at it.
        TestDb.exec(db, "INSERT INTO bank (BankCode, BankName, CreatedDate, CreatedID, Status) VALUES (?, 'PY Bank', NOW(), 'admin', 'A')", ID);
        // The disbursement screens read the newest supplier payment on every row change; other tests
        // leave payments whose supplier is gone, so a deleted one of this run is kept newest.
        TestDb.exec(db, "INSERT INTO paymentsummary (PaymentNo, Advance, PaymentDate, PaymentType, PreparedDate, Remarks, Status, Type, UsedAdvance, PreparedBy, SiteCode, SupplierCode, CreatedID, CreatedDate)"
                + " VALUES (?, 0, '2099-01-01', 'C', NOW(), '', 'C', 'P', 0, 'admin', 'MAIN', ?, 'admin', NOW())", ID, supplier());
    }

    @BeforeEach
    void clearMessages() {
        // Dialogs.messages collects what the screens show; it is emptied before each test so each
        // expected list holds only that test's messages, in order.
        Dialogs.messages.clear();
    }

    @AfterEach
    void closeScreens() throws Exception {
        // Closes every internal frame on the main desktop after each test, on the event thread, so
        // no screen carries a half-done record into the next test.
        for (JInternalFrame frame : find(TestMain.get().getContentPane(), JDesktopPane.class).getAllFrames()) {
            TestMain.edt(frame::doDefaultCloseAction);
        }
    }

    // ---- Payable

    @Test
    public void payableOfTwoReceivingReportsPaidByADisbursementLeavesNoBalance() throws Exception {
        String supplier = supplier();
        // Two receivings of 1000 and 500 make one payable: its corrected amount is their sum,
        // 1500, and approval leaves it stored with status A.
        Payablesummary ap = payable(supplier, receiving(supplier, 1000), receiving(supplier, 500));
        assertEquals(1500, ap.getCorrectedAmount(), 0.001);
        assertEquals('A', TestDb.em().find(Payablesummary.class, ap.getPayableNo()).getStatus());
        // The ledger balance is credits less debits, so an unpaid payable of 1500 shows as 1500.
        assertEquals(1500, balance(supplier), 0.001);

        PayableToSupplier screen = disbursement(supplier, ap.getPayableNo());
        // disbursement() already picked the payable and filled the cheque, so saving needs no
        // further input; the number given starts with CV.
        click(screen, "saveButton");
        String cv = ((Paymentsummary) selected(screen)).getPaymentNo();
        assertTrue(cv.startsWith("CV"), cv);
        assertEquals(1500, TestDb.em().find(Paymentsummary.class, cv).getTotalPayment(), 0.001);
        // Paying the whole 1500 brings the ledger back to 0.
        assertEquals(0, balance(supplier), 0.001);
    }

    @Test
    public void payableEntryRefusesWhatItCannotTake() throws Exception {
        String supplier = supplier();
        // otherRr belongs to a second supplier and is used only to provoke the different-supplier
        // message.
        String rr = receiving(supplier, 100), otherRr = receiving(supplier(), 200);
        PayableEntry screen = TestMain.open(PayableEntry.class, "Payable");
        // Each step below is meant to produce one message, in the order of the assertion: saving
        // with no supplier, saving with no detail, adding the other supplier's receiving, adding
        // rr a second time, then adding rr to a new payable once the first is saved.
        click(screen, "addButton");
        click(screen, "saveButton");
        choose(screen, "supplierCodeField", Supplier.class, supplier);
        click(screen, "saveButton");
        choose(screen, "receivingField", Receivingsummary.class, otherRr);
        choose(screen, "receivingField", Receivingsummary.class, rr);
        choose(screen, "receivingField", Receivingsummary.class, rr);
        click(screen, "saveButton");
        // The saved payable holding rr; its number appears in the last expected message.
        String ap = ((Payablesummary) selected(screen)).getPayableNo();
        click(screen, "addButton");
        choose(screen, "receivingField", Receivingsummary.class, rr);
        assertEquals(Arrays.asList("Value required for Supplier", "Record must have at least one detail.",
                otherRr + " belongs to a different supplier.", rr + " is already in this payable.",
                rr + " is already in payable " + ap + "."), Dialogs.messages);
        // The new payable refused rr, so it holds no detail lines.
        assertEquals(0, ((Payablesummary) selected(screen)).getPayabledetailList().size());
    }

    @Test
    public void aReceivingReportSentToAnOpenPayableScreenStartsAPayableOfItsSupplier() throws Exception {
        String supplier = supplier();
        String rr = receiving(supplier, 300);
        PayableEntry screen = TestMain.open(PayableEntry.class, "Payable");
        // A second open with no record leaves the first screen in NORMAL, as asserted next.
        TestMain.open(PayableEntry.class, "Payable");
        assertEquals(BaseForm.FormState.NORMAL, screen.getFormState());
        // Opening with a receiving summary makes the same screen object switch to ADD with a
        // payable built from that receiving, taking its supplier and its 300.
        TestMain.open(PayableEntry.class, "Payable", db.find(Receivingsummary.class, rr));
        Payablesummary ap = selected(screen);
        assertEquals(BaseForm.FormState.ADD, screen.getFormState());
        assertEquals(supplier, ap.getSupplierCode().getSupplierCode());
        assertEquals(300, ap.getCorrectedAmount(), 0.001);
    }

    @Test
    public void payableIsEditedPostedPrintedAndDeleted() throws Exception {
        String supplier = supplier();
        String rr = receiving(supplier, 1000);
        // The account id is kept as the raw query result so it can be matched as a string in the
        // lookup.
        Object account = account();
        PayableEntry screen = TestMain.open(PayableEntry.class, "Payable");
        click(screen, "addButton");
        choose(screen, "supplierCodeField", Supplier.class, supplier);
        choose(screen, "receivingField", Receivingsummary.class, rr);
        click(screen, "saveButton");
        Payablesummary ap = selected(screen);

        click(screen, "editButton");
        type(screen, "freightInField", "100");
        // The account lookup opens modally on the next click, so the answer is armed first; it
        // picks the row whose first column is the account id.
        pick(1, String.valueOf(account));
        click(screen, "addAccountButton");
        JTable lines = get(screen, "payabledetailTable");
        // Sets the amount column (3) of the second detail row, the account line just added after
        // the receiving line, to 50.
        TestMain.edt(() -> lines.setValueAt(50.0, 1, 3));
        click(screen, "saveButton");
        // Corrected amount = 1000 receiving + 100 freight in + 50 account line = 1150, read back
        // from the database.
        assertEquals(1150, TestDb.em().find(Payablesummary.class, ap.getPayableNo()).getCorrectedAmount(), 0.001);

        click(screen, "approveButton");
        // printed reads the viewer titled Payable and closes it.
        click(screen, "printButton");
        assertTrue(printed("Payable").contains(ap.getPayableNo()));

        click(screen, "deleteButton");
        // Deleting a posted payable marks it C rather than removing the row.
        assertEquals('C', TestDb.em().find(Payablesummary.class, ap.getPayableNo()).getStatus());
        // Once the payable is deleted, rr can go into a new payable, which takes its full 1000.
        assertEquals(1000, payable(supplier, rr).getCorrectedAmount(), 0.001);
    }

    // ---- Disbursement to Supplier

    @Test
    public void disbursementRefusesWhatDoesNotAddUp() throws Exception {
        String supplier = supplier();
        Payablesummary ap = payable(supplier, receiving(supplier, 1000));
        PayableToSupplier screen = TestMain.open(PayableToSupplier.class, "Disbursement to Supplier");
        click(screen, "addButton");
        // Adding a line before choosing a supplier gives the first message and adds nothing.
        click(screen, "addDetailButton");
        choose(screen, "supplierCustomerCodeField", Supplier.class, supplier);
        type(screen, "remarksField", "PY payment");
        pick(1, ap.getPayableNo());
        click(screen, "addDetailButton");
        // Saved while the tender row is still blank, giving the bank message for row 1.
        click(screen, "saveButton");
        cheque(screen);
        Paymentdetails check = ((Paymentsummary) selected(screen)).getPaymentdetailsList().get(0);
        // The cheque now says 1200 against a 1000 payable, so the third save is refused for the
        // mismatch.
        TestMain.edt(() -> check.setAmount(1200));
        click(screen, "saveButton");
        assertEquals(Arrays.asList("No Supplier selected.", "Detail row # 1: Value required for Bank",
                "Actual amount not equal to total invoice paid...kindly edit the paid amount of the invoices"), Dialogs.messages);
        // All three saves were refused, so the screen is still adding.
        assertEquals(BaseForm.FormState.ADD, screen.getFormState());
    }

    @Test
    public void disbursementRefusesATenderACentShortAndTakesOneThatAgreesToTheCent() throws Exception {
        String supplier = supplier();
        // The two payables total 100.10 + 200.20 = 300.30; a tender of 300.29 is one cent short
        // and must be refused, one of 300.30 must be taken.
        Payablesummary one = payable(supplier, receiving(supplier, 100.10)), two = payable(supplier, receiving(supplier, 200.20));
        PayableToSupplier screen = disbursement(supplier, one.getPayableNo(), two.getPayableNo());
        Paymentdetails check = ((Paymentsummary) selected(screen)).getPaymentdetailsList().get(0);
        TestMain.edt(() -> check.setAmount(300.29));
        click(screen, "saveButton");
        TestMain.edt(() -> check.setAmount(300.30));
        click(screen, "saveButton");
        assertEquals(Arrays.asList("Actual amount not equal to total invoice paid...kindly edit the paid amount of the invoices"), Dialogs.messages);
        // Only the first save produced a message, and the second left the screen in NORMAL, so it
        // was stored.
        assertEquals(BaseForm.FormState.NORMAL, screen.getFormState());
    }

    @Test
    public void disbursementIsFoundBySupplierPayableAndNumberAndEdited() throws Exception {
        String supplier = supplier();
        Payablesummary ap = payable(supplier, receiving(supplier, 400));
        PayableToSupplier screen = disbursement(supplier, ap.getPayableNo());
        click(screen, "saveButton");
        String cv = ((Paymentsummary) selected(screen)).getPaymentNo();
        // Each filter is set alone and cleared with null before the next, so each Load result
        // shows that one filter by itself finds the disbursement.
        choose(screen, "customerCodeFilter", Supplier.class, supplier);
        assertEquals(Arrays.asList(cv), load(screen));
        choose(screen, "customerCodeFilter", Supplier.class, null);
        // On this screen the payable filter is the field named withdrawalNoFilter.
        choose(screen, "withdrawalNoFilter", Payablesummary.class, ap.getPayableNo());
        assertEquals(Arrays.asList(cv), load(screen));
        choose(screen, "withdrawalNoFilter", Payablesummary.class, null);
        type(screen, "documentNoFilter", cv);
        assertEquals(Arrays.asList(cv), load(screen));

        // Load selects no row, and editing needs one selected.
        firstRow(screen);
        click(screen, "editButton");
        type(screen, "documentNoField", "OR-" + ID);
        click(screen, "saveButton");
        // The edited document number is read back from the database.
        assertEquals("OR-" + ID, TestDb.em().find(Paymentsummary.class, cv).getDocumentNo());
    }

    @Test
    public void disbursementLinesAndTenderRowsAreRemoved() throws Exception {
        String supplier = supplier();
        Memo sc = memo(SupplierCreditMemo.class, "Credit Memo", supplier, 50);
        Payablesummary ap = payable(supplier, receiving(supplier, 600));
        // One disbursement paying both the 600 payable and the 50 credit memo, so paymentTable has
        // two lines.
        PayableToSupplier screen = disbursement(supplier, ap.getPayableNo(), sc.getMemoNo());
        Paymentsummary ps = selected(screen);
        // Adds a second tender row, which is then removed by selecting it.
        click(screen, "addPaymentDetailsButton");
        JTable tenders = get(screen, "paymentdetailsTable");
        TestMain.edt(() -> tenders.setRowSelectionInterval(1, 1));
        click(screen, "deletePaymentDetailsButton");
        // With no tender row selected, delete gives the one message asserted below and keeps the
        // single remaining row.
        TestMain.edt(tenders::clearSelection);
        click(screen, "deletePaymentDetailsButton");
        assertEquals(Arrays.asList("Nothing to remove."), Dialogs.messages);
        assertEquals(1, ps.getPaymentdetailsList().size());

        // Read through the screen's own entity manager, which sees the unsaved disbursement, so
        // the payable already counts as paid: balance 0.
        Payablesummary paid = screen.getBaseEntityManager().find(Payablesummary.class, ap.getPayableNo());
        assertEquals(0, paid.getBalance(), 0.001);
        JTable lines = get(screen, "paymentTable");
        // Paid amount of the first model line, captured before the other line is removed.
        double first = ps.getPaymentList().get(0).getPaidAmount();
        TestMain.edt(() -> lines.setRowSelectionInterval(1, 1));
        click(screen, "deleteDetailButton");
        // After removing the line at view row 1, the total is just what the remaining line pays.
        assertEquals(first, ps.getTotalAmount(), 0.001);
        TestMain.edt(() -> lines.setRowSelectionInterval(0, 0));
        click(screen, "deleteDetailButton");
        assertEquals(0, ps.getTotalAmount(), 0.001);
        // With both lines gone the total is 0 and the payable's balance is back to its full 600 in
        // the screen's context.
        assertEquals(600, paid.getBalance(), 0.001);
    }

    @Test
    public void aMemoLineDeletedBeforeSavingIsNeitherStoredNorPrinted() throws Exception {
        String supplier = supplier();
        Memo sd = memo(SupplierDebitMemoOld.class, "Debit Memo", supplier, 200);
        Payablesummary ap = payable(supplier, receiving(supplier, 600));
        PayableToSupplier screen = disbursement(supplier, ap.getPayableNo(), sd.getMemoNo());
        Paymentsummary ps = selected(screen);
        JTable lines = get(screen, "paymentTable");
        // Finds the model index of the memo line, whichever order the lines were added in, and
        // converts it to the view index since the table may be sorted.
        int memoLine = ps.getPaymentList().get(0).getMemo() != null ? 0 : 1;
        TestMain.edt(() -> lines.setRowSelectionInterval(lines.convertRowIndexToView(memoLine), lines.convertRowIndexToView(memoLine)));
        click(screen, "deleteDetailButton");
        cheque(screen);
        click(screen, "saveButton");
        // No message, so the save went through with only the payable line.
        assertEquals(Arrays.asList(), Dialogs.messages);
        // The removed memo line left no payment row that refers to the memo.
        assertEquals(0L, ((Number) db.createNativeQuery("SELECT COUNT(*) FROM payment WHERE Memo = ?").setParameter(1, sd.getMemoNo()).getSingleResult()).longValue());
        click(screen, "printDocumentButton");
        // The voucher text must not mention the memo number.
        assertTrue(!printed("DisbursementVoucher").contains(sd.getMemoNo()));
    }

    @Test
    public void deletingADisbursementReopensItsPayable() throws Exception {
        String supplier = supplier();
        Payablesummary ap = payable(supplier, receiving(supplier, 800));
        PayableToSupplier screen = disbursement(supplier, ap.getPayableNo());
        click(screen, "saveButton");
        String cv = ((Paymentsummary) selected(screen)).getPaymentNo();
        PayableEntry payables = TestMain.open(PayableEntry.class, "Payable");
        // Finds the paid payable on the Payable screen by its supplier.
        choose(payables, "supplierCodeFilter", Supplier.class, supplier);
        click(payables, "filterButton");
        firstRow(payables);
        click(payables, "deleteButton");
        // A payable with payments cannot be deleted; this is the only message.
        assertEquals(Arrays.asList("This payable has payments."), Dialogs.messages);

        // TestMain.open gives back the disbursement screen with cv still selected, so Delete acts
        // on cv and marks it C.
        click(TestMain.open(PayableToSupplier.class, "Disbursement to Supplier"), "deleteButton");
        assertEquals('C', TestDb.em().find(Paymentsummary.class, cv).getStatus());
        // Deleting the disbursement takes its 800 off the payable's paid amount and puts it back
        // on the ledger.
        assertEquals(0, TestDb.em().find(Payablesummary.class, ap.getPayableNo()).getPaidAmount(), 0.001);
        assertEquals(800, balance(supplier), 0.001);
    }

    @Test
    public void disbursementPrintsItsVoucherAndItsCheckInWords() throws Exception {
        String supplier = supplier();
        Payablesummary ap = payable(supplier, receiving(supplier, 1234.5));
        PayableToSupplier screen = disbursement(supplier, ap.getPayableNo());
        click(screen, "saveButton");
        click(screen, "printDocumentButton");
        assertTrue(printed("DisbursementVoucher").contains(((Paymentsummary) selected(screen)).getPaymentNo()));
        // The cheque carries the payee name supplier() gives (the code plus " Supplier") and the
        // amount in words from NumberToWordsConverter for 1234.5.
        String check = printCheck(screen);
        assertTrue(check.contains(supplier + " Supplier") && check.contains(NumberToWordsConverter.convert(1234.5)), check);
    }

    @Test
    public void disbursementKeepsAnUploadedAttachmentAndViewsIt() throws Exception {
        String supplier = supplier();
        Payablesummary ap = payable(supplier, receiving(supplier, 100));
        // A temporary home with a Desktop folder and a file whose content is the run ID, so the
        // later download can be checked byte for byte.
        Path home = Files.createTempDirectory(ID);
        Path scan = Files.write(home.resolve("scan.txt"), ID.getBytes());
        Files.createDirectory(home.resolve("Desktop"));
        PayableToSupplier screen = disbursement(supplier, ap.getPayableNo());
        // The file chooser is answered with the scan before Upload opens it.
        attach(scan.toFile());
        click(screen, "uploadButton");
        click(screen, "saveButton");
        String cv = ((Paymentsummary) selected(screen)).getPaymentNo();
        // Only the stored file's extension is checked.
        assertEquals("txt", TestDb.em().find(Paymentsummary.class, cv).getFileID().getExtension());

        String userHome = System.getProperty("user.home");
        // On a saved record Upload writes the attachment into the Desktop folder under user.home,
        // named after the payment number; user.home points at the temporary home for that click
        // and is restored in finally so other tests see the real one.
        System.setProperty("user.home", home.toString());
        try {
            click(screen, "uploadButton");
        } finally {
            System.setProperty("user.home", userHome);
        }
        assertEquals(ID, new String(Files.readAllBytes(home.resolve("Desktop").resolve(cv + ".txt"))));
    }

    // ---- Disbursement Advances

    @Test
    public void advanceOnAPurchaseOrderIsTakenOffTheNextDisbursement() throws Exception {
        String supplier = supplier();
        // Advance of 300 on a purchase order, paid by cheque; its number starts with SA and its
        // Advance field holds 300.
        SupplierAdvances advances = advance(supplier, purchaseOrder(supplier, 300));
        cheque(advances);
        click(advances, "saveButton");
        String sa = ((Paymentsummary) selected(advances)).getPaymentNo();
        assertTrue(sa.startsWith("SA"), sa);
        assertEquals(300, TestDb.em().find(Paymentsummary.class, sa).getAdvance(), 0.001);

        Payablesummary ap = payable(supplier, receiving(supplier, 1000));
        PayableToSupplier screen = TestMain.open(PayableToSupplier.class, "Disbursement to Supplier");
        click(screen, "addButton");
        choose(screen, "supplierCustomerCodeField", Supplier.class, supplier);
        type(screen, "remarksField", "PY payment");
        // Two lookup dialogs are armed, each answered with whichever rows carry the advance number
        // or the payable number.
        pick(2, sa, ap.getPayableNo());
        click(screen, "addDetailButton");
        cheque(screen);
        click(screen, "saveButton");
        // The save asks whether to apply the open advance; that is the only message, and the
        // stored figures show it was applied.
        assertEquals(Arrays.asList("There are advance payment, Would you like to apply it?"), Dialogs.messages);
        // Disbursement total = 1000 payable − 300 advance = 700; the advance shows 300 used and
        // the ledger is 0.
        assertEquals(700, TestDb.em().find(Paymentsummary.class, ((Paymentsummary) selected(screen)).getPaymentNo()).getTotalPayment(), 0.001);
        assertEquals(300, TestDb.em().find(Paymentsummary.class, sa).getUsedAdvance(), 0.001);
        assertEquals(0, balance(supplier), 0.001);
    }

    @Test
    public void advanceNeedsABankIsPrintedFoundBySupplierAndDeleted() throws Exception {
        String supplier = supplier();
        SupplierAdvances screen = advance(supplier, purchaseOrder(supplier, 250));
        // The first save, with a blank tender, is refused for the bank; the second, after
        // cheque(), goes through.
        click(screen, "saveButton");
        cheque(screen);
        click(screen, "saveButton");
        String sa = ((Paymentsummary) selected(screen)).getPaymentNo();
        assertEquals(Arrays.asList("Detail row # 1: Value required for Bank"), Dialogs.messages);

        // The supplier filter lists only this advance.
        choose(screen, "customerCodeFilter", Supplier.class, supplier);
        assertEquals(Arrays.asList(sa), load(screen));
        firstRow(screen);
        click(screen, "printDocumentButton");
        assertTrue(printed("PaymentReceipt").contains(sa));
        assertTrue(printCheck(screen).contains(supplier + " Supplier"));
        click(screen, "deleteButton");
        assertEquals('C', TestDb.em().find(Paymentsummary.class, sa).getStatus());
        // After the delete the loaded list holds no records.
        assertEquals(0, numbers(screen).size());
    }

    // ---- Disbursement to Agent

    @Test
    public void agentCommissionIsPaidEditedPrintedFoundAndDeleted() throws Exception {
        // agent[0] is the salesman code, agent[1] its invoice carrying 200 commission.
        String[] agent = agentWithCommission(200);
        PayableToAgent screen = TestMain.open(PayableToAgent.class, "Disbursement to Agent");
        click(screen, "addButton");
        // Adding a line before choosing the agent is refused with the first message.
        click(screen, "addDetailButton");
        choose(screen, "supplierCustomerCodeField", Salesman.class, agent[0]);
        type(screen, "remarksField", "PY commission");
        pick(1, agent[1]);
        click(screen, "addDetailButton");
        // Saved before cheque(): on this screen the blank tender is reported for its payment type
        // rather than its bank.
        click(screen, "saveButton");
        cheque(screen);
        click(screen, "saveButton");
        assertEquals(Arrays.asList("No Agent selected.", "Detail row # 1: Value required for Payment Type"), Dialogs.messages);
        String pa = ((Paymentsummary) selected(screen)).getPaymentNo();
        // Saving posts the full 200 as paid commission on the invoice.
        assertEquals(200, TestDb.em().find(Withdrawalsummary.class, agent[1]).getPaidCommissionAmt(), 0.001);

        click(screen, "editButton");
        type(screen, "remarksField", "PY commission paid");
        click(screen, "saveButton");
        assertEquals("PY commission paid", TestDb.em().find(Paymentsummary.class, pa).getRemarks());

        choose(screen, "customerCodeFilter", Salesman.class, agent[0]);
        assertEquals(Arrays.asList(pa), load(screen));
        // The agent filter is still set, so this Load applies both filters together.
        choose(screen, "withdrawalNoFilter", Withdrawalsummary.class, agent[1]);
        assertEquals(Arrays.asList(pa), load(screen));
        firstRow(screen);
        click(screen, "printDocumentButton");
        String receipt = printed("PaymentReceipt");
        // The receipt shows the payment number and the invoice's document number, DOC- plus the
        // invoice number.
        assertTrue(receipt.contains(pa) && receipt.contains("DOC-" + agent[1]), receipt);
        assertTrue(printCheck(screen).contains(agent[0] + " Agent"));
        click(screen, "deleteButton");
        assertEquals('C', TestDb.em().find(Paymentsummary.class, pa).getStatus());
        assertEquals(0, numbers(screen).size());
        // Deleting the payment returns the invoice's paid commission to 0.
        assertEquals(0, TestDb.em().find(Withdrawalsummary.class, agent[1]).getPaidCommissionAmt(), 0.001);
    }

    @Test
    public void aCommissionLineDeletedBeforePostingIsLeftOutAndTheOthersAreStored() throws Exception {
        String[] agent = agentWithCommission(200);
        // Three invoices of 200, 300 and 400 commission, 900 in all, picked in one lookup.
        String second = commissionInvoice(agent[0], 300), third = commissionInvoice(agent[0], 400);
        PayableToAgent screen = TestMain.open(PayableToAgent.class, "Disbursement to Agent");
        click(screen, "addButton");
        choose(screen, "supplierCustomerCodeField", Salesman.class, agent[0]);
        pick(1, agent[1], second, third);
        click(screen, "addDetailButton");
        Paymentsummary pa = selected(screen);
        JTable lines = get(screen, "paymentTable");
        TestMain.edt(() -> lines.setRowSelectionInterval(1, 1));
        // The invoice on view row 1, mapped to its model line, is the one removed.
        Withdrawalsummary removed = pa.getPaymentList().get(lines.convertRowIndexToModel(1)).getCommissionNo();
        click(screen, "deleteDetailButton");
        cheque(screen);
        click(screen, "saveButton");
        assertEquals(Arrays.asList(), Dialogs.messages);
        Paymentsummary stored = TestDb.em().find(Paymentsummary.class, pa.getPaymentNo());
        assertEquals(2, stored.getPaymentList().size());
        // Stored total is 900 less the removed commission; removing the 300 invoice, for instance,
        // leaves 600, and the removed invoice keeps 0 paid.
        assertEquals(900 - removed.getCommissionAmt(), stored.getTotalPayment(), 0.001);
        assertEquals(0, TestDb.em().find(Withdrawalsummary.class, removed.getWithdrawalNo()).getPaidCommissionAmt(), 0.001);
    }

    // ---- Debit Memo and Credit Memo

    @Test
    public void debitAndCreditMemosChangeTheSupplierBalanceByTheirAmounts() throws Exception {
        String supplier = supplier();
        memo(SupplierDebitMemoOld.class, "Debit Memo", supplier, 200);
        // A debit memo of 200 counts as a debit, taking the credits-less-debits balance to −200;
        // the credit memo of 50 then adds a credit, giving −150.
        assertEquals(-200, balance(supplier), 0.001);
        memo(SupplierCreditMemo.class, "Credit Memo", supplier, 50);
        assertEquals(-150, balance(supplier), 0.001);
    }

    @Test
    public void memosNeedASupplierAndPrint() throws Exception {
        String supplier = supplier();
        SupplierDebitMemoOld debit = TestMain.open(SupplierDebitMemoOld.class, "Debit Memo");
        // The memo screens' add button is the field addButton1.
        click(debit, "addButton1");
        click(debit, "saveButton");
        assertEquals(Arrays.asList("Value required for Supplier"), Dialogs.messages);
        // Cancel drops the refused record so memo() can add a new one on the same screen.
        click(debit, "cancelButton");
        // memo() opens the same title, and printing on debit shows sd, the record memo() left
        // selected.
        Memo sd = memo(SupplierDebitMemoOld.class, "Debit Memo", supplier, 75);
        click(debit, "printButton");
        assertTrue(printed("SupplierDebitMemo").contains(sd.getMemoNo()));
        Memo sc = memo(SupplierCreditMemo.class, "Credit Memo", supplier, 25);
        // Credit memo numbers start with SCM.
        assertTrue(sc.getMemoNo().startsWith("SCM"), sc.getMemoNo());
        click(TestMain.open(SupplierCreditMemo.class, "Credit Memo"), "printButton");
        assertTrue(printed("SupplierCreditMemo").contains(sc.getMemoNo()));
    }

    @Test
    public void theAccountPickedOnADebitMemoIsStoredAndShownWhenTheMemoIsLoadedAgain() throws Exception {
        Object account = account();
        SupplierDebitMemoOld debit = TestMain.open(SupplierDebitMemoOld.class, "Debit Memo");
        click(debit, "addButton1");
        choose(debit, "supplierCustomerCodeField", Supplier.class, supplier());
        choose(debit, "accountField", Account.class, account);
        type(debit, "amountField", "60");
        click(debit, "saveButton");
        String no = ((Memo) selected(debit)).getMemoNo();
        // The chosen account's id is stored in memo.AccountID.
        assertEquals(account, db.createNativeQuery("SELECT AccountID FROM memo WHERE MemoNo = ?").setParameter(1, no).getSingleResult());
        // The screen is closed and opened anew so the memo is loaded from the database rather than
        // taken from the record just edited.
        TestMain.edt(debit::doDefaultCloseAction);
        SupplierDebitMemoOld again = TestMain.open(SupplierDebitMemoOld.class, "Debit Memo");
        JTable table = get(again, "baseTable");
        List<Memo> memos = get(again, "baseList");
        TestMain.edt(() -> {
            // The memo is found through the new screen's entity manager so indexOf matches the
            // instance in baseList; the model index is then converted to the view row to select.
            int row = table.convertRowIndexToView(memos.indexOf(again.getBaseEntityManager().find(Memo.class, no)));
            table.setRowSelectionInterval(row, row);
        });
        assertEquals(account, ((Account) ((BaseLookup) get(again, "accountField")).getEntity()).getAccountID());
    }

    @Test
    public void creditMemoIsSettledByTheDisbursementThatPaysIt() throws Exception {
        String supplier = supplier();
        Payablesummary ap = payable(supplier, receiving(supplier, 1000));
        Memo sc = memo(SupplierCreditMemo.class, "Credit Memo", supplier, 50);
        // One disbursement pays the 1000 payable and the 50 credit memo together: total 1050, memo
        // balance 0, and the ledger's 1000 + 50 in credits is settled to 0.
        PayableToSupplier screen = disbursement(supplier, ap.getPayableNo(), sc.getMemoNo());
        click(screen, "saveButton");
        assertEquals(1050, ((Paymentsummary) selected(screen)).getTotalPayment(), 0.001);
        assertEquals(0, TestDb.em().find(Memo.class, sc.getMemoNo()).getBalance(), 0.001);
        assertEquals(0, balance(supplier), 0.001);
    }

    // ---- Rows this run owns

    private static String supplier() throws Exception {
        // Supplier codes are ID, S and the counter; the name is the code plus " Supplier", which
        // the printed cheques are checked for.
        String code = ID + "S" + (++seq);
        TestDb.exec(db, "INSERT INTO supplier (SupplierCode, SupplierName, ContactPerson, Position, SupplierRemarks, Status, TermCode, AreaCode, VatType, PayableType, Tax, CreatedID, CreatedDate)"
                + " VALUES (?, ?, '', '', '', 'A', 'COD', '01', 'N', 'T', 0, 'admin', NOW())", code, code + " Supplier");
        return code;
    }

    /** A posted receiving report of the supplier with one line of this amount. */
    private static String receiving(String supplier, double amount) throws Exception {
        String no = ID + "R" + (++seq);
        // Status A marks the receiving posted; its ReceiptNo is INV plus the receiving number.
        TestDb.exec(db, "INSERT INTO receivingsummary (ReceivingNo, ReceiptNo, ActualReceivedDate, Status, SiteCode, SupplierCode, TypeCode, CreatedID, CreatedDate)"
                + " VALUES (?, ?, NOW(), 'A', 'MAIN', ?, 'RR', 'admin', NOW())", no, "INV" + no, supplier);
        // One line of quantity 1 with price and amount both set to amount, so the receiving totals
        // exactly amount.
        TestDb.exec(db, "INSERT INTO receiving (Amount, BinNo, CreatedDate, CreatedID, Direct1, IssuedQuantity, PaidAmount, Percentage1, Percentage2, Percentage3, Percentage4,"
                + " Percentage5, Percentage6, Percentage7, Price, ReceivedQuantity, ReturnQuantity, ItemCode, ReceivingNo, ReceivingSite, ReceivingUnit)"
                + " VALUES (?, '', NOW(), 'admin', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, ?, 1, 0, ?, ?, 'MAIN', 'PC')", amount, amount, ID, no);
        return no;
    }

    /** An approved purchase order of the supplier with one unreceived line of this amount. */
    private static String purchaseOrder(String supplier, double amount) throws Exception {
        String no = ID + "P" + (++seq);
        // Status A marks the order approved.
        TestDb.exec(db, "INSERT INTO purchasingsummary (PurchasingNo, PurchasingDate, Status, PreparedBy, SiteCode, SupplierCode, CreatedID, CreatedDate)"
                + " VALUES (?, NOW(), 'A', 'admin', 'MAIN', ?, 'admin', NOW())", no, supplier);
        // Order quantity 1 with nothing received and price and amount both set to amount, so the
        // whole amount is open for an advance.
        TestDb.exec(db, "INSERT INTO purchasing (Amount, CreatedDate, CreatedID, Direct1, OrderQuantity, PaidAmount, PendingQty, Percentage1, Percentage2, Percentage3, Percentage4,"
                + " Percentage5, Percentage6, Percentage7, Price, ReceivedQuantity, StockQty, UndeliveredQty, ItemCode, PurchasingNo, RequestID)"
                + " VALUES (?, NOW(), 'admin', 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, ?, 0, 0, 0, ?, ?, 0)", amount, amount, ID, no);
        return no;
    }

    /** An agent and an approved sales invoice of it carrying this commission. */
    private static String[] agentWithCommission(double commission) throws Exception {
        String agent = ID + "G" + (++seq);
        // Salesman code is ID, G and the counter, named the code plus " Agent", as the printed
        // cheque is checked for.
        TestDb.exec(db, "INSERT INTO salesman (SalesManCode, Commission, CreatedDate, CreatedID, SalesManName, Status) VALUES (?, 0, NOW(), 'admin', ?, 'A')", agent, agent + " Agent");
        return new String[]{agent, commissionInvoice(agent, commission)};
    }

    /** An open invoice of the agent with this commission still to pay; returns its number. */
    private static String commissionInvoice(String agent, double commission) throws Exception {
        String invoice = ID + "I" + (++seq);
        // Approved SI invoice whose DocumentNo is DOC- plus its number, with the given commission
        // and nothing paid yet.
        TestDb.exec(db, "INSERT INTO withdrawalsummary (WithdrawalNo, DocumentNo, CreatedDate, CreatedID, DocumentDate, DeliveryDate, Status, PreparedBy, SiteCode, TypeCode, CustomerCode, SalesManCode, CommissionAmt, PaidCommissionAmt)"
                + " VALUES (?, ?, NOW(), 'admin', NOW(), NOW(), 'A', 'admin', 'MAIN', 'SI', 'C-0000', ?, ?, 0)", invoice, "DOC-" + invoice, agent, commission);
        TestDb.exec(db, "INSERT INTO withdrawal (Amount, CommissionAmt, ConvertedQuantity, CreatedDate, CreatedID, Direct1, PaidAmount, Price, ReleasedQuantity, WithdrawalNo)"
                + " VALUES (0, 0, 0, NOW(), 'admin', 0, 0, 0, 0, ?)", invoice);
        return invoice;
    }

    /** An active account; returns its id. */
    private static Object account() throws Exception {
        String name = ID + "A" + (++seq);
        // AccountID is not set here; the query on the run-unique name reads back the id the
        // database assigned.
        TestDb.exec(db, "INSERT INTO account (AccountName, CreatedDate, CreatedID, Nature, Status) VALUES (?, NOW(), 'admin', 'D', 'A')", name);
        return TestDb.em().createNativeQuery("SELECT AccountID FROM account WHERE AccountName = ?").setParameter(1, name).getSingleResult();
    }

    // ---- Documents made through their screens

    /** Makes and posts a payable of these receiving reports on the Payable screen. */
    private static Payablesummary payable(String supplier, String... receivings) throws Exception {
        PayableEntry screen = TestMain.open(PayableEntry.class, "Payable");
        click(screen, "addButton");
        choose(screen, "supplierCodeField", Supplier.class, supplier);
        for (String rr : receivings) {
            choose(screen, "receivingField", Receivingsummary.class, rr);
        }
        click(screen, "saveButton");
        Payablesummary ap = selected(screen);
        // Approval posts the payable.
        click(screen, "approveButton");
        // Messages from building the payable are dropped so the caller's assertions cover only its
        // own steps.
        Dialogs.messages.clear();
        return ap;
    }

    /** Starts a disbursement to the supplier paying these documents in full, with its cheque filled in. */
    private static PayableToSupplier disbursement(String supplier, String... documents) throws Exception {
        PayableToSupplier screen = TestMain.open(PayableToSupplier.class, "Disbursement to Supplier");
        click(screen, "addButton");
        choose(screen, "supplierCustomerCodeField", Supplier.class, supplier);
        type(screen, "remarksField", "PY payment");
        // The lookup is armed with every document before Add Detail opens it; the cast makes the
        // documents themselves the keys array.
        pick(1, (Object[]) documents);
        click(screen, "addDetailButton");
        // cheque() sets only type, bank, number and date; the amount is whatever the screen put on
        // the tender row.
        cheque(screen);
        return screen;
    }

    /** Starts an advance to the supplier on this purchase order; its cheque is left blank. */
    private static SupplierAdvances advance(String supplier, String po) throws Exception {
        SupplierAdvances screen = TestMain.open(SupplierAdvances.class, "Disbursement Advances");
        click(screen, "addButton");
        choose(screen, "supplierCustomerCodeField", Supplier.class, supplier);
        type(screen, "remarksField", "PY advance");
        // Armed before Add Detail so the purchase order is picked in the lookup it opens.
        pick(1, po);
        click(screen, "addDetailButton");
        return screen;
    }

    /**
     * Serves the debit memo screen and SupplierCreditMemo, a subclass of it; the amount is typed
     * as String.valueOf, so 200 becomes 200.0.
     */
    private static Memo memo(Class<? extends SupplierDebitMemoOld> type, String title, String supplier, double amount) throws Exception {
        SupplierDebitMemoOld screen = TestMain.open(type, title);
        click(screen, "addButton1");
        choose(screen, "supplierCustomerCodeField", Supplier.class, supplier);
        type(screen, "amountField", String.valueOf(amount));
        click(screen, "saveButton");
        return selected(screen);
    }

    /** Fills the first tender row of the selected payment as a cheque of this run's bank. */
    private static void cheque(BaseForm screen) throws Exception {
        // Changed on the event thread, as the screen's own edits are; the bank is loaded through
        // the screen's entity manager so it belongs to the same context as the payment.
        Paymentdetails check = ((Paymentsummary) selected(screen)).getPaymentdetailsList().get(0);
        TestMain.edt(() -> {
            check.setPaymentType('C');
            check.setBankCode(screen.getBaseEntityManager().find(Bank.class, ID));
            check.setCheckNo(ID);
            check.setDepositDate(new Date());
        });
    }

    /** The supplier's balance as the supplier ledger computes it: credits less debits. */
    private static double balance(String supplier) throws Exception {
        double[] balance = new double[1];
        TestMain.edt(() -> {
            // A new ledger window for the supplier is built on the event thread, its totals read
            // and then disposed; a credit field of 1500 and a debit of 0 give 1500.
            SupplierLedger ledger = new SupplierLedger(db.find(Supplier.class, supplier));
            JFormattedTextField credit = get(ledger, "creditField"), debit = get(ledger, "debitField");
            balance[0] = ((Number) credit.getValue()).doubleValue() - ((Number) debit.getValue()).doubleValue();
            ledger.dispose();
        });
        return balance[0];
    }

    // ---- Using the screens

    @SuppressWarnings("unchecked")
    private static <T> T get(Object o, String name) {
        // Looks for the field in the class and then each superclass, so fields declared in
        // BaseForm are found too; missing at every level, it ends in IllegalArgumentException.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (ReflectiveOperationException e) {
            }
        }
        throw new IllegalArgumentException(name);
    }

    private static void click(BaseForm screen, String button) throws Exception {
        // Only JButton fields can be clicked this way.
        JButton b = get(screen, button);
        TestMain.edt(b::doClick);
    }

    static void type(BaseForm screen, String field, String text) throws Exception {
        JTextField f = get(screen, field);
        TestMain.edt(() -> f.setText(text));
    }

    /** Sets a lookup field to the record with this key, found through the screen's entity manager as the lookup does. */
    private static void choose(BaseForm screen, String lookup, Class<?> type, Object key) throws Exception {
        BaseLookup field = get(screen, lookup);
        // A null key clears the lookup, which is how the tests drop a filter.
        TestMain.edt(() -> field.setEntity(key == null ? null : screen.getBaseEntityManager().find(type, key)));
    }

    /** Clicks the first row of the screen's list, as the user does after Load. */
    private static void firstRow(BaseForm screen) throws Exception {
        JTable table = get(screen, "baseTable");
        TestMain.edt(() -> table.setRowSelectionInterval(0, 0));
    }

    @SuppressWarnings("unchecked")
    private static <T> T selected(BaseForm screen) {
        JTable table = get(screen, "baseTable");
        // The selected view row is converted to its model index since baseTable may be sorted; a
        // row must be selected.
        return (T) ((List<?>) get(screen, "baseList")).get(table.convertRowIndexToModel(table.getSelectedRow()));
    }

    /** Clicks Load and returns the payment numbers listed. */
    private static List<String> load(BaseForm screen) throws Exception {
        click(screen, "filterButton");
        return numbers(screen);
    }

    private static List<String> numbers(BaseForm screen) {
        List<String> list = new ArrayList<>();
        // Casts every record to Paymentsummary, so it serves only the payment screens.
        for (Object o : (List<?>) get(screen, "baseList")) {
            list.add(((Paymentsummary) o).getPaymentNo());
        }
        return list;
    }

    /** Prints the cheque of the first tender row and returns its text. */
    private static String printCheck(BaseForm screen) throws Exception {
        JTable tenders = get(screen, "paymentdetailsTable");
        // The check print works on the selected tender row, so the first is selected before
        // printing and its viewer is read back.
        TestMain.edt(() -> tenders.setRowSelectionInterval(0, 0));
        click(screen, "printCheckButton");
        return printed("BDO");
    }

    /** The text of the report shown in the viewer window of this title, which is then closed. */
    private static String printed(String title) throws Exception {
        StringBuilder text = new StringBuilder();
        // Runs on the event thread; every showing JFrame of this title is read and then disposed,
        // so a report is read once, and with no such window the result is empty.
        TestMain.edt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JFrame && w.isShowing() && title.equals(((JFrame) w).getTitle())) {
                    // The report comes from the jasperPrint field of the JasperViewPanel inside
                    // the frame, and the text of all its pages is joined.
                    JasperPrint print = get(find((JFrame) w, JasperViewPanel.class), "jasperPrint");
                    for (JRPrintPage page : print.getPages()) {
                        text(page.getElements(), text);
                    }
                    w.dispose();
                }
            }
        });
        return text.toString();
    }

    private static void text(List<JRPrintElement> elements, StringBuilder text) {
        // Walks the elements depth first, descending into frames, and ends each text with | so
        // neighbouring fields never run together.
        for (JRPrintElement e : elements) {
            if (e instanceof JRPrintText) {
                text.append(((JRPrintText) e).getFullText()).append('|');
            } else if (e instanceof JRPrintFrame) {
                text(((JRPrintFrame) e).getElements(), text);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(Container c, Class<T> type) {
        // Depth-first search of the component tree; returns the first match, or null if none.
        for (Component child : c.getComponents()) {
            T found = type.isInstance(child) ? (T) child : child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---- Answering the modal dialogs the screens open

    /** Answers the next lookup dialogs in turn, each with the rows whose first column is one of the keys. */
    static void pick(int dialogs, Object... keys) {
        answer(dialogs, w -> w instanceof LookupDialog, w -> {
            JTable table = ((LookupDialog) w).getTable();
            int include = table.getColumnCount() - 1;
            for (int i = 0; i < table.getRowCount(); i++) {
                // Keys are compared with the first column as strings, so ids of other types must
                // be passed in their String.valueOf form.
                if (Arrays.asList(keys).contains(String.valueOf(table.getValueAt(i, 0)))) {
                    // A Boolean last column is the tick column of a multi-pick dialog, set true
                    // for each matching row.
                    if (table.getColumnClass(include) == Boolean.class) {
                        table.setValueAt(true, i, include);
                    }
                    table.addRowSelectionInterval(i, i);
                }
            }
            // With a match the dialog returns the selection; with none it is only hidden, so the
            // click goes on with nothing chosen.
            if (table.getSelectedRow() != -1) {
                ((LookupDialog) w).returnValue();
            } else {
                w.setVisible(false);
            }
        });
    }

    /** Answers the next file chooser with this file. */
    private static void attach(File file) {
        // Any showing window holding a JFileChooser counts; the file is set and approved as a user
        // would.
        answer(1, w -> find(w, JFileChooser.class) != null, w -> {
            find(w, JFileChooser.class).setSelectedFile(file);
            find(w, JFileChooser.class).approveSelection();
        });
    }

    /**
     * Must be called before the click that opens the modal dialog, since that click blocks the
     * caller until the dialog closes.
     */
    private static void answer(int dialogs, Predicate<Window> which, Consumer<Window> how) {
        Thread t = new Thread(() -> {
            int[] answered = {0};
            // Polls every 100 ms, at most 300 times (about 30 seconds), until the given number of
            // dialogs is answered; a pass that finds several matching windows answers and counts
            // each.
            for (int n = 0; n < 300 && answered[0] < dialogs; n++) {
                try {
                    Thread.sleep(100);
                    // invokeAndWait runs the check on the event thread, which a modal dialog keeps
                    // dispatching, so the answer is given while the opening click is still
                    // blocked.
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows()) {
                            if (w.isShowing() && which.test(w)) {
                                how.accept(w);
                                answered[0]++;
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
        // A daemon thread, so a poller that never finds its dialog does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }
}
