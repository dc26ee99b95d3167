/*
 * Builds the SQL for a lookup of active customer groups, with code and description sorted by
 * description, and records Customergroup as the entity class.
 */
package lookup;

import entity.Customergroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class CustomergroupDialog extends LookupDialog {

    public CustomergroupDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Customer Group List");
        query.append("SELECT CustomerGroupCode 'Code' ");
        query.append(",CustomerGroupDesc 'Description' ");
        query.append("FROM customergroup ");
        query.append("WHERE Status = 'A' ");
        // With a null filter the query lists just the active rows; otherwise the filter text is
        // appended unchanged before ORDER BY.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY CustomerGroupDesc ");
        entityClass = Customergroup.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
