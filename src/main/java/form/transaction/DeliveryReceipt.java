/*
 * Runs the delivery receipt window: a filterable list of receipts on the left, and on the right
 * the selected receipt's header fields and line table, all bound to the list's selected element.
 * The constructor hands the buttons, table, list, entity manager and binding group to BaseForm,
 * and this class fills in the hooks it overrides: performAdd, performEdit, canSave, customSave,
 * performFilter, performDelete, rowSelectionChanged and setFormState. Lines are added from the
 * customer's open sales orders at the site. Posting a draft, or saving a receipt that is already
 * posted, releases each line's lot allocations and then allocates them again against posted
 * receiving lots, and recomputes the sales orders they serve. One entity manager is used by the
 * queries, the lookup dialogs, the report and every commit or rollback.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.Inventory;
import common.LoginInfo;
import common.ReportLoader;

import converter.TransactionStatusConverter;

import editor.DoubleEditor;

import entity.Receiving;
import entity.Salesorder;
import entity.Salesordersummary;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawaldetail;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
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
import lookup.SalesorderDialog;
import lookup.UnservedSOsDialog;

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
 * Delivery receipts: Withdrawalsummary of type "DRT" whose lines serve the customer's posted sales
 * orders (SalesorderDialog; a double-click on a line re-links it through UnservedSOsDialog).
 * Posting takes the stock out: each line is allocated to the site's receiving lots through
 * Withdrawaldetail rows, which raise the Receiving issued quantities that Inventory counts.
 */
public class DeliveryReceipt extends BaseTransaction {

