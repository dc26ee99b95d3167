package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Converts between an Integer property and a formatted field, whose value may be a Long or a
 * Double. Blank text gives null.
 */
public class IntegerConverter extends Converter {

    @Override
    public Object convertForward(final Object arg) {
        if (arg instanceof Number) {
            return ((Number) arg).intValue();
        }
        return arg;
    }

    @Override
    public Object convertReverse(final Object arg) {
        if (arg instanceof Number) {
            return ((Number) arg).intValue();
        }
        if (arg instanceof String) {
            String text = ((String) arg).trim();
            return text.isEmpty() ? null : Integer.valueOf(text);
        }
        return arg;
    }
}
