/*
 * A window that lists unapproved sales order summaries whose customer needs approval or is over
 * the credit limit, and lets the user approve a chosen subset. The constructor builds the widgets,
 * hands the table, list, filter controls and entity manager to BaseMaster, then calls
 * performFilter to load rows. The user ticks the Include column, or uses Check All and Uncheck
 * All. Approve then stamps the ticked rows with status 'A', the current user and the current time
 * in one JPA transaction, and reloads the list. One observable list is shared by the table
 * binding, both check buttons and the approve loop.
 */
package form.transaction;

import common.LoginInfo;

import control.ExcelAdapter;

import entity.Salesordersummary;

import form.master.BaseMaster;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

public class SoApproval extends BaseMaster {
    private String replace;
    private JButton approveButton;
    private JButton checkAllButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    /**
     * Backs the table through the binding. performFilter clears and refills this same object
     * rather than assigning a new list, so the binding and the reference given to setBaseList keep
     * seeing the current rows.
     */
    private List<entity.Salesordersummary> salesordersummaryList;
    private Query salesordersummaryQuery;
    private JTable summaryTable;
    private JButton uncheckAllButton;
    private BindingGroup bindingGroup;

    public SoApproval() {
        // initComponents must run first, because every setter below passes a field it creates.
        // performFilter(null) must come after it, since it needs entityManager and the bound list.
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseFilterField(filterField);
        setBaseTable(summaryTable);
        setBaseList(salesordersummaryList);
        setBaseClass(entity.Salesordersummary.class);
        setBaseEntityManager(entityManager);
        new ExcelAdapter(summaryTable);
        performFilter(null);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // At design time the entity manager, query and list are left null or empty, so the GUI
        // builder can show the form without a persistence unit.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // WHERE 1=0 matches no row, so the list starts empty and the real rows come only from
        // performFilter.
        salesordersummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Salesordersummary p WHERE 1=0");
        salesordersummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(salesordersummaryQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        approveButton = new JButton();
        filterField = new JTextField();
        filterButton = new JButton();
        uncheckAllButton = new JButton();
        checkAllButton = new JButton();

        setIconifiable(true);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Columns are addressed by position later, in the order they are added here: Customer 0,
        // Affliate 1, Remarks 2, System # 3, Amount 4, Credit Limit 5, Unpaid 6, Include 7.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, salesordersummaryList, summaryTable, "itemTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${soldTo}"));
        columnBinding.setColumnName("Affliate");
        columnBinding.setColumnClass(entity.Customer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${salesOrderNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${totalAmount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode.creditLimit}"));
        columnBinding.setColumnName("Credit Limit");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode.balance}"));
        columnBinding.setColumnName("Unpaid");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // Include is the only column not marked non-editable, so ticking it is how the user picks
        // rows; approveButtonActionPerformed reads isInclude on each row.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${include}"));
        columnBinding.setColumnName("Include");
        columnBinding.setColumnClass(Boolean.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        summaryTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                summaryTableMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(summaryTable);
        // The indices assume all eight column bindings above. Adding or reordering a binding
        // shifts them, so the amount renderer would land on the wrong columns. For example,
        // inserting a column before Amount would put the renderer on Remarks-side neighbours
        // instead.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            summaryTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
            summaryTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            summaryTable.getColumnModel().getColumn(7).setPreferredWidth(10);
        }

        approveButton.setMnemonic('A');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        filterField.setName("filterField"); // NOI18N

        filterButton.setMnemonic('f');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        uncheckAllButton.setMnemonic('u');
        uncheckAllButton.setText("Uncheck All");
        uncheckAllButton.setName("uncheckAllButton"); // NOI18N
        uncheckAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                uncheckAllButtonActionPerformed(evt);
            }
        });

