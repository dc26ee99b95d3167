/*
 * Maps the itemgroup table: a group keyed by a code the caller supplies. It holds a description,
 * an inventory integer, a status, an optional Series link, audit fields, and child Item and
 * Itemgroupdiscount rows. The scalar and Series setters fire change events through the inherited
 * changeSupport so bound forms update, while the two list setters replace the lists without an
 * event. The no-argument constructor sets defaults that the other constructors skip, and
 * getSaveError checks the code before the description.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "itemgroup")
@NamedQueries({
    @NamedQuery(name = "Itemgroup.findAll", query = "SELECT i FROM Itemgroup i")})
public class Itemgroup extends BaseEntity implements Serializable {
    
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    
    private static final long serialVersionUID = 1L;
    
    // Set by the caller and never generated, limited to 15 characters by the column. equals,
    // hashCode and getPrimarykey all rest on it.
    @Id
    @Basic(optional = false)
    @Column(name = "ItemGroupCode", nullable = false, length = 15)
    private String itemGroupCode;
    
    @Basic(optional = false)
    @Column(name = "ItemGroupDesc", nullable = false, length = 45)
    private String itemGroupDesc;
    
    // A primitive int, so it always holds a value. The no-argument constructor presets it to 2 and
    // the other constructors leave it at 0.
    @Basic(optional = false)
    @Column(name = "Inventory", nullable = false)
    private int inventory;
    
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    
    // Only REFRESH cascades to items, so saving or deleting the group does not save or delete its
    // Item rows.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "itemGroupCode")
    private List<Item> itemList;
    
    @JoinColumn(name = "SeriesCode", referencedColumnName = "SeriesCode")
    @ManyToOne
    private Series seriesCode;
    
    // Discounts load eagerly with the group, and every operation cascades to them, so persisting,
    // merging or removing the group does the same to its discount rows. The itemGroupCode field on
    // each discount owns the link.
    @OneToMany(fetch = FetchType.EAGER,cascade = CascadeType.ALL, mappedBy = "itemGroupCode")
    private List<Itemgroupdiscount> itemgroupdiscountList;
    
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
    
    // Calls the inherited create() and presets inventory, status 'A' and an empty discount list,
    // so callers can add discounts without a null check.
    public Itemgroup() {
        create();        
        this.inventory=2;
        status='A';     
        itemgroupdiscountList=new ArrayList<>();
    }

    // Sets only the code. create() is not called and the discount list stays null.
    public Itemgroup(String itemGroupCode) {
        this.itemGroupCode = itemGroupCode;
    }

    // Fills the required columns directly without calling create(), leaving inventory at 0 and the
    // discount list null.
    public Itemgroup(String itemGroupCode, String itemGroupDesc, char status, String createdID, Date createdDate) {
        this.itemGroupCode = itemGroupCode;
        this.itemGroupDesc = itemGroupDesc;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(String itemGroupCode) {        
        String oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
    }

    public String getItemGroupDesc() {
        return itemGroupDesc;
    }

    public void setItemGroupDesc(String itemGroupDesc) {        
        String oldItemGroupDesc = this.itemGroupDesc;
        this.itemGroupDesc = itemGroupDesc;
        changeSupport.firePropertyChange("itemGroupDesc", oldItemGroupDesc, itemGroupDesc);
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        int oldInventory=this.inventory;
        this.inventory = inventory;
        changeSupport.firePropertyChange("inventory", oldInventory, inventory);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {        
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    // Returns the list held in the field, so adds and removals made by callers change what
    // cascades on the next save.
    public List<Itemgroupdiscount> getItemgroupdiscountList() {
        return itemgroupdiscountList;
    }

    // Replaces the list without firing a change event.
    public void setItemgroupdiscountList(List<Itemgroupdiscount> itemgroupdiscountList) {
        this.itemgroupdiscountList = itemgroupdiscountList;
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {        
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);                
    }

    public List<Item> getItemList() {
        return itemList;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    public Series getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(Series seriesCode) {
        Series oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
    }

    // Hashes itemGroupCode only, so a group with no code hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemGroupCode != null ? itemGroupCode.hashCode() : 0);
        return hash;
    }

    // Matches on itemGroupCode alone, treating two null codes as equal and any non-Itemgroup as
    // unequal.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Itemgroup)) {
            return false;
        }
        Itemgroup other = (Itemgroup) object;
        if ((this.itemGroupCode == null && other.itemGroupCode != null) || (this.itemGroupCode != null && !this.itemGroupCode.equals(other.itemGroupCode))) {
            return false;
        }
        return true;
    }

    // Shows the description, which is null until one is set.
    @Override
    public String toString() {
        return itemGroupDesc;
    }

    @Override
    public Object getPrimarykey() {
        return itemGroupCode;
    }

    // Checks in order and stops at the first failure. For example, a null code with an empty
    // description reports the Brand Code message, not the description one. Only null or "" fail; a
    // value of spaces passes.
    @Override
    public String getSaveError() {
        if (itemGroupCode==null || itemGroupCode.isEmpty()){
            return msgValueRequired("Brand Code");
        }
        if (itemGroupDesc==null || itemGroupDesc.isEmpty()){
            return msgValueRequired("Brand Description");
        }
        
        return msgNoError();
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
    public Date getUpdatedDate() {
        return updatedDate;
    }
    
    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);        
    }

    
    
}
