/*
 * Maps one row of the supplier table to a JPA entity that also works as a bindable bean. Each
 * field is a column or a relationship, and most setters pass the old and new value to the
 * inherited changeSupport so bound listeners see edits. Identity rests on supplierCode alone,
 * which drives equals, hashCode and getPrimarykey. The no-arg constructor seeds defaults that
 * getSaveError later relies on, and getSaveError reports the first missing required value before a
 * save. Group, area, bank, term and account are many-to-one links, while the child lists are
 * inverse sides owned by the child entities through their supplierCode field.
 */
package entity;

import converter.SupplierTypeConverter;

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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.swing.ImageIcon;

/**
 * The named query Supplier.findAll returns every supplier row with no filter or ordering.
 */
@Entity
@Table(name = "supplier")
@NamedQueries(@NamedQuery(name = "Supplier.findAll", query = "SELECT s FROM Supplier s"))
public class Supplier extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The key is a caller-assigned string of at most 45 characters; no generator is declared, so
     * it must be set before persisting.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "SupplierCode", nullable = false, length = 45)
    private String supplierCode;
    /**
     * Optional link to a supplier group by its code; when it is null the SupplierGroupCode column
     * stays empty and getSupplierGroupDesc returns null.
     */
    @JoinColumn(name = "SupplierGroupCode", referencedColumnName = "SupplierGroupCode", nullable = true)
    @ManyToOne
    private Suppliergroup supplierGroupCode;
    @Basic(optional = false)
    @Column(name = "SupplierName", nullable = false, length = 100)
    private String supplierName;
    /**
     * The column is declared non-null, so the database rejects a row without a contact person even
     * though getSaveError only checks the supplier name.
     */
    @Column(name = "ContactPerson", nullable = false, length = 100)
    private String contactPerson;
    @Column(name = "Position",  nullable = false, length = 75)
    private String position;
    @Column(name = "Address", length = 255)
    private String address;
    @Column(name = "PhoneNo1", length = 45)
    private String phoneNo1;
    @Column(name = "PhoneNo2", length = 45)
    private String phoneNo2;
    @Column(name = "PhoneNo3", length = 45)
    private String phoneNo3;
    @Column(name = "PhoneNo4", length = 45)
    private String phoneNo4;
    @Column(name = "PhoneNo5", length = 45)
    private String phoneNo5;
    @Column(name = "CellNo", length = 45)
    private String cellNo;
    @Column(name = "Email", length = 45)
    private String email;
    @Column(name = "FaxNo", length = 45)
    private String faxNo;
    @Column(name = "VATNo", length = 45)
    private String vatNo;
    @Column(name = "Tin", length = 45)
    private String tin;
    @Column(name = "BusinessCode", length = 45)
    private String businessCode;
    /**
     * Optional area link by code; neither this nor the bank link below declares a non-null
     * restriction.
     */
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @JoinColumn(name = "BankCode", referencedColumnName = "BankCode")
    @ManyToOne
    private Bank bankCode;
    @Basic(optional = false)
    @Column(name = "SupplierRemarks", nullable = false)
    private String supplierRemarks;
    @Column(name = "AccountNo", length = 45)
    private String accountNo;
    @Column(name = "AccountName", length = 45)
    private String accountName;
    @Column(name = "Branch", length = 45)
    private String branch;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    /**
     * The creation time is required by the column, and the no-arg constructor does not assign it
     * itself, so it must hold a value by the time the row is written.
     */
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    /**
     * These inverse lists are owned by the child side through its supplierCode field and cascade
     * only REFRESH, so persisting or removing a supplier does not persist or remove the children.
     */
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "supplierCode")
    private List<Itemsupplier> itemsupplierList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "supplierCode")
    private List<Purchasingsummary> purchasingsummaryList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "supplierCode")
    private List<Receivingsummary> receivingsummaryList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "supplierCode")
    private List<Paymentsummary> paymentsummaryList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "supplierCode")
    private List<Memo> memoList;
    /**
     * A term is mandatory both in the mapping and in the column, so persisting a supplier with a
     * null termCode fails at the JPA or database level; getSaveError does not check it.
     */
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode", nullable = false)
    @ManyToOne(optional = false)
    private Terms termCode;
    /**
     * Transient and never persisted; its setter stores a value here, but getSupplierGroupDesc
     * reads the description from the linked group instead.
     */
    @Transient
    private String supplierGroupDesc;
    /**
     * Transient, so a converter is created with every instance, including those JPA builds, and is
     * never written to the table.
     */
    @Transient
    private SupplierTypeConverter converter = new SupplierTypeConverter();
    /**
     * Raw image bytes stored as a large object; getImageIcon builds a Swing icon from them on
     * demand.
     */
    @Lob
    @Column(name = "Logo")
    private byte[] logo;
    /**
     * Credit limit is a boxed Double, so null means no value was stored rather than a limit of
     * zero.
     */
    @Column(name = "CreditLimit")
    private Double creditLimit;
    @Column(name = "PayableType")
    private char payableType;
    /**
     * Unlike the other child lists, documents cascade every operation, so persisting, merging or
     * removing a supplier does the same to the documents held in this list.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "supplierCode")
    private List<Document> documentList;
    /**
     * Tax value as a float, set to 0 by the no-arg constructor.
     */
    @Column(name = "Tax")
    private float tax;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "supplierCode")
    private List<Supplierusergroup> supplierusergroupList;
    @Column(name = "VatType")
    private char vatType;
    @JoinColumn(name = "Account", referencedColumnName = "AccountID")
    @ManyToOne
    private Account account;
    /**
     * Transient counter, kept only in memory and exposed through the overridden base-class
     * accessors below.
     */
    @Transient
    private Integer printCount;

    @Override
    public Integer getPrintCount() {
        return printCount;
    }

    @Override
    public void setPrintCount(Integer printCount) {
        this.printCount = printCount;
    }

    /**
     * Sets the defaults for a new supplier after the inherited create(): tax 0, status 'A', VAT
     * and payable types 'N', and an empty ArrayList of user groups so getSaveError can call
     * isEmpty on it.
     */
    public Supplier() {
        create();
        tax = 0.0F;
        status = 'A';
        supplierusergroupList = new ArrayList<>();
        vatType = 'N';
        payableType = 'N';
    }

    public Supplier(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    /**
     * Fills only the key, name, status and creation audit values, again skipping create() and the
     * no-arg defaults.
     */
    public Supplier(String supplierCode, String supplierName, char status, String createdID, Date createdDate) {
        this.supplierCode = supplierCode;
        this.supplierName = supplierName;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        Account oldAccount = this.account;
        this.account = account;
        changeSupport.firePropertyChange("account", oldAccount, account);
    }

    public char getVatType() {
        return vatType;
    }

    public void setVatType(char vatType) {
        char oldVatType = this.vatType;
        this.vatType = vatType;
        changeSupport.firePropertyChange("vatType", oldVatType, vatType);
    }

    public List<Supplierusergroup> getSupplierusergroupList() {
        return supplierusergroupList;
    }

    /**
     * Replaces the list reference without a change event, so bound views of the user groups are
     * not told.
     */
    public void setSupplierusergroupList(List<Supplierusergroup> supplierusergroupList) {
        this.supplierusergroupList = supplierusergroupList;
    }

    public float getTax() {
        return tax;
    }

    public void setTax(float tax) {
        float oldTax = this.tax;
        this.tax = tax;
        changeSupport.firePropertyChange("tax", oldTax, tax);
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        String oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public char getPayableType() {
        return payableType;
    }

    public void setPayableType(char payableType) {
        char oldPayableType = this.payableType;
        this.payableType = payableType;
        changeSupport.firePropertyChange("payableType", oldPayableType, payableType);
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        // The name is stored upper-case, so the argument must be non-null; the event carries the
        // upper-cased value, e.g. "acme ltd" is stored and announced as "ACME LTD".
        supplierName = supplierName.toUpperCase();
        String oldSupplierName = this.supplierName;
        this.supplierName = supplierName;
        changeSupport.firePropertyChange("supplierName", oldSupplierName, supplierName);
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        // Same rule as the name: the argument must be non-null, and it is stored and announced
        // upper-case.
        contactPerson = contactPerson.toUpperCase();
        String oldContactPerson = this.contactPerson;
        this.contactPerson = contactPerson;
        changeSupport.firePropertyChange("contactPerson", oldContactPerson, contactPerson);
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        String oldPosition = this.position;
        this.position = position;
        changeSupport.firePropertyChange("position", oldPosition, position);
    }

    public String getPhoneNo1() {
        return phoneNo1;
    }

    public void setPhoneNo1(String phoneNo1) {
        String oldPhoneNo1 = this.phoneNo1;
        this.phoneNo1 = phoneNo1;
        changeSupport.firePropertyChange("phoneNo1", oldPhoneNo1, phoneNo1);
    }

    public String getPhoneNo2() {
        return phoneNo2;
    }

    public void setPhoneNo2(String phoneNo2) {
        String oldPhoneNo2 = this.phoneNo2;
        this.phoneNo2 = phoneNo2;
        changeSupport.firePropertyChange("phoneNo2", oldPhoneNo2, phoneNo2);
    }

    public String getPhoneNo3() {
        return phoneNo3;
    }

    public void setPhoneNo3(String phoneNo3) {
        String oldPhoneNo3 = this.phoneNo3;
        this.phoneNo3 = phoneNo3;
        changeSupport.firePropertyChange("phoneNo3", oldPhoneNo3, phoneNo3);
    }

    public String getPhoneNo4() {
        return phoneNo4;
    }

    public void setPhoneNo4(String phoneNo4) {
        String oldPhoneNo4 = this.phoneNo4;
        this.phoneNo4 = phoneNo4;
        changeSupport.firePropertyChange("phoneNo4", oldPhoneNo4, phoneNo4);
    }

    public String getPhoneNo5() {
        return phoneNo5;
    }

    public void setPhoneNo5(String phoneNo5) {
        String oldPhoneNo5 = this.phoneNo5;
        this.phoneNo5 = phoneNo5;
        changeSupport.firePropertyChange("phoneNo5", oldPhoneNo5, phoneNo5);
    }

    public String getCellNo() {
        return cellNo;
    }

    public void setCellNo(String cellNo) {
        this.cellNo = cellNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        String oldEmail = this.email;
        this.email = email;
        changeSupport.firePropertyChange("email", oldEmail, email);
    }

    public String getFaxNo() {
        return faxNo;
    }

    public void setFaxNo(String faxNo) {
        String oldFaxNo = this.faxNo;
        this.faxNo = faxNo;
        changeSupport.firePropertyChange("faxNo", oldFaxNo, faxNo);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        // Upper-cases the address before storing it; a null argument throws NullPointerException
        // rather than clearing the field.
        address = address.toUpperCase();
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public String getVatNo() {
        return vatNo;
    }

    public void setVatNo(String vatNo) {
        String oldVatNo = this.vatNo;
        this.vatNo = vatNo;
        changeSupport.firePropertyChange("vatNo", oldVatNo, vatNo);
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        String oldTin = this.tin;
        this.tin = tin;
        changeSupport.firePropertyChange("tin", oldTin, tin);
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        String oldBusinessCode = this.businessCode;
        this.businessCode = businessCode;
        changeSupport.firePropertyChange("businessCode", oldBusinessCode, businessCode);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        Bank oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public String getSupplierRemarks() {
        return supplierRemarks;
    }

    public void setSupplierRemarks(String supplierRemarks) {
        String oldSupplierRemarks = this.supplierRemarks;
        this.supplierRemarks = supplierRemarks;
        changeSupport.firePropertyChange("supplierRemarks", oldSupplierRemarks, supplierRemarks);
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        String oldAccountNo = this.accountNo;
        this.accountNo = accountNo;
        changeSupport.firePropertyChange("accountNo", oldAccountNo, accountNo);
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        String oldAccountName = this.accountName;
        this.accountName = accountName;
        changeSupport.firePropertyChange("accountName", oldAccountName, accountName);
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        String oldBranch = this.branch;
        this.branch = branch;
        changeSupport.firePropertyChange("branch", oldBranch, branch);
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

    public Suppliergroup getSupplierGroupCode() {
        return supplierGroupCode; 
    }

    public void setSupplierGroupCode(Suppliergroup supplierGroupCode) {
        Suppliergroup oldSupplierGroupCode = this.supplierGroupCode;
        this.supplierGroupCode = supplierGroupCode;
        changeSupport.firePropertyChange("supplierGroupCode", oldSupplierGroupCode, supplierGroupCode);
    }

    /**
     * Derived from the linked supplier group on every call rather than from the transient field,
     * so it follows changes to the group and yields null when no group is linked.
     */
    public String getSupplierGroupDesc() {
        if (supplierGroupCode != null) {
            return supplierGroupCode.getSupplierGroupDesc();
        }
        return null;
    }

    /**
     * Keeps the given text in the transient field and announces it; the getter above does not
     * return this stored value.
     */
    public void setSupplierGroupDesc(String supplierGroupDesc) {
        String oldSupplierGroupDesc = this.supplierGroupDesc;
        this.supplierGroupDesc = supplierGroupDesc;
        changeSupport.firePropertyChange("supplierGroupDesc", oldSupplierGroupDesc, supplierGroupDesc);
    }

    public void setLogo(byte[] logo) {
        // The old icon is captured before the bytes change, because getImageIcon rebuilds the icon
        // from whatever logo holds at the time of the call.
        ImageIcon oldImageIcon = getImageIcon();
        byte[] oldLogo = this.logo;
        this.logo = logo;
        // The change is announced under the name imageIcon rather than logo, with the icon built
        // from the new bytes, or null if logo was set to null.
        changeSupport.firePropertyChange("imageIcon", oldImageIcon, getImageIcon());
    }

    /**
     * Creates a new ImageIcon from the stored bytes on each call, so two calls return different
     * objects; null bytes give null.
     */
    public ImageIcon getImageIcon() {
        if (logo != null) {
            return new ImageIcon(logo);
        }
        return null;
    }

    public Double getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(Double creditLimit) {
        Double oldCreditLimit = this.creditLimit;
        this.creditLimit = creditLimit;
        changeSupport.firePropertyChange("creditLimit", oldCreditLimit, creditLimit);
    }

    @Override
    public int hashCode() {
        // The hash comes from supplierCode alone, matching equals; a supplier without a code
        // hashes to 0.
        int hash = 0;
        hash += (supplierCode != null ? supplierCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Supplier)) {
            return false;
        }
        Supplier other = (Supplier) object;
        // Only the codes are compared: two suppliers with code "S01" are equal whatever their
        // names, and two with null codes are also equal; an argument that is not a Supplier,
        // including null, has already returned false above.
        if ((this.supplierCode == null && other.supplierCode != null) || (this.supplierCode != null && !this.supplierCode.equals(other.supplierCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Displays the supplier by name, so a supplier with no name yet shows as null.
        return supplierName;
    }

    @Override
    public Object getPrimarykey() {
        // The key handed to the base class is the supplier code itself, the same value equals and
        // hashCode use.
        return supplierCode;
    }

    @Override
    public String getSaveError() {
        // Checks stop at the first failure: a null or empty name is reported before a missing
        // access group, so a new supplier with neither gets only the name message. The group check
        // calls isEmpty, so it needs the non-null list the no-arg constructor creates.
        if (supplierName == null || supplierName.isEmpty()) {
            return msgValueRequired("Supplier Name");
        } else if (supplierusergroupList.isEmpty()) {
            return msgValueRequired("Access Group");
        } else {
            return msgNoError();
        }
    }

    public List<Itemsupplier> getItemsupplierList() {
        return itemsupplierList;
    }

    public void setItemsupplierList(List<Itemsupplier> itemsupplierList) {
        this.itemsupplierList = itemsupplierList;
    }

    public List<Purchasingsummary> getPurchasingsummaryList() {
        return purchasingsummaryList;
    }

    public void setPurchasingsummaryList(List<Purchasingsummary> purchasingsummaryList) {
        this.purchasingsummaryList = purchasingsummaryList;
    }

    public List<Receivingsummary> getReceivingsummaryList() {
        return receivingsummaryList;
    }

    public void setReceivingsummaryList(List<Receivingsummary> receivingsummaryList) {
        this.receivingsummaryList = receivingsummaryList;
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

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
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

    public List<Document> getDocumentList() {
        return documentList;
    }

    /**
     * Replaces the documents reference without a change event; because this mapping cascades every
     * operation, the entities in whatever list is set here take part in a later persist, merge or
     * remove.
     */
    public void setDocumentList(List<Document> documentList) {
        this.documentList = documentList;
    }
}
