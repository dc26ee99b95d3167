/*
 * Converts numeric values to doubles or text for display, and turns edited values back into
 * integers.
 */
package converter;

import java.math.BigDecimal;

import org.jdesktop.beansbinding.Converter;

public class StringConverter extends Converter {

    @Override
    public Object convertForward(final Object arg) {
        if (arg == null) {
            return null;
        }
        if (arg instanceof BigDecimal) {
            return ((BigDecimal) arg).doubleValue();
        }
        if (arg instanceof Long) {
            return ((Long) arg).doubleValue();
        }
        if (arg instanceof Float) {
            return ((Float) arg).doubleValue();
        }
        if (arg instanceof Integer) {
            // Only Integers become text; the other listed numeric types become Double, and
            // anything else gives 0.0.
            return arg.toString();
        }
        return 0.0;

    }

    @Override
    public Object convertReverse(final Object arg) {
        if (arg instanceof Float) {
            return arg;
        }
        if (arg instanceof Long) {
            return ((Long) arg).intValue();
        }
        if (arg instanceof Double) {
            return ((Double) arg).intValue();
        }
        if (arg instanceof String) {
            // An empty string, or one starting with whitespace, gives null; otherwise
            // Integer.valueOf parses it and throws NumberFormatException on text like "12 " or
            // "1.5".
            if (((String) arg).isEmpty() || Character.isWhitespace(((String) arg).charAt(0))) {
                return null;
            }
            return Integer.valueOf((String)arg);
        }
        return 0.0;
    }
}
