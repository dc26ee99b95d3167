/*
 * Shows every unit of measure in a table, sorted by description, and edits the selected one in a
 * panel below it. initComponents builds the widgets and opens an EntityManager. It runs the query
 * once and wires two bindings: one from the list to the table, and one from the selected row to
 * the panel's entity. The constructor then passes the filter controls, table, list, entity class,
 * EntityManager, action buttons and the panel's editable components to the BaseMaster setters, so
 * it depends on initComponents having filled every field first.
 */
package form.master;

import entity.Unitofmeasure;

import java.beans.Beans;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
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

import panel.UnitofmeasurePanel;

/**
 * Master form for units of measure, laid out like SiteMaster. All units are listed when it opens.
 */
public class UnitofmeasureMaster extends BaseMaster {

    private JButton addButton;
    /**
     * Observable wrapper over the query result, so the table binding follows adds and removes on
     * it without being rebound.
     */
    private List<Unitofmeasure> unitofmeasureList;
    private UnitofmeasurePanel unitofmeasurePanel;
    /**
     * Used only to build the initial list; nothing here runs it a second time.
     */
    private Query unitofmeasureQuery;
    private JTable unitofmeasureTable;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Created in initComponents from the persistence unit named PU, and left null when the form is
     * opened in a GUI builder at design time.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Holds both the table binding and the selection binding.
     */
    private BindingGroup bindingGroup;

    /**
     * initComponents has to come first, because every setter below reads a field it creates and
     * would otherwise receive null.
     */
    public UnitofmeasureMaster() {
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(unitofmeasureTable);
        setBaseList(unitofmeasureList);
        setBaseClass(Unitofmeasure.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // The panel supplies two sets of its own components, those opened only for a new record
        // and those opened for any edit, and both are handed to the base class here.
        addBaseEditableOnAdd(unitofmeasurePanel.getBaseEditableOnAdd());
        addBaseEditableAlways(unitofmeasurePanel.getBaseEditableAlways());
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Beans.isDesignTime() is true inside a GUI builder, and then no database is opened, the
        // query stays null and the table gets an empty immutable list, so the form can be drawn
        // without a persistence unit.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // JPQL sorted by description, so the table opens in description order rather than code
        // order.
        unitofmeasureQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT u FROM Unitofmeasure u ORDER BY u.unitOfMeasureDesc");
        unitofmeasureList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(unitofmeasureQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        unitofmeasureTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        unitofmeasurePanel = new UnitofmeasurePanel();

        // Alt plus the first letter triggers each action button: A, S, E, F, C and D.
        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        unitofmeasureTable.setName("unitofmeasureTable"); // NOI18N

        // The list is bound READ_WRITE, but every column below is set read-only, so cells are
        // never edited in place and changes go through the panel.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, unitofmeasureList, unitofmeasureTable, "unitofmeasureTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${unitOfMeasureCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${unitOfMeasureDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound here rather than with the group, because the column model adjusted below exists
        // only after the binding has built the table model.
        jTableBinding.bind();
        jScrollPane1.setViewportView(unitofmeasureTable);
        // Skipped if the binding produced no columns. With the three bound columns, index 1 is
        // Description, widened to 200, and index 2 is Status, drawn with the inherited
        // statusRenderer.
        if (unitofmeasureTable.getColumnModel().getColumnCount() > 0) {
            unitofmeasureTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            unitofmeasureTable.getColumnModel().getColumn(2).setCellRenderer(statusRenderer);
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

        unitofmeasurePanel.setName("unitofmeasurePanel"); // NOI18N

        // The table's selected record becomes the panel's entity.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, unitofmeasureTable, ELProperty.create("${selectedElement}"), unitofmeasurePanel, BeanProperty.create("entity"), "unitofmeasurePanelEntity");
        // Added to the group but not bound yet; it takes effect when the group is bound after
        // layout.
        bindingGroup.addBinding(binding);

        // From top to bottom: the filter combo, field and button on one row, then the scrolling
        // table, the panel, and the row of action buttons.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The panel and the table stretch to the full width, with the table preferring 565. The
        // filter combo is fixed at 201, so the text field takes the rest of the filter row.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(unitofmeasurePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(addButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(editButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(saveButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cancelButton))
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 565, Short.MAX_VALUE)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(filterField)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(filterButton)))
                        .addContainerGap())))
        );
        // Only the table grows vertically, preferring a height of 197, and the zero gap keeps the
        // button row flush under the panel.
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
                .addComponent(unitofmeasurePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds whatever in the group is still unbound, here the selection-to-panel binding, so
        // from now on the panel shows the selected row.
        bindingGroup.bind();

        // Sizes the frame to the preferred sizes worked out by the layout.
        pack();
    }// </editor-fold>
}
