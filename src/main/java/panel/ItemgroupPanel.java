/*
 * Shows and edits one Itemgroup in a Swing form with five fields: code, description, inventory,
 * series and status. Each field is tied READ_WRITE by Beans Binding to a property path under the
 * itemgroup held by entityContainer, so edits flow back into that bean. The constructor first runs
 * initComponents, which creates the fields, bindings and layout. Only then can it register those
 * fields with BasePanel, since before that they are still null. getEntity and setEntity read and
 * replace the Itemgroup inside the same container that every binding watches.
 */
package panel;

import converter.InventoryConverter;

import entity.Itemgroup;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Edit form for one Itemgroup, bound READ_WRITE through entityContainer like ItemsubPanel.
 */
public class ItemgroupPanel extends BasePanel {

    /**
     * Itemgroup.inventory is an int, so the code character that InventoryConverter returns is
     * turned into its digit; a Character would be widened to its char code instead.
     */
    private InventoryConverter inventoryConverter = new InventoryConverter() {
        @Override
        public Object convertReverse(Object arg) {
            // The parent's result must be a Character or null. Null passes through unchanged, so
            // the binding writes null; a '3' comes back as the int 3.
            Object result = super.convertReverse(arg);
            return result == null ? null : Character.getNumericValue((Character) result);
        }
    };
    /**
     * The binding source for all five fields. Every property path starts at its itemgroup, so no
     * binding holds a direct reference to an Itemgroup.
     */
    private EntityContainer entityContainer;
    private JComboBox inventoryField;
    private JTextField itemGroupCodeField;
    private JTextField itemGroupDescField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    /**
     * Bound through its "entity" property, so the whole series object selected in the lookup is
     * written to itemgroup.seriesCode, not typed text.
     */
    private BaseLookup seriesCodeField;
    private JComboBox statusField;
    /**
     * Collects the five bindings so that a single bind call at the end of initComponents activates
     * them together.
     */
    private BindingGroup bindingGroup;

    public ItemgroupPanel() {
        initComponents();
        // The code can be typed only while adding; the other fields stay editable.
        addBaseEditableOnAdd(itemGroupCodeField);
        addBaseEditableAlways(itemGroupDescField);
        addBaseEditableAlways(inventoryField);
        addBaseEditableAlways(seriesCodeField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns whatever the container currently holds, including edits the bindings have
        // already written into it.
        return entityContainer.getItemgroup();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for anything but an Itemgroup. No field is set
        // directly here; the fields change only through the bindings on entityContainer.
        entityContainer.setItemgroup((Itemgroup) entity);
    }

    private void initComponents() {
        // Created before any binding, because each binding below is added to it.
        bindingGroup = new BindingGroup();

        // Must exist before the bindings, which take it as their source object.
        entityContainer = new EntityContainer();
        itemGroupCodeField = new JTextField();
        jLabel1 = new JLabel();
        itemGroupDescField = new JTextField();
        jLabel2 = new JLabel();
        inventoryField = new JComboBox();
        jLabel3 = new JLabel();
        seriesCodeField = new BaseLookup();
        jLabel4 = new JLabel();
        statusField = new JComboBox();
        jLabel5 = new JLabel();

        jLabel1.setText("Code:");
        // Each field is created disabled, and nothing in this class enables it again.
        itemGroupCodeField.setEnabled(false);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.itemGroupCode}"), itemGroupCodeField, BeanProperty.create("text"), "itemGroupCodeFieldText");
        // A null code shows as empty text. An unreadable path, for example while itemgroup itself
        // is null, also shows as empty text instead of failing.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        itemGroupDescField.setEnabled(false);
        itemGroupDescField.setName("itemGroupDescField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.itemGroupDesc}"), itemGroupDescField, BeanProperty.create("text"), "itemGroupDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Inventory:");
        // The combo model comes from the same converter instance that the binding uses, so the
        // items it converts to match the items in the list.
        inventoryField.setModel(inventoryConverter.getModel());
        inventoryField.setEnabled(false);
        inventoryField.setName("inventoryField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.inventory}"), inventoryField, BeanProperty.create("selectedItem"), "inventoryFieldSelectedItem");
        // A null or unreadable inventory clears the combo selection.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(inventoryConverter);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Series:");
        // Sets what kind of record the lookup offers; here it offers series.
        seriesCodeField.setLookupType(BaseLookup.LookupType.Series);
        seriesCodeField.setEnabled(false);
        seriesCodeField.setName("seriesCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.seriesCode}"), seriesCodeField, BeanProperty.create("entity"), "seriesCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setText("Status:");
        // statusConverter is not declared in this class, so it comes from BasePanel. Like the
        // inventory box, model and converter come from one object.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // -2 is PREFERRED_SIZE and -1 is DEFAULT_SIZE. Labels are right-aligned beside their fields.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel3).addComponent(jLabel4).addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(itemGroupCodeField, -1, 300, Short.MAX_VALUE)
                    .addComponent(itemGroupDescField, -1, 300, Short.MAX_VALUE)
                    .addComponent(inventoryField, -1, 300, Short.MAX_VALUE)
                    .addComponent(seriesCodeField, -1, 300, Short.MAX_VALUE)
                    .addComponent(statusField, -1, 300, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows are stacked in the same order as the labels. The series row is centered, while the
        // other rows align label and field on their text baseline. The final gap can grow to
        // Short.MAX_VALUE, which keeps the rows at the top when the panel is taller.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(itemGroupCodeField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(itemGroupDescField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(inventoryField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jLabel4).addComponent(seriesCodeField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel5).addComponent(statusField, -2, -1, -2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Called after all five bindings are added. For READ_WRITE bindings, bind copies the
        // current source values into the fields and from then on keeps both sides in step.
        bindingGroup.bind();
    }
}
