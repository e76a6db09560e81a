package com.ixleto.workflow.daemon;

import static com.ixleto.workflow.engine.RouteFixture.rows;
import static com.ixleto.workflow.engine.RouteFixture.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.components.AppDaemon_Manager_InterfaceHome;
import com.ixleto.workflow.engine.RouteFixture;
import com.ixleto.workflow.entity.Action_Entity;
import com.ixleto.workflow.entity.Process_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.entity.WFAutoStageTransaction_Entity;
import com.ixleto.workflow.primaryKey.ProcessTaskQueueItem_PrimaryKey;
import com.ixleto.workflow.primaryKey.ProcessTask_PrimaryKey;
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
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J1 workflow daemon: Daemon.main for application DAEMON (db/27-daemon.sql; src/test/resources
 * DAEMON_Workflow.properties: a DB thread and two workflow threads, 1 s sleeps, nothing else), on
 * a console the test types "stop" into. The caches are the host's (the cache servlet is not part
 * of this code): RouteFixture.buildCaches builds what the stores can build on MariaDB, and the
 * entries of DAEMON that MariaDB cannot build are put here as RouteFixture puts ROUTE's:
 * "ow_itemtype", "ow_task", "ow_process" (Process_Store.buildProcessCache reads OW_SETUP with a
 * bare KEY column) and "ActionCache" (Action_Store.buildActionCache selects the bare column
 * INTERVAL), the last as built from the OW_ACTION rows of db/27-daemon.sql.
 */
public class DaemonRunTest {

    private static final String APP = "DAEMON";
    private static final int PROCESS = 7000;
    private static final int ITEM_TYPE = 7000;
    private static final int REFNO = 7001;
    private static final int FAIL = 7002;
    private static final int END = 7003;

    private static final String[] WORK_ITEM_TABLES = {"OW_WORKITEM_INSTANCE", "OW_AUDIT_TABLE", "OW_AUDIT_INFO",
        "OW_AUDIT_HIST_TABLE", "OW_TASK_COMPLETED", "OW_PROCESS_COMPLETED", "OW_WORKITEM_INSTANCE_HISTORY",
        "OW_WORKITEM_HISTORY", "OW_WORKITEM"};

    private PipedOutputStream mConsole;
    private InputStream mStdIn;
    private Thread mMain;
    private final ArrayList<Throwable> mMainError = new ArrayList<Throwable>();

    @BeforeClass
    public static void caches() throws Exception {
        RouteFixture.buildCaches();
        Product_Entity lItemType = new Product_Entity();
        lItemType.setProductId(ITEM_TYPE);
        lItemType.setParentProductId(ITEM_TYPE);
        lItemType.setApplicationId(PROCESS);
        lItemType.setProductLabel("DAEMON_ITEM");
        lItemType.setIsOperationsEnabled("N");
        CacheMap.putCache(new CachedObject(lItemType, Integer.valueOf(ITEM_TYPE), 0), "ow_itemtype", true);
        Process_Entity lProcess = new Process_Entity();
        lProcess.setProcessId(PROCESS);
        lProcess.setApplicationId(PROCESS);
        lProcess.setProcessLabel("DAEMON_PROCESS");
        CacheMap.putCache(new CachedObject(lProcess, Integer.valueOf(PROCESS), 0), "ow_process", true);
        // task, transition type (2 background, 5 end)
        int[][] lTasks = {{REFNO, 2}, {FAIL, 2}, {END, 5}};
        String[] lNames = {"DAEMON_REFNO", "DAEMON_FAIL", "DAEMON_END"};
        for (int i = 0; i < lTasks.length; i++) {
            int[] lRow = lTasks[i];
            Task_Entity lTask = new Task_Entity();
            lTask.setTaskId(lRow[0]);
            lTask.setTaskName(lNames[i]);
            lTask.setProcessId(PROCESS);
            lTask.setTransitionType(lRow[1]);
            lTask.setDefaultQueueId(lRow[0]);
            lTask.setPriority(1);
            CacheMap.putCache(new CachedObject(lTask, new ProcessTask_PrimaryKey(PROCESS, lRow[0]), 0), "ow_task", true);
        }
        action(REFNO, "DAEMON_REFNO", 3);
        action(FAIL, "DAEMON_FAIL", 0);
    }

