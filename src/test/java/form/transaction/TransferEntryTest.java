/*
 * Drives the Stock Transfer screen through its buttons and table, then checks stock figures,
 * dialog messages, stored records and the printed PDF. The transfer helper adds a two-line
 * transfer with A as From and B as To, then saves it. Each test goes on from the screen it
 * returns, to approve, filter, edit, delete or print. Stock is checked with has: its first figure
 * drops by the sent quantity on Save, and its second rises by it only on approval.
 */
package form.transaction;

import static form.transaction.Stock.A;
import static form.transaction.Stock.B;
import static form.transaction.Stock.click;
import static form.transaction.Stock.field;
import static form.transaction.Stock.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import common.Dialogs;
import common.TestDb;
import entity.Receivingsummary;
import entity.Withdrawalsummary;
import form.TestMain;
import javax.persistence.EntityManager;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import org.junit.jupiter.api.Test;

public class TransferEntryTest {

    /** Add, From and To sites, two items through Add Item with their Transfer Qty, Save. */
    static TransferEntry transfer(String first, double firstQty, String second, double secondQty) throws Exception {
        TransferEntry screen = TestMain.open(TransferEntry.class, "Stock Transfer");
        click(screen, "addButton");
        click(screen, "siteCode1Field", A);
        click(screen, "siteCodeField2", B);
        click(screen, "addItemButton", first);
        click(screen, "addItemButton", second);
        JTable lines = field(screen, "withdrawalTable");
        // Rows follow the order the items were added, so row 0 is the first item and row 1 the
        // second. Column 2 takes the quantity. Both edits run on the event thread.
        TestMain.edt(() -> {
            lines.setValueAt(firstQty, 0, 2);
            lines.setValueAt(secondQty, 1, 2);
        });
        // Cleared only here, so messages raised while opening and filling the screen are not
        // counted against this Save.
        Dialogs.messages.clear();
        click(screen, "saveButton");
        // The screen is returned whether Save went through or was refused; callers tell which from
        // Dialogs.
        return screen;
    }

    @Test
    public void aTransferOfTwoLinesTakesTheStockOutOnSaveAndBringsItInOnApproval() throws Exception {
        // nut is created with two starting figures, 6 and 1, so its receiving side is not empty
        // before the transfer.
        String bolt = Stock.item(A, 10), nut = Stock.item(A, 6, B, 1);
        TransferEntry screen = transfer(bolt, 4.0, nut, 5.0);
        // The same number keys both the Receivingsummary and the Withdrawalsummary fetched further
        // down.
        String no = ((Receivingsummary) Stock.selected(screen)).getReceivingNo();
        assertEquals("[]", Dialogs.messages.toString());
        // Save alone takes the stock out: 10 - 4 = 6 for bolt, while the second figure stays 0
        // until approval.
        has(bolt, 6, 0);
        has(nut, 1, 1);

        // Approval moves only the second figures: bolt 0 + 4 = 4 and nut 1 + 5 = 6, with the first
        // figures unchanged.
        click(screen, "approveButton");
        assertEquals(no + " has been approved.", Dialogs.last());
        has(bolt, 6, 4);
        has(nut, 1, 6);
        EntityManager em = TestDb.em();
        Receivingsummary in = em.find(Receivingsummary.class, no);
        Withdrawalsummary out = em.find(Withdrawalsummary.class, no);
        // Both records carry type TRANS. The receiving record sits at B with A as its supplier,
        // and the withdrawal sits at A with B as its customer, so the two codes swap between the
        // site and partner fields.
        assertEquals("TRANS A " + B + " " + A + " | TRANS A " + A + " " + B, in.getTypeCode().getTypeCode() + " " + in.getStatus() + " " + in.getSiteCode().getSiteCode() + " "
                + in.getSupplierCode().getSupplierCode() + " | " + out.getTypeCode().getTypeCode() + " " + out.getStatus() + " " + out.getSiteCode().getSiteCode() + " " + out.getCustomerCode().getCustomerCode());

        // Load narrows the list by sender, receiver and status
        click(screen, "site1Filter", A);
        click(screen, "site2Filter", B);
        TestMain.edt(() -> ((javax.swing.JComboBox<?>) field(screen, "statusFilter")).setSelectedItem("Approved"));
        // The row shows only while the sender, receiver and Approved filters set above all match
        // the transfer.
        Stock.load(screen, no, null);
        JTable list = field(screen, "summaryTable");
        assertEquals(1, list.getRowCount());
        // Changing only the sender to B and filtering again must empty the list, because this
        // transfer was sent from A.
        click(screen, "site1Filter", B);
        click(screen, "filterButton");
        assertEquals(0, list.getRowCount());
        // Resets the filters to no sites, All and an empty search, so they do not narrow later
        // loads on this screen.
        TestMain.edt(() -> {
            ((lookup.BaseLookup) field(screen, "site1Filter")).setEntity(null);
            ((lookup.BaseLookup) field(screen, "site2Filter")).setEntity(null);
            ((javax.swing.JComboBox<?>) field(screen, "statusFilter")).setSelectedItem("All");
            ((javax.swing.JTextField) field(screen, "searchFilter")).setText("");
        });
    }

