/*
 * Shows one Customer's code, name, TIN and status in a form and, in walk-in mode, saves that
 * customer as a new record. Every field is bound READ_WRITE through a shared EntityContainer to
 * the customer it holds, so setEntity and the Save and Cancel handlers swap or edit that customer
 * and the fields follow. The EntityManager constructor hides the code and status rows and keeps
 * Save and Cancel visible, while the no-argument constructor hides both buttons. Both handlers
 * close the dialog given to setDialog, so setDialog must be called before either button can be
 * pressed.
 */
package panel;

import converter.MasterStatusConverter;

import entity.Customer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class CustomerWalkInPanel extends BasePanel {

    /**
     * Set only by the walk-in constructor and read only when saving; the no-argument constructor
     * leaves it null.
     */
    private EntityManager entityManager;
    /**
     * Hidden by both button handlers; until setDialog assigns it, pressing Save or Cancel throws a
     * NullPointerException.
     */
    public JDialog dialog;

    /**
     * initComponents leaves the name and TIN fields disabled, so they are re-enabled here for
     * typing, and the code and status rows are hidden because saving assigns the code itself.
     */
    public CustomerWalkInPanel(EntityManager entityManager) {
        initComponents();
        nameField.setEnabled(true);
        tinField.setEnabled(true);
        this.entityManager = entityManager;
        statusField.setVisible(false);
        codeField.setVisible(false);
        codeLabel.setVisible(false);
        statusLabel.setVisible(false);

    }

    /**
     * With both buttons hidden, the save path, which needs the EntityManager and the dialog,
     * cannot be started from this panel's own buttons.
     */
    public CustomerWalkInPanel() {
        initComponents();
        addBaseEditableAlways(nameField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(tinField);
        saveButton.setVisible(false);
        cancelButton.setVisible(false);
    }

    /**
     * Returns null before any setEntity call and after Cancel.
     */
    @Override
    public Object getEntity() {
        return entityContainer.getCustomer();
    }

    /**
     * The cast throws ClassCastException for any other type; storing through setCustomer fires the
     * "customer" change that makes every ${customer.…} binding reread, so all four fields refresh
     * together.
     */
    @Override
    public void setEntity(Object entity) {
        entityContainer.setCustomer((Customer) entity);
    }

    private void initComponents() {

        // Bindings added to this group take no effect until bindingGroup.bind() at the end of this
        // method.
        bindingGroup = new BindingGroup();

        entityContainer = new panel.EntityContainer();
        codeLabel = new JLabel();
        statusLabel = new JLabel();
        statusField = new JComboBox<>();
        codeField = new JTextField();
        nameField = new JTextField();
        jLabel4 = new JLabel();
        tinField = new JTextField();
        jLabel5 = new JLabel();
        saveButton = new JButton();
        cancelButton = new JButton();

        setName("headAccountPanel"); // NOI18N

        codeLabel.setText("Code:");
        codeLabel.setName("codeLabel"); // NOI18N


        statusLabel.setText("Status :");
        statusLabel.setName("statusLabel"); // NOI18N

        // The combo's items and the binding's converter both come from MasterStatusConverter, so
        // the displayed item and the value written to customer.status pass through the same class.
        statusField.setModel(new MasterStatusConverter().getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // With no customer, or a null status, the combo gets null as its selected item instead of
        // an error.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new MasterStatusConverter());
        bindingGroup.addBinding(binding);


        codeField.setEnabled(false);
        codeField.setName("codeField"); // NOI18N

        // Two-way even though the field stays disabled, so in practice it only displays the
        // current customer's code.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.customerCode}"), codeField, BeanProperty.create("text"), "headAcctDescFieldText");
        bindingGroup.addBinding(binding);

        nameField.setEnabled(false);
        nameField.setName("nameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.customerName}"), nameField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel4.setText("Name:");
        jLabel4.setName("jLabel4"); // NOI18N

        tinField.setEnabled(false);
        tinField.setName("tinField"); // NOI18N

        // The TIN binding below maps a missing customer or a null TIN to "", so after Cancel
        // clears the customer this box shows an empty string.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.tin}"), tinField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Tin:");
        jLabel5.setName("jLabel5"); // NOI18N

        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);

            }
        });

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });


        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Two columns, labels then fields; the name field prefers 473 pixels, the status combo may
        // shrink to 0, and all fields stretch with the panel, while a flexible leading gap pushes
        // the buttons to the right edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                        .addComponent(jLabel4)
                                                                        .addComponent(codeLabel))
                                                                .addComponent(statusLabel, GroupLayout.Alignment.TRAILING))
                                                        .addComponent(jLabel5))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(tinField)
                                                        .addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(codeField)
                                                        .addComponent(nameField, GroupLayout.DEFAULT_SIZE, 473, Short.MAX_VALUE)))
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(saveButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(cancelButton)))
                                .addContainerGap())
        );
        // Rows from the top: code, name, TIN, a fixed 7-pixel gap, status, then the buttons above
        // a 5-pixel bottom gap, each row aligned on the text baseline.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(codeLabel)
                                        .addComponent(codeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(tinField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(7, 7, 7)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(statusLabel)
                                        .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(saveButton)
                                        .addComponent(cancelButton))
                                .addGap(5, 5, 5))
        );
        // Must come after every addBinding call; it pushes the container's current values into the
        // fields and starts listening for changes.
        bindingGroup.bind();
    }

    /**
     * Expects the container to hold a Customer whose name and TIN were typed into the bound
     * fields. It marks it included, calls its update(), assigns the result of generateSeries with
     * the argument "CW" as the customer code, and only then persists it, so the persisted entity
     * carries that code.
     */
    private void saveButtonActionPerformed(ActionEvent evt) {
        Customer customer = entityContainer.getCustomer();
        customer.setInclude(true);
        customer.update();
        customer.setCustomerCode(generateSeries(entityManager, "CW"));
        entityManager.persist(customer);

        dialog.setVisible(false);
    }


    /**
     * Clearing the customer blanks the bound fields and makes getEntity return null afterwards
     * instead of the edited customer.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {
        entityContainer.setCustomer(null);
        dialog.setVisible(false);
    }

    public void setDialog(JDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Source object for every binding in initComponents; replacing its customer refreshes all four
     * fields.
     */
    private panel.EntityContainer entityContainer;
    private JButton cancelButton;
    private JTextField codeField;
    private JLabel codeLabel;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JTextField nameField;
    private JButton saveButton;
    /**
     * Its items come from MasterStatusConverter's model and its selectedItem is bound two-way to
     * customer.status.
     */
    private JComboBox statusField;
    private JLabel statusLabel;
    private JTextField tinField;
    private BindingGroup bindingGroup;


}
