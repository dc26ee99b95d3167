/*
 * Edits one Area through three inputs (code, name and status), each bound both ways to the area
 * held by an EntityContainer. initComponents creates and binds everything, and setEntity then
 * swaps the area so the fields follow. The code field goes into the add-only editable list, while
 * name and status go into the always-editable list.
 */
package panel;

import entity.Area;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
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

public class AreaPanel extends BasePanel {

    /**
     * The fields only exist after initComponents, so the registrations must come after it.
     */
    public AreaPanel() {
        initComponents();
        addBaseEditableOnAdd(areaCodeField);
        addBaseEditableAlways(areaNameField);
        addBaseEditableAlways(statusField);
    }
    private EntityContainer entityContainer;
    private JTextField areaCodeField;
    private JTextField areaNameField;
    private JFileChooser fileChooser;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JComboBox statusField;
    private BindingGroup bindingGroup;

    @Override
    public Object getEntity() {
        return entityContainer.getArea();
    }

    @Override
    public void setEntity(Object entity) {
        entityContainer.setArea((Area) entity);
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        fileChooser = new JFileChooser();
        areaCodeField = new JTextField();
        areaNameField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        statusField = new JComboBox();
        jLabel6 = new JLabel();

        fileChooser.setName("fileChooser"); 

        areaCodeField.setEnabled(false);
        areaCodeField.setName("areaCodeField");

        // A null or unreadable code shows as an empty string; the name binding below does the
        // same.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${area.areaCode}"), areaCodeField, BeanProperty.create("text"), "areaCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        areaNameField.setEnabled(false);
        areaNameField.setName("areaNameField"); 

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${area.areaName}"), areaNameField, BeanProperty.create("text"), "areaNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);

        jLabel2.setText("Name:"); 
        jLabel2.setName("jLabel2"); 

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);

        jLabel1.setText("Code:"); 
        jLabel1.setName("jLabel1"); 

        // statusConverter is inherited from BasePanel. Its field initializer runs before this
        // constructor body, so it already exists here. The same instance supplies both the combo's
        // items and, below, the binding's conversions.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); 

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${area.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // A null or unreadable status clears the combo's selection.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);

        jLabel6.setText("Status:"); 
        jLabel6.setName("jLabel6"); 

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels are right-aligned in one column and fields fill the next. statusField's preferred
        // width of 599 sets the panel's width, and the zero trailing gap puts the fields flush
        // with the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel6, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(statusField, 0, 599, Short.MAX_VALUE)
                    .addComponent(areaCodeField)
                    .addComponent(areaNameField))
                .addGap(0, 0, 0))
        );
        // Each field keeps its preferred height. The code label is fixed at 28 pixels, which sets
        // the first row's height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(areaCodeField, -2, -1, -2)
                    .addComponent(jLabel1, -2, 28, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(areaNameField, -2, -1, -2)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, -2, -1, -2)
                    .addComponent(jLabel6))
                .addContainerGap())
        );

        // Binding happens after all three bindings are added, so the first values from the area
        // arrive together.
        bindingGroup.bind();
    }
}
