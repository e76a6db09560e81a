package com.ixleto.workflow.archive.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixleto.workflow.cache.CacheRefreshManager;
import com.ixleto.workflow.tools.ServiceLocator;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * The archive: WFArchiveIndx_Store moves a work item's rows from the transaction tables of
 * its product and document types into their history twins (work item 4002, item type 4002 of
 * 24-cache.sql, two tables each with 30-archive.sql); WFArchiveWF_Store reports a work item it cannot route as not archived. Changes
 * are rolled back. Needs the database started.
 */
public class ArchiveTest {

    /** two product and two document tables (24-cache.sql, 30-archive.sql) */
    private static final String[] LIVE = {"CACHE4002_DATA", "CACHE4002_DATA_AUDIT", "CACHE4002_DATA_MEMO", "CACHE4003_DOC",
            "CACHE4003_DOC_AUDIT", "CACHE4004_DATA", "CACHE4004_DATA_AUDIT", "CACHE4004_DATA_MEMO", "CACHE4005_DOC",
            "CACHE4005_DOC_AUDIT"};

    /**
     * Counts only work item 4002's rows; closing the Statement in finally closes its ResultSet
     * too.
     */
    private static int count(Connection pConn, String pTable) throws Exception {
        Statement lStmt = pConn.createStatement();
        try {
            ResultSet lRs = lStmt.executeQuery("SELECT COUNT(*) FROM " + pTable + " WHERE WORKITEMID = 4002");
            lRs.next();
            return lRs.getInt(1);
        } finally {
            lStmt.close();
        }
    }

    @Test
    public void archiveMovesTheWorkItemRowsIntoHistory() throws Exception {
        // Each test ends in rollback and close, so the moved rows are back for the next test.
        Connection lConn = ServiceLocator.getInstance().getConnection();
        try {
            // Item type 4002 covers both product and document tables: each live table loses its
            // one row and its history twin gains exactly one.
            assertTrue(new WFArchiveIndx_Store().archiveIndxTable(lConn, new BigDecimal(4002), 4002));
            for (String lTable : LIVE) {
                assertEquals(lTable, 0, count(lConn, lTable));
                // The history twin is the live name plus "_HISTORY", e.g. CACHE4002_DATA_HISTORY.
                assertEquals(lTable + "_HISTORY", 1, count(lConn, lTable + "_HISTORY"));
            }
        } finally {
            lConn.rollback();
            lConn.close();
        }
    }

    @Test
    public void itemTypeZeroAndAnUnroutableItemArchiveNothing() throws Exception {
        Connection lConn = ServiceLocator.getInstance().getConnection();
        try {
            // Item type 0 still answers true, yet every live table keeps its row.
            assertTrue(new WFArchiveIndx_Store().archiveIndxTable(lConn, new BigDecimal(4002), 0));
            for (String lTable : LIVE) {
                assertEquals(lTable, 1, count(lConn, lTable));
            }
            // no work item 4999: the lock fails and the archive says false instead of throwing
            assertFalse(new WFArchiveWF_Store().archiveWFTable(lConn, new BigDecimal(4999), 101, 201, "demo", 1, "DEMO_SRC"));
        } finally {
            lConn.rollback();
            lConn.close();
        }
    }

    @Test
    public void aRouteThatFailsGivesTheLockBack() throws Exception {
        // Caches built so the engine can look the process up; the route still fails for item type
        // 4002.
        CacheRefreshManager.getInstance().buildCaches();
        Connection lConn = ServiceLocator.getInstance().getConnection();
        try {
            Statement lStmt = lConn.createStatement();
            // a work item of item type 4002 on DEMO's first stage: the engine has no route for it
            lStmt.executeUpdate("INSERT INTO OW_WORKITEM_INSTANCE (WORKITEMID, TASKID, QUEUEID, PROCESSID, ITEMTYPEID, "
                    + "STATUS, USERID, QUEUEDATE, SOURCECODE) VALUES (4021, 101, 201, 10, 4002, 0, 'demo', SYSDATE, 'DEMO_SRC')");
            // The lock taken to archive must be released on failure: the status read next is 0
            // again.
            assertFalse(new WFArchiveWF_Store().archiveWFTable(lConn, new BigDecimal(4021), 101, 201, "demo", 1, "DEMO_SRC"));
            ResultSet lRs = lStmt.executeQuery("SELECT STATUS FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID = 4021");
            lRs.next();
            assertEquals(0, lRs.getInt(1));
        } finally {
            lConn.rollback();
            lConn.close();
        }
    }

    @Test
    public void aBatchRaisesTheArchiveCountOfItsOwnItemsOnly() throws Exception {
        Connection lConn = ServiceLocator.getInstance().getConnection();
        try {
            Statement lStmt = lConn.createStatement();
            // Two eligible items of item type 100, both starting with an archive count of 0.
            for (int lId = 4011; lId <= 4012; lId++) {
                lStmt.executeUpdate("INSERT INTO OW_WORKITEM_INSTANCE (WORKITEMID, TASKID, QUEUEID, PROCESSID, ITEMTYPEID, "
                        + "STATUS, USERID, QUEUEDATE, SOURCECODE) VALUES (" + lId + ", 101, 201, 10, 100, 0, 'demo', SYSDATE, 'DEMO_SRC')");
            }
            // a batch of one: the item left for the next run keeps its count
            assertEquals(1, new Archive_Store().getWorkitemsToArchive(lConn, 10, 100, "201", "2999-01-01", 1, 3).size());
            // Builds "id:count" pairs in id order, e.g. "4011:1,4012:0".
            ResultSet lRs = lStmt.executeQuery("SELECT GROUP_CONCAT(WORKITEMID||':'||ARCHIVEPROCESS_COUNT ORDER BY WORKITEMID) "
                    + "FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID IN (4011, 4012)");
            lRs.next();
            assertEquals("4011:1,4012:0", lRs.getString(1));
        } finally {
            lConn.rollback();
            lConn.close();
        }
    }
}
