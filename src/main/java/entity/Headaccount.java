/*
 * Maps the headaccount table to a persisted entity holding a description, a number, a status
 * character, and audit user and timestamp fields, with a generated integer key and a REFRESH-only
 * collection of Account rows. Most setters keep the prior value and pass old and new values to the
 * inherited changeSupport so bound views can update. The created and updated date setters assign
 * without an event. getSaveError answers the inherited validation hook, and getPrimarykey exposes
 * the key to inherited code.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "headaccount")
public class Headaccount extends BaseEntity implements Serializable {
   
    /**
     * The database assigns the key on insert under the IDENTITY strategy, so getPrimarykey returns
     * null for an instance that has not been saved yet.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "HeadAccountID")
    private Integer headaccountID;

    @Basic(optional = false)
    @Column(name = "HeadAccountDesc", length = 100)
    private String headaccountDesc;

    @Basic(optional = false)
    @Column(name = "HeadAccountNo")
    private String headaccountno;

    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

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

    /**
     * Only REFRESH cascades to the accounts, so persisting, merging or removing this row leaves
     * the Account rows untouched. No setter exists for this list.
     */
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "HeadaccountID")
    private List<Account> accountList;

    /**
     * Transient, so the print count lives only in memory and is never written to the table.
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
     * Calls the inherited create() first, then presets status to 'A' so a new instance already has
     * a value for the non-null Status column.
     */
    public Headaccount() {
       create();
       this.status='A';
    }

    public Integer getHeadaccountID() {
        return headaccountID;
    }

    public void setHeadaccountID(Integer headaccountID) {
        Integer oldHeadaccountID = this.headaccountID;
        this.headaccountID = headaccountID;
        changeSupport.firePropertyChange("headaccountID", oldHeadaccountID, headaccountID);
    }

    public String getHeadaccountDesc() {
        return headaccountDesc;
    }

    public void setHeadaccountDesc(String headaccountDesc) {
        String oldHeadAccountDesc = this.headaccountDesc;
        this.headaccountDesc = headaccountDesc;
        changeSupport.firePropertyChange("headaccountDesc", oldHeadAccountDesc, headaccountDesc);
    }

    public String getHeadaccountno() {
        return headaccountno;

    }

    public void setHeadaccountno(String headaccountno) {
        String oldHeadaccountNo = this.headaccountno;
        this.headaccountno = headaccountno;
        changeSupport.firePropertyChange("headaccountno", oldHeadaccountNo, headaccountno);
    }

    public char getStatus() {
        return status;
    }

    /**
     * The chars are boxed to Character for the change event, which carries the old and new status
     * to listeners.
     */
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

    /**
     * Returns 0 for every instance whatever its fields hold, so the hash stays the same before and
     * after the key is generated.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        return hash;
    }

    /**
     * Yields the description, which is null until one is set.
     */
    @Override
    public String toString() {
        return headaccountDesc;
    }

    @Override
    public Object getPrimarykey() {
        return headaccountID;
    }

    /**
     * Rejects a null or empty description. For example, "" returns the required-value message for
     * Head Account Description, while any other value passes, including one made only of spaces.
     */
    @Override
    public String getSaveError() {
        if (headaccountDesc==null || headaccountDesc.isEmpty()){
            return msgValueRequired("Head Account Description");
        }        
        return msgNoError();
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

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

    public List<Account> getAccountList() {
        return accountList;
    }
    

}
