/*
 * Compound field that shows a chosen entity as text beside a button and picks or shows entities
 * through dialogs. The first click walks up the parents to find the BaseForm and borrows its
 * EntityManager if none was set. In Select mode, lookupType picks a LookupDialog subclass, which
 * is loaded and shown and then asked for the chosen primary key. The entity is then loaded, under
 * a pessimistic read lock if lockEntity is set, and stored through setEntity, which updates the
 * text and fires an "entity" property change. In View mode, the same type picks a BasePanel that
 * shows the current entity in a BaseDialog.
 */
package lookup;

import entity.BaseEntity;

import form.BaseForm;
import form.MainMDI;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import panel.AccountPanel;
import panel.AreaPanel;
import panel.BankPanel;
import panel.BasePanel;
import panel.BrandPanel;
import panel.CurrencyPanel;
import panel.CustomerPanel;
import panel.CustomergroupPanel;
import panel.EmployeePanel;
import panel.ForwarderPanel;
import panel.ItemPanel;
import panel.ItemgroupPanel;
import panel.ItemsubPanel;
import panel.SalesmanPanel;
import panel.SeriesPanel;
import panel.ShipperPanel;
import panel.SitePanel;
import panel.SupplierPanel;
import panel.SuppliergroupPanel;
import panel.TermsPanel;
import panel.UnitofmeasurePanel;
import panel.UserPanel;
import panel.UsergroupPanel;

public class BaseLookup extends JPanel{

	/**
	 * Chooses which dialog a Select click builds and which panel a View click shows. A value with
	 * no case does nothing in that mode: Gasoline opens no dialog, and Discount shows no panel.
	 */
	public static enum LookupType {Account
																	,Area
																	,Bank
																	,Brand
																	,Currency
																	,Customer
																	,Customergroup
																	,Discount
																	,Employee
																	,Forwarder
																	,Item
																	,Itemgroup
																	,Itemunit
																	,Itemsub
																	,Gasoline
																	,Purchasing
                                  ,Receiving
                                  ,ReceivingForPayment
                                  ,Receivingsummary
                                  ,ReceivingType
																	,Salesman
																	,Series
																	,Shipper
																	,Site
																	,Supplier
																	,Suppliergroup
																	,Terms
                                  ,Unitofmeasure 
                                  ,User
                                  ,Usergroup
                                  ,Withdrawal
                                  ,Withdrawalsummary
                                  ,WithdrawalType};

    /**
     * Text put into the dialog's search field on every Select. It starts empty and changes only
     * through setLastFilter.
     */
    private String lastFilter = "";
    private JTextField textField;
    JButton selectButton;
    /**
     * Stays null until a click finds a BaseForm among the parents. It places the dialogs and owns
     * the lock warning.
     */
    BaseForm baseForm = null;
    BasePanel basePanel = null;
    MainMDI mainMDI = null;
    /**
     * Can be set before the first click; otherwise it is taken from the enclosing BaseForm.
     */
    EntityManager entityManager;

	public boolean isCreate() {
		return create;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}

    /**
     * When true, Select reads the chosen entity with a pessimistic read lock instead of a plain
     * find.
     */
    boolean lockEntity = false;
    public boolean isLockEntity() {
		return lockEntity;
	}

	public void setLockEntity(boolean lockEntity) {
		this.lockEntity = lockEntity;
	}


	/**
	 * SQL fragment passed to the dialog constructors. The dialogs shown here that use it append it
	 * right after their WHERE conditions, so it should start with a connective such as AND.
	 */
	String filter = null;
    /**
     * Handed to the dialog through setCreate before the dialog is shown.
     */
    boolean create = false;

	public void setHasTransaction(boolean x) {

	}
	
   public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

    public String getLastFilter() {
        return this.lastFilter;
    }

    public void setLastFilter(String filter) {
        this.lastFilter = filter;
    }

