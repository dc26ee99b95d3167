/*
 * Runs a payment entry screen in one of two modes fixed at construction. Receivable mode records
 * payments of type 'R' against customer invoices. Payable mode records type 'P' payments against
 * supplier documents and can also print checks and hold a file attachment. The left pane runs a
 * JPQL search, built in performFilter, into paymentsummaryList; picking a row binds its header
 * fields into the right pane, and rowSelectionChanged copies its Payment lines and Paymentdetails
 * rows into paymentList and paymentdetailsList, the observable lists behind the two lower tables.
 * Handlers edit those entities in place through one shared entityManager, keeping each entity's
 * own collections and the on-screen lists in step. The inherited add, edit, save and delete flow
 * calls back into performAdd, canSave, customSave, customDelete and setFormState, while
 * updateButtonState sets buttons and editable columns from form state, record status and the
 * user's rights.
 */
package form.transaction;

import common.LoginInfo;
import common.ReportLoader;

import converter.VatTypeConverter;

import editor.DateEditor;
import editor.DoubleEditor;

import entity.Bank;
import entity.Payment;
import entity.Paymentdetails;
import entity.Paymentsummary;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Component;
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

import javax.persistence.LockModeType;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.WithdrawalsummaryDialog;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.observablecollections.ObservableCollections;

import renderer.PaymentTypeRenderer;

/**
 * The raw JComboBox, Query and HashMap uses below raise unchecked warnings that this annotation
 * silences. Each instance builds its own entity manager, queries and bound lists in
 * initComponents, so two open forms keep separate persistence contexts and do not share loaded
 * entities.
 */
@SuppressWarnings({"unchecked", "rawtype", "serial"})
public class PaymentEntry extends BaseTransaction {

    // Selects the mode. The code branches on this value for lookup types, for which party column
    // of the list is hidden, for the type letter used in queries and new records, for the party
    // binding of the header, and for the number series prefix used on save.
    public enum FormFunction {

        RECEIVABLE, PAYABLE
    };
    // Assigned in the constructor before initComponents runs, because initComponents already reads
    // it to pick lookup types and the party binding; if it were still null there, every one of
    // those checks would fall to the receivable branch.
    private FormFunction formFunction;
    // Series prefix that customSave passes to generateTransactionSeries for receivable payments;
    // payable payments use the literal "CV" at that point instead.
    String type = "AR";
    private String search;

    // Wires the form into the base class and then adapts it to the mode. initComponents must run
    // before the registration calls, because they pass widget fields that stay null until
    // initComponents creates them. Mode-specific label texts, column removal and hidden widgets
    // follow, and only after that is the list pane toggled and the site filter fixed.
    public PaymentEntry(FormFunction formFunction) {
        this.formFunction = formFunction;
        initComponents();
        // performFilter clears and refills this same paymentsummaryList instance rather than
        // replacing it, so the list handed to the base class here stays the one bound to
        // summaryTable for the life of the form.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(paymentsummaryList);
        setBaseClass(Paymentsummary.class);

        /* setup form */
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);

        /* fields specifications */
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(supplierCustomerCodeField);
        addBaseEditableOnAdd(termCodeField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(companyCodeField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(advanceButton);
        addBaseEditableAlways(wTaxButton);
        addBaseEditableAlways(taxTypeCombo);
        addBaseEditableAlways(percent1Button);
        addBaseEditableAlways(percent2Button);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);

        // Column positions at this point still refer to the full five-column list built in
        // initComponents (0 Payment No, 1 Customer, 2 Supplier, 3 Date, 4 Amount). Payable mode
        // therefore removes the Customer view column and receivable mode removes the Supplier one.
        // Removal only affects the column model; the bound model keeps all five properties, and
        // performFilter later calls showColumn and hideColumn by header name.
        if (formFunction == FormFunction.PAYABLE) {
            customerCodeLabel.setText("Supplier:");
            summaryTable.getColumnModel().removeColumn(summaryTable.getColumnModel()
                    .getColumn(1));
            customerSupplierLabel.setText("Supplier:");
            withdrawalReceivingLabel.setText("RR#:");
            addDetailButton.setText("Add RR");
        } else {
            // Receivable mode hides the invoice filter, the check printing, attachment and
            // withholding-tax buttons, and the tax classification, leaving a simpler header and
            // button bar; the relabelled detail buttons keep their same handlers.
            withdrawalReceivingLabel.setVisible(false);
            withdrawalNoFilter.setVisible(false);
            customerCodeLabel.setText("Customer:");
            summaryTable.getColumnModel().removeColumn(summaryTable.getColumnModel()
                    .getColumn(2));
            customerSupplierLabel.setText("Customer:");
            withdrawalReceivingLabel.setText("Invoice #:");
            addDetailButton.setText("Add Detail");
            deleteDetailButton.setText("Delete Detail");
            printCheckButton.setVisible(false);
            uploadButton.setVisible(false);
            wTaxButton.setVisible(false);
            taxTypeCombo.setVisible(false);
            taxTypeLabel.setVisible(false);
        }
        // The print-check button is also registered as the base class's post button; in receivable
        // mode it has just been hidden above.
        setBasePostButton(printCheckButton);
        // jPanel3 starts visible, so this single toggle hides the list: the panel becomes
        // invisible, the divider moves to 0 and the button reads "Show List". The form therefore
        // opens on the entry pane alone, and the user reveals the list with the button.
        showListButtonActionPerformed(null);

        /* site filter */
        siteCodeFilter.setEntity(LoginInfo.getUser().getSiteCode());
        siteCodeFilter.setEnabled(false);
        // Both fixed-rate buttons stay hidden in both modes, after the group registration above;
        // in payable mode the visible route into recomputeWithholdingTax is the WTax button, which
        // uses the supplier's own rate instead.
        percent1Button.setVisible(false);
        percent2Button.setVisible(false);
    }

