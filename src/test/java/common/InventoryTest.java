package common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.persistence.EntityManager;
import org.junit.jupiter.api.Test;

public class InventoryTest {

    @Test
    public void availableQuantityIsWhatPostedReceivingsLeave() throws Exception {
        EntityManager em = TestDb.em();
        TestDb.exec(em, "INSERT INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc, Status, CreatedID, CreatedDate) VALUES ('INVPC', 'pc', 'A', 'admin', NOW())");
        TestDb.exec(em, "INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES ('INVG', 'Inventory test', 2, 'A', 'admin', NOW())");
        TestDb.exec(em, "INSERT INTO item (ItemCode, ItemDesc, Conversion, Direct1, Percentage1, Percentage2, Percentage3, Percentage4, Status, BrandCode, BuyUnit, UseUnit, Currency1, Currency2, ItemGroupCode, ItemsubCode, SiteCode, CreatedID, CreatedDate)"
                + " VALUES ('INV-1', 'Bolt', 1, 0, 0, 0, 0, 0, 'A', '', 'INVPC', 'INVPC', '', '', 'INVG', '', 'MAIN', 'admin', NOW())");
        receive(em, "INVRR-1", 'A', "MAIN", 10, 2, 3);
        receive(em, "INVRR-2", 'A', "MAIN", 5, 0, 0);
        receive(em, "INVRR-3", 'N', "MAIN", 100, 0, 0);
        receive(em, "INVRR-4", 'A', "WH2", 7, 0, 0);

        assertEquals(10.0, Inventory.getAvailableQuantity("INV-1", "MAIN", em));
        assertEquals(7.0, Inventory.getAvailableQuantity("INV-1", "WH2", em));
        assertEquals(0.0, Inventory.getAvailableQuantity("INV-2", "MAIN", em));
    }

    private void receive(EntityManager em, String no, char status, String site, double quantity, double returned, double issued) throws Exception {
        TestDb.exec(em, "INSERT INTO receivingsummary (ReceivingNo, Status, SiteCode, CreatedID, CreatedDate) VALUES (?, ?, ?, 'admin', NOW())", no, String.valueOf(status), site);
        TestDb.exec(em, "INSERT INTO receiving (ReceivingNo, ItemCode, ReceivingSite, ReceivingUnit, ReceivedQuantity, ConvertedQuantity, ReturnQuantity, IssuedQuantity,"
                + " Amount, BinNo, Direct1, PaidAmount, Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Percentage6, Percentage7, Price, CreatedID, CreatedDate)"
                + " VALUES (?, 'INV-1', ?, 'INVPC', ?, ?, ?, ?, 0, '', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 'admin', NOW())", no, site, quantity, quantity, returned, issued);
    }
}
