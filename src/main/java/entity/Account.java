/*
 * Persists an account row with its name, type, nature, status and audit fields, linked to a
 * subaccount and a head account. Most setters store the new value and then report the old and new
 * values through the inherited change support. getSaveError checks the required text fields in a
 * fixed order and returns a message for the first one missing. getPrimarykey exposes the
 * database-generated identifier.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "account")
public class Account extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The database assigns this value on insert, so it stays null on a new Account until the row
     * is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "AccountID")
    private Integer accountID;
    @Basic(optional = false)
    @Column(name = "AccountName")
    private String accountName;
    @Basic(optional = false)
    @Column(name = "AccountType")
    private String accountType;
    /**
     * Nature is required both by the column definition and by getSaveError.
     */
    @Basic(optional = false)
    @Column(name = "Nature", nullable = false)
    private String nature;
    /**
     * Stored as a single char; a new Account starts as 'A'.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Column(name = "CreatedID")
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID")
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    /**
     * Both links are optional many-to-one references, stored through their ID columns.
     */
    @JoinColumn(name = "SubaccountID", referencedColumnName = "SubaccountID")
    @ManyToOne
    private Subaccount subaccountID;
    @JoinColumn(name = "HeadAccountID", referencedColumnName = "HeadAccountID")
    @ManyToOne
    private Headaccount headaccountID;

    /**
     * Not persisted; it lives only in memory with this instance.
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

    public Account() {
        // The status default is assigned to the field directly, so no change event is fired for
        // it.
        create();
        this.status = 'A';
    }

    public Integer getAccountID() {
        return accountID;
    }

    public void setAccountID(Integer accountID) {
        Integer oldAccountID = this.accountID;
        // The field is set before the event fires, so listeners that read the getter see the new
        // value.
        this.accountID = accountID;
        changeSupport.firePropertyChange("accountID", oldAccountID, accountID);
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        String oldAccountName = this.accountName;
        this.accountName = accountName;
        changeSupport.firePropertyChange("accountName", oldAccountName, accountName);
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        String oldAccountType = this.accountType;
        this.accountType = accountType;
        changeSupport.firePropertyChange("accountType", oldAccountType, accountType);
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        String oldNature = this.nature;
        this.nature = nature;
        changeSupport.firePropertyChange("nature", oldNature, nature);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public String getCreatedID() {
        return createdID;
    }

    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    public String getUpdatedID() {
        return updatedID;
    }

    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public int hashCode() {
        // A constant hash keeps an Account in the same bucket after its generated accountID is
        // assigned, which an id-based hash would not.
        int hash = 0;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Account)) {
            return false;
        }
        Account other = (Account) object;
        if ((this.accountID == null && other.accountID != null) || (this.accountID != null && !this.accountID.equals(other.accountID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The text form is the name alone, so this returns null when no name is set.
        return accountName;
    }

    @Override
    public Object getPrimarykey() {
        // The key is the Integer id, null for an Account not yet inserted.
        return accountID;
    }

    @Override
    public String getSaveError() {
        // Checks run in order: an Account missing both name and type reports only "Account Name".
        // Empty strings count as missing, just as null does.
        if (accountName == null || accountName.isEmpty()) {
            return msgValueRequired("Account Name");
        }

        if (accountType == null || accountType.isEmpty()) {
            return msgValueRequired("Account Type");
        }

        if (nature == null || nature.isEmpty()) {
            return msgValueRequired("Nature");
        }

        return msgNoError();
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        // Unlike the bound setters, the audit dates are assigned without a change event.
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


    public Subaccount getSubaccountID() {
        return subaccountID;
    }

    public void setSubaccountID(Subaccount subaccountID) {
        Subaccount oldSubaccountID = this.subaccountID;
        // Linking a different Subaccount replaces only the reference; the old Subaccount object
        // itself is not touched.
        this.subaccountID = subaccountID;
        changeSupport.firePropertyChange("subaccountID", oldSubaccountID, subaccountID);
    }


    public Headaccount getHeadAccountID() {
        return headaccountID;
    }

    public void setHeadAccountID(Headaccount headaccountID) {
        Headaccount oldHeadAccountID = this.headaccountID;
        this.headaccountID = headaccountID;
        // The event uses the property name headAccountID, matching the accessor pair rather than
        // the field spelling headaccountID.
        changeSupport.firePropertyChange("headAccountID", oldHeadAccountID, headaccountID);
    }

}
