/*
 * JPA entity for the brand table, keyed by a brand code, with a required name and the audit
 * columns declared by BaseEntity. Each persisted property setter fires a change event through the
 * inherited changeSupport, so a listener added with addUpdateListener restamps the update fields
 * whenever one of them changes. Only the no-argument constructor stamps creation audit data; the
 * other constructors set fields directly. Identity, hashing and the primary key all use the brand
 * code, while toString shows the name.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "brand")
@NamedQueries({
    // Returns every brand row, with no ordering.
    @NamedQuery(name = "Brand.findAll", query = "SELECT b FROM Brand b")})
public class Brand extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Primary key; equals, hashCode and getPrimarykey all read it.
    @Id
    @Basic(optional = false)
    @Column(name = "BrandCode", nullable = false, length = 30)
    private String brandCode;
    @Basic(optional = false)
    @Column(name = "BrandName", nullable = false, length = 45)
    private String brandName;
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
    // Not mapped to a column, so the print count is not stored with the row, and its setter fires
    // no event.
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

    // Calls create() so a new brand gets a creator ID, a creation date and a unique value when a
    // user is logged in.
    public Brand() {
        create();
    }

    // Sets only the key and skips create(), leaving the audit fields null.
    public Brand(String brandCode) {
        this.brandCode = brandCode;
    }

    // Takes the audit values from the caller instead of from the logged-in user.
    public Brand(String brandCode, String brandName, String createdID, Date createdDate) {
        this.brandCode = brandCode;
        this.brandName = brandName;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        String oldBrandCode = this.brandCode;
        this.brandCode = brandCode;
        // PropertyChangeSupport skips the event when the old and new values are equal and
        // non-null, so reassigning the same code notifies no one.
        changeSupport.firePropertyChange("brandCode", oldBrandCode, brandCode);
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        String oldBrandName = this.brandName;
        this.brandName = brandName;
        changeSupport.firePropertyChange("brandName", oldBrandName, brandName);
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

    // This event also reaches the listener from addUpdateListener, which for this property resets
    // only the date and leaves the ID alone.
    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    // Hashes the code alone, giving 0 when it is null, which matches equals.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (brandCode != null ? brandCode.hashCode() : 0);
        return hash;
    }

    // Two brands are equal when both codes are null or the codes match; the name and audit fields
    // are ignored.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Brand)) {
            return false;
        }
        Brand other = (Brand) object;
        if ((this.brandCode == null && other.brandCode != null) || (this.brandCode != null && !this.brandCode.equals(other.brandCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name, which is null until one is set.
        return brandName;
    }

    @Override
    public Object getPrimarykey() {
        return brandCode;
    }

    // An empty brand code passes, since only null is rejected, whereas the name must be neither
    // null nor empty. The checks run in order, so a missing code is reported before a missing
    // name.
    @Override
    public String getSaveError() {
        if (brandCode == null) {
            return msgValueRequired("Brand Code");
        }
        if (brandName == null || brandName.isEmpty()) {
            return msgValueRequired("Brand Name");
        }        
        return msgNoError();
    }

}
