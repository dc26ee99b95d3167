/*
 * Maps one row of the usergroupaccess table, which links a Usergroup to an Access and may carry a
 * price group. Its key is an integer the database generates on insert. Unlike the other two
 * entities here, its setters assign fields without change events, and only setStatus calls the
 * inherited update() afterwards. Equality and hashing rest on the generated ID, so they behave
 * differently before and after the row is saved.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "usergroupaccess")
@NamedQueries({
    @NamedQuery(name = "Usergroupaccess.findAll", query = "SELECT u FROM Usergroupaccess u")})
public class Usergroupaccess extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // IDENTITY means the database assigns the ID on insert, so it stays null on a new instance
    // until the insert is flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "AccessID", nullable = false)
    private Integer accessID;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.DATE)
    private Date updatedDate;
    // Owning side of Usergroup.usergroupaccessList; this join and the one below are both required,
    // so an entry cannot be stored without a group and an access.
    @JoinColumn(name = "GroupCode", referencedColumnName = "GroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Usergroup groupCode;
    @JoinColumn(name = "AccessCode", referencedColumnName = "AccessCode", nullable = false)
    @ManyToOne(optional = false)
    private Access accessCode;
    // Nullable; a null price group keeps the entry out of Usergroup.getPricingGroupList.
    @Column(name = "PriceGroup")
    private Character priceGroup;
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
    
    // Only runs the inherited create(); group, access and status are left for the caller to set.
    public Usergroupaccess() {
        create();
    }

    public Character getPriceGroup() {
        return priceGroup;
    }

    public void setPriceGroup(Character priceGroup) {
        this.priceGroup = priceGroup;
    }

    public Integer getAccessID() {
        return accessID;
    }

    public void setAccessID(Integer accessID) {
        this.accessID = accessID;
    }

    public Usergroup getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(Usergroup groupCode) {
        this.groupCode = groupCode;
    }

    public Access getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(Access accessCode) {
        this.accessCode = accessCode;
    }

    public char getStatus() {
        return status;
    }

    // Assigns first and then calls update(), so update() runs after the new status is in place.
    public void setStatus(char status) {
        this.status = status;
        update();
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

    @Override
    public int hashCode() {
        // The hash is 0 while accessID is null and changes once the ID is assigned, so a
        // hash-based collection that held the entry before saving still files it under the old
        // hash.
        int hash = 0;
        hash += (accessID != null ? accessID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {

        if (!(object instanceof Usergroupaccess)) {
            return false;
        }
        Usergroupaccess other = (Usergroupaccess) object;
        // Two unsaved entries, both with null IDs, compare equal even if they link different
        // groups or accesses.
        if ((this.accessID == null && other.accessID != null) || (this.accessID != null && !this.accessID.equals(other.accessID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Usergroupaccess[ accessID=" + accessID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return accessID;
    }

    @Override
    public String getSaveError() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
