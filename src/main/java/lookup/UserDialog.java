/*
 * Lists active users as User entities, showing code, a built display name and group, ordered by
 * last name and then first name.
 */
package lookup;

import entity.User;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class UserDialog extends LookupDialog {

    public UserDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("User List");
        query.append("SELECT UserCode 'Code' ");
        // IFNULL keeps a missing middle name from turning the whole CONCAT into NULL; without one
        // the name reads "Last, First " with a trailing space.
        query.append(",CONCAT(LastName, ', ', FirstName, ' ', IFNULL(MiddleName, '')) 'Name' ");
        query.append(",GroupCode 'Group' ");
        query.append("FROM `user` ");
        query.append("WHERE Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY LastName, FirstName ");
        entityClass = User.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
