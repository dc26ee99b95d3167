/*
 * Maps an item category row keyed by a user-typed code, with a description, a one-character status
 * and audit columns. Every setter fires a change event through the inherited changeSupport, so
 * bound views follow edits. Equality, hashing and getPrimarykey use the code alone, and toString
 * shows the description. getSaveError requires a code and a description before a save.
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
 * An item category (shown as "Brand" on items), keyed by a code the user types on add.
 */
@Entity
@Table(name = "itemsub")
@NamedQueries({
    @NamedQuery(name = "Itemsub.findAll", query = "SELECT i FROM Itemsub i")})
public class Itemsub extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Primary key typed by the user, up to 30 characters in the ItemsubCode column. No value is
    // generated.
    @Id
    @Basic(optional = false)
    @Column(name = "ItemsubCode", nullable = false, length = 30)
    private String itemSubCode;
    @Basic(optional = false)
    @Column(name = "ItemSubDesc", nullable = false, length = 45)
    private String itemSubDesc;
    // A primitive char, so it is never null. An instance built with the code-only constructor
    // holds the default char value 0 until setStatus runs.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // The created pair is non-optional and must be filled before writing; the updated pair may be
    // null.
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
    // In memory only, never stored.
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
    public Itemsub() {
        create();
        status = 'A';
    }

    // Sets only the key: create() is not called and status is left at the default char value 0.
    // equals and hashCode still work because they read the code alone.
    public Itemsub(String itemSubCode) {
        this.itemSubCode = itemSubCode;
    }

    public String getItemSubCode() {
        return itemSubCode;
    }

    // The old value is kept before assigning, so the change event carries both values. Every
    // setter in this class follows this order.
    public void setItemSubCode(String itemSubCode) {
        String oldItemSubCode = this.itemSubCode;
        this.itemSubCode = itemSubCode;
        changeSupport.firePropertyChange("itemSubCode", oldItemSubCode, itemSubCode);
    }

    public String getItemSubDesc() {
        return itemSubDesc;
    }

    public void setItemSubDesc(String itemSubDesc) {
        String oldItemSubDesc = this.itemSubDesc;
        this.itemSubDesc = itemSubDesc;
        changeSupport.firePropertyChange("itemSubDesc", oldItemSubDesc, itemSubDesc);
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
        // A null code gives 0, so all key-less categories hash alike. This matches equals, which
        // treats two null codes as equal.
        hash += (itemSubCode != null ? itemSubCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemsub)) {
            return false;
        }
        Itemsub other = (Itemsub) object;
        // False when exactly one code is null or the codes differ under case-sensitive
        // String.equals. For example, "BR01" equals "BR01" whatever the descriptions, but not
        // "br01".
        if ((this.itemSubCode == null && other.itemSubCode != null) || (this.itemSubCode != null && !this.itemSubCode.equals(other.itemSubCode))) {
            return false;
        }
        return true;
    }

    // Shown in lookup fields and combos.
    @Override
    public String toString() {
        // Null until a description is set.
        return itemSubDesc;
    }

    @Override
    public Object getPrimarykey() {
        return itemSubCode;
    }

    @Override
    public String getSaveError() {
        // Stops at the first failure, so an empty code is reported before an empty description. A
        // string of spaces passes, and the 30 and 45 character limits are not checked here.
        if (itemSubCode == null || itemSubCode.isEmpty()) {
            return msgValueRequired("Code");
        }
        if (itemSubDesc == null || itemSubDesc.isEmpty()) {
            return msgValueRequired("Description");
        }
        return msgNoError();
    }
}
