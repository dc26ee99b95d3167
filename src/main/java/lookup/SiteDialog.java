/*
 * Lists active sites as Site entities ordered by code; the filter, when given, goes in as is after
 * the Status clause.
 */
package lookup;

import entity.Site;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SiteDialog extends LookupDialog {

    public SiteDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Site List");
        query.append("SELECT SiteCode 'Code' ");
        query.append(",SiteName 'Name' ");
        query.append("FROM site ");
        query.append("WHERE Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY SiteCode ");
        entityClass = Site.class;
    }

    @Override
    protected void format() {
        // Gives the code column an 80-pixel preferred width; the name column keeps its default.
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
