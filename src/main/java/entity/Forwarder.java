/*
 * Maps one row of the forwarder table to a bean whose setters announce each change through the
 * inherited changeSupport, so bound views can follow edits. The user-typed code is the primary
 * key, and equality, hashing and getPrimarykey all use it, while toString shows the name. New
 * records come from the no-argument constructor. Before saving, getSaveError checks that code and
 * name are present and reports the first one missing. The audit fields have their own columns, and
 * printCount is held only in memory.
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
 * A forwarder keyed by a code the user types on add.
 */
@Entity
@Table(name = "forwarder")
@NamedQueries({
    @NamedQuery(name = "Forwarder.findAll", query = "SELECT f FROM Forwarder f")})
public class Forwarder extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Primary key typed by the user, at most 15 characters in the column. No value is generated,
    // so two forwarders with the same code are the same row.
    @Id
    @Basic(optional = false)
    @Column(name = "ForwarderCode", nullable = false, length = 15)
    private String forwarderCode;
    @Basic(optional = false)
    @Column(name = "ForwarderName", nullable = false, length = 100)
    private String forwarderName;
    // A primitive char, so it is never null. An instance built without the no-argument constructor
    // holds the default char value 0 until setStatus is called.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // CreatedID and CreatedDate are non-optional columns and need values before the row is
    // written. UpdatedID and UpdatedDate may stay null.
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
    // Not persisted. A Forwarder loaded from the database starts with null here, and the count
    // lasts only as long as this object.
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
    public Forwarder() {
        create();
        status = 'A';
    }

    // Sets only the key: create() is not called and status stays at the default char value 0.
    // equals and hashCode still work on such an instance because they read the code alone.
    public Forwarder(String forwarderCode) {
        this.forwarderCode = forwarderCode;
    }

    public String getForwarderCode() {
        return forwarderCode;
    }

    public void setForwarderCode(String forwarderCode) {
        // Every setter in this class keeps the old value, assigns the new one, then fires a change
        // event with both, so listeners observe the state after the change.
        String oldForwarderCode = this.forwarderCode;
        this.forwarderCode = forwarderCode;
        changeSupport.firePropertyChange("forwarderCode", oldForwarderCode, forwarderCode);
    }

    public String getForwarderName() {
        return forwarderName;
    }

    public void setForwarderName(String forwarderName) {
        String oldForwarderName = this.forwarderName;
        this.forwarderName = forwarderName;
        changeSupport.firePropertyChange("forwarderName", oldForwarderName, forwarderName);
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
        int hash = 0;
        // A null code contributes 0, so every key-less forwarder hashes to 0. This agrees with
        // equals, which treats two null codes as equal.
        hash += (forwarderCode != null ? forwarderCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Forwarder)) {
            return false;
        }
        Forwarder other = (Forwarder) object;
        // False when exactly one code is null or the codes differ; two null codes fall through to
        // true. For example, codes "F1" and "F1" are equal whatever their names or status, while
        // "F1" and "f1" differ because String.equals is case-sensitive.
        if ((this.forwarderCode == null && other.forwarderCode != null) || (this.forwarderCode != null && !this.forwarderCode.equals(other.forwarderCode))) {
            return false;
        }
        return true;
    }

    // Shown in lookup fields and combos.
    @Override
    public String toString() {
        // Returns null until a name has been set.
        return forwarderName;
    }

    @Override
    public Object getPrimarykey() {
        return forwarderCode;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and stop at the first failure, so a forwarder with neither code nor
        // name reports only the Code message. An empty string counts as missing, but a string of
        // spaces passes, and the 15 and 100 character column lengths are not checked here.
        if (forwarderCode == null || forwarderCode.isEmpty()) {
            return msgValueRequired("Code");
        }
        if (forwarderName == null || forwarderName.isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }
}
