/*
 * Starts the web application the way its servlets are called: cache, then engine, then daemon, for
 * application DEMO. The first test seeds work item 8101 at task 101 and queue 201 with a pending
 * OW_CLIENT request. It waits up to 20 seconds for the engine threads to move the item to 102/202,
 * then destroys the servlets and waits for both thread groups to empty. The second test checks the
 * status codes for a missing or unknown application. The @After method stops any threads still
 * running and deletes every row for work item 8101.
 */
package com.ixleto.workflow.servlet;

import static com.ixleto.workflow.engine.RouteFixture.rows;
import static com.ixleto.workflow.engine.RouteFixture.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixleto.workflow.daemon.CacheEntity;
import com.ixleto.workflow.engine.EngThreadHelper;
import com.ixleto.workflow.engine.RouteFixture;

import java.sql.Connection;

import javax.servlet.http.HttpServlet;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The web start (webapp/WEB-INF/web.xml): the three servlets in the order Cache_Starter calls
 * them, for application DEMO; the engine they start routes a request written to OW_CLIENT (work
 * item 8101 of DEMO from 101 to 102), and the engine and daemon threads end when the servlets are
 * destroyed. Needs the database started.
 */
public class StartServletsTest {

    /**
     * Calls service directly, without a filter chain. appname is set only when given, so passing
     * null tests the missing-parameter case.
     */
    private static MockHttpServletResponse get(HttpServlet pServlet, String pPath, String pAppName) throws Exception {
        MockHttpServletRequest lRequest = new MockHttpServletRequest("GET", pPath);
        if (pAppName != null) {
            lRequest.setParameter("appname", pAppName);
        }
        MockHttpServletResponse lResponse = new MockHttpServletResponse();
        pServlet.service(lRequest, lResponse);
        return lResponse;
    }

    @After
    public void stopEngineAndDaemon() throws Exception {
        // in case the test stops before it destroys the servlets: their threads would keep the JVM running
        EngThreadHelper.getInstance().stopAllThreads();
        CacheEntity.getInstance().stopThreads("DEMO");
        try (Connection lConn = RouteFixture.connection()) {
            // The audit and task-completed tables are not seeded here. Any rows they hold for 8101
            // were written by the routing, so they are cleared too.
            for (String lTable : new String[] {"OW_CLIENT", "OW_WORKITEM_INSTANCE", "OW_AUDIT_TABLE", "OW_AUDIT_INFO",
                "OW_TASK_COMPLETED", "OW_WORKITEM"}) {
                update(lConn, "DELETE FROM " + lTable + " WHERE WORKITEMID = 8101");
            }
            lConn.commit();
        }
    }

    @Test
    public void cacheThenEngineThenDaemonStartAndTheEngineRoutesARequest() throws Exception {
        try (Connection lConn = RouteFixture.connection()) {
            // The work item and its instance at task 101, queue 201, process 10: the starting
            // point the engine must move from.
            update(lConn, "INSERT INTO OW_WORKITEM (WORKITEMID, ITEMTYPEID, PROCESSID, STATUS, USERID, USERDATE, SOURCECODE, "
                    + "APPREFERENCE) VALUES (8101, 100, 10, 0, 'demo', SYSDATE, 'DEMO_SRC', 'DEMO-8101')");
            update(lConn, "INSERT INTO OW_WORKITEM_INSTANCE (WORKITEMID, TASKID, QUEUEID, PROCESSID, ITEMTYPEID, STATUS, "
                    + "USERID, USERDATE, QUEUEDATE, TASKINTRODATE, BUSINESSDATE, SOURCECODE) VALUES (8101, 101, 201, 10, "
                    + "100, 0, 'demo', SYSDATE, SYSDATE, SYSDATE, SYSDATE, 'DEMO_SRC')");
            // PROCESSED 0 marks the request as pending. The test later expects the engine to
            // delete this row.
            update(lConn, "INSERT INTO OW_CLIENT (ID, WORKITEMID, TASKID, QUEUEID, PROCESSID, EVENT, STATE, USERID, "
                    + "PROCESSED, PERSIST, QUEUEROUTEALLOWED) VALUES (8101, 8101, 101, 201, 10, '', '', 'demo', 0, 0, 0)");
            lConn.commit();
        }

        // The cache servlet goes first and takes no appname; the engine and daemon are started
        // only after it returns.
        MockHttpServletResponse lCache = get(new CacheServlet(), "/Workflow/CacheServlet", null);
        assertEquals(200, lCache.getStatus());
        // Cache_Starter's URLConnection.getContent needs a content type
        assertEquals("text/plain", lCache.getContentType());
        // The response text is the failure message, so a failure shows what the servlet actually
        // answered.
        assertTrue(lCache.getContentAsString(), lCache.getContentAsString().startsWith("Caches built"));
        StartEngineServlet lEngine = new StartEngineServlet();
        DaemonStartServlet lDaemon = new DaemonStartServlet();
        assertEquals(200, get(lEngine, "/DEMO/startEngineServlet", "DEMO").getStatus());
        assertEquals(200, get(lDaemon, "/DEMO/DaemonStartServlet", "DEMO").getStatus());

        // The engine routes on its own threads, so the test polls every 200 ms until the item
        // reaches task 102 and queue 202 or 20 seconds pass. The assertion after the loop reports
        // the last value seen.
        long lEnd = System.currentTimeMillis() + 20000;
        while (!"102/202".equals(rows("SELECT TASKID, QUEUEID FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID = 8101"))
                && System.currentTimeMillis() < lEnd) {
            Thread.sleep(200);
        }
        assertEquals("102/202", rows("SELECT TASKID, QUEUEID FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID = 8101"));
        // rows returns an empty string when the query finds nothing.
        assertEquals("the request is removed", "", rows("SELECT ID FROM OW_CLIENT WHERE WORKITEMID = 8101"));
        // A new CacheServlet instance reports the caches as already built, so that state is not
        // kept in the servlet object.
        assertEquals("Caches already built", get(new CacheServlet(), "/Workflow/CacheServlet", null)
                .getContentAsString().trim());

        // the web application taken down: the engine and daemon threads end
        lEngine.destroy();
        lDaemon.destroy();
        // The thread groups are read after destroy. activeCount is only an estimate, so the test
        // polls until both reach zero or the deadline passes.
        ThreadGroup lEngineThreads = EngThreadHelper.getInstance().getEngineThreadGroup();
        ThreadGroup lDaemonThreads = CacheEntity.getInstance().getDeamonThreadGroup();
        lEnd = System.currentTimeMillis() + 20000;
        while (lEngineThreads.activeCount() + lDaemonThreads.activeCount() > 0 && System.currentTimeMillis() < lEnd) {
            Thread.sleep(200);
        }
        assertEquals(0, lEngineThreads.activeCount());
        assertEquals(0, lDaemonThreads.activeCount());
    }

    @Test
    public void aMissingOrUnknownApplicationIsRefused() throws Exception {
        // Missing appname gives 400 and an unknown one gives 500. Only the engine servlet is
        // tested without the parameter.
        assertEquals(400, get(new StartEngineServlet(), "/DEMO/startEngineServlet", null).getStatus());
        assertEquals(500, get(new StartEngineServlet(), "/DEMO/startEngineServlet", "NOSUCHAPP").getStatus());
        assertEquals(500, get(new DaemonStartServlet(), "/DEMO/DaemonStartServlet", "NOSUCHAPP").getStatus());
    }
}
