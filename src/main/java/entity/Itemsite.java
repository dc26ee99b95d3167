/*
 * Maps the row that links one item to one site and keeps the item's bin number there, with a
 * database-generated id and two required many-to-one links. The setters for the links, the bin
 * number and the audit fields fire change events through the inherited changeSupport; the id
 * setter does not. This table also stores who created and last updated the row, and when. Equality
 * uses the id once the row is saved and the unique marker before that. getSaveError requires the
 * item and then the site.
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
 * Links an item to a site and holds the item's bin number there. SiteMaster creates one per item
 * for a new site.
 */
@Entity
@Table(name = "itemsite")
@NamedQueries({
    @NamedQuery(name = "Itemsite.findAll", query = "SELECT i FROM Itemsite i")})
public class Itemsite extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null until the database assigns it on insert. equals and hashCode read it to choose between
    // comparing ids and comparing unique.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemSiteID", nullable = false)
    private Long itemSiteID;
    // Both links are declared required with non-null join columns, so a row names exactly one item
    // and one site.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    // Free text with no length given and no check in getSaveError, so it may stay null.
    @Column(name = "BinNo")
    private String binNo;
    // CreatedID and CreatedDate are non-optional, so both need values before the row is written.
    // The updated pair may stay null.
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
    // Not persisted; it is null on a freshly loaded row.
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

    public Itemsite() {
        create();
    }

    public Long getItemSiteID() {
        return itemSiteID;
    }

    public void setItemSiteID(Long itemSiteID) {
        // The id setter fires no change event.
        this.itemSiteID = itemSiteID;
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public String getBinNo() {
        return binNo;
    }

    public void setBinNo(String binNo) {
        String oldBinNo = this.binNo;
        this.binNo = binNo;
        changeSupport.firePropertyChange("binNo", oldBinNo, binNo);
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
        // Unsaved rows hash to 0, which stays consistent with equals because unsaved rows only
        // equal other unsaved rows.
        hash += (itemSiteID != null ? itemSiteID.hashCode() : 0);
        return hash;
    }

    // Saved rows compare by id. Unsaved rows have no id yet, so unique (set by create()) tells
    // them apart, e.g. when one is removed from an observable list.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemsite)) {
            return false;
        }
        Itemsite other = (Itemsite) object;
        // When either row has an id, only the ids decide. A saved row with id 12 never equals an
        // unsaved row, even one for the same item and site.
        if (this.itemSiteID != null || other.itemSiteID != null) {
            return this.itemSiteID != null && this.itemSiteID.equals(other.itemSiteID);
        }
        // Both rows are unsaved, so they are equal only for the same object or for matching
        // non-null unique values.
        return this == other || (this.unique != null && this.unique.equals(other.unique));
    }

    @Override
    public String toString() {
        return "entity.Itemsite[ itemSiteID=" + itemSiteID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return itemSiteID;
    }

    @Override
    public String getSaveError() {
        // Checks the item before the site and stops at the first failure. The bin number and the
        // audit fields are not checked.
        if (itemCode == null) {
            return msgValueRequired("Item");
        }
        if (siteCode == null) {
            return msgValueRequired("Site");
        }
        return msgNoError();
    }
}
