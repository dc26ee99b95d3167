/*
 * Builds a ledger for one supplier over a date range and shows it in a table with totals. The
 * constructor presets the range to the last month and loads it at once; the Load button runs the
 * load again. loadButtonActionPerformed builds a four-branch UNION ALL query and calls
 * appendFilter right after each branch's WHERE text, so the bound parameters line up with the
 * placeholders. It then passes the query to the base class, formats the columns and calls
 * refreshTotal, which sums debits and credits and writes the running balance into each row.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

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
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import renderer.BooleanRenderer;

/**
 * Supplier ledger shown from SupplierMaster: the supplier's approved payables and SC memos as
 * credits, its payments, approved purchase returns and SD memos as debits, in date order with a
 * running balance (credit minus debit).
 */
public class SupplierLedger extends BaseReport {

    /**
     * The supplier the ledger is for, fixed at construction; every query branch filters on its
     * code, so it must not be null.
     */
    private Supplier supplier;

    public SupplierLedger(Supplier supplier) {
        this.supplier = supplier;
        initComponents();
        setBaseTitle("Supplier Ledger");
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        // The default range runs from the same day one month back to today. Calendar.add clamps
        // the day, so from the 31st the start falls on the last day of a shorter previous month.
        Calendar date = Calendar.getInstance();
        toDateField.setDate(date.getTime());
        date.add(Calendar.MONTH, -1);
        fromDateField.setDate(date.getTime());
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        // Loads the default range straight away, so the form opens filled; the event argument is
        // not read.
        loadButtonActionPerformed(null);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // There is no entity manager at design time; otherwise one is created from the PU
        // persistence unit and handed to the base class in the constructor.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        jLabel2 = new JLabel();
        toDateField = new JDateChooser();
        jLabel6 = new JLabel();
        creditField = new JFormattedTextField();
        jLabel7 = new JLabel();
        debitField = new JFormattedTextField();

        setClosable(false);
        setIconifiable(false);
        setMaximizable(false);
        setResizable(false);

        // Clicking a column header reorders the rows, but nothing recomputes the running balance
        // column afterwards.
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

        jLabel1.setText("Date From:");
        fromDateField.setDateFormatString(dateFormat);
        jLabel2.setText("To:");
        toDateField.setDateFormatString(dateFormat);

        jLabel6.setText("Credit:");
        creditField.setEditable(false);
        // Totals show with thousands separators and two decimals, so 12345.5 appears as 12,345.50;
        // both fields are read-only.
        creditField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        creditField.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Debit:");
        debitField.setEditable(false);
        debitField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        debitField.setHorizontalAlignment(SwingConstants.RIGHT);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 850, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(loadButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(copyButton))
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(debitField, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel6)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(creditField, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)))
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
                    .addComponent(loadButton)
                    .addComponent(copyButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(debitField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(creditField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Adds the supplier and date filters of one UNION branch.
    private void appendFilter(StringBuilder sb, List<Object> params, String supplierColumn, String dateColumn) {
        // Each value goes into params in the same order as its placeholder is appended. This keeps
        // params aligned with the ? marks across all branches, as long as each branch calls this
        // method once, right after its own WHERE text.
        sb.append(" AND ").append(supplierColumn).append(" = ? ");
        params.add(supplier.getSupplierCode());
        if (fromDateField.getDate() != null) {
            // DATE() strips the time of day, so a record stamped late on the end date still passes
            // the <= test; an empty date chooser drops that bound entirely.
            sb.append(" AND DATE(").append(dateColumn).append(") >= ? ");
            // java.sql.Date binds the chosen day as a date-only value.
            params.add(new java.sql.Date(fromDateField.getDate().getTime()));
        }
        if (toDateField.getDate() != null) {
            sb.append(" AND DATE(").append(dateColumn).append(") <= ? ");
            params.add(new java.sql.Date(toDateField.getDate().getTime()));
        }
    }

    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        StringBuilder sb = new StringBuilder();
        List<Object> params = new ArrayList<>();
        // Every branch returns Date, System #, Debit, Credit, Balance, Particulars, Paid, Notes, Seq.
        sb.append(" SELECT DATE(ps.transactionDate) 'Date', ps.payableNo 'System #', 0 'Debit'");
        // Payables are credits, using the corrected amount with null read as zero.
        sb.append(" ,IFNULL(ps.correctedAmount,0) 'Credit', null 'Balance', ps.invoiceNo 'Particulars'");
        // Paid is 1 when amount and paid amount differ by at most 0.01: 500.00 against 499.995
        // counts as paid, while a larger gap gives 0.
        sb.append(" ,IF(ABS(IFNULL(ps.correctedAmount,0) - IFNULL(ps.paidAmount,0)) > 0.01,0,1) 'Paid', ps.explanation 'Notes', 1 'Seq'");
        // Only approved payables (status 'A') enter the ledger.
        sb.append(" FROM payablesummary ps WHERE ps.status = 'A' ");
        appendFilter(sb, params, "ps.supplierCode", "ps.transactionDate");
        // UNION ALL keeps duplicate rows, and the column names of the first SELECT name the whole
        // result, so later branches only need the same column order.
        sb.append(" UNION ALL");
        // Payments are debits. The lines of one payment whose paidAmount is above 0.01 are summed
        // per paymentNo, and a payment always shows as paid (1) with Seq 2.
        sb.append(" SELECT DATE(ps.paymentDate), ps.paymentNo, SUM(IFNULL(payment.paidAmount,0)), 0, null, ps.documentNo, 1, ps.remarks, 2");
        sb.append(" FROM paymentsummary ps JOIN payment ON payment.paymentNo = ps.paymentNo");
        // Cancelled payments ('C') are left out, and only type 'P' payments count.
        sb.append(" WHERE ps.status <> 'C' AND payment.paidAmount > 0.01 AND ps.type = 'P' ");
        appendFilter(sb, params, "ps.supplierCode", "ps.paymentDate");
        // GROUP BY must come after appendFilter, since the filters belong in this branch's WHERE
        // clause.
        sb.append(" GROUP BY ps.paymentNo ");
        sb.append(" UNION ALL");
        // Approved purchase returns with an amount above 0.01 are debits, and their Paid flag uses
        // the same 0.01 tolerance.
        sb.append(" SELECT DATE(rr.returnDate), rr.returnNo, IFNULL(rr.amount,0), 0, null, rr.documentNo");
        sb.append(" ,IF(ABS(IFNULL(rr.amount,0) - IFNULL(rr.paidAmount,0)) > 0.01,0,1), rr.remarks, 2");
        sb.append(" FROM receivingreturn rr WHERE rr.status = 'A' AND ABS(IFNULL(rr.amount,0)) > 0.01 ");
        appendFilter(sb, params, "rr.supplierCode", "rr.returnDate");
        sb.append(" UNION ALL");
        // For memos, an SD memo fills Debit and an SC memo fills Credit, leaving the other column
        // 0. Particulars is null, and Seq is 2 for SD and 1 for SC.
        sb.append(" SELECT DATE(memo.memoDate), memo.memoNo, IF(memo.memoType = 'SD',IFNULL(memo.amount,0),0)");
        sb.append(" ,IF(memo.memoType = 'SC',IFNULL(memo.amount,0),0), null, null");
        sb.append(" ,IF(ABS(IFNULL(memo.amount,0) - IFNULL(memo.paid,0)) > 0.01,0,1), memo.remarks, IF(memo.memoType = 'SD',2,1)");
        sb.append(" FROM memo WHERE memo.memoType IN ('SD','SC') AND ABS(IFNULL(memo.amount,0)) > 0.01 ");
        appendFilter(sb, params, "memo.supplierCode", "memo.memoDate");
        // Sorting by column 1, then column 9 puts credits (Seq 1) before debits (Seq 2) on the
        // same day, so the running balance rises before it falls.
        sb.append(" ORDER BY 1,9 ");
        ResultSet rs = getResultSet(sb.toString(), params);
        // Without a result set the method stops, and the table and totals keep their previous
        // contents.
        if (rs == null) {
            return;
        }
        resultTable.loadResultSet(rs);
        // hide the Seq column, which is only used for ordering
        resultTable.getColumnModel().getColumn(8).setMinWidth(0);
        resultTable.getColumnModel().getColumn(8).setMaxWidth(0);
        // Column indexes follow the SELECT order: 0 is Date, 2 to 4 are Debit, Credit and Balance,
        // and 6 is Paid.
        resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
        for (int i = 2; i <= 4; i++) {
            resultTable.getColumnModel().getColumn(i).setCellRenderer(amountRenderer);
        }
        resultTable.getColumnModel().getColumn(6).setCellRenderer(new BooleanRenderer());
        resultTable.getColumnModel().getColumn(6).setMaxWidth(50);
        refreshTotal();
    }//GEN-LAST:event_loadButtonActionPerformed

    // sums debit and credit columns and fills the running balance column (credit minus debit)
    private void refreshTotal() {
        double debit = 0, credit = 0;
        // Walks the rows in display order, which right after a load is the query's order. The
        // totals carry forward, so each row's balance is credit minus debit up to and including
        // it: a credit of 1,000 followed by a debit of 400 gives balances of 1,000 and 600.
        for (int i = 0; i < resultTable.getRowCount(); i++) {
            // Debit and Credit are never null here, because every branch wraps them in IFNULL, a
            // SUM of IFNULL values, or a literal 0; a null would break the Number cast.
            debit += ((Number) resultTable.getValueAt(i, 2)).doubleValue();
            credit += ((Number) resultTable.getValueAt(i, 3)).doubleValue();
            resultTable.setValueAt(credit - debit, i, 4);
        }
        // The fields show the period totals, and the last row's running balance equals credit
        // minus debit of these totals.
        creditField.setValue(credit);
        debitField.setValue(debit);
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    private JFormattedTextField creditField;
    private JFormattedTextField debitField;
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private ResultSetTable resultTable;
    private JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
