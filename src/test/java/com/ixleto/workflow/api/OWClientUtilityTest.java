/*
 * Runs OW_Client_Utility and Client_Utility against work items that RouteFixture seeds. Caches are
 * built once for the class, and each test gets a fresh connection that is rolled back afterwards.
 * Each test uses its own work item number (1930, 1932, 1933, 1934), so the rows of one test cannot
 * satisfy another. A test commits before it reads state back through RouteFixture.rows, and it
 * asserts on the instance, work item and audit rows.
 */
package com.ixleto.workflow.api;

import static com.ixleto.workflow.engine.RouteFixture.APP;
import static com.ixleto.workflow.engine.RouteFixture.CHECK;
import static com.ixleto.workflow.engine.RouteFixture.ITEM_TYPE;
import static com.ixleto.workflow.engine.RouteFixture.OTHER;
import static com.ixleto.workflow.engine.RouteFixture.START;
import static com.ixleto.workflow.engine.RouteFixture.USER;
import static com.ixleto.workflow.engine.RouteFixture.rows;
import static com.ixleto.workflow.engine.RouteFixture.wid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixleto.workflow.engine.RouteFixture;
import com.ixleto.workflow.entity.WorkitemObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client API on the caller's connection (OW_Client_Utility: lock, route, unlock, defer;
 * Client_Utility: work item id of an application reference), on the process of application ROUTE.
 */
public class OWClientUtilityTest {

    private Connection mConn;
    private OW_Client_Utility mClient;

    @BeforeClass
    public static void caches() throws Exception {
        RouteFixture.buildCaches();
    }

    @Before
    public void open() throws Exception {
        mConn = RouteFixture.connection();
        mClient = new OW_Client_Utility();
        mClient.setConnection(mConn);
    }

    @After
    public void close() throws Exception {
        mConn.rollback();
        mConn.close();
    }

    /**
     * The queue id is set equal to the task id, matching the instance rows the assertions expect,
     * where TASKID and QUEUEID are the same.
     */
    private static WorkitemObject item(int pWId, int pTaskId) {
        WorkitemObject lItem = new WorkitemObject();
        lItem.setApplId(APP);
        lItem.setWId(wid(pWId));
        lItem.setTaskId(pTaskId);
        lItem.setQueueId(pTaskId);
        lItem.setItemTypeId(ITEM_TYPE);
        return lItem;
    }

    /**
     * The instance state comes back as TASKID/QUEUEID/STATUS/USERID, for example
     * START/START/1/USER once it is locked.
     */
    private static String instance(int pWId) throws Exception {
        return rows("SELECT TASKID, QUEUEID, STATUS, USERID FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID = ?", pWId);
    }

    @Test
    public void lockedItemIsRoutedToTheNextTaskAndReleased() throws Exception {
        RouteFixture.workItemAt(mConn, 1930, START);
        WorkitemObject lItem = item(1930, START);

        // The work item and its instance are locked separately, each returning 0 on success;
        // status 1 on the instance marks it as held.
        assertEquals(0, mClient.lockWorkItem(lItem, USER));
        assertEquals(0, mClient.lockWorkItemInstance(lItem, USER));
        mConn.commit();
        assertEquals(START + "/" + START + "/1/" + USER, instance(1930));

        mClient.routeWorkItem(lItem, USER, false);
        mConn.commit();

        // Routing leaves the instance at CHECK with status 0 and also releases the OW_WORKITEM
        // lock; the audit row records the move from task 1001 to 1002.
        assertEquals(CHECK + "/" + CHECK + "/0/" + USER, instance(1930));
        assertEquals("work item lock released", "0", rows("SELECT STATUS FROM OW_WORKITEM WHERE WORKITEMID = ?", 1930));
        assertEquals("1001/ROUTE/1001/1002", rows("SELECT TASKID, USERACTION, INITIALTASKID, NEWTASKID FROM OW_AUDIT_TABLE "
                + "WHERE WORKITEMID = ?", 1930));
    }

