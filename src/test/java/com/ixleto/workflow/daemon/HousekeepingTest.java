package com.ixleto.workflow.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.components.List_EventHandler;
import com.ixleto.workflow.entity.List_Entity;
import com.ixleto.workflow.entity.QueueCacheCount;
import com.ixleto.workflow.primaryKey.ProcessTaskItem_PrimaryKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * J11 housekeeping: the queue-count cache (QueueCountCacheThread through
 * Queue_EventHandler.getQueueCacheCounts) and the list reload of the cleanup pass
 * (List_EventHandler.doCleanUp). The cleanup pass calls the trigger cleanup first, the database
 * procedure SP_CLEANUP_UPDATE, which the schema does not have; that step fails here.
 */
public class HousekeepingTest {

    private static final String APP = "DEMO";

    @Before
    @After
    public void removeRows() throws Exception {
        BatchRows.exec("DELETE FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID BETWEEN 2061 AND 2069");
        BatchRows.exec("DELETE FROM OW_LIST WHERE PROCESSID = 2000");
    }

    private static void item(int pWId, int pQueueId) throws Exception {
        BatchRows.exec("INSERT INTO OW_WORKITEM_INSTANCE (WORKITEMID, TASKID, QUEUEID, PROCESSID, ITEMTYPEID, STATUS, "
                + "USERID, USERDATE, QUEUEDATE, TASKINTRODATE) VALUES (?, 2001, ?, 2000, 2000, 0, 'demo', SYSDATE, SYSDATE, "
                + "SYSDATE)", pWId, pQueueId);
    }

    private static QueueCacheCount counts() {
        return (QueueCacheCount) new CacheTableAccessor().getRowFromCache(Integer.valueOf(1), "ow_queuecachecount");
    }

    @Test
    public void theQueueCountThreadPutsTheCountsOfTheQueuesInTheCache() throws Exception {
        item(2061, 2001);
        item(2062, 2001);
        item(2063, 2002);
        DaemonConfig lConfig = new DaemonConfig();
        lConfig.setAppName(APP);
        lConfig.setAppId(1);

        CacheEntity.getInstance().resetStopSignal(APP);
        long lStart = System.currentTimeMillis();
        Thread lThread = new QueueCountCacheThread(lConfig);
        lThread.start();
        try {
            long lEnd = System.currentTimeMillis() + 20000;
            while (counts() == null && System.currentTimeMillis() < lEnd)
                Thread.sleep(100);
        } finally {
            // the thread sleeps a refresh period (2 minutes) between passes
            CacheEntity.getInstance().stopThreads(APP);
            lThread.interrupt();
            lThread.join(10000);
        }

        QueueCacheCount lCounts = counts();
        assertNotNull(lCounts);
        assertEquals("2", lCounts.getHashtable().get("2001"));
        assertEquals("1", lCounts.getHashtable().get("2002"));
        // valid for one refresh period
        long lExpiry = lCounts.getExpiryTime() - lStart;
        assertEquals(120000, lExpiry, 10000);
        assertFalse(lThread.isAlive());
    }

    @Test
    public void theCleanupReloadsTheListDefinitions() throws Exception {
        BatchRows.exec("INSERT INTO OW_LIST (PROCESSID, TASKID, ITEMTYPEID, DBVIEWTABLENAME, COLUMNNAMES, COLUMNHEADINGS) "
                + "VALUES (2000, 2001, 2000, 'OW_WORKITEM_INSTANCE', 'WORKITEMID', 'Work item')");

        new List_EventHandler().doCleanUp();

        List_Entity lList = (List_Entity) new CacheTableAccessor().getRowFromCache(
                new ProcessTaskItem_PrimaryKey(2000, 2001, 2000), "ow_list");
        assertNotNull(lList);
        assertEquals("WORKITEMID", lList.getColumnNames());
    }
}
