/*
 * Maps one row of the customergroup table to a bean keyed by the user-typed CustomerGroupCode, and
 * each setter reports its change through changeSupport with the old and new value. The no-argument
 * constructor runs create() and marks the record active. The code-only constructor does neither.
 * Identity, hashing and getPrimarykey all rest on the code alone, and getSaveError lets a caller
 * learn the first missing required value before a save.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * A customer group keyed by a code the user types on add.
 */
@Entity
@Table(name = "customergroup")
@NamedQueries({
    // findAll selects every group with no filter and no ORDER BY, so rows come back in whatever
    // order the database returns them.
    @NamedQuery(name = "Customergroup.findAll", query = "SELECT c FROM Customergroup c")})
public class Customergroup extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // The key is typed by the user and never generated; the column holds up to 15 characters, and
    // getSaveError only checks that it is non-null and non-empty.
    @Id
    @Basic(optional = false)
    @Column(name = "CustomerGroupCode", nullable = false, length = 15)
    private String customerGroupCode;
    @Basic(optional = false)
    @Column(name = "CustomerGroupDesc", nullable = false, length = 45)
    private String customerGroupDesc;
    // Single-character status: the no-argument constructor sets 'A', and setStatus stores any
    // other character as given.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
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
    // Not mapped to a column, so it is never saved or loaded; it starts null on each instance and
    // lives only in memory.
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

    // New records start active ('A'), which MasterStatusConverter shows as "Active".
    public Customergroup() {
        create();
        status = 'A';
    }

    public Customergroup(String customerGroupCode) {
        this.customerGroupCode = customerGroupCode;
    }

    public String getCustomerGroupCode() {
        return customerGroupCode;
    }

    public void setCustomerGroupCode(String customerGroupCode) {
        // The previous code is read before the assignment so listeners receive both the old and
        // the new value.
        String oldCustomerGroupCode = this.customerGroupCode;
        this.customerGroupCode = customerGroupCode;
        changeSupport.firePropertyChange("customerGroupCode", oldCustomerGroupCode, customerGroupCode);
    }

    public String getCustomerGroupDesc() {
        return customerGroupDesc;
    }

    public void setCustomerGroupDesc(String customerGroupDesc) {
        String oldCustomerGroupDesc = this.customerGroupDesc;
        this.customerGroupDesc = customerGroupDesc;
        changeSupport.firePropertyChange("customerGroupDesc", oldCustomerGroupDesc, customerGroupDesc);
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
        // The result is the code's own hash, or 0 when the code is null, which matches equals
        // comparing by code alone.
        int hash = 0;
        hash += (customerGroupCode != null ? customerGroupCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Customergroup)) {
            return false;
        }
        Customergroup other = (Customergroup) object;
        // Fails when exactly one code is null or the codes differ, so two groups whose codes are
        // both null compare equal, e.g. two fresh instances before any code is typed.
        if ((this.customerGroupCode == null && other.customerGroupCode != null) || (this.customerGroupCode != null && !this.customerGroupCode.equals(other.customerGroupCode))) {
            return false;
        }
        return true;
    }

    // Shown in lookup fields and combos.
    @Override
    public String toString() {
        // May return null while no description has been set.
        return customerGroupDesc;
    }

    @Override
    public Object getPrimarykey() {
        return customerGroupCode;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and stop at the first failure: with code and description both empty,
        // only the Code message comes back. A code made of spaces is not empty and passes.
        if (customerGroupCode == null || customerGroupCode.isEmpty()) {
            return msgValueRequired("Code");
        }
        if (customerGroupDesc == null || customerGroupDesc.isEmpty()) {
            return msgValueRequired("Description");
        }
        return msgNoError();
    }
}
