/*
 * Checks that WFEngine.startEngine throws IllegalStateException for bad, unknown or blank
 * application settings without starting a thread in the EngineThreads group or replacing the
 * engine thread group. It also checks that Engine_EventHandler, given a request for an unknown
 * application, throws OWException and commits nothing. Caches are built once for the class.
 * addRequest commits a work item at START with its OW_CLIENT request, so the rows are visible on
 * other connections.
 */
package com.ixleto.workflow.engine;

import static com.ixleto.workflow.engine.RouteFixture.START;
import static com.ixleto.workflow.engine.RouteFixture.request;
import static com.ixleto.workflow.engine.RouteFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.engine.components.Engine_EventHandler;
import com.ixleto.workflow.engine.daemon.WFEngine;
import com.ixleto.workflow.engine.entity.Client_Entity;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The engine runner (its start, routing and stop: StartServletsTest): settings it refuses, and
 * a request its handler cannot route, on application ROUTE.
 */
public class WFEngineTest {

    @BeforeClass
    public static void caches() throws Exception {
        RouteFixture.buildCaches();
    }

    private static void addRequest(int pWId) throws Exception {
        Connection lConn = RouteFixture.connection();
        try {
            RouteFixture.workItemAt(lConn, pWId, START);
            RouteFixture.update(lConn, "INSERT INTO OW_CLIENT (ID, WORKITEMID, TASKID, QUEUEID, PROCESSID, EVENT, STATE, "
                    + "USERID, PROCESSED, PERSIST, QUEUEROUTEALLOWED) VALUES (?, ?, ?, ?, ?, '', '', ?, 0, 0, 0)", pWId,
                    pWId, START, START, RouteFixture.PROCESS, RouteFixture.USER);
            lConn.commit();
        } finally {
            lConn.close();
        }
    }

    /**
     * Collects the names of live threads in the EngineThreads group, sorted so the comparison does
     * not depend on the order of getAllStackTraces; when there is no such thread the list prints
     * as "[]".
     */
    private static List<String> engineThreads() {
        List<String> lNames = new ArrayList<String>();
        for (Thread lThread : Thread.getAllStackTraces().keySet()) {
            if (lThread.isAlive() && lThread.getThreadGroup() != null
                    && "EngineThreads".equals(lThread.getThreadGroup().getName())) {
                lNames.add(lThread.getName());
            }
        }
        Collections.sort(lNames);
        return lNames;
    }

    /** Starts the engine of pAppName, which must fail: the caller learns the engine did not start. */
    private void refused(String pAppName) {
        try {
            new WFEngine().startEngine(pAppName, getClass().getClassLoader());
            fail("expected IllegalStateException for '" + pAppName + "'");
        } catch (IllegalStateException e) {
            // reported to the caller
        }
    }

    @Test
    public void invalidSettingsStartNoThread() throws Exception {
        // Taken before the refused starts, so the assertSame below proves that none of them
        // replaced the engine thread group.
        ThreadGroup lBefore = EngThreadHelper.getInstance().getEngineThreadGroup();
        // ROUTEBAD_Workflow.properties: Eng_sleep_time_max below Eng_sleep_time
        refused("ROUTEBAD");
        // An application with no settings and a blank name must be refused the same way.
        refused("NOSUCHAPP");
        refused(" ");
        assertEquals("[]", engineThreads().toString());
        assertSame(lBefore, EngThreadHelper.getInstance().getEngineThreadGroup());
    }

    @Test
    public void aRequestTheEngineCannotRouteIsRolledBack() throws Exception {
        addRequest(1911);
        Client_Entity lRequest = request(1911, 1911, START);
        lRequest.setApplicationName("NOSUCHAPP");
        try {
            new Engine_EventHandler().startEngine(lRequest);
            fail("expected OWException");
        } catch (OWException e) {
            assertEquals("OW-99999", e.getMessage());
        }
        // Read on a fresh connection, so only committed data shows: the instance is still at START
        // with status 0 and the request is unprocessed, so the failed routing committed none of
        // its work.
        assertEquals(START + "/" + START + "/0", rows("SELECT TASKID, QUEUEID, STATUS FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID = ?", 1911));
        assertEquals("request left unprocessed", "1911/0", rows("SELECT ID, PROCESSED FROM OW_CLIENT WHERE WORKITEMID = ?", 1911));
    }
}
