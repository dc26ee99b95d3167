/*
 * Maintains agent payment summaries: the left panel filters Paymentsummary records of type 'A'
 * into a table, and the right panel edits the selected summary's header, its Payment lines taken
 * from withdrawal commissions and its Paymentdetails lines. The constructor hands tables, lists,
 * buttons, entity manager and binding group to BaseTransaction, which then calls this class's
 * hooks for filtering, adding, editing, saving and deleting. Changing the selected row refills
 * both detail lists and sets buttons and columns from the form state, the record status and the
 * user's rights. One EntityManager serves all persistence. Deleting marks a summary 'C', and the
 * filter then leaves it out.
 */
package form.transaction;

import common.LoginInfo;
import common.ReportLoader;

import editor.DateEditor;
import editor.DoubleEditor;

import entity.Bank;
import entity.Payment;
import entity.Paymentdetails;
import entity.Paymentsummary;
import entity.Withdrawalsummary;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.LockModeType;
import javax.swing.DefaultCellEditor;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.WithdrawalCommissionDialog;

import net.sf.jasperreports.engine.JRException;

import renderer.PaymentTypeRenderer;

/**
 * Leans on members inherited from BaseTransaction that are not declared here, among them
 * fetchEntityFromList, formState, baseTitle, dateFormat, dateRenderer, amountRenderer,
 * paymentTypeConverter, selectRow, enableColumn, hideColumn and generateTransactionSeries. The
 * result of fetchEntityFromList is cast to Paymentsummary throughout, the class passed to
 * setBaseClass in the constructor.
 */
