/*
 * Builds a Swing window that lists Series entities from the "PU" persistence unit in a four-column
 * read-only table and edits the selected one through a SeriesPanel. initComponents queries the
 * rows once, wraps them in an observable list bound to the table, links the table's selection to
 * the panel and lays out the filter row, table, panel and buttons. The constructor then registers
 * those controls, the list, Series.class and the entity manager with BaseMaster, relying on
 * initComponents having assigned them first. The Last Series values shown are those loaded when
 * the form opens, because nothing here reloads them.
 */
package form.master;

import entity.Series;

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

import panel.SeriesPanel;

/**
 * Master form for the document number counters that BaseForm.generateSeries and
 * generateTransactionSeries read and advance.
 */
public class SeriesMaster extends BaseMaster {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Manager created by this form and handed to setBaseEntityManager; the listed Series entities
     * belong to it. It is null at design time.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Observable list backing the table and passed to setBaseList. Element additions and removals
     * appear in the table without rebinding.
     */
    private List<Series> seriesList;
    private SeriesPanel seriesPanel;
    private Query seriesQuery;
    private JTable seriesTable;
    /**
     * Collects the table binding and the selection-to-panel binding; the group is bound at the end
     * of initComponents.
     */
    private BindingGroup bindingGroup;

    public SeriesMaster() {
        // Must precede the setters, since each field they pass is null until initComponents
        // assigns it.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(seriesTable);
        setBaseList(seriesList);
        setBaseClass(Series.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // Registers the panel's two component groups with the base, one from getBaseEditableOnAdd
        // and one from getBaseEditableAlways.
        addBaseEditableOnAdd(seriesPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(seriesPanel.getBaseEditableAlways());
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // When a GUI builder is running, no factory is opened, the query stays null and the list
        // is an empty immutable list. At run time each SeriesMaster opens its own factory and
        // manager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        seriesQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Series s ORDER BY s.seriesCode");
        // Executes the JPQL once, ordering rows by seriesCode; this class never re-queries or
        // re-sorts the list.
        seriesList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(seriesQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        seriesTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        seriesPanel = new SeriesPanel();

        // Each button's mnemonic is its label's first letter: Alt+A, S, E, F, C, D.
        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        seriesTable.setName("seriesTable"); // NOI18N

        // Four columns are added in call order: 0 Series Code, 1 Description, 2 Last Series and 3
        // Length. Each is read-only in the table, so edits go through the panel.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, seriesList, seriesTable, "seriesTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seriesCode}"));
        columnBinding.setColumnName("Series Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seriesDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${lastSeries}"));
        columnBinding.setColumnName("Last Series");
        // Declaring Long here, and Integer for Length, lets JTable use its default right-aligned
        // number renderer. That is why this form sets no custom renderers.
        columnBinding.setColumnClass(Long.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seriesLength}"));
        columnBinding.setColumnName("Length");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound directly, before the group binds, matching the other master forms.
        jTableBinding.bind();
        jScrollPane1.setViewportView(seriesTable);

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

        seriesPanel.setName("seriesPanel"); // NOI18N

        org.jdesktop.beansbinding.Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, seriesTable, ELProperty.create("${selectedElement}"), seriesPanel, BeanProperty.create("entity"), "seriesPanelEntity");
        // Added unbound; bindingGroup.bind() below makes selecting a row set the panel's entity.
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Stacks the filter row, table, panel and buttons. The panel, table and filter row stretch
        // horizontally, the filter row aligns to the trailing edge, the combo is fixed at 201
        // pixels and the filter field fills the rest.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(seriesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
        // The scroll pane alone grows vertically from 197 pixels. The panel keeps its preferred
        // height, and a zero gap places the buttons right under it.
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
                .addComponent(seriesPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the still-unbound selection binding; the table binding was bound earlier.
        bindingGroup.bind();

        // Sizes the window from the preferred sizes, opening the table at 565 by 197 pixels.
        pack();
    }// </editor-fold>
}
