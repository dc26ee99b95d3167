/*
 * Maps one row of the transfersummary table: a header that links two required Site records, which
 * getSaveError calls the source (Branch) and the Destination. It also holds a status, audit
 * stamps, an optional approval and the Transfer rows that point back at it. The constructor fills
 * defaults for a new header from the logged-in user and the current date. Most setters then report
 * each change through the changeSupport inherited from BaseEntity, so bound listeners see the
 * edits. Identity rests only on transferNo, which drives equals, hashCode and getPrimarykey, and
 * getSaveError checks the two sites before a save.
 */
package entity;

import common.LoginInfo;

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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "transfersummary")
@NamedQueries(@NamedQuery(name = "Transfersummary.findAll", query = "SELECT t FROM Transfersummary t"))
public class Transfersummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primary key of up to 20 characters with no generated value, so it has to be assigned through
     * setTransferNo before the row is persisted.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "TransferNo", nullable = false, length = 20)
    private String transferNo;
    /**
     * Stored as a date only (TemporalType.DATE), so any time of day in the Date is dropped on
     * write; the constructor starts it at the current moment.
     */
    @Basic(optional = false)
    @Column(name = "TransferDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date transferDate;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    @Column(name = "ShippingInfo", length = 255)
    private String shippingInfo;
    /**
     * Single-character status code; new headers start at 'N' in the constructor.
     */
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
    /**
     * siteCode1 and siteCode2 both join to Site.SiteCode and are required; getSaveError reports
     * them as Branch and Destination and rejects the pair when they are equal.
     */
    @JoinColumn(name = "SiteCode1", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode1;
    @JoinColumn(name = "SiteCode2", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode2;
    /**
     * Required column, filled from LoginInfo in the constructor when a user is logged in;
     * otherwise it stays null until setPreparedBy is called.
     */
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    /**
     * The Transfer side owns the foreign key through its transferNo field; CascadeType.ALL makes
     * persist, merge, remove and refresh on this header carry over to every Transfer in the list.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "transferNo")
    private List<Transfer> transferList;
    /**
     * Optional approver, unlike preparedBy; approvedDate below it is also nullable.
     */
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    /**
     * Boxed Integer so the column can read back as null; the constructor starts new headers at 0.
     */
    @Column(name = "PrintCount")
    private Integer printCount;
    /**
     * Primitive, so a new header starts with sent set to false.
     */
    @Column(name = "Sent")
    private boolean sent;
    

    /**
     * Calls create() from BaseEntity before setting defaults; the fields are assigned directly
     * rather than through the setters, so no property-change events fire during construction.
     */
    public Transfersummary() {
        super();
        create();
        status = 'N';
        transferDate = new Date();
        // Guarded because no user may be logged in; preparedBy then stays null and must be set
        // before a save, since its column is not nullable.
        if (LoginInfo.getUser() != null) {
            preparedBy = LoginInfo.getUser();
        }
        printCount = 0;
    }
    

    public String getTransferNo() {
        return transferNo;
    }

    public void setTransferNo(String transferNo) {
        // Each setter captures the old value first so firePropertyChange can send old and new;
        // PropertyChangeSupport sends no event when both are equal and non-null.
        String oldTransferNo = this.transferNo;
        this.transferNo = transferNo;
        changeSupport.firePropertyChange("transferNo", oldTransferNo, transferNo);
    }

    public Date getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(Date transferDate) {
        Date oldTransferDate = this.transferDate;
        this.transferDate = transferDate;
        changeSupport.firePropertyChange("transferDate", oldTransferDate, transferDate);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public String getShippingInfo() {
        return shippingInfo;
    }

    public void setShippingInfo(String shippingInfo) {
        String oldShippingInfo = this.shippingInfo;
        this.shippingInfo = shippingInfo;
        changeSupport.firePropertyChange("shippingInfo", oldShippingInfo, shippingInfo);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        // The char values are autoboxed to Character for the event, so setting 'N' over 'N' fires
        // nothing.
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    @Override
    public Integer getPrintCount() {
        return printCount;
    }

    @Override
    public void setPrintCount(Integer printCount) {
        Integer oldPrintCount = this.printCount;
        this.printCount = printCount;
        changeSupport.firePropertyChange("printCount", oldPrintCount, printCount);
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

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public Site getSiteCode1() {
        return siteCode1;
    }

    public void setSiteCode1(Site siteCode1) {
        Site oldSiteCode1 = this.siteCode1;
        this.siteCode1 = siteCode1;
        changeSupport.firePropertyChange("siteCode1", oldSiteCode1, siteCode1);
    }

    public Site getSiteCode2() {
        return siteCode2;
    }

    public void setSiteCode2(Site siteCode2) {
        Site oldSiteCode2 = this.siteCode2;
        this.siteCode2 = siteCode2;
        changeSupport.firePropertyChange("siteCode2", oldSiteCode2, siteCode2);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public List<Transfer> getTransferList() {
        return transferList;
    }

    /**
     * Unlike most setters here, this one and setSent fire no property-change event, so bound
     * listeners are not told when the list or the sent flag changes.
     */
    public void setTransferList(List<Transfer> transferList) {
        this.transferList = transferList;
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    @Override
    public int hashCode() {
        // Hashes transferNo alone and gives 0 when it is null, which keeps hashCode consistent
        // with equals.
        int hash = 0;
        hash += (transferNo != null ? transferNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Transfersummary)) {
            return false;
        }
        Transfersummary other = (Transfersummary) object;
        // Headers match when their transferNo values match, including when both are null: two
        // fresh headers with no number compare equal, while one with "T1" and one with null do
        // not.
        if ((this.transferNo == null && other.transferNo != null) || (this.transferNo != null && !this.transferNo.equals(other.transferNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key, e.g. entity.Transfersummary[ transferNo=T1 ].
        return "entity.Transfersummary[ transferNo=" + transferNo + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // Returns transferNo, the same value that equals and hashCode use.
        return transferNo;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and stop at the first failure: a header with no source reports
        // Branch even when the destination is also missing; with both set, equal sites give the
        // fixed message, and otherwise msgNoError() is returned.
        if (siteCode1 == null) {
            return msgValueRequired("Branch");
        } else if (siteCode2 == null) {
            return msgValueRequired("Destination");
        } else if (siteCode1.equals(siteCode2)) {
            return "Source and Destination cannot be equal!";
        }
        return msgNoError();
    }


    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

   
    
}
