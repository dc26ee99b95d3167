/*
 * Provides a purchase order entry screen: the left pane loads order headers by site, supplier,
 * number text and date range, and the right pane edits the selected header and its lines. Headers
 * live in purchasingsummaryList and lines in purchasingList. Selecting a header refills
 * purchasingList from that header's own line collection, and every line added through the item,
 * request or designated-supplier pickers goes into both collections. All reads, refreshes, merges
 * and transactions go through the one entityManager built in initComponents. The inherited form
 * state (normal, add, edit) together with the header status decides what updateButtonState
 * unlocks, and closing or deleting a header changes its status and commits instead of removing the
 * header row.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.Inventory;
import common.LoginInfo;
import common.ReportLoader;
import common.SendToEmail;
import common.Variables;

import editor.DoubleEditor;

import entity.Item;
import entity.Itemsupplier;
import entity.Purchasing;
import entity.Purchasingsummary;
import entity.Request;
import entity.Settings;
import entity.Unitofmeasure;

import form.report.PurchasePrices;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

import lookup.BaseDialog;
import lookup.BaseLookup;
import lookup.ItemDialog;
import lookup.ItemPerSupplierDialog;
import lookup.RequestDialog;

import net.sf.jasperreports.engine.JRException;
import org.jdesktop.beansbinding.BindingGroup;

/**
 * Builds on BaseTransaction: the constructor hands it the header table, list, entity class, entity
 * manager, binding group and action buttons, and the protected methods near the end override its
 * hooks for filtering, adding, editing, saving, deleting, selection changes and state changes.
 */
public class PurchaseEntry extends BaseTransaction {

