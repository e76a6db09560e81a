package com.ixleto.workflow.daemon;

import static com.ixleto.workflow.engine.RouteFixture.rows;
import static com.ixleto.workflow.engine.RouteFixture.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixleto.workflow.components.AppDaemon_Manager_InterfaceHome;
import com.ixleto.workflow.engine.RouteFixture;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;

import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The workflow daemon: Daemon.main on a console the test types "stop" into. Daemon.main builds
 * the caches itself (the cache start). DEMO (db/03-seed-demo.sql, DEMO_Workflow.properties) runs
 * its own method, DEMO_REFNO's GenReferenceNumber.getReferenceNumber of DEMOMethods.xml; DAEMON
 * (db/27-daemon.sql; src/test/resources DAEMON_Workflow.properties: a DB thread and two workflow
 * threads, 1 s sleeps) has DEMO's method at 7001 and a method that fails at 7002.
 */
public class DaemonRunTest {

    private static final String APP = "DAEMON";
    private static final int PROCESS = 7000;
    private static final int ITEM_TYPE = 7000;
    private static final int REFNO = 7001;
    private static final int FAIL = 7002;

    private static final String[] WORK_ITEM_TABLES = {"OW_WORKITEM_INSTANCE", "OW_AUDIT_TABLE", "OW_AUDIT_INFO",
        "OW_AUDIT_HIST_TABLE", "OW_TASK_COMPLETED", "OW_PROCESS_COMPLETED", "OW_WORKITEM_INSTANCE_HISTORY",
        "OW_WORKITEM_HISTORY", "OW_WORKITEM"};

    private PipedOutputStream mConsole;
    private InputStream mStdIn;
    private Thread mMain;
    private String mApp;
    /**
     * Exceptions from Daemon.main are collected here because a throw in another thread would not
     * fail the test. stopDaemon asserts that the list is empty.
     */
    private final ArrayList<Throwable> mMainError = new ArrayList<Throwable>();

    @After
    public void stopAndRemoveRows() throws Exception {
        // Only a test that failed or timed out leaves main running. The stop signal ends the
        // daemon threads, and the interrupt breaks main's wait on the console.
        if (mMain != null && mMain.isAlive()) {
            CacheEntity.getInstance().stopThreads(mApp);
            mMain.interrupt();
        }
        // System.in is restored so that later tests do not read from this test's pipe.
        if (mStdIn != null) {
            System.setIn(mStdIn);
        }
        // Waits up to 10 s so that rows are not removed while a daemon thread still works on them.
        long lEnd = System.currentTimeMillis() + 10000;
        while (workflowThreads() > 0 && System.currentTimeMillis() < lEnd) {
            Thread.sleep(100);
        }
        removeRows();
    }

    /**
     * Also runs before each test, so rows left by a run that was cut off cannot change the result.
     * Only work items 7100-7199 are touched.
     */
    @Before
    public void removeRows() throws Exception {
        Connection lConn = RouteFixture.connection();
        try {
            for (String lTable : WORK_ITEM_TABLES) {
                update(lConn, "DELETE FROM " + lTable + " WHERE WORKITEMID BETWEEN 7100 AND 7199");
            }
            lConn.commit();
        } finally {
            lConn.close();
        }
    }

    /**
     * A work item of pProcess and pItemType waiting at the background task pTaskId, queue
     * pQueueId.
     */
    private static void workItemAt(int pWId, int pProcess, int pItemType, int pTaskId, int pQueueId, String pSource)
            throws Exception {
        Connection lConn = RouteFixture.connection();
        try {
            update(lConn, "INSERT INTO OW_WORKITEM (WORKITEMID, ITEMTYPEID, PROCESSID, STATUS, USERID, USERDATE, "
                    + "SOURCECODE, APPREFERENCE) VALUES (?, ?, ?, 0, 'daemon', SYSDATE, ?, ?)", pWId,
                    pItemType, pProcess, pSource, "DAEMON-" + pWId);
            update(lConn, "INSERT INTO OW_WORKITEM_INSTANCE (WORKITEMID, TASKID, QUEUEID, PROCESSID, ITEMTYPEID, STATUS, "
                    + "USERID, USERDATE, QUEUEDATE, TASKINTRODATE, BUSINESSDATE, SOURCECODE) VALUES (?, ?, ?, ?, ?, 0, "
                    + "'daemon', SYSDATE, SYSDATE, SYSDATE, SYSDATE, ?)", pWId, pTaskId, pQueueId, pProcess,
                    pItemType, pSource);
            lConn.commit();
        } finally {
            lConn.close();
        }
    }

    /** The DB and workflow threads of the daemon alive. */
    private static int workflowThreads() {
        int lCount = 0;
        // Threads are counted only in the group the daemon holds now, compared by identity. The
        // prefixes are matched as spelled; a thread named otherwise is not counted, and the waits
        // would time out.
        ThreadGroup lGroup = CacheEntity.getInstance().getDeamonThreadGroup();
        for (Thread lThread : Thread.getAllStackTraces().keySet()) {
            if (lThread.isAlive() && lThread.getThreadGroup() == lGroup
                    && (lThread.getName().startsWith("DBThread") || lThread.getName().startsWith("WFThead_"))) {
                lCount++;
            }
        }
        return lCount;
    }

