/*
 * Lists a salesman's active sales invoices of type 'SI' with open commission of at least 0.01, one
 * row per withdrawal number. format() hides the first column, leaving number, date and amount
 * visible.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class WithdrawalCommissionDialog extends LookupDialog {
    public WithdrawalCommissionDialog(Frame parent, String salesManCode, String filter, EntityManager entityManager) {

        super(parent, entityManager);
        setTitle("DR List");

        query.append("  SELECT withdrawal.WithdrawalNo 'System #' ");
        query.append("        ,IFNULL(withdrawal.withdrawalNo, withdrawalsummary.DocumentNo) 'System #' ");
        query.append("        ,DeliveryDate 'Date' ");
        // The summary's commission fields repeat on each joined withdrawal line, so the sum is
        // divided by that number's line count. For example, commission 300, paid 100 and 3 lines
        // give 600 / 3 = 200.
        query.append("        ,SUM(withdrawalsummary.commissionAmt-paidCommissionAmt) ");
        query.append("         / (SELECT COUNT(*) FROM withdrawal wl WHERE wl.WithdrawalNo = withdrawal.WithdrawalNo) 'Amount' ");
        query.append("    FROM withdrawalsummary ");
        query.append("    JOIN customer ");
        query.append("      ON withdrawalsummary.CustomerCode = customer.CustomerCode ");
        query.append("    JOIN withdrawal ");
        query.append("      ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("   WHERE withdrawalsummary.Status = 'A' ");
        query.append("   AND withdrawalsummary.TypeCode = 'SI' ");

        if (salesManCode != null) {
            query.append("     AND withdrawalsummary.salesmancode = '").
                        append(salesManCode.replaceAll("'", "''")).
                        append("' ");
        }
        if (filter != null) {
            // filter is spliced in before GROUP BY and must supply its own AND and spacing.
            query.append(filter);
        }   

        query.append("GROUP BY withdrawal.WithdrawalNo ");
        query.append("  HAVING `Amount` >= 0.01 ");

        entityClass  = entity.Withdrawalsummary.class;
    }
    
    @Override
    protected void format() {
        // A maximum width of 0 hides column 0 from view.
        table.getColumnModel().getColumn(0).setMaxWidth(0);
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
}
