/*
 * Holds one received line under a receiving summary, as a JPA entity: quantity, unit, unit price,
 * seven compounding percentage adjustments and one flat adjustment, plus the amount derived from
 * them. Setters fire property-change events through the inherited changeSupport. The quantity,
 * price, percentage, direct and return setters call recomputeAmount, which also re-fires the
 * totals of the parent Receivingsummary, so receivingNo must be set before those setters run. The
 * discount text is only a view over the percentage fields: setDiscount parses text into them and
 * getDiscount rebuilds text from them. getSaveError validates the row before saving and also links
 * it into its Purchasing's receiving list.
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
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "receiving")
@NamedQueries({@NamedQuery(name = "Receiving.findAll", query = "SELECT r FROM Receiving r")})
public class Receiving extends BaseEntity implements Serializable {

    // Quantity in receivingUnit, starting at 0 from the constructor; changing it through the
    // setter recomputes convertedQuantity and amount.
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;
    // Written by recomputeIssuedQuantity from the withdrawal details; it feeds getBalanceQuantity,
    // not amount.
    @Basic(optional = false)
    @Column(name = "IssuedQuantity", nullable = false)
    private Double issuedQuantity;
    // Sum of returndetailList quantities, as written by recomputeReturnQuantity.
    @Basic(optional = false)
    @Column(name = "ReturnQuantity", nullable = false)
    private Double returnQuantity;
    // Unit price before adjustments, null until set; recomputeAmount then yields amount 0. For
    // item code M-0001, setPrice stores a positive entry negated.
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    // Stored as a fraction, not a percent: 0.1 means +10% and -0.05 means -5%. getNet applies all
    // seven percentages in order, and they compound.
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
    // Flat amount added to the net price after all seven percentages; a negative value lowers it.
    @Basic(optional = false)
    @Column(name = "Direct1", nullable = false)
    private double direct1;
    // Set by recomputeAmount to round2(receivedQuantity × getNet()); setAmount itself does no
    // rounding.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    // getBalance subtracts this from amount.
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    @Column(name = "BatchNo")
    private String batchNo;
    @Column(name = "PreviousMileage")
    private Double previousMileage;
    @Column(name = "CurrentMileage")
    private Double currentMileage;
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
    @Column(name = "ReceivingID", nullable = false)
    private Long receivingID;

    @JoinColumn(name = "PurchasingID")
    @ManyToOne
    private Purchasing purchasingID;
    @Column(name = "Remarks")
    private String remarks;
    @Column(name = "Memo")
    private String memo;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // The parent summary; most setters read and re-fire its totals, so it must be set before they
    // are called.
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo", nullable = false)
    @ManyToOne(optional = false)
    private Receivingsummary receivingNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne(optional = false)
    private Customer customerCode;
    @JoinColumn(name = "MemoNo", referencedColumnName = "MemoNo")
    @ManyToOne
    private Memo memoNo;
    // Keeps the last raw text passed to setDiscount; getDiscount ignores it and rebuilds the text
    // from the percentage fields.
    @Column(name = "Discount", length = 45)
    private String discount;
    // Merges and refreshes cascade to these return details, which are kept apart from
    // returndetailList.
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "receivingID")
    private List<Receivingreturndetail> receivingreturndetailList;
    @JoinColumn(name = "ReceivingSite", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site receivingSite;
    @JoinColumn(name = "ReceivingUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure receivingUnit;
    @Column(name = "BinNo", nullable = false)
    private String binNo;

    // Not persisted; callers set it, and getSaveError refuses the save when it is below zero.
    @Transient
    private Double available;

    @Column(name = "Temp")
    private String temp;

    // Withdrawal details drawn from this row; recomputeIssuedQuantity sums their received
    // quantities.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "receiving")
    private List<Withdrawaldetail> withdrawaldetailList;

    // Return details whose quantities recomputeReturnQuantity sums into returnQuantity.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "receiving")
    private List<Returndetail> returndetailList;
    // One-to-one link to a Withdrawal through the WithdrawalID column.
    @JoinColumn(name = "TransferRefID", referencedColumnName = "WithdrawalID")
    @OneToOne
    private Withdrawal transferRefID;

    // Not persisted; it lives only on the in-memory object.
    @Transient
    private Integer printCount;

    // receivedQuantity expressed in the item's use unit; it is null until computeConvertedQuantity
    // runs through a quantity or unit setter.
    @Column(name = "ConvertedQuantity")
    private Double convertedQuantity;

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

    // Fields are assigned directly rather than through their setters. The setters call
    // recomputeAmount, which reads receivingNo and would fail while it is still null. The child
    // lists start empty so callers can add to them right away.
    public Receiving() {
        this.create();
        this.receivedQuantity = 0D;
        this.issuedQuantity = 0D;
        this.percentage1 = 0;
        this.percentage2 = 0;
        this.percentage3 = 0;
        this.percentage4 = 0;
        this.percentage5 = 0;
        this.percentage6 = 0;
        this.percentage7 = 0;
        this.discount = "";
        this.returnQuantity = 0D;
        receivingreturndetailList = new ArrayList<>();
        withdrawaldetailList = new ArrayList<>();
        returndetailList = new ArrayList<>();
    }

    public List<Returndetail> getReturndetailList() {
        return returndetailList;
    }

    public void setReturndetailList(List<Returndetail> returndetailList) {
        this.returndetailList = returndetailList;
    }

    public Withdrawal getTransferRefID() {
        return transferRefID;
    }

    public void setTransferRefID(Withdrawal transferRefID) {
        this.transferRefID = transferRefID;
    }

    public List<Withdrawaldetail> getWithdrawaldetailList() {
        return withdrawaldetailList;
    }

    public void setWithdrawaldetailList(List<Withdrawaldetail> withdrawaldetailList) {
        this.withdrawaldetailList = withdrawaldetailList;
    }

    public Long getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Long receivingID) {
        Long oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    public Purchasing getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Purchasing purchasingID) {
        Purchasing oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        String oldMemo = this.memo;
        this.memo = memo;
        changeSupport.firePropertyChange("memo", oldMemo, memo);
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

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    // When the summary has a site, the line's receivingSite follows it and any site set earlier is
    // overwritten; a summary without a site leaves the current one as it was.
    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
        if(receivingNo != null && receivingNo.getSiteCode() != null){
            this.setReceivingSite(receivingNo.getSiteCode());
        }
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    // receivingNo must be set, because this setter reads and re-fires the summary's totalPackage.
    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;

        // Old derived values are read before the assignment so the events carry true before and
        // after values. Read afterwards they would equal the new ones, and PropertyChangeSupport
        // would fire nothing for equal values.
        Double oldQtyInPckg = this.getQtyInPckg();
        Double oldTotalPackage = this.receivingNo.getTotalPackage();

        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);

        changeSupport.firePropertyChange("qtyInPckg", oldQtyInPckg, this.getQtyInPckg());
        this.receivingNo.changeSupport.firePropertyChange("totalPackage", oldTotalPackage, this.receivingNo.getTotalPackage());
        // Both the converted quantity and the amount depend on the new receivedQuantity, so both
        // are recomputed here.
        this.computeConvertedQuantity();
        this.recomputeAmount();
    }

    public Double getIssuedQuantity() {
        return issuedQuantity;
    }

    public void setIssuedQuantity(Double issuedQuantity) {
        Double oldIssuedQuantity = this.issuedQuantity;
        this.issuedQuantity = issuedQuantity;
        changeSupport.firePropertyChange("issuedQuantity", oldIssuedQuantity, issuedQuantity);

    }

    public String getBinNo() {
        return binNo;
    }

    public void setBinNo(String binNo) {
        String oldBinNo = this.binNo;
        this.binNo = binNo;
        changeSupport.firePropertyChange("binNo", oldBinNo, binNo);
        // With a receiving site set, the bin number is also copied to each Itemsite of the item
        // whose site is the same Site object; == compares references, not codes. itemCode must be
        // non-null on this path.
        if (receivingSite != null) {
            for (Itemsite itemsite : itemCode.getItemsiteList()) {
                if (itemsite.getSiteCode() == receivingSite) {
                    itemsite.setBinNo(this.binNo);
                }
            }
        }
    }

    public Double getAvailable() {
        return available;
    }

    public void setAvailable(Double available) {
        Double oldAvailable = this.available;
        this.available = available;
        changeSupport.firePropertyChange("available", oldAvailable, available);

    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        // Only for item code M-0001 is a positive price stored negated, so 50 becomes -50. Zero,
        // negative and null prices pass unchanged, and the event and recomputeAmount both see the
        // stored value.
        if (this.itemCode != null && this.itemCode.getItemCode().equals("M-0001") && price != null && price > 0) {
            price = price * -1;
        }
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        recomputeAmount();
    }

    // Rebuilds the text from the fields, not from the stored discount string. Each non-zero
    // percentage is shown times 100 with at most two decimals, with a leading + when positive;
    // direct1 follows as +P or -P with its absolute value. For example percentage1 0.1,
    // percentage2 -0.05 and direct1 -20 give "+10 -5 -P20", and all zeros give an empty string.
    public String getDiscount() {
        String temp = "";
        DecimalFormat format = new DecimalFormat("0.##");

        if (this.percentage1 != 0F) {
            if (this.percentage1 > 0) {
                temp += "+";
            }
            temp += format.format(this.percentage1 * 100F);
            temp += " ";
        }
        if (this.percentage2 != 0F) {
            if (this.percentage2 > 0) {
                temp += "+";
            }
            temp += format.format(this.percentage2 * 100F);
            temp += " ";
        }
        if (this.percentage3 != 0F) {
            if (this.percentage3 > 0) {
                temp += "+";
            }
            temp += format.format(this.percentage3 * 100F);
            temp += " ";
        }
        if (this.percentage4 != 0F) {
            if (this.percentage4 > 0) {
                temp += "+";
            }
            temp += format.format(this.percentage4 * 100F);
            temp += " ";
        }
        if (this.percentage5 != 0F) {
            if (this.percentage5 > 0) {
                temp += "+";
            }
            temp += format.format(this.percentage5 * 100F);
            temp += " ";
        }
        if (this.percentage6 != 0F) {
            if (this.percentage6 > 0) {
                temp += "+";
            }
            temp += format.format(this.percentage6 * 100F);
            temp += " ";
        }
        if (this.percentage7 != 0F) {
            if (this.percentage7 > 0) {
                temp += "+";
            }
            temp += format.format(this.percentage7 * 100F);
            temp += " ";
        }
        if (this.direct1 != 0D) {
            if (this.direct1 > 0) {
                temp += "+P";
                temp += format.format(this.direct1);
            } else {
                temp += "-P";
                temp += format.format(this.direct1 * -1D);
            }
        }
        return temp.trim();
    }

    // Parses text in the form getDiscount produces back into the fields. The old text and values
    // are saved first so that a malformed token can roll every field back.
    public void setDiscount(String discount) {
        String oldText = this.discount;
        float[] oldPercentages = {percentage1, percentage2, percentage3, percentage4, percentage5, percentage6, percentage7};
        double oldDirect1 = direct1;
        try {
            // Blank or null text clears every adjustment, but it leaves the stored discount text
            // as it was and fires no discount event.
            if (discount == null || discount.trim().isEmpty()) {
                this.setPercentage1(0F);
                this.setPercentage2(0F);
                this.setPercentage3(0F);
                this.setPercentage4(0F);
                this.setPercentage5(0F);
                this.setPercentage6(0F);
                this.setPercentage7(0F);
                this.setDirect1(0D);
            } else {
                // The old text is rendered before the fields are cleared, so the discount event
                // compares the previous and the new rendered forms.
                String oldDiscount = this.getDiscount();
                this.discount = discount;
                discount = discount.toUpperCase();
                // Every adjustment is zeroed first so that positions missing from the new text do
                // not keep their old values.
                this.setPercentage1(0F);
                this.setPercentage2(0F);
                this.setPercentage3(0F);
                this.setPercentage4(0F);
                this.setPercentage5(0F);
                this.setPercentage6(0F);
                this.setPercentage7(0F);
                this.setDirect1(0D);

                // The split is on single spaces, so two adjacent spaces give an empty token; it
                // fails to parse and triggers the rollback.
                String[] split = discount.split(" ");

                for (int i = 0; i < split.length; i++) {
                    // A token containing P sets direct1. The + is stripped but a leading minus
                    // stays, so -P20 gives -20 while P20 or +P20 gives 20; a later P token
                    // overwrites an earlier one.
                    if (split[i].contains("P")) {
                        float peso = Float.parseFloat(split[i].replace("P", "").replace("+", ""));
                        this.setDirect1(peso);
                    } else {
                        float percent = Float.parseFloat(split[i].replace("+", ""));
                        // The slot is the token's position in the whole list, P tokens included,
                        // so in "P5 10" the 10 lands in percentage2 and percentage1 stays 0.
                        // Tokens past the seventh are parsed but not stored. Each value is divided
                        // by 100, so 10 becomes 0.1.
                        if (i == 0) {
                            this.setPercentage1(percent / 100F);
                        }
                        if (i == 1) {
                            this.setPercentage2(percent / 100F);
                        }
                        if (i == 2) {
                            this.setPercentage3(percent / 100F);
                        }
                        if (i == 3) {
                            this.setPercentage4(percent / 100F);
                        }
                        if (i == 4) {
                            this.setPercentage5(percent / 100F);
                        }
                        if (i == 5) {
                            this.setPercentage6(percent / 100F);
                        }
                        if (i == 6) {
                            this.setPercentage7(percent / 100F);
                        }
                    }
                }
                this.changeSupport.firePropertyChange("discount", oldDiscount, this.getDiscount());
            }
        } catch (NumberFormatException e) {
            // this.discount was overwritten before parsing, so the attempted text is printed here
            // and then restored along with every adjustment field; each restoring setter also
            // recomputes the amount.
            java.lang.System.out.println(this.itemCode != null ? this.itemCode.getItemCode() : null);
            java.lang.System.out.println(this.discount);
            this.discount = oldText;
            this.setPercentage1(oldPercentages[0]);
            this.setPercentage2(oldPercentages[1]);
            this.setPercentage3(oldPercentages[2]);
            this.setPercentage4(oldPercentages[3]);
            this.setPercentage5(oldPercentages[4]);
            this.setPercentage6(oldPercentages[5]);
            this.setPercentage7(oldPercentages[6]);
            this.setDirect1(oldDirect1);
        }
    }

    public float getPercentage1() {
        return percentage1;
    }

    // Fires no event of its own; listeners see the change through the amount and summary events
    // that recomputeAmount fires.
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

    public void setPercentage5(float percentage5) {
        this.percentage5 = percentage5;
        recomputeAmount();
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

    public double getDirect1() {
        return direct1;
    }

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

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        String oldBatchNo = this.batchNo;
        this.batchNo = batchNo;
        changeSupport.firePropertyChange("batchNo", oldBatchNo, batchNo);
    }

    public Double getCurrentMileage() {
        return currentMileage;
    }

    public void setCurrentMileage(Double currentMileage) {
        Double oldCurrentMileage = this.currentMileage;
        this.currentMileage = currentMileage;
        changeSupport.firePropertyChange("currentMileage", oldCurrentMileage, currentMileage);
    }

    public Double getPreviousMileage() {
        return previousMileage;
    }

    public void setPreviousMileage(Double previousMileage) {
        Double oldPreviousMileage = this.previousMileage;
        this.previousMileage = previousMileage;
        changeSupport.firePropertyChange("previousMileage", oldPreviousMileage, previousMileage);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Memo getMemoNo() {
        return memoNo;
    }

    public void setMemoNo(Memo memoNo) {
        Memo oldMemoNo = this.memoNo;
        this.memoNo = memoNo;
        changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
    }

    // Each percentage scales the running price, so they compound instead of adding. Price 100 with
    // percentage1 0.1 and percentage2 -0.05 gives 110, then 104.5, and direct1 -2 then gives
    // 102.5. A null price counts as 0, leaving just direct1.
    public double getNet() {
        Double tempPrice = price;
        if (tempPrice == null) {
            tempPrice = 0D;
        }

        tempPrice = tempPrice + (tempPrice * this.percentage1);
        tempPrice = tempPrice + (tempPrice * this.percentage2);
        tempPrice = tempPrice + (tempPrice * this.percentage3);
        tempPrice = tempPrice + (tempPrice * this.percentage4);
        tempPrice = tempPrice + (tempPrice * this.percentage5);
        tempPrice = tempPrice + (tempPrice * this.percentage6);
        tempPrice = tempPrice + (tempPrice * this.percentage7);
        tempPrice = tempPrice + this.direct1;

        return tempPrice;
    }

    // Needs receivingNo to be non-null. The summary totals are read before and after so that its
    // listeners get real before and after values. Quantity 3 at net 102.5 gives 307.5 before
    // round2. If quantity or price is null the amount is 0, even when direct1 is non-zero.
    private void recomputeAmount() {
        Double oldTotalAmount = this.receivingNo.getTotalAmount();
        Double oldOriginalAmount = this.receivingNo.getOriginalAmount();

        if (this.receivedQuantity != null && this.price != null) {
            this.setAmount(round2(this.receivedQuantity * this.getNet()));
        } else {
            this.setAmount(0D);
        }
        this.receivingNo.firePropertyChange("originalAmount", oldOriginalAmount, this.receivingNo.getOriginalAmount());
        this.receivingNo.firePropertyChange("totalAmount", oldTotalAmount, this.receivingNo.getTotalAmount());
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Only the ID is hashed, so every unsaved row hashes to 0.
        hash += (receivingID != null ? receivingID.hashCode() : 0);
        return hash;
    }

    // This is consistent with hashCode, because equal objects always share a receivingID. An
    // unsaved row with a null ID equals only itself.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Receiving)) {
            return false;
        }
        Receiving other = (Receiving) object;
        if (this.receivingID == null) {
            return this == other;
        }
        if ((this.receivingID == null && other.receivingID != null) || (this.receivingID != null && !this.receivingID.equals(other.receivingID))) {
            return false;
        }
        // With equal IDs, purchasingID and itemCode must also match for the two rows to be equal.
        if ((this.purchasingID == null && other.purchasingID != null) || (this.purchasingID != null && !this.purchasingID.equals(other.purchasingID))) {
            return false;
        }
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Batch B1 gives "B1 | item | receiving number", and without a batch the prefix is
        // dropped. itemCode and receivingNo must both be set.
        return (this.getBatchNo() == null ? "" : this.getBatchNo() + " | ") + this.getItemCode().toString() + " | " + this.getReceivingNo().getReceivingNo();
    }

    @Override
    public Object getPrimarykey() {
        return receivingID;
    }

    // Checks run in order and the first failure's message is returned, with msgNoError meaning
    // success. Every check after the first two reads receivingNo's type code.
    @Override
    public String getSaveError() {
        if (this.receivingNo == null) {
            return msgValueRequired("Receiving Report No.");
        }
        if (this.itemCode == null) {
            return msgValueRequired("Item");
        }
        // A null quantity passes this check only for type EXP, but the next check still rejects it
        // with the zero message. EXP also skips the negative-quantity check below. Type ADJ labels
        // the field In Qty.
        if (this.receivedQuantity == null && !receivingNo.getTypeCode().getTypeCode().equals("EXP")) {
            if (receivingNo.getTypeCode().getTypeCode().equals("ADJ")) {
                return msgValueRequired("In Qty");
            }
            return msgValueRequired("Quantity");
        }
        if (receivedQuantity == null || receivedQuantity == 0) {
            if (receivingNo.getTypeCode().getTypeCode().equals("ADJ")) {
                return msgValueCannotBeZero("In Qty");
            }
            return msgValueCannotBeZero("Quantity");
        }
        if ((receivedQuantity < 0) && !receivingNo.getTypeCode().getTypeCode().equals("EXP")) {
            if (receivingNo.getTypeCode().getTypeCode().equals("ADJ")) {
                return msgValueCannotBeNegative("In Qty");
            }
            return msgValueCannotBeNegative("Quantity");
        }
        // Type AS may have no price, and a negative price is allowed only when a memo is linked.
        if (this.price == null && !receivingNo.getTypeCode().getTypeCode().equals("AS")) {
            return msgValueRequired("Price");
        }
        if ((this.price != null) && (this.memoNo == null) && this.price < 0) {
            return msgValueCannotBeNegative("Price");
        }
        // Changes state as well as checking it: the row is added to the purchase's receiving list
        // if absent, and the purchase's received quantity is recomputed. Both happen before the
        // available check, so they stay in effect even if that check fails.
        if (purchasingID != null) {
            if (!purchasingID.getReceivingList().contains(this)) {
                purchasingID.getReceivingList().add(this);
            }
            purchasingID.recomputeReceivedQuantity();
        }
        if ((this.getAvailable() != null) && (this.getAvailable() < 0)) {
            return "Received quantity cannot be less than Issued quantity.";
        }
        return msgNoError();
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

    public Double getBalance() {
        // Returns null when amount is null; otherwise, for example, amount 307.5 with 100 paid
        // gives 207.5.
        if (amount != null) {
            return this.amount - this.paidAmount;
        }
        return null;
    }

    public Double getReturnQuantity() {
        return returnQuantity;
    }

    public void setReturnQuantity(Double returnQuantity) {
        Double oldReturnQuantity = this.returnQuantity;
        this.returnQuantity = returnQuantity;
        changeSupport.firePropertyChange("returnQuantity", oldReturnQuantity, returnQuantity);
        recomputeAmount();
    }

    public List<Receivingreturndetail> getReceivingreturndetailList() {
        return receivingreturndetailList;
    }

    public void setReceivingreturndetailList(List<Receivingreturndetail> receivingreturndetailList) {
        this.receivingreturndetailList = receivingreturndetailList;
    }

    public Site getReceivingSite() {
        return receivingSite;
    }

    public void setReceivingSite(Site receivingSite) {
        Site oldReceivingSite = this.receivingSite;
        this.receivingSite = receivingSite;
        changeSupport.firePropertyChange("receivingSite", oldReceivingSite, receivingSite);
    }

    public Unitofmeasure getReceivingUnit() {
        return receivingUnit;
    }

    public void setReceivingUnit(Unitofmeasure receivingUnit) {
        Unitofmeasure oldReceivingUnit = this.receivingUnit;
        this.receivingUnit = receivingUnit;
        changeSupport.firePropertyChange("receivingUnit", oldReceivingUnit, receivingUnit);
        // Changing the unit recomputes convertedQuantity, but not amount, which is priced on
        // receivedQuantity.
        this.computeConvertedQuantity();
    }

    // Sums returndetailList, not receivingreturndetailList, and an empty list gives 0.
    // setReturnQuantity then recomputes the amount, so receivingNo must be set.
    public void recomputeReturnQuantity() {
        Double total = 0D;
        for (int i = 0; i < returndetailList.size(); i++) {
            total = total + returndetailList.get(i).getQuantity();
        }
        this.setReturnQuantity(total);
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    // Works in the item's use unit through convertedQuantity. All three Doubles are unboxed, so
    // convertedQuantity, which starts null, must already be computed. Converted 24, returned 2 and
    // issued 10 leave 12.
    public double getBalanceQuantity() {
        return convertedQuantity - returnQuantity - issuedQuantity;
    }

    // Withdrawals count only while the summary status is 'A'; for any other status issuedQuantity
    // is reset to 0. This setter does not trigger recomputeAmount.
    public void recomputeIssuedQuantity() {
        double quantity = 0;
        if (this.receivingNo.getStatus() == 'A') {
            for (Withdrawaldetail wd : this.withdrawaldetailList) {
                quantity += wd.getReceivedQuantity();
            }
        }
        setIssuedQuantity(quantity);
    }

    // The item's conversion factor, narrowed to float and then widened back to Double; it is 1
    // when there is no item or no conversion.
    public Double getQtyPerPckg() {
        if (itemCode != null && itemCode.getConversion() != null) {
            return itemCode.getConversion().floatValue() + 0D;
        } else {
            return 1D;
        }
    }

    // Packages received: 24 units with conversion 12 give 2. The result is null only when
    // receivedQuantity is null.
    public Double getQtyInPckg() {
        if (receivedQuantity != null && getQtyPerPckg() != null) {
            return receivedQuantity / getQtyPerPckg();
        }
        return null;
    }

    // When the receiving unit differs from the item's use unit, the quantity is multiplied by the
    // conversion, so 2 with conversion 12 gives 24, and that conversion must be non-null.
    // Otherwise, or when the unit or item is missing, the quantity is copied as it is, null
    // included.
    private void computeConvertedQuantity() {
        if(receivingUnit != null && itemCode != null && !receivingUnit.equals(itemCode.getUseUnit()) && receivedQuantity != null){
            this.setConvertedQuantity(itemCode.getConversion().doubleValue() * receivedQuantity);
        } else {
            this.setConvertedQuantity(receivedQuantity);
        }
    }
}
