/*
 * Builds a form of four labelled controls for one Usergroup and binds each one two ways to a path
 * such as ${usergroup.groupDesc} under a private EntityContainer, which holds the group being
 * edited. setEntity passes the Usergroup to that container and getEntity reads it back. The
 * constructor runs initComponents before it registers the fields with the inherited edit lists,
 * since the fields are null until then. One bind call at the end of initComponents starts all four
 * bindings.
 */
package panel;

import entity.Usergroup;

import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Edit form for one Usergroup, bound READ_WRITE through entityContainer like ItemsubPanel.
 */
public class UsergroupPanel extends BasePanel {

    /**
     * Numeric field bound through its parsed value rather than its text; its formatter and
     * converter are set in initComponents.
     */
    private JFormattedTextField customerLevelField;
    /**
     * Source of all four bindings; getEntity and setEntity delegate to it.
     */
    private EntityContainer entityContainer;
    private JTextField groupCodeField;
    private JTextField groupDescField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JComboBox statusField;
    /**
     * Collects the four bindings so that one bind call starts them together.
     */
    private BindingGroup bindingGroup;

    /**
     * initComponents must come first, because the registration calls below need the fields it
     * creates.
     */
    public UsergroupPanel() {
        initComponents();
        // The code can be typed only while adding; the other fields stay editable.
        addBaseEditableOnAdd(groupCodeField);
        addBaseEditableAlways(groupDescField);
        addBaseEditableAlways(customerLevelField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns the container's usergroup, the object that the READ_WRITE bindings write edits
        // into.
        return entityContainer.getUsergroup();
    }

    @Override
    public void setEntity(Object entity) {
        // Only a Usergroup or null passes the cast; with null the usergroup paths are unreadable,
        // and the fields show their unreadable values.
        entityContainer.setUsergroup((Usergroup) entity);
    }

    /**
     * Creates the container and controls, binds each control to a path under the container, lays
     * them out, and calls bind last, so no binding syncs before all are in the group.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        groupCodeField = new JTextField();
        jLabel1 = new JLabel();
        groupDescField = new JTextField();
        jLabel2 = new JLabel();
        customerLevelField = new JFormattedTextField();
        jLabel3 = new JLabel();
        statusField = new JComboBox();
        jLabel4 = new JLabel();

        jLabel1.setText("Code:");
        // Created disabled; nothing in this class enables it again.
        groupCodeField.setEnabled(false);
        groupCodeField.setName("groupCodeField"); // NOI18N
        // READ_WRITE: the code is copied into the text, and edited text is copied back into the
        // same usergroup.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${usergroup.groupCode}"), groupCodeField, BeanProperty.create("text"), "groupCodeFieldText");
        // A null or unresolvable code shows as an empty field rather than the word null.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        groupDescField.setEnabled(false);
        groupDescField.setName("groupDescField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${usergroup.groupDesc}"), groupDescField, BeanProperty.create("text"), "groupDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Customer Level:");
        // The pattern "#" has no grouping and no fraction digits, so 1234 shows as "1234" and a
        // value of 12.6 would show as "13".
        customerLevelField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#"))));
        customerLevelField.setHorizontalAlignment(JFormattedTextField.RIGHT);
        customerLevelField.setEnabled(false);
        customerLevelField.setName("customerLevelField"); // NOI18N
        // Binds the formatter's value, not the text, so what reaches usergroup.customerLevel is
        // the parsed number, passed through the inherited integerConverter.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${usergroup.customerLevel}"), customerLevelField, BeanProperty.create("value"), "customerLevelFieldValue");
        // A null or unreadable level leaves the field empty.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(integerConverter);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status:");
        // Items come from the inherited statusConverter, which is also set as this binding's
        // converter, so the list and the conversion share one object.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${usergroup.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        // Two columns: right-aligned labels, then fields at 300 pixels preferred width that may
        // stretch to Short.MAX_VALUE.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // -2 is PREFERRED_SIZE and -1 is DEFAULT_SIZE. Labels are right-aligned beside their fields.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel3).addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(groupCodeField, -1, 300, Short.MAX_VALUE)
                    .addComponent(groupDescField, -1, 300, Short.MAX_VALUE)
                    .addComponent(customerLevelField, -1, 300, Short.MAX_VALUE)
                    .addComponent(statusField, -1, 300, Short.MAX_VALUE))
                .addContainerGap())
        );
        // One baseline-aligned row per field at preferred height; the final gap may stretch, so
        // spare height stays below the form.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(groupCodeField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(groupDescField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(customerLevelField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel4).addComponent(statusField, -2, -1, -2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Starts all four bindings, copying the container's current usergroup, if any, into the
        // fields.
        bindingGroup.bind();
    }
}