        checkAllButton.setMnemonic('c');
        checkAllButton.setText("Check All");
        checkAllButton.setName("checkAllButton"); // NOI18N
        checkAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkAllButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 973, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(checkAllButton, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(uncheckAllButton, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(approveButton, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addComponent(filterField, GroupLayout.DEFAULT_SIZE, 784, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(filterButton, GroupLayout.PREFERRED_SIZE, 183, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(filterButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(approveButton)
                .addComponent(uncheckAllButton)
                .addComponent(checkAllButton))
                .addContainerGap())
        );

        bindingGroup.bind();

        pack();
    }//GEN-END:initComponents

    private void approveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_approveButtonActionPerformed
        // One transaction covers every row, so the approvals are committed together.
        entityManager.getTransaction().begin();
        for (entity.Salesordersummary obj : salesordersummaryList) {
            // Every listed row is merged, ticked or not, and the result replaces only the loop
            // variable. Status, approver and date are set on the managed instance that merge
            // returns, so they are tracked and written at commit. isInclude is also read from that
            // returned instance, not from the row object.
            obj = entityManager.merge(obj);
            if (obj.isInclude()) {
                obj.setStatus('A');
                obj.setApprovedBy(LoginInfo.getUser());
                obj.setApprovedDate(new Date());
            }

        }
        // After commit, the approved summaries no longer have status 'N'. The reload therefore
        // drops them and leaves only the rows that were not ticked. If commit throws, the reload
        // is not reached.
        entityManager.getTransaction().commit();
        performFilter(evt);
    }//GEN-LAST:event_approveButtonActionPerformed

    private void summaryTableMouseClicked(MouseEvent evt) {//GEN-FIRST:event_summaryTableMouseClicked
    }//GEN-LAST:event_summaryTableMouseClicked

    private void uncheckAllButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_uncheckAllButtonActionPerformed
        // Changes only the in-memory include flag on each listed row. Nothing is written to the
        // database until Approve merges and commits.
        for (entity.Salesordersummary obj : salesordersummaryList) {
            obj.setInclude(false);
        }
    }//GEN-LAST:event_uncheckAllButtonActionPerformed

    private void checkAllButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checkAllButtonActionPerformed
        for (entity.Salesordersummary obj : salesordersummaryList) {
            obj.setInclude(true);
        }
    }//GEN-LAST:event_checkAllButtonActionPerformed

    /**
     * Both hooks answer true in every state of this form.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    @Override
    protected boolean canSave() {
        return true;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        super.performEdit(evt);
        // Clears replace after the base edit handling. No other method shown here reads this
        // field.
        replace = null;
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // Clearing in place, instead of assigning a new list, keeps the binding and the base class
        // pointed at the rows being shown. The evt argument is not used, so the constructor can
        // pass null.
        salesordersummaryList.clear();


        StringBuilder query = new StringBuilder();

        // DISTINCT is needed because the join yields one result per Salesorder. If three orders
        // point at the same summary, that summary would otherwise appear three times. The inner
        // join also leaves out any summary with no Salesorder referencing it.
        query.append(" SELECT DISTINCT summary ");
        query.append("   FROM Salesorder salesorder ");
        query.append("   JOIN salesorder.salesOrderNo summary ");
        // WHERE 1=1 lets every condition be appended as an AND clause, including the first.
        query.append("    WHERE 1=1 ");
        query.append("AND summary.status = 'N'  ");
        query.append(" ORDER BY  summary.salesOrderNo ");

        // A fresh query is built on each call and replaces the one created in initComponents.
        salesordersummaryQuery = entityManager.createQuery(query.toString());

        // only customers that need approval or are over their credit limit
        for (entity.Salesordersummary sos : (List<entity.Salesordersummary>) salesordersummaryQuery.getResultList()) {
            // The check happens in Java after the query, not in JPQL. A summary is kept when
            // either customer flag is true. A customer with approval false but over its credit
            // limit stays in the list; one with both false is dropped even though its status is
            // 'N'. Because of the short-circuit, isOverCreditLimit is not called when isApproval
            // is already true.
            if (sos.getCustomerCode().isApproval() || sos.getCustomerCode().isOverCreditLimit()) {
                salesordersummaryList.add((Salesordersummary) sos);
            }
        }
    }
}
