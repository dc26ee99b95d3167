package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Converts between a Double property and a formatted field, whose value may be a Long or a
 * Double. Text is parsed with its grouping commas removed; blank text gives null.
 */
public class DoubleConverter extends Converter {

    @Override
    public Object convertForward(final Object arg) {
        if (arg instanceof Number) {
            return ((Number) arg).doubleValue();
        }
        return arg;
    }

    @Override
    public Object convertReverse(final Object arg) {
        if (arg instanceof Number) {
            return ((Number) arg).doubleValue();
        }
        if (arg instanceof String) {
            String text = ((String) arg).replace(",", "").trim();
            return text.isEmpty() ? null : Double.valueOf(text);
        }
        return arg;
    }
}