    @Test
    public void aTransferBeyondTheStockOfTheSendingSiteIsRefusedAndGoesThroughOnceCut() throws Exception {
        String bolt = Stock.item(A, 3), nut = Stock.item(A, 2);
        TransferEntry screen = transfer(bolt, 3.0, nut, 5.0);
        // nut has 2 and 5 are asked, so 2 - 5 = -3 is the figure in the refusal; bolt's 3 of 3
        // fits.
        assertEquals("Not enough available quantity for #2 (-3.0 items).", Dialogs.last());
        click(screen, "cancelButton");
        // After Cancel, nut still shows 2 and 0, so the refused Save moved nothing.
        has(nut, 2, 0);
        // Asking exactly the 2 on hand goes through and leaves nut at 0.
        transfer(bolt, 3.0, nut, 2.0);
        assertEquals("[]", Dialogs.messages.toString());
        has(nut, 0, 0);
    }

    @Test
    public void aRefusedTransferStaysInAddAndSavesOnceTheLineIsCut() throws Exception {
        String bolt = Stock.item(A, 3), nut = Stock.item(A, 2);
        TransferEntry screen = transfer(bolt, 3.0, nut, 5.0);
        assertEquals("Not enough available quantity for #2 (-3.0 items).", Dialogs.last());
        JTable lines = field(screen, "withdrawalTable");
        // Only the nut line is cut to the 2 on hand. Save is then pressed again on the same screen
        // without reopening it.
        TestMain.edt(() -> lines.setValueAt(2.0, 1, 2));
        Dialogs.messages.clear();
        click(screen, "saveButton");
        // No messages and a NORMAL form state show that this Save left Add.
        assertEquals("[] NORMAL", Dialogs.messages + " " + screen.getFormState());
        has(bolt, 0, 0);
        has(nut, 0, 0);
    }

    @Test
    public void aLineRemovedBeforeTheFirstSaveIsJustDropped() throws Exception {
        String bolt = Stock.item(A, 3), nut = Stock.item(A, 2);
        // This Save is refused for nut (2 - 5 = -3), so the record is still unsaved when its line
        // is removed.
        TransferEntry screen = transfer(bolt, 3.0, nut, 5.0);
        JTable lines = field(screen, "withdrawalTable");
        TestMain.edt(() -> lines.setRowSelectionInterval(1, 1));
        // Row 1 is the nut line. It has never been saved, so dropping it needs no stock
        // correction.
        click(screen, "deleteDetailButton");
        Dialogs.messages.clear();
        click(screen, "saveButton");
        assertEquals("[]", Dialogs.messages.toString());
        has(bolt, 0, 0);
        // bolt goes out in full (3 - 3 = 0), while nut keeps its 2 untouched.
        has(nut, 2, 0);
    }

