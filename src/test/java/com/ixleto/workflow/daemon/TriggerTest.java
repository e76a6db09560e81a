/*
 * Drives the time triggers of task 2001 against the database: each test inserts work item
 * instances with backdated queue and task entry dates, then runs either a Trigger_Thread or
 * Trigger_Manager calls directly, and reads the queue ids back. removeRows runs before and after
 * every test, so each test starts with no leftover items, no load balance rows and every trigger
 * unlocked. Tests that hold route list rows from a second connection roll that connection back in
 * finally, which releases the locks for later tests.
 */
package com.ixleto.workflow.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixleto.workflow.cache.CacheRefreshManager;
import com.ixleto.workflow.components.Trigger_Manager;
import com.ixleto.workflow.entity.Trigger_Collection;
import com.ixleto.workflow.entity.Trigger_Entity;
import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Triggers: the time triggers of task 2001 (db/22-batch.sql) read by Q2Q_Store through the
 * local Trigger_Manager, fired by Trigger_Thread on the rows TriggerData hands out. Queue 2001
 * moves items that waited an hour to 2002; the task moves items that waited a day to the load
 * balanced 2010 (children 2011, 2012).
 */
public class TriggerTest {

    /**
     * Serves as both the daemon config's application name and the key of the stop signal, so
     * stopThreads(APP) reaches the thread started with config(...).
     */
    private static final String APP = "DEMO";

    /** The server's cache start, as before the daemon (the rule validity cache). */
    @BeforeClass
    public static void buildCaches() throws Exception {
        CacheRefreshManager.getInstance().buildCaches();
    }

    /**
     * Running after as well as before means a test that fails midway, with items inserted or a
     * trigger left locked, does not leak into the next one; the range 2031 to 2059 covers every
     * item id used below.
     */
    @Before
    @After
    public void removeRows() throws Exception {
        BatchRows.exec("DELETE FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID BETWEEN 2031 AND 2059");
        BatchRows.exec("DELETE FROM OW_QUEUE_LOADBALANCE WHERE TASKID = 2001");
        BatchRows.exec("UPDATE OW_Q2Q_ROUTELIST SET PROCESSINGDATE = NULL WHERE TASKID = 2001");
    }

    /** A work item instance at task 2001 that entered the task and the queue pWaited ago. */
    private static void item(int pWId, int pQueueId, String pWaited) throws Exception {
        // pWaited is spliced into the SQL after INTERVAL, so it must be a count and unit such as
        // "2 HOUR"; QUEUEDATE and TASKINTRODATE get the same age, so one item can serve both the
        // queue trigger and the task trigger.
        BatchRows.exec("INSERT INTO OW_WORKITEM_INSTANCE (WORKITEMID, TASKID, QUEUEID, PROCESSID, ITEMTYPEID, STATUS, "
                + "USERID, USERDATE, QUEUEDATE, TASKINTRODATE) VALUES (?, 2001, ?, 2000, 2000, 0, 'demo', SYSDATE, "
                + "SYSDATE - INTERVAL " + pWaited + ", SYSDATE - INTERVAL " + pWaited + ")", pWId, pQueueId);
    }

    private static String queue(int pWId) throws Exception {
        return BatchRows.one("SELECT QUEUEID FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID = ?", pWId);
    }

    /**
     * pBatch caps how many items one trigger pass takes; the full-batch test passes 1 so that a
     * single due item already fills a batch.
     */
    private static DaemonConfig config(int pBatch) {
        DaemonConfig lConfig = new DaemonConfig();
        lConfig.setAppName(APP);
        lConfig.setAppId(1);
        lConfig.setUserName("wfdaemon_T1");
        lConfig.setTriggerBatch(pBatch);
        lConfig.setTriggerSleep(50);
        lConfig.setTriggerSleepInc(50);
        lConfig.setTriggerSleepMax(200);
        lConfig.setTriggerSleepIfData(50);
        return lConfig;
    }

    /** The trigger collection of task 2001 and source queue pQueueId. */
    private static Trigger_Collection collection(int pQueueId) throws Exception {
        // Each cached collection is recognised by its first entry: queue 0 picks the task-level
        // trigger of 2001, and queue 2001 picks the trigger of that source queue. A missing match
        // fails the test rather than returning null.
        for (Object lObj : new Trigger_Manager().getTriggerDataFromCache()) {
            Trigger_Entity lFirst = (Trigger_Entity) ((Trigger_Collection) lObj).getTriggerList().get(0);
            if (lFirst.getTaskId() == 2001 && lFirst.getQueueId() == pQueueId)
                return (Trigger_Collection) lObj;
        }
        throw new AssertionError("no trigger for task 2001 and queue " + pQueueId);
    }

