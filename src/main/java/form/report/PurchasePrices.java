/*
 * Shows, for one item, the available stock, pending purchase and unserved sales quantities with a
 * per-site or per-order breakdown on separate tabs, plus its pricing groups above its purchase
 * price history. The constructor stores the item and the optional site, customer and supplier
 * filters, builds the components and runs loadData once; loadData fills the totals through
 * common.Inventory, the four result tables through parameterised SQL and the pricing table through
 * a JPA query. A null filter means no restriction. In a selectable form, a double-click on a
 * pricing row records that group for getPricinggroup and disposes the dialog given to setDialog.
 */
package form.report;

import common.Inventory;

import control.ResultSetTable;

import entity.Item;
import entity.Pricinggroup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseDialog;

/**
 * Item figures opened from a purchase order or quotation line: available stock, pending PO and
 * unserved SO totals (common.Inventory), their breakdown per site, PO and SO, and on the Price tab
 * the item's pricing groups above its PO price history. mode ("Stock", "PO", "SO", "Price") picks
 * the first tab shown. When selectable, a double-click on a pricing group keeps it for
 * getPricinggroup() and closes the dialog set through setDialog.
 */
public class PurchasePrices extends BaseReport {

    /**
     * The item whose figures are shown; its code feeds every query.
     */
    private Item item;
    /**
     * Optional site filter, null for all sites; applies to stock, pending PO and unserved SO, not
     * to the price history.
     */
    private String siteCode;
    /**
     * Optional customer filter, applied only to the unserved SO figures.
     */
    private String customerCode;
    /**
     * Optional supplier filter, applied to the pending PO figures and to the price history.
     */
    private String supplierCode;
    /**
     * Gates the double-click pick on the pricing table.
     */
    private boolean selectable;
    /**
     * Pricing groups in the same order as the pricing table's rows; the table has no row sorter,
     * so a selected row index is also an index into this list.
     */
    private List<Pricinggroup> pricinggroupList = new ArrayList<>();
    /**
     * The group picked by double-click; stays null until a pick happens.
     */
    private Pricinggroup pricinggroup;
    /**
     * Dialog hosting this form, disposed after a pick; may stay null.
     */
    private BaseDialog dialog;

    /**
     * Fields are assigned before initComponents and loadData, which read them; loadData also needs
     * the EntityManager that initComponents creates.
     */
    public PurchasePrices(Item itemCode, String siteCode, String customerCode, String supplierCode, String mode, boolean selectable) {
        this.item = itemCode;
        this.siteCode = siteCode;
        this.customerCode = customerCode;
        this.supplierCode = supplierCode;
        this.selectable = selectable;
        initComponents();
        setBaseTitle("Purchase Prices");
        setBaseEntityManager(entityManager);
        itemLabel.setText(item.getItemCode() + " - " + item.getItemDesc());
        loadData();
        // Chooses the first tab from mode, whose list matches the tab order: "PO" selects Pending
        // PO at index 1. An unknown or null mode gives indexOf -1, which Math.max turns into 0,
        // the Stock tab.
        tabbedPane.setSelectedIndex(Math.max(0, Arrays.asList("Stock", "PO", "SO", "Price").indexOf(mode)));
    }

    /**
     * Returns null unless a selectable form saw a double-click on a pricing row.
     */
    public Pricinggroup getPricinggroup() {
        return pricinggroup;
    }

