/*
 * Lists active sales orders that still owe a given item, one row per order with its unserved
 * quantity and the item's use unit, sorted by date and then order number. Optional site and
 * customer codes narrow the rows, while the item condition is always added. Inner joins to item,
 * unit, customer and summary drop lines that lack any of those rows.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class UnservedSOsDialog extends LookupDialog {

    public UnservedSOsDialog(Frame frame, String customerCode, 
            String itemCode, String siteCode, EntityManager entityManager) {
        super(frame, entityManager);
        totalIndex = 3;
        setTitle("Unserved SO");
        
        query.append(" select salesordersummary.salesorderNo 'S.O No.' ");
        query.append(" ,orderDate 'Date' ");
        query.append(" ,customerName 'Customer' ");
        // Only lines with ordered minus received above 0 reach the sum, because of the WHERE
        // clause, so an over-served line cannot cancel another. For example, lines owing 5 and -2
        // give 5.
        query.append(" ,IFNULL(SUM(orderQuantity - receivedQuantity),0) 'Unserved Qty' ");
        query.append(" ,unitofmeasuredesc 'Unit' ");
        query.append(" from salesorder ");
        query.append(" JOIN salesordersummary on salesordersummary.salesorderNo = salesorder.salesorderNo ");
        query.append(" JOIN item ON item.itemCode = salesorder.itemCode ");
        query.append(" JOIN unitofmeasure ON unitofmeasure.unitofmeasureCode = item.useunit ");
        query.append(" JOIN customer ON customer.customerCode = salesordersummary.customerCode ");
        query.append(" where (orderquantity - receivedQuantity) > 0 ");
        query.append(" AND salesordersummary.status = 'A' ");
        
        if (siteCode != null) {
            query.append(" AND salesordersummary.siteCode = '").
                    append(siteCode.replaceAll("'", "''")).append("' ");
        }

        if (customerCode != null) {
            query.append(" AND salesordersummary.customerCode = '").
                    append(customerCode.replaceAll("'", "''")).append("' ");
        }

        // String.valueOf turns a null itemCode into the text null, so this condition is added even
        // when no item is given.
        query.append(" AND salesorder.itemCode = '").append(String.valueOf(itemCode).replaceAll("'", "''")).append("' ");
        query.append(" GROUP BY salesorder.itemCode,salesorder.salesorderNo ");
        // ORDER BY 2,1 sorts by the selected Date column, then by S.O No.
        query.append(" ORDER BY 2,1 ");

        entityClass  = entity.Salesorder.class;                         
    }
    
    @Override
    protected void format() {
        QuantityRenderer quantityRenderer = new QuantityRenderer ();
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);  
    }
}
