/*
 * Lists active purchase orders with unpaid amounts on lines that have received nothing, as a
 * choice for an advance payment. Each row is one PO with the sum of amount minus paid amount over
 * those lines, kept only when that sum exceeds 0.01. It can be limited to one supplier and one
 * site, with extra SQL conditions appended from the caller.
 */
package lookup;

import entity.Purchasing;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class PurchasingDialogForAdvancePayment extends LookupDialog {

    public PurchasingDialogForAdvancePayment(Frame parent, String supplierCode, String siteCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Purchasing List");
        query.append("SELECT purchasing.PurchasingNo 'PO #' ");
        query.append(",purchasingDate 'Date' ");
        query.append(",sum(amount-paidAmount) 'Amount' ");
        query.append("FROM purchasing ");
        query.append("JOIN purchasingsummary ");
        query.append("ON purchasingsummary.PurchasingNo = purchasing.PurchasingNo ");
        query.append("WHERE purchasingsummary.Status = 'A' ");
        if (supplierCode != null) {
            query.append("AND SupplierCode = ? ");
            queryParameters.add(supplierCode);
        }
        if (siteCode != null) {
            query.append("AND purchasingsummary.SiteCode = ? ");
            queryParameters.add(siteCode);
        }
        // This condition applies to single lines before grouping, so a PO whose other lines are
        // partly received still appears, summed over its unreceived lines only.
        query.append("AND receivedQuantity = 0 ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" GROUP BY purchasingsummary.purchasingNo ");
        // For example, a PO whose lines total 100 with 100 paid gives 0 and is left out.
        query.append(" HAVING `Amount` > 0.01 ");
        query.append("ORDER BY 1 ");
        entityClass = Purchasing.class;
    }

    @Override
    protected void format() {
        // Column 1 is the PO date and column 2 the unpaid amount.
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(2).setCellRenderer(new AmountRenderer());
    }
}
