/*
 * Maps one kit-component row: two required many-to-one links to Item, both joined on ItemCode,
 * plus an optional quantity. The setters for the links and the quantity fire change events through
 * the inherited changeSupport, while the generated id is set silently. The audit accessors are
 * empty because the table has no such columns. Equality uses the database id once it exists and
 * the unique marker before that, and getSaveError requires both items, the kit first.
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
 * One component of a kit item: item1 is the kit, item2 the component and quantity how many of it
 * the kit holds.
 */
@Entity
@Table(name = "itemitem")
@NamedQueries({
    @NamedQuery(name = "Itemitem.findAll", query = "SELECT i FROM Itemitem i")})
public class Itemitem extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Generated by the database on insert, so it is null until the row is saved.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemItemID", nullable = false)
    private Long itemItemID;
    // Item1 and Item2 both reference ItemCode on the same item table and differ only by role.
    // Swapping them turns the component into the kit and the kit into the component.
    @JoinColumn(name = "Item1", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item item1;
    @JoinColumn(name = "Item2", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item item2;
    // Nullable and not checked by getSaveError, so a row may be saved with no quantity. Code
    // reading it must expect null.
    @Column(name = "Quantity")
    private Double quantity;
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

    public Itemitem() {
        create();
    }

    public Long getItemItemID() {
        return itemItemID;
    }

    public void setItemItemID(Long itemItemID) {
        // No change event is fired for the id.
        this.itemItemID = itemItemID;
    }

    public Item getItem1() {
        return item1;
    }

    public void setItem1(Item item1) {
        Item oldItem1 = this.item1;
        this.item1 = item1;
        changeSupport.firePropertyChange("item1", oldItem1, item1);
    }

    public Item getItem2() {
        return item2;
    }

    public void setItem2(Item item2) {
        Item oldItem2 = this.item2;
        this.item2 = item2;
        changeSupport.firePropertyChange("item2", oldItem2, item2);
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        Double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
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
        // All unsaved rows hash to 0. This agrees with equals, because an unsaved row can only
        // equal another unsaved row.
        hash += (itemItemID != null ? itemItemID.hashCode() : 0);
        return hash;
    }

    // Saved rows compare by id. Unsaved rows have no id yet, so unique (set by create()) tells
    // them apart, e.g. when one is removed from an observable list.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemitem)) {
            return false;
        }
        Itemitem other = (Itemitem) object;
        // Once either side has an id, the ids alone decide. Ids 3 and 3 are equal; 3 and null are
        // not, even for the same kit and component.
        if (this.itemItemID != null || other.itemItemID != null) {
            return this.itemItemID != null && this.itemItemID.equals(other.itemItemID);
        }
        // Neither row has an id, so identity or equal non-null unique values make two rows equal.
        return this == other || (this.unique != null && this.unique.equals(other.unique));
    }

    @Override
    public String toString() {
        return "entity.Itemitem[ itemItemID=" + itemItemID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return itemItemID;
    }

    @Override
    public String getSaveError() {
        // Checks stop at the first failure, so a row missing both items reports only Item.
        // Quantity is not checked.
        if (item1 == null) {
            return msgValueRequired("Item");
        }
        if (item2 == null) {
            return msgValueRequired("Component");
        }
        return msgNoError();
    }
}
