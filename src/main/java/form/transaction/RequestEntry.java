/*
 * Provides a purchase request entry form: a filterable list of request headers with a detail pane
 * that edits the selected header and its item lines. The inherited transaction base receives the
 * list, buttons and entity manager in the constructor and drives add, edit, save and delete
 * through the overridden hooks here (performAdd, canSave, customSave, performDelete,
 * performFilter, rowSelectionChanged, setFormState). One entity manager is shared by every query,
 * find, merge and commit on the form. Selecting a header copies its lines into requestList, the
 * list shown in the line table, and each hook that changes state or selection ends by recomputing
 * which buttons and line columns are enabled.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.Inventory;
import common.LoginInfo;
import common.ReportLoader;

import editor.DiscountEditor;
import editor.DoubleEditor;

import entity.Customer;
import entity.Item;
import entity.Request;
import entity.Requestsummary;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.ItemDialog;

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
 * Purchase request entry. Headers (Requestsummary) are listed on the left; the right panel edits
 * the selected header and its lines (Request). Posted requests (status 'A') are the ones
 * PurchaseEntry turns into PO lines through RequestDialog.
 */
public class RequestEntry extends BaseTransaction {

    private JButton addButton;
    private JButton addDetailButton;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JButton cancelButton;
    private BaseLookup customerCodeField;
    /**
     * Optional customer condition for performFilter; when it holds no entity, the list is not
     * narrowed by customer.
     */
    private BaseLookup customerCodeFilter;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * The single entity manager for this form; line lookups, merges, removals and every commit or
     * rollback below go through it, so all loaded headers and lines share one persistence context.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabel10;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField remarksField;
    private JButton removeDetailButton;
    private JDateChooser requestDateField;
    /**
     * Working copy of the selected header's lines and the list the line table is bound to;
     * rowSelectionChanged refills it, and the add and remove handlers change it alongside the
     * header's own line list.
     */
    private List<Request> requestList;
    private JTextField requestNoField;
    private JTable requestTable;
    /**
     * Observable list bound to the header table and handed to the base class; performFilter
     * refills this same instance instead of replacing it, so both keep seeing its contents.
     */
    private List<Requestsummary> requestsummaryList;
    /**
     * Rebuilt by every performFilter call; the instance created in initComponents only supplies
     * the empty starting list.
     */
    private Query requestsummaryQuery;
    private JButton saveButton;
    private JTextField searchFilter;
    private JButton showListButton;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    /**
     * Holds the header field bindings and both table bindings so they all act on the current
     * header table selection.
     */
    private BindingGroup bindingGroup;

