/*
 * Records how much of one receiving return detail is taken back against one receiving, and keeps
 * that receiving's returned total in step. setQuantity is the only member that reaches the
 * receiving, so the receiving must be attached before the quantity is set if the total is to
 * refresh. Unsaved lines are told apart by a random per-instance token, and saved ones by their
 * generated id.
 */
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
 * Line tying a receiving return detail to the receiving it returns from. Every change to the
 * quantity refreshes the receiving's returned total.
 */
@Entity
@Table(name = "returndetail")
public class Returndetail implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ReturndetailId")
    private Long returndetailId;
    @JoinColumn(name = "ReceivingId", referencedColumnName = "ReceivingID")
    @ManyToOne
    private Receiving receiving;
    @JoinColumn(name = "ReceivingReturnDetailId", referencedColumnName = "ReceivingReturnDetailID")
    @ManyToOne
    private Receivingreturndetail receivingReturnDetail;
    @Column(name = "Quantity")
    private Double quantity = 0D;
    @Transient
    private String unique = UUID.randomUUID().toString();

    public Long getReturndetailId() {
        return returndetailId;
    }

    public void setReturndetailId(Long returndetailId) {
        this.returndetailId = returndetailId;
    }

    public Receiving getReceiving() {
        return receiving;
    }

    public void setReceiving(Receiving receiving) {
        this.receiving = receiving;
    }

    public Receivingreturndetail getReceivingReturnDetail() {
        return receivingReturnDetail;
    }

    public void setReceivingReturnDetail(Receivingreturndetail receivingReturnDetail) {
        this.receivingReturnDetail = receivingReturnDetail;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        // The field is assigned first so the recompute sees the new value. With no receiving
        // attached, the change is stored but no total is refreshed. Only this setter triggers the
        // recompute; setReceiving does not.
        this.quantity = quantity;
        if (receiving != null) {
            receiving.recomputeReturnQuantity();
        }
    }

    @Override
    public int hashCode() {
        // Every unsaved line hashes to 0, and a saved line hashes by its id.
        int hash = 0;
        hash += (returndetailId != null ? returndetailId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Returndetail)) {
            return false;
        }
        Returndetail other = (Returndetail) object;
        if ((this.returndetailId == null && other.returndetailId != null) || (this.returndetailId != null && !this.returndetailId.equals(other.returndetailId))) {
            return false;
        }
        // This is reached only when the ids are both null or equal. With both null, two lines
        // match only if they share the token, so separate unsaved lines with equal quantities stay
        // distinct.
        if (this.returndetailId == null && ((this.unique == null && other.unique != null) || (this.unique != null && !this.unique.equals(other.unique)))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Returndetail[ id=" + returndetailId + " ]";
    }

}
