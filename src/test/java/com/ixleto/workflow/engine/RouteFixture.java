package com.ixleto.workflow.engine;

import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.entity.Entity_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.primaryKey.ProcessTask_PrimaryKey;
import com.ixleto.workflow.store.Application_Store;
import com.ixleto.workflow.store.Process_Store;
import com.ixleto.workflow.store.Queue_Store;
import com.ixleto.workflow.store.Task_Store;
import com.ixleto.workflow.tools.ServiceLocator;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

/**
 * The application ROUTE of db/21-route.sql (process 1000 for item type 1000: entry -> task 1001
 * queue 1001 -> task 1002 queue 1002 -> task 1003, the end) and the caches the engine reads, as
 * the host builds them before any routing (the cache servlet is not part of this code): the
 * application, route, item-task and queue caches through the stores' own build methods. Three
 * builds cannot run on MariaDB and their entries for ROUTE are put in place here instead:
 * "ow_itemtype" (Product_Store.buidProductCache reads OW_SETUP with a bare KEY column),
 * "ow_task" (Task_Store.buildTaskCache uses (+) joins), and "USER_INFO"/"TB_ENTITY" for the user
 * route (User_Store.buildUserInfoCache uses a (+) join), which give the business date of a lock.
 * Work item ids of the tests: 1900-1999 (the work item sequence starts at 1000).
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

    private static final String[] WORK_ITEM_TABLES = {"OW_CLIENT", "OW_WORKITEM_INSTANCE", "OW_AUDIT_TABLE",
        "OW_AUDIT_INFO", "OW_AUDIT_HIST_TABLE", "OW_TASK_COMPLETED", "OW_PROCESS_INTRODUCE", "OW_PROCESS_COMPLETED",
        "OW_WORKITEM_INSTANCE_HISTORY", "OW_WORKITEM_HISTORY", "OW_WORKITEM"};

    private RouteFixture() {
    }

    public static Connection connection() throws Exception {
        return ServiceLocator.getInstance().getConnection(false);
    }

    public static void buildCaches() throws Exception {
        Connection lConn = connection();
        try {
            new Application_Store().refreshCache(lConn);
            Process_Store lProcess = new Process_Store();
            lProcess.setConnection(lConn);
            lProcess.buidProcessItemRouteCache();
            Task_Store lTask = new Task_Store();
            lTask.setConnection(lConn);
            lTask.buidTaskItemRouteCache();
            lTask.buildItemAssoTaskCache();
            Queue_Store lQueue = new Queue_Store();
            lQueue.setConnection(lConn);
            lQueue.buidQueueItemRouteCache();
            lQueue.buildQueueDataCache();
        } finally {
            lConn.close();
        }

        Product_Entity lItemType = new Product_Entity();
        lItemType.setProductId(ITEM_TYPE);
        lItemType.setParentProductId(ITEM_TYPE);
        lItemType.setOperationId(0);
        lItemType.setApplicationId(APP);
        lItemType.setProductLabel("ROUTE_ITEM");
        lItemType.setIsOperationsEnabled("N");
        CacheMap.putCache(new CachedObject(lItemType, Integer.valueOf(ITEM_TYPE), 0), "ow_itemtype", true);
        // task, transition type (1 work list, 5 end), default queue
        int[][] lTasks = {{START, 1, START}, {CHECK, 1, CHECK}, {END, 5, END}};
        for (int[] lRow : lTasks) {
            Task_Entity lTask = new Task_Entity();
            lTask.setTaskId(lRow[0]);
            lTask.setProcessId(PROCESS);
            lTask.setTransitionType(lRow[1]);
            lTask.setDefaultQueueId(lRow[2]);
            lTask.setAssoWorklistProd(lRow[1] == 1 ? 1 : 0);
            lTask.setPriority(1);
            ProcessTask_PrimaryKey lKey = new ProcessTask_PrimaryKey(PROCESS, lRow[0]);
            CacheMap.putCache(new CachedObject(lTask, lKey, 0), "ow_task", true);
        }
        HashMap lUserInfo = new HashMap();
        lUserInfo.put("ENTITY", "ROUTE_ENT");
        CacheMap.putCache(new CachedObject(lUserInfo, USER, 0), "USER_INFO", true);
        CacheMap.putCache(new CachedObject(lUserInfo, OTHER, 0), "USER_INFO", true);
        Entity_Entity lEntity = new Entity_Entity();
        lEntity.setEntityId("ROUTE_ENT");
        lEntity.setBSNSDateLevel("");
        CacheMap.putCache(new CachedObject(lEntity, "ROUTE_ENT", 0), "TB_ENTITY", true);
        CacheTableAccessor.setCacheBuilt(true);
    }

    /** Removes every row of the work item, then adds it to OW_WORKITEM (status 0); committed. */
    public static void newWorkItem(Connection pConn, int pWId) throws Exception {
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
        update(pConn, "INSERT INTO OW_WORKITEM_INSTANCE (WORKITEMID, TASKID, QUEUEID, PROCESSID, ITEMTYPEID, STATUS, "
                + "USERID, USERDATE, QUEUEDATE, TASKINTRODATE, BUSINESSDATE) VALUES (?, ?, ?, ?, ?, 0, ?, SYSDATE, "
                + "SYSDATE, SYSDATE, SYSDATE)", pWId, pTaskId, pTaskId, PROCESS, ITEM_TYPE, USER);
        pConn.commit();
    }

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
            lConn.close();
        }
    }

    /** A request of the work item at its task and queue, as the engine's fetch of OW_CLIENT builds it. */
    public static Client_Entity request(int pId, int pWId, int pTaskId) {
        Client_Entity lRequest = new Client_Entity();
        lRequest.setId(pId);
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
