/*
 * Shows the head accounts in a table above a panel of detail fields, and wires both into the
 * inherited add, edit, save, cancel, delete and filter cycle. initComponents loads the head
 * accounts through a JPA query ordered by number into an observable list, binds that list to a
 * read-only table, and binds each detail field to the matching property of the table's selected
 * row. The constructor then passes the buttons, filter controls, table, list, entity class and
 * entity manager to the inherited setters, so it must run after initComponents has created them.
 * The status combo and status column use the converter and renderer that the BaseMaster
 * constructor assigns before this constructor's body runs.
 */
package form.master;

import entity.Headaccount;

import java.beans.Beans;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Master form for head accounts. The key is assigned by the database, so every field stays
 * editable in both add and edit.
 */
public class HeadaccountMaster extends BaseMaster {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Created from persistence unit PU except at design time; the query and list below are built
     * from it, and the same instance is handed to the inherited code through setBaseEntityManager.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JTextField headaccountDescField;
    /**
     * Observable wrapper around the query result, so the table binding sees rows added to or
     * removed from it; at design time it is an empty list instead.
     */
    private List<Headaccount> headaccountList;
    private JTextField headaccountNoField;
    private Query headaccountQuery;
    private JTable headaccountTable;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private JComboBox statusField;
    /**
     * Holds the table binding and the three detail field bindings, so they can be bound together
     * at the end of initComponents.
     */
    private BindingGroup bindingGroup;

    public HeadaccountMaster() {
        // Must come first: every setter below receives a component, list or manager that
        // initComponents creates, and each would otherwise be passed null.
        initComponents();

        // These setters give the inherited form the controls and data it drives; which controls
        // are enabled in each mode is decided in that inherited code, not here.
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(headaccountTable);
        setBaseList(headaccountList);
        setBaseClass(Headaccount.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // All three detail fields are registered the same way, none set apart as a key field; each
        // starts disabled in initComponents, so enabling them is left to the inherited code.
        addBaseEditableAlways(headaccountNoField);
        addBaseEditableAlways(headaccountDescField);
        addBaseEditableAlways(statusField);
    }

    /**
     * The raw JComboBox and JTableBinding types used in the binding code below are what produce
     * the unchecked warnings.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // The design-time guards let a GUI builder show the form without a database; at run time
        // each of these three steps needs the previous one, so an exception from the factory or
        // query propagates out of the constructor.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        headaccountQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT h FROM Headaccount h ORDER BY h.headaccountno");
        headaccountList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(headaccountQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        headaccountTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        headaccountNoField = new JTextField();
        jLabel2 = new JLabel();
        headaccountDescField = new JTextField();
        jLabel3 = new JLabel();
        statusField = new JComboBox();

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        headaccountTable.setName("headaccountTable"); // NOI18N

        // READ_WRITE keeps the table in step with the observable list, so a row added to or
        // removed from the list appears or disappears without rebinding.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, headaccountList, headaccountTable, "headaccountTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${headaccountno}"));
        columnBinding.setColumnName("Head Account No");
        columnBinding.setColumnClass(String.class);
        // Every column is set not editable, so values change only through the detail fields bound
        // below.
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${headaccountDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound here rather than with the group, because binding creates the table's columns, and
        // the column model is configured just after.
        jTableBinding.bind();
        jScrollPane1.setViewportView(headaccountTable);
        // The guard skips column setup when no columns exist; with the three column bindings
        // above, index 1 is Description, widened to 250, and index 2 is Status, drawn by the
        // inherited status renderer.
        if (headaccountTable.getColumnModel().getColumnCount() > 0) {
            headaccountTable.getColumnModel().getColumn(1).setPreferredWidth(250);
            headaccountTable.getColumnModel().getColumn(2).setCellRenderer(statusRenderer);
        }

        filterField.setName("filterField"); // NOI18N

        filterComboBox.setName("filterComboBox"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N

        jLabel1.setText("Head Account No :");
        jLabel1.setName("jLabel1"); // NOI18N

        headaccountNoField.setEnabled(false);
        headaccountNoField.setName("headaccountNoField"); // NOI18N

        // Follows the selected row: with no row selected the source is unreadable, and with a null
        // number it is null; both cases show an empty field instead of leaving the previous row's
        // text.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, headaccountTable, ELProperty.create("${selectedElement.headaccountno}"), headaccountNoField, BeanProperty.create("text"), "headaccountNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description :");
        jLabel2.setName("jLabel2"); // NOI18N

        headaccountDescField.setEnabled(false);
        headaccountDescField.setName("headaccountDescField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, headaccountTable, ELProperty.create("${selectedElement.headaccountDesc}"), headaccountDescField, BeanProperty.create("text"), "headaccountDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Status :");
        jLabel3.setName("jLabel3"); // NOI18N

        // The combo's items come from the same converter that its binding uses below, so the value
        // produced for a stored status is matched against this converter's own item list.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, headaccountTable, ELProperty.create("${selectedElement.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // A null or unreadable status, as when no row is selected, leaves the combo with no
        // selected item.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Labels are right-aligned in one column and the fields fill a second; each field prefers
        // 400 pixels and can grow without limit, and the status combo's minimum of 0 lets it
        // shrink below its content width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(headaccountNoField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(headaccountDescField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(statusField, 0, 400, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(headaccountNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(headaccountDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Filter controls, table, detail panel and button row share one column; the filter combo
        // stays fixed at 201 while the filter field takes the remaining width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 565, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterButton))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );
        // Vertically the table prefers 197 pixels and is the only part that grows, the detail
        // panel keeps its preferred height, and the zero gap puts the button row directly beneath
        // it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the group's remaining bindings, including the three detail field bindings, which
        // until now were only added; the table binding is already bound.
        bindingGroup.bind();

        // Sizes the window from the preferred sizes set in the layouts above.
        pack();
    }// </editor-fold>
}
