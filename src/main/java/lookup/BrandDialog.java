/*
 * Builds the SQL for a lookup of brands, with code and name sorted by name, and records Brand as
 * the entity class; brands have no status condition.
 */
package lookup;

import entity.Brand;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class BrandDialog extends LookupDialog {

    public BrandDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Brand List");
        query.append("SELECT BrandCode 'Code' ");
        query.append(",BrandName 'Name' ");
        query.append("FROM brand ");
        // An always-true test gives the filter a WHERE clause to extend, so filter text can start
        // with AND here too.
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY BrandName ");
        entityClass = Brand.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
