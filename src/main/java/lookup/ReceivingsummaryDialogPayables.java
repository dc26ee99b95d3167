/*
 * Lists active receiving documents linked to a payment, one row per receiving number, with the
 * unpaid balance summed over its lines. Here the caller's filter is not a SQL fragment but a
 * payment number, which is quoted and matched against payment.PaymentNo. Without it, receivings
 * tied to any payment row appear, because the inner join drops those with none.
 */
package lookup;

import entity.Receivingsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ReceivingsummaryDialogPayables extends LookupDialog {

    public ReceivingsummaryDialogPayables(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receiving List");
        query.append("SELECT receiving.ReceivingNo 'System #'");
        query.append(",receivingsummary.ReceiptNo 'Receipt #'");
        query.append(",ActualReceivedDate 'Date' ");
        // The balance sums Amount less PaidAmount over the lines of a receiving, e.g. lines of 100
        // with 40 paid and 50 with 0 paid give 110.
        query.append(",SUM(Amount - receiving.PaidAmount) 'Balance' ");
        query.append("FROM receiving ");
        query.append("JOIN receivingsummary ");
        query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("JOIN payment ");
        query.append("ON receivingsummary.ReceivingNo = payment.ReceivingNo ");
        // WHERE 1 = 1 lets every later condition begin with AND.
        query.append("WHERE 1 = 1 ");
        query.append(" AND receivingsummary.status = 'A' ");

        // the filter holds the payment number
        if (filter != null) {
            query.append("AND payment.PaymentNo = '").append(filter.replaceAll("'", "''")).append("' ");
        }
        // Grouping by receiving number collapses its lines into the single summed row.
        query.append(" GROUP BY receiving.ReceivingNo ");
        query.append("ORDER BY  ActualReceivedDate ");
        
        entityClass = Receivingsummary.class;
    }
    
    @Override
    protected void format() {
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
}
