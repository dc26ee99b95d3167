/*
 * Builds the SQL for a picker of quotation lines from active quotation summaries that still have
 * an open balance, then sizes the table that shows them. The constructor assembles the query text,
 * optionally narrowed to one customer and one site plus a filter from the caller. format then sets
 * widths and renderers by column index, and those indexes follow the order of the SELECT list.
 */
package lookup;

import entity.Quotation;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class QuotationDialog extends LookupDialog {

    public QuotationDialog(Frame parent, String customerCode, String siteCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Quotation List");
        query.append("SELECT quotationID 'ID'");
        query.append(",quotation.quotationNo 'Quotation #' ");
        query.append(",quotationsummary.quotationDate 'Date' ");
        query.append(",ItemDesc 'Item Name' ");
        query.append(",ItemSpecs 'Specs' ");
        // Balance is the quantity still to be received. For example, 10 quoted and 4 received
        // shows 6, and the predicate near the end drops lines where this is 0 or less.
        query.append(",Quantity - ReceivedQuantity 'Balance' ");
        query.append("FROM quotation ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = quotation.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN quotationsummary ");
        query.append("ON quotationsummary.quotationNo = quotation.quotationNo ");
        query.append("JOIN site ");
        query.append("ON quotationsummary.SiteCode = site.SiteCode ");
        query.append("WHERE quotationsummary.Status = 'A' ");
        if (customerCode != null) {
            // Single quotes are doubled so the code stays inside its SQL string literal, e.g.
            // O'Brien becomes O''Brien.
            query.append("AND quotationsummary.CustomerCode = '").append(customerCode.replaceAll("'", "''")).append("' ");
        }
        if (siteCode != null) {
            query.append("AND quotationsummary.SiteCode = '").append(siteCode.replaceAll("'", "''")).append("' ");
        }
        if (filter != null) {
            // The filter is inserted as SQL text unchanged, so it must start with its own AND and
            // end with a space to join the balance predicate that follows.
            query.append(filter);
        }
        query.append("AND Quantity - ReceivedQuantity > 0 ");
        query.append("ORDER BY ItemDesc, ItemSpecs ");
        
        entityClass = Quotation.class;
    }
    
    @Override
    protected void format() {
        // Column 0 holds the ID and is squeezed to 5 pixels so it barely shows.
        table.getColumnModel().getColumn(0).setMaxWidth(5);
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(100);
        table.getColumnModel().getColumn(3).setPreferredWidth(300);
        table.getColumnModel().getColumn(4).setPreferredWidth(100);
        table.getColumnModel().getColumn(5).setPreferredWidth(100);
        // Column 2 is the quotation date and column 5 is the balance.
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer());
    }
}
