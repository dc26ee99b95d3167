/*
 * Lists receiving summaries for a date window and an optional supplier, and prints the one the
 * user picks. The constructor builds the form, sets the window to the last month and loads at
 * once. Load builds a parameterised SQL string from whichever filter fields are filled, runs it
 * through the inherited getResultSet, fills resultTable and sets renderers by column position.
 * Print reads the receiving number from column 1 of the selected row, loads that Receivingsummary
 * with the form's own EntityManager and hands it to ReportLoader. The renderer indexes and the
 * print lookup both depend on the SELECT's column order.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import control.ResultSetTable;

import entity.Receivingsummary;
import entity.Supplier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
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

import renderer.TransactionStatusRenderer;

/**
 * Receiving report: the supplier receiving reports (not cancelled) of the period with their total
 * amount. Print shows the selected receiving report.
 */
public class Receiving extends BaseReport {

    /**
     * The order matters: the components exist only after initComponents, the table and entity
     * manager go to the base class next, and the first load runs last, after both dates are set,
     * so it already uses the one-month window.
     */
    public Receiving() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        Calendar date = Calendar.getInstance();
        toDateField.setDate(date.getTime());
        // Calendar.add clamps the day when the earlier month is shorter, so a to-date on day 31
        // gives a from-date on the last day of the previous month.
        date.add(Calendar.MONTH, -1);
        fromDateField.setDate(date.getTime());
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        loadButtonActionPerformed(null);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // At design time no persistence unit is opened, so the GUI builder can create the form
        // without a database; at run time the form opens its own factory and entity manager for
        // unit "PU".
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        printButton = new JButton();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        jLabel2 = new JLabel();
        toDateField = new JDateChooser();
        supplierLabel = new JLabel();
        supplierField = new BaseLookup();

        // With a row sorter the view order can differ from the model order, which is why printing
        // converts the selected view row to a model row.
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

        jLabel1.setText("Date From:");
        fromDateField.setDateFormatString(dateFormat);
        jLabel2.setText("To:");
        toDateField.setDateFormatString(dateFormat);
        supplierLabel.setText("Supplier:");
        // The lookup type must match the cast in the load handler, which treats getEntity() as a
        // Supplier.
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
                        .addComponent(jLabel1)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(supplierLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(supplierField, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE))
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
                    .addComponent(supplierLabel)
                    .addComponent(supplierField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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
        // Each "?" appended to sb has its value pushed onto params in the same step, so the n-th
        // placeholder binds the n-th list entry; with a supplier and both dates params is
        // [supplierCode, fromDate, toDate], and with no supplier it holds just the two dates.
        StringBuilder sb = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sb.append(" SELECT rs.actualReceivedDate 'Date'");
        sb.append(" ,rs.receivingNo 'System #'");
        sb.append(" ,rs.receiptNo 'Invoice #'");
        sb.append(" ,supplier.supplierName 'Supplier'");
        sb.append(" ,rs.typeCode 'Type'");
        // The LEFT JOIN keeps summaries with no receiving lines; their SUM is NULL and IFNULL
        // turns it into 0, while lines of 100 and 50 give 150.
        sb.append(" ,IFNULL(SUM(receiving.amount),0) 'Amount'");
        sb.append(" ,rs.remarks 'Remarks'");
        sb.append(" ,rs.status 'Status'");
        sb.append(" FROM receivingsummary rs ");
        sb.append(" JOIN supplier ON supplier.supplierCode = rs.supplierCode ");
        sb.append(" LEFT JOIN receiving ON receiving.receivingNo = rs.receivingNo ");
        sb.append(" WHERE rs.status <> 'C' ");
        if (supplierField.getEntity() != null) {
            sb.append(" AND rs.supplierCode = ? ");
            params.add(((Supplier) supplierField.getEntity()).getSupplierCode());
        }
        if (fromDateField.getDate() != null) {
            // DATE() drops the time of day, so a receipt stamped late on the to-date still passes
            // the <= test against the java.sql.Date built from the chooser.
            sb.append(" AND DATE(rs.actualReceivedDate) >= ? ");
            params.add(new java.sql.Date(fromDateField.getDate().getTime()));
        }
        if (toDateField.getDate() != null) {
            sb.append(" AND DATE(rs.actualReceivedDate) <= ? ");
            params.add(new java.sql.Date(toDateField.getDate().getTime()));
        }
        // Grouping by receivingNo folds the joined line rows back into one row per summary, which
        // the SUM needs.
        sb.append(" GROUP BY rs.receivingNo ");
        sb.append(" ORDER BY rs.actualReceivedDate, rs.receivingNo ");
        ResultSet rs = getResultSet(sb.toString(), params);
        // On a null result set the method returns early and the table keeps the rows it showed
        // before.
        if (rs == null) {
            return;
        }
        resultTable.loadResultSet(rs);
        // The indexes follow the SELECT order: 0 is Date, 5 is Amount and 7 is Status. Adding or
        // moving a column shifts them.
        resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(7).setCellRenderer(new TransactionStatusRenderer());
    }//GEN-LAST:event_loadButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        if (resultTable.getSelectedRow() == -1) {
            return;
        }
        // Column 1 holds receivingNo, which is used as the entity key; converting the view row
        // keeps the lookup right after a sort, so view row 0 after a descending sort may be model
        // row 9.
        Receivingsummary receivingsummary = entityManager.find(Receivingsummary.class, resultTable.getModel().getValueAt(resultTable.convertRowIndexToModel(resultTable.getSelectedRow()), 1));
        try {
            // Any exception from building or showing the report is shown to the user as a dialog
            // with its message instead of propagating.
            ReportLoader.showReceivingReport(receivingsummary.getReceivingNo(), receivingsummary.getTotalPackage(), entityManager, receivingsummary);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private BaseLookup supplierField;
    private JLabel supplierLabel;
    private JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
