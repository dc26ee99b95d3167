/*
 * Maintains internal stock issuances: Withdrawalsummary headers of type "WI" whose Withdrawal
 * lines draw stock from one site's posted receiving lots. performFilter fills the header list on
 * the left. Selecting a header runs rowSelectionChanged, which copies its lines into
 * withdrawalList for the detail table, and updateButtonState then enables actions by status ('N'
 * draft, 'A' posted, 'C' cancelled) and by user rights. For saving, canSave checks quantities and
 * stock through verify, and customSave numbers new headers and has assignReceiving rebuild every
 * line's lot allocations. Posting and soft deleting end the entity manager's transaction with
 * commit or rollback after the boolean performEdit overload returns true.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.Inventory;
import common.LoginInfo;
import common.ReportLoader;

import entity.Item;
import entity.Receiving;
import entity.Site;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawaldetail;
import entity.Withdrawalsummary;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;
import lookup.ItemSiteDialog;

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
 * Internal issue of stock from one site, a Withdrawalsummary of type "WI". Saving draws the lines
 * from the site's receiving lots as TransferEntry does; posting approves the issue.
 */
public class WarehouseIssuance extends BaseTransaction {

    private JButton addButton;
    private JButton addItemButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JDateChooser documentDateField;
    private JTextField documentNoField;
    private JButton editButton;
    /**
     * Shared by every query and change in this form, including the lot allocations that
     * assignReceiving and releaseReceiving create and remove.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JPanel leftPanel;
    private JButton postButton;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField remarksField;
    private JButton saveButton;
    private JTextField searchFilter;
    private JButton showListButton;
    private BaseLookup siteCodeField;
    /**
     * List filter, separate from siteCodeField, which edits the selected header's site.
     */
    private BaseLookup siteFilter;
    private JSplitPane splitPane;
    private JComboBox statusFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    /**
     * Detail table's list: a separate copy of the selected header's lines, so code that adds or
     * removes a line updates both this list and the header's own list.
     */
    private List<Withdrawal> withdrawalList;
    private JTextField withdrawalNoField;
    private JTable withdrawalTable;
    /**
     * Header list shown in summaryTable and handed to the base class; performFilter refills it in
     * place.
     */
    private List<Withdrawalsummary> withdrawalsummaryList;
    private BindingGroup bindingGroup;

