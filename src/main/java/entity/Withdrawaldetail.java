package entity;

import java.io.Serializable;
import java.util.UUID;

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
 * Line item tying a withdrawal to a receiving. Received quantity is derived from released minus
 * returned, and every change to it refreshes the receiving's issued total.
 */
@Entity
@Table(name = "withdrawaldetail")
public class Withdrawaldetail implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long WithdrawalDetailId;
    @JoinColumn(name = "WithdrawalId", referencedColumnName = "WithdrawalID")
    @ManyToOne
    private Withdrawal withdrawal;
    @JoinColumn(name = "ReceivingId", referencedColumnName = "ReceivingID")
    @ManyToOne
    private Receiving receiving;
    @Column(name = "ReleasedQuantity")
    private Double releasedQuantity;
    @Column(name = "ReceivedQuantity")
    private Double receivedQuantity;
    @Column(name = "ReturnQuantity")
    private Double returnQuantity;
    /**
     * Each instance gets its own random value at construction. Saved details are equal when their
     * ids match; unsaved details with null ids also need the same value, so two of them never
     * compare equal.
     */
    @Transient
    private String unique = UUID.randomUUID().toString();

    /**
     * @return the WithdrawalDetailId
     */
    public Long getWithdrawalDetailId() {
        return WithdrawalDetailId;
    }

    /**
     * @param WithdrawalDetailId the WithdrawalDetailId to set
     */
    public void setWithdrawalDetailId(Long WithdrawalDetailId) {
        this.WithdrawalDetailId = WithdrawalDetailId;
    }

    /**
     * @return the withdrawal
     */
    public Withdrawal getWithdrawal() {
        return withdrawal;
    }

    /**
     * @param withdrawal the withdrawal to set
     */
    public void setWithdrawal(Withdrawal withdrawal) {
        this.withdrawal = withdrawal;
    }

    /**
     * @return the receiving
     */
    public Receiving getReceiving() {
        return receiving;
    }

    /**
     * @param receiving the receiving to set
     */
    public void setReceiving(Receiving receiving) {
        this.receiving = receiving;
    }

    /**
     * @return the releasedQuantity
     */
    public Double getReleasedQuantity() {
        return releasedQuantity;
    }

    /**
     * @param releasedQuantity the releasedQuantity to set
     */
    public void setReleasedQuantity(Double releasedQuantity) {
        this.releasedQuantity = releasedQuantity;
        // A null return counts as zero. For example, released 10 with return 3 gives received 7.
        // The receiving must already be set, because the next setter calls into it.
        setReceivedQuantity(releasedQuantity - (returnQuantity == null ? 0 : returnQuantity));
    }

    /**
     * @return the receivedQuantity
     */
    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    /**
     * @param receivedQuantity the receivedQuantity to set
     */
    public void setReceivedQuantity(Double receivedQuantity) {
        this.receivedQuantity = receivedQuantity;
        // There is no null check here, so the receiving must be set before any quantity is
        // assigned.
        receiving.recomputeIssuedQuantity();
    }

    /**
     * @return the returnQuantity
     */
    public Double getReturnQuantity() {
        return returnQuantity;
    }

    /**
     * @param returnQuantity the returnQuantity to set
     */
    public void setReturnQuantity(Double returnQuantity) {
        // Changing the return quantity does not recompute received. The new value only counts at
        // the next setReleasedQuantity call.
        this.returnQuantity = returnQuantity;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Uses only the id, which keeps it consistent with equals since equal objects must share
        // the id.
        hash += (WithdrawalDetailId != null ? WithdrawalDetailId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Withdrawaldetail)) {
            return false;
        }
        Withdrawaldetail other = (Withdrawaldetail) object;
        if ((this.WithdrawalDetailId == null && other.WithdrawalDetailId != null) || (this.WithdrawalDetailId != null && !this.WithdrawalDetailId.equals(other.WithdrawalDetailId))) {
            return false;
        }
        if (this.WithdrawalDetailId != null) {
            return true;
        }
        if ((this.unique == null && other.unique != null) || (this.unique != null && !this.unique.equals(other.unique))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Withdrawaldetail[ id=" + WithdrawalDetailId + " ]";
    }

}