    @Test
    public void printByPdfFillsTheTransferTemplateWithItsLines() throws Exception {
        String bolt = Stock.item(A, 10), nut = Stock.item(A, 6);
        TransferEntry screen = transfer(bolt, 4.0, nut, 5.0);
        String no = ((Receivingsummary) Stock.selected(screen)).getReceivingNo();
        java.io.File pdf = new java.io.File(System.getProperty("java.io.tmpdir"), "Transfer.pdf");
        // Removes any PDF left by an earlier run, so the text checked below can only come from
        // this print.
        pdf.delete();
        // The handler ticks the first radio button in the option pane's message array and answers
        // 0.
        Dialogs.answer = pane -> {
            ((JRadioButton) ((Object[]) pane.getMessage())[0]).setSelected(true);
            pane.setValue(0);
        };
        try {
            click(screen, "printButton");
        } finally {
            // Restored in finally, so a print that throws still leaves later dialogs answered
            // plainly with 0.
            Dialogs.answer = pane -> pane.setValue(0);
        }
        // Only page 1 is read. It must show the number, both warehouse names and both item codes.
        String text = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
        for (String shown : new String[]{no, A + " Warehouse", B + " Warehouse", bolt, nut}) {
            assertTrue(text.contains(shown), shown + " not in " + text);
        }
    }

    @Test
    public void anApprovedTransferLoadedByItsNumberFollowsAnEditAndGivesTheStockBackWhenDeleted() throws Exception {
        String bolt = Stock.item(A, 10), nut = Stock.item(A, 6), washer = Stock.item(A, 9);
        TransferEntry screen = transfer(bolt, 4.0, nut, 5.0);
        String no = ((Receivingsummary) Stock.selected(screen)).getReceivingNo();
        click(screen, "approveButton");
        // Reloading by number after approval puts the approved transfer back as the selected
        // record before Edit.
        Stock.load(screen, no, null);
        assertEquals(no, ((Receivingsummary) Stock.selected(screen)).getReceivingNo());

        click(screen, "editButton");
        click(screen, "addItemButton", washer);
        JTable lines = field(screen, "withdrawalTable");
        // After washer is added, the rows are bolt 0, nut 1 and washer 2. bolt drops to 2, washer
        // gets 3, and the nut row is selected for deletion.
        TestMain.edt(() -> {
            lines.setValueAt(2.0, 0, 2);
            lines.setValueAt(3.0, 2, 2);
            lines.setRowSelectionInterval(1, 1);
        });
        click(screen, "deleteDetailButton");
        Dialogs.messages.clear();
        click(screen, "saveButton");
        assertEquals("[]", Dialogs.messages.toString());
        // The edit resettles the stock. bolt is 10 - 2 = 8 with 2 received, nut returns fully to 6
        // and 0, and washer is 9 - 3 = 6 with 3 received.
        has(bolt, 8, 2);
        has(nut, 6, 0);
        has(washer, 6, 3);

        click(screen, "deleteButton");
        assertEquals("Record deleted.", Dialogs.last());
        // Deleting the approved transfer restores the starting 10 and 9 and clears the received
        // figures.
        has(bolt, 10, 0);
        has(washer, 9, 0);
    }

    @Test
    public void aTransferWhoseStockWasIssuedAtTheReceivingSiteCannotBeDeleted() throws Exception {
        String bolt = Stock.item(A, 5), nut = Stock.item(A, 5);
        TransferEntry screen = transfer(bolt, 5.0, nut, 5.0);
        click(screen, "approveButton");
        // The issuance at B draws 2 bolt and 1 nut from what the approval brought there.
        WarehouseIssuanceTest.issue(B, bolt, 2.0, nut, 1.0);
        TestMain.open(TransferEntry.class, "Stock Transfer");
        // Delete is pressed on the first screen and refused because of that issuance.
        click(screen, "deleteButton");
        assertEquals("This item has issuances and cannot be deleted.", Dialogs.last());
        // Nothing is given back. bolt stays at 5 - 5 = 0 sent and 5 - 2 = 3 received; nut stays at
        // 0 and 5 - 1 = 4.
        has(bolt, 0, 3);
        has(nut, 0, 4);
    }
}
