/*
 * Holds a return document against a supplier as a JPA entity mapped to receivingreturn. It carries
 * detail lines and payments, and keeps stored totals that are recalculated from them. Setters fire
 * change events through the inherited changeSupport. Setting the supplier also copies its VAT
 * type. amount and paidAmount only change when their setters or recomputeAmount and
 * recomputePaidAmount are called, and getBalance subtracts the two stored values. getSaveError
 * checks the required fields, checks that every linked receiving belongs to the same supplier, and
 * then hands the detail list to the inherited overload.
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

@Entity
@Table(name = "receivingreturn")
@NamedQueries({
    // Loads every row, with no filter or ordering.
    @NamedQuery(name = "Receivingreturn.findAll", query = "SELECT r FROM Receivingreturn r")})
public class Receivingreturn extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // The only field used by equals, hashCode and getPrimarykey. It holds at most 20 characters
    // and is assigned through setReturnNo, not generated by the mapping.
    @Id
    @Basic(optional = false)
    @Column(name = "ReturnNo", nullable = false, length = 20)
    private String returnNo;
    @Basic(optional = false)
    @Column(name = "ReturnDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date returnDate;
    @Column(name = "PreparedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date preparedDate;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    // Primitive doubles, so they are never null and start at 0.0. They are not kept in step with
    // the lists automatically; the recompute methods have to be called.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private double amount;
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    @Column(name = "CounterNo")
    private String counterNo;
    // A Character object backed by a non-null column. The constructor sets it to 'N', and
    // setStatus(null) would leave nothing valid to write.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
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
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    // Required by the mapping as well as by getSaveError, which checks it first. That check is
    // what makes the supplier comparison in the detail loop safe from null.
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode", nullable = false)
    @ManyToOne(optional = false)
    private Supplier supplierCode;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    // Owned by Receivingreturndetail.returnNo. The constructor leaves it null, so recomputeAmount
    // and getSaveError need it set or loaded before they run.
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH, CascadeType.PERSIST}, mappedBy = "returnNo")
    private List<Receivingreturndetail> receivingreturndetailList;
    @Column(name = "PrintCount")
    private Integer printCount;
    // Owned by Payment.receivingReturn. Persist does not cascade here, so persisting a new return
    // does not persist new payments in this list, though a merge does.
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "receivingReturn")
    private List<Payment> paymentList;
    @Column(name = "VatType")
    private char vatType;
    @Column(name = "DocumentNo")
    private String documentNo;

    // create() runs first, then fields are assigned directly with no change events. Site and
    // preparer come from the logged-in session, both dates are set to now, status is 'N', the
    // print count is 0, and paymentList is an empty list. Supplier and the detail list are left
    // unset.
    public Receivingreturn() {
        create();
        siteCode = LoginInfo.getSite();
        status = 'N';
        printCount = 0;
        preparedBy = LoginInfo.getUser();
        preparedDate = new Date();
        paymentList = new ArrayList<Payment>();
        returnDate = new Date();
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public char getVatType() {
        return vatType;
    }

    public void setVatType(char vatType) {
        char oldVatType = this.vatType;
        this.vatType = vatType;
        changeSupport.firePropertyChange("vatType", oldVatType, vatType);
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        String oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        Date oldReturnDate = this.returnDate;
        this.returnDate = returnDate;
        changeSupport.firePropertyChange("returnDate", oldReturnDate, returnDate);
    }

    public Date getPreparedDate() {
        return preparedDate;
    }

    public void setPreparedDate(Date preparedDate) {
        Date oldPreparedDate = this.preparedDate;
        this.preparedDate = preparedDate;
        changeSupport.firePropertyChange("preparedDate", oldPreparedDate, preparedDate);
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    // Reads through the inherited get helper. Unlike the audit setters, setPrintCount fires a
    // change event.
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

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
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

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    // After its own event, copies the supplier's VAT type through setVatType, which fires a second
    // event. A null supplier leaves vatType unchanged.
    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
        if (supplierCode != null) {
            setVatType(supplierCode.getVatType());
        }
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public List<Receivingreturndetail> getReceivingreturndetailList() {
        return receivingreturndetailList;
    }

    public void setReceivingreturndetailList(List<Receivingreturndetail> receivingreturndetailList) {
        this.receivingreturndetailList = receivingreturndetailList;
    }

    // Hashes only returnNo, and a null key gives 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (returnNo != null ? returnNo.hashCode() : 0);
        return hash;
    }

    // instanceof lets subclasses match, and only returnNo is compared. When both keys are null,
    // neither branch returns false, so two unsaved returns count as equal.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Receivingreturn)) {
            return false;
        }
        Receivingreturn other = (Receivingreturn) object;
        if ((this.returnNo == null && other.returnNo != null) || (this.returnNo != null && !this.returnNo.equals(other.returnNo))) {
            return false;
        }
        return true;
    }

    // Embeds the key, and prints "null" while it is unset.
    @Override
    public String toString() {
        return "entity.Receivingreturn[ returnNo=" + returnNo + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return returnNo;
    }

    // Returns the first failure: supplier, then site, then date. Next, each detail linked to a
    // receiving is checked against the return's supplier, and the first mismatch returns a message
    // naming that receiving number. Details with no receiving are skipped. Only after all of that
    // does the inherited getSaveError validate the detail list.
    @Override
    public String getSaveError() {
        if (supplierCode == null) {
            return msgValueRequired("Supplier Code");
        }
        if (siteCode == null) {
            return msgValueRequired("Site Code");
        }
        if (returnDate == null) {
            return msgValueRequired("Return Date");
        }
        for (Receivingreturndetail detail : receivingreturndetailList) {
            if (detail.getReceivingID() != null) {
                if (!supplierCode.equals(detail.getReceivingID().getReceivingNo().getSupplierCode())) {
                    return detail.getReceivingID().getReceivingNo().getReceivingNo() + " belongs to a different supplier. Please remove.";
                }
            }
        }
        return (getSaveError(receivingreturndetailList));
    }

    // A detail linked to a receiving adds quantity times that receiving's net. Every detail also
    // adds its own amount. For example, a linked detail with quantity 2, net 50 and amount 0 gives
    // 100, and an unlinked detail with amount 30 gives 30, for a total of 130. setAmount then
    // fires the amount event.
    public void recomputeAmount() {
        Double totalAmount = 0d;
        for (Receivingreturndetail detail : receivingreturndetailList) {
            if (detail.getReceivingID() != null) {
                totalAmount += detail.getQuantity() * detail.getReceivingID().getNet();
            }
            totalAmount += detail.getAmount();
        }
        setAmount(totalAmount);
    }

    // Sums the paid amount of every payment, and an empty list gives 0.0. For example, payments of
    // 40 and 60 give 100, which setPaidAmount stores and announces.
    public void recomputePaidAmount() {
        Double totalAmount = 0d;
        for (Payment payment : paymentList) {
            totalAmount += payment.getPaidAmount();
        }
        setPaidAmount(totalAmount);
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    // Uses the stored totals, so the result is stale until both recompute methods have run. With
    // amount 130 and paid 100 it returns 30, and overpayment gives a negative balance.
    public double getBalance() {
        return amount - paidAmount;
    }
}