public class PayableToAgent extends BaseTransaction {
    /**
     * initComponents has to run first, because every component handed to the base class is created
     * there and would still be null before it. Site and agent are registered through
     * addBaseEditableOnAdd, while document number, remarks, the detail buttons and tax type go
     * through addBaseEditableAlways, so the base class receives them as two separate groups.
     */
    public PayableToAgent() {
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
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(supplierCustomerCodeField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(taxTypeCombo);
        
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        
        setBasePostButton(printCheckButton);
        
        // The list panel starts visible, so this toggle hides it when the form opens: the divider
        // moves to 0 and the button reads "Show List". The handler ignores its event argument,
        // which is why null can be passed.
        showListButtonActionPerformed(null);
        
        // Pins the site filter to the logged-in user's site and disables it. Unless that site is
        // null, every load in performFilter is then restricted to it.
        siteCodeFilter.setEntity(LoginInfo.getUser().getSiteCode());
        siteCodeFilter.setEnabled( false );
    }
    
    /**
     * Runs when the summary selection changes. Both detail lists are emptied first, so with no row
     * selected the detail tables show nothing. With a row selected, both lists are refilled from
     * that entity, the first row of each table is selected and updateButtonState recomputes the
     * controls. The base-class handler is called last, once the lists hold the new rows.
     */
    @Override
    protected void rowSelectionChanged() {
        // A fresh sorter has no sort keys, so any column sorting the user applied to the payment
        // table is dropped. Rows then appear in the list order that the Collections.sort call
        // below decides, and view and model indexes stay equal until the user sorts again.
        paymentTable.setRowSorter(new TableRowSorter<>(paymentTable.getModel()));
        paymentList.clear();
        paymentdetailsList.clear();
        
        paymentTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {
            // The entity's payment collection is copied into the observable list bound to the
            // table. Sorting afterwards reorders only paymentList, using Payment's natural
            // ordering, so Payment has to implement Comparable for this to compile.
            paymentList.addAll(((Paymentsummary) fetchEntityFromList()).getPaymentList());
            Collections.sort(paymentList);
            paymentdetailsList.addAll(((Paymentsummary) fetchEntityFromList()).getPaymentdetailsList());
            // The guard is needed because setRowSelectionInterval throws IllegalArgumentException
            // for row 0 when a table has no rows. scrollRectToVisible then brings the first cell
            // into view.
            if (!paymentList.isEmpty()) {
                paymentTable.setRowSelectionInterval(0, 0);
                paymentTable.scrollRectToVisible(paymentTable.getCellRect(0, 0, true));
                
            }

            if (!paymentdetailsList.isEmpty()) {
                paymentdetailsTable.setRowSelectionInterval(0, 0);
                paymentdetailsTable.scrollRectToVisible(paymentdetailsTable.getCellRect(0, 0, true));
                
            }
            updateButtonState();
            // Runs only with a summary selected. It fetches the summary with the latest
            // paymentDate among those that have a supplier, and setMaxResults(1) limits the result
            // to that single row.
            javax.persistence.Query query = entityManager.createQuery("SELECT p FROM Paymentsummary p WHERE p.supplierCode IS NOT NULL ORDER BY p.paymentDate DESC").setMaxResults(1);
            if (!query.getResultList().isEmpty()) {
                Paymentsummary ps = (Paymentsummary) query.getResultList().get(0);
                String filter = ps.getCustomerCode() == null ? ps.getSupplierCode().getSupplierCode() : ps.getCustomerCode().getCustomerCode();
                supplierCustomerCodeField.setLastFilter(search);
            }
        }
        super.rowSelectionChanged();
    }
    
    /**
     * Rebuilds editability from scratch on every call. Edit and print start disabled, delete and
     * the payment date follow the form state and rights, and the detail columns are opened. Only
     * with a selected summary in NORMAL state are buttons re-enabled by status and rights and the
     * columns locked again. Rights are checked as baseTitle plus a suffix: with a title T,
     * deleting needs the right "T - Delete".
     */
    private void updateButtonState() {
        editButton.setEnabled(false);
        printDocumentButton.setEnabled(false);
        boolean isNormal = formState == FormState.NORMAL;
        
        // In NORMAL state, delete is offered to any user holding the delete right, before any row
        // is looked at. In an add or edit state it stays off.
        deleteButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Delete"));
        // The payment date can be changed only while adding or editing, and only with the "Edit
        // Date" right. In NORMAL state it is read-only for everyone.
        preparedDateField.setEnabled(!isNormal && LoginInfo.hasRights(baseTitle + " - Edit Date"));
        
        // Columns are opened first. In NORMAL state with a selected record, the branch below locks
        // them again; in every other case they end up open.
        enableColumn(paymentTable, "Paid Amount", true);
        enableColumn(paymentTable, "Remarks", true);
        enableColumn(paymentdetailsTable, "Payment Type", true);
        enableColumn(paymentdetailsTable, "Bank", true);
        enableColumn(paymentdetailsTable, "Check No", true);
        enableColumn(paymentdetailsTable, "Check Date (MMDDYY)", true);
        enableColumn(paymentdetailsTable, "Amount", true);

        if (summaryTable.getSelectedRow() != -1) {
            Paymentsummary r = (Paymentsummary) fetchEntityFromList();
            // A summary that has a primary key is merged into the persistence context and
            // reloaded. The buttons are then decided from database values, and any unsaved
            // in-memory change on the managed instance is discarded. A new summary with no key has
            // no row to reload, so it is skipped.
            if (r.getPrimarykey() != null) {
                entityManager.refresh(entityManager.merge(r));
            }
            if (formState == FormState.NORMAL) {
                // Printing needs the Print right, and once the summary has been printed at least
                // once it also needs the Reprint right. Example: printCount 2 with Print but
                // without Reprint leaves the button off, while printCount 0 with Print alone turns
                // it on.
                printDocumentButton.setEnabled(LoginInfo.hasRights(baseTitle + " - Print") && (r.getPrintCount() == 0
                        || (r.getPrintCount() > 0 && LoginInfo.hasRights(baseTitle + " - Reprint"))));
   
                // The edit right depends on status. For 'A' or 'O' the user needs "Edit Approved";
                // for any other status, plain "Edit". Example: a summary in status 'A' stays
                // locked for a user who holds only "Edit".
                if ((r.getStatus() != 'A' && r.getStatus() != 'O') && LoginInfo.hasRights(baseTitle + " - Edit")) {
                    editButton.setEnabled(true);
                }
                if ((r.getStatus() == 'A' || r.getStatus() == 'O') && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                    editButton.setEnabled(true);
                }
                // Delete stays on for every status except 'C' when the user holds the right. This
                // repeats the earlier delete rule for a selected summary.
                if (r.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete")) {
                    deleteButton.setEnabled(true);
                }

                // disable certain fields dapat
                enableColumn(paymentTable, "Discount", false);
                enableColumn(paymentTable, "Paid Amount", false);
                enableColumn(paymentTable, "Adj", false);
                enableColumn(paymentTable, "Remarks", false);
                enableColumn(paymentdetailsTable, "Payment Type", false);
                enableColumn(paymentdetailsTable, "Bank", false);
                enableColumn(paymentdetailsTable, "Check No", false);
                enableColumn(paymentdetailsTable, "Check Date (MMDDYY)", false);
                enableColumn(paymentdetailsTable, "Amount", false);
                enableColumn(paymentdetailsTable, "Adj", false);
                
                // Status 'C' is the value performDelete writes, so a deleted summary can be
                // neither edited nor deleted again, whatever rights the user holds. This overrides
                // the rules above.
                if (r.getStatus() == 'C') {
                    editButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                }
            }
        }
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Each form instance builds its own factory and EntityManager from the "PU" persistence
        // unit. At design time everything is left null or empty, so the form can be shown without
        // a database.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The WHERE 0 = 1 queries return no rows, so all three lists start empty. performFilter
        // later replaces the summary query, and the detail lists are filled from the selected
        // entity rather than by a query.
        paymentsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentsummary p JOIN FETCH p.customerCode WHERE 0 = 1");
        // Wrapping the results in observable lists lets the table bindings notice later add,
        // remove and clear calls and update the tables.
        paymentsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentsummaryQuery.getResultList());
        paymentQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Payment p WHERE  0 = 1");
        paymentList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentQuery.getResultList());
        paymentdetailsQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentdetails p WHERE 0 = 1");
        paymentdetailsList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentdetailsQuery.getResultList());
        bankCombo = new javax.swing.JComboBox();
        paymentTypeCombo = new javax.swing.JComboBox();
        // Only banks with status 'A' are offered, sorted by name and then branch. The list is read
        // once here, so a bank added later appears only in a newly opened form.
        bankQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Bank b WHERE b.status = 'A' ORDER BY b.bankName, b.branch");
        bankList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(bankQuery.getResultList());
        fileChooser = new javax.swing.JFileChooser();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel3 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        documentNoFilter = new javax.swing.JTextField();
        withdrawalReceivingLabel = new javax.swing.JLabel();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        customerCodeFilter = new BaseLookup();
        customerSupplierLabel = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        withdrawalNoFilter = new BaseLookup();
        filterButton = new javax.swing.JButton();
        jLabel16 = new javax.swing.JLabel();
        siteCodeFilter = new BaseLookup();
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
        supplierCustomerCodeField = new BaseLookup();
        withdrawalNoLabel1 = new javax.swing.JLabel();
        preparedDateField = new com.toedter.calendar.JDateChooser();
        paymentNoField = new javax.swing.JTextField();
        preparedByField = new BaseLookup();
        jLabel5 = new javax.swing.JLabel();
        withdrawalNoLabel = new javax.swing.JLabel();
        withdrawalNoLabel2 = new javax.swing.JLabel();
        documentNoField = new javax.swing.JTextField();
        printCheckButton = new javax.swing.JButton();
        printDocumentButton = new javax.swing.JButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        paymentdetailsTable = new javax.swing.JTable();
        addPaymentDetailsButton = new javax.swing.JButton();
        deletePaymentDetailsButton = new javax.swing.JButton();
        siteCodeField = new BaseLookup();
        jLabel2 = new javax.swing.JLabel();
        showListButton = new javax.swing.JButton();
        remarksField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        paidAmountField = new javax.swing.JFormattedTextField();
        jLabel10 = new javax.swing.JLabel();
        paidAmountField1 = new javax.swing.JFormattedTextField();
        jLabel11 = new javax.swing.JLabel();
        deleteButton = new javax.swing.JButton();
        addDetailButton = new javax.swing.JButton();
        uploadButton = new javax.swing.JButton();
        taxTypeCombo = new javax.swing.JComboBox<>();
        taxTypeLabel = new javax.swing.JLabel();

        bankCombo.setName("bankCombo"); // NOI18N
        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, bankList, bankCombo, "bankComboElements");
        jComboBoxBinding.setSourceNullValue(null);
        jComboBoxBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jComboBoxBinding);

        // Payment details are typed by single-letter codes. The list renderer shows each code
        // through paymentTypeConverter's forward conversion. The null check covers calls with no
        // value, for example when nothing is selected in the combo.
        paymentTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "M", "C", "O", "W" }));
        paymentTypeCombo.setName("paymentTypeCombo"); // NOI18N
        paymentTypeCombo.setRenderer(new javax.swing.DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value != null)
                    setText(paymentTypeConverter.convertForward(value).toString());
                return this;
            }
        });

        fileChooser.setName("fileChooser"); // NOI18N

        setPreferredSize(new java.awt.Dimension(1359, 614));

        jSplitPane1.setDividerLocation(400);
        jSplitPane1.setName("jSplitPane1"); // NOI18N
        jSplitPane1.setPreferredSize(new java.awt.Dimension(1200, 623));

        jPanel3.setName("jPanel3"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        withdrawalReceivingLabel.setText("Invoice #:");
        withdrawalReceivingLabel.setName("withdrawalReceivingLabel"); // NOI18N

        // The date filters and the payment date field all use the inherited dateFormat pattern.
        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        // The agent filter looks up Salesman entities. This matches the Salesman class of the
        // summary table's Agent column and the paymentsummary.agent comparison in performFilter.
        customerCodeFilter.setLookupType(BaseLookup.LookupType.Salesman);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        customerSupplierLabel.setText("Agent:");
        customerSupplierLabel.setName("customerSupplierLabel"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        withdrawalNoFilter.setFilter(null);
        withdrawalNoFilter.setLookupType(BaseLookup.LookupType.Withdrawalsummary);
        withdrawalNoFilter.setName("withdrawalNoFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        siteCodeFilter.setLookupType(BaseLookup.LookupType.Site);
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
                    .addComponent(withdrawalReceivingLabel)
                    .addComponent(jLabel17)
                    .addComponent(customerSupplierLabel)
                    .addComponent(customerSupplierLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(withdrawalNoFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)
                            .addComponent(documentNoFilter, javax.swing.GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel15)
                            .addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(toDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                            .addComponent(fromDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(filterButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(customerCodeFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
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
                    .addComponent(jLabel15)
                    .addComponent(withdrawalReceivingLabel)
                    .addComponent(withdrawalNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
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

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {withdrawalNoFilter, withdrawalReceivingLabel});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel16, toDateFilter});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {customerCodeFilter, customerSupplierLabel});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // The summary table is a read-only view of paymentsummaryList, one row per summary showing
        // payment number, agent, date and total. A summary is changed only through the detail
        // fields bound to the table's selected element.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentNo}"));
        columnBinding.setColumnName("Payment No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${agent}"));
        columnBinding.setColumnName("Agent");
        columnBinding.setColumnClass(entity.Salesman.class);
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
        // The binding fills the column model, so the guard avoids touching columns that do not
        // exist. Indexes follow binding order: 2 is Date and 3 is Amount.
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
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 501, Short.MAX_VALUE)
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

        paymentTable.setAutoCreateRowSorter(true);
        paymentTable.setName("paymentTable"); // NOI18N
        paymentTable.setRowHeight(20);
        // Row selection is switched off, so the table selects single cells. The handlers later
        // pick a row with selectRow and a column with setColumnSelectionInterval to put focus on
        // one cell.
        paymentTable.setRowSelectionAllowed(false);

        // Column indexes follow binding order: 0 System #, 1 Date, 2 Invoice #, 3 Orig Amount, 4
        // Paid Amount, 5 Balance, 6 Remarks. The editors and renderers below and the
        // setColumnSelectionInterval calls in the handlers use these numbers, so adding or moving
        // a column shifts them.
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
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(paymentTable);
        if (paymentTable.getColumnModel().getColumnCount() > 0) {
            paymentTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            paymentTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            // Paid Amount is edited through a DoubleEditor given the #,##0.00 pattern. It is drawn
            // with the shared amount renderer, like Orig Amount and Balance.
            paymentTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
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
        customerCodeLabel.setText("Agent:");
        customerCodeLabel.setName("customerCodeLabel"); // NOI18N

        supplierCustomerCodeField.setEnabled(false);
        supplierCustomerCodeField.setFilter(" ");
        supplierCustomerCodeField.setLookupType(BaseLookup.LookupType.Salesman);
        supplierCustomerCodeField.setName("supplierCustomerCodeField"); // NOI18N
        // The agent lookup is bound READ_WRITE to the selected summary's agent, so choosing an
        // agent writes it straight into the entity. addDetailButtonActionPerformed reads the agent
        // back from the entity to list commissions.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.agent}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        supplierCustomerCodeField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                supplierCustomerCodeFieldPropertyChange(evt);
            }
        });

        withdrawalNoLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel1.setText("Document No.:");
        withdrawalNoLabel1.setName("withdrawalNoLabel1"); // NOI18N

        preparedDateField.setDateFormatString(dateFormat);
        preparedDateField.setEnabled(false);
        preparedDateField.setName("preparedDateField"); // NOI18N
        // The payment date belongs to the selected summary. customSave passes it to
        // generateTransactionSeries, so it has to be set before a new summary is saved.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentDate}"), preparedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "preparedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        paymentNoField.setEnabled(false);
        paymentNoField.setName("paymentNoField"); // NOI18N
        // A null payment number shows as an empty field. A new summary shows this until customSave
        // assigns its number.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentNo}"), paymentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "paymentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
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

        printCheckButton.setText("Print Check");
        printCheckButton.setName("printCheckButton"); // NOI18N
        printCheckButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printCheckButtonActionPerformed(evt);
            }
        });

        printDocumentButton.setText("Print Document");
        printDocumentButton.setName("printDocumentButton"); // NOI18N
        printDocumentButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printDocumentButtonActionPerformed(evt);
            }
        });

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        paymentdetailsTable.setName("paymentdetailsTable"); // NOI18N
        paymentdetailsTable.setRowHeight(20);
        paymentdetailsTable.setRowSelectionAllowed(false);

        // Column order: 0 Payment Type, 1 Bank, 2 Check No, 3 Check Date, 4 Amount. This table has
        // no row sorter, so view and model row indexes coincide and the handlers can use the
        // selected row directly.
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
        if (paymentdetailsTable.getColumnModel().getColumnCount() > 0) {
            paymentdetailsTable.getColumnModel().getColumn(0).setResizable(false);
            // The type is chosen from the code combo and drawn by PaymentTypeRenderer. The bank
            // comes from the active-bank combo, the check date goes through DateEditor and the
            // amount through a two-decimal DoubleEditor. Check No uses the table's default editor.
            paymentdetailsTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(paymentTypeCombo));
            paymentdetailsTable.getColumnModel().getColumn(0).setCellRenderer(new PaymentTypeRenderer());
            paymentdetailsTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(bankCombo));
            paymentdetailsTable.getColumnModel().getColumn(3).setCellEditor(new DateEditor());
            paymentdetailsTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            paymentdetailsTable.getColumnModel().getColumn(4).setResizable(false);
            paymentdetailsTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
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
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N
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

        // Total Invoice Paid shows invoicePaid and Actual Amount Paid shows actualPaid. Both are
        // formatted #,##0.00, disabled when created and not registered with the base class as
        // editable.
        paidAmountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        paidAmountField.setEnabled(false);
        paidAmountField.setName("paidAmountField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.invoicePaid}"), paidAmountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "paidAmountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel10.setText("Total Invoice Paid:");
        jLabel10.setName("jLabel10"); // NOI18N

        paidAmountField1.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        paidAmountField1.setEnabled(false);
        paidAmountField1.setName("paidAmountField1"); // NOI18N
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

        uploadButton.setText("View");
        uploadButton.setName("uploadButton"); // NOI18N
        uploadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                uploadButtonActionPerformed(evt);
            }
        });

        // The combo model and the binding converter both come from VatTypeConverter, so the combo
        // items and the stored taxType are translated the same way. recomputeWithholdingTax
        // compares taxType with 'V'.
        taxTypeCombo.setModel(new converter.VatTypeConverter().getModel());
        taxTypeCombo.setName("taxTypeCombo"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.taxType}"), taxTypeCombo, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new converter.VatTypeConverter());
        bindingGroup.addBinding(binding);

        taxTypeLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        taxTypeLabel.setText("Classification:");
        taxTypeLabel.setName("taxTypeLabel"); // NOI18N

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2)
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
                        .addGap(5, 5, 5)
                        .addComponent(printCheckButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printDocumentButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 277, Short.MAX_VALUE)
                        .addComponent(uploadButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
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
                                .addComponent(customerCodeLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(supplierCustomerCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(documentNoField)
                            .addComponent(remarksField)
                            .addComponent(paymentNoField))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel5)
                            .addComponent(jLabel2)
                            .addComponent(jLabel10)
                            .addComponent(withdrawalNoLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 123, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                .addComponent(taxTypeLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel11, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(paidAmountField)
                            .addComponent(siteCodeField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(preparedDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(preparedByField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(paidAmountField1)
                            .addComponent(taxTypeCombo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())))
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
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(documentNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(withdrawalNoLabel1))
                    .addComponent(preparedDateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(remarksField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(taxTypeCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(taxTypeLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(paidAmountField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(paidAmountField1, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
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
                    .addComponent(printCheckButton)
                    .addComponent(printDocumentButton)
                    .addComponent(showListButton)
                    .addComponent(deleteButton)
                    .addComponent(uploadButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addDetailButton))
                .addContainerGap())
        );

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {paymentNoField, withdrawalNoLabel});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {preparedByField, withdrawalNoLabel2});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel2, siteCodeField});

        jSplitPane1.setRightComponent(jPanel1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1347, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 678, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        // Binds the group, so every field and combo bound to summaryTable's selected element
        // follows the selection. The three table bindings were already bound one by one above.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Removes the selected Payment line. The payment is detached from whichever withdrawal,
     * receiving or commission document holds it, dropped from the table list and handed to remove.
     * Only then are its withdrawal and receiving documents asked to reassign payments, so the
     * lists they hold no longer contain it. The summary's own list is updated last.
     */
    private void deleteDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (paymentTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Nothing to remove.");
            return;
        }
        // The payment table sorts, so the selected view row is converted first. After a descending
        // sort, view row 0 may be model row 5, and indexing paymentList with 0 would remove the
        // wrong payment.
        Payment payment = paymentList.get(paymentTable.convertRowIndexToModel(paymentTable.getSelectedRow()));
        
        payment.setPaidAmount(0d);
        if (payment.getWithdrawalNo() != null)
            payment.getWithdrawalNo().getPaymentList().remove(payment);
        if (payment.getReceivingNo() != null)
            payment.getReceivingNo().getPaymentList().remove(payment);
        if (payment.getCommissionNo() != null)
            payment.getCommissionNo().getCommissionPaymentList().remove(payment);
        paymentList.remove(payment);
        entityManager.remove(payment);
        
        if (payment.getWithdrawalNo() != null) 
            payment.getWithdrawalNo().reassignPayments();
        if (payment.getReceivingNo() != null) 
            payment.getReceivingNo().reassignPayments();

        paymentsummary.getPaymentList().remove(payment);
        // The advance is recomputed only while the summary's total payment is still above zero.
        if (paymentsummary.getTotalPayment() > 0)
            paymentsummary.recomputeAdvance();
        
        // Focus moves to column 4, Paid Amount, of the last remaining row.
        selectRow(paymentTable, paymentList.size() - 1);
        paymentTable.requestFocusInWindow();
        paymentTable.setColumnSelectionInterval(4, 4);
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * Prints a check for the selected payment detail, using that detail's deposit date and amount.
     * The row index is applied to the entity's own detail list, not to paymentdetailsList. That is
     * correct only while both lists hold the same details in the same order, which the add and
     * delete handlers keep.
     */
    private void printCheckButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printCheckButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (paymentdetailsTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No payment detail selected.");
            return;
        }
        Paymentdetails paymentdetails = (Paymentdetails) paymentsummary.getPaymentdetailsList().get(paymentdetailsTable.convertRowIndexToModel(paymentdetailsTable.getSelectedRow()));
        
        try {
            // The payee is the agent. Report and I/O errors are shown to the user as a message.
            ReportLoader.showCheck("BDO", paymentsummary.getAgent().getSalesManName(), paymentdetails.getDepositDate(), paymentdetails.getAmount(), entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printCheckButtonActionPerformed

    /**
     * Chooses the report from the summary type: 'P' prints a check voucher and any other type a
     * payment receipt. Summaries listed or created in this form have type 'A', so they get the
     * receipt. Report and I/O errors are shown as a message.
     */
    private void printDocumentButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printDocumentButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        try {
            if (paymentsummary.getType() == 'P')
                ReportLoader.showCheckVoucher(paymentsummary.getPaymentNo(), entityManager, paymentsummary);
            else
                ReportLoader.showPaymentReceipt(paymentsummary.getPaymentNo(), entityManager, paymentsummary);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }//GEN-LAST:event_printDocumentButtonActionPerformed

    /**
     * Adds an empty payment detail, linked to the summary on both sides and appended to the entity
     * list and the table list at the same position, which printCheckButtonActionPerformed relies
     * on. The new detail is not passed to persist here. performAdd calls this handler with a null
     * event to give a new summary its first detail.
     */
    private void addPaymentDetailsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addPaymentDetailsButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        Paymentdetails paymentdetails = new Paymentdetails();
        paymentdetails.setPaymentNo(paymentsummary);
        paymentsummary.getPaymentdetailsList().add(paymentdetails);
        paymentdetailsList.add(paymentdetails);
        
    }//GEN-LAST:event_addPaymentDetailsButtonActionPerformed

    /**
     * Removes the selected payment detail from the entity list, the table list and the persistence
     * context, then recomputes the summary's advance. With no row selected it only shows a
     * message.
     */
    private void deletePaymentDetailsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deletePaymentDetailsButtonActionPerformed
        if (paymentdetailsTable.getSelectedRow() != -1) {
            Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
            Paymentdetails paymentdetails = paymentdetailsList.get(paymentdetailsTable.convertRowIndexToModel(paymentdetailsTable.getSelectedRow()));
            paymentsummary.getPaymentdetailsList().remove(paymentdetails);
            paymentdetailsList.remove(paymentdetails);
            entityManager.remove(paymentdetails);
            paymentsummary.recomputeAdvance();
        }
        else {
            JOptionPane.showMessageDialog(this, "Nothing to remove.");
        }
    }//GEN-LAST:event_deletePaymentDetailsButtonActionPerformed

    /**
     * Toggles the filter and list panel. When shown, the divider returns to 400 pixels, the
     * position set in initComponents; when hidden, it collapses to 0.
     */
    private void showListButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_showListButtonActionPerformed
        jPanel3.setVisible( !jPanel3.isVisible() );
        jSplitPane1.setDividerLocation( jPanel3.isVisible() ? 400 : 0 );
        showListButton.setText( jPanel3.isVisible() ? "Hide List" : "Show List" );
    }// GEN-LAST:event_showListButtonActionPerformed

    private void supplierCustomerCodeFieldPropertyChange(java.beans.PropertyChangeEvent evt) {// GEN-FIRST:event_supplierCustomerCodeFieldPropertyChange
    }// GEN-LAST:event_supplierCustomerCodeFieldPropertyChange

    /**
     * Lets the user pick withdrawal commissions of the summary's agent and turns each pick into a
     * Payment line. Without an agent it only warns. The dialog receives the agent code and a
     * filter that excludes commissions already on this summary. After the dialog closes, each
     * chosen key becomes a new payment linked both ways to the summary and to its withdrawal.
     */
    private void addDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addDetailButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (paymentsummary.getAgent() == null) {
            JOptionPane.showMessageDialog(this, "No Agent selected.");
        }
        else {
            String agentCode = paymentsummary.getAgent().getSalesManCode();
            StringBuilder filter = new StringBuilder();
            
            // One clause is appended for each payment that carries a commission document. Example:
            // two such lines with withdrawal numbers X and Y give "AND
            // withdrawalsummary.withdrawalNo <> 'X' AND withdrawalsummary.withdrawalNo <> 'Y' ",
            // so neither is offered again. Payments without a commission add nothing.
            for (int i = 0; i < paymentList.size(); i++) {
                Payment payment = paymentList.get(i);
                if (payment.getCommissionNo() != null) 
                    filter.append("AND withdrawalsummary.withdrawalNo <> '").append(payment.getCommissionNo().getWithdrawalNo()).append("' ");
            }

            WithdrawalCommissionDialog withdrawalCommissionDialog = new WithdrawalCommissionDialog(null, agentCode, filter.toString(), entityManager);
            Point p = addDetailButton.getLocationOnScreen();
            // Aligns the dialog's right edge with the button's right edge and puts its bottom 5
            // pixels above the button. Example: a button at x 800, y 600, width 100 and a dialog
            // 400 by 300 give x 800 - 400 + 100 = 500 and y 600 - 300 - 5 = 295. The dialog then
            // spans x 500 to 900 and ends at y 595.
            p.move(p.x - withdrawalCommissionDialog.getWidth() + addDetailButton.getWidth(), p.y - withdrawalCommissionDialog.getHeight() - 5);
            withdrawalCommissionDialog.setLocation(p);
            withdrawalCommissionDialog.loadData();
            withdrawalCommissionDialog.setVisible(true);

            // A null key list adds no lines.
            if (withdrawalCommissionDialog.getPrimaryKeyList() != null) {
                for (int i = 0; i < withdrawalCommissionDialog.getPrimaryKeyList().size(); i++) {
                    // The withdrawal is read with a pessimistic read lock. JPA requires an active
                    // transaction for a pessimistic lock mode, so this has to run while one is
                    // open.
                    Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, withdrawalCommissionDialog.getPrimaryKeyList().get(i), LockModeType.PESSIMISTIC_READ);
                    Payment payment = new Payment();
                    payment.setPaymentNo(paymentsummary);
                    paymentsummary.getPaymentList().add(payment);
                    payment.setCommissionNo(withdrawalsummary);
                    withdrawalsummary.getCommissionPaymentList().add(payment);
                    // Original and paid amount are both set to the withdrawal's current commission
                    // balance, so a new line pays the whole remaining commission. A balance of
                    // 2,500.00 shows 2,500.00 in both columns until the user edits Paid Amount.
                    payment.setOriginalAmount(withdrawalsummary.getCommissionBalance());
                    payment.setPaidAmount(withdrawalsummary.getCommissionBalance());
                    paymentList.add(payment);
                    // Each added line is selected, and focus moves to column 3, Orig Amount, of
                    // the last row before the payment is persisted.
                    selectRow(paymentTable, paymentList.size() - 1);
                    paymentTable.requestFocusInWindow();
                    paymentTable.setColumnSelectionInterval(3, 3);
                    entityManager.persist(payment);
                }
            }
        }
    }//GEN-LAST:event_addDetailButtonActionPerformed

    /**
     * One button both views and loads the summary's attachment; the form state decides which.
     * Nothing happens when no summary is returned.
     */
    private void uploadButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_uploadButtonActionPerformed
        Paymentsummary ps = (Paymentsummary) fetchEntityFromList();

        if (ps != null) {
            if (formState == FormState.NORMAL) {
                try {
                    // In NORMAL state the stored bytes are written to the user's Desktop folder,
                    // named by the payment number plus the stored extension, replacing any file of
                    // that name. Payment number N with extension pdf becomes Desktop/N.pdf. Any
                    // failure, including a summary with no attachment, ends in the same generic
                    // message.
                    String location = System.getProperty("user.home") + "/Desktop/" + ps.getPaymentNo() + "." + ps.getFileID().getExtension();
                    // try-with-resources closes the stream before the file is opened with the
                    // desktop's default application, so the viewer gets the complete file.
                    try (FileOutputStream fos = new FileOutputStream(location)) {
                        fos.write(ps.getFileID().getFile());
                    }

                    File generatedFile = new File(location);
                    Desktop.getDesktop().open(generatedFile);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Unable to open attachment.");
                }
            } else {
                // Outside NORMAL state, the chosen file's bytes and extension replace the
                // attachment's, and update is called on the attachment entity. A cancelled chooser
                // changes nothing, and read errors show their message.
                int result = fileChooser.showDialog(this, "Load Attachment");
                if (result == javax.swing.JFileChooser.APPROVE_OPTION && fileChooser.getSelectedFile() != null) {
                    try {
                        ps.getFileID().setFile(Files.readAllBytes(fileChooser.getSelectedFile().toPath()));
                        ps.getFileID().setExtension(getFileExtension(fileChooser.getSelectedFile()));
                        ps.getFileID().update();
                    } catch (IOException e) {
                        JOptionPane.showMessageDialog(this, e.getMessage());
                    }
                }
            }
        }
    }//GEN-LAST:event_uploadButtonActionPerformed

    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        // TODO add your handling code here:
    }//GEN-LAST:event_addButtonActionPerformed


    
    /**
     * Rebuilds the summary list from a JPQL query assembled from the filter fields. The query
     * starts from Paymentdetails and joins its summary, so a summary without any payment detail is
     * never listed. DISTINCT removes the duplicates that a summary with several details or
     * payments would otherwise produce. Payments are fetch-joined, so they load with their
     * summaries instead of by a later query per summary.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        paymentsummaryList.clear();
        HashMap<String, Object> param = new HashMap<>();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT paymentsummary ");
        query.append("   FROM Paymentdetails paymentdetails ");
        query.append("   JOIN paymentdetails.paymentNo paymentsummary ");
        query.append("  LEFT JOIN FETCH paymentsummary.paymentList payment ");
        query.append("  LEFT JOIN payment.withdrawalNo withdrawalsummary ");
        query.append("  LEFT JOIN payment.receivingNo receivingsummary ");
        query.append("  LEFT JOIN payment.withdrawalReturn withdrawalreturn ");
        query.append("  LEFT JOIN payment.receivingReturn receivingreturn ");
        query.append("  LEFT JOIN payment.memo memo ");
        // Only type 'A' summaries are listed. Cancelled ones, with the status 'C' that
        // performDelete sets, are left out.
        query.append(" WHERE paymentsummary.type = 'A' ");
        if (customerCodeFilter.getEntity() != null) {
            query.append("AND paymentsummary.agent = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }
        if (siteCodeFilter.getEntity() != null) {
            query.append("AND paymentsummary.siteCode = :site ");
            param.put("site", siteCodeFilter.getEntity());
        }
        query.append("AND paymentsummary.status <> 'C' ");
        // The search text is matched anywhere in the payment number or in any linked withdrawal,
        // receiving, return or memo number. Typing 123 binds %123% to all six LIKE tests. Any
        // non-empty text counts, even a run of spaces.
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (paymentsummary.paymentNo LIKE :filter OR withdrawalsummary.withdrawalNo LIKE :filter OR receivingsummary.receivingNo LIKE :filter OR withdrawalreturn.returnNo LIKE :filter OR receivingreturn.returnNo LIKE :filter OR memo.memoNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        if (withdrawalNoFilter.getEntity() != null) {
            // Keeps only summaries that have a payment for the chosen commission withdrawal,
            // through the payment alias joined above.
            query.append("AND payment.commissionNo = :withdrawalNo ");
            param.put("withdrawalNo", withdrawalNoFilter.getEntity());
        }
        // Both date bounds are inclusive, and either can be left empty to leave that side open.
        if (fromDateFilter.getDate() != null) {
            query.append("AND paymentsummary.paymentDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND paymentsummary.paymentDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        query.append(" ORDER BY paymentsummary.paymentNo ");

        paymentsummaryQuery = entityManager.createQuery(query.toString());
        // Each name is put into the map in the same branch that appends its clause, so only names
        // present in the query are set. JPA throws IllegalArgumentException when setParameter is
        // given a name the query lacks.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            paymentsummaryQuery.setParameter(key, param.get(key));
        }
        // addAll on the observable list makes the bound summary table show the new rows.
        paymentsummaryList.addAll(paymentsummaryQuery.getResultList());

        // When an agent filter is set, every row has that agent, so the Agent column is hidden.
        if (customerCodeFilter.getEntity() != null) {
            hideColumn(summaryTable, "Agent");
        }
        updateButtonState();
    }

    /**
     * Lets the base class create the new summary, marks it type 'A' so performFilter will list it,
     * and gives it a first, empty payment detail through the same handler as the + button. That
     * handler reads the summary with fetchEntityFromList, so it depends on the new summary being
     * the current one once super.performAdd returns.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary)super.performAdd(evt);
        paymentsummary.setType('A');
        addPaymentDetailsButtonActionPerformed(null);
        return paymentsummary;
    }
    /**
     * Returns the text after the last dot, or an empty string when there is no dot or the only dot
     * is the first character. Examples: "scan.final.pdf" gives "pdf", ".profile" and "README" give
     * "", and "file." gives "" because nothing follows the dot.
     */
    private static String getFileExtension(File file) {
        String fileName = file.getName();
        if(fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0)
        return fileName.substring(fileName.lastIndexOf(".")+1);
        else return "";
    }
    /**
     * The selected payment row is captured before the base edit runs and selected again
     * afterwards, so entering edit mode keeps the user on the same line.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int row = paymentTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(paymentTable, row);
    }
    
    
    /**
     * Deletion is never refused here. Who may delete is governed by how updateButtonState enables
     * the delete button.
     */
    @Override
    protected boolean canDelete() {
            return true;
    }

    /**
     * Rounding both sides to whole cents before comparing hides floating-point noise. 1,000.004
     * and 1,000.00 both become 100000 and pass, while a difference of a full cent fails. The
     * message has a null parent, so it is centred on the screen rather than over this form.
     */
    @Override
    protected boolean canSave() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // Saving is blocked unless the total payment equals the total amount to the cent. For example,
        // 1,000.00 against 999.99 shows the message and returns false.
        if (Math.round(paymentsummary.getTotalPayment() * 100) != Math.round(paymentsummary.getTotalAmount() * 100)) {
            JOptionPane.showMessageDialog(null, "Actual amount not equal to total invoice paid...kindly edit the paid amount of the invoices");
            return false;
        } 
        return true;
    }

    /**
     * Removes every payment and payment detail of the selected summary, without touching the
     * summary itself. Both lists are copied first because the loops walk them by index while
     * removing items. Removing straight from a three-item paymentdetailsList would delete the
     * first item and shift the rest down, so with i at 1 the second item would be skipped.
     */
    @Override
    protected void customDelete() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();

        List<Payment> payments = new ArrayList<>();
        List<Paymentdetails> paymentdetailList = new ArrayList<>();

        payments.addAll(paymentList);
        paymentdetailList.addAll(paymentdetailsList);

        for (int i = 0; i < payments.size(); i++) {
            Payment payment = payments.get(i);

            // As in deleteDetailButtonActionPerformed, each payment is zeroed, detached from its
            // source documents and removed. The withdrawal and receiving documents reassign their
            // payments only after the payment has left their lists.
            payment.setPaidAmount(0d);

            if (payment.getWithdrawalNo() != null) {
                payment.getWithdrawalNo().getPaymentList().remove(payment);
            }
            if (payment.getReceivingNo() != null) {
                payment.getReceivingNo().getPaymentList().remove(payment);
            }
            if (payment.getCommissionNo() != null) {
                payment.getCommissionNo().getCommissionPaymentList().remove(payment);
            }

            entityManager.remove(payment);

            if (payment.getWithdrawalNo() != null) {
                payment.getWithdrawalNo().reassignPayments();
            }
            if (payment.getReceivingNo() != null) {
                payment.getReceivingNo().reassignPayments();
            }

            paymentsummary.getPaymentList().remove(payment);

            // The advance is recomputed after each payment, but only while the summary's total
            // payment is still positive.
            if (paymentsummary.getTotalPayment() > 0) {
                paymentsummary.recomputeAdvance();
            }
        }

        for (int i = 0; i < paymentdetailList.size(); i++) {
            Paymentdetails paymentdetails = paymentdetailList.get(i);
            // Each detail's amount is set to 0 before it is removed from the table list, the
            // persistence context and the summary.
            paymentdetails.setAmount(0d);

            paymentdetailsList.remove(paymentdetails);
            entityManager.remove(paymentdetails);
            paymentsummary.getPaymentdetailsList().remove(paymentdetails);
        }
    }

    /**
     * Deletes by cancelling. Inside one transaction, customDelete removes all lines and the
     * summary gets status 'C', so the summary stays in the database but performFilter no longer
     * lists it. On any exception an active transaction is rolled back and the message shown. The
     * list is reloaded in both the success and failure cases.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        attachSelected();
        try {
            Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();

            entityManager.getTransaction().begin();
            customDelete();
            paymentsummary.setStatus('C');

            entityManager.getTransaction().commit();
            performFilter(evt);
        } catch (Exception e) {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, e.getMessage());
            performFilter(evt);
        }
    }

    /**
     * Only a new summary gets a number, generated from the prefix "PA" and its payment date. An
     * edited summary keeps the number it already has.
     */
    @Override
    protected void customSave() {

        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (formState == FormState.ADD) {
            paymentsummary.setPaymentNo(generateTransactionSeries("PA", paymentsummary.getPaymentDate()));
        }
    }

    /**
     * updateButtonState reads the inherited formState field rather than this parameter, so it runs
     * after super.setFormState. The upload button reads View in NORMAL state and Upload otherwise,
     * matching the two branches of uploadButtonActionPerformed.
     */
    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);

        updateButtonState();
        
        boolean val = formState != FormState.NORMAL;
        if (val) {
            uploadButton.setText("Upload");
        } else {
            uploadButton.setText("View");
        }
    }
    
    /**
     * Builds or updates a withholding-tax detail for the given rate, then sets the first payment
     * detail to the total amount minus all withholding lines. The summary needs at least one
     * payment detail, because the first one is read with get(0) and an empty list throws
     * IndexOutOfBoundsException.
     */
    private void recomputeWithholdingTax(float percent) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        Paymentdetails firstDetail = (Paymentdetails) paymentsummary.getPaymentdetailsList().get(0);
        Paymentdetails detailType1 = null;
        Paymentdetails detailType2 = null;
        Paymentdetails detailTypeW = null;
        double wtax = 0d;
        // The divisor is 1 unless the tax type is 'V', when it is 1.12, so the tax is computed on
        // the amount net of a 12% VAT. A total of 1,120.00 gives a base of 1,000.00.
        double vat = 1;
        
        if (paymentsummary.getTaxType() == 'V')
            vat = 1.12;
        
        // Looks for an existing type '1' line when the rate is 0.01f, or an existing type '2' line
        // when it is 0.05f. A line that is found gets updated below, so a second line of that type
        // is not added.
        for (Paymentdetails p : paymentdetailsList) {
            if (p.getPaymentType() == '1' && percent == 0.01f)
                detailType1 = p;
            if (p.getPaymentType() == '2' && percent == 0.05f)
                detailType2 = p;
        }

        // At 1%, the type '1' line gets total / vat * 0.01. A 'V' summary of 1,120.00 gives
        // 1,000.00 * 0.01 = 10.00. A new line is linked to the summary, persisted and added to the
        // table list.
        if (percent == 0.01f) {
            if (detailType1 != null) {
                detailType1.setPaymentType('1');
                detailType1.setAmount(paymentsummary.getTotalAmount() / vat * 0.01d);
            } else {
                detailType1 = new Paymentdetails();
                detailType1.setPaymentType('1');
                detailType1.setAmount(paymentsummary.getTotalAmount() / vat * 0.01d);
                detailType1.setPaymentNo(paymentsummary);
                paymentsummary.getPaymentdetailsList().add(detailType1);
                entityManager.persist(detailType1);
                paymentdetailsList.add(detailType1);
            }
        } else if (percent == 0.05f) {
            if (detailType2 != null) {
                detailType2.setPaymentType('2');
                detailType2.setAmount(paymentsummary.getTotalAmount() / vat * 0.02d);
            } else {
                detailType2 = new Paymentdetails();
                detailType2.setPaymentType('2');
                detailType2.setAmount(paymentsummary.getTotalAmount() / vat * 0.02d);
                detailType2.setPaymentNo(paymentsummary);
                paymentsummary.getPaymentdetailsList().add(detailType2);
                entityManager.persist(detailType2);
                paymentdetailsList.add(detailType2);
            }
        } else {
            // Any other rate adds a type 'W' line of total / vat * percent. A rate of 0.10f on a
            // non-'V' total of 500.00 gives about 50.00; the float rate keeps it from being
            // exactly 50.
            if (detailTypeW != null) {
                detailTypeW.setPaymentType('W');
                detailTypeW.setAmount(paymentsummary.getTotalAmount() / vat * percent);
            } else {
                detailTypeW = new Paymentdetails();
                detailTypeW.setPaymentType('W');
                detailTypeW.setAmount(paymentsummary.getTotalAmount() / vat * percent);
                detailTypeW.setPaymentNo(paymentsummary);
                paymentsummary.getPaymentdetailsList().add(detailTypeW);
                entityManager.persist(detailTypeW);
                paymentdetailsList.add(detailTypeW);
            }
        }
        
        // Every type '1', '2' or 'W' line in the table list counts toward the withholding total,
        // and the first detail takes what remains. A 1,120.00 total with a single 10.00
        // withholding line leaves 1,110.00 on the first detail.
        for (Paymentdetails p : paymentdetailsList)
            if (p.getPaymentType() == '1' || p.getPaymentType() == '2' || p.getPaymentType() == 'W')
                wtax += p.getAmount();
        firstDetail.setAmount(paymentsummary.getTotalAmount() - wtax);
        
    }
    
    
    
    
    
    private String search;
    private javax.persistence.Query paymentQuery;
    /**
     * paymentList and paymentdetailsList are the observable lists behind the two detail tables.
     * They hold the same objects as the selected summary's own collections but are separate lists,
     * so every add or remove must be made on both. For details the order must also match, since
     * printing a check uses the table row index on the entity list.
     */
    private java.util.List<Payment> paymentList;
    private javax.persistence.Query paymentsummaryQuery;
    /**
     * Bound to the summary table; performFilter clears it and fills it again on every load.
     */
    private java.util.List<Paymentsummary> paymentsummaryList;
    /**
     * The single EntityManager for every query, merge, refresh, persist and remove in this form,
     * and for the transaction in performDelete.
     */
    private javax.persistence.EntityManager entityManager;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    private javax.persistence.Query paymentdetailsQuery;
    private java.util.List<Paymentdetails> paymentdetailsList;
    private javax.persistence.Query bankQuery;
    private java.util.List<Bank> bankList;
    private javax.swing.JButton addButton;
    private javax.swing.JButton addDetailButton;
    private javax.swing.JButton addPaymentDetailsButton;
    private javax.swing.JComboBox bankCombo;
    private javax.swing.JButton cancelButton;
    private BaseLookup customerCodeFilter;
    private javax.swing.JLabel customerCodeLabel;
    private javax.swing.JLabel customerSupplierLabel;
    private javax.swing.JLabel customerSupplierLabel1;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton deleteDetailButton;
    private javax.swing.JButton deletePaymentDetailsButton;
    private javax.swing.JTextField documentNoField;
    private javax.swing.JTextField documentNoFilter;
    private javax.swing.JButton editButton;
    private javax.swing.JFileChooser fileChooser;
    private javax.swing.JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private javax.swing.JLabel jLabel10;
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
    private javax.swing.JFormattedTextField paidAmountField;
    private javax.swing.JFormattedTextField paidAmountField1;
    private javax.swing.JTextField paymentNoField;
    private javax.swing.JTable paymentTable;
    private javax.swing.JComboBox paymentTypeCombo;
    private javax.swing.JTable paymentdetailsTable;
    private BaseLookup preparedByField;
    private com.toedter.calendar.JDateChooser preparedDateField;
    private javax.swing.JButton printCheckButton;
    private javax.swing.JButton printDocumentButton;
    private javax.swing.JTextField remarksField;
    private javax.swing.JButton saveButton;
    private javax.swing.JButton showListButton;
    private BaseLookup siteCodeField;
    private BaseLookup siteCodeFilter;
    private javax.swing.JTable summaryTable;
    private BaseLookup supplierCustomerCodeField;
    private javax.swing.JComboBox<String> taxTypeCombo;
    private javax.swing.JLabel taxTypeLabel;
    private com.toedter.calendar.JDateChooser toDateFilter;
    private javax.swing.JButton uploadButton;
    private BaseLookup withdrawalNoFilter;
    private javax.swing.JLabel withdrawalNoLabel;
    private javax.swing.JLabel withdrawalNoLabel1;
    private javax.swing.JLabel withdrawalNoLabel2;
    private javax.swing.JLabel withdrawalReceivingLabel;
    // End of variables declaration//GEN-END:variables
}
