/*
 * Builds JasperReports output from compiled .jasper templates found on the class path under
 * report/. Each template is filled either from a Swing TableModel or from SQL run over the JDBC
 * connection unwrapped from a JPA EntityManager. The many public show and print entry points each
 * put document numbers, dates or logos into a parameter map. They then delegate to a few private
 * engines that load a template, fill it, and send the result to the in-app viewer, the default
 * printer, a plain-text print job, or an .xlsx or .pdf file in the temp folder opened by the
 * shell. Each database-backed engine begins a transaction only when none is active and rolls back
 * only the one it began. Page-limited templates are filled once and, if the fill runs past the
 * limit, filled again from a sibling template whose name ends in Full.
 */
package common;

import control.JasperViewPanel;

import entity.BaseEntity;
import entity.Site;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;

/**
 * All members are static and share no state between calls. The only things carried through a call
 * are the caller's EntityManager and the caller's parameter map. Most database-backed engines
 * write SUBREPORT_DIR into that map, and the viewer and direct-print engines also write
 * IS_IGNORE_PAGINATION.
 */
public class ReportLoader {

    public static void loadAsExcel(String page, HashMap parameters, EntityManager manager) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Fills Payable with a one-page limit, so a payable that spills onto a second page is filled
     * again from PayableFull. Any failure, including a missing logo resource, is logged here and
     * not rethrown.
     */
    public static void showPayable(String parameters, EntityManager manager, BaseEntity master) {
        try {
            HashMap map = new HashMap();
            map.put("payableNo", parameters);
            map.put("logo", readImage("report/nitronnelogo.png"));
            ReportLoader.loadReport("Payable", map, manager, 1, master);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * Reads through the system class loader, so the image must sit on the application class path.
     * When the resource is missing the stream is null: try-with-resources skips closing a null
     * resource, and ImageIO.read then throws IllegalArgumentException. That exception is
     * unchecked, so callers catching only JRException or IOException let it through.
     */
    private static BufferedImage readImage(String name) throws IOException {
        try (InputStream in = ClassLoader.getSystemResourceAsStream(name)) {
            return ImageIO.read(in);
        }
    }

    /**
     * Uses the limit-free master overload, so CustomerMemo is never swapped for a Full layout,
     * however many pages it fills.
     */
    public static void showCustomerMemo(String parameters, EntityManager manager, BaseEntity master) {
        try {
            HashMap map = new HashMap();
            map.put("memoNo", parameters);
            map.put("logo", readImage("report/nitronnelogo.png"));
            ReportLoader.loadReport("CustomerMemo", map, manager, master);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * Fills from the rows of a Swing table instead of the database. JRTableModelDataSource matches
     * each template field to the table column of the same name, so renaming a column breaks that
     * field. No transaction or connection is involved, and no SUBREPORT_DIR is set.
     */
    public static void loadReport(String page, TableModel tableModel) throws JRException {
        JasperReport report = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + page + ".jasper"));
        // An empty map is passed, so the template sees only its own parameter defaults.
        JasperPrint print = JasperFillManager.fillReport(report, new HashMap(), new JRTableModelDataSource(tableModel));
        print.setName(page);
        JasperViewPanel.viewReport(print);
    }

    /**
     * Same flow as the two-argument version, but the caller's map is handed to the fill as is,
     * with nothing added to it.
     */
    public static void loadReport(String page, TableModel tableModel, HashMap parameters) throws JRException {
        JasperReport report = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + page + ".jasper"));
        JasperPrint print = JasperFillManager.fillReport(report, parameters, new JRTableModelDataSource(tableModel));
        print.setName(page);
        JasperViewPanel.viewReport(print);
    }

    /**
     * Delegates with limit 0, which turns off the Full-layout check, and keeps master for the
     * viewer.
     */
    public static void loadReport(String page, HashMap parameters, EntityManager manager, BaseEntity master) throws JRException {
        ReportLoader.loadReport(page, parameters, manager, 0, master);
    }

    /**
     * Delegates with limit 0, so the template is filled once and never replaced by its Full
     * variant.
     */
    public static void loadReport(String page, HashMap parameters, EntityManager manager) throws JRException {
        ReportLoader.loadReport(page, parameters, manager, 0);
    }

