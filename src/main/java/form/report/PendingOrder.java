/*
 * Lists each line of approved sales orders that still has an unserved quantity, for a date range
 * and optionally one customer, and prints the loaded rows in three layouts. The constructor builds
 * the form, defaults the range to the last month and loads once; Load assembles a parameterised
 * SQL query from the filter fields and fills resultTable through the inherited getResultSet. The
 * three print buttons share one handler, which picks the report by the button that fired and
 * passes the table model, so what is printed is what was last loaded, in query order rather than
 * the on-screen sort.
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
 * Pending sales orders: the unserved quantity of each line of the approved sales orders of the
 * period. The three prints take the loaded rows: as listed, per customer and per item.
 */
public class PendingOrder extends BaseReport {

    public PendingOrder() {
        // Creates every component; the date setters and the load below would hit null fields
        // without it.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        Calendar date = Calendar.getInstance();
        // To date is today and from date one month earlier, with Calendar clamping the day to the
        // end of a shorter month.
        toDateField.setDate(date.getTime());
        date.add(Calendar.MONTH, -1);
        fromDateField.setDate(date.getTime());
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        // The first load runs with a null event, which the load never reads.
        loadButtonActionPerformed(null);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Outside the designer, opens a form-owned EntityManager on the "PU" persistence unit,
        // handed to the base class in the constructor.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        printButton = new JButton();
        printPerCustomerButton = new JButton();
        printPerItemButton = new JButton();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        jLabel2 = new JLabel();
        toDateField = new JDateChooser();
        customerLabel = new JLabel();
        customerField = new BaseLookup();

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

        // Has no mnemonic; it shares printButtonActionPerformed, which tells the buttons apart by
        // event source.
        printPerCustomerButton.setText("Print per Customer");
        printPerCustomerButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        // Same shared handler; identified there by comparing the event source with this button.
        printPerItemButton.setText("Print per Item");
        printPerItemButton.addActionListener(new ActionListener() {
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
                        .addComponent(printButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printPerCustomerButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printPerItemButton)))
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
                    .addComponent(printButton)
                    .addComponent(printPerCustomerButton)
                    .addComponent(printPerItemButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Each optional filter adds a placeholder and its value together, keeping the parameter list
     * in placeholder order: customer, from date, to date.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        StringBuilder sb = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sb.append(" SELECT sos.orderDate 'Date'");
        sb.append(" ,sos.salesOrderNo 'S.O No.'");
        sb.append(" ,customer.customerName 'Customer'");
        sb.append(" ,item.itemCode 'Item Code'");
        sb.append(" ,item.itemDesc 'Item'");
        sb.append(" ,so.orderQuantity 'Ordered'");
        sb.append(" ,so.receivedQuantity 'Served'");
        // Unserved is ordered minus served; ordering 10 with 4 served gives 6.
        sb.append(" ,so.orderQuantity - so.receivedQuantity 'Unserved'");
        sb.append(" ,unitofmeasure.unitOfMeasureDesc 'Unit'");
        sb.append(" ,so.net 'Price'");
        // Amount values only the unserved part at the net price, with a missing net counted as
        // zero: 6 unserved at 25.00 gives 150.00, while the Price column itself can stay null.
        sb.append(" ,(so.orderQuantity - so.receivedQuantity) * IFNULL(so.net,0) 'Amount'");
        sb.append(" FROM salesorder so ");
        sb.append(" JOIN salesordersummary sos ON sos.salesOrderNo = so.salesOrderNo ");
        sb.append(" JOIN customer ON customer.customerCode = sos.customerCode ");
        sb.append(" JOIN item ON item.itemCode = so.itemCode ");
        // LEFT JOIN so a line whose unit code matches no unit still appears with an empty Unit;
        // the inner joins drop lines lacking a summary, customer or item.
        sb.append(" LEFT JOIN unitofmeasure ON unitofmeasure.unitOfMeasureCode = so.unit ");
        // Only approved orders (status A) with something left to serve; lines served in full or
        // beyond are excluded.
        sb.append(" WHERE sos.status = 'A' AND (so.orderQuantity - so.receivedQuantity) > 0 ");
        if (customerField.getEntity() != null) {
            sb.append(" AND sos.customerCode = ? ");
            params.add(((Customer) customerField.getEntity()).getCustomerCode());
        }
        if (fromDateField.getDate() != null) {
            // DATE() compares calendar days, so both bounds include the whole day.
            sb.append(" AND DATE(sos.orderDate) >= ? ");
            params.add(new java.sql.Date(fromDateField.getDate().getTime()));
        }
        if (toDateField.getDate() != null) {
            sb.append(" AND DATE(sos.orderDate) <= ? ");
            params.add(new java.sql.Date(toDateField.getDate().getTime()));
        }
        // Orders by date and order number, and keeps each order's lines in their seq order.
        sb.append(" ORDER BY sos.orderDate, sos.salesOrderNo, so.seq ");
        ResultSet rs = getResultSet(sb.toString(), params);
        // If no result set is returned, the table keeps its previous rows and renderers.
        if (rs == null) {
            return;
        }
        resultTable.loadResultSet(rs);
        resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
        // Columns 5 to 7 are Ordered, Served and Unserved, column 9 is Price and column 10 Amount;
        // the indices follow the SELECT order.
        for (int i = 5; i <= 7; i++) {
            resultTable.getColumnModel().getColumn(i).setCellRenderer(quantityRenderer);
        }
        resultTable.getColumnModel().getColumn(9).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(10).setCellRenderer(amountRenderer);
    }//GEN-LAST:event_loadButtonActionPerformed

    /**
     * The per-customer and per-item buttons are matched by source; anything else, including the
     * plain Print button, prints the flat listing. Each report gets the current user's name and
     * the table model.
     */
    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        try {
            if (evt.getSource() == printPerCustomerButton) {
                // The model holds the rows in query order; the table's row sorter affects only the
                // display.
                ReportLoader.showPendingPerCustomer(LoginInfo.getUser().toString(), resultTable.getModel());
            } else if (evt.getSource() == printPerItemButton) {
                ReportLoader.showPendingPerItem(LoginInfo.getUser().toString(), resultTable.getModel());
            } else {
                ReportLoader.showPendingReport(LoginInfo.getUser().toString(), resultTable.getModel());
            }
        } catch (Exception ex) {
            // Any failure while building or showing a report is shown in a message box with the
            // exception's text instead of propagating.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    private BaseLookup customerField;
    private JLabel customerLabel;
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    private JButton printPerCustomerButton;
    private JButton printPerItemButton;
    private ResultSetTable resultTable;
    private JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
