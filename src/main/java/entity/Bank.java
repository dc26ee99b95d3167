/*
 * A persistence entity for the bank table, keyed by the bank code, holding name, branch, a status
 * character and audit fields. Every persistent setter fires a property change through the
 * inherited changeSupport, so bound forms see edits. Equality and hashing use only bankCode,
 * toString supplies the display text, and getSaveError reports the first missing required field.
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
 * A bank branch keyed by bankCode. Active banks (status 'A') feed the bank combos of the payment
 * forms, ordered by name and branch.
 */
@Entity
@Table(name = "bank")
@NamedQueries({
    // Returns every row, with no status filter and no ordering.
    @NamedQuery(name = "Bank.findAll", query = "SELECT b FROM Bank b")})
public class Bank extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "BankCode", nullable = false, length = 45)
    private String bankCode;
    @Basic(optional = false)
    @Column(name = "BankName", nullable = false, length = 100)
    private String bankName;
    @Column(name = "Branch", length = 100)
    private String branch;
    // A primitive char, so it is never null; new instances default to 'A'.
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
    // Transient, so JPA neither stores nor loads it. It lives only in memory for the BaseEntity
    // accessors below.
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

    // The inherited create() runs first, then status defaults to 'A' for a new bank.
    public Bank() {
        create();
        this.status = 'A';
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        String oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        // Fired after the field is assigned, so listeners reading the bean see the new value;
        // PropertyChangeSupport sends nothing when old and new are equal and non-null.
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        String oldBankName = this.bankName;
        this.bankName = bankName;
        changeSupport.firePropertyChange("bankName", oldBankName, bankName);
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        String oldBranch = this.branch;
        this.branch = branch;
        changeSupport.firePropertyChange("branch", oldBranch, branch);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        // The chars are autoboxed to Character for the event.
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
        // The hash depends only on bankCode, so changing the code of a bank already held in a hash
        // set or map leaves it in the wrong bucket.
        hash += (bankCode != null ? bankCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Bank)) {
            return false;
        }
        Bank other = (Bank) object;
        // Two banks whose codes are both null count as equal.
        if ((this.bankCode == null && other.bankCode != null) || (this.bankCode != null && !this.bankCode.equals(other.bankCode))) {
            return false;
        }
        return true;
    }

    // Shown in the bank combos and columns, e.g. "BDO - Makati"; the branch is left out when blank.
    @Override
    public String toString() {
        return (branch == null || branch.isEmpty()) ? bankName : bankName + " - " + branch;
    }

    @Override
    public Object getPrimarykey() {
        // The primary key handed to BaseEntity is the bank code.
        return bankCode;
    }

    @Override
    public String getSaveError() {
        // Checked in order, so a bank missing both fields reports Bank Code. Only null or an empty
        // string fails.
        if (bankCode == null || bankCode.isEmpty()) {
            return msgValueRequired("Bank Code");
        }
        if (bankName == null || bankName.isEmpty()) {
            return msgValueRequired("Bank Name");
        }
        return msgNoError();
    }
}
