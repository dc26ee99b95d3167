/*
 * Builds the SQL for the Category List lookup over active itemsub rows, with code and description
 * sorted by description, and records Itemsub as the entity class.
 */
package lookup;

import entity.Itemsub;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class ItemsubDialog extends LookupDialog {

    public ItemsubDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Category List");
        // Each selected value gets a quoted alias, so the result columns are named Code and
        // Description rather than after the table's own columns.
        query.append("SELECT ItemsubCode 'Code' ");
        query.append(",ItemSubDesc 'Description' ");
        query.append("FROM itemsub ");
        query.append("WHERE Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY ItemSubDesc ");
        entityClass = Itemsub.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
