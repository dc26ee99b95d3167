/*
 * Swing form for the one Settings row whose primarykey is 1. That row holds company details, bank
 * account, quotation close days, e-mail server settings and a logo image. initComponents opens an
 * EntityManager, loads the query result into an observable list, and binds each input READ_WRITE
 * to a path under settings in an EntityContainer. loadSettings then puts the list's first entity
 * into that container and shows its logo. Edit moves the base form to EDIT, and edits flow through
 * the bindings into the entity. Save commits them in a transaction, reloads and returns to NORMAL,
 * and a logo picked by double-click is stored on the same entity until then.
 */
package form.master;

import control.ImageLabel;

import converter.DoubleConverter;

import entity.Settings;

import form.BaseForm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

import javax.persistence.Query;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.LineBorder;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.jdesktop.observablecollections.ObservableCollections;

import panel.EntityContainer;

/**
 * Keeps one EntityManager for its whole life, so the entity it loads stays managed between Edit
 * and Save and can be committed without a merge.
 */
public class CompanySettings extends BaseMaster {
    private JTextField accountNameField;
    private JTextField accountNumberField;
    private JTextField companyAddressField;
    private JTextField companyNameField;
    private JButton editButton;
    private JTextField emailField;
    /**
     * Source bean of every binding: each ${settings.x} path is resolved against the Settings this
     * container holds, so that entity decides what the fields read and write.
     */
    private EntityContainer entityContainer;
    /**
     * Created once in initComponents and handed to the base form through setBaseEntityManager. The
     * query runs through it and so does the save transaction, which is why both must use this same
     * instance.
     */
    private javax.persistence.EntityManager entityManager;
    private JFileChooser fileChooser;
    private JTextField hostField;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JPanel jPanel1;
    /**
     * Query result wrapped as an observable list. Index 0 is the row being edited, and both
     * loadSettings and the save handler read or write that index, so they need the list to be
     * non-empty.
     */
    private List<Settings> list;
    private ImageLabel logoField;
    private JPasswordField passwordField;
    private JFormattedTextField portField;
    private Query query;
    private JFormattedTextField quotationCloseDaysField;
    private JButton saveButton;
    private JTextField telephoneField;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;

    /**
     * The order matters: components and persistence objects must exist before loadSettings uses
     * list and entityContainer, and the fields must exist before they are registered.
     */
    public CompanySettings() {
        this.initComponents();

        // Throws IndexOutOfBoundsException from list.get(0) if the query found no row with
        // primarykey 1, which aborts construction of the form.
        this.loadSettings();
        this.setBaseEntityManager(this.entityManager);
        // Each addBaseEditableAlways call registers one field with the base form. All ten bound
        // inputs are passed, including the hidden mail fields, while the logo label and the
        // buttons are not.
        this.addBaseEditableAlways(this.companyNameField);
        this.addBaseEditableAlways(this.companyAddressField);
        this.addBaseEditableAlways(this.telephoneField);
        this.addBaseEditableAlways(this.accountNameField);
        this.addBaseEditableAlways(this.accountNumberField);
        this.addBaseEditableAlways(this.emailField);
        this.addBaseEditableAlways(this.passwordField);
        this.addBaseEditableAlways(this.hostField);
        this.addBaseEditableAlways(this.portField);
        this.addBaseEditableAlways(this.quotationCloseDaysField);
        // Hides the titled E-mail Settings panel. Its four fields stay bound and registered, so
        // their entity values are still loaded and written back on Save even though the user
        // cannot see them.
        this.jPanel1.setVisible(false);
    }

