/*
 * Lists each active customer's credit limit, outstanding balance and remaining credit, optionally
 * only those over their limit. The constructor builds the widgets, gives the table and entity
 * manager to the base form and runs one load with the combo box on its first entry, All. Loading
 * builds one SQL string with no parameters, runs it through getResultSet and formats the three
 * money columns; Copy goes to copyToClipboard.
 */
package form.report;

import control.ResultSetTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.sql.ResultSet;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Credit limit report: each active customer's credit limit, balance and remaining credit. The
 * balance follows Customer.getBalance: the posted invoices' line amounts less paid amounts and
 * the header discounts.
 */
public class Credit extends BaseReport {

    /**
     * This is a separate field from the one in Checks, so this form builds its own factory for the
     * "PU" unit on first use and shares it across its windows.
     */
    private static EntityManagerFactory entityManagerFactory;

    /**
     * Synchronized so concurrent first calls create only one factory.
     */
    private static synchronized EntityManagerFactory getEntityManagerFactory() {
        if (entityManagerFactory == null) {
            entityManagerFactory = Persistence.createEntityManagerFactory("PU");
        }
        return entityManagerFactory;
    }

    /**
     * initComponents comes first because it creates resultTable and entityManager, which the next
     * two calls hand to the base form.
     */
    public Credit() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        loadButtonActionPerformed(null);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Left null at design time so a GUI builder opens no persistence unit.
        entityManager = Beans.isDesignTime() ? null : getEntityManagerFactory().createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        statusLabel = new JLabel();
        statusField = new JComboBox<>();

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

        statusLabel.setText("Status:");
        // The Over Limit filter in loading compares against this exact text, so renaming an entry
        // means changing that check too.
        statusField.setModel(new DefaultComboBoxModel<>(new String[]{"All", "Over Limit"}));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(statusLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(copyButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(statusLabel)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The customer rows sit in a derived table, temp, so the outer WHERE can filter on the column
     * aliases `Credit Limit` and `Balance`, which SQL does not allow in the WHERE of the same
     * SELECT.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT * FROM (");
        sb.append(" SELECT customer.customerCode 'Code'");
        sb.append(" ,customer.customerName 'Customer'");
        sb.append(" ,customer.creditLimit 'Credit Limit'");
        // The outer SUM adds up a customer's invoice balances, and a customer with no matching
        // invoice gets one null row from the LEFT JOIN, which IFNULL turns into 0. For example, a
        // limit of 5000 with balances 1250 and 800 gives Balance 2050 and Available 2950; a null
        // limit gives a null Available.
        sb.append(" ,IFNULL(SUM(bal.balance),0) 'Balance'");
        sb.append(" ,customer.creditLimit - IFNULL(SUM(bal.balance),0) 'Available'");
        sb.append(" FROM customer ");
        // Subquery bal yields one row per invoice: line amounts less paid amounts, minus the
        // header discount and customer discount, with nulls counted as 0. For example, lines of
        // 1000 with 200 paid and 500 unpaid, discount 50 and no customer discount give 800 + 500 -
        // 50 = 1250.
        sb.append(" LEFT JOIN (SELECT ws.customerCode");
        sb.append("   ,SUM(withdrawal.amount - withdrawal.paidAmount) - IFNULL(ws.discount,0) - IFNULL(ws.customerDiscount,0) balance");
        sb.append("   FROM withdrawalsummary ws JOIN withdrawal ON withdrawal.withdrawalNo = ws.withdrawalNo");
        sb.append("   WHERE ws.status = 'A' AND ws.typeCode = 'SI' GROUP BY ws.withdrawalNo) bal ON bal.customerCode = customer.customerCode ");
        sb.append(" WHERE customer.status = 'A' AND customer.type <> 'W' ");
        sb.append(" GROUP BY customer.customerCode ) temp ");
        // All adds no filter. Rows without a credit limit are never shown as over limit.
        if ("Over Limit".equals(statusField.getSelectedItem())) {
            sb.append(" WHERE `Credit Limit` IS NOT NULL AND `Balance` > `Credit Limit` ");
        }
        sb.append(" ORDER BY `Customer` ");
        // Uses the plain getResultSet overload, since this query has no placeholders; a null
        // result leaves the table unchanged.
        ResultSet rs = getResultSet(sb.toString());
        if (rs == null) {
            return;
        }
        resultTable.loadResultSet(rs);
        // Columns 2 to 4 are Credit Limit, Balance and Available in SELECT order, so changing that
        // order means changing this range.
        for (int i = 2; i <= 4; i++) {
            resultTable.getColumnModel().getColumn(i).setCellRenderer(amountRenderer);
        }
    }//GEN-LAST:event_loadButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    private EntityManager entityManager;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private ResultSetTable resultTable;
    /**
     * A raw JComboBox holding Strings; loading compares its selected item as a String.
     */
    private JComboBox statusField;
    private JLabel statusLabel;
    // End of variables declaration//GEN-END:variables
}
