/*
 * Checks that AsyncFactory hands out AsyncDB here, which writes engine requests and audit entries
 * as OW_CLIENT and OW_AUDIT_INFO rows on the caller's connection. It also checks that AsyncJMS,
 * built directly, fails its send. Each test gets its own connection and commits its writes before
 * rows() reads them on a separate connection. workItemAt first deletes the item's rows in both
 * tables, so reruns start clean.
 */
package com.ixleto.workflow.jms;

import static com.ixleto.workflow.engine.RouteFixture.CHECK;
import static com.ixleto.workflow.engine.RouteFixture.ITEM_TYPE;
import static com.ixleto.workflow.engine.RouteFixture.START;
import static com.ixleto.workflow.engine.RouteFixture.USER;
import static com.ixleto.workflow.engine.RouteFixture.request;
import static com.ixleto.workflow.engine.RouteFixture.rows;
import static com.ixleto.workflow.engine.RouteFixture.wid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.engine.RouteFixture;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.entity.AuditInfo_Entity;
import com.ixleto.workflow.tools.PropertiesReader;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Asynchronous requests. AsyncMethod=DATABASE (Workflow.properties) writes engine requests to
 * OW_CLIENT and the daemon's audit information to OW_AUDIT_INFO (AsyncJMSTest covers JMS).
 */
public class AsyncDBTest {

    private Connection mConn;

    @Before
    public void open() throws Exception {
        mConn = RouteFixture.connection();
    }

    @After
    public void close() throws Exception {
        // Rolling back before close drops whatever a failed test wrote but never committed.
        mConn.rollback();
        mConn.close();
    }

    /**
     * Builds an audit entry moving the item from pFrom to pTo, with queue ids equal to task ids as
     * on application ROUTE and every date set to now.
     */
    private static AuditInfo_Entity audit(int pWId, int pFrom, int pTo) {
        Timestamp lNow = new Timestamp(System.currentTimeMillis());
        AuditInfo_Entity lAudit = new AuditInfo_Entity();
        lAudit.setWorkitemid(wid(pWId));
        lAudit.setItemTypeId(ITEM_TYPE);
        lAudit.setInitialTaskid(pFrom);
        lAudit.setNewTaskid(pTo);
        lAudit.setInitialQueueid(pFrom);
        lAudit.setNewQueueid(pTo);
        lAudit.setUserId(USER);
        lAudit.setUserDate(lNow);
        lAudit.setInitialDate(lNow);
        lAudit.setBusinessDate(lNow);
        return lAudit;
    }

    @Test
    public void databaseMethodQueuesEngineRequestsAndDaemonAuditRows() throws Exception {
        RouteFixture.workItemAt(mConn, 1940, START);
        IAsync lAsync = AsyncFactory.getInstance(mConn, PropertiesReader.getProperty("WFSchemaName"));
        assertTrue(lAsync instanceof AsyncDB);
        Client_Entity lRequest = request(0, 1940, START);
        lRequest.setEvent("GO");
        lRequest.setPersistFlag(true);

        lAsync.sendAsyncEngineRequest(lRequest);
        lAsync.sendRequestToDaemon(audit(1940, START, CHECK));
        // The commit is needed because AsyncDB writes through mConn and rows() sees only committed
        // data.
        mConn.commit();

        // Traced: task and queue 1001 of START, process 1000, event GO, user route, PROCESSED 0,
        // PERSIST 1 from setPersistFlag(true), and QUEUEROUTEALLOWED read through NVL as 0.
        assertEquals("1001/1001/1000/GO/route/0/1/0", rows("SELECT TASKID, QUEUEID, PROCESSID, EVENT, USERID, PROCESSED, "
                + "PERSIST, NVL(QUEUEROUTEALLOWED,0) FROM OW_CLIENT WHERE WORKITEMID = ?", 1940));
        assertEquals("1000/1001/1002/1001/1002/route", rows("SELECT ITEMTYPEID, INITIALTASKID, NEWTASKID, INITIALQUEUEID, "
                + "NEWQUEUEID, USERID FROM OW_AUDIT_INFO WHERE WORKITEMID = ?", 1940));
    }

    @Test
    public void listsAreWrittenOneRowPerEntry() throws Exception {
        RouteFixture.workItemAt(mConn, 1941, START);
        IAsync lAsync = AsyncFactory.getInstance(mConn, PropertiesReader.getProperty("WFSchemaName"));

        // A list goes in and one row per entry comes out; ORDER BY makes the expected "1001;1002"
        // independent of insert order.
        lAsync.sendAsyncEngineRequest(new ArrayList(Arrays.asList(request(0, 1941, START), request(0, 1941, CHECK))));
        lAsync.sendRequestToDaemon(new ArrayList(Arrays.asList(audit(1941, 0, START), audit(1941, START, CHECK))));
        mConn.commit();

        assertEquals("1001;1002", rows("SELECT TASKID FROM OW_CLIENT WHERE WORKITEMID = ? ORDER BY TASKID", 1941));
        assertEquals("1001;1002", rows("SELECT NEWTASKID FROM OW_AUDIT_INFO WHERE WORKITEMID = ? ORDER BY NEWTASKID", 1941));
    }

    @Test
    public void jmsWithoutAProviderFailsTheRequest() throws Exception {
        try {
            // Built directly rather than by the factory; the failure reaches the caller as
            // OWFatalException with code OW-99999.
            new AsyncJMS().sendAsyncEngineRequest(request(0, 1942, START));
            fail("expected OWFatalException");
        } catch (OWFatalException e) {
            assertEquals("OW-99999", e.getMessage());
        }
    }
}
