/*
 * Maintains stock transfers between two sites, each kept as a pair of headers under one number: a
 * Receivingsummary for the receiving (To) site and a Withdrawalsummary for the sending (From)
 * site. The receiving headers fill the left list through performFilter, and the withdrawal header
 * of the shown record is held in entityContainer. Selecting a row runs rowSelectionChanged, which
 * loads the receiving lines and the matching withdrawal header with its lines into the right-hand
 * table. Lines are added through ItemDialog and removed one at a time. On save, the number is
 * copied across and the From and To site codes are looked up as Supplier and Customer. New records
 * are numbered, and each withdrawal line is allocated against open receiving stock at the sending
 * site. Approve turns every withdrawal line into a linked Receiving line at the To site, while
 * delete frees those allocations and marks both headers with status 'C'.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.Inventory;
import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Customer;
import entity.Item;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Site;
import entity.Supplier;
import entity.Transactiontype;
import entity.Unitofmeasure;
import entity.Withdrawal;
import entity.Withdrawaldetail;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.ItemDialog;

import net.sf.jasperreports.engine.JRException;

import panel.EntityContainer;

import renderer.QuantityRenderer;
import renderer.TransactionStatusRenderer;

/**
 * BaseTransaction subclass whose constructor hands its table, list, entity manager, bindings and
 * buttons to the base class; the overridden hooks further down react to the base class's add,
 * edit, save, delete and filter actions.
 */
public class TransferEntry extends BaseTransaction {

    private JButton addButton;

    private JButton addItemButton;
    private JButton approveButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton editButton;
    /**
     * Holds the withdrawal header of the shown transfer. siteCode1Field is bound to it, and
     * approve, save, delete and the detail buttons all read it. It changes only through
     * rowSelectionChanged and performAdd.
     */
    private EntityContainer entityContainer;
    /**
     * One entity manager per form, created in initComponents from the persistence unit "PU"; every
     * query, merge, persist and the commit or rollback in this class go through it.
     */
    private EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel12;
    private JLabel jLabel13;

    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;

    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;

    private BaseLookup preparedByField;
    private JButton printButton;
    /**
     * Receiving lines of the selected transfer. The code keeps it in step with the header's own
     * getReceivingList(), so every add or remove here is done on both.
     */
    private List<Receiving> receivingList;
    private Query receivingQuery;
    /**
     * Rows of the left table. The same list instance is bound to summaryTable and passed to the
     * base class, so performFilter clears and refills it instead of replacing it.
     */
    private List<Receivingsummary> receivingsummaryList;
    private Query receivingsummaryQuery;
    private JTextField remarksField;
    private JDateChooser requestDateField;
    private JButton saveButton;
    private JTextField searchFilter;
    private JButton showListButton;
    /**
     * Sender filter; matched against the site of the withdrawal header that shares the record's
     * number.
     */
    private BaseLookup site1Filter;
    /**
     * Receiver filter; matched against the receiving header's own site.
     */
    private BaseLookup site2Filter;
    /**
     * From site of the transfer, bound to the withdrawal header in entityContainer rather than to
     * the table selection.
     */
    private BaseLookup siteCode1Field;
    /**
     * To site of the transfer, bound to the siteCode of the selected receiving header.
     */
    private BaseLookup siteCodeField2;
    private JComboBox statusFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    private JTextField transferNoField;
    private JComboBox unitCombo;
    /**
     * Units of measure with status 'A', loaded once; they feed unitCombo, which edits the Unit
     * column.
     */
    private List<Unitofmeasure> unitList;
    private Query unitQuery;
    /**
     * Withdrawal lines shown in withdrawalTable; rowSelectionChanged clears it and refills it from
     * the header each time the selection moves.
     */
    private List<Withdrawal> withdrawalList;
    private Query withdrawalQuery;
    private JTable withdrawalTable;
    /**
     * Groups every binding on the form; initComponents activates it at the end and it is handed to
     * the base class.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;

    /**
     * Creates new form TransferEntry
     */
    public TransferEntry() {

        // Must run first: it creates every widget and list that the setBase calls below pass to
        // the base class, which would otherwise get nulls.
        initComponents();

        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        // Passes the list bound to summaryTable, so a row index in the table lines up with an
        // element of this list.
        setBaseList(receivingsummaryList);
        setBaseClass(Receivingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);
        setBasePostButton(approveButton);
        // The From and To lookups, remarks and the two detail buttons are registered with
        // addBaseEditableAlways; transferNoField, requestDateField and preparedByField are not
        // registered and are created disabled.
        addBaseEditableAlways(siteCode1Field);
        addBaseEditableAlways(siteCodeField2);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteDetailButton);

        // Only the two filter date choosers get setFieldProperties; the header date field is left
        // as initComponents made it.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);

