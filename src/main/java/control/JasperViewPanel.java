/*
 * Shows a filled JasperReports print in its own window, with a left column of large action buttons
 * beside an embedded report viewer in a split pane. The static viewReport methods build the panel.
 * The panel creates the viewer before laying out components, because the viewer's constructor
 * hands its own navigation buttons, zoom buttons and page field to this panel's fields for the
 * layout to place. Print, PDF and Excel actions read the shared jasperPrint, while Save clicks the
 * viewer's own hidden save button. When an entity manager and entity are given, printing also
 * raises the entity's print count in a transaction.
 */
package control;

import entity.BaseEntity;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;
import net.sf.jasperreports.view.JRViewer;

public final class JasperViewPanel extends JPanel {

    /**
     * The report being shown; set once in JasperPrintView and read by the print and export
     * handlers.
     */
    private JasperPrint jasperPrint;
    /**
     * Embedded viewer shown on the split pane's right side. It must exist before initComponents
     * runs, because its constructor fills the navigation fields that the layout places.
     */
    ReportViewer viewer;
    /**
     * Record whose print count is raised after printing; it stays null when the window is opened
     * through the one-argument viewReport, so no counting happens then.
     */
    BaseEntity currentEntity;
    /**
     * Used only to merge and update currentEntity, so it is only needed when currentEntity is set.
     */
    EntityManager entityManager;

    /**
     * Report viewer subclass whose built-in toolbar is hidden so that its controls can appear in
     * this panel's left column instead.
     */
    private class ReportViewer extends JRViewer {//*****Jasper Report Viewer****

        public ReportViewer(JasperPrint jasperPrint) {
            super(jasperPrint);
            // Hiding the toolbar keeps its other controls out of sight. The controls reassigned
            // below are moved into the left panel when its layout adds them, since a Swing
            // component has only one parent.
            tlbToolBar.setVisible(false);
            // These assign the outer panel's fields, not the viewer's, so the navigation buttons
            // and page field keep the viewer's own listeners. saveButton is then replaced by a new
            // button in initComponents, so the panel's Save reaches the viewer through save()
            // instead.
            saveButton = btnSave;
            previousButton = btnPrevious;
            nextButton = btnNext;
            zoomInButton = btnZoomIn;
            zoomOutButton = btnZoomOut;
            firstPageButton = btnFirst;
            lastPageButton = btnLast;
            pageField = txtGoTo;
        }

        // triggers the save action of the hidden viewer toolbar
        void save() {
            // doClick runs the viewer button's listeners as if it were pressed, so whatever that
            // button does, including any dialog of its own, happens here.
            btnSave.doClick();
        }
    }

    /**
     * The constructor opens the window itself, so callers need nothing back; no print counting
     * happens in this window.
     */
    public static void viewReport(JasperPrint jasperPrint) {
        new JasperViewPanel(jasperPrint);
    }

    /**
     * Same as the one-argument form, except that printing from this window also increments the
     * entity's print count through em.
     */
    public static void viewReport(JasperPrint jasperPrint, EntityManager em, BaseEntity entity) {
        new JasperViewPanel(jasperPrint, em, entity);
    }

    private JasperViewPanel() {
        initComponents();
    }

