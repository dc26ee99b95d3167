/*
 * Maps the invoicedetail table as a link row pairing two Withdrawal records, one through the
 * InvoiceID column and one through the WithdrawalID column, both joined to Withdrawal's
 * WithdrawalID. It does not extend BaseEntity, so it has no change events, audit fields or save
 * validation, and its setters assign directly.
 */
package entity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "invoicedetail")
public class InvoiceDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Generated by the database on insert, so it stays null until then.
     */
    @Id    
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long invoiceDetailID;

    @JoinColumn(name = "InvoiceID", referencedColumnName = "WithdrawalID")
    @ManyToOne
    private Withdrawal invoiceID;

    @JoinColumn(name = "WithdrawalID", referencedColumnName = "WithdrawalID")
    @ManyToOne
    private Withdrawal withdrawalID;

    public InvoiceDetail() {

    }

    public InvoiceDetail(Withdrawal invoiceID, Withdrawal withdrawalID) {
        this.invoiceID = invoiceID;
        this.withdrawalID = withdrawalID;
    }

    public Withdrawal getInvoiceID() {
        return invoiceID;
    }

    public void setInvoiceID(Withdrawal invoiceID) {
        this.invoiceID = invoiceID;
    }

    public Withdrawal getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Withdrawal withdrawalID) {
        this.withdrawalID = withdrawalID;
    }

    /**
     * Returns 3 for every instance, so the hash does not shift when the generated ID arrives. This
     * agrees with equals, which compares only that ID.
     */
    @Override
    public int hashCode() {
        int hash = 3;       
        return hash;
    }

    /**
     * Requires an exact class match and an equal invoiceDetailID. Two unsaved details, both with
     * null IDs, count as equal through Objects.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final InvoiceDetail other = (InvoiceDetail) obj;
        if (!Objects.equals(this.invoiceDetailID, other.invoiceDetailID)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "InvoiceDetail{" + "invoiceDetailID=" + invoiceDetailID + '}';
    }

    public Long getInvoiceDetailID() {
        return invoiceDetailID;
    }

    public void setInvoiceDetailID(Long invoiceDetailID) {
        this.invoiceDetailID = invoiceDetailID;
    }
}
