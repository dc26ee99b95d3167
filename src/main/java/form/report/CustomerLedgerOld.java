/*
 * Wraps a customer lookup around the ledger view. When the lookup's selected entity changes, the
 * lower panel is emptied and, if a customer is chosen, refilled with the content pane of a new
 * CustomerLedger built for that customer. The Print button reads the same lookup and passes the
 * customer code and this form's entity manager to ReportLoader. The entity manager is created
 * during component setup, so it exists before the constructor hands it to the base report.
 */
package form.report;

import common.ReportLoader;

import entity.Customer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

import lookup.BaseLookup;

/**
 * Stand-alone customer ledger: the chosen customer's CustomerLedger (dates, Load, Copy and totals)
 * is shown below the customer lookup. Print fills the CustomerTransactions report.
 */
public class CustomerLedgerOld extends BaseReport {

    public CustomerLedgerOld() {
        // initComponents must run first because it creates the entity manager that the next line
        // passes to BaseReport; in the other order the base class would receive null.
        initComponents();
        setBaseEntityManager(entityManager);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Inside a GUI designer Beans.isDesignTime() is true, so no persistence unit is opened and
        // the field stays null there.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        customerLabel = new JLabel();
        customerField = new BaseLookup();
        printButton = new JButton();
        ledgerPanel = new JPanel();

        customerLabel.setText("Customer:");
        customerField.setLookupType(BaseLookup.LookupType.Customer);
        // The listener is registered for the "entity" property only, so the ledger is rebuilt
        // whenever the selected entity changes, including a change to null, and not on other
        // property changes of the lookup.
        customerField.addPropertyChangeListener("entity", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                customerFieldPropertyChange(evt);
            }
        });

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        // With BorderLayout the ledger content added at CENTER fills the whole panel, and the
        // group layout below stretches that panel with the window.
        ledgerPanel.setLayout(new BorderLayout());

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(customerLabel)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(customerField, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(printButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(ledgerPanel, GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(customerLabel)
                    .addComponent(customerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(printButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(ledgerPanel, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    // A new CustomerLedger is built for each chosen customer; its content pane (filters, table and
    // totals) is moved into this form, and the ledger loads itself for that customer.
    private void customerFieldPropertyChange(PropertyChangeEvent evt) {
        // The previous ledger is removed first so the panel never holds two ledgers; with no
        // customer selected the panel stays empty.
        ledgerPanel.removeAll();
        if (customerField.getEntity() != null) {
            ledgerPanel.add(new CustomerLedger((Customer) customerField.getEntity()).getContentPane(), BorderLayout.CENTER);
        }
        // Children change after the form is already visible, so revalidate is needed to lay out
        // the new ledger and repaint to clear what the old one drew; without these the old content
        // can stay on screen until the next resize.
        ledgerPanel.revalidate();
        ledgerPanel.repaint();
    }

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        // With no customer selected, Print does nothing and shows no message.
        if (customerField.getEntity() != null) {
            ReportLoader.showCustomerTransactions(((Customer) customerField.getEntity()).getCustomerCode(), entityManager);
        }
    }//GEN-LAST:event_printButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BaseLookup customerField;
    private JLabel customerLabel;
    /**
     * Opened in initComponents and shared with BaseReport and the Print call; null only at design
     * time.
     */
    private EntityManager entityManager;
    private JPanel ledgerPanel;
    private JButton printButton;
    // End of variables declaration//GEN-END:variables
}