    /**
     * Daemon.main(pApp) in a thread of its own, reading the console from a pipe, until its DB
     * thread and pWorkflowThreads workflow threads run.
     */
    private void startDaemon(String pApp, final int pWorkflowThreads) throws Exception {
        mApp = pApp;
        mConsole = new PipedOutputStream();
        mStdIn = System.in;
        // The wait below needs a group other than this one. Threads left in the old group
        // therefore cannot pass for the new daemon's threads.
        final ThreadGroup lOldGroup = CacheEntity.getInstance().getDeamonThreadGroup();
        // Replaced before main starts, so Daemon.main reads its console from the pipe.
        System.setIn(new PipedInputStream(mConsole));
        mMain = new Thread(new Runnable() {
            public void run() {
                try {
                    Daemon.main(new String[] {mApp});
                } catch (Throwable e) {
                    mMainError.add(e);
                }
            }
        }, "DaemonMain");
        mMain.start();
        waitFor("the daemon threads", new Callable<Boolean>() {
            public Boolean call() {
                // One DB thread plus the workflow threads: 3 for DAEMON's two, 2 for DEMO's one.
                return CacheEntity.getInstance().getDeamonThreadGroup() != lOldGroup
                        && workflowThreads() == 1 + pWorkflowThreads;
            }
        });
    }

    /** Types "stop" and waits until main has returned and the DB and workflow threads have ended. */
    private void stopDaemon() throws Exception {
        mConsole.write("stop\n".getBytes());
        mConsole.flush();
        mMain.join(10000);
        assertTrue("main returned", !mMain.isAlive());
        // An empty ArrayList prints as "[]", so any error from main shows up in the failure
        // message.
        assertEquals("[]", mMainError.toString());
        waitFor("the daemon threads to end", new Callable<Boolean>() {
            public Boolean call() {
                return workflowThreads() == 0;
            }
        });
    }

    private static void waitFor(String pWhat, Callable<Boolean> pCondition) throws Exception {
        // Polls every 100 ms and fails after 20 s, naming pWhat.
        long lEnd = System.currentTimeMillis() + 20000;
        while (!pCondition.call()) {
            if (System.currentTimeMillis() > lEnd) {
                fail("timed out waiting for " + pWhat);
            }
            Thread.sleep(100);
        }
    }

