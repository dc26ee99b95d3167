/*
 * Runs a Swing screen for finding, creating, editing, posting, printing and soft-deleting sales
 * orders. The left panel holds a filtered list of order headers, and the right panel shows the
 * selected header's fields and its lines. Beans Binding ties each header field to the summary
 * table's selected element, and rowSelectionChanged copies that header's lines into
 * salesorderList, which feeds the line table. The constructor hands the CRUD buttons, tables and
 * entity manager to BaseTransaction, which calls back into performFilter, performAdd, customSave,
 * performDelete, setFormState and rowSelectionChanged. Post and delete go through the base
 * performEdit, then commit or roll back the shared EntityManager's transaction on every branch,
 * and updateButtonState recomputes what is enabled from form state, status and rights.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import converter.TransactionStatusConverter;

import editor.DiscountEditor;
import editor.DoubleEditor;

import entity.Quotation;
import entity.Salesorder;
import entity.Salesordersummary;
import entity.Withdrawal;

import form.BaseForm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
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
import lookup.QuotationDialog;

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
 * Sales order entry. Lines are taken from the customer's posted quotations (QuotationDialog). A
 * draft is posted with Post; an order of a customer who needs approval or is over the credit
 * limit stays a draft and waits in "Approval Overide" (SoApproval).
 */
public class SalesOrderEntry extends BaseTransaction {

