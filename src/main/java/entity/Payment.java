/*
 * JPA entity for one row of the "payment" table: a single payment line that belongs to a required
 * Paymentsummary and may also point at one of several source documents (withdrawal, receiving,
 * returns, memo, counter, commission, purchasing, payable, sales order, advance reference or
 * account). Most setters save the old value and fire a property change through the inherited
 * changeSupport, so bound views update. setPaidAmount is the central path: it signs the amount by
 * type, has each linked document recompute its totals, then fires the balance and amount events
 * and refreshes the parent summary's totals. getSaveError adds the payment to the lists of its
 * linked documents before saving. The transaction number, invoice number, PO number and date are
 * each read from the first linked document found in a fixed order.
 */
package entity;

import java.io.Serializable;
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

@Entity
@Table(name = "payment")
@NamedQueries({
    @NamedQuery(name = "Payment.findAll", query = "SELECT p FROM Payment p")})
public class Payment extends BaseEntity implements Serializable, Comparable {
    @Transient
    private static final long serialVersionUID = 1L;
    // Identity value generated by the database, so it stays null until the row is inserted;
    // hashCode and equals both depend on whether it is set.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PaymentID", nullable = false)
    private Long paymentID;
    // Holds a signed amount when set through setPaidAmount: negative for type 'X', positive
    // otherwise.
    @Column(name = "PaidAmount", precision = 22)
    private double paidAmount;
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
    // Required parent summary; setPaidAmount and setWithdrawalNo fire its totalAmount and
    // invoicePaid events through this reference.
    @JoinColumn(name = "PaymentNo", referencedColumnName = "PaymentNo", nullable = false)
    @ManyToOne(optional = false)
    private Paymentsummary paymentNo;
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne
    private Withdrawalsummary withdrawalNo;
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo")
    @ManyToOne
    private Receivingsummary receivingNo;
    @JoinColumn(name="ReceivingReturn", referencedColumnName = "ReturnNo")
    @ManyToOne
    private Receivingreturn receivingReturn;
    @JoinColumn(name="WithdrawalReturn", referencedColumnName = "ReturnNo")
    @ManyToOne
    private Withdrawalreturn withdrawalReturn;
    @JoinColumn(name="Memo", referencedColumnName = "MemoNo")
    @ManyToOne
    private Memo memo;
    @JoinColumn(name = "CounterNo", referencedColumnName = "CounterNo")
    @ManyToOne
    private Counter counterNo;
    // A second link to a Withdrawalsummary, kept apart from withdrawalNo; setPaidAmount asks it to
    // recompute its paid commission, not its payments.
    @JoinColumn(name= "CommissionNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne
    private Withdrawalsummary commissionNo;
    // getBalance subtracts paidAmount from this value for type 'K' payments.
    @Column(name = "OriginalAmount")
    private double originalAmount;
    @Column(name="Remarks")
    private String remarks;
    // The constructor sets 'K'; 'X' makes setPaidAmount store the amount as negative, and any type
    // other than 'K' gives a balance of zero.
    @Column(name="Type")
    private char type;
    // Points at another payment summary whose advance is being used; getSaveError and
    // setPaidAmount make it recompute its used advance.
    @JoinColumn(name="AdvanceReference", referencedColumnName = "PaymentNo")
    @ManyToOne
    private Paymentsummary advanceReference;
    @JoinColumn(name="PurchasingNo", referencedColumnName = "PurchasingNo")
    @ManyToOne
    private Purchasingsummary purchasingNo;
    @JoinColumn(name="PayableNo", referencedColumnName = "PayableNo")
    @ManyToOne
    private Payablesummary payableNo;
    @JoinColumn(name="AccountID", referencedColumnName = "AccountID")
    @ManyToOne
    private Account account;

    // Not persisted; it lives only as long as this object does.
    @Transient
    private Integer printCount;

    /**
     * @return the printCount
     */
    @Override
    public Integer getPrintCount() {
        return printCount;
    }

    /**
     * @param printCount the printCount to set
     */
    @Override
    public void setPrintCount(Integer printCount) {
        this.printCount = printCount;
    }

    
    // Sales order this payment is applied to; setPaidAmount and getSaveError make it reassign its
    // payments.
    @JoinColumn(name = "SalesOrderNo", referencedColumnName = "SalesOrderNo")
    @ManyToOne
    private Salesordersummary salesorderNo;

    /**
     * @return the salesorderNo
     */
    public Salesordersummary getSalesorderNo() {
        return salesorderNo;
    }

    /**
     * @param salesorderNo the salesorderNo to set
     */
    public void setSalesorderNo(Salesordersummary salesorderNo) {
        Salesordersummary oldSalesorderNo = this.salesorderNo;
        this.salesorderNo = salesorderNo;
        changeSupport.firePropertyChange("salesorderNo", oldSalesorderNo, salesorderNo);
    }

    
    // New payments start as type 'K', so they count toward getBalance until the type is changed.
    public Payment() {
        super.create();
        this.type='K';
    }
    
    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        Account oldAccount = this.account;
        this.account = account;
        changeSupport.firePropertyChange("account", oldAccount, account);        
    }
   