    @Test
    public void itemLockedByAnotherUserIsRoutedOnlyOnceFree() throws Exception {
        RouteFixture.workItemAt(mConn, 1932, START);
        assertEquals(0, mClient.lockWorkItemInstance(item(1932, START), OTHER));
        // While OTHER holds the instance, USER's lock returns 1 and USER's route fails with
        // OW-0008; the rollback drops the partial work of the failed route before the test checks
        // that OTHER still holds the instance.
        assertEquals("a held instance cannot be locked again", 1, mClient.lockWorkItemInstance(item(1932, START), USER));
        mConn.commit();
        try {
            mClient.routeWorkItem(item(1932, START), USER, false);
            fail("expected OWException");
        } catch (OWException e) {
            assertTrue(e.getAllErrors().containsKey("OW-0008"));
        }
        mConn.rollback();
        assertEquals(START + "/" + START + "/1/" + OTHER, instance(1932));

        // Unlocking by OTHER sets status 0 but leaves OTHER recorded as the instance's user.
        mClient.unlockWorkItemInstance(item(1932, START), OTHER);
        mConn.commit();
        assertEquals(START + "/" + START + "/0/" + OTHER, instance(1932));

        // by ids, the triggers' form: locked on the way, the item type read from the work item
        mClient.routeWorkItem(APP, wid(1932), START, START, new Hashtable(), "", "", USER, false, false);
        mConn.commit();
        assertEquals(CHECK + "/" + CHECK + "/0/" + USER, instance(1932));
    }

    @Test
    public void deferMovesTheInstanceIntoTheDeferFolderWithAnAuditRow() throws Exception {
        RouteFixture.workItemAt(mConn, 1933, START);
        assertEquals(0, mClient.lockWorkItem(item(1933, START), USER));

        // Status 5 with user action deferred defers the instance; the same call at CHECK, where
        // the item has no instance, returns 1.
        assertEquals(0, mClient.lockUnlockWorkItemInstance(item(1933, START), 5, "deferred", USER));
        assertEquals("no instance at that task", 1, mClient.lockUnlockWorkItemInstance(item(1933, CHECK), 5, "not there", USER));
        mConn.commit();

        assertEquals(START + "/" + START + "/5/" + USER, instance(1933));
        // The work item lock taken at the start of the test is back to 0 after the defer.
        assertEquals("0", rows("SELECT STATUS FROM OW_WORKITEM WHERE WORKITEMID = ?", 1933));
        assertEquals("1001/deferred/route", rows("SELECT TASKID, USERACTION, USERID FROM OW_AUDIT_TABLE WHERE WORKITEMID = ?", 1933));
    }

    @Test
    public void applicationReferenceGivesTheWorkItemIdAndCannotBeReused() throws Exception {
        // An existing reference gives its id, a new reference gets a fresh id that then resolves,
        // an unknown reference throws AppReference does not exist, and reusing REF-1934 throws
        // OW-1073.
        RouteFixture.newWorkItem(mConn, 1934);
        Client_Utility lUtility = new Client_Utility();
        lUtility.setConnection(mConn);

        assertEquals(wid(1934), lUtility.getWIdForAppRef(APP, "REF-1934", ITEM_TYPE));
        BigDecimal lNew = lUtility.getNewWorkItemIdAppRef(APP, ITEM_TYPE, USER, "REF-1934-NEW");
        assertEquals(lNew, lUtility.getWIdForAppRef(APP, "REF-1934-NEW", ITEM_TYPE));
        try {
            lUtility.getWIdForAppRef(APP, "REF-NONE", ITEM_TYPE);
            fail("expected OWException");
        } catch (OWException e) {
            assertEquals("AppReference does not exist", e.getMessage());
        }
        try {
            lUtility.getNewWorkItemIdAppRef(APP, ITEM_TYPE, USER, "REF-1934");
            fail("expected OWException");
        } catch (OWException e) {
            assertTrue(e.getAllErrors().containsKey("OW-1073"));
        }
    }
}
