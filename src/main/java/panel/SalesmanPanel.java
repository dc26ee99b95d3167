/*
 * Edits one Salesman through eight fields: code, name, address, email, contact number, TIN,
 * commission and status. Each field has a READ_WRITE Beans Binding whose path starts at the
 * salesman property of entityContainer. getEntity and setEntity read and replace that same
 * property, so the fields show and update whatever Salesman is stored there. Commission passes
 * through a PercentageConverter and status through the inherited statusConverter; the other fields
 * bind plain text. initComponents runs before the constructor registers any field, because it is
 * what creates them.
 */
package panel;

import converter.PercentageConverter;

import entity.Salesman;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class SalesmanPanel extends BasePanel {

    private JTextField addressField;
    /**
     * Bound through its value property rather than its text, so the converter works on the field's
     * value object.
     */
    private JFormattedTextField commissionField;
    private JTextField contactNoField;
    private JTextField emailAddressField;
    /**
     * Holder whose salesman property is the root of every binding path and the object that
     * getEntity returns.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JTextField salesmanCodeField;
    private JTextField salesmanNameField;
    /**
     * Its items come from statusConverter's model, set in initComponents.
     */
    private JComboBox statusField;
    private JTextField tinField;
    private BindingGroup bindingGroup;

    public SalesmanPanel() {
        initComponents();
        // Only the code field goes to addBaseEditableOnAdd; the other seven go to
        // addBaseEditableAlways. All eight begin disabled in initComponents, and this class never
        // enables them itself.
        addBaseEditableOnAdd(salesmanCodeField);
        addBaseEditableAlways(salesmanNameField);
        addBaseEditableAlways(contactNoField);
        addBaseEditableAlways(commissionField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(tinField);
        addBaseEditableAlways(emailAddressField);
        addBaseEditableAlways(addressField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getSalesman();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for anything that is not a Salesman; null passes the
        // cast and is handed to setSalesman.
        entityContainer.setSalesman((Salesman) entity);
    }

    //GEN-BEGIN:initComponents
    private void initComponents()
    {

        // Collects all eight bindings so that the single bind call at the end starts them
        // together.
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        jLabel2 = new JLabel();
        salesmanCodeField = new JTextField();
        jLabel6 = new JLabel();
        statusField = new JComboBox();
        salesmanNameField = new JTextField();
        jLabel1 = new JLabel();
        commissionField = new JFormattedTextField();
        jLabel4 = new JLabel();
        contactNoField = new JTextField();
        jLabel3 = new JLabel();
        addressField = new JTextField();
        jLabel5 = new JLabel();
        emailAddressField = new JTextField();
        jLabel7 = new JLabel();
        tinField = new JTextField();
        jLabel8 = new JLabel();

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        salesmanCodeField.setEnabled(false);
        salesmanCodeField.setName("salesmanCodeField"); // NOI18N

        // A null or unreadable code shows as an empty field rather than null; the contact number
        // binding below does the same.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${salesman.salesManCode}"), salesmanCodeField, BeanProperty.create("text"), "salesmanCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        // statusConverter gives the combo its items and also converts between the selected item
        // and the status on this binding. A null or unreadable status selects nothing.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${salesman.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        salesmanNameField.setEnabled(false);
        salesmanNameField.setName("salesmanNameField"); // NOI18N

        // No source-null or unreadable value is set here, unlike the code and contact number
        // bindings; address, email and TIN are bound the same way.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${salesman.salesManName}"), salesmanNameField, BeanProperty.create("text"), "salesmanNameFieldText");
        bindingGroup.addBinding(binding);

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        commissionField.setEnabled(false);
        commissionField.setName("commissionField"); // NOI18N

        // Bound to the formatted field's value, not its text, so PercentageConverter sits between
        // commission and the field's value in both directions. A null or unreadable commission
        // sets that value to null.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${salesman.commission}"), commissionField, BeanProperty.create("value"), "commissionFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new PercentageConverter());
        bindingGroup.addBinding(binding);

        jLabel4.setText("% Commission:");
        jLabel4.setName("jLabel4"); // NOI18N

        contactNoField.setEnabled(false);
        contactNoField.setName("contactNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${salesman.contactNo}"), contactNoField, BeanProperty.create("text"), "contactNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Contact No:");
        jLabel3.setName("jLabel3"); // NOI18N

        addressField.setEnabled(false);
        addressField.setName("addressField"); // NOI18N

        // This binding is given no name, unlike the ones above; the email and TIN bindings are
        // unnamed as well.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${salesman.address}"), addressField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel5.setText("Address:");
        jLabel5.setName("jLabel5"); // NOI18N

        emailAddressField.setEnabled(false);
        emailAddressField.setName("emailAddressField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${salesman.email}"), emailAddressField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel7.setText("Email:");
        jLabel7.setName("jLabel7"); // NOI18N

        tinField.setEnabled(false);
        tinField.setName("tinField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${salesman.tin}"), tinField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel8.setText("TIN:");
        jLabel8.setName("jLabel8"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // All eight labels share one trailing-aligned column, so each ends flush against the field
        // column. The status combo has a minimum of 0, prefers 341 pixels and may stretch to
        // Short.MAX_VALUE; the other fields use their own sizes.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel4)
                    .addComponent(jLabel6)
                    .addComponent(jLabel3)
                    .addComponent(jLabel5)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(commissionField)
                    .addComponent(salesmanCodeField)
                    .addComponent(statusField, 0, 341, Short.MAX_VALUE)
                    .addComponent(salesmanNameField, GroupLayout.Alignment.TRAILING)
                    .addComponent(contactNoField)
                    .addComponent(addressField, GroupLayout.Alignment.TRAILING)
                    .addComponent(emailAddressField, GroupLayout.Alignment.TRAILING)
                    .addComponent(tinField))
                .addContainerGap())
        );
        // Rows run code, name, address, email, contact number, TIN, commission, status, which
        // differs from the order the fields are created in. The closing gap can grow to
        // Short.MAX_VALUE, so spare height collects below the last row rather than between rows.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(salesmanCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(salesmanNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(emailAddressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(contactNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(tinField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(commissionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Forces the status label and the combo to share one height, so that row lines up even
        // when their preferred heights differ.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel6, statusField});

        // Starts all eight bindings at once, after every one has been added to the group.
        bindingGroup.bind();
    }
    //GEN-END:initComponents
}
