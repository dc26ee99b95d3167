/*
 * Stores one price row for an item and unit under a group code, and derives its selling price from
 * the item's market price. Margin and discount are each held as five compounding percentage
 * fractions plus one direct amount. setMargin and setDiscount parse typed text into those fields,
 * and getMargin and getDiscount rebuild text from them. Every percent or direct setter calls
 * recomputeSellingPrice, which reads itemCode's market price and pushes the result through
 * setSellingPrice, so itemCode must be set before any of them run. Property setters report changes
 * through changeSupport, and getComputedSellingPrice scales the stored price by the fraction text.
 */
package entity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Equality checks id plus the transient unique string, while compareTo orders by groupCode alone,
 * independent of equals.
 */
@Entity
@Table(name = "pricinggroup")
public class Pricinggroup extends BaseEntity implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Required join on ItemCode; its market price is the base of every recompute, so the percent
     * and direct setters need it non-null.
     */
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;

    @Column(name = "GroupCode")
    private String groupCode;

    /**
     * Joins to the UnitOfMeasureCode column of Unitofmeasure rather than to its key by name.
     */
    @JoinColumn(name = "UnitCode", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure unitCode;

    /**
     * Overwritten whenever any percent or direct field changes, so a value set directly lasts only
     * until the next such change.
     */
    @Column(name = "SellingPrice")
    private Double sellingPrice;

    /**
     * Raw text as last accepted by setMargin, in its typed case; getMargin ignores it and rebuilds
     * text from the numeric fields.
     */
    @Column(name = "Margin")
    private String margin;

    @Column(name = "Discount")
    private String discount;

    /**
     * Percent slots hold fractions, not percent numbers: typed 10 is stored as 0.10. Slots 1 to 5
     * compound in order in recomputeSellingPrice.
     */
    @Column(name = "MarginPercent1", nullable = false)
    private float marginPercent1;

    @Column(name = "MarginPercent2", nullable = false)
    private float marginPercent2;

    @Column(name = "MarginPercent3", nullable = false)
    private float marginPercent3;

    @Column(name = "MarginPercent4", nullable = false)
    private float marginPercent4;

    @Column(name = "MarginPercent5", nullable = false)
    private float marginPercent5;

    /**
     * Flat amount added after all five margin percents have compounded.
     */
    @Column(name = "MarginDirect1")
    private double marginDirect1;

    /**
     * Discount slots are added just like margins, so a discount lowers the price only when
     * negative: typed -20 is stored as -0.20.
     */
    @Column(name = "DiscountPercent1", nullable = false)
    private float discountPercent1;

    @Column(name = "DiscountPercent2", nullable = false)
    private float discountPercent2;

    @Column(name = "DiscountPercent3", nullable = false)
    private float discountPercent3;

    @Column(name = "DiscountPercent4", nullable = false)
    private float discountPercent4;

    @Column(name = "DiscountPercent5", nullable = false)
    private float discountPercent5;

    /**
     * Flat amount added last, after every other adjustment.
     */
    @Column(name = "DiscountDirect1")
    private double discountDirect1;

    //temporary identifier, compared in equals alongside id
    @Transient
    private String unique;
    
    /**
     * Transient, so it is never written to the table.
     */
    @Transient
    private Integer printCount;
    
    /**
     * Text such as "*12" or "/12" read by getComputedSellingPrice.
     */
    @Column(name = "Fraction")
    private String fraction;

    @Override
    public Integer getPrintCount() {
        return printCount;
    }

    public String getFraction() {
        return fraction;
    }

    /**
     * Passes the previous value as the old value, while the other setters here pass null.
     */
    public void setFraction(String fraction) {
        String oldFraction=this.fraction;
        this.fraction = fraction;
        changeSupport.firePropertyChange("fraction", oldFraction, this.fraction);
    }
    
    

    @Override
    public void setPrintCount(Integer printCount) {
        this.printCount = printCount;
    }
    

    /**
     * Each instance gets a fresh random unique, so two separately built instances are not equal
     * unless setUnique copies one to the other. Sets the inherited include flag to true and leaves
     * itemCode null.
     */
    public Pricinggroup() {
        create();

        unique = UUID.randomUUID().toString();
        include = true;
    }

    /**
     * Assigns groupCode directly, so no groupCode change event fires, and sets include to false.
     */
    public Pricinggroup(String groupCode) {
        create();

        unique = UUID.randomUUID().toString();
        this.groupCode = groupCode;
        include = false;
    }

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    /**
     * Stores sellingPrice as given; it is recomputed from the market price only when a percent or
     * direct setter next runs. include is not touched.
     */
    public Pricinggroup(Item itemCode, Unitofmeasure unitCode, Double sellingPrice) {
        create();

        unique = UUID.randomUUID().toString();

        this.itemCode = itemCode;
        this.unitCode = unitCode;
        this.sellingPrice = sellingPrice;
    }

    public String getGroupCode() {
        return groupCode;
    }

    /**
     * Passes null as the old value.
     */
    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", null, this.groupCode);
    }

    public Unitofmeasure getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(Unitofmeasure unitCode) {
        this.unitCode = unitCode;
        changeSupport.firePropertyChange("unitCode", null, this.unitCode);
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    /**
     * Also the sink of recomputeSellingPrice, so a sellingPrice event fires on every recompute.
     */
    public void setSellingPrice(Double sellingPrice) {
        this.sellingPrice = sellingPrice;
        changeSupport.firePropertyChange("sellingPrice", null, this.sellingPrice);
    }

    /**
     * Builds space-separated text from non-zero slots: each percent times 100 with up to two
     * decimals, a leading + on positives (negatives carry their own minus), then the direct amount
     * as +P or -P. Zero slots are skipped, so percent1 0 and percent2 0.05 give "+5", which
     * setMargin reads back into slot 1, not slot 2. All zero gives an empty string.
     */
    public String getMargin() {
        String temp = "";
        DecimalFormat format = new DecimalFormat("0.##");
        if (marginPercent1 != 0) {
            if (marginPercent1 > 0) {
                temp += "+";
            }
            temp += format.format(marginPercent1 * 100);
            temp += " ";
        }
        if (marginPercent2 != 0) {
            if (marginPercent2 > 0) {
                temp += "+";
            }
            temp += format.format(marginPercent2 * 100);
            temp += " ";
        }
        if (marginPercent3 != 0) {
            if (marginPercent3 > 0) {
                temp += "+";
            }
            temp += format.format(marginPercent3 * 100);
            temp += " ";
        }
        if (marginPercent4 != 0) {
            if (marginPercent4 > 0) {
                temp += "+";
            }
            temp += format.format(marginPercent4 * 100);
            temp += " ";
        }
        if (marginPercent5 != 0) {
            if (marginPercent5 > 0) {
                temp += "+";
            }
            temp += format.format(marginPercent5 * 100);
            temp += " ";
        }

        // A negative amount is multiplied by -1 so the sign appears once: -3 becomes "-P3".
        if (marginDirect1 != 0) {
            if (marginDirect1 > 0) {
                temp += "+P";
                temp += format.format(marginDirect1);
            } else {
                temp += "-P";
                temp += format.format(marginDirect1 * -1);
            }
        }

        // Removes the trailing space left after the last percent when no direct amount follows.
        return temp.trim();
    }

    /**
     * Snapshots text, percents, direct amount and price first so a parse failure can put all of
     * them back.
     */
    public void setMargin(String margin) {
        String oldText = this.margin;
        float[] oldPercents = {marginPercent1, marginPercent2, marginPercent3, marginPercent4, marginPercent5};
        double oldDirect = marginDirect1;
        Double oldPrice = sellingPrice;
        try {
            
            // Blank or null input zeroes every slot and returns early: this.margin keeps its
            // earlier text and no margin event fires, though each setter still recomputes the
            // price.
            if (margin==null || margin.trim().isEmpty()){
                setMarginPercent1(0);
                setMarginPercent2(0);
                setMarginPercent3(0);
                setMarginPercent4(0);
                setMarginPercent5(0);
                setMarginDirect1(0);
                return;
            } 
            // Captured before the slots are cleared so the event carries the earlier derived text.
            String oldMargin = this.getMargin();
            
            this.margin = margin;
            // Uppercasing lets a lowercase p count as a direct marker; the stored text keeps the
            // original case because it was assigned first.
            margin = margin.toUpperCase();

            // Clears every slot so slots missing from the new text don't keep old values; each
            // call recomputes, so the price passes through intermediate values and fires an event
            // each time.
            setMarginPercent1(0);
            setMarginPercent2(0);
            setMarginPercent3(0);
            setMarginPercent4(0);
            setMarginPercent5(0);
            setMarginDirect1(0);

            // Splits on single spaces only. A doubled space yields an empty token, which fails to
            // parse and ends in the catch, which restores the earlier values.
            String[] split = margin.split(" ");

            // A token containing P sets the direct amount, the last such token winning; any other
            // token goes to the slot matching its position i, not its count among percents. For
            // "P5 10", token 0 sets marginDirect1 to 5 and token 1 sets marginPercent2 to 0.10,
            // leaving slot 1 zero. Percent tokens at position 5 or later are parsed but kept
            // nowhere.
            for (int i = 0; i < split.length; i++) {
                if (split[i].contains("P")) {
                    // Only P and + are stripped, so a minus survives: "-P3" gives -3 and "+P3"
                    // gives 3.
                    float peso = Float.parseFloat(split[i].replace("P", "").replace("+", ""));
                    setMarginDirect1(peso);
                } else {
                    float percent = Float.parseFloat(split[i].replace("+", ""));
                    if (i == 0) {
                        setMarginPercent1(percent / 100);
                    }
                    if (i == 1) {
                        setMarginPercent2(percent / 100);
                    }
                    if (i == 2) {
                        setMarginPercent3(percent / 100);
                    }
                    if (i == 3) {
                        setMarginPercent4(percent / 100);
                    }
                    if (i == 4) {
                        setMarginPercent5(percent / 100);
                    }
                }
            }
            // Old and new values are both rebuilt texts, not the raw input.
            changeSupport.firePropertyChange("margin",oldMargin,this.getMargin());
        } catch (NumberFormatException e) {
            // Only NumberFormatException reaches here. After printing the item code and rejected
            // text, the snapshot is written straight into the fields, skipping the setters and
            // their recomputes, and the price is restored through setSellingPrice.
            java.lang.System.out.println(itemCode.getItemCode());
            java.lang.System.out.println(this.margin);
            this.margin = oldText;
            marginPercent1 = oldPercents[0];
            marginPercent2 = oldPercents[1];
            marginPercent3 = oldPercents[2];
            marginPercent4 = oldPercents[3];
            marginPercent5 = oldPercents[4];
            marginDirect1 = oldDirect;
            setSellingPrice(oldPrice);
        }
    }

    /**
     * Same format as getMargin: discountPercent1 -0.2 with discountDirect1 -3 gives "-20 -P3".
     */
    public String getDiscount() {
        String temp = "";
        DecimalFormat format = new DecimalFormat("0.##");
        if (discountPercent1 != 0) {
            if (discountPercent1 > 0) {
                temp += "+";
            }
            temp += format.format(discountPercent1 * 100);
            temp += " ";
        }
        if (discountPercent2 != 0) {
            if (discountPercent2 > 0) {
                temp += "+";
            }
            temp += format.format(discountPercent2 * 100);
            temp += " ";
        }
        if (discountPercent3 != 0) {
            if (discountPercent3 > 0) {
                temp += "+";
            }
            temp += format.format(discountPercent3 * 100);
            temp += " ";
        }
        if (discountPercent4 != 0) {
            if (discountPercent4 > 0) {
                temp += "+";
            }
            temp += format.format(discountPercent4 * 100);
            temp += " ";
        }
        if (discountPercent5 != 0) {
            if (discountPercent5  > 0) {
                temp += "+";
            }
            temp += format.format(discountPercent5 * 100);
            temp += " ";
        }

        if (discountDirect1 != 0) {
            if (discountDirect1 > 0) {
                temp += "+P";
                temp += format.format(discountDirect1);
            } else {
                temp += "-P";
                temp += format.format(discountDirect1 * -1);
            }
        }

        return temp.trim();
    }

    /**
     * Mirrors setMargin: same position-based slots, same P rule, same blank early return and same
     * rollback when a token fails to parse.
     */
    public void setDiscount(String discount) {
        String oldText = this.discount;
        float[] oldPercents = {discountPercent1, discountPercent2, discountPercent3, discountPercent4, discountPercent5};
        double oldDirect = discountDirect1;
        Double oldPrice = sellingPrice;
        try {
             if (discount==null || discount.trim().isEmpty()){
                setDiscountPercent1(0);
                setDiscountPercent2(0);
                setDiscountPercent3(0);
                setDiscountPercent4(0);
                setDiscountPercent5(0);
                setDiscountDirect1(0);
                return;
            } 
            String oldDiscount = this.getDiscount();
            this.discount = discount;
            discount = discount.toUpperCase();

            setDiscountPercent1(0);
            setDiscountPercent2(0);
            setDiscountPercent3(0);
            setDiscountPercent4(0);
            setDiscountPercent5(0);
            setDiscountDirect1(0);

            String[] split = discount.split(" ");

            for (int i = 0; i < split.length; i++) {
                if (split[i].contains("P")) {
                    float peso = Float.parseFloat(split[i].replace("P", "").replace("+", ""));
                    setDiscountDirect1(peso);
                } else {
                    float percent = Float.parseFloat(split[i].replace("+", ""));
                    if (i == 0) {
                        setDiscountPercent1(percent / 100);
                    }
                    if (i == 1) {
                        setDiscountPercent2(percent / 100);
                    }
                    if (i == 2) {
                        setDiscountPercent3(percent / 100);
                    }
                    if (i == 3) {
                        setDiscountPercent4(percent / 100);
                    }
                    if (i == 4) {
                        setDiscountPercent5(percent / 100);
                    }
                }
            }
            changeSupport.firePropertyChange("discount",oldDiscount,this.getDiscount());
        } catch (NumberFormatException e) {
            java.lang.System.out.println(itemCode.getItemCode());
            java.lang.System.out.println(this.discount);
            this.discount = oldText;
            discountPercent1 = oldPercents[0];
            discountPercent2 = oldPercents[1];
            discountPercent3 = oldPercents[2];
            discountPercent4 = oldPercents[3];
            discountPercent5 = oldPercents[4];
            discountDirect1 = oldDirect;
            setSellingPrice(oldPrice);
        }
    }

    public float getMarginPercent1() {
        return marginPercent1;
    }

    /**
     * Each percent and direct setter recomputes the whole price at once, so calling one while
     * itemCode is null throws NullPointerException in recomputeSellingPrice.
     */
    public void setMarginPercent1(float marginPercent1) {
        this.marginPercent1 = marginPercent1;
        recomputeSellingPrice();
    }

    public float getMarginPercent2() {
        return marginPercent2;
    }

    public void setMarginPercent2(float marginPercent2) {
        this.marginPercent2 = marginPercent2;
        recomputeSellingPrice();
    }

    public float getMarginPercent3() {
        return marginPercent3;
    }

    public void setMarginPercent3(float marginPercent3) {
        this.marginPercent3 = marginPercent3;
        recomputeSellingPrice();
    }

    public float getMarginPercent4() {
        return marginPercent4;
    }

    public void setMarginPercent4(float marginPercent4) {
        this.marginPercent4 = marginPercent4;
        recomputeSellingPrice();
    }

    public float getMarginPercent5() {
        return marginPercent5;
    }

    public void setMarginPercent5(float marginPercent5) {
        this.marginPercent5 = marginPercent5;
        recomputeSellingPrice();
    }

    public double getMarginDirect1() {
        return marginDirect1;
    }

    public void setMarginDirect1(double marginDirect1) {
        this.marginDirect1 = marginDirect1;
        recomputeSellingPrice();
    }

    public float getDiscountPercent1() {
        return discountPercent1;
    }

    public void setDiscountPercent1(float discountPercent1) {
        this.discountPercent1 = discountPercent1;
        recomputeSellingPrice();
    }

    public float getDiscountPercent2() {
        return discountPercent2;
    }

    public void setDiscountPercent2(float discountPercent2) {
        this.discountPercent2 = discountPercent2;
        recomputeSellingPrice();
    }

    public float getDiscountPercent3() {
        return discountPercent3;
    }

    public void setDiscountPercent3(float discountPercent3) {
        this.discountPercent3 = discountPercent3;
        recomputeSellingPrice();
    }

    public float getDiscountPercent4() {
        return discountPercent4;
    }

    public void setDiscountPercent4(float discountPercent4) {
        this.discountPercent4 = discountPercent4;
        recomputeSellingPrice();
    }

    public float getDiscountPercent5() {
        return discountPercent5;
    }

    public void setDiscountPercent5(float discountPercent5) {
        this.discountPercent5 = discountPercent5;
        recomputeSellingPrice();
    }

    public double getDiscountDirect1() {
        return discountDirect1;
    }

    public void setDiscountDirect1(double discountDirect1) {
        this.discountDirect1 = discountDirect1;
        recomputeSellingPrice();
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", null, this.itemCode);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Uses id alone; equal objects share an id, so this agrees with equals. Every instance with a
     * null id hashes to 0.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Pricinggroup)) {
            return false;
        }
        Pricinggroup other = (Pricinggroup) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }

        if ((this.unique == null && other.unique != null) || (this.unique != null && !this.unique.equals(other.unique))) {
            return false;
        }
        return true;
    }

    /**
     * Shows only id, so unsaved rows all print as id=null.
     */
    @Override
    public String toString() {
        return "entity.Pricinggroup[ id=" + id + " ]";
    }

