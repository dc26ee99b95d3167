/*
 * Runs the supplier master-maintenance window: a table of suppliers sits above four tabs for the
 * editing panel, balance reports, attached files with access groups, and remarks. The constructor
 * hands the filter, table, list, entity class, EntityManager and action buttons to BaseMaster.
 * This class adds the protected canSave, canDelete, customSave and customDelete methods, and
 * overrides performAdd, rowSelectionChanged and setFormState. Selecting a row binds that supplier
 * into both panels, refills the document and access-group lists from its collections, and rebuilds
 * four report dialogs whose totals fill the Reports tab. A single EntityManager, opened in
 * initComponents, serves every query, dialog, panel and child-record change.
 */
package form.master;

import entity.Area;
import entity.Document;
import entity.Itemsupplier;
import entity.Memo;
import entity.Paymentsummary;
import entity.Purchasingsummary;
import entity.Receivingsummary;
import entity.Series;
import entity.Supplier;
import entity.Supplierusergroup;
import entity.Usergroup;

import form.BaseForm;
import form.report.PurchasedItemHistory;
import form.report.SupplierLedger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import lookup.AdvancePaymentDialog;
import lookup.BaseDialog;
import lookup.SupplierDialog;
import lookup.SupplierUnpaidInvoicesDialog;
import lookup.UnclearedChecksDialog;
import lookup.UnprocessedReceivingDialog;
import lookup.UsergroupDialog;

import org.apache.commons.io.FilenameUtils;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.swingbinding.JTableBinding;

/**
 * Every handler that needs the supplier re-reads it through fetchEntityFromList at the moment of
 * the event instead of caching it. Actions therefore apply to whichever row is bound when the
 * button or field is used.
 */
public class SupplierMaster extends BaseMaster {

    private String localCode = "";
    private String importedCode = "";
    Series localSeries;
    Series importedSeries;
    /**
     * The four report dialogs are created and loaded by loadReports for the selected supplier. The
     * double-click handlers on the matching totals fields only reposition them and show them
     * again, so reopening one runs no new query.
     */
    SupplierUnpaidInvoicesDialog unpaidInvoicesDialog;
    UnprocessedReceivingDialog unprocessedReceivingDialog;
    AdvancePaymentDialog advancePaymentDialog;
    UnclearedChecksDialog unclearedChecksDialog;

