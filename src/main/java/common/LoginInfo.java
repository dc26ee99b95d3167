/*
 * Keeps the logged-in user's session in static fields. setUser loads the user's menu rights,
 * pricing groups, home site, the brand list and the active site list, and the getters and
 * hasRights read them afterwards. setUser has to run before hasRights, because the menu set is
 * only created there.
 */
package common;

import entity.Brand;
import entity.Site;
import entity.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class LoginInfo {
    private static Site site;
    private static User user;
    private static HashSet menus;
    private static List<Brand> brandList;
    private static List<Site> siteList;
    private static List<String> pricingGrouplist;

    private static int year;

    public static List<Brand> getBrandList() {
        return brandList;
    }

    public static Site getSite() {
        return site;
    }

    public static User getUser() {
        return user;
    }

    public static List<String> getPricingGrouplist() {
        return pricingGrouplist;
    }
    

    /**
     * Refreshes the user first so the group code read below reflects the database. Calling it
     * again replaces all cached lists rather than adding to them.
     */
    public static void setUser(User u, EntityManager entityManager) {
        entityManager.refresh(u);

        user = u;
        menus = new HashSet();
        pricingGrouplist = new ArrayList();
        Query query = entityManager.createQuery("SELECT u.accessCode.accessCode FROM Usergroupaccess u WHERE u.groupCode = :group AND u.status = 'A'");
        query.setParameter("group", u.getGroupCode());
        List<String> accessList = query.getResultList();

        for (String access : accessList) {
            menus.add(access);

        }
        // Unlike the menu query, this one ignores the status column and keeps each non-null price
        // group character as a one-letter string.
        Query query11 = entityManager.createQuery("SELECT u.priceGroup FROM Usergroupaccess u WHERE u.groupCode = :group AND u.priceGroup IS NOT NULL ");
        query11.setParameter("group", u.getGroupCode());
        List<Character> priceGroupList = query11.getResultList();
        for (Character access : priceGroupList) {
            pricingGrouplist.add(access.toString());

        }

        site = user.getSiteCode();
        brandList = entityManager.createQuery("SELECT b FROM Brand b").getResultList();
        siteList = entityManager.createQuery("SELECT s FROM Site s WHERE s.status = 'A'").getResultList();

        
    }

    /**
     * Makes an exact, case-sensitive match against the access codes of the user's group.
     */
    public static boolean hasRights(String value) {
        if (menus.contains(value)) {
            return true;
        }
        return false;
    }

    public static List<Site> getSiteList() {
        return siteList;
    }

    public static int getYear() {
        return year;
    }

    /**
     * The year is held apart from the user data and stays 0 until set.
     */
    public static void setYear(int y) {
        year = y;
    }

}
