/*
 * A Swing report window that shows one customer's ledger of credits and debits between two dates,
 * with a running balance and totals. The constructor builds the widgets, hands the table and
 * entity manager to BaseReport, pre-fills the date range and customer, and runs the first load.
 * Loading builds one SQL query that joins five sources with UNION ALL, runs it through the
 * inherited getResultSet, fills the table, then sets up column renderers. Finally refreshTotal
 * fills the Balance column and the Debit and Credit totals. The two print buttons pass the
 * selected customer to ReportLoader.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import control.ResultSetTable;

import entity.Customer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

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
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import renderer.BooleanRenderer;

/**
 * Uses getResultSet, copyToClipboard, setFieldProperties, dateFormat, sqlDateFormat, dateRenderer
 * and amountRenderer, none of which are declared here, so they come from BaseReport or its
 * ancestors.
 */
public class CustomerLedger extends BaseReport {

    /**
     * initComponents must run first, because every widget and the entity manager used below is
     * created there. The customer argument may be null, in which case the query is not filtered by
     * customer. The handler ignores its event argument, so calling loadButtonActionPerformed(null)
     * at the end fills the table as soon as the window is built.
     */
    public CustomerLedger(Customer customerCode) {
        initComponents();
        setBaseTitle("Customer Ledger");
        setBaseTable(this.resultTable);
        setBaseEntityManager(this.entityManager);
        // Default range is one month back to today: opened on 15 March, the range runs from 15
        // February to 15 March. On 31 March, Calendar clamps the start to the last day of
        // February.
        Calendar date = Calendar.getInstance(), dateTo = Calendar.getInstance();
        date.setTime(new Date());
        date.add(Calendar.MONTH, -1);
        this.fromDateField.setDate(date.getTime());
        dateTo.setTime(new Date());
        dateTo.add(Calendar.DATE, 0);
        this.toDateField.setDate(dateTo.getTime());

        setFieldProperties(this.fromDateField);
        setFieldProperties(this.toDateField);

        this.supplierCodeField.setEntity(customerCode);
        this.statusField.setSelectedItem("All");
        printDetailsButton.setVisible(false);
        printDetailsButton1.setVisible(false);
        supplierCodeField.setVisible(false);
        supplierCodeLabel.setVisible(false);
        loadButtonActionPerformed(null);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // At design time Beans.isDesignTime() is true and no database connection is opened. At run
        // time a new EntityManager is built from the persistence unit "PU".
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        copyButton = new JButton();
        loadButton = new JButton();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        statusField = new JComboBox<>();
        jLabel4 = new JLabel();
        supplierCodeField = new BaseLookup();
        supplierCodeLabel = new JLabel();
        jLabel2 = new JLabel();
        printDetailsButton = new JButton();
        creditField = new JFormattedTextField();
        jLabel6 = new JLabel();
        debitField = new JFormattedTextField();
        jLabel7 = new JLabel();
        printDetailsButton1 = new JButton();

        setClosable(false);
        setIconifiable(false);
        setMaximizable(false);
        setResizable(false);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // With the row sorter on, clicking a header reorders the view, and refreshTotal works on
        // view row indices.
        resultTable.setAutoCreateRowSorter(true);
        // The model starts with no columns; columns exist only after loadResultSet, which is why
        // column widths and renderers are set in the load handler rather than here.
        resultTable.setModel(new DefaultTableModel(new Object[][]{}, new String[]{
        
        }));

        resultTable.setName("resultTable"); // NOI18N
        resultTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                resultTableMouseReleased(evt);
            }
        });
        jScrollPane1.setViewportView(resultTable);

        copyButton.setMnemonic('C');
        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        loadButton.setMnemonic('L');
        loadButton.setText("Load");
        loadButton.setName("loadButton"); // NOI18N
        loadButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Date From:");
        jLabel1.setName("jLabel1"); // NOI18N

        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        statusField.setModel(new DefaultComboBoxModel<>(new String[]{"With Balance", "All"}));
        statusField.setName("statusField"); // NOI18N

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        // Restricts the lookup to customer entities, whose getCustomerCode value becomes the SQL
        // filter.
        supplierCodeField.setLookupType(BaseLookup.LookupType.Customer);
        supplierCodeField.setName("supplierCodeField"); // NOI18N

        supplierCodeLabel.setText("Customer:");
        supplierCodeLabel.setName("supplierCodeLabel"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        printDetailsButton.setText("Print 1");
        printDetailsButton.setName("printDetailsButton"); // NOI18N
        printDetailsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                printDetailsButtonActionPerformed(evt);
            }
        });

        // Totals show grouped with two decimals, for example 1234.5 displays as 1,234.50.
        creditField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        creditField.setHorizontalAlignment(SwingConstants.RIGHT);
        creditField.setName("creditField"); // NOI18N

        jLabel6.setText("Credit:");
        jLabel6.setName("jLabel6"); // NOI18N

        debitField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        debitField.setHorizontalAlignment(SwingConstants.RIGHT);
        debitField.setName("debitField"); // NOI18N

        jLabel7.setText("Debit:");
        jLabel7.setName("jLabel7"); // NOI18N

        printDetailsButton1.setText("Print 2");
        printDetailsButton1.setName("printDetailsButton1"); // NOI18N
        printDetailsButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                printDetailsButton1ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printDetailsButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printDetailsButton1)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addGroup(layout.createSequentialGroup()
                                .addPreferredGap(ComponentPlacement.RELATED, 1129, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(jLabel2, Alignment.TRAILING)
                                    .addComponent(jLabel1, Alignment.TRAILING)))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(supplierCodeLabel)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(supplierCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(137, 137, 137)
                                .addComponent(jLabel4)))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addComponent(toDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane1)
                        .addContainerGap()))
            )
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel7)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(debitField, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel6)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(creditField, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addGap(503, 503, 503))
        );
        // Gives the status box and both date pickers the same width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{fromDateField, statusField, toDateField});

        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel4))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(supplierCodeLabel)
                    .addComponent(supplierCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton)
                    .addComponent(printDetailsButton)
                    .addComponent(printDetailsButton1))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 477, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(creditField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(debitField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addContainerGap())
        );
        // Each label is linked to the height of the field beside it, so the pairs line up row by
        // row.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{supplierCodeField, supplierCodeLabel});
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{fromDateField, jLabel1});

        layout.linkSize(SwingConstants.VERTICAL, new Component[]{jLabel2, toDateField});

        layout.linkSize(SwingConstants.VERTICAL, new Component[]{jLabel4, statusField});

        // Sizes the window to the layout's preferred sizes, including the 477-pixel preferred
        // table height.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Copies the current table contents through the inherited copyToClipboard.
     */
    private void copyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    // escapes a value for use inside a single-quoted MySQL string literal
    private static String sqlEscape(String value) {
        // Backslashes are doubled and single quotes doubled, for example a\b'c becomes a\\b''c; a
        // null input gives null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Builds the ledger query as text. The result always has ten columns, in this order: Date 0,
     * System # 1, Debit 2, Credit 3, Balance 4, Particulars 5, Paid 6, Explanation 7, Notes 8, Seq
     * 9. The renderers and refreshTotal index into these positions.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        Customer customer = (Customer) supplierCodeField.getEntity();
        StringBuilder sb = new StringBuilder();
        // SQL UNION takes its column names from this first SELECT, so only this branch needs the
        // quoted aliases. Every later branch must keep the same column count and order.
        sb.append(" SELECT DATE(paymentDate) 'Date'");
        sb.append(" ,ps.paymentNo 'System #'");
        // Receipts from paymentsummary (type 'R') are credits, so Debit is the constant 0 and the
        // summed paidAmount goes into Credit.
        sb.append(" ,0 'Debit'");
        sb.append(" ,SUM(IFNULL(paidAmount,0)) 'Credit'");
        // Balance is left null here and filled in per row by refreshTotal after loading.
        sb.append(" ,null 'Balance'");
        sb.append(" ,documentNo 'Particulars'");
        sb.append(" ,1 'Paid' ");
        sb.append(" ,null 'Explanation' ");
        sb.append(" ,ps.remarks 'Notes'");
        sb.append(" ,1 'Seq'");
        sb.append(" from paymentsummary ps");
        sb.append(" JOIN payment ON payment.paymentNo = ps.paymentNo ");
        // Summary rows with status 'C' are left out, and so are payment lines whose paidAmount is
        // 0.01 or less.
        sb.append(" WHERE ps.status <> 'C' AND paidAmount > 0.01 AND ps.type = 'R' ");

        // Each UNION branch needs its own copy of the customer and date filters, since a WHERE
        // clause applies only to its own SELECT.
        if (customer != null) {
            sb.append(" AND ps.customerCode ='").append(sqlEscape(customer.getCustomerCode())).append("' ");
        }
        if (fromDateField.getDate() != null) {
            // DATE() on both sides compares whole days, so both bounds are inclusive: a payment at
            // 23:59 on the To date is still listed.
            sb.append(" AND DATE(paymentDate) >= DATE('").append(sqlDateFormat.format(fromDateField.getDate())).append("') ");
        }
        if (toDateField.getDate() != null) {
            sb.append(" AND DATE(paymentDate) <= DATE('").append(sqlDateFormat.format(toDateField.getDate())).append("') ");
        }
        // Collapses the several payment lines of one paymentNo into a single row whose Credit is
        // their sum.
        sb.append(" GROUP BY ps.paymentNo ");
        sb.append(" UNION ALL");
        // Second branch: withdrawal returns are credits; Particulars is null because returns have
        // no document number here.
        sb.append(" select DATE(returnDate)");
        sb.append(" ,returnNo");
        sb.append(" ,0");
        sb.append(" ,IFNULL(amount,0)");
        sb.append(" ,null");
        sb.append(" ,null ");
        // Paid is 0 while amount and paidAmount differ by more than 0.01; amount 100 with
        // paidAmount 99.995 gives a difference of 0.005, so Paid is 1.
        sb.append(" ,IF(ABS((amount-paidAmount)) > 0.01,0,1) 'Paid' ");
        sb.append(" ,null ");
        sb.append(" ,withdrawalreturn.remarks");
        sb.append(" ,1 ");
        sb.append(" from withdrawalreturn");
        // WHERE 1=1 lets every optional filter below start with AND. ABS keeps negative amounts
        // and drops only values within 0.01 of zero.
        sb.append(" WHERE 1=1 AND withdrawalreturn.status <> 'C' AND ABS(IFNULL(amount,0)) > 0.01 ");

        if (customer != null) {
            sb.append(" AND withdrawalreturn.customerCode ='").append(sqlEscape(customer.getCustomerCode())).append("' ");
        }
        if (fromDateField.getDate() != null) {
            sb.append(" AND DATE(returnDate) >= DATE('").append(sqlDateFormat.format(fromDateField.getDate())).append("') ");
        }
        if (toDateField.getDate() != null) {
            sb.append(" AND DATE(returnDate) <= DATE('").append(sqlDateFormat.format(toDateField.getDate())).append("') ");
        }
        sb.append(" UNION ALL");
        sb.append(" SELECT ");
        // Third branch: memos of type 'CC' go into the Credit column with Seq 1.
        sb.append(" DATE(memoDate)");
        sb.append(" ,memoNo");
        sb.append(" ,0");
        sb.append(" ,IFNULL(amount,0)");
        sb.append(" ,null");
        sb.append(" ,null");
        // IFNULL turns a missing amount or paid value into 0 before the difference is taken.
        sb.append(" ,IF(ABS(IFNULL(memo.amount,0)-IFNULL(memo.paid,0)) > 0.01,0,1) ");
        sb.append(" ,null");
        sb.append(" ,memo.remarks");
        sb.append(" ,1");
        sb.append(" FROM memo ");
        sb.append(" WHERE 1=1 AND memo.memoType = 'CC' AND ABS(IFNULL(amount,0)) > 0.01 ");
        if (customer != null) {
            sb.append(" AND memo.customerCode ='").append(sqlEscape(customer.getCustomerCode())).append("' ");
        }
        if (fromDateField.getDate() != null) {
            sb.append(" AND DATE(memoDate) >= DATE('").append(sqlDateFormat.format(fromDateField.getDate())).append("') ");
        }
        if (toDateField.getDate() != null) {
            sb.append(" AND DATE(memoDate) <= DATE('").append(sqlDateFormat.format(toDateField.getDate())).append("') ");
        }
        sb.append(" UNION ALL");
        sb.append(" SELECT ");
        // Fourth branch: memos of type 'CD' put their amount in the Debit column and 0 in Credit,
        // with Seq 2.
        sb.append(" DATE(memoDate)");
        sb.append(" ,memoNo");
        sb.append(" ,IFNULL(amount,0)");
        sb.append(" ,0");
        sb.append(" ,null");
        sb.append(" ,null");
        sb.append(" ,IF(ABS((IFNULL(memo.amount,0)-IFNULL(memo.paid,0))) > 0.01,0,1) 'Paid' ");
        sb.append(" ,null");
        sb.append(" ,memo.remarks");
        sb.append(" ,2");
        sb.append(" FROM memo ");
        sb.append(" WHERE 1=1 AND memo.memoType = 'CD' AND ABS(IFNULL(amount,0)) > 0.01 ");
        if (customer != null) {
            sb.append(" AND memo.customerCode ='").append(sqlEscape(customer.getCustomerCode())).append("' ");
        }
        if (fromDateField.getDate() != null) {
            sb.append(" AND DATE(memoDate) >= DATE('").append(sqlDateFormat.format(fromDateField.getDate())).append("') ");
        }
        if (toDateField.getDate() != null) {
            sb.append(" AND DATE(memoDate) <= DATE('").append(sqlDateFormat.format(toDateField.getDate())).append("') ");
        }
        sb.append(" UNION ALL");
        sb.append(" SELECT ");
        // Fifth branch: SI withdrawals are summed per withdrawalNo into the Debit column.
        sb.append(" DATE(documentDate)");
        sb.append(" ,ws.withdrawalNo");
        sb.append(" ,SUM(IFNULL(amount,0))");
        sb.append(" ,0");
        sb.append(" ,null");
        sb.append(" ,null");
        // Paid is judged on the total outstanding over all lines. Lines of 60 paid 60 and 40 paid
        // 30 leave 10 outstanding, so Paid is 0.
        sb.append(" ,IF(SUM(IFNULL(withdrawal.amount,0)-IFNULL(withdrawal.paidAmount,0)) > 0.01,0,1) 'Paid' ");
        sb.append(" ,null");
        sb.append(" ,ws.remarks");
        sb.append(" ,2");
        sb.append(" FROM withdrawal ");
        sb.append(" JOIN withdrawalsummary ws ON ws.withdrawalNo = withdrawal.withdrawalNo ");
        // Only withdrawals of type SI, not cancelled, with a positive amount are listed, as debits.
        sb.append(" WHERE 1=1 AND ws.typeCode = 'SI' AND ws.status <> 'C' AND IFNULL(amount,0) > 0");
        if (customer != null) {
            sb.append(" AND ws.customerCode ='").append(sqlEscape(customer.getCustomerCode())).append("' ");
        }
        if (fromDateField.getDate() != null) {
            sb.append(" AND DATE(documentDate) >= DATE('").append(sqlDateFormat.format(fromDateField.getDate())).append("') ");
        }
        if (toDateField.getDate() != null) {
            sb.append(" AND DATE(documentDate) <= DATE('").append(sqlDateFormat.format(toDateField.getDate())).append("') ");
        }
        // Sorts by date and then by the tenth column (Seq). Payments, returns and CC memos carry
        // Seq 1, while CD memos and SI withdrawals carry Seq 2, so on the same date credit rows
        // come before debit rows. The running balance in refreshTotal follows this row order.
        sb.append(" GROUP BY ws.withdrawalNo ");
        // This ORDER BY is not parenthesised with the last SELECT, so it orders the whole union
        // result. The sort keys are positional, so adding a column before Seq would change what 10
        // refers to.
        sb.append(" ORDER BY 1,10 ");
        // The query runs through the inherited getResultSet and the rows replace the table's
        // previous contents.
        resultTable.loadResultSet(getResultSet(sb.toString()));
        // hide the Seq column, which is only used for ordering
        resultTable.getColumnModel().getColumn(9).setWidth(0);
        // Minimum and maximum are both pinned to 0 as well, so the layout cannot widen the column
        // again after setWidth.
        resultTable.getColumnModel().getColumn(9).setMinWidth(0);
        resultTable.getColumnModel().getColumn(9).setMaxWidth(0);

        // These indices follow the SELECT column order: Date 0, Debit 2, Credit 3, Balance 4 and
        // Paid 6. Reordering the query means updating them and refreshTotal.
        resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);        
        resultTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(6).setCellRenderer(new BooleanRenderer());
        resultTable.getColumnModel().getColumn(6).setMaxWidth(50);
        // Must run after loadResultSet, because it reads the newly loaded rows and writes into
        // their Balance cells.
        refreshTotal();
    }//GEN-LAST:event_loadButtonActionPerformed

    private void resultTableMouseReleased(MouseEvent evt) {//GEN-FIRST:event_resultTableMouseReleased
    }//GEN-LAST:event_resultTableMouseReleased

    // sums debit and credit columns and fills the running balance column (credit minus debit)
    private void refreshTotal() {
        // Rows of credit 100 then debit 30 give Balance 100 then 70, a Credit total of 100 and a
        // Debit total of 30. With no rows, both totals are 0.
        double amount = 0, paid = 0, runningBalance = 0;
        if (resultTable.getRowCount() > 0) {
            for (int i = 0; i < resultTable.getRowCount(); i++) {
                // amount collects the Debit column (2) and paid collects the Credit column (3);
                // each cell is cast to Double, so those columns must hold Double values.
                amount += (Double) resultTable.getValueAt(i, 2);
                paid += (Double) resultTable.getValueAt(i, 3);
                runningBalance += (Double) resultTable.getValueAt(i, 3);
                runningBalance -= (Double) resultTable.getValueAt(i, 2);
                // Writes the balance into column 4 of view row i, so the balances follow the order
                // the table shows when this runs.
                resultTable.setValueAt(runningBalance, i, 4);
            }
        }
        // The Credit total goes to creditField and the Debit total to debitField.
        creditField.setValue(paid);
        debitField.setValue(amount);
    }

    /**
     * Sends the customer's name and the table model as currently loaded, including the computed
     * balances, to ReportLoader. Any exception is shown as a message dialog. The constructor hides
     * this button.
     */
    private void printDetailsButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printDetailsButtonActionPerformed
        String customer = ((Customer) supplierCodeField.getEntity()).getCustomerName();
        try {
            ReportLoader.showCustomerTransactions(customer, resultTable.getModel());
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printDetailsButtonActionPerformed

    /**
     * Unlike the first print button, this one passes the entity manager rather than the table
     * model, so the report reads its own data for the customer. The constructor hides this button
     * too.
     */
    private void printDetailsButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printDetailsButton1ActionPerformed
        Customer customer = (Customer) supplierCodeField.getEntity();
        HashMap map = new HashMap();
        map.put("customer", customer.getCustomerName());
        ReportLoader.showCustomerTransactionsNew(customer.getCustomerName(), entityManager);
    }//GEN-LAST:event_printDetailsButton1ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    /**
     * Shows the sum of the Credit column set by refreshTotal.
     */
    private JFormattedTextField creditField;
    /**
     * Shows the sum of the Debit column set by refreshTotal.
     */
    private JFormattedTextField debitField;
    /**
     * Created in initComponents, shared with BaseReport through setBaseEntityManager, and passed
     * to ReportLoader by the second print button.
     */
    private EntityManager entityManager;
    /**
     * A null date here drops the lower date bound from all five branches of the query.
     */
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printDetailsButton;
    private JButton printDetailsButton1;
    /**
     * Holds the loaded ledger rows; its Balance column is overwritten by refreshTotal after every
     * load.
     */
    private ResultSetTable resultTable;
    private JComboBox statusField;
    private BaseLookup supplierCodeField;
    private JLabel supplierCodeLabel;
    /**
     * A null date here drops the upper date bound from all five branches of the query.
     */
    private JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
