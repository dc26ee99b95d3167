/*
 * Pins the wording NumberToWordsConverter gives for amounts, with cents shown as a fraction of
 * 100.
 */
package common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class NumberToWordsConverterTest {

    @Test
    public void amountsInWords() {
        assertEquals("One Thousand Two Hundred Thirty Four and 50/100 Only", NumberToWordsConverter.convert(1234.5));
        // 0.049 shows as 05/100, so cents are rounded, not cut.
        assertEquals("One Million Fifteen and 05/100 Only", NumberToWordsConverter.convert(1000015.049));
        assertEquals("Zero and 99/100 Only", NumberToWordsConverter.convert(0.99));
        assertEquals("", NumberToWordsConverter.convert(null));
    }
}