    public Payablesummary getPayableNo() {
        return payableNo;
    }

    public void setPayableNo(Payablesummary payableNo) {
        Payablesummary oldPayableNo=this.payableNo;
        this.payableNo = payableNo;
        changeSupport.firePropertyChange("payableNo", oldPayableNo, payableNo);        
    }    
    
   

    public Purchasingsummary getPurchasingNo() {
        return purchasingNo;
    }

    // Unlike most setters here, no property change is fired, so bound listeners are not told of
    // this change.
    public void setPurchasingNo(Purchasingsummary purchasingNo) {
        this.purchasingNo = purchasingNo;
    }

    
    public Paymentsummary getAdvanceReference() {
        return advanceReference;
    }

    public void setAdvanceReference(Paymentsummary advanceReference) {
        this.advanceReference = advanceReference;
    }

   

    public char getType() {
        return type;
    }

    // Changing the type does not re-sign the stored paidAmount; the sign is applied only at the
    // next setPaidAmount call, so set the type first.
    public void setType(char type) {
        this.type = type;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks=this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

   
   

  

    public Withdrawalsummary getCommissionNo() {
        return commissionNo;
    }

    // No property change is fired and the commission total is not recomputed here; that happens on
    // the next setPaidAmount.
    public void setCommissionNo(Withdrawalsummary commissionNo) {
        this.commissionNo = commissionNo;
    }
    
    

    public Long getPaymentID() {
        return paymentID;
    }

    public void setPaymentID(Long paymentID) {
        Long oldPaymentID=this.paymentID;
        this.paymentID = paymentID;
        changeSupport.firePropertyChange("paymentID", oldPaymentID, paymentID);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    
    // The parent's totalAmount is read before the link changes and again after, so its listeners
    // get a before and after pair; only the event is fired here, and nothing on the summary is
    // recomputed.
    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
       Double oldTotalAmount=null;
       if(this.paymentNo!=null){
       oldTotalAmount=paymentNo.getTotalAmount();
       }
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;        
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
        if(this.paymentNo!=null){
        paymentNo.firePropertyChange("totalAmount", oldTotalAmount, paymentNo.getTotalAmount());
        }
    }

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo=this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo",oldReceivingNo, receivingNo);
    }

    public Receivingreturn getReceivingReturn() {
        return receivingReturn;
    }

    public void setReceivingReturn(Receivingreturn receivingReturn) {
        Receivingreturn oldReceivingreturn=this.receivingReturn;
        this.receivingReturn = receivingReturn;
        changeSupport.firePropertyChange("receivingReturn", oldReceivingreturn, receivingReturn);
        
    }

    public Withdrawalreturn getWithdrawalReturn() {
        return withdrawalReturn;
    }

    public void setWithdrawalReturn(Withdrawalreturn withdrawalReturn) {
        Withdrawalreturn oldWithdrawalReturn=this.withdrawalReturn;
        this.withdrawalReturn = withdrawalReturn;
        changeSupport.firePropertyChange("withdrawalReturn", oldWithdrawalReturn, withdrawalReturn);
    }

    public Memo getMemo() {
        return memo;
    }

