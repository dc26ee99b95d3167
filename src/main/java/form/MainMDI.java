/*
 * Runs the main window of a desktop business application: a maximized JFrame whose JDesktopPane
 * hosts internal forms opened from a menu bar up to four levels deep, with a status strip that
 * shows the logged-in user and one radio button per open form. The no-argument constructor builds
 * the widgets and a JPA EntityManager, puts a bracketed shortcut in front of the menu labels,
 * reconciles the program version with the one stored in the database, asks for a login and then
 * closes quotations older than a configured number of days. Most menu handlers call showMenu,
 * which either reselects an open form of the same class and title or creates one by reflection.
 * Labels matter beyond display: setMenuEnabled and showMenu cut the four-character shortcut prefix
 * from an item's action command to get the rights key and the form title. The single entityManager
 * is shared by the startup checks, the handlers, the lookup dialogs and the report calls.
 */
package form;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import entity.Itemunit;
import entity.Quotationsummary;
import entity.Receivingsummary;
import entity.Settings;
import entity.Supplier;
import entity.Transactiontype;
import entity.User;
import entity.Withdrawal;

import form.master.AccountMaster;
import form.master.AreaMaster;
import form.master.BankMaster;
import form.master.BrandMaster;
import form.master.CompanySettings;
import form.master.CustomerMaster;
import form.master.CustomerWalkInMaster;
import form.master.HeadaccountMaster;
import form.master.ItemMaster;
import form.master.ItemgroupMaster;
import form.master.ItemsubMaster;
import form.master.SalesmanMaster;
import form.master.SeriesMaster;
import form.master.SiteMaster;
import form.master.SubaccountMaster;
import form.master.SupplierMaster;
import form.master.TermsMaster;
import form.master.TransactionTypeMaster;
import form.master.UnitofmeasureMaster;
import form.master.UserMaster;
import form.master.UsergroupMaster;
import form.report.Checks;
import form.report.Credit;
import form.report.CustomerLedgerOld;
import form.report.Deliveries;
import form.report.Inventory;
import form.report.OpenReports;
import form.report.Payables;
import form.report.PendingOrder;
import form.report.Receivables;
import form.report.ReceivablesPerCustomer;
import form.report.Receiving;
import form.report.Returns;
import form.report.SalesmanSales;
import form.report.Statement;
import form.report.SupplierCheckClearing;
import form.report.SupplierCheckReleasing;
import form.report.SupplierStatement;
import form.transaction.AdjustmentEntry;
import form.transaction.CollectionRegular;
import form.transaction.CustomerAdvances;
import form.transaction.CustomerCreditMemo;
import form.transaction.CustomerDebitMemo;
import form.transaction.DeliveryReceipt;
import form.transaction.PayableEntry;
import form.transaction.PayableToAgent;
import form.transaction.PayableToSupplier;
import form.transaction.PurchaseEntry;
import form.transaction.QuotationEntry;
import form.transaction.ReceivingEntry;
import form.transaction.ReceivingReturnEntry;
import form.transaction.RequestEntry;
import form.transaction.ReturnEntry;
import form.transaction.SalesInvoice;
import form.transaction.SalesOrderEntry;
import form.transaction.SoApproval;
import form.transaction.SupplierAdvances;
import form.transaction.SupplierCreditMemo;
import form.transaction.SupplierDebitMemoOld;
import form.transaction.TransferEntry;
import form.transaction.UnaccountedDoc;
import form.transaction.WarehouseIssuance;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import lookup.BaseLookup;
import lookup.SiteDialog;
import lookup.SupplierDialog;

import net.sf.jasperreports.engine.JRException;

/**
 * Both constructors call initComponents, which opens the EntityManager and loads the version rows.
 * Only the no-argument constructor, which main uses, goes on to label shortcuts, check the
 * version, log in and close stale quotations.
 */
public class MainMDI extends javax.swing.JFrame {
    private Point point = new Point();
    /**
     * Filled by loadShortcuts in the order it labels menus and items, with children added before
     * their parent submenu. setMenuEnabled reads this list to apply the user's rights, so an item
     * added to the menu bar after loadShortcuts has run is left out of the rights checks.
     */
    private List<JMenuItem> menuItems = new ArrayList<JMenuItem>();
    /**
     * Put in front of " Ver " and the version in the frame title, and shown as a label in the
     * About dialog.
     */
    private String title = "Sample Trading Company";
    /**
     * checkVer turns this into an integer by dropping the dots, so "1.00" compares as 100. A value
     * higher than the stored one updates the database at startup, and a lower one stops the
     * program. It also appears in the title bar and in the About dialog.
     */
    private final String version = "1.00";
    /**
     * Opened in the system browser by Help > Website, and by checkVer when the database expects a
     * newer program. It is also printed as a label in the About dialog.
     */
    private String website = "http://vendor.example/downloads";

