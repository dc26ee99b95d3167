/*
 * Edits one Brand with two text fields bound READ_WRITE to brand.brandCode and brand.brandName in
 * a private EntityContainer; setEntity puts a brand in the container and the fields read and write
 * through it. The constructor builds and binds the controls, then registers the code field as
 * editable on add only and the name as always editable.
 */
package panel;

import entity.Brand;

import javax.swing.GroupLayout;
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
 * Edit form for one Brand, bound READ_WRITE through entityContainer like ItemsubPanel.
 */
public class BrandPanel extends BasePanel {

    private JTextField brandCodeField;
    private JTextField brandNameField;
    /**
     * Source object of both bindings and the only holder of the current Brand.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private BindingGroup bindingGroup;

    public BrandPanel() {
        // Must run first, since the registrations below need the fields it creates.
        initComponents();
        // The code can be typed only while adding; the other fields stay editable.
        addBaseEditableOnAdd(brandCodeField);
        addBaseEditableAlways(brandNameField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getBrand();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast makes a non-Brand argument fail with ClassCastException, while null passes
        // through.
        entityContainer.setBrand((Brand) entity);
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        brandCodeField = new JTextField();
        jLabel1 = new JLabel();
        brandNameField = new JTextField();
        jLabel2 = new JLabel();

        jLabel1.setText("Code:");
        // Starts disabled like every control here; editability comes from the BasePanel
        // registrations.
        brandCodeField.setEnabled(false);
        brandCodeField.setName("brandCodeField"); // NOI18N
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${brand.brandCode}"), brandCodeField, BeanProperty.create("text"), "brandCodeFieldText");
        // Empty text stands for a null code; the unreadable value covers the container having no
        // brand.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        brandNameField.setEnabled(false);
        brandNameField.setName("brandNameField"); // NOI18N
        // Edits to the name text flow back into brand.brandName because the strategy is
        // READ_WRITE.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${brand.brandName}"), brandNameField, BeanProperty.create("text"), "brandNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // -2 is PREFERRED_SIZE and -1 is DEFAULT_SIZE. Labels are right-aligned beside their fields.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel1).addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(brandCodeField, -1, 300, Short.MAX_VALUE)
                    .addComponent(brandNameField, -1, 300, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Two baseline-aligned rows; the trailing gap takes any extra height so the fields stay at
        // the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(brandCodeField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(brandNameField, -2, -1, -2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Activates both bindings at once, filling the fields from the container's current brand.
        bindingGroup.bind();
    }
}
