/*
 * Swing form for customer advance records. The left panel lists Paymentsummary rows that
 * performFilter loads with a JPQL query built from the filter fields, and the right panel shows
 * the selected row through Beans Binding. Two detail tables belong to the selected summary:
 * payment lines tied to sales orders, and payment detail lines with type, bank, check number,
 * check date and amount. rowSelectionChanged copies the summary's lists into the observable lists
 * behind those tables, and the add and delete handlers change both copies together. One
 * EntityManager serves every query, persist, remove and refresh, and the generic add, edit, save
 * and delete flow is inherited through the overridden hooks.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import converter.VatTypeConverter;

import editor.DateEditor;
import editor.DoubleEditor;

import entity.Bank;
import entity.Payment;
import entity.Paymentdetails;
import entity.Paymentsummary;
import entity.Salesordersummary;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.SalesorderDialogForAdvancePayment;

import net.sf.jasperreports.engine.JRException;
import org.jdesktop.beansbinding.BindingGroup;

import renderer.PaymentTypeRenderer;

public class CustomerAdvances extends BaseTransaction {

    private String search;
    private JButton addButton;
    private JButton addDetailButton;
    private JButton addPaymentDetailsButton;
    private JComboBox bankCombo;
    private List<Bank> bankList;
    /**
     * Query behind bankList; it runs once in initComponents and nothing in this form runs it
     * again.
     */
    private Query bankQuery;
    private JButton cancelButton;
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
     * Created from the "PU" persistence unit in initComponents and used for every load, find,
     * persist, remove, merge and refresh here. The same instance is passed to the base class, the
     * sales-order dialog and the report calls, so they all work in one persistence context.
     */
    private EntityManager entityManager;
    private JFileChooser fileChooser;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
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
    private JFormattedTextField paidAmountField;
    private JFormattedTextField paidAmountField1;
    /**
     * Table copy of the selected summary's payment lines. rowSelectionChanged refills it, and the
     * handlers that add or remove a line change both this list and the entity's own payment list,
     * so the two hold the same objects.
     */
    private List<Payment> paymentList;
    private JTextField paymentNoField;
    /**
     * Used only to give paymentList its empty starting content; after that the list is filled from
     * the selected summary, not from this query.
     */
    private Query paymentQuery;
    private JTable paymentTable;
    private JComboBox paymentTypeCombo;
    /**
     * Table copy of the selected summary's payment detail lines, filled unsorted in
     * rowSelectionChanged and changed together with the entity's detail list by the + and -
     * handlers.
     */
    private List<Paymentdetails> paymentdetailsList;
    private Query paymentdetailsQuery;
    private JTable paymentdetailsTable;
    /**
     * Observable list behind summaryTable and also the list given to the base class; performFilter
     * clears and refills this same object, so the binding and the base class see the new rows.
     */
    private List<Paymentsummary> paymentsummaryList;
    /**
     * Starts as the empty 0 = 1 query; each performFilter run replaces it with the query it
     * builds.
     */
    private Query paymentsummaryQuery;
    private BaseLookup preparedByField;
    private JDateChooser preparedDateField;
    private JButton printCheckButton;
    private JButton printDocumentButton;
    private JTextField remarksField;
    private JButton saveButton;
    private JButton showListButton;
    private BaseLookup siteCodeField;
    private BaseLookup siteCodeFilter;
    private JTable summaryTable;
    private BaseLookup supplierCustomerCodeField;
    /**
     * Bound to the selected summary's taxType through a VatTypeConverter and filled from that
     * converter's model.
     */
    private JComboBox<String> taxTypeCombo;
    private JLabel taxTypeLabel;
    private JDateChooser toDateFilter;
    private JButton uploadButton;
    private BaseLookup withdrawalNoFilter;
    private JLabel withdrawalNoLabel;
    private JLabel withdrawalNoLabel1;
    private JLabel withdrawalNoLabel2;
    private JLabel withdrawalReceivingLabel;
    /**
     * Holds every binding made in initComponents and is handed to the base class in the
     * constructor.
     */
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first, because every setBase and addBase call below passes a field
     * that exists only after it.
     */
    public CustomerAdvances() {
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
        // Site and customer go in the on-add group; document number, remarks, the two detail
        // buttons and tax type go in the always group. The lookup and text fields in both groups
        // start disabled in initComponents.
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
        // Calling the toggle once with a null event flips jPanel3 from its default visible state
        // to hidden. The form therefore opens with the list collapsed, the divider at 0 and the
        // button reading "Show List". The handler never reads the event, so null is accepted.
        showListButtonActionPerformed(null);
        // The site filter is fixed to the logged-in user's site and disabled, so every
        // performFilter run adds the site condition unless that site entity is null.
        siteCodeFilter.setEntity(LoginInfo.getUser().getSiteCode());
        siteCodeFilter.setEnabled(false);
    }

    /**
     * Builder-style setup that creates the queries and lists, every widget, the table bindings and
     * the field bindings to summaryTable's selected row, and the GroupLayouts, then binds the
     * group and packs. The detail fields follow the selected summary only after
     * bindingGroup.bind() near the end.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Beans.isDesignTime() is true inside a GUI builder. There, no persistence unit is opened,
        // the queries stay null and the lists are empty, so the form can be drawn without a
        // database.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // WHERE 0 = 1 matches no rows, so each list starts empty; performFilter and
        // rowSelectionChanged give them content later.
        paymentsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentsummary p JOIN FETCH p.customerCode WHERE 0 = 1");
        // observableList wraps the result so that add, remove and clear are seen by the bound
        // JTable. That is why the handlers change these lists in place instead of assigning new
        // ones.
        paymentsummaryList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentsummaryQuery.getResultList());
        paymentQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Payment p WHERE  0 = 1");
        paymentList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentQuery.getResultList());
        paymentdetailsQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentdetails p WHERE 0 = 1");
        paymentdetailsList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentdetailsQuery.getResultList());
        bankCombo = new JComboBox<>();
        paymentTypeCombo = new JComboBox<>();
        // Only banks with status 'A', ordered by bank name then branch, are loaded; they feed
        // bankCombo, the editor of the Bank column in paymentdetailsTable.
        bankQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Bank b WHERE b.status = 'A' ORDER BY b.bankName, b.branch");
        bankList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(bankQuery.getResultList());
        fileChooser = new JFileChooser();
        jSplitPane1 = new JSplitPane();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        jLabel17 = new JLabel();
        documentNoFilter = new JTextField();
        withdrawalReceivingLabel = new JLabel();
        toDateFilter = new JDateChooser();
        customerCodeFilter = new BaseLookup();
        customerSupplierLabel = new JLabel();
        jLabel15 = new JLabel();
        fromDateFilter = new JDateChooser();
        withdrawalNoFilter = new BaseLookup();
        filterButton = new JButton();
        jLabel16 = new JLabel();
        siteCodeFilter = new BaseLookup();
        customerSupplierLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        saveButton = new JButton();
        editButton = new JButton();
        addButton = new JButton();
        jScrollPane2 = new JScrollPane();
        paymentTable = new JTable();
        deleteDetailButton = new JButton();
        jSeparator1 = new JSeparator();
        cancelButton = new JButton();
        customerCodeLabel = new JLabel();
        supplierCustomerCodeField = new BaseLookup();
        withdrawalNoLabel1 = new JLabel();
        preparedDateField = new JDateChooser();
        paymentNoField = new JTextField();
        preparedByField = new BaseLookup();
        jLabel5 = new JLabel();
        withdrawalNoLabel = new JLabel();
        withdrawalNoLabel2 = new JLabel();
        documentNoField = new JTextField();
        printCheckButton = new JButton();
        printDocumentButton = new JButton();
        jScrollPane3 = new JScrollPane();
        paymentdetailsTable = new JTable();
        addPaymentDetailsButton = new JButton();
        deletePaymentDetailsButton = new JButton();
        siteCodeField = new BaseLookup();
        jLabel2 = new JLabel();
        showListButton = new JButton();
        remarksField = new JTextField();
        jLabel3 = new JLabel();
        paidAmountField = new JFormattedTextField();
        jLabel10 = new JLabel();
        paidAmountField1 = new JFormattedTextField();
        jLabel11 = new JLabel();
        deleteButton = new JButton();
        addDetailButton = new JButton();
        uploadButton = new JButton();
        taxTypeCombo = new JComboBox<>();
        taxTypeLabel = new JLabel();

        bankCombo.setName("bankCombo"); // NOI18N

        // bankCombo's items are the Bank entities in bankList, so the value the Bank column editor
        // returns is the entity itself.
        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, bankList, bankCombo, "bankComboElements");
        jComboBoxBinding.setSourceNullValue(null);
        jComboBoxBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jComboBoxBinding);

        // The items are the one-letter code strings themselves, so the Payment Type editor returns
        // one of these codes; only the displayed text is converted.
        paymentTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"M", "C", "O", "W"}));
        paymentTypeCombo.setName("paymentTypeCombo"); // NOI18N
        // The base rendering supplies colours and focus, then the text is replaced by
        // paymentTypeConverter's forward conversion of the code.
        paymentTypeCombo.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // A null item, such as the combo's empty selection at index -1, skips the
                // conversion and keeps the default text.
                if (value != null) {
                    setText(paymentTypeConverter.convertForward(value).toString());
                }
                return this;
            }
        });

        fileChooser.setName("fileChooser"); // NOI18N

        setPreferredSize(new java.awt.Dimension(1359, 614));

        // 400 is also the position showListButtonActionPerformed restores when the list is shown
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

        // dateFormat comes from the base class and is also used by the from-date and payment-date
        // pickers.
        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        customerSupplierLabel.setText("Customer:");
        customerSupplierLabel.setName("customerSupplierLabel"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        withdrawalNoFilter.setFilter(null);
        // Looks up withdrawal summaries; performFilter compares the chosen entity with each
        // payment line's joined withdrawal.
        withdrawalNoFilter.setLookupType(BaseLookup.LookupType.Withdrawalsummary);
        withdrawalNoFilter.setName("withdrawalNoFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        siteCodeFilter.setLookupType(BaseLookup.LookupType.Site);
        siteCodeFilter.setName("siteCodeFilter"); // NOI18N

        customerSupplierLabel1.setText("Site:");
        customerSupplierLabel1.setName("customerSupplierLabel1"); // NOI18N

        // Filter panel layout: a right-aligned label column, then the lookups, with the date
        // pickers and Load button in a narrower column beside the withdrawal and search fields.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(withdrawalReceivingLabel)
                    .addComponent(jLabel17)
                    .addComponent(customerSupplierLabel)
                    .addComponent(customerSupplierLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(withdrawalNoFilter, GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)
                            .addComponent(documentNoFilter, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel15)
                            .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(toDateFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                            .addComponent(fromDateFilter, GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(filterButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(customerCodeFilter, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
                    .addComponent(siteCodeFilter, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(siteCodeFilter, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerSupplierLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(customerSupplierLabel)
                    .addComponent(customerCodeFilter, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15)
                    .addComponent(withdrawalReceivingLabel)
                    .addComponent(withdrawalNoFilter, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(filterButton)
                .addContainerGap())
        );

        // Each linked label is made as tall as its field, so the pair stays level.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {withdrawalNoFilter, withdrawalReceivingLabel});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel16, toDateFilter});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeFilter, customerSupplierLabel});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // With a sorter, the view order can differ from paymentsummaryList order, so code that
        // maps a view row back to the list has to use convertRowIndexToModel.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Four read-only columns per Paymentsummary: payment number, customer, date and total
        // payment.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentNo}"));
        columnBinding.setColumnName("Payment No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(entity.Customer.class);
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
        // The guard skips the width and renderer setup if the binding produced no columns. The
        // indexes follow the binding order above (2 is Date, 3 is Amount), so adding or reordering
        // columns means updating them here.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(20);
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(100);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        }

        // The filter panel is stacked above the summary list, and the list takes the extra height.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 501, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jSplitPane1.setLeftComponent(jPanel3);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

        // The save button is labelled "Post" with mnemonic P and is registered as the base save
        // button.
        saveButton.setMnemonic('P');
        saveButton.setText("Post");
        saveButton.setName("saveButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // rowSelectionChanged replaces this auto-created sorter with a fresh one each time a
        // summary is selected.
        paymentTable.setAutoCreateRowSorter(true);
        paymentTable.setName("paymentTable"); // NOI18N
        paymentTable.setRowHeight(20);
        // Row highlighting is off, but the selection model still records a selected row, which
        // getSelectedRow reads in deleteDetailButtonActionPerformed and performEdit.
        paymentTable.setRowSelectionAllowed(false);

        // Seven read-only bound columns per Payment line, indexed 0 to 6 in the order added here.
        // The renderer and editor setup below and the setColumnSelectionInterval calls in the
        // handlers depend on these positions.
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
        // Column 1 is the date, and 3, 4 and 5 are the original, paid and balance amounts. Only
        // column 4, Paid Amount, gets an editor, with the #,##0.00 pattern; enableColumn in
        // updateButtonState decides when it can be edited.
        if (paymentTable.getColumnModel().getColumnCount() > 0) {
            paymentTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            paymentTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            paymentTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            paymentTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            paymentTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        }

        deleteDetailButton.setText("Delete Detail");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jSeparator1.setName("jSeparator1"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        customerCodeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel.setText("Customer:");
        customerCodeLabel.setName("customerCodeLabel"); // NOI18N

        supplierCustomerCodeField.setEnabled(false);
        supplierCustomerCodeField.setFilter(" ");
        supplierCustomerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        supplierCustomerCodeField.setName("supplierCustomerCodeField"); // NOI18N

        // READ_WRITE link to summaryTable's selectedElement. Selecting a summary pushes its
        // customer into the lookup, and choosing a customer in the lookup writes it back into that
        // Paymentsummary's customerCode.
        org.jdesktop.beansbinding.Binding binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        // With no row selected the path is unreadable, and the lookup gets null instead of keeping
        // the previous customer.
        binding33.setSourceNullValue(null);
        binding33.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding33);
        supplierCustomerCodeField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                supplierCustomerCodeFieldPropertyChange(evt);
            }
        });

        withdrawalNoLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel1.setText("Document No.:");
        withdrawalNoLabel1.setName("withdrawalNoLabel1"); // NOI18N

        preparedDateField.setDateFormatString(dateFormat);
        preparedDateField.setEnabled(false);
        preparedDateField.setName("preparedDateField"); // NOI18N
        // The picker follows the selected summary's paymentDate. updateButtonState enables it only
        // outside NORMAL state and only with the "- Edit Date" right.
        binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentDate}"), preparedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "preparedDateFieldDate");
        binding33.setSourceNullValue(null);
        binding33.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding33);

        paymentNoField.setEnabled(false);
        paymentNoField.setName("paymentNoField"); // NOI18N
        // The text bindings use "" for a null or unreadable source, so the field is blanked when
        // the selection is cleared instead of showing stale text.
        binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentNo}"), paymentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "paymentNoFieldText");
        binding33.setSourceNullValue("");
        binding33.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding33);

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N
        binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding33.setSourceNullValue(null);
        binding33.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding33);

        jLabel5.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel5.setText("Payment Date");
        jLabel5.setName("jLabel5"); // NOI18N

        withdrawalNoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel.setText("Payment No:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        withdrawalNoLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel2.setText("Prepared By:");
        withdrawalNoLabel2.setName("withdrawalNoLabel2"); // NOI18N

        documentNoField.setEnabled(false);
        documentNoField.setName("documentNoField"); // NOI18N
        binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentNo}"), documentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "documentNoFieldText");
        binding33.setSourceNullValue("");
        binding33.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding33);

        printCheckButton.setText("Print Check");
        printCheckButton.setName("printCheckButton"); // NOI18N
        printCheckButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printCheckButtonActionPerformed(evt);
            }
        });

        printDocumentButton.setText("Print Document");
        printDocumentButton.setName("printDocumentButton"); // NOI18N
        printDocumentButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printDocumentButtonActionPerformed(evt);
            }
        });

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        // This table has no row sorter, so convertRowIndexToModel on it returns the view index
        // unchanged and view rows match paymentdetailsList positions.
        paymentdetailsTable.setName("paymentdetailsTable"); // NOI18N
        paymentdetailsTable.setRowHeight(20);
        paymentdetailsTable.setRowSelectionAllowed(false);

        // Five bound columns per Paymentdetails line, read-only in the binding; updateButtonState
        // opens or locks them by header name through enableColumn.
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
        // This header text is also the key passed to enableColumn in updateButtonState, so both
        // strings must change together.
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
        // Editors by index: 0 picks a code from paymentTypeCombo and draws it with
        // PaymentTypeRenderer, 1 picks a Bank from bankCombo, 3 uses DateEditor, and 4 uses a
        // #,##0.00 number editor. Column 2, Check No, keeps the default text editor.
        if (paymentdetailsTable.getColumnModel().getColumnCount() > 0) {
            paymentdetailsTable.getColumnModel().getColumn(0).setResizable(false);
            paymentdetailsTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(paymentTypeCombo));
            paymentdetailsTable.getColumnModel().getColumn(0).setCellRenderer(new PaymentTypeRenderer());
            paymentdetailsTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(bankCombo));
            paymentdetailsTable.getColumnModel().getColumn(3).setCellEditor(new DateEditor());
            paymentdetailsTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            paymentdetailsTable.getColumnModel().getColumn(4).setResizable(false);
            paymentdetailsTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            paymentdetailsTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        addPaymentDetailsButton.setText("+");
        addPaymentDetailsButton.setName("addPaymentDetailsButton"); // NOI18N
        addPaymentDetailsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addPaymentDetailsButtonActionPerformed(evt);
            }
        });

        deletePaymentDetailsButton.setText("-");
        deletePaymentDetailsButton.setName("deletePaymentDetailsButton"); // NOI18N
        deletePaymentDetailsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deletePaymentDetailsButtonActionPerformed(evt);
            }
        });

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N
        binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding33.setSourceNullValue(null);
        binding33.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding33);

        jLabel2.setText("Site:");
        jLabel2.setName("jLabel2"); // NOI18N

        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N
        binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding33.setSourceNullValue("");
        binding33.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding33);

        jLabel3.setText("Remarks:");
        jLabel3.setName("jLabel3"); // NOI18N

        // The #,##0.00 pattern shows grouping and two decimals, so 1234.5 appears as 1,234.50.
        paidAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        paidAmountField.setEnabled(false);
        paidAmountField.setName("paidAmountField"); // NOI18N
        // Total Invoice Paid shows the selected summary's invoicePaid; a missing row or value sets
        // the field to null.
        binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.invoicePaid}"), paidAmountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "paidAmountFieldValue");
        binding33.setSourceNullValue(null);
        binding33.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding33);

        jLabel10.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel10.setText("Total Invoice Paid:");
        jLabel10.setName("jLabel10"); // NOI18N

        paidAmountField1.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        paidAmountField1.setEnabled(false);
        paidAmountField1.setName("paidAmountField1"); // NOI18N
        // Actual Amount Paid follows the selected summary's actualPaid and uses the same number
        // format as the field above.
        binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.actualPaid}"), paidAmountField1, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding33);

        jLabel11.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel11.setText("Actual Amount Paid:");
        jLabel11.setName("jLabel11"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        addDetailButton.setText("Add Detail");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        // The button reads "View" in NORMAL state and "Upload" otherwise. setFormState switches
        // the text, and uploadButtonActionPerformed branches on the same state.
        uploadButton.setText("View");
        uploadButton.setName("uploadButton"); // NOI18N
        uploadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                uploadButtonActionPerformed(evt);
            }
        });

        taxTypeCombo.setModel(new VatTypeConverter().getModel());
        taxTypeCombo.setName("taxTypeCombo"); // NOI18N
        // The binding and the combo model both come from VatTypeConverter, so the stored taxType
        // is converted to a combo item when shown and back when the selection is written.
        binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.taxType}"), taxTypeCombo, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        binding33.setSourceNullValue(null);
        binding33.setSourceUnreadableValue(null);
        binding33.setConverter(new VatTypeConverter());
        bindingGroup.addBinding(binding33);

        taxTypeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        taxTypeLabel.setText("Classification:");
        taxTypeLabel.setName("taxTypeLabel"); // NOI18N

        // Right panel layout: the header fields in two label-and-field columns, the detail lines
        // table with its + and - buttons, the action button row, a separator, then the payment
        // lines table with its Add and Delete Detail buttons.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2)
            .addComponent(jSeparator1, GroupLayout.Alignment.TRAILING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addDetailButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(showListButton)
                        .addGap(5, 5, 5)
                        .addComponent(printCheckButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printDocumentButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 277, Short.MAX_VALUE)
                        .addComponent(uploadButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(deletePaymentDetailsButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                            .addComponent(addPaymentDetailsButton))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane3))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel3, GroupLayout.Alignment.TRAILING)
                            .addComponent(withdrawalNoLabel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(withdrawalNoLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addComponent(customerCodeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(supplierCustomerCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(documentNoField)
                            .addComponent(remarksField)
                            .addComponent(paymentNoField))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel5)
                            .addComponent(jLabel2)
                            .addComponent(jLabel10)
                            .addComponent(withdrawalNoLabel2, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(taxTypeLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel11, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(paidAmountField)
                            .addComponent(siteCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(preparedDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(preparedByField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(paidAmountField1)
                            .addComponent(taxTypeCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .addComponent(supplierCustomerCodeField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .addComponent(withdrawalNoLabel2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .addComponent(customerCodeLabel, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(withdrawalNoLabel, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                        .addComponent(paymentNoField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(withdrawalNoLabel1))
                    .addComponent(preparedDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(taxTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(taxTypeLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addComponent(paidAmountField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(paidAmountField1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(addPaymentDetailsButton, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deletePaymentDetailsButton, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(printCheckButton)
                    .addComponent(printDocumentButton)
                    .addComponent(showListButton)
                    .addComponent(deleteButton)
                    .addComponent(uploadButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addDetailButton))
                .addContainerGap())
        );

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {paymentNoField, withdrawalNoLabel});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {preparedByField, withdrawalNoLabel2});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel2, siteCodeField});

        jSplitPane1.setRightComponent(jPanel1);

        // The split pane fills the whole content pane.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1347, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 678, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        // Activates the group's bindings. From here on, selecting a summary row updates the detail
        // fields, and bankCombo gets its items.
        bindingGroup.bind();

        // Sizes the window to the preferred sizes set above.
        pack();
    }

    /**
     * Removes the selected payment line from the current summary. In order, it zeroes the paid
     * amount, detaches the line from its sales order, drops it from the table list, schedules its
     * deletion, lets the order reassign its payments, drops it from the summary, and recomputes
     * the advance while the total is above zero.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // -1 means no payment line is selected; the handler shows a message and changes nothing.
        if (paymentTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Nothing to remove.");
            return;
        }
        // The table is sortable, so the view row is mapped to its list index first. If sorting
        // puts list item 2 in view row 0, selecting row 0 deletes item 2.
        Payment payment = paymentList.get(paymentTable.convertRowIndexToModel(paymentTable.getSelectedRow()));
        // Zeroing first means the line counts as 0 in any total worked out while it is still
        // reachable from the summary or the order.
        payment.setPaidAmount(0D);
        // A payment line can have no sales order; this null check and the one below skip the
        // order-side steps for such a line.
        if (payment.getSalesorderNo() != null) {
            payment.getSalesorderNo().getPaymentList().remove(payment);
        }
        paymentList.remove(payment);
        // JPA remove only marks the entity for deletion; the row leaves the database at the next
        // flush or commit.
        entityManager.remove(payment);
        // reassignPayments runs after the line has left the order's payment list, so the order
        // works only from its remaining lines.
        if(payment.getSalesorderNo() != null){
            payment.getSalesorderNo().reassignPayments();
        }
        paymentsummary.getPaymentList().remove(payment);
        // recomputeAdvance is called only while the summary's total payment is above 0.
        if (paymentsummary.getTotalPayment() > 0) {
            paymentsummary.recomputeAdvance();

        }
        // Afterwards the last remaining line is selected, and focus goes to column 4, Paid Amount.
        selectRow(paymentTable, paymentList.size() - 1);
        paymentTable.requestFocusInWindow();
        paymentTable.setColumnSelectionInterval(4, 4);
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * Prints a check for the selected payment detail line of the current summary.
     */
    private void printCheckButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printCheckButtonActionPerformed

        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (paymentdetailsTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No payment detail selected.");
            return;
        }
        // The table index is applied to the summary's own detail list, not paymentdetailsList. The
        // two line up because rowSelectionChanged copies that list unsorted, this table has no
        // sorter, and the + and - handlers change both lists with the same object.
        Paymentdetails paymentdetails = (Paymentdetails) paymentsummary.getPaymentdetailsList().get(paymentdetailsTable.convertRowIndexToModel(paymentdetailsTable.getSelectedRow()));
        try {
            // The payee is the customer's account name when it is set and not empty, otherwise the
            // customer name; an accountName of "" falls back to customerName. The check date is
            // the line's deposit date, the amount is the line's amount, and the first argument is
            // a fixed string literal.
            ReportLoader.showCheck("BDO", (paymentsummary.getCustomerCode().getAccountName() != null && !paymentsummary.getCustomerCode().getAccountName().isEmpty() ? paymentsummary.getCustomerCode().getAccountName() : paymentsummary.getCustomerCode().getCustomerName()), paymentdetails.getDepositDate(), paymentdetails.getAmount(), entityManager);
        } catch (JRException ex) {
            // Report errors and file errors are both shown in a message dialog; nothing is
            // rethrown.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }

    }//GEN-LAST:event_printCheckButtonActionPerformed

    /**
     * Prints the current summary: type 'P' goes to showCheckVoucher and any other type to
     * showPaymentReceipt. Records created by performAdd and records loaded by performFilter both
     * have type 'B', so they take the receipt branch.
     */
    private void printDocumentButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printDocumentButtonActionPerformed

        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        try {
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
     * Appends a payment detail line with payment type 'C' to the current summary. The line is
     * linked both ways and also added to paymentdetailsList, so the table shows it at once. Unlike
     * the payment lines added in addDetailButtonActionPerformed, it is not passed to persist here.
     * performAdd calls this with a null event to give a new summary its first line.
     */
    private void addPaymentDetailsButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addPaymentDetailsButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        Paymentdetails paymentdetails = new Paymentdetails();
        paymentdetails.setPaymentType('C');
        paymentdetails.setPaymentNo(paymentsummary);
        paymentsummary.getPaymentdetailsList().add(paymentdetails);
        paymentdetailsList.add(paymentdetails);
    }//GEN-LAST:event_addPaymentDetailsButtonActionPerformed

    /**
     * Deletes the selected payment detail line; with nothing selected it only shows a message.
     */
    private void deletePaymentDetailsButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deletePaymentDetailsButtonActionPerformed
        if (paymentdetailsTable.getSelectedRow() != -1) {
            Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
            // This table has no sorter, so the converted index equals the view row and indexes
            // paymentdetailsList directly.
            Paymentdetails paymentdetails = paymentdetailsList.get(paymentdetailsTable.convertRowIndexToModel(paymentdetailsTable.getSelectedRow()));
            // The line leaves the summary's list, the table list and the persistence context in
            // that order, then recomputeAdvance is called with no check on the total, unlike the
            // payment-line delete.
            paymentsummary.getPaymentdetailsList().remove(paymentdetails);
            paymentdetailsList.remove(paymentdetails);
            entityManager.remove(paymentdetails);
            paymentsummary.recomputeAdvance();
        } else {
            JOptionPane.showMessageDialog(this, "Nothing to remove.");
        }
    }//GEN-LAST:event_deletePaymentDetailsButtonActionPerformed

    /**
     * Toggles the left list panel. Visible means divider 400 and "Hide List"; hidden means divider
     * 0 and "Show List". Starting hidden, one click shows the list at 400.
     */
    private void showListButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showListButtonActionPerformed
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 400 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }//GEN-LAST:event_showListButtonActionPerformed

    private void supplierCustomerCodeFieldPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_supplierCustomerCodeFieldPropertyChange

    }//GEN-LAST:event_supplierCustomerCodeFieldPropertyChange

    /**
     * Adds payment lines for sales orders picked in SalesorderDialogForAdvancePayment, limited to
     * the current summary's customer and site; without a customer it only shows a message.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addDetailButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (paymentsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            String customerCode = paymentsummary.getCustomerCode().getCustomerCode();
            // The filter excludes orders already on this summary. With lines for orders SO1 and
            // SO2 it becomes " AND salesordersummary.salesorderNo <> 'SO1'  AND
            // salesordersummary.salesorderNo <> 'SO2' "; with no lines it stays empty.
            StringBuilder filter = new StringBuilder();
            for (int i = 0; i < paymentList.size(); i++) {
                filter.append(" AND salesordersummary.salesorderNo <> '").append(paymentList.get(i).getSalesorderNo().getSalesOrderNo()).append("' ");
            }
            // The dialog gets a null owner and receives this form's EntityManager along with the
            // customer code, site code and exclusion filter.
            SalesorderDialogForAdvancePayment dialog = new SalesorderDialogForAdvancePayment(null, customerCode, paymentsummary.getSiteCode().getSiteCode(), filter.toString(), entityManager);
            Point p = addDetailButton.getLocationOnScreen();
            // Places the dialog above the button with their right edges aligned. For a button at x
            // 900 that is 100 wide and a dialog 600 wide, x becomes 900 - 600 + 100 = 400, so both
            // right edges sit at 1000. y is the button top minus the dialog height minus 5 pixels.
            p.move(p.x - dialog.getWidth() + addDetailButton.getWidth(), p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            // The dialog's data is loaded before it is shown, and the chosen keys are read right
            // after setVisible returns.
            dialog.loadData();
            dialog.setVisible(true);
            // A null key list skips the loop and adds nothing.
            if (dialog.getPrimaryKeyList() != null) {
                for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                    // Each chosen order is loaded with a PESSIMISTIC_READ lock, and JPA allows a
                    // pessimistic lock mode only inside an active transaction.
                    Salesordersummary summary = entityManager.find(Salesordersummary.class, dialog.getPrimaryKeyList().get(i), LockModeType.PESSIMISTIC_READ);
                    // The new line is linked both ways on both sides: to the summary and into its
                    // payment list, and to the order and into the order's payment list.
                    Payment payment = new Payment();
                    payment.setPaymentNo(paymentsummary);
                    paymentsummary.getPaymentList().add(payment);
                    payment.setSalesorderNo(summary);
                    summary.getPaymentList().add(payment);
                    // Original and paid amounts both start at the order's current balance, so an
                    // order with a balance of 5,000 is fully applied until the user changes Paid
                    // Amount. canSave later rejects the record if the totals it compares differ.
                    payment.setOriginalAmount(summary.getBalance());
                    payment.setPaidAmount(summary.getBalance());
                    paymentList.add(payment);
                    // Each line is selected as it is added, and column 3 gets the column
                    // selection; after the loop the last added line stays selected.
                    selectRow(paymentTable, paymentList.size() - 1);
                    paymentTable.requestFocusInWindow();
                    paymentTable.setColumnSelectionInterval(3, 3);
                    // Unlike payment detail lines, each payment line is persisted as soon as it is
                    // created.
                    entityManager.persist(payment);
                }
            }
        }
    }//GEN-LAST:event_addDetailButtonActionPerformed

    /**
     * One button with two modes chosen by formState. In NORMAL state it writes the current
     * summary's attachment to a file and opens it with the system's default program. In any other
     * state it lets the user pick a file and stores that file's bytes and extension on the
     * summary's file entity.
     */
    private void uploadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_uploadButtonActionPerformed
        Paymentsummary ps = (Paymentsummary) fetchEntityFromList();
        // Nothing happens when there is no current summary.
        if (ps != null) {
            if (formState == FormState.NORMAL) {
                // The file goes to the user's Desktop as <paymentNo>.<extension>, for example
                // "CA0001.pdf", and overwrites any file already there with that name.
                try {
                    String location = System.getProperty("user.home") + "/Desktop/" + ps.getPaymentNo() + "." + ps.getFileID().getExtension();
                    try (FileOutputStream fos = new FileOutputStream(location)) {
                        // The whole stored byte array is written, and try-with-resources closes
                        // the stream before the file is opened.
                        fos.write(ps.getFileID().getFile());
                    }
                    File generatedFile = new File(location);
                    // Desktop.open hands the file to the program the system associates with its
                    // extension.
                    Desktop.getDesktop().open(generatedFile);
                } catch (Exception e) {
                    // Any exception on this path, including an absent file entity or a platform
                    // without Desktop support, ends here as a message.
                    JOptionPane.showMessageDialog(this, "Unable to open attachment: " + e);
                }
            } else {
                // "Load Attachment" is the chooser's approve-button text; cancelling or closing
                // the chooser leaves the attachment unchanged.
                int result = fileChooser.showDialog(this, "Load Attachment");
                if (result == JFileChooser.APPROVE_OPTION && fileChooser.getSelectedFile() != null) {
                    try {
                        // The entire file is read into memory and replaces the stored bytes.
                        ps.getFileID().setFile(Files.readAllBytes(fileChooser.getSelectedFile().toPath()));
                        // The extension is saved so the View branch can rebuild the file name. A
                        // file without one stores "" and is later written as "<paymentNo>.".
                        ps.getFileID().setExtension(getFileExtension(fileChooser.getSelectedFile()));
                        ps.getFileID().update();
                    } catch (IOException e) {
                        // Only IOException is caught on this path.
                        JOptionPane.showMessageDialog(this, "Unable to load attachment: " + e.getMessage());
                    }
                }
            }
        }
    }//GEN-LAST:event_uploadButtonActionPerformed

    private void addButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
    }//GEN-LAST:event_addButtonActionPerformed

    /**
     * Returns the text after the last dot of the file name. "scan.pdf" gives "pdf" and
     * "archive.tar.gz" gives "gz". "README" gives "", and so does ".profile", whose only dot is at
     * index 0. "name." also gives "" because nothing follows the dot.
     */
    private static String getFileExtension(File file) {
        String fileName = file.getName();
        if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0) {
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        } else {
            return "";
        }
    }

    /**
     * Always allows delete; whether the Delete button is enabled is decided separately in
     * updateButtonState from rights and status.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Blocks the save when the summary's total payment and total amount differ. Both are scaled by
     * 100 and rounded, so 1000.004 and 1000.00 both give 100000 and pass, while 1000.01 gives
     * 100001 against 100000 and fails with a message. The message dialog has a null parent.
     */
    @Override
    protected boolean canSave() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // The two totals are compared to the cent.
        if (Math.round(paymentsummary.getTotalPayment() * 100) != Math.round(paymentsummary.getTotalAmount() * 100)) {
            JOptionPane.showMessageDialog(null, "Actual amount not equal to total invoice paid...kindly edit the paid amount of the invoices");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs when the summary selection changes. It resets the payment line sorter and empties both
     * detail lists. When a row is selected, it refills them from that summary, selects and scrolls
     * to the first line of each table and updates the buttons. The base handler runs last in every
     * case.
     */
    @Override
    protected void rowSelectionChanged() {
        // A fresh sorter drops any sort the user applied, so the table shows paymentList in the
        // order Collections.sort gives below.
        paymentTable.setRowSorter(new TableRowSorter<>(paymentTable.getModel()));
        paymentList.clear();
        paymentdetailsList.clear();
        paymentTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {
            // paymentList gets the summary's payment lines and is then sorted with
            // Collections.sort, which requires Payment to implement Comparable. Sorting the copy
            // leaves the entity's own list order unchanged.
            paymentList.addAll(((Paymentsummary) fetchEntityFromList()).getPaymentList());
            Collections.sort(paymentList);
            // The detail lines are copied without sorting, which keeps their positions equal to
            // those in the summary's list that printCheckButtonActionPerformed indexes.
            paymentdetailsList.addAll(((Paymentsummary) fetchEntityFromList()).getPaymentdetailsList());
            // Row 0 is selected only when the list has lines, since setRowSelectionInterval(0, 0)
            // on an empty JTable throws IllegalArgumentException.
            if (!paymentList.isEmpty()) {
                paymentTable.setRowSelectionInterval(0, 0);
                paymentTable.scrollRectToVisible(paymentTable.getCellRect(0, 0, true));
            }
            if (!paymentdetailsList.isEmpty()) {
                paymentdetailsTable.setRowSelectionInterval(0, 0);
                paymentdetailsTable.scrollRectToVisible(paymentdetailsTable.getCellRect(0, 0, true));
            }
            // Called only with a row selected; setFormState also calls updateButtonState on every
            // state change.
            updateButtonState();
        }
        super.rowSelectionChanged();
    }

    /**
     * Sets the buttons, the date field and the editable columns from formState, rights and the
     * selected summary. It first applies defaults: print and edit off, delete only in NORMAL with
     * the Delete right, and every detail column open. Then, in NORMAL state with a row selected,
     * it applies the status rules and locks the columns.
     */
    private void updateButtonState() {
        printDocumentButton.setEnabled(false);
        editButton.setEnabled(false);
        boolean isNormal = formState == FormState.NORMAL;
        // Rights are named by baseTitle plus a suffix; with a baseTitle of "Customer Advances" the
        // check here is "Customer Advances - Delete".
        deleteButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Delete"));
        preparedDateField.setEnabled(!isNormal && LoginInfo.hasRights(baseTitle + " - Edit Date"));
        // Columns are opened by header name first; the NORMAL branch below closes them again, so
        // they stay editable only while adding or editing.
        enableColumn(paymentTable, "Paid Amount", true);
        enableColumn(paymentTable, "Remarks", true);
        enableColumn(paymentdetailsTable, "Payment Type", true);
        enableColumn(paymentdetailsTable, "Bank", true);
        enableColumn(paymentdetailsTable, "Check No", true);
        enableColumn(paymentdetailsTable, "Check Date (MMDDYY)", true);
        enableColumn(paymentdetailsTable, "Amount", true);

        if (summaryTable.getSelectedRow() != -1) {
            Paymentsummary r = (Paymentsummary) fetchEntityFromList();
            // A record whose primary key is still null is not merged or refreshed.
            if (r.getPrimarykey() != null) {
                // merge returns the managed instance for r, and refresh reloads its state from the
                // database, replacing any unsaved in-memory values on that instance.
                entityManager.refresh(entityManager.merge(r));
            }
            if (formState == FormState.NORMAL) {
                // Print needs the Print right and either a print count of 0 or the Reprint right.
                // A summary printed twice, viewed by a user without Reprint, leaves the button
                // off.
                printDocumentButton.setEnabled(LoginInfo.hasRights(baseTitle + " - Print") && ((r.getPrintCount() == 0) || (r.getPrintCount() > 0 && LoginInfo.hasRights(baseTitle + " - Reprint"))));
                // The first two checks are ORed: either one that passes enables Edit. The third
                // enables Delete.
                if (!(r.getStatus() == 'A' || r.getStatus() == 'O') && LoginInfo.hasRights(baseTitle + " - Edit")) {
                    editButton.setEnabled(true);
                }
                if ((r.getStatus() == 'A' || r.getStatus() == 'O') && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                    editButton.setEnabled(true);
                }
                // Delete is turned on for any status except 'C' when the user holds the Delete
                // right.
                if (r.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete")) {
                    deleteButton.setEnabled(true);
                }
                // While browsing, every detail column is locked by header name.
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
                // Status 'C' turns both buttons off again. This matters for Edit, which the first
                // rule above turns on for 'C' because 'C' is neither 'A' nor 'O'.
                if (r.getStatus() == 'C') {
                    editButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * Reloads summaryTable. It builds a JPQL query from the filter fields, binds the collected
     * parameters by name, and clears and refills paymentsummaryList in place. It then hides the
     * Customer column when a customer filter is set and updates the buttons.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        paymentsummaryList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();

        // The query starts from Paymentdetails and inner-joins its summary, so only summaries with
        // at least one payment detail line are returned. DISTINCT collapses the repeats this join
        // and the fetch join produce when a summary has several lines.
        query.append(" SELECT DISTINCT paymentsummary ");
        query.append("   FROM Paymentdetails paymentdetails ");
        query.append("   JOIN paymentdetails.paymentNo paymentsummary ");
        // The fetch join loads each summary's payment lines in the same query. The left joins
        // below reach the documents those lines point to, for the number search, and keep lines
        // that have no such documents.
        query.append("  LEFT JOIN FETCH paymentsummary.paymentList payment ");
        query.append("  LEFT JOIN payment.withdrawalNo withdrawalsummary ");
        query.append("  LEFT JOIN payment.receivingNo receivingsummary ");
        query.append("  LEFT JOIN payment.withdrawalReturn withdrawalreturn ");
        query.append("  LEFT JOIN payment.receivingReturn receivingreturn ");
        query.append("  LEFT JOIN payment.memo memo ");
        // Only type 'B' summaries are listed, the type performAdd gives new records.
        query.append(" WHERE paymentsummary.type = 'B' ");
        if (customerCodeFilter.getEntity() != null) {
            query.append("AND paymentsummary.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }
        if (siteCodeFilter.getEntity() != null) {
            query.append("AND paymentsummary.siteCode = :site ");
            param.put("site", siteCodeFilter.getEntity());
        }
        // Summaries with status 'C', which performDelete sets, never appear.
        query.append("AND paymentsummary.status <> 'C' ");
        // The search text matches anywhere in the summary's payment number or in the numbers of
        // the linked withdrawal, receiving, return or memo documents. For example, "001" is bound
        // as "%001%" and matches a payment number like "CA0001". Only an empty field skips the
        // condition; a single space still filters, on "% %".
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (paymentsummary.paymentNo LIKE :filter OR withdrawalsummary.withdrawalNo LIKE :filter OR receivingsummary.receivingNo LIKE :filter OR withdrawalreturn.returnNo LIKE :filter OR receivingreturn.returnNo LIKE :filter OR memo.memoNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        if (withdrawalNoFilter.getEntity() != null) {
            // Compares the joined withdrawal entity with the one chosen in the lookup.
            query.append("AND withdrawalsummary = :withdrawalNo ");
            param.put("withdrawalNo", withdrawalNoFilter.getEntity());
        }
        // Both date bounds are inclusive, and either can be left empty.
        if (fromDateFilter.getDate() != null) {
            query.append("AND paymentsummary.paymentDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND paymentsummary.paymentDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        // Rows come back ordered by payment number.
        query.append(" ORDER BY paymentsummary.paymentNo ");
        paymentsummaryQuery = entityManager.createQuery(query.toString());
        // Each collected name is bound to its stored value. The map holds exactly the names whose
        // conditions were appended, so every named parameter in the query text gets a value.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            paymentsummaryQuery.setParameter(key, param.get(key));
        }
        // addAll on the existing list keeps summaryTable's binding and the base class, which hold
        // this same list, up to date.
        paymentsummaryList.addAll(paymentsummaryQuery.getResultList());
        // With a customer filter every row has that customer, so its column is hidden.
        if (customerCodeFilter.getEntity() != null) {
            hideColumn(summaryTable, "Customer");
        }
        updateButtonState();
    }

    /**
     * Lets the base class create the new Paymentsummary and marks it type 'B' so performFilter
     * will list it. It then gives the summary a first payment detail line of type 'C' through
     * addPaymentDetailsButtonActionPerformed, which reads the current record and so is called
     * after the base call.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) super.performAdd(evt);
        paymentsummary.setType('B');
        addPaymentDetailsButtonActionPerformed(null);
        return paymentsummary;
    }

    /**
     * Records the selected payment line before the base edit step and selects that row again after
     * it.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int row = paymentTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(paymentTable, row);
    }

    /**
     * On ADD, the new summary gets its number from generateTransactionSeries with prefix "CA" and
     * its payment date; an edit keeps the existing number.
     */
    @Override
    protected void customSave() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (formState == FormState.ADD) {
            paymentsummary.setPaymentNo(generateTransactionSeries("CA", paymentsummary.getPaymentDate()));
        }
       

    }
    /**
     * Runs the base state change, then refreshes buttons and columns and relabels the attachment
     * button. updateButtonState reads the formState field rather than this parameter of the same
     * name, so it is called after super.setFormState.
     */
    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
        // "Upload" outside NORMAL and "View" in NORMAL, matching the two branches of
        // uploadButtonActionPerformed.
        boolean val = formState != FormState.NORMAL;
        if (val) {
            uploadButton.setText("Upload");
        } else {
            uploadButton.setText("View");
        }
    }

    private void recomputeWithholdingTax(float percent) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        Paymentdetails payment = (Paymentdetails) paymentsummary.getPaymentdetailsList().get(0);
        Paymentdetails paymentdetails1 = null;
        Paymentdetails paymentdetails5 = null;
        Paymentdetails paymentdetailsS = null;
        double wtax = 0;
        double vat = 1;
        if (paymentsummary.getTaxType() == 'V') {
            vat = 1.12;
        }
        for (Paymentdetails p : paymentdetailsList) {
            if (p.getPaymentType() == '1' && percent == 0.01f) {
                paymentdetails1 = p;
            }
            if (p.getPaymentType() == '2' && percent == 0.05f) {
                paymentdetails5 = p;
            }
            
        }
        if (percent == 0.01f) {
            if (paymentdetails1 != null) {
                paymentdetails1.setPaymentType('1');
                paymentdetails1.setAmount(paymentsummary.getTotalAmount() / vat * 0.01);
            } else {
                paymentdetails1 = new Paymentdetails();
                paymentdetails1.setPaymentType('1');
                paymentdetails1.setAmount(paymentsummary.getTotalAmount() / vat * 0.01);
                paymentdetails1.setPaymentNo(paymentsummary);
                paymentsummary.getPaymentdetailsList().add(paymentdetails1);
                entityManager.persist(paymentdetails1);
                paymentdetailsList.add(paymentdetails1);
            }
        } else if (percent == 0.05f) {
            if (paymentdetails5 != null) {
                paymentdetails5.setPaymentType('2');
                paymentdetails5.setAmount(paymentsummary.getTotalAmount() / vat * 0.02);
            } else {
                paymentdetails5 = new Paymentdetails();
                paymentdetails5.setPaymentType('2');
                paymentdetails5.setAmount(paymentsummary.getTotalAmount() / vat * 0.02);
                paymentdetails5.setPaymentNo(paymentsummary);
                paymentsummary.getPaymentdetailsList().add(paymentdetails5);
                entityManager.persist(paymentdetails5);
                paymentdetailsList.add(paymentdetails5);
            }
        } else {
            if (paymentdetailsS != null) {
                paymentdetailsS.setPaymentType('W');
                paymentdetailsS.setAmount(paymentsummary.getTotalAmount() / vat * percent);
            } else {
                paymentdetailsS = new Paymentdetails();
                paymentdetailsS.setPaymentType('W');
                paymentdetailsS.setAmount(paymentsummary.getTotalAmount() / vat * percent);
                paymentdetailsS.setPaymentNo(paymentsummary);
                paymentsummary.getPaymentdetailsList().add(paymentdetailsS);
                entityManager.persist(paymentdetailsS);
                paymentdetailsList.add(paymentdetailsS);
            }
        }
        for (Paymentdetails p : paymentdetailsList) {
            if (p.getPaymentType() == '1' || p.getPaymentType() == '2' || p.getPaymentType() == 'W') {
                wtax += p.getAmount();
            }
        }
        payment.setAmount(paymentsummary.getTotalAmount() - wtax);
    }

    /**
     * Clears the current summary of all its lines. Every payment line goes through the same steps
     * as deleteDetailButtonActionPerformed. Then every payment detail line gets amount 0 and is
     * removed from the table list, the persistence context and the summary.
     */
    @Override
    protected void customDelete() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // The loops walk copies because removing from the lists being indexed would shift later
        // items. For example, deleting index 0 of a live list of three moves the second line to
        // index 0, and a loop now at index 1 would skip it.
        List<Payment> payments = new ArrayList<Payment>();
        List<Paymentdetails> paymentdetailList = new ArrayList<Paymentdetails>();
        payments.addAll(paymentList);
        paymentdetailList.addAll(paymentdetailsList);
        Payment payment;
        Paymentdetails paymentdetails;
        for (int i = 0; i < payments.size(); i++) {
            payment = payments.get(i);
            // As in the single-line delete, the paid amount is zeroed and the sales order detached
            // before the removal, and the order is asked to reassign its payments after it.
            payment.setPaidAmount(0D);
            if (payment.getSalesorderNo() != null) {
                payment.getSalesorderNo().getPaymentList().remove(payment);
            }
            entityManager.remove(payment);
            if (payment.getSalesorderNo() != null) {
                payment.getSalesorderNo().reassignPayments();
            }
            paymentsummary.getPaymentList().remove(payment);
            // recomputeAdvance runs after each removal while the summary's total payment is still
            // above 0.
            if (paymentsummary.getTotalPayment() > 0) {
                paymentsummary.recomputeAdvance();
            }
        }
        for (int i = 0; i < paymentdetailList.size(); i++) {
            paymentdetails = paymentdetailList.get(i);
            // Each detail's amount is set to 0 before the line is removed.
            paymentdetails.setAmount(0D);
            paymentdetailsList.remove(paymentdetails);
            entityManager.remove(paymentdetails);
            paymentsummary.getPaymentdetailsList().remove(paymentdetails);
        }
    }

    /**
     * Cancels the current summary. In one transaction it removes all the summary's lines through
     * customDelete and sets its status to 'C', then reloads the list, where status 'C' is filtered
     * out. The summary row itself is kept, only marked.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        // attachSelected is called before the transaction begins.
        attachSelected();
        try {
            Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
            // Begin, line removal, status change and commit form one unit; a failure in any of
            // them goes to the catch block.
            entityManager.getTransaction().begin();
            customDelete();
            paymentsummary.setStatus('C');
            entityManager.getTransaction().commit();
            performFilter(evt);
        } catch (Exception e) {
            // Rollback is attempted only while the transaction is still active, since a failed
            // commit can already have ended it.
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, "Delete failed: " + e.getMessage());
            // The list is reloaded after a failure as well, and the error text is shown first.
            performFilter(evt);
        }
    }
}
