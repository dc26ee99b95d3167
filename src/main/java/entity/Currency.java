/*
 * Persists a currency master row keyed by currencyCode, with an optional description and the audit
 * columns. Setters on mapped fields update the value and then report the old and new values to
 * changeSupport. printCount is transient, so its setter fires no event and its value never reaches
 * the database. The no-arg constructor calls create(), while the keyed constructor sets only the
 * code. equals, hashCode, toString and getPrimarykey all use currencyCode, and getSaveError
 * requires a non-empty code.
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
 * Currency keyed by its code. Item points at it through Currency1 and Currency2.
 */
@Entity
@Table(name = "currency")
@NamedQueries({
    @NamedQuery(name = "Currency.findAll", query = "SELECT c FROM Currency c")})
public class Currency extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "CurrencyCode", nullable = false, length = 10)
    private String currencyCode;
    @Column(name = "CurrencyDesc", length = 45)
    private String currencyDesc;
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
    @Transient
    private Integer printCount;

    @Override
    public Integer getPrintCount() {
        return printCount;
    }

    @Override
    public void setPrintCount(Integer printCount) {
        // Unlike the mapped setters, this setter only assigns the value and notifies no listener.
        this.printCount = printCount;
    }

    public Currency() {
        create();
    }

    // Sets only the code, without calling create(), so the audit fields stay unset.
    public Currency(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        String oldCurrencyCode = this.currencyCode;
        this.currencyCode = currencyCode;
        // The field is written before the event fires, so a listener reading getCurrencyCode
        // already sees the new code.
        changeSupport.firePropertyChange("currencyCode", oldCurrencyCode, currencyCode);
    }

    public String getCurrencyDesc() {
        return currencyDesc;
    }

    public void setCurrencyDesc(String currencyDesc) {
        String oldCurrencyDesc = this.currencyDesc;
        this.currencyDesc = currencyDesc;
        changeSupport.firePropertyChange("currencyDesc", oldCurrencyDesc, currencyDesc);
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
        // A missing code hashes to 0, which stays consistent with equals treating two null codes
        // as equal.
        hash += (currencyCode != null ? currencyCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Currency)) {
            return false;
        }
        Currency other = (Currency) object;
        // Null codes on both sides count as equal; otherwise the codes must be equal strings. For
        // example, "USD" matches "USD" but not "usd".
        if ((this.currencyCode == null && other.currencyCode != null) || (this.currencyCode != null && !this.currencyCode.equals(other.currencyCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the code itself, so a currency picker lists codes rather than descriptions.
        return currencyCode;
    }

    @Override
    public Object getPrimarykey() {
        return currencyCode;
    }

    @Override
    public String getSaveError() {
        // isEmpty does not trim, so a code made of a single space passes this check.
        if (currencyCode == null || currencyCode.isEmpty()) {
            return msgValueRequired("Currency Code");
        }
        return msgNoError();
    }
}
