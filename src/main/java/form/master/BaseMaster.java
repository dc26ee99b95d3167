package form.master;

import converter.MasterStatusConverter;

import form.BaseForm;

import renderer.MasterStatusRenderer;

/**
 * Base for master file forms. The add, edit, save, cancel, delete and filter cycle comes from
 * BaseForm; status columns and combos use the master codes A, I and B.
 */
public abstract class BaseMaster extends BaseForm {

    public BaseMaster() {
        super();
        statusConverter = new MasterStatusConverter();
        statusRenderer = new MasterStatusRenderer();
    }
}
