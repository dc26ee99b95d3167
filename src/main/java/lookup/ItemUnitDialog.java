/*
 * Builds a price list lookup of item units, with the cache flag off, optionally showing an
 * Available quantity for one site and leaving out special units unless asked. Because the
 * Available column sits right after ID, columnOffset records whether it is present so format can
 * find the price columns.
 */
package lookup;

import entity.Itemunit;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class ItemUnitDialog extends LookupDialog
{
   /**
    * 1 when the Available column is present, else 0.
    */
   private int columnOffset;
   
   public ItemUnitDialog(Frame parent, String filter, EntityManager entityManager) 
   {
      this(parent, null, filter, false, entityManager);
   }
   
   
   public ItemUnitDialog(Frame parent, String site, String filter, boolean special, EntityManager entityManager) 
   {
      super(parent, entityManager);
      bCache = false;
      columnOffset = (site != null) ? 1 : 0;

      setTitle("Price List");
      query.append("SELECT itemunit.ItemUnitID 'ID' ");
      if (site != null)
         query.append(",SUM(ReceivedQuantity -returnQuantity- IssuedQuantity) * itemunit.Conversion 'Available' ");
      query.append(",UnitOfMeasureDesc 'Unit' ");
      query.append(",itemunit.Price 'Price' ");
      query.append(",itemunit.Discount ");
      query.append(",itemunit.Net ");
      query.append(",itemunit.Remarks 'Remarks' ");
      query.append("FROM itemunit ");
      query.append("JOIN item ");
      query.append("ON item.ItemCode = itemunit.ItemCode ");
      query.append("JOIN unitofmeasure ");
      query.append("ON itemunit.UnitOfMeasureCode = unitofmeasure.UnitOfMeasureCode ");
      query.append("JOIN itemgroup ");
      query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
      if (site != null)
      {
         // The bracketed join keeps only receipts whose summary is active and at this site; the
         // LEFT join keeps units that have none.
         query.append("LEFT JOIN (receiving ");
         query.append("JOIN receivingsummary ");
         query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
         query.append("AND receivingsummary.status = 'A' ");
         query.append("AND receivingsummary.SiteCode = '").append(site).append("') ");
         query.append("ON receiving.ItemCode = item.ItemCode ");
      }
      query.append("WHERE item.Status = 'A' ");
      if (!special)
         query.append(" AND Special = 0 ");
      if (filter != null) 
         query.append(filter);
      if (site != null)
      {
         // Keeps both unmatched units, whose receiving side is NULL, and matched ones.
         query.append("AND (receivingsummary.ReceivingNo IS NULL OR (receivingsummary.Status = 'A' AND receivingsummary.SiteCode = '").append(site).append("')) ");
         // Grouping is needed only here, to fold each unit's receipts into the single SUM.
         query.append("GROUP BY ItemUnitID ");
      }
      query.append("ORDER BY Seq ");      
            
      entityClass = Itemunit.class;
   }
   
   @Override
   protected void format()
   {
      // hide the ID column
      table.getColumnModel().getColumn(0).setMaxWidth(0);
      table.getColumnModel().getColumn(0).setPreferredWidth(0);
      // Without a site, Price and Net sit at 2 and 4; with a site, Available at 1 shifts them to 3
      // and 5.
      table.getColumnModel().getColumn(2 + columnOffset).setCellRenderer(new AmountRenderer());
      table.getColumnModel().getColumn(4 + columnOffset).setCellRenderer(new AmountRenderer());
   }
}
