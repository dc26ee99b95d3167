/*
 * Logs the seeded admin in through TestDb and checks the rights, price groups and sites LoginInfo
 * then reports. Price groups are compared as sets, so their order does not matter.
 */
package common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import org.junit.jupiter.api.Test;

public class LoginInfoTest {

    @Test
    public void theSeededUserGetsItsRightsPriceGroupsAndSite() {
        TestDb.login();
        assertTrue(LoginInfo.hasRights("Purchase Order - View"));
        assertTrue(LoginInfo.hasRights("Item - Add"));
        // A screen name alone, without its action, is not a right.
        assertFalse(LoginInfo.hasRights("Purchase Order"));
        assertEquals(new HashSet<>(Arrays.asList("A", "B")), new HashSet<>(LoginInfo.getPricingGrouplist()));
        assertEquals("MAIN", LoginInfo.getSite().getSiteCode());
        assertTrue(LoginInfo.getSiteList().stream().anyMatch(site -> site.getSiteCode().equals("WH2")));
    }
}
