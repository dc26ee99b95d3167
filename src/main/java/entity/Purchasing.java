/*
 * Represents one stored purchase-order line, linking an item, a request and a customer to a
 * purchase summary, and keeps its amount and converted quantity in step with its inputs. The
 * setters for order quantity, price, the seven percentage slots and the direct adjustment all call
 * recomputeAmount. That method prices the line and tells the summary that its total changed.
 * Order-quantity and unit changes also rerun computeConvertedQuantity. Many setters fire
 * property-change events through the inherited changeSupport. Discount text goes both ways:
 * setDiscount parses it into the slots, and getDiscount rebuilds text from them. purchasingNo must
 * be set before any amount-affecting setter runs, because those paths dereference it.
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
@Table(name = "purchasing")
@NamedQueries({
    @NamedQuery(name = "Purchasing.findAll", query = "SELECT p FROM Purchasing p")})
public class Purchasing extends BaseEntity implements Serializable {
    // Quantity in the line's own unit. It drives the amount, the package count and the converted
    // quantity, and getSaveError requires it to be set and positive.
    @Basic(optional = false)
    @Column(name = "OrderQuantity", nullable = false)
    private Double orderQuantity;

    // Unit the order quantity is expressed in. setItemCode resets it to the item's use unit, and
    // computeConvertedQuantity only scales the quantity when this unit differs from that use unit.
    @JoinColumn(name = "Unit", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure unit;

    // Filled by recomputeReceivedQuantity as the sum of the converted quantities of the linked
    // receivings.
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;

    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;

    // The seven percentage slots hold fractions, not whole percents: setDiscount divides the typed
    // number by 100 and getDiscount multiplies it back. For example, 0.1 is shown as "+10".
    @Basic(optional = false)
    @Column(name = "Percentage1", nullable = false)
    private float percentage1;

    @Basic(optional = false)
    @Column(name = "Percentage2", nullable = false)
    private float percentage2;

    @Basic(optional = false)
    @Column(name = "Percentage3", nullable = false)
    private float percentage3;

    @Basic(optional = false)
    @Column(name = "Percentage4", nullable = false)
    private float percentage4;

    @Basic(optional = false)
    @Column(name = "Percentage5", nullable = false)
    private float percentage5;

    @Basic(optional = false)
    @Column(name = "Percentage6", nullable = false)
    private float percentage6;

    @Basic(optional = false)
    @Column(name = "Percentage7", nullable = false)
    private float percentage7;

    // Fixed amount added to the unit price after all percentage slots are applied. getDiscount
    // writes it with a "P" marker, for example "-P20".
    @Basic(optional = false)
    @Column(name = "Direct1", nullable = false)
    private double direct1;

    // Derived value written only by recomputeAmount. It stays null from construction until the
    // first amount-affecting setter runs.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;

    @Basic
    @Column(name = "Remarks")
    private String remarks;

    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;

    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PurchasingID", nullable = false)
    private Long purchasingID;

    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;

    @Column(name = "UpdatedID", length = 15)
    private String updatedID;

    @JoinColumn(name = "PurchasingNo", referencedColumnName = "PurchasingNo", nullable = false)
    @ManyToOne(optional = false)
    private Purchasingsummary purchasingNo;
    
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    
    // Receivings mapped by their purchasingID field. All persistence operations cascade to them,
    // and recomputeReceivedQuantity sums them.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "purchasingID")
    private List<Receiving> receivingList;

    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne(optional = false)
    private Customer customerCode;

    @JoinColumn(name = "RequestID", referencedColumnName = "RequestID", nullable = false)
    @ManyToOne(optional = false)
    private Request requestID;

    // Raw text last passed to setDiscount. getDiscount does not return this field; it rebuilds the
    // text from the slots.
    @Column(name = "Discount", length = 45)
    private String discount;

    @Column(name = "PrNo", length = 45)
    private String PrNo;

    // Together with pendingQty and undeliveredQty, this feeds recomputeOrderQuanity's reorder
    // calculation.
    @Column(name = "StockQty", nullable = false)
    private double stockQty;

    @Column(name = "PendingQty", nullable = false)
    private double pendingQty;

    @Column(name = "UndeliveredQty", nullable = false)
    private double undeliveredQty;

    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;

    // Transient, so it is kept only in memory and never written to the table.
    @Transient
    private Integer printCount;

    // Order quantity restated by computeConvertedQuantity, scaled by the item's conversion factor
    // when the line's unit differs from the item's use unit.
    @Column(name = "ConvertedQuantity")
    private Double convertedQuantity;

    // Fields are assigned directly rather than through setters. The setters would run
    // recomputeAmount, which dereferences purchasingNo, and that is still null at this point.
    // Amount therefore stays null until a later setter prices the line.
    public Purchasing() {
        create();
        receivedQuantity = 0.0;
        orderQuantity = 0.0;
        price = 0.0;

        percentage1 = 0;
        percentage2 = 0;
        percentage3 = 0;
        percentage4 = 0;
        percentage5 = 0;
        percentage6 = 0;
        percentage7 = 0;

        discount = "";

        receivingList = new ArrayList<Receiving>();

        paidAmount = 0;
    }

    public Double getConvertedQuantity() {
        return convertedQuantity;
    }

    public void setConvertedQuantity(Double convertedQuantity) {
        this.convertedQuantity = convertedQuantity;
    }

    @Override
    public Integer getPrintCount() {
        return printCount;
    }

    @Override
    public void setPrintCount(Integer printCount) {
        this.printCount = printCount;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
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

    public Long getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Long purchasingID) {
        Long oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public Purchasingsummary getPurchasingNo() {
        return purchasingNo;
    }

    public void setPurchasingNo(Purchasingsummary purchasingNo) {
        Purchasingsummary oldPurchasingNo = this.purchasingNo;
        this.purchasingNo = purchasingNo;
        changeSupport.firePropertyChange("purchasingNo", oldPurchasingNo, purchasingNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    // After the change event, the unit is reset to the new item's use unit. That in turn
    // recomputes the converted quantity, so choosing an item discards any unit chosen earlier.
    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
        if(itemCode != null) setUnit(itemCode.getUseUnit());
    }

    public Double getOrderQuantity() {
        return orderQuantity;
    }

    // The old package counts are read before the assignment, so each change event carries real
    // before and after values. This setter needs both purchasingNo and itemCode to be set: the
    // summary is dereferenced directly, and getQtyInPckg divides by the item's conversion.
    public void setOrderQuantity(Double orderQuantity) {
        Double oldOrderQuantity = this.orderQuantity;
        Double oldQtyInPckg = getQtyInPckg();

        Double oldTotalQtyInPckg = purchasingNo.getTotalPackages();

        this.orderQuantity = orderQuantity;
        changeSupport.firePropertyChange("orderQuantity", oldOrderQuantity, orderQuantity);
        changeSupport.firePropertyChange("qtyInPckg", oldQtyInPckg, getQtyInPckg());
        purchasingNo.changeSupport.firePropertyChange("totalPackages", oldTotalQtyInPckg, purchasingNo.getTotalPackages());

        recomputeAmount();
        computeConvertedQuantity();
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
    }

    public Unitofmeasure getUnit() {
        return unit;
    }

    public void setUnit(Unitofmeasure unit) {
        Unitofmeasure oldUnit = this.unit;
        this.unit = unit;
        changeSupport.firePropertyChange("unit", oldUnit, unit);
        computeConvertedQuantity();
    }

    public Double getPrice() {
        return price;
    }

    // Fires no "price" event of its own; listeners see the change only through the "amount" event
    // from recomputeAmount.
    public void setPrice(Double price) {
        this.price = price;
        recomputeAmount();
    }

    // Rebuilds display text from the slots, skipping zero slots and keeping slot order, with a
    // space between tokens. For example, slots 0.1 and -0.05 with direct1 -20 give "+10 -5 -P20".
    // "0.##" keeps at most two decimals, so float error in 0.1 × 100 still prints "10".
    public String getDiscount() {
        String temp = "";
        DecimalFormat format = new DecimalFormat("0.##");
        if (percentage1 != 0) {
            if (percentage1 > 0) {
                temp += "+";
            }
            temp += format.format(percentage1 * 100);
            temp += " ";
        }
        if (percentage2 != 0) {

            if (percentage2 > 0) {
                temp += "+";
            }
            temp += format.format(percentage2 * 100);
            temp += " ";
        }
        if (percentage3 != 0) {

            if (percentage3 > 0) {
                temp += "+";
            }
            temp += format.format(percentage3 * 100);
            temp += " ";
        }
        if (percentage4 != 0) {

            if (percentage4 > 0) {
                temp += "+";
            }
            temp += format.format(percentage4 * 100);
            temp += " ";
        }
        if (percentage5 != 0) {
            if (percentage5 > 0) {
                temp += "+";
            }
            temp += format.format(percentage5 * 100);
            temp += " ";
        }
        if (percentage6 != 0) {

            if (percentage6 > 0) {
                temp += "+";
            }
            temp += format.format(percentage6 * 100);
            temp += " ";
        }
        if (percentage7 != 0) {

            if (percentage7 > 0) {
                temp += "+";
            }
            temp += format.format(percentage7 * 100);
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

    // Every slot setter below reruns recomputeAmount, so one call reprices the line many times.
    // Only the final state matters to listeners of "amount".
    public void setDiscount(String discount) {
        String oldText = this.discount;
        float[] oldPercent = {percentage1, percentage2, percentage3, percentage4, percentage5, percentage6, percentage7};
        double oldDirect1 = direct1;
        try {
            // Null or blank input clears every slot and the stored discount text, and fires no
            // "discount" event.
            if (discount == null
                    || discount.trim().isEmpty()) {
                this.discount = discount;
                setPercentage1(0);
                setPercentage2(0);
                setPercentage3(0);
                setPercentage4(0);
                setPercentage5(0);
                setPercentage6(0);
                setPercentage7(0);
                setDirect1(0);
                return;
            }

            // Captured before the slots are zeroed, so the "discount" event carries the previously
            // displayed text as its old value.
            String oldDiscount = getDiscount();
            this.discount = discount;
            // Uppercasing lets a lowercase "p" mark the direct amount too. Only the local copy is
            // changed; the stored raw text keeps the user's case.
            discount = discount.toUpperCase();
            // All slots are zeroed before parsing; a parse failure restores the previous slots and
            // the previous raw text.
            setPercentage1(0);
            setPercentage2(0);
            setPercentage3(0);
            setPercentage4(0);
            setPercentage5(0);
            setPercentage6(0);
            setPercentage7(0);
            setDirect1(0);

            // Splitting on single spaces means two spaces in a row yield an empty token.
            // Float.parseFloat rejects that, which sends the call to the restore path.
            String split[] = discount.split(" ");

            for (int i = 0; i < split.length; i++) {
                // A token containing P sets direct1 whether it is signed or not. Removing "P" from
                // "-P20" leaves "-20", so the sign survives; a later P token overwrites an earlier
                // one.
                if (split[i].contains("P")) {
                    float peso = Float.parseFloat(split[i].replace("P", "").replace("+", ""));
                    setDirect1(peso);
                } else {
                    // A percent token fills the slot matching its position among all tokens, not
                    // among percent tokens. So "P5 10" puts 0.10 into slot 2 and leaves slot 1 at
                    // zero. Percent tokens at position eight or later are dropped.
                    float percent = Float.parseFloat(split[i].replace("+", ""));
                    if (i == 0) {
                        setPercentage1(percent / 100);
                    }
                    if (i == 1) {
                        setPercentage2(percent / 100);
                    }
                    if (i == 2) {
                        setPercentage3(percent / 100);
                    }
                    if (i == 3) {
                        setPercentage4(percent / 100);
                    }
                    if (i == 4) {
                        setPercentage5(percent / 100);
                    }
                    if (i == 5) {
                        setPercentage6(percent / 100);
                    }
                    if (i == 6) {
                        setPercentage7(percent / 100);
                    }
                }
            }
            changeSupport.firePropertyChange("discount", oldDiscount, getDiscount());
        } catch (NumberFormatException e) {
            this.discount = oldText;
            setPercentage1(oldPercent[0]);
            setPercentage2(oldPercent[1]);
            setPercentage3(oldPercent[2]);
            setPercentage4(oldPercent[3]);
            setPercentage5(oldPercent[4]);
            setPercentage6(oldPercent[5]);
            setPercentage7(oldPercent[6]);
            setDirect1(oldDirect1);
            changeSupport.firePropertyChange("discount", null, getDiscount());
            java.lang.System.out.println(itemCode == null ? null : itemCode.getItemCode());
            java.lang.System.out.println(discount);

        }
    }

    public float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(float percentage1) {
        this.percentage1 = percentage1;
        recomputeAmount();
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        this.percentage2 = percentage2;
        recomputeAmount();
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        this.percentage3 = percentage3;
        recomputeAmount();
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        this.percentage4 = percentage4;
        recomputeAmount();
    }

    public float getPercentage5() {
        return percentage5;
    }

    public float getPercentage6() {
        return percentage6;
    }

    public void setPercentage6(float percentage6) {
        this.percentage6 = percentage6;
        recomputeAmount();
    }

    public float getPercentage7() {
        return percentage7;
    }

    public void setPercentage7(float percentage7) {
        this.percentage7 = percentage7;
        recomputeAmount();
    }

    public void setPercentage5(float percentage5) {
        this.percentage5 = percentage5;
        recomputeAmount();
    }

    public double getDirect1() {
        return direct1;
    }

    // Unlike the percentage setters, this one fires its own "direct1" event before repricing.
    public void setDirect1(double direct1) {
        double oldDirect1 = this.direct1;
        this.direct1 = direct1;
        changeSupport.firePropertyChange("direct1", oldDirect1, direct1);
        recomputeAmount();
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public String getPrNo() {
        return PrNo;
    }

    public void setPrNo(String prNo) {
        String oldPrNo = this.PrNo;
        this.PrNo = prNo;
        changeSupport.firePropertyChange("prNo", oldPrNo, prNo);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        this.deliveryDate = deliveryDate;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
    }

    public Request getRequestID() {
        return requestID;
    }

    public void setRequestID(Request requestID) {
        Request oldRequestID = this.requestID;
        this.requestID = requestID;
        changeSupport.firePropertyChange("requestID", oldRequestID, requestID);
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
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    // Uses only the ID, so every unsaved line hashes to 0. This matches equals, which treats saved
    // lines with the same ID as candidates.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (purchasingID != null ? purchasingID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Purchasing)) {
            return false;
        }
        Purchasing other = (Purchasing) object;
        // An unsaved row (no ID yet) equals only itself. Saved rows compare the ID and also
        // itemCode.
        if (this.purchasingID == null) {
            return this == other;
        }
        if ((this.purchasingID == null && other.purchasingID != null) || (this.purchasingID != null && !this.purchasingID.equals(other.purchasingID))) {
            return false;
        }
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    // Delegates to the summary, so purchasingNo must be set before this is called.
    @Override
    public String toString() {
        return purchasingNo.toString();
    }

    @Override
    public Object getPrimarykey() {
        return purchasingID;
    }

    // Checks run in order and the first failure is returned. A price of zero passes; only a
    // missing or negative price is rejected. As a side effect, it also tells the linked request to
    // recompute what has been delivered.
    @Override
    public String getSaveError() {
        if(purchasingNo == null) {
            return msgValueRequired("PO No.");
        }
        if (orderQuantity == null) {
            return msgValueRequired("Order Quantity");
        }
        if (orderQuantity == 0) {
            return msgValueCannotBeZero("Order Quantity");
        }
        if (orderQuantity < 0) {
            return msgValueCannotBeNegative("Order Quantity");
        }

        if (price == null) {
            return msgValueRequired("Price");
        }
        if (price < 0) {
            return msgValueCannotBeNegative("Price");
        }
        if (this.requestID != null) {
            this.requestID.recomputeDelivered();
        }
        return msgNoError();
    }

    // Percentage slots compound rather than add. With price 100, slot1 0.10 and slot2 -0.05, the
    // unit price goes 100 → 110 → 104.5. direct1 -20 then gives 84.5, and quantity 3 gives an
    // amount of 253.5 after round2.
    private void recomputeAmount() {
        // A null price sets the amount to 0 and returns before the summary is read, so the summary
        // gets no "totalAmount" event in this case.
        if (price == null) {
            setAmount(0d);
            return;
        }

        // Read before setAmount changes this line, so the summary's event reports its true old and
        // new totals.
        Double oldTotalAmount = this.purchasingNo.getTotalAmount();

        Double tempPrice = price;
        tempPrice += tempPrice * percentage1;
        tempPrice += tempPrice * percentage2;
        tempPrice += tempPrice * percentage3;
        tempPrice += tempPrice * percentage4;
        tempPrice += tempPrice * percentage5;
        tempPrice += tempPrice * percentage6;
        tempPrice += tempPrice * percentage7;
        tempPrice += direct1;
        if (orderQuantity != null && price != null) {
            setAmount(round2(orderQuantity * tempPrice));
        } else {
            setAmount(0d);
        }

        this.getPurchasingNo().firePropertyChange("totalAmount", oldTotalAmount, getPurchasingNo().getTotalAmount());
    }

    // An empty list gives 0. Each receiving's converted quantity is unboxed while summing, so none
    // of them may be null.
    public void recomputeReceivedQuantity() {
        Double sum = 0d;
        for (int i = 0; i < receivingList.size(); i++) {
            sum = sum + receivingList.get(i).getConvertedQuantity();
        }
        setReceivedQuantity(sum);
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }

    // Returns the packaging quantity from the first of the item's supplier entries whose supplier
    // code equals the summary's supplier code. It returns 1 when the item or summary is missing or
    // no entry matches.
    public Double getQtyPerPckg() {
        if(itemCode != null && purchasingNo != null) {
            for(Itemsupplier is : itemCode.getItemsupplierList()) {
                if(is.getSupplierCode().equals(purchasingNo.getSupplierCode())) {
                    return is.getPackagingQuantity();
                }
            }
        }
        return 1d;
    }
    
    // The result is the order quantity divided by the item's conversion factor. getQtyPerPckg is
    // only checked for null and does not take part in the division.
    public double getQtyInPckg() {
        if(orderQuantity != null && getQtyPerPckg() != null) {
            return orderQuantity/itemCode.getConversion().floatValue();
        }
        return 0;
    }

    // Reorder quantity is minimum − stock − pending + undelivered. For example, minimum 50, stock
    // 20, pending 10 and undelivered 5 give 25. When the result is zero or below, the order
    // quantity is left unchanged.
    public void recomputeOrderQuanity() {
        double qty = 0;
        qty += (itemCode.getMinimum() == null ? 0 : itemCode.getMinimum().doubleValue());
        qty -= stockQty;
        qty -= pendingQty;
        qty += undeliveredQty;
        if(qty > 0) {
            this.setOrderQuantity(qty);
            calculateRecommended();
        }
    }

    // Rounds the order quantity up to a whole multiple of the item's conversion factor. With
    // conversion 12, a quantity of 25 becomes ceil(2.08) × 12 = 36. Going through setOrderQuantity
    // reprices the line and fires the quantity and package events again.
    public void calculateRecommended() {
        double qtyPerPckg = itemCode.getConversion().floatValue();
        double qty = orderQuantity;
        qty /= qtyPerPckg;
        qty = Math.ceil(qty) * qtyPerPckg;
        this.setOrderQuantity(qty);
    }

    // Outstanding value is amount minus paidAmount. It is null rather than 0 when the amount has
    // not yet been computed.
    public Double getBalance() {
        if(amount != null) {
            return amount - this.paidAmount;
        }
        return null;
    }

    // When the line's unit differs from the item's use unit, the quantity is multiplied by the
    // conversion factor: quantity 3 with conversion 12 gives 36. Otherwise the order quantity is
    // copied as is, null included.
    private void computeConvertedQuantity() {
        if(unit != null && itemCode != null && !unit.equals(itemCode.getUseUnit()) && unit != null) {
            setConvertedQuantity(itemCode.getConversion().doubleValue() * orderQuantity);
        } else {
            setConvertedQuantity(orderQuantity);
        }
    }
    
    
}
