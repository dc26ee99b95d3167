/*
 * Provides the Swing form for supplier debit memos: a table of Memo rows that have a supplier and
 * memo type "SD", with a detail panel whose fields are bound by Beans Binding to the selected row.
 * The constructor builds the components in initComponents, hands the table, list, entity manager,
 * binding group and action buttons to the base transaction class, and then loads the list with
 * performFilter. One observable memoList feeds both the table binding and, through the table's
 * selected element, every detail binding, so reloading it refreshes both views. The overridden
 * hooks supply the memo-specific rules: performAdd tags new memos as "SD", canSave requires a
 * supplier, customSave numbers new memos, and setFormState and rowSelectionChanged recompute which
 * print and date controls are enabled.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import converter.VatTypeConverter;

import editor.DoubleEditor;

import entity.Memo;
import entity.Supplier;
import entity.Withdrawal;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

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

public class SupplierDebitMemoOld extends BaseTransaction {
    private BaseLookup accountField;
    private JButton addButton1;
    private JFormattedTextField amountField;
    private JButton cancelButton;
    private BaseLookup companyCodeField;
    private JLabel customerCodeLabel;
    private JLabel customerCodeLabel1;
    private JLabel customerCodeLabel2;
    private JLabel customerCodeLabel3;
    private JLabel customerCodeLabel4;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Single JPA entity manager for the form; the queries, the print report and the merge/refresh
     * in updateButtonState all go through it, and it is null at design time.
     */
    private EntityManager entityManager;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JDateChooser memoDateField;
    /**
     * Observable list bound to summaryTable; performFilter clears and refills it in place, so the
     * table binding sees every change without being rebuilt.
     */
    private List<Memo> memoList;
    /**
     * Starts as an always-empty placeholder query and is replaced by the real supplier-memo query
     * each time performFilter runs.
     */
    private Query memoQuery;
    private JFormattedTextField paidField;
    /**
     * Shows the selected memo's number read-only; the binding feeds it from memoNo, which
     * customSave assigns for new memos.
     */
    private JTextField paymentNoField;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField printCountField2;
    private JTextField remarksField;
    private JButton saveButton;
    /**
     * Lists the loaded memos; its selectedElement is the source for every detail-field binding
     * below, so changing the selection repopulates the whole panel.
     */
    private JTable summaryTable;
    /**
     * Lookup bound to the memo's supplierCode; canSave refuses a memo whose value here is still
     * null.
     */
    private BaseLookup supplierCustomerCodeField;
    /**
     * Holds the VAT type as the string items supplied by the form's vatTypeConverter model,
     * converted to and from the memo's vatType by a VatTypeConverter.
     */
    private JComboBox<String> vatTypeField;
    private List<Withdrawal> withdrawalList;
    private JLabel withdrawalNoLabel;
    private Query withdrawalQuery;
    /**
     * Collects the table binding and all field bindings so they are bound together once
     * initComponents has added them all.
     */
    private BindingGroup bindingGroup;

    public SupplierDebitMemoOld() {
        // Must run first, because every field passed to the base class below is null until
        // initComponents creates it.
        initComponents();
        // The table, list, entity class, entity manager, binding group and the five action buttons
        // are handed to the base class; the print button is not among them and is managed here
        // instead.
        setBaseTable(summaryTable);
        setBaseList(memoList);
        setBaseClass(Memo.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton1);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        // Company, account and supplier go through addBaseEditableOnAdd, while date, remarks,
        // amount and VAT type go through addBaseEditableAlways; these calls are the only place
        // that decides which group a field joins.
        addBaseEditableOnAdd(companyCodeField);
        addBaseEditableOnAdd(accountField);
        addBaseEditableOnAdd(supplierCustomerCodeField);
        addBaseEditableAlways(this.memoDateField);
        addBaseEditableAlways(this.remarksField);
        addBaseEditableAlways(this.amountField);
        addBaseEditableAlways(this.vatTypeField);
        // hide the customer column from the view
        summaryTable.getColumnModel().getColumn(1).setPreferredWidth(0);
        // removeColumn only drops the column from the view's column model; the table model and the
        // binding still hold Customer at model index 1, and the view columns after it shift down
        // by one, so Supplier becomes view column 1.
        summaryTable.getColumnModel().removeColumn(summaryTable.getColumnModel().getColumn(1));
        // Loads the supplier memos at start-up; the null event is accepted because performFilter
        // never reads its argument.
        performFilter(null);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Created before any binding so each one can be added to it and all are bound together by
        // the single bind call near the end of this method.
        bindingGroup = new BindingGroup();
        // At design time a GUI builder has no database, so the entity manager, queries and lists
        // are replaced by nulls or empty lists; at run time the "PU" persistence unit supplies the
        // connection.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no row, so this query only yields an empty starting list for
        // the binding; the real rows come from performFilter.
        memoQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT m FROM Memo m WHERE 0 = 1");
        // Wrapping the result in an observable list lets the table binding react when
        // performFilter clears and adds to it.
        memoList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(memoQuery.getResultList());
        // Same empty-placeholder pattern as the memo query, producing an empty observable list of
        // withdrawals.
        withdrawalQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        withdrawalList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(withdrawalQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        preparedByField = new BaseLookup();
        paymentNoField = new JTextField();
        customerCodeLabel = new JLabel();
        withdrawalNoLabel = new JLabel();
        customerCodeLabel2 = new JLabel();
        remarksField = new JTextField();
        jLabel12 = new JLabel();
        amountField = new JFormattedTextField();
        jLabel9 = new JLabel();
        memoDateField = new JDateChooser();
        cancelButton = new JButton();
        addButton1 = new JButton();
        editButton = new JButton();
        saveButton = new JButton();
        deleteButton = new JButton();
        printButton = new JButton();
        supplierCustomerCodeField = new BaseLookup();
        paidField = new JFormattedTextField();
        jLabel10 = new JLabel();
        customerCodeLabel1 = new JLabel();
        jLabel11 = new JLabel();
        printCountField2 = new JTextField();
        companyCodeField = new BaseLookup();
        customerCodeLabel3 = new JLabel();
        accountField = new BaseLookup();
        customerCodeLabel4 = new JLabel();
        jLabel13 = new JLabel();
        vatTypeField = new JComboBox<>();

        // This preferred size is what the pack call at the end of the method sizes the window
        // from.
        setPreferredSize(new Dimension(1100, 600));

        jScrollPane1.setName("jScrollPane1");

        // Clicking a column header sorts the rows; reordering columns by dragging is switched off
        // on the next lines.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable");
        summaryTable.getTableHeader().setReorderingAllowed(false);

        // Binds memoList to the table row by row; each column below reads one EL path of a Memo
        // and is marked non-editable, so the table only displays data and edits happen in the
        // detail fields.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, memoList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${memoNo}"));
        columnBinding.setColumnName("Memo #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // The nested path reads the customer's name through customerCode; this is the column the
        // constructor later removes from the view.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${memoDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // At this point no column has been removed yet, so indexes are 0 Memo #, 1 Customer, 2
        // Supplier, 3 Date and 4 Amount; the date and amount renderers come from the base form.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            // The "#,##0.00" pattern shows 1234.5 as "1,234.50"; the amount renderer controls how
            // the value is displayed.
            summaryTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField");

        // Each detail binding follows selectedElement of the table, so with no row selected the
        // path is unreadable and the field receives the unreadable value set here; READ_WRITE
        // writes edits in the field back into the selected Memo.
        Binding binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding15.setSourceNullValue(null);
        binding15.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding15);

        paymentNoField.setEnabled(false);
        paymentNoField.setName("paymentNoField");

        // Null or unreadable memo numbers become an empty string so the text field never receives
        // null.
        binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.memoNo}"), paymentNoField, BeanProperty.create("text"), "memoNoFieldText");
        binding15.setSourceNullValue("");
        binding15.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding15);

        // 11 is SwingConstants.TRAILING, which right-aligns the label text next to its field in
        // left-to-right layouts.
        customerCodeLabel.setHorizontalAlignment(11);
        customerCodeLabel.setText("Supplier:");
        customerCodeLabel.setName("customerCodeLabel");

        withdrawalNoLabel.setHorizontalAlignment(11);
        withdrawalNoLabel.setText("Memo No.:");
        withdrawalNoLabel.setName("withdrawalNoLabel");

        customerCodeLabel2.setHorizontalAlignment(11);
        customerCodeLabel2.setText("Remarks:");
        customerCodeLabel2.setName("customerCodeLabel2");

        remarksField.setEnabled(false);
        remarksField.setName("remarksField");

        binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"), "remarksFieldText");
        binding15.setSourceNullValue("");
        binding15.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding15);

        jLabel12.setHorizontalAlignment(11);
        jLabel12.setText("Memo Date:");
        jLabel12.setName("jLabel12");

        // The formatter renders the amount with thousands separators and two decimals, for example
        // 1500 as "1,500.00".
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setEnabled(false);
        amountField.setName("amountField");

        binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.amount}"), amountField, BeanProperty.create("value"), "amountFieldValue");
        binding15.setSourceNullValue(null);
        binding15.setSourceUnreadableValue(null);
        // The base form's doubleConverter converts between the field's value and the memo's
        // amount, so both sides of the binding get the type they expect.
        binding15.setConverter(doubleConverter);
        bindingGroup.addBinding(binding15);

        jLabel9.setHorizontalAlignment(11);
        jLabel9.setText("Amount:");
        jLabel9.setName("jLabel9");

        // Uses the date pattern from the base form so the chooser matches the Date column.
        memoDateField.setDateFormatString(dateFormat);
        memoDateField.setEnabled(false);
        memoDateField.setName("memoDateField");

        // The memo date set here is also the date customSave passes to generateTransactionSeries
        // when numbering a new memo.
        binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.memoDate}"), memoDateField, BeanProperty.create("date"), "memoDateFieldDate");
        binding15.setSourceNullValue(null);
        binding15.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding15);

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton");

        addButton1.setMnemonic('N');
        addButton1.setText("New");
        addButton1.setName("addButton1");

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton");

        saveButton.setMnemonic('P');
        saveButton.setText("Post");
        saveButton.setName("saveButton");

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton");

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton");
        // Only the print button gets a listener in this class; the other buttons were handed to
        // the base class in the constructor.
        printButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        supplierCustomerCodeField.setEnabled(false);
        supplierCustomerCodeField.setFilter(" ");
        // The lookup offers suppliers, and its bound entity becomes the memo's supplierCode.
        supplierCustomerCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCustomerCodeField.setName("supplierCustomerCodeField");

        // The memo's supplierCode is what performFilter filters on with IS NOT NULL, so a memo
        // only shows up here once it has a supplier.
        binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.supplierCode}"), supplierCustomerCodeField, BeanProperty.create("entity"));
        binding15.setSourceNullValue(null);
        binding15.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding15);

        paidField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        paidField.setEnabled(false);
        paidField.setName("paidField");

        // Paid is displayed with the same pattern and converter as the amount field.
        binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.paid}"), paidField, BeanProperty.create("value"), "paidFieldValue");
        binding15.setSourceNullValue(null);
        binding15.setSourceUnreadableValue(null);
        binding15.setConverter(doubleConverter);
        bindingGroup.addBinding(binding15);

        jLabel10.setHorizontalAlignment(11);
        jLabel10.setText("Paid:");
        jLabel10.setName("jLabel10");

        customerCodeLabel1.setHorizontalAlignment(11);
        customerCodeLabel1.setText("Prepared By:");
        customerCodeLabel1.setName("customerCodeLabel1");

        jLabel11.setHorizontalAlignment(11);
        jLabel11.setText("Print Count:");
        jLabel11.setName("jLabel11");

        printCountField2.setEnabled(false);
        printCountField2.setName("printCountField2");

        // Print count is shown as text; updateButtonState reads the same value to choose between
        // the print and reprint rights.
        binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.printCount}"), printCountField2, BeanProperty.create("text"));
        binding15.setSourceNullValue("");
        binding15.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding15);

        companyCodeField.setEnabled(false);
        // The lookup type is Area while the label reads "Company:"; the selected entity is bound
        // to the memo's areaCode.
        companyCodeField.setLookupType(BaseLookup.LookupType.Area);
        companyCodeField.setName("companyCodeField");

        binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.areaCode}"), companyCodeField, BeanProperty.create("entity"), "companyCodeFieldEntity");
        binding15.setSourceNullValue(null);
        binding15.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding15);

        customerCodeLabel3.setHorizontalAlignment(11);
        customerCodeLabel3.setText("Company:");
        customerCodeLabel3.setName("customerCodeLabel3");

        accountField.setEnabled(false);
        // The account lookup is bound to the memo's account property through the binding below.
        accountField.setLookupType(BaseLookup.LookupType.Account);
        accountField.setName("accountField");

        binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.account}"), accountField, BeanProperty.create("entity"));
        binding15.setSourceNullValue(null);
        binding15.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding15);

        customerCodeLabel4.setHorizontalAlignment(11);
        customerCodeLabel4.setText("Account:");
        customerCodeLabel4.setName("customerCodeLabel4");

        // 4 is SwingConstants.RIGHT, unlike the other labels, which use TRAILING.
        jLabel13.setHorizontalAlignment(4);
        jLabel13.setText("Vat Type:");
        jLabel13.setName("jLabel13");

        // The combo model comes from the base form's converter, while the binding uses its own
        // VatTypeConverter instance to map values to and from the memo's vatType.
        vatTypeField.setModel(vatTypeConverter.getModel());
        vatTypeField.setName("vatTypeField");

        binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.vatType}"), vatTypeField, BeanProperty.create("selectedItem"));
        binding15.setSourceNullValue(null);
        binding15.setSourceUnreadableValue(null);
        binding15.setConverter(new VatTypeConverter());
        bindingGroup.addBinding(binding15);

        // The horizontal layout puts the table across the full width, then rows of label and field
        // pairs in three columns, with the buttons pushed to the right by a stretchable gap.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(printButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addButton1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(customerCodeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(withdrawalNoLabel, GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(supplierCustomerCodeField, GroupLayout.DEFAULT_SIZE, 432, Short.MAX_VALUE)
                                        .addGap(2, 2, 2))
                                    .addComponent(paymentNoField))
                                .addGap(22, 22, 22)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel12)
                                    .addComponent(jLabel9)))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(customerCodeLabel2, GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE)
                                    .addComponent(customerCodeLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(customerCodeLabel4))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(layout.createSequentialGroup()
                                                .addComponent(accountField, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(vatTypeField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                            .addComponent(companyCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGap(26, 26, 26)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                            .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(remarksField)
                                        .addGap(18, 18, 18)
                                        .addComponent(customerCodeLabel1)))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(paidField, GroupLayout.Alignment.TRAILING)
                            .addComponent(amountField, GroupLayout.Alignment.TRAILING)
                            .addComponent(memoDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 451, Short.MAX_VALUE)
                            .addComponent(printCountField2)
                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Vertically the table takes the spare height, with 355 as its preferred size, above five
        // 28-pixel field rows and the button row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 355, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(paymentNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                    .addComponent(memoDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(withdrawalNoLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(supplierCustomerCodeField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                    .addComponent(customerCodeLabel, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(paidField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                    .addComponent(companyCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerCodeLabel3, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(printCountField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(vatTypeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel13))
                    .addComponent(accountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerCodeLabel4, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerCodeLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(customerCodeLabel1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(addButton1)
                    .addComponent(deleteButton)
                    .addComponent(printButton))
                .addGap(16, 16, 16))
        );
        // linkSize gives each listed pair the same height, so a label and its field line up even
        // where their preferred heights differ.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel12, memoDateField});
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {amountField, jLabel9});
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {paymentNoField, withdrawalNoLabel});

        // Binding the group after every binding is added pushes the current values into the table
        // and fields in one step.
        bindingGroup.bind();

        // Sizes the window from the preferred sizes, including the 1100 x 600 set on the form.
        pack();
    }

    protected void printButtonActionPerformed(ActionEvent evt) {
    	// Prints the memo currently selected in the table; its number, the shared entity manager
    	// and the entity itself are passed to the report loader.
    	Memo memo = ((Memo)fetchEntityFromList());
        try {
			ReportLoader.showSupplierDebitMemo(memo.getMemoNo(), entityManager, memo);
		} catch (Exception exception) {
			// Any failure while loading or showing the report is shown to the user with the
			// exception's message instead of being thrown out of the click handler.
			JOptionPane.showMessageDialog(this, "Unable to print the memo: " + exception.getMessage());
		}

    }

    // A supplier memo has no detail lines, so the memo's own detail check does not apply.
    @Override
    protected boolean baseValidation() {
        return true;
    }

    @Override
    protected boolean canDelete() {
        // Deletion is allowed for any memo; no state, print count or right is checked in this
        // class.
        return true;
    }

    @Override
    protected boolean canSave() {
        // Checks the selected memo and shows a required-value message built by the memo itself
        // when no supplier is chosen.
        Memo selectedEntity = (Memo) fetchEntityFromList();

        if (selectedEntity.getSupplierCode() == null) {
            // The null parent centres the dialog on the screen rather than on this form.
            JOptionPane.showMessageDialog(null, selectedEntity.msgValueRequired("Supplier"));
            return false;
        }

        return true;
    }

    @Override
    protected Object performAdd(ActionEvent event) {
        // The base implementation creates the new entity; tagging it "SD" here is what lets the
        // performFilter query, which requires memoType = 'SD', find it after it is saved.
        Memo entity = (Memo) super.performAdd(event);

        entity.setMemoType("SD");

        return entity;
    }

    @Override
    protected void customSave() {
        // Numbering happens only in ADD state, so editing an existing memo keeps its number; the
        // series uses prefix "SDM" and the memo's date.
        Memo selectedEntity = (Memo) fetchEntityFromList();

        if (formState == BaseForm.FormState.ADD) {
            selectedEntity.setMemoNo(generateTransactionSeries("SDM", selectedEntity.getMemoDate()));
        }
    }

    @Override
    protected void setFormState(BaseForm.FormState formState) {
        // The base state change runs first so updateButtonState reads the new formState.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected void rowSelectionChanged() {
        // The base selection handling runs first, then the print and date controls are recomputed
        // for the newly selected memo.
        super.rowSelectionChanged();
        updateButtonState();
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // Clearing and refilling the same observable list, rather than replacing it, keeps the
        // table binding attached to it; the event argument is never used.
        memoList.clear();
        // Selects only memos with a supplier and memo type "SD", the type performAdd sets.
        memoQuery = entityManager.createQuery("SELECT memo FROM Memo memo WHERE memo.supplierCode IS NOT NULL AND memo.memoType = 'SD' ");
        memoList.addAll(memoQuery.getResultList());
    }

    private void updateButtonState() {
        // Print is disabled first so that every exit below, including the early return with no
        // selection, leaves it off unless the checks at the end enable it.
        printButton.setEnabled(false);

        boolean isNormal = formState == BaseForm.FormState.NORMAL;
        Memo selectedMemo = (Memo) fetchEntityFromList();

        if (selectedMemo == null) {
            return;
        } else if (selectedMemo.getPrimarykey() != null) {
            // merge yields the managed instance for this memo and refresh reloads it from the
            // database, so the print count checked next reflects the stored value.
            entityManager.refresh(entityManager.merge(selectedMemo));
        }

        // Print needs NORMAL state and the "<baseTitle> - Print" right; a memo with print count 0
        // needs nothing more, while one printed before, for example with count 2, also needs
        // "<baseTitle> - Reprint".
        printButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Print") &&
                ((selectedMemo.getPrintCount() == 0) || ((selectedMemo.getPrintCount() > 0) && LoginInfo.hasRights(baseTitle + " - Reprint"))));

        // The date can be changed only outside NORMAL state and only by users with the
        // "<baseTitle> - Edit Date" right; because this runs after the base state change, its
        // result is the one left in place.
        memoDateField.setEnabled(!isNormal && LoginInfo.hasRights(baseTitle + " - Edit Date"));
    }
}
