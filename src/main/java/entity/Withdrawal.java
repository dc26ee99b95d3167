/*
 * Holds one persisted withdrawal line, mapped by JPA to a withdrawal summary, a sales order, an
 * item and a unit, and keeps its derived quantities and money values in step through chained
 * setters. Setting the released quantity recomputes the converted quantity, then the received
 * quantity (converted minus returned), whose setter calls recomputeAmount, and finally asks the
 * sales order to recompute its received totals. Price and the discount text feed recomputeNet,
 * which compounds seven percentage slots and one direct amount into net. setNet then recomputes
 * amount from released quantity, net and colour charge, and tells the summary its total changed.
 * Most setters fire property-change events through the inherited changeSupport, so bound views
 * follow each step of a chain.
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

/**
 * Lines compare by seq through compareTo, while equality uses the id and the item. The two orders
 * therefore need not agree.
 */
@Entity
@Table(name = "withdrawal")
@NamedQueries({ @NamedQuery(name = "Withdrawal.findAll", query = "SELECT w FROM Withdrawal w") })
public class Withdrawal extends BaseEntity implements Serializable, Comparable {
	private static final long serialVersionUID = 1L;
	// The database assigns the id on insert, so a new line has a null id until it is saved, and
	// equals treats it by identity until then.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Basic(optional = false)
	@Column(name = "WithdrawalID", nullable = false)
	private Long withdrawalID;

	@Column(name = "Seq")
	private Integer seq;
	@Basic(optional = false)
	@Column(name = "ReleasedQuantity", nullable = false)
	private Double releasedQuantity;

	@Column(name = "ReceivedQuantity", precision = 22)
	private Double receivedQuantity;

	@Column(name = "ReturnQuantity", precision = 22)
	private Double returnQuantity;

	@Column(name = "DeliveredQuantity")
	private Double deliveredQuantity;
	@Column(name = "VariancePercent")
	private Float variancePercent;
	@Basic(optional = false)
	@Column(name = "Price", nullable = false)
	private Double price;
	// Derived from releasedQuantity and the unit by computeConvertedQuantity; it is the base from
	// which received quantity is taken.
	@Basic(optional = false)
	@Column(name = "ConvertedQuantity", nullable = false)
	private Double convertedQuantity;
	// The seven percentage slots hold fractions, not whole percents: 0.1 means +10 %. The default
	// constructor sets them to 0. getDiscount and recomputeNet unbox them, so they must not be
	// null when either runs.
	@Basic(optional = false)
	@Column(name = "Percentage1")
	private Float percentage1;
	@Basic(optional = false)
	@Column(name = "Percentage2")
	private Float percentage2;
	@Basic(optional = false)
	@Column(name = "Percentage3")
	private Float percentage3;
	@Basic(optional = false)
	@Column(name = "Percentage4")
	private Float percentage4;
	@Basic(optional = false)
	@Column(name = "Percentage5")
	private Float percentage5;
	@Basic(optional = false)
	@Column(name = "Percentage6")
	private Float percentage6;
	@Basic(optional = false)
	@Column(name = "Percentage7")
	private Float percentage7;
	// A fixed amount added to the price after all percentage slots are applied; its sign decides
	// whether getDiscount shows it as +P or -P.
	@Basic(optional = false)
	@Column(name = "Direct1", nullable = false)
	private double direct1;
	@Column(name = "Commission", nullable = false)
	private String commission;
	@Column(name = "CommissionAmt", nullable = false)
	private double commissionAmt;
	@Basic(optional = false)
	@Column(name = "PaidAmount", nullable = false)
	private double paidAmount;

