/*
 * Checks Inventory.getAvailableQuantity against receiving rows written straight into the database.
 * It sets up one item with its own unit and group, then four receiving reports that differ in
 * status, site and quantities. The expected totals show which rows count and how returned and
 * issued quantities reduce them.
 */
package common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.persistence.EntityManager;
import org.junit.jupiter.api.Test;

public class InventoryTest {

    @Test
    public void availableQuantityIsWhatPostedReceivingsLeave() throws Exception {
        EntityManager em = TestDb.em();
        // The millisecond clock modulo 100000 gives a suffix of up to five digits. The unit,
        // group, item and report codes of this run then differ from rows left by earlier runs,
        // which nothing here deletes.
        String run = Long.toString(System.currentTimeMillis() % 100000);
        TestDb.exec(em, "INSERT INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc, Status, CreatedID, CreatedDate) VALUES (?, 'pc', 'A', 'admin', NOW())", "PC" + run);
        TestDb.exec(em, "INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES (?, 'Inventory test', 2, 'A', 'admin', NOW())", "G" + run);
        TestDb.exec(em, "INSERT INTO item (ItemCode, ItemDesc, Conversion, Direct1, Percentage1, Percentage2, Percentage3, Percentage4, Status, BrandCode, BuyUnit, UseUnit, Currency1, Currency2, ItemGroupCode, ItemsubCode, SiteCode, CreatedID, CreatedDate)"
                + " VALUES (?, 'Bolt', 1, 0, 0, 0, 0, 0, 'A', '', ?, ?, '', '', ?, '', 'MAIN', 'admin', NOW())", "I" + run, "PC" + run, "PC" + run, "G" + run);
        // RR-1 counts 10 - 2 - 3 = 5 and RR-2 adds 5, giving the MAIN total of 10.
        receive(em, run, "RR-1", 'A', "MAIN", 10, 2, 3);
        receive(em, run, "RR-2", 'A', "MAIN", 5, 0, 0);
        // Status 'N' keeps these 100 out of every total.
        receive(em, run, "RR-3", 'N', "MAIN", 100, 0, 0);
        receive(em, run, "RR-4", 'A', "WH2", 7, 0, 0);

        assertEquals(10.0, Inventory.getAvailableQuantity("I" + run, "MAIN", em));
        assertEquals(7.0, Inventory.getAvailableQuantity("I" + run, "WH2", em));
        // A null site sums all sites: 10 + 7 = 17.
        assertEquals(17.0, Inventory.getAvailableQuantity("I" + run, null, em));
        // An item code with no receiving rows yields 0.0, not null.
        assertEquals(0.0, Inventory.getAvailableQuantity("none" + run, "MAIN", em));
    }

    /**
     * Writes a header holding the status and site, and one line for the item in its unit with
     * received and converted quantity both set to quantity.
     */
    private void receive(EntityManager em, String run, String no, char status, String site, double quantity, double returned, double issued) throws Exception {
        TestDb.exec(em, "INSERT INTO receivingsummary (ReceivingNo, Status, SiteCode, CreatedID, CreatedDate) VALUES (?, ?, ?, 'admin', NOW())", no + run, String.valueOf(status), site);
        TestDb.exec(em, "INSERT INTO receiving (ReceivingNo, ItemCode, ReceivingSite, ReceivingUnit, ReceivedQuantity, ConvertedQuantity, ReturnQuantity, IssuedQuantity,"
                + " Amount, BinNo, Direct1, PaidAmount, Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Percentage6, Percentage7, Price, CreatedID, CreatedDate)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, 0, '', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 'admin', NOW())", no + run, "I" + run, site, "PC" + run, quantity, quantity, returned, issued);
    }
}
