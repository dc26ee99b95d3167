/*
 * Lists open receiving lines for LookupDialog: the constructor writes SQL into the inherited query
 * buffer, adds one queryParameters value per "?" placeholder, and sets entityClass; format styles
 * the columns by position.
 */
package lookup;

import entity.Receiving;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class ReceivingDialog extends LookupDialog {

    public ReceivingDialog(Frame parent, String siteCode, String supplierCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receiving List");
        query.append("SELECT ReceivingID 'ID'");
        query.append(",receiving.ReceivingNo 'RR #' ");
        query.append(",ActualReceivedDate 'Date' ");
        query.append(",SupplierName 'Supplier' ");
        query.append(",ItemDesc 'Description' ");
        // Balance is what is left of a received line, e.g. 100 received, 30 issued and 10 returned
        // gives 60.
        query.append(",ReceivedQuantity - IssuedQuantity - ReturnQuantity 'Balance' ");
        query.append("FROM receiving ");
        query.append("JOIN receivingsummary ");
        query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");
        query.append("LEFT JOIN supplier ");
        query.append("ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        query.append("WHERE receivingsummary.Status = 'A' ");
        // Each optional clause appends its placeholder and its value together, so the parameters
        // stay in the same order as the "?" marks.
        if (siteCode != null) {
            query.append("AND receivingsummary.SiteCode = ? ");
            queryParameters.add(siteCode);
        }
        if (supplierCode != null) {
            query.append("AND receivingsummary.SupplierCode = ? ");
            queryParameters.add(supplierCode);
        }
        // The filter is appended as is, so it must begin with its own connective such as AND.
        if (filter != null) {
            query.append(filter);
        }
        // The leading space separates ORDER BY from a filter that has no trailing space.
        query.append(" ORDER BY ActualReceivedDate DESC, ItemDesc ");
        entityClass = Receiving.class;
    }

    @Override
    protected void format() {
        // Indices follow the select list: 0 ID (narrowed to 5 pixels), 2 Date, 4 Description, 5
        // Balance.
        table.getColumnModel().getColumn(0).setMaxWidth(5);
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setPreferredWidth(300);
        table.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer());
    }
}