        // The list panel starts out visible, so this toggle hides it when the form opens: the
        // divider goes to 0 and the button reads "Show List".
        showListButtonActionPerformed(null);

    }

    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // In a GUI builder (design time) there is no database, so the entity manager, each query
        // and each list fall back to null or an empty list.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        unitQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT u FROM Unitofmeasure u WHERE u.status = 'A'");
        // Wrapped as an observable list so the combo binding sees later adds and removes.
        unitList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(unitQuery.getResultList());
        unitCombo = new javax.swing.JComboBox<>();
        // "WHERE 0 = 1" matches no row, so these lists start empty but observable. The table
        // bindings can then watch them until performFilter and rowSelectionChanged fill them.
        receivingsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receivingsummary r WHERE 0 = 1");
        receivingsummaryList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(receivingsummaryQuery.getResultList());
        receivingQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receiving r WHERE 0 = 1");
        receivingList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(receivingQuery.getResultList());
        entityContainer = new EntityContainer();
        withdrawalQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        withdrawalList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalQuery.getResultList());
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        jLabel16 = new JLabel();
        jLabel15 = new JLabel();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        jLabel17 = new JLabel();
        searchFilter = new JTextField();
        jLabel4 = new JLabel();
        site1Filter = new BaseLookup();
        site2Filter = new BaseLookup();
        jLabel8 = new JLabel();
        statusFilter = new JComboBox<>();
        jLabel5 = new JLabel();
        filterButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        saveButton = new javax.swing.JButton();
        preparedByField = new BaseLookup();
        transferNoField = new JTextField();
        requestDateField = new com.toedter.calendar.JDateChooser();
        editButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        jLabel1 = new JLabel();
        jSeparator1 = new JSeparator();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        remarksField = new JTextField();
        jLabel6 = new JLabel();
        cancelButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        withdrawalTable = new javax.swing.JTable();
        addItemButton = new javax.swing.JButton();
        deleteDetailButton = new javax.swing.JButton();
        siteCode1Field = new BaseLookup();
        siteCodeField2 = new BaseLookup();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        printButton = new javax.swing.JButton();
        approveButton = new javax.swing.JButton();
        showListButton = new javax.swing.JButton();

        unitCombo.setName("unitCombo"); // NOI18N

        // READ_WRITE binding of unitList to unitCombo, which serves only as the cell editor of the
        // Unit column below.
        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, unitList, unitCombo);
        bindingGroup.addBinding(jComboBoxBinding);

        // Superseded when the constructor's toggle runs, which sets the divider to 0 or 500.
        jSplitPane1.setDividerLocation(550);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        jPanel3.setName("jPanel3"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Sorting is enabled, so view rows can differ from list positions; fetchEntityFromList and
        // the base class work with the selection.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Columns are bound in the order Transfer No (receivingNo), To (siteCode), Transfer Date
        // (actualReceivedDate) and Status. The numbered column tweaks below rely on that order.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, receivingsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingNo}"));
        columnBinding.setColumnName("Transfer No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${siteCode}"));
        columnBinding.setColumnName("To");
        columnBinding.setColumnClass(Site.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${actualReceivedDate}"));
        columnBinding.setColumnName("Transfer Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The guard skips the width and renderer setup when the binding produced no columns;
        // indexes 0 to 3 follow the addColumnBinding order above.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(100);
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(10);
            // dateRenderer and, below, dateFormat are not declared here; they come from the class
            // hierarchy.
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(new TransactionStatusRenderer());
        }

        jPanel2.setName("jPanel2"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(JLabel.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        jLabel4.setText("Sender:");
        jLabel4.setName("jLabel4"); // NOI18N

        site1Filter.setLookupType(BaseLookup.LookupType.Site);
        site1Filter.setName("site1Filter"); // NOI18N

        site2Filter.setLookupType(BaseLookup.LookupType.Site);
        site2Filter.setName("site2Filter"); // NOI18N

        jLabel8.setText("Receiver:");
        jLabel8.setName("jLabel8"); // NOI18N

        // Order matters: performFilter skips the status condition for "All" and otherwise uses the
        // first letter, so "New" filters on 'N' and "Approved" on 'A'.
        statusFilter.setModel(new DefaultComboBoxModel<>(new String[]{"All", "New", "Approved"}));
        statusFilter.setName("statusFilter"); // NOI18N

        jLabel5.setText("Status:");
        jLabel5.setName("jLabel5"); // NOI18N

        // Alt+L runs the base class's filter through this button, which was handed over as the
        // base filter button.
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        // Filter panel: labels in a right-aligned column with sender, receiver, the date range,
        // search, status and Load stacked beside them.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel15)
                    .addComponent(jLabel17)
                    .addComponent(jLabel4)
                    .addComponent(jLabel8))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(searchFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE)
                            .addComponent(fromDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel5, javax.swing.GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(toDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(statusFilter, javax.swing.GroupLayout.Alignment.TRAILING, 0, 1, Short.MAX_VALUE)
                            .addComponent(filterButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(6, 6, 6))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(site1Filter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(site2Filter, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                        .addContainerGap())))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(site1Filter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(site2Filter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel15)
                    .addComponent(toDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16)
                    .addComponent(fromDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(jLabel17, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(searchFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(statusFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(filterButton))
        );

        // Gives the date labels and choosers one shared height so the row lines up.
        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {fromDateFilter, jLabel15, jLabel16, toDateFilter});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel4, site1Filter});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel8, site2Filter});

        // The filter panel sits above the scrolling summary table, which takes the rest of the
        // left pane's height.
        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(5, 5, 5))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(jPanel3);

        jPanel1.setName("jPanel1"); // NOI18N
        // Preferred size of the right pane, which holds the header fields, the buttons and the
        // line table.
        jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Each header field is bound READ_WRITE to summaryTable's selectedElement, so it shows the
        // selected record. An edit in an enabled field, such as remarks, is written back into that
        // Receivingsummary.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        // With no selection, or an unreadable path, the lookup shows no entity instead of failing.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        transferNoField.setEnabled(false);
        transferNoField.setName("transferNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.receivingNo}"), transferNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "transferNoFieldText");
        // Empty text is shown when there is no selection or the number is still null, as on an
        // unsaved new record.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        requestDateField.setDateFormatString(dateFormat);
        requestDateField.setEnabled(false);
        requestDateField.setName("requestDateField"); // NOI18N

        // The header date shows actualReceivedDate, the same property the summary list shows as
        // Transfer Date and performFilter filters on.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.actualReceivedDate}"), requestDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "requestDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        jLabel1.setHorizontalAlignment(JLabel.RIGHT);
        jLabel1.setText("Transfer No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        jLabel12.setText("Transfer Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        jLabel13.setHorizontalAlignment(JLabel.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(JLabel.RIGHT);
        jLabel6.setText("Remarks:");
        jLabel6.setName("jLabel6"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        // Sorting is enabled here too, so deleteDetailButtonActionPerformed converts the selected
        // view row to a model index before reading withdrawalList.
        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);

        // Line columns: item code, item name, Transfer Qty (releasedQuantity), unit (the item's
        // buy unit) and remarks. Each is bound read-only, and the editors set below depend on
        // these positions.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "requestTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemCode}"));
        columnBinding.setColumnName("Item Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Item Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${releasedQuantity}"));
        columnBinding.setColumnName("Transfer Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.buyUnit.unitOfMeasureCode}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(withdrawalTable);
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(0).setPreferredWidth(200);
            // Column 2 (Transfer Qty) gets a DoubleEditor with the "#,##0.00" pattern and a
            // QuantityRenderer; column 3 (Unit) gets a combo editor fed from unitList.
            withdrawalTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(2).setCellRenderer(new QuantityRenderer());
            withdrawalTable.getColumnModel().getColumn(3).setCellEditor(new javax.swing.DefaultCellEditor(unitCombo));
            withdrawalTable.getColumnModel().getColumn(4).setPreferredWidth(150);
        }

        // Alt+T adds items; this button and Delete Detail are wired directly, while Add, Edit,
        // Save, Cancel and Delete are wired by the base class.
        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton"); // NOI18N
        addItemButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });

        deleteDetailButton.setText("Delete Detail");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        siteCode1Field.setLookupType(BaseLookup.LookupType.Site);
        siteCode1Field.setName("siteCode1Field"); // NOI18N

        // Bound to entityContainer rather than the table, so the From site changes only when
        // rowSelectionChanged or performAdd puts a different withdrawal header into the container.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${withdrawalsummary.siteCode}"), siteCode1Field, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCode1FieldEntity");
        bindingGroup.addBinding(binding);

        siteCodeField2.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField2.setName("siteCodeField2"); // NOI18N

        // The To site is stored on the receiving header; canSave compares it with the From site.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField2, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeField2Entity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(JLabel.RIGHT);
        jLabel2.setText("From:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setHorizontalAlignment(JLabel.RIGHT);
        jLabel3.setText("To:");
        jLabel3.setName("jLabel3"); // NOI18N

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        // Right pane: header fields in two label/field columns, then the button row, a separator,
        // the line table and the two detail buttons.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jSeparator1, javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 93, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addContainerGap(74, Short.MAX_VALUE)
                                    .addComponent(jLabel2))
                                .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(siteCode1Field, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 298, Short.MAX_VALUE)
                            .addComponent(transferNoField, javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(remarksField))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, 111, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel3)
                            .addComponent(jLabel12))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(siteCodeField2, javax.swing.GroupLayout.DEFAULT_SIZE, 297, Short.MAX_VALUE)
                            .addComponent(requestDateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(preparedByField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(6, 6, 6))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addComponent(jScrollPane3))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(addItemButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteDetailButton))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(showListButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 589, Short.MAX_VALUE)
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
                                .addComponent(printButton)))))
                .addGap(6, 6, 6))
        );

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(transferNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel12, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(requestDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel2)
                    .addComponent(siteCode1Field, javax.swing.GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE)
                    .addComponent(siteCodeField2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel13)
                        .addComponent(remarksField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6))
                    .addComponent(preparedByField, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(printButton)
                    .addComponent(approveButton)
                    .addComponent(showListButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 399, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE, false)
                    .addComponent(deleteDetailButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(addItemButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Keeps the remarks label and field at one height.
        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel6, remarksField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {requestDateField, transferNoField});

        jSplitPane1.setRightComponent(jPanel1);

        // The split pane fills the whole window.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1388, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.Alignment.TRAILING)
        );

        // Activates the binding group, so from here the header fields follow summaryTable's
        // selection and the From lookup follows entityContainer.
        bindingGroup.bind();

        pack();
    }

    /**
     * Toggles the list pane. Visible: divider at 500 and the label reads "Hide List". Hidden:
     * divider at 0 and the label reads "Show List".
     */
    private void showListButtonActionPerformed(java.awt.event.ActionEvent evt) {
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 500 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }

    /**
     * Approves the selected transfer. Only a header with status 'N' (New in the status filter) is
     * approved; any other status is reported and the transaction is rolled back.
     */
    private void approveButtonActionPerformed(java.awt.event.ActionEvent evt) {

        // When this returns true, both branches below end the entity manager's transaction, by
        // commit or rollback.
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {

            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();

            // Only 'N' moves to 'A'. Both headers get the same status, approving user and current
            // time, so the two sides stay in step.
            if (receivingsummary.getStatus() == 'N') {
                receivingsummary.setStatus('A');
                // Merging the logged-in user gives a managed instance of this entity manager to
                // store as the approver.
                receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                receivingsummary.setApprovedDate(new java.util.Date());

                withdrawalsummary.setStatus('A');
                withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                withdrawalsummary.setApprovedDate(new java.util.Date());

                // One Receiving per withdrawal line. It has an empty bin number, price 0.0, and
                // the line's item, unit and received quantity. It is linked both ways through
                // transferRefID and tranferRef; deleteDetailButtonActionPerformed and customSave
                // later follow that link.
                for (Withdrawal withdrawal : withdrawalList) {

                    Receiving receiving = new Receiving();
                    receiving.setBinNo("");
                    receiving.setReceivingNo(receivingsummary);
                    receiving.setItemCode(withdrawal.getItemCode());
                    receiving.setReceivingUnit(withdrawal.getUnit());
                    receiving.setReceivedQuantity(withdrawal.getReceivedQuantity());
                    receiving.setPrice(0.0);
                    receiving.setTransferRefID(withdrawal);
                    withdrawal.setTranferRef(receiving);

                    // Added to the displayed list and to the header's own collection before
                    // persisting, so the screen and the entity graph agree when the commit runs.
                    receivingList.add(receiving);
                    receivingsummary.getReceivingList().add(receiving);

                    entityManager.persist(receiving);

                }

                // Persists the status changes, the new receiving lines and the updated tranferRef
                // links in one commit.
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingsummary.getReceivingNo() + " has been approved.");

            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }

            // Reloads both line lists and the button states; after approval the Approve button no
            // longer applies to this record.
            rowSelectionChanged();

        }
    }

    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {
        printPreview("Preview");
    }

    /**
     * Removes the selected line. The checks run in a set order: at least two lines, then a
     * selection, then no payments, then no return details. Each refusal shows a message and
     * changes nothing.
     */
    private void deleteDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // With exactly one row, the message points to deleting the header instead, so a transfer
        // is never left with no lines through this button.
        if (withdrawalTable.getRowCount() <= 1) {
            JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
        } else if (withdrawalTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No detail selected to delete.");
        } else {

            // The table is sortable, so the selected view row is converted to a model index before
            // it is looked up in withdrawalList.
            Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
            // A line not saved yet is only dropped; a saved one is taken up to be removed.
            if (withdrawal.getWithdrawalID() != null) {
                withdrawal = entityManager.merge(withdrawal);
            }

            // A line with any paid amount above 0.0 is refused, as is one with any return detail.
            if (withdrawal.getPaidAmount() > 0.0) {
                JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of payments.");
            } else if (withdrawal.getWithdrawalreturndetailList() != null && !withdrawal.getWithdrawalreturndetailList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of returns.");
            } else {

                // Each allocation against a receiving line is first taken out of that receiving
                // line's list. Its released quantity is then zeroed before it is removed, and the
                // line's own list is cleared afterwards.
                if (!withdrawal.getWithdrawaldetailList().isEmpty()) {
                    for (Withdrawaldetail wd : withdrawal.getWithdrawaldetailList()) {

                        if (wd.getReceiving() != null) {
                            wd.getReceiving().getWithdrawaldetailList().remove(wd);
                        }

                        wd.setReleasedQuantity(0.0);
                        entityManager.remove(wd);
                    }
                    withdrawal.getWithdrawaldetailList().clear();
                }

                // An approved line takes its receiving line at the To site with it.
                if (withdrawal.getTranferRef() != null) {
                    receivingList.remove(withdrawal.getTranferRef());
                    ((Receivingsummary) fetchEntityFromList()).getReceivingList().remove(withdrawal.getTranferRef());
                    entityManager.remove(withdrawal.getTranferRef());
                }

                // Always dropped from the screen, but removed from the entity manager only when it
                // has an ID, meaning it was saved before.
                withdrawalList.remove(withdrawal);
                if (withdrawal.getWithdrawalID() != null) {
                    entityManager.remove(withdrawal);
                }

                Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
                // The old count is read before the removal so the property change carries both
                // values, for example 3 then 2, and listeners bound to numberOfItems update.
                int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                withdrawalsummary.getWithdrawalList().remove(withdrawal);
                withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());

                // After a delete the last remaining line is selected and focused on column 1 (item
                // name).
                selectRow(withdrawalTable, withdrawalList.size() - 1);
                withdrawalTable.requestFocusInWindow();
                withdrawalTable.setColumnSelectionInterval(1, 1);
            }
        }
        // Runs even when the delete was refused, renumbering seq as 1..n in list order.
        doResequence();
    }

    /**
     * Adds one withdrawal line per item picked in ItemDialog. The current withdrawal header must
     * have its From site set, because the dialog is opened for that site's code.
     */
    private void addItemButtonActionPerformed(java.awt.event.ActionEvent evt) {

        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();

        // Limits the dialog to items whose item group has Inventory = 2, the same type verify
        // checks against stock.
        final String filter = " AND itemgroup.Inventory = 2 ";
        ItemDialog itemDialog = new ItemDialog(null, withdrawalsummary.getSiteCode().getSiteCode(), filter, getBaseEntityManager());

        // Places the dialog with its right edge on the button's right edge and its bottom 5 px
        // above the button. For a button at x = 900, 100 wide, and a dialog 600 wide, the dialog
        // goes to x = 400.
        Point p = addItemButton.getLocationOnScreen();
        p.move(p.x - itemDialog.getWidth() + addItemButton.getWidth(), p.y - itemDialog.getHeight() - 5);
        itemDialog.setLocation(p);

        itemDialog.loadData();
        itemDialog.setVisible(true);

        // Reads the primary keys the dialog collected once setVisible returns; an empty list adds
        // nothing.
        for (int k = 0; k < itemDialog.getPrimaryKeyList().size(); k++) {

            Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(k));

            Withdrawal withdrawal = new Withdrawal();
            withdrawal.setWithdrawalNo(withdrawalsummary);

            // The count is captured before the add so the numberOfItems change event carries old
            // and new values.
            int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
            withdrawalsummary.getWithdrawalList().add(withdrawal);
            withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());

            withdrawal.setItemCode(item);
            // Price starts at the item's cost. The sequence is provisional (current size + 1), and
            // doResequence below renumbers all lines.
            withdrawal.setPrice(item.getCost());
            withdrawal.setSeq(withdrawalList.size() + 1);

            // The new line is selected and focused on column 1 each pass, so after a multi-pick
            // the last item added is selected.
            withdrawalList.add(withdrawal);
            selectRow(withdrawalTable, withdrawalList.size() - 1);
            withdrawalTable.requestFocusInWindow();
            withdrawalTable.setColumnSelectionInterval(1, 1);
        }

        doResequence();
    }

    /**
     * Asks "Print By" PDF or Excel and prints the shown transfer on the "Transfer" template; OK
     * without a format, Cancel or closing prints nothing.
     */
    private void printPreview(String function) {
        final JRadioButton pdfRadio = new JRadioButton("PDF");
        final JRadioButton excelRadio = new JRadioButton("Excel");
        final ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(pdfRadio);
        buttonGroup.add(excelRadio);

        // Only OK continues; Cancel or closing the dialog returns without printing.
        if (JOptionPane.showConfirmDialog(this, new Object[]{pdfRadio, excelRadio}, "Print By",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION) {
            // The report is keyed on the selected receiving header's number, which is also the
            // withdrawal header's number.
            final String transferNo = ((Receivingsummary) fetchEntityFromList()).getReceivingNo();
            try {
                // If OK is pressed with neither radio chosen, no branch runs and nothing is
                // printed.
                if (pdfRadio.isSelected()) {
                    ReportLoader.showTransfersAsPDF(transferNo, entityManager);
                } else if (excelRadio.isSelected()) {
                    ReportLoader.showTransfersAsExcel(transferNo, entityManager);
                }
            } catch (JRException ex) {
                // A report failure is shown to the user as the exception message rather than
                // thrown on.
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        }
    }

    @Override
    protected boolean canDelete() {
        return true;
    }

    @Override
    protected void rowSelectionChanged() {

        receivingList.clear();

        // A fresh row sorter is installed before the list is cleared, so a sort the user set on
        // the previous transfer does not carry over.
        withdrawalTable.setRowSorter(new TableRowSorter<>(withdrawalTable.getModel()));
        withdrawalList.clear();
        withdrawalTable.getTableHeader().resizeAndRepaint();

        // With no selection both line lists stay empty. entityContainer keeps whatever header it
        // held, and button states are not recalculated here.
        if (summaryTable.getSelectedRow() != -1) {

            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            receivingList.addAll(receivingsummary.getReceivingList());

            // A new header not yet saved has no number, so no withdrawal header is looked up;
            // performAdd already put a fresh one into entityContainer.
            if (receivingsummary.getReceivingNo() != null) {

                // The withdrawal header is found by primary key using the receiving number, so
                // each saved transfer relies on a Withdrawalsummary stored under the same number.
                Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, receivingsummary.getReceivingNo());

                withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
                entityContainer.setWithdrawalsummary(withdrawalsummary);

                // The first line is selected so the line table always has a current row after
                // loading.
                if (withdrawalTable.getRowCount() > 0) {
                    withdrawalTable.setRowSelectionInterval(0, 0);
                }
            }

            updateButtonState();

        }

        super.rowSelectionChanged();
    }

    /**
     * Recalculates Approve, Edit and Delete from the form state, the selected header's status and
     * the user's rights named baseTitle + " - Approve", " - Edit", " - Edit Approved" and " -
     * Delete".
     */
    private void updateButtonState() {

        approveButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);

        final boolean isNormal = formState == BaseForm.FormState.NORMAL;

        // In NORMAL state Delete depends on the rights alone at this point, even before a row is
        // checked.
        deleteButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Delete"));
        // Transfer Qty is enabled for the add and edit states and turned back off just below once
        // the form is NORMAL with a row selected.
        enableColumn(withdrawalTable, "Transfer Qty", true);

        if (summaryTable.getSelectedRow() != -1) {

            final Receivingsummary r = (Receivingsummary) fetchEntityFromList();

            if (formState == BaseForm.FormState.NORMAL) {

                enableColumn(withdrawalTable, "Transfer Qty", false);

                // A header with status 'N' can be approved or edited with the matching rights; any
                // other status needs "Edit Approved" to be edited. For example, status 'A' with
                // only " - Edit" leaves Edit disabled.
                if (r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                    approveButton.setEnabled(true);
                }

                if (r.getStatus() != 'N' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                    editButton.setEnabled(true);
                }

                if (r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                    editButton.setEnabled(true);
                }

                if (r.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete")) {
                    deleteButton.setEnabled(true);
                }

                // Status 'C', the value performDelete sets, turns Edit and Delete off whatever the
                // user's rights.
                if (r.getStatus() == 'C') {
                    editButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                }

            }
        }
    }

    @Override
    protected void performEdit(java.awt.event.ActionEvent evt) {

        // The selected line row is taken before the base call and selected again after it.
        final int row = withdrawalTable.getSelectedRow();

        super.performEdit(evt);

        selectRow(withdrawalTable, row);

        final Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

        // Editing an approved record re-stamps its approval with the current user and time.
        if (receivingsummary.getStatus() == 'A') {
            receivingsummary.setApprovedDate(new java.util.Date());
            receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }

        // Stores each line's current converted quantity as the old one, so verify can add back
        // what this transfer already takes from stock before checking the edited quantities.
        for (final Withdrawal w : withdrawalList) {
            w.setOldConvertedQuantity(w.getConvertedQuantity());
        }
    }

    @Override
    protected void performSave(java.awt.event.ActionEvent evt) {

        final Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        final Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();

        // Copies the transfer number, delivery date and preparer. On a new record the number is
        // still null here and is set in customSave.
        withdrawalsummary.setWithdrawalNo(receivingsummary.getReceivingNo());
        withdrawalsummary.setDeliveryDate(receivingsummary.getDeliveryDate());
        withdrawalsummary.setPreparedBy(receivingsummary.getPreparedBy());
        // The sending site's code is looked up as a Supplier for the receiving side, and the
        // receiving site's code as a Customer for the withdrawal side; find gives null when no row
        // has that key.
        receivingsummary.setSupplierCode(entityManager.find(Supplier.class, withdrawalsummary.getSiteCode().getSiteCode()));
        withdrawalsummary.setCustomerCode(entityManager.find(Customer.class, receivingsummary.getSiteCode().getSiteCode()));

        super.performSave(evt);
    }

    @Override
    protected void customSave() {

        final Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        final Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();

        if (formState == BaseForm.FormState.ADD) {
            // Both headers get the same number from the "ST" series; performFilter lists only
            // numbers that start with "ST".
            receivingsummary.setReceivingNo(generateTransactionSeries("ST", null));
            withdrawalsummary.setWithdrawalNo(receivingsummary.getReceivingNo());
            // Only the withdrawal header is persisted here; the receiving header is not persisted
            // in this method.
            entityManager.persist(withdrawalsummary);
        }

        // Only approved transfers have receiving lines to maintain; for a header with status 'N'
        // the links are made when it is approved.
        if (withdrawalsummary.getStatus() == 'A') {
            for (final Withdrawal withdrawal : withdrawalList) {

                // A line added to an approved transfer gets its receiving line as approval gives.
                if (withdrawal.getTranferRef() == null) {
                    entityManager.persist(withdrawal);
                    final Receiving receiving = new Receiving();
                    receiving.setBinNo("");
                    receiving.setReceivingNo(receivingsummary);
                    receiving.setTransferRefID(withdrawal);
                    withdrawal.setTranferRef(receiving);
                    receivingsummary.getReceivingList().add(receiving);
                    receivingList.add(receiving);
                    entityManager.persist(receiving);
                }

                // Every linked line has its receiving line rewritten from the withdrawal line
                // (item, unit, received quantity, price 0.0), so an edit to an approved transfer
                // carries over to the To site.
                if (withdrawal.getTranferRef() != null) {

                    // Changes are made on the managed copy merge returns, so they are written
                    // whether or not the receiving line object was already managed.
                    final Receiving ref = entityManager.merge(withdrawal.getTranferRef());

                    ref.setReceivingNo(receivingsummary);
                    ref.setItemCode(withdrawal.getItemCode());
                    ref.setReceivingUnit(withdrawal.getUnit());
                    ref.setReceivedQuantity(withdrawal.getReceivedQuantity());
                    ref.setPrice(0.0);

                }

            }
        }

        // Headers with status 'C' keep no allocations, so reallocation is skipped for them.
        if (withdrawalsummary.getStatus() != 'C') {
            assignReceiving();
        }
        
        // The Supplier and Customer links are looked up again here, after numbering and
        // allocation, using the From and To site codes.
        receivingsummary.setSupplierCode(entityManager.find(Supplier.class, withdrawalsummary.getSiteCode().getSiteCode()));
        withdrawalsummary.setCustomerCode(entityManager.find(Customer.class, receivingsummary.getSiteCode().getSiteCode()));
        
    }

    @Override
    protected void setFormState(BaseForm.FormState formState) {
        // After the base class changes state, the buttons and the Transfer Qty column are brought
        // in line with the new state.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected Object performAdd(java.awt.event.ActionEvent evt) {

        final Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);
        final Withdrawalsummary withdrawalsummary = new Withdrawalsummary();
        final Transactiontype transactionType = entityManager.find(Transactiontype.class, "TRANS");

        receivingsummary.setTypeCode(transactionType);
        withdrawalsummary.setTypeCode(transactionType);
        // A new, empty line list, so addItemButtonActionPerformed can append to it and
        // numberOfItems can count it.
        withdrawalsummary.setWithdrawalList(new ArrayList<>());

        // Cleared first: an unsaved header left by a cancelled add equals the new one (both have no
        // number), and the From field would keep showing the old site.
        entityContainer.setWithdrawalsummary(null);
        entityContainer.setWithdrawalsummary(withdrawalsummary);

        return receivingsummary;
    }

    /**
     * Lists only records whose number starts with "ST", the prefix customSave assigns, narrowed by
     * the sender, receiver and status filters. Oldest transfer date first.
     */
    @Override
    protected void performFilter(java.awt.event.ActionEvent evt) {

        // Cleared in place so the table binding and the base class keep the same list instance.
        receivingsummaryList.clear();
        // The JPQL is built step by step with named parameters; the values go in through
        // setParameter rather than into the query text.
        final HashMap param = new HashMap();
        final StringBuilder query = new StringBuilder();

        query.append(" SELECT DISTINCT receivingsummary ");
        query.append("   FROM Receivingsummary receivingsummary ");
        query.append("  WHERE receivingsummary.receivingNo LIKE 'ST%' ");

        // Search text is matched as a substring of either the receipt number or the transfer
        // number; "123" becomes "%123%".
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (receivingsummary.receiptNo LIKE :search OR receivingsummary.receivingNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }

        // Both date bounds are inclusive, and either may be left empty to leave that side open.
        if (fromDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }

        if (toDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        // The sender is the site of the withdrawal header under the same number.
        if (site1Filter.getEntity() != null) {
            query.append("AND receivingsummary.receivingNo IN (SELECT w.withdrawalNo FROM Withdrawalsummary w WHERE w.siteCode = :fromSite) ");
            param.put("fromSite", site1Filter.getEntity());
        }

        if (site2Filter.getEntity() != null) {
            query.append("AND receivingsummary.siteCode = :toSite ");
            param.put("toSite", site2Filter.getEntity());
        }

        // "New" becomes 'N' and "Approved" becomes 'A'. "All" adds no condition, so records with
        // status 'C' appear only under "All".
        if (!statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND receivingsummary.status = :status ");
            param.put("status", statusFilter.getSelectedItem().toString().charAt(0));
        }

        // Oldest transfer date first, as the query's last clause.
        query.append("ORDER BY receivingsummary.actualReceivedDate ASC");

        receivingsummaryQuery = entityManager.createQuery(query.toString());

        // Each parameter collected above is bound by name; a query with no filters binds none.
        Iterator<String> keys = param.keySet().iterator();

        while (keys.hasNext()) {
            String key = keys.next();
            receivingsummaryQuery.setParameter(key, param.get(key));
        }

        // Filling the bound list refreshes summaryTable.
        receivingsummaryList.addAll(receivingsummaryQuery.getResultList());
    }

    @Override
    protected boolean canSave() {

        final Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        final Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();

        // Compared with equals on the two Site values; the To site must be set, or this call
        // fails.
        if (receivingsummary.getSiteCode().equals(withdrawalsummary.getSiteCode())) {
            JOptionPane.showMessageDialog(null, "Cannot transfer to same site.");
            return false;
        }

        if (receivingsummary.getStatus() != 'C') {
            return verify();
        } else {
            return true;
        }

    }

    /**
     * Checks each inventory type 2 line against available stock at the sending site. Returns false
     * when the type is missing or stock is short, leaving the transaction open so the screen can
     * save once the line is fixed.
     */
    public boolean verify() {

        final Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();

        // flag turns false on any short line, and lineNo gathers one " #seq (shortfall items)"
        // entry per short line for a single message.
        boolean flag = true;
        String lineNo = "";

        double stock = 0.0;
        double stockLeft = 0.0;

        for (Withdrawal withdrawal : withdrawalList) {

            // Only lines whose item group has Inventory = 2 are checked against stock; others
            // always pass.
            if (withdrawal.getItemCode().getItemGroupCode().getInventory() == 2) {

                // Available stock at the sending site, plus what this line itself held before
                // editing (its old converted quantity).
                stock = Inventory.getAvailableQuantity(withdrawal.getItemCode().getItemCode(), withdrawalsummary.getSiteCode().getSiteCode(), entityManager);
                stock += withdrawal.getOldConvertedQuantity();

                String sameItem = "";
                double totalQty = 0.0;

                stockLeft = 0.0;
                boolean before = true;
                // Over the other lines of the same item (matched by toString): totalQty becomes
                // this line plus all of them, their old quantities are added back to stock, and
                // stockLeft takes off only the lines listed before this one.
                for (int k = 0; k < withdrawalList.size(); k++) {
                    if (withdrawalList.get(k) == withdrawal) {
                        before = false;
                    } else if (withdrawal.getItemCode().toString().equals(withdrawalList.get(k).getItemCode().toString())) {
                        totalQty = (sameItem.isEmpty() ? withdrawal.getConvertedQuantity() : totalQty) + withdrawalList.get(k).getConvertedQuantity();
                        sameItem = withdrawal.getItemCode().getItemCode();
                        stock += withdrawalList.get(k).getOldConvertedQuantity();
                        if (before) {
                            stockLeft -= withdrawalList.get(k).getConvertedQuantity();
                        }
                    }
                }
                stockLeft += stock;

                // totalQty stays 0.0 when no other line has this item, so the line is checked
                // alone against stock.
                if (totalQty == 0.0) {

                    if (withdrawal.getConvertedQuantity() > stock) {
                        // The shortfall is written as a negative count: 3 wanted against 1
                        // available reads "(-2.0 items)".
                        lineNo += " #" + withdrawal.getSeq() + " ("
                                + (stock - withdrawal.getConvertedQuantity()) + " items)";
                        flag = false;
                    }

                } else if (withdrawal.getItemCode().getItemCode().equals(sameItem)) {

                    // With several lines of one item, earlier lines take stock first, and a line
                    // fails only when the combined total exceeds stock and it does not fit in what
                    // the earlier lines left.
                    if (stock - totalQty < 0.0) {

                        if (withdrawal.getConvertedQuantity() > stockLeft) {
                            lineNo += " #" + withdrawal.getSeq() + " ("
                                    + (stockLeft - withdrawal.getConvertedQuantity()) + " items)";
                            flag = false;
                        }

                    }
                } else {

                    if (withdrawal.getConvertedQuantity() > stock) {
                        lineNo += " #" + withdrawal.getSeq() + " ("
                                + (stock - withdrawal.getConvertedQuantity()) + " items)";
                        flag = false;
                    }

                }

            }
        }

        // The type check comes after the stock loop but is reported first, so a missing type hides
        // any stock message.
        if (withdrawalsummary.getTypeCode() == null) {

            JOptionPane.showMessageDialog(this, withdrawalsummary.msgValueRequired("Type"));
            return false;

        } else if (!flag) {

            JOptionPane.showMessageDialog(this, "Not enough available quantity for" + lineNo + ".");
            return false;

        } else {
            return true;
        }
    }

    @Override
    protected void performDelete(java.awt.event.ActionEvent evt) {
        attachSelected();

        if (summaryTable.getSelectedRow() == -1) {

            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;

        } else {

            // A transfer is refused if any of its receiving lines has already been drawn on by
            // issues (withdrawal details against it), read afresh as other screens may have drawn.
            entityManager.refresh(entityManager.merge(fetchEntityFromList()));
            // Looks at the screen's receiving lines, which rowSelectionChanged took from the
            // header; any withdrawal detail against one means stock from this transfer was already
            // issued, and the delete stops.
            for (Receiving receivingList1 : receivingList) {
                if (receivingList1.getWithdrawaldetailList() != null && !receivingList1.getWithdrawaldetailList().isEmpty()) {
                    JOptionPane.showMessageDialog(this, "This item has issuances and cannot be deleted.");
                    return;
                }
            }

            // Any return detail on a withdrawal line also stops the delete, before the transaction
            // is opened.
            for (Withdrawal withdrawal : withdrawalList) {
                if (withdrawal.getWithdrawalreturndetailList() != null && !withdrawal.getWithdrawalreturndetailList().isEmpty()) {
                    JOptionPane.showMessageDialog(this, "Cannot delete due to dependency of returns.");
                    return;
                }
            }

            // When this returns true, the user's answer below ends the transaction: Yes commits
            // and No rolls back.
            if (performEdit(entityManager, summaryTable, receivingsummaryList)) {

                Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
                // The withdrawal header is merged so the status change below is made on a managed
                // instance.
                Withdrawalsummary withdrawalsummary = entityManager.merge(entityContainer.getWithdrawalsummary());

                if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?",
                        "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {

                    // Each allocation is unlinked from its receiving line, zeroed and removed, as
                    // in deleteDetailButtonActionPerformed, which returns the stock to those
                    // receiving lines.
                    for (int i = 0; i < withdrawalList.size(); i++) {
                        Withdrawal withdrawal = withdrawalList.get(i);

                        if (!withdrawal.getWithdrawaldetailList().isEmpty()) {
                            for (Withdrawaldetail wd : withdrawal.getWithdrawaldetailList()) {

                                if (wd.getReceiving() != null) {
                                    wd.getReceiving().getWithdrawaldetailList().remove(wd);
                                }

                                wd.setReleasedQuantity(0.0);

                                entityManager.remove(wd);
                            }

                            withdrawal.getWithdrawaldetailList().clear();

                        }

                    }

                    // update() is called on each header before its status is set to 'C'.
                    withdrawalsummary.update();
                    withdrawalsummary.setStatus('C');

                    receivingsummary.update();
                    receivingsummary.setStatus('C');

                    entityManager.getTransaction().commit();

                    JOptionPane.showMessageDialog(this, "Record deleted.");

                } else {

                    entityManager.getTransaction().rollback();

                }

            }

        }

        // Runs on every path, including refusals, so the buttons match the record's status
        // afterwards (no Edit or Delete once it is 'C').
        updateButtonState();
    }

    /**
     * Renumbers seq as 1..n in list order. After deleting the second of three lines, seqs 1 and 3
     * become 1 and 2; any exception is only printed.
     */
    private void doResequence() {
        try {
            if (!withdrawalList.isEmpty()) {
                for (int x = 0; x < withdrawalList.size(); x++) {
                    withdrawalList.get(x).setSeq(x + 1);
                }
            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Rebuilds each withdrawal line's allocations against receiving lines at the sending site that
     * still have balance.
     */
    private void assignReceiving() {
        for (Withdrawal w : withdrawalList) {

            // Existing allocations are dropped first so a repeated save does not allocate the same
            // quantity twice.
            if (!w.getWithdrawaldetailList().isEmpty()) {
                for (Withdrawaldetail wd : w.getWithdrawaldetailList()) {

                    if (wd.getReceiving() != null) {
                        wd.getReceiving().getWithdrawaldetailList().remove(wd);
                    }

                    wd.setReleasedQuantity(0.0);
                    entityManager.remove(wd);
                }
                w.getWithdrawaldetailList().clear();

            }

            // Receiving lines of the same item at the sending site, under a header whose status is
            // not 'C', with converted less returned less issued above 0.0. There is no ORDER BY,
            // so they are used in the order the query returns them.
            final List<Receiving> receivingList = entityManager.createQuery(""
                    + "SELECT r "
                    + "FROM Receiving r "
                    + "WHERE (r.convertedQuantity - r.returnQuantity - r.issuedQuantity) > 0.0 "
                    + "AND r.receivingNo.status <> 'C' "
                    + "AND r.itemCode = :item "
                    + "AND r.receivingNo.siteCode = :site ")
                    .setParameter("item", w.getItemCode())
                    .setParameter("site", w.getWithdrawalNo().getSiteCode())
                    .getResultList();

            // Quantity still to allocate for this line, taken from its converted quantity.
            double withdrawalQuantity = w.getConvertedQuantity();

            for (Receiving r : receivingList) {

                if (r.getBalanceQuantity() > 0.0) {

                    entityManager.merge(r);

                    Withdrawaldetail wd = new Withdrawaldetail();
                    wd.setReceiving(r);
                    wd.setWithdrawal(w);

                    r.getWithdrawaldetailList().add(wd);
                    w.getWithdrawaldetailList().add(wd);

                    // Takes what fits from each receiving line. With 8 needed and balances of 5
                    // and 10, the first detail gets 5 (3 left) and the second gets 3 (0 left), and
                    // the loop stops. If the balances run out first, the rest stays unallocated
                    // without an error here.
                    if (r.getBalanceQuantity() >= withdrawalQuantity) {
                        wd.setReleasedQuantity(withdrawalQuantity);
                        withdrawalQuantity = 0.0;
                    } else {
                        withdrawalQuantity -= r.getBalanceQuantity();
                        wd.setReleasedQuantity(r.getBalanceQuantity());
                    }

                    // Each detail is persisted as it is made, linked on both sides through the
                    // receiving line's and the withdrawal line's lists.
                    entityManager.persist(wd);

                    // Stops at the first receiving line that covers the remainder; that branch
                    // sets the remainder to exactly 0.0.
                    if (withdrawalQuantity == 0.0) {
                        break;
                    }

                }

            }

        }
    }
}
