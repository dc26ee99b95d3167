/*
 * Maps one payment document header to the paymentsummary table, tying a site and a customer or
 * supplier to its payment lines (paymentList) and payment method lines (paymentdetailsList). Most
 * setters fire property changes through the inherited changeSupport, and several also cascade:
 * picking a customer or supplier copies its defaults, a non-check payment type clears the bank
 * fields, and setPaid switches status and approval stamps together. Totals are summed from the two
 * lists, and the recompute methods write derived amounts back into detail lines or fields.
 * getSaveError validates in a fixed order and also recomputes the net amount before it checks the
 * payment lines.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * The only named query loads every row unfiltered, so callers that need a subset must filter it
 * themselves.
 */
@Entity
@Table(name = "paymentsummary")
@NamedQueries({
    @NamedQuery(name = "Paymentsummary.findAll", query = "SELECT p FROM Paymentsummary p")})
public class Paymentsummary extends BaseEntity implements Serializable {
    @Transient
    private static final long serialVersionUID = 1L;
    // paymentNo is the primary key and the only input to equals, hashCode, toString and
    // getPrimarykey.
    @Id
    @Basic(optional = false)
    @Column(name = "PaymentNo", nullable = false, length = 15)
    private String paymentNo;
    // siteCode is mandatory, and the constructor fills it from the logged-in site.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    // The customer and supplier links are both optional here; getSaveError requires the customer
    // only for type 'R' and the supplier only for type 'P'.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;

    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @Basic(optional = false)
    @Column(name = "PaymentDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date paymentDate;
    // nullable
    @Column(name = "DocumentNo")
    private String documentNo;
    // The value 'C' keeps the bank, check number and deposit date; any other value clears them in
    // setPaymentType.
    @Basic(optional = false)
    @Column(name = "PaymentType", nullable = false)
    private char paymentType;
    // only check
    @JoinColumn(name = "BankCode", referencedColumnName = "bankCode")
    @ManyToOne
    private Bank bankCode;
    @Column(name = "CheckNo", length = 45)
    private String checkNo;
    @Column(name = "DepositDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date depositDate;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @Basic(optional = false)
    @Column(name = "PreparedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date preparedDate;
    // nullable
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    // nullable
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    // Type selects the validation in getSaveError ('R', 'P') and whether recomputeAdvance counts
    // detail lines ('D', 'B').
    @Basic(optional = false)
    @Column(name = "Type", nullable = false)
    private char type;
    // Status is 'N' from the constructor and 'A' after setPaid(true); recomputeAdvance also treats
    // 'C' specially, and getPaid returns null for any value other than 'N' or 'A'.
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
    // Payment lines are cascaded on persist, merge and refresh but not on remove, so deleting the
    // header does not delete them through this mapping.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "paymentNo")
    private List<Payment> paymentList;
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "paymentNo")
    private List<Paymentdetails> paymentdetailsList;
    @Basic(optional = false)
    @Column(name = "Remarks", nullable = false)
    private String remarks;

    // The advance field holds the total set by recomputeAdvance, and usedAdvance holds what
    // recomputeUsedAdvance derives from advanceList; getAdvanceBalance subtracts the two.
    @Column(name = "Advance", nullable = false)
    private double advance;

    // The scan file cascades every operation, so the Scanfile the constructor creates is persisted
    // and removed along with the header.
    @JoinColumn(name = "FileID", referencedColumnName = "FileID")
    @ManyToOne(cascade = CascadeType.ALL)
    private Scanfile fileID;

    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    @Column(name = "TaxType")
    private char taxType;

    //Assigned agent
    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode")
    @ManyToOne
    private Salesman agent;

    //Advance
    @Column(name = "UsedAdvance", nullable = false)
    private double usedAdvance;

    // Payments that reference this summary as their advance; unlike paymentList, new entries are
    // not cascaded on persist.
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "advanceReference")
    private List<Payment> advanceList;

    @Column(name = "VatType")
    private Character vatType;
    @Column(name = "PrintCount")
    private Integer printCount;

    @Column(name = "PayableType")
    private Character payableType;

    @Column(name = "VatAmount")  // vat amount
    private Double vatAmount;

    @Column(name = "NetAmount")
    private Double netAmount; // net of vat

    // Sets defaults for a new document: the current user and site, the current date for
    // preparation and payment, status 'N', tax type 'N', a print count of zero, and empty lists,
    // so the sum methods never meet a null list on a fresh object.
    public Paymentsummary() {
        // The inherited create() runs first, before any field is assigned.
        create();
        preparedBy = LoginInfo.getUser();
        preparedDate = new Date();
        paymentDate = new Date();
        status = 'N';
        paymentList = new ArrayList<Payment>();
        paymentdetailsList = new ArrayList<Paymentdetails>();
        siteCode = LoginInfo.getSite();
        fileID = new Scanfile();
        taxType = 'N'; // no tax
        advanceList = new ArrayList<Payment>();
        printCount = 0;
    }

    // The setters for payableType, printCount, usedAdvance, fileID and the three lists fire no
    // property change, so bound views do not see those updates unless they refresh.
    public Character getPayableType() {
        return payableType;
    }

    public void setPayableType(Character payableType) {
        this.payableType = payableType;
    }

    // The stored count is passed through the inherited get helper and is not returned raw.
    @Override
    public Integer getPrintCount() {
        return get(printCount);
    }

    @Override
    public void setPrintCount(Integer printCount) {
        this.printCount = printCount;
    }

    public Character getVatType() {
        return vatType;
    }

    public void setVatType(Character vatType) {
        Character oldVatType = this.vatType;
        this.vatType = vatType;
        changeSupport.firePropertyChange("vatType", oldVatType, vatType);
    }

    public List<Payment> getAdvanceList() {
        return advanceList;
    }

    public void setAdvanceList(List<Payment> advanceList) {
        this.advanceList = advanceList;
    }

    public double getUsedAdvance() {
        return usedAdvance;
    }

    public void setUsedAdvance(double usedAdvance) {
        this.usedAdvance = usedAdvance;
    }

    public Salesman getAgent() {
        return agent;
    }

    public void setAgent(Salesman agent) {
        Salesman oldAgent = this.agent;
        this.agent = agent;
        changeSupport.firePropertyChange("agent", oldAgent, agent);
    }

    public char getTaxType() {
        return taxType;
    }

    public void setTaxType(char taxType) {
        char oldTaxType = this.taxType;
        this.taxType = taxType;
        changeSupport.firePropertyChange("taxType", oldTaxType, taxType);
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        String oldPaymentNo = this.paymentNo;
        this.paymentNo = paymentNo;
        changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    // After the change event, a non-null customer also replaces termCode with the customer's
    // terms, which fires a second event; a null customer leaves termCode as it is.
    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);

        if (customerCode != null) {
            this.setTermCode(customerCode.getTermCode());
        }
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    // A non-null supplier overwrites termCode, vatType and payableType with its own values.
    // vatType later drives the VAT amount in recomputeNetAmount, so changing the supplier can
    // change the net amount the next time it is recomputed.
    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);

