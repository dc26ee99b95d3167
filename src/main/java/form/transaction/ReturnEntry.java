/*
 * Swing screen for entering customer returns against delivery-receipt lines, with a filterable
 * list of returns on the left and the selected return's header and detail lines on the right. The
 * summary table is bound to withdrawalreturnList, and the header fields are bound to that table's
 * selected element. The detail table shows a separate copy of the selected return's details,
 * refreshed in rowSelectionChanged. Add, edit and save go through the BaseTransaction hooks, while
 * posting and deleting each run their own transaction on the shared entity manager. Whenever a
 * posted return's lines change, restoreIssued is called to recount the affected DR lines and their
 * lot allocations.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import entity.Withdrawal;
import entity.Withdrawaldetail;
import entity.Withdrawalreturn;
import entity.Withdrawalreturndetail;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.WithdrawalAddDialog;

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
 * Customer returns against posted delivery receipt lines (Withdrawal of type DRT). Posting counts
 * the returned quantity on the delivered lines and gives it back to the receiving lots they were
 * issued from.
 */
public class ReturnEntry extends BaseTransaction {

    private JButton addButton;
    private JButton addDetailButton;
    private JFormattedTextField amountField;
    private JButton cancelButton;
    private BaseLookup customerCodeField;
    private BaseLookup customerFilter;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JTable detailTable;
    private JTextField documentNoField;
    private JButton editButton;
    /**
     * The one entity manager used for every query, for the lookup dialog, and for each commit or
     * rollback, so all entities shown on this screen belong to the same persistence context.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JPanel leftPanel;
    private JButton postButton;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField remarksField;
    private JDateChooser returnDateField;
    private JTextField returnNoField;
    private JButton saveButton;
    private JTextField searchFilter;
    private JButton showListButton;
    private BaseLookup siteCodeField;
    private JSplitPane splitPane;
    private JComboBox statusFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    /**
     * Rows of the summary table. It starts empty and is refilled only by performFilter.
     */
    private List<Withdrawalreturn> withdrawalreturnList;
    /**
     * Rows of the detail table. It is a separate list from the selected return's own detail
     * collection, so adding or removing a detail must change both lists.
     */
    private List<Withdrawalreturndetail> withdrawalreturndetailList;
    private BindingGroup bindingGroup;

