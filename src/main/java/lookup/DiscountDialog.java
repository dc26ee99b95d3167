/*
 * Builds the SQL for a discount lookup, with code and description sorted by code, and records
 * Discount as the entity class; there is no status condition.
 */
package lookup;

import entity.Discount;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class DiscountDialog extends LookupDialog {

    public DiscountDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Discount List");
        query.append("SELECT DiscountCode 'Code' ");
        query.append(",DiscountDesc 'Description' ");
        query.append("FROM discount ");
        // 1 = 1 always holds, so a null filter leaves every discount row in the list.
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY DiscountCode ");
        entityClass = Discount.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