    /**
     * Creates new form MainMDI
     */
    public MainMDI() {
        // These defaults are set before initComponents so the widgets created there pick them up.
        // Disabled text under the Nimbus key is drawn black, disabled menu items get a mid grey,
        // and the calendar background key is set for the date pickers used by the report prompts.
        UIManager.put("nimbusDisabledText", Color.BLACK);
        UIManager.put("MenuItem[Disabled].textForeground", Color.decode("#8e8f91"));
        UIManager.put("\"JCalendar\".background", Color.BLACK);
        // Anything thrown here ends startup: a failure loading the icon, or one in initComponents,
        // where the EntityManager is created and the version table is queried. It is reported as a
        // failed server connection followed by the exception text, and the process exits with
        // status 0 before the window is shown.
        try {
            this.setIconImage(new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/VadeFinalLogo_1.png"))).getImage());
            initComponents();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Connection to the server could not be established.");
            JOptionPane.showMessageDialog(null, e.getMessage());
            System.exit(0);
        }
        // loadShortcuts must follow initComponents, because it walks the finished menu bar. It
        // must also come before login, whose call to setMenuEnabled reads the menuItems list built
        // here. checkVer runs next and, when the database holds a newer version, quits through the
        // Exit item before any login prompt appears. login then blocks in modal dialogs until a
        // valid user signs in, and cancelling it ends the program.
        loadShortcuts();

        //CHECK VERSION
        checkVer();
        //SETS TITLE

        this.setTitle(title + " Ver " + version);
        //LOGIN
        login();
        // Runs only after login has returned with a signed-in user. It closes quotations past the
        // configured age using the same EntityManager.
        closeQuotation();

        // The four maintenance items are still built, labelled and listed in menuItems, so
        // setMenuEnabled still sets whether they are enabled. Hiding them is what keeps them out
        // of the visible menu.
        synchronizeItemUnitMenu.setVisible(false);
        synchronizePaymentsMenuItem1.setVisible(false);
        synchronizeSalesMenuItem.setVisible(false);
        recomputeInventoryMenu.setVisible(false);

    }

    /**
     * Opens form class x straight away from an existing event. The action command of evt must have
     * at least four characters, because showMenu cuts the first four off to make the title.
     * loadShortcuts is not called here, so labels carry no prefix, menuItems stays empty and no
     * login or version check runs.
     */
    public MainMDI(Class x, java.awt.event.ActionEvent evt) {
        initComponents();
        showMenu(x, evt);
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Holds the one binding created further down, between the frame's alwaysOnTop property and
        // the Always on Top checkbox. That binding takes effect only when bind() runs at the end
        // of this method.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        skinsButtonGroup = new javax.swing.ButtonGroup();
        // At run time this creates a new EntityManagerFactory from the persistence unit "PU" and
        // one EntityManager from it. Every handler, dialog and report call in this window uses
        // that single manager. Inside a design tool the three fields are left null or empty
        // instead.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        systemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM System s");
        // Holds the rows of the System entity, which store the version. checkVer reads the first
        // row and, when the list is empty, adds one to it and persists it.
        systemList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : systemQuery.getResultList();
        // Groups the status-strip radio buttons that showMenu creates, one per open form, so
        // selecting one clears the others.
        windowButtonGroup = new javax.swing.ButtonGroup();
        statusPanel = new javax.swing.JPanel();
        userLabel = new javax.swing.JLabel();
        // Laid out left to right in the status strip. showMenu adds a radio button here for each
        // new form, and the form's closing listener removes it.
        radioPanel = new javax.swing.JPanel();
        // Hosts the internal forms. showMenu searches its components for a form that is already
        // open, and login refuses to go on while it holds any frame.
        desktopPane = new javax.swing.JDesktopPane();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        logoutMenuItem = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        changePasswordMenuItem = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        exitMenuItem = new javax.swing.JMenuItem();
        mastersMenu = new javax.swing.JMenu();
        jMenu1 = new javax.swing.JMenu();
        itemMenuItem = new javax.swing.JMenuItem();
        brandMenuItem = new javax.swing.JMenuItem();
        brandMenuItem2 = new javax.swing.JMenuItem();
        brandMenuItem1 = new javax.swing.JMenuItem();
        unitOfMeasureMenuItem = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        supplierMenuItem = new javax.swing.JMenu();
        jMenuItem3 = new javax.swing.JMenuItem();
        customerMenuItem = new javax.swing.JMenuItem();
        customerMenuItem1 = new javax.swing.JMenuItem();
        salesmanMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        siteMenuItem = new javax.swing.JMenuItem();
        bankMenuItem = new javax.swing.JMenuItem();
        termsMenuItem = new javax.swing.JMenuItem();
        areaMenuItem = new javax.swing.JMenuItem();
        chartOfAccountMenu = new javax.swing.JMenu();
        headAccountMenuItem = new javax.swing.JMenuItem();
        subAccountMenuItem = new javax.swing.JMenuItem();
        accountMenuItem = new javax.swing.JMenuItem();
        jSeparator8 = new javax.swing.JPopupMenu.Separator();
        systemMenu = new javax.swing.JMenu();
        userAccountMenuItem = new javax.swing.JMenuItem();
        accessGroupMenuItem = new javax.swing.JMenuItem();
        seriesMenuItem = new javax.swing.JMenuItem();
        transactionTypeMenuItem = new javax.swing.JMenuItem();
        transactionTypeMenuItem1 = new javax.swing.JMenuItem();
        transactionsMenu = new javax.swing.JMenu();
        supplierMenu = new javax.swing.JMenu();
        purchaseMenuItem1 = new javax.swing.JMenuItem();
        purchaseMenuItem = new javax.swing.JMenuItem();
        receivingTransactionMenuItem = new javax.swing.JMenuItem();
        returnToSupplierMenuItem = new javax.swing.JMenuItem();
        returnToSupplierMenuItem1 = new javax.swing.JMenuItem();
        jMenu4 = new javax.swing.JMenu();
        payableMenuItem = new javax.swing.JMenuItem();
        payableMenuItem1 = new javax.swing.JMenuItem();
        payableMenuItem2 = new javax.swing.JMenuItem();
        jMenu7 = new javax.swing.JMenu();
        payableMenuItem5 = new javax.swing.JMenuItem();
        payableMenuItem6 = new javax.swing.JMenuItem();
        jMenu6 = new javax.swing.JMenu();
        payableMenuItem3 = new javax.swing.JMenuItem();
        payableMenuItem4 = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        customerMenu = new javax.swing.JMenu();
        pulloutMenuItem1 = new javax.swing.JMenuItem();
        pulloutMenuItem = new javax.swing.JMenuItem();
        jMenuItem7 = new javax.swing.JMenuItem();
        jMenuItem8 = new javax.swing.JMenuItem();
        returnMenuItem = new javax.swing.JMenuItem();
        jMenu8 = new javax.swing.JMenu();
        payableMenuItem7 = new javax.swing.JMenuItem();
        payableMenuItem8 = new javax.swing.JMenuItem();
        customerMenu1 = new javax.swing.JMenu();
        receivableMenuItem = new javax.swing.JMenuItem();
        pulloutMenuItem2 = new javax.swing.JMenuItem();
        checksMenuItem = new javax.swing.JMenuItem();
        checksMenuItem1 = new javax.swing.JMenuItem();
        checksMenuItem2 = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JPopupMenu.Separator();
        transferMenu = new javax.swing.JMenuItem();
        inventoryAdjustmentMenuItem = new javax.swing.JMenuItem();
        inventoryAdjustmentMenuItem1 = new javax.swing.JMenuItem();
        reportsMenu = new javax.swing.JMenu();
        jMenu5 = new javax.swing.JMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();
        payablesMenuItem = new javax.swing.JMenuItem();
        receivingMenuItem = new javax.swing.JMenuItem();
        jMenu3 = new javax.swing.JMenu();
        pendingOrdreMenuItem2 = new javax.swing.JMenuItem();
        pendingOrdreMenuItem = new javax.swing.JMenuItem();
        deliveriesMenuItem = new javax.swing.JMenuItem();
        openReportMenuItem = new javax.swing.JMenuItem();
        returnsMenuItem = new javax.swing.JMenuItem();
        agingMenuItem = new javax.swing.JMenuItem();
        yearlySalesSummaryMenuItem = new javax.swing.JMenuItem();
        yearlySalesSummaryMenuItem1 = new javax.swing.JMenuItem();
        pendingOrdreMenuItem1 = new javax.swing.JMenuItem();
        jMenu2 = new javax.swing.JMenu();
        customerTransactionsMenuItem = new javax.swing.JMenuItem();
        creditLimitMenuItem = new javax.swing.JMenuItem();
        statementMenuItem = new javax.swing.JMenuItem();
        customerBalancesMenuItem = new javax.swing.JMenuItem();
        receivablesMenuItem = new javax.swing.JMenuItem();
        inventoryMenuItem = new javax.swing.JMenuItem();
        salesmanReportMenuItem = new javax.swing.JMenuItem();
        settingsMenu = new javax.swing.JMenu();
        skinsMenu = new javax.swing.JMenu();
        WindowsRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        nimbusRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        metalRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        CDEMotifRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        WindowsClassicRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonMenuItem1 = new javax.swing.JRadioButtonMenuItem();
        graphiteRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        textureRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        mintRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        pinkRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        alwaysOnTopMenuItem = new javax.swing.JCheckBoxMenuItem();
        synchronizeItemUnitMenu = new javax.swing.JMenuItem();
        synchronizeSalesMenuItem = new javax.swing.JMenuItem();
        synchronizePaymentsMenuItem1 = new javax.swing.JMenuItem();
        recomputeInventoryMenu = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        aboutMenuItem = new javax.swing.JMenuItem();
        websiteMenuItem = new javax.swing.JMenuItem();

        // Closing the frame ends the JVM, the same outcome as File > Exit.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        statusPanel.setBackground(new java.awt.Color(153, 153, 255));
        statusPanel.setFont(new java.awt.Font("sansserif", 0, 10)); // NOI18N

        userLabel.setText("Not logged in");
        userLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

        radioPanel.setBackground(new java.awt.Color(153, 153, 255));
        radioPanel.setLayout(new javax.swing.BoxLayout(radioPanel, javax.swing.BoxLayout.LINE_AXIS));

        // The status strip puts the user label on the left and the radio-button panel to its
        // right. Both are 18 pixels tall and both stretch with the window width.
        javax.swing.GroupLayout statusPanelLayout = new javax.swing.GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
                statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(statusPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(userLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(radioPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 249, Short.MAX_VALUE))
        );
        statusPanelLayout.setVerticalGroup(
                statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(statusPanelLayout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addGroup(statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(userLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(radioPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );

        // The desktop has no laid-out children of its own. These gaps only give it a size that can
        // stretch, with a preferred height of 207 pixels; the desktop manager places the internal
        // frames.
        javax.swing.GroupLayout desktopPaneLayout = new javax.swing.GroupLayout(desktopPane);
        desktopPane.setLayout(desktopPaneLayout);
        desktopPaneLayout.setHorizontalGroup(
                desktopPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );
        desktopPaneLayout.setVerticalGroup(
                desktopPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 207, Short.MAX_VALUE)
        );

        menuBar.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        fileMenu.setText("File");

        logoutMenuItem.setText("Logout");
        // Each listener added in this method forwards to a private handler further down. An item's
        // action command defaults to its text, so once loadShortcuts has turned "Logout" into "[1]
        // Logout", handlers and setMenuEnabled see that prefixed string.
        logoutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logoutMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(logoutMenuItem);
        fileMenu.add(jSeparator4);

        changePasswordMenuItem.setText("Change Password");
        changePasswordMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changePasswordMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(changePasswordMenuItem);
        fileMenu.add(jSeparator5);

        // loadShortcuts later replaces this 'x' with '3'. In File it numbers Logout 1, Change
        // Password 2 and Exit 3, passing over the two separators.
        exitMenuItem.setMnemonic('x');
        exitMenuItem.setText("Exit");
        // Besides the menu, checkVer and login call doClick on this item to quit, so this handler
        // is also how those two methods end the program.
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(exitMenuItem);

        // After loadShortcuts the six top-level menus read "[1] File" through "[6] Help", in the
        // order they are added to the bar.
        menuBar.add(fileMenu);

        mastersMenu.setText("Masters");

        jMenu1.setText("Item");

        // The label doubles as a key. After its prefix is cut, setMenuEnabled checks the right
        // "Item - View" and showMenu titles the form "Item". Renaming a label therefore changes
        // both the right a user needs and the title used to find a form that is already open.
        itemMenuItem.setText("Item");
        itemMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(itemMenuItem);

        // Item Group opens ItemgroupMaster, Brand opens BrandMaster and Category opens
        // ItemsubMaster; the handler names follow the fields, not the labels.
        brandMenuItem.setText("Item Group");
        brandMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                brandMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(brandMenuItem);

        brandMenuItem2.setText("Brand");
        brandMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                brandMenuItem2ActionPerformed(evt);
            }
        });
        jMenu1.add(brandMenuItem2);

        brandMenuItem1.setText("Category");
        brandMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                brandMenuItem1ActionPerformed(evt);
            }
        });
        jMenu1.add(brandMenuItem1);

        unitOfMeasureMenuItem.setText("Unit of Measure");
        unitOfMeasureMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unitOfMeasureMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(unitOfMeasureMenuItem);

        // Masters numbering, traced with separators skipped: Item 1, Business Partners 2, Site 3,
        // Bank 4, Terms 5, Area 6, Chart of Accounts 7, System 8.
        mastersMenu.add(jMenu1);
        mastersMenu.add(jSeparator3);

        // A submenu, so loadShortcuts numbers its four entries at the third level: Supplier 1,
        // Customer 2, Customer (Walk-In) 3, Agent 4.
        supplierMenuItem.setText("Business Partners");

        jMenuItem3.setText("Supplier");
        jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        supplierMenuItem.add(jMenuItem3);

        customerMenuItem.setText("Customer");
        customerMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customerMenuItemActionPerformed(evt);
            }
        });
        supplierMenuItem.add(customerMenuItem);

        customerMenuItem1.setText("Customer (Walk-In)");
        customerMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customerMenuItem1ActionPerformed(evt);
            }
        });
        supplierMenuItem.add(customerMenuItem1);

        salesmanMenuItem.setText("Agent");
        salesmanMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salesmanMenuItemActionPerformed(evt);
            }
        });
        supplierMenuItem.add(salesmanMenuItem);

        mastersMenu.add(supplierMenuItem);
        mastersMenu.add(jSeparator1);

        siteMenuItem.setText("Site");
        siteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                siteMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(siteMenuItem);

        bankMenuItem.setText("Bank");
        bankMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bankMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(bankMenuItem);

        termsMenuItem.setText("Terms");
        termsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                termsMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(termsMenuItem);

        areaMenuItem.setText("Area");
        areaMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                areaMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(areaMenuItem);

        chartOfAccountMenu.setText("Chart of Accounts");

        headAccountMenuItem.setText("Head Account");
        headAccountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                headAccountMenuItemActionPerformed(evt);
            }
        });
        chartOfAccountMenu.add(headAccountMenuItem);

        subAccountMenuItem.setText("Sub-Account");
        subAccountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                subAccountMenuItemActionPerformed(evt);
            }
        });
        chartOfAccountMenu.add(subAccountMenuItem);

        accountMenuItem.setText("Account");
        accountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                accountMenuItemActionPerformed(evt);
            }
        });
        chartOfAccountMenu.add(accountMenuItem);

        mastersMenu.add(chartOfAccountMenu);
        mastersMenu.add(jSeparator8);

        systemMenu.setText("System");

        userAccountMenuItem.setText("User Account");
        userAccountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                userAccountMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(userAccountMenuItem);

        accessGroupMenuItem.setText("Access Group");
        accessGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                accessGroupMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(accessGroupMenuItem);

        seriesMenuItem.setText("Series");
        seriesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seriesMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(seriesMenuItem);

        transactionTypeMenuItem.setText("Transaction Type");
        transactionTypeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transactionTypeMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(transactionTypeMenuItem);

        transactionTypeMenuItem1.setText("Company Settings");
        transactionTypeMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transactionTypeMenuItem1ActionPerformed(evt);
            }
        });
        systemMenu.add(transactionTypeMenuItem1);

        // System sits at component index 10 of Masters, the highest index reached by any
        // second-level entry in these menus. It is numbered 8 because the separators before it
        // take no number.
        mastersMenu.add(systemMenu);

        menuBar.add(mastersMenu);

        transactionsMenu.setText("Transactions");

        supplierMenu.setText("Supplier Transactions");

        purchaseMenuItem1.setText("Purchase Request");
        purchaseMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                purchaseMenuItem1ActionPerformed(evt);
            }
        });
        supplierMenu.add(purchaseMenuItem1);

        purchaseMenuItem.setText("Purchase Order");
        purchaseMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                purchaseMenuItemActionPerformed(evt);
            }
        });
        supplierMenu.add(purchaseMenuItem);

        receivingTransactionMenuItem.setText("Receiving");
        receivingTransactionMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivingTransactionMenuItemActionPerformed(evt);
            }
        });
        supplierMenu.add(receivingTransactionMenuItem);

        returnToSupplierMenuItem.setText("Purchase Returns");
        returnToSupplierMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                returnToSupplierMenuItemActionPerformed(evt);
            }
        });
        supplierMenu.add(returnToSupplierMenuItem);

        // "Payable" opens PayableEntry, the one form type that showMenu treats specially when it
        // is reselected.
        returnToSupplierMenuItem1.setText("Payable");
        returnToSupplierMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                returnToSupplierMenuItem1ActionPerformed(evt);
            }
        });
        supplierMenu.add(returnToSupplierMenuItem1);

        // Disbursement, Memo and Checks are fourth-level submenus, so their items are numbered
        // from 1 within each submenu. Each submenu is then numbered within Supplier Transactions:
        // Disbursement 6, Memo 7, Checks 8.
        jMenu4.setText("Disbursement");

        payableMenuItem.setText("Disbursement to Supplier");
        payableMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payableMenuItemActionPerformed(evt);
            }
        });
        jMenu4.add(payableMenuItem);

        payableMenuItem1.setText("Disbursement to Agent");
        payableMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payableMenuItem1ActionPerformed(evt);
            }
        });
        jMenu4.add(payableMenuItem1);

        payableMenuItem2.setText("Disbursement Advances");
        payableMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payableMenuItem2ActionPerformed(evt);
            }
        });
        jMenu4.add(payableMenuItem2);

        supplierMenu.add(jMenu4);

        jMenu7.setText("Memo");

        payableMenuItem5.setText("Debit Memo");
        payableMenuItem5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payableMenuItem5ActionPerformed(evt);
            }
        });
        jMenu7.add(payableMenuItem5);

        payableMenuItem6.setText("Credit Memo");
        payableMenuItem6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payableMenuItem6ActionPerformed(evt);
            }
        });
        jMenu7.add(payableMenuItem6);

        supplierMenu.add(jMenu7);

        jMenu6.setText("Checks");

        payableMenuItem3.setText("Check Releasing");
        payableMenuItem3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payableMenuItem3ActionPerformed(evt);
            }
        });
        jMenu6.add(payableMenuItem3);

        payableMenuItem4.setText("Check Clearing");
        payableMenuItem4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payableMenuItem4ActionPerformed(evt);
            }
        });
        jMenu6.add(payableMenuItem4);

        supplierMenu.add(jMenu6);

        // Transactions numbering: Supplier Transactions 1, Customer Transactions 2, Stock Transfer
        // 3, Inventory Adjustment 4, Warehouse Issuance 5.
        transactionsMenu.add(supplierMenu);
        transactionsMenu.add(jSeparator2);

        customerMenu.setText("Customer Transactions");

        pulloutMenuItem1.setText("Quotation");
        pulloutMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pulloutMenuItem1ActionPerformed(evt);
            }
        });
        customerMenu.add(pulloutMenuItem1);

        pulloutMenuItem.setText("Sales Order");
        pulloutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pulloutMenuItemActionPerformed(evt);
            }
        });
        customerMenu.add(pulloutMenuItem);

        jMenuItem7.setText("Delivery Receipt");
        jMenuItem7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem7ActionPerformed(evt);
            }
        });
        customerMenu.add(jMenuItem7);

        jMenuItem8.setText("Invoice");
        jMenuItem8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem8ActionPerformed(evt);
            }
        });
        customerMenu.add(jMenuItem8);

        returnMenuItem.setText("Return");
        returnMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                returnMenuItemActionPerformed(evt);
            }
        });
        customerMenu.add(returnMenuItem);

        jMenu8.setText("Memo");

        payableMenuItem7.setText("Debit Memo");
        payableMenuItem7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payableMenuItem7ActionPerformed(evt);
            }
        });
        jMenu8.add(payableMenuItem7);

        payableMenuItem8.setText("Credit Memo");
        payableMenuItem8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payableMenuItem8ActionPerformed(evt);
            }
        });
        jMenu8.add(payableMenuItem8);

        // Customer Transactions holds ten entries at indices 0 to 9, all numbered 1 to 10. The
        // Memo submenu becomes 6 and Collection becomes 7.
        customerMenu.add(jMenu8);

        customerMenu1.setText("Collection");

        receivableMenuItem.setText("Regular");
        receivableMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivableMenuItemActionPerformed(evt);
            }
        });
        customerMenu1.add(receivableMenuItem);

        pulloutMenuItem2.setText("Advanced");
        pulloutMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pulloutMenuItem2ActionPerformed(evt);
            }
        });
        customerMenu1.add(pulloutMenuItem2);

        customerMenu.add(customerMenu1);

        checksMenuItem.setText("Checks");
        checksMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checksMenuItemActionPerformed(evt);
            }
        });
        customerMenu.add(checksMenuItem);

        checksMenuItem1.setText("Approval Overide");
        checksMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checksMenuItem1ActionPerformed(evt);
            }
        });
        customerMenu.add(checksMenuItem1);

        checksMenuItem2.setText("Unaccounted Docs");
        checksMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checksMenuItem2ActionPerformed(evt);
            }
        });
        // As the tenth entry this becomes "[10] Unaccounted Docs". Cutting four characters leaves
        // " Unaccounted Docs" with a leading space, which setMenuEnabled trims before the rights
        // lookup but showMenu keeps in the form title.
        customerMenu.add(checksMenuItem2);

        transactionsMenu.add(customerMenu);
        transactionsMenu.add(jSeparator6);

        transferMenu.setText("Stock Transfer");
        transferMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transferMenuActionPerformed(evt);
            }
        });
        transactionsMenu.add(transferMenu);

        inventoryAdjustmentMenuItem.setText("Inventory Adjustment");
        inventoryAdjustmentMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryAdjustmentMenuItemActionPerformed(evt);
            }
        });
        transactionsMenu.add(inventoryAdjustmentMenuItem);

        inventoryAdjustmentMenuItem1.setText("Warehouse Issuance");
        inventoryAdjustmentMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryAdjustmentMenuItem1ActionPerformed(evt);
            }
        });
        transactionsMenu.add(inventoryAdjustmentMenuItem1);

        menuBar.add(transactionsMenu);

        reportsMenu.setText("Reports");

        jMenu5.setText("Supplier");

        jMenuItem1.setText("Purchases");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jMenu5.add(jMenuItem1);

        jMenuItem2.setText("Statement");
        jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        jMenu5.add(jMenuItem2);

        payablesMenuItem.setText("Payables");
        payablesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payablesMenuItemActionPerformed(evt);
            }
        });
        jMenu5.add(payablesMenuItem);

        receivingMenuItem.setText("Receiving");
        receivingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivingMenuItemActionPerformed(evt);
            }
        });
        jMenu5.add(receivingMenuItem);

        reportsMenu.add(jMenu5);

        jMenu3.setText("Sales");

        pendingOrdreMenuItem2.setText("Sales Report");
        pendingOrdreMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pendingOrdreMenuItem2ActionPerformed(evt);
            }
        });
        jMenu3.add(pendingOrdreMenuItem2);

        pendingOrdreMenuItem.setText("Pending Sales Order");
        pendingOrdreMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pendingOrdreMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(pendingOrdreMenuItem);

        deliveriesMenuItem.setText("Deliveries");
        deliveriesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deliveriesMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(deliveriesMenuItem);

        openReportMenuItem.setText("Open Report");
        openReportMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openReportMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(openReportMenuItem);

        returnsMenuItem.setText("Returns");
        returnsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                returnsMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(returnsMenuItem);

        agingMenuItem.setText("Aging");
        agingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                agingMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(agingMenuItem);

        yearlySalesSummaryMenuItem.setText("Yearly Sales Summary");
        yearlySalesSummaryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                yearlySalesSummaryMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(yearlySalesSummaryMenuItem);

        yearlySalesSummaryMenuItem1.setText("Sales Class Report");
        yearlySalesSummaryMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                yearlySalesSummaryMenuItem1ActionPerformed(evt);
            }
        });
        jMenu3.add(yearlySalesSummaryMenuItem1);

        pendingOrdreMenuItem1.setText("Item Sold to Customers");
        pendingOrdreMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pendingOrdreMenuItem1ActionPerformed(evt);
            }
        });
        jMenu3.add(pendingOrdreMenuItem1);

        jMenu2.setText("Customers");

        customerTransactionsMenuItem.setText("Customer Ledger");
        customerTransactionsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customerTransactionsMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(customerTransactionsMenuItem);

        creditLimitMenuItem.setText("Credit Limit");
        creditLimitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                creditLimitMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(creditLimitMenuItem);

        statementMenuItem.setText("Statement");
        statementMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                statementMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(statementMenuItem);

        customerBalancesMenuItem.setText("Customer Balances");
        customerBalancesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customerBalancesMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(customerBalancesMenuItem);

        receivablesMenuItem.setText("Sales Summary");
        receivablesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivablesMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(receivablesMenuItem);

        // Customers is a submenu inside Sales at index 9. Its five reports form the fourth level
        // and are numbered 1 to 5, and Customers itself is labelled "[10] Customers".
        jMenu3.add(jMenu2);

        reportsMenu.add(jMenu3);

        inventoryMenuItem.setText("Inventory");
        inventoryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(inventoryMenuItem);

        salesmanReportMenuItem.setText("Salesman");
        salesmanReportMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salesmanReportMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(salesmanReportMenuItem);

        // Reports numbering: Supplier 1, Sales 2, Inventory 3, Salesman 4.
        menuBar.add(reportsMenu);

        settingsMenu.setText("Settings");

        skinsMenu.setText("Skins");

        // The ten skin items share skinsButtonGroup, so picking one deselects the rest. Each
        // forwards to skinChanged, which hands the item's visible text to setSkin.
        skinsButtonGroup.add(WindowsRadioButtonMenuItem);
        WindowsRadioButtonMenuItem.setSelected(true);
        WindowsRadioButtonMenuItem.setText("Windows");
        WindowsRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(WindowsRadioButtonMenuItem);

        skinsButtonGroup.add(nimbusRadioButtonMenuItem);
        nimbusRadioButtonMenuItem.setText("Nimbus");
        nimbusRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(nimbusRadioButtonMenuItem);

        skinsButtonGroup.add(metalRadioButtonMenuItem);
        metalRadioButtonMenuItem.setText("Metal");
        metalRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(metalRadioButtonMenuItem);

        skinsButtonGroup.add(CDEMotifRadioButtonMenuItem);
        CDEMotifRadioButtonMenuItem.setText("CDE/Motif");
        CDEMotifRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(CDEMotifRadioButtonMenuItem);

        skinsButtonGroup.add(WindowsClassicRadioButtonMenuItem);
        WindowsClassicRadioButtonMenuItem.setText("Windows Classic");
        WindowsClassicRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(WindowsClassicRadioButtonMenuItem);

        // This item shows "Graphite" and the next one shows "Noire". setSkin goes by the displayed
        // text, not by the field names.
        skinsButtonGroup.add(jRadioButtonMenuItem1);
        jRadioButtonMenuItem1.setText("Graphite");
        jRadioButtonMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(jRadioButtonMenuItem1);

        skinsButtonGroup.add(graphiteRadioButtonMenuItem);
        graphiteRadioButtonMenuItem.setText("Noire");
        graphiteRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(graphiteRadioButtonMenuItem);

        skinsButtonGroup.add(textureRadioButtonMenuItem);
        textureRadioButtonMenuItem.setText("Texture");
        textureRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(textureRadioButtonMenuItem);

        skinsButtonGroup.add(mintRadioButtonMenuItem);
        mintRadioButtonMenuItem.setText("Mint");
        mintRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(mintRadioButtonMenuItem);

        // Gives the Pink choice a pink-toned background inside the Skins menu.
        pinkRadioButtonMenuItem.setBackground(new java.awt.Color(192, 128, 129));
        skinsButtonGroup.add(pinkRadioButtonMenuItem);
        pinkRadioButtonMenuItem.setText("Pink");
        pinkRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(pinkRadioButtonMenuItem);

        settingsMenu.add(skinsMenu);

        alwaysOnTopMenuItem.setText("Always on Top");
        // READ_WRITE keeps the frame's alwaysOnTop property and the checkbox's selected state in
        // step in both directions, once bindingGroup.bind() has run.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${alwaysOnTop}"), alwaysOnTopMenuItem, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        settingsMenu.add(alwaysOnTopMenuItem);

        // This item and the next three are hidden by the no-argument constructor. Each handler
        // rewrites stored data in bulk, as described at its definition.
        synchronizeItemUnitMenu.setText("Synchronize Item Unit");
        synchronizeItemUnitMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                synchronizeItemUnitMenuActionPerformed(evt);
            }
        });
        settingsMenu.add(synchronizeItemUnitMenu);

        synchronizeSalesMenuItem.setText("Synchronize Sales");
        synchronizeSalesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                synchronizeSalesMenuItemActionPerformed(evt);
            }
        });
        settingsMenu.add(synchronizeSalesMenuItem);

        synchronizePaymentsMenuItem1.setText("Synchronize Payables");
        synchronizePaymentsMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                synchronizePaymentsMenuItem1ActionPerformed(evt);
            }
        });
        settingsMenu.add(synchronizePaymentsMenuItem1);

        recomputeInventoryMenu.setText("Recompute Inventory");
        recomputeInventoryMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                recomputeInventoryMenuActionPerformed(evt);
            }
        });
        settingsMenu.add(recomputeInventoryMenu);

        menuBar.add(settingsMenu);

        helpMenu.setText("Help");

        aboutMenuItem.setText("About");
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutMenuItem);

        websiteMenuItem.setText("Website");
        websiteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                websiteMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(websiteMenuItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        // The status strip sits above the desktop at its preferred height with no gap, and the
        // desktop takes the remaining height. Both span the full width.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(desktopPane)
                        .addComponent(statusPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(statusPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(desktopPane)
                                .addContainerGap())
        );

        // Activates the Always on Top binding. It comes after the checkbox has been created and
        // configured.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens website in the system browser. Any failure, including a platform without Desktop
     * support, is shown as a message instead of being thrown.
     */
    private void websiteMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_websiteMenuItemActionPerformed
        try {
            Desktop.getDesktop().browse(URI.create(website));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }//GEN-LAST:event_websiteMenuItemActionPerformed

    private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aboutMenuItemActionPerformed
        showAbout();
    }//GEN-LAST:event_aboutMenuItemActionPerformed

    /**
     * The source text carries the shortcut prefix, such as "[6] Graphite" or "[10] Pink". This
     * does not matter, because setSkin matches with contains and endsWith.
     */
    private void skinChanged(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_skinChanged
        setSkin(((JRadioButtonMenuItem) evt.getSource()).getText());
    }//GEN-LAST:event_skinChanged

    private void returnsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_returnsMenuItemActionPerformed
        showMenu(Returns.class, evt);
    }//GEN-LAST:event_returnsMenuItemActionPerformed

    private void customerTransactionsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customerTransactionsMenuItemActionPerformed
        // Customer Ledger opens the CustomerLedgerOld form.
        showMenu(CustomerLedgerOld.class, evt);
    }//GEN-LAST:event_customerTransactionsMenuItemActionPerformed

    private void agingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_agingMenuItemActionPerformed
        try {
            // Asks for a site first. When the dialog returns no primary key, no report is
            // produced.
            SiteDialog dialog = new SiteDialog(this, null, entityManager);
            dialog.loadData();
            dialog.setVisible(true);
            if (dialog.getPrimaryKey() != null) {
                // The aging report receives the site key as a string, plus the shared
                // EntityManager. A JRException from building it is shown in a message dialog.
                ReportLoader.showAging(dialog.getPrimaryKey().toString(), entityManager);
            }
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_agingMenuItemActionPerformed

    private void checksMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checksMenuItemActionPerformed
        showMenu(Checks.class, evt);
    }//GEN-LAST:event_checksMenuItemActionPerformed

    private void deliveriesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deliveriesMenuItemActionPerformed
        showMenu(Deliveries.class, evt);
    }//GEN-LAST:event_deliveriesMenuItemActionPerformed

    private void inventoryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inventoryMenuItemActionPerformed
        showMenu(Inventory.class, evt);
    }//GEN-LAST:event_inventoryMenuItemActionPerformed

    private void receivingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivingMenuItemActionPerformed
        showMenu(Receiving.class, evt);
    }//GEN-LAST:event_receivingMenuItemActionPerformed

    /**
     * Collection > Regular opens CollectionRegular; Collection > Advanced opens CustomerAdvances.
     */
    private void receivableMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivableMenuItemActionPerformed
        showMenu(CollectionRegular.class, evt);
    }//GEN-LAST:event_receivableMenuItemActionPerformed

    private void payableMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payableMenuItemActionPerformed
        showMenu(PayableToSupplier.class, evt);
    }//GEN-LAST:event_payableMenuItemActionPerformed

    private void returnMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_returnMenuItemActionPerformed
        showMenu(ReturnEntry.class, evt);
    }//GEN-LAST:event_returnMenuItemActionPerformed

    private void pulloutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pulloutMenuItemActionPerformed
        showMenu(SalesOrderEntry.class, evt);
    }//GEN-LAST:event_pulloutMenuItemActionPerformed

    private void receivingTransactionMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivingTransactionMenuItemActionPerformed
        showMenu(ReceivingEntry.class, evt);
    }//GEN-LAST:event_receivingTransactionMenuItemActionPerformed

    private void purchaseMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_purchaseMenuItemActionPerformed
        showMenu(PurchaseEntry.class, evt);
    }//GEN-LAST:event_purchaseMenuItemActionPerformed

    private void transactionTypeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transactionTypeMenuItemActionPerformed
        showMenu(TransactionTypeMaster.class, evt);
    }//GEN-LAST:event_transactionTypeMenuItemActionPerformed

    private void seriesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seriesMenuItemActionPerformed
        showMenu(SeriesMaster.class, evt);
    }//GEN-LAST:event_seriesMenuItemActionPerformed

    private void accessGroupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_accessGroupMenuItemActionPerformed
        showMenu(UsergroupMaster.class, evt);
    }//GEN-LAST:event_accessGroupMenuItemActionPerformed

    private void userAccountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_userAccountMenuItemActionPerformed
        showMenu(UserMaster.class, evt);
    }//GEN-LAST:event_userAccountMenuItemActionPerformed

    private void termsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_termsMenuItemActionPerformed
        showMenu(TermsMaster.class, evt);
    }//GEN-LAST:event_termsMenuItemActionPerformed

    private void bankMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bankMenuItemActionPerformed
        showMenu(BankMaster.class, evt);
    }//GEN-LAST:event_bankMenuItemActionPerformed

    private void unitOfMeasureMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_unitOfMeasureMenuItemActionPerformed
        showMenu(UnitofmeasureMaster.class, evt);
    }//GEN-LAST:event_unitOfMeasureMenuItemActionPerformed

    private void brandMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_brandMenuItemActionPerformed
        showMenu(ItemgroupMaster.class, evt);
    }//GEN-LAST:event_brandMenuItemActionPerformed

    private void itemMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemMenuItemActionPerformed
        showMenu(ItemMaster.class, evt);
    }//GEN-LAST:event_itemMenuItemActionPerformed

    /**
     * Ends the JVM at once with status 0, whatever forms are open. checkVer and login quit through
     * this handler by clicking the item.
     */
    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed
        System.exit(0);
    }//GEN-LAST:event_exitMenuItemActionPerformed

    private void changePasswordMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_changePasswordMenuItemActionPerformed
        changePassword();
    }//GEN-LAST:event_changePasswordMenuItemActionPerformed

    /**
     * Logout reuses login. While any form is open it only shows a message; otherwise the previous
     * user's LoginInfo and menu states remain until a new login succeeds, and cancelling the
     * prompt quits the program.
     */
    private void logoutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_logoutMenuItemActionPerformed
        login();
    }//GEN-LAST:event_logoutMenuItemActionPerformed

    private void inventoryAdjustmentMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inventoryAdjustmentMenuItemActionPerformed
        showMenu(AdjustmentEntry.class, evt);
    }//GEN-LAST:event_inventoryAdjustmentMenuItemActionPerformed

    private void siteMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_siteMenuItemActionPerformed
        showMenu(SiteMaster.class, evt);
    }//GEN-LAST:event_siteMenuItemActionPerformed

    private void statementMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_statementMenuItemActionPerformed
        showMenu(Statement.class, evt);
    }//GEN-LAST:event_statementMenuItemActionPerformed

    private void creditLimitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_creditLimitMenuItemActionPerformed
        showMenu(Credit.class, evt);
    }//GEN-LAST:event_creditLimitMenuItemActionPerformed

    private void areaMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_areaMenuItemActionPerformed
        showMenu(AreaMaster.class, evt);
    }//GEN-LAST:event_areaMenuItemActionPerformed

    /**
     * Resets each item unit's discount to its stored original while keeping its net. The net is
     * read first and written back after the discount changes, so the stored net is the value it
     * had before. All units are updated in one transaction, committed after the loop.
     */
    private void synchronizeItemUnitMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_synchronizeItemUnitMenuActionPerformed
        javax.persistence.Query query = entityManager.createQuery("SELECT i FROM Itemunit i");
        List<Itemunit> list = query.getResultList();
        entityManager.getTransaction().begin();

        for (Itemunit itemunit : list) {
            double net = itemunit.getNet();
            itemunit.setDiscount(itemunit.getDiscountOriginal());
            itemunit.setNet(net);
            entityManager.merge(itemunit);
        }
        entityManager.getTransaction().commit();
    }//GEN-LAST:event_synchronizeItemUnitMenuActionPerformed

    private void returnToSupplierMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_returnToSupplierMenuItemActionPerformed
        // Passes the transaction type with key "RZ" as a constructor argument, so showMenu looks
        // for a ReceivingReturnEntry constructor taking that argument's class. If find returns
        // null, showMenu falls back to the no-argument constructor.
        showMenu(ReceivingReturnEntry.class, evt, entityManager.find(Transactiontype.class, "RZ"));
    }//GEN-LAST:event_returnToSupplierMenuItemActionPerformed

    private void synchronizeSalesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_synchronizeSalesMenuItemActionPerformed
        // Follows the item-unit pattern for withdrawals: the price is kept while the discount is
        // reset to its original, all in one transaction. Progress goes to standard output as "0 /
        // N" up to "N-1 / N".
        javax.persistence.Query query = entityManager.createQuery("SELECT w FROM Withdrawal w");
        List<Withdrawal> list = query.getResultList();
        entityManager.getTransaction().begin();

        int total = list.size();
        for (int i = 0; i < list.size(); i++) {
            Withdrawal withdrawal = list.get(i);
            double price = withdrawal.getPrice();
            withdrawal.setDiscount(withdrawal.getDiscountOriginal());
            withdrawal.setPrice(price);
            entityManager.merge(withdrawal);
            System.out.println(i + " / " + total);
        }
        entityManager.getTransaction().commit();
    }//GEN-LAST:event_synchronizeSalesMenuItemActionPerformed

    private void synchronizePaymentsMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_synchronizePaymentsMenuItem1ActionPerformed
        // Calls reassignPayments on each receiving summary inside one transaction, so whatever
        // that method changes on these managed entities is written at commit. Progress is printed
        // before each call.
        javax.persistence.Query query = entityManager.createQuery("SELECT r FROM Receivingsummary r");
        List<Receivingsummary> receivingsummaryList = query.getResultList();
        entityManager.getTransaction().begin();

        int total = receivingsummaryList.size();
        for (int i = 0; i < receivingsummaryList.size(); i++) {
            System.out.println(i + " / " + total);
            receivingsummaryList.get(i).reassignPayments();
        }
        entityManager.getTransaction().commit();
    }//GEN-LAST:event_synchronizePaymentsMenuItem1ActionPerformed

    private void payablesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payablesMenuItemActionPerformed
        showMenu(Payables.class, evt);
    }//GEN-LAST:event_payablesMenuItemActionPerformed

    private void yearlySalesSummaryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_yearlySalesSummaryMenuItemActionPerformed
        // The chooser displays only the year, but the Date it returns still carries a month, day
        // and time. The month and day are replaced below.
        JDateChooser startDateField = new JDateChooser();
        JComboBox typeField = new JComboBox();
        typeField.addItem("ALL");
        startDateField.setDateFormatString("yyyy");

        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Year: "), startDateField, new JLabel("Type: "), typeField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Yearly Sales Summary");
        dialog.setVisible(true);
        // Goes on only when OK was pressed and a year was chosen. Closing the dialog leaves the
        // value null, and Cancel gives a code other than OK_OPTION.
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION) && startDateField.getDate() != null) {
            Calendar date = Calendar.getInstance();
            date.setTime(startDateField.getDate());
            // set(year, month, day) keeps the time of day from the picked date, so the range runs
            // from January 1 to December 31 of the chosen year at that time. Both ends come from
            // one Calendar, with the first Date read before the second set.
            date.set(date.get(Calendar.YEAR), Calendar.JANUARY, 1);
            Date date1 = date.getTime();
            date.set(date.get(Calendar.YEAR), Calendar.DECEMBER, 31);
            Date date2 = date.getTime();
            ReportLoader.showMonthlySalesSummary(date1, date2, entityManager);
        }
    }//GEN-LAST:event_yearlySalesSummaryMenuItemActionPerformed

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
        // Picks a supplier, reloads it by primary key and runs the purchases summary for its
        // supplier code. If the dialog returns no key, no report is run.
        SupplierDialog supplierdialog = new SupplierDialog(this, null, entityManager);
        supplierdialog.loadData();
        supplierdialog.setVisible(true);
        if (supplierdialog.getPrimaryKey() != null) {
            Supplier supplier = entityManager.find(Supplier.class, supplierdialog.getPrimaryKey());
            ReportLoader.showPurchasesSummary(supplier.getSupplierCode(), entityManager);
        }
    }//GEN-LAST:event_jMenuItem1ActionPerformed

    private void customerBalancesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customerBalancesMenuItemActionPerformed
        // Customer Balances opens ReceivablesPerCustomer, while Sales Summary opens Receivables.
        showMenu(ReceivablesPerCustomer.class, evt);
    }//GEN-LAST:event_customerBalancesMenuItemActionPerformed

    private void salesmanReportMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesmanReportMenuItemActionPerformed
        showMenu(SalesmanSales.class, evt);
    }//GEN-LAST:event_salesmanReportMenuItemActionPerformed

    private void receivablesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivablesMenuItemActionPerformed
        showMenu(Receivables.class, evt);
    }//GEN-LAST:event_receivablesMenuItemActionPerformed

    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem2ActionPerformed
        showMenu(SupplierStatement.class, evt);
    }//GEN-LAST:event_jMenuItem2ActionPerformed

    private void jMenuItem7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem7ActionPerformed
        showMenu(DeliveryReceipt.class, evt);
    }//GEN-LAST:event_jMenuItem7ActionPerformed

    private void brandMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_brandMenuItem1ActionPerformed
        showMenu(ItemsubMaster.class, evt);
    }//GEN-LAST:event_brandMenuItem1ActionPerformed

    private void pendingOrdreMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pendingOrdreMenuItem2ActionPerformed
        JDateChooser startDateField = new JDateChooser();
        JDateChooser endDateField = new JDateChooser();

        // A lookup restricted to areas, labelled "Site" in the prompt. The string form of its
        // selected entity is what the sales summary receives.
        BaseLookup areaCode = new BaseLookup();

        // Adds the listener that truncates picked dates to midnight and expands years below 100;
        // see setFieldProperties.
        setFieldProperties(startDateField);
        setFieldProperties(endDateField);

        areaCode.setLookupType(BaseLookup.LookupType.Area);
        areaCode.setEntityManager(entityManager);

        startDateField.setDateFormatString("MM/dd/yyyy");
        endDateField.setDateFormatString("MM/dd/yyyy");

        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Site: "), areaCode, new JLabel("Start Date: "), startDateField, new JLabel("End Date: "), endDateField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Sales Report");
        dialog.setVisible(true);
        // A start date is required, while the end date is passed on even when empty.
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION) && startDateField.getDate() != null) {
            ReportLoader.showSalesSummary(areaCode.getEntity().toString(), startDateField.getDate(), endDateField.getDate(), entityManager);
        }
    }//GEN-LAST:event_pendingOrdreMenuItem2ActionPerformed

    private void pendingOrdreMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pendingOrdreMenuItem1ActionPerformed
        // Same prompt as the sales report but without the area lookup; the item report gets the
        // start and end dates.
        JDateChooser startDateField = new JDateChooser();
        JDateChooser endDateField = new JDateChooser();

        setFieldProperties(startDateField);
        setFieldProperties(endDateField);

        startDateField.setDateFormatString("MM/dd/yyyy");
        endDateField.setDateFormatString("MM/dd/yyyy");

        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Start Date: "), startDateField, new JLabel("End Date: "), endDateField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Select Date Range");
        dialog.setVisible(true);
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION) && startDateField.getDate() != null) {
            ReportLoader.showItemReport(startDateField.getDate(), endDateField.getDate(), entityManager);
        }
    }//GEN-LAST:event_pendingOrdreMenuItem1ActionPerformed

    private void pendingOrdreMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pendingOrdreMenuItemActionPerformed
        showMenu(PendingOrder.class, evt);
    }//GEN-LAST:event_pendingOrdreMenuItemActionPerformed

    private void openReportMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_openReportMenuItemActionPerformed
        showMenu(OpenReports.class, evt);
    }//GEN-LAST:event_openReportMenuItemActionPerformed

    /**
     * Same prompt and range computation as the yearly sales summary handler, but the range goes to
     * the monthly sales report instead.
     */
    private void yearlySalesSummaryMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_yearlySalesSummaryMenuItem1ActionPerformed
        JDateChooser startDateField = new JDateChooser();
        JComboBox typeField = new JComboBox();
        typeField.addItem("ALL");
        startDateField.setDateFormatString("yyyy");

        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Year: "), startDateField, new JLabel("Type: "), typeField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Yearly Sales Summary");
        dialog.setVisible(true);
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION) && startDateField.getDate() != null) {
            Calendar date = Calendar.getInstance();
            date.setTime(startDateField.getDate());
            date.set(date.get(Calendar.YEAR), Calendar.JANUARY, 1);
            Date date1 = date.getTime();
            date.set(date.get(Calendar.YEAR), Calendar.DECEMBER, 31);
            Date date2 = date.getTime();
            ReportLoader.showMonthlySalesReport(date1, date2, entityManager);
        }
    }//GEN-LAST:event_yearlySalesSummaryMenuItem1ActionPerformed

    private void purchaseMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_purchaseMenuItem1ActionPerformed
        showMenu(RequestEntry.class, evt);
    }//GEN-LAST:event_purchaseMenuItem1ActionPerformed

    private void pulloutMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pulloutMenuItem1ActionPerformed
        showMenu(QuotationEntry.class, evt);
    }//GEN-LAST:event_pulloutMenuItem1ActionPerformed

    private void transferMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transferMenuActionPerformed
        showMenu(TransferEntry.class, evt);
    }//GEN-LAST:event_transferMenuActionPerformed

    private void transactionTypeMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transactionTypeMenuItem1ActionPerformed
        showMenu(CompanySettings.class, evt);
    }//GEN-LAST:event_transactionTypeMenuItem1ActionPerformed

    private void brandMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_brandMenuItem2ActionPerformed
        showMenu(BrandMaster.class, evt);
    }//GEN-LAST:event_brandMenuItem2ActionPerformed

    private void payableMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payableMenuItem1ActionPerformed
        showMenu(PayableToAgent.class, evt);
    }//GEN-LAST:event_payableMenuItem1ActionPerformed

    private void jMenuItem8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem8ActionPerformed
        showMenu(SalesInvoice.class, evt);
    }//GEN-LAST:event_jMenuItem8ActionPerformed

    private void returnToSupplierMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_returnToSupplierMenuItem1ActionPerformed
        showMenu(PayableEntry.class, evt);
    }//GEN-LAST:event_returnToSupplierMenuItem1ActionPerformed

    private void headAccountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_headAccountMenuItemActionPerformed
        showMenu(HeadaccountMaster.class, evt);
    }//GEN-LAST:event_headAccountMenuItemActionPerformed

    private void subAccountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_subAccountMenuItemActionPerformed
        showMenu(SubaccountMaster.class, evt);
    }//GEN-LAST:event_subAccountMenuItemActionPerformed

    private void accountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_accountMenuItemActionPerformed
        showMenu(AccountMaster.class, evt);
    }//GEN-LAST:event_accountMenuItemActionPerformed

    private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem3ActionPerformed
        showMenu(SupplierMaster.class, evt);
    }//GEN-LAST:event_jMenuItem3ActionPerformed

    private void customerMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customerMenuItemActionPerformed
        showMenu(CustomerMaster.class, evt);
    }//GEN-LAST:event_customerMenuItemActionPerformed

    private void salesmanMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesmanMenuItemActionPerformed
        showMenu(SalesmanMaster.class, evt);
    }//GEN-LAST:event_salesmanMenuItemActionPerformed

    private void payableMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payableMenuItem2ActionPerformed
        showMenu(SupplierAdvances.class, evt);
    }//GEN-LAST:event_payableMenuItem2ActionPerformed

    private void recomputeInventoryMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_recomputeInventoryMenuActionPerformed
        // Loads receivings whose parent receiving record has status 'A'.
        List<entity.Receiving> receivingList = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.receivingNo.status = 'A'").getResultList();

        // Does nothing when a transaction is already active on the shared manager. Otherwise the
        // recompute runs in a transaction of its own.
        if (!entityManager.getTransaction().isActive()) {
            try {
                System.out.println("RECOMPUTING");
                entityManager.getTransaction().begin();
                for (entity.Receiving receiving : receivingList) {
                    // merge returns the managed instance, so the two recompute calls act on the
                    // copy that the commit writes.
                    receiving = (entity.Receiving) entityManager.merge(receiving);
                    receiving.recomputeReturnQuantity();
                    receiving.recomputeIssuedQuantity();
                }
                entityManager.getTransaction().commit();
                System.out.println("DONE");
            } catch (Exception e) {
                // An exception in the loop or in the commit rolls back the whole recompute. It is
                // printed to standard output, and no dialog is shown.
                entityManager.getTransaction().rollback();
                System.out.println(e);
            }
        }

    }//GEN-LAST:event_recomputeInventoryMenuActionPerformed

    private void payableMenuItem3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payableMenuItem3ActionPerformed
        showMenu(SupplierCheckReleasing.class, evt);
    }//GEN-LAST:event_payableMenuItem3ActionPerformed

    private void payableMenuItem4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payableMenuItem4ActionPerformed
        showMenu(SupplierCheckClearing.class, evt);
    }//GEN-LAST:event_payableMenuItem4ActionPerformed

    private void payableMenuItem5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payableMenuItem5ActionPerformed
        // Supplier Memo > Debit Memo opens SupplierDebitMemoOld; the customer Memo items open
        // CustomerDebitMemo and CustomerCreditMemo.
        showMenu(SupplierDebitMemoOld.class, evt);
    }//GEN-LAST:event_payableMenuItem5ActionPerformed

    private void payableMenuItem6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payableMenuItem6ActionPerformed
        showMenu(SupplierCreditMemo.class, evt);
    }//GEN-LAST:event_payableMenuItem6ActionPerformed

    private void customerMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customerMenuItem1ActionPerformed
        showMenu(CustomerWalkInMaster.class, evt);
    }//GEN-LAST:event_customerMenuItem1ActionPerformed

    private void inventoryAdjustmentMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inventoryAdjustmentMenuItem1ActionPerformed
        showMenu(WarehouseIssuance.class, evt);
    }//GEN-LAST:event_inventoryAdjustmentMenuItem1ActionPerformed

    private void checksMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checksMenuItem1ActionPerformed
        // Approval Overide opens the SoApproval form.
        showMenu(SoApproval.class, evt);
    }//GEN-LAST:event_checksMenuItem1ActionPerformed

    private void checksMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checksMenuItem2ActionPerformed
        showMenu(UnaccountedDoc.class, evt);
    }//GEN-LAST:event_checksMenuItem2ActionPerformed

    private void pulloutMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pulloutMenuItem2ActionPerformed
        showMenu(CustomerAdvances.class, evt);
    }//GEN-LAST:event_pulloutMenuItem2ActionPerformed

    private void payableMenuItem7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payableMenuItem7ActionPerformed
        showMenu(CustomerDebitMemo.class, evt);
    }//GEN-LAST:event_payableMenuItem7ActionPerformed

    private void payableMenuItem8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payableMenuItem8ActionPerformed
        showMenu(CustomerCreditMemo.class, evt);
    }//GEN-LAST:event_payableMenuItem8ActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) throws InterruptedException, InvocationTargetException {
        // invokeAndWait installs Nimbus on the event thread before the frame is built. If Nimbus
        // cannot be set, the exception is swallowed and the default look and feel stays.
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                try {
                    javax.swing.UIManager.setLookAndFeel(new javax.swing.plaf.nimbus.NimbusLookAndFeel());
                } catch (Exception e) {
                }
            }
        });

        /*  Create and display the form */
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Put into the look-and-feel defaults before the frame exists, so the components
                // built by the constructor use Verdana at size 14.
                UIManager.getLookAndFeelDefaults().put("defaultFont", new Font("Verdana", Font.PLAIN, 14));
                MainMDI main = new MainMDI();
                // OR-ing MAXIMIZED_BOTH into the current state maximizes the window while keeping
                // any other state bits already set.
                main.setExtendedState(main.getExtendedState() | javax.swing.JFrame.MAXIMIZED_BOTH);
                main.setVisible(true);
            }
        });
    }

    /**
     * Runs each contains test in turn, then a loop over the installed look and feels by name
     * suffix. For example, "[3] Metal" passes no contains test and ends with "Metal", so the loop
     * installs Metal. "[6] Graphite" is installed by its contains test and ends with no standard
     * JDK look-and-feel name, so the loop changes nothing.
     */
    private void setSkin(String skin) {
        try {
            if (skin.contains("Graphite")) {
                javax.swing.UIManager.setLookAndFeel(new com.jtattoo.plaf.graphite.GraphiteLookAndFeel());
            }
            if (skin.contains("Noire")) {
                javax.swing.UIManager.setLookAndFeel(new com.jtattoo.plaf.noire.NoireLookAndFeel());
            }
            if (skin.contains("Smart")) {
                javax.swing.UIManager.setLookAndFeel(new com.jtattoo.plaf.smart.SmartLookAndFeel());
            }
            if (skin.contains("Texture")) {
                javax.swing.UIManager.setLookAndFeel(new com.jtattoo.plaf.texture.TextureLookAndFeel());
            }
            if (skin.contains("Mint")) {
                javax.swing.UIManager.setLookAndFeel(new com.jtattoo.plaf.mint.MintLookAndFeel());
            }
            if (skin.contains("Pink")) {
                // Pink installs Mint, then writes four defaults that paint internal frames, panels
                // and the desktop pink and keep disabled menu text grey. These writes must follow
                // setLookAndFeel, which installs a fresh defaults table.
                javax.swing.UIManager.setLookAndFeel(new com.jtattoo.plaf.mint.MintLookAndFeel());
                javax.swing.UIManager.getLookAndFeelDefaults().put("InternalFrame.background", Color.PINK);
                javax.swing.UIManager.getLookAndFeelDefaults().put("Panel.background", Color.PINK);
                javax.swing.UIManager.getLookAndFeelDefaults().put("Desktop.background", Color.PINK);
                javax.swing.UIManager.getLookAndFeelDefaults().put("MenuItem[Disabled].textForeground", Color.decode("#8e8f91"));
            }
            // Matches by name suffix, so on platforms where they are installed, "[1] Windows"
            // finds "Windows" and "[5] Windows Classic" finds "Windows Classic". "[4] CDE/Motif"
            // finds "CDE/Motif". The first match is installed and ends the loop.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if (skin.endsWith(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
            // Reapplies the UI delegates to this frame and everything inside it, including open
            // internal forms. Windows outside this frame are not touched by this call.
            SwingUtilities.updateComponentTreeUI(this);
        } catch (ClassNotFoundException ex) {
            // Each failure is logged at SEVERE. Because setLookAndFeel threw before completing,
            // the look and feel that was set before stays in use.
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void setImage() {
        URL url = ClassLoader.getSystemResource("images/icon.png");
        Toolkit kit = Toolkit.getDefaultToolkit();
        Image img = kit.createImage(url);
        // Sets the icon on the first entry of Frame.getFrames, not necessarily on this frame.
        this.getFrames()[0].setIconImage(img);
    }

    private void checkVer() {
        // On a database without a version row, one is created with the program's version and
        // persisted in its own transaction. The comparison below then finds the two equal.
        if (systemList.isEmpty()) {
            entityManager.getTransaction().begin();
            entity.System s = new entity.System(true);
            s.setVersion(version);
            systemList.add(s);
            entityManager.persist(s);
            entityManager.getTransaction().commit();
        }
        // Both sides become integers by removing the dots: "1.00" gives 100 and "1.05" gives 105,
        // so 1.05 counts as newer. The number of digits after the dot sets the scale of the
        // comparison.
        int dbVer = Integer.parseInt(systemList.get(0).getVersion().replace(".", ""));
        int progVer = Integer.parseInt(version.replace(".", ""));

        //NEWER VERSION
        if (progVer > dbVer) {
            // The program is newer. The row is managed, so changing its version inside the
            // transaction is enough for the commit to write it, and the user is then told about
            // the update.
            entityManager.getTransaction().begin();
            systemList.get(0).setVersion(version);
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, "Successfully updated to version " + version);
        } //OLDER VERSION
        else if (dbVer != progVer) {
            JOptionPane.showMessageDialog(this, "Current installed version is " + version + ". Newer version is required to proceed. Redirecting to download site.");
            try {
                Desktop.getDesktop().browse(URI.create(website));
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
            // doClick runs the Exit handler, which ends the JVM, so the constructor does not reach
            // login in this case.
            exitMenuItem.doClick();
        }
    }

    /**
     * Labels menus by position with "[n] " and sets mnemonic n, counting from 1 within each parent
     * and skipping separators. This covers top-level menus, their entries, entries of submenus and
     * entries of sub-submenus. Children are labelled before their own submenu, and each labelled
     * component is appended to menuItems. Third- and fourth-level entries past index 9 take
     * letters from A instead, using one letter counter shared by both levels that is not reset.
     */
    private void loadShortcuts() {
        Integer start = 1;
        // Integer objects are used so toString can supply the mnemonic. The mnemonic is the first
        // character of the number, so count 10 gives '1', the same key as count 1.
        Integer count4 = start;
        Integer count3 = start;
        Integer count2 = start;
        Integer count1 = start;
        char letter2 = 'A';
        char letter1 = 'A';

        // For a JMenuBar these are the six JMenus in the order they were added. The lower levels
        // come from getMenuComponents, which includes separators, so separators take up indices.
        Component[] level1 = menuBar.getComponents();
        for (int i = 0; i < level1.length; i++) {
            if (level1[i] instanceof JMenu) {
                Component[] level2 = ((JMenu) level1[i]).getMenuComponents();
                for (int j = 0; j < level2.length; j++) {
                    if (level2[j] instanceof JMenu) {
                        Component[] level3 = ((JMenu) level2[j]).getMenuComponents();
                        // Entries are tested by index k, not by count. In Sales, the Customers
                        // submenu at index 9 therefore gets "[10] Customers", after its five
                        // entries have been labelled 1 to 5.
                        for (int k = 0; k < level3.length; k++) {
                            if (level3[k] instanceof JMenu) {
                                Component[] level4 = ((JMenu) level3[k]).getMenuComponents();
                                for (int index4 = 0; index4 < level4.length; index4++) {
                                    // The empty first branch skips separators, but a separator
                                    // still uses an index. A submenu's tenth entry therefore sits
                                    // at index 9 only when no separators come before it.
                                    if (!(level4[index4] instanceof JMenuItem) && !(level4[index4] instanceof JMenu)) {
                                    } else if (index4 <= 9) {
                                        ((JMenuItem) level4[index4]).setText("[" + count4 + "] " + ((JMenuItem) level4[index4]).getText());
                                        ((JMenuItem) level4[index4]).setMnemonic(count4.toString().charAt(0));
                                        menuItems.add(((JMenuItem) level4[index4]));
                                        count4++;
                                    } else if (index4 > 9) {
                                        ((JMenuItem) level4[index4]).setText("[" + letter2 + "] " + ((JMenuItem) level4[index4]).getText());
                                        ((JMenuItem) level4[index4]).setMnemonic(letter2);
                                        menuItems.add(((JMenuItem) level4[index4]));
                                        letter2++;
                                    }
                                }
                                // Reset so each sub-submenu numbers its entries from 1; letter2 is
                                // not reset here.
                                count4 = 1;
                            }
                            // submenus are labelled as well, after their children
                            if ((level3[k] instanceof JMenuItem || level3[k] instanceof JMenu) && k <= 9) {
                                ((JMenuItem) level3[k]).setText("[" + count3 + "] " + ((JMenuItem) level3[k]).getText());
                                ((JMenuItem) level3[k]).setMnemonic(count3.toString().charAt(0));
                                menuItems.add(((JMenuItem) level3[k]));
                                count3++;
                            } else if ((level3[k] instanceof JMenuItem || level3[k] instanceof JMenu) && k > 9) {
                                ((JMenuItem) level3[k]).setText("[" + letter2 + "] " + ((JMenuItem) level3[k]).getText());
                                ((JMenuItem) level3[k]).setMnemonic(letter2);
                                menuItems.add(((JMenuItem) level3[k]));
                                letter2++;
                            }
                        }
                        // Reset so each second-level submenu numbers its own entries from 1.
                        count3 = 1;
                    }
                    // In these menus the second-level indices go no higher than 10 (System in
                    // Masters), so each non-separator entry at this level takes a number rather
                    // than a letter.
                    if ((level2[j] instanceof JMenuItem || level2[j] instanceof JMenu) && j <= 10) {
                        ((JMenuItem) level2[j]).setText("[" + count2 + "] " + ((JMenuItem) level2[j]).getText());
                        ((JMenuItem) level2[j]).setMnemonic(count2.toString().charAt(0));
                        menuItems.add(((JMenuItem) level2[j]));
                        count2++;
                    } else if ((level2[j] instanceof JMenuItem || level2[j] instanceof JMenu) && j > 11) {
                        ((JMenuItem) level2[j]).setText("[" + letter1 + "] " + ((JMenuItem) level2[j]).getText());
                        ((JMenuItem) level2[j]).setMnemonic(letter1);
                        menuItems.add(((JMenuItem) level2[j]));
                        letter1++;
                    }
                }
                // Reset so each top-level menu numbers its entries from 1.
                count2 = 1;
            }
            // Each top-level menu is labelled after its contents, giving "[1] File" through "[6]
            // Help".
            if (level1[i] instanceof JMenuItem || level1[i] instanceof JMenu) {
                ((JMenuItem) level1[i]).setText("[" + count1 + "] " + ((JMenuItem) level1[i]).getText());
                ((JMenuItem) level1[i]).setMnemonic(count1.toString().charAt(0));
                menuItems.add(((JMenuItem) level1[i]));
                count1++;
            }
        }
    }

    /**
     * Opens or reselects a form without a constructor argument.
     */
    public void showMenu(Class x, java.awt.event.ActionEvent evt) {
        showMenu(x, evt, null);
    }

    /**
     * x must be a BaseForm subclass, and the form's title is the action command of evt minus its
     * first four characters. A form counts as already open when it is an instance of x with that
     * title, so one class opened under two different labels gives two windows. A new form is built
     * with the public constructor taking arg's exact runtime class when arg is non-null, and with
     * the no-argument constructor otherwise.
     */
    public void showMenu(Class x, java.awt.event.ActionEvent evt, Object arg) {
        try {
            Component[] components = desktopPane.getComponents();
            boolean found = false;
            for (int i = 0; i < components.length; i++) {
                // Each matching frame is selected, not just the first one. A veto of the selection
                // is caught and ignored, and the form still counts as found.
                if (x.isInstance(components[i]) && (components[i] instanceof BaseForm) && ((BaseForm) components[i]).getBaseTitle().equals(evt.getActionCommand().substring(4))) {
                    try {
                        ((javax.swing.JInternalFrame) components[i]).setSelected(true);
                        // A reselected PayableEntry receives arg cast to Receivingsummary, so arg
                        // must be a Receivingsummary or null when the class is PayableEntry. The
                        // Payable menu item passes null.
                        if ((BaseForm) components[i] instanceof PayableEntry) {
                            PayableEntry entry = ((PayableEntry) (BaseForm) components[i]);
                            entry.add((Receivingsummary) arg);
                        }
                    } catch (java.beans.PropertyVetoException e) {
                    }
                    found = true;
                }
            }
            if (!found) {
                BaseForm newForm;
                if (arg != null) {
                    // getConstructor needs an exact match on the parameter type. If there is none,
                    // NoSuchMethodException is shown in a message dialog and nothing opens.
                    newForm = (BaseForm) x.getConstructor(arg.getClass()).newInstance(arg);
                } else {
                    newForm = (BaseForm) x.newInstance();
                }
                // The form is added and shown, then given its title and this window as owner, then
                // maximized. If setMaximum is vetoed, the radio-button setup below is skipped, the
                // veto message is shown and the form stays on the desktop.
                desktopPane.add(newForm);
                newForm.setVisible(true);
                newForm.setBaseTitle(evt.getActionCommand().substring(4));
                newForm.setMainMDI(this);
                newForm.setMaximum(true);
                // The trailing spaces separate the buttons in the status strip. Each button acts
                // as a tab for its form, and it starts out selected because the new form is the
                // current one.
                final javax.swing.JRadioButton radio = new javax.swing.JRadioButton(newForm.getBaseTitle() + "   ");
                windowButtonGroup.add(radio);
                radioPanel.add(radio);
                radioPanel.updateUI();
                radio.setSelected(true);

                radio.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        radio.setSelected(true);
                        // Activates the form through the desktop manager and requests focus, so
                        // clicking a status-strip button brings that form forward.
                        desktopPane.getDesktopManager().activateFrame(newForm);
                        newForm.requestFocus();
                    }
                });

                newForm.addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
                    @Override
                    public void internalFrameOpened(javax.swing.event.InternalFrameEvent ife) {
                    }

                    @Override
                    public void internalFrameClosing(javax.swing.event.InternalFrameEvent ife) {
                        // Removing the button from the group and the panel when closing starts
                        // keeps the strip in step with the open forms. updateUI redraws the
                        // smaller panel.
                        windowButtonGroup.remove(radio);
                        radioPanel.remove(radio);
                        radioPanel.updateUI();

                    }

                    @Override
                    public void internalFrameClosed(javax.swing.event.InternalFrameEvent ife) {
                    }

                    @Override
                    public void internalFrameIconified(javax.swing.event.InternalFrameEvent ife) {
                    }

                    @Override
                    public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent ife) {
                    }

                    @Override
                    public void internalFrameActivated(javax.swing.event.InternalFrameEvent ife) {
                        // Keeps the strip's selection on whichever form becomes active, including
                        // one activated by clicking inside it.
                        radio.setSelected(true);
                    }

                    @Override
                    public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent ife) {
                    }

                });

            }
        } catch (NoSuchMethodException e) {
            // Failures from the reflective construction and from the maximize veto are each shown
            // as a message dialog with the exception text.
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (SecurityException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (InstantiationException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IllegalAccessException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IllegalArgumentException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (InvocationTargetException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (java.beans.PropertyVetoException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * Enables or disables the top-level menus. Enabling also re-evaluates rights for the items
     * collected in menuItems, while disabling leaves the item states as they are.
     */
    public final void setMenuEnabled(boolean val) {
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            menuBar.getMenu(i).setEnabled(val);
        }
        if (val) {
            for (int i = 0; i < menuItems.size(); i++) {
                // Submenus and the skin radio items are not checked against rights. Six labels
                // that any signed-in user may use are matched by substring and left alone.
                if (!(menuItems.get(i) instanceof JMenu)) {
                    if (!(menuItems.get(i) instanceof JRadioButtonMenuItem)) {
                        if (!menuItems.get(i).getActionCommand().contains("Logout")
                                && !menuItems.get(i).getActionCommand().contains("Exit")
                                && !menuItems.get(i).getActionCommand().contains("Change Password")
                                && !menuItems.get(i).getActionCommand().contains("About")
                                && !menuItems.get(i).getActionCommand().contains("Website")
                                && !menuItems.get(i).getActionCommand().contains("Always on Top")) {
                            // Cuts the "[n] " prefix: "[3] Bank" gives "Bank". A two-digit prefix
                            // such as "[10] X" leaves " X", and the next step drops the leading
                            // space, so the right checked is "X - View".
                            String mName = menuItems.get(i).getActionCommand().substring(4);
                            if (Character.isWhitespace(mName.charAt(0))) {
                                mName = mName.substring(1);
                            }
                            // The right name is the bare label plus " - View", so an item whose
                            // label has no matching right is disabled for this user.
                            if (LoginInfo.hasRights(mName + " - View")) {
                                menuItems.get(i).setEnabled(true);
                            } else {
                                menuItems.get(i).setEnabled(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Serves both the first sign-in and File > Logout. The typed name is used as the User primary
     * key, and the user must have status 'A'. A wrong name or password shows a message and calls
     * login again with a fresh dialog, while Cancel or closing the dialog quits the program.
     */
    private void login() {
        //CHECK OPEN WINDOWS
        if (desktopPane.getAllFrames().length > 0) {
            // Returning here leaves the current user signed in and the menus unchanged.
            JOptionPane.showMessageDialog(this, "Please close all windows first before logging out.");
            return;
        }
        JTextField userField = new JTextField();
        JPasswordField passwordField = new JPasswordField();
        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Enter User Name: "), userField, new JLabel("Enter Password: "), passwordField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Inventory System By Vendor Software");

        // The focus request is posted with invokeLater from componentShown, so it runs after the
        // dialog has finished showing. The name field then gets the first keystrokes.
        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                //Focus in this case the JTextField
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        userField.requestFocusInWindow();
                    }
                });
            }
        });

        dialog.setVisible(true);
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
            User u = entityManager.find(User.class, userField.getText());
            if (u != null && u.getStatus() == 'A') {
                // refresh reloads the user from the database before the password is read, so a
                // password changed through another session is seen here.
                entityManager.refresh(u);
                String correctPassword = u.getPassword();
                if (correctPassword.equals(new String(passwordField.getPassword()))) {
                    // On success LoginInfo holds the user for the rights checks, the menus are
                    // enabled according to those rights, and the status label shows the user code
                    // followed by the user's toString.
                    LoginInfo.setUser(u, entityManager);
                    setMenuEnabled(true);
                    userLabel.setText(u.getUserCode() + " - " + u.toString());
                } else {
                    JOptionPane.showMessageDialog(this, "Invalid Password.");
                    login();
                }
            } else {
                JOptionPane.showMessageDialog(this, "Invalid User.");
                login();
            }
        } else {
            // This branch also runs when the prompt came from Logout, so cancelling a re-login
            // quits the program.
            exitMenuItem.doClick();
        }

    }

    /**
     * Checks, in this order, the old password, a new password of at least 6 characters and a
     * matching confirmation, with a separate message for each failure. The logged-in user is
     * merged into the shared manager so the change is made on a managed instance. update() is
     * called before the password is set, both inside one transaction, and LoginInfo is then given
     * the updated user.
     */
    private void changePassword() {
        JPasswordField jpf1 = new javax.swing.JPasswordField(), jpf2 = new javax.swing.JPasswordField(), jpf3 = new javax.swing.JPasswordField();
        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Enter Old Password: "), jpf1, new JLabel("Enter New Password: "), jpf2, new JLabel("Verify New Password: "), jpf3}, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Password:");

        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                //Focus the old password field
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        jpf1.requestFocusInWindow();
                    }
                });

            }
        });

        dialog.setVisible(true);
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
            User u = entityManager.merge(LoginInfo.getUser());
            String oldPassword = new String(jpf1.getPassword());
            if (u.getPassword().equals(oldPassword)) {
                String newPassword1 = new String(jpf2.getPassword());
                // For example, "abc12" has 5 characters and fails this check, while "abc123"
                // passes on to the match test.
                if (newPassword1.length() >= 6) {
                    String newPassword2 = new String(jpf3.getPassword());
                    if (newPassword1.equals(newPassword2)) {
                        entityManager.getTransaction().begin();
                        u.update();
                        u.setPassword(newPassword1);
                        entityManager.getTransaction().commit();
                        LoginInfo.setUser(u, entityManager);
                        JOptionPane.showMessageDialog(this, "Password successfully changed.");
                    } else {
                        JOptionPane.showMessageDialog(this, "Passwords did not match.");
                    }
                } else {
                    JOptionPane.showMessageDialog(this, u.msgStringMustBeAtLeast("New Password", "6"));
                }
            } else {
                JOptionPane.showMessageDialog(this, "Invalid Password.");
            }
        }

    }

    private void showAbout() {
        // Both icons load the same classpath image. The dialog is informational, with a stack of
        // labels and the default OK option.
        Icon iconVade = new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/VadeFinalLogo_2.png")));
        Icon iconCompany = new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/VadeFinalLogo_2.png")));
        JOptionPane jop = new JOptionPane(new Object[]{
                    new JLabel(iconCompany),
                    new JLabel(title),
                    new JLabel("Version " + version),
                    new JLabel(website),
                    new JLabel(" "),
                    new JLabel(iconVade),
                    new JLabel(" "),
                    new JLabel("Vendor Software Inc."),
                    new JLabel("555 0100 (Cebu)"),
                    new JLabel("555 0101 (Manila)"),
                    new JLabel("support@vendor.example")});
        JDialog dialog = jop.createDialog("About");
        dialog.setVisible(true);
    }

    /**
     * Applied to the date choosers of the report prompts. For a formatted text field it removes
     * the display and edit formatters from its factory, then makes edits commit while typing,
     * accept invalid text and insert rather than overwrite. For a JDateChooser it adds a listener
     * that rewrites each new date to midnight and moves years below 100 into the 2000s.
     */
    protected void setFieldProperties(Component component) {
        if (component instanceof JFormattedTextField) {
            javax.swing.text.DefaultFormatterFactory factory = (javax.swing.text.DefaultFormatterFactory) ((JFormattedTextField) component).getFormatterFactory();
            if (factory != null) {
                factory.setDisplayFormatter(null);
                factory.setEditFormatter(null);
                ((JFormattedTextField) component).setFormatterFactory(factory);
            }
            if (((JFormattedTextField) component).getFormatter() instanceof javax.swing.text.DefaultFormatter) {
                ((javax.swing.text.DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setCommitsOnValidEdit(true);
                ((javax.swing.text.DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setAllowsInvalid(true);
                ((javax.swing.text.DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setOverwriteMode(false);
            }
        }
        if (component instanceof JDateChooser) {
            ((JDateChooser) component).addPropertyChangeListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent pce) {
                    Calendar date = Calendar.getInstance();

                    // Only non-null changes of the "date" property are handled, so clearing the
                    // chooser is left alone. Writing the normalised date back triggers this
                    // listener again, but by then the time is already midnight and the year
                    // already has four digits.
                    if (pce.getPropertyName().equals("date") && pce.getNewValue() != null) {
                        date.setTime((Date) pce.getNewValue());
                        date.set(Calendar.HOUR_OF_DAY, 0);
                        date.set(Calendar.MINUTE, 0);
                        date.set(Calendar.SECOND, 0);
                        date.set(Calendar.MILLISECOND, 0);

                        // A year below 100, as left by typing two digits, gets 2000 added: 7
                        // becomes 2007 and 99 becomes 2099.
                        if (date.get(Calendar.YEAR) < 100) {
                            date.add(Calendar.YEAR, 2000);
                        }
                        ((JDateChooser) pce.getSource()).setDate(date.getTime());
                    }
                }
            });
        }
    }

    /**
     * Gives forms access to the desktop they are placed on.
     */
    public JDesktopPane getDesktopPane() {
        return desktopPane;
    }

    /**
     * Only replaces the field. The pane that initComponents put into the content pane stays on
     * screen, while showMenu, login's check for open windows and the radio-button actions use
     * whichever pane the field holds.
     */
    public void setDesktopPane(JDesktopPane desktopPane) {
        this.desktopPane = desktopPane;
    }

    private void closeQuotation() {
        Settings settings = entityManager.find(Settings.class, true);
        // Uses the Settings row keyed true. Nothing happens when that row is missing or its day
        // count is null or not positive.
        if (settings != null && settings.getQuotationCloseDays() != null && settings.getQuotationCloseDays() > 0) {
            // Selects quotations whose status is not 'X' and whose date is at least the configured
            // number of days before now. With 30, a quotation dated 30 days ago is closed and one
            // dated 29 days ago is not.
            List<String> list = entityManager.createNativeQuery("SELECT quotationNo from quotationsummary WHERE DATEDIFF(NOW(),quotationDate) >= " + settings.getQuotationCloseDays() + " AND status <> 'X' ").getResultList();
            for (String pk : list) {
                if (pk != null && !pk.isEmpty()) {
                    // Each quotation is found, merged and set to 'X' in its own transaction, so
                    // quotations closed before a failure stay closed.
                    Quotationsummary s = entityManager.find(Quotationsummary.class, pk);
                    entityManager.getTransaction().begin();
                    s = entityManager.merge(s);
                    s.setStatus('X');
                    entityManager.getTransaction().commit();
                    System.out.println("Closed Quotation: " + s.getQuotationNo());
                }
            }

        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JMenuItem accessGroupMenuItem;
    private javax.swing.JMenuItem accountMenuItem;
    private javax.swing.JMenuItem agingMenuItem;
    private javax.swing.JMenuItem aboutMenuItem;
    private javax.swing.JMenuItem areaMenuItem;
    private javax.swing.JRadioButtonMenuItem CDEMotifRadioButtonMenuItem;
    private javax.swing.JCheckBoxMenuItem alwaysOnTopMenuItem;
    private javax.swing.JMenuItem bankMenuItem;
    private javax.swing.JMenuItem brandMenuItem;
    private javax.swing.JMenuItem brandMenuItem1;
    private javax.swing.JMenuItem brandMenuItem2;
    private javax.swing.JMenuItem inventoryAdjustmentMenuItem1;
    private javax.swing.JMenuItem changePasswordMenuItem;
    private javax.swing.JMenu chartOfAccountMenu;
    private javax.swing.JMenuItem checksMenuItem;
    private javax.swing.JMenuItem checksMenuItem1;
    private javax.swing.JMenuItem checksMenuItem2;
    private javax.swing.JMenuItem creditLimitMenuItem;
    private javax.swing.JMenuItem customerBalancesMenuItem;
    private javax.swing.JMenuItem customerMenuItem;
    private javax.swing.JMenuItem customerMenuItem1;
    private javax.swing.JMenuItem customerTransactionsMenuItem;
    private javax.swing.JMenu customerMenu;
    private javax.swing.JMenu customerMenu1;
    private javax.swing.JMenuItem deliveriesMenuItem;
    /**
     * The pane holding every internal form; shared by showMenu, login and the status-strip
     * buttons.
     */
    private javax.swing.JDesktopPane desktopPane;
    /**
     * The single EntityManager for the window, created in initComponents and used by every query,
     * transaction, lookup dialog and report call in this class.
     */
    private javax.persistence.EntityManager entityManager;
    /**
     * Clicked from code by checkVer and login to quit the program.
     */
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JRadioButtonMenuItem graphiteRadioButtonMenuItem;
    private javax.swing.JMenuItem headAccountMenuItem;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenuItem inventoryAdjustmentMenuItem;
    private javax.swing.JMenuItem inventoryMenuItem;
    private javax.swing.JMenuItem itemMenuItem;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JMenu jMenu4;
    private javax.swing.JMenu jMenu5;
    private javax.swing.JMenu jMenu6;
    private javax.swing.JMenu jMenu7;
    private javax.swing.JMenu jMenu8;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem2;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JMenuItem jMenuItem7;
    private javax.swing.JMenuItem jMenuItem8;
    private javax.swing.JRadioButtonMenuItem jRadioButtonMenuItem1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    private javax.swing.JPopupMenu.Separator jSeparator6;
    private javax.swing.JPopupMenu.Separator jSeparator8;
    private javax.swing.JMenuItem logoutMenuItem;
    private javax.swing.JMenu mastersMenu;
    /**
     * Walked by loadShortcuts to label items, and by setMenuEnabled to enable or disable the
     * top-level menus.
     */
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JRadioButtonMenuItem metalRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem mintRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem nimbusRadioButtonMenuItem;
    private javax.swing.JMenuItem openReportMenuItem;
    private javax.swing.JMenuItem payableMenuItem;
    private javax.swing.JMenuItem payableMenuItem1;
    private javax.swing.JMenuItem payableMenuItem2;
    private javax.swing.JMenuItem payableMenuItem3;
    private javax.swing.JMenuItem payableMenuItem4;
    private javax.swing.JMenuItem payableMenuItem5;
    private javax.swing.JMenuItem payableMenuItem6;
    private javax.swing.JMenuItem payableMenuItem7;
    private javax.swing.JMenuItem payableMenuItem8;
    private javax.swing.JMenuItem payablesMenuItem;
    private javax.swing.JMenuItem pendingOrdreMenuItem;
    private javax.swing.JMenuItem pendingOrdreMenuItem1;
    private javax.swing.JMenuItem pendingOrdreMenuItem2;
    private javax.swing.JRadioButtonMenuItem pinkRadioButtonMenuItem;
    private javax.swing.JMenuItem pulloutMenuItem;
    private javax.swing.JMenuItem pulloutMenuItem1;
    private javax.swing.JMenuItem pulloutMenuItem2;
    private javax.swing.JMenuItem purchaseMenuItem;
    private javax.swing.JMenuItem purchaseMenuItem1;
    /**
     * Holds one radio button per open form, added by showMenu and removed when that form starts
     * closing.
     */
    private javax.swing.JPanel radioPanel;
    private javax.swing.JMenuItem receivableMenuItem;
    private javax.swing.JMenuItem receivablesMenuItem;
    private javax.swing.JMenuItem receivingMenuItem;
    private javax.swing.JMenuItem receivingTransactionMenuItem;
    private javax.swing.JMenuItem recomputeInventoryMenu;
    private javax.swing.JMenu reportsMenu;
    private javax.swing.JMenuItem returnMenuItem;
    private javax.swing.JMenuItem returnToSupplierMenuItem;
    private javax.swing.JMenuItem returnToSupplierMenuItem1;
    private javax.swing.JMenuItem returnsMenuItem;
    private javax.swing.JMenuItem salesmanMenuItem;
    private javax.swing.JMenuItem salesmanReportMenuItem;
    private javax.swing.JMenuItem seriesMenuItem;
    private javax.swing.JMenu settingsMenu;
    private javax.swing.JMenuItem siteMenuItem;
    /**
     * Keeps the ten skin choices mutually exclusive.
     */
    private javax.swing.ButtonGroup skinsButtonGroup;
    private javax.swing.JMenu skinsMenu;
    private javax.swing.JMenuItem statementMenuItem;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JMenuItem subAccountMenuItem;
    private javax.swing.JMenu supplierMenu;
    private javax.swing.JMenu supplierMenuItem;
    private javax.swing.JMenuItem synchronizeItemUnitMenu;
    private javax.swing.JMenuItem synchronizePaymentsMenuItem1;
    private javax.swing.JMenuItem synchronizeSalesMenuItem;
    /**
     * Version rows read at startup by checkVer. The first element is the one compared and updated.
     */
    private java.util.List<entity.System> systemList;
    private javax.swing.JMenu systemMenu;
    private javax.persistence.Query systemQuery;
    private javax.swing.JMenuItem termsMenuItem;
    private javax.swing.JRadioButtonMenuItem textureRadioButtonMenuItem;
    private javax.swing.JMenuItem transactionTypeMenuItem;
    private javax.swing.JMenuItem transactionTypeMenuItem1;
    private javax.swing.JMenu transactionsMenu;
    private javax.swing.JMenuItem transferMenu;
    private javax.swing.JMenuItem unitOfMeasureMenuItem;
    private javax.swing.JMenuItem userAccountMenuItem;
    /**
     * Reads "Not logged in" until a login succeeds, then shows the user code and the user's name.
     */
    private javax.swing.JLabel userLabel;
    private javax.swing.JMenuItem websiteMenuItem;
    /**
     * Makes the status-strip buttons mutually exclusive so that only the active form's button
     * appears selected.
     */
    private javax.swing.ButtonGroup windowButtonGroup;
    private javax.swing.JRadioButtonMenuItem WindowsClassicRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem WindowsRadioButtonMenuItem;
    private javax.swing.JMenuItem yearlySalesSummaryMenuItem;
    private javax.swing.JMenuItem yearlySalesSummaryMenuItem1;
    /**
     * Holds the Always on Top binding, bound at the end of initComponents.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

}