    /**
     * Holds whatever setEntity last received; after a Select this is a BaseEntity or null.
     */
    Object entity;
    LookupType lookupType;
	public LookupType getLookupType() {
		return lookupType;
	}

	public void setLookupType(LookupType lookupType) {
		this.lookupType = lookupType;
	}

	/**
	 * Changes only the button's label and action command. The click handler branches on that
	 * command, so a disabled lookup still works but shows the current entity instead of picking
	 * one.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if(enabled)
		{
			selectButton.setText("Select");
			selectButton.setActionCommand("Select");
		}else{
			selectButton.setText("View");
			selectButton.setActionCommand("View");
		}
	}

	/**
	 * Focus goes to the button because the text field is always disabled. The method reports true
	 * whatever that request returns.
	 */
	@Override
	public boolean requestFocusInWindow() {
		selectButton.requestFocusInWindow();
		return true;
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}

	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public Object getEntity() {
		return entity;
	}

	/**
	 * A null entity clears the text. Otherwise toString is shown with the caret at 0, so the start
	 * of the text stays visible in a narrow field. As with any Swing property change, no "entity"
	 * event is sent when the old and new values are equal and non-null.
	 */
	public void setEntity(Object entity) {
		if( entity == null)
			textField.setText("");
		else
		{
			textField.setText(entity.toString());
			textField.setCaretPosition(0);
		}

		Object oldEntity = this.entity;
		this.entity = entity;
    firePropertyChange("entity", oldEntity, entity);
	}

	public BaseLookup() {
		initComponents();
	}

