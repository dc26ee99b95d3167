/*
 * A JPA-mapped purchase order header, keyed by a purchasing number string, that links a site,
 * supplier, users, terms and area and holds line items (Purchasing) and payments. Its setters fire
 * property-change events through the inherited changeSupport, so bound views stay in step. Setting
 * a supplier also copies that supplier's terms, contact and VAT type onto the order. getSaveError
 * checks the header's required references and date before passing the line items to the inherited
 * overload. reassignPayments pools every payment's paid amount and spreads it over the unreceived
 * line items in list order, then reports the new total balance, which getBalance recomputes from
 * those same items.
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
@Table(name = "purchasingsummary")
@NamedQueries({
    @NamedQuery(name = "Purchasingsummary.findAll", query = "SELECT p FROM Purchasingsummary p")})
public class Purchasingsummary extends BaseEntity implements Serializable {
   

    @Basic(optional = false)
    @Column(name = "PurchasingDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date purchasingDate;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    // purchasingNo is the primary key, and it is the only field used by equals, hashCode, toString
    // and getPrimarykey.
    @Id
    @Basic(optional = false)
    @Column(name = "PurchasingNo", nullable = false, length = 45)
    private String purchasingNo;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    // The constructor sets this to 'N'; setStatus accepts any char without checking it.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // The Purchasing side owns the foreign key. Removal does not cascade, and the constructor
    // leaves this list null. getNumberOfItems, getTotalAmount and addUpdateListener guard against
    // null, but getTotalPackages, reassignPayments and getBalance need a non-null list.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "purchasingNo")
    private List<Purchasing> purchasingList;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode", nullable = false)
    @ManyToOne(optional = false)
    private Supplier supplierCode;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    @Column(name = "PrintCount")
    private int printCount;
    @Column(name = "Sent")
    private boolean sent; 
    @Column(name = "Attention")
    private String attention;
    @Column(name = "VatType")
    private char vatType;
    // Unlike purchasingList, every cascade type applies here, including remove. The constructor
    // starts it as an empty list.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "purchasingNo" )
    private List<Payment> paymentList;
    
    // create() from the base entity runs first. The current logged-in user becomes preparer, the
    // PO date becomes the moment of construction, and status and VAT type both start as 'N'.
    public Purchasingsummary() {
        create();
        this.preparedBy = LoginInfo.getUser();
        this.purchasingDate = new Date();
        this.status = 'N';  
        this.printCount = 0;      
        this.vatType = 'N';
        paymentList = new ArrayList<Payment>();
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }
     
    public char getVatType() {
        return vatType;
    }

    public void setVatType(char vatType) {
        this.vatType = vatType;
        // The old value is passed as null, so PropertyChangeSupport fires this event even when the
        // VAT type is unchanged.
        changeSupport.firePropertyChange("vatType", null, vatType);
    }
    
    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        String oldAttention = this.attention;
        this.attention = attention;
        changeSupport.firePropertyChange("attention", oldAttention, attention);
    }

    public String getPurchasingNo() {
        return purchasingNo;
    }

    public void setPurchasingNo(String purchasingNo) {
        String oldPurchasingNo = this.purchasingNo;
        this.purchasingNo = purchasingNo;
        changeSupport.firePropertyChange("purchasingNo", oldPurchasingNo, purchasingNo);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }
    
    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        // Both chars are autoboxed to Character, so listeners receive Character values.
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    //Inherits created id and updated id from base entity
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    @Override
    public Integer getPrintCount() {
        return get(printCount);
    }

    @Override
    public void setPrintCount(Integer printCount) {
        // Assigning the Integer argument to the int field unboxes it, so passing null throws
        // NullPointerException before any event fires.
        Integer oldPrintCount = this.printCount;
        this.printCount = printCount;
        changeSupport.firePropertyChange("printCount", oldPrintCount, printCount);
    }

    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    public void setPurchasingList(List<Purchasing> purchasingList) {
        this.purchasingList = purchasingList;
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
        // A non-null supplier pushes its terms and VAT type through their own setters, so each
        // fires its own event. A null supplier clears only supplierCode and leaves the earlier
        // terms, attention and VAT type in place.
        if (supplierCode != null) {                      
            setTermCode(supplierCode.getTermCode());
            // A null or empty contact person keeps whatever attention value is already set.
            if (supplierCode.getContactPerson() != null && !supplierCode.getContactPerson().isEmpty()) {
                setAttention(supplierCode.getContactPerson());
            }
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

    @Override
    public int hashCode() {
        // A null key hashes to 0, which matches equals treating two unkeyed instances as equal.
        int hash = 0;
        hash += (purchasingNo != null ? purchasingNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        
        if (!(object instanceof Purchasingsummary)) {
            return false;
        }
        Purchasingsummary other = (Purchasingsummary) object;
        // Two instances that both have a null purchasingNo compare equal. A subclass instance also
        // passes the instanceof check.
        if ((this.purchasingNo == null && other.purchasingNo != null) || (this.purchasingNo != null && !this.purchasingNo.equals(other.purchasingNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return purchasingNo;
    }

    @Override
    public Object getPrimarykey() {
        return purchasingNo;
    }

    @Override
    public String getSaveError() {
        // The checks run in a fixed order: site, supplier, terms, date, then date not in the
        // future. Only the first failure's message is returned, and line items are checked only
        // after the header passes.
        if (siteCode == null) {
            return msgValueRequired("Site");
        }
        if (supplierCode == null) {
            return msgValueRequired("Supplier");
        }
        if (termCode == null) {
            return msgValueRequired("Terms");
        }
        if (purchasingDate == null) {
            return msgValueRequired("PO Date");
        }
        // The date is a full timestamp compared with the current instant. A PO date even a minute
        // later today is therefore rejected.
        if (purchasingDate.after(new Date())) {
            return msgValueCannotBeLater("PO Date", "Today");
        }
        return getSaveError(purchasingList);
    }

    // Returns 0 when the list has not been loaded or set.
    public int getNumberOfItems() {
        if (purchasingList != null) {
            return purchasingList.size();
        } else {
            return 0;
        }
    }

    // Lines whose amount is null are skipped. A null or empty list gives 0.0.
    public Double getTotalAmount() {
        Double totalAmount = 0.0;
        if (purchasingList != null) {
            for (int i = 0; i < purchasingList.size(); i++) {
                if (purchasingList.get(i).getAmount() != null) {                   
                        totalAmount += purchasingList.get(i).getAmount();
                }
            }
        }
        return totalAmount;
    }

    public Date getPurchasingDate() {
        return purchasingDate;
    }

    public void setPurchasingDate(Date purchasingDate) {
        Date oldPurchasingDate = this.purchasingDate;
        this.purchasingDate = purchasingDate;
        changeSupport.firePropertyChange("purchasingDate", oldPurchasingDate, purchasingDate);
    }  

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    //Inherits created date and updated date from base entity
    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        // Unlike most setters, the date setters here fire no property-change event.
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
    public void addUpdateListener() {
        // The header registers its own listener through the base class first, then asks each line
        // item to register its own.
        super.addUpdateListener();
        if (purchasingList != null) {
            for (int i = 0; i < purchasingList.size(); i++) {
                purchasingList.get(i).addUpdateListener();
            }
        }
    }    

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        // No property-change event is fired for sent.
        this.sent = sent;
    }
    
    
    // Sums every line's package quantity, received or not, and boxes the result as Double.
    public Double getTotalPackages() {
        double qty = 0;
        for (Purchasing p : purchasingList) {
            qty += p.getQtyInPckg();
        }       
        return qty;
    }
    
   public void reassignPayments() {
        // The balance is captured before any paid amounts change, so the final event carries the
        // real old value.
        double oldBalance = getBalance();
        double balance = 0d;
        double amount = 0d;

        // Every payment's paid amount goes into one pool. This loop also fires a balance event per
        // payment, with that payment's own balance as the new value.
        for (int i = 0; i < paymentList.size(); i++) {
            amount += paymentList.get(i).getPaidAmount();
            changeSupport.firePropertyChange("balance", oldBalance, paymentList.get(i).getBalance());
        }

        // Only lines with zero received quantity take part. Received lines keep their paid amount
        // and are left out of the balance. Each eligible line is reset to zero, then filled from
        // the pool in list order. For example, a pool of 150 over unreceived lines of 100 and 80
        // gives the first 100, leaving 50. The second gets 50 and the pool drops to 0.
        for (int i = 0; i < purchasingList.size(); i++) {
            if (purchasingList.get(i).getReceivedQuantity() == 0d) {
                purchasingList.get(i).setPaidAmount(0d);

                // The amount > 0 test sends a zero pool to the else branch, which sets a paid
                // amount of 0 and keeps the pool at 0.
                if (amount >= purchasingList.get(i).getAmount() && amount > 0) {
                    purchasingList.get(i).setPaidAmount(purchasingList.get(i).getAmount());
                    amount -= purchasingList.get(i).getAmount();
                } else {
                    purchasingList.get(i).setPaidAmount(amount);
                    amount = 0;
                }

                balance += purchasingList.get(i).getBalance();
            }
        }
        // Any leftover payment goes onto the last unreceived item
        if (amount > 0 && purchasingList.size() > 0) {
            Purchasing purchasing = purchasingList.get(purchasingList.size() - 1);
            
            // The leftover is added only if the last line is itself unreceived. Otherwise it is
            // not recorded on any line.
            if (purchasing.getReceivedQuantity() == 0d) {
                purchasing.setPaidAmount(purchasing.getPaidAmount() + amount);
                // The line balances were summed before this extra was added, so it is subtracted
                // here rather than reading the line again.
                balance -= amount;
            }
        
        }

        // This fires once with the redistributed total, after the per-payment events above.
        changeSupport.firePropertyChange("balance", oldBalance, balance);
    }

     public double getBalance() {
        double amount = 0;
        for (int i = 0; i < purchasingList.size(); i++) {
            // Only lines that have a non-null amount and zero received quantity count. This
            // matches the lines reassignPayments fills, so a balance computed there agrees with
            // this one.
            if (purchasingList.get(i).getAmount() != null && purchasingList.get(i).getReceivedQuantity() == 0d) {
                amount += purchasingList.get(i).getBalance(); 
            }
        }

        return amount;
    }
}
