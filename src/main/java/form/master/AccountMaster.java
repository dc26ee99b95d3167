/*
 * Swing master form that lists every Account, ordered by name, in a table bound to an observable
 * list and shows the selected row in an AccountPanel. The constructor hands the table, list,
 * filter controls, buttons and entity manager to BaseMaster, which takes over add, edit, save,
 * cancel, delete and filtering. initComponents must run first, because those calls read the fields
 * it fills. The head account and sub-account lookups on the panel get their select handlers
 * replaced. Each opens a native-SQL list of active rows, loads the chosen row through the form's
 * entity manager and sets it on the current account.
 */
package form.master;

import entity.Account;
import entity.Headaccount;
import entity.Subaccount;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.BaseLookup;
import lookup.LookupDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.AccountPanel;

/**
 * Master form for the chart of accounts. Each account hangs under a head account and a sub-account,
 * which are picked through the panel's two lookups.
 */
public class AccountMaster extends BaseMaster {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * One entity manager per form, made from a fresh "PU" factory. The list, BaseMaster and the
     * lookup handler all share it, so looked-up head accounts and sub-accounts come from the same
     * persistence context as the listed accounts.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Wrapped as an observable list so the table binding follows rows added to or removed from it.
     */
    private List<Account> accountList;
    private AccountPanel accountPanel;
    /**
     * Runs once while the form is built; later database changes appear only if something reloads
     * the list.
     */
    private Query accountQuery;
    private JTable accountTable;
    private BindingGroup bindingGroup;

    /**
     * The base setters read the fields, so they must come after initComponents; called earlier
     * they would receive nulls.
     */
    public AccountMaster() {
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(accountTable);
        setBaseList(accountList);
        setBaseClass(Account.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // Passes the panel's two groups of editable components to BaseMaster, one as editable on
        // add and one as always editable, so BaseMaster can switch them with the form's mode.
        addBaseEditableOnAdd(accountPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(accountPanel.getBaseEditableAlways());
        // LookupType has no head account or sub-account, so both lookups get their own picker.
        setLookup(accountPanel.headAccountField, "Head Account List", Headaccount.class,
                "SELECT HeadAccountID 'ID', HeadAccountNo 'Head Account No', HeadAccountDesc 'Description' FROM headaccount WHERE Status = 'A' ORDER BY HeadAccountNo");
        // Both lists keep only rows with Status 'A'. The sub-account list has no number column and
        // is sorted by description, while the head account list is sorted by number.
        setLookup(accountPanel.subAccountField, "Sub-Account List", Subaccount.class,
                "SELECT SubaccountID 'ID', SubaccountDesc 'Description' FROM subaccount WHERE Status = 'A' ORDER BY SubaccountDesc");
    }

    /**
     * Builds the data objects before the widgets because the table binding below needs
     * accountList. At design time the entity manager and query are null and the list is empty, so
     * the form can be previewed without a database.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        accountQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT a FROM Account a ORDER BY a.accountName");
        // getResultList runs the query here, so the table starts filled with all accounts.
        accountList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(accountQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        accountTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        accountPanel = new AccountPanel();

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        accountTable.setName("accountTable"); // NOI18N

        // The binding reads from and writes to the list, but every column below is set
        // non-editable, so edits go through the panel and not through table cells.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, accountList, accountTable, "accountTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${accountName}"));
        columnBinding.setColumnName("Account Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${accountType}"));
        columnBinding.setColumnName("Account Type");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${nature}"));
        columnBinding.setColumnName("Nature");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // These two columns read the description through the linked head account and sub-account,
        // so they show the linked row's text, not its id.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${headAccountID.headaccountDesc}"));
        columnBinding.setColumnName("Head Account");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${subaccountID.subaccountDesc}"));
        columnBinding.setColumnName("Sub-Account");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(accountTable);
        // Column indexes follow the binding order: 0 Account Name, 1 Account Type, 2 Nature, 3
        // Head Account, 4 Sub-Account, 5 Status. Changing that order means changing the index
        // given to the status renderer too.
        if (accountTable.getColumnModel().getColumnCount() > 0) {
            accountTable.getColumnModel().getColumn(0).setPreferredWidth(250);
            // statusRenderer comes from BaseMaster and is applied only to the Status column.
            accountTable.getColumnModel().getColumn(5).setCellRenderer(statusRenderer);
        }

        filterField.setName("filterField"); // NOI18N

        filterComboBox.setName("filterComboBox"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        accountPanel.setName("accountPanel"); // NOI18N

        // The table's selected row is pushed into the panel's entity property, so picking a row
        // shows that account in the panel, and an empty selection hands the panel null.
        org.jdesktop.beansbinding.Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, accountTable, ELProperty.create("${selectedElement}"), accountPanel, BeanProperty.create("entity"), "accountPanelEntity");
        bindingGroup.addBinding(binding);

        // Filter row on top, table in the middle and growing, panel below it, and the buttons
        // along the bottom edge.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(accountPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(addButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(editButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(saveButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cancelButton))
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 565, Short.MAX_VALUE)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(filterField)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(filterButton)))
                        .addContainerGap())))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(accountPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Activates the group's bindings, including the selection-to-panel link, which was only
        // added to the group and not bound on its own.
        bindingGroup.bind();

        // Sizes the window to its components' preferred sizes, so the 565 by 197 table minimums
        // set the starting size.
        pack();
    }// </editor-fold>

    /**
     * Replaces the lookup's own select handler. Select opens a list of the active rows of the
     * given table, and the chosen row becomes the account's head account or sub-account.
     */
    private void setLookup(BaseLookup lookup, final String title, final Class lookupClass, final String sql) {
        // Removes every listener already on the button, including the lookup's own, so only the
        // handler added below reacts to a click.
        for (ActionListener listener : lookup.getSelectButton().getActionListeners()) {
            lookup.getSelectButton().removeActionListener(listener);
        }
        lookup.getSelectButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Works on the account the base form currently holds; with none, or with an action
                // command other than "Select", the click does nothing.
                Account account = (Account) fetchEntityFromList();

                if (account == null || !evt.getActionCommand().equals("Select")) {
                    return;
                }
                // The instance initializer runs inside construction, so the title, the SQL
                // appended to the dialog's query and the entity class are all set before loadData
                // uses them.
                LookupDialog dialog = new LookupDialog(AccountMaster.this, entityManager) {

                    {
                        setTitle(title);
                        query.append(sql);
                        entityClass = lookupClass;
                    }
                };
                dialog.loadData();
                dialog.setLocationRelativeTo(AccountMaster.this);
                dialog.setVisible(true);

                // A null key means no row was chosen, and the account keeps its current link.
                if (dialog.getPrimaryKey() != null) {
                    // The entity is loaded through the form's own entity manager, so the account
                    // is linked to a managed instance from the same context.
                    Object o = entityManager.find(lookupClass, dialog.getPrimaryKey());

                    // Only two lookups are wired, so any result that is not a Headaccount is
                    // treated as a Subaccount.
                    if (o instanceof Headaccount) {
                        account.setHeadAccountID((Headaccount) o);
                    } else {
                        account.setSubaccountID((Subaccount) o);
                    }
                }
            }
        });
    }
}