    @Test
    public void theTriggerThreadMovesTheItemsThatWaitedTooLong() throws Exception {
        // Item 2031 waited two hours, past the queue's hour, so it must move; 2032 waited ten
        // minutes, so it must stay.
        item(2031, 2001, "2 HOUR");
        item(2032, 2001, "10 MINUTE");

        // as NonWorkflowThread does before it starts the trigger threads
        TriggerData.getInstance();
        TriggerData.populateCache();
        CacheEntity.getInstance().resetStopSignal(APP);
        Trigger_Thread lThread = new Trigger_Thread(config(10), "WFTrigThread_1");
        lThread.start();
        try {
            // Polls every 100 ms for up to 20 s rather than sleeping a fixed time, since the
            // thread's own sleeps decide when it picks the row up.
            long lEnd = System.currentTimeMillis() + 20000;
            while (!"2002".equals(queue(2031)) && System.currentTimeMillis() < lEnd)
                Thread.sleep(100);
        } finally {
            // Stopping in finally ends the thread even when the poll throws; the join is bounded,
            // so a thread that ignores the signal fails the isAlive check instead of hanging the
            // test.
            CacheEntity.getInstance().stopThreads(APP);
            lThread.join(10000);
        }

        assertEquals("2002", queue(2031));
        assertEquals("2001", queue(2032));
        assertFalse(lThread.isAlive());
        assertNull("every trigger is unlocked after its pass",
                BatchRows.one("SELECT MAX(PROCESSINGDATE) FROM OW_Q2Q_ROUTELIST WHERE TASKID = 2001"));
    }

    @Test
    public void aLoadBalancedDestinationTakesItsChildQueuesInTurn() throws Exception {
        item(2041, 2002, "2 DAY");
        // Item 2041 is a day past due at the task, so the task trigger sends it to load balanced
        // 2010, which hands out child 2011 first. The item is still due on the second pass and
        // goes to 2012, and "2012 1" shows the task keeps one load balance row, updated rather
        // than added.
        Trigger_Collection lTask = collection(0);

        new Trigger_Manager().processTrigger(config(10), lTask);
        assertEquals("2011", queue(2041));
        assertEquals("2011", BatchRows.one("SELECT QUEUEID FROM OW_QUEUE_LOADBALANCE WHERE TASKID = 2001 "
                + "AND ITEMTYPEID = 2000 AND PARENTQUEUEID = 2010"));

        new Trigger_Manager().processTrigger(config(10), lTask);
        assertEquals("2012", queue(2041));
        assertEquals("2012 1", BatchRows.one("SELECT MAX(QUEUEID) || ' ' || COUNT(*) FROM OW_QUEUE_LOADBALANCE "
                + "WHERE TASKID = 2001"));
    }

    @Test
    public void aFullBatchAsksToBeCalledAgainUntilNoItemIsDue() throws Exception {
        item(2051, 2001, "2 HOUR");
        item(2052, 2001, "3 HOUR");
        Trigger_Collection lQueue = collection(2001);
        Trigger_Manager lManager = new Trigger_Manager();

        // With a batch of 1, each of the two due items fills a batch, so the first two passes ask
        // to run again; the third finds nothing due and returns false.
        assertTrue(lManager.processTrigger(config(1), lQueue));
        assertTrue(lManager.processTrigger(config(1), lQueue));
        assertFalse(lManager.processTrigger(config(1), lQueue));
    }

    @Test
    public void aLockedTriggerIsNotHandedOutTwice() throws Exception {
        Trigger_Collection lQueue = collection(2001);
        Trigger_Manager lManager = new Trigger_Manager();

        // A second lockDB on a held trigger is refused; after unLockDB the trigger can be taken
        // again.
        assertTrue(lManager.lockDB(lQueue));
        assertFalse(lManager.lockDB(lQueue));
        assertTrue(lManager.unLockDB(lQueue));
        assertTrue(lManager.lockDB(lQueue));
        assertTrue(lManager.unLockDB(lQueue));
    }

    @Test(timeout = 60000)
    public void noRowIsHandedOutWhileEveryTriggerIsHeldByAnotherSession() throws Exception {
        TriggerData.populateCache();
        Connection lOther = ServiceLocator.getInstance().getConnection(false);
        try {
            lOther.prepareStatement("SELECT TASKID FROM OW_Q2Q_ROUTELIST FOR UPDATE").executeQuery();
            // three rows tried, none locked: readRow gives up with no row
            assertNull(TriggerData.readRow());
        } finally {
            lOther.rollback();
            lOther.close();
        }
    }

    @Test
    public void aTriggerHeldByAnotherSessionIsRetriedAndLeftToIt() throws Exception {
        Trigger_Collection lQueue = collection(2001);
        Trigger_Manager lManager = new Trigger_Manager();
        Connection lOther = ServiceLocator.getInstance().getConnection(false);
        try {
            lOther.prepareStatement("SELECT TASKID FROM OW_Q2Q_ROUTELIST WHERE TASKID = 2001 FOR UPDATE").executeQuery();
            // FOR UPDATE NOWAIT meets Oracle's code 54: three tries, then the group is left alone
            assertFalse(lManager.lockDB(lQueue));
        } finally {
            lOther.rollback();
            lOther.close();
        }
        // Locking succeeds once the other session rolls back, so the refused attempt left no lock
        // of its own behind.
        assertTrue(lManager.lockDB(lQueue));
        assertTrue(lManager.unLockDB(lQueue));
    }
}
