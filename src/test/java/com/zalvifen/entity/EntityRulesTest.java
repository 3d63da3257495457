/*
 * Checks SelectEstateResponseEntity.getInstance on a full envelope, on one that holds only a
 * status, and on text that is not JSON.
 */
package com.zalvifen.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;

/**
 * Rules of the entities that the screens rely on: the envelope factory, the lists it gives and
 * the envelope getters' fallbacks.
 */
public class EntityRulesTest {

    @Test
    public void estateListsFromTheEnvelope() {
        SelectEstateResponseEntity entity = SelectEstateResponseEntity.getInstance(
                "{\"status\":\"0\",\"msg\":\"ok\","
                        + "\"multiEstateList\":[{\"id\":\"1\",\"eid\":\"11\",\"name\":\"A\"},{\"id\":\"2\",\"eid\":\"12\",\"name\":\"B\"}],"
                        + "\"results\":[{\"id\":\"3\",\"eid\":\"13\",\"name\":\"C\",\"groupTitle\":\"周边小区\","
                        + "\"location\":{\"lat\":\"22.5\",\"lng\":\"114.1\"}}]}");
        assertEquals("0", entity.getStatus());
        // The envelope has no score field, yet getScore gives "0".
        assertEquals("0", entity.getScore());
        ArrayList<SelectEstateEntity> switched = entity.getEstateList(false);
        assertEquals(2, switched.size());
        // The multiEstateList entries carry no groupTitle, so the 切换记录 title comes from
        // getEstateList(false) itself.
        assertEquals("切换记录", switched.get(1).getGroupTitle());
        SelectEstateEntity nearby = entity.getEstateList(true).get(0);
        assertEquals("周边小区", nearby.getGroupTitle());
        // The nested location object is read into its own entity.
        assertEquals("22.5", nearby.getLocation().getLat());
        assertNotNull(entity.getNcEstate());

        SelectEstateResponseEntity empty = SelectEstateResponseEntity.getInstance("{\"status\":\"1\"}");
        assertTrue(empty.getEstateList(true).isEmpty());
        // An absent msg reads as an empty string, not null.
        assertEquals("", empty.getMsg());
        // Text that is not JSON gives null instead of an exception.
        assertNull(SelectEstateResponseEntity.getInstance("<html>"));
    }
}
