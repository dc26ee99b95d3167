/*
 * Checks the code-to-label converters in both directions over every label in their combo models,
 * then a few single mappings. It also checks how the number converters parse typed text.
 */
package converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

public class ConverterTest {

    @Test
    public void codeMapsConvertBothWaysAndFillTheirModels() {
        BaseConverter[] converters = {new MasterStatusConverter(), new TransactionStatusConverter(), new PaymentTypeConverter(),
            new PayableTypeConverter(), new VatTypeConverter(), new InventoryConverter(), new ItemTypeConverter(), new SupplierTypeConverter()};
        for (BaseConverter c : converters) {
            javax.swing.ComboBoxModel model = c.getModel();
            for (int i = 0; i < model.getSize(); i++) {
                Object label = model.getElementAt(i);
                // Each label must come back unchanged from label to code and back; the class name
                // identifies which converter failed.
                assertEquals(label, c.convertForward(c.convertReverse(label)), c.getClass().getSimpleName());
            }
        }
        assertEquals("Posted", new TransactionStatusConverter().convertForward('A'));
        assertEquals('I', new MasterStatusConverter().convertReverse("Inactive"));
        // A blank code has no label.
        assertNull(new MasterStatusConverter().convertForward(" "));
        assertEquals("Cash Sales Invoice", new InvoiceTypeConverter().convertForward("CA"));
    }

    @Test
    public void numberConvertersReadTypedText() {
        // The grouping comma is accepted in typed numbers.
        assertEquals(1234.5, new DoubleConverter().convertReverse("1,234.50"));
        assertNull(new DoubleConverter().convertReverse(" "));
        // The literal 12 is boxed to Integer, so the result must be an Integer, not a Long.
        assertEquals(12, new IntegerConverter().convertReverse("12"));
    }
}
