/*
 * Shows one Account in a form whose inputs are bound both ways to the account held by an
 * EntityContainer: its ID, name, type, nature, head and sub-account IDs, and status. setEntity
 * swaps the account in the container, the bindings carry its values into the fields, and edits
 * flow back out. The constructor first builds and binds everything. It then adds six inputs to
 * BasePanel's always-editable list and hides the account number row, so that field stays bound but
 * is never shown.
 */
package panel;

import converter.MasterStatusConverter;

import entity.Account;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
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

public class AccountPanel extends BasePanel {

    /**
     * initComponents must run first because the fields passed to addBaseEditableAlways are null
     * until it creates them. It leaves every input disabled, and the list only records which ones
     * are meant to be editable.
     */
    public AccountPanel() {
        initComponents();
        addBaseEditableAlways(accountNameField);
        addBaseEditableAlways(accountTypeField);
        addBaseEditableAlways(subAccountField);
        addBaseEditableAlways(headAccountField);
        addBaseEditableAlways(natureField);
        addBaseEditableAlways(statusField);
        // Hiding both the field and its label removes the whole row; with GroupLayout's default
        // treatment of invisible components, the pair takes no space.
        accountNoField.setVisible(false);
        jLabel1.setVisible(false);
    }
    /**
     * Source object for every binding: the account it holds is what getEntity returns and what
     * setEntity replaces.
     */
    private EntityContainer entityContainer;
    private JTextField accountNameField;
    private JTextField accountNoField;
    private JComboBox accountTypeField;
    /**
     * Public, unlike the other inputs, so code outside this class can reach the lookup directly.
     */
    public BaseLookup headAccountField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JComboBox natureField;
    private JComboBox statusField;
    public BaseLookup subAccountField;
    private BindingGroup bindingGroup;

    @Override
    public Object getEntity() {
        return entityContainer.getAccount();
    }

    @Override
    public void setEntity(Object entity) {
        entityContainer.setAccount((Account) entity);
    }

    /**
     * Creates the components, adds one READ_WRITE binding per input to bindingGroup, and lays out
     * a label column beside a field column. bind is called only after every binding is added.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        jLabel4 = new JLabel();
        accountNoField = new JTextField();
        jLabel6 = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel7 = new JLabel();
        accountNameField = new JTextField();
        jLabel3 = new JLabel();
        accountTypeField = new JComboBox();
        statusField = new JComboBox();
        natureField = new JComboBox();
        jLabel8 = new JLabel();
        headAccountField = new BaseLookup();
        subAccountField = new BaseLookup();
        jLabel9 = new JLabel();

        jLabel4.setText("Sub Account ID :");
        jLabel4.setName("jLabel4"); // NOI18N

        accountNoField.setEnabled(false);
        accountNoField.setName("accountNoField"); // NOI18N

        // When the source is null or cannot be read, the hidden field's text is set to an empty
        // string.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${account.accountID}"), accountNoField, BeanProperty.create("text"), "userCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status :");
        jLabel6.setName("jLabel6"); // NOI18N

        jLabel1.setText("Account No :");
        jLabel1.setName("jLabel1"); // NOI18N
        jLabel2.setText("Account Name :");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel7.setText("Nature :");
        jLabel7.setName("jLabel7"); // NOI18N

        accountNameField.setEnabled(false);
        accountNameField.setName("accountNameField"); // NOI18N

        // Unlike the ID binding, no source null value is set here, so the library default applies
        // when the name is null.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${account.accountName}"), accountNameField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel3.setText("Account Type :");
        jLabel3.setName("jLabel3"); // NOI18N

        // The selected string is written straight into accountType, with no converter in between.
        accountTypeField.setModel(new DefaultComboBoxModel(new String[]{"BS", "IS"}));
        accountTypeField.setEnabled(false);
        accountTypeField.setName("accountTypeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${account.accountType}"), accountTypeField, BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        // The items come from MasterStatusConverter.getModel, and the binding below runs through a
        // MasterStatusConverter. The entity's status and the combo's items are therefore
        // translated into each other rather than compared directly.
        statusField.setModel(new MasterStatusConverter().getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${account.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // A null or unreadable status makes the selected item null, which leaves the combo with no
        // selection.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new MasterStatusConverter());
        bindingGroup.addBinding(binding);
        
        // As with the type combo, the selected string is stored unchanged in nature.
        natureField.setModel(new DefaultComboBoxModel(new String[]{"DR", "CR"}));
        natureField.setEnabled(false);
        natureField.setName("natureField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${account.nature}"), natureField, BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);
        jLabel8.setText("Head Account:");
        jLabel8.setName("jLabel8"); // NOI18N

        headAccountField.setEnabled(false);
        headAccountField.setFilter("");
        headAccountField.setName("headAccountField"); // NOI18N
        // The lookup's entity property is bound to headAccountID, so a choice made in the lookup
        // is written back to the account.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${account.headAccountID}"), headAccountField, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);
        subAccountField.setEnabled(false);
        subAccountField.setFilter("");
        subAccountField.setName("subAccountField"); // NOI18N
        // Same pattern for the sub-head lookup, bound to subaccountID.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${account.subaccountID}"), subAccountField, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);
        jLabel9.setText("Sub-Head Account:");
        jLabel9.setName("jLabel9"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // All labels sit in one trailing-aligned column so their colons line up. The fields share
        // the next column and can stretch to Short.MAX_VALUE; the head lookup's preferred width of
        // 429 sets the panel's preferred width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(19, 19, 19).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel3).addComponent(jLabel6).addComponent(jLabel8).addComponent(jLabel9).addComponent(jLabel7)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(subAccountField, -1, -1, Short.MAX_VALUE).addComponent(accountNameField, GroupLayout.Alignment.TRAILING).addComponent(accountNoField).addComponent(accountTypeField, 0, -1, Short.MAX_VALUE).addComponent(statusField, 0, -1, Short.MAX_VALUE).addComponent(natureField, GroupLayout.Alignment.TRAILING, 0, -1, Short.MAX_VALUE).addComponent(headAccountField, -1, 429, Short.MAX_VALUE)).addContainerGap()));
        // Rows run top to bottom: number, name, type, nature, head, sub-head, status. Sizes -2,
        // -1, -2 are PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE, which pins each field at its
        // preferred height. Type and nature ask for 28 and 26 pixels.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(accountNoField, -2, -1, -2).addComponent(jLabel1)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(accountNameField, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(accountTypeField, -2, 28, -2).addComponent(jLabel3)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(natureField, -2, 26, -2).addComponent(jLabel7)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(headAccountField, -2, 27, -2).addComponent(jLabel8, -1, -1, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(subAccountField, -2, 27, -2).addComponent(jLabel9, -1, -1, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(statusField, -2, -1, -2).addComponent(jLabel6)).addContainerGap()));

        // Axis 1 is SwingConstants.VERTICAL, so the name and number fields get the same height.
        layout.linkSize(1, new Component[]{accountNameField, accountNoField});

        // Called last, so every binding is already in the group when values first flow from the
        // account into the fields.
        bindingGroup.bind();
    }
}
