package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.primaryKey.ProcessTask_PrimaryKey;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.SqlUtils;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Store for OW_TASK rows: queries by process or product, and fills the task-owner lists held in
 * the "ow_task" cache table.
 */
public class Task_Store extends Base_Store {

    private static WFLogger mLog = null;

    static {
        mLog = WFLogger.getInstance(Task_Store.class.getName());
    }

    /** Returns list of Task_Entity for Given processids.
     * @return List of Task_Entity
     * @param pProcessIds String     */
    public ArrayList getTasksForProcesses(String pProcessIds) {

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        StringBuffer lSqlQuery = null;
        ArrayList lTaskArrayList = new ArrayList() ;
        Task_Entity lTask_Entity = null;

        // pProcessIds must not be null, or length() throws. An empty string returns null rather
        // than an empty list, so callers must handle both.
        if (pProcessIds.length() == 0)
        {
            if (mLog.isDebugEnabled())
                mLog.debug("Returning as ProcessIds is null");
            return null;
        }
        try {
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT TASKID, OW_TASK.PROCESSID ,TASKLABEL , PROCESSLABEL FROM ");
            lSqlQuery.append(mWFSchema).append("OW_TASK , ");
            lSqlQuery.append(mWFSchema).append("OW_PROCESS ");
            lSqlQuery.append(" WHERE OW_TASK.STATUS=?  AND OW_PROCESS.STATE=0 ");
            lSqlQuery.append(" AND OW_TASK.PROCESSID=OW_PROCESS.PROCESSID ");
            // Tasks with PROCESSID 0 are always included, whatever ids are passed.
            lSqlQuery.append(" AND (OW_TASK.PROCESSID IN (").append(SqlUtils.generatePlaceholdersForIn(pProcessIds)).append(") ");
            lSqlQuery.append(" OR OW_TASK.PROCESSID=0)  ORDER BY TASKID");

            if (mLog.isDebugEnabled())
                mLog.debug("getTasksForProcesses : " + lSqlQuery.toString());
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            // Parameter 1 is the task STATUS (1). The process-id placeholders follow it, so
            // SqlUtils.setValues starts binding at index 2.
            lPreparedStatement.setInt(1, 1);
            SqlUtils.setValues(lPreparedStatement, pProcessIds, 2);
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
                lTask_Entity = new Task_Entity();
                lTask_Entity.setTaskId(lResultSet.getInt(1));
                lTask_Entity.setProcessId(lResultSet.getInt(2));
                lTask_Entity.setTaskName(lResultSet.getString(3));
                lTask_Entity.setProcessLabel(lResultSet.getString(4));
                lTaskArrayList.add(lTask_Entity);
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getTasksForProcesses :", se);
        } catch (Exception e) {
            mLog.fatal("Error in getTasksForProcesses :", e);
        } finally {
            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getTasksForProcesses ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getTasksForProcesses ERROR while closing the Statement ", e);
            }
        }
        return lTaskArrayList;
    }

    /* Builds the task owners cache: attaches the user and group owners of each stage to its cached task.
     */
    public final void buildTaskOwnersCache() throws OWFatalException {
        System.out.println("In buildTaskOwnersCache");
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        StringBuffer lSqlQuery = null;
        Integer lTaskid = null;
        ArrayList lTaskArrayList = new ArrayList();
        Task_Entity lTask_Entity = null;
        HashMap lTaskEntityMap = new HashMap();

        ArrayList lUserTaskOwnersList = null;
        ArrayList lGroupTaskOwnersList = null;
        ArrayList lGroupIdTaskOwnersList = null;
        Set lKeySet = null;
        Iterator lkeyItr = null;
        CacheTableAccessor lCacheAcc = null;
        Role_Store lRoleStore = new Role_Store();
        String lUsersForRole = null;
        String[] lArrUserForRoles = null;
        HashMap lUserInfo = null;

        String COL_SEPARATOR = ",";
        ProcessTask_PrimaryKey lProcessTask_PrimaryKey = null;

        try {
            lCacheAcc = new CacheTableAccessor();
            // The configured separator is escaped so String.split treats every character
            // literally. For example, "|" becomes "\|", which would otherwise split between every
            // character.
            COL_SEPARATOR = PropertiesReader.getProperty("COLSEPARATOR");
            COL_SEPARATOR = replaceSpclChar(COL_SEPARATOR);

            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT ID,USERGROUPFLAG,WORKSTEPLEVEL,WORKSTEPVALUE, PROCESSID FROM ");
            lSqlQuery.append(mWFSchema).append("OW_PROCESS_OWNER");
            // Only STAGE-level owners are read. WORKSTEPVALUE is the task id within the process,
            // and it forms the cache key together with PROCESSID.
            lSqlQuery.append(" WHERE WORKSTEPLEVEL=");
            lSqlQuery.append("'").append("STAGE").append("'");
            lSqlQuery.append(" ORDER BY WORKSTEPVALUE");

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();

            while (lResultSet.next()) {
                // The key is (PROCESSID from column 5, WORKSTEPVALUE from column 4). Several owner
                // rows can share one key.
                lProcessTask_PrimaryKey = new ProcessTask_PrimaryKey(lResultSet.getInt(5), lResultSet.getInt(4));
                if (lResultSet.getString("USERGROUPFLAG").trim().equalsIgnoreCase("User")) {
                    // The first row for a key takes the task from the "ow_task" cache and starts
                    // fresh owner lists. Later rows reuse the entity from lTaskEntityMap, so
                    // owners add up instead of being replaced.
                    lTask_Entity = (Task_Entity) lTaskEntityMap.get(lProcessTask_PrimaryKey);
                    if (lTask_Entity != null) {
                        lUserTaskOwnersList = lTask_Entity.getUserTaskOwnersList();
                        lUserInfo = (HashMap) lCacheAcc.getRowFromCache(lResultSet.getString(1), "USER_INFO");
                        if (lUserTaskOwnersList != null) {
                            // contains() keeps a user from being listed twice when several rows
                            // name the same user for one stage.
                            if (lUserInfo != null && !lUserTaskOwnersList.contains(lUserInfo)) {
                                lUserTaskOwnersList.add(lUserInfo);
                            }
                            lTask_Entity.setUserTaskOwnersList(lUserTaskOwnersList);
                            lTaskEntityMap.put(lProcessTask_PrimaryKey, lTask_Entity);
                        }
                    } else {
                        // A stage with no cached task is skipped, and so are its owners.
                        lTask_Entity = (Task_Entity) lCacheAcc.getRowFromCache(lProcessTask_PrimaryKey, "ow_task");
                        if (lTask_Entity != null) {
                            lUserInfo = (HashMap) lCacheAcc.getRowFromCache(lResultSet.getString(1), "USER_INFO");

                            lUserTaskOwnersList = new ArrayList();
                            if (lUserInfo != null) {
                                lUserTaskOwnersList.add(lUserInfo);
                            }
                            lTask_Entity.setUserTaskOwnersList(lUserTaskOwnersList);
                            lTaskEntityMap.put(lProcessTask_PrimaryKey, lTask_Entity);
                        }
                    }
                } else if (lResultSet.getString("USERGROUPFLAG").trim().equalsIgnoreCase("Group")) {
                    // A group owner expands to all users of that role. The role's users come back
                    // as one string joined by the configured separator.
                    lUsersForRole = lRoleStore.getRoleUsersForOwners(mConn, lResultSet.getString(1));
                    lArrUserForRoles = lUsersForRole.split(COL_SEPARATOR);
                    lTask_Entity = (Task_Entity) lTaskEntityMap.get(lProcessTask_PrimaryKey);
                    if (lTask_Entity != null) {
                        lGroupTaskOwnersList = lTask_Entity.getGroupTaskOwnersList();
                        lGroupIdTaskOwnersList = lTask_Entity.getGroupIdTaskOwnersList();

                        if (lGroupTaskOwnersList != null) {
                            for (int cnt = 0; cnt < lArrUserForRoles.length; cnt++) {
                                lUserInfo = (HashMap) lCacheAcc
                                        .getRowFromCache(lArrUserForRoles[cnt], "USER_INFO");
                                // Users already present from an earlier group for the same stage
                                // are not added again.
                                if (lUserInfo != null && !lGroupTaskOwnersList.contains(lUserInfo)) {
                                    lGroupTaskOwnersList.add(lUserInfo);
                                }
                            }
                            lTask_Entity.setGroupTaskOwnersList(lGroupTaskOwnersList);
                            lTaskEntityMap.put(lProcessTask_PrimaryKey, lTask_Entity);
                        }
                    } else {
                        lTask_Entity = (Task_Entity) lCacheAcc.getRowFromCache(lProcessTask_PrimaryKey, "ow_task");
                        if (lTask_Entity != null) {
                            lGroupTaskOwnersList = new ArrayList();

                            for (int cnt = 0; cnt < lArrUserForRoles.length; cnt++) {
                                lUserInfo = (HashMap) lCacheAcc
                                        .getRowFromCache(lArrUserForRoles[cnt], "USER_INFO");
                                if (lUserInfo != null)
                                    lGroupTaskOwnersList.add(lUserInfo);
                            }
                            lTask_Entity.setGroupTaskOwnersList(lGroupTaskOwnersList);
                            lTaskEntityMap.put(lProcessTask_PrimaryKey, lTask_Entity);
                        }
                    }

                    // The group id itself is recorded separately from its users. This happens only
                    // when the entity's group-id list already exists, because a null list is never
                    // created here.
                    lTask_Entity = (Task_Entity) lTaskEntityMap.get(lProcessTask_PrimaryKey);
                    if (lTask_Entity != null) {
                        lGroupIdTaskOwnersList = lTask_Entity.getGroupIdTaskOwnersList();
                        if (lGroupIdTaskOwnersList != null) {
                            if (!lGroupIdTaskOwnersList.contains(lResultSet.getString(1)))
                                lGroupIdTaskOwnersList.add(lResultSet.getString(1));
                            lTask_Entity.setGroupIdTaskOwnersList(lGroupIdTaskOwnersList);
                            lTaskEntityMap.put(lProcessTask_PrimaryKey, lTask_Entity);
                        }
                    }
                }
            }

            // Only now are the entities written back to the cache, one put per stage key, after
            // all owner rows have been merged.
            lKeySet = lTaskEntityMap.keySet();
            lkeyItr = lKeySet.iterator();
            while (lkeyItr.hasNext()) {
                lProcessTask_PrimaryKey = (ProcessTask_PrimaryKey) lkeyItr.next();
                lTask_Entity = (Task_Entity) lTaskEntityMap.get(lProcessTask_PrimaryKey);
                putRowInCache(lTask_Entity, lProcessTask_PrimaryKey, "ow_task");
            }

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in buildTaskOwnersCache :", se);
        } catch (Exception e) {
            mLog.fatal("Error in buildTaskOwnersCache :", e);
        } finally {
            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("buildTaskOwnersCache ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("buildTaskOwnersCache ERROR while closing the Statement ", e);
            }
        }

    }

    // Escapes every character of the separator so it can be used as a regular expression.
    public String replaceSpclChar(String pColSeparator) {
        String lRepSeparator = null;
        for (int cnt = 0; cnt < pColSeparator.length(); cnt++) {
            if (lRepSeparator == null)
                lRepSeparator = "\\" + pColSeparator.charAt(cnt);
            else
                lRepSeparator = lRepSeparator + "\\" + pColSeparator.charAt(cnt);
        }
        return lRepSeparator;
    }

  

    /**
     * Returns one Object[3] per task: task id, process id, label, ordered by label. Tasks of
     * process 0 are included. An empty id string returns null.
     */
    public final Vector getAllTasksForProcesses(String pProcessIds) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        StringBuffer lSqlQuery = null;
        Vector lTaskVector = new Vector();
        Object[] lRow = null;

        // pProcessIds must not be null, or length() throws.
        if (pProcessIds.length() == 0)
        {
            if (mLog.isDebugEnabled())
                mLog.debug("Returning as ProcessIds is null");
            return null;
        }
        try {
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT TaskId, processid,TaskLabel FROM " + mWFSchema + "OW_TASK");
            lSqlQuery.append(" WHERE STATUS=? ")
                    .append(" And (PROCESSID in (").append(SqlUtils.generatePlaceholdersForIn(pProcessIds)).append(") Or PROCESSID=0) ");
            lSqlQuery.append(" ORDER BY TaskLabel");

            if (mLog.isDebugEnabled())
                mLog.debug("getAllTasksForProcesses : " + lSqlQuery.toString());
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            // STATUS is bound first, so the process ids start at placeholder 2.
            lPreparedStatement.setInt(1, 1);
            SqlUtils.setValues(lPreparedStatement, pProcessIds, 2);
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
                lRow = new Object[3];
                lRow[0] = lResultSet.getObject(1);
                lRow[1] = lResultSet.getObject(2);
                lRow[2] = lResultSet.getObject(3);
                lTaskVector.add(lRow);
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getAllTasksForProcesses :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getAllTasksForProcesses :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getAllTasksForProcesses ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getAllTasksForProcesses ERROR while closing the Statement ", e);
            }
        }
        return lTaskVector;
    }

    /** Returns a Vector of rows (task id, item type id, task label, process id) for Given items and processids.
     * @param pProcessIds Process Ids
     * @param pProductIds Product Ids     */

    public final Vector getAllTasksForProcesses(String pProcessIds, String pProductIds) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        StringBuffer lSqlQuery = null;
        Vector lTaskVector = new Vector();
        Object[] lRow = null;

        if (pProcessIds.length() == 0)
        {
            if (mLog.isDebugEnabled())
                mLog.debug("Returning as ProcessIds is null");
            return null;
        }
        try {
            lSqlQuery = new StringBuffer();
            // DISTINCT is needed because the join with the item association can repeat a task once
            // per matching item.
            lSqlQuery
                    .append("SELECT DISTINCT TASKID, ITEMTYPEID ,TASKLABEL,B.PROCESSID FROM OW_TASK A,OW_PROCESS_ASSO_ITEM B");
            lSqlQuery.append(" WHERE STATUS=? AND A.PROCESSID = B.PROCESSID ")
                    .append(" And (A.PROCESSID in (").append(SqlUtils.generatePlaceholdersForIn(pProcessIds)).append(")) ");
            lSqlQuery.append(" AND B.ITEMTYPEID IN(").append(SqlUtils.generatePlaceholdersForIn(pProductIds)).append(
                    ")");
            lSqlQuery.append(" ORDER BY TASKID");

            if (mLog.isDebugEnabled())
                mLog.debug("getAllTasksForProcesses : " + lSqlQuery.toString());
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            // setValues returns the next free index, so binding order must match placeholder
            // order: status, then the process ids, then the product ids.
            int i = 1;
            lPreparedStatement.setInt(i++, 1);
            i = SqlUtils.setValues(lPreparedStatement, pProcessIds, i);
            i = SqlUtils.setValues(lPreparedStatement, pProductIds, i);

            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
                // Row layout: task id, item type id, task label, process id.
                lRow = new Object[4];
                lRow[0] = lResultSet.getObject(1);
                lRow[1] = lResultSet.getObject(2);
                lRow[2] = lResultSet.getObject(3);
                lRow[3] = lResultSet.getObject(4);
                lTaskVector.add(lRow);
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getAllTasksForProcesses :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getAllTasksForProcesses :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getAllTasksForProcesses ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getAllTasksForProcesses ERROR while closing the Statement ", e);
            }
        }
        return lTaskVector;
    }

    /**Method to get the rowset containing TaskId and TaskLabel for a provided ProductID
    @return WFCachedRowSet
     * @param pLangCode
     * @param pProductId
     **/

    public final WFCachedRowSet getTasksForProduct(int pProductId, String pLangCode) throws OWFatalException {
        if (mLog.isDebugEnabled())
            mLog.debug("getTasksForProduct ProductId: " + pProductId + " LangCode: " + pLangCode);
        StringBuffer lSqlQuery = null;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        WFCachedRowSet lTaskRowset = new WFCachedRowSet();

        Object[] lRow = null;

        try {
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT taskid,tasklabel FROM ").append(mWFSchema).append("OW_TASK ");
            lSqlQuery.append("WHERE status=1 and processid in( SELECT  C.processid from ").append(mWFSchema).append(
            "OW_PROCESS_ASSO_ITEM A,");
            // pProductId is an int, so concatenating it can only add digits or a minus sign to the
            // SQL.
            lSqlQuery.append(mWFSchema).append("OW_PROCESS C WHERE A.processid=C.processid and C.state=0 AND a.itemtypeid=").append(pProductId).append(")");

            lSqlQuery.append(" ORDER BY taskLabel");

            if (mLog.isDebugEnabled())
                mLog.debug("getTasksForProduct: " + lSqlQuery.toString());
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();
            // The rows are read into lTaskRowset before the finally block closes the result set,
            // so the returned rowset stays readable after the close.
            lTaskRowset.populate(lResultSet);

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getTasksForProduct :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getTasksForProduct :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getTasksForProduct ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getTasksForProduct ERROR while closing the Statement ", e);
            }
        }
        return lTaskRowset;
    }

   }