    public WarehouseIssuance() {
        // initComponents runs first so the widgets exist before the base class is given them.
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
        setBasePrintButton(printButton);
        setBasePostButton(postButton);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(documentDateField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteDetailButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // The filter defaults to the logged-in user's site.
        siteFilter.setEntity(LoginInfo.getSite());
        // The list panel starts visible, so this first toggle hides it: the divider goes to 0 and
        // the button reads Show List.
        showListButtonActionPerformed(null);
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();

        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Starts as an empty list of the right entity from a query that can match no rows; at
        // design time it is a plain empty list.
        withdrawalsummaryList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(entityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE 0 = 1").getResultList());
        // Starts empty; rowSelectionChanged fills it.
        withdrawalList = ObservableCollections.observableList(new ArrayList<Withdrawal>());
        summaryTable = new JTable();
        withdrawalTable = new JTable();
        siteFilter = new BaseLookup();
        fromDateFilter = new JDateChooser();
        toDateFilter = new JDateChooser();
        searchFilter = new JTextField();
        statusFilter = new JComboBox(new String[]{"All", "Draft", "Posted", "Cancelled"});
        filterButton = new JButton("Load");
        withdrawalNoField = new JTextField();
        documentDateField = new JDateChooser();
        siteCodeField = new BaseLookup();
        documentNoField = new JTextField();
        remarksField = new JTextField();
        preparedByField = new BaseLookup();
        showListButton = new JButton("Show List");
        postButton = new JButton("Post");
        addButton = new JButton("Add");
        editButton = new JButton("Edit");
        deleteButton = new JButton("Delete");
        saveButton = new JButton("Save");
        cancelButton = new JButton("Cancel");
        printButton = new JButton("Print");
        addItemButton = new JButton("Add Item");
        deleteDetailButton = new JButton("Delete Detail");

        // Header table; column 2 is Date and column 4 is Status, which the renderers below rely
        // on.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalsummaryList, summaryTable, "summaryTableElements");
        addColumn(jTableBinding, "${withdrawalNo}", "Issuance No", String.class, false);
        addColumn(jTableBinding, "${siteCode}", "Site", Site.class, false);
        addColumn(jTableBinding, "${documentDate}", "Date", java.util.Date.class, false);
        addColumn(jTableBinding, "${documentNo}", "Reference", String.class, false);
        addColumn(jTableBinding, "${status}", "Status", Character.class, false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);

        // Detail table; only Quantity (column 2) and Remarks (column 4) are bound as editable, and
        // updateButtonState switches even these on only outside NORMAL state.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "withdrawalTableElements");
        addColumn(jTableBinding, "${itemCode.itemCode}", "Item Code", String.class, false);
        addColumn(jTableBinding, "${itemCode.itemDesc}", "Item Name", String.class, false);
        addColumn(jTableBinding, "${releasedQuantity}", "Quantity", Double.class, true);
        addColumn(jTableBinding, "${unit.unitOfMeasureCode}", "Unit", String.class, false);
        addColumn(jTableBinding, "${remarks}", "Remarks", String.class, true);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        withdrawalTable.setRowHeight(20);
        withdrawalTable.getColumnModel().getColumn(1).setPreferredWidth(250);
        withdrawalTable.getColumnModel().getColumn(2).setCellRenderer(quantityRenderer);
        withdrawalTable.getColumnModel().getColumn(2).setCellEditor(doubleEditor);
        withdrawalTable.getColumnModel().getColumn(4).setPreferredWidth(150);

        siteFilter.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        // The issuance number is generated in customSave on add and prepared-by is only displayed,
        // so neither field can be typed in.
        preparedByField.setEnabled(false);
        withdrawalNoField.setEnabled(false);
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setDateFormatString(dateFormat);
        documentDateField.setDateFormatString(dateFormat);

        // Header fields follow the row selected in summaryTable; with no row selected, the text
        // fields show an empty string and the date and lookups show null.
        bind("${selectedElement.withdrawalNo}", withdrawalNoField, "text", "");
        bind("${selectedElement.documentDate}", documentDateField, "date", null);
        bind("${selectedElement.siteCode}", siteCodeField, "entity", null);
        bind("${selectedElement.documentNo}", documentNoField, "text", "");
        bind("${selectedElement.remarks}", remarksField, "text", "");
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
        addItemButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        JPanel filterPanel = new JPanel(new GridLayout(0, 2, 5, 5));
        filterPanel.add(new JLabel("Site:", JLabel.RIGHT));
        filterPanel.add(siteFilter);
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
        headerPanel.add(new JLabel("Issuance No.:", JLabel.RIGHT));
        headerPanel.add(withdrawalNoField);
        headerPanel.add(new JLabel("Date:", JLabel.RIGHT));
        headerPanel.add(documentDateField);
        headerPanel.add(new JLabel("Site:", JLabel.RIGHT));
        headerPanel.add(siteCodeField);
        headerPanel.add(new JLabel("Reference No.:", JLabel.RIGHT));
        headerPanel.add(documentNoField);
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
        detailButtonPanel.add(addItemButton);
        detailButtonPanel.add(deleteDetailButton);
        JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
        rightPanel.setPreferredSize(new Dimension(950, 550));
        rightPanel.add(topPanel, BorderLayout.NORTH);
        rightPanel.add(new JScrollPane(withdrawalTable), BorderLayout.CENTER);
        rightPanel.add(detailButtonPanel, BorderLayout.SOUTH);

        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
        getContentPane().add(splitPane, BorderLayout.CENTER);

        bindingGroup.bind();

        pack();
    }

    /**
     * Adds one column binding; editable columns write back into the entity because both table
     * bindings are READ_WRITE.
     */
    private void addColumn(JTableBinding tableBinding, String property, String name, Class columnClass, boolean editable) {
        JTableBinding.ColumnBinding columnBinding = tableBinding.addColumnBinding(ELProperty.create(property));
        columnBinding.setColumnName(name);
        columnBinding.setColumnClass(columnClass);
        columnBinding.setEditable(editable);
    }

    /**
     * Binds a property of summaryTable's selected element to a widget property in both directions;
     * nullValue is used both for a null value and for an unreadable path, which is what happens
     * when no row is selected.
     */
    private void bind(String property, JComponent target, String targetProperty, Object nullValue) {
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create(property), target, BeanProperty.create(targetProperty));
        binding.setSourceNullValue(nullValue);
        binding.setSourceUnreadableValue(nullValue);
        bindingGroup.addBinding(binding);
    }

    private void showListButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Toggles the list; the divider goes to 450 when the list is shown and to 0 when it is
        // hidden.
        leftPanel.setVisible(!leftPanel.isVisible());
        splitPane.setDividerLocation(leftPanel.isVisible() ? 450 : 0);
        showListButton.setText(leftPanel.isVisible() ? "Hide List" : "Show List");
    }

