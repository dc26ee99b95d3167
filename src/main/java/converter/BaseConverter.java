package converter;

import javax.swing.ComboBoxModel;

import org.jdesktop.beansbinding.Converter;

/**
 * Base of the code converters: each maps stored codes to labels for a binding, and offers the
 * labels as a combo box model.
 */
public abstract class BaseConverter extends Converter {

    public abstract ComboBoxModel getModel();
}
