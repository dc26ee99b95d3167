/*
 * Scales fractional numbers to percentages for display and back, multiplying by 100 going forward
 * and dividing by 100 in reverse.
 */
package converter;

import org.jdesktop.beansbinding.Converter;

public class PercentageConverter extends Converter {

    @Override
    public Object convertForward(final Object arg) {
        if (arg == null) {
            return null;
        }
        if (arg instanceof Float) {
            // Every supported type becomes a float, so 0.125 yields 12.5, and large or precise
            // doubles lose digits.
            return ((Float) arg).floatValue() * 100;
        }
        if (arg instanceof Long) {
            return ((Long) arg).floatValue() * 100;
        }
        if (arg instanceof Double) {
            return ((Double) arg).floatValue() * 100;
        }
        // Types not listed, such as Integer or BigDecimal, become 0 rather than null.
        return 0F;

    }

    @Override
    public Object convertReverse(final Object arg) {
        if (arg == null) {
            return null;
        }
        if (arg instanceof Float) {
            return ((Float) arg).floatValue() / 100;
        }
        if (arg instanceof Long) {
            return ((Long) arg).floatValue() / 100;
        }
        if (arg instanceof Double) {
            return ((Double) arg).floatValue() / 100;
        }
        return 0F;
    }
}
