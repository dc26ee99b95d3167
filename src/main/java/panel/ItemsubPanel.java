/*
 * Edits one Itemsub through a form of code, description and status fields. Each field is tied by a
 * READ_WRITE Beans Binding to a path under the itemsub held in entityContainer. getEntity and
 * setEntity go through that same container, so the object setEntity stores is the one the fields
 * read from and write back to. initComponents must run first in the constructor, because it
 * creates the fields and the container that the later registration calls and both entity methods
 * use.
 */
package panel;

import entity.Itemsub;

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

public class ItemsubPanel extends BasePanel {

    /**
     * Source object for all three bindings; each EL path starts at its itemsub property.
     */
    private EntityContainer entityContainer;
    private JTextField itemSubCodeField;
    private JTextField itemSubDescField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JComboBox statusField;
    private BindingGroup bindingGroup;

    public ItemsubPanel() {
        initComponents();
        
        // Code goes to addBaseEditableOnAdd, while description and status go to
        // addBaseEditableAlways. All three start disabled in initComponents, and nothing in this
        // class enables them itself.
        addBaseEditableOnAdd(itemSubCodeField);        
        addBaseEditableAlways(itemSubDescField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getItemsub();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for any object that is not an Itemsub; null passes
        // the cast and is handed to setItemsub.
        entityContainer.setItemsub((Itemsub) entity);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        itemSubDescField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        itemSubCodeField = new JTextField();
        statusField = new JComboBox();
        jLabel3 = new JLabel();

        itemSubDescField.setEnabled(false);
        itemSubDescField.setName("itemSubDescField"); // NOI18N

        // READ_WRITE copies values both ways between the bean path and the field text. A null
        // description shows as an empty field, and so does a path that cannot be read.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemsub.itemSubDesc}"), itemSubDescField, BeanProperty.create("text"), "itemSubDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        itemSubCodeField.setEnabled(false);
        itemSubCodeField.setName("itemSubCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemsub.itemSubCode}"), itemSubCodeField, BeanProperty.create("text"), "itemSubCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // statusConverter is inherited from BasePanel. It supplies both the combo's item list and
        // the converter on the status binding, so the offered items and the conversion back to a
        // status value come from one object.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        // The selected item passes through statusConverter in both directions; a null or
        // unreadable status selects no item.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemsub.status}"), statusField, BeanProperty.create("selectedItem"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Status:");
        jLabel3.setName("jLabel3"); // NOI18N

        // The labels share one trailing-aligned column, so they sit right-aligned against the
        // field column. The text fields prefer 332 pixels and may grow to Short.MAX_VALUE, with a
        // fixed 6-pixel gap at the right edge.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(itemSubCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)
                    .addComponent(itemSubDescField, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE))
                .addGap(6, 6, 6))
        );
        // Three baseline-aligned rows run code, then description, then status, so each label sits
        // level with its field's text.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(itemSubCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(itemSubDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addContainerGap())
        );

        // Starts every binding added above. It comes last so that all three are already in the
        // group, and from here on field edits are written back to the held entity.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents
}