    private JasperViewPanel(JasperPrint jasperPrint) {
        // The viewer must be built before initComponents, since its constructor supplies the
        // navigation buttons and page field that the layout places; in the other order those
        // fields would still be unset when the layout adds them.
        JasperPrintView(jasperPrint);
        initComponents();
        // maxField shows the total page count next to the viewer's page field, so a three-page
        // report shows 3.
        maxField.setText(String.valueOf(jasperPrint.getPages().size()));
        // The right side is filled here because initComponents only sets the split pane's left
        // side.
        splitPane.setRightComponent(viewer);
        // Each call opens a new window of its own. DISPOSE_ON_CLOSE releases only this window
        // instead of exiting the application. pack sizes the window from the panel's 1000 by 650
        // preferred size, and the window is then centred on screen.
        JFrame frame = new JFrame();
        frame.setTitle(jasperPrint.getName());
        frame.add(this);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    private JasperViewPanel(JasperPrint jasperPrint, EntityManager em, BaseEntity entity) {
        // Stores the entity manager and entity before the shared setup, so the print handlers can
        // find them later.
        entityManager = em;
        currentEntity = entity;
        JasperPrintView(jasperPrint);
        initComponents();
        maxField.setText(String.valueOf(jasperPrint.getPages().size()));
        splitPane.setRightComponent(viewer);
        JFrame frame = new JFrame();
        frame.setTitle(jasperPrint.getName());
        frame.add(this);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /**
     * Keeps the report for the action handlers and builds the viewer, whose constructor fills the
     * navigation fields as a side effect.
     */
    private void JasperPrintView(JasperPrint jasperPrint) {
        this.jasperPrint = jasperPrint;
        viewer = new ReportViewer(jasperPrint);
    }

    /**
     * Builds the left button column and the outer layout. The navigation buttons and page field
     * are not created here: the assignments that keep them unchanged retain the components the
     * viewer already supplied, while saveButton gets a fresh button.
     */
    private void initComponents() {

        splitPane = new JSplitPane();
        leftPanel = new JPanel();
        printButton = new JButton();
        quickPrintButton = new JButton();
        pdfButton = new JButton();
        excelButton = new JButton();
        saveButton = new JButton();
        // These leave the viewer-supplied components in place; the fields must already be set when
        // the layout below adds them.
        previousButton = previousButton;
        nextButton = nextButton;
        zoomOutButton = zoomOutButton;
        zoomInButton = zoomInButton;
        lastPageButton = lastPageButton;
        firstPageButton = firstPageButton;
        pageField = pageField;
        maxField = new JTextField();

        // This preferred size is what the frame's pack call uses to size the window.
        setPreferredSize(new Dimension(1000, 650));

        splitPane.setMaximumSize(new Dimension(211322122, 1121213254));

        // Each action icon is loaded from the classpath under /control, scaled to 50 by 50 pixels
        // and shown above its button label; the same steps repeat for the other four buttons.
        ImageIcon icon = new ImageIcon(getClass().getResource("/control/print.png"));
        Image img = icon.getImage();
        Image newimg = img.getScaledInstance(50, 50, java.awt.Image.SCALE_SMOOTH);
        ImageIcon newIcon = new ImageIcon(newimg);
        printButton.setIcon(newIcon);
        // The mnemonic gives Alt+P; the other buttons use Q, F, E and S in the same way.
        printButton.setMnemonic('p');
        printButton.setText("Print");
        printButton.setHorizontalTextPosition(SwingConstants.CENTER);
        printButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        ImageIcon iconQuick = new ImageIcon(getClass().getResource("/control/quickPrint.png"));
        Image imgQuick = iconQuick.getImage();
        Image newimgQuick = imgQuick.getScaledInstance(50, 50, java.awt.Image.SCALE_SMOOTH);
        ImageIcon newQuickIcon = new ImageIcon(newimgQuick);
        quickPrintButton.setIcon(newQuickIcon);
        quickPrintButton.setMnemonic('q');
        quickPrintButton.setText("Quick Print");
        quickPrintButton.setHorizontalTextPosition(SwingConstants.CENTER);
        quickPrintButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        quickPrintButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                quickPrintButtonActionPerformed(evt);
            }
        });

