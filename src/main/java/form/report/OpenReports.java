/*
 * Runs one query over approved sales invoice lines and loads the rows into the table, with
 * renderers on the date, quantity and money columns. Each row is one invoice line carrying its
 * amount, paid amount and remaining balance, and only lines still owing more than a cent are kept.
 * Optional customer and item group lookups add filters whose values are collected in placeholder
 * order. The constructor registers the table and entity manager with BaseReport and loads once
 * unfiltered, while Print passes the lookups' current codes to ReportLoader and shows any error in
 * a dialog.
 */
package form.report;

import common.ReportLoader;

import control.ResultSetTable;

import entity.Customer;
import entity.Itemgroup;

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
 * Open report: the unpaid lines of the approved sales invoices (SI), by customer and item group.
 * Print fills the open report for the same customer and item group.
 */
public class OpenReports extends BaseReport {

    public OpenReports() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        // No lookup is set yet, so the first load lists open lines for every customer and item
        // group.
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
        itemgroupLabel = new JLabel();
        itemgroupField = new BaseLookup();
        customerLabel = new JLabel();
        customerField = new BaseLookup();

        // Sorting changes only the view; the underlying model keeps the query order.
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
                printButtonActionPerformed(evt);
            }
        });

        customerLabel.setText("Customer:");
        customerField.setLookupType(BaseLookup.LookupType.Customer);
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
                        .addComponent(customerLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(customerField, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(itemgroupLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(itemgroupField, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE))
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
                    .addComponent(customerLabel)
                    .addComponent(customerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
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
        StringBuilder sb = new StringBuilder();
        List<Object> params = new ArrayList<>();
        // There is no grouping, so an invoice with three unpaid lines gives three rows sharing
        // Date, System # and Invoice #.
        sb.append(" SELECT ws.documentDate 'Date'");
        sb.append(" ,ws.withdrawalNo 'System #'");
        sb.append(" ,ws.documentNo 'Invoice #'");
        sb.append(" ,customer.customerName 'Customer'");
        sb.append(" ,itemgroup.itemGroupDesc 'Item Group'");
        sb.append(" ,item.itemDesc 'Item'");
        sb.append(" ,withdrawal.releasedQuantity 'Quantity'");
        sb.append(" ,IFNULL(withdrawal.amount,0) 'Amount'");
        sb.append(" ,IFNULL(withdrawal.paidAmount,0) 'Paid'");
        // Balance applies IFNULL to both sides, so a line with no paid amount counts as fully
        // open: an amount of 250 with a null paid amount gives a balance of 250.
        sb.append(" ,IFNULL(withdrawal.amount,0) - IFNULL(withdrawal.paidAmount,0) 'Balance'");
        sb.append(" FROM withdrawal ");
        sb.append(" JOIN withdrawalsummary ws ON ws.withdrawalNo = withdrawal.withdrawalNo ");
        sb.append(" JOIN customer ON customer.customerCode = ws.customerCode ");
        // The inner join to item drops lines whose item code has no item row, while itemgroup is
        // left-joined so a missing group only leaves Item Group empty.
        sb.append(" JOIN item ON item.itemCode = withdrawal.itemCode ");
        sb.append(" LEFT JOIN itemgroup ON itemgroup.itemGroupCode = item.itemGroupCode ");
        sb.append(" WHERE ws.typeCode = 'SI' AND ws.status = 'A' ");
        // Lines are kept only when more than one cent remains: amount 100 with 99.50 paid gives
        // 0.50 and is listed, while fully paid lines (0) and overpaid lines (negative) are left
        // out.
        sb.append(" AND IFNULL(withdrawal.amount,0) - IFNULL(withdrawal.paidAmount,0) > 0.01 ");
        if (customerField.getEntity() != null) {
            sb.append(" AND ws.customerCode = ? ");
            // Added right after its placeholder so params stays in placeholder order; with both
            // lookups set, params is [customerCode, itemGroupCode].
            params.add(((Customer) customerField.getEntity()).getCustomerCode());
        }
        if (itemgroupField.getEntity() != null) {
            sb.append(" AND item.itemGroupCode = ? ");
            params.add(((Itemgroup) itemgroupField.getEntity()).getItemGroupCode());
        }
        // Sorting by customer name first keeps all open lines of one customer together, then by
        // date and system number.
        sb.append(" ORDER BY customer.customerName, ws.documentDate, ws.withdrawalNo ");
        ResultSet rs = getResultSet(sb.toString(), params);
        // When no result set comes back, the table keeps its previous rows.
        if (rs == null) {
            return;
        }
        resultTable.loadResultSet(rs);
        // Indices follow the SELECT list: 0 is Date, 6 is Quantity, and 7 to 9 are Amount, Paid
        // and Balance; changing the column list means changing these numbers.
        resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
        for (int i = 7; i <= 9; i++) {
            resultTable.getColumnModel().getColumn(i).setCellRenderer(amountRenderer);
        }
    }//GEN-LAST:event_loadButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        try {
            // An empty lookup is passed as a null code; the loaded table rows are not used here.
            ReportLoader.showOpenReport(customerField.getEntity() == null ? null : ((Customer) customerField.getEntity()).getCustomerCode(),
                    itemgroupField.getEntity() == null ? null : ((Itemgroup) itemgroupField.getEntity()).getItemGroupCode(), entityManager);
        } catch (Exception ex) {
            // Any exception from the report call is shown as a dialog with its message, and the
            // form stays open.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    private BaseLookup customerField;
    private JLabel customerLabel;
    private EntityManager entityManager;
    private BaseLookup itemgroupField;
    private JLabel itemgroupLabel;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    // End of variables declaration//GEN-END:variables
}
