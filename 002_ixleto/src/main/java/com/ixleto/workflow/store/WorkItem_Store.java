package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.tools.WFCalendarUtility;
import com.ixleto.workflow.tools.WFLogger;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

/**
 * Store for work items: deletes, queries, updates and checks the existence of
 * work item instances.
 */
public class WorkItem_Store extends Base_Store {

    /**
     * Shared by all instances, so every store writes through the same logger.
     */
    private static WFLogger mLog = WFLogger.getInstance(WorkItem_Store.class.getName());
    /**
     * Not read anywhere in this class.
     */
    private static boolean mReadPropfile = false;
    final String DATEFORMAT = "dd/mm/yyyy";
    final String TIMEFORMAT = "hh:mi:ss";
    /**
     * Not read anywhere in this class.
     */
    private Product_Store mProduct_Store=null;

    /**
     * The method deletes the record from OW_WORKITEM_INSTANCE by matching Work
     * Item Id and Task Id.
     *
     * @param pWId<BigDecimal> Work Item Id
     * @param pTaskId<int> Task Id
     * @exception WFEngSQLException
     *                if SQl error occurs
     * @exception WFEngException
     *                if General error occurs.
     */

    public final void deleteWorkItemInstance(BigDecimal pWId, int pTaskId)
        throws WFEngSQLException, WFEngException {
        StringBuffer lSqlQuery = null;
        PreparedStatement lPreparedStatement = null;
        int rowCount = 0;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside deleteWorkItemInstance");
            }

