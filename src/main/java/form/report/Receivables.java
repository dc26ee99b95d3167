/*
 * Lists sales invoices, one row per withdrawal summary with typeCode 'SI' and status 'A', showing
 * customer, agent and the summed line amount, paid amount and balance, with the grand amount and
 * balance below the table. Each load builds SQL from the optional customer lookup and the two date
 * pickers, runs it through the inherited getResultSet, fills the ResultSetTable and then
 * recomputes the two totals from the table model. The constructor defaults the range to the month
 * ending today and loads at once. Print sends the loaded table model, so it prints whatever the
 * last load produced; Copy goes to the inherited copyToClipboard.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import control.ResultSetTable;

import entity.Customer;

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

import lookup.BaseLookup;

/**
 * Sales summary: the posted sales invoices of the period, optionally for one customer, with agent,
 * amount, paid amount and balance, and their totals. Print fills DailyReceivableReport from the
 * table.
 */
public class Receivables extends BaseReport {

    public Receivables() {
        // Components must exist before the base class gets the table and entity manager and before
        // the pickers are set.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        Calendar date = Calendar.getInstance();
        toDateField.setDate(date.getTime());
        // The same Calendar moves back one month for the start; Calendar.add clamps the day of
        // month, so a day past the end of the shorter earlier month lands on that month's last
        // day.
        date.add(Calendar.MONTH, -1);
        fromDateField.setDate(date.getTime());
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        // The event is never read, so null runs the first load with the default month already in
        // the pickers.
        loadButtonActionPerformed(null);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Outside the GUI designer each form opens its own factory for persistence unit PU and one
        // entity manager from it; in the designer it stays null.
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
        customerLabel = new JLabel();
        customerField = new BaseLookup();
        totalLabel = new JLabel();
        totalField = new JFormattedTextField();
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

        jLabel1.setText("Date From:");
        fromDateField.setDateFormatString(dateFormat);
        jLabel2.setText("To:");
        toDateField.setDateFormatString(dateFormat);
        customerLabel.setText("Customer:");
        // Loads cast the picked entity to Customer, so the lookup type set here must stay in step
        // with that cast.
        customerField.setLookupType(BaseLookup.LookupType.Customer);
        totalLabel.setText("Total:");
        totalField.setEditable(false);
        // Display only: two decimals with thousands grouping, so 1234567.891 shows as
        // 1,234,567.89.
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalField.setHorizontalAlignment(SwingConstants.RIGHT);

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
                        .addComponent(customerLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(customerField, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel1)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printButton))
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(totalLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(totalField, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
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
                    .addComponent(customerLabel)
                    .addComponent(customerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton)
                    .addComponent(printButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(totalLabel)
                    .addComponent(totalField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(balanceLabel)
                    .addComponent(balanceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        // Each appended '?' is followed at once by its value, keeping the parameter list in
        // placeholder order; the customer value, when present, is always first.
        StringBuilder sb = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sb.append(" SELECT ws.documentDate 'Date'");
        sb.append(" ,ws.withdrawalNo 'System #'");
        sb.append(" ,ws.documentNo 'Invoice #'");
        sb.append(" ,customer.customerName 'Customer'");
        sb.append(" ,salesman.salesManName 'Agent'");
        sb.append(" ,SUM(IFNULL(withdrawal.amount,0)) 'Amount'");
        sb.append(" ,SUM(IFNULL(withdrawal.paidAmount,0)) 'Paid'");
        sb.append(" ,SUM(IFNULL(withdrawal.amount,0) - IFNULL(withdrawal.paidAmount,0)) 'Balance'");
        sb.append(" FROM withdrawalsummary ws ");
        // The inner join to withdrawal keeps only invoices with at least one line, so every SUM
        // has input and is never null. The inner join to customer drops invoices without a
        // customer row, and the left join keeps invoices with no salesman, leaving Agent empty.
        sb.append(" JOIN withdrawal ON withdrawal.withdrawalNo = ws.withdrawalNo ");
        sb.append(" JOIN customer ON customer.customerCode = ws.customerCode ");
        sb.append(" LEFT JOIN salesman ON salesman.salesManCode = ws.salesManCode ");
        sb.append(" WHERE ws.typeCode = 'SI' AND ws.status = 'A' ");
        // With no customer chosen the filter is left off and every customer's invoices are listed.
        if (customerField.getEntity() != null) {
            sb.append(" AND ws.customerCode = ? ");
            params.add(((Customer) customerField.getEntity()).getCustomerCode());
        }
        // A cleared picker omits its bound; DATE() strips the stored time so any hour on the end
        // date still matches.
        if (fromDateField.getDate() != null) {
            sb.append(" AND DATE(ws.documentDate) >= ? ");
            params.add(new java.sql.Date(fromDateField.getDate().getTime()));
        }
        if (toDateField.getDate() != null) {
            sb.append(" AND DATE(ws.documentDate) <= ? ");
            params.add(new java.sql.Date(toDateField.getDate().getTime()));
        }
        // Grouping by withdrawalNo collapses the joined line rows into one row per invoice.
        sb.append(" GROUP BY ws.withdrawalNo ");
        sb.append(" ORDER BY ws.documentDate, ws.withdrawalNo ");
        ResultSet rs = getResultSet(sb.toString(), params);
        // When getResultSet returns null the method stops, leaving the old rows and the old totals
        // in place.
        if (rs == null) {
            return;
        }
        resultTable.loadResultSet(rs);
        resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
        // Totals read the model, not the sorted view, so header sorting cannot change them; with
        // no rows both stay 0.
        double total = 0, balance = 0;
        // Columns 5 to 7 are Amount, Paid and Balance in SELECT order; moving a selected column
        // means changing these indices and the ones read below.
        for (int i = 5; i <= 7; i++) {
            resultTable.getColumnModel().getColumn(i).setCellRenderer(amountRenderer);
        }
        for (int i = 0; i < resultTable.getModel().getRowCount(); i++) {
            // Values come back as whatever Number subtype the driver gives, so they are read
            // through Number. For example, rows with Amount 150 and 80 and Balance 60 and 0 give
            // Total 230 and Balance 60; Paid is rendered but not totalled.
            total += ((Number) resultTable.getModel().getValueAt(i, 5)).doubleValue();
            balance += ((Number) resultTable.getModel().getValueAt(i, 7)).doubleValue();
        }
        totalField.setValue(total);
        balanceField.setValue(balance);
    }//GEN-LAST:event_loadButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        try {
            // The report gets the table model already on screen plus the logged-in user's text, so
            // it reflects the last load and not the current picker values. Any exception is caught
            // and its message shown in a dialog instead of leaving the button handler.
            ReportLoader.showDailyReceivableReport(LoginInfo.getUser().toString(), resultTable.getModel());
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JFormattedTextField balanceField;
    private JLabel balanceLabel;
    private JButton copyButton;
    /**
     * Optional customer filter; getEntity is null when nothing is chosen, which drops the
     * condition.
     */
    private BaseLookup customerField;
    private JLabel customerLabel;
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private JDateChooser toDateField;
    /**
     * Holds the Amount sum of the last successful load; not editable.
     */
    private JFormattedTextField totalField;
    private JLabel totalLabel;
    // End of variables declaration//GEN-END:variables
}
