package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.OWDateUtility;
import com.ixleto.workflow.tools.WFLogger;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * This class has all the DB methods, related to table ow_workitem, instance,
 * lock, queryvalue and association
 */
public class WorkItem_Store extends Base_Store {

    private static WFLogger mLog = WFLogger.getInstance(WorkItem_Store.class.getName());

    /**
     * Get the user who last worked on the work item in the given stage, taken
     * from the audit table.
     * 
     * @param pAppId
     * @param pStageId
     * @param pWorkItemId
     * @return String
     * @throws OWFatalException
     */

    public final String getStageUser(int pAppId, int pStageId, BigDecimal pWorkItemId) throws OWFatalException {
 
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Object[] lRow = null;
        String lUser = "";
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getStageUser");
            }
            StringBuffer lSqlQuery = new StringBuffer();
            // Unlike the count queries, this table is not schema-qualified, so it resolves against
            // the connection's default schema. pAppId is accepted but not used in the query.
            lSqlQuery.append("SELECT UserId FROM OW_AUDIT_TABLE ");
            lSqlQuery.append(" WHERE WorkItemId = ? and InitialTaskId = ? ");
            // Ordering by UserDate descending and reading only the first row returns the most
            // recent audit entry for this stage; with no audit rows the method returns the empty
            // string, not null.
            lSqlQuery.append(" order by UserDate desc");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query  getStageUser : " + lSqlQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWorkItemId.toString());
            lPreparedStatement.setInt(2, pStageId);
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next()) {
                lUser = lResultSet.getString(1);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving getStageUser");
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getStageUser :", se);
            // SQL failures map to OW-0043 and anything else, including a null pWorkItemId, to
            // OW-99999; callers see only the code, the cause goes to the log.
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getStageUser :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            // The result set and statement are closed in separate try blocks so a failure closing
            // one still lets the other close; close errors are logged and never replace the
            // method's result or exception.
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }

            } catch (Exception e) {
                mLog.fatal("getStageUser ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getStageUser ERROR while closing the Statement ", e);
            }
        }
        return lUser;
    }

    /**
     * Get the user who moved the work item into the given queue.
     * 
     * @param pAppId
     * @param pQueueId
     * @param pWorkItemId
     * @return String
     * @throws OWFatalException
     */

    public final String getQueueUser(int pAppId, int pQueueId, BigDecimal pWorkItemId) throws OWFatalException {       
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Object[] lRow = null;
        String lUser = "";
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getQueueUser");
            }
            StringBuffer lSqlQuery = new StringBuffer();
            // No ORDER BY is given, so when the item entered this queue more than once, which
            // move's user is returned depends on the database's row order.
            lSqlQuery.append("SELECT UserId FROM OW_MOVE");
            lSqlQuery.append(" WHERE WorkItemId = ? and DestQueueId = ? ");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query  getQueueUser : " + lSqlQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            // The work item id is bound as its decimal string, relying on the database converting
            // it to match the WorkItemId column; isInstanceLockedbyUserForRoute binds it as a
            // BigDecimal instead.
            lPreparedStatement.setString(1, pWorkItemId.toString());
            lPreparedStatement.setInt(2, pQueueId);
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next()) {
                lUser = lResultSet.getString(1);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving getQueueUser");
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getQueueUser :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getQueueUser :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }

            } catch (Exception e) {
                mLog.fatal("getQueueUser ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getQueueUser ERROR while closing the Statement ", e);
            }
        }
        return lUser;
    }

    /**
     * Get the count of active work items in a stage
     * 
     * @param pAppId
     * @param pStageId
     * @return int
     * @throws OWFatalException
     */

    public final int getActiveStageItemCounts(int pAppId, int pStageId) throws OWFatalException {
      
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Object[] lRow = null;
        int lRet = 0;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getActiveStageItemCounts");
            }
            StringBuffer lSqlQuery = new StringBuffer();
            // Every instance row for the stage is counted; no status filter is applied, so
            // "active" here means any row present in OW_WORKITEM_INSTANCE.
            lSqlQuery.append("SELECT count(TaskId) FROM OW_WORKITEM_INSTANCE");
            lSqlQuery.append(" WHERE TaskId = ?");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query  getActiveStageItemCounts : " + lSqlQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pStageId);
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next()) {
                lRet = lResultSet.getInt(1);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving getActiveStageItemCounts");
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getActiveStageItemCounts :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getActiveStageItemCounts :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }

            } catch (Exception e) {
                mLog.fatal("getActiveStageItemCounts ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getActiveStageItemCounts ERROR while closing the Statement ", e);
            }
        }
        return lRet;
    }

    /**
     * Get the count of work items in a queue whose expected queue completion
     * date is before the current date
     * 
     * @param pAppId
     * @param pQueueId
     * @return int
     * @throws OWFatalException
     */

    public final int getPendingQueueCounts(int pAppId, int pQueueId) throws OWFatalException {
      
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Object[] lRow = null;
        int lRet = 0;
        Timestamp lTs = null;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getPendingQueueCounts");
            }
            CalendarFactory lCalendarFactory = new CalendarFactory();
            // The current time is taken from the calendar against the database connection rather
            // than from the JVM clock, so "overdue" follows the same clock that the stored
            // completion dates were compared against.
            lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());

            String sDate = OWDateUtility.format(lTs);

            StringBuffer lSqlQuery = new StringBuffer();

            // Only this count and getActiveProcessItemCounts prefix mAppSchema;
            // getActiveStageItemCounts reads the same table unqualified, so the two can resolve to
            // different schemas depending on the connection's default.
            lSqlQuery.append("SELECT count(QueueId) FROM " + mAppSchema + "OW_WORKITEM_INSTANCE");
            lSqlQuery.append(" WHERE QueueId = ?");
            // The cutoff date is concatenated into the SQL, not bound, so it must match the
            // 'yyyyMMdd' mask given to to_date here; if OWDateUtility.format produces another
            // layout, Oracle raises a conversion error, which surfaces as OW-0043.
            lSqlQuery.append(" AND to_date(EXPECTED_QUEUE_COMPLETION,'yyyyMMdd')" + " < to_date('" + sDate + "','" + "yyyyMMdd" + "')");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query  getPendingQueueCounts : " + lSqlQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pQueueId);
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next()) {
                lRet = lResultSet.getInt(1);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving getPendingQueueCounts");
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getPendingQueueCounts :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getPendingQueueCounts :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }

            } catch (Exception e) {
                mLog.fatal("getPendingQueueCounts ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getPendingQueueCounts ERROR while closing the Statement ", e);
            }
        }
        return lRet;
    }

    /**
     * Get the count of active work items in a process
     * 
     * @param pAppId
     * @param pProcessId
     * @return int
     * @throws OWFatalException
     */

    public final int getActiveProcessItemCounts(int pAppId, int pProcessId) throws OWFatalException {
 
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Object[] lRow = null;
        int lRet = 0;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getActiveProcessItemCounts");
            }
            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("SELECT count(ProcessId) FROM " + mAppSchema + "OW_WORKITEM_INSTANCE");
            lSqlQuery.append(" WHERE ProcessId = ?");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query  getActiveProcessItemCounts : " + lSqlQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pProcessId);
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next()) {
                lRet = lResultSet.getInt(1);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving getActiveProcessItemCounts");
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getActiveProcessItemCounts :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getActiveProcessItemCounts :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }

            } catch (Exception e) {
                mLog.fatal("getActiveProcessItemCounts ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getActiveProcessItemCounts ERROR while closing the Statement ", e);
            }
        }
        return lRet;
    }

    /**
     * Get the count of introduced work items in process, optionally limited
     * to the given date
     * 
     * @param pAppId
     * @param pProcessId
     * @param pDate
     * @return int
     * @throws OWFatalException
     */

    public final int getIntroducedProcessCounts(int pAppId, int pProcessId, Date pDate) throws OWFatalException {
 
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Object[] lRow = null;
        int lRet = 0;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getIntroducedProcessCounts");
            }
            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("SELECT count(ProcessId) FROM " + mWFSchema + "OW_PROCESS_INTRODUCE");
            lSqlQuery.append(" WHERE ProcessId = ?");
            if (pDate != null) {
                long lSec = pDate.getTime();
                java.sql.Date sqlDate = new java.sql.Date(lSec);
                String sDate = sqlDate.toString();
                // The appended condition starts with "and" with no leading space; it relies on the
                // preceding fragment ending in "? " so the SQL still reads "ProcessId = ?and ...".
                lSqlQuery.append("and TO_DATE(UserDate) = TO_DATE('" + sDate + "','yyyy-mm-dd') ");
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query  getIntroducedProcessCounts : " + lSqlQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pProcessId);
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next()) {
                lRet = lResultSet.getInt(1);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving getIntroducedProcessCounts");
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getIntroducedProcessCounts :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getIntroducedProcessCounts :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }

            } catch (Exception e) {
                mLog.fatal("getIntroducedProcessCounts ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getIntroducedProcessCounts ERROR while closing the Statement ", e);
            }
        }
        return lRet;
    }

    /**
     * Get the count of introduced work items in a stage, optionally limited to
     * the given date
     * 
     * @param pAppId
     * @param pStageId
     * @param pDate
     * @return int
     * @throws OWFatalException
     */

    public final int getIntroducedStageCounts(int pAppId, int pStageId, Date pDate) throws OWFatalException {
 
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Object[] lRow = null;
        int lRet = 0;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getIntroducedStageCounts");
            }
            StringBuffer lSqlQuery = new StringBuffer();

            // The result is the sum of two scalar subqueries selected from DUAL, so exactly one
            // row always comes back and an empty stage yields 0, not an empty result set.
            lSqlQuery.append("SELECT (select count(TaskId) from " + mWFSchema + "ow_task_introduce ");
            lSqlQuery.append("where TaskId = ? ");
            if (pDate != null) {
                long lSec = pDate.getTime();
                java.sql.Date sqlDate = new java.sql.Date(lSec);
                String sDate = sqlDate.toString();
                // java.sql.Date.toString always gives 'yyyy-mm-dd' in the JVM's default time zone,
                // e.g. a Date for midnight UTC on a western-hemisphere JVM renders as the previous
                // day, which then selects that day's rows.
                lSqlQuery.append("and TO_DATE(userdate) = TO_DATE('" + sDate + "','yyyy-mm-dd') ");
            }
            lSqlQuery.append(" ) ");
            lSqlQuery.append("+ (select count(InitialTaskId) ");
            // The second subquery reads ow_audit_table without mWFSchema, unlike ow_task_introduce
            // above, so it resolves against the connection's default schema.
            lSqlQuery.append("from ow_audit_table where InitialTaskId = ?");
            if (pDate != null) {
                long lSec = pDate.getTime();
                java.sql.Date sqlDate = new java.sql.Date(lSec);
                String sDate = sqlDate.toString();
                // This date filter must repeat the one above so both subqueries count the same
                // day; if only one were filtered the sum would mix a single day with all time.
                lSqlQuery.append("and TO_DATE(userdate) = TO_DATE('" + sDate + "','yyyy-mm-dd') ");
            }
            lSqlQuery.append(" ) ");
            lSqlQuery.append(" FROM DUAL");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query  getIntroducedStageCounts : " + lSqlQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            // Both placeholders take the stage id, in order: the first belongs to the
            // ow_task_introduce subquery, the second to the audit subquery. Adding a bound
            // parameter between them shifts these indexes.
            lPreparedStatement.setInt(1, pStageId);
            lPreparedStatement.setInt(2, pStageId);
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next()) {
                lRet = lResultSet.getInt(1);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving getIntroducedStageCounts");
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getIntroducedStageCounts :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getIntroducedStageCounts :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }

            } catch (Exception e) {
                mLog.fatal("getIntroducedStageCounts ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getIntroducedStageCounts ERROR while closing the Statement ", e);
            }
        }
        return lRet;
    }

    /**
     * Updates the priority of the workitem.
     * 
     * @param p_i_WorkItemId
     * @param p_i_PriorityLevel
     * @throws OWFatalException
     */

    public final void updatePriorityForWorkItem(BigDecimal p_i_WorkItemId, int p_i_PriorityLevel) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        int rowCount = 0;

        try {

            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside updatePriorityForWorkItem");
            }
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("UPDATE OW_WORKITEM");
            lSqlQuery.append(" SET PRIORITY = ?");
            lSqlQuery.append("  WHERE WorkItemId= ?");
            if (mLog.isDebugEnabled()) {
                mLog.debug(lSqlQuery.toString());
            }
            // This method obtains the connection through getConnection() while the queries use
            // mConn directly; both must refer to the same connection for the update to share their
            // transaction.
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, p_i_PriorityLevel);
            lPreparedStatement.setString(2, p_i_WorkItemId.toString());
            // A row count of 0 means no work item has this id; it is only logged at debug level
            // and the method still returns normally.
            rowCount = lPreparedStatement.executeUpdate();
            if (mLog.isDebugEnabled()) {
                mLog.debug("updatePriorityForWorkItem :rowCount = " + rowCount);
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in updatePriorityForWorkItem :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in updatePriorityForWorkItem :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("updatePriorityForWorkItem  ERROR while closing the Statement ", e);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving updatePriorityForWorkItem");
        }
    }

    /**
     * This method is to determine whether process instance is locked by a user
     * 
     * @param pWId
     * @param pTaskId
     * @param pQueueId
     * @param pUserName
     * @return true if the instance is locked by the user
     * @throws OWFatalException
     */
    
    public final boolean isInstanceLockedbyUser(BigDecimal pWId, int pTaskId,int pQueueId, String pUserName) throws OWFatalException {
        
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        boolean isLocked = false;

        try {

            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("SELECT userid FROM OW_WORKITEM_INSTANCE");
            // Only statuses 1 and 6 count as locked here, while isInstanceLockedbyUserForRoute
            // accepts any non-zero status; the two checks can therefore disagree for the same
            // instance.
            lSqlQuery.append(" WHERE workitemid = ? and taskid = ? and queueid = ?  and userid = ? and status IN (").append(1).append(",").append(6).append(") ");
            if (mLog.isDebugEnabled()) {
                mLog.debug(lSqlQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

            lPreparedStatement.setString(1, pWId.toString());
            lPreparedStatement.setInt(2, pTaskId);
            lPreparedStatement.setInt(3, pQueueId);
            lPreparedStatement.setString(4, pUserName);

            lResultSet = lPreparedStatement.executeQuery();
            // Any matching row means locked; duplicates for the same user do not change the
            // answer.
            if (lResultSet.next()) {
                isLocked = true;
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("isLocked  : " + isLocked);
            }

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in isInstanceLockedbyUser :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in isInstanceLockedbyUser :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }

            } catch (Exception e) {
                mLog.fatal("isInstanceLockedbyUser  ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("isInstanceLockedbyUser   ERROR while closing the Statement ", e);
            }
        }
        return isLocked;
    }
    
    /**
     * This method is to determine whether process instance is locked by a user
     * 
     * @param pWorkitemObj
     * @param pUserName
     * @return the process id of the locked instance, 0 if none
     * @throws OWFatalException
     */
    public final int isInstanceLockedbyUserForRoute(WorkitemObject pWorkitemObj, String pUserName)
            throws OWFatalException {

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        int lProcessid = 0;
        String[] lValues = null;

        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside isInstanceLockedbyUserForRoute, pUserName : " + pUserName + " , pWorkitemObj : " + pWorkitemObj);
        }

        try {

            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("SELECT processid FROM OW_WORKITEM_INSTANCE");
            // Any status other than 0 is treated as held by the user. If several rows match, the
            // process id of whichever row the database returns first is used.
            lSqlQuery.append(" WHERE workitemid = ? and taskid = ? and queueid = ?  and userid = ? and status <> 0");

            // The parameter values are copied into a string array only when debug logging is on,
            // so the formatted statement costs nothing otherwise. Here pWorkitemObj is read before
            // the try block's checks, so a null object fails with NullPointerException inside the
            // try and becomes OW-99999.
            if (mLog.isDebugEnabled()) {
                lValues = new String[4];
                lValues[0] = String.valueOf(pWorkitemObj.getWId());
                lValues[1] = String.valueOf(pWorkitemObj.getTaskId());
                lValues[2] = String.valueOf(pWorkitemObj.getQueueId());
                lValues[3] = String.valueOf(pUserName);

                if (mLog.isDebugEnabled()) {
                    mLog.debug("isInstanceLockedbyUserForRoute :" + DBResourceUtil.logPreparedStatement(lSqlQuery.toString(), lValues));
                }
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setBigDecimal(1, pWorkitemObj.getWId());
            lPreparedStatement.setInt(2, pWorkitemObj.getTaskId());
            lPreparedStatement.setInt(3, pWorkitemObj.getQueueId());
            lPreparedStatement.setString(4, pUserName);

            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next()) {
                // A process id of 0 doubles as "not locked", so a real process with id 0 could not
                // be told apart from no match.
                lProcessid = lResultSet.getInt(1);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("lProcessid  : " + lProcessid);
            }

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in isInstanceLockedbyUserForRoute :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in isInstanceLockedbyUserForRoute :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }

            } catch (Exception e) {
                mLog.fatal("isInstanceLockedbyUserForRoute  ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("isInstanceLockedbyUserForRoute   ERROR while closing the Statement ", e);
            }
        }

        return lProcessid;
    }
}
