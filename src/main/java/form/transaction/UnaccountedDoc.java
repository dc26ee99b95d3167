/*
 * Lists posted Withdrawalsummary documents that are not yet accounted in a checkbox table, and
 * marks the ticked ones accounted. The constructor builds the widgets, hands the table, list,
 * entity manager and binding group to BaseTransaction, then loads the rows. performFilter builds a
 * JPQL query from the search text and date range and refills the bound list in place. The table's
 * READ_WRITE binding writes each checkbox into the row's include flag, which check sets and
 * accountedButtonActionPerformed reads. After marking, the list is reloaded, and the marked rows
 * drop out because the query only takes rows whose accounted flag is false.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import entity.Withdrawalsummary;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Lists posted documents (Withdrawalsummary) not yet marked accounted. Ticked rows are marked
 * accounted in one step and drop off the list.
 */
public class UnaccountedDoc extends BaseTransaction {

    private JButton accountedButton;
    private JButton checkAllButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JTextField searchFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    private JButton uncheckAllButton;
    /**
     * Observable list the table is bound to; performFilter clears and refills this same instance
     * and never replaces it, because the binding holds the reference.
     */
    private List<Withdrawalsummary> withdrawalsummaryList;
    private BindingGroup bindingGroup;

    public UnaccountedDoc() {
        // The widgets must exist before the base class is given them below.
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(withdrawalsummaryList);
        setBaseClass(Withdrawalsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // First load runs with empty filters, so every document with status 'A' and accounted
        // false shows, with none ticked.
        performFilter(null);
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();

        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // A query that can match no rows gives an empty list of the right entity, wrapped as
        // observable so the table sees later clear and add calls; at design time there is no
        // entity manager, so a plain empty list is used instead.
        withdrawalsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(entityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE 0 = 1").getResultList());
        summaryTable = new JTable();
        fromDateFilter = new JDateChooser();
        toDateFilter = new JDateChooser();
        searchFilter = new JTextField(15);
        filterButton = new JButton("Load");
        checkAllButton = new JButton("Check All");
        uncheckAllButton = new JButton("Uncheck All");
        accountedButton = new JButton("Mark Accounted");

        // READ_WRITE lets the Include checkbox, the only editable column, write back through
        // setInclude.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${typeCode.typeDesc}"));
        columnBinding.setColumnName("Type");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${documentDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${documentNo}"));
        columnBinding.setColumnName("Document #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${totalAmount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${include}"));
        columnBinding.setColumnName("Include");
        columnBinding.setColumnClass(Boolean.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        summaryTable.setAutoCreateRowSorter(true);
        // Column indexes follow the binding order: 2 is Date, 4 is Customer and 5 is Amount.
        // Sorting rows does not move columns, so these indexes stay valid.
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(4).setPreferredWidth(250);
        summaryTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setDateFormatString(dateFormat);

        checkAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                check(true);
            }
        });
        uncheckAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                check(false);
            }
        });
        accountedButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                accountedButtonActionPerformed(evt);
            }
        });

        JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filterPanel.add(new JLabel("From:"));
        filterPanel.add(fromDateFilter);
        filterPanel.add(new JLabel("To:"));
        filterPanel.add(toDateFilter);
        filterPanel.add(new JLabel("Search:"));
        filterPanel.add(searchFilter);
        filterPanel.add(filterButton);
        fromDateFilter.setPreferredSize(new java.awt.Dimension(130, 25));
        toDateFilter.setPreferredSize(new java.awt.Dimension(130, 25));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(checkAllButton);
        buttonPanel.add(uncheckAllButton);
        buttonPanel.add(accountedButton);
        JScrollPane scrollPane = new JScrollPane(summaryTable);
        scrollPane.setPreferredSize(new java.awt.Dimension(950, 450));
        getContentPane().add(filterPanel, BorderLayout.NORTH);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        bindingGroup.bind();

        pack();
    }

    /**
     * Sets the include flag on every loaded row; the table shows the change through the binding.
     */
    private void check(boolean include) {
        for (Withdrawalsummary withdrawalsummary : withdrawalsummaryList) {
            withdrawalsummary.setInclude(include);
        }
    }

    /**
     * All ticked documents are marked accounted in one transaction; the reload drops them.
     */
    private void accountedButtonActionPerformed(ActionEvent evt) {
        // One transaction covers all ticked rows; if none are ticked it commits without changes.
        entityManager.getTransaction().begin();
        for (Withdrawalsummary withdrawalsummary : withdrawalsummaryList) {
            if (withdrawalsummary.isInclude()) {
                // merge returns the managed instance, and the flag is set on that copy so the
                // commit writes it; the list may still hold the other instance, but the reload
                // below replaces it.
                withdrawalsummary = entityManager.merge(withdrawalsummary);
                withdrawalsummary.update();
                withdrawalsummary.setAccounted(true);
            }
        }
        entityManager.getTransaction().commit();
        performFilter(evt);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        withdrawalsummaryList.clear();
        HashMap<String, Object> param = new HashMap<>();
        StringBuilder query = new StringBuilder();
        // Only posted ('A') documents with accounted false are candidates; each optional filter
        // below adds one AND clause and a matching named parameter.
        query.append(" SELECT w FROM Withdrawalsummary w WHERE w.accounted = false AND w.status = 'A' ");
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (w.withdrawalNo LIKE :search OR w.documentNo LIKE :search) ");
            // The % on both sides matches the text anywhere, so searching 45 finds any system or
            // document number that contains 45.
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND w.documentDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND w.documentDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        // Sorted by date and then by system number, so rows of the same day keep a stable order.
        query.append("ORDER BY w.documentDate, w.withdrawalNo");
        // Parameters are bound only once the text is complete, and only for the clauses that were
        // added.
        Query withdrawalsummaryQuery = entityManager.createQuery(query.toString());
        for (String key : param.keySet()) {
            withdrawalsummaryQuery.setParameter(key, param.get(key));
        }
        for (Withdrawalsummary withdrawalsummary : (List<Withdrawalsummary>) withdrawalsummaryQuery.getResultList()) {
            // Reset on each load so no row comes in pre-ticked, even if an entity instance still
            // carries an earlier tick.
            withdrawalsummary.setInclude(false);
            withdrawalsummaryList.add(withdrawalsummary);
        }
    }
}
