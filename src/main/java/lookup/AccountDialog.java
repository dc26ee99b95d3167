/*
 * Lookup dialog that lists active accounts by ID and name from the account table and maps a chosen
 * row to the Account entity.
 */
package lookup;

import entity.Account;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class AccountDialog extends LookupDialog {

	public AccountDialog(Frame parent, String filter, EntityManager entityManager) {
		super(parent, entityManager);

		setTitle("Account List");
		query.append("SELECT AccountID 'ID' "); 
		query.append(",AccountName 'Description' ");
		query.append("FROM account ");
		query.append(" WHERE account.status = 'A' ");
		entityClass = Account.class;
	}
}
