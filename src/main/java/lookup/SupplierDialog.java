/*
 * Builds a cached picker of active suppliers, with a flag column that shows whether the supplier
 * code also belongs to an active customer. bCache is set before the query is built. format shrinks
 * the flag column to zero width and gives every column a ColorRenderer.
 */
package lookup;

import entity.Supplier;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.ColorRenderer;

public class SupplierDialog extends LookupDialog {

    public SupplierDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        bCache = true;
        setTitle("Supplier List");
        // DISTINCT collapses the repeated rows the LEFT JOIN to supplierusergroup produces when a
        // supplier has several groups.
        query.append("SELECT DISTINCT supplier.SupplierCode 'Code' ");
        query.append(",SupplierName 'Name' ");
        query.append(",Address 'Address' ");
        // Yields 1 when the supplier code matches the code of an active customer, otherwise 0.
        query.append(",CASE WHEN supplier.SupplierCode IN (SELECT CustomerCode FROM customer WHERE customer.Status = 'A') THEN 1 ELSE 0 END AS 'Customer' ");
        query.append("FROM supplier ");
        query.append("LEFT JOIN supplierusergroup ON supplierusergroup.supplierCode = supplier.supplierCode ");
        query.append("WHERE Status = 'A' ");
        if (filter != null) {
            // The filter sits just before ORDER BY, so it must begin with AND and end with a
            // space.
            query.append(filter);
        }
        query.append("ORDER BY SupplierName ");
        entityClass = Supplier.class;
    }
    
    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        // hidden flag column marking suppliers that are also customers
        table.getColumnModel().getColumn(3).setMaxWidth(0);
        for (int i = 0; i < table.getColumnCount(); i++) {
            // Each column gets its own new ColorRenderer instance.
            table.getColumnModel().getColumn(i).setCellRenderer(new ColorRenderer());
        }
    }
}
