/*
 * A JPA entity for one row of the memo table. It carries the memo's key, date, amount and paid
 * totals, audit fields, links to site, area, customer, supplier, preparing user and account, and
 * child lists of details, payments, withdrawals and receivings. Most setters report each change
 * through the inherited changeSupport so bound listeners see it. The constructor fills defaults
 * from LoginInfo. The paid and amount totals are rebuilt from the payment and detail lists,
 * getBalance subtracts one from the other, and choosing a supplier also copies its VAT type.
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
@Table(name = "memo")
@NamedQueries({
    // Returns every memo with no filter or ordering.
    @NamedQuery(name = "Memo.findAll", query = "SELECT m FROM Memo m")})
public class Memo extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "MemoNo", nullable = false, length = 20)
    private String memoNo;
    @Basic(optional = false)
    @Column(name = "MemoDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date memoDate=new Date();
    @Column(name = "Amount")
    private double amount;
    @Column(name = "Paid")
    private double paid;
    @Column(name = "Remarks")
    private String remarks;
    // Required audit column, limited to 15 characters, exposed through overridden BaseEntity
    // accessors.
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
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    // Joins on the user table's UserCode column rather than a column named PreparedBy.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @JoinColumn(name = "AccountID", referencedColumnName = "AccountID")
    @ManyToOne
    private Account account;
    @Column(name = "CounterNo")
    private String counterNo;
    // Children point back through their memoNo field, and CascadeType.ALL carries persist, merge
    // and remove to them. The constructor does not create this list or receivingList, so both stay
    // null on a new memo until they are set or loaded.
    @OneToMany(cascade= CascadeType.ALL,mappedBy="memoNo")
    private List<Withdrawal> withdrawalList;    
    @OneToMany(cascade= CascadeType.ALL,mappedBy="memoNo")
    private List<Receiving> receivingList;  
    @Column(name = "PrintCount")
    private Integer printCount;     
    // The constructor creates this list as empty, so recomputePaidAmount can walk it on a new
    // memo.
    @OneToMany(cascade= CascadeType.ALL,mappedBy="memo")
    private List<Payment> paymentList;  
    @Column(name = "MemoType")
    private String memoType;

    @Column(name = "VatType")
    private char vatType;

    

    // The inherited create() runs first. The preparing user and site are copied only when a user
    // is logged in, and are otherwise left null. printCount starts at 0 rather than null.
    public Memo() {
        create();
        if (LoginInfo.getUser()!=null){
            preparedBy=LoginInfo.getUser();
            this.siteCode=LoginInfo.getSite();
        }
        printCount=0;
        paymentList=new ArrayList<Payment>();
    }

    public char getVatType() {
        return vatType;
    }

    public void setVatType(char vatType) {
        char oldVatType=this.vatType;
        this.vatType = vatType;
        // PropertyChangeSupport sends no event when the old and new values are equal and non-null,
        // so setting the same VAT type again notifies no one.
        changeSupport.firePropertyChange("vatType", oldVatType,vatType);
    }

    
    public String getMemoType() {
        return memoType;
    }

    // Unlike most setters here, this one fires no property change.
    public void setMemoType(String memoType) {
        this.memoType = memoType;
    }
    
  
    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public String getMemoNo() {
        return memoNo;
    }

    public void setMemoNo(String memoNo) {
        String oldMemoNo=this.memoNo;
        this.memoNo = memoNo;
        changeSupport.firePropertyChange("memoNo", oldMemoNo,memoNo);
    }

    public Date getMemoDate() {
        return memoDate;
    }

    public void setMemoDate(Date memoDate) {
        Date oldMemoDate=this.memoDate;
        this.memoDate = memoDate;
        changeSupport.firePropertyChange("memoDate", oldMemoDate,memoDate);
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        double oldAmount=this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount,amount);
    }


    @Override
    public Integer getPrintCount() {
        return get(printCount);
    }

    @Override
    public void setPrintCount(Integer printCount) {
        Integer oldPrintCount=this.printCount;
        this.printCount = printCount;
        changeSupport.firePropertyChange("printCount", oldPrintCount,printCount);
    }
    public double getPaid() {
        return paid;
    }

    public void setPaid(double paid) {
        double oldPaid=this.paid;
        this.paid = paid;
        changeSupport.firePropertyChange("paid", oldPaid,paid);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks=this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks,remarks);
    }

    public Site getSiteCode() {
        return siteCode;
    }
    // The backing field is declared lower down, beside setSupplierCode.
    public List<Memodetail> getMemodetailList() {
        return memodetailList;
    }

    public void setMemodetailList(List<Memodetail> memodetailList) {
        this.memodetailList = memodetailList;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode=this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode,siteCode);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode=this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode,customerCode);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }
    // Details point back through their memo field. The constructor does not create this list, so
    // it is null on a new memo until it is set or loaded.
    @OneToMany(cascade= CascadeType.ALL,mappedBy="memo")
    private List<Memodetail> memodetailList;
    public void setSupplierCode(Supplier supplierCode) {

        Supplier oldSupplierCode=this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode,supplierCode);
        // The supplier event fires first, then setVatType fires its own vatType event. A null
        // supplier leaves the current VAT type as it is.
        if (supplierCode!= null) {
            setVatType(supplierCode.getVatType());
        }
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy=this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy,preparedBy);
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo=this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo,counterNo);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID=this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID,createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate=this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate,createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID=this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID,updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate=this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate,updatedDate);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode=this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode,areaCode);
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        Account oldAccount = this.account;
        this.account = account;
        changeSupport.firePropertyChange("account", oldAccount, account);
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }


    @Override
    public int hashCode() {
        int hash = 0;
        // Only the key feeds the hash, so every memo without a memoNo hashes to 0.
        hash += (memoNo != null ? memoNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Memo)) {
            return false;
        }
        Memo other = (Memo) object;
        // Two memos that both lack a memoNo compare equal, and memos with the same key are equal
        // even when their other fields differ.
        if ((this.memoNo == null && other.memoNo != null) || (this.memoNo != null && !this.memoNo.equals(other.memoNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns null while no memoNo is set.
        return memoNo;
    }

    @Override
    public Object getPrimarykey() {
        return memoNo;
    }

    @Override
    public String getSaveError() {
        // Validation is handed to the inherited overload, which receives the detail list.
        return getSaveError(memodetailList);
    }
    public double getBalance(){
        // The balance is the total minus what has been paid. For example, with an amount of 500
        // and 320 paid, the result is 180.
        return get(Double.valueOf(amount))-get(Double.valueOf(paid));
    }
    // Sums getPaidAmount over every payment and stores the result through setPaid, so listeners
    // see the new total. For payments of 100 and 250, paid becomes 350; an empty list gives 0. The
    // local amount hides the field of the same name.
    public void recomputePaidAmount(){
        double amount=0;
        for (Payment payment:paymentList){
             amount+=payment.getPaidAmount();
        }
        this.setPaid(amount);
    }

    // Package-private. It sums getAmount over every detail and stores the total through setAmount,
    // which fires an amount event. For details of 40, 60 and 100 the amount becomes 200. The local
    // variable hides the field.
    void recomputeTotalAmount() {
        double amount=0;
        for (Memodetail detail:this.memodetailList){
            amount+=detail.getAmount();
        }
        this.setAmount(amount);
    }
    
}
