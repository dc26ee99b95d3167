/*
 * Lookup dialog that lists a customer's sales invoices that still have money owing, one row per
 * withdrawal number, mapped to the Withdrawalsummary entity. The balance is the sum of the amounts
 * minus the paid amounts over the invoice's withdrawal lines.
 */
package lookup;

import entity.Withdrawalsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class CustomerUnpaidInvoicesDialog extends LookupDialog {

	public CustomerUnpaidInvoicesDialog(Frame parent,String customerCode,  EntityManager entityManager) {
		super(parent, entityManager);

		bCache = true;
		totalIndex = 3;
		setTitle("Invoice List");
		query.append("SELECT ws.withdrawalNo 'System #' "); 
		query.append(",ws.documentDate 'Date' ");
		query.append(",ws.documentNo 'Invoice #' ");
		// Null amounts count as zero; lines of 100 and 50 with 120 paid in total leave a balance
		// of 30.
		query.append(",sum(IFNULL(amount,0)-IFNULL(paidAmount,0)) 'Amount' ");
		query.append("FROM withdrawalsummary ws ");
		query.append(" JOIN withdrawal ON ws.withdrawalNo = withdrawal.withdrawalNo ");
		// Only type SI documents are listed, and status C is left out. A null customer code lists
		// every customer's invoices.
		query.append("WHERE ws.typeCode = 'SI' AND ws.status <> 'C' ");
		if (customerCode != null) 
				query.append(" AND ws.customerCode ='").append(customerCode.replace("'", "''")).append("' ");
		query.append("group by ws.withdrawalNo ");
		// Balances of 0.01 or less count as settled, so a balance of 0.005 is hidden.
		query.append("having `Amount`>0.01 ");
		entityClass = Withdrawalsummary.class;
	}

	@Override
	protected void format() {
		table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
		table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
	}
}