    /**
     * Hands the widgets, list, entity class and binding group to BaseTransaction. Customer and
     * site are registered in the on-add group, while date, document number, remarks and the detail
     * buttons are registered in the always group.
     */
    public ReturnEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(withdrawalreturnList);
        setBaseClass(Withdrawalreturn.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);
        setBasePostButton(postButton);
        addBaseEditableOnAdd(customerCodeField);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(returnDateField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // leftPanel starts visible, so this first toggle hides it, moves the divider to 0 and
        // leaves the button reading "Show List".
        showListButtonActionPerformed(null);
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();

        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The 0 = 1 query returns no rows, which gives an empty observable list that the table can
        // bind to before any filter is run.
        withdrawalreturnList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(entityManager.createQuery("SELECT w FROM Withdrawalreturn w WHERE 0 = 1").getResultList());
        withdrawalreturndetailList = ObservableCollections.observableList(new ArrayList<Withdrawalreturndetail>());
        summaryTable = new JTable();
        detailTable = new JTable();
        customerFilter = new BaseLookup();
        fromDateFilter = new JDateChooser();
        toDateFilter = new JDateChooser();
        searchFilter = new JTextField();
        statusFilter = new JComboBox(new String[]{"All", "Draft", "Posted", "Cancelled"});
        filterButton = new JButton("Load");
        returnNoField = new JTextField();
        returnDateField = new JDateChooser();
        customerCodeField = new BaseLookup();
        siteCodeField = new BaseLookup();
        documentNoField = new JTextField();
        remarksField = new JTextField();
        amountField = new JFormattedTextField();
        preparedByField = new BaseLookup();
        showListButton = new JButton("Show List");
        postButton = new JButton("Post");
        addButton = new JButton("Add");
        editButton = new JButton("Edit");
        deleteButton = new JButton("Delete");
        saveButton = new JButton("Save");
        cancelButton = new JButton("Cancel");
        printButton = new JButton("Print");
        addDetailButton = new JButton("Add DR Item");
        deleteDetailButton = new JButton("Delete Detail");

        // Summary table columns, in order: 0 Return No, 1 Customer, 2 Return Date, 3 Amount, 4
        // Status.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalreturnList, summaryTable, "summaryTableElements");
        addColumn(jTableBinding, "${returnNo}", "Return No", String.class, false);
        addColumn(jTableBinding, "${customerCode.customerName}", "Customer", String.class, false);
        addColumn(jTableBinding, "${returnDate}", "Return Date", java.util.Date.class, false);
        addColumn(jTableBinding, "${amount}", "Amount", Double.class, false);
        addColumn(jTableBinding, "${status}", "Status", Character.class, false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        summaryTable.setAutoCreateRowSorter(true);
        // Renderers are attached by column index, so indices 2 to 4 must follow the order of the
        // addColumn calls above; reordering those calls means changing these indices too.
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);

        // Detail columns are read through each detail's DR line (withdrawalID). Only column 5,
        // Return Qty, is marked editable, and updateButtonState also switches that column on or
        // off by its name.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalreturndetailList, detailTable, "detailTableElements");
        addColumn(jTableBinding, "${withdrawalID.withdrawalNo.withdrawalNo}", "DR No", String.class, false);
        addColumn(jTableBinding, "${withdrawalID.itemCode.itemCode}", "Item Code", String.class, false);
        addColumn(jTableBinding, "${withdrawalID.itemCode.itemDesc}", "Item Name", String.class, false);
        addColumn(jTableBinding, "${withdrawalID.convertedQuantity}", "Delivered", Double.class, false);
        addColumn(jTableBinding, "${withdrawalID.net}", "Price", Double.class, false);
        addColumn(jTableBinding, "${quantity}", "Return Qty", Double.class, true);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        detailTable.setRowHeight(20);
        // Indices 2 to 5 here match Item Name, Delivered, Price and Return Qty in the order they
        // were added.
        detailTable.getColumnModel().getColumn(2).setPreferredWidth(250);
        detailTable.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);
        detailTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        detailTable.getColumnModel().getColumn(5).setCellRenderer(quantityRenderer);
        detailTable.getColumnModel().getColumn(5).setCellEditor(doubleEditor);

        customerFilter.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setEnabled(false);
        returnNoField.setEnabled(false);
        amountField.setEnabled(false);
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setDateFormatString(dateFormat);
        returnDateField.setDateFormatString(dateFormat);

        // Each header field follows the summary table's selected row. When no row is selected,
        // text fields show "" and the other fields show null.
        bind("${selectedElement.returnNo}", returnNoField, "text", "");
        bind("${selectedElement.returnDate}", returnDateField, "date", null);
        bind("${selectedElement.customerCode}", customerCodeField, "entity", null);
        bind("${selectedElement.siteCode}", siteCodeField, "entity", null);
        bind("${selectedElement.documentNo}", documentNoField, "text", "");
        bind("${selectedElement.remarks}", remarksField, "text", "");
        bind("${selectedElement.amount}", amountField, "value", null);
        bind("${selectedElement.preparedBy}", preparedByField, "entity", null);

        showListButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });
        postButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                postButtonActionPerformed(evt);
            }
        });
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });
        addDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        JPanel filterPanel = new JPanel(new GridLayout(0, 2, 5, 5));
        filterPanel.add(new JLabel("Customer:", JLabel.RIGHT));
        filterPanel.add(customerFilter);
        filterPanel.add(new JLabel("From:", JLabel.RIGHT));
        filterPanel.add(fromDateFilter);
        filterPanel.add(new JLabel("To:", JLabel.RIGHT));
        filterPanel.add(toDateFilter);
        filterPanel.add(new JLabel("Search:", JLabel.RIGHT));
        filterPanel.add(searchFilter);
        filterPanel.add(new JLabel("Status:", JLabel.RIGHT));
        filterPanel.add(statusFilter);
        filterPanel.add(new JLabel());
        filterPanel.add(filterButton);
        leftPanel = new JPanel(new BorderLayout(5, 5));
        leftPanel.add(filterPanel, BorderLayout.NORTH);
        leftPanel.add(new JScrollPane(summaryTable), BorderLayout.CENTER);

        JPanel headerPanel = new JPanel(new GridLayout(0, 4, 5, 5));
        headerPanel.add(new JLabel("Return No.:", JLabel.RIGHT));
        headerPanel.add(returnNoField);
        headerPanel.add(new JLabel("Return Date:", JLabel.RIGHT));
        headerPanel.add(returnDateField);
        headerPanel.add(new JLabel("Customer:", JLabel.RIGHT));
        headerPanel.add(customerCodeField);
        headerPanel.add(new JLabel("Site:", JLabel.RIGHT));
        headerPanel.add(siteCodeField);
        headerPanel.add(new JLabel("Document No.:", JLabel.RIGHT));
        headerPanel.add(documentNoField);
        headerPanel.add(new JLabel("Amount:", JLabel.RIGHT));
        headerPanel.add(amountField);
        headerPanel.add(new JLabel("Remarks:", JLabel.RIGHT));
        headerPanel.add(remarksField);
        headerPanel.add(new JLabel("Prepared By:", JLabel.RIGHT));
        headerPanel.add(preparedByField);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton button : new JButton[]{showListButton, postButton, addButton, editButton, deleteButton, saveButton, cancelButton, printButton}) {
            buttonPanel.add(button);
        }
        JPanel topPanel = new JPanel(new BorderLayout(5, 5));
        topPanel.add(headerPanel, BorderLayout.CENTER);
        topPanel.add(buttonPanel, BorderLayout.SOUTH);
        JPanel detailButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        detailButtonPanel.add(addDetailButton);
        detailButtonPanel.add(deleteDetailButton);
        JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
        rightPanel.setPreferredSize(new Dimension(950, 550));
        rightPanel.add(topPanel, BorderLayout.NORTH);
        rightPanel.add(new JScrollPane(detailTable), BorderLayout.CENTER);
        rightPanel.add(detailButtonPanel, BorderLayout.SOUTH);

        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
        getContentPane().add(splitPane, BorderLayout.CENTER);

        // The field bindings created by bind() were only added to the group; they start working
        // here. The two table bindings were already bound above.
        bindingGroup.bind();

        pack();
    }

    /**
     * Adds one column to a table binding, read through an EL path such as
     * ${withdrawalID.itemCode.itemDesc}, with the given title, class and editability.
     */
    private void addColumn(JTableBinding tableBinding, String property, String name, Class columnClass, boolean editable) {
        JTableBinding.ColumnBinding columnBinding = tableBinding.addColumnBinding(ELProperty.create(property));
        columnBinding.setColumnName(name);
        columnBinding.setColumnClass(columnClass);
        columnBinding.setEditable(editable);
    }

    /**
     * Creates a READ_WRITE binding from an EL path on summaryTable's selected element to a
     * property of a widget. nullValue is used both when the value is null and when it is
     * unreadable. For example, with no row selected, ${selectedElement.returnNo} cannot be read,
     * so returnNoField is cleared to "" instead of keeping the previous text.
     */
    private void bind(String property, JComponent target, String targetProperty, Object nullValue) {
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create(property), target, BeanProperty.create(targetProperty));
        binding.setSourceNullValue(nullValue);
        binding.setSourceUnreadableValue(nullValue);
        bindingGroup.addBinding(binding);
    }

    /**
     * Toggles the list panel. When shown, the divider goes to 450 pixels and the button reads
     * "Hide List"; when hidden, the divider goes to 0 and the button reads "Show List".
     */
    private void showListButtonActionPerformed(java.awt.event.ActionEvent evt) {
        leftPanel.setVisible(!leftPanel.isVisible());
        splitPane.setDividerLocation(leftPanel.isVisible() ? 450 : 0);
        showListButton.setText(leftPanel.isVisible() ? "Hide List" : "Show List");
    }

    /**
     * The lookup offers the customer's posted DR lines at the return's site that still have an
     * unreturned quantity. Each picked line is added once, with its unreturned quantity.
     */
    private void addDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        // Site and customer must both be set, because the lookup below is scoped by the customer
        // code and the site code.
        if (withdrawalreturn.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (withdrawalreturn.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            // SQL fragment passed to the dialog: only lines of type DRT that still have quantity
            // left to return, counting a null ReturnQuantity as 0. For example, 10 delivered with
            // 4 returned leaves 6, so the line is offered; 10 with 10 returned leaves 0, so it is
            // not.
            String filter = " AND withdrawalsummary.TypeCode = 'DRT' AND withdrawal.ConvertedQuantity - IFNULL(withdrawal.ReturnQuantity, 0) > 0 ";
            WithdrawalAddDialog dialog = new WithdrawalAddDialog(null, withdrawalreturn.getCustomerCode().getCustomerCode(), false, withdrawalreturn.getSiteCode().getSiteCode(), filter, entityManager);
            Point p = addDetailButton.getLocationOnScreen();
            // Lines up the dialog's right edge with the button's right edge and places its bottom
            // 5 pixels above the button. For example, a button at x=800 that is 120 wide and a
            // 600-wide dialog give x=320.
            p.move(p.x - dialog.getWidth() + addDetailButton.getWidth(), p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.loadData();
            dialog.setVisible(true);

            // The picked keys are read once setVisible returns. Each key is turned into a Long
            // through its string form and loaded from the shared entity manager.
            for (Object key : dialog.getPrimaryKeyList()) {
                Withdrawal withdrawal = entityManager.find(Withdrawal.class, Long.valueOf(key.toString()));
                // Scans the current detail rows so that a DR line already on this return is
                // skipped rather than added a second time.
                boolean listed = false;
                for (Withdrawalreturndetail detail : withdrawalreturndetailList) {
                    listed = listed || detail.getWithdrawalID().equals(withdrawal);
                }
                if (!listed) {
                    Withdrawalreturndetail detail = new Withdrawalreturndetail();
                    detail.setReturnNo(withdrawalreturn);
                    detail.setWithdrawalID(withdrawal);
                    // The new detail goes into both the return's own collection, which is what
                    // gets saved, and the displayed list.
                    withdrawalreturn.getWithdrawalreturndetailList().add(detail);
                    withdrawalreturndetailList.add(detail);
                    detail.setQuantity(withdrawal.getReceivedQuantity());
                }
            }
            selectRow(detailTable, withdrawalreturndetailList.size() - 1);
        }
    }

    private void deleteDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (detailTable.getSelectedRow() == -1) {
            return;
        }
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        // The selected view row is converted to a model index, because the table can be sorted.
        Withdrawalreturndetail detail = withdrawalreturndetailList.get(detailTable.convertRowIndexToModel(detailTable.getSelectedRow()));
        // The detail is taken out of three lists: the displayed rows, the return's collection, and
        // the DR line's own list of return details. This happens before restoreIssued runs, so
        // that list no longer holds the detail when the line is recounted.
        withdrawalreturndetailList.remove(detail);
        withdrawalreturn.getWithdrawalreturndetailList().remove(detail);
        detail.getWithdrawalID().getWithdrawalreturndetailList().remove(detail);
        // A detail with no ID has not been saved yet and exists only in the in-memory lists, so
        // only saved details are removed through the entity manager.
        if (detail.getWithdrawalReturnDetailID() != null) {
            entityManager.remove(detail);
        }
        withdrawalreturn.recomputeAmount();
        // Only a posted ('A') return has moved quantity back to the lots, so only then does the DR
        // line need recounting after a detail is dropped.
        if (withdrawalreturn.getStatus() == 'A') {
            restoreIssued(detail.getWithdrawalID());
        }
    }

    /**
     * Posting makes the return count: the DR lines' return quantities are recomputed and the
     * returned quantity goes back to the lots the lines were issued from.
     */
    private void postButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // A true result leaves a transaction open, which each branch below either commits or rolls
        // back.
        if (performEdit(entityManager, summaryTable, withdrawalreturnList)) {
            Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
            // Statuses are 'N' for draft, 'A' for posted and 'C' for cancelled, as the status
            // filter's mapping shows. Only a draft can be posted.
            if (withdrawalreturn.getStatus() == 'N') {
                withdrawalreturn.setStatus('A');
                // The logged-in user is merged into this entity manager so that the approver
                // reference points to a managed entity.
                withdrawalreturn.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                withdrawalreturn.setApprovedDate(new java.util.Date());
                for (Withdrawalreturndetail detail : withdrawalreturn.getWithdrawalreturndetailList()) {
                    restoreIssued(detail.getWithdrawalID());
                }
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, withdrawalreturn.getReturnNo() + " has been posted.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already posted.");
                entityManager.getTransaction().rollback();
            }
            // Reloads the detail rows and button states from the entity after either the commit or
            // the rollback.
            rowSelectionChanged();
        }
    }

    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        ReportLoader.showReturnForm(withdrawalreturn.getReturnNo(), entityManager, withdrawalreturn);
    }

    /**
     * Recounts the posted returns of a DR line and spreads that quantity over the line's lot
     * allocations, so each lot's issued quantity drops by what came back from it.
     */
    private void restoreIssued(Withdrawal withdrawal) {
        // The DR line's return total is recomputed first, and then allocated across its lot rows
        // in list order.
        withdrawal.recomputeReturnQuantity();
        double returned = withdrawal.getReturnQuantity();
        for (Withdrawaldetail wd : withdrawal.getWithdrawaldetailList()) {
            // Each lot takes back at most what was released from it, and the remainder moves on to
            // the next lot. For example, with 8 returned and lots that released 5 and 10, the
            // first lot gets 5, the second gets 3, and any later lots get 0. Because every lot's
            // value is reset on each call, repeating the call with the same total gives the same
            // result.
            double quantity = Math.min(returned, wd.getReleasedQuantity());
            wd.setReturnQuantity(quantity);
            wd.setReleasedQuantity(wd.getReleasedQuantity());
            returned -= quantity;
        }
    }

    /**
     * Every action button is switched off first and switched back on only in NORMAL state with a
     * record selected, so while adding or editing these buttons stay disabled. Return Qty is
     * editable only outside NORMAL.
     */
    private void updateButtonState() {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        boolean isNormal = formState == FormState.NORMAL;
        postButton.setEnabled(false);
        printButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        enableColumn(detailTable, "Return Qty", !isNormal);
        if (withdrawalreturn != null && isNormal) {
            char status = withdrawalreturn.getStatus();
            postButton.setEnabled(status == 'N' && LoginInfo.hasRights(baseTitle + " - Post"));
            // Printing requires that the record is not cancelled and that the user has the Print
            // right. After the first print (print count above 0), the Reprint right is also
            // needed.
            printButton.setEnabled(status != 'C' && LoginInfo.hasRights(baseTitle + " - Print")
                    && (withdrawalreturn.getPrintCount() == 0 || LoginInfo.hasRights(baseTitle + " - Reprint")));
            // A draft can be edited with the Edit right, and a posted return only with the
            // separate Edit Posted right. A cancelled return cannot be edited.
            editButton.setEnabled((status == 'N' && LoginInfo.hasRights(baseTitle + " - Edit"))
                    || (status == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Posted")));
            deleteButton.setEnabled(status != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"));
        }
    }

    @Override
    protected void rowSelectionChanged() {
        super.rowSelectionChanged();
        // Clearing first keeps rows from a previously selected return from piling up. With no
        // selection, the detail table is left empty.
        withdrawalreturndetailList.clear();
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        if (withdrawalreturn != null) {
            withdrawalreturndetailList.addAll(withdrawalreturn.getWithdrawalreturndetailList());
        }
        updateButtonState();
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * A new return starts as a draft; the entity itself defaults to posted.
     */
    @Override
    protected Object performAdd(java.awt.event.ActionEvent evt) {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) super.performAdd(evt);
        withdrawalreturn.setStatus('N');
        return withdrawalreturn;
    }

    @Override
    protected boolean canSave() {
        // Rejects the save if any line's quantity is zero or negative.
        for (Withdrawalreturndetail detail : withdrawalreturndetailList) {
            if (detail.getQuantity() <= 0) {
                JOptionPane.showMessageDialog(this, "Return Qty can not be zero.");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void customSave() {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        // A return number is generated only when adding, from the "RT" series and the return date.
        // Edits keep the existing number.
        if (formState == FormState.ADD) {
            withdrawalreturn.setReturnNo(generateTransactionSeries("RT", withdrawalreturn.getReturnDate()));
        }
        // The amount is recomputed on every save. If a posted return is edited, its changed
        // quantities are pushed back to the DR lines and lots.
        withdrawalreturn.recomputeAmount();
        if (withdrawalreturn.getStatus() == 'A') {
            for (Withdrawalreturndetail detail : withdrawalreturn.getWithdrawalreturndetailList()) {
                restoreIssued(detail.getWithdrawalID());
            }
        }
    }

    /**
     * Soft delete: the return is set to 'C'. A posted return stops counting, so its quantities are
     * issued again from the lots.
     */
    @Override
    protected void performDelete(java.awt.event.ActionEvent evt) {
        // The selected record is attached before the selection check and before performEdit opens
        // the transaction.
        attachSelected();
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        if (performEdit(entityManager, summaryTable, withdrawalreturnList)) {
            Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
            // A return that has any paid amount cannot be cancelled, and the transaction is rolled
            // back.
            if (withdrawalreturn.getPaidAmount() > 0) {
                JOptionPane.showMessageDialog(this, "Cannot delete the return due to dependency of payments.");
                entityManager.getTransaction().rollback();
            } else if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // Whether the return was posted is recorded before the status changes to 'C',
                // because after that change the status no longer shows it.
                boolean posted = withdrawalreturn.getStatus() == 'A';
                withdrawalreturn.update();
                withdrawalreturn.setStatus('C');
                if (posted) {
                    for (Withdrawalreturndetail detail : withdrawalreturn.getWithdrawalreturndetailList()) {
                        restoreIssued(detail.getWithdrawalID());
                    }
                }
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
        }
        // Runs on every path, including the case where no row is selected, so the buttons match
        // the record's status once the action ends.
        updateButtonState();
    }

    @Override
    protected void performFilter(java.awt.event.ActionEvent evt) {
        withdrawalreturnList.clear();
        HashMap<String, Object> param = new HashMap<>();
        StringBuilder query = new StringBuilder();
        // The always-true 1 = 1 lets each optional filter below begin with AND, whichever ones are
        // present.
        query.append(" SELECT w FROM Withdrawalreturn w WHERE 1 = 1 ");
        if (customerFilter.getEntity() != null) {
            query.append("AND w.customerCode = :customer ");
            param.put("customer", customerFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (w.returnNo LIKE :search OR w.documentNo LIKE :search) ");
            // Wrapping the text in % matches it anywhere in the return number or the document
            // number.
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        // Both date bounds are inclusive, and either bound can be left empty.
        if (fromDateFilter.getDate() != null) {
            query.append("AND w.returnDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND w.returnDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        if (statusFilter.getSelectedIndex() > 0) {
            query.append("AND w.status = :status ");
            // Combo index 0 is "All" and adds no condition. Other indices map into "NAC". For
            // example, "Posted" is index 2, which maps to charAt(1) = 'A'.
            param.put("status", "NAC".charAt(statusFilter.getSelectedIndex() - 1));
        }
        query.append("ORDER BY w.returnNo");
        Query withdrawalreturnQuery = entityManager.createQuery(query.toString());
        // Parameters are gathered in the map and set only after the query text is complete,
        // because the query can only be created from the finished string.
        for (String key : param.keySet()) {
            withdrawalreturnQuery.setParameter(key, param.get(key));
        }
        // The bound list is observable, so the summary table refreshes as the results are added.
        withdrawalreturnList.addAll(withdrawalreturnQuery.getResultList());
        updateButtonState();
    }
}