    public void setMemo(Memo memo) {
        Memo oldMemo=this.memo;
        this.memo = memo;
        changeSupport.firePropertyChange("memo", oldMemo, memo);        
    }
    
    

    public double getPaidAmount() {

        return paidAmount;
    }

    //X IS RETURN, K IS ORIGINAL
    public void setPaidAmount(double paidAmount) {
        // True only when a payable is linked and its VAT type is 'V'; it decides how the parent's
        // withholding tax is recomputed at the end.
        boolean vatable=false;
        // The caller's sign is dropped and replaced by the type: with type 'X', 150 or -150 both
        // become -150; with type 'K', -150 becomes 150.
        paidAmount=Math.abs(paidAmount);
        if(type=='X'){
            paidAmount*=-1;
        }
        Double oldTotalAmount=null;
        Double oldInvoicePaid=null;
        double oldPaidAmount=this.paidAmount;
        // Read before the field changes, since getBalance uses the stored paidAmount:
        // originalAmount 1000 with old paid 400 gives 600, and after setting 1000 the new balance
        // is 0.
        double oldBalance=getBalance();
        if(paymentNo!=null){
        // Both old values are read before the new amount is stored, so listeners of
        // "totalAmount" and "invoicePaid" get the previous value.
        oldTotalAmount=paymentNo.getTotalAmount();
        oldInvoicePaid=paymentNo.getInvoicePaid();
        }
        this.paidAmount =paidAmount;
        // Each linked document is brought up to date after the field is stored, so its
        // recomputation sees the new amount; the returns and the counter get the signed value
        // directly, while the others rebuild their totals from their own lists.
        if (withdrawalNo != null) {
            withdrawalNo.reassignPayments();
        }
        if (receivingNo != null) {
            receivingNo.reassignPayments();
        }
        if (withdrawalReturn != null) {
            withdrawalReturn.setPaidAmount(paidAmount);
        }
        if (receivingReturn != null) {
            receivingReturn.recomputePaidAmount();
        }
        if (memo != null) {
            memo.recomputePaidAmount();
        }

        if (this.counterNo!=null){
            this.counterNo.setPaidAmount(paidAmount);
        }
        
        if (this.commissionNo!=null){
            this.commissionNo.recomputePaidCommissionAmount();
        }
        
        if (this.advanceReference!=null){
            this.advanceReference.recomputeUsedAdvance();
        }
        
        if (this.purchasingNo!=null){
            this.purchasingNo.reassignPayments();
        }
        if (this.salesorderNo!=null){
            this.salesorderNo.reassignPayments();
        }
        
        if (this.payableNo!=null){
            this.payableNo.recomputePaidAmount();
            // Only a payable can make the withholding-tax recompute VAT-aware; a payment linked to
            // any other document passes false.
            vatable=payableNo.getVatType()=='V'?true:false;
        }
        
        
       // Both events use the stored, signed amount; the balance event goes out before the
       // paidAmount event.
       changeSupport.firePropertyChange("balance", oldBalance, getBalance()); 
       changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
        // The parent's events are fired only after every linked document has recomputed, then the
        // summary recomputes its payment, its withholding tax with the VAT flag, and last its net
        // amount.
        if(this.paymentNo!=null){       
        paymentNo.firePropertyChange("totalAmount", oldTotalAmount, paymentNo.getTotalAmount());
        paymentNo.firePropertyChange("invoicePaid", oldInvoicePaid, paymentNo.getInvoicePaid());
        paymentNo.recomputePayment();
        paymentNo.recomputeWithholdingTax(vatable);
        paymentNo.recomputeNetAmount();
        }
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID=this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate=this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID=this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    
    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate=this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public Paymentsummary getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(Paymentsummary paymentNo) {
        Paymentsummary oldPaymentNo=this.paymentNo;
        this.paymentNo = paymentNo;
        changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
    }

    public Counter getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(Counter counterNo) {
        Counter oldCounterNo=this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }
    
     @Override
    public int hashCode() {
        // Only the ID is hashed, so every unsaved payment hashes to 0; saved payments that are
        // equal share an ID and so share a hash.
        int hash = 0;
        hash += (paymentID != null ? paymentID.hashCode() : 0);
        return hash;
    }

    //TODO: Warning - this method won't work in the case the id fields are not set
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Payment)) {
            return false;
        }
        Payment other = (Payment) object;
        // An unsaved payment (no ID yet) equals only itself, so a screen removes the line selected.
        if (this.paymentID == null) {
            return this == other;
        }
        // At this point this.paymentID is set, so only the second test matters: the IDs must be
        // equal, and an unsaved other never matches a saved this.
        if ((this.paymentID == null && other.paymentID != null) || (this.paymentID != null && !this.paymentID.equals(other.paymentID))) {
            return false;
        }
        // Matching IDs are not enough: the receiving, withdrawal and purchasing links must match
        // as well, so two copies of ID 7, one linked to a receiving and one not, are unequal.
        if ((this.receivingNo == null && other.receivingNo != null) || (this.receivingNo != null && !this.receivingNo.equals(other.receivingNo))) {
            return false;
        }
        if ((this.withdrawalNo == null && other.withdrawalNo != null) || (this.withdrawalNo != null && !this.withdrawalNo.equals(other.withdrawalNo))) {
            return false;
        }
        if ((this.purchasingNo == null && other.purchasingNo != null) || (this.purchasingNo != null && !this.purchasingNo.equals(other.purchasingNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Payment[ paymentID=" + paymentID + " ]";
    }

  

    @Override
    public Object getPrimarykey() {
        return this.paymentID;
    }
    
    @Override
    public String getSaveError(){
        // For each linked document the payment is added to its payment list if missing, then the
        // document recomputes, so totals include this payment before it is saved; counter,
        // commission, payable and return links are not handled here.
        if(this.withdrawalNo!=null){
            // contains relies on equals below: an unsaved payment matches only itself, a saved one
            // also compares receivingNo, withdrawalNo and purchasingNo, not just paymentID.
            if(!this.withdrawalNo.getPaymentList().contains(this)){
                this.withdrawalNo.getPaymentList().add(this);
            }
            this.withdrawalNo.reassignPayments();
        }
        
        if(this.receivingNo!=null){
            if(!this.receivingNo.getPaymentList().contains(this)){
                this.receivingNo.getPaymentList().add(this);
            }
            this.receivingNo.reassignPayments();
        }
        
        if(this.purchasingNo!=null){
            if(!this.purchasingNo.getPaymentList().contains(this)){
                this.purchasingNo.getPaymentList().add(this);
            }
            this.purchasingNo.reassignPayments();
        }
        
        if(this.salesorderNo!=null){
            if(!this.salesorderNo.getPaymentList().contains(this)){
                this.salesorderNo.getPaymentList().add(this);
            }
            this.salesorderNo.reassignPayments();
        }
        
        if(this.memo!=null){
            if(!this.memo.getPaymentList().contains(this)){
                this.memo.getPaymentList().add(this);
            }
            this.memo.recomputePaidAmount();
        }
        // The advance is recomputed first with this payment removed from the list and then again
        // with it added back, so the final used advance always includes this payment.
        if (this.advanceReference!=null){
            if(this.advanceReference.getAdvanceList().contains(this)){
                this.advanceReference.getAdvanceList().remove(this);
            }
            this.advanceReference.recomputeUsedAdvance();
            if(!this.advanceReference.getAdvanceList().contains(this)){
                this.advanceReference.getAdvanceList().add(this);
            }
            this.advanceReference.recomputeUsedAdvance();
        }
        // The code here has no error path: it always returns msgNoError().
        return msgNoError();
    }
    
    
    // The first non-null link wins, in the order shown: a payment with both a withdrawal and a
    // memo reports the withdrawal number; an account is used last through its toString, and an
    // empty string means nothing is linked.
    public String getTransactionNo(){
        if(withdrawalNo!=null){
            return withdrawalNo.getWithdrawalNo();
        }else if(withdrawalReturn!=null){
            return withdrawalReturn.getReturnNo();
        }else if(receivingNo!=null){
            return receivingNo.getReceivingNo();
        }else if(receivingReturn!=null){
            return receivingReturn.getReturnNo();
        }else if(memo!=null){
            return memo.getMemoNo();
        }else if(counterNo!=null){
            return counterNo.getCounterNo();
        }else if(commissionNo!=null){
            return commissionNo.getWithdrawalNo();
        }else if(purchasingNo!=null){
            return purchasingNo.getPurchasingNo();
        }else if(payableNo!=null){
            return payableNo.getPayableNo();
        }else if(advanceReference!=null){
            return advanceReference.getPaymentNo();
        }else if(account!=null){
            return account.toString();
        }
        
        return "";
    }
    
    // The order differs from getTransactionNo (receiving is tested before withdrawal return), a
    // purchasing link yields its remarks, and a memo or account alone yields an empty string.
    public String getInvoiceNo(){
        if(withdrawalNo!=null){
            return withdrawalNo.getDocumentNo();
        }else if(receivingNo!=null){
            return receivingNo.getReceiptNo();
        }else if(withdrawalReturn!=null){
            return  "";
        }else if(receivingReturn!=null){
            return "";
        }else if(counterNo!=null){
            return counterNo.getDocumentNo();
        }else if(commissionNo!=null){
            return commissionNo.getDocumentNo();
        }else if(purchasingNo!=null){
            return purchasingNo.getRemarks();
        }else if(payableNo!=null){
            return payableNo.getInvoiceNo();
        }else if(advanceReference!=null){
            return advanceReference.getDocumentNo();
        }
        
        return "";
    }
    
    // Only a withdrawal link yields a PO number; every other case returns an empty string.
    public String getPoNo(){
        if(withdrawalNo!=null){
            return withdrawalNo.getPoNo();
        }else if(receivingNo!=null){
            return  "";
        }else if(withdrawalReturn!=null){
            return "";
        }else if(receivingReturn!=null){
            return "";
        }
        return "";
    }

    public double getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(double originalAmount) {
        double oldOriginalAmount=this.originalAmount;
        this.originalAmount = originalAmount;
        changeSupport.firePropertyChange("originalAmount", oldOriginalAmount, originalAmount);
    }
    
    
    // Example: originalAmount 1000 and paidAmount 250 give 750 for type 'K', while any other type
    // gives 0 whatever the amounts.
    public double getBalance(){
        if(type=='K'){
            return(originalAmount-paidAmount);
        }else{
            return 0;
        }
    }
    
    // Follows much the same order as getTransactionNo but ignores the account; it returns null
    // when no document is linked or when the linked document has no date.
    public Date getTransactionDate(){
        if(withdrawalNo!=null){
            return withdrawalNo.getDeliveryDate();
        }else if(withdrawalReturn!=null){
            return withdrawalReturn.getReturnDate();
        }else if(receivingNo!=null){
            return receivingNo.getActualReceivedDate();
        }else if(receivingReturn!=null){
            return receivingReturn.getReturnDate();
        }else if(memo!=null){
            return memo.getMemoDate();
        }else if(counterNo!=null){
            return counterNo.getCounterDate();
        }else if(commissionNo!=null){
            return commissionNo.getDeliveryDate();
        }else if(commissionNo!=null){
            return commissionNo.getDeliveryDate();
        }else if(this.purchasingNo!=null){
            return purchasingNo.getPurchasingDate();
        }else if(this.payableNo!=null){
            return payableNo.getTransactionDate();
        }else if(this.advanceReference!=null){
            return advanceReference.getPaymentDate();
        }
        return null;
    }
    
    @Override
    public int compareTo(Object p){
        // Undated payments sort after dated ones; two undated payments compare as equal.
        // A non-Payment argument fails the cast.
        if(getTransactionDate()!=null && ((Payment)p).getTransactionDate()!=null){
            // Dated payments sort in ascending date order; each call walks the link chain again,
            // since the date is not stored on this entity.
            return this.getTransactionDate().compareTo(((Payment)p).getTransactionDate());
        }else if(getTransactionDate()==null && ((Payment)p).getTransactionDate()==null){
            return 0;
        }else{
            return getTransactionDate()==null ? 1 : -1;
        }
    }
}
