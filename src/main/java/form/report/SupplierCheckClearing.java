/*
 * Lists supplier payment tender lines still waiting to be cleared, optionally for one supplier,
 * with a trailing tick column the user fills in. Load runs a parameterized query through the
 * inherited getResultSet and fills the table. Clear walks the table model and loads each ticked
 * line's Paymentdetails by its hidden ID. It marks each one paid inside a single transaction and
 * then reloads. Because the query excludes lines with status 'A', cleared lines drop off on that
 * reload.
 */
package form.report;

import control.ResultSetTable;

import entity.Paymentdetails;
import entity.Supplier;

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

import renderer.BooleanRenderer;
import renderer.PaymentTypeRenderer;

/**
 * Lists the uncleared (status other than 'A') tender lines of disbursements (type 'P') that are not
 * cancelled, as UnclearedChecksDialog does. Clear marks the ticked lines as cleared (status 'A').
 */
public class SupplierCheckClearing extends BaseReport {

    /**
     * initComponents must run first, since it creates the table and entity manager given to the
     * base class; the final load fills the list at open.
     */
    public SupplierCheckClearing() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        loadButtonActionPerformed(null);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Null inside a GUI builder, where Beans.isDesignTime() is true; at run time each form
        // opens its own "PU" factory and entity manager, which Clear uses for its transaction.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        clearButton = new JButton();
        supplierLabel = new JLabel();
        supplierField = new BaseLookup();

        // Sorting changes only the view; Clear reads model rows, so the ticked rows it acts on are
        // the same whatever the sort.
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

        // Alt+E is used because Alt+C already belongs to Copy.
        clearButton.setMnemonic('E');
        clearButton.setText("Clear");
        clearButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });

        supplierLabel.setText("Supplier:");
        supplierField.setLookupType(BaseLookup.LookupType.Supplier);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(supplierLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(supplierField, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(clearButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(supplierLabel)
                    .addComponent(supplierField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton)
                    .addComponent(clearButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        StringBuilder sb = new StringBuilder();
        List<Object> params = new ArrayList<>();
        // Model columns follow this order: 0 ID, 1 System #, 2 Date, 3 Supplier, 4 Payment Type, 5
        // Bank, 6 Check No., 7 Check Date, 8 Amount, 9 Released, then the added tick column at 10.
        sb.append(" SELECT pd.paymentDetailsID 'ID'");
        sb.append(" ,ps.paymentNo 'System #'");
        sb.append(" ,ps.paymentDate 'Date'");
        sb.append(" ,supplier.supplierName 'Supplier'");
        sb.append(" ,pd.paymentType 'Payment Type'");
        sb.append(" ,bank.bankName 'Bank'");
        sb.append(" ,pd.checkNo 'Check No.'");
        sb.append(" ,pd.depositDate 'Check Date'");
        sb.append(" ,pd.amount 'Amount'");
        // Released ('R') lines and not yet released lines both appear here; this 1 or 0 flag,
        // drawn by the boolean renderer, tells them apart.
        sb.append(" ,IF(pd.status = 'R', 1, 0) 'Released'");
        sb.append(" FROM paymentdetails pd ");
        sb.append(" JOIN paymentsummary ps ON ps.paymentNo = pd.paymentNo ");
        sb.append(" JOIN supplier ON supplier.supplierCode = ps.supplierCode ");
        // LEFT JOIN keeps lines whose bank code matches no bank, showing an empty Bank instead of
        // dropping the line.
        sb.append(" LEFT JOIN bank ON bank.bankCode = pd.bankCode ");
        // Summaries with status 'C' and types other than 'P' are left out.
        sb.append(" WHERE ps.status <> 'C' AND ps.type IN ('P') AND pd.status <> 'A' ");
        // When a supplier is picked its code is bound as the only parameter; with none, the lines
        // of every supplier are listed.
        if (supplierField.getEntity() != null) {
            sb.append(" AND ps.supplierCode = ? ");
            params.add(((Supplier) supplierField.getEntity()).getSupplierCode());
        }
        sb.append(" ORDER BY pd.depositDate, ps.paymentNo ");
        ResultSet rs = getResultSet(sb.toString(), params);
        // A null result leaves the current list unchanged.
        if (rs == null) {
            return;
        }
        // The trailing "Include" column is the only editable one; Clear acts on the ticked rows.
        resultTable.loadResultSet(rs, true, true);
        // ID is hidden from view but stays in model column 0, where Clear reads it.
        hideColumn(resultTable, "ID");
        // Renderer indexes follow the SELECT order: Date, Payment Type, Check Date, Amount and
        // Released.
        resultTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(4).setCellRenderer(new PaymentTypeRenderer());
        resultTable.getColumnModel().getColumn(7).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(9).setCellRenderer(new BooleanRenderer());
    }//GEN-LAST:event_loadButtonActionPerformed

    /**
     * All ticked lines are changed in one transaction and committed together; with nothing ticked,
     * an empty transaction commits and the list just reloads.
     */
    private void clearButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clearButtonActionPerformed
        entityManager.getTransaction().begin();
        for (int i = 0; i < resultTable.getModel().getRowCount(); i++) {
            // Boolean.TRUE.equals treats a null or unticked cell as false.
            if (Boolean.TRUE.equals(resultTable.getModel().getValueAt(i, 10))) {
                // The ID comes back as some Number type, so it is widened to long for the lookup.
                Paymentdetails paymentdetails = entityManager.find(Paymentdetails.class, ((Number) resultTable.getModel().getValueAt(i, 0)).longValue());
                // setPaid(true) sets status 'A' and stamps the current user and time as approver.
                paymentdetails.setPaid(true);
                paymentdetails.update();
            }
        }
        entityManager.getTransaction().commit();
        // Reloading after the commit drops the cleared lines, since the query skips status 'A'.
        loadButtonActionPerformed(evt);
    }//GEN-LAST:event_clearButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton clearButton;
    private JButton copyButton;
    private EntityManager entityManager;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private ResultSetTable resultTable;
    private BaseLookup supplierField;
    private JLabel supplierLabel;
    // End of variables declaration//GEN-END:variables
}
