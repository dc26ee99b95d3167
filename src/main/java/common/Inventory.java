/*
 * Computes stock figures for one item from native SQL over the receiving, purchasing and sales
 * order tables. Each public method builds its own query text and a positional parameter list side
 * by side. Callers pass in the EntityManager, so every query runs in the caller's persistence
 * context, and no state is kept between calls. Any SQL or mapping failure is printed and rethrown
 * as a RuntimeException. An empty result falls back to 0.0, or to null for getLatestReceiving.
 */
package common;

import entity.Receiving;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class Inventory {

    /**
     * Returns the available quantity of an item, summed over every site when site is null. The
     * search value is matched against the item group description, the item code or ItemSpecs.
     * Receipt lines count convertedQuantity minus returned and issued quantity, and only when
     * their summary has status 'A'. When the value matches a group, several items give rows; ORDER
     * BY 1 sorts them ascending and the first row is returned, so the smallest quantity wins.
     */
    public static Double getAvailableQuantity(String itemCode, String site ,EntityManager entityManager) {
        StringBuilder sb = new StringBuilder();
        List<Object> params = new ArrayList<>();
        // The total is cut toward zero, with FLOOR for a positive sum and CEIL otherwise, so 7.6
        // becomes 7 and -2.3 becomes -2.
        sb.append("         SELECT CASE WHEN SUM(inventory.Quantity) > 0 THEN FLOOR(SUM(inventory.Quantity)) ELSE CEIL(SUM(inventory.Quantity)) END 'Quantity' ");
        sb.append("              FROM ( ");
        sb.append("             SELECT temp.Item ");
        sb.append("                   ,temp.Unit ");
        sb.append("                   ,temp.Site ");
        sb.append("           ,SUM(temp.Quantity) AS 'Quantity' ");
        sb.append("              FROM ( ");
        sb.append("   SELECT SUM(convertedQuantity-returnQuantity-issuedQuantity) AS 'Quantity' ");
        sb.append("         ,IFNULL(item.ItemCode, '') AS 'Item'  ");
        sb.append("         ,ReceivingUnit AS 'Unit' ");
        sb.append("         ,ReceivingSite AS 'Site' ");
        sb.append("     FROM receiving  ");
        sb.append(" LEFT JOIN item ");
        sb.append("       ON item.ItemCode = receiving.ItemCode ");
        sb.append("LEFT JOIN receivingsummary ");
        sb.append("       ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        sb.append("       WHERE receivingsummary.status = 'A' ");
        sb.append(" GROUP BY ReceivingSite, Item, ReceivingUnit ");
        sb.append("             ) AS temp ");
        sb.append("     GROUP BY temp.Site,temp.Item ");
        sb.append("             ) AS inventory ");
        // The inner grouping gives one row per site and item. These joins keep only items with a
        // matching group and buy unit, and the left join to itemunit adds a row for each other
        // unit of the item, which the final GROUP BY keeps apart.
        sb.append("      JOIN item AS main ");
        sb.append("        ON main.ItemCode = inventory.Item ");
        sb.append("      JOIN itemgroup ");
        sb.append("        ON itemgroup.ItemGroupCode = main.ItemGroupCode ");
        sb.append("      JOIN unitofmeasure as whole ");
        sb.append("        ON whole.UnitOfMeasureCode = BuyUnit ");
        sb.append(" LEFT JOIN itemunit ");
        sb.append("        ON itemunit.ItemCode = inventory.Item ");
        sb.append("       AND itemunit.UnitOfMeasureCode <> whole.UnitOfMeasureCode ");
        sb.append(" LEFT JOIN unitofmeasure as fraction ");
        sb.append("        ON fraction.UnitOfMeasureCode = itemunit.UnitOfMeasureCode ");
        sb.append("   WHERE main.Status = 'A' ");
        // Placeholders and params must stay in the same order: the optional site comes first, then
        // the same search value three times for the three OR branches.
        if (site != null) {sb.append("     AND inventory.Site = ? "); params.add(site);}
        sb.append("  AND (ItemGroupDesc = ? ");
        sb.append("   OR main.ItemCode = ? ");
        sb.append("   OR ItemSpecs = ?) ");
        params.add(itemCode);
        params.add(itemCode);
        params.add(itemCode);
        sb.append("   GROUP BY main.ItemCode, fraction.UnitOfMeasureCode ");
        sb.append("ORDER BY 1 ");

        // Runs through the JDBC connection behind the EntityManager rather than a JPA query.
        // getDouble reads a SQL NULL sum as 0.0, and no row at all also yields 0.0.
        Connection conn = entityManager.unwrap(Connection.class);
        try(PreparedStatement stmt = conn.prepareStatement(sb.toString(), ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY)){
            for (int i = 0; i < params.size(); i++) { stmt.setObject(i + 1, params.get(i)); }
            try(ResultSet rs = stmt.executeQuery()){
                if(rs.next()){ return rs.getDouble("Quantity");}
            }
        }catch(Exception ex){System.out.println(ex); throw new RuntimeException(ex); }
        return 0.0;
    }

    /**
     * Works like getAvailableQuantity but converts each receipt as ReceivedQuantity times the
     * item's Conversion factor, always filters by site and truncates each row's quantity without
     * an outer SUM. A null site is still bound, and because a comparison with NULL is never true
     * in SQL, no row matches and 0.0 is returned.
     */
    public static Double getStockOnHand(String itemCode, String site ,EntityManager entityManager) {
        StringBuilder sb = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sb.append("         SELECT CASE WHEN inventory.Quantity > 0 THEN FLOOR(inventory.Quantity) ELSE CEIL(inventory.Quantity) END 'Quantity' ");
        sb.append("              FROM ( ");
        sb.append("             SELECT temp.Item ");
        sb.append("                   ,temp.Unit ");
        sb.append("                   ,temp.Site ");
        sb.append("           ,SUM(temp.Quantity) AS 'Quantity' ");
        sb.append("              FROM ( ");
        sb.append("   SELECT SUM((ReceivedQuantity-returnQuantity-issuedQuantity) * item.Conversion) AS 'Quantity' ");
        sb.append("         ,IFNULL(item.ItemCode, '') AS 'Item'  ");
        sb.append("         ,ReceivingUnit AS 'Unit' ");
        sb.append("         ,ReceivingSite AS 'Site' ");
        sb.append("     FROM receiving  ");
        sb.append(" LEFT JOIN item ");
        sb.append("       ON item.ItemCode = receiving.ItemCode ");
        sb.append("LEFT JOIN receivingsummary ");
        sb.append("       ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        sb.append("       WHERE receivingsummary.status = 'A' ");
        sb.append(" GROUP BY ReceivingSite, Item, ReceivingUnit ");
        sb.append("             ) AS temp ");
        sb.append("     GROUP BY temp.Site,temp.Item ");
        sb.append("             ) AS inventory ");
        sb.append("      JOIN item AS main ");
        sb.append("        ON main.ItemCode = inventory.Item ");
        sb.append("      JOIN itemgroup ");
        sb.append("        ON itemgroup.ItemGroupCode = main.ItemGroupCode ");
        sb.append("      JOIN unitofmeasure as whole ");
        sb.append("        ON whole.UnitOfMeasureCode = BuyUnit ");
        sb.append(" LEFT JOIN itemunit ");
        sb.append("        ON itemunit.ItemCode = inventory.Item ");
        sb.append("       AND itemunit.UnitOfMeasureCode <> whole.UnitOfMeasureCode ");
        sb.append(" LEFT JOIN unitofmeasure as fraction ");
        sb.append("        ON fraction.UnitOfMeasureCode = itemunit.UnitOfMeasureCode ");
        sb.append("   WHERE main.Status = 'A' ");
        sb.append("     AND inventory.Site = ? ");
        params.add(site);
        sb.append("  AND (ItemGroupDesc = ? ");
        sb.append("   OR main.ItemCode = ? ");
        sb.append("   OR ItemSpecs = ?) ");
        params.add(itemCode);
        params.add(itemCode);
        params.add(itemCode);
        sb.append("   GROUP BY main.ItemCode, fraction.UnitOfMeasureCode ");
        sb.append("ORDER BY 1 ");
        try{
            Query query = entityManager.createNativeQuery(sb.toString());
            for (int i = 0; i < params.size(); i++) { query.setParameter(i + 1, params.get(i)); }
            List<?> quantity = query.getResultList();
            if(!quantity.isEmpty()){ return toDouble(quantity.get(0));}
        }catch(Exception ex){System.out.println(ex); throw new RuntimeException(ex); }
        return 0.0;
    }

    /**
     * Widens whatever Number type the native query returns to a Double, passing null through
     * unchanged.
     */
    private static Double toDouble(Object value) {
        return value == null ? null : ((Number) value).doubleValue();
    }

    /**
     * Totals the outstanding quantity on active purchase order lines for an item, optionally
     * limited to one supplier and one site. Only lines with something still to receive count: a
     * line ordered at 10 with 4 received adds 6, while the filter leaves out a fully received
     * line.
     */
    public static Double getPendingPO(String itemCode, String site,String supplierCode, EntityManager entityManager) {
        StringBuilder sb = new StringBuilder();
        List<Object> params = new ArrayList<>();
        // IFNULL turns the SUM over no matching lines into 0, so the single aggregate row gives 0
        // instead of null.
        sb.append(" select IFNULL(SUM(orderQuantity - receivedQuantity),0) 'Quantity' ");
        sb.append(" from purchasing ");
        sb.append(" JOIN purchasingsummary on purchasingsummary.purchasingNo = purchasing.purchasingNo ");
        sb.append(" where (orderquantity - receivedQuantity) > 0 ");
        sb.append(" AND purchasingsummary.status = 'A' ");
        // Supplier is added before site to match the placeholder order, and the item code is
        // always the last parameter.
        if (supplierCode !=null){sb.append(" AND purchasingsummary.supplierCode = ? "); params.add(supplierCode);}
        if (site!=null){sb.append(" AND purchasingsummary.siteCode = ? "); params.add(site);}
        sb.append(" AND purchasing.itemCode = ? ");
        params.add(itemCode);
        
        try{
            Query query = entityManager.createNativeQuery(sb.toString());
            for (int i = 0; i < params.size(); i++) { query.setParameter(i + 1, params.get(i)); }
            List<?> quantity = query.getResultList();
            if(!quantity.isEmpty()){ return toDouble(quantity.get(0));}
        }catch(Exception ex){System.out.println(ex); throw new RuntimeException(ex); } 
        return 0.0;
    }

    /**
     * Runs the same calculation over sales order lines, giving what is still owed to customers for
     * an item, optionally per site and per customer. Here site comes before customer in both the
     * SQL and params.
     */
    public static Double getUndeliveredQuantity(String itemCode, String site,String customerCode, EntityManager entityManager) {
        StringBuilder sb = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sb.append(" select IFNULL(SUM(orderQuantity - receivedQuantity),0) 'Quantity' ");
        sb.append(" from salesorder ");
        sb.append(" JOIN salesordersummary on salesordersummary.salesorderNo = salesorder.salesorderNo ");
        sb.append(" where (orderquantity - receivedQuantity) > 0 ");
        sb.append(" AND salesordersummary.status = 'A' ");
        if (site!=null){sb.append(" AND salesordersummary.siteCode = ? "); params.add(site);}
        if (customerCode!=null){sb.append(" AND salesordersummary.customerCode = ? "); params.add(customerCode);}
        sb.append(" AND salesorder.itemCode = ? ");
        params.add(itemCode);
        
        try{
            Query query = entityManager.createNativeQuery(sb.toString());
            for (int i = 0; i < params.size(); i++) { query.setParameter(i + 1, params.get(i)); }
            List<?> quantity = query.getResultList();
            if(!quantity.isEmpty()){ return toDouble(quantity.get(0));}
        }catch(Exception ex){System.out.println(ex); throw new RuntimeException(ex); } 
        return 0.0;
    }

    /**
     * Finds the most recently created receiving line for the item whose summary status is neither
     * 'C' nor 'X', optionally at one site. It then loads that line as a Receiving entity by its
     * ID, and returns null when nothing matches.
     */
    public static Receiving getLatestReceiving(String itemCode, String site ,EntityManager entityManager) {
        StringBuilder sb = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sb.append(" select receivingID ");
        sb.append(" from receiving ");
        sb.append(" JOIN receivingsummary on receivingsummary.receivingNo = receiving.receivingNo ");
        sb.append(" where receivingsummary.status NOT IN('C','X') ");
        if (site!=null){sb.append(" AND receivingsummary.siteCode = ? "); params.add(site);}
        sb.append(" AND receiving.itemCode = ? ");
        params.add(itemCode);
        sb.append(" ORDER BY receivingsummary.createdDate DESC LIMIT 1 ");
        
        try{
            Query query = entityManager.createNativeQuery(sb.toString());
            for (int i = 0; i < params.size(); i++) { query.setParameter(i + 1, params.get(i)); }
            List<Integer> quantity = query.getResultList();
            if(quantity.isEmpty()){ return null;}else{ return entityManager.find(Receiving.class, quantity.get(0)); }
        }catch(Exception ex){System.out.println(ex); throw new RuntimeException(ex); } 
    }

    public static void main(String[] args){
        Inventory.getAvailableQuantity("00000821","02", null);
    }

}
