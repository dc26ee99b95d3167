/*
 * Shows one unit of measure as a form of code, description and status, kept in step with the
 * entity through Beans Binding. The panel owns a private EntityContainer: setEntity places an
 * Unitofmeasure in it, getEntity reads it back, and the bindings read and write that entity's
 * properties in both directions. The constructor must call initComponents before registering the
 * fields with BasePanel, because the fields do not exist until then.
 */
package panel;

import entity.Unitofmeasure;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Edit form for one Unitofmeasure, bound READ_WRITE through entityContainer like ItemsubPanel.
 */
public class UnitofmeasurePanel extends BasePanel {

    /**
     * Source object of every binding below; each path starts at its unitofmeasure property, so the
     * entity is reached through this holder rather than bound directly.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JComboBox statusField;
    private JTextField unitOfMeasureCodeField;
    private JTextField unitOfMeasureDescField;
    /**
     * Collects the three bindings so they are bound together once, at the end of initComponents.
     */
    private BindingGroup bindingGroup;

    public UnitofmeasurePanel() {
        initComponents();
        // The code can be typed only while adding; the other fields stay editable.
        addBaseEditableOnAdd(unitOfMeasureCodeField);
        addBaseEditableAlways(unitOfMeasureDescField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns the container's current entity, which is the same object the READ_WRITE bindings
        // write user edits into.
        return entityContainer.getUnitofmeasure();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for any other type; null passes the cast and is
        // handed to the container unchanged.
        entityContainer.setUnitofmeasure((Unitofmeasure) entity);
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();

        // Created before the fields and bindings because every binding below names it as its
        // source.
        entityContainer = new EntityContainer();
        unitOfMeasureCodeField = new JTextField();
        jLabel1 = new JLabel();
        unitOfMeasureDescField = new JTextField();
        jLabel2 = new JLabel();
        statusField = new JComboBox();
        jLabel3 = new JLabel();

        jLabel1.setText("Code:");
        // Starts disabled, so it cannot be typed into until something enables it.
        unitOfMeasureCodeField.setEnabled(false);
        unitOfMeasureCodeField.setName("unitOfMeasureCodeField"); // NOI18N
        // READ_WRITE pushes the entity's unitOfMeasureCode into the field and typed text back into
        // the entity.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${unitofmeasure.unitOfMeasureCode}"), unitOfMeasureCodeField, BeanProperty.create("text"), "unitOfMeasureCodeFieldText");
        // A null code, or a path that cannot be read, shows as an empty field instead of leaving
        // stale text or failing.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        unitOfMeasureDescField.setEnabled(false);
        unitOfMeasureDescField.setName("unitOfMeasureDescField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${unitofmeasure.unitOfMeasureDesc}"), unitOfMeasureDescField, BeanProperty.create("text"), "unitOfMeasureDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Status:");
        // The combo items come from the same converter that translates status values, so the
        // listed items and the converted values share one source.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${unitofmeasure.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // Null rather than an empty string here because the target is a selected item, not text; a
        // missing status passes null to the combo.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Used in both directions: entity status to combo item when reading, and selected item
        // back to status when the user picks one.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        // Each field takes min DEFAULT_SIZE, preferred 300 and max Short.MAX_VALUE, so the fields
        // widen with the panel while the label column keeps its own width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // -2 is PREFERRED_SIZE and -1 is DEFAULT_SIZE. Labels are right-aligned beside their fields.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(unitOfMeasureCodeField, -1, 300, Short.MAX_VALUE)
                    .addComponent(unitOfMeasureDescField, -1, 300, Short.MAX_VALUE)
                    .addComponent(statusField, -1, 300, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Each row is held at its preferred height; the last gap stretches from default to
        // Short.MAX_VALUE, so any extra height collects below the status row and the rows stay at
        // the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(unitOfMeasureCodeField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(unitOfMeasureDescField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(statusField, -2, -1, -2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Runs after every addBinding so all three are bound together, loading the container's
        // current values into the fields.
        bindingGroup.bind();
    }
}
