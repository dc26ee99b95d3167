/*
 * Lists a customer's open delivery receipts together with open memos in one result, so both can be
 * picked from a single table. The DR part groups withdrawal lines per number and keeps totals of
 * at least 0.01. The memo part is added by UNION ALL and keeps any memo whose balance is at least
 * 0.01 in either direction. format() hides the first column.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class WithdrawalsummaryDialog extends LookupDialog {
    public WithdrawalsummaryDialog(Frame parent, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("DR List");

        query.append("  SELECT withdrawal.WithdrawalNo 'System #' ");
        query.append("        ,IFNULL(withdrawal.withdrawalNo, withdrawalsummary.DocumentNo) 'System #' ");
        query.append("        ,DeliveryDate 'Date' ");
        // Open line balances are summed per DR and CustomerDiscount is taken off once. For
        // example, lines with 50 and 30 open and a discount of 5 give 75.
        query.append("        ,SUM(Amount-paidAmount) - CustomerDiscount 'Amount' ");
        query.append("    FROM withdrawalsummary ");
        query.append("    JOIN customer ");
        query.append("      ON withdrawalsummary.CustomerCode = customer.CustomerCode ");
        query.append("    JOIN withdrawal ");
        query.append("      ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("   WHERE withdrawalsummary.Status = 'A' ");

        if (customerCode != null) {
            query.append("     AND withdrawalsummary.CustomerCode = '").
                        append(customerCode.replaceAll("'", "''")).
                        append("' ");
        }
        if (filter != null) {
            query.append(filter);
        }   

        query.append(" GROUP BY withdrawal.WithdrawalNo ");
        query.append("  HAVING `Amount` >= 0.01 ");
        // open memos are listed together with the open DRs
        query.append("  UNION ALL");

        // The memo columns line up by position with the DR SELECT, so memo rows take its headings:
        // number, number, date and amount.
        query.append("  SELECT memoNo");
        query.append("  , memoNo");
        query.append("  ,memoDate");
        query.append("  ,(amount-paid)  ");
        query.append("  FROM memo");
        query.append("  WHERE 1=1  ");
        if (customerCode != null) {
                query.append(" AND customerCode = '").
                append(customerCode.replaceAll("'", "''")).
                append("' ");
        }   
        // ABS keeps negative memo balances as well, unlike the DR part, which needs a positive
        // total.
        query.append(" AND ABS(amount-paid) >= 0.01 ");   

        entityClass  = entity.Withdrawalsummary.class;
    }
    
    @Override
    protected void format() {
        // Width, minimum and maximum are all set to 0 so column 0 fully disappears.
        table.getColumnModel().getColumn(0).setWidth(0);
        table.getColumnModel().getColumn(0).setMinWidth(0);
        table.getColumnModel().getColumn(0).setMaxWidth(0);
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());     
    }
}