        ImageIcon pdfIcon = new ImageIcon(getClass().getResource("/control/pdf.png"));
        Image pdfImg = pdfIcon.getImage();
        Image newpdfImg = pdfImg.getScaledInstance(50, 50, java.awt.Image.SCALE_SMOOTH);
        ImageIcon newPdfIcon = new ImageIcon(newpdfImg);
        pdfButton.setIcon(newPdfIcon);
        pdfButton.setMnemonic('f');
        pdfButton.setText("PDF");
        pdfButton.setHorizontalTextPosition(SwingConstants.CENTER);
        pdfButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        pdfButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pdfButtonActionPerformed(evt);
            }
        });

        ImageIcon excelIcon = new ImageIcon(getClass().getResource("/control/excel.png"));
        Image excelImg = excelIcon.getImage();
        Image newexcelImg = excelImg.getScaledInstance(50, 50, java.awt.Image.SCALE_SMOOTH);
        ImageIcon newExcelIcon = new ImageIcon(newexcelImg);
        excelButton.setIcon(newExcelIcon);
        excelButton.setMnemonic('e');
        excelButton.setText("Excel");
        excelButton.setHorizontalTextPosition(SwingConstants.CENTER);
        excelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        excelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                excelButtonActionPerformed(evt);
            }
        });

        ImageIcon saveIcon = new ImageIcon(getClass().getResource("/control/save.png"));
        Image saveImg = saveIcon.getImage();
        Image newsaveImg = saveImg.getScaledInstance(50, 50, java.awt.Image.SCALE_SMOOTH);
        ImageIcon newSaveIcon = new ImageIcon(newsaveImg);
        saveButton.setIcon(newSaveIcon);
        saveButton.setMnemonic('s');
        saveButton.setText("Save");
        saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
        saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        // Read-only because it only displays the page count set by the constructor.
        maxField.setEditable(false);

        // Horizontally, the five action buttons stretch to the column width. Below them, each pair
        // sits at the two edges with a stretchable gap between: previous and next, first and last,
        // zoom out and zoom in, then the page field and the page count.
        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(printButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(quickPrintButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pdfButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(excelButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(saveButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, leftPanelLayout.createSequentialGroup()
                        .addComponent(firstPageButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lastPageButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                    .addGroup(leftPanelLayout.createSequentialGroup()
                        .addComponent(previousButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(nextButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                    .addGroup(leftPanelLayout.createSequentialGroup()
                        .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(pageField, GroupLayout.Alignment.LEADING)
                            .addComponent(zoomOutButton, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(zoomInButton, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                            .addComponent(maxField))))
                .addContainerGap())
        );
        // Vertically, the five action buttons are 80 pixels tall, followed by rows of 40-pixel
        // navigation and zoom buttons and finally the two text fields sharing a baseline.
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(printButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12)
                .addComponent(quickPrintButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pdfButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(excelButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(nextButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                    .addComponent(previousButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(firstPageButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lastPageButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(zoomOutButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                    .addComponent(zoomInButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pageField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(maxField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Only the left side is set here; the constructors put the viewer on the right.
        splitPane.setLeftComponent(leftPanel);

        // The split pane fills the panel, with standard margins on the left and right and none
        // above or below.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(splitPane, GroupLayout.DEFAULT_SIZE, 988, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(splitPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    /**
     * The panel's own Save button delegates to the viewer's hidden save button.
     */
    private void saveButtonActionPerformed(ActionEvent evt) {
        viewer.save();
    }

    /**
     * Exports the whole report to an .xlsx file at a path the user picks; nothing happens if the
     * dialog is cancelled.
     */
    private void excelButtonActionPerformed(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();
        // The filter only changes which files the dialog lists; the name actually written is built
        // below from the selection.
        fileChooser.setFileFilter(new FileNameExtensionFilter("Excel File", "xlsx", "excel"));
        fileChooser.setDialogTitle("Excel Save");
        int userSelection = fileChooser.showSaveDialog(this);
        if (userSelection == JFileChooser.APPROVE_OPTION) {
            JRXlsxExporter exporter = new JRXlsxExporter();
            exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
            // The .xlsx extension is always appended to the chosen path, so entering sales writes
            // sales.xlsx.
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(new File(fileChooser.getSelectedFile() + ".xlsx")));
            SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
            // All pages go into one sheet rather than one sheet per page. Cell types are detected
            // so that numbers become numeric cells, and row spans are kept instead of being
            // collapsed.
            configuration.setOnePagePerSheet(false);
            configuration.setDetectCellType(true);
            configuration.setCollapseRowSpan(false);
            exporter.setConfiguration(configuration);
            try {
                exporter.exportReport();
            } catch (JRException e) {
                // Export errors are shown in a dialog instead of propagating out of the event
                // handler.
                JOptionPane.showMessageDialog(this, "Excel export failed: " + e.getMessage(), "Excel Save", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Same flow as the Excel export, but it writes a PDF with .pdf appended to the chosen path, so
     * invoice becomes invoice.pdf.
     */
    private void pdfButtonActionPerformed(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileFilter(new FileNameExtensionFilter("PDF File", "pdf", "pdf"));
        fileChooser.setDialogTitle("PDF Save");
        int userSelection = fileChooser.showSaveDialog(this);
        if (userSelection == JFileChooser.APPROVE_OPTION) {
            try {
                JasperExportManager.exportReportToPdfFile(jasperPrint, new File(fileChooser.getSelectedFile() + ".pdf").getPath());
            } catch (JRException e) {
                JOptionPane.showMessageDialog(this, "PDF export failed: " + e.getMessage(), "PDF Save", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void quickPrintButtonActionPerformed(ActionEvent evt) {//quick print
        try {
            // Prints straight to the default printer without showing a dialog. The result of
            // printReport is ignored, so the count is raised whenever no exception is thrown.
            JasperPrintManager.printReport(jasperPrint, false);
            // Only a document has a print count; a viewer opened without one stops here.
            if (currentEntity == null) {
                return;
            }
            entityManager.getTransaction().begin();
            // merge returns a managed instance. Reassigning currentEntity makes the increment
            // apply to that instance so the commit writes it, for example a count of 2 becomes 3.
            currentEntity = entityManager.merge(currentEntity);
            currentEntity.setPrintCount(BaseEntity.get(currentEntity.getPrintCount())+1);
            entityManager.getTransaction().commit();
        } catch (JRException ex) {
            // The guard lets the rollback run only when an entity is attached and a transaction is
            // still open.
            if (currentEntity != null && entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {//print
        try {
            // Shows the print dialog first. printReport returns false when the user cancels, and
            // the count is then left unchanged.
            boolean printed = JasperPrintManager.printReport(jasperPrint, true);
            if (!printed || currentEntity == null) {
                return;
            }
            entityManager.getTransaction().begin();
            currentEntity = entityManager.merge(currentEntity);
            // Unlike quick print, the stored count is incremented directly, so 4 becomes 5 after
            // one confirmed print.
            currentEntity.setPrintCount(currentEntity.getPrintCount()+1);
            entityManager.getTransaction().commit();
        } catch (JRException ex) {
            if (currentEntity != null && entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }
    }

    /**
     * Components of the left column. The navigation buttons and page field are the viewer's own,
     * assigned in ReportViewer's constructor; the other buttons and maxField are created in
     * initComponents.
     */
    private JButton excelButton;
    private JButton firstPageButton;
    private JButton lastPageButton;
    private JPanel leftPanel;
    private javax.swing.JTextField maxField;
    private JButton nextButton;
    private javax.swing.JTextField pageField;
    private JButton pdfButton;
    private JButton previousButton;
    private JButton printButton;
    private JButton quickPrintButton;
    private JButton saveButton;
    private JSplitPane splitPane;
    private JButton zoomInButton;
    private JButton zoomOutButton;

}
