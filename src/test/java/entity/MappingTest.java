/*
 * Loads one row of every mapped entity, so a field without a matching column fails its query.
 */
package entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import common.TestDb;
import javax.persistence.EntityManager;
import javax.persistence.metamodel.EntityType;
import org.junit.jupiter.api.Test;

public class MappingTest {

    @Test
    public void everyEntityMapsOntoTheSchema() {
        EntityManager em = TestDb.em();
        // This count must change whenever an entity is added or removed.
        assertEquals(76, em.getMetamodel().getEntities().size());
        for (EntityType<?> type : em.getMetamodel().getEntities()) {
            em.createQuery("SELECT e FROM " + type.getName() + " e").setMaxResults(1).getResultList();
        }
    }
}