    /**
     * initComponents must run first, because every setBase and addBase call below hands BaseForm a
     * component that initComponents creates.
     */
    public DeliveryReceipt() {
        initComponents();
        // These registrations give BaseForm the widgets and the model it drives for the add, edit,
        // save, cancel, delete and filter cycle.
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
        // Lines come from the customer's sales orders at the site, so both are set only when adding.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(customerCodeField);
        // The remaining fields and the two detail buttons are registered as editable in every edit
        // state, so lines can be added or removed while a receipt is being edited.
        addBaseEditableAlways(salesmanCodeField);
        addBaseEditableAlways(termCodeField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addOrderButton);
        addBaseEditableAlways(deleteDetailButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // initComponents has already set the converter's model, so "All" is added after it and is
        // not replaced. performFilter skips the status condition for "All". The form starts on
        // Draft, so only draft receipts are listed.
        statusFilter.addItem("All");
        statusFilter.setSelectedItem("Draft");
        // This is called with a null event. The left panel starts visible, so the toggle hides it,
        // moves the divider to 0 and leaves the label "Show List"; the form opens showing only the
        // detail side.
        showListButtonActionPerformed(null);
        customerCodeField.getSelectButton().setMnemonic('S');
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // Beans.isDesignTime is true inside a GUI designer, and in that case no persistence unit
        // is opened. At run time the window builds a factory for "PU" and keeps its own entity
        // manager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // A WHERE 0 = 1 condition is never true, so both lists start empty. They are wrapped as
        // observable lists so that the table bindings follow the later clear, add and remove
        // calls.
        withdrawalsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE 0 = 1");
        withdrawalsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(withdrawalsummaryQuery.getResultList());
        withdrawalQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        withdrawalList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(withdrawalQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        leftPanel = new JPanel();
        rightPanel = new JPanel();
        summaryTable = new JTable();
        withdrawalTable = new JTable();
        jScrollPane1 = new JScrollPane(summaryTable);
        jScrollPane2 = new JScrollPane(withdrawalTable);
        jSeparator1 = new JSeparator();
        customerCodeFilter = new BaseLookup();
        itemCodeFilter = new BaseLookup();
        documentNoFilter = new JTextField();
        statusFilter = new JComboBox();
        fromDateFilter = new JDateChooser();
        toDateFilter = new JDateChooser();
        filterButton = new JButton("Load");
        withdrawalNoField = new JTextField();
        siteCodeField = new BaseLookup();
        customerCodeField = new BaseLookup();
        deliveryDateField = new JDateChooser();
        salesmanCodeField = new BaseLookup();
        termCodeField = new BaseLookup();
        documentNoField = new JTextField();
        remarksField = new JTextField();
        amountField = new JFormattedTextField();
        preparedByField = new BaseLookup();
        approvedByField = new BaseLookup();
        approvedDateField = new JDateChooser();
        showListButton = new JButton("Show List");
        approveButton = new JButton("Post");
        addButton = new JButton("New");
        editButton = new JButton("Edit");
        deleteButton = new JButton("Delete");
        saveButton = new JButton("Draft");
        cancelButton = new JButton("Cancel");
        printButton = new JButton("Print DR");
        addOrderButton = new JButton("Add SO");
        deleteDetailButton = new JButton("Remove Item");

        addButton.setMnemonic('N');
        editButton.setMnemonic('E');
        deleteButton.setMnemonic('D');
        saveButton.setMnemonic('o');
        approveButton.setMnemonic('v');
        printButton.setMnemonic('P');
        filterButton.setMnemonic('L');
        addOrderButton.setMnemonic('t');

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N
        // This READ_WRITE binding makes the rows follow additions to and removals from the
        // observable list. addColumn marks every column read-only.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalsummaryList, summaryTable, "summaryTableElements");
        addColumn(jTableBinding, "${withdrawalNo}", "DR No", String.class);
        addColumn(jTableBinding, "${customerCode.customerName}", "Customer", String.class);
        addColumn(jTableBinding, "${deliveryDate}", "Date", Date.class);
        addColumn(jTableBinding, "${totalAmount}", "Amount", Double.class);
        addColumn(jTableBinding, "${status}", "Status", Character.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // Column indexes are the order in which the columns were added: 0 DR No, 2 Date, 3 Amount
        // and 4 Status.
        summaryTable.getColumnModel().getColumn(0).setPreferredWidth(40);
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        summaryTable.getColumnModel().getColumn(4).setPreferredWidth(10);
        // statusRenderer is assigned in BaseTransaction's constructor, which runs before this
        // method is called from DeliveryReceipt's constructor, so it is already set here.
        summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);

        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "withdrawalTableElements");
        addColumn(jTableBinding, "${seq}", "#", Integer.class);
        addColumn(jTableBinding, "${soNo}", "SO No", String.class);
        addColumn(jTableBinding, "${itemCode.itemDesc}", "Description", String.class);
        addColumn(jTableBinding, "${releasedQuantity}", "Quantity", Double.class);
        addColumn(jTableBinding, "${unit}", "Unit", entity.Unitofmeasure.class);
        addColumn(jTableBinding, "${price}", "Price", Double.class);
        addColumn(jTableBinding, "${discount}", "Discount", String.class);
        addColumn(jTableBinding, "${net}", "Net", Double.class);
        addColumn(jTableBinding, "${amount}", "Amount", Double.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // The line columns in order are 0 #, 1 SO No, 2 Description, 3 Quantity, 4 Unit, 5 Price,
        // 6 Discount, 7 Net and 8 Amount.
        withdrawalTable.getColumnModel().getColumn(0).setMaxWidth(40);
        withdrawalTable.getColumnModel().getColumn(2).setPreferredWidth(250);
        // Quantity (column 3) is the only line column given an editor. It is created read-only
        // like the others, and updateButtonState enables it by header name whenever the form is
        // not in the NORMAL state.
        withdrawalTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0"));
        withdrawalTable.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);
        withdrawalTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        withdrawalTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
        withdrawalTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
        // Every click reaches the handler, which ignores anything other than a double-click on a
        // selected row.
        withdrawalTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                withdrawalTableMouseClicked(evt);
            }
        });

        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        itemCodeFilter.setLookupType(BaseLookup.LookupType.Item);
        // The status filter takes the converter's list of status labels. performFilter later turns
        // the selected label back into a status code with the same converter class.
        statusFilter.setModel(new TransactionStatusConverter().getModel());
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setDateFormatString(dateFormat);

        withdrawalNoField.setEnabled(false);
        bind("withdrawalNo", withdrawalNoField, "text", "");
        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        bind("siteCode", siteCodeField, "entity", null);
        customerCodeField.setEnabled(false);
        // A user whose group has a customer level sees only customers of that level in the lookup.
        // The filter is a JPQL fragment that starts with AND, or null when no level is set.
        customerCodeField.setFilter(LoginInfo.getUser().getGroupCode().getCustomerLevel() == null ? null : " AND customer.customerLevel = " + LoginInfo.getUser().getGroupCode().getCustomerLevel());
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        bind("customerCode", customerCodeField, "entity", null);
        deliveryDateField.setDateFormatString(dateFormat);
        deliveryDateField.setEnabled(false);
        bind("deliveryDate", deliveryDateField, "date", null);
        salesmanCodeField.setEnabled(false);
        salesmanCodeField.setLookupType(BaseLookup.LookupType.Salesman);
        bind("salesManCode", salesmanCodeField, "entity", null);
        termCodeField.setEnabled(false);
        termCodeField.setLookupType(BaseLookup.LookupType.Terms);
        bind("termCode", termCodeField, "entity", null);
        documentNoField.setEnabled(false);
        bind("documentNo", documentNoField, "text", "");
        remarksField.setEnabled(false);
        bind("remarks", remarksField, "text", "");
        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        bind("preparedBy", preparedByField, "entity", null);
        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        bind("approvedBy", approvedByField, "entity", null);
        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        bind("approvedDate", approvedDateField, "date", null);
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setEnabled(false);
        // The amount field uses a READ binding, unlike bind(), which is READ_WRITE. The total can
        // be shown but is never written back to the receipt.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.totalAmount}"), amountField, BeanProperty.create("value"), "amountFieldValue");
        // With no selection, or a path that cannot be read, the field gets null and is blank. It
        // does not keep the previous receipt's total.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        showListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });
        addOrderButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addOrderButtonActionPerformed(evt);
            }
        });
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        // The left panel holds three rows of filter label/field pairs, then the Load button
        // aligned right, then the receipt table, which takes the spare height.
        GroupLayout leftLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftLayout);
        GroupLayout.SequentialGroup filterRow = leftLayout.createSequentialGroup().addContainerGap();
        GroupLayout.SequentialGroup leftVertical = leftLayout.createSequentialGroup().addContainerGap();
        addRows(leftLayout, filterRow, leftVertical, new Component[][] {
            {new JLabel("Customer:"), customerCodeFilter, new JLabel("Status:"), statusFilter},
            {new JLabel("Item:"), itemCodeFilter, new JLabel("Date:"), fromDateFilter},
            {new JLabel("Search:"), documentNoFilter, new JLabel("To:"), toDateFilter}});
        filterRow.addContainerGap();
        leftVertical.addComponent(filterButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE);
        leftLayout.setHorizontalGroup(leftLayout.createParallelGroup()
            .addGroup(filterRow)
            .addGroup(GroupLayout.Alignment.TRAILING, leftLayout.createSequentialGroup().addComponent(filterButton).addContainerGap())
            .addComponent(jScrollPane1));
        leftLayout.setVerticalGroup(leftVertical);

        // The right panel holds six rows of header pairs, then the button bar, a separator, the
        // line table, and the two detail buttons aligned right.
        GroupLayout rightLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightLayout);
        GroupLayout.SequentialGroup headerRow = rightLayout.createSequentialGroup().addContainerGap();
        GroupLayout.SequentialGroup rightVertical = rightLayout.createSequentialGroup().addContainerGap();
        addRows(rightLayout, headerRow, rightVertical, new Component[][] {
            {new JLabel("DR No:"), withdrawalNoField, new JLabel("Site:"), siteCodeField},
            {new JLabel("Customer:"), customerCodeField, new JLabel("Delivery Date:"), deliveryDateField},
            {new JLabel("Salesman:"), salesmanCodeField, new JLabel("Terms:"), termCodeField},
            {new JLabel("Document No.:"), documentNoField, new JLabel("Amount:"), amountField},
            {new JLabel("Remarks:"), remarksField, new JLabel("Prepared By:"), preparedByField},
            {new JLabel("Approved By:"), approvedByField, new JLabel("Approved Date:"), approvedDateField}});
        headerRow.addContainerGap();
        rightVertical.addGroup(rightLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(showListButton).addComponent(approveButton).addComponent(addButton).addComponent(editButton)
                .addComponent(deleteButton).addComponent(saveButton).addComponent(cancelButton).addComponent(printButton))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(rightLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(addOrderButton).addComponent(deleteDetailButton))
            .addContainerGap();
        rightLayout.setHorizontalGroup(rightLayout.createParallelGroup()
            .addGroup(headerRow)
            .addGroup(rightLayout.createSequentialGroup().addContainerGap().addComponent(showListButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(approveButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(addButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(editButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(deleteButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(saveButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(printButton).addContainerGap())
            .addComponent(jSeparator1)
            .addComponent(jScrollPane2)
            .addGroup(GroupLayout.Alignment.TRAILING, rightLayout.createSequentialGroup().addComponent(addOrderButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(deleteDetailButton).addContainerGap()));
        rightLayout.setVerticalGroup(rightVertical);

        // 500 is the same divider position that showListButtonActionPerformed restores when the
        // list is shown again.
        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setLeftComponent(leftPanel);
        jSplitPane1.setRightComponent(rightPanel);
        getContentPane().add(jSplitPane1, BorderLayout.CENTER);

        // The table and field bindings above were only added to the group; this single call binds
        // them all.
        bindingGroup.bind();

        pack();
    }

    /**
     * Creates a two-way link between a property of the summary table's selected receipt and a
     * component property. nullValue is shown when nothing is selected or the path cannot be read:
     * "" for the text fields and null for lookups and dates. Edits flow back into the selected
     * entity.
     */
    private void bind(String property, Component target, String targetProperty, Object nullValue) {
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement." + property + "}"), target, BeanProperty.create(targetProperty));
        binding.setSourceNullValue(nullValue);
        binding.setSourceUnreadableValue(nullValue);
        bindingGroup.addBinding(binding);
    }

    /**
     * Every column is created read-only. updateButtonState later turns the Quantity column on or
     * off through enableColumn.
     */
    private static void addColumn(JTableBinding jTableBinding, String property, String name, Class type) {
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create(property));
        columnBinding.setColumnName(name);
        columnBinding.setColumnClass(type);
        columnBinding.setEditable(false);
    }

    /**
     * Lays out rows of label/field pairs: even columns hold right-aligned labels, odd columns the
     * fields, which stretch.
     */
    private static void addRows(GroupLayout layout, GroupLayout.SequentialGroup horizontal, GroupLayout.SequentialGroup vertical, Component[][] rows) {
        // There is one parallel group per column, and the count comes from the first row. Every
        // row must therefore have no more cells than the first; each grid here has four cells per
        // row: label, field, label, field.
        GroupLayout.ParallelGroup[] columns = new GroupLayout.ParallelGroup[rows[0].length];
        for (int i = 0; i < columns.length; i++) {
            // Even columns hold labels and are aligned trailing, so each label sits against its
            // field. Odd columns hold the fields and are aligned leading.
            columns[i] = layout.createParallelGroup(i % 2 == 0 ? GroupLayout.Alignment.TRAILING : GroupLayout.Alignment.LEADING);
            horizontal.addGroup(columns[i]).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        }
        for (Component[] row : rows) {
            // All the cells of a row share one vertical band centred on each other, and each cell
            // is fixed at 25 pixels high.
            GroupLayout.ParallelGroup line = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            for (int i = 0; i < row.length; i++) {
                // Cells in even positions are cast to JLabel, so only labels may be placed there.
                if (i % 2 == 0) {
                    ((JLabel) row[i]).setHorizontalAlignment(SwingConstants.RIGHT);
                    columns[i].addComponent(row[i]);
                } else {
                    // Fields prefer a width of 150 pixels and can grow without limit, so the two
                    // field columns share any extra width.
                    columns[i].addComponent(row[i], GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE);
                }
                line.addComponent(row[i], GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE);
            }
            vertical.addGroup(line).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        }
    }

    /**
     * Adds one line per picked sales order line, delivering its whole unserved balance at the
     * ordered price and discount. A sales order line already on this receipt is skipped.
     */
    private void addOrderButtonActionPerformed(ActionEvent evt) {
        // Any open cell edit in the line table is committed first, so the quantities typed so far
        // are in the lines before lines are added.
        withdrawalTable.editingStopped(null);
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // The sales order lookup is filtered by the header's customer and site, so it is not
        // opened until both are set.
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
            customerCodeField.requestFocusInWindow();
        } else {
            SalesorderDialog salesorderDialog = new SalesorderDialog(null, withdrawalsummary.getCustomerCode().getCustomerCode(), withdrawalsummary.getSiteCode().getSiteCode(), null, entityManager);
            // The dialog fills the usable screen area. The picked keys are read only after
            // setVisible returns.
            salesorderDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            salesorderDialog.loadData();
            salesorderDialog.setVisible(true);
            for (Object key : salesorderDialog.getPrimaryKeyList()) {
                // Each key is converted to a Long and treated as the id of one Salesorder line.
                Salesorder salesorder = entityManager.find(Salesorder.class, Long.valueOf(key.toString()));
                boolean exists = false;
                // A picked line is skipped if any line in the list already serves it. Because each
                // new line is added to withdrawalList inside this loop, the same order line picked
                // twice in one batch is also added once.
                for (Withdrawal line : withdrawalList) {
                    exists |= salesorder.equals(line.getSalesOrderID());
                }
                if (exists) {
                    continue;
                }
                // The line must point to its header before the price and quantity are set, because
                // those setters recompute the header total.
                Withdrawal withdrawal = new Withdrawal();
                withdrawal.setWithdrawalNo(withdrawalsummary);
                // The line is also added to the header's own list. verify, issueStock, customSave
                // and performDelete iterate that list, while withdrawalList is the table's copy.
                withdrawalsummary.getWithdrawalList().add(withdrawal);
                withdrawal.setItemCode(salesorder.getItemCode());
                withdrawal.setSiteCodeDetail(withdrawalsummary.getSiteCode());
                link(withdrawal, salesorder);
                // The quantity starts at the order line's current balance, and the user can lower
                // it in the Quantity column.
                withdrawal.setReleasedQuantity(salesorder.getBalance());
                // seq is 1-based and is computed before the add. With three lines already present,
                // the new line gets 4.
                withdrawal.setSeq(withdrawalList.size() + 1);
                withdrawalList.add(withdrawal);
                // Selects the new row and puts the cursor on the Quantity column, ready for
                // editing.
                selectRow(withdrawalTable, withdrawalList.size() - 1);
                withdrawalTable.requestFocusInWindow();
                withdrawalTable.setColumnSelectionInterval(3, 3);
            }
        }
    }

    /**
     * Copies the order line's reference, SO number, price and discount onto the line. Item and
     * quantity are left unchanged, so a re-link from the double-click keeps the line's quantity.
     */
    private void link(Withdrawal withdrawal, Salesorder salesorder) {
        withdrawal.setSalesOrderID(salesorder);
        withdrawal.setSoNo(salesorder.getSalesOrderNo().getSalesOrderNo());
        withdrawal.setPrice(salesorder.getPrice());
        withdrawal.setDiscount(salesorder.getDiscount());
    }

    /**
     * Double-click: shows the customer's unserved sales orders for the line's item. While adding or
     * editing, the picked order's line for that item (with a balance) serves this line instead.
     */
    private void withdrawalTableMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() != 2 || withdrawalTable.getSelectedRow() == -1) {
            return;
        }
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // The view row is converted to a model index because the line table can be sorted.
        Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
        UnservedSOsDialog dialog = new UnservedSOsDialog(null, withdrawalsummary.getCustomerCode().getCustomerCode(), withdrawal.getItemCode().getItemCode(), withdrawalsummary.getSiteCode().getSiteCode(), entityManager);
        dialog.setLocationRelativeTo(this);
        dialog.loadData();
        dialog.setVisible(true);
        // The dialog opens in any state so the orders can be viewed. Only the add and edit states
        // apply the pick.
        if (dialog.getPrimaryKey() == null || formState == BaseForm.FormState.NORMAL) {
            return;
        }
        // The dialog's key identifies a sales order header and is looked up as a String.
        Salesordersummary salesordersummary = entityManager.find(Salesordersummary.class, dialog.getPrimaryKey().toString());
        for (Salesorder salesorder : salesordersummary.getSalesorderList()) {
            // Takes the first line of that order that has the same item, a balance above zero and
            // is not already linked to this line. If none matches, the line is left unchanged.
            if (salesorder.getItemCode().equals(withdrawal.getItemCode()) && salesorder.getBalance() > 0 && !salesorder.equals(withdrawal.getSalesOrderID())) {
                // The line is first removed from its old order's withdrawal list and that order's
                // received quantity is recomputed, so the old order stops counting this line.
                if (withdrawal.getSalesOrderID() != null) {
                    withdrawal.getSalesOrderID().getWithdrawalList().remove(withdrawal);
                    withdrawal.getSalesOrderID().recomputeReceivedQuantity();
                }
                // The new order's withdrawal list is not changed here. issueStock adds the line to
                // it when the receipt is posted, or when a posted receipt is saved.
                link(withdrawal, salesorder);
                break;
            }
        }
    }

    /**
     * Posts a draft (N to A) and takes its stock out of the site's receiving lots.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        // This is BaseForm's three-argument performEdit, not the override below. Each branch
        // inside ends the transaction it leaves open, with either a rollback or a commit.
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            Withdrawalsummary w = (Withdrawalsummary) fetchEntityFromList();
            // The checks run in order: the type is set, the status is still draft, and the site
            // holds enough stock. The first failure rolls back and nothing is posted.
            if (w.getTypeCode() == null) {
                JOptionPane.showMessageDialog(this, w.msgValueRequired("Type"));
                entityManager.getTransaction().rollback();
            } else if (w.getStatus() != 'N') {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            } else if (!verify(w)) {
                entityManager.getTransaction().rollback();
            } else {
                // Status, approver, approval date and the new lot allocations are all committed
                // together in one transaction.
                w.setStatus('A');
                w.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                w.setApprovedDate(new Date());
                issueStock(w);
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, w.getWithdrawalNo() + " has been approved.");
            }
            // The line table and the button states are reloaded whether or not the post went
            // through.
            rowSelectionChanged();
        }
    }

    /**
     * Checks each inventory item (item group Inventory 2) against the stock available at the site.
     * The receipt's own earlier allocation counts as available, so a posted receipt can be edited.
     */
    private boolean verify(Withdrawalsummary withdrawalsummary) {
        // A LinkedHashMap keeps the items in line order, so the shortage message lists them in
        // that order.
        Map<String, Double> needed = new LinkedHashMap<>();
        for (Withdrawal withdrawal : withdrawalsummary.getWithdrawalList()) {
            if (withdrawal.getItemCode().getItemGroupCode().getInventory() == 2) {
                // The amount needed per line is its converted quantity minus what it already holds
                // from the lots. For example, 50 converted with 20 already allocated needs 30
                // more.
                double quantity = withdrawal.getConvertedQuantity();
                for (Withdrawaldetail wd : withdrawal.getWithdrawaldetailList()) {
                    quantity -= wd.getReceivedQuantity();
                }
                String itemCode = withdrawal.getItemCode().getItemCode();
                // Lines of the same item are summed, so two lines needing 30 and 15 ask the site
                // for 45.
                needed.put(itemCode, quantity + (needed.containsKey(itemCode) ? needed.get(itemCode) : 0.0));
            }
        }
        String lines = "";
        for (Map.Entry<String, Double> entry : needed.entrySet()) {
            double stock = Inventory.getAvailableQuantity(entry.getKey(), withdrawalsummary.getSiteCode().getSiteCode(), entityManager);
            if (entry.getValue() > stock) {
                // The shortfall is written as stock minus need, which is negative. For example, a
                // need of 45 against 40 available appends the item code followed by "(-5.0
                // items)".
                lines += " " + entry.getKey() + " (" + (stock - entry.getValue()) + " items)";
            }
        }
        // Every short item is reported in one message, and false stops the post or the save.
        if (!lines.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Not enough available quantity for" + lines + ".");
            return false;
        }
        return true;
    }

    /**
     * Reallocates every line to the site's posted receiving lots, in the order the query returns
     * them, and brings the served sales orders up to date.
     */
    private void issueStock(Withdrawalsummary withdrawalsummary) {
        for (Withdrawal w : withdrawalsummary.getWithdrawalList()) {
            // Releasing first means repeated runs do not stack. A posted receipt saved again
            // starts from no allocations instead of adding a second set.
            release(w);
            double quantity = w.getConvertedQuantity();
            // Balances are read from the managed lots, not in the query: allocations released
            // above are not flushed yet.
            List<Receiving> lots = entityManager.createQuery("SELECT r FROM Receiving r "
                    + "WHERE r.receivingNo.status = 'A' AND r.itemCode = :item AND r.receivingNo.siteCode = :site ")
                    .setParameter("item", w.getItemCode())
                    .setParameter("site", withdrawalsummary.getSiteCode())
                    .getResultList();
            for (Receiving r : lots) {
                // The loop stops once the need is covered and skips lots that are already used up.
                if (quantity <= 0.0) {
                    break;
                }
                if (r.getBalanceQuantity() <= 0.0) {
                    continue;
                }
                Withdrawaldetail wd = new Withdrawaldetail();
                wd.setReceiving(r);
                wd.setWithdrawal(w);
                // The detail is linked on both sides in memory as well as persisted. A later line
                // for the same item reads this lot's balance from those managed objects.
                r.getWithdrawaldetailList().add(wd);
                w.getWithdrawaldetailList().add(wd);
                // Each lot gives up to its balance. For example, a need of 70 against lots of 50
                // and 40 takes 50 and then 20. If the lots run out, the rest of the line is left
                // unallocated and no error is raised.
                double released = Math.min(r.getBalanceQuantity(), quantity);
                wd.setReleasedQuantity(released);
                quantity -= released;
                entityManager.persist(wd);
            }
            // Lines not tied to a sales order skip this step. Otherwise the line is added once to
            // the order's list and the order's received quantity is recomputed.
            Salesorder salesorder = w.getSalesOrderID();
            if (salesorder != null) {
                if (!salesorder.getWithdrawalList().contains(w)) {
                    salesorder.getWithdrawalList().add(w);
                }
                salesorder.recomputeReceivedQuantity();
            }
        }
    }

    /**
     * Gives a line's lot allocations back to the receiving lots.
     */
    private void release(Withdrawal withdrawal) {
        for (Withdrawaldetail wd : withdrawal.getWithdrawaldetailList()) {
            // The detail is taken out of the lot's list and its quantity set to 0.0, so lot
            // balances read later in this transaction no longer count it.
            wd.getReceiving().getWithdrawaldetailList().remove(wd);
            wd.setReleasedQuantity(0.0);
            entityManager.remove(wd);
        }
        // The list is cleared after the loop because removing elements while the for-each loop is
        // still iterating would break the iteration.
        withdrawal.getWithdrawaldetailList().clear();
    }

    /**
     * Removes the selected lines, but refuses to remove the last line of a receipt or any line
     * that has returns.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // The lines are collected by model index before anything is removed, because removals
        // shift the rows.
        List<Withdrawal> list = new ArrayList<>();
        for (int row : withdrawalTable.getSelectedRows()) {
            list.add(withdrawalList.get(withdrawalTable.convertRowIndexToModel(row)));
        }
        for (Withdrawal withdrawal : list) {
            // The row count is checked again for each line as rows disappear. Selecting every line
            // of a three-line receipt deletes two lines and refuses the third.
            if (withdrawalTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else if (withdrawal.getWithdrawalreturndetailList() != null && !withdrawal.getWithdrawalreturndetailList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of returns.");
            } else {
                // The line gives back its lot allocations and leaves its sales order, whose
                // received quantity is then recomputed.
                release(withdrawal);
                if (withdrawal.getSalesOrderID() != null) {
                    withdrawal.getSalesOrderID().getWithdrawalList().remove(withdrawal);
                    withdrawal.getSalesOrderID().recomputeReceivedQuantity();
                }
                // The line is removed from the table list, the persistence context and the
                // header's list. The total is read before and after the removal, and the change is
                // fired so bound views update.
                withdrawalList.remove(withdrawal);
                entityManager.remove(withdrawal);
                double oldTotalAmount = withdrawalsummary.getTotalAmount();
                withdrawalsummary.getWithdrawalList().remove(withdrawal);
                withdrawalsummary.firePropertyChange("totalAmount", oldTotalAmount, withdrawalsummary.getTotalAmount());
            }
        }
        // seq is renumbered 1..n in table order. Deleting #2 of three lines turns #3 into #2.
        for (int i = 0; i < withdrawalList.size(); i++) {
            withdrawalList.get(i).setSeq(i + 1);
        }
    }

    /**
     * Opens the delivery receipt report for the selected receipt number. An IOException is logged
     * and is not shown to the user.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        try {
            ReportLoader.showDeliveryReceipt(withdrawalsummary.getWithdrawalNo(), entityManager);
        } catch (IOException ex) {
            Logger.getLogger(DeliveryReceipt.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Toggles the list panel. The divider goes to 0 when the panel is hidden and back to 500 when
     * it is shown, and the button label shows the next action.
     */
    private void showListButtonActionPerformed(ActionEvent evt) {
        leftPanel.setVisible(!leftPanel.isVisible());
        jSplitPane1.setDividerLocation(leftPanel.isVisible() ? 500 : 0);
        showListButton.setText(leftPanel.isVisible() ? "Hide List" : "Show List");
    }

    /**
     * This save guard checks every line for a positive quantity. The first line at zero or below
     * stops the save.
     */
    @Override
    protected boolean canSave() {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        for (Withdrawal withdrawal : withdrawalList) {
            if (withdrawal.getReleasedQuantity() <= 0) {
                JOptionPane.showMessageDialog(this, "Quantity can not be zero.");
                return false;
            }
        }
        // A posted receipt is reallocated on save, so its stock is checked again.
        return withdrawalsummary.getStatus() != 'A' || verify(withdrawalsummary);
    }

    /**
     * Rebuilds the line table from the selected receipt's own list, then refreshes the buttons
     * before BaseForm's handling.
     */
    @Override
    protected void rowSelectionChanged() {
        // A new sorter discards any sort order left from the previous receipt. This is done only
        // when the table already has a sorter, which setAutoCreateRowSorter provides.
        if (withdrawalTable.getRowSorter() != null) {
            withdrawalTable.setRowSorter(new TableRowSorter<>(withdrawalTable.getModel()));
        }
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        withdrawalList.clear();
        if (withdrawalsummary != null) {
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
            // The lines are sorted by Withdrawal's natural ordering, which Collections.sort
            // requires it to have.
            Collections.sort(withdrawalList);
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    /**
     * Recomputes the buttons from the form state, rights named after baseTitle, and the selected
     * receipt's status.
     */
    private void updateButtonState() {
        // Everything is switched off first, so a button stays off unless a rule below enables it.
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        boolean isNormal = formState == BaseForm.FormState.NORMAL;
        // Delete is set here from the right alone, and narrowed by status below when a receipt is
        // selected.
        deleteButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Delete"));
        // The delivery date is editable only in the add or edit state, and only with the Edit Date
        // right.
        deliveryDateField.setEnabled(!isNormal && LoginInfo.hasRights(baseTitle + " - Edit Date"));
        enableColumn(withdrawalTable, "Quantity", !isNormal);
        Withdrawalsummary w = (Withdrawalsummary) fetchEntityFromList();
        if (w != null) {
            if (w.getPrimarykey() != null) {
                // A saved receipt is reloaded from the database so its status and print count are
                // current. It is merged first because refresh needs a managed instance. A new
                // receipt has no key and is not reloaded.
                entityManager.refresh(entityManager.merge(w));
            }
            if (isNormal) {
                // Post is offered only for drafts (N).
                approveButton.setEnabled(w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Post"));
                if ((w.getStatus() == 'A' || w.getStatus() == 'N') && LoginInfo.hasRights(baseTitle + " - Print")) {
                    // Printing needs status N or A and the Print right. After the first print, the
                    // Reprint right is also required.
                    printButton.setEnabled(w.getPrintCount() == 0 || (w.getPrintCount() > 0 && LoginInfo.hasRights(baseTitle + " - Reprint")));
                }
                // Edit needs the Edit right for a draft, or the Edit Posted right for a posted
                // receipt.
                editButton.setEnabled((w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit"))
                        || (w.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Posted")));
                // Delete is withheld for status C or X.
                deleteButton.setEnabled(w.getStatus() != 'C' && w.getStatus() != 'X' && LoginInfo.hasRights(baseTitle + " - Delete"));
                if (w.getStatus() == 'X') {
                    editButton.setEnabled(false);
                }
            }
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // New receipts get type DRT. performFilter lists only that type, and customSave reads the
        // numbering series from it.
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) super.performAdd(evt);
        withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "DRT"));
        return withdrawalsummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // The selected line index is taken before the base edit and restored after it.
        int row = withdrawalTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(withdrawalTable, row);
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // When a posted receipt is edited, the current user and time are recorded as approver.
        // Saving it reallocates its stock in customSave.
        if (withdrawalsummary.getStatus() == 'A') {
            withdrawalsummary.setApprovedDate(new Date());
            withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }

    /**
     * New receipts are numbered from the series of their type (DRT: "DR" + yyMM + 4 digits). A
     * posted receipt that was edited is reallocated to the lots.
     */
    @Override
    protected void customSave() {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        if (formState == BaseForm.FormState.ADD) {
            // A number is generated only when adding, from the type's series and the delivery
            // date.
            withdrawalsummary.setWithdrawalNo(generateTransactionSeries(withdrawalsummary.getTypeCode().getSeriesCode(), withdrawalsummary.getDeliveryDate()));
            if (!withdrawalList.isEmpty()) {
                // The header copies the first line's SO number, which the search box in
                // performFilter also matches.
                withdrawalsummary.setSONo(withdrawalList.get(0).getSoNo());
            }
        }
        // Every line takes the header's site before saving.
        for (Withdrawal withdrawal : withdrawalList) {
            withdrawal.setSiteCodeDetail(withdrawalsummary.getSiteCode());
        }
        // Drafts hold no allocations; only posted receipts are reallocated here.
        if (withdrawalsummary.getStatus() == 'A') {
            issueStock(withdrawalsummary);
        }
    }

    /**
     * Queries lines joined to their headers, so the item filter matches receipts that have any
     * line with that item, and DISTINCT lists such a header once. A receipt with no lines never
     * appears in the list. Each filter that is set adds one AND condition and one named parameter.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        withdrawalsummaryList.clear();
        Map<String, Object> param = new HashMap<>();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT withdrawalsummary ");
        query.append("   FROM Withdrawal withdrawal ");
        query.append("   JOIN withdrawal.withdrawalNo withdrawalsummary ");
        query.append("  WHERE withdrawalsummary.typeCode.typeCode = 'DRT' ");
        if (customerCodeFilter.getEntity() != null) {
            query.append("AND withdrawalsummary.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }
        if (itemCodeFilter.getEntity() != null) {
            query.append("AND withdrawal.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (withdrawalsummary.withdrawalNo LIKE :filter OR withdrawalsummary.documentNo LIKE :filter OR withdrawalsummary.SONo LIKE :filter) ");
            // The search text is matched as a substring of the DR number, the document number or
            // the header SO number. For example, 0012 becomes %0012%.
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            // Both date bounds are inclusive, and either bound can be left empty.
            query.append("AND withdrawalsummary.deliveryDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND withdrawalsummary.deliveryDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        if (!statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND withdrawalsummary.status = :status ");
            // The selected status label is turned back into its status code by the converter.
            param.put("status", new TransactionStatusConverter().convertReverse(statusFilter.getSelectedItem()));
        }
        query.append(" ORDER BY withdrawalsummary.withdrawalNo ");
        withdrawalsummaryQuery = entityManager.createQuery(query.toString());
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            withdrawalsummaryQuery.setParameter(entry.getKey(), entry.getValue());
        }
        withdrawalsummaryList.addAll(withdrawalsummaryQuery.getResultList());
        // The previous selection is gone after the reload, so the buttons are recomputed.
        updateButtonState();
    }

    /**
     * The buttons, the date field and the Quantity column are refreshed each time the form state
     * changes.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Soft delete: status C. The stock goes back to the lots and the sales orders are served again.
     * A receipt already on a live invoice, or with returns, is kept.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        attachSelected();
        // attachSelected runs before this check; with no row selected, nothing else happens.
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // Counts the invoice details that point at any line of this receipt. One is enough to
        // refuse the delete.
        Query query = entityManager.createQuery("SELECT COUNT(i) FROM InvoiceDetail i WHERE i.withdrawalID.withdrawalNo = :withdrawalsummary");
        query.setParameter("withdrawalsummary", withdrawalsummary);
        if (((Number) query.getSingleResult()).longValue() > 0) {
            JOptionPane.showMessageDialog(this, "Cannot delete the delivery receipt due to dependency of invoice.");
            return;
        }
        // Returns are checked on the lines shown in the table; any line with returns blocks the
        // delete.
        for (Withdrawal withdrawal : withdrawalList) {
            if (withdrawal.getWithdrawalreturndetailList() != null && !withdrawal.getWithdrawalreturndetailList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "Cannot delete due to dependency of returns.");
                return;
            }
        }
        // The confirmation is asked inside the open transaction, so answering No rolls everything
        // back.
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                withdrawalsummary.update();
                // The record is kept with status C, and the user who deleted it is recorded.
                withdrawalsummary.setStatus('C');
                withdrawalsummary.setDeletedBy(entityManager.merge(LoginInfo.getUser()));
                // Each line's allocations are released and its sales order is recomputed, all in
                // the same commit as the status change.
                for (Withdrawal withdrawal : withdrawalsummary.getWithdrawalList()) {
                    release(withdrawal);
                    if (withdrawal.getSalesOrderID() != null) {
                        withdrawal.getSalesOrderID().recomputeReceivedQuantity();
                    }
                }
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
        }
        // The buttons are refreshed after every outcome, including the early refusals and a
        // rollback.
        updateButtonState();
    }

    private JButton addButton;
    private JButton addOrderButton;
    private JFormattedTextField amountField;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JButton cancelButton;
    private BaseLookup customerCodeField;
    private BaseLookup customerCodeFilter;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JDateChooser deliveryDateField;
    private JTextField documentNoField;
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * This one manager lasts for the window's lifetime and is passed to the lookup dialogs, the
     * inventory check and the report.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private BaseLookup itemCodeFilter;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JPanel leftPanel;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField remarksField;
    private JPanel rightPanel;
    private BaseLookup salesmanCodeField;
    private JButton saveButton;
    private JButton showListButton;
    private BaseLookup siteCodeField;
    private JComboBox statusFilter;
    private JTable summaryTable;
    private BaseLookup termCodeField;
    private JDateChooser toDateFilter;
    /**
     * The table's copy of the selected receipt's lines. rowSelectionChanged rebuilds it, and the
     * add and remove handlers keep it in step with the header's list.
     */
    private List<Withdrawal> withdrawalList;
    private JTextField withdrawalNoField;
    private Query withdrawalQuery;
    private JTable withdrawalTable;
    /**
     * The receipts listed on the left. performFilter clears and refills it, and the summary
     * table's selection drives every header binding.
     */
    private List<Withdrawalsummary> withdrawalsummaryList;
    /**
     * This query is replaced by performFilter on every load.
     */
    private Query withdrawalsummaryQuery;
    /**
     * Holds every table and field binding. initComponents binds them all at once and hands the
     * group to BaseForm.
     */
    private BindingGroup bindingGroup;
}