        if (supplierCode != null) {
            this.setTermCode(supplierCode.getTermCode());
            this.setVatType(supplierCode.getVatType());
            this.setPayableType(supplierCode.getPayableType());
        }
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
        Date oldPaymentDate = this.paymentDate;
        this.paymentDate = paymentDate;
        changeSupport.firePropertyChange("paymentDate", oldPaymentDate, paymentDate);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public char getPaymentType() {
        return paymentType;
    }

    // The new type is stored and announced before the bank fields are cleared, so listeners see
    // the type change first and then one event each for bankCode, checkNo and depositDate.
    public void setPaymentType(char paymentType) {
        char oldPaymentType = this.paymentType;
        this.paymentType = paymentType;
        changeSupport.firePropertyChange("paymentType", oldPaymentType, paymentType);

        // only check payments keep bank details
        if (this.paymentType != 'C') {
            setBankCode(null);
            setCheckNo(null);
            setDepositDate(null);
        }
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

    public Date getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(Date depositDate) {
        Date oldDepositDate = this.depositDate;
        this.depositDate = depositDate;
        changeSupport.firePropertyChange("depositDate", oldDepositDate, depositDate);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public Date getPreparedDate() {
        return preparedDate;
    }

    public void setPreparedDate(Date preparedDate) {
        Date oldPreparedDate = this.preparedDate;
        this.preparedDate = preparedDate;
        changeSupport.firePropertyChange("preparedDate", oldPreparedDate, preparedDate);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    // meaning amount to be paid
    public Double getTotalAmount() {
        Double var = 0.0;
        for (Payment payment : paymentList) {
            var += payment.getPaidAmount();
        }
        return var;
    }

    // Sums the amounts of all detail lines regardless of payment type, unlike getActualPaid.
    public double getTotalPayment() {
        double var = 0.0;
        for (Paymentdetails paymentdetails : paymentdetailsList) {
            var += paymentdetails.getAmount();
        }

        return var;
    }

    // meaning amount paid
    // determine modes of paying
    public double getInvoicePaid() {
        double var = 0.0;

        for (Payment payment : paymentList) {
            // withdrawal
            if (payment.getWithdrawalNo() != null) {
                // A withdrawal counts only when its withdrawal number differs from the number of
                // this payment's summary; when the two strings match, the line adds nothing here.
                if (!payment.getWithdrawalNo().getWithdrawalNo().equals(payment.getPaymentNo().getPaymentNo())) {
                    var += payment.getPaidAmount();
                }
            }

            // receiving
            if (payment.getReceivingNo() != null) {
                var += payment.getPaidAmount();
            }

            // returns and memos are deducted
            if (payment.getWithdrawalReturn() != null) {
                var -= payment.getPaidAmount();
            }

            if (payment.getReceivingReturn() != null) {
                var -= payment.getPaidAmount();
            }

            if (payment.getMemo() != null) {
                var -= payment.getPaidAmount();
            }

            if (payment.getCounterNo() != null) {
                var += payment.getPaidAmount();
            }

            // add commission
            if (payment.getCommissionNo() != null) {
                var += payment.getPaidAmount();
            }

            if (payment.getPurchasingNo() != null) {
                var += payment.getPaidAmount();
            }

            if (payment.getPayableNo() != null) {
                var += payment.getPaidAmount();
            }

            // Lines of type 'A' or 'X' add their amount even when no document reference is set.
            if (payment.getType() == 'A' || payment.getType() == 'X') {
                var += payment.getPaidAmount();
            }

        }

        return var;
    }

    public char getType() {
        return type;
    }

    public void setType(char type) {
        char oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    // Maps status onto a three-state flag: 'N' gives false, 'A' gives true, and any other status
    // gives null.
    public Boolean getPaid() {

        if (status == 'N') {
            return false;
        } else if (status == 'A') {
            return true;
        }

        return null;
    }

    // oldPaid is read before anything changes so that the final "paid" event carries the real
    // before and after values. A null argument returns early, changes nothing and fires nothing.
    public void setPaid(Boolean paid) {
        Boolean oldPaid = getPaid();

        if (paid == null) {
            return;
        }

        // Approving stamps the current user and time, and un-approving clears both, so approvedBy
        // and approvedDate are set exactly when the status is 'A' through this path.
        if (paid) {
            setStatus('A');
            setApprovedBy(LoginInfo.getUser());
            setApprovedDate(new Date());
        } else {
            setStatus('N');
            setApprovedBy(null);
            setApprovedDate(null);
        }

        changeSupport.firePropertyChange("paid", oldPaid, getPaid());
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

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public List<Paymentdetails> getPaymentdetailsList() {
        return paymentdetailsList;
    }

    public void setPaymentdetailsList(List<Paymentdetails> paymentdetailsList) {
        this.paymentdetailsList = paymentdetailsList;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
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

    public double getAdvance() {
        return advance;
    }

    public void setAdvance(double advance) {
        double oldAdvance = this.advance;
        this.advance = advance;
        changeSupport.firePropertyChange("advance", oldAdvance, advance);
    }

    @Override
    public int hashCode() {
        // The hash depends only on paymentNo, with 0 when it is null, so setting the key after
        // adding the object to a hash-based collection moves it to a different bucket.
        int hash = 0;
        hash += (paymentNo != null ? paymentNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Paymentsummary)) {
            return false;
        }
        Paymentsummary other = (Paymentsummary) object;
        // Two instances with a null paymentNo compare equal, so distinct unsaved summaries are
        // treated as the same object.
        if ((this.paymentNo == null && other.paymentNo != null) || (this.paymentNo != null && !this.paymentNo.equals(other.paymentNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return paymentNo;
    }

    @Override
    public Object getPrimarykey() {
        return paymentNo;
    }

    @Override
    public String getSaveError() {
        // Checks run in a fixed order and return the first error found: customer for type 'R',
        // supplier for type 'P', the payment date, then the detail lines.
        if (customerCode == null && type == 'R') {
            return msgValueRequired("Customer");
        }

        if (supplierCode == null && type == 'P') {
            return msgValueRequired("Supplier");
        }

        if (paymentDate == null) {
            return msgValueRequired("Payment Date");
        }

        // The list-level check is called twice when it fails, once to compare and once to return,
        // so it must give the same message each time.
        if (!getSaveError(paymentdetailsList).equals(msgNoError())) {
            return getSaveError(paymentdetailsList);
        }

        // The net amount is recomputed only when every earlier check passes, so validating a valid
        // document also updates vatAmount and netAmount and fires their events.
        recomputeNetAmount();

        // A non-empty payment list returns the list-level check result, which may be the no-error
        // message; an empty list falls through to msgNoError.
        if (paymentList.size() > 0) {
            return getSaveError(paymentList);
        }

        return msgNoError();
    }

    public double getActualPaid() {
        double actualPaid = 0.0;

        for (Paymentdetails paymentdetails : paymentdetailsList) {
            // Detail lines with payment type '1' or '5' are left out of the sum. For example,
            // lines of 500 (type '1') and 300 (another type) give 300.
            if (paymentdetails.getPaymentType() != '1' && paymentdetails.getPaymentType() != '5') {
                actualPaid += paymentdetails.getAmount();
            }
        }
        return actualPaid;
    }

    public Scanfile getFileID() {
        return fileID;
    }

    public void setFileID(Scanfile fileID) {
        this.fileID = fileID;
    }

    // Can go negative when usedAdvance exceeds advance; for example, 1000 - 1250 gives -250.
    public double getAdvanceBalance() {
        return advance - usedAdvance;
    }

    public void recomputeUsedAdvance() {
        double amount = 0.0;

        for (Payment adv : advanceList) {
            // Advance payments are summed with their sign flipped, so lines of -200 and -50 give a
            // usedAdvance of 250.
            amount += adv.getPaidAmount() * -1;
        }

        setUsedAdvance(amount);
    }

    public void recomputePayment() {
        // only the first detail line carries the total
        for (Paymentdetails paymentdetails : paymentdetailsList) {
            paymentdetails.setAmount(getTotalAmount());
            break;
        }
    }

    public void recomputeAdvance() {
        double advance = 0.0;

        // Detail amounts count toward the advance only for types 'D' and 'B' whose status is not
        // 'C'; every other case resets the advance to 0.0.
        if ((type == 'D' || type == 'B') && status != 'C') {
            for (Paymentdetails pd : paymentdetailsList) {
                advance += pd.getAmount();
            }
        }

        setAdvance(advance);
    }

    public void recomputeWithholdingTax(boolean isVatable) {
        if (!paymentdetailsList.isEmpty()) {
            // The first detail line is the balancing line and gets whatever remains after
            // withholding.
            Paymentdetails payment = paymentdetailsList.get(0);
            double wtax = 0.0;
            double vat = 1;

            if (isVatable) {
                vat = 1.12;
            }

            for (Paymentdetails p : paymentdetailsList) {
                // A 'W' line is recalculated only when the total exceeds 1, and the calculation
                // needs a non-null supplierCode. For example, a total of 1120 with VAT gives 1120
                // / 1.12 = 1000, times a supplier tax of 0.02 = 20.
                if (p.getPaymentType() == 'W' && getTotalAmount() > 1) {
                    p.setAmount((getTotalAmount() / vat) * supplierCode.getTax());
                    wtax += p.getAmount();
                }
            }

            // The first line becomes the total minus all withholding, for example 1120 - 20 =
            // 1100. If that first line is itself a 'W' line, its withholding amount is overwritten
            // by this balance.
            payment.setAmount(getTotalAmount() - wtax);
        }
    }

    public void recomputeNetAmount() {
        // Only vatType 'V' produces a VAT amount, at 12 percent of getTotalAmount, so a total of
        // 1000 gives 120; any other vatType, or null, clears vatAmount.
        if (vatType != null && vatType == 'V') {
            setVatAmount(get(getTotalAmount()) * 0.12);
        } else {
            setVatAmount(null);
        }

        // The net amount is the detail-line total minus the VAT just set, so detail lines of 1000
        // with 120 VAT give 880. This line depends on vatAmount having been updated by the step
        // above.
        setNetAmount(get(getTotalPayment()) - get(vatAmount));
    }

}
