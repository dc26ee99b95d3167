/*
 * Drives the purchasing screens (purchase request, purchase order, receiving and purchase returns)
 * the way a user would. It reaches into each screen's private fields by reflection, clicks buttons
 * and lookups and types table cells on the event thread through TestMain.edt, then checks the
 * outcome with SQL on the shared EntityManager's connection. Every test makes its own supplier and
 * items through supplier() and item(), so tests never share rows. A click that opens a lookup
 * picks the row given in Dialogs.pick, and the program's messages are read back from
 * Dialogs.messages. The helpers build on each other: newPo and line give postedPo, which together
 * with newReceiving gives received, the starting point of every return.
 */
package form.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import common.Dialogs;
import common.Inventory;
import common.TestDb;
import entity.Settings;
import form.BaseForm;
import form.TestMain;
import form.report.PurchasePrices;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import lookup.BaseDialog;
import lookup.BaseLookup;
import org.junit.jupiter.api.Test;

/**
 * Purchase request, purchase order, receiving and purchase returns, run through their screens against the real
 * database. Own rows carry the prefix SP: units, an item group, a supplier of the ADMIN access group and its items.
 */
public class SupplierTransactionsTest {

    /**
     * Current time in milliseconds written in base 36 and upper-cased (35 would give "Z"), so
     * codes from one run differ from those of earlier runs.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36).toUpperCase();
    /**
     * One counter shared by supplier() and item(), so a supplier and an item made in the same run
     * never get the same number; incrementAndGet makes the first number 1.
     */
    private static final AtomicInteger next = new AtomicInteger();
    /**
     * Shared by every test and helper except settings(); one() unwraps its JDBC connection, so
     * checks read through the same session the inserts used.
     */
    private static final EntityManager em = TestDb.em();

