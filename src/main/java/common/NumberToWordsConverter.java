/*
 * Turns a Double into check wording. The absolute value is rounded to two places and split into a
 * whole part and cents. The whole part is written three digits at a time by hundreds, with a scale
 * word after each nonzero group, and the cents follow as a fraction of 100. A null amount gives an
 * empty string.
 */
package common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes a check amount in words, rounded to centavos: 1234.5 becomes
 * "One Thousand Two Hundred Thirty Four and 50/100 Only".
 */
public class NumberToWordsConverter {

    private static final String[] ONES = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven",
        "Eight", "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen",
        "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty",
        "Seventy", "Eighty", "Ninety"};
    private static final String[] SCALES = {"", "Thousand", "Million", "Billion", "Trillion",
        "Quadrillion", "Quintillion"};

    public static String convert(Double amount) {
        if (amount == null) {
            return "";
        }
        // abs comes before rounding, so HALF_UP rounds the size of the amount: -2.345 becomes
        // 2.35, not 2.34.
        BigDecimal value = BigDecimal.valueOf(amount).abs().setScale(2, RoundingMode.HALF_UP);
        long whole = value.longValue();
        // The fraction is shifted two places: 1234.50 minus 1234 is 0.50, which gives 50 cents.
        int cents = value.subtract(BigDecimal.valueOf(whole)).movePointRight(2).intValue();

        StringBuilder words = new StringBuilder();
        if (whole == 0) {
            words.append("Zero");
        }
        // Groups of three digits, from the highest scale down.
        for (int scale = SCALES.length - 1; scale >= 0; scale--) {
            // Picks one three-digit group: for 1,234,567 at scale 1, 1234567 / 1000 = 1234 and
            // 1234 % 1000 = 234, giving "Two Hundred Thirty Four Thousand".
            long group = (whole / (long) Math.pow(1000, scale)) % 1000;
            if (group > 0) {
                if (words.length() > 0) {
                    words.append(' ');
                }
                words.append(hundreds((int) group));
                if (!SCALES[scale].isEmpty()) {
                    words.append(' ').append(SCALES[scale]);
                }
            }
        }
        // The sign is read from the unrounded input, because value was made absolute above.
        if (amount < 0) {
            words.insert(0, "Minus ");
        }
        // Cents are zero-padded, so 5 cents reads "05/100".
        return words + " and " + String.format("%02d", cents) + "/100 Only";
    }

    /**
     * Writes 1 to 999 in words. 345 gives "Three Hundred", then 45 gives "Forty", then 5 gives
     * "Five". Values under 20 come straight from ONES, so 115 reads "One Hundred Fifteen". It
     * returns an empty string for 0, and the caller only passes nonzero groups.
     */
    private static String hundreds(int number) {
        StringBuilder words = new StringBuilder();
        if (number >= 100) {
            words.append(ONES[number / 100]).append(" Hundred");
            number %= 100;
        }
        if (number >= 20) {
            words.append(words.length() > 0 ? " " : "").append(TENS[number / 10]);
            number %= 10;
        }
        if (number > 0) {
            words.append(words.length() > 0 ? " " : "").append(ONES[number]);
        }
        return words.toString();
    }
}
