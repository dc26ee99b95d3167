/*
 * Maps the customeritem table, whose only column is a database-generated CustomerItemID, so the
 * entity has no fields of its own to validate. The constructor runs create(). While a row is
 * unsaved, equality falls back from the id to the unique value that create() sets, and hashCode
 * keys on the id alone.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A customer item row (EntityContainer slot "customeritem").
 */
@Entity
@Table(name = "customeritem")
@NamedQueries({
    @NamedQuery(name = "Customeritem.findAll", query = "SELECT c FROM Customeritem c")})
public class Customeritem extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // IDENTITY means the database assigns the id on insert, so it stays null on a new object until
    // the row is written.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "CustomerItemID", nullable = false)
    private Long customerItemID;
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

    public Customeritem() {
        create();
    }

    public Long getCustomerItemID() {
        return customerItemID;
    }

    public void setCustomerItemID(Long customerItemID) {
        this.customerItemID = customerItemID;
    }

    // No audit columns are mapped: the getters return null and the setters ignore their argument.
    @Override
    public String getCreatedID() {
        return null;
    }

    @Override
    public void setCreatedID(String createdID) {
    }

    @Override
    public Date getCreatedDate() {
        return null;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
    }

    @Override
    public String getUpdatedID() {
        return null;
    }

    @Override
    public void setUpdatedID(String updatedID) {
    }

    @Override
    public Date getUpdatedDate() {
        return null;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Every unsaved row hashes to 0. This stays consistent with equals, because rows that
        // match by unique also share a null id.
        hash += (customerItemID != null ? customerItemID.hashCode() : 0);
        return hash;
    }

    // Saved rows compare by id. Unsaved rows have no id yet, so unique (set by create()) tells
    // them apart, e.g. when one is removed from an observable list.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Customeritem)) {
            return false;
        }
        Customeritem other = (Customeritem) object;
        // Once either side has an id, both must hold the same id: a saved row with id 5 never
        // equals an unsaved row.
        if (this.customerItemID != null || other.customerItemID != null) {
            return this.customerItemID != null && this.customerItemID.equals(other.customerItemID);
        }
        return this == other || (this.unique != null && this.unique.equals(other.unique));
    }

    @Override
    public String toString() {
        // Before the row is saved, the id part reads "null".
        return "entity.Customeritem[ customerItemID=" + customerItemID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return customerItemID;
    }

    @Override
    public String getSaveError() {
        // There are no fields to check, so every row passes.
        return msgNoError();
    }
}
