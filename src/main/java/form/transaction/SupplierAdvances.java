/*
 * Maintains supplier advance records (Paymentsummary of type 'D') in a split window: the left pane
 * filters and lists them, and the right pane edits the selected one with its payable lines
 * (Payment) and payment-method lines (Paymentdetails). The constructor hands the widgets, summary
 * list and EntityManager to BaseTransaction, and this class overrides its performFilter,
 * performAdd, performEdit, customSave, customDelete, rowSelectionChanged and setFormState methods.
 * paymentList and paymentdetailsList are observable copies of the selected summary's child lists
 * that drive the two detail tables, and the line handlers change the entity's list and the copy
 * together. All queries, locks, persists and removals go through one EntityManager, and
 * performDelete wraps its removals in a single transaction.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Bank;
import entity.Payment;
import entity.Paymentdetails;
import entity.Paymentsummary;
import entity.Purchasingsummary;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.PurchasingDialogForAdvancePayment;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.BindingGroup;

/**
 * Ties a split-pane form to BaseTransaction: summary list and filters on the left, the selected
 * advance with its payable and payment-method tables on the right. Child rows are held twice, once
 * in the Paymentsummary entity and once in the observable lists bound to the tables, and the two
 * must stay in the same order for index lookups to pick the right row.
 */
public class SupplierAdvances extends BaseTransaction {

    /**
     * Passed to supplierCustomerCodeField.setLastFilter each time rowSelectionChanged runs with a
     * summary row selected.
     */
    private String search;
    private JButton addButton;
    private JButton addDetailButton;
    private JButton addPaymentDetailsButton;
    private JComboBox bankCombo;
    /**
     * Banks whose status is 'A', sorted by bank name then branch; loaded once in initComponents
     * and offered through bankCombo, which edits the Bank column of the payment details table.
     */
    private List<Bank> bankList;
    private Query bankQuery;
    private JButton cancelButton;
    /**
     * Supplier lookup in the filter panel; when it holds an entity, performFilter restricts
     * results to that supplierCode and hides the Agent column of the summary table.
     */
    private BaseLookup customerCodeFilter;
    private JLabel customerCodeLabel;
    private JLabel customerSupplierLabel;
    private JLabel customerSupplierLabel1;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton deletePaymentDetailsButton;
    private JTextField documentNoField;
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * Single EntityManager shared by every query, find, persist, remove and report call in this
     * form, and handed to the base class in the constructor; performDelete begins and commits its
     * transaction on it. It is null at design time.
     */
    private EntityManager entityManager;
    /**
     * Picks the file stored as the attachment when uploadButton is used outside the NORMAL state.
     */
    private JFileChooser fileChooser;
    private JButton filterButton;
    /**
     * Inclusive lower bound on paymentDate in performFilter; left empty it adds no condition.
     * toDateFilter is the matching inclusive upper bound.
     */
    private JDateChooser fromDateFilter;
    private JFormattedTextField jFormattedTextField5;
    private JFormattedTextField jFormattedTextField6;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    /**
     * Display of the selected summary's invoicePaid, formatted with grouping and two decimals;
     * paidAmountField1 shows actualPaid in the same format.
     */
    private JFormattedTextField paidAmountField;
    private JFormattedTextField paidAmountField1;
    /**
     * Observable, sorted copy of the selected summary's Payment lines that feeds paymentTable;
     * rowSelectionChanged rebuilds it and the payable handlers change it together with the
     * entity's own list.
     */
    private List<Payment> paymentList;
    private JTextField paymentNoField;
    private Query paymentQuery;
    private JTable paymentTable;
    private JComboBox paymentTypeCombo;
    /**
     * Observable copy of the selected summary's Paymentdetails in entity order;
     * printCheckButtonActionPerformed looks rows up in the entity's list by table index, so this
     * copy must keep that same order.
     */
    private List<Paymentdetails> paymentdetailsList;
    private Query paymentdetailsQuery;
    private JTable paymentdetailsTable;
    /**
     * Summary rows of the list pane, registered as the base list; performFilter clears and refills
     * it, and every bound field on the right follows the summaryTable selection taken from it.
     */
    private List<Paymentsummary> paymentsummaryList;
    /**
     * Starts as a query that returns nothing; performFilter replaces it with a freshly built JPQL
     * query on every load.
     */
    private Query paymentsummaryQuery;
    private BaseLookup preparedByField;
    /**
     * Bound to paymentDate; updateButtonState enables it only outside the NORMAL state and only
     * for users holding the Edit Date right.
     */
    private JDateChooser preparedDateField;
    /**
     * Passed to setBasePostButton in the constructor besides its own click handler, which prints a
     * check for the selected payment detail.
     */
    private JButton printCheckButton;
    private JButton printDocumentButton;
    private JTextField remarksField;
    private JButton saveButton;
    private JButton showListButton;
    private BaseLookup siteCodeField;
    /**
     * Set by the constructor to the logged-in user's site and disabled, so the site condition in
     * performFilter follows the login rather than user input.
     */
    private BaseLookup siteCodeFilter;
    private JTable summaryTable;
    /**
     * Supplier lookup for the record being edited; bound to selectedElement.supplierCode, editable
     * only on a new record, and the supplier whose payables addDetailButtonActionPerformed lists.
     */
    private BaseLookup supplierCustomerCodeField;
    /**
     * Bound to vatType through VatTypeConverter, which also builds this combo's model, so shown
     * items and stored values go through the same mapping.
     */
    private JComboBox<String> taxTypeCombo;
    private JLabel taxTypeLabel;
    private JDateChooser toDateFilter;
    /**
     * Labelled View in the NORMAL state, where it opens the stored attachment, and Upload in the
     * other states, where it replaces it; setFormState switches the text.
     */
    private JButton uploadButton;
    /**
     * Withdrawal lookup in the filter panel; a chosen entity makes performFilter keep only
     * summaries with a payment joined to that withdrawal.
     */
    private BaseLookup withdrawalNoFilter;
    private JLabel withdrawalNoLabel;
    private JLabel withdrawalNoLabel1;
    private JLabel withdrawalNoLabel2;
    private JLabel withdrawalReceivingLabel;
    private BindingGroup bindingGroup;

