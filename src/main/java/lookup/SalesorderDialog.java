/*
 * Builds a picker of sales order lines from active order summaries that still have quantity left
 * to receive, with an option to show current stock at the chosen site. When siteCode is given, an
 * extra Inventory Balance column is added through a correlated subquery. The table then has seven
 * columns instead of six, and format checks the column count before rendering it. The customer
 * join is added only when no customer code is passed.
 */
package lookup;

import entity.Purchasing;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class SalesorderDialog extends LookupDialog {

    public SalesorderDialog(Frame parent, String customerCode, String siteCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Quotation List");
        query.append("SELECT SalesOrderID 'ID'");
        query.append(",salesorder.SalesOrderNo 'Quotation #' ");
        query.append(",salesordersummary.orderDate 'Date' ");
        query.append(",ItemDesc 'Item Name' ");
        query.append(",ItemSpecs 'Specs' ");
        // SO Balance is ordered less received, e.g. 12 ordered and 5 received gives 7.
        query.append(",OrderQuantity - ReceivedQuantity 'SO Balance' ");

        if (siteCode != null) {
            // For each row, the subquery totals received less returned less issued across active
            // receivings of the same item at the site. IFNULL turns the case of no receivings into
            // 0 instead of null.
            query.append(",IFNULL((SELECT SUM(ReceivedQuantity-returnQuantity-issuedQuantity) FROM receiving JOIN receivingsummary rs ON rs.ReceivingNo = receiving.ReceivingNo WHERE receiving.ItemCode = item.itemCode ")
                    .append("      AND rs.siteCode = '").append(siteCode.replaceAll("'", "''")).append("' AND rs.status = 'A'),0) AS 'Inventory Balance' ");
        }

        query.append("FROM salesorder ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = salesorder.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN salesordersummary ");
        query.append("ON salesordersummary.SalesOrderNo = salesorder.SalesOrderNo ");
        // The customer table is joined only when no customer is fixed; in that case only orders
        // whose customer code matches a customer row are listed.
        if (customerCode == null) {
            query.append("JOIN customer ");
            query.append("ON customer.CustomerCode = salesordersummary.CustomerCode ");
        }
        query.append("JOIN site ");
        query.append("ON salesordersummary.SiteCode = site.SiteCode ");
        query.append("WHERE salesordersummary.Status = 'A' ");
        if (customerCode != null) {
            query.append("AND salesordersummary.CustomerCode = '").append(customerCode.replaceAll("'", "''")).append("' ");
        }
        if (siteCode != null) {
            query.append("AND salesordersummary.SiteCode = '").append(siteCode.replaceAll("'", "''")).append("' ");
        }
        if (filter != null) {
            // The filter must start with AND and end with a space, because the balance predicate
            // follows directly.
            query.append(filter);
        }
        // Keeps only lines with something left, so the SO Balance column is always positive.
        query.append("AND OrderQuantity > ReceivedQuantity ");
        query.append("ORDER BY ItemDesc, ItemSpecs ");

        System.out.println(query.toString());

        entityClass = Purchasing.class;
    }

    @Override
    protected void format() {
        // Column 0 is the ID, squeezed to 5 pixels; columns 2 and 5 get the date and quantity
        // renderers below.
        table.getColumnModel().getColumn(0).setMaxWidth(5);
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(100);
        table.getColumnModel().getColumn(3).setPreferredWidth(300);
        table.getColumnModel().getColumn(4).setPreferredWidth(100);
        table.getColumnModel().getColumn(5).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer());
        // the inventory balance column exists only when a site was given
        if (table.getColumnCount() == 7) {
            table.getColumnModel().getColumn(6).setCellRenderer(new QuantityRenderer());
        }
    }
}
