/*
 * Holds one persisted line of a Memo, with an Account and an amount, and keeps the memo's total in
 * step by calling Memo.recomputeTotalAmount from setAmount. The created and updated getters and
 * setters are empty. Saving requires only the account.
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
import javax.persistence.Transient;

/**
 * An account line of a memo. Every amount change recomputes the memo's total.
 */
@Entity
@Table(name = "memodetail")
public class Memodetail extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "MemodetailID")
    private Long memodetailID;
    /**
     * Optional join. A line without a memo can hold an amount, but it triggers no total
     * recomputation.
     */
    @JoinColumn(name = "MemoNo", referencedColumnName = "MemoNo")
    @ManyToOne
    private Memo memo;
    @JoinColumn(name = "AccountID", referencedColumnName = "AccountID")
    @ManyToOne
    private Account account;
    @Column(name = "Amount")
    private Double amount;
    @Transient
    private Integer printCount;

    /**
     * The amount is assigned directly, so the constructor fires no event and asks no memo to
     * recompute.
     */
    public Memodetail() {
        create();
        amount = 0D;
    }

    @Override
    public Integer getPrintCount() {
        return printCount;
    }

    @Override
    public void setPrintCount(Integer printCount) {
        this.printCount = printCount;
    }

    public Long getMemodetailID() {
        return memodetailID;
    }

    public void setMemodetailID(Long memodetailID) {
        this.memodetailID = memodetailID;
    }

    public Memo getMemo() {
        return memo;
    }

    public void setMemo(Memo memo) {
        Memo oldMemo = this.memo;
        this.memo = memo;
        changeSupport.firePropertyChange("memo", oldMemo, memo);
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        Account oldAccount = this.account;
        this.account = account;
        changeSupport.firePropertyChange("account", oldAccount, account);
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        // The recomputation runs after the field and the event, so a memo that sums its lines sees
        // the new amount. A null amount is stored unchanged.
        if (memo != null) {
            memo.recomputeTotalAmount();
        }
    }

    @Override
    public String getSaveError() {
        // Only the account is required, so memo and amount may be empty.
        if (account == null) {
            return msgValueRequired("Account");
        }
        return msgNoError();
    }

    /**
     * No audit columns are mapped, so these getters return null and the setters discard their
     * argument.
     */
    @Override
    public String getCreatedID() {
        return null;
    }

    @Override
    public void setCreatedID(String createdID) {
    }

    @Override
    public Date getCreatedDate() {
        return null;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
    }

    @Override
    public String getUpdatedID() {
        return null;
    }

    @Override
    public void setUpdatedID(String updatedID) {
    }

    @Override
    public Date getUpdatedDate() {
        return null;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
    }

    @Override
    public Object getPrimarykey() {
        return memodetailID;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (memodetailID != null ? memodetailID.hashCode() : 0);
        return hash;
    }

    // Unsaved lines have no id yet, so the per-instance unique value tells them apart.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Memodetail)) {
            return false;
        }
        Memodetail other = (Memodetail) object;
        // An id on one side only, or two different ids, make the lines unequal.
        if ((this.memodetailID == null && other.memodetailID != null) || (this.memodetailID != null && !this.memodetailID.equals(other.memodetailID))) {
            return false;
        }
        if (this.memodetailID != null) {
            return true;
        }
        // With no id on either side, the unique values decide, and two null unique values count as
        // equal.
        if ((this.unique == null && other.unique != null) || (this.unique != null && !this.unique.equals(other.unique))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Memodetail[ memodetailID=" + memodetailID + " ]";
    }
}
