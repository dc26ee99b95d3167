/*
 * Lists sales invoice headers (Withdrawalsummary rows whose type code is "SI") in a filterable
 * table on the left and edits the selected header on the right, with its lines (Withdrawal rows)
 * in a second table below. Beans Binding ties every header field to summaryTable's selected
 * element, while rowSelectionChanged copies that header's lines, minus memo lines, into
 * withdrawalList for the detail table. Lines are added by choosing DR records in a dialog and
 * grouping their withdrawals by item and net price with a JDBC query, and each new line is linked
 * to its sources through persisted InvoiceDetail records. Posting, soft deletion and line removal
 * all run on one shared entity manager. After each selection, filter or form-state change,
 * updateButtonState works out again which buttons are enabled from the header status, the form
 * state and the user's rights.
 */
package form.transaction;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;
import editor.IntegerEditor;

import entity.Item;
import entity.Withdrawalsummary;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.BindingGroup;

public class SalesInvoice extends BaseTransaction {
  
    /**
     * Static, so every instance of this form shares it; each constructor unregisters the
     * dispatcher the previous instance stored here before registering its own, so the global focus
     * manager holds at most one dispatcher from this class at a time. On the first construction
     * the field is null, and KeyboardFocusManager ignores a request to remove a null dispatcher.
     */
    protected static KeyEventDispatcher keyEventDispatcher;

