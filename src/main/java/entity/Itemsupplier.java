/*
 * Maps one supplier price for one item: a database-generated id, required links to Item and
 * Supplier, the price date, the price, a discount held as text, the packaging quantity and audit
 * columns. A new row is stamped with the current time and a packaging quantity of 1. Every setter
 * except the id setter fires a change event through the inherited changeSupport. Equality follows
 * the id once the row is saved and the unique marker before that, and getSaveError requires the
 * item and then the supplier.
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * A supplier's price for an item. Several rows per item and supplier are kept; the newest by
 * priceDate is used when ordering.
 */
@Entity
@Table(name = "itemsupplier")
@NamedQueries({
    @NamedQuery(name = "Itemsupplier.findAll", query = "SELECT i FROM Itemsupplier i")})
public class Itemsupplier extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Generated by the database on insert, so it is null for any unsaved row.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemSupplierID", nullable = false)
    private Long itemSupplierID;
    // Both links are declared required with non-null join columns. getSaveError checks the item
    // before the supplier.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode", nullable = false)
    @ManyToOne(optional = false)
    private Supplier supplierCode;
    // Mapped as TIMESTAMP, so the time of day is kept as well as the date.
    @Column(name = "PriceDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date priceDate;
    // Nullable and not checked by getSaveError, so a row can be saved without a price.
    @Column(name = "Price")
    private Double price;
    // Held as text rather than a number; nothing in this class parses or validates it.
    @Column(name = "Discount")
    private String discount;
    // The constructor starts it at 1, but setPackagingQuantity accepts any value, including null
    // or 0.
    @Column(name = "PackagingQuantity")
    private Double packagingQuantity;
    // The created pair is non-optional and must be filled before writing. UpdatedID and
    // UpdatedDate may be null.
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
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

    public Itemsupplier() {
        create();
        // Stamps the moment of construction, not the moment of saving. A row built now and saved
        // later keeps the earlier time unless setPriceDate is called.
        priceDate = new Date();
        // Starts at one unit per package.
        packagingQuantity = 1d;
    }

    public Long getItemSupplierID() {
        return itemSupplierID;
    }

    public void setItemSupplierID(Long itemSupplierID) {
        // No change event is fired for the id.
        this.itemSupplierID = itemSupplierID;
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Date getPriceDate() {
        return priceDate;
    }

    public void setPriceDate(Date priceDate) {
        Date oldPriceDate = this.priceDate;
        this.priceDate = priceDate;
        changeSupport.firePropertyChange("priceDate", oldPriceDate, priceDate);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        String oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
    }

    public Double getPackagingQuantity() {
        return packagingQuantity;
    }

    public void setPackagingQuantity(Double packagingQuantity) {
        Double oldPackagingQuantity = this.packagingQuantity;
        this.packagingQuantity = packagingQuantity;
        changeSupport.firePropertyChange("packagingQuantity", oldPackagingQuantity, packagingQuantity);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Unsaved rows all hash to 0, and equals then separates them by unique.
        hash += (itemSupplierID != null ? itemSupplierID.hashCode() : 0);
        return hash;
    }

    // Saved rows compare by id. Unsaved rows have no id yet, so unique (set by create()) tells
    // them apart, e.g. when one is removed from an observable list.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemsupplier)) {
            return false;
        }
        Itemsupplier other = (Itemsupplier) object;
        // If either row has an id, only equal ids match. Ids 4 and 4 are equal; 4 and null are
        // not, even with the same item, supplier and price.
        if (this.itemSupplierID != null || other.itemSupplierID != null) {
            return this.itemSupplierID != null && this.itemSupplierID.equals(other.itemSupplierID);
        }
        // Both ids are null, so only the same object or equal non-null unique values match.
        return this == other || (this.unique != null && this.unique.equals(other.unique));
    }

    @Override
    public String toString() {
        return "entity.Itemsupplier[ itemSupplierID=" + itemSupplierID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return itemSupplierID;
    }

    @Override
    public String getSaveError() {
        // The first failure wins, so a row with neither link reports only Item. Price, discount
        // and price date are not checked.
        if (itemCode == null) {
            return msgValueRequired("Item");
        }
        if (supplierCode == null) {
            return msgValueRequired("Supplier");
        }
        return msgNoError();
    }
}