    static {
        // INSERT IGNORE leaves units and the group from an earlier run as they are, so the class
        // can run again on the same database; item() depends on SPPC, SPBX and SPG existing.
        try {
            TestDb.exec(em, "INSERT IGNORE INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc, Status, CreatedID, CreatedDate) VALUES ('SPPC', 'piece', 'A', 'admin', NOW()), ('SPBX', 'box', 'A', 'admin', NOW())");
            TestDb.exec(em, "INSERT IGNORE INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES ('SPG', 'SP supplies', 2, 'A', 'admin', NOW())");
        } catch (Exception e) {
            // A static initializer cannot throw a checked exception, so the failure is wrapped;
            // class initialisation then fails and no test in the class runs.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void purchaseRequestWithTwoLinesIsSavedPostedAndPrinted() throws Exception {
        // Costs 10 and 20 become the line prices, which the amount check below relies on.
        String a = item(10), b = item(20);
        RequestEntry pr = TestMain.open(RequestEntry.class, "Purchase Request");
        click(pr, "addButton");
        click(pr, "addDetailButton", a);
        cell(pr, "requestTable", 0, "Quantity", 3.0);
        click(pr, "addDetailButton", b);
        cell(pr, "requestTable", 1, "Quantity", 4.0);
        click(pr, "saveButton");
        // The saved record stays selected in the screen's list, so its number is read from there.
        String no = ((entity.Requestsummary) selected(pr)).getRequestNo();
        assertTrue(no.startsWith("PR-"), no);
        // Approval sets the status to "A", checked straight after.
        click(pr, "approveButton");
        assertEquals("A", one("SELECT Status FROM requestsummary WHERE RequestNo = ?", no));
        // Each line amount is quantity times item cost: 3 × 10 + 4 × 20 = 110.
        assertEquals(3 * 10 + 4 * 20.0, number("SELECT SUM(Amount) FROM request WHERE RequestNo = ?", no));
        click(pr, "printButton");
        // Printing opens a viewer frame titled after the report template; closing it stops later
        // searches by title from finding this one.
        closeViewer("Request");
        // Loading the list filtered by the new number must list exactly this one request.
        assertEquals(1, load(pr, "searchFilter", no));
    }

    @Test
    public void purchaseRequestRefusesALineOfQuantityZero() throws Exception {
        String a = item(10);
        RequestEntry pr = TestMain.open(RequestEntry.class, "Purchase Request");
        click(pr, "addButton");
        click(pr, "addDetailButton", a);
        // Cleared so that Dialogs.last() can only return a message raised by this save.
        Dialogs.messages.clear();
        click(pr, "saveButton");
        // Cancel drops the refused record; the assertion relies on cancel adding no message after
        // the save's refusal.
        click(pr, "cancelButton");
        assertEquals("Detail row # 1: Value for Quantity cannot be zero", Dialogs.last());
    }

    @Test
    public void purchaseOrderWithTwoLinesIsPostedWithItsNumberAndLoaded() throws Exception {
        String supplier = supplier();
        String all = item(10), designated = item(20);
        // A price-list row links the designated item to the supplier at 18; the line is then
        // priced 18 instead of the item's cost of 20, and after saving the item's own Cost reads
        // 18.
        TestDb.exec(em, "INSERT INTO itemsupplier (ItemCode, SupplierCode, Price, Discount, PackagingQuantity, PriceDate, CreatedID, CreatedDate) VALUES (?, ?, 18, '', 1, NOW(), 'admin', NOW())", designated, supplier);
        PurchaseEntry po = newPo(supplier);
        line(po, "addDetailButton", all, 5);
        line(po, "designatedSupplierButton", designated, 7);
        // Saving posts the order at once: the status is "A" with no approve click.
        click(po, "saveButton");
        String no = ((entity.Purchasingsummary) selected(po)).getPurchasingNo();
        assertTrue(no.startsWith("PO-"), no);
        assertEquals("A", one("SELECT Status FROM purchasingsummary WHERE PurchasingNo = ?", no));
        // 5 × 10 for the plain line plus 7 × 18 for the designated one gives 176.
        assertEquals(5 * 10 + 7 * 18.0, number("SELECT SUM(Amount) FROM purchasing WHERE PurchasingNo = ?", no));
        assertEquals(18.0, number("SELECT Cost FROM item WHERE ItemCode = ?", designated));
        assertEquals(1, load(po, "documentNoFilter", no));
    }

    @Test
    public void purchaseOrderRefusesWhatItChecks() throws Exception {
        String supplier = supplier(), a = item(10);
        PurchaseEntry po = TestMain.open(PurchaseEntry.class, "Purchase Order");
        // Cleared before the first click, so the list holds exactly the three refusals below, in
        // the order they are raised.
        Dialogs.messages.clear();
        click(po, "addButton");
        // Pressed before any supplier is chosen, which gives "No Supplier selected".
        click(po, "designatedSupplierButton");
        click(po, "supplierCodeField", supplier);
        click(po, "addDetailButton", a);
        // The line still has no order quantity, so the save is refused.
        click(po, "saveButton");
        // The only line left cannot be removed.
        click(po, "removeDetailButton");
        click(po, "cancelButton");
        assertEquals(List.of("No Supplier selected", "Detail row # 1: Value for Order Quantity cannot be zero",
                "Cannot delete the last remaining detail. You may delete the header instead."), Dialogs.messages);
    }

    @Test
    public void removeItemChangeUnitAndRecalculateWorkOnTheSelectedLine() throws Exception {
        String a = item(10);
        PurchaseEntry po = newPo(supplier());
        // Two lines of the same item, quantity 5 then 7; after the removal below only the
        // quantity-5 line remains.
        line(po, "addDetailButton", a, 5);
        line(po, "addDetailButton", a, 7);
        click(po, "removeDetailButton");
        assertEquals(5.0, ((List<entity.Purchasing>) field(po, "purchasingList")).get(0).getOrderQuantity());
        // The total field follows the remaining line's amount as soon as the other line is
        // removed.
        assertEquals(((List<entity.Purchasing>) field(po, "purchasingList")).get(0).getAmount(), ((javax.swing.JFormattedTextField) field(po, "totalAmountField")).getValue());
        click(po, "changeUnitButton");
        click(po, "recalculateButton");
        click(po, "saveButton");
        String no = ((entity.Purchasingsummary) selected(po)).getPurchasingNo();
        // The stored line is in unit SPBX with order quantity 12 and converted quantity 144, which
        // is 12 times the item's Conversion of 12.
        assertEquals("SPBX 12 144", one("SELECT CONCAT(Unit, ' ', OrderQuantity, ' ', ConvertedQuantity) FROM purchasing WHERE PurchasingNo = ?", no));
    }

    @Test
    public void purchaseOrderLinesFromARequestOrderItsBalance() throws Exception {
        String a = item(10);
        RequestEntry pr = TestMain.open(RequestEntry.class, "Purchase Request");
        click(pr, "addButton");
        // The request is made for one item, 6 pieces, and approved before the order draws on it.
        click(pr, "addDetailButton", a);
        cell(pr, "requestTable", 0, "Quantity", 6.0);
        click(pr, "saveButton");
        click(pr, "approveButton");
        String request = ((entity.Requestsummary) selected(pr)).getRequestNo();
        PurchaseEntry po = newPo(supplier());
        // The request lookup is picked by the item's description, "Part " plus its code, as item()
        // writes it.
        click(po, "addRequestButton", "Part " + a);
        click(po, "saveButton");
        String no = ((entity.Purchasingsummary) selected(po)).getPurchasingNo();
        assertEquals(request + " 6", one("SELECT CONCAT(PrNo, ' ', OrderQuantity) FROM purchasing WHERE PurchasingNo = ?", no));
        // Ordering the request line raises its Delivered by the quantity ordered, 6.
        assertEquals(6.0, number("SELECT Delivered FROM request WHERE RequestNo = ?", request));
        Dialogs.messages.clear();
        // The result is not kept; the delete below still goes through pr, which still has the
        // request selected.
        TestMain.open(RequestEntry.class, "Purchase Request");
        click(pr, "deleteButton");
        // A request that an order draws on cannot be deleted.
        assertEquals("This request has been ordered.", Dialogs.last());
        TestMain.open(PurchaseEntry.class, "Purchase Order");
        click(po, "deleteButton");
        assertEquals("Record deleted.", Dialogs.last());
        // Deleting the order marks it "C" and gives the 6 back to the request's Delivered.
        assertEquals("C", one("SELECT Status FROM purchasingsummary WHERE PurchasingNo = ?", no));
        assertEquals(0.0, number("SELECT Delivered FROM request WHERE RequestNo = ?", request));
        TestMain.open(RequestEntry.class, "Purchase Request");
        click(pr, "deleteButton");
        // With the order gone, the request can now be deleted and is marked "C".
        assertEquals("C", one("SELECT Status FROM requestsummary WHERE RequestNo = ?", request));
    }

    @Test
    public void postedPurchaseOrderIsEditedAndClosed() throws Exception {
        // One line of 10 pieces, posted by its save.
        PurchaseEntry po = postedPo(supplier(), item(10));
        String no = ((entity.Purchasingsummary) selected(po)).getPurchasingNo();
        click(po, "editButton");
        cell(po, "purchasingTable", 0, "Order Qty", 8.0);
        click(po, "saveButton");
        assertEquals(8.0, number("SELECT OrderQuantity FROM purchasing WHERE PurchasingNo = ?", no));
        // An edited posted order still has an ApprovedDate.
        assertTrue(one("SELECT ApprovedDate FROM purchasingsummary WHERE PurchasingNo = ?", no) != null);
        click(po, "closedButton");
        assertEquals(no + " has been closed.", Dialogs.last());
        // Closing sets the status to "D" and reports the order number.
        assertEquals("D", one("SELECT Status FROM purchasingsummary WHERE PurchasingNo = ?", no));
    }

    @Test
    public void postedPurchaseOrderIsPrintedAndMailedToTheSupplier() throws Exception {
        PurchaseEntry po = postedPo(supplier(), item(10));
        click(po, "printButton");
        closeViewer("PurchaseOrder");
        // An SMTP server inside the JVM on port 3104 that accepts the account set through
        // settings(), so the mail goes nowhere else.
        GreenMail smtp = new GreenMail(new ServerSetup(3104, "localhost", ServerSetup.PROTOCOL_SMTP));
        smtp.setUser("orders@sp.test", "secret");
        smtp.start();
        try {
            // Points the company mail account at the local server before the send button reads it.
            settings("localhost", 3104, "orders@sp.test", "secret");
            click(po, "sendToEmailButton");
            // Waits up to 5000 ms for exactly one message.
            assertTrue(smtp.waitForIncomingEmail(5000, 1));
            MimeMessage mail = smtp.getReceivedMessages()[0];
            // The recipient is the Email that supplier() wrote for the supplier.
            assertEquals("sales@sp.test", mail.getAllRecipients()[0].toString());
            // Body part 1, the second part, carries the order as a PDF attachment.
            assertEquals("PurchaseOrder.pdf", ((MimeMultipart) mail.getContent()).getBodyPart(1).getFileName());
        } finally {
            // Runs even when an assertion fails, so no later test inherits the mail account, and
            // the server's port is freed.
            settings(null, null, null, null);
            smtp.stop();
        }
    }

    @Test
    public void doubleClickOnALinePriceOpensItsPurchasePrices() throws Exception {
        String a = item(10);
        PurchaseEntry po = postedPo(supplier(), a);
        JTable table = field(po, "purchasingTable");
        // One-element array, since the lambda cannot assign a local variable but can fill an array
        // slot.
        PurchasePrices[] shown = new PurchasePrices[1];
        Thread closer = new Thread(() -> {
            // Polls up to 100 times at 50 ms, about five seconds, and stops as soon as a dialog is
            // found.
            for (int i = 0; i < 100 && shown[0] == null; i++) {
                for (java.awt.Window w : java.awt.Window.getWindows()) {
                    // A showing BaseDialog whose first content component is a PurchasePrices panel
                    // is the window the double click opened.
                    if (w instanceof BaseDialog && w.isShowing() && ((BaseDialog) w).getContentPane().getComponentCount() > 0
                            && ((BaseDialog) w).getContentPane().getComponent(0) instanceof PurchasePrices) {
                        shown[0] = (PurchasePrices) ((BaseDialog) w).getContentPane().getComponent(0);
                        // The panel is kept for the checks, and the dialog is disposed on the
                        // event thread.
                        javax.swing.SwingUtilities.invokeLater(w::dispose);
                    }
                }
                // Runs on its own thread rather than the event thread handling the click, so it
                // can find and close the dialog while that click is still being dispatched.
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
            }
        });
        closer.start();
        TestMain.edt(() -> {
            // Selects row 0, column 7 first, then sends a MOUSE_CLICKED event with click count 2
            // inside that cell, 2 pixels from its corner.
            table.changeSelection(0, 7, false, false);
            java.awt.Rectangle r = table.getCellRect(0, 7, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false));
        });
        // Waits at most 5000 ms; if no dialog appeared, shown[0] is null and the next line fails.
        closer.join(5000);
        // The prices screen opens on tab index 3 for the clicked line's item.
        assertEquals(3, ((javax.swing.JTabbedPane) field(shown[0], "tabbedPane")).getSelectedIndex());
        assertTrue(((javax.swing.JLabel) field(shown[0], "itemLabel")).getText().startsWith(a));
    }

