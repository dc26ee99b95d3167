/*
 * Persists an area record keyed by a hand-assigned code, with name, address, telephone, tin, an
 * optional logo image and audit fields. Setters store the new value and then report the old and
 * new values through the inherited change support. Identity, hashing and text form all rest on the
 * code. getSaveError demands a two-character code and a name, and returns a message for the first
 * rule broken.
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.swing.ImageIcon;

@Entity
@Table(name = "area")
@NamedQueries({
    @NamedQuery(name = "Area.findAll", query = "SELECT a FROM Area a")})
public class Area extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // There is no generated value, so the caller must set this code, and getSaveError requires it
    // to be exactly two characters.
    @Id
    @Basic(optional = false)
    @Column(name = "AreaCode", nullable = false, length = 4)
    private String areaCode;
    @Basic(optional = false)
    @Column(name = "AreaName", nullable = false, length = 45)
    private String areaName;
    // Address and telephone are declared not null at the column, but getSaveError does not check
    // them.
    @Column(name = "Address", nullable = false, length = 45)
    private String address;
    @Column(name = "Telephone", nullable = false, length = 45)
    private String telephone;

    // Raw image bytes kept as a large object; getImageIcon turns them into an icon.
    @Lob
    @Column(name = "Logo")
    private byte[] logo;

    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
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

    // Optional column that getSaveError does not check.
    @Column(name = "Tin", length = 45)
    private String tin;

    // Not persisted; held only in memory.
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
    public Area() {
        // Only this constructor calls create() and defaults the status to 'A'.
        create();
        this.status = 'A';
    }

    public Area(String areaCode) {
        // Sets the key alone, so status keeps the char default and create() is not called.
        this.areaCode = areaCode;
    }

    // Takes the non-null columns directly, again without calling create().
    public Area(String areaCode, String areaName, char status, String createdID, Date createdDate) {
        this.areaCode = areaCode;
        this.areaName = areaName;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        String oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        String oldAreaName = this.areaName;
        this.areaName = areaName;
        changeSupport.firePropertyChange("areaName", oldAreaName, areaName);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public byte[] getLogo() {
        return logo;
    }

    public void setLogo(byte[] logo) {
        byte[] oldLogo = this.logo;
        // The array reference itself is stored and reported, with no copy made.
        this.logo = logo;
        changeSupport.firePropertyChange("logo", oldLogo, logo);
    }

    public String getAddress() {
        return address;
    }

    public ImageIcon getImageIcon() {
        // A new ImageIcon is built on each call, and an Area with no logo gives null rather than
        // an empty icon.
        if (logo != null) {
            return new ImageIcon(logo);
        }
        return null;
    }

    public void setAddress(String address) {
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        String oldTelephone = this.telephone;
        this.telephone = telephone;
        changeSupport.firePropertyChange("telephone", oldTelephone, telephone);
    }

    public String getCreatedID() {
        return createdID;
    }

    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        // Here the date setters fire change events too, unlike Account's.
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    public String getUpdatedID() {
        return updatedID;
    }

    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        String oldTin = this.tin;
        this.tin = tin;
        changeSupport.firePropertyChange("tin", oldTin, tin);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash rests on the code alone, matching equals: two Areas with code "01" share a
        // hash, and a null code hashes to 0.
        hash += (areaCode != null ? areaCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Area)) {
            return false;
        }
        Area other = (Area) object;
        if ((this.areaCode == null && other.areaCode != null) || (this.areaCode != null && !this.areaCode.equals(other.areaCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Joins code and name, so code "01" and name "North" print as "01 - North"; unset fields
        // print as null.
        return areaCode + " - " + areaName;
    }

    @Override
    public Object getPrimarykey() {
        // The key is the code String itself.
        return areaCode;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and return the first message, so a null code reports "Code" whatever
        // the name holds.
        if (areaCode == null) {
            return msgValueRequired("Code");
        }

        // The length must be 2: "0" or "001" fail here, while "01" passes on to the name check.
        if (areaCode != null && areaCode.length() != 2) {
            return msgStringMustBeExactly("Code", "two");
        }

        // Only null is rejected, so an empty name passes.
        if (areaName == null) {
            return msgValueRequired("Name");
        }

        return msgNoError();
    }
}
