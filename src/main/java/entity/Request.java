/*
 * Models one line of a request: an item, the quantity wanted, a unit price, and a chain of up to
 * five percent discounts plus one direct per-unit amount, with the extended amount kept in step.
 * setQuantity, setPrice and setDiscount each call recomputeAmount, and setQuantity and setUnit
 * also refresh the converted quantity, so stored amount and converted figure follow whatever was
 * set last. Most setters fire property-change events through the base class's changeSupport, so
 * listeners see each change. Linked purchasing lines feed recomputeDelivered and getOrderQuantity,
 * and stock figures feed recomputeOrderQuanity.
 */
package entity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "request")
@NamedQueries( @NamedQuery(name = "Request.findAll", query = "SELECT r FROM Request r") )
public class Request extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Identity generated by the database; it stays null until the row is inserted, and equals and
     * hashCode depend on that.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "RequestID", nullable = false)
    private Long requestID;
    /**
     * Owning header, joined on its RequestNo; Requestsummary.requestList maps back through this
     * field, so a line must point here to be written under that header.
     */
    @JoinColumn(name = "RequestNo", referencedColumnName = "RequestNo", nullable = false)
    @ManyToOne(optional = false)
    private Requestsummary requestNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private double quantity;
    /**
     * Filled by recomputeDelivered from the linked purchasing lines; getBalance subtracts it from
     * quantity.
     */
    @Basic(optional = false)
    @Column(name = "Delivered", nullable = false)
    private double delivered;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private double price;
    /**
     * Derived by recomputeAmount; a value set directly is overwritten the next time quantity,
     * price or discount changes.
     */
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private double amount;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "Remarks", length = 100)
    private String remarks;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    /**
     * Purchasing lines that point back through their requestID field; only refresh cascades, so
     * saving or removing this line does not save or remove them.
     */
    @OneToMany(cascade=CascadeType.REFRESH, mappedBy = "requestID")
    private List<Purchasing> purchasingList;
    @Column(name = "StockQty", nullable = false)
    private double stockQty;
    @Column(name = "PendingQty", nullable = false)
    private double pendingQty;
    @Column(name = "UndeliveredQty", nullable = false)
    private double undeliveredQty;
    /**
     * Raw discount text as last accepted by setDiscount; getDiscount never reads it and rebuilds
     * the text from the slots below instead.
     */
    @Column(name = "Discount", length = 45)
    private String discount;
    /**
     * Percent slots hold fractions, not whole percents: 10 percent is stored as 0.1.
     * recomputeAmount compounds them in slot order.
     */
    @Basic(optional = false)
    @Column(name = "Percent1", nullable = false)
    private float percent1;
    @Basic(optional = false)
    @Column(name = "Percent2", nullable = false)
    private float percent2;
    @Basic(optional = false)
    @Column(name = "Percent3", nullable = false)
    private float percent3;
    @Basic(optional = false)
    @Column(name = "Percent4", nullable = false)
    private float percent4;
    @Basic(optional = false)
    @Column(name = "Percent5", nullable = false)
    private float percent5;
    /**
     * Direct amount added to each unit after all percents have been applied, in the same units as
     * price.
     */
    @Basic(optional = false)
    @Column(name = "Direct1", nullable = false)
    private double direct1;
    @Column(name = "QtyInPackage", nullable = false)
    private double qtyInPackage;
    
    /**
     * Transient, so it is never written to the table; setting it still fires an event.
     */
    @Transient
    private Supplier lastSupplier;
    /**
     * Transient on a line, unlike the header's stored print count.
     */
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

    /**
     * Runs the base create() first, then starts with an empty purchasing list so
     * recomputeDelivered and getOrderQuantity work on a new line, and with every percent slot at
     * zero.
     */
    public Request() {
        create();
        purchasingList = new ArrayList<Purchasing>();
        percent1 = 0f;
        percent2 = 0f;
        percent3 = 0f;
        percent4 = 0f;
        percent5 = 0f;
    }
    
    @JoinColumn(name = "Unit", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure unit;
    
    /**
     * Quantity expressed in the item's use unit, derived by computeConvertedQuantity; its setter
     * fires no event.
     */
    @Column(name = "ConvertedQuantity")
    private Double convertedQuantity;
    
    public Unitofmeasure getUnit() {
        return unit;
    }

    /**
     * The converted quantity is recomputed after the event because the unit decides whether the
     * item's conversion factor applies.
     */
    public void setUnit(Unitofmeasure unit) {
        Unitofmeasure oldUnit = this.unit;
        this.unit = unit;
        changeSupport.firePropertyChange("unit", oldUnit, unit);
        
        computeConvertedQuantity();
    }

    public Double getConvertedQuantity() {
        return convertedQuantity;
    }

    public void setConvertedQuantity(Double convertedQuantity) {
        this.convertedQuantity = convertedQuantity;
    }

    public Supplier getLastSupplier() {
        return lastSupplier;
    }

    public void setLastSupplier(Supplier lastSupplier) {
        Supplier oldLastSupplier = this.lastSupplier;
        this.lastSupplier = lastSupplier;
        changeSupport.firePropertyChange("lastSupplier", oldLastSupplier, lastSupplier);
    }
    
    /**
     * Each non-zero percent slot becomes its value times 100 with at most two decimals, positives
     * get a leading plus, and a non-zero direct amount becomes +P or -P followed by its absolute
     * value. Slots 0.1 and -0.05 with direct 20 give "+10 -5 +P20"; all zeros give an empty
     * string.
     */
    public String getDiscount() {
        String temp = "";
        DecimalFormat format = new DecimalFormat("0.##");
        if (percent1 != 0) {
            if (percent1 > 0)
                temp += "+";
            temp += format.format((this.percent1 * 100));
            temp += " ";
        }
        if (percent2 != 0) {
            if (percent2 > 0)
                temp += "+";
            temp += format.format((this.percent2 * 100));
            temp += " ";
        }
        if (percent3 != 0) {
            if (percent3 > 0)
                temp += "+";
            temp += format.format(this.percent3 * 100);
            temp += " ";
        }
        if (percent4 != 0) {
            if (percent4 > 0)
                temp += "+";
            temp += format.format(this.percent4 * 100);
            temp += " ";
        }
        if (percent5 != 0) {
            if (percent5 > 0)
                temp += "+";
            temp += format.format(this.percent5 * 100);
            temp += " ";
        }
        if (direct1 != 0) {
            if (direct1 > 0) {
                temp += "+P";
                temp += format.format(direct1);
            } else {
                temp += "-P";
                temp += format.format(direct1 * -1);
            }
        }
        
        return temp.trim();
    }

    /**
     * Splits the text on single spaces after upper-casing it: a token containing P sets the direct
     * amount, and any other token is divided by 100 into the slot matching its token position. So
     * "10 -5 p20" gives 0.1, -0.05 and direct 20, while "P20 10" leaves slot one at zero and puts
     * 0.1 in slot two. A token that fails to parse, including the empty token from a double space,
     * rolls back text and slots and fires no event.
     */
    public void setDiscount(String discount) {
        String oldText = this.discount;
        // Snapshot taken before anything changes so the catch block can put every slot back.
        float[] oldPercents = {percent1, percent2, percent3, percent4, percent5};
        double oldDirect1 = direct1;
        try {
            // Blank input clears every slot and the stored text, recomputes the amount and
            // returns at once: no event fires.
            if (discount == null || discount.trim().isEmpty()) {
                this.discount = discount;
                setPercent1(0);
                setPercent2(0);
                setPercent3(0);
                setPercent4(0);
                setPercent5(0);
                setDirect1(0);
                recomputeAmount();
                return;
            }
            // The old value for the event is rebuilt from the slots before they are cleared, so
            // the event compares rebuilt forms, not raw input.
            String oldDiscount = getDiscount();

            this.discount = discount;

            discount = discount.toUpperCase();
            
            // Clearing first means slots missing from the new text drop to zero; a later P token
            // overwrites an earlier one.
            setPercent1(0);
            setPercent2(0);
            setPercent3(0);
            setPercent4(0);
            setPercent5(0);
            setDirect1(0);
            
            String[] split = discount.split(" ");
            for (int i=0; i < split.length; i++) {
                if (split[i].contains("P")) {
                    float peso = Float.parseFloat(split[i].replace("P", "").replace("+", ""));
                    setDirect1(peso);
                } else {
                    float percent = Float.parseFloat(split[i].replace("+", ""));

                    if (i == 0)
                        setPercent1(percent / 100);
                    if (i == 1)
                        setPercent2(percent / 100);
                    if (i == 2)
                        setPercent3(percent / 100);
                    if (i == 3)
                        setPercent4(percent / 100);
                    if (i == 4)
                        setPercent5(percent / 100);
                }
            }
            changeSupport.firePropertyChange("discount", oldDiscount, getDiscount());
        } catch (NumberFormatException e) {
            // Prints the item code and the rejected text to standard output, then restores the
            // snapshot taken on entry.
            java.lang.System.out.println(itemCode == null ? null : itemCode.getItemCode());
            java.lang.System.out.println(this.discount);
            this.discount = oldText;
            setPercent1(oldPercents[0]);
            setPercent2(oldPercents[1]);
            setPercent3(oldPercents[2]);
            setPercent4(oldPercents[3]);
            setPercent5(oldPercents[4]);
            setDirect1(oldDirect1);
        }
        
        // Reached both after a successful parse and after a rollback, so the amount matches
        // whichever slots are in effect.
        recomputeAmount();
    }

    public float getPercent1() {
        return percent1;
    }

    /**
     * Slot and direct setters fire no event and do not recompute the amount; it catches up on the
     * next setPrice, setQuantity or setDiscount.
     */
    public void setPercent1(float percent1) {
        this.percent1 = percent1;
    }

    public float getPercent2() {
        return percent2;
    }

    public void setPercent2(float percent2) {
        this.percent2 = percent2;
    }

    public float getPercent3() {
        return percent3;
    }

    public void setPercent3(float percent3) {
        this.percent3 = percent3;
    }

    public float getPercent4() {
        return percent4;
    }

    public void setPercent4(float percent4) {
        this.percent4 = percent4;
    }

    public float getPercent5() {
        return percent5;
    }

    public void setPercent5(float percent5) {
        this.percent5 = percent5;
    }

    public double getDirect1() {
        return direct1;
    }

    public void setDirect1(double direct1) {
        this.direct1 = direct1;
    }
    
    public double getStockQty() {
        return stockQty;
    }
    
    public void setStockQty(double stockQty) {
        double oldStockQty = this.stockQty;
        this.stockQty = stockQty;
        changeSupport.firePropertyChange("stockQty", oldStockQty, stockQty);
    }
    
    public double getPendingQty() {
        return pendingQty;
    }
    
    public void setPendingQty(double pendingQty) {
        double oldPendingQty = this.pendingQty;
        this.pendingQty = pendingQty;
        changeSupport.firePropertyChange("pendingQty", oldPendingQty, pendingQty);
    }
    
    public double getUndeliveredQty() {
        return undeliveredQty;
    }
    
    public void setUndeliveredQty(double undeliveredQty) {
        double oldUndeliveredQty = this.undeliveredQty;
        this.undeliveredQty = undeliveredQty;
        changeSupport.firePropertyChange("undeliveredQty", oldUndeliveredQty, undeliveredQty);
    }
    
    public Long getRequestID() {
        return requestID;
    }
    
    public void setRequestID(Long requestID) {
        Long oldRequestID = this.requestID;
        this.requestID = requestID;
        changeSupport.firePropertyChange("requestID", oldRequestID, requestID);
    }
    
    public Item getItemCode() {
        return itemCode;
    }
    
    /**
     * After the event, a non-null item pushes its use unit through setUnit, which also resets the
     * converted quantity; a null item leaves the unit as it was.
     */
    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
        if (itemCode != null)
            setUnit(itemCode.getUseUnit());
    }
    
    public double getQuantity() {
        return this.quantity;
    }
    
    /**
     * Order matters: the amount is recomputed first, then for a positive quantity the package
     * count is quantity over the item's conversion, so 24 with conversion 12 gives 2, and last the
     * converted quantity. A positive quantity needs an item with a conversion already set; zero or
     * negative leaves the package count unchanged.
     */
    public void setQuantity(double quantity) {
        double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
        recomputeAmount();
        if (quantity > 0)
            setQtyInPackage(quantity / itemCode.getConversion().floatValue());
        
        computeConvertedQuantity();
    }
    
    public double getDelivered() {
        return delivered;
    }
    
    public void setDelivered(double delivered) {
        double oldDelivered = this.delivered;
        this.delivered = delivered;
        changeSupport.firePropertyChange("delivered", oldDelivered, delivered);
    }
    
    public double getPrice() {
        return price;
    }
    
    /**
     * Price is per unit before discounts; each change recomputes the amount.
     */
    public void setPrice(double price) {
        double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        recomputeAmount();
    }
    
    public double getAmount() {
        return amount;
    }
    
    public void setAmount(double amount) {
        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }
    
    public Requestsummary getRequestNo() {
        return requestNo;
    }
    
    public void setRequestNo(Requestsummary requestNo) {
        Requestsummary oldRequestNo = this.requestNo;
        this.requestNo = requestNo;
        changeSupport.firePropertyChange("requestNo", oldRequestNo, requestNo);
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
    
    public String getRemarks() {
        return remarks;
    }
    
    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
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
    
    public double getQtyInPackage() {
        return qtyInPackage;
    }
    
    public void setQtyInPackage(double qtyInPackage) {
        double oldQtyInPackage = this.qtyInPackage;
        this.qtyInPackage = qtyInPackage;
        changeSupport.firePropertyChange("qtyInPackage", oldQtyInPackage, qtyInPackage);
    }

    /**
     * Uses only the ID, so every unsaved line hashes to 0.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (requestID != null ? requestID.hashCode() : 0);
        return hash;
    }

    /**
     * Equality needs both the same request ID and the same item. hashCode uses only the ID, which
     * stays consistent because equal lines always share it. An unsaved line equals only itself.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Request)) {
            return false;
        }
        Request other = (Request) object;
        if (this.requestID == null) {
            return this == other;
        }
        if ((this.requestID == null && other.requestID != null) || (this.requestID != null && !this.requestID.equals(other.requestID)))
            return false;

        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode)))
            return false;
        
        return true;
    }

    @Override
    public String toString() {
        return String.valueOf(requestID);
    }
    
    @Override
    public Object getPrimarykey() {
        return requestID;
    }
    
    /**
     * Only a quantity of exactly zero blocks saving; negative quantities pass.
     */
    @Override
    public String getSaveError() {
        if (quantity == 0)
            return msgValueCannotBeZero("Quantity");
        
        return msgNoError();
    }

    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    public void setPurchasingList(List<Purchasing> purchasingList) {
        this.purchasingList = purchasingList;
    }
    
    /**
     * Sums the converted quantity of each purchasing line whose purchasing header status is not
     * 'C' and stores it through setDelivered so listeners see it; an empty list gives 0.
     */
    public void recomputeDelivered() {
        double quantity = 0;
        for (Purchasing purchasing : purchasingList) {
            if (purchasing.getPurchasingNo().getStatus() != 'C') {
                quantity += purchasing.getConvertedQuantity();
            }
        }
        setDelivered(quantity);
    }
    
    /**
     * Negative when more was delivered than requested: 10 requested and 12 delivered gives -2.
     */
    public double getBalance() {
        return this.quantity - this.delivered;
    }
    
    /**
     * Sums every linked purchasing line's order quantity with no status filter, unlike
     * recomputeDelivered; 0.0 for an empty list.
     */
    public Double getOrderQuantity() {
        Double qty = 0.0;
        for (Purchasing p : purchasingList)
            qty += p.getOrderQuantity();
        
        return qty;
    }
    
    /**
     * Percents compound in slot order, the direct amount is added per unit, and the result is
     * multiplied by quantity. Price 100, slots 0.1 and -0.05, direct 20 and quantity 3: 100
     * becomes 110, then 104.5, then 124.5, and the amount is 373.5.
     */
    private void recomputeAmount() {
        Double temp = this.price;
        if (temp == null)
            temp = 0.0;
        temp += temp * percent1;
        temp += temp * percent2;
        temp += temp * percent3;
        temp += temp * percent4;
        temp += temp * percent5;
        temp += direct1;
        setAmount(temp * quantity);
    }

    /**
     * Tops the quantity up to the item's minimum, taken as 0 when null, less stock, pending and
     * undelivered. Minimum 50, stock 20, pending 10 and undelivered 5 give 15, which goes through
     * setQuantity; a result of zero or less leaves the quantity unchanged.
     */
    public void recomputeOrderQuanity() {
        double qty = 0.0;
        qty += (itemCode.getMinimum() == null ? 0.0 : itemCode.getMinimum().doubleValue());
        qty -= stockQty;
        qty -= pendingQty;
        qty -= undeliveredQty;
        
        if (qty > 0)
            setQuantity(qty);
    }

    /**
     * When the line's unit differs from the item's use unit, quantity is multiplied by the item's
     * conversion, so 2 with conversion 12 gives 24; with the same unit, or no unit or item,
     * quantity is copied as is.
     */
    private void computeConvertedQuantity() {
        if (unit != null && itemCode != null && !unit.equals(itemCode.getUseUnit()) && unit != null) {
            setConvertedQuantity(itemCode.getConversion().doubleValue() * quantity);
        } else {
            setConvertedQuantity(quantity);
        }
    }
}
