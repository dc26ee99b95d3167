/*
 * Lists active transaction types usable for receiving, mapped to Transactiontype, with any caller
 * filter appended as is before the ordering by code.
 */
package lookup;

import entity.Transactiontype;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class ReceivingTypeDialog extends LookupDialog {

    public ReceivingTypeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receiving Type List");
        query.append("SELECT TypeCode 'Code' ");
        query.append(",TypeDesc 'Description' ");
        query.append("FROM transactiontype ");
        // The IN list limits the rows to four type codes.
        query.append("WHERE Status = 'A' AND TypeCode IN ('ADJ', 'AS', 'EXP', 'TRANS') ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY TypeCode ");
        entityClass = Transactiontype.class;
    }

    @Override
    protected void format() {
        // Gives the code column an 80-pixel preferred width; the description column keeps its
        // default.
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