    // Builds every widget, data list and binding, then lays out a split pane with the filter and
    // list on the left and the entry pane on the right. The initial queries end in WHERE 0 = 1,
    // which no row satisfies, so the summary, payment and detail lists start empty and are filled
    // later by performFilter and rowSelectionChanged. In design mode (Beans.isDesignTime) no
    // entity manager is created and the lists are empty. bindingGroup.bind() runs after every
    // binding is added, and pack() sizes the frame last.
    @SuppressWarnings({"unchecked", "rawtype"})
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // One entity manager from the "PU" unit serves the whole form; every query, find, persist,
        // remove, refresh and transaction in this class goes through it.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        paymentsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentsummary p JOIN FETCH p.customerCode WHERE 0 = 1");
        // ObservableCollections wraps each result so the JTable bindings are notified of later
        // clear, add, remove and addAll calls and redraw; the handlers rely on this when they
        // change paymentList or paymentdetailsList directly.
        paymentsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(paymentsummaryQuery.getResultList());
        paymentQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Payment p WHERE  0 = 1");
        paymentList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(paymentQuery.getResultList());
        paymentdetailsQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentdetails p WHERE 0 = 1");
        paymentdetailsList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(paymentdetailsQuery.getResultList());
        bankCombo = new javax.swing.JComboBox();
        paymentTypeCombo = new javax.swing.JComboBox();
        // Only banks with status 'A' are loaded, ordered by name and then branch, and only once
        // per form instance; the list feeds bankCombo, which edits the detail table's Bank column.
        bankQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Bank b WHERE b.status = 'A' ORDER BY b.bankName, b.branch");
        bankList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(bankQuery.getResultList());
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
        percent1Button = new javax.swing.JButton();
        percent2Button = new javax.swing.JButton();
        showListButton = new javax.swing.JButton();
        advanceButton = new javax.swing.JButton();
        remarksField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        paidAmountField = new javax.swing.JFormattedTextField();
        jLabel10 = new javax.swing.JLabel();
        paidAmountField1 = new javax.swing.JFormattedTextField();
        jLabel11 = new javax.swing.JLabel();
        advanceField = new javax.swing.JFormattedTextField();
        jLabel1 = new javax.swing.JLabel();
        deleteButton = new javax.swing.JButton();
        addDetailButton = new javax.swing.JButton();
        companyCodeField = new lookup.BaseLookup();
        customerCodeLabel1 = new javax.swing.JLabel();
        uploadButton = new javax.swing.JButton();
        wTaxButton = new javax.swing.JButton();
        termCodeField = new lookup.BaseLookup();
        customerCodeLabel2 = new javax.swing.JLabel();
        taxTypeCombo = new javax.swing.JComboBox<String>();
        taxTypeLabel = new javax.swing.JLabel();
        typeField = new javax.swing.JComboBox<String>();
        customerCodeLabel3 = new javax.swing.JLabel();

        bankCombo.setName("bankCombo"); // NOI18N

