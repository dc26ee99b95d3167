package form.transaction;

import converter.TransactionStatusConverter;

import form.BaseForm;

import renderer.TransactionStatusRenderer;

/**
 * Base for transaction entry forms. The add, edit, save, cancel, delete and filter cycle comes
 * from BaseForm; status columns use the transaction codes. The renderer is set here because
 * subclasses read statusRenderer inside their own initComponents.
 */
public abstract class BaseTransaction extends BaseForm {

    public BaseTransaction() {
        super();
        statusRenderer = new TransactionStatusRenderer();
        statusConverter = new TransactionStatusConverter();
    }
}
