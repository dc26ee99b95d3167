/*
 * Maintains sales quotations in a Swing window. The left side filters and lists quotation headers
 * (Quotationsummary). The right side shows the selected header's fields through bean bindings and
 * its item lines (Quotation) in a table. The constructor registers its widgets with
 * BaseTransaction, and this class overrides that base class's hooks for adding, editing, saving,
 * filtering, deleting and row changes. One EntityManager serves the whole form. quotationList is
 * reloaded from the selected header on every row change, and line edits update both that list and
 * the header's own list. Posting moves a header from 'N' to 'A', and delete marks it 'C'.
 */
package form.transaction;

import common.LoginInfo;
import common.ReportLoader;

import converter.TransactionStatusConverter;

import editor.DiscountEditor;
import editor.DoubleEditor;

import entity.Customer;
import entity.Item;
import entity.Pricinggroup;
import entity.Quotation;
import entity.Quotationsummary;
import entity.Transactiontype;
import entity.User;

import form.BaseForm;
import form.report.PurchasePrices;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.table.TableRowSorter;

import lookup.BaseDialog;
import lookup.BaseLookup;
import lookup.ItemDialog;

import panel.CustomerRemarksPanel;
import panel.EntityContainer;

/**
 * Status codes as used below: 'N' is what the Draft filter selects and what posting requires. 'A'
 * is what posting sets and what the Posted filter selects. 'C' is what delete sets. 'X' appears
 * only as a state that blocks edit and delete.
 */
public class QuotationEntry extends BaseTransaction {
    
    /**
     * Transaction type looked up once under the key "QT"; customSave takes its series code to
     * number new quotations.
     */
    private final Transactiontype typeCode;