//Recompute after an update to percentages or direct
    private void recomputeSellingPrice() {
        // Read fresh on every recompute; a null market price counts as 0, leaving only the direct
        // amounts.
        Double tempPrice = itemCode.getMarketPrice();
        if (tempPrice == null) {
            tempPrice = 0d;
        }

        // Each percent compounds on the running total, then the direct amount adds, and the
        // discounts repeat that pattern on the result. Market 100, marginPercent1 0.10,
        // marginDirect1 5, discountPercent1 -0.20: 100 becomes about 110, then 115, then 92. Float
        // fractions widen inexactly, so 0.10 adds about 10.0000001 rather than exactly 10.
        tempPrice = tempPrice + tempPrice * marginPercent1;
        tempPrice = tempPrice + tempPrice * marginPercent2;
        tempPrice = tempPrice + tempPrice * marginPercent3;
        tempPrice = tempPrice + tempPrice * marginPercent4;
        tempPrice = tempPrice + tempPrice * marginPercent5;
        tempPrice = tempPrice + marginDirect1;
        tempPrice = tempPrice + tempPrice * discountPercent1;
        tempPrice = tempPrice + tempPrice * discountPercent2;
        tempPrice = tempPrice + tempPrice * discountPercent3;
        tempPrice = tempPrice + tempPrice * discountPercent4;
        tempPrice = tempPrice + tempPrice * discountPercent5;
        tempPrice = tempPrice + discountDirect1;

        // Going through the setter lets listeners see every recompute.
        setSellingPrice(tempPrice);
    }

    @Override
    public Object getPrimarykey() {
        return id;
    }

    @Override
    public String getSaveError() {
        // Returns whatever msgNoError gives, with no checks made here.
        return msgNoError();
    }

    /**
     * The audit fields are not stored: createdID reads as an empty string while the other audit
     * getters return null, and every audit setter discards its argument.
     */
    @Override
    public String getCreatedID() {
        return "";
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

    /**
     * Casts t, so a non-Pricinggroup throws ClassCastException, and a null groupCode on either
     * side throws NullPointerException.
     */
    @Override
    public int compareTo(Object t) {
        Pricinggroup pg = (Pricinggroup) t;

        return this.groupCode.compareTo(pg.getGroupCode());
    }

    /**
     * Applies the fraction to the stored price: "*" is checked first and multiplies, then "/"
     * divides, after every such sign is stripped. Text with neither sign leaves the price
     * unchanged, and a non-numeric remainder throws NumberFormatException. Price 120 with "/12"
     * gives 10.
     */
    public Double getComputedSellingPrice() {
        double price = get(sellingPrice);
        
        if (fraction!=null && !fraction.isEmpty()) {
            if (fraction.contains("*")) {
                price *= Double.valueOf(fraction.replace("*", ""));
            } else if (fraction.contains("/")) {
                price /= Double.valueOf(fraction.replace("/", ""));
            }
        }
        return price;
    }
}
