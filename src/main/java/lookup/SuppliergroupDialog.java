/*
 * Lists active supplier groups as Suppliergroup entities, ordered by description rather than code;
 * a caller filter is inserted as is between the Status clause and the ordering.
 */
package lookup;

import entity.Suppliergroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SuppliergroupDialog extends LookupDialog {

    public SuppliergroupDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Supplier Group List");
        query.append("SELECT SupplierGroupCode 'Code' ");
        query.append(",SupplierGroupDesc 'Description' ");
        query.append("FROM suppliergroup ");
        query.append("WHERE Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        // Rows sort by description, so the codes need not appear in order.
        query.append(" ORDER BY SupplierGroupDesc ");
        entityClass = Suppliergroup.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
