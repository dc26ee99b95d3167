/*
 * Lists a supplier's receivings with status 'A' whose lines are not yet used in a withdrawal, one
 * row per receiving number with the summed open amount above 0.01. format() renders column 1 as a
 * date and column 3 as an amount.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class UnprocessedReceivingDialog extends LookupDialog {
    public UnprocessedReceivingDialog(Frame parent, String supplierCode, EntityManager entityManager) {
        super(parent, entityManager);
        bCache = true;
        totalIndex = 3;        
        setTitle("Receiving List");
        
        query.append("SELECT rs.receivingNo 'System #' ");    
        // DATE() drops the time of day, so receivings on the same day show the same date value.
        query.append(",DATE(rs.documentdate)'Date' "); 
        // Remarks are shown under the 'Invoice #' heading, in the third column.
        query.append(",rs.remarks 'Invoice #' "); 
        query.append(",sum(IFNULL(amount,0)-IFNULL(paidAmount,0)) 'Amount' ");
        query.append("FROM receivingsummary rs ");
        query.append(" JOIN receiving ON rs.receivingNo = receiving.receivingNo ");
        // skips receiving lines that are already used in a withdrawal
        query.append("WHERE rs.status = 'A' AND " +
                " receiving.receivingID NOT IN (select receivingID from withdrawaldetail)  ");
        if (supplierCode != null) {
            query.append(" AND rs.supplierCode ='").append(supplierCode.replaceAll("'", "''")).append("' ");
        }   
        query.append("group by rs.receivingNo ");
        // Balances of 0.01 or less are left out; for example, a remainder of 0.005 is hidden.
        query.append("having `Amount`>0.01 ");
        entityClass  = entity.Receivingsummary.class;  
                
    }
    
    @Override
    protected void format() {
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }

        
    
}