    /**
     * Builds the widgets, hands them to the base class, picks the initial status filter, then
     * hides the list pane and several buttons.
     */
    public QuotationEntry() {
        // Must run first, because every base setter below receives a component that initComponents
        // creates.
        initComponents();
        typeCode = entityManager.find(Transactiontype.class, "QT");
        // Hands the filter button, both table parts of the list side, the list, the entity class,
        // the EntityManager, the binding group and the action buttons to the base class.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(quotationsummaryList);
        setBaseClass(Quotationsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        // Site is registered through addBaseEditableOnAdd. Customer, the line buttons, remarks,
        // agent and prices go through addBaseEditableAlways. The base class decides when each set
        // is enabled.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(customerCodeField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(changeItemButton);
        addBaseEditableAlways(addOtherItemButton);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(agentField);
        addBaseEditableAlways(pricesButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // "All" is appended to the converter's status model; performFilter adds no status
        // condition when it is selected.
        statusFilter.addItem("All");
        statusFilter.setSelectedItem("New");
        // jPanel3 starts visible, so this toggle hides the list, puts the divider at 0 and sets
        // the button text to "Show List".
        showListButtonActionPerformed(null);
        // The add-other, change-item, prices and send buttons start hidden; the customer lookup's
        // select button gets the S mnemonic.
        addOtherItemButton.setVisible(false);
        changeItemButton.setVisible(false);
        pricesButton.setVisible(false);
        customerCodeField.getSelectButton().setMnemonic('S');
        sendToEmailButton.setVisible(false);
    }

    /**
     * Creates the EntityManager, the two observable lists, every widget with its binding to the
     * selected header, and the three layouts. It then binds the group and packs the window.
     */
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // The design-time checks keep the GUI builder from opening a database. At run time a new
        // factory for persistence unit "PU" is created, and the one EntityManager from it serves
        // every query, merge and transaction on this form.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 never holds, so the list starts empty but typed. performFilter later
        // replaces this query and refills the same list object, which keeps the table binding
        // attached.
        quotationsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Quotationsummary w  WHERE 0 = 1"); // NOI18N
        // Wrapping the result in an observable list is what lets the JTable binding see later add,
        // remove and clear calls on quotationsummaryList.
        quotationsummaryList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(quotationsummaryQuery.getResultList());
        quotationQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Quotation w Where 0 = 1"); // NOI18N
        // Same empty start for the lines. rowSelectionChanged and the add and remove line handlers
        // all mutate this one list instead of replacing it, because the withdrawalTable binding is
        // tied to this instance.
        quotationList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(quotationQuery.getResultList());
        entityContainer = new EntityContainer();
        jSplitPane1 = new javax.swing.JSplitPane();
        rightPanel = new javax.swing.JPanel();
        saveButton = new javax.swing.JButton();
        addDetailButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        withdrawalTable = new javax.swing.JTable();
        deleteDetailButton = new javax.swing.JButton();
        approveButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        printButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        changeItemButton = new javax.swing.JButton();
        customerCodeField = new BaseLookup();
        jLabel21 = new javax.swing.JLabel();
        approvedByField = new BaseLookup();
        jLabel4 = new javax.swing.JLabel();
        withdrawalNoLabel = new javax.swing.JLabel();
        amountField = new javax.swing.JFormattedTextField();
        remarksField = new javax.swing.JTextField();
        jLabel20 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        quotationNoField = new javax.swing.JTextField();
        orderDateField = new com.toedter.calendar.JDateChooser();
        approvedDateField = new com.toedter.calendar.JDateChooser();
        jLabel19 = new javax.swing.JLabel();
        siteCodeField = new BaseLookup();
        jLabel12 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        showListButton = new javax.swing.JButton();
        pricesButton = new javax.swing.JButton();
        sendToEmailButton = new javax.swing.JButton();
        withdrawalNoLabel1 = new javax.swing.JLabel();
        addOtherItemButton = new javax.swing.JButton();
        withdrawalNoLabel2 = new javax.swing.JLabel();
        soldToField = new BaseLookup();
        agentField = new BaseLookup();
        jPanel3 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        customerCodeFilter = new BaseLookup();
        jLabel16 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        itemCodeFilter = new BaseLookup();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        jLabel6 = new javax.swing.JLabel();
        filterButton = new javax.swing.JButton();
        jLabel17 = new javax.swing.JLabel();
        documentNoFilter = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        statusFilter = new javax.swing.JComboBox<>();
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();

        // Feeds the selected header's customer into entityContainer. Like the field bindings
        // below, it reads from summaryTable's selected element, so changing the selection is what
        // refreshes the right-hand side.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), entityContainer, org.jdesktop.beansbinding.BeanProperty.create("customer"));
        bindingGroup.addBinding(binding);

        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        rightPanel.setName("rightPanel"); // NOI18N
        rightPanel.setPreferredSize(new java.awt.Dimension(450, 500));

        saveButton.setMnemonic('o');
        saveButton.setText("Draft");
        saveButton.setName("saveButton"); // NOI18N

        addDetailButton.setMnemonic('t');
        addDetailButton.setText("Add Item");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // With an automatic row sorter, view and model row indexes can differ. For that reason
        // every lookup into quotationList goes through convertRowIndexToModel.
        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);

        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, quotationList, withdrawalTable, "withdrawalTableElements");
        // Column order here fixes the model indexes used elsewhere: 0 Quoted, 1 Ordered, 2 Unit, 3
        // Description, 4 Price, 5 Discount, 6 Amount, 7 Divisible By, 8 Qty in Ctn.
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Quoted");
        columnBinding.setColumnClass(Double.class);
        // Every column is bound read-only. updateButtonState later calls enableColumn on "Quoted"
        // and "Discount", and that is where the editors set on columns 0 and 5 below can come into
        // play.
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivedQuantity}"));
        columnBinding.setColumnName("Ordered");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${unit}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(entity.Unitofmeasure.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${discount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.conversion}"));
        columnBinding.setColumnName("Divisible By");
        columnBinding.setColumnClass(Float.class);
        columnBinding.setEditable(false);
        // Computed by the EL expression, not stored: a line of 48 with a conversion of 12 shows 4.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${quantity/itemCode.conversion}"));
        columnBinding.setColumnName("Qty in Ctn");
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // A double-click on a line opens the prices dialog through withdrawalTableMouseClicked.
        withdrawalTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                withdrawalTableMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                withdrawalTableMouseEntered(evt);
            }
        });
        jScrollPane2.setViewportView(withdrawalTable);
        // The guard only matters when the binding produced no columns; otherwise indexes 0 to 8
        // follow the column order above.
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(0).setCellEditor(new DoubleEditor("#,##0"));
            withdrawalTable.getColumnModel().getColumn(0).setCellRenderer(quantityRenderer);
            withdrawalTable.getColumnModel().getColumn(1).setCellRenderer(quantityRenderer);
            withdrawalTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##00.00"));
            withdrawalTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(5).setCellEditor(new DiscountEditor());
            withdrawalTable.getColumnModel().getColumn(6).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
            withdrawalTable.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
        }

        deleteDetailButton.setText("Remove Item");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        approveButton.setMnemonic('v');
        approveButton.setText("Post");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        jSeparator1.setName("jSeparator1"); // NOI18N

        printButton.setMnemonic('P');
        printButton.setText("Print QT");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        changeItemButton.setText("Change Item");
        changeItemButton.setName("changeItemButton"); // NOI18N
        changeItemButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changeItemButtonActionPerformed(evt);
            }
        });

        // Starts disabled and is enabled through the base class's editable registration.
        // soldToField is not registered and is enabled only by the customer checks in
        // customerCodeFieldPropertyChange and updateButtonState.
        customerCodeField.setEnabled(false);
        // When the logged-in user's group has a customer level, the lookup's query gets an extra
        // clause: level 2 appends " AND customer.customerLevel = 2". With no level the filter is
        // null.
        customerCodeField.setFilter(LoginInfo.getUser().getGroupCode().getCustomerLevel() == null ? null : " AND customer.customerLevel = " + LoginInfo.getUser().getGroupCode().getCustomerLevel());
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N
        // READ_WRITE means choosing a customer in the lookup writes it back to the selected
        // header's customerCode. With no selection, or an unreadable source, the field shows null.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        // Receives every property change of the lookup; the handler acts only on the "entity"
        // property.
        customerCodeField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                customerCodeFieldPropertyChange(evt);
            }
        });

        jLabel21.setText("Amount:");
        jLabel21.setName("jLabel21"); // NOI18N

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Approved By:");
        jLabel4.setName("jLabel4"); // NOI18N

        withdrawalNoLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel.setText("Quotation No:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        // Shows two decimals with grouping, so 1234.5 appears as "1,234.50". The field is
        // disabled, so the total is display-only here.
        amountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalAmount}"), amountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "amountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        // Text fields show an empty string instead of null when no header is selected or the value
        // can't be read.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel20.setText("Remarks:");
        jLabel20.setName("jLabel20"); // NOI18N

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Approved Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        quotationNoField.setEnabled(false);
        quotationNoField.setName("quotationNoField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.quotationNo}"), quotationNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "salesOrderNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // dateFormat is inherited and applied to all four date choosers on this form.
        orderDateField.setDateFormatString(dateFormat);
        orderDateField.setEnabled(false);
        orderDateField.setName("orderDateField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.quotationDate}"), orderDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "orderDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel19.setText("Quotation Date:");
        jLabel19.setName("jLabel19"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Site:");
        jLabel12.setName("jLabel12"); // NOI18N

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel2.setText("Customer:");
        jLabel2.setName("jLabel2"); // NOI18N

        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        pricesButton.setMnemonic('t');
        pricesButton.setText("Prices");
        pricesButton.setName("pricesButton"); // NOI18N
        pricesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pricesButtonActionPerformed(evt);
            }
        });

        sendToEmailButton.setText("Send");
        sendToEmailButton.setName("sendToEmailButton"); // NOI18N
        sendToEmailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sendToEmailButtonActionPerformed(evt);
            }
        });

        withdrawalNoLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel1.setText("Sold To:");
        withdrawalNoLabel1.setName("withdrawalNoLabel1"); // NOI18N

        addOtherItemButton.setText("Add Other");
        addOtherItemButton.setName("addOtherItemButton"); // NOI18N
        addOtherItemButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addOtherItemButtonActionPerformed(evt);
            }
        });

        withdrawalNoLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel2.setText("Agent:");
        withdrawalNoLabel2.setName("withdrawalNoLabel2"); // NOI18N

        soldToField.setCreate(true);
        soldToField.setEnabled(false);
        // Limits sold-to choices to customers whose type is 'W'. Whether the field is enabled
        // follows the header customer's isInputSoldTo flag, not this binding.
        soldToField.setFilter(" AND customer.type = 'W' ");
        soldToField.setLookupType(BaseLookup.LookupType.Customer);
        soldToField.setName("soldToField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.soldTo}"), soldToField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        soldToField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                soldToFieldPropertyChange(evt);
            }
        });

        agentField.setEnabled(false);
        agentField.setLookupType(BaseLookup.LookupType.Salesman);
        agentField.setName("agentField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.salesManCode}"), agentField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        agentField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                agentFieldPropertyChange(evt);
            }
        });

        // Right panel, top to bottom: header fields in four columns (labels; number, customer,
        // sold to, remarks and agent; labels; site, dates, amount and approver), then the main
        // action buttons, a separator, the line table and the line buttons.
        javax.swing.GroupLayout rightPanelLayout = new javax.swing.GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane2))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                                .addComponent(pricesButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(changeItemButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(addOtherItemButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(addDetailButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteDetailButton))
                            .addGroup(rightPanelLayout.createSequentialGroup()
                                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(withdrawalNoLabel)
                                    .addComponent(withdrawalNoLabel1, javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel20, javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(withdrawalNoLabel2, javax.swing.GroupLayout.Alignment.TRAILING))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(quotationNoField)
                                    .addComponent(customerCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(soldToField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(remarksField)
                                    .addComponent(agentField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel5)
                                    .addComponent(jLabel19)
                                    .addComponent(jLabel21)
                                    .addComponent(jLabel12)
                                    .addComponent(jLabel4))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(siteCodeField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(approvedDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(orderDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(amountField, javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(approvedByField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, rightPanelLayout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(jSeparator1))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(showListButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 219, Short.MAX_VALUE)
                        .addComponent(approveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sendToEmailButton)))
                .addGap(0, 0, 0))
        );
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel19)
                            .addComponent(orderDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(approvedByField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(quotationNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(withdrawalNoLabel)
                            .addComponent(jLabel12))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addGroup(rightPanelLayout.createSequentialGroup()
                                .addComponent(customerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(soldToField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(withdrawalNoLabel1)
                                        .addComponent(jLabel4)))))))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(agentField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel5)
                        .addComponent(withdrawalNoLabel2))
                    .addComponent(approvedDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(amountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel21))
                    .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(remarksField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel20)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(approveButton)
                    .addComponent(deleteButton)
                    .addComponent(cancelButton)
                    .addComponent(printButton)
                    .addComponent(showListButton)
                    .addComponent(sendToEmailButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addDetailButton)
                    .addComponent(changeItemButton)
                    .addComponent(pricesButton)
                    .addComponent(addOtherItemButton))
                .addContainerGap())
        );

        // linkSize gives each listed group one shared height, so labels and the fields beside them
        // line up in a row.
        rightPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel12, quotationNoField, siteCodeField, withdrawalNoLabel});

        rightPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {customerCodeField, jLabel19, jLabel2, orderDateField});

        rightPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {approvedDateField, jLabel5});

        rightPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {amountField, approvedByField, jLabel21, jLabel4});

        rightPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel20, remarksField});

        jSplitPane1.setRightComponent(rightPanel);

        jPanel3.setName("jPanel3"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel10.setText("Item:");
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        itemCodeFilter.setLookupType(BaseLookup.LookupType.Item);
        itemCodeFilter.setName("itemCodeFilter"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        jLabel6.setText("Customer:");
        jLabel6.setName("jLabel6"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel18.setText("Status:");
        jLabel18.setName("jLabel18"); // NOI18N

        // The model comes from TransactionStatusConverter. The constructor then adds "All", and
        // performFilter maps the selected text to a status code.
        statusFilter.setModel(new TransactionStatusConverter().getModel());
        statusFilter.setName("statusFilter"); // NOI18N

        // Filter grid: customer, item and search text on the left; status, date range and the Load
        // button on the right.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel6)
                    .addComponent(jLabel10)
                    .addComponent(jLabel17))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(customerCodeFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 226, Short.MAX_VALUE)
                    .addComponent(itemCodeFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(documentNoFilter, javax.swing.GroupLayout.Alignment.LEADING))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel16, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
                    .addComponent(jLabel15, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
                    .addComponent(jLabel18, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(filterButton, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(statusFilter, javax.swing.GroupLayout.Alignment.TRAILING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(fromDateFilter, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 143, Short.MAX_VALUE)
                    .addComponent(toDateFilter, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jLabel15, jLabel16});

        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(customerCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(statusFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel18, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(fromDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel15, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(itemCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(documentNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel17, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(toDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jLabel10, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(filterButton, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {customerCodeFilter, jLabel18, jLabel6, statusFilter});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {itemCodeFilter, jLabel10});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {fromDateFilter, jLabel15});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel16, toDateFilter});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Summary list columns: 0 Quotation No, 1 Customer, 2 Date, 3 Amount, 4 Status. The width
        // and renderer settings below use these indexes.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, quotationsummaryList, summaryTable, "summaryTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${quotationNo}"));
        columnBinding.setColumnName("Quotation No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${quotationDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${totalAmount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(1);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(20);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            summaryTable.getColumnModel().getColumn(4).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
        }

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 461, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The list pane goes on the left of the split. showListButtonActionPerformed toggles its
        // visibility and moves the divider between 0 and 500.
        jSplitPane1.setLeftComponent(jPanel3);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1324, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1)
        );

        // Binds the field bindings added to the group; the two table bindings were already bound
        // where they were created.
        bindingGroup.bind();

        pack();
    }

    /**
     * Adds one line per item picked in ItemDialog to the selected header, priced from the item's
     * pricing group that matches the customer. A customer is required first, because the price
     * lookup depends on its pricing group.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {
        // Commits any cell still being edited, so its value reaches the bound line before new rows
        // are added. JTable does nothing here when no cell is being edited.
        withdrawalTable.editingStopped(null);
        Quotationsummary quotationsummary = (Quotationsummary) fetchEntityFromList();
        if (quotationsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
            customerCodeField.requestFocusInWindow();
        } else {
            ItemDialog itemDialog = new ItemDialog(null, null, getBaseEntityManager());
            Point p = addDetailButton.getLocationOnScreen();
            // Right-aligns the dialog with the button and puts its bottom 5 pixels above it. A
            // button at (900, 700), 100 wide, and a 600 by 400 dialog give (400, 295). The next
            // call then sets the bounds to the screen's usable area.
            p.move(p.x - itemDialog.getWidth() + addDetailButton.getWidth(), p.y - itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            itemDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            itemDialog.loadData();
            // The loop below reads the selected keys after setVisible returns, so it depends on
            // the dialog blocking until it is closed.
            itemDialog.setVisible(true);
            // Each key is handled in its own try, so a failure on one item shows a message and the
            // loop moves on to the next.
            for (int k = 0; k < itemDialog.getPrimaryKeyList().size(); k++) {
                try {
                    Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(k));
                    Query query = entityManager.createQuery("SELECT w FROM Quotation w JOIN w.quotationNo s WHERE w.itemCode = :item AND s.customerCode = :customer ORDER BY s.quotationDate DESC");
                    query.setParameter("customer", quotationsummary.getCustomerCode());
                    query.setParameter("item", item);
                    // The line is linked on both sides, to the header and in the header's own
                    // list, so the relationship is consistent in memory before any save.
                    Quotation quotation = new Quotation();
                    quotation.setQuotationNo(quotationsummary);
                    quotationsummary.getQuotationList().add(quotation);
                    quotation.setItemCode(item);
                    // A new line starts with 0 ordered. Posting refuses only lines whose received
                    // quantity is null, so these lines don't block it.
                    quotation.setReceivedQuantity(0D);
                    Pricinggroup pg = null;
                    // Scans all pricing groups of the item and keeps the last one whose group code
                    // equals the customer's pricing group. A customer without a pricing group
                    // never matches.
                    for (Pricinggroup g : item.getPricinggroupList()) {
                        if (quotationsummary.getCustomerCode().getPricingGroup() != null && quotationsummary.getCustomerCode().getPricingGroup().equals(g.getGroupCode())) {
                            pg = g;
                        }
                    }
                    // With no match, the price is 0 and the discount null. A customer in group B
                    // buying an item priced only for group A gets a zero-priced line, which the
                    // double-click price dialog can fill in.
                    quotation.setPrice(pg != null ? pg.getSellingPrice().doubleValue() : 0D);
                    quotation.setDiscount(pg != null ? pg.getDiscount() : null);
                    // Adding to the observable list makes the table show the row. The new last row
                    // and column 1 are then selected, and focus moves to the table.
                    quotationList.add(quotation);
                    selectRow(withdrawalTable, quotationList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(1, 1);
                } catch (PersistenceException e) {
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                    entityManager.getTransaction().rollback();
                    entityManager.getTransaction().begin();
                    quotationsummaryList.set(quotationsummaryList.indexOf((Quotationsummary) fetchEntityFromList()), (Quotationsummary) entityManager.merge((Quotationsummary) fetchEntityFromList()));
                    for (int i = 0; i < quotationList.size(); i++) {
                        quotationList.set(i, (Quotation) entityManager.merge(quotationList.get(i)));
                    }
                } catch (Exception e) {
                    Logger.getLogger(QuotationEntry.class.getName()).log(Level.SEVERE, null, e);
                    JOptionPane.showMessageDialog(this, "Unable to add the selected item.");
                }
            }
        }
    }

    /**
     * Posts the selected quotation: status 'N' becomes 'A', with the current user and time as
     * approver, inside the transaction that performEdit opens for this header.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        // When this returns true, the branches below end the entity manager's transaction with a
        // commit or a rollback, so a transaction is expected to be open at that point.
        if (performEdit(entityManager, summaryTable, quotationsummaryList)) {
            Quotationsummary w = (Quotationsummary) fetchEntityFromList();
            boolean isEmptyRRQty = true;
            if (!quotationList.isEmpty()) {
                for (int i = 0; i < quotationList.size(); i++) {
                    if (quotationList.get(i).getReceivedQuantity() == null) {
                        isEmptyRRQty = true;
                        break;
                    } else {
                        isEmptyRRQty = false;
                    }
                }
            }
            // Posting needs a draft header and a non-empty line list with no null received
            // quantities. Any other case shows the same message and rolls back.
            if (w.getStatus() == 'N' && !isEmptyRRQty) {
                w.setStatus('A');
                // merge returns the User instance managed by this EntityManager, so the approver
                // reference points to an entity in this context.
                w.setApprovedBy((User) entityManager.merge(LoginInfo.getUser()));
                w.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, w.getQuotationNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            // Reloads the lines and button states for the header after the commit or rollback.
            rowSelectionChanged();
        }
    }

    /**
     * Removes the selected lines from the table, the persistence context and the header, but keeps
     * the last remaining line.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // Line objects are collected first, through model indexes, because removing rows while
        // reading selected indexes would shift them.
        List<Quotation> list = new ArrayList<>();
        for (int i = 0; i < withdrawalTable.getSelectedRows().length; i++) {
            list.add(quotationList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRows()[i])));
        }
        for (int i = 0; i < list.size(); i++) {
            // Checked per line against the current row count. Selecting all 3 of 3 rows removes
            // two, and the third shows the message.
            if (withdrawalTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Quotation quotation = list.get(i);
                quotationList.remove(quotation);
                // For a line that was added but never persisted, JPA ignores remove on the new
                // entity, so dropping it from both lists is what discards it.
                entityManager.remove(quotation);
                Quotationsummary quotationsummary = (Quotationsummary) fetchEntityFromList();
                quotationsummary.getQuotationList().remove(quotation);
                // Selection moves to the new last row and to column 4, Price.
                selectRow(withdrawalTable, quotationList.size() - 1);
                withdrawalTable.requestFocusInWindow();
                withdrawalTable.setColumnSelectionInterval(4, 4);
            }
        }
    }

    /**
     * Passes the quotation number, the EntityManager and the header to ReportLoader. An
     * IOException is only logged, with no message to the user.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        Quotationsummary quotationsummary = (Quotationsummary) fetchEntityFromList();
        try {
            ReportLoader.showQuotation(quotationsummary.getQuotationNo(), entityManager, quotationsummary);
        } catch (IOException ex) {
            Logger.getLogger(QuotationEntry.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void changeItemButtonActionPerformed(ActionEvent evt) {

    }

    /**
     * Toggles the list pane. The divider goes to 500 when the pane is shown and to 0 when hidden,
     * and the button text names the next action.
     */
    private void showListButtonActionPerformed(ActionEvent evt) {
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 500 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }

    private void pricesButtonActionPerformed(ActionEvent evt) {

    }

    private void sendToEmailButtonActionPerformed(ActionEvent evt) {

    }

    private void addOtherItemButtonActionPerformed(ActionEvent evt) {

    }

    /**
     * Reacts only to a change of the selected customer while the form is not NORMAL. Bindings that
     * fill the field on row changes in NORMAL state therefore open no dialogs.
     */
    private void customerCodeFieldPropertyChange(PropertyChangeEvent evt) {
        Customer customer = ((Customer) customerCodeField.getEntity());
        if (evt.getPropertyName().equals("entity") && customer != null && formState != BaseForm.FormState.NORMAL) {
            // Sold-to becomes editable only for customers flagged isInputSoldTo.
            soldToField.setEnabled(customer.isInputSoldTo());
            // A customer with non-empty remarks has them shown in an 850 by 390 dialog, centred on
            // screen, before work continues.
            if (customer.getCustomerRemarks() != null && !customer.getCustomerRemarks().isEmpty()) {
                JDialog dialog = new BaseDialog(null, true);
                CustomerRemarksPanel panel = new CustomerRemarksPanel();
                panel.setEntity(customer);
                dialog.add(panel);
                dialog.setSize(850, 390);
                dialog.setLocationRelativeTo(null);
                dialog.setVisible(true);
            }
        }
    }

    private void soldToFieldPropertyChange(PropertyChangeEvent evt) {

    }

    private void agentFieldPropertyChange(PropertyChangeEvent evt) {

    }

    /**
     * A double-click on a line opens PurchasePrices for its item, site and customer. While the
     * form is editing and a pricing group is chosen, its computed price, discount and unit replace
     * the line's values.
     */
    private void withdrawalTableMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            Quotation request = quotationList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
            if (request == null) return;
            String col = null;
            // Selected column 4 (Price) opens the dialog on "Price"; any other column opens it on
            // "Stock". The last constructor argument passes the same Price test as a boolean.
            switch (withdrawalTable.getSelectedColumn()) {
                case 4:
                    col = "Price";
                    break;
                default:
                    col = "Stock";
                    break;
            }
            // The pricing choice is read right after setVisible returns, which relies on this
            // dialog blocking until it is closed.
            BaseDialog pricesDialog = new BaseDialog(null, true);
            PurchasePrices prices = new PurchasePrices(request.getItemCode(), request.getQuotationNo().getSiteCode().getSiteCode(), request.getQuotationNo().getCustomerCode().getCustomerCode(), null, col, withdrawalTable.getSelectedColumn() == 4);
            pricesDialog.add(prices);
            pricesDialog.setSize(802, 510);
            pricesDialog.setLocationRelativeTo(null);
            prices.setVisible(true);
            prices.setDialog(pricesDialog);
            pricesDialog.setVisible(true);
            // In NORMAL state the dialog is for viewing only, and nothing on the line changes.
            if (prices.getPricinggroup() != null && formState != BaseForm.FormState.NORMAL) {
                request.setPrice(prices.getPricinggroup().getComputedSellingPrice());
                request.setDiscount(prices.getPricinggroup().getDiscount());
                request.setUnit(prices.getPricinggroup().getUnitCode());
            }
        }
    }

    private void withdrawalTableMouseEntered(MouseEvent evt) {

    }

    /**
     * No condition on delete beyond what the base class checks.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Saving has no extra precondition here either; the quotation number is assigned in
     * customSave.
     */
    @Override
    protected boolean canSave() {
        return true;
    }

    /**
     * Runs when the summary selection changes. It resets sorting on the line table, reloads
     * quotationList from the selected header, recomputes the buttons, then lets the base class
     * finish.
     */
    @Override
    protected void rowSelectionChanged() {
        // A fresh TableRowSorter drops any sort keys set on the previous header's lines, so row
        // order starts again from the model.
        if (withdrawalTable.getRowSorter() != null) {
            withdrawalTable.setRowSorter(new TableRowSorter<>(withdrawalTable.getModel()));
        }
        Quotationsummary quotationsummary = (Quotationsummary) fetchEntityFromList();
        // Cleared in place rather than replaced, keeping the table binding on the same list. With
        // no selection the table ends up empty.
        quotationList.clear();
        if (quotationsummary != null) {
            quotationList.addAll(quotationsummary.getQuotationList());
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    /**
     * Recomputes which buttons and fields are usable from the form state, the user's rights and
     * the selected header's status. It is called after filter, state and row changes.
     */
    private void updateButtonState() {
        // Everything starts disabled, so each enablement below is an explicit grant.
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        boolean isNormal = formState == BaseForm.FormState.NORMAL;
        // Rights are checked by name, baseTitle plus a suffix such as " - Delete". Delete is first
        // granted in NORMAL state with that right; the status checks below can still change it for
        // a selected header.
        deleteButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Delete"));
        // The date is editable only while adding or editing with the Edit Date right. The Quoted
        // column is editable in any non-NORMAL state, and Discount also needs Edit Discount.
        orderDateField.setEnabled(!isNormal && LoginInfo.hasRights(baseTitle + " - Edit Date"));
        enableColumn(withdrawalTable, "Quoted", !isNormal);
        enableColumn(withdrawalTable, "Discount", !isNormal && LoginInfo.hasRights(baseTitle + " - Edit Discount"));
        Quotationsummary w = (Quotationsummary) fetchEntityFromList();
        if (w != null) {
            // A header with a primary key is merged and refreshed, so its status and print count
            // are reloaded from the database. An unsaved new header is left as it is.
            if (w.getPrimarykey() != null) {
                entityManager.refresh(entityManager.merge(w));
            }
            if (w.getCustomerCode() != null) {
                soldToField.setEnabled(!isNormal && w.getCustomerCode().isInputSoldTo());
            }
            if (isNormal) {
                // Post needs a draft header and the Post right.
                if (w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Post")) {
                    approveButton.setEnabled(true);
                }
                if (LoginInfo.hasRights(baseTitle + " - Print")) {
                    // Print needs the Print right, and after the first print also Reprint. A print
                    // count of 0 enables it; a count of 2 without Reprint disables it.
                    printButton.setEnabled(w.getPrintCount() == 0 || (w.getPrintCount() > 0 && LoginInfo.hasRights(baseTitle + " - Reprint")));
                }
                // Drafts need Edit and posted headers need Edit Posted. A header with status 'A'
                // and a user holding only Edit leaves the button disabled.
                if ((w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit"))
                || (w.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Posted"))) {
                    editButton.setEnabled(true);
                }
                if (w.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete")) {
                    deleteButton.setEnabled(true);
                }
                // Status 'C' or 'X' overrides the grants above and locks both edit and delete.
                if (w.getStatus() == 'C' || w.getStatus() == 'X') {
                    editButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * The base class creates the new header; its customer is then preset to the Customer stored
     * under key "C-0000". If that row is absent, find returns null and adding a line asks for a
     * customer.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Quotationsummary quotationsummary = (Quotationsummary) super.performAdd(evt);
        quotationsummary.setCustomerCode(entityManager.find(Customer.class, "C-0000"));
        return quotationsummary;
    }

    /**
     * Keeps the line-table selection across the base edit. For a posted header, it restamps the
     * approver and approval date with the current user and time.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        // The row index is taken before super.performEdit and selected again afterwards.
        int row = withdrawalTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(withdrawalTable, row);
        Quotationsummary quotationsummary = (Quotationsummary) fetchEntityFromList();
        if (quotationsummary.getStatus() == 'A') {
            quotationsummary.setApprovedDate(new Date());
            quotationsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }

    /**
     * Only on ADD does the header get a number, from generateTransactionSeries with the series
     * code of the "QT" type and the current date; edits keep their number.
     */
    @Override
    protected void customSave() {
        Quotationsummary quotationsummary = (Quotationsummary) fetchEntityFromList();
        if (formState == BaseForm.FormState.ADD) {
            quotationsummary.setQuotationNo(generateTransactionSeries(typeCode.getSeriesCode(), new Date()));
        }
    }

    /**
     * Builds a JPQL query from the filter widgets, runs it, refills quotationsummaryList in place
     * and refreshes the buttons.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        quotationsummaryList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        // Headers are reached through their lines, so a header without lines never appears.
        // DISTINCT removes the repeat that each extra matching line would add.
        query.append(" SELECT DISTINCT quotationsummary ");
        // the detail alias must differ from the entity name
        query.append("   FROM Quotation quotaion ");
        query.append("   JOIN quotaion.quotationNo quotationsummary ");
        // 1 = 1 lets every optional condition start with AND.
        query.append("  WHERE 1 = 1 ");
        if (customerCodeFilter.getEntity() != null) {
            query.append("AND quotationsummary.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }
        if (itemCodeFilter.getEntity() != null) {
            query.append("AND quotaion.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }
        if (!documentNoFilter.getText().isEmpty()) {
            // Search text matches anywhere in the number or the remarks: "123" becomes "%123%".
            query.append("AND (quotationsummary.quotationNo LIKE :filter OR quotationsummary.remarks LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            // Both date bounds are inclusive, compared against quotationDate as stored.
            query.append("AND quotationsummary.quotationDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND quotationsummary.quotationDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        // "All" adds no status condition. "Draft" maps to 'N', "Posted" to 'A', and any other
        // entry to 'C'.
        if (!statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND quotationsummary.status = :status ");
            if (statusFilter.getSelectedItem().toString().equals("Draft")) {
                param.put("status", 'N');
            } else if (statusFilter.getSelectedItem().toString().equals("Posted")) {
                param.put("status", 'A');
            } else {
                param.put("status", 'C');
            }
        }
        query.append(" ORDER BY quotationsummary.quotationNo ");
        // The field is replaced with the new query, while the list object stays the same, so the
        // table binding keeps working.
        quotationsummaryQuery = entityManager.createQuery(query.toString());
        // Each map key matches a named parameter appended above. A chosen customer plus "Posted"
        // gives "... WHERE 1 = 1 AND quotationsummary.customerCode = :customer AND
        // quotationsummary.status = :status ORDER BY quotationsummary.quotationNo", with status
        // bound to 'A'.
        Iterator keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            quotationsummaryQuery.setParameter(key, param.get(key));
        }
        quotationsummaryList.addAll(quotationsummaryQuery.getResultList());
        updateButtonState();
    }

    /**
     * Button states depend on formState, so they are recomputed after the base class switches
     * state.
     */
    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Marks the selected quotation 'C' instead of removing the row, and refuses when any of its
     * lines has sales orders.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        attachSelected();
        // With no selected row, shows a message and returns before any transaction work.
        if (summaryTable.getSelectedRow()==-1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
        return;
        }
        if (performEdit(entityManager, summaryTable, quotationsummaryList)) {
            Quotationsummary quotationsummary = (Quotationsummary) fetchEntityFromList();
            // Lines are reloaded from the header within the edit, so the sales-order check sees
            // the header's current list.
            quotationList.clear();
            quotationList.addAll(quotationsummary.getQuotationList());
            for (int i = 0; i < quotationList.size(); i++) {
                // The first line with sales orders stops the delete, rolls back and returns, which
                // skips the button refresh at the end.
                if (!quotationList.get(i).getSalesorderList().isEmpty()) {
                    JOptionPane.showMessageDialog(this, "Cannot delete quotation due to dependency on a sales order.");
                    entityManager.getTransaction().rollback();
                    return;
                }
            }
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // The header's update() runs before the status is set to 'C' and the transaction
                // commits; the row stays in the database.
                quotationsummary.update();
                quotationsummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                // Declining the confirmation rolls back, leaving the header unchanged.
                entityManager.getTransaction().rollback();
            }
        }
        updateButtonState();
    }

    private JButton addButton;
    private JButton addDetailButton;
    private JButton addOtherItemButton;
    private BaseLookup agentField;
    private javax.swing.JFormattedTextField amountField;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private com.toedter.calendar.JDateChooser approvedDateField;
    private JButton cancelButton;
    private JButton changeItemButton;
    private BaseLookup customerCodeField;
    private BaseLookup customerCodeFilter;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private javax.swing.JTextField documentNoFilter;
    private JButton editButton;
    /**
     * Receives the selected header's customer through the first binding in initComponents.
     */
    private EntityContainer entityContainer;
    /**
     * The single EntityManager for this form, created in initComponents and used by every handler.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private BaseLookup itemCodeFilter;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private com.toedter.calendar.JDateChooser orderDateField;
    private javax.swing.JButton pricesButton;
    private JButton printButton;
    /**
     * Lines of the selected header, bound to withdrawalTable and reloaded on each row change.
     */
    private List<Quotation> quotationList;
    private javax.swing.JTextField quotationNoField;
    private Query quotationQuery;
    /**
     * Headers shown in summaryTable, filled by performFilter.
     */
    private List<Quotationsummary> quotationsummaryList;
    /**
     * Replaced on each performFilter run.
     */
    private Query quotationsummaryQuery;
    private javax.swing.JTextField remarksField;
    private javax.swing.JPanel rightPanel;
    private javax.swing.JButton saveButton;
    private javax.swing.JButton sendToEmailButton;
    private javax.swing.JButton showListButton;
    private BaseLookup siteCodeField;
    private BaseLookup soldToField;
    /**
     * Holds status names from TransactionStatusConverter plus "All"; performFilter maps the chosen
     * text to a status code.
     */
    private javax.swing.JComboBox statusFilter;
    private javax.swing.JTable summaryTable;
    private com.toedter.calendar.JDateChooser toDateFilter;
    private javax.swing.JLabel withdrawalNoLabel;
    private javax.swing.JLabel withdrawalNoLabel1;
    private javax.swing.JLabel withdrawalNoLabel2;
    private javax.swing.JTable withdrawalTable;
    /**
     * Holds every binding between the widgets, the selected header and the two lists; it is bound
     * once at the end of initComponents.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;

}
