/*
 * Lists checks from payments of type 'P' whose payment is not status 'C' and whose detail line is
 * not status 'A', ordered by deposit date. The constructor assembles the SQL, and format()
 * attaches renderers to the selected columns by index.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.PaymentTypeRenderer;

public class UnclearedChecksDialog extends LookupDialog {
    public UnclearedChecksDialog(Frame frame, String supplierCode, String filter, EntityManager entityManager) {
        super(frame, entityManager);
        setTitle("Uncleared Checks List");
        // Index 4 is the Amount column, counting the selected columns from 0.
        totalIndex   = 4;
        query.append("SELECT pd.paymentNo 'System #'");
        query.append(" , pd.paymentType 'Payment Type'");
        query.append(" , pd.checkNo 'Check No.'");
        query.append(" , pd.depositDate 'Check Date'");
        query.append(" , pd.Amount");
        query.append(" FROM paymentdetails pd ");
        query.append(" JOIN paymentsummary ON paymentsummary.paymentNo = pd.paymentNo ");
        query.append(" WHERE paymentsummary.status <> 'C' AND paymentsummary.type IN ('P') ");
        query.append(" AND pd.status <> 'A' ");
        if (supplierCode != null) {
            query.append(" AND paymentsummary.supplierCode = '").append(supplierCode.replaceAll("'", "''")).append("' ");
        }
        // filter is appended as is inside the WHERE clause, so it must be a complete condition
        // that starts with AND and carries its own spacing.
        if (filter != null) query.append(filter);
        // Grouping by the detail id gives one row per check line.
        query.append(" GROUP BY pd.paymentdetailsid ");
        query.append(" ORDER BY pd.depositDate ");
        entityClass  = entity.Paymentsummary.class;
    }

    @Override   
    protected void format() {
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(1).setCellRenderer(new PaymentTypeRenderer());
    }
    
}
