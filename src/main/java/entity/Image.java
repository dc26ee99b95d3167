/*
 * Maps the image table, storing one picture per item code as a LOB byte array together with audit
 * fields. setImage announces the change as an imageIcon event, building Swing ImageIcon objects
 * from the bytes before and after, so bound views can show the picture directly. The audit setters
 * assign without events. Equality and hashing follow the item code.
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
@Table(name = "image")
@NamedQueries({
    @NamedQuery(name = "Image.findAll", query = "SELECT i FROM Image i")})
public class Image extends BaseEntity implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    // The caller supplies the item code; it is not generated. It is the only field used by equals,
    // hashCode and getPrimarykey.
    @Id
    @Basic(optional = false)
    @Column(name = "ItemCode", nullable = false)
    private String itemCode;
    
    // Declared non-null, so a stored row is expected to carry image bytes.
    @Basic(optional = false)
    @Lob
    @Column(name = "Image", nullable = false)
    private byte[] image;
    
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
    
    public Image() {
        create();
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        String oldItemCode=this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public byte[] getImage() {
        return image;
    }

    // Fires under the name imageIcon, not image, with old and new icons decoded from the bytes, so
    // a binding to an image property receives no event. Each call decodes twice, once for the old
    // icon and once for the new.
    public void setImage(byte[] image) {
        ImageIcon oldImageIcon=getImageIcon();
        this.image = image;
        changeSupport.firePropertyChange("imageIcon", oldImageIcon, getImageIcon());        
    }
    
    // Builds a new ImageIcon from the stored bytes on every call, so each call decodes again.
    // Returns null when no bytes are set.
    public ImageIcon getImageIcon(){
        if (image!=null)
            return new ImageIcon(image);
        else
            return null;
        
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
        int hash = 0;
        hash += (itemCode != null ? itemCode.hashCode() : 0);
        return hash;
    }

    // Equal when the item codes match, including when both codes are null. The image bytes are not
    // compared.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Image)) {
            return false;
        }
        Image other = (Image) object;
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    // Formats as entity.Image[ itemCode=X ]; for example, item code "A1" gives entity.Image[
    // itemCode=A1 ].
    @Override
    public String toString() {
        return "entity.Image[ itemCode=" + itemCode + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return itemCode;
    }

    // Always reports no error.
    @Override
    public String getSaveError() {
        return msgNoError();
    }
    
}