    @Test
    public void receivingAgainstPostedPoLinesRaisesTheirReceivedQuantityAndTheStock() throws Exception {
        String supplier = supplier(), a = item(10), b = item(20);
        PurchaseEntry po = postedPo(supplier, a, b);
        String no = ((entity.Purchasingsummary) selected(po)).getPurchasingNo();
        // One receiving line per open order line; each starts at that line's open balance of 10.
        ReceivingEntry rr = newReceiving(supplier, a, b);
        // Only the first line is changed, to 4; the second keeps 10.
        cell(rr, "receivingTable", 0, "Quantity", 4.0);
        click(rr, "saveButton");
        String receipt = ((entity.Receivingsummary) selected(rr)).getReceivingNo();
        assertTrue(receipt.startsWith("RR"), receipt);
        // Saving already raises the order lines' ReceivedQuantity: 4 + 10 = 14.
        assertEquals(4 + 10.0, number("SELECT SUM(ReceivedQuantity) FROM purchasing WHERE PurchasingNo = ?", no));
        // Stock at site MAIN does not move until the receipt is approved.
        assertEquals(0.0, Inventory.getAvailableQuantity(a, "MAIN", em));
        click(rr, "approveButton");
        assertEquals("A", one("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", receipt));
        assertEquals(4.0, Inventory.getAvailableQuantity(a, "MAIN", em));
        assertEquals(10.0, Inventory.getAvailableQuantity(b, "MAIN", em));
        click(rr, "printButton");
        closeViewer("ReceivingReport");
        assertEquals(1, load(rr, "searchFilter", receipt));
        TestMain.open(PurchaseEntry.class, "Purchase Order");
        click(po, "deleteButton");
        // An order with received lines cannot be deleted.
        assertEquals("This PO has been received.", Dialogs.last());
        // A fresh order for the same supplier, used only to read what a new line of item a shows.
        click(newPo(supplier), "addDetailButton", a);
        entity.Purchasing line = ((List<entity.Purchasing>) field(po, "purchasingList")).get(0);
        click(po, "cancelButton");
        // The new line shows 4 in stock (the approved receipt) and 6 pending, 10 ordered less 4
        // received.
        assertEquals("4.0 6.0", line.getStockQty() + " " + line.getPendingQty());
    }