    /**
     * Must be set for a pick to close the hosting dialog; without it the pick is recorded but
     * nothing is closed.
     */
    public void setDialog(BaseDialog dialog) {
        this.dialog = dialog;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Outside the designer, opens a form-owned EntityManager on the "PU" persistence unit.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        itemLabel = new JLabel();
        stockLabel = new JLabel();
        stockField = new JFormattedTextField();
        poLabel = new JLabel();
        poField = new JFormattedTextField();
        soLabel = new JLabel();
        soField = new JFormattedTextField();
        tabbedPane = new JTabbedPane();
        stockTable = new ResultSetTable();
        poTable = new ResultSetTable();
        soTable = new ResultSetTable();
        pricingTable = new JTable();
        historyTable = new ResultSetTable();
        priceSplitPane = new JSplitPane();

        // The form offers no close, iconify, maximize or resize controls of its own.
        setClosable(false);
        setIconifiable(false);
        setMaximizable(false);
        setResizable(false);

        stockLabel.setText("Stock:");
        poLabel.setText("Pending PO:");
        soLabel.setText("Unserved SO:");
        for (JFormattedTextField field : new JFormattedTextField[]{stockField, poField, soField}) {
            field.setEditable(false);
            // Shows up to two decimals with grouping and no trailing zeros: 1234.5 as 1,234.5 and
            // 12 as 12.
            field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.##"))));
            field.setHorizontalAlignment(SwingConstants.RIGHT);
        }

        pricingTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                pricingTableMouseClicked(evt);
            }
        });
        priceSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // Gives the pricing groups the top 140 pixels and the price history the rest.
        priceSplitPane.setDividerLocation(140);
        priceSplitPane.setTopComponent(new JScrollPane(pricingTable));
        priceSplitPane.setBottomComponent(new JScrollPane(historyTable));

        // Tab order must stay Stock, Pending PO, Unserved SO, Price to match the mode list in the
        // constructor.
        tabbedPane.addTab("Stock", new JScrollPane(stockTable));
        tabbedPane.addTab("Pending PO", new JScrollPane(poTable));
        tabbedPane.addTab("Unserved SO", new JScrollPane(soTable));
        tabbedPane.addTab("Price", priceSplitPane);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 760, Short.MAX_VALUE)
                    .addComponent(itemLabel)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(stockLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(stockField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(poLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(poField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(soLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(soField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(itemLabel)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(stockLabel)
                    .addComponent(stockField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(poLabel)
                    .addComponent(poField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(soLabel)
                    .addComponent(soField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Fills the three totals first, then one table per tab, then the pricing groups; each SQL
     * block starts a fresh query and parameter list, so values never leak between blocks.
     */
    private void loadData() {
        String itemCode = item.getItemCode();
        // getAvailableQuantity reads through the JDBC connection, which needs an open transaction.
        entityManager.getTransaction().begin();
        stockField.setValue(Inventory.getAvailableQuantity(itemCode, siteCode, entityManager));
        // Rolling back ends the transaction opened for the read without keeping anything from it;
        // the next two calls run with no transaction open.
        entityManager.getTransaction().rollback();
        poField.setValue(Inventory.getPendingPO(itemCode, siteCode, supplierCode, entityManager));
        soField.setValue(Inventory.getUndeliveredQuantity(itemCode, siteCode, customerCode, entityManager));

        StringBuilder sb = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sb.append(" SELECT site.siteCode 'Site Code', site.siteName 'Site Name'");
        // Per active site, available stock sums converted minus returned minus issued quantity
        // over approved receivings: 100 received, 10 returned and 30 issued leave 60. IFNULL gives
        // 0 for a site with no receivings.
        sb.append(" ,IFNULL((SELECT SUM(convertedQuantity - returnQuantity - issuedQuantity) FROM receiving");
        sb.append("   JOIN receivingsummary ON receivingsummary.receivingNo = receiving.receivingNo");
        sb.append("   WHERE receivingsummary.status = 'A' AND receiving.itemCode = ? AND receiving.receivingSite = site.siteCode),0) 'Available'");
        sb.append(" FROM site WHERE site.status = 'A' ");
        // The item code is added first because its placeholder, inside the subquery, precedes the
        // optional site placeholder in the text.
        params.add(itemCode);
        if (siteCode != null) {
            sb.append(" AND site.siteCode = ? ");
            params.add(siteCode);
        }
        sb.append(" ORDER BY site.siteCode ");
        load(stockTable, sb, params);
        stockTable.getColumnModel().getColumn(2).setCellRenderer(quantityRenderer);

        sb = new StringBuilder();
        params = new ArrayList<>();
        sb.append(" SELECT ps.purchasingNo 'P.O. No.', ps.purchasingDate 'Date', supplier.supplierName 'Supplier'");
        // Sums the still-pending quantity of the item's lines on each purchase order, one row per
        // order; the unit shown is the item's use unit.
        sb.append(" ,SUM(orderQuantity - receivedQuantity) 'Pending Qty', unitofmeasure.unitOfMeasureDesc 'Unit'");
        sb.append(" FROM purchasing JOIN purchasingsummary ps ON ps.purchasingNo = purchasing.purchasingNo");
        sb.append(" JOIN item ON item.itemCode = purchasing.itemCode");
        sb.append(" LEFT JOIN unitofmeasure ON unitofmeasure.unitOfMeasureCode = item.useUnit");
        sb.append(" JOIN supplier ON supplier.supplierCode = ps.supplierCode");
        // Only approved orders with quantity left to receive.
        sb.append(" WHERE ps.status = 'A' AND (orderQuantity - receivedQuantity) > 0 AND purchasing.itemCode = ? ");
        params.add(itemCode);
        // Supplier, then site, in the same order as their placeholders are appended.
        appendFilter(sb, params, "ps.supplierCode", supplierCode);
        appendFilter(sb, params, "ps.siteCode", siteCode);
        // ORDER BY 2,1 sorts by the selected Date column, then by P.O. No.
        sb.append(" GROUP BY ps.purchasingNo ORDER BY 2,1 ");
        load(poTable, sb, params);
        poTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
        poTable.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);

        sb = new StringBuilder();
        params = new ArrayList<>();
        sb.append(" SELECT ss.salesOrderNo 'S.O. No.', ss.orderDate 'Date', customer.customerName 'Customer'");
        // Same shape as the pending PO tab, over sales orders: one row per approved order with
        // quantity left to serve, filtered by customer and site.
        sb.append(" ,SUM(orderQuantity - receivedQuantity) 'Unserved Qty', unitofmeasure.unitOfMeasureDesc 'Unit'");
        sb.append(" FROM salesorder JOIN salesordersummary ss ON ss.salesOrderNo = salesorder.salesOrderNo");
        sb.append(" JOIN item ON item.itemCode = salesorder.itemCode");
        sb.append(" LEFT JOIN unitofmeasure ON unitofmeasure.unitOfMeasureCode = item.useUnit");
        sb.append(" JOIN customer ON customer.customerCode = ss.customerCode");
        sb.append(" WHERE ss.status = 'A' AND (orderQuantity - receivedQuantity) > 0 AND salesorder.itemCode = ? ");
        params.add(itemCode);
        appendFilter(sb, params, "ss.customerCode", customerCode);
        appendFilter(sb, params, "ss.siteCode", siteCode);
        sb.append(" GROUP BY ss.salesOrderNo ORDER BY 2,1 ");
        load(soTable, sb, params);
        soTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
        soTable.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);

        sb = new StringBuilder();
        params = new ArrayList<>();
        // Every approved purchase line of the item, one row each with its own unit, filtered only
        // by supplier, newest order first.
        sb.append(" SELECT ps.purchasingDate 'Date', ps.purchasingNo 'P.O. No.', supplier.supplierName 'Supplier'");
        sb.append(" ,purchasing.orderQuantity 'Quantity', unitofmeasure.unitOfMeasureDesc 'Unit'");
        sb.append(" ,purchasing.price 'Price', purchasing.discount 'Discount', purchasing.amount 'Amount'");
        sb.append(" FROM purchasing JOIN purchasingsummary ps ON ps.purchasingNo = purchasing.purchasingNo");
        sb.append(" JOIN supplier ON supplier.supplierCode = ps.supplierCode");
        sb.append(" LEFT JOIN unitofmeasure ON unitofmeasure.unitOfMeasureCode = purchasing.unit");
        sb.append(" WHERE ps.status = 'A' AND purchasing.itemCode = ? ");
        params.add(itemCode);
        appendFilter(sb, params, "ps.supplierCode", supplierCode);
        sb.append(" ORDER BY ps.purchasingDate DESC, ps.purchasingNo DESC ");
        load(historyTable, sb, params);
        historyTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
        historyTable.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);
        historyTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        historyTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);

        // Pricing groups for the item in group-code order; this order becomes the row order of the
        // pricing table.
        pricinggroupList = entityManager.createQuery("SELECT p FROM Pricinggroup p WHERE p.itemCode.itemCode = :item ORDER BY p.groupCode")
                .setParameter("item", itemCode).getResultList();
        // Overriding isCellEditable makes a double-click select a row instead of opening a cell
        // editor.
        DefaultTableModel model = new DefaultTableModel(new String[]{"Group", "Unit", "Selling Price", "Discount", "Price"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // Rows are added in list order, keeping row index and list index equal.
        for (Pricinggroup pg : pricinggroupList) {
            model.addRow(new Object[]{pg.getGroupCode(), pg.getUnitCode(), pg.getSellingPrice(), pg.getDiscount(), pg.getComputedSellingPrice()});
        }
        pricingTable.setModel(model);
        pricingTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
        pricingTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
    }

    /**
     * Appends "AND column = ?" and binds the value only when the value is non-null; the column
     * name goes into the text, the value in as a parameter.
     */
    private void appendFilter(StringBuilder sb, List<Object> params, String column, String value) {
        if (value != null) {
            sb.append(" AND ").append(column).append(" = ? ");
            params.add(value);
        }
    }

    private void pricingTableMouseClicked(MouseEvent evt) {
        // Acts only on a double-click with a selected row in a selectable form; the row index is
        // used on the list directly, which holds because the pricing table has no sorter.
        if (selectable && evt.getClickCount() == 2 && pricingTable.getSelectedRow() != -1) {
            pricinggroup = pricinggroupList.get(pricingTable.getSelectedRow());
            if (dialog != null) {
                dialog.dispose();
            }
        }
    }

    /**
     * Runs the query through the inherited getResultSet; when that returns null the table keeps
     * whatever it showed before.
     */
    private void load(ResultSetTable table, StringBuilder query, List<Object> params) {
        ResultSet rs = getResultSet(query.toString(), params);
        if (rs != null) {
            table.loadResultSet(rs);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private EntityManager entityManager;
    private ResultSetTable historyTable;
    private JLabel itemLabel;
    private JFormattedTextField poField;
    private JLabel poLabel;
    private ResultSetTable poTable;
    private JSplitPane priceSplitPane;
    private JTable pricingTable;
    private JFormattedTextField soField;
    private JLabel soLabel;
    private ResultSetTable soTable;
    private JFormattedTextField stockField;
    private JLabel stockLabel;
    private ResultSetTable stockTable;
    private JTabbedPane tabbedPane;
    // End of variables declaration//GEN-END:variables
}
