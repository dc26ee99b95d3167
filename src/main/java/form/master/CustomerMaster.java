/*
 * Lists customers from a query in a table, and the tabs below track the selected row: the Main and
 * Notes panels are bound to the selection, and the Others tab lists that customer's stored files.
 * On each row change the file list is refilled from the customer, and loadReports rebuilds the
 * unpaid-invoice and unprocessed-delivery dialogs, whose totals fill two read-only fields. The
 * buttons on the Others tab read files into Document entities, remove them, or write them back to
 * disk. Before BaseForm deletes a customer, customDelete can move the customer's transactions to a
 * customer the user picks. The entity manager opened in initComponents is shared by the queries,
 * the dialogs, removals and those moves.
 */
package form.master;

import entity.Counter;
import entity.Customer;
import entity.Document;
import entity.Memo;
import entity.Paymentsummary;
import entity.Salesordersummary;
import entity.Withdrawalreturn;
import entity.Withdrawalsummary;

import form.BaseForm;
import form.report.CustomerLedger;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.BorderFactory;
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
import javax.swing.border.BevelBorder;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseDialog;
import lookup.CustomerDialog;
import lookup.CustomerUnpaidInvoicesDialog;
import lookup.UnprocessedDeliveryReceiptDialog;

import org.apache.commons.io.FilenameUtils;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.CustomerPanel;
import panel.CustomerRemarksPanel;

/**
 * Master form for regular customers (every type but walk-in 'W'). A customer table sits on top,
 * and the tabs below show details, running totals, attached files and notes of the selected
 * customer, as SupplierMaster does for suppliers.
 */
public class CustomerMaster extends BaseMaster {

    /**
     * Built by loadReports for the selected customer; null until a customer with a code is selected.
     */
    CustomerUnpaidInvoicesDialog unpaidInvoicesDialog;
    /**
     * Built by loadReports together with unpaidInvoicesDialog and shown on a double click of the
     * delivery field; it stays null until a customer with a code is selected.
     */
    UnprocessedDeliveryReceiptDialog unprocessedDeliveryDialog;

