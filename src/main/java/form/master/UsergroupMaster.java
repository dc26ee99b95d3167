/*
 * Edits access groups and the rights attached to each group. initComponents opens an
 * EntityManager, loads every group sorted by code into the upper table, and binds the selected
 * group to the panel in the Main tab. The Rights tab shows a second table over a separate list
 * that starts with no rows. rowSelectionChanged refills that list from the selected group's own
 * list on each selection. The add, price-group and remove handlers change the table list, the
 * group's list and the EntityManager together so all three stay in step, and setFormState opens
 * two rights columns for editing outside NORMAL.
 */
package form.master;

import entity.Access;
import entity.Usergroup;
import entity.Usergroupaccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.LookupDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.UsergroupPanel;

/**
 * Master form for access groups. The Rights tab holds the group's Usergroupaccess rows: the access
 * names LoginInfo loads for active rows, and the price groups it loads from every row that has one.
 */
public class UsergroupMaster extends BaseMaster {

    private JButton addAccessButton;
    private JButton addButton;
    private JButton addPriceGroupButton;
    /**
     * Displays usergroupaccessList, not the group's own list; the two are separate lists that the
     * handlers below keep equal.
     */
    private JTable accessTable;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Created in initComponents and used for find, persist and remove in the rights handlers. It
     * is also passed to the lookup dialog and to the base class.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton removeAccessButton;
    private JButton saveButton;
    private List<Usergroup> usergroupList;
    private UsergroupPanel usergroupPanel;
    private Query usergroupQuery;
    private JTable usergroupTable;
    /**
     * Holds the group panel in its Main tab and the rights table with its buttons in its Rights
     * tab, and takes the panel's place in the form layout.
     */
    private JTabbedPane tabbedPane;
    /**
     * Observable, so the rights table follows its adds, removes and clear; rowSelectionChanged
     * clears and refills it.
     */
    private List<Usergroupaccess> usergroupaccessList;
    /**
     * Used once to build the starting list and not run again.
     */
    private Query usergroupaccessQuery;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first, because every setter below reads a field it creates.
     */
    public UsergroupMaster() {
        initComponents();
        // The binding group is handed to the base class as well, before the other setters.
        setBaseBindingGroup(bindingGroup);
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(usergroupTable);
        setBaseList(usergroupList);
        setBaseClass(Usergroup.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        addBaseEditableOnAdd(usergroupPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(usergroupPanel.getBaseEditableAlways());
        // The three rights buttons are registered with the panel's always-editable components;
        // nothing in this class enables or disables them directly.
        addBaseEditableAlways(addAccessButton);
        addBaseEditableAlways(addPriceGroupButton);
        addBaseEditableAlways(removeAccessButton);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // In a GUI builder no database is opened, both queries stay null and both lists are empty
        // immutable lists.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // JPQL sorted by group code, so the group table opens in code order.
        usergroupQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT u FROM Usergroup u ORDER BY u.groupCode");
        usergroupList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(usergroupQuery.getResultList());
        // Starts empty and is refilled from the selected group on every row selection.
        usergroupaccessQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT u FROM Usergroupaccess u WHERE 0 = 1");
        // The condition 0 = 1 is never true, so no rows come back, yet the observable list exists
        // and the rights table can be bound before any group is selected.
        usergroupaccessList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(usergroupaccessQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        usergroupTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        tabbedPane = new JTabbedPane();
        usergroupPanel = new UsergroupPanel();
        jPanel1 = new JPanel();
        jScrollPane2 = new JScrollPane();
        accessTable = new JTable();
        addAccessButton = new JButton();
        addPriceGroupButton = new JButton();
        removeAccessButton = new JButton();

        // Alt plus the first letter triggers each of the five main action buttons; the three
        // rights buttons have no mnemonic.
        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        usergroupTable.setName("usergroupTable"); // NOI18N

        // The columns are Group Code 0, Description 1, Customer Level 2 and Status 3. All are
        // read-only, so a group is edited only through the panel.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, usergroupList, usergroupTable, "usergroupTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${groupCode}"));
        columnBinding.setColumnName("Group Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${groupDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Declared as Integer, so the table uses its number renderer for this column.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerLevel}"));
        columnBinding.setColumnName("Customer Level");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(usergroupTable);
        // Skipped when no columns were built; otherwise Description at index 1 is widened to 250
        // and Status at index 3 gets the inherited statusRenderer.
        if (usergroupTable.getColumnModel().getColumnCount() > 0) {
            usergroupTable.getColumnModel().getColumn(1).setPreferredWidth(250);
            usergroupTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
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

        usergroupPanel.setName("usergroupPanel"); // NOI18N

        // READ_WRITE from the group table's selected element to the panel's entity, so selecting a
        // group loads it into the Main tab.
        org.jdesktop.beansbinding.Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, usergroupTable, ELProperty.create("${selectedElement}"), usergroupPanel, BeanProperty.create("entity"), "usergroupPanelEntity");
        bindingGroup.addBinding(binding);

        tabbedPane.setName("tabbedPane"); // NOI18N
        // The panel goes inside the Main tab rather than directly into the form.
        tabbedPane.addTab("Main", usergroupPanel);

        jPanel1.setName("jPanel1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        accessTable.setName("accessTable"); // NOI18N

        // Status and Price Group are made editable outside NORMAL by setFormState.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, usergroupaccessList, accessTable, "accessTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${accessCode.accessCode}"));
        columnBinding.setColumnName("Access");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        // The inherited statusConverter translates between the row's stored status and the text in
        // the cell. Its model also supplies the choices of the combo editor set below.
        columnBinding.setConverter(statusConverter);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${priceGroup}"));
        columnBinding.setColumnName("Price Group");
        columnBinding.setColumnClass(String.class);
        // The price group is a Character on the row and a String in the cell, and this converter
        // goes between the two.
        columnBinding.setConverter(new Converter<Character, String>() {

            public String convertForward(Character value) {
                // A null price group shows as an empty cell; 'B' shows as "B".
                return value == null ? "" : value.toString();
            }

            // Only the first character is kept; an empty cell clears the price group.
            public Character convertReverse(String value) {
                // For example, " q7 " becomes 'q' and "   " becomes null.
                return value == null || value.trim().isEmpty() ? null : value.trim().charAt(0);
            }
        });
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound right away, because the widths and the editor below need the column model this
        // binding builds.
        jTableBinding.bind();
        jScrollPane2.setViewportView(accessTable);
        // Column 0, Access, is widened to 350. Column 1, Status, is edited through a combo box
        // over the status converter's model, so only the values listed there can be chosen.
        if (accessTable.getColumnModel().getColumnCount() > 0) {
            accessTable.getColumnModel().getColumn(0).setPreferredWidth(350);
            accessTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox(statusConverter.getModel())));
        }

        addAccessButton.setText("Add");
        addAccessButton.setName("addAccessButton"); // NOI18N
        // Each rights button just delegates to its handler method further down.
        addAccessButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addAccessButtonActionPerformed(evt);
            }
        });

        addPriceGroupButton.setText("Add Price Group");
        addPriceGroupButton.setName("addPriceGroupButton"); // NOI18N
        addPriceGroupButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addPriceGroupButtonActionPerformed(evt);
            }
        });

        removeAccessButton.setText("Remove");
        removeAccessButton.setName("removeAccessButton"); // NOI18N
        removeAccessButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                removeAccessButtonActionPerformed(evt);
            }
        });

        // In the Rights tab the access table fills the space, preferring 545 by 150, and an
        // elastic gap pushes the three buttons to the right edge.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 545, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addAccessButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addPriceGroupButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(removeAccessButton)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addAccessButton)
                    .addComponent(addPriceGroupButton)
                    .addComponent(removeAccessButton))
                .addContainerGap())
        );

        // Added after Main, so Rights is the second tab.
        tabbedPane.addTab("Rights", jPanel1);

        // From top to bottom: the filter row, the group table, the tab pane, and the action
        // buttons right under the tab pane with no gap.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The group table and the tab pane take the full width, with the table preferring 565. The
        // filter combo is fixed at 201 and the text field takes the rest.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
        // Only the group table grows vertically from 197; the tab pane keeps its preferred height.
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
                .addComponent(tabbedPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds what is still unbound in the group, which includes the selection-to-panel binding;
        // both table bindings were bound earlier.
        bindingGroup.bind();

        // Sizes the frame to the layout's preferred sizes.
        pack();
    }// </editor-fold>

    /**
     * Offers the access names the group has no row for yet. Each chosen name gets a new active row.
     */
    private void addAccessButtonActionPerformed(ActionEvent evt) {
        // Null when no group is selected, and then the handler does nothing.
        final Usergroup usergroup = (Usergroup) fetchEntityFromList();

        if (usergroup == null) {
            return;
        }

        // An anonymous subclass whose instance initializer sets the title, SQL, parameter and
        // entity class before loadData reads them.
        LookupDialog accessDialog = new LookupDialog(this, entityManager) {

            {
                setTitle("Access List");
                // Native SQL over the database tables, not JPQL: it lists every access code except
                // those already stored for this group in usergroupaccess.
                query.append("SELECT AccessCode 'Access' FROM access WHERE AccessCode NOT IN (SELECT AccessCode FROM usergroupaccess WHERE GroupCode = ?) ORDER BY AccessCode");
                // A group with no code yet passes an empty string, so the query parameter is never
                // null.
                queryParameters.add(usergroup.getGroupCode() == null ? "" : usergroup.getGroupCode());
                entityClass = Access.class;
            }
        };
        // Runs the query and fills the dialog before it is shown.
        accessDialog.loadData();
        accessDialog.setLocationRelativeTo(this);
        accessDialog.setVisible(true);

        // Each chosen key is looked up as an Access and checked against the rows now in the rights
        // table.
        for (Object key : accessDialog.getPrimaryKeyList()) {
            // find returns null for a key with no Access, and the check below then skips that key.
            Access access = entityManager.find(Access.class, key);
            boolean exists = false;

            // Rows added since the last save are not in the database yet, so the picker still
            // offers their names.
            for (Usergroupaccess row : usergroupaccessList) {
                // A name picked twice in one dialog is caught here on its second pass, because the
                // first pass has already appended its row.
                if (row.getAccessCode().equals(access)) {
                    exists = true;
                }
            }
            if (access != null && !exists) {
                addAccess(usergroup, access, null);
            }
        }
    }

    /**
     * A price group rides on an access row, so the new row repeats the selected row's access with
     * the typed price group. Only its first character is kept.
     */
    private void addPriceGroupButtonActionPerformed(ActionEvent evt) {
        Usergroup usergroup = (Usergroup) fetchEntityFromList();

        if (usergroup == null) {
            return;
        }
        // With no rights row selected there is no access to attach the price group to, so the user
        // is told and nothing changes.
        if (accessTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Select the access row the price group goes with.");
            return;
        }
        // The view index is converted to a model index, so the correct row is read even if the
        // view order differs from the list.
        Usergroupaccess selected = usergroupaccessList.get(accessTable.convertRowIndexToModel(accessTable.getSelectedRow()));
        // Returns null when the dialog is cancelled; a cancel or a blank answer adds nothing.
        String priceGroup = JOptionPane.showInputDialog(this, "Price Group:");

        if (priceGroup != null && !priceGroup.trim().isEmpty()) {
            // For example, typing " Retail " adds a row with the selected row's access and price
            // group 'R'.
            addAccess(usergroup, selected.getAccessCode(), priceGroup.trim().charAt(0));
        }
    }

    /**
     * The new active row goes into the table and into the group's own list, and is persisted at
     * once so it is saved with the group.
     */
    private void addAccess(Usergroup usergroup, Access access, Character priceGroup) {
        Usergroupaccess usergroupaccess = new Usergroupaccess();

        usergroupaccess.setGroupCode(usergroup);
        usergroupaccess.setAccessCode(access);
        usergroupaccess.setPriceGroup(priceGroup);
        // Each new row starts with status 'A', with or without a price group.
        usergroupaccess.setStatus('A');
        // A new group may have no list yet, so one is created before the row is added.
        if (usergroup.getUsergroupaccessList() == null) {
            usergroup.setUsergroupaccessList(new ArrayList<Usergroupaccess>());
        }
        // The row goes into both lists because the table shows a separate list; adding to only one
        // would make them differ, and rowSelectionChanged reloads from the group's list.
        usergroupaccessList.add(usergroupaccess);
        usergroup.getUsergroupaccessList().add(usergroupaccess);
        // Persisting puts the new row under this form's EntityManager, the same one given to the
        // base class.
        entityManager.persist(usergroupaccess);

        // The new row is last in the table list, so size minus one selects it; with two rows
        // before the add, that is index 2.
        selectRow(accessTable, usergroupaccessList.size() - 1);
    }

    /**
     * Unsaved rows all compare equal, so the row is taken out of both lists by position and
     * identity rather than by equals.
     */
    private void removeAccessButtonActionPerformed(ActionEvent evt) {
        Usergroup usergroup = (Usergroup) fetchEntityFromList();

        // Both a selected group and a selected rights row are needed; otherwise nothing happens.
        if (usergroup != null && accessTable.getSelectedRow() != -1) {
            // Removes the row by model index and keeps it for the identity search that follows.
            Usergroupaccess usergroupaccess = usergroupaccessList.remove(accessTable.convertRowIndexToModel(accessTable.getSelectedRow()));

            // Drops the entry of the group's list that is the very same object, and leaves other
            // rows that merely compare equal untouched.
            for (int i = 0; i < usergroup.getUsergroupaccessList().size(); i++) {
                if (usergroup.getUsergroupaccessList().get(i) == usergroupaccess) {
                    usergroup.getUsergroupaccessList().remove(i);
                }
            }
            // The row is also passed to EntityManager.remove, along with being taken out of both
            // lists.
            entityManager.remove(usergroupaccess);

            // Selects the row that is now last; with three rows before the removal, the two left
            // give index 1.
            selectRow(accessTable, usergroupaccessList.size() - 1);
        }
    }

    /**
     * The rights table is cleared first so rows of the previous group never linger, then refilled
     * from the selected group's own list.
     */
    @Override
    protected void rowSelectionChanged() {
        // The base class handles the selection first, and then the rights list follows the newly
        // selected group.
        super.rowSelectionChanged();

        Usergroup usergroup = (Usergroup) fetchEntityFromList();

        // With no group selected, or a group whose list is null, the rights table stays empty
        // after this clear.
        usergroupaccessList.clear();
        if (usergroup != null && usergroup.getUsergroupaccessList() != null) {
            usergroupaccessList.addAll(usergroup.getUsergroupaccessList());
        }
    }

    /**
     * Status and Price Group are locked in NORMAL and open in every other state. The Access column
     * is never opened here, so it stays read-only in every state.
     */
    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        boolean isNormal = formState == FormState.NORMAL;

        enableColumn(accessTable, "Status", !isNormal);
        enableColumn(accessTable, "Price Group", !isNormal);
    }
}