	@Basic(optional = false)
	@Column(name = "Amount", nullable = false)
	private Double amount;
	@Basic(optional = false)
	@Column(name = "CreatedDate", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date createdDate;
	@Column(name = "UpdatedDate")
	@Temporal(TemporalType.TIMESTAMP)
	private Date updatedDate;
	@Basic(optional = false)
	@Column(name = "CreatedID", nullable = false, length = 15)
	private String createdID;
	@Column(name = "UpdatedID", length = 15)
	private String updatedID;

	@Column(name = "Remarks", length = 100)
	private String remarks;
	@Column(name = "Memo", length = 100)
	private String memo;

	@JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo", nullable = false)
	@ManyToOne(optional = false)
	private Withdrawalsummary withdrawalNo;
	@JoinColumn(name = "SalesOrderID", referencedColumnName = "SalesOrderID", nullable = false)
	@ManyToOne(optional = false)
	private Salesorder salesOrderID;
	@JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
	@ManyToOne
	private Item itemCode;
	@JoinColumn(name = "Unit", referencedColumnName = "UnitOfMeasureCode")
	@ManyToOne
	private Unitofmeasure unit;

	// Read by recomputeReturnQuantity; the default constructor does not create this list, so it
	// must be set before that method runs.
	@OneToMany(cascade = CascadeType.REFRESH, mappedBy = "withdrawalID")
	private List<Withdrawalreturndetail> withdrawalreturndetailList;

	@JoinColumn(name = "MemoNo", referencedColumnName = "MemoNo")
	@ManyToOne
	private Memo memoNo;
	@Column(name = "Discount", length = 45)
	private String discount;
	@Column(name = "Net")
	private Double net;
	@JoinColumn(name = "SiteCodeDetail", referencedColumnName = "SiteCode")
	@ManyToOne
	private Site siteCodeDetail;
	@Column(name = "ShowDiscount")
	private boolean showDiscount;

	// Not persisted; only held and broadcast for views, and nothing in this class reads it.
	@Transient
	private Double available;
	@Column(name = "ColorCharge")
	private Double colorCharge;

	@Column(name = "Free")
	private boolean free;

	@Column(name = "SONo")
	private String soNo;

	@Column(name = "UpdatePrice")
	private boolean updatePrice;
	@Column(name = "UpdateColorCharge")
	private boolean updateColorCharge;
	@Column(name = "UpdateDiscount")
	private boolean updateDiscount;

	// Stored without firing a change event, unlike most fields here.
	@Column(name = "OriginalQuantity")
	private Double originalQuantity;
	@Column(name = "BalanceQuantity")
	private Double balanceQuantity;
	@OneToMany(cascade = CascadeType.REFRESH, mappedBy = "withdrawal")
	private List<Withdrawaldetail> withdrawaldetailList;
	// Not persisted; only stored and returned, with no calculation here reading it.
	@Transient
	private double oldConvertedQuantity;

	@OneToOne(mappedBy = "transferRefID")
	private Receiving tranferRef;

	@OneToMany(cascade = CascadeType.REFRESH, mappedBy = "invoiceID")
	private List<InvoiceDetail> invoiceDetailList;

	// Transient, so a print count set on a line lasts only as long as the loaded object.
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

	// Starts a new line with every quantity, price, amount and percentage at zero and an empty
	// discount, so the arithmetic setters can unbox them at once. convertedQuantity is left null,
	// so setReturnQuantity skips updating received quantity until a released quantity or unit has
	// been set.
	public Withdrawal() {

		create();

		amount = 0d;
		paidAmount = 0d;
		price = 0d;
		percentage1 = 0f;
		percentage2 = 0f;
		percentage3 = 0f;
		percentage4 = 0f;
		percentage5 = 0f;
		percentage6 = 0f;
		percentage7 = 0f;
		releasedQuantity = 0d;
		net = 0d;
		deliveredQuantity = 0d;
		discount = "";
		free = false;
		originalQuantity = 0d;
		balanceQuantity = 0d;

		withdrawaldetailList = new ArrayList<>();
		receivedQuantity = 0d;
		returnQuantity = 0d;
		invoiceDetailList = new ArrayList<InvoiceDetail>();
	}

	public List<InvoiceDetail> getInvoiceDetailList() {
		return invoiceDetailList;
	}

	public void setInvoiceDetailList(List<InvoiceDetail> invoiceDetailList) {
		this.invoiceDetailList = invoiceDetailList;
	}

	public Receiving getTranferRef() {
		return tranferRef;
	}

	public void setTranferRef(Receiving tranferRef) {
		this.tranferRef = tranferRef;
	}

	public double getOldConvertedQuantity() {
		return oldConvertedQuantity;
	}

	public void setOldConvertedQuantity(double oldConvertedQuantity) {
		this.oldConvertedQuantity = oldConvertedQuantity;
	}

	public List<Withdrawaldetail> getWithdrawaldetailList() {
		return withdrawaldetailList;
	}

	public void setWithdrawaldetailList(List<Withdrawaldetail> withdrawaldetailList) {
		this.withdrawaldetailList = withdrawaldetailList;
	}

	// Unlike the default constructor, this one and the next leave the percentages, net and the
	// lists null and do not call create().
	public Withdrawal(Long withdrawalID) {
		this.withdrawalID = withdrawalID;
	}

	public Withdrawal(Long withdrawalID, Double releasedQuantity, Double price, Double amount) {
		this.withdrawalID = withdrawalID;
		this.releasedQuantity = releasedQuantity;
		this.price = price;
		this.amount = amount;
	}

	public Long getWithdrawalID() {
		return withdrawalID;
	}

	public void setWithdrawalID(Long withdrawalID) {
		Long oldWithdrawalID = this.withdrawalID;
		this.withdrawalID = withdrawalID;
		changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
	}

	public Integer getSeq() {
		return seq;
	}

	public void setSeq(Integer seq) {
		Integer oldSeq = this.seq;
		this.seq = seq;
		changeSupport.firePropertyChange("seq", oldSeq, seq);
	}

	public Double getAvailable() {
		return available;
	}

	public void setAvailable(Double available) {
		Double oldAvailable = this.available;
		this.available = available;
		changeSupport.firePropertyChange("available", oldAvailable, available);
	}

	public Double getReleasedQuantity() {
		return releasedQuantity;
	}

	// Order matters: converted quantity must be refreshed before received quantity is taken from
	// it, and the sales order is recomputed last so it sees this line's new values. Example:
	// released 5 in the item's use unit, return 2: converted 5, received 3. A null quantity stops
	// after the converted step and leaves received quantity and the sales order unchanged.
	public void setReleasedQuantity(Double releasedQuantity) {
		Double oldReleasedQuantity = this.releasedQuantity;
		this.releasedQuantity = releasedQuantity;
		changeSupport.firePropertyChange("releasedQuantity", oldReleasedQuantity, releasedQuantity);
		computeConvertedQuantity();
		if (releasedQuantity != null) {
			setReceivedQuantity(convertedQuantity - (returnQuantity == null ? 0 : returnQuantity));
			// Only the current sales order is told; a line with no order still gets its received
			// quantity and amount updated.
			if (salesOrderID != null)
				salesOrderID.recomputeReceivedQuantity();
		}
	}

	public Double getReceivedQuantity() {
		return receivedQuantity;
	}

	// Every change here also recomputes amount, even though amount is built from releasedQuantity
	// rather than from this value.
	public void setReceivedQuantity(Double receivedQuantity) {
		Double oldReceivedQuantity = this.receivedQuantity;
		this.receivedQuantity = receivedQuantity;
		changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
		recomputeAmount();
	}

    public Double getReturnQuantity() {
        return returnQuantity;
    }

    // Received quantity is only refreshed when a converted quantity exists. Example: converted 36
    // and return 6 give received 30; a null return counts as 0.
    public void setReturnQuantity(Double returnQuantity) {
        Double oldReturnQuantity = this.returnQuantity;
        this.returnQuantity = returnQuantity;
        changeSupport.firePropertyChange("returnQuantity", oldReturnQuantity, returnQuantity);
        
        if(convertedQuantity != null){
            setReceivedQuantity(convertedQuantity - (returnQuantity==null?0:returnQuantity));
        }
        
    }	public Float getVariancePercent() {
		return variancePercent;
	}

	public void setVariancePercent(Float variancePercent) {
		Float oldVariancePercent = this.variancePercent;
		this.variancePercent = variancePercent;
		changeSupport.firePropertyChange("variancePercent", oldVariancePercent, variancePercent);
	}

	public Double getConvertedQuantity() {
		return convertedQuantity;
	}

	// Fires no change event; callers that need views updated rely on the events of
	// releasedQuantity and receivedQuantity.
	public void setConvertedQuantity(Double convertedQuantity) {
		this.convertedQuantity = convertedQuantity;
	}

	public Double getPrice() {
		return price;
	}

	// After any sign change, the price is stored and net is recomputed, which in turn recomputes
	// amount. A null price is stored and fires an event, but net stays as it was.
	public void setPrice(Double price) {
		Double oldPrice = this.price;
		// item M-0001 always carries a negative price
		if (itemCode != null) {
			if (itemCode.getItemCode().equals("M-0001")) {
				if (price != null && price > 0) {
					price = price * -1;
				}
			}
		}
		this.price = price;
		changeSupport.firePropertyChange("price", oldPrice, price);
		// getDiscount rebuilds a string and never returns null, so this branch runs for any
		// non-null price.
		if (price != null && (getDiscount() != null || !getDiscount().isEmpty()))
			recomputeNet();
	}

	public Float getPercentage1() {
		return percentage1;
	}

	public void setPercentage1(Float percentage1) {
		Float oldPercentage1 = this.percentage1;
		this.percentage1 = percentage1;
		changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
	}

	public Float getPercentage2() {
		return percentage2;
	}

	public void setPercentage2(Float percentage2) {
		Float oldPercentage2 = this.percentage2;
		this.percentage2 = percentage2;
		changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
	}

	public Float getPercentage3() {
		return percentage3;
	}

	public void setPercentage3(Float percentage3) {
		Float oldPercentage3 = this.percentage3;
		this.percentage3 = percentage3;
		changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
	}

	public Float getPercentage4() {
		return percentage4;
	}

	public void setPercentage4(Float percentage4) {
		Float oldPercentage4 = this.percentage4;
		this.percentage4 = percentage4;
		changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
	}

	public Float getPercentage5() {
		return percentage5;
	}

	public void setPercentage5(Float percentage5) {
		Float oldPercentage5 = this.percentage5;
		this.percentage5 = percentage5;
		changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
	}

	public Float getPercentage6() {
		return percentage6;
	}

	public void setPercentage6(Float percentage6) {
		Float oldPercentage6 = this.percentage6;
		this.percentage6 = percentage6;
		changeSupport.firePropertyChange("percentage6", oldPercentage6, percentage6);
	}

	public Float getPercentage7() {
		return percentage7;
	}

	public void setPercentage7(Float percentage7) {
		Float oldPercentage7 = this.percentage7;
		this.percentage7 = percentage7;
		changeSupport.firePropertyChange("percentage7", oldPercentage7, percentage7);
	}

	public double getDirect1() {
		return direct1;
	}

	public void setDirect1(double direct1) {
		double oldDirect1 = this.direct1;
		this.direct1 = direct1;
		changeSupport.firePropertyChange("direct1", oldDirect1, direct1);
	}

	// This getter and getDiscountCustom return the raw text as last typed, whereas getDiscount
	// rebuilds the text from the slots.
	public String getDiscountOriginal() {
		return discount;
	}

	public String getDiscountCustom() {
		return discount;

	}

	public void setDiscountCustom(String discount) {
		setDiscount(discount);
	}

	// Rebuilds the discount text from the slots rather than returning the stored text, so it
	// always shows the values in effect. Example: slots 0.1 and -0.05 with direct1 20 give "+10 -5
	// +P20".
	public String getDiscount() {
		String temp = "";
		// The pattern keeps at most two decimals and drops trailing zeros, so 0.125 becomes "12.5"
		// and 0.1 becomes "10".
		java.text.DecimalFormat format = new java.text.DecimalFormat("0.##");

		// Zero slots are skipped entirely. Negative values need no explicit sign because the
		// formatter writes the minus itself.
		if (percentage1 != 0f) {
			if (percentage1 > 0) {
				temp += "+";
			}
			temp += format.format(percentage1 * 100);
			temp += " ";
		}

		if (percentage2 != 0f) {
			if (percentage2 > 0) {
				temp += "+";
			}
			temp += format.format(percentage2 * 100);
			temp += " ";
		}

		if (percentage3 != 0f) {
			if (percentage3 > 0) {
				temp += "+";
			}
			temp += format.format(percentage3 * 100);
			temp += " ";
		}

		if (percentage4 != 0f) {
			if (percentage4 > 0) {
				temp += "+";
			}
			temp += format.format(percentage4 * 100);
			temp += " ";
		}

		if (percentage5 != 0f) {
			if (percentage5 > 0) {
				temp += "+";
			}
			temp += format.format(percentage5 * 100);
			temp += " ";
		}

		if (percentage6 != 0f) {
			if (percentage6 > 0) {
				temp += "+";
			}
			temp += format.format(percentage6 * 100);
			temp += " ";
		}

		if (percentage7 != 0f) {
			if (percentage7 > 0) {
				temp += "+";
			}
			temp += format.format(percentage7 * 100);
			temp += " ";
		}

		// The direct amount is written without a space after it, so it must stay last for the trim
		// below to leave a clean string.
		if (direct1 != 0d) {
			if (direct1 > 0) {
				temp += "+P";
				temp += format.format(direct1);
			} else {
				temp += "-P";
				temp += format.format(direct1 * -1);
			}
		}

		// trim removes the space left after the last percentage entry; with all slots zero the
		// result is an empty string.
		return temp.trim();
	}

	// Parses space-separated entries such as "+10 -5 +P20": percentages fill
	// the slots by position, an entry containing P sets the direct amount.
	public void setDiscount(String discount) {
		// These snapshots let the NumberFormatException handler put the line back exactly as it
		// was if any entry fails to parse.
		final String oldText = this.discount;
		final Float[] oldPercentages = {percentage1, percentage2, percentage3, percentage4, percentage5, percentage6, percentage7};
		final double oldDirect1 = direct1;

		try {
			// Clearing resets every slot and the stored text, and recomputes net and amount from
			// them when a price is set. It fires no discount event.
			if (discount == null || discount.trim().isEmpty()) {
				this.discount = discount;
				setPercentage1(0f);
				setPercentage2(0f);
				setPercentage3(0f);
				setPercentage4(0f);
				setPercentage5(0f);
				setPercentage6(0f);
				setPercentage7(0f);

				setDirect1(0d);
				if (price != null)
					recomputeNet();
				return;
			} else {
				// Taken from the slots before they are cleared, so the discount event reports the
				// old canonical text rather than the old raw text.
				String oldDiscount = getDiscount();

				this.discount = discount;

				// Upper-casing makes a lowercase p count as the direct marker. The stored text
				// keeps the case the user typed.
				discount = discount.toUpperCase();
				setPercentage1(0f);
				setPercentage2(0f);
				setPercentage3(0f);
				setPercentage4(0f);
				setPercentage5(0f);
				setPercentage6(0f);
				setPercentage7(0f);

				setDirect1(0d);

				// Each position counts, P entries included: in "P20 10" the 10 lands in slot two
				// and slot one stays 0. Entries past the seventh position are parsed but not
				// stored, and if several entries contain P, the last one wins.
				String split[] = discount.split(" ");
				for (int i = 0; i < split.length; i++) {

					if (split[i].contains("P")) {
						float peso = Float.parseFloat(split[i].replace("P", "").replace("+", ""));
						setDirect1(peso);
					} else {
						// A leading minus survives the replace, so "-5" gives -0.05 in its slot.
						float percent = Float.parseFloat(split[i].replace("+", ""));
						if (i == 0) {
							setPercentage1(percent / 100f);
						}

						if (i == 1) {
							setPercentage2(percent / 100f);
						}

						if (i == 2) {
							setPercentage3(percent / 100f);
						}

						if (i == 3) {
							setPercentage4(percent / 100f);
						}

						if (i == 4) {
							setPercentage5(percent / 100f);
						}

						if (i == 5) {
							setPercentage6(percent / 100f);
						}

						if (i == 6) {
							setPercentage7(percent / 100f);
						}
					}
				}

				// Net, and through it amount, is only recomputed when a price exists; otherwise
				// the slots change but net keeps its old value.
				if (!discount.isEmpty() && price != null)
					recomputeNet();

				// The new value sent is the rebuilt text, so "10  " and "+10" report the same
				// discount.
				changeSupport.firePropertyChange("discount", oldDiscount, getDiscount());

			}
		} catch (NumberFormatException nfe) {
			// A bad entry stops parsing; two adjacent spaces produce an empty entry, which counts
			// as bad. The previous text and slots are put back, so net and amount still match
			// them, and no discount event fires.
			java.lang.System.out.println(itemCode != null ? itemCode.getItemCode() : null);
			java.lang.System.out.println(this.discount);
			// Each slot is set back through its setter, which fires percentage events again even
			// though the values end up unchanged overall.
			this.discount = oldText;
			setPercentage1(oldPercentages[0]);
			setPercentage2(oldPercentages[1]);
			setPercentage3(oldPercentages[2]);
			setPercentage4(oldPercentages[3]);
			setPercentage5(oldPercentages[4]);
			setPercentage6(oldPercentages[5]);
			setPercentage7(oldPercentages[6]);
			setDirect1(oldDirect1);
		}
	}

	public Double getNet() {
		return net;
	}

	// The value is rounded by round2 before storing, and amount is then recomputed, so setting net
	// always refreshes amount and the summary total.
	public void setNet(Double net) {
		net = round2(net);

		Double oldNet = this.net;
		this.net = net;
		changeSupport.firePropertyChange("net", oldNet, net);

		recomputeAmount();
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public double getCommissionAmt() {
		return commissionAmt;
	}

	public void setCommissionAmt(double commissionAmt) {
		double oldCommissionAmt = this.commissionAmt;
		this.commissionAmt = commissionAmt;
		changeSupport.firePropertyChange("commissionAmt", oldCommissionAmt, commissionAmt);
	}

	public double getPaidAmount() {
		return paidAmount;
	}

	public void setPaidAmount(double paidAmount) {
		double oldPaidAmount = this.paidAmount;
		this.paidAmount = paidAmount;
		changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
	}

	// amount and paidAmount are unboxed, so amount must not be null here; the default constructor
	// sets both to 0.
	public Double getBalance() {
		return amount - paidAmount;
	}

	public Double getAmount() {
		return amount;
	}

	// Rounds by round2 before storing; recomputeAmount is the usual caller, and it passes a value
	// already rounded by round5.
	public void setAmount(Double amount) {
		amount = round2(amount);
		Double oldAmount = this.amount;
		this.amount = amount;
		changeSupport.firePropertyChange("amount", oldAmount, amount);
	}

	public Withdrawalsummary getWithdrawalNo() {
		return withdrawalNo;
	}

	public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
		Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
		this.withdrawalNo = withdrawalNo;
		changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
	}

	public Memo getMemoNo() {
		return memoNo;
	}

	public void setMemoNo(Memo memoNo) {
		Memo oldMemoNo = this.memoNo;
		this.memoNo = memoNo;
		changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
	}

	public Item getItemCode() {
		return itemCode;
	}

	// The description is read before the item changes so the itemDesc event carries the true old
	// and new text.
	public void setItemCode(Item itemCode) {
		String oldItemDesc = getItemDesc();
		Item oldItemCode = this.itemCode;
		this.itemCode = itemCode;
		changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
		changeSupport.firePropertyChange("itemDesc", oldItemDesc, getItemDesc());

		// The unit is reset to the new item's use unit, which makes converted quantity equal
		// released quantity. Received quantity and amount are not recomputed here.
		if (itemCode != null) {
			setUnit(itemCode.getUseUnit());
		}
	}

	public Double getColorCharge() {
		return colorCharge;
	}

	public void setColorCharge(Double colorCharge) {
		Double oldColorCharge = this.colorCharge;
		this.colorCharge = colorCharge;
		changeSupport.firePropertyChange("colorCharge", oldColorCharge, colorCharge);
		recomputeAmount();
	}

	public Double getDeliveredQuantity() {
		return deliveredQuantity;
	}

	// Balance quantity is read before and after but is not changed by this setter, so the second
	// event reports the same stored value on both sides.
	public void setDeliveredQuantity(Double deliveredQuantity) {

		Double oldDeliveredQuantity = this.deliveredQuantity;
		Double oldBalanceQuantity = getBalanceQuantity();

		this.deliveredQuantity = deliveredQuantity;

		changeSupport.firePropertyChange("deliveredQuantity", oldDeliveredQuantity, deliveredQuantity);
		changeSupport.firePropertyChange("balanceQuantity", oldBalanceQuantity, getBalanceQuantity());

	}

	public Site getSiteCodeDetail() {
		return siteCodeDetail;
	}

	public void setSiteCodeDetail(Site siteCodeDetail) {
		Site oldSiteCodeDetail = this.siteCodeDetail;
		this.siteCodeDetail = siteCodeDetail;
		changeSupport.firePropertyChange("siteCodeDetail", oldSiteCodeDetail, siteCodeDetail);
	}

	public boolean isShowDiscount() {
		return showDiscount;
	}

	public void setShowDiscount(boolean showDiscount) {
		boolean oldShowDiscount = this.showDiscount;
		this.showDiscount = showDiscount;
		changeSupport.firePropertyChange("showDiscount", oldShowDiscount, showDiscount);
	}

	public Unitofmeasure getUnit() {
		return unit;
	}

	// Only the converted quantity follows a unit change; received quantity and amount are left as
	// they were until released or return quantity is set again.
	public void setUnit(Unitofmeasure unit) {
		Unitofmeasure oldUnit = this.unit;
		this.unit = unit;
		changeSupport.firePropertyChange("unit", oldUnit, unit);
		computeConvertedQuantity();

	}

	// For items whose group code is "MEMO", the line's remarks stand in for the item description,
	// so free-text memo lines can show their own wording. The item must have a group when set.
	public String getItemDesc() {
		if (itemCode != null) {
			if (itemCode.getItemGroupCode().getItemGroupCode().equals("MEMO")) {
				return remarks;
			} else {
				return itemCode.getItemDesc();
			}
		} else
			return null;
	}

	public String getSoNo() {
		return soNo;
	}

	public void setSoNo(String soNo) {
		String oldSoNo = this.soNo;
		this.soNo = soNo;
		changeSupport.firePropertyChange("soNo", oldSoNo, soNo);
	}

	public Salesorder getSalesOrderID() {
		return salesOrderID;
	}

	// Only the order being replaced is told to recompute. The new order is not updated here;
	// setReleasedQuantity and getSaveError recompute it later.
	public void setSalesOrderID(Salesorder salesOrderID) {
		Salesorder oldSalesOrderID = this.salesOrderID;
		this.salesOrderID = salesOrderID;
		changeSupport.firePropertyChange("salesOrderID", oldSalesOrderID, salesOrderID);
		if (oldSalesOrderID != null)
			oldSalesOrderID.recomputeReceivedQuantity();
	}

	public List<Withdrawalreturndetail> getWithdrawalreturndetailList() {
		return withdrawalreturndetailList;
	}

	public void setWithdrawalreturndetailList(List<Withdrawalreturndetail> withdrawalreturndetailList) {
		this.withdrawalreturndetailList = withdrawalreturndetailList;
	}

	// Always returns null; lines of this kind carry no bin number.
	public String getBinNo() {
		return null;
	}

	// Built from the id alone, so all unsaved lines share hash 0 while equals still tells them
	// apart by identity.
	@Override
	public int hashCode() {
		int hash = 0;
		hash += (withdrawalID != null ? withdrawalID.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {

		// An unsaved row (null id) equals only itself; saved rows are equal only with the same id
		// and the same item. hashCode uses only the id, which stays consistent because equal rows
		// always share an id.
		if (!(object instanceof Withdrawal)) {
			return false;
		}
		Withdrawal other = (Withdrawal) object;
		if (this.withdrawalID == null) {
			return this == other;
		}
		if ((this.withdrawalID == null && other.withdrawalID != null)
				|| (this.withdrawalID != null && !this.withdrawalID.equals(other.withdrawalID))) {
			return false;
		}

		if ((this.itemCode == null && other.itemCode != null)
				|| (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
			return false;
		}

		return true;
	}

	// Shows the summary's text when the line belongs to a summary; otherwise the id followed by
	// "F", which reads "nullF" for an unsaved line.
	@Override
	public String toString() {
		if (withdrawalNo != null) {
			return withdrawalNo.toString();
		} else {
			return withdrawalID + "F";
		}
	}

	// Reads the summary total before and after setting amount, so the summary can fire one
	// totalAmount event covering this line's change.
	@SuppressWarnings("UnusedAssignment")
	public void recomputeAmount() {
		Double oldTotalAmount = null;
		if (withdrawalNo != null) {
			oldTotalAmount = withdrawalNo.getTotalAmount();
		}

		// amount = releasedQuantity × net + releasedQuantity × colorCharge. It is rounded by
		// round5, then to two places by setAmount. Example: released 10, net 124.5 and colour
		// charge 2 give 1245 + 20 = 1265. A null released quantity or net gives 0.
		if (releasedQuantity != null && net != null)
			setAmount(round5((releasedQuantity * ((net != null) ? net : 0d))
					+ (colorCharge != null ? (releasedQuantity * (colorCharge != null ? colorCharge : 0)) : 0)));
		else
			setAmount(0d);
		// The summary fires the event itself; this line only supplies the old and new totals.
		if (withdrawalNo != null) {
			withdrawalNo.firePropertyChange("totalAmount", oldTotalAmount, withdrawalNo.getTotalAmount());
		}
	}
 
	@Override
	public Object getPrimarykey() {
		return withdrawalID;
	}

	// Checks run in order and the first failure is returned: released quantity, then price, then
	// the sales order balance. Note that a passing check with an order also changes that order's
	// list and totals.
	@Override
	public String getSaveError() {
		if (releasedQuantity == null) {
			// Requires withdrawalNo and its type to be set when the quantity is missing; "ADJ"
			// summaries label the field "Out Qty".
			if (withdrawalNo.getTypeCode().getTypeCode().equals("ADJ")) {
				return msgValueRequired("Out Qty");
			} else {
				return msgValueRequired("Quantity");
			}
		} else if (price == null) {
			return msgValueRequired("Price");
		}
		if (salesOrderID != null) {

			// The row is taken out of the sales order's list before recomputing, so the balance it
			// is checked against is computed without this row. It is added back and recomputed
			// after the check passes; if the check fails it is put back only when it was listed
			// before.
			final boolean listed = salesOrderID.getWithdrawalList().contains(this);
			if (listed) {
				salesOrderID.getWithdrawalList().remove(this);

			}
			// Example: order quantity 20 with 12 already received on other lines gives a balance
			// of 8, so a released quantity of 10 fails and 8 passes.
			salesOrderID.recomputeReceivedQuantity();
			if (releasedQuantity > salesOrderID.getBalance()) {
				if (listed) {
					salesOrderID.getWithdrawalList().add(this);
					salesOrderID.recomputeReceivedQuantity();
				}
				return "Cannot deliver more than order quantity.";
			}
			// Adds the line back after a pass; a line that was never listed is added here, so
			// validation also registers a new line with its order.
			if (!salesOrderID.getWithdrawalList().contains(this)) {
				salesOrderID.getWithdrawalList().add(this);
			}
			salesOrderID.recomputeReceivedQuantity();
		}
		return msgNoError();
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

	public boolean isFree() {
		return free;
	}

	public void setFree(boolean free) {
		boolean oldFree = this.free;
		this.free = free;
		changeSupport.firePropertyChange("free", oldFree, free);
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

	// Sums only returns whose header status is 'A'; other returns are ignored. Example: details of
	// 2 (A), 3 (other) and 1 (A) give 3. An empty list gives 0, and the total goes through
	// setReturnQuantity so received quantity and amount follow.
	public void recomputeReturnQuantity() {
		Double var = 0d;
		for (int i = 0; i < withdrawalreturndetailList.size(); i++) {
			if (withdrawalreturndetailList.get(i).getReturnNo().getStatus() == 'A') {
				var += withdrawalreturndetailList.get(i).getQuantity();
			}
		}
		setReturnQuantity(var);
	}

	// Casts without checking, so comparing with anything other than a Withdrawal throws
	// ClassCastException. When either seq is null the lines compare as equal, which leaves their
	// order to the sort.
	@Override
	public int compareTo(Object t) {

		if (seq != null && ((Withdrawal) t).getSeq() != null) {
			return seq.compareTo(((Withdrawal) t).getSeq());
		}
		return 0;
	}

	// A null price is treated as 0, so net then equals direct1 alone.
	public void recomputeNet() {
		Double tempPrice = price;

		if (tempPrice == null)
			tempPrice = 0d;

		// Each slot compounds on the result of the previous one rather than on the original price,
		// so +10 then -5 on 100 gives 110, then 104.5 rather than 105.
		tempPrice = tempPrice + (tempPrice * percentage1);
		tempPrice = tempPrice + (tempPrice * percentage2);
		tempPrice = tempPrice + (tempPrice * percentage3);
		tempPrice = tempPrice + (tempPrice * percentage4);
		tempPrice = tempPrice + (tempPrice * percentage5);
		tempPrice = tempPrice + (tempPrice * percentage6);
		tempPrice = tempPrice + (tempPrice * percentage7);

		// The direct amount is added once, after all percentages: 104.5 plus +P20 gives a net of
		// 124.5.
		tempPrice = tempPrice + direct1;

		setNet(tempPrice);

	}

	public boolean isUpdatePrice() {
		return updatePrice;
	}

	public void setUpdatePrice(boolean updatePrice) {
		boolean oldUpdatePrice = this.updatePrice;
		this.updatePrice = updatePrice;
		changeSupport.firePropertyChange("updatePrice", oldUpdatePrice, updatePrice);
	}

	public boolean isUpdateColorCharge() {
		return updateColorCharge;
	}

	public void setUpdateColorCharge(boolean updateColorCharge) {
		boolean oldUpdateColorCharge = this.updateColorCharge;
		this.updateColorCharge = updateColorCharge;
		changeSupport.firePropertyChange("updateColorCharge", oldUpdateColorCharge, updateColorCharge);
	}

	public boolean isUpdateDiscount() {
		return updateDiscount;
	}

	public void setUpdateDiscount(boolean updateDiscount) {
		boolean oldUpdateDiscount = this.updateDiscount;
		this.updateDiscount = updateDiscount;
		changeSupport.firePropertyChange("updateDiscount", oldUpdateDiscount, updateDiscount);
	}

	public Double getBalanceQuantity() {
		return balanceQuantity;
	}

	public void setBalanceQuantity(Double balanceQuantity) {
		Double oldBalanceQuantity = this.balanceQuantity;
		this.balanceQuantity = balanceQuantity;
		changeSupport.firePropertyChange("balanceQuantity", oldBalanceQuantity, balanceQuantity);
	}

	public Double getOriginalQuantity() {
		return originalQuantity;
	}

	public void setOriginalQuantity(Double originalQuantity) {
		this.originalQuantity = originalQuantity;
	}

	// Both quantities are unboxed, so neither may be null when this is called.
	public Double getSoBalance() {
		return releasedQuantity - deliveredQuantity;
	}

	// Joins the summary numbers of the withdrawals referenced by each invoice detail, for example
	// "W1,W2". An empty list gives an empty string.
	public String getDrNo() {
		String drNo = "";
		for (InvoiceDetail id : invoiceDetailList) {
			drNo += id.getWithdrawalID().getWithdrawalNo().getWithdrawalNo() + ",";
		}
		// Drops the trailing comma left by the loop; the length check keeps an empty result from
		// being cut.
		if (drNo.length() != 0) {
			drNo = drNo.substring(0, drNo.length() - 1);
		}
		return drNo;
	}

	// Called from setReleasedQuantity and setUnit, and always stores a value, even null, through
	// setConvertedQuantity, which fires no event.
	private void computeConvertedQuantity() {
		// The conversion factor applies only when the chosen unit differs from the item's use
		// unit; e.g. conversion 12 and released quantity 3 give 36. Otherwise the released
		// quantity is copied as is, null included.
		if (unit != null && itemCode != null && !unit.equals(itemCode.getUseUnit()) && releasedQuantity != null) {
			setConvertedQuantity(itemCode.getConversion().doubleValue() * releasedQuantity);
		} else {
			setConvertedQuantity(releasedQuantity);
		}

	}

}
