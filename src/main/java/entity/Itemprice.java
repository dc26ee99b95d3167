/*
 * Maps one price row of an item, identified by a database-generated id and tied to its item
 * through a required ItemCode link. The item setter fires a change event through the inherited
 * changeSupport. The table has no audit columns, so those accessors are empty. Equality follows
 * the id once one is assigned and the unique marker before that, and getSaveError only requires
 * the item.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A price row of an item (Item.itempriceList).
 */
@Entity
@Table(name = "itemprice")
@NamedQueries({
    @NamedQuery(name = "Itemprice.findAll", query = "SELECT i FROM Itemprice i")})
public class Itemprice extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // IDENTITY generation leaves this null until the insert. Assigning it switches equals from
    // comparing unique to comparing ids.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemPriceID", nullable = false)
    private Long itemPriceID;
    // Link to the owning item, joined on ItemCode and declared required.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    // In memory only; not stored.
    @Transient
    private Integer printCount;

    @Override
    public Integer getPrintCount() {
        return printCount;
    }

    @Override
    public void setPrintCount(Integer printCount) {
        this.printCount = printCount;
    }

    public Itemprice() {
        create();
    }

    public Long getItemPriceID() {
        return itemPriceID;
    }

    public void setItemPriceID(Long itemPriceID) {
        // No change event, so listeners are not told about the id.
        this.itemPriceID = itemPriceID;
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    // No audit columns are mapped: the getters return null and the setters ignore their argument.
    @Override
    public String getCreatedID() {
        return null;
    }

    @Override
    public void setCreatedID(String createdID) {
    }

    @Override
    public Date getCreatedDate() {
        return null;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
    }

    @Override
    public String getUpdatedID() {
        return null;
    }

    @Override
    public void setUpdatedID(String updatedID) {
    }

    @Override
    public Date getUpdatedDate() {
        return null;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id contributes 0, so all unsaved price rows share hash 0 and equals tells them
        // apart.
        hash += (itemPriceID != null ? itemPriceID.hashCode() : 0);
        return hash;
    }

    // Saved rows compare by id. Unsaved rows have no id yet, so unique (set by create()) tells
    // them apart, e.g. when one is removed from an observable list.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemprice)) {
            return false;
        }
        Itemprice other = (Itemprice) object;
        // If either row has an id, only matching ids count. Ids 10 and 10 are equal; 10 and null
        // are not.
        if (this.itemPriceID != null || other.itemPriceID != null) {
            return this.itemPriceID != null && this.itemPriceID.equals(other.itemPriceID);
        }
        // With both ids null, only the same object or equal non-null unique values match.
        return this == other || (this.unique != null && this.unique.equals(other.unique));
    }

    @Override
    public String toString() {
        return "entity.Itemprice[ itemPriceID=" + itemPriceID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return itemPriceID;
    }

    @Override
    public String getSaveError() {
        // Returns the Item message when no item is linked; otherwise it returns the result of
        // msgNoError.
        if (itemCode == null) {
            return msgValueRequired("Item");
        }
        return msgNoError();
    }
}
