/*
 * Maps the hold table: a hold placed against one Receiving row, keyed by a hold number the caller
 * supplies. It also holds a preparer, an optional approver, hold and release dates, remarks, a
 * status and audit fields. A new instance is stamped with the logged-in user and the current date.
 * Each setter, the audit ones included, keeps the old value and fires a change event through the
 * inherited changeSupport. Identity for equals and hashCode rests on the hold number alone, and
 * getSaveError accepts any state.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "hold")
@NamedQueries({
    @NamedQuery(name = "Hold.findAll", query = "SELECT h FROM Hold h")})
public class Hold extends BaseEntity implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    // No generator is declared, so holdNo must be set before persisting. It drives equals,
    // hashCode, toString and getPrimarykey.
    @Id
    @Basic(optional = false)
    @Column(name = "HoldNo")
    private String holdNo;
    
    // This link is required: optional = false on the mapping and nullable = false on the join
    // column mean a hold is not saved without a Receiving row.
    @JoinColumn(name = "ReceivingID", referencedColumnName = "ReceivingID", nullable = false)
    @ManyToOne(optional = false)
    private Receiving receivingID;
    
    // The DATE temporal type keeps only the calendar date, so the time of day set by the
    // constructor is not kept in the column.
    @Column(name = "HoldDate")
    @Temporal(TemporalType.DATE)
    private Date holdDate;   
    
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    
    @Column(name = "ReleaseDate")
    @Temporal(TemporalType.DATE)
    private Date releaseDate;
    
    // Unlike preparedBy, the approver mapping is optional and stays null until it is set.
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    
    @Column(name = "Remarks")
    private String remarks;
    
    @Basic(optional = false)
    @Column(name = "Status")
    private char status;
    
    @Basic(optional = false)
    @Column(name = "CreatedID")
    private String createdID;
    
    @Basic(optional = false)
    @Column(name = "CreatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    
    @Column(name = "UpdatedID")
    private String updatedID;
    
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    
    // Kept only in memory and not mapped to any column.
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
    
    // Calls the inherited create() first, then takes the preparer from LoginInfo.getUser() and the
    // current moment as holdDate. The preparer is therefore whichever user LoginInfo reports when
    // the hold is constructed.
    public Hold() {
        create();  
        this.preparedBy=LoginInfo.getUser();
        this.holdDate=new Date();        
    }

    public String getHoldNo() {
        return holdNo;
    }

    public void setHoldNo(String holdNo) {
        
        String oldHoldNo=this.holdNo;
        this.holdNo = holdNo;
        changeSupport.firePropertyChange("holdNo", oldHoldNo, holdNo);        
    }

    public Receiving getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Receiving receivingID) {
        
        Receiving oldReceivingID=this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
        
    }

    public Date getHoldDate() {
        return holdDate;
    }

    public void setHoldDate(Date holdDate) {
        
        Date oldHoldDate=this.holdDate;
        this.holdDate = holdDate;
        changeSupport.firePropertyChange("holdDate", oldHoldDate, holdDate);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        
        User oldPreparedBy=this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public Date getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(Date releaseDate) {
        Date oldReleaseDate=this.releaseDate;
        this.releaseDate = releaseDate;
        changeSupport.firePropertyChange("releaseDate", oldReleaseDate, releaseDate);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        
        User oldApprovedBy=this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        
        String oldRemarks=this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        
        char oldStatus=this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        
        String oldCreatedID=this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        
        Date oldCreatedDate=this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        
        String oldUpdatedID=this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {        
        Date oldUpdatedDate=this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    // Hashes holdNo only, so holds with the same number share a bucket and a hold with no number
    // hashes to 0. Keep holdNo fixed while the hold sits in a hash-based collection.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (holdNo != null ? holdNo.hashCode() : 0);
        return hash;
    }

    // Compares only holdNo. For example, two holds that both have null numbers are equal, a null
    // number against "H1" is not, and any non-Hold, including null, gives false.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Hold)) {
            return false;
        }
        Hold other = (Hold) object;
        if ((this.holdNo == null && other.holdNo != null) || (this.holdNo != null && !this.holdNo.equals(other.holdNo))) {
            return false;
        }
        return true;
    }

    // Returns the hold number, which is null before one is assigned.
    @Override
    public String toString() {
        return holdNo;
    }

    @Override
    public Object getPrimarykey() {
        return holdNo;
    }

    // Performs no checks and always returns the inherited no-error message.
    @Override
    public String getSaveError() {
        return msgNoError();
    }
    
    
    
}