    @Test
    public void receivingRefusesALineOfQuantityZeroAndItsDeleteGivesThePoLineBack() throws Exception {
        String supplier = supplier(), a = item(10);
        PurchaseEntry po = postedPo(supplier, a);
        String no = ((entity.Purchasingsummary) selected(po)).getPurchasingNo();
        ReceivingEntry rr = newReceiving(supplier, a);
        // Typing 0 over the default quantity of 10 makes the save refuse the line.
        cell(rr, "receivingTable", 0, "Quantity", 0.0);
        Dialogs.messages.clear();
        click(rr, "saveButton");
        assertEquals("Detail row # 1: Value for Quantity cannot be zero", Dialogs.last());
        cell(rr, "receivingTable", 0, "Quantity", 10.0);
        click(rr, "saveButton");
        click(rr, "approveButton");
        assertEquals(10.0, Inventory.getAvailableQuantity(a, "MAIN", em));
        // Deleting an approved receipt takes the 10 off stock and off the order line's
        // ReceivedQuantity again.
        click(rr, "deleteButton");
        assertEquals(0.0, number("SELECT ReceivedQuantity FROM purchasing WHERE PurchasingNo = ?", no));
        assertEquals(0.0, Inventory.getAvailableQuantity(a, "MAIN", em));
    }

