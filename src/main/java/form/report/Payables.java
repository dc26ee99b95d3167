/*
 * Lists the supplier payables that are not cancelled, for a date range and optionally one
 * supplier, and totals their balances. The constructor builds the form, sets a one-month range
 * ending today and runs the load once. Load rebuilds a parameterised SQL query from the filter
 * fields, fills resultTable through the inherited getResultSet and sums the Balance column into
 * balanceField. Print looks up the selected row's payable through the form's own EntityManager and
 * hands it to ReportLoader. The renderers, the balance sum and Print all rely on column positions
 * fixed by the SELECT, so reordering the select list means updating those indices.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import control.ResultSetTable;

import entity.Payablesummary;
import entity.Supplier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

import renderer.TransactionStatusRenderer;

/**
 * Payables report: the payables (not cancelled) of the period with their amount, paid amount and
 * balance, and the total balance. Print shows the selected payable.
 */
public class Payables extends BaseReport {

    public Payables() {
        // Must come first: every field used below, including the date choosers and the table, is
        // null until initComponents creates it.
        initComponents();
        // Hands the table and the EntityManager to the BaseReport base before the first load
        // below.
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        Calendar date = Calendar.getInstance();
        // The range defaults to today back to the same day one month earlier; Calendar.add clamps
        // the day, so 31 March gives 28 or 29 February as the start.
        toDateField.setDate(date.getTime());
        date.add(Calendar.MONTH, -1);
        fromDateField.setDate(date.getTime());
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        // Runs the first load directly; the handler never reads its event, so null is accepted.
        loadButtonActionPerformed(null);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Outside the GUI designer, opens an EntityManager on the "PU" persistence unit; the form
        // keeps it, passes it to the base class and uses it for Print's entity lookup.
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
        jLabel3 = new JLabel();
        statusField = new JComboBox<>();
        jLabel4 = new JLabel();
        balanceField = new JFormattedTextField();

        // Lets the user sort by clicking headers; sorting changes only the view order, which is
        // why Print converts the selected view row back to a model row.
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
        supplierField.setLookupType(BaseLookup.LookupType.Supplier);
        jLabel3.setText("Status:");
        // The text of the first entry is compared literally in the load, so renaming it silently
        // turns the balance filter off.
        statusField.setModel(new DefaultComboBoxModel<>(new String[]{"With Balance", "All"}));
        jLabel4.setText("Balance:");
        balanceField.setEditable(false);
        // Shows the total with grouping and two decimals, for example 1234.5 as 1,234.50; the
        // field is read-only because the load computes it.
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
                        .addComponent(supplierField, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel3)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printButton))
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(balanceField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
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
                    .addComponent(supplierField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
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
                    .addComponent(jLabel4)
                    .addComponent(balanceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Builds the query text and its parameter list side by side: each optional filter appends one
     * placeholder and adds its value, so the values stay in placeholder order (supplier, from
     * date, to date).
     */
    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        StringBuilder sb = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sb.append(" SELECT ps.transactionDate 'Date'");
        sb.append(" ,ps.payableNo 'System #'");
        sb.append(" ,ps.invoiceNo 'Invoice #'");
        sb.append(" ,supplier.supplierName 'Supplier'");
        // Null amounts count as zero, so a payable with no corrected amount and 250 paid shows
        // Amount 0 and Balance -250.
        sb.append(" ,IFNULL(ps.correctedAmount,0) 'Amount'");
        sb.append(" ,IFNULL(ps.paidAmount,0) 'Paid'");
        // Balance is Amount minus Paid, e.g. 1000 corrected and 400 paid gives 600; this is column
        // 6, which the total below sums.
        sb.append(" ,IFNULL(ps.correctedAmount,0) - IFNULL(ps.paidAmount,0) 'Balance'");
        sb.append(" ,ps.status 'Status'");
        sb.append(" FROM payablesummary ps ");
        sb.append(" JOIN supplier ON supplier.supplierCode = ps.supplierCode ");
        // Cancelled payables (status C) are left out whatever the status choice.
        sb.append(" WHERE ps.status <> 'C' ");
        if (supplierField.getEntity() != null) {
            sb.append(" AND ps.supplierCode = ? ");
            params.add(((Supplier) supplierField.getEntity()).getSupplierCode());
        }
        if (fromDateField.getDate() != null) {
            // DATE() drops the time of day from the stored date and the chooser value becomes a
            // java.sql.Date, so both bounds include the whole calendar day.
            sb.append(" AND DATE(ps.transactionDate) >= ? ");
            params.add(new java.sql.Date(fromDateField.getDate().getTime()));
        }
        if (toDateField.getDate() != null) {
            sb.append(" AND DATE(ps.transactionDate) <= ? ");
            params.add(new java.sql.Date(toDateField.getDate().getTime()));
        }
        if ("With Balance".equals(statusField.getSelectedItem())) {
            // Keeps rows whose balance is at least one cent in either direction: 0.004 is dropped
            // as settled, while an overpayment of -5.00 stays listed.
            sb.append(" AND ABS(IFNULL(ps.correctedAmount,0) - IFNULL(ps.paidAmount,0)) >= 0.01 ");
        }
        // Groups the listing by supplier name, then date, then payable number.
        sb.append(" ORDER BY supplier.supplierName, ps.transactionDate, ps.payableNo ");
        ResultSet rs = getResultSet(sb.toString(), params);
        // With no result set the method stops early, leaving the previous rows, renderers and
        // total as they were.
        if (rs == null) {
            return;
        }
        resultTable.loadResultSet(rs);
        // Column 0 is Date and column 7 is Status; these indices follow the SELECT order above.
        resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(7).setCellRenderer(new TransactionStatusRenderer());
        double balance = 0;
        // Columns 4 to 6 are Amount, Paid and Balance.
        for (int i = 4; i <= 6; i++) {
            resultTable.getColumnModel().getColumn(i).setCellRenderer(amountRenderer);
        }
        // Sums Balance over every model row, so the total does not depend on the view's sort
        // order; balances 600 and -250 give 350.
        for (int i = 0; i < resultTable.getModel().getRowCount(); i++) {
            balance += ((Number) resultTable.getModel().getValueAt(i, 6)).doubleValue();
        }
        balanceField.setValue(balance);
    }//GEN-LAST:event_loadButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        // Without a selected row there is nothing to print.
        if (resultTable.getSelectedRow() == -1) {
            return;
        }
        // Maps the selected view row to its model row, since the table is sortable, then uses
        // column 1, the payable number, as the key for the entity lookup.
        Payablesummary payablesummary = entityManager.find(Payablesummary.class, resultTable.getModel().getValueAt(resultTable.convertRowIndexToModel(resultTable.getSelectedRow()), 1));
        // ReportLoader receives the payable number, the EntityManager and the entity itself.
        ReportLoader.showPayable(payablesummary.getPayableNo(), entityManager, payablesummary);
    }//GEN-LAST:event_printButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JFormattedTextField balanceField;
    private JButton copyButton;
    /**
     * Created in initComponents; null only in the designer.
     */
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private JComboBox<String> statusField;
    private BaseLookup supplierField;
    private JLabel supplierLabel;
    private JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
