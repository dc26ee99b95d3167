/*
 * Swing screen for entering, posting, printing and cancelling accounts payable vouchers. Header
 * fields are bound through Beans Binding to the row selected in a sortable summary table, and the
 * voucher's lines sit in a separate observable list shown in a second table. BaseTransaction
 * receives the buttons, fields, list and entity manager in the constructor and drives the add,
 * edit, save and cancel flow; this class supplies the filter query, save validation, numbering,
 * line persistence, posting and the soft delete. Lines come from the RR lookup or from the public
 * add method as receiving reports, or from the account dialog, and are always put both on the
 * entity's own list and on the screen list. One entity manager serves every query, find and
 * transaction on the screen.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Account;
import entity.Payabledetail;
import entity.Payablesummary;
import entity.Receivingsummary;
import entity.Supplier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.AccountDialog;
import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Accounts payable voucher (Payablesummary with Payabledetail lines). A line is either a posted
 * receiving report of the voucher's supplier, at its total amount, or an account with an amount.
 * Freight and discrepancy correct the total; VAT and net follow the VAT type. Posted vouchers
 * (status 'A') are paid through the supplier disbursement screen.
 */
public class PayableEntry extends BaseTransaction {

    private JButton addAccountButton;
    private JButton addButton;
    private JButton approveButton;
    private JButton cancelButton;
    private JFormattedTextField correctedAmountField;
    private JButton deleteButton;
    private JFormattedTextField discrepancyField;
    private JButton editButton;
    /**
     * One entity manager, opened in initComponents, serves the whole screen: filter queries,
     * finds, persisting and removing lines, and the transactions used by posting and deletion. It
     * is also handed to the base class and to the report loader.
     */
    private EntityManager entityManager;
    private JTextField explanationField;
    private JButton filterButton;
    private JFormattedTextField freightInField;
    private JDateChooser fromDateFilter;
    private JTextField invoiceNoField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JFormattedTextField netAmountField;
    /**
     * Lines of the selected voucher as shown in the detail table. It is a separate observable list
     * that rowSelectionChanged refills from the entity's own detail list, so adding or removing a
     * line must change both lists, as add, addAccountButtonActionPerformed and
     * removeDetailButtonActionPerformed do.
     */
    private List<Payabledetail> payabledetailList;
    private JTable payabledetailTable;
    private JTextField payableNoField;
    /**
     * Rows of the summary table. performFilter clears and refills this same list object in place,
     * so the table binding and the base class, which received it in the constructor, keep pointing
     * at it.
     */
    private List<Payablesummary> payablesummaryList;
    /**
     * Replaced by a new query on each filter run; the first one only seeds an empty list.
     */
    private Query payablesummaryQuery;
    private JComboBox<String> payableTypeCombo;
    private JButton printButton;
    /**
     * RR lookup used as a trigger rather than a bound field: picking a report turns it into a
     * line, and the lookup is then reset to null.
     */
    private BaseLookup receivingField;
    private JButton removeDetailButton;
    private JButton saveButton;
    private JTextField searchFilter;
    private JButton showListButton;
    private JTable summaryTable;
    private BaseLookup supplierCodeField;
    /**
     * Supplier filter of the list panel; only performFilter reads it and it is not bound to any
     * voucher.
     */
    private BaseLookup supplierCodeFilter;
    private BaseLookup termCodeField;
    private JDateChooser toDateFilter;
    private JDateChooser transactionDateField;
    private JFormattedTextField vatAmountField;
    private JComboBox<String> vatTypeCombo;
    /**
     * Holds the header bindings and both table bindings; passed to the base class in the
     * constructor.
     */
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first, because every component, list and the entity manager handed
     * to the base class are created there.
     */
    public PayableEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(payablesummaryList);
        setBaseClass(Payablesummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);
        setBasePostButton(approveButton);
        // Supplier is registered through addBaseEditableOnAdd while the rest of the header goes
        // through addBaseEditableAlways. The transaction date is not registered here at all;
        // updateButtonState enables it under the Edit Date right.
        addBaseEditableOnAdd(supplierCodeField);
        addBaseEditableAlways(invoiceNoField);
        addBaseEditableAlways(explanationField);
        addBaseEditableAlways(termCodeField);
        addBaseEditableAlways(payableTypeCombo);
        addBaseEditableAlways(vatTypeCombo);
        addBaseEditableAlways(freightInField);
        addBaseEditableAlways(discrepancyField);
        addBaseEditableAlways(receivingField);
        addBaseEditableAlways(addAccountButton);
        addBaseEditableAlways(removeDetailButton);
        setFieldProperties(transactionDateField);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // jPanel3 starts visible, so this first toggle hides the list: divider at 0 and button
        // text Show List.
        showListButtonActionPerformed(null);
    }

    /**
     * Builds components, bindings, listeners and layout. Outside design time it also opens the
     * entity manager on the persistence unit PU; at design time the manager and query are null and
     * the list is empty.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();

        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The WHERE 0=1 query returns no rows, so the list starts empty until performFilter runs.
        payablesummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Payablesummary p WHERE 0=1");
        // An observable list lets the JTableBinding see adds, removes and clears without
        // rebuilding the table model.
        payablesummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(payablesummaryQuery.getResultList());
        // The detail list is not tied to any query; it is filled by rowSelectionChanged and by the
        // line-adding methods.
        payabledetailList = ObservableCollections.observableList(new ArrayList<Payabledetail>());
        jSplitPane1 = new JSplitPane();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel("Payable No:");
        jLabel2 = new JLabel("Supplier:");
        jLabel3 = new JLabel("Invoice No:");
        jLabel4 = new JLabel("Explanation:");
        jLabel5 = new JLabel("Terms:");
        jLabel6 = new JLabel("Date:");
        jLabel7 = new JLabel("Payable Type:");
        jLabel8 = new JLabel("Vat Type:");
        jLabel9 = new JLabel("Freight In:");
        jLabel10 = new JLabel("Discrepancy:");
        jLabel11 = new JLabel("Total:");
        jLabel12 = new JLabel("VAT:");
        jLabel13 = new JLabel("Net:");
        jLabel14 = new JLabel("RR:");
        jLabel15 = new JLabel("Supplier:");
        jLabel16 = new JLabel("Search:");
        jLabel17 = new JLabel("Date:");
        jLabel18 = new JLabel("To:");
        payableNoField = new JTextField();
        supplierCodeField = new BaseLookup();
        invoiceNoField = new JTextField();
        explanationField = new JTextField();
        termCodeField = new BaseLookup();
        transactionDateField = new JDateChooser();
        payableTypeCombo = new JComboBox<>();
        vatTypeCombo = new JComboBox<>();
        freightInField = new JFormattedTextField();
        discrepancyField = new JFormattedTextField();
        correctedAmountField = new JFormattedTextField();
        vatAmountField = new JFormattedTextField();
        netAmountField = new JFormattedTextField();
        receivingField = new BaseLookup();
        supplierCodeFilter = new BaseLookup();
        searchFilter = new JTextField();
        fromDateFilter = new JDateChooser();
        toDateFilter = new JDateChooser();
        filterButton = new JButton("Load");
        showListButton = new JButton("Show List");
        addButton = new JButton("New");
        editButton = new JButton("Edit");
        deleteButton = new JButton("Delete");
        saveButton = new JButton("Save");
        cancelButton = new JButton("Cancel");
        approveButton = new JButton("Post");
        printButton = new JButton("Print");
        addAccountButton = new JButton("Add Account");
        removeDetailButton = new JButton("Remove");
        jScrollPane1 = new JScrollPane();
        jScrollPane2 = new JScrollPane();
        summaryTable = new JTable();
        payabledetailTable = new JTable();

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        filterButton.setMnemonic('L');
        addButton.setMnemonic('N');
        editButton.setMnemonic('E');
        deleteButton.setMnemonic('D');
        saveButton.setMnemonic('S');
        cancelButton.setMnemonic('C');
        approveButton.setMnemonic('P');

        payableNoField.setEnabled(false);
        supplierCodeField.setEnabled(false);
        supplierCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        invoiceNoField.setEnabled(false);
        explanationField.setEnabled(false);
        termCodeField.setEnabled(false);
        termCodeField.setLookupType(BaseLookup.LookupType.Terms);
        transactionDateField.setDateFormatString(dateFormat);
        transactionDateField.setEnabled(false);
        // The same converter supplies the combo model and, below, converts the bound payableType,
        // so the items offered are the ones it can map back. vatTypeConverter plays both roles for
        // the VAT combo.
        payableTypeCombo.setModel(payableTypeConverter.getModel());
        payableTypeCombo.setEnabled(false);
        vatTypeCombo.setModel(vatTypeConverter.getModel());
        vatTypeCombo.setEnabled(false);
        // One shared pattern for the five amount fields, e.g. 1234.5 shows as 1,234.50. All start
        // disabled; freight and discrepancy are among the fields registered with the base class in
        // the constructor, while total, VAT and net are not.
        for (JFormattedTextField field : new JFormattedTextField[]{freightInField, discrepancyField, correctedAmountField, vatAmountField, netAmountField}) {
            field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
            field.setEnabled(false);
        }
        receivingField.setEnabled(false);
        receivingField.setLookupType(BaseLookup.LookupType.Receivingsummary);
        supplierCodeFilter.setLookupType(BaseLookup.LookupType.Supplier);
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setDateFormatString(dateFormat);

        // Header fields follow the summary table's selected element. READ_WRITE writes edits
        // straight into the selected Payablesummary; with no row selected the path is unreadable
        // and the text fields show an empty string.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.payableNo}"), payableNoField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        // Lookups bind their entity property, so the voucher holds the Supplier object itself, not
        // a code string; the terms lookup below works the same way.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.supplierCode}"), supplierCodeField, BeanProperty.create("entity"));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.invoiceNo}"), invoiceNoField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.explanation}"), explanationField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.termCode}"), termCodeField, BeanProperty.create("entity"));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.transactionDate}"), transactionDateField, BeanProperty.create("date"));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        // The converter translates between the stored payableType value and the strings in the
        // combo; the VAT binding below does the same with vatTypeConverter.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.payableType}"), payableTypeCombo, BeanProperty.create("selectedItem"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(payableTypeConverter);
        bindingGroup.addBinding(binding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.vatType}"), vatTypeCombo, BeanProperty.create("selectedItem"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(vatTypeConverter);
        bindingGroup.addBinding(binding);
        // doubleConverter sits between the formatted field's value and the Double properties
        // freightIn and, next, discrepancy.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.freightIn}"), freightInField, BeanProperty.create("value"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(doubleConverter);
        bindingGroup.addBinding(binding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.discrepancy}"), discrepancyField, BeanProperty.create("value"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(doubleConverter);
        bindingGroup.addBinding(binding);
        // Total, VAT and net use READ bindings: these fields never write back, and the values come
        // from the entity, which recomputeCorrectedAmount updates after a line is removed.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.correctedAmount}"), correctedAmountField, BeanProperty.create("value"));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.vatAmount}"), vatAmountField, BeanProperty.create("value"));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.netAmount}"), netAmountField, BeanProperty.create("value"));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // Detail columns in order are RR No, Invoice No, Account and Amount. Later calls address
        // them by index (2 for the Account width, 3 for the Amount editor and renderer), so
        // reordering these bindings means updating those calls too.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, payabledetailList, payabledetailTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingNo.receivingNo}"));
        columnBinding.setColumnName("RR No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingNo.receiptNo}"));
        columnBinding.setColumnName("Invoice No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${account.accountName}"));
        columnBinding.setColumnName("Account");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Amount starts non-editable. updateButtonState passes the name Amount to enableColumn,
        // enabling it whenever the form is not in NORMAL state, so the name here and there must
        // match.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(payabledetailTable);
        payabledetailTable.setRowHeight(20);
        payabledetailTable.getColumnModel().getColumn(2).setPreferredWidth(300);
        // The editor uses the same #,##0.00 pattern as the amount fields, so typed and displayed
        // amounts agree.
        payabledetailTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
        payabledetailTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);

        // Clicking a header sorts the voucher list, so view rows can differ from list order.
        summaryTable.setAutoCreateRowSorter(true);
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, payablesummaryList, summaryTable);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${payableNo}"));
        columnBinding.setColumnName("Payable No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${transactionDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${correctedAmount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Indexes follow the column bindings above: 2 Date, 3 Amount, 4 Status.
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        summaryTable.getColumnModel().getColumn(4).setMaxWidth(80);
        summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);

        // A receiving report picked in the RR lookup becomes a line; the lookup is then cleared.
        receivingField.addPropertyChangeListener("entity", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Clearing the lookup on the next line fires this listener again with a null
                // value; the null test makes that second call a no-op instead of another add.
                if (evt.getNewValue() != null) {
                    add((Receivingsummary) evt.getNewValue());
                    receivingField.setEntity(null);
                }
            }
        });
        // New, Edit, Delete, Save, Cancel and Load get no listener here; they were handed to the
        // base class in the constructor. Post and Print were handed to it too, and also get their
        // own handlers below.
        showListButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });
        approveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });
        printButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });
        addAccountButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addAccountButtonActionPerformed(evt);
            }
        });
        removeDetailButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                removeDetailButtonActionPerformed(evt);
            }
        });

        // Right panel: two label and field columns of five rows each, the button row, the detail
        // table, and a bottom row holding the totals, the RR lookup and the line buttons.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(payableNoField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(supplierCodeField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(invoiceNoField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(explanationField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(termCodeField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel6)
                            .addComponent(jLabel7)
                            .addComponent(jLabel8)
                            .addComponent(jLabel9)
                            .addComponent(jLabel10))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(transactionDateField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(payableTypeCombo, 0, 200, Short.MAX_VALUE)
                            .addComponent(vatTypeCombo, 0, 200, Short.MAX_VALUE)
                            .addComponent(freightInField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(discrepancyField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(showListButton)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(approveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printButton))
                    .addComponent(jScrollPane2)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel11)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(correctedAmountField, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
                        .addGap(12, 12, 12)
                        .addComponent(jLabel12)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(vatAmountField, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
                        .addGap(12, 12, 12)
                        .addComponent(jLabel13)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(netAmountField, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel14)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(receivingField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addAccountButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(removeDetailButton)))
                .addContainerGap())
        );
        // Each row pairs a left and a right field at a fixed height of 28 pixels; the detail table
        // takes any spare height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(payableNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(transactionDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(supplierCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(payableTypeCombo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(invoiceNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(vatTypeCombo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(explanationField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(freightInField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(termCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10)
                    .addComponent(discrepancyField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(showListButton)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(approveButton)
                    .addComponent(printButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel11)
                    .addComponent(correctedAmountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12)
                    .addComponent(vatAmountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13)
                    .addComponent(netAmountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel14)
                    .addComponent(receivingField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(addAccountButton)
                    .addComponent(removeDetailButton))
                .addContainerGap())
        );
        // The voucher form is the right side of the split pane; the list is the left side.
        jSplitPane1.setRightComponent(jPanel1);

        // The left panel stacks the date range, supplier and search filters above the voucher
        // list.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16)
                    .addComponent(jLabel17))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(supplierCodeFilter, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(searchFilter, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(filterButton))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel18)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)))
                .addContainerGap())
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel17)
                    .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel18)
                    .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel15)
                    .addComponent(supplierCodeFilter, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel16)
                    .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE))
        );
        // jPanel3 wraps the filter panel, so showListButtonActionPerformed can hide the whole list
        // side by toggling one component.
        jPanel3.setLayout(new java.awt.BorderLayout());
        jPanel3.add(jPanel2, java.awt.BorderLayout.CENTER);
        jSplitPane1.setLeftComponent(jPanel3);
        // 400 is the same width the Show List toggle restores.
        jSplitPane1.setDividerLocation(400);
        getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

        // Header bindings are bound here, after every component they refer to exists; the two
        // table bindings were bound as they were built.
        bindingGroup.bind();
        pack();
    }

    /**
     * Toggles the list side: visible becomes hidden with the divider at 0 and text Show List, and
     * hidden becomes visible with the divider at 400 and text Hide List.
     */
    private void showListButtonActionPerformed(ActionEvent evt) {
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 400 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }

    /**
     * Adds the receiving report as a line at its total amount. Called by the RR lookup and by
     * MainMDI, which may pass null (nothing happens). In NORMAL state a new voucher is started
     * first (with the Add right) for the report's supplier. A report of another supplier, one
     * already on this voucher and one on another live voucher are refused.
     */
    public void add(Receivingsummary receivingsummary) {
        if (receivingsummary == null) {
            return;
        }
        // With no voucher open, a report starts a new one. Without the Add right the call returns
        // silently, with no message.
        if (formState == FormState.NORMAL) {
            if (!LoginInfo.hasRights(baseTitle + " - Add")) {
                return;
            }
            performAdd(null);
        }
        // The report is attached to the voucher fetchEntityFromList returns, so performAdd must
        // leave the new voucher as the current one.
        Payablesummary payablesummary = (Payablesummary) fetchEntityFromList();
        // Re-reading the report by its key gives the instance managed by this screen's entity
        // manager; the supplier check, the equals checks, the query parameter and the new line all
        // use that instance.
        Receivingsummary rr = entityManager.find(Receivingsummary.class, receivingsummary.getReceivingNo());
        // The first report sets the supplier of a voucher that has none; after that every report
        // must match it. E.g. a voucher for supplier A refuses a report of supplier B with a
        // message and adds nothing.
        if (payablesummary.getSupplierCode() == null) {
            payablesummary.setSupplierCode(rr.getSupplierCode());
        } else if (!payablesummary.getSupplierCode().equals(rr.getSupplierCode())) {
            JOptionPane.showMessageDialog(this, rr.getReceivingNo() + " belongs to a different supplier.");
            return;
        }
        // Duplicate check among the lines on screen, saved or not; account lines carry no report
        // and never match.
        for (Payabledetail payabledetail : payabledetailList) {
            if (rr.equals(payabledetail.getReceivingNo())) {
                JOptionPane.showMessageDialog(this, rr.getReceivingNo() + " is already in this payable.");
                return;
            }
        }
        // Finds lines that already use this report on any voucher whose status is not C, so a
        // cancelled voucher frees its reports for reuse.
        List<Payabledetail> used = entityManager.createQuery("SELECT d FROM Payabledetail d WHERE d.receivingNo = :receiving AND d.payableNo.status <> 'C'")
                .setParameter("receiving", rr).getResultList();
        for (Payabledetail payabledetail : used) {
            // Reference comparison works because both objects come from the same entity manager. A
            // line belonging to this voucher passes, while any other live voucher blocks the
            // report and names its number.
            if (payabledetail.getPayableNo() != payablesummary) {
                JOptionPane.showMessageDialog(this, rr.getReceivingNo() + " is already in payable " + payabledetail.getPayableNo().getPayableNo() + ".");
                return;
            }
        }
        // The new line is linked both ways, line to voucher and voucher's list, and added to the
        // screen list. Its amount is the report's total, e.g. a 5,000.00 report gives a 5,000.00
        // line. customSave persists it later, not this method.
        Payabledetail payabledetail = new Payabledetail();
        payabledetail.setPayableNo(payablesummary);
        payablesummary.getPayabledetailList().add(payabledetail);
        payabledetail.setReceivingNo(rr);
        payabledetail.setAmount(rr.getTotalAmount());
        payabledetailList.add(payabledetail);
        // Selects the line just appended, which is the last model row.
        selectRow(payabledetailTable, payabledetailList.size() - 1);
    }

    /**
     * Each key chosen in the account dialog becomes one line. An empty selection adds nothing, and
     * no duplicate check is made, so picking an account already on the voucher adds a second line.
     */
    private void addAccountButtonActionPerformed(ActionEvent evt) {
        Payablesummary payablesummary = (Payablesummary) fetchEntityFromList();
        // The dialog gets getBaseEntityManager(), which received this screen's entityManager in
        // the constructor.
        AccountDialog dialog = new AccountDialog(null, null, getBaseEntityManager());
        dialog.setLocationRelativeTo(this);
        dialog.loadData();
        dialog.setVisible(true);
        // Reading the selection right after setVisible(true) relies on the dialog being modal, so
        // that the user has finished choosing.
        for (Object pk : dialog.getPrimaryKeyList()) {
            Payabledetail payabledetail = new Payabledetail();
            payabledetail.setPayableNo(payablesummary);
            payablesummary.getPayabledetailList().add(payabledetail);
            payabledetail.setAccount(entityManager.find(Account.class, pk));
            // Account lines start at 0.00; the user fills in the Amount column, which is editable
            // outside NORMAL state.
            payabledetail.setAmount(0.0);
            payabledetailList.add(payabledetail);
            selectRow(payabledetailTable, payabledetailList.size() - 1);
        }
    }

    private void removeDetailButtonActionPerformed(ActionEvent evt) {
        // Index -1 means no selection; a message is shown and nothing changes.
        if (payabledetailTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No detail selected.");
            return;
        }
        Payablesummary payablesummary = (Payablesummary) fetchEntityFromList();
        // The detail table has a row sorter, installed in rowSelectionChanged, so the selected
        // view row is converted to a model row before indexing the list.
        Payabledetail payabledetail = payabledetailList.get(payabledetailTable.convertRowIndexToModel(payabledetailTable.getSelectedRow()));
        // The line leaves both the screen list and the voucher's list. contains is false for a
        // line that was never persisted, so only saved lines are passed to remove and deleted with
        // the transaction.
        payabledetailList.remove(payabledetail);
        payablesummary.getPayabledetailList().remove(payabledetail);
        if (entityManager.contains(payabledetail)) {
            entityManager.remove(payabledetail);
        }
        // The total is recomputed after removal, then the selection moves to the last remaining
        // line.
        payablesummary.recomputeCorrectedAmount();
        selectRow(payabledetailTable, payabledetailList.size() - 1);
    }

    /**
     * Posting runs through performEdit; each branch then ends the transaction with a commit or a
     * rollback, and rowSelectionChanged refreshes the lines and buttons.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, payablesummaryList)) {
            Payablesummary payablesummary = (Payablesummary) fetchEntityFromList();
            // Only a voucher in status N is posted, moving to A with the approver and date set;
            // any other status rolls back. This repeats the rule updateButtonState applies to the
            // Post button.
            if (payablesummary.getStatus() == 'N') {
                payablesummary.setStatus('A');
                // merge returns an instance managed by this entity manager for the approvedBy
                // reference.
                payablesummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                payablesummary.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, payablesummary.getPayableNo() + " has been posted.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already posted.");
                entityManager.getTransaction().rollback();
            }
            rowSelectionChanged();
        }
    }

    /**
     * Prints only when a voucher is selected; updateButtonState decides which vouchers may be
     * printed at all.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        Payablesummary payablesummary = (Payablesummary) fetchEntityFromList();
        if (payablesummary != null) {
            ReportLoader.showPayable(payablesummary.getPayableNo(), entityManager, payablesummary);
        }
    }

    @Override
    protected void rowSelectionChanged() {
        // A fresh sorter on each selection drops any sort left over from the previous voucher.
        payabledetailTable.setRowSorter(new TableRowSorter<>(payabledetailTable.getModel()));
        // The list is emptied, then refilled from the selected voucher's lines. With no selection
        // the table stays empty and updateButtonState is not called from here.
        payabledetailList.clear();
        if (summaryTable.getSelectedRow() != -1) {
            Payablesummary payablesummary = (Payablesummary) fetchEntityFromList();
            payabledetailList.addAll(payablesummary.getPayabledetailList());
            updateButtonState();
        }
        // The base handling runs after the detail list has been rebuilt.
        super.rowSelectionChanged();
    }

    private void updateButtonState() {
        // Buttons are first all disabled, then enabled only for a selected row in NORMAL state, by
        // status and rights. E.g. status A with the Print right and print count 1: Print is off
        // without Reprint and on with it. Delete is allowed for N with Delete or for A with Delete
        // Approved, since && binds before ||. Status C matches none of these tests.
        boolean isNormal = formState == FormState.NORMAL;
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        // The date and line amounts are editable only while adding or editing; the date also needs
        // the Edit Date right.
        transactionDateField.setEnabled(!isNormal && LoginInfo.hasRights(baseTitle + " - Edit Date"));
        enableColumn(payabledetailTable, "Amount", !isNormal);
        if (isNormal && summaryTable.getSelectedRow() != -1) {
            Payablesummary p = (Payablesummary) fetchEntityFromList();
            editButton.setEnabled(p.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit"));
            approveButton.setEnabled(p.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Post"));
            deleteButton.setEnabled(p.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Delete")
                    || p.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Delete Approved"));
            printButton.setEnabled(p.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Print")
                    && (p.getPrintCount() == 0 || LoginInfo.hasRights(baseTitle + " - Reprint")));
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        // The base class applies the new state first, so updateButtonState reads the updated
        // formState.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // Clearing first replaces the rows inside the list the table is bound to.
        payablesummaryList.clear();
        Map<String, Object> param = new HashMap<>();
        StringBuilder query = new StringBuilder();
        // WHERE 1 = 1 lets every optional filter start with AND. E.g. a supplier and the search
        // 123 give AND p.supplierCode = :supplier AND (p.payableNo LIKE :search ...) with search
        // bound to %123%.
        query.append(" SELECT p FROM Payablesummary p WHERE 1 = 1 ");
        if (supplierCodeFilter.getEntity() != null) {
            query.append(" AND p.supplierCode = :supplier ");
            param.put("supplier", supplierCodeFilter.getEntity());
        }
        // Search text is wrapped in % and matched against the number, invoice and explanation; a %
        // or _ typed by the user acts as a LIKE wildcard.
        if (!searchFilter.getText().isEmpty()) {
            query.append(" AND (p.payableNo LIKE :search OR p.invoiceNo LIKE :search OR p.explanation LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        // Both date bounds are inclusive and either may be left empty; cancelled vouchers are not
        // filtered out.
        if (fromDateFilter.getDate() != null) {
            query.append(" AND p.transactionDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append(" AND p.transactionDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        query.append(" ORDER BY p.payableNo ");
        // Parameters are collected while the text grows and bound only once the query text is
        // complete.
        payablesummaryQuery = entityManager.createQuery(query.toString());
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            payablesummaryQuery.setParameter(entry.getKey(), entry.getValue());
        }
        // Results come ordered by payable number, and the buttons are refreshed for the new rows.
        payablesummaryList.addAll(payablesummaryQuery.getResultList());
        updateButtonState();
    }

    @Override
    protected boolean canSave() {
        // The entity validates itself against the lines on screen; any result other than
        // msgNoError is shown and the save stops.
        Payablesummary payablesummary = (Payablesummary) fetchEntityFromList();
        String error = payablesummary.getSaveError(payabledetailList);
        if (!error.equals(payablesummary.msgNoError())) {
            JOptionPane.showMessageDialog(this, error);
            return false;
        }
        return true;
    }

    /**
     * The voucher's lines do not cascade from the header, so new ones are persisted here. Numbers
     * come from the "AP" series ("AP-0001"); supplier disbursements pick vouchers by "P-".
     */
    @Override
    protected void customSave() {
        Payablesummary payablesummary = (Payablesummary) fetchEntityFromList();
        // A number is drawn only when adding, so an edited voucher keeps its existing number.
        if (formState == FormState.ADD) {
            payablesummary.setPayableNo(generateTransactionSeries("AP"));
        }
        for (Payabledetail payabledetail : payabledetailList) {
            // A null ID marks a line that was never persisted; saved lines are already managed and
            // change with the transaction. E.g. two saved lines and one new line give one persist
            // call.
            if (payabledetail.getPayabledetailID() == null) {
                entityManager.persist(payabledetail);
            }
        }
    }

    /**
     * Soft delete: status 'C'. A voucher with payments is kept.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        attachSelected();
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        // When performEdit succeeds, each branch below ends the transaction with a commit or a
        // rollback.
        if (performEdit(entityManager, summaryTable, payablesummaryList)) {
            Payablesummary payablesummary = (Payablesummary) fetchEntityFromList();
            // A null paid amount counts as unpaid; any positive payment blocks the delete and
            // rolls back.
            if (payablesummary.getPaidAmount() != null && payablesummary.getPaidAmount() > 0) {
                JOptionPane.showMessageDialog(this, "This payable has payments.");
                entityManager.getTransaction().rollback();
            } else if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?",
                    "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                payablesummary.update();
                // The voucher stays in the database with status C; the duplicate query in add
                // skips status C, so its receiving reports can go on other vouchers.
                payablesummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
        }
        // Refreshes the buttons after any outcome past the selection check; a voucher now in C
        // ends with Edit, Post, Delete and Print all disabled.
        updateButtonState();
    }
}
