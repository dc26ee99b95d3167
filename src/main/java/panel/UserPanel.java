/*
 * Builds a form of nine controls, eight with a label, for one User and ties each control two ways
 * to a property path under a private EntityContainer, so the container rather than the panel holds
 * the user being shown and edited. setEntity hands a User to that container and getEntity reads it
 * back, while each binding reads and writes through a path such as ${user.lastName}. The
 * constructor calls initComponents before it registers the controls with the inherited edit lists,
 * because the fields are null until then. Every control is created disabled, and one bind call at
 * the end of initComponents starts all nine bindings together.
 */
package panel;

import entity.User;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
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
 * Edit form for one User, bound READ_WRITE through entityContainer like ItemsubPanel.
 */
public class UserPanel extends BasePanel {

    /**
     * Source bean of every binding in the form; the user lives here, which is why getEntity and
     * setEntity delegate to it instead of keeping a User field.
     */
    private EntityContainer entityContainer;
    private JTextField firstNameField;
    /**
     * The two lookups are bound through their entity property rather than text, so the user's
     * groupCode and siteCode values pass to them without conversion.
     */
    private BaseLookup groupCodeField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JTextField lastNameField;
    private JTextField middleNameField;
    private JPasswordField passwordField;
    private BaseLookup siteCodeField;
    private JCheckBox specialField;
    /**
     * Its item list and its binding converter are the same inherited statusConverter object, both
     * set in initComponents.
     */
    private JComboBox statusField;
    private JTextField userCodeField;
    /**
     * Collects the nine bindings so that a single bind call starts them all.
     */
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first: the registration calls below take the field references, which
     * are still null before it.
     */
    public UserPanel() {
        initComponents();
        // The code can be typed only while adding; the other fields stay editable.
        addBaseEditableOnAdd(userCodeField);
        addBaseEditableAlways(passwordField);
        addBaseEditableAlways(lastNameField);
        addBaseEditableAlways(firstNameField);
        addBaseEditableAlways(middleNameField);
        addBaseEditableAlways(groupCodeField);
        addBaseEditableAlways(siteCodeField);
        addBaseEditableAlways(specialField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns the container's user, the object that the READ_WRITE bindings write edits into.
        return entityContainer.getUser();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast accepts only a User or null; any other object throws ClassCastException before
        // the container is touched. With null, every path under user becomes unreadable, and the
        // controls fall back to the unreadable values set in initComponents.
        entityContainer.setUser((User) entity);
    }

    /**
     * Order matters: the container and controls are created first, each binding joins the group as
     * it is built, the layout is set, and bind comes last, so nothing syncs before the group is
     * complete.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        userCodeField = new JTextField();
        jLabel1 = new JLabel();
        passwordField = new JPasswordField();
        jLabel2 = new JLabel();
        lastNameField = new JTextField();
        jLabel3 = new JLabel();
        firstNameField = new JTextField();
        jLabel4 = new JLabel();
        middleNameField = new JTextField();
        jLabel5 = new JLabel();
        groupCodeField = new BaseLookup();
        jLabel6 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel7 = new JLabel();
        specialField = new JCheckBox();
        statusField = new JComboBox();
        jLabel9 = new JLabel();

        jLabel1.setText("User ID:");
        // Created disabled; nothing in this class enables it again.
        userCodeField.setEnabled(false);
        userCodeField.setName("userCodeField"); // NOI18N
        // READ_WRITE copies user.userCode into the field's text and copies edited text back into
        // the same user object.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.userCode}"), userCodeField, BeanProperty.create("text"), "userCodeFieldText");
        // A null code shows as an empty field rather than the word null.
        binding.setSourceNullValue("");
        // Used when the path cannot be resolved, for example while the container holds no user;
        // the field then shows an empty string too.
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Password:");
        passwordField.setEnabled(false);
        passwordField.setName("passwordField"); // NOI18N
        // The password goes through the same String text property as the name fields, so the
        // stored value is exactly what the field holds, shown masked.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.password}"), passwordField, BeanProperty.create("text"), "passwordFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Last Name:");
        lastNameField.setEnabled(false);
        lastNameField.setName("lastNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.lastName}"), lastNameField, BeanProperty.create("text"), "lastNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("First Name:");
        firstNameField.setEnabled(false);
        firstNameField.setName("firstNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.firstName}"), firstNameField, BeanProperty.create("text"), "firstNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Middle Name:");
        middleNameField.setEnabled(false);
        middleNameField.setName("middleNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.middleName}"), middleNameField, BeanProperty.create("text"), "middleNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Group:");
        // The lookup type is set before the binding is created and before bind runs, so it is
        // already in place when the first value arrives.
        groupCodeField.setLookupType(BaseLookup.LookupType.Usergroup);
        groupCodeField.setEnabled(false);
        groupCodeField.setName("groupCodeField"); // NOI18N
        // Binds the lookup's entity property, not its text, and no converter is set, so whatever
        // object user.groupCode holds is handed over as it is.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.groupCode}"), groupCodeField, BeanProperty.create("entity"), "groupCodeFieldEntity");
        // Null rather than an empty string, because the entity property does not hold text; a user
        // with no group gives the lookup null.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setText("Site:");
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setEnabled(false);
        siteCodeField.setName("siteCodeField"); // NOI18N
        // Same pattern as the group lookup, applied to user.siteCode.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        specialField.setText("Special");
        specialField.setEnabled(false);
        specialField.setName("specialField"); // NOI18N
        // selected takes a boolean, so a null or unreadable special flag is mapped to false and
        // the box shows unchecked.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.special}"), specialField, BeanProperty.create("selected"), "specialFieldSelected");
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        bindingGroup.addBinding(binding);

        jLabel9.setText("Status:");
        // The combo's items come from the inherited statusConverter, the same object that is set
        // as this binding's converter below, so the list and the converted values share one
        // source.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N
        // Binds selectedItem, with statusConverter translating between user.status and the chosen
        // item; a null status selects nothing.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        // Two columns: the labels in one parallel group, then the fields in another, at 300 pixels
        // preferred width and free to stretch to Short.MAX_VALUE with the panel, while the check
        // box keeps its own size.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // -2 is PREFERRED_SIZE and -1 is DEFAULT_SIZE. Labels are right-aligned beside their fields.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel3).addComponent(jLabel4).addComponent(jLabel5).addComponent(jLabel6).addComponent(jLabel7).addComponent(jLabel9))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(userCodeField, -1, 300, Short.MAX_VALUE)
                    .addComponent(passwordField, -1, 300, Short.MAX_VALUE)
                    .addComponent(lastNameField, -1, 300, Short.MAX_VALUE)
                    .addComponent(firstNameField, -1, 300, Short.MAX_VALUE)
                    .addComponent(middleNameField, -1, 300, Short.MAX_VALUE)
                    .addComponent(groupCodeField, -1, 300, Short.MAX_VALUE)
                    .addComponent(siteCodeField, -1, 300, Short.MAX_VALUE)
                    .addComponent(specialField)
                    .addComponent(statusField, -1, 300, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Each row pairs a label with its field at preferred height. The two lookup rows align on
        // CENTER instead of BASELINE, the Special row holds only the check box, whose own text
        // labels it, and the final gap may stretch, so spare height collects below the form.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(userCodeField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(passwordField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(lastNameField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel4).addComponent(firstNameField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel5).addComponent(middleNameField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jLabel6).addComponent(groupCodeField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jLabel7).addComponent(siteCodeField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(specialField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel9).addComponent(statusField, -2, -1, -2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Syncs every binding at once, copying whatever user the container holds at this point
        // into the controls.
        bindingGroup.bind();
    }
}
