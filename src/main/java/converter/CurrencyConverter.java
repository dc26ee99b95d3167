package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Converts between a money property (Double) and a formatted field. Text such as "1,234.50" is
 * read as 1234.5; blank text gives null.
 */
public class CurrencyConverter extends Converter {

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
