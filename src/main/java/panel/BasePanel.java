/*
 * Base for the entity panels. Each subclass supplies getEntity and setEntity, and inherits shared
 * converters, a renderer, a date pattern, and two component lists that callers read to decide what
 * to enable always or only when adding. An EntityManager comes either from setBaseEntityManager or
 * from climbing the Swing parent chain to a BaseForm. generateSeries draws the next number from a
 * locked Series row.
 */
package panel;

import converter.CurrencyConverter;
import converter.FloatConverter;
import converter.IntegerConverter;
import converter.MasterStatusConverter;
import converter.PayableTypeConverter;

import entity.Series;

import form.BaseForm;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.persistence.LockModeType;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.JTableBinding.ColumnBinding;

import renderer.AmountRenderer;

public abstract class BasePanel extends JPanel {
    
    protected AmountRenderer amountRenderer = new AmountRenderer();
    
    protected FloatConverter floatConverter = new FloatConverter();
    
    protected IntegerConverter integerConverter = new IntegerConverter();
    
    protected MasterStatusConverter statusConverter  = new MasterStatusConverter();
    
    protected CurrencyConverter currencyConverter = new CurrencyConverter();
    
    protected PayableTypeConverter payableTypeConverter = new PayableTypeConverter();
    
    /**
     * Subclasses fill both lists in their constructors. The getters return these live lists, not
     * copies.
     */
    protected List<Component> baseEditableAlways = new ArrayList<>();
    
    protected List<Component> baseEditableOnAdd = new ArrayList<>();
    
    protected String dateFormat = "MM/dd/yyyy";
    
    protected EntityManager baseEntityManager;

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    protected void setBaseEntityManager(EntityManager baseEntityManager) {
        // With COMMIT flush mode, pending changes are written to the database when the transaction
        // commits rather than before each query.
        baseEntityManager.setFlushMode(FlushModeType.COMMIT);
        this.baseEntityManager = baseEntityManager;
    }
    
    public abstract void setEntity(Object entity);
    
    public abstract Object getEntity();
    
    public List<Component> getBaseEditableAlways() {
        return baseEditableAlways;
    }
    
    public List<Component> getBaseEditableOnAdd() {
        return baseEditableOnAdd;
    }
    
    protected void addBaseEditableAlways(List<Component> baseEditableAlways) {
        for (int i = 0; i < baseEditableAlways.size(); i++) {
            addBaseEditableAlways(baseEditableAlways.get(i));
        }
    }
    
    protected void addBaseEditableAlways(Component baseEditableAlways) {
        this.baseEditableAlways.add(baseEditableAlways);
    }
    
    protected void addBaseEditableOnAdd(List<Component> baseEditableOnAdd) {
        for (int i = 0; i < baseEditableOnAdd.size(); i++) {
            addBaseEditableOnAdd(baseEditableOnAdd.get(i));
        }
    }
    
    protected void addBaseEditableOnAdd(Component baseEditableOnAdd) {
        this.baseEditableOnAdd.add(baseEditableOnAdd);
    }
    
    /**
     * Checks every binding in the group, keeps the table bindings whose target is this table, and
     * sets editability on each column whose name equals col. A name that matches no column changes
     * nothing.
     */
    protected void enableColumn(JTable table, String col, boolean val, BindingGroup bindingGroup) {
        Collection<Binding> bindings = bindingGroup.getBindings();
        for (Binding binding : bindings) {
            if (binding instanceof JTableBinding && binding.getTargetObject().equals(table)) {
                List<ColumnBinding> columns = ((JTableBinding) binding).getColumnBindings();
                for (int i = 0; i < columns.size(); i++) {
                    if (columns.get(i).getColumnName().equals(col)) {
                        columns.get(i).setEditable(val);
                    }
                }
            }
        }
    }
    
    protected void selectRow(JTable table, int row) {
        // Does nothing for -1 or for a row at or past the row count. Otherwise it selects only
        // that row and scrolls its first cell into view.
        if (table.getRowCount() > row && row != -1) {
            table.clearSelection();
            table.setRowSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
        }
    }
    
    public EntityManager getEntityManager() {
        EntityManager entityManager = null;
        BaseForm baseForm = null;
        
        if (baseForm == null) {
            Container container = getParent();
            // The loop keeps climbing after a match, so with nested BaseForms the outermost one's
            // manager is returned. With no BaseForm among the parents, the result is null.
            while (container != null) {
                if (container instanceof BaseForm) {
                    baseForm = (BaseForm) container;
                    entityManager = baseForm.getBaseEntityManager();
                }
                container = container.getParent();
            }
        }
        return entityManager;
    }
    
    public String generateSeries(EntityManager entityManager, String seriesID) {
        try {
            String result = seriesID + "-";
            // The key is seriesID plus a dash. PESSIMISTIC_WRITE locks the counter row so two
            // callers cannot take the same number. JPA requires an active transaction for this;
            // without one, the exception is caught below and an empty string is returned.
            Series s = entityManager.find(Series.class, result, LockModeType.PESSIMISTIC_WRITE);
            if (s == null) {
                s = new Series();
                s.setSeriesCode(result);
                s.setSeriesDesc(result);
                // A new series starts at 0 with a total length of 10, so the first number it hands
                // out is 1.
                s.setLastSeries(0L);
                s.setSeriesLength(10);
                entityManager.persist(s);
            }
            s.setLastSeries(s.getLastSeries() + 1);
            // Zero-pads the counter so that code plus digits reach seriesLength. Example: seriesID
            // INV gives code INV- (4 characters), width 10 - 4 = 6, and lastSeries 1 yields
            // INV-000001. The incremented counter is written when the transaction commits.
            result = s.getSeriesCode() + String.format("%0" + Integer.toString(s.getSeriesLength() - s.getSeriesCode().length()) + "d", s.getLastSeries());
            return result;
        } catch (Exception ex) {
            return "";
        }
    }
}
