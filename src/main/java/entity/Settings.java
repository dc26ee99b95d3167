/*
 * Persists the company settings record and reports changes through the inherited changeSupport, so
 * forms bound to it refresh. The logo is kept as raw bytes and surfaced as a Swing ImageIcon
 * decoded on demand, and changing it fires under the name imageIcon. The audit fields from
 * BaseEntity are stubbed out, getSaveError accepts every state, and equality and hashing rest on
 * the Boolean key.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.swing.ImageIcon;

/**
 * The single company settings row, keyed by primarykey = true. Holds the company details, the
 * e-mail account used to send purchase orders and the quotation auto-close days.
 */
@Entity
@Table(name = "settings")
@NamedQueries({
    @NamedQuery(name = "Settings.findAll", query = "SELECT s FROM Settings s")})
public class Settings extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // A Boolean key allows only true and false as distinct non-null rows.
    @Id
    @Basic(optional = false)
    @Column(name = "primarykey", nullable = false)
    private Boolean primarykey;
    @Column(name = "CompanyName", length = 100)
    private String companyName;
    @Column(name = "CompanyAddress", length = 255)
    private String companyAddress;
    @Column(name = "Telephone", length = 45)
    private String telephone;
    @Column(name = "AccountName", length = 100)
    private String accountName;
    @Column(name = "AccountNumber", length = 45)
    private String accountNumber;
    @Column(name = "Host", length = 100)
    private String host;
    // A boxed Integer, so it stays null until set rather than defaulting to 0.
    @Column(name = "Port")
    private Integer port;
    @Column(name = "Password", length = 100)
    private String password;
    @Column(name = "Email", length = 100)
    private String email;
    // A boxed Double, so it is null until set, and fractional day counts can be stored.
    @Column(name = "QuotationCloseDays")
    private Double quotationCloseDays;
    @Column(name = "PoRemarks")
    private String poRemarks;
    // A large-object column holding the raw image bytes that getImageIcon reads.
    @Lob
    @Column(name = "Logo")
    private byte[] logo;
    // Not a column, so the value lives only on this instance.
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

    // Leaves every field null, including the key. Unlike the Salesman, Series and Shipper
    // constructors, it does not call create().
    public Settings() {
    }

    public Settings(Boolean primarykey) {
        this.primarykey = primarykey;
    }

    // Overrides the BaseEntity key accessor with the narrower Boolean return type.
    @Override
    public Boolean getPrimarykey() {
        return primarykey;
    }

    public void setPrimarykey(Boolean primarykey) {
        Boolean oldPrimarykey = this.primarykey;
        this.primarykey = primarykey;
        changeSupport.firePropertyChange("primarykey", oldPrimarykey, primarykey);
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        // Every mapped setter stores the new value and then fires with the old one, so listeners
        // see both.
        String oldCompanyName = this.companyName;
        this.companyName = companyName;
        changeSupport.firePropertyChange("companyName", oldCompanyName, companyName);
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        String oldCompanyAddress = this.companyAddress;
        this.companyAddress = companyAddress;
        changeSupport.firePropertyChange("companyAddress", oldCompanyAddress, companyAddress);
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        String oldTelephone = this.telephone;
        this.telephone = telephone;
        changeSupport.firePropertyChange("telephone", oldTelephone, telephone);
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        String oldAccountName = this.accountName;
        this.accountName = accountName;
        changeSupport.firePropertyChange("accountName", oldAccountName, accountName);
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        String oldAccountNumber = this.accountNumber;
        this.accountNumber = accountNumber;
        changeSupport.firePropertyChange("accountNumber", oldAccountNumber, accountNumber);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        String oldHost = this.host;
        this.host = host;
        changeSupport.firePropertyChange("host", oldHost, host);
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        Integer oldPort = this.port;
        this.port = port;
        changeSupport.firePropertyChange("port", oldPort, port);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        String oldPassword = this.password;
        this.password = password;
        changeSupport.firePropertyChange("password", oldPassword, password);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        String oldEmail = this.email;
        this.email = email;
        changeSupport.firePropertyChange("email", oldEmail, email);
    }

    public Double getQuotationCloseDays() {
        return quotationCloseDays;
    }

    public void setQuotationCloseDays(Double quotationCloseDays) {
        Double oldQuotationCloseDays = this.quotationCloseDays;
        this.quotationCloseDays = quotationCloseDays;
        changeSupport.firePropertyChange("quotationCloseDays", oldQuotationCloseDays, quotationCloseDays);
    }

    public String getPoRemarks() {
        return poRemarks;
    }

    public void setPoRemarks(String poRemarks) {
        String oldPoRemarks = this.poRemarks;
        this.poRemarks = poRemarks;
        changeSupport.firePropertyChange("poRemarks", oldPoRemarks, poRemarks);
    }

    public byte[] getLogo() {
        return logo;
    }

    public void setLogo(byte[] logo) {
        // The old icon is taken before the bytes change. The event is named imageIcon, not logo,
        // so listeners must bind to that name.
        ImageIcon oldImageIcon = getImageIcon();
        this.logo = logo;
        // The old and new values are separate ImageIcon objects, so listeners get two different
        // instances even when the same bytes are set again.
        changeSupport.firePropertyChange("imageIcon", oldImageIcon, getImageIcon());
    }

    // A new icon is decoded on every call; null when no logo is stored.
    public ImageIcon getImageIcon() {
        if (logo != null) {
            return new ImageIcon(logo);
        }
        return null;
    }

    // No audit columns: the getters return null and the setters ignore their argument.
    @Override
    public String getCreatedID() {
        return null;
    }

    @Override
    public void setCreatedID(String createdID) {
    }

    @Override
    public Date getCreatedDate() {
        return null;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
    }

    @Override
    public String getUpdatedID() {
        return null;
    }

    @Override
    public void setUpdatedID(String updatedID) {
    }

    @Override
    public Date getUpdatedDate() {
        return null;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The key has only two non-null values, so the hash takes one of three values: one for
        // true, one for false, and 0 for null.
        hash += (primarykey != null ? primarykey.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Settings)) {
            return false;
        }
        Settings other = (Settings) object;
        // Compares keys only, so two settings objects both keyed true are equal whatever their
        // company details.
        if ((this.primarykey == null && other.primarykey != null) || (this.primarykey != null && !this.primarykey.equals(other.primarykey))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the company name, or null until one is set.
        return companyName;
    }

    @Override
    public String getSaveError() {
        // No field is required, so any state, including a null key, passes this check.
        return msgNoError();
    }
}
