/*
 * Models one persisted sales-order line that ties an order summary, an item, a unit of measure and
 * a quotation together, and keeps its derived money and quantity fields in step through chains of
 * setter calls. Setting the price or the discount text runs recomputeNet, which applies up to
 * seven chained percentage discounts and a flat direct1 adjustment to the price. setNet then runs
 * recomputeAmount, which multiplies the net by the order quantity and notifies the order summary's
 * totalAmount listeners. Setting the item or unit recomputes the converted quantity, and
 * withdrawals feed the received quantity. getSaveError validates the line and, as a side effect,
 * re-registers it in its quotation's sales-order list.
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

/**
 * Maps to the salesorder table; sorting uses seq alone through compareTo, so every line that is
 * sorted needs a seq.
 */
@Entity
@Table(name = "salesorder")
@NamedQueries({
        @NamedQuery(name = "Salesorder.findAll", query = "SELECT s FROM Salesorder s") })
public class Salesorder extends BaseEntity implements Serializable, Comparable {

	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Basic(optional = false)
	@Column(name = "SalesOrderID", nullable = false)
	private Long salesOrderID;

	// Holds the parent Salesordersummary, joined on its SalesOrderNo column; recomputeAmount and
	// toString dereference it, so it must be set before any setter that recomputes the amount.
	@JoinColumn(name = "SalesOrderNo", referencedColumnName = "SalesOrderNo", nullable = false)
	@ManyToOne(optional = false)
	private Salesordersummary salesOrderNo;

	@JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
	@ManyToOne(optional = false)
	private Item itemCode;

	@Basic(optional = false)
	@Column(name = "OrderQuantity", nullable = false)
	private Double orderQuantity;

	@Basic(optional = false)
	@Column(name = "ReceivedQuantity", nullable = false)
	private Double receivedQuantity;

	@Basic(optional = false)
	@Column(name = "Price", nullable = false)
	private Double price;

	// Raw discount text as typed, returned by getDiscountOriginal; getDiscount instead rebuilds
	// text from the parsed fractions and direct1.
	@Column(name = "Discount", length = 45)
	private String discount;

	@Column(name = "ColorCharge")
	private Double colorCharge;

	@Column(name = "Seq")
	private Integer seq;

	@Column(name = "Net")
	private Double net;

	// Fractions, not percents: 0.1 means 10% off. recomputeNet applies them one after another, so
	// 0.1 then 0.05 leaves 0.9 × 0.95 = 0.855 of the price, not 0.85.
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

	// Flat amount added to the price after all percentage terms; a negative value lowers the net.
	@Basic(optional = false)
	@Column(name = "Direct1", nullable = false)
	private double direct1;

	// orderQuantity × net, written only through recomputeAmount.
	@Basic(optional = false)
	@Column(name = "Amount", nullable = false)
	private Double amount;

	@Basic(optional = false)
	@Column(name = "ItemPrint", nullable = false)
	private String itemPrint;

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

	// Withdrawals against this line; only REFRESH cascades, so saving this line does not save
	// them. recomputeReceivedQuantity sums them.
	@OneToMany(cascade = CascadeType.REFRESH, mappedBy = "salesOrderID")
	private List<Withdrawal> withdrawalList;

	@Column(name = "Remarks", length = 100)
	private String remarks;

