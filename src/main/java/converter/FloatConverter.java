package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Converts between a Float property and a formatted field, whose value may be a Long or a
 * Double. Text is parsed with its grouping commas removed; blank text gives null.
 */
public class FloatConverter extends Converter {

    @Override
    public Object convertForward(final Object arg) {
        if (arg instanceof Number) {
            return ((Number) arg).floatValue();
        }
        return arg;
    }

    @Override
    public Object convertReverse(final Object arg) {
        if (arg instanceof Number) {
            return ((Number) arg).floatValue();
        }
        if (arg instanceof String) {
            String text = ((String) arg).replace(",", "").trim();
            return text.isEmpty() ? null : Float.valueOf(text);
        }
        return arg;
    }
}
