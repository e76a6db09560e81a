/*
 * Tests the housekeeping daemon threads on rows inserted through BatchRows with fixed ids: work
 * items 2061-2069, process 2000, task 2001 and application 2009. removeRows clears these rows
 * before and after each test. Each test resets the DEMO stop signal in CacheEntity, starts one
 * thread, and polls the cache or the tables until the expected effect appears or 20 seconds pass.
 * It then raises the stop signal, and interrupts or joins the thread so that none outlives the
 * test. Results are read from the cache through CacheTableAccessor or straight from the tables.
 */
package com.ixleto.workflow.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.List_Entity;
import com.ixleto.workflow.entity.QueueCacheCount;
import com.ixleto.workflow.primaryKey.ProcessTaskItem_PrimaryKey;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Housekeeping: the queue-count cache (QueueCountCacheThread through
 * Queue_EventHandler.getQueueCacheCounts) and the cleanup pass of CleanupThread: the trigger
 * cleanup (Trigger_Manager.doCleanUp, the database procedure SP_CLEANUP_UPDATE, which frees the
 * claims stamped before the cutoff) and then the list reload (List_EventHandler.doCleanUp).
 */
public class HousekeepingTest {

    private static final String APP = "DEMO";

    @Before
    @After
    public void removeRows() throws Exception {
        // Running as both @Before and @After means a test that failed midway does not leave its
        // rows for the next one.
        BatchRows.exec("DELETE FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID BETWEEN 2061 AND 2069");
        BatchRows.exec("DELETE FROM OW_LIST WHERE PROCESSID = 2000");
        // The OW_Q2Q_ROUTELIST rows of task 2001 are not deleted; only their PROCESSINGDATE is
        // cleared, which undoes the stamps the cleanup test sets.
        BatchRows.exec("UPDATE OW_Q2Q_ROUTELIST SET PROCESSINGDATE = NULL WHERE TASKID = 2001");
        BatchRows.exec("DELETE FROM OW_APPLICATION WHERE APPLICATIONID = 2009");
    }

    private static void item(int pWId, int pQueueId) throws Exception {
        // Each item uses task 2001, process 2000, item type 2000, status 0 and user demo, with
        // every date set to the database time; only the id and the queue vary.
        BatchRows.exec("INSERT INTO OW_WORKITEM_INSTANCE (WORKITEMID, TASKID, QUEUEID, PROCESSID, ITEMTYPEID, STATUS, "
                + "USERID, USERDATE, QUEUEDATE, TASKINTRODATE) VALUES (?, 2001, ?, 2000, 2000, 0, 'demo', SYSDATE, SYSDATE, "
                + "SYSDATE)", pWId, pQueueId);
    }

    private static QueueCacheCount counts() {
        // The queue counts live in a single cache row under the Integer key 1. The row is null
        // until the thread's first pass has stored it.
        return (QueueCacheCount) new CacheTableAccessor().getRowFromCache(Integer.valueOf(1), "ow_queuecachecount");
    }

    @Test
    public void theQueueCountThreadPutsTheCountsOfTheQueuesInTheCache() throws Exception {
        // Two items on queue 2001 and one on queue 2002 give the expected counts of 2 and 1.
        item(2061, 2001);
        item(2062, 2001);
        item(2063, 2002);
        DaemonConfig lConfig = new DaemonConfig();
        lConfig.setAppName(APP);
        lConfig.setAppId(1);

        // Resetting first keeps a stop signal raised by an earlier test's stopThreads from ending
        // the new thread at once.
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
            // The interrupt breaks the thread's sleep between passes, so the join returns well
            // before the refresh period ends.
            lThread.interrupt();
            lThread.join(10000);
        }

