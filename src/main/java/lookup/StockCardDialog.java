/*
 * Builds a stock card for one item: a dated list of movements that combines receipts, receipt
 * returns, withdrawals and withdrawal returns. Each source can be limited to a site and to dates
 * up to dateField. The constructor unions four SELECTs that share the same thirteen-column order
 * and leave the balance columns NULL. format then hides the sequence column, attaches renderers,
 * and walks the rows in order to write running main and sub balances into columns 9 and 10.
 */
package lookup;

import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;
import renderer.TransactionStatusRenderer;

public class StockCardDialog extends LookupDialog {

    public StockCardDialog(Frame parent, String siteCode, String itemCode, Date dateField, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Stock Card");

        // Cutoff dates are formatted as yyyy-MM-dd to compare against the DATE(...) values in each
        // branch, and the <= tests make the cutoff day inclusive.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Both codes are escaped once up front, because each is spliced into as many as four
        // branches.
        String safeItemCode = itemCode == null ? null : itemCode.replaceAll("'", "''");
        String safeSiteCode = siteCode == null ? null : siteCode.replaceAll("'", "''");

        // The literal 1 to 4 in the first column tags which branch a row came from. Under ORDER BY
        // 3, 1, movements on the same date list receipts first, then receipt returns, withdrawals
        // and withdrawal returns.
        query.append(" SELECT 1 'Sequence' ");
        query.append(" , receiving.ReceivingNo 'System #' ");
        query.append(" ,DATE(ActualReceivedDate) 'Date' ");
        query.append(" ,SupplierName 'Supplier / Customer' ");
        query.append(" ,ReceiptNo 'Document #' ");
        // Main quantities are convertedQuantity, and sub quantities divide it by item.conversion,
        // e.g. 24 main with a conversion of 12 gives 2 sub.
        query.append(" ,receiving.convertedQuantity 'Main In' ");
        query.append(" ,receiving.convertedQuantity/item.conversion 'Sub In' ");  // sub in
        query.append(" ,NULL 'Main Out' ");  // main out
        query.append(" ,NULL 'Sub Out' ");  // sub out
        // The balance columns are placeholders that format overwrites with running totals.
        query.append(" ,NULL 'Main Balance' ");  // main balance
        query.append(" ,NULL 'Sub Balance' ");  // sub balance
        query.append(" ,PreparedBy 'User' ");
        query.append(" ,receivingsummary.Status ");
        query.append("     FROM receiving ");
        query.append("     JOIN receivingsummary ");
        query.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append(" LEFT JOIN item ");
        query.append("       ON item.ItemCode = receiving.ItemCode ");
        query.append(" LEFT JOIN supplier ");
        query.append("       ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        query.append("     JOIN `system` ");
        query.append("       ON 1 = 1 ");
        query.append("     WHERE receivingsummary.status = 'A' ");
        query.append("    AND item.ItemCode = '").append(safeItemCode).append("' ");
        if (siteCode != null) {
            query.append("      AND receivingsummary.siteCode = '").append(safeSiteCode).append("' ");
        }
        if (dateField != null) {
            query.append("      AND DATE(receivingsummary.ActualReceivedDate) <= '").append(sdf.format(dateField)).append("' ");
        }
        // UNION ALL keeps identical rows, so two equal movements both count toward the balance.
        // Column headings come only from the first branch's aliases, so every branch must keep the
        // same column order.
        query.append("    UNION ALL ");
        query.append(" SELECT 2 ");
        query.append(" ,receivingreturn.ReturnNo ");
        query.append(" ,DATE(ReturnDate) ");
        query.append(" ,SupplierName ");
        query.append(" ,receivingreturn.Remarks ");
        query.append(" ,NULL "); // main in
        query.append(" ,NULL ");  // sub in
        query.append(" ,receivingreturndetail.convertedQuantity ");  // main out
        query.append(" ,receivingreturndetail.convertedQuantity/item.conversion ");  // sub out
        query.append(" ,NULL ");  // main balance
        query.append(" ,NULL ");  // sub balance
        query.append(" ,PreparedBy ");
        query.append(" ,receivingreturn.Status ");
        query.append("     FROM receivingreturndetail ");
        query.append("     JOIN receivingreturn ");
        query.append("       ON receivingreturndetail.ReturnNo = receivingreturn.ReturnNo ");
        query.append("LEFT JOIN receiving ");
        // Here the item is reached through the original receiving line, while the item test below
        // uses the return detail's own ItemCode.
        query.append("       ON receivingreturndetail.ReceivingID = receiving.ReceivingID ");
        query.append("LEFT JOIN item ");
        query.append("       ON item.itemCode = receiving.ItemCode ");
        query.append("     JOIN supplier ");
        query.append("       ON supplier.SupplierCode = receivingreturn.SupplierCode ");
        // Receipt returns count unless cancelled ('C'), whereas receipts need status 'A'.
        query.append("       WHERE receivingreturn.status <> 'C' ");
        query.append("    AND (receivingreturndetail.ItemCode = '").append(safeItemCode).append("') ");
        if (siteCode != null) {
            query.append("      AND receivingreturn.siteCode = '").append(safeSiteCode).append("' ");
        }
        if (dateField != null) {
            query.append("      AND DATE(ReturnDate) <= '").append(sdf.format(dateField)).append("' ");
        }
        query.append("    UNION ALL ");
        query.append("   SELECT 3 ");
        query.append("   , withdrawal.WithdrawalNo ");
        // For ADJ and WI withdrawals the movement date is the approval date, and other types use
        // the document date. The date cutoff below still tests DocumentDate.
        query.append("         ,DATE(CASE WHEN (TypeCode = 'ADJ' OR TypeCode = 'WI') THEN ApprovedDate ELSE DocumentDate END) ");
        query.append("         ,CustomerName ");
        query.append("         ,DocumentNo ");
        query.append("         ,NULL ");  // main in
        query.append("         ,NULL ");  // sub in
        query.append("         ,convertedQuantity  ");  // main out
        query.append("         ,convertedQuantity/item.conversion  ");  // sub out
        query.append("         ,NULL ");  // main balance
        query.append("         ,NULL ");  // sub balance
        query.append("         ,PreparedBy ");
        query.append("         ,withdrawalsummary.Status ");
        query.append("     FROM withdrawal ");
        query.append("     JOIN withdrawalsummary ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("LEFT JOIN item ");
        query.append("       ON item.itemCode = withdrawal.itemCode ");
        query.append("LEFT JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        query.append("    WHERE (withdrawal.ItemCode = '").append(safeItemCode).append("') ");
        if (siteCode != null) {
            query.append("      AND withdrawalsummary.SiteCode = '").append(safeSiteCode).append("' ");
        }
        // Only these four withdrawal types appear as stock going out.
        query.append("      AND TypeCode IN ('DRT','TRANS','ADJ','WI') ");
        query.append("      AND withdrawalsummary.Status <> 'C' ");
        if (dateField != null) {
            query.append("      AND DATE(withdrawalsummary.DocumentDate) <= '").append(sdf.format(dateField)).append("' ");
        }
        query.append("    UNION ALL ");
        query.append("   SELECT 4 ");
        query.append("   , withdrawalreturn.ReturnNo ");
        query.append("         ,DATE(ReturnDate) ");
        query.append("         ,CustomerName ");
        query.append("         ,withdrawalreturn.Remarks ");
        query.append("         ,withdrawalreturndetail.convertedQuantity  ");  // main in
        query.append("         ,withdrawalreturndetail.convertedQuantity/item.conversion  ");  // sub in
        query.append("         ,NULL ");  // main out
        query.append("         ,NULL ");  // sub out
        query.append("         ,NULL ");  // main balance
        query.append("         ,NULL ");  // sub balance
        query.append("         ,PreparedBy ");
        query.append("         ,withdrawalreturn.Status ");
        query.append("     FROM withdrawalreturndetail ");
        query.append("     JOIN withdrawalreturn ");
        query.append("       ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawalreturndetail.WithdrawalID = withdrawal.WithdrawalID ");
        query.append("LEFT JOIN item ");
        query.append("       ON item.itemCode = withdrawal.itemCode ");
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalreturn.CustomerCode ");
        query.append("    WHERE (withdrawal.ItemCode = '").append(safeItemCode).append("') ");
        if (siteCode != null) {
            // Withdrawal returns are limited by SiteCodeDetail rather than by a summary's site
            // code.
            query.append("      AND SiteCodeDetail = '").append(safeSiteCode).append("' ");
        }
        query.append("      AND withdrawalreturn.Status = 'A' ");
        if (dateField != null) {
            query.append("      AND DATE(ReturnDate) <= '").append(sdf.format(dateField)).append("' ");
        }

        // Sorting by date and then by branch tag fixes the row order that the running balance in
        // format follows.
        query.append(" ORDER BY 3, 1  ");

    }

    @Override
    protected void format() {
        // Column 0 holds the branch tag; it is hidden by forcing its width, minimum and maximum to
        // 0.
        table.getColumnModel().getColumn(0).setWidth(0);
        table.getColumnModel().getColumn(0).setMinWidth(0);
        table.getColumnModel().getColumn(0).setMaxWidth(0);
        
        // One renderer instance is shared by the six quantity columns.
        QuantityRenderer quantityRenderer = new QuantityRenderer();
        
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(9).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(10).setCellRenderer(quantityRenderer);
        // Column 12 is the document status.
        table.getColumnModel().getColumn(12).setCellRenderer(new TransactionStatusRenderer());
        
        // compute for balance
        double runningMain = 0;
        double runningSub = 0;
        
        // Each row adds its in and subtracts its out, e.g. rows of in 10, out 3 and in 5 give main
        // balances 10, 7 and 12. Null cells are the other direction's placeholders and are
        // skipped. Values are parsed from toString, so any numeric cell type works.
        for(int i = 0; i < table.getRowCount(); i++) {
            
            if(table.getValueAt(i, 5) != null) { // main in
                runningMain += Double.valueOf(table.getValueAt(i, 5).toString());
            }
            if(table.getValueAt(i, 7) != null) { // main out
                runningMain -= Double.valueOf(table.getValueAt(i, 7).toString());
            }
            
            // The balance for each row is written back as it is reached, so it reflects every
            // earlier row in the query's date order.
            table.setValueAt(runningMain, i, 9); // 9 = main balance column
            
            if(table.getValueAt(i, 6) != null) { // sub in
                runningSub += Double.valueOf(table.getValueAt(i, 6).toString());
            }
            if(table.getValueAt(i, 8) != null) { // sub out
                runningSub -= Double.valueOf(table.getValueAt(i, 8).toString());
            }
            
            // The sub balance is summed only from the sub columns, so it does not depend on the
            // main balance.
            table.setValueAt(runningSub, i, 10); // 10 = sub balance column
        }
    }
}
