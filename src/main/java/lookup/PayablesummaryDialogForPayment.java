/*
 * Lists a supplier's open balances that can be picked for a payment. The list covers active
 * payable summaries, active receiving returns and memos, each kept only when its absolute balance
 * is at least 0.01. It runs in multi-select, cached mode, so several rows can be checked, and the
 * result is kept on the parent form. The first column, the system or return or memo number, is the
 * returned key.
 */
package lookup;

import entity.Payablesummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class PayablesummaryDialogForPayment extends LookupDialog {

    public PayablesummaryDialogForPayment(Frame parent, String supplierCode, String filter2, EntityManager entityManager) {
        super(parent, entityManager);
        // Multi-select lets several balances be checked; caching stores the result set on a parent
        // BaseForm.
        bMultiselect = true;
        bCache = true;
        setTitle("Receiving List");
        query.append("SELECT `temp`.`System #`");
        query.append(",`temp`.`Receipt #`");
        query.append(",`temp`.`Date`");
        query.append(",`temp`.`Balance`");
        query.append(" FROM(");
        query.append("SELECT payablesummary.payableNo 'System #'");
        query.append(",payablesummary.invoiceNo 'Receipt #'");
        query.append(",transactionDate 'Date' ");
        // Missing corrected or paid amounts count as 0; for example, a corrected amount of 500
        // with no payment gives a balance of 500.
        query.append(",(IFNULL(correctedAmount,0) - IFNULL(PaidAmount,0)) 'Balance' ");
        query.append(" ,payablesummary.vatType ");
        query.append("FROM payablesummary ");
        query.append("WHERE 1 = 1 ");
        query.append("AND payablesummary.status = 'A' ");
        if (supplierCode != null) {
            // The supplier code is bound once in each branch that filters on it, and in the same
            // order as its '?' in the text.
            query.append("AND payablesummary.SupplierCode = ? ");
            queryParameters.add(supplierCode);
        }
        query.append(" GROUP BY payablesummary.payableNo ");
        // Dropping balances below one cent, for example 0.004, keeps settled records out of the
        // list; negative balances such as -5 still appear.
        query.append("  HAVING ABS(`Balance`) >= 0.01 ");
        query.append("  UNION ALL");
        query.append("  SELECT returnNo");
        query.append("  ,remarks");
        query.append("  ,preparedDate");
        query.append("  ,amount-paidAmount ");
        query.append("  ,receivingreturn.vatType ");
        query.append("  FROM receivingreturn");
        query.append("  WHERE receivingreturn.status = 'A' ");
        if (supplierCode != null) {
            query.append(" AND SupplierCode = ? ");
            queryParameters.add(supplierCode);
        }
        query.append(" AND ABS(amount-paidAmount) >= 0.01 ");
        query.append("  UNION ALL");
        query.append("  SELECT memoNo");
        query.append("  ,remarks");
        query.append("  ,memoDate");
        query.append("  ,(amount-paid) 'Balance' ");        
        query.append("  ,memo.vatType");
        query.append("  FROM memo");
        query.append("  WHERE 1=1 ");
        if (supplierCode != null) {
            query.append(" AND SupplierCode = ? ");
            queryParameters.add(supplierCode);
        }
        query.append(" AND ABS(amount-paid) >= 0.01 ");
        query.append(" ORDER BY 2 ");
        // The outer query over temp shows only four columns; vatType is dropped from the output
        // but can still be used by filter2.
        query.append(" ) as `temp`  ");
        // The WHERE 1=1 lets filter2 be appended as one or more AND conditions on the temp
        // columns.
        query.append(" WHERE 1=1  ");         
        if (filter2 != null) {
            query.append(filter2);
        }
        entityClass = Payablesummary.class;
    }

    @Override
    protected void format() {
        // Column 2 holds the date and column 3 the balance.
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
}
