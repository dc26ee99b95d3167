/*
 * JPA entity for one row of the transfer table, holding the item, requested and received
 * quantities, unit, price, remarks and audit fields. Every setter except setTransferID and
 * setPrintCount fires a property change through the inherited changeSupport, so bound forms see
 * edits as they happen. The constructor calls the inherited create() before zeroing both
 * quantities. Identity rests on the generated TransferID once the row is saved and on the
 * inherited unique value before that. getSaveError is the only validation here, and it checks only
 * that an item is set.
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

/**
 * One item line of a stock transfer: requested and received quantity, unit and price. Each line
 * belongs to a Transfersummary through TransferNo.
 */
@Entity
@Table(name = "transfer")
@NamedQueries({
    // Returns every transfer line from every summary, with no filter and no ordering.
    @NamedQuery(name = "Transfer.findAll", query = "SELECT t FROM Transfer t")})
public class Transfer extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // The database identity column supplies the key on insert, so the field is null for a line
    // that has not been inserted yet; equals and hashCode depend on that.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "TransferID", nullable = false)
    private Long transferID;
    // The owning summary is joined on the TransferNo column and is marked non-optional, so the
    // mapping does not allow a line without a summary.
    @JoinColumn(name = "TransferNo", referencedColumnName = "TransferNo", nullable = false)
    @ManyToOne(optional = false)
    private Transfersummary transferNo;
    // The mapping allows a null item; getSaveError is what keeps a line without an item from being
    // saved.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    // Requested and Quantity are separate nullable columns; the constructor starts both at 0 so
    // new lines show numbers, not blanks.
    @Column(name = "Requested")
    private Double requested;
    @Column(name = "Quantity")
    private Double quantity;
    @Column(name = "Price")
    private Double price;
    // The unit is joined through its UnitOfMeasureCode column and may be null.
    @JoinColumn(name = "TransferUnit", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure transferUnit;
    @Column(name = "Remarks", length = 100)
    private String remarks;
    // CreatedID and CreatedDate are required columns, and CreatedID holds at most 15 characters.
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
    // Kept only in memory and never written to the table, so a line loaded from the database
    // starts with a null print count.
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

    // Price, unit, item and remarks stay null; only the two quantities get a starting value.
    public Transfer() {
        create();
        requested = 0d;
        quantity = 0d;
    }

    public Long getTransferID() {
        return transferID;
    }

    public void setTransferID(Long transferID) {
        this.transferID = transferID;
    }

    public Transfersummary getTransferNo() {
        return transferNo;
    }

    // Each setter saves the old value before assigning the new one, so listeners receive both.
    public void setTransferNo(Transfersummary transferNo) {
        Transfersummary oldTransferNo = this.transferNo;
        this.transferNo = transferNo;
        changeSupport.firePropertyChange("transferNo", oldTransferNo, transferNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Double getRequested() {
        return requested;
    }

    public void setRequested(Double requested) {
        Double oldRequested = this.requested;
        this.requested = requested;
        changeSupport.firePropertyChange("requested", oldRequested, requested);
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        Double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

    public Unitofmeasure getTransferUnit() {
        return transferUnit;
    }

    public void setTransferUnit(Unitofmeasure transferUnit) {
        Unitofmeasure oldTransferUnit = this.transferUnit;
        this.transferUnit = transferUnit;
        changeSupport.firePropertyChange("transferUnit", oldTransferUnit, transferUnit);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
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

    // Uses only the id, so every unsaved line hashes to 0 and equals separates them. A saved line
    // with id 42 hashes to Long.valueOf(42).hashCode(), which is 42.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (transferID != null ? transferID.hashCode() : 0);
        return hash;
    }

    // Unsaved lines have no id yet, so the per-instance unique value tells them apart.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Transfer)) {
            return false;
        }
        Transfer other = (Transfer) object;
        // Returns false when only one side has an id or the ids differ. For example, 7 against
        // null is false, and 7 against 8 is false.
        if ((this.transferID == null && other.transferID != null) || (this.transferID != null && !this.transferID.equals(other.transferID))) {
            return false;
        }
        // Both ids are equal and non-null here, so the unique values are not compared.
        if (this.transferID != null) {
            return true;
        }
        // Reached only when both ids are null. Two unsaved lines match only if their unique values
        // are equal, or if both are null.
        if ((this.unique == null && other.unique != null) || (this.unique != null && !this.unique.equals(other.unique))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // An unsaved line prints as transferID=null.
        return "entity.Transfer[ transferID=" + transferID + " ]";
    }

    // Gives inherited code the generated id as the key, which is null before the insert.
    @Override
    public Object getPrimarykey() {
        return transferID;
    }

    // Only the item is checked; a line with zero quantity or no price still passes and gets
    // msgNoError().
    @Override
    public String getSaveError() {
        if (itemCode == null) {
            return msgValueRequired("Item");
        }
        return msgNoError();
    }
}