	@JoinColumn(name = "Unit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
	@ManyToOne(optional = false)
	private Unitofmeasure unit;

	@JoinColumn(name = "QuotationID", referencedColumnName = "QuotationID", nullable = false)
	@ManyToOne(optional = false)
	private Quotation quotationID;

	// Not persisted; it lives only in memory.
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

	@Column(name = "PaidAmount")
	private Double paidAmount;

	// Order quantity in the item's use unit, kept by computeConvertedQuantity.
	@Column(name = "ConvertedQuantity")
	private Double convertedQuantity;

	// Quantities and price start at zero so getSaveError and getBalance can unbox them; net,
	// amount, seq, colorCharge and convertedQuantity stay null until set. Fields are assigned
	// directly rather than through setters, so no recompute runs against the still-null
	// salesOrderNo.
	public Salesorder() {
		create();
		receivedQuantity = 0.;
		orderQuantity = 0.;
		price = 0.;
		withdrawalList = new ArrayList<Withdrawal>();
		discount =  "";
		paidAmount = 0.;
	}

	public Double getPaidAmount() {
		return paidAmount;
	}

	public void setPaidAmount(Double paidAmount) {
		this.paidAmount = paidAmount;
	}

	public Quotation getQuotationID() {
		return quotationID;
	}

	public void setQuotationID(Quotation quotationID) {
		this.quotationID = quotationID;
	}

	public Unitofmeasure getUnit() {
		return unit;
	}

	public void setUnit(Unitofmeasure unit) {
		final Unitofmeasure oldUnit = this.unit;
		this.unit = unit;
		changeSupport.firePropertyChange("unit", oldUnit, unit);
		// The conversion depends on the unit, so it is redone after every unit change.
		computeConvertedQuantity();
	}

	public Long getSalesOrderID() {
		return salesOrderID;
	}

	public void setSalesOrderID(Long salesorderID) {
		final Long oldSalesOrderID = this.salesOrderID;
		this.salesOrderID = salesorderID;
		changeSupport.firePropertyChange("salesOrderID", oldSalesOrderID, salesorderID);
	}

	public Salesordersummary getSalesOrderNo() {
		return salesOrderNo;
	}

	public void setSalesOrderNo(Salesordersummary salesorderNo) {
		final Salesordersummary oldSalesOrderNo = this.salesOrderNo;
		this.salesOrderNo = salesorderNo;
		changeSupport.firePropertyChange("salesOrderNo", oldSalesOrderNo, salesorderNo);
	}

	public Item getItemCode() {
		return itemCode;
	}

	public void setItemCode(Item itemCode) {
		final Item oldItemCode = this.itemCode;
		this.itemCode = itemCode;
		changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
		// Adopting the item's use unit makes computeConvertedQuantity copy the plain order
		// quantity until a different unit is chosen.
		if (itemCode != null) {
			setUnit(itemCode.getUseUnit());
		}
	}

	public Double getOrderQuantity() {
		return orderQuantity;
	}

	public void setOrderQuantity(Double orderQuantity) {
		// No orderQuantity event fires; listeners see the amount and the summary total change
		// instead.
		this.orderQuantity = orderQuantity;
		recomputeAmount();
		computeConvertedQuantity();
	}

	public Double getReceivedQuantity() {
		return receivedQuantity;
	}

	public void setReceivedQuantity(Double receivedQuantity) {
		final Double oldReceivedQuantity = this.receivedQuantity;
		this.receivedQuantity = receivedQuantity;
		changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		final Double oldPrice = this.price;
		this.price = price;
		changeSupport.firePropertyChange("price", oldPrice, price);
                // A null price makes recomputeNet throw when it unboxes the price.
                recomputeNet();
	}

	public String getDiscountOriginal() {
		return discount;
	}

	// Rebuilds text from the stored terms: each non-zero fraction becomes its percent with up to
	// two decimals, with positive ones prefixed by '-', followed by direct1 as +P or -P. For 0.1,
	// 0.05 and direct1 -2.5 it returns "-10 -5 -P2.5"; when every term is zero it returns "".
	public String getDiscount() {
		String temp = "";

		final DecimalFormat format = new DecimalFormat("0.##");

		// A negative fraction gets no added prefix and shows only DecimalFormat's own minus sign.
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

		// Trimming drops the trailing space left after the last percentage when direct1 is zero.
		return temp.trim();
	}

	// Parses space-separated terms. A token containing P sets direct1 from its number once P and +
	// are removed, so "-P2.5" gives -2.5. Any other token has every '-' removed and is divided by
	// 100. Example: "10 5 -P2.5" with price 100 sets 0.1, 0.05 and -2.5, giving a net of about 83.
	public void setDiscount(String _discount) //original discount is passed
	{
		// Snapshot used to roll back if a token fails to parse.
		final float[] oldPercentages = {percentage1, percentage2, percentage3, percentage4, percentage5, percentage6, percentage7};
		final double oldDirect1 = direct1;
		final String oldText = discount;
          try{
		// Blank input zeroes every term, stores the blank text and fires no "discount" event.
		if (_discount == null || (_discount.trim().isEmpty())) {
			discount = _discount;
			setPercentage1(0);
			setPercentage2(0);
			setPercentage3(0);
			setPercentage4(0);
			setPercentage5(0);
			setPercentage6(0);
			setPercentage7(0);
			setDirect1(0);

			recomputeNet();

			return;
		}
                
		// Taken in formatted form before the terms are cleared, so the event compares old and new
		// getDiscount output rather than raw text.
		String oldDiscount = getDiscount();

		discount = _discount;
		_discount = _discount.toUpperCase();

		// Clearing every term first means a shorter string leaves no earlier slots behind; each
		// clear of slots one to five also reruns recomputeAmount.
		setPercentage1(0);
		setPercentage2(0);
		setPercentage3(0);
		setPercentage4(0);
		setPercentage5(0);
		setPercentage6(0);
		setPercentage7(0);
		setDirect1(0);

		// Splitting on a single space makes doubled spaces yield empty tokens, which parseFloat
		// rejects, triggering the rollback below.
		String[] split = _discount.split(" ");

		for (int i = 0; i < split.length; i++) {
			if (split[i].contains("P")) {
				float peso = Float.parseFloat(split[i].replace("P", "").replace("+", ""));
				setDirect1(peso);
			} else {
				// The slot is chosen by token index, not by a count of percentages: in "P5 10" the
				// 10 lands in percentage2, and non-P tokens past the seventh are parsed but
				// dropped. Removing '-' turns every typed percent into a discount.
				float percent = Float.parseFloat(split[i].replace("-", ""));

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

		// With a null price the net is left as it was rather than recomputed.
		if (!_discount.isEmpty() && price != null) {
			recomputeNet();
		}

		changeSupport.firePropertyChange("discount", oldDiscount, getDiscount());
                }catch(NumberFormatException e){
                    // Prints the item code and the rejected text, then restores the text,
                    // fractions and direct1. The exception can only come from the loop, before
                    // recomputeNet runs, so the net still matches the restored terms and no
                    // discount event fires.
                    System.out.println(itemCode == null ? null : itemCode.getItemCode());
                    System.out.println(discount);
                    discount = oldText;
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

	public Double getColorCharge() {
		return colorCharge;
	}

	// The charge is stored and announced, then the amount is recomputed; recomputeAmount's product
	// uses only quantity and net.
	public void setColorCharge(double net) {
		final Double oldColorCharge = this.colorCharge;
		this.colorCharge = net;
		changeSupport.firePropertyChange("colorCharge", oldColorCharge, colorCharge);
		recomputeAmount();
	}

	public Integer getSeq() {
		return seq;
	}

	public void setSeq(Integer seq) {
		final Integer oldSeq = this.seq;
		this.seq = seq;
		changeSupport.firePropertyChange("seq", oldSeq, seq);
	}

	public Double getNet() {
		return net;
	}

	// recomputeNet reaches the amount through here, so a price or discount change flows on to the
	// amount and the summary total.
	public void setNet(double net) {
		final Double oldNet = this.net;
		this.net = net;
		changeSupport.firePropertyChange("net", oldNet, net);
		recomputeAmount();
	}

	public float getPercentage1() {
		return percentage1;
	}

	// Setting a fraction directly reruns recomputeAmount but not recomputeNet, so the net keeps
	// its value until the price or discount is set again.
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

	// Unlike the first five setters, this one and setPercentage7 trigger no recompute.
	public void setPercentage6(float percentage6) {
		this.percentage6 = percentage6;
	}

	public float getPercentage7() {
		return percentage7;
	}

	public void setPercentage7(float percentage7) {
		this.percentage7 = percentage7;
	}

	public double getDirect1() {
		return direct1;
	}

	// Fires a direct1 event but recomputes neither the net nor the amount.
	public void setDirect1(double direct1) {
		final double oldDirect1 = this.direct1;
		this.direct1 = direct1;
		changeSupport.firePropertyChange("direct1", oldDirect1, direct1);
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		final Double oldAmount = this.amount;
		this.amount = amount;
		changeSupport.firePropertyChange("amount", oldAmount, amount);
	}

	public String getItemPrint() {
		return itemPrint;
	}

	public void setItemPrint(String itemPrint) {
		final String oldItemPrint = this.itemPrint;
		this.itemPrint = itemPrint;
		changeSupport.firePropertyChange("itemPrint", oldItemPrint, itemPrint);
	}

	@Override
	public String getCreatedID() {
		return createdID;
	}

	@Override
	public void setCreatedID(String createdID) {
		final String oldCreatedID = this.createdID;
		this.createdID = createdID;
		changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
	}

	@Override
	public String getUpdatedID() {
		return updatedID;
	}

	@Override
	public void setUpdatedID(String updatedID) {
		final String oldUpdatedID = this.updatedID;
		this.updatedID = updatedID;
		changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
	}

	@Override
	public Date getCreatedDate() {
		return createdDate;
	}

	@Override
	public void setCreatedDate(Date createdDate) {
		final Date oldCreatedDate = this.createdDate;
		this.createdDate = createdDate;
		changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
	}

	@Override
	public Date getUpdatedDate() {
		return updatedDate;
	}

	@Override
	public void setUpdatedDate(Date updatedDate) {
		final Date oldUpdatedDate = this.updatedDate;
		this.updatedDate = updatedDate;
		changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
	}

	@Override
	public int hashCode() {
		// Unsaved lines all hash to 0, and the hash changes once an ID is assigned, so a line
		// should not sit in a hash-based collection across its first save.
		int hash = 0;
		hash += (salesOrderID != null ? salesOrderID.hashCode() : 0);
		return hash;
	}

	// An unsaved line (null ID) equals only itself; saved lines need the same ID and item.
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof Salesorder)) {
			return false;
		}
		final Salesorder other = (Salesorder) object;
		if (salesOrderID == null) {
			return this == other;
		}
		if (salesOrderID == null && other.salesOrderID != null || salesOrderID != null && !salesOrderID.equals(other.salesOrderID)) {
			return false;
		}
		if (itemCode == null && other.itemCode != null || itemCode != null && !itemCode.equals(other.itemCode)) {
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		// Throws if no order summary is set.
		return salesOrderNo.toString();
	}

	@Override
	public Object getPrimarykey() {
		return salesOrderID;
	}

	@Override
	public String getSaveError() {

		// Checks run in this order, and the first failure's message is returned.
		if (salesOrderNo == null) {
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
		// getReceivedQuantity must be non-null here; the constructor starts it at 0.
		if (round2(getOrderQuantity() - getReceivedQuantity()) < 0) {
			return "Order quantity cannot be less than Received Quantity.";
		}

		// This line is taken out of the quotation's list before recomputing, so the balance
		// excludes it and it is not counted against itself. If the quantity check fails it is put
		// back only when it was listed before; otherwise it is added. Membership uses equals: ID
		// and item when saved, the line itself when not.
		if (quotationID != null) {
			final boolean listed = quotationID.getSalesorderList().contains(this);
			if (listed) {
				quotationID.getSalesorderList().remove(this);
			}

			quotationID.recomputeReceivedQuantity();

			// With this line excluded, a balance of 100 accepts an order quantity of 100 but
			// rejects 120.
			if (orderQuantity > quotationID.getBalance()) {
				if (listed) {
					quotationID.getSalesorderList().add(this);
					quotationID.recomputeReceivedQuantity();
				}
				return "Cannot order more than quoted quantity.";
			}

			// On success the line ends up listed exactly once, and the quotation's received
			// quantity is recomputed to include it.
			if (!quotationID.getSalesorderList().contains(this)) {
				quotationID.getSalesorderList().add(this);
			}

			quotationID.recomputeReceivedQuantity();
		}

		return msgNoError();
	}

	private void recomputeAmount() {

		// The summary total is read before and after the change so its listeners receive a
		// totalAmount event. Example: quantity 4 at net 83 gives an amount of 332; a null quantity
		// or net gives 0.
		final Double oldTotalAmount = salesOrderNo.getTotalAmount();

		if ((orderQuantity != null) && (net != null)) {
			setAmount(round5(orderQuantity * net));
		} else {
			setAmount(0.0);
		}

		salesOrderNo.firePropertyChange("totalAmount", oldTotalAmount, salesOrderNo.getTotalAmount());
	}

	public void recomputeReceivedQuantity() {
		// Sums convertedQuantity only for withdrawals whose header status is 'A'. Example: 5
		// ('A'), 3 (another status) and 2 ('A') give 7, which setReceivedQuantity then announces.
		Double var = 0.;

		for (int i = 0; i < withdrawalList.size(); i++) {

			if (withdrawalList.get(i).getWithdrawalNo().getStatus() == 'A') {
				var += withdrawalList.get(i).getConvertedQuantity();
			}
		}

		setReceivedQuantity(var);
	}

	public List<Withdrawal> getWithdrawalList() {
		return withdrawalList;
	}

	public void setWithdrawalList(List<Withdrawal> withdrawalList) {
		this.withdrawalList = withdrawalList;
	}

	public void recomputeNet() {
		// Computes price × (1−p1)…(1−p7) + direct1, so direct1 is added after all percentages.
		// Example: price 200, p1 0.2 and direct1 5 give 160 + 5 = 165, and setNet then recomputes
		// the amount.
		setNet(round5(price * (1.0 - percentage1)
                       * (1.0 - percentage2) 
                       * (1.0 - percentage3)
                       * (1.0 - percentage4)
                       * (1.0 - percentage5)
                       * (1.0 - percentage6)
                       * (1.0 - percentage7)
                       + direct1));
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		final String oldRemarks = this.remarks;
		this.remarks = remarks;
		changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
	}

	@Override
	public int compareTo(Object t) {
		final Salesorder other = (Salesorder) t;
		// Throws NullPointerException when either seq is null, and ClassCastException for an
		// argument that is not a Salesorder.
		return seq.compareTo(other.getSeq());
	}

	public double getBalance() {
		// Unboxes both quantities, so a null in either one throws; order 10 with 7 received gives
		// 3.
		return orderQuantity - receivedQuantity;
	}

	public Double getAmountBalance() {
		// Returns null when no amount has been computed yet; otherwise the amount minus the paid
		// amount, both read through get.
		if (amount != null) {
			return get(amount) - get(paidAmount);
		}

		return null;
	}

	public Double getConvertedQuantity() {
		return convertedQuantity;
	}

	public void setConvertedQuantity(Double convertedQuantity) {
		this.convertedQuantity = convertedQuantity;
	}

	private void computeConvertedQuantity() {
		// Converts only when an item is set and the chosen unit differs from the item's use unit:
		// a conversion of 12 and an order quantity of 3 give 36. Otherwise the order quantity is
		// copied as is, including null.
		if (unit != null) {
			if (itemCode != null && (!unit.equals(itemCode.getUseUnit()) && unit != null)) {
				setConvertedQuantity(itemCode.getConversion().doubleValue() * orderQuantity);
			} else {
				setConvertedQuantity(orderQuantity);
			}
		} else {
			setConvertedQuantity(orderQuantity);
		}

	}
}