    /**
     * initComponents has to run first, because every setter below receives a component that it
     * creates and that is still null before it runs. The setBase calls hand the table, its backing
     * list, the entity class, the entity manager, the binding group and the buttons to
     * BaseTransaction.
     */
    public SalesInvoice() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(withdrawalsummaryList);
        setBaseClass(Withdrawalsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        // Most of these inputs start disabled in initComponents. siteCodeField is the only one
        // registered through addBaseEditableOnAdd instead of addBaseEditableAlways.
        addBaseEditableAlways(customerCodeField);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(salesmanCodeField);
        addBaseEditableAlways(documentDateField);
        addBaseEditableAlways(invoiceTypeCombo);
        addBaseEditableAlways(termCodeField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(poNoField);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(addOrderButton);
        addBaseEditableAlways(customerDiscountField);

        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // "All" is added to the status choices; performFilter drops the status condition only when
        // "All" is selected, and the selection made here decides which rows the first Load
        // returns.
        statusFilter.addItem("All");
        statusFilter.setSelectedItem("New");

        // Called once with a null event, as a toggle. leftPanel starts out visible, so this call
        // hides it, moves the divider to 0 and leaves the button text as "Show List"; the form
        // therefore opens with the list hidden.
        showListButtonActionPerformed(null);
        // The site filter is fixed to the logged-in user's site and then disabled, so every Load
        // is limited to that site.
        siteCodeFilter.setEntity(LoginInfo.getUser().getSiteCode());
        siteCodeFilter.setEnabled(false);
        ListSelectionListener listener = new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // Only a settled selection refreshes the detail helpers, so dragging across five
                // rows runs one update instead of one for each row passed over.
                if (!e.getValueIsAdjusting()) {
                    updateParts();
                    updateUnits();
                }
            }
        };
        withdrawalTable.getSelectionModel().addListSelectionListener(listener);
        // Gives the customer lookup's select button the S mnemonic.
        customerCodeField.getSelectButton().setMnemonic('S');
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
        keyEventDispatcher = new KeyEventDispatcher() {

            @Override
            public boolean dispatchKeyEvent(KeyEvent ke) {
                if (ke.getID() == KeyEvent.KEY_PRESSED) {
                    if (ke.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                        return false;
                    } else if (ke.getKeyCode() == KeyEvent.VK_PAGE_UP) {
                        return false;
                    }
                }
                return false;
            }
        };
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);

        // Clicking the "Check Box" column header toggles the check box of every row
        summaryTable.getTableHeader().addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent event) {
                // columnAtPoint returns a view index, and header reordering is left enabled on
                // summaryTable, so this test matches whatever column currently sits at position 6;
                // that is Check Box only while the columns keep their bound order.
                java.awt.Point point = event.getPoint();
                int column = summaryTable.columnAtPoint(point);
                if (column == 6) {
                   // Passes the current flag, which check writes into every row before inverting
                   // it, so clicks alternate. Because flag starts false, the first click clears
                   // every box and the second click ticks them all.
                   check(flag);
                }
            }
        });

    }

    /**
     * Builds every component, binding and layout of the form. Bindings are only collected in
     * bindingGroup here and are activated together by bindingGroup.bind() at the end, except for
     * the two table bindings, which are bound at once so that their column models exist before
     * widths, renderers and editors are set on them.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Outside a GUI builder's design mode this creates a new entity manager from the "PU"
        // persistence unit; every query, find, merge, persist and transaction in the form runs on
        // this one instance.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition "0 = 1" matches no row, so both lists start empty. performFilter later
        // fills withdrawalsummaryList and rowSelectionChanged fills withdrawalList.
        withdrawalsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawalsummary w JOIN FETCH w.customerCode WHERE 0 = 1");
        // Wrapping the results in observable lists lets the JTableBindings see later add, remove
        // and clear calls on these same list objects. This is why the rest of the code clears and
        // refills the lists rather than assigning new ones.
        withdrawalsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalsummaryQuery.getResultList());
        withdrawalQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w Where 0 = 1");
        withdrawalList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalQuery.getResultList());
        // entityContainer is never added to a layout; it only holds a customer, bound here to the
        // selected header's customerCode and set again in customSave after a save.
        entityContainer = new panel.EntityContainer();
        // orderUnitCombo is not placed in any layout either; updateUnits refills it whenever the
        // selected detail row changes.
        orderUnitCombo = new javax.swing.JComboBox();
        jSplitPane1 = new javax.swing.JSplitPane();
        leftPanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        customerCodeFilter = new lookup.BaseLookup();
        jLabel16 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        itemCodeFilter = new lookup.BaseLookup();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        jLabel6 = new javax.swing.JLabel();
        filterButton = new javax.swing.JButton();
        jLabel17 = new javax.swing.JLabel();
        documentNoFilter = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        statusFilter = new javax.swing.JComboBox();
        printListButton = new javax.swing.JButton();
        siteCodeFilter = new lookup.BaseLookup();
        jLabel14 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();
        rightPanel = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        saveButton = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        preparedByField = new lookup.BaseLookup();
        withdrawalNoField = new javax.swing.JTextField();
        approvedDateField = new com.toedter.calendar.JDateChooser();
        editButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        withdrawalNoLabel = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        withdrawalTable = new javax.swing.JTable();
        deleteDetailButton = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        approveButton = new javax.swing.JButton();
        approvedByField = new lookup.BaseLookup();
        jLabel11 = new javax.swing.JLabel();
        customerCodeField = new lookup.BaseLookup();
        printButton = new javax.swing.JButton();
        deliveryDateField = new com.toedter.calendar.JDateChooser();
        jLabel13 = new javax.swing.JLabel();
        amountField = new javax.swing.JFormattedTextField();
        cancelButton = new javax.swing.JButton();
        jLabel7 = new javax.swing.JLabel();
        termCodeField = new lookup.BaseLookup();
        documentNoField = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        deleteButton = new javax.swing.JButton();
        jLabel22 = new javax.swing.JLabel();
        remarksField = new javax.swing.JTextField();
        jLabel20 = new javax.swing.JLabel();
        addOrderButton = new javax.swing.JButton();
        salesmanCodeField = new lookup.BaseLookup();
        jLabel8 = new javax.swing.JLabel();
        siteCodeField = new lookup.BaseLookup();
        customerAddressField = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        poNoField = new javax.swing.JTextField();
        jLabel21 = new javax.swing.JLabel();
        showListButton = new javax.swing.JButton();
        customerDiscountField = new javax.swing.JFormattedTextField();
        jLabel25 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel26 = new javax.swing.JLabel();
        documentDateField = new com.toedter.calendar.JDateChooser();
        deletedByField = new lookup.BaseLookup();
        jLabel29 = new javax.swing.JLabel();
        invoiceTypeCombo = new javax.swing.JComboBox<String>();

        // READ_WRITE binding, so changing the customer on the container also writes back into the
        // selected header's customerCode.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), entityContainer, org.jdesktop.beansbinding.BeanProperty.create("customer"), "entityContainerCustomer");
        bindingGroup.addBinding(binding);

        orderUnitCombo.setName("orderUnitCombo"); // NOI18N

        // 450 is the same divider position that showListButtonActionPerformed restores when the
        // list is shown again.
        jSplitPane1.setDividerLocation(450);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        leftPanel.setName("leftPanel"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        customerCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel10.setText("Item:");
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        itemCodeFilter.setFilter("");
        itemCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Item);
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

        jLabel18.setText("Status:");
        jLabel18.setName("jLabel18"); // NOI18N

        // The choices come from TransactionStatusConverter's model. performFilter compares the
        // selected text with "All", "Draft" and "Posted" and maps any other choice to status 'C'.
        statusFilter.setModel(new converter.TransactionStatusConverter().getModel());
        statusFilter.setName("statusFilter"); // NOI18N

        printListButton.setText("Print");
        printListButton.setName("printListButton"); // NOI18N
        printListButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printListButtonActionPerformed(evt);
            }
        });

        siteCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeFilter.setName("siteCodeFilter"); // NOI18N

        jLabel14.setText("Site:");
        jLabel14.setName("jLabel14"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel14)
                    .addComponent(jLabel6)
                    .addComponent(jLabel10)
                    .addComponent(jLabel17))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(itemCodeFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 215, Short.MAX_VALUE)
                    .addComponent(documentNoFilter, GroupLayout.Alignment.LEADING)
                    .addComponent(customerCodeFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(siteCodeFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(printListButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterButton, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel16)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel15)
                            .addComponent(jLabel18))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(statusFilter, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE))))
                .addGap(0, 0, 0))
        );
        // The two date choosers and the status combo share one width, so the filter column lines
        // up.
        jPanel2Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {fromDateFilter, statusFilter, toDateFilter});

        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(siteCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel14))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(customerCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel6))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(itemCodeFilter, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                        .addGap(4, 4, 4)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                            .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel18))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel15))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel16)
                                .addGap(26, 26, 26)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(filterButton)
                                    .addComponent(printListButton)))
                            .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
        );
        // Each of these links makes the label as tall as the field beside it, so text and field
        // rows keep the same height.
        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {customerCodeFilter, jLabel6});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {jLabel16, toDateFilter});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Sorting is enabled, so the order of view rows can differ from the order of
        // withdrawalsummaryList.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // The columns in model order are 0 System #, 1 Customer, 2 INV #, 3 Date (the delivery
        // date), 4 Amount, 5 Status and 6 Check Box. The indices used below, in the header click
        // handler and in check all depend on this order.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${documentNo}"));
        columnBinding.setColumnName("INV #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${deliveryDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${totalAmount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Check Box is the only summary column not marked read-only, so single rows can be ticked;
        // check() writes the same column through setValueAt, and the binding passes each value on
        // to that row's returnedCopy.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${returnedCopy}"));
        columnBinding.setColumnName("Check Box");
        columnBinding.setColumnClass(Boolean.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The column tuning is skipped when the binding made no columns; the indices 2 to 6 follow
        // the binding order above.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(50);
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(30);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setPreferredWidth(30);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            summaryTable.getColumnModel().getColumn(5).setPreferredWidth(30);
            summaryTable.getColumnModel().getColumn(5).setCellRenderer(statusRenderer);
            // A maximum width of 5 keeps the check column a narrow strip beside the status.
            summaryTable.getColumnModel().getColumn(6).setMaxWidth(5);
        }

        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        // The filter panel sits above the summary table, and the table takes all remaining height.
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(leftPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 521, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jSplitPane1.setLeftComponent(leftPanel);

        rightPanel.setName("rightPanel"); // NOI18N

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel2.setText("Customer:");
        jLabel2.setName("jLabel2"); // NOI18N

        saveButton.setMnemonic('D');
        saveButton.setText("Draft");
        saveButton.setName("saveButton"); // NOI18N

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel5.setText("Approved Date:");
        jLabel5.setInheritsPopupMenu(false);
        jLabel5.setName("jLabel5"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Each header field from here on is bound to one property of summaryTable's selected
        // element: selecting a row fills the field, and with READ_WRITE an edit is written back
        // into that entity. A null or unreadable source clears the field.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        withdrawalNoField.setEnabled(false);
        withdrawalNoField.setName("withdrawalNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.withdrawalNo}"), withdrawalNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "withdrawalNoFieldText");
        // Text fields turn a null source into "", so a header that has no withdrawalNo yet shows
        // an empty box instead of the text "null".
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // The approval date uses dateTimeFormat, so it shows the time of posting, unlike the
        // date-only fields.
        approvedDateField.setDateFormatString(dateTimeFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N

        withdrawalNoLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel.setText("System No.:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // Sorting is enabled, so code that reads a selected detail row converts it with
        // convertRowIndexToModel before indexing withdrawalList. Header reordering is turned off,
        // so the column indices used below keep their meaning.
        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.getTableHeader().setReorderingAllowed(false);

        // The detail columns in model order are 0 #, 1 Item Name, 2 Deliver Qty, 3 Unit, 4 Price,
        // 5 Discount (bound as text), 6 Net, 7 Amount and 8 DR #, and every one is read-only.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "receivingTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Item Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${releasedQuantity}"));
        columnBinding.setColumnName("Deliver Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.useUnit}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(entity.Unitofmeasure.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${discount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${net}"));
        columnBinding.setColumnName("Net");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${drNo}"));
        columnBinding.setColumnName("DR #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        withdrawalTable.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                withdrawalTablePropertyChange(evt);
            }
        });
        jScrollPane2.setViewportView(withdrawalTable);
        // amountRenderer formats Price, Net and Amount, and the widths give most of the space to
        // the item name.
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(0).setPreferredWidth(20);
            withdrawalTable.getColumnModel().getColumn(0).setCellEditor(new IntegerEditor("#"));
            withdrawalTable.getColumnModel().getColumn(1).setPreferredWidth(300);
            withdrawalTable.getColumnModel().getColumn(2).setPreferredWidth(80);
            withdrawalTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0"));
            withdrawalTable.getColumnModel().getColumn(3).setPreferredWidth(50);
            withdrawalTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(6).setCellEditor(new DoubleEditor("#,###.##"));
            withdrawalTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(7).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
        }

        deleteDetailButton.setMnemonic('R');
        deleteDetailButton.setText("Remove DR");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel4.setText("Approved By:");
        jLabel4.setInheritsPopupMenu(false);
        jLabel4.setName("jLabel4"); // NOI18N

        approveButton.setMnemonic('o');
        approveButton.setText("Post");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel11.setText("Date:");
        jLabel11.setInheritsPopupMenu(false);
        jLabel11.setName("jLabel11"); // NOI18N

        customerCodeField.setEnabled(false);
        // For users whose group has a customer level, that level is appended to the lookup's
        // filter as a query condition, so only customers of that level can be picked; a null level
        // leaves the filter null.
        customerCodeField.setFilter(LoginInfo.getUser().getGroupCode().getCustomerLevel() == null ? null:" AND customer.customerLevel = " + LoginInfo.getUser().getGroupCode().getCustomerLevel());
        customerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        printButton.setMnemonic('T');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        // The delivery date starts disabled; updateButtonState enables it only outside the NORMAL
        // state and only for users with the "Edit Date" right.
        deliveryDateField.setDateFormatString(dateFormat);
        deliveryDateField.setEnabled(false);
        deliveryDateField.setName("deliveryDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.deliveryDate}"), deliveryDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "deliveryDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        // With the pattern "#,##0.00", a total of 1234.5 is shown as 1,234.50.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N

        // READ only: the total flows from the entity to the field and is never written back. After
        // a line is removed, the totalAmount property change fired in
        // deleteDetailButtonActionPerformed lets this binding show the new total.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalAmount}"), amountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "amountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel7.setText("Terms:");
        jLabel7.setName("jLabel7"); // NOI18N

        termCodeField.setEnabled(false);
        termCodeField.setLookupType(lookup.BaseLookup.LookupType.Terms);
        termCodeField.setName("termCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.termCode}"), termCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "termCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        documentNoField.setEnabled(false);
        documentNoField.setName("documentNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentNo}"), documentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "documentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel1.setText("INV #:");
        jLabel1.setInheritsPopupMenu(false);
        jLabel1.setName("jLabel1"); // NOI18N

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel3.setText("Site:");
        jLabel3.setInheritsPopupMenu(false);
        jLabel3.setName("jLabel3"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        jLabel22.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel22.setText("Amount:");
        jLabel22.setInheritsPopupMenu(false);
        jLabel22.setName("jLabel22"); // NOI18N

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel20.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel20.setText("Remarks:");
        jLabel20.setInheritsPopupMenu(false);
        jLabel20.setName("jLabel20"); // NOI18N

        addOrderButton.setMnemonic('A');
        addOrderButton.setText("Add DR");
        addOrderButton.setName("addOrderButton"); // NOI18N
        addOrderButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addOrderButtonActionPerformed(evt);
            }
        });

        salesmanCodeField.setEnabled(false);
        salesmanCodeField.setLookupType(lookup.BaseLookup.LookupType.Salesman);
        salesmanCodeField.setName("salesmanCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.salesManCode}"), salesmanCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "salesmanCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel8.setText("Salesman:");
        jLabel8.setName("jLabel8"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        customerAddressField.setEnabled(false);
        customerAddressField.setName("customerAddressField"); // NOI18N

        // Bound to the header's own address property, not to a property of the customer, so the
        // address saved with the invoice is shown.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.address}"), customerAddressField, org.jdesktop.beansbinding.BeanProperty.create("text"), "tinFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel12.setText("Address:");
        jLabel12.setName("jLabel12"); // NOI18N

        poNoField.setEnabled(false);
        poNoField.setName("poNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.poNo}"), poNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "poNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel21.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel21.setText("P.O No.:");
        jLabel21.setInheritsPopupMenu(false);
        jLabel21.setName("jLabel21"); // NOI18N

        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        // Uses the same number pattern as the amount; DoubleConverter converts between the
        // entity's discount and the field's value.
        customerDiscountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        customerDiscountField.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        customerDiscountField.setEnabled(false);
        customerDiscountField.setName("customerDiscountField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerDiscount}"), customerDiscountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "customerDiscountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new converter.DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel25.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel25.setText("Discount:");
        jLabel25.setInheritsPopupMenu(false);
        jLabel25.setName("jLabel25"); // NOI18N

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel9.setText("Invoice Type:");
        jLabel9.setName("jLabel9"); // NOI18N

        jLabel26.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel26.setText("Delivery Date:");
        jLabel26.setInheritsPopupMenu(false);
        jLabel26.setName("jLabel26"); // NOI18N

        documentDateField.setDateFormatString(dateFormat);
        documentDateField.setEnabled(false);
        documentDateField.setName("documentDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentDate}"), documentDateField, org.jdesktop.beansbinding.BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        deletedByField.setEnabled(false);
        deletedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        deletedByField.setName("deletedByField"); // NOI18N

        // Shows who deleted the header; performDelete sets this user when it cancels a record.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.deletedBy}"), deletedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        jLabel29.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel29.setText("Deleted By:");
        jLabel29.setInheritsPopupMenu(false);
        jLabel29.setName("jLabel29"); // NOI18N

        // The combo holds the stored codes "CA", "CI" and "OT". The renderer below only changes
        // the label shown, so selectedItem, and with it the bound invoiceType, stays the raw code.
        invoiceTypeCombo.setModel(new DefaultComboBoxModel<String>(new String[] { "CA", "CI", "OT" }));
        invoiceTypeCombo.setName("invoiceTypeCombo"); // NOI18N
        invoiceTypeCombo.setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList jlist, Object o, int i, boolean bln, boolean bln1) {
                // The super call sets colours and selection state for the row; the text is
                // replaced afterwards, and a null item keeps the default text.
                super.getListCellRendererComponent(jlist, o, i, bln, bln1);
                if (o != null) {
                    setText(new converter.InvoiceTypeConverter().convertForward(o).toString());
                }
                return this;
            }
        });

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.invoiceType}"), invoiceTypeCombo, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        // The right panel has header labels and fields in two label/field columns, then the action
        // buttons, the detail table, and the Add DR and Remove DR buttons at the bottom right.
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING)
                    .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(rightPanelLayout.createSequentialGroup()
                                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(withdrawalNoLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addComponent(jLabel12, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel21, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel20, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(poNoField)
                                    .addComponent(withdrawalNoField)
                                    .addComponent(customerAddressField)
                                    .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 458, Short.MAX_VALUE)
                                    .addComponent(remarksField)))
                            .addGroup(rightPanelLayout.createSequentialGroup()
                                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel8)
                                    .addComponent(jLabel7)
                                    .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel9, GroupLayout.Alignment.TRAILING))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(salesmanCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(termCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(invoiceTypeCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jLabel22, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel25, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel26, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(jLabel29))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(siteCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE)
                            .addComponent(approvedDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(approvedByField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(deliveryDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(amountField, GroupLayout.Alignment.TRAILING)
                            .addComponent(documentNoField, GroupLayout.Alignment.TRAILING)
                            .addComponent(customerDiscountField, GroupLayout.Alignment.TRAILING)
                            .addComponent(documentDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(deletedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(showListButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(approveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addOrderButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton)))
                .addContainerGap())
        );
        // All header labels share one width, so the fields after them start at the same x
        // position.
        rightPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {jLabel1, jLabel11, jLabel12, jLabel13, jLabel2, jLabel20, jLabel21, jLabel22, jLabel3, jLabel4, jLabel5, jLabel7, jLabel8, withdrawalNoLabel});

        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(withdrawalNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(withdrawalNoLabel, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(deliveryDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(customerAddressField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel12)
                                .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))))
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel26, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(documentDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(rightPanelLayout.createSequentialGroup()
                                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(rightPanelLayout.createSequentialGroup()
                                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(termCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(approvedDateField, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                            .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jLabel22, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(poNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jLabel21, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jLabel25, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(customerDiscountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel20, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel29))
                                            .addComponent(deletedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(addButton)
                                            .addComponent(saveButton)
                                            .addComponent(cancelButton)
                                            .addComponent(editButton)
                                            .addComponent(approveButton)
                                            .addComponent(printButton)
                                            .addComponent(deleteButton)
                                            .addComponent(showListButton))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(deleteDetailButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(addOrderButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addContainerGap())
                                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                            .addComponent(salesmanCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(invoiceTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())))
        );
        // These links match each field's height to its label's so the rows line up.
        rightPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {withdrawalNoField, withdrawalNoLabel});

        rightPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {approvedDateField, jLabel4});

        rightPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {jLabel7, termCodeField});

        rightPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {jLabel8, salesmanCodeField});

        jSplitPane1.setRightComponent(rightPanel);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The split pane fills the whole content pane in both directions.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1)
        );

        // Activates every binding collected above; from here on, the selection in summaryTable
        // drives all header fields.
        bindingGroup.bind();

        pack();
    }

    /**
     * Passes the summary table's current model to the "DeliveryList" report, so the printout holds
     * the rows loaded by the last filter. A JRException is shown in a message dialog instead of
     * being thrown.
     */
    private void printListButtonActionPerformed(ActionEvent evt) {
        try {
            ReportLoader.loadReport("DeliveryList", summaryTable.getModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(SalesInvoice.this, ex.getMessage());
        }
    }
    /**
     * Each call flips the list's visibility: when shown, the divider returns to 450 and the button
     * reads "Hide List"; when hidden, the divider goes to 0 and the button reads "Show List".
     */
    private void showListButtonActionPerformed(ActionEvent evt) {

        leftPanel.setVisible(!leftPanel.isVisible());
        jSplitPane1.setDividerLocation(leftPanel.isVisible() ? 450 : 0);
        showListButton.setText(leftPanel.isVisible() ? "Hide List" : "Show List");
    }
    /**
     * Lets the user pick DR records for the header's customer and turns their withdrawals into new
     * invoice lines, each linked to its source withdrawals.
     */
    private void addOrderButtonActionPerformed(ActionEvent evt) {
        entity.Withdrawalsummary withdrawalsummary = (entity.Withdrawalsummary) fetchEntityFromList();
        // Site and customer have to be set first, because the dialog below is opened for the
        // header's customer.
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            String filter = "";
            String so = null;
            // Every InvoiceDetail of an existing line points to a source withdrawal; that source's
            // header number gets a "!=" condition, so a record already on this invoice is not
            // offered again. Lines linked to two different records add two conditions.
            for (entity.Withdrawal withdrawal : withdrawalList) {
                for (entity.InvoiceDetail id : withdrawal.getInvoiceDetailList()) {
                    filter += " AND withdrawalsummary.withdrawalNo !='" + id.getWithdrawalID().getWithdrawalNo().getWithdrawalNo() + "' ";
                    // so keeps the sales order number of the first linked source found; later
                    // sources do not change it.
                    if (so == null) {
                        so = id.getWithdrawalID().getSalesOrderID().getSalesOrderNo().getSalesOrderNo();
                    }
                }
            }
            // Only records with type code 'DRT' are offered, and withdrawals already referenced by
            // any invoicedetail row are left out, so one source cannot be added to two invoices.
            filter += "  AND withdrawalsummary.TypeCode = 'DRT' ";
            filter += "  AND withdrawal.withdrawalid NOT IN (select withdrawalid from invoicedetail)  ";
            // When the invoice already has linked lines, only withdrawals of that same sales order
            // are offered.
            if (so != null) {
                filter += "  AND withdrawal.withdrawalid IN (select withdrawalid from withdrawal JOIN salesorder ON salesorder.salesorderid = withdrawal.salesorderid where salesorder.salesorderno = '" + so + "') ";
            }
            lookup.WithdrawalsummaryDialog withdrawalsummaryDialog = new lookup.WithdrawalsummaryDialog(null, withdrawalsummary.getCustomerCode().getCustomerCode(), filter, entityManager);
            // The location is first set so the dialog sits just above the button, right-aligned
            // with it, but setBounds then sets both the size and the position to the screen's
            // maximum window bounds.
            java.awt.Point p = addOrderButton.getLocationOnScreen();
            p.move(p.x - withdrawalsummaryDialog.getWidth() + addOrderButton.getWidth(), p.y - withdrawalsummaryDialog.getHeight() - 5);
            withdrawalsummaryDialog.setLocation(p);
            withdrawalsummaryDialog.setBounds(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            // Data is loaded before the dialog is shown, and the chosen keys are read from
            // getPrimaryKeyList once setVisible returns.
            withdrawalsummaryDialog.loadData();
            withdrawalsummaryDialog.setVisible(true);

            // If nothing was chosen, no line is added and no resequencing is done.
            if (!withdrawalsummaryDialog.getPrimaryKeyList().isEmpty()) {
                // Groups the source withdrawals of the chosen records by item and net price. For
                // example, two records that each deliver 5 units of one item at the same net give
                // one row with releasedQuantity 10 and a withdrawalID value listing both source
                // ids separated by a comma. group_concat and the quoted aliases are MySQL syntax.
                StringBuilder sb = new StringBuilder();
                sb.append(" select withdrawalsummary.withdrawalNo ");
                sb.append(" ,withdrawal.itemCode ");
                sb.append(" ,withdrawal.price ");
                sb.append(" ,withdrawal.net 'net' ");
                sb.append(" ,sum(withdrawal.releasedQuantity) 'releasedQuantity' ");
                sb.append(" ,withdrawal.discount 'discount' ");
                sb.append(" ,sum(withdrawal.amount) 'amount' ");
                sb.append(" ,group_concat(withdrawal.WithdrawalID) 'withdrawalID' ");
                sb.append(" from withdrawal ");
                sb.append(" JOIN withdrawalsummary ON withdrawalsummary.withdrawalNo  = withdrawal.withdrawalNo ");
                sb.append(" where withdrawal.withdrawalNo IN (");
                // Writes one placeholder per chosen key, with commas between them, so three keys
                // give three placeholders, filled in order by the setString loop below.
                for (int k = 0; k < withdrawalsummaryDialog.getPrimaryKeyList().size(); k++) {
                    sb.append(" ? ");
                    if ((withdrawalsummaryDialog.getPrimaryKeyList().size() - 1) != k) {
                        sb.append(", ");
                    }
                }
                sb.append(" ) ");
                sb.append(" GROUP BY withdrawal.itemCode,withdrawal.net ");
                // The native query runs on the JDBC Connection obtained from the entity manager
                // through unwrap.
                java.sql.Connection conn = (java.sql.Connection) entityManager.unwrap(java.sql.Connection.class);
                java.sql.PreparedStatement stmt = null;
                // added records every line created in this call, so the catch block can undo
                // exactly those lines.
                java.util.List<entity.Withdrawal> added = new java.util.ArrayList<entity.Withdrawal>();
                try {
                    stmt = conn.prepareStatement(sb.toString(), java.sql.ResultSet.TYPE_SCROLL_SENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
                    for (int k = 0; k < withdrawalsummaryDialog.getPrimaryKeyList().size(); k++) {
                        stmt.setString(k + 1, withdrawalsummaryDialog.getPrimaryKeyList().get(k).toString());
                    }
                    java.sql.ResultSet rs = stmt.executeQuery();
                    while (rs.next()) {
                        // Each result row becomes a new line attached on both sides, through
                        // withdrawal.withdrawalNo and the header's withdrawal list, so the two
                        // directions of the relation agree.
                        entity.Withdrawal withdrawal = new entity.Withdrawal();
                        withdrawal.setWithdrawalNo(withdrawalsummary);
                        withdrawalsummary.getWithdrawalList().add(withdrawal);
                        added.add(withdrawal);
                        // The item is loaded by its code; price, discount and net come from the
                        // grouped row, and the quantity is the summed releasedQuantity.
                        withdrawal.setItemCode(entityManager.find(entity.Item.class, rs.getString("itemCode")));
                        withdrawal.setPrice(rs.getDouble("price"));
                        withdrawal.setDiscount(rs.getString("discount"));
                        withdrawal.setNet(rs.getDouble("net"));
                        withdrawal.setReleasedQuantity(rs.getDouble("releasedQuantity"));
                        // This sequence number is only provisional; doResequence renumbers all
                        // lines after the loop.
                        withdrawal.setSeq(withdrawalList.size() + 1);
                        // Link each source withdrawal grouped into this line
                        String[] refIDs = rs.getString("withdrawalID").split(",");
                        // Each id in the comma list is parsed as a Long, loaded, and linked to the
                        // new line through a persisted InvoiceDetail. A row listing ids 12 and 15
                        // gets two links; a value that cannot be parsed throws and is handled by
                        // the catch block below.
                        for (String refID : refIDs) {
                            entity.Withdrawal refWithdrawal = entityManager.find(entity.Withdrawal.class, java.lang.Long.valueOf(refID));
                            entity.InvoiceDetail id = new entity.InvoiceDetail(withdrawal, refWithdrawal);
                            withdrawal.getInvoiceDetailList().add(id);
                            entityManager.persist(id);
                        }
                        // Adding the line to withdrawalList shows it in the detail table; the new
                        // last row is selected and the cursor is put on Deliver Qty (column 2).
                        withdrawalList.add(withdrawal);
                        selectRow(withdrawalTable, withdrawalList.size() - 1);
                        withdrawalTable.requestFocusInWindow();
                        withdrawalTable.setColumnSelectionInterval(2, 2);
                    }
                } catch (Exception ex) {
                    // On any failure, every line added by this call is undone: its persisted
                    // InvoiceDetail records are removed and the line leaves both withdrawalList
                    // and the header's list, and then the message is shown.
                    System.out.println(ex.getMessage());
                    for (entity.Withdrawal withdrawal : added) {
                        for (entity.InvoiceDetail id : withdrawal.getInvoiceDetailList()) {
                            entityManager.remove(id);
                        }
                        withdrawalList.remove(withdrawal);
                        withdrawalsummary.getWithdrawalList().remove(withdrawal);
                    }
                    JOptionPane.showMessageDialog(this, ex.getMessage());
                } finally {
                    // Closing the statement also closes the ResultSet it produced, as JDBC
                    // requires; a failure while closing is only printed.
                    if (stmt != null) {
                        try {
                            stmt.close();
                        } catch (java.sql.SQLException ex) {
                            System.out.println(ex.getMessage());
                        }
                    }
                }
                // Runs after both success and failure, so the numbers stay 1..n over whatever
                // lines remain.
                doResequence();
            }
        }
    }
    private void printButtonActionPerformed(ActionEvent evt) {
        // Sends the selected header's number, the entity manager and the header itself to the slip
        // report.
        entity.Withdrawalsummary withdrawalsummary = (entity.Withdrawalsummary) fetchEntityFromList();
        ReportLoader.showWarehouseSlip1(withdrawalsummary.getWithdrawalNo(), entityManager,withdrawalsummary);
    }


    private void approveButtonActionPerformed(ActionEvent evt) {
        entity.Withdrawalsummary w = (entity.Withdrawalsummary) fetchEntityFromList();
        String lineNo = "";

        // An already active transaction is reused, otherwise one is started; each of the four
        // branches below ends with either commit or rollback.
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
        }
            // A header without a type code cannot be posted.
            if (w.getTypeCode() == null) {
                JOptionPane.showMessageDialog(SalesInvoice.this, w.msgValueRequired("Type"));
                entityManager.getTransaction().rollback();
            } else if (w.getStatus() == 'A') {
                JOptionPane.showMessageDialog(SalesInvoice.this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            } else if (w.getCredit() > 0 || LoginInfo.getUser().getGroupCode().getGroupCode().equals("ADMIN")) {
                // The sent flag is cleared, the status set to 'A', and the approver set to the
                // current user merged into this entity manager, so a managed reference is stored,
                // together with the current time.
                w.setSent(false);
                w.setStatus('A');
                w.setApprovedBy((entity.User) entityManager.merge(LoginInfo.getUser()));
                w.setApprovedDate(new java.util.Date());
        // For each line tied to a sales order, the original quantity is set to the released
        // quantity and the order's received quantity is computed again before the commit.
        for (entity.Withdrawal withdrawal : withdrawalList) {
            if (withdrawal.getSalesOrderID() != null) {
                withdrawal.setOriginalQuantity(withdrawal.getReleasedQuantity());
                withdrawal.getSalesOrderID().recomputeReceivedQuantity();
            }
        }
        // The commission is computed again so that it is written by the same commit as the status
        // change.
        w.recomputeCommissionAmount();
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(SalesInvoice.this, w.getWithdrawalNo() + " has been approved.");

        } else {
                // Any other case is treated as over the credit limit, and nothing is saved.
                JOptionPane.showMessageDialog(SalesInvoice.this, "This customer is over the credit limit.");
                entityManager.getTransaction().rollback();
            }
        // Runs on every branch: it reloads the lines and works out the buttons again, so Post is
        // disabled after a successful posting.
        rowSelectionChanged();
    }
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // Selected rows are converted to model indices and collected before any removal, because
        // removing from withdrawalList shifts the indices of later rows.
        java.util.List<entity.Withdrawal> list = new java.util.ArrayList<entity.Withdrawal>();
        for (int i = 0; i < withdrawalTable.getSelectedRows().length; i++) {
            list.add(withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRows()[i])));
        }

        for (int i = 0; i < list.size(); i++) {
            // getRowCount follows the list as lines are removed, so when all three lines are
            // selected, the first two are removed and the third is refused with this message.
            if (withdrawalTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                entity.Withdrawal withdrawal = list.get(i);
                // A line with a paid amount above 0 is kept.
                if (withdrawal.getPaidAmount() > 0) {
                    JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of payments.");
                } else {
                    // The line is first detached from its sales order, and the order's received
                    // quantity is computed again without it.
                    if (withdrawal.getSalesOrderID() != null) {
                        withdrawal.getSalesOrderID().getWithdrawalList().remove(withdrawal);
                        withdrawal.getSalesOrderID().recomputeReceivedQuantity();
                        withdrawal.setSalesOrderID(null);
                    }
                    // Each InvoiceDetail link has its back reference cleared and is removed; once
                    // written, its source withdrawal no longer matches the invoicedetail exclusion
                    // in addOrderButtonActionPerformed and can be offered again.
                    for (entity.InvoiceDetail id : withdrawal.getInvoiceDetailList()) {
                        id.setWithdrawalID(null);
                        entityManager.remove(id);
                    }
                    withdrawalList.remove(withdrawal);
                    entityManager.remove(withdrawal);
                    entity.Withdrawalsummary withdrawalsummary = (entity.Withdrawalsummary) fetchEntityFromList();
                    // The old total is read before the line leaves the header's list, so the event
                    // carries both values: removing a 250 line from a 1,000 invoice fires 1,000
                    // then 750, which refreshes the bound Amount field.
                    double oldTotalAmount = withdrawalsummary.getTotalAmount();
                    withdrawalsummary.getWithdrawalList().remove(withdrawal);
                    withdrawalsummary.firePropertyChange("totalAmount", oldTotalAmount, withdrawalsummary.getTotalAmount());
                    // The last remaining row is selected and the cursor is put on the Unit column
                    // (3).
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(3, 3);
                }
            }
            // Runs after every selected row, including refused ones, so the numbering stays 1..n.
            doResequence();
        }
    }

    private void withdrawalTablePropertyChange(PropertyChangeEvent evt) {
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        // Clears tempVar, the only state of its own this class drops on cancel.
        tempVar.clear();
    }
    @Override
    protected boolean canDelete() {
        // Always allows deletion; the checks run in performDelete itself.
        return true;
    }

    @Override
    protected boolean canSave() {

        entity.Withdrawalsummary withdrawalsummary = (entity.Withdrawalsummary) fetchEntityFromList();
        // Looks for another header that is not cancelled ('C') and has the same invoice number.
        // The '' <> :invoice condition skips the check for an empty number; for a new header
        // withdrawalNo is null, so any match counts, while a saved header does not match its own
        // row.
        javax.persistence.Query query = entityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE w.documentNo = :invoice AND w.documentNo IS NOT NULL AND ( :withdrawalNo IS NULL OR w.withdrawalNo <> :withdrawalNo) AND '' <> :invoice AND w.status <> 'C' ");
        query.setParameter("invoice", withdrawalsummary.getDocumentNo());
        query.setParameter("withdrawalNo", withdrawalsummary.getWithdrawalNo());
        java.util.List<entity.Withdrawalsummary> list = query.getResultList();
        if (list.size() > 0) {
            JOptionPane.showMessageDialog(SalesInvoice.this, "Invoice # already exist.");
            return false;
        }
        
        // Each line must have a quantity above 0; the first line at 0 or below stops the save.
        for (entity.Withdrawal withdrawal : withdrawalList) {
            if (withdrawal.getReleasedQuantity() <= 0 ) {
                JOptionPane.showMessageDialog(SalesInvoice.this, "Order Quantity can not be zero.");
                return false;
            }
        }
        return true;
    }


    @Override
    protected void rowSelectionChanged() {
        // A fresh TableRowSorter drops any sort keys, so the view order matches the reloaded
        // withdrawalList; nothing is replaced when the table has no sorter.
        if (withdrawalTable.getRowSorter() != null) {
            withdrawalTable.setRowSorter(new TableRowSorter<>(withdrawalTable.getModel()));
        }
        entity.Withdrawalsummary withdrawalsummary = (entity.Withdrawalsummary) fetchEntityFromList();
        // The same observable list is cleared and refilled so the detail binding sees the change;
        // with no header selected, the detail table stays empty.
        withdrawalList.clear();
        if (withdrawalsummary != null) {
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
            // Sorts with Withdrawal's natural ordering.
            Collections.sort(withdrawalList);
        }
        // Lines that belong to a memo are not shown
        for (int i = 0; i<withdrawalList.size();i++){
            if(withdrawalList.get(i).getMemoNo() != null){
                withdrawalList.remove(i);
                // Stepping back after a removal checks the element that moved into slot i: with
                // [a, m, b] and m a memo line, m is removed at 1, i falls back to 0 and the loop
                // moves on to 1, which is now b.
                i--;
            }
        }
        // The buttons are set before super.rowSelectionChanged runs.
        updateButtonState();
        super.rowSelectionChanged();
    }

    private void updateButtonState() {


        entity.Withdrawalsummary w = (entity.Withdrawalsummary) fetchEntityFromList();
        // Every action button is disabled first, so each rule below only has to enable.
        approveButton.setEnabled(false);

        printButton.setEnabled(false);
        deleteButton.setEnabled(false);
        editButton.setEnabled(false);
        // Delete is available in the NORMAL state to users with the Delete right, and the delivery
        // date is editable only outside NORMAL for users with the "Edit Date" right.
        boolean isNormal = (formState == form.BaseForm.FormState.NORMAL);
        deleteButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Delete"));
        deliveryDateField.setEnabled(!isNormal && LoginInfo.hasRights(baseTitle + " - Edit Date"));
        if (w != null) {
            // A header that has a primary key is merged and the managed instance is reloaded from
            // the database; refresh replaces that instance's in-memory state with the stored
            // values.
            if (w.getPrimarykey() != null) {
                entityManager.refresh(entityManager.merge(w));
            }
            // Post, Print, Edit and Delete are changed by the status only in the NORMAL state.
            if (formState == form.BaseForm.FormState.NORMAL) {


                // Only a draft ('N') can be posted, and only with the Post right.
                if (w.getStatus() == 'N'
                        && LoginInfo.hasRights(baseTitle + " - Post")) {
                    approveButton.setEnabled(true);
                }
                // Drafts and posted headers can be printed with the Print right; once printCount
                // is above 0, the Reprint right is needed too, so with a printCount of 2 and no
                // Reprint right the button stays disabled.
                if ((w.getStatus() == 'A' || w.getStatus() == 'N')
                        && LoginInfo.hasRights(baseTitle + " - Print")) {
                    printButton.setEnabled(w.getPrintCount() == 0 || (w.getPrintCount() > 0 && LoginInfo.hasRights(baseTitle + " - Reprint")));
                }
                // Any header not cancelled ('C') can be deleted with the Delete right.
                if (w.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete")) {
                    deleteButton.setEnabled(true);
                }
                // Drafts need the Edit right and posted headers the "Edit Posted" right.
                if ((w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit"))
                        || (w.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Posted"))) {
                    editButton.setEnabled(true);
                }
                // Headers with status 'C' or 'X' can be neither edited nor deleted, whatever
                // rights the user has.
                if (w.getStatus() == 'C' || w.getStatus() == 'X') {
                    editButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                }
            }
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base class creates the new header; this form sets its type to the "SI" transaction
        // type and its delivery date to today.
        entity.Withdrawalsummary withdrawalsummary = (entity.Withdrawalsummary) super.performAdd(evt);
        withdrawalsummary.setTypeCode(entityManager.find(entity.Transactiontype.class, "SI"));
        withdrawalsummary.setDeliveryDate(new java.util.Date());
        // Document date is the next day, or the Monday after when today is Saturday
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(new java.util.Date());
        // Friday gives Saturday, Saturday gives Monday, and Sunday gives Monday.
        if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY){
         cal.add(Calendar.DATE, 2);
             withdrawalsummary.setDocumentDate(cal.getTime());
         }else {
           cal.add(Calendar.DATE, 1);
           withdrawalsummary.setDocumentDate(cal.getTime());
            }
        return withdrawalsummary;
    }

   @Override
    protected void performEdit(ActionEvent evt) {
        // The selected detail row is remembered before super.performEdit and selected again
        // afterwards.
        int row = withdrawalTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(withdrawalTable, row);
        entity.Withdrawalsummary withdrawalsummary = (entity.Withdrawalsummary) fetchEntityFromList();
        // Editing clears the sent flag; editing a posted header also stamps the approval date and
        // approver again with the current time and user.
        withdrawalsummary.setSent(false);
        if(withdrawalsummary.getStatus() == 'A'){
         withdrawalsummary.setApprovedDate(new java.util.Date());
         withdrawalsummary.setApprovedBy((entity.User) entityManager.merge(LoginInfo.getUser()));
        }
    }

    @Override
    protected void customSave() {
        entity.Withdrawalsummary withdrawalsummary = (entity.Withdrawalsummary) fetchEntityFromList();
        if (formState == form.BaseForm.FormState.ADD) {
            // A number is generated only when adding, from the type's series code and the delivery
            // date.
            withdrawalsummary.setWithdrawalNo(generateTransactionSeries(withdrawalsummary.getTypeCode().getSeriesCode(), withdrawalsummary.getDeliveryDate()));
            for (entity.Withdrawal withdrawal : withdrawalList) {
                // When adding, lines without a site get the header's site, and the header's SONo
                // is copied from each such line, so the last one wins.
                if (withdrawal.getSiteCodeDetail() == null) {
                    withdrawal.setSiteCodeDetail(withdrawalsummary.getSiteCode());
                   withdrawalsummary.setSONo(withdrawal.getSoNo());
                }
            }
        } else
            if (formState == form.BaseForm.FormState.EDIT) {
                // When editing, every line is set to the header's site, overriding any site it
                // had.
                for (entity.Withdrawal withdrawal : withdrawalList) {
                    withdrawal.setSiteCodeDetail(withdrawalsummary.getSiteCode());
                }
            }
        // The container gets the merged, managed copy of the customer.
        entityContainer.setCustomer((entity.Customer) entityManager.merge(withdrawalsummary.getCustomerCode()));
    }

    @Override
    protected final void performFilter(ActionEvent evt) {
        // The same observable list is cleared and refilled so summaryTable updates in place.
        withdrawalsummaryList.clear();
        // The Customer column is shown again in case a previous filter hid it.
        showColumn(summaryTable, "Customer");
        java.util.HashMap param = new java.util.HashMap();
        StringBuilder query = new StringBuilder();
        // The query runs over lines so the item filter can test each line's item; DISTINCT keeps a
        // header once even when several of its lines match.
        query.append(" SELECT DISTINCT withdrawalsummary ");
        query.append("   FROM Withdrawal withdrawal ");
        query.append(" JOIN withdrawal.withdrawalNo withdrawalsummary ");
        query.append("  WHERE withdrawalsummary.typeCode.typeCode = 'SI' ");
        if (customerCodeFilter.getEntity() != null) {
            query.append("AND withdrawalsummary.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }
        if (siteCodeFilter.getEntity() != null) {
            query.append("AND withdrawalsummary.siteCode = :site ");
            param.put("site", siteCodeFilter.getEntity());
        }
        if (itemCodeFilter.getEntity() != null) {
            query.append("AND withdrawal.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }
        // The search text gets a % on both sides and is matched against both numbers, so "123"
        // finds "A1234".
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (withdrawalsummary.withdrawalNo LIKE :filter OR withdrawalSummary.documentNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        // Both date bounds are inclusive.
        if (fromDateFilter.getDate() != null) {
            query.append("AND withdrawalsummary.deliveryDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND withdrawalsummary.deliveryDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
         // "Draft" maps to 'N', "Posted" to 'A', and any other choice except "All" to 'C'.
         if (!statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND withdrawalsummary.status = :status ");
            if (statusFilter.getSelectedItem().toString().equals("Draft")) {
                param.put("status", 'N');
            } else if (statusFilter.getSelectedItem().toString().equals("Posted")) {
                param.put("status", 'A');
            } else {
                param.put("status", 'C');
            }
        }
        query.append(" ORDER BY  withdrawalsummary.withdrawalNo ");
        withdrawalsummaryQuery = entityManager.createQuery(query.toString());
        // Each parameter collected above is bound by its name.
        java.util.Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            withdrawalsummaryQuery.setParameter(key, param.get(key));
        }
        withdrawalsummaryList.addAll(withdrawalsummaryQuery.getResultList());
        // With a customer filter every row shows the same customer, so the Customer column is
        // hidden.
        if (customerCodeFilter.getEntity() != null) {
            hideColumn(summaryTable, "Customer");
        }
        updateButtonState();
    }

    @Override
    protected void setFormState(form.BaseForm.FormState formState) {
        // The buttons are worked out again after every state change.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected void performDelete(ActionEvent evt) {
        // attachSelected runs before the check for a selected row.
        attachSelected();
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(SalesInvoice.this, "No record selected to delete.");
            return;
        }
        // The branches below commit or roll back the entity manager's transaction, so they rely on
        // one being active once this performEdit overload returns true.
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            entity.Withdrawalsummary withdrawalsummary = (entity.Withdrawalsummary) fetchEntityFromList();

            // All lines of the header are reloaded, memo lines included, so each one is detached
            // below.
            withdrawalList.clear();
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
            // A header with a counter number is not deleted, and the transaction is rolled back.
            if(withdrawalsummary.getCounterNo() != null){
                JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of counter #: " + withdrawalsummary.getCounterNo());
                entityManager.getTransaction().rollback();
                return;
            }else if (JOptionPane.showConfirmDialog(SalesInvoice.this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // Deletion is a soft delete: the header gets status 'C', its lines stay, their
                // sales order links are cut and their InvoiceDetail records removed so the sources
                // can be invoiced again, and the current user is recorded as the one who deleted
                // it.
                withdrawalsummary.update();
                withdrawalsummary.setStatus('C');
                for (entity.Withdrawal withdrawal : withdrawalList) {
                     if(withdrawal.getSalesOrderID() != null){
                        withdrawal.getSalesOrderID().getWithdrawalList().remove(withdrawal);
                        withdrawal.getSalesOrderID().recomputeReceivedQuantity();
                        withdrawal.setSalesOrderID(null);
                    }
                    for (entity.InvoiceDetail id : withdrawal.getInvoiceDetailList()) {
                        id.setWithdrawalID(null);
                        entityManager.remove(id);
                    }
                    withdrawal.getInvoiceDetailList().clear();
                }
                withdrawalsummary.setDeletedBy((entity.User) entityManager.merge(LoginInfo.getUser()));
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(SalesInvoice.this, "Record deleted.");
            } else {
                // Answering No rolls back the transaction, so nothing is changed.
                entityManager.getTransaction().rollback();
            }
        }
        // Runs on every path except the two early returns.
        updateButtonState();
    }

    private void updateParts() {
        if (withdrawalTable.getSelectedRow() > -1) {
            entity.Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
            if (withdrawal != null) {
                String filter = withdrawal.getItemCode().getItemCode();
                StringBuilder detailQuery = new StringBuilder();
                detailQuery.append("   SELECT CONCAT(ItemDesc, ' ', ItemSpecs) 'Description' ");
                detailQuery.append("         ,Quantity ");
                detailQuery.append("     FROM itemitem ");
                detailQuery.append("     JOIN item ");
                detailQuery.append("       ON ItemCode = Item2 ");
                detailQuery.append("    WHERE Item1 = '").append(filter).append("' ");
            }
        }
    }

    private void updateUnits() {

        // The combo is cleared even when no detail row is selected.
        orderUnitCombo.removeAllItems();
        if (withdrawalTable.getSelectedRow() > -1) {
            entity.Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
            javax.persistence.Query query = entityManager.createQuery("SELECT DISTINCT i.unitOfMeasureCode FROM Itemunit i WHERE i.itemCode = :item ");
            query.setParameter("item", withdrawal.getItemCode());
            // The item's use unit always comes first in the list.
            orderUnitCombo.addItem(withdrawal.getItemCode().getUseUnit());
            for (entity.Unitofmeasure um : (java.util.List<entity.Unitofmeasure>) query.getResultList()) {
                // Within one entity manager a given unit row is one instance, so this reference
                // comparison skips the use unit already added.
                if (um != withdrawal.getItemCode().getUseUnit()) {
                    orderUnitCombo.addItem(um);
                }
            }
        }
    }

    /**
     * The value the next header click writes into every Check Box cell; check inverts it after
     * each use.
     */
    boolean flag = false;

    /**
     * Loops through all rows and sets their selected status
     */
        public void check(boolean flag) {
        // On an empty table nothing is written and the flag is not inverted.
        if (summaryTable.getRowCount() > 0) {
            for (int i = 0; i < summaryTable.getRowCount(); i++) {
                // Writes through the table, using the view row and column 6, and the binding
                // passes the value to that row's returnedCopy.
                summaryTable.setValueAt(flag, i, 6);
            }
            this.flag = !flag;
        }
    }
    private void doResequence() {
        try {
            if (withdrawalList.isEmpty() == false) {
                for (int i = 0; i < withdrawalList.size(); i++) {
                    withdrawalList.get(i).setSeq(i + 1);
                }
            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }
    private javax.swing.JButton addButton;
    private javax.swing.JButton addOrderButton;
    private javax.swing.JFormattedTextField amountField;
    private javax.swing.JButton approveButton;
    private lookup.BaseLookup approvedByField;
    private com.toedter.calendar.JDateChooser approvedDateField;
    private javax.swing.JButton cancelButton;
    private javax.swing.JTextField customerAddressField;
    private lookup.BaseLookup customerCodeField;
    private lookup.BaseLookup customerCodeFilter;
    private javax.swing.JFormattedTextField customerDiscountField;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton deleteDetailButton;
    private lookup.BaseLookup deletedByField;
    private com.toedter.calendar.JDateChooser deliveryDateField;
    private com.toedter.calendar.JDateChooser documentDateField;
    private javax.swing.JTextField documentNoField;
    private javax.swing.JTextField documentNoFilter;
    private javax.swing.JButton editButton;
    /**
     * Holds the customer of the selected header, through a binding and through customSave.
     */
    private panel.EntityContainer entityContainer;
    /**
     * The one entity manager shared by every query, persist, merge and transaction in this form.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private javax.swing.JComboBox<String> invoiceTypeCombo;
    private lookup.BaseLookup itemCodeFilter;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JPanel leftPanel;
    /**
     * Unit choices for the selected detail line, refilled by updateUnits.
     */
    private javax.swing.JComboBox orderUnitCombo;
    private javax.swing.JTextField poNoField;
    private lookup.BaseLookup preparedByField;
    private javax.swing.JButton printButton;
    private javax.swing.JButton printListButton;
    private javax.swing.JTextField remarksField;
    private javax.swing.JPanel rightPanel;
    private lookup.BaseLookup salesmanCodeField;
    private javax.swing.JButton saveButton;
    private javax.swing.JButton showListButton;
    private lookup.BaseLookup siteCodeField;
    private lookup.BaseLookup siteCodeFilter;
    private javax.swing.JComboBox statusFilter;
    private javax.swing.JTable summaryTable;
    private lookup.BaseLookup termCodeField;
    private com.toedter.calendar.JDateChooser toDateFilter;
    /**
     * The lines shown in withdrawalTable, refilled by rowSelectionChanged and changed by the add
     * and remove actions.
     */
    private java.util.List<entity.Withdrawal> withdrawalList;
    private javax.swing.JTextField withdrawalNoField;
    private javax.swing.JLabel withdrawalNoLabel;
    private javax.persistence.Query withdrawalQuery;
    private javax.swing.JTable withdrawalTable;
    /**
     * The headers shown in summaryTable, refilled by performFilter.
     */
    private java.util.List<entity.Withdrawalsummary> withdrawalsummaryList;
    /**
     * Replaced by a new query on each performFilter call.
     */
    private javax.persistence.Query withdrawalsummaryQuery;
    /**
     * Collects every binding in the form; bind() activates them together at the end of
     * initComponents.
     */
    private BindingGroup bindingGroup;
    /**
     * Cleared by cancelButtonActionPerformed.
     */
    private ArrayList<Item> tempVar = new ArrayList<Item>();

}
