/*
 * Exercises work-item routing against a database connection from RouteFixture. Each test seeds an
 * item, routes it through the store that WFEngQ_Factory returns, and reads the resulting rows back
 * as slash-joined strings. The caches are built once for the class. Each test opens its own
 * connection, the route helper commits after every call, and close rolls back whatever is still
 * open. The last test reaches routing through the daemon's post-call step instead, after another
 * user has locked the instance.
 */
package com.ixleto.workflow.engine;

import static com.ixleto.workflow.engine.RouteFixture.APP;
import static com.ixleto.workflow.engine.RouteFixture.CHECK;
import static com.ixleto.workflow.engine.RouteFixture.END;
import static com.ixleto.workflow.engine.RouteFixture.ITEM_TYPE;
import static com.ixleto.workflow.engine.RouteFixture.OTHER;
import static com.ixleto.workflow.engine.RouteFixture.START;
import static com.ixleto.workflow.engine.RouteFixture.USER;
import static com.ixleto.workflow.engine.RouteFixture.request;
import static com.ixleto.workflow.engine.RouteFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.api.OW_Client_Utility;
import com.ixleto.workflow.daemon.DaemonWFEntity;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.engine.store.WFEngQ_Factory;
import com.ixleto.workflow.engine.store.WFEngWI_Store;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.store.DatabaseUtility_Store;
import com.ixleto.workflow.store.WorkItem_Store;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Routing: WFEngWI_Store.routeWorkItem from the queue-cache factory, on the process of application ROUTE. */
public class RouteWorkItemTest {

    /**
     * Connection shared by route, the fixture calls and the assertions of one test; it is opened
     * in open and released in close.
     */
    private Connection mConn;

    @BeforeClass
    public static void caches() throws Exception {
        // Runs once before any test, so the store chosen with pQueuesFromCache true already finds
        // its queues in the caches.
        RouteFixture.buildCaches();
    }

    @Before
    public void open() throws Exception {
        mConn = RouteFixture.connection();
    }

    @After
    public void close() throws Exception {
        // Discards anything left uncommitted before closing, such as the work of a test that
        // failed between two routes.
        mConn.rollback();
        mConn.close();
    }

    /**
     * The same flag picks the factory's store and is handed on to routeWorkItem. The business date
     * is stamped with the current time. The commit makes the route durable before the assertions
     * read the tables.
     */
    private HashMap route(boolean pQueuesFromCache, Client_Entity pRequest) throws Exception {
        WFEngWI_Store lStore = new WFEngQ_Factory().getEngStore(pQueuesFromCache);
        lStore.setConnection(mConn);
        pRequest.setBusinessDate(new Timestamp(System.currentTimeMillis()));
        HashMap lResult = lStore.routeWorkItem(mConn, pRequest, 0, pQueuesFromCache);
        mConn.commit();
        return lResult;
    }

    /**
     * Gives one entry per audit row of the item, ordered by NEWTASKID and joined with ';'. For
     * example, "0/ROUTE/0/1001/0/1001" reads as task 0, action ROUTE, task 0 to 1001 and queue 0
     * to 1001. pTable chooses the live audit table or the history table.
     */
    private static String audit(int pWId, String pTable) throws Exception {
        return rows("SELECT TASKID, USERACTION, INITIALTASKID, NEWTASKID, INITIALQUEUEID, NEWQUEUEID FROM " + pTable
                + " WHERE WORKITEMID = ? ORDER BY NEWTASKID", pWId);
    }

    @Test
    public void newItemEntersAtTheStartQueueAndRoutesToTheNextTask() throws Exception {
        // Item 1920 is only created here and has no instance yet, so the first route must
        // introduce it.
        RouteFixture.newWorkItem(mConn, 1920);

        // Routing from task 0 introduces the item. The intro route answers ReturnValue 1 and
        // leaves the instance at START, with status 0 and process 1000.
        HashMap lIntro = route(false, request(0, 1920, 0));
        assertEquals(Integer.valueOf(1), lIntro.get("ReturnValue"));
        assertEquals(START + "/" + START + "/0/1000",
                rows("SELECT TASKID, QUEUEID, STATUS, PROCESSID FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID = ?", 1920));

        // on to the next task through the factory's store for queues from the cache
        route(true, request(0, 1920, START));
        assertEquals(CHECK + "/" + CHECK + "/0",
                rows("SELECT TASKID, QUEUEID, STATUS FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID = ?", 1920));
        // Two audit rows: the introduction (task 0 to 1001) and this route (1001 to 1002). Read
        // together with the other assertions, START is task and queue 1001 and CHECK is 1002.
        assertEquals("0/ROUTE/0/1001/0/1001;1001/ROUTE/1001/1002/1001/1002", audit(1920, "OW_AUDIT_TABLE"));
    }

