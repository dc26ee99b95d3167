/*
 * Maps one row of the unitofmeasure table, keyed by a short code and carrying a description, a
 * status, audit stamps and the Items whose useUnit points at it. Rather than the changeSupport
 * inherited from BaseEntity, it declares its own transient PropertyChangeSupport and overrides
 * addPropertyChangeListener and removePropertyChangeListener to use it, so listeners and setter
 * events meet on the same object. The code setter upper-cases its input, getSaveError checks the
 * code and description before a save, and toString yields the description.
 */
package entity;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "unitofmeasure")
@NamedQueries(@NamedQuery(name = "Unitofmeasure.findAll", query = "SELECT u FROM Unitofmeasure u"))
public class Unitofmeasure extends BaseEntity implements Serializable {
    
    @Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * The audit dates are declared ahead of the key but mapped like the other audit columns:
     * createdDate is required, while updatedDate may be null.
     */
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate", nullable = true)
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    

    private static final long serialVersionUID = 1L;
    /**
     * Key of at most 10 characters; setUnitOfMeasureCode upper-cases it and getSaveError rejects
     * longer values, matching the column length.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "UnitOfMeasureCode", nullable = false, length = 10)
    private String unitOfMeasureCode;
    @Basic(optional = false)
    @Column(name = "UnitOfMeasureDesc", nullable = false, length = 15)
    private String unitOfMeasureDesc;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", nullable = true, length = 15)
    private String updatedID;
    /**
     * Item's useUnit field owns the link, and only refresh cascades, so saving or deleting a unit
     * does not save or delete its items.
     */
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "useUnit")
    private List<Item> itemList;
    /**
     * Transient and set without an event, so a print count kept here lives only in memory and is
     * never stored.
     */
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

    /**
     * Calls create() from BaseEntity and starts the unit at status 'A'; the other two constructors
     * do neither, so status keeps the char default unless it is passed in.
     */
    public Unitofmeasure() {
        this.create();
        this.status = 'A';
    }

    public Unitofmeasure(String unitOfMeasureCode) {
        // Sets only the key; every other field stays at its Java default.
        this.unitOfMeasureCode = unitOfMeasureCode;
    }

    public Unitofmeasure(String unitOfMeasureCode, String unitOfMeasureDesc, char status, String createdID, Date createdDate) {
        // Assigns the fields directly, so no property-change events fire and the code is kept as
        // given, without upper-casing.
        this.unitOfMeasureCode = unitOfMeasureCode;
        this.unitOfMeasureDesc = unitOfMeasureDesc;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getUnitOfMeasureCode() {
        return unitOfMeasureCode;
    }

    public void setUnitOfMeasureCode(String unitOfMeasureCode) {
        // Upper-cases before the old value is captured, so "kg" is stored and reported as "KG"; a
        // null argument throws NullPointerException here.
        unitOfMeasureCode = unitOfMeasureCode.toUpperCase();
        String oldUnitOfMeasureCode = this.unitOfMeasureCode;
        this.unitOfMeasureCode = unitOfMeasureCode;
        changeSupport.firePropertyChange("unitOfMeasureCode", oldUnitOfMeasureCode, unitOfMeasureCode);
    }

    public String getUnitOfMeasureDesc() {
        return unitOfMeasureDesc;
    }

    public void setUnitOfMeasureDesc(String unitOfMeasureDesc) {
        String oldUnitOfMeasureDesc = this.unitOfMeasureDesc;
        this.unitOfMeasureDesc = unitOfMeasureDesc;
        changeSupport.firePropertyChange("unitOfMeasureDesc", oldUnitOfMeasureDesc, unitOfMeasureDesc);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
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

    @Override
    public int hashCode() {
        int hash = 0;
        // Hashes the code alone and gives 0 when it is null, in step with equals.
        hash += (unitOfMeasureCode != null ? unitOfMeasureCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Unitofmeasure)) {
            return false;
        }
        Unitofmeasure other = (Unitofmeasure) object;
        // Equal when the codes match exactly or are both null. Because the setter upper-cases,
        // "kg" entered through it equals "KG", but a code passed through a constructor keeps its
        // case.
        if ((this.unitOfMeasureCode == null && other.unitOfMeasureCode != null) || (this.unitOfMeasureCode != null && !this.unitOfMeasureCode.equals(other.unitOfMeasureCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the description rather than the key, so a unit with no description prints as
        // "null" when concatenated.
        return this.unitOfMeasureDesc;
    }

    @Override
    public Object getPrimarykey() {
        return this.unitOfMeasureCode;
    }

    @Override
    public String getSaveError() {
        // The first failure wins: a null or empty code, then a code over 10 characters (an
        // 11-character code such as "ABCDEFGHIJK" is rejected), then a null or empty description.
        if (unitOfMeasureCode == null || unitOfMeasureCode.isEmpty()) {
            return msgValueRequired("Code");
        } else if (unitOfMeasureCode.length() > 10) {
            return msgStringMustBeExactly("Code", "10");
        } else if (unitOfMeasureDesc == null || unitOfMeasureDesc.isEmpty()) {
            return msgValueRequired("Description");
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

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Registers on this class's own changeSupport, the one every setter here fires on.
        changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
