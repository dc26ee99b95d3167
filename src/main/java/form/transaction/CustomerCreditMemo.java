/*
 * Swing form for customer credit memos. The left pane lists memos matching the filter fields, and
 * the right pane shows the selected memo's header and its account lines. The header widgets are
 * bound to summaryTable's selected element, so they always follow the selection. The detail table
 * is fed by memodetailList, which rowSelectionChanged refills from the selected memo. The
 * constructor hands buttons, tables and lists to BaseTransaction, and the overrides plug into its
 * add, edit and save flow. All queries, finds, persists and removes go through one EntityManager
 * created in initComponents.
 */
package form.transaction;

import common.LoginInfo;
import common.ReportLoader;

import entity.Account;
import entity.Memo;
import entity.Memodetail;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;

import lookup.AccountDialog;

import org.jdesktop.beansbinding.Binding;

/**
 * Form behaviour is split between BaseTransaction and the overrides here: canDelete, canSave,
 * rowSelectionChanged, performFilter, customSave, setFormState and performAdd. Widgets the base
 * must drive are handed over in the constructor.
 */
public class CustomerCreditMemo extends BaseTransaction {

    /** Creates new form CustomerCreditMemo */
    public CustomerCreditMemo() {
        // initComponents must run first because every setBase and addBase call below passes a
        // field that it creates; called before it, they would all receive null.
        initComponents();
        // Each setBase call passes one widget, list, class, entity manager or binding group to the
        // base class, which uses them in its shared transaction flow.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(memoList);
        setBaseClass(Memo.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseAddButton(addButton1);
        // The customer lookup goes through addBaseEditableOnAdd, while the date, remarks and both
        // detail buttons go through addBaseEditableAlways, so the base class can enable the two
        // groups under different form states.
        addBaseEditableOnAdd(customerCodeField);
        addBaseEditableAlways(memoDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        // A new JPanel is visible, so this first toggle hides jPanel3. The form therefore opens
        // with the divider at 0 and the button reading "Show List".
        showListButtonActionPerformed(null);
    }

    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Outside a GUI designer this builds a new EntityManagerFactory for unit "PU" for each
        // form instance. The one EntityManager is then shared by every query, find, persist,
        // merge, refresh and remove in the class.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no rows, so memoList starts as an empty observable list.
        // performFilter later refills this same instance, which keeps summaryTable's binding
        // attached to it.
        memoQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT m FROM Memo m WHERE 0 = 1");
        memoList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(memoQuery.getResultList());
        // Same empty-start pattern for the detail lines. rowSelectionChanged,
        // addDetailButtonActionPerformed and deleteDetailButtonActionPerformed all change
        // memodetailList in place rather than replacing it.
        memodetailQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Memodetail r WHERE 0 = 1");
        memodetailList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(memodetailQuery.getResultList());
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel3 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        documentNoFilter = new javax.swing.JTextField();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        supplierCodeFilter = new lookup.BaseLookup();
        customerSupplierLabel = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        filterButton = new javax.swing.JButton();
        jLabel16 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        saveButton = new javax.swing.JButton();
        addDetailButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        receivingTable = new javax.swing.JTable();
        deleteDetailButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        cancelButton = new javax.swing.JButton();
        customerCodeLabel = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        customerCodeField = new lookup.BaseLookup();
        jLabel9 = new javax.swing.JLabel();
        amountField = new javax.swing.JFormattedTextField();
        memoDateField = new com.toedter.calendar.JDateChooser();
        paymentNoField = new javax.swing.JTextField();
        preparedByField = new lookup.BaseLookup();
        withdrawalNoLabel = new javax.swing.JLabel();
        withdrawalNoLabel2 = new javax.swing.JLabel();
        addButton1 = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        remarksField = new javax.swing.JTextField();
        customerCodeLabel2 = new javax.swing.JLabel();
        showListButton = new javax.swing.JButton();

        setPreferredSize(new java.awt.Dimension(1150, 600));

        // 400 is also the width restored by showListButtonActionPerformed when the list is shown
        // again.
        jSplitPane1.setDividerLocation(400);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        jPanel3.setName("jPanel3"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        // dateFormat is not declared in this class, so it comes from BaseTransaction. The same
        // pattern is used for both filter dates and the memo date field.
        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        // This lookup searches customers. Its selected entity becomes the :customer parameter that
        // performFilter compares with memo.customerCode.
        supplierCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Customer);
        supplierCodeFilter.setName("supplierCodeFilter"); // NOI18N

        customerSupplierLabel.setText("Customer:");
        customerSupplierLabel.setName("customerSupplierLabel"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        // No listener is attached here. The button goes to setBaseFilterButton in the constructor,
        // and performFilter is the override that builds and runs the query.
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel17)
                    .addComponent(customerSupplierLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(supplierCodeFilter, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE)
                    .addComponent(documentNoFilter))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING, false)
                    .addComponent(toDateFilter, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                    .addComponent(fromDateFilter, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel15)
                            .addComponent(customerSupplierLabel))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel16))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(filterButton))
                    .addComponent(supplierCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Each linkSize call gives a label and its field the same height so each filter row lines
        // up.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel16, toDateFilter});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerSupplierLabel, supplierCodeFilter});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // With an automatic row sorter, a view row index can differ from its index in memoList
        // once the user sorts by a column header.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // READ_WRITE binding over the observable memoList, so the clear and addAll in
        // performFilter appear in the table without rebinding.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, memoList, summaryTable, "summaryTableElements");
        // All three columns are made non-editable. Header values are changed through the bound
        // fields on the right pane instead.
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${memoNo}"));
        columnBinding.setColumnName("Memo No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(entity.Customer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${memoDate}"));
        columnBinding.setColumnName("Memo Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The guard skips column tweaks if the binding produced no columns. Column 1 is Customer,
        // widened to 200, and column 2 is Memo Date, drawn by the inherited dateRenderer.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        }

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(jPanel3);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

        saveButton.setMnemonic('S');
        saveButton.setText("Post");
        saveButton.setName("saveButton"); // NOI18N

        addDetailButton.setMnemonic('t');
        addDetailButton.setText("Add Account");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // This table also sorts. deleteDetailButtonActionPerformed therefore converts the selected
        // view row to a model index before reading memodetailList.
        receivingTable.setAutoCreateRowSorter(true);
        receivingTable.setName("receivingTable"); // NOI18N
        receivingTable.setRowHeight(20);

        // The binding is registered in bindingGroup under its own name, and its two columns are
        // Account (index 0) and Amount (index 1).
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, memodetailList, receivingTable, "withdrawalTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${account}"));
        columnBinding.setColumnName("Account");
        columnBinding.setColumnClass(entity.Account.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(receivingTable);
        if (receivingTable.getColumnModel().getColumnCount() > 0) {
            // Column 1 is Amount. It gets an editor and renderer built for the "#,##0.00" pattern
            // used elsewhere on this form.
            receivingTable.getColumnModel().getColumn(1).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            receivingTable.getColumnModel().getColumn(1).setCellRenderer(new renderer.AmountRenderer());
        }

        deleteDetailButton.setText("Remove Account");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jSeparator1.setName("jSeparator1"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        customerCodeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel.setText("Customer:");
        customerCodeLabel.setName("customerCodeLabel"); // NOI18N

        jLabel12.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel12.setText("Memo Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        // The lookup starts disabled. It becomes usable only when the base class enables its
        // on-add group.
        customerCodeField.setEnabled(false);
        customerCodeField.setFilter("");
        customerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        // Binds the selected memo's customerCode to the lookup's entity. A null or unreadable
        // source clears the lookup when nothing is selected. Because the binding is READ_WRITE, a
        // customer picked here is written back onto the selected Memo, which canSave and
        // addDetailButtonActionPerformed then read.
        Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel9.setText("Amount:");
        jLabel9.setName("jLabel9"); // NOI18N

        // DecimalFormat "#,##0.00" groups thousands and keeps two decimals, so 1234.5 shows as
        // "1,234.50". The field is disabled, so it only displays the selected memo's amount.
        amountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.amount}"), amountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "amountFieldValue");
        bindingGroup.addBinding(binding);

        memoDateField.setDateFormatString(dateFormat);
        memoDateField.setEnabled(false);
        memoDateField.setName("memoDateField"); // NOI18N

        // The selected memo's date drives the date chooser. A null or unreadable source gives
        // null, which leaves the chooser empty.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.memoDate}"), memoDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "memoDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        paymentNoField.setEnabled(false);
        paymentNoField.setName("paymentNoField"); // NOI18N

        // The memo number is shown in paymentNoField, with null mapped to an empty string. A memo
        // created in ADD state shows blank until customSave assigns its number.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.memoNo}"), paymentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "memoNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Shows the selected memo's preparedBy user in a disabled lookup. A null source clears it.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        withdrawalNoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel.setText("Memo No.:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        withdrawalNoLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel2.setText("Prepared By:");
        withdrawalNoLabel2.setName("withdrawalNoLabel2"); // NOI18N

        // The same button is passed to setBaseAddButton. The performAdd override below is where
        // this class adjusts the new memo.
        addButton1.setMnemonic('A');
        addButton1.setText("New");
        addButton1.setName("addButton1"); // NOI18N
        addButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButton1ActionPerformed(evt);
            }
        });

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        // Remarks are bound READ_WRITE, and null or unreadable values show as an empty string.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        customerCodeLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel2.setText("Remarks:");
        customerCodeLabel2.setName("customerCodeLabel2"); // NOI18N

        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        // Toggles the list pane. The constructor also calls this once to set the initial hidden
        // state.
        showListButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(addDetailButton)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(deleteDetailButton))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jSeparator1, Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(showListButton)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(printButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addButton1)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addComponent(customerCodeLabel, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE))
                            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(withdrawalNoLabel2, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(customerCodeLabel2, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(withdrawalNoLabel, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE))))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
                            .addComponent(paymentNoField)
                            .addComponent(remarksField)
                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel12)
                            .addComponent(jLabel9))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(amountField)
                            .addComponent(memoDateField, GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE))))
                .addContainerGap())
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2))
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(memoDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(paymentNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(withdrawalNoLabel, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(customerCodeLabel, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(withdrawalNoLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerCodeLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(addButton1)
                    .addComponent(printButton)
                    .addComponent(showListButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 345, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addDetailButton))
                .addContainerGap())
        );

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel12, memoDateField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {amountField, jLabel9});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {paymentNoField, withdrawalNoLabel});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, customerCodeLabel});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {preparedByField, withdrawalNoLabel2});

        jSplitPane1.setRightComponent(jPanel1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1146, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.Alignment.TRAILING)
        );

        // Binds every binding added to the group, including the header-field bindings that were
        // only registered above.
        bindingGroup.bind();

        // Sizes the window from the preferred sizes set earlier, starting from the 1150 by 600
        // form size.
        pack();
    }

    /**
     * Adds one detail line per account chosen in AccountDialog to the currently fetched memo. This
     * only runs once the memo has a customer; otherwise a message is shown and nothing changes.
     * Each line is linked both ways to the memo, shown in the detail table, and made managed by
     * the shared entity manager.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {
        Memo memo = (Memo) fetchEntityFromList();

        if (memo.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            AccountDialog dialog = new AccountDialog(null, null, entityManager);
            // Places the dialog just above the button with right edges aligned. For a button at
            // x=900 and 120 wide, under a 400-wide dialog, p.x becomes 900-400+120=620, and y sits
            // 5 pixels above the button's top.
            Point p = addDetailButton.getLocationOnScreen();
            p.move(p.x - dialog.getWidth() + addDetailButton.getWidth(), p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.loadData();
            dialog.setVisible(true);
            // A null key list skips the loop entirely, and an empty list adds nothing.
            if (dialog.getPrimaryKeyList() != null) {
                for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                    // Each chosen key is loaded with a PESSIMISTIC_READ lock before it is linked,
                    // so the Account comes back as a managed entity.
                    Account account = entityManager.find(Account.class, dialog.getPrimaryKeyList().get(i), LockModeType.PESSIMISTIC_READ);
                    Memodetail md = new Memodetail();
                    md.setMemo(memo);
                    md.setAccount(account);
                    memo.getMemodetailList().add(md);
                    // Every new line starts at amount 0. The user then types the real value into
                    // the Amount column.
                    md.setAmount(0D);
                    memodetailList.add(md);
                    // Selecting the last row on each pass leaves the most recently added line
                    // selected after the loop, with column 1 (Amount) focused for entry.
                    selectRow(receivingTable, memodetailList.size() - 1);
                    receivingTable.requestFocusInWindow();
                    receivingTable.setColumnSelectionInterval(1, 1);

                    // persist makes the new Memodetail managed by the same entity manager that
                    // loaded the memo and account.
                    entityManager.persist(md);
                }
            }
        }
    }

    /**
     * Removes the selected detail line from the memo, the table list and the entity manager. A
     * memo must keep at least one line, so with one row (or none) only a message is shown. The
     * reselect and focus steps at the end run in both branches.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        if (receivingTable.getRowCount() <= 1) {
            JOptionPane.showMessageDialog(this,
                    "Cannot delete the last remaining detail. You may delete the header instead.");
        } else {
            // The selected view row is converted to a model index because the table may be sorted
            // differently from memodetailList.
            Memodetail md = memodetailList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow()));
            // Zeroing the line first takes its amount out of the memo total.
            md.setAmount(0.0);
            md.getMemo().getMemodetailList().remove(md);
            // The memo list change and recomputePaidAmount run after the line's amount is cleared,
            // so the recomputed total sees neither the line nor its amount.
            Memo memo = (Memo)fetchEntityFromList();
            memo.getMemodetailList().remove(md);
            memo.recomputePaidAmount();
            // Removing from the observable list drops the row from receivingTable, and
            // entityManager.remove schedules the line's deletion.
            memodetailList.remove(md);
            entityManager.remove(md);
        }
        // Reselects the last remaining row. With 3 lines left, size 3 gives row 2, and focus
        // returns to the Amount column.
        selectRow(receivingTable, memodetailList.size() - 1);
        receivingTable.requestFocusInWindow();
        receivingTable.setColumnSelectionInterval(1, 1);
    }

    private void addButton1ActionPerformed(ActionEvent evt) {
    }

    /**
     * Passes the fetched memo, its number and the shared entity manager to ReportLoader. Any
     * exception is caught and shown as "Unable to print: " followed by the exception's text, so a
     * failed print never leaves this handler.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        Memo memo = (Memo) fetchEntityFromList();
        try {
            ReportLoader.showSupplierDebitMemo(memo.getMemoNo(), entityManager, memo);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, "Unable to print: " + ex);
        }
    }

    /**
     * Visibility and divider position change together. Hidden means divider 0 and label "Show
     * List"; shown means divider 400 and label "Hide List".
     */
    private void showListButtonActionPerformed(ActionEvent evt) {
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 400 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }

    /**
     * Returns true in every case, so this form adds no condition of its own on deletion.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * The only check is that a customer is set. When it is missing, the message from
     * msgValueRequired("Customer") is shown before false is returned, so callers need not report
     * it again.
     */
    @Override
    protected boolean canSave() {

        Memo memo = (Memo) fetchEntityFromList();

        if (memo.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(null, memo.msgValueRequired("Customer"));
            return false;
        }

        return true;
    }

    /**
     * Reloads the detail pane for the newly selected memo, then updates buttons and defers to the
     * base class. A fresh TableRowSorter drops any sort the user applied, so row 0 after the
     * reload is the first line in the memo's own order.
     */
    @Override
    protected void rowSelectionChanged() {
        receivingTable.setRowSorter(new TableRowSorter(receivingTable.getModel()));

        // The list is cleared before the guard, so with no selected memo the detail table ends up
        // empty.
        memodetailList.clear();
        receivingTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {
            // Copies the memo's detail entries into the observable list. Later add and remove
            // calls must touch both lists, as the detail handlers do.
            memodetailList.addAll(((Memo) fetchEntityFromList()).getMemodetailList());
            // Only a non-empty list gets row 0 selected and scrolled into view, since
            // setRowSelectionInterval(0, 0) needs at least one row.
            if (!memodetailList.isEmpty()) {
                receivingTable.setRowSelectionInterval(0, 0);
                receivingTable.scrollRectToVisible(receivingTable.getCellRect(0, 0, true));
            }
            updateButtonState();
        }
        // super runs last, after the detail list and button states reflect the new selection.
        super.rowSelectionChanged();
    }

    /**
     * Sets print, memo-date and detail-column enabling from the form state, user rights and the
     * fetched memo. It first resets the defaults: both columns enabled and print disabled. It
     * returns early with those defaults when no memo is fetched.
     */
    private void updateButtonState() {

        enableColumn(receivingTable, "Remarks", true);
        enableColumn(receivingTable, "Amount", true);

        printButton.setEnabled(false);

        boolean isNormal = formState == FormState.NORMAL;
        Memo memo = (Memo) fetchEntityFromList();
        if (memo == null) {
            return;
        }
        // Only a memo with a primary key is merged and refreshed. refresh replaces the managed
        // instance's fields with database values, so printCount below reflects what is stored.
        if (memo.getPrimarykey() != null) {
            entityManager.refresh(entityManager.merge(memo));
        }

        // Print is enabled only in NORMAL state with the "Print" right. A memo never printed needs
        // nothing more, while one with printCount 2 also needs the "Reprint" right. Outside NORMAL
        // state it stays disabled.
        printButton.setEnabled(isNormal
                && LoginInfo.hasRights(baseTitle + " - Print")
                && (memo.getPrintCount() == 0
                || (memo.getPrintCount() > 0 && LoginInfo.hasRights(baseTitle + " - Reprint"))));

        // The date chooser is enabled only outside NORMAL state, and only for users holding this
        // form's "Edit Date" right.
        memoDateField.setEnabled(
                !isNormal && LoginInfo.hasRights(baseTitle + " - Edit Date"));

        // In NORMAL state with a detail row selected, the Amount and Remarks columns are turned
        // back off; in every other case they keep the enabled setting from the top.
        if (receivingTable.getSelectedRow() != -1
                && formState == FormState.NORMAL) {
            enableColumn(receivingTable, "Remarks", false);
            enableColumn(receivingTable, "Amount", false);

        }
    }

    /**
     * Rebuilds memoList from a JPQL query limited to memo type 'CC'. DISTINCT over a join from
     * Memodetail means a memo with no detail lines is never listed, and one with many lines
     * appears once. Each filter field that is set appends its own AND clause and a matching named
     * parameter.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // The list is cleared in place so summaryTable's binding keeps pointing at the same
        // observable instance.
        memoList.clear();

        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT memo ");
        query.append("   FROM Memodetail memodetail ");
        query.append("   JOIN memodetail.memo memo ");
        // The constant 1 = 1 lets every optional clause begin with AND, whichever filters are set.
        query.append("  WHERE 1 = 1 AND memo.memoType = 'CC' ");

        if (supplierCodeFilter.getEntity() != null) {
            query.append("AND memo.customerCode = :customer ");
            param.put("customer", supplierCodeFilter.getEntity());
        }
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (memo.memoNo LIKE :filter) ");
            // The typed text is wrapped in % on both sides, so "12" becomes "%12%" and matches any
            // memo number containing 12.
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        // Both date bounds are inclusive. With only a from date set, the query reads "... memoType
        // = 'CC' AND memo.memoDate >= :fromDate ORDER BY memo.memoDate DESC".
        if (fromDateFilter.getDate() != null) {
            query.append("AND memo.memoDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND memo.memoDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        query.append(" ORDER BY memo.memoDate DESC ");

        // The memoQuery field is replaced on each filter run. The query from initComponents is
        // only used to build the initial empty list.
        memoQuery = entityManager.createQuery(query.toString());

        // Each map key matches a placeholder appended above, so every parameter named in the
        // string gets a value; a key without its clause would make setParameter fail.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            memoQuery.setParameter(key, param.get(key));
        }
        // Results arrive newest memo date first. updateButtonState then recomputes print and
        // column state for whatever is fetched after the refill.
        memoList.addAll((List) memoQuery.getResultList());
        updateButtonState();
    }

    /**
     * Only in ADD state does the memo get a number, from generateTransactionSeries with prefix
     * "CCM" and the memo's date. Saving an edited memo keeps its existing number.
     */
    @Override
    protected void customSave() {
        Memo memo = (Memo) fetchEntityFromList();
        if (formState == FormState.ADD) {
            memo.setMemoNo(generateTransactionSeries("CCM", memo.getMemoDate()));
        }
    }

    /**
     * super runs first so that updateButtonState's print and date rules are applied after, and
     * take precedence over, whatever the base class enables for the new state.
     */
    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Tags each new memo as type "CC", the same value performFilter requires, so saved memos from
     * this form appear in its list.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Memo memo = (Memo) super.performAdd(evt);
        memo.setMemoType("CC");
        return memo;
    }
    /**
     * Collects every binding made in initComponents. It is also handed to the base class through
     * setBaseBindingGroup.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // <editor-fold defaultstate="collapsed" desc="Generated Variables">
    private javax.swing.JButton addButton1;
    private javax.swing.JButton addDetailButton;
    private javax.swing.JFormattedTextField amountField;
    private javax.swing.JButton cancelButton;
    private lookup.BaseLookup customerCodeField;
    private javax.swing.JLabel customerCodeLabel;
    private javax.swing.JLabel customerCodeLabel2;
    private javax.swing.JLabel customerSupplierLabel;
    private javax.swing.JButton deleteDetailButton;
    private javax.swing.JTextField documentNoFilter;
    private javax.swing.JButton editButton;
    /**
     * The single persistence context shared by every operation in this form.
     */
    private EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private com.toedter.calendar.JDateChooser memoDateField;
    /**
     * Observable list behind summaryTable. It is created once and then only cleared and refilled.
     */
    private List<Memo> memoList;
    /**
     * Starts as the no-row query and is replaced by each performFilter run.
     */
    private Query memoQuery;
    /**
     * Observable list behind receivingTable, refilled from the selected memo on each selection
     * change.
     */
    private List<Memodetail> memodetailList;
    /**
     * Used only to produce the initial empty detail list.
     */
    private Query memodetailQuery;
    private javax.swing.JTextField paymentNoField;
    private lookup.BaseLookup preparedByField;
    private javax.swing.JButton printButton;
    private javax.swing.JTable receivingTable;
    private javax.swing.JTextField remarksField;
    private javax.swing.JButton saveButton;
    private javax.swing.JButton showListButton;
    private javax.swing.JTable summaryTable;
    private lookup.BaseLookup supplierCodeFilter;
    private com.toedter.calendar.JDateChooser toDateFilter;
    private javax.swing.JLabel withdrawalNoLabel;
    private javax.swing.JLabel withdrawalNoLabel2;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>
}
