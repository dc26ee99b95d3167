/*
 * Lookup dialog that lists advance payments which still have an unused balance, for a supplier, a
 * customer or both. The constructor builds one SQL row per payment, and format renders its date
 * and amount columns.
 */
package lookup;

import entity.Paymentsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class AdvancePaymentDialog extends LookupDialog {

	public AdvancePaymentDialog(Frame parent, String supplierCode,String customerCode, String filter,
			EntityManager entityManager) {
		super(parent, entityManager);
		setTitle("Advance Payment List");
		totalIndex=3;
		query.append("SELECT "); 
		query.append("      ps.paymentNo `System #` ");
		// A supplier code lists the linked purchase order numbers; otherwise the sales order
		// numbers are listed.
		if(supplierCode!=null){
		query.append("      ,GROUP_CONCAT(payment.purchasingNo) `PO #` ");
		}else{
		query.append("      ,GROUP_CONCAT(payment.salesorderno) `SO #` ");
		}
		query.append( "      ,DATE(ps.paymentDate) `Payment Date`");
		// Remaining advance, with a missing usedAdvance counted as zero: advance 500 and
		// usedAdvance 200 give 300, and a null usedAdvance gives 500.
		query.append( "      ,(advance-IFNULL(usedAdvance,0)) as `Amount`  ");
		query.append( " FROM paymentsummary ps ");
		query.append( " JOIN payment ON payment.paymentNo = ps.paymentNo ");
		query.append( " WHERE 1 = 1 ");
		// Quotes in codes are doubled so they stay inside the SQL literal
		if(supplierCode!= null){
		query.append( " AND ps.supplierCode = '").append(supplierCode.replace("'", "''")).append("' ");
		}
		if(customerCode!= null){
		query.append( " AND ps.customerCode = '").append(customerCode.replace("'", "''")).append("' ");
		}
		// The caller's filter is inserted as raw SQL among the WHERE conditions, so it must start
		// with AND or be null.
		if (filter != null) query.append(filter);
		// Advances with nothing left, such as 500 minus 500, are left out.
		query.append( " AND (advance-IFNULL(usedAdvance,0)) > 0 ");
		
		// One row per payment, so GROUP_CONCAT joins that payment's order numbers into one cell.
		query.append( " GROUP BY ps.paymentNo ");
		
		query.append( " ORDER BY ps.PaymentDate DESC ");
		entityClass = Paymentsummary.class;
		System.out.println(query.toString());
	}

	@Override
	protected void format() {
		table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
		table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
	}
}
