/*
 * Shows one supplier's received items in a table. Each load builds a SQL query from the supplier
 * code and the two date pickers, runs it through the inherited getResultSet and loads the rows
 * into a ResultSetTable. The constructor fixes the supplier, sets a default range of the year
 * ending today and runs the first load at once. After that, Load reruns the same method with the
 * current dates, and Copy goes to the inherited copyToClipboard. The supplier code is the only
 * value kept between loads; the dates are read fresh each time.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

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


/**
 * Purchased item history shown from SupplierMaster: the items received from the supplier on
 * approved receiving reports of the period, newest first, with quantity, price and amount.
 */
public class PurchasedItemHistory extends BaseReport {

    /**
     * Set once by the constructor and bound as the first query parameter on every load.
     */
    private String supplierCode;

    public PurchasedItemHistory(String supplierCode) {
        this.supplierCode = supplierCode;
        // initComponents must run first because every field used below is created there.
        initComponents();
        setBaseTitle("Purchased Item History");
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        // toDate becomes now, then the same Calendar moves back one year for fromDate, so both
        // pickers are filled before the closing load and the first query already uses that window.
        Calendar date = Calendar.getInstance();
        toDateField.setDate(date.getTime());
        date.add(Calendar.YEAR, -1);
        fromDateField.setDate(date.getTime());
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        // The event argument is never read, so null is passed to run the first load as soon as the
        // form is built.
        loadButtonActionPerformed(null);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Outside the GUI designer each form builds its own factory from the persistence unit
        // named PU and opens one entity manager, which the constructor hands to the base class; in
        // the designer it stays null.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        jLabel2 = new JLabel();
        toDateField = new JDateChooser();

        setClosable(false);
        setIconifiable(false);
        setMaximizable(false);
        setResizable(false);

        // Header clicks sort rows in the view only; the model that loadResultSet fills keeps the
        // query order.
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
                        .addComponent(copyButton)))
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
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        // SQL text and parameter list grow together: each appended '?' is followed at once by its
        // value, so list order matches placeholder order; adding a condition without its value, or
        // out of step, misbinds every later parameter.
        StringBuilder sb = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sb.append(" SELECT rs.actualReceivedDate 'Date'");
        sb.append(" ,rs.receivingNo 'System #'");
        sb.append(" ,rs.receiptNo 'Invoice #'");
        sb.append(" ,item.itemCode 'Item Code'");
        sb.append(" ,item.itemDesc 'Description'");
        sb.append(" ,item.itemSpecs 'Specs'");
        sb.append(" ,receiving.receivedQuantity 'Quantity'");
        sb.append(" ,unitofmeasure.unitOfMeasureDesc 'Unit'");
        sb.append(" ,receiving.price 'Price'");
        sb.append(" ,receiving.discount 'Discount'");
        sb.append(" ,receiving.amount 'Amount'");
        sb.append(" FROM receiving ");
        // The inner join to item drops lines whose itemCode has no item row, while the left join
        // to unitofmeasure keeps lines with no matching unit and leaves Unit empty.
        sb.append(" JOIN receivingsummary rs ON rs.receivingNo = receiving.receivingNo ");
        sb.append(" JOIN item ON item.itemCode = receiving.itemCode ");
        sb.append(" LEFT JOIN unitofmeasure ON unitofmeasure.unitOfMeasureCode = receiving.receivingUnit ");
        sb.append(" WHERE rs.status = 'A' AND rs.supplierCode = ? ");
        params.add(supplierCode);
        // Either date may be cleared; a null picker leaves that bound off, so clearing both lists
        // the supplier's whole history. DATE() drops the stored time, so a receipt at any hour of
        // the to-date still matches.
        if (fromDateField.getDate() != null) {
            sb.append(" AND DATE(rs.actualReceivedDate) >= ? ");
            params.add(new java.sql.Date(fromDateField.getDate().getTime()));
        }
        if (toDateField.getDate() != null) {
            sb.append(" AND DATE(rs.actualReceivedDate) <= ? ");
            params.add(new java.sql.Date(toDateField.getDate().getTime()));
        }
        // Newest date first; receipts on the same date by receivingNo descending, and lines within
        // one receipt in receivingID order.
        sb.append(" ORDER BY rs.actualReceivedDate DESC, rs.receivingNo DESC, receiving.receivingID ");
        ResultSet rs = getResultSet(sb.toString(), params);
        // When getResultSet returns null the method stops and the table keeps its previous rows.
        if (rs == null) {
            return;
        }
        resultTable.loadResultSet(rs);
        // Renderer indices follow the SELECT order (0 Date, 6 Quantity, 8 Price, 10 Amount), so
        // adding or moving a selected column shifts them.
        resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(10).setCellRenderer(amountRenderer);
    }//GEN-LAST:event_loadButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private ResultSetTable resultTable;
    private JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
