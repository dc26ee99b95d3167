/*
 * Persists a return document against earlier withdrawals: a header keyed by its return number that
 * owns a list of Withdrawalreturndetail lines. The default constructor fills the header from the
 * logged-in user and site, and most setters fire property-change events through the base class so
 * bound views can follow edits. Amount is not typed in; detail lines call recomputeAmount when
 * their quantity changes, and it sums the lines. Before saving, getSaveError checks the header,
 * checks that each line's withdrawal belongs to the same customer, and then hands the lines to the
 * base class check.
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
@Table(name = "withdrawalreturn")
@NamedQueries({
    // Loads every return row with no filter or ordering.
    @NamedQuery(name = "Withdrawalreturn.findAll", query = "SELECT r FROM Withdrawalreturn r")
    })
public class Withdrawalreturn extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    // The return number is the primary key and is not generated, so it has to be set before the
    // row is persisted; hashCode, equals and getPrimarykey all use it.
    @Id
    @Basic(optional = false)
    @Column(name = "ReturnNo", nullable = false, length = 15)
    private String returnNo;
    // Required customer; setCustomerCode also copies the customer's name into soldTo.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne(optional = false)
    private Customer customerCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne(optional = false)
    private Site siteCode;
    @Basic(optional = false)
    @Column(name = "ReturnDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date returnDate;
    @Column(name = "DocumentNo")
    private String documentNo;
    // Filled from the logged-in user by the default constructor; its setter fires no change event,
    // unlike most setters here.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")    
    @ManyToOne
    private User preparedBy;
    @Column(name = "PreparedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date preparedDate;
        
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")    
    @ManyToOne    
    private User approvedBy;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    // Total value of the lines, rewritten by recomputeAmount whenever a line's quantity is set.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private double amount;
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    @Column(name = "Remarks", length = 45)
    private String remarks;
    // Single-character status code; the default constructor sets 'A'.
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
        
    // Lines of this return, linked back through Withdrawalreturndetail.returnNo. Merge, refresh
    // and persist cascade from the header to the lines, but removal is not cascaded.
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH, CascadeType.PERSIST}, mappedBy = "returnNo")
    private List<Withdrawalreturndetail> withdrawalreturndetailList;
    @Column(name = "CounterNo")
    private String counterNo;
    // Starts at 0 in the default constructor and is read back through the base class get.
    @Column(name = "PrintCount")
    private Integer printCount;
    
    @Column(name = "SoldTo")
    private String soldTo;

    // Calls the base create() first, then sets defaults: the current time as return and prepared
    // dates, status 'A', an empty line list, the user and site from LoginInfo, and a print count
    // of 0. The empty list matters because recomputeAmount, getSaveError and addUpdateListener
    // loop over it without a null check.
    public Withdrawalreturn() {
        create();
        returnDate = new Date();
        status = 'A';
        withdrawalreturndetailList = new ArrayList<Withdrawalreturndetail>();
        preparedBy = LoginInfo.getUser();
        preparedDate = new Date();
        siteCode = LoginInfo.getSite();
        printCount = 0;
    }

    // Sets only the key; every other field, including the line list, keeps its Java default, so
    // the list has to be set before any method that walks it is called.
    public Withdrawalreturn(String returnNo) {
        this.returnNo = returnNo;
    }

    /**
     * @return the soldTo
     */
    public String getSoldTo() {
        return soldTo;
    }

    /**
     * @param soldTo the soldTo to set
     */
    public void setSoldTo(String soldTo) {
        // The old value is kept so listeners receive both sides of the change.
        final String oldSoldTo = this.soldTo;
        this.soldTo = soldTo;
        changeSupport.firePropertyChange("soldTo", oldSoldTo, soldTo);
    }

    // Fills the required columns directly, without firing change events and without the defaults
    // of the no-argument constructor; the line list stays null here too.
    public Withdrawalreturn(String returnNo, Customer customerCode, Date returnDate, double amount, char status, String createdID, Date createdDate) {
        this.returnNo = returnNo;
        this.customerCode = customerCode;
        this.returnDate = returnDate;
        this.amount = amount;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        final String oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        final Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
        // A null customer still clears customerCode but leaves soldTo as it was; otherwise soldTo
        // is overwritten with the customer's name after the customerCode event has fired.
        if (customerCode != null) {
            setSoldTo(customerCode.getCustomerName());
        }
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        final Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        Date oldReturnDate = this.returnDate;
        this.returnDate = returnDate;
        changeSupport.firePropertyChange("returnDate", oldReturnDate, returnDate);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {        
        final String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    /**
     * @return the printCount
     */
    @Override
    public Integer getPrintCount() {
        // The stored value passes through the base class get before being cast back to Integer.
        return (Integer) get(printCount);
    }

    /**
     * @param printCount the printCount to set
     */
    @Override
    public void setPrintCount(Integer printCount) {
        final Integer oldPrintCount = this.printCount;
        this.printCount = printCount;
        changeSupport.firePropertyChange("printCount", oldPrintCount, printCount);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    // Plain assignment with no change event.
    public void setPreparedBy(User preparedBy) {
        this.preparedBy = preparedBy;
    }

    public Date getPreparedDate() {
        return preparedDate;
    }

    public void setPreparedDate(Date preparedDate) {
        this.preparedDate = preparedDate;
    }    

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        final User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        final Date oldApprovedDate = this.approvedDate;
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

    /**
     * Recomputes the amount of total returned
     */
    public void recomputeAmount() {
        // Each line adds round5 of its quantity times its withdrawal's getNet value, so rounding
        // happens per line before summing; for example, lines of 2 × 10.5 and 3 × 4 add
        // round5(21.0) and round5(12.0). An empty list gives 0.0.
        Double totalAmount = 0.0;
        for (Withdrawalreturndetail detail: withdrawalreturndetailList) {
            totalAmount += round5(detail.getQuantity() * detail.getWithdrawalID().getNet());
        }
        // Goes through setAmount so amount listeners are notified of the new total.
        setAmount(totalAmount);
    }
    
    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        final String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public List<Withdrawalreturndetail> getWithdrawalreturndetailList() {
        return withdrawalreturndetailList;
    }

    public void setWithdrawalreturndetailList(List<Withdrawalreturndetail> withdrawalreturndetailList) {
        this.withdrawalreturndetailList = withdrawalreturndetailList;
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        final String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        final Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        final String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        final Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    /**
     * @return the areaCode
     */
    public Area getAreaCode() {
        return areaCode;
    }

    /**
     * @param areaCode the areaCode to set
     */
    public void setAreaCode(Area areaCode) {
        final Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }    
    
    @Override
    public int hashCode() {
        int hash = 0;
        // Uses the key only, matching equals; a return with no number hashes to 0.
        hash += (returnNo != null ? returnNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Withdrawalreturn)) {
            return false;
        }
        Withdrawalreturn other = (Withdrawalreturn) object;
        // Two returns that both lack a number pass this test and compare equal.
        if ((this.returnNo == null && other.returnNo != null) || (this.returnNo != null && !this.returnNo.equals(other.returnNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Withdrawalreturn[ returnNo=" + returnNo + " ]";
    }
    
    @Override    
    public Object getPrimarykey() {
        return returnNo;
    }
    
    @Override
    public String getSaveError() {
         // The customer is checked before the loop below because that loop calls
         // customerCode.equals and would throw on null.
         if (customerCode == null) {
            return msgValueRequired("Customer Code");
        } else if (siteCode == null) {
            return msgValueRequired("Site Code");
        }
        for (Withdrawalreturndetail detail: withdrawalreturndetailList) {
            // Lines whose withdrawal has no withdrawalNo are skipped; the first line whose
            // withdrawal's customer differs stops the check with a message naming that withdrawal
            // number.
            if (detail.getWithdrawalID().getWithdrawalNo() != null && !customerCode.equals(detail.getWithdrawalID().getWithdrawalNo().getCustomerCode())) {
                return detail.getWithdrawalID().getWithdrawalNo().getWithdrawalNo() + " belongs to a different customer. Please remove.";
            }
        }
        // Header checks have passed, so the lines are handed to the base class check.
        return getSaveError(withdrawalreturndetailList);
    }
    
    @Override
    public void addUpdateListener() {
        // The header registers first, then each line registers its own listener.
        super.addUpdateListener();
        for (Withdrawalreturndetail detail: withdrawalreturndetailList) {
            detail.addUpdateListener();
        }
    }

}
