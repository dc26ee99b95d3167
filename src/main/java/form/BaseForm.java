/*
 * An abstract Swing internal frame that runs a browse, add, edit, save, cancel and delete cycle
 * over a list of JPA entities shown in a bound JTable, plus text filtering and numbering from
 * locked counter rows. Subclasses hand over their entity manager, list, entity class, table and
 * buttons through the setBase* setters, which attach the listeners, and then call setBaseTitle,
 * whose formLoad fills the filter combo and selects the first row. One EntityManager and the
 * formState field are shared by every action. Add and Edit begin a transaction on that manager
 * that stays open until Save commits it or Cancel, or closing the frame, rolls it back.
 * setFormState switches which controls are enabled at each step.
 */
package form;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import converter.BaseConverter;
import converter.DoubleConverter;
import converter.FloatConverter;
import converter.IntegerConverter;
import converter.PayableTypeConverter;
import converter.PaymentTypeConverter;
import converter.VatTypeConverter;

import editor.DoubleEditor;

import entity.BaseEntity;
import entity.Series;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.FlushModeType;
import javax.persistence.LockModeType;
import javax.persistence.Persistence;
import javax.persistence.PessimisticLockException;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.swingbinding.JTableBinding;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.PaymentTypeRenderer;
import renderer.PercentageRenderer;
import renderer.QuantityRenderer;

public abstract class BaseForm extends javax.swing.JInternalFrame {

    /**
     * Gives the frame the usual close, iconify, maximize and resize controls. Only the closing
     * handler of the listener does any work, and it reads baseEntityManager without a null check,
     * so the manager must be set before the frame can be closed.
     */
    public BaseForm() {
        super();
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        addInternalFrameListener(new InternalFrameListener() {

            @Override
            public void internalFrameOpened(InternalFrameEvent ife) {

            }

            @Override
            public void internalFrameClosing(InternalFrameEvent ife) {
                // Closing the frame mid-add or mid-edit drops the pending changes and any lock
                // taken by performEdit.
                if (baseEntityManager.getTransaction().isActive()) {
                    baseEntityManager.getTransaction().rollback();
                }
            }

            @Override
            public void internalFrameClosed(InternalFrameEvent ife) {

            }

            @Override
            public void internalFrameIconified(InternalFrameEvent ife) {

            }

            @Override
            public void internalFrameDeiconified(InternalFrameEvent ife) {

            }

            @Override
            public void internalFrameActivated(InternalFrameEvent ife) {

            }

            @Override
            public void internalFrameDeactivated(InternalFrameEvent ife) {

            }
        });
    }

    /**
     * Converters and renderers are created once for each form, so a subclass's bindings and table
     * columns can share these instances.
     */
    protected FloatConverter floatConverter = new FloatConverter();
    protected IntegerConverter integerConverter = new IntegerConverter();
    protected DateRenderer dateRenderer = new DateRenderer();
    protected AmountRenderer amountRenderer = new AmountRenderer();
    protected QuantityRenderer quantityRenderer = new QuantityRenderer();
    protected PercentageRenderer percentageRenderer = new PercentageRenderer("0.00");
    /**
     * Pattern used by the filter methods to parse a date typed into the filter field when a Date
     * column is chosen in the filter combo.
     */
    protected String dateFormat = "MM/dd/yyyy";
    protected PaymentTypeRenderer paymentTypeRenderer = new PaymentTypeRenderer();
    protected PaymentTypeConverter paymentTypeConverter = new PaymentTypeConverter();
    protected VatTypeConverter vatTypeConverter = new VatTypeConverter();
    protected DoubleConverter doubleConverter = new DoubleConverter();
    protected PayableTypeConverter payableTypeConverter = new PayableTypeConverter();
    /**
     * Read and written only through getResultSet() and setResultSet(); the query method below does
     * not store its result here.
     */
    protected ResultSet resultSet;
    
