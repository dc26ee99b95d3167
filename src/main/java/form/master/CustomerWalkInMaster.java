/*
 * Provides the master screen for walk-in customers: a filterable table of customers, an edit panel
 * bound to the selected row, and hooks that BaseMaster calls to add, save and delete records. Its
 * widgets, list and EntityManager are built in initComponents and then handed to BaseMaster, which
 * drives the buttons and form state. The table starts empty and is filled only by performFilter,
 * which queries customers of type 'W', the type performAdd stamps on new records. Deleting a
 * customer that still has transactions first lets the user pick another customer to take them
 * over.
 */
package form.master;

import converter.MasterStatusConverter;

import entity.Counter;
import entity.Customer;
import entity.Customersalesman;
import entity.Memo;
import entity.Paymentsummary;
import entity.Salesordersummary;
import entity.Withdrawalreturn;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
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

import lookup.CustomerDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.CustomerWalkInPanel;

import renderer.MasterStatusRenderer;

public class CustomerWalkInMaster extends BaseMaster {

    private JButton addButton;
    private JButton cancelButton;
    /**
     * Observable list behind the table binding; performFilter clears and refills this same
     * instance so the table sees the change, and BaseMaster receives the same reference.
     */
    private List<Customer> customerList;
    /**
     * Replaced on every filter run with a newly built query; the initial query only seeds the
     * empty starting list.
     */
    private Query customerQuery;
    private JTable customerTable;
    private CustomerWalkInPanel customerWalkInPanel1;
    private List<Customersalesman> customersalesmanList;
    private Query customersalesmanquery;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * One EntityManager shared by this form, BaseMaster and the customer lookup dialog, so merged
     * and found entities all live in the same persistence context.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private JComboBox statusFilter;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first, because every setter below is given a field that it creates.
     */
    public CustomerWalkInMaster() {
        initComponents();

        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(customerTable);
        setBaseList(customerList);
        setBaseClass(Customer.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // Registers the panel's always-editable components so BaseMaster can enable them along
        // with the form state.
        addBaseEditableAlways(customerWalkInPanel1.getBaseEditableAlways());
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Under a GUI designer no persistence unit is opened, and every query and list that
        // depends on it is nulled or emptied too.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition "0 = 1" is never true, so this query returns no rows and the table stays
        // empty until Filter is pressed.
        customerQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Customer c WHERE c.customerCode <> 'C-0000' AND 0 = 1 ORDER BY c.customerName");
        // Wrapping the result in an observable list lets the table binding react to later clear
        // and addAll calls.
        customerList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(customerQuery.getResultList());
        customersalesmanquery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Customersalesman c WHERE 0 = 1");
        customersalesmanList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(customersalesmanquery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        customerTable = new JTable();
        filterField = new JTextField();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        statusFilter = new JComboBox();
        customerWalkInPanel1 = new CustomerWalkInPanel();

        setResizable(true);
        setPreferredSize(new Dimension(1200, 640));

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        customerTable.setAutoCreateRowSorter(true);
        customerTable.setName("customerTable"); // NOI18N

        // All three columns are read-only, so changes are made through the bound panel, not in the
        // table cells.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, customerList, customerTable, "customerTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(customerTable);
        // Column 1 is Name and column 2 is Status, in the order the column bindings were added;
        // the guard skips this when the binding produced no columns.
        if (customerTable.getColumnModel().getColumnCount() > 0) {
            customerTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            customerTable.getColumnModel().getColumn(2).setPreferredWidth(5);
            customerTable.getColumnModel().getColumn(2).setCellRenderer(new MasterStatusRenderer());
        }

        filterField.setName("filterField"); // NOI18N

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

        // The status choices come from the same converter that performFilter uses to turn the
        // selected text back into a stored status value.
        statusFilter.setModel(new MasterStatusConverter().getModel());
        statusFilter.setName("statusFilter"); // NOI18N

        customerWalkInPanel1.setName("customerWalkInPanel1"); // NOI18N

        // Each table selection is pushed into the panel's entity property, so the panel always
        // edits the selected customer.
        org.jdesktop.beansbinding.Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, customerTable, ELProperty.create("${selectedElement}"), customerWalkInPanel1, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addComponent(customerWalkInPanel1, GroupLayout.DEFAULT_SIZE, 1154, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(customerWalkInPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        // Binds the group only after all bindings are added, so the table and panel are live
        // before the window is packed.
        bindingGroup.bind();

        pack();
    }// </editor-fold>

    @Override
    protected boolean canDelete() {
        return true;
    }

    @Override
    protected boolean canSave() {
        return true;
    }

    @Override
    protected void customSave() {
        // Only new records get extra work here; an edited customer is saved with whatever the
        // panel changed.
        if (formState == BaseForm.FormState.ADD) {
            Customer customer = (Customer) fetchEntityFromList();
            customer.update();
            // The code is assigned at save time, from generateSeries with "CW", not when the row
            // is added.
            customer.setCustomerCode(generateSeries("CW"));
        }
    }

    @Override
    protected void customDelete() {
        Customer customer = (Customer) fetchEntityFromList();
        // A customer with existing transactions has them moved to another customer first
        if (customer.getSalesordersummaryList().size() > 0 ||
                customer.getWithdrawalsummaryList().size() > 0 ||
                customer.getWithdrawalreturnList().size() > 0 ||
                customer.getCounterList().size() > 0 ||
                customer.getPaymentsummaryList().size() > 0 ||
                customer.getMemoList().size() > 0) {
            // Doubles any single quote so the code can sit inside the quoted filter text, e.g. O'K
            // becomes O''K; String.valueOf turns a null code into the text null.
            String customerCode = String.valueOf(customer.getCustomerCode()).replace("'", "''");
            // The extra filter clause keeps the customer being deleted out of the list of possible
            // replacements.
            CustomerDialog dialog = new CustomerDialog(null, " AND customer.CustomerCode <> '" + customerCode + "' ", entityManager);
            dialog.loadData();
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
            // A null key means no replacement was chosen, and then no transaction is moved.
            if (dialog.getPrimaryKey() != null) {
                Customer newCustomer = entityManager.find(Customer.class, dialog.getPrimaryKey());
                for (int i = 0; i < customer.getSalesordersummaryList().size(); i++) {
                    // merge returns a managed instance, so the new customer reference is set on
                    // that copy, which the EntityManager tracks, and not on the list element
                    // itself; the five loops below follow the same pattern.
                    Salesordersummary sos = (Salesordersummary) entityManager.merge(customer.getSalesordersummaryList().get(i));
                    sos.setCustomerCode(newCustomer);
                }
                for (int i = 0; i < customer.getWithdrawalsummaryList().size(); i++) {
                    Withdrawalsummary withdrawalsummary = (Withdrawalsummary) entityManager.merge(customer.getWithdrawalsummaryList().get(i));
                    withdrawalsummary.setCustomerCode(newCustomer);
                }
                for (int i = 0; i < customer.getWithdrawalreturnList().size(); i++) {
                    Withdrawalreturn withdrawalreturn = (Withdrawalreturn) entityManager.merge(customer.getWithdrawalreturnList().get(i));
                    withdrawalreturn.setCustomerCode(newCustomer);
                }
                for (int i = 0; i < customer.getCounterList().size(); i++) {
                    Counter counter = (Counter) entityManager.merge(customer.getCounterList().get(i));
                    counter.setCustomerCode(newCustomer);
                }
                for (int i = 0; i < customer.getPaymentsummaryList().size(); i++) {
                    Paymentsummary paymentsummary = (Paymentsummary) entityManager.merge(customer.getPaymentsummaryList().get(i));
                    paymentsummary.setCustomerCode(newCustomer);
                }
                for (int i = 0; i < customer.getMemoList().size(); i++) {
                    Memo memo = (Memo) entityManager.merge(customer.getMemoList().get(i));
                    memo.setCustomerCode(newCustomer);
                }
            }
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // Stamping type 'W' makes the new record match the type clause that performFilter always
        // applies.
        Customer customer = (Customer) super.performAdd(evt);
        customer.setType('W');
        return customer;
    }

    @Override
    protected void rowSelectionChanged() {
        super.rowSelectionChanged();
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // Emptying the bound list first means a query that finds nothing leaves the table empty
        // rather than stale.
        customerList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT customer ");
        query.append("   FROM Customer customer ");
        // The always-true "1 = 1" lets each optional clause below start with AND whatever was
        // appended before it.
        query.append("  WHERE 1 = 1 AND customer.type = 'W' ");

        if (!filterField.getText().isEmpty()) {
            query.append("AND (customer.customerName LIKE :filter OR customer.address LIKE :filter) ");
            // One named parameter covers both name and address; typing ann binds %ann%, matching
            // any customer whose name or address contains ann.
            param.put("filter", "%" + filterField.getText() + "%");
        }
        // An index of -1 means no status is selected, so customers of every status are returned.
        if (statusFilter.getSelectedIndex() != -1) {
            query.append("AND (customer.status = :status) ");
            param.put("status", new MasterStatusConverter().convertReverse(statusFilter.getSelectedItem().toString()));
        }
        customerQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each clause appended above has its parameter bound here by name, so the query text
            // and the map must stay in step.
            customerQuery.setParameter(key, param.get(key));
        }
        customerList.addAll(customerQuery.getResultList());
    }
}