    /**
     * initComponents must run first. Every setBase and addBase call below passes a component field
     * to BaseMaster, and those fields are still null until initComponents assigns them.
     */
    public SupplierMaster() {
        initComponents();
        setBaseBindingGroup(bindingGroup);
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(supplierTable);
        setBaseList(supplierList);
        setBaseClass(Supplier.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // The document and access-group buttons go through addBaseEditableAlways. Each panel then
        // hands over its own on-add and always component lists through the matching calls.
        addBaseEditableAlways(addDocumentButton);
        addBaseEditableAlways(removeDocumentButton);
        addBaseEditableAlways(addAccessGroupButton);
        addBaseEditableAlways(removeAccessGroupButton);
        addBaseEditableOnAdd(supplierPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(supplierPanel.getBaseEditableAlways());
        addBaseEditableOnAdd(supplierRemarksPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(supplierRemarksPanel.getBaseEditableAlways());

        // Prints a line to standard output on each key press that reaches this window. It changes
        // no state.
        addKeyListener(new KeyAdapter() {

            public void keyPressed(final KeyEvent e) {
                System.out.println("adapter");
            }
        });
    }

    /**
     * Creates the persistence objects, the components and the Beans Binding links in one pass. The
     * binding group is bound only at the very end, so the links added along the way start
     * together. At design time the persistence fields stay null or empty lists, which lets the
     * form builder lay out the window without a database.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Opens the persistence unit named PU once per window. The same EntityManager goes to
        // SupplierPanel and to every lookup and report dialog, so all of them work in one
        // persistence context.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Loads every supplier sorted by name except the one whose code is S-0000. That supplier
        // is never listed in the table and so can't be selected or edited from this screen.
        supplierQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Supplier s WHERE s.supplierCode <> 'S-0000' ORDER BY s.supplierName");
        // The result is wrapped in an observable list so the bound table sees later additions and
        // removals without being rebound.
        supplierList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(supplierQuery.getResultList());
        // The condition 0=1 is never true, so this query returns no rows and documentList starts
        // empty. Rows appear only when rowSelectionChanged copies in the selected supplier's
        // documents. The access-group list two lines below is seeded empty the same way.
        documentQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT d FROM Document d WHERE 0=1");
        documentList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(documentQuery.getResultList());
        supplierusergroupQuiery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT d FROM Supplierusergroup d WHERE 0=1");
        supplierusergroupList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(supplierusergroupQuiery.getResultList());

        addButton = new JButton();
        filterComboBox = new JComboBox();
        jScrollPane1 = new JScrollPane();
        supplierTable = new JTable();
        deleteButton = new JButton();
        editButton = new JButton();
        filterButton = new JButton();
        filterField = new JTextField();
        saveButton = new JButton();
        cancelButton = new JButton();
        tabbedPane = new JTabbedPane();
        // SupplierPanel is built with the shared EntityManager before any supplier is bound into
        // it.
        supplierPanel = new panel.SupplierPanel(entityManager);
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        unpaidInvoicesField = new JFormattedTextField();
        jLabel2 = new JLabel();
        unprocessedReceivingField = new JFormattedTextField();
        jButton1 = new JButton();
        jLabel3 = new JLabel();
        unclearedAdvancesField = new JFormattedTextField();
        jButton2 = new JButton();
        unclearedChecksField = new JFormattedTextField();
        jLabel4 = new JLabel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jScrollPane2 = new JScrollPane();
        documentTable = new JTable();
        downloadDocumentButton = new JButton();
        addDocumentButton = new JButton();
        removeDocumentButton = new JButton();
        jPanel4 = new JPanel();
        jScrollPane3 = new JScrollPane();
        accessGroupTable = new JTable();
        addAccessGroupButton = new JButton();
        removeAccessGroupButton = new JButton();
        supplierRemarksPanel = new panel.SupplierRemarksPanel();

        setPreferredSize(new java.awt.Dimension(1000, 650));

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        filterComboBox.setName("filterComboBox"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        supplierTable.setName("supplierTable"); // NOI18N

        // The READ strategy makes the table mirror supplierList only. Every column is also
        // non-editable, so supplier data changes through the panels, never by typing into cells.
        JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, supplierList, supplierTable, "supplierTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${supplierName}"));
        columnBinding.setColumnName("Supplier Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${address}"));
        columnBinding.setColumnName("Address");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${phoneNo1}"));
        columnBinding.setColumnName("Telephone");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${contactPerson}"));
        columnBinding.setColumnName("Contact Person");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // The Terms column reads the description through the supplier's termCode relation instead
        // of a field on the supplier itself.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${termCode.termDesc}"));
        columnBinding.setColumnName("Terms");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${creditLimit}"));
        columnBinding.setColumnName("Credit Limit");
        // Credit Limit is the only numeric column. It is declared as Double so the table renders
        // and sorts it as a number.
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(supplierTable);
        // Column indexes follow the order of the column bindings above: index 1 is Supplier Name
        // and index 3 is Telephone. The count check skips both width settings when the table has
        // no columns.
        if (supplierTable.getColumnModel().getColumnCount() > 0) {
            supplierTable.getColumnModel().getColumn(1).setPreferredWidth(150);
            supplierTable.getColumnModel().getColumn(3).setPreferredWidth(50);
        }

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N
        filterButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                filterButtonActionPerformed(evt);
            }
        });

        filterField.setName("filterField"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        tabbedPane.setName("tabbedPane"); // NOI18N
        // Both tab listeners forward to handlers that currently have empty bodies, so switching
        // tabs triggers nothing here.
        tabbedPane.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                tabbedPaneStateChanged(evt);
            }
        });
        tabbedPane.addComponentListener(new ComponentAdapter() {

            public void componentShown(ComponentEvent evt) {
                tabbedPaneComponentShown(evt);
            }
        });

        supplierPanel.setName("supplierPanel"); // NOI18N

        // Binds the table's selected supplier into SupplierPanel's entity property in both
        // directions. When no row is selected, or the selection can't be read, the panel receives
        // null.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, supplierTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), supplierPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "supplierPanelEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        tabbedPane.addTab("Main", supplierPanel);

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setName("jPanel1"); // NOI18N

        jLabel1.setText("Unpaid invoices:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Each totals field is read-only and shows amounts with thousands grouping and two
        // decimals, so 12345.6 displays as 12,345.60. Only loadReports sets its value, and a
        // double click opens the matching report dialog.
        unpaidInvoicesField.setEditable(false);
        unpaidInvoicesField.setBackground(new java.awt.Color(255, 255, 255));
        unpaidInvoicesField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        unpaidInvoicesField.setName("unpaidInvoicesField"); // NOI18N
        unpaidInvoicesField.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                unpaidInvoicesFieldMouseClicked(evt);
            }
        });
        unpaidInvoicesField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                unpaidInvoicesFieldActionPerformed(evt);
            }
        });

        jLabel2.setText("Unprocessed Warehouse Receiving Report:");
        jLabel2.setName("jLabel2"); // NOI18N

        unprocessedReceivingField.setEditable(false);
        unprocessedReceivingField.setBackground(new java.awt.Color(255, 255, 255));
        unprocessedReceivingField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        unprocessedReceivingField.setName("unprocessedReceivingField"); // NOI18N
        unprocessedReceivingField.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                unprocessedReceivingFieldMouseClicked(evt);
            }
        });
        unprocessedReceivingField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                unprocessedReceivingFieldActionPerformed(evt);
            }
        });

        // Opens the purchased-item history report for the selected supplier.
        jButton1.setText("Purchased Item History");
        jButton1.setName("jButton1"); // NOI18N
        jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jLabel3.setText("Uncleared Advances:");
        jLabel3.setName("jLabel3"); // NOI18N

        unclearedAdvancesField.setEditable(false);
        unclearedAdvancesField.setBackground(new java.awt.Color(255, 255, 255));
        unclearedAdvancesField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        unclearedAdvancesField.setName("unclearedAdvancesField"); // NOI18N
        unclearedAdvancesField.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                unclearedAdvancesFieldMouseClicked(evt);
            }
        });
        unclearedAdvancesField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                unclearedAdvancesFieldActionPerformed(evt);
            }
        });

        // Opens the supplier ledger report for the selected supplier.
        jButton2.setText("Supplier Ledger");
        jButton2.setName("jButton2"); // NOI18N
        jButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        unclearedChecksField.setEditable(false);
        unclearedChecksField.setBackground(new java.awt.Color(255, 255, 255));
        unclearedChecksField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        unclearedChecksField.setName("unclearedChecksField"); // NOI18N
        unclearedChecksField.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                unclearedChecksFieldMouseClicked(evt);
            }
        });
        unclearedChecksField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                unclearedChecksFieldActionPerformed(evt);
            }
        });

        jLabel4.setText("Uncleared Checks:");
        jLabel4.setName("jLabel4"); // NOI18N

        // Lays out one left-hand column: each label sits above its totals field, and the two
        // report buttons come last. The wide trailing container gap keeps the column pinned to the
        // left of the tab.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(unprocessedReceivingField)
                    .addComponent(unpaidInvoicesField)
                    .addComponent(jLabel3)
                    .addComponent(unclearedAdvancesField)
                    .addComponent(jButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel4)
                    .addComponent(unclearedChecksField))
                .addContainerGap(859, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(unpaidInvoicesField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(7, 7, 7)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(unprocessedReceivingField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(unclearedAdvancesField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(unclearedChecksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton2)
                .addContainerGap(220, Short.MAX_VALUE))
        );

        // Tabs are added in this order, and that order sets their positions: Main, Reports,
        // Others, Notes.
        tabbedPane.addTab("Reports", jPanel1);

        jPanel2.setName("jPanel2"); // NOI18N

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("File"));
        jPanel3.setName("jPanel3"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        documentTable.setName("documentTable"); // NOI18N

        // documentList is bound READ_WRITE, but its single column starts non-editable. Rows change
        // only through the add and remove handlers, and updateButtonState switches the column
        // through enableColumn as the form state changes.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, documentList, documentTable);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${description}"));
        columnBinding.setColumnName("File Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(documentTable);

        downloadDocumentButton.setText("Download");
        downloadDocumentButton.setName("downloadDocumentButton"); // NOI18N
        downloadDocumentButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                downloadDocumentButtonActionPerformed(evt);
            }
        });

        addDocumentButton.setText("Add");
        addDocumentButton.setName("addDocumentButton"); // NOI18N
        addDocumentButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addDocumentButtonActionPerformed(evt);
            }
        });

        removeDocumentButton.setText("Remove");
        removeDocumentButton.setName("removeDocumentButton"); // NOI18N
        removeDocumentButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                removeDocumentButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(downloadDocumentButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addDocumentButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(removeDocumentButton)))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(downloadDocumentButton)
                    .addComponent(addDocumentButton)
                    .addComponent(removeDocumentButton))
                .addContainerGap())
        );

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder("Access Group"));
        jPanel4.setName("jPanel4"); // NOI18N

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        accessGroupTable.setName("accessGroupTable"); // NOI18N

        // Each access-group row shows its group's description through the link's groupCode
        // relation.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, supplierusergroupList, accessGroupTable);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${groupCode.groupDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(accessGroupTable);

        addAccessGroupButton.setText("Add");
        addAccessGroupButton.setName("addAccessGroupButton"); // NOI18N
        addAccessGroupButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addAccessGroupButtonActionPerformed(evt);
            }
        });

        removeAccessGroupButton.setText("Remove");
        removeAccessGroupButton.setName("removeAccessGroupButton"); // NOI18N
        removeAccessGroupButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                removeAccessGroupButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addAccessGroupButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(removeAccessGroupButton)))
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 387, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addAccessGroupButton)
                    .addComponent(removeAccessGroupButton))
                .addContainerGap())
        );

        // Puts the file panel and the access-group panel side by side with equal stretch, so each
        // takes about half the Others tab.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        tabbedPane.addTab("Others", jPanel2);

        supplierRemarksPanel.setName("supplierRemarksPanel"); // NOI18N

        // A second READ_WRITE binding feeds the same selected supplier into the remarks panel. The
        // Main and Notes tabs therefore always edit the same entity.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, supplierTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), supplierRemarksPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        tabbedPane.addTab("Notes", supplierRemarksPanel);

        // Stacks the filter row, the supplier table, the tabbed pane, and a right-aligned row of
        // Add, Edit, Delete, Save and Cancel, top to bottom.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(tabbedPane, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 1118, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterButton))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tabbedPane)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // The two panel bindings were only added to the group, not bound one by one like the
        // tables, so they start working from this call.
        bindingGroup.bind();

        pack();
    }//GEN-END:initComponents

    private void tabbedPaneComponentShown(ComponentEvent evt) {//GEN-FIRST:event_tabbedPaneComponentShown
    }//GEN-LAST:event_tabbedPaneComponentShown

    private void tabbedPaneStateChanged(ChangeEvent evt) {//GEN-FIRST:event_tabbedPaneStateChanged
    }//GEN-LAST:event_tabbedPaneStateChanged

    /**
     * A double click opens the unpaid-invoices dialog only if a supplier is selected and the shown
     * total is above zero. A single click, an empty field or a zero total opens nothing.
     */
    private void unpaidInvoicesFieldMouseClicked(MouseEvent evt) {//GEN-FIRST:event_unpaidInvoicesFieldMouseClicked

        if (evt.getClickCount() == 2) {
            Supplier supplier = (Supplier) fetchEntityFromList();

            if (supplier != null) {
                if (unpaidInvoicesField.getValue() != null &&
                        (Double) unpaidInvoicesField.getValue() > 0) {

                    // The field gets a value only from loadReports, and loadReports builds this
                    // dialog in the same pass. A positive value therefore means the dialog has
                    // been created. Passing null centres it on the screen.
                    unpaidInvoicesDialog.setLocationRelativeTo(null);
                    unpaidInvoicesDialog.setVisible(true);
                }
            }
        }
    }//GEN-LAST:event_unpaidInvoicesFieldMouseClicked

    /**
     * Applies the same double-click rule as the unpaid-invoices field, using the unprocessed
     * receiving total and the dialog that loadReports built for it.
     */
    private void unprocessedReceivingFieldMouseClicked(MouseEvent evt) {//GEN-FIRST:event_unprocessedReceivingFieldMouseClicked

        if (evt.getClickCount() == 2) {
            Supplier supplier = (Supplier) fetchEntityFromList();

            if (supplier != null) {
                if (unprocessedReceivingField.getValue() != null &&
                        (Double) unprocessedReceivingField.getValue() > 0) {

                    unprocessedReceivingDialog.setLocationRelativeTo(null);
                    unprocessedReceivingDialog.setVisible(true);
                }
            }
        }
    }//GEN-LAST:event_unprocessedReceivingFieldMouseClicked

    private void unprocessedReceivingFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_unprocessedReceivingFieldActionPerformed
    }//GEN-LAST:event_unprocessedReceivingFieldActionPerformed

    /**
     * Shows the purchased-item history for the selected supplier's code inside a BaseDialog sized
     * 900 by 500 and centred on the screen. The supplier's code is read directly, so a supplier
     * row must be selected first.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        Supplier supplier = (Supplier) fetchEntityFromList();

        BaseDialog dialog = new BaseDialog(null, true);
        PurchasedItemHistory entry = new PurchasedItemHistory(supplier.getSupplierCode());
        dialog.add(entry);
        entry.setVisible(true);

        dialog.setSize(900, 500);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Attaches a file to the selected supplier. The chosen file becomes a Document whose bytes,
     * base name and extension are taken from the file.
     */
    private void addDocumentButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addDocumentButtonActionPerformed
        Supplier supplier = (Supplier) fetchEntityFromList();
        Document document = new Document();

        // The chooser opens in the /Libraries/Documents directory, and its approve button reads
        // Upload.
        JFileChooser fileChooser = new JFileChooser("/Libraries/Documents");
        if (fileChooser.showDialog(null, "Upload") == JFileChooser.APPROVE_OPTION && fileChooser.getSelectedFile() != null) {
            try {
                File file = fileChooser.getSelectedFile();

                // Reads the whole file into memory before anything else. If reading fails, the
                // exception is thrown before the document is filled in or added anywhere, so
                // nothing changes.
                document.setFile(Files.readAllBytes(file.toPath()));
                // The description keeps only the base name, and the extension is stored separately
                // with a leading dot. For example, invoice.pdf gives the description invoice and
                // the extension .pdf, while a file named notes with no extension gives the
                // extension "." by itself.
                document.setDescription(FilenameUtils.getBaseName(file.getName()));
                document.setSupplierCode(supplier);
                document.setFileExtension("." + FilenameUtils.getExtension(file.getName()));
                // The document goes into documentList for the table and into the supplier's own
                // collection so it stays with the supplier. Unlike the access-group handler, this
                // method never calls persist.
                documentList.add(document);
                supplier.getDocumentList().add(document);

                // The new document is the last element of documentList, so its index is size minus
                // one, and selecting it highlights the row just added.
                selectRow(documentTable, documentList.size() - 1);
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        }
    }//GEN-LAST:event_addDocumentButtonActionPerformed

    /**
     * Detaches the selected document from the supplier. Nothing happens when no document row is
     * selected.
     */
    private void removeDocumentButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeDocumentButtonActionPerformed
        Supplier supplier = (Supplier) fetchEntityFromList();

        if (documentTable.getSelectedRow() != -1) {
            // convertRowIndexToModel maps the visible row back to its index in documentList. That
            // mapping matters once the table has been sorted.
            Document document = documentList.get(documentTable.convertRowIndexToModel(documentTable.getSelectedRow()));

            // Removes the document through the EntityManager and from both lists, undoing the two
            // list additions made when it was attached.
            entityManager.remove(document);
            documentList.remove(document);
            supplier.getDocumentList().remove(document);

            if (documentList.size() != -1) {
                // Moves the selection to the last remaining document row.
                selectRow(documentTable, documentList.size() - 1);
            }
        }
    }//GEN-LAST:event_removeDocumentButtonActionPerformed

    /**
     * Saves the selected document's bytes to a file the user picks. If no row is selected, a
     * message is shown instead of opening a chooser.
     */
    private void downloadDocumentButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_downloadDocumentButtonActionPerformed

        if (documentTable.getSelectedRow() != -1) {
            Document document = documentList.get(documentTable.convertRowIndexToModel(documentTable.getSelectedRow()));
            JFileChooser chooser = new JFileChooser("/Libraries/Documents");

            // The save dialog is pre-filled with the stored description, which carries no
            // extension.
            chooser.setSelectedFile(new File(document.getDescription()));
            int result = chooser.showSaveDialog(this);

            if (result == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
                try {
                    String path = chooser.getSelectedFile().getPath();

                    //check if filename has extension specified
                    if (FilenameUtils.getExtension(path).isEmpty()) {
                        // The stored extension is appended only when the user typed none. For
                        // example, invoice becomes invoice.pdf, while copy.txt is kept as typed.
                        path += document.getFileExtension();
                    }

                    // try-with-resources closes the stream even when the write fails.
                    try (FileOutputStream fos = new FileOutputStream(path)) {
                        fos.write(document.getFile());
                    }
                } catch (FileNotFoundException ex) {
                    // A FileNotFoundException, such as a path in a missing directory or a file
                    // that can't be opened, is shown to the user. Any other I/O error is only
                    // logged at SEVERE level.
                    JOptionPane.showMessageDialog(this, ex.getMessage());
                } catch (IOException ex) {
                    Logger.getLogger(SupplierMaster.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else {
            JOptionPane.showMessageDialog(null, "No file selected.");
        }
    }//GEN-LAST:event_downloadDocumentButtonActionPerformed

    /**
     * Links user groups to the selected supplier. It returns at once when no supplier is bound.
     */
    private void addAccessGroupButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addAccessGroupButtonActionPerformed
        Supplier supplier = (Supplier) fetchEntityFromList();

        if (supplier == null) {
            return;
        }

        UsergroupDialog groupDialog = new UsergroupDialog(null, null, entityManager);

        java.awt.Point p = addAccessGroupButton.getLocationOnScreen();

        // Places the dialog so its right edge lines up with the button's right edge and its bottom
        // sits 5 pixels above the button. For example, with the button at x=800 and 60 wide and
        // the dialog 300 wide, the dialog's x is 800-300+60=560.
        p.move(p.x - groupDialog.getWidth() + addAccessGroupButton.getWidth(), p.y - groupDialog.getHeight() - 5);
        groupDialog.setLocation(p);
        // The group list is loaded before the dialog is shown, and the chosen keys are read after
        // setVisible returns.
        groupDialog.loadData();
        groupDialog.setVisible(true);

        // A null key list means nothing came back from the dialog, so no link is created.
        if (groupDialog.getPrimaryKeyList() != null) {
            for (int i = 0; i < groupDialog.getPrimaryKeyList().size(); i++) {
                // Each returned key is looked up as a Usergroup, and a Supplierusergroup link is
                // built from the supplier and that group.
                Usergroup usergroup = entityManager.find(Usergroup.class, groupDialog.getPrimaryKeyList().get(i));
                Supplierusergroup sug = new Supplierusergroup(supplier, usergroup);

                // Each link is added to the table's list and to the supplier's collection,
                // mirroring how documents are attached.
                supplierusergroupList.add(sug);
                supplier.getSupplierusergroupList().add(sug);

                // Unlike documents, each link is persisted right away in the shared persistence
                // context.
                entityManager.persist(sug);

                // Selects the newly added last row after each link, so after the loop the last
                // link added is selected.
                selectRow(accessGroupTable, supplierusergroupList.size() - 1);
            }
        }
    }//GEN-LAST:event_addAccessGroupButtonActionPerformed

    /**
     * Removes the selected access-group link from the persistence context and from both lists.
     * Nothing happens when no row is selected.
     */
    private void removeAccessGroupButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeAccessGroupButtonActionPerformed
        Supplier supplier = (Supplier) fetchEntityFromList();

        if (accessGroupTable.getSelectedRow() != -1) {
            // Maps the visible row to its index in supplierusergroupList, so this still works on a
            // sorted table.
            Supplierusergroup group = supplierusergroupList.get(accessGroupTable.convertRowIndexToModel(accessGroupTable.getSelectedRow()));

            entityManager.remove(group);
            supplierusergroupList.remove(group);
            supplier.getSupplierusergroupList().remove(group);

            if (supplierusergroupList.size() != -1) {
                // Moves the selection to the last remaining access-group row.
                selectRow(accessGroupTable, supplierusergroupList.size() - 1);
            }
        }
}//GEN-LAST:event_removeAccessGroupButtonActionPerformed

    private void filterButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_filterButtonActionPerformed
}//GEN-LAST:event_filterButtonActionPerformed

    /**
     * Applies the same double-click rule as the other totals fields, opening the advance-payment
     * dialog that loadReports built for the selected supplier.
     */
    private void unclearedAdvancesFieldMouseClicked(MouseEvent evt) {//GEN-FIRST:event_unclearedAdvancesFieldMouseClicked

        if (evt.getClickCount() == 2) {
            Supplier supplier = (Supplier) fetchEntityFromList();

            if (supplier != null) {
                if (unclearedAdvancesField.getValue() != null &&
                        (Double) unclearedAdvancesField.getValue() > 0) {

                    advancePaymentDialog.setLocationRelativeTo(null);
                    advancePaymentDialog.setVisible(true);
                }
            }
        }
    }//GEN-LAST:event_unclearedAdvancesFieldMouseClicked

    private void unclearedAdvancesFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_unclearedAdvancesFieldActionPerformed
    }//GEN-LAST:event_unclearedAdvancesFieldActionPerformed