            lSqlQuery = new StringBuffer();
            lSqlQuery.append("DELETE FROM OW_WORKITEM_INSTANCE");
            lSqlQuery.append(" WHERE WorkItemId = ? AND TASKID = ?");
            if (mLog.isDebugEnabled()) {
                mLog.debug(lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            // The id is bound as its decimal string, not as a number. A null pWId throws a
            // NullPointerException and ends up as WFEngException.
            lPreparedStatement.setString(1, pWId.toString());
            lPreparedStatement.setInt(2, pTaskId);
            rowCount = lPreparedStatement.executeUpdate();
            // Anything other than exactly one deleted row counts as a validation failure,
            // including zero rows. Because this OWException is also an Exception, the general
            // handler below catches it and rethrows it as WFEngException.
            if (rowCount != 1) {
                OWException e = new OWException("Validation failure");
                e.addError("OW-0002");
                throw e;
            }

        } catch (SQLException sql) {
            mLog.fatal("Query " + lSqlQuery);
            mLog.fatal("SQLException in deleteWorkItemInstance ", sql);
            throw new WFEngSQLException("deleteWorkItemInstance DATABASE ERROR :");
        } catch (Exception general) {
            mLog.fatal("Exception in deleteWorkItemInstance ", general);
            throw new WFEngException("deleteWorkItemInstance:General ERROR :");
        } finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("deleteWorkItemInstance ERROR while closing the Statement ", e);
            }

        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving deleteWorkItemInstance");
        }

    }

    /**
     * This method will delete the workitem instance.
     *
     * @param pWId<BigDecimal>
     *            Work Item Id
     * @param pTaskId<int>
     *            Task Id
     * @param pQueueId<int>
     *            Queue Id
     * @exception <OWException>
     *                When validation fails
     * @exception OWFatalException
     *                When a system failure occrus
     */
    public final void deleteWorkItemInstance(BigDecimal pWId, int pTaskId, int pQueueId)
        throws OWException, OWFatalException {
        PreparedStatement lPreparedStatement = null;
        int rowCount = 0;
        try {

            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside deleteWorkItemInstance");
            }

            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("DELETE FROM OW_WORKITEM_INSTANCE");
            lSqlQuery.append(" WHERE WorkItemId = ? AND TASKID = ? AND QUEUEID = ?");
            if (mLog.isDebugEnabled()) {
                mLog.debug(lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());
            lPreparedStatement.setInt(2, pTaskId);
            lPreparedStatement.setInt(3, pQueueId);
            rowCount = lPreparedStatement.executeUpdate();
            // Zero or several deleted rows are both rejected with OW-0002.
            if (rowCount != 1) {
                OWException e = new OWException("Validation failure");
                e.addError("OW-0002");
                throw e;
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in deleteWorkItemInstance :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in deleteWorkItemInstance :", e);
            // Validation failures keep their own OWException and codes. Any other non-SQL error
            // becomes the generic OW-99999.
            if (e instanceof OWException)
                throw (OWException) e;
            else
                throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("deleteWorkItemInstance ERROR while closing the Statement ", e);
            }

        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving deleteWorkItemInstance");
        }
    }

    /**
     * The method returns a vector holding the List of Work Item Ids for the
     * given queue id limited to BatchSize records and where status is pending.
     *
     * @param pQueueId<int>
     *            Queue Id
     * @param pBatchSize<int>
     *            Batch Size
     * @return Vector <Object> Vector of object holding work item list
     * @exception OWFatalException
     *                if failure occurs.
     */
    public final Vector getWorkItemList(int pQueueId, int pBatchSize) throws OWFatalException {

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Object lRow = null;
        Vector l_vect = new Vector();

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getWorkItemList");
            }

            StringBuffer lSqlQuery = new StringBuffer();
            // There is no ORDER BY, so which pending items fall inside a capped batch depends on
            // the database.
            lSqlQuery.append("SELECT WorkItemId  FROM OW_WORKITEM_INSTANCE");
            lSqlQuery.append(" WHERE QueueId = ?  AND Status = 0");
            // A batch size of 0 reads every pending item in the queue. Any other value caps the
            // rows through setMaxRows. A negative size makes setMaxRows throw, which surfaces as
            // OW-0043.
            if (pBatchSize != 0) {
                lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
                lPreparedStatement.setInt(1, pQueueId);
                lPreparedStatement.setMaxRows(pBatchSize);
            } else {
                lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
                lPreparedStatement.setInt(1, pQueueId);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query  getWorkItemList : " + lSqlQuery.toString());
            }

            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
                lRow = new Object();
                // Each element is the raw column object returned by the driver; the Object created
                // on the line above is discarded. An empty queue yields an empty Vector, never
                // null.
                lRow = lResultSet.getObject(1);
                l_vect.add(lRow);

            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving getWorkItemList");
            }

            return l_vect;

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getWorkItemList :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getWorkItemList :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getWorkItemList ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getWorkItemList  ERROR while closing the Statement ", e);
            }
        }

    }

    /**
     * The method returns a vector holding the Queue Id, QueueDate, ItemTypeId and TaskIntroDate
     * for the given Work Item id and Task Id from OW_WORKITEM_INSTANCE table
     *
     * @param pWId
     *            <BigDecimal> ,pTaskId<int>
     * @return Vector of rows of QueueId, QueueDate (as String), ItemTypeId and TaskIntroDate
     * @exception OWFatalException
     *                General Fatal Exception
     */
    public final Vector getQIdUserDate(BigDecimal pWId, int pTaskId) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Object[] lRow;
        Timestamp lTimestamp = null;
        Vector l_vect = new Vector();

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getQIdUserDate");
            }

            StringBuffer lSqlQuery = new StringBuffer();
            // NVL turns a missing QueueId into 0, so callers see 0 rather than null. The second
            // column is QueueDate under the alias UserDate, not the UserDate column.
            lSqlQuery.append(
                "SELECT NVL(QueueId,0) QueueId, QueueDate UserDate , ItemTypeId, TaskIntroDate FROM OW_WORKITEM_INSTANCE ");
            lSqlQuery.append(" WHERE WorkItemId = ?  AND TaskId = ?");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query  getQIdUserDate : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());
            lPreparedStatement.setInt(2, pTaskId);
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {

                // Each matching row becomes an Object[4] of QueueId, QueueDate as a String,
                // ItemTypeId and TaskIntroDate. No match gives an empty Vector.
                lRow = new Object[4];
                lRow[0] = lResultSet.getObject(1);
                lTimestamp = lResultSet.getTimestamp(2);
                // Only QueueDate is converted to text. TaskIntroDate is returned as the driver's
                // object.
                lRow[1] = WFCalendarUtility.convertTimestamptoString(lTimestamp);
                lRow[2] = lResultSet.getObject(3);
                lRow[3] = lResultSet.getObject(4);
                l_vect.add(lRow);
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getQIdUserDate :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getQIdUserDate :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getQIdUserDate ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getQIdUserDate  ERROR while closing the Statement ", e);
            }

        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getQIdUserDate");
        }
        return l_vect;
    }

    /**
     * The method check whether the Work Item have reached the Current TaskId.
     *
     * @param iTaskId
     *            <int>
     * @param pWId
     *            <BigDecimal>
     * @return boolean
     * @exception OWFatalException
     *                General Fatal Exception
     */
    public final boolean isWorkItemExistForTask(int iTaskId, BigDecimal pWId)
        throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        boolean isExist = false;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside isWorkItemExistForTask");
            }

            StringBuffer lSqlQuery = new StringBuffer();
            // UserId is selected but never read; only whether a row exists decides the result.
            lSqlQuery.append("SELECT UserId FROM OW_WORKITEM_INSTANCE ");
            lSqlQuery.append(" WHERE WorkItemId = ?  AND TaskId = ?");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query  isWorkItemExistForTask : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());
            lPreparedStatement.setInt(2, iTaskId);
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next()) {
                isExist = true;
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("isWorkItemExistForTask : isExist " + isExist);
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in isWorkItemExistForTask :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in isWorkItemExistForTask :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("isWorkItemExistForTask ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("isWorkItemExistForTask  ERROR while closing the Statement ", e);
            }
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving isWorkItemExistForTask");
        }
        return isExist;
    }

    /**
     * The method check whether the Work Item is exists, first in OW_WORKITEM_INSTANCE
     * and then in OW_AUDIT_INFO.
     *
     * @param pWId
     *            <BigDecimal>
     * @return boolean
     * @exception OWFatalException
     *                General Fatal Exception
     */
    public final boolean isWorkItemExist(BigDecimal pWId) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        boolean isExist = false;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside isWorkItemExist");
            }

            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT WorkItemId FROM OW_WORKITEM_INSTANCE ");
            lSqlQuery.append(" WHERE WorkItemId = ? ");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query  isWorkItemExist : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());
            lResultSet = lPreparedStatement.executeQuery();
            // A live instance settles the answer. The finally block still closes this ResultSet
            // and statement on the early return.
            if (lResultSet.next()) {
                isExist = true;
                return isExist;
            } else {
                isExist = false;
            }

            // The first statement and ResultSet are closed and nulled before reuse, so that
            // finally closes only the second pair.
            lSqlQuery = null;
            if (lResultSet != null) {
                lResultSet.close();
                lResultSet = null;
            }
            if (lPreparedStatement != null) {
                lPreparedStatement.close();
                lPreparedStatement = null;
            }

            lSqlQuery = new StringBuffer();
            // With no live instance, a work item still counts as existing when it has audit
            // history.
            lSqlQuery.append("SELECT WorkItemId FROM OW_AUDIT_INFO ");
            lSqlQuery.append(" WHERE WorkItemId = ? ");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query  isWorkItemExist : " + lSqlQuery.toString());
            }
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next()) {
                isExist = true;
            } else {
                isExist = false;
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("isWorkItemExist : isExist " + isExist);
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in isWorkItemExist :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in isWorkItemExist :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("isWorkItemExist ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("isWorkItemExist  ERROR while closing the Statement ", e);
            }
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving isWorkItemExist");
        }
        return isExist;
    }

    /**
     * The method updates a record in OW_WORKITEM_INSTANCE table, moving the work item
     * to the given queue and task.
     *
     * @param iTaskId<int> new Task Id
     * @param pWId<BigDecimal> Work Item Id
     * @param pTaskId<int> current Task Id
     * @param pQueueId<int> Queue Id
     * @param pUserName<String> User Name
     * @param pBusinessDate<Date> Business Date
     * @return Timestamp update time, or null if no record was updated
     * @exception OWFatalException
     *                1.in the case of failure
     */
    public final Timestamp updateWkItemInstance(int iTaskId, BigDecimal pWId, int pTaskId,
        int pQueueId, String pUserName, java.util.Date pBusinessDate) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        int rowCount = 0;
        Timestamp lTs = null;
        String lSourceCode = null;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside updateWkItemInstance");
            }

            // One timestamp, read from the calendar over the same connection, is used for
            // UserDate, QueueDate and TaskIntroDate. All three therefore carry an identical value.
            CalendarFactory lCalendarFactory = new CalendarFactory();
            lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());

            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("UPDATE OW_WORKITEM_INSTANCE");
            lSqlQuery.append(" SET QueueId = ?");
            lSqlQuery.append(" ,TaskId = ?");
            lSqlQuery.append(" ,UserId = ?");
            lSqlQuery.append(" ,UserDate = ?");
            lSqlQuery.append(" ,QueueDate = ?");
            lSqlQuery.append(" ,EXPECTED_QUEUE_COMPLETION = null");
            // Moving to a different task adds the two TaskIntroDate and TaskIntroUser
            // placeholders. Every later parameter index below shifts by two, so the two binding
            // branches must change together with this clause.
            if (iTaskId != pTaskId) {
                // A task change clears the task deadline and escalation state. A re-queue within
                // the same task keeps them, and only the queue deadline is cleared above.
                lSqlQuery.append(" ,EXPECTED_TASK_COMPLETION = null,escalation_level=0,ESCALATION_DEADLINE=null ");
                lSqlQuery.append(" ,TaskIntroDate = ?");
                lSqlQuery.append(" ,TaskIntroUser= ?");
            }
            // Every successful update resets Status to 0 and clears any assignment, whichever
            // status the row had before.
            lSqlQuery.append(",Status = 0,ASSIGNED_USER_ID = null,");
            lSqlQuery.append("ASSIGNED_BY_USER = null,ASSIGNING_DATE = null,");
            lSqlQuery.append("BUSINESSDATE = ?,QUEUE_BUSINESSDATE = ? ");
            lSqlQuery.append("WHERE WorkItemId= ? AND ");
            lSqlQuery.append("TaskId= ? AND ");
            // A row qualifies when its status is one of the first two bound values, or one of the
            // next two bound values and it belongs to pUserName. Rows in any other status, or held
            // by another user, are left untouched.
            lSqlQuery.append("( ( Status = ? ");
            lSqlQuery.append(") or (Status = ?");
            lSqlQuery.append(") OR (Status IN (?,?)");
            lSqlQuery.append(" AND USERID = ?))");

            if (mLog.isDebugEnabled()) {
                mLog.debug(lSqlQuery.toString());
            }
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pQueueId);
            lPreparedStatement.setInt(2, iTaskId);
            lPreparedStatement.setString(3, pUserName);
            lPreparedStatement.setTimestamp(4, lTs);
            lPreparedStatement.setTimestamp(5, lTs);
            // Indexes here follow the longer query: 6 and 7 are the task-intro columns, so the
            // business dates start at 8. For example, WorkItemId is parameter 10 here and 8 in the
            // other branch.
            if (iTaskId != pTaskId) {
                lPreparedStatement.setTimestamp(6, lTs);
                lPreparedStatement.setString(7, pUserName);
                // pBusinessDate must not be null. A null here raises a NullPointerException, which
                // is reported as OW-99999.
                lPreparedStatement.setDate(8, new java.sql.Date(pBusinessDate.getTime()));
                lPreparedStatement.setDate(9, new java.sql.Date(pBusinessDate.getTime()));
                lPreparedStatement.setString(10, pWId.toString());
                lPreparedStatement.setInt(11, pTaskId);
                // The status values 0 and 5 match regardless of user. The values 1 and 6 match
                // only together with the USERID bound last.
                lPreparedStatement.setInt(12, 0);
                lPreparedStatement.setInt(13, 5);
                lPreparedStatement.setInt(14, 1);
                lPreparedStatement.setInt(15, 6);
                lPreparedStatement.setString(16, pUserName);
            } else {
                lPreparedStatement.setDate(6, new java.sql.Date(pBusinessDate.getTime()));
                lPreparedStatement.setDate(7, new java.sql.Date(pBusinessDate.getTime()));
                lPreparedStatement.setString(8, pWId.toString());
                lPreparedStatement.setInt(9, pTaskId);
                lPreparedStatement.setInt(10, 0);
                lPreparedStatement.setInt(11, 5);
                lPreparedStatement.setInt(12, 1);
                lPreparedStatement.setInt(13, 6);
                lPreparedStatement.setString(14, pUserName);
            }
            rowCount = lPreparedStatement.executeUpdate();
            // No row matched the id, task and status filter. Null is returned in place of the
            // timestamp, so callers must treat null as "not moved".
            if (rowCount == 0) {
                lTs = null;
            }

        } catch (SQLException se) {
            mLog.fatal("SQLException Error in updateWkItemInstance :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in updateWkItemInstance :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {

                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("updateWkItemInstance  ERROR while closing the Statement ", e);
            }
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving updateWkItemInstance");
        }
        return lTs;
    }

    /**
     * The method is to check whether WorkId Exist in OW_WORKITEM Table .
     *
     * @param pWid
     *            <BigDecimal>
     * @return boolean True if exist, False otherwise
     * @exception OWFatalException
     *                General Fatal Exception
     */
    public final boolean isWIdExist(BigDecimal pWid) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        boolean isExist = false;

        try {
            if (mLog.isDebugEnabled()) {
                // Throws a NullPointerException for a null pWid even before the query runs, but
                // only when debug logging is on; the binding below fails either way.
                mLog.debug("Inside isWIdExist, WIDvaule= " + pWid.toString());
            }

            StringBuffer lSqlQuery = new StringBuffer();
            // Any row for the id is enough, and none of its columns are read.
            lSqlQuery.append("SELECT * FROM OW_WORKITEM ");
            lSqlQuery.append(" WHERE WorkItemId = ? ");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query  isWorkItemsExist : " + lSqlQuery.toString());
            }
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWid.toString());
            lResultSet = lPreparedStatement.executeQuery();
            if (lResultSet.next()) {
                isExist = true;
            } else {
                isExist = false;
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("isWIdExist : isExist " + isExist);
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in isWIdExist :", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in isWIdExist :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("isWIdExist ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("isWIdExist ERROR while closing the Statement ", e);
            }
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving isWIdExist");
        }
        return isExist;
    }

}
