/*
 * Maps a supplierusergroup row to a JPA entity that links one Supplier to one Usergroup, with a
 * database-generated Long key and audit columns. The links come from the two-argument constructor
 * or from setters that fire property-change events through the inherited changeSupport. equals
 * compares ids as soon as either side has one and falls back to the inherited unique value before
 * saving, while hashCode uses the id alone. getSaveError checks the supplier and then the group,
 * and returns the message for the first one missing.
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
 * Gives a user group access to a supplier. A supplier needs at least one to be saved.
 */
@Entity
@Table(name = "supplierusergroup")
@NamedQueries({
    // Loads every link row with no filter or ordering.
    @NamedQuery(name = "Supplierusergroup.findAll", query = "SELECT s FROM Supplierusergroup s")})
public class Supplierusergroup extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null until the database assigns it on insert; at that point equals switches from comparing
    // unique to comparing this id.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SupplierUserGroupID", nullable = false)
    private Long supplierUserGroupID;
    // optional=false on the join and nullable=false on the column both require a supplier, and
    // getSaveError checks it before saving.
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode", nullable = false)
    @ManyToOne(optional = false)
    private Supplier supplierCode;
    @JoinColumn(name = "GroupCode", referencedColumnName = "GroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Usergroup groupCode;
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
    // @Transient keeps this out of the table, so it is held only in memory.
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

    // Both constructors call create(), so each instance they make can be told apart by equals
    // before it has an id.
    public Supplierusergroup() {
        create();
    }

    // Assigns the two links straight to the fields, so unlike the setters it fires no
    // property-change events.
    public Supplierusergroup(Supplier supplierCode, Usergroup groupCode) {
        create();
        this.supplierCode = supplierCode;
        this.groupCode = groupCode;
    }

    public Long getSupplierUserGroupID() {
        return supplierUserGroupID;
    }

    public void setSupplierUserGroupID(Long supplierUserGroupID) {
        // Assigns without firing an event, unlike the other property setters in this class.
        this.supplierUserGroupID = supplierUserGroupID;
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Usergroup getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(Usergroup groupCode) {
        Usergroup oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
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
        // Every unsaved row hashes to 0, which agrees with equals because rows matched by unique
        // all have null ids; after the id is set the hash is Long.hashCode of it, for example 42
        // gives 42.
        hash += (supplierUserGroupID != null ? supplierUserGroupID.hashCode() : 0);
        return hash;
    }

    // Saved rows compare by id. Unsaved rows have no id yet, so unique (set by create()) tells
    // them apart, e.g. when one is removed from an observable list.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Supplierusergroup)) {
            return false;
        }
        Supplierusergroup other = (Supplierusergroup) object;
        // Trace: id 5 against id 5 returns true; id 5 against an unsaved row returns false; an
        // unsaved row against id 5 also returns false because its own id is null.
        if (this.supplierUserGroupID != null || other.supplierUserGroupID != null) {
            return this.supplierUserGroupID != null && this.supplierUserGroupID.equals(other.supplierUserGroupID);
        }
        // With both ids null, the result is true for the same object, or when unique is non-null
        // and equal on both; two distinct instances with a null unique compare unequal.
        return this == other || (this.unique != null && this.unique.equals(other.unique));
    }

    @Override
    public String toString() {
        // Prints "null" for the id until the row has been saved.
        return "entity.Supplierusergroup[ supplierUserGroupID=" + supplierUserGroupID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return supplierUserGroupID;
    }

    @Override
    public String getSaveError() {
        // The supplier is checked first, so a row missing both links reports only Supplier; a
        // missing group is reported under the label "Access Group".
        if (supplierCode == null) {
            return msgValueRequired("Supplier");
        }
        if (groupCode == null) {
            return msgValueRequired("Access Group");
        }
        return msgNoError();
    }
}
