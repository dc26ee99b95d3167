/*
 * Shows the active purchase orders that still have unreceived quantity of one item, optionally for
 * one supplier, with one row for each purchase order. totalIndex makes loadData sum the pending
 * quantities into the total field. Rows are ordered by date, then by PO number.
 */
package lookup;

import entity.Purchasing;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class PendingPOsDialog extends LookupDialog {
    
    public PendingPOsDialog(Frame parent, String supplierCode, String itemCode, EntityManager entityManager) {
        super(parent, entityManager);
        // Column 3, the pending quantity, is summed into the total shown below the table.
        totalIndex = 3;
        setTitle("Pending PO");
        query.append(" SELECT purchasingsummary.purchasingNo 'P.O. No.'");
        query.append(" , purchasingsummary.purchasingDate 'Date'");
        query.append(" , supplierName 'Supplier' ");
        // Ordered minus received is summed over the PO's lines for the item; for example, lines
        // with 10 ordered and 4 received and with 5 ordered and 0 received give 11.
        query.append(" , SUM(orderQuantity - receivedQuantity) 'Pending Qty'");
        query.append(" , unitofmeasuredesc 'Unit'");
        query.append(" FROM purchasing ");
        query.append(" JOIN purchasingsummary ON purchasingsummary.purchasingNo = purchasing.purchasingNo ");
        query.append(" JOIN item ON item.itemCode = purchasing.itemCode ");
        query.append(" JOIN unitofmeasure ON unitofmeasure.unitofmeasureCode = item.useunit ");
        query.append(" JOIN supplier ON supplier.supplierCode = purchasingsummary.supplierCode ");
        query.append(" WHERE purchasing.itemCode = ? ");
        // The item code is always bound first because its '?' comes first in the text.
        queryParameters.add(String.valueOf(itemCode));
        query.append(" AND purchasingsummary.status = 'A' ");
        if(supplierCode != null){
            query.append(" AND purchasingsummary.supplierCode = ? ");
            queryParameters.add(supplierCode);
        }
        // Grouping by item and PO gives one row for each purchase order.
        query.append(" GROUP BY purchasing.itemCode,purchasing.purchasingNo ");
        query.append(" ORDER BY 2,1");
        entityClass = Purchasing.class;
    }

    @Override
    protected void format() {
        QuantityRenderer quantityRenderer = new QuantityRenderer();
        // Column 1 is the date and column 3 the pending quantity.
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);
    }
    
}
