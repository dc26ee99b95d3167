/*
 * Builds the SQL for an item lookup, with multiselect off, that lists each active item once with
 * its group, brand, category and description, plus stock, outstanding purchase, undelivered sales
 * and minimum stocking quantities, optionally limited to one supplier. The constructor writes the
 * text into the inherited query buffer and sets site and entityClass for the LookupDialog base.
 * format then adjusts the table, whose column indexes follow the SELECT order.
 */
package lookup;

import entity.Item;

import form.BaseForm;

import javax.persistence.EntityManager;

public class ItemPerSupplierDialog extends LookupDialog
{   
   public ItemPerSupplierDialog(BaseForm parent, String filter, EntityManager entityManager) 
   {
      // Passes null for supplier and site, so no supplier condition is added.
      this(parent, null, null, filter, entityManager);
   }
   
   public ItemPerSupplierDialog(BaseForm parent, String supplierCode, String siteCode, String filter, EntityManager entityManager) 
   {
      super(parent, entityManager);
      
      site = siteCode;
      
      bCache = true;
      bMultiselect = false;
      setTitle("Item List");
      query.append("SELECT item.ItemCode 'Code' ");
      query.append(",ItemGroupDesc 'Group' ");
      query.append(",item.brandCode 'Brand' ");
      query.append(",item.itemSubCode 'Category' ");
      query.append(",ItemDesc 'Description' ");
      
      // Stock is received minus returned minus issued, summed over active receipts at the site;
      // e.g. 10 received, 2 returned and 3 issued gives 5, and IFNULL turns no receipts into 0.
      query.append(", IFNULL((select sum(receivedQuantity-returnQuantity-issuedQuantity) from receiving JOIN receivingsummary ON receivingsummary.receivingNo = receiving.receivingNo where receivingsummary.status = 'A' AND receiving.itemCode = item.itemCode AND receivingsummary.siteCode = '").append(siteCode).append("'),0) 'Stock Qty' ");
      // Only purchase lines with a positive balance count; e.g. ordered 20 and received 15 adds 5.
      query.append(", IFNULL((select sum(orderQuantity-receivedQuantity) from purchasing JOIN purchasingsummary ON purchasingsummary.purchasingNo = purchasing.purchasingNo where purchasingsummary.status = 'A' AND purchasing.itemCode = item.itemCode AND (orderquantity - receivedQuantity) > 0 AND purchasingsummary.supplierCode = '").append(supplierCode).append("' AND purchasingsummary.siteCode = '").append(siteCode).append("' ),0) 'Pending Qty' ");
      query.append(", IFNULL((select sum(orderQuantity-receivedQuantity) from salesorder JOIN salesordersummary ON salesordersummary.salesorderNo = salesorder.salesorderno where salesordersummary.status = 'A' AND salesorder.itemCode = item.itemCode AND (orderquantity - receivedQuantity) > 0  AND salesordersummary.siteCode = '").append(siteCode).append("' ),0) 'Undelivered Qty' ");
      query.append(", IFNULL(item.Minimum,0) 'Min Stocking' ");
      query.append("FROM item ");
      query.append(" LEFT JOIN itemgroup ");
      query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
      query.append(" LEFT JOIN itemsupplier ");
      query.append("ON itemsupplier.ItemCode = item.ItemCode ");

      query.append("WHERE item.Status = 'A' ");
      // The filter is appended as is, so it must start with a connector such as AND and, when no
      // supplier is given, end with a space.
      if (filter != null)
         query.append(filter);
      if (supplierCode != null)
         query.append(" AND SupplierCode = '").append(supplierCode).append("' ");
      // Collapses the extra rows that the itemsupplier join produces for items linked to several
      // suppliers.
      query.append("GROUP BY item.ItemCode ");
      query.append("ORDER BY ItemsubCode, ItemSpecs ");
            
      entityClass = Item.class;
   }
   
   @Override
   protected void format()
   {
      // Index 4 is Description; 5 to 8 are the quantity columns, collapsed by zeroing width,
      // minimum and maximum.
      table.getColumnModel().getColumn(4).setPreferredWidth(300);
      // hide the quantity columns
      for(int i = 5;i<9;i++){
          table.getColumnModel().getColumn(i).setWidth(0);
          table.getColumnModel().getColumn(i).setMinWidth(0);
          table.getColumnModel().getColumn(i).setMaxWidth(0);
      }
   }
}
