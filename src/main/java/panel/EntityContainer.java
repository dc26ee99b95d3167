/*
 * Holds one current instance of each of many entity types and announces every replacement as a
 * JavaBeans property change. Each setter keeps the old value, stores the new one and fires an
 * event named after the property, which is how a binding on a path such as ${customer.status}
 * learns to reread its target. A form binds once to the container, and code swaps the entity
 * through the setter instead of rebuilding bindings. The slots are independent, so setting one
 * never touches another; listeners are registered through the two methods at the end.
 */
package panel;

import entity.Account;
import entity.Area;
import entity.Bank;
import entity.Brand;
import entity.Currency;
import entity.Customer;
import entity.Customerdiscount;
import entity.Customergroup;
import entity.Customeritem;
import entity.Discount;
import entity.Employee;
import entity.Forwarder;
import entity.Headaccount;
import entity.Hold;
import entity.Image;
import entity.Item;
import entity.Itemgroup;
import entity.Itemgroupdiscount;
import entity.Itemsub;
import entity.Payrollhours;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Salesman;
import entity.Series;
import entity.Settings;
import entity.Shipper;
import entity.Site;
import entity.Subaccount;
import entity.Supplier;
import entity.Suppliergroup;
import entity.Terms;
import entity.Transactiontype;
import entity.Unitofmeasure;
import entity.User;
import entity.Usergroup;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class EntityContainer {
    /**
     * Created with this container as the event source, so listeners see the container, not the
     * entity, from getSource(). It fires unless the old and new values are equal by equals and
     * non-null, so storing an entity equal to the one already held sends no event.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Each slot starts null and holds at most one entity; nothing here copies or checks what is
     * stored.
     */
    private Area area;
    private Bank bank;
    private Brand brand;
    private Currency currency;
    private Customer customer;
    private Customerdiscount customerdiscount;
    private Customeritem customeritem;
    private Customergroup customergroup;
    private Discount discount;
    private Employee employee;
    private Forwarder forwarder;
    private Hold hold;
    private Image image;
    private Item item;
    private Itemgroup itemgroup;
    private Itemgroupdiscount itemgroupdiscount;
    private Itemsub itemsub;
    private Payrollhours payrollhours;
    private Receiving receiving;
    private Receivingsummary receivingsummary;
    private Salesman salesman;
    private Series series;
    private Settings settings;
    private Shipper shipper;
    private Site site;
    private Supplier supplier;
    private Suppliergroup suppliergroup;
    private Unitofmeasure unitofmeasure;
    private User user;
    private Usergroup usergroup;
    private Terms terms;
    private Transactiontype transactiontype;
    private Withdrawal withdrawal;
    private Withdrawalsummary withdrawalsummary;
    
    private Headaccount headaccount;
    private Subaccount subaccount;
    private Account account;
    
    /**
     * Needs no setup: every slot is null and no listener is registered until
     * addPropertyChangeListener is called.
     */
    public EntityContainer() {
    }

    /**
     * Getters only read the slot; null means nothing was set yet or the slot was cleared by
     * passing null.
     */
    public Area getArea() {
        return area;
    }

    /**
     * The pattern every setter follows: keep the old value, store, then fire, so a listener
     * calling getArea() during the event already sees the new value. Example: from null,
     * setArea(a) sends "area" with null then a; a second setArea(a) sends nothing.
     */
    public void setArea(Area area) {
        Area oldArea = this.area;
        this.area = area;
        changeSupport.firePropertyChange("area", oldArea, area);
    }

    public Bank getBank() {
        return bank;
    }

    public void setBank(Bank bank) {
        Bank oldBank = this.bank;
        this.bank = bank;
        changeSupport.firePropertyChange("bank", oldBank, bank);
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        Brand oldBrand = this.brand;
        this.brand = brand;
        changeSupport.firePropertyChange("brand", oldBrand, brand);
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        Currency oldCurrency = this.currency;
        this.currency = currency;
        changeSupport.firePropertyChange("currency", oldCurrency, currency);
    }

    public Customer getCustomer() {
        return customer;
    }

    /**
     * Fires "customer", which CustomerWalkInPanel's ${customer.…} bindings listen for. Passing
     * null still fires whenever a customer was held, and even from null to null, because only
     * equal non-null pairs are suppressed.
     */
    public void setCustomer(Customer customer) {
        Customer oldCustomer = this.customer;
        this.customer = customer;
        changeSupport.firePropertyChange("customer", oldCustomer, customer);
    }

    public Customerdiscount getCustomerdiscount() {
        return customerdiscount;
    }

    public void setCustomerdiscount(Customerdiscount customerdiscount) {
        Customerdiscount oldCustomerdiscount = this.customerdiscount;
        this.customerdiscount = customerdiscount;
        changeSupport.firePropertyChange("customerdiscount", oldCustomerdiscount, customerdiscount);
    }

    public Customeritem getCustomeritem() {
        return customeritem;
    }

    public void setCustomeritem(Customeritem customeritem) {
        Customeritem oldCustomeritem = this.customeritem;
        this.customeritem = customeritem;
        changeSupport.firePropertyChange("customeritem", oldCustomeritem, customeritem);
    }

    public Customergroup getCustomergroup() {
        return customergroup;
    }

    public void setCustomergroup(Customergroup customergroup) {
        Customergroup oldCustomergroup = this.customergroup;
        this.customergroup = customergroup;
        changeSupport.firePropertyChange("customergroup", oldCustomergroup, customergroup);
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        Discount oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        Employee oldEmployee = this.employee;
        this.employee = employee;
        changeSupport.firePropertyChange("employee", oldEmployee, employee);
    }

    public Forwarder getForwarder() {
        return forwarder;
    }

    public void setForwarder(Forwarder forwarder) {
        Forwarder oldForwarder = this.forwarder;
        this.forwarder = forwarder;
        changeSupport.firePropertyChange("forwarder", oldForwarder, forwarder);
    }

    public Hold getHold() {
        return hold;
    }

    public void setHold(Hold hold) {
        Hold oldHold = this.hold;
        this.hold = hold;
        changeSupport.firePropertyChange("hold", oldHold, hold);
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        Image oldImage = this.image;
        this.image = image;
        changeSupport.firePropertyChange("image", oldImage, image);
    }

    public Item getItem() {
        return item;
    }

    /**
     * The event name must match the getter's property name, "item" for getItem; if they differ, a
     * binding on ${item.…} never hears the change and keeps showing the old entity.
     */
    public void setItem(Item item) {
        Item oldItem = this.item;
        this.item = item;
        changeSupport.firePropertyChange("item", oldItem, item);
    }

    public Itemgroup getItemgroup() {
        return itemgroup;
    }

    public void setItemgroup(Itemgroup itemgroup) {
        Itemgroup oldItemgroup = this.itemgroup;
        this.itemgroup = itemgroup;
        changeSupport.firePropertyChange("itemgroup", oldItemgroup, itemgroup);
    }

    public Itemgroupdiscount getItemgroupdiscount() {
        return itemgroupdiscount;
    }

    public void setItemgroupdiscount(Itemgroupdiscount itemgroupdiscount) {
        Itemgroupdiscount olditemgroupdiscount = this.itemgroupdiscount;
        this.itemgroupdiscount = itemgroupdiscount;
        changeSupport.firePropertyChange("itemgroupdiscount", olditemgroupdiscount, itemgroupdiscount);
    }

    public Itemsub getItemsub() {
        return itemsub;
    }

    /**
     * The local is named oldItemSub, but the event uses the lowercase "itemsub" that matches
     * getItemsub, which is what bindings resolve.
     */
    public void setItemsub(Itemsub itemsub) {
        Itemsub oldItemSub = this.itemsub;
        this.itemsub = itemsub;
        changeSupport.firePropertyChange("itemsub", oldItemSub, itemsub);
    }

    public Payrollhours getPayrollhours() {
        return payrollhours;
    }

    public void setPayrollhours(Payrollhours payrollhours) {
        Payrollhours oldPayrollhours = this.payrollhours;
        this.payrollhours = payrollhours;
        changeSupport.firePropertyChange("payrollhours", oldPayrollhours, payrollhours);
    }

    public Receiving getReceiving() {
        return receiving;
    }

    /**
     * Only the reference is stored; later changes inside the Receiving fire nothing from here, so
     * bound fields see them only if the entity sends its own events.
     */
    public void setReceiving(Receiving receiving) {
        Receiving oldReceiving = this.receiving;
        this.receiving = receiving;
        changeSupport.firePropertyChange("receiving", oldReceiving, receiving);
    }

    public Receivingsummary getReceivingsummary() {
        return receivingsummary;
    }

    public void setReceivingsummary(Receivingsummary receivingsummary) {
        Receivingsummary oldReceivingsummary = this.receivingsummary;
        this.receivingsummary = receivingsummary;
        changeSupport.firePropertyChange("receivingsummary", oldReceivingsummary, receivingsummary);
    }

    public Salesman getSalesman() {
        return salesman;
    }

    public void setSalesman(Salesman salesman) {
        Salesman oldSalesman = this.salesman;
        this.salesman = salesman;
        changeSupport.firePropertyChange("salesman", oldSalesman, salesman);
    }

    public Series getSeries() {
        return series;
    }

    /**
     * Listeners run synchronously on the calling thread before the setter returns; when they drive
     * Swing components, call setters on the event dispatch thread.
     */
    public void setSeries(Series series) {
        Series oldSeries = this.series;
        this.series = series;
        changeSupport.firePropertyChange("series", oldSeries, series);
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        Settings oldSettings = this.settings;
        this.settings = settings;
        changeSupport.firePropertyChange("settings", oldSettings, settings);
    }

    public Shipper getShipper() {
        return shipper;
    }

    public void setShipper(Shipper shipper) {
        Shipper oldShipper = this.shipper;
        this.shipper = shipper;
        changeSupport.firePropertyChange("shipper", oldShipper, shipper);
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        Site oldSite = this.site;
        this.site = site;
        changeSupport.firePropertyChange("site", oldSite, site);
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        Supplier oldSupplier = this.supplier;
        this.supplier = supplier;
        changeSupport.firePropertyChange("supplier", oldSupplier, supplier);
    }

    public Suppliergroup getSuppliergroup() {
        return suppliergroup;
    }

    /**
     * Stores into suppliergroup and fires "suppliergroup"; the parameter and local named itemgroup
     * hold Suppliergroup values, and the itemgroup slot is left unchanged.
     */
    public void setSuppliergroup(Suppliergroup itemgroup) {
        Suppliergroup oldItemgroup = suppliergroup;
        this.suppliergroup = itemgroup;
        changeSupport.firePropertyChange("suppliergroup", oldItemgroup, itemgroup);
    }

    public Unitofmeasure getUnitofmeasure() {
        return unitofmeasure;
    }

    public void setUnitofmeasure(Unitofmeasure unitofmeasure) {
        Unitofmeasure oldUnitofmeasure = this.unitofmeasure;
        this.unitofmeasure = unitofmeasure;
        changeSupport.firePropertyChange("unitofmeasure", oldUnitofmeasure, unitofmeasure);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        User oldUser = this.user;
        this.user = user;
        changeSupport.firePropertyChange("user", oldUser, user);
    }

    public Usergroup getUsergroup() {
        return usergroup;
    }

    public void setUsergroup(Usergroup usergroup) {
        Usergroup oldUsergroup = this.usergroup;
        this.usergroup = usergroup;
        changeSupport.firePropertyChange("usergroup", oldUsergroup, usergroup);
    }

    public Terms getTerms() {
        return terms;
    }

    public void setTerms(Terms terms) {
        Terms oldTerms = this.terms;
        this.terms = terms;
        changeSupport.firePropertyChange("terms", oldTerms, terms);
    }

    public Transactiontype getTransactiontype() {
        return transactiontype;
    }

    public void setTransactiontype(Transactiontype transactiontype) {
        Transactiontype oldTransactiontype = this.transactiontype;
        this.transactiontype = transactiontype;
        changeSupport.firePropertyChange("transactiontype", oldTransactiontype, transactiontype);
    }

    /**
     * getHeadaccount, getSubaccount and getAccount read separate slots; setting a head account
     * does not clear or change the sub account or the account.
     */
    public Headaccount getHeadaccount() {
        return headaccount;
    }

    public void setHeadaccount(Headaccount headaccount) {
        Headaccount oldHeadaccount = this.headaccount;
        this.headaccount = headaccount;
        changeSupport.firePropertyChange("headaccount", oldHeadaccount, headaccount);
    }

    public Subaccount getSubaccount() {
        return subaccount;
    }

    public void setSubaccount(Subaccount subaccount) {
        Subaccount oldSubaccount = this.subaccount;
        this.subaccount = subaccount;
        changeSupport.firePropertyChange("subaccount", oldSubaccount, subaccount);
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        Account oldAccount = this.account;
        this.account = account;
        changeSupport.firePropertyChange("account", oldAccount, account);
    }

    public Withdrawal getWithdrawal() {
        return withdrawal;
    }

    public void setWithdrawal(Withdrawal withdrawal) {
        Withdrawal oldWithdrawal = this.withdrawal;
        this.withdrawal = withdrawal;
        changeSupport.firePropertyChange("withdrawal", oldWithdrawal, withdrawal);
    }

    public Withdrawalsummary getWithdrawalsummary() {
        return withdrawalsummary;
    }

    /**
     * Same pattern split across lines; it fires "withdrawalsummary", matching
     * getWithdrawalsummary.
     */
    public void setWithdrawalsummary(
            Withdrawalsummary withdrawalsummary) {
        Withdrawalsummary oldWithdrawalsummary = this.withdrawalsummary;
        this.withdrawalsummary = withdrawalsummary;
        changeSupport.firePropertyChange("withdrawalsummary",
                oldWithdrawalsummary, withdrawalsummary);
    }


    /**
     * A listener added here hears every slot's events, so it must check getPropertyName() to react
     * only to one, say "customer". Adding the same listener twice makes it receive each event
     * twice, and a null listener is ignored.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes one registration, so a listener added twice is still notified once after a single
     * removal; null or unregistered listeners are ignored without error.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
