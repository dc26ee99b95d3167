/*
 * Drives the inventory adjustment screen end to end. Each test builds items through Stock, then
 * adds one Stock In line and one Stock Out line with adjust. It checks the counts passed to has,
 * the dialog texts collected in Dialogs and the stored summaries. Together the tests cover saving
 * and posting, a Stock Out larger than the site holds, reloading a posted adjustment by its
 * number, editing and deleting it, and the refused delete once its Stock In was issued.
 */
package form.transaction;

import static form.transaction.Stock.A;
import static form.transaction.Stock.click;
import static form.transaction.Stock.field;
import static form.transaction.Stock.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.Dialogs;
import common.TestDb;
import entity.Receivingsummary;
import entity.Withdrawalsummary;
import form.TestMain;
import javax.persistence.EntityManager;
import javax.swing.JTable;
import org.junit.jupiter.api.Test;

public class AdjustmentEntryTest {

    /** Add at IVA, one Stock In line and one Stock Out line through the item-per-site lookup, Save. */
    private AdjustmentEntry adjust(String in, double inQty, String out, double outQty) throws Exception {
        AdjustmentEntry screen = TestMain.open(AdjustmentEntry.class, "Inventory Adjustment");
        click(screen, "addButton");
        click(screen, "siteCodeField", A);
        click(screen, "addInButton", in);
        click(screen, "addOutButton", out);
        // Column 2 of each table takes the line's quantity, and the cells are set through
        // TestMain.edt so the Swing tables change on the event thread.
        TestMain.edt(() -> {
            ((JTable) field(screen, "receivingTable")).setValueAt(inQty, 0, 2);
            ((JTable) field(screen, "withdrawalTable")).setValueAt(outQty, 0, 2);
        });
        // Cleared here so the tests see only the messages raised by Save.
        Dialogs.messages.clear();
        click(screen, "saveButton");
        return screen;
    }

    @Test
    public void anAdjustmentTakesItsOutLineOnSaveAndAddsItsInLineOncePosted() throws Exception {
        String bolt = Stock.item(A, 2), nut = Stock.item(A, 6);
        AdjustmentEntry screen = adjust(bolt, 5.0, nut, 4.0);
        String no = ((Receivingsummary) Stock.selected(screen)).getReceivingNo();
        assertEquals("[]", Dialogs.messages.toString());
        // Save already takes the 4 out, so the nut drops from 6 to 2, while the bolt stays at 2
        // because the 5 taken in waits for posting.
        has(bolt, 2, 0);
        has(nut, 2, 0);

        click(screen, "postButton");
        assertEquals(no + " has been posted.", Dialogs.last());
        // Posting adds the 5 in (2 + 5 = 7) and leaves the nut where Save put it.
        has(bolt, 7, 0);
        has(nut, 2, 0);
        EntityManager em = TestDb.em();
        Receivingsummary in = em.find(Receivingsummary.class, no);
        Withdrawalsummary out = em.find(Withdrawalsummary.class, no);
        // The receiving and the withdrawal summary share one number, and both are stored as type
        // ADJ, status A, at the adjustment's site.
        assertEquals("ADJ A " + A + " | ADJ A " + A, in.getTypeCode().getTypeCode() + " " + in.getStatus() + " " + in.getSiteCode().getSiteCode()
                + " | " + out.getTypeCode().getTypeCode() + " " + out.getStatus() + " " + out.getSiteCode().getSiteCode());

        click(screen, "printButton");
        assertTrue(Stock.closeViewer("Adjustment"));
    }

    @Test
    public void anAdjustmentTakingOutMoreThanTheSiteHoldsIsRefused() throws Exception {
        String bolt = Stock.item(A, 2), nut = Stock.item(A, 3);
        AdjustmentEntry screen = adjust(bolt, 1.0, nut, 5.0);
        // 3 held minus 5 taken out gives the -2.0 in the refusal, and after Cancel the nut keeps
        // its 3.
        assertEquals("Not enough available quantity for " + nut + " (-2.0 items).", Dialogs.last());
        click(screen, "cancelButton");
        has(nut, 3, 0);
    }

    @Test
    public void aPostedAdjustmentLoadedByItsNumberFollowsAnEditAndGivesTheStockBackWhenDeleted() throws Exception {
        String bolt = Stock.item(A, 2), nut = Stock.item(A, 6);
        AdjustmentEntry screen = adjust(bolt, 5.0, nut, 4.0);
        String no = ((Receivingsummary) Stock.selected(screen)).getReceivingNo();
        click(screen, "postButton");
        Stock.load(screen, no, A);
        assertEquals(no, ((Receivingsummary) Stock.selected(screen)).getReceivingNo());
        click(screen, "editButton");
        TestMain.edt(() -> {
            ((JTable) field(screen, "receivingTable")).setValueAt(3.0, 0, 2);
            ((JTable) field(screen, "withdrawalTable")).setValueAt(6.0, 0, 2);
        });
        Dialogs.messages.clear();
        click(screen, "saveButton");
        assertEquals("[]", Dialogs.messages.toString());
        // The edit replaces the posted effect: bolt 2 + 3 = 5 and nut 6 - 6 = 0.
        has(bolt, 5, 0);
        has(nut, 0, 0);

        click(screen, "deleteButton");
        assertEquals("Record deleted.", Dialogs.last());
        // Deleting undoes both lines, so each item is back at its starting count.
        has(bolt, 2, 0);
        has(nut, 6, 0);
    }

    @Test
    public void anAdjustmentWhoseStockInWasIssuedCannotBeDeleted() throws Exception {
        String bolt = Stock.item(), nut = Stock.item(A, 6);
        AdjustmentEntry screen = adjust(bolt, 5.0, nut, 1.0);
        click(screen, "postButton");
        WarehouseIssuanceTest.issue(A, bolt, 2.0, nut, 1.0);
        TestMain.open(AdjustmentEntry.class, "Inventory Adjustment");
        click(screen, "deleteButton");
        // 2 of the 5 taken in were issued, so the delete is refused and 3 bolts stay.
        assertEquals("This item has issuances and cannot be deleted.", Dialogs.last());
        has(bolt, 3, 0);
    }
}
