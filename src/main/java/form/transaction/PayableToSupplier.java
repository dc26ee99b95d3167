/*
 * Swing form for recording payments made to suppliers. A left-hand list of payment summaries is
 * filled by performFilter, and a right-hand editor shows the selected summary in three parts:
 * header fields, its Payment lines (payables, returns, memos, advances or accounts being settled)
 * and its Paymentdetails lines (how the money is paid out). Header fields follow summaryTable's
 * selected element through Beans Binding. rowSelectionChanged copies the summary's two child lists
 * into observable lists that back the lower tables, and every add or delete handler changes both
 * the entity's list and the matching observable list so they stay in step. One EntityManager,
 * created in initComponents, serves every query, find, merge and removal, and it is also handed to
 * the lookup dialogs and the report loader. The overridden performAdd, canSave, customSave,
 * customDelete, performFilter and setFormState supply this form's rules to the flow inherited from
 * BaseTransaction.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import converter.VatTypeConverter;

import entity.Account;
import entity.Bank;
import entity.Memo;
import entity.Payablesummary;
import entity.Payment;
import entity.Paymentdetails;
import entity.Paymentsummary;
import entity.Receivingreturn;
import entity.Supplier;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.beans.Beans;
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
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.AccountDialog;
import lookup.AdvancePaymentDialog;
import lookup.BaseLookup;
import lookup.PayablesummaryDialogForPayment;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JComboBoxBinding;
import org.jdesktop.swingbinding.JTableBinding;

/**
 * Inherits its form state (formState, FormState) and helpers such as fetchEntityFromList,
 * selectRow, enableColumn, showColumn and generateTransactionSeries from BaseTransaction. The
 * constructor hands that class the filter button, summary table, list, entity class, entity
 * manager, binding group and main buttons.
 */
public class PayableToSupplier extends BaseTransaction {
    String type = "AR";
    private String search;
    private JButton addAccountButton;
    private JButton addButton;
    private JButton addDetailButton;
    private JButton addPaymentDetailsButton;
    private JComboBox bankCombo;
    /**
     * Active banks (status 'A') ordered by bank name, then branch. The list is loaded once in
     * initComponents and never reloaded in this class, and it feeds bankCombo, the editor of the
     * Bank column in the detail table.
     */
    private List<Bank> bankList;
    private Query bankQuery;
    private JButton cancelButton;
    private BaseLookup customerCodeFilter;
    private JLabel customerCodeLabel;
    private JLabel customerCodeLabel2;
    private JLabel customerCodeLabel3;
    private JLabel customerSupplierLabel;
    private JLabel customerSupplierLabel1;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton deletePaymentDetailsButton;
    private JTextField documentNoField;
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * The single persistence context for the whole form, built from the "PU" unit. Everything
     * loaded, found, merged or removed here stays managed by this one instance. The same instance
     * goes to the base class, the lookup dialogs and ReportLoader, so they all see the same
     * managed objects before anything is committed.
     */
    private EntityManager entityManager;
    private JFileChooser fileChooser;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JFormattedTextField jFormattedTextField5;
    private JFormattedTextField jFormattedTextField6;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel13;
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
    private JFormattedTextField paidAmountField;
    private JFormattedTextField paidAmountField1;
    /**
     * Observable copy of the selected summary's Payment lines, which backs paymentTable.
     * rowSelectionChanged refills it. Each add or delete handler also applies its change to the
     * entity's own getPaymentList(), so the table and the entity never drift apart.
     */
    private List<Payment> paymentList;
    private JTextField paymentNoField;
    private Query paymentQuery;
    private JTable paymentTable;
    private JComboBox paymentTypeCombo;
    /**
     * Observable copy of the selected summary's Paymentdetails lines, which backs
     * paymentdetailsTable. printCheckButtonActionPerformed reads the entity's list using this
     * table's model row, so the two lists must keep the same order. Every handler that touches
     * details appends or removes in both lists to keep that true.
     */
    private List<Paymentdetails> paymentdetailsList;
    private Query paymentdetailsQuery;
    private JTable paymentdetailsTable;
    /**
     * Rows of summaryTable and the list registered with the base class. It starts empty, and
     * performFilter clears and refills it on each load.
     */
    private List<Paymentsummary> paymentsummaryList;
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
    private BaseLookup termCodeField;
    private JDateChooser toDateFilter;
    private JComboBox typeField;
    private JButton uploadButton;
    private JComboBox<String> vatTypeField;
    private BaseLookup withdrawalNoFilter;
    private JLabel withdrawalNoLabel;
    private JLabel withdrawalNoLabel1;
    private JLabel withdrawalNoLabel2;
    private JLabel withdrawalReceivingLabel;
    private BindingGroup bindingGroup;

    /**
     * Order matters here: initComponents must run first, because every setter below passes a
     * component, list or binding group that it creates. After registration with the base class,
     * the list panel is toggled once, the site filter is locked to the login's site, and the
     * account button is hidden.
     */
    public PayableToSupplier() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        // Paymentsummary is registered as the base class's entity type, which is why every
        // fetchEntityFromList result in this class is cast to Paymentsummary.
        setBaseList(paymentsummaryList);
        setBaseClass(Paymentsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);

