/*
 * Stores one line of a return: a quantity taken back from a single Withdrawal line, linked to its
 * Withdrawalreturn header. Setting the quantity asks both the withdrawal and the header to
 * recompute their totals, so a line needs its header set before setQuantity is called.
 * getSaveError checks the quantity against what the withdrawal reports as received, briefly taking
 * this line out of the withdrawal's return list so that recompute runs without it, then putting it
 * back.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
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

@Entity
@Table(name = "withdrawalreturndetail")
@NamedQueries({
    @NamedQuery(name = "Withdrawalreturndetail.findAll", query = "SELECT w FROM Withdrawalreturndetail w")})
public class Withdrawalreturndetail extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Generated by the database on insert, so it is null until the line is saved; equals and
    // hashCode depend on that.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "WithdrawalReturnDetailID", nullable = false)
    private Long withdrawalReturnDetailID;
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private double quantity;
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
    
    // Second, optional link to a Withdrawal row, separate from withdrawalID; only its getter and
    // setter use it here.
    @JoinColumn(name = "RejectID", referencedColumnName = "WithdrawalID")
    @ManyToOne
    private Withdrawal rejectID;    
    // Required; persisting a line also persists a new withdrawal it points to.
    @JoinColumn(name = "WithdrawalID", referencedColumnName = "WithdrawalID", nullable = false)
    @ManyToOne(cascade = CascadeType.PERSIST, optional = false)    
    private Withdrawal withdrawalID;
    @JoinColumn(name = "ReturnNo", referencedColumnName = "ReturnNo", nullable = false)
    @ManyToOne
    private Withdrawalreturn returnNo;
    
    // Kept in memory only and never stored, unlike the header's print count.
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

    // Calls the base create(); no other defaults are set, so quantity starts at 0 and every link
    // is null.
    public Withdrawalreturndetail() {
        create();
    }

    public Long getWithdrawalReturnDetailID() {
        return withdrawalReturnDetailID;
    }

    public void setWithdrawalReturnDetailID(Long withdrawalReturnDetailID) {
        final Long oldWithdrawalReturnDetailID = this.withdrawalReturnDetailID;
        this.withdrawalReturnDetailID = withdrawalReturnDetailID;
        changeSupport.firePropertyChange("withdrawalReturnDetailID", oldWithdrawalReturnDetailID, withdrawalReturnDetailID);
    }

    public double getQuantity() {
        return quantity;
    }

    // A null withdrawalID is skipped, but returnNo is used without a check, so a line must be
    // attached to its header before its quantity is set. The header recompute runs last, after the
    // withdrawal's.
    public void setQuantity(double quantity) {
        double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
        if (withdrawalID != null) {
            withdrawalID.recomputeReturnQuantity();
        }
        returnNo.recomputeAmount();
    }   

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        this.createdID = createdID;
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        this.updatedID = updatedID;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Withdrawal getRejectID() {
        return rejectID;
    }

    public void setRejectID(Withdrawal rejectID) {
        final Withdrawal oldRejectID = this.rejectID;
        this.rejectID = rejectID;
        changeSupport.firePropertyChange("rejectID", oldRejectID, rejectID);
    }    
    
    public Withdrawal getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Withdrawal withdrawalID) {
        final Withdrawal oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
    }

    public Withdrawalreturn getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(Withdrawalreturn returnNo) {
        final Withdrawalreturn oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // An unsaved line hashes to 0, which agrees with equals because such a line equals only
        // itself.
        hash += (withdrawalReturnDetailID != null ? withdrawalReturnDetailID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Withdrawalreturndetail)) {
            return false;
        }
        Withdrawalreturndetail other = (Withdrawalreturndetail) object;
        // An unsaved line (no ID yet) equals only itself.
        if (this.withdrawalReturnDetailID == null) {
            return this == other;
        }
        // This line is saved here, so the other must carry the same ID and then also point to an
        // equal withdrawal.
        if ((this.withdrawalReturnDetailID == null && other.withdrawalReturnDetailID != null) || (this.withdrawalReturnDetailID != null && !this.withdrawalReturnDetailID.equals(other.withdrawalReturnDetailID))) {
            return false;
        }
        if ((this.withdrawalID == null && other.withdrawalID != null) || (this.withdrawalID != null && !this.withdrawalID.equals(other.withdrawalID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns an empty string rather than an ID-based label.
        return "";
    }
    
    @Override
    public Object getPrimarykey() {
        return withdrawalReturnDetailID;
    }

    @Override
    public String getSaveError() {
        // Requires withdrawalID to be set, since it is used with no null check. Removing this line
        // first lets the recompute on the next step run without it.
        if (withdrawalID.getWithdrawalreturndetailList().contains(this)) {
            withdrawalID.getWithdrawalreturndetailList().remove(this);
        }
        withdrawalID.recomputeReturnQuantity();
        // For example, returning 5 when the withdrawal line shows 4 received fails. In that case
        // the line is still put back before the message is returned.
        boolean tooMany = this.quantity > withdrawalID.getReceivedQuantity();
        if (!withdrawalID.getWithdrawalreturndetailList().contains(this)) {
            // The line is put back and totals recomputed, so the list contains it
            // exactly once.
            withdrawalID.getWithdrawalreturndetailList().add(this);
        }
        // Recomputed again with the line back in the list, so the withdrawal's totals include it
        // before either message is returned.
        withdrawalID.recomputeReturnQuantity();
        if (tooMany) {
            // Both outcomes come from base class message helpers, with msgNoError marking success.
            return msgValueCannotBeMoreThan("Return", "Delivered");
        }
        return msgNoError();
    }
    
}