    /**
     * Registers this form's widgets, list, entity class and entity manager with the base class so
     * its shared add/edit/save/cancel/delete logic drives them. The addBaseEditable calls list the
     * fields the base class unlocks when adding or editing.
     */
    public SalesOrderEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(salesordersummaryList);
        setBaseClass(Salesordersummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        // Lines come from the customer's quotations at the site, so both are set only when adding.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(customerCodeField);
        // These stay editable on every edit, not only on add, because changing them does not
        // invalidate the lines taken from quotations.
        addBaseEditableAlways(agentField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // The status model comes from the converter in initComponents, so "All" is appended after
        // it; performFilter treats "All" as no status condition.
        statusFilter.addItem("All");
        // The list opens filtered to drafts, the state that still needs work or posting.
        statusFilter.setSelectedItem("Draft");
        // A JPanel starts visible, so this toggle hides the list when the form opens and sets the
        // divider to 0.
        showListButtonActionPerformed(null);
        customerCodeField.getSelectButton().setMnemonic('S');
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Every field binding and both table bindings are collected in this group and bound
        // together at the end of this method.
        bindingGroup = new BindingGroup();

        // At design time there is no persistence unit, so the entity manager, queries and lists
        // stay null or empty for the GUI builder.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // "WHERE 0 = 1" matches no row, so both lists start empty but observable; performFilter
        // and rowSelectionChanged fill them later.
        salesordersummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Salesordersummary s WHERE 0 = 1");
        // The list is wrapped as observable so the table binding sees every add, remove and clear
        // made by performFilter.
        salesordersummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(salesordersummaryQuery.getResultList());
        salesorderQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Salesorder s WHERE 0 = 1");
        salesorderList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(salesorderQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        leftPanel = new JPanel();
        rightPanel = new JPanel();
        summaryTable = new JTable();
        salesorderTable = new JTable();
        jScrollPane1 = new JScrollPane(summaryTable);
        jScrollPane2 = new JScrollPane(salesorderTable);
        jSeparator1 = new JSeparator();
        customerCodeFilter = new BaseLookup();
        itemCodeFilter = new BaseLookup();
        documentNoFilter = new JTextField();
        statusFilter = new JComboBox();
        fromDateFilter = new JDateChooser();
        toDateFilter = new JDateChooser();
        filterButton = new JButton("Load");
        salesOrderNoField = new JTextField();
        siteCodeField = new BaseLookup();
        customerCodeField = new BaseLookup();
        orderDateField = new JDateChooser();
        agentField = new BaseLookup();
        documentNoField = new JTextField();
        remarksField = new JTextField();
        amountField = new JFormattedTextField();
        approvedByField = new BaseLookup();
        approvedDateField = new JDateChooser();
        showListButton = new JButton("Show List");
        approveButton = new JButton("Post");
        addButton = new JButton("New");
        editButton = new JButton("Edit");
        deleteButton = new JButton("Delete");
        saveButton = new JButton("Draft");
        cancelButton = new JButton("Cancel");
        printButton = new JButton("Print SO");
        addDetailButton = new JButton("Add Quotation");
        deleteDetailButton = new JButton("Remove Item");

        addButton.setMnemonic('N');
        editButton.setMnemonic('E');
        deleteButton.setMnemonic('D');
        saveButton.setMnemonic('o');
        approveButton.setMnemonic('v');
        printButton.setMnemonic('P');
        filterButton.setMnemonic('L');
        addDetailButton.setMnemonic('t');

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N
        // Column bindings are created through addColumn, which makes each one non-editable;
        // updateButtonState later enables the Ordered and Discount columns by name.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, salesordersummaryList, summaryTable, "summaryTableElements");
        addColumn(jTableBinding, "${salesOrderNo}", "SO No", String.class);
        addColumn(jTableBinding, "${customerCode.customerName}", "Customer", String.class);
        addColumn(jTableBinding, "${orderDate}", "Date", Date.class);
        addColumn(jTableBinding, "${totalAmount}", "Amount", Double.class);
        addColumn(jTableBinding, "${status}", "Status", Character.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // Column indices follow the order of the addColumn calls above: 0 SO No, 2 Date, 3 Amount,
        // 4 Status. Reordering those calls means updating these indices.
        summaryTable.getColumnModel().getColumn(0).setPreferredWidth(40);
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        summaryTable.getColumnModel().getColumn(4).setPreferredWidth(10);
        summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);

        salesorderTable.setAutoCreateRowSorter(true);
        salesorderTable.setName("salesorderTable"); // NOI18N
        salesorderTable.setRowHeight(20);
        // The line table binds to salesorderList, the display copy of the selected header's lines,
        // not to the header's own list.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, salesorderList, salesorderTable, "salesorderTableElements");
        addColumn(jTableBinding, "${quotationID.quotationNo.quotationNo}", "Quotation No", String.class);
        addColumn(jTableBinding, "${orderQuantity}", "Ordered", Double.class);
        addColumn(jTableBinding, "${receivedQuantity}", "Delivered", Double.class);
        addColumn(jTableBinding, "${unit}", "Unit", entity.Unitofmeasure.class);
        addColumn(jTableBinding, "${itemCode.itemDesc}", "Description", String.class);
        addColumn(jTableBinding, "${price}", "Price", Double.class);
        addColumn(jTableBinding, "${discount}", "Discount", String.class);
        addColumn(jTableBinding, "${net}", "Net", Double.class);
        addColumn(jTableBinding, "${amount}", "Amount", Double.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // Indices follow the addColumn order: 1 Ordered, 2 Delivered, 4 Description, 5 Price, 6
        // Discount, 7 Net, 8 Amount. Ordered gets a whole-number editor and Discount a discount
        // editor.
        salesorderTable.getColumnModel().getColumn(1).setCellEditor(new DoubleEditor("#,##0"));
        salesorderTable.getColumnModel().getColumn(1).setCellRenderer(quantityRenderer);
        salesorderTable.getColumnModel().getColumn(2).setCellRenderer(quantityRenderer);
        salesorderTable.getColumnModel().getColumn(4).setPreferredWidth(250);
        salesorderTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        salesorderTable.getColumnModel().getColumn(6).setCellEditor(new DiscountEditor());
        salesorderTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
        salesorderTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);

        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        itemCodeFilter.setLookupType(BaseLookup.LookupType.Item);
        statusFilter.setModel(new TransactionStatusConverter().getModel());
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setDateFormatString(dateFormat);

        salesOrderNoField.setEnabled(false);
        // Each bind call ties one header property of the selected summary row to a widget, in both
        // directions.
        bind("salesOrderNo", salesOrderNoField, "text", "");
        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        bind("siteCode", siteCodeField, "entity", null);
        customerCodeField.setEnabled(false);
        // When the login user's group has a customer level, the customer lookup is narrowed to
        // customers of that level; a null level leaves the lookup unfiltered.
        customerCodeField.setFilter(LoginInfo.getUser().getGroupCode().getCustomerLevel() == null ? null : " AND customer.customerLevel = " + LoginInfo.getUser().getGroupCode().getCustomerLevel());
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        bind("customerCode", customerCodeField, "entity", null);
        orderDateField.setDateFormatString(dateFormat);
        orderDateField.setEnabled(false);
        bind("orderDate", orderDateField, "date", null);
        agentField.setEnabled(false);
        agentField.setLookupType(BaseLookup.LookupType.Salesman);
        bind("salesmanCode", agentField, "entity", null);
        documentNoField.setEnabled(false);
        bind("documentNo", documentNoField, "text", "");
        remarksField.setEnabled(false);
        bind("remarks", remarksField, "text", "");
        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        bind("approvedBy", approvedByField, "entity", null);
        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        bind("approvedDate", approvedDateField, "date", null);
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setEnabled(false);
        // The amount is bound READ only, so the formatted field never writes back into
        // totalAmount. It clears to null when no row is selected or the value is null.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.totalAmount}"), amountField, BeanProperty.create("value"), "amountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        filterButton.setName("filterButton"); // NOI18N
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
        addDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        GroupLayout leftLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftLayout);
        // addRows fills the horizontal filter row and the start of the vertical sequence; the
        // vertical sequence then continues with the Load button and the list table.
        GroupLayout.SequentialGroup filterRow = leftLayout.createSequentialGroup().addContainerGap();
        GroupLayout.SequentialGroup leftVertical = leftLayout.createSequentialGroup().addContainerGap();
        addRows(leftLayout, filterRow, leftVertical, new Component[][] {
            {new JLabel("Customer:"), customerCodeFilter, new JLabel("Status:"), statusFilter},
            {new JLabel("Item:"), itemCodeFilter, new JLabel("Date:"), fromDateFilter},
            {new JLabel("Search:"), documentNoFilter, new JLabel("To:"), toDateFilter}});
        filterRow.addContainerGap();
        leftVertical.addComponent(filterButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE);
        // Horizontally the filter grid, the right-aligned Load button and the full-width table
        // share one parallel group.
        leftLayout.setHorizontalGroup(leftLayout.createParallelGroup()
            .addGroup(filterRow)
            .addGroup(GroupLayout.Alignment.TRAILING, leftLayout.createSequentialGroup().addComponent(filterButton).addContainerGap())
            .addComponent(jScrollPane1));
        leftLayout.setVerticalGroup(leftVertical);

        GroupLayout rightLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightLayout);
        GroupLayout.SequentialGroup headerRow = rightLayout.createSequentialGroup().addContainerGap();
        GroupLayout.SequentialGroup rightVertical = rightLayout.createSequentialGroup().addContainerGap();
        // The same grid helper lays out the header fields as two label/field pairs per row, five
        // rows deep.
        addRows(rightLayout, headerRow, rightVertical, new Component[][] {
            {new JLabel("SO No:"), salesOrderNoField, new JLabel("Site:"), siteCodeField},
            {new JLabel("Customer:"), customerCodeField, new JLabel("Order Date:"), orderDateField},
            {new JLabel("Agent:"), agentField, new JLabel("P.O No.:"), documentNoField},
            {new JLabel("Remarks:"), remarksField, new JLabel("Amount:"), amountField},
            {new JLabel("Approved By:"), approvedByField, new JLabel("Approved Date:"), approvedDateField}});
        headerRow.addContainerGap();
        // Below the header grid come, in order: the action buttons, a 2-pixel separator, the line
        // table and the two line buttons.
        rightVertical.addGroup(rightLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(showListButton).addComponent(approveButton).addComponent(addButton).addComponent(editButton)
                .addComponent(deleteButton).addComponent(saveButton).addComponent(cancelButton).addComponent(printButton))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(rightLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(addDetailButton).addComponent(deleteDetailButton))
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
            .addGroup(GroupLayout.Alignment.TRAILING, rightLayout.createSequentialGroup().addComponent(addDetailButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(deleteDetailButton).addContainerGap()));
        rightLayout.setVerticalGroup(rightVertical);

        // 500 matches the divider position showListButtonActionPerformed restores when the list is
        // shown again.
        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setLeftComponent(leftPanel);
        jSplitPane1.setRightComponent(rightPanel);
        getContentPane().add(jSplitPane1, BorderLayout.CENTER);

        // Binds everything in the group, including the header field bindings and the amount
        // binding that were only added to it and never bound on their own.
        bindingGroup.bind();

        pack();
    }

