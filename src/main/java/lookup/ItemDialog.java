/*
 * Lookup dialog that lists active items by code, group, brand, category and description, mapped to
 * the Item entity. When a site is given, it adds a Balance column with the item's stock at that
 * site.
 */
package lookup;

import entity.Item;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class ItemDialog extends LookupDialog {

	public ItemDialog(BaseForm parent, String filter, EntityManager entityManager) {
		this(parent, null, filter, entityManager);
	}

	/**
	 * The two-argument constructor passes a null site, which leaves out the Balance column and the
	 * GROUP BY.
	 */
	public ItemDialog(BaseForm parent, String site, String filter, EntityManager entityManager) {
		super(parent, entityManager);
		this.site = site;
		bCache = true;
		bMultiselect = true;
		setTitle("Item List");
		query.append("SELECT item.ItemCode 'Code' ");
		query.append(",ItemGroupDesc 'Group' ");
		query.append(",ItemsubCode 'Brand' ");
		query.append(",item.itemSubCode 'Category'");
		query.append(",ItemDesc 'Description' ");
		if (site != null) {
			// Balance is received minus returned minus issued, over the active receivings at the
			// site: 20 received, 1 returned and 4 issued give 15. It shows 0 when there are none.
			query.append(",IFNULL((SELECT SUM(ReceivedQuantity - ReturnQuantity - issuedQuantity ) FROM receiving JOIN receivingsummary rs ON rs.ReceivingNo = receiving.ReceivingNo WHERE receiving.ItemCode = item.itemCode ");
			query.append("      AND rs.siteCode = '").append(site.replace("'", "''")).append("'  ");
			query.append("      AND rs.status = 'A'),0)  AS 'Balance' ");
		}
		query.append("FROM item ");
		query.append(" LEFT JOIN itemgroup ");
		query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
		query.append("WHERE item.Status = 'A' ");
		// The filter goes right after the status condition and before GROUP BY or ORDER BY, so it
		// must begin with AND and end with a space.
		if (filter != null) query.append(filter);
		if (site != null)
			query.append("GROUP BY item.ItemCode ");
		query.append("ORDER BY ItemsubCode, ItemSpecs ");
		entityClass = Item.class;
	}

	@Override
	protected void format() {
		// Column 4 is Description, so the widest column holds the free text.
		table.getColumnModel().getColumn(4).setPreferredWidth(300);

		if( table.getColumnModel().getColumnCount() == 7)
			table.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer());
	}
}
