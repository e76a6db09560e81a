/*
 * Runs the report batch threads on audit rows of work item 2011, and checks the SPT lookups and
 * the hold time directly through SPT_Store. The caches are built once for the class. removeRows
 * clears work items 2011-2019 from the audit, work item, move and change tables before and after
 * each test. The batch test starts the DB thread and the processing thread together with short
 * sleeps, and polls until the due audit row is gone or 20 seconds pass. It then stops both threads
 * through CacheEntity and joins them.
 */
package com.ixleto.workflow.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ixleto.workflow.cache.CacheRefreshManager;
import com.ixleto.workflow.entity.Spt_Entity;
import com.ixleto.workflow.store.SPT_Store;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Task/queue report batch: the DB thread (WFReportBatchDBThread) claims the due OW_AUDIT_INFO
 * transitions into WFReportBatchThreadHelper's cache through OWRepBatch, the processing thread
 * (WFRepBatchProcessingThread) hands them one by one to OWRepBatch.lbPopulate (SPT_Store). One
 * pass runs and both threads end on the daemon's stop. lbPopulate writes the introduction into
 * OW_MOVE and OW_CHANGE and ends with SPT_Store.deleteReportProcessingData (DELETE without FROM,
 * through the dialect layer), which removes the transition. The caches come from the cache start.
 */
public class ReportBatchTest {

    private static final String APP = "DEMO";

    @BeforeClass
    public static void buildCaches() throws Exception {
        CacheRefreshManager.getInstance().buildCaches();
    }

    @Before
    @After
    public void removeRows() throws Exception {
        BatchRows.exec("DELETE FROM OW_AUDIT_INFO WHERE WORKITEMID BETWEEN 2011 AND 2019");
        BatchRows.exec("DELETE FROM OW_WORKITEM WHERE WORKITEMID BETWEEN 2011 AND 2019");
        BatchRows.exec("DELETE FROM OW_MOVE WHERE WORKITEMID BETWEEN 2011 AND 2019");
        BatchRows.exec("DELETE FROM OW_CHANGE WHERE WORKITEMID BETWEEN 2011 AND 2019");
    }

    /** A transition of work item 2011 from task and queue pFrom to task 2001 and queue pTo. */
    private static void audit(int pFrom, int pTo, String pUserDate) throws Exception {
        // A pFrom of 0 makes an introduction, with initial task 0 and initial queue 0; any other
        // value gives initial task 2001. pUserDate is spliced in as SQL text, so callers pass an
        // expression relative to SYSDATE. The initial and introduction dates are set two hours
        // back.
        BatchRows.exec("INSERT INTO OW_AUDIT_INFO (WORKITEMID, ITEMTYPEID, INITIALTASKID, NEWTASKID, INITIALQUEUEID, "
                + "NEWQUEUEID, USERID, USERDATE, INITIALDATE, TASKINTRODATE, SPAWNED) VALUES (2011, 2000, ?, 2001, ?, ?, "
                + "'demo', " + pUserDate + ", SYSDATE - INTERVAL 2 HOUR, SYSDATE - INTERVAL 2 HOUR, 0)", pFrom == 0 ? 0 : 2001,
                pFrom, pTo);
    }

    /**
     * Reads the PROCESSINGDATE of the transition into queue pNewQueueId, which shows whether the
     * batch claimed it.
     */
    private static String claimed(int pNewQueueId) throws Exception {
        return BatchRows.one("SELECT PROCESSINGDATE FROM OW_AUDIT_INFO WHERE WORKITEMID = 2011 AND NEWQUEUEID = ?",
                pNewQueueId);
    }

    /**
     * Counts the audit rows left for the transition into pNewQueueId; the count is the string "0"
     * once the transition has been processed and deleted.
     */
    private static String pending(int pNewQueueId) throws Exception {
        return BatchRows.one("SELECT COUNT(*) FROM OW_AUDIT_INFO WHERE WORKITEMID = 2011 AND NEWQUEUEID = ?",
                pNewQueueId);
    }

