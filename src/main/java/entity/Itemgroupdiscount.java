/*
 * Maps a discount row that belongs to one item group, with a database-generated id and a required
 * many-to-one link to Itemgroup through the ItemGroupCode column. Setting the group fires a change
 * event through the inherited changeSupport; setting the id does not. The audit accessors
 * BaseEntity asks for are empty here. Equality switches from the unique marker to the database id
 * once an id exists, and getSaveError only demands the group.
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
 * A discount row of an item group. Itemgroup loads these eagerly, so only evidenced columns are
 * mapped.
 */
@Entity
@Table(name = "itemgroupdiscount")
@NamedQueries({
    @NamedQuery(name = "Itemgroupdiscount.findAll", query = "SELECT i FROM Itemgroupdiscount i")})
public class Itemgroupdiscount extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Filled by the database on insert (IDENTITY), so it stays null for rows not yet saved. equals
    // and hashCode depend on that null.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemGroupDiscountID", nullable = false)
    private Long itemGroupDiscountID;
    // Link to the owning group, joined on its ItemGroupCode and declared required by both optional
    // = false and a non-null join column.
    @JoinColumn(name = "ItemGroupCode", referencedColumnName = "ItemGroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Itemgroup itemGroupCode;
    // Kept only in memory, never persisted.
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

    public Itemgroupdiscount() {
        create();
    }

    public Long getItemGroupDiscountID() {
        return itemGroupDiscountID;
    }

    // Unlike the other setter, this fires no change event, so bound views are not told when the id
    // is set.
    public void setItemGroupDiscountID(Long itemGroupDiscountID) {
        this.itemGroupDiscountID = itemGroupDiscountID;
    }

    public Itemgroup getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(Itemgroup itemGroupCode) {
        Itemgroup oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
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
        // Unsaved rows all hash to 0. That stays consistent with equals, since two rows can only
        // be equal if their ids match or both ids are null.
        hash += (itemGroupDiscountID != null ? itemGroupDiscountID.hashCode() : 0);
        return hash;
    }

    // Saved rows compare by id. Unsaved rows have no id yet, so unique (set by create()) tells
    // them apart, e.g. when one is removed from an observable list.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemgroupdiscount)) {
            return false;
        }
        Itemgroupdiscount other = (Itemgroupdiscount) object;
        // If either side has an id, both must have the same id. A row with id 7 equals only
        // another row with id 7, and never an unsaved row with a null id.
        if (this.itemGroupDiscountID != null || other.itemGroupDiscountID != null) {
            return this.itemGroupDiscountID != null && this.itemGroupDiscountID.equals(other.itemGroupDiscountID);
        }
        // Both ids are null here. The same object, or two objects with equal non-null unique
        // values, are equal; anything else is not.
        return this == other || (this.unique != null && this.unique.equals(other.unique));
    }

    @Override
    public String toString() {
        return "entity.Itemgroupdiscount[ itemGroupDiscountID=" + itemGroupDiscountID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return itemGroupDiscountID;
    }

    @Override
    public String getSaveError() {
        // The group is the only requirement; without it the Item Group message is returned.
        if (itemGroupCode == null) {
            return msgValueRequired("Item Group");
        }
        return msgNoError();
    }
}
