/*
 * Maps a subaccount row to a JPA entity keyed by a database-generated integer, with a description,
 * a status char that starts as 'A', and audit columns. The setters for id, description, status,
 * createdID and updatedID fire property-change events through the inherited changeSupport after
 * storing the value, while the two date setters and setPrintCount only assign. Equality, hashing
 * and getPrimarykey use subaccountID, which is null on a new object until the database assigns it.
 * getSaveError requires only a non-empty description.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Sub-head account row. Accounts point at it through Account.subaccountID.
 */
@Entity
@Table(name = "subaccount")
public class Subaccount extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * With IDENTITY generation the database supplies this value when the row is inserted, so it is
     * null on any new object before that.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SubaccountID")
    private Integer subaccountID;

    /**
     * The column does not declare nullable=false; getSaveError rejects a null or empty description
     * before save.
     */
    @Basic(optional = false)
    @Column(name = "SubaccountDesc", length = 100)
    private String subaccountDesc;

    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    /**
     * Marked non-optional, but the column mapping gives no length and no nullable setting.
     */
    @Basic(optional = false)
    @Column(name = "CreatedID")
    private String createdID;

    @Column(name = "UpdatedID")
    private String updatedID;

    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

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

    public Subaccount() {
        // create() runs first, then status is set to 'A'; this class has no key-only constructor.
        create();
        this.status = 'A';
    }

    public Integer getSubaccountID() {
        return subaccountID;
    }

    public void setSubaccountID(Integer subaccountID) {
        Integer oldSubaccountID = this.subaccountID;
        this.subaccountID = subaccountID;
        changeSupport.firePropertyChange("subaccountID", oldSubaccountID, subaccountID);
    }

    public String getSubaccountDesc() {
        return subaccountDesc;
    }

    public void setSubaccountDesc(String subaccountDesc) {
        String oldSubaccountDesc = this.subaccountDesc;
        this.subaccountDesc = subaccountDesc;
        changeSupport.firePropertyChange("subaccountDesc", oldSubaccountDesc, subaccountDesc);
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

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * Assigns without firing a property-change event, so bound listeners are not told of a new
     * created date; setUpdatedDate behaves the same way.
     */
    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A new object has a null id and hashes to 0; once the id is set the hash is the Integer's
        // value, for example id 7 gives 7.
        hash += (subaccountID != null ? subaccountID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Subaccount)) {
            return false;
        }
        Subaccount other = (Subaccount) object;
        // Trace: two subaccounts with null ids fall through to true; ids 3 and 3 are equal through
        // Integer.equals; 3 against null returns false.
        if ((this.subaccountID == null && other.subaccountID != null) || (this.subaccountID != null && !this.subaccountID.equals(other.subaccountID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the description, which is null until it is set.
        return subaccountDesc;
    }

    @Override
    public Object getPrimarykey() {
        return subaccountID;
    }

    @Override
    public String getSaveError() {
        // isEmpty does not trim, so a description of spaces passes; status and the audit fields
        // are not checked here.
        if (subaccountDesc == null || subaccountDesc.isEmpty()) {
            return msgValueRequired("Sub-Account Description");
        }
        return msgNoError();
    }
}
