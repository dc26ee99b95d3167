/*
 * Builds the SQL for a lookup of active areas, with code and name sorted by name, on top of
 * LookupDialog, and records Area as the entity class.
 */
package lookup;

import entity.Area;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class AreaDialog extends LookupDialog {

    public AreaDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Area List");
        query.append("SELECT AreaCode 'Code' ");
        query.append(",AreaName 'Name' ");
        query.append("FROM area ");
        query.append("WHERE Status = 'A' ");
        // Non-null filter text is appended verbatim right after the status test, so it must start
        // with AND or OR.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY AreaName ");
        entityClass = Area.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