    private static Callable<Boolean> rowsAre(final String pExpected, final String pSql, final Object... pParams) {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // pExpected takes the form rows gives, e.g. "10/100" for one row of two columns.
                return pExpected.equals(rows(pSql, pParams));
            }
        };
    }

    @Test
    public void aWorkItemWhoseMethodFailsIsDeferred() throws Exception {
        workItemAt(7102, PROCESS, 7000, FAIL, FAIL, "DAEMON_SRC");
        startDaemon(APP, 2);

        // The test waits for this before stopping, so the stop cannot come before the defer is
        // written.
        waitFor("the defer", rowsAre(FAIL + "/" + FAIL + "/5",
                "SELECT TASKID, QUEUEID, STATUS FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID = ?", 7102));
        stopDaemon();

        assertEquals(FAIL + "/DEFER", rows("SELECT TASKID, USERACTION FROM OW_AUDIT_TABLE WHERE WORKITEMID = ?", 7102));
        // An empty string means no row at all.
        assertEquals("not routed", "", rows("SELECT 1 FROM OW_PROCESS_COMPLETED WHERE WORKITEMID = ?", 7102));
    }

    @Test
    public void anEjbEnabledDaemonRunsTheWorkItemThroughTheAppDaemonManagerBean() throws Exception {
        // EJB_ENABLE=Y: the workflow threads look AppDaemon_Manager up as an EJB (the container
        // stand-in of stubs/, jndi/ejb.properties) and run the row through its remote object
        PropertiesReader.refreshFile("ejb/Workflow.properties");
        try {
            workItemAt(7103, PROCESS, 7000, 7001, 7001, "DAEMON_SRC");
            startDaemon(APP, 2);
            waitFor("the route to the end task", rowsAre(PROCESS + "/7000",
                    "SELECT PROCESSID, ITEMTYPEID FROM OW_PROCESS_COMPLETED WHERE WORKITEMID = ?", 7103));
            stopDaemon();
            // the home was looked up and is in ServiceLocator's cache
            assertTrue(ServiceLocator.getInstance().getEJBHome("AppDaemon_Manager") instanceof AppDaemon_Manager_InterfaceHome);
        } finally {
            // In finally, so that later tests never run with the EJB-enabled properties.
            PropertiesReader.refreshFile();
        }
    }

    @Test
    public void theDaemonRunsDemosMethodOfABackgroundItemRoutesItOnAndStopsOnStop() throws Exception {
        // DEMO's process 10, item type 100, at 103 DEMO_REFNO (queue 203), the end task 104 after it
        workItemAt(7101, 10, 100, 103, 203, "DEMO_SRC");
        startDaemon("DEMO", 1);

        // routed only when DEMO_REFNO's method has returned
        waitFor("the route to the end task", rowsAre("10/100",
                "SELECT PROCESSID, ITEMTYPEID FROM OW_PROCESS_COMPLETED WHERE WORKITEMID = ?", 7101));
        stopDaemon();

        // No instance row is left once the item has reached the end task.
        assertEquals("", rows("SELECT TASKID FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID = ?", 7101));
        // The user id is matched by pattern, so any eight digits pass. "_W1" fits DEMO's single
        // workflow thread.
        assertTrue(rows("SELECT INITIALTASKID, NEWTASKID, USERID FROM OW_AUDIT_HIST_TABLE WHERE WORKITEMID = ?", 7101),
                rows("SELECT INITIALTASKID, NEWTASKID, USERID FROM OW_AUDIT_HIST_TABLE WHERE WORKITEMID = ?", 7101)
                        .matches("103/104/wfdaemon\\d{8}_W1"));
    }

    @Test
    public void theDaemonWillNotStartWithoutAnApplicationName() throws Exception {
        // The same group object after both calls proves that neither call started a thread.
        ThreadGroup lGroup = CacheEntity.getInstance().getDeamonThreadGroup();
        try {
            Daemon.main(new String[0]);
            fail("expected DaemonException");
        } catch (DaemonException e) {
            // "Application Name not supplied !", rethrown by main as "Error in MAIN()"
        }
        try {
            // A blank name is rejected like a missing one. It is called directly because main
            // rewraps the message.
            new Daemon().startDaemon(" ", Daemon.class.getClassLoader());
            fail("expected DaemonException");
        } catch (DaemonException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Application Name not supplied"));
        }
        assertTrue("no thread started", lGroup == CacheEntity.getInstance().getDeamonThreadGroup());
    }

    /** How many live threads match pWhich. */
    private static long threads(Predicate<Thread> pWhich) {
        // Dead threads are skipped because the snapshot can still hold threads that have just
        // ended.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && pWhich.test(t)).count();
    }

    /**
     * The console daemon of DEMO (README "The run"; DEMO_Workflow.properties starts every thread):
     * Daemon_noOfRepBatchThreads report batch threads, the queue count thread beside the clean-up
     * thread, a due transition claimed by the report batch after its Daemon_repBatchSleep (10 s;
     * unread, it would sleep 60 s), and at the end of the console input the daemon stops as on
     * "stop" and no thread is left that keeps the JVM up.
     */
    @Test
    public void theDemoDaemonStartsItsThreadsAndAtTheEndOfItsInputLeavesNoneThatKeepsTheJvmUp() throws Exception {
        startDaemon("DEMO", 1);
        waitFor("the report batch, queue count and clean-up threads", () -> threads(t -> t.getName().startsWith("RepBatchThread_")) == 1
                && threads(t -> t instanceof QueueCountCacheThread) == 1 && threads(t -> t instanceof CleanupThread) == 1);
        try {
            // due after the report batch's first read, which found nothing
            Connection lConn = RouteFixture.connection();
            try {
                update(lConn, "INSERT INTO OW_WORKITEM (WORKITEMID, ITEMTYPEID, PROCESSID, STATUS, USERID, USERDATE, "
                        + "SOURCECODE) VALUES (7150, ?, ?, 0, 'daemon', SYSDATE, 'DAEMON_SRC')", ITEM_TYPE, PROCESS);
                // USERDATE is a minute in the past, so the transition is already due by database
                // time.
                update(lConn, "INSERT INTO OW_AUDIT_INFO (WORKITEMID, ITEMTYPEID, INITIALTASKID, NEWTASKID, INITIALQUEUEID, "
                        + "NEWQUEUEID, USERID, USERDATE, INITIALDATE, TASKINTRODATE, SPAWNED) VALUES (7150, ?, 0, ?, 0, ?, "
                        + "'daemon', SYSDATE - INTERVAL 1 MINUTE, SYSDATE, SYSDATE, 0)", ITEM_TYPE, REFNO, REFNO);
                lConn.commit();
            } finally {
                lConn.close();
            }
            // claimed (stamped), or already handled and removed
            waitFor("the report batch's claim", rowsAre("0",
                    "SELECT COUNT(*) FROM OW_AUDIT_INFO WHERE WORKITEMID = ? AND PROCESSINGDATE IS NULL", 7150));
        } finally {
            // Closing the pipe ends the console input, which stops the daemon as "stop" does. It
            // is in finally so that a timeout above still lets main end.
            mConsole.close();
        }
        mMain.join(10000);
        assertTrue("main returned", !mMain.isAlive());
        assertEquals("[]", mMainError.toString());
        // The test's own thread is left out. Any other non-daemon thread would keep the JVM up
        // after the tests.
        waitFor("the threads that keep the JVM up to end", () -> threads(t -> !t.isDaemon() && t != Thread.currentThread()) == 0);
    }
}
