/*
 * Persists a customer master row with its contact, credit, pricing and audit data, and links it to
 * a salesman and a payment term. Scalar setters update the field and then report the old and new
 * values to changeSupport, while the list setters replace the inverse collections without any
 * event. getBalance walks the loaded withdrawal summaries to sum open invoice balances, and
 * isOverCreditLimit compares that sum with creditLimit on every call. equals and hashCode use
 * customerCode, whereas toString shows customerName, and getSaveError checks only the name.
 */
package entity;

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
import javax.persistence.Transient;

/**
 * Customer master keyed by customerCode. Walk-in customers have type 'W' and get a "CW" series
 * code at save time, so the code is not required by getSaveError.
 */
@Entity
@Table(name = "customer")
@NamedQueries({
    // Loads every customer with no filter and no order.
    @NamedQuery(name = "Customer.findAll", query = "SELECT c FROM Customer c")})
public class Customer extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "CustomerCode", nullable = false, length = 45)
    private String customerCode;
    @Basic(optional = false)
    @Column(name = "CustomerName", nullable = false, length = 100)
    private String customerName;
    @Column(name = "Address", length = 255)
    private String address;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "Type", nullable = false)
    private char type;
    @Column(name = "Tin", length = 45)
    private String tin;
    @Column(name = "CreditLimit")
    private Double creditLimit;
    @Column(name = "Discount", length = 45)
    private String discount;
    @Column(name = "AccountName", length = 100)
    private String accountName;
    @Column(name = "CustomerRemarks")
    private String customerRemarks;
    @Column(name = "PricingGroup", length = 45)
    private String pricingGroup;
    // A boxed Integer, so it stays null until it is set; no constructor assigns it.
    @Column(name = "CustomerLevel")
    private Integer customerLevel;
    // Primitive booleans, so a new customer starts with both inputSoldTo and approval set to
    // false.
    @Column(name = "InputSoldTo")
    private boolean inputSoldTo;
    @Column(name = "Approval")
    private boolean approval;
    // Owning sides of the salesman and term links; these fields write the SalesManCode and
    // TermCode columns.
    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode")
    @ManyToOne
    private Salesman salesManCode;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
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
    // Inverse sides; the child's customerCode field writes the foreign key.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Salesordersummary> salesordersummaryList;
    // These inverse lists cascade only REFRESH. Saving or deleting a customer therefore does not
    // save or delete its sales orders, withdrawals, returns, counters, payments, memos or salesman
    // links.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Withdrawalsummary> withdrawalsummaryList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Withdrawalreturn> withdrawalreturnList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Counter> counterList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Paymentsummary> paymentsummaryList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Memo> memoList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Customersalesman> customersalesmanList;
    // CascadeType.ALL passes persisting, merging, removing, refreshing and detaching of the
    // customer on to each Document in this list, unlike the REFRESH-only lists above.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "customerCode")
    private List<Document> documentList;
    // Not persisted; the logo belongs to Settings.
    @Transient
    private byte[] logo;
    // Transient like logo: it is not saved, and its setter fires no change event.
    @Transient
    private Integer printCount;

    /**
     * One address line of a customer, built from the Address column.
     */
    public static class Address implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Final and set only in the constructor, so an Address never changes after it is created.
         */
        private final String description;

        public Address(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public String toString() {
            // Returns the text itself, so a list that shows Address objects displays the address
            // line.
            return description;
        }
    }

    @Override
    public Integer getPrintCount() {
        return printCount;
    }

    @Override
    public void setPrintCount(Integer printCount) {
        this.printCount = printCount;
    }

    // New customers are active regular customers ('R'); walk-ins are typed 'W'.
    public Customer() {
        create();
        status = 'A';
        type = 'R';
        // Each inverse list starts empty rather than null, so a new customer can be iterated and
        // added to without null checks, and its getBalance is 0.
        salesordersummaryList = new ArrayList<>();
        withdrawalsummaryList = new ArrayList<>();
        withdrawalreturnList = new ArrayList<>();
        counterList = new ArrayList<>();
        paymentsummaryList = new ArrayList<>();
        memoList = new ArrayList<>();
        customersalesmanList = new ArrayList<>();
        documentList = new ArrayList<>();
    }

    public Customer(char type) {
        // Runs the no-arg constructor first, so the defaults and empty lists are in place before
        // the type is replaced. For example, new Customer('W') ends with status 'A' and type 'W'.
        this();
        this.type = type;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        String oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        // As in every scalar setter here, the field is written before the event fires, so a
        // listener reading the getter already sees the new value.
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        String oldCustomerName = this.customerName;
        this.customerName = customerName;
        changeSupport.firePropertyChange("customerName", oldCustomerName, customerName);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    // Empty when no address is stored, otherwise one entry holding the Address column.
    public List<Address> getAddressList() {
        List<Address> list = new ArrayList<>();
        // Whitespace-only text such as "   " yields an empty list. Non-blank text is stored as is,
        // including any surrounding spaces.
        if (address != null && !address.trim().isEmpty()) {
            list.add(new Address(address));
        }
        return list;
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public char getType() {
        return type;
    }

    public void setType(char type) {
        char oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        String oldTin = this.tin;
        this.tin = tin;
        changeSupport.firePropertyChange("tin", oldTin, tin);
    }

    public Double getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(Double creditLimit) {
        Double oldCreditLimit = this.creditLimit;
        this.creditLimit = creditLimit;
        changeSupport.firePropertyChange("creditLimit", oldCreditLimit, creditLimit);
    }

    // A blank discount counts as none, so callers only parse non-empty text.
    public String getDiscount() {
        // For example, "  " gives null, while " 10 5 " is returned untrimmed.
        return (discount == null || discount.trim().isEmpty()) ? null : discount;
    }

    public void setDiscount(String discount) {
        String oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
    }

    // Space-separated percentages as stored, e.g. "10 5", trimmed.
    public String getOriginalDiscount() {
        // Unlike getDiscount, blank text comes back as an empty string rather than null; for
        // example, "   " gives "".
        return discount == null ? null : discount.trim();
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        String oldAccountName = this.accountName;
        this.accountName = accountName;
        changeSupport.firePropertyChange("accountName", oldAccountName, accountName);
    }

    public String getCustomerRemarks() {
        return customerRemarks;
    }

    public void setCustomerRemarks(String customerRemarks) {
        String oldCustomerRemarks = this.customerRemarks;
        this.customerRemarks = customerRemarks;
        changeSupport.firePropertyChange("customerRemarks", oldCustomerRemarks, customerRemarks);
    }

    public String getPricingGroup() {
        return pricingGroup;
    }

    public void setPricingGroup(String pricingGroup) {
        String oldPricingGroup = this.pricingGroup;
        this.pricingGroup = pricingGroup;
        changeSupport.firePropertyChange("pricingGroup", oldPricingGroup, pricingGroup);
    }

    public Integer getCustomerLevel() {
        return customerLevel;
    }

    public void setCustomerLevel(Integer customerLevel) {
        Integer oldCustomerLevel = this.customerLevel;
        this.customerLevel = customerLevel;
        changeSupport.firePropertyChange("customerLevel", oldCustomerLevel, customerLevel);
    }

    public boolean isInputSoldTo() {
        return inputSoldTo;
    }

    public void setInputSoldTo(boolean inputSoldTo) {
        boolean oldInputSoldTo = this.inputSoldTo;
        this.inputSoldTo = inputSoldTo;
        changeSupport.firePropertyChange("inputSoldTo", oldInputSoldTo, inputSoldTo);
    }

    public boolean isApproval() {
        return approval;
    }

    public void setApproval(boolean approval) {
        boolean oldApproval = this.approval;
        this.approval = approval;
        changeSupport.firePropertyChange("approval", oldApproval, approval);
    }

    public Salesman getSalesManCode() {
        return salesManCode;
    }

    public void setSalesManCode(Salesman salesManCode) {
        Salesman oldSalesManCode = this.salesManCode;
        this.salesManCode = salesManCode;
        changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    // Unpaid receivable: the balances of the customer's approved invoices (type SI).
    public double getBalance() {
        // Starts at 0, so the method returns 0 when the list is null or holds no matching summary.
        double balance = 0;
        if (withdrawalsummaryList != null) {
            for (Withdrawalsummary withdrawalsummary : withdrawalsummaryList) {
                // A summary counts only if its status is 'A', its withdrawal list is not null, and
                // its type code is exactly "SI". For example, approved SI balances of 100 and 50
                // plus an SI of 30 with another status give 150.
                if (withdrawalsummary.getStatus() == 'A' && withdrawalsummary.getWithdrawalList() != null
                        && withdrawalsummary.getTypeCode() != null && "SI".equals(withdrawalsummary.getTypeCode().getTypeCode())) {
                    balance += withdrawalsummary.getBalance();
                }
            }
        }
        return balance;
    }

    public boolean isOverCreditLimit() {
        // Short-circuits on a null limit, so getBalance runs only when a limit is set. The test is
        // strictly greater: with a limit of 1000, a balance of 1000 is not over, but 1000.01 is.
        // Each call sums the list anew.
        return creditLimit != null && getBalance() > creditLimit;
    }

    public byte[] getLogo() {
        return logo;
    }

    public void setLogo(byte[] logo) {
        byte[] oldLogo = this.logo;
        this.logo = logo;
        changeSupport.firePropertyChange("logo", oldLogo, logo);
    }

    public List<Salesordersummary> getSalesordersummaryList() {
        return salesordersummaryList;
    }

    // The list setters replace the reference without firing a change event, unlike the scalar
    // setters.
    public void setSalesordersummaryList(List<Salesordersummary> salesordersummaryList) {
        this.salesordersummaryList = salesordersummaryList;
    }

    public List<Withdrawalsummary> getWithdrawalsummaryList() {
        return withdrawalsummaryList;
    }

    public void setWithdrawalsummaryList(List<Withdrawalsummary> withdrawalsummaryList) {
        this.withdrawalsummaryList = withdrawalsummaryList;
    }

    public List<Withdrawalreturn> getWithdrawalreturnList() {
        return withdrawalreturnList;
    }

    public void setWithdrawalreturnList(List<Withdrawalreturn> withdrawalreturnList) {
        this.withdrawalreturnList = withdrawalreturnList;
    }

    public List<Counter> getCounterList() {
        return counterList;
    }

    public void setCounterList(List<Counter> counterList) {
        this.counterList = counterList;
    }

    public List<Paymentsummary> getPaymentsummaryList() {
        return paymentsummaryList;
    }

    public void setPaymentsummaryList(List<Paymentsummary> paymentsummaryList) {
        this.paymentsummaryList = paymentsummaryList;
    }

    public List<Memo> getMemoList() {
        return memoList;
    }

    public void setMemoList(List<Memo> memoList) {
        this.memoList = memoList;
    }

    public List<Customersalesman> getCustomersalesmanList() {
        return customersalesmanList;
    }

    public List<Document> getDocumentList() {
        return documentList;
    }

    public void setDocumentList(List<Document> documentList) {
        this.documentList = documentList;
    }

    public void setCustomersalesmanList(List<Customersalesman> customersalesmanList) {
        this.customersalesmanList = customersalesmanList;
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
        // The hash is the code's string hash, or 0 for a customer without a code, which matches
        // what equals compares.
        hash += (customerCode != null ? customerCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Customer)) {
            return false;
        }
        Customer other = (Customer) object;
        // Two customers with no code yet count as equal; otherwise the codes must be equal
        // strings.
        if ((this.customerCode == null && other.customerCode != null) || (this.customerCode != null && !this.customerCode.equals(other.customerCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The display text is the name, while equals and hashCode use the code. Two customers with
        // the same name but different codes therefore print alike but are not equal.
        return customerName;
    }

    @Override
    public Object getPrimarykey() {
        return customerCode;
    }

    // The code is assigned after validation for walk-ins, so only the name is required.
    @Override
    public String getSaveError() {
        // isEmpty does not trim, so a name made only of spaces passes.
        if (customerName == null || customerName.isEmpty()) {
            return msgValueRequired("Customer Name");
        }
        return msgNoError();
    }
}
