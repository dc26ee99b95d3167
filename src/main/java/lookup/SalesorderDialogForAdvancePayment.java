/*
 * Lists active sales orders for advance payment, one row per order number, with the outstanding
 * amount summed over its lines. Only lines with nothing received yet are counted. Orders whose
 * total comes to 0.01 or less are dropped by HAVING after grouping.
 */
package lookup;

import entity.Salesordersummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class SalesorderDialogForAdvancePayment extends LookupDialog {

    public SalesorderDialogForAdvancePayment(Frame parent, String customerCode, String siteCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("SO List");

        query.append("SELECT salesorder.salesorderno 'System #' ");
        query.append(",DATE(orderDate) 'Date' ");
        // IFNULL treats a missing amount or paid amount as 0, so a line of 200 with no paid amount
        // adds 200 instead of yielding null and being skipped by SUM.
        query.append(",sum(IFNULL(amount,0)-IFNULL(paidAmount,0)) 'Amount' ");
        query.append("FROM salesorder ");
        query.append("JOIN salesordersummary ");
        query.append("ON salesordersummary.salesorderNo = salesorder.salesorderNo ");
        query.append("WHERE salesordersummary.Status = 'A' ");
        if (customerCode != null) {
            query.append("AND customerCode = '").append(customerCode.replaceAll("'", "''")).append("' ");
        }
        if (siteCode != null) {
            query.append("AND salesordersummary.SiteCode = '").append(siteCode.replaceAll("'", "''")).append("' ");
        }
        // Only lines whose receivedQuantity is 0 feed the sum.
        query.append("AND receivedQuantity = 0 ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" GROUP BY salesordersummary.salesorderno ");
        // HAVING tests the summed alias after grouping, so an order totalling 0.005 is left out.
        query.append(" HAVING `Amount` > 0.01 ");
        // ORDER BY 1 sorts by the first select column, the order number.
        query.append("ORDER BY 1 ");
        
        entityClass = Salesordersummary.class;

    }
    
    @Override
    protected void format() {
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(2).setCellRenderer(new AmountRenderer());
    }
}