    /**
     * Offers the inventory items with their available stock at the issuance's site; one line per
     * picked item at the item's cost.
     */
    private void addItemButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // The item lookup is limited to the header's site, so a site must be chosen first.
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
            return;
        }
        final String siteCode = withdrawalsummary.getSiteCode().getSiteCode();
        // The lookup caches its rows on this form; dropping them reloads the stock of this site.
        setResultSet(null);
        // The anonymous subclass's initializer supplies the value for the ? placeholder, so the
        // appended clause filters on this header's site.
        ItemSiteDialog itemSiteDialog = new ItemSiteDialog(this, " AND itemgroup.Inventory = 2 AND site.SiteCode = ? ", entityManager) {
            {
                queryParameters.add(siteCode);
            }
        };
        // Right-aligns the dialog with the button and places its bottom 5 pixels above it; for
        // example, a 400-wide dialog over a button at x 900 that is 100 wide starts at x 600.
        Point p = addItemButton.getLocationOnScreen();
        p.move(p.x - itemSiteDialog.getWidth() + addItemButton.getWidth(), p.y - itemSiteDialog.getHeight() - 5);
        itemSiteDialog.setLocation(p);
        itemSiteDialog.loadData();
        itemSiteDialog.setVisible(true);

        // Keys are read after setVisible returns. Each picked item becomes one new line, linked to
        // the header in both directions, added to the table list, priced at the item's cost and
        // tied to the header's site.
        for (Object key : itemSiteDialog.getPrimaryKeyList()) {
            Item item = entityManager.find(Item.class, key);
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.setWithdrawalNo(withdrawalsummary);
            withdrawalsummary.getWithdrawalList().add(withdrawal);
            withdrawal.setItemCode(item);
            withdrawal.setPrice(item.getCost());
            withdrawal.setSiteCodeDetail(withdrawalsummary.getSiteCode());
            withdrawalList.add(withdrawal);
        }
        // Renumbers all lines and then selects the last row, which is the newest line.
        doResequence();
        selectRow(withdrawalTable, withdrawalList.size() - 1);
    }

    private void deleteDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // With no row selected there is nothing to delete.
        if (withdrawalTable.getSelectedRow() == -1) {
            return;
        }
        // The view row is converted to a model row, so a sorted table still picks the right line.
        Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
        // A line already referenced by return details is kept.
        if (withdrawal.getWithdrawalreturndetailList() != null && !withdrawal.getWithdrawalreturndetailList().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of returns.");
            return;
        }
        // Allocations are released first so their lots get the quantity back; the line is then
        // unlinked from both lists, and only a line with an ID is removed through the entity
        // manager, while an unsaved line is simply dropped.
        releaseReceiving(withdrawal);
        withdrawalList.remove(withdrawal);
        withdrawal.getWithdrawalNo().getWithdrawalList().remove(withdrawal);
        if (withdrawal.getWithdrawalID() != null) {
            entityManager.remove(withdrawal);
        }
        doResequence();
    }

    private void postButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // A true return lets the change go ahead; both branches below end the transaction with
        // commit or rollback.
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
            // Only drafts ('N') become posted ('A'), stamped with the approver and the current
            // time; anything else is rolled back with a message.
            if (withdrawalsummary.getStatus() == 'N') {
                withdrawalsummary.setStatus('A');
                // merge supplies the managed user instance for the relation.
                withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                withdrawalsummary.setApprovedDate(new java.util.Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, withdrawalsummary.getWithdrawalNo() + " has been posted.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already posted.");
                entityManager.getTransaction().rollback();
            }
            // Refreshes the detail list and the buttons for the new status.
            rowSelectionChanged();
        }
    }

    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        ReportLoader.showWarehouseSlip(withdrawalsummary.getWithdrawalNo(), entityManager);
    }

    /**
     * Sets seq to 1..n in list order; after the middle one of three lines is deleted, the
     * remaining two get 1 and 2.
     */
    private void doResequence() {
        for (int i = 0; i < withdrawalList.size(); i++) {
            withdrawalList.get(i).setSeq(i + 1);
        }
    }

    /**
     * Drops the line's lot allocations from both sides, so the lots get their quantity back.
     */
    private void releaseReceiving(Withdrawal withdrawal) {
        // Each allocation is taken off its lot's list and zeroed before removal; the line's own
        // list is cleared only after the loop, because removing from it while iterating over it
        // would break the for-each.
        for (Withdrawaldetail wd : withdrawal.getWithdrawaldetailList()) {
            wd.getReceiving().getWithdrawaldetailList().remove(wd);
            wd.setReleasedQuantity(0.0);
            entityManager.remove(wd);
        }
        withdrawal.getWithdrawaldetailList().clear();
    }

    /**
     * Reallocates every line from scratch against the posted lots of the site, oldest first. The
     * balance is read from the lots in memory, since the released allocations are not written yet.
     */
    private void assignReceiving(Site site) {
        // Every line is released first, so saving again never stacks allocations on top of old
        // ones.
        for (Withdrawal withdrawal : withdrawalList) {
            releaseReceiving(withdrawal);
            // Candidate lots are receivings of the same item at this site whose receiving header
            // is posted, ordered by receivingID so older lots are drawn first.
            List<Receiving> receivingList = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.receivingNo.status = 'A' AND r.itemCode = :item AND r.receivingSite = :site ORDER BY r.receivingID")
                    .setParameter("item", withdrawal.getItemCode())
                    .setParameter("site", site)
                    .getResultList();
            double quantity = withdrawal.getConvertedQuantity();
            // Takes min(balance, remaining) from each lot in turn; for example, a need of 10
            // against lot balances 4, 0 and 7 yields allocations of 4 and 6, skips the empty lot,
            // and stops once nothing remains. If the lots fall short, the remainder stays
            // unallocated.
            for (Receiving receiving : receivingList) {
                if (quantity <= 0.0) {
                    break;
                }
                if (receiving.getBalanceQuantity() > 0.0) {
                    Withdrawaldetail wd = new Withdrawaldetail();
                    wd.setReceiving(receiving);
                    wd.setWithdrawal(withdrawal);
                    // Linked on both sides in memory, mirroring releaseReceiving, which unlinks
                    // both sides.
                    receiving.getWithdrawaldetailList().add(wd);
                    withdrawal.getWithdrawaldetailList().add(wd);
                    double released = Math.min(receiving.getBalanceQuantity(), quantity);
                    wd.setReleasedQuantity(released);
                    quantity -= released;
                    entityManager.persist(wd);
                }
            }
        }
    }

    /**
     * Each item's total on the lines must fit in the site's available stock, counting back what
     * the lines already held before this edit.
     */
    private boolean verify(Withdrawalsummary withdrawalsummary) {
        // Sums per item code the net extra quantity (new minus pre-edit), so several lines of one
        // item are checked together; insertion order keeps the message in line order.
        Map<String, Double> needed = new LinkedHashMap<>();
        for (Withdrawal withdrawal : withdrawalList) {
            String itemCode = withdrawal.getItemCode().getItemCode();
            double quantity = needed.containsKey(itemCode) ? needed.get(itemCode) : 0.0;
            needed.put(itemCode, quantity + withdrawal.getConvertedQuantity() - withdrawal.getOldConvertedQuantity());
        }
        String lineNo = "";
        for (Map.Entry<String, Double> entry : needed.entrySet()) {
            // Example: stock 5 and lines of one item totalling 8 that held 2 before give a need of
            // 6, which is more than 5, so the item is listed with (-1.0 items), since the figure
            // shown is stock minus need.
            double stock = Inventory.getAvailableQuantity(entry.getKey(), withdrawalsummary.getSiteCode().getSiteCode(), entityManager);
            if (entry.getValue() > stock) {
                lineNo += " " + entry.getKey() + " (" + (stock - entry.getValue()) + " items)";
            }
        }
        // All shortfalls appear in one message before the save is refused.
        if (!lineNo.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Not enough available quantity for" + lineNo + ".");
            return false;
        }
        return true;
    }

    /**
     * Every record action starts disabled and is enabled only in NORMAL state with a header
     * selected; Quantity and Remarks are editable only outside NORMAL state.
     */
    private void updateButtonState() {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        boolean isNormal = formState == FormState.NORMAL;
        postButton.setEnabled(false);
        printButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        enableColumn(withdrawalTable, "Quantity", !isNormal);
        enableColumn(withdrawalTable, "Remarks", !isNormal);
        if (withdrawalsummary != null && isNormal) {
            char status = withdrawalsummary.getStatus();
            // Post needs a draft. Print needs a record that is not cancelled plus the Print right,
            // and also the Reprint right once printCount is above zero. Edit needs a draft, or a
            // posted record with the Edit Posted right. Delete needs any record that is not
            // cancelled.
            postButton.setEnabled(status == 'N' && LoginInfo.hasRights(baseTitle + " - Post"));
            printButton.setEnabled(status != 'C' && LoginInfo.hasRights(baseTitle + " - Print")
                    && (withdrawalsummary.getPrintCount() == 0 || LoginInfo.hasRights(baseTitle + " - Reprint")));
            editButton.setEnabled((status == 'N' && LoginInfo.hasRights(baseTitle + " - Edit"))
                    || (status == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Posted")));
            deleteButton.setEnabled(status != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"));
        }
    }

    @Override
    protected void rowSelectionChanged() {
        // The detail list is rebuilt from the newly selected header and sorted in Withdrawal's
        // natural order; with nothing selected it stays empty.
        super.rowSelectionChanged();
        withdrawalList.clear();
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        if (withdrawalsummary != null) {
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
            Collections.sort(withdrawalList);
        }
        updateButtonState();
    }

    @Override
    protected void setFormState(FormState formState) {
        // Button and column state depend on formState, so they are refreshed after every state
        // change.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected Object performAdd(java.awt.event.ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) super.performAdd(evt);
        // Type "WI" supplies the series code that customSave uses to number new issuances.
        withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "WI"));
        return withdrawalsummary;
    }

    /**
     * Each line's quantity before the edit is kept, so verify does not count it against itself.
     */
    @Override
    protected void performEdit(java.awt.event.ActionEvent evt) {
        super.performEdit(evt);
        for (Withdrawal withdrawal : withdrawalList) {
            withdrawal.setOldConvertedQuantity(withdrawal.getConvertedQuantity());
        }
    }

    @Override
    protected boolean canSave() {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        for (Withdrawal withdrawal : withdrawalList) {
            // A zero or negative quantity on any line stops the save before the stock check.
            if (withdrawal.getReleasedQuantity() <= 0) {
                JOptionPane.showMessageDialog(this, "Quantity can not be zero.");
                return false;
            }
        }
        // An empty line list passes both checks.
        return verify(withdrawalsummary);
    }

    @Override
    protected void customSave() {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // The delivery date is kept equal to the document date.
        withdrawalsummary.setDeliveryDate(withdrawalsummary.getDocumentDate());
        if (formState == FormState.ADD) {
            // A number is generated only on add, from the type's series code and the document
            // date; edits keep the existing number.
            withdrawalsummary.setWithdrawalNo(generateTransactionSeries(withdrawalsummary.getTypeCode().getSeriesCode(), withdrawalsummary.getDocumentDate()));
        }
        // Lines take the header's site before their lots are reassigned from that same site.
        for (Withdrawal withdrawal : withdrawalList) {
            withdrawal.setSiteCodeDetail(withdrawalsummary.getSiteCode());
        }
        assignReceiving(withdrawalsummary.getSiteCode());
    }

    /**
     * Soft delete: the issuance is set to 'C' and its lot allocations are released.
     */
    @Override
    protected void performDelete(java.awt.event.ActionEvent evt) {
        attachSelected();
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        // The return check uses the displayed lines, which rowSelectionChanged filled from the
        // selected header.
        for (Withdrawal withdrawal : withdrawalList) {
            if (withdrawal.getWithdrawalreturndetailList() != null && !withdrawal.getWithdrawalreturndetailList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "Cannot delete due to dependency of returns.");
                return;
            }
        }
        // The confirmation is asked inside the transaction, and answering No rolls it back.
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // Allocations of every line are released so the lots regain their stock, then the
                // status becomes 'C' with the deleting user recorded; the header and its lines
                // stay stored.
                for (Withdrawal withdrawal : withdrawalsummary.getWithdrawalList()) {
                    releaseReceiving(withdrawal);
                }
                withdrawalsummary.update();
                withdrawalsummary.setStatus('C');
                withdrawalsummary.setDeletedBy(entityManager.merge(LoginInfo.getUser()));
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
        }
        // For the now cancelled record, Post, Print, Edit and Delete all go off.
        updateButtonState();
    }

    @Override
    protected void performFilter(java.awt.event.ActionEvent evt) {
        withdrawalsummaryList.clear();
        HashMap<String, Object> param = new HashMap<>();
        StringBuilder query = new StringBuilder();
        // Only issuances of type 'WI' are loaded; each non-empty filter adds one AND clause and
        // its named parameter.
        query.append(" SELECT w FROM Withdrawalsummary w WHERE w.typeCode.typeCode = 'WI' ");
        if (siteFilter.getEntity() != null) {
            query.append("AND w.siteCode = :site ");
            param.put("site", siteFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (w.withdrawalNo LIKE :search OR w.documentNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND w.documentDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND w.documentDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        if (statusFilter.getSelectedIndex() > 0) {
            query.append("AND w.status = :status ");
            // The combo index maps onto 'NAC': 1 (Draft) gives 'N', 2 (Posted) gives 'A' and 3
            // (Cancelled) gives 'C'; index 0 (All) adds no clause.
            param.put("status", "NAC".charAt(statusFilter.getSelectedIndex() - 1));
        }
        query.append("ORDER BY w.withdrawalNo");
        // Parameters are set once the text is final, and only for the clauses that were added.
        Query withdrawalsummaryQuery = entityManager.createQuery(query.toString());
        for (String key : param.keySet()) {
            withdrawalsummaryQuery.setParameter(key, param.get(key));
        }
        withdrawalsummaryList.addAll(withdrawalsummaryQuery.getResultList());
        // Buttons are refreshed to match the reloaded list.
        updateButtonState();
    }
}
