/*
 * Persists a customer discount row whose only mapped column is a database-generated identity key.
 * It maps no audit columns, keeps printCount transient and always passes getSaveError, so it holds
 * no data of its own beyond the key. equals uses the id once one side has it, and otherwise falls
 * back to object identity or the unique value.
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
 * A customer discount row (EntityContainer slot "customerdiscount").
 */
@Entity
@Table(name = "customerdiscount")
@NamedQueries({
    @NamedQuery(name = "Customerdiscount.findAll", query = "SELECT c FROM Customerdiscount c")})
public class Customerdiscount extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "CustomerDiscountID", nullable = false)
    private Long customerDiscountID;
    @Transient
    private Integer printCount;

    @Override
    public Integer getPrintCount() {
        return printCount;
    }

    @Override
    public void setPrintCount(Integer printCount) {
        // Only assigns the value; the field is not a column and no listener is told.
        this.printCount = printCount;
    }

    public Customerdiscount() {
        create();
    }

    public Long getCustomerDiscountID() {
        return customerDiscountID;
    }

    public void setCustomerDiscountID(Long customerDiscountID) {
        // Plain assignment with no change event, unlike the setters of the other entities.
        this.customerDiscountID = customerDiscountID;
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
        // Unsaved rows all hash to 0, which stays consistent with equals, since rows that are
        // equal then share that value.
        hash += (customerDiscountID != null ? customerDiscountID.hashCode() : 0);
        return hash;
    }

    // Saved rows compare by id. Unsaved rows have no id yet, so unique (set by create()) tells
    // them apart, e.g. when one is removed from an observable list.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Customerdiscount)) {
            return false;
        }
        Customerdiscount other = (Customerdiscount) object;
        // Trace: ids 5 and 5 match, but id 5 against an unsaved row does not, because once either
        // id is set, both must be equal and non-null.
        if (this.customerDiscountID != null || other.customerDiscountID != null) {
            return this.customerDiscountID != null && this.customerDiscountID.equals(other.customerDiscountID);
        }
        // With both ids null, a match needs the same object or an equal non-null unique. Two
        // distinct rows whose unique is null never match.
        return this == other || (this.unique != null && this.unique.equals(other.unique));
    }

    @Override
    public String toString() {
        // Shows the id, which reads "null" for an unsaved row.
        return "entity.Customerdiscount[ customerDiscountID=" + customerDiscountID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return customerDiscountID;
    }

    @Override
    public String getSaveError() {
        // No field is checked, so every row may be saved.
        return msgNoError();
    }
}
