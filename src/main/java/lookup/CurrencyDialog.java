/*
 * Builds the SQL for a currency lookup, with code and description sorted by code, and records
 * Currency as the entity class; there is no status condition.
 */
package lookup;

import entity.Currency;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class CurrencyDialog extends LookupDialog {

    public CurrencyDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Currency List");
        query.append("SELECT CurrencyCode 'Code' ");
        query.append(",CurrencyDesc 'Description' ");
        query.append("FROM currency ");
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY CurrencyCode ");
        entityClass = Currency.class;
    }

    @Override
    protected void format() {
        // Column 0 holds CurrencyCode because it is selected first, so only the code column gets
        // this width.
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
