/*
 * Shows a search dialog over the rows of a SQL query and hands back the key or keys of the row the
 * user picks. Subclasses fill query, queryParameters and entityClass in their constructors and may
 * override format(). Callers then call loadData(), which runs the query through the
 * EntityManager's JDBC connection or reuses a form's cached result set, fills the table and
 * applies the text filter. Typing in the search field narrows the rows. Enter or a double-click
 * calls returnValue(), which stores the picked keys in primaryKey, primaryKeyList and
 * secondaryKeyList and hides the dialog, and the caller then reads them through the getters.
 */
package lookup;

import control.ImageDialog;
import control.ResultSetTable;

import converter.ItemTypeConverter;

import entity.Customer;
import entity.Image;
import entity.Item;

import form.BaseForm;

import java.awt.Component;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import panel.CustomerWalkInPanel;

public class LookupDialog extends BaseDialog {

    /**
     * Built from the table's model on the first filter() call and reused by every later call.
     */
    private TableRowSorter sorter;
    private Object primaryKey;
    /**
     * Keys of every selected row, plus the checked rows when bMultiselect is on; Escape replaces
     * it with an empty list.
     */
    private List<Object> primaryKeyList = new ArrayList<>();
    /**
     * Filled in step with primaryKeyList, but only when secondaryKeyIndex is above 0.
     */
    private List<Object> secondaryKeyList = new ArrayList<>();
    private BaseForm baseForm;
    /**
     * When set and the parent is a BaseForm, loadData stores the query result on that form and
     * reuses it on later loads instead of querying again.
     */
    protected boolean bCache = false;
    /**
     * View column whose value becomes primaryKey; it defaults to the first column.
     */
    private int primaryKeyIndex = 0;
    /**
     * Column 0 here means no secondary key is collected, since returnValue only reads it when the
     * index is above 0.
     */
    private int secondaryKeyIndex = 0;
    /**
     * Multi-select mode: returnValue also reads the last table column as a boolean check mark and
     * adds every checked row's key.
     */
    protected boolean bMultiselect = false;
    /**
     * With entityClass set to Customer, an empty filter result opens a new walk-in customer form
     * instead of showing no rows.
     */
    protected boolean create = false;
    /**
     * Site code passed on to the stock card dialog.
     */
    protected String site;
    private List<Object> valueList;
    private Object value;
    /**
     * Column index summed into the total field by loadData; null hides the total label and field.
     */
    public Integer totalIndex;

    public boolean isCreate() {
        return create;
    }

    public void setCreate(boolean create) {
        this.create = create;
    }

    public Integer getTotalIndex() {
        return totalIndex;
    }

    public void setTotalIndex(Integer totalIndex) {
        this.totalIndex = totalIndex;
    }

    public Object getPrimaryKey() {
        return primaryKey;
    }

    public List<Object> getPrimaryKeyList() {
        return primaryKeyList;
    }

    public List<Object> getSecondaryKeyList() {
        return secondaryKeyList;
    }

    public List<Object> getValueList() {
        return valueList;
    }

    public JFormattedTextField getTotalAmountField() {
        return totalAmountField;
    }

    public void setTotalAmountField(JFormattedTextField totalAmountField) {
        this.totalAmountField = totalAmountField;
    }

    public void setPrimaryKeyIndex(int primaryKeyIndex) {
        this.primaryKeyIndex = primaryKeyIndex;
    }

    public void setSecondaryKeyIndex(int secondaryKeyIndex) {
        this.secondaryKeyIndex = secondaryKeyIndex;
    }

    /**
     * SQL text built by subclass constructors; each '?' in it is bound from queryParameters in
     * order.
     */
    protected StringBuilder query = new StringBuilder();
    /**
     * Bound by executeQuery as parameters 1, 2, 3 and so on, so values must be appended in the
     * same order as their '?' in query.
     */
    protected List<Object> queryParameters = new ArrayList<>();
    /**
     * Checked for null by the stock card button and for Customer by the walk-in branch of
     * filter().
     */
    protected Class entityClass;

    public Class getEntityClass() {
        return entityClass;
    }

    public String getTextFieldText() {
        return textField.getText();
    }

    public void setTextFieldText(String text) {
        textField.setText(text);
    }

    private EntityManager entityManager;

