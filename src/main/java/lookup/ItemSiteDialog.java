/*
 * Builds an item lookup that pairs every active item with every active site and shows the quantity
 * available of each item at each site. The constructor writes the SQL into the inherited query
 * buffer. format marks the site code column as the secondary key, so a chosen row identifies both
 * an item and a site.
 */
package lookup;

import entity.Item;

import javax.persistence.EntityManager;
import javax.swing.JInternalFrame;

import renderer.QuantityRenderer;

public class ItemSiteDialog extends LookupDialog
{
   public ItemSiteDialog(JInternalFrame parent, String filter, EntityManager entityManager) 
   {
      super(parent, entityManager);
      bCache = true;

      setTitle("Item List");
      query.append("SELECT item.ItemCode 'Code' ");
      query.append(",ItemGroupDesc 'Group' ");
      query.append(",ItemDesc 'Description' ");
      query.append(",ItemSpecs 'Specs' ");
      // Correlated per item and site; IFNULL gives 0 where nothing was received.
      query.append("        ,IFNULL((SELECT SUM(ReceivedQuantity-returnQuantity-issuedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND SiteCode = site.SiteCode AND receivingsummary.status = 'A'), 0) 'Available' ");
      query.append(",site.SiteCode ");
      query.append(",site.SiteName ");
      query.append("FROM item ");
      query.append("JOIN unitofmeasure ");
      query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
      query.append("JOIN itemgroup ");
      query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
      query.append("JOIN site ");
      // Joining on site status alone forms the cross product of active items and active sites.
      query.append("ON site.Status = 'A' ");
      query.append("WHERE item.Status = 'A' ");
      if (filter != null) query.append(filter);
      // Grouping on both keys keeps exactly one row per item and site pair.
      query.append("GROUP BY item.ItemCode, site.SiteCode ");
      query.append("ORDER BY ItemDesc, ItemSpecs ");
            
      entityClass = Item.class;
   }
   
   @Override
   protected void format()
   {
      // Column 5 is SiteCode; column 4, styled below, is Available.
      setSecondaryKeyIndex(5);
      table.getColumnModel().getColumn(2).setPreferredWidth(250);
      if(table.getColumnModel().getColumnCount() > 4)
          table.getColumnModel().getColumn(4).setCellRenderer(new QuantityRenderer());
      table.getColumnModel().getColumn(5).setPreferredWidth(50);
   }
}
