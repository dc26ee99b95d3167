/*
 * A JPA entity for one quotation line: an item, its unit, quantity, price, seven chained
 * percentage discounts and one direct amount, plus derived net price, amount and converted
 * quantity. Setters cascade through each other: price, quantity and discount changes call
 * recomputeNet, which calls setNetPrice, which calls recomputeAmount, each firing events on the
 * inherited changeSupport. setDiscount parses discount text into the eight slots and getDiscount
 * rebuilds text from them. Received quantity is summed from linked sales order lines, and
 * getSaveError checks quantity and price before saving.
 */
package entity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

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
@Table(name = "quotation")
@NamedQueries({
    @NamedQuery(name = "Quotation.findAll", query = "SELECT s FROM Quotation s")
})
public class Quotation extends BaseEntity implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "QuotationID")
    private int quotationID;
    
    @JoinColumn(name = "QuotationNo", referencedColumnName = "QuotationNo")
    @ManyToOne
    private Quotationsummary quotationNo;
    
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    
    @Column(name = "Quantity")
    private Double quantity;
    
    @Column(name = "ReceivedQuantity")
    private Double receivedQuantity;
    
    @Column(name = "Price")
    private Double price;
    
    // Raw text as last passed to setDiscount; getDiscount never returns it, though equals compares
    // it.
    @Column(name = "Discount")
    private String discount;
    
    @Column(name = "Amount")
    private Double amount;
    
    @Column(name = "NetPrice")
    private Double netPrice;
    
    @Column(name = "Seq")
    private int seq;
    
    // The percentageN fields hold fractions, not percents: setDiscount divides each parsed value
    // by 100, so "10" is stored as 0.1.
    @Column(name = "Percentage1")
    private float percentage1;
    
    @Column(name = "Percentage2")
    private float percentage2;
    
    @Column(name = "Percentage3")
    private float percentage3;
    
    @Column(name = "Percentage4")
    private float percentage4;
    
    @Column(name = "Percentage5")
    private float percentage5;
    
    @Column(name = "Percentage6")
    private float percentage6;
    
    @Column(name = "Percentage7")
    private float percentage7;
    
    // A flat amount added after all percentage discounts have been applied to the price.
    @Column(name = "Direct1")
    private float direct1;
    
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    
    // Mapped by the quotationID field of Salesorder, and only refresh cascades, so saving or
    // deleting a quotation does not cascade to its sales order lines.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "quotationID")
    private List<Salesorder> salesorderList;

    @Override
    public Integer getPrintCount() {
        return printCount;
    }

    @Override
    public void setPrintCount(Integer printCount) {
        this.printCount = printCount;
    }
    // Transient, so the print count lives only in memory and is never written to the quotation
    // table.
    @Transient
    private Integer printCount;
    
    // Quantity scaled by the item's conversion factor when the line's unit differs from the item's
    // use unit, otherwise a copy of quantity.
    @Column(name = "ConvertedQuantity")
    private Double convertedQuantity;
    
    
    @JoinColumn(name = "Unit", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure unit;
    
    // Zero defaults matter because recomputeNet unboxes price and getSaveError and getBalance
    // unbox receivedQuantity, so a null there would throw NullPointerException.
    public Quotation() {
        super.create();
        receivedQuantity = 0.0;
        quantity = 0.0;
        price = 0.0;
        discount = "";
    }
    
    public int getQuotationID() {
        return quotationID;
    }
    
    public void setQuotationID(int quotationID) {
        this.quotationID = quotationID;
    }
    
    public Quotationsummary getQuotationNo() {
        return quotationNo;
    }
    
    public void setQuotationNo(Quotationsummary quotationNo) {
        this.quotationNo = quotationNo;
    }
    
    public Item getItemCode() {
        return itemCode;
    }
    
    // Choosing an item also resets the unit to that item's use unit, and setUnit in turn
    // recomputes the converted quantity.
    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
        
        if (itemCode != null) {
            setUnit(itemCode.getUseUnit());
        }
    }
    
    public Double getQuantity() {
        return quantity;
    }
    
    public void setQuantity(Double quantity) {
        Double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
        
        // Net price is recomputed even though it does not depend on quantity, because setNetPrice
        // is what triggers recomputeAmount, so amount picks up the new quantity only through this
        // call.
        recomputeNet();
        computeConvertedQuantity();
    }
    
    public Double getReceivedQuantity() {
        return receivedQuantity;
    }
    
    public void setReceivedQuantity(Double receivedQuantity) {
        // Fires no property-change event and recomputes nothing, unlike most setters here.
        this.receivedQuantity = receivedQuantity;
    }
    
    public Double getPrice() {
        return price;
    }
    
    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        
        // A null price makes recomputeNet throw NullPointerException when it unboxes price.
        recomputeNet();
    }
    
    // Builds the text form from the slots: each nonzero percentage slot becomes its percent with
    // up to two decimals, a positive slot gaining a leading minus, and the direct amount goes last
    // with "+P" or "-P". For percentage1 = 0.1, percentage2 = 0.05 and direct1 = 20 the result is
    // "-10 -5 +P20"; trim drops the trailing space left by the last percentage.
    public String getDiscount() {
        
        String temp = "";
        DecimalFormat format = new DecimalFormat("0.##");
        if (percentage1 != 0) {
            if (percentage1 > 0) {
                temp = temp + "-";
            }
            temp = temp + format.format(percentage1 * 100);
            temp = temp + " ";
        }
        if (percentage2 != 0) {
            if (percentage2 > 0) {
                temp = temp + "-";
            }
            temp = temp + format.format(percentage2 * 100);
            temp = temp + " ";
        }
        if (percentage3 != 0) {
            if (percentage3 > 0) {
                temp = temp + "-";
            }
            temp = temp + format.format(percentage3 * 100);
            temp = temp + " ";
        }
        
        if (percentage4 != 0) {
            if (percentage4 > 0) {
                temp = temp + "-";
            }
            temp = temp + format.format(percentage4 * 100);
            temp = temp + " ";
        }
        
        if (percentage5 != 0) {
            if (percentage5 > 0) {
                temp = temp + "-";
            }
            temp = temp + format.format(percentage5 * 100);
            temp = temp + " ";
        }
        
        if (percentage6 != 0) {
            if (percentage6 > 0) {
                temp = temp + "-";
            }
            temp = temp + format.format(percentage6 * 100);
            temp = temp + " ";
        }
        
        if (percentage7 != 0) {
            if (percentage7 > 0) {
                temp = temp + "-";
            }
            temp = temp + format.format(percentage7 * 100);
            temp = temp + " ";
        }
        
        if (direct1 != 0) {
            if (direct1 > 0) {
                temp = temp + "+P";
                temp = temp + format.format(direct1);
            } else {
                temp = temp + "-P";
                temp = temp + format.format(direct1 * -1);
            }
        }
        return temp.trim();
    }
    
    /**
     * Parses space-separated discounts: percentages by position, and a
     * direct amount marked with "P".
     *
     * @param discount
     */
    public void setDiscount(String discount) {
        // The field text and all eight slots are saved first so the catch block can restore them
        // if any token fails to parse.
        String previousDiscount = this.discount;
        float[] previous = {percentage1, percentage2, percentage3, percentage4, percentage5, percentage6, percentage7, direct1};
        try {
            // The old value for the event is the text rebuilt from the current slots, not the raw
            // discount field.
            String oldDiscount = this.getDiscount();
            this.discount = discount;
            
            if (discount != null && !discount.trim().isEmpty()) {
                
                // Upper-casing lets a lowercase "p" mark the direct amount too.
                discount = discount.toUpperCase();
                
                // All slots are cleared before parsing so slots that the new text does not mention
                // lose their previous values; each clear also triggers a recomputeNet.
                setPercentage1(0);
                setPercentage2(0);
                setPercentage3(0);
                setPercentage4(0);
                setPercentage5(0);
                setPercentage6(0);
                setPercentage7(0);
                
                setDirect1(0);
                
                // Splitting on single spaces means doubled or leading spaces produce empty tokens,
                // which Float.parseFloat rejects, so the whole change is rolled back.
                String split[] = discount.split(" ");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains("P")) {
                        // Removing "P" and "+" leaves a possible minus sign, so "+P20" becomes 20
                        // and "-P20" becomes -20; if several P tokens appear, the last one wins.
                        float peso = Float.parseFloat(split[i].replace("P", "").replace("+", ""));
                        setDirect1(peso);
                    } else {
                        // Every minus is removed, so "-10" and "10" both give 10 percent and are
                        // stored as 0.1 in the slot matching the token's position.
                        float percent = Float.parseFloat(split[i].replace("-", ""));
                        // Position i counts all tokens, direct ones included, so in "P20 10" the
                        // 10 lands in percentage2; percentage tokens beyond the seventh are parsed
                        // but not stored.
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
                
                if (!discount.isEmpty() && price != null) {
                    recomputeNet();
                }
            } else {
                // Null or blank text clears all eight slots and recomputes the net price from the
                // bare price.
                setPercentage1(0);
                setPercentage2(0);
                setPercentage3(0);
                setPercentage4(0);
                setPercentage5(0);
                setPercentage6(0);
                setPercentage7(0);
                
                setDirect1(0);
                recomputeNet();
                
            }
            // The new value is again rebuilt from the slots, so listeners see normalised text such
            // as "-10" even when "10" was entered.
            changeSupport.firePropertyChange("discount", oldDiscount, this.getDiscount());
        } catch (NumberFormatException e) {
            java.lang.System.out.println(itemCode != null ? itemCode.getItemCode() : null);
            java.lang.System.out.println(this.discount);
            // Unparseable text keeps the previous discount and its slots.
            this.discount = previousDiscount;
            // Fields are restored directly rather than through the setters, so only the single
            // recomputeNet below recomputes the net price.
            this.percentage1 = previous[0];
            this.percentage2 = previous[1];
            this.percentage3 = previous[2];
            this.percentage4 = previous[3];
            this.percentage5 = previous[4];
            this.percentage6 = previous[5];
            this.percentage7 = previous[6];
            this.direct1 = previous[7];
            recomputeNet();
            
        }
    }
    
    public Double getAmount() {
        return amount;
    }
    
    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }
    
    public Double getNetPrice() {
        return netPrice;
    }
    
    // Every net price change also recomputes amount, which keeps amount equal to quantity times
    // net price.
    public void setNetPrice(Double netPrice) {
        Double oldNetPrice = this.netPrice;
        this.netPrice = netPrice;
        changeSupport.firePropertyChange("netPrice", oldNetPrice, netPrice);
        
        recomputeAmount();
    }
    
    public int getSeq() {
        return seq;
    }
    
    public void setSeq(int seq) {
        int oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
        
    }
    
    public float getPercentage1() {
        return percentage1;
    }
    
    // Each percentage and direct setter recomputes net price immediately but fires no
    // property-change event of its own.
    public void setPercentage1(float percentage1) {
        this.percentage1 = percentage1;
        recomputeNet();
        
    }
    
    public float getPercentage2() {
        return percentage2;
    }
    
    public void setPercentage2(float percentage2) {
        this.percentage2 = percentage2;
        recomputeNet();
        
    }
    
    public float getPercentage3() {
        return percentage3;
    }
    
    public void setPercentage3(float percentage3) {
        this.percentage3 = percentage3;
        recomputeNet();
        
    }
    
    public float getPercentage4() {
        return percentage4;
    }
    
    public void setPercentage4(float percentage4) {
        this.percentage4 = percentage4;
        recomputeNet();
        
    }
    
    public float getPercentage5() {
        return percentage5;
    }
    
    public void setPercentage5(float percentage5) {
        this.percentage5 = percentage5;
        recomputeNet();
        
    }
    
    public float getPercentage6() {
        return percentage6;
    }
    
    public void setPercentage6(float percentage6) {
        this.percentage6 = percentage6;
        recomputeNet();
        
    }
    
    public float getPercentage7() {
        return percentage7;
    }
    
    public void setPercentage7(float percentage7) {
        this.percentage7 = percentage7;
        recomputeNet();
        
    }
    
    public float getDirect1() {
        return direct1;
    }
    
    public void setDirect1(float direct1) {
        this.direct1 = direct1;
        recomputeNet();
        
    }
    
    @Override
    public String getCreatedID() {
        return createdID;
    }
    
    @Override
    public void setCreatedID(String createdID) {
        this.createdID = createdID;
    }
    
    @Override
    public String getUpdatedID() {
        return updatedID;
    }
    
    @Override
    public void setUpdatedID(String updatedID) {
        this.updatedID = updatedID;
    }
    
    @Override
    public Date getCreatedDate() {
        return createdDate;
    }
    
    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }
    
    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }
    
    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }
    
    // Returns the same value for every instance, which stays consistent with equals however the
    // fields change, at the cost of all quotations sharing one hash bucket.
    @Override
    public int hashCode() {
        int hash = 3;
        return hash;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Quotation other = (Quotation) obj;
        if (this.seq != other.seq) {
            return false;
        }
        if (Float.floatToIntBits(this.percentage1) != Float.floatToIntBits(other.percentage1)) {
            return false;
        }
        if (Float.floatToIntBits(this.percentage2) != Float.floatToIntBits(other.percentage2)) {
            return false;
        }
        if (Float.floatToIntBits(this.percentage3) != Float.floatToIntBits(other.percentage3)) {
            return false;
        }
        if (Float.floatToIntBits(this.percentage4) != Float.floatToIntBits(other.percentage4)) {
            return false;
        }
        if (Float.floatToIntBits(this.percentage5) != Float.floatToIntBits(other.percentage5)) {
            return false;
        }
        if (Float.floatToIntBits(this.percentage6) != Float.floatToIntBits(other.percentage6)) {
            return false;
        }
        if (Float.floatToIntBits(this.percentage7) != Float.floatToIntBits(other.percentage7)) {
            return false;
        }
        if (Float.floatToIntBits(this.direct1) != Float.floatToIntBits(other.direct1)) {
            return false;
        }
        if (!Objects.equals(this.discount, other.discount)) {
            return false;
        }
        if (!Objects.equals(this.createdID, other.createdID)) {
            return false;
        }
        if (!Objects.equals(this.updatedID, other.updatedID)) {
            return false;
        }
        if (!Objects.equals(this.quotationID, other.quotationID)) {
            return false;
        }
        if (!Objects.equals(this.quotationNo, other.quotationNo)) {
            return false;
        }
        if (!Objects.equals(this.itemCode, other.itemCode)) {
            return false;
        }
        if (!Objects.equals(this.quantity, other.quantity)) {
            return false;
        }
        if (!Objects.equals(this.receivedQuantity, other.receivedQuantity)) {
            return false;
        }
        if (!Objects.equals(this.price, other.price)) {
            return false;
        }
        if (!Objects.equals(this.amount, other.amount)) {
            return false;
        }
        if (!Objects.equals(this.netPrice, other.netPrice)) {
            return false;
        }
        if (!Objects.equals(this.createdDate, other.createdDate)) {
            return false;
        }
        if (!Objects.equals(this.updatedDate, other.updatedDate)) {
            return false;
        }
        return true;
    }
    
    @Override
    public String toString() {
        return "Quotation{" + "quotationNo=" + quotationNo + ", itemCode=" + itemCode + '}';
    }
    
    @Override
    public Object getPrimarykey() {
        return quotationID;
    }
    
    @Override
    public String getSaveError() {
        if (quantity == null) {
            return msgValueRequired("Order Quantity");
        } else if (quantity == 0) {
            return msgValueCannotBeZero("Order Quantity");
        } else if (quantity < 0) {
            return msgValueCannotBeNegative("Order Quantity");
        } else if (price == null) {
            return msgValueRequired("Price");
        } else if (price < 0) {
            return msgValueCannotBeNegative("Price");
        } else if (round2(getQuantity() - getReceivedQuantity()) < 0) {
            return "Order quantity cannot be less than Received Quantity.";
        }
        return msgNoError();
    }
    
    // Applies the percentage slots one after another, each to the already-discounted price, then
    // adds the direct amount and passes the result through round5. For price 100 with 10 and 5
    // percent and direct 20: 100 × 0.9 × 0.95 = 85.5, plus 20 gives 105.5.
    public void recomputeNet() {
        setNetPrice(round5(price * (1.0 - percentage1) * (1.0 - percentage2) * (1.0 - percentage3)
                * (1.0 - percentage4) * (1.0 - percentage5) * (1.0 - percentage6) * (1.0 - percentage7) + direct1));
    }
    
    private void recomputeAmount() {
        // A missing quantity or net price gives an amount of zero instead of throwing; with net
        // price 105.5 and quantity 3 the amount is round5 of 316.5.
        if (quantity != null && netPrice != null) {
            setAmount(round5(quantity * netPrice));
        } else {
            setAmount(0d);
        }
    }

    public List<Salesorder> getSalesorderList() {
        return salesorderList;
    }

    public void setSalesorderList(List<Salesorder> salesorderList) {
        this.salesorderList = salesorderList;
    }
   

    // Sums the converted quantities of the linked lines of sales orders not cancelled (status C).
    // An empty list gives 0. A null list throws.
    public void recomputeReceivedQuantity() {
        double qty = 0.0;
        for (Salesorder salesorder : salesorderList) {
            if (salesorder.getSalesOrderNo().getStatus() != 'C') {
                // A null converted quantity on a counted line throws NullPointerException when
                // unboxed.
                qty += salesorder.getConvertedQuantity();
            }
        }
        // Goes through setReceivedQuantity, so no property-change event is fired for the new
        // total.
        setReceivedQuantity(qty);
    }
    
    // Unrounded difference between ordered and received quantities, for example 10 - 4 gives 6; a
    // null in either throws NullPointerException when unboxed.
    public double getBalance(){
        return quantity-receivedQuantity;
    }

    public Unitofmeasure getUnit() {
        return unit;
    }

    public void setUnit(Unitofmeasure unit) {
        Unitofmeasure oldUnit = this.unit;
        this.unit = unit;
        changeSupport.firePropertyChange("unit", oldUnit, unit);
        
        // A unit change can switch between the converted and the plain quantity, so the converted
        // quantity is recomputed here.
        computeConvertedQuantity();

    }
    
    public Double getConvertedQuantity() {
        return convertedQuantity;
    }

    public void setConvertedQuantity(Double convertedQuantity) {
        this.convertedQuantity = convertedQuantity;
    }
    
    private void computeConvertedQuantity() {
        // Conversion applies only when both unit and item are set and the unit differs from the
        // item's use unit: with conversion 12 and quantity 2, the converted quantity is 24. In
        // that branch a null quantity throws when unboxed.
        if (unit != null && itemCode != null && !unit.equals(itemCode.getUseUnit())  && unit != null) {
            setConvertedQuantity(itemCode.getConversion().doubleValue() * quantity);
        } else {
            // Otherwise the quantity is copied as is, including null.
            setConvertedQuantity(quantity);
        }
    }
}
