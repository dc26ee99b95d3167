/*
 * Builds the SQL for a lookup of active forwarders, with code and name sorted by name, and records
 * Forwarder as the entity class for LookupDialog.
 */
package lookup;

import entity.Forwarder;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class ForwarderDialog extends LookupDialog {

    public ForwarderDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Forwarder List");
        query.append("SELECT ForwarderCode 'Code' ");
        query.append(",ForwarderName 'Name' ");
        query.append("FROM forwarder ");
        query.append("WHERE Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        // The leading space keeps ORDER BY apart from the last word of the filter text.
        query.append(" ORDER BY ForwarderName ");
        entityClass = Forwarder.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
