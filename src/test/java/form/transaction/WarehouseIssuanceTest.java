/*
 * Tests the Warehouse Issuance screen by driving it as a user would. The issue helper adds an
 * issuance at a given site with two item lines and saves it. Each test then goes on from the
 * returned screen to post, print, edit, delete or cancel. TransferEntryTest also calls issue to
 * draw stock at a transfer's receiving side.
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
import entity.Withdrawalsummary;
import form.TestMain;
import javax.swing.JTable;
import org.junit.jupiter.api.Test;

public class WarehouseIssuanceTest {

    /** Add at the site, two lines through the item-per-site lookup with their Quantity, Save. */
    static WarehouseIssuance issue(String site, String first, double firstQty, String second, double secondQty) throws Exception {
        WarehouseIssuance screen = TestMain.open(WarehouseIssuance.class, "Warehouse Issuance");
        click(screen, "addButton");
        click(screen, "siteCodeField", site);
        click(screen, "addItemButton", first);
        click(screen, "addItemButton", second);
        JTable lines = field(screen, "withdrawalTable");
        // Rows 0 and 1 follow the order the items were added, and column 2 takes each quantity.
        TestMain.edt(() -> {
            lines.setValueAt(firstQty, 0, 2);
            lines.setValueAt(secondQty, 1, 2);
        });
        // Cleared right before Save, so the messages callers assert come from this Save only.
        Dialogs.messages.clear();
        click(screen, "saveButton");
        return screen;
    }

    @Test
    public void anIssuanceOfTwoLinesTakesTheStockOutOfItsSite() throws Exception {
        String bolt = Stock.item(A, 10), nut = Stock.item(A, 6);
        WarehouseIssuance screen = issue(A, bolt, 4.0, nut, 6.0);
        String no = ((Withdrawalsummary) Stock.selected(screen)).getWithdrawalNo();
        assertEquals("[]", Dialogs.messages.toString());
        // Save takes the stock out at once: 10 - 4 = 6 for bolt and 6 - 6 = 0 for nut.
        has(bolt, 6, 0);
        has(nut, 0, 0);

        click(screen, "postButton");
        assertEquals(no + " has been posted.", Dialogs.last());
        // Posting leaves the figures exactly as Save set them.
        has(bolt, 6, 0);
        Withdrawalsummary out = TestDb.em().find(Withdrawalsummary.class, no);
        click(screen, "printButton");
        // Print must open a viewer named DeliveryReceipt3; closeViewer returns true only if it
        // found one.
        assertTrue(Stock.closeViewer("DeliveryReceipt3"));
        // Expects type WI, its status, the site A and 2 lines, one per item added.
        assertEquals("WI A " + A + " 2", out.getTypeCode().getTypeCode() + " " + out.getStatus() + " " + out.getSiteCode().getSiteCode() + " " + out.getWithdrawalList().size());
    }

    @Test
    public void anIssuanceBeyondTheStockOfItsSiteIsRefused() throws Exception {
        String bolt = Stock.item(A, 3), nut = Stock.item(A, 2);
        WarehouseIssuance screen = issue(A, bolt, 2.0, nut, 3.0);
        // nut has 2 and 3 are asked, so the refusal names the nut code with 2 - 3 = -1.0; bolt's 2
        // of 3 fits.
        assertEquals("Not enough available quantity for " + nut + " (-1.0 items).", Dialogs.last());
        click(screen, "cancelButton");
        // bolt still has its 3 after Cancel, so nothing from the refused Save was kept.
        has(bolt, 3, 0);
    }

    @Test
    public void aPostedIssuanceLoadedByItsNumberFollowsAnEditAndGivesTheStockBackWhenDeleted() throws Exception {
        String bolt = Stock.item(A, 10), nut = Stock.item(A, 6);
        WarehouseIssuance screen = issue(A, bolt, 4.0, nut, 6.0);
        String no = ((Withdrawalsummary) Stock.selected(screen)).getWithdrawalNo();
        click(screen, "postButton");
        // Unlike the transfer load, this passes the site as the last argument.
        Stock.load(screen, no, A);
        assertEquals(no, ((Withdrawalsummary) Stock.selected(screen)).getWithdrawalNo());
        click(screen, "editButton");
        JTable lines = field(screen, "withdrawalTable");
        TestMain.edt(() -> {
            // Row 0 (bolt) rises to 7, and row 1 (nut) is selected for deletion.
            lines.setValueAt(7.0, 0, 2);
            lines.setRowSelectionInterval(1, 1);
        });
        click(screen, "deleteDetailButton");
        Dialogs.messages.clear();
        click(screen, "saveButton");
        assertEquals("[]", Dialogs.messages.toString());
        // bolt becomes 10 - 7 = 3, and the deleted nut line gives back all 6.
        has(bolt, 3, 0);
        has(nut, 6, 0);

        click(screen, "deleteButton");
        assertEquals("Record deleted.", Dialogs.last());
        // Deleting the issuance returns bolt to its full 10.
        has(bolt, 10, 0);
    }
}