    public SupplierAdvances() {
        // Must run before the setters below, because they receive the components, list and
        // EntityManager that initComponents creates; with the order reversed every setter would be
        // handed null.
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(paymentsummaryList);
        setBaseClass(Paymentsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        // Site and supplier are editable only on a new record, while document number, remarks, tax
        // type and the payable add/delete buttons are listed as editable in edit mode too.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(supplierCustomerCodeField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(taxTypeCombo);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        setBasePostButton(printCheckButton);
        // jPanel3 starts visible, so this toggle hides the list pane on opening: the divider moves
        // to 0 and the button reads Show List.
        showListButtonActionPerformed(null);

        // Runs after initComponents so the lookup exists; disabling it keeps the filter on the
        // login site, and performFilter adds the site condition whenever this entity is non-null.
        siteCodeFilter.setEntity(LoginInfo.getUser().getSiteCode());
        siteCodeFilter.setEnabled(false);
    }

    private void initComponents() {

        // Collects the field bindings created below; bindingGroup.bind near the end activates
        // them, and the group is handed to the base class in the constructor.
        bindingGroup = new BindingGroup();

        // At design time no persistence unit is opened and every query below is null with an empty
        // list; at run time the unit named PU supplies the EntityManager used throughout.
        entityManager = Beans.isDesignTime() ? null : javax.persistence.Persistence.
                createEntityManagerFactory("PU").
                createEntityManager();
        // The always-false condition 0 = 1 yields an empty result, so each list starts empty and
        // is filled later by performFilter or rowSelectionChanged instead of loading whole tables
        // at startup.
        paymentsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentsummary p JOIN FETCH p.customerCode WHERE 0 = 1");
        // Wrapped as an observable list so the table binding sees clear, add and remove calls and
        // updates the table without manual model changes.
        paymentsummaryList = Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentsummaryQuery.getResultList());
        paymentQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Payment p WHERE  0 = 1");
        paymentList = Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentQuery.getResultList());
        paymentdetailsQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentdetails p WHERE 0 = 1");
        paymentdetailsList = Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentdetailsQuery.getResultList());
        bankCombo = new javax.swing.JComboBox<>();
        paymentTypeCombo = new javax.swing.JComboBox<>();
        // Runs once here; banks added or re-activated later appear in bankCombo only after the
        // form is created again.
        bankQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Bank b WHERE b.status = 'A' ORDER BY b.bankName, b.branch");
        bankList = Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(bankQuery.getResultList());
        fileChooser = new javax.swing.JFileChooser();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel3 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        documentNoFilter = new javax.swing.JTextField();
        withdrawalReceivingLabel = new javax.swing.JLabel();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        customerCodeFilter = new lookup.BaseLookup();
        customerSupplierLabel = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        withdrawalNoFilter = new lookup.BaseLookup();
        filterButton = new javax.swing.JButton();
        jLabel16 = new javax.swing.JLabel();
        siteCodeFilter = new lookup.BaseLookup();
        customerSupplierLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        saveButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        paymentTable = new javax.swing.JTable();
        deleteDetailButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        cancelButton = new javax.swing.JButton();
        customerCodeLabel = new javax.swing.JLabel();
        supplierCustomerCodeField = new lookup.BaseLookup();
        withdrawalNoLabel1 = new javax.swing.JLabel();
        preparedDateField = new com.toedter.calendar.JDateChooser();
        paymentNoField = new javax.swing.JTextField();
        preparedByField = new lookup.BaseLookup();
        jLabel5 = new javax.swing.JLabel();
        withdrawalNoLabel = new javax.swing.JLabel();
        withdrawalNoLabel2 = new javax.swing.JLabel();
        documentNoField = new javax.swing.JTextField();
        printCheckButton = new javax.swing.JButton();
        printDocumentButton = new javax.swing.JButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        paymentdetailsTable = new javax.swing.JTable();
        addPaymentDetailsButton = new javax.swing.JButton();
        deletePaymentDetailsButton = new javax.swing.JButton();
        siteCodeField = new lookup.BaseLookup();
        jLabel2 = new javax.swing.JLabel();
        showListButton = new javax.swing.JButton();
        remarksField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        paidAmountField = new javax.swing.JFormattedTextField();
        jLabel10 = new javax.swing.JLabel();
        paidAmountField1 = new javax.swing.JFormattedTextField();
        jLabel11 = new javax.swing.JLabel();
        deleteButton = new javax.swing.JButton();
        addDetailButton = new javax.swing.JButton();
        uploadButton = new javax.swing.JButton();
        taxTypeCombo = new javax.swing.JComboBox<>();
        taxTypeLabel = new javax.swing.JLabel();
        jFormattedTextField6 = new javax.swing.JFormattedTextField();
        jLabel27 = new javax.swing.JLabel();
        jLabel26 = new javax.swing.JLabel();
        jFormattedTextField5 = new javax.swing.JFormattedTextField();

        bankCombo.setName("bankCombo"); // NOI18N

        // Makes bankList the item source of bankCombo, which serves as the cell editor of the Bank
        // column in paymentdetailsTable.
        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, bankList, bankCombo, "bankComboElements");
        jComboBoxBinding.setSourceNullValue(null);
        jComboBoxBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jComboBoxBinding);

        // The four payment type codes offered by the Payment Type column editor; the renderer
        // below shows each code's converted text instead of the raw letter.
        paymentTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"M", "C", "O", "W"}));
        paymentTypeCombo.setName("paymentTypeCombo"); // NOI18N
        // paymentTypeConverter is not declared in this class; convertForward maps the stored code
        // to the shown label, and a null value keeps the default empty rendering from the
        // superclass call.
        paymentTypeCombo.setRenderer(new javax.swing.DefaultListCellRenderer() {
            @Override
            public java.awt.Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value != null) {
                    setText(paymentTypeConverter.convertForward(value).toString());
                }
                return this;
            }
        });

        fileChooser.setName("fileChooser"); // NOI18N

        setPreferredSize(new java.awt.Dimension(1359, 614));

        // 400 is the same width showListButtonActionPerformed restores when the list pane is shown
        // again.
        jSplitPane1.setDividerLocation(400);
        jSplitPane1.setName("jSplitPane1"); // NOI18N
        jSplitPane1.setPreferredSize(new java.awt.Dimension(1200, 623));

        jPanel3.setName("jPanel3"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        withdrawalReceivingLabel.setText("Invoice #:");
        withdrawalReceivingLabel.setName("withdrawalReceivingLabel"); // NOI18N

        // dateFormat is not declared in this class; the filter choosers and the prepared date
        // field all use it, so they share one display pattern.
        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        customerCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Supplier);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        customerSupplierLabel.setText("Supplier:");
        customerSupplierLabel.setName("customerSupplierLabel"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        // A null filter leaves the withdrawal lookup unrestricted, unlike
        // supplierCustomerCodeField, which gets a filter of a single space.
        withdrawalNoFilter.setFilter(null);
        withdrawalNoFilter.setLookupType(lookup.BaseLookup.LookupType.Withdrawalsummary);
        withdrawalNoFilter.setName("withdrawalNoFilter"); // NOI18N

        // No listener is added here; the constructor passes this button to setBaseFilterButton.
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        siteCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeFilter.setName("siteCodeFilter"); // NOI18N

        customerSupplierLabel1.setText("Site:");
        customerSupplierLabel1.setName("customerSupplierLabel1"); // NOI18N

        // Filter panel: labels right-aligned in one column, lookups and text fields in the next,
        // with the date range and Load button beside the invoice and search fields.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(withdrawalReceivingLabel)
                    .addComponent(jLabel17)
                    .addComponent(customerSupplierLabel)
                    .addComponent(customerSupplierLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(withdrawalNoFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)
                            .addComponent(documentNoFilter, javax.swing.GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel15)
                            .addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(toDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                            .addComponent(fromDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(filterButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(customerCodeFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
                    .addComponent(siteCodeFilter, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                )
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(siteCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerSupplierLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(customerSupplierLabel)
                    .addComponent(customerCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(fromDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15)
                    .addComponent(withdrawalReceivingLabel)
                    .addComponent(withdrawalNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(jLabel17, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(documentNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(toDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(filterButton)
                .addContainerGap())
        );

        // linkSize gives each label the same height as its field so the rows line up.
        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {fromDateFilter, jLabel15});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {withdrawalNoFilter, withdrawalReceivingLabel});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel16, toDateFilter});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {customerCodeFilter, customerSupplierLabel});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // With sorting on, view row indices can differ from list indices, so code reading this
        // table's selection must convert them to model indices.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // All four summary columns are read-only; editing happens in the bound fields on the
        // right.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentNo}"));
        columnBinding.setColumnName("Payment No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${agent}"));
        columnBinding.setColumnName("Agent");
        columnBinding.setColumnClass(entity.Salesman.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${totalPayment}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Column indexes 0 to 3 follow the order of the column bindings above: Payment No, Agent,
        // Date, Amount; the guard skips this when no columns were created.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(20);
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(100);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        }

        // Left pane: filter panel on top and the summary table filling the rest, with no gap at
        // the left or bottom.
        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 501, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jSplitPane1.setLeftComponent(jPanel3);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

        // Labelled Post but registered with setBaseSaveButton in the constructor; no listener is
        // added here.
        saveButton.setMnemonic('P');
        saveButton.setText("Post");
        saveButton.setName("saveButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        // The handler this listener calls has an empty body; the button is also registered with
        // setBaseAddButton, and new records are shaped in performAdd.
        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // Row selection is turned off and a row sorter is attached; handlers still read
        // getSelectedRow and convert it with convertRowIndexToModel before indexing paymentList.
        paymentTable.setAutoCreateRowSorter(true);
        paymentTable.setName("paymentTable"); // NOI18N
        paymentTable.setRowHeight(20);
        paymentTable.setRowSelectionAllowed(false);

        // The binding makes every payment column read-only; updateButtonState later calls
        // enableColumn by column name, so renaming a column here needs the same name changed
        // there.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentList, paymentTable, "paymentTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${transactionNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${transactionDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${invoiceNo}"));
        columnBinding.setColumnName("Invoice #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${originalAmount}"));
        columnBinding.setColumnName("Orig Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paidAmount}"));
        columnBinding.setColumnName("Paid Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${balance}"));
        columnBinding.setColumnName("Balance");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(paymentTable);
        // Index 1 is Date; 3, 4 and 5 are Orig Amount, Paid Amount and Balance. Paid Amount also
        // gets a DoubleEditor with the #,##0.00 pattern, so 1234.5 shows as 1,234.50.
        if (paymentTable.getColumnModel().getColumnCount() > 0) {
            paymentTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            paymentTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            paymentTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            paymentTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            paymentTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        }

        deleteDetailButton.setText("Delete Detail");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jSeparator1.setName("jSeparator1"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        customerCodeLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        customerCodeLabel.setText("Supplier:");
        customerCodeLabel.setName("customerCodeLabel"); // NOI18N

        // Disabled here and listed by the constructor as editable on add; the single-space filter
        // and a property listener, whose handler is empty, are set at creation.
        supplierCustomerCodeField.setEnabled(false);
        supplierCustomerCodeField.setFilter(" ");
        supplierCustomerCodeField.setLookupType(lookup.BaseLookup.LookupType.Supplier);
        supplierCustomerCodeField.setName("supplierCustomerCodeField"); // NOI18N
        supplierCustomerCodeField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                supplierCustomerCodeFieldPropertyChange(evt);
            }
        });
        // Follows the summary selection: choosing a row shows that record's supplier, and with no
        // selection or an unreadable path the field is set to null.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.supplierCode}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        withdrawalNoLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel1.setText("Document No.:");
        withdrawalNoLabel1.setName("withdrawalNoLabel1"); // NOI18N

        preparedDateField.setDateFormatString(dateFormat);
        preparedDateField.setEnabled(false);
        preparedDateField.setName("preparedDateField"); // NOI18N
        // Bound to selectedElement.paymentDate, so the date shown belongs to the selected summary
        // row and edits write back to it.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentDate}"), preparedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "preparedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        paymentNoField.setEnabled(false);
        paymentNoField.setName("paymentNoField"); // NOI18N
        // Text bindings use an empty string for a null or unreadable source, so a record without a
        // number shows a blank field rather than the text null.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentNo}"), paymentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "paymentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N
        // Read-only: disabled here and absent from the constructor's editable lists.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel5.setText("Payment Date");
        jLabel5.setName("jLabel5"); // NOI18N

        withdrawalNoLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel.setText("Payment No:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        withdrawalNoLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel2.setText("Prepared By:");
        withdrawalNoLabel2.setName("withdrawalNoLabel2"); // NOI18N

        documentNoField.setEnabled(false);
        documentNoField.setName("documentNoField"); // NOI18N
        // Listed as always editable in the constructor, so it opens for both new and edited
        // records.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentNo}"), documentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "documentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        printCheckButton.setText("Print Check");
        printCheckButton.setName("printCheckButton"); // NOI18N
        printCheckButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printCheckButtonActionPerformed(evt);
            }
        });

        printDocumentButton.setText("Print Document");
        printDocumentButton.setName("printDocumentButton"); // NOI18N
        printDocumentButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printDocumentButtonActionPerformed(evt);
            }
        });

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        // No row sorter is set on this table, so convertRowIndexToModel returns the index
        // unchanged and view rows match paymentdetailsList positions.
        paymentdetailsTable.setName("paymentdetailsTable"); // NOI18N
        paymentdetailsTable.setRowHeight(20);
        paymentdetailsTable.setRowSelectionAllowed(false);

        // Five detail columns, all read-only in the binding; updateButtonState toggles them by
        // name.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentdetailsList, paymentdetailsTable, "paymentdetailsTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentType}"));
        columnBinding.setColumnName("Payment Type");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${bankCode}"));
        columnBinding.setColumnName("Bank");
        columnBinding.setColumnClass(entity.Bank.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${checkNo}"));
        columnBinding.setColumnName("Check No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${depositDate}"));
        columnBinding.setColumnName("Check Date (MMDDYY)");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(paymentdetailsTable);
        // Editors by position: Payment Type uses paymentTypeCombo, Bank uses bankCombo, Check Date
        // uses DateEditor and Amount a #,##0.00 DoubleEditor; Check No keeps the default text
        // editor.
        if (paymentdetailsTable.getColumnModel().getColumnCount() > 0) {
            paymentdetailsTable.getColumnModel().getColumn(0).setResizable(false);
            paymentdetailsTable.getColumnModel().getColumn(0).setCellEditor(new javax.swing.DefaultCellEditor(paymentTypeCombo));
            paymentdetailsTable.getColumnModel().getColumn(0).setCellRenderer(new renderer.PaymentTypeRenderer());
            paymentdetailsTable.getColumnModel().getColumn(1).setCellEditor(new javax.swing.DefaultCellEditor(bankCombo));
            paymentdetailsTable.getColumnModel().getColumn(3).setCellEditor(new editor.DateEditor());
            paymentdetailsTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            paymentdetailsTable.getColumnModel().getColumn(4).setResizable(false);
            paymentdetailsTable.getColumnModel().getColumn(4).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            paymentdetailsTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        // The + button adds a payment detail row and the - button removes the selected one; both
        // work on the record fetchEntityFromList returns.
        addPaymentDetailsButton.setText("+");
        addPaymentDetailsButton.setName("addPaymentDetailsButton"); // NOI18N
        addPaymentDetailsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addPaymentDetailsButtonActionPerformed(evt);
            }
        });

        deletePaymentDetailsButton.setText("-");
        deletePaymentDetailsButton.setName("deletePaymentDetailsButton"); // NOI18N
        deletePaymentDetailsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deletePaymentDetailsButtonActionPerformed(evt);
            }
        });

        // Bound to selectedElement.siteCode; addDetailButtonActionPerformed dereferences the
        // summary's site, so a new record needs a site before payables are added.
        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Site:");
        jLabel2.setName("jLabel2"); // NOI18N

        // Toggles the list pane; the constructor also calls its handler once.
        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Remarks:");
        jLabel3.setName("jLabel3"); // NOI18N

        // Formats with grouping and two decimals: 12345.5 shows as 12,345.50.
        paidAmountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        paidAmountField.setEnabled(false);
        paidAmountField.setName("paidAmountField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.invoicePaid}"), paidAmountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "paidAmountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel10.setText("Total Invoice Paid:");
        jLabel10.setName("jLabel10"); // NOI18N

        // Bound to actualPaid without null placeholders, so a null source gets the binding's
        // default handling.
        paidAmountField1.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        paidAmountField1.setEnabled(false);
        paidAmountField1.setName("paidAmountField1"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.actualPaid}"), paidAmountField1, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel11.setText("Actual Amount Paid:");
        jLabel11.setName("jLabel11"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        addDetailButton.setText("Add Detail");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        // Initial text matches the NORMAL state; setFormState switches it to Upload in the other
        // states.
        uploadButton.setText("View");
        uploadButton.setName("uploadButton"); // NOI18N
        uploadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                uploadButtonActionPerformed(evt);
            }
        });

        // The same converter class builds the item list and converts vatType in the binding, so
        // both sides use one mapping.
        taxTypeCombo.setModel(new converter.VatTypeConverter().getModel());
        taxTypeCombo.setName("taxTypeCombo"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.vatType}"), taxTypeCombo, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new converter.VatTypeConverter());
        bindingGroup.addBinding(binding);

        taxTypeLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        taxTypeLabel.setText("Classification:");
        taxTypeLabel.setName("taxTypeLabel"); // NOI18N

        // vatAmount here and netAmount in jFormattedTextField5 are display-only: not editable and
        // disabled.
        jFormattedTextField6.setEditable(false);
        jFormattedTextField6.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        jFormattedTextField6.setEnabled(false);
        jFormattedTextField6.setName("jFormattedTextField6"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.vatAmount}"), jFormattedTextField6, org.jdesktop.beansbinding.BeanProperty.create("value"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel27.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel27.setText("Vat Amount:");
        jLabel27.setName("jLabel27"); // NOI18N

        jLabel26.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel26.setText("Net Amount:");
        jLabel26.setName("jLabel26"); // NOI18N

        jFormattedTextField5.setEditable(false);
        jFormattedTextField5.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        jFormattedTextField5.setEnabled(false);
        jFormattedTextField5.setName("jFormattedTextField5"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.netAmount}"), jFormattedTextField5, org.jdesktop.beansbinding.BeanProperty.create("value"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // Right pane, top to bottom: header fields in two label/field columns, the payment details
        // table with +/- buttons, the action button row, a separator, the payables table, then VAT
        // and net totals beside the add/delete payable buttons.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2)
            .addComponent(jSeparator1, javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jLabel27)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jFormattedTextField6, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel26)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jFormattedTextField5, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addDetailButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(showListButton)
                        .addGap(5, 5, 5)
                        .addComponent(printCheckButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printDocumentButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 277, Short.MAX_VALUE)
                        .addComponent(uploadButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(deletePaymentDetailsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(addPaymentDetailsButton))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane3))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(withdrawalNoLabel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(withdrawalNoLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addComponent(customerCodeLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(supplierCustomerCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(documentNoField)
                            .addComponent(remarksField)
                            .addComponent(paymentNoField))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel5)
                            .addComponent(jLabel2)
                            .addComponent(jLabel10)
                            .addComponent(withdrawalNoLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 123, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                .addComponent(taxTypeLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel11, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(paidAmountField)
                            .addComponent(siteCodeField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(preparedDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(preparedByField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(paidAmountField1)
                            .addComponent(taxTypeCombo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(preparedByField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(supplierCustomerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(withdrawalNoLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(customerCodeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(withdrawalNoLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(paymentNoField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(documentNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(withdrawalNoLabel1))
                    .addComponent(preparedDateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(remarksField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(taxTypeCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(taxTypeLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(paidAmountField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(paidAmountField1, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(addPaymentDetailsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deletePaymentDetailsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 58, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(printCheckButton)
                    .addComponent(printDocumentButton)
                    .addComponent(showListButton)
                    .addComponent(deleteButton)
                    .addComponent(uploadButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addDetailButton)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE, false)
                        .addComponent(jFormattedTextField5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel26, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jFormattedTextField6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel27, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {paymentNoField, withdrawalNoLabel});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {preparedByField, withdrawalNoLabel2});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel2, siteCodeField});

        jSplitPane1.setRightComponent(jPanel1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1347, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 678, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        // Activates the bindings collected in bindingGroup; before this call the fields on the
        // right do not follow the summary selection.
        bindingGroup.bind();

        // Sizes the window to the preferred sizes set above.
        pack();
    }

    /**
     * Removes the selected payable line and undoes its effect on both the purchasing record and
     * the summary, in the same order customDelete uses for each line.
     */
    private void deleteDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        if (paymentTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Nothing to remove.");
            return;
        }
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // Converts the view row to the model index because paymentTable is sorted; indexing
        // paymentList with the view row could pick another line.
        Payment payment = paymentList.get(paymentTable.convertRowIndexToModel(paymentTable.getSelectedRow()));
        // Zeroing the paid amount before unlinking means any recalculation that still reaches this
        // line counts nothing for it.
        payment.setPaidAmount(0);
        if (payment.getPurchasingNo() != null) {
            // Unlinked from the purchasing record's list before reassignPayments runs below, so
            // that recalculation no longer sees this line.
            payment.getPurchasingNo().getPaymentList().remove(payment);
        }
        paymentList.remove(payment);
        // remove only marks the line for deletion in the EntityManager; the database row goes when
        // the surrounding transaction commits.
        entityManager.remove(payment);

        if (payment.getPurchasingNo() != null) {
            payment.getPurchasingNo().reassignPayments();
        }

        // Removed from the summary's own list after the purchasing side is settled;
        // recomputeAdvance then works from the shortened list.
        paymentsummary.getPaymentList().remove(payment);

        // Skipped when totalPayment is 0 or less, for example after removing the only payable that
        // carried an amount.
        if (paymentsummary.getTotalPayment() > 0) {
            paymentsummary.recomputeAdvance();
        }

        // Reselects the last remaining row and focuses column 4, Paid Amount.
        selectRow(paymentTable, paymentList.size() - 1);
        paymentTable.requestFocusInWindow();
        paymentTable.setColumnSelectionInterval(4, 4);
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * Prints a check for the selected payment detail row using the supplier's payee name, that
     * row's deposit date and its amount.
     */
    private void printCheckButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printCheckButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (paymentdetailsTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No payment detail selected.");
            return;
        }
        // Indexes the summary's own detail list by model row, so it relies on paymentdetailsList
        // having been copied in the same order.
        Paymentdetails paymentdetails = paymentsummary.getPaymentdetailsList().
                get(paymentdetailsTable.convertRowIndexToModel(paymentdetailsTable.getSelectedRow()));
        try {
            // Payee is the supplier's account name when it is set and non-empty, otherwise the
            // supplier name: an account name of '' falls back to the supplier name. The first
            // argument is a fixed value passed through to ReportLoader.
            ReportLoader.showCheck("BDO", paymentsummary.getSupplierCode().getAccountName() != null
                    && !paymentsummary.getSupplierCode().getAccountName().isEmpty()
                    ? paymentsummary.getSupplierCode().getAccountName()
                    : paymentsummary.getSupplierCode().getSupplierName(),
                    paymentdetails.getDepositDate(),
                    paymentdetails.getAmount(), entityManager);
        } catch (JRException ex) {
            // Report and file errors are shown as a message with the exception text; the form is
            // left as it was.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printCheckButtonActionPerformed

    /**
     * Prints either a check voucher or a payment receipt for the selected summary, chosen by its
     * type.
     */
    private void printDocumentButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printDocumentButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();

        try {
            // Records listed by performFilter and those created by performAdd have type 'D', so
            // for them the else branch, showPaymentReceipt, is the one taken.
            if (paymentsummary.getType() == 'P') {
                ReportLoader.showCheckVoucher(paymentsummary.getPaymentNo(), entityManager, paymentsummary);
            } else {
                ReportLoader.showPaymentReceipt(paymentsummary.getPaymentNo(), entityManager, paymentsummary);
            }
        } catch (JRException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }//GEN-LAST:event_printDocumentButtonActionPerformed

    /**
     * Adds an empty detail line of type 'C' to the current summary and links it both ways; unlike
     * payable lines, no persist call is made here.
     */
    private void addPaymentDetailsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addPaymentDetailsButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        Paymentdetails paymentdetails = new Paymentdetails();
        paymentdetails.setPaymentType('C');
        paymentdetails.setPaymentNo(paymentsummary);
        paymentsummary.getPaymentdetailsList().add(paymentdetails);
        // Appended to both lists so the table copy keeps the entity list's order.
        paymentdetailsList.add(paymentdetails);
    }//GEN-LAST:event_addPaymentDetailsButtonActionPerformed

    /**
     * Removes the selected payment detail line and then recomputes the summary's advance.
     */
    private void deletePaymentDetailsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deletePaymentDetailsButtonActionPerformed
        if (paymentdetailsTable.getSelectedRow() != -1) {
            Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
            // Index taken from paymentdetailsList; with no sorter on this table the view row
            // equals the model row.
            Paymentdetails paymentdetails = paymentdetailsList.
                    get(paymentdetailsTable.convertRowIndexToModel(paymentdetailsTable.getSelectedRow()));
            paymentsummary.getPaymentdetailsList().remove(paymentdetails);
            paymentdetailsList.remove(paymentdetails);
            entityManager.remove(paymentdetails);
            // Runs unconditionally here, whereas deleteDetailButtonActionPerformed only recomputes
            // when totalPayment is above 0.
            paymentsummary.recomputeAdvance();
        } else {
            JOptionPane.showMessageDialog(this, "Nothing to remove.");
        }
    }//GEN-LAST:event_deletePaymentDetailsButtonActionPerformed

    private void showListButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_showListButtonActionPerformed
        // Each call flips the list pane: becoming visible sets the divider to 400 and the button
        // to Hide List; becoming hidden sets 0 and Show List.
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 400 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }//GEN-LAST:event_showListButtonActionPerformed

    /**
     * Empty handler for the property listener on supplierCustomerCodeField; property changes there
     * have no effect.
     */
    private void supplierCustomerCodeFieldPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_supplierCustomerCodeFieldPropertyChange
    }//GEN-LAST:event_supplierCustomerCodeFieldPropertyChange

    /**
     * Lets the user pick open payables of the summary's supplier and site, then adds one Payment
     * line per chosen purchasing record.
     */
    private void addDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addDetailButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // Without a supplier there is nothing to look up, so only a message is shown.
        if (paymentsummary.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "No Supplier selected.");
        } else {
            String supplierCode = paymentsummary.getSupplierCode().getSupplierCode();

            // exclude payables already listed on this payment
            StringBuilder filter = new StringBuilder();
            // Each existing line adds one exclusion: with lines for P1 and P2 the string holds two
            // ' AND purchasingsummary.purchasingNo <> ...' clauses, one per number. Every line in
            // paymentList must have a purchasing record, since getPurchasingNo is dereferenced for
            // each.
            for (int i = 0; i < paymentList.size(); i++) {
                filter.
                        append(" AND purchasingsummary.purchasingNo <> '").
                        append(paymentList.get(i).getPurchasingNo().getPurchasingNo()).
                        append("' ");
            }
            // No parent window is given; the summary's site must be set, as it is dereferenced
            // here.
            PurchasingDialogForAdvancePayment dialog = new PurchasingDialogForAdvancePayment(
                    null, supplierCode, paymentsummary.getSiteCode().getSiteCode(), filter.toString(), entityManager);

            // Places the dialog above the button with right edges aligned: button at x 900 and
            // width 100 with a dialog width of 600 gives x 400, and y is the button's top minus
            // the dialog height minus 5.
            java.awt.Point p = addDetailButton.getLocationOnScreen();
            p.move(p.x - dialog.getWidth() + addDetailButton.getWidth(), p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);

            // loadData runs before the dialog is shown, and the selection is read only after
            // setVisible returns.
            dialog.loadData();
            dialog.setVisible(true);

            // A null list skips the loop, so nothing is added.
            if (dialog.getPrimaryKeyList() != null) {
                for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                    // Loaded with PESSIMISTIC_READ; JPA requires an active transaction for a
                    // locking find and throws TransactionRequiredException otherwise.
                    Purchasingsummary purchasingsummary = entityManager.
                            find(Purchasingsummary.class, dialog.getPrimaryKeyList().get(i), LockModeType.PESSIMISTIC_READ);
                    // Links the new Payment to the summary and to the purchasing record in both
                    // directions, so each side's list holds it.
                    Payment payment = new Payment();
                    payment.setPaymentNo(paymentsummary); //link
                    paymentsummary.getPaymentList().add(payment);
                    payment.setPurchasingNo(purchasingsummary);
                    purchasingsummary.getPaymentList().add(payment);
                    // Both amounts start at the payable's current balance: a balance of 15000
                    // gives Orig Amount 15000 and Paid Amount 15000, which the user can then
                    // change.
                    payment.setOriginalAmount(purchasingsummary.getBalance());
                    payment.setPaidAmount(purchasingsummary.getBalance());
                    paymentList.add(payment);
                    // Selects the newest row and column 3, Orig Amount, after each addition.
                    selectRow(paymentTable, paymentList.size() - 1);
                    paymentTable.requestFocusInWindow();
                    paymentTable.setColumnSelectionInterval(3, 3);

                    // Persisted at once, unlike new payment detail lines, so it is written at the
                    // next flush or commit.
                    entityManager.persist(payment);
                }
            }
        }
    }//GEN-LAST:event_addDetailButtonActionPerformed

    /**
     * In the NORMAL state opens the stored attachment; in the other states loads a chosen file
     * into it.
     */
    private void uploadButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_uploadButtonActionPerformed
        Paymentsummary ps = (Paymentsummary) fetchEntityFromList();
        if (ps != null) {
            if (formState == FormState.NORMAL) {
                try {
                    // Written to the Desktop folder under the user's home, named by payment number
                    // and stored extension: payment 123 with extension pdf gives
                    // ~/Desktop/123.pdf. FileOutputStream overwrites any file of that name.
                    String location = System.getProperty("user.home") + "/Desktop/" + ps.getPaymentNo() + "." + ps.getFileID().getExtension();
                    try (FileOutputStream fos = new FileOutputStream(location)) {
                        fos.write(ps.getFileID().getFile());
                    }
                    File generatedFile = new File(location);
                    // Opens with the desktop's default application; any failure, including a
                    // missing attachment, ends in the same generic message.
                    Desktop.getDesktop().open(generatedFile);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Unable to open the attachment.");
                }
            } else {
                int result = fileChooser.showDialog(this, "Load Attachment");

                // Cancel or no selection leaves the attachment unchanged.
                if (result == JFileChooser.APPROVE_OPTION && fileChooser.getSelectedFile() != null) {
                    try {
                        // Reads the whole file into memory, stores the bytes and extension on the
                        // attachment, then calls its update; only IOException is caught here.
                        ps.getFileID().setFile(Files.readAllBytes(fileChooser.getSelectedFile().toPath()));
                        ps.getFileID().setExtension(getFileExtension(fileChooser.getSelectedFile()));
                        ps.getFileID().update();
                    } catch (IOException e) {
                        JOptionPane.showMessageDialog(this, "Unable to read the attachment: " + e.getMessage());
                    }
                }
            }
        }
    }//GEN-LAST:event_uploadButtonActionPerformed

    /**
     * Empty handler; the button is also registered with setBaseAddButton, and new records are
     * shaped in performAdd.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
    }//GEN-LAST:event_addButtonActionPerformed

    /* File Attachment */
    private static String getFileExtension(File file) {
        // Examples: report.pdf gives pdf, archive.tar.gz gives gz, .profile gives '' and README
        // gives ''.
        String fileName = file.getName();
        // If fileName do not contain "." or starts with "." then it is not a valid file
        if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0) {
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        } else {
            return "";
        }
    }

    /**
     * Always permits deletion here; which records can be deleted is governed by deleteButton's
     * state in updateButtonState.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /* Custom Form Validation. Return false to Forbid Saving */
    @Override
    protected boolean canSave() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // Compares totalPayment and totalAmount in whole cents. 1000.004 and 1000.00 both round to
        // 100000 and pass; 1000.01 against 1000.00 gives 100001 and 100000, so saving is refused
        // with a message.
        if (Math.round(paymentsummary.getTotalPayment() * 100) != Math.round(paymentsummary.getTotalAmount() * 100)) {
            JOptionPane.showMessageDialog(null, "Actual amount not equal to total invoice paid...kindly edit the paid amount of the invoices");
            return false;
        }
        return true;
    }

    /* Load Child list. ALWAYS put this before super.rowSelectionChanged() */
    @Override
    protected void rowSelectionChanged() {
        // A fresh sorter discards any sort the user applied to the payables of the previously
        // selected record.
        paymentTable.setRowSorter(new TableRowSorter(paymentTable.getModel()));
        // Cleared before the check below, so with no summary selected both detail tables end up
        // empty.
        paymentList.clear();
        paymentdetailsList.clear();
        paymentTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {
            // Collections.sort uses Payment's natural ordering; details are copied without sorting
            // so they keep the entity list's order.
            paymentList.addAll(((Paymentsummary) fetchEntityFromList()).getPaymentList());
            Collections.sort(paymentList);
            paymentdetailsList.addAll(((Paymentsummary) fetchEntityFromList()).getPaymentdetailsList());
            // First rows are preselected only when the lists are non-empty, since
            // setRowSelectionInterval(0, 0) on an empty table is out of range and throws.
            if (!paymentList.isEmpty()) {
                paymentTable.setRowSelectionInterval(0, 0);
                paymentTable.scrollRectToVisible(paymentTable.getCellRect(0, 0, true));
            }
            if (!paymentdetailsList.isEmpty()) {
                paymentdetailsTable.setRowSelectionInterval(0, 0);
                paymentdetailsTable.scrollRectToVisible(paymentdetailsTable.getCellRect(0, 0, true));
            }
            // Button state is refreshed from the newly selected record before the query below.
            updateButtonState();

            // Finds the most recent summary by paymentDate that has a supplier, limited to one
            // row; getResultList is called twice, so the query runs twice.
            Query query = entityManager.
                    createQuery("SELECT p FROM Paymentsummary p WHERE p.supplierCode IS NOT NULL ORDER BY p.paymentDate DESC").
                    setMaxResults(1);

            if (!query.getResultList().isEmpty()) {
                Paymentsummary ps = (Paymentsummary) query.getResultList().get(0);
                // Takes the customer code when that record has a customer, otherwise the supplier
                // code; the supplier lookup's last filter is then set from search.
                String filter = ps.getCustomerCode() == null
                        ? ps.getSupplierCode().getSupplierCode() : ps.getCustomerCode().getCustomerCode();
                supplierCustomerCodeField.setLastFilter(search);
            }
        }
        super.rowSelectionChanged();
    }

    private void updateButtonState() {
        // Print and Edit start disabled and are re-enabled only for a selected record in the
        // NORMAL state; Delete starts from the Delete right alone.
        printDocumentButton.setEnabled(false);
        editButton.setEnabled(false);
        boolean isNormal = formState == FormState.NORMAL;

        // Rights are named by suffixing baseTitle: with baseTitle X the delete check asks for 'X -
        // Delete'.
        deleteButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Delete"));
        preparedDateField.setEnabled(!isNormal && LoginInfo.hasRights(baseTitle + " - Edit Date"));

        // Columns are first made editable for add and edit; the NORMAL branch below turns them off
        // again.
        enableColumn(paymentTable, "Paid Amount", true);
        enableColumn(paymentTable, "Remarks", true);
        
        enableColumn(paymentdetailsTable, "Payment Type", true);
        enableColumn(paymentdetailsTable, "Bank", true);
        enableColumn(paymentdetailsTable, "Check No", true);
        enableColumn(paymentdetailsTable, "Check Date (MMDDYY)", true);
        enableColumn(paymentdetailsTable, "Amount", true);

        if (summaryTable.getSelectedRow() != -1) {
            Paymentsummary r = (Paymentsummary) fetchEntityFromList();
            // Only saved records have a primary key; merge then refresh reloads the record from
            // the database, replacing unsaved values in the managed instance.
            if (r.getPrimarykey() != null) {
                entityManager.refresh(entityManager.merge(r));
            }
            if (formState == FormState.NORMAL) {
                // Printing needs the Print right, and a record printed before also needs Reprint:
                // printCount 2 without Reprint leaves the button disabled.
                printDocumentButton.setEnabled(LoginInfo.hasRights(baseTitle + " - Print") && (r.getPrintCount() == 0 || (r.getPrintCount() > 0 && LoginInfo.hasRights(baseTitle + " - Reprint"))));

                // Edit needs the Edit right for a status other than 'A' or 'O', and the Edit
                // Approved right for those two statuses.
                if (r.getStatus() != 'A' && r.getStatus() != 'O') {
                    if (LoginInfo.hasRights(baseTitle + " - Edit")) {
                        editButton.setEnabled(true);
                    }
                }
                if (r.getStatus() == 'A' || r.getStatus() == 'O') {
                    if (LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                        editButton.setEnabled(true);
                    }
                }
                // Delete may already be on from the first check; status 'C' turns it off again at
                // the end of this branch.
                if (r.getStatus() != 'C') {
                    if (LoginInfo.hasRights(baseTitle + " - Delete")) {
                        deleteButton.setEnabled(true);
                    }
                }
                
                // In the NORMAL state every listed column is made read-only; Discount and Adj are
                // named here too.
                enableColumn(paymentTable, "Discount", false);
                enableColumn(paymentTable, "Paid Amount", false);
                enableColumn(paymentTable, "Adj", false);
                enableColumn(paymentTable, "Remarks", false);
                enableColumn(paymentdetailsTable, "Payment Type", false);
                enableColumn(paymentdetailsTable, "Bank", false);
                enableColumn(paymentdetailsTable, "Check No", false);
                enableColumn(paymentdetailsTable, "Check Date (MMDDYY)", false);
                enableColumn(paymentdetailsTable, "Amount", false);
                enableColumn(paymentdetailsTable, "Adj", false);
                
                // Status 'C' is what performDelete sets, so such a record can be neither edited
                // nor deleted again.
                if (r.getStatus() == 'C') {
                    editButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                }
            }
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // Cleared first, so a failing query leaves an empty list rather than the previous rows.
        paymentsummaryList.clear();
        // Named parameters collected here are bound once the query string is complete.
        HashMap param = new HashMap();

        StringBuilder query = new StringBuilder();
        // Starts from Paymentdetails, so a summary without any payment detail line never appears;
        // DISTINCT collapses the duplicates caused by several detail lines and by the fetched
        // payments.
        query.append(" SELECT DISTINCT paymentsummary ");
        query.append("   FROM Paymentdetails paymentdetails ");
        query.append("   JOIN paymentdetails.paymentNo paymentsummary ");
        // Fetch-joins the payment lines so rowSelectionChanged can copy them from the loaded
        // summaries; the other left joins serve the search and withdrawal conditions.
        query.append("  LEFT JOIN FETCH paymentsummary.paymentList payment ");
        query.append("  LEFT JOIN payment.withdrawalNo withdrawalsummary ");
        query.append("  LEFT JOIN payment.receivingNo receivingsummary ");
        query.append("  LEFT JOIN payment.withdrawalReturn withdrawalreturn ");
        query.append("  LEFT JOIN payment.receivingReturn receivingreturn ");
        query.append("  LEFT JOIN payment.memo memo ");
        // Only type 'D' summaries, the type performAdd assigns.
        query.append(" WHERE paymentsummary.type = 'D' ");

        if (customerCodeFilter.getEntity() != null) {
            query.append("AND paymentsummary.supplierCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }
        if (siteCodeFilter.getEntity() != null) {
            query.append("AND paymentsummary.siteCode = :site ");
            param.put("site", siteCodeFilter.getEntity());
        }

        // Excludes status 'C', which performDelete assigns, so deleted records drop out of the
        // list.
        query.append("AND paymentsummary.status <> 'C' ");
        // The search text is wrapped in % and bound as a parameter: typing 123 matches any
        // payment, withdrawal, receiving, return or memo number containing 123.
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (paymentsummary.paymentNo LIKE :filter ");
            query.append("OR withdrawalsummary.withdrawalNo LIKE :filter ");
            query.append("OR receivingsummary.receivingNo LIKE :filter ");
            query.append("OR withdrawalreturn.returnNo LIKE :filter ");
            query.append("OR receivingreturn.returnNo LIKE :filter ");
            query.append("OR memo.memoNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        if (withdrawalNoFilter.getEntity() != null) {
            // Compares the joined withdrawal entity itself with the one chosen in the lookup.
            query.append("AND withdrawalsummary = :withdrawalNo ");
            param.put("withdrawalNo", withdrawalNoFilter.getEntity());
        }
        if (fromDateFilter.getDate() != null) {
            // Both date bounds are inclusive; with only one filled, the range is open on the other
            // side.
            query.append("AND paymentsummary.paymentDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND paymentsummary.paymentDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        // paymentNo is text, so the order is lexicographic: 10 sorts before 9.
        query.append(" ORDER BY paymentsummary.paymentNo "); //String! be Careful
        paymentsummaryQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();

        while (keys.hasNext()) {
            String key = keys.next();
            // Each parameter named in the query string was put in the map by the same condition
            // that added it, so each one gets a value.
            paymentsummaryQuery.setParameter(key, param.get(key));
        }

        paymentsummaryList.addAll(paymentsummaryQuery.getResultList()); /* For TAB Filter type(one to many combination), always make use of the List at Summary Table*/
        if (customerCodeFilter.getEntity() != null) {
            // With a supplier chosen, the Agent column is hidden.
            hideColumn(summaryTable, "Agent");
        }
        updateButtonState();
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // super.performAdd creates the record; addPaymentDetailsButtonActionPerformed fetches its
        // summary through fetchEntityFromList, so it must run after the new record is the one that
        // call returns.
        Paymentsummary paymentsummary = (Paymentsummary) super.performAdd(evt);
        paymentsummary.setType('D'); // advances
        // Each new advance starts with one detail line of type 'C'.
        addPaymentDetailsButtonActionPerformed(null);
        return paymentsummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // The payable row selected before editing is reselected afterwards, so the same line stays
        // selected across the change of state.
        int row = paymentTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(paymentTable, row);
    }

    @Override
    protected void customSave() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // Only new records get a number; edits keep theirs. The series takes the fixed code SA and
        // the payment date, which therefore must be set before saving.
        if (formState == FormState.ADD) {
            paymentsummary.setPaymentNo(generateTransactionSeries("SA", paymentsummary.getPaymentDate()));
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        // updateButtonState reads the formState field, so it runs after super.setFormState; the
        // upload label uses the parameter.
        super.setFormState(formState);
        updateButtonState();
        boolean val = formState != FormState.NORMAL;
        if (val) {
            uploadButton.setText("Upload");
        } else {
            uploadButton.setText("View");
        }
    }

    /**
     * Adds or updates a withholding line for the given rate, then sets the first detail line to
     * the total less all withholding lines.
     */
    private void recomputeWithholdingTax(float percent) {

        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // The first detail line receives the remainder, so the summary's detail list must not be
        // empty.
        Paymentdetails payment = paymentsummary.getPaymentdetailsList().get(0);
        Paymentdetails paymentdetails1 = null;
        Paymentdetails paymentdetails5 = null;
        Paymentdetails paymentdetailsS = null;
        double wtax = 0;
        // Divisor 1.12 for tax type 'V', 1 otherwise: a total of 11200 with 'V' gives a base of
        // 10000.
        double vat = 1;
        if (paymentsummary.getTaxType() == 'V') {
            vat = 1.12;
        }

        // find existing
        for (Paymentdetails p : paymentdetailsList) {
            // Rates are compared with ==, so callers must pass exactly 0.01f or 0.05f to reach
            // those branches; any other value goes to the 'W' branch.
            if (p.getPaymentType() == '1' && percent == 0.01f) {
                paymentdetails1 = p;
            }
            if (p.getPaymentType() == '2' && percent == 0.05f) {
                paymentdetails5 = p;
            }
        }

        // Add Payment Details
        if (percent == 0.01f) {
            // With a base of 10000 the '1' line is 100; an existing '1' line is updated instead of
            // a second one being added.
            if (paymentdetails1 != null) {
                paymentdetails1.setPaymentType('1');
                paymentdetails1.setAmount((paymentsummary.getTotalAmount() / vat) * 0.01);
            } else {
                paymentdetails1 = new Paymentdetails();
                paymentdetails1.setPaymentType('1');
                paymentdetails1.setAmount((paymentsummary.getTotalAmount() / vat) * 0.01);
                paymentdetails1.setPaymentNo(paymentsummary);
                paymentsummary.getPaymentdetailsList().add(paymentdetails1);
                entityManager.persist(paymentdetails1);
                paymentdetailsList.add(paymentdetails1);
            }
        } else if (percent == 0.05f) {
            if (paymentdetails5 != null) {
                paymentdetails5.setPaymentType('2');
                paymentdetails5.setAmount((paymentsummary.getTotalAmount() / vat) * 0.02);
            } else {
                paymentdetails5 = new Paymentdetails();
                paymentdetails5.setPaymentType('2');
                paymentdetails5.setAmount((paymentsummary.getTotalAmount() / vat) * 0.02);
                paymentdetails5.setPaymentNo(paymentsummary);
                paymentsummary.getPaymentdetailsList().add(paymentdetails5);
                entityManager.persist(paymentdetails5);
                paymentdetailsList.add(paymentdetails5);
            }
        } else {
            if (paymentdetailsS != null) {
                paymentdetailsS.setPaymentType('W');
                paymentdetailsS.setAmount((paymentsummary.getTotalAmount() / vat) * percent);
            } else {
                paymentdetailsS = new Paymentdetails();
                paymentdetailsS.setPaymentType('W');
                paymentdetailsS.setAmount((paymentsummary.getTotalAmount() / vat) * percent);
                paymentdetailsS.setPaymentNo(paymentsummary);
                paymentsummary.getPaymentdetailsList().add(paymentdetailsS);
                entityManager.persist(paymentdetailsS);
                paymentdetailsList.add(paymentdetailsS);
            }
        }

        // allot wtax fields
        for (Paymentdetails p : paymentdetailsList) {
            // Sums every '1', '2' and 'W' line: a total of 11200 with a single '1' line of 100
            // leaves 11100 on the first line.
            if (p.getPaymentType() == '1' || p.getPaymentType() == '2' || p.getPaymentType() == 'W') {
                wtax += p.getAmount();
            }
        }
        payment.setAmount(paymentsummary.getTotalAmount() - wtax);

    }

    @Override
    protected void customDelete() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // Works on copies because paymentdetailsList is modified inside the second loop; iterating
        // the list while shrinking it would skip entries.
        List<Payment> payments = new ArrayList<>();
        List<Paymentdetails> paymentdetailList = new ArrayList<>();

        payments.addAll(paymentList);
        paymentdetailList.addAll(paymentdetailsList);

        // Each payable line goes through the same steps as deleteDetailButtonActionPerformed:
        // zero, unlink from purchasing, remove, reassign, unlink from summary, recompute.
        for (int i = 0; i < payments.size(); i++) {
            Payment payment = payments.get(i);
            payment.setPaidAmount(0);
            if (payment.getPurchasingNo() != null) {
                payment.getPurchasingNo().getPaymentList().remove(payment);
            }
            entityManager.remove(payment);
            if (payment.getPurchasingNo() != null) {
                payment.getPurchasingNo().reassignPayments();
            }
            paymentsummary.getPaymentList().remove(payment);
            if (paymentsummary.getTotalPayment() > 0) {
                paymentsummary.recomputeAdvance();
            }
        }

        for (int i = 0; i < paymentdetailList.size(); i++) {
            Paymentdetails paymentdetails = paymentdetailList.get(i);
            // Amount is zeroed before removal, then the line leaves the table copy, the
            // EntityManager and the summary's list.
            paymentdetails.setAmount(0);
            paymentdetailsList.remove(paymentdetails);
            entityManager.remove(paymentdetails);
            paymentsummary.getPaymentdetailsList().remove(paymentdetails);
        }
    }

    @Override
    protected void performDelete(ActionEvent evt) {
        // attachSelected runs before the transaction starts.
        attachSelected();

        try {
            Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
            // One transaction covers the child removals and the status change. On any exception
            // everything is rolled back, the error is shown and the list is reloaded.
            entityManager.getTransaction().begin();
            customDelete();
            // Status 'C' is excluded by performFilter, so the reload after commit drops this
            // record from the list.
            paymentsummary.setStatus('C');
            entityManager.getTransaction().commit();
            performFilter(evt);
        } catch (Exception e) {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, "Unable to delete the record: " + e.getMessage());
            performFilter(evt);
        }
    }

}
