/*
 * Loads the OW_JOIN_NODE table into two in-memory caches and reads and writes OW_JOIN_INFO rows
 * that record which tasks a work item has completed at a join. Both build methods run a sorted
 * query, group consecutive rows that share a key, and hand each group to putRowInCache as one
 * list, under "ow_join_node" or "completed_task". insertJoinInfo records one completed task,
 * getTaskCompleted reads them back for a work item, and deleteJoinInfo removes them using the
 * lists that buidCompletedTaskCache stored under "completed_task". Every query runs on the
 * inherited connection mConn, with the inherited schema prefix mWFSchema for the join node table
 * and mAppSchema for the join info table.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.entity.Join_Node_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.primaryKey.JoinNode_PrimaryKey;
import com.ixleto.workflow.primaryKey.TaskProcessRowno_PrimaryKey;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * This class contains the database operations used when a join node occurs.
 *
 */
public class JoinNode_Store extends Base_Store {
    //Logger for this class
    private static WFLogger mLog = WFLogger.getInstance(JoinNode_Store.class.getName());
 
    /**   
     * buidJoinNodeCache - Creates a cache for table OW_JOIN_NODE
     * 
     */
    public final void buidJoinNodeCache() throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        JoinNode_PrimaryKey lPrimaryKey = null;
        Join_Node_Entity lEntity = null;
        ArrayList lArrayList = new ArrayList();
        // The lPre* values hold the key of the group being collected; all three at zero means no
        // row has been read yet.
        int lPreProcessId = 0;
        int lCurrProcessId = 0;
        int lPreTaskid = 0;
        int lCurrTaskid = 0;
        int lPreComplTaskid = 0;
        int lCurrComplTaskid = 0;
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT taskid, completedtaskid, ruleid, rowseqno, seqno,");
            lSqlQuery.append(" completedprocessid, xor_and, count, tobedeleted, PROCESSID");
            lSqlQuery.append(" FROM " + mWFSchema + "OW_JOIN_NODE");
            // The grouping below only compares each row with the one before it, so this ordering
            // is what makes rows with the same taskid, completedtaskid and PROCESSID adjacent;
            // without it one key would be cached as several separate groups.
            lSqlQuery.append(" ORDER BY taskid, completedtaskid, PROCESSID, rowseqno");
            if (mLog.isDebugEnabled()) {
                mLog.debug("buidJoinNodeCache : Sql Query : " + lSqlQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
                lCurrTaskid = lResultSet.getInt(1);
                lCurrComplTaskid = lResultSet.getInt(2);
                lCurrProcessId = lResultSet.getInt(10);
                lEntity = new Join_Node_Entity();
                lEntity.setRuleId(lResultSet.getInt(3));
                lEntity.setRowSeqno(lResultSet.getInt(4));
                lEntity.setSeqno(lResultSet.getInt(5));
                lEntity.setCompletedProcessId(lResultSet.getInt(6));
                lEntity.setXorAnd(lResultSet.getInt(7));
                lEntity.setCount(lResultSet.getInt(8));
                lEntity.setToBeDeleted(lResultSet.getInt(9));
                lEntity.setProcessId(lResultSet.getInt(10));
                // First-row case. A row whose own key is all zeros leaves the lPre* values at
                // zero, so the next row also lands here and joins the same list.
                if ((lPreTaskid == 0) && (lPreComplTaskid == 0) && (lPreProcessId == 0)) {
                    lArrayList.add(lEntity);
                } else if ((lCurrTaskid == lPreTaskid) && (lCurrComplTaskid == lPreComplTaskid) && (lCurrProcessId == lPreProcessId)) {
                    lArrayList.add(lEntity);
                } else {
                    // Add the data collected in the arraylist in cache
                    lPrimaryKey = null;
                    // The key is built from the previous row's values because the list belongs to
                    // the group that just ended. Example: rows keyed (5,3,1), (5,3,1), (5,4,1);
                    // the third row caches the two-entity list under (5,3,1) and starts a new list
                    // with itself.
                    lPrimaryKey = new JoinNode_PrimaryKey(lPreTaskid, lPreComplTaskid, lPreProcessId);
                    putRowInCache(lArrayList, lPrimaryKey, "ow_join_node");
                    lArrayList = null;
                    // A new list is created rather than clearing the old one, which has just been
                    // handed to the cache.
                    lArrayList = new ArrayList();
                    // Add first row of the next group
                    lArrayList.add(lEntity);
                }
                // Remember this row's key so the next row can be compared with it.
                lPreTaskid = lCurrTaskid;
                lPreComplTaskid = lCurrComplTaskid;
                lPreProcessId = lCurrProcessId;
            }
            // Add the data collected in the arraylist in cache for the last run
            lPrimaryKey = null;
            // The last group is never flushed inside the loop, so it is cached here. On an empty
            // table this caches an empty list under the key (0,0,0).
            lPrimaryKey = new JoinNode_PrimaryKey(lPreTaskid, lPreComplTaskid, lPreProcessId);
            putRowInCache(lArrayList, lPrimaryKey, "ow_join_node");
        } // Catch Block to catch the Exception
        catch (SQLException se) {
            mLog.fatal("SQLException Error in buidJoinNodeCache :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in buidJoinNodeCache :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            // Each close is in its own try so a failure closing the result set still lets the
            // statement be closed; close failures are only logged.
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidJoinNodeCache ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidJoinNodeCache ERROR while closing the Statement ", e);
            }
        }
    }

    /**   
     * buidCompletedTaskCache - Creates a cache of completed task ids from table ow_join_node
     * 
     */
    public final void buidCompletedTaskCache() throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        // Collects the completed task ids, as Integer objects, of the current (taskid, rowseqno,
        // PROCESSID) group.
        ArrayList lArrayList = new ArrayList();
        TaskProcessRowno_PrimaryKey lPrimaryKey = null;
        int lPreProcessId = 0;
        int lCurrProcessId = 0;
        int lPreTaskid = 0;
        int lCurrTaskid = 0;
        int lPreRowno = 0;
        int lCurrRowno = 0;
        int lComplTaskid = 0;
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT taskid, rowseqno, completedtaskid, PROCESSID");
            lSqlQuery.append(" FROM " + mWFSchema + "OW_JOIN_NODE");
            // Sorting by PROCESSID, taskid and rowseqno keeps each group's rows adjacent;
            // completedtaskid last puts each cached list in ascending order.
            lSqlQuery.append(" ORDER BY PROCESSID, taskid, rowseqno, completedtaskid");
            if (mLog.isDebugEnabled()) {
                mLog.debug("buidCompletedTaskCache : Sql Query : " + lSqlQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
                lCurrTaskid = lResultSet.getInt(1);
                lCurrRowno = lResultSet.getInt(2);
                lComplTaskid = lResultSet.getInt(3);
                lCurrProcessId = lResultSet.getInt(4);
                // Same zero-key first-row test as in buidJoinNodeCache.
                if ((lPreTaskid == 0) && (lPreRowno == 0) && (lPreProcessId == 0)) {
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("lPreTaskid == 0");
                    }
                    lArrayList.add(new Integer(lComplTaskid));
                } else if ((lCurrTaskid == lPreTaskid) && (lCurrRowno == lPreRowno) && (lCurrProcessId == lPreProcessId)) {
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("(lCurrTaskid == lPreTaskid) && (lCurrRowno == lPreRowno)");
                    }
                    lArrayList.add(new Integer(lComplTaskid));
                } else {
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("inside else");
                    }
                    // Add the data collected in the arraylist in cache
                    lPrimaryKey = null;
                    // The key is built as (task, process, rowno), not in the SELECT order;
                    // deleteJoinInfo builds its lookup key in the same order. Example: rows (task
                    // 7, row 1, completed 3, process 2), (7,1,4,2), (7,2,5,2) cache [3,4] under
                    // (7,2,1), then [5] under (7,2,2) at the end.
                    lPrimaryKey = new TaskProcessRowno_PrimaryKey(lPreTaskid, lPreProcessId, lPreRowno);
                    putRowInCache(lArrayList, lPrimaryKey, "completed_task");
                    lArrayList = null;
                    lArrayList = new ArrayList();
                    lArrayList.add(new Integer(lComplTaskid));
                }
                lPreTaskid = lCurrTaskid;
                lPreRowno = lCurrRowno;
                lPreProcessId = lCurrProcessId;
            }
            // Add the data collected in the arraylist in cache for the last run
            lPrimaryKey = null;
            // Flushes the final group; on an empty table an empty list is cached under (0,0,0).
            lPrimaryKey = new TaskProcessRowno_PrimaryKey(lPreTaskid, lPreProcessId, lPreRowno);
            putRowInCache(lArrayList, lPrimaryKey, "completed_task");
        } // Catch Block to catch the Exception
        catch (SQLException se) {
            mLog.fatal("SQLException Error in buidCompletedTaskCache :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in buidCompletedTaskCache :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidCompletedTaskCache ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("buidCompletedTaskCache ERROR while closing the Statement ", e);
            }
        }
    }

    /**   
     * This method puts rows of table into cache stored in CacheMap class
     * 
     *<p>
     *@param <code>pData</code> - The data which required to put in cache
     *@param <code>pPrimaryKey</code> - The table primary key
     *@param <code>pIdentifier</code> - The unique name to identify the table in cache
     */
    private void putRowInCache(Object pData, Object pPrimaryKey, String pIdentifier) {
        try {
            // Wraps the data with its key, passing 0 as the third argument, before storing it
            // under the given cache name.
            CachedObject pConObj = new CachedObject(pData, pPrimaryKey, 0);
            CacheMap.putCache(pConObj, pIdentifier, true);
        } catch (Exception e) {
            // Errors are logged and swallowed, so the build methods keep going and that one group
            // is simply absent from the cache.
            mLog.fatal("Error in putRowInCache ", e);
        }
    }

    /**
     * insertJoinInfo is called at Join Node
     * Inserts the info to OW_JOIN_INFO. 
     * Information contains work item id, completed task id, user and user date
     * 
     *<p>
     *@param <code>pWorkitemObject</code> - The object containing the work item id, task id, user and user date
     */
    public void insertJoinInfo(WorkitemObject pWorkitemObject) throws WFEngSQLException, WFEngException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering insertJoinInfo pWorkitemObject " + pWorkitemObject);
        }
        PreparedStatement lPreparedStatement = null;
        StringBuffer lSqlQuery = new StringBuffer();
        try {
            // Join info rows live in the application schema, unlike OW_JOIN_NODE which is read
            // from the workflow schema.
            lSqlQuery.append("insert into " + mAppSchema);
            lSqlQuery.append("OW_JOIN_INFO(WORKITEMID,COMPLETED_TASK_ID,USERID,USERDATE) ");
            lSqlQuery.append(" values (?,?,?,?)");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            // The work item id is stored as its toString text, the same form getTaskCompleted
            // binds when reading. A null pWorkitemObject fails here with a NullPointerException,
            // which the general catch turns into WFEngException.
            lPreparedStatement.setString(1, pWorkitemObject.getWId().toString());
            // The work item's task id is what gets recorded as the completed task.
            lPreparedStatement.setInt(2, pWorkitemObject.getTaskId());
            lPreparedStatement.setString(3, pWorkitemObject.getUser());
            lPreparedStatement.setTimestamp(4, pWorkitemObject.getUserDate());
            lPreparedStatement.executeUpdate();
            if (mLog.isDebugEnabled()) {
                mLog.debug(" insertJoinInfo for workitemid ::" + pWorkitemObject.getWId() + "after executeUpdate()");
            }
        } catch (SQLException sql) {
            // Collect Query for debugging purpose
            mLog.fatal("SQL Query : " + lSqlQuery.toString());
            mLog.fatal(" SQLException in insertJoinInfo ", sql);
            // The SQLException is logged but not attached; callers only get a WFEngSQLException
            // with a fixed message.
            throw new WFEngSQLException(" insertJoinInfo:DATABASE ERROR :");
        } catch (Exception general) {
            mLog.fatal("insertJoinInfo : ", general);
            throw new WFEngException("insertJoinInfo:General ERROR :");
        } finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("insertJoinInfo ERROR while closing the Statement ", e);
            }
            // Clears the reference after closing so the statement is not reused.
            lPreparedStatement = null;
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving insertJoinInfo");
        }
    }

    /**
     * getTaskCompleted is called at Join Node
     * returns the completed task ids
     * 
     *<p>
     *@param <code>pWorkItemId</code> - The unique identifier for a workflow
     *@return <code>lALTkCompleted</code> - an ArrayList of rows, each holding a completed task id and its user
     */
    public ArrayList getTaskCompleted(BigDecimal pWorkItemId) throws WFEngSQLException, WFEngException {
    
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering getTaskCompleted workitemid ::" + pWorkItemId);
        }
        StringBuffer lSqlQuery = null;
        //Array [completed task_id,user]
        Object[] row = null;
        ResultSet lResultSet = null;
        PreparedStatement lPreparedStatement = null;
        ArrayList lALTkCompleted = new ArrayList();
        try {
            lSqlQuery = new StringBuffer();
            // DISTINCT applies to the whole selected row, not just the parenthesised column, so
            // one task completed by two users yields two rows.
            lSqlQuery.append("select DISTINCT(COMPLETED_TASK_ID),");
            // nvl replaces a null user with a single space, so the second element of each row is
            // never null.
            lSqlQuery.append("nvl(USERID,' ') from ");
            lSqlQuery.append(mAppSchema).append("OW_JOIN_INFO");
            lSqlQuery.append(" where WORKITEMID = ? ");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            // Bound as the work item id's text, matching how insertJoinInfo stored it.
            lPreparedStatement.setString(1, pWorkItemId.toString());
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
                // Store the completed task id and user in one row of the ArrayList
                row = new Object[2];
                // Each row is an Object[2] of {completed task id, user}, in select-list order.
                row[0] = lResultSet.getObject(1);
                row[1] = lResultSet.getObject(2);
                lALTkCompleted.add(row);
            }
            if ((lALTkCompleted != null) && (mLog.isDebugEnabled())) {
                mLog.debug("getTaskCompleted  : Size is :" + lALTkCompleted.size());
            }
        } catch (SQLException sql) {
            // Collect Query for debugging purpose
            mLog.fatal("SQL Query : " + lSqlQuery.toString());
            mLog.fatal("SQLException in getTaskCompleted ", sql);
            throw new WFEngSQLException("getTaskCompleted :DATABASE ERROR :");
        } catch (Exception general) {
            mLog.fatal("getTaskCompleted  : ", general);
            throw new WFEngException("getTaskCompleted :General ERROR :");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getTaskCompleted  ERROR while closing the ResultSet", e);
            }
            lResultSet = null;
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getTaskCompleted  ERROR while closing the Statement ", e);
            }
            lPreparedStatement = null;
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getTaskCompleted");
        }
        // Returns an empty list, never null, when the work item has no join info rows.
        return lALTkCompleted;
    }

    /**
     * deleteJoinInfo is called at Join Node
     * deletes the rows of OW_JOIN_INFO for the completed tasks of the join task. 
     * 
     *<p>
     *@param <code>pWorkItemId</code> - The unique identifier for the workflow
     *@param <code>pJoinNode</code> - The join node entities of the join task
     *@param <code>pJoinTask</code> - The join task id
     */
    public void deleteJoinInfo(BigDecimal pWorkItemId, ArrayList pJoinNode, int pJoinTask) throws WFEngSQLException, WFEngException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering deleteJoinInfo pWorkitemId = " + pWorkItemId + " pJoinTask: " + pJoinTask);
        }
        StringBuffer lSqlQuery = null;
        PreparedStatement lPreparedStatement = null;
        Join_Node_Entity lJoinNodeEntity = null;
        int lTaskId = 0;
        
        // Reads the "completed_task" cache that buidCompletedTaskCache fills; without those
        // entries every lookup below finds nothing and no row is deleted.
        CacheTableAccessor lCACompletedTaskId = new CacheTableAccessor();
        try {
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("DELETE FROM  " + mAppSchema + "OW_JOIN_INFO");
            lSqlQuery.append("  WHERE WORKITEMID = ? AND COMPLETED_TASK_ID = ? ");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            }
            // Look up the completed task ids by join task, process id and row sequence number
            for (int lCtr = 0; lCtr < pJoinNode.size(); lCtr++) {
                lJoinNodeEntity = (Join_Node_Entity) pJoinNode.get(lCtr);
                // The key is (join task, process id, row sequence number), the same order
                // buidCompletedTaskCache used, so the lookup finds the list cached for that join
                // node row.
                TaskProcessRowno_PrimaryKey lTaskRow_PrimaryKey = new TaskProcessRowno_PrimaryKey(pJoinTask, lJoinNodeEntity.getProcessId(),
                        lJoinNodeEntity.getRowSeqno());
                ArrayList lALCompletedTaskId = (ArrayList) lCACompletedTaskId.getRowFromCache(lTaskRow_PrimaryKey, "completed_task");
                if (mLog.isDebugEnabled()) {
                    mLog.debug(" deleteJoinInfo: lALCompletedTaskId :: " + lALCompletedTaskId);
                }
                // A null list, meaning no cache entry, skips this entity. A task id listed under
                // several entities is deleted again, which then matches no rows.
                for (int lCtr1 = 0; (lALCompletedTaskId != null) && (lCtr1 < lALCompletedTaskId.size()); lCtr1++) {
                    // The cast matches the Integer objects buidCompletedTaskCache stores in each
                    // list.
                    lTaskId = ((Integer) lALCompletedTaskId.get(lCtr1)).intValue();
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("lTaskId: " + lTaskId + " pWorkItemId: " + pWorkItemId);
                    }
                    // The statement is prepared again for each task id; closing the previous one
                    // first keeps only one open, and the last is closed in finally.
                    if (lPreparedStatement != null) {
                        lPreparedStatement.close();
                    }
                    lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
                    // WORKITEMID
                    lPreparedStatement.setBigDecimal(1, pWorkItemId);
                    // COMPLETED_TASK_ID
                    lPreparedStatement.setInt(2, lTaskId);
                    // Removes every row for this work item and completed task, whatever its user.
                    lPreparedStatement.executeUpdate();
                }
            }
        } catch (SQLException sql) {
            // Collect Query for debugging purpose
            mLog.fatal("Query " + lSqlQuery);
            mLog.fatal("SQLException in deleteJoinInfo ", sql);
            // Like the other engine methods, SQL errors surface as WFEngSQLException and anything
            // else, such as a ClassCastException from a cache entry, as WFEngException.
            throw new WFEngSQLException("deleteJoinInfo DATABASE ERROR :");
        } catch (Exception general) {
            mLog.fatal("Exception in deleteJoinInfo ", general);
            throw new WFEngException("deleteJoinInfo:General ERROR :");
        } finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("deleteJoinInfo ERROR while closing the Statement ", e);
            }
            lPreparedStatement = null;
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving deleteJoinInfo ");
        }
    }
}
