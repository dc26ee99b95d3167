/*
 * Edits a customer's free-text remarks in a wrapping text area inside a scroll pane. The area is
 * bound both ways to the remarks of the customer held in an EntityContainer, and setEntity swaps
 * that customer. The area goes into the always-editable list once initComponents has created it.
 * The panel also takes an EntityManager from a lazily created static one.
 */
package panel;

import entity.Customer;

import java.beans.Beans;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class CustomerRemarksPanel extends BasePanel {
    
        /**
         * initComponents runs first so the text area exists before it is registered.
         */
        public CustomerRemarksPanel() {
        initComponents();

        addBaseEditableAlways(customerRemarksField);

    }
    static private String tempDiscount;
    private EntityContainer entityContainer;
    private EntityManager entityManager;
    private JScrollPane jScrollPane4;
    private JTextArea customerRemarksField;
    private BindingGroup bindingGroup;
    private static EntityManager sharedEntityManager;

    /**
     * Synchronized so that concurrent first calls cannot each build a factory. The first call
     * creates the factory and manager, and every later call, from any instance, gets that same
     * manager. If opening PU throws, the error escapes the constructor and the field stays null,
     * so the next call tries again.
     */
    private static synchronized EntityManager sharedEntityManager() {
        if (sharedEntityManager == null) {
            sharedEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        }
        return sharedEntityManager;
    }

    @Override
    public Object getEntity() {
        return entityContainer.getCustomer();
    }

    @Override
    public void setEntity(Object entity) {
        entityContainer.setCustomer((Customer) entity);
    }


    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityContainer = new EntityContainer();
        // In a GUI builder Beans.isDesignTime() is true, so no persistence unit is opened. At
        // runtime all panels share one factory and manager for "PU".
        entityManager = Beans.isDesignTime() ? null : sharedEntityManager();
        jScrollPane4 = new javax.swing.JScrollPane();

        customerRemarksField = new javax.swing.JTextArea();


        jScrollPane4.setName("jScrollPane4"); // NOI18N

        // Twenty columns by five rows sets the area's preferred size. Line wrap breaks long text
        // at the visible width, so only vertical scrolling is needed.
        customerRemarksField.setColumns(20);
        customerRemarksField.setLineWrap(true);
        customerRemarksField.setRows(5);
        customerRemarksField.setEnabled(false);
        customerRemarksField.setName("customerRemarksField"); // NOI18N
        // READ_WRITE carries typing in the area back into customerRemarks.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.customerRemarks}"), customerRemarksField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jScrollPane4.setViewportView(customerRemarksField);




        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane fills the panel inside the container gaps, preferring 676 by 340 and
        // growing with the panel.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()

                        .addComponent(jScrollPane4, javax.swing.GroupLayout.DEFAULT_SIZE, 676, Short.MAX_VALUE)
                        .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()

                        .addComponent(jScrollPane4, javax.swing.GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
                        .addContainerGap())
        );


        // Nothing reaches the text area until bind runs, so this stays the last step.
        bindingGroup.bind();
    }
}
