/*
 * Assembles one SQL query that lists active items with three per-item totals, each computed by its
 * own grouped subquery and left-joined to item, and loads the result into the table with quantity
 * renderers on those three columns. An optional site restricts all three subqueries, while an
 * optional item group restricts the outer item list. The constructor registers the table and
 * entity manager with BaseReport and loads once with no filters. Print ignores the loaded rows and
 * passes the lookups' current codes to ReportLoader, so its content follows the fields even if
 * Load was not pressed after changing them.
 */
package form.report;

import common.ReportLoader;

import control.ResultSetTable;

import entity.Itemgroup;
import entity.Site;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;

import lookup.BaseLookup;

/**
 * Inventory report: each active item's stock (approved receipts less returned and issued
 * quantities), pending PO and unserved SO quantities, optionally for one site and one item group.
 * Print fills the Inventory report for the same site and item group.
 */
public class Inventory extends BaseReport {

    public Inventory() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        // Neither lookup is set yet, so the first load shows every active item summed over all
        // sites.
        loadButtonActionPerformed(null);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // At design time no persistence unit is opened and the field stays null.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        printButton = new JButton();
        siteLabel = new JLabel();
        siteField = new BaseLookup();
        itemgroupLabel = new JLabel();
        itemgroupField = new BaseLookup();

        resultTable.setAutoCreateRowSorter(true);
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        loadButton.setMnemonic('L');
        loadButton.setText("Load");
        loadButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        copyButton.setMnemonic('C');
        copyButton.setText("Copy");
        copyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                copyToClipboard();
            }
        });

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // An empty lookup is passed as a null code; otherwise the selected site or item
                // group code is sent along with the entity manager.
                ReportLoader.showInventoryReport(siteField.getEntity() == null ? null : ((Site) siteField.getEntity()).getSiteCode(),
                        itemgroupField.getEntity() == null ? null : ((Itemgroup) itemgroupField.getEntity()).getItemGroupCode(), entityManager);
            }
        });

        siteLabel.setText("Site:");
        siteField.setLookupType(BaseLookup.LookupType.Site);
        itemgroupLabel.setText("Item Group:");
        itemgroupField.setLookupType(BaseLookup.LookupType.Itemgroup);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(siteLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(siteField, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(itemgroupLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(itemgroupField, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(siteLabel)
                    .addComponent(siteField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(itemgroupLabel)
                    .addComponent(itemgroupField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton)
                    .addComponent(printButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        // Read once and reused for all three subqueries, so every total in one load refers to the
        // same site.
        String site = siteField.getEntity() == null ? null : ((Site) siteField.getEntity()).getSiteCode();
        StringBuilder sb = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sb.append(" SELECT item.itemCode 'Item Code'");
        sb.append(" ,item.itemDesc 'Description'");
        sb.append(" ,item.itemSpecs 'Specs'");
        sb.append(" ,itemgroup.itemGroupDesc 'Item Group'");
        sb.append(" ,unitofmeasure.unitOfMeasureDesc 'Unit'");
        // IFNULL turns a missing subquery row into 0, so an active item with no receipts or open
        // orders still appears, with zeros.
        sb.append(" ,IFNULL(stock.quantity,0) 'Stock'");
        sb.append(" ,IFNULL(po.quantity,0) 'Pending PO'");
        sb.append(" ,IFNULL(so.quantity,0) 'Unserved SO'");
        sb.append(" FROM item ");
        // The inner join drops items whose group code has no itemgroup row; unitofmeasure is
        // left-joined, so a missing unit only leaves Unit empty.
        sb.append(" JOIN itemgroup ON itemgroup.itemGroupCode = item.itemGroupCode ");
        sb.append(" LEFT JOIN unitofmeasure ON unitofmeasure.unitOfMeasureCode = item.useUnit ");
        // Each approved receiving line contributes its converted quantity less returned and issued
        // quantities; for example, 100 received, 5 returned and 30 issued leaves 65 in stock.
        sb.append(" LEFT JOIN (SELECT receiving.itemCode, SUM(convertedQuantity - returnQuantity - issuedQuantity) quantity");
        sb.append("   FROM receiving JOIN receivingsummary ON receivingsummary.receivingNo = receiving.receivingNo");
        sb.append("   WHERE receivingsummary.status = 'A' ");
        if (site != null) {
            // The value is added as soon as its placeholder is appended, which keeps params in
            // placeholder order; with a site and an item group chosen, params is [site, site,
            // site, itemGroupCode].
            sb.append(" AND receiving.receivingSite = ? ");
            params.add(site);
        }
        // Grouping by item code yields at most one row per item, so the left join never duplicates
        // an item row.
        sb.append("   GROUP BY receiving.itemCode) stock ON stock.itemCode = item.itemCode ");
        sb.append(" LEFT JOIN (SELECT purchasing.itemCode, SUM(orderQuantity - receivedQuantity) quantity");
        sb.append("   FROM purchasing JOIN purchasingsummary ON purchasingsummary.purchasingNo = purchasing.purchasingNo");
        // Only lines with a positive remainder are counted, so an over-received line cannot offset
        // others: lines of 10 ordered with 4 received and 5 ordered with 8 received give 6, not 3.
        sb.append("   WHERE purchasingsummary.status = 'A' AND (orderQuantity - receivedQuantity) > 0 ");
        if (site != null) {
            // Purchase orders are filtered by the summary's site code, whereas stock uses each
            // receiving line's own site.
            sb.append(" AND purchasingsummary.siteCode = ? ");
            params.add(site);
        }
        sb.append("   GROUP BY purchasing.itemCode) po ON po.itemCode = item.itemCode ");
        sb.append(" LEFT JOIN (SELECT salesorder.itemCode, SUM(orderQuantity - receivedQuantity) quantity");
        sb.append("   FROM salesorder JOIN salesordersummary ON salesordersummary.salesOrderNo = salesorder.salesOrderNo");
        // The same positive-remainder rule applies to sales order lines, so the total never goes
        // below 0.
        sb.append("   WHERE salesordersummary.status = 'A' AND (orderQuantity - receivedQuantity) > 0 ");
        if (site != null) {
            sb.append(" AND salesordersummary.siteCode = ? ");
            params.add(site);
        }
        sb.append("   GROUP BY salesorder.itemCode) so ON so.itemCode = item.itemCode ");
        // Only items with status 'A' are listed; this filter applies to the outer query, so the
        // subqueries still total every item.
        sb.append(" WHERE item.status = 'A' ");
        if (itemgroupField.getEntity() != null) {
            // This placeholder comes last in the SQL text, so its value is appended last.
            sb.append(" AND item.itemGroupCode = ? ");
            params.add(((Itemgroup) itemgroupField.getEntity()).getItemGroupCode());
        }
        sb.append(" ORDER BY itemgroup.itemGroupDesc, item.itemDesc, item.itemSpecs ");
        ResultSet rs = getResultSet(sb.toString(), params);
        // When no result set comes back, the table keeps its previous rows.
        if (rs == null) {
            return;
        }
        resultTable.loadResultSet(rs);
        // Columns 5 to 7 are Stock, Pending PO and Unserved SO in the SELECT list; changing that
        // list means changing this range.
        for (int i = 5; i <= 7; i++) {
            resultTable.getColumnModel().getColumn(i).setCellRenderer(quantityRenderer);
        }
    }//GEN-LAST:event_loadButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    private EntityManager entityManager;
    private BaseLookup itemgroupField;
    private JLabel itemgroupLabel;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private BaseLookup siteField;
    private JLabel siteLabel;
    // End of variables declaration//GEN-END:variables
}
