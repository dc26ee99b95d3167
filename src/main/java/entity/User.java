/*
 * Maps one row of the user table to a JPA entity keyed by the user code. A user's group and site
 * are reached through many-to-one joins. The documents a user prepared, approved or received are
 * reached through inverse one-to-many lists. Most setters keep the old value, assign the new one,
 * then pass both to changeSupport under the property name; the date and print-count setters only
 * assign. getSaveError checks required fields in a fixed order, returns the message for the first
 * one that fails, and tidies the middle name before reporting no error; equality, hashing and the
 * primary key all come from the user code alone.
 */
package entity;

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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "user")
@XmlRootElement
public class User extends BaseEntity implements Serializable {

    /**
     * JPA DATE stores only the calendar day, so any time of day on the Date is dropped when saved;
     * the column may not be null.
     */
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.DATE)
    private Date updatedDate;
    /**
     * Each list is the inverse side of the field named in mappedBy on the document entity, so that
     * field, not this list, decides what is written; MERGE cascades a merge of the User to the
     * documents in the list. Only getters are exposed for these lists.
     */
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "preparedBy")
    private List<Memo> mPreparedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "approvedBy")
    private List<Paymentdetails> pdApprovedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "preparedBy")
    private List<Paymentsummary> pyPreparedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "approvedBy")
    private List<Paymentsummary> pyApprovedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "preparedBy")
    private List<Purchasingsummary> psPreparedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "approvedBy")
    private List<Purchasingsummary> psApprovedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "preparedBy")
    private List<Receivingreturn> rrPreparedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "approvedBy")
    private List<Receivingreturn> rrApprovedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "receivedBy")
    private List<Receivingsummary> rsReceivedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "preparedBy")
    private List<Receivingsummary> rsPreparedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "approvedBy")
    private List<Receivingsummary> rsApprovedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "preparedBy")
    private List<Salesordersummary> sosPreparedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "approvedBy")
    private List<Salesordersummary> sosApprovedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "preparedBy")
    private List<Transfersummary> tsPreparedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "approvedBy")
    private List<Transfersummary> tsApprovedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "preparedBy")
    private List<Withdrawalsummary> wsPreparedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "approvedBy")
    private List<Withdrawalsummary> wsApprovedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "preparedBy")
    private List<Withdrawalreturn> wrPreparedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "approvedBy")
    private List<Withdrawalreturn> wrApprovedByList;
    /**
     * Required single-character status; the constructor starts it at 'A'.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    private static final long serialVersionUID = 1L;
    /**
     * Primary key assigned by the application rather than generated; equals, hashCode and
     * getPrimarykey all read only this field.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "UserCode")
    private String userCode;
    @Basic(optional = false)
    @Column(name = "Password")
    private String password;
    @Basic(optional = false)
    @Column(name = "LastName")
    private String lastName;
    @Basic(optional = false)
    @Column(name = "FirstName")
    private String firstName;
    @Column(name = "MiddleName")
    private String middleName;
    @Basic(optional = false)
    @Column(name = "CreatedID")
    private String createdID;
    @Column(name = "UpdatedID")
    private String updatedID;
    /**
     * Foreign key column GroupCode; REFRESH cascades, so refreshing this User also reloads its
     * Usergroup from the database.
     */
    @JoinColumn(name = "GroupCode")
    @ManyToOne(cascade = CascadeType.REFRESH)
    private Usergroup groupCode;

    /**
     * Joins on siteCode in both tables; refreshing the User also refreshes the Site.
     */
    @JoinColumn(name = "siteCode", referencedColumnName = "siteCode")
    @ManyToOne(cascade = CascadeType.REFRESH)
    private Site siteCode;
    
    @Column(name = "Special")
    private boolean special;

    /**
     * Not mapped to any column, so its value is not stored and is absent on a freshly loaded
     * entity.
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
     * Runs the inherited create() first, then gives every new user status 'A' and special false;
     * the relationship lists are left null.
     */
    public User() {
        create();
        this.status = 'A';
        this.special = false;
    }

    public String getUserCode() {
        return userCode;
    }

    /**
     * Sets the key and hands the old and new codes to changeSupport under the name userCode, so
     * listeners bound to that property see the change.
     */
    public void setUserCode(String userCode) {
        String oldUserCode = this.userCode;
        this.userCode = userCode;
        changeSupport.firePropertyChange("userCode", oldUserCode, userCode);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        String oldPassword = this.password;
        this.password = password;
        changeSupport.firePropertyChange("password", oldPassword, password);
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        String oldLastName = this.lastName;
        this.lastName = lastName;
        changeSupport.firePropertyChange("lastName", oldLastName, lastName);
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        String oldFirstName = this.firstName;
        this.firstName = firstName;
        changeSupport.firePropertyChange("firstName", oldFirstName, firstName);
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        String oldMiddleName = this.middleName;
        this.middleName = middleName;
        changeSupport.firePropertyChange("middleName", oldMiddleName, middleName);
    }

    public Usergroup getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(Usergroup groupCode) {
        Usergroup oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        boolean oldSpecial = this.special;
        this.special = special;
        changeSupport.firePropertyChange("special", oldSpecial, special);
    }
    
    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    /**
     * Returns the list field itself; for a User built with the constructor it is null, since no
     * list field is initialised.
     */
    public List<Memo> getmPreparedByList() {
        return mPreparedByList;
    }

    public List<Paymentdetails> getPdApprovedByList() {
        return pdApprovedByList;
    }

    public List<Paymentsummary> getPyPreparedByList() {
        return pyPreparedByList;
    }

    public List<Paymentsummary> getPyApprovedByList() {
        return pyApprovedByList;
    }

    public List<Purchasingsummary> getPsPreparedByList() {
        return psPreparedByList;
    }

    public List<Purchasingsummary> getPsApprovedByList() {
        return psApprovedByList;
    }

    public List<Receivingreturn> getRrPreparedByList() {
        return rrPreparedByList;
    }

    public List<Receivingreturn> getRrApprovedByList() {
        return rrApprovedByList;
    }

    public List<Receivingsummary> getRsReceivedByList() {
        return rsReceivedByList;
    }

    public List<Receivingsummary> getRsPreparedByList() {
        return rsPreparedByList;
    }

    public List<Receivingsummary> getRsApprovedByList() {
        return rsApprovedByList;
    }

    public List<Salesordersummary> getSosPreparedByList() {
        return sosPreparedByList;
    }

    public List<Salesordersummary> getSosApprovedByList() {
        return sosApprovedByList;
    }

    public List<Transfersummary> getTsPreparedByList() {
        return tsPreparedByList;
    }

    public List<Transfersummary> getTsApprovedByList() {
        return tsApprovedByList;
    }

    public List<Withdrawalsummary> getWsPreparedByList() {
        return wsPreparedByList;
    }

    public List<Withdrawalsummary> getWsApprovedByList() {
        return wsApprovedByList;
    }

    public List<Withdrawalreturn> getWrPreparedByList() {
        return wrPreparedByList;
    }

    public List<Withdrawalreturn> getWrApprovedByList() {
        return wrApprovedByList;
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

    @Override
    public int hashCode() {
        // The hash is the code's hash, or 0 when the code is null, which agrees with equals
        // because both look only at userCode.
        int hash = 0;
        hash += (userCode != null ? userCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {

        // instanceof is false for null, so equals(null) returns false.
        if (!(object instanceof User)) {
            return false;
        }
        User other = (User) object;
        // Users are equal when both codes are null or the codes are equal strings; for example,
        // two unsaved users with no code compare equal.
        if ((this.userCode == null && other.userCode != null) || (this.userCode != null && !this.userCode.equals(other.userCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Joins last, first and middle names as "Last, First Middle"; with a null middle name the
        // word null appears in the text until getSaveError replaces it.
        return lastName + ", " + firstName + " " + middleName;
    }

    @Override
    public Object getPrimarykey() {
        return userCode;
    }

    @Override
    public String getSaveError() {
        // Checks stop at the first failure, so a user missing both code and password reports only
        // the code.
        if (userCode == null || userCode.isEmpty()) {
            return msgValueRequired("User ID");
        }
        if (password == null || password.isEmpty()) {
            return msgValueRequired("Password");
        }
        // Reached only with a non-empty password; for example, a 5-character password fails here
        // and a 6-character one passes.
        if (password.length() < 6) {
            return msgStringMustBeAtLeast("Password", "6");
        }
        if (lastName == null || lastName.isEmpty()) {
            return msgValueRequired("Last Name");
        }
        if (firstName == null || firstName.isEmpty()) {
            return msgValueRequired("First Name");
        }
        // Must come before the length test below, which would throw on a null middle name; going
        // through the setter also fires a change event.
        if (middleName == null) {
            setMiddleName("");
        }
        // A lone middle initial gets a trailing period
        if (middleName.length() == 1) {
            // For example, B becomes B.; names of two or more characters are left unchanged.
            setMiddleName(middleName + ".");
        }
        // Because of the middle-name fixes above, a passing check can still change the entity and
        // notify listeners.
        return msgNoError();
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        // Dates are assigned directly, with no change event.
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
}
