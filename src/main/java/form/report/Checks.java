/*
 * Lists check payment lines for a check-date range and an optional customer, and lets the user
 * copy the grid or print the check report of one selected payment. The constructor builds the
 * widgets, hands the table and entity manager to the base form, defaults the range to the month
 * ending now and runs one load. Loading builds the SQL text and a parameter list side by side,
 * runs them through getResultSet, then fills resultTable and sets renderers by column position.
 * Copy goes to copyToClipboard in BaseReport, and Print reads the selected row's payment number.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import control.ResultSetTable;

import entity.Customer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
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
 * Customer checks: the check tender lines of collections (R) and customer advances (B) that are not
 * cancelled, by check date.
 */
public class Checks extends BaseReport {

    /**
     * Shared by every Checks window and created on first use from the "PU" persistence unit; each
     * window opens its own EntityManager from it.
     */
    private static EntityManagerFactory entityManagerFactory;

    /**
     * Synchronized so two windows opened at once cannot both see null and build two factories.
     */
    private static synchronized EntityManagerFactory getEntityManagerFactory() {
        if (entityManagerFactory == null) {
            entityManagerFactory = Persistence.createEntityManagerFactory("PU");
        }
        return entityManagerFactory;
    }

    /**
     * initComponents must run first, since it creates resultTable and entityManager, which the
     * base form is given next; the final load needs both.
     */
    public Checks() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        // One Calendar gives both ends: toDate gets the current moment, then one month is
        // subtracted for fromDate, so the default range is the last month, with the current time
        // of day on both ends.
        Calendar date = Calendar.getInstance();
        toDateField.setDate(date.getTime());
        date.add(Calendar.MONTH, -1);
        fromDateField.setDate(date.getTime());
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        // Passing null is fine because the handler never reads its event argument.
        loadButtonActionPerformed(null);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // At design time in a GUI builder no persistence unit is opened and entityManager stays
        // null.
        entityManager = Beans.isDesignTime() ? null : getEntityManagerFactory().createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        printButton = new JButton();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        jLabel2 = new JLabel();
        toDateField = new JDateChooser();
        customerLabel = new JLabel();
        customerField = new BaseLookup();

        // Users can re-sort the view, so view row indexes can differ from model indexes; printing
        // converts between them.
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

        jLabel1.setText("Check Date:");
        // Both choosers show dates with the base form's dateFormat pattern, the same pattern
        // copyToClipboard uses.
        fromDateField.setDateFormatString(dateFormat);
        jLabel2.setText("To:");
        toDateField.setDateFormatString(dateFormat);
        customerLabel.setText("Customer:");
        customerField.setLookupType(BaseLookup.LookupType.Customer);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(customerLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(customerField, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE))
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
                    .addComponent(jLabel1)
                    .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerLabel)
                    .addComponent(customerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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

    /**
     * Each optional filter appends its own ? placeholder and adds its value to params in the same
     * step, so placeholder order and list order stay matched; getResultSet binds them by position
     * starting at 1. With no customer and both dates cleared, params is empty and every matching
     * check is listed.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        StringBuilder sb = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sb.append(" SELECT ps.paymentNo 'System #'");
        sb.append(" ,ps.paymentDate 'Date'");
        sb.append(" ,customer.customerName 'Customer'");
        sb.append(" ,bank.bankName 'Bank'");
        sb.append(" ,pd.checkNo 'Check No.'");
        sb.append(" ,pd.depositDate 'Check Date'");
        sb.append(" ,pd.amount 'Amount'");
        sb.append(" FROM paymentdetails pd ");
        sb.append(" JOIN paymentsummary ps ON ps.paymentNo = pd.paymentNo ");
        sb.append(" JOIN customer ON customer.customerCode = ps.customerCode ");
        // The LEFT JOIN keeps checks whose bank code has no bank row; their Bank cell is null,
        // which copies as blank.
        sb.append(" LEFT JOIN bank ON bank.bankCode = pd.bankCode ");
        sb.append(" WHERE ps.status <> 'C' AND ps.type IN ('R', 'B') AND pd.paymentType = 'C' ");
        if (customerField.getEntity() != null) {
            sb.append(" AND ps.customerCode = ? ");
            params.add(((Customer) customerField.getEntity()).getCustomerCode());
        }
        if (fromDateField.getDate() != null) {
            // DATE() drops any time part of depositDate, so both ends are inclusive by day: a
            // check dated at any time on the to-date still matches.
            sb.append(" AND DATE(pd.depositDate) >= ? ");
            params.add(new java.sql.Date(fromDateField.getDate().getTime()));
        }
        if (toDateField.getDate() != null) {
            sb.append(" AND DATE(pd.depositDate) <= ? ");
            params.add(new java.sql.Date(toDateField.getDate().getTime()));
        }
        // Sorted by check date, then by payment number for checks sharing a date.
        sb.append(" ORDER BY pd.depositDate, ps.paymentNo ");
        ResultSet rs = getResultSet(sb.toString(), params);
        // getResultSet has already shown the SQL error in a dialog when it returns null, and the
        // table keeps its previous contents.
        if (rs == null) {
            return;
        }
        resultTable.loadResultSet(rs);
        // Indexes follow the SELECT order: 1 is Date, 5 is Check Date and 6 is Amount, so
        // reordering the SELECT means changing these indexes to match.
        resultTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(5).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
    }//GEN-LAST:event_loadButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        // Nothing happens without a selected row.
        if (resultTable.getSelectedRow() == -1) {
            return;
        }
        try {
            // Model column 0 is System #, read through the model after converting the sorted view
            // row, so the report gets the payment number of the row the user sees selected; any
            // failure is shown in a dialog.
            ReportLoader.showCheckReport(resultTable.getModel().getValueAt(resultTable.convertRowIndexToModel(resultTable.getSelectedRow()), 0).toString(), entityManager);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    private BaseLookup customerField;
    private JLabel customerLabel;
    /**
     * Opened per window from the shared factory, and also passed to ReportLoader when printing.
     */
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
