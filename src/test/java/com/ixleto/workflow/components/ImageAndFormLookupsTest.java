package com.ixleto.workflow.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.cache.CacheRefreshManager;
import com.ixleto.workflow.store.Form_Store;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * The image lookups of Image_Manager (each on its own connection through Image_Store) and
 * the form lookups of Form_Store (the OWFORMS cache first, OW_FORMS after). Needs the database
 * (forms 5001/5002 and the lookup rows of db/25-web.sql).
 */
public class ImageAndFormLookupsTest {

    /** The second column of each row, as text. */
    private static List<String> names(Vector pRows) {
        List<String> lNames = new ArrayList<String>();
        for (Object lRow : pRows) {
            // Column 1 of each Object[] row; String.valueOf turns a number into text, e.g. 5001
            // into "5001".
            lNames.add(String.valueOf(((Object[]) lRow)[1]));
        }
        return lNames;
    }

    @Test
    public void imageManagerAnswersEveryLookup() throws Exception {
        IImageManager lManager = new Image_Manager();
        // containsAll: other forms may exist, only the seeded ones are required.
        assertTrue(names(lManager.getAllFormId()).containsAll(List.of("WEB_FORM_A", "WEB_FORM_B")));
        assertTrue(names(lManager.getAllLocationId()).contains("Web location"));
        assertTrue(names(lManager.getAllCategoryDesc()).contains("Web category"));
        assertTrue(names(lManager.getAllUserName()).contains("web5001"));
        assertTrue(names(lManager.getAllBranch()).contains("WEB_BR"));
        assertTrue(names(lManager.getAllCountry()).contains("WEB_COUNTRY"));
        assertTrue(names(lManager.getAllDDId()).contains("5001"));
        assertTrue(names(lManager.getAllPicklistId()).contains("5001"));
        assertTrue(names(lManager.getAllFieldName()).contains("WEB_FIELD"));
        assertTrue(names(lManager.getAllDataKey()).contains("WEB_DATA_KEY"));
        assertTrue(names(lManager.getAllNotesCatName()).contains("WEB_NOTES"));
        assertEquals("WEB_FORM_A", lManager.getFormName(5001));
        // the form whose next form is 5002
        assertEquals("WEB_FORM_A", lManager.getNextFormName(5002));
        // An unknown form id answers null, not an exception.
        assertNull(lManager.getFormName(5999));
    }

    @Test
    public void lockItemComesFromTheFormsCacheBeforeTheTable() throws Exception {
        Connection lConn = ServiceLocator.getInstance().getConnection(false);
        // Autocommit off so the update stays uncommitted and the rollback drops it.
        lConn.setAutoCommit(false);
        try {
            // Caches built before the update, so the forms cache holds the committed LOCKITEM 1.
            CacheRefreshManager.getInstance().buildCaches();
            Form_Store lStore = new Form_Store();
            lStore.setConnection(lConn);
            // the table now says 0 for task 5001 (not committed, this connection only)
            PreparedStatement lPs = lConn.prepareStatement("UPDATE " + PropertiesReader.getProperty("WFSchemaName")
                    + "OW_FORMS SET LOCKITEM = 0 WHERE TASKID = 5001 AND ITEMTYPEID = 5001");
            lPs.executeUpdate();
            lPs.close();
            // task, process and item type cached: the cached 1
            assertEquals(1, lStore.getLockItem(5001, 5001, 5001));
            // another process is not in the cache: the table's row of task and item type
            assertEquals(0, lStore.getLockItem(5001, 5001, 5998));
        } finally {
            lConn.rollback();
            lConn.close();
        }
    }

    @Test
    public void formLookupsOfATaskWithoutForm() throws Exception {
        Connection lConn = ServiceLocator.getInstance().getConnection(false);
        try {
            Form_Store lStore = new Form_Store();
            lStore.setConnection(lConn);
            assertTrue(lStore.isFormExists(5002, 5001));
            assertFalse(lStore.isFormExists(5002, 5999));
            assertTrue(lStore.isFormStoreExists(5001, 5002, 5001));
            assertFalse(lStore.isFormStoreExists(5999, 5002, 5001));
            // Task 5002 has a form row whose lock item is 0.
            assertEquals(0, lStore.getLockItem(5002, 5001, 5001));
            try {
                // A task with no form throws OW-0001 instead of answering a lock item.
                lStore.getLockItem(5999, 5001, 5001);
                fail("lock item of a task without form");
            } catch (OWException e) {
                // e.toString() as the message shows every error if another code comes back.
                assertTrue(e.toString(), e.getAllErrors().containsKey("OW-0001"));
            }
        } finally {
            lConn.close();
        }
    }
}
