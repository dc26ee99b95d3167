/*
 * Builds a picker of active receiving summaries showing supplier name, invoice number and received
 * date, sorted by received date. The list can be limited to one site and one supplier and narrowed
 * further by a filter from the caller. format widens the supplier column and renders column 3 as a
 * date.
 */
package lookup;

import entity.Receivingsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;

public class ReceivingsummaryDialog extends LookupDialog {

    public ReceivingsummaryDialog(Frame parent, String siteCode, String supplierCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("RR List");
        query.append("  SELECT ReceivingNo 'System #' ");
        query.append("        ,SupplierName 'Supplier' ");
        query.append("        ,ReceiptNo 'Invoice #' ");
        query.append("        ,ActualReceivedDate 'Date' ");
        query.append("    FROM receivingsummary ");
        query.append("    JOIN supplier ");
        query.append("      ON receivingsummary.SupplierCode = supplier.SupplierCode ");
        query.append("   WHERE receivingsummary.Status = 'A' ");
        if (siteCode != null) {
            // Quotes are doubled so a code containing an apostrophe stays inside the SQL string
            // literal.
            query.append("     AND receivingsummary.SiteCode = '").append(siteCode.replaceAll("'", "''")).append("' ");
        }
        if (supplierCode != null) {
            query.append("     AND receivingsummary.SupplierCode = '").append(supplierCode.replaceAll("'", "''")).append("' ");
        }
        if (filter != null) {
            // The filter sits between the optional predicates and ORDER BY, so it must start with
            // AND and end with a space.
            query.append(filter);
        }
        query.append("ORDER BY ActualReceivedDate ");
        entityClass = Receivingsummary.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        // Column 3 is ActualReceivedDate.
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
    }
}
