/*
 * Lists supplier documents for a date range and an optional supplier, with the total of their
 * balances. The query wraps a three-branch UNION ALL of approved payables, approved purchase
 * returns and memos in a derived table, so the status filter and the sort can use the column
 * aliases. appendFilter adds each branch's supplier and date conditions, with their parameters in
 * placeholder order. Returns and SD memos carry negated amounts, so the balance total nets what is
 * owed against what is owed back. The constructor presets the last month and loads at once.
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
 * Supplier statement: the approved payables, approved purchase returns and supplier memos of the
 * period with their amount, paid amount and balance, and the total balance.
 */
public class SupplierStatement extends BaseReport {

    /**
     * Sets the range to the last month and loads it. The status combo starts on its first item,
     * With Balance, so the first load shows only open documents.
     */
    public SupplierStatement() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        Calendar date = Calendar.getInstance();
        toDateField.setDate(date.getTime());
        date.add(Calendar.MONTH, -1);
        fromDateField.setDate(date.getTime());
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        loadButtonActionPerformed(null);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Null at design time; otherwise created from the PU persistence unit and handed to the
        // base report in the constructor.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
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
        supplierLabel.setText("Supplier:");
        // The lookup offers suppliers; when none is picked, the report covers every supplier.
        supplierField.setLookupType(BaseLookup.LookupType.Supplier);
        jLabel3.setText("Status:");
        // With Balance limits the rows to a nonzero balance, and All keeps every row. The load
        // compares the selected text, so renaming an item changes what the filter does.
        statusField.setModel(new DefaultComboBoxModel<>(new String[]{"With Balance", "All"}));
        jLabel4.setText("Balance:");
        balanceField.setEditable(false);
        // The total shows with thousands separators and two decimals, so -1234.5 appears as
        // -1,234.50.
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
                        .addComponent(copyButton))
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
                    .addComponent(copyButton))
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

    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        StringBuilder sb = new StringBuilder();
        List<Object> params = new ArrayList<>();
        // The UNION is wrapped as the derived table temp, so the outer WHERE and ORDER BY can
        // refer to the Balance, Supplier, Date and System # aliases of the first branch.
        sb.append(" SELECT * FROM (");
        // Payables count positive: the corrected amount, the paid amount and their difference,
        // with nulls read as zero. Only approved payables (status 'A') appear.
        sb.append(" SELECT ps.transactionDate 'Date', ps.payableNo 'System #', ps.invoiceNo 'Reference', 'Payable' AS 'Type'");
        sb.append(" ,supplier.supplierName 'Supplier', IFNULL(ps.correctedAmount,0) 'Amount', IFNULL(ps.paidAmount,0) 'Paid'");
        sb.append(" ,IFNULL(ps.correctedAmount,0) - IFNULL(ps.paidAmount,0) 'Balance'");
        // The inner join drops any row whose supplier code has no supplier record; the same holds
        // in the other branches.
        sb.append(" FROM payablesummary ps JOIN supplier ON supplier.supplierCode = ps.supplierCode WHERE ps.status = 'A' ");
        appendFilter(sb, params, "ps.supplierCode", "ps.transactionDate");
        sb.append(" UNION ALL");
        // A return of 300 with 100 paid shows Amount -300, Paid -100 and Balance -200.
        sb.append(" SELECT rr.returnDate, rr.returnNo, rr.documentNo, 'Return', supplier.supplierName");
        // returns and debit memos lower what is owed, as in SupplierLedger
        sb.append(" ,-IFNULL(rr.amount,0), -IFNULL(rr.paidAmount,0), IFNULL(rr.paidAmount,0) - IFNULL(rr.amount,0)");
        sb.append(" FROM receivingreturn rr JOIN supplier ON supplier.supplierCode = rr.supplierCode WHERE rr.status = 'A' ");
        appendFilter(sb, params, "rr.supplierCode", "rr.returnDate");
        sb.append(" UNION ALL");
        // The memo remarks fill the Reference column, and the memo type fills Type.
        sb.append(" SELECT memo.memoDate, memo.memoNo, memo.remarks, memo.memoType, supplier.supplierName");
        // SD memos are negated and every other memo type counts positive: an SD memo of 200 with
        // 50 paid shows -200, -50 and -150.
        sb.append(" ,IF(memo.memoType = 'SD',-1,1) * IFNULL(memo.amount,0), IF(memo.memoType = 'SD',-1,1) * IFNULL(memo.paid,0)");
        sb.append(" ,IF(memo.memoType = 'SD',-1,1) * (IFNULL(memo.amount,0) - IFNULL(memo.paid,0))");
        // WHERE 1=1 gives appendFilter's leading AND a clause to attach to, since this branch has
        // no other condition; every memo of the supplier and range is included.
        sb.append(" FROM memo JOIN supplier ON supplier.supplierCode = memo.supplierCode WHERE 1=1 ");
        appendFilter(sb, params, "memo.supplierCode", "memo.memoDate");
        sb.append(" ) temp ");
        if ("With Balance".equals(statusField.getSelectedItem())) {
            // Keeps rows whose balance is at least 0.01 in either direction, so -0.50 stays and
            // 0.004 drops.
            sb.append(" WHERE ABS(`Balance`) >= 0.01 ");
        }
        // Backticks quote the aliases, as System # contains a space and a #.
        sb.append(" ORDER BY `Supplier`, `Date`, `System #` ");
        ResultSet rs = getResultSet(sb.toString(), params);
        // Without a result set, the table and the balance field keep their previous contents.
        if (rs == null) {
            return;
        }
        resultTable.loadResultSet(rs);
        // Column 0 is Date, and columns 5 to 7 are Amount, Paid and Balance, following the SELECT
        // order.
        resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
        double balance = 0;
        for (int i = 5; i <= 7; i++) {
            resultTable.getColumnModel().getColumn(i).setCellRenderer(amountRenderer);
        }
        // The sum reads the model rather than the view, so sorting the table does not change it.
        // Positive payables net against negative returns and SD memos: a payable balance of 1,000
        // and a return of -200 total 800.
        for (int i = 0; i < resultTable.getModel().getRowCount(); i++) {
            balance += ((Number) resultTable.getModel().getValueAt(i, 7)).doubleValue();
        }
        balanceField.setValue(balance);
    }//GEN-LAST:event_loadButtonActionPerformed

    private void appendFilter(StringBuilder sb, List<Object> params, String supplierColumn, String dateColumn) {
        // The supplier condition is optional here. When it is skipped no parameter is added, so
        // params stays aligned with the ? marks.
        if (supplierField.getEntity() != null) {
            sb.append(" AND ").append(supplierColumn).append(" = ? ");
            params.add(((Supplier) supplierField.getEntity()).getSupplierCode());
        }
        // DATE() drops the time, so the bounds include the whole end day; an empty chooser removes
        // that bound.
        if (fromDateField.getDate() != null) {
            sb.append(" AND DATE(").append(dateColumn).append(") >= ? ");
            params.add(new java.sql.Date(fromDateField.getDate().getTime()));
        }
        if (toDateField.getDate() != null) {
            sb.append(" AND DATE(").append(dateColumn).append(") <= ? ");
            params.add(new java.sql.Date(toDateField.getDate().getTime()));
        }
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JFormattedTextField balanceField;
    private JButton copyButton;
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private ResultSetTable resultTable;
    private JComboBox<String> statusField;
    private BaseLookup supplierField;
    private JLabel supplierLabel;
    private JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
