/*
 * Shows stock transfers between sites in a Swing window: a filterable list of transfer headers on
 * the left, and on the right the selected header's fields and its item lines, all kept in step by
 * Beans Binding on one JPA entity manager. The FormFunction passed in fixes which site filter is
 * pinned to the logged-in user's site and which quantity column opens for editing. Filtering fills
 * the header list through performFilter, and each selection change rebuilds the line list from the
 * header's own collection and works out which buttons the user's rights allow. Add Item and Delete
 * Detail change the header collection, the line list and the persistence context together, and
 * Approve checks each line against stock at the sending site before marking the header approved.
 * Hooks such as customSave, setFormState and rowSelectionChanged override the base form, which
 * receives the add, edit, save and cancel buttons in the constructor.
 */
package form.transaction;

import common.Inventory;
import common.LoginInfo;
import common.ReportLoader;

import entity.Item;
import entity.Site;
import entity.Transfer;
import entity.Transfersummary;
import entity.Unitofmeasure;
import entity.User;

import form.BaseForm;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.table.TableRowSorter;

import lookup.ItemDialog;

import net.sf.jasperreports.engine.JRException;

/**
 * A JPA-backed entry form for one direction of stock transfer; each instance owns its entity
 * manager and its bound header, line and unit lists.
 */
public class TransferEntryOLD extends BaseTransaction {

    /**
     * Chosen at construction: TRANSFER_IN pins the receiver filter to the user's site and opens
     * the Received column for editing, while TRANSFER_OUT pins the sender filter and opens the
     * Request column. Add Item runs the same steps for both.
     */
    public static enum FormFunction {
        TRANSFER_IN,
        TRANSFER_OUT
    }

    /**
     * Read by the constructor, addItemButtonActionPerformed and updateButtonState; no shown code
     * reassigns it after the constructor, so one window serves one direction.
     */
    private FormFunction formFunction;

    /** Creates new form Transfer */
    public TransferEntryOLD(FormFunction formFunction) {
        this.formFunction = formFunction;
        // initComponents must run before anything below, because it creates every widget, list and
        // the entity manager that the following calls pass to the base class; before it they are
        // all null.
        initComponents();

        // Hands the header table, its bound list, the entity class, the entity manager and the
        // binding group to the base class, followed by the main action buttons, with Approve given
        // as the post button.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(transfersummaryList);
        setBaseClass(Transfersummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);
        setBasePostButton(approveButton);
        // Six detail-entry controls are registered in a group apart from the buttons; the number,
        // date and preparer fields are created disabled and are not among them.
        addBaseEditableAlways(siteCode1Field);
        addBaseEditableAlways(siteCodeField2);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(shippingInfoField);

        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);

        // In TRANSFER_IN the receiver filter starts at the user's own site. Without the "Site -
        // View All" right both that filter and the header's receiver field are locked, so the user
        // can list and record only transfers arriving at that site.
        if (formFunction == FormFunction.TRANSFER_IN){
            site2Filter.setEntity(LoginInfo.getUser().getSiteCode());

            if (!LoginInfo.hasRights("Site - View All")){
                site2Filter.setEnabled(false);
                siteCodeField2.setEnabled(false);
            }
        }
        else{
            // In TRANSFER_OUT the sender filter starts at the user's site and is locked without
            // "Site - View All"; the header's From field is not touched here, so only the list is
            // narrowed.
            site1Filter.setEntity(LoginInfo.getUser().getSiteCode());
            if (!LoginInfo.hasRights("Site - View All"))
                site1Filter.setEnabled(false);
        }

