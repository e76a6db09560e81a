package com.ixleto.workflow.engine;

import com.ixleto.workflow.cache.CacheRefreshManager;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.tools.ServiceLocator;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * The application ROUTE of db/21-route.sql (process 1000 for item type 1000: entry -> task 1001
 * queue 1001 -> task 1002 queue 1002 -> task 1003, the end), its users route and route2
 * (db/28-web.sql), and the caches the engine reads, built by the cache start as the server builds
 * them before any routing. Work item ids of the tests: 1900-1999 (the work item sequence starts
 * at 1000).
 */
public final class RouteFixture {

    public static final int APP = 1000;
    public static final String APP_NAME = "ROUTE";
    public static final int PROCESS = 1000;
    public static final int ITEM_TYPE = 1000;
    public static final int START = 1001;
    public static final int CHECK = 1002;
    public static final int END = 1003;
    public static final String USER = "route";
    /** A second user of the application. */
    public static final String OTHER = "route2";

    /**
     * newWorkItem deletes in this order, ending with OW_WORKITEM itself.
     */
    private static final String[] WORK_ITEM_TABLES = {"OW_CLIENT", "OW_WORKITEM_INSTANCE", "OW_AUDIT_TABLE",
        "OW_AUDIT_INFO", "OW_AUDIT_HIST_TABLE", "OW_TASK_COMPLETED", "OW_PROCESS_INTRODUCE", "OW_PROCESS_COMPLETED",
        "OW_WORKITEM_INSTANCE_HISTORY", "OW_WORKITEM_HISTORY", "OW_WORKITEM"};

    private RouteFixture() {
    }

    /**
     * The fixture methods commit their own writes. The caller owns the connection and commits,
     * rolls back and closes it.
     */
    public static Connection connection() throws Exception {
        return ServiceLocator.getInstance().getConnection(false);
    }

    /** The caches the engine reads, from the program's cache start. */
    public static void buildCaches() throws Exception {
        CacheRefreshManager.getInstance().buildCaches();
    }

    /** Removes every row of the work item, then adds it to OW_WORKITEM (status 0); committed. */
    public static void newWorkItem(Connection pConn, int pWId) throws Exception {
        // Deleting first lets a test reuse its fixed work item id on every run.
        for (String lTable : WORK_ITEM_TABLES) {
            update(pConn, "DELETE FROM " + lTable + " WHERE WORKITEMID = ?", pWId);
        }
        update(pConn, "INSERT INTO OW_WORKITEM (WORKITEMID, ITEMTYPEID, PROCESSID, STATUS, USERID, USERDATE, "
                + "SOURCECODE, APPREFERENCE) VALUES (?, ?, ?, 0, ?, SYSDATE, 'ROUTE_SRC', ?)", pWId, ITEM_TYPE,
                PROCESS, USER, "REF-" + pWId);
        pConn.commit();
    }

    /** A new work item with its instance at task pTaskId, queue pTaskId (status 0); committed. */
    public static void workItemAt(Connection pConn, int pWId, int pTaskId) throws Exception {
        newWorkItem(pConn, pWId);
        // In process ROUTE each queue id equals its task id, so pTaskId fills both columns.
        update(pConn, "INSERT INTO OW_WORKITEM_INSTANCE (WORKITEMID, TASKID, QUEUEID, PROCESSID, ITEMTYPEID, STATUS, "
                + "USERID, USERDATE, QUEUEDATE, TASKINTRODATE, BUSINESSDATE) VALUES (?, ?, ?, ?, ?, 0, ?, SYSDATE, "
                + "SYSDATE, SYSDATE, SYSDATE)", pWId, pTaskId, pTaskId, PROCESS, ITEM_TYPE, USER);
        pConn.commit();
    }

    /**
     * Binds pParams 1-based in order and returns the update count. The statement is closed even
     * when the update fails.
     */
    public static int update(Connection pConn, String pSql, Object... pParams) throws Exception {
        PreparedStatement lPs = pConn.prepareStatement(pSql);
        try {
            for (int i = 0; i < pParams.length; i++) {
                lPs.setObject(i + 1, pParams[i]);
            }
            return lPs.executeUpdate();
        } finally {
            lPs.close();
        }
    }

    /**
     * The rows of the query, read on a connection of its own (so only committed data), each as its
     * columns joined with "/", rows joined with ";".
     */
    public static String rows(String pSql, Object... pParams) throws Exception {
        Connection lConn = connection();
        try {
            PreparedStatement lPs = lConn.prepareStatement(pSql);
            for (int i = 0; i < pParams.length; i++) {
                lPs.setObject(i + 1, pParams[i]);
            }
            ResultSet lRs = lPs.executeQuery();
            StringBuilder lOut = new StringBuilder();
            int lCols = lRs.getMetaData().getColumnCount();
            while (lRs.next()) {
                // Two rows of two columns give "a/b;c/d", no rows give "", and a SQL NULL shows as
                // "null".
                if (lOut.length() > 0) {
                    lOut.append(';');
                }
                for (int i = 1; i <= lCols; i++) {
                    if (i > 1) {
                        lOut.append('/');
                    }
                    lOut.append(lRs.getString(i));
                }
            }
            return lOut.toString();
        } finally {
            // Nothing is written here, so the connection is closed without a commit.
            lConn.close();
        }
    }

    /** A request of the work item at its task and queue, as the engine's fetch of OW_CLIENT builds it. */
    public static Client_Entity request(int pId, int pWId, int pTaskId) {
        Client_Entity lRequest = new Client_Entity();
        lRequest.setId(pId);
        // Work item ids are BigDecimal in the engine entities.
        lRequest.setWorkItemId(wid(pWId));
        lRequest.setTaskId(pTaskId);
        lRequest.setQueueId(pTaskId);
        lRequest.setProcessId(PROCESS);
        lRequest.setEvent("");
        lRequest.setState("");
        lRequest.setUserId(USER);
        lRequest.setApplicationName(APP_NAME);
        lRequest.setSourceCode("ROUTE_SRC");
        lRequest.setItemtypeId(ITEM_TYPE);
        return lRequest;
    }

    public static BigDecimal wid(int pWId) {
        return new BigDecimal(pWId);
    }
}
