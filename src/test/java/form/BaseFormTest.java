/*
 * Opens the Series screen before each test and draws document numbers through its entity manager.
 * The first test shows that numbers advance after a commit and repeat after a rollback. The second
 * shows that drawing with no transaction, or with a key too long to leave digits, yields an empty
 * string.
 */
package form;

import static org.junit.jupiter.api.Assertions.assertEquals;

import form.master.SeriesMaster;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.persistence.EntityManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** BaseForm's document numbers, drawn through an open screen inside its entity manager's transaction, as the screens' Save does. */
@Timeout(120)
public class BaseFormTest {

    /** A series code of this run: "LK" and four characters, so the key "K-" is 7 long and leaves 3 digits of 10. */
    static final String K = "LK" + Long.toString(1679616L + System.currentTimeMillis() % 1679616L, 36).substring(1).toUpperCase();

    BaseForm screen;
    EntityManager em;

    @BeforeEach
    void open() throws Exception {
        screen = TestMain.open(SeriesMaster.class, "Series");
        em = screen.getBaseEntityManager();
    }

    /**
     * A test that fails midway leaves its transaction open; rolling it back keeps those draws from
     * being stored.
     */
    @AfterEach
    void close() throws Exception {
        if (em.getTransaction().isActive()) {
            em.getTransaction().rollback();
        }
        TestMain.edt(screen::dispose);
    }

    @Test
    public void numbersFollowInSequenceFromSaveToSaveAndACancelKeepsNone() throws Exception {
        em.getTransaction().begin();
        assertEquals(K + "-001", screen.generateSeries(K));
        // A second key part adds its own segment, counted in five digits.
        assertEquals(K + "-01-00001", screen.generateSeries(K, "01"));
        // A date adds its two-digit year and month, and each month counts from 0001 on its own.
        assertEquals(K + "24060001", screen.generateTransactionSeries(K, date("2024-06-15")));
        assertEquals(K + "24070001", screen.generateTransactionSeries(K, date("2024-07-01")));
        // A null date leaves the year and month out.
        assertEquals(K + "0001", screen.generateTransactionSeries(K, null));
        em.getTransaction().commit();

        em.getTransaction().begin();
        assertEquals(K + "-002", screen.generateSeries(K));
        // Goes on from the two numbers generateSeries(K) drew on the same key, 001 and 002, now in
        // four digits.
        assertEquals(K + "-0003", screen.generateTransactionSeries(K));
        assertEquals(K + "24060002", screen.generateTransactionSeries(K, date("2024-06-30")));
        em.getTransaction().rollback();
        em.getTransaction().begin();
        // After the rollback the same numbers come again, and any day of June draws from the June
        // count.
        assertEquals(K + "-002", screen.generateSeries(K));
        assertEquals(K + "24060002", screen.generateTransactionSeries(K, date("2024-06-01")));
    }

    @Test
    public void emptyWithoutATransactionOrWhenTheKeyLeavesNoRoomForDigits() throws Exception {
        assertEquals("", screen.generateSeries(K));
        assertEquals("", screen.generateSeries(K, "01"));
        assertEquals("", screen.generateTransactionSeries(K));
        assertEquals("", screen.generateTransactionSeries(K, new Date()));
        em.getTransaction().begin();
        // K plus "XYZ" and the dash fill all 10 places, leaving room for no digit.
        assertEquals("", screen.generateSeries(K + "XYZ"));
    }

    static Date date(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(text);
    }
}
