/*
 * Represents one supplier payable as a JPA entity, holding its header fields, its detail lines and
 * its payments. Most setters fire a property change, and several chain into recomputation: freight
 * or discrepancy changes rebuild the corrected amount from the detail totals. A change to the
 * corrected amount or the VAT type then rebuilds the VAT and net amounts. Choosing a supplier
 * copies its payable type, VAT type and terms into the header. Paid amount and balance are derived
 * separately from the payment list through recomputePaidAmount and getBalance.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;

/**
 * Audit fields and their setters are overrides of BaseEntity, and those override setters fire no
 * change events.
 */
@Entity
@Table(name = "payablesummary")
public class Payablesummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primary key, also returned by getPrimarykey and the only field printed by toString.
     */
    @Id
    @Column(name = "PayableNo")
    private String payableNo;   
    /**
     * Stored as DATE, so the time of day, including the constructor's current time, is not kept in
     * the column.
     */
    @Column(name = "TransactionDate")
    @Temporal(javax.persistence.TemporalType.DATE)
    private Date transactionDate;
    /**
     * Setting this through setSupplierCode also copies the supplier's payable type, VAT type and
     * terms.
     */
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;   
    /**
     * Only 'V' turns on the 12% VAT in recomputeNetAmount; any other value leaves vatAmount null.
     */
    @Column(name = "VatType")
    private char vatType;
    @Column(name = "PayableType")
    private char payableType;  
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    @Column(name = "InvoiceNo")
    private String invoiceNo;
    @Column(name = "Explanation")
    private String explanation;
    @Column(name = "FreightIn")
    private Double freightIn;
    @Column(name = "Discrepancy")
    private Double discrepancy;
    /**
     * Normally detail total plus freight plus discrepancy as built by recomputeCorrectedAmount;
     * setting it directly still rebuilds VAT and net.
     */
    @Column(name = "CorrectedAmount")
    private Double correctedAmount;
    /**
     * Cached sum of payment amounts, written by recomputePaidAmount or setPaidAmount.
     */
    @Column(name = "PaidAmount")
    private Double paidAmount;
    @Column(name = "ApprovedDate")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Column(name = "CreatedDate")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date updatedDate;
    @Column(name = "CreatedID", length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    /**
     * Not nullable in the column; the constructor starts it at 'N'.
     */
    @Column(name = "Status", nullable = false)
    private char status; 
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;  
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    /**
     * The detail side owns the join through its payableNo field; cascade is REFRESH only, so
     * persisting or merging this summary does not save new or changed details.
     */
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "payableNo")
    private List<Payabledetail> payabledetailList;
    @Column(name = "VatAmount")
    private Double vatAmount;
    @Column(name = "NetAmount")
    private Double netAmount;
    /**
     * Unlike details, payments cascade on persist and merge as well as refresh, so payments added
     * to this list are saved with the summary.
     */
    @OneToMany(cascade = {javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.REFRESH}, mappedBy = "payableNo")
    private List<Payment> paymentList;  
    @Column(name = "PrintCount")
    private Integer printCount;

    @Override
    public Integer getPrintCount() {
        return get(printCount);
    }

    @Override
    public void setPrintCount(Integer printCount) {
        this.printCount = printCount;
    }

    /**
     * New payables start dated now, prepared by the user from LoginInfo, with status and payable
     * type 'N', a zero print count and empty lists, so the summing loops can run before anything
     * is loaded.
     */
    public Payablesummary() {
        create();
        this.transactionDate = new Date();
        this.preparedBy = LoginInfo.getUser();
        payabledetailList = new ArrayList<>();
        paymentList = new ArrayList<>();
        status = 'N';
        payableType = 'N';
        printCount = 0;
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public Double getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(Double vatAmount) {
        Double oldVatAmount = this.vatAmount;
        this.vatAmount = vatAmount;
        changeSupport.firePropertyChange("vatAmount", oldVatAmount, vatAmount);
    }

    public Double getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(Double netAmount) {
        Double oldNetAmount = this.netAmount;
        this.netAmount = netAmount;
        changeSupport.firePropertyChange("netAmount", oldNetAmount, netAmount);
    }

    public List<Payabledetail> getPayabledetailList() {
        return payabledetailList;
    }

    /**
     * Replacing the list triggers no recomputation; the amounts reflect the new details only after
     * recomputeCorrectedAmount is called.
     */
    public void setPayabledetailList(List<Payabledetail> payabledetailList) {
        this.payabledetailList = payabledetailList;
    }

    public Double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(Double paidAmount) {
        Double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        this.updatedID = updatedID;
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public String getPayableNo() {
        return payableNo;
    }

    public void setPayableNo(String payableNo) {
        String oldPayableNo = this.payableNo;
        this.payableNo = payableNo;
        changeSupport.firePropertyChange("payableNo", oldPayableNo, payableNo);
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        Date oldTransactionDate = this.transactionDate;
        this.transactionDate = transactionDate;
        changeSupport.firePropertyChange("transactionDate", oldTransactionDate, transactionDate);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
        // A null supplier clears only the reference; the previously copied payable type, VAT type
        // and terms stay as they were.
        if (supplierCode != null) {
            // Because setVatType recomputes, picking a supplier also refreshes vatAmount and
            // netAmount from the current corrected amount.
            setPayableType(supplierCode.getPayableType());
            setVatType(supplierCode.getVatType());
            setTermCode(supplierCode.getTermCode());
        }
    }

    public char getVatType() {
        return vatType;
    }

    public void setVatType(char vatType) {
        char oldVatType = this.vatType;
        this.vatType = vatType;
        changeSupport.firePropertyChange("vatType", oldVatType, vatType);
        // Switching to or from 'V' adds or removes VAT, so the net amount is rebuilt right after
        // the change event.
        recomputeNetAmount();
    }

    public char getPayableType() {
        return payableType;
    }

    public void setPayableType(char payableType) {
        char oldPayableType = this.payableType;
        this.payableType = payableType;
        changeSupport.firePropertyChange("payableType", oldPayableType, payableType);
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        String oldInvoiceNo = this.invoiceNo;
        this.invoiceNo = invoiceNo;
        changeSupport.firePropertyChange("invoiceNo", oldInvoiceNo, invoiceNo);
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        String oldExplanation = this.explanation;
        this.explanation = explanation;
        changeSupport.firePropertyChange("explanation", oldExplanation, explanation);
    }

    public Double getFreightIn() {
        return freightIn;
    }

    public void setFreightIn(Double freightIn) {
        Double oldFreightIn = this.freightIn;
        this.freightIn = freightIn;
        changeSupport.firePropertyChange("freightIn", oldFreightIn, freightIn);
        // Freight is one of the three parts of the corrected amount, so it is recomputed, which in
        // turn recomputes VAT and net.
        recomputeCorrectedAmount();
    }

    public Double getDiscrepancy() {
        return discrepancy;
    }

    public void setDiscrepancy(Double discrepancy) {
        Double oldDiscrepancy = this.discrepancy;
        this.discrepancy = discrepancy;
        changeSupport.firePropertyChange("discrepancy", oldDiscrepancy, discrepancy);
        // Discrepancy is added as is, so a negative value lowers the corrected amount.
        recomputeCorrectedAmount();
    }

    public Double getCorrectedAmount() {
        return correctedAmount;
    }

    public void setCorrectedAmount(Double correctedAmount) {
        Double oldCorrectedAmount = this.correctedAmount;
        this.correctedAmount = correctedAmount;
        changeSupport.firePropertyChange("correctedAmount", oldCorrectedAmount, correctedAmount);
        // Keeps VAT and net in step with the corrected amount however it was set.
        recomputeNetAmount();
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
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

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        this.createdID = createdID;
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    /**
     * Returns the same value for every instance, so it stays consistent with equals whichever
     * compared fields change while the object sits in a hash collection.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        return hash;
    }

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
        final Payablesummary other = (Payablesummary) obj;
        if (this.vatType != other.vatType) {
            return false;
        }
        if (this.payableType != other.payableType) {
            return false;
        }
        if (this.status != other.status) {
            return false;
        }
        if (!Objects.equals(this.payableNo, other.payableNo)) {
            return false;
        }
        if (!Objects.equals(this.invoiceNo, other.invoiceNo)) {
            return false;
        }
        if (!Objects.equals(this.explanation, other.explanation)) {
            return false;
        }
        if (!Objects.equals(this.createdID, other.createdID)) {
            return false;
        }
        if (!Objects.equals(this.preparedBy, other.preparedBy)) {
            return false;
        }
        if (!Objects.equals(this.transactionDate, other.transactionDate)) {
            return false;
        }
        if (!Objects.equals(this.supplierCode, other.supplierCode)) {
            return false;
        }
        if (!Objects.equals(this.termCode, other.termCode)) {
            return false;
        }
        if (!Objects.equals(this.freightIn, other.freightIn)) {
            return false;
        }
        if (!Objects.equals(this.discrepancy, other.discrepancy)) {
            return false;
        }
        if (!Objects.equals(this.approvedDate, other.approvedDate)) {
            return false;
        }
        if (!Objects.equals(this.createdDate, other.createdDate)) {
            return false;
        }
        if (!Objects.equals(this.updatedDate, other.updatedDate)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "Payablesummary{" + "payableNo=" + payableNo + '}';
    }

    @Override
    public Object getPrimarykey() {
        return payableNo;
    }

    @Override
    public String getSaveError() {
        if (this.supplierCode == null) {
            return msgValueRequired("Supplier");
        } else if (this.transactionDate == null) {
            return msgValueRequired("Date");
        }
        return msgNoError();
    }

    /**
     * Sums each detail's amount through the inherited get helper; lines of 100 and 50 give 150,
     * and an empty list gives 0.
     */
    public Double getTotalAmount() {
        double amount = 0;
        for (Payabledetail pd : this.payabledetailList) {
            amount += get(pd.getAmount());
        }
        return amount;
    }

    /**
     * Corrected amount is detail total plus freight plus discrepancy, e.g. 150 + 10 + (-5) = 155;
     * setting it cascades into recomputeNetAmount.
     */
    public void recomputeCorrectedAmount() {
        double amount = 0;
        amount += getTotalAmount();
        amount += get(freightIn);
        amount += get(discrepancy);
        setCorrectedAmount(amount);
    }

    /**
     * VAT is taken as 12% of the corrected amount and subtracted to get net, so 1000 gives VAT 120
     * and net 880 when vatType is 'V'.
     */
    private void recomputeNetAmount() {
        if (vatType == 'V') {
            setVatAmount(get(correctedAmount) * 0.12);
        } else {
            setVatAmount(null);
        }
        // Runs after the VAT step because it reads the vatAmount just stored there.
        setNetAmount(get(correctedAmount) - get(vatAmount));
    }

    /**
     * Balance is measured against the corrected amount, not the net, so corrected 155 with 100
     * paid leaves 55.
     */
    public double getBalance() {
        return get(correctedAmount) - get(paidAmount);
    }

    /**
     * setPaymentList does not call this, so the cached paid total updates only when this runs,
     * e.g. payments of 60 and 40 give 100.
     */
    public void recomputePaidAmount() {
        double paidAmount = 0;
        for (Payment payment : this.paymentList) {
            paidAmount += payment.getPaidAmount();
        }
        setPaidAmount(paidAmount);
    }

}