    /**
     * Database-backed viewer engine. A positive limit enables the Full fallback, while 0 or less
     * fills only once. Example: with limit 2 and a first fill of 3 pages, page + Full.jasper is
     * loaded and filled again with the same map, and only that second print is shown. A first fill
     * of exactly 2 pages keeps the base template.
     */
    private static void loadReport(String page, HashMap parameters, EntityManager manager, int limit) throws JRException {
        // Subreport expressions can build their paths from this value, which points them at the
        // same class-path folder the main templates are loaded from.
        parameters.put("SUBREPORT_DIR", "report/");
        boolean isTransaction = false;
        // Opens a transaction only if the caller has none, and records that in isTransaction. The
        // finally block then ends only a transaction this method owns, and a caller's open
        // transaction is left untouched.
        if (!manager.getTransaction().isActive()) {
            manager.getTransaction().begin();
            isTransaction = true;
        }
        try {
         JasperReport report = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + page + ".jasper"));
         // Set only on the in-memory report object, so spreadsheet exports made later from this
         // print write numbers as typed cells. The .jasper resource itself is not changed.
         report.getPropertiesMap().setProperty("net.sf.jasperreports.export.xls.detect.cell.type", "true");
         // Overwrites any IS_IGNORE_PAGINATION left in a reused map with this template's own
         // setting. The Full refill below reuses the same map, so it receives the first template's
         // flag, not its own.
         parameters.put("IS_IGNORE_PAGINATION", report.isIgnorePagination());
         // The template's query runs on the JDBC connection behind the EntityManager, inside the
         // transaction handled above.
         JasperPrint print = JasperFillManager.fillReport(report, parameters, manager.unwrap(Connection.class));
        // Reports longer than the page limit switch to their "Full" layout
        if (limit > 0) {
            // Pages are counted on the first fill only; the Full print is shown whatever its own
            // page count.
            if (print.getPages().size() > limit) {
                report= (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + page + "Full.jasper"));
                print = JasperFillManager
                        .fillReport(report, parameters, manager.unwrap(Connection.class));
            }
        }
        // Names the print after the template key, e.g. Payable, even when the Full template is the
        // one actually filled.
        print.setName(page);
        JasperViewPanel.viewReport(print);
        } finally {
            // Rolling back rather than committing discards anything done on the connection during
            // the fill. It runs even when loading, filling or viewing throws.
            if (isTransaction) {
                manager.getTransaction().rollback();
            }
        }
    }

    /**
     * Twin of the four-argument engine, differing only in what it hands to the viewer. A change to
     * the transaction or Full logic must be made in both, as well as in printReportDefault and the
     * export engines.
     */
    private static void loadReport(String page, HashMap parameters, EntityManager manager, int limit, BaseEntity master) throws JRException {
        parameters.put("SUBREPORT_DIR", "report/");
        boolean isTransaction = false;
        if (!manager.getTransaction().isActive()) {
            manager.getTransaction().begin();
            isTransaction = true;
        }
        try {
         JasperReport report = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + page + ".jasper"));   
         report.getPropertiesMap().setProperty("net.sf.jasperreports.export.xls.detect.cell.type", "true");
        parameters.put("IS_IGNORE_PAGINATION", report.isIgnorePagination());
        JasperPrint print = JasperFillManager.fillReport(report, parameters, manager.unwrap(Connection.class));
        if (limit > 0) {
            if (print.getPages().size() > limit) {
                report= (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + page + "Full.jasper"));
                print = JasperFillManager
                        .fillReport(report, parameters, manager.unwrap(Connection.class));
            }
        }
        print.setName(page);
        // Unlike the other engines, this gives the viewer the EntityManager and the master entity
        // as well as the print.
        JasperViewPanel.viewReport(print, manager, master);
        } finally {
            if (isTransaction) {
                manager.getTransaction().rollback();
            }
        }
    }

    /**
     * Same flow as loadReport(page, tableModel, parameters) with the last two arguments in the
     * other order. Java chooses between them by argument types, so a call with (String, HashMap,
     * TableModel) lands here.
     */
    public static void loadReport(String filename, HashMap map, TableModel tableModel) throws JRException {
        JasperReport report = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + filename + ".jasper"));
        JasperPrint print = JasperFillManager.fillReport(report, map, new JRTableModelDataSource(tableModel));
        print.setName(filename);
        JasperViewPanel.viewReport(print);
    }

    /**
     * Passes -1, so the Full layout is never used for exports made through this entry point.
     */
    public static void loadReportAsExcel(String page, HashMap parameters, EntityManager entityManager) throws JRException {
        loadReportAsExcel(page, parameters, entityManager, -1);
    }

    /**
     * Fills like the viewer engine but writes an .xlsx file and opens it. It sets neither
     * IS_IGNORE_PAGINATION nor the cell-type property; cell typing comes from the exporter
     * configuration instead.
     */
    private static void loadReportAsExcel(String page, HashMap parameters, EntityManager entityManager, int limit) throws JRException {

        parameters.put("SUBREPORT_DIR", "report/");

        String filepath = System.getProperty("java.io.tmpdir");
        // A random UUID makes each export's file name distinct, e.g. Transfer followed by a
        // 36-character UUID and .xlsx. A workbook still open from an earlier export is therefore
        // never written over.
        String token = UUID.randomUUID().toString();

        boolean isTransaction = false;
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            isTransaction = true;
        }
        try {
        // A limit of 0 is raised to 1, so on this path 0 means one page, while -1 stays negative
        // and skips the check. Example: limit 0 with a 2-page fill becomes 1, which is less than
        // 2, so the Full template is used.
        if (limit == 0) {
            limit++;
        }

        // The template's pagination flag is not copied into the map here, so IS_IGNORE_PAGINATION
        // is whatever the caller supplied, if anything.
        JasperReport report = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + page + ".jasper"));
        JasperPrint print = JasperFillManager.fillReport(report, parameters, entityManager.unwrap(Connection.class));
        if (limit > 0) {
            if (print.getPages().size() > limit) {
                report= (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + page + "Full.jasper"));
                print = JasperFillManager
                        .fillReport(report, parameters, entityManager.unwrap(Connection.class));
            }
        }
        
        
        // Created after the page check, so the exported print comes from whichever template won
        // it.
        JRXlsxExporter exporter = new JRXlsxExporter();

        exporter.setExporterInput(new SimpleExporterInput(print));
        exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(filepath + "/" + page + token + ".xlsx"));
        SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
        // Cell-type detection writes numbers and dates as typed cells instead of text. Graphics
        // are left out and grid lines shown, so the sheet carries the data alone.
        configuration.setDetectCellType(true);
        configuration.setCollapseRowSpan(Boolean.FALSE);
         configuration.setIgnoreGraphics(Boolean.TRUE);
         configuration.setShowGridLines(Boolean.TRUE);
        configuration.setWhitePageBackground(Boolean.FALSE);
        configuration.setIgnoreCellBorder(Boolean.FALSE);
        exporter.setConfiguration(configuration);
        exporter.exportReport();

        // Open the exported workbook with the default Windows application
        try {
            // The start command takes its first quoted argument as a window title, so the empty
            // quoted argument keeps the path from being read as the title. start returns at once,
            // so this method does not wait for the spreadsheet program.
            ProcessBuilder process = new ProcessBuilder("cmd", "/c", "start", "\"\"", filepath + "/" + page + token + ".xlsx");
            process.start();
        } catch (IOException expt) {
            // A failure to launch the program is only logged; the exported file already exists in
            // the temp folder.
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
        } finally {
            // Also runs when filling or exporting fails, which leaves the caller's transaction
            // state as it was.
            if (isTransaction) {
                entityManager.getTransaction().rollback();
            }
        }
    }

    /**
     * Also passes -1, so only the base template is exported.
     */
    public static void loadReportAsPDF(String page, HashMap parameters, EntityManager entityManager) throws JRException {
        loadReportAsPDF(page, parameters, entityManager, -1);
    }

    /**
     * PDF counterpart of the Excel engine, with the same limit rules and the same shell launch.
     */
    private static void loadReportAsPDF(String page, HashMap parameters, EntityManager entityManager, int limit) throws JRException {

        parameters.put("SUBREPORT_DIR", "report/");
        String filepath = System.getProperty("java.io.tmpdir");
        boolean isTransaction = false;
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            isTransaction = true;
        }
        try {
        if (limit == 0) {
            limit++;
        }

        JasperReport report = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + page + ".jasper"));
        JasperPrint print = JasperFillManager.fillReport(report, parameters, entityManager.unwrap(Connection.class));
        if (limit > 0) {
            if (print.getPages().size() > limit) {
                report= (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + page + "Full.jasper"));
                print = JasperFillManager
                        .fillReport(report, parameters, entityManager.unwrap(Connection.class));
            }
        }
        
        // The file name is just the page key, e.g. Transfer.pdf in the temp folder, so each export
        // of the same page writes to the same path.
        JasperExportManager.exportReportToPdfFile(print, filepath + "/" + page + ".pdf");

        try {
            ProcessBuilder process = new ProcessBuilder("cmd", "/c", "start", "\"\"", filepath + "/" + page + ".pdf");
            process.start();
        } catch (IOException expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
        } finally {
            if (isTransaction) {
                entityManager.getTransaction().rollback();
            }
        }

    }

    /**
     * Fills the base template once, with no page-limit check and no viewer, writes page + .pdf to
     * the temp folder and returns that file. On normal return the File is never null. If filling
     * or exporting fails, the JRException propagates after the rollback.
     */
    public static File getPDF(String page, HashMap parameters, EntityManager entityManager) throws JRException {
        File file = null;
        parameters.put("SUBREPORT_DIR", "report/");
        String filepath = System.getProperty("java.io.tmpdir");
        boolean isTransaction = false;
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            isTransaction = true;
        }
        try {

        JasperReport report = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + page + ".jasper"));
        // No page-limit check here: the base template is always the one exported.
        JasperPrint print = JasperFillManager.fillReport(report, parameters, entityManager.unwrap(Connection.class));

        
        
        JasperExportManager.exportReportToPdfFile(print, filepath + "/" + page + ".pdf");

        // Built from the same path string as the export, so it points at the file just written.
        file = new File(filepath + "/" + page + ".pdf");

        } finally {
            if (isTransaction) {
                entityManager.getTransaction().rollback();
            }
        }
        return file;

    }

    /**
     * Sends the print straight to the default printer without showing a print dialog, which the
     * false argument to printReport selects. Every caller in this class passes limit 0, so the
     * Full branch is not reached from any of them.
     */
    private static void printReportDefault(String page, HashMap parameters, EntityManager manager, int limit) throws JRException {
        parameters.put("SUBREPORT_DIR", "report/");
        boolean isTransaction = false;
        if (!manager.getTransaction().isActive()) {
            manager.getTransaction().begin();
            isTransaction = true;
        }
        try {
         JasperReport report = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + page + ".jasper"));
          report.getPropertiesMap().setProperty("net.sf.jasperreports.export.xls.detect.cell.type", "true");
         parameters.put("IS_IGNORE_PAGINATION", report.isIgnorePagination());
         JasperPrint print = JasperFillManager.fillReport(report, parameters, manager.unwrap(Connection.class));
        if (limit > 0) {
            if (print.getPages().size() > limit) {
                report= (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + page + "Full.jasper"));
                print = JasperFillManager
                        .fillReport(report, parameters, manager.unwrap(Connection.class));
            }
        }
        print.setName(page);
        JasperPrintManager.printReport(print, false);
        } finally {
            if (isTransaction) {
                manager.getTransaction().rollback();
            }
        }
    }

    // Exports the report as plain text and sends it to the default (dot-matrix) printer
    private static void printReportLX300(String page, HashMap parameters, EntityManager manager) {
        // Unlike the other engines, this one sets no SUBREPORT_DIR and catches every exception
        // itself, so its callers never see a failure. The flag is declared before the try so the
        // catch block can tell whether it owns the transaction.
        boolean isTransaction = false;
        try {
            if (!manager.getTransaction().isActive()) {
                manager.getTransaction().begin();
                isTransaction = true;
            }
            // Only the base template is used; there is no Full fallback on this path.
            JasperReport report = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + page + ".jasper"));
            JasperPrint print = JasperFillManager.fillReport(report, parameters, manager.unwrap(Connection.class));
            // Creates a uniquely named .txt file in the system temp folder; getPrinter deletes it
            // after printing.
            File tempFile = File.createTempFile("temp", ".txt");
            JRTextExporter txtExporter = new JRTextExporter();
            txtExporter.setParameter(JRTextExporterParameter.JASPER_PRINT, print);
            txtExporter.setParameter(JRTextExporterParameter.OUTPUT_FILE, tempFile);
            // The text exporter lays each page out as a character grid, one character per 5 by 12
            // report pixels. A page 600 pixels wide and 840 high therefore gives 120 columns and
            // 70 rows.
            txtExporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, 5.0f);
            txtExporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, 12.0f);
            txtExporter.exportReport();
            getPrinter(tempFile);
            // On the success path the rollback comes after getPrinter, so the transaction stays
            // open until the print job has been submitted.
            if (isTransaction) {
                manager.getTransaction().rollback();
            }
        } catch (Exception e) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, e);
            // isActive is checked as well, so the catch rolls back only a transaction that is
            // still open, whichever step failed.
            if (isTransaction && manager.getTransaction().isActive()) {
                manager.getTransaction().rollback();
            }
        }
    }

    /**
     * AUTOSENSE leaves it to the print service to work out the format from the byte stream, so the
     * plain text reaches the printer unchanged. The attribute set is empty, so the printer's
     * defaults apply.
     */
    private static void getPrinter(File tempFile) throws PrintException, FileNotFoundException {
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
        PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
        // If no default printer is configured this returns null and the next line throws; the
        // catch in printReportLX300 logs it.
        PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
        DocPrintJob job = printService.createPrintJob();
        FileInputStream fis = new FileInputStream(tempFile);
        try {
            Doc doc = new SimpleDoc(fis, flavor, null);
            job.print(doc, pras);
        } finally {
            // A failed close is only logged, so it does not hide an exception thrown by job.print.
            try {
                fis.close();
            } catch (IOException ex) {
                Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // Runs only after the stream is closed, because on Windows an open file cannot be deleted.
        tempFile.delete();
    }

    /**
     * The one-page limit switches to PurchaseOrderFull when the order needs more pages, and master
     * goes to the viewer.
     */
    public static void showPurchaseOrder(String parameters, Double totalPackage, EntityManager manager, BaseEntity master) {
        try {
            HashMap map = new HashMap();
            map.put("totalPackage", totalPackage);
            map.put("purchasingNo", parameters);
            map.put("logo", readImage("report/nitronnelogo.png"));
            ReportLoader.loadReport("PurchaseOrder", map, manager, 1, master);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * No page limit and no master, so the plain viewer call is used.
     */
    public static void showSalesInvoice(String parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", parameters);
            ReportLoader.loadReport("SalesInvoice", map, manager);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * Calls the private limit engine without a master: more than one page switches to
     * ConsignmentReceiptFull.
     */
    public static void showConsignmentReceipt(String parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", parameters);
            ReportLoader.loadReport("ConsignmentReceipt", map, manager, 1);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * Limit 2: a return form of up to two pages keeps the base layout, while three or more pages
     * use ReturnFormFull.
     */
    public static void showReturnForm(String parameters, EntityManager manager, BaseEntity master) {
        try {
            HashMap map = new HashMap();
            map.put("returnNo", parameters);
            ReportLoader.loadReport("ReturnForm", map, manager, 2, master);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * Declares its exceptions instead of catching them, so a failed logo read or fill reaches the
     * caller. The image goes under the key Logo with a capital L, unlike the lower-case logo key
     * used by other entry points, and parameter names are case-sensitive.
     */
    @SuppressWarnings("empty-statement")
    public static void showOfficialReceipt(String parameters, EntityManager manager) throws JRException, IOException {

        HashMap map = new HashMap();
        map.put("receiptNo", parameters);
        map.put("Logo", readImage("report/logo.png"));
        ReportLoader.loadReport("OfficialReceipt", map, manager);

    }

    /**
     * Takes the same parameters as the official receipt, but failures are logged here instead of
     * thrown.
     */
    public static void showAcknowledgementReceipt(String parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("receiptNo", parameters);
            map.put("Logo", readImage("report/logo.png"));
            ReportLoader.loadReport("AcknowledgementReceipt", map, manager);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    public static void showInventoryReport(String site, String itemGroup, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("siteCode", site);
            map.put("itemgroupCode", itemGroup);
            ReportLoader.loadReport("Inventory", map, manager);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * The whole list goes into the map as one parameter value, so the template receives the
     * collection rather than a single number.
     */
    public static void showDeliverySlip(List parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", parameters);
            ReportLoader.loadReport("DeliverySlip", map, manager);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * Same parameters as showDeliverySlip, but sent to the text printer instead of the viewer. The
     * outer catch only guards building the map, because printReportLX300 handles its own failures.
     */
    public static void showDeliverySlipLX300(List parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", parameters);
            ReportLoader.printReportLX300("DeliverySlip", map, manager);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * preparedBy is the current login's toString(). If LoginInfo.getUser() returns null, the
     * resulting exception is caught and logged here.
     */
    public static void showStatementOfAccount(String parameters, Date startDate, Date endDate, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("customerCode", parameters);
            map.put("fromDate", startDate);
            map.put("toDate", endDate);
            map.put("preparedBy", LoginInfo.getUser().toString());
            ReportLoader.loadReport("StatementOfAccount", map, manager);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    @SuppressWarnings("empty-statement")
    public static void showChecklist(String parameters, EntityManager manager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("receivingNo", parameters);
        ReportLoader.loadReport("Checklist", map, manager);

    }

    /**
     * Throws instead of logging, and a fill of more than one page switches to ReceivingReportFull.
     */
    public static void showReceivingReport(String parameters, Double totalPackage, EntityManager manager, BaseEntity master) throws JRException, IOException {
        HashMap map = new HashMap();
        map.put("totalPackage", totalPackage);
        map.put("receivingNo", parameters);
        map.put("logo", readImage("report/nitronnelogo.png"));
        ReportLoader.loadReport("ReceivingReport", map, manager, 1, master);
    }

    /**
     * Goes through the public PDF entry point, which passes -1, so TransferFull is never used
     * here.
     */
    public static void showTransfersAsPDF(String parameters, EntityManager manager) throws JRException {
        HashMap map = new HashMap();
        map.put("transferNo", parameters);
        ReportLoader.loadReportAsPDF("Transfer", map, manager);
    }

    /**
     * Goes through the public Excel entry point, which passes -1, so only Transfer.jasper is
     * exported.
     */
    public static void showTransfersAsExcel(String parameters, EntityManager manager) throws JRException {
        HashMap map = new HashMap();
        map.put("transferNo", parameters);
        ReportLoader.loadReportAsExcel("Transfer", map, manager);
    }

    /**
     * Overload keyed by statement number rather than by customer and dates. It fills the same
     * StatementOfAccount template, so keys not given here fall back to the template's defaults.
     */
    public static void showStatementOfAccount(String parameters, EntityManager manager) throws JRException {
        HashMap map = new HashMap();
        map.put("statementNo", parameters);
        ReportLoader.loadReport("StatementOfAccount", map, manager);
    }

    public static void showAging(String parameters, EntityManager manager) throws JRException {
        HashMap map = new HashMap();
        map.put("siteCode", parameters);
        ReportLoader.loadReport("AgingNumberOfDays", map, manager);
    }

    public static void showAgingWithDetails(String parameters, EntityManager manager) throws JRException {
        HashMap map = new HashMap();
        map.put("siteCode", parameters);
        ReportLoader.loadReport("AgingWithDetails", map, manager);
    }

    /**
     * The receiving list goes in under the key receivingID, not receivingNo.
     */
    public static void showLabel(List receivingNo, EntityManager manager) throws JRException {
        HashMap map = new HashMap();
        map.put("receivingID", receivingNo);
        ReportLoader.loadReport("Label", map, manager);
    }

    public static void showRequest(String parameters, EntityManager manager, BaseEntity master) throws JRException, IOException {
        HashMap map = new HashMap();
        map.put("requestNo", parameters);
        map.put("logo", readImage("report/nitronnelogo.png"));
        ReportLoader.loadReport("Request", map, manager, 1, master);
    }

    /**
     * Only JRException is caught. An IOException from readImage is declared and reaches the
     * caller, and an IllegalArgumentException from a missing logo resource is unchecked and passes
     * through as well.
     */
    public static void showSupplierDebitMemo(String parameters, EntityManager manager, BaseEntity master) throws IOException {
        try {
            HashMap map = new HashMap();
            map.put("memoNo", parameters);
            map.put("logo", readImage("report/nitronnelogo.png"));
            ReportLoader.loadReport("SupplierDebitMemo", map, manager, master);
        } catch (JRException expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    public static void showSupplierCreditMemo(String parameters, EntityManager manager, BaseEntity master) throws IOException {
        try {
            HashMap map = new HashMap();
            map.put("memoNo", parameters);
            map.put("logo", readImage("report/nitronnelogo.png"));
            ReportLoader.loadReport("SupplierCreditMemo", map, manager, master);
        } catch (JRException expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    public static void showPayment(String parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("paymentNo", parameters);
            ReportLoader.loadReport("Payment", map, manager);
        } catch (JRException expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    public static void showCounter(String parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("counterNo", parameters);
            ReportLoader.loadReport("Counter", map, manager);
        } catch (JRException expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    public static void showPayslip(String parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            // Uses the capitalised Logo key with the generic logo image, as the receipt entry
            // points do.
            map.put("payrollNo", parameters);
            map.put("Logo", readImage("report/logo.png"));
            ReportLoader.loadReport("Payslip", map, manager);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * Table-backed: rows come from the model, and the parameter map is empty.
     */
    public static void showHold(TableModel tableModel) throws JRException {
        loadReport("Hold", new HashMap(), tableModel);
    }

    /**
     * Fills the check template with the payee name taken from order and amountInWords built by
     * NumberToWordsConverter. The parameters argument is not placed in the map.
     */
    @SuppressWarnings("empty-statement")
    public static void showCheck(String parameters, String order, Date date, Double amount, EntityManager manager) throws IOException, JRException {

        HashMap map = new HashMap();
        map.put("supplierName", order);
        map.put("date", date);
        map.put("amount", amount);
        map.put("amountInWords", NumberToWordsConverter.convert(amount));
        ReportLoader.loadReport("BDO", map, manager);
    }

    /**
     * Uses DisbursementVoucher, switches to DisbursementVoucherFull beyond one page, and passes
     * master to the viewer.
     */
    public static void showCheckVoucher(String parameters, EntityManager manager, BaseEntity master) throws IOException, JRException {

        HashMap map = new HashMap();
        map.put("paymentNo", parameters);
        map.put("logo", readImage("report/nitronnelogo.png"));
        ReportLoader.loadReport("DisbursementVoucher", map, manager, 1, master);
    }

    public static void showVoucher(String parameters, EntityManager manager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("counterNo", parameters);
        ReportLoader.loadReport("Voucher", map, manager);
    }

    public static void showPaymentReceipt(String parameters, EntityManager manager, BaseEntity master) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("paymentNo", parameters);
        ReportLoader.loadReport("PaymentReceipt", map, manager, 1, master);
    }

    /**
     * start and end are autoboxed to Integer when they are put into the map.
     */
    public static void showWinners(String raffleNo, int startNo, int endNo, EntityManager manager) throws JRException {
        HashMap map = new HashMap();
        map.put("raffleNo", raffleNo);
        map.put("start", startNo);
        map.put("end", endNo);
        ReportLoader.loadReport("Winners", map, manager);
    }

    /**
     * Uses capitalised StartDate and EndDate keys, which must match the template's parameter names
     * exactly.
     */
    public static void showDailySummary(Date startDate, Date endDate, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("StartDate", startDate);
            map.put("EndDate", endDate);
            ReportLoader.loadReport("DailySummary", map, manager);
        } catch (JRException expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * Errors are printed to standard output instead of going to the logger.
     */
    public static void showMonthlySalesSummary(Date startDate, Date endDate, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("StartDate", startDate);
            map.put("EndDate", endDate);
            ReportLoader.loadReport("SalesReport", map, manager);
        } catch (JRException ex) {
            System.out.print(ex.getMessage());
        }
    }

    public static void showMonthlySalesReport(Date startDate, Date endDate, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("StartDate", startDate);
            map.put("EndDate", endDate);
            ReportLoader.loadReport("SalesReportNew", map, manager);
        } catch (JRException ex) {
            System.out.print(ex.getMessage());
        }
    }

    public static void showPurchasesSummary(String parameter, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("Supplier", parameter);
            ReportLoader.loadReport("PurchasesSummary", map, manager);
        } catch (JRException expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * Sends the counter to the text printer using the CounterSub template; failures are handled
     * inside printReportLX300.
     */
    public static void printCounter(String parameters, Site site, EntityManager entityManager) {
        HashMap map = new HashMap();
        map.put("counterNo", parameters);
        ReportLoader.printReportLX300("CounterSub", map, entityManager);
    }

    public static void showCounter(String parameters, Site site, EntityManager entityManager) throws JRException {

        HashMap map = new HashMap();
        map.put("counterNo", parameters);
        ReportLoader.loadReport("NewCounterReport", map, entityManager);

    }

    /**
     * Direct print with limit 0; any failure, including a missing template, is logged.
     */
    public static void printForwarder(String forwardNo, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("forwardNo", forwardNo);
            ReportLoader.printReportDefault("Forwarder", map, manager, 0);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    public static void showForwarder(String forwardNo, EntityManager manager) throws JRException {
        HashMap map = new HashMap();
        map.put("forwardNo", forwardNo);
        ReportLoader.loadReport("Forwarder", map, manager);
    }

    /**
     * Chooses the template from the document number's prefix: DR-0001 fills DeliveryReceipt,
     * IS-0001 fills ProductionIssuance, and anything else fills Quotation. A null number fails at
     * startsWith with an exception this catch does not handle.
     */
    public static void showDeliveryReceipt(String parameters, EntityManager manager) throws IOException {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", parameters);
            map.put("logo", readImage("report/logo.png"));
            if (parameters.startsWith("DR")) {
                ReportLoader.loadReport("DeliveryReceipt", map, manager);
            } else if (parameters.startsWith("IS")) {
                ReportLoader.loadReport("ProductionIssuance", map, manager);
            } else {
                ReportLoader.loadReport("Quotation", map, manager);
            }
        } catch (JRException expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * Prints the number to standard output before filling, and prints fill errors there too.
     */
    public static void showQuotation(String parameters, EntityManager manager, BaseEntity master) throws IOException {
        System.out.println(parameters);
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", parameters);

            ReportLoader.loadReport("Quotation", map, manager, master);
        } catch (JRException expt) {
            System.out.println(expt);
        }
    }

    public static void showSalesOrder(String parameters, EntityManager manager) throws IOException {

        try {
            HashMap map = new HashMap();
            map.put("salesOrderNo", parameters);
            ReportLoader.loadReport("SalesOrder", map, manager);

        } catch (JRException expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * Commission forms longer than one page switch to CommissionFull.
     */
    public static void showCommission(String parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("commissionNo", parameters);
            ReportLoader.loadReport("Commission", map, manager, 1);
        } catch (JRException expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * Limit 2, so a third page switches to PurchaseReturnsFull; any failure is printed to standard
     * output.
     */
    public static void showReturnToSupplier(String returnNo, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("returnNo", returnNo);
            map.put("logo", readImage("report/nitronnelogo.png"));
            ReportLoader.loadReport("PurchaseReturns", map, manager, 2);
        } catch (Exception expt) {
            System.out.println(expt);
        }
    }

    public static void showMemoReceiving(String parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("memoNo", parameters);
            ReportLoader.loadReport("MemoReceiving", map, manager);
        } catch (JRException expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    public static void showWarehouseSlip(String parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", parameters);
            ReportLoader.loadReport("DeliveryReceipt3", map, manager);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * Prints the WarehouseSlip template directly, whereas showWarehouseSlip displays
     * DeliveryReceipt3, so the shown and printed forms come from different templates.
     */
    public static void printWarehouseSlip(String parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", parameters);
            ReportLoader.printReportDefault("WarehouseSlip", map, manager, 0);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    public static void showWarehouseSlip1(String parameters, EntityManager manager, BaseEntity master) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", parameters);
            ReportLoader.loadReport("DeliveryReceipt2", map, manager, master);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    public static void printWarehouseSlip1(String parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", parameters);
            ReportLoader.printReportDefault("WarehouseSlip1", map, manager, 0);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * Exports DeliveryReceipt to DeliveryReceipt.pdf in the temp folder and opens it.
     */
    public static void showWarehouseSlip2(String parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", parameters);
            ReportLoader.loadReportAsPDF("DeliveryReceipt", map, manager);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    public static void showWarehouseSlip3(String parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", parameters);
            ReportLoader.loadReportAsPDF("NewDeliveryReceipt", map, manager);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    public static void printWarehouseSlip2(String parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", parameters);
            ReportLoader.printReportDefault("WarehouseSlip2", map, manager, 0);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    public static void showPFGI(String parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", parameters);
            ReportLoader.loadReport("PFGI", map, manager);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    public static void printPFGI(String parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", parameters);
            ReportLoader.printReportDefault("PFGI", map, manager, 0);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    public static void showFITC(String parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", parameters);
            ReportLoader.loadReport("FITC", map, manager);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    public static void printFITC(String parameters, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", parameters);
            ReportLoader.printReportDefault("FITC", map, manager, 0);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * company is compared by exact, case-sensitive match against four codes, and any other value
     * gets the default logo. A null company throws at the first equals. A failed logo read is
     * logged, and the fill then goes ahead without a logo entry, while fill errors are thrown to
     * the caller.
     */
    public static void showSOA(String parameters, Site site, String company, EntityManager entityManager) throws JRException {

        HashMap map = new HashMap();
        map.put("counterNo", parameters);

        // The logo depends on the company area code
        if (company.equals("FN")) {
            try {
                map.put("logo", readImage("report/fortuneNet.jpg"));
            } catch (IOException ex) {
                Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (company.equals("FI")) {
            try {
                map.put("logo", readImage("report/fitc.jpg"));
            } catch (IOException ex) {
                Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (company.equals("PF")) {
            try {
                map.put("logo", readImage("report/philfish.jpg"));
            } catch (IOException ex) {
                Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (company.equals("NE")) {
            try {
                map.put("logo", readImage("report/nettex.jpg"));
            } catch (IOException ex) {
                Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            try {
                map.put("logo", readImage("report/logo.png"));
            } catch (IOException ex) {
                Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        ReportLoader.loadReport("SOA", map, entityManager);

    }

    public static void showSOAList(String counterNo, Site site, EntityManager entityManager) throws JRException {

        HashMap map = new HashMap();
        map.put("counterNo", counterNo);
        ReportLoader.loadReport("SOAList", map, entityManager);

    }

    /**
     * Catches every Exception, so the declared IOException never actually leaves this method.
     */
    public static void showOpenReport(String customer, String itemGroup, EntityManager manager) throws IOException {
        try {
            HashMap map = new HashMap();
            map.put("customerCode", customer);
            map.put("itemgroupCode", itemGroup);
            ReportLoader.loadReport("OpenReport", map, manager);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * Table-backed, with the login string as the only parameter.
     */
    public static void showCustomerGPM(String parameter, TableModel model) throws JRException {
        HashMap map = new HashMap();
        map.put("login", parameter);
        ReportLoader.loadReport("CustomerGPM", model, map);
    }

    public static void showDeliveryWaybill(String parameter, TableModel model) throws JRException {
        HashMap map = new HashMap();
        map.put("login", parameter);
        ReportLoader.loadReport("DeliveredWaybill", model, map);
    }

    public static void showDailyDelivery(String parameter, TableModel model) throws JRException {
        HashMap map = new HashMap();
        map.put("login", parameter);
        // The template name contains a space, so the resource looked up is report/Daily
        // Delivery.jasper.
        ReportLoader.loadReport("Daily Delivery", model, map);
    }

    public static void showPendingPerCustomer(String parameter, TableModel model) throws JRException {
        HashMap map = new HashMap();
        map.put("login", parameter);
        ReportLoader.loadReport("PendingPerCustomer", model, map);
    }

    public static void showPendingReport(String parameter, TableModel model) throws JRException {
        HashMap map = new HashMap();
        map.put("login", parameter);
        ReportLoader.loadReport("PendingReport", model, map);

    }

    public static void showPendingPerItem(String parameter, TableModel model) throws JRException {
        HashMap map = new HashMap();
        map.put("login", parameter);
        ReportLoader.loadReport("PendingPerItem", model, map);

    }

    public static void showCounterItemClass(String parameters, Site site, EntityManager entityManager) throws JRException {

        HashMap map = new HashMap();
        map.put("counterNo", parameters);
        ReportLoader.loadReport("CounterItemClass", map, entityManager);

    }

    public static void showCounterItemClass1(String parameters, Site site, EntityManager entityManager) throws JRException {

        HashMap map = new HashMap();
        map.put("counterNo", parameters);
        ReportLoader.loadReport("CounterItemClass1", map, entityManager);

    }

    public static void showCounterWayBill(String parameters, Site site, EntityManager entityManager) throws JRException {

        HashMap map = new HashMap();
        map.put("counterNo", parameters);
        ReportLoader.loadReport("CounterWaybill", map, entityManager);

    }

    public static void showCheckReport(String parameters, EntityManager entityManager) throws JRException {

        HashMap map = new HashMap();
        map.put("paymentNo", parameters);
        ReportLoader.loadReport("CheckReport", map, entityManager);

    }

    public static void showDailyReceivableReport(String parameter, TableModel model) throws JRException {
        HashMap map = new HashMap();
        map.put("login", parameter);
        ReportLoader.loadReport("DailyReceivableReport", model, map);
    }

    /**
     * Filled through the limit-free database path with four parameters; site here is a plain code
     * string, not a Site entity.
     */
    public static void showStockCard(String itemCode, String specs, String site, Date date, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("itemCode", itemCode);
        map.put("itemSpecs", specs);
        map.put("site", site);
        map.put("date", date);

        ReportLoader.loadReport("StockCardReport", map, entityManager);
    }

    public static void showCustomerTransactions(String customerCode, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("customer", customerCode);
            ReportLoader.loadReport("CustomerTransactions", map, entityManager);
        } catch (JRException ex) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);

        }
    }
    
     /**
      * Uses the same template as the EntityManager overload but fills it from table rows, so both
      * routes must supply the fields the template defines.
      */
     public static void showCustomerTransactions(String customerCode, TableModel model) throws JRException {
        HashMap map = new HashMap();
        map.put("customer", customerCode);
        ReportLoader.loadReport("CustomerTransactions", model, map);

    }
    
    /**
     * Fills the template named newReport under report/, with failures logged.
     */
    public static void showCustomerTransactionsNew(String customerCode, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("customer", customerCode);
            ReportLoader.loadReport("newReport", map, entityManager);
        } catch (JRException expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
            
        }
    }

    public static void showItemReport(Date startDate, Date endDate, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("StartDate", startDate);
            map.put("EndDate", endDate);
            ReportLoader.loadReport("ItemReport", map, manager);
        } catch (JRException expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    /**
     * Passes master to the viewer, with no page limit.
     */
    public static void showSalesOrderSummary(String parameters, EntityManager manager, BaseEntity master) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", parameters);
            ReportLoader.loadReport("SalesOrderSummary", map, manager, master);
        } catch (Exception expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

    public static void showAdjustment(String parameters, EntityManager manager) throws JRException {
        HashMap map = new HashMap();
        map.put("adjustmentNo", parameters);
        ReportLoader.loadReport("Adjustment", map, manager);

    }

    /**
     * The keys here are lower-case startDate and endDate, unlike the StartDate and EndDate used by
     * the daily and monthly summaries; parameter names are case-sensitive.
     */
    public static void showSalesSummary(String siteCode, Date startDate, Date endDate, EntityManager manager) {
        try {
            HashMap map = new HashMap();
            map.put("startDate", startDate);
            map.put("endDate", endDate);
            map.put("siteCode", siteCode);
            ReportLoader.loadReport("SalesSummary", map, manager);
        } catch (JRException expt) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, expt);
        }
    }

}
