/*
 * Totals sales invoices per customer. For withdrawal summaries with typeCode 'SI' and status 'A',
 * optionally limited to one site, it sums line amount, paid amount and balance per customer and
 * shows the sum of the balances below the table. Load builds the query from the site lookup and
 * the status combo, runs it through the inherited getResultSet, fills the ResultSetTable and then
 * recomputes the balance total from the model. The constructor loads at once with no site and the
 * first status item. Print passes only the chosen site code and the entity manager to
 * ReportLoader, not the table or the status choice.
 */
package form.report;

import common.ReportLoader;

import control.ResultSetTable;

import entity.Site;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

/**
 * Customer balances: per customer, the posted sales invoices' amount, paid amount and balance,
 * optionally for one site. Print fills the AgingWithDetails report for the site.
 */
public class ReceivablesPerCustomer extends BaseReport {

    public ReceivablesPerCustomer() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        // There is no date range here, so the first load needs nothing preset; it runs with no
        // site and the combo's first item, 'With Balance', which DefaultComboBoxModel selects on
        // creation.
        loadButtonActionPerformed(null);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Outside the GUI designer each form opens its own factory for unit PU and one entity
        // manager, which is both given to the base class and passed to the print call; in the
        // designer it stays null.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        printButton = new JButton();
        siteLabel = new JLabel();
        siteField = new BaseLookup();
        statusLabel = new JLabel();
        statusField = new JComboBox<>();
        balanceLabel = new JLabel();
        balanceField = new JFormattedTextField();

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

        siteLabel.setText("Site:");
        siteField.setLookupType(BaseLookup.LookupType.Site);
        statusLabel.setText("Status:");
        // The load compares the selected item with the literal 'With Balance', so renaming that
        // entry here without changing the load turns the filter off.
        statusField.setModel(new DefaultComboBoxModel<>(new String[]{"With Balance", "All"}));

        balanceLabel.setText("Balance:");
        balanceField.setEditable(false);
        balanceField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        balanceField.setHorizontalAlignment(SwingConstants.RIGHT);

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
                        .addComponent(statusLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printButton))
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(balanceLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(balanceField, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(siteLabel)
                    .addComponent(siteField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(statusLabel)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton)
                    .addComponent(printButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(balanceLabel)
                    .addComponent(balanceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        StringBuilder sb = new StringBuilder();
        // Each '?' is appended together with its value, so the parameter list stays in placeholder
        // order.
        List<Object> params = new ArrayList<>();
        sb.append(" SELECT customer.customerCode 'Code'");
        sb.append(" ,customer.customerName 'Customer'");
        // The join repeats a summary row once per line, so DISTINCT is needed: one invoice with
        // three lines and one with a single line give 4 joined rows but Invoices 2.
        sb.append(" ,COUNT(DISTINCT ws.withdrawalNo) 'Invoices'");
        sb.append(" ,SUM(IFNULL(withdrawal.amount,0)) 'Amount'");
        sb.append(" ,SUM(IFNULL(withdrawal.paidAmount,0)) 'Paid'");
        // Balance is taken per line as amount minus paid, with IFNULL turning a missing value into
        // zero, then summed per customer.
        sb.append(" ,SUM(IFNULL(withdrawal.amount,0) - IFNULL(withdrawal.paidAmount,0)) 'Balance'");
        sb.append(" FROM withdrawalsummary ws ");
        sb.append(" JOIN withdrawal ON withdrawal.withdrawalNo = ws.withdrawalNo ");
        // The inner join to withdrawal means every group has at least one line, so the sums are
        // never null.
        sb.append(" JOIN customer ON customer.customerCode = ws.customerCode ");
        sb.append(" WHERE ws.typeCode = 'SI' AND ws.status = 'A' ");
        // With no site chosen the filter is left off and all sites are included.
        if (siteField.getEntity() != null) {
            sb.append(" AND ws.siteCode = ? ");
            params.add(((Site) siteField.getEntity()).getSiteCode());
        }
        // Grouping by code keeps two customers with the same name as separate rows; the later
        // ORDER BY still sorts by name.
        sb.append(" GROUP BY customer.customerCode ");
        if ("With Balance".equals(statusField.getSelectedItem())) {
            // HAVING runs after grouping, on the summed Balance. ABS keeps negative balances, so
            // -5.00 stays and only totals under one cent either way, such as 0.004, are dropped;
            // 'All' omits this clause.
            sb.append(" HAVING ABS(`Balance`) >= 0.01 ");
        }
        sb.append(" ORDER BY customer.customerName ");
        ResultSet rs = getResultSet(sb.toString(), params);
        // When getResultSet returns null the method stops, leaving the old rows and balance total.
        if (rs == null) {
            return;
        }
        resultTable.loadResultSet(rs);
        double balance = 0;
        // Columns 3 to 5 are Amount, Paid and Balance in SELECT order; column 2, the invoice
        // count, keeps the default renderer.
        for (int i = 3; i <= 5; i++) {
            resultTable.getColumnModel().getColumn(i).setCellRenderer(amountRenderer);
        }
        // Sums model column 5, so sorting the view does not change it. Rows of 60 and -5 give 55,
        // and no rows give 0.
        for (int i = 0; i < resultTable.getModel().getRowCount(); i++) {
            balance += ((Number) resultTable.getModel().getValueAt(i, 5)).doubleValue();
        }
        balanceField.setValue(balance);
    }//GEN-LAST:event_loadButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        try {
            // A null site code is passed when no site is chosen. Any exception is caught and its
            // message shown in a dialog.
            ReportLoader.showAgingWithDetails(siteField.getEntity() == null ? null : ((Site) siteField.getEntity()).getSiteCode(), entityManager);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JFormattedTextField balanceField;
    private JLabel balanceLabel;
    private JButton copyButton;
    private EntityManager entityManager;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private BaseLookup siteField;
    private JLabel siteLabel;
    /**
     * Holds the two fixed status strings; only the load's string comparison reads it.
     */
    private JComboBox statusField;
    private JLabel statusLabel;
    // End of variables declaration//GEN-END:variables
}
