package form.transaction;

import common.ReportLoader;

import entity.Memo;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Supplier credit memos: the credit twin of SupplierDebitMemoOld. Memo type "SC", series "SCM",
 * printed with the SupplierCreditMemo report.
 */
public class SupplierCreditMemo extends SupplierDebitMemoOld {

    @Override
    protected Object performAdd(ActionEvent event) {
        Memo memo = (Memo) super.performAdd(event);
        memo.setMemoType("SC");
        return memo;
    }

    @Override
    protected void customSave() {
        Memo memo = (Memo) fetchEntityFromList();
        if (formState == BaseForm.FormState.ADD) {
            memo.setMemoNo(generateTransactionSeries("SCM", memo.getMemoDate()));
        }
    }

    /**
     * Refills the same list the table is bound to (the base list), as the debit form does.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        baseList.clear();
        baseList.addAll(baseEntityManager.createQuery("SELECT memo FROM Memo memo WHERE memo.supplierCode IS NOT NULL AND memo.memoType = 'SC' ").getResultList());
    }

    @Override
    protected void printButtonActionPerformed(ActionEvent evt) {
        Memo memo = (Memo) fetchEntityFromList();
        try {
            ReportLoader.showSupplierCreditMemo(memo.getMemoNo(), baseEntityManager, memo);
        } catch (IOException ex) {
            Logger.getLogger(SupplierCreditMemo.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