    @Test
    public void purchaseReturnOfTwoReceivedLinesRaisesTheirReturnQuantity() throws Exception {
        String supplier = supplier(), a = item(10), b = item(20);
        // Both items are received 10 pieces each, so each has 10 in stock before the return.
        String receipt = received(supplier, a, b);
        ReceivingReturnEntry rz = newReturn(supplier);
        for (String item : new String[]{a, b}) {
            // Each receiving line is picked in the lookup by its ReceivingID, passed as text
            // because Dialogs.pick matches what a row shows.
            click(rz, "addReceivingButton", String.valueOf(one("SELECT ReceivingID FROM receiving WHERE ReceivingNo = ? AND ItemCode = ?", receipt, item)));
        }
        cell(rz, "returnTable", 0, "Quantity", 3.0);
        cell(rz, "returnTable", 1, "Quantity", 4.0);
        click(rz, "saveButton");
        String no = ((entity.Receivingreturn) selected(rz)).getReturnNo();
        assertTrue(no.startsWith("RS"), no);
        click(rz, "approveButton");
        assertEquals("A", one("SELECT Status FROM receivingreturn WHERE ReturnNo = ?", no));
        // The receiving line of item a records the 3 returned against it.
        assertEquals(3.0, number("SELECT ReturnQuantity FROM receiving WHERE ReceivingNo = ? AND ItemCode = ?", receipt, a));
        // Approval takes the returns off stock: 10 − 3 = 7 and 10 − 4 = 6.
        assertEquals(7.0, Inventory.getAvailableQuantity(a, "MAIN", em));
        assertEquals(6.0, Inventory.getAvailableQuantity(b, "MAIN", em));
        click(rz, "printButton");
        closeViewer("PurchaseReturns");
        assertEquals(1, load(rz, "searchFilter", no));
    }

