/*
 * Holds one persisted price line that pairs an Item with a Unitofmeasure, with a price, a
 * free-text discount and the resulting net. setDiscount parses the text into seven percentage
 * slots and one direct amount. Both setDiscount and setPrice then call recomputeNet, which writes
 * net through setNet, and getDiscount turns the slots back into text. The slots have getters only,
 * so only setDiscount changes them, while net can also be set directly without them. The setters
 * of mapped properties other than the id fire a change event on the inherited changeSupport after
 * assigning their field.
 */
package entity;

import java.io.Serializable;
import java.text.DecimalFormat;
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
 * One price-list line of an item in a given unit. The discount text is parsed into the percentage
 * and direct slots, and net is the price after those slots.
 */
@Entity
@Table(name = "itemunit")
@NamedQueries({
    @NamedQuery(name = "Itemunit.findAll", query = "SELECT i FROM Itemunit i")})
public class Itemunit extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemUnitID", nullable = false)
    private Long itemUnitID;
    // Required join. getSaveError reports a missing item before it checks the unit.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @JoinColumn(name = "UnitOfMeasureCode", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure unitOfMeasureCode;
    // The constructor sets this to 1. No method here uses it to compute price or net.
    @Column(name = "Conversion")
    private Float conversion;
    @Column(name = "Price")
    private Double price;
    @Column(name = "Discount", length = 45)
    private String discount;
    @Column(name = "Net")
    private Double net;
    @Column(name = "Remarks", length = 100)
    private String remarks;
    @Column(name = "Seq")
    private Integer seq;
    @Basic(optional = false)
    @Column(name = "Special", nullable = false)
    private boolean special;
    // Percentages are stored as fractions, so 0.10 means 10% off.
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
    // Signed amount added to net after all percentages are compounded. It is parsed from the
    // discount token that holds P.
    @Basic(optional = false)
    @Column(name = "Direct1", nullable = false)
    private double direct1;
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
    // Transient, so the count lives only in memory and is null on a freshly loaded line.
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

    // create() runs before the defaults. The fields are assigned directly, so the constructor
    // fires no events and does not call recomputeNet.
    public Itemunit() {
        create();
        conversion = 1.0F;
        price = 0d;
        net = 0d;
    }

    public Long getItemUnitID() {
        return itemUnitID;
    }

    public void setItemUnitID(Long itemUnitID) {
        this.itemUnitID = itemUnitID;
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Unitofmeasure getUnitOfMeasureCode() {
        return unitOfMeasureCode;
    }

    public void setUnitOfMeasureCode(Unitofmeasure unitOfMeasureCode) {
        Unitofmeasure oldUnitOfMeasureCode = this.unitOfMeasureCode;
        this.unitOfMeasureCode = unitOfMeasureCode;
        changeSupport.firePropertyChange("unitOfMeasureCode", oldUnitOfMeasureCode, unitOfMeasureCode);
    }

    public Float getConversion() {
        return conversion;
    }

    public void setConversion(Float conversion) {
        Float oldConversion = this.conversion;
        this.conversion = conversion;
        changeSupport.firePropertyChange("conversion", oldConversion, conversion);
    }

    public Double getPrice() {
        return price;
    }

    // A new price keeps the discount slots and recomputes net from them.
    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        // Runs after the price event, so listeners see the price change before the net change.
        recomputeNet();
    }

    // Returns the text as last passed to setDiscount, not the form rebuilt by getDiscount.
    public String getDiscountOriginal() {
        return discount;
    }

    // Rebuilds the text from the slots, e.g. percentage1 0.1, percentage2 0.05 and direct1 3 give
    // "-10 -5 +P3".
    public String getDiscount() {
        // Starts empty. Each nonzero slot appends its token and a trailing space, and trim()
        // removes the last space, so all-zero slots give an empty string.
        String temp = "";
        // The pattern drops trailing zeros and keeps at most two decimals, so a slot of 0.125
        // prints as 12.5 and 0.1 prints as 10.
        DecimalFormat format = new DecimalFormat("0.##");
        float[] percentages = {percentage1, percentage2, percentage3, percentage4, percentage5, percentage6, percentage7};
        for (float percentage : percentages) {
            // Zero slots are skipped, so the text keeps no gap. Slots 0.1, 0 and 0.05 print as
            // "-10 -5", and parsing that back puts 0.05 in the second slot.
            if (percentage != 0) {
                // Only positive slots get a leading minus. A negative slot prints with the sign
                // the format gives it, so -0.05 prints as "-5".
                if (percentage > 0) {
                    temp = temp + "-";
                }
                temp = temp + format.format(percentage * 100) + " ";
            }
        }
        // The direct part always comes last and carries P with an explicit sign, so -2.5 gives
        // "-P2.5".
        if (direct1 != 0) {
            if (direct1 > 0) {
                temp = temp + "+P" + format.format(direct1);
            } else {
                temp = temp + "-P" + format.format(direct1 * -1);
            }
        }
        return temp.trim();
    }

    // Parses space-separated tokens as Salesorder does: a token holding "P" sets direct1, any other
    // token sets the percentage slot of its position ("-10 -5 +P3" gives 0.10, 0.05 and 3). Net is
    // then recomputed from price. Blank text clears the slots and the stored text.
    public void setDiscount(String _discount) {
        // The rebuilt text, the raw text and every slot are captured before any change. A parse
        // failure can then restore them, and the event compares rebuilt forms.
        String oldDiscount = getDiscount();
        String oldText = discount;
        float[] oldPercents = {percentage1, percentage2, percentage3, percentage4, percentage5, percentage6, percentage7};
        double oldDirect = direct1;
        try {
            // Text and slots are reset first, so slots that the new text does not name end up 0
            // rather than keeping old values.
            discount = _discount;
            percentage1 = 0;
            percentage2 = 0;
            percentage3 = 0;
            percentage4 = 0;
            percentage5 = 0;
            percentage6 = 0;
            percentage7 = 0;
            direct1 = 0;

            if (_discount != null && !_discount.trim().isEmpty()) {
                // Upper-casing lets a lowercase p mark the direct token. Splitting on single
                // spaces means doubled or leading spaces yield empty tokens, which fail to parse
                // and trigger the rollback below.
                String[] split = _discount.toUpperCase().split(" ");
                for (int i = 0; i < split.length; i++) {
                    // Any token that contains P is the direct amount. Only the plus sign is
                    // stripped, so "-P3" gives -3, and a later P token replaces an earlier one.
                    if (split[i].contains("P")) {
                        direct1 = Float.parseFloat(split[i].replace("P", "").replace("+", ""));
                    } else {
                        // Every minus is stripped, so "-10" and "10" both give 0.10. The slot
                        // comes from the token's position in the whole list, so in "+P3 -10" the
                        // 10 lands in percentage2, and tokens from the eighth on are ignored.
                        float percent = Float.parseFloat(split[i].replace("-", "")) / 100;
                        switch (i) {
                            case 0: percentage1 = percent; break;
                            case 1: percentage2 = percent; break;
                            case 2: percentage3 = percent; break;
                            case 3: percentage4 = percent; break;
                            case 4: percentage5 = percent; break;
                            case 5: percentage6 = percent; break;
                            case 6: percentage7 = percent; break;
                            default: break;
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            // The raw input is printed to standard output. The text, slots and direct amount are
            // then put back, so a bad token leaves the discount as it was.
            java.lang.System.out.println(_discount);
            discount = oldText;
            percentage1 = oldPercents[0];
            percentage2 = oldPercents[1];
            percentage3 = oldPercents[2];
            percentage4 = oldPercents[3];
            percentage5 = oldPercents[4];
            percentage6 = oldPercents[5];
            percentage7 = oldPercents[6];
            direct1 = oldDirect;
        }
        // Runs after success and after rollback alike, so in both cases net is rebuilt from the
        // current slots and price.
        recomputeNet();
        // The event compares rebuilt text, so changing "-10" to "10" gives equal old and new
        // values.
        changeSupport.firePropertyChange("discount", oldDiscount, getDiscount());
    }

    // Compounds every percentage slot on the price, then adds direct1. A null price counts as 0.
    public void recomputeNet() {
        // Each (1 - p) factor applies to the already discounted price, so 10% then 5% is 14.5%
        // off, not 15%. With price 200, slots 0.10 and 0.05 and direct1 3: 200 × 0.9 × 0.95 = 171,
        // plus 3 gives 174, which round5 then receives.
        setNet(round5(get(price) * (1.0 - percentage1)
                * (1.0 - percentage2)
                * (1.0 - percentage3)
                * (1.0 - percentage4)
                * (1.0 - percentage5)
                * (1.0 - percentage6)
                * (1.0 - percentage7)
                + direct1));
    }

    // Never null: a missing stored net reads as 0.
    public Double getNet() {
        return net == null ? 0d : net;
    }

    // Stores the value as given; it does not recompute from price.
    public void setNet(double net) {
        Double oldNet = this.net;
        this.net = net;
        changeSupport.firePropertyChange("net", oldNet, this.net);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        boolean oldSpecial = this.special;
        this.special = special;
        changeSupport.firePropertyChange("special", oldSpecial, special);
    }

    public float getPercentage1() {
        return percentage1;
    }

    public float getPercentage2() {
        return percentage2;
    }

    public float getPercentage3() {
        return percentage3;
    }

    public float getPercentage4() {
        return percentage4;
    }

    public float getPercentage5() {
        return percentage5;
    }

    public float getPercentage6() {
        return percentage6;
    }

    public float getPercentage7() {
        return percentage7;
    }

    public double getDirect1() {
        return direct1;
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
        hash += (itemUnitID != null ? itemUnitID.hashCode() : 0);
        return hash;
    }

    // Saved lines compare by id. Unsaved lines have no id yet, so unique tells them apart.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemunit)) {
            return false;
        }
        Itemunit other = (Itemunit) object;
        // If either side has an id, both must have the same id, so a saved line never equals an
        // unsaved one.
        if (this.itemUnitID != null || other.itemUnitID != null) {
            return this.itemUnitID != null && this.itemUnitID.equals(other.itemUnitID);
        }
        // With no ids, an instance equals itself or another line whose non-null unique value
        // matches. Two null unique values are not enough.
        return this == other || (this.unique != null && this.unique.equals(other.unique));
    }

    @Override
    public String toString() {
        // Shows the unit description, or an empty string while no unit is set.
        return unitOfMeasureCode == null ? "" : unitOfMeasureCode.getUnitOfMeasureDesc();
    }

    @Override
    public Object getPrimarykey() {
        return itemUnitID;
    }

    @Override
    public String getSaveError() {
        // The item is checked first, so when both are missing only the item message is returned.
        if (itemCode == null) {
            return msgValueRequired("Item");
        }
        if (unitOfMeasureCode == null) {
            return msgValueRequired("Unit");
        }
        return msgNoError();
    }
}
