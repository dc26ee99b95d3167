/*
 * Maintains customer receipt summaries, stored as Paymentsummary rows of type 'R', in a split
 * Swing form. The left-hand list is filled by performFilter, and selecting a row rebuilds the
 * invoice payment table and the payment details table from that summary's own collections. Beans
 * Binding ties the header fields and the three tables to observable lists that mirror those entity
 * collections, so every add or delete here changes both the entity's list and the bound list, and
 * also the shared entityManager. The overridden hooks (performAdd, customSave, canSave,
 * customDelete, performDelete, rowSelectionChanged, setFormState) are what this class supplies to
 * BaseTransaction, which owns the New/Edit/Post/Delete/Cancel buttons registered in the
 * constructor. Invoices and memos are attached through a lookup dialog, after an offer to apply
 * open advance payments; deleting a summary unlinks its payments and marks it 'C' rather than
 * removing the row.
 */
package form.transaction;

import common.LoginInfo;
import common.ReportLoader;

import entity.Bank;
import entity.Memo;
import entity.Payment;
import entity.Paymentdetails;
import entity.Paymentsummary;
import entity.Withdrawalsummary;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.swing.JOptionPane;
import javax.swing.table.TableRowSorter;

import lookup.AdvancePaymentDialog;
import lookup.WithdrawalsummaryDialog;

import net.sf.jasperreports.engine.JRException;

/**
 * formState, baseTitle, dateFormat, dateRenderer, amountRenderer, paymentTypeConverter,
 * fetchEntityFromList, selectRow, enableColumn, showColumn, hideColumn, attachSelected and
 * generateTransactionSeries are used below but not declared in this class, so they come from
 * BaseTransaction.
 */
public class CollectionRegular extends BaseTransaction {
    private String search;

    /**
     * initComponents must run first because it creates every widget, list, query and the entity
     * manager that the setBase calls then hand to BaseTransaction.
     */
    public CollectionRegular() {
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

        // The editable widgets are registered in two groups: site, customer and terms through
        // addBaseEditableOnAdd, and the OR number, remarks and the two invoice-row buttons through
        // addBaseEditableAlways.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(supplierCustomerCodeField);
        addBaseEditableOnAdd(termCodeField);

        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);

        // Both date filters get the base class's field setup before the first filter can read
        // their dates.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);

        // The list panel starts out visible, so this call with a null event hides it, sets the
        // divider to 0 and sets the button text to "Show List"; the form therefore opens on the
        // detail side.
        showListButtonActionPerformed(null);

