/*
 * Edits one Currency with two text fields bound READ_WRITE to currency.currencyCode and
 * currency.currencyDesc in a private EntityContainer, so setEntity decides what the fields show
 * and edits flow back into that entity. The constructor builds and binds the controls, then
 * registers the code as editable on add only and the description as always editable.
 */
package panel;

import entity.Currency;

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
 * Edit form for one Currency, bound READ_WRITE through entityContainer like ItemsubPanel.
 */
public class CurrencyPanel extends BasePanel {

    private JTextField currencyCodeField;
    private JTextField currencyDescField;
    /**
     * The only holder of the current Currency and the source object of both bindings.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private BindingGroup bindingGroup;

    public CurrencyPanel() {
        // Runs before the registrations below, which need the fields it creates.
        initComponents();
        // The code can be typed only while adding; the other fields stay editable.
        addBaseEditableOnAdd(currencyCodeField);
        addBaseEditableAlways(currencyDescField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getCurrency();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for anything other than a Currency; null passes
        // through.
        entityContainer.setCurrency((Currency) entity);
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        currencyCodeField = new JTextField();
        jLabel1 = new JLabel();
        currencyDescField = new JTextField();
        jLabel2 = new JLabel();

        jLabel1.setText("Code:");
        // Starts disabled; the constructor's registration with BasePanel governs it from then on.
        currencyCodeField.setEnabled(false);
        currencyCodeField.setName("currencyCodeField"); // NOI18N
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${currency.currencyCode}"), currencyCodeField, BeanProperty.create("text"), "currencyCodeFieldText");
        // A null code shows as empty text, and the unreadable value covers the container holding
        // no currency.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        currencyDescField.setEnabled(false);
        currencyDescField.setName("currencyDescField"); // NOI18N
        // READ_WRITE writes typed text back into currency.currencyDesc as well as showing the
        // stored value.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${currency.currencyDesc}"), currencyDescField, BeanProperty.create("text"), "currencyDescFieldText");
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
                    .addComponent(currencyCodeField, -1, 300, Short.MAX_VALUE)
                    .addComponent(currencyDescField, -1, 300, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Two baseline-aligned rows; the trailing gap takes any extra height so the fields stay at
        // the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(currencyCodeField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(currencyDescField, -2, -1, -2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Activates both bindings together after both are added, filling the fields from the
        // container's current currency.
        bindingGroup.bind();
    }
}