        // Two base-class registries. The site, supplier and term lookups go to
        // addBaseEditableOnAdd. The document number, remarks, the detail and account buttons, and
        // the VAT and supplier type combos go to addBaseEditableAlways.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(supplierCustomerCodeField);
        addBaseEditableOnAdd(termCodeField);

        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addAccountButton);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(vatTypeField);
        addBaseEditableAlways(typeField);
        
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // The Print Check button is registered as the base class's post button, in addition to its
        // own action listener added in initComponents.
        setBasePostButton(printCheckButton);
        
        // The handler never reads its event, so null is passed. jPanel3 starts visible, so this
        // first toggle hides the list, sets the divider to 0 and labels the button "Show List".
        showListButtonActionPerformed(null);
        
        // The site filter is set to the logged-in user's site and disabled. performFilter
        // therefore always adds the site condition whenever that site is not null, and the user
        // cannot widen the search to other sites.
        siteCodeFilter.setEntity(LoginInfo.getUser().getSiteCode());
        siteCodeFilter.setEnabled(false);
        addAccountButton.setVisible(false);
    }

    /**
     * Builds the entity manager, the empty starting lists, every component, their bindings to the
     * selected summary row, and the layout, then calls bindingGroup.bind() and pack(). When
     * Beans.isDesignTime() is true, no persistence unit is opened and the lists are empty lists,
     * so a GUI builder can create the form without a database.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU")
                .createEntityManager();
        // Each "WHERE 0 = 1" query returns no rows. The observable lists therefore start empty,
        // but they are real lists the table bindings can watch, and performFilter and
        // rowSelectionChanged fill them later. ObservableCollections lets plain add, remove and
        // clear calls on these lists appear in the bound tables without any rebinding.
        paymentsummaryQuery = Beans.isDesignTime() ? null : entityManager
                .createQuery("SELECT p FROM Paymentsummary p JOIN FETCH p.customerCode WHERE 0 = 1");
        paymentsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections
                .observableList(paymentsummaryQuery.getResultList());
        paymentQuery = Beans.isDesignTime() ? null : entityManager
                .createQuery("SELECT p FROM Payment p WHERE  0 = 1");
        paymentList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(paymentQuery
                .getResultList());
        paymentdetailsQuery = Beans.isDesignTime() ? null : entityManager
                .createQuery("SELECT p FROM Paymentdetails p WHERE 0 = 1");
        paymentdetailsList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections
                .observableList(paymentdetailsQuery.getResultList());
        bankCombo = new JComboBox();
        paymentTypeCombo = new javax.swing.JComboBox();
        bankQuery = Beans.isDesignTime() ? null : entityManager
                .createQuery("SELECT b FROM Bank b WHERE b.status = 'A' ORDER BY b.bankName, b.branch");
        bankList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(bankQuery
                .getResultList());
        fileChooser = new JFileChooser();
        jSplitPane1 = new JSplitPane();
        jPanel3 = new javax.swing.JPanel();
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
        termCodeField = new BaseLookup();
        customerCodeLabel2 = new JLabel();
        typeField = new JComboBox<>();
        customerCodeLabel3 = new JLabel();
        addAccountButton = new JButton();
        vatTypeField = new JComboBox<String>();
        jLabel13 = new JLabel();
        jFormattedTextField6 = new JFormattedTextField();
        jLabel26 = new JLabel();
        jFormattedTextField5 = new JFormattedTextField();
        jLabel27 = new JLabel();

        bankCombo.setName("bankCombo");
        // READ_WRITE binding of bankList to bankCombo. A null or unreadable source gives a null
        // selection instead of an error, which matters for detail rows that have no bank yet.
        JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings
                .createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, bankList, bankCombo, "bankComboElements");
        jComboBoxBinding.setSourceNullValue(null);
        jComboBoxBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jComboBoxBinding);

        // The payment-type editor offers four single-letter codes. The renderer below replaces
        // each code's display text with whatever paymentTypeConverter.convertForward returns, so
        // the cell still stores the letter while the list shows the converted text. A null item
        // keeps the default rendering with no text.
        paymentTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"M", "C", "O", "W"}));
        paymentTypeCombo.setName("paymentTypeCombo"); // NOI18N
        paymentTypeCombo.setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                if (value != null) {
                    setText(paymentTypeConverter.convertForward(value).toString());
                }

                return this;
            }
        });
        fileChooser.setName("fileChooser"); // NOI18N

        setPreferredSize(new java.awt.Dimension(1359, 614));

        jSplitPane1.setDividerLocation(400);
        jSplitPane1.setName("jSplitPane1"); // NOI18N
        jSplitPane1.setPreferredSize(new java.awt.Dimension(1200, 623));

        jPanel3.setName("jPanel3"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        withdrawalReceivingLabel.setText("Payable #:");
        withdrawalReceivingLabel.setName("withdrawalReceivingLabel"); // NOI18N

        // The date filters and the prepared date all use the inherited dateFormat pattern, so
        // changing that pattern changes how all three are shown and typed.
        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        customerCodeFilter.setLookupType(BaseLookup.LookupType.Supplier);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        customerSupplierLabel.setText("Supplier:");
        customerSupplierLabel.setName("customerSupplierLabel"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        // performFilter compares this lookup's entity directly with the payablesummary alias, so
        // the entity it returns must be a Payablesummary for that condition to match.
        withdrawalNoFilter.setFilter(null);
        withdrawalNoFilter.setLookupType(BaseLookup.LookupType.ReceivingForPayment);
        withdrawalNoFilter.setName("withdrawalNoFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        siteCodeFilter.setLookupType(BaseLookup.LookupType.Site);
        siteCodeFilter.setName("siteCodeFilter"); // NOI18N

        customerSupplierLabel1.setText("Site:");
        customerSupplierLabel1.setName("customerSupplierLabel1"); // NOI18N

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addComponent(withdrawalReceivingLabel).addComponent(jLabel17).addComponent(customerSupplierLabel).addComponent(customerSupplierLabel1)).addPreferredGap(
                        javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGroup(jPanel2Layout
                        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(withdrawalNoFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 146, Short.MAX_VALUE)
                        .addComponent(documentNoFilter, javax.swing.GroupLayout.Alignment.TRAILING)).addPreferredGap(
                        javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout
                        .createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addComponent(jLabel15).addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, 27,
                                javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
                        javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(
                        javax.swing.GroupLayout.Alignment.TRAILING, false).addComponent(toDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                        .addComponent(fromDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(filterButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addComponent(customerCodeFilter,
                        javax.swing.GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE).addComponent(siteCodeFilter, javax.swing.GroupLayout.DEFAULT_SIZE,
                        javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addGroup(jPanel2Layout
                        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(siteCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(
                        customerSupplierLabel1)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(
                        javax.swing.GroupLayout.Alignment.TRAILING).addComponent(customerSupplierLabel).addComponent(customerCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(fromDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel15)
                        .addComponent(withdrawalReceivingLabel).addComponent(withdrawalNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(
                        javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false).addComponent(jLabel17,
                                javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(documentNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)).addComponent(toDateFilter,
                                javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel16))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(filterButton).addContainerGap()));

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{fromDateFilter, jLabel15});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{withdrawalNoFilter, withdrawalReceivingLabel});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jLabel16, toDateFilter});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{customerCodeFilter, customerSupplierLabel});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Four read-only columns over paymentsummaryList. Widths, the date renderer and the amount
        // renderer are then set by position 0 to 3. Adding or reordering a column binding
        // therefore shifts which column gets which renderer. The column-count guard skips this
        // tuning when no columns exist.
        JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(
                AutoBinding.UpdateStrategy.READ_WRITE, paymentsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${paymentNo}"));
        columnBinding.setColumnName("Payment No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${paymentDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${totalPayment}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(20);
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(100);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        }

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup().addGap(0, 0, 0).addGroup(jPanel3Layout
                                .createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout
                .createSequentialGroup().addContainerGap().addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 501, Short.MAX_VALUE).addGap(0, 0, 0)));

        jSplitPane1.setLeftComponent(jPanel3);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

        saveButton.setMnemonic('P');
        saveButton.setText("Post");
        saveButton.setName("saveButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N
        addButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        paymentTable.setAutoCreateRowSorter(true);
        paymentTable.setName("paymentTable"); // NOI18N
        paymentTable.setRowHeight(20);
        paymentTable.setRowSelectionAllowed(false);
        // Six columns in the order System #, Date, Invoice #, Orig Amount, Paid Amount, Balance.
        // The renderers and the DoubleEditor below are attached by these positions, so index 4
        // must stay Paid Amount. Row selection is turned off, so the table works cell by cell. The
        // handlers move focus with setColumnSelectionInterval.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(
                AutoBinding.UpdateStrategy.READ_WRITE, paymentList, paymentTable, "paymentTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${transactionNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${transactionDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${invoiceNo}"));
        columnBinding.setColumnName("Invoice #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${originalAmount}"));
        columnBinding.setColumnName("Orig Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${paidAmount}"));
        columnBinding.setColumnName("Paid Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${balance}"));
        columnBinding.setColumnName("Balance");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(paymentTable);
        if (paymentTable.getColumnModel().getColumnCount() > 0) {
            paymentTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            paymentTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            paymentTable.getColumnModel().getColumn(4).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            paymentTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);

            paymentTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        }

        deleteDetailButton.setText("Delete detail");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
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

        supplierCustomerCodeField.setEnabled(false);
        supplierCustomerCodeField.setFilter(" ");
        supplierCustomerCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCustomerCodeField.setName("supplierCustomerCodeField"); // NOI18N

        // Binds the lookup's entity to the selected summary's supplierCode in both directions.
        // Picking a supplier while adding writes it into the new summary and fires the
        // property-change listener below, which may append a 'W' detail row.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
                ELProperty.create("${selectedElement.supplierCode}"), supplierCustomerCodeField,
                BeanProperty.create("entity"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        supplierCustomerCodeField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

            @Override
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                supplierCustomerCodeFieldPropertyChange(evt);
            }
        });

        withdrawalNoLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel1.setText("Document No.:");
        withdrawalNoLabel1.setName("withdrawalNoLabel1"); // NOI18N

        preparedDateField.setDateFormatString(dateFormat);
        preparedDateField.setEnabled(false);
        preparedDateField.setName("preparedDateField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable, ELProperty.create("${selectedElement.paymentDate}"), preparedDateField,
                org.jdesktop.beansbinding.BeanProperty.create("date"), "preparedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        paymentNoField.setEnabled(false);
        paymentNoField.setName("paymentNoField"); // NOI18N
        // Like the other header fields, this READ_WRITE binding follows summaryTable's
        // selectedElement. Selecting a row shows that summary's values, and typing writes straight
        // into the managed Paymentsummary. Text fields show an empty string when the property is
        // null or unreadable, while lookups and formatted fields show null.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable, ELProperty.create("${selectedElement.paymentNo}"), paymentNoField,
                org.jdesktop.beansbinding.BeanProperty.create("text"), "paymentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField,
                org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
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
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable, ELProperty.create("${selectedElement.documentNo}"), documentNoField,
                org.jdesktop.beansbinding.BeanProperty.create("text"), "documentNoFieldText");

        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        printCheckButton.setText("Print Check");
        printCheckButton.setName("printCheckButton"); // NOI18N
        printCheckButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printCheckButtonActionPerformed(evt);
            }
        });

        printDocumentButton.setText("Print Document");
        printDocumentButton.setName("printDocumentButton"); // NOI18N
        printDocumentButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printDocumentButtonActionPerformed(evt);
            }
        });

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        paymentdetailsTable.setName("paymentdetailsTable"); // NOI18N
        paymentdetailsTable.setRowHeight(20);
        paymentdetailsTable.setRowSelectionAllowed(false);
        // Five columns: Payment Type, Bank, Check No, Check Date, Amount. Editors are fixed to
        // positions 0, 1, 3 and 4: the letter combo, the active-bank combo, a date editor, and a
        // #,##0.00 double editor. Check No keeps the default text editor. Moving a column binding
        // would pair an editor with the wrong property.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(
                AutoBinding.UpdateStrategy.READ_WRITE, paymentdetailsList, paymentdetailsTable, "paymentdetailsTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${paymentType}"));
        columnBinding.setColumnName("Payment Type");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${bankCode}"));
        columnBinding.setColumnName("Bank");
        columnBinding.setColumnClass(entity.Bank.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${checkNo}"));
        columnBinding.setColumnName("Check No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${depositDate}"));
        columnBinding.setColumnName("Check Date (MMDDYY)");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(paymentdetailsTable);
        if (paymentdetailsTable.getColumnModel().getColumnCount() > 0) {
            paymentdetailsTable.getColumnModel().getColumn(0).setResizable(false);
            paymentdetailsTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(paymentTypeCombo));
            paymentdetailsTable.getColumnModel().getColumn(0).setCellRenderer(new renderer.PaymentTypeRenderer());
            paymentdetailsTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(bankCombo));
            paymentdetailsTable.getColumnModel().getColumn(3).setCellEditor(new editor.DateEditor());
            paymentdetailsTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            paymentdetailsTable.getColumnModel().getColumn(4).setResizable(false);
            paymentdetailsTable.getColumnModel().getColumn(4).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            paymentdetailsTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        addPaymentDetailsButton.setText("+");
        addPaymentDetailsButton.setName("addPaymentDetailsButton"); // NOI18N
        addPaymentDetailsButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addPaymentDetailsButtonActionPerformed(evt);
            }
        });

        deletePaymentDetailsButton.setText("-");
        deletePaymentDetailsButton.setName("deletePaymentDetailsButton"); // NOI18N
        deletePaymentDetailsButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deletePaymentDetailsButtonActionPerformed(evt);
            }
        });

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField,
                org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Site:");
        jLabel2.setName("jLabel2"); // NOI18N

        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField,
                org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Remarks:");
        jLabel3.setName("jLabel3"); // NOI18N

        // Shows amounts with grouping and two decimals, so 12345.6 appears as 12,345.60. This
        // field and paidAmountField1 start disabled, are not registered with the base class, and
        // only mirror totalPayment and actualPaid of the selected summary.
        paidAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat(
                "#,##0.00"))));
        paidAmountField.setEnabled(false);
        paidAmountField.setName("paidAmountField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable, ELProperty.create("${selectedElement.totalPayment}"), paidAmountField,
                org.jdesktop.beansbinding.BeanProperty.create("value"), "paidAmountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel10.setText("Total Invoice Paid:");
        jLabel10.setName("jLabel10"); // NOI18N

        paidAmountField1.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat(
                "#,##0.00"))));
        paidAmountField1.setEnabled(false);
        paidAmountField1.setName("paidAmountField1"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable, ELProperty.create("${selectedElement.actualPaid}"), paidAmountField1,
                org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel11.setText("Actual Amount Paid:");
        jLabel11.setName("jLabel11"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N
        deleteButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        addDetailButton.setText("Add detail");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        uploadButton.setText("View");
        uploadButton.setName("uploadButton"); // NOI18N
        uploadButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                uploadButtonActionPerformed(evt);
            }
        });

        termCodeField.setEnabled(false);
        termCodeField.setFilter(" ");
        termCodeField.setLookupType(BaseLookup.LookupType.Terms);
        termCodeField.setName("termCodeField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable, ELProperty.create("${selectedElement.termCode}"), termCodeField,
                org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);
        termCodeField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

            @Override
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                termCodeFieldPropertyChange(evt);
            }
        });

        customerCodeLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        customerCodeLabel2.setText("Terms:");
        customerCodeLabel2.setName("customerCodeLabel2"); // NOI18N

        typeField.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Trade", "Non-Trade"}));
        typeField.setEnabled(false);
        typeField.setName("typeField"); // NOI18N
        // The bound path runs through supplierCode. This combo therefore reads, and being
        // READ_WRITE also writes, the Supplier entity's type, not a property of the payment
        // summary. Its two items must match the stored type values exactly to be selected.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable, ELProperty.create("${selectedElement.supplierCode.type}"), typeField,
                BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        customerCodeLabel3.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        customerCodeLabel3.setText("Supplier Type:");
        customerCodeLabel3.setName("customerCodeLabel3"); // NOI18N

        addAccountButton.setMnemonic('t');
        addAccountButton.setText("Add Account");
        addAccountButton.setName("addAccountButton"); // NOI18N
        addAccountButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addAccountButtonActionPerformed(evt);
            }
        });

        vatTypeField.setModel(vatTypeConverter.getModel());
        vatTypeField.setName("vatTypeField"); // NOI18N
        // VatTypeConverter translates between the summary's stored vatType and the items of
        // vatTypeConverter's model. The chosen value also narrows the payable picker, because
        // addDetailButtonActionPerformed filters documents by the same vatType.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable, ELProperty.create("${selectedElement.vatType}"), vatTypeField,
                BeanProperty.create("selectedItem"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new VatTypeConverter());
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Vat Type:");
        jLabel13.setName("jLabel13"); // NOI18N

        jFormattedTextField6.setEditable(false);
        jFormattedTextField6.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat(
                "#,##0.00"))));
        jFormattedTextField6.setEnabled(false);
        jFormattedTextField6.setName("jFormattedTextField6"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable, ELProperty.create("${selectedElement.vatAmount}"), jFormattedTextField6,
                org.jdesktop.beansbinding.BeanProperty.create("value"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel26.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel26.setText("Net Amount:");
        jLabel26.setName("jLabel26"); // NOI18N

        jFormattedTextField5.setEditable(false);
        jFormattedTextField5.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat(
                "#,##0.00"))));
        jFormattedTextField5.setEnabled(false);
        jFormattedTextField5.setName("jFormattedTextField5"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable, ELProperty.create("${selectedElement.netAmount}"), jFormattedTextField5,
                org.jdesktop.beansbinding.BeanProperty.create("value"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel27.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel27.setText("Vat Amount:");
        jLabel27.setName("jLabel27"); // NOI18N

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jSeparator1, GroupLayout.Alignment.TRAILING)
                .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                jPanel1Layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(jLabel27)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jFormattedTextField6, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel26)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jFormattedTextField5, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(addAccountButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(addDetailButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(deleteDetailButton))
                .addGroup(jPanel1Layout.createSequentialGroup().addComponent(showListButton).addGap(5, 5, 5)
                .addComponent(printCheckButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(printDocumentButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 277, Short.MAX_VALUE)
                .addComponent(uploadButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(addButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(editButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(deleteButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(saveButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(deletePaymentDetailsButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addComponent(addPaymentDetailsButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane3))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jLabel3, GroupLayout.Alignment.TRAILING)
                .addComponent(withdrawalNoLabel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(withdrawalNoLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createSequentialGroup().addGap(10, 10, 10)
                .addComponent(customerCodeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addComponent(customerCodeLabel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(customerCodeLabel3, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(documentNoField)
                .addComponent(remarksField).addComponent(paymentNoField)
                .addComponent(termCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createSequentialGroup().addComponent(typeField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(vatTypeField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addComponent(supplierCustomerCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel5)
                .addComponent(jLabel2).addComponent(jLabel10)
                .addComponent(withdrawalNoLabel2, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel11)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(paidAmountField)
                .addComponent(siteCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(preparedDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE)
                .addComponent(preparedByField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(paidAmountField1)))).addContainerGap())))
                .addGroup(jPanel1Layout.createSequentialGroup().addGap(10, 10, 10).addComponent(jScrollPane2)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE).addComponent(jLabel2))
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
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(customerCodeLabel2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addComponent(termCodeField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(preparedDateField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(typeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(customerCodeLabel3, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addComponent(vatTypeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel13))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addComponent(withdrawalNoLabel1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel3)))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addComponent(paidAmountField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(paidAmountField1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(addPaymentDetailsButton, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(deletePaymentDetailsButton, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(addButton)
                .addComponent(saveButton).addComponent(cancelButton).addComponent(editButton)
                .addComponent(printCheckButton).addComponent(printDocumentButton).addComponent(showListButton)
                .addComponent(deleteButton).addComponent(uploadButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE, false)
                .addComponent(jFormattedTextField5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel26, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addComponent(jFormattedTextField6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel27, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(deleteDetailButton).addComponent(addDetailButton).addComponent(addAccountButton)))
                .addContainerGap()));

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jLabel5, preparedDateField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{paymentNoField, withdrawalNoLabel});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{preparedByField, withdrawalNoLabel2});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jLabel2, siteCodeField});

        jSplitPane1.setRightComponent(jPanel1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1648, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 678, Short.MAX_VALUE)
                        .addGap(0, 0, 0)));

        // Activates the group's bindings only after every component and binding has been created.
        // The three table bindings were already bound one by one above, so their columns existed
        // for width and renderer tuning.
        bindingGroup.bind();

        pack();
    }

    /**
     * Removes the selected Payment line. The summary is fetched first, then the selection is
     * checked, and a missing selection only shows a message. The model index is used, so a sorted
     * paymentTable still removes the line the user sees.
     */
    private void deleteDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (paymentTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Nothing to remove.");
            return;
        }
        Payment payment = paymentList.get(paymentTable.convertRowIndexToModel(paymentTable.getSelectedRow()));
        // The paid amount is zeroed, and the line is detached from its payable, return or memo
        // before it leaves paymentList and the persistence context. The source document's own list
        // then no longer holds it.
        payment.setPaidAmount(0d);
        if (payment.getPayableNo() != null) {
            payment.getPayableNo().getPaymentList().remove(payment);
        }
        if (payment.getReceivingReturn() != null) {
            payment.getReceivingReturn().getPaymentList().remove(payment);
        }
        if (payment.getMemo() != null) {
            payment.getMemo().getPaymentList().remove(payment);
        }
        paymentList.remove(payment);
        entityManager.remove(payment);
        // Recomputation runs after the payment has left the payable's list and holds a zero paid
        // amount. Whichever of the two the payable reads, this payment no longer adds to its paid
        // figure.
        if (payment.getPayableNo() != null) {
            payment.getPayableNo().recomputePaidAmount();
        }
        paymentsummary.getPaymentList().remove(payment);
        // Selection moves to the last remaining row, with focus on column 4 (Paid Amount). When
        // the last payment has just been removed, the index passed is -1.
        selectRow(paymentTable, paymentList.size() - 1);
        paymentTable.requestFocusInWindow();
        paymentTable.setColumnSelectionInterval(4, 4);
    }

    /**
     * Prints a check for the selected payment detail. The view row of paymentdetailsTable is
     * converted to a model index and used to read the summary's own Paymentdetails list. This
     * works because rowSelectionChanged and the add handlers keep paymentdetailsList in the same
     * order as that list.
     */
    private void printCheckButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (paymentdetailsTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No payment detail selected.");
            return;
        }
        Paymentdetails paymentdetails = (Paymentdetails) paymentsummary.getPaymentdetailsList().get(
                paymentdetailsTable.convertRowIndexToModel(paymentdetailsTable.getSelectedRow()));
        try {
            // The payee is the supplier's account name when it is non-null and non-empty;
            // otherwise it is the supplier name, so an empty account name falls back to the
            // supplier name. The date and amount come from the detail row, and the first argument
            // is a fixed code passed to ReportLoader. Report or file errors only show their
            // message.
            ReportLoader.showCheck("BDO", paymentsummary.getSupplierCode().getAccountName() != null
                    && !paymentsummary.getSupplierCode().getAccountName().isEmpty() ? paymentsummary
                    .getSupplierCode().getAccountName() : paymentsummary.getSupplierCode().getSupplierName(),
                    paymentdetails.getDepositDate(), paymentdetails.getAmount(), entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    private void printDocumentButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        try {
            // A summary of type 'P' prints as a check voucher; any other type prints as a payment
            // receipt. performAdd sets 'P' and performFilter loads only 'P', so summaries opened
            // through this form take the voucher branch.
            if (paymentsummary.getType() == 'P')
                ReportLoader.showCheckVoucher(paymentsummary.getPaymentNo(), entityManager, paymentsummary);
            else
                ReportLoader.showPaymentReceipt(paymentsummary.getPaymentNo(), entityManager, paymentsummary);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * Appends one new detail with payment type 'C' to both the summary's list and the table's
     * list, so their indexes keep matching. Bank, check number, date and amount stay unset until
     * edited in the table. The steps match addPaymentDetail.
     */
    private void addPaymentDetailsButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        Paymentdetails paymentdetails = new Paymentdetails();
        paymentdetails.setPaymentType('C');
        paymentdetails.setPaymentNo(paymentsummary);
        paymentsummary.getPaymentdetailsList().add(paymentdetails);
        paymentdetailsList.add(paymentdetails);
    }

    /**
     * Removes the selected detail, found by its model index, from both lists, then from the
     * persistence context. recomputeAdvance is called only after the detail has left the summary's
     * list, so the remaining details are what it sees. With no selection, nothing changes except
     * the message.
     */
    private void deletePaymentDetailsButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (paymentdetailsTable.getSelectedRow() != -1) {
            Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
            Paymentdetails paymentdetails = paymentdetailsList.get(paymentdetailsTable
                    .convertRowIndexToModel(paymentdetailsTable.getSelectedRow()));
            paymentsummary.getPaymentdetailsList().remove(paymentdetails);
            paymentdetailsList.remove(paymentdetails);
            entityManager.remove(paymentdetails);
            paymentsummary.recomputeAdvance();
        } else {
            JOptionPane.showMessageDialog(this, "Nothing to remove.");
        }
    }

    /**
     * Toggles the list panel. The divider goes to 400 pixels when the list is shown and to 0 when
     * it is hidden, and the button text names the next action.
     */
    private void showListButtonActionPerformed(java.awt.event.ActionEvent evt) {
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 400 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }

    /**
     * Reacts only to "entity" events that leave a supplier selected while the form is adding. A
     * supplier whose tax is above zero gets one extra 'W' detail in both lists. A cleared lookup,
     * a zero tax, or edit and normal states add nothing. Each qualifying change appends another
     * row, and no earlier row is removed here.
     */
    private void supplierCustomerCodeFieldPropertyChange(java.beans.PropertyChangeEvent evt) {
        if (supplierCustomerCodeField.getEntity() != null && evt.getPropertyName().equals("entity")
                && formState == FormState.ADD) {
            Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
            Supplier supp = (Supplier) supplierCustomerCodeField.getEntity();
            if (supp.getTax() > 0f) {
                Paymentdetails paymentdetails = new Paymentdetails();
                paymentdetails.setPaymentType('W');
                paymentdetails.setPaymentNo(paymentsummary);
                paymentsummary.getPaymentdetailsList().add(paymentdetails);
                paymentdetailsList.add(paymentdetails);
            }
        }
    }

    /**
     * Adds Payment lines for the summary's supplier. Advances are offered first, then the payable
     * picker opens, and each picked key becomes a Payment whose original and paid amounts both
     * start at the source document's balance. Without a supplier, only a message is shown.
     */
    private void addDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (paymentsummary.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "No Supplier selected.");
        } else {
            advancePayments();
            String supplierCode = paymentsummary.getSupplierCode().getSupplierCode();
            // Builds extra conditions for the picker's query that leave out every document already
            // on a line. For lines pointing to P-001 and SCM-7, it reads " AND `temp`.`System #`
            // <> 'P-001'  AND `temp`.`System #` <> 'SCM-7' ". A line can add up to three
            // conditions, one for each non-null source.
            StringBuilder filter = new StringBuilder();
            for (int i = 0; i < paymentList.size(); i++) {
                Payment payment = paymentList.get(i);
                if (payment.getPayableNo() != null) {
                    filter.append(" AND `temp`.`System #` <> '").append(payment.getPayableNo().getPayableNo())
                            .append("' ");
                }
                if (payment.getReceivingReturn() != null) {
                    filter.append(" AND `temp`.`System #` <> '").append(payment.getReceivingReturn().getReturnNo())
                            .append("' ");
                }
                if (payment.getMemo() != null) {
                    filter.append(" AND `temp`.`System #` <> '").append(payment.getMemo().getMemoNo()).append("' ");
                }
            }

            // When the summary has a VAT type, only documents with that same vatType are offered.
            // With no VAT type chosen, no such condition is added.
            if (paymentsummary.getVatType() != null) {
                filter.append(" AND `temp`.`vatType` ='").append(paymentsummary.getVatType()).append("' ");
            }

            PayablesummaryDialogForPayment receivingForPaymentDialog = new PayablesummaryDialogForPayment(null,
                    supplierCode, filter.toString(), getBaseEntityManager());
            // Aligns the dialog's right edge with the button's right edge and places the dialog 5
            // pixels above the button. For a button at (800, 600), 100 wide, and a 500 by 300
            // dialog, the point is (800 - 500 + 100, 600 - 300 - 5) = (400, 295).
            Point p = addDetailButton.getLocationOnScreen();
            p.move(p.x - receivingForPaymentDialog.getWidth() + addDetailButton.getWidth(), p.y
                    - receivingForPaymentDialog.getHeight() - 5);
            receivingForPaymentDialog.setLocation(p);
            receivingForPaymentDialog.loadData();
            receivingForPaymentDialog.setVisible(true);
            // A null key list means the picker returned nothing. Each key is classified by the
            // text it contains, tested in order: "P-" loads a Payablesummary, "RS" loads a
            // Receivingreturn, "SCM" or "SDM" loads a Memo. The payment is also added to the
            // source's own list, so both sides of the link agree in memory.
            if (receivingForPaymentDialog.getPrimaryKeyList() != null) {
                for (int i = 0; i < receivingForPaymentDialog.getPrimaryKeyList().size(); i++) {
                    String primaryKey = receivingForPaymentDialog.getPrimaryKeyList().get(i).toString();
                    Payment payment = new Payment();
                    payment.setPaymentNo(paymentsummary);
                    paymentsummary.getPaymentList().add(payment);
                    // contains() is used, not a prefix test, and the "P-" test wins over the
                    // others. A key matching none of the three still produces a Payment that is
                    // linked to the summary but has no source and no amounts.
                    if (primaryKey.contains("P-")) {
                        Payablesummary receivingNo = entityManager.find(Payablesummary.class, receivingForPaymentDialog
                                .getPrimaryKeyList().get(i).toString());
                        payment.setPayableNo(receivingNo);
                        receivingNo.getPaymentList().add(payment);
                        payment.setOriginalAmount(receivingNo.getBalance());
                        payment.setPaidAmount(receivingNo.getBalance());
                    } else if (primaryKey.contains("RS")) {
                        Receivingreturn returnNo = entityManager.find(Receivingreturn.class, primaryKey);
                        payment.setReceivingReturn(returnNo);
                        returnNo.getPaymentList().add(payment);
                        payment.setOriginalAmount(returnNo.getBalance());
                        payment.setPaidAmount(returnNo.getBalance());
                    } else if (primaryKey.contains("SCM") || primaryKey.contains("SDM")) {
                        Memo memo = entityManager.find(Memo.class, primaryKey);
                        payment.setMemo(memo);
                        memo.getPaymentList().add(payment);
                        payment.setOriginalAmount(memo.getBalance());
                        payment.setPaidAmount(memo.getBalance());
                    }
                    // Each line is added, selected and focused on column 3 (Orig Amount) inside
                    // the loop, so after several picks the last one ends up selected.
                    paymentList.add(payment);
                    selectRow(paymentTable, paymentList.size() - 1);
                    paymentTable.requestFocusInWindow();
                    paymentTable.setColumnSelectionInterval(3, 3);
                }
            }
        }

    }

    /**
     * One button with two roles, whose label setFormState switches. In NORMAL state it writes the
     * attachment to <home>/Desktop/<paymentNo>.<extension> and opens it with the desktop's default
     * application. In any other state it loads a chosen file into the summary's file entity. With
     * no summary selected it does nothing.
     */
    private void uploadButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Paymentsummary ps = (Paymentsummary) fetchEntityFromList();
        if (ps != null) {
            if (formState == FormState.NORMAL) {
                try {
                    // Any failure in this branch ends in the same generic message, including a
                    // summary without a file entity or a platform where java.awt.Desktop is
                    // unsupported. An existing file with the same name on the desktop is
                    // overwritten.
                    String location = System.getProperty("user.home") + "/Desktop/" + ps.getPaymentNo() + "."
                            + ps.getFileID().getExtension();
                    try (FileOutputStream fos = new FileOutputStream(location)) {
                        fos.write(ps.getFileID().getFile());
                    }
                    File generatedFile = new File(location);
                    Desktop.getDesktop().open(generatedFile);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Unable to open the attachment.");
                }
            } else {
                if (fileChooser.showDialog(this, "Load Attachment") == JFileChooser.APPROVE_OPTION
                        && fileChooser.getSelectedFile() != null) {
                    try {
                        // Reads the whole file into memory as bytes, stores the extension from
                        // getFileExtension, then calls update() on the file entity. A cancelled
                        // dialog or no selected file skips all three steps.
                        ps.getFileID().setFile(Files.readAllBytes(fileChooser.getSelectedFile().toPath()));
                        ps.getFileID().setExtension(getFileExtension(fileChooser.getSelectedFile()));
                        ps.getFileID().update();
                    } catch (IOException ex) {
                        JOptionPane.showMessageDialog(this, ex.getMessage());
                    }
                }
            }
        }
    }

    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void termCodeFieldPropertyChange(java.beans.PropertyChangeEvent evt) {
    }

    private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Adds one Payment of type 'A' for each account picked in AccountDialog, each starting with a
     * paid amount of zero. Accounts already on a line are left out through the filter, for example
     * " AND account.accountID <> '101' ". The constructor hides this button, so the path runs only
     * if the button is made visible again.
     */
    private void addAccountButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (paymentsummary.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "No Supplier selected.");
        } else {
            String filter = "";
            for (Payment pd : paymentList) {
                if (pd.getAccount() != null) {
                    filter += " AND account.accountID <> '" + pd.getAccount().getAccountID() + "' ";
                }
            }

            AccountDialog dialog = new AccountDialog(null, filter, entityManager);
            Point p = addAccountButton.getLocationOnScreen();
            p.move(p.x - dialog.getWidth() + addAccountButton.getWidth(), p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            dialog.loadData();
            dialog.setVisible(true);
            for (int k = 0; k < dialog.getPrimaryKeyList().size(); k++) {
                Account account = entityManager.find(Account.class, dialog
                        .getPrimaryKeyList().get(k));

                // refresh reloads the account's stored state before it is linked to the new line,
                // replacing anything cached in this long-lived entity manager.
                entityManager.refresh(account);
                Payment payment = new Payment();
                payment.setAccount(account);
                payment.setType('A');
                payment.setPaymentNo(paymentsummary);
                payment.setPaidAmount(0d);
                paymentsummary.getPaymentList().add(payment);
                paymentList.add(payment);
                // paymentList is re-sorted after every added account. The last row selected below
                // is therefore the last row in sort order, not necessarily the account just added.
                Collections.sort(paymentList);
                selectRow(paymentTable, paymentList.size() - 1);
                paymentTable.requestFocusInWindow();
                paymentTable.setColumnSelectionInterval(3, 3);
            }

        }
    }

    /**
     * Examples: "scan.pdf" gives "pdf", "a.tar.gz" gives "gz", and ".profile" and "README" both
     * give "". The result becomes the extension used when the attachment is later written out for
     * viewing.
     */
    private static String getFileExtension(File file) {
        String fileName = file.getName();

        // No extension when the name has no "." or only starts with one
        if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0) {
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        } else {
            return "";
        }
    }

    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Saving is allowed only when the two totals match to the cent. Both are multiplied by 100 and
     * rounded, so 1500.004 and 1500.00 both become 150000 and pass, while 1500.01 against 1500.00
     * gives 150001 versus 150000 and blocks the save with a message.
     */
    @Override
    protected boolean canSave() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (Math.round(paymentsummary.getTotalPayment() * 100) != Math.round(paymentsummary.getTotalAmount() * 100)) {
            JOptionPane.showMessageDialog(null,
                    "Actual amount not equal to total invoice paid...kindly edit the paid amount of the invoices");
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the two lower tables for the newly selected summary. A fresh TableRowSorter drops
     * any sort the user applied, so view and model indexes agree again before the lists are
     * replaced. With no selection, both tables stay empty and the button state is not recomputed
     * here. super.rowSelectionChanged() runs last, after the lists are filled.
     */
    @Override
    protected void rowSelectionChanged() {
        paymentTable.setRowSorter(new TableRowSorter<>(paymentTable.getModel()));
        paymentList.clear();
        paymentdetailsList.clear();
        paymentTable.getTableHeader().resizeAndRepaint();

        if (summaryTable.getSelectedRow() != -1) {
            // Payments are sorted by their natural ordering, while details keep the entity's
            // order. printCheckButtonActionPerformed depends on that detail order. The first row
            // of each table is selected and scrolled into view when present.
            paymentList.addAll(((Paymentsummary) fetchEntityFromList()).getPaymentList());
            Collections.sort(paymentList);
            paymentdetailsList.addAll(((Paymentsummary) fetchEntityFromList()).getPaymentdetailsList());
            if (!paymentList.isEmpty()) {
                paymentTable.setRowSelectionInterval(0, 0);
                paymentTable.scrollRectToVisible(paymentTable.getCellRect(0, 0, true));
            }
            if (!paymentdetailsList.isEmpty()) {
                paymentdetailsTable.setRowSelectionInterval(0, 0);
                paymentdetailsTable.scrollRectToVisible(paymentdetailsTable.getCellRect(0, 0, true));
            }
            updateButtonState();
            // Reads the newest summary that has a supplier (latest paymentDate, one row) and, if
            // one exists, calls setLastFilter on the supplier lookup with the search field.
            Query query = entityManager
                    .createQuery(
                            "SELECT p FROM Paymentsummary p WHERE p.supplierCode IS NOT NULL ORDER BY p.paymentDate DESC")
                    .setMaxResults(1);
            if (!query.getResultList().isEmpty()) {
                Paymentsummary ps = (Paymentsummary) query.getResultList().get(0);
                String filter = ps.getCustomerCode() == null ? ps.getSupplierCode().getSupplierCode() : ps
                        .getCustomerCode().getCustomerCode();
                supplierCustomerCodeField.setLastFilter(search);
            }
        }
        super.rowSelectionChanged();
    }

    /**
     * Recomputes buttons and editable columns from formState, the user's rights and the selected
     * summary's status. It starts from a permissive baseline: every listed detail column enabled,
     * edit and print off. In NORMAL state it narrows that baseline again. Rights are looked up as
     * baseTitle plus a suffix, such as baseTitle + " - Delete".
     */
    private void updateButtonState() {
        editButton.setEnabled(false);
        printDocumentButton.setEnabled(false);

        boolean isNormal = formState == FormState.NORMAL;
        // Delete starts enabled only in NORMAL state with the Delete right, and the status checks
        // below can only keep or remove it. The prepared date opens only outside NORMAL state, and
        // only with the Edit Date right.
        deleteButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Delete"));
        preparedDateField.setEnabled(!isNormal && LoginInfo.hasRights(baseTitle + " - Edit Date"));

        enableColumn(paymentTable, "Paid Amount", true);
        enableColumn(paymentdetailsTable, "Payment Type", true);
        enableColumn(paymentdetailsTable, "Bank", true);
        enableColumn(paymentdetailsTable, "Check No", true);
        enableColumn(paymentdetailsTable, "Check Date (MMDDYY)", true);
        enableColumn(paymentdetailsTable, "Amount", true);

        if (summaryTable.getSelectedRow() != -1) {
            Paymentsummary r = (Paymentsummary) fetchEntityFromList();

            // A stored summary (non-null primary key) is merged and refreshed, which reloads its
            // persisted state. This runs on every call, including through setFormState and
            // performFilter, so unsaved changes on that managed instance are replaced by database
            // values at that moment. A new, unsaved summary skips the refresh.
            if (r.getPrimarykey() != null) {
                entityManager.refresh(entityManager.merge(r));
            }

            if (formState == FormState.NORMAL) {
                // Printing needs the Print right. Once printCount is above zero, it also needs the
                // Reprint right, so a record already printed twice can be printed again only by a
                // user holding both rights.
                printDocumentButton
                        .setEnabled(LoginInfo.hasRights(baseTitle + " - Print")
                                && (r.getPrintCount() == 0 || (r.getPrintCount() > 0 && LoginInfo
                                        .hasRights(baseTitle + " - Reprint"))));

                // Statuses 'A' and 'O' need the Edit Approved right to enable Edit, and any other
                // status needs the plain Edit right. Status 'C', which performDelete writes, turns
                // Edit and Delete off at the end regardless of rights.
                if (r.getStatus() != 'A' && r.getStatus() != 'O') {
                    if (LoginInfo.hasRights(baseTitle + " - Edit"))
                        editButton.setEnabled(true);
                }
                if (r.getStatus() == 'A' || r.getStatus() == 'O') {
                    if (LoginInfo.hasRights(baseTitle + " - Edit Approved"))
                        editButton.setEnabled(true);
                }

                if (r.getStatus() != 'C') {
                    if (LoginInfo.hasRights(baseTitle + " - Delete"))
                        deleteButton.setEnabled(true);
                }

                // Disable not-editable fields
                enableColumn(paymentTable, "Discount", false);
                // In NORMAL state every editable column of both tables is switched off again, so
                // amounts and payment details can change only while adding or editing.
                enableColumn(paymentTable, "Paid Amount", false);
                enableColumn(paymentTable, "Adj", false);
                enableColumn(paymentdetailsTable, "Payment Type", false);
                enableColumn(paymentdetailsTable, "Bank", false);
                enableColumn(paymentdetailsTable, "Check No", false);
                enableColumn(paymentdetailsTable, "Check Date (MMDDYY)", false);
                enableColumn(paymentdetailsTable, "Amount", false);
                enableColumn(paymentdetailsTable, "Adj", false);

                if (r.getStatus() == 'C') {
                    editButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * Reloads the summary list from the filter inputs. The query starts from Paymentdetails and
     * inner-joins its summary, so only summaries with at least one detail row are found. DISTINCT
     * collapses the repeats caused by several details and by the fetch join on payments. Only type
     * 'P' summaries whose status is not 'C' are returned, ordered by payment number.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        paymentsummaryList.clear();
        HashMap param = new HashMap();

        // The Supplier column is shown before every load and hidden again only when a supplier
        // filter is set, because then every row carries the same supplier.
        showColumn(summaryTable, "Supplier");
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT paymentsummary ");
        query.append("   FROM Paymentdetails paymentdetails ");
        query.append("   JOIN paymentdetails.paymentNo paymentsummary ");
        query.append("  LEFT JOIN FETCH paymentsummary.paymentList payment ");
        query.append("  LEFT JOIN payment.withdrawalNo withdrawalsummary ");
        query.append("  LEFT JOIN payment.receivingNo receivingsummary ");
        query.append("  LEFT JOIN payment.withdrawalReturn withdrawalreturn ");
        query.append("  LEFT JOIN payment.receivingReturn receivingreturn ");
        query.append("  LEFT JOIN payment.payableNo payablesummary ");
        query.append("  LEFT JOIN payment.memo memo ");
        query.append(" WHERE paymentsummary.type = 'P' ");
        if (customerCodeFilter.getEntity() != null) {
            query.append("AND paymentsummary.supplierCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }
        if (siteCodeFilter.getEntity() != null) {
            query.append("AND paymentsummary.siteCode = :site ");
            param.put("site", siteCodeFilter.getEntity());
        }
        query.append("AND paymentsummary.status <> 'C' ");
        // The search text is wrapped in % on both sides and matched against the payment number and
        // every linked document number. A search for "120" therefore finds a summary whose own
        // number, or any linked withdrawal, receiving, return or memo number, contains 120. An
        // empty box adds no condition.
        if (!documentNoFilter.getText().isEmpty()) {
            query.append(
                    "AND (paymentsummary.paymentNo LIKE :filter OR withdrawalsummary.withdrawalNo LIKE :filter OR receivingsummary.receivingNo LIKE :filter OR withdrawalreturn.returnNo LIKE :filter OR receivingreturn.returnNo LIKE :filter OR memo.memoNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        if (withdrawalNoFilter.getEntity() != null) {
            query.append("AND payablesummary = :withdrawalNo ");
            param.put("withdrawalNo", withdrawalNoFilter.getEntity());
        }
        // Both date bounds are inclusive (>= and <=), and either can be left empty to leave that
        // side open.
        if (fromDateFilter.getDate() != null) {
            query.append("AND paymentsummary.paymentDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND paymentsummary.paymentDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        query.append(" ORDER BY paymentsummary.paymentNo ");

        paymentsummaryQuery = entityManager.createQuery(query.toString());

        // Every condition appended above has exactly one named parameter in param, and this loop
        // binds them all before the query runs. Adding a condition without its map entry would
        // leave a parameter unbound.
        Iterator keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            paymentsummaryQuery.setParameter(key, param.get(key));
        }

        paymentsummaryList.addAll(paymentsummaryQuery.getResultList());

        if (customerCodeFilter.getEntity() != null) {
            hideColumn(summaryTable, "Supplier");
        }

        // updateButtonState runs after the list is refilled, so the buttons reflect the current
        // selection and form state.
        updateButtonState();
    }

    /**
     * Marks the new summary as type 'P', the type that performFilter loads and
     * printDocumentButtonActionPerformed prints as a check voucher. It also starts the summary
     * with one default 'C' payment detail.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) super.performAdd(evt);
        paymentsummary.setType('P');
        addPaymentDetail();
        return paymentsummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // Remembers the payment row selected before super.performEdit runs and selects it again
        // afterwards, so the user stays on the same line when editing starts.
        int row = paymentTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(paymentTable, row);
    }

    @Override
    protected void customSave() {
        // Only a summary being added gets a payment number, generated from the "CV" series and its
        // payment date. An edited summary keeps the number it already has.
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (formState == FormState.ADD) {
            paymentsummary.setPaymentNo(generateTransactionSeries("CV", paymentsummary.getPaymentDate()));
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        // updateButtonState runs after super.setFormState and reads the formState field. Outside
        // NORMAL state, the attachment button reads Upload, matching the two branches of
        // uploadButtonActionPerformed.
        super.setFormState(formState);

        updateButtonState();
        boolean val = formState != FormState.NORMAL;

        if (val) {
            uploadButton.setText("Upload");
        } else {
            uploadButton.setText("View");
        }
    }

    @Override
    protected void customDelete() {
        // Removes every Payment and Paymentdetails line of the current summary. The loops work
        // from snapshot copies of the two table lists, so removing entries from paymentdetailsList
        // and from the entities' lists does not shift indexes under them. The summary itself is
        // not removed here.
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        List<Payment> payments = new ArrayList<>();
        List<Paymentdetails> paymentdetailList = new ArrayList<>();
        payments.addAll(paymentList);
        paymentdetailList.addAll(paymentdetailsList);
        for (int i = 0; i < payments.size(); i++) {
            Payment payment = payments.get(i);
            // Follows the same steps as deleteDetailButtonActionPerformed: zero the amount, detach
            // from the payable, return or memo, remove from the persistence context, then let the
            // payable recompute its paid amount once this payment is out of its list.
            payment.setPaidAmount(0d);
            if (payment.getPayableNo() != null) {
                payment.getPayableNo().getPaymentList().remove(payment);
            }
            if (payment.getReceivingReturn() != null) {
                payment.getReceivingReturn().getPaymentList().remove(payment);
            }
            if (payment.getMemo() != null) {
                payment.getMemo().getPaymentList().remove(payment);
            }
            entityManager.remove(payment);
            if (payment.getPayableNo() != null) {
                payment.getPayableNo().recomputePaidAmount();
            }
            paymentsummary.getPaymentList().remove(payment);
        }

        for (int i = 0; i < paymentdetailList.size(); i++) {
            Paymentdetails paymentdetails = paymentdetailList.get(i);
            // Each detail's amount is zeroed before it leaves the table list, the persistence
            // context and the summary's list.
            paymentdetails.setAmount(0d);
            paymentdetailsList.remove(paymentdetails);
            entityManager.remove(paymentdetails);
            paymentsummary.getPaymentdetailsList().remove(paymentdetails);
        }
    }

    @Override
    protected void performDelete(ActionEvent evt) {
        // attachSelected runs before the confirmation, and choosing No leaves everything
        // unchanged.
        attachSelected();
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
            try {
                Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
                // Soft delete inside one transaction: customDelete removes the lines, and the
                // summary is kept with status 'C'. performFilter excludes that status, so the
                // record disappears from the list after the reload.
                entityManager.getTransaction().begin();
                customDelete();
                paymentsummary.setStatus('C');
                entityManager.getTransaction().commit();
                performFilter(evt);
            } catch (Exception e) {
                System.out.println(e);
                // On any exception, an active transaction is rolled back, the error is printed and
                // shown, and the list is still reloaded so the table reflects the database.
                if (entityManager.getTransaction().isActive()) {
                    entityManager.getTransaction().rollback();
                }
                JOptionPane.showMessageDialog(this, "Record was not deleted. " + e.getMessage());
                performFilter(evt);
            }
        }
    }

    /**
     * Offers the supplier's advance payments before the payable picker opens. Advances already
     * referenced by a line are left out through a filter on ps.paymentNo, for example " AND
     * ps.paymentNo <> 'CV-0001' ". The data is loaded first, so the question is asked only when at
     * least one row exists.
     */
    private void advancePayments() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        StringBuilder filter = new StringBuilder();
        for (Payment p : paymentList) {
            if (p.getAdvanceReference() != null) {
                filter.append(" AND ps.paymentNo <> '").append(p.getAdvanceReference().getPaymentNo()).append("' ");
            }
        }

        AdvancePaymentDialog advancePaymentDialog = new AdvancePaymentDialog(null, paymentsummary.getSupplierCode()
                .getSupplierCode(), null, filter.toString(), entityManager);

        Point p = addDetailButton.getLocationOnScreen();
        p.move(p.x - advancePaymentDialog.getWidth() + addDetailButton.getWidth(), p.y
                - advancePaymentDialog.getHeight() - 5);
        advancePaymentDialog.setLocation(p);
        advancePaymentDialog.loadData();

        // Declining, or an empty table, adds nothing. The dialog is shown only after the user
        // agrees.
        if (advancePaymentDialog.getTable().getRowCount() > 0
                && JOptionPane.showConfirmDialog(this,
                        "There are advance payment, Would you like to apply it?", "Confirmation",
                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
            advancePaymentDialog.setVisible(true);

            if (advancePaymentDialog.getPrimaryKeyList() != null) {
                for (int i = 0; i < advancePaymentDialog.getPrimaryKeyList().size(); i++) {
                    Paymentsummary advanceRef = entityManager.find(Paymentsummary.class, advancePaymentDialog
                            .getPrimaryKeyList().get(i).toString());
                    Payment payment = new Payment();
                    // Each chosen advance becomes a Payment of type 'X' whose paid amount starts
                    // at that advance's remaining balance. The line is added to both the summary's
                    // list and the table's list.
                    payment.setType('X');
                    payment.setPaymentNo(paymentsummary);
                    payment.setAdvanceReference(advanceRef);
                    payment.setPaidAmount(advanceRef.getAdvanceBalance());

                    paymentsummary.getPaymentList().add(payment);
                    paymentList.add(payment);
                    paymentTable.requestFocusInWindow();
                    paymentTable.setColumnSelectionInterval(3, 3);
                }
            }
            // The last line is selected once, after the loop, and only when the dialog was shown.
            selectRow(paymentTable, paymentList.size() - 1);
        }
    }

    /**
     * Same steps as the + button handler: one 'C' detail is added to both the summary and the
     * table list. performAdd calls it so every new summary starts with one detail row.
     */
    private void addPaymentDetail() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        Paymentdetails paymentdetails = new Paymentdetails();
        paymentdetails.setPaymentType('C');
        paymentdetails.setPaymentNo(paymentsummary);
        paymentsummary.getPaymentdetailsList().add(paymentdetails);
        paymentdetailsList.add(paymentdetails);
    }
}
