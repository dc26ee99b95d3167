/*
 * Lookup dialog that lists active customers by code, name and address, with a flag telling whether
 * the same code is also an active supplier. Chosen rows map to the Customer entity, and format
 * sizes the columns and sets their renderers.
 */
package lookup;

import entity.Customer;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.ColorRenderer;

public class CustomerDialog extends LookupDialog {

	public CustomerDialog(Frame parent, String filter, EntityManager entityManager) {
		super(parent, entityManager);
		
		bCache = true;
		setTitle("Customer List");
		query.append("SELECT CustomerCode 'Code' ");
		query.append(",CustomerName 'Name' ");
		query.append(",customer.Address 'Address' ");
		// Gives 1 when the customer code matches an active supplier code, else 0.
		query.append(",CASE WHEN CustomerCode IN (SELECT SupplierCode FROM supplier WHERE supplier.Status = 'A') THEN 1 ELSE 0 END AS 'Supplier' ");
		query.append("FROM customer ");
		query.append("LEFT JOIN salesman ");
		query.append("ON salesman.SalesManCode = customer.SalesManCode ");
		query.append("WHERE customer.Status = 'A' ");
		// The filter goes right after the status condition and before ORDER BY, so it must begin
		// with AND.
		if (filter != null) query.append(filter);
		query.append(" ORDER BY CustomerName ");
		entityClass = Customer.class;
	}

	@Override
	protected void format() {
		table.getColumnModel().getColumn(0).setPreferredWidth(80);
		// A maximum width of 0 hides the Supplier flag on screen while it stays in the table
		// model.
		table.getColumnModel().getColumn(3).setMaxWidth(0);
		
		for(int i=0;i<table.getColumnCount();i++)
			table.getColumnModel().getColumn(i).setCellRenderer(new ColorRenderer());
	}
}
