/*
 * Maps the document table: a stored file held as a byte array with its name and extension,
 * optionally tied to an item, a supplier and a customer through three independent nullable joins.
 * Every setter except those for the id and the print count fires a change through changeSupport so
 * bound views refresh. The id is generated on insert; until then, equality falls back to the
 * unique value set by create() in the constructor. getSaveError accepts any state, so no file or
 * link is required here.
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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * A file attached to a supplier or an item. description is the file's base name and fileExtension
 * its extension with the dot, e.g. ".pdf".
 */
@Entity
@Table(name = "document")
@NamedQueries({
    @NamedQuery(name = "Document.findAll", query = "SELECT d FROM Document d")})
public class Document extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // IDENTITY leaves the id null until the row is inserted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "DocumentID", nullable = false)
    private Long documentID;
    // None of the three joins has optional=false, so any mix of item, supplier and customer may be
    // set, including none at all.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    // No length is given, so JPA's default length of 255 applies when the provider generates the
    // schema.
    @Column(name = "Description")
    private String description;
    // @Lob stores the whole file content in one large-object column, and the array is held in
    // memory in full.
    @Lob
    @Column(name = "File")
    private byte[] file;
    // Because it keeps its dot, description plus fileExtension rebuilds a full name, e.g. "report"
    // and ".pdf" give "report.pdf".
    @Column(name = "FileExtension")
    private String fileExtension;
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
    // Transient, so it is never persisted and is null until set.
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

    public Document() {
        create();
    }

    public Long getDocumentID() {
        return documentID;
    }

    public void setDocumentID(Long documentID) {
        this.documentID = documentID;
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String oldDescription = this.description;
        this.description = description;
        changeSupport.firePropertyChange("description", oldDescription, description);
    }

    public byte[] getFile() {
        return file;
    }

    public void setFile(byte[] file) {
        // The array reference itself is stored and passed to listeners. Later writes into that
        // same array change the entity's content without firing any event.
        byte[] oldFile = this.file;
        this.file = file;
        changeSupport.firePropertyChange("file", oldFile, file);
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        String oldFileExtension = this.fileExtension;
        this.fileExtension = fileExtension;
        changeSupport.firePropertyChange("fileExtension", oldFileExtension, fileExtension);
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

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 while the row is unsaved and becomes the id's hash once the row is saved.
        hash += (documentID != null ? documentID.hashCode() : 0);
        return hash;
    }

    // Saved rows compare by id. Unsaved rows have no id yet, so unique (set by create()) tells
    // them apart, e.g. when one is removed from an observable list.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Document)) {
            return false;
        }
        Document other = (Document) object;
        // When either side has an id, only an equal id matches.
        if (this.documentID != null || other.documentID != null) {
            return this.documentID != null && this.documentID.equals(other.documentID);
        }
        return this == other || (this.unique != null && this.unique.equals(other.unique));
    }

    @Override
    public String toString() {
        // Returns the base name without its extension, or null if none was set.
        return description;
    }

    @Override
    public Object getPrimarykey() {
        return documentID;
    }

    @Override
    public String getSaveError() {
        // No field is required here, so every document passes.
        return msgNoError();
    }
}
