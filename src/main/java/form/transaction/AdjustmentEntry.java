/*
 * Edits stock adjustments for one site. Each adjustment is kept as a Receivingsummary for stock in
 * and a Withdrawalsummary for stock out under the same number. The left panel filters the
 * Receivingsummary list bound to summaryTable; selecting a row refills the two detail lists and
 * places the matching Withdrawalsummary in entityContainer, where the add, save, post and delete
 * paths read it. Saving checks both sides and the site's available stock, numbers a new
 * adjustment, stamps the site on every line and reallocates each stock-out line to posted lots,
 * oldest first. Posting approves both headers, and deleting cancels both.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.Inventory;
import common.LoginInfo;
import common.ReportLoader;

import entity.Item;
import entity.Receiving;
import entity.Receivingsummary;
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
import javax.swing.BorderFactory;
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

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.EntityContainer;

/**
 * Stock adjustment of one site. Like TransferEntry it pairs a Receivingsummary (stock in, counted
 * once posted) with a Withdrawalsummary (stock out, drawn from the lots on save) under one "ADJ"
 * number.
 */
public class AdjustmentEntry extends BaseTransaction {

    private JButton addButton;
    private JButton addInButton;
    private JButton addOutButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteInButton;
    private JButton deleteOutButton;
    private JTextField adjustmentNoField;
    private JDateChooser adjustmentDateField;
    private JButton editButton;
    /**
     * Holds the Withdrawalsummary paired with the selected or new Receivingsummary. It is set in
     * performAdd and rowSelectionChanged, and read by every method that touches the stock-out
     * side.
     */
    private EntityContainer entityContainer;
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JPanel leftPanel;
    private JButton postButton;
    private BaseLookup preparedByField;
    private JButton printButton;
    /**
     * Stock-in lines of the selected header, shown in receivingTable. As an observable list, its
     * adds and removes appear in the bound table at once; it is refilled on each row change.
     */
    private List<Receiving> receivingList;
    private JTable receivingTable;
    /**
     * Headers bound to summaryTable; the list starts empty and performFilter refills it.
     */
    private List<Receivingsummary> receivingsummaryList;
    private JTextField remarksField;
    private JButton saveButton;
    private JTextField searchFilter;
    private JButton showListButton;
    private BaseLookup siteCodeField;
    private BaseLookup siteFilter;
    private JSplitPane splitPane;
    private JComboBox statusFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    /**
     * Stock-out lines of the paired Withdrawalsummary, shown in withdrawalTable; their seq follows
     * list position, starting at 1.
     */
    private List<Withdrawal> withdrawalList;
    private JTable withdrawalTable;
    private BindingGroup bindingGroup;