	/**
	 * Builds a read-only text field that stretches with the panel and a button of fixed width to
	 * its right.
	 */
	private void initComponents() {
		textField = new JTextField();
		selectButton = new JButton();

		setAlignmentX(0.0F);
		setAlignmentY(0.0F);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		setPreferredSize(new Dimension(200, 23));

		// The field never accepts typing; its text changes only through setEntity.
		textField.setEnabled(false);
		textField.setName("textField"); 

		selectButton.setText("Select");
		selectButton.setAlignmentY(0.0F);
		selectButton.setName("selectButton");
		selectButton.setPreferredSize(new Dimension(67, 24));
		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				selectButtonActionPerformed(evt);
			}
		});
		selectButton.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				selectButtonKeyPressed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The text field prefers 105 pixels and can grow without limit, while the button stays at
		// 89.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
					.addComponent(textField, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(selectButton, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(textField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(selectButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		);
	}

  private void selectButtonActionPerformed(ActionEvent evt) {

		// The parent walk repeats until a BaseForm is found, so a lookup outside any BaseForm
		// repeats it on every click. The walk goes all the way to the top, so with nested
		// containers the outermost BasePanel and BaseForm are kept. The entity manager comes from
		// the innermost BaseForm, because later forms find it already set.
		if(baseForm==null)
	  {
	  	for ( Container container = this.getParent();container != null;container = container.getParent())
		  {
		  	if( container instanceof BasePanel )
			  	basePanel = (BasePanel)container;
		  	if( container instanceof BaseForm )
		  	{
		  		baseForm = (BaseForm)container;

					if(entityManager==null)
	  					entityManager = baseForm.getBaseEntityManager();
		  	}
		  	if( container instanceof MainMDI )
			  	mainMDI = (MainMDI)container;
		  }
	  }

		if( evt.getActionCommand().equals("Select"))
		{
			LookupDialog dialog = null;

			// lookupType must be set before the first Select click, because a switch on a null
			// enum throws NullPointerException.
			switch(lookupType)
			{
				case Account:
          dialog = new AccountDialog(null, filter,entityManager);
					break;
				case Area:
          dialog = new AreaDialog(null, filter,entityManager);
					break;
				case Bank:
          dialog = new BankDialog(null, filter,entityManager);
					break;
				case Brand:
          dialog = new BrandDialog(null, filter,entityManager);
					break;
				case Currency:
          dialog = new CurrencyDialog(null, filter,entityManager);
					break;
				case Customer:
          dialog = new CustomerDialog(null, filter,entityManager);
					break;
				case Customergroup:
          dialog = new CustomergroupDialog(null, filter,entityManager);
					break;
				case Discount:
          dialog = new DiscountDialog(null, filter,entityManager);
					break;
				case Employee:
          dialog = new EmployeeDialog(null, filter,entityManager);
					break;
				case Forwarder:
          dialog = new ForwarderDialog(null, filter,entityManager);
					break;
				case Item:
          dialog = new ItemDialog(null, filter,entityManager);
					break;
				case Itemgroup:
          dialog = new ItemgroupDialog(null, filter,entityManager);
					break;
				case Itemsub:
          dialog = new ItemsubDialog(null, filter,entityManager);
					break;
				case Itemunit:
          dialog = new ItemUnitDialog(null, filter,entityManager);
					break;
				case Purchasing:
          dialog = new PurchasingDialog(null, filter, filter, filter,entityManager);
					break;
        case Receiving:
          dialog = new ReceivingDialog(null, null, null, filter,entityManager);
          break;
        case ReceivingType:
          dialog = new ReceivingTypeDialog(null, filter,entityManager);
          break;
        case ReceivingForPayment:
          dialog = new PayablesummaryDialogForPayment(null, filter, filter,entityManager);
          break;
        case Receivingsummary:
          dialog = new ReceivingsummaryDialog(null, filter, null, null,entityManager);
          break;
				case Salesman:
          dialog = new SalesmanDialog(null, filter,entityManager);
					break;
				case Series:
          dialog = new SeriesDialog(null, filter,entityManager);
					break;
				case Shipper:
          dialog = new ShipperDialog(null, filter,entityManager);
					break;
				case Site:
          dialog = new SiteDialog(null, filter,entityManager);
					break;
				case Supplier:
          dialog = new SupplierDialog(null, filter,entityManager);
					break;
				case Suppliergroup:
          dialog = new SuppliergroupDialog(null, filter,entityManager);
					break;
				case Terms:
          dialog = new TermsDialog(null, filter,entityManager);
					break;
        case Unitofmeasure:
          dialog = new UnitofmeasureDialog(null, filter,entityManager);
          break;
        case User:
          dialog = new UserDialog(null, filter,entityManager);
          break;
        case Usergroup:
          dialog = new UsergroupDialog(null, filter,entityManager);
          break;
        case Withdrawal:
          dialog = new WithdrawalDialog(null, filter,false, filter, filter,entityManager);
          break;
        case Withdrawalsummary:
          dialog = new WithdrawalsummaryDialog(null, null, filter,entityManager);
          break;
        case WithdrawalType:
          dialog = new WithdrawalTypeDialog(null, filter,entityManager);
          break;
			}

			// A type with no case above leaves dialog null, and the click ends here.
			if(dialog == null)
				return;

			// The search text is set before loadData. The dialog is then placed over the form, or
			// centred on the screen when baseForm is null.
			dialog.setTextFieldText(lastFilter);
      dialog.loadData();
			dialog.setLocationRelativeTo(baseForm);
      dialog.setCreate(create);
			dialog.setVisible(true);

			// After setVisible returns, a non-null primary key means a row was chosen. The
			// dialog's entity class tells find which entity to load.
			BaseEntity returnedEntity = null;

			// Primary key exist
			if( dialog.getPrimaryKey() != null)
			{
				// If the locked find throws any exception, a warning is shown and returnedEntity
				// stays null, so setEntity below clears the field.
				if(lockEntity)
				{
					try{
            returnedEntity = (BaseEntity)entityManager.find(dialog.getEntityClass()
								,dialog.getPrimaryKey()
								,LockModeType.PESSIMISTIC_READ);
					}catch(Exception e) {
            JOptionPane.showMessageDialog(baseForm, "This record is currently being used by another user. Please try again.");
					}
				}
				else
				{
			    // An entity whose isInclude is false is merged and then refreshed, which reloads
			    // its state from the database over any changes held in memory.
			    returnedEntity = (BaseEntity)entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey());
			    if(returnedEntity!=null)
			    if(!returnedEntity.isInclude())
			    {
		    	  entityManager.refresh(entityManager.merge(returnedEntity));
			    }
				}

        setEntity(returnedEntity);

			}
			else // Primary key doesn't exist
			{
        // With no selection, the field is cleared only if no listener's toString contains the
        // beans-binding BeanProperty class name. When such a binding is attached, the old entity
        // is kept.
        boolean bound = false;
        for(int i=0;i<getPropertyChangeListeners().length;i++)
        {
          if(getPropertyChangeListeners()[i].toString().contains("org.jdesktop.beansbinding.BeanProperty"))
            bound=true;
        }
        if(!bound)
          setEntity(null);
			}
		}

		// View only shows the current entity; nothing from the panel is stored back here.
		if( evt.getActionCommand().equals("View"))
		{
			BaseDialog dialog = new BaseDialog(null, true);
			BasePanel panel = null;

			switch(lookupType)
			{
				case Account:
					panel = new AccountPanel();
					break;
				case Area:
					panel = new AreaPanel();
					break;
				case Bank:
					panel = new BankPanel();
					break;
				case Brand:
					panel = new BrandPanel();
					break;
				case Currency:
					panel = new CurrencyPanel();
					break;
				case Customer:
					panel = new CustomerPanel();
					break;
				case Customergroup:
					panel = new CustomergroupPanel();
					break;
				case Employee:
					panel = new EmployeePanel();
					break;
				case Forwarder:
					panel = new ForwarderPanel();
					break;
				case Item:
					panel = new ItemPanel(null);
					break;
				case Itemgroup:
					panel = new ItemgroupPanel();
					break;
				case Itemsub:
					panel = new ItemsubPanel();
					break;
				case Salesman:
					panel = new SalesmanPanel();
					break;
				case Series:
					panel = new SeriesPanel();
					break;
				case Shipper:
					panel = new ShipperPanel();
					break;
				case Site:
					panel = new SitePanel();
					break;
				case Supplier:
					panel = new SupplierPanel();
					break;
				case Suppliergroup:
					panel = new SuppliergroupPanel();
					break;
				case Terms:
					panel = new TermsPanel();
					break;
				case Unitofmeasure:
					panel = new UnitofmeasurePanel();
					break;
				case User:
					panel = new UserPanel();
					break;
				case Usergroup:
					panel = new UsergroupPanel();
					break;
			}
			
			// Types without a panel, such as Discount or Purchasing, make View do nothing.
			if( panel != null)
			{
				panel.setEntity(entity);
				dialog.getContentPane().add(panel);
				dialog.pack();
				dialog.setLocationRelativeTo(baseForm);
				dialog.setVisible(true);
			}
		}
	}

  /**
   * Enter on the focused button acts like a mouse click.
   */
  private void selectButtonKeyPressed(KeyEvent evt) {
		if( evt.getKeyCode() == KeyEvent.VK_ENTER )
			selectButton.doClick();
	}

	private void moveDialog(JDialog dialog)
	{
		Point p = this.getLocationOnScreen();

		if( p.x > dialog.getOwner().getWidth() /2 )
		{
			p.move(p.x - dialog.getWidth() + this.getWidth() - 5, p.y);
		}

		if( p.y > dialog.getOwner().getHeight() /2 )
		{
			p.move(p.x, p.y - dialog.getHeight() - 5);
		}
		else
			p.move(p.x, p.y + this.getHeight() + 5);

		dialog.setLocation(p);
	}


	/**
	 * Lets callers run the current mode, Select or View, from code.
	 */
	public void doClick() {
		selectButton.doClick();
	}
	public JButton getSelectButton() {
		return selectButton;
	}
}
