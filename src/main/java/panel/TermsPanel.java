/*
 * Shows one payment terms record as a two-row form of code and description, kept in step with the
 * entity through Beans Binding. A private EntityContainer holds the Terms: setEntity stores it
 * there, getEntity returns it, and both bindings read and write its properties through that
 * holder. initComponents has to run first in the constructor, because the fields it creates are
 * what then get registered with BasePanel.
 */
package panel;

import entity.Terms;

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
 * Edit form for one Terms, bound READ_WRITE through entityContainer like ItemsubPanel.
 */
public class TermsPanel extends BasePanel {

    /**
     * Source object of both bindings; their paths begin at its terms property, so the entity is
     * only reached through this holder.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JTextField termCodeField;
    private JTextField termDescField;
    /**
     * Gathers the two bindings so they are bound together at the end of initComponents.
     */
    private BindingGroup bindingGroup;

    public TermsPanel() {
        initComponents();
        // The code can be typed only while adding; the other fields stay editable.
        addBaseEditableOnAdd(termCodeField);
        addBaseEditableAlways(termDescField);
    }

    @Override
    public Object getEntity() {
        // Returns the held Terms, the same object the READ_WRITE bindings write edits into.
        return entityContainer.getTerms();
    }

    @Override
    public void setEntity(Object entity) {
        // Any type other than Terms throws ClassCastException here; null passes the cast and goes
        // to the container as is.
        entityContainer.setTerms((Terms) entity);
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();

        // Built before any binding because both bindings use it as their source.
        entityContainer = new EntityContainer();
        termCodeField = new JTextField();
        jLabel1 = new JLabel();
        termDescField = new JTextField();
        jLabel2 = new JLabel();

        jLabel1.setText("Code:");
        // Starts disabled, so it cannot be typed into until something enables it.
        termCodeField.setEnabled(false);
        termCodeField.setName("termCodeField"); // NOI18N
        // READ_WRITE copies termCode into the field and typed text back into the entity.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${terms.termCode}"), termCodeField, BeanProperty.create("text"), "termCodeFieldText");
        // A null code, or a path that cannot be read, shows as an empty field rather than failing.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        termDescField.setEnabled(false);
        termDescField.setName("termDescField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${terms.termDesc}"), termDescField, BeanProperty.create("text"), "termDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // Fields take min DEFAULT_SIZE, preferred 300 and max Short.MAX_VALUE, so they widen with
        // the panel beside a fixed label column.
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
                    .addComponent(termCodeField, -1, 300, Short.MAX_VALUE)
                    .addComponent(termDescField, -1, 300, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows keep their preferred height; the final gap stretches up to Short.MAX_VALUE, so
        // extra height goes below the description row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(termCodeField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(termDescField, -2, -1, -2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Placed after both addBinding calls so both are bound together, filling the fields from
        // the container's current values.
        bindingGroup.bind();
    }
}