    /**
     * Creates the persistence objects first, then every component. It adds one binding per input
     * to bindingGroup, lays out the window, and only then binds the group and packs. Under
     * Beans.isDesignTime no EntityManager or query is made and list is an empty list.
     */
    private void initComponents() {
        this.bindingGroup = new org.jdesktop.beansbinding.BindingGroup();
        org.jdesktop.beansbinding.Binding binding;

        // The persistence unit named PU supplies the database settings. A new factory and
        // EntityManager are created for each form instance.
        this.entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Selects by primary key 1, so at most one row comes back and the form always edits that
        // same row.
        this.query = java.beans.Beans.isDesignTime() ? null : this.entityManager.createQuery("SELECT s FROM Settings s WHERE s.primarykey = 1");
        // getResultList runs the query right here, so the row is read once. Later code only takes
        // index 0 from this list again.
        this.list = java.beans.Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(this.query.getResultList());
        this.entityContainer = new EntityContainer();
        this.fileChooser = new JFileChooser();
        this.saveButton = new JButton();
        this.companyNameField = new JTextField();
        this.jLabel11 = new JLabel();
        this.companyAddressField = new JTextField();
        this.jLabel12 = new JLabel();
        this.editButton = new JButton();
        this.telephoneField = new JTextField();
        this.jLabel14 = new JLabel();
        this.accountNameField = new JTextField();
        this.jLabel17 = new JLabel();
        this.jPanel1 = new JPanel();
        this.hostField = new JTextField();
        this.jLabel19 = new JLabel();
        this.jLabel16 = new JLabel();
        this.jLabel18 = new JLabel();
        this.portField = new JFormattedTextField();
        this.jLabel15 = new JLabel();
        this.passwordField = new JPasswordField();
        this.emailField = new JTextField();
        this.jLabel1 = new JLabel();
        this.accountNumberField = new JTextField();
        this.logoField = new ImageLabel();
        this.quotationCloseDaysField = new JFormattedTextField();
        this.jLabel2 = new JLabel();

        this.saveButton.setFont(new Font("Calibri", 0, 13));
        this.saveButton.setMnemonic('S');
        this.saveButton.setText("Save");
        this.saveButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                CompanySettings.this.saveButtonActionPerformed(evt);
            }
        });

        this.companyNameField.setEnabled(false);

        // READ_WRITE copies settings.companyName into the field's text and copies user edits back
        // into the entity, so the entity already holds the edits when Save commits. Every other
        // input below repeats this pattern with its own property.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.entityContainer, org.jdesktop.beansbinding.ELProperty.create("${settings.companyName}"), this.companyNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "companyNameFieldText");
        // A null source property shows as an empty field instead of failing the binding. The
        // unreadable value covers a path that cannot be resolved, for example while the container
        // holds no Settings.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        this.bindingGroup.addBinding(binding);

        this.companyNameField.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                CompanySettings.this.companyNameFieldActionPerformed(evt);
            }
        });

        this.jLabel11.setText("Company Name:");

        this.companyAddressField.setEnabled(false);

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.entityContainer, org.jdesktop.beansbinding.ELProperty.create("${settings.companyAddress}"), this.companyAddressField, org.jdesktop.beansbinding.BeanProperty.create("text"), "companyAddressFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        this.bindingGroup.addBinding(binding);

        this.jLabel12.setText("Company Address:");

        this.editButton.setFont(new Font("Calibri", 0, 13));
        this.editButton.setMnemonic('E');
        this.editButton.setText("Edit");
        this.editButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                CompanySettings.this.editButtonActionPerformed(evt);
            }
        });

        this.telephoneField.setEnabled(false);

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.entityContainer, org.jdesktop.beansbinding.ELProperty.create("${settings.telephone}"), this.telephoneField, org.jdesktop.beansbinding.BeanProperty.create("text"), "telephoneFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        this.bindingGroup.addBinding(binding);

        this.jLabel14.setText("Telephone:");

        this.accountNameField.setEnabled(false);

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.entityContainer, org.jdesktop.beansbinding.ELProperty.create("${settings.accountName}"), this.accountNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "accountNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        this.bindingGroup.addBinding(binding);

        this.jLabel17.setText("Account Name:");

        // Groups the four mail fields under a titled line border. The constructor hides this
        // panel.
        this.jPanel1.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(102, 102, 102), 1, true), "E-mail Settings", 0, 0, new Font("SansSerif", 0, 10)));

        this.hostField.setEnabled(false);

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.entityContainer, org.jdesktop.beansbinding.ELProperty.create("${settings.host}"), this.hostField, org.jdesktop.beansbinding.BeanProperty.create("text"), "hostFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        this.bindingGroup.addBinding(binding);

        this.jLabel19.setText("Port:");

        this.jLabel16.setText("E-mail Password:");

        this.jLabel18.setText("Host:");

        // DecimalFormat with pattern # shows whole numbers with no grouping separator or fraction
        // digits, so a port of 8080 displays as 8080 rather than 8,080.
        this.portField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#"))));
        this.portField.setEnabled(false);

        // Binds the value property rather than text, so the Number parsed by the formatter is what
        // reaches the binding. A null port gives a null value, which shows as an empty field.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.entityContainer, org.jdesktop.beansbinding.ELProperty.create("${settings.port}"), this.portField, org.jdesktop.beansbinding.BeanProperty.create("value"), "portFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // integerConverter converts between the formatted field's value and settings.port in both
        // directions.
        binding.setConverter(integerConverter);
        this.bindingGroup.addBinding(binding);

        this.jLabel15.setText("E-mail Address:");

        this.passwordField.setEnabled(false);

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.entityContainer, org.jdesktop.beansbinding.ELProperty.create("${settings.password}"), this.passwordField, org.jdesktop.beansbinding.BeanProperty.create("text"), "passwordFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        this.bindingGroup.addBinding(binding);

        this.emailField.setEnabled(false);

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.entityContainer, org.jdesktop.beansbinding.ELProperty.create("${settings.email}"), this.emailField, org.jdesktop.beansbinding.BeanProperty.create("text"), "emailFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        this.bindingGroup.addBinding(binding);

        // Two columns inside the mail panel: right-aligned labels and left-aligned fields, with
        // one baseline-aligned row per setting in the order e-mail, password, host, port.
        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(this.jLabel15)
                    .addComponent(this.jLabel16)
                    .addComponent(this.jLabel18)
                    .addComponent(this.jLabel19))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(this.portField)
                    .addComponent(this.passwordField)
                    .addComponent(this.hostField)
                    .addComponent(this.emailField))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.emailField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel15))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.passwordField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel16))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.hostField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel18))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.portField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel19))
                .addContainerGap())
        );

        this.jLabel1.setText("Account Number:");

        this.accountNumberField.setEnabled(false);
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.entityContainer, org.jdesktop.beansbinding.ELProperty.create("${settings.accountNumber}"), this.accountNumberField, org.jdesktop.beansbinding.BeanProperty.create("text"), "accountNumberFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        this.bindingGroup.addBinding(binding);

        // The logo label starts disabled like the inputs. It is sized 350 by 320 on its own, but
        // the main layout below overrides its width.
        this.logoField.setBorder(BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(0), "Company Logo", 0, 0, new Font("SansSerif", 0, 12)));
        this.logoField.setEnabled(false);
        this.logoField.setMaximumSize(new Dimension(350, 320));
        this.logoField.setPreferredSize(new Dimension(350, 320));
        this.logoField.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                CompanySettings.this.logoFieldMouseClicked(evt);
            }
        });

        this.quotationCloseDaysField.setEnabled(false);

        // Unlike the other bindings, this one gets no name and its field gets no formatter here.
        // DoubleConverter sits between the field value and quotationCloseDays.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.entityContainer, org.jdesktop.beansbinding.ELProperty.create("${settings.quotationCloseDays}"), this.quotationCloseDaysField, org.jdesktop.beansbinding.BeanProperty.create("value"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        this.bindingGroup.addBinding(binding);

        this.jLabel2.setText("Quotation Close Days:");

        // The main layout puts the label column, field column and logo side by side. The hidden
        // mail panel spans the full width below them, and Edit and Save sit at the bottom.
        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        // The logo is fixed at 180 pixels wide here, which replaces its 350-pixel preferred width.
        // The company address field's preferred width of 271 sets the width of the fields column.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(this.editButton, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.saveButton, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(this.jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(this.jLabel11)
                            .addComponent(this.jLabel12)
                            .addComponent(this.jLabel14)
                            .addComponent(this.jLabel17)
                            .addComponent(this.jLabel1)
                            .addComponent(this.jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(this.quotationCloseDaysField)
                            .addComponent(this.companyAddressField, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
                            .addComponent(this.companyNameField)
                            .addComponent(this.telephoneField)
                            .addComponent(this.accountNameField, GroupLayout.Alignment.TRAILING)
                            .addComponent(this.accountNumberField, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.logoField, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The first parallel group is not resizable, so it takes the height of the five label
        // rows. The logo, with preferred height 0 and an unbounded maximum, then stretches to that
        // height and never adds height of its own.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(this.companyNameField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(this.jLabel11))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(this.companyAddressField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(this.jLabel12))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(this.telephoneField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(this.jLabel14))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(this.accountNameField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(this.jLabel17))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(this.accountNumberField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(this.jLabel1)))
                    .addComponent(this.logoField, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.quotationCloseDaysField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.jPanel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.saveButton)
                    .addComponent(this.editButton))
                .addContainerGap(16, Short.MAX_VALUE))
        );

        // Activates all bindings collected above in one call, which is why it comes after the last
        // addBinding.
        this.bindingGroup.bind();

        // Sizes the window to the preferred sizes computed by the layout.
        this.pack();
    }

    /**
     * Persists whatever the bindings and the logo handler have already written into the
     * container's entity, then rereads index 0 into the container and leaves edit mode.
     */
    private void saveButtonActionPerformed(ActionEvent evt) {
        Settings settings;

        // The transaction covers only the list update and the commit. The field edits were written
        // into the managed entity earlier, outside any transaction, and JPA flushes those changes
        // when the transaction commits.
        this.entityManager.getTransaction().begin();
        settings = this.entityContainer.getSettings();
        // Puts the container's entity back at index 0. When it is the same object loadSettings
        // took from the list, the list content stays the same.
        this.list.set(0, settings);
        // No exception is caught. If commit throws, the reload and state change below do not run
        // and the form keeps its current state.
        this.entityManager.getTransaction().commit();
        // Reloads index 0 into the container and redraws the logo icon. This is the point where a
        // newly chosen logo becomes visible.
        this.loadSettings();
        // Returns the base form to NORMAL only after a commit that did not throw.
        this.setFormState(BaseForm.FormState.NORMAL);
    }

    /**
     * Only changes the form state: nothing is read, copied or begun until Save.
     */
    private void editButtonActionPerformed(ActionEvent evt) {
        this.setFormState(BaseForm.FormState.EDIT);
    }

    /**
     * Runs only on a double click; single clicks fall through doing nothing. A chosen file
     * replaces the logo bytes on the container's entity in memory.
     */
    private void logoFieldMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            // The file is loaded only when the dialog was approved and a file is selected.
            if (this.fileChooser.showDialog(this, "Load Logo") == JFileChooser.APPROVE_OPTION
                    && this.fileChooser.getSelectedFile() != null) {
                try {
                    // Reads the whole file into one byte array, with no size or type check, and
                    // stores it on the entity. It reaches the database only when Save commits, and
                    // the label shows it only after loadSettings runs.
                    this.entityContainer.getSettings().setLogo(Files.readAllBytes(this.fileChooser.getSelectedFile().toPath()));
                } catch (IOException ex) {
                    // On a read error, the message goes to standard output with no newline and
                    // also to an error dialog, and the entity's existing logo is left unchanged.
                    System.out.print(ex.getMessage());
                    JOptionPane.showMessageDialog(this, ex.getMessage(), "Load Logo", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    private void companyNameFieldActionPerformed(ActionEvent evt) {
        
    }

    /**
     * Points the container at the first query result and shows that entity's image in the logo
     * label. The constructor calls it at start-up and the save handler calls it after each commit,
     * and both depend on list being non-empty.
     */
    private void loadSettings() {
        this.entityContainer.setSettings(this.list.get(0));
        // Reads the icon from the container after setSettings, so the label always shows the logo
        // of the entity now being edited.
        this.logoField.setIcon(this.entityContainer.getSettings().getImageIcon());
    }
}
