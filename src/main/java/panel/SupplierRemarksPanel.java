/*
 * Edits the remarks text of one Supplier in a wrapping text area. The area is bound READ_WRITE to
 * supplier.supplierRemarks in entityContainer, the same holder that getEntity and setEntity use.
 * Building a panel also fetches an EntityManager; every instance takes it from a single static
 * manager created on first use.
 */
package panel;

import entity.Supplier;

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

public class SupplierRemarksPanel extends BasePanel
{

    private static String tempDiscount;

    /**
     * Created at most once through getSharedEntityManager, then shared by every instance of this
     * class.
     */
    private static EntityManager sharedEntityManager;

    private EntityContainer entityContainer;
    /**
     * This instance's reference to the shared manager, or null when the panel is built at design
     * time.
     */
    private EntityManager entityManager;
    private JScrollPane jScrollPane4;
    private JTextArea supplierRemarksField;
    private BindingGroup bindingGroup;

    public SupplierRemarksPanel()
    {
        initComponents();
        
        addBaseEditableAlways(supplierRemarksField);
    }

    @Override
    public Object getEntity()
    {
        return entityContainer.getSupplier();
    }

    @Override
    public void setEntity(Object entity)
    {        
        // The cast throws ClassCastException for anything that is not a Supplier; null passes the
        // cast and is handed to setSupplier.
        entityContainer.setSupplier((Supplier) entity);
    }

    /**
     * Creates the manager on the first call and returns that same one on every later call. Being
     * static synchronized, it locks on the class, so panels built on different threads cannot each
     * create their own. Only the manager is kept, not the factory that made it.
     */
    private static synchronized EntityManager getSharedEntityManager()
    {
        if (sharedEntityManager == null)
        {
            sharedEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        }
        return sharedEntityManager;
    }

//GEN-BEGIN:initComponents
    private void initComponents()
    {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        
        // At design time no persistence unit is opened, so a GUI builder can create the panel
        // without a database. At runtime all panels share one manager from a factory for "PU", and a
        // missing or failing unit throws from this constructor.
        entityManager = Beans.isDesignTime() ? null : getSharedEntityManager();
        
        jScrollPane4 = new JScrollPane();
        supplierRemarksField = new JTextArea();

        jScrollPane4.setName("jScrollPane4"); // NOI18N

        // Starts at 20 columns by 5 rows and wraps long lines, so text grows downward inside
        // jScrollPane4 instead of widening it.
        supplierRemarksField.setColumns(20);
        supplierRemarksField.setLineWrap(true);
        supplierRemarksField.setRows(5);
        supplierRemarksField.setName("supplierRemarksField"); // NOI18N

        // READ_WRITE, so text typed into the area is written back to the held supplier's remarks.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.supplierRemarks}"), supplierRemarksField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jScrollPane4.setViewportView(supplierRemarksField);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane prefers 676 by 340 pixels and stretches both ways to fill the panel
        // inside the default container gaps.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 676, Short.MAX_VALUE)
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
                .addContainerGap())
                );

        // Starts the single remarks binding once it is in the group.
        bindingGroup.bind();
    }//GEN-END:initComponents
}
