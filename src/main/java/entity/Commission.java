/*
 * JPA entity for the commission table: a payment keyed by a commission number, carrying a date, a
 * payment type, a required bank, a check number and date, an optional salesman, a total and a
 * persisted print count. The no-argument constructor stamps creation audit data through
 * BaseEntity.create(), dates the commission today and starts the print count at zero.
 * Business-field setters fire change events through the inherited changeSupport, while the four
 * audit setters assign silently, so stamping them never notifies listeners. Equality and the
 * primary key use the commission number, and validation accepts every state.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "commission")
public class Commission extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "CommissionNo", nullable = false, length = 20)
    private String commissionNo;
    
    @Basic(optional = false)
    @Column(name = "CommissionDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date commissionDate;
    /**
     * Primitive char, so it holds the char value zero until setPaymentType is called; the mapping
     * declares the column non-null.
     */
    @Column(name = "PaymentType", nullable = false)
    private char paymentType;
    /**
     * Required many-to-one link to Bank through the BankCode column; the salesman link below is
     * optional.
     */
    @JoinColumn(name = "BankCode", referencedColumnName = "BankCode")
    @ManyToOne(optional = false)
    private Bank bankCode;
    @Basic(optional = false)
    @Column(name = "CheckNo", nullable = false, length = 45)
    private String checkNo;
    @Basic(optional = false)
    @Column(name = "CheckDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date checkDate;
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
    @JoinColumn(name = "SalesmanCode", referencedColumnName = "SalesmanCode")
    @ManyToOne
    private Salesman salesmanCode;
    /**
     * Primitive double, so it defaults to 0.0 and cannot be null, unlike the wrapper print count.
     */
    @Column(name = "TotalCommission")
    private double totalCommission;
    /**
     * Persisted here, unlike in Brand, and initialised to 0 by the constructor.
     */
    @Column(name = "PrintCount")
    private Integer printCount;
    
    /**
     * create() runs first. The commission date takes the current date and time from new Date(),
     * but the DATE mapping keeps only the date part.
     */
    public Commission() {
        create();
        commissionDate = new Date();
        printCount = 0;
    }

    public String getCommissionNo() {
        return commissionNo;
    }

    public void setCommissionNo(String commissionNo) {
        String oldCommissionNo = this.commissionNo;
        this.commissionNo = commissionNo;
        changeSupport.firePropertyChange("commissionNo", oldCommissionNo, commissionNo);
    }

    public Date getCommissionDate() {
        return commissionDate;
    }

    public void setCommissionDate(Date commissionDate) {
        Date oldCommissionDate = this.commissionDate;
        this.commissionDate = commissionDate;
        changeSupport.firePropertyChange("commissionDate", oldCommissionDate, commissionDate);
    }

    public char getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(char paymentType) {
        char oldPaymentType = this.paymentType;
        this.paymentType = paymentType;
        // The chars are boxed for the event, so setting the same type again fires nothing.
        changeSupport.firePropertyChange("paymentType", oldPaymentType, paymentType);
    }

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        Bank oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        String oldCheckNo = this.checkNo;
        this.checkNo = checkNo;
        changeSupport.firePropertyChange("checkNo", oldCheckNo, checkNo);
    }

    public Date getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(Date checkDate) {
        Date oldCheckDate = this.checkDate;
        this.checkDate = checkDate;
        changeSupport.firePropertyChange("checkDate", oldCheckDate, checkDate);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    /**
     * Assigns without firing an event, as do the other three audit setters, unlike Brand. As a
     * result, the listener from addUpdateListener is not re-entered when it stamps these fields.
     */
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

    public double getTotalCommission() {
        return totalCommission;
    }

    public void setTotalCommission(double totalCommission) {
        double oldTotalCommission = this.totalCommission;
        this.totalCommission = totalCommission;
        // An unchanged total fires no event, since PropertyChangeSupport drops equal old and new
        // values.
        changeSupport.firePropertyChange("totalCommission", oldTotalCommission, totalCommission);
    }

    public Salesman getSalesmanCode() {
        return salesmanCode;
    }

    public void setSalesmanCode(Salesman salesmanCode) {
        Salesman oldSalesmanCode = this.salesmanCode;
        this.salesmanCode = salesmanCode;
        changeSupport.firePropertyChange("salesmanCode", oldSalesmanCode, salesmanCode);
    }

    @Override
    public Integer getPrintCount() {
        return printCount;
    }

    /**
     * Fires "printCount", so with addUpdateListener registered, a changed print count also
     * restamps the update fields.
     */
    @Override
    public void setPrintCount(Integer printCount) {
        Integer oldPrintCount = this.printCount;
        this.printCount = printCount;
        changeSupport.firePropertyChange("printCount", oldPrintCount, printCount);
    }
    
    /**
     * Hashes the commission number alone, giving 0 before one is assigned.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (commissionNo != null ? commissionNo.hashCode() : 0);
        return hash;
    }

    /**
     * Commissions compare by number only, so two new ones with null numbers are equal.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Commission)) {
            return false;
        }
        Commission other = (Commission) object;
        if ((this.commissionNo == null && other.commissionNo != null) || (this.commissionNo != null && !this.commissionNo.equals(other.commissionNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns null until a number is assigned.
        return commissionNo;
    }

    @Override
    public Object getPrimarykey() {
        return commissionNo;
    }

    /**
     * Always returns the success text, so this entity never blocks a save and never fails a
     * getSaveError(List) check.
     */
    @Override
    public String getSaveError() {
        return msgNoError();
    }
}