    @Test
    public void aReturnOfReceivedItemsPrintsThePriceAndAmountThatTheScreenShows() throws Exception {
        String supplier = supplier(), receipt = received(supplier, item(10));
        ReceivingReturnEntry rz = newReturn(supplier);
        click(rz, "addReceivingButton", String.valueOf(one("SELECT ReceivingID FROM receiving WHERE ReceivingNo = ?", receipt)));
        cell(rz, "returnTable", 0, "Quantity", 3.0);
        click(rz, "saveButton");
        click(rz, "approveButton");
        JTable lines = field(rz, "returnTable");
        // Same pattern as the report uses, for example 1234.5 gives "1,234.50", so the screen's
        // numbers can be compared with the printed text.
        java.text.DecimalFormat money = new java.text.DecimalFormat("#,##0.00");
        // The column is found by its header, "RR Net", not by position.
        String net = money.format(lines.getValueAt(0, lines.getColumnModel().getColumnIndex("RR Net")));
        String amount = money.format(((entity.Receivingreturn) selected(rz)).getAmount());
        click(rz, "printButton");
        // The expected texts wrap each value in line breaks, so a value only matches as a whole
        // line and never inside a longer number.
        form.report.ReportScreensTest.printed("PurchaseReturns", "\n" + net + "\n", "\n" + amount + "\nTotal\n" + amount + "\n");
    }

    @Test
    public void purchaseReturnOfAnItemRefusesMoreThanItsStockAndItsDeleteGivesItBack() throws Exception {
        String supplier = supplier(), a = item(10);
        // A price-list row at 10 links item a to the supplier, for the item lookup of the return
        // screen.
        TestDb.exec(em, "INSERT INTO itemsupplier (ItemCode, SupplierCode, Price, Discount, PackagingQuantity, PriceDate, CreatedID, CreatedDate) VALUES (?, ?, 10, '', 1, NOW(), 'admin', NOW())", a, supplier);
        received(supplier, a);
        ReceivingReturnEntry rz = newReturn(supplier);
        // Here the line is added by item instead of by receiving line.
        click(rz, "addItemButton", a);
        // 11 is one more than the 10 received.
        cell(rz, "returnTable", 0, "Quantity", 11.0);
        click(rz, "saveButton");
        Dialogs.messages.clear();
        click(rz, "approveButton");
        // The approval is refused, and the message names the item by its description.
        assertEquals("Not enough received quantity to return " + one("SELECT ItemDesc FROM item WHERE ItemCode = ?", a) + ".", Dialogs.last());
        click(rz, "editButton");
        cell(rz, "returnTable", 0, "Quantity", 10.0);
        click(rz, "saveButton");
        click(rz, "approveButton");
        assertEquals(0.0, Inventory.getAvailableQuantity(a, "MAIN", em));
        click(rz, "deleteButton");
        // Deleting the approved return puts the 10 back into stock.
        assertEquals(10.0, Inventory.getAvailableQuantity(a, "MAIN", em));
    }

    /** The Purchase Order screen in a new order for the supplier. */
    private static PurchaseEntry newPo(String supplier) throws Exception {
        PurchaseEntry po = TestMain.open(PurchaseEntry.class, "Purchase Order");
        click(po, "addButton");
        // The supplier lookup picks the row showing the new supplier's code.
        click(po, "supplierCodeField", supplier);
        return po;
    }

    /** Adds a line for the item through the button's lookup and types its order quantity. */
    private static void line(PurchaseEntry po, String button, String item, double quantity) throws Exception {
        click(po, button, item);
        // The item just added is the last element of purchasingList, so its row is size − 1; with
        // one line already present the new one is row 1.
        cell(po, "purchasingTable", ((List<?>) field(po, "purchasingList")).size() - 1, "Order Qty", quantity);
    }

    /** A posted purchase order of 10 pieces of each item, left selected on its screen. */
    private static PurchaseEntry postedPo(String supplier, String... items) throws Exception {
        PurchaseEntry po = newPo(supplier);
        for (String item : items) {
            // Every line is 10, which the receiving and return checks take as the ordered
            // quantity.
            line(po, "addDetailButton", item, 10);
        }
        click(po, "saveButton");
        return po;
    }

