/*
 * Edits items in one window: a filterable item table on top and, below it, tabs for the selected
 * item's main fields, unit lines, pricing-group lines, site bin numbers and supplier links. The
 * constructor builds the components and hands the table, list, buttons, filter controls and entity
 * manager to BaseMaster, and the class then overrides its save, delete, selection and form-state
 * hooks. Each row selection rebuilds four observable detail lists from the selected Item. The add
 * and remove handlers change both an observable list and the Item's own list, so the table and the
 * entity stay in step. All queries, the item panel and the supplier picker share one entity
 * manager, so new detail lines are persisted into the same context as the item.
 */
package form.master;

import editor.DateEditor;
import editor.DiscountEditor;

import entity.Item;
import entity.Itemsite;
import entity.Itemsupplier;
import entity.Itemunit;
import entity.Pricinggroup;
import entity.Site;
import entity.Supplier;
import entity.Unitofmeasure;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.SupplierDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.ItemPanel;

/**
 * Master form for items. The item table sits on top; the tabs below show the selected item's
 * details, units, prices per pricing group, sites and suppliers.
 */
public class ItemMaster extends BaseMaster {

    /**
     * initComponents must run first, because every setBase and addBase call below passes a field
     * that it creates and that is null before it runs.
     */
    public ItemMaster() {
        initComponents();
        setBaseBindingGroup(bindingGroup);
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        // The table and list passed here are the pair bound together in initComponents, so
        // itemList is the list whose rows the item table shows.
        setBaseTable(itemTable);
        setBaseList(itemList);
        // The hooks below cast what fetchEntityFromList returns to Item, so this class and those
        // casts must agree.
        setBaseClass(Item.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // The detail buttons work only while adding or editing.
        addBaseEditableAlways(addUnitButton);
        addBaseEditableAlways(removeUnitButton);
        addBaseEditableAlways(addPriceButton);
        addBaseEditableAlways(removePriceButton);
        addBaseEditableAlways(addSupplierButton);
        addBaseEditableAlways(removeSupplierButton);
        // ItemPanel splits its own fields into those editable only while adding and those editable
        // in both add and edit, and each group is registered under the matching call here.
        addBaseEditableOnAdd(itemPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(itemPanel.getBaseEditableAlways());
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Created first because every binding built below is added to it; the group as a whole is
        // bound only at the end of this method.
        bindingGroup = new BindingGroup();

        // At design time the GUI builder gets nulls and empty lists instead of a database
        // connection. At run time each ItemMaster builds its own factory from the "PU" persistence
        // unit and one entity manager that every query here, the item panel and the supplier
        // picker share.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // All items are read once, ordered by description, when the form is built.
        itemQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Item i ORDER BY i.itemDesc");
        // Wrapping the results in an observable list lets the table binding see rows added to or
        // removed from the list.
        itemList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(itemQuery.getResultList());
        // The detail lists start empty (0 = 1) and are filled from the selected item on each row
        // selection.
        itemunitQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Itemunit i WHERE 0 = 1");
        // Observable so the unit table follows the changes made by rowSelectionChanged and by the
        // add and remove handlers.
        itemunitList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(itemunitQuery.getResultList());
        pricinggroupQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Pricinggroup p WHERE 0 = 1");
        pricinggroupList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(pricinggroupQuery.getResultList());
        itemsiteQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Itemsite i WHERE 0 = 1");
        itemsiteList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(itemsiteQuery.getResultList());
        itemsupplierQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Itemsupplier i WHERE 0 = 1");
        itemsupplierList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(itemsupplierQuery.getResultList());
        // Only units with status 'A' are offered in the unit editors.
        unitQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT u FROM Unitofmeasure u WHERE u.status = 'A' ORDER BY u.unitOfMeasureDesc");
        // Read only once, so units added to the database later are not offered until a new form is
        // opened.
        unitList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(unitQuery.getResultList());

        unitCombo = new JComboBox();
        priceUnitCombo = new JComboBox();
        addButton = new JButton();
        filterComboBox = new JComboBox();
        jScrollPane1 = new JScrollPane();
        itemTable = new JTable();
        deleteButton = new JButton();
        editButton = new JButton();
        filterButton = new JButton();
        filterField = new JTextField();
        saveButton = new JButton();
        cancelButton = new JButton();
        tabbedPane = new JTabbedPane();
        // The panel and its lookups use this form's entity manager.
        itemPanel = new ItemPanel(entityManager);
        unitPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        unitTable = new JTable();
        addUnitButton = new JButton();
        removeUnitButton = new JButton();
        pricePanel = new JPanel();
        jScrollPane3 = new JScrollPane();
        priceTable = new JTable();
        addPriceButton = new JButton();
        removePriceButton = new JButton();
        sitePanel = new JPanel();
        jScrollPane4 = new JScrollPane();
        siteTable = new JTable();
        supplierPanel = new JPanel();
        jScrollPane5 = new JScrollPane();
        supplierTable = new JTable();
        addSupplierButton = new JButton();
        removeSupplierButton = new JButton();

        setPreferredSize(new java.awt.Dimension(1000, 650));

        unitCombo.setName("unitCombo"); // NOI18N
        // This combo is never placed in the layout; it serves as the cell editor of the unit
        // table's Unit column and offers the entries of unitList.
        bindingGroup.addBinding(SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, unitList, unitCombo));
        priceUnitCombo.setName("priceUnitCombo"); // NOI18N
        // A second combo over the same unitList, used as the editor of the price table's Unit
        // column.
        bindingGroup.addBinding(SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, unitList, priceUnitCombo));

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        filterComboBox.setName("filterComboBox"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        itemTable.setName("itemTable"); // NOI18N

        // READ strategy: the item table only shows itemList, and the item's own fields are edited
        // through itemPanel rather than in these cells.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, itemList, itemTable, "itemTableElements");
        // Columns are added in order, so their model indices are 0 Item Code, 1 Description, 2
        // Specs, 3 Group, 4 Brand, 5 Category, 6 Unit, 7 Selling Price and 8 Status; the width and
        // renderer calls below depend on those indices.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Item Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemSpecs}"));
        columnBinding.setColumnName("Specs");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemGroupCode.itemGroupDesc}"));
        columnBinding.setColumnName("Group");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Labels follow ItemPanel: the Itemsub is the brand and the Brand entity is the category.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemSubCode.itemSubDesc}"));
        columnBinding.setColumnName("Brand");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${brandCode.brandName}"));
        columnBinding.setColumnName("Category");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${useUnit.unitOfMeasureDesc}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${sellingPrice}"));
        columnBinding.setColumnName("Selling Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(itemTable);
        // The column model is filled by the binding above; the check keeps getColumn(8) from
        // throwing when the model holds no columns.
        if (itemTable.getColumnModel().getColumnCount() > 0) {
            itemTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            itemTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
            itemTable.getColumnModel().getColumn(8).setCellRenderer(statusRenderer);
        }

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        filterField.setName("filterField"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        tabbedPane.setName("tabbedPane"); // NOI18N

        itemPanel.setName("itemPanel"); // NOI18N

        // The selected item drives the Main panel.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, itemTable, ELProperty.create("${selectedElement}"), itemPanel, BeanProperty.create("entity"), "itemPanelEntity");
        // With no row selected, or a selection that cannot be read, the panel's entity is set to
        // null instead of keeping the previous item.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        tabbedPane.addTab("Main", itemPanel);

        unitPanel.setName("unitPanel"); // NOI18N
        jScrollPane2.setName("jScrollPane2"); // NOI18N
        unitTable.setName("unitTable"); // NOI18N

        // READ_WRITE, so cell edits go straight into the Itemunit objects, which are the same
        // objects held in the item's own list. Column indices are 0 Unit, 1 Conversion, 2 Price, 3
        // Discount, 4 Net, 5 Remarks and 6 Special.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, itemunitList, unitTable);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${unitOfMeasureCode}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(Unitofmeasure.class);
        // Every detail column starts read-only; setFormState switches the columns it names on and
        // off through enableColumn.
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${conversion}"));
        columnBinding.setColumnName("Conversion");
        columnBinding.setColumnClass(Float.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${discount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${net}"));
        columnBinding.setColumnName("Net");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${special}"));
        columnBinding.setColumnName("Special");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(unitTable);
        if (unitTable.getColumnModel().getColumnCount() > 0) {
            // Unit edits pick from unitCombo. Price uses the shared doubleEditor with the amount
            // renderer. Discount is a string edited through DiscountEditor. Net gets only a
            // renderer and is not in setFormState's list, so it is never made editable.
            unitTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(unitCombo));
            unitTable.getColumnModel().getColumn(2).setCellEditor(doubleEditor);
            unitTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
            unitTable.getColumnModel().getColumn(3).setCellEditor(new DiscountEditor());
            unitTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            unitTable.getColumnModel().getColumn(5).setPreferredWidth(200);
        }

        addUnitButton.setText("Add");
        addUnitButton.setName("addUnitButton"); // NOI18N
        addUnitButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addUnitButtonActionPerformed(evt);
            }
        });