        // The list panel is visible when created, so this single toggle hides it: the form opens
        // with the divider at 0 and the button reading "Show List". The handler never reads its
        // event, so null is passed.
        showListButtonActionPerformed(null);
    }

    /**
     * Builds every widget, the JPA queries and lists, and the Beans Binding links between them; it
     * is called once from the constructor and ends by binding the group and packing the window.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // In a GUI designer isDesignTime is true, so the entity manager and queries stay null and
        // the lists are empty; at run time each form gets a fresh entity manager from the shared
        // factory.
        entityManager = java.beans.Beans.isDesignTime() ? null : createSharedEntityManager();
        // The condition 0 = 1 never holds, so the header list starts empty but observable. The
        // table binding keeps this exact list instance, which is why performFilter and
        // rowSelectionChanged refill it with clear and addAll instead of assigning a new list.
        transfersummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT t FROM Transfersummary t WHERE 0 = 1");
        transfersummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(transfersummaryQuery.getResultList());
        // Same empty start for the detail lines; rowSelectionChanged later copies the selected
        // header's own transfer collection into this list.
        transferQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT t FROM Transfer t WHERE 0 = 1");
        transferList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(transferQuery.getResultList());
        // Only units with status 'A' are loaded, once, when the form opens; they feed unitCombo,
        // which becomes the cell editor of the Unit column.
        unitQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT u FROM Unitofmeasure u WHERE u.status = 'A'");
        unitList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(unitQuery.getResultList());
        unitCombo = new javax.swing.JComboBox();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        jLabel16 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        jLabel17 = new javax.swing.JLabel();
        searchFilter = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        site1Filter = new lookup.BaseLookup();
        site2Filter = new lookup.BaseLookup();
        jLabel8 = new javax.swing.JLabel();
        statusFilter = new javax.swing.JComboBox();
        jLabel5 = new javax.swing.JLabel();
        filterButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        saveButton = new javax.swing.JButton();
        preparedByField = new lookup.BaseLookup();
        transferNoField = new javax.swing.JTextField();
        requestDateField = new com.toedter.calendar.JDateChooser();
        editButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        remarksField = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        cancelButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        transferTable = new javax.swing.JTable();
        addItemButton = new javax.swing.JButton();
        deleteDetailButton = new javax.swing.JButton();
        siteCode1Field = new lookup.BaseLookup();
        siteCodeField2 = new lookup.BaseLookup();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        printButton = new javax.swing.JButton();
        shippingInfoField = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        approveButton = new javax.swing.JButton();
        showListButton = new javax.swing.JButton();

        unitCombo.setName("unitCombo"); // NOI18N

        // The READ_WRITE combo binding keeps the combo's items in step with unitList, so the Unit
        // editor always offers what that list holds.
        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, unitList, unitCombo);
        bindingGroup.addBinding(jComboBoxBinding);

        jSplitPane1.setDividerLocation(550);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        jPanel3.setName("jPanel3"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // With auto-created sorting, view row numbers can differ from positions in
        // transfersummaryList once the user sorts a column.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Five read-only columns bound to each Transfersummary, in this order: number, sender
        // code, receiver code, date and status. The width and renderer settings below address them
        // by index, so reordering these bindings means updating those indexes too.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, transfersummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.beansbinding.ELProperty eLProperty = org.jdesktop.beansbinding.ELProperty.create("${transferNo}");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(eLProperty);
        columnBinding.setColumnName("Transfer No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${siteCode1.siteCode}");
        columnBinding = jTableBinding.addColumnBinding(eLProperty);
        columnBinding.setColumnName("From");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${siteCode2.siteCode}");
        columnBinding = jTableBinding.addColumnBinding(eLProperty);
        columnBinding.setColumnName("To");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${transferDate}");
        columnBinding = jTableBinding.addColumnBinding(eLProperty);
        columnBinding.setColumnName("Transfer Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${status}");
        columnBinding = jTableBinding.addColumnBinding(eLProperty);
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Column 3 is the transfer date and column 4 the one-character status; the guard skips
        // this block when the binding produced no columns.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(100);
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(new renderer.TransactionStatusRenderer());
        }

        jPanel2.setName("jPanel2"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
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

        site1Filter.setLookupType(lookup.BaseLookup.LookupType.Site);
        site1Filter.setName("site1Filter"); // NOI18N

        site2Filter.setLookupType(lookup.BaseLookup.LookupType.Site);
        site2Filter.setName("site2Filter"); // NOI18N

        jLabel8.setText("Receiver:");
        jLabel8.setName("jLabel8"); // NOI18N

        // The first letters of these entries double as status codes: performFilter takes
        // "New".charAt(0) = 'N' and "Approved".charAt(0) = 'A', the same values the approve
        // handler and updateButtonState test, while "All" adds no condition.
        statusFilter.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "All", "New", "Approved" }));
        statusFilter.setName("statusFilter"); // NOI18N

        jLabel5.setText("Status:");
        jLabel5.setName("jLabel5"); // NOI18N

        // No listener is attached here; the button is handed to the base class through
        // setBaseFilterButton, and this class supplies the search itself in performFilter.
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        // Filter panel: right-aligned labels in one column, the two site lookups on their own
        // rows, then the date range, search text with status, and the Load button last.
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

        // Gives the date pickers and their labels one shared height so the date row lines up; the
        // two link calls below do the same for each site lookup and its label.
        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {fromDateFilter, jLabel15, jLabel16, toDateFilter});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel4, site1Filter});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel8, site2Filter});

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
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The list side of the split; showListButtonActionPerformed hides and shows it and moves
        // the divider.
        jSplitPane1.setLeftComponent(jPanel3);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        // The preparer lookup is display-only: it is disabled here and not among the controls
        // registered in the constructor.
        preparedByField.setEnabled(false);
        preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Each header field below follows the row selected in summaryTable. With READ_WRITE, a
        // value entered in an enabled field is written straight back to that Transfersummary, so
        // edits land on the managed entity before any save.
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}");
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, eLProperty, preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        // With no row selected the selectedElement path is unreadable, and this binding then
        // clears the lookup to null instead of keeping the previous header's value.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        transferNoField.setEnabled(false);
        transferNoField.setName("transferNoField"); // NOI18N

        // A header created with Add has no number until customSave assigns one, so a null number
        // is shown as an empty field.
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${selectedElement.transferNo}");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, eLProperty, transferNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "transferNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        requestDateField.setDateFormatString(dateFormat);
        requestDateField.setEnabled(false);
        requestDateField.setName("requestDateField"); // NOI18N

        // The transfer date uses the same date format as the filters; the field is disabled and
        // not registered in the constructor.
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${selectedElement.transferDate}");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, eLProperty, requestDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "requestDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Transfer No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        jLabel12.setText("Transfer Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        // Starts disabled; unlike the number, date and preparer fields, remarksField is registered
        // in the constructor.
        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, eLProperty, remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Remarks:");
        jLabel6.setName("jLabel6"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        // Auto-sorting is on for the detail lines too, but rowSelectionChanged installs a fresh
        // sorter on every header change, so a sort order lasts only while one header stays
        // selected.
        transferTable.setAutoCreateRowSorter(true);
        transferTable.setName("transferTable"); // NOI18N
        transferTable.setRowHeight(20);

        // Six columns bound to each Transfer line, all marked read-only here; updateButtonState
        // later opens Request or Received, plus Remarks, by column name while the form is not in
        // the NORMAL state.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, transferList, transferTable, "requestTableElements");
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemCode}");
        columnBinding = jTableBinding.addColumnBinding(eLProperty);
        columnBinding.setColumnName("Item Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemDesc}");
        columnBinding = jTableBinding.addColumnBinding(eLProperty);
        columnBinding.setColumnName("Item Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${requested}");
        columnBinding = jTableBinding.addColumnBinding(eLProperty);
        columnBinding.setColumnName("Request");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${quantity}");
        columnBinding = jTableBinding.addColumnBinding(eLProperty);
        columnBinding.setColumnName("Received");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${transferUnit}");
        columnBinding = jTableBinding.addColumnBinding(eLProperty);
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(Unitofmeasure.class);
        columnBinding.setEditable(false);
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${remarks}");
        columnBinding = jTableBinding.addColumnBinding(eLProperty);
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // A line whose bound value is null or unreadable shows an empty cell instead of failing
        // the row.
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);

        jTableBinding.bind();
        jScrollPane3.setViewportView(transferTable);
        // Index map for the detail table: 0 item code, 1 item name, 2 Request, 3 Received, 4 Unit,
        // 5 Remarks. The two quantity columns edit and display with the pattern #,##0.00, so
        // 1234.5 shows as 1,234.50, and Unit edits through the combo of active units.
        if (transferTable.getColumnModel().getColumnCount() > 0) {
            transferTable.getColumnModel().getColumn(0).setPreferredWidth(200);
            transferTable.getColumnModel().getColumn(2).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            transferTable.getColumnModel().getColumn(2).setCellRenderer(new renderer.QuantityRenderer());
            transferTable.getColumnModel().getColumn(3).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            transferTable.getColumnModel().getColumn(3).setCellRenderer(new renderer.QuantityRenderer());
            transferTable.getColumnModel().getColumn(4).setCellEditor(new javax.swing.DefaultCellEditor(unitCombo));
            transferTable.getColumnModel().getColumn(5).setPreferredWidth(150);
        }

        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton"); // NOI18N
        // Only Add Item, Delete Detail, Print, Approve and Show List get listeners in this class;
        // the other action buttons are only handed to the base class.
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

        siteCode1Field.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCode1Field.setName("siteCode1Field"); // NOI18N

        // The sender lookup writes its chosen Site straight into the selected header;
        // addItemButtonActionPerformed refuses to add lines until this is set.
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode1}");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, eLProperty, siteCode1Field, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCode1FieldEntity");
        bindingGroup.addBinding(binding);

        siteCodeField2.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeField2.setName("siteCodeField2"); // NOI18N

        // The receiver lookup is bound the same way; in TRANSFER_IN without the view-all right the
        // constructor disables it.
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode2}");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, eLProperty, siteCodeField2, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeField2Entity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("From:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("To:");
        jLabel3.setName("jLabel3"); // NOI18N

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        // Shipping info is a free-text header field, shown as empty text when no header is
        // selected or the value is null.
        shippingInfoField.setEnabled(false);
        shippingInfoField.setName("shippingInfoField"); // NOI18N

        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${selectedElement.shippingInfo}");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, eLProperty, shippingInfoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "shippingInfoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Shipping Info:");
        jLabel7.setName("jLabel7"); // NOI18N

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

        // Detail panel: header fields in two label-and-field column pairs, the action button row,
        // a separator, the line table, and Add Item with Delete Detail at the bottom right.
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
                                .addComponent(jLabel7, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addContainerGap(74, Short.MAX_VALUE)
                                    .addComponent(jLabel2))
                                .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(shippingInfoField, javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(siteCode1Field, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE)
                            .addComponent(transferNoField, javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(remarksField))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, 111, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel3)
                            .addComponent(jLabel12))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(siteCodeField2, javax.swing.GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE)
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
                        .addComponent(shippingInfoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel7)
                        .addComponent(jLabel13))
                    .addComponent(preparedByField, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(remarksField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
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
                .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE, false)
                    .addComponent(deleteDetailButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(addItemButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel6, remarksField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {requestDateField, transferNoField});

        jSplitPane1.setRightComponent(jPanel1);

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

        // Binds every binding in the group not yet bound; the two table bindings were bound
        // earlier so their column models existed when widths, editors and renderers were set
        // above.
        bindingGroup.bind();

        pack();
    }

    /**
     * One factory for the persistence unit "PU", shared by all instances of this class and created
     * on first use.
     */
    private static javax.persistence.EntityManagerFactory sharedEntityManagerFactory;

    /**
     * synchronized keeps two forms opened at once from building two factories. Each call still
     * returns a new entity manager, so every form has its own persistence context and its own
     * cached entities.
     */
    private static synchronized javax.persistence.EntityManager createSharedEntityManager() {
        if (sharedEntityManagerFactory == null)
            sharedEntityManagerFactory = javax.persistence.Persistence.createEntityManagerFactory("PU");
        return sharedEntityManagerFactory.createEntityManager();
    }

    /**
     * Toggles the list panel. Showing it always moves the divider to 500 pixels and relabels the
     * button "Hide List"; hiding moves it to 0 so the detail side fills the window.
     */
    private void showListButtonActionPerformed(java.awt.event.ActionEvent evt) {
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 500 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }

    /**
     * Approves the selected header. Each line's quantity is compared with the available stock of
     * its item at the sending site, and the first line that exceeds it stops the loop: a line of
     * 12 against 10 available leaves the whole header unapproved with a message. Otherwise status,
     * approver and approval date are set and committed in one transaction.
     */
    private void approveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        boolean flag = true;

        // Approval proceeds only when performEdit returns true; each branch below ends with a
        // commit or a rollback, so it relies on performEdit having left the entity manager's
        // transaction open.
        if (performEdit(entityManager, summaryTable, transfersummaryList)){
            Transfersummary transfersummary = (Transfersummary)fetchEntityFromList();

            // Any status other than 'N' takes the already-approved branch below and rolls back
            // without changing anything.
            if (transfersummary.getStatus() == 'N'){
                for(Transfer transfer : transferList){
                    // Availability is read through the same entity manager for the item code at
                    // the header's sender site; the lines checked are those in transferList, the
                    // ones currently shown for this header.
                    double d = Inventory.getAvailableQuantity(transfer.getItemCode().getItemCode(), transfersummary.getSiteCode1().getSiteCode(), entityManager);

                    if (transfer.getQuantity()> d){
                        flag = false;
                        break;
                    }
                }

                if (!flag) {
                    JOptionPane.showMessageDialog(this, "Not enough available quantity.");
                    // Rolling back ends the transaction opened for the edit, so none of the
                    // header's pending changes are written.
                    entityManager.getTransaction().rollback();
                }
                else{
                    transfersummary.setStatus('A');
                    // merge returns the copy of the logged-in user managed by this form's entity
                    // manager, so the approver link points at an entity this persistence context
                    // tracks when the commit runs.
                    transfersummary.setApprovedBy((User)entityManager.merge(LoginInfo.getUser()));
                    transfersummary.setApprovedDate(new Date());

                    entityManager.getTransaction().commit();

                    JOptionPane.showMessageDialog(this, transfersummary.getTransferNo() + " has been approved.");
                }
            }
            else{
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }

            // Reloads the detail lines and the button states, so after approval Approve is
            // disabled because the status is no longer 'N'.
            rowSelectionChanged();
        }
    }

    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {
        printPreview("Preview");
    }

    /**
     * Removes the selected detail lines. The selected rows are turned into entities first,
     * converting view rows to model rows because the table may be sorted, so removals in the
     * second loop cannot shift indexes still to be read.
     */
    private void deleteDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {
        List<Transfer> list = new ArrayList<Transfer>();

        for(int i = 0; i< transferTable.getSelectedRows().length; i++){
            list.add(transferList.get(transferTable.convertRowIndexToModel(transferTable.getSelectedRows()[i])));
        }

        for(int i = 0; i < list.size(); i ++){
            // The last line is never removed: the row count is checked before each removal, so
            // selecting all 3 of 3 lines removes the first two and then shows this message for the
            // third.
            if (transferTable.getRowCount()<=1)
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            else{
                Transfer transfer = list.get(i);

                // A line is taken out of three places: the shown list, the persistence context
                // (the delete reaches the database at the next commit, and a line added but never
                // saved is ignored by remove), and the header's own collection, so that
                // rowSelectionChanged, which rebuilds from that collection, does not bring it
                // back.
                transferList.remove(transfer);
                entityManager.remove(transfer);

                Transfersummary transfersummary = (Transfersummary)fetchEntityFromList();
                transfersummary.getTransferList().remove(transfer);

                // Selects the new last row and focuses the Request column (index 2) so entry can
                // continue from the keyboard.
                selectRow(transferTable, transferList.size()-1);
                transferTable.requestFocusInWindow();
                transferTable.setColumnSelectionInterval(2, 2);
            }
        }
    }

    /**
     * Adds lines chosen in ItemDialog to the selected header. A sender site is required first;
     * both directions then collect the item codes already on the table, open the dialog for the
     * sender site, and create one Transfer per chosen item.
     */
    private void addItemButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Transfersummary transfersummary = (Transfersummary)fetchEntityFromList();

        // msgValueRequired builds the message for the missing "From" value; returning here leaves
        // the header and its lines untouched.
        if (transfersummary.getSiteCode1() == null){
            JOptionPane.showMessageDialog(this, transfersummary.msgValueRequired("From"));
            return;
        }

        if (formFunction == FormFunction.TRANSFER_IN){
            StringBuilder filter = new StringBuilder();
            filter.append("");

            // Builds a quoted list of the item codes already shown, read from column 0: rows A1
            // and B2 give ('A1', 'B2'), and an empty table leaves the text empty. The list goes to
            // ItemDialog together with the sender site code.
            for(int i=0; i<transferTable.getRowCount(); i++) {
                if(i == 0)
                    filter.append("('").append(transferTable.getValueAt(i, 0).toString()).append("'");
                else
                    filter.append(", '").append(transferTable.getValueAt(i, 0).toString()).append("'");

                if(i == transferTable.getRowCount()-1)
                    filter.append(")");
            }

            ItemDialog itemDialog = new ItemDialog(null, transfersummary.getSiteCode1().getSiteCode(), filter.toString(), getBaseEntityManager());

            Point p = addItemButton.getLocationOnScreen();

            // Places the dialog so its right edge meets the button's right edge and its bottom
            // sits 5 pixels above the button: a button at x 900, 100 wide, with a 600-wide dialog
            // gives x = 900 - 600 + 100 = 400.
            p.move(p.x - itemDialog.getWidth()+ addItemButton.getWidth(), p.y-itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            // The chosen keys are read right after setVisible returns, so this depends on
            // ItemDialog blocking until the user closes it.
            itemDialog.loadData();
            itemDialog.setVisible(true);

            for(int i = 0; i<itemDialog.getPrimaryKeyList().size(); i++){
                // find may return an Item already cached in this persistence context; refresh
                // re-reads it from the database so the selling price copied below is current.
                Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(i));

                entityManager.refresh(item);

                Transfer transfer = new Transfer();

                // Both sides of the link are set: the line points at its header, and the header's
                // collection gains the line, which is what rowSelectionChanged copies into the
                // table.
                transfer.setTransferNo(transfersummary);
                transfersummary.getTransferList().add(transfer);

                transfer.setItemCode(item);

                // The line price defaults to the item's first selling price, or 0.00 when the item
                // has none.
                if (item.getSellingPrice1() != null)
                    transfer.setPrice(item.getSellingPrice1());
                else
                    transfer.setPrice(0.00);

                // Adding to the bound list shows the row; this method does not persist the line,
                // it only exists in memory and in the header collection.
                transferList.add(transfer);

                selectRow(transferTable, transferList.size()-1);
                transferTable.requestFocusInWindow();
                transferTable.setColumnSelectionInterval(2, 2);
            }
        }
        else{
            // TRANSFER_OUT runs the same steps as the branch above, also passing the sender site
            // to ItemDialog.
            StringBuilder filter = new StringBuilder();
            filter.append("");

            for(int i=0; i<transferTable.getRowCount(); i++) {
                if(i == 0)
                    filter.append("('").append(transferTable.getValueAt(i, 0).toString()).append("'");
                else
                    filter.append(", '").append(transferTable.getValueAt(i, 0).toString()).append("'");

                if(i == transferTable.getRowCount()-1)
                    filter.append(")");
            }

            ItemDialog outItemDialog = new ItemDialog(null, transfersummary.getSiteCode1().getSiteCode(), filter.toString(), getBaseEntityManager());

            Point p = addItemButton.getLocationOnScreen();

            p.move(p.x - outItemDialog.getWidth()+ addItemButton.getWidth(), p.y-outItemDialog.getHeight() - 5);
            outItemDialog.setLocation(p);
            outItemDialog.loadData();
            outItemDialog.setVisible(true);

            for(int i = 0; i<outItemDialog.getPrimaryKeyList().size(); i++){
                Item item = entityManager.find(Item.class, outItemDialog.getPrimaryKeyList().get(i));

                entityManager.refresh(item);

                Transfer transfer = new Transfer();

                transfer.setTransferNo(transfersummary);
                transfersummary.getTransferList().add(transfer);

                transfer.setItemCode(item);

                if (item.getSellingPrice1() != null)
                    transfer.setPrice(item.getSellingPrice1());
                else
                    transfer.setPrice(0.00);

                transferList.add(transfer);

                selectRow(transferTable, transferList.size()-1);
                transferTable.requestFocusInWindow();
                transferTable.setColumnSelectionInterval(2, 2);
            }
        }
    }

    /**
     * Asks for PDF or Excel in an OK/Cancel dialog, shows the chosen report for the selected
     * header, and adds one to its print count.
     */
    private void printPreview(String function) {
        JRadioButton radio1 = new JRadioButton();
        radio1.setText("PDF");

        JRadioButton radio2 = new JRadioButton();
        radio2.setText("Excel");

        // The ButtonGroup makes the two choices exclusive; neither starts selected.
        ButtonGroup bg = new ButtonGroup();
        bg.add(radio1);
        bg.add(radio2);
        JOptionPane jop = new JOptionPane(new Object[]{radio1, radio2},
        JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Print By");
        dialog.setVisible(true);

        int x = 1;

        if(radio1.isSelected())
            x = 2;
        else if (radio2.isSelected())
            x = 3;

        // getValue is null when the dialog is closed and an Integer when a button is pressed, so
        // only OK continues. OK with no format chosen shows no report but still raises the count
        // below, as does a report that fails with JRException.
        if(jop.getValue()!=null&&jop.getValue().equals(JOptionPane.OK_OPTION)){
            Transfersummary transfersummary = (Transfersummary)fetchEntityFromList();

            if (radio1.isSelected()) {
                try {
                    // A report failure is shown as its message text, and the method goes on to
                    // update the count.
                    ReportLoader.showTransfersAsPDF(transfersummary.getTransferNo(), entityManager);
                } catch (JRException ex) {
                    JOptionPane.showMessageDialog(this, ex.getMessage());
                }
            }
            else if (radio2.isSelected()) {
                try {
                    ReportLoader.showTransfersAsExcel(transfersummary.getTransferNo(), entityManager);
                } catch (JRException ex) {
                    JOptionPane.showMessageDialog(this, ex.getMessage());
                }
            }

            // The count on the list entity goes up by one, for example 2 becomes 3, whichever
            // branch above ran.
            transfersummary.setPrintCount(transfersummary.getPrintCount()+1);

            // The count is copied onto the instance found by key, and that instance is the one
            // committed and refreshed when no edit is open. The list entity already holds the new
            // count from the line above.
            Transfersummary transfersummary1 = entityManager.find(Transfersummary.class, transfersummary.getTransferNo());

            // A transaction may already be open if the form is in the middle of an edit, so one is
            // begun only when none is active. Only a transaction begun here is committed; during an
            // edit the count is saved or cancelled together with the edit.
            boolean ownTransaction = !entityManager.getTransaction().isActive();
            if(ownTransaction)
              entityManager.getTransaction().begin();

            transfersummary1.setPrintCount(transfersummary.getPrintCount());

            if(ownTransaction){
                entityManager.getTransaction().commit();

                entityManager.refresh(transfersummary1);
            }
        }
    }

    /**
     * Deletion is never vetoed here; whether Delete is offered at all is decided by status and
     * rights in updateButtonState.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Runs on each header selection change. It empties the detail list first, so with no header
     * selected the table stays empty and updateButtonState is not called.
     */
    @Override
    protected void rowSelectionChanged() {
        transferList.clear();
        // A new sorter drops the sort keys of the previous header's rows, and repainting the
        // header clears the old sort arrow.
        transferTable.setRowSorter(new TableRowSorter(transferTable.getModel()));
        transferTable.getTableHeader().resizeAndRepaint();

        if (summaryTable.getSelectedRow() != -1){
            Transfersummary transfersummary = (Transfersummary)fetchEntityFromList();
            // Lines come from the header's in-memory collection, not from a query, so lines added
            // or removed in this session but not yet saved show as they are.
            transferList.addAll(transfersummary.getTransferList());

            // The first line is selected only for a header that already has a number; a header
            // created with Add has none until customSave.
            if (transfersummary.getTransferNo() != null && transferTable.getRowCount() > 0)
                transferTable.setRowSelectionInterval(0, 0);

            updateButtonState();
        }

        // The base class's handling runs after the detail lines and buttons are in place.
        super.rowSelectionChanged();
    }

    /**
     * Enables Approve, Edit and Delete from the selected header's status and the user's rights,
     * and decides which detail columns can be edited.
     */
    private void updateButtonState(){

        approveButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);

        // Columns are opened first and locked again only in the NORMAL state, so in any other
        // state the direction's quantity column and Remarks stay editable; with no header selected
        // they also stay open.
        if (formFunction == FormFunction.TRANSFER_OUT) enableColumn(transferTable, "Request", true);
        if (formFunction == FormFunction.TRANSFER_IN) enableColumn(transferTable, "Received", true);
        enableColumn(transferTable, "Remarks", true);

        if (summaryTable.getSelectedRow() != -1){
            Transfersummary t = (Transfersummary)fetchEntityFromList();

            // Rights are looked up by baseTitle followed by a suffix such as " - Approve". By
            // status: 'N' allows Approve and Edit, 'A' allows Edit only with the Edit Approved
            // right, and every status except 'C' allows Delete.
            if(formState == BaseForm.FormState.NORMAL){

                if (formFunction == FormFunction.TRANSFER_OUT) enableColumn(transferTable, "Request", false);
                if (formFunction == FormFunction.TRANSFER_IN) enableColumn(transferTable, "Received", false);
                enableColumn(transferTable, "Remarks", false);

                if (t.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve"))
                    approveButton.setEnabled(true);

                if (t.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved"))
                    editButton.setEnabled(true);

                if (t.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit"))
                    editButton.setEnabled(true);

                if (t.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"))
                    deleteButton.setEnabled(true);
            }
        }
    }

    /**
     * Remembers which detail line was selected and selects it again after the base edit has run.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int row = transferTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(transferTable, row);
    }

    @Override
    protected void customSave() {
        Transfersummary transfersummary = (Transfersummary)fetchEntityFromList();

        // Only a header created with Add gets a number, from generateSeries with prefix ST-;
        // edited headers keep theirs.
        if (formState == FormState.ADD)
            transfersummary.setTransferNo(generateSeries("ST-"));
    }

    /**
     * After each state change the buttons and editable columns are recomputed, so leaving NORMAL
     * disables Approve, Edit and Delete and opens the quantity and Remarks columns.
     */
    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Rebuilds the header list from the filter fields. The JPQL starts from Transfer lines joined
     * to their header, so a header with no lines never appears, and DISTINCT turns a header with
     * three lines, found three times, into one result.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        transfersummaryList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();

        query.append(" SELECT DISTINCT transfersummary ");
        query.append("   FROM Transfer transfer ");
        query.append("   JOIN transfer.transferNo transfersummary ");
        // 1 = 1 lets every optional condition below begin with AND, whichever of them are present.
        query.append("  WHERE 1 = 1 ");

        // The search is a contains-match on the transfer number: text 0012 becomes the pattern
        // %0012%.
        if (!searchFilter.getText().isEmpty()){
            query.append("AND (transfersummary.transferNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }

        // Both date bounds are inclusive, and each applies only when its picker holds a date.
        if (fromDateFilter.getDate() != null){
            query.append("AND transfersummary.transferDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }

        if (toDateFilter.getDate() != null){
            query.append("AND transfersummary.transferDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        // Site filters compare whole Site entities; the constructor preset one of them to the
        // user's site.
        if (site1Filter.getEntity() != null){
            query.append("AND transfersummary.siteCode1 = :fromSite ");
            param.put("fromSite", (Site)site1Filter.getEntity());
        }

        if (site2Filter.getEntity() != null){
            query.append("AND transfersummary.siteCode2 = :toSite ");
            param.put("toSite", (Site)site2Filter.getEntity());
        }

        // Status is bound as a Character, the first letter of the chosen entry.
        if (!statusFilter.getSelectedItem().toString().equals("All")){
            query.append("AND transfersummary.status = :status ");
            param.put("status", statusFilter.getSelectedItem().toString().charAt(0));
        }

        query.append("ORDER BY transfersummary.transferDate DESC ");

        // Each parameter name put in the map was added to the query text in the same branch, so
        // every placeholder is bound once and no extra parameter is set.
        transfersummaryQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();

        while (keys.hasNext()){
            String key = keys.next();
            transfersummaryQuery.setParameter(key, param.get(key));
        }

        // Refills the same observable list, newest transfer date first, so the table binding shows
        // the new rows.
        transfersummaryList.addAll(transfersummaryQuery.getResultList());
    }

    // Variables declaration - do not modify
    private javax.swing.JButton addButton;
    private javax.swing.JButton addItemButton;
    private javax.swing.JButton approveButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton deleteDetailButton;
    private javax.swing.JButton editButton;
    /**
     * This form's own entity manager from the shared factory; the lists, finds, refreshes, merges
     * and transactions in this class all go through it.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private lookup.BaseLookup preparedByField;
    private javax.swing.JButton printButton;
    private javax.swing.JTextField remarksField;
    private com.toedter.calendar.JDateChooser requestDateField;
    private javax.swing.JButton saveButton;
    private javax.swing.JTextField searchFilter;
    private javax.swing.JTextField shippingInfoField;
    private javax.swing.JButton showListButton;
    private lookup.BaseLookup site1Filter;
    private lookup.BaseLookup site2Filter;
    private lookup.BaseLookup siteCode1Field;
    private lookup.BaseLookup siteCodeField2;
    private javax.swing.JComboBox statusFilter;
    private javax.swing.JTable summaryTable;
    private com.toedter.calendar.JDateChooser toDateFilter;
    /**
     * Detail lines of the selected header, bound to transferTable; rebuilt by rowSelectionChanged
     * and changed by Add Item and Delete Detail in step with the header's collection.
     */
    private java.util.List<entity.Transfer> transferList;
    private javax.swing.JTextField transferNoField;
    private javax.persistence.Query transferQuery;
    private javax.swing.JTable transferTable;
    /**
     * Headers found by the last filter, bound to summaryTable; emptied and refilled in place by
     * performFilter.
     */
    private java.util.List<entity.Transfersummary> transfersummaryList;
    /**
     * Replaced by each performFilter with the newly built query.
     */
    private javax.persistence.Query transfersummaryQuery;
    private javax.swing.JComboBox unitCombo;
    /**
     * Active units loaded once at start; the unit combo reads its items from it.
     */
    private java.util.List<entity.Unitofmeasure> unitList;
    private javax.persistence.Query unitQuery;
    /**
     * Holds every binding created in initComponents and is bound once at the end of it.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration
}
