package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Split_Node_Entity;
import com.ixleto.workflow.entity.Task_Item_Route_Entity;
import com.ixleto.workflow.primaryKey.TaskProcessRule_PrimaryKey;
import com.ixleto.workflow.primaryKey.Task_Process_Product_Operation_PrimaryKey;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Store for workflow task data. It writes and deletes task-to-item-type links, reads background
 * tasks, and loads the task route and split node caches through putRowInCache from the connection
 * and schema prefix inherited from Base_Store.
 */
public class Task_Store extends Base_Store
{
    private static WFLogger mLog = WFLogger.getInstance(Task_Store.class
            .getName());

    /**
     * Insert the Task Association for Process and Item Types.
     * 
     * @param pProcessId -
     *            WorkFlow ProcessId
     * @param pTaskId -
     *            Task Id in WorkFlow
     * @param pItemtype -
     *            ItemType Id in WorkFlow
     */

    public final void insertItemAssoTask(int pProcessId, int pTaskId,
            int pQueueId, int pItemtype, int pAuto) throws OWFatalException
    {

        PreparedStatement lPs = null;
        StringBuffer lSb = new StringBuffer();
        int lRet = 0;
        // mWFSchema is joined directly to the table name, so it must be empty or end with its own
        // separator.
        lSb.append(" insert into " + mWFSchema + "OW_ITEM_ASSO_TASK ");
        lSb
                .append(" (TaskId,ItemTypeId,ProcessId,DefaultQueueId) VALUES (?,?,?,?) ");

        if (mLog.isDebugEnabled())
            mLog.debug("insertItemAssoTask Query  is " + lSb.toString());

        if (mLog.isDebugEnabled())
            mLog.debug("insertTask Taskid is " + pTaskId);

        if (mLog.isDebugEnabled())
            mLog.debug("insertTask Itemtype is " + pItemtype);

        try
        {
            // Parameter order must follow the column list: TaskId, ItemTypeId, ProcessId,
            // DefaultQueueId.
            lPs = mConn.prepareStatement(lSb.toString());
            // Setting up the TaskId
            lPs.setInt(1, pTaskId);
            lPs.setInt(2, pItemtype);
            lPs.setInt(3, pProcessId);
            lPs.setInt(4, pQueueId);

            lPs.executeUpdate();
        } catch (SQLException se)
        {
            mLog.fatal("SQLException Error in insertItemAssoTask :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e)
        {
            mLog.fatal("Error in insertItemAssoTask :", e);
            throw new OWFatalException("OW-99999");
        } finally
        {
            try
            {
                // A failure while closing is logged but not rethrown, so it cannot replace an
                // exception already on its way out.
                if (null != lPs)
                    lPs.close();
            } catch (Exception e)
            {
                mLog.fatal("insertItemAssoTask Error in closing the preparedSt",
                        e);
            }
        }
    }

    /**
     * Deletes the Task Association for Process and Item Types.
     * 
     * @param pProcessId -
     *            WorkFlow ProcessId
     * @param pTaskId -
     *            Task Id in WorkFlow
     */

    public final void deleteItemAssoTask(int pProcessId, int pTaskId)
            throws OWFatalException
    {
        PreparedStatement lPs = null;
        StringBuffer lSb = new StringBuffer();
        int lRet = 0;
        lSb.append(" delete from " + mWFSchema + "OW_ITEM_ASSO_TASK ");
        // Removes every item type link of the task within the process, not just one item type.
        lSb.append(" where TaskId=? and ProcessId=? ");
        if (mLog.isDebugEnabled())
            mLog.debug("deleteItemAssoTask Query Formed is " + lSb);

        try
        {
            lPs = mConn.prepareStatement(lSb.toString());
            // The parameters bind in the order of the where clause: TaskId, then ProcessId.
            lPs.setInt(1, pTaskId);
            lPs.setInt(2, pProcessId);
            lPs.executeUpdate();
        } catch (SQLException se)
        {
            mLog.fatal("SQLException Error in deleteItemAssoTask :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e)
        {
            mLog.fatal("Error in deleteItemAssoTask :", e);
            throw new OWFatalException("OW-99999");
        } finally
        {
            try
            {
                if (null != lPs)
                    lPs.close();
            } catch (Exception e)
            {
                mLog.fatal("deleteItemAssoTask Error in closing the preparedSt",
                        e);
            }
        }
    }

    /**
     * Selects all the Background tasks available in the table. TransitionType =
     * 2 identifies the Background Tasks
     * 
     * @return - Vector having an Array of TaskId and its DefaultQueueId
     */
    public final Vector getBackgroundTasks() throws OWFatalException
    {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Vector lvRet = new Vector();
        Object lRow[] = null;

        try
        {
            if (mLog.isDebugEnabled())
                mLog.debug("Inside getBackgroundTasks()");
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT TASKID, DEFAULTQUEUEID ");
            lSqlQuery.append("   FROM " + mWFSchema + "OW_TASK ");
            // TRANSITIONTYPE 2 selects the background tasks. Rows come by PRIORITY descending, so
            // callers see higher priority tasks first.
            lSqlQuery.append("   WHERE TRANSITIONTYPE = 2 ");
            lSqlQuery.append("   ORDER BY PRIORITY DESC ");

            if (mLog.isDebugEnabled())
                mLog.debug(lSqlQuery.toString());

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next())
            {
                lRow = new Object[2];
                // Both ids are returned as Strings in a two-element Object array: index 0 holds
                // the TaskId and index 1 holds the DefaultQueueId. With no background tasks, the
                // Vector is empty, not null.
                lRow[0] = String.valueOf(lResultSet.getInt(1));
                lRow[1] = String.valueOf(lResultSet.getInt(2));
                lvRet.add(lRow);
            }

        } catch (SQLException se)
        {
            mLog.fatal("SQLException Error in getBackgroundTasks :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e)
        {
            mLog.fatal("Error in getBackgroundTasks :", e);
            throw new OWFatalException("OW-99999");
        } finally
        {
            try
            {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e)
            {
                mLog
                        .fatal(
                                "getBackgroundTasks ERROR while closing the ResultSet",
                                e);
            }
            try
            {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e)
            {
                mLog.fatal(
                        "getBackgroundTasks ERROR while closing the Statement ",
                        e);
            }
        }
        return lvRet;
    }

    /**
     * Builds a cache of all available Task Item Route records in the
     * V_TASK_ITEMTYPE_ROUTE view.
     * 
     * The cache is keyed by task, process, product and operation, and each
     * entry holds a List of Task_Item_Route_Entity rules for that key.
     */

    public final void buidTaskItemRouteCache() throws OWFatalException
    {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Task_Item_Route_Entity lEntity = null;
        int lPreTaskid = 0;
        int lCurrTaskid = 0;
        int lPreItemTypeid = 0;
        int lCurrItemTypeid = 0;
        int lProcessId = 0;
        int lProductId = 0;
        int lOperationId = 0;

        Task_Process_Product_Operation_PrimaryKey lPrimaryKey = null;
        Task_Process_Product_Operation_PrimaryKey lClonedPrimaryKey = null;

        Map<Integer, List<Task_Process_Product_Operation_PrimaryKey>> lTaskProductOperationMap = new LinkedHashMap<Integer, List<Task_Process_Product_Operation_PrimaryKey>>();

        // The task, product and operation keys are grouped by process id. They are loaded before
        // the route query so each task's keys can be cloned from them.
        lTaskProductOperationMap = populateProcessProductOpeartinDetails();
        List<Task_Process_Product_Operation_PrimaryKey> lTask_Product_OperationList = new ArrayList<Task_Process_Product_Operation_PrimaryKey>();

        List lRuleEntityList = null;
        HashMap lMap = new HashMap<Task_Process_Product_Operation_PrimaryKey, List>();
        try
        {
            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("SELECT TASKFROMID, RULEID, SPLITONSUCCESS, TASKTOID ");
            lSqlQuery.append(", PROCESSTASKID, PROCESSTOID, SPAWNED, WAIT, RECALLALLOWED, EVENT ");
            // A null ITEMTYPEID is read as 0.
            lSqlQuery.append(",nvl(ITEMTYPEID,0) ITEMTYPEID, SEQNO, RULETYPE,PRODUCTID , OPERATIONID , PROCESSID");
            lSqlQuery.append(" FROM " + mWFSchema + "V_TASK_ITEMTYPE_ROUTE");
            // TASKFROMID descending with SEQNO second keeps one task's rules together and in
            // sequence order within each list.
            lSqlQuery.append(" ORDER BY TASKFROMID desc, SEQNO");

            if (mLog.isDebugEnabled()) mLog.debug("buidTaskItemRouteCache : Sql Query : " + lSqlQuery.toString());

            ArrayList lEntityList = new ArrayList();

            List<Object> lItemTypeIdList = new ArrayList<Object>();
            Map<Integer, Integer> lTasksItemsMap = new HashMap<Integer, Integer>();
            ArrayList lTaskList = null;
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            // Rows come ordered by TASKFROMID, so all rows of one task arrive together. A task's
            // rules are gathered in lMap and flushed to the cache only when the task id changes,
            // or after the loop for the last task. Changing the ORDER BY would split a task across
            // several flushes.
            while (lResultSet.next())
            {
                // lCurrTaskid is still 0 only on the first row. That row fills the lMap created
                // above instead of replacing it.
                if (lCurrTaskid == 0)
                {
                    lCurrTaskid = lResultSet.getInt(1);
                    lCurrItemTypeid = lResultSet.getInt(11);
                    lProcessId = lResultSet.getInt(16);
                    lProductId = lResultSet.getInt(14);
                    lOperationId = lResultSet.getInt(15);

                    // Every product and operation key known for this process gets an empty rule
                    // list under this task. Such keys are cached even when no row routes to them.
                    if (lTaskProductOperationMap.containsKey(lProcessId))
                    {
                        lTask_Product_OperationList = lTaskProductOperationMap.get(lProcessId);
                        for (int i = 0; i < lTask_Product_OperationList.size(); i++)
                        {
                            lPrimaryKey = lTask_Product_OperationList.get(i);
                            // The template keys in lTaskProductOperationMap are shared across
                            // tasks, so each task gets clones. Setting TaskFromId on the template
                            // itself would change the keys already stored for earlier tasks.
                            lClonedPrimaryKey = (Task_Process_Product_Operation_PrimaryKey) lPrimaryKey.clone();
                            lClonedPrimaryKey.setTaskFromId(lCurrTaskid);
                            lRuleEntityList = new ArrayList();
                            lMap.put(lClonedPrimaryKey, lRuleEntityList);
                        }
                    }

                    lEntity = new Task_Item_Route_Entity();
                    lEntity.setProductId(lProductId);
                    lEntity.setOperationId(lOperationId);
                    lEntity.setProcessId(lProcessId);
                    lEntity.setRuleId(lResultSet.getInt(2));
                    lEntity.setSplitOnSuccess(lResultSet.getInt(3));
                    lEntity.setTaskToId(lResultSet.getInt(4));
                    lEntity.setProcessTaskId(lResultSet.getInt(5));
                    lEntity.setProcessToId(lResultSet.getInt(6));
                    lEntity.setSpawned(lResultSet.getInt(7));
                    lEntity.setWait(lResultSet.getInt(8));
                    lEntity.setRecallallowed(lResultSet.getInt(9));
                    lEntity.setEvent(lResultSet.getString(10));
                    lEntity.setSeqNo(lResultSet.getInt(12));
                    lEntity.setRuleType(lResultSet.getInt(13));
                    lEntity.setTaskFromId(lCurrTaskid);
                    lEntity.setItemTypeId(lCurrItemTypeid);
                    // arrangeRules places the entity into the lists in lMap that match its product
                    // and operation.
                    arrangeRules(lMap, lProductId, lOperationId, lEntity);
                }
                else
                {
                    // Rows after the first compare their task id with the previous row to decide
                    // whether they belong to the group being collected.
                    lCurrTaskid = lResultSet.getInt(1);
                    if (lPreTaskid == lCurrTaskid)
                    {
                        lCurrItemTypeid = lResultSet.getInt(11);
                        lProcessId = lResultSet.getInt(16);
                        lProductId = lResultSet.getInt(14);
                        lOperationId = lResultSet.getInt(15);

                        lEntity = new Task_Item_Route_Entity();
                        lEntity.setProductId(lProductId);
                        lEntity.setOperationId(lOperationId);
                        lEntity.setProcessId(lProcessId);
                        lEntity.setRuleId(lResultSet.getInt(2));
                        lEntity.setSplitOnSuccess(lResultSet.getInt(3));
                        lEntity.setTaskToId(lResultSet.getInt(4));
                        lEntity.setProcessTaskId(lResultSet.getInt(5));
                        lEntity.setProcessToId(lResultSet.getInt(6));
                        lEntity.setSpawned(lResultSet.getInt(7));
                        lEntity.setWait(lResultSet.getInt(8));
                        lEntity.setRecallallowed(lResultSet.getInt(9));
                        lEntity.setEvent(lResultSet.getString(10));
                        lEntity.setSeqNo(lResultSet.getInt(12));
                        lEntity.setRuleType(lResultSet.getInt(13));
                        lEntity.setTaskFromId(lCurrTaskid);
                        lEntity.setItemTypeId(lCurrItemTypeid);
                        arrangeRules(lMap, lProductId, lOperationId, lEntity);
                    }
                    else
                    {
                        // A new task starts: flush the rules collected for the previous one
                        if (lMap != null)
                        {
                            Set<Task_Process_Product_Operation_PrimaryKey> lKeySet = lMap.keySet();
                            for (Task_Process_Product_Operation_PrimaryKey lTask_Process_Product_Operation_PrimaryKey : lKeySet)
                            {
                                // Each key is cached with its own rule list, which may be empty.
                                putRowInCache(lMap.get(lTask_Process_Product_Operation_PrimaryKey),
                                        lTask_Process_Product_Operation_PrimaryKey,
                                        "v_task_itemtype_route");
                            }
                        }

                        // The process, product and operation of the first row of the new task
                        // decide which keys the new lMap receives.
                        lCurrItemTypeid = lResultSet.getInt(11);
                        lProcessId = lResultSet.getInt(16);
                        lProductId = lResultSet.getInt(14);
                        lOperationId = lResultSet.getInt(15);

                        if (lTaskProductOperationMap.containsKey(lProcessId))
                        {
                            // A fresh map is built only when the process has known keys. Otherwise
                            // lMap keeps the previous task's map.
                            lMap = new HashMap<Task_Process_Product_Operation_PrimaryKey, List>();
                            lTask_Product_OperationList = lTaskProductOperationMap.get(lProcessId);
                            for (int i = 0; i < lTask_Product_OperationList.size(); i++)
                            {
                                lPrimaryKey = lTask_Product_OperationList.get(i);
                                lClonedPrimaryKey = (Task_Process_Product_Operation_PrimaryKey) lPrimaryKey.clone();
                                lClonedPrimaryKey.setTaskFromId(lCurrTaskid);
                                lRuleEntityList = new ArrayList();
                                lMap.put(lClonedPrimaryKey, lRuleEntityList);
                            }
                        }

                        lEntity = new Task_Item_Route_Entity();
                        lEntity.setProductId(lProductId);
                        lEntity.setOperationId(lOperationId);
                        lEntity.setProcessId(lProcessId);
                        lEntity.setRuleId(lResultSet.getInt(2));
                        lEntity.setSplitOnSuccess(lResultSet.getInt(3));
                        lEntity.setTaskToId(lResultSet.getInt(4));
                        lEntity.setProcessTaskId(lResultSet.getInt(5));
                        lEntity.setProcessToId(lResultSet.getInt(6));
                        lEntity.setSpawned(lResultSet.getInt(7));
                        lEntity.setWait(lResultSet.getInt(8));
                        lEntity.setRecallallowed(lResultSet.getInt(9));
                        lEntity.setEvent(lResultSet.getString(10));
                        lEntity.setSeqNo(lResultSet.getInt(12));
                        lEntity.setRuleType(lResultSet.getInt(13));
                        lEntity.setTaskFromId(lCurrTaskid);
                        lEntity.setItemTypeId(lCurrItemTypeid);
                        arrangeRules(lMap, lProductId, lOperationId, lEntity);

                    }

                }
                // The id is remembered so the next row can detect a change of task.
                lPreTaskid = lCurrTaskid;
            }

            // Flushes the rules of the last task, which no later task change would write. With no
            // rows at all, the keys built on the first row are never created, and lMap stays
            // empty.
            if (lMap != null)
            {
                Set<Task_Process_Product_Operation_PrimaryKey> lKeySet = lMap.keySet();
                for (Task_Process_Product_Operation_PrimaryKey lTask_Process_Product_Operation_PrimaryKey : lKeySet)
                {
                    putRowInCache(lMap.get(lTask_Process_Product_Operation_PrimaryKey),
                            lTask_Process_Product_Operation_PrimaryKey, "v_task_itemtype_route");
                }
            }

        } catch (SQLException se)
        {
            mLog.fatal("SQLException Error in buidTaskItemRouteCache :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e)
        {
            mLog.fatal("Error in buidTaskItemRouteCache :", e);
            throw new OWFatalException("OW-99999");
        } finally
        {
            try
            {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e)
            {
                mLog
                        .fatal(
                                "buidTaskItemRouteCache ERROR while closing the ResultSet",
                                e);
            }
            try
            {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e)
            {
                mLog
                        .fatal(
                                "buidTaskItemRouteCache ERROR while closing the Statement ",
                                e);
            }
        }
    }

    /**
     * Builds a cache of all available Split Node records in the OW_SPLIT_NODE
     * table.
     * 
     * The cache is keyed by task, process and rule, and each entry holds an
     * ArrayList of Split_Node_Entity items for that key.
     */

    public final void buidSplitNodeCache() throws OWFatalException
    {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Split_Node_Entity lEntity = null;
        ArrayList lArrayList = new ArrayList();
        TaskProcessRule_PrimaryKey lPrimaryKey = null;
        int lPreTaskid = 0;
        int lCurrTaskid = 0;
        int lPreRuleid = 0;
        int lCurrRuleid = 0;
        int lPreProcessId = 0;
        int lCurrProcessId = 0;

        try
        {
            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("SELECT taskfromid, ruleid, tasktoid, processtoid, processtaskid, PROCESSID");
            lSqlQuery.append(" FROM " + mWFSchema + "OW_SPLIT_NODE");
            // The ORDER BY keeps all rows of one process, task and rule pair next to each other,
            // in seqno order. The grouping below depends on this, since a group is closed as soon
            // as any of the three ids changes.
            lSqlQuery.append(" ORDER BY PROCESSID, taskfromid,ruleid,seqno");

            if (mLog.isDebugEnabled()) mLog.debug("buidSplitNodeCache : Sql Query : " + lSqlQuery.toString());

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next())
            {
                lCurrTaskid = lResultSet.getInt(1);
                lCurrRuleid = lResultSet.getInt(2); // use to create the PrimaryKey
                lCurrProcessId = lResultSet.getInt(6);

                lEntity = new Split_Node_Entity();
                lEntity.setTaskToId(lResultSet.getInt(3));
                lEntity.setProcessToId(lResultSet.getInt(4));
                lEntity.setProcessTaskId(lResultSet.getInt(5));

                // All three previous ids are 0 only before the first row has been read, so the
                // first entity starts the first group.
                if (lPreTaskid == 0 && lPreRuleid == 0 && lPreProcessId == 0)
                    lArrayList.add(lEntity);
                else if (lCurrTaskid == lPreTaskid && lCurrRuleid == lPreRuleid
                        && lCurrProcessId == lPreProcessId)
                    lArrayList.add(lEntity);
                else
                {
                    lPrimaryKey = null;
                    // The key is built from the previous ids because the group being closed
                    // belongs to the previous row, not to the current one.
                    lPrimaryKey = new TaskProcessRule_PrimaryKey(lPreTaskid,
                            lPreProcessId, lPreRuleid);
                    putRowInCache(lArrayList, lPrimaryKey,
                            "ow_split_node");
                    lArrayList = null;
                    // A new list is needed because the list just passed to putRowInCache now
                    // belongs to the cache. Clearing and reusing it would change the cached entry.
                    lArrayList = new ArrayList();
                    lArrayList.add(lEntity);
                }
                lPreTaskid = lCurrTaskid;
                lPreRuleid = lCurrRuleid;
                lPreProcessId = lCurrProcessId;
            }
            // The result set and statement are closed before the last group is cached. The finally
            // block closes them again, and any failure there is only logged.
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPreparedStatement);

            lPrimaryKey = null;
            // Caches the last group, which no change of key closed inside the loop. With no rows,
            // this stores an empty list under the key (0, 0, 0).
            lPrimaryKey = new TaskProcessRule_PrimaryKey(lPreTaskid,
                    lPreProcessId, lPreRuleid);
            putRowInCache(lArrayList, lPrimaryKey,
                    "ow_split_node");
        } catch (SQLException se)
        {
            mLog.fatal("SQLException Error in buidSplitNodeCache :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e)
        {
            mLog.fatal("Error in buidSplitNodeCache :", e);
            throw new OWFatalException("OW-99999");
        } finally
        {
            try
            {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e)
            {
                mLog
                        .fatal(
                                "buidSplitNodeCache ERROR while closing the ResultSet",
                                e);
            }
            try
            {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e)
            {
                mLog.fatal(
                        "buidSplitNodeCache ERROR while closing the Statement ",
                        e);
            }
        }
    }
}