        // Keeps bankCombo's items equal to bankList. The combo is never added to a layout and
        // serves only as a cell editor for the detail table.
        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, bankList, bankCombo, "bankComboElements");
        jComboBoxBinding.setSourceNullValue(null);
        jComboBoxBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jComboBoxBinding);

        // The editor offers only these four stored codes, and the renderer shows each through
        // paymentTypeConverter instead of the raw letter. The codes '1' and '2' that
        // recomputeWithholdingTax writes are not among them, so the editor cannot set a row back
        // to either code.
        paymentTypeCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"M", "C", "O", "W"}));
        paymentTypeCombo.setName("paymentTypeCombo"); // NOI18N
        paymentTypeCombo.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                // A combo renders its closed state with a null value when nothing is selected, so
                // the converter is called only for a real code.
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

        withdrawalReceivingLabel.setText("Invoice #:");
        withdrawalReceivingLabel.setName("withdrawalReceivingLabel"); // NOI18N

        // The two date filters and the payment date field all format with the inherited dateFormat
        // pattern.
        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N
        // The lookup type starts as Customer and is replaced by Supplier in payable mode, so the
        // party picked here is the kind performFilter compares with customerCode or supplierCode.
        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        if (formFunction == FormFunction.PAYABLE) {
            customerCodeFilter.setLookupType(BaseLookup.LookupType.Supplier);
        }
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        customerSupplierLabel.setText("Customer:");
        customerSupplierLabel.setName("customerSupplierLabel"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        // In receivable mode this lookup searches withdrawal summaries and in payable mode
        // receiving documents; performFilter compares its entity with the withdrawalsummary or
        // receivingsummary join alias to match.
        withdrawalNoFilter.setFilter(null);
        withdrawalNoFilter.setLookupType(BaseLookup.LookupType.Withdrawalsummary);
        if (formFunction == FormFunction.PAYABLE) {
            withdrawalNoFilter.setLookupType(BaseLookup.LookupType.ReceivingForPayment);
        }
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
                .addComponent(siteCodeFilter, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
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

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{fromDateFilter, jLabel15});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{withdrawalNoFilter, withdrawalReceivingLabel});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jLabel16, toDateFilter});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{customerCodeFilter, customerSupplierLabel});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The list table sorts when a header is clicked, so view row numbers can differ from
        // positions in paymentsummaryList.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Column order matters here: the constructor removes view columns 1 and 2 by position, and
        // the width and renderer settings below address columns 0 to 4 by position, all counted
        // against this order.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentNo}"));
        columnBinding.setColumnName("Payment No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(entity.Supplier.class);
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
        // These widths and renderers are applied before the constructor removes a party column, so
        // the indexes cover all five columns; the columns that remain keep the settings they
        // received here.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(20);
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(100);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(100);
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);

        }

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
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 492, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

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
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // Sorting is enabled here too, which is why handlers convert the selected view row with
        // convertRowIndexToModel before indexing paymentList. rowSelectionChanged also installs a
        // fresh sorter on every selection, dropping any sort the user applied.
        paymentTable.setAutoCreateRowSorter(true);
        paymentTable.setName("paymentTable"); // NOI18N
        paymentTable.setRowHeight(20);
        paymentTable.setRowSelectionAllowed(false);

        // Columns in order: 0 System #, 1 Date, 2 Invoice #, 3 Orig Amount, 4 Paid Amount, 5
        // Balance. All are declared non-editable here; updateButtonState later calls enableColumn
        // on "Paid Amount" by header name, and several handlers move the cursor to column 3 or 4
        // by position.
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
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(paymentTable);
        if (paymentTable.getColumnModel().getColumnCount() > 0) {
            paymentTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            paymentTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            // Paid Amount is edited with the pattern "#,##0.00", the same one its renderer uses,
            // so 1234.5 appears as 1,234.50.
            paymentTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            paymentTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            paymentTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        }

        deleteDetailButton.setText("Delete Voucher");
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
        customerCodeLabel.setText("Customer:");
        customerCodeLabel.setName("customerCodeLabel"); // NOI18N

        // The party field starts disabled with a filter of a single space; in receivable mode that
        // filter is replaced further down by the customer-level condition or by null.
        supplierCustomerCodeField.setEnabled(false);
        supplierCustomerCodeField.setFilter(" ");
        supplierCustomerCodeField.setName("supplierCustomerCodeField"); // NOI18N
        supplierCustomerCodeField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                supplierCustomerCodeFieldPropertyChange(evt);
            }
        });
        // The party field's entity is bound READ_WRITE to the selected summary, to supplierCode in
        // payable mode and to customerCode otherwise, so picking a party in the field writes it
        // straight into that summary.
        if (formFunction == FormFunction.PAYABLE) {
            org.jdesktop.beansbinding.Binding b = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.supplierCode}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "supplierCustomerCodeFieldEntity");
            bindingGroup.addBinding(b);
            supplierCustomerCodeField.setLookupType(BaseLookup.LookupType.Supplier);
            b.setSourceNullValue(null);
            b.setSourceUnreadableValue(null);
        } else {
            org.jdesktop.beansbinding.Binding b = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "supplierCustomerCodeFieldEntity");
            bindingGroup.addBinding(b);
            supplierCustomerCodeField.setLookupType(BaseLookup.LookupType.Customer);
            // A customer level on the user's group limits the lookup to that level: for level 3
            // the filter becomes " AND customer.customerLevel = 3". A null level sets no filter at
            // all.
            supplierCustomerCodeField.setFilter(LoginInfo.getUser().getGroupCode().getCustomerLevel() == null ? null : " AND customer.customerLevel = " + LoginInfo.getUser().getGroupCode().getCustomerLevel());
            b.setSourceNullValue(null);
            b.setSourceUnreadableValue(null);
        }

        withdrawalNoLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel1.setText("Document No.:");
        withdrawalNoLabel1.setName("withdrawalNoLabel1"); // NOI18N
        preparedDateField.setDateFormatString(dateFormat);
        preparedDateField.setEnabled(false);
        preparedDateField.setName("preparedDateField"); // NOI18N

        // binding33 is reused for each header field. Every one is READ_WRITE against
        // summaryTable's selected element, so editing a field writes back into that Paymentsummary
        // and selecting another row reloads every field.
        org.jdesktop.beansbinding.Binding binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentDate}"), preparedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "preparedDateFieldDate");
        binding33.setSourceNullValue(null);
        binding33.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding33);

        paymentNoField.setEnabled(false);
        paymentNoField.setName("paymentNoField"); // NOI18N

        binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentNo}"), paymentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "paymentNoFieldText");
        // Text fields map a null or unreadable source to "", so a missing selection shows blank
        // text; entity, date and amount fields map it to null instead.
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

        binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentNo}"), documentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "documentNoFieldText");
        binding33.setSourceNullValue("");
        binding33.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding33);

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

        // Columns in order: 0 Payment Type, 1 Bank, 2 Check No, 3 Check Date (MMDDYY), 4 Amount.
        // The editors below attach by these positions, and updateButtonState toggles them by these
        // header names.
        paymentdetailsTable.setName("paymentdetailsTable"); // NOI18N
        paymentdetailsTable.setRowHeight(20);
        paymentdetailsTable.setRowSelectionAllowed(false);

        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentdetailsList, paymentdetailsTable, "paymentdetailsTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentType}"));
        columnBinding.setColumnName("Payment Type");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${bankCode}"));
        columnBinding.setColumnName("Bank");
        columnBinding.setColumnClass(Bank.class);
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
        if (paymentdetailsTable.getColumnModel().getColumnCount() > 0) {
            paymentdetailsTable.getColumnModel().getColumn(0).setResizable(false);
            // Type and bank are edited through the two combos built earlier, the check date
            // through DateEditor, and the amount with the same "#,##0.00" pattern used for paid
            // amounts.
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

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding33.setSourceNullValue(null);
        binding33.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding33);

        jLabel2.setText("Site:");
        jLabel2.setName("jLabel2"); // NOI18N

        percent1Button.setText("1%");
        percent1Button.setName("percent1Button"); // NOI18N
        percent1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                percent1ButtonActionPerformed(evt);
            }
        });

        percent2Button.setText("2%");
        percent2Button.setName("percent2Button"); // NOI18N
        percent2Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                percent2ButtonActionPerformed(evt);
            }
        });

        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        advanceButton.setText("Adjustment");
        advanceButton.setName("advanceButton"); // NOI18N
        advanceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                advanceButtonActionPerformed(evt);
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

        // The three amount fields are created disabled, are not registered with the base class,
        // and format with "#,##0.00", so a value of 1234.5 shows as 1,234.50.
        paidAmountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        paidAmountField.setEnabled(false);
        paidAmountField.setName("paidAmountField"); // NOI18N

        binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.invoicePaid}"), paidAmountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "paidAmountFieldValue");
        binding33.setSourceNullValue(null);
        binding33.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding33);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel10.setText("Total Invoice Paid:");
        jLabel10.setName("jLabel10"); // NOI18N

        paidAmountField1.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        paidAmountField1.setEnabled(false);
        paidAmountField1.setName("paidAmountField1"); // NOI18N

        // Unlike its neighbours, this binding sets no null or unreadable source value and has no
        // name.
        binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.actualPaid}"), paidAmountField1, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding33);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel11.setText("Actual Amount Paid:");
        jLabel11.setName("jLabel11"); // NOI18N

        advanceField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        advanceField.setEnabled(false);
        advanceField.setName("advanceField"); // NOI18N

        binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.advance}"), advanceField, org.jdesktop.beansbinding.BeanProperty.create("value"), "advanceFieldValue");
        binding33.setSourceNullValue(null);
        binding33.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding33);

        jLabel1.setText("Advance:");
        jLabel1.setName("jLabel1"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        addDetailButton.setText("Add RR");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        companyCodeField.setEnabled(false);
        companyCodeField.setLookupType(BaseLookup.LookupType.Area);
        companyCodeField.setName("companyCodeField"); // NOI18N

        // The field labelled Company uses an Area lookup and binds to the summary's areaCode.
        org.jdesktop.beansbinding.Binding b = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.areaCode}"), companyCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(b);

        customerCodeLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        customerCodeLabel1.setText("Company:");
        customerCodeLabel1.setName("customerCodeLabel1"); // NOI18N

        uploadButton.setText("View");
        uploadButton.setName("uploadButton"); // NOI18N
        uploadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                uploadButtonActionPerformed(evt);
            }
        });

        wTaxButton.setText("WTax");
        wTaxButton.setName("wTaxButton"); // NOI18N
        wTaxButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wTaxButtonActionPerformed(evt);
            }
        });

        termCodeField.setEnabled(false);
        termCodeField.setFilter(" ");
        termCodeField.setLookupType(BaseLookup.LookupType.Terms);
        termCodeField.setName("termCodeField"); // NOI18N

        // Terms bind to the summary's termCode; the constructor registers this field in the on-add
        // group.
        b = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.termCode}"), termCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(b);
        termCodeField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                termCodeFieldPropertyChange(evt);
            }
        });

        customerCodeLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        customerCodeLabel2.setText("Terms:");
        customerCodeLabel2.setName("customerCodeLabel2"); // NOI18N

        // One VatTypeConverter supplies the combo's items and another translates between those
        // items and the summary's taxType in the binding below, so both come from the same
        // converter class.
        taxTypeCombo.setModel(new VatTypeConverter().getModel());
        taxTypeCombo.setName("taxTypeCombo"); // NOI18N

        binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.taxType}"), taxTypeCombo, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        binding33.setSourceNullValue(null);
        binding33.setSourceUnreadableValue(null);
        binding33.setConverter(new VatTypeConverter());
        bindingGroup.addBinding(binding33);

        taxTypeLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        taxTypeLabel.setText("Classification:");
        taxTypeLabel.setName("taxTypeLabel"); // NOI18N

        // The supplier-type combo is created disabled, is not registered with the base class, and
        // reads the supplier's type through the selected summary, so it only displays "Trade" or
        // "Non-Trade".
        typeField.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Trade", "Non-Trade"}));
        typeField.setEnabled(false);
        typeField.setName("typeField"); // NOI18N

        binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.supplierCode.type}"), typeField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding33);

        customerCodeLabel3.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        customerCodeLabel3.setText("Supplier Type:");
        customerCodeLabel3.setName("customerCodeLabel3"); // NOI18N

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jSeparator1, javax.swing.GroupLayout.Alignment.TRAILING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(advanceButton)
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
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(percent1Button)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(percent2Button)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(wTaxButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
                .addComponent(customerCodeLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addComponent(customerCodeLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(customerCodeLabel2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(customerCodeLabel3, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(supplierCustomerCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(documentNoField)
                .addComponent(remarksField)
                .addComponent(paymentNoField)
                .addComponent(companyCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(termCodeField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(typeField, javax.swing.GroupLayout.Alignment.TRAILING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel5)
                .addComponent(jLabel2)
                .addComponent(jLabel10)
                .addComponent(withdrawalNoLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 123, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addComponent(taxTypeLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel11, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(paidAmountField)
                .addComponent(siteCodeField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(preparedDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(preparedByField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(paidAmountField1)
                .addComponent(taxTypeCombo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(advanceField))
                .addContainerGap())))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jScrollPane2))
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
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(customerCodeLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(termCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(preparedDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(taxTypeCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(taxTypeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(typeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(customerCodeLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel10, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(paidAmountField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(paidAmountField1, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(advanceField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1)))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(companyCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(customerCodeLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(documentNoField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(withdrawalNoLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(remarksField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))))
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
                .addComponent(percent1Button)
                .addComponent(percent2Button)
                .addComponent(showListButton)
                .addComponent(deleteButton)
                .addComponent(uploadButton)
                .addComponent(wTaxButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(deleteDetailButton)
                .addComponent(advanceButton)
                .addComponent(addDetailButton))
                .addContainerGap())
        );

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jLabel5, preparedDateField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{paymentNoField, withdrawalNoLabel});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{preparedByField, withdrawalNoLabel2});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jLabel2, siteCodeField});

        jSplitPane1.setRightComponent(jPanel1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1648, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 678, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        // The table bindings were bound one by one as they were built; this call binds the rest of
        // the group, so the field-to-selection bindings take effect only from here.
        bindingGroup.bind();

        pack();
    }

    // Removes the selected payment line. When no payment row is selected, the user is told there is
    // nothing to remove.
    private void deleteDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {

        // The summary is read before the empty-selection check. The removal then touches the
        // payment line, the document it pays, the entity manager and the summary, in that order.
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (paymentTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Nothing to remove.");
            return;
        }
        Payment payment = paymentList.get(paymentTable.convertRowIndexToModel(paymentTable.getSelectedRow()));
        // The line's paid amount is zeroed and the line is taken out of its withdrawal or
        // receiving document's payment list before reassignPayments runs on that document, so the
        // reassignment sees only the remaining lines.
        payment.setPaidAmount(0.0);
        if (payment.getWithdrawalNo() != null) {
            payment.getWithdrawalNo().getPaymentList().remove(payment);
        }
        if (payment.getReceivingNo() != null) {
            payment.getReceivingNo().getPaymentList().remove(payment);
        }

        // Removing the line from paymentList updates the table; entityManager.remove marks the
        // entity for removal in this persistence context.
        paymentList.remove(payment);
        entityManager.remove(payment);
        if (payment.getWithdrawalNo() != null) {
            payment.getWithdrawalNo().reassignPayments();
        }

        if (payment.getReceivingNo() != null) {
            payment.getReceivingNo().reassignPayments();
        }
        paymentsummary.getPaymentList().remove(payment);

        // recomputeAdvance runs only while the summary still has a payment total above zero; at
        // zero or below it is skipped.
        if (paymentsummary.getTotalPayment() > 0) {
            paymentsummary.recomputeAdvance();
        }
        // The selection moves to the last payment row and the cursor to column 4, Paid Amount.
        selectRow(paymentTable, paymentList.size() - 1);
        paymentTable.requestFocusInWindow();
        paymentTable.setColumnSelectionInterval(4, 4);
    }

    private void printCheckButtonActionPerformed(java.awt.event.ActionEvent evt) {

        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (paymentdetailsTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No payment detail selected.");
            return;
        }
        // The detail row is taken from the summary's own detail list by model index.
        // rowSelectionChanged fills paymentdetailsList from that list in the same order, and the
        // handlers add to and remove from both lists together, so the positions match.
        Paymentdetails paymentdetails = paymentsummary.getPaymentdetailsList().get(paymentdetailsTable.convertRowIndexToModel(paymentdetailsTable.getSelectedRow()));
        try {
            // The payee is the supplier's account name when it is set and not empty; otherwise it
            // is the supplier name. The check date is the detail's deposit date and the amount is
            // the detail's amount.
            ReportLoader.showCheck(
                    "BDO",
                    (paymentsummary.getSupplierCode().getAccountName() != null && !paymentsummary.getSupplierCode().getAccountName().isEmpty()) ? paymentsummary.getSupplierCode().getAccountName() : paymentsummary.getSupplierCode().getSupplierName(),
                    paymentdetails.getDepositDate(),
                    paymentdetails.getAmount(),
                    entityManager);
        } catch (JRException ex) {
            // Report and file errors are shown as a message dialog; nothing is printed in that
            // case.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    private void printDocumentButtonActionPerformed(java.awt.event.ActionEvent evt) {

        Paymentsummary paymentsummary = ((Paymentsummary) fetchEntityFromList());
        try {
            // Payable summaries (type 'P') print as a check voucher and every other type as a
            // payment receipt, both keyed by the payment number.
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
    }

    // The new detail row is linked both ways to the current summary and appears in the table, but
    // it is not persisted here, unlike the tax rows that recomputeWithholdingTax adds. performAdd
    // calls this with a null event to give each new summary its first detail row.
    private void addPaymentDetailsButtonActionPerformed(java.awt.event.ActionEvent evt) {

        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        Paymentdetails paymentdetails = new Paymentdetails();
        paymentdetails.setPaymentNo(paymentsummary);
        paymentsummary.getPaymentdetailsList().add(paymentdetails);
        paymentdetailsList.add(paymentdetails);
    }

    private void deletePaymentDetailsButtonActionPerformed(java.awt.event.ActionEvent evt) {

        // With a detail row selected, it is removed from the summary, the table list and the
        // entity manager, and recomputeAdvance then runs every time, without the positive-total
        // check used when a payment line is deleted. With none selected, a message is shown
        // instead.
        if (paymentdetailsTable.getSelectedRow() != -1) {

            Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
            // The model index is applied to paymentdetailsList here, which holds the same rows in
            // the same order as the summary's list.
            Paymentdetails paymentdetails = paymentdetailsList.get(paymentdetailsTable.convertRowIndexToModel(paymentdetailsTable.getSelectedRow()));
            paymentsummary.getPaymentdetailsList().remove(paymentdetails);
            paymentdetailsList.remove(paymentdetails);
            entityManager.remove(paymentdetails);
            paymentsummary.recomputeAdvance();
        } else {
            JOptionPane.showMessageDialog(this, "Nothing to remove.");
        }
    }

    private void percent1ButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Fixed 1% rate; the float literal must equal the 0.01f that recomputeWithholdingTax
        // compares against to take its '1' path.
        recomputeWithholdingTax(0.01f);
    }

    private void percent2ButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Fixed 2% rate; it must equal 0.02f to reach the '2' path in recomputeWithholdingTax.
        recomputeWithholdingTax(0.02f);
    }

    private void showListButtonActionPerformed(java.awt.event.ActionEvent evt) {

        // Toggles the list pane. Hiding it moves the divider to 0 so the entry pane fills the
        // window; showing it puts the divider back at 400. The button text names what the next
        // click will do.
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 400 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }

    private void advanceButtonActionPerformed(java.awt.event.ActionEvent evt) {

        // Adds an adjustment line of type 'A' with a paid amount of zero to the summary and the
        // table, then sorts only the table list by Payment's natural order; the summary's own list
        // keeps insertion order. The line is not persisted here. After sorting, the last row is
        // selected and the cursor set to column 3, which need not be the new line.
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        Payment payment = new Payment();
        payment.setType('A');
        payment.setPaymentNo(paymentsummary);
        payment.setPaidAmount(0.0);
        paymentsummary.getPaymentList().add(payment);
        paymentList.add(payment);
        Collections.sort(paymentList);
        selectRow(paymentTable, paymentList.size() - 1);
        paymentTable.requestFocusInWindow();
        paymentTable.setColumnSelectionInterval(3, 3);
    }

    private void supplierCustomerCodeFieldPropertyChange(java.beans.PropertyChangeEvent evt) {
    }

    private void addDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // A customer on the summary is required, because the dialog searches by customer code;
        // without one, only a message is shown.
        if (paymentsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            StringBuilder filter = new StringBuilder();
            // Excludes documents already on this summary. With lines for documents X and Y, the
            // filter becomes " AND withdrawalsummary.WithdrawalNo <> 'X'  AND
            // withdrawalsummary.WithdrawalNo <> 'Y'  AND withdrawalsummary.TypeCode = 'SI' ".
            // Lines with no withdrawal, such as adjustment lines, add nothing.
            for (int i = 0; i < paymentList.size(); i++) {
                if (paymentList.get(i).getWithdrawalNo() != null) {
                    filter.append(" AND withdrawalsummary.WithdrawalNo <> '")
                            .append(paymentList.get(i).getWithdrawalNo().getWithdrawalNo())
                            .append("' ");
                }
            }
            filter.append(" AND withdrawalsummary.TypeCode = 'SI' ");
            // The dialog gets the customer code, the built filter and the base class's entity
            // manager, and is filled through loadData before it is shown.
            WithdrawalsummaryDialog dialog = new WithdrawalsummaryDialog(null, paymentsummary.getCustomerCode().getCustomerCode(), filter.toString(), getBaseEntityManager());
            java.awt.Point p = addDetailButton.getLocationOnScreen();
            // Places the dialog above the button, right edges aligned and 5 pixels clear. For a
            // button at (900, 600) that is 80 wide and a 500 by 300 dialog, the point is (900 -
            // 500 + 80, 600 - 300 - 5) = (480, 295).
            p.move(p.x - dialog.getWidth() + addDetailButton.getWidth(), p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.loadData();
            dialog.setVisible(true);
            // The selection is read after setVisible(true) returns; a null key list adds no lines.
            if (dialog.getPrimaryKeyList() != null) {
                for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                    // Each chosen document is loaded with a pessimistic read lock. A payment line
                    // is then linked to both the summary and the document, given the document's
                    // current balance as both original and paid amount, and persisted at once.
                    // Because selection happens inside the loop, the cursor ends on the last added
                    // line, column 3.
                    Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, dialog.getPrimaryKeyList().get(i), LockModeType.PESSIMISTIC_READ);
                    Payment payment = new Payment();
                    payment.setPaymentNo(paymentsummary);
                    paymentsummary.getPaymentList().add(payment);
                    payment.setWithdrawalNo(withdrawalsummary);
                    withdrawalsummary.getPaymentList().add(payment);
                    payment.setOriginalAmount(withdrawalsummary.getBalance());
                    payment.setPaidAmount(withdrawalsummary.getBalance());
                    paymentList.add(payment);
                    selectRow(paymentTable, paymentList.size() - 1);
                    paymentTable.requestFocusInWindow();
                    paymentTable.setColumnSelectionInterval(3, 3);
                    entityManager.persist(payment);
                }
            }
        }
    }

    private void uploadButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Paymentsummary ps = (Paymentsummary) fetchEntityFromList();
        if (ps != null) {
            // In NORMAL state the button views the attachment: it writes the stored bytes to the
            // user's Desktop folder as the payment number plus the stored extension, for example
            // P-1 with pdf becomes P-1.pdf, replacing any file of that name. It then opens the
            // file with the system's default application.
            if (formState == BaseForm.FormState.NORMAL) {
                try {
                    String location = System.getProperty("user.home") + "/Desktop/" + ps.getPaymentNo() + "." + ps.getFileID().getExtension();
                    try (FileOutputStream fos = new FileOutputStream(location)) {
                        fos.write(ps.getFileID().getFile());
                    }
                    File generatedFile = new File(location);
                    Desktop.getDesktop().open(generatedFile);
                } catch (Exception e) {
                    // Any exception while writing or opening the file, including a summary with no
                    // file record, is caught here and shown as a message.
                    JOptionPane.showMessageDialog(this, e.getMessage());
                }
            } else {
                // Outside NORMAL state the button uploads: the chosen file's bytes and extension
                // replace those on the summary's file record, and update() is called on that
                // record. A cancelled dialog changes nothing.
                int result = fileChooser.showDialog(this, "Load Attachment");
                if (result == javax.swing.JFileChooser.APPROVE_OPTION && fileChooser.getSelectedFile() != null) {
                    try {
                        ps.getFileID().setFile(Files.readAllBytes(fileChooser.getSelectedFile().toPath()));
                        ps.getFileID().setExtension(getFileExtension(fileChooser.getSelectedFile()));
                        ps.getFileID().update();
                    } catch (IOException e) {
                        JOptionPane.showMessageDialog(this, e.getMessage());
                    }
                }
            }
        }
    }

    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void wTaxButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Paymentsummary ps = (Paymentsummary) fetchEntityFromList();
        // The supplier's own rate is used only when it is above zero; for example, a rate of 0.05
        // takes the 'W' path of recomputeWithholdingTax. A rate of 0 leaves the details untouched.
        if (ps.getSupplierCode().getTax() > 0) {
            recomputeWithholdingTax(ps.getSupplierCode().getTax());
        }
    }

    private void termCodeFieldPropertyChange(java.beans.PropertyChangeEvent evt) {
    }

    // Takes the text after the last dot: "scan.pdf" gives "pdf" and "a.tar.gz" gives "gz". A name
    // with no dot, or whose only dot is its first character such as ".profile", yields an empty
    // result.
    private static String getFileExtension(File file) {
        String fileName = file.getName();
        if (fileName.lastIndexOf(".") != -1
                && fileName.lastIndexOf(".") != 0) {
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        } else {
            return "";
        }
    }

    @Override
    protected boolean canDelete() {
        // Deletion is not blocked here; updateButtonState decides whether the Delete button is
        // enabled at all.
        return true;
    }

    // Refuses to save unless the payments total equals the summary total to the cent. The message
    // is shown with no parent frame.
    @Override
    protected boolean canSave() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // Both totals are compared in whole cents after rounding. 100.004 and 100.00 both give
        // 10000 and pass, while 100.006 rounds to 10001 and blocks the save.
        if (Math.round(paymentsummary.getTotalPayment() * 100) != Math.round(paymentsummary.getTotalAmount() * 100)) {
            JOptionPane.showMessageDialog(null, "Actual amount lesser than total invoice paid...kindly edit the paid amount of the invoices");
            return false;
        }
        return true;
    }

    @Override
    protected void rowSelectionChanged() {
        // A fresh sorter on every selection clears any column sort left from the previous summary.
        // Both lists are cleared first, so when no summary row is selected both lower tables stay
        // empty.
        paymentTable.setRowSorter(new TableRowSorter<>(paymentTable.getModel()));
        paymentList.clear();
        paymentdetailsList.clear();
        paymentTable.getTableHeader().resizeAndRepaint();

        if (summaryTable.getSelectedRow() != -1) {
            // Copies the selected summary's lines into the table lists and sorts only the copy.
            // The first row of each table is selected and scrolled into view when that table has
            // rows.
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
            // updateButtonState runs before the base call, and for a summary that has a primary
            // key it refreshes that summary from the database.
            updateButtonState();
            Query query;
            if (formFunction.equals(FormFunction.PAYABLE)) {
                // Looks up the most recent summary of this mode by payment date, capped at one
                // row, and when one exists passes search to the party lookup's setLastFilter.
                query = entityManager.createQuery("SELECT p FROM Paymentsummary p WHERE p.supplierCode IS NOT NULL ORDER BY p.paymentDate DESC").setMaxResults(1);
            } else {
                query = entityManager.createQuery("SELECT p FROM Paymentsummary p WHERE p.customerCode IS NOT NULL ORDER BY p.paymentDate DESC").setMaxResults(1);
            }
            if (!query.getResultList().isEmpty()) {
                Paymentsummary ps = (Paymentsummary) query.getResultList().get(0);
                String filter = ps.getCustomerCode() == null ? ps.getSupplierCode().getSupplierCode() : ps.getCustomerCode().getCustomerCode();
                supplierCustomerCodeField.setLastFilter(search);
            }
        }
        // The base class's own selection handling runs last, after the lists and buttons have been
        // set.
        super.rowSelectionChanged();
    }

    private void updateButtonState() {
        // Everything is reset first. Print and Edit are turned off. Delete is enabled only in
        // NORMAL state with the Delete right. The payment date is editable only outside NORMAL
        // with the Edit Date right. All grid columns are made editable. The NORMAL branch below
        // then narrows this, and with no row selected these reset values stand.
        printDocumentButton.setEnabled(false);
        editButton.setEnabled(false);
        boolean isNormal = formState == BaseForm.FormState.NORMAL;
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
            if (r.getPrimarykey() != null) {
                // refresh reloads the summary's state from the database and overwrites unsaved
                // in-memory changes to it. Summaries with no primary key are skipped, because
                // refresh works only on persistent entities.
                entityManager.refresh(r);
            }

            if (formState == BaseForm.FormState.NORMAL) {
                // Printing needs the Print right, plus the Reprint right once the print count is
                // above zero. A count of 0 needs only Print; a count of 2 needs both.
                printDocumentButton.setEnabled(LoginInfo.hasRights(baseTitle + " - Print") && (r.getPrintCount().intValue() == 0 || r.getPrintCount().intValue() > 0 && LoginInfo.hasRights(baseTitle + " - Reprint")));
                // The first two checks turn Edit on and the third turns Delete on. Holding any one
                // right that matches the status is enough.
                if (!(r.getStatus() == 'A' || r.getStatus() == 'O') && LoginInfo.hasRights(baseTitle + " - Edit")) {
                    editButton.setEnabled(true);
                }
                if ((r.getStatus() == 'A' || r.getStatus() == 'O') && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                    editButton.setEnabled(true);
                }
                if (r.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete")) {
                    deleteButton.setEnabled(true);
                }
                // In NORMAL state the grid columns turn read-only, so paid amounts and detail rows
                // can be changed only while adding or editing.
                enableColumn(paymentTable, "Discount", false);
                enableColumn(paymentTable, "Paid Amount", false);
                enableColumn(paymentTable, "Adj", false);

                enableColumn(paymentdetailsTable, "Payment Type", false);
                enableColumn(paymentdetailsTable, "Bank", false);
                enableColumn(paymentdetailsTable, "Check No", false);
                enableColumn(paymentdetailsTable, "Check Date (MMDDYY)", false);
                enableColumn(paymentdetailsTable, "Amount", false);
                enableColumn(paymentdetailsTable, "Adj", false);

                // Cancelled summaries (status 'C') can be neither edited nor deleted, whatever
                // rights enabled those buttons above.
                if (r.getStatus() == 'C') {
                    editButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                }
            }
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {

        // Rebuilds the list from scratch on each search. The query starts from Paymentdetails and
        // inner-joins its summary, so a summary with no detail rows is never returned. DISTINCT
        // collapses the duplicates that several details or payment lines produce, and the payment
        // lines are fetched in the same query.
        paymentsummaryList.clear();
        HashMap param = new HashMap();
        if (formFunction == FormFunction.PAYABLE) {
            // The party column is shown before the search so it can be hidden again below. When
            // the search is limited to one customer or supplier, every row has that same party, so
            // its column is hidden.
            showColumn(summaryTable, "Supplier");
        } else {
            showColumn(summaryTable, "Customer");
        }
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT paymentsummary ");
        query.append("   FROM Paymentdetails paymentdetails ");
        query.append("   JOIN paymentdetails.paymentNo paymentsummary ");
        query.append("  LEFT JOIN FETCH paymentsummary.paymentList payment ");
        query.append("  LEFT JOIN payment.withdrawalNo withdrawalsummary ");
        query.append("  LEFT JOIN payment.receivingNo receivingsummary ");
        query.append("  LEFT JOIN payment.withdrawalReturn withdrawalreturn ");
        query.append("  LEFT JOIN payment.receivingReturn receivingreturn ");
        query.append("  LEFT JOIN payment.memo memo ");
        if (formFunction == FormFunction.RECEIVABLE) {
            query.append("  WHERE paymentsummary.type = 'R' ");
        } else {
            query.append(" WHERE paymentsummary.type = 'P' ");
        }
        // Each optional condition is appended with a named parameter collected in param and bound
        // after the query text is complete. The conditions cover the party, the site, the
        // withdrawal or receiving document, and a date range whose two ends are both inclusive.
        if (customerCodeFilter.getEntity() != null) {
            if (formFunction == FormFunction.RECEIVABLE) {
                query.append("AND paymentsummary.customerCode = :customer ");
            } else {
                query.append("AND paymentsummary.supplierCode = :customer ");
            }
            param.put("customer", customerCodeFilter.getEntity());
        }
        if (siteCodeFilter.getEntity() != null) {
            query.append("AND paymentsummary.siteCode = :site ");
            param.put("site", siteCodeFilter.getEntity());
        }
        // Cancelled summaries are always excluded, which is how the soft delete in performDelete
        // makes a record drop out of the list.
        query.append("AND paymentsummary.status <> 'C' ");
        // The search text matches anywhere in the payment number or in the number of any linked
        // withdrawal, receiving document, return or memo; typing 123 binds "%123%".
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (paymentsummary.paymentNo LIKE :filter OR withdrawalsummary.withdrawalNo LIKE :filter OR receivingsummary.receivingNo LIKE :filter OR withdrawalreturn.returnNo LIKE :filter OR receivingreturn.returnNo LIKE :filter OR memo.memoNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        if (withdrawalNoFilter.getEntity() != null) {
            if (formFunction == FormFunction.RECEIVABLE) {
                query.append("AND withdrawalsummary = :withdrawalNo ");
            } else {
                query.append("AND receivingsummary = :withdrawalNo ");
            }
            param.put("withdrawalNo", withdrawalNoFilter.getEntity());

        }

        if (fromDateFilter.getDate() != null) {
            query.append("AND paymentsummary.paymentDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND paymentsummary.paymentDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        query.append(" ORDER BY paymentsummary.paymentNo ");
        // paymentsummaryQuery is replaced on each search, but only the contents of
        // paymentsummaryList change, so the table binding stays attached to the same list.
        paymentsummaryQuery = entityManager.createQuery(query.toString());
        Iterator keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            paymentsummaryQuery.setParameter(key, param.get(key));
        }
        paymentsummaryList.addAll(paymentsummaryQuery.getResultList());
        if (customerCodeFilter.getEntity() != null) {
            if (formFunction == FormFunction.PAYABLE) {
                hideColumn(summaryTable, "Supplier");
            } else {
                hideColumn(summaryTable, "Customer");
            }
        }
        // Runs after the new rows are in place, so the buttons match the current selection.
        updateButtonState();
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base class creates the summary, and the type letter then comes from the mode. One
        // empty detail row is added through the "+" handler, which expects fetchEntityFromList to
        // return this new summary at that point; recomputeWithholdingTax later treats that first
        // detail row as the row that takes the remainder.
        Paymentsummary paymentsummary = (Paymentsummary) super.performAdd(evt);
        if (formFunction == FormFunction.RECEIVABLE) {
            paymentsummary.setType('R');
        } else if (formFunction == FormFunction.PAYABLE) {
            paymentsummary.setType('P');
        }
        addPaymentDetailsButtonActionPerformed(null);
        return paymentsummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // The payment table's selected row is captured before the base edit and selected again
        // after it.
        int row = paymentTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(paymentTable, row);
    }

    @Override
    protected void customSave() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // Only a newly added summary receives a number here; edited ones keep theirs. The prefix
        // is "CV" in payable mode and the type field in receivable mode, passed to
        // generateTransactionSeries with the payment date.
        if (formState == BaseForm.FormState.ADD) {
            if (formFunction == FormFunction.PAYABLE) {
                paymentsummary.setPaymentNo(generateTransactionSeries("CV", paymentsummary.getPaymentDate()));
            } else {
                paymentsummary.setPaymentNo(generateTransactionSeries(type, paymentsummary.getPaymentDate()));
            }
        }
    }

    @Override
    protected void setFormState(BaseForm.FormState formState) {
        // The base state change runs first, so updateButtonState and the upload button text see
        // the new formState. The text matches uploadButtonActionPerformed, which views the file in
        // NORMAL state and uploads otherwise.
        super.setFormState(formState);
        updateButtonState();
        boolean val = formState != BaseForm.FormState.NORMAL;
        if (val) {
            uploadButton.setText("Upload");
        } else {
            uploadButton.setText("View");
        }
    }

    // Computes withholding tax as a rate applied to the total net of VAT, writes it to a tax
    // detail row, then sets the first detail row to the total minus every tax row. For example, a
    // total of 11,200 with tax type 'V' gives a base of 11,200 / 1.12 = 10,000, so 1% writes 100
    // to the '1' row; if a '2' row already holds 200, the tax sum is 300 and the first row becomes
    // 10,900. Other tax types divide by 1.
    private void recomputeWithholdingTax(float percent) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // The first detail row receives the remainder; the summary needs at least one detail row
        // here, or get(0) throws.
        Paymentdetails payment = paymentsummary.getPaymentdetailsList().get(0);

        Paymentdetails paymentdetails1 = null;
        Paymentdetails paymentdetails5 = null;
        Paymentdetails paymentdetailsS = null;
        double wtax = 0.0;
        double vat = 1.0;
        if (paymentsummary.getTaxType() == 'V') {
            vat = 1.12;
        }
        // Only an existing row whose type matches the requested rate is reused: '1' for 0.01f,
        // '2' for 0.02f and 'W' for any other rate. Pressing the same button twice therefore
        // updates that row instead of adding a second one.
        for (Paymentdetails p : paymentdetailsList) {
            // The float equality works because the buttons pass these exact literals. A supplier
            // rate stored as exactly 0.01f or 0.02f also takes these paths instead of the 'W'
            // path.
            if (p.getPaymentType() == '1' && percent == 0.01f) {
                paymentdetails1 = p;
            }
            if (p.getPaymentType() == '2' && percent == 0.02f) {
                paymentdetails5 = p;
            }
            if (p.getPaymentType() == 'W') {
                paymentdetailsS = p;
            }
        }
        if (percent == 0.01f) {
            if (paymentdetails1 != null) {
                paymentdetails1.setPaymentType('1');
                paymentdetails1.setAmount((paymentsummary.getTotalAmount() / vat) * 0.01);
            } else {
                paymentdetails1 = new Paymentdetails();
                paymentdetails1.setPaymentType('1');
                paymentdetails1.setAmount((paymentsummary.getTotalAmount() / vat) * 0.01);
                paymentdetails1.setPaymentNo(paymentsummary);
                paymentsummary.getPaymentdetailsList().add(paymentdetails1);
                // New tax rows are persisted at once and added both to the summary's list and to
                // the table list, so the sum below includes them.
                entityManager.persist(paymentdetails1);
                paymentdetailsList.add(paymentdetails1);
            }
        } else if (percent == 0.02f) {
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
        // The sum covers every '1', '2' and 'W' row in the table list, not only the one just
        // written, so tax rows left from earlier presses still reduce the first row.
        for (Paymentdetails p : paymentdetailsList) {
            if (p.getPaymentType() == '1' || p.getPaymentType() == '2' || p.getPaymentType() == 'W') {
                wtax = wtax + p.getAmount();
            }
        }
        payment.setAmount(paymentsummary.getTotalAmount() - wtax);
    }

    @Override
    protected void customDelete() {
        // Works on copies of both lists, because the loops remove entries from the summary's lists
        // and from paymentdetailsList as they go, and iterating the live lists would skip
        // elements. Each payment line is zeroed, detached from its document before
        // reassignPayments runs there, and removed, just as in the single-line delete; each detail
        // row is zeroed and removed from the table list, the entity manager and the summary.
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        List<Payment> payments = new ArrayList<>();
        List<Paymentdetails> paymentdetailList = new ArrayList<>();
        payments.addAll(paymentList);
        paymentdetailList.addAll(paymentdetailsList);
        for (int i = 0; i < payments.size(); i++) {
            Payment payment = payments.get(i);
            payment.setPaidAmount(0.0);
            if (payment.getWithdrawalNo() != null) {
                payment.getWithdrawalNo().getPaymentList().remove(payment);
            }
            if (payment.getReceivingNo() != null) {
                payment.getReceivingNo().getPaymentList().remove(payment);
            }
            entityManager.remove(payment);
            if (payment.getWithdrawalNo() != null) {
                payment.getWithdrawalNo().reassignPayments();
            }
            if (payment.getReceivingNo() != null) {
                payment.getReceivingNo().reassignPayments();
            }
            paymentsummary.getPaymentList().remove(payment);
            // Same rule as the single-line delete: recomputeAdvance runs only while the remaining
            // payment total is above zero.
            if (paymentsummary.getTotalPayment() > 0) {
                paymentsummary.recomputeAdvance();
            }
        }
        for (int i = 0; i < paymentdetailList.size(); i++) {
            Paymentdetails paymentdetails = paymentdetailList.get(i);
            paymentdetails.setAmount(0.0);
            paymentdetailsList.remove(paymentdetails);
            entityManager.remove(paymentdetails);
            paymentsummary.getPaymentdetailsList().remove(paymentdetails);
        }
    }

    @Override
    protected void performDelete(ActionEvent evt) {
        // attachSelected runs before the transaction opens. The summary itself is not removed: its
        // lines and details are deleted and its status set to 'C' in one transaction, and the
        // search that follows excludes status 'C', so the record drops out of the list.
        attachSelected();
        try {
            Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
            entityManager.getTransaction().begin();
            customDelete();
            paymentsummary.setStatus('C');
            entityManager.getTransaction().commit();
            performFilter(evt);
        } catch (Exception e) {
            // On any exception the transaction is rolled back if it is still active, the message
            // is shown, and the list is reloaded just as on success.
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, e.getMessage());
            performFilter(evt);
        }
    }
    private javax.swing.JButton addButton;
    private javax.swing.JButton addDetailButton;
    private javax.swing.JButton addPaymentDetailsButton;
    private javax.swing.JButton advanceButton;
    private javax.swing.JFormattedTextField advanceField;
    // Editor combo for the detail table's Bank column, filled from bankList through its binding.
    private javax.swing.JComboBox bankCombo;
    // Active banks loaded once in initComponents; they are the items of bankCombo.
    private java.util.List<Bank> bankList;
    private Query bankQuery;
    private javax.swing.JButton cancelButton;
    private lookup.BaseLookup companyCodeField;
    private lookup.BaseLookup customerCodeFilter;
    private javax.swing.JLabel customerCodeLabel;
    private javax.swing.JLabel customerCodeLabel1;
    private javax.swing.JLabel customerCodeLabel2;
    private javax.swing.JLabel customerCodeLabel3;
    private javax.swing.JLabel customerSupplierLabel;
    private javax.swing.JLabel customerSupplierLabel1;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton deleteDetailButton;
    private javax.swing.JButton deletePaymentDetailsButton;
    private javax.swing.JTextField documentNoField;
    private javax.swing.JTextField documentNoFilter;
    private javax.swing.JButton editButton;
    // The single persistence context for this form, created in initComponents and used by every
    // handler.
    private javax.persistence.EntityManager entityManager;
    // Used only for uploads, outside NORMAL state.
    private javax.swing.JFileChooser fileChooser;
    private javax.swing.JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    // The list pane whose visibility showListButton toggles.
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JFormattedTextField paidAmountField;
    private javax.swing.JFormattedTextField paidAmountField1;
    // Table copy of the selected summary's payment lines, refilled by rowSelectionChanged;
    // handlers change it together with the summary's own list.
    private java.util.List<Payment> paymentList;
    private javax.swing.JTextField paymentNoField;
    private Query paymentQuery;
    private javax.swing.JTable paymentTable;
    // Editor combo for the Payment Type column, showing converter text for the stored codes.
    private javax.swing.JComboBox paymentTypeCombo;
    // Table copy of the selected summary's detail rows in the summary's order; its positions are
    // also used to index the summary's own list when printing checks.
    private java.util.List<Paymentdetails> paymentdetailsList;
    private Query paymentdetailsQuery;
    private javax.swing.JTable paymentdetailsTable;
    // Rows of the list table, cleared and refilled by performFilter; the same instance stays bound
    // to summaryTable.
    private java.util.List<Paymentsummary> paymentsummaryList;
    // Starts as the empty placeholder query and is replaced by each search.
    private Query paymentsummaryQuery;
    private javax.swing.JButton percent1Button;
    private javax.swing.JButton percent2Button;
    private lookup.BaseLookup preparedByField;
    private com.toedter.calendar.JDateChooser preparedDateField;
    private javax.swing.JButton printCheckButton;
    private javax.swing.JButton printDocumentButton;
    private javax.swing.JTextField remarksField;
    private javax.swing.JButton saveButton;
    private javax.swing.JButton showListButton;
    private lookup.BaseLookup siteCodeField;
    private lookup.BaseLookup siteCodeFilter;
    // Source of every header-field binding, through its selectedElement property.
    private javax.swing.JTable summaryTable;
    private lookup.BaseLookup supplierCustomerCodeField;
    private javax.swing.JComboBox<String> taxTypeCombo;
    private javax.swing.JLabel taxTypeLabel;
    private lookup.BaseLookup termCodeField;
    private com.toedter.calendar.JDateChooser toDateFilter;
    private javax.swing.JComboBox typeField;
    private javax.swing.JButton uploadButton;
    private javax.swing.JButton wTaxButton;
    // Searches withdrawal summaries in receivable mode and receiving documents in payable mode; it
    // is hidden in receivable mode.
    private lookup.BaseLookup withdrawalNoFilter;
    private javax.swing.JLabel withdrawalNoLabel;
    private javax.swing.JLabel withdrawalNoLabel1;
    private javax.swing.JLabel withdrawalNoLabel2;
    private javax.swing.JLabel withdrawalReceivingLabel;
    // Holds every binding built in initComponents; it is bound once at the end of that method and
    // handed to the base class.
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
}