    public AdjustmentEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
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
        setBasePostButton(postButton);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(adjustmentDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addInButton);
        addBaseEditableAlways(deleteInButton);
        addBaseEditableAlways(addOutButton);
        addBaseEditableAlways(deleteOutButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // The list filter starts on the logged-in user's site.
        siteFilter.setEntity(LoginInfo.getSite());
        // Panels start visible, so this toggle hides the list on open, with the divider at 0 and
        // the button reading Show List.
        showListButtonActionPerformed(null);
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();

        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // A query that matches nothing yields an empty list of the entity type, wrapped as
        // observable so the table binding follows later fills; at design time an immutable empty
        // list is used.
        receivingsummaryList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(entityManager.createQuery("SELECT r FROM Receivingsummary r WHERE 0 = 1").getResultList());
        receivingList = ObservableCollections.observableList(new ArrayList<Receiving>());
        withdrawalList = ObservableCollections.observableList(new ArrayList<Withdrawal>());
        entityContainer = new EntityContainer();
        summaryTable = new JTable();
        receivingTable = new JTable();
        withdrawalTable = new JTable();
        siteFilter = new BaseLookup();
        fromDateFilter = new JDateChooser();
        toDateFilter = new JDateChooser();
        searchFilter = new JTextField();
        // Index 0 means any status; performFilter maps indexes 1 to 3 to the status codes N, A and
        // C.
        statusFilter = new JComboBox(new String[]{"All", "Draft", "Posted", "Cancelled"});
        filterButton = new JButton("Load");
        adjustmentNoField = new JTextField();
        adjustmentDateField = new JDateChooser();
        siteCodeField = new BaseLookup();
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
        addInButton = new JButton("Add In Item");
        deleteInButton = new JButton("Delete In");
        addOutButton = new JButton("Add Out Item");
        deleteOutButton = new JButton("Delete Out");

        // Columns take the order of the addColumn calls, and the renderer setup below depends on
        // it: index 2 is Date and index 3 is Status.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingsummaryList, summaryTable, "summaryTableElements");
        addColumn(jTableBinding, "${receivingNo}", "Adjustment No", String.class, false);
        addColumn(jTableBinding, "${siteCode}", "Site", Site.class, false);
        addColumn(jTableBinding, "${actualReceivedDate}", "Date", java.util.Date.class, false);
        addColumn(jTableBinding, "${status}", "Status", Character.class, false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);

        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingList, receivingTable, "receivingTableElements");
        addColumn(jTableBinding, "${itemCode.itemCode}", "Item Code", String.class, false);
        addColumn(jTableBinding, "${itemCode.itemDesc}", "Item Name", String.class, false);
        // Only quantity, cost and remarks are editable; updateButtonState also switches these
        // columns by header name according to the form state.
        addColumn(jTableBinding, "${receivedQuantity}", "In Qty", Double.class, true);
        addColumn(jTableBinding, "${receivingUnit.unitOfMeasureCode}", "Unit", String.class, false);
        addColumn(jTableBinding, "${price}", "Cost", Double.class, true);
        addColumn(jTableBinding, "${remarks}", "Remarks", String.class, true);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        receivingTable.setRowHeight(20);
        receivingTable.getColumnModel().getColumn(1).setPreferredWidth(250);
        receivingTable.getColumnModel().getColumn(2).setCellRenderer(quantityRenderer);
        receivingTable.getColumnModel().getColumn(2).setCellEditor(doubleEditor);
        receivingTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        receivingTable.getColumnModel().getColumn(4).setCellEditor(doubleEditor);

        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "withdrawalTableElements");
        addColumn(jTableBinding, "${itemCode.itemCode}", "Item Code", String.class, false);
        addColumn(jTableBinding, "${itemCode.itemDesc}", "Item Name", String.class, false);
        // Stock-out lines have no cost column; their price is set from the item cost when the line
        // is added.
        addColumn(jTableBinding, "${releasedQuantity}", "Out Qty", Double.class, true);
        addColumn(jTableBinding, "${unit.unitOfMeasureCode}", "Unit", String.class, false);
        addColumn(jTableBinding, "${remarks}", "Remarks", String.class, true);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        withdrawalTable.setRowHeight(20);
        withdrawalTable.getColumnModel().getColumn(1).setPreferredWidth(250);
        withdrawalTable.getColumnModel().getColumn(2).setCellRenderer(quantityRenderer);
        withdrawalTable.getColumnModel().getColumn(2).setCellEditor(doubleEditor);

        siteFilter.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setEnabled(false);
        adjustmentNoField.setEnabled(false);
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setDateFormatString(dateFormat);
        adjustmentDateField.setDateFormatString(dateFormat);

        // Header fields follow the selected summary row. With no selection, or an unreadable path,
        // they show empty text or no value.
        bind("${selectedElement.receivingNo}", adjustmentNoField, "text", "");
        bind("${selectedElement.actualReceivedDate}", adjustmentDateField, "date", null);
        bind("${selectedElement.siteCode}", siteCodeField, "entity", null);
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
        addInButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addItemButtonActionPerformed(addInButton, true);
            }
        });
        addOutButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addItemButtonActionPerformed(addOutButton, false);
            }
        });
        deleteInButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteInButtonActionPerformed(evt);
            }
        });
        deleteOutButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteOutButtonActionPerformed(evt);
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
        headerPanel.add(new JLabel("Adjustment No.:", JLabel.RIGHT));
        headerPanel.add(adjustmentNoField);
        headerPanel.add(new JLabel("Date:", JLabel.RIGHT));
        headerPanel.add(adjustmentDateField);
        headerPanel.add(new JLabel("Site:", JLabel.RIGHT));
        headerPanel.add(siteCodeField);
        headerPanel.add(new JLabel("Prepared By:", JLabel.RIGHT));
        headerPanel.add(preparedByField);
        headerPanel.add(new JLabel("Remarks:", JLabel.RIGHT));
        headerPanel.add(remarksField);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton button : new JButton[]{showListButton, postButton, addButton, editButton, deleteButton, saveButton, cancelButton, printButton}) {
            buttonPanel.add(button);
        }
        JPanel topPanel = new JPanel(new BorderLayout(5, 5));
        topPanel.add(headerPanel, BorderLayout.CENTER);
        topPanel.add(buttonPanel, BorderLayout.SOUTH);
        JPanel detailPanel = new JPanel(new GridLayout(2, 1, 5, 5));
        detailPanel.add(detailPanel("Stock In", receivingTable, addInButton, deleteInButton));
        detailPanel.add(detailPanel("Stock Out", withdrawalTable, addOutButton, deleteOutButton));
        JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
        rightPanel.setPreferredSize(new Dimension(950, 600));
        rightPanel.add(topPanel, BorderLayout.NORTH);
        rightPanel.add(detailPanel, BorderLayout.CENTER);

        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
        getContentPane().add(splitPane, BorderLayout.CENTER);

        // Binds the header field bindings, which are the ones in the group still unbound; the
        // three table bindings were bound as they were built.
        bindingGroup.bind();

        pack();
    }

    /**
     * Builds a titled box with the line table in a scroll pane and its add and delete buttons
     * right-aligned below it.
     */
    private JPanel detailPanel(String title, JTable table, JButton addItemButton, JButton deleteDetailButton) {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(addItemButton);
        buttons.add(deleteDetailButton);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(title));
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.SOUTH);
        return panel;
    }

    /**
     * Adds one column backed by an EL expression, with its own editable flag.
     */
    private void addColumn(JTableBinding tableBinding, String property, String name, Class columnClass, boolean editable) {
        JTableBinding.ColumnBinding columnBinding = tableBinding.addColumnBinding(ELProperty.create(property));
        columnBinding.setColumnName(name);
        columnBinding.setColumnClass(columnClass);
        columnBinding.setEditable(editable);
    }

    /**
     * Binds a property of summaryTable's selected row to a component property in both directions.
     * The null value is used both when nothing is selected and when the path cannot be read.
     */
    private void bind(String property, JComponent target, String targetProperty, Object nullValue) {
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create(property), target, BeanProperty.create(targetProperty));
        binding.setSourceNullValue(nullValue);
        binding.setSourceUnreadableValue(nullValue);
        bindingGroup.addBinding(binding);
    }

    /**
     * Shows the list 450 pixels wide or collapses the divider to 0, then names the button for its
     * next click.
     */
    private void showListButtonActionPerformed(java.awt.event.ActionEvent evt) {
        leftPanel.setVisible(!leftPanel.isVisible());
        splitPane.setDividerLocation(leftPanel.isVisible() ? 450 : 0);
        showListButton.setText(leftPanel.isVisible() ? "Hide List" : "Show List");
    }

    /**
     * Offers the inventory items with their available stock at the adjustment's site. Picked items
     * become stock-in lines (Receiving) or stock-out lines (Withdrawal) at the item's cost.
     */
    private void addItemButtonActionPerformed(JButton button, boolean stockIn) {
        // Needs a selected or new header. The stock-out header comes from entityContainer and must
        // already be set before an out line is added.
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        // The item lookup is limited to this site's stock, so a site must be chosen first.
        if (receivingsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
            return;
        }
        // The site code is copied into a final local so the dialog's initializer can use it.
        final String siteCode = receivingsummary.getSiteCode().getSiteCode();
        // The lookup caches its rows on this form; dropping them reloads the stock of this site.
        setResultSet(null);
        // The anonymous subclass's initializer runs after the dialog's constructor and fills the ?
        // of the extra filter before loadData runs the query. Only items whose group has Inventory
        // = 2 are offered.
        ItemSiteDialog itemSiteDialog = new ItemSiteDialog(this, " AND itemgroup.Inventory = 2 AND site.SiteCode = ? ", entityManager) {
            {
                queryParameters.add(siteCode);
            }
        };
        // Places the dialog above the button with right edges aligned and a 5-pixel gap: a
        // 100-wide button at (800, 600) and a 500 by 300 dialog give (400, 295).
        Point p = button.getLocationOnScreen();
        p.move(p.x - itemSiteDialog.getWidth() + button.getWidth(), p.y - itemSiteDialog.getHeight() - 5);
        itemSiteDialog.setLocation(p);
        itemSiteDialog.loadData();
        itemSiteDialog.setVisible(true);

        // Each picked key becomes one new line, so picking the same item twice adds two lines.
        for (Object key : itemSiteDialog.getPrimaryKeyList()) {
            Item item = entityManager.find(Item.class, key);
            if (stockIn) {
                // The line is linked both ways, to its header and from the header's list. The bin
                // is empty, and the unit and price come from the item.
                Receiving receiving = new Receiving();
                receiving.setBinNo("");
                receiving.setReceivingNo(receivingsummary);
                receivingsummary.getReceivingList().add(receiving);
                receiving.setItemCode(item);
                receiving.setReceivingUnit(item.getUseUnit());
                receiving.setPrice(item.getCost());
                receivingList.add(receiving);
                selectRow(receivingTable, receivingList.size() - 1);
            } else {
                Withdrawal withdrawal = new Withdrawal();
                withdrawal.setWithdrawalNo(withdrawalsummary);
                withdrawalsummary.getWithdrawalList().add(withdrawal);
                withdrawal.setItemCode(item);
                withdrawal.setPrice(item.getCost());
                withdrawal.setSiteCodeDetail(receivingsummary.getSiteCode());
                // seq starts at 1 and follows list position, so the third line gets 3.
                withdrawal.setSeq(withdrawalList.size() + 1);
                withdrawalList.add(withdrawal);
                selectRow(withdrawalTable, withdrawalList.size() - 1);
            }
        }
    }

    private void deleteInButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (receivingTable.getSelectedRow() == -1) {
            return;
        }
        // The selected view row is converted through the table's sorter, if any, before the list
        // lookup.
        Receiving receiving = receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow()));
        // A stock-in line that other lines already draw from must stay, so their allocations never
        // point at a removed lot.
        if (!receiving.getWithdrawaldetailList().isEmpty()) {
            JOptionPane.showMessageDialog(this, "This item has issuances and cannot be deleted.");
            return;
        }
        receivingList.remove(receiving);
        receiving.getReceivingNo().getReceivingList().remove(receiving);
        // Only a persisted line (one with an ID) is removed from the entity manager; a new line is
        // just dropped from both lists.
        if (receiving.getReceivingID() != null) {
            entityManager.remove(receiving);
        }
    }

    private void deleteOutButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (withdrawalTable.getSelectedRow() == -1) {
            return;
        }
        Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
        // Allocations are released first, so the lots regain their quantity before the line
        // disappears.
        releaseReceiving(withdrawal);
        withdrawalList.remove(withdrawal);
        withdrawal.getWithdrawalNo().getWithdrawalList().remove(withdrawal);
        if (withdrawal.getWithdrawalID() != null) {
            entityManager.remove(withdrawal);
        }
        for (int i = 0; i < withdrawalList.size(); i++) {
            withdrawalList.get(i).setSeq(i + 1);
        }
    }

    /**
     * Posting both headers makes the stock-in lines count as available stock.
     */
    private void postButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // When performEdit succeeds a transaction is open, and each branch below either commits or
        // rolls it back.
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
            // Only a draft ('N') can post. Both headers get status 'A', the same approver merged
            // into this entity manager, and the same approval time, all saved by one commit.
            if (receivingsummary.getStatus() == 'N') {
                receivingsummary.setStatus('A');
                receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                receivingsummary.setApprovedDate(new java.util.Date());
                withdrawalsummary.setStatus('A');
                withdrawalsummary.setApprovedBy(receivingsummary.getApprovedBy());
                withdrawalsummary.setApprovedDate(receivingsummary.getApprovedDate());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingsummary.getReceivingNo() + " has been posted.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already posted.");
                entityManager.getTransaction().rollback();
            }
            // Reloads the detail lists and the button state after the commit or rollback.
            rowSelectionChanged();
        }
    }

    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        try {
            // Errors from the report engine are shown as a message rather than thrown.
            ReportLoader.showAdjustment(receivingsummary.getReceivingNo(), entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * Drops the line's lot allocations from both sides, so the lots get their quantity back.
     */
    private void releaseReceiving(Withdrawal withdrawal) {
        // Each allocation is removed from the lot's list and from the entity manager. The
        // withdrawal's own list is cleared after the loop rather than inside it, because the loop
        // is iterating over it.
        for (Withdrawaldetail wd : withdrawal.getWithdrawaldetailList()) {
            wd.getReceiving().getWithdrawaldetailList().remove(wd);
            wd.setReleasedQuantity(0.0);
            entityManager.remove(wd);
        }
        withdrawal.getWithdrawaldetailList().clear();
    }

    /**
     * Reallocates every stock-out line from scratch against the posted lots of the site, oldest
     * first. The balance is read from the lots in memory, since the released allocations are not
     * written yet.
     */
    private void assignReceiving(Site site) {
        // Every line is released first, so an edited quantity is allocated afresh rather than on
        // top of its old allocation.
        for (Withdrawal withdrawal : withdrawalList) {
            releaseReceiving(withdrawal);
            // Lots are approved receivings of the same item at the site, in ID order, so the
            // oldest lot is drawn first.
            List<Receiving> lots = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.receivingNo.status = 'A' AND r.itemCode = :item AND r.receivingSite = :site ORDER BY r.receivingID")
                    .setParameter("item", withdrawal.getItemCode())
                    .setParameter("site", site)
                    .getResultList();
            double quantity = withdrawal.getConvertedQuantity();
            // With 10 needed against lot balances of 4, 0 and 8, the loop allocates 4 and then 6,
            // skips the empty lot, and stops once the quantity reaches 0. Any remainder the lots
            // cannot cover gets no allocation.
            for (Receiving receiving : lots) {
                if (quantity <= 0.0) {
                    break;
                }
                if (receiving.getBalanceQuantity() > 0.0) {
                    Withdrawaldetail wd = new Withdrawaldetail();
                    wd.setReceiving(receiving);
                    wd.setWithdrawal(withdrawal);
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
     * Each item's stock-out total must fit in the site's available stock, counting back what the
     * lines already held before this edit.
     */
    private boolean verify(Site site) {
        // Nets each item's lines as the new converted quantity minus the quantity before the edit,
        // so several lines of one item add up. LinkedHashMap keeps items in first-seen order for
        // the message.
        Map<String, Double> needed = new LinkedHashMap<>();
        for (Withdrawal withdrawal : withdrawalList) {
            String itemCode = withdrawal.getItemCode().getItemCode();
            double quantity = needed.containsKey(itemCode) ? needed.get(itemCode) : 0.0;
            needed.put(itemCode, quantity + withdrawal.getConvertedQuantity() - withdrawal.getOldConvertedQuantity());
        }
        String lineNo = "";
        for (Map.Entry<String, Double> entry : needed.entrySet()) {
            // Two lines of an item that held 5 and 2 and now hold 8 and 2 need 3 more. With 2
            // available, the message lists the item code with (-1.0 items), the stock minus the
            // need.
            double stock = Inventory.getAvailableQuantity(entry.getKey(), site.getSiteCode(), entityManager);
            // A reduced line gives a negative need, which any non-negative stock covers.
            if (entry.getValue() > stock) {
                lineNo += " " + entry.getKey() + " (" + (stock - entry.getValue()) + " items)";
            }
        }
        if (!lineNo.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Not enough available quantity for" + lineNo + ".");
            return false;
        }
        return true;
    }

    private void updateButtonState() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        boolean isNormal = formState == FormState.NORMAL;
        // All four buttons start disabled and are enabled only for a selected header in NORMAL
        // state.
        postButton.setEnabled(false);
        printButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        // Line cells are editable only outside NORMAL state.
        enableColumn(receivingTable, "In Qty", !isNormal);
        enableColumn(receivingTable, "Cost", !isNormal);
        enableColumn(receivingTable, "Remarks", !isNormal);
        enableColumn(withdrawalTable, "Out Qty", !isNormal);
        enableColumn(withdrawalTable, "Remarks", !isNormal);
        if (receivingsummary != null && isNormal) {
            char status = receivingsummary.getStatus();
            // Post needs a draft. Print needs a record that is not cancelled and, once it has been
            // printed, the Reprint right. Edit allows drafts with the Edit right and posted
            // records with the Edit Posted right. Delete allows any status except 'C'.
            postButton.setEnabled(status == 'N' && LoginInfo.hasRights(baseTitle + " - Post"));
            printButton.setEnabled(status != 'C' && LoginInfo.hasRights(baseTitle + " - Print")
                    && (receivingsummary.getPrintCount() == 0 || LoginInfo.hasRights(baseTitle + " - Reprint")));
            editButton.setEnabled((status == 'N' && LoginInfo.hasRights(baseTitle + " - Edit"))
                    || (status == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Posted")));
            deleteButton.setEnabled(status != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"));
        }
    }

    /**
     * The stock-out header is found under the same number as the stock-in header.
     */
    @Override
    protected void rowSelectionChanged() {
        super.rowSelectionChanged();
        // Both detail lists are emptied first, so with no header selected the tables stay empty.
        receivingList.clear();
        withdrawalList.clear();
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        if (receivingsummary != null) {
            receivingList.addAll(receivingsummary.getReceivingList());
            // An unsaved header has no number yet, so no stock-out header is looked up, and
            // entityContainer keeps the one set by performAdd.
            if (receivingsummary.getReceivingNo() != null) {
                // The stock-out header's key is the stock-in header's number, set by customSave.
                Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, receivingsummary.getReceivingNo());
                withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
                // Orders the stock-out lines by Withdrawal's own ordering before they are shown.
                Collections.sort(withdrawalList);
                entityContainer.setWithdrawalsummary(withdrawalsummary);
            }
        }
        updateButtonState();
    }

    @Override
    protected void setFormState(FormState formState) {
        // Every form state change refreshes button and column enabling.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected Object performAdd(java.awt.event.ActionEvent evt) {
        // The new stock-out header lives only in entityContainer until customSave persists it on
        // add; both headers get the ADJ transaction type.
        Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);
        Withdrawalsummary withdrawalsummary = new Withdrawalsummary();
        Transactiontype transactionType = entityManager.find(Transactiontype.class, "ADJ");
        receivingsummary.setTypeCode(transactionType);
        withdrawalsummary.setTypeCode(transactionType);
        entityContainer.setWithdrawalsummary(withdrawalsummary);
        return receivingsummary;
    }

    /**
     * Each stock-out line's quantity before the edit is kept, so verify does not count it against
     * itself.
     */
    @Override
    protected void performEdit(java.awt.event.ActionEvent evt) {
        super.performEdit(evt);
        for (Withdrawal withdrawal : withdrawalList) {
            withdrawal.setOldConvertedQuantity(withdrawal.getConvertedQuantity());
        }
    }

    /**
     * The stock-out header shares site, dates, remarks and preparer with the stock-in header.
     */
    @Override
    protected void performSave(java.awt.event.ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        withdrawalsummary.setSiteCode(receivingsummary.getSiteCode());
        withdrawalsummary.setDocumentDate(receivingsummary.getActualReceivedDate());
        withdrawalsummary.setDeliveryDate(receivingsummary.getActualReceivedDate());
        withdrawalsummary.setRemarks(receivingsummary.getRemarks());
        withdrawalsummary.setPreparedBy(receivingsummary.getPreparedBy());
        // The values are copied first, so they are in place when the base save runs; the
        // adjustment date serves as both document date and delivery date.
        super.performSave(evt);
    }

    /**
     * The stock-in header only checks its site, so the lines of both sides are checked here.
     */
    @Override
    protected boolean canSave() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        // A save is refused only when both sides are empty, so an adjustment with only in lines or
        // only out lines is allowed.
        if (receivingList.isEmpty() && withdrawalList.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Record must have at least one detail.");
            return false;
        }
        for (Receiving receiving : receivingList) {
            String error = receiving.getSaveError();
            // Each line reports its own error text, which is compared with the entity's no-error
            // message.
            if (!error.equals(receiving.msgNoError())) {
                JOptionPane.showMessageDialog(this, "Stock In: " + error);
                return false;
            }
        }
        for (Withdrawal withdrawal : withdrawalList) {
            // An out line with a quantity of zero or less gets the zero-quantity message; a null
            // quantity falls through to the line's own checks.
            String error = withdrawal.getReleasedQuantity() != null && withdrawal.getReleasedQuantity() <= 0
                    ? withdrawal.msgValueCannotBeZero("Out Qty") : withdrawal.getSaveError();
            if (!error.equals(withdrawal.msgNoError())) {
                JOptionPane.showMessageDialog(this, "Stock Out: " + error);
                return false;
            }
        }
        // Stock is checked last, after every line has passed.
        return verify(receivingsummary.getSiteCode());
    }

    @Override
    protected void customSave() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        if (formState == FormState.ADD) {
            // Only a new adjustment gets a number, drawn from the ADJ type's series and the
            // adjustment date. The stock-out header takes the same number, which
            // rowSelectionChanged later uses to find it, and is persisted here.
            receivingsummary.setReceivingNo(generateTransactionSeries(receivingsummary.getTypeCode().getSeriesCode(), receivingsummary.getActualReceivedDate()));
            withdrawalsummary.setWithdrawalNo(receivingsummary.getReceivingNo());
            entityManager.persist(withdrawalsummary);
        }
        // Lines on both sides take the header's current site.
        for (Receiving receiving : receivingList) {
            receiving.setReceivingSite(receivingsummary.getSiteCode());
        }
        for (Withdrawal withdrawal : withdrawalList) {
            withdrawal.setSiteCodeDetail(receivingsummary.getSiteCode());
        }
        // Allocation runs last, after the out lines carry the site it queries by.
        assignReceiving(receivingsummary.getSiteCode());
    }

    /**
     * Soft delete: both headers are set to 'C' and the stock-out allocations are released.
     * Refused while other documents have drawn stock from the stock-in lines.
     */
    @Override
    protected void performDelete(java.awt.event.ActionEvent evt) {
        attachSelected();
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        // Refreshing the merged header rereads it from the database, so issuances saved elsewhere
        // are seen by the check below.
        entityManager.refresh(entityManager.merge(fetchEntityFromList()));
        for (Receiving receiving : receivingList) {
            // Any stock-in line with allocations blocks the whole delete.
            if (!receiving.getWithdrawaldetailList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "This item has issuances and cannot be deleted.");
                return;
            }
        }
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // On Yes, every out line's allocations are released and both headers are marked
                // 'C' before a single commit. On No, the transaction rolls back and nothing
                // changes.
                for (Withdrawal withdrawal : withdrawalsummary.getWithdrawalList()) {
                    releaseReceiving(withdrawal);
                }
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
        updateButtonState();
    }

    @Override
    protected void performFilter(java.awt.event.ActionEvent evt) {
        // Rebuilds the list from a JPQL query limited to ADJ adjustments, adding each filter only
        // when it is set.
        receivingsummaryList.clear();
        HashMap<String, Object> param = new HashMap<>();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT r FROM Receivingsummary r WHERE r.typeCode.typeCode = 'ADJ' ");
        if (siteFilter.getEntity() != null) {
            query.append("AND r.siteCode = :site ");
            param.put("site", siteFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (r.receivingNo LIKE :search OR r.remarks LIKE :search) ");
            // The search matches anywhere in the number or the remarks, so typing 05 searches for
            // %05%.
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND r.actualReceivedDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND r.actualReceivedDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        if (statusFilter.getSelectedIndex() > 0) {
            query.append("AND r.status = :status ");
            // Draft, Posted and Cancelled at indexes 1 to 3 map to 'N', 'A' and 'C' in that order.
            param.put("status", "NAC".charAt(statusFilter.getSelectedIndex() - 1));
        }
        query.append("ORDER BY r.receivingNo");
        Query receivingsummaryQuery = entityManager.createQuery(query.toString());
        // The map holds only the parameters whose filter was added, so parameter names and
        // placeholders always match.
        for (String key : param.keySet()) {
            receivingsummaryQuery.setParameter(key, param.get(key));
        }
        receivingsummaryList.addAll(receivingsummaryQuery.getResultList());
        updateButtonState();
    }
}