    /**
     * Binds a widget property READ_WRITE to the selected summary row's property, so edits in the
     * widget are written back into that Salesordersummary. nullValue is shown both when the
     * property is null and when no row is selected; for example, bind("remarks", remarksField,
     * "text", "") shows an empty field with no selection.
     */
    private void bind(String property, Component target, String targetProperty, Object nullValue) {
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement." + property + "}"), target, BeanProperty.create(targetProperty));
        binding.setSourceNullValue(nullValue);
        binding.setSourceUnreadableValue(nullValue);
        bindingGroup.addBinding(binding);
    }

    /**
     * Adds a read-only column whose class decides the default renderer and how the row sorter
     * compares its values.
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
        // The column count is taken from the first row, so every row must have the same length,
        // and each even-indexed cell is cast to JLabel. With four cells per row, columns 0 and 2
        // hold labels and columns 1 and 3 hold fields.
        GroupLayout.ParallelGroup[] columns = new GroupLayout.ParallelGroup[rows[0].length];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = layout.createParallelGroup(i % 2 == 0 ? GroupLayout.Alignment.TRAILING : GroupLayout.Alignment.LEADING);
            // Each column group is followed by a related gap, which spaces the label/field pairs
            // horizontally.
            horizontal.addGroup(columns[i]).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        }
        for (Component[] row : rows) {
            GroupLayout.ParallelGroup line = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            for (int i = 0; i < row.length; i++) {
                if (i % 2 == 0) {
                    ((JLabel) row[i]).setHorizontalAlignment(SwingConstants.RIGHT);
                    columns[i].addComponent(row[i]);
                } else {
                    // Fields prefer 150 pixels of width and may grow without limit, so the extra
                    // width of the panel goes to them.
                    columns[i].addComponent(row[i], GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE);
                }
                // Every cell in a row is fixed at 25 pixels of height, which keeps lookups, text
                // fields and date choosers the same height.
                line.addComponent(row[i], GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE);
            }
            vertical.addGroup(line).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        }
    }

    /**
     * Adds one line per picked quotation line, ordering its whole remaining balance at the quoted
     * price and discount. A quotation line already on this order is skipped.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {
        // Ends any cell edit in progress so the typed value is stored before new rows are appended
        // and the selection moves.
        salesorderTable.editingStopped(null);
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        if (salesordersummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (salesordersummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
            customerCodeField.requestFocusInWindow();
        } else {
            // The dialog lists quotations for this header's customer and site, and the lines are
            // added from the picks read once setVisible returns.
            QuotationDialog quotationDialog = new QuotationDialog(null, salesordersummary.getCustomerCode().getCustomerCode(), salesordersummary.getSiteCode().getSiteCode(), null, entityManager);
            quotationDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            quotationDialog.loadData();
            quotationDialog.setVisible(true);
            for (Object key : quotationDialog.getPrimaryKeyList()) {
                // Each picked key is turned into an Integer quotation ID through its string form.
                Quotation quotation = entityManager.find(Quotation.class, Integer.valueOf(key.toString()));
                boolean exists = false;
                for (Salesorder line : salesorderList) {
                    // exists becomes true when any current line points to the same quotation ID;
                    // the loop runs over every line without stopping at the first match.
                    exists |= line.getQuotationID() != null && line.getQuotationID().getQuotationID() == quotation.getQuotationID();
                }
                if (exists) {
                    continue;
                }
                // The line must point to its header before any quantity or price is set, because
                // those setters recompute the header total.
                Salesorder salesorder = new Salesorder();
                salesorder.setSalesOrderNo(salesordersummary);
                // Adding to the header's own list is what gets persisted; salesorderList below is
                // only the table's display copy.
                salesordersummary.getSalesorderList().add(salesorder);
                salesorder.setItemCode(quotation.getItemCode());
                // When the quotation has no unit, the line keeps whatever unit a new Salesorder
                // starts with.
                if (quotation.getUnit() != null) {
                    salesorder.setUnit(quotation.getUnit());
                }
                salesorder.setItemPrint(quotation.getItemCode().getItemDesc());
                salesorder.setQuotationID(quotation);
                salesorder.setPrice(quotation.getPrice());
                salesorder.setDiscount(quotation.getDiscount());
                salesorder.setOrderQuantity(quotation.getBalance());
                // Sequence numbers are 1-based: with two lines already shown, the new line gets
                // seq 3.
                salesorder.setSeq(salesorderList.size() + 1);
                salesorderList.add(salesorder);
                // After each added line, the last row is selected and column 1 (Ordered) is
                // focused so the quantity can be adjusted right away.
                selectRow(salesorderTable, salesorderList.size() - 1);
                salesorderTable.requestFocusInWindow();
                salesorderTable.setColumnSelectionInterval(1, 1);
            }
        }
    }

    /**
     * Removes the selected lines and gives their quantities back to the quotations. A line that a
     * delivery receipt serves, and the last line, are kept.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        // The selected entities are collected first, because removing rows while walking view
        // indices would shift the indices still to be read. convertRowIndexToModel maps a sorted
        // view row back to its position in salesorderList.
        List<Salesorder> list = new ArrayList<>();
        for (int row : salesorderTable.getSelectedRows()) {
            list.add(salesorderList.get(salesorderTable.convertRowIndexToModel(row)));
        }
        for (Salesorder salesorder : list) {
            // The row count is checked again for every line: with three lines all selected, the
            // first two are removed and the third is refused with this message.
            if (salesorderTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else if (!salesorder.getWithdrawalList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "Cannot delete the item due to dependency on a delivery receipt.");
            } else {
                salesorderList.remove(salesorder);
                salesordersummary.getSalesorderList().remove(salesorder);
                // The line is taken off the quotation's list before the recompute, so the
                // quotation's received quantity no longer counts this line.
                if (salesorder.getQuotationID() != null) {
                    salesorder.getQuotationID().getSalesorderList().remove(salesorder);
                    salesorder.getQuotationID().recomputeReceivedQuantity();
                }
                entityManager.remove(salesorder);
                // Firing the change refreshes the bound amount field and the summary table's
                // Amount column with the reduced total.
                salesordersummary.firePropertyChange("totalAmount", null, salesordersummary.getTotalAmount());
            }
        }
        for (int i = 0; i < salesorderList.size(); i++) {
            salesorderList.get(i).setSeq(i + 1);
        }
    }

    /**
     * Posts a draft (N to A). A customer flagged for approval or over the credit limit leaves the
     * order a draft for "Approval Overide".
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        // Continues only when the base performEdit succeeds; after that a transaction is open, and
        // each branch below either commits or rolls it back.
        if (performEdit(entityManager, summaryTable, salesordersummaryList)) {
            Salesordersummary s = (Salesordersummary) fetchEntityFromList();
            // 'N' is the draft status; any other status means the order is already past posting.
            if (s.getStatus() != 'N') {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            } else if (s.getCustomerCode().isApproval() || s.getCustomerCode().isOverCreditLimit()) {
                JOptionPane.showMessageDialog(this, s.getSalesOrderNo() + " is over the customer's credit limit and waits for approval.");
                entityManager.getTransaction().rollback();
            } else {
                s.setStatus('A');
                // The login user is merged so the approver set on the header is an entity managed
                // by this EntityManager.
                s.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                s.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, s.getSalesOrderNo() + " has been approved.");
            }
            // Reloads the lines and recomputes the buttons, so the Post button reflects the new
            // status.
            rowSelectionChanged();
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        try {
            // The report is looked up by SO number through the shared entity manager. An
            // IOException is only logged, and the user sees no message.
            ReportLoader.showSalesOrder(salesordersummary.getSalesOrderNo(), entityManager);
        } catch (IOException ex) {
            Logger.getLogger(SalesOrderEntry.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void showListButtonActionPerformed(ActionEvent evt) {
        // The divider drops to 0 when the list is hidden and returns to 500 when it is shown, and
        // the button text names the next action.
        leftPanel.setVisible(!leftPanel.isVisible());
        jSplitPane1.setDividerLocation(leftPanel.isVisible() ? 500 : 0);
        showListButton.setText(leftPanel.isVisible() ? "Hide List" : "Show List");
    }

    @Override
    protected void rowSelectionChanged() {
        // When a sorter is in place, it is replaced with a fresh one before the lines are swapped,
        // so a sort chosen for the previous header's lines is not carried over.
        if (salesorderTable.getRowSorter() != null) {
            salesorderTable.setRowSorter(new TableRowSorter<>(salesorderTable.getModel()));
        }
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        // The display list is cleared and refilled from the newly selected header's lines; with no
        // selection, or a header with a null line list, the line table stays empty.
        salesorderList.clear();
        if (salesordersummary != null && salesordersummary.getSalesorderList() != null) {
            salesorderList.addAll(salesordersummary.getSalesorderList());
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    private void updateButtonState() {
        // Every state-dependent button is disabled first, so only the conditions below can turn
        // one back on.
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        boolean isNormal = formState == BaseForm.FormState.NORMAL;
        // Without a selected header, Delete depends only on the form state and the Delete right;
        // with one, the status check below replaces this value.
        deleteButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Delete"));
        // The order date can change only while adding or editing, and only with the Edit Date
        // right.
        orderDateField.setEnabled(!isNormal && LoginInfo.hasRights(baseTitle + " - Edit Date"));
        // enableColumn switches the line columns by header name: Ordered is editable in any edit
        // state, Discount only with the Edit Discount right.
        enableColumn(salesorderTable, "Ordered", !isNormal);
        enableColumn(salesorderTable, "Discount", !isNormal && LoginInfo.hasRights(baseTitle + " - Edit Discount"));
        Salesordersummary s = (Salesordersummary) fetchEntityFromList();
        if (s != null) {
            if (s.getPrimarykey() != null) {
                // A saved header is merged into this EntityManager and refreshed from the
                // database, so the status and print count tested below are the stored values.
                entityManager.refresh(entityManager.merge(s));
            }
            if (isNormal) {
                approveButton.setEnabled(s.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Post"));
                if (LoginInfo.hasRights(baseTitle + " - Print")) {
                    // The first print needs only the Print right. Once printCount is above 0, for
                    // example 2, the Reprint right is needed as well.
                    printButton.setEnabled(s.getPrintCount() == 0 || (s.getPrintCount() > 0 && LoginInfo.hasRights(baseTitle + " - Reprint")));
                }
                // Drafts ('N') need the Edit right, and posted orders ('A') need the Edit Posted
                // right.
                editButton.setEnabled((s.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit"))
                        || (s.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Posted")));
                // 'C', the status performDelete sets, and 'X' cannot be deleted again.
                deleteButton.setEnabled(s.getStatus() != 'C' && s.getStatus() != 'X' && LoginInfo.hasRights(baseTitle + " - Delete"));
                // Status 'X' keeps the Edit button off even if a rule above allowed it.
                if (s.getStatus() == 'X') {
                    editButton.setEnabled(false);
                }
            }
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        Salesordersummary salesordersummary = (Salesordersummary) super.performAdd(evt);
        // A new header gets an empty line list so addDetail and rowSelectionChanged can add to it
        // and read from it without a null check.
        salesordersummary.setSalesorderList(new ArrayList<Salesorder>());
        return salesordersummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // The selected line row is remembered before the base edit handling and selected again
        // after it.
        int row = salesorderTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(salesorderTable, row);
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        // Editing a posted order stamps the current user and time as its approver.
        if (salesordersummary.getStatus() == 'A') {
            salesordersummary.setApprovedDate(new Date());
            salesordersummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }

    @Override
    protected void customSave() {
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        if (formState == BaseForm.FormState.ADD) {
            // The SO number is generated only on the first save of a new header, from the "SO"
            // prefix and the order date; later saves keep the number.
            salesordersummary.setSalesOrderNo(generateTransactionSeries("SO", salesordersummary.getOrderDate()));
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // The query starts from the lines and joins their headers, so the item filter can test a
        // line's item. DISTINCT returns a header with several matching lines only once, and a
        // header with no lines never matches.
        salesordersummaryList.clear();
        Map<String, Object> param = new HashMap<>();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT salesordersummary ");
        query.append("   FROM Salesorder salesorder ");
        query.append("   JOIN salesorder.salesOrderNo salesordersummary ");
        // The always-true "1 = 1" lets every optional condition below start with AND.
        query.append("  WHERE 1 = 1 ");
        if (customerCodeFilter.getEntity() != null) {
            query.append("AND salesordersummary.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }
        if (itemCodeFilter.getEntity() != null) {
            query.append("AND salesorder.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (salesordersummary.salesOrderNo LIKE :filter OR salesordersummary.documentNo LIKE :filter OR salesordersummary.remarks LIKE :filter) ");
            // The text is wrapped in % on both sides and matched against SO number, document
            // number and remarks; typing "123" matches any of them containing 123.
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND salesordersummary.orderDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND salesordersummary.orderDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        if (!statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND salesordersummary.status = :status ");
            // The converter maps the selected display label back to the stored status character.
            param.put("status", new TransactionStatusConverter().convertReverse(statusFilter.getSelectedItem()));
        }
        query.append(" ORDER BY salesordersummary.salesOrderNo ");
        salesordersummaryQuery = entityManager.createQuery(query.toString());
        // Parameters are set only after the whole JPQL string is built, one for each condition
        // that was appended.
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            salesordersummaryQuery.setParameter(entry.getKey(), entry.getValue());
        }
        salesordersummaryList.addAll(salesordersummaryQuery.getResultList());
        // With the list refilled, the buttons are recomputed for whatever row is now selected.
        updateButtonState();
    }

    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        // Buttons and editable columns are recomputed after every state change made by the base
        // class.
        updateButtonState();
    }

    /**
     * Soft delete: status C. An order that a live delivery receipt serves is kept; otherwise its
     * quantities go back to the quotations.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        attachSelected();
        // -1 means no row is selected in the summary table.
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        // From here a transaction is open: the dependency check and the No answer roll it back,
        // and the Yes answer commits it.
        if (performEdit(entityManager, summaryTable, salesordersummaryList)) {
            Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
            for (Salesorder salesorder : salesordersummary.getSalesorderList()) {
                for (Withdrawal withdrawal : salesorder.getWithdrawalList()) {
                    // Only a withdrawal whose header is not 'C' blocks the delete, so orders
                    // served only by cancelled delivery receipts can still be deleted.
                    if (withdrawal.getWithdrawalNo().getStatus() != 'C') {
                        JOptionPane.showMessageDialog(this, "Cannot delete sales order due to dependency on a delivery receipt.");
                        entityManager.getTransaction().rollback();
                        updateButtonState();
                        return;
                    }
                }
            }
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                salesordersummary.update();
                // The header is kept with status 'C' rather than removed; its lines stay attached
                // to it.
                salesordersummary.setStatus('C');
                for (Salesorder salesorder : salesordersummary.getSalesorderList()) {
                    if (salesorder.getQuotationID() != null) {
                        // Each line leaves its quotation's list before the recompute, so the
                        // quotation's remaining balance becomes orderable again.
                        salesorder.getQuotationID().getSalesorderList().remove(salesorder);
                        salesorder.getQuotationID().recomputeReceivedQuantity();
                    }
                }
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
        }
        // Runs on every path after the selection check, so the buttons reflect a committed delete
        // or a rolled-back attempt.
        updateButtonState();
    }

    private JButton addButton;
    private JButton addDetailButton;
    private BaseLookup agentField;
    private JFormattedTextField amountField;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JButton cancelButton;
    private BaseLookup customerCodeField;
    private BaseLookup customerCodeFilter;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JTextField documentNoField;
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * One EntityManager is shared by every query, find, merge and transaction on this form.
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
    private JDateChooser orderDateField;
    private JButton printButton;
    private JTextField remarksField;
    private JPanel rightPanel;
    /**
     * Display copy of the selected header's lines, rebuilt by rowSelectionChanged; changes to
     * persist go through the header's own list.
     */
    private List<Salesorder> salesorderList;
    private Query salesorderQuery;
    private JTable salesorderTable;
    private JTextField salesOrderNoField;
    /**
     * Observable list behind the summary table, refilled by performFilter.
     */
    private List<Salesordersummary> salesordersummaryList;
    /**
     * Replaced on each filter with a query built from the chosen conditions.
     */
    private Query salesordersummaryQuery;
    private JButton saveButton;
    private JButton showListButton;
    private BaseLookup siteCodeField;
    /**
     * Holds the converter's status labels plus the extra "All" entry added in the constructor.
     */
    private JComboBox statusFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    private BindingGroup bindingGroup;
}