    private JButton addButton;
    private JButton addDetailButton;
    private JButton addRequestButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JTextField attentionFIeld;
    private JButton cancelButton;
    private JButton changeUnitButton;
    private JButton closedButton;
    private JButton deleteButton;
    private JButton designatedSupplierButton;
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * One persistence context is shared by every query, find, refresh, merge and transaction on
     * this form. Because of that, an entity read twice here is the same Java instance, and
     * updateUnits relies on this when it compares units with != instead of equals.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel21;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    /**
     * Refilled by updateUnits each time the line selection settles, with the selected line item's
     * use unit first and then the item's other listed units.
     */
    private JComboBox orderUnitCombo;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JDateChooser purchasingDateField;
    /**
     * Lines of the header selected in summaryTable, bound row by row to purchasingTable.
     * rowSelectionChanged replaces its contents, and the add and remove handlers keep it in step
     * with the header's own line list. Any code that indexes it from a table selection must
     * convert the view row to a model row first, because the table sorts.
     */
    private List<Purchasing> purchasingList;
    private JTextField purchasingNoField;
    private Query purchasingQuery;
    private JTable purchasingTable;
    /**
     * Headers shown in summaryTable. It starts empty from the placeholder query, and performFilter
     * clears and refills it.
     */
    private List<Purchasingsummary> purchasingsummaryList;
    /**
     * Replaced by performFilter with the query it builds from the filter controls. Until then it
     * holds the empty placeholder query from initComponents.
     */
    private Query purchasingsummaryQuery;
    private JButton recalculateButton;
    private JButton removeDetailButton;
    private JButton saveButton;
    private JButton sendToEmailButton;
    private JButton showListButton;
    private BaseLookup siteCodeFilter;
    private JTable summaryTable;
    private BaseLookup supplierCodeField;
    private BaseLookup supplierCodeFilter;
    private BaseLookup termCodeField;
    private JDateChooser toDateFilter;
    private JFormattedTextField totalAmountField;
    private JFormattedTextField totalAmountField1;
    private JComboBox<String> vatTypeCombo;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run before anything else here, because the components, lists and entity
     * manager handed to the base class are all created there. supplierCodeField is registered only
     * through the add-time list, while terms, VAT type, attention and the line buttons go on the
     * always-editable list.
     */
    public PurchaseEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(purchasingsummaryList);
        setBaseClass(Purchasingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        addBaseEditableOnAdd(supplierCodeField);
        addBaseEditableAlways(termCodeField);
        addBaseEditableAlways(vatTypeCombo);
        addBaseEditableAlways(attentionFIeld);
        addBaseEditableAlways(closedButton);
        addBaseEditableAlways(recalculateButton);
        addBaseEditableAlways(addRequestButton);
        addBaseEditableAlways(removeDetailButton);
        addBaseEditableAlways(designatedSupplierButton);
        addBaseEditableAlways(changeUnitButton);
        // Called with a null event to toggle the list pane once at start-up. jPanel3 begins
        // visible, so this call hides it, sets the divider to 0 and labels the button Show List,
        // overriding the 500 divider set in initComponents.
        showListButtonActionPerformed(null);
        ListSelectionListener listener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Ignores the intermediate events fired while a selection is still being dragged,
                // so the unit query in updateUnits runs once per settled selection and not once
                // per row passed.
                if (!e.getValueIsAdjusting()) {
                    updateUnits();
                }
            }
        };
        purchasingTable.getSelectionModel().
                addListSelectionListener(listener);
        // Pins the site filter to the logged-in user's site and disables it. performFilter
        // therefore adds the site condition whenever the user has a site, and the user cannot
        // widen the list to other sites.
        siteCodeFilter.setEntity(LoginInfo.getUser().getSiteCode());
        siteCodeFilter.setEnabled(false);
        // Limits the supplier lookup to rows whose supplierusergroup.groupCode equals the user's
        // group code. The code is placed between quotes in the clause text.
        supplierCodeField.setFilter(" AND supplierusergroup.groupCode ='" + LoginInfo.getUser().getGroupCode().getGroupCode() + "' ");
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Outside design time, each construction of the form creates a new entity manager from the
        // PU persistence unit. In a GUI builder the persistence objects stay null and the lists
        // stay empty.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The 0=1 condition is never true, so both queries return no rows and the two lists start
        // empty until a filter or header selection fills them. They are wrapped as observable
        // lists so the table bindings see later adds, removes and clears.
        purchasingsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Purchasingsummary p WHERE 0=1");
        purchasingsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(purchasingsummaryQuery.getResultList());
        purchasingQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Purchasing p Where 0=1");
        purchasingList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(purchasingQuery.getResultList());
        orderUnitCombo = new JComboBox<>();
        jSplitPane1 = new JSplitPane();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        saveButton = new JButton();
        preparedByField = new BaseLookup();
        addDetailButton = new JButton();
        purchasingNoField = new JTextField();
        purchasingDateField = new JDateChooser();
        approvedDateField = new JDateChooser();
        editButton = new JButton();
        addButton = new JButton();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        purchasingTable = new JTable();
        removeDetailButton = new JButton();
        jLabel4 = new JLabel();
        approvedByField = new BaseLookup();
        jLabel11 = new JLabel();
        jSeparator1 = new JSeparator();
        supplierCodeField = new BaseLookup();
        jLabel12 = new JLabel();
        printButton = new JButton();
        jLabel13 = new JLabel();
        totalAmountField = new JFormattedTextField();
        jLabel9 = new JLabel();
        cancelButton = new JButton();
        termCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        addRequestButton = new JButton();
        showListButton = new JButton();
        sendToEmailButton = new JButton();
        deleteButton = new JButton();
        closedButton = new JButton();
        attentionFIeld = new JTextField();
        jLabel7 = new JLabel();
        jLabel10 = new JLabel();
        vatTypeCombo = new JComboBox<>();
        designatedSupplierButton = new JButton();
        recalculateButton = new JButton();
        totalAmountField1 = new JFormattedTextField();
        jLabel14 = new JLabel();
        changeUnitButton = new JButton();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        jPanel2 = new JPanel();
        jLabel17 = new JLabel();
        documentNoFilter = new JTextField();
        toDateFilter = new JDateChooser();
        supplierCodeFilter = new BaseLookup();
        jLabel16 = new JLabel();
        jLabel18 = new JLabel();
        fromDateFilter = new JDateChooser();
        filterButton = new JButton();
        jLabel19 = new JLabel();
        siteCodeFilter = new BaseLookup();
        jLabel21 = new JLabel();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();

        orderUnitCombo.setName("orderUnitCombo"); // NOI18N

        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N

        jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel2.setText("Supplier:");
        jLabel2.setName("jLabel2"); // NOI18N

        saveButton.setMnemonic('P');
        saveButton.setText("Post");
        saveButton.setName("saveButton"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Header fields follow whichever row summaryTable has selected. READ_WRITE pushes edits in
        // the field back into that Purchasingsummary, and a null or unreadable source clears the
        // field.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        addDetailButton.setMnemonic('t');
        addDetailButton.setText("All Items");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        purchasingNoField.setEnabled(false);
        purchasingNoField.setName("purchasingNoField"); // NOI18N

        // For text fields, a null or unreadable source maps to an empty string, so a header with
        // no number shows a blank field instead of failing the binding.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.purchasingNo}"), purchasingNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "purchasingNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        purchasingDateField.setDateFormatString(dateFormat);
        purchasingDateField.setEnabled(false);
        purchasingDateField.setName("purchasingDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.purchasingDate}"), purchasingDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "purchasingDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // The approval date uses the date-and-time format because performEdit stamps it with new
        // Date() when a header in status 'A' is edited. The purchase date uses the plain date
        // format.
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
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Purchasing No:");
        jLabel1.setName("jLabel1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // With automatic sorting, the view order can differ from the order of purchasingList. For
        // that reason every handler below passes the selected view row through
        // convertRowIndexToModel before calling purchasingList.get.
        purchasingTable.setAutoCreateRowSorter(true);
        purchasingTable.setName("purchasingTable"); // NOI18N
        purchasingTable.setRowHeight(20);

        // The column order here fixes the indexes used below and in purchasingTableMouseClicked: 0
        // Stock Qty, 1 Pending PO, 2 Unserved SO, 3 Order Qty, 4 Served Qty, 5 Item Description, 6
        // Unit, 7 Price, 8 Discount, 9 Amount, 10 Qty Per Pckg, 11 Qty In Pckg, 12 Min Stocking,
        // 13 Re-order Point. Inserting or moving a column here shifts all of them.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, purchasingList, purchasingTable, "purchasingTableElements");
        // Every column starts read-only at the binding. updateButtonState later opens Order Qty,
        // Price and Discount by column name through enableColumn whenever the form is outside the
        // normal state.
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${stockQty}"));
        columnBinding.setColumnName("Stock Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${pendingQty}"));
        columnBinding.setColumnName("Pending PO");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${undeliveredQty}"));
        columnBinding.setColumnName("Unserved SO");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${orderQuantity}"));
        columnBinding.setColumnName("Order Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivedQuantity}"));
        columnBinding.setColumnName("Served Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Item Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.useUnit.unitOfMeasureDesc}"));
        columnBinding.setColumnName("Unit");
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
        columnBinding.setColumnName("Qty Per Pckg");
        columnBinding.setColumnClass(Float.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${qtyInPckg}"));
        columnBinding.setColumnName("Qty In Pckg");
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.minimum}"));
        columnBinding.setColumnName("Min Stocking");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.reorderPoint}"));
        columnBinding.setColumnName("Re-order Point");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // A double click on a line opens the price history through purchasingTableMouseClicked. A
        // single click only changes the selection, which in turn triggers updateUnits.
        purchasingTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                purchasingTableMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(purchasingTable);
        // The guard keeps the fixed indexes from failing when no columns exist. The two columns
        // that get a DoubleEditor, 3 and 7, are Order Qty and Price, which are the numeric cells
        // unlocked for editing. Discount is also unlocked but keeps the default editor for its
        // String column class.
        if (purchasingTable.getColumnModel().getColumnCount() > 0) {
            purchasingTable.getColumnModel().getColumn(0).setCellRenderer(quantityRenderer);
            purchasingTable.getColumnModel().getColumn(1).setCellRenderer(quantityRenderer);
            purchasingTable.getColumnModel().getColumn(2).setCellRenderer(quantityRenderer);
            purchasingTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
            purchasingTable.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);
            purchasingTable.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
            purchasingTable.getColumnModel().getColumn(7).setCellEditor(new DoubleEditor("#,##0.00"));
            purchasingTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
            purchasingTable.getColumnModel().getColumn(9).setCellRenderer(amountRenderer);
            purchasingTable.getColumnModel().getColumn(10).setCellRenderer(quantityRenderer);
            purchasingTable.getColumnModel().getColumn(11).setCellRenderer(quantityRenderer);
            purchasingTable.getColumnModel().getColumn(12).setCellRenderer(quantityRenderer);
            purchasingTable.getColumnModel().getColumn(13).setCellRenderer(quantityRenderer);
        }

        removeDetailButton.setMnemonic('D');
        removeDetailButton.setText("Remove Item");
        removeDetailButton.setName("removeDetailButton"); // NOI18N
        removeDetailButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                removeDetailButtonActionPerformed(evt);
            }
        });

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Approved By:");
        jLabel4.setName("jLabel4"); // NOI18N

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel11.setText("Approved Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        supplierCodeField.setEnabled(false);
        supplierCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.supplierCode}"), supplierCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "supplierCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel12.setText("PO Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        jLabel13.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        totalAmountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        totalAmountField.setEnabled(false);
        totalAmountField.setName("totalAmountField"); // NOI18N

        // Total amount is bound READ only. The field shows the header's total, but a value typed
        // into it is never written back to the header.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalAmount}"), totalAmountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "totalAmountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel9.setText("Total Amount:");
        jLabel9.setName("jLabel9"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        termCodeField.setEnabled(false);
        termCodeField.setLookupType(BaseLookup.LookupType.Terms);
        termCodeField.setName("termCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.termCode}"), termCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "termCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel3.setText("Terms:");
        jLabel3.setName("jLabel3"); // NOI18N

        addRequestButton.setText("Request");
        addRequestButton.setName("addRequestButton"); // NOI18N
        addRequestButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addRequestButtonActionPerformed(evt);
            }
        });

        showListButton.setMnemonic('P');
        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        sendToEmailButton.setText("Send");
        sendToEmailButton.setName("sendToEmailButton"); // NOI18N
        sendToEmailButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                sendToEmailButtonActionPerformed(evt);
            }
        });

        deleteButton.setMnemonic('d');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        closedButton.setMnemonic('O');
        closedButton.setText("Close");
        closedButton.setName("closedButton"); // NOI18N
        closedButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                closedButtonActionPerformed(evt);
            }
        });

        attentionFIeld.setEnabled(false);
        attentionFIeld.setName("attentionFIeld"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.attention}"), attentionFIeld, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel7.setText("Attention:");
        jLabel7.setName("jLabel7"); // NOI18N

        jLabel10.setText("Vat Type:");
        jLabel10.setName("jLabel10"); // NOI18N

        // The combo's item model and the binding's converter come from the same vatTypeConverter,
        // so the choices offered and the conversion to and from the header's vatType share one
        // source.
        vatTypeCombo.setModel(vatTypeConverter.getModel());
        vatTypeCombo.setName("vatTypeCombo"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.vatType}"), vatTypeCombo, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(vatTypeConverter);
        bindingGroup.addBinding(binding);

        designatedSupplierButton.setText("Designated Supplier");
        designatedSupplierButton.setName("designatedSupplierButton"); // NOI18N
        designatedSupplierButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                designatedSupplierButtonActionPerformed(evt);
            }
        });

        recalculateButton.setText("Recalculate");
        recalculateButton.setName("recalculateButton"); // NOI18N
        recalculateButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                recalculateButtonActionPerformed(evt);
            }
        });

        totalAmountField1.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        totalAmountField1.setEnabled(false);
        totalAmountField1.setName("totalAmountField1"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalPackages}"), totalAmountField1, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        jLabel14.setText("Total Packages:");
        jLabel14.setName("jLabel14"); // NOI18N

        changeUnitButton.setText("Change Unit");
        changeUnitButton.setName("changeUnitButton"); // NOI18N
        changeUnitButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                changeUnitButtonActionPerformed(evt);
            }
        });

        // Right pane layout: header labels and fields in two label/field columns, the header
        // action buttons, a separator, the line table, the total amount and total packages, and
        // the line buttons along the bottom.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jSeparator1)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(showListButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(closedButton)
                                .addPreferredGap(ComponentPlacement.RELATED, 78, Short.MAX_VALUE)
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
                                .addComponent(printButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(sendToEmailButton))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(changeUnitButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(recalculateButton)
                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(addRequestButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(designatedSupplierButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(addDetailButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(removeDetailButton))
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(attentionFIeld)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                            .addComponent(supplierCodeField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(termCodeField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(purchasingNoField, GroupLayout.Alignment.LEADING))
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGap(28, 28, 28)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                    .addComponent(jLabel4)
                                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                                        .addComponent(jLabel12)
                                                        .addGap(8, 8, 8))
                                                    .addComponent(jLabel10)))
                                            .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGap(18, 18, 18)
                                                .addComponent(jLabel11)))
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(approvedDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(purchasingDateField, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                            .addComponent(vatTypeCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))))
                .addContainerGap())
            .addComponent(jScrollPane2)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel9)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(totalAmountField, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel14)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(totalAmountField1, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                .addGap(51, 51, 51))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(purchasingNoField, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                    .addComponent(purchasingDateField, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(supplierCodeField, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                        .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(termCodeField, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(vatTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel10))))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(attentionFIeld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(printButton)
                    .addComponent(showListButton)
                    .addComponent(sendToEmailButton)
                    .addComponent(deleteButton)
                    .addComponent(closedButton))
                .addGap(4, 4, 4)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 525, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(totalAmountField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(totalAmountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(jLabel14))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(removeDetailButton)
                    .addComponent(addDetailButton)
                    .addComponent(addRequestButton)
                    .addComponent(designatedSupplierButton)
                    .addComponent(recalculateButton)
                    .addComponent(changeUnitButton))
                .addContainerGap())
        );

        // Each linked group shares one height, so the labels and fields in the same row line up.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel1, purchasingDateField, purchasingNoField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel13, preparedByField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel12, jLabel2, supplierCodeField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedByField, jLabel4});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel3, termCodeField});

        jSplitPane1.setRightComponent(jPanel1);

        jPanel3.setName("jPanel3"); // NOI18N

        jPanel4.setName("jPanel4"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setPreferredSize(new Dimension(300, 114));

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        supplierCodeFilter.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeFilter.setName("supplierCodeFilter"); // NOI18N

        jLabel16.setText("Supplier:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel18.setText("Date:");
        jLabel18.setName("jLabel18"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("To:");
        jLabel19.setName("jLabel19"); // NOI18N

        siteCodeFilter.setLookupType(BaseLookup.LookupType.Site);
        siteCodeFilter.setName("siteCodeFilter"); // NOI18N

        jLabel21.setText("Site:");
        jLabel21.setName("jLabel21"); // NOI18N

        // Left filter panel: site and supplier lookups, from and to dates, the number search text
        // and the Load button. The constructor registers that button with the base class as the
        // filter button.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(13, 13, 13)
                        .addComponent(jLabel17))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel21, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel16, GroupLayout.Alignment.TRAILING))))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(documentNoFilter)
                    .addComponent(supplierCodeFilter, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
                    .addComponent(siteCodeFilter, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel19, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel18, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
                            .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)))
                    .addComponent(filterButton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(siteCodeFilter, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel21)
                    .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16)
                    .addComponent(supplierCodeFilter, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addContainerGap())
        );

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel19, toDateFilter});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Header table columns: 0 Purchasing No, 1 Supplier, 2 Date, 3 Amount, 4 Status. The
        // renderer indexes set just below depend on this order.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, purchasingsummaryList, summaryTable, "summaryTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${purchasingNo}"));
        columnBinding.setColumnName("Purchasing No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(entity.Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${purchasingDate}"));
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
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            // The Status column is capped at 80 pixels and drawn by statusRenderer instead of
            // showing the raw status character.
            summaryTable.getColumnModel().getColumn(4).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
        }

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 489, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 652, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The filter and list pane goes on the left of the split pane.
        // showListButtonActionPerformed hides and shows it by toggling jPanel3.
        jSplitPane1.setLeftComponent(jPanel3);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jSplitPane1)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.Alignment.TRAILING)
        );

        // Binding happens once, after every binding has been added to the group, so the header
        // fields and both tables start tracking their sources together.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the all-items picker and turns each chosen primary key into a new line of the selected
     * header. Each new line is added to the header's collection first. numberOfItems is fired with
     * the count before and after the add (for example 3 then 4) so bound listeners refresh. The
     * line then gets its unit, price and quantities before it reaches the table.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addDetailButtonActionPerformed
        Purchasingsummary purchasingSummary = (Purchasingsummary) fetchEntityFromList();
        // A header without a site stops here, because the pending and undelivered lookups below
        // pass the header's site code.
        if (purchasingSummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected");
        } else {
            ItemDialog itemDialog = new ItemDialog(null, null, null, getBaseEntityManager());
            // Places the dialog with its right edge on the button's right edge and its bottom 5
            // pixels above the button. For example, a button at x 900 that is 100 wide, with a
            // 600-wide dialog, gives x 400. setBounds then sets both the position and the size to
            // the screen's usable area.
            Point p = addDetailButton.getLocationOnScreen();
            p.move(p.x - itemDialog.getWidth() + addDetailButton.getWidth(), p.y - itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            itemDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            itemDialog.loadData();
            itemDialog.setVisible(true);
            // A null key list means the picker returned nothing. Each key is resolved with find so
            // the Item is managed by this form's entity manager.
            if (itemDialog.getPrimaryKeyList() != null) {
                for (int i = 0; i < itemDialog.getPrimaryKeyList().size(); i++) {
                    Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(i));
                    Purchasing purchasing = new Purchasing();
                    purchasing.setPurchasingNo(purchasingSummary);
                    int oldNumberOfItems = purchasingSummary.getNumberOfItems();
                    purchasingSummary.getPurchasingList().add(purchasing);
                    purchasingSummary.firePropertyChange("numberOfItems", oldNumberOfItems, purchasingSummary.getNumberOfItems());
                    purchasing.setItemCode(item);
                    purchasing.setUnit(item.getUseUnit());
                    // The price falls back in three steps. The item cost is set first. It is
                    // replaced by the newest Itemsupplier price for this supplier (highest
                    // priceDate). If that supplier has no price, the price of the most recent line
                    // for the item under any supplier (highest purchasingID) is used. Example:
                    // with no supplier price and past lines priced 10.00 at ID 40 and 12.00 at ID
                    // 55, the line gets 12.00 and that line's discount.
                    purchasing.setPrice(item.getCost());
                    // Stock is read with a null site argument. The pending and undelivered figures
                    // use the header's site code, and the pending figure also takes the supplier
                    // code.
                    purchasing.setStockQty(Inventory.getAvailableQuantity(item.getItemCode(), null, entityManager));
                    purchasing.setPendingQty(Inventory.getPendingPO(item.getItemCode(), purchasingSummary.getSiteCode().getSiteCode(), purchasingSummary.getSupplierCode().getSupplierCode(), entityManager));
                    purchasing.setUndeliveredQty(Inventory.getUndeliveredQuantity(item.getItemCode(), purchasingSummary.getSiteCode().getSiteCode(), null, entityManager));
                    // Called only once the stock, pending and undelivered quantities are already
                    // on the line. The price lookup that follows can still overwrite the price and
                    // discount, but it does not touch the quantity.
                    purchasing.recomputeOrderQuanity();
                    Query query = entityManager.createQuery("SELECT i FROM "
                            + "Itemsupplier i WHERE i.itemCode = :item "
                            + "AND i.supplierCode = :supplier ORDER BY"
                            + " i.priceDate DESC");
                    query.setParameter("item", item);
                    query.setParameter("supplier", purchasingSummary.getSupplierCode());
                    List<Itemsupplier> list = query.getResultList();
                    if (!list.isEmpty()) {
                        purchasing.setPrice(list.get(0).getPrice());
                        purchasing.setDiscount(list.get(0).getDiscount());
                    } else {
                        query = entityManager.createQuery("SELECT p FROM Purchasing "
                                + "p WHERE p.itemCode = :item ORDER BY p.purchasingID DESC");
                        query.setParameter("item", item);
                        List<Purchasing> plist = query.getResultList();
                        if (!plist.isEmpty()) {
                            purchasing.setPrice(plist.get(0).getPrice());
                            purchasing.setDiscount(plist.get(0).getDiscount());
                        }
                    }
                    // The line is added to purchasingList last, after all its values are set, so
                    // its table row appears already filled. The last model index is selected, and
                    // focus moves to column index 2 of the table, Unserved SO in the binding
                    // order.
                    loadTemp(purchasing);
                    purchasingList.add(purchasing);
                    selectRow(purchasingTable, purchasingList.size() - 1);
                    purchasingTable.requestFocusInWindow();
                    purchasingTable.setColumnSelectionInterval(2, 2);
                }
            }
        }
    }//GEN-LAST:event_addDetailButtonActionPerformed

    /**
     * Removes the selected line from the table list, from the persistence context, from any linked
     * request and from the header. It refuses when the table holds one row or fewer, so this
     * button never leaves the table with no lines. The message points the user to deleting the
     * header instead.
     */
    private void removeDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeDetailButtonActionPerformed
        if (purchasingTable.getRowCount() <= 1) {
            JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
        } else {
            Purchasing purchasing = purchasingList.get(purchasingTable.convertRowIndexToModel(purchasingTable.getSelectedRow()));
            purchasingList.remove(purchasing);
            entityManager.remove(purchasing);
            Purchasingsummary purchasingSummary = (Purchasingsummary) fetchEntityFromList();
            int oldNumberOfItems = purchasingSummary.getNumberOfItems();
            // The item count and total are captured before the header's list changes, so the two
            // property events carry real old values. Example: 5 items at 500.00 become 4 items at
            // 380.00 when a 120.00 line is removed.
            Double oldTotalAmount = purchasingSummary.getTotalAmount();
            // A line created from a request is also taken out of that request's line list, and
            // recomputeDelivered is called so the request's figures no longer include it.
            if (purchasing.getRequestID() != null) {
                purchasing.getRequestID().getPurchasingList().remove(purchasing);
                purchasing.getRequestID().recomputeDelivered();
            }
            purchasingSummary.getPurchasingList().remove(purchasing);
            purchasingSummary.firePropertyChange("numberOfItems", oldNumberOfItems, purchasingSummary.getNumberOfItems());
            purchasingSummary.firePropertyChange("totalAmount", oldTotalAmount, purchasingSummary.getTotalAmount());
            // Selection then moves to the last remaining row, whichever row was removed.
            selectRow(purchasingTable, purchasingList.size() - 1);
            purchasingTable.requestFocusInWindow();
            purchasingTable.setColumnSelectionInterval(2, 2);
        }
    }//GEN-LAST:event_removeDetailButtonActionPerformed

    /**
     * Prints the selected header's purchase order, passing the number, total packages, the entity
     * manager and the header itself. Any exception is shown as a message box instead of
     * propagating.
     */
    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        try {
            ReportLoader.showPurchaseOrder(purchasingsummary.getPurchasingNo(), purchasingsummary.getTotalPackages(), entityManager, purchasingsummary);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Toggles the filter and list pane. Visible sets the divider to 350 and the label to Hide
     * List; hidden sets the divider to 0 and the label to Show List.
     */
    private void showListButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showListButtonActionPerformed
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 350 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }//GEN-LAST:event_showListButtonActionPerformed

    /**
     * Renders the PurchaseOrder report as a PDF for the selected number and passes it to
     * SendToEmail, together with the Settings row found under key true and the header's supplier.
     * Only JRException is caught, and it is logged at SEVERE.
     */
    private void sendToEmailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sendToEmailButtonActionPerformed
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        if (purchasingsummary == null) {
            return;
        }
        try {
            Settings settings = entityManager.find(Settings.class, true);
            HashMap map = new HashMap<>();
            map.put("purchasingNo", purchasingsummary.getPurchasingNo());
            SendToEmail.send(settings, purchasingsummary.getSupplierCode(), null,
                    ReportLoader.getPDF("PurchaseOrder", map, entityManager));
        } catch (JRException ex) {
            Logger.getLogger(PurchaseEntry.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_sendToEmailButtonActionPerformed

    /**
     * Adds one line per request picked in the dialog, which is limited to the header's site code.
     * Each Request is refreshed before use, so the order quantity copied from getBalance reflects
     * the database rather than an older cached copy.
     */
    private void addRequestButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addRequestButtonActionPerformed
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        RequestDialog requestDialog = new RequestDialog(null, purchasingsummary.getSiteCode().getSiteCode(), getBaseEntityManager());
        Point p = addRequestButton.getLocationOnScreen();
        p.move(p.x - requestDialog.getWidth() + addRequestButton.getWidth(), p.y - requestDialog.getHeight() - 5);
        requestDialog.setLocation(p);
        requestDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        requestDialog.loadData();
        requestDialog.setVisible(true);
        for (Object pk : requestDialog.getPrimaryKeyList()) {
            Request request = entityManager.find(Request.class, pk);
            entityManager.refresh(request);
            Purchasing purchasing = new Purchasing();
            purchasing.setPurchasingNo(purchasingsummary);
            purchasingsummary.getPurchasingList().add(purchasing);
            // The line keeps the request number, the customer and a link to the request, and the
            // request gets the line back in its own list. removeDetailButtonActionPerformed and
            // performDelete reach the request through getRequestID.
            purchasing.setPrNo(request.getRequestNo().getRequestNo());
            purchasing.setItemCode(request.getItemCode());
            purchasing.setUnit(request.getItemCode().getUseUnit());
            // The price starts at the item cost and the discount comes from the request. The
            // supplier-price and last-purchase lookups of the item pickers are not applied on this
            // path.
            purchasing.setPrice(request.getItemCode().getCost());
            purchasing.setDiscount(request.getDiscount());
            purchasing.setOrderQuantity(request.getBalance());
            purchasing.setStockQty(Inventory.getAvailableQuantity(request.getItemCode().getItemCode(), null, entityManager));
            purchasing.setPendingQty(Inventory.getPendingPO(request.getItemCode().getItemCode(), purchasingsummary.getSiteCode().getSiteCode(), purchasingsummary.getSupplierCode().getSupplierCode(), entityManager));
            purchasing.setUndeliveredQty(Inventory.getUndeliveredQuantity(request.getItemCode().getItemCode(), purchasingsummary.getSiteCode().getSiteCode(), null, entityManager));
            purchasing.setCustomerCode(request.getRequestNo().getCustomerCode());
            purchasing.setRequestID(request);
            loadTemp(purchasing);
            request.getPurchasingList().add(purchasing);
            purchasingList.add(purchasing);
            selectRow(purchasingTable, purchasingList.size() - 1);
            purchasingTable.requestFocusInWindow();
            purchasingTable.setColumnSelectionInterval(2, 2);
        }
    }//GEN-LAST:event_addRequestButtonActionPerformed

    /**
     * When the inherited performEdit returns true, each branch below ends the entity manager's
     * transaction with either a commit or a rollback. A header in any status other than 'C' gets
     * the sent flag cleared and status 'D', then is committed. A header already in 'C' gets a
     * message and a rollback. rowSelectionChanged then reloads the lines and the button state.
     */
    private void closedButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_closedButtonActionPerformed
        if (performEdit(entityManager, summaryTable, purchasingsummaryList)) {
            Purchasingsummary purchasingSummary = (Purchasingsummary) fetchEntityFromList();
            purchasingSummary.setSent(false);
            if (purchasingSummary.getStatus() != 'C') {
                purchasingSummary.setStatus('D');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, purchasingSummary.getPurchasingNo() + " has been closed.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already closed.");
                entityManager.getTransaction().rollback();
            }
            rowSelectionChanged();
        }
    }//GEN-LAST:event_closedButtonActionPerformed

    private void addButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed

    }//GEN-LAST:event_addButtonActionPerformed

    /**
     * Follows the same flow as addDetailButtonActionPerformed, but uses ItemPerSupplierDialog
     * built from the header's supplier and site codes, so both must be set first. The dialog is
     * placed relative to addDetailButton, not to this button.
     */
    private void designatedSupplierButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_designatedSupplierButtonActionPerformed
        Purchasingsummary purchasingSummary = (Purchasingsummary) fetchEntityFromList();
        if (purchasingSummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected");
        } else if (purchasingSummary.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "No Supplier selected");
        } else {
            ItemPerSupplierDialog itemDialog = new ItemPerSupplierDialog(null, purchasingSummary.getSupplierCode().getSupplierCode(), purchasingSummary.getSiteCode().getSiteCode(), null, getBaseEntityManager());
            Point p = addDetailButton.getLocationOnScreen();
            p.move(p.x - itemDialog.getWidth() + addDetailButton.getWidth(), p.y - itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            itemDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            itemDialog.loadData();
            itemDialog.setVisible(true);
            if (itemDialog.getPrimaryKeyList() != null) {
                for (int i = 0; i < itemDialog.getPrimaryKeyList().size(); i++) {
                    Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(i));
                    Purchasing purchasing = new Purchasing();
                    purchasing.setPurchasingNo(purchasingSummary);
                    int oldNumberOfItems = purchasingSummary.getNumberOfItems();
                    purchasingSummary.getPurchasingList().add(purchasing);
                    purchasingSummary.firePropertyChange("numberOfItems", oldNumberOfItems, purchasingSummary.getNumberOfItems());
                    purchasing.setItemCode(item);
                    purchasing.setUnit(item.getUseUnit());
                    purchasing.setPrice(item.getCost());
                    purchasing.setStockQty(Inventory.getAvailableQuantity(item.getItemCode(), null, entityManager));
                    purchasing.setPendingQty(Inventory.getPendingPO(item.getItemCode(), purchasingSummary.getSiteCode().getSiteCode(), purchasingSummary.getSupplierCode().getSupplierCode(), entityManager));
                    purchasing.setUndeliveredQty(Inventory.getUndeliveredQuantity(item.getItemCode(), purchasingSummary.getSiteCode().getSiteCode(), null, entityManager));
                    purchasing.recomputeOrderQuanity();
                    Query query = entityManager.createQuery("SELECT i FROM Itemsupplier i WHERE i.itemCode = :item AND i.supplierCode = :supplier ORDER BY i.priceDate DESC");
                    query.setParameter("item", item);
                    query.setParameter("supplier", purchasingSummary.getSupplierCode());
                    List<Itemsupplier> list = query.getResultList();
                    if (!list.isEmpty()) {
                        purchasing.setPrice(list.get(0).getPrice());
                        purchasing.setDiscount(list.get(0).getDiscount());
                    } else {
                        query = entityManager.createQuery("SELECT p FROM Purchasing p WHERE p.itemCode = :item ORDER BY p.purchasingID DESC");
                        query.setParameter("item", item);
                        List<Purchasing> plist = query.getResultList();
                        if (!plist.isEmpty()) {
                            purchasing.setPrice(plist.get(0).getPrice());
                            purchasing.setDiscount(plist.get(0).getDiscount());
                        }
                    }
                    loadTemp(purchasing);
                    purchasingList.add(purchasing);
                    selectRow(purchasingTable, purchasingList.size() - 1);
                    purchasingTable.requestFocusInWindow();
                    purchasingTable.setColumnSelectionInterval(2, 2);
                }
            }
        }
    }//GEN-LAST:event_designatedSupplierButtonActionPerformed

    /**
     * Recalculates only the lead selected line. With no row selected it warns and returns before
     * any list index is computed.
     */
    private void recalculateButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_recalculateButtonActionPerformed
        if (purchasingTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(null, "No detail selected.");
            return;
        }
        Purchasing purchasing = purchasingList.get(purchasingTable.convertRowIndexToModel(purchasingTable.getSelectedRow()));
        purchasing.calculateRecommended();
    }//GEN-LAST:event_recalculateButtonActionPerformed

    /**
     * On a double click, opens PurchasePrices for the clicked line's item and its header's
     * supplier inside a BaseDialog of 802 by 510, centred on the screen. The selected column
     * chooses the mode: 0 gives Stock, 1 PO, 2 SO, 7 Price, and any other column null.
     * getSelectedColumn returns a view index, so dragging columns changes which cell maps to which
     * mode.
     */
    private void purchasingTableMouseClicked(MouseEvent evt) {//GEN-FIRST:event_purchasingTableMouseClicked
        if (evt.getClickCount() == 2) {
            Purchasing request = purchasingList.get(purchasingTable.convertRowIndexToModel(purchasingTable.getSelectedRow()));
            if (request == null) {
                return;
            }
            String col = null;
            switch (purchasingTable.getSelectedColumn()) {
                case 0:
                    col = "Stock";
                    break;
                case 1:
                    col = "PO";
                    break;
                case 2:
                    col = "SO";
                    break;
                case 7:
                    col = "Price";
                    break;
                default:
                    col = null;
                    break;
            }
            BaseDialog pricesDialog = new BaseDialog(null, true);
            PurchasePrices prices = new PurchasePrices(request.getItemCode(), null, null, request.getPurchasingNo().getSupplierCode().getSupplierCode(), col, false);
            pricesDialog.add(prices);
            pricesDialog.setSize(802, 510);
            pricesDialog.setLocationRelativeTo(null);
            prices.setVisible(true);
            pricesDialog.setVisible(true);
        }
    }//GEN-LAST:event_purchasingTableMouseClicked

    /**
     * Toggles each selected line between its item's use unit and buy unit. The item is refreshed
     * first so both the comparison and the new unit come from current database values. A line in
     * the use unit moves to the buy unit; a line in any other unit, including the buy unit, goes
     * back to the use unit.
     */
    private void changeUnitButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_changeUnitButtonActionPerformed
        for (int i = 0; i < purchasingTable.getSelectedRowCount(); i++) {
            Purchasing receiving = purchasingList.get(purchasingTable.convertRowIndexToModel(purchasingTable.getSelectedRows()[i]));
            entityManager.refresh(receiving.getItemCode());
            if (receiving.getUnit().equals(receiving.getItemCode().getUseUnit())) {
                receiving.setUnit(receiving.getItemCode().getBuyUnit());
            } else {
                receiving.setUnit(receiving.getItemCode().getUseUnit());
            }
        }
    }//GEN-LAST:event_changeUnitButtonActionPerformed

    /**
     * Returns true unconditionally. Status and rights checks for deletion are made in
     * updateButtonState, and the received-quantity check in performDelete.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    @Override
    protected boolean canSave() {
        return true;
    }

    /**
     * Reloads the line table for the newly selected header. A fresh TableRowSorter drops any sort
     * left from the previous header's lines. Because the list is cleared before the selection
     * test, having no header selected leaves the line table empty. The first line is selected and
     * scrolled into view only when a line exists, since setRowSelectionInterval(0, 0) throws on an
     * empty table. The base handler runs last.
     */
    @Override
    protected void rowSelectionChanged() {
        purchasingTable.setRowSorter(new TableRowSorter<>(purchasingTable.getModel()));
        purchasingList.clear();
        purchasingTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {
            Purchasingsummary ps = (Purchasingsummary) fetchEntityFromList();
            purchasingList.addAll(ps.getPurchasingList());
            if(!purchasingList.isEmpty()){
            purchasingTable.setRowSelectionInterval(0, 0);
            purchasingTable.scrollRectToVisible(purchasingTable.getCellRect(0, 0, true));}
            purchasingList.forEach(p -> loadTemp(p));
            updateButtonState();
        }
        super.rowSelectionChanged();
    }

    /**
     * Recomputes the enabled buttons, the date field and the editable line columns from the form
     * state, the selected header's status and the user's rights. Rights are looked up by baseTitle
     * plus a suffix. Print, edit, close, delete and add-item are switched off first, so each grant
     * below starts from the same state.
     */
    private void updateButtonState() {
        printButton.setEnabled(false);
        editButton.setEnabled(false);
        closedButton.setEnabled(false);
        deleteButton.setEnabled(false);
        addDetailButton.setEnabled(false);
        boolean isNormal = formState == FormState.NORMAL;
        deleteButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Delete"));
        // Changing the PO date needs both a non-normal state and the Edit Date right. The three
        // line columns open in any non-normal state, without a rights check.
        purchasingDateField.setEnabled(!isNormal && LoginInfo.hasRights(baseTitle + " - Edit Date"));
        enableColumn(purchasingTable, "Order Qty", !isNormal);
        enableColumn(purchasingTable, "Price", !isNormal);
        enableColumn(purchasingTable, "Discount", !isNormal);
        if (summaryTable.getSelectedRow() != -1) {
            Purchasingsummary p = (Purchasingsummary) fetchEntityFromList();
            // Headers with a primary key are merged and refreshed, so the status and print count
            // read below are the database values. A new header without a key is skipped.
            if (p.getPrimarykey() != null) {
                entityManager.refresh(entityManager.merge(p));
            }
            if (isNormal) {
                if (p.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Delete")) {
                    deleteButton.setEnabled(true);
                }
                if (p.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Delete Approved")) {
                    deleteButton.setEnabled(true);
                }
                if (p.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Print")) {
                    // Printing needs status 'A' and the Print right. A header already printed
                    // (print count above 0) also needs Reprint. Example: count 0 with only Print
                    // enables the button; count 2 with only Print disables it.
                    printButton.setEnabled(p.getPrintCount() == 0 || (p.getPrintCount() > 0 && LoginInfo.hasRights(baseTitle + " - Reprint")));
                }
                // && binds tighter than ||, so the condition reads as ('N' and Edit) or ('A' and
                // Edit Posted).
                if (p.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit") || p.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Posted")) {
                    editButton.setEnabled(true);
                }
                if (p.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Closed")) {
                    closedButton.setEnabled(true);
                }
                // Runs after the grants above, so status 'C' or 'X' switches edit and delete off
                // even for a user holding every right.
                if (p.getStatus() == 'C' || p.getStatus() == 'X') {
                    editButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                }
            } else if (formState == FormState.EDIT) {
                // While editing, the supplier and terms lookups are locked for status 'A' and open
                // for every other status.
                if (p.getStatus() == 'A') {
                    supplierCodeField.setEnabled(false);
                    termCodeField.setEnabled(false);
                } else {
                    supplierCodeField.setEnabled(true);
                    termCodeField.setEnabled(true);
                }
            }
            // Outside the normal state, both item pickers follow the Add Detail right. The request
            // picker is not touched here.
            if (!isNormal) {
                boolean hasAccess = LoginInfo.hasRights(baseTitle + " - Add Detail");
                addDetailButton.setEnabled(hasAccess);
                designatedSupplierButton.setEnabled(hasAccess);
            }
        }
    }

    /**
     * Rebuilds the header list from the filter controls. The query starts from Purchasing and
     * joins each line's header, so only headers with at least one line come back, and DISTINCT
     * folds a header with several lines into one row. 'WHERE 1 = 1' lets every optional condition
     * start with AND. Values are collected in param and set as named parameters after the text is
     * complete.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        purchasingsummaryList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT purchasingsummary ");
        query.append("   FROM Purchasing purchasing ");
        query.append("   JOIN purchasing.purchasingNo purchasingsummary ");
        query.append("  WHERE 1 = 1 ");
        if (siteCodeFilter.getEntity() != null) {
            query.append("AND purchasingsummary.siteCode = :site ");
            param.put("site", siteCodeFilter.getEntity());
        }
        if (supplierCodeFilter.getEntity() != null) {
            query.append("AND purchasingsummary.supplierCode = :supplier ");
            param.put("supplier", supplierCodeFilter.getEntity());
        }
        // The typed text may appear anywhere in the number: '123' matches both 123 and PO-01234.
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (purchasingsummary.purchasingNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        // Both date bounds are inclusive, and each applies only when a date is picked. With only a
        // from date, every order on or after it is included.
        if (fromDateFilter.getDate() != null) {
            query.append("AND purchasingsummary.purchasingDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND purchasingsummary.purchasingDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        query.append(" ORDER BY purchasingsummary.purchasingNo ");
        purchasingsummaryQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            purchasingsummaryQuery.setParameter(key, param.get(key));
        }
        purchasingsummaryList.addAll(purchasingsummaryQuery.getResultList());
        updateButtonState();
    }

    /**
     * Takes the new header from the base class and fills in the user's site and the PO remarks
     * from the settings. Variables receives this form's entity manager before getSettings is
     * called.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Purchasingsummary po = (Purchasingsummary) super.performAdd(evt);
        po.setSiteCode(LoginInfo.getUser().getSiteCode());
        Variables.setEntityManager(entityManager);
        po.setRemarks(Variables.getSettings().getPoRemarks());
        return po;
    }

    /**
     * The line row index is saved before the base edit and selected again afterwards, so the same
     * row position stays selected. When the header is in status 'A', editing stamps the approval
     * date with now and sets the approver to the current user, merged into this entity manager
     * first.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int row = purchasingTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(purchasingTable, row);
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        purchasingsummary.setSent(false);
        if (purchasingsummary.getStatus() == 'A') {
            purchasingsummary.setApprovedDate(new Date());
            purchasingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }

    /**
     * On add, the header gets status 'A' and a number from the PO series. For every line, in both
     * add and edit, the line's price becomes its item's cost. addDetailButtonActionPerformed then
     * starts new lines for that item from this cost: a line saved at 12.50 sets the item cost to
     * 12.50.
     */
    @Override
    protected void customSave() {
        if (formState == FormState.ADD) {
            Purchasingsummary ps = (Purchasingsummary) fetchEntityFromList();
            ps.setStatus('A');
            ps.setPurchasingNo(generateTransactionSeries("PO"));
        }
        if (purchasingList.size() > 0) {
            for (int i = 0; i < purchasingList.size(); i++) {
                Item item = purchasingList.get(i).getItemCode();
                item.setCost(purchasingList.get(i).getPrice());
            }
        }
    }

    @Override
    protected void beforeSave() {
        super.beforeSave();
    }

    /**
     * Deleting sets the header to status 'C' rather than removing it, and only when no line has
     * been received. attachSelected runs before the selection check. When the inherited
     * performEdit returns true, both outcomes below end the transaction. Received quantities
     * across all lines are summed: 0, 0 and 5 give 5, so the delete is refused and rolled back.
     * All zeros lead to the confirmation prompt.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        attachSelected();
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        if (performEdit(entityManager, summaryTable, purchasingsummaryList)) {
            purchasingList.clear();
            purchasingList.addAll(purchasingsummary.getPurchasingList());
            double received = 0;
            for (Purchasing p : purchasingsummary.getPurchasingList()) {
                received += p.getReceivedQuantity();
            }
            if (received > 0) {
                JOptionPane.showMessageDialog(this, "This PO has been received.");
                entityManager.getTransaction().rollback();
                return;
            }
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?",
                    "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // On yes, update() is called, the status becomes 'C', every linked request
                // recomputes its delivered figures, and the transaction commits. Answering no
                // rolls back.
                purchasingsummary.update();
                purchasingsummary.setStatus('C');
                for (Purchasing p : purchasingsummary.getPurchasingList()) {
                    if (p.getRequestID() != null) {
                        p.getRequestID().recomputeDelivered();
                    }
                }
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
        }
        updateButtonState();
    }

    /**
     * Every state change is followed by updateButtonState, so the buttons and editable columns
     * follow add, edit and normal.
     */
    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Fills orderUnitCombo for the selected line: the item's use unit first, then each distinct
     * unit listed for the item in Itemunit, skipping the use unit. The != test compares
     * references, which works because the shared entity manager returns one instance per unit row.
     * With no row selected, the combo is left empty.
     */
    private void updateUnits() {
        orderUnitCombo.removeAllItems();
        if (purchasingTable.getSelectedRow() > -1) {
            Purchasing purchasing = purchasingList.get(purchasingTable.convertRowIndexToModel(purchasingTable.getSelectedRow()));
            Query query = entityManager.createQuery("SELECT DISTINCT i.unitOfMeasureCode FROM Itemunit i WHERE i.itemCode = :item ");
            query.setParameter("item", purchasing.getItemCode());
            orderUnitCombo.addItem(purchasing.getItemCode().getUseUnit());
            for (Unitofmeasure um : (List<Unitofmeasure>) query.getResultList()) {
                if (um != purchasing.getItemCode().getUseUnit()) {
                    orderUnitCombo.addItem(um);
                }
            }
        }
    }

    /**
     * Called for each line added by the item, request and designated-supplier handlers and for
     * each line loaded in rowSelectionChanged, so a per-line value set here reaches both new and
     * existing lines.
     */
    private void loadTemp(Purchasing p) {
        // No extra per-line values are loaded at present.
    }
}
