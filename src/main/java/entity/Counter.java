/*
 * Persists one counter document per counterNo through JPA and links it many-to-one to a Customer
 * by CustomerCode. Each setter stores the new value and then reports the old and new value to
 * changeSupport listeners, so bound views follow edits. The no-arg constructor fills the date and
 * the print count for a new document, while the keyed constructor sets only the key. equals,
 * hashCode, toString and getPrimarykey all use counterNo, and getSaveError allows a save only once
 * a customer is set.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A counter (statement) document for a customer, keyed by its number. Payments linked to it copy
 * their paid amount into it.
 */
@Entity
@Table(name = "counter")
@NamedQueries({
    // Loads every counter row with no filter and no order.
    @NamedQuery(name = "Counter.findAll", query = "SELECT c FROM Counter c")})
public class Counter extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "CounterNo", nullable = false, length = 20)
    private String counterNo;
    @Basic(optional = false)
    @Column(name = "CounterDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date counterDate;
    @Column(name = "DocumentNo", length = 45)
    private String documentNo;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @Column(name = "PaidAmount")
    private double paidAmount;
    @Column(name = "PrintCount")
    private Integer printCount;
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

    // Calls create() first, then stamps counterDate with the current time and starts printCount at
    // 0.
    public Counter() {
        create();
        counterDate = new Date();
        printCount = 0;
    }

    // Sets only the key. create() is not called, and counterDate and printCount stay null, unlike
    // with the no-arg constructor.
    public Counter(String counterNo) {
        this.counterNo = counterNo;
    }

    @Override
    public Integer getPrintCount() {
        return printCount;
    }

    @Override
    public void setPrintCount(Integer printCount) {
        Integer oldPrintCount = this.printCount;
        this.printCount = printCount;
        // The field is written before the event fires, so a listener that reads getPrintCount sees
        // the new value. Every setter in this class keeps this order.
        changeSupport.firePropertyChange("printCount", oldPrintCount, printCount);
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    public Date getCounterDate() {
        return counterDate;
    }

    public void setCounterDate(Date counterDate) {
        Date oldCounterDate = this.counterDate;
        this.counterDate = counterDate;
        changeSupport.firePropertyChange("counterDate", oldCounterDate, counterDate);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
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
        // A Counter without a number hashes to 0; otherwise the hash is the string hash of
        // counterNo, which matches what equals compares.
        hash += (counterNo != null ? counterNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Counter)) {
            return false;
        }
        Counter other = (Counter) object;
        // Two Counters match when both keys are null or the keys are equal strings. For example,
        // "C1" matches "C1", but "C1" does not match null.
        if ((this.counterNo == null && other.counterNo != null) || (this.counterNo != null && !this.counterNo.equals(other.counterNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return counterNo;
    }

    @Override
    public Object getPrimarykey() {
        // Returns the same key that equals and hashCode use.
        return counterNo;
    }

    @Override
    public String getSaveError() {
        // Only the customer link is checked here; counterNo and the other required columns are not
        // validated by this method.
        if (customerCode == null) {
            return msgValueRequired("Customer");
        }
        return msgNoError();
    }
}
