/*
 * Lists customer returns for a date window and an optional customer, and prints the return form of
 * the one the user picks. The constructor lays out the form, sets the window to the last month and
 * loads straight away. Load adds a filter clause and a bound parameter for each filled field, runs
 * the SQL through the inherited getResultSet and puts the rows in resultTable. Print takes the
 * return number from column 1 of the selected row, finds the Withdrawalreturn with the form's
 * EntityManager and passes it to ReportLoader.showReturnForm. The renderer indexes and the print
 * lookup both rely on the SELECT's column order.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import control.ResultSetTable;

import entity.Customer;
import entity.Withdrawalreturn;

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

/**
 * Returns report: the customer returns (not cancelled) of the period. Print shows the return form of
 * the selected return.
 */
public class Returns extends BaseReport {

    /**
     * Components are built first and then registered with the base class; both dates are set
     * before the closing load call, so the first result already uses the default window.
     */
    public Returns() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        Calendar date = Calendar.getInstance();
        toDateField.setDate(date.getTime());
        // Stepping back one month clamps the day to the earlier month's length, so day 31 becomes
        // day 30 when that month has 30 days.
        date.add(Calendar.MONTH, -1);
        fromDateField.setDate(date.getTime());
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        loadButtonActionPerformed(null);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Beans.isDesignTime() leaves the entity manager null inside the GUI builder; at run time
        // the form opens unit "PU" itself.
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

        // Sorting by column header is on, so a selected view row must be converted to a model row
        // before its values are read.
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
        // This must stay Customer, because the load handler casts getEntity() to Customer.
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

    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        StringBuilder sb = new StringBuilder();
        // params gets one value per "?" in the order the clauses are appended; with only the two
        // dates filled it is [fromDate, toDate], and a chosen customer puts its code first.
        List<Object> params = new ArrayList<>();
        sb.append(" SELECT wr.returnDate 'Date'");
        sb.append(" ,wr.returnNo 'Return #'");
        sb.append(" ,wr.documentNo 'Document #'");
        sb.append(" ,customer.customerName 'Customer'");
        // Amount and applied amount come straight from the return header, with NULL shown as 0, so
        // the query needs no GROUP BY and gives one row per return.
        sb.append(" ,IFNULL(wr.amount,0) 'Amount'");
        sb.append(" ,IFNULL(wr.paidAmount,0) 'Applied'");
        sb.append(" ,wr.remarks 'Remarks'");
        sb.append(" FROM withdrawalreturn wr ");
        sb.append(" JOIN customer ON customer.customerCode = wr.customerCode ");
        sb.append(" WHERE wr.status <> 'C' ");
        if (customerField.getEntity() != null) {
            sb.append(" AND wr.customerCode = ? ");
            params.add(((Customer) customerField.getEntity()).getCustomerCode());
        }
        if (fromDateField.getDate() != null) {
            // Comparing DATE(returnDate) keeps returns recorded at any time on the two boundary
            // days.
            sb.append(" AND DATE(wr.returnDate) >= ? ");
            params.add(new java.sql.Date(fromDateField.getDate().getTime()));
        }
        if (toDateField.getDate() != null) {
            sb.append(" AND DATE(wr.returnDate) <= ? ");
            params.add(new java.sql.Date(toDateField.getDate().getTime()));
        }
        sb.append(" ORDER BY wr.returnDate, wr.returnNo ");
        ResultSet rs = getResultSet(sb.toString(), params);
        // A null result leaves the previous rows in the table untouched.
        if (rs == null) {
            return;
        }
        resultTable.loadResultSet(rs);
        // Index 0 is Date, and 4 and 5 are Amount and Applied; any change to the SELECT list means
        // updating these positions.
        resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
    }//GEN-LAST:event_loadButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        // Print does nothing when no row is selected.
        if (resultTable.getSelectedRow() == -1) {
            return;
        }
        // Column 1 is returnNo, the key passed to find; convertRowIndexToModel maps the selected
        // view row through the sorter, so a re-sorted table still prints the chosen return.
        Withdrawalreturn withdrawalreturn = entityManager.find(Withdrawalreturn.class, resultTable.getModel().getValueAt(resultTable.convertRowIndexToModel(resultTable.getSelectedRow()), 1));
        ReportLoader.showReturnForm(withdrawalreturn.getReturnNo(), entityManager, withdrawalreturn);
    }//GEN-LAST:event_printButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    private BaseLookup customerField;
    private JLabel customerLabel;
    /**
     * This is created in initComponents, given to the base class in the constructor and used again
     * when printing.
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