    private static void action(int pTaskId, String pTransaction, int pRetries) throws Exception {
        WFAutoStageTransaction_Entity lTxn = new WFAutoStageTransaction_Entity();
        lTxn.setItemtypeId(ITEM_TYPE);
        lTxn.setTransactionName(pTransaction);
        lTxn.setInParameters("0");
        lTxn.setOutParameter("0");
        ArrayList lTxns = new ArrayList();
        lTxns.add(lTxn);
        Action_Entity lAction = new Action_Entity();
        lAction.setProcessId(PROCESS);
        lAction.setTaskId(pTaskId);
        lAction.setQueueId(pTaskId);
        lAction.setItemtypeId(ITEM_TYPE);
        lAction.setActionCode(pTransaction);
        lAction.setRetryCount(pRetries);
        lAction.setInterval(1);
        lAction.setTransactionList(lTxns);
        ProcessTaskQueueItem_PrimaryKey lKey = new ProcessTaskQueueItem_PrimaryKey(PROCESS, pTaskId, pTaskId, ITEM_TYPE);
        CacheMap.putCache(new CachedObject(lAction, lKey, 0), "ActionCache", true);
    }

    @After
    public void stopAndRemoveRows() throws Exception {
        if (mMain != null && mMain.isAlive()) {
            CacheEntity.getInstance().stopThreads(APP);
            mMain.interrupt();
        }
        if (mStdIn != null) {
            System.setIn(mStdIn);
        }
        ThreadGroup lGroup = CacheEntity.getInstance().getDeamonThreadGroup();
        long lEnd = System.currentTimeMillis() + 10000;
        while (lGroup != null && lGroup.activeCount() > 0 && System.currentTimeMillis() < lEnd) {
            Thread.sleep(100);
        }
        removeRows();
    }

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

    /** A work item of DAEMON waiting at the background task pTaskId (its queue has the same id). */
    private static void workItemAt(int pWId, int pTaskId) throws Exception {
        Connection lConn = RouteFixture.connection();
        try {
            update(lConn, "INSERT INTO OW_WORKITEM (WORKITEMID, ITEMTYPEID, PROCESSID, STATUS, USERID, USERDATE, "
                    + "SOURCECODE, APPREFERENCE) VALUES (?, ?, ?, 0, 'daemon', SYSDATE, 'DAEMON_SRC', ?)", pWId,
                    ITEM_TYPE, PROCESS, "DAEMON-" + pWId);
            update(lConn, "INSERT INTO OW_WORKITEM_INSTANCE (WORKITEMID, TASKID, QUEUEID, PROCESSID, ITEMTYPEID, STATUS, "
                    + "USERID, USERDATE, QUEUEDATE, TASKINTRODATE, BUSINESSDATE, SOURCECODE) VALUES (?, ?, ?, ?, ?, 0, "
                    + "'daemon', SYSDATE, SYSDATE, SYSDATE, SYSDATE, 'DAEMON_SRC')", pWId, pTaskId, pTaskId, PROCESS,
                    ITEM_TYPE);
            lConn.commit();
        } finally {
            lConn.close();
        }
    }

    /** Daemon.main(APP) in a thread of its own, reading the console from a pipe. */
    private void startDaemon() throws Exception {
        final ThreadGroup lOldGroup = CacheEntity.getInstance().getDeamonThreadGroup();
        startDaemon(APP, new Callable<Boolean>() {
            public Boolean call() {
                ThreadGroup lGroup = CacheEntity.getInstance().getDeamonThreadGroup();
                return lGroup != lOldGroup && lGroup.activeCount() == 3;
            }
        });
    }

    /** Daemon.main(pApp) in a thread of its own, reading the console from a pipe, until pStarted. */
    private void startDaemon(final String pApp, Callable<Boolean> pStarted) throws Exception {
        mConsole = new PipedOutputStream();
        mStdIn = System.in;
        System.setIn(new PipedInputStream(mConsole));
        mMain = new Thread(new Runnable() {
            public void run() {
                try {
                    Daemon.main(new String[] {pApp});
                } catch (Throwable e) {
                    mMainError.add(e);
                }
            }
        }, "DaemonMain");
        mMain.start();
        waitFor("the daemon threads", pStarted);
    }

    /** Types "stop" and waits until main has returned and the daemon threads have ended. */
    private void stopDaemon() throws Exception {
        mConsole.write("stop\n".getBytes());
        mConsole.flush();
        mMain.join(10000);
        assertTrue("main returned", !mMain.isAlive());
        assertEquals("[]", mMainError.toString());
        waitFor("the daemon threads to end", new Callable<Boolean>() {
            public Boolean call() {
                return CacheEntity.getInstance().getDeamonThreadGroup().activeCount() == 0;
            }
        });
    }

