/*
 * Stores an uploaded binary file as a large object together with its extension, keyed by a
 * database-generated identity, and keeps the create/update audit fields that BaseEntity works
 * with. Payment summaries reference a file through their fileID, which gives the inverse list
 * here. The print counter is transient, so it lives only in memory; saving never reports an error,
 * and equality follows fileID.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "scanfile")
public class Scanfile extends BaseEntity implements Serializable {
    /**
     * Raw bytes of the file; this setter, like setFileID and setExtension, fires no change event.
     */
    @Lob
    @Column(name = "File")
    private byte[] file;
    @OneToMany(mappedBy = "fileID")
    private List<Paymentsummary> paymentsummaryList;
    /**
     * Generated by the database on insert, so it stays null until the row is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "FileID", nullable = false)
    private Integer fileID;
    private static final long serialVersionUID = 1L;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    /**
     * Both updatedID and updatedDate are non-nullable here, so they must be filled before the
     * first insert, not only on later updates.
     */
    @Basic(optional = false)
    @Column(name = "UpdatedID", nullable = false, length = 15)
    private String updatedID;
    @Basic(optional = false)
    @Column(name = "UpdatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    @Column(name = "Extension")
    private String extension;
    /**
     * Not mapped to any column, so the value is lost whenever the entity is reloaded.
     */
    @Transient
    private Integer printCount;

    @Override
    public Integer getPrintCount(){
        return printCount;
    }

    @Override
    public void setPrintCount(Integer printCount){
        this.printCount=printCount;
    }

    /**
     * Initialisation is left entirely to the base-class create(); no fields are set here.
     */
    public Scanfile(){
        create();
    }

    @Override
    public Object getPrimarykey(){
        return fileID;
    }
    
    /**
     * No fields are checked, so any instance passes validation.
     */
    @Override
    public String getSaveError(){
        return msgNoError();
    }

    @Override
    public String getCreatedID(){
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID){
        String oldCreatedID=this.createdID;this.createdID=createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate(){
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate){
        Date oldCreatedDate=this.createdDate;this.createdDate=createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate,
            createdDate);
    }

    @Override
    public String getUpdatedID(){
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID){
        String oldUpdatedID=this.updatedID;this.updatedID=updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate(){
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate){
        Date oldUpdatedDate=this.updatedDate;this.updatedDate=updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate,
            updatedDate);
    }

    public byte[] getFile(){
        return file;
    }

    public void setFile(byte[] file){
        this.file=file;
    }

    public Integer getFileID(){
        return fileID;
    }

    public void setFileID(Integer fileID){
        this.fileID=fileID;
    }

    public String getExtension(){
        return extension;
    }

    public void setExtension(String extension){
        this.extension=extension;
    }

    /**
     * Hashes on fileID alone to match equals; every unsaved file with a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (fileID != null ? fileID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Scanfile)) {
            return false;
        }
        Scanfile other = (Scanfile) object;
        if ((this.fileID == null && other.fileID != null) || (this.fileID != null && !this.fileID.equals(other.fileID))) {
            return false;
        }
        return true;
    }

    /**
     * An unsaved file prints as the text "null", since String.valueOf receives a null Integer.
     */
    @Override
    public String toString() {
        return String.valueOf(fileID);
    }

    /**
     * Inverse side mapped by Paymentsummary.fileID with no cascade, so payment summaries must be
     * saved on their own.
     */
    public List<Paymentsummary> getPaymentsummaryList(){
        return paymentsummaryList;
    }

    public void setPaymentsummaryList(List<Paymentsummary> paymentsummaryList){
        this.paymentsummaryList=paymentsummaryList;
    }

}
