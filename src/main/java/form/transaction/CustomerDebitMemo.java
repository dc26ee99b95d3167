/*
 * Shows and edits debit memos whose memoType is "CD". A hideable left pane lists memos found by
 * customer, memo-number text and date range, and the right pane shows the selected memo's header
 * fields and its account lines. Header fields are bound through Beans Binding to the summary
 * table's selected element, while the line table shows memodetailList, which rowSelectionChanged
 * refills from the selected memo's own detail list. The constructor hands the buttons, tables,
 * list, entity manager and binding group to BaseTransaction, and the overridden hooks fit this
 * memo type into that base. One EntityManager serves every query, lookup dialog, persist, remove
 * and refresh here.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Account;
import entity.Customer;
import entity.Memo;
import entity.Memodetail;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.AccountDialog;
import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.AmountRenderer;

public class CustomerDebitMemo extends BaseTransaction {

	private JButton addButton1;
	private JButton addDetailButton;
	private JFormattedTextField amountField;
	private JButton cancelButton;
	/**
	 * Lookup bound both ways to the selected memo's customerCode; the constructor registers it as
	 * editable only on add, so an existing memo's customer is fixed.
	 */
	private BaseLookup customerCodeField;
	private JLabel customerCodeLabel;
	private JLabel customerCodeLabel2;
	private JLabel customerSupplierLabel;
	private JButton deleteDetailButton;
	private JTextField documentNoFilter;
	private JButton editButton;
	/**
	 * The one persistence context for the form, from the "PU" unit. Memos, lines and accounts
	 * loaded here stay managed, so changes to them and the persist and remove calls on lines all
	 * go through it.
	 */
	private EntityManager entityManager;
	private JButton filterButton;
	private JDateChooser fromDateFilter;
	private JLabel jLabel12;
	private JLabel jLabel15;
	private JLabel jLabel16;
	private JLabel jLabel17;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JSeparator jSeparator1;
	private JSplitPane jSplitPane1;
	private JDateChooser memoDateField;
	/**
	 * Observable list bound to summaryTable and handed to the base as its list. performFilter
	 * clears and refills this same object instead of replacing it, because the table binding and
	 * the base both hold this reference.
	 */
	private List<Memo> memoList;
	/**
	 * Starts as a query that matches nothing; performFilter replaces it with the built search
	 * query on every load.
	 */
	private Query memoQuery;
	/**
	 * Display copy of the selected memo's lines for receivingTable. Adding or removing here
	 * changes only the table, so the add and remove handlers also update the memo's own detail
	 * list and the entity manager.
	 */
	private List<Memodetail> memodetailList;
	private Query memodetailQuery;
	private JTextField paymentNoField;
	private BaseLookup preparedByField;
	private JButton printButton;
	/**
	 * Shows the account lines of the selected memo; column 0 is the account and column 1 the
	 * amount.
	 */
	private JTable receivingTable;
	private JTextField remarksField;
	private JButton saveButton;
	private JButton showListButton;
	/**
	 * Lists the loaded memos; its selected element is the source for every header-field binding on
	 * the right pane.
	 */
	private JTable summaryTable;
	/**
	 * Customer lookup used only as a search filter; a null entity means no customer condition in
	 * performFilter.
	 */
	private BaseLookup supplierCodeFilter;
	private JDateChooser toDateFilter;
	private JLabel withdrawalNoLabel;
	private JLabel withdrawalNoLabel2;
	/**
	 * Collects the table bindings and the header-field bindings; initComponents binds the group
	 * once all are added.
	 */
	private BindingGroup bindingGroup;

	/**
	 * Builds the window, registers its parts with BaseTransaction, then starts with the memo list
	 * pane toggled.
	 */
	public CustomerDebitMemo() {
		// Must come first: every field passed to the base below is null until the components are
		// created.
		initComponents();
		setBaseFilterButton(filterButton);
		setBaseTable(summaryTable);
		setBaseList(memoList);
		setBaseClass(Memo.class);
		setBaseEntityManager(entityManager);
		setBaseBindingGroup(bindingGroup);
		setBaseSaveButton(saveButton);
		setBaseCancelButton(cancelButton);
		setBaseEditButton(editButton);
		setBaseAddButton(addButton1);
		// Only editable while adding a memo, unlike the fields below, which are editable in any
		// edit state.
		addBaseEditableOnAdd(customerCodeField);
		addBaseEditableAlways(memoDateField);
		addBaseEditableAlways(remarksField);
		addBaseEditableAlways(addDetailButton);
		addBaseEditableAlways(deleteDetailButton);
		// The event is never read, so null is fine. jPanel3 starts visible, so this first toggle
		// hides the list, moves the divider to 0 and sets the button to "Show List".
		showListButtonActionPerformed(null);
	}

	/**
	 * Creates the persistence objects, components, layouts and bindings. At design time no
	 * EntityManager is made and the lists are empty.
	 */
	private void initComponents() {
		bindingGroup = new BindingGroup();
		entityManager = Beans.isDesignTime()? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
		// A condition that is never true gives an empty first result, so the form opens with no
		// memos until the user loads.
		memoQuery = Beans.isDesignTime()? null : entityManager.createQuery("SELECT m FROM Memo m WHERE 0 = 1");
		// The observable wrapper lets the table binding see later add, clear and addAll calls on
		// this list.
		memoList = Beans.isDesignTime()? Collections.emptyList() : ObservableCollections.observableList(memoQuery.getResultList());
		memodetailQuery = Beans.isDesignTime()? null : entityManager.createQuery("SELECT r FROM Memodetail r WHERE 0 = 1");
		// Same pattern for the lines: an empty observable list that rowSelectionChanged fills from
		// the selected memo.
		memodetailList = Beans.isDesignTime()? Collections.emptyList() : ObservableCollections.observableList(memodetailQuery.getResultList());

		jSplitPane1 = new JSplitPane();
		jPanel3 = new JPanel();
		jPanel2 = new JPanel();
		jLabel17 = new JLabel();
		documentNoFilter = new JTextField();
		toDateFilter = new JDateChooser();
		supplierCodeFilter = new BaseLookup();
		customerSupplierLabel = new JLabel();
		jLabel15 = new JLabel();
		fromDateFilter = new JDateChooser();
		filterButton = new JButton();
		jLabel16 = new JLabel();
		jScrollPane1 = new JScrollPane();
		summaryTable = new JTable();
		jPanel1 = new JPanel();
		saveButton = new JButton();
		addDetailButton = new JButton();
		editButton = new JButton();
		jScrollPane2 = new JScrollPane();
		receivingTable = new JTable();
		deleteDetailButton = new JButton();
		jSeparator1 = new JSeparator();
		cancelButton = new JButton();
		customerCodeLabel = new JLabel();
		jLabel12 = new JLabel();
		customerCodeField = new BaseLookup();
		jLabel9 = new JLabel();
		amountField = new JFormattedTextField();
		memoDateField = new JDateChooser();
		paymentNoField = new JTextField();
		preparedByField = new BaseLookup();
		withdrawalNoLabel = new JLabel();
		withdrawalNoLabel2 = new JLabel();
		addButton1 = new JButton();
		printButton = new JButton();
		remarksField = new JTextField();
		customerCodeLabel2 = new JLabel();
		showListButton = new JButton();

		//======== this ========
		setPreferredSize(new Dimension(1150, 600));

		//======== jSplitPane1 ========
		{
			// Same width showListButtonActionPerformed restores when the list is shown again.
			jSplitPane1.setDividerLocation(400);
			jSplitPane1.setName("jSplitPane1");

			//======== jPanel3 ========
			{
				jPanel3.setName("jPanel3");

				//======== jPanel2 ========
				{
					jPanel2.setName("jPanel2");

					//---- jLabel17 ----
					jLabel17.setText("Search:");
					jLabel17.setName("jLabel17");

					//---- documentNoFilter ----
					documentNoFilter.setName("documentNoFilter");

					//---- toDateFilter ----
					toDateFilter.setDateFormatString(dateFormat);
					toDateFilter.setName("toDateFilter");

					//---- supplierCodeFilter ----
					supplierCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
					supplierCodeFilter.setName("supplierCodeFilter");

					//---- customerSupplierLabel ----
					customerSupplierLabel.setText("Customer:");
					customerSupplierLabel.setName("customerSupplierLabel");

					//---- jLabel15 ----
					jLabel15.setText("Date:");
					jLabel15.setName("jLabel15");

					//---- fromDateFilter ----
					fromDateFilter.setDateFormatString(dateFormat);
					fromDateFilter.setName("fromDateFilter");

					//---- filterButton ----
					filterButton.setMnemonic('L');
					filterButton.setText("Load");
					filterButton.setName("filterButton");

					//---- jLabel16 ----
					jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
					jLabel16.setText("To:");
					jLabel16.setName("jLabel16");

					GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
					jPanel2.setLayout(jPanel2Layout);
					jPanel2Layout.setHorizontalGroup(
						jPanel2Layout.createParallelGroup()
							.addGroup(jPanel2Layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
									.addComponent(jLabel17)
									.addComponent(customerSupplierLabel))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(jPanel2Layout.createParallelGroup()
									.addComponent(supplierCodeFilter, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE)
									.addComponent(documentNoFilter))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
									.addComponent(jLabel15)
									.addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
									.addComponent(toDateFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
									.addComponent(fromDateFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
					);
					jPanel2Layout.setVerticalGroup(
						jPanel2Layout.createParallelGroup()
							.addGroup(jPanel2Layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(jPanel2Layout.createParallelGroup()
									.addGroup(jPanel2Layout.createSequentialGroup()
										.addGroup(jPanel2Layout.createParallelGroup()
											.addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addComponent(jLabel15)
											.addComponent(customerSupplierLabel))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(jPanel2Layout.createParallelGroup()
											.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
											.addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addComponent(jLabel16))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(filterButton))
									.addComponent(supplierCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addContainerGap())
					);
					jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15});
					jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel16, toDateFilter});
					jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerSupplierLabel, supplierCodeFilter});
				}

				//======== jScrollPane1 ========
				{
					jScrollPane1.setName("jScrollPane1");

					//---- summaryTable ----
					summaryTable.setAutoCreateRowSorter(true);
					summaryTable.setName("summaryTable");

					// Columns follow the binding order: 0 memo number, 1 customer, 2 memo date.
					// All are read-only in the table.
					JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, memoList, summaryTable, "summaryTableElements");
					org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${memoNo}"));
					columnBinding.setColumnName("Memo No");
					columnBinding.setColumnClass(String.class);
					columnBinding.setEditable(false);
					columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode}"));
					columnBinding.setColumnName("Customer");
					columnBinding.setColumnClass(Customer.class);
					columnBinding.setEditable(false);
					columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${memoDate}"));
					columnBinding.setColumnName("Memo Date");
					columnBinding.setColumnClass(Date.class);
					columnBinding.setEditable(false);
					bindingGroup.addBinding(jTableBinding);
					jTableBinding.bind();
					jScrollPane1.setViewportView(summaryTable);
					// The guard skips the column tweaks if binding produced no columns; index 1 is
					// the customer column and index 2 the date column.
					if (summaryTable.getColumnModel().getColumnCount() > 0) {
						summaryTable.getColumnModel().getColumn(1).setPreferredWidth(200);
						summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
					}
				}

				GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
				jPanel3.setLayout(jPanel3Layout);
				jPanel3Layout.setHorizontalGroup(
					jPanel3Layout.createParallelGroup()
						.addGroup(jPanel3Layout.createSequentialGroup()
							.addGap(0, 0, 0)
							.addGroup(jPanel3Layout.createParallelGroup()
								.addGroup(jPanel3Layout.createSequentialGroup()
									.addGap(10, 10, 10)
									.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
								.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addGap(0, 0, 0))
				);
				jPanel3Layout.setVerticalGroup(
					jPanel3Layout.createParallelGroup()
						.addGroup(jPanel3Layout.createSequentialGroup()
							.addGap(0, 0, 0)
							.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE)
							.addContainerGap())
				);
			}
			jSplitPane1.setLeftComponent(jPanel3);

			//======== jPanel1 ========
			{
				jPanel1.setName("jPanel1");
				jPanel1.setPreferredSize(new Dimension(723, 500));

				//---- saveButton ----
				saveButton.setMnemonic('S');
				saveButton.setText("Post");
				saveButton.setName("saveButton");

				//---- addDetailButton ----
				addDetailButton.setMnemonic('t');
				addDetailButton.setText("Add Account");
				addDetailButton.setName("addDetailButton");
				addDetailButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						addDetailButtonActionPerformed(e);
					}
				});

				//---- editButton ----
				editButton.setMnemonic('E');
				editButton.setText("Edit");
				editButton.setName("editButton");

				//======== jScrollPane2 ========
				{
					jScrollPane2.setName("jScrollPane2");

					//---- receivingTable ----
					receivingTable.setAutoCreateRowSorter(true);
					receivingTable.setName("receivingTable");
					receivingTable.setRowHeight(20);

					// Both line columns are set read-only here; updateButtonState later turns the
					// Amount column on or off through enableColumn.
					JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, memodetailList, receivingTable, "withdrawalTableElements");
					org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${account}"));
					columnBinding.setColumnName("Account");
					columnBinding.setColumnClass(Account.class);
					columnBinding.setEditable(false);
					columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
					columnBinding.setColumnName("Amount");
					columnBinding.setColumnClass(Double.class);
					columnBinding.setEditable(false);
					bindingGroup.addBinding(jTableBinding);
					jTableBinding.bind();
					jScrollPane2.setViewportView(receivingTable);
					// Index 1 is Amount: the editor parses with pattern "#,##0.00", and
					// AmountRenderer draws the value.
					if (receivingTable.getColumnModel().getColumnCount() > 0) {
						receivingTable.getColumnModel().getColumn(1).setCellEditor(new DoubleEditor("#,##0.00"));
						receivingTable.getColumnModel().getColumn(1).setCellRenderer(new AmountRenderer());
					}
				}

				//---- deleteDetailButton ----
				deleteDetailButton.setText("Remove Account");
				deleteDetailButton.setName("deleteDetailButton");
				deleteDetailButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						deleteDetailButtonActionPerformed(e);
					}
				});

				//---- jSeparator1 ----
				jSeparator1.setName("jSeparator1");

				//---- cancelButton ----
				cancelButton.setText("Cancel");
				cancelButton.setName("cancelButton");

				//---- customerCodeLabel ----
				customerCodeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
				customerCodeLabel.setText("Customer:");
				customerCodeLabel.setName("customerCodeLabel");

				//---- jLabel12 ----
				jLabel12.setHorizontalAlignment(SwingConstants.TRAILING);
				jLabel12.setText("Memo Date:");
				jLabel12.setName("jLabel12");

				//---- customerCodeField ----
				customerCodeField.setEnabled(false);
				customerCodeField.setFilter("");
				customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
				customerCodeField.setName("customerCodeField");
				// Binds the lookup's entity to the selected memo's customer. With no row selected
				// the source cannot be read, and the unreadable value null clears the lookup.
				Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
					summaryTable, ELProperty.create("${selectedElement.customerCode}"),
					customerCodeField, BeanProperty.create("entity"), "customerCodeFieldEntity");
				binding.setSourceNullValue(null);
				binding.setSourceUnreadableValue(null);
				bindingGroup.addBinding(binding);

				//---- jLabel9 ----
				jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
				jLabel9.setText("Amount:");
				jLabel9.setName("jLabel9");

				//---- amountField ----
				amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
				amountField.setEnabled(false);
				amountField.setName("amountField");
				// No null or unreadable value is set here, unlike the other header bindings.
				binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
					summaryTable, ELProperty.create("${selectedElement.amount}"),
					amountField, BeanProperty.create("value"), "amountFieldValue");
				bindingGroup.addBinding(binding);

				//---- memoDateField ----
				memoDateField.setDateFormatString(dateFormat);
				memoDateField.setEnabled(false);
				memoDateField.setName("memoDateField");
				binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
					summaryTable, ELProperty.create("${selectedElement.memoDate}"),
					memoDateField, BeanProperty.create("date"), "memoDateFieldDate");
				binding.setSourceNullValue(null);
				binding.setSourceUnreadableValue(null);
				bindingGroup.addBinding(binding);

				//---- paymentNoField ----
				paymentNoField.setEnabled(false);
				paymentNoField.setName("paymentNoField");
				// Shows the memo number; null or unreadable maps to an empty string, so a new memo
				// shows a blank number until customSave assigns one.
				binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
					summaryTable, ELProperty.create("${selectedElement.memoNo}"),
					paymentNoField, BeanProperty.create("text"), "memoNoFieldText");
				binding.setSourceNullValue("");
				binding.setSourceUnreadableValue("");
				bindingGroup.addBinding(binding);

				//---- preparedByField ----
				preparedByField.setEnabled(false);
				// User lookup showing who prepared the memo; it stays disabled because it is never
				// registered as editable.
				preparedByField.setLookupType(BaseLookup.LookupType.User);
				preparedByField.setName("preparedByField");
				binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
					summaryTable, ELProperty.create("${selectedElement.preparedBy}"),
					preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
				binding.setSourceNullValue(null);
				binding.setSourceUnreadableValue(null);
				bindingGroup.addBinding(binding);

				//---- withdrawalNoLabel ----
				withdrawalNoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
				withdrawalNoLabel.setText("Memo No.:");
				withdrawalNoLabel.setName("withdrawalNoLabel");

				//---- withdrawalNoLabel2 ----
				withdrawalNoLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
				withdrawalNoLabel2.setText("Prepared By:");
				withdrawalNoLabel2.setName("withdrawalNoLabel2");

				//---- addButton1 ----
				addButton1.setMnemonic('A');
				addButton1.setText("New");
				addButton1.setName("addButton1");
				addButton1.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						addButton1ActionPerformed(e);
					}
				});

				//---- printButton ----
				printButton.setMnemonic('P');
				printButton.setText("Print");
				printButton.setName("printButton");
				printButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						printButtonActionPerformed(e);
					}
				});

				//---- remarksField ----
				remarksField.setEnabled(false);
				remarksField.setName("remarksField");
				// Remarks text, empty when the memo has none or no row is selected; editable in
				// any edit state through the constructor registration.
				binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
					summaryTable, ELProperty.create("${selectedElement.remarks}"),
					remarksField, BeanProperty.create("text"), "remarksFieldText");
				binding.setSourceNullValue("");
				binding.setSourceUnreadableValue("");
				bindingGroup.addBinding(binding);

				//---- customerCodeLabel2 ----
				customerCodeLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
				customerCodeLabel2.setText("Remarks:");
				customerCodeLabel2.setName("customerCodeLabel2");

				//---- showListButton ----
				showListButton.setText("Show List");
				showListButton.setName("showListButton");
				showListButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						showListButtonActionPerformed(e);
					}
				});

				GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
				jPanel1.setLayout(jPanel1Layout);
				jPanel1Layout.setHorizontalGroup(
					jPanel1Layout.createParallelGroup()
						.addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
							.addGap(0, 0, Short.MAX_VALUE)
							.addComponent(addDetailButton)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(deleteDetailButton))
						.addGroup(jPanel1Layout.createSequentialGroup()
							.addGroup(jPanel1Layout.createParallelGroup()
								.addComponent(jSeparator1, GroupLayout.Alignment.TRAILING)
								.addGroup(jPanel1Layout.createSequentialGroup()
									.addContainerGap()
									.addComponent(showListButton)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(printButton)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(addButton1)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(editButton)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(saveButton)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(cancelButton))
								.addGroup(jPanel1Layout.createSequentialGroup()
									.addGroup(jPanel1Layout.createParallelGroup()
										.addGroup(jPanel1Layout.createSequentialGroup()
											.addGap(12, 12, 12)
											.addComponent(customerCodeLabel, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE))
										.addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
											.addContainerGap()
											.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(withdrawalNoLabel2, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
												.addComponent(customerCodeLabel2, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
												.addComponent(withdrawalNoLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE))))
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
										.addComponent(paymentNoField)
										.addComponent(remarksField)
										.addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
										.addComponent(jLabel12)
										.addComponent(jLabel9))
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
										.addComponent(amountField)
										.addComponent(memoDateField, GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE))))
								.addContainerGap())
						.addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
							.addContainerGap()
							.addComponent(jScrollPane2)));
				jPanel1Layout.setVerticalGroup(
					jPanel1Layout.createParallelGroup()
						.addGroup(jPanel1Layout.createSequentialGroup()
							.addContainerGap()
							.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(jPanel1Layout.createSequentialGroup()
									.addGroup(jPanel1Layout.createParallelGroup()
										.addComponent(memoDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(amountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
								.addGroup(jPanel1Layout.createSequentialGroup()
									.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(paymentNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
										.addComponent(withdrawalNoLabel, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
										.addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
										.addComponent(customerCodeLabel, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addGroup(jPanel1Layout.createParallelGroup()
										.addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
										.addComponent(withdrawalNoLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(remarksField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
								.addComponent(customerCodeLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(saveButton)
								.addComponent(cancelButton)
								.addComponent(editButton)
								.addComponent(addButton1)
								.addComponent(printButton)
								.addComponent(showListButton))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 345, Short.MAX_VALUE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(deleteDetailButton)
								.addComponent(addDetailButton))
							.addContainerGap())
				);
				jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel12, memoDateField});
				jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {amountField, jLabel9});
				jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {paymentNoField, withdrawalNoLabel});
				jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, customerCodeLabel});
				jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {preparedByField, withdrawalNoLabel2});
			}
			jSplitPane1.setRightComponent(jPanel1);
		}

		// The content pane holds only the split pane, stretched to fill it with no gaps.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup()
				.addGroup(layout.createSequentialGroup()
					.addGap(0, 0, 0)
					.addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1146, Short.MAX_VALUE)
					.addGap(0, 0, 0))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup()
				.addComponent(jSplitPane1, GroupLayout.Alignment.TRAILING)
		);
		// Binding the group after all components exist fills the header fields from the current
		// selection, which starts empty.
		bindingGroup.bind();
		pack();
	}

	/**
	 * Adds lines for accounts chosen in AccountDialog to the selected memo. A memo must have a
	 * customer first, otherwise only a message is shown.
	 */
	private void addDetailButtonActionPerformed(ActionEvent evt) {
		Memo memo = (Memo)fetchEntityFromList();
		if (memo.getCustomerCode() == null) {
			JOptionPane.showMessageDialog(this, "No Customer selected.");
		} else {
			AccountDialog dialog = new AccountDialog(null, null, entityManager);
			Point p = addDetailButton.getLocationOnScreen();
			// Places the dialog just above the button, right edges aligned. A 100 px button at x
			// 800, y 500 with a 400 by 300 dialog gives (500, 195).
			p.move(p.x - dialog.getWidth() + addDetailButton.getWidth(), p.y - dialog.getHeight() - 5);
			dialog.setLocation(p);
			dialog.loadData();
			dialog.setVisible(true);

			// A null key list means nothing was chosen, and the loop is skipped. There is no check
			// against existing lines, so an account already on the memo gets another line.
			if (dialog.getPrimaryKeyList() != null) {
				for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
					// Each chosen key is loaded with a pessimistic read lock before it is attached
					// to a new line.
					Account account = entityManager.find(Account.class, dialog.getPrimaryKeyList().get(i), LockModeType.PESSIMISTIC_READ);
					Memodetail md = new Memodetail();
					// The line is linked both ways, to the memo and into the memo's own list, and
					// is also added to the display list.
					md.setMemo(memo);
					md.setAccount(account);
					memo.getMemodetailList().add(md);
					// A new line starts at 0.0, so it adds nothing to the memo until the user
					// types an amount.
					md.setAmount(0.0);
					memodetailList.add(md);
					// Selects the newest row and focuses column 1 so the amount can be typed at
					// once.
					selectRow(receivingTable, memodetailList.size() - 1);
					receivingTable.requestFocusInWindow();
					receivingTable.setColumnSelectionInterval(1, 1);
					// The line is persisted right away in the shared context, before the memo
					// itself is saved.
					entityManager.persist(md);
				}
			}
		}
	}

	/**
	 * Removes the selected line from the memo, the display list and the persistence context. At
	 * least one line must stay on the memo.
	 */
	private void deleteDetailButtonActionPerformed(ActionEvent evt) {
		// A count of one or zero rows is refused, so a memo is never left without lines by this
		// button.
		if (receivingTable.getRowCount() <= 1) {
			JOptionPane.showMessageDialog(this,"Cannot delete the last remaining detail. You may delete the header instead.");
		} else {
			// The selected view row is converted to a model index because the table can be sorted.
			Memodetail md = memodetailList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow()));
			// Zeroing the line first takes its amount out of the memo total.
			md.setAmount(0.0);
			md.getMemo().getMemodetailList().remove(md);
			Memo memo = (Memo)fetchEntityFromList();
			// Removal uses both the line's own memo reference and the memo fetched from the list,
			// and is followed by recomputing the memo's paid amount without this line.
			memo.getMemodetailList().remove(md);
			memo.recomputePaidAmount();
			memodetailList.remove(md);
			// Schedules deletion of the line in the shared context; it is written to the database
			// when the transaction commits.
			entityManager.remove(md);
		}

		// In both branches, selection moves to the last remaining row and focus goes to the amount
		// column.
		selectRow(receivingTable, memodetailList.size() - 1);
		receivingTable.requestFocusInWindow();
		receivingTable.setColumnSelectionInterval(1, 1);		
	}

	private void addButton1ActionPerformed(ActionEvent evt) {
	}

	/**
	 * Prints the selected memo through ReportLoader. Any exception is shown as a message and the
	 * form stays open.
	 */
	private void printButtonActionPerformed(ActionEvent evt) {
		Memo memo = (Memo)fetchEntityFromList();
		try {
			ReportLoader.showSupplierDebitMemo(memo.getMemoNo(), entityManager, memo);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Unable to print: " + e.getMessage());
		}
	}

	/**
	 * Toggles the memo list pane: the divider goes to 400 when shown and 0 when hidden, and the
	 * button text names the next action.
	 */
	private void showListButtonActionPerformed(ActionEvent evt) {
		jPanel3.setVisible(!jPanel3.isVisible());
		jSplitPane1.setDividerLocation(jPanel3.isVisible()? 400 : 0);
		showListButton.setText(jPanel3.isVisible()? "Hide List" : "Show List");
	}

	@Override
	protected boolean canDelete() {
		return true;
	}

	@Override
	protected boolean canSave() {
		Memo memo = (Memo)fetchEntityFromList();
		if (memo.getCustomerCode() == null) {
			// A null parent centers the message on the screen, not on this form.
			JOptionPane.showMessageDialog(null, memo.msgValueRequired("Customer"));
			return false;
		}

		return true;
	}

	@Override
	protected void rowSelectionChanged() {
		// A fresh sorter drops any sort the user applied to the line table, so model and view rows
		// line up again before the list is refilled.
		receivingTable.setRowSorter(new TableRowSorter(receivingTable.getModel()));
		memodetailList.clear();
		receivingTable.getTableHeader().resizeAndRepaint();
		// With no memo selected the line table stays empty and button states are not updated here.
		if (summaryTable.getSelectedRow() != -1) {
			memodetailList.addAll(((Memo)fetchEntityFromList()).getMemodetailList());
			if (!memodetailList.isEmpty()) {
				// Selects and scrolls to the first line so a row is always selected when the memo
				// has lines.
				receivingTable.setRowSelectionInterval(0, 0);
				receivingTable.scrollRectToVisible(receivingTable.getCellRect(0, 0, true));
			}
			updateButtonState();
		}
		super.rowSelectionChanged();
	}

	/**
	 * Sets print, date and Amount-column access from form state and user rights. Calls from
	 * setFormState and performFilter keep these in step.
	 */
	private void updateButtonState() {
		// Defaults come first: columns enabled and print off. If no memo is selected, the early
		// return leaves these defaults.
		enableColumn(receivingTable, "Remarks", true);
		enableColumn(receivingTable, "Amount", true);
		printButton.setEnabled(false);
		boolean isNormal = formState == BaseForm.FormState.NORMAL;

		Memo memo = (Memo)fetchEntityFromList();
		if (memo == null) {
			return;
		}

		// A memo with a primary key already exists in the database; merge returns the managed copy
		// and refresh reloads its state, including print count, from the database.
		if (memo.getPrimarykey() != null) {
			entityManager.refresh(entityManager.merge(memo));
		}

		// Print is allowed only in normal state with the Print right, and for a memo already
		// printed also the Reprint right. A print count of 2 with Print but no Reprint gives a
		// disabled button.
		printButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Print") &&
				(memo.getPrintCount().intValue() == 0 || (memo.getPrintCount().intValue() > 0 && LoginInfo.hasRights(baseTitle + " - Reprint"))));
		// The date is editable only while adding or editing, and only with the Edit Date right.
		memoDateField.setEnabled(!isNormal && LoginInfo.hasRights(baseTitle + " - Edit Date"));
		// In normal state, with a line selected, the Amount column is locked against edits.
		if (receivingTable.getSelectedRow() != -1 && formState == BaseForm.FormState.NORMAL) {
			enableColumn(receivingTable, "Remarks", false);
			enableColumn(receivingTable, "Amount", false);
		}
	}

	@Override
	protected void performFilter(ActionEvent evt) {
		memoList.clear();
		HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();

        // DISTINCT is needed because the query starts from lines, which give one row per line.
        // Through the inner join, a memo with no lines is never listed.
        query.append(" SELECT DISTINCT memo ");
        query.append("   FROM Memodetail memodetail ");
        query.append("   JOIN memodetail.memo memo ");
        // "1 = 1" lets every optional clause below start with AND, whatever combination is filled
        // in.
        query.append("  WHERE 1 = 1 AND memo.memoType = 'CD' ");
        
        if (supplierCodeFilter.getEntity() != null) {
        	query.append("AND memo.customerCode = :customer ");
        	param.put("customer", supplierCodeFilter.getEntity());
        }

        if (!documentNoFilter.getText().isEmpty()) {
        	query.append("AND (memo.memoNo LIKE :filter) ");
        	// The text is wrapped for a substring match; typing 12 gives the pattern %12%.
        	param.put("filter", "%" + documentNoFilter.getText() + "%");
        }

        // Both date bounds are inclusive; with only a from-date the range is open-ended.
        if (fromDateFilter.getDate() != null) {
        	query.append("AND memo.memoDate >= :fromDate ");
        	param.put("fromDate", fromDateFilter.getDate());
        }

        if (toDateFilter.getDate() != null) {
        	query.append("AND memo.memoDate <= :toDate ");
        	param.put("toDate", toDateFilter.getDate());
        }

        // Newest memos come first.
        query.append(" ORDER BY memo.memoDate DESC ");
        memoQuery = entityManager.createQuery(query.toString());

        // Parameters are collected while the text is built and bound only now, since setParameter
        // needs the created query. With a customer and the text 12, two are bound: customer and
        // %12%.
        Iterator<String> keys = param.keySet().iterator();
        while(keys.hasNext()) {
        	String key = keys.next();
        	memoQuery.setParameter(key, param.get(key));
        }

		memoList.addAll(memoQuery.getResultList());
		// Button states are refreshed for the memo now selected after the reload.
		updateButtonState();
	}

	@Override
    protected void customSave() {
		Memo memo = (Memo)fetchEntityFromList();

		if (formState == BaseForm.FormState.ADD) {
			memo.setMemoNo(generateTransactionSeries("CDM", memo.getMemoDate()));
		}
	}

	@Override
	protected void setFormState(BaseForm.FormState formState) {
		// The base call runs first so updateButtonState reads the new formState.
		super.setFormState(formState);
		updateButtonState();
	}

	@Override
	protected Object performAdd(ActionEvent evt) {
		Memo memo = (Memo)super.performAdd(evt);
		memo.setMemoType("CD");
		return memo;
	}
}
