/*
 * Maps the customersalesman table: each row pairs one Customer with one Salesman through required
 * many-to-one joins and has a database-generated id. Both link setters announce changes through
 * changeSupport so bound views follow edits. getSaveError requires both sides before a save.
 * Equality and hashing follow the generated id and fall back to the unique value from create()
 * while the row is unsaved. No audit columns exist.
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
import javax.persistence.Transient;

/**
 * Links a customer to a salesman. The first link of a customer gives the default salesman of its
 * quotations and sales orders.
 */
@Entity
@Table(name = "customersalesman")
@NamedQueries({
    @NamedQuery(name = "Customersalesman.findAll", query = "SELECT c FROM Customersalesman c")})
public class Customersalesman extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null until the database inserts the row, since IDENTITY leaves generation to the database.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "CustomerSalesmanID", nullable = false)
    private Long customerSalesmanID;
    // Joined on the customer's CustomerCode; optional=false and nullable=false mean a row cannot
    // be stored without a customer.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode", nullable = false)
    @ManyToOne(optional = false)
    private Customer customerCode;
    // Joined on the salesman's SalesManCode and required in the same way as the customer link.
    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode", nullable = false)
    @ManyToOne(optional = false)
    private Salesman salesmanCode;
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

    public Customersalesman() {
        create();
    }

    public Long getCustomerSalesmanID() {
        return customerSalesmanID;
    }

    public void setCustomerSalesmanID(Long customerSalesmanID) {
        this.customerSalesmanID = customerSalesmanID;
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        // The previous customer is kept so listeners receive both the old and the new link.
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Salesman getSalesmanCode() {
        return salesmanCode;
    }

    public void setSalesmanCode(Salesman salesmanCode) {
        Salesman oldSalesmanCode = this.salesmanCode;
        this.salesmanCode = salesmanCode;
        changeSupport.firePropertyChange("salesmanCode", oldSalesmanCode, salesmanCode);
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
        // Every unsaved link hashes to 0; a saved link hashes as its id does.
        hash += (customerSalesmanID != null ? customerSalesmanID.hashCode() : 0);
        return hash;
    }

    // Saved rows compare by id. Unsaved rows have no id yet, so unique (set by create()) tells
    // them apart, e.g. when one is removed from an observable list.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Customersalesman)) {
            return false;
        }
        Customersalesman other = (Customersalesman) object;
        if (this.customerSalesmanID != null || other.customerSalesmanID != null) {
            // If only one side is saved the result is false, since a null id can never equal a set
            // one.
            return this.customerSalesmanID != null && this.customerSalesmanID.equals(other.customerSalesmanID);
        }
        return this == other || (this.unique != null && this.unique.equals(other.unique));
    }

    @Override
    public String toString() {
        return "entity.Customersalesman[ customerSalesmanID=" + customerSalesmanID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return customerSalesmanID;
    }

    @Override
    public String getSaveError() {
        // The customer is checked first, so a link missing both sides reports only Customer, and a
        // link missing only the salesman reports Salesman.
        if (customerCode == null) {
            return msgValueRequired("Customer");
        }
        if (salesmanCode == null) {
            return msgValueRequired("Salesman");
        }
        return msgNoError();
    }
}