    public LookupDialog(Object parent, EntityManager entityManager) {
        // The dialog is given no owner; a BaseForm parent is kept only as a holder for the cached
        // result set.
        super(null, true);
        if (parent instanceof BaseForm) {
            baseForm = (BaseForm) parent;
        }
        initComponents();
        stockCardButton.setVisible(false); //initially
        imageButton.setVisible(false); //initially
        this.entityManager = entityManager;
        // The same listener is on the dialog, the search field and the table, so Enter and Escape
        // work wherever focus is.
        addKeyListener(keyListener);
        textField.addKeyListener(keyListener);
        table.addKeyListener(keyListener);
        table.addMouseListener(mouseListener);
        brandCombo.setVisible(false); //initially false
        // A change in the brand selection re-runs the text filter.
        brandCombo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                filter();
            }
        });
        textField.requestFocusInWindow();
    }

    public void showBrand() {
        brandCombo.setVisible(true);
    }

    public void setBrand(String brand) {
        brandCombo.setSelectedItem(brand);
    }

    public JComboBox getBrandCombo() {
        return brandCombo;
    }

    public void setTextFieldValue(String value) {
        textField.setText(value);
    }

    /**
     * Enter picks the selected row; Escape clears the returned key and key list before hiding, so
     * the caller sees no selection.
     */
    KeyAdapter keyListener = new KeyAdapter() {

        @Override
        public void keyPressed(KeyEvent evt) {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER
                    && table.getSelectedRow() != -1) {
                returnValue();
            } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                primaryKey = null;
                primaryKeyList = new ArrayList<>();
                setVisible(false);
            }
        }

        @Override
        public void keyReleased(KeyEvent evt) {
            // In the search field, any key other than up, down, page up or page down re-runs the
            // filter on release; those four move focus to the table.
            if (evt.getSource() instanceof JTextField) {
                if (evt.getKeyCode() != KeyEvent.VK_UP && evt.getKeyCode() != KeyEvent.VK_DOWN && evt.getKeyCode() != KeyEvent.VK_PAGE_UP && evt.getKeyCode() != KeyEvent.VK_PAGE_DOWN) {
                    filter();
                } else {
                    try {
                        table.requestFocus();
                        // The navigation key is replayed with a Robot after focus moves, so one
                        // press in the search field moves the table selection. Errors from the
                        // Robot are ignored.
                        Robot robot = new Robot();
                        robot.keyPress(evt.getKeyCode());
                        robot.keyRelease(evt.getKeyCode());
                    } catch (Exception e) {
                        //do nothing
                    }
                }
            } else if (evt.getSource() instanceof JTable) {
                // A non-navigation key released in the table sends focus back to the search field
                // so that typing keeps narrowing the list.
                if (evt.getKeyCode() != KeyEvent.VK_UP && evt.getKeyCode() != KeyEvent.VK_DOWN && evt.getKeyCode() != KeyEvent.VK_PAGE_UP && evt.getKeyCode() != KeyEvent.VK_PAGE_DOWN) {
                    textField.requestFocus();
                }
            }
        }
    };

    MouseAdapter mouseListener = new MouseAdapter() {

        @Override
        public void mousePressed(MouseEvent evt) {

            // Only a double-click picks a row; single clicks just select it.
            if (evt.getClickCount() == 2) {
                returnValue();
            }
        }
    };

    /**
     * Splits the search text on spaces. A row stays visible only if every word matches,
     * case-insensitively and as literal text, in at least one column. For example, "bolt 10" keeps
     * a row with "Hex Bolt" in one column and "M10" in another. An empty search yields one empty
     * word, which matches every row. The first visible row is then selected.
     */
    private void filter() {
        if (sorter == null) {
            sorter = new TableRowSorter<>(table.getModel());
        }
        // Two spaces in a row give an empty word, which matches every row and so narrows nothing.
        String[] text = textField.getText().split(" ");
        List<RowFilter<Object, Object>> andFilters = new ArrayList<RowFilter<Object, Object>>();
        List<RowFilter<Object, Object>> orFilters = new ArrayList<RowFilter<Object, Object>>();
        for (int i = 0; i < text.length; i++) { //you need separate loops; combining them would group the filter by the loop being performed.
            for (int j = 0; j < table.getColumnModel().getColumnCount(); j++) {
                // Pattern.quote makes characters such as '.' or '(' match literally, and (?i)
                // ignores case.
                orFilters.add(RowFilter.regexFilter("(?i)" + Pattern.quote(text[i]), j));
            }
            // The OR group for this word is added, and the list is cleared so the next word starts
            // a fresh group.
            andFilters.add(RowFilter.orFilter(orFilters));
            orFilters.clear();
        }
        // Setting the sorter again after changing its filter makes the table's view row count
        // reflect the new filter straight away.
        sorter.setRowFilter(RowFilter.andFilter(andFilters));
        table.setRowSorter(sorter);
        // The first visible row is selected, so Enter after typing picks the best match without
        // touching the table.
        if (table.getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
        // Because loadData also calls filter(), a walk-in customer form opens when the customer
        // query itself returns no rows, not just when the typed text matches nothing.
        if (entityClass != null && table.getRowCount() == 0 && entityClass.equals(Customer.class) && create) {
            CustomerWalkInPanel batchPanel = new CustomerWalkInPanel(entityManager);
            // A new customer built with 'W'; all of the panel's editable components are enabled so
            // every field can be filled.
            Customer customer = new Customer('W');
            batchPanel.setEntity(customer);
            for (Component component : batchPanel.getBaseEditableOnAdd()) {
                component.setEnabled(true);
            }
            for (Component component : batchPanel.getBaseEditableAlways()) {
                component.setEnabled(true);
            }
            BaseDialog dialog = new BaseDialog(null, true);
            batchPanel.setDialog(dialog);
            dialog.setTitle("New Customer");
            dialog.add(batchPanel);
            dialog.setLocation(600, 400);
            dialog.pack();
            dialog.setVisible(true);
            // The new customer's code becomes the returned key. primaryKeyList is left unchanged,
            // and the lookup hides without calling returnValue.
            primaryKey = customer.getCustomerCode();
            setVisible(false);
        }
    }

    public ResultSetTable getTable() {
        return table;
    }

    /**
     * Call after the subclass constructor has set query, queryParameters and totalIndex. SQL
     * errors are shown in a message box, and the table keeps what it had.
     */
    public void loadData() {
        totalAmountField.setVisible(totalIndex != null);
        totalLabel.setVisible(totalIndex != null);

        // Cached path: reuses the result set already stored on the parent form instead of querying
        // the database.
        if (bCache && baseForm != null && baseForm.getResultSet() != null) {
            try {
                //reset to index before 1
                baseForm.getResultSet().first();
                // first() then previous() puts the cursor before the first row, where a newly
                // executed result set starts, so the cached set is read from its beginning again.
                baseForm.getResultSet().previous();
                table.loadResultSet(baseForm.getResultSet(), false, bMultiselect);
            } catch (SQLException e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
        } else {
            // A transaction is started only if none is active, and only that one is rolled back
            // afterwards, so a transaction the caller already has open is left running. Nothing
            // here is committed.
            boolean closeConnection = false;
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
                closeConnection = true;
            }
            // The query runs as plain JDBC on the connection that the EntityManager unwraps, not
            // through JPA.
            Connection conn = entityManager.unwrap(Connection.class);
            try {
                // With caching on, the new result set is also stored on the form, so the next
                // loadData takes the cached path.
                if (bCache && baseForm != null) {
                    baseForm.setResultSet(executeQuery(conn));
                    table.loadResultSet(baseForm.getResultSet(), false, bMultiselect);
                } else {
                    table.loadResultSet(executeQuery(conn), false, bMultiselect);
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
            if (closeConnection) {
                entityManager.getTransaction().rollback();
            }
        }
        // Sums the totalIndex column over the table's rows, taking each value as a double; for
        // example, rows of 2.0, 3.5 and 4.0 show 9.50.
        if (totalIndex != null) {
            double total = 0;
            for (int i = 0; i < table.getRowCount(); i++) {
                total += (double) table.getValueAt(i, totalIndex);
            }
            totalAmountField.setValue(total);
        }
        // Renderers are set before filtering so the first filtered view is already formatted.
        format();
        filter();
    }

    /**
     * Hook run after each load; subclasses set renderers and widths for their own columns here.
     */
    protected void format() {
        //extended by subclass
    }

    /**
     * Without parameters a plain Statement runs the SQL text; otherwise a PreparedStatement binds
     * each value with setObject in list order.
     */
    private ResultSet executeQuery(Connection conn) throws SQLException {
        if (queryParameters.isEmpty()) {
            return conn.createStatement().executeQuery(query.toString());
        }
        PreparedStatement stmt = conn.prepareStatement(query.toString());
        for (int i = 0; i < queryParameters.size(); i++) {
            // JDBC parameter positions start at 1, so list index 0 binds the first '?'.
            stmt.setObject(i + 1, queryParameters.get(i));
        }
        return stmt.executeQuery();
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        textField = new JTextField();
        jScrollPane1 = new JScrollPane();
        table = new ResultSetTable();
        brandCombo = new JComboBox<>();
        stockCardButton = new JButton();
        imageButton = new JButton();
        totalAmountField = new JFormattedTextField();
        totalLabel = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        textField.setName("textField"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The table starts with no rows or columns; the result set loaded later defines both.
        table.setModel(new DefaultTableModel(
            new Object[][] {

            },
            new String [] {

            }
        ));
        table.setName("table"); // NOI18N
        table.setRowHeight(20);
        jScrollPane1.setViewportView(table);

        // The brand choices come from ItemTypeConverter's model.
        brandCombo.setModel(new ItemTypeConverter().getModel()
        );
        brandCombo.setName("brandCombo"); // NOI18N

        stockCardButton.setText("Stock Card");
        stockCardButton.setName("stockCardButton"); // NOI18N
        stockCardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stockCardButtonActionPerformed(evt);
            }
        });

        imageButton.setText("Image");
        imageButton.setName("imageButton"); // NOI18N
        imageButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                imageButtonActionPerformed(evt);
            }
        });

        // The total is shown with thousands separators and two decimals, for example 1234.5 as
        // 1,234.50.
        totalAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalAmountField.setName("totalAmountField"); // NOI18N

        totalLabel.setText("Total:");
        totalLabel.setName("totalLabel"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(brandCombo, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(textField, GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(stockCardButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(imageButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(totalLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(totalAmountField, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(textField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(brandCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(stockCardButton)
                    .addComponent(imageButton)
                    .addComponent(totalAmountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(totalLabel))
                .addContainerGap())
        );
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void stockCardButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stockCardButtonActionPerformed
        // The item code is taken from column 0 of the selected row, so subclasses that show this
        // button need the item code in their first column.
        if (entityClass != null && table.getSelectedRow() != -1) {
            String itemCode = table.getValueAt(table.getSelectedRow(), 0).toString();
            StockCardDialog dialog = new StockCardDialog(null, site, itemCode, null, entityManager);
            dialog.setLocationRelativeTo(this);
            dialog.loadData();
            dialog.setVisible(true);
        }
    }//GEN-LAST:event_stockCardButtonActionPerformed

    private void imageButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_imageButtonActionPerformed

        // Looks up the item by the code in column 0 of the selected row, then loads the image
        // whose key is that item's code.
        Item item = entityManager.find(Item.class, table.getValueAt(table.getSelectedRow(), 0).toString());
        Image image = entityManager.find(Image.class, item.getItemCode());
        // An item without an image opens no dialog.
        if (image != null) {
            ImageDialog imageDialog = new ImageDialog(null, true);
            imageDialog.setImage(image.getImageIcon().getImage());
            imageDialog.setLocationRelativeTo(this);
            imageDialog.setVisible(true);
        }
    }//GEN-LAST:event_imageButtonActionPerformed

    /**
     * Rows are view indexes, so the keys come from the filtered table as shown. For example, with
     * rows A and C selected and B checked in multi-select mode, primaryKey is A and primaryKeyList
     * ends up holding A, C and B.
     */
    public void returnValue() {
        primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);
        primaryKeyList = new ArrayList<>();
        // Each highlighted row adds its key, and its secondary key when one is configured.
        for (int i = 0; i < table.getSelectedRows().length; i++) {
            primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
            if (secondaryKeyIndex > 0) {
                secondaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], secondaryKeyIndex));
            }
        }
        //if multi-select transfer the caches items
        if (bMultiselect) {
            //NOTE: view all items by SHOWING ALL ROWS (clear filter)
            textField.setText("");
            // The text is cleared so that checked rows hidden by the current search are included
            // in the scan.
            filter();
            int col = table.getColumnCount();
            for (int i = 0; i < table.getRowCount(); i++) {
                // The last column is taken as the multi-select check box; a checked row's key is
                // added only if it is not in the list yet.
                if ((boolean) table.getValueAt(i, col - 1)) {
                    if (!primaryKeyList.contains(table.getValueAt(i, primaryKeyIndex))) {
                        primaryKeyList.add(table.getValueAt(i, primaryKeyIndex));
                        if (secondaryKeyIndex > 0) {
                            secondaryKeyList.add(table.getValueAt(i, secondaryKeyIndex));
                        }
                    }
                }
            }
            // The key of the row that was picked is always part of the list, even if it was not
            // checked.
            if (!primaryKeyList.contains(primaryKey)) {
                primaryKeyList.add(primaryKey);
            }
        }
        // Hiding the dialog hands control back to the caller, which reads the keys through the
        // getters.
        setVisible(false);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox brandCombo;
    private JButton imageButton;
    private JScrollPane jScrollPane1;
    private JButton stockCardButton;
    /**
     * Protected so that subclasses can set renderers and widths on its columns in format().
     */
    protected ResultSetTable table;
    private JTextField textField;
    public JFormattedTextField totalAmountField;
    private JLabel totalLabel;
    // End of variables declaration//GEN-END:variables
}
