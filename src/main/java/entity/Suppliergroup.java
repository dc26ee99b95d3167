/*
 * Maps a row of the suppliergroup table to a JPA entity that doubles as a bindable bean. Each
 * setter except the one for supplierList passes old and new values to the inherited changeSupport,
 * including the audit dates. Identity is the caller-assigned supplierGroupCode, used by equals,
 * hashCode and getPrimarykey, and toString shows the description. Suppliers point to a group
 * through their own supplierGroupCode link, and supplierList is the inverse view of those rows.
 * getSaveError requires both a code and a description before a save.
 */
package entity;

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

/**
 * Suppliergroup.findAll returns all groups with no filter or ordering.
 */
@Entity
@Table(name = "suppliergroup")
@NamedQueries({@NamedQuery(name = "Suppliergroup.findAll", query = "SELECT s FROM Suppliergroup s")})
public class Suppliergroup extends BaseEntity implements Serializable {
    // The creation time is required by the column; the no-arg constructor does not assign it
    // directly, so it must hold a value by the time the row is written.
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    private static final long serialVersionUID = 1L;
    // The key is a caller-assigned string of at most 15 characters with no generator, which is why
    // getSaveError checks it for presence.
    @Id
    @Basic(optional = false)
    @Column(name = "SupplierGroupCode", nullable = false, length = 15)
    private String supplierGroupCode;
    @Basic(optional = false)
    @Column(name = "SupplierGroupDesc", nullable = false, length = 45)
    private String supplierGroupDesc;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // Inverse side of Supplier.supplierGroupCode with only REFRESH cascaded, so removing a group
    // does not remove its suppliers.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "supplierGroupCode")
    private List<Supplier> supplierList;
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

    public Suppliergroup() {
        create();
        status = 'A';
    }

    public Suppliergroup(String supplierGroupCode) {
        this.supplierGroupCode = supplierGroupCode;
    }

    public Suppliergroup(String supplierGroupCode, String supplierGroupDesc, char status, String createdID, Date createdDate) {
        this.createdDate = createdDate;
        this.supplierGroupCode = supplierGroupCode;
        this.supplierGroupDesc = supplierGroupDesc;
        this.status = status;
        this.createdID = createdID;
    }

    public String getSupplierGroupCode() {
        return supplierGroupCode;
    }

    public void setSupplierGroupCode(String itemGroupCode) {
        String oldItemGroupCode = this.supplierGroupCode;
        this.supplierGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("supplierGroupCode", oldItemGroupCode, itemGroupCode);
    }

    public String getSupplierGroupDesc() {
        return supplierGroupDesc;
    }

    public void setSupplierGroupDesc(String itemGroupDesc) {
        String oldItemGroupDesc = this.supplierGroupDesc;
        this.supplierGroupDesc = itemGroupDesc;
        changeSupport.firePropertyChange("supplierGroupDesc", oldItemGroupDesc, itemGroupDesc);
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

    public List<Supplier> getSupplierList() {
        return supplierList;
    }

    // Replaces the list without a change event; since Supplier owns the link, changing this list
    // alone does not alter any supplier's group in the database.
    public void setSupplierList(List<Supplier> itemList) {
        this.supplierList = itemList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A group without a code hashes to 0, consistent with equals treating two code-less groups
        // as equal.
        hash += (supplierGroupCode != null ? supplierGroupCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Suppliergroup)) {
            return false;
        }
        Suppliergroup other = (Suppliergroup) object;
        // Only codes decide equality, so two groups with the same code but different descriptions
        // are equal; a null or non-Suppliergroup argument has already returned false.
        if ((this.supplierGroupCode == null && other.supplierGroupCode != null) || (this.supplierGroupCode != null && !this.supplierGroupCode.equals(other.supplierGroupCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the description, or null when none is set.
        return supplierGroupDesc;
    }

    @Override
    public Object getPrimarykey() {
        return supplierGroupCode;
    }

    @Override
    public String getSaveError() {
        // The code is checked before the description, so a group missing both reports only the
        // code; empty strings count as missing just like null.
        if (supplierGroupCode == null || supplierGroupCode.isEmpty()) {
            return msgValueRequired("SupplierGroup Code");
        } else if (supplierGroupDesc == null || supplierGroupDesc.isEmpty()) {
            return msgValueRequired("SupplierGroup Description");
        } else {
            return msgNoError();
        }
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