    /** The Receiving screen in a new report for the supplier with one line per open PO line of the items. */
    private static ReceivingEntry newReceiving(String supplier, String... items) throws Exception {
        ReceivingEntry rr = TestMain.open(ReceivingEntry.class, "Receiving");
        click(rr, "addButton");
        click(rr, "supplierCodeField", supplier);
        for (String item : items) {
            // One click per item, each picking the open order line whose row shows the item's
            // description.
            click(rr, "addDetailButton", "Part " + item);
        }
        return rr;
    }

    /** A posted receiving report of 10 pieces of each item, ordered from the supplier; returns its number. */
    private static String received(String supplier, String... items) throws Exception {
        // The posted order gives the open lines that the receipt's lookups list.
        postedPo(supplier, items);
        ReceivingEntry rr = newReceiving(supplier, items);
        click(rr, "saveButton");
        // Only approval puts the 10 pieces into stock at site MAIN.
        click(rr, "approveButton");
        return ((entity.Receivingsummary) selected(rr)).getReceivingNo();
    }

    /** The Purchase Returns screen, opened from its menu item, in a new return to the supplier. */
    private static ReceivingReturnEntry newReturn(String supplier) throws Exception {
        // Menu index 2 is searched for the item labelled "Purchase Returns"; if none is found, the
        // method reference on null throws NullPointerException before anything is clicked.
        TestMain.edt(menuItem(TestMain.get().getJMenuBar().getMenu(2), "Purchase Returns")::doClick);
        // TestMain.open is then given the same title to return the screen the menu click showed.
        ReceivingReturnEntry rz = TestMain.open(ReceivingReturnEntry.class, "Purchase Returns");
        click(rz, "addButton");
        click(rz, "supplierCodeField", supplier);
        return rz;
    }

    /** A new supplier of the ADMIN access group, with an e-mail address. */
    private static String supplier() throws Exception {
        // For example, with RUN "ABC" and the counter at 3 the code is "SPABC-S3".
        String code = "SP" + RUN + "-S" + next.incrementAndGet();
        // Email is set here because the mail test checks it as the recipient.
        TestDb.exec(em, "INSERT INTO supplier (SupplierCode, SupplierName, ContactPerson, Position, SupplierRemarks, Status, TermCode, AreaCode, Email, VatType, CreatedID, CreatedDate)"
                + " VALUES (?, ?, 'Ann', '', '', 'A', 'COD', '01', 'sales@sp.test', 'N', 'admin', NOW())", code, "Supplier " + code);
        TestDb.exec(em, "INSERT INTO supplierusergroup (GroupCode, SupplierCode, CreatedID, CreatedDate) VALUES ('ADMIN', ?, 'admin', NOW())", code);
        return code;
    }

    /** A new item sold by the piece and bought by the box of 12, at the given cost. */
    private static String item(double cost) throws Exception {
        // Same scheme as supplier() with "-I", drawing on the same counter.
        String code = "SP" + RUN + "-I" + next.incrementAndGet();
        // Conversion 12 with buy unit SPBX and use unit SPPC; the description "Part " plus code is
        // what the lookups are picked by, and cost is what order lines are priced from.
        TestDb.exec(em, "INSERT INTO item (ItemCode, ItemDesc, Conversion, Cost, Direct1, Percentage1, Percentage2, Percentage3, Percentage4, Status, BrandCode, BuyUnit, UseUnit,"
                + " Currency1, Currency2, ItemGroupCode, ItemsubCode, SiteCode, CreatedID, CreatedDate) VALUES (?, ?, 12, ?, 0, 0, 0, 0, 0, 'A', '', 'SPBX', 'SPPC', '', '', 'SPG', '', 'MAIN', 'admin', NOW())",
                code, "Part " + code, cost);
        return code;
    }

