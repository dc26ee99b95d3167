/*
 * Holds one line of a return against a receiving and maps it to the receivingreturndetail table:
 * quantity, unit, price, a discount chain, and the derived net and amount. Setters cascade.
 * setDiscount parses text into five percentage slots and one direct amount, recomputeNet applies
 * them to price, setNet rounds through round2 and then sets amount to quantity times net.
 * setQuantity also refreshes the parent return's amount, the converted quantity and the linked
 * receiving's return quantity, so returnNo must be set before any quantity. getSaveError checks
 * the returned quantity against the receiving's balance and its received quantity.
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
@Table(name = "receivingreturndetail")
@NamedQueries({
    @NamedQuery(name = "Receivingreturndetail.findAll", query = "SELECT r FROM Receivingreturndetail r")})
public class Receivingreturndetail extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReceivingReturnDetailID", nullable = false)
    private Long receivingReturnDetailID;

    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private double quantity;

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

    @JoinColumn(name = "ReceivingID", referencedColumnName = "ReceivingID")
    @ManyToOne
    private Receiving receivingID;

    @JoinColumn(name = "ReturnNo", referencedColumnName = "ReturnNo", nullable = false)
    @ManyToOne
    private Receivingreturn returnNo;

    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne
    private Item itemCode;

    @Column(name = "Price", nullable = false)
    private double price;

    @Column(name = "Discount")
    private String discount;

    @Column(name = "Net", nullable = false)
    private double net;

    @Column(name = "Amount", nullable = false)
    private double amount;

    // Not persisted; it keeps only what a caller stores through setOldConvertedQuantity, since
    // nothing in this class writes it.
    @Transient
    private double oldConvertedQuantity;

    @Column(name = "Seq")
    private int seq;

    // REFRESH is the only cascade, so changes to this list are not saved through this entity.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "receivingReturnDetail")
    private List<Returndetail> returndetailList;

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

    // Field initializers run before this body whatever their place in the class, so
    // convertedQuantity is already declared here; starting it at 0 keeps getConvertedQuantity from
    // returning null before any quantity is set.
    public Receivingreturndetail() {
        create();
        returndetailList = new ArrayList<Returndetail>();
        price = 0d;
        quantity = 0d;
        convertedQuantity = 0d;
    }

    // Quantity in the item's use unit, filled by computeConvertedQuantity from setUnit and
    // setQuantity.
    @Column(name = "ConvertedQuantity")
    private Double convertedQuantity;

    public Double getConvertedQuantity() {
        return convertedQuantity;
    }

    public void setConvertedQuantity(Double convertedQuantity) {
        this.convertedQuantity = convertedQuantity;
    }

    @JoinColumn(name = "Unit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure unit;

    public Unitofmeasure getUnit() {
        return unit;
    }

    // Recomputes the converted quantity right away, so an item set later only takes effect at the
    // next unit or quantity change.
    public void setUnit(Unitofmeasure unit) {
        Unitofmeasure oldUnit = this.unit;
        this.unit = unit;
        changeSupport.firePropertyChange("unit", oldUnit, unit);
        computeConvertedQuantity();
    }

    public List<Returndetail> getReturndetailList() {
        return returndetailList;
    }

    public void setReturndetailList(List<Returndetail> returndetailList) {
        this.returndetailList = returndetailList;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        int oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public double getOldConvertedQuantity() {
        return oldConvertedQuantity;
    }

    public void setOldConvertedQuantity(double oldConvertedQuantity) {
        this.oldConvertedQuantity = oldConvertedQuantity;
    }

    public double getPrice() {
        return price;
    }

    // Net is rebuilt from the new price and the current discount slots, and that in turn updates
    // amount.
    public void setPrice(double price) {
        double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        if (getDiscount() != null || !getDiscount().isEmpty()) {
            recomputeNet();
        }
    }

    // Rebuilds the display text from the numeric slots and ignores the stored discount column.
    // Each nonzero percentage is scaled by 100 and printed with up to two decimals, with "+" added
    // to positives, and the direct amount follows with a "P" marker. For example, percentage1 =
    // -0.1 and direct1 = 5 give "-10 +P5". With every slot at zero the result is empty.
    public String getDiscount() {
        String temp = "";
        DecimalFormat format = new DecimalFormat("0.##");
        if (percentage1 != 0F) {
            if (percentage1 > 0) {
                temp += "+";
            }
            temp += format.format((percentage1 * 100));
            temp += " ";
        }

        if (percentage2 != 0F) {
            if (percentage2 > 0) {
                temp += "+";
            }
            temp += format.format((percentage2 * 100));
            temp += " ";
        }

        if (percentage3 != 0F) {
            if (percentage3 > 0) {
                temp += "+";
            }
            temp += format.format((percentage3 * 100));
            temp += " ";
        }

        if (percentage4 != 0F) {
            if (percentage4 > 0) {
                temp += "+";
            }
            temp += format.format((percentage4 * 100));
            temp += " ";
        }

        if (percentage5 != 0F) {
            if (percentage5 > 0) {
                temp += "+";
            }
             temp += format.format((percentage5 * 100));
            temp += " ";
        }

        // The sign goes before "P" and the magnitude after it, which is the form setDiscount
        // accepts back.
        if (direct1 != 0) {
            if (direct1 > 0) {
                temp += "+P";
                temp += format.format((direct1));
            } else {
                temp += "-P";
                temp += format.format((direct1 * -1));
            }

        }

        return temp.trim();
    }

    @Basic(optional = false)
    @Column(name = "Percentage1", nullable = false)
    private float percentage1;

    public float getPercentage1() {
        return percentage1;
    }

    // Each percentage setter fires no property change and updates amount only; net stays as it was
    // until recomputeNet runs.
    public void setPercentage1(float percentage1) {
        this.percentage1 = percentage1;
        recomputeAmount();
    }

    @Basic(optional = false)
    @Column(name = "Percentage2", nullable = false)
    private float percentage2;

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        this.percentage2 = percentage2;
        recomputeAmount();
    }

    @Basic(optional = false)
    @Column(name = "Percentage3", nullable = false)
    private float percentage3;

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        this.percentage3 = percentage3;
        recomputeAmount();
    }

    @Basic(optional = false)
    @Column(name = "Percentage4", nullable = false)
    private float percentage4;

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        this.percentage4 = percentage4;
        recomputeAmount();
    }

    @Basic(optional = false)
    @Column(name = "Percentage5", nullable = false)
    private float percentage5;

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        this.percentage5 = percentage5;
        recomputeAmount();
    }

    @Basic(optional = false)
    @Column(name = "Direct1", nullable = false)
    private double direct1;

    public double getDirect1() {
        return direct1;
    }

    // Unlike the percentage setters, this fires a "direct1" change before amount is recomputed.
    public void setDirect1(double direct1) {
        double oldDirect1 = this.direct1;
        this.direct1 = direct1;
        changeSupport.firePropertyChange("direct1", oldDirect1, direct1);
        recomputeAmount();
    }

    // The column keeps the text exactly as passed, in its original case, while the slots are
    // parsed from an upper-cased copy so "p5" works like "P5". All slots are cleared first, so
    // fields the new text leaves out end up zero.
    public void setDiscount(String discount) {
        String oldText = this.discount;
        float[] oldPercentages = {percentage1, percentage2, percentage3, percentage4, percentage5};
        double oldDirect1 = direct1;
        try {
            // Null or blank text clears every slot and sets net back to the bare price, and no
            // "discount" change is fired on this path.
            if (discount == null || discount.trim().isEmpty()) {
                this.discount = discount;
                setPercentage1(0F);
                setPercentage2(0F);
                setPercentage3(0F);
                setPercentage4(0F);
                setPercentage5(0F);
                setDirect1(0);
                recomputeNet();
            } else {

                // Taken before the slots are cleared, so the change event carries the old rebuilt
                // text and not the raw column value.
                String oldDiscount = this.getDiscount();
                this.discount = discount;
                discount = discount.toUpperCase();
                setPercentage1(0F);
                setPercentage2(0F);
                setPercentage3(0F);
                setPercentage4(0F);
                setPercentage5(0F);
                setDirect1(0);
                float percent = 0F;
                float peso;
                // Tokens containing "P" are a direct peso amount; others are percentages by position
                String[] split = discount.split(" ");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains("P")) {
                        peso = Float.parseFloat(split[i].replace("P", "").replace("+", ""));
                        setDirect1(peso);
                    } else {
                        // Dividing by 100 turns "-10" into -0.10. An empty token, such as one
                        // produced by a double space, makes parseFloat throw. The catch below then
                        // puts the previous text and slots back.
                        percent = Float.parseFloat(split[i].replace("+", ""));

                        // Slots are picked by the token's position, counting "P" tokens too. In
                        // "P5 10" the 10 lands in percentage2, and a sixth non-"P" token is parsed
                        // but dropped.
                        if (i == 0) {
                            setPercentage1(percent / 100F);
                        }
                        if (i == 1) {
                            setPercentage2(percent / 100F);
                        }
                        if (i == 2) {
                            setPercentage3(percent / 100F);
                        }
                        if (i == 3) {
                            setPercentage4(percent / 100F);
                        }
                        if (i == 4) {
                            setPercentage5(percent / 100F);
                        }

                    }
                }
                if (!discount.isEmpty()) {
                    recomputeNet();
                }
                changeSupport.firePropertyChange("discount", oldDiscount, getDiscount());
            }
        } catch (NumberFormatException e) {
            java.lang.System.out.println(itemCode != null ? itemCode.getItemCode() : null);
            java.lang.System.out.println(this.discount);
            this.discount = oldText;
            setPercentage1(oldPercentages[0]);
            setPercentage2(oldPercentages[1]);
            setPercentage3(oldPercentages[2]);
            setPercentage4(oldPercentages[3]);
            setPercentage5(oldPercentages[4]);
            setDirect1(oldDirect1);
        }
    }

    // Applies the percentages one after another, each to the running result, and then adds the
    // direct amount. For price 100, percentage1 = -0.10, percentage2 = -0.05 and direct1 = -2, the
    // steps are 100 → 90 → 85.5 → 83.5.
    public void recomputeNet() {
        Double tempPrice = price;
        if (tempPrice == null) {
            tempPrice = 0d;
        }
        tempPrice = tempPrice + (tempPrice * percentage1);
        tempPrice = tempPrice + (tempPrice * percentage2);
        tempPrice = tempPrice + (tempPrice * percentage3);
        tempPrice = tempPrice + (tempPrice * percentage4);
        tempPrice = tempPrice + (tempPrice * percentage5);
        tempPrice = tempPrice + direct1;
        setNet(tempPrice);
    }

    public double getNet() {
        return net;
    }

    // The value is rounded by round2 before it is stored and compared, so the event carries the
    // rounded net, and amount follows from it.
    public void setNet(double net) {
        net = round2(net);
        Double oldNet =this.net;
        this.net = net;
        changeSupport.firePropertyChange("net", oldNet, net);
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

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Long getReceivingReturnDetailID() {
        return receivingReturnDetailID;
    }

    public void setReceivingReturnDetailID(Long receivingReturnDetailID) {
        this.receivingReturnDetailID = receivingReturnDetailID;
    }

    public double getQuantity() {
        return quantity;
    }

    // The order matters. Amount is set from the new quantity before the parent return totals it.
    // returnNo is dereferenced with no null check, so it must already be set. The receiving, when
    // present, then recounts its returned quantity with this line's new value.
    public void setQuantity(double quantity) {
        double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
        recomputeAmount();
        returnNo.recomputeAmount();
        computeConvertedQuantity();
        if (receivingID != null) {
            receivingID.recomputeReturnQuantity();
        }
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
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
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
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Receiving getReceivingID() {
        return receivingID;
    }

    // Also appends this detail to the receiving's list, and the receiving's return totals read
    // that list.
    public void setReceivingID(Receiving receivingID) {
        this.receivingID = receivingID;
        if (receivingID != null) {
            receivingID.getReceivingreturndetailList().add(this);
        }
    }

    public Receivingreturn getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(Receivingreturn returnNo) {
        this.returnNo = returnNo;
    }

    // Uses only the ID, so every unsaved detail hashes to 0 and equals tells them apart.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (receivingReturnDetailID != null ? receivingReturnDetailID.hashCode() : 0);
        return hash;
    }

    // Two details match when their IDs and receivings match. Once this ID is set, the check stops
    // there. For unsaved details both IDs are null, so the inherited unique value decides.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receivingreturndetail)) {
            return false;
        }
        Receivingreturndetail other = (Receivingreturndetail) object;
        if ((this.receivingReturnDetailID == null && other.receivingReturnDetailID != null) || (this.receivingReturnDetailID != null && !this.receivingReturnDetailID.equals(other.receivingReturnDetailID))) {
            return false;
        }
        if ((this.receivingID == null && other.receivingID != null) || (this.receivingID != null && !this.receivingID.equals(other.receivingID))) {
            return false;
        }
        if (this.receivingReturnDetailID != null) {
            return true;
        }
        if ((this.unique == null && other.unique != null) || (this.unique != null && !this.unique.equals(other.unique))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Receivingreturndetail[ receivingReturnDetailID=" + receivingReturnDetailID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return receivingReturnDetailID;
    }

    // Returns msgNoError when no receiving is linked; otherwise the message of the first limit
    // that fails.
    @Override
    public String getSaveError() {

        // First this line is left out, so the balance covers only other returns, and its quantity
        // must fit in that balance. On failure the line is put back and the total recomputed
        // before the message is returned, so the receiving's list is never left without it.
        if (receivingID!=null) {
            // Check the balance without this detail, then re-add it and check the total returned
            if (receivingID.getReceivingreturndetailList().contains(this)){
                receivingID.getReceivingreturndetailList().remove(this);
            }
            receivingID.recomputeReturnQuantity();            
            if (quantity > receivingID.getBalanceQuantity()) {
                receivingID.getReceivingreturndetailList().add(this);
                receivingID.recomputeReturnQuantity();
                return msgValueCannotBeMoreThan("Return", "Receiving Balance");
            }
            // Once the line is back in, the receiving's whole return quantity, this line included,
            // must not exceed what was received.
            if (!receivingID.getReceivingreturndetailList().contains(this)){
                receivingID.getReceivingreturndetailList().add(this);
            }
            receivingID.recomputeReturnQuantity();
            if (receivingID.getReturnQuantity() > receivingID.getReceivedQuantity()) {
                return msgValueCannotBeMoreThan("Return", "Received");
            }
        }
        return msgNoError();
    }

    // Amount is quantity times net, rounded through round2. For example, 3 × 83.5 gives 250.5.
    private void recomputeAmount() {
        setAmount(round2(quantity * getNet()));
    }

    // The conversion factor applies only when the chosen unit differs from the item's use unit.
    // For example, conversion 12 and quantity 2 give 24. With no unit or no item, the quantity is
    // copied unchanged.
    private void computeConvertedQuantity() {
        if (unit != null && itemCode != null && !unit.equals(itemCode.getUseUnit())) {
            setConvertedQuantity(itemCode.getConversion().doubleValue() *quantity );
        } else {
            setConvertedQuantity(quantity);
        }
    }

}
