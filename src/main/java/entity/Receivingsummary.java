/*
 * Holds a receiving header keyed by a text number, with site, supplier, type, status, dates,
 * users, and the lists of its Receiving lines and Payments. The totals, package count and balance
 * are not stored. Each call sums them from the lines. reassignPayments spreads the payment total
 * over the lines' paid amounts and then announces the new balance. The constructor takes the site
 * and preparer from whatever LoginInfo holds at that moment. addUpdateListener extends the
 * inherited listener to every line present at call time.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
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

/**
 * Receiving header. Its lines are Receiving rows; amounts, paid amounts and package counts live on
 * the lines, and the totals here are summed from them. The number is assigned at save time.
 */
@Entity
@Table(name = "receivingsummary")
@NamedQueries({
    @NamedQuery(name = "Receivingsummary.findAll", query = "SELECT r FROM Receivingsummary r")})
public class Receivingsummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // The database does not generate this number. It must be set before persisting, and hashCode,
    // equals and toString all depend on it.
    @Id
    @Basic(optional = false)
    @Column(name = "ReceivingNo", nullable = false, length = 45)
    private String receivingNo;
    // Required, and getSaveError refuses a header without a site.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Column(name = "ReceiptNo", length = 45)
    private String receiptNo;
    @Column(name = "ActualReceivedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date actualReceivedDate;
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    @Column(name = "DocumentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @JoinColumn(name = "ReceivedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User receivedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    // Unlike the transient counters on other entities, the print count here is a mapped column,
    // and its setter fires an event.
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
    // Lines are saved and merged with the header, but not removed with it.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "receivingNo")
    private List<Receiving> receivingList;
    // No cascade, so payments are not saved or merged through the header. reassignPayments only
    // reads this list.
    @OneToMany(mappedBy = "receivingNo")
    private List<Payment> paymentList;

    @Override
    public Integer getPrintCount() {
        return get(printCount);
    }

    @Override
    public void setPrintCount(Integer printCount) {
        Integer oldPrintCount = this.printCount;
        this.printCount = printCount;
        changeSupport.firePropertyChange("printCount", oldPrintCount, printCount);
    }

    // New headers start as 'N', on the user's site, prepared by the user and dated now.
    public Receivingsummary() {
        // create() runs before the defaults. The three dates are separate Date objects, and both
        // lists start empty, so the totals and balance of a new header are 0.
        create();
        status = 'N';
        preparedBy = LoginInfo.getUser();
        siteCode = LoginInfo.getSite();
        actualReceivedDate = new Date();
        deliveryDate = new Date();
        documentDate = new Date();
        printCount = 0;
        receivingList = new ArrayList<>();
        paymentList = new ArrayList<>();
    }

    public String getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(String receivingNo) {
        String oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        String oldReceiptNo = this.receiptNo;
        this.receiptNo = receiptNo;
        changeSupport.firePropertyChange("receiptNo", oldReceiptNo, receiptNo);
    }

    public Date getActualReceivedDate() {
        return actualReceivedDate;
    }

    public void setActualReceivedDate(Date actualReceivedDate) {
        Date oldActualReceivedDate = this.actualReceivedDate;
        this.actualReceivedDate = actualReceivedDate;
        changeSupport.firePropertyChange("actualReceivedDate", oldActualReceivedDate, actualReceivedDate);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        this.deliveryDate = deliveryDate;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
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

    public User getReceivedBy() {
        return receivedBy;
    }

    public void setReceivedBy(User receivedBy) {
        User oldReceivedBy = this.receivedBy;
        this.receivedBy = receivedBy;
        changeSupport.firePropertyChange("receivedBy", oldReceivedBy, receivedBy);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    // Replaces the list without firing an event or attaching update listeners to the new lines.
    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    // Sum of the line amounts; lines without an amount add nothing.
    public Double getTotalAmount() {
        // Lines of 100, none and 50 give 150, and an empty or null list gives 0.0.
        Double totalAmount = 0.0;
        if (receivingList != null) {
            for (Receiving receiving : receivingList) {
                if (receiving.getAmount() != null) {
                    totalAmount += receiving.getAmount();
                }
            }
        }
        return totalAmount;
    }

    // Received quantity times the undiscounted price; lines missing either add nothing.
    public Double getOriginalAmount() {
        Double totalAmount = 0.0;
        if (receivingList != null) {
            for (Receiving receiving : receivingList) {
                if (receiving.getReceivedQuantity() != null && receiving.getPrice() != null) {
                    // For example, 3 received at 20 plus 2 at 10 gives 80.
                    totalAmount += receiving.getReceivedQuantity() * receiving.getPrice();
                }
            }
        }
        return totalAmount;
    }

    public Double getTotalPackage() {
        // Sums the per-line package quantities, and lines without one count as 0.
        Double totalPackage = 0.0;
        if (receivingList != null) {
            for (Receiving receiving : receivingList) {
                if (receiving.getQtyInPckg() != null) {
                    totalPackage += receiving.getQtyInPckg();
                }
            }
        }
        return totalPackage;
    }

    // Remaining unpaid amount of the lines.
    public double getBalance() {
        // Returns a primitive, so a header with no lines reports 0 rather than null. Each line's
        // own balance is taken as given.
        double balance = 0;
        if (receivingList != null) {
            for (Receiving receiving : receivingList) {
                if (receiving.getBalance() != null) {
                    balance += receiving.getBalance();
                }
            }
        }
        return balance;
    }

    /**
     * Spreads the total of the payments over the lines in list order: each line is paid in full
     * while the pool covers it, and the next one gets what is left. Payments of 150 over lines of
     * 100, 80 and 50 give 100, 50 and 0. Must be called whenever payments change.
     */
    public void reassignPayments() {
        // Taken before any line changes, so the event carries the before and after sums.
        double oldBalance = getBalance();
        double amount = 0;
        // Unlike the totals, this loop and the next have no null check, so both lists must be
        // present.
        for (Payment payment : paymentList) {
            amount += payment.getPaidAmount();
        }
        for (Receiving receiving : receivingList) {
            double lineAmount = get(receiving.getAmount());
            // Every line is reset first, so no paid amount from an earlier distribution survives.
            receiving.setPaidAmount(0.0);
            // A line is paid in full only when the pool is positive and covers it. A zero-amount
            // line with a positive pool gets 0 and leaves the pool unchanged, and with an empty
            // pool it takes the else branch and gets 0.
            if (amount >= lineAmount && amount > 0) {
                receiving.setPaidAmount(lineAmount);
                amount -= lineAmount;
            } else {
                // A partial payment empties the pool, so every later line gets 0. A negative
                // payment total goes entirely to the first line, and any surplus left after the
                // last line stays unassigned.
                receiving.setPaidAmount(amount);
                amount = 0;
            }
        }
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }

    @Override
    public void addUpdateListener() {
        // The parent listener is added first, then one for each line now in the list. Lines added
        // later need their own call.
        super.addUpdateListener();
        if (receivingList != null) {
            for (Receiving receiving : receivingList) {
                receiving.addUpdateListener();
            }
        }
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
        hash += (receivingNo != null ? receivingNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Receivingsummary)) {
            return false;
        }
        Receivingsummary other = (Receivingsummary) object;
        // Compares numbers only, so two headers that both lack a number compare equal.
        if ((this.receivingNo == null && other.receivingNo != null) || (this.receivingNo != null && !this.receivingNo.equals(other.receivingNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the number, which is null before save.
        return receivingNo;
    }

    @Override
    public Object getPrimarykey() {
        return receivingNo;
    }

    // The number and the supplier are set during save, and a new transfer has no lines until it
    // is approved, so only the site is checked here.
    @Override
    public String getSaveError() {
        if (siteCode == null) {
            return msgValueRequired("Site");
        }
        return msgNoError();
    }
}
