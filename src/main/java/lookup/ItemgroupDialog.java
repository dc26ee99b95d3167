/*
 * Builds the SQL for a lookup of active item groups, with code and description sorted by
 * description, and records Itemgroup as the entity class.
 */
package lookup;

import entity.Itemgroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class ItemgroupDialog extends LookupDialog {

    public ItemgroupDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Item Group List");
        query.append("SELECT ItemGroupCode 'Code' ");
        query.append(",ItemGroupDesc 'Description' ");
        query.append("FROM itemgroup ");
        query.append("WHERE Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY ItemGroupDesc ");
        entityClass = Itemgroup.class;
    }

    @Override
    protected void format() {
        // Only the code column gets a preferred width of 80 here; the description column's width
        // is left unset.
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
