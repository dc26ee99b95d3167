/*
 * Builds a multi-select picker of received item lines from active receiving summaries whose stock
 * is not yet fully issued or returned. The constructor sets bMultiselect, then appends the select
 * list, the joins, the fixed remaining-quantity test, the optional caller filter, the site and
 * customer predicates, and the sort. format adjusts widths and puts the amount renderer on column
 * 5.
 */
package lookup;

import entity.Receiving;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class ReceivingDialogForReturn extends LookupDialog {

    public ReceivingDialogForReturn(Frame parent, String siteCode, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        bMultiselect = true;
        setTitle("Receiving List");
        query.append("SELECT ReceivingID 'ID'");
        query.append(",ItemGroupDesc 'Group' ");
        query.append(",ItemsubCode 'Brand' ");
        query.append(",ItemSpecs 'Description' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        // Remaining quantity is received less issued less returned, e.g. 10 received, 6 issued and
        // 1 returned gives 3.
        query.append(",ReceivedQuantity - IssuedQuantity - ReturnQuantity 'Quantity' ");
        query.append(",CustomerName 'Customer' ");
        query.append("FROM receiving ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN itemgroup ");
        query.append("ON item.ItemGroupCode = itemgroup.ItemGroupCode ");
        query.append("JOIN receivingsummary ");
        query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        // The LEFT JOIN keeps receipts with no customer; their Customer column is then empty.
        query.append("LEFT JOIN customer ");
        query.append("ON customer.CustomerCode = receiving.CustomerCode ");
        query.append("WHERE receivingsummary.Status = 'A' ");
        // The threshold is 0.01 rather than 0, so a remainder of 0.004 counts as nothing left and
        // the line is not listed.
        query.append("AND (ReceivedQuantity - IssuedQuantity - ReturnQuantity) > 0.01 ");
        if (filter != null) {
            // The filter lands right after the threshold predicate, so it must begin with AND; the
            // site and customer predicates that follow supply their own leading space.
            query.append(filter);
        }
        if (siteCode != null) {
            query.append(" AND receivingsummary.siteCode = '").append(siteCode.replaceAll("'", "''")).append("' ");
        }
        if (customerCode != null) {
            // When a customer is given, lines tied to no customer still show alongside that
            // customer's lines.
            query.append(" AND (receiving.CustomerCode IS NULL OR receiving.CustomerCode = '").append(customerCode.replaceAll("'", "''")).append("') ");
        }
        query.append("ORDER BY ItemDesc, ItemSpecs ");
        entityClass = Receiving.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setMaxWidth(5);
        table.getColumnModel().getColumn(1).setPreferredWidth(150);
        table.getColumnModel().getColumn(2).setPreferredWidth(100);
        table.getColumnModel().getColumn(4).setMaxWidth(90);
        table.getColumnModel().getColumn(5).setMaxWidth(90);
        // Column 5 is the remaining quantity, drawn with the amount renderer.
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
    }
}