        // The site filter is set to the logged-in user's site and then disabled, so the user
        // cannot change it and performFilter adds a site condition whenever that site is non-null.
        siteCodeFilter.setEntity(LoginInfo.getUser().getSiteCode());
        siteCodeFilter.setEnabled(false);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Bindings are added to this group as each widget is configured, and the whole group is
        // bound once near the end of this method.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Outside design time a single EntityManager is created from the "PU" persistence unit;
        // every query, find, persist, remove, merge and refresh in this class goes through it, so
        // all the entities shown on the form share one persistence context.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 never holds, so the summary, payment and detail lists start out
        // empty; performFilter later replaces the summary query, and rowSelectionChanged refills
        // the other two lists from the selected summary.
        paymentsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentsummary p JOIN FETCH p.customerCode WHERE 0 = 1");
        paymentsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentsummaryQuery.getResultList()) ;
        paymentQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Payment p WHERE  0 = 1");
        paymentList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentQuery.getResultList()) ;
        paymentdetailsQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentdetails p WHERE 0 = 1");
        paymentdetailsList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentdetailsQuery.getResultList()) ;
        bankCombo = new javax.swing.JComboBox();
        paymentTypeCombo = new javax.swing.JComboBox();
        // Only banks with status 'A' are offered, ordered by bank name and then branch; this list
        // feeds the Bank cell editor and nothing else in this class reloads it.
        bankQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Bank b WHERE b.status = 'A' ORDER BY b.bankName, b.branch");
        bankList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(bankQuery.getResultList()) ;
        fileChooser = new javax.swing.JFileChooser();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel3 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        documentNoFilter = new javax.swing.JTextField();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        customerCodeFilter = new lookup.BaseLookup();
        customerSupplierLabel = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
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
        paidAmountField1 = new javax.swing.JFormattedTextField();
        jLabel11 = new javax.swing.JLabel();
        deleteButton = new javax.swing.JButton();
        addDetailButton = new javax.swing.JButton();
        termCodeField = new lookup.BaseLookup();
        customerCodeLabel2 = new javax.swing.JLabel();
        typeField = new javax.swing.JComboBox();
        customerCodeLabel3 = new javax.swing.JLabel();

        bankCombo.setName("bankCombo"); // NOI18N

        // The bank combo takes its items from bankList, and it is used further down as the cell
        // editor of the details table's Bank column.
        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, bankList, bankCombo, "bankComboElements");
        jComboBoxBinding.setSourceNullValue(null);
        jComboBoxBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jComboBoxBinding);

        // The combo holds the raw one-letter codes; the renderer below changes only the text shown
        // for each code, so the value the cell editor hands back is still the selected code
        // String.
        paymentTypeCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "M", "C", "O", "W" }));
        paymentTypeCombo.setName("paymentTypeCombo"); // NOI18N
        paymentTypeCombo.setRenderer(new javax.swing.DefaultListCellRenderer() {
            public java.awt.Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // A combo with no selection asks the renderer to draw a null value, so the
                // conversion runs only for non-null codes and null leaves the default text.
                if(value != null) {
                    setText(paymentTypeConverter.convertForward(value).toString());
                }
                return this;
            }
            });

            fileChooser.setName("fileChooser"); // NOI18N
            setPreferredSize(new java.awt.Dimension(1359, 614));

            // 400 matches the divider position that showListButtonActionPerformed restores when
            // the list is shown again.
            jSplitPane1.setDividerLocation(400);
            jSplitPane1.setName("jSplitPane1"); // NOI18N
            jSplitPane1.setPreferredSize(new java.awt.Dimension(1200, 623));

            jPanel3.setName("jPanel3"); // NOI18N

            jPanel2.setName("jPanel2"); // NOI18N

            jLabel17.setText("Search:");
            jLabel17.setName("jLabel17"); // NOI18N

            documentNoFilter.setName("documentNoFilter"); // NOI18N

            toDateFilter.setDateFormatString(dateFormat);
            toDateFilter.setName("toDateFilter"); // NOI18N

            customerCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Customer);
            customerCodeFilter.setName("customerCodeFilter"); // NOI18N

            customerSupplierLabel.setText("Customer:");
            customerSupplierLabel.setName("customerSupplierLabel"); // NOI18N

            jLabel15.setText("Date:");
            jLabel15.setName("jLabel15"); // NOI18N

            fromDateFilter.setDateFormatString(dateFormat);
            fromDateFilter.setName("fromDateFilter"); // NOI18N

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

            javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
            jPanel2.setLayout(jPanel2Layout);
            jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addComponent(jLabel17)
                        .addComponent(customerSupplierLabel)
                        .addComponent(customerSupplierLabel1))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(documentNoFilter)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabel15)
                                .addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                .addComponent(toDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                                .addComponent(fromDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(filterButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addComponent(customerCodeFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE)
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
                        .addComponent(jLabel15))
                    .addGap(9, 9, 9)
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

            jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {fromDateFilter, jLabel15});

            jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel16, toDateFilter});

            jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {customerCodeFilter, customerSupplierLabel});

            jScrollPane1.setName("jScrollPane1"); // NOI18N

            // Because of the automatic row sorter, view row numbers can differ from model row
            // numbers once the user sorts a column.
            summaryTable.setAutoCreateRowSorter(true);
            summaryTable.setName("summaryTable"); // NOI18N

            // The summary table shows payment number, customer name, date and totalPayment for
            // each Paymentsummary in paymentsummaryList; every column is read-only here.
            org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentsummaryList, summaryTable, "summaryTableElements");
            org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentNo}"));
            columnBinding.setColumnName("Payment No");
            columnBinding.setColumnClass(String.class);
            columnBinding.setEditable(false);
            columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode.customerName}"));
            columnBinding.setColumnName("Customer");
            columnBinding.setColumnClass(String.class);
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
            // These indices follow the order of the addColumnBinding calls above (0 payment no, 1
            // customer, 2 date, 3 amount), so reordering the bindings means updating the widths
            // and renderers here as well.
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
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE)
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

            // Row selection is turned off on the next lines, so the table selects single cells;
            // the code below uses setColumnSelectionInterval to put the cursor on a particular
            // column.
            paymentTable.setAutoCreateRowSorter(true);
            paymentTable.setName("paymentTable"); // NOI18N
            paymentTable.setRowHeight(20);
            paymentTable.setRowSelectionAllowed(false);

            // The payment table is bound to paymentList, which mirrors the selected summary's
            // payments; all six columns are marked non-editable in the binding, and
            // updateButtonState switches columns on and off by header name through enableColumn.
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
            // By binding order, 1 is the date, 3 the original amount, 4 the paid amount and 5 the
            // balance; only the paid amount column gets a DoubleEditor, which uses the "#,##0.00"
            // pattern.
            if (paymentTable.getColumnModel().getColumnCount() > 0) {
                paymentTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
                paymentTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
                paymentTable.getColumnModel().getColumn(4).setCellEditor(new editor.DoubleEditor("#,##0.00"));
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
            customerCodeLabel.setText("Customer:");
            customerCodeLabel.setName("customerCodeLabel"); // NOI18N

            supplierCustomerCodeField.setEnabled(false);
            // This blank filter is replaced a few lines below by the customer-level filter.
            supplierCustomerCodeField.setFilter(" ");
            supplierCustomerCodeField.setName("supplierCustomerCodeField"); // NOI18N
            supplierCustomerCodeField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                public void propertyChange(java.beans.PropertyChangeEvent evt) {
                    supplierCustomerCodeFieldPropertyChange(evt);
                }
            });
            // The customer lookup is bound READ_WRITE to the selected summary's customerCode, so
            // choosing a customer writes straight into that Paymentsummary, and a null customer
            // clears the lookup.
            org.jdesktop.beansbinding.Binding customerCodeBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "supplierCustomerCodeFieldEntity");
            bindingGroup.addBinding(customerCodeBinding);

            supplierCustomerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
            // When the user's group has no customer level the filter is null; with a level of 2
            // the lookup gets " AND customer.customerLevel = 2" appended to its query.
            supplierCustomerCodeField.setFilter(LoginInfo.getUser().getGroupCode().getCustomerLevel() == null ? null : " AND customer.customerLevel = " + LoginInfo.getUser().getGroupCode().getCustomerLevel());
            customerCodeBinding.setSourceNullValue(null);
            customerCodeBinding.setSourceUnreadableValue(null);

            withdrawalNoLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
            withdrawalNoLabel1.setText("OR No:");
            withdrawalNoLabel1.setName("withdrawalNoLabel1"); // NOI18N

            preparedDateField.setDateFormatString(dateFormat);
            preparedDateField.setEnabled(false);
            preparedDateField.setName("preparedDateField"); // NOI18N
            // The date chooser writes back into paymentDate; updateButtonState enables it only
            // outside the NORMAL state and only for users with the "Edit Date" right.
            org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentDate}"), preparedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "preparedDateFieldDate");
            binding.setSourceNullValue(null);
            binding.setSourceUnreadableValue(null);
            bindingGroup.addBinding(binding);

            paymentNoField.setEnabled(false);
            paymentNoField.setName("paymentNoField"); // NOI18N
            binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentNo}"), paymentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "paymentNoFieldText");
            // A missing or unreadable payment number is shown as an empty string, so the text
            // field never receives null when no summary row is selected.
            binding.setSourceNullValue("");
            binding.setSourceUnreadableValue("");
            bindingGroup.addBinding(binding);

            preparedByField.setEnabled(false);
            preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
            preparedByField.setName("preparedByField"); // NOI18N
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
            binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentNo}"), documentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "documentNoFieldText");
            binding.setSourceNullValue("");
            binding.setSourceUnreadableValue("");
            bindingGroup.addBinding(binding);

            printDocumentButton.setText("Print Document");
            printDocumentButton.setName("printDocumentButton"); // NOI18N
            printDocumentButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    printDocumentButtonActionPerformed(evt);
                }
            });

            jScrollPane3.setName("jScrollPane3"); // NOI18N

            // As in the payment table, row selection is off here, so detail cells are selected one
            // at a time.
            paymentdetailsTable.setName("paymentdetailsTable"); // NOI18N
            paymentdetailsTable.setRowHeight(20);
            paymentdetailsTable.setRowSelectionAllowed(false);

            // The details table is bound to paymentdetailsList, which mirrors the selected
            // summary's Paymentdetails collection; its five columns are also switched by header
            // name in updateButtonState.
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
            // The editors go by binding order: 0 uses the payment type combo and
            // PaymentTypeRenderer, 1 the bank combo, 3 a DateEditor with the shared date renderer,
            // and 4 a DoubleEditor with the "#,##0.00" pattern; column 2, Check No, keeps the
            // default editor.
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
            siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
            siteCodeField.setName("siteCodeField"); // NOI18N
            // The site lookup writes its chosen entity into the selected summary's siteCode.
            binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
            binding.setSourceNullValue(null);
            binding.setSourceUnreadableValue(null);
            bindingGroup.addBinding(binding);

            jLabel2.setText("Site:");
            jLabel2.setName("jLabel2"); // NOI18N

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

            // The "#,##0.00" pattern shows grouping and two decimals, so 1234.5 is shown as
            // "1,234.50".
            paidAmountField1.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
            paidAmountField1.setEnabled(false);
            paidAmountField1.setName("paidAmountField1"); // NOI18N
            // This binding to actualPaid sets no source null or unreadable value, unlike the text
            // bindings above.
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

            termCodeField.setEnabled(false);
            // The blank filter is set before the Terms lookup type and stays in place, since no
            // other filter is set on this field.
            termCodeField.setFilter(" ");
            termCodeField.setLookupType(lookup.BaseLookup.LookupType.Terms);
            termCodeField.setName("termCodeField"); // NOI18N
            // The terms lookup is bound READ_WRITE to the selected summary's termCode.
            binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.termCode}"), termCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
            bindingGroup.addBinding(binding);
            termCodeField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                public void propertyChange(java.beans.PropertyChangeEvent evt) {
                    termCodeFieldPropertyChange(evt);
                }
            });

            customerCodeLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
            customerCodeLabel2.setText("Terms:");
            customerCodeLabel2.setName("customerCodeLabel2"); // NOI18N

            // The combo offers only the two strings "Trade" and "Non-Trade", and it is bound below
            // to the path selectedElement.supplierCode.type.
            typeField.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Trade", "Non-Trade" }));
            typeField.setEnabled(false);
            typeField.setName("typeField"); // NOI18N
            binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.supplierCode.type}"), typeField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
            bindingGroup.addBinding(binding);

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
                            .addComponent(addDetailButton)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(deleteDetailButton))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(showListButton)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(printDocumentButton)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
                                .addComponent(customerCodeLabel2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(customerCodeLabel3, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(supplierCustomerCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 471, Short.MAX_VALUE)
                                .addComponent(documentNoField)
                                .addComponent(remarksField)
                                .addComponent(paymentNoField)
                                .addComponent(termCodeField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(typeField, javax.swing.GroupLayout.Alignment.TRAILING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabel5)
                                .addComponent(jLabel2)
                                .addComponent(withdrawalNoLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 123, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel11))
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(siteCodeField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)
                                .addComponent(preparedDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(preparedByField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(paidAmountField1))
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
                                .addComponent(typeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(customerCodeLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(paidAmountField1, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(documentNoField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(withdrawalNoLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(remarksField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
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
                        .addComponent(printDocumentButton)
                        .addComponent(showListButton)
                        .addComponent(deleteButton))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(deleteDetailButton)
                        .addComponent(addDetailButton))
                    .addContainerGap())
            );

            jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel5, preparedDateField});

            jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {paymentNoField, withdrawalNoLabel});

            jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {preparedByField, withdrawalNoLabel2});

            jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel2, siteCodeField});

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

            // Binding the group here activates every binding added above in one step; the three
            // table bindings were already bound on their own so their columns exist before the
            // column models are configured.
            bindingGroup.bind();

            // pack sizes the window from the preferred sizes set above.
            pack();
        }

    /**
     * Removes the selected invoice or memo row from the open summary. The order matters: the
     * payment is zeroed and taken off every source document's list before reassignPayments runs,
     * so that those calls see only the payments that remain.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // With no selected cell there is nothing to remove, and the method returns without
        // changing anything.
        if (paymentTable.getSelectedRow() == -1) {
            return;
        }

        Paymentsummary paymentsummary = (Paymentsummary)fetchEntityFromList();
        // The table has its own row sorter, so the view row is converted to a model row; for
        // example, after sorting by date the visible first row may be model row 3 of paymentList.
        Payment payment = paymentList.get(paymentTable.convertRowIndexToModel(paymentTable.getSelectedRow()));

        // The paid amount is cleared before the payment is unlinked from its withdrawal, receiving
        // or memo.
        payment.setPaidAmount(0D);

        // Each non-null link is unlinked on its side too, so the withdrawal, receiving or memo no
        // longer lists this payment.
        if (payment.getWithdrawalNo() != null) {
            payment.getWithdrawalNo().getPaymentList().remove(payment);
        }

        if (payment.getReceivingNo() != null) {
            payment.getReceivingNo().getPaymentList().remove(payment);
        }

        if (payment.getMemo() != null) {
            payment.getMemo().getPaymentList().remove(payment);
        }

        // Removing the payment from the bound list takes the row off the table, and
        // entityManager.remove marks it for deletion in the shared persistence context.
        paymentList.remove(payment);
        entityManager.remove(payment);

        // Withdrawals and receivings get reassignPayments after the removal; memos only had the
        // payment taken off their list above.
        if (payment.getWithdrawalNo() != null) {
            payment.getWithdrawalNo().reassignPayments();
        }

        if (payment.getReceivingNo() != null) {
            payment.getReceivingNo().reassignPayments();
        }

        // The summary's own payment collection is a separate list from paymentList, which is only
        // a copy filled in rowSelectionChanged, so both must be updated.
        paymentsummary.getPaymentList().remove(payment);

        // The advance is recomputed only while the summary still has a positive total payment.
        if (paymentsummary.getTotalPayment() > 0D) {
            paymentsummary.recomputeAdvance();
        }

        // The cursor moves to the last remaining row, in column 4, the Paid Amount column.
        selectRow(paymentTable, paymentList.size() - 1); paymentTable.requestFocusInWindow(); paymentTable.setColumnSelectionInterval(4, 4);
    }

    /**
     * Chooses the report by the summary's type: 'P' prints a check voucher, and any other type,
     * including the 'R' summaries this form loads, prints a payment receipt; report or I/O errors
     * are shown to the user as a message instead of being thrown.
     */
    private void printDocumentButtonActionPerformed(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary)fetchEntityFromList();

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
    }

    /**
     * Adds one blank Paymentdetails to the selected summary, in both the entity's collection and
     * the bound list so the table shows it; nothing is persisted here. performAdd also calls it
     * with a null event to give every new summary its first detail row.
     */
    private void addPaymentDetailsButtonActionPerformed(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary)fetchEntityFromList();
        Paymentdetails paymentdetails = new Paymentdetails();
        paymentdetails.setPaymentNo(paymentsummary);
        paymentsummary.getPaymentdetailsList().add(paymentdetails);
        paymentdetailsList.add(paymentdetails);
    }

    /**
     * Removes the selected detail row from the summary, the bound list and the entity manager, and
     * then recomputes the advance; unlike the invoice-row delete, the recompute here does not
     * depend on the total payment.
     */
    private void deletePaymentDetailsButtonActionPerformed(ActionEvent evt) {
        if (paymentdetailsTable.getSelectedRow() != -1) {
            Paymentsummary paymentsummary = (Paymentsummary)fetchEntityFromList();
            Paymentdetails paymentdetails = paymentdetailsList.get(paymentdetailsTable.convertRowIndexToModel(paymentdetailsTable.getSelectedRow()));
            paymentsummary.getPaymentdetailsList().remove(paymentdetails);
            paymentdetailsList.remove(paymentdetails);
            entityManager.remove(paymentdetails);
            paymentsummary.recomputeAdvance();
        } else {
            JOptionPane.showMessageDialog(this, "Nothing to remove.");
        }
    }

    /**
     * Toggles the left list panel; the divider goes to 400 when the panel is shown and to 0 when
     * it is hidden, and the button text always names the next action.
     */
    private void showListButtonActionPerformed(ActionEvent evt) {
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 400 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }

    private void supplierCustomerCodeFieldPropertyChange(java.beans.PropertyChangeEvent evt) {
    }

    /**
     * Adds invoice or memo rows to the selected summary. A customer is required; open advance
     * payments are offered first, and then a lookup dialog lists that customer's documents,
     * excluding those already on the summary.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary)fetchEntityFromList();

        // Without a customer the lookup has no code to search by, so the user is told and nothing
        // is added.
        if (paymentsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected."); return;
        }

        // Advance payments are offered before the invoice lookup, so any advances chosen appear in
        // the table ahead of the invoice rows added below.
        advancePayments();

        StringBuilder filter = new StringBuilder();

        // Each payment linked to a withdrawal adds one exclusion; for example, two payments on
        // IV-01 and IV-02 add "AND withdrawalsummary.WithdrawalNo <> 'IV-01'" and the same for
        // 'IV-02'. Memo-linked payments add no exclusion.
        for (int i = 0; i < paymentList.size(); i++) {
            if (paymentList.get(i).getWithdrawalNo() != null) {
                filter.append(" AND withdrawalsummary.WithdrawalNo <> '").append(paymentList.get(i).getWithdrawalNo().getWithdrawalNo()).append("' ");
            }
        }

        // The lookup is also restricted to withdrawal summaries whose TypeCode is 'SI'.
        filter.append(" AND withdrawalsummary.TypeCode = 'SI' ");

        WithdrawalsummaryDialog dialog = new WithdrawalsummaryDialog(null, paymentsummary.getCustomerCode().getCustomerCode(), filter.toString(), getBaseEntityManager());

        // The dialog is placed with its right edge on the button's right edge and its bottom 5
        // pixels above the button; a 100-pixel-wide button at (800, 600) and a 500 by 300 dialog
        // put it at (400, 295).
        Point p = addDetailButton.getLocationOnScreen();
        p.move(p.x - dialog.getWidth() + addDetailButton.getWidth(), p.y - dialog.getHeight() - 5);
        dialog.setLocation(p);
        // Data is loaded before the dialog is shown, and the chosen keys are read right after
        // setVisible returns.
        dialog.loadData();
        dialog.setVisible(true);

        // A null key list means nothing was chosen, and no rows are added.
        if (dialog.getPrimaryKeyList() != null) {
            for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                Payment payment = new Payment();
                payment.setPaymentNo(paymentsummary); paymentsummary.getPaymentList().add(payment);

                // The prefix of each key decides the source: "IV" keys are looked up as
                // Withdrawalsummary, while "CCM" and "CDM" keys are looked up as Memo. A key with
                // any other prefix still produces a payment, but with no link and no amounts.
                if (dialog.getPrimaryKeyList().get(i).toString().startsWith("IV")) {
                    // The withdrawal is read with a PESSIMISTIC_READ lock, and the payment is
                    // linked on both sides.
                    Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, dialog.getPrimaryKeyList().get(i), LockModeType.PESSIMISTIC_READ);
                    payment.setWithdrawalNo(withdrawalsummary); withdrawalsummary.getPaymentList().add(payment);
                    // Original and paid amounts both start at the document's current balance, so
                    // each invoice is fully paid by default until the user edits the Paid Amount
                    // cell.
                    payment.setOriginalAmount(withdrawalsummary.getBalance());
                    payment.setPaidAmount(withdrawalsummary.getBalance());
                } else if (dialog.getPrimaryKeyList().get(i).toString().startsWith("CCM") || dialog.getPrimaryKeyList().get(i).toString().startsWith("CDM")) {
                    // Memos are found without a lock and, like invoices, start out fully paid at
                    // their balance.
                    Memo memo = entityManager.find(Memo.class, dialog.getPrimaryKeyList().get(i));
                    payment.setMemo(memo); memo.getPaymentList().add(payment);

                    payment.setOriginalAmount(memo.getBalance());
                    payment.setPaidAmount(memo.getBalance());
                }

                // Each new row goes into the bound list, becomes the selected row with the cursor
                // on column 3, and is then persisted.
                paymentList.add(payment);

                selectRow(paymentTable, paymentList.size() - 1); paymentTable.requestFocusInWindow(); paymentTable.setColumnSelectionInterval(3, 3);
                entityManager.persist(payment);
            }
        }
    }

    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void termCodeFieldPropertyChange(java.beans.PropertyChangeEvent evt) {
    }

    /**
     * Returns the text after the last dot, or an empty string when the name has no dot or only a
     * leading one: "a.b.pdf" gives "pdf", while ".hidden" and "notes" both give "".
     */
    private static String getFileExtension (File file) {
        String fileName = file.getName();

        return fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0 ? fileName.substring(fileName.lastIndexOf(".") + 1) : "";
    }

    @Override
    protected boolean canDelete() {
        return true;
    }

    @Override
    protected boolean canSave() {
        // Both totals are rounded to whole cents before comparing: 1000.004 and 999.996 both
        // become 100000, so the post goes ahead, while 1000.00 against 999.99 gives 100000 against
        // 99999, so the post is refused.
        Paymentsummary p = (Paymentsummary)fetchEntityFromList();

        // Posting is refused unless the total payment equals the total amount to the cent.
        if (Math.round(p.getTotalPayment() * 100) != Math.round(p.getTotalAmount() * 100)) {
            JOptionPane.showMessageDialog(null, "Actual amount lesser than total invoice paid...kindly edit the paid amount of the invoices");
            return false;
        }

        return true;
    }

    @Override
    protected void rowSelectionChanged() {
        // A fresh sorter drops any sort order the user set, so row 0 after the refill is the first
        // payment in the list's own order.
        paymentTable.setRowSorter(new TableRowSorter(paymentTable.getModel()));
        // Both lists are cleared first, so with no summary row selected both tables end up empty.
        paymentList.clear();
        paymentdetailsList.clear();

        paymentTable.getTableHeader().resizeAndRepaint();

        if (summaryTable.getSelectedRow() != -1) {
            // The payments are copied from the summary and sorted by Payment's natural ordering;
            // the details are copied in the order the summary holds them.
            paymentList.addAll(((Paymentsummary)fetchEntityFromList()).getPaymentList());
            Collections.sort(paymentList);
            paymentdetailsList.addAll(((Paymentsummary)fetchEntityFromList()).getPaymentdetailsList());

            // The first row of each non-empty table is selected and scrolled into view.
            if (!paymentList.isEmpty()) {
                paymentTable.setRowSelectionInterval(0, 0);
                paymentTable.scrollRectToVisible(paymentTable.getCellRect(0, 0, true));
            }

            if (!paymentdetailsList.isEmpty()) {
                paymentdetailsTable.setRowSelectionInterval(0, 0);
                paymentdetailsTable.scrollRectToVisible(paymentdetailsTable.getCellRect(0, 0, true));
            }

            // updateButtonState runs only while a summary row is selected and refreshes that
            // summary from the database, so the button and column states follow its stored status
            // and print count.
            updateButtonState();

            Query query = entityManager.createQuery("SELECT p FROM Paymentsummary p WHERE p.customerCode IS NOT NULL ORDER BY p.paymentDate DESC").setMaxResults(1);

            if (!query.getResultList().isEmpty()) {
                Paymentsummary ps = (Paymentsummary)query.getResultList().get(0);

                String filter = ps.getCustomerCode() == null ? ps.getSupplierCode().getSupplierCode() : ps.getCustomerCode().getCustomerCode();
                supplierCustomerCodeField.setLastFilter(search);
            }
        }

        // The base class's handling runs last, after both bound lists have been rebuilt.
        super.rowSelectionChanged();
    }

    /**
     * Sets the buttons and the editable columns from the form state, the user's rights and the
     * selected summary. It is called from setFormState, performFilter and rowSelectionChanged.
     */
    private void updateButtonState() {
        // Print and Edit start disabled and are switched on again only in the NORMAL state with a
        // selected summary and the right permissions.
        printDocumentButton.setEnabled(false); editButton.setEnabled(false);
        boolean normal = formState == FormState.NORMAL;
        // Delete starts enabled in the NORMAL state for users with the "Delete" right; the status
        // checks below can switch it off.
        deleteButton.setEnabled(normal && LoginInfo.hasRights(baseTitle + " - Delete"));
        // The payment date can be edited only in the ADD or EDIT states, and only with the "Edit
        // Date" right.
        preparedDateField.setEnabled(!normal && LoginInfo.hasRights(baseTitle + " - Edit Date"));
        // The editable columns are first all switched on, and the NORMAL branch below switches
        // them off again, so they stay editable while adding or editing, and also in NORMAL when
        // no summary is selected.
        enableColumn(paymentTable,  "Paid Amount",                  true);
        enableColumn(paymentdetailsTable,  "Payment Type",          true);
        enableColumn(paymentdetailsTable,  "Bank",                  true);
        enableColumn(paymentdetailsTable,  "Check No",              true);
        enableColumn(paymentdetailsTable,  "Check Date (MMDDYY)",   true);
        enableColumn(paymentdetailsTable,  "Amount",                true);

        if (summaryTable.getSelectedRow() != -1) {
            Paymentsummary r = (Paymentsummary)fetchEntityFromList();

            // A summary with no primary key has no database row to reload, so only stored
            // summaries are merged and then refreshed.
            if (r.getPrimarykey() != null) {
                entityManager.refresh(entityManager.merge(r));
            }

            if (formState == FormState.NORMAL) {
                // Printing needs the "Print" right, and a summary that has already been printed
                // also needs "Reprint"; for example, with a print count of 2 and only the Print
                // right, the button stays disabled.
                printDocumentButton.setEnabled((LoginInfo.hasRights(baseTitle + " - Print") && (r.getPrintCount() == 0 || ((r.getPrintCount() > 0) && LoginInfo.hasRights(baseTitle + " - Reprint")))));
                // Summaries with status 'A' or 'O' need the "Edit Approved" right to be edited,
                // and any other status needs the plain "Edit" right.
                if (r.getStatus() != 'A' && r.getStatus() != 'O'){
                    if(LoginInfo.hasRights(baseTitle + " - Edit")){
                     editButton.setEnabled(true);
                    }
                }
                if (r.getStatus() == 'A' || r.getStatus() == 'O'){
                    if(LoginInfo.hasRights(baseTitle + " - Edit Approved")){
                        editButton.setEnabled(true);
                    }
                }
                // Delete is enabled for any status other than 'C' when the user has the "Delete"
                // right.
                if(r.getStatus()!= 'C'){
                    if(LoginInfo.hasRights(baseTitle + " - Delete")){
                    deleteButton.setEnabled(true);
                    }
                }

                // In the NORMAL state every edit column in both tables is locked.
                enableColumn(paymentTable, "Discount",                  false);
                enableColumn(paymentTable, "Paid Amount",               false);
                enableColumn(paymentTable, "Adj",                       false);
                enableColumn(paymentdetailsTable, "Payment Type",       false);
                enableColumn(paymentdetailsTable, "Bank",               false);
                enableColumn(paymentdetailsTable, "Check No",           false);
                enableColumn(paymentdetailsTable, "Check Date (MMDDYY)",false);
                enableColumn(paymentdetailsTable, "Amount",             false);
                enableColumn(paymentdetailsTable, "Adj",                false);

                // A summary with status 'C' can be neither edited nor deleted, whatever rights the
                // user has.
                if(r.getStatus()== 'C'){
                    editButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                }

            }
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        paymentsummaryList.clear();

        HashMap param = new HashMap();
        // The Customer column is shown again before each load, because the previous load may have
        // hidden it.
        showColumn(summaryTable, "Customer");
        StringBuilder query = new StringBuilder();

        // The query starts from Paymentdetails with an inner join, so only summaries with at least
        // one detail row are returned. DISTINCT removes the repeated summaries that the join and
        // the fetch of paymentList would otherwise produce.
        query.append(" SELECT DISTINCT paymentsummary ");
        query.append("   FROM Paymentdetails paymentdetails ");
        query.append("   JOIN paymentdetails.paymentNo paymentsummary ");
        // The fetch join loads each summary's payments together with it, and the LEFT JOINs after
        // it exist only so the search box can match the number of any linked document.
        query.append("  LEFT JOIN FETCH paymentsummary.paymentList payment ");
        query.append("  LEFT JOIN payment.withdrawalNo withdrawalsummary ");
        query.append("  LEFT JOIN payment.receivingNo receivingsummary ");
        query.append("  LEFT JOIN payment.withdrawalReturn withdrawalreturn ");
        query.append("  LEFT JOIN payment.receivingReturn receivingreturn ");
        query.append("  LEFT JOIN payment.memo memo ");
        // Only type 'R' summaries are loaded, which is the type performAdd gives to new summaries.
        query.append("  WHERE paymentsummary.type = 'R' ");

        if (customerCodeFilter.getEntity() != null) {
            query.append("AND paymentsummary.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }

        if (siteCodeFilter.getEntity() != null) {
            query.append("AND paymentsummary.siteCode = :site ");
            param.put("site", siteCodeFilter.getEntity());
        }

        // Summaries marked 'C', the status that performDelete sets, are always left out.
        query.append("AND paymentsummary.status <> 'C' ");

        // Typed text is wrapped for a contains match against the payment number and every linked
        // document number; "0042" becomes "%0042%".
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (paymentsummary.paymentNo LIKE :filter OR withdrawalsummary.withdrawalNo LIKE :filter OR receivingsummary.receivingNo LIKE :filter OR withdrawalreturn.returnNo LIKE :filter OR receivingreturn.returnNo LIKE :filter OR memo.memoNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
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

        // The field is replaced by a new query on each load, and every parameter collected above
        // is bound by name.
        paymentsummaryQuery = entityManager.createQuery(query.toString());

        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            paymentsummaryQuery.setParameter(key, param.get(key));
        }

        // The new results fill the list that was cleared at the start of this method, so the table
        // shows only this load's rows.
        paymentsummaryList.addAll(paymentsummaryQuery.getResultList());

        // When a single customer is chosen, every row has the same customer, so the column is
        // hidden.
        if (customerCodeFilter.getEntity() != null) {
            hideColumn(summaryTable, "Customer");
        }

        updateButtonState();
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary)super.performAdd(evt);
        paymentsummary.setType('R');
        addPaymentDetailsButtonActionPerformed(null);

        return paymentsummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        int row = paymentTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(paymentTable, row);
    }

    @Override
    protected void customSave() {
        Paymentsummary paymentsummary = (Paymentsummary)fetchEntityFromList();

        if (formState == FormState.ADD) {
            paymentsummary.setPaymentNo(generateTransactionSeries("AR", paymentsummary.getPaymentDate()));
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        // updateButtonState runs after the base class has switched the state, so it reads the new
        // formState.
        super.setFormState(formState);
        updateButtonState(); boolean val = formState != FormState.NORMAL;
    }

    /**
     * Adds or updates a withholding row for the given rate and then puts the rest of the total on
     * the summary's first detail row. The rate is applied to the total divided by 1.12 when
     * taxType is 'V', and to the full total otherwise.
     */
    private void recomputeWithholdingTax(float percent) {
        Paymentsummary paymentsummary = (Paymentsummary)fetchEntityFromList();
        // The first detail row is the one that takes the remainder, so the summary needs at least
        // one detail; get(0) throws on an empty list.
        Paymentdetails payment = paymentsummary.getPaymentdetailsList().get(0);
        Paymentdetails paymentdetails1 = null, paymentdetails5 = null, paymentdetailsS = null;
        double wtax = 0D;
        double vat = 1D;

        if (paymentsummary.getTaxType() == 'V') {
            vat = 1.12D;
        }

        // Existing rows are looked for by type, so a repeat call with the same rate updates that
        // row instead of adding a second one; only types '1' and '2' are looked for.
        for (Paymentdetails p : paymentdetailsList) {
            // The comparisons use exact float equality, so only the literals 0.01F and 0.05F pick
            // those two branches, and any other rate goes to the 'W' branch.
            if (p.getPaymentType() == '1' && percent == 0.01F) {
                paymentdetails1 = p;
            }

            if (p.getPaymentType() == '2' && percent == 0.05F) {
                paymentdetails5 = p;
            }
        }

        // At 1% on a 'V' summary with a total of 11200, the row amount is 11200 / 1.12 * 0.01 =
        // 100.
        if (percent == 0.01F) {
            if (paymentdetails1 != null) {
                paymentdetails1.setPaymentType('1');
                paymentdetails1.setAmount(paymentsummary.getTotalAmount() / vat * 0.01D);
            } else {
                paymentdetails1 = new Paymentdetails();
                paymentdetails1.setPaymentType('1');
                paymentdetails1.setAmount(paymentsummary.getTotalAmount() / vat * 0.01D);
                paymentdetails1.setPaymentNo(paymentsummary);
                paymentsummary.getPaymentdetailsList().add(paymentdetails1);
                entityManager.persist(paymentdetails1);
                paymentdetailsList.add(paymentdetails1);
            }
        } else if (percent == 0.05F) {
            if (paymentdetails5 != null) {
                paymentdetails5.setPaymentType('2');
                paymentdetails5.setAmount(paymentsummary.getTotalAmount() / vat * 0.02D);
            } else {
                paymentdetails5 = new Paymentdetails();
                paymentdetails5.setPaymentType('2');
                paymentdetails5.setAmount(paymentsummary.getTotalAmount() / vat * 0.02D);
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


        // All rows of types '1', '2' and 'W' are added into wtax, including rows that existed
        // before this call.
        for (Paymentdetails p : paymentdetailsList) {
            if (p.getPaymentType() == '1' || p.getPaymentType() == '2' || p.getPaymentType() == 'W') {
                wtax += p.getAmount();
            }
        }

        // Continuing the 1% example with no other withholding rows, the first detail row gets
        // 11200 - 100 = 11100.
        payment.setAmount(paymentsummary.getTotalAmount() - wtax);
    }

    @Override
    protected void customDelete() {
        Paymentsummary paymentsummary = (Paymentsummary)fetchEntityFromList();

        List<Payment> payments = new ArrayList<Payment>();
        List<Paymentdetails> paymentdetailList = new ArrayList<Paymentdetails>();

        // The loops work over copies, because the removals below change paymentdetailsList and the
        // summary's own collections while the loops run.
        payments.addAll(paymentList); paymentdetailList.addAll(paymentdetailsList);

        for (int i = 0; i < payments.size(); i++) {
            // Each payment is zeroed and unlinked from its withdrawal, receiving and memo before
            // it is removed, and reassignPayments then runs over what remains on each withdrawal
            // and receiving.
            Payment payment = payments.get(i); payment.setPaidAmount(0D);

            if (payment.getWithdrawalNo() != null) {
                payment.getWithdrawalNo().getPaymentList().remove(payment);
            }

            if (payment.getReceivingNo() != null) {
                payment.getReceivingNo().getPaymentList().remove(payment);
            }

            if (payment.getMemo() != null) {
                payment.getMemo().getPaymentList().remove(payment);
            }

            entityManager.remove(payment);

            if (payment.getWithdrawalNo() != null) {
                payment.getWithdrawalNo().reassignPayments();
            }

            if (payment.getReceivingNo() != null) {
                payment.getReceivingNo().reassignPayments();
            }

            paymentsummary.getPaymentList().remove(payment);

            // As in the single-row delete, the advance is recomputed only while the summary still
            // has a positive total payment.
            if (paymentsummary.getTotalPayment() > 0D) {
                paymentsummary.recomputeAdvance();
            }
        }

        for (int i = 0; i < paymentdetailList.size(); i++) {
            // Each detail is zeroed, taken off the bound list, marked for removal and taken off
            // the summary.
            Paymentdetails paymentdetails = paymentdetailList.get(i); paymentdetails.setAmount(0D);
            paymentdetailsList.remove(paymentdetails);
            entityManager.remove(paymentdetails);
            paymentsummary.getPaymentdetailsList().remove(paymentdetails);
        }
    }

    @Override
    protected void performDelete(ActionEvent evt) {
        // attachSelected runs before the summary is fetched, so the object that is changed is the
        // one the transaction writes.
        attachSelected();
        try {
            Paymentsummary paymentsummary = (Paymentsummary)fetchEntityFromList();

            // The unlinking and the status change are committed in one transaction, so any failure
            // leaves neither of them stored.
            entityManager.getTransaction().begin();
            customDelete();
            paymentsummary.setStatus('C');
            entityManager.getTransaction().commit();

            // The list is reloaded after a successful commit.
            performFilter(evt);
        } catch (Exception e) {
            // Any exception rolls back the transaction if it is still active, shows the error and
            // reloads the list.
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, e.getMessage());
            performFilter(evt);
        }
    }

    /**
     * Offers the customer's open advance payments and turns each chosen one into a payment of type
     * 'X' on the selected summary, paying that advance's remaining balance.
     */
    private void advancePayments() {
        Paymentsummary paymentsummary = (Paymentsummary)fetchEntityFromList();
        StringBuilder filter = new StringBuilder();

        for (Payment p : paymentList) {
            // Advances already applied on this summary are left out of the lookup; payments
            // referencing AR-0001 and AR-0002 add "AND ps.paymentNo <> 'AR-0001'" and the same for
            // 'AR-0002'.
            if (p.getAdvanceReference() != null) {
                filter.append(" AND ps.paymentNo <> '").append(p.getAdvanceReference().getPaymentNo()).append("' ");
            }
        }

        // The dialog is built with the customer code taken from the summary;
        // addDetailButtonActionPerformed has already checked that the customer is non-null before
        // calling here.
        AdvancePaymentDialog advancePaymentDialog = new AdvancePaymentDialog(null, null,paymentsummary.getCustomerCode().getCustomerCode(), filter.toString(), entityManager);
        Point p = addDetailButton.getLocationOnScreen();
        // The dialog is placed above the Add Detail button, using the same formula as the invoice
        // lookup.
        p.move(p.x - advancePaymentDialog.getWidth() + addDetailButton.getWidth(), p.y - advancePaymentDialog.getHeight() - 5);
        advancePaymentDialog.setLocation(p);
        // Data is loaded before the row count is checked, so the user is asked only when at least
        // one advance exists, and the dialog is shown only after a Yes.
        advancePaymentDialog.loadData();

        if (advancePaymentDialog.getTable().getRowCount() > 0 && (JOptionPane.showConfirmDialog(this, "There are advance payment, Would you like to apply it?", "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)) == JOptionPane.YES_OPTION) {
            advancePaymentDialog.setVisible(true);

            if (advancePaymentDialog.getPrimaryKeyList() != null) {
                for (int i = 0; i < advancePaymentDialog.getPrimaryKeyList().size(); i++) {
                    // Each chosen key is looked up as a Paymentsummary by its String form, and
                    // that summary becomes the new payment's advance reference.
                    Paymentsummary advanceRef = entityManager.find(Paymentsummary.class, advancePaymentDialog.getPrimaryKeyList().get(i).toString());
                    Payment payment = new Payment();

                    payment.setType('X');
                    payment.setPaymentNo(paymentsummary);
                    payment.setAdvanceReference(advanceRef);
                    payment.setPaidAmount(advanceRef.getAdvanceBalance());

                    // The advance payment is added to the summary's collection and to the bound
                    // list, so it shows in the table at once.
                    paymentsummary.getPaymentList().add(payment); paymentList.add(payment); paymentTable.requestFocusInWindow(); paymentTable.setColumnSelectionInterval(3, 3);
                }
            }

            // Once the dialog closes, the last row of the payment table is selected, whether or
            // not any advance was added.
            selectRow(paymentTable, paymentList.size() - 1);
        }
    }

    private javax.swing.JButton addButton;
    private javax.swing.JButton addDetailButton;
    private javax.swing.JButton addPaymentDetailsButton;
    private javax.swing.JComboBox bankCombo;
    /**
     * The active banks loaded once in initComponents, which serve as the items of the Bank cell
     * editor.
     */
    private java.util.List<entity.Bank> bankList;
    private javax.persistence.Query bankQuery;
    private javax.swing.JButton cancelButton;
    private lookup.BaseLookup customerCodeFilter;
    private javax.swing.JLabel customerCodeLabel;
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
    /**
     * The single persistence context shared by every query, lookup dialog call, persist, remove
     * and refresh in this form.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JFileChooser fileChooser;
    private javax.swing.JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JFormattedTextField paidAmountField1;
    /**
     * Bound to paymentTable. It holds the selected summary's payments, copied in and sorted by
     * rowSelectionChanged, so code that adds or removes a payment must also change the summary's
     * own payment list.
     */
    private java.util.List<entity.Payment> paymentList;
    private javax.swing.JTextField paymentNoField;
    private javax.persistence.Query paymentQuery;
    private javax.swing.JTable paymentTable;
    private javax.swing.JComboBox paymentTypeCombo;
    /**
     * Bound to paymentdetailsTable, and kept in step with the selected summary's detail collection
     * in the same way as paymentList.
     */
    private java.util.List<entity.Paymentdetails> paymentdetailsList;
    private javax.persistence.Query paymentdetailsQuery;
    private javax.swing.JTable paymentdetailsTable;
    /**
     * Bound to summaryTable and filled by performFilter; the header fields follow its selected
     * element through their bindings.
     */
    private java.util.List<entity.Paymentsummary> paymentsummaryList;
    /**
     * Starts as a query that never matches and is replaced by performFilter on each load.
     */
    private javax.persistence.Query paymentsummaryQuery;
    private lookup.BaseLookup preparedByField;
    private com.toedter.calendar.JDateChooser preparedDateField;
    private javax.swing.JButton printDocumentButton;
    private javax.swing.JTextField remarksField;
    private javax.swing.JButton saveButton;
    private javax.swing.JButton showListButton;
    private lookup.BaseLookup siteCodeField;
    private lookup.BaseLookup siteCodeFilter;
    private javax.swing.JTable summaryTable;
    private lookup.BaseLookup supplierCustomerCodeField;
    private lookup.BaseLookup termCodeField;
    private com.toedter.calendar.JDateChooser toDateFilter;
    private javax.swing.JComboBox typeField;
    private javax.swing.JLabel withdrawalNoLabel;
    private javax.swing.JLabel withdrawalNoLabel1;
    private javax.swing.JLabel withdrawalNoLabel2;
    /**
     * Holds every auto binding created in initComponents; they all become active at once when bind
     * is called there.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
}
