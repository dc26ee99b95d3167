/*
 * Lists the lines of active purchase orders that are not yet fully received, optionally limited to
 * one supplier and one site, with extra SQL conditions appended from the caller. Each row shows
 * ordered, delivered and remaining quantities, and rows are sorted by item description and specs.
 * The first column, the purchasing line ID, is the returned key.
 */
package lookup;

import entity.Purchasing;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class PurchasingDialog extends LookupDialog {

    public PurchasingDialog(Frame parent, String supplierCode, String siteCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Purchasing List");
        query.append("SELECT PurchasingID 'ID'");
        query.append(",purchasing.PurchasingNo 'PO #' ");
        query.append(",PrNo 'PR #' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",OrderQuantity 'Ordered' ");
        query.append(",ReceivedQuantity 'Delivered' ");
        query.append(",OrderQuantity - ReceivedQuantity 'Balance' ");
        query.append(",purchasing.Remarks 'Purpose' ");
        query.append("FROM purchasing ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = purchasing.ItemCode ");
        query.append("JOIN unitofmeasure ");
        // The unit and site joins add no output columns, but as inner joins they drop lines whose
        // item unit or site has no matching row.
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN purchasingsummary ");
        query.append("ON purchasingsummary.PurchasingNo = purchasing.PurchasingNo ");
        query.append("JOIN site ");
        query.append("ON purchasingsummary.SiteCode = site.SiteCode ");
        query.append("WHERE purchasingsummary.Status = 'A' ");
        if (supplierCode != null) {
            query.append("AND SupplierCode = ? ");
            queryParameters.add(supplierCode);
        }
        if (siteCode != null) {
            query.append("AND purchasingsummary.SiteCode = ? ");
            queryParameters.add(siteCode);
        }
        // The filter text goes in after the optional conditions and before the balance condition,
        // so it needs to be whole AND clauses ending with a space.
        if (filter != null) {
            query.append(filter);
        }
        // Only lines with something still to receive are listed; for example, 10 ordered and 10
        // received is left out.
        query.append("AND OrderQuantity > ReceivedQuantity ");
        query.append("ORDER BY ItemDesc, ItemSpecs ");
        entityClass = Purchasing.class;
        System.out.println(query);
    }

    @Override
    protected void format() {
        // Column 0, the ID used as the returned key, is kept at most 5 pixels wide; column 3 is
        // the description.
        table.getColumnModel().getColumn(0).setMaxWidth(5);
        table.getColumnModel().getColumn(3).setPreferredWidth(300);
        // Columns 4 to 6 are the ordered, delivered and balance quantities.
        table.getColumnModel().getColumn(4).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(6).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(7).setPreferredWidth(100);
    }
}