    private static void waitFor(String pWhat, Callable<Boolean> pCondition) throws Exception {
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
                return pExpected.equals(rows(pSql, pParams));
            }
        };
    }

    @Test
    public void theDaemonRunsTheMethodOfABackgroundItemRoutesItOnAndStopsOnStop() throws Exception {
        workItemAt(7101, REFNO);
        DaemonMethods.CALLS.clear();
        startDaemon();

        waitFor("the route to the end task", rowsAre(PROCESS + "/" + ITEM_TYPE,
                "SELECT PROCESSID, ITEMTYPEID FROM OW_PROCESS_COMPLETED WHERE WORKITEMID = ?", 7101));
        stopDaemon();

        // called once, with the work item at its task, by a workflow thread under its own user:
        // the configured name, then the last digits of the start time up to 16 characters, "_W<n>"
        assertEquals(1, DaemonMethods.CALLS.size());
        assertTrue(DaemonMethods.CALLS.get(0), DaemonMethods.CALLS.get(0).matches("7101/DAEMON_REFNO/daemon\\d{10}_W[12]"));
        assertEquals("", rows("SELECT TASKID FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID = ?", 7101));
        assertEquals(REFNO + "/" + END, rows("SELECT INITIALTASKID, NEWTASKID FROM OW_AUDIT_HIST_TABLE "
                + "WHERE WORKITEMID = ?", 7101));
    }

    @Test
    public void withEjbEnabledTheWorkItemRunsThroughTheAppDaemonManagerBean() throws Exception {
        // EJB_ENABLE=Y: the workflow threads look AppDaemon_Manager up as an EJB (the container
        // stand-in of stubs/, jndi/ejb.properties) and run the row through its remote object
        PropertiesReader.refreshFile("ejb/Workflow.properties");
        try {
            workItemAt(7103, REFNO);
            startDaemon();
            waitFor("the route to the end task", rowsAre(PROCESS + "/" + ITEM_TYPE,
                    "SELECT PROCESSID, ITEMTYPEID FROM OW_PROCESS_COMPLETED WHERE WORKITEMID = ?", 7103));
            stopDaemon();
            // the home was looked up and is in ServiceLocator's cache
            assertTrue(ServiceLocator.getInstance().getEJBHome("AppDaemon_Manager") instanceof AppDaemon_Manager_InterfaceHome);
        } finally {
            PropertiesReader.refreshFile();
        }
    }

    @Test
    public void aWorkItemWhoseMethodFailsIsDeferred() throws Exception {
        workItemAt(7102, FAIL);
        startDaemon();

        waitFor("the defer", rowsAre(FAIL + "/" + FAIL + "/5",
                "SELECT TASKID, QUEUEID, STATUS FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID = ?", 7102));
        stopDaemon();

        assertEquals(FAIL + "/DEFER", rows("SELECT TASKID, USERACTION FROM OW_AUDIT_TABLE WHERE WORKITEMID = ?", 7102));
        assertEquals("not routed", "", rows("SELECT 1 FROM OW_PROCESS_COMPLETED WHERE WORKITEMID = ?", 7102));
    }

    @Test
    public void theDaemonWillNotStartWithoutAnApplicationName() throws Exception {
        ThreadGroup lGroup = CacheEntity.getInstance().getDeamonThreadGroup();
        try {
            Daemon.main(new String[0]);
            fail("expected DaemonException");
        } catch (DaemonException e) {
            // "Application Name not supplied !", rethrown by main as "Error in MAIN()"
        }
        try {
            new Daemon().startDaemon(" ", Daemon.class.getClassLoader());
            fail("expected DaemonException");
        } catch (DaemonException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Application Name not supplied"));
        }
        assertTrue("no thread started", lGroup == CacheEntity.getInstance().getDeamonThreadGroup());
    }

    /** How many live threads match pWhich. */
    private static long threads(Predicate<Thread> pWhich) {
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
        startDaemon("DEMO", () -> threads(t -> t.getName().startsWith("RepBatchThread_")) == 1
                && threads(t -> t instanceof QueueCountCacheThread) == 1 && threads(t -> t instanceof CleanupThread) == 1);
        try {
            // due after the report batch's first read, which found nothing
            Connection lConn = RouteFixture.connection();
            try {
                update(lConn, "INSERT INTO OW_WORKITEM (WORKITEMID, ITEMTYPEID, PROCESSID, STATUS, USERID, USERDATE, "
                        + "SOURCECODE) VALUES (7150, ?, ?, 0, 'daemon', SYSDATE, 'DAEMON_SRC')", ITEM_TYPE, PROCESS);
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
            mConsole.close();
        }
        mMain.join(10000);
        assertTrue("main returned", !mMain.isAlive());
        assertEquals("[]", mMainError.toString());
        waitFor("the threads that keep the JVM up to end", () -> threads(t -> !t.isDaemon() && t != Thread.currentThread()) == 0);
    }
}