    /** The menu item whose label ends with the text. */
    private static JMenuItem menuItem(JMenu menu, String label) {
        // Searches submenus depth first and returns the first item whose text ends with the label,
        // or null if none does.
        for (java.awt.Component c : menu.getMenuComponents()) {
            JMenuItem item = c instanceof JMenu ? menuItem((JMenu) c, label)
                    : c instanceof JMenuItem && ((JMenuItem) c).getText().endsWith(label) ? (JMenuItem) c : null;
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /** Points the company's mail account at a server (null clears it), as Company Settings stores it. */
    private static void settings(String host, Integer port, String email, String password) {
        // A separate EntityManager with its own transaction; the commit writes the values to the
        // database before the send button runs.
        EntityManager manager = TestDb.em();
        manager.getTransaction().begin();
        // The one Settings row is looked up by the key true.
        Settings settings = manager.find(Settings.class, true);
        settings.setHost(host);
        settings.setPort(port);
        settings.setEmail(email);
        settings.setPassword(password);
        manager.getTransaction().commit();
    }

    /** Closes the report viewer the program opened for the template. */
    private static void closeViewer(String template) throws Exception {
        // Takes the first showing frame whose title equals the template name exactly; the
        // assertion reports the template when none is found.
        java.awt.Frame viewer = java.util.Arrays.stream(java.awt.Frame.getFrames()).filter(f -> f.isShowing() && template.equals(f.getTitle())).findFirst().orElse(null);
        assertTrue(viewer != null, template);
        TestMain.edt(viewer::dispose);
    }

    /** Loads the screen's list with the search text, as its Load button does, and gives the number of records listed. */
    private static int load(BaseForm screen, String filter, String text) throws Exception {
        javax.swing.JTextField field = field(screen, filter);
        // Field text changes run on the event thread, like every other change to a screen here.
        TestMain.edt(() -> field.setText(text));
        click(screen, "filterButton");
        // The filter is emptied after loading so it does not restrict the screen's next load.
        TestMain.edt(() -> field.setText(""));
        // The count is read after filtering, from the list the Load button fills.
        return ((List<?>) field(screen, "baseList")).size();
    }

    /**
     * Throws NullPointerException if the query finds no row or a NULL, for example a SUM over no
     * rows.
     */
    private static double number(String sql, Object... values) throws Exception {
        return ((Number) one(sql, values)).doubleValue();
    }

    /** The first column of the first row the query gives, read from the database itself. */
    private static Object one(String sql, Object... values) throws Exception {
        // The EntityManager's own JDBC connection, so uncommitted work in its session is visible
        // too.
        Connection conn = em.unwrap(Connection.class);
        try (PreparedStatement stmt = conn.prepareStatement(sql)) {
            // JDBC parameters count from 1, hence i + 1.
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            ResultSet rs = stmt.executeQuery();
            // No row gives null; closing the statement also closes its result set.
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    /**
     * Walks up the class chain, so fields declared in a superclass such as BaseForm are found from
     * any screen; a name found nowhere ends in IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object screen, String name) throws Exception {
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                // The caller's variable type decides T; a mismatch only fails as a
                // ClassCastException where the value is assigned.
                return (T) field.get(screen);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** The record selected in the screen's list. */
    @SuppressWarnings("unchecked")
    private static <T> T selected(BaseForm screen) throws Exception {
        JTable table = field(screen, "baseTable");
        // The view row is converted to a model index, so a sorted table still maps to the right
        // list element; with nothing selected the lookup fails with an exception instead of
        // returning null.
        return (T) ((List<?>) field(screen, "baseList")).get(table.convertRowIndexToModel(table.getSelectedRow()));
    }

    /** Clicks a button or lookup of the screen as a user does; a lookup dialog it opens picks the row showing pick. */
    private static void click(Object screen, String button, String pick) throws Exception {
        // Set before the click because a lookup opened by the click reads it; every click
        // overwrites it, so an old pick never carries over.
        Dialogs.pick = pick;
        Object target = field(screen, button);
        // A BaseLookup is clicked through its own doClick, anything else as an AbstractButton,
        // both on the event thread.
        TestMain.edt(target instanceof BaseLookup ? ((BaseLookup) target)::doClick : ((AbstractButton) target)::doClick);
    }

    private static void click(Object screen, String button) throws Exception {
        // Clears the pick to null for clicks that open no lookup.
        click(screen, button, null);
    }

    /** Types a value into a cell of a table of the screen. */
    private static void cell(Object screen, String table, int row, String column, Object value) throws Exception {
        JTable t = field(screen, table);
        // The column is looked up by its identifier, and the value is set through the table on the
        // event thread, as typing it would.
        TestMain.edt(() -> t.setValueAt(value, row, t.getColumnModel().getColumnIndex(column)));
    }
}
