/*
 * Holds the header of a quotation as a JPA entity mapped to the quotationsummary table, with its
 * Quotation lines linked back through their quotationNo field. Most setters report changes through
 * the inherited changeSupport, so bound listeners see every update. Choosing a customer also fills
 * in sold-to, TIN, address and salesman from that customer. The constructor seeds defaults from
 * LoginInfo and the current date. getSaveError checks the required fields, and getTotalAmount adds
 * up the line amounts on demand.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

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
@Table(name = "quotationsummary")
@NamedQueries({
    // Loads every row, with no filter or ordering.
    @NamedQuery(name = "Quotationsummary.findAll", query = "SELECT s FROM Quotationsummary s")})
public class Quotationsummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // The only key: hashCode, getPrimarykey and toString all read it. The mapping does not
    // generate it, so it has to be assigned through setQuotationNo before the row is persisted.
    @Id
    @Column(name = "QuotationNo")
    private String quotationNo;
    @Column(name = "QuotationDate")
    @Temporal(TemporalType.DATE)
    private Date quotationDate;
    // Both customerCode and soldTo join to Customer.CustomerCode. setCustomerCode copies the
    // customer into soldTo, but soldTo can be changed on its own afterwards.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SoldTo", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer soldTo;
    @Column(name = "Tin")
    private String tin;
    @Column(name = "Address")
    private String address;
    @Column(name = "DocumentNo")
    private String documentNo;
    @Column(name = "Remarks")
    private String remarks;
    // Never null in the column. The constructor starts it at 'N'.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // These audit fields are set through plain overridden setters that fire no change events,
    // unlike the business fields.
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
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    // This is the inverse side, owned by Quotation.quotationNo. Persist, merge and refresh
    // cascade, but remove does not. getTotalAmount iterates it, so it must not be null.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "quotationNo")
    private List<Quotation> quotationList;
    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode")
    @ManyToOne
    private Salesman salesManCode;
    @Column(name = "PrintCount")
    private Integer printCount;

    // Reads through the inherited get helper instead of returning the field directly. The matching
    // setter assigns without firing a change event.
    @Override
    public Integer getPrintCount() {
        return get(printCount);
    }

    @Override
    public void setPrintCount(Integer printCount) {
        this.printCount = printCount;
    }

    // create() runs first, then the defaults are written straight to the fields, so none of them
    // fires a change event. The site comes from the logged-in session, and the date is the moment
    // of construction.
    public Quotationsummary() {
        create();

        this.status = 'N';
        this.quotationDate = new Date();
        this.siteCode = LoginInfo.getSite();
        quotationList = new ArrayList<Quotation>();
        printCount = 0;
    }

    public Salesman getSalesManCode() {
        return salesManCode;
    }

    public void setSalesManCode(Salesman salesManCode) {
        Salesman oldSalesManCode = this.salesManCode;
        this.salesManCode = salesManCode;
        changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
    }

    // Hashes only quotationNo, so every unsaved instance with a null key hashes to 0. Changing the
    // key while the object sits in a hash-based collection moves its bucket.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (quotationNo != null ? quotationNo.hashCode() : 0);
        return hash;
    }

    public String getQuotationNo() {
        return quotationNo;
    }

    public void setQuotationNo(String quotationNo) {
        String oldQuotationNo = this.quotationNo;
        this.quotationNo = quotationNo;
        changeSupport.firePropertyChange("quotationNo", oldQuotationNo, quotationNo);
    }

    public Date getQuotationDate() {
        return quotationDate;
    }

    public void setQuotationDate(Date quotationDate) {
        Date oldDate = this.quotationDate;
        this.quotationDate = quotationDate;
        changeSupport.firePropertyChange("quotationDate", oldDate, quotationDate);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    // Fires the customerCode event, then for a non-null customer calls setSoldTo, setTin,
    // setAddress and setSalesManCode, each firing its own event. Only the first address and the
    // first customer-salesman entry are used. An empty list leaves the previous value in place.
    // For example, switching from a customer with one address to a customer with none keeps the
    // old address. Passing null clears nothing but customerCode itself.
    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
        if (customerCode != null) {
            setSoldTo(customerCode);
            setTin(customerCode.getTin());
            if (!customerCode.getAddressList().isEmpty()) {
                setAddress(customerCode.getAddressList().get(0).getDescription());
            }
            if (!customerCode.getCustomersalesmanList().isEmpty()) {
                setSalesManCode(customerCode.getCustomersalesmanList().get(0).getSalesmanCode());
            }
        }
    }

    public Customer getSoldTo() {
        return soldTo;
    }

    public void setSoldTo(Customer soldTo) {
        Customer oldSoldTo = this.soldTo;
        this.soldTo = soldTo;
        changeSupport.firePropertyChange("soldTo", oldSoldTo, soldTo);
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        String oldTin = this.tin;
        this.tin = tin;
        changeSupport.firePropertyChange("tin", oldTin, tin);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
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

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprover = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprover, approvedBy);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        this.approvedDate = approvedDate;
    }

    // Requires exactly the same class and compares status plus most fields, the key included.
    // salesManCode, quotationList and printCount are left out. Two objects with the same
    // quotationNo but different remarks are therefore not equal. This stays consistent with
    // hashCode, because equal objects always share a key.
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
        final Quotationsummary other = (Quotationsummary) obj;
        if (this.status != other.status) {
            return false;
        }
        if (!Objects.equals(this.quotationNo, other.quotationNo)) {
            return false;
        }
        if (!Objects.equals(this.soldTo, other.soldTo)) {
            return false;
        }
        if (!Objects.equals(this.tin, other.tin)) {
            return false;
        }
        if (!Objects.equals(this.address, other.address)) {
            return false;
        }
        if (!Objects.equals(this.documentNo, other.documentNo)) {
            return false;
        }
        if (!Objects.equals(this.remarks, other.remarks)) {
            return false;
        }
        if (!Objects.equals(this.createdID, other.createdID)) {
            return false;
        }
        if (!Objects.equals(this.updatedID, other.updatedID)) {
            return false;
        }
        if (!Objects.equals(this.approvedBy, other.approvedBy)) {
            return false;
        }
        if (!Objects.equals(this.quotationDate, other.quotationDate)) {
            return false;
        }
        if (!Objects.equals(this.customerCode, other.customerCode)) {
            return false;
        }
        if (!Objects.equals(this.createdDate, other.createdDate)) {
            return false;
        }
        if (!Objects.equals(this.updatedDate, other.updatedDate)) {
            return false;
        }
        if (!Objects.equals(this.siteCode, other.siteCode)) {
            return false;
        }
        if (!Objects.equals(this.approvedDate, other.approvedDate)) {
            return false;
        }
        return true;
    }

    // Shows the key, or an empty string while the key is unset.
    @Override
    public String toString() {
        return quotationNo == null ? "" : quotationNo;
    }

    @Override
    public Object getPrimarykey() {
        return quotationNo;
    }

    // Checks date, then customer, then site, and returns the message for the first one missing. So
    // only one problem is reported per call. Site is preset by the constructor and fails only if
    // the session site was null or was cleared later.
    @Override
    public String getSaveError() {
        if (quotationDate == null) {
            return msgValueRequired("Quotation Date");
        }
        if (customerCode == null) {
            return msgValueRequired("Customer");
        }
        if (siteCode == null) {
            return msgValueRequired("Site");
        }
        return msgNoError();
    }

    // Recomputed on every call and never stored. Lines whose amount is null are skipped, and an
    // empty list gives 0.0. For example, amounts 100.0, null and 25.5 give 125.5.
    public Double getTotalAmount() {
        Double totalAmount = 0d;
        for (Quotation quotation : quotationList) {
            if (quotation.getAmount() != null) {
                totalAmount += quotation.getAmount();
            }
        }
        return totalAmount;
    }

    public List<Quotation> getQuotationList() {
        return quotationList;
    }

    // Replaces the list without firing an event and without touching each Quotation's quotationNo.
    // That field is what persistence uses for the link.
    public void setQuotationList(List<Quotation> quotationList) {
        this.quotationList = quotationList;
    }

}
