/*
 * A JPA entity for the withdrawalsummary table: the header of a withdrawal document with its site,
 * customer, salesman, terms, user references, shipping details and money fields, and three child
 * lists (detail lines, payments and commission payments). Most setters follow the same order: keep
 * the old value, assign, then fire an event through the changeSupport inherited from BaseEntity so
 * bound listeners see both values. Setters that move money also fire a derived "balance" or
 * "totalAmount" event, reading that total before and after the change. Totals, balances and
 * discounted amounts are not stored; each call works them out again by walking withdrawalList or
 * paymentList. getSaveError checks the header fields in order, recomputes the commission for
 * status 'A', and then passes the detail list to the inherited check.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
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
 * Mapped to the withdrawalsummary table; the findAll named query returns every row with no filter
 * or ordering.
 */
@Entity
@Table(name = "withdrawalsummary")
@NamedQueries({
	@NamedQuery(name = "Withdrawalsummary.findAll", query = "SELECT w FROM Withdrawalsummary w")})
public class Withdrawalsummary
   extends BaseEntity
   implements Serializable
{

	private static final long serialVersionUID = 1L;
	// The primary key; hashCode, equals, toString and getPrimarykey all read only this field, so
	// it identifies the record in and out of the database.
	@Id
	@Basic(optional = false)
	@Column(name = "WithdrawalNo", nullable = false)
	private String withdrawalNo;
	// Required join to Site; the no-argument constructor fills it from LoginInfo, and setSiteCode
	// pushes it down to the detail lines.
	@JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
	@ManyToOne(optional = false)
	private Site siteCode;
	@Column(name = "DocumentNo")
	private String documentNo;
	@Column(name = "PONo")
	private String poNo;
	@Basic(optional = false)
	@Column(name = "DocumentDate", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date documentDate;
	@Column(name = "DeliveryDate")
	@Temporal(TemporalType.TIMESTAMP)
	private Date deliveryDate;
	@Column(name = "ApprovedDate")
	@Temporal(TemporalType.TIMESTAMP)
	private Date approvedDate;
	// Nullable in the mapping, but setSiteCode (when the detail list is non-null) and getSaveError
	// call typeCode.getTypeCode(), so a type must be assigned before either runs.
	@JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
	@ManyToOne
	private Transactiontype typeCode;
	// Header-level discount, subtracted in getBalance and added to the payment pool in
	// reassignPayments; getTotalAmount does not use it.
	@Column(name = "Discount")
	private float discount;
   // A boxed Double that getTotalAmount and getBalance unbox in arithmetic; only the no-argument
   // constructor starts it at 0.0.
   @Column(name = "CustomerDiscount")
   private Double customerDiscount;
	// Toggling this through setEwt makes every detail line recompute its amount.
	@Basic(optional = false)
	@Column(name = "EWT", nullable = false)
	private boolean ewt;
	@Column(name = "StatementNo")
	private String statementNo;
	@Column(name = "Remarks")
	private String remarks;
	@Column(name = "StatementDate")
	@Temporal(TemporalType.DATE)
	private Date statementDate;
	@JoinColumn(name = "CounterNo", referencedColumnName = "CounterNo", nullable = false)
	@ManyToOne
	private Counter counterNo;
	@Column(name = "CommissionNo")
	private String commissionNo;
	// Starts as 'N' in the no-argument constructor; getSaveError recomputes the commission only
	// when it is 'A'.
	@Basic(optional = false)
	@Column(name = "Status", nullable = false)
	private char status;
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
	// Detail lines whose withdrawalNo field points back here; persist, merge and refresh cascade
	// to them, but removal does not.
	@OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "withdrawalNo")
	private List<Withdrawal> withdrawalList;
	@JoinColumn(name = "TermCode", referencedColumnName = "TermCode", nullable = false)
	@ManyToOne(optional = false)
	private Terms termCode;
	@JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
	@ManyToOne
	private User approvedBy;
	@JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
	@ManyToOne(optional = false)
	private User preparedBy;
	@JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
	@ManyToOne
	private Customer customerCode;
	@JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode")
	@ManyToOne
	private Salesman salesManCode;
	@JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
	@ManyToOne
	private Area areaCode;
	@JoinColumn(name = "DiscountCode1", referencedColumnName = "ItemCode")
	@ManyToOne
	private Item discountCode1;
	@JoinColumn(name = "DiscountCode2", referencedColumnName = "ItemCode")
	@ManyToOne
	private Item discountCode2;
	// Payments linked by their withdrawalNo field; summed by getTotalPaid and used as the pool in
	// reassignPayments.
	@OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "withdrawalNo")
	private List<Payment> paymentList;
	@Column(name = "ShipDate")
	@Temporal(TemporalType.DATE)
	private Date shipDate;
	@Column(name = "Vessel")
	private String vessel;
	@Column(name = "VoyageNo")
	private String voyageNo;
	@Column(name = "BillOfLading")
	private String billOfLading;
	@Column(name = "Freight")
	private double freight;
	@Column(name = "Handling")
	private double handling;
	@Column(name = "Accounted")
	private boolean accounted;
	@Column(name = "Thru")
	private String thru;
	@Column(name = "BLNo")
	private String blNo;
	@Column(name = "VanNo")
	private String vanNo;
	@Column(name = "Arrastre")
	private String arrastre;
	@Column(name = "Bale1")
	private String bale1;
	@Column(name = "Forwarder")
	private String forwarder;
	@Column(name = "WaybillNo")
	private String waybillNo;
	@Column(name = "Bale2")
	private String bale2;
	@Column(name = "Area")
	private Character area;
	@Column(name = "ForwardNo")
	private String forwardNo;
	@Column(name = "Sent")
	private boolean sent;
	@Column(name = "ReturnedCopy")
	private Boolean returnedCopy;
	@Column(name = "Reason")
	private String reason;
	@JoinColumn(name = "DeletedBy", referencedColumnName = "UserCode")
	@ManyToOne
	private User deletedBy;
	@Column(name = "SONo")
	private String SONo;
	@Column(name = "CommissionAmt")
	private double commissionAmt;
	@Column(name = "PaidCommissionAmt")
	private double paidCommissionAmt;
   // Payments linked by their commissionNo field instead; only merge and refresh cascade here, and
   // recomputePaidCommissionAmount sums them.
   @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "commissionNo")
	private List<Payment> commissionPaymentList;
   @Column(name = "InvoiceType")
	private String invoiceType;
   @Column(name = "SoldTo")
	private String soldTo;
   @Column(name = "Tin")
	private String tin;
   @Column(name = "Address")
	private String address;
	// Not persisted; it holds a flag only for the life of this object.
	@Transient
	private boolean approval;
   @Column(name = "PrintCount")
	private Integer printCount;

   @Override
   public Integer getPrintCount()
   {
      return get(printCount);
   }

   @Override
   public void setPrintCount(Integer printCount)
   {
      this.printCount = printCount;
   }

	// The no-argument constructor sets the defaults that the totals and loops below depend on:
	// empty lists, zeroed money fields, today's dates, and the current login's user and site. The
	// other two constructors skip all of this, so their lists, customerDiscount and printCount
	// stay null.
	public Withdrawalsummary()
	{
      create();
		status = 'N';
		preparedBy = LoginInfo.getUser();
		documentDate = new Date();
		ewt = false;
		discount = 0;
		siteCode = LoginInfo.getSite();
		deliveryDate = new Date(); // initial value, can be replaced later
		withdrawalList = new ArrayList<Withdrawal>();
		paymentList = new ArrayList<Payment>();
		accounted = false;
		freight = 0;
		handling = 0;
      printCount = 0;
      customerDiscount = 0.0;
      commissionPaymentList = new ArrayList<Payment>();
      approval = false;
	}

	public boolean isApproval()
	{
		return approval;
	}

	public void setApproval(boolean approval)
	{
		this.approval = approval;
	}

   public String getAddress()
   {
      return address;
   }

   public void setAddress(String address)
   {
      // Each bound setter reads the old value before assigning, so the event carries both the
      // previous and the new value.
      String oldAddress = this.address;
      this.address = address;
      this.changeSupport.firePropertyChange("address", oldAddress, address);
   }
   
   public String getSoldTo()
   {
      return soldTo;
   }

   public void setSoldTo(String soldTo)
   {
      String oldSoldTo = this.soldTo;
      this.soldTo = soldTo;
      this.changeSupport.firePropertyChange("soldTo", oldSoldTo, soldTo);
   }

   public String getTin()
   {
      return tin;
   }

   public void setTin(String tin)
   {
      String oldTin = this.tin;
      this.tin = tin;
      this.changeSupport.firePropertyChange("tin", oldTin, tin);
   }

   public String getInvoiceType()
   {
      return invoiceType;
   }

   public void setInvoiceType(String invoiceType)
   {
      String oldInvoiceType = this.invoiceType;
      this.invoiceType = invoiceType;
      this.changeSupport.firePropertyChange("invoiceType", oldInvoiceType, invoiceType);
   }

   public List<Payment> getCommissionPaymentList()
   {
      return commissionPaymentList;
   }

   // Replaces the list without firing an event.
   public void setCommissionPaymentList(List<Payment> commissionPaymentList)
   {
      this.commissionPaymentList = commissionPaymentList;
   }

	// Sets only the key; no defaults are applied, so the collections start null.
	public Withdrawalsummary(String withdrawalNo)
	{
		this.withdrawalNo = withdrawalNo;
	}

	// status is unboxed into the char field, so passing a null Character throws
	// NullPointerException.
	public Withdrawalsummary(String withdrawalNo, Date documentDate, Character status, String createdID, Date createdDate)
	{
		this.withdrawalNo = withdrawalNo;
		this.documentDate = documentDate;
		this.status = status;
		this.createdID = createdID;
		this.createdDate = createdDate;
	}

	public double getCommissionAmt()
	{
		return commissionAmt;
	}

	public void setCommissionAmt(double commissionAmt)
	{
		this.commissionAmt = commissionAmt;
	}

	public double getPaidCommissionAmt()
	{
		return paidCommissionAmt;
	}

	public void setPaidCommissionAmt(double paidCommissionAmt)
	{
		this.paidCommissionAmt = paidCommissionAmt;
	}

	public String getWithdrawalNo()
	{
		return withdrawalNo;
	}

	public void setWithdrawalNo(String withdrawalNo)
	{
		String oldWithdrawalNo = this.withdrawalNo;
		this.withdrawalNo = withdrawalNo;
		this.changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
	}

	public Site getSiteCode()
	{
		return siteCode;
	}

	// Besides firing its own event, this copies the new site to each detail line unless the
	// transaction type code is "ADJ"; with a null detail list the copying is skipped.
	public void setSiteCode(Site siteCode)
	{
		Site oldSiteCode = this.siteCode;
		this.siteCode = siteCode;
		this.changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);

		if (withdrawalList != null && !typeCode.getTypeCode().equals("ADJ"))
			for (Withdrawal withdrawal : withdrawalList)
			{
				withdrawal.setSiteCodeDetail(this.siteCode);
			}
	}

	public String getDocumentNo()
	{
		return documentNo;
	}

	public void setDocumentNo(String documentNo)
	{
		String oldDocumentNo = this.documentNo;
		this.documentNo = documentNo;
		this.changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
	}

	public String getPoNo()
	{
		return poNo;
	}

	public void setPoNo(String poNo)
	{
		String oldPONo = this.poNo;
		this.poNo = poNo;
		this.changeSupport.firePropertyChange("poNo", oldPONo, poNo);
	}

	public Date getDocumentDate()
	{
		return documentDate;
	}

	public void setDocumentDate(Date documentDate)
	{
		Date oldDocumentDate = this.documentDate;
		this.documentDate = documentDate;
		this.changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
	}

	public Date getDeliveryDate()
	{
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate)
	{
		Date oldDeliveryDate = this.deliveryDate;
		this.deliveryDate = deliveryDate;
		this.changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
	}

	public Date getApprovedDate()
	{
		return approvedDate;
	}

	public void setApprovedDate(Date approvedDate)
	{
		Date oldApprovedDate = this.approvedDate;
		this.approvedDate = approvedDate;
		this.changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
	}

	public Transactiontype getTypeCode()
	{
		return typeCode;
	}

	public void setTypeCode(Transactiontype typeCode)
	{
		Transactiontype oldTypeCode = this.typeCode;
		this.typeCode = typeCode;
		this.changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
	}

	public float getDiscount()
	{
		return discount;
	}

	public void setDiscount(float discount)
	{
		// The balance is read before the discount changes so that the second event can carry both
		// values. For example, with detail balances of 500 and a customerDiscount of 0, changing
		// the discount from 0 to 50 fires a balance event from 500 to 450.
		double oldBalance = getBalance();
		float oldDiscount = this.discount;
		this.discount = discount;
		this.changeSupport.firePropertyChange("discount", oldDiscount, discount);

		this.changeSupport.firePropertyChange("balance", oldBalance, getBalance());
	}

	public boolean isEwt()
	{
		return ewt;
	}

	public void setEwt(boolean ewt)
	{
		boolean oldEwt = this.ewt;
		this.ewt = ewt;
		this.changeSupport.firePropertyChange("ewt", oldEwt, ewt);
		// Each detail's amount depends on the header's EWT flag, so all of them are recomputed;
		// the loop needs withdrawalList to be non-null.
		for (int i = 0; i < withdrawalList.size(); i++)
		{
			withdrawalList.get(i).recomputeAmount();
		}
	}

	public String getStatementNo()
	{
		return statementNo;
	}

	public void setStatementNo(String statementNo)
	{
		String oldStatementNo = this.statementNo;
		this.statementNo = statementNo;
		this.changeSupport.firePropertyChange("statementNo", oldStatementNo, statementNo);
	}

	public String getRemarks()
	{
		return remarks;
	}

	public void setRemarks(String remarks)
	{
		String oldRemarks = this.remarks;
		this.remarks = remarks;
		this.changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
	}

	public Date getStatementDate()
	{
		return statementDate;
	}

	public void setStatementDate(Date statementDate)
	{
		Date oldStatementDate = this.statementDate;
		this.statementDate = statementDate;
		this.changeSupport.firePropertyChange("statementDate", oldStatementDate, statementDate);
	}

	public Counter getCounterNo()
	{
		return counterNo;
	}

	public void setCounterNo(Counter counterNo)
	{
		Counter oldCounterNo = this.counterNo;
		this.counterNo = counterNo;
		this.changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
	}

	public String getCommissionNo()
	{
		return commissionNo;
	}

	public void setCommissionNo(String commissionNo)
	{
		String oldCommissionNo = this.commissionNo;
		this.commissionNo = commissionNo;
		this.changeSupport.firePropertyChange("commissionNo", oldCommissionNo, commissionNo);
	}

	public char getStatus()
	{
		return status;
	}

	public void setStatus(char status)
	{
		char oldStatus = this.status;
		this.status = status;
		this.changeSupport.firePropertyChange("status", oldStatus, status);
	}

	@Override
	public String getCreatedID()
	{
		return createdID;
	}

	@Override
	public void setCreatedID(String createdID)
	{
		String oldCreatedID = this.createdID;
		this.createdID = createdID;
		this.changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
	}

	@Override
	public Date getCreatedDate()
	{
		return createdDate;
	}

	@Override
	public void setCreatedDate(Date createdDate)
	{
		Date oldCreatedDate = this.createdDate;
		this.createdDate = createdDate;
		this.changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
	}

	@Override
	public String getUpdatedID()
	{
		return updatedID;
	}

	@Override
	public void setUpdatedID(String updatedID)
	{
		String oldUpdatedID = this.updatedID;
		this.updatedID = updatedID;
		this.changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
	}

	@Override
	public Date getUpdatedDate()
	{
		return updatedDate;
	}

	@Override
	public void setUpdatedDate(Date updatedDate)
	{
		Date oldUpdatedDate = this.updatedDate;
		this.updatedDate = updatedDate;
		this.changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
	}

	public List<Withdrawal> getWithdrawalList()
	{
		return withdrawalList;
	}

	// Assigns the list directly, firing no event and passing no site down to the new lines.
	public void setWithdrawalList(List<Withdrawal> withdrawalList)
	{
		this.withdrawalList = withdrawalList;
	}

	// Returns 0 instead of failing when the list is null.
	public int getNumberOfItems()
	{
		if (withdrawalList != null)
			return withdrawalList.size();
		return 0;
	}

	// Sums released quantity times price for every line where both are non-null, ignoring freight,
	// handling and every discount. For example, lines of 3 × 10 and 2 × 5 give 40.0.
	public Double getOriginalAmount()
	{
		Double totalAmount = 0.0;
		if (withdrawalList != null)
			for (Withdrawal withdrawal : withdrawalList)
				if (withdrawal.getReleasedQuantity() != null && withdrawal.getPrice() != null)
					totalAmount += withdrawal.getReleasedQuantity() * withdrawal.getPrice();

		return totalAmount;
	}

	// Starts from freight plus handling, adds each non-null detail amount, then subtracts
	// customerDiscount; the header discount field is not taken off. For example, freight 20,
	// handling 5, amounts 100 and 50, and customerDiscount 10 give 165.0.
	public Double getTotalAmount()
	{
		Double totalAmount = freight + handling;
		if (withdrawalList != null)
			for (Withdrawal withdrawal : withdrawalList)
				if (withdrawal.getAmount() != null)
					totalAmount += withdrawal.getAmount();

      return (totalAmount - customerDiscount);
	}

	// Returns 0.0 when paymentList is null; otherwise adds every payment's paid amount.
	public Double getTotalPaid()
	{
		Double totalPaid = 0.0;

		if (paymentList != null)
			for (Payment payment : paymentList)
			{
				totalPaid += payment.getPaidAmount();
			}

		return totalPaid;
	}

	// Sums the per-line commission amounts; this is separate from the commissionAmt field, which
	// recomputeCommissionAmount sets from the header total.
	public Double getTotalCommission()
	{
		Double totalAmount = 0.0;
		if (withdrawalList != null)
			for (Withdrawal withdrawal : withdrawalList)
				totalAmount += withdrawal.getCommissionAmt();
		return totalAmount;
	}

	// Each percentage is applied as a factor of (1 + p), so a reduction must be stored as a
	// negative fraction. For example, quantity 2, price 100, p1 = -0.1 and the other percentages 0
	// give 180.0. Lines missing a quantity or a price are skipped.
	public Double getDiscountedAmount()
	{
		Double discountedAmount = 0.0;
		if (withdrawalList != null)
			for (Withdrawal withdrawal : withdrawalList)
				if (withdrawal.getReleasedQuantity() != null && withdrawal.getPrice() != null)
				{
					discountedAmount += withdrawal.getReleasedQuantity() * withdrawal.getPrice() * (1 + withdrawal.getPercentage1()) * (1 + withdrawal.getPercentage2()) * (1 + withdrawal.getPercentage3()) * (1 + withdrawal.getPercentage4()) * (1 + withdrawal.getPercentage5());
				}
		return discountedAmount;
	}

	public Double getMemoAmount()
	{
		Double memoAmount = 0.0;
		// Lines with a null item code are skipped before the comparison; only lines whose code
		// equals the literal add their amount.
		if (withdrawalList != null)
			for (Withdrawal withdrawal : withdrawalList)
				if (withdrawal.getItemCode() != null)
				if (withdrawal.getItemCode().equals("M-0001")) // memo order
					memoAmount += withdrawal.getAmount();
		return memoAmount;
	}

   public Double getCustomerDiscount()
   {
      return customerDiscount;
   }

   public void setCustomerDiscount(Double customerDiscount)
   {
      // The total is read before the change so that the totalAmount event carries both values. For
      // example, a total of 165 with customerDiscount 10 becomes 150 when the discount is set to
      // 25.
      double oldTotalAmount = getTotalAmount();
      Double oldCustomerDiscount = this.customerDiscount;
      this.customerDiscount = customerDiscount;
      this.changeSupport.firePropertyChange("customerDiscount", oldCustomerDiscount, customerDiscount);
      this.changeSupport.firePropertyChange("totalAmount", oldTotalAmount, getTotalAmount());
   }

	public Terms getTermCode()
	{
		return termCode;
	}

	public void setTermCode(Terms termCode)
	{
		Terms oldTermCode = this.termCode;
		this.termCode = termCode;
		this.changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
	}

	public User getApprovedBy()
	{
		return approvedBy;
	}

	public void setApprovedBy(User approvedBy)
	{
		User oldApprovedBy = this.approvedBy;
		this.approvedBy = approvedBy;
		this.changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
	}

	public User getPreparedBy()
	{
		return preparedBy;
	}

	public void setPreparedBy(User preparedBy)
	{
		User oldPreparedBy = this.preparedBy;
		this.preparedBy = preparedBy;
		this.changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
	}

	public Customer getCustomerCode()
	{
		return customerCode;
	}

	public void setCustomerCode(Customer customerCode)
	{
		Customer oldCustomerCode = this.customerCode;
		this.customerCode = customerCode;
		this.changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
		// When a customer is given, its salesman, terms, TIN, name and first address overwrite the
		// current values through their own setters, so each fires its own event. The address is
		// copied only if the customer's address list is not empty. A null customer leaves these
		// fields unchanged.
		setDiscountAndEWT();
      if (customerCode != null)
      {
         setSalesManCode(customerCode.getSalesManCode());
         setTermCode(customerCode.getTermCode());
         setTin(customerCode.getTin());
         setSoldTo(customerCode.getCustomerName());
         if (!customerCode.getAddressList().isEmpty())
            setAddress(customerCode.getAddressList().get(0).getDescription());
      }
	}

   // Remaining credit is the customer's credit limit minus the customer's balance, without this
   // document's amount. For example, a limit of 10000 and a balance of 7500 give 2500. It returns
   // 0.0 when there is no customer or no limit.
   public double getCredit()
   {
      double credit = 0.0;
      if (customerCode != null && customerCode.getCreditLimit() != null)
         credit = customerCode.getCreditLimit() - customerCode.getBalance();

      return credit;
   }

	public Salesman getSalesManCode()
	{
		return salesManCode;
	}

	public void setSalesManCode(Salesman salesManCode)
	{
		Salesman oldSalesManCode = this.salesManCode;
		this.salesManCode = salesManCode;
		this.changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
	}

	public Area getAreaCode()
	{
		return areaCode;
	}

	public void setAreaCode(Area areaCode)
	{
		Area oldAreaCode = this.areaCode;
		this.areaCode = areaCode;
		this.changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
	}

	public Item getDiscountCode1()
	{
		return discountCode1;
	}

	public void setDiscountCode1(Item discountCode1)
	{
		Item oldDiscountCode1 = this.discountCode1;
		this.discountCode1 = discountCode1;
		this.changeSupport.firePropertyChange("discountCode1", oldDiscountCode1, discountCode1);
	}

	// Returns the first detail line whose item code equals discountCode1, or null when none
	// matches or no code is set. The loop calls equals on each line's item code, so the list and
	// those codes must be non-null.
	public Withdrawal getDiscountID1()
	{
		if (discountCode1 != null)
			for (int i = 0; i < withdrawalList.size(); i++)
			{
				if (withdrawalList.get(i).getItemCode().equals(discountCode1))
					return withdrawalList.get(i);
			}
		return null;
	}

	public Item getDiscountCode2()
	{
		return discountCode2;
	}

	public void setDiscountCode2(Item discountCode2)
	{
		Item oldDiscountCode2 = this.discountCode2;
		this.discountCode2 = discountCode2;
		this.changeSupport.firePropertyChange("discountCode2", oldDiscountCode2, discountCode2);
	}

	// Works like getDiscountID1 but matches against discountCode2.
	public Withdrawal getDiscountID2()
	{
		if (discountCode2 != null)
			for (int i = 0; i < withdrawalList.size(); i++)
			{
				if (withdrawalList.get(i).getItemCode().equals(discountCode2))
					return withdrawalList.get(i);
			}
		return null;
	}

	public Date getShipDate()
	{
		return shipDate;
	}

	public void setShipDate(Date shipDate)
	{
		Date oldShipDate = this.shipDate;
		this.shipDate = shipDate;
		this.changeSupport.firePropertyChange("shipDate", oldShipDate, shipDate);
	}

	public String getVessel()
	{
		return vessel;
	}

	public void setVessel(String vessel)
	{
		String oldVessel = this.vessel;
		this.vessel = vessel;
		this.changeSupport.firePropertyChange("vessel", oldVessel, vessel);
	}

	public String getVoyageNo()
	{
		return voyageNo;
	}

	public void setVoyageNo(String voyageNo)
	{
		String oldVoyageNo = this.voyageNo;
		this.voyageNo = voyageNo;
		this.changeSupport.firePropertyChange("voyageNo", oldVoyageNo, voyageNo);
	}

	public String getBillOfLading()
	{
		return billOfLading;
	}

	public void setBillOfLading(String billOfLading)
	{
		String oldBillOfLading = this.billOfLading;
		this.billOfLading = billOfLading;
		this.changeSupport.firePropertyChange("billOfLading", oldBillOfLading, billOfLading);
	}

	public double getFreight()
	{
		return freight;
	}

	public void setFreight(double freight)
	{
		// The total is read before and after the change so the totalAmount event carries both
		// values. For example, raising freight from 20 to 30 moves a total of 165 to 175.
		double oldTotalAmount = getTotalAmount();
		double oldFreight = this.freight;
		this.freight = freight;
		this.changeSupport.firePropertyChange("freight", oldFreight, freight);
		this.changeSupport.firePropertyChange("totalAmount", oldTotalAmount, getTotalAmount());
	}

	public double getHandling()
	{
		return handling;
	}

	public void setHandling(double handling)
	{
		// Works like setFreight: handling is part of getTotalAmount, so both the handling and the
		// totalAmount events are fired.
		double oldTotalAmount = getTotalAmount();
		double oldHandling = this.handling;
		this.handling = handling;
		this.changeSupport.firePropertyChange("handling", oldHandling, handling);
		this.changeSupport.firePropertyChange("totalAmount", oldTotalAmount, getTotalAmount());
	}

	public boolean isAccounted()
	{
		return accounted;
	}

	public void setAccounted(boolean accounted)
	{
		boolean oldAccounted = this.accounted;
		this.accounted = accounted;
		this.changeSupport.firePropertyChange("accounted", oldAccounted, accounted);
	}

	public String getThru()
	{
		return thru;
	}

	public void setThru(String thru)
	{
		String oldThru = this.thru;
		this.thru = thru;
		this.changeSupport.firePropertyChange("thru", oldThru, thru);
	}

	public String getBlNo()
	{
		return blNo;
	}

	public void setBlNo(String blNo)
	{
		String oldBLNO = this.blNo;
		this.blNo = blNo;
		this.changeSupport.firePropertyChange("blNo", oldBLNO, blNo);
	}

	public String getVanNo()
	{
		return vanNo;
	}

	public void setVanNo(String vanNo)
	{
		String oldVanNo = this.vanNo;
		this.vanNo = vanNo;
		this.changeSupport.firePropertyChange("vanNo", oldVanNo, vanNo);
	}

	public String getArrastre()
	{
		return arrastre;
	}

	public void setArrastre(String arrastre)
	{
		String oldArrastre = this.arrastre;
		this.arrastre = arrastre;
		this.changeSupport.firePropertyChange("arrastre", oldArrastre, arrastre);
	}

	public String getBale1()
	{
		return bale1;
	}

	public void setBale1(String bale1)
	{
		String oldBale1 = this.bale1;
		this.bale1 = bale1;
		this.changeSupport.firePropertyChange("bale1", oldBale1, bale1);
	}

	public String getForwarder()
	{
		return forwarder;
	}

	public void setForwarder(String forwarder)
	{
		String oldForwarder = this.forwarder;
		this.forwarder = forwarder;
		this.changeSupport.firePropertyChange("forwarder", oldForwarder, forwarder);
	}

	public String getWaybillNo()
	{
		return waybillNo;
	}

	public void setWaybillNo(String waybillNo)
	{
		String oldWayBillNo = this.waybillNo;
		this.waybillNo = waybillNo;
		this.changeSupport.firePropertyChange("waybillNo", oldWayBillNo, waybillNo);
	}

	public String getBale2()
	{
		return bale2;
	}

	public void setBale2(String bale2)
	{
		String oldBale2 = this.bale2;
		this.bale2 = bale2;
		this.changeSupport.firePropertyChange("bale2", oldBale2, bale2);
	}

	public Character getArea()
	{
		return area;
	}

	public void setArea(Character area)
	{
		Character oldArea = this.area;
		this.area = area;
		this.changeSupport.firePropertyChange("area", oldArea, area);
	}

	public String getForwardNo()
	{
		return forwardNo;
	}

	public void setForwardNo(String forwardNo)
	{
		String oldForwardNo = this.forwardNo;
		this.forwardNo = forwardNo;
		this.changeSupport.firePropertyChange("forwardNo", oldForwardNo, forwardNo);
	}

	@Override
	public int hashCode()
	{
		// The hash uses only withdrawalNo, matching equals, so two instances with the same number
		// hash alike; a null key hashes to 0.
		int hash = 0;
		hash += (withdrawalNo != null ? withdrawalNo.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object)
	{
		// The instanceof test also returns false for a null argument.
		if (!(object instanceof Withdrawalsummary))
		{
			return false;
		}
		Withdrawalsummary other = (Withdrawalsummary) object;
		// Records are equal when their withdrawalNo values match; two records that both have a
		// null withdrawalNo also count as equal.
		if ((this.withdrawalNo == null && other.withdrawalNo != null) || (this.withdrawalNo != null && !this.withdrawalNo.equals(other.withdrawalNo)))
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		// Returns the key itself, which may be null before a number is assigned.
		return withdrawalNo;
	}

	@Override
	public Object getPrimarykey()
	{
		return withdrawalNo;
	}

	/**
	 * returns an error message if there is anything wrong when saving.
	 */
	@Override
	public String getSaveError()
	{
		// Checks run in order, and the first failure returns its message. The labels are used as
		// written: documentDate is reported as "DR Date" and deliveryDate as "Document Date". The
		// delivery date is required unless the type code is "AS", and an approved date later than
		// the current time is rejected.
		if (siteCode == null)
			return msgValueRequired("Site Code");
		if (documentDate == null)
			return msgValueRequired("DR Date");
		if (!typeCode.getTypeCode().equals("AS") && deliveryDate == null)
			return msgValueRequired("Document Date");
		if (approvedDate != null)
			if (approvedDate.after(new Date()))
				return msgValueCannotBeLater("Approved Date", "Today");
		// A document with status 'A' has its commission recomputed during validation, so the saved
		// commissionAmt reflects the current total and salesman.
		if (status == 'A')
		{
			recomputeCommissionAmount();
		}
		// When the header passes its checks, the result depends on the inherited check of the
		// detail lines.
		return getSaveError(withdrawalList);
	}

	private void setDiscountAndEWT()
	{
	}

	@Override
	public void addUpdateListener()
	{
		// Registers this record's listener first, then each detail line's, so edits to the lines
		// are tracked as well.
		super.addUpdateListener();
		if (withdrawalList != null)
			for (int i = 0; i < withdrawalList.size(); i++)
			{
				withdrawalList.get(i).addUpdateListener();
			}
	}

	/**
	 * changes paid amount of details using discount and payment. Must be called
	 * any time discount or payments are changed.
	 *
	 */
	public void reassignPayments()
	{
		Double oldBalance = getBalance();
		double balance = 0;
		// total amount paid
		double amount = 0;
		// The pool is every payment's paid amount plus the header discount, so the discount is
		// used up against the lines like a payment.
		for (int i = 0; i < paymentList.size(); i++)
		{
			amount += paymentList.get(i).getPaidAmount();
		}
		amount += discount;

		// Lines are paid in list order: each line takes its full amount while the pool covers it,
		// and otherwise takes what is left and empties the pool. For example, payments of 120 plus
		// a discount of 30 make a pool of 150; lines of 100, 80 and 40 get paid 100, 50 and 0.
		for (int i = 0; i < withdrawalList.size(); i++)
		{
			// The line is reset to 0 before the new share is assigned.
			withdrawalList.get(i).setPaidAmount(0.0);
			if (amount >= withdrawalList.get(i).getAmount() && amount > 0)
			{
				withdrawalList.get(i).setPaidAmount(withdrawalList.get(i).getAmount());
				amount -= withdrawalList.get(i).getAmount();
			}
			else
			{
				withdrawalList.get(i).setPaidAmount(amount);
				amount = 0;
			}
			// The new balance fired below is the sum of the line balances after reassignment,
			// while the old value came from getBalance.
			balance += withdrawalList.get(i).getBalance();
		}
		this.changeSupport.firePropertyChange("balance", oldBalance, balance);
	}

	/**
	 * computes the remaining balance of the details less the discounts
	 *
	 * @return
	 */
	public double getBalance()
	{
		// Sums every line's balance, then subtracts both the discount and the customerDiscount.
		// For example, line balances of 300, a discount of 20 and a customerDiscount of 10 give
		// 270. The list must be non-null.
		double amount = 0;
		for (Withdrawal withdrawalList1 : withdrawalList)
		{
			amount += withdrawalList1.getBalance();
		}
		amount -= discount;
      amount-= customerDiscount;
		return amount;
	}

	public double getCommissionBalance()
	{
		// What remains of the commission: the computed amount minus what commission payments have
		// covered, as set by recomputePaidCommissionAmount.
		return (commissionAmt - paidCommissionAmt);
	}

	public List<Payment> getPaymentList()
	{
		return paymentList;
	}

	public void setPaymentList(List<Payment> paymentList)
	{
		this.paymentList = paymentList;
	}

	/**
	 * Check if withdrawal is paid. Returns true if paid.
	 *
	 * @return
	 */
	public boolean isPaid()
	{
		// Only the line balances are summed here; neither discount field is subtracted. A sum
		// below 0.01 counts as paid, so rounding leftovers such as 0.004 + 0.003 = 0.007 still
		// return true.
		double balance = 0;
		for (Withdrawal withdrawal : withdrawalList)
			balance += withdrawal.getBalance();
		return balance < .01;
	}

	public boolean isSent()
	{
		return sent;
	}

	public void setSent(boolean sent)
	{
		// Unlike most setters, this fires no property change event.
		this.sent = sent;
	}

	public Boolean getReturnedCopy()
	{
		return returnedCopy;
	}

	public void setReturnedCopy(Boolean returnedCopy)
	{
		Boolean oldReturnedCopy = this.returnedCopy;
		this.returnedCopy = returnedCopy;
		this.changeSupport.firePropertyChange("returnedCopy", oldReturnedCopy, returnedCopy);
	}

	public String getReason()
	{
		return reason;
	}

	public void setReason(String reason)
	{
		String oldReason = this.reason;
		this.reason = reason;
		this.changeSupport.firePropertyChange("reason", oldReason, reason);
	}

	public User getDeletedBy()
	{
		return deletedBy;
	}

	public void setDeletedBy(User deletedBy)
	{
		User oldDeletedBy = this.deletedBy;
		this.deletedBy = deletedBy;
		this.changeSupport.firePropertyChange("deletedBy", oldDeletedBy, deletedBy);
	}

	public String getSONo()
	{
		return SONo;
	}

	public void setSONo(String SONo)
	{
		String oldSONo = this.SONo;
		this.SONo = SONo;
		this.changeSupport.firePropertyChange("SONo", oldSONo, SONo);
	}

	public void recomputeCommissionAmount()
	{
		// The salesman's commission is used as a multiplier on getTotalAmount as it stands. For
		// example, a total of 165 at 0.05 gives 8.25. With no salesman, the previous commissionAmt
		// is kept.
		if (salesManCode != null)
		{
			double amount = getTotalAmount();
			double percent = salesManCode.getCommission();
			setCommissionAmt(amount * percent);
		}
	}

	public void recomputePaidCommissionAmount()
	{
		// Sums the paid amounts of the commission payments into paidCommissionAmt; the list must
		// be non-null, and the setter fires no event.
		double amount = 0;
		for (Payment payment : commissionPaymentList)
		{
			amount += payment.getPaidAmount();
		}
		setPaidCommissionAmt(amount);
	}
    
}