    private void unpaidInvoicesFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_unpaidInvoicesFieldActionPerformed
    }//GEN-LAST:event_unpaidInvoicesFieldActionPerformed

    /**
     * Shows the supplier ledger in a 900 by 500 BaseDialog centred on the screen. Unlike the
     * purchased-item history, the ledger receives the whole Supplier entity rather than its code,
     * so a supplier row must be selected first.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        Supplier supplier = (Supplier) fetchEntityFromList();

        BaseDialog dialog = new BaseDialog(null, true);
        SupplierLedger entry = new SupplierLedger(supplier);
        dialog.add(entry);
        entry.setVisible(true);

        dialog.setSize(900, 500);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Applies the same double-click rule as the other totals fields, opening the uncleared-checks
     * dialog that loadReports built.
     */
    private void unclearedChecksFieldMouseClicked(MouseEvent evt) {//GEN-FIRST:event_unclearedChecksFieldMouseClicked

        if (evt.getClickCount() == 2) {
            Supplier supplier = (Supplier) fetchEntityFromList();

            if (supplier != null) {
                if (unclearedChecksField.getValue() != null &&
                        (Double) unclearedChecksField.getValue() > 0) {

                    unclearedChecksDialog.setLocationRelativeTo(null);
                    unclearedChecksDialog.setVisible(true);
                }
            }
        }
    }//GEN-LAST:event_unclearedChecksFieldMouseClicked

    private void unclearedChecksFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_unclearedChecksFieldActionPerformed
    }//GEN-LAST:event_unclearedChecksFieldActionPerformed

    /**
     * Blocks a save when another supplier already has the same TIN, and names the first one found.
     * For example, if a new supplier is given TIN 123 and supplier S-0005 already has TIN 123, a
     * message names S-0005 and the method returns false.
     */
    protected boolean canSave() {
        Supplier s = (Supplier) fetchEntityFromList();

        if (s.getTin() != null && !s.getTin().isEmpty()) {
            // The query excludes the supplier being saved, so saving an existing supplier again
            // without changing its TIN doesn't count as a duplicate of itself.
            Query query = entityManager.createQuery("SELECT s FROM Supplier s WHERE s.supplierCode <> :supplier AND s.tin = :tin");
            // A supplier still being added has no code yet. Passing an empty string keeps the
            // parameter non-null, so the comparison runs against all other suppliers.
            query.setParameter("supplier", s.getSupplierCode() == null ? "" : s.getSupplierCode());
            query.setParameter("tin", s.getTin());

            List<Supplier> suppliers = query.getResultList();

            if (!suppliers.isEmpty()) {
                // Only the first matching supplier's code goes into the message, however many
                // share the TIN.
                JOptionPane.showMessageDialog(this, "Supplier " + suppliers.get(0).getSupplierCode() + " has the same TIN # " + s.getTin());
                return false;
            } else {
                return true;
            }
        } else {
            // A missing or empty TIN skips the duplicate check entirely.
            return true;
        }
    }

    protected boolean canDelete() {
        // Always allows deletion at this point.
        return true;
    }

    /**
     * Before the supplier goes away, moves its dependent records to a replacement supplier the
     * user picks. Nothing happens when the supplier has no such records.
     */
    protected void customDelete() {
        Supplier supplier = (Supplier) fetchEntityFromList();

        // Records in any one of the five collections (item links, purchasing, receiving, payments
        // and memos) are enough to trigger the replacement prompt.
        if (supplier.getItemsupplierList().size() > 0 ||
                supplier.getPurchasingsummaryList().size() > 0 ||
                supplier.getReceivingsummaryList().size() > 0 ||
                supplier.getPaymentsummaryList().size() > 0 ||
                supplier.getMemoList().size() > 0) {

            // quotes are doubled so the code stays a single literal in the filter
            SupplierDialog dialog = new SupplierDialog(null,
                    " AND supplier.SupplierCode <> '" + String.valueOf(supplier.getSupplierCode()).replace("'", "''") + "' ", entityManager);
            // The lookup is loaded before it is shown, and its filter excludes the supplier being
            // deleted, so the supplier can't be chosen as its own replacement.
            dialog.loadData();
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);

            // A null key means no replacement was chosen, and none of the records are moved.
            if (dialog.getPrimaryKey() != null) {
                Supplier newSupplier = entityManager.find(Supplier.class, dialog.getPrimaryKey());

                for (int i = 0; i < supplier.getItemsupplierList().size(); i++) {
                    // Each item link is first merged into the persistence context, and its
                    // supplier reference is changed on the managed copy that merge returns. That
                    // copy is the instance the EntityManager tracks.
                    Itemsupplier sos = (Itemsupplier) entityManager.merge(supplier.getItemsupplierList().get(i));

                    sos.setSupplierCode(newSupplier);
                }

                // Purchasing summaries are reassigned with the same merge-then-set pattern.
                for (int i = 0; i < supplier.getPurchasingsummaryList().size(); i++) {
                    Purchasingsummary purchasingsummary = (Purchasingsummary) entityManager.merge(supplier.getPurchasingsummaryList().get(i));

                    purchasingsummary.setSupplierCode(newSupplier);
                }

                // Receiving summaries are reassigned with the same merge-then-set pattern.
                for (int i = 0; i < supplier.getReceivingsummaryList().size(); i++) {
                    Receivingsummary receivingsummary = (Receivingsummary) entityManager.merge(supplier.getReceivingsummaryList().get(i));

                    receivingsummary.setSupplierCode(newSupplier);
                }

                // Payment summaries are reassigned with the same merge-then-set pattern.
                for (int i = 0; i < supplier.getPaymentsummaryList().size(); i++) {
                    Paymentsummary paymentsummary = (Paymentsummary) entityManager.merge(supplier.getPaymentsummaryList().get(i));

                    paymentsummary.setSupplierCode(newSupplier);
                }

                // Memos are reassigned with the same merge-then-set pattern.
                for (int i = 0; i < supplier.getMemoList().size(); i++) {
                    Memo memo = (Memo) entityManager.merge(supplier.getMemoList().get(i));

                    memo.setSupplierCode(newSupplier);
                }
            }
        }
    }

    /**
     * Gives a supplier its code only while it is being added, using generateSeries with the S-
     * prefix. Edits never change an existing code.
     */
    protected void customSave() {
        if (formState == BaseForm.FormState.ADD) {
            Supplier supplier = (Supplier) fetchEntityFromList();

            supplier.setSupplierCode(generateSeries("S-"));
        }
    }

    /**
     * Lets the base class create the new supplier, then sets its area to the Area entity whose key
     * is "01" before returning it.
     */
    protected Object performAdd(ActionEvent evt) {
        Supplier supplier = (Supplier) super.performAdd(evt);

        supplier.setAreaCode(entityManager.find(Area.class, "01"));

        return supplier;
    }

    /**
     * Runs the base selection handling first, then rebuilds the child tables and the report totals
     * for the newly bound supplier.
     */
    protected void rowSelectionChanged() {
        super.rowSelectionChanged();

        Supplier supplier = (Supplier) fetchEntityFromList();

        // Both lists are cleared before any refill, so the document and access-group tables never
        // keep rows from the previously selected supplier.
        documentList.clear();
        supplierusergroupList.clear();

        // The lists are refilled and reports loaded only for a supplier that has a code. A
        // supplier still being added has no code, so its tables stay empty and loadReports isn't
        // called.
        if (supplier != null && supplier.getSupplierCode() != null) {
            documentList.addAll(supplier.getDocumentList());
            supplierusergroupList.addAll(supplier.getSupplierusergroupList());
            loadReports();
        }
    }

    /**
     * The File Name column is enabled only when the form isn't in the NORMAL state.
     */
    private void updateButtonState() {
        boolean isNormal = formState == BaseForm.FormState.NORMAL;

        enableColumn(documentTable, "File Name", !isNormal);
    }

    /**
     * Calls the base state change first, so formState already holds the new value when
     * updateButtonState reads it.
     */
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Builds the four report dialogs for the selected supplier's code and copies each dialog's
     * total into its field on the Reports tab. The dialogs are kept in fields so a later double
     * click shows them without loading again.
     */
    private void loadReports() {
        Supplier supplier = (Supplier) fetchEntityFromList();

        if (supplier != null) {
            // Each dialog is constructed with the supplier code and the shared EntityManager, then
            // loadData fills it before its total is read.
            unpaidInvoicesDialog = new SupplierUnpaidInvoicesDialog(null, supplier.getSupplierCode(), entityManager);
            unpaidInvoicesDialog.loadData();

            if (unpaidInvoicesDialog.getTotalAmountField().getValue() != null) {
                unpaidInvoicesField.setValue(unpaidInvoicesDialog.getTotalAmountField().getValue());
            }
            else{
                // When a dialog has no total, zero is shown. This keeps the field from showing the
                // previously selected supplier's amount, and the double-click check then opens
                // nothing.
                unpaidInvoicesField.setValue(0);
            }

            unprocessedReceivingDialog = new UnprocessedReceivingDialog(null, supplier.getSupplierCode(), entityManager);
            unprocessedReceivingDialog.loadData();

            if (unprocessedReceivingDialog.getTotalAmountField().getValue() != null) {
                unprocessedReceivingField.setValue(unprocessedReceivingDialog.getTotalAmountField().getValue());
            }
            else{
                unprocessedReceivingField.setValue(0);
            }

            // The advance-payment dialog takes the supplier code plus two further arguments,
            // passed here as null.
            advancePaymentDialog = new AdvancePaymentDialog(null, supplier.getSupplierCode(), null, null, entityManager);
            advancePaymentDialog.loadData();

            if (advancePaymentDialog.getTotalAmountField().getValue() != null) {
                unclearedAdvancesField.setValue(advancePaymentDialog.getTotalAmountField().getValue());
            }
            else{
                unclearedAdvancesField.setValue(0);
            }

            // The uncleared-checks dialog takes the supplier code plus one further argument,
            // passed here as null.
            unclearedChecksDialog = new UnclearedChecksDialog(null, supplier.getSupplierCode(), null, entityManager);
            unclearedChecksDialog.loadData();

            if (unclearedChecksDialog.getTotalAmountField().getValue() != null) {
                unclearedChecksField.setValue(unclearedChecksDialog.getTotalAmountField().getValue());
            }
            else{
                unclearedChecksField.setValue(0);
            }
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addAccessGroupButton;
    private javax.swing.JButton addButton;
    private javax.swing.JButton addDocumentButton;
    private javax.swing.JTable accessGroupTable;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JTable documentTable;
    private javax.swing.JButton downloadDocumentButton;
    private javax.swing.JButton editButton;
    /**
     * The one EntityManager opened in initComponents. The panel, lookups and report dialogs share
     * it, and the persist, remove, merge and find calls in this class all go through it.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private javax.swing.JComboBox filterComboBox;
    private javax.swing.JTextField filterField;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JButton removeAccessGroupButton;
    private javax.swing.JButton removeDocumentButton;
    private javax.swing.JButton saveButton;
    /**
     * The observable list behind supplierTable. It is passed to BaseMaster as the base list, and
     * fetchEntityFromList reads the bound supplier from it.
     */
    private java.util.List<entity.Supplier> supplierList;
    private panel.SupplierPanel supplierPanel;
    /**
     * Runs once in initComponents to fill supplierList. Filtering and reloading are left to
     * BaseMaster.
     */
    private javax.persistence.Query supplierQuery;
    private panel.SupplierRemarksPanel supplierRemarksPanel;
    /**
     * The table whose selected element feeds both SupplierPanel and SupplierRemarksPanel through
     * the two READ_WRITE bindings.
     */
    private javax.swing.JTable supplierTable;
    /**
     * Holds the access-group links of the selected supplier only. It is refilled on each row
     * change and edited by the add and remove handlers.
     */
    private java.util.List<entity.Supplierusergroup> supplierusergroupList;
    /**
     * Used once in initComponents to seed supplierusergroupList as an empty observable list.
     */
    private javax.persistence.Query supplierusergroupQuiery;
    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JFormattedTextField unclearedAdvancesField;
    private javax.swing.JFormattedTextField unclearedChecksField;
    private javax.swing.JFormattedTextField unpaidInvoicesField;
    private javax.swing.JFormattedTextField unprocessedReceivingField;
    /**
     * Holds the documents of the selected supplier only. It is refilled on each row change and
     * edited by the add and remove handlers.
     */
    private java.util.List<entity.Document> documentList;
    /**
     * Used once in initComponents to seed documentList as an empty observable list.
     */
    private javax.persistence.Query documentQuery;
    /**
     * Holds every table and panel binding created in initComponents. The same group is handed to
     * BaseMaster in the constructor.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
