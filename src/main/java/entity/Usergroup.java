/*
 * Maps a row of the usergroup table, keyed by group code, that groups users and owns the access
 * entries granted to the group. Every JPA operation on a group cascades to its access entries,
 * while its users are only refreshed with it. Setters for the mapped properties pass old and new
 * values to changeSupport, and getSaveError reports the first missing required field.
 * getPricingGroupList derives a filtered copy of the access entries that carry a price group.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "usergroup")
@NamedQueries({
    // Named query that loads every group, with no filter or ordering.
    @NamedQuery(name = "Usergroup.findAll", query = "SELECT u FROM Usergroup u")})
public class Usergroup extends BaseEntity implements Serializable {

    // TIMESTAMP keeps both date and time, unlike the date-only columns on User and
    // Usergroupaccess.
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    // Application-assigned key of up to 15 characters; equals, hashCode and getPrimarykey read
    // only this field.
    @Id
    @Basic(optional = false)
    @Column(name = "GroupCode", nullable = false, length = 15)
    private String groupCode;
    @Basic(optional = false)
    @Column(name = "GroupDesc", nullable = false, length = 45)
    private String groupDesc;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;

    // Inverse side of User.groupCode; only REFRESH cascades, so saving or removing a group does
    // not save or remove its users.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "groupCode")
    private List<User> userList;
    // Inverse side of Usergroupaccess.groupCode with every cascade, so persisting, merging or
    // removing the group does the same to its access entries.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "groupCode")
    private List<Usergroupaccess> usergroupaccessList;

    // Nullable, and getSaveError does not check it.
    @Column(name = "CustomerLevel")
    private Integer customerLevel;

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
    
    // New groups start with status 'A'; customerLevel and both lists stay null.
    public Usergroup() {
        create();
        this.status = 'A';
    }

    public Integer getCustomerLevel() {
        return customerLevel;
    }

    public void setCustomerLevel(Integer customerLevel) {
        Integer oldCustomerLevel = this.customerLevel;
        this.customerLevel = customerLevel;
        changeSupport.firePropertyChange("customerLevel", oldCustomerLevel, customerLevel);
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        String oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        String oldGroupDesc = this.groupDesc;
        this.groupDesc = groupDesc;
        changeSupport.firePropertyChange("groupDesc", oldGroupDesc, groupDesc);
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

    public List<User> getUserList() {
        return userList;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }

    public List<Usergroupaccess> getUsergroupaccessList() {
        return usergroupaccessList;
    }

    // Access entries that carry a price group
    public List<Usergroupaccess> getPricingGroupList() {
        // Builds a new list on each call, so changing the result leaves usergroupaccessList
        // untouched; usergroupaccessList must be non-null here. For example, three entries whose
        // price groups are null, a character and null yield a one-element list.
        List<Usergroupaccess> list = new ArrayList<>();
        usergroupaccessList.forEach(e -> {
            if (e.getPriceGroup() != null) {
                list.add(e);
            }
        });
        return list;
    }

    public void setUsergroupaccessList(List<Usergroupaccess> usergroupaccessList) {
        this.usergroupaccessList = usergroupaccessList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (groupCode != null ? groupCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {

        if (!(object instanceof Usergroup)) {
            return false;
        }
        Usergroup other = (Usergroup) object;
        // Groups are equal when both codes are null or the codes are equal strings.
        if ((this.groupCode == null && other.groupCode != null) || (this.groupCode != null && !this.groupCode.equals(other.groupCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the description, which is null until one is set.
        return groupDesc;
    }

    @Override
    public Object getPrimarykey() {
        return groupCode;
    }

    @Override
    public String getSaveError() {
        // The code is checked before the description, and each check tests only for null or empty
        // text.
        if (groupCode == null || groupCode.isEmpty()) {
            return msgValueRequired("Group Code");
        }
        if (groupDesc == null || groupDesc.isEmpty()) {
            return msgValueRequired("Description");
        }
        return msgNoError();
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
        // Dates are assigned directly, with no change event.
        this.updatedDate = updatedDate;
    }
}