    @Test
    public void aPassClaimsTheDueTransitionsAndBothThreadsStop() throws Exception {
        // The work item that the introduction belongs to, created two hours back with source
        // DEMO_SRC.
        BatchRows.exec("INSERT INTO OW_WORKITEM (WORKITEMID, ITEMTYPEID, PROCESSID, STATUS, USERID, USERDATE, SOURCECODE) "
                + "VALUES (2011, 2000, 2000, 0, 'demo', SYSDATE - INTERVAL 2 HOUR, 'DEMO_SRC')");
        // The user date is a minute ago, so this transition is due.
        audit(0, 2001, "SYSDATE - INTERVAL 1 MINUTE");
        // The user date is an hour ahead of the database time, so this transition must not be
        // claimed.
        audit(2001, 2002, "SYSDATE + INTERVAL 1 HOUR");

        DaemonConfig lConfig = new DaemonConfig();
        lConfig.setAppName(APP);
        lConfig.setAppId(1);
        // The short sleeps, growing by 100 ms up to 300 ms, keep the threads' idle waits brief, so
        // they notice the stop soon after it is raised.
        lConfig.setTaskQRepBatchsize(1000);
        lConfig.setRepBatchSleep(100);
        lConfig.setRepBatchSleepInc(100);
        lConfig.setReportsSleepMax(300);
        CacheEntity.getInstance().resetStopSignal(APP);
        // The running status is set before the threads start.
        WFReportBatchThreadHelper.getInstance(APP).setDaemonRunningStatus(true);
        Thread lDB = new WFReportBatchDBThread(lConfig);
        Thread lWorker = new WFRepBatchProcessingThread(lConfig);
        lDB.start();
        lWorker.start();
        try {
            long lEnd = System.currentTimeMillis() + 20000;
            // The count is compared as a string, because BatchRows.one returns text.
            while (!"0".equals(pending(2001)) && System.currentTimeMillis() < lEnd)
                Thread.sleep(100);
        } finally {
            CacheEntity.getInstance().stopThreads(APP);
            // Both threads are joined, so the isAlive checks below test whether each thread ended
            // on the stop signal.
            lDB.join(10000);
            lWorker.join(10000);
        }

        assertEquals("the due introduction is done and removed", "0", pending(2001));
        // The introduction must land in OW_MOVE as destination queue 2001 and in OW_CHANGE as
        // current task 2001.
        assertEquals("2001", BatchRows.one("SELECT DESTQUEUEID FROM OW_MOVE WHERE WORKITEMID = 2011"));
        assertEquals("2001", BatchRows.one("SELECT CURRENTTASK FROM OW_CHANGE WHERE WORKITEMID = 2011"));
        assertNull("a transition after the database time waits", claimed(2002));
        assertFalse(lDB.isAlive());
        assertFalse(lWorker.isAlive());
    }

    @Test
    public void theSptOfAQueueIsFoundBeforeTheSptOfItsTask() throws Exception {
        SPT_Store lStore = new SPT_Store();
        // The task is the second argument and the queue the third. Queue 2001 has its own SPT,
        // duration 30 and type "0". Queue 2002 has none, so task 2001's SPT applies, with duration
        // 2 and type "1". Task 2002 with queue 2002 finds neither and gives null.
        Spt_Entity lQueue = lStore.getSPTEntity(0, 2001, 2001, 2000);
        assertEquals(30, lQueue.getDuration());
        assertEquals("0", lQueue.getSPT_Type());
        Spt_Entity lTask = lStore.getSPTEntity(0, 2001, 2002, 2000);
        assertEquals(2, lTask.getDuration());
        assertEquals("1", lTask.getSPT_Type());
        assertNull(lStore.getSPTEntity(0, 2002, 2002, 2000));
    }

    @Test
    public void aStayOnTheClockHoldsNothingBetweenItsExitAndItsIntroduction() throws Exception {
        // calculateSpt passes the exit (here 90 minutes after the introduction) first
        Date lIntroduced = new Date(0);
        // The introduction is at time 0 and the exit 90 minutes later. With the exit passed before
        // the introduction and type "0", the hold time must be 0.
        Date lExit = new Date(90 * 60 * 1000L);
        assertEquals(0, new SPT_Store().getHoldTime(new BigDecimal(2011), 2001, 2001, lExit, lIntroduced, "0"), 0);
    }
}