    /**
     * The base class is given every shared component before the first toggle, and the fields
     * registered as always-editable are the header fields and line buttons it enables while
     * editing.
     */
    public RequestEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(requestsummaryList);
        setBaseClass(Requestsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);
        setBasePostButton(approveButton);
        addBaseEditableAlways(customerCodeField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(removeDetailButton);
        setFieldProperties(requestDateField);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // A new JPanel is visible, so this first toggle hides the list pane, moves the divider to
        // 0 and leaves the button reading "Show List"; the form therefore opens on the detail pane
        // alone.
        showListButtonActionPerformed(null);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // Outside the designer each form opens its own entity manager from the "PU" persistence
        // unit; in the designer everything that needs it stays null.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0=1 matches no row, so the header list starts empty until the first
        // performFilter.
        requestsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Requestsummary r WHERE 0=1");
        // Wrapping the result in an observable list lets the table binding see later adds, removes
        // and clears.
        requestsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(requestsummaryQuery.getResultList());
        // Starts empty; rows appear only when rowSelectionChanged copies in the selected header's
        // lines.
        requestList = ObservableCollections.observableList(new ArrayList<Request>());
        jSplitPane1 = new JSplitPane();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel("Request No:");
        jLabel2 = new JLabel("Customer:");
        jLabel3 = new JLabel("Remarks:");
        jLabel4 = new JLabel("Date:");
        jLabel5 = new JLabel("Prepared By:");
        jLabel6 = new JLabel("Approved By:");
        jLabel7 = new JLabel("Customer:");
        jLabel8 = new JLabel("Search:");
        jLabel9 = new JLabel("Date:");
        jLabel10 = new JLabel("To:");
        requestNoField = new JTextField();
        customerCodeField = new BaseLookup();
        remarksField = new JTextField();
        requestDateField = new JDateChooser();
        preparedByField = new BaseLookup();
        approvedByField = new BaseLookup();
        customerCodeFilter = new BaseLookup();
        searchFilter = new JTextField();
        fromDateFilter = new JDateChooser();
        toDateFilter = new JDateChooser();
        filterButton = new JButton("Load");
        showListButton = new JButton("Show List");
        addButton = new JButton("New");
        editButton = new JButton("Edit");
        deleteButton = new JButton("Delete");
        saveButton = new JButton("Save");
        cancelButton = new JButton("Cancel");
        approveButton = new JButton("Post");
        printButton = new JButton("Print");
        addDetailButton = new JButton("Add Item");
        removeDetailButton = new JButton("Remove Item");
        jScrollPane1 = new JScrollPane();
        jScrollPane2 = new JScrollPane();
        summaryTable = new JTable();
        requestTable = new JTable();

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        filterButton.setMnemonic('L');
        addButton.setMnemonic('N');
        editButton.setMnemonic('E');
        deleteButton.setMnemonic('D');
        saveButton.setMnemonic('S');
        cancelButton.setMnemonic('C');
        approveButton.setMnemonic('P');

        requestNoField.setEnabled(false);
        customerCodeField.setEnabled(false);
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        remarksField.setEnabled(false);
        requestDateField.setDateFormatString(dateFormat);
        requestDateField.setEnabled(false);
        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setDateFormatString(dateFormat);

        // Header fields read from and write back to the header selected in summaryTable, so a
        // change typed into a field lands directly on that entity; null or unreadable values show
        // as an empty string in text fields.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.requestNo}"), requestNoField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.customerCode}"), customerCodeField, BeanProperty.create("entity"));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.requestDate}"), requestDateField, BeanProperty.create("date"));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        // Prepared-by and approved-by use READ bindings: the fields show the header's users but
        // never write back, and approval sets approvedBy in code instead.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.approvedBy}"), approvedByField, BeanProperty.create("entity"));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        requestTable.setName("requestTable"); // NOI18N
        // Every line column is created read-only; updateButtonState later opens Quantity, Price,
        // Discount and Remarks only while the form is not in the normal state.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, requestList, requestTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Item Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${unit.unitOfMeasureDesc}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${stockQty}"));
        columnBinding.setColumnName("Stock Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${delivered}"));
        columnBinding.setColumnName("Ordered");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${balance}"));
        columnBinding.setColumnName("Balance");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${discount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(requestTable);
        requestTable.setRowHeight(20);
        // Column numbers follow the binding order above (0 description, 2 stock, 3 quantity, 4
        // ordered, 5 balance, 6 price, 7 discount, 8 amount), so adding or reordering a column
        // binding shifts every index used here.
        requestTable.getColumnModel().getColumn(0).setPreferredWidth(300);
        requestTable.getColumnModel().getColumn(2).setCellRenderer(quantityRenderer);
        requestTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
        requestTable.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);
        requestTable.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
        requestTable.getColumnModel().getColumn(5).setCellRenderer(quantityRenderer);
        requestTable.getColumnModel().getColumn(6).setCellEditor(new DoubleEditor("#,##0.00"));
        requestTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        requestTable.getColumnModel().getColumn(7).setCellEditor(new DiscountEditor());
        requestTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);

        // Sorting makes view rows differ from model rows in the header table, so code that reads
        // the selection has to work from the selected element, not the raw row number.
        summaryTable.setAutoCreateRowSorter(true);
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, requestsummaryList, summaryTable);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${requestNo}"));
        columnBinding.setColumnName("Request No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(Customer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${requestDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Column 2 is the request date and column 3 the status letter, following the column
        // binding order above.
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setMaxWidth(80);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);

        // Only these five buttons are wired here; the New, Edit, Delete, Save, Cancel and Load
        // buttons are handed to the base class in the constructor.
        showListButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });
        approveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });
        printButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });
        addDetailButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });
        removeDetailButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                removeDetailButtonActionPerformed(evt);
            }
        });

        // Right pane: two label and field columns for the header, then the action buttons, the
        // line table and the line buttons, with the line table taking the spare height.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(requestNoField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(remarksField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5)
                            .addComponent(jLabel6))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(requestDateField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(showListButton)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
                        .addComponent(approveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printButton))
                    .addComponent(jScrollPane2)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(addDetailButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(removeDetailButton)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(requestNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(requestDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(showListButton)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(approveButton)
                    .addComponent(printButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addDetailButton)
                    .addComponent(removeDetailButton))
                .addContainerGap())
        );
        jSplitPane1.setRightComponent(jPanel1);

        // Left pane: date range, customer and search filters above the header table, with Load
        // next to the search text.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8)
                    .addComponent(jLabel9))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(customerCodeFilter, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(searchFilter, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(filterButton))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel10)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)))
                .addContainerGap())
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel9)
                    .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10)
                    .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel7)
                    .addComponent(customerCodeFilter, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE))
        );
        // The filter panel is wrapped in jPanel3 so that hiding jPanel3 hides the filters and
        // header table together.
        jPanel3.setLayout(new java.awt.BorderLayout());
        jPanel3.add(jPanel2, java.awt.BorderLayout.CENTER);
        jSplitPane1.setLeftComponent(jPanel3);
        // Matches the 400 that showListButtonActionPerformed restores when the list is shown
        // again.
        jSplitPane1.setDividerLocation(400);
        getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

        bindingGroup.bind();
        pack();
    }

    private void showListButtonActionPerformed(ActionEvent evt) {
        // Each call flips the list pane; hidden, the divider goes to 0 and the button offers "Show
        // List", shown, the divider returns to 400 and the button offers "Hide List".
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 400 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }

    /**
     * One line per picked item. Stock, pending PO and unserved SO figures are those of the
     * header's site, and the quantity starts at the amount needed to reach the item's minimum.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {
        // The selected header supplies the site whose stock and order figures fill each new line.
        Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
        String site = requestsummary.getSiteCode().getSiteCode();
        // Picked keys are read once setVisible returns; an empty key list adds no lines.
        ItemDialog itemDialog = new ItemDialog(null, null, null, getBaseEntityManager());
        itemDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        itemDialog.loadData();
        itemDialog.setVisible(true);
        for (Object pk : itemDialog.getPrimaryKeyList()) {
            Item item = entityManager.find(Item.class, pk);
            Request request = new Request();
            // Both sides of the header–line relation are set, so the header's own list and each
            // line's header reference stay in step.
            request.setRequestNo(requestsummary);
            requestsummary.getRequestList().add(request);
            request.setItemCode(item);
            // The line price defaults to the item's cost.
            request.setPrice(item.getCost());
            request.setStockQty(Inventory.getAvailableQuantity(item.getItemCode(), site, entityManager));
            request.setPendingQty(Inventory.getPendingPO(item.getItemCode(), site, null, entityManager));
            request.setUndeliveredQty(Inventory.getUndeliveredQuantity(item.getItemCode(), site, null, entityManager));
            // Runs after the stock, pending and undelivered quantities are set, so the starting
            // quantity is computed from this site's current figures.
            request.recomputeOrderQuanity();
            // Adding to requestList is what makes the line visible, since the table shows
            // requestList and not the header's list.
            requestList.add(request);
            // Selection moves to the newest row each pass, so the last picked item ends up
            // selected.
            selectRow(requestTable, requestList.size() - 1);
        }
    }

    private void removeDetailButtonActionPerformed(ActionEvent evt) {
        // With no selected row there is nothing to remove; the user is told and nothing changes.
        if (requestTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No detail selected.");
            return;
        }
        // The line table has a row sorter, so the view row is converted to a model row before
        // indexing requestList.
        Request request = requestList.get(requestTable.convertRowIndexToModel(requestTable.getSelectedRow()));
        requestList.remove(request);
        ((Requestsummary) fetchEntityFromList()).getRequestList().remove(request);
        // Only a line the entity manager already holds is removed through it; a line added in this
        // session and never stored is just dropped from the two lists.
        if (entityManager.contains(request)) {
            entityManager.remove(request);
        }
        selectRow(requestTable, requestList.size() - 1);
    }

    /**
     * Posting (status 'A') makes the request's balances available to purchase orders.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        // After a true performEdit, each branch ends the entity manager's transaction, either with
        // commit or with rollback.
        if (performEdit(entityManager, summaryTable, requestsummaryList)) {
            Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
            // Only a draft ('N') header is posted; any other status is reported and its
            // transaction is rolled back unchanged.
            if (requestsummary.getStatus() == 'N') {
                requestsummary.setStatus('A');
                // The logged-in user is merged so the header refers to the instance held by this
                // form's entity manager.
                requestsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                requestsummary.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, requestsummary.getRequestNo() + " has been posted.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already posted.");
                entityManager.getTransaction().rollback();
            }
            // Reloads the lines and button states so the posted header shows as read-only.
            rowSelectionChanged();
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
        // With no header selected, printing does nothing.
        if (requestsummary == null) {
            return;
        }
        try {
            ReportLoader.showRequest(requestsummary.getRequestNo(), entityManager, requestsummary);
        } catch (Exception e) {
            // Any failure while building or showing the report is shown to the user as its
            // message.
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    @Override
    protected void rowSelectionChanged() {
        // A fresh sorter is installed over the line table's current model on each selection
        // change, so line sorting does not carry over from one header to the next.
        requestTable.setRowSorter(new TableRowSorter<>(requestTable.getModel()));
        // The shown lines are always cleared first, so with no header selected the line table
        // stays empty.
        requestList.clear();
        if (summaryTable.getSelectedRow() != -1) {
            Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
            // A header just created by performAdd has no line list until performAdd sets one.
            if (requestsummary.getRequestList() != null) {
                requestList.addAll(requestsummary.getRequestList());
            }
            // Buttons are recomputed only when a header is selected; the base class handling runs
            // in both cases.
            updateButtonState();
        }
        super.rowSelectionChanged();
    }

    /**
     * Draft ('N') requests can be edited, posted and deleted; posted ones can be deleted with
     * "- Delete Approved" and printed.
     */
    private void updateButtonState() {
        // All four header buttons start disabled and are re-enabled only in the normal state with
        // a header selected, so while adding or editing they stay off.
        boolean isNormal = formState == FormState.NORMAL;
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        // The request date can be changed only while adding or editing, and only by a user with
        // the " - Edit Date" right for this form's title.
        requestDateField.setEnabled(!isNormal && LoginInfo.hasRights(baseTitle + " - Edit Date"));
        // The four editable line columns open together whenever the form leaves the normal state.
        enableColumn(requestTable, "Quantity", !isNormal);
        enableColumn(requestTable, "Price", !isNormal);
        enableColumn(requestTable, "Discount", !isNormal);
        enableColumn(requestTable, "Remarks", !isNormal);
        if (isNormal && summaryTable.getSelectedRow() != -1) {
            Requestsummary r = (Requestsummary) fetchEntityFromList();
            editButton.setEnabled(r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit"));
            approveButton.setEnabled(r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Post"));
            // && binds tighter than ||, so delete is allowed either for a draft with " - Delete"
            // or for a posted request with " - Delete Approved".
            deleteButton.setEnabled(r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Delete")
                    || r.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Delete Approved"));
            // Printing needs a posted request and the print right, and a request already printed
            // also needs " - Reprint"; for example printCount 1 without that right leaves Print
            // disabled.
            printButton.setEnabled(r.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Print")
                    && (r.getPrintCount() == 0 || LoginInfo.hasRights(baseTitle + " - Reprint")));
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        // The base state change comes first so updateButtonState reads the new formState when it
        // sets buttons and line columns.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // The same list instance is cleared and refilled, so the table binding and the base class
        // keep seeing it.
        requestsummaryList.clear();
        Map<String, Object> param = new HashMap<>();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT r FROM Requestsummary r WHERE r.siteCode = :site ");
        // Every query is limited to the logged-in user's site; the other conditions are added only
        // when their filter has a value.
        param.put("site", LoginInfo.getUser().getSiteCode());
        if (customerCodeFilter.getEntity() != null) {
            query.append(" AND r.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            // One :search parameter serves both request number and remarks; typing "abc" binds
            // "%abc%", matching either field containing it, and any % or _ typed passes through as
            // a LIKE wildcard.
            query.append(" AND (r.requestNo LIKE :search OR r.remarks LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            // Both date bounds are inclusive, and either may be left empty to leave that end open.
            query.append(" AND r.requestDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append(" AND r.requestDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        query.append(" ORDER BY r.requestNo ");
        // Parameters are collected in the map while the text is built and bound only after the
        // query is created, since they can be set only on a created query.
        requestsummaryQuery = entityManager.createQuery(query.toString());
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            requestsummaryQuery.setParameter(entry.getKey(), entry.getValue());
        }
        // Results arrive ordered by request number, though the header table's sorter may show them
        // in another order.
        requestsummaryList.addAll(requestsummaryQuery.getResultList());
        updateButtonState();
    }

    /**
     * New requests start on the user's site for the walk-in customer "C-0000", as quotations do.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base class creates the new header; this override fills in what the line handling and
        // saving rely on.
        Requestsummary requestsummary = (Requestsummary) super.performAdd(evt);
        // addDetailButtonActionPerformed adds to the header's line list without a null check, so a
        // new header needs this empty list before its first line.
        requestsummary.setRequestList(new ArrayList<Request>());
        requestsummary.setSiteCode(LoginInfo.getUser().getSiteCode());
        // find returns null when no customer has this key; canSave then reports the customer as
        // required.
        requestsummary.setCustomerCode(entityManager.find(Customer.class, "C-0000"));
        return requestsummary;
    }

    @Override
    protected boolean canSave() {
        Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
        // A missing customer is reported first; otherwise the header checks itself against the
        // lines shown in requestList.
        String error = requestsummary.getCustomerCode() == null
                ? requestsummary.msgValueRequired("Customer") : requestsummary.getSaveError(requestList);
        // The check passes only when the returned text equals the header's no-error message; any
        // other text is shown and blocks the save.
        if (!error.equals(requestsummary.msgNoError())) {
            JOptionPane.showMessageDialog(this, error);
            return false;
        }
        return true;
    }

    @Override
    protected void customSave() {
        // Only a new header gets a request number, drawn from the "PR" series at save time; edits
        // keep the number they already have.
        if (formState == FormState.ADD) {
            Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
            requestsummary.setRequestNo(generateTransactionSeries("PR"));
        }
    }

    /**
     * Soft delete: status 'C'. A request already turned into PO lines is kept.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        attachSelected();
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        // After a true performEdit, each branch below ends the transaction with commit or
        // rollback.
        if (performEdit(entityManager, summaryTable, requestsummaryList)) {
            Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
            // Delivered quantities of all lines are summed; lines with 0, 0 and 2 delivered total
            // 2, so the delete is refused.
            double delivered = 0;
            for (Request request : requestsummary.getRequestList()) {
                delivered += request.getDelivered();
            }
            if (delivered > 0) {
                JOptionPane.showMessageDialog(this, "This request has been ordered.");
                entityManager.getTransaction().rollback();
            } else if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?",
                    "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                requestsummary.update();
                // The header stays in the database with status 'C' instead of being removed.
                requestsummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
        }
        // Runs whichever branch was taken, so the buttons reflect the header's status after the
        // attempt.
        updateButtonState();
    }
}
