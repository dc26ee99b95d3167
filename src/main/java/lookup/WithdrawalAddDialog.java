/*
 * Lists active withdrawal lines with undelivered quantity, showing ordered, delivered, balance and
 * on-hand stock per line, newest delivery date first. The isPayment flag switches between keeping
 * only lines with an unpaid amount and dropping DISCOUNT item-group lines. Customer, site and a
 * raw filter fragment narrow the rows further. format() shrinks the ID column and attaches
 * renderers by the column positions of the SELECT list.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountFiveDecRenderer;
import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class WithdrawalAddDialog extends LookupDialog {
    /**
     * Stores the mode passed to the constructor, which has already shaped the query by the time
     * the constructor returns.
     */
    boolean isPayment;
    public WithdrawalAddDialog(Frame parent, String customerCode, boolean isPayment, 
            String siteCode, String filter, EntityManager entityManager) {

        super(parent, entityManager);
        this.isPayment = isPayment;
        setTitle("Sales Order List");

        query.append("SELECT withdrawal.WithdrawalID 'S.O ID' ");
        query.append(",withdrawal.WithdrawalNo 'S.O #' ");
        query.append(",withdrawalsummary.PONo 'C/O' ");
        query.append(",withdrawalsummary.DeliveryDate 'Date' ");
        query.append(",ItemDesc 'Item Name' ");
        query.append(",withdrawal.ReleasedQuantity 'Ordered Qty' ");
        query.append(",withdrawal.DeliveredQuantity 'Delivered Qty' ");    
        // Balance is released minus delivered. For example, 10 released and 4 delivered gives 6,
        // and the WHERE clause keeps only rows where it is above 0.
        query.append(",(withdrawal.ReleasedQuantity - withdrawal.DeliveredQuantity) 'Balanced' ");
        // A correlated subquery over every receiving line for the item computes received minus
        // returned minus issued, e.g. 10 - 1 - 4 = 5. IFNULL gives 0 when the item has no
        // receiving.
        query.append(",IFNULL((SELECT SUM(ReceivedQuantity-returnQuantity-issuedQuantity) "
                + "FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = "
                + "receiving.ReceivingNo WHERE ItemCode = item.ItemCode),0) 'Stock' ");
        query.append(",withdrawal.Amount 'Amount' "); 
        query.append("FROM withdrawal ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = withdrawal.ItemCode ");
        query.append("LEFT JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN withdrawalsummary ");
        query.append("ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append("LEFT JOIN receiving ");
        query.append("ON receiving.ReceivingID = withdrawal.ReceivingID ");
        // 1 = 1 lets every later condition start with AND.
        query.append("WHERE 1 = 1 AND (withdrawal.ReleasedQuantity - withdrawal.DeliveredQuantity) > 0 ");
        query.append("AND withdrawalsummary.Status = 'A' ");
        
        if (customerCode != null) {
            query.append("AND withdrawalsummary.CustomerCode = '").
                    append(customerCode.replaceAll("'", "''")).
                    append("' ");
        }
        if (isPayment) {   
            query.append("AND withdrawalsummary.Status = 'A' ");
            query.append("AND withdrawal.Amount - withdrawal.PaidAmount <> 0 ");   
        } else {
            // Outside payment mode, DISCOUNT item-group lines are not offered.
            query.append("AND ItemGroupCode <> 'DISCOUNT' ");
        }
        if (siteCode != null) {
            query.append("AND SiteCodeDetail = '").append(siteCode.replaceAll("'", "''")).append("' ");
        }
        if (filter != null) {
            // filter goes in verbatim before ORDER BY, so it must be an AND condition that ends in
            // a space.
            query.append(filter);
        }
                
        query.append("ORDER BY withdrawalsummary.DeliveryDate DESC, ItemDesc, ItemSpecs ");
        
        entityClass  = entity.Withdrawal.class;
        System.out.print(query);
    }
    
    @Override
    protected void format() {
        // A 5 pixel maximum keeps the ID column almost invisible while its value stays in the row.
        table.getColumnModel().getColumn(0).setMaxWidth(5);

        table.getColumnModel().getColumn(1).setPreferredWidth(150);
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setPreferredWidth(150);
        table.getColumnModel().getColumn(2).setPreferredWidth(150);
        table.getColumnModel().getColumn(4).setPreferredWidth(300);
        // Columns 5 to 8 are Ordered, Delivered, Balanced and Stock; column 9 is Amount with five
        // decimals.
        table.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer ());
        table.getColumnModel().getColumn(6).setCellRenderer(new QuantityRenderer ());
        table.getColumnModel().getColumn(7).setCellRenderer(new QuantityRenderer ());   
        table.getColumnModel().getColumn(8).setCellRenderer(new QuantityRenderer ());
        table.getColumnModel().getColumn(9).setCellRenderer(new AmountFiveDecRenderer());
        
    }
}