        QueueCacheCount lCounts = counts();
        assertNotNull(lCounts);
        // The counts are held as strings, keyed by the queue id as a string.
        assertEquals("2", lCounts.getHashtable().get("2001"));
        assertEquals("1", lCounts.getHashtable().get("2002"));
        // valid for one refresh period
        long lExpiry = lCounts.getExpiryTime() - lStart;
        // lStart is taken before the thread starts, so the expiry must be one refresh period,
        // 120000 ms, within 10000 ms.
        assertEquals(120000, lExpiry, 10000);
        assertFalse(lThread.isAlive());
    }

    @Test
    public void aFailedRefreshWaitsTheRefreshPeriodBeforeTheNextOne() throws Exception {
        // application 2009 names a schema that does not exist, so every refresh fails
        BatchRows.exec("INSERT INTO OW_APPLICATION (APPLICATIONID, APPLICATIONLABEL, APSCHEMANAME, STATUS) "
                + "VALUES (2009, 'HK2009', 'NO_SUCH_SCHEMA', 1)");
        // Counts the FATAL events logged by the thread, one per failed refresh.
        final AtomicInteger lFailures = new AtomicInteger();
        AppenderSkeleton lAppender = new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent pEvent) {
                if (pEvent.getLevel() == Level.FATAL)
                    lFailures.incrementAndGet();
            }

            @Override
            public void close() {
            }

            @Override
            public boolean requiresLayout() {
                return false;
            }
        };
        // The appender is attached to the thread's logger and removed again in finally, so it does
        // not count events from other tests.
        Logger.getLogger(QueueCountCacheThread.class.getName()).addAppender(lAppender);
        DaemonConfig lConfig = new DaemonConfig();
        lConfig.setAppName(APP);
        lConfig.setAppId(2009);

        CacheEntity.getInstance().resetStopSignal(APP);
        Thread lThread = new QueueCountCacheThread(lConfig);
        lThread.start();
        try {
            // Two seconds is far shorter than the refresh period, so a second failure here would
            // mean the thread retried without waiting.
            Thread.sleep(2000);
        } finally {
            CacheEntity.getInstance().stopThreads(APP);
            // There is no interrupt in this test: the stop signal alone must end the thread during
            // its wait after the failure, as the isAlive check below requires.
            lThread.join(10000);
            Logger.getLogger(QueueCountCacheThread.class.getName()).removeAppender(lAppender);
        }

        // Exactly one FATAL event shows the first refresh failed and no second refresh ran.
        assertEquals(1, lFailures.get());
        assertFalse(lThread.isAlive());
    }

    @Test
    public void theCleanupPassFreesTheClaimsLeftBeforeTheCutoffAndReloadsTheLists() throws Exception {
        // a daemon item and a trigger group claimed an hour ago and never released, a trigger
        // group claimed just now
        item(2061, 2001);
        // The daemon claim on item 2061 is stamped an hour ago, before the cutoff.
        BatchRows.exec("UPDATE OW_WORKITEM_INSTANCE SET PROCESSINGDATE = SYSDATE - INTERVAL 1 HOUR WHERE WORKITEMID = 2061");
        BatchRows.exec("UPDATE OW_Q2Q_ROUTELIST SET PROCESSINGDATE = SYSDATE - INTERVAL 1 HOUR WHERE TASKID = 2001 AND SOURCEQUEUEID = 2001");
        // The route row from source queue 0 is stamped just now; the test relies on it falling
        // after the cutoff, so it must survive.
        BatchRows.exec("UPDATE OW_Q2Q_ROUTELIST SET PROCESSINGDATE = SYSDATE WHERE TASKID = 2001 AND SOURCEQUEUEID = 0");
        // List definition for process 2000, task 2001 and item type 2000, which the list reload
        // must bring into the ow_list cache.
        BatchRows.exec("INSERT INTO OW_LIST (PROCESSID, TASKID, ITEMTYPEID, DBVIEWTABLENAME, COLUMNNAMES, COLUMNHEADINGS) "
                + "VALUES (2000, 2001, 2000, 'OW_WORKITEM_INSTANCE', 'WORKITEMID', 'Work item')");
        DaemonConfig lConfig = new DaemonConfig();
        lConfig.setAppName(APP);
        // The test relies on the hour-old stamps falling before the cutoff of this one-minute
        // period and the fresh stamp after it.
        lConfig.setCleanupPeriod(60000);

        CacheEntity.getInstance().resetStopSignal(APP);
        Thread lThread = new CleanupThread(lConfig);
        lThread.start();
        try {
            long lEnd = System.currentTimeMillis() + 20000;
            // The list reload runs after the trigger cleanup, so the list appearing in the cache
            // marks a finished pass.
            while (list() == null && System.currentTimeMillis() < lEnd)
                Thread.sleep(100);
        } finally {
            // the thread sleeps the period after a pass, and once more when that sleep is broken
            CacheEntity.getInstance().stopThreads(APP);
            // Interrupts are repeated because one interrupt may land in the first sleep, after
            // which the thread sleeps again.
            while (lThread.isAlive()) {
                lThread.interrupt();
                lThread.join(200);
            }
        }

        assertNotNull(list());
        assertEquals("WORKITEMID", list().getColumnNames());
        // The hour-old claims are freed, while the claim stamped just now keeps its date.
        assertNull(BatchRows.one("SELECT PROCESSINGDATE FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID = 2061"));
        assertNull(BatchRows.one("SELECT PROCESSINGDATE FROM OW_Q2Q_ROUTELIST WHERE TASKID = 2001 AND SOURCEQUEUEID = 2001"));
        assertNotNull(BatchRows.one("SELECT PROCESSINGDATE FROM OW_Q2Q_ROUTELIST WHERE TASKID = 2001 AND SOURCEQUEUEID = 0"));
    }

    private static List_Entity list() {
        // ow_list rows are keyed by process, task and item type.
        return (List_Entity) new CacheTableAccessor().getRowFromCache(new ProcessTaskItem_PrimaryKey(2000, 2001, 2000), "ow_list");
    }
}