    /**
     * initComponents must come first, since every setter passes a component, list or binding group
     * that it creates. This form also hands its bindingGroup to BaseForm.
     */
    public CustomerMaster() {
        initComponents();
        setBaseBindingGroup(bindingGroup);
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(customerTable);
        setBaseList(customerList);
        setBaseClass(Customer.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // The add and remove file buttons, along with both panels' input groups, are registered
        // with the on-add and always sets of BaseForm.
        addBaseEditableAlways(addDocumentButton);
        addBaseEditableAlways(removeDocumentButton);
        addBaseEditableOnAdd(customerPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(customerPanel.getBaseEditableAlways());
        addBaseEditableOnAdd(customerRemarksPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(customerRemarksPanel.getBaseEditableAlways());
    }

    /**
     * Builds the queries and lists before the widgets, because the two table bindings need
     * customerList and documentList. At design time there is no entity manager, and both lists are
     * empty.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // A new EntityManagerFactory is built each time the form is constructed; the one entity
        // manager it opens is used by everything in this form.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Walk-in customers have their own master, and C-0000 is never listed.
        customerQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Customer c WHERE c.customerCode <> 'C-0000' AND c.type <> 'W' ORDER BY c.customerName");
        customerList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(customerQuery.getResultList());
        // Starts empty and is refilled from the selected customer on each row selection.
        documentQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT d FROM Document d WHERE 0=1");
        documentList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(documentQuery.getResultList());

        addButton = new JButton();
        filterComboBox = new JComboBox();
        jScrollPane1 = new JScrollPane();
        customerTable = new JTable();
        deleteButton = new JButton();
        editButton = new JButton();
        filterButton = new JButton();
        filterField = new JTextField();
        saveButton = new JButton();
        cancelButton = new JButton();
        tabbedPane = new JTabbedPane();
        customerPanel = new CustomerPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        unpaidInvoicesField = new JFormattedTextField();
        jLabel2 = new JLabel();
        unprocessedDeliveryField = new JFormattedTextField();
        ledgerButton = new JButton();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        documentTable = new JTable();
        downloadDocumentButton = new JButton();
        addDocumentButton = new JButton();
        removeDocumentButton = new JButton();
        customerRemarksPanel = new CustomerRemarksPanel();

        setPreferredSize(new Dimension(1000, 650));

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        filterComboBox.setName("filterComboBox"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        customerTable.setName("customerTable"); // NOI18N

        // This table uses READ only, so the binding just follows customerList. Customer edits go
        // through the bound panels, not through table cells.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, customerList, customerTable, "customerTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode}"));
        columnBinding.setColumnName("Customer Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerName}"));
        columnBinding.setColumnName("Customer Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${address}"));
        columnBinding.setColumnName("Address");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Path expressions reach through the linked salesman and term; a customer without one gets
        // an empty cell instead of an error.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${salesManCode.salesManName}"));
        columnBinding.setColumnName("Agent");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${termCode.termDesc}"));
        columnBinding.setColumnName("Terms");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${creditLimit}"));
        columnBinding.setColumnName("Credit Limit");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(customerTable);
        // The guard skips the index-based setup when the binding has produced no columns. Indexes
        // 1, 5 and 6 are Customer Name, Credit Limit and Status in the order the columns are added
        // above, so adding or moving a column changes which one each call affects.
        if (customerTable.getColumnModel().getColumnCount() > 0) {
            customerTable.getColumnModel().getColumn(1).setPreferredWidth(150);
            customerTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
            // The BaseMaster constructor runs before initComponents, so statusRenderer is already
            // the MasterStatusRenderer at this point.
            customerTable.getColumnModel().getColumn(6).setCellRenderer(statusRenderer);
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

        filterField.setName("filterField"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        tabbedPane.setName("tabbedPane"); // NOI18N

        customerPanel.setName("customerPanel"); // NOI18N

        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, customerTable, ELProperty.create("${selectedElement}"), customerPanel, BeanProperty.create("entity"), "customerPanelEntity");
        // With no selected row, or with a selection that cannot be read, the panel is given a null
        // entity instead of keeping the last customer.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        tabbedPane.addTab("Main", customerPanel);

        jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jPanel1.setName("jPanel1"); // NOI18N

        jLabel1.setText("Unpaid invoices:");
        jLabel1.setName("jLabel1"); // NOI18N

        unpaidInvoicesField.setEditable(false);
        unpaidInvoicesField.setBackground(new java.awt.Color(255, 255, 255));
        // The totals show grouped with two decimals, so 12345.5 appears as 12,345.50; the fields
        // are filled only by loadReports.
        unpaidInvoicesField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        unpaidInvoicesField.setName("unpaidInvoicesField"); // NOI18N
        unpaidInvoicesField.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                unpaidInvoicesFieldMouseClicked(evt);
            }
        });

        jLabel2.setText("Unprocessed Delivery Receipts:");
        jLabel2.setName("jLabel2"); // NOI18N

        unprocessedDeliveryField.setEditable(false);
        unprocessedDeliveryField.setBackground(new java.awt.Color(255, 255, 255));
        unprocessedDeliveryField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        unprocessedDeliveryField.setName("unprocessedDeliveryField"); // NOI18N
        unprocessedDeliveryField.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                unprocessedDeliveryFieldMouseClicked(evt);
            }
        });

        ledgerButton.setText("Customer Ledger");
        ledgerButton.setName("ledgerButton"); // NOI18N
        ledgerButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                ledgerButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel1)
                    .addComponent(unpaidInvoicesField)
                    .addComponent(jLabel2)
                    .addComponent(unprocessedDeliveryField)
                    .addComponent(ledgerButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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
                .addComponent(unprocessedDeliveryField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ledgerButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        tabbedPane.addTab("Reports", jPanel1);

        jPanel2.setBorder(BorderFactory.createTitledBorder("File"));
        jPanel2.setName("jPanel2"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        documentTable.setName("documentTable"); // NOI18N

        // READ_WRITE is used here, and the only column becomes editable or not through
        // setFormState; rows change when documentList is cleared or filled.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, documentList, documentTable);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${description}"));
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

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(downloadDocumentButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addDocumentButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(removeDocumentButton)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(downloadDocumentButton)
                    .addComponent(addDocumentButton)
                    .addComponent(removeDocumentButton))
                .addContainerGap())
        );

        tabbedPane.addTab("Others", jPanel2);

        customerRemarksPanel.setName("customerRemarksPanel"); // NOI18N

        // The Notes panel follows the same selected customer as the Main panel.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, customerTable, ELProperty.create("${selectedElement}"), customerRemarksPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        tabbedPane.addTab("Notes", customerRemarksPanel);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The tab pane starts at 960 wide and the filter combo stays at 228; the leading gap on
        // the button row pushes the buttons to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(tabbedPane, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 960, Short.MAX_VALUE)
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

        // Binds the two selection-to-panel bindings; the table bindings were already bound above,
        // and only the unbound ones are bound here.
        bindingGroup.bind();

        pack();
    }// </editor-fold>

    /**
     * A double click opens the invoice list built by loadReports, for a selected customer whose
     * total is above zero.
     */
    private void unpaidInvoicesFieldMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            Customer customer = (Customer) fetchEntityFromList();

            if (customer != null) {
                if (unpaidInvoicesField.getValue() != null &&
                        ((Number) unpaidInvoicesField.getValue()).doubleValue() > 0) {

                    unpaidInvoicesDialog.setLocationRelativeTo(null);
                    unpaidInvoicesDialog.setVisible(true);
                }
            }
        }
    }

    /**
     * Same as the unpaid-invoice field, for delivery receipts. The field gets a value only from
     * loadReports, which builds the dialog at the same time, so a total above zero means a dialog
     * exists to show.
     */
    private void unprocessedDeliveryFieldMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            Customer customer = (Customer) fetchEntityFromList();

            if (customer != null) {
                if (unprocessedDeliveryField.getValue() != null &&
                        ((Number) unprocessedDeliveryField.getValue()).doubleValue() > 0) {

                    unprocessedDeliveryDialog.setLocationRelativeTo(null);
                    unprocessedDeliveryDialog.setVisible(true);
                }
            }
        }
    }

    /**
     * Shows the ledger of the selected customer in a modal 900 by 500 dialog.
     */
    private void ledgerButtonActionPerformed(ActionEvent evt) {
        Customer customer = (Customer) fetchEntityFromList();

        // The dialog is modal, so setVisible(true) at the end blocks until the user closes the
        // ledger. The customer is passed as-is, even when no row is selected.
        BaseDialog dialog = new BaseDialog(null, true);
        CustomerLedger entry = new CustomerLedger(customer);
        dialog.add(entry);
        entry.setVisible(true);

        dialog.setSize(900, 500);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    /**
     * Stores the whole chosen file as a document of the selected customer: "report.final.pdf" gives
     * the description "report.final" and the extension ".pdf".
     */
    private void addDocumentButtonActionPerformed(ActionEvent evt) {
        Customer customer = (Customer) fetchEntityFromList();
        Document document = new Document();

        // A cancel, or a chooser that returns no file, leaves everything unchanged.
        JFileChooser fileChooser = new JFileChooser("/Libraries/Documents");
        if (fileChooser.showDialog(null, "Upload") == JFileChooser.APPROVE_OPTION && fileChooser.getSelectedFile() != null) {
            try {
                File file = fileChooser.getSelectedFile();

                // The whole file is read into memory as the document's bytes. A read failure is
                // shown to the user, and nothing is added.
                document.setFile(Files.readAllBytes(file.toPath()));
                document.setDescription(FilenameUtils.getBaseName(file.getName()));
                document.setCustomerCode(customer);
                // A name with no dot, like "notes", gives the extension "." on its own.
                document.setFileExtension("." + FilenameUtils.getExtension(file.getName()));
                // The document goes into the table list and also into the customer's own list, so
                // it is held by the customer as well as shown; it is not persisted in this method.
                documentList.add(document);
                customer.getDocumentList().add(document);

                // Selects the new document, which is always appended at the end.
                selectRow(documentTable, documentList.size() - 1);
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        }
    }

    private void removeDocumentButtonActionPerformed(ActionEvent evt) {
        Customer customer = (Customer) fetchEntityFromList();

        if (documentTable.getSelectedRow() != -1) {
            // convertRowIndexToModel maps the view row to a documentList index, so the right
            // document is taken even when the table is sorted.
            Document document = documentList.get(documentTable.convertRowIndexToModel(documentTable.getSelectedRow()));

            // The document is removed from the entity manager and then taken out of both lists, to
            // keep the table and the customer's list the same.
            entityManager.remove(document);
            documentList.remove(document);
            customer.getDocumentList().remove(document);

            // Afterwards the last remaining row is selected.
            selectRow(documentTable, documentList.size() - 1);
        }
    }

    /**
     * Writes the selected document to the chosen path, adding the stored extension when the path
     * has none.
     */
    private void downloadDocumentButtonActionPerformed(ActionEvent evt) {
        if (documentTable.getSelectedRow() != -1) {
            Document document = documentList.get(documentTable.convertRowIndexToModel(documentTable.getSelectedRow()));
            JFileChooser chooser = new JFileChooser("/Libraries/Documents");

            // The chooser suggests the stored description as the file name, without its extension.
            chooser.setSelectedFile(new File(document.getDescription()));
            int result = chooser.showSaveDialog(this);

            if (result == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
                try {
                    String path = chooser.getSelectedFile().getPath();

                    // A chosen path such as "out/report" has no extension and becomes
                    // "out/report.pdf" when ".pdf" is stored; "out/report.txt" is kept exactly as
                    // typed.
                    if (FilenameUtils.getExtension(path).isEmpty()) {
                        path += document.getFileExtension();
                    }

                    // try-with-resources closes the stream, even if the write fails.
                    try (FileOutputStream fos = new FileOutputStream(path)) {
                        fos.write(document.getFile());
                    }
                } catch (FileNotFoundException ex) {
                    JOptionPane.showMessageDialog(this, ex.getMessage());
                } catch (IOException ex) {
                    Logger.getLogger(CustomerMaster.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else {
            JOptionPane.showMessageDialog(null, "No file selected.");
        }
    }

    /**
     * Before the delete, lets the user pick another customer to take over this one's transactions.
     */
    @Override
    protected void customDelete() {
        Customer customer = (Customer) fetchEntityFromList();

        // The dialog is offered only if at least one of the six transaction lists has entries. A
        // customer with none goes straight to the delete.
        if (customer.getSalesordersummaryList().size() > 0 ||
                customer.getWithdrawalsummaryList().size() > 0 ||
                customer.getWithdrawalreturnList().size() > 0 ||
                customer.getCounterList().size() > 0 ||
                customer.getPaymentsummaryList().size() > 0 ||
                customer.getMemoList().size() > 0) {
            // The extra clause leaves the customer being deleted out of the choices. The instance
            // initializer of the anonymous subclass adds its code as the value for the "?".
            CustomerDialog dialog = new CustomerDialog(null, " AND customer.CustomerCode <> ? ", entityManager) {
                {
                    queryParameters.add(customer.getCustomerCode());
                }
            };
            dialog.loadData();
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);

            // When the dialog returns no primary key, for example because it was closed without a
            // choice, nothing is moved.
            if (dialog.getPrimaryKey() != null) {
                Customer newCustomer = entityManager.find(Customer.class, dialog.getPrimaryKey());
                // Each record is merged to get the managed instance, and the new customer is set
                // on that instance. This is done for all six kinds of transaction.
                for (int i = 0; i < customer.getSalesordersummaryList().size(); i++) {
                    Salesordersummary sos = (Salesordersummary) entityManager.merge(customer.getSalesordersummaryList().get(i));
                    sos.setCustomerCode(newCustomer);
                }
                for (int i = 0; i < customer.getWithdrawalsummaryList().size(); i++) {
                    Withdrawalsummary withdrawalsummary = (Withdrawalsummary) entityManager.merge(customer.getWithdrawalsummaryList().get(i));
                    withdrawalsummary.setCustomerCode(newCustomer);
                }
                for (int i = 0; i < customer.getWithdrawalreturnList().size(); i++) {
                    Withdrawalreturn withdrawalreturn = (Withdrawalreturn) entityManager.merge(customer.getWithdrawalreturnList().get(i));
                    withdrawalreturn.setCustomerCode(newCustomer);
                }
                for (int i = 0; i < customer.getCounterList().size(); i++) {
                    Counter counter = (Counter) entityManager.merge(customer.getCounterList().get(i));
                    counter.setCustomerCode(newCustomer);
                }
                for (int i = 0; i < customer.getPaymentsummaryList().size(); i++) {
                    Paymentsummary paymentsummary = (Paymentsummary) entityManager.merge(customer.getPaymentsummaryList().get(i));
                    paymentsummary.setCustomerCode(newCustomer);
                }
                for (int i = 0; i < customer.getMemoList().size(); i++) {
                    Memo memo = (Memo) entityManager.merge(customer.getMemoList().get(i));
                    memo.setCustomerCode(newCustomer);
                }
            }
        }
    }

    /**
     * The document table is cleared first, then refilled from the selected customer. A customer
     * without a code, as during an add, leaves it empty and does not reload the totals.
     */
    @Override
    protected void rowSelectionChanged() {
        // The base handling runs first. The document list is then rebuilt from the customer that
        // is selected now.
        super.rowSelectionChanged();

        Customer customer = (Customer) fetchEntityFromList();

        documentList.clear();

        if (customer != null && customer.getCustomerCode() != null) {
            documentList.addAll(customer.getDocumentList());
            loadReports();
        }
    }

    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        // enableColumn is given true for the File Name column in every state except NORMAL.
        enableColumn(documentTable, "File Name", formState != BaseForm.FormState.NORMAL);
    }

    /**
     * Builds both total dialogs afresh for the selected customer and shows their totals, or 0 when
     * a total is empty.
     */
    private void loadReports() {
        Customer customer = (Customer) fetchEntityFromList();

        if (customer != null) {
            // Each call makes a new dialog for the customer's code, with a null parent and the
            // form's shared entity manager, and replaces the one made earlier. loadData fills it,
            // and its total field supplies the figure shown here.
            unpaidInvoicesDialog = new CustomerUnpaidInvoicesDialog(null, customer.getCustomerCode(), entityManager);
            unpaidInvoicesDialog.loadData();

            // An empty total, for example when no invoices match, shows as 0.00 and not as a blank
            // field.
            if (unpaidInvoicesDialog.getTotalAmountField().getValue() != null) {
                unpaidInvoicesField.setValue(unpaidInvoicesDialog.getTotalAmountField().getValue());
            } else {
                unpaidInvoicesField.setValue(0.0);
            }

            unprocessedDeliveryDialog = new UnprocessedDeliveryReceiptDialog(null, customer.getCustomerCode(), entityManager);
            unprocessedDeliveryDialog.loadData();

            if (unprocessedDeliveryDialog.getTotalAmountField().getValue() != null) {
                unprocessedDeliveryField.setValue(unprocessedDeliveryDialog.getTotalAmountField().getValue());
            } else {
                unprocessedDeliveryField.setValue(0.0);
            }
        }
    }

    private JButton addButton;
    private JButton addDocumentButton;
    private JButton cancelButton;
    /**
     * Observable list bound to customerTable and given to BaseForm. Its contents come from
     * customerQuery, which leaves out walk-in customers and C-0000.
     */
    private List<Customer> customerList;
    private CustomerPanel customerPanel;
    private Query customerQuery;
    private CustomerRemarksPanel customerRemarksPanel;
    private JTable customerTable;
    private JButton deleteButton;
    /**
     * Observable list bound to documentTable. It is cleared on every row change and filled from
     * the selected customer's documents, and the file buttons add to it and remove from it.
     */
    private List<Document> documentList;
    private Query documentQuery;
    private JTable documentTable;
    private JButton downloadDocumentButton;
    private JButton editButton;
    /**
     * One instance is shared by both queries, the total and lookup dialogs, document removal and
     * the transaction moves in customDelete.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton ledgerButton;
    private JButton removeDocumentButton;
    private JButton saveButton;
    private JTabbedPane tabbedPane;
    private JFormattedTextField unpaidInvoicesField;
    private JFormattedTextField unprocessedDeliveryField;
    /**
     * Created at the start of initComponents. It holds all four bindings and is handed to BaseForm
     * through setBaseBindingGroup.
     */
    private BindingGroup bindingGroup;
}
