/*
 * Persists a sales order header in the salesordersummary table: customer, site, salesman, terms,
 * audit fields, and the lists of line items (Salesorder) and payments that point back to it. Most
 * setters fire a property change through changeSupport so bound views refresh. Setting the
 * customer also fills in the sold-to party, tin, address and salesman. Totals come from the line
 * items: the total sums line amounts and then applies the customer's chained discounts, the
 * balance sums open lines, and reassignPayments spreads the sum of all payments over lines not yet
 * received. getSaveError gates saving by checking required references and the order date before
 * handing off line-item validation.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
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
@Table(name = "salesordersummary")
@NamedQueries({
    @NamedQuery(name = "Salesordersummary.findAll", query = "SELECT s FROM Salesordersummary s")})
public class Salesordersummary extends BaseEntity implements Serializable {
    // Reads the persisted print counter through the base-class helper get; the matching setter
    // assigns the field directly and fires no change event.
    @Override
    public Integer getPrintCount() {
        return get(printCount);
    }

    @Override
    public void setPrintCount(Integer printCount) {
        this.printCount = printCount;
    }
    private static final long serialVersionUID = 1L;
    
    // The key is supplied by the caller, not generated, so it must be set before persisting;
    // equals, hashCode, toString and getPrimarykey all depend on it.
    @Id
    @Basic(optional = false)
    @Column(name = "SalesOrderNo", nullable = false, length = 45)
    private String salesOrderNo;
    
    // Defaults to the login site in the constructor, so a new order needs no explicit site.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode", nullable = false)
    @ManyToOne(optional = false)
    private Customer customerCode;
    
    @Basic(optional = false)
    @Column(name = "OrderDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date orderDate;
    
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    
    @Column(name = "Remarks")
    private String remarks;
    
    // Defaults to the logged-in user in the constructor.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    
    // A primitive double, so a row that was never given a discount holds 0.0 rather than null.
    @Column(name = "QuoteDiscount", nullable = false)
    private double quoteDiscount;
    
    // Single-character status code; every new instance starts as 'N'.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    
    // Cascades persist, merge and refresh, so saving or merging the header also saves its line
    // items; each Salesorder links back through its salesOrderNo field.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "salesOrderNo")
    private List<Salesorder> salesorderList;
    
    // The constructor sets this to 0, so a freshly created order never carries a null counter.
    @Column(name = "PrintCount")    
    private Integer printCount;  
    
    @Column(name = "DocumentNo")
    private String documentNo;  
    
    @Column(name = "Tin")
    private String tin;
    
    // Can differ from customerCode, but setCustomerCode overwrites it with the chosen customer
    // each time a non-null customer is set.
    @JoinColumn(name = "SoldTo", referencedColumnName = "CustomerCode", nullable = false)
    @ManyToOne(optional = false)
    private Customer soldTo;
    
    @Column(name = "Address")
    private String address;
    
    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode", nullable = false)
    @ManyToOne(optional = false)
    private Salesman salesmanCode;
    
    @Column(name = "DocumentType")
    private String documentType;
    
    // Only refresh cascades, so payments are saved on their own; reassignPayments reads this list
    // and needs it loaded.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "salesorderNo")
    private List<Payment> paymentList;

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        String oldDocumentType = this.documentType;
        this.documentType = documentType;
        changeSupport.firePropertyChange("documentType", oldDocumentType, documentType);
    }

    public Salesman getSalesmanCode() {
        return salesmanCode;
    }

    public void setSalesmanCode(Salesman salesmanCode) {
        Salesman oldSalesman = this.salesmanCode;
        this.salesmanCode = salesmanCode;
        changeSupport.firePropertyChange("salesmanCode", oldSalesman, salesmanCode);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public Customer getSoldTo() {
        return soldTo;
    }

    // After firing the change, copies the tin from the new sold-to customer; a null customer
    // leaves the previous tin in place.
    public void setSoldTo(Customer soldTo) {
        Customer oldSoldTo = this.soldTo;
        this.soldTo = soldTo;
        changeSupport.firePropertyChange("soldTo", oldSoldTo,soldTo);        
        if(soldTo != null){
            setTin(soldTo.getTin());             
        }
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        String oldTin = this.tin;
        this.tin = tin;
        changeSupport.firePropertyChange("tin", oldTin, tin);        
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }
    
    // Sets defaults for a fresh order. The base-class create() runs first, then the current login
    // user and site, the current time as order date, status 'N' and a zero print count. These are
    // plain field assignments that bypass the setters, so no change events fire.
    public Salesordersummary() {
        create();
        preparedBy = LoginInfo.getUser();
        orderDate = new Date();
        status = 'N';
        siteCode = LoginInfo.getSite();
        printCount = 0;
    }

    public String getSalesOrderNo() {
        return salesOrderNo;
    }

    public void setSalesOrderNo(String salesOrderNo) {
        String oldSalesOrderNo = this.salesOrderNo;
        this.salesOrderNo = salesOrderNo;
        changeSupport.firePropertyChange("salesOrderNo", oldSalesOrderNo, salesOrderNo);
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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public double getQuoteDiscount() {
        return quoteDiscount;
    }

    public void setQuoteDiscount(double quoteDiscount) {
        double oldQuoteDiscount = this.quoteDiscount;
        this.quoteDiscount = quoteDiscount;
        changeSupport.firePropertyChange("quoteDiscount", oldQuoteDiscount, quoteDiscount);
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
    
    public List<Salesorder> getSalesorderList() {
        return salesorderList;
    }
    
    public void setSalesorderList(List<Salesorder> salesorderList) {
        this.salesorderList = salesorderList;
    }
    
    public Customer getCustomerCode() {
        return customerCode;
    }
    
    // Picking a customer fills dependent fields in this order: sold-to (which copies the tin), the
    // tin again from the same customer, the description of the first address if the list is
    // non-empty, and the salesman from the first customer-salesman link if that list is non-empty.
    // Passing null clears only customerCode and leaves the derived fields as they were. Each step
    // goes through a setter, so every derived change fires its own event.
    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
        if(customerCode != null){
            setSoldTo(customerCode);
            setTin(customerCode.getTin());
            if(!customerCode.getAddressList().isEmpty()){
               setAddress(customerCode.getAddressList().get(0).getDescription());
            }
            if(!customerCode.getCustomersalesmanList().isEmpty()){              
                setSalesmanCode(customerCode.getCustomersalesmanList().get(0).getSalesmanCode());
            }
        }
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

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        Date oldOrderDate = this.orderDate;
        this.orderDate = orderDate;
        changeSupport.firePropertyChange("orderDate", oldOrderDate, orderDate);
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

    // The hash depends only on salesOrderNo, keeping it consistent with equals; an unset number
    // hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (salesOrderNo != null ? salesOrderNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Salesordersummary)) {
            return false;
        }
        Salesordersummary other = (Salesordersummary) object;
        if ((this.salesOrderNo == null && other.salesOrderNo != null) || (this.salesOrderNo != null && !this.salesOrderNo.equals(other.salesOrderNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return salesOrderNo;
    }

    @Override
    public Object getPrimarykey() {
        return salesOrderNo;
    }

    // Checks run in a fixed order and the first failure wins: site, customer, order date present,
    // then an order date later than the clock at call time. Only a header that passes all four
    // hands its line-item list to the base-class check.
    @Override
    public String getSaveError() {
        if (siteCode == null) {
            return msgValueRequired("Site");
        } else if (customerCode == null) {
            return msgValueRequired("Customer");
        } else if (orderDate == null) {
            return msgValueRequired("Quotation Date");
        } else if (orderDate.after(new Date())) {
            return msgValueCannotBeLater("Order Date", "Today");
        }else{
            return getSaveError(salesorderList);
        }             
    }

    // Counts line items, treating a list that was never loaded as empty.
    public int getNumberOfItems() {
      if(salesorderList != null){
         return salesorderList.size();
      }else{
          return 0;
      }
              
    }

    // Adds up the non-null line amounts, then applies the customer's discounts when a customer is
    // set. Any exception from the discount step is caught, so the undiscounted sum is returned in
    // that case. With no line list the result is 0.0.
    public Double getTotalAmount() {
        Double totalAmount = 0.00;
        if (salesorderList != null) {
            for (Salesorder salesorder : salesorderList) {
                if (salesorder.getAmount() != null) {
                    totalAmount += salesorder.getAmount();
                }
            }
            try{
            if (customerCode != null) {
                totalAmount = recomputeTotalAmount(totalAmount);
            }
            }catch(Exception e){
                
            }
        }

        return totalAmount;
    }

    // Dashes are stripped from each token before parsing, so "-10" is read as 10. Each percentage
    // multiplies the running amount, so discounts compound rather than add. Example: 1000 with "10
    // 5" gives 1000 × 0.90 = 900, then 900 × 0.95 = 855, not 850. A non-numeric token makes
    // parseFloat throw, and getTotalAmount catches that.
    public Double recomputeTotalAmount(Double totalAmount) {
        Double computedAmount = totalAmount;
        
        if (customerCode.getDiscount() != null) {
            // Discounts are space-separated percentages, applied one after another
            String[] discount = customerCode.getOriginalDiscount().split(" ");
            for (int i = 0; i < discount.length; i++) {
                float num = Float.parseFloat(discount[i].replace("-", ""));
                num = num / 100;

                computedAmount = computedAmount * (1.00f - num);
            }
        }
        return computedAmount;
    }
        // Calls the base-class registration for the header, then calls addUpdateListener on every
        // loaded line item; with a null list only the header is registered.
        @Override
    public void addUpdateListener() {
        super.addUpdateListener();
        if (salesorderList != null) {
            for (int i = 0; i < salesorderList.size(); i++) {
                salesorderList.get(i).addUpdateListener();
            }
        }
    }
    // Remaining credit is the customer's limit minus their balance, e.g. a limit of 5000 and a
    // balance of 1200 give 3800. It is 0 when there is no customer or no limit, and negative when
    // the balance exceeds the limit.
    public double getCredit() {
        double credit = 0;
        if (customerCode != null) {
            if (customerCode.getCreditLimit() != null) {
                credit = customerCode.getCreditLimit() - customerCode.getBalance();
            }
        }
        return credit;
    }

    // Recomputes each line's paid amount from the payments, so both paymentList and salesorderList
    // must be loaded. The old balance is captured before anything changes so the final event can
    // report the difference.
    public void reassignPayments() {
        double oldBalance = getBalance();
        double balance = 0;
        double amount = 0;

        // The amount to distribute is the sum of every payment's paid amount. Each iteration also
        // fires a balance event pairing the captured old balance with that payment's own balance.
        for (int i = 0; i < paymentList.size(); i++) {
            amount += paymentList.get(i).getPaidAmount();
            changeSupport.firePropertyChange("balance", oldBalance, paymentList.get(i).getBalance());
        }

        // Spread the total paid amount over the orders not yet received
        for (int i = 0; i < salesorderList.size(); i++) {
            // Only lines with an amount and zero received quantity are touched. Each is reset to 0
            // and then filled greedily in list order. Example: 150 paid over lines of 100 and 80
            // gives 100, then 50, leaving nothing. Lines that end up with nothing still add their
            // balance.
            if (salesorderList.get(i).getAmount() != null && salesorderList.get(i).getReceivedQuantity() == 0) {
                salesorderList.get(i).setPaidAmount(0D);
                if (amount >= salesorderList.get(i).getAmount() && amount > 0) {
                    salesorderList.get(i).setPaidAmount(salesorderList.get(i).getAmount());
                    amount -= salesorderList.get(i).getAmount();
                } else {
                    salesorderList.get(i).setPaidAmount(amount);
                    amount = 0;
                }
                balance += salesorderList.get(i).getAmountBalance();
            }
        }

        // Any overpayment goes to the last order
        if (amount > 0 && salesorderList.size() > 0) {
            // Example: 250 paid over lines of 100 and 80 leaves 70, which goes onto the last line
            // only if that line has nothing received, making it 150 paid; the running balance then
            // drops by the same 70. If the last line has a received quantity, the leftover stays
            // unassigned.
            Salesorder salesorder = salesorderList.get(salesorderList.size() - 1);
            if (salesorder.getReceivedQuantity() == 0) {
                salesorder.setPaidAmount(salesorder.getPaidAmount() + amount);
                balance -= amount;
            }
        }
        changeSupport.firePropertyChange("balance", oldBalance, balance);
    }

    // Counts only lines that have an amount and zero received quantity, summing each line's own
    // amount balance. This is the figure reassignPayments captures as oldBalance, and it needs
    // salesorderList loaded.
    public double getBalance() {
        double amount = 0;
        for (int i=0;i<salesorderList.size();i++) {
            if (salesorderList.get(i).getAmount() != null) {
                if (salesorderList.get(i).getReceivedQuantity()==0) {
                amount += salesorderList.get(i).getAmountBalance();
                }                
            }
        }
        return amount;
    }
}