        removeUnitButton.setText("Remove");
        removeUnitButton.setName("removeUnitButton"); // NOI18N
        removeUnitButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // With no item selected, the entity list passed is null, which removeDetail treats
                // as nothing to remove; the price and supplier remove buttons follow the same
                // pattern.
                Item item = (Item) fetchEntityFromList();
                removeDetail(unitTable, itemunitList, item == null ? null : item.getItemunitList());
            }
        });

        // Two buttons sit to the right under the table; see layoutTab.
        layoutTab(unitPanel, jScrollPane2, addUnitButton, removeUnitButton);
        tabbedPane.addTab("Units", unitPanel);

        pricePanel.setName("pricePanel"); // NOI18N
        jScrollPane3.setName("jScrollPane3"); // NOI18N
        priceTable.setName("priceTable"); // NOI18N

        // Margin and discount are parsed by Pricinggroup, which recomputes the selling price from
        // the item's market price.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, pricinggroupList, priceTable);
        // Column indices are 0 Group, 1 Unit, 2 Fraction, 3 Margin, 4 Discount and 5 Selling
        // Price. Selling Price gets only a renderer and is left out of setFormState, so it stays
        // read-only.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${groupCode}"));
        columnBinding.setColumnName("Group");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${unitCode}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(Unitofmeasure.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${fraction}"));
        columnBinding.setColumnName("Fraction");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${margin}"));
        columnBinding.setColumnName("Margin");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${discount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${sellingPrice}"));
        columnBinding.setColumnName("Selling Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(priceTable);
        if (priceTable.getColumnModel().getColumnCount() > 0) {
            // Margin (3) and Discount (4) both use DiscountEditor, so both are entered in the same
            // string form.
            priceTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(priceUnitCombo));
            priceTable.getColumnModel().getColumn(3).setCellEditor(new DiscountEditor());
            priceTable.getColumnModel().getColumn(4).setCellEditor(new DiscountEditor());
            priceTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        }

        addPriceButton.setText("Add");
        addPriceButton.setName("addPriceButton"); // NOI18N
        addPriceButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addPriceButtonActionPerformed(evt);
            }
        });

        removePriceButton.setText("Remove");
        removePriceButton.setName("removePriceButton"); // NOI18N
        removePriceButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Item item = (Item) fetchEntityFromList();
                removeDetail(priceTable, pricinggroupList, item == null ? null : item.getPricinggroupList());
            }
        });

        layoutTab(pricePanel, jScrollPane3, addPriceButton, removePriceButton);
        tabbedPane.addTab("Prices", pricePanel);

        sitePanel.setName("sitePanel"); // NOI18N
        jScrollPane4.setName("jScrollPane4"); // NOI18N
        siteTable.setName("siteTable"); // NOI18N

        // Site lines have no add or remove buttons. They are created only by customSave when a new
        // item is saved, and setFormState makes only Bin No editable.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, itemsiteList, siteTable);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${siteCode}"));
        columnBinding.setColumnName("Site");
        columnBinding.setColumnClass(Site.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${binNo}"));
        columnBinding.setColumnName("Bin No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane4.setViewportView(siteTable);

        // No buttons are passed, so the varargs array is empty and the tab holds just the table
        // above an empty button row.
        layoutTab(sitePanel, jScrollPane4);
        tabbedPane.addTab("Sites", sitePanel);

        supplierPanel.setName("supplierPanel"); // NOI18N
        jScrollPane5.setName("jScrollPane5"); // NOI18N
        supplierTable.setName("supplierTable"); // NOI18N

        // Column indices are 0 Supplier, 1 Price Date, 2 Price, 3 Discount and 4 Packaging Qty.
        // Supplier is set only through the picker in addSupplierButtonActionPerformed and is never
        // made editable.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, itemsupplierList, supplierTable);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${priceDate}"));
        columnBinding.setColumnName("Price Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${discount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${packagingQuantity}"));
        columnBinding.setColumnName("Packaging Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane5.setViewportView(supplierTable);
        if (supplierTable.getColumnModel().getColumnCount() > 0) {
            supplierTable.getColumnModel().getColumn(0).setPreferredWidth(250);
            // Price Date is edited with DateEditor and shown with the date renderer. Price and
            // Packaging Qty share doubleEditor but are drawn with the amount and quantity
            // renderers.
            supplierTable.getColumnModel().getColumn(1).setCellEditor(new DateEditor());
            supplierTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            supplierTable.getColumnModel().getColumn(2).setCellEditor(doubleEditor);
            supplierTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
            supplierTable.getColumnModel().getColumn(3).setCellEditor(new DiscountEditor());
            supplierTable.getColumnModel().getColumn(4).setCellEditor(doubleEditor);
            supplierTable.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
        }

        addSupplierButton.setText("Add");
        addSupplierButton.setName("addSupplierButton"); // NOI18N
        addSupplierButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addSupplierButtonActionPerformed(evt);
            }
        });

        removeSupplierButton.setText("Remove");
        removeSupplierButton.setName("removeSupplierButton"); // NOI18N
        removeSupplierButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Item item = (Item) fetchEntityFromList();
                removeDetail(supplierTable, itemsupplierList, item == null ? null : item.getItemsupplierList());
            }
        });

        layoutTab(supplierPanel, jScrollPane5, addSupplierButton, removeSupplierButton);
        tabbedPane.addTab("Suppliers", supplierPanel);

        // From top to bottom: the filter combo, field and button; the item table; the tabs; and
        // the right-aligned row of Add, Edit, Delete, Save and Cancel.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(tabbedPane, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 976, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterButton))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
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
        // The item table prefers 154 pixels of height and may grow without limit as the window is
        // enlarged.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tabbedPane)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds whatever in the group is not yet bound, chiefly the two combo bindings and the
        // panel binding; each table binding was already bound as it was built.
        bindingGroup.bind();

        // Sizes the window from its layout and from the 1000 by 650 preferred size set above.
        pack();
    }// </editor-fold>

    /**
     * A detail tab: the table fills the panel and its buttons sit under it on the right.
     */
    private void layoutTab(JPanel panel, JScrollPane scrollPane, JButton... buttons) {
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        // The leading gap can shrink to 0 and stretch without limit, which pushes the buttons to
        // the right edge. With Add and Remove, the row reads: stretch gap, small gap, Add, small
        // gap, Remove.
        GroupLayout.SequentialGroup buttonRow = layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE);
        // The same buttons go into one baseline group, so vertically they share a single row.
        GroupLayout.ParallelGroup buttonColumn = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
        for (JButton button : buttons) {
            buttonRow.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(button);
            buttonColumn.addComponent(button);
        }
        // The table prefers 400 by 200 pixels and grows in both directions, and the button row
        // sits under it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addGroup(buttonRow))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(buttonColumn)
                .addContainerGap())
        );
    }

    /**
     * The new unit line goes into the table list and into the item's own list, and is persisted
     * with the item's transaction.
     */
    private void addUnitButtonActionPerformed(ActionEvent evt) {
        // Nothing happens when no item row is selected.
        Item item = (Item) fetchEntityFromList();

        if (item == null) {
            return;
        }

        Itemunit itemunit = new Itemunit();
        itemunit.setItemCode(item);
        // The line has to go into both lists. itemunitList feeds the table, but
        // rowSelectionChanged refills that list from item.getItemunitList(), so a line missing
        // from the item's list would vanish on the next selection.
        itemunitList.add(itemunit);
        item.getItemunitList().add(itemunit);
        // persist registers the line in the shared context; it is written when that context's
        // transaction commits.
        entityManager.persist(itemunit);

        // The new line is last, so its index is the old size. For example, with three lines the
        // list grows to four and row 3 is passed.
        selectRow(unitTable, itemunitList.size() - 1);
    }

    /**
     * A new price line starts in the item's use unit at price 0. Pricing groups do not cascade from
     * the item, so the line is persisted here.
     */
    private void addPriceButtonActionPerformed(ActionEvent evt) {
        Item item = (Item) fetchEntityFromList();

        if (item == null) {
            return;
        }

        Pricinggroup pricinggroup = new Pricinggroup(item, item.getUseUnit(), 0d);
        // The line goes into both lists for the same reason as a unit line, so it survives a
        // change of selection.
        pricinggroupList.add(pricinggroup);
        item.getPricinggroupList().add(pricinggroup);
        entityManager.persist(pricinggroup);

        selectRow(priceTable, pricinggroupList.size() - 1);
    }

    /**
     * Each supplier chosen in the picker gets a new link to the item. A closed picker adds nothing.
     */
    private void addSupplierButtonActionPerformed(ActionEvent evt) {
        Item item = (Item) fetchEntityFromList();

        if (item == null) {
            return;
        }

        // The picker is built on the shared entity manager and filled by loadData before it is
        // shown, so its keys match rows that this manager can find.
        SupplierDialog dialog = new SupplierDialog(null, null, entityManager);
        dialog.loadData();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);

        // The key list is read after setVisible returns, and a null list skips the loop. Each key
        // becomes one new Itemsupplier; a supplier already linked to the item is not checked for
        // and gets a second line.
        if (dialog.getPrimaryKeyList() != null) {
            for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                Itemsupplier itemsupplier = new Itemsupplier();
                itemsupplier.setItemCode(item);
                // find loads the Supplier by its primary key through the same entity manager that
                // holds the item.
                itemsupplier.setSupplierCode(entityManager.find(Supplier.class, dialog.getPrimaryKeyList().get(i)));
                itemsupplierList.add(itemsupplier);
                item.getItemsupplierList().add(itemsupplier);
                entityManager.persist(itemsupplier);

                // Because the row is selected inside the loop, the last supplier added ends up
                // selected. With three picks and n existing lines, rows n, n+1 and n+2 are
                // selected in turn.
                selectRow(supplierTable, itemsupplierList.size() - 1);
            }
        }
    }

    /**
     * The selected line is removed from the entity manager, the table list and the item's list.
     */
    private void removeDetail(JTable table, List list, List entityList) {
        // Nothing happens when there is no item (a null entity list) or no selected row (-1).
        if (entityList != null && table.getSelectedRow() != -1) {
            // The selected view row is mapped to a model index before the list is read, so a
            // sorted table still removes the line the user sees; for example, view row 0 may be
            // model row 2.
            Object detail = list.get(table.convertRowIndexToModel(table.getSelectedRow()));

            // The entity manager drops the line first, then both lists lose it, which keeps the
            // table and the item in step as the add handlers do.
            entityManager.remove(detail);
            list.remove(detail);
            entityList.remove(detail);

            // Selects the new last line; after the only line is removed, the index passed is -1.
            selectRow(table, list.size() - 1);
        }
    }

    /**
     * Every unit line must pass its own check before the item is saved.
     */
    @Override
    protected boolean canSave() {
        // Relies on a selected item, and the check runs only when that item has unit lines; an
        // item without unit lines always passes.
        Item item = (Item) fetchEntityFromList();

        if (!item.getItemunitList().isEmpty()) {
            // Item checks all of its unit lines together and returns either its no-error message
            // or the text describing a problem.
            String error = item.getSaveError(item.getItemunitList());

            // Strings are compared with equals; any text other than msgNoError() is shown to the
            // user and blocks the save.
            if (!error.equals(item.msgNoError())) {
                JOptionPane.showMessageDialog(this, error);
                return false;
            }
        }
        return true;
    }

    /**
     * Deletion is never blocked by this form.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Pricing groups do not cascade from the item, so they are removed with it here. The other
     * detail lists cascade.
     */
    @Override
    protected void customDelete() {
        Item item = (Item) fetchEntityFromList();

        for (Pricinggroup pricinggroup : item.getPricinggroupList()) {
            // merge returns a managed instance, which remove needs when a line is detached. The
            // loop only reads the item's list, so removing the entities does not change that list
            // during iteration.
            entityManager.remove(entityManager.merge(pricinggroup));
        }
    }

    /**
     * Runs only when a new item is saved: it gets an item-site record for every existing site, as
     * SiteMaster gives a new site one for every item.
     */
    @Override
    protected void customSave() {
        // formState is the base class's field, so saving an edit to an existing item adds no site
        // lines.
        if (formState == BaseForm.FormState.ADD) {
            Item item = (Item) fetchEntityFromList();
            // Every site is read, in no particular order. With no sites the loop adds nothing;
            // with three sites the new item gets three Itemsite lines.
            List<Site> siteList = entityManager.createQuery("SELECT s FROM Site s").getResultList();

            for (Site site : siteList) {
                Itemsite itemsite = new Itemsite();
                itemsite.setItemCode(item);
                itemsite.setSiteCode(site);
                // Added to the table list so the Sites tab shows the lines at once, and to the
                // item's list so they survive a change of selection.
                itemsiteList.add(itemsite);
                item.getItemsiteList().add(itemsite);
                entityManager.persist(itemsite);
            }
        }
    }

    /**
     * The detail tables are cleared first, then refilled from the selected item's own lists.
     */
    @Override
    protected void rowSelectionChanged() {
        // The base class's selection handling runs before the detail lists are rebuilt.
        super.rowSelectionChanged();

        Item item = (Item) fetchEntityFromList();

        // Clearing first means that when nothing is selected, all four tabs are empty instead of
        // showing the previous item's lines.
        itemunitList.clear();
        pricinggroupList.clear();
        itemsiteList.clear();
        itemsupplierList.clear();

        if (item != null) {
            // addAll copies references, so edits in a detail table change the same objects that
            // the Item holds.
            itemunitList.addAll(item.getItemunitList());
            pricinggroupList.addAll(item.getPricinggroupList());
            itemsiteList.addAll(item.getItemsiteList());
            itemsupplierList.addAll(item.getItemsupplierList());
        }
    }

    /**
     * The detail columns can be edited only while adding or editing.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        // The base class's state change runs first, and the detail columns then follow the new
        // state.
        super.setFormState(formState);

        // Only NORMAL locks the columns; any other state, ADD included, unlocks them.
        boolean isNormal = formState == BaseForm.FormState.NORMAL;

        // Columns are found by header name, so renaming a header in initComponents needs the same
        // change here. Net is absent, so it stays read-only.
        for (String column : new String[]{"Unit", "Conversion", "Price", "Discount", "Remarks", "Special"}) {
            enableColumn(unitTable, column, !isNormal);
        }
        // Selling Price is absent, so it stays read-only.
        for (String column : new String[]{"Group", "Unit", "Fraction", "Margin", "Discount"}) {
            enableColumn(priceTable, column, !isNormal);
        }
        // Site is absent, so only the bin number can change.
        enableColumn(siteTable, "Bin No", !isNormal);
        // Supplier is absent, so a link's supplier can change only by removing the line and adding
        // a new one.
        for (String column : new String[]{"Price Date", "Price", "Discount", "Packaging Qty"}) {
            enableColumn(supplierTable, column, !isNormal);
        }
    }
    private JButton addButton;
    private JButton addPriceButton;
    private JButton addSupplierButton;
    private JButton addUnitButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * One manager for the whole form, shared with itemPanel, the supplier picker and every query
     * in this class.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    /**
     * Backs the item table and is handed to the base class as its list.
     */
    private List<Item> itemList;
    private ItemPanel itemPanel;
    private Query itemQuery;
    private JTable itemTable;
    /**
     * The four detail lists are observable working copies of the selected item's lines.
     * rowSelectionChanged rebuilds them, and the add and remove handlers change them together with
     * the item's own lists.
     */
    private List<Itemsite> itemsiteList;
    private Query itemsiteQuery;
    private List<Itemsupplier> itemsupplierList;
    private Query itemsupplierQuery;
    private List<Itemunit> itemunitList;
    private Query itemunitQuery;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JPanel pricePanel;
    private JTable priceTable;
    private JComboBox priceUnitCombo;
    private List<Pricinggroup> pricinggroupList;
    private Query pricinggroupQuery;
    private JButton removePriceButton;
    private JButton removeSupplierButton;
    private JButton removeUnitButton;
    private JButton saveButton;
    private JPanel sitePanel;
    private JTable siteTable;
    private JPanel supplierPanel;
    private JTable supplierTable;
    private JTabbedPane tabbedPane;
    private JComboBox unitCombo;
    private List<Unitofmeasure> unitList;
    private JPanel unitPanel;
    private Query unitQuery;
    private JTable unitTable;
    /**
     * Holds every binding in this form; the same group is given to the base class in the
     * constructor.
     */
    private BindingGroup bindingGroup;
}
