package common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import javax.persistence.EntityManager;
import javax.persistence.Persistence;

/** The tests' access to the real database of the unit "PU", with the seeded user logged in. */
public class TestDb {

    public static EntityManager em() {
        return Persistence.createEntityManagerFactory("PU").createEntityManager();
    }

    public static EntityManager login() {
        EntityManager em = em();
        LoginInfo.setUser(em.find(entity.User.class, "admin"), em);
        return em;
    }

    /** Runs one statement with its values as parameters, outside JPA, committed at once. */
    public static void exec(EntityManager em, String sql, Object... values) throws Exception {
        Connection conn = em.unwrap(Connection.class);
        try (PreparedStatement stmt = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            stmt.executeUpdate();
        }
    }
}