    @Test
    public void aSynchronousRouteKeepsTheUserObjectsInTheirBlob() throws Exception {
        // Item 1924 already stands at START, so this route is an ordinary move with user objects
        // attached.
        RouteFixture.workItemAt(mConn, 1924, START);
        Client_Entity lRequest = request(0, 1924, START);
        // Together with setPersistUserObjects, this routes synchronously and keeps the user-object
        // map with the item.
        lRequest.setSyncFlag(true);
        lRequest.setPersistUserObjects(true);
        HashMap lObjects = new HashMap();
        lObjects.put("amount", "1924.50");
        lRequest.setUserObjects(lObjects);

        route(false, lRequest);

        // written through the Blob of SELECT ... FOR UPDATE (WorkItem_Store.insertUserObject)
        WorkItem_Store lItems = new WorkItem_Store();
        lItems.setConnection(mConn);
        // HashMap equality: the map read back must have exactly the key "amount" with the value
        // sent.
        assertEquals(lObjects, lItems.getUserObjects(RouteFixture.wid(1924)));
    }

    @Test
    public void routingIntoTheEndTaskCompletesTheProcess() throws Exception {
        // Item 1922 stands at CHECK, so one route takes it into END.
        RouteFixture.workItemAt(mConn, 1922, CHECK);

        route(false, request(0, 1922, CHECK));

        // An empty string means no row: the item leaves both the instance table and the work-item
        // table.
        assertEquals("", rows("SELECT TASKID FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID = ?", 1922));
        assertEquals("", rows("SELECT STATUS FROM OW_WORKITEM WHERE WORKITEMID = ?", 1922));
        // The completion row carries process 1000 and item type 1000.
        assertEquals("1000/1000", rows("SELECT PROCESSID, ITEMTYPEID FROM OW_PROCESS_COMPLETED WHERE WORKITEMID = ?", 1922));
        // The route into END has new queue 0, and its audit row is found only in the history
        // table.
        assertEquals("audit kept in the history", "1002/ROUTE/1002/" + END + "/1002/0", audit(1922, "OW_AUDIT_HIST_TABLE"));
        assertEquals("", audit(1922, "OW_AUDIT_TABLE"));
    }

    @Test
    public void theDaemonsRouteOfAnItemHeldByAnotherUserFails() throws Exception {
        RouteFixture.workItemAt(mConn, 1926, START);
        WorkitemObject lItem = new WorkitemObject();
        lItem.setApplId(APP);
        lItem.setWId(RouteFixture.wid(1926));
        lItem.setTaskId(START);
        lItem.setQueueId(START);
        OW_Client_Utility lClient = new OW_Client_Utility();
        lClient.setConnection(mConn);
        // Locking for OTHER returns 0. The commit lets the daemon's route, started next on the
        // same connection, meet the lock.
        assertEquals(0, lClient.lockWorkItemInstance(lItem, OTHER));
        mConn.commit();

        // the daemon routes the blocking row on after its method (DatabaseUtility_Store.postAppCallBlock)
        DaemonWFEntity lRow = new DaemonWFEntity();
        lRow.setWorkitemId(RouteFixture.wid(1926));
        lRow.setTaskId(START);
        lRow.setQueueId(START);
        lRow.setItemtypeId(ITEM_TYPE);
        try {
            // USER is not the lock holder, so the route inside postAppCallBlock has to be refused
            // with OWFatalException.
            new DatabaseUtility_Store().postAppCallBlock(lRow, APP, USER, "", new HashMap(), mConn);
            fail("expected OWFatalException");
        } catch (OWFatalException e) {
            // the route refused: the instance is still held by the other user
        }
        // Discards whatever the refused call wrote, so the check reads the committed lock: status
        // 1, held by OTHER, still at START.
        mConn.rollback();
        assertEquals(START + "/" + START + "/1/" + OTHER,
                rows("SELECT TASKID, QUEUEID, STATUS, USERID FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID = ?", 1926));
    }
}
