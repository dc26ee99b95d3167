/*
 * Lookup dialog that shows the stock of one item at each active site, with the item description as
 * its title. Every active site gets a row, paired with the item by joining on site status only.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class InventoryDialog extends LookupDialog {

	public InventoryDialog(Frame parent, String itemCode, String itemDesc, EntityManager entityManager) {
		super(parent, entityManager);

		setTitle(itemDesc);
		query.append("    SELECT site.SiteCode 'Site Code' ");
		query.append("          ,site.SiteName 'Site Name' ");
		// Available stock is converted quantity minus returned minus issued, over the active
		// receivings at that site, for the item itself or for receivings whose item links to it
		// through itemitem. For example, 10 converted, 2 returned and 3 issued give 5; a site with
		// no receivings shows 0.
		query.append("          ,IFNULL((SELECT SUM((ConvertedQuantity-returnQuantity-issuedQuantity)) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo LEFT JOIN itemitem ON Item1 = ItemCode  WHERE (receiving.ItemCode = item.ItemCode OR Item2 = item.ItemCode) AND ReceivingSite = site.SiteCode AND receivingsummary.Status = 'A'),0) 'Available' ");
		query.append("      FROM item ");
		query.append("      JOIN site ");
		query.append("        ON site.status = 'A'");
		query.append("     WHERE item.Status = 'A' ");
		// Quotes in the code are doubled so it stays inside the SQL literal.
		query.append("       AND item.ItemCode = '").append(itemCode == null ? null : itemCode.replace("'", "''")).append("' ");
		query.append("  GROUP BY item.ItemCode, SiteCode ");
		query.append("  ORDER BY SiteCode, ItemDesc, ItemSpecs ");

	}
	
	@Override
	protected void format() {
		 table.getColumnModel().getColumn(2).setCellRenderer(new QuantityRenderer());	
	}
}