    /**
     * Runs a raw SQL query on the JDBC connection unwrapped from baseEntityManager, using a
     * scroll-sensitive, updatable statement. An SQLException is shown in a dialog and null is
     * returned.
     */
    protected ResultSet getResultSet(String query) {
        ResultSet rs = null;
        // Records whether this call began the transaction, so that only a transaction opened here
        // is rolled back and an Add or Edit transaction already in progress is left open.
        boolean close = false;

        if (!baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().begin();
            close = true;
        }
        java.sql.Connection conn = baseEntityManager.unwrap(java.sql.Connection.class);
        try {
            java.sql.Statement stmt = conn.createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_UPDATABLE);

            rs = stmt.executeQuery(query);
        } catch (java.sql.SQLException ex) {
            javax.swing.JOptionPane.showMessageDialog(BaseForm.this, ex.getMessage());
        }
        if (close) {
            baseEntityManager.getTransaction().rollback();
        }
        return rs;
    }
    protected String dateTimeFormat = "MM/dd/yyyy hh:mm aa";
    /**
     * Stays null here; a subclass that shows a status column has to assign its own converter and
     * renderer.
     */
    protected BaseConverter statusConverter;
    protected DefaultTableCellRenderer statusRenderer;
    protected DoubleEditor doubleEditor = new DoubleEditor();

    /**
     * Hook that performDelete checks before it asks for confirmation; returning false cancels the
     * delete without a message.
     */
    protected boolean canDelete() {
        return true;
    }

    /**
     * Checked after baseValidation in performSave. Returning false leaves the transaction open and
     * the form in ADD or EDIT.
     */
    protected boolean canSave() {
        return true;
    }

    /**
     * Runs inside the open transaction just before the commit, after validation and the
     * duplicate-ID check have passed.
     */
    protected void customSave() {
    }

    /**
     * Maps the selected view row to its model index because the row sorter may filter or reorder
     * rows. For example, view row 0 after filtering could be list index 5. Returns null when no
     * row is selected.
     */
    protected Object fetchEntityFromList() {
        if (baseTable.getSelectedRow() == -1) {
            return null;
        }
        return baseList.get(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()));
    }

    /**
     * Looks the selected entity's key up through a separate, short-lived factory and manager on
     * unit "PU". Pending changes in baseEntityManager are not flushed before commit, so only
     * stored rows are found. performSave uses this in ADD to spot an ID that is already saved. A
     * null key returns null.
     */
    protected Object fetchEntityFromDB() {
        BaseEntity e = (BaseEntity) fetchEntityFromList();
        if (e.getPrimarykey() == null) {
            return null;
        }
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("PU");
        EntityManager em = emf.createEntityManager();
        try {
            return em.find(baseClass, e.getPrimarykey());
        } finally {
            // The manager is closed before its factory, on success and on exception alike.
            em.close();
            emf.close();
        }
    }
    /**
     * NORMAL is browsing. ADD has a new, unsaved entity appended as the last element of baseList.
     * EDIT has the selected entity under a write lock in an open transaction.
     */
    public enum FormState {

        NORMAL, ADD, EDIT
    };
    /**
     * Every form starts in NORMAL, so setFormState enables the browse controls on the first
     * formLoad.
     */
    protected FormState formState = FormState.NORMAL;
    /**
     * The one manager shared by add, edit, save, cancel, delete and the series methods. Its
     * transaction is the one left open between Add or Edit and Save or Cancel. Flush mode is set
     * to COMMIT in setBaseEntityManager.
     */
    protected EntityManager baseEntityManager;
    /**
     * The model list behind baseTable's binding. Indexes into it are model indexes, so view rows
     * must go through convertRowIndexToModel first.
     */
    protected List<Object> baseList;
    protected Class baseClass;
    protected BindingGroup baseBindingGroup;
    protected javax.swing.JTable baseTable;
    protected javax.swing.JComboBox baseFilterCombo;
    protected javax.swing.JTextField baseFilterField;
    protected javax.swing.JButton baseFilterButton;
    protected String baseTitle;
    protected javax.swing.JButton baseAddButton;
    protected javax.swing.JButton baseEditButton;
    protected javax.swing.JButton baseDeleteButton;
    protected javax.swing.JButton baseSaveButton;
    protected javax.swing.JButton baseCancelButton;
    protected javax.swing.JButton basePostButton;
    protected javax.swing.JButton basePrintButton;
    protected javax.swing.JButton basePrintPreviewButton;
    protected TableRowSorter baseSorter;
    /**
     * Components enabled in both ADD and EDIT; the next list holds components enabled only in ADD.
     * Both are disabled in NORMAL.
     */
    protected List<Component> baseEditableAlways = new ArrayList<Component>();
    protected List<Component> baseEditableOnAdd = new ArrayList<Component>();
    protected MainMDI mainMDI;

    public MainMDI getMainMDI() {
        return mainMDI;
    }

    public void setMainMDI(MainMDI mainMDI) {
        this.mainMDI = mainMDI;
    }

    public FormState getFormState() {
        return formState;
    }

    /**
     * Browse controls (filter, table, Add, Edit, Delete, print, post) are enabled only in NORMAL,
     * and Save and Cancel only outside it. A null field is skipped, so a subclass may register
     * only some of these widgets.
     */
    protected void setFormState(FormState formState) {
        this.formState = formState;
        boolean isNormal = formState == FormState.NORMAL;

        if (baseFilterCombo != null) {
            baseFilterCombo.setEnabled(isNormal);
        }
        if (baseFilterField != null) {
            baseFilterField.setEnabled(isNormal);
        }
        if (baseFilterButton != null) {
            baseFilterButton.setEnabled(isNormal);
        }
        if (baseTable != null) {
            baseTable.setEnabled(isNormal);
        }
        if (baseAddButton != null) {
            // Add, Edit and Delete also need the right named after the title, e.g. title
            // "Customers" checks "Customers - Add".
            baseAddButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Add"));
        }
        if (baseEditButton != null) {
            baseEditButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Edit"));
        }
        if (baseDeleteButton != null) {
            baseDeleteButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Delete"));
        }
        if (baseSaveButton != null) {
            baseSaveButton.setEnabled(!isNormal);
        }
        if (baseCancelButton != null) {
            baseCancelButton.setEnabled(!isNormal);
        }
        if (basePrintButton != null) {
            basePrintButton.setEnabled(isNormal);
        }
        if (basePrintPreviewButton != null) {
            basePrintPreviewButton.setEnabled(isNormal);
        }
        if (basePostButton != null) {
            basePostButton.setEnabled(isNormal);
        }
        // In EDIT this loop does not run, so the on-add components keep their earlier state, which
        // is disabled when EDIT is entered from NORMAL.
        if (formState == FormState.ADD) {
            for (Iterator<Component> components = baseEditableOnAdd.listIterator(); components.hasNext();) {
                Component component = components.next();
                component.setEnabled(true);
            }
        }
        if (formState == FormState.ADD || formState == FormState.EDIT) {
            for (Iterator<Component> components = baseEditableAlways.listIterator(); components.hasNext();) {
                Component component = components.next();
                component.setEnabled(true);
            }
        }
        if (formState == FormState.NORMAL) {
            // Merging into a new list disables both groups in one pass without changing either
            // registered list.
            List<Component> mergedComponents = new ArrayList<Component>(baseEditableOnAdd);
            mergedComponents.addAll(baseEditableAlways);
            for (Iterator<Component> components = mergedComponents.listIterator(); components.hasNext();) {
                Component component = components.next();
                component.setEnabled(false);
            }
        }
    }

    /**
     * Collapses a column by pinning its width, minimum and maximum to 0, so the user cannot drag
     * it wider again.
     */
    protected void hideColumn(JTable table, String identifier) {
        if (table.getColumnModel().getColumnIndex(identifier) != -1) {
            table.getColumnModel().getColumn(table.getColumnModel().getColumnIndex(identifier)).setWidth(0);
            table.getColumnModel().getColumn(table.getColumnModel().getColumnIndex(identifier)).setMinWidth(0);
            table.getColumnModel().getColumn(table.getColumnModel().getColumnIndex(identifier)).setMaxWidth(0);
        }
    }

    /**
     * Reverses hideColumn. The maximum is raised first because setPreferredWidth clamps to the
     * min–max range, so a preferred width of 100 would otherwise stay at the 0 maximum left by
     * hideColumn.
     */
    protected void showColumn(JTable table, String identifier) {
        table.getColumnModel().getColumn(table.getColumnModel().getColumnIndex(identifier)).setMaxWidth(200);
        table.getColumnModel().getColumn(table.getColumnModel().getColumnIndex(identifier)).setPreferredWidth(100);
        table.getColumnModel().getColumn(table.getColumnModel().getColumnIndex(identifier)).setMinWidth(0);

    }

    protected void enableColumn(String col, boolean val) {
        enableColumn(baseTable, col, val);
    }

    protected void enableColumn(JTable table, String col, boolean val) {
        enableColumn(table, col, val, baseBindingGroup);
    }

    /**
     * Finds every JTableBinding in the group whose target is this table and sets the editable flag
     * on each column binding whose name equals col. A name that matches nothing changes nothing.
     */
    protected void enableColumn(JTable table, String col, boolean val, BindingGroup bindingGroup) {
        for (Binding binding : bindingGroup.getBindings()) {
            if (binding instanceof JTableBinding && binding.getTargetObject().equals(table)) {
                List<JTableBinding.ColumnBinding> columns = ((JTableBinding) binding).getColumnBindings();
                for (int i = 0; i < columns.size(); i++) {
                    if (columns.get(i).getColumnName().equals(col)) {
                        columns.get(i).setEditable(val);
                    }
                }
            }
        }
    }

    protected void enableColumn(int col, boolean val) {
        enableColumn(baseTable, col, val);
    }

    protected void enableColumn(JTable table, int col, boolean val) {
        enableColumn(table, col, val, baseBindingGroup);
    }

    /**
     * col is the position in the binding's list of column bindings, not a view column index.
     */
    protected void enableColumn(JTable table, int col, boolean val, BindingGroup bindingGroup) {
        for (Binding binding : bindingGroup.getBindings()) {
            if (binding instanceof JTableBinding && binding.getTargetObject().equals(table)) {
                ((JTableBinding) binding).getColumnBinding(col).setEditable(val);
            }
        }
    }

    /**
     * Uses baseEntityManager, so the counter increment is stored only when Save commits and is
     * dropped by a Cancel rollback.
     */
    public String generateSeries(String seriesCode) {
        return generateSeries(baseEntityManager, seriesCode);
    }

    /**
     * Counter row key is seriesID + "-", locked PESSIMISTIC_WRITE. A missing row is created with
     * counter 0 and total length 10. The number is zero-padded to fill the rest of seriesLength,
     * e.g. "INV" gives key "INV-" (4 chars) and width 6: "INV-000001". When the key is as long as
     * seriesLength or longer, the pad width is zero or negative, the format is rejected and "" is
     * returned. The lock needs an active transaction; without one the call also returns "". The
     * increment is stored only when the given manager's transaction commits.
     */
    public String generateSeries(EntityManager entityManager, String seriesID) {
        try {
            String result = seriesID + "-";
            Series s = entityManager.find(Series.class, result, LockModeType.PESSIMISTIC_WRITE);
            if (s == null) {
                s = new Series();
                s.setSeriesCode(result);
                s.setSeriesDesc(result);
                s.setLastSeries(0);
                s.setSeriesLength(10);
                entityManager.persist(s);
            }

            s.setLastSeries(s.getLastSeries() + 1);
            result = s.getSeriesCode() + String.format("%0" + Integer.toString(s.getSeriesLength() - s.getSeriesCode().length()) + "d", s.getLastSeries());

            return result;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Key is seriesCode-areaCode-, e.g. "INV" and "N" give "INV-N-" and the first number
     * "INV-N-00001". Unlike the two-argument overload, the pad is always five digits, and the
     * stored length of 10 is not read. A counter past 99999 simply prints more digits. Any
     * exception, such as a lock failure or no active transaction, returns "".
     */
    public String generateSeries(String seriesCode, String areaCode) {
        try {
            String result = seriesCode + "-" + areaCode + "-";
            Series s = baseEntityManager.find(Series.class, result, LockModeType.PESSIMISTIC_WRITE);
            if (s == null) {
                s = new Series();
                s.setSeriesCode(result);
                s.setSeriesDesc(result);
                s.setLastSeries(0);
                s.setSeriesLength(10);
                baseEntityManager.persist(s);
            }

            s.setLastSeries(s.getLastSeries() + 1);
            return result + String.format("%05d", s.getLastSeries());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The key is the code followed directly by the date's two-digit year and month, with no
     * separator, so every month gets its own counter starting at 1. A null date uses the code
     * alone as key. The number is padded to four digits, e.g. counter 7 gives a suffix "0007". Any
     * exception returns "".
     */
    public String generateTransactionSeries(String seriesCode, Date transactionDate) {
        try {
            String result = seriesCode + ((transactionDate != null) ? new SimpleDateFormat("yyMM").format(transactionDate) : "");
            Series s = baseEntityManager.find(Series.class, result, LockModeType.PESSIMISTIC_WRITE);
            if (s == null) {
                s = new Series();
                s.setSeriesCode(result);
                s.setSeriesDesc(result);
                s.setLastSeries(0);
                s.setSeriesLength(8);
                baseEntityManager.persist(s);
            }

            s.setLastSeries(s.getLastSeries() + 1);
            return result + String.format("%04d", s.getLastSeries());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Key is code plus "-", e.g. "PO" gives "PO-0001" and then "PO-0002". The stored length (code
     * length + 4) is not used for the padding, which is always four digits. Any exception returns
     * "".
     */
    public String generateTransactionSeries(String seriesCode) {
        try {
            String result = seriesCode + "-";
            Series s = baseEntityManager.find(Series.class, result, LockModeType.PESSIMISTIC_WRITE);
            if (s == null) {
                s = new Series();
                s.setSeriesCode(result);
                s.setSeriesDesc(result);
                s.setLastSeries(0);
                s.setSeriesLength(seriesCode.length() + 4);
                baseEntityManager.persist(s);
            }

            s.setLastSeries(s.getLastSeries() + 1);
            return result + String.format("%04d", s.getLastSeries());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Registers each component in the list in order, through the single-component overload.
     */
    protected void addBaseEditableAlways(List<Component> baseEditableAlways) {
        for (int i = 0; i < baseEditableAlways.size(); i++) {
            addBaseEditableAlways(baseEditableAlways.get(i));
        }
    }

    /**
     * Registers a component as editable in ADD and EDIT and applies setFieldProperties to it, so
     * every registered field gets the formatter, date and Enter-key setup.
     */
    protected void addBaseEditableAlways(Component baseEditableAlways) {
        this.baseEditableAlways.add(baseEditableAlways);
        setFieldProperties(baseEditableAlways);
    }

    protected void addBaseEditableOnAdd(List<Component> baseEditableOnAdd) {
        for (int i = 0; i < baseEditableOnAdd.size(); i++) {
            addBaseEditableOnAdd(baseEditableOnAdd.get(i));
        }
    }

    protected void addBaseEditableOnAdd(Component baseEditableOnAdd) {
        this.baseEditableOnAdd.add(baseEditableOnAdd);
        setFieldProperties(baseEditableOnAdd);
    }

    /**
     * Configures one registered component: formatted text fields, date choosers, and the
     * Enter-to-filter key listener for any component.
     */
    protected void setFieldProperties(Component component) {
        if (component instanceof JFormattedTextField) {
            DefaultFormatterFactory factory = (DefaultFormatterFactory) ((JFormattedTextField) component).getFormatterFactory();
            if (factory != null) {
                // With no display or edit formatter, DefaultFormatterFactory falls back to its
                // default formatter in both states. Setting the factory again makes the field
                // install that formatter.
                factory.setDisplayFormatter(null);
                factory.setEditFormatter(null);
                ((JFormattedTextField) component).setFormatterFactory(factory);
            }
            // commitsOnValidEdit pushes each valid keystroke into the value, and so into bindings,
            // rather than waiting for focus loss. allowsInvalid keeps partial text, and turning
            // off overwrite mode makes typing insert characters.
            if (((JFormattedTextField) component).getFormatter() instanceof DefaultFormatter) {
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setCommitsOnValidEdit(true);
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setAllowsInvalid(true);
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setOverwriteMode(false);
            }
        }
        // Normalizes every chosen date to midnight and moves two-digit years into the 2000s, e.g.
        // year 24 becomes 2024. Any change event raised by setDate comes back here with a date
        // that is already normalized.
        if (component instanceof JDateChooser) {
            ((JDateChooser) component).addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent pce) {
                    Calendar date = Calendar.getInstance();

                    if (pce.getPropertyName().equals("date") && pce.getNewValue() != null) {
                        date.setTime((Date) pce.getNewValue());
                        date.set(Calendar.HOUR_OF_DAY, 0);
                        date.set(Calendar.MINUTE, 0);
                        date.set(Calendar.SECOND, 0);
                        date.set(Calendar.MILLISECOND, 0);
                        // Treat two-digit years as years of the 2000s
                        if (date.get(Calendar.YEAR) < 100) {
                            date.add(Calendar.YEAR, 2000);
                        }
                        ((JDateChooser) pce.getSource()).setDate(date.getTime());
                    }
                }
            });
        }
        // Every registered editable component also gets the Enter listener, but it filters only in
        // NORMAL, so pressing Enter while adding or editing does nothing.
        addKeyListener(component);
    }

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    /**
     * COMMIT flush mode keeps pending edits out of the database until the transaction commits,
     * including when queries run inside the open transaction. The argument must not be null.
     */
    protected void setBaseEntityManager(EntityManager baseEntityManager) {
        baseEntityManager.setFlushMode(FlushModeType.COMMIT);
        this.baseEntityManager = baseEntityManager;
    }

    protected void setBaseList(List baseList) {
        this.baseList = baseList;
    }

    protected void setBaseClass(Class baseClass) {
        this.baseClass = baseClass;
    }

    protected void setBaseBindingGroup(BindingGroup baseBindingGroup) {
        this.baseBindingGroup = baseBindingGroup;
    }

    /**
     * Title shows the 1-based view row and the visible row count, e.g. the third of 12 filtered
     * rows gives "Customers (Row 3 of 12)". Outside ADD the selected entity is merged and
     * refreshed so the displayed values match the database. In ADD the new entity is not stored
     * yet, so no refresh is done.
     */
    protected void rowSelectionChanged() {
        if (baseTable.getSelectedRow() == -1) {
            setTitle(baseTitle);
        } else {
            setTitle(baseTitle + " (Row " + String.valueOf(baseTable.getSelectedRow() + 1) + " of " + String.valueOf(baseTable.getRowCount()) + ")");

            if (formState != FormState.ADD && baseList != null) {
                baseEntityManager.refresh(baseEntityManager.merge(fetchEntityFromList()));
            }
        }
    }

    /**
     * Selection events are ignored while the selection is still adjusting, so dragging across rows
     * refreshes only the final row.
     */
    protected void setBaseTable(javax.swing.JTable baseTable) {
        baseTable.setRowHeight(20);
        this.baseTable = baseTable;
        ListSelectionListener listener = new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    rowSelectionChanged();
                }
            }
        };

        addKeyListener(baseTable);
        this.baseTable.getSelectionModel().addListSelectionListener(listener);
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    /**
     * Runs formLoad, so the other setBase* setters should be called first; formLoad fills the
     * filter combo and selects a row only for the widgets already set.
     */
    public void setBaseTitle(String baseTitle) {
        this.baseTitle = baseTitle;
        setTitle(baseTitle);
        formLoad();
    }

    protected void setBaseFilterCombo(javax.swing.JComboBox baseFilterCombo) {
        this.baseFilterCombo = baseFilterCombo;
        addKeyListener(baseFilterCombo);
    }

    /**
     * Enter in NORMAL runs performFilter with a null event. A null component is ignored.
     */
    protected void addKeyListener(Component comp) {
        if (comp != null) {
            comp.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER && formState == FormState.NORMAL) {
                        performFilter(null);
                    }
                }
            });
        }
    }

    protected void setBaseFilterField(javax.swing.JTextField baseFilterField) {
        this.baseFilterField = baseFilterField;
        addKeyListener(baseFilterField);
    }

    /**
     * Filtering runs both from a click and from Enter pressed while the button has focus.
     */
    protected void setBaseFilterButton(javax.swing.JButton baseFilterButton) {
        this.baseFilterButton = baseFilterButton;
        this.baseFilterButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performFilter(evt);
            }
        });
        addKeyListener(baseFilterButton);
    }

    protected void setBaseAddButton(javax.swing.JButton baseAddButton) {
        this.baseAddButton = baseAddButton;
        this.baseAddButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performAdd(evt);
            }
        });
        addKeyListener(baseAddButton);
    }

    protected void setBaseEditButton(javax.swing.JButton baseEditButton) {
        this.baseEditButton = baseEditButton;
        this.baseEditButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performEdit(evt);
            }
        });
        addKeyListener(baseEditButton);
    }

    protected void setBaseDeleteButton(javax.swing.JButton baseDeleteButton) {
        this.baseDeleteButton = baseDeleteButton;
        this.baseDeleteButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performDelete(evt);
            }
        });
        addKeyListener(baseDeleteButton);
    }

    protected void setBaseSaveButton(javax.swing.JButton baseSaveButton) {
        this.baseSaveButton = baseSaveButton;
        this.baseSaveButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performSave(evt);
            }
        });
        addKeyListener(baseSaveButton);
    }

    protected void setBaseCancelButton(javax.swing.JButton baseCancelButton) {
        this.baseCancelButton = baseCancelButton;
        this.baseCancelButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performCancel(evt);
            }
        });
        addKeyListener(baseCancelButton);
    }

    /**
     * Post, print and print preview get only state handling and the Enter listener here. A
     * subclass attaches their actions.
     */
    protected void setBasePostButton(javax.swing.JButton basePostButton) {
        this.basePostButton = basePostButton;
        addKeyListener(basePostButton);
    }

    protected void setBasePrintButton(javax.swing.JButton basePrintButton) {
        this.basePrintButton = basePrintButton;
        addKeyListener(basePrintButton);
    }

    protected void setBasePrintPreviewButton(javax.swing.JButton basePrintPreviewButton) {
        this.basePrintPreviewButton = basePrintPreviewButton;
        addKeyListener(basePrintPreviewButton);
    }

    protected void setBaseSorter(TableRowSorter baseSorter) {
        this.baseSorter = baseSorter;
    }

    /**
     * ADD is kept so a form reloaded mid-add does not reset its controls. Each column name is
     * added to the combo in column order, so combo index i names column i, the index performFilter
     * passes to regexFilter.
     */
    protected void formLoad() {
        if (formState != FormState.ADD) {
            setFormState(FormState.NORMAL);
        }
        if (baseTable != null) {
            baseTable.doLayout();
            if (baseFilterCombo != null) {
                for (int i = 0; i < baseTable.getColumnModel().getColumnCount(); i++) {
                    baseFilterCombo.addItem(baseTable.getColumnName(i));
                }
            }
            if (baseTable.getRowCount() > 0) {
                selectRow(0);
            }
        }
    }

    /**
     * Reselects the current row to reload it. An empty selection (-1) is ignored by selectRow.
     */
    protected void refreshRow(JTable table) {
        selectRow(table, table.getSelectedRow());
    }

    protected void refreshRow() {
        selectRow(baseTable.getSelectedRow());
    }

    protected void selectRow(int row) {
        selectRow(baseTable, row);
    }

    /**
     * Rows at -1 or past the end are ignored. Clearing first makes a selection event fire even
     * when the row is already selected, so rowSelectionChanged runs again and reloads the entity.
     * The cell rectangle is then scrolled into view.
     */
    protected void selectRow(JTable table, int row) {
        if (table.getRowCount() > row && row != -1) {
            table.clearSelection();
            table.setRowSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
        }
    }

    /**
     * Filtering variant that splits the text on spaces and requires every word to match,
     * case-insensitively, in at least one column. In a chosen column whose name contains "Active",
     * only the first typed character is used.
     */
    protected void filt(ActionEvent evt) {
        if (baseSorter == null) {
            baseSorter = new TableRowSorter(baseTable.getModel());
        }
        List<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object, Object>>(2);
        String filter = baseFilterField.getText();
        if (baseFilterCombo == null) {
            String[] text = filter.split(" ");
            List<RowFilter<Object, Object>> andFilters = new ArrayList<RowFilter<Object, Object>>();
            List<RowFilter<Object, Object>> orFilters = new ArrayList<RowFilter<Object, Object>>();
            for (int i = 0; i < text.length; i++) {
                for (int j = 0; j < baseTable.getColumnModel().getColumnCount(); j++) {
                    orFilters.add(RowFilter.regexFilter("(?i)" + text[i], j));
                    orFilters.add(RowFilter.regexFilter("(?i)" + text[i].replaceAll(" ", ""), j));
                }
                andFilters.add(RowFilter.orFilter(orFilters));
                orFilters.clear();
            }
            filters.add(RowFilter.andFilter(andFilters));
        } else {

            if (baseFilterCombo.getSelectedItem().toString().contains("Active") && filter.length() > 0) {
                filter = Character.toString(filter.charAt(0));
            } else if (baseFilterCombo.getSelectedItem().toString().contains("Date")) {
                SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
                try {
                    Date date = dateFormatter.parse(filter);
                    filter = date.toString();
                } catch (Exception e) {
                }
            }
            filters.add(RowFilter.regexFilter("(?i)" + filter, (baseFilterCombo.getSelectedIndex())));
        }
        // Rows whose first column is empty always stay visible
        filters.add(new RowFilter() {

            @Override
            public boolean include(RowFilter.Entry entry) {
                if (entry.getValue(0) == null) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        baseSorter.setRowFilter(RowFilter.orFilter(filters));
        baseTable.setRowSorter(baseSorter);

        if (baseTable.getRowCount() > 0) {
            selectRow(0);
        }
    }

    /**
     * With no combo, the text is split on "&", and each piece must match somewhere in a column
     * whose identifier does not start with "EXCLUDE". For example "smith&north" keeps rows with
     * "smith" in one column and "north" in another. The text is used as a case-insensitive regex
     * found anywhere in the cell, so empty text keeps every row.
     */
    protected void performFilter(ActionEvent evt) {
        if (baseSorter == null) {
            baseSorter = new TableRowSorter(baseTable.getModel());
        }
        List<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object, Object>>(2);
        String filter = baseFilterField.getText();
        if (baseFilterCombo == null) {
            String[] text = filter.split("&");
            List<RowFilter<Object, Object>> andFilters = new ArrayList<RowFilter<Object, Object>>();
            List<RowFilter<Object, Object>> orFilters = new ArrayList<RowFilter<Object, Object>>();
            for (int i = 0; i < text.length; i++) {
                for (int j = 0; j < baseTable.getColumnModel().getColumnCount(); j++) {
                    if (!baseTable.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE")) {
                        orFilters.add(RowFilter.regexFilter("(?i)" + text[i], j));
                    }
                }
                andFilters.add(RowFilter.orFilter(orFilters));
                orFilters.clear();
            }
            filters.add(RowFilter.andFilter(andFilters));
        } else {

            // For a column named with "Status", only the first typed character is matched, e.g.
            // "Active" becomes "A".
            if (baseFilterCombo.getSelectedItem().toString().contains("Status") && filter.length() > 0) {
                filter = Character.toString(filter.charAt(0));
            } else if (baseFilterCombo.getSelectedItem().toString().contains("Date")) {
                SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
                try {
                    Date date = dateFormatter.parse(filter);
                    filter = date.toString();
                } catch (Exception e) {
                }
            }
            filters.add(RowFilter.regexFilter("(?i)" + filter, (baseFilterCombo.getSelectedIndex())));
        }
        // Rows whose first column is empty always stay visible
        filters.add(new RowFilter() {

            @Override
            public boolean include(RowFilter.Entry entry) {
                if (entry.getValue(0) == null) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Installs the sorter on the table on the first call, which also builds the sorter if no
        // subclass supplied one.
        baseSorter.setRowFilter(RowFilter.orFilter(filters));
        baseTable.setRowSorter(baseSorter);

        // After filtering, the first visible row is selected. If no rows remain, the selection is
        // left unchanged.
        if (baseTable.getRowCount() > 0) {
            selectRow(0);
        }
    }

    /**
     * Begins the transaction that Save or Cancel ends, creates the entity through the class's
     * no-argument constructor and persists it. Because flush mode is COMMIT, no insert happens
     * until Save. Returns the new entity, or null if creating it failed.
     */
    protected Object performAdd(ActionEvent evt) {
        BaseEntity o = null;
        try {
            baseEntityManager.getTransaction().begin();
            o = (BaseEntity) baseClass.newInstance();
            baseEntityManager.persist(o);
            if (baseList != null && baseTable != null) {
                baseList.add(o);
                // The state is set to ADD before the row is selected, so rowSelectionChanged skips
                // refreshing an entity that is not yet stored.
                setFormState(FormState.ADD);
                // The new entity is the last model element, but the sorter may show it elsewhere,
                // so the model index is converted to a view row.
                int row = baseTable.convertRowIndexToView(baseList.size() - 1);
                selectRow(row);
            }

            // Focus goes to the first on-add component, otherwise to the first always-editable
            // one.
            if (!baseEditableOnAdd.isEmpty()) {
                baseEditableOnAdd.get(0).requestFocusInWindow();
            } else if (!baseEditableAlways.isEmpty()) {
                baseEditableAlways.get(0).requestFocusInWindow();
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(BaseForm.this, e.getMessage());
        }
        return o;
    }

    /**
     * Like performEdit but with a shared PESSIMISTIC_READ lock, and it does not begin a
     * transaction itself. The caller needs an active transaction for the lock, and exceptions go
     * to the caller. The managed copy replaces the selected list element.
     */
    protected Object refreshAndLockEntity() throws Exception {
        Object o = fetchEntityFromList();
        o = baseEntityManager.merge(o);
        baseEntityManager.refresh(o, LockModeType.PESSIMISTIC_READ);
        baseList.set(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()), o);
        return o;
    }

    /**
     * Begins a transaction that stays open on success. The write lock makes a conflicting edit fail
     * with PessimisticLockException, which rolls back. The managed copy replaces the list element,
     * and the row is reselected to show reloaded values.
     */
    protected boolean performEdit(EntityManager entityManager, JTable table, List list) {
        try {
            if (!canEdit()) {
                return false;
            }
            if (table.getSelectedRow() == -1) {
                JOptionPane.showMessageDialog(BaseForm.this, "No record selected for edit.");
                return false;
            }
            entityManager.getTransaction().begin();
            // The selected view row is mapped to its model index both here and again below when
            // the managed copy is stored back.
            BaseEntity e = (BaseEntity) list.get(table.convertRowIndexToModel(table.getSelectedRow()));
            e = (BaseEntity) entityManager.merge(e);
            entityManager.refresh(e, LockModeType.PESSIMISTIC_WRITE);
            list.set(table.convertRowIndexToModel(table.getSelectedRow()), e);
            e.update();
            e.addUpdateListener();
            // Reselecting fires rowSelectionChanged while formState is still NORMAL, so the entity
            // is refreshed once more inside the locked transaction.
            refreshRow(table);
            return true;
        } catch (PessimisticLockException e) {
            JOptionPane.showMessageDialog(BaseForm.this, "This record is currently being edited by another user.");
            entityManager.getTransaction().rollback();
            return false;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(BaseForm.this, e.getMessage());
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            return false;
        }
    }

    /**
     * EDIT is entered only when the locked edit transaction started. On failure the form stays in
     * NORMAL.
     */
    protected void performEdit(ActionEvent evt) {

        if (performEdit(baseEntityManager, baseTable, baseList)) {
            setFormState(FormState.EDIT);
        }
    }

    /**
     * Hook checked before any transaction begins; returning false ends the edit silently.
     */
    protected boolean canEdit() {
        return true;
    }

    /**
     * Runs inside the delete transaction, before the selected entity is removed.
     */
    protected void customDelete() {
    }

    /**
     * A print or a lookup ends the screen's transaction with a rollback, which detaches its
     * records: the selected record is taken up again, as Cancel does, before it is deleted.
     */
    protected void attachSelected() {
        Object o = fetchEntityFromList();
        if (o != null && !baseEntityManager.contains(o)) {
            baseList.set(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()), baseEntityManager.find(baseClass, ((BaseEntity) o).getPrimarykey()));
            refreshRow();
        }
    }

    /**
     * Deletes the selected record in its own short transaction, committed at once, after a Yes on
     * the confirm dialog. A No changes nothing.
     */
    protected void performDelete(ActionEvent evt) {
        if (baseTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(BaseForm.this, "No record selected to delete.");
            return;
        }
        if (canDelete()) {
            attachSelected();
            Object o = baseList.get(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()));

            if (JOptionPane.showConfirmDialog(BaseForm.this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                baseEntityManager.getTransaction().begin();
                customDelete();
                // Loading the instance by key gives a managed entity to remove, whatever the state
                // of the list element. The list element is then dropped so the bound table
                // updates.
                baseEntityManager.remove(baseEntityManager.find(baseClass, ((BaseEntity) o).getPrimarykey()));
                baseList.remove(o);
                baseEntityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(BaseForm.this, "Record successfully deleted.");
            }
        }
    }

    /**
     * Walks the component tree depth-first and stops any JTable cell edit in progress, so a typed
     * but uncommitted cell value reaches the entity before validation. Any exception is shown and
     * ends the walk with false.
     */
    private boolean endEditComponent(Component component) {
        try {
            if (component instanceof Container) {
                Component[] children = ((Container) component).getComponents();
                for (int j = 0; j < children.length; j++) {
                    if (!endEditComponent(children[j])) {
                        return false;
                    }
                }
            }

            if (component instanceof JTable && ((JTable) component).isEditing()) {
                ((JTable) component).getCellEditor().stopCellEditing();
            }
            return true;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(BaseForm.this, e.getStackTrace());
            return false;
        }
    }

    /**
     * First ends every open cell edit in the frame, then asks the selected entity for its save
     * error. Any text other than msgNoError() is shown and blocks the save.
     */
    protected boolean baseValidation() {
        Component[] components = this.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (!endEditComponent(components[i])) {
                return false;
            }
        }

        BaseEntity baseEntity = (BaseEntity) fetchEntityFromList();
        String errorMsg = baseEntity.getSaveError();
        if (!errorMsg.equals(baseEntity.msgNoError())) {
            JOptionPane.showMessageDialog(BaseForm.this, errorMsg);
            return false;
        }

        return true;
    }

    protected void beforeSave() {
    }

    protected void afterSave() {
    }

    /**
     * Steps run in order: beforeSave, validation, canSave, the duplicate-ID check in ADD,
     * customSave, commit, afterSave, and back to NORMAL. A failed check returns with the
     * transaction still open and the state unchanged, so the user can correct and save again, or
     * cancel.
     */
    protected void performSave(ActionEvent evt) {
        beforeSave();
        if (baseValidation() && canSave()) {
            if (formState == FormState.ADD && fetchEntityFromDB() != null) {
                JOptionPane.showMessageDialog(BaseForm.this, "There is already a previous record of same ID saved.");
                return;
            }
            customSave();
            baseEntityManager.getTransaction().commit();

            afterSave();

            setFormState(FormState.NORMAL);
        }
    }

    /**
     * The rollback discards the pending changes and releases the edit lock.
     */
    protected void performCancel(ActionEvent evt) {
        if (baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().rollback();
        }
        if (formState == FormState.ADD) {
            // In ADD the new entity is the last list element, appended by performAdd, so removing
            // it takes away the unsaved row.
            baseList.remove(baseList.size() - 1);
            if (baseTable.getRowCount() > 0) {
                selectRow(0);
            }
            setFormState(FormState.NORMAL);

        } else {
            // The record is reloaded by key after the rollback and put back in the list, so the
            // row shows the stored values again.
            setFormState(FormState.NORMAL);
            baseList.set(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()),
                    baseEntityManager.find(baseClass, ((BaseEntity) fetchEntityFromList()).getPrimarykey()));
            refreshRow();
        }
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    /**
     * Example: min 1, max 6 gives nextInt(6) in 0..5, plus 1, so 1..6. If max is below min the
     * bound is not positive and nextInt throws IllegalArgumentException.
     */
    protected int randInt(int min, int max) {

        // Usually this should be a field rather than a method variable so
        // that it is not re-seeded every call.
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }

    /**
     * Every form returns the same hash, so two forms that are equal below always share a hash.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        return hash;
    }

    /**
     * Two forms are equal when they have the same runtime class and equal titles; two null titles
     * also count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final BaseForm other = (BaseForm) obj;
        if (!Objects.equals(this.baseTitle, other.baseTitle)) {
            return false;
        }
        return true;
    }
}
