/*
 * Lists request lines at one site that are not yet fully delivered, for LookupDialog to run as a
 * multi-select lookup mapped to Request; unlike the other lookups here it takes no caller filter.
 */
package lookup;

import entity.Request;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class RequestDialog extends LookupDialog {

    public RequestDialog(Frame parent, String siteCode, EntityManager entityManager) {
        super(parent, entityManager);
        // Turns on the inherited multi-select flag.
        bMultiselect = true;
        setTitle("Request List");
        query.append("SELECT RequestID 'ID'");
        query.append(",request.RequestNo 'PR #' ");
        query.append(",RequestDate 'Date' ");
        query.append(",CustomerName 'Customer' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",request.Quantity - request.Delivered 'Balance' ");
        query.append(",request.Remarks 'Remarks' ");
        query.append("FROM request ");
        query.append("JOIN requestsummary ");
        query.append("ON requestsummary.RequestNo = request.RequestNo ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = request.ItemCode ");
        query.append("LEFT JOIN customer ");
        query.append("ON customer.CustomerCode = requestsummary.CustomerCode ");
        query.append("WHERE requestsummary.Status = 'A' ");
        // The site clause is unconditional, so queryParameters always holds exactly this one
        // value.
        query.append("AND requestsummary.SiteCode = ? ");
        queryParameters.add(siteCode);
        // Keeps only lines with something left: quantity 10 with 4 delivered shows a Balance of 6,
        // while 10 of 10 is dropped.
        query.append("AND request.Quantity > request.Delivered ");
        // Oldest requests come first.
        query.append("ORDER BY RequestDate, ItemDesc ");
        entityClass = Request.class;
    }

    @Override
    protected void format() {
        // Same column treatment as the receiving lookup for ID, Date, Description and Balance at
        // 0, 2, 4 and 5; Remarks at 6 keeps its default.
        table.getColumnModel().getColumn(0).setMaxWidth(5);
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setPreferredWidth(300);
        table.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer());
    }
}
