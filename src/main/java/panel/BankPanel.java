/*
 * Edits one Bank through four controls bound READ_WRITE to paths under bank in a private
 * EntityContainer, so changes in a field are written back into the entity and setEntity swaps
 * which bank the fields show. The constructor builds and binds everything, then registers the code
 * field with BasePanel as editable only when adding and the other three as always editable. Every
 * control starts disabled, and those registrations hand them over to BasePanel.
 */
package panel;

import entity.Bank;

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
 * Edit form for one Bank, bound READ_WRITE through entityContainer like ItemsubPanel.
 */
public class BankPanel extends BasePanel {

    private JTextField bankCodeField;
    private JTextField bankNameField;
    private JTextField branchField;
    /**
     * Holds the current Bank and is the source object of every binding, so getEntity and setEntity
     * go through it rather than through a field of their own.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JComboBox statusField;
    /**
     * Collects the four bindings so that one bind call activates them.
     */
    private BindingGroup bindingGroup;

    public BankPanel() {
        initComponents();
        // The code can be typed only while adding; the other fields stay editable.
        addBaseEditableOnAdd(bankCodeField);
        // These registrations come after initComponents because the fields are null until it
        // creates them.
        addBaseEditableAlways(bankNameField);
        addBaseEditableAlways(branchField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getBank();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast makes any argument other than a Bank throw ClassCastException; null passes
        // through.
        entityContainer.setBank((Bank) entity);
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        bankCodeField = new JTextField();
        jLabel1 = new JLabel();
        bankNameField = new JTextField();
        jLabel2 = new JLabel();
        branchField = new JTextField();
        jLabel3 = new JLabel();
        statusField = new JComboBox();
        jLabel4 = new JLabel();

        jLabel1.setText("Code:");
        // Disabled at creation; BasePanel receives it through addBaseEditableOnAdd in the
        // constructor.
        bankCodeField.setEnabled(false);
        bankCodeField.setName("bankCodeField"); // NOI18N
        // READ_WRITE copies edits in the text back into bank.bankCode, and source changes into the
        // field.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${bank.bankCode}"), bankCodeField, BeanProperty.create("text"), "bankCodeFieldText");
        // A null code shows as empty text, and with no bank set the path is unreadable, which also
        // shows as empty.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        bankNameField.setEnabled(false);
        bankNameField.setName("bankNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${bank.bankName}"), bankNameField, BeanProperty.create("text"), "bankNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Branch:");
        branchField.setEnabled(false);
        branchField.setName("branchField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${bank.branch}"), branchField, BeanProperty.create("text"), "branchFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status:");
        // statusConverter supplies the combo's items and, below, translates between the stored
        // status and the selected item.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${bank.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // Unlike the text fields, a null or unreadable status leaves the selection null rather
        // than an empty string.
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
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel3).addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bankCodeField, -1, 300, Short.MAX_VALUE)
                    .addComponent(bankNameField, -1, 300, Short.MAX_VALUE)
                    .addComponent(branchField, -1, 300, Short.MAX_VALUE)
                    .addComponent(statusField, -1, 300, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Each row aligns its label and field on the text baseline; the final gap grows to absorb
        // extra height so the rows stay at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(bankCodeField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(bankNameField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(branchField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel4).addComponent(statusField, -2, -1, -2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Runs after all the bindings are added, since a binding added later would stay inactive
        // until bind is called again; at this point the fields fill from whatever bank the
        // container holds.
        bindingGroup.bind();
    }
}
