/*
 * Lists a supplier's open payables for selection. There is one row per payable number, with
 * corrected minus paid amounts summed and kept only above 0.01, and status 'C' left out. The
 * constructor fills the inherited query, and format() then sets renderers by column position.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class SupplierUnpaidInvoicesDialog extends LookupDialog {
    public SupplierUnpaidInvoicesDialog(Frame parent, String supplierCode, EntityManager entityManager) {
        super(parent, entityManager);
        bCache = true;
        totalIndex = 3;        
        setTitle("Invoice List");
        
        query.append("SELECT payablesummary.payableNo 'System #' ");    
        query.append(",payablesummary.transactionDate 'Date' "); 
        query.append(",payablesummary.invoiceNo 'Invoice #' "); 
        // IFNULL counts a missing amount as 0, so corrected 500 with paid NULL shows 500 instead
        // of NULL.
        query.append(",sum(IFNULL(correctedAmount,0)-IFNULL(paidAmount,0)) 'Amount' ");
        query.append("FROM payablesummary ");
        query.append("WHERE payablesummary.status <> 'C' ");
        if (supplierCode != null) {
            // Single quotes are doubled so a code such as AB'C stays one SQL literal.
            query.append(" AND supplierCode ='").append(supplierCode.replaceAll("'", "''")).append("' ");
        }   
        query.append("group by payablesummary.payableNo ");
        query.append("having `Amount`>0.01 ");
        entityClass  = entity.Payablesummary.class;  
                
    }
    
    @Override
    protected void format() {
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }

        
    
}
