/*
 * Maps one row of the item table to a JPA entity and exposes it as a bean whose setters announce
 * changes through the inherited changeSupport, so bound views stay current. Pricing runs one way:
 * setMarketPrice, the four setPercentage methods and setDirect1 each call recomputeNet, which
 * derives net and fires its own change. setDiscount parses text such as "-10 -5 -P5" into those
 * same fields, and getDiscount renders them back as text. The constructor fills defaults and empty
 * child lists, getSaveError checks required links before a save, and equality rests on itemCode
 * alone.
 */
package entity;

import converter.ItemTypeConverter;

import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.text.DecimalFormat;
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
 * Rows are read through the Item.findAll named query; fields marked Transient below hold display
 * or receiving values that are never written to the table.
 */
@Entity
@Table(name = "item")
@NamedQueries({
    // Returns every item row with no ordering or filter.
    @NamedQuery(name = "Item.findAll", query = "SELECT i FROM Item i")})
public class Item extends BaseEntity implements Serializable {

    // Audit stamps: createdDate is a required column, while updatedDate may be null. Both are
    // reached through overrides of BaseEntity accessors and are set without change events.
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // Required column; the constructor sets 1.0 so a new item can be saved without an explicit
    // value.
    @Basic(optional = false)
    @Column(name = "Conversion", nullable = false)
    private Float conversion;
    @Column(name = "SellingPrice")
    private Double sellingPrice;
    @Column(name = "Cost")
    private Double cost;
    // Two required currency links on separate columns, Currency1 and Currency2, both joined on
    // CurrencyCode.
    @JoinColumn(name = "Currency1", referencedColumnName = "CurrencyCode", nullable = false)
    @ManyToOne(optional = false)
    private Currency currency;
    @JoinColumn(name = "Currency2", referencedColumnName = "CurrencyCode", nullable = false)
    @ManyToOne(optional = false)
    private Currency currency2;
    private static final long serialVersionUID = 1L;
    // Primary key, and the only input to equals, hashCode and getPrimarykey. getSaveError rejects
    // codes longer than 15 characters.
    @Id
    @Basic(optional = false)
    @Column(name = "ItemCode", nullable = false, length = 45)
    private String itemCode;
    @Basic(optional = false)
    @Column(name = "ItemDesc", nullable = false, length = 100)
    private String itemDesc;
    @Basic
    @Column(name = "ItemSpecs", length = 100)
    private String itemSpecs;
    @Basic
    @Column(name = "ColorCharge")
    private Double colorCharge;
    // Type code, 'G' from the constructor; a space makes getTypeWord return null instead of
    // calling the converter.
    @Basic(optional = false)
    @Column(name = "type")
    private char type;
    // Status code, 'A' from the constructor.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // Use and buy units both reference Unitofmeasure by UnitOfMeasureCode; of the two, only
    // useUnit is checked by getSaveError.
    @JoinColumn(name = "UseUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure useUnit;

    // Required group link; getSaveError refuses to save without it, and getItemGroupDesc reads its
    // description.
    @JoinColumn(name = "ItemGroupCode", referencedColumnName = "ItemGroupCode", nullable = false)
    @ManyToOne(optional = false)

    private Itemgroup itemGroupCode;
    @JoinColumn(name = "BuyUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)

    @ManyToOne(optional = false)
    private Unitofmeasure buyUnit;
    @JoinColumn(name = "BrandCode", referencedColumnName = "BrandCode", nullable = false)

    @ManyToOne(optional = false)
    private Brand brandCode;
    // Required sub-code link, checked by getSaveError.
    @JoinColumn(name = "ItemsubCode", referencedColumnName = "ItemsubCode", nullable = false)
    @ManyToOne(optional = false)

    private Itemsub itemSubCode;
    // Child collections owned by this item: CascadeType.ALL carries persist, merge and remove from
    // the item to each element, so removing the item removes its children. Each mappedBy value
    // names the field on the child that points back here.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "item1")
    private List<Itemitem> itemitemList;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Itemunit> itemunitList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Itemsite> itemsiteList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Itemsupplier> itemsupplierList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Itemprice> itempriceList;
    @Column(name = "Moq")
    private Double moq;
    @Column(name = "ControlNo")
    private String controlNo;
    // Transient display fields that are not stored; getItemGroupDesc and getBrandName read the
    // associations, not these fields.
    @Transient
    private String itemGroupDesc;
    @Transient
    private String brandName;
    // Transient values set from outside: setBalance fires no event, and setPrintCount does.
    @Transient
    private Double balance;
    @Column(name = "SellingPrice1")
    private Double sellingPrice1;
    @Column(name = "SellingPrice2")
    private Double sellingPrice2;
    @Transient
    private Integer printCount;
    @Column(name = "Minimum")
    private Double minimum;
    @Column(name = "ReorderPoint")
    private Double reorderPoint;
    @Column(name = "SupplierItemCode")
    private String supplierItemCode;
    // Required site link, joined on SiteCode.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @Column(name = "PercentDiscount")
    private Float percentdiscount;

    // Stores the raw string last passed to a non-blank setDiscount; getDiscount never reads this
    // field and rebuilds its text from the rate fields.
    @Column(name = "Discount")
    private String discount;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Document> documentList;
    @Column(name = "MarketPrice")
    private Double marketPrice;
    @Column(name = "LastUpdate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastUpdate;
    // Transient receiving figures, kept only in memory for the life of this object.
    @Transient
    private String receivingDiscount;
    @Transient
    private Double receivingNet;
    @Transient
    private Date receivingLastUpdate;
    // Four chained rates stored as fractions, 0.1 meaning 10 percent: getDiscount prints each one
    // times 100, and setDiscount divides each parsed number by 100.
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
    // Derived by recomputeNet from marketPrice, the four rates and direct1.
    @Column(name = "Net")
    private Double net;
    // Flat amount added to the price after all four rates have been applied.
    @Basic(optional = false)
    @Column(name = "Direct1", nullable = false)
    private double direct1;
    // Only REFRESH cascades here, so saving or removing the item does not save or remove its
    // pricing groups.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "itemCode")
    private List<Pricinggroup> pricinggroupList;

    // Fills defaults for columns marked not null and creates empty lists, so the collection
    // getters on a new item return lists rather than null. Net stays null until a pricing setter
    // runs.
    public Item() {
        create();

        conversion = 1.0F;
        status = 'A';
        itemitemList = new ArrayList<Itemitem>();

        itempriceList = new ArrayList<Itemprice>();
        itemunitList = new ArrayList<Itemunit>();
        itemsupplierList = new ArrayList<Itemsupplier>();
        itemsiteList = new ArrayList<Itemsite>();
        type = 'G';
        colorCharge = 0.0;
        itemSpecs = "";
        percentdiscount = 0f;
        discount = "";
        documentList = new ArrayList<Document>();
        sellingPrice = 0.0;
        marketPrice = 0.0;
        percentage1 = 0f;
        percentage2 = 0f;
        percentage3 = 0f;
        percentage4 = 0f;
        pricinggroupList = new ArrayList<Pricinggroup>();
    }

    public List<Pricinggroup> getPricinggroupList() {
        return pricinggroupList;
    }

    public void setPricinggroupList(List<Pricinggroup> pricinggroupList) {
        this.pricinggroupList = pricinggroupList;
    }

    public double getDirect1() {
        return direct1;
    }

    // Stores the flat amount, fires its change, then recomputes net. The order matters because
    // recomputeNet reads the new value.
    public void setDirect1(double direct1) {
        double oldDirect1 = this.direct1;
        this.direct1 = direct1;
        changeSupport.firePropertyChange("direct1", oldDirect1, direct1);
        recomputeNet();
    }

    public Double getNet() {
        return net;
    }

    // Also the sink for recomputeNet. A value set here directly is replaced the next time any
    // pricing setter runs.
    public void setNet(Double net) {
        Double oldNet = this.net;
        this.net = net;
        changeSupport.firePropertyChange("net", oldNet, net);
    }

    public float getPercentage1() {
        return percentage1;
    }

    // Fires no event for the rate itself; listeners learn of the change only through the net event
    // that recomputeNet raises.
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

    public String getReceivingDiscount() {
        return receivingDiscount;
    }

    // The old value passed is the Double 0.0, which never equals a String, so
    // PropertyChangeSupport fires this event on every call.
    public void setReceivingDiscount(String receivingDiscount) {
        this.receivingDiscount = receivingDiscount;
        changeSupport.firePropertyChange("receivingDiscount", 0.0, receivingDiscount);
    }

    public Double getReceivingNet() {
        return receivingNet;
    }

    // The old value is fixed at 0.0: PropertyChangeSupport drops events whose old and new values
    // are equal and non-null, so setting 0.0 fires nothing, while null or any other value fires.
    public void setReceivingNet(Double receivingNet) {
        this.receivingNet = receivingNet;
        changeSupport.firePropertyChange("receivingNet", 0.0, receivingNet);
    }

    public Date getReceivingLastUpdate() {
        return receivingLastUpdate;
    }

    // With a null old value, PropertyChangeSupport fires on every call.
    public void setReceivingLastUpdate(Date receivingLastUpdate) {
        this.receivingLastUpdate = receivingLastUpdate;
        changeSupport.firePropertyChange("receivingLastUpdate", null, receivingLastUpdate);
    }

    public Double getMarketPrice() {
        return marketPrice;
    }

    // Fires the price change, stamps lastUpdate with the current time, then recomputes net from
    // the new price. Passing null still stamps the date, and recomputeNet treats the missing price
    // as zero.
    public void setMarketPrice(Double marketPrice) {
        Double oldMarketPrice = this.marketPrice;
        this.marketPrice = marketPrice;
        changeSupport.firePropertyChange("marketPrice", oldMarketPrice, marketPrice);
        setLastUpdate(new Date());
        recomputeNet();
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    // Fires no event; setMarketPrice calls this to record when the price last changed.
    public void setLastUpdate(Date lastUpdate) {

        this.lastUpdate = lastUpdate;
    }

    public List<Document> getDocumentList() {
        return documentList;
    }

    public void setDocumentList(List<Document> documentList) {
        this.documentList = documentList;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        String oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        String oldItemDesc = this.itemDesc;
        this.itemDesc = itemDesc;
        changeSupport.firePropertyChange("itemDesc", oldItemDesc, itemDesc);
    }

    public String getItemSpecs() {
        return itemSpecs;
    }

    public void setItemSpecs(String itemSpecs) {
        String oldItemSpecs = this.itemSpecs;
        this.itemSpecs = itemSpecs;
        changeSupport.firePropertyChange("itemSpecs", oldItemSpecs, itemSpecs);
    }

    public char getType() {
        return type;
    }

    // The old word is read before the type changes, because getTypeWord derives from the current
    // type. Two events follow, one for the raw char and one for the derived word, so a view bound
    // to either property refreshes.
    public void setType(char type) {
        String oldTypeWord = getTypeWord();//string

        char oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
        changeSupport.firePropertyChange("typeWord", oldTypeWord, getTypeWord());
    }

    // A space yields null; any other char is passed to ItemTypeConverter.convertForward, and the
    // result is turned into text with toString.
    public String getTypeWord() {
        if (type != ' ') {

            return new ItemTypeConverter().convertForward(this.type).toString();
        } else {
            return null;
        }
    }

    public Double getColorCharge() {
        return colorCharge;
    }

    public void setColorCharge(Double colorCharge) {
        Double oldColorCharge = this.colorCharge;
        this.colorCharge = colorCharge;
        changeSupport.firePropertyChange("colorCharge", oldColorCharge, colorCharge);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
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

    public Unitofmeasure getUseUnit() {
        return useUnit;
    }

    public void setUseUnit(Unitofmeasure useUnit) {
        Unitofmeasure oldUseUnit = this.useUnit;
        this.useUnit = useUnit;
        changeSupport.firePropertyChange("useUnit", oldUseUnit, useUnit);
    }

    public Itemgroup getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(Itemgroup itemGroupCode) {
        Itemgroup oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
    }

    public Brand getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(Brand brandCode) {
        Brand oldBrandCode = this.brandCode;
        this.brandCode = brandCode;
        changeSupport.firePropertyChange("brandCode", oldBrandCode, brandCode);
    }

    public Itemsub getItemSubCode() {
        return itemSubCode;
    }

    public void setItemSubCode(Itemsub itemSubCode) {
        Itemsub oldItemsubCode = this.itemSubCode;
        this.itemSubCode = itemSubCode;
        changeSupport.firePropertyChange("itemSubCode", oldItemsubCode, itemSubCode);
    }

    public Unitofmeasure getBuyUnit() {
        return buyUnit;
    }

    public void setBuyUnit(Unitofmeasure buyUnit) {
        Unitofmeasure oldBuyUnit = this.buyUnit;
        this.buyUnit = buyUnit;
        changeSupport.firePropertyChange("buyUnit", oldBuyUnit, buyUnit);
    }

    public List<Itemitem> getItemitemList() {
        return itemitemList;
    }

    public void setItemitemList(List<Itemitem> itemitemList) {
        this.itemitemList = itemitemList;
    }

    public List<Itemunit> getItemunitList() {
        return itemunitList;
    }

    public void setItemunitList(List<Itemunit> itemunitList) {
        this.itemunitList = itemunitList;
    }

    public List<Itemsite> getItemsiteList() {
        return itemsiteList;
    }

    public void setItemsiteList(List<Itemsite> itemsiteList) {
        this.itemsiteList = itemsiteList;
    }

    public Double getReorderPoint() {
        return reorderPoint;
    }

    public void setReorderPoint(Double reorderPoint) {
        Double oldReorderPoint = this.reorderPoint;
        this.reorderPoint = reorderPoint;
        changeSupport.firePropertyChange("reorderPoint", oldReorderPoint, reorderPoint);
    }

    // Built from itemCode alone, so it agrees with equals; an item with no code hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemCode != null ? itemCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Item)) {
            return false;
        }
        Item other = (Item) object;
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {

        // Returns the description, which is null until setItemDesc is called.
        return itemDesc;
    }

    @Override
    public Object getPrimarykey() {
        return itemCode;
    }

    // Returns the message for the first failed check, in this order: code longer than 15
    // characters, missing group, missing sub code, missing use unit. A null itemCode skips the
    // length check, and when every check passes the msgNoError result is returned.
    @Override
    public String getSaveError() {
        if (itemCode != null) {
            if (itemCode.length() > 15) {
                return msgStringMustBeLessThan("Item Code", "16");
            }
        }
        if (itemGroupCode == null) {
            return msgValueRequired("Group Code");
        }
        if (itemSubCode == null) {
            return msgValueRequired("Brand");
        }

        if (useUnit == null) {
            return msgValueRequired("Use Unit");
        }

        checkEffectivity();

        return msgNoError();
    }

    public void checkEffectivity() {
    }

    public Float getConversion() {
        return conversion;
    }

    public void setConversion(Float conversion) {
        Float oldConversion = this.conversion;
        this.conversion = conversion;
        changeSupport.firePropertyChange("conversion", oldConversion, conversion);
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(Double sellingPrice) {
        Double oldSellingPrice = this.sellingPrice;
        this.sellingPrice = sellingPrice;
        changeSupport.firePropertyChange("sellingPrice", oldSellingPrice, sellingPrice);
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        Currency oldcurrency = this.currency;
        this.currency = currency;
        changeSupport.firePropertyChange("currency", oldcurrency, currency);
    }

    public Currency getCurrency2() {
        return currency2;
    }

    public void setCurrency2(Currency currency2) {
        Currency oldcurrency2 = this.currency2;
        this.currency2 = currency2;
        changeSupport.firePropertyChange("currency2", oldcurrency2, currency2);
    }

    public Date getCostDate() {
        Date temp = null;
        Date latest = null;
        return temp;
    }

    public Double getCost() {

        return get(cost);
    }

    public void setCost(Double cost) {
        Double oldCost = this.cost;
        this.cost = cost;
        changeSupport.firePropertyChange("cost", oldCost, cost);
    }

    public List<Itemsupplier> getItemsupplierList() {
        return itemsupplierList;
    }

    public void setItemsupplierList(List<Itemsupplier> itemsupplierList) {
        this.itemsupplierList = itemsupplierList;
    }

    public List<Itemprice> getItempriceList() {
        return itempriceList;
    }

    public void setItempriceList(List<Itemprice> itempriceList) {
        this.itempriceList = itempriceList;
    }

    public Double getMoq() {
        return moq;
    }

    public void setMoq(Double moq) {
        Double oldMoq = this.moq;
        this.moq = moq;
        changeSupport.firePropertyChange("moq", oldMoq, moq);
    }

    public String getControlNo() {
        return controlNo;
    }

    public void setControlNo(String controlNo) {
        String oldControlNo = this.controlNo;
        this.controlNo = controlNo;
        changeSupport.firePropertyChange("controlNo", oldControlNo, controlNo);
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

    public Double getLastMileage() {
        Double mileage = 0d;

        return mileage;

    }

    // Derived from the group association and null when there is none; the itemGroupDesc field is
    // not read here.
    public String getItemGroupDesc() {
        if (itemGroupCode != null) {
            return itemGroupCode.getItemGroupDesc();
        }
        return null;
    }

    // Records the transient field and fires the event; the getter still reports the association's
    // description.
    public void setItemGroupDesc(String itemGroupDesc) {

        String oldItemGroupDesc = this.itemGroupDesc;
        this.itemGroupDesc = itemGroupDesc;
        changeSupport.firePropertyChange("itemGroupDesc", oldItemGroupDesc, itemGroupDesc);

    }

    // Derived from the brand association and null when there is none; the brandName field is not
    // read here.
    public String getBrandName() {
        if (brandCode != null) {
            return brandCode.getBrandName();
        }
        return null;
    }

    public void setBrandName(String brandName) {
        String oldBrandName = this.brandName;
        this.brandName = brandName;
        changeSupport.firePropertyChange("brandName", oldBrandName, brandName);

    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {

        this.balance = balance;
    }

    public Double getSellingPrice1() {
        return sellingPrice1;
    }

    public void setSellingPrice1(Double sellingPrice1) {
        Double oldSellingPrice1 = this.sellingPrice1;
        this.sellingPrice1 = sellingPrice1;
        changeSupport.firePropertyChange("sellingPrice1", oldSellingPrice1, sellingPrice1);
    }

    public Double getSellingPrice2() {
        return sellingPrice2;
    }

    public void setSellingPrice2(Double sellingPrice2) {
        Double oldsellingPrice2 = this.sellingPrice2;
        this.sellingPrice2 = sellingPrice2;
        changeSupport.firePropertyChange("sellingPrice2", oldsellingPrice2, sellingPrice2);
    }

    @Override
    public Integer getPrintCount() {
        return printCount;
    }

    @Override
    public void setPrintCount(Integer printCount) {
        Integer oldPrintCount = this.printCount;
        this.printCount = printCount;
        changeSupport.firePropertyChange("printCount", oldPrintCount, printCount);
    }

    public Double getMinimum() {
        return minimum;
    }

    public void setMinimum(Double minimum) {
        Double oldMinimum = this.minimum;
        this.minimum = minimum;
        changeSupport.firePropertyChange("minimum", oldMinimum, minimum);
    }

    public String getSupplierItemCode() {
        return supplierItemCode;
    }

    public void setSupplierItemCode(String supplierItemCode) {
        String oldSupplierItemCode = this.supplierItemCode;
        this.supplierItemCode = supplierItemCode;
        changeSupport.firePropertyChange("supplierItemCode", oldSupplierItemCode, supplierItemCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);


    }

    public Float getPercentDiscount() {
        return percentdiscount;
    }

    // Fires under the name percentDiscount and touches neither the four rates nor net.
    public void setPercentDiscount(Float percentdiscount) {
        Float oldPercentDiscount = this.percentdiscount;
        this.percentdiscount = percentdiscount;
        changeSupport.firePropertyChange("percentDiscount", oldPercentDiscount, percentdiscount);

    }

    // Renders each nonzero rate times 100 with at most two decimals, followed by the flat amount
    // with a P marker. Example: percentage1 -0.1, percentage2 0.05 and direct1 -5 give "-10 +5
    // -P5". If every value is zero the result is the empty string.
    public String getDiscount() {
        String temp = "";
        DecimalFormat format = new DecimalFormat("0.##");
        // A positive value gets an explicit "+"; a negative value already carries "-" from
        // DecimalFormat.
        if (percentage1 != 0) {
            if (percentage1 > 0) {
                temp += "+";
            }
            temp += format.format(percentage1 * 100f);
            temp = temp + " ";

        }
        if (percentage2 != 0) {
            if (percentage2 > 0) {
                temp += "+";
            }
            temp += format.format(percentage2 * 100f);
            temp = temp + " ";
        }
        if (percentage3 != 0) {
            if (percentage3 > 0) {
                temp += "+";
            }
            temp += format.format(percentage3 * 100f);
            temp = temp + " ";
        }
        if (percentage4 != 0) {
            if (percentage4 > 0) {
                temp += "+";
            }
            temp += format.format(percentage4 * 100f);
            temp = temp + " ";
        }

        // The flat amount is printed unsigned after "+P" or "-P", so -5 becomes "-P5", which
        // setDiscount reads back as -5.
        if (direct1 != 0) {
            if (direct1 > 0) {
                temp += "+P";
                temp += format.format(direct1);
            } else {
                temp += "-P";
                temp += format.format(direct1 * -1);
            }
        }
        // Each rate appends a trailing space, and trim removes the last one.
        return temp.trim();
    }

    // Parses space-separated tokens, such as "-10 -5 -P5", back into the four rates and direct1. A
    // null or blank input zeroes every pricing value and returns without storing the string or
    // firing a discount event.
    public void setDiscount(String discount) {
        // A token that is not a number throws NumberFormatException, which is swallowed. Values
        // set before the bad token remain, and no discount event fires. Two spaces in a row
        // produce an empty token, which also fails this way.
        try {
            if (discount == null) {
                setPercentage1(0f);
                setPercentage2(0f);
                setPercentage3(0f);
                setPercentage4(0f);
                setDirect1(0);
                return;
            }
            if (discount.trim().isEmpty()) {
                setPercentage1(0f);
                setPercentage2(0f);
                setPercentage3(0f);
                setPercentage4(0f);
                setDirect1(0);

                return;
            }
            // Captured before the reset below, so the event compares the previous rendering with
            // the new one.
            String oldDiscount = getDiscount();
            this.discount = discount;
            discount = discount.toUpperCase();
            // Every value is zeroed first, so slots the input leaves out end up at zero rather
            // than keeping old rates. Each call also recomputes net.
            setPercentage1(0f);
            setPercentage2(0f);
            setPercentage3(0f);
            setPercentage4(0f);
            setDirect1(0);
            //P is pesos
            String[] split = discount.split(" ");//split the string
            // The input was upper-cased above, so "p5" and "P5" are both read as a flat amount.
            for (int i = 0; i < split.length; i++) {
                // A "P" token has its P and any "+" stripped, so "-P5" becomes -5 and "+P5"
                // becomes 5. A later P token overwrites an earlier one.
                if (split[i].contains("P")) {
                    //pesos
                    float peso = Float.parseFloat(split[i].replace("P", "").replace("+", ""));
                    //pesos
                    setDirect1(peso);

                } else {
                    //percent
                    float percent = Float.parseFloat(split[i].replace("+", ""));
                    // The slot follows the token's position in the whole input, P tokens included,
                    // so "P5 10" puts 10 percent into percentage2. Percent tokens beyond position
                    // 3 are parsed but not stored.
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

                }

            }
            // The new value is re-rendered by getDiscount, so it is normalised text such as "-10
            // +5" rather than the raw input.
            changeSupport.firePropertyChange("discount", oldDiscount, getDiscount());
        } catch (NumberFormatException e) {
        }
    }

    /**
     * @return the changeSupport
     */
    public PropertyChangeSupport getChangeSupport() {
        // Inherited support object used by every setter in this class that fires an event.
        return changeSupport;
    }

    /**
     * @param changeSupport the changeSupport to set
     */
    public void setChangeSupport(PropertyChangeSupport changeSupport) {

        // Replaces the support object. Listeners registered on the old instance receive no later
        // events from this item.
        this.changeSupport = changeSupport;

    }

    // Applies the rates one after another, each on the running total, then adds the flat amount. A
    // null marketPrice counts as 0. Example: price 100, percentage1 -0.1 and percentage2 -0.05
    // give 100 to 90 to 85.5, and direct1 -5 then gives 80.5, which is passed to setNet.
    private void recomputeNet() {
        Double tempPrice = marketPrice;
        if (tempPrice == null) {
            tempPrice = 0d;
        }
        tempPrice += (tempPrice * percentage1);
        tempPrice += (tempPrice * percentage2);
        tempPrice += (tempPrice * percentage3);
        tempPrice += (tempPrice * percentage4);

        tempPrice += direct1;
        setNet(tempPrice);
    }
}
