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
import com.ixleto.iwapp.api.GenReferenceNumberAPIFactory;
import com.ixleto.iwapp.api.IGenReferenceNumber;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.tools.DBResourceUtil;
import java.util.ArrayList;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import com.ixleto.workflow.entity.AuditTrail_Entity;
import com.ixleto.workflow.tools.OWDateUtility;
import java.sql.Statement;
import java.util.StringTokenizer;
import com.ixleto.workflow.daemon.DaemonWFEntity;
import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.tools.PropertiesReader;
import java.sql.Connection;
import com.ixleto.workflow.tools.WFFormatter;
import java.sql.Time;
import com.ixleto.workflow.database.ProxyBlob;
import com.ixleto.workflow.database.ProxyBlobFactory;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.util.List;
import java.util.Map;
import com.ixleto.workflow.entity.Form_Entity;
import com.ixleto.workflow.primaryKey.TaskProcessItem_PrimaryKey;
import com.ixleto.workflow.entity.Branch_Entity;
import com.ixleto.workflow.entity.WorkItemDetails_Entity;
import org.apache.commons.lang.StringUtils;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.entity.WFWorkItemEntitlement_Entity;
import com.ixleto.workflow.tools.SqlUtils;
import java.sql.CallableStatement;

/**
 * Store for work items: deletes, queries, updates and checks the existence of
 * work item instances.
 * It has the DB methods related to table ow_workitem, instance, lock, queryvalue and
 * association: adding an entry of a WorkItemId into OW_WORKITEM, status, schedule and assignment
 * updates, client and process record inserts, attribute dates and status lists, instance details
 * formatted into a vector, and reading and unlocking stale work items (against the clock from the
 * calendar's getDateTime on this connection, not the JVM clock).
 * Each method closes the statements and ResultSets it opens before returning; failures are
 * reported as OW error codes, mostly "OW-0043" for an SQLException and "OW-99999" otherwise.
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

    /**
     * This API is used to get the itemtypeid for a wid.
     * 
     * @param pWId is the workitem id.
     * @return an int which represents the itemtypeid for a wid, or -1 if none is found.
     * @throws OWFatalException if an SQL Exception or any other error occurs.
     */
    public final int getItemIdFromWorkItemTable(BigDecimal pWId) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        int iItemTypeId = -1;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getItemIdFromWorkItemTable");
            }
            StringBuffer lSqlQuery = new StringBuffer();
            // The work item's type is joined to the item type on product id and operation id
            // together, so the work item's type and operation must both match.
            lSqlQuery.append("SELECT B.ITEMTYPEID FROM OW_WORKITEM  A , OW_ITEMTYPE B");
            lSqlQuery.append(" WHERE A.WORKITEMID =?");
            lSqlQuery.append("AND A.ITEMTYPEID=B.PRODUCT_ID");
            lSqlQuery.append(" AND A.OPERATION_ID=B.OPERATION_ID");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query  getItemIdFromWorkItemTable : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            // The id is bound as its decimal string form, not as a numeric parameter.
            lPreparedStatement.setString(1, pWId.toString());

            lResultSet = lPreparedStatement.executeQuery();
            // Only the first matching row is read. When no row joins, -1 is returned rather than
            // an exception.
            if (lResultSet.next()) {
                iItemTypeId = lResultSet.getInt(1);
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("getItemIdFromWorkItemTable : iItemTypeId = " + iItemTypeId);
            }
        }
        catch (SQLException se) {
            mLog.fatal("SQLException Error in getItemIdFromWorkItemTable :", se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
            mLog.fatal("Error in getItemIdFromWorkItemTable :", e);
            throw new OWFatalException("OW-99999");
        }
        finally {
            // Each close has its own try so that a failure closing the result set still lets the
            // statement be closed. Close errors are only logged.
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            }
            catch (Exception e) {
                mLog.fatal("getItemIdFromWorkItemTable ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            }
            catch (Exception e) {
                mLog.fatal("getItemIdFromWorkItemTable  ERROR while closing the Statement ", e);
            }
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getItemIdFromWorkItemTable");
        }
        return iItemTypeId;
    }

    /**
     * Returns every row of the work item instance view for one work item id, mapped column by
     * column onto WorkitemObject.
     */
    public final java.util.ArrayList<WorkitemObject> getWIDInstances(BigDecimal pWId) throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside pWId = " + pWId);
        }
        StringBuffer lSqlQuery = null;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        WorkitemObject lWorkitemObject = null;
        java.util.ArrayList<WorkitemObject> lWorkitemObjectList = new java.util.ArrayList<WorkitemObject>();
        try {

            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT WORKITEMID,PROCESS,PROCESSID,PRODUCT,PRODUCTID,OPERATIONID,OPERATION,TASK,TASKID,QUEUE,QUEUEID, ");
            lSqlQuery.append(" LOCK_STATUS,COUNTRYCODE,ENTITYCODE,BRANCHCODE,LOCATIONCODE,LAST_USER,USERDATE,ASSIGNED_TO_USER,ASSIGNED_BY USER ");
            lSqlQuery.append(" FROM  V_WORKITEM_INSTANCES_INFO where WORKITEMID = ? ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("Query : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());

            lResultSet = lPreparedStatement.executeQuery();

            // Each row of the view becomes one object. A work item with no rows yields an empty
            // list, never null.
            while (lResultSet.next()) {
                lWorkitemObject = new WorkitemObject();

                lWorkitemObject.setWId(lResultSet.getBigDecimal(1));

                lWorkitemObject.setProcess(lResultSet.getString(2));
                lWorkitemObject.setProcessId(lResultSet.getInt(3));

                lWorkitemObject.setProductLabel(lResultSet.getString(4));
                lWorkitemObject.setProductId(lResultSet.getInt(5));

                lWorkitemObject.setOperationId(lResultSet.getInt(6));
                lWorkitemObject.setOperationLabel(lResultSet.getString(7));

                lWorkitemObject.setTaskName(lResultSet.getString(8));
                lWorkitemObject.setTaskId(lResultSet.getInt(9));

                lWorkitemObject.setQueueName(lResultSet.getString(10));
                lWorkitemObject.setStatus(lResultSet.getInt(11));

                lWorkitemObject.setCountryCode(lResultSet.getString(12));
                lWorkitemObject.setEntityId(lResultSet.getString(13));
                lWorkitemObject.setBranchCode(lResultSet.getString(14));

                lWorkitemObject.setlLocationCode(lResultSet.getString(15));

                lWorkitemObject.setUser(lResultSet.getString(16));

                lWorkitemObject.setUserDate(lResultSet.getTimestamp(17));

                lWorkitemObject.setAssignedUserId(lResultSet.getString(18));
                lWorkitemObject.setAssignedByUser(lResultSet.getString(19));
                lWorkitemObjectList.add(lWorkitemObject);
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving getWIDInstances lWorkitemObjectList = " + lWorkitemObjectList);
            }
        }
        catch (SQLException se) {
            // The query is built before any SQL call, so it is always set when an SQLException
            // reaches this point.
            mLog.fatal("pWId = " + pWId + " Query = " + lSqlQuery.toString());
            mLog.fatal("SQLException Error in getWIDInstances :", se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
            mLog.fatal("Error in getWIDInstances :", e);
            throw new OWFatalException("OW-99999");
        }
        finally {
            // Each resource is closed through the utility on every path, including when the query
            // fails.
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPreparedStatement);
        }

        return lWorkitemObjectList;
    }

    /**
     * Creates a work item row from separate fields and returns its new id. The status always
     * starts at 0.
     */
    public final BigDecimal getNewWorkItemId(int pItemTypeId, String pUserName, int pPriority, String countryCode,
            int entityId, String branchCode) throws OWException, OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Vector l_vect = null;
        int rowCount = 0;
        BigDecimal iWorkItemId = new BigDecimal("0");
        Timestamp lTs = null;

        try {

            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getNewWorkItemId pPriority = " + pPriority);
            }

            CalendarFactory lCalendarFactory = new CalendarFactory();
            // The timestamp comes from the calendar using this connection, not from the JVM clock,
            // so every row written here shares one time source.
            lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());

            StringBuffer lSqlQuery = new StringBuffer();
            // The id is drawn from the sequence before the insert. A failed insert still uses up
            // that number, because sequence values are not rolled back.
            lSqlQuery.append("SELECT OW_SEQ_WORKITEMID.NextVal FROM DUAL");

            if (mLog.isDebugEnabled()) {
                mLog.debug("First SQL Query  getNewWorkItemId : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();

            if (lResultSet.next()) {
                iWorkItemId = lResultSet.getBigDecimal(1);
            }
            else {
                OWException e = new OWException("WorkItem Seq failure");
                e.addError("OW-0011");
                throw e;
            }

            lSqlQuery = null;

            // The first statement and result set are closed here because their variables are
            // reused for the insert. The finally block only closes whatever they hold at the end.
            DBResourceUtil.closeResource(lResultSet);

            if (lPreparedStatement != null) {
                lPreparedStatement.close();
                lPreparedStatement = null;
            }

            lSqlQuery = new StringBuffer();
            lSqlQuery.append("INSERT INTO OW_WORKITEM(WORKITEMID,ITEMTYPEID,STATUS,USERID,USERDATE, PRIORITY, COUNTRY_ISO_CODE, ENTITYID, BRANCH_CODE,OPERATION_ID)");
            // STATUS is a literal in the SQL, so after USERDATE the parameter indexes run one
            // lower than the column positions.
            lSqlQuery.append(" VALUES(?,?,0,?,?,?,?,?,?,?) ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("Second SQL Query  getNewWorkItemId : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, iWorkItemId.toString());

            Product_Entity lProduct_Entity = new Product_Entity();
            lProduct_Entity = getProductEntity(pItemTypeId);

            if (lProduct_Entity != null) {

                // An operation id above zero marks the item type as an operation. The row then
                // stores the parent product id as ITEMTYPEID with that operation id. Otherwise the
                // item type itself is stored with operation 0.
                if (lProduct_Entity.getOperationId().intValue() > 0) {
                    lPreparedStatement.setInt(9, lProduct_Entity.getOperationId().intValue());
                    lPreparedStatement.setInt(2, lProduct_Entity.getParentProductId());
                }
                else {
                    lPreparedStatement.setInt(9, 0);
                    lPreparedStatement.setInt(2, pItemTypeId);
                }

            }
            lPreparedStatement.setString(3, pUserName);

            lPreparedStatement.setTimestamp(4, lTs);
            lPreparedStatement.setInt(5, pPriority);

            lPreparedStatement.setString(6, countryCode);
            lPreparedStatement.setInt(7, entityId);
            lPreparedStatement.setString(8, branchCode);

            rowCount = lPreparedStatement.executeUpdate();

            // Exactly one inserted row is expected. Any other count is reported as OW-0005 rather
            // than as a fatal error.
            if (rowCount != 1) {
                OWException e = new OWException("Insert failure");
                e.addError("OW-0005");
                throw e;
            }
        }
        catch (SQLException se) {

            mLog.fatal("SQLException Error in getNewWorkItemId :", se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
            mLog.fatal("Error in getNewWorkItemId :", e);
            // Business errors such as the sequence or insert failures keep their own error codes.
            // Every other non-SQL failure is reported as OW-99999.
            if (e instanceof OWException) {
                throw (OWException) e;
            }
            throw new OWFatalException("OW-99999");
        }
        finally {

            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            }
            catch (Exception e) {
                mLog.fatal("getNewWorkItemId ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            }
            catch (Exception e) {
                mLog.fatal("getNewWorkItemId  ERROR while closing the Statement ", e);
            }

        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getNewWorkItemId");
        }

        return iWorkItemId;
    }

    /**
     * To get new wid
     */
    public final BigDecimal getNewWorkItemId(WorkitemObject pWorkItemObject, String pUserName) throws OWException,
            OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        String lSourceCode = null;
        DatabaseUtility_Store lDBUtilityStore = null;

        Vector l_vect = null;
        int rowCount = 0;
        BigDecimal iWorkItemId = new BigDecimal("0");
        Timestamp lTs = null;

        Timestamp lBusinessDate = null;

        try {

            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getNewWorkItemId pWorkItemObject=" + pWorkItemObject);
            }
            int lPriority = pWorkItemObject.getPriority();

            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getNewWorkItemId lPriority=" + lPriority);
            }

            CalendarFactory lCalendarFactory = new CalendarFactory();
            lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());

            lSourceCode = pWorkItemObject.getSourceCode();

            if (mLog.isDebugEnabled()) {
                mLog.debug("lSourceCode : " + lSourceCode);
            }

            // A source code that is null or blank after trimming falls back to the SOURCECODE
            // setup value. If that is blank too, creation stops with an OWException before any
            // sequence value is consumed.
            if (lSourceCode == null || lSourceCode.trim().length() == 0) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("SourceCode is null or blank, getting default source code");
                }
                lDBUtilityStore = new DatabaseUtility_Store();
                lDBUtilityStore.setConnection(getConnection());
                lSourceCode = lDBUtilityStore.getSetupValue("SOURCECODE", "SOURCECODE");
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Default SourceCode got : " + lSourceCode);
                }
                if (lSourceCode == null || lSourceCode.trim().length() == 0) {
                    mLog.fatal("No Default SourceCode Defined");
                    throw new OWException("No Default SourceCode Defined");
                }

            }

            // A missing business date is computed for the object's user and written back onto the
            // object, so the caller sees it after this call.
            if (pWorkItemObject.getBusinessDate() == null) {
                lBusinessDate = lCalendarFactory.getCalendar().getBusinessDateForUser(pWorkItemObject.getUser());
                pWorkItemObject.setBusinessDate(lBusinessDate);
            }
            else {
                lBusinessDate = pWorkItemObject.getBusinessDate();
            }

            // The object's user date is set to the same database-derived timestamp that is bound
            // to USERDATE, so the caller sees the stored value.
            pWorkItemObject.setUserDate(lTs);

            StringBuffer lSqlQuery = new StringBuffer();
            // The id is drawn from the sequence before the insert. A failed insert still uses up
            // that number, because sequence values are not rolled back.
            lSqlQuery.append("SELECT OW_SEQ_WORKITEMID.NextVal FROM DUAL");

            if (mLog.isDebugEnabled()) {
                mLog.debug("First SQL Query  getNewWorkItemId : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lResultSet = lPreparedStatement.executeQuery();

            if (lResultSet.next()) {
                iWorkItemId = lResultSet.getBigDecimal(1);
            }
            else {
                OWException e = new OWException("WorkItem Seq failure");
                e.addError("OW-0011");
                throw e;
            }

            lSqlQuery = null;

            // The query resources are released before the variables are reused for the insert. The
            // finally block then closes the insert statement.
            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPreparedStatement);
            // End of SequenceNumber generation block

            String lRefNo = "";
            IGenReferenceNumber objGenReferenaceNumber = null;
            // A reference number is generated only when the flag is exactly "Y". Otherwise
            // REFERENCE_NUM is bound from whatever the caller already set on the object, which may
            // be null.
            if (pWorkItemObject.getGenerateRefNum() != null && "Y".equals(pWorkItemObject.getGenerateRefNum())) {
                // Start of refnumber generation block
                objGenReferenaceNumber = GenReferenceNumberAPIFactory.getInstance().getGenReferenceAPI();
                lRefNo = objGenReferenaceNumber.getReferenceNumber(pWorkItemObject);
                // Set this referencenumber to pWorkItemObject.
                pWorkItemObject.setReferenceNumber(lRefNo);
            }

            // The new id is written into the caller's object before the insert runs, so the object
            // already carries it if the insert then fails.
            pWorkItemObject.setWId(iWorkItemId);

            // End of refnumber generation block

            lSqlQuery = new StringBuffer();
            lSqlQuery.append("INSERT INTO OW_WORKITEM(WORKITEMID,");
            lSqlQuery
                    .append("ITEMTYPEID,STATUS,USERID,USERDATE,PRIORITY,SOURCECODE,COUNTRY_ISO_CODE, ENTITY_CODE, BRANCH_CODE,LOCATION_CODE,OPERATION_ID,REFERENCE_NUM,OPERATION_STATUS)");
            // There are thirteen placeholders. STATUS is a literal, so after USERDATE the
            // parameter indexes run one lower than the column positions.
            lSqlQuery.append(" VALUES(?,?,0,?,?,?,?,?,?,?,?,?,?,?) ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("Second SQL Query  getNewWorkItemId : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, iWorkItemId.toString());

            int lProductId = 0;
            int lOperationId = 0;

            // Product and operation ids are looked up only when either one is zero. When that
            // happens, both are overwritten from the item type's Product_Entity, so a non-zero
            // value the caller set for the other field is replaced as well.
            if (pWorkItemObject.getProductId() == 0 || pWorkItemObject.getOperationId() == 0) {
                Product_Entity lProduct_Entity = new Product_Entity();
                lProduct_Entity = getProductEntity(pWorkItemObject.getItemTypeId());

                lProductId = lProduct_Entity.getParentProductId();
                lOperationId = lProduct_Entity.getOperationId();

                pWorkItemObject.setProductId(lProductId);
                pWorkItemObject.setOperationId(lOperationId);

            }

            lPreparedStatement.setInt(2, pWorkItemObject.getProductId());

            lPreparedStatement.setInt(11, pWorkItemObject.getOperationId());

            lPreparedStatement.setString(12, pWorkItemObject.getReferenceNumber());

            // New rows start with STATUS 0 (fixed in the SQL) and OPERATION_STATUS "IP".
            lPreparedStatement.setString(13, "IP");

            lPreparedStatement.setString(3, pUserName);
            lPreparedStatement.setTimestamp(4, lTs);
            lPreparedStatement.setInt(5, lPriority);
            lPreparedStatement.setString(6, lSourceCode);

            lPreparedStatement.setString(7, pWorkItemObject.getCountryCode());
            lPreparedStatement.setString(8, pWorkItemObject.getEntityId());
            lPreparedStatement.setString(9, pWorkItemObject.getBranchCode());
            lPreparedStatement.setString(10, pWorkItemObject.getlLocationCode());

            rowCount = lPreparedStatement.executeUpdate();

            if (rowCount != 1) {
                OWException e = new OWException("Insert failure");
                e.addError("OW-0005");
                throw e;
            }
        }
        catch (OWException owe) {
            throw owe;
        }
        catch (OWFatalException owfe) {
            throw owfe;
        }
        catch (SQLException se) {

            mLog.fatal("SQLException Error in getNewWorkItemId :", se);
            throw new OWFatalException("OW-0043");
        }
        catch (Exception e) {
            mLog.fatal("Error in getNewWorkItemId :", e);
            throw new OWFatalException("OW-99999");
        }
        finally {

            DBResourceUtil.closeResource(lResultSet);
            DBResourceUtil.closeResource(lPreparedStatement);
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getNewWorkItemId iWorkItemId = " + iWorkItemId);
        }

        return iWorkItemId;
    }

    /**
     * Deletes the details of a workitem from the database
     * @param   pWId WorkItemId of the required task
     * @throws  OWFatalException
     */
    public final void deleteWorkItem(BigDecimal pWId)
        throws OWFatalException {
        // Each delete overwrites rowCount and the count is never returned. Deleting an id that
        // matches no rows in some or all tables is therefore not an error, and the method
        // completes normally.
        int             rowCount             = 0;
        PreparedStatement lPreparedStatement = null;

        // The deletes run in this fixed order: instance, client, event, event transition, audit,
        // completed task, process introduce, workitem, then user objects. This method issues no
        // commit or rollback, so a failure partway leaves the earlier deletes to whatever
        // transaction handling the connection has.
        try {
            if (mLog.isDebugEnabled()) mLog.debug("deleteWorkItem");

            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("DELETE FROM OW_WORKITEM_INSTANCE");
            lSqlQuery.append(" WHERE WorkItemId = ? ");

            if (mLog.isDebugEnabled()) mLog.debug(lSqlQuery.toString());

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());
            rowCount = lPreparedStatement.executeUpdate();

            lSqlQuery = null;

            lSqlQuery = new StringBuffer();

            lSqlQuery.append("DELETE FROM OW_CLIENT");
            lSqlQuery.append(" WHERE WorkItemId = ? ");

            if (mLog.isDebugEnabled()) mLog.debug(lSqlQuery.toString());

            // The previous statement is closed and nulled before the next is prepared, so at most
            // one statement is open at a time. If a prepare fails, the finally block then has
            // either nothing or only the newest statement to close.
            if (lPreparedStatement != null) {
                lPreparedStatement.close();
                lPreparedStatement = null;
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());
            rowCount = lPreparedStatement.executeUpdate();

            if (mLog.isDebugEnabled()) mLog.debug("Deleted from OW_CLIENT.WID = " + pWId);

            lSqlQuery = null;

            lSqlQuery = new StringBuffer();

            lSqlQuery.append("DELETE FROM OW_WORKITEM_EVENT");
            lSqlQuery.append(" WHERE WorkItemId = ? ");

            if (mLog.isDebugEnabled()) mLog.debug(lSqlQuery.toString());

            if (lPreparedStatement != null) {
                lPreparedStatement.close();
                lPreparedStatement = null;
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());

            rowCount = lPreparedStatement.executeUpdate();

            if (mLog.isDebugEnabled()) mLog.debug("Deleted from OW_WORKITEM_EVENT.WID = " + pWId.toString());

            lSqlQuery = null;
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("DELETE FROM OW_WORKITEM_EVENT_TRANSITION");
            lSqlQuery.append(" WHERE WorkItemId = ? ");

            if (mLog.isDebugEnabled()) mLog.debug(lSqlQuery.toString());

            if (lPreparedStatement != null) {
                lPreparedStatement.close();
                lPreparedStatement = null;
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());
            rowCount = lPreparedStatement.executeUpdate();

            if (mLog.isDebugEnabled()) mLog.debug("Deleted from OW_WORKITEM_EVENT_TRANSITION.WID = " + pWId.toString());

            lSqlQuery = null;
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("DELETE FROM OW_AUDIT_INFO");
            lSqlQuery.append(" WHERE WorkItemId = ? ");

            if (mLog.isDebugEnabled()) mLog.debug(lSqlQuery.toString());

            if (lPreparedStatement != null) {
                lPreparedStatement.close();
                lPreparedStatement = null;
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());
            rowCount = lPreparedStatement.executeUpdate();
            if (mLog.isDebugEnabled()) mLog.debug("Deleted from OW_AUDIT_INFO.WID = " + pWId.toString());
            lSqlQuery = null;
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("DELETE FROM OW_TASK_COMPLETED ");
            lSqlQuery.append(" WHERE WorkItemId = ? ");
            if (mLog.isDebugEnabled()) mLog.debug(lSqlQuery.toString());
            if (lPreparedStatement != null) {
                lPreparedStatement.close();
                lPreparedStatement = null;
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());
            rowCount = lPreparedStatement.executeUpdate();
            if (mLog.isDebugEnabled()) mLog.debug("Deleted from OW_TASK_COMPLETED .WID = " + pWId.toString());
            lSqlQuery = null;
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("DELETE FROM OW_PROCESS_INTRODUCE ");
            lSqlQuery.append(" WHERE WorkItemId = ? ");
            if (mLog.isDebugEnabled()) mLog.debug(lSqlQuery.toString());
            if (lPreparedStatement != null) {
                lPreparedStatement.close();
                lPreparedStatement = null;
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());
            rowCount = lPreparedStatement.executeUpdate();
            if (mLog.isDebugEnabled()) mLog.debug("Deleted from OW_PROCESS_INTRODUCE .WID = " + pWId.toString());
            lSqlQuery = null;
            lSqlQuery = new StringBuffer();
            // The parent OW_WORKITEM row is removed after the tables keyed to it above.
            // OW_USEROBJECTS is removed after it.
            lSqlQuery.append("DELETE FROM OW_WORKITEM");
            lSqlQuery.append(" WHERE WorkItemId = ? ");
            if (mLog.isDebugEnabled()) mLog.debug(lSqlQuery.toString());
            if (lPreparedStatement != null) {
                lPreparedStatement.close();
                lPreparedStatement = null;
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());
            rowCount = lPreparedStatement.executeUpdate();
            if (mLog.isDebugEnabled()) mLog.debug("Deleted from OW_WORKITEM.WID = " + pWId.toString());
            lSqlQuery = null;
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("DELETE FROM OW_USEROBJECTS");
            lSqlQuery.append(" WHERE WorkItemId = ? ");
            if (mLog.isDebugEnabled()) mLog.debug(lSqlQuery.toString());
            if (lPreparedStatement != null) {
                lPreparedStatement.close();
                lPreparedStatement = null;
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());
            rowCount = lPreparedStatement.executeUpdate();
            if (mLog.isDebugEnabled()) mLog.debug("Deleted from OW_USEROBJECTS.WID = " + pWId.toString());
        } catch(SQLException se) {
            mLog.fatal("SQLException Error in deleteWorkItem :", se);
            throw new OWFatalException("OW-0043");
        } catch(Exception e) {
            mLog.fatal("Error in deleteWorkItem :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            // Failure to close is only logged, so it cannot replace the exception already thrown
            // from the try or catch blocks.
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch(Exception e) {
                mLog.fatal("deleteWorkItem  ERROR while closing the Statement ", e);
            }
        }
    } //End of deleteWorkItem

    /**
     * Gets the status of the specified workitem.
     * @param   pWId WorkItemId of the required workitem
     * @return  int Status of the workitem
     * @throws OWException,OWFatalException
     */
    public final int getWIDStatus(BigDecimal pWId)
        throws OWException, OWFatalException {
        PreparedStatement lPreparedStatement  = null;
        ResultSet       lResultSet            = null;
        int             l_i_Status            = 0;
        String          l_s_Status            = null;

        try {
            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("SELECT Status FROM OW_WORKITEM");
            lSqlQuery.append(" WHERE WorkItemId = ?");

            if (mLog.isDebugEnabled()) mLog.debug("SQL Query  getWIDStatus : " + lSqlQuery.toString() + " Wid= " + pWId.toString());

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());

            lResultSet = lPreparedStatement.executeQuery();

            if (!lResultSet.next()) {
                OWException e = new OWException("Validation failure");
                e.addError("OW-0002");
                throw e;
            }

            // Status is read as a string and parsed. A non-numeric value raises
            // NumberFormatException, which becomes "OW-99999".
            l_s_Status = lResultSet.getString(1);

            if (l_s_Status == null) {
                if (mLog.isDebugEnabled()) mLog.debug("Status = null");
                l_i_Status = 0;
            } else {
                l_i_Status = Integer.parseInt(l_s_Status);
            }

            if (mLog.isDebugEnabled()) mLog.debug("getWIDStatus : WorkItem status " + l_i_Status);
        } catch(SQLException se) {
            mLog.fatal("SQLException Error in getWIDStatus :", se);
            throw new OWFatalException("OW-0043");
        } catch(Exception e) {
            mLog.fatal("Error in getWIDStatus :", e);
            // The validation OWException is logged at fatal level and then rethrown unchanged, so
            // callers still receive "OW-0002" rather than the generic code.
            if (e instanceof OWException) {
                throw (OWException) e;
            }
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch(Exception e) {
                mLog.fatal("getWIDStatus ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch(Exception e) {
                mLog.fatal("getWIDStatus  ERROR while closing the Statement ", e);
            }
        }

        return l_i_Status;
    } //End of getWIDStatus

    /**
     * Gets the status for a specific workitem instance for a particular TaskId and QueueId
     * @param   pWId        WorkItemId of the required task
     * @param   pTaskId     TaskId
     * @param   pQueueId    QueueId
     * @return  int         Status
     * @throws  OWException, OWFatalException
     */
    public final int getWIDInstanceStatus(BigDecimal pWId, int pTaskId, int pQueueId)
        throws OWException, OWFatalException {
        PreparedStatement lPreparedStatement  = null;
        ResultSet       lResultSet            = null;
        int             l_i_Status            = 0;
        String          l_s_Status            = null;

        try {
            if (mLog.isDebugEnabled()) mLog.debug("Entering getWIDInstanceStatus");

            if (mLog.isDebugEnabled()) mLog.debug("WId:" + pWId.toString());

            if (mLog.isDebugEnabled()) mLog.debug("TaskId:" + pTaskId);

            if (mLog.isDebugEnabled()) mLog.debug("QueueId:" + pQueueId);

            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("SELECT Status FROM OW_WORKITEM_INSTANCE");
            lSqlQuery.append(" WHERE WorkItemId = ?");
            lSqlQuery.append(" AND TaskId  = ?");
            lSqlQuery.append(" AND QueueId  = ?");

            if (mLog.isDebugEnabled()) mLog.debug("SQL Query  getWIDInstanceStatus : " + lSqlQuery.toString());

            // This statement is prepared on the mConn field, whereas the other methods call
            // getConnection().
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());
            lPreparedStatement.setInt(2, pTaskId);
            lPreparedStatement.setInt(3, pQueueId);

            lResultSet = lPreparedStatement.executeQuery();

            if (!lResultSet.next()) {
                OWException e = new OWException("Validation failure");
                e.addError("OW-0008");
                throw e;
            }

            l_s_Status = lResultSet.getString(1);

            if (l_s_Status == null) {
                if (mLog.isDebugEnabled()) mLog.debug("Status = null");

                l_i_Status = 0;
            } else {
                l_i_Status = Integer.parseInt(l_s_Status);
            }

            if (mLog.isDebugEnabled()) mLog.debug("getWIDInstanceStatus : WorkItem status " + l_i_Status);
        } catch(SQLException se) {
            mLog.fatal("SQLException Error in getWIDInstanceStatus :", se);
            throw new OWFatalException("OW-0043");
        } catch(Exception e) {
            mLog.fatal("Error in getWIDInstanceStatus :", e);
            // The "OW-0008" validation error is passed through as is. Only other non-SQL failures
            // are turned into "OW-99999".
            if (e instanceof OWException) {
                throw (OWException) e;
            }
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch(Exception e) {
                mLog.fatal("getWIDInstanceStatus ERROR while closing the ResultSet", e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch(Exception e) {
                mLog.fatal("getWIDInstanceStatus  ERROR while closing the Statement ", e);
            }
        }

        return l_i_Status;
    } //End of getWIDInstanceStatus

    /**
     * Updates the status for the workitem object passed as the parameter
     * @param   pWorkitemObject WorkitemObject
     * @param pNewStatus New status of the workitem
     * @param pOldStatus Status the workitem is expected to have
     * @param pUserId User performing the update
     * @return 1 if no row was updated, otherwise 0
     * @throws  OWFatalException
     */
    public final int updateWorkItemStatus(WorkitemObject pWorkitemObject, int pNewStatus, int pOldStatus, String pUserId)
        throws OWFatalException {
        int             rowCount             = 0;
        PreparedStatement lPreparedStatement = null;

        try {
            if (mLog.isDebugEnabled()) mLog.debug("Entering updateWorkItemStatus pWorkitemObject = " + pWorkitemObject);

            // When the caller supplied no user date, the connection's calendar time is written
            // back into pWorkitemObject. The caller's object therefore carries the stored
            // timestamp afterwards.
            if (pWorkitemObject.getUserDate() == null) {
                CalendarFactory lCalendarFactory = new CalendarFactory();

                pWorkitemObject.setUserDate(lCalendarFactory.getCalendar().getDateTime(getConnection()));
            }

            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("UPDATE OW_WORKITEM ");
            lSqlQuery.append(" SET Status = ? ");
            lSqlQuery.append(" ,UserId =  ? ");
            lSqlQuery.append(" ,UserDate = ? ");
            lSqlQuery.append(" WHERE WorkItemId = ? ");
            lSqlQuery.append(" AND Status = ? ");

            if (mLog.isDebugEnabled()) mLog.debug(lSqlQuery.toString());

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

            lPreparedStatement.setInt(1, pNewStatus);
            lPreparedStatement.setString(2, pUserId);
            lPreparedStatement.setTimestamp(3, pWorkitemObject.getUserDate());
            // This method binds the id as a BigDecimal, whereas the other methods bind it as a
            // string.
            lPreparedStatement.setBigDecimal(4, pWorkitemObject.getWId());
            lPreparedStatement.setInt(5, pOldStatus);

            rowCount = lPreparedStatement.executeUpdate();
        } catch(SQLException se) {
            mLog.fatal("SQLException Error in updateWorkItemStatus :", se);
            throw new OWFatalException("OW-0043");
        } catch(Exception e) {
            mLog.fatal("Error in updateWorkItemStatus :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch(Exception e) {
                mLog.fatal("updateWorkItemStatus  ERROR while closing the Statement ", e);
            }
        }

        if (mLog.isDebugEnabled()) mLog.debug("leaving updateWorkItemStatus rowCount = " + rowCount);

        // Any positive row count returns 0, so two rows updated and one row updated look the same
        // to the caller.
        if (rowCount == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Updates the status in the table OW_WORKITEM_INSTANCE with pNewStatus provided that the status specified in the table is same as the pOldStatus.
     * @param   pWId        WorkItemId of the required task
     * @param   pTaskId     TaskId
     * @param   pQueueId    QueueId
     * @param pNewStatus New status of the workitem
     * @param pOldStatus Status the workitem instance is expected to have
     * @param pUserId User performing the update
     * @return 1 if no row was updated, otherwise 0
     * @throws  OWFatalException
     */
    public final int updateWorkItemInstanceStatus(BigDecimal pWId, int pTaskId, int pQueueId, int pNewStatus, int pOldStatus, String pUserId)
        throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("updateWorkItemInstanceStatus:   pWId = " + pWId + " pTaskId = " + pTaskId + " pQueueId = " + pQueueId
                       + " pNewStatus = " + pNewStatus + " pOldStatus = " + pOldStatus + " pUserId = " + pUserId);
        }

        int             rowCount             = 0;
        PreparedStatement lPreparedStatement = null;
        Timestamp lBusinessDate = null;
        Timestamp lTs = null;

        try {
            CalendarFactory lCalendarFactory = new CalendarFactory();

            lTs = lCalendarFactory.getCalendar().getDateTime(this.getConnection());
            lBusinessDate = lCalendarFactory.getCalendar().getBusinessDateForUser(pUserId);

            if (mLog.isDebugEnabled()) mLog.debug("Entering updateWorkItemInstanceStatus   lBusinessDate = " + lBusinessDate);

            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("UPDATE OW_WORKITEM_INSTANCE ");
            lSqlQuery.append(" SET STATUS = ? ");
            lSqlQuery.append(" ,USERID =  ? ");
            lSqlQuery.append(" ,USERDATE = ? ");
            lSqlQuery.append(" ,BUSINESSDATE = ? ");
            lSqlQuery.append(" WHERE WORKITEMID = ? ");
            lSqlQuery.append(" AND TASKID = ? ");
            lSqlQuery.append(" AND QUEUEID = ? ");
            lSqlQuery.append(" AND STATUS = ? ");

            if (mLog.isDebugEnabled()) mLog.debug(lSqlQuery.toString());

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

            lPreparedStatement.setInt(1, pNewStatus);
            lPreparedStatement.setString(2, pUserId);
            lPreparedStatement.setTimestamp(3, lTs);

            // The business date is stored as a date only, so its time of day is dropped. A null
            // business date is stored as SQL NULL rather than failing.
            if(lBusinessDate != null) {
                lPreparedStatement.setDate(4, new java.sql.Date(lBusinessDate.getTime()));
            } else {
                lPreparedStatement.setNull(4, java.sql.Types.DATE);
            }
            lPreparedStatement.setString(5, pWId.toString());
            lPreparedStatement.setInt(6, pTaskId);
            lPreparedStatement.setInt(7, pQueueId);
            lPreparedStatement.setInt(8, pOldStatus);

            rowCount = lPreparedStatement.executeUpdate();
        } catch(OWFatalException e) {
            throw e;
        } catch(SQLException se) {
            mLog.fatal("SQLException Error in updateWorkItemInstanceStatus :", se);
            throw new OWFatalException("OW-0043");
        } catch(Exception e) {
            mLog.fatal("Error in updateWorkItemInstanceStatus :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch(Exception e) {
                mLog.fatal("updateWorkItemInstanceStatus ERROR while closing the Statement ", e);
            }
        }

        if (mLog.isDebugEnabled()) mLog.debug("Leaving updateWorkItemInstanceStatus");

        // 1 means the row was missing or its status was no longer pOldStatus, and 0 means it was
        // updated.
        if (rowCount == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Sets the status of the a workitem from pOldStatus to pNewStatus
     * @param   pWorkitemObj  WorkitemObject The workitem instance
     * @param   pNewStatus  int
     * @param   pOldStatus  int
     * @param   pUserId     User set as updating, assigned and assigning user
     * @return 1 if no row was updated, otherwise 0
     * @throws  OWFatalException
     */
    public final int acceptWorkItemInstanceStatus(WorkitemObject pWorkitemObj, int pNewStatus, int pOldStatus, String pUserId)
        throws OWFatalException {
        int             rowCount             = 0;
        PreparedStatement lPreparedStatement = null;
        Timestamp lTs = null;

        try {
            if (mLog.isDebugEnabled()) mLog.debug("Entering acceptWorkItemInstanceStatus");

            CalendarFactory lCalendarFactory = new CalendarFactory();

            // One timestamp is read once and used for both USERDATE and ASSIGNING_DATE, so the two
            // columns always match for this update.
            lTs = lCalendarFactory.getCalendar().getDateTime(this.getConnection());

            StringBuffer lSqlQuery = new StringBuffer();

            lSqlQuery.append("UPDATE OW_WORKITEM_INSTANCE ");
            lSqlQuery.append(" SET STATUS = ? ");
            lSqlQuery.append(" ,USERID =  ? ");
            lSqlQuery.append(" ,USERDATE = ? ");
            lSqlQuery.append(" ,BUSINESSDATE = ? ");
            lSqlQuery.append(" ,ASSIGNED_USER_ID = ? ");
            lSqlQuery.append(" ,ASSIGNED_BY_USER = ? ");
            lSqlQuery.append(" ,ASSIGNING_DATE = ? ");
            lSqlQuery.append(" WHERE WorkItemId = ? ");
            lSqlQuery.append(" AND TASKID = ? ");
            lSqlQuery.append(" AND QUEUEID = ? ");
            lSqlQuery.append(" AND STATUS = ? ");

            if (mLog.isDebugEnabled()) mLog.debug(lSqlQuery.toString());

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

            lPreparedStatement.setInt(1, pNewStatus);
            lPreparedStatement.setString(2, pUserId);
            lPreparedStatement.setTimestamp(3, lTs);
            // The business date comes from pWorkitemObj and has no null fallback. A null date
            // throws NullPointerException here, which is reported as "OW-99999".
            lPreparedStatement.setDate(4, new java.sql.Date(pWorkitemObj.getBusinessDate().getTime()));
            lPreparedStatement.setString(5, pUserId);
            lPreparedStatement.setString(6, pUserId);
            lPreparedStatement.setTimestamp(7, lTs);
            lPreparedStatement.setBigDecimal(8, pWorkitemObj.getWId());
            lPreparedStatement.setInt(9, pWorkitemObj.getTaskId());
            lPreparedStatement.setInt(10, pWorkitemObj.getQueueId());
            lPreparedStatement.setInt(11, pOldStatus);

            rowCount = lPreparedStatement.executeUpdate();
        } catch(SQLException se) {
            mLog.fatal("SQLException Error in acceptWorkItemInstanceStatus :", se);
            throw new OWFatalException("OW-0043");
        } catch(Exception e) {
            mLog.fatal("Error in acceptWorkItemInstanceStatus :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch(Exception e) {
                mLog.fatal("acceptWorkItemInstanceStatus ERROR while closing the Statement ", e);
            }
        }

        if (mLog.isDebugEnabled()) mLog.debug("Leaving acceptWorkItemInstanceStatus");

        // 1 means no row matched the id, task, queue and pOldStatus, and 0 means the instance was
        // accepted.
        if (rowCount == 0) {
            return 1;
        } else {
            return 0;
        }
    } //End of acceptWorkItemInstanceStatus

	/**
	 * <h1> public final int declineWorkItemInstanceStatus(WorkitemObject pWorkitemObj,
	 * int pNewStatus, int pOldStatus, String pUserId) </h1> This
	 * method decline the status of the WorkItem and also updates its business date.
	 *
	 *
	 * @param pWorkitemObj
	 *            workItem holding the id, task id, queue id and business date
	 * @param pNewStatus
	 *            new status of the workItem
	 * @param pOldStatus
	 *            Old status of the workItem
	 * @param pUserId
	 *            user id
	 * @return int retrunCode, 1 if no row was updated, otherwise 0
	 * @throws OWFatalException
	 */
	public final int declineWorkItemInstanceStatus(WorkitemObject pWorkitemObj,int pNewStatus, int pOldStatus, String pUserId)
		throws OWFatalException {
		// Stays 0 if the update never runs, so any path that reaches the return without an
		// exception and with no row matched reports 1.
		int rowCount = 0;
		PreparedStatement lPreparedStatement = null;
		Timestamp lTs = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering declineWorkItemInstanceStatus" );
			}

			CalendarFactory lCalendarFactory = new CalendarFactory();
			// The timestamp comes from the calendar using the same connection, so UserDate follows
			// the calendar's notion of now rather than the JVM clock.
			lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE OW_WORKITEM_INSTANCE ");
			lSqlQuery.append(" SET Status = ? ");
			lSqlQuery.append(" ,UserId =  ? ");
			lSqlQuery.append(" ,UserDate = ? ");
			lSqlQuery.append(" ,BUSINESSDATE=?");
			// Declining hands the item back, so the three assignment columns are cleared together
			// and no stale assignee or assigner remains on the row.
			lSqlQuery.append(" ,ASSIGNED_USER_ID = null ");
			lSqlQuery.append(" ,ASSIGNED_BY_USER = null ");
			lSqlQuery.append(" ,ASSIGNING_DATE = null ");
			lSqlQuery.append(" WHERE WorkItemId = ? ");
			lSqlQuery.append(" AND TaskId = ? ");
			lSqlQuery.append(" AND QueueId = ? ");
			// The old status in the WHERE clause makes this a compare-and-set. If another caller
			// has already moved the item out of pOldStatus, no row matches and the method returns
			// 1 instead of overwriting that change.
			lSqlQuery.append(" AND Status = ? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pNewStatus);
			lPreparedStatement.setString(2, pUserId);
			lPreparedStatement.setTimestamp(3, lTs);
			//Update the business date for the decline case.
			lPreparedStatement.setDate(4, new java.sql.Date(pWorkitemObj.getBusinessDate().getTime()));
			// The work item id is bound as a BigDecimal here, while the other methods bind it as
			// its string form.
			lPreparedStatement.setBigDecimal(5, pWorkitemObj.getWId());
			lPreparedStatement.setInt(6, pWorkitemObj.getTaskId());
			lPreparedStatement.setInt(7, pWorkitemObj.getQueueId());
			lPreparedStatement.setInt(8, pOldStatus);

			rowCount = lPreparedStatement.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in declineWorkItemInstanceStatus :", se);
			// Every SQL failure is reported as OW-0043. Any other exception, including a null
			// argument, becomes OW-99999 below.
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in declineWorkItemInstanceStatus :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("declineWorkItemInstanceStatus ERROR while closing the Statement ", e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving declineWorkItemInstanceStatus");
		}
		// The return value is inverted against the row count: 0 rows gives 1 and any matched row
		// gives 0. Callers test for 1 to detect a missed update.
		if (rowCount == 0) {
			return 1;
		}
		return 0;
	}

	/**
	 * <h3>public final int updateWorkItemInstanceStatus(BigDecimal pWId, int
	 * pTaskId, int pNewStatus, String pUserId) </h3> This method is used to
	 * update the workItemInstanceStatus(eg:check out,release)in
	 * OW_WORKITEM_INSTANCE table.
	 *
	 * @param pWId
	 *            unique workItem id
	 * @param pTaskId
	 *            Unique task id
	 * @param pNewStatus
	 *            new status of the workItem
	 * @param pUserId
	 *            user id
	 * @return int retrunCode, 1 if no row was updated, otherwise 0
	 * @throws OWFatalException
	 */
	public final int updateWorkItemInstanceStatus(BigDecimal pWId, int pTaskId, int pNewStatus, String pUserId)
		throws OWFatalException {
		int rowCount = 0;
		PreparedStatement lPreparedStatement = null;
		Timestamp lTs = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering updateWorkItemInstanceStatus" );
			}
			CalendarFactory lCalendarFactory = new CalendarFactory();
			lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE OW_WORKITEM_INSTANCE ");
			lSqlQuery.append(" SET Status = ? ");
			lSqlQuery.append(" ,UserId =  ? ");
			lSqlQuery.append(" ,UserDate = ? ");
			// Unlike the decline, there is no status condition, so this overwrites whatever status
			// the row holds for that WorkItemId and TaskId.
			lSqlQuery.append(" WHERE WorkItemId = ? ");
			lSqlQuery.append(" AND TaskId = ? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pNewStatus);
			lPreparedStatement.setString(2, pUserId);
			lPreparedStatement.setTimestamp(3, lTs);
			// A null pWId throws a NullPointerException here, which surfaces as OW-99999.
			lPreparedStatement.setString(4, pWId.toString());
			lPreparedStatement.setInt(5, pTaskId);
			rowCount = lPreparedStatement.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in updateWorkItemInstanceStatus :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in updateWorkItemInstanceStatus :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("updateWorkItemInstanceStatus ERROR while closing the Statement ", e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving updateWorkItemInstanceStatus");
		}
		// 1 means no row exists for this WorkItemId and TaskId pair.
		if (rowCount == 0) {
			return 1;
		}
		return 0;
	}

	/**
	 * <h4> public final String makeAttributeString(Hashtable pAttributeTable) </h4>
	 * This method makes a attribute String
	 * The client attributes come in a Hashtable.
	 * We prepare a string to place them in OW_CLIENT.
	 * String is constructed as 'key~value~key2~value2~.'
	 *
	 * @param pAttributeTable
	 *            Hashtable containing the client attributes.
	 * @return the attribute string, empty if the table is null or empty
	 */
	public final String makeAttributeString(Hashtable pAttributeTable) {
		String sAttrString = "";
		if (pAttributeTable != null && !pAttributeTable.isEmpty()) {
			// Hashtable enumeration order is not defined, so the key order in the result can
			// differ from insertion order. Readers must parse the string as pairs rather than by
			// position. For example, {a=1, b=2} may give "a~1~b~2~" or "b~2~a~1~".
			Enumeration enumKeys = pAttributeTable.keys();
			while (enumKeys.hasMoreElements()) {
				String sKey = enumKeys.nextElement().toString();
				// Every pair ends with "~", so a non-empty result always has a trailing separator.
				// A key or value that itself contains "~" shifts the pairs seen by a reader that
				// splits on it.
				sAttrString += (sKey + "~" + pAttributeTable.get(sKey) + "~");
			}
		}
		return sAttrString;
	}

	/**
	 * <h5> public final void insertClient(int pProcessid, String pEvent,String
	    pState, BigDecimal pWorkItemId, String pUserId, Hashtable
	      pAttributeTable, boolean persist) throws OWException, OWFatalException </h5>
	      This method inserts a record into the table
	       OW_CLIENT.
	       <br>This method provides the order by which the events are generated for
	        dispatch to the clients
	*
	* @param pProcessid
	*            Process id.
	* @param pEvent
	*            Event name
	* @param pState
	*            Weather the state is before or after.
	* @param pWorkItemId
	*            WorkItem id.
	* @param pUserId
	*            Calling User.
	* @param pAttributeTable
	*            Custom attribute
	* @param persist
	*            flag to persist the event
	* @throws OWException
	* @throws OWFatalException
	*/
	public final void insertClient(
		int pProcessid,
		String pEvent,
		String pState,
		BigDecimal pWorkItemId,
		String pUserId,
		Hashtable pAttributeTable,
		boolean persist)
		throws OWException, OWFatalException {
		PreparedStatement lPreparedStatement = null;
		// This overload has no task id parameter, so TaskId is always written as 0.
		int lTaskId = 0;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside insertClient");
			}
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("INSERT INTO OW_CLIENT(Id,WorkItemId,TaskId,Event,State,UserId");
			lSqlQuery.append(" ,Attributes,Processed, Processid, Persist) ");
			// The Id comes from the OW_SEQ_CLIENTID sequence, and Processed starts at 0 on every
			// insert. The sequence order is what gives dispatch its event order.
			lSqlQuery.append(" VALUES (OW_SEQ_CLIENTID.NextVal,?,?,?,?,?,?,0,?,?) ");
			if (mLog.isDebugEnabled()) {
				mLog.debug("SQL Query in insertClient " + lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pWorkItemId.toString());
			lPreparedStatement.setInt(2, lTaskId);
			lPreparedStatement.setString(3, pEvent);
			lPreparedStatement.setString(4, pState);
			lPreparedStatement.setString(5, pUserId);
			// A null table stores SQL NULL. An empty table goes through makeAttributeString and
			// stores what it returns.
			if (pAttributeTable != null)
				lPreparedStatement.setString(6, makeAttributeString(pAttributeTable));
			else
				lPreparedStatement.setString(6, null);

			lPreparedStatement.setInt(7, pProcessid);
			// The boolean is stored as 1 or 0 in Persist.
			if (persist == true)
				lPreparedStatement.setInt(8, 1);
			else
				lPreparedStatement.setInt(8, 0);

			int rowCount = lPreparedStatement.executeUpdate();
			// An insert that reports no row is treated as a business failure, OW-0006, rather than
			// a fatal one.
			if (rowCount == 0) {
				OWException e = new OWException("Insert failure");
				e.addError("OW-0006");
				throw e;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertClient :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insertClient :", e);
			// The OWException thrown just above lands in this generic catch. It is rethrown
			// unchanged so its OW-0006 code is not replaced by OW-99999.
			if (e instanceof OWException) {
				throw (OWException) e;
			} else {
				throw new OWFatalException("OW-99999");
			}
		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("insertClient  ERROR while closing the Statement ", e);
			}
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving insertClient");
		}
	}

	/**
	 * <h6> insertProcessIntroduce(WorkitemObject pWorkitemObject,String pUserName)</h6>
	 * This method is used to log the process to which a workitem belongs when
	 * its introduced in the system. A missing user date or business date is
	 * filled in on the workitem first.
	 *
	 * @param pWorkitemObject
	 *            WorkItem Object.
	 * @param pUserName
	 *            String parameter containing user name.
	 * @throws OWFatalException
	 */
	public final void insertProcessIntroduce(WorkitemObject pWorkitemObject, String pUserName)
		throws OWFatalException {
		StringBuffer lResultQueryString = new StringBuffer();
		PreparedStatement lPreparedStatement = null;
		CalendarFactory lCalendarFactory = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside insertProcessIntroduce, pWorkitemObject:" + pWorkitemObject);
			}
			// The passed-in object is changed in place, so the caller sees the filled-in user date
			// and business date after the call.
			if (pWorkitemObject.getUserDate() == null) {
				lCalendarFactory = new CalendarFactory();
				Timestamp lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());
				pWorkitemObject.setUserDate(lTs);
			}

			if (pWorkitemObject.getBusinessDate() == null) {
				Timestamp lBusinessDate = null;
				// One CalendarFactory is created at most and is shared between the two defaults.
				if (lCalendarFactory == null) {
					lCalendarFactory = new CalendarFactory();
				}
				lBusinessDate = lCalendarFactory.getCalendar().getBusinessDateForUser(pWorkitemObject.getUser());
				pWorkitemObject.setBusinessDate(lBusinessDate);
			}
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("INSERT INTO OW_PROCESS_INTRODUCE ");
			lSqlQuery.append(" (Workitemid, Processid, Userid, Userdate,BusinessDate) ");
			lSqlQuery.append(" VALUES (?,?,?,?,?) ");

			// This string is for the debug log only and is never executed. It carries the schema
			// prefix and unquoted literals, so it does not match the statement actually run.
			lResultQueryString.append("INSERT INTO " + getSchemaName() + "OW_PROCESS_INTRODUCE ");
			lResultQueryString.append(" (Workitemid, Processid, Userid, Userdate,BusinessDate) values(");
			lResultQueryString.append(pWorkitemObject.getWId() + ",");
			lResultQueryString.append(pWorkitemObject.getProcessId() + ",");
			lResultQueryString.append(pUserName + ",");
			lResultQueryString.append(pWorkitemObject.getUserDate() + ",");
			lResultQueryString.append(pWorkitemObject.getBusinessDate());

			if (mLog.isDebugEnabled()) {
				mLog.debug("SQL Query in insertProcessIntroduce " + lSqlQuery.toString());
				mLog.debug("SQL Query in insertProcessIntroduce " + lResultQueryString.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pWorkitemObject.getWId().toString());
			lPreparedStatement.setInt(2, pWorkitemObject.getProcessId());
			lPreparedStatement.setString(3, pUserName);
			lPreparedStatement.setTimestamp(4, pWorkitemObject.getUserDate());
			// Once the default above is filled in, this branch is reached only if the calendar
			// itself returned no business date.
			if (pWorkitemObject.getBusinessDate() != null) {
				lPreparedStatement.setDate(5, new java.sql.Date(pWorkitemObject.getBusinessDate().getTime()));
			} else {
				//If for some reason the value of the businessdate is null set it explicitly.
				lPreparedStatement.setNull(5, Types.DATE);
			}
			// The row count is logged but not checked, unlike insertClient.
			int rowCount = lPreparedStatement.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug(rowCount + "row have been inserted in OW_PROCESS_INTRODUCE");
			}
		}
		catch(OWFatalException e){
			throw e;
		}	
		catch (SQLException se) {
			mLog.fatal("SQLException Error in insertProcessIntroduce :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insertProcessIntroduce :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("insertProcessIntroduce  ERROR while closing the Statement ", e);
			}
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving insertProcessIntroduce");
		}
	}

	/**
	 * <h7> public final void insertClient(String pEvent,String pState,int pCurrentTaskId
	    ,int pQueueId,BigDecimal pWorkItemId,String pUserId,String pAttributes
	     ,int pProcessId, boolean persist) throws OWException, OWFatalException </h7>
	     This method inserts a record into the table
	     OW_CLIENT.
         <br>This method provides the order by which the events are generated for
         dispatch to the clients
	 *
	 * @param pEvent
	 *            Event name
	 * @param pState
	 *            Weather the state is before / After
	 * @param pCurrentTaskId
	 *            Current executing task id
	 * @param pQueueId
	 *            QueueId
	 * @param pWorkItemId
	 *            unique workItem id
	 * @param pUserId
	 *            user id
	 * @param pAttributes
	 *            Custom attribute
	 * @param pProcessId
	 *            ProcessId
	 * @param persist
	 *            persist flag
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public final void insertClient(
		String pEvent,
		String pState,
		int pCurrentTaskId,
		int pQueueId,
		BigDecimal pWorkItemId,
		String pUserId,
		String pAttributes,
		int pProcessId,
		boolean persist)
		throws OWException, OWFatalException {
		PreparedStatement lPreparedStatement = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside insertClient");
			}
			StringBuffer lSqlQuery = new StringBuffer();
			// This overload also writes QueueId and a real TaskId. The parameter order is ten
			// columns, with Id and Processed filled in by the SQL itself.
			lSqlQuery.append("INSERT INTO OW_CLIENT(Id,WorkItemId,TaskId,QueueId, Event,State,UserId");
			lSqlQuery.append(" ,Attributes,Processed, Processid, Persist) ");
			lSqlQuery.append(" VALUES (OW_SEQ_CLIENTID.NextVal,?,?,?,?,?,?,?,0,?,?) ");
			if (mLog.isDebugEnabled()) {
				mLog.debug("SQL Query in insertClient " + lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, pWorkItemId.toString());
			lPreparedStatement.setInt(2, pCurrentTaskId);
			lPreparedStatement.setInt(3, pQueueId);
			lPreparedStatement.setString(4, pEvent);
			lPreparedStatement.setString(5, pState);
			lPreparedStatement.setString(6, pUserId);
			// Both branches pass the same value, so a null pAttributes is stored as SQL NULL.
			if (pAttributes != null)
				lPreparedStatement.setString(7, pAttributes);
			else
				lPreparedStatement.setString(7, null);
			lPreparedStatement.setInt(8, pProcessId);
			if (persist == true)
				lPreparedStatement.setInt(9, 1);
			else
				lPreparedStatement.setInt(9, 0);
			// Same rule as the other overload: zero rows becomes OW-0006, and the catch below
			// keeps that code.
			int rowCount = lPreparedStatement.executeUpdate();
			if (rowCount == 0) {
				OWException e = new OWException("Insert failure");
				e.addError("OW-0006");
				throw e;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertClient :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insertClient :", e);
			if (e instanceof OWException) {
				throw (OWException) e;
			} else {
				throw new OWFatalException("OW-99999");
			}
		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("insertClient  ERROR while closing the Statement ", e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving insertClient");
		}
	}

	// Runs the query and returns one Hashtable per row, keyed by the names in vKeys.
	private Vector getData(String sQuery, int iNoOfCols, Vector vKeys) throws OWFatalException {
		PreparedStatement stmt= null;
		ResultSet rs = null;
		String sVal = "";
		if (mLog.isDebugEnabled()) {
			mLog.debug("getData " + sQuery);
		}
		Vector l_vect = new Vector();
		try {
			// The query is run as given with no bound parameters, so any values must already be in
			// the SQL text.
			stmt = (getConnection()).prepareStatement(sQuery);
			rs = stmt.executeQuery();
			while (rs.next()) {
				Hashtable l_row = new Hashtable();
				// Columns are read by 1-based position, and vKeys must hold at least iNoOfCols
				// entries. Fewer entries raise an exception that ends as OW-99999.
				for (int i = 0; i < iNoOfCols; i++) {
					Object l_obj = rs.getObject(i + 1);
					// A SQL NULL is stored as "" because Hashtable does not accept null values. As
					// a result, every value in the row map is a String.
					if (l_obj==null){
						sVal = "";
					}else{
						sVal = l_obj.toString();
					}
					l_row.put(vKeys.elementAt(i).toString(), sVal);
					if (mLog.isDebugEnabled()) {
						mLog.debug("i=" + i + " " + vKeys.elementAt(i).toString() + " " + sVal);
					}
				}
				// No rows gives an empty Vector, never null.
				l_vect.add(l_row);
			}
			return l_vect;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getData :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getData :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// The ResultSet and the statement are closed in separate try blocks, so a failure
			// closing one still lets the other close. Only these are closed; the connection is
			// left open.
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e2) {
				mLog.fatal("getData Error closing ResultSet", e2);
			}
			try {
				if (stmt != null)
					stmt.close();   	
			} catch (Exception e2) {
				mLog.fatal("getData Error closing Statement Handle", e2);
			}
		}
	}
	// Runs the query and returns one Object array per row.
	private Vector getData(String sQuery, int iNoOfCols) throws OWFatalException {
		PreparedStatement stmt= null;
		ResultSet rs = null;
		String temp = "";
		if (mLog.isDebugEnabled()) {
			mLog.debug("getData : " + sQuery);
		}
		Vector l_vect = new Vector();
		try {
			stmt = (getConnection()).prepareStatement(sQuery);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Values keep their JDBC types, and SQL NULL stays null in the array, unlike the
				// keyed variant.
				Object l_row[] = new Object[iNoOfCols];
				for (int i = 0; i < iNoOfCols; i++) {
					l_row[i] = rs.getObject(i + 1);
				}
				l_vect.add(l_row);
			}
			return l_vect;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getData :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getData :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e2) {
				mLog.fatal("getData Error closing ResultSet", e2);
			}
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e2) {
				mLog.fatal("getData Error closing Statement Handle", e2);
			}
		}
	}
	// Runs the query and returns the first column of every row.
	public final Vector getData(String sQuery) throws OWFatalException {
		PreparedStatement stmt= null;
		ResultSet rs = null;
		Vector l_vect = new Vector();
		if (mLog.isDebugEnabled()) {
			mLog.debug("getData :: " + sQuery);
		}

		try {
			stmt = (getConnection()).prepareStatement(sQuery);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Only column 1 is read, and any further columns in the query are ignored. A NULL
				// value is added as null.
				l_vect.add(rs.getObject(1));
			}
			return l_vect;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getData :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getData :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e2) {
				mLog.fatal("getData Error closing ResultSet", e2);
			}
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e2) {
				mLog.fatal("getData Error closing Statement Handle", e2);
			}
		}
	}

	/**
	 * Returns rows of the fields selected. The rows have 6 columns when the task id is "-1"
	 * (adding TASKLABEL and TASKID), and 4 otherwise. psMinutes is required and must parse as an
	 * int. pProcessId must parse as an int whenever a task id is given. An empty Vector means
	 * nothing matched.
	 */
	public final Vector getWorkItem(String pProcessId, String psTaskId, String psUserId, String psMinutes)
			throws OWFatalException {

		StringBuffer strSql = null;
		PreparedStatement l_PreparedStatement = null;
		ResultSet lResultSet = null;
		Object[] lRow = null;
		Vector<Object[]> l_vWorkDetails = new Vector<Object[]>();
		Timestamp lTs = null;

		try {
			if (mLog.isDebugEnabled())
				mLog.debug("getWorkItem process= " + pProcessId + " TaskId= " + psTaskId);

			CalendarFactory lCalendarFactory = new CalendarFactory();

			// Every age filter compares against this timestamp. Once formatted, it must match the
			// 'yyyymmdd hh24:mi:ss' mask passed to to_date. If the format changes, the to_date
			// calls fail or misread the date.
			lTs = lCalendarFactory.getCalendar().getDateTime(this.getConnection());
			String sDate = OWDateUtility.format(lTs);

			// The task id "0" means no task filter, the same as null. A null task id would throw
			// here, so callers must pass "0" rather than null.
			if (psTaskId.equals("0"))
				psTaskId = null;

			strSql = new StringBuffer();

			if (psTaskId == null && psUserId == null) {
				strSql.append("select WORKITEMID, MODIFYUSERID, " + "STATUSCHANGEDATE, ITEMTYPELABEL from ");
				strSql.append(getSchemaName()); // schema name
				strSql.append("V_WORKITEM");
				strSql.append(" WHERE status IN (");
				strSql.append("?,?" + " )");
				strSql.append(" AND (to_date(?,?");
				// (now - STATUSCHANGEDATE) is a difference in days, and *24*60 turns it into
				// minutes. For example, 0.5 days gives 720 minutes, so psMinutes=600 would select
				// that row.
				strSql.append(") - STATUSCHANGEDATE)*24*60 > ?" + " and  workitemid not in ("
						+ "select workitemid from ");
				// This branch leaves out getSchemaName() before ow_workitem_instance, while the
				// user branch adds it. No space comes before "order by", so this relies on the
				// closing ")" to separate the tokens.
				strSql.append("ow_workitem_instance where status IN (" + "?," + "?))" + "order by WORKITEMID");
				l_PreparedStatement = this.getConnection().prepareStatement(strSql.toString());
				// Markers 1-2 and 6-7 take the same status pair (1, 6) as the view filter. Marker
				// 5 is the age threshold in minutes.
				l_PreparedStatement.setInt(1, 1);
				l_PreparedStatement.setInt(2, 6);
				l_PreparedStatement.setString(3, sDate);
				l_PreparedStatement.setString(4, "yyyymmdd hh24:mi:ss");
				l_PreparedStatement.setInt(5, Integer.parseInt(psMinutes));
				l_PreparedStatement.setInt(6, 1);
				l_PreparedStatement.setInt(7, 6);

				if (mLog.isDebugEnabled())
					mLog.debug(strSql.toString());

				lResultSet = l_PreparedStatement.executeQuery();

				while (lResultSet.next()) {
					lRow = new Object[4];
					lRow[0] = lResultSet.getObject(1);
					lRow[1] = lResultSet.getObject(2);
					lRow[2] = lResultSet.getObject(3);
					lRow[3] = lResultSet.getObject(4);

					l_vWorkDetails.add(lRow);
				}
			}

			else if (psTaskId == null && psUserId != null) {
				strSql.append("select WORKITEMID, MODIFYUSERID, STATUSCHANGEDATE, ITEMTYPELABEL from ");
				strSql.append(getSchemaName()); // schema name
				strSql.append("V_WORKITEM");
				strSql.append(" WHERE  status IN (");
				strSql.append("?,?)");
				// Here the date is joined into the SQL text, not bound. So only psMinutes and
				// psUserId are markers, and they are numbered 1 and 2.
				strSql.append("AND (to_date('");

				strSql.append(sDate).append("','").append("yyyymmdd hh24:mi:ss");
				strSql.append("') - STATUSCHANGEDATE)*24*60 > ? and MODIFYUSERID = ? and  workitemid not in (select workitemid from ");
				strSql.append(getSchemaName());
				strSql.append("ow_workitem_instance where status IN (").append(1).append(",")
						.append(6).append("))");
				strSql.append(" order by WORKITEMID");

				l_PreparedStatement = this.getConnection().prepareStatement(strSql.toString());
				l_PreparedStatement.setInt(1, Integer.parseInt(psMinutes));
				l_PreparedStatement.setString(2, psUserId);
				if (mLog.isDebugEnabled())
					mLog.debug(strSql.toString());

				lResultSet = l_PreparedStatement.executeQuery();

				while (lResultSet.next()) {
					lRow = new Object[4];
					lRow[0] = lResultSet.getObject(1);
					lRow[1] = lResultSet.getObject(2);
					lRow[2] = lResultSet.getObject(3);
					lRow[3] = lResultSet.getObject(4);

					l_vWorkDetails.add(lRow);
				}
			}

			else if (psTaskId != null && psUserId == null) {
				// The task id "-1" means all tasks of the process. The query then also returns
				// TASKLABEL and TASKID, so each row has 6 elements.
				if (psTaskId.equals("-1")) {
					strSql.append("select WORKITEMID, MODIFYUSERID, STATUSCHANGEDATE, ITEMTYPELABEL, TASKLABEL,TASKID from ");
					strSql.append(getSchemaName()); // schema name
					strSql.append("V_WORKITEM_INSTANCE_INFO");
					strSql.append(" WHERE  processid = ? and status IN (");
					strSql.append(1).append(",").append(6)
							.append(") AND (to_date('");
					strSql.append(sDate).append("','").append("yyyymmdd hh24:mi:ss");
					strSql.append("') - STATUSCHANGEDATE)*24*60 > ? order by workitemid");

					if (mLog.isDebugEnabled())
						mLog.debug(strSql.toString());

					l_PreparedStatement = this.getConnection().prepareStatement(strSql.toString());
					l_PreparedStatement.setInt(1, Integer.parseInt(pProcessId));
					l_PreparedStatement.setInt(2, Integer.parseInt(psMinutes));

					lResultSet = l_PreparedStatement.executeQuery();

					while (lResultSet.next()) {
						lRow = new Object[6];
						lRow[0] = lResultSet.getObject(1);
						lRow[1] = lResultSet.getObject(2);
						lRow[2] = lResultSet.getObject(3);
						lRow[3] = lResultSet.getObject(4);
						lRow[4] = lResultSet.getObject(5);
						lRow[5] = lResultSet.getObject(6);

						l_vWorkDetails.add(lRow);
					}
				} else {
					strSql.append("select WORKITEMID, MODIFYUSERID, STATUSCHANGEDATE, ITEMTYPELABEL  from ");
					strSql.append(getSchemaName()); // schema name
					strSql.append("V_WORKITEM_INSTANCE_INFO");
					strSql.append(" WHERE  processid = ? and status IN (");
					strSql.append(1).append(",").append(6)
							.append(") AND (to_date('");
					strSql.append(sDate);
					strSql.append("','");
					strSql.append("yyyymmdd hh24:mi:ss");
					strSql.append("') - STATUSCHANGEDATE)*24*60 > ? and TASKID = ? order by WORKITEMID");

					l_PreparedStatement = this.getConnection().prepareStatement(strSql.toString());
					l_PreparedStatement.setInt(1, Integer.parseInt(pProcessId));
					l_PreparedStatement.setInt(2, Integer.parseInt(psMinutes));
					l_PreparedStatement.setInt(3, Integer.parseInt(psTaskId));

					if (mLog.isDebugEnabled())
						mLog.debug(strSql.toString());

					lResultSet = l_PreparedStatement.executeQuery();

					while (lResultSet.next()) {
						lRow = new Object[4];
						lRow[0] = lResultSet.getObject(1);
						lRow[1] = lResultSet.getObject(2);
						lRow[2] = lResultSet.getObject(3);
						lRow[3] = lResultSet.getObject(4);

						l_vWorkDetails.add(lRow);
					}
				}
			}

			else if (psTaskId != null && psUserId != null) {
				if (psTaskId.equals("-1")) {
					strSql.append("select WORKITEMID, MODIFYUSERID, STATUSCHANGEDATE, ITEMTYPELABEL, TASKLABEL,TASKID from ");
					strSql.append(getSchemaName()); // schema name
					strSql.append("V_WORKITEM_INSTANCE_INFO ");
					strSql.append(" WHERE  processid = ? and status IN (");
					strSql.append(1).append(",").append(6)
							.append(") AND (to_date('");
					strSql.append(sDate);
					strSql.append("','");
					strSql.append("yyyymmdd hh24:mi:ss");
					strSql.append("') " + " - STATUSCHANGEDATE)*24*60 > ? and MODIFYUSERID = ? order by workitemid");

					l_PreparedStatement = this.getConnection().prepareStatement(strSql.toString());
					l_PreparedStatement.setInt(1, Integer.parseInt(pProcessId));
					l_PreparedStatement.setInt(2, Integer.parseInt(psMinutes));
					l_PreparedStatement.setString(3, psUserId);

					if (mLog.isDebugEnabled())
						mLog.debug(strSql.toString());

					lResultSet = l_PreparedStatement.executeQuery();
					while (lResultSet.next()) {
						lRow = new Object[6];
						lRow[0] = lResultSet.getObject(1);
						lRow[1] = lResultSet.getObject(2);
						lRow[2] = lResultSet.getObject(3);
						lRow[3] = lResultSet.getObject(4);
						lRow[4] = lResultSet.getObject(5);
						lRow[5] = lResultSet.getObject(6);

						l_vWorkDetails.add(lRow);
					}
				} else {
					strSql.append("select WORKITEMID, MODIFYUSERID, STATUSCHANGEDATE, ITEMTYPELABEL from ");
					strSql.append(getSchemaName()); // schema name
					strSql.append("V_WORKITEM_INSTANCE_INFO");
					strSql.append(" WHERE processid = ? and status IN (");
					strSql.append(1).append(",").append(6)
							.append(") AND (to_date('");
					strSql.append(sDate);
					strSql.append("','");
					strSql.append("yyyymmdd hh24:mi:ss");
					strSql.append("') " + " - STATUSCHANGEDATE)*24*60 > ?"
							+ " and MODIFYUSERID = ? and TASKID = ? order by WORKITEMID");

					l_PreparedStatement = this.getConnection().prepareStatement(strSql.toString());
					l_PreparedStatement.setInt(1, Integer.parseInt(pProcessId));
					l_PreparedStatement.setInt(2, Integer.parseInt(psMinutes));
					l_PreparedStatement.setString(3, psUserId);
					l_PreparedStatement.setInt(4, Integer.parseInt(psTaskId));

					if (mLog.isDebugEnabled())
						mLog.debug(strSql.toString());

					lResultSet = l_PreparedStatement.executeQuery();

					while (lResultSet.next()) {
						lRow = new Object[4];
						lRow[0] = lResultSet.getObject(1);
						lRow[1] = lResultSet.getObject(2);
						lRow[2] = lResultSet.getObject(3);
						lRow[3] = lResultSet.getObject(4);

						l_vWorkDetails.add(lRow);
					}
				}
			}

			if (mLog.isDebugEnabled())
				mLog.debug("getWorkItem : no of workitem = " + l_vWorkDetails.size());

			if (mLog.isDebugEnabled())
				mLog.debug("leaving getWorkItem ");

			return l_vWorkDetails;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getWorkItem :", se);
			// SQL failures map to OW-0043. Anything else, including a NumberFormatException from
			// the parseInt calls, maps to OW-99999.
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getWorkItem :", e);
			throw new OWFatalException("OW-99999");
		} finally {

			// Each close has its own try, so a failure closing the ResultSet still lets the
			// statement be closed.
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getWorkItem ERROR while closing the ResultSet", e);
			}

			try {
				if (l_PreparedStatement != null)
					l_PreparedStatement.close();

			} catch (Exception e) {
				mLog.fatal("getWorkItem ERROR while closing the Statement ", e);
			}

		}
	}

	/**
	 * Sets status to 0, with an UNLOCK audit record. psWIdList is comma separated. psTaskList "0"
	 * means whole work items. Otherwise it is a comma-separated list in step with the ids, so the
	 * i-th task belongs to the i-th id. A task list shorter than the id list throws, which maps to
	 * OW-99999.
	 */
	public final void updateWorkItemStatus(String psUserid, String psWIdList, String psMinutes, String psTaskList)
			throws OWFatalException {

		Statement stmt = null;
		int rowCount = 0;
		StringBuffer strSql = null;
		boolean error = false;
		Object[] lRow = null;
		Vector<String> idVector = new Vector<String>();
		Vector<String> taskVector = new Vector<String>();
		BigDecimal wId = new BigDecimal("0");
		Timestamp lTs = null;
		StringBuffer strSql1 = null;
		StringBuffer strSql2 = null;
		ResultSet lResultSet = null;

		PreparedStatement l_PrepareStatement = null;
		PreparedStatement l_PrepareStatement1 = null;
		PreparedStatement l_PrepareStatement2 = null;

		AuditTrail_Entity auditEntity = new AuditTrail_Entity();
		AuditTrail_Store auditStore = new AuditTrail_Store();
		auditStore.setSchemaName(getSchemaName());
		// The audit store shares this connection, so its inserts go to the same connection as the
		// updates here.
		auditStore.setConnection(this.mConn);

		try {
			if (mLog.isDebugEnabled())
				mLog.debug("updateWorkItemStatus psTaskList " + psTaskList + "psWIdList : " + psWIdList + "psMinutes "
						+ psMinutes);

			CalendarFactory lCalendarFactory = new CalendarFactory();

			lTs = lCalendarFactory.getCalendar().getDateTime(this.getConnection());
			String sDate = OWDateUtility.format(lTs);

			strSql = new StringBuffer();

			StringTokenizer stId = new StringTokenizer(psWIdList, ",");
			while (stId.hasMoreTokens()) {
				idVector.add(stId.nextToken());
			}
			// With an empty id list the IN () clause is empty and the SQL is invalid.
			if (psTaskList.equals("0")) {
				// one bind marker per work item id
				StringBuffer lIdMarks = new StringBuffer();
				for (int k = 0; k < idVector.size(); k++) {
					lIdMarks.append(k == 0 ? "?" : ",?");
				}
				// One statement covers all ids, and only rows whose USERDATE is older than
				// psMinutes change. So this branch needs psMinutes to be non-null and numeric.
				strSql.append("update " + getSchemaName() + "ow_workitem" + " set status = "
						+ 0 + " , USERID = ?"
						+ ", USERDATE = ? where workitemid " + "in (" + lIdMarks + ") and (to_date('" + sDate
						+ "','" + "yyyymmdd hh24:mi:ss" + "') " + "- USERDATE)*24*60 > ? ");

				if (mLog.isDebugEnabled())
					mLog.debug(strSql.toString());

				l_PrepareStatement = this.getConnection().prepareStatement(strSql.toString());
				int lIndex = 1;
				l_PrepareStatement.setString(lIndex++, psUserid);
				l_PrepareStatement.setTimestamp(lIndex++, lTs);
				for (int k = 0; k < idVector.size(); k++) {
					l_PrepareStatement.setString(lIndex++, idVector.elementAt(k));
				}
				// The last marker comes after the user, the date, and every id. For example, 3 ids
				// make it marker 6.
				l_PrepareStatement.setInt(lIndex, Integer.parseInt(psMinutes));

				rowCount = l_PrepareStatement.executeUpdate();
				if (mLog.isDebugEnabled())
					mLog.debug("Resultset in updateWorkItemStatus :" + rowCount);
				// An audit row is written for every id given, even one the age filter skipped.
				// rowCount is only logged.
				for (int j = 0; j < idVector.size(); j++) {
					wId = new BigDecimal(idVector.elementAt(j).toString());
					auditEntity.initialize();
					auditEntity.setWorkitemid(wId);
					auditEntity.setInitialItemStatus(1);
					auditEntity.setNewItemStatus(0);
					auditEntity.setUseraction("UNLOCK");
					auditEntity.setUserId(psUserid);
					auditStore.insert(auditEntity);
					if (mLog.isDebugEnabled())
						mLog.debug(j + "th record inserted");
				}
			} else {
				// These two statements have no schema prefix, unlike the instance update.
				strSql1 = new StringBuffer();
				strSql1.append("select workitemid from ow_workitem_instance where workitemid "
						+ "= ? and status =1 ");
				strSql2 = new StringBuffer();
				strSql2.append("update ow_workitem set status = " + 0
						+ " , USERID = ?, USERDATE = ? where workitemid = ? ");
				StringTokenizer stTaskId = new StringTokenizer(psTaskList, ",");
				while (stTaskId.hasMoreTokens()) {
					taskVector.add(stTaskId.nextToken());
				}
				String taskId = "0";
				strSql.append("update " + getSchemaName()
						+ "ow_workitem_instance set status = 0 , USERID = ?"
						+ " ,USERDATE = ? where workitemid = ? and taskid = ? ");
				// In this branch psMinutes may be null. The age condition and its marker 5 are
				// then left out, and the task is unlocked whatever its age.
				if (psMinutes != null)
					strSql.append(" and (to_date('" + sDate + "','" + "yyyymmdd hh24:mi:ss" + "') "
							+ "- USERDATE)*24*60 > ? ");

				if (mLog.isDebugEnabled())
					mLog.debug(strSql.toString());

				l_PrepareStatement = this.getConnection().prepareStatement(strSql.toString());
				l_PrepareStatement1 = this.getConnection().prepareStatement(strSql1.toString());
				l_PrepareStatement2 = this.getConnection().prepareStatement(strSql2.toString());
				for (int i = 0; i < idVector.size(); i++) {
					wId = new BigDecimal(idVector.elementAt(i).toString());
					taskId = taskVector.elementAt(i).toString();
					l_PrepareStatement.setString(1, psUserid);
					l_PrepareStatement.setTimestamp(2, lTs);
					l_PrepareStatement.setString(3, wId.toString());
					l_PrepareStatement.setInt(4, Integer.parseInt(taskId));
					if (psMinutes != null)
						l_PrepareStatement.setInt(5, Integer.parseInt(psMinutes));

					if (mLog.isDebugEnabled())
						mLog.debug("Wid :" + wId.toString());
					if (mLog.isDebugEnabled())
						mLog.debug("taskid :" + Integer.parseInt(taskId));
					if (psMinutes != null && mLog.isDebugEnabled())
						mLog.debug("PSmts :" + Integer.parseInt(psMinutes));

					rowCount = l_PrepareStatement.executeUpdate();

					if (mLog.isDebugEnabled())
						mLog.debug("ResulTset " + rowCount);

					// Audit and parent checks run only when this task instance was really
					// unlocked.
					if (rowCount != 0) {
						auditEntity.initialize();
						auditEntity.setWorkitemid(wId);
						auditEntity.setTaskid(Integer.parseInt(taskId));
						auditEntity.setInitialItemStatus(1);
						auditEntity.setNewItemStatus(0);
						auditEntity.setUseraction("UNLOCK");
						auditEntity.setUserId(psUserid);
						auditStore.insert(auditEntity);
						if (mLog.isDebugEnabled())
							mLog.debug(i + "th record inserted");
						// If any instance of this work item still has status 1, the work item
						// itself stays locked. Only when none remain is ow_workitem set to status
						// 0.
						l_PrepareStatement1.setString(1, wId.toString());
						lResultSet = l_PrepareStatement1.executeQuery();
						if (lResultSet.next()) {
							// The ResultSet is closed and nulled on each iteration, so the finally
							// block does not close one left from an earlier loop.
							lResultSet.close();
							lResultSet = null;
						}

						else {
							if (lResultSet != null) {
								lResultSet.close();
								lResultSet = null;
							}
							l_PrepareStatement2.setString(1, psUserid);
							l_PrepareStatement2.setTimestamp(2, lTs);
							l_PrepareStatement2.setString(3, wId.toString());
							rowCount = l_PrepareStatement2.executeUpdate();
							if (mLog.isDebugEnabled())
								mLog.debug("wid updated " + rowCount);
						}
					}
				}
			}
		} catch (OWFatalException OWE) {
			throw OWE;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in updateWorkItemStatus :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in updateWorkItemStatus :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getWorkItem ERROR while closing the Statement ", e);
			}
			try {
				if (l_PrepareStatement != null)
					l_PrepareStatement.close();
			} catch (Exception e) {
				mLog.fatal("updateWorkItemStatus ERROR while closing the Statement ", e);
			}
			try {
				if (l_PrepareStatement1 != null)
					l_PrepareStatement1.close();
			} catch (Exception e) {
				mLog.fatal("updateWorkItemStatus ERROR while closing the Statement 1", e);
			}
			try {
				if (l_PrepareStatement2 != null)
					l_PrepareStatement2.close();
			} catch (Exception e) {
				mLog.fatal("updateWorkItemStatus ERROR while closing the Statement 2", e);
			}
		}
	}

	/**
	 * Purpose : Method to add time to the time parameter and returns the resulting date
	 * time as a string.
	 * For Task: Time
	 * 		date = current system time comma ( , ) sperated
	 * 		spt field value
	 * 		spt field type
	 * For Task: Days
	 * 		date = current system time comma ( , ) sperated
	 * 		spt field value
	 * 		spt field type
	 * @param pDate - date field for calculating the date
	 * @param pSPT - SPT value - Minutes/hours/days
	 * @param pSPTType - SPT - Flag value
	 * @exception OWFatalException
	 * @return String
	 */
	private String getCompletionDate( String pDate, String pSPT, String pSPTType ) throws OWFatalException
	{
		// Builds a completion time from pDate plus pSPT units of the kind selected by pSPTType,
		// and returns it formatted with the default locale's date-time style.
		if ( mLog.isDebugEnabled() )	mLog.debug("Entering getCompletionDate");

		Vector vt_dateInfo = new Vector();
		int dayAdd = 0;

		if ( mLog.isDebugEnabled() )	mLog.debug("date = "+pDate);
		if ( mLog.isDebugEnabled() )	mLog.debug("spt = "+pSPT);
		if ( mLog.isDebugEnabled() )	mLog.debug("sptType = "+pSPTType);
 
		// pDate must hold at least six comma-separated integers in the order year, month, day,
		// hour, minute, second; fewer tokens end in an index error and non-numeric tokens in a
		// NumberFormatException.
		StringTokenizer st_dateInfo = new StringTokenizer(pDate,",");

		while( st_dateInfo.hasMoreTokens() )
		{
			vt_dateInfo.add(st_dateInfo.nextToken().toString() );
		}			

		if ( mLog.isDebugEnabled() )	mLog.debug("after getting the vector");

		if ( mLog.isDebugEnabled() )	mLog.debug("date Vector size = "+vt_dateInfo.size());

		for(int i=0;i < vt_dateInfo.size();i++ )
		{
			if ( mLog.isDebugEnabled() )	mLog.debug("vector element "+vt_dateInfo.elementAt(i).toString());
		}

		// The month token is 1-based while GregorianCalendar months are 0-based, so a month token
		// of 3 becomes 2 here.
		GregorianCalendar mortgage = new GregorianCalendar(
				Integer.parseInt(vt_dateInfo.elementAt(0).toString() ),   //year
				Integer.parseInt(vt_dateInfo.elementAt(1).toString() )-1, //month 
				Integer.parseInt(vt_dateInfo.elementAt(2).toString() ),   //date
				Integer.parseInt(vt_dateInfo.elementAt(3).toString() ),   //hours 
				Integer.parseInt(vt_dateInfo.elementAt(4).toString() ),   //minutes
				Integer.parseInt(vt_dateInfo.elementAt(5).toString() ) ); //seconds

		Date d1 = mortgage.getTime();
		if ( mLog.isDebugEnabled() )	mLog.debug("value of d1 = "+d1);
		
		DateFormat df1 = DateFormat.getDateTimeInstance();
		String s1 = df1.format(d1);
		if ( mLog.isDebugEnabled() )	mLog.debug("*************Date befor addition = "+s1);

		// pSPTType 0 adds minutes, 1 adds hours and 2 adds days; any other value returns the start
		// time unchanged. pSPTType and pSPT must both parse as integers.
		if( Integer.parseInt(pSPTType) == 0 )
		{
			if ( mLog.isDebugEnabled() )	mLog.debug("Minutes");
			mortgage.add(mortgage.MINUTE,Integer.parseInt(pSPT));
		} 
		else if( Integer.parseInt(pSPTType) == 1 )
		{
			if ( mLog.isDebugEnabled() )	mLog.debug("HOUR");
			// For add, HOUR behaves like HOUR_OF_DAY, so 30 hours rolls into the next day rather
			// than wrapping within a half-day.
			mortgage.add(mortgage.HOUR,Integer.parseInt(pSPT));
		}
		else if( Integer.parseInt(pSPTType) == 2 )
		{
			if ( mLog.isDebugEnabled() )	mLog.debug("DAY");
			// Adding to DATE rolls the month and year over as needed, so 31 days past the last day
			// of a month lands in the following month.
			mortgage.add(mortgage.DATE,Integer.parseInt(pSPT));
		}
  
		// The returned string uses the JVM default locale and time zone, so callers that parse it
		// back must use the same DateFormat style.
		Date d = mortgage.getTime();
		DateFormat df = DateFormat.getDateTimeInstance();
		String s = df.format(d);

		if ( mLog.isDebugEnabled() )	mLog.debug("**************date after addition in getCompletionDate method is "+s);

		return s;
	}
	/**
	 * Adds an entry in OW_TASK_COMPLETED.
	 * @param p_i_WId ( BigDecimal )
	 * @param p_i_TaskId
	 * @param p_i_QueueId
	 * @param p_s_mUserId
	 * This method inserts the completed task of the workitem.
	 * @throws OWFatalException
	 */

	public final void insertCompletedTaskId( BigDecimal p_i_WId , int p_i_TaskId , int p_i_QueueId , String p_s_mUserId ) throws OWFatalException
	{
		PreparedStatement l_PreparedStatement = null;
		StringBuffer l_s_strSql = null;
		int l_i_ReturnValue = 0;
		Timestamp lTs = null;
		Timestamp lBusinessDate = null ;
		String lSourcecode = null;

		try
		{
			if ( mLog.isDebugEnabled() )	mLog.debug("Insert insertCompletedTaskId");

			// The USERDATE value comes from the calendar read on this connection, and the business
			// date comes from the work item's source code, so both follow the calendar rather than
			// the JVM clock.
			CalendarFactory lCalendarFactory = new CalendarFactory();
			lTs  = lCalendarFactory.getCalendar().getDateTime(getConnection());
			lSourcecode = getSourceCode(p_i_WId);
			lBusinessDate = lCalendarFactory.getCalendar().getBusinessDateForSource(lSourcecode);

			l_s_strSql = new StringBuffer();

			l_s_strSql.append( "insert into OW_TASK_COMPLETED(WORKITEMID,TASK_COMPLETED,USERID,USERDATE,QUEUEID,BUSINESSDATE) values (");
			l_s_strSql.append( "?,?,?,?,?,? )" );

			if ( mLog.isDebugEnabled() )	mLog.debug(l_s_strSql.toString());

			l_PreparedStatement = getConnection().prepareStatement( l_s_strSql.toString() );

			// The work item id is bound as a string because it is a BigDecimal, which keeps its
			// full precision.
			l_PreparedStatement.setString( 1 , p_i_WId.toString());
			l_PreparedStatement.setInt( 2 , p_i_TaskId);
			l_PreparedStatement.setString( 		3 , p_s_mUserId);
			l_PreparedStatement.setTimestamp( 	4 , lTs  );
			l_PreparedStatement.setInt( 		5 , p_i_QueueId);
			l_PreparedStatement.setTimestamp( 	6 , lBusinessDate);
	 
			l_i_ReturnValue = l_PreparedStatement.executeUpdate();

			if ( mLog.isDebugEnabled() )	mLog.debug("insertCompletedTaskId : ReturnValue After Insert :"+l_i_ReturnValue);
		}
		catch( OWFatalException se )
		{
			throw se; 
		}
		catch( SQLException se )
		{
			mLog.fatal( "SQLException Error in insertCompletedTaskId :", se);
			throw new OWFatalException("OW-0043");
		}
		catch( Exception e )
		{
			mLog.fatal( "Error in insertCompletedTaskId :", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			// The statement is closed on every path; a failure while closing is only logged, so it
			// never hides the original exception.
			try
			{
				if(l_PreparedStatement != null)	l_PreparedStatement.close();
			}
			catch(Exception e)
			{
				mLog.fatal( "insertCompletedTaskId ERROR while closing the Statement ", e);
			}
		} 
	}
	/**
	 * getWIDQueueIds. 
	 * @param pWId( BigDecimal )
	 * @return ArrayList.
	 * @throws OWFatalException
	 */

	public final ArrayList getWIDQueueIds( BigDecimal pWId ) throws OWFatalException
	{
		PreparedStatement lPreparedStatement		=   null;
		ResultSet lResultSet						=   null;
		ArrayList lWorkItemList          		    =   new ArrayList();

		try
		{
			// Mandatory - May degrade performance - But at the same time makes the debugging process easy
			if ( mLog.isDebugEnabled() )	mLog.debug ("Inside getWIDQueueIds");

			StringBuffer lSqlQuery = new StringBuffer();
			
			// nvl turns a missing QUEUEID into 0, so callers see 0 for a work item that has no
			// queue.
			lSqlQuery.append( "SELECT nvl(QUEUEID,0), ItemTypeId FROM OW_WORKITEM_INSTANCE " );
			lSqlQuery.append( "where WORKITEMID = ?" );

			if ( mLog.isDebugEnabled() ) mLog.debug ("SQL Query  getWIDQueueIds : " + lSqlQuery.toString() );

			lPreparedStatement = getConnection().prepareStatement( lSqlQuery.toString() );

			lPreparedStatement.setString( 1 , pWId.toString() );

			lResultSet = lPreparedStatement.executeQuery();

			// Each row becomes an Object[2] of {queue id, item type id}; an unknown work item
			// gives an empty list, never null.
			while( lResultSet.next() )
			{
				Object[] lRow = new Object[2];
				
				lRow[0] = lResultSet.getObject(1);
				lRow[1] = lResultSet.getObject(2);
				lWorkItemList.add( lRow );
			} 

			if ( mLog.isDebugEnabled() ) mLog.debug ("Leaving getWIDQueueIds ");
			
			return lWorkItemList;
		
		}
		catch( SQLException se )
		{
			mLog.fatal( "SQLException Error in getWIDQueueIds :", se);
			throw new OWFatalException("OW-0043");
		}
		catch( Exception e )
		{
			mLog.fatal( "Error in getWIDQueueIds :", e  );
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if( lResultSet != null )	lResultSet.close();
			}
			catch( Exception e )
			{
				mLog.fatal( "getWIDQueueIds ERROR while closing the ResultSet", e);
			}

			try
			{
				if( lPreparedStatement != null )   lPreparedStatement.close();
			}
			catch( Exception e )
			{
				mLog.fatal( "getWIDQueueIds  ERROR while closing the Statement ", e);
			}
		}
	}
	/**
	 * Retreives the list of WI for processing by daemon 
	 * @param pRowCount : Number of rows to be retrived.
	 * @return Vector. Collection of DaemonWFEntity objects
	 * @throws OWFatalException
	 */

	public final Vector getDeamonViewData( int pRowCount ) throws OWFatalException
	{
		// Selects up to pRowCount pending work items, locks them and stamps PROCESSINGDATE so that
		// another daemon pass does not pick them up again.
		PreparedStatement lPreparedStatement	=   null;
		ResultSet lResultSet					=   null;
		Vector lRet                 		    =   new Vector();
		Vector lUpdateVector					=	new Vector();

		DaemonWFEntity lRow               = null;
		StringBuffer lSqlUpdt			  = null;
		PreparedStatement lPsUpdt		  = null;
		Timestamp lTs					  = null;
		StringBuffer lSqlUpdt1			  = null;
		PreparedStatement lPsUpdt1		  = null;
		Timestamp	dtNextRetryTime = null;
		int diff= 0;
		boolean toExecuteBatch = false;

		try
		{
			// A failure reading the calendar time is only logged and lTs stays null; a later
			// comparison with NEXTRETRYTIME then fails and surfaces as OW-99999.
			CalendarFactory lCalendarFactory = new CalendarFactory();
			lTs  = lCalendarFactory.getCalendar().getDateTime(getConnection());
		}
		catch (Exception e)
		{
			mLog.fatal( "getDeamonViewData: Error getting DateTime", e );
		}

		int retryCount = 0;

		{
			// Mandatory - May degrade performance - But at the same time makes the debugging process easy
			if ( mLog.isDebugEnabled() )	mLog.debug ("Inside getDeamonViewData");

			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append( "SELECT WORKITEMID, PROCESSID, TASKID, QUEUEID, " );
			lSqlQuery.append( " ITEMTYPEID, WIDPRIORITY, TASKPRIORITY, " );
			lSqlQuery.append( "  STARTMODE, EVENT, TRANSITIONTYPE,NEXTRETRYTIME ,SOURCECODE,BUSINESSDATE " );
			lSqlQuery.append( " FROM VW_DEAMON" );
			// FOR UPDATE NOWAIT locks the selected rows and fails at once with Oracle error 54
			// when another session already holds them, rather than waiting. It ends the statement,
			// after the ORDER BY.
			lSqlQuery.append( " WHERE PROCESSINGDATE IS NULL " );
			lSqlQuery.append( " ORDER BY WIDPRIORITY DESC, TASKPRIORITY DESC , USERDATE " );
			lSqlQuery.append( "FOR UPDATE NOWAIT " );

			if ( mLog.isDebugEnabled() ) mLog.debug ("SQL Query  getDeamonViewData: " + lSqlQuery.toString() );

			lSqlUpdt = new StringBuffer();
			
			lSqlUpdt.append( " UPDATE OW_WORKITEM_INSTANCE " );
			// PROCESSINGDATE is set to the time read above, which takes the row out of the view's
			// PROCESSINGDATE IS NULL filter on later passes.
			lSqlUpdt.append( " SET PROCESSINGDATE = ?, NEXTRETRYTIME = ? " );
			lSqlUpdt.append( " WHERE WORKITEMID = ? AND TASKID = ? " );

			if ( mLog.isDebugEnabled() ) mLog.debug ("SQL Query  lSqlUpdt: " + lSqlUpdt.toString() );

			// Try 3 times when ERROR-54 comes
			while( retryCount < 3 )
			{
				try
				{

					lPreparedStatement = getConnection().prepareStatement( lSqlQuery.toString() );
					// setMaxRows caps the rows fetched at pRowCount; 0 means no limit in JDBC.
					lPreparedStatement.setMaxRows( pRowCount );
					lPsUpdt = getConnection().prepareStatement( lSqlUpdt.toString() );
					
					lResultSet = lPreparedStatement.executeQuery();
					
					int taskId = 0;
					String event = null;
					// The event store shares this store's connection and schema so the event check
					// runs in the same transaction as the row locks.
					WI_Event_Store eventStore = new WI_Event_Store();
					eventStore.setConnection( mConn );
					eventStore.setSchemaName( mAppSchema );
					BigDecimal wId = null;
					
					while( lResultSet.next() )
					{
						event = lResultSet.getString( "EVENT" );
						taskId = lResultSet.getInt( "TASKID" );
						wId = lResultSet.getBigDecimal( "WORKITEMID" );

						lRow = new DaemonWFEntity();

						lRow.setWorkitemId( wId );
						lRow.setProcessId(lResultSet.getInt( "PROCESSID" ));
						lRow.setTaskId( taskId );
						lRow.setQueueId(lResultSet.getInt( "QUEUEID" ));
						lRow.setItemtypeId(lResultSet.getInt( "ITEMTYPEID" ));
						lRow.setWorkitemPriority(lResultSet.getInt( "WIDPRIORITY" ));
						lRow.setTaskPriority(lResultSet.getInt( "TASKPRIORITY" ));
						lRow.setSourceCode(lResultSet.getString( "SOURCECODE" ));
						lRow.setBusinessDate(lResultSet.getTimestamp( "BUSINESSDATE" ));
						lRow.setRetryCounts(0);

						// Transition type 6 marks the work item as blocking.
						if( 6 == lResultSet.getInt( "TRANSITIONTYPE" ) )
							lRow.setBlock( true );
						else
							lRow.setBlock( false );

						lRow.setWaitForEvent( event );

						// Work items waiting on an event skip the retry-time check below.
						if( event != null && ! event.trim().equals( "" ) )
						{
							// 3 is the value passed through as the event check's third argument.
							if( eventStore.isEventSet( wId, taskId, 3, event ) )
								lRet.add(lRow);

								lUpdateVector.add( lRow );
						}
						else
						{
						 	//check if we need to use this workItem
							dtNextRetryTime = null;
							diff = 0;
					     	Object ob = lResultSet.getObject( "NEXTRETRYTIME" );
					     	mLog.debug( "NEXTRETRYTIME ob:" + ob );
					     	mLog.debug( "lTs :" + lTs );
					     	if( ob != null)
					     	{
					     		dtNextRetryTime = new Timestamp( ((Date) ob).getTime() );
					     		mLog.debug( "NEXTRETRYTIME ob:" + dtNextRetryTime );	
					     		// diff is negative when the current time is before NEXTRETRYTIME,
					     		// which means the retry is not due yet.
					     		diff = lTs.compareTo( dtNextRetryTime );
					     		mLog.debug( "Diff:" + diff );
					     	}

					    	// A row is taken when it has no retry time or its retry time has
					    	// passed; with no retry time, the current time is stored as the next
					    	// retry time.
					    	if( !( dtNextRetryTime != null && diff < 0) )
					    	{
					    		if( dtNextRetryTime == null )
					     			dtNextRetryTime = lTs;
					     	
								lRow.setNextRetryTime( dtNextRetryTime );

								lRet.add(lRow);
								lUpdateVector.add( lRow );
							}
						}
		
					} //while

					// The result set is closed before the batch update runs, which leaves the
					// locks in place while the rows are stamped.
					DBResourceUtil.closeResource( lResultSet );

					int iSize = lUpdateVector.size();
					toExecuteBatch = false;

					for( int i = 0; i < iSize; i++ )
					{
						DaemonWFEntity daemonEntity = (DaemonWFEntity) lUpdateVector.get( i );

						// Every locked row gets the same processing time, and NEXTRETRYTIME is
						// written back as set on the entity, or null.
						lPsUpdt.setTimestamp( 1, lTs );
						if( daemonEntity.getNextRetryTime() != null )
							lPsUpdt.setTimestamp( 2, new Timestamp( daemonEntity.getNextRetryTime().getTime() ) );
						else
							lPsUpdt.setTimestamp( 2, null );



						lPsUpdt.setString( 3, daemonEntity.getWorkitemId().toString() );
						lPsUpdt.setInt( 4, daemonEntity.getTaskId() );
						lPsUpdt.addBatch();

						toExecuteBatch = true;
					}

					// executeBatch is skipped when nothing was queued, so an empty pass issues no
					// update.
					if( toExecuteBatch )
						lPsUpdt.executeBatch();
		
					if ( mLog.isDebugEnabled() )	mLog.debug ("Got: "+lRet.size()  +" rows ");

					return lRet;

				}
				catch( SQLException se )
				{
					// The statements are closed before sleeping so that the next attempt prepares
					// them afresh; the finally block closes them again on every attempt.
					if( se.getErrorCode() == 54 )
					{
						retryCount ++;

						if( retryCount < 3 )
						{
							try
							{
								DBResourceUtil.closeResource( lResultSet );
								DBResourceUtil.closeResource( lPreparedStatement );
								DBResourceUtil.closeResource( lPsUpdt );
								Thread.sleep( 500 );
							}
							catch( Exception e1 )
							{
								mLog.fatal( "getDeamonViewData: sleep interupted", e1 );
							}
						}
					}
					else
					{
						mLog.fatal( "SQLException Error in getDeamonViewData :", se );
						throw new OWFatalException("OW-0043");
					}
				}
				catch( Exception e )
				{
					mLog.fatal( "Error in getDeamonViewData :", e  );
					throw new OWFatalException("OW-99999");
				}
				finally
				{
					try
					{
						if( lResultSet != null )	lResultSet.close();
					}
					catch( Exception e )
					{
						mLog.fatal( "getDeamonViewData ERROR while closing the ResultSet", e );
					}

					try
					{
						if( lPreparedStatement != null )   lPreparedStatement.close();
						if( lPsUpdt != null )	lPsUpdt.close();
					}
					catch( Exception e )
					{
						mLog.fatal( "getDeamonViewData  ERROR while closing the Statement ", e );
					}
				}
			} //retry while
		}
		
		// Reached only after three attempts have all hit error 54.
		return lRet;
	}
	/**
	 * UpdateProductForWorkItem.
	 * @param p_i_WorkItemId
	 * @param p_i_ItemTypeId
	 * @param pQueueId
	 * @param pBsnsDate
	 * @throws OWFatalException
	 */

	public final void updateProductForWorkItem( BigDecimal p_i_WorkItemId, int p_i_ItemTypeId, int pQueueId, java.util.Date pBsnsDate  ) throws OWFatalException
	{
		PreparedStatement lPreparedStatement =   null;
		int rowCount = 0;

		try
		{
			if ( mLog.isDebugEnabled() )	mLog.debug("Inside updateProductForWorkItem");

			StringBuffer lSqlQuery = new StringBuffer();

			// Writes the product on both the work item and its instance. When the product has an
			// operation, the parent product id and that operation id are stored; otherwise the
			// given item type and operation 0 are stored.
			lSqlQuery.append( "UPDATE OW_WORKITEM");
			lSqlQuery.append( " SET ITEMTYPEID = ?, OPERATION_ID = ?");
			lSqlQuery.append( "  WHERE WORKITEMID= ?");

			if ( mLog.isDebugEnabled() )	mLog.debug(lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement( lSqlQuery.toString() );

			Product_Entity lProduct_Entity = new Product_Entity();
			
			 // The entity created on the line above is replaced by the one looked up here;
			 // getOperationId must not return null or intValue fails.
			 lProduct_Entity = getProductEntity( p_i_ItemTypeId );
			
			 if( lProduct_Entity.getOperationId().intValue() > 0 )
			 {
				lPreparedStatement.setInt( 1, lProduct_Entity.getParentProductId());
				lPreparedStatement.setInt( 2, lProduct_Entity.getOperationId());
				lPreparedStatement.setString( 3, p_i_WorkItemId.toString());
			 }
			 else
			 {
				lPreparedStatement.setInt( 1, p_i_ItemTypeId );
				lPreparedStatement.setInt( 2, 0 );
				lPreparedStatement.setString( 3, p_i_WorkItemId.toString() );
			 }
			rowCount = lPreparedStatement.executeUpdate();
			if ( mLog.isDebugEnabled() ) mLog.debug("updateProductForWorkItem :rowCount = "+ rowCount );

  
			lSqlQuery = new StringBuffer();
			
			lSqlQuery.append( "UPDATE OW_WORKITEM_INSTANCE");
			lSqlQuery.append( " SET ITEMTYPEID = ?, BUSINESSDATE = ? , OPERATION_ID = ?");
			// The Queue Id is updated only when one is given.
			if( pQueueId != 0)
				lSqlQuery.append( " , QUEUEID = ?");
	
			lSqlQuery.append( "  WHERE WORKITEMID= ?");

			if ( mLog.isDebugEnabled() )	mLog.debug(lSqlQuery.toString());

			// The first statement is closed before reuse so that only one statement is open at a
			// time.
			if ( lPreparedStatement != null )
			{
				lPreparedStatement.close();
				lPreparedStatement = null;
			}

			lPreparedStatement = getConnection().prepareStatement( lSqlQuery.toString() );

			if( lProduct_Entity.getOperationId().intValue() > 0 )
			 {
				lPreparedStatement.setInt( 1, lProduct_Entity.getParentProductId());
				// pBsnsDate must not be null. java.sql.Date keeps only the date part when bound to
				// BUSINESSDATE.
				lPreparedStatement.setDate( 2, new java.sql.Date(pBsnsDate.getTime()));
				lPreparedStatement.setInt( 3, lProduct_Entity.getOperationId());
			 }
			 else
			 {
				lPreparedStatement.setInt( 1, p_i_ItemTypeId );
				lPreparedStatement.setDate( 2, new java.sql.Date(pBsnsDate.getTime()) );
				lPreparedStatement.setInt( 3, 0 );
			 }

			// The Queue Id is updated only when one is given.
			if( pQueueId != 0)
			{
				// With a queue id, the work item id moves to position 5; without one it binds at
				// position 4.
				lPreparedStatement.setInt( 4, pQueueId );
				lPreparedStatement.setString( 5, p_i_WorkItemId.toString());
			}
			else
			{
				lPreparedStatement.setString( 4, p_i_WorkItemId.toString());
			}
			
			rowCount = lPreparedStatement.executeUpdate();
			if ( mLog.isDebugEnabled() ) mLog.debug("updateProductForWorkItem Instance:rowCount = "+ rowCount );
		}
		catch( SQLException se )
		{
			mLog.fatal( "SQLException Error in updateProductForWorkItem :", se);
			throw new OWFatalException("OW-0043");
		}
		catch( Exception e )
		{
			mLog.fatal( "Error in updateProductForWorkItem :", e  );
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if( lPreparedStatement != null )   lPreparedStatement.close();
			}
			catch( Exception e )
			{
				mLog.fatal( "updateProductForWorkItem  ERROR while closing the Statement ", e );
			}
		}

		if ( mLog.isDebugEnabled() ) mLog.debug("Leaving updateProductForWorkItem");
	}
	/**
	 * Method Name :getProcessIntroduceUser
	 * Returns the user who introduced the work item into the process
	 * @exception OWFatalException
	 * @return String
	 */
	public final String getProcessIntroduceUser( int pAppId , int pProcessid, BigDecimal pWorkItemId )throws OWFatalException
	{
		// Returns the user who introduced the work item into the process, or an empty string when
		// no row matches; pAppId is not used in the query.
		PreparedStatement	lPreparedStatement	=   null;
		ResultSet			lResultSet			=   null;
		Object              lRow               	=   null;
		String				lUser				= 	"";

		try
		{
			// Mandatory - May degrade performance - But at the same time makes the debugging process easy
			if ( mLog.isDebugEnabled() ) mLog.debug ("Inside getProcessIntroduceUser");

			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append( "SELECT UserId  FROM OW_PROCESS_INTRODUCE");
			lSqlQuery.append( " WHERE WorkItemId = ? and ProcessId = ? ");

			if ( mLog.isDebugEnabled() ) mLog.debug ("SQL Query  getProcessIntroduceUser : " + lSqlQuery.toString() );

			// This uses mConn directly, unlike the other methods, which go through
			// getConnection().
			lPreparedStatement = mConn.prepareStatement( lSqlQuery.toString() );

	 		lPreparedStatement.setString( 1 , pWorkItemId.toString() );
			lPreparedStatement.setInt( 2,  pProcessid  );

			lResultSet = lPreparedStatement.executeQuery();

			// Only the first matching row is read, and a null UserId is returned as null.
			if( lResultSet.next() )               
			{
				lUser = lResultSet.getString(1);
			}
	
			if ( mLog.isDebugEnabled() ) mLog.debug ("Leaving getProcessIntroduceUser");

			return lUser;
		}
		catch( SQLException se )
		{
			mLog.fatal( "SQLException Error in getProcessIntroduceUser :", se);
			throw new OWFatalException("OW-0043");
		}
		catch( Exception e )
		{
			mLog.fatal( "Error in getProcessIntroduceUser :", e  );
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if( lResultSet != null )	lResultSet.close();
			}
			catch( Exception e )
			{
				mLog.fatal( "getProcessIntroduceUser ERROR while closing the ResultSet", e );
			}

			try
			{
				if( lPreparedStatement != null )   lPreparedStatement.close();
			}
			catch( Exception e )
			{
				mLog.fatal( "getProcessIntroduceUser  ERROR while closing the Statement ", e );
			}
		}
	}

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

  /**
   * Returns the Userid of the first matching instance row, or null when there is no such row.
   */
  public final String getUserForInstance(BigDecimal pWId, int pTaskId, int pQueueId) throws OWFatalException
  {
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;
    String lUser = null;
    try
    {

      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT Userid FROM OW_WORKITEM_INSTANCE");
      lSqlQuery.append(" WHERE workitemid = ? and taskid = ? and queueid = ? ");

      if (mLog.isDebugEnabled())
      {
        mLog.debug("getUserForInstance :" + lSqlQuery.toString());
      }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      // The workitem id is bound as its string form, not as a number, and the same is done in
      // every other query in this class.
      lPreparedStatement.setString(1, pWId.toString());
      lPreparedStatement.setInt(2, pTaskId);
      lPreparedStatement.setInt(3, pQueueId);

      lResultSet = lPreparedStatement.executeQuery();
      if (lResultSet.next())
      {
        lUser = lResultSet.getString(1);
      }

      return lUser;

    } catch (SQLException se)
    {
      mLog.fatal("SQLException Error in getUserForInstance :", se);
      throw new OWFatalException("OW-0043");
    } catch (Exception e)
    {

      mLog.fatal("Error in getUserForInstance :", e);
      throw new OWFatalException("OW-99999");

    } finally
    {
      try
      {
        if (lResultSet != null)
        {
          lResultSet.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("getUserForInstance  ERROR while closing the ResultSet", e);
      }
      try
      {
        if (lPreparedStatement != null)
        {
          lPreparedStatement.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("getUserForInstance   ERROR while closing the Statement ", e);
      }
    }
  }

  /**
   * Reports true only when a row with status 1 holds this workitem for exactly this user id. A
   * lock held by another user gives false.
   */
  public final boolean isWorkitemLockedbyUser(BigDecimal pWId, String pUserName) throws OWFatalException
  {
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;
    boolean isLocked = false;
    try
    {
      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT userid FROM OW_WORKITEM");
      lSqlQuery.append(" WHERE workitemid = ? and userid = ? and status = 1");
      if (mLog.isDebugEnabled())
      {
        mLog.debug("isWorkitemLockedbyUser : " + lSqlQuery.toString());
      }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setString(1, pWId.toString());
      lPreparedStatement.setString(2, pUserName);
      lResultSet = lPreparedStatement.executeQuery();
      if (lResultSet.next())
      {

        isLocked = true;
      }

      if (mLog.isDebugEnabled())
      {
        mLog.debug("isLocked  : " + isLocked);
      }
      return isLocked;

    } catch (SQLException se)
    {
      mLog.fatal("SQLException Error in isWorkitemLockedbyUser :", se);
      throw new OWFatalException("OW-0043");
    } catch (Exception e)
    {
      mLog.fatal("Error in isWorkitemLockedbyUser :", e);
      throw new OWFatalException("OW-99999");
    } finally
    {
      try
      {
        if (lResultSet != null)
        {
          lResultSet.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("isWorkitemLockedbyUser  ERROR while closing the ResultSet", e);
      }
      try
      {
        if (lPreparedStatement != null)
        {
          lPreparedStatement.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("isWorkitemLockedbyUser   ERROR while closing the Statement ", e);
      }
    }
  }

  /**
   * Each entry is an Object[3] holding workitem id, item type id and queue id, in that order. Only
   * instances with status 0 are listed. The list is empty, never null, when nothing matches.
   */
  public final ArrayList getWorkItemListDetails(int pQueueId) throws OWFatalException
  {
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;
    Object[] lRow = null;
    ArrayList lWIList = new ArrayList();
    try
    {
       if (mLog.isDebugEnabled())
      {
      mLog.debug("Inside getWorkItemListDetails");
      }
      StringBuffer lSqlQuery = new StringBuffer();
      lSqlQuery.append("SELECT A.WorkItemId , A.ItemtypeId, A.QueueId FROM OW_WORKITEM_INSTANCE A ");
      lSqlQuery.append(" WHERE A.QueueId = ?  AND A.Status = 0 ");

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setInt(1, pQueueId);
      lResultSet = lPreparedStatement.executeQuery();
      while (lResultSet.next())
      {
        lRow = new Object[3];
        lRow[0] = lResultSet.getObject(1);
        lRow[1] = lResultSet.getObject(2);
        lRow[2] = lResultSet.getObject(3);
        lWIList.add(lRow);
      }
       if (mLog.isDebugEnabled())
      {
      mLog.debug("Leaving getWorkItemListDetails");
      }
      return lWIList;
    } catch (SQLException se)
    {
      mLog.fatal("SQLException Error in getWorkItemListDetails :", se);
      throw new OWFatalException("OW-0043");
    } catch (Exception e)
    {
      mLog.fatal("Error in getWorkItemListDetails :", e);
      throw new OWFatalException("OW-99999");
    } finally
    {
      try
      {
        if (lResultSet != null)
        {
          lResultSet.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("getWorkItemListDetails ERROR while closing the ResultSet", e);
      }
      try
      {
        if (lPreparedStatement != null)
        {
          lPreparedStatement.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("getWorkItemListDetails  ERROR while closing the Statement ", e);
      }
    }

  }

  /**
   * Moves every instance of the task from the source queue to the destination queue. Returns the
   * QueueDate values those rows had before the move.
   */
  public final ArrayList updateWkItemInstance(int pTaskId, int pSourceQId, int pDestQId, String pUserName) throws OWFatalException
  {

    PreparedStatement lPreparedStatement = null;
    Timestamp lTs = null;

    StringBuffer lSqlQuery1 = new StringBuffer();
    PreparedStatement lPreparedStatement1 = null;
    ResultSet lRs = null;
    Timestamp lQDt = null;
    ArrayList lRet = new ArrayList();

    try
    {
       if (mLog.isDebugEnabled())
      {
      mLog.debug("Inside updateWkItemInstance");
      }
      // The timestamp is taken once, before any change is made, so all moved rows get the same
      // value.
      CalendarFactory lCalendarFactory = new CalendarFactory();
      lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());
      // code to get Q dates

      lSqlQuery1 = new StringBuffer();
      lSqlQuery1.append("SELECT QueueDate from OW_WORKITEM_INSTANCE ");
      lSqlQuery1.append("   WHERE TaskId= ? AND QueueId= ? ");

      if (mLog.isDebugEnabled())
      {
        mLog.debug("select q date= " + lSqlQuery1.toString());
      }
      lPreparedStatement1 = mConn.prepareStatement(lSqlQuery1.toString());
      lPreparedStatement1.setInt(1, pTaskId);
      lPreparedStatement1.setInt(2, pSourceQId);

      lRs = lPreparedStatement1.executeQuery();
      while (lRs.next())
      {
        // One date is added per matching row, so the returned list has as many entries as rows
        // moved by the update below. It is empty when the source queue holds nothing for the task.
        lQDt = lRs.getTimestamp("QueueDate");

        lRet.add(lQDt);
      }

      // The select resources are closed here, before the update runs. The finally block closes
      // them a second time, and any error from that is only logged.
      DBResourceUtil.closeResource(lRs);
      DBResourceUtil.closeResource(lPreparedStatement1);
      StringBuffer lSqlQuery = new StringBuffer();

      lSqlQuery.append("UPDATE OW_WORKITEM_INSTANCE");
      lSqlQuery.append("   SET QueueId = ?");
      lSqlQuery.append(" ,UserId = ?");

      lSqlQuery.append(" ,UserDate = ?");

      lSqlQuery.append(" ,QueueDate = ?");

      // Moving to a new queue clears the deadlines, the escalation level and any assignment, so
      // nothing carries over from the source queue.
      lSqlQuery.append(" ,EXPECTED_QUEUE_COMPLETION = null,ESCALATION_DEADLINE=null,escalation_level=0");

      lSqlQuery.append(" ,ASSIGNED_USER_ID = null ");
      lSqlQuery.append(" ,ASSIGNED_BY_USER = null ");
      lSqlQuery.append(" ,ASSIGNING_DATE = null ");
      // Every row of the task in the source queue is moved at once, not only one workitem. The
      // dates are read first because this update overwrites QueueDate with lTs.
      lSqlQuery.append("   WHERE TaskId= ? AND QueueId= ?");

      if (mLog.isDebugEnabled())
      {
        mLog.debug(lSqlQuery.toString());
      }

      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setInt(1, pDestQId);
      lPreparedStatement.setString(2, pUserName);
      // The user date and the queue date get the same timestamp. It is taken from the calendar
      // through the connection, not from the local clock.
      lPreparedStatement.setTimestamp(3, lTs);
      lPreparedStatement.setTimestamp(4, lTs);
      lPreparedStatement.setInt(5, pTaskId);
      lPreparedStatement.setInt(6, pSourceQId);
      lPreparedStatement.executeUpdate();

       if (mLog.isDebugEnabled())
      {
      mLog.debug("Leaving updateWkItemInstance");
      }
       return lRet;
    } catch (SQLException se)
    {
      mLog.fatal("SQLException Error in updateWkItemInstance :", se);
      throw new OWFatalException("OW-0043");
    } catch (Exception e)
    {

      mLog.fatal("Error in updateWkItemInstance :", e);
      throw new OWFatalException("OW-99999");

    } finally
    {
      try
      {
        if (lRs != null)
        {
          lRs.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("updateWkItemInstance  ERROR while closing the Rs ", e);
      }
      try

      {
        if (lPreparedStatement != null)
        {
          lPreparedStatement.close();
        }
        if (lPreparedStatement1 != null)
        {
          lPreparedStatement1.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("updateWkItemInstance  ERROR while closing the Statement ", e);
      }
    }

  }

  // Moves the listed work items to the destination queue one by one.
  // Items that could not be moved are removed from pWIList.

  public final HashMap updateWkItemInstanceBatch(ArrayList pWIList, int pTaskId, int pSourceQueueId, int pDestQueueId, String pUserName) throws OWFatalException
  {
    StringBuffer lSqlQuery = new StringBuffer();
    Object[] lWItems = null;
    BigDecimal lWId = new BigDecimal("0");
    Timestamp lTs = null;
    StringBuffer lSqlQuery1 = new StringBuffer();
    ResultSet lRs = null;
    PreparedStatement lPreparedStatement1 = null;
    PreparedStatement lPreparedStatement = null;
    Timestamp lQDt = null;
    ArrayList lRet = new ArrayList();
    ArrayList lTemp = new ArrayList();
    String lSourceCode = null;
    ArrayList lSourceCodeList = new ArrayList();
    HashMap lHashMap = new HashMap();
    Timestamp lTaskIntroDate = null;
    ArrayList lTaskIntroDateList = new ArrayList();
    try
    {
       if (mLog.isDebugEnabled())
      {
      mLog.debug("Inside updateWkItemInstanceBatch");
      }
      CalendarFactory lCalendarFactory = new CalendarFactory();
      lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());
      //code to get Q dates

      lSqlQuery1.append("SELECT QueueDate,SourceCode,TaskIntroDate from OW_WORKITEM_INSTANCE ");
      lSqlQuery1.append("   WHERE WORKITEMID= ? and TaskId= ? AND QueueId= ? ");

      if (mLog.isDebugEnabled())
      {
        mLog.debug("select q date= " + lSqlQuery1.toString());
      }
      // Both statements are prepared once, before the loop, and only their parameters are reset
      // for each item.
      lPreparedStatement1 = mConn.prepareStatement(lSqlQuery1.toString());

      lSqlQuery.append("UPDATE OW_WORKITEM_INSTANCE ");
      lSqlQuery.append("   SET QueueId = ?");
      lSqlQuery.append(" ,UserId = ?");

      lSqlQuery.append(" ,UserDate = ?");

      lSqlQuery.append(" ,QueueDate = ?");
      lSqlQuery.append(" ,EXPECTED_QUEUE_COMPLETION = null ,ESCALATION_DEADLINE=null,escalation_level=0 ");
      lSqlQuery.append(" ,ASSIGNED_USER_ID = null ");
      lSqlQuery.append(" ,ASSIGNED_BY_USER = null ");
      lSqlQuery.append(" ,ASSIGNING_DATE = null ");

      lSqlQuery.append("   WHERE WORKITEMID= ? and TaskId= ? AND QueueId= ? ");

      if (mLog.isDebugEnabled())
      {
        mLog.debug("SQL Query in updateWkItemInstanceBatch " + lSqlQuery.toString());
      }
      lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

      if (mLog.isDebugEnabled())
      {
        mLog.debug("After creating lPreparedStatement");
      }

      // lQueueId is the queue that the select and the update both filter on for the current item.
      int lQueueId;
      // 1st picks a workitem
      if (mLog.isDebugEnabled())
      {
        mLog.debug("size= " + pWIList.size());
      }
      Iterator lIterator = pWIList.iterator();
      int lItemCount = 0;
      int rowCount = 0;

      while (lIterator.hasNext())
      {
        lWItems = null;

        lWItems = (Object[])lIterator.next();

        lWId = new BigDecimal(lWItems[0].toString());

        // a source queue of 0 means each item's own queue is used
        if (pSourceQueueId == 0)
        {

          lQueueId = Integer.parseInt(lWItems[2].toString());

        } else
        {
          lQueueId = pSourceQueueId;
        }

        // code to fetch Q dates
        lPreparedStatement1.setString(1, lWId.toString());
        lPreparedStatement1.setInt(2, pTaskId);
        lPreparedStatement1.setInt(3, lQueueId);

        lRs = lPreparedStatement1.executeQuery();

        // Only the first matching row is used. When no row exists for this workitem, task and
        // queue, the item is skipped without an update and later removed from pWIList.
        if (lRs.next())
        {
          lQDt = lRs.getTimestamp("QueueDate");
          lSourceCode = lRs.getString("SourceCode");
          lTaskIntroDate = lRs.getTimestamp("TaskIntroDate");

          if (mLog.isDebugEnabled())
          {
            mLog.debug("got Q date");
          }
          // The result set is closed before the update runs so that only one result set is open at
          // a time. It is also closed in the else branch, so each pass through the loop leaves
          // nothing open.
          DBResourceUtil.closeResource(lRs);

          lPreparedStatement.setInt(1, pDestQueueId);
          lPreparedStatement.setString(2, pUserName);
          lPreparedStatement.setTimestamp(3, lTs);
          lPreparedStatement.setTimestamp(4, lTs);

          lPreparedStatement.setString(5, lWId.toString());
          lPreparedStatement.setInt(6, pTaskId);
          lPreparedStatement.setInt(7, lQueueId);

          rowCount = 0;
          rowCount = lPreparedStatement.executeUpdate();

          // A zero count means the row no longer matched between the select and the update, for
          // example because another session already moved it. The item is treated like one that
          // was never found and is not added to the three result lists.
          if (rowCount == 0)
          {
            lTemp.add(lWItems);
            continue;

          } else
          {
            if (mLog.isDebugEnabled())
            {
              mLog.debug("updating  WID" + lWId.toString());
            }

            lRet.add(lQDt);
            lSourceCodeList.add(lSourceCode);
            lTaskIntroDateList.add(lTaskIntroDate);

            lItemCount++;

          }
        }
        else
        {

          DBResourceUtil.closeResource(lRs);
          lTemp.add(lWItems);
        }
      }
      // pWIList is changed only after the loop ends, because removing entries while lIterator
      // walks the list would make the iterator throw. remove() matches with equals, which for
      // Object[] is identity, so each failed row is removed once even if another row holds the
      // same values.
      for (int i = 0; i < lTemp.size(); i++)
      {
        pWIList.remove(lTemp.get(i));
      }
      if (mLog.isDebugEnabled())
      {
        mLog.debug("leaving updateWkItemInstanceBatch");
      }
      // The three lists are filled together, one entry per moved item, in the order of the moved
      // items left in pWIList. Callers can pair them by index with that list: after 5 items with 2
      // failures, each list and pWIList hold 3 entries.
      lHashMap.put("QUEUEDATELIST", lRet);
      lHashMap.put("SOURCECODELIST", lSourceCodeList);
      lHashMap.put("TASKINTRODATELIST", lTaskIntroDateList);

      return lHashMap;
    } catch (SQLException se)
    {
      mLog.fatal("SQLException Error in updateWkItemInstanceBatch :", se);
      throw new OWFatalException("OW-0043");
    } catch (Exception e)
    {
      mLog.fatal("Error in updateWkItemInstanceBatch :", e);
      throw new OWFatalException("OW-99999");

    } finally
    {
      try
      {
        if (lRs != null)
        {
          lRs.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("updateWkItemInstanceBatch  ERROR while closing the Rs ", e);
      }
      try

      {
        if (lPreparedStatement != null)
        {
          lPreparedStatement.close();
        }
        if (lPreparedStatement1 != null)
        {
          lPreparedStatement1.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("updateWkItemInstanceBatch  ERROR while closing the Statement ", e);
      }
    }

  }

  /**
   *  This method retireves the workitem Id's from OW_WORKITEM_INSTANCE table
   * based on task id and queue id
   *@param pTaskId       the Task,
   *@param pQueueId      the Queue,
   * Returns ArrayList of workitem Id's
   */

  public final ArrayList getWorkItemId(int pTaskId, int pQueueId) throws OWFatalException
  {
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;
    ArrayList lWItemId = new ArrayList();
    Object lRow = null;
    try
    {
      if (mLog.isDebugEnabled())
      {
      mLog.debug("Inside getWorkItemId");
      }
      StringBuffer lSqlQuery = new StringBuffer();

      lSqlQuery.append("SELECT WorkItemId FROM OW_WORKITEM_INSTANCE");
      lSqlQuery.append(" WHERE TaskId = ? and QueueId = ? ");

      if (mLog.isDebugEnabled())
      {
        mLog.debug("SQL Query  getWorkItemId : " + lSqlQuery.toString());
      }

      lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setInt(1, pTaskId);
      lPreparedStatement.setInt(2, pQueueId);
      lResultSet = lPreparedStatement.executeQuery();
      while (lResultSet.next())
      {
        lRow = new Object();
        lRow = lResultSet.getObject(1);
        lWItemId.add(lRow);

      }
       if (mLog.isDebugEnabled())
      {
      mLog.debug("Leaving getWorkItemId");
      }
      return lWItemId;
    } catch (SQLException se)
    {
      mLog.fatal("SQLException Error in getWorkItemId :", se);
      throw new OWFatalException("OW-0043");
    } catch (Exception e)
    {

      mLog.fatal("Error in getWorkItemId :", e);
      throw new OWFatalException("OW-99999");

    } finally
    {
      try
      {
        if (lResultSet != null)
        {
          lResultSet.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("getWorkItemId ERROR while closing the ResultSet", e);
      }
      try
      {
        if (lPreparedStatement != null)
        {
          lPreparedStatement.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("getWorkItemId  ERROR while closing the Statement ", e);
      }
    }
  }

  /**
   *  This method retrieves the Task Intro Date of the given workitem in the
   * given task.
   *@param pWId      the workitem id,
   *@param pTaskId   the Task id,
   * Returns the Task intro date
   */

  public final String getWorkItemInstanceEntryTime(BigDecimal pWId, int pTaskId) throws OWFatalException
  {
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;
    String lStrEntryTime = null;

    try
    {
       if (mLog.isDebugEnabled())
      {
      mLog.debug("Inside getWorkItemInstanceEntryTime");
      }

      StringBuffer lSqlQuery = new StringBuffer();

      // The date is returned as text in the yyyymmdd hh24:mi:ss form and not as a Timestamp. This
      // query prefixes the table with the schema name, which the other queries here do not.
      lSqlQuery.append("SELECT TO_CHAR(TaskIntroDate,'").append("yyyymmdd hh24:mi:ss").append("')");

      lSqlQuery.append(" FROM ").append(getSchemaName()).append("OW_WORKITEM_INSTANCE ");
      lSqlQuery.append(" WHERE WorkitemId = ? and TaskId = ?");

      if (mLog.isDebugEnabled())
      {
        mLog.debug("SQL Query  getWorkItemInstanceEntryTime : " + lSqlQuery.toString());
      }

      lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
      lPreparedStatement.setString(1, pWId.toString());
      lPreparedStatement.setInt(2, pTaskId);
      lResultSet = lPreparedStatement.executeQuery();

      // When several rows match, the last one read wins. When no row matches, null is returned.
      while (lResultSet.next())
      {
        lStrEntryTime = lResultSet.getString(1);
      }

      return lStrEntryTime;
    } catch (SQLException se)
    {
      mLog.fatal("SQLException Error in getWorkItemInstanceEntryTime :", se);
      throw new OWFatalException("OW-0043");
    } catch (Exception e)
    {
      mLog.fatal("Error in getWorkItemInstanceEntryTime :", e);
      throw new OWFatalException("OW-99999");

    } finally
    {
      try
      {
        if (lResultSet != null)
        {
          lResultSet.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("getWorkItemInstanceEntryTime ERROR while closing the ResultSet", e);
      }
      try
      {
        if (lPreparedStatement != null)
        {
          lPreparedStatement.close();
        }
      } catch (Exception e)
      {
        mLog.fatal("getWorkItemInstanceEntryTime  ERROR while closing the Statement ", e);
      }
    }
  }
	
    /**
     * setWorkItemInstanceSPT: sets the expected task completion of the work item
     * instance and the time to send of its email info.
     * @param pWId : Work item id
     * @param pTaskId : Task Id
     * @param pDt : Date
     * @return int
     * @throws OWFatalException  in case of system error
     * @throws OWException in case of some error
     */
    public final int setWorkItemInstanceSPT(BigDecimal pWId,
                                                  int pTaskId,
            					                  Date pDt) throws OWException,OWFatalException
    {
        PreparedStatement lPreparedStatement = null;
        String lStrEntryTime                 = null ;
        try
        {
            if(mLog.isDebugEnabled()) mLog.debug("Inside setWorkItemInstanceSPT");
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("UPDATE OW_WORKITEM_INSTANCE ");
            lSqlQuery.append(" SET EXPECTED_TASK_COMPLETION=?");
            lSqlQuery.append(" WHERE WORKITEMID = ?");
            lSqlQuery.append(" AND TASKID = ?");

            
            if ( mLog.isDebugEnabled() )mLog.debug("SQL Query  setWorkItemInstanceSPT : " +
            			                        lSqlQuery.toString());

            // Both updates run on getConnection() and nothing here commits or rolls back. If the
            // email update fails, the instance update stays in whatever transaction the connection
            // holds.
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            Timestamp lTimestamp = new Timestamp(pDt.getTime());
            lPreparedStatement.setTimestamp(1,lTimestamp);
            lPreparedStatement.setString(2,pWId.toString());
            lPreparedStatement.setInt(3,pTaskId);

            int lCnt = lPreparedStatement.executeUpdate();
            // Zero rows means no instance exists for this work item and task. The email update is
            // then skipped and OW-0002 is raised; the OWException catch below rethrows it
            // unchanged.
            if(lCnt <= 0 )
            {
                OWException e = new OWException("No WorItem Instance Found For " + pWId);
                e.addError("OW-0002");
                throw e;
            }

            lSqlQuery = null ;
            if(lPreparedStatement != null ){lPreparedStatement.close();lPreparedStatement = null;}

            lSqlQuery = new StringBuffer();
            lSqlQuery.append("UPDATE OW_EMAIL_INFO");
            lSqlQuery.append(" SET TIMETOSEND=?");
            lSqlQuery.append(" WHERE WORKITEMID = ?");
            lSqlQuery.append(" AND TASKID = ?");


            if ( mLog.isDebugEnabled() )mLog.debug("SQL Query  setWorkItemInstanceSPT : " +
                                        lSqlQuery.toString());

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setTimestamp(1, lTimestamp);
            lPreparedStatement.setString(2, pWId.toString());
            lPreparedStatement.setInt(3, pTaskId);

            // The email update count is not checked, so a work item with no OW_EMAIL_INFO row
            // still returns 1.
            lCnt = lPreparedStatement.executeUpdate();

            return 1;
        }catch(OWException e){
            throw e ;
        } catch(SQLException se){
            mLog.fatal("SQLException Error in setWorkItemInstanceSPT :",se);
            throw new OWFatalException("OW-0043");
        } catch(Exception e){
            mLog.fatal("Error in setWorkItemInstanceSPT :",e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if(lPreparedStatement != null) lPreparedStatement.close();
            } catch(Exception e) {
                mLog.fatal("setWorkItemInstanceSPT  ERROR while closing the Statement ",e);
           		}
        		}
        }


    /**
     * getDateAttributeValue: retrieves the value of the date type attribute.
     * @param pDateColumn  : Date Attribute Column
     * @param pViewName : View Name
     * @param pWId : Work item id
     * @param pTaskId : Task Id
     * @throws OWFatalException  in case of system error
     * @return Date
     */
    public final Date getDateAttributeValue(String  pDateColumn,
                                                        String pViewName,
                                                        BigDecimal pWId,
                                                        int pTaskId) throws OWFatalException
    {  
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null ;
        Timestamp lTs = null;
        try {
            if(mLog.isDebugEnabled()) mLog.debug("Inside getDateAttributeValue");
            if(mLog.isDebugEnabled()) mLog.debug("Atrr= " + pDateColumn + " view= " + pViewName + " wid= " + pWId.toString() +
                                    " taskid= " + pTaskId );
            StringBuffer lSqlQuery = new StringBuffer();
            // The column and view names are concatenated into the SQL text, not bound, so they
            // must be valid identifiers for the view. The schema prefix is joined with no
            // separator of its own.
            lSqlQuery.append(" SELECT " + pDateColumn + " FROM " + getSchemaName() + "" + pViewName );
            lSqlQuery.append(" where WORKITEMID = ? ");
            if (mLog.isDebugEnabled()) mLog.debug("SQL Query in getDateAttributeValue= " + lSqlQuery.toString());

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWId.toString());

            lResultSet             = lPreparedStatement.executeQuery();
            // If several rows match the work item, the last row read wins. No row, or a NULL
            // column, returns null. The task id is only logged and does not filter the query.
            while(lResultSet.next()){
            lTs = lResultSet.getTimestamp(1);
            }

            Date lDt = null;
            if(lTs != null)
                lDt = new Date(lTs.getTime());
            if(mLog.isDebugEnabled())mLog.debug("Dt attribute= " + lDt);
            return lDt;

        } catch(SQLException se){
            mLog.fatal("SQLException Error in getDateAttributeValue :",se);
            throw new OWFatalException("OW-0043");
        } catch(Exception e){
            mLog.fatal("Error in getDateAttributeValue :",e);
            throw new OWFatalException("OW-99999");
        } finally{
            try{
                if(lResultSet != null) lResultSet.close();
            }catch(Exception e){
                mLog.fatal("getDateAttributeValue ERROR while closing the ResultSet",e);
                } 
            try {   
                if(lPreparedStatement != null) lPreparedStatement.close();
            } catch(Exception e) {
                  mLog.fatal("getDateAttributeValue  ERROR while closing the Statement ",e);
                }
        }
    }

    /**
     * getWorkItemsByStatus  query the work items from the data based on the input parameters and returns a vector with the query
     * results.
     * @param pProcessId : Process Id
     * @param pTaskId : Task Id
     * @param pQueueId :Queue Id
     * @param pOperator :Operator
     * @param pStatus :Status
     * @return Vector
     * @throws OWFatalException  in case of system error
     */
    public final Vector getWorkItemsByStatus(int pProcessId,
                                        int pTaskId,
                                        int pQueueId,
                                        String pOperator,
                                        int pStatus)  throws OWFatalException
    {
        String lWhereClause          = "";
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet                 = null;
        Object[] lRow                        = null ;
        Vector lVector                       = new Vector();
        int lPlaceHolder                     = 1;

        try {
            if(mLog.isDebugEnabled()) mLog.debug("Inside getWorkItemsByStatus");
            if(mLog.isDebugEnabled()) mLog.debug("pProcessId= " + pProcessId + " pTaskId= " + pTaskId + " pQueueId= " + pQueueId +
                                   " pOperator= " + pOperator + " pStatus= " +pStatus);

            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT WorkItemId,TaskId,QueueId,ItemTypeLabel,TaskLabel,QueueLabel,UserId,UserDate,ItemtypeId FROM V_WORKITEM_INSTANCE_INFO ");
            // A zero process, task or queue id drops that filter. Status is always filtered, so
            // the connector switches from WHERE to AND only after the first filter is added.
            lWhereClause = " WHERE ";

            if(pProcessId!=0) {
                lSqlQuery.append(lWhereClause)
                    .append(" ProcessId = ?");
                lWhereClause = " AND ";
            }

            if(pTaskId!=0) {
                lSqlQuery.append(lWhereClause)
                    .append(" TaskId = ?");
                lWhereClause = " AND ";
            }

            if(pQueueId!=0) {
                lSqlQuery.append(lWhereClause)
                    .append(" QueueId = ?");
                lWhereClause = " AND ";
            }

            lSqlQuery.append(lWhereClause)
                .append(" Status = ?");

            if (mLog.isDebugEnabled())mLog.debug("lSqlQuery= " + lSqlQuery.toString());

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

            // Placeholders are bound in the same order and under the same zero checks as the
            // clauses were appended. Any change to one list must be mirrored in the other.
            if(pProcessId!=0) {
                lPreparedStatement.setInt(lPlaceHolder, pProcessId);
                lPlaceHolder++;
            }

            if(pTaskId!=0){
                lPreparedStatement.setInt(lPlaceHolder, pTaskId);
                lPlaceHolder++;
            }

            if(pQueueId!=0) {
                lPreparedStatement.setInt(lPlaceHolder, pQueueId);
                lPlaceHolder++;
            }

            lPreparedStatement.setInt(lPlaceHolder, pStatus);

            lResultSet = lPreparedStatement.executeQuery();
            while(lResultSet.next()) {
                // Each result row is an Object[9] in the SELECT column order, from WorkItemId at
                // index 0 to ItemtypeId at index 8. No match returns an empty vector.
                lRow = new Object[9];
                lRow[0] = lResultSet.getObject(1);
                lRow[1] = lResultSet.getObject(2);
                lRow[2] = lResultSet.getObject(3);
                lRow[3] = lResultSet.getObject(4);
                lRow[4] = lResultSet.getObject(5);
                lRow[5] = lResultSet.getObject(6);
                lRow[6] = lResultSet.getObject(7);
                lRow[7] = lResultSet.getObject(8);
                lRow[8] = lResultSet.getObject(9);
                lVector.add(lRow);
            }
            if (mLog.isDebugEnabled())mLog.debug("Leaving getWorkItemsByStatus Count" + lVector.size());
            return lVector;
        }catch(SQLException se){
            mLog.fatal("SQLException Error in getWorkItemsByStatus :",se);
            throw new OWFatalException("OW-0043");
        } catch(Exception e){
            mLog.fatal("Error in getWorkItemsByStatus :",e);
                throw new OWFatalException("OW-99999");
        } finally {
            try{
                if(lResultSet != null) lResultSet.close();
            }catch(Exception e) {
                mLog.fatal("getWorkItemsByStatus ERROR while closing the ResultSet",e);
            }
            try {
                if(lPreparedStatement != null) lPreparedStatement.close();
            } catch(Exception e) {
                mLog.fatal("getWorkItemsByStatus  ERROR while closing the Statement ",e);
            }
        }
    }
    
    /**
     * unsetProcessingTime Unset the processing time starts for the specified work item and task id's
     * @param pWorkItemId :Work Item Id
     * @param pTaskId :Task Id
     * @throws OWFatalException  in case of system error
     */
    public final void unsetProcessingTime(String pWorkItemId, int pTaskId) throws OWFatalException
    {
        PreparedStatement lPreparedStatement = null;
        try {
            if(mLog.isDebugEnabled()) mLog.debug("Inside unsetProcessingTime");
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("UPDATE OW_WORKITEM_INSTANCE SET PROCESSINGDATE = NULL ");
            lSqlQuery.append("   WHERE Workitemid = ? AND TaskId= ? ");
            if (mLog.isDebugEnabled()) mLog.debug(lSqlQuery.toString());

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pWorkItemId);
            lPreparedStatement.setInt(2, pTaskId);
            // The updated row count is ignored, so an unknown work item or task passes silently.
            lPreparedStatement.executeUpdate();
            if (mLog.isDebugEnabled())mLog.debug("Leaving unsetProcessingTime");
        } catch(SQLException se){
            mLog.fatal("SQLException Error in unsetProcessingTime :",se);
            throw new OWFatalException("OW-0043");
        } catch(Exception e){
            mLog.fatal("Error in unsetProcessingTime :",e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lPreparedStatement != null) { lPreparedStatement.close(); }
            }catch(Exception e){
                mLog.fatal("unsetProcessingTime  ERROR while closing the Statement ",e);
                } 
            }

        }


    /**
     * updateAssignUser: assigns users to work items. When isChkAssignedSave is
     * "true", also checks whether some or all of the specified work items are
     * already saved. If so, it strips out those work items from the list of
     * work items to be assigned, and returns a different response code for them.
     * @param htInput the parameters
     * @throws OWFatalException  in case of system error
     * @return Hashtable htOutput
     */
    public final Hashtable updateAssignUser(Hashtable htInput) throws OWFatalException
    {
        if(mLog.isDebugEnabled()) mLog.debug("Entering WorkItem_Store.updateAssignUser");

        int li_rows_updated = 0;
        String ls_sql = null;
        String ls_assigned_to = null;
        String ls_assigned_by = null;
        String ls_queue_id = null;
        String ls_task_id = null;
        int ls_process_id = 0;
        String ls_assigned_user = null;
        String ls_assigned_by_user = null;
        String ls_workitemid = null;
        String isCheckForSave = null;
        Vector lv_saved_wkitem_id = null;
        Vector lv_wkitem_id = null;
        StringBuffer l_str_buf = new StringBuffer();
        Connection con = null;
        PreparedStatement prep_stmt = null;
        Statement stmt = null;
        ResultSet rSet = null;
        Hashtable htOutput = new Hashtable();
        Vector vMsgCode = new Vector();
        String lKey = null;
        Object[] lRow = null;
        CalendarFactory lCalendarFactory = null;
        Timestamp lTs = null;
        Queue_Entity lQueueEntity = null;

        new CacheTableAccessor();


        try
        {
            lCalendarFactory = new CalendarFactory();
            // The assigning date comes from the calendar through the database connection, read
            // once. Every work item updated in this call therefore gets the same timestamp.
            lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());
        }
        catch(Exception e)
        {
        	mLog.fatal("Error in updateAssignUser :", e);
        	throw new OWFatalException("OW-99999");
        }


        // Get input parameters

        lv_wkitem_id = (Vector)htInput.get("WorkItemVector");
        ls_task_id = (String)htInput.get("TaskId");
        // ProcessId, QueueId and TaskId must be numeric strings. A missing or non-numeric value
        // throws NumberFormatException here, before the try block, so it is not mapped to
        // OWFatalException.
        ls_process_id = Integer.parseInt ((String)htInput.get("ProcessId"));
        ls_queue_id = (String)htInput.get("QueueId");
        ls_assigned_user = (String)htInput.get("AssignedUserId");
        ls_assigned_by_user= (String)htInput.get("UserId");
        isCheckForSave = (String)htInput.get("isChkAssignedSave");

        Queue_Store lQStore = null;
        int lItemtypeId = 0;
        lQStore = new Queue_Store();
		// The queue entity supplies the item type id that is returned as "itemtypeid". With
		// QUEUES_FROM_CACHE set to Y, the lookup takes process and queue only, otherwise it also
		// takes the task.
		if (PropertiesReader.getProperty("QUEUES_FROM_CACHE").equals("Y"))
		{
		    lQueueEntity = lQStore.getQueueEntity(ls_process_id,Integer.parseInt(ls_queue_id));
		}
		else
		{
		    lQStore.setConnection(getConnection());
		    lQueueEntity = lQStore.getQueueData(ls_process_id,Integer.parseInt(ls_task_id),Integer.parseInt(ls_queue_id));
		}
		lItemtypeId = lQueueEntity.getProductId();


        if(mLog.isDebugEnabled()) mLog.debug("WorkItemId size = " + lv_wkitem_id.size());
        if(mLog.isDebugEnabled()) mLog.debug("TaskId = " + ls_task_id);
        if(mLog.isDebugEnabled()) mLog.debug("QueueId = " + ls_queue_id);
        if(mLog.isDebugEnabled()) mLog.debug("AssignedUserId = " + ls_assigned_user);
        if(mLog.isDebugEnabled()) mLog.debug("UserId = " + ls_assigned_by_user);
        if(mLog.isDebugEnabled()) mLog.debug("ItemTypeId = " + lItemtypeId);

        // isChkAssignedSave must be present: a null value throws NullPointerException here and
        // again at the check for saved items further down.
        if (isCheckForSave.equalsIgnoreCase("true"))
        {

            StringBuffer sb = new StringBuffer();
            sb.append("SELECT STATUS, WORKITEMID FROM " + getSchemaName() + "OW_WORKITEM_INSTANCE WHERE WORKITEMID IN (");

            // One placeholder per work item id, comma separated: three ids give "IN (?,?,?)". An
            // empty vector leaves "IN ()", which the database rejects, and the error surfaces as
            // OWFatalException.
            for (int v = 0; v < lv_wkitem_id.size(); v++)
            {
            	sb.append("?");
            	if (v != lv_wkitem_id.size()-1) sb.append(",");
            }

            sb.append(")");

            if(mLog.isDebugEnabled()) mLog.debug("Query to check saved work items = " + sb.toString());


            // Now run the query

            try
            {

                con = getConnection();
                if(con == null)
                {
                    throw new Exception("Connection is null");
                }
                PreparedStatement lCheckStmt = con.prepareStatement(sb.toString());
                stmt = lCheckStmt;
                for (int v = 0; v < lv_wkitem_id.size(); v++)
                {
                    lCheckStmt.setString(v + 1, (String)lv_wkitem_id.elementAt(v));
                }
                rSet = lCheckStmt.executeQuery();

                // Split the vector to separate the saved and unsaved work items.

                lv_wkitem_id = new Vector();
                lv_saved_wkitem_id = new Vector();

                while (rSet.next())
                {
                    // status 7: saved work item
                    if (7==rSet.getInt("STATUS"))
                    {
                        lv_saved_wkitem_id.add(String.valueOf(rSet.getInt("WORKITEMID")));
                    }

                    else
                    {
                    	lv_wkitem_id.add(String.valueOf(rSet.getInt("WORKITEMID")));
                    }

                }

            }
            catch(OWFatalException e)
            {
                throw e;
            }
            catch(Exception e)
            {
                e.printStackTrace();
                mLog.fatal("Error in updateAssignUser while checking for saved workitem id",e);
                throw new OWFatalException(e.toString());
            }
            finally
            {
                try
                {
                    if(null != stmt)
                        stmt.close();
                    if(null != rSet)
                        rSet.close();
                }
                catch(Exception e)
                {
                    mLog.fatal("updateAssignUser :: while closing  statement... ", e);
                }

            }

        }  // End if (isCheckForSave.equalsIgnoreCase("true"))




        l_str_buf.append(" update ");
        l_str_buf.append("OW_WORKITEM_INSTANCE ");
        l_str_buf.append(" set ASSIGNED_USER_ID = ? ,");
        l_str_buf.append(" ASSIGNED_BY_USER = ? ,");
        l_str_buf.append(" ASSIGNING_DATE = ? ,");
        l_str_buf.append(" STATUS = ?");
        l_str_buf.append(" where WORKITEMID = ? ");
        l_str_buf.append(" and TASKID = ? ");
        l_str_buf.append(" and QUEUEID = ? ");
        // The update applies only when the row is in one of the five status and user combinations
        // bound below. A row in any other state updates nothing and is reported with OW-BTC11
        // rather than raising an error.
        l_str_buf.append(" and (STATUS = ?");
        l_str_buf.append(" or (STATUS = ?");
        l_str_buf.append(" and USERID = ? )");
        l_str_buf.append(" or (STATUS = ?");
        l_str_buf.append(" and USERID = ? )");
        l_str_buf.append(" or (STATUS = ?");
        l_str_buf.append(" and ASSIGNED_BY_USER = ? )");
        l_str_buf.append(" or  (STATUS = ?");
        l_str_buf.append(" and ASSIGNED_BY_USER = ?))");

        ls_sql = l_str_buf.toString();

        try
        {
            con = getConnection();
            if (con == null)	{
            	throw new Exception("Connection is null");
            }
            if(mLog.isDebugEnabled()) mLog.debug("Assign query = " + ls_sql);
            prep_stmt = con.prepareStatement(ls_sql);

            for(int i=0;i<lv_wkitem_id.size();i++)	{

           		ls_workitemid = (String)lv_wkitem_id.elementAt(i);
           		if(mLog.isDebugEnabled()) mLog.debug("workitemid = " + ls_workitemid);
           		prep_stmt.setString(1,ls_assigned_user);
           		prep_stmt.setString(2,ls_assigned_by_user);
           		prep_stmt.setTimestamp(3, lTs);
           		// The new status is 3. The guard accepts status 0 with any user, status 1 or 6
           		// when USERID is the assigning user, and status 7 or 3 when ASSIGNED_BY_USER is
           		// the assigning user. Binding order must match the placeholder order in the query
           		// above.
           		prep_stmt.setInt(4,3);
           		prep_stmt.setString(5,ls_workitemid);
           		prep_stmt.setInt (6,Integer.parseInt(ls_task_id));
           		prep_stmt.setInt (7,Integer.parseInt(ls_queue_id));
           		prep_stmt.setInt (8,0);
           		prep_stmt.setInt (9,1);
           		prep_stmt.setString (10,ls_assigned_by_user);
           		prep_stmt.setInt (11,6);
           		prep_stmt.setString (12,ls_assigned_by_user);
           		prep_stmt.setInt (13,7);
           		prep_stmt.setString (14,ls_assigned_by_user);
           		prep_stmt.setInt (15,3);
           		prep_stmt.setString (16,ls_assigned_by_user);

           		// Each work item is updated separately, so a failure partway leaves earlier rows
           		// updated. The whole call still ends in OWFatalException.
           		li_rows_updated = prep_stmt.executeUpdate ();

           		lRow = new Object[3];
                // Each response row is {message key, work item id, result}. A nonzero count means
                // success, and zero means the status guard or the ids did not match.
                if(li_rows_updated!=0){
                    lKey ="OW-BTC10";
                    lRow[2] = "MSG_SUCCESS";
                    }
                else {
                    lKey ="OW-BTC11";
                    lRow[2] = "MSG_FAILURE";
                    }
           		if(mLog.isDebugEnabled()) mLog.debug("lKey" +lKey);
                lRow[0] = lKey;
                lRow[1] = ls_workitemid;
                vMsgCode.add(lRow);
            }


            // If some or all of the input work items were saved and could not be
            // assigned, add a failure row for each of them to 'response_vector',
            // put their ids under 'workitemid' and add the confirmation message.

            if (isCheckForSave.equalsIgnoreCase("true") && null!=lv_saved_wkitem_id && lv_saved_wkitem_id.size()>0)
            {

            	String workItemIds = "";
            	for(int stl=0;stl<lv_saved_wkitem_id.size();stl++)	{
            		lRow = new Object[3];
            		lRow[0] = "OW_BCT14";
            		lRow[1] = (String) lv_saved_wkitem_id.elementAt(stl);
            		lRow[2] = "MSG_FAILURE";
            		workItemIds += (String) lv_saved_wkitem_id.elementAt(stl);
            		if (stl != lv_saved_wkitem_id.size()-1) workItemIds += ",";
            		vMsgCode.add(lRow);
            	}
                htOutput.put("workitemid",workItemIds);
                htOutput.put("Confirm_Message","OW_BCT15");
            }

            htOutput.put("taskid",ls_task_id);
            htOutput.put("queueid",ls_queue_id);
            htOutput.put("response_vector",vMsgCode);
            htOutput.put("itemtypeid",new Integer(lItemtypeId));

        }
        catch(Exception e)
        {
            e.printStackTrace();
            mLog.fatal("Error in updateAssignUser ",e);
            throw new OWFatalException(e.toString());
            }
        finally
        {
            try{
        		// prep_stmt stays null if getConnection or prepareStatement fails. The resulting
        		// NullPointerException is caught and logged, so it does not hide the original
        		// error.
        		prep_stmt.close();
        	}catch(Exception e){
            mLog.fatal("updateAssignUser :: while closing  statement... ", e);
        	}
        }

        if(mLog.isDebugEnabled()) mLog.debug("Leaving WorkItem_Store.updateAssignUser");
        return htOutput;

    }
	

	/**
	 * This method is used to get the DB Attribute Name for an ItemType Id by reading
	 * the item type cache table.
	 * @param pItemTypeId
	 * @return String - lDbAttributeName, empty if not found, null on error
	 */
	final public String getDbAttributeNameFromCache(final int pItemTypeId)
	{
		if(mLog.isDebugEnabled()) mLog.debug("Entering the getDbAttributeNameFromCache  ");
		
		/** INITIALIZATION OF VARIABLE USED INSIDE THE FUNCTION */
		String lDbAttributeName = "";
		CacheTableAccessor lCADbAttriName = new CacheTableAccessor();
		try
		{
			if(mLog.isDebugEnabled()) mLog.debug("getDbAttributeNameFromCache : pItemTypeId = " + pItemTypeId);
			Product_Entity lProductEntity = null;
			// The item type id is boxed to Integer as the key into the ow_itemtype cache table.
			lProductEntity =(Product_Entity)lCADbAttriName.getRowFromCacheWithDelay(new Integer(pItemTypeId), "ow_itemtype");
			if(mLog.isDebugEnabled()) mLog.debug("getDbAttributeNameFromCache : lProdEntity = " + lProductEntity);
			// A missing cache row yields an empty string. Only an exception yields null, so
			// callers can tell "not found" apart from "lookup failed".
			if (lProductEntity == null) 
			{
				return lDbAttributeName;
			} 
			lDbAttributeName = lProductEntity.getDbAttriName();
			if(mLog.isDebugEnabled()) mLog.debug("getDbAttributeNameFromCache : lDbAttributeName : " + lDbAttributeName);
		}
		catch (Exception exception)
		{
			mLog.fatal("getDbAttributeNameFromCache: Error ",exception);
			// Errors are logged and swallowed here. The null return is the only failure signal
			// this method gives.
			lDbAttributeName = null;
		}
		/** RETURNING THE ATTRIBUTE NAME. */
		if(mLog.isDebugEnabled()) mLog.debug("leaving getDbAttributeNameFromCache :lDbAttributeName= " + lDbAttributeName);
		return  lDbAttributeName;
		
	}
	
	/**
	 * Returns the work item instances without a queue that have no interprocess info,
	 * optionally restricted to one process (0 means all processes).
	 */
	final public Vector getStuckInterprocessItems(int pProcessId)throws OWFatalException
	{
		StringBuffer lSqlQuery = new StringBuffer();		
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Object[] lRow = null;
		Vector lVector = new Vector();
		
			try
			{	
				if(mLog.isDebugEnabled()) 
				{
					mLog.debug("Inside getStuckInterprocessItems, pProcessId= "  + pProcessId);									
				}
				
				lSqlQuery.append("SELECT A.WORKITEMID,  A.TASKID, A.QUEUEID, E.ITEMTYPELABEL, ");
				lSqlQuery.append("B.TASKLABEL, C.QUEUELABEL, A.USERID, A.USERDATE, A.ITEMTYPEID ");
				lSqlQuery.append("FROM OW_WORKITEM_INSTANCE A , ");
				lSqlQuery.append("OW_TASK B, OW_QUEUE C, OW_ITEMTYPE E ");				
				// Only items with no row at all in ow_interprocessinfo qualify, and among those
				// only items whose queue is null.
				lSqlQuery.append("WHERE  a.workitemid not in (select distinct workitemid from ow_interprocessinfo) ");				
				lSqlQuery.append("and a.queueid IS NULL and B.TASKID=A.TASKID AND ");
				lSqlQuery.append("A.QUEUEID=C.QUEUEID(+) AND A.ITEMTYPEID=E.ITEMTYPEID ");
				// A process id of 0 means no filter. The placeholder is appended and bound under
				// the same test, so the parameter count always matches the SQL.
				if (pProcessId != 0)
				{
					lSqlQuery.append("and a.processid = ?");	
				}								
				if(mLog.isDebugEnabled()) mLog.debug("lSqlQuery= " + lSqlQuery.toString());
				lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());			
				if (pProcessId != 0)
				{
					lPreparedStatement.setInt(1,pProcessId);
				}
				lResultSet = lPreparedStatement.executeQuery();
				while(lResultSet.next() )
				{	
					// Each row is an Object[9] in SELECT column order: item id, task id, queue id,
					// item type label, task label, queue label, user id, user date, item type id.
					lRow = new Object[9];
					lRow[0] = checkNull(lResultSet.getObject(1));
					lRow[1] = checkNull(lResultSet.getObject(2));
					lRow[2] = checkNull(lResultSet.getObject(3));
					lRow[3] = checkNull(lResultSet.getObject(4));
					lRow[4] = checkNull(lResultSet.getObject(5));
					lRow[5] = checkNull(lResultSet.getObject(6));
					lRow[6] = checkNull(lResultSet.getObject(7));
					lRow[7] = checkNull(lResultSet.getObject(8));
					lRow[8] = checkNull(lResultSet.getObject(9));					
					lVector.add(lRow);								
				}			
				if(mLog.isDebugEnabled()) mLog.debug("Leaving getStuckInterprocessItems Count" + lVector.size());
				
				return lVector;
			}// of try
			catch(SQLException se)
			{
				mLog.fatal("SQLException Error in getStuckInterprocessItems :",se);
				
				throw new OWFatalException("OW-0043");
	
			}
			catch(Exception e)
			{
				mLog.fatal("Error in getStuckInterprocessItems :",e );
				
				throw new OWFatalException("OW-99999");	
			}			
			finally
			{
				// Each close has its own try so that a failure closing the ResultSet still lets
				// the statement be closed.
				try
				{
					if(lResultSet != null) lResultSet.close();
				}
				catch(Exception e)
				{
					mLog.fatal("getStuckInterprocessItems ERROR while closing the ResultSet",e);
				}
				try
				{
					if(lPreparedStatement != null) lPreparedStatement.close();
				}
				catch(Exception e)
				{
					mLog.fatal("getStuckInterprocessItems  ERROR while closing the Statement ",e);
				}
			}					
	}

	/**
	 * This function will get the status of the  Work Item id passed as parameter from database
	 * @param pWId
	 * @return a vector containing the status and the user
	 */

	final public Vector getWIDStatusAndUser (final BigDecimal pWId)throws OWException,OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		
		int l_i_Status = 0;
		String l_s_Status = null;
		String l_s_UserId = null;
		Vector lVector = new Vector();
		
		try{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT Status, UserID FROM OW_WORKITEM");
			lSqlQuery.append(" WHERE WorkItemId = ?");
			if(mLog.isDebugEnabled()) mLog.debug ("SQL Query  getWIDStatusAndUser : " + lSqlQuery.toString()+" Wid= "+pWId.toString());
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			
			// The id is bound as its decimal string form, so the database compares it after
			// conversion from text.
			lPreparedStatement.setString(1,pWId.toString());
			lResultSet = lPreparedStatement.executeQuery();
			if(lResultSet.next())
			{
				l_s_Status = lResultSet.getString(1);
				l_s_UserId = lResultSet.getString(2);
		
				// A null STATUS maps to status 0. A status that is not numeric makes parseInt
				// throw, which is reported as OW-99999.
				if(l_s_Status == null )
				{
					if(mLog.isDebugEnabled()) mLog.debug("Status = null");
					l_i_Status = 0;
				}
				else
				{
					l_i_Status = Integer.parseInt(l_s_Status);
				}
				if(mLog.isDebugEnabled()) mLog.debug ("getWIDStatusAndUser : WorkItem status " + l_i_Status + "getWIDStatusAndUser : WorkItem User " + l_s_UserId);
			}
			else						
			{
				OWException e = new OWException("Validation failure");
				e.addError("OW-0002" );
				throw e;				
			}
			// Slot 0 always holds an Integer status. Slot 1 holds the user id and may be null.
			lVector.add(0,new Integer(l_i_Status));
			lVector.add(1,l_s_UserId);
				
		}
		catch(SQLException se)
		{
			mLog.fatal("SQLException Error in getWIDStatusAndUser :",se);
			
			throw new OWFatalException("OW-0043");

		}
		catch(Exception e)
		{
			mLog.fatal("Error in getWIDStatusAndUser :",e );
			// Only OWException passes through unchanged. Any other failure becomes OW-99999.
			if(e instanceof OWException)
				throw (OWException)e;
			else
				throw new OWFatalException("OW-99999");	
		}			
		finally
		{
			try
			{
				if(lResultSet != null) lResultSet.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getWIDStatusAndUser ERROR while closing the ResultSet",e);
			}
			try
			{
				if(lPreparedStatement != null) lPreparedStatement.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getWIDStatusAndUser  ERROR while closing the Statement ",e);
			}
		}
		//Return the vector containing the status and the user
		return lVector;
		
	}// of getWIDStatusAndUser
	
	/**
	 * This function will get the status of  Work Item id in the working queue passed as parameter from database
	 * @param pWId
	 * @return a vector containing the status and the user
	 */
	final public Vector getWIDInstanceStatusAndUser (final BigDecimal pWId, final int pTaskId, final int pQueueId)throws OWException,OWFatalException
	{
		
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		
		int l_i_Status = 0;
		String l_s_Status = null;
		String l_s_UserId = null;
		
		Vector lVector = new Vector();
		java.sql.Date lQueueDate = null;
		Time lQueueTime = null;
		java.sql.Date lQueueBusinessDate = null;
		java.sql.Date lTbl_OPI_UserDate = null;
		Time lTbl_OPI_UserTime = null;
		java.sql.Date lTbl_OPI_UserBusinessDate = null;
		
		String lTaskIntroUser = null;
		String lQueueEntryDate = null;
		String lQueueEntryTime = null;
		String lQueueEntryBusinessDate = null;
		String lQueueEntryDateTime = null;
		
		String lTransAtt_DateFormat = null;
		String lTransAtt_TimeFormat = null;
		String lTransAtt_DateTimeFormat = null;
		String lCreationUserId = null;
		String lCreationDate = null;
		String lCreationTime = null;
		String lCreationDateTime = null;
		String lCreationBusinessDate = null;
		String lTransAttsDateFormats = null;
		StringBuffer ltempBuffer = null;
		WFFormatter lWFFormatter = new WFFormatter();
		
		try
		{
			
			lTransAtt_DateFormat = PropertiesReader.getProperty("TransAttributes_DateFormat");
			lTransAtt_TimeFormat = PropertiesReader.getProperty("TransAttributes_TimeFormat");
			lTransAtt_DateTimeFormat = PropertiesReader.getProperty("TransAttributes_DateTimeFormat");
			// An empty or missing property falls back to a built-in pattern, so all three formats
			// are always non-null below.
			if (lTransAtt_DateFormat == null || lTransAtt_DateFormat.equalsIgnoreCase("")) 
			{
				lTransAtt_DateFormat = "dd/MM/yyyy";
			}
			if (lTransAtt_TimeFormat == null || lTransAtt_TimeFormat.equalsIgnoreCase(""))
			{
				lTransAtt_TimeFormat = "hh:mm";
			}
			if (lTransAtt_DateTimeFormat == null || lTransAtt_DateTimeFormat.equalsIgnoreCase(""))
			{
				lTransAtt_DateTimeFormat = "dd/MM/yyyy hh:mm";
			}
			ltempBuffer = new StringBuffer();
			// The three formats are joined with "~^" so that slot 12 of the result can carry all
			// of them in one string, for example "dd/MM/yyyy~^hh:mm~^dd/MM/yyyy hh:mm" when no
			// property is set.
			ltempBuffer.append(lTransAtt_DateFormat).append("~^");
			ltempBuffer.append(lTransAtt_TimeFormat).append("~^");
			ltempBuffer.append(lTransAtt_DateTimeFormat);
			lTransAttsDateFormats = ltempBuffer.toString();
			ltempBuffer = null;
			
			if(mLog.isDebugEnabled()) 
			{
				mLog.debug("Entering getWIDInstanceStatusAndUser");
				mLog.debug("WId: "+pWId+" TaskId: "+pTaskId+" QueueId: "+pQueueId);
				mLog.debug("TransAtt_DateFormat: "+lTransAtt_DateFormat+" TransAtt_TimeFormat: "+lTransAtt_TimeFormat+" TransAtt_DateTimeFormat: "+lTransAtt_DateTimeFormat);
				mLog.debug("TransAttsDateFormats: "+lTransAttsDateFormats);
			}			
			StringBuffer lSqlQuery = new StringBuffer();			
			lSqlQuery.append("SELECT owi.STATUS,owi.USERID,owi.TASKINTROUSER,owi.QUEUEDATE,owi.QUEUE_BUSINESSDATE,");
			lSqlQuery.append("opi.USERID OPI_USERID,opi.USERDATE OPI_USERDATE,opi.BUSINESSDATE OPI_BUSINESSDATE FROM ");
			lSqlQuery.append("OW_WORKITEM_INSTANCE owi, OW_PROCESS_INTRODUCE opi ");
			// The inner join with OW_PROCESS_INTRODUCE means an instance with no introduce row is
			// treated the same as a missing instance.
			lSqlQuery.append("WHERE owi.workitemid = opi.workitemid AND owi.workitemid = ? AND owi.taskid  = ? AND owi.queueid  = ? ");
			if(mLog.isDebugEnabled()) mLog.debug("SQL Query  getWIDInstanceStatusAndUser : " + lSqlQuery.toString());
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,pWId.toString());
			lPreparedStatement.setInt(2,pTaskId);
			lPreparedStatement.setInt(3,pQueueId);
			lResultSet = lPreparedStatement.executeQuery();
			if(lResultSet.next())
			{
				l_s_Status = lResultSet.getString("STATUS");
				l_s_UserId = lResultSet.getString("USERID");
				
				lTaskIntroUser = lResultSet.getString("TASKINTROUSER");
				lQueueDate = lResultSet.getDate("QUEUEDATE");
				// QUEUEDATE is read twice, once as a date and once as a time, so the date part and
				// the time of day can be formatted separately.
				lQueueTime = lResultSet.getTime("QUEUEDATE");
				lQueueBusinessDate = lResultSet.getDate("QUEUE_BUSINESSDATE");
				lCreationUserId = lResultSet.getString("OPI_USERID");
				lTbl_OPI_UserDate = lResultSet.getDate("OPI_USERDATE");
				// OPI_USERDATE is split the same way as QUEUEDATE: the date and the time of day
				// come from one column.
				lTbl_OPI_UserTime = lResultSet.getTime("OPI_USERDATE");
				lTbl_OPI_UserBusinessDate = lResultSet.getDate("OPI_BUSINESSDATE");				
		
				// A null STATUS is treated as status 0. A value that is not an integer makes
				// parseInt throw, which ends up as OW-99999.
				if(l_s_Status == null )
				{
					if(mLog.isDebugEnabled()) mLog.debug("Status = null");
					l_i_Status = 0;
				}
				else
				{
					l_i_Status = Integer.parseInt(l_s_Status);
				}
				
				// From here on, missing text and date values become empty strings, so only slot 1,
				// the user id, can be null in the returned vector.
				if(lTaskIntroUser==null)
				{
					lTaskIntroUser = "";
				}
				if(lQueueDate!=null) 
				{
					// yyyy-mm-dd
					lQueueEntryDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd",lTransAtt_DateFormat,lQueueDate.toString());
					lQueueEntryDateTime = lQueueDate.toString();
					if(lQueueTime!=null)
					{
						lQueueEntryDateTime = lQueueEntryDateTime + " " + lQueueTime.toString();
						// yyyy-mm-dd hh:mi:ss
						lQueueEntryDateTime = lWFFormatter.getDateTimeFormat("yyyy-mm-dd hh:mi:ss",lTransAtt_DateTimeFormat,lQueueEntryDateTime);
						// hh:mi:ss
						lQueueEntryTime = lWFFormatter.getDateTimeFormat("hh:mi:ss",lTransAtt_TimeFormat,lQueueTime.toString());
					}
					else
					{
						// With no time part, the date-time slot falls back to the formatted date
						// alone rather than staying empty.
						lQueueEntryDateTime = lQueueEntryDate;
						lQueueEntryTime = "";
					}
				}
				else
				{
					lQueueEntryDate = "";
					lQueueEntryDateTime = "";				
					// A time can still be formatted when the date is null, so the time slot is
					// filled independently of the date slots.
					if(lQueueTime!=null)
					{
					lQueueEntryTime = lWFFormatter.getDateTimeFormat("hh:mi:ss",lTransAtt_TimeFormat,lQueueTime.toString());
					}
					else
					{
						lQueueEntryTime = "";
					}
				}
				if(lQueueBusinessDate!=null)
				{
					// yyyy-mm-dd
					lQueueEntryBusinessDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd",lTransAtt_DateFormat,lQueueBusinessDate.toString());
				}
				else
				{
					lQueueEntryBusinessDate = "";
				}
				if(lCreationUserId==null)
				{
					lCreationUserId = "";
				}
				if(lTbl_OPI_UserDate!=null)
				{
					// yyyy-mm-dd
					lCreationDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd",lTransAtt_DateFormat,lTbl_OPI_UserDate.toString());
					lCreationDateTime = lTbl_OPI_UserDate.toString();
					if(lTbl_OPI_UserTime!=null)
					{
						lCreationDateTime = lCreationDateTime + " " + lTbl_OPI_UserTime.toString();
						// yyyy-mm-dd hh:mi:ss
						lCreationDateTime = lWFFormatter.getDateTimeFormat("yyyy-mm-dd hh:mi:ss",lTransAtt_DateTimeFormat,lCreationDateTime);
						// hh:mi:ss
						lCreationTime = lWFFormatter.getDateTimeFormat("hh:mi:ss",lTransAtt_TimeFormat,lTbl_OPI_UserTime.toString());
					}
					else
					{
						// With no creation time, the creation date-time falls back to the
						// formatted creation date.
						lCreationDateTime = lCreationDate;
						lCreationTime = "";
					}
				}
				else
				{
					lCreationDate = "";
					lCreationDateTime = "";
					// As with the queue entry, a creation time is formatted even when the creation
					// date is null.
					if(lTbl_OPI_UserTime!=null)
					{
						// hh:mi:ss
						lCreationTime = lWFFormatter.getDateTimeFormat("hh:mi:ss",lTransAtt_TimeFormat,lTbl_OPI_UserTime.toString());
					}
					else
					{
						lCreationTime = "";
					}
				}
				if(lTbl_OPI_UserBusinessDate!=null)
				{
					// yyyy-mm-dd
					lCreationBusinessDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd",lTransAtt_DateFormat,lTbl_OPI_UserBusinessDate.toString());
				}
				else
				{
					lCreationBusinessDate = "";
				}
				if(mLog.isDebugEnabled()) 
				{
					mLog.debug ("getWIDInstanceStatusAndUser : WorkItem status " + l_i_Status + "getWIDInstanceStatusAndUser : UserID " + l_s_UserId);
					mLog.debug("TaskIntroUser: "+lTaskIntroUser+" QueueDate: "+lQueueDate+" QueueTime: "+lQueueTime+" QueueBusinessDate: "+lQueueBusinessDate);
					mLog.debug("QueueEntryDate: "+lQueueEntryDate+" QueueEntryTime: "+lQueueEntryTime+" QueueEntryDateTime: "+lQueueEntryDateTime);
					mLog.debug("QueueEntryBusinessDate: "+lQueueEntryBusinessDate);
					mLog.debug("CreationUserId: "+lCreationUserId);
					mLog.debug("Tbl_OPI_UserDate: "+lTbl_OPI_UserDate+" Tbl_OPI_UserTime: "+lTbl_OPI_UserTime+" Tbl_OPI_UserBusinessDate: "+lTbl_OPI_UserBusinessDate);
					mLog.debug("CreationDate: "+lCreationDate+" CreationTime: "+lCreationTime+" CreationDateTime: "+lCreationDateTime);
					mLog.debug("CreationBusinessDate: "+lCreationBusinessDate);					
				}
			}
			else						
			{
				OWException e = new OWException("Validation failure");
				e.addError("OW-0008" );
				throw e;				
			}
			// The thirteen slots are read by position, so callers depend on this order: status,
			// user, task intro user, queue entry date, time and date-time, creation user, creation
			// date, time and date-time, creation business date, queue entry business date, and the
			// joined format string.
			lVector.add(0,new Integer(l_i_Status));
			lVector.add(1,l_s_UserId);
			lVector.add(2,lTaskIntroUser);
			lVector.add(3,lQueueEntryDate);
			lVector.add(4,lQueueEntryTime);
			lVector.add(5,lQueueEntryDateTime);
			lVector.add(6,lCreationUserId);
			lVector.add(7,lCreationDate);
			lVector.add(8,lCreationTime);
			lVector.add(9,lCreationDateTime);
			lVector.add(10,lCreationBusinessDate);
			lVector.add(11,lQueueEntryBusinessDate);
			lVector.add(12,lTransAttsDateFormats);
				
		}
		catch(SQLException se)
		{
			mLog.fatal("SQLException Error in getWIDInstanceStatusAndUser :",se);
			
			throw new OWFatalException("OW-0043");

		}
		catch(Exception e)
		{
			mLog.fatal("Error in getWIDInstanceStatusAndUser :",e );
			// OWException is rethrown unchanged so that OW-0008 reaches the caller. Every other
			// non-SQL failure is wrapped as OW-99999.
			if(e instanceof OWException)
				throw (OWException)e;
			else
				throw new OWFatalException("OW-99999");	
		}			
		finally
		{
			try
			{
				if(lResultSet != null) lResultSet.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getWIDInstanceStatusAndUser ERROR while closing the ResultSet",e);
			}
			try
			{
				if(lPreparedStatement != null) lPreparedStatement.close();
			}
			catch(Exception e)
			{
				mLog.fatal("getWIDInstanceStatusAndUser  ERROR while closing the Statement ",e);
			}
		}
		//Return the vector containing the status 
		return lVector;	
		
	}//of getWIDInstanceStatusAndUser
	/**
	 * Store an User object with a workitem id in the table OW_USEROBJECTS
	 * @param pWorkItemId
	 * @param pUserObject
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public final void insertUserObject(BigDecimal pWorkItemId,HashMap pUserObject) throws OWException,OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		// os and oop are declared out here so the finally block can close them if serialization
		// fails partway.
		OutputStream os = null; 
		ObjectOutputStream oop = null;
		
		try
		{
			// pWorkItemId must not be null, because toString() is called on it for the bind below.
			if(mLog.isDebugEnabled()) {mLog.debug("Inside insertUserObject "); }
			if(mLog.isDebugEnabled()) {mLog.debug("WId "+pWorkItemId+" UObj -"+pUserObject); }

			StringBuffer lSqlQuery ;
			
			/* Make an intial entry in the table and then do the update again so that we can lock
			 * the row
			 */
			try
			{
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("INSERT INTO OW_USEROBJECTS(WorkitemId,UserObject)" );
				// The row starts with an empty blob locator. The object bytes are streamed into
				// that locator afterwards, not bound here as a parameter.
				lSqlQuery.append(     " VALUES (?,empty_blob()) ");
				
				if(mLog.isDebugEnabled()) {mLog.debug("SQL Query in insertUserObject "+lSqlQuery.toString()); }
				lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setString(1,pWorkItemId.toString());
				lPreparedStatement.executeUpdate();
			}
			catch(SQLException SQSE)
			{
				if(mLog.isDebugEnabled()) {mLog.debug("SQLException in insertUserObject insert query. "+SQSE.toString()); }
			}
			finally
			{
				if(lPreparedStatement != null)
					lPreparedStatement.close();
			}

            ProxyBlob lProxyBlob = ProxyBlobFactory.getDefaultProxyBlob();
            	
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT UserObject FROM OW_USEROBJECTS" );
			lSqlQuery.append(" WHERE WorkitemId = ?");
			// FOR UPDATE locks the row, so the blob can be written through its locator within the
			// current transaction. The lock lasts until the connection commits or rolls back,
			// which happens outside this method.
			lSqlQuery.append(" FOR UPDATE" );
			
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,pWorkItemId.toString());
			lResultSet = lPreparedStatement.executeQuery();
			// If no row is found, nothing is written and the method still returns normally.
			if(lResultSet.next())
			{
				if(mLog.isDebugEnabled()) {mLog.debug("Got record"); }
				Blob lSqlBlob = lResultSet.getBlob(1);
				if(mLog.isDebugEnabled()) {mLog.debug("Blob - "+lSqlBlob); }
                os = lProxyBlob.getBinaryOutputStream(lSqlBlob);
				oop = new ObjectOutputStream(os);
				// The whole HashMap is stored through Java serialization, so every key and value
				// in it must be Serializable. getUserObjects reads the blob back with a cast to
				// HashMap.
				oop.writeObject(pUserObject);
				oop.flush();
				// The streams are closed here so the bytes reach the blob before the statement is
				// closed. The finally block closes them a second time, and any exception from that
				// is only logged.
				oop.close();
				os.close();
				if(mLog.isDebugEnabled()) {mLog.debug("Done serializing"); }
			}
		
			
			if(mLog.isDebugEnabled()) {mLog.debug("Leaving insertUserObject"); }
		}
		catch(SQLException SQSE)
		{
			mLog.fatal("SQLException Error in insertClient :", SQSE);
			throw new OWFatalException("OW-0043");
		}
		catch(Exception pEx)
		{
			mLog.fatal("Error in insertUserObject :",pEx);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if(lResultSet !=null)
					lResultSet.close();
				
				if(lPreparedStatement !=null)
					lPreparedStatement.close();
				
				if(null != oop) oop.close();
				if(null != os) os.close();
			}
			 catch(Exception pEx){ mLog.fatal("insertUserObject  ERROR while closing the Statement ",pEx); }
		}
		if(mLog.isDebugEnabled()) {mLog.debug("leaving insertUserObject"); }
   }
	
	/**
	 * get the User object associated with the workitem id.
	 * @param pWorkItemId
	 * @return
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public final HashMap getUserObjects(BigDecimal pWorkItemId) throws OWException,OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		HashMap lUserObject = new HashMap();
		
		try
		{
			if(mLog.isDebugEnabled()) {mLog.debug("Inside readUserObject"); }
			
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT UserObject FROM OW_USEROBJECTS" );
			lSqlQuery.append(" WHERE WorkitemId = ?");
			
			if(mLog.isDebugEnabled()) {mLog.debug("readUserObject Query "+lSqlQuery.toString()); }
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,pWorkItemId.toString());
			lResultSet = lPreparedStatement.executeQuery();
			// With no stored row the empty HashMap created above is returned, never null. A stored
			// blob that does not hold a HashMap ends in OW-99999 through the ClassCastException.
			if(lResultSet.next())
			{
				if(mLog.isDebugEnabled()) {mLog.debug("got record"); }
				InputStream is = lResultSet.getBlob(1).getBinaryStream();
				ObjectInputStream oip = new ObjectInputStream(is);
				lUserObject = (HashMap)oip.readObject();
				oip.close();
				is.close();
				if(mLog.isDebugEnabled()) {mLog.debug("Done de-serializing "+lUserObject); }
			}
			if(mLog.isDebugEnabled()) {mLog.debug("Leaving readUserObject"); }
			return lUserObject;
		}
		catch(SQLException SQSE)
		{
			mLog.fatal("SQLException Error in readUserObject :", SQSE);
			throw new OWFatalException("OW-0043");
		}
		catch(Exception pEx)
		{
			mLog.fatal("Error in readUserObject :",pEx);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if(lResultSet !=null)
					lResultSet.close();
				if(lPreparedStatement !=null)
					lPreparedStatement.close();
			}
			 catch(Exception pEx){ mLog.fatal("readUserObject  ERROR while closing the Statement ",pEx); }
		}
   }
    /**
     * A null object becomes a single space, and any other value is returned unchanged.
     */
    private Object checkNull(Object obj)
    {
        if(obj == null)
            return " ";
        else 
            return obj;
    }

	/**
	 * Returns a ArrayList of TaskId generated for the passed WId.
	 * 
	 * @param pWId - WorkItemId for which TaskId should be fetched
	 * @return - ArrayList 
	 * @throws OWFatalException
	 */	
	public final ArrayList getWkitemInstanceTaskIds(BigDecimal pWId) throws OWFatalException{

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList aTaskId = new ArrayList();
		try{
			if(mLog.isDebugEnabled()){mLog.debug("Inside getWkitemInstanceTaskIds"); }
			
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT TaskId FROM ");
			lSqlQuery.append("OW_WORKITEM_INSTANCE ");
			lSqlQuery.append(" WHERE WorkItemId = ? ");
					
			if(mLog.isDebugEnabled()){mLog.debug("Query= "+lSqlQuery.toString()); }
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,pWId.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while(lResultSet.next()) aTaskId.add(new Integer(lResultSet.getInt("TaskId")));
			
		}
		catch(SQLException SQSE){
			mLog.fatal("SQLException Error in getWkitemInstanceTaskIds: ",SQSE);
			throw new OWFatalException("OW-0043");
		}
		catch(Exception pEx){
			mLog.fatal("Error in getWkitemInstanceTaskIds: ", pEx);
			throw new OWFatalException("OW-99999");
		}
		finally{
			try	{
				if(lResultSet != null)
					lResultSet.close();
			}
			catch(Exception pEx)	{
				mLog.fatal("getWkitemInstanceTaskIds ERROR while closing the ResultSet", pEx);
			}
			try	{
				if(lPreparedStatement != null)		
					lPreparedStatement.close();
			}
			catch(Exception pEx){
				mLog.fatal("getWkitemInstanceTaskIds  ERROR while closing the Statement ", pEx);
			}
		}
		return aTaskId;
	}
	/**
	 * Returns a queueId generated for the passed WId, TaskId.
	 * 
	 * @param pWId - WorkItemId for which queuId should be fetched
	 * @param pTaskId - TaskId for which queuId should be fetched
	 * @return - Integer, queueId
	 * @throws OWFatalException
	 */	
	public final int getWkitemInstanceQueue(BigDecimal pWId, int pTaskId) 
			throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
				
		int queueId = 0;
				
		try
		{
				
			if(mLog.isDebugEnabled()){mLog.debug("Inside getWkitemInstanceQueue"); }
					
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT QueueId FROM ");
			lSqlQuery.append("OW_WORKITEM_INSTANCE ");
			lSqlQuery.append(" WHERE WorkItemId = ? and TaskId = ? ");
						
			if(mLog.isDebugEnabled()){mLog.debug("Query= "+lSqlQuery.toString()); }
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,pWId.toString());
			lPreparedStatement.setInt(2,pTaskId);				
			lResultSet = lPreparedStatement.executeQuery();
					
			// If no instance row matches, 0 is returned. A caller cannot tell that apart from a
			// stored QueueId of 0.
			if(lResultSet.next())
			{				
				queueId = lResultSet.getInt("QueueId");		
			}	
			
			return queueId;
			
		}		
		catch(SQLException SQSE)
		{
			mLog.fatal("SQLException Error in getWkitemInstanceQueue: ",SQSE);
			throw new OWFatalException("OW-0043");
		}		 		
		catch(Exception pEx)
		{
			mLog.fatal("Error in getWkitemInstanceQueue: ", pEx);
			throw new OWFatalException("OW-99999");
		}
		finally
		{	
			try
			{
							
				if(lResultSet != null)
					lResultSet.close();
			}
				 		
			catch(Exception pEx)
			{
				mLog.fatal("getWkitemInstanceQueue ERROR while closing the ResultSet", pEx);
			}	
			try
			{				
				if(lPreparedStatement != null)		
					lPreparedStatement.close();
			}
			catch(Exception pEx)
			{
				mLog.fatal("getWkitemInstanceQueue  ERROR while closing the Statement ", pEx);
			}
		}
	}
	
	/** Returns ItemType Id(based on workitem_id, taskId, queueId)
	 * 
	 * @param pWId - workitem id for which itemtypeid is required
	 * @param pTaskId - TaskId of the corresponding workitem id
	 * @param pQueueId - QueueId of the corresponding workitem id
	 * @throws OWException
	 * @throws OWFatalException
	 */
	
	 public final int getWIdItemtype(BigDecimal pWId, int pTaskId, int pQueueId) 
		throws OWException,OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;		
		int itemtypeId = 0;
				
		try
		{
			if(mLog.isDebugEnabled())
				mLog.debug("Entering getWIdItemtype");
					
			if(mLog.isDebugEnabled())
				mLog.debug("WId= "+pWId.toString()+" TaskId= "+pTaskId+" QueueId= "+pQueueId);
			StringBuffer lSqlQuery = new StringBuffer();
            // The item type is resolved through OW_ITEMTYPE, matching both the product
            // and the operation of the work item instance.
            lSqlQuery.append("SELECT B.ITEMTYPEID FROM OW_WORKITEM_INSTANCE  A , OW_ITEMTYPE B");
			lSqlQuery.append(" WHERE WORKITEMID = ? ");
            lSqlQuery.append(" AND A.ITEMTYPEID=B.PRODUCT_ID");
            lSqlQuery.append(" AND A.OPERATION_ID=B.OPERATION_ID ");
			lSqlQuery.append(" AND TASKID  = ? ");
			lSqlQuery.append(" AND QUEUEID  = ? ");
						
			if(mLog.isDebugEnabled())
				mLog.debug("Query= "+lSqlQuery.toString());
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,pWId.toString());
			lPreparedStatement.setInt(2,pTaskId);				
			lPreparedStatement.setInt(3,pQueueId);
						
			lResultSet = lPreparedStatement.executeQuery();
					
			// Unlike the other lookups, a missing row here is a validation error (OW-0008) and not
			// a default of 0. When several rows match, only the first row's value is used.
			if(lResultSet.next())
				itemtypeId = lResultSet.getInt(1); //ITEMTYPEID
			else
			{
				OWException owe = new OWException("Validation failure");
				owe.addError("OW-0008");
				throw owe;
			}	
			if(mLog.isDebugEnabled())
				mLog.debug("itemtypeId= "+itemtypeId);
			return itemtypeId;		
		}		
		catch(SQLException SQSE)
		{
			mLog.fatal("SQLException Error in getWIdItemtype: ",SQSE);
			throw new OWFatalException("OW-0043");
		}
		catch(Exception pEx)
		{
			mLog.fatal("Error in getWIdItemtype: ", pEx);
			// The validation OWException is rethrown as it is, so it reaches the caller without
			// being turned into OW-99999.
			if(pEx instanceof OWException)
				throw (OWException)pEx;
			else
				throw new OWFatalException("OW-99999");
		}
		finally
		{	
							
			try
			{
				if(lResultSet != null)
					lResultSet.close();
			}				 		
			catch(Exception pEx)
			{
				mLog.fatal("getWIdItemtype ERROR while closing the ResultSet ", pEx);
			}
			try
			{				
				if(lPreparedStatement != null)		
					lPreparedStatement.close();
			}
			catch(Exception pEx)
			{
				mLog.fatal("getWIdItemtype ERROR while closing the Statement ", pEx);
			}
		}
	}

	/**
	 * API to get all details related to the Work Item	 
	 * @param pWId - Work Item Id
	 * @return HashMap with all Work Item related information. Possible Key Names	 			WORKITEMID  			ITEMTYPEID				PROCESSID			PARENTWORKITEMID
	 *     				STATUS					USERID					USERDATE			PRIORITY
	 *     				PROCESSINGDATE			APPREFERENCE            SOURCECODE(optional field).
	 * @throws OWFatalException
	 */ 
	public final HashMap getWorkItemDetails(BigDecimal pWId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;        
		HashMap hmRet = null;
		String  lSourceCode = null;
		
        try{
            if(mLog.isDebugEnabled()) {mLog.debug("Inside getWorkItemDetails:"+pWId); }
            StringBuffer lSqlQuery = new StringBuffer();
            // The join with OW_ITEMTYPE means a work item whose product and operation have no item
            // type entry returns null, the same as a work item id that does not exist.
            lSqlQuery.append("SELECT A.* FROM OW_WORKITEM A , OW_ITEMTYPE B WHERE A.WORKITEMID =?");
            lSqlQuery.append(" AND A.ITEMTYPEID=B.PRODUCT_ID");
            lSqlQuery.append(" AND A.OPERATION_ID=B.OPERATION_ID ");
            if(mLog.isDebugEnabled()) { mLog.debug("Query to getWorkItemDetails= "+lSqlQuery.toString()); }
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            // This query binds the id as a BigDecimal, while the other lookups in this class bind
            // id.toString().
            lPreparedStatement.setBigDecimal(1,pWId);
            lResultSet = lPreparedStatement.executeQuery();
            
            // Only the first matching row is read. The numeric columns are read with getInt, so
            // NULL becomes 0 and values beyond the int range do not fit.
            if(lResultSet.next()){
                hmRet = new HashMap(); 
                hmRet.put("WORKITEMID",new Integer(lResultSet.getInt("WORKITEMID")));
				hmRet.put("ITEMTYPEID",new Integer(lResultSet.getInt("ITEMTYPEID")));
				hmRet.put("PROCESSID",new Integer(lResultSet.getInt("PROCESSID")));
				hmRet.put("PARENTWORKITEMID",new Integer(lResultSet.getInt("PARENTWORKITEMID")));
				hmRet.put("STATUS",new Integer(lResultSet.getInt("STATUS")));
				hmRet.put("USERID",lResultSet.getString("USERID"));
				hmRet.put("USERDATE",lResultSet.getDate("USERDATE"));
				hmRet.put("PRIORITY",new Integer(lResultSet.getInt("PRIORITY")));
				hmRet.put("PROCESSINGDATE",lResultSet.getDate("PROCESSINGDATE"));
				hmRet.put("APPREFERENCE",lResultSet.getString("APPREFERENCE"));
				
				/* Add the SOURCECODE field only if the field has a value. */
				 lSourceCode = lResultSet.getString("SOURCECODE");
				 if (lSourceCode != null)
				 	hmRet.put("SOURCECODE",lSourceCode);

			}
			
        }
        catch(SQLException SQSE){
			mLog.fatal("SQLException Error in getWorkItemDetails: ",SQSE);
			throw new OWFatalException("OW-0043");
        }
        catch(Exception pEx){
            mLog.fatal("Error in getWorkItemDetails: ", pEx);
            throw new OWFatalException("OW-99999");
        }
        finally{
            try{
				if(lResultSet != null)
					lResultSet.close();
            }
			catch(Exception pEx){
				mLog.fatal("getWorkItemDetails ERROR while closing the ResultSet ", pEx);
            }
            try{
				if(lPreparedStatement != null)
					lPreparedStatement.close();
            }
            catch(Exception pEx){
				mLog.fatal("getWorkItemDetails  ERROR while closing the Statement ", pEx);
            }
        }
        if(mLog.isDebugEnabled()) {mLog.debug("Leaving getWorkItemDetails:"+hmRet); }
        return hmRet;
	}

	/**
	 * API to get all details related to the Work Item	 
	 * @param pBulkWorkItem - Selected list of WORKITEMID
	 * @return List of HashMap with all Work Item related information. Possible Key Names	 			WORKITEMID  			ITEMTYPEID				PROCESSID			PARENTWORKITEMID
	 *     				STATUS					USERID					USERDATE			PRIORITY
	 *     				PROCESSINGDATE			APPREFERENCE            SOURCECODE(optional field).
	 * @throws OWFatalException
	 */ 
	public final List<Map> getBulkWorkItemDetails(String pBulkWorkItem) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;        
		HashMap hmRet = null;
		String  lSourceCode = null;
		List<Map> lList = new ArrayList<Map>();
		
        try{
        	StringBuffer lSqlQuery = new StringBuffer();
        	List<String> lIds = new ArrayList<String>();
        	if (pBulkWorkItem != null) {
        		// The input is a comma-separated id list whose entries may be single-quoted. For
        		// example " '101', 102 ,''" yields the ids 101 and 102. The empty quoted pair is
        		// dropped after stripping, and blank tokens are skipped.
        		for (String lToken : pBulkWorkItem.split(",")) {
        			String lId = lToken.trim();
        			// The length check of more than one stops a lone "'" from being stripped as
        			// both the opening and the closing quote.
        			if (lId.length() > 1 && lId.startsWith("'") && lId.endsWith("'"))
        				lId = lId.substring(1, lId.length() - 1).trim();
        			if (lId.length() > 0)
        				lIds.add(lId);
        		}
        	}
        	// One "?" is built per parsed id, so three ids give "?,?,?". The ids are then bound as
        	// strings in the same order from index 1.
        	StringBuffer lPlaceholders = new StringBuffer();
        	for (int i = 0; i < lIds.size(); i++) {
        		if (i > 0)
        			lPlaceholders.append(",");
        		lPlaceholders.append("?");
        	}
        	if (lIds.isEmpty())
        		lPlaceholders.append("NULL");
            // With no ids the list becomes "IN (NULL)", which matches no row, so an empty or null
            // input returns an empty list instead of failing on the SQL syntax "IN ()".
            lSqlQuery.append("SELECT A.* FROM " +  getSchemaName() + "OW_WORKITEM  A , OW_ITEMTYPE B WHERE WORKITEMID IN (" + lPlaceholders.toString() + ")");
            lSqlQuery.append(" AND A.ITEMTYPEID=B.PRODUCT_ID ");
            lSqlQuery.append(" AND A.OPERATION_ID=B.OPERATION_ID ");
            if(mLog.isDebugEnabled()) { mLog.debug("Query to getBulkWorkItemDetails= "+lSqlQuery.toString()); }
            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            for (int i = 0; i < lIds.size(); i++) {
            	lPreparedStatement.setString(i + 1, lIds.get(i));
            }
            lResultSet = lPreparedStatement.executeQuery();
            
            while(lResultSet.next()){
                hmRet = new HashMap();
                // The id is kept here as a String, while getWorkItemDetails stores WORKITEMID as
                // an Integer. Callers reading both maps must not assume one type.
                hmRet.put("WORKITEMID",new String(lResultSet.getString("WORKITEMID")));
				hmRet.put("ITEMTYPEID",new Integer(lResultSet.getInt("ITEMTYPEID")));
				hmRet.put("PROCESSID",new Integer(lResultSet.getInt("PROCESSID")));
				hmRet.put("PARENTWORKITEMID",new Integer(lResultSet.getInt("PARENTWORKITEMID")));
				hmRet.put("STATUS",new Integer(lResultSet.getInt("STATUS")));
				hmRet.put("USERID",lResultSet.getString("USERID"));
				hmRet.put("USERDATE",lResultSet.getDate("USERDATE"));
				hmRet.put("PRIORITY",new Integer(lResultSet.getInt("PRIORITY")));
				hmRet.put("PROCESSINGDATE",lResultSet.getDate("PROCESSINGDATE"));
				hmRet.put("APPREFERENCE",lResultSet.getString("APPREFERENCE"));
				
				/* Add the SOURCECODE field only if the field has a value. */
				 lSourceCode = lResultSet.getString("SOURCECODE");
				 if (lSourceCode != null)
				 	hmRet.put("SOURCECODE",lSourceCode);
				 
				 lList.add(hmRet);
			}
			
        }
        catch(SQLException SQSE){
			mLog.fatal("SQLException Error in getBulkWorkItemDetails: ",SQSE);
			throw new OWFatalException("OW-0043");
        }
        catch(Exception pEx){
            mLog.fatal("Error in getBulkWorkItemDetails: ", pEx);
            throw new OWFatalException("OW-99999");
        }
        finally{
            try{
				if(lResultSet != null)
					lResultSet.close();
            }
			catch(Exception pEx){
				mLog.fatal("getBulkWorkItemDetails ERROR while closing the ResultSet ", pEx);
            }
            try{
				if(lPreparedStatement != null)
					lPreparedStatement.close();
            }
            catch(Exception pEx){
				mLog.fatal("getBulkWorkItemDetails  ERROR while closing the Statement ", pEx);
            }
        }
        if(mLog.isDebugEnabled()) {mLog.debug("Leaving getBulkWorkItemDetails:size"+lList.size()); }
        return lList;
	}
	/**
	 * Get the Retry count.
	 * @param pWId
	 * @param pTaskId
	 * @param pQueueId
	 * @throws OWFatalException
	 */
	public final int getRetryCount(BigDecimal pWId, int pTaskId, int pQueueId) 
		throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		
		int lRet = 0;
		
		try
		{
			if(mLog.isDebugEnabled()) {mLog.debug("Inside getRetryCountNFreq"); }
			
			StringBuffer lSqlQuery = new StringBuffer();
			// nvl turns a NULL RetryCount into 0. A missing instance row also gives 0.
			lSqlQuery.append("SELECT nvl(RetryCount,0) FROM ");
			lSqlQuery.append(" OW_WORKITEM_INSTANCE ");
			lSqlQuery.append(" WHERE WorkItemId = ? and TaskId = ? and QueueId = ?");
			
			if(mLog.isDebugEnabled()) {mLog.debug("Query= "+lSqlQuery.toString()); }
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,pWId.toString());
			lPreparedStatement.setInt(2,pTaskId);				
			lPreparedStatement.setInt(3,pQueueId);
			
			lResultSet = lPreparedStatement.executeQuery();
			
			// When several rows match, only the first row's count is returned.
			if(lResultSet.next())
			{				
				lRet = lResultSet.getInt(1);		
			}	
	
			return lRet;
			
		}		
		catch(SQLException SQSE)
		{
			mLog.fatal("SQLException Error in getRetryCountNFreq: ",SQSE);
			throw new OWFatalException("OW-0043");
		}		 		
		catch(Exception pEx)
		{
			mLog.fatal("Error in getRetryCountNFreq: ", pEx);
			throw new OWFatalException("OW-99999");
		}
		finally
		{	
			try
			{
				if(lResultSet != null)
					lResultSet.close();
			}				 		
			catch(Exception pEx)
			{
				mLog.fatal("getRetryCountNFreq ERROR while closing the ResultSet", pEx);
			}	
			try
			{				
				if(lPreparedStatement != null)		
					lPreparedStatement.close();
			}
			catch(Exception pEx)
			{
				mLog.fatal("getRetryCountNFreq  ERROR while closing the Statement ", pEx);
			}
		}
	}

	/**
	 * Pushes the next retry time forward by pInterval minutes from its stored value (not from
	 * now), stores pRetry as the new retry count, and resets the status. Any SQLException is
	 * reported as OW-0043 and anything else as OW-99999.
	 */
	public final void incrementRetryCount(WorkitemObject pWorkitemObj, int pRetry, int pInterval, String pUser)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		int rowCount = 0;
		float lfInterval = 0;
		try {

			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside incrementRetryCount");
			}
			// interval is given in minutes; the database adds days
			lfInterval = ((float)pInterval/1440);
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE OW_WORKITEM_INSTANCE");
			// The interval is concatenated into the SQL text rather than bound, so every distinct
			// interval produces a different statement string; retry count and status are bound
			// below.
			lSqlQuery.append(" SET NEXTRETRYTIME = NEXTRETRYTIME + ").append(lfInterval).append(",RetryCount = ?, STATUS = ?");  
			lSqlQuery.append("  WHERE WorkItemId= ? AND TaskId= ? AND QueueId=?");
			
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pRetry);
			// Status is always reset to 0 here, whatever status the row had before.
			lPreparedStatement.setInt(2, 0);
			lPreparedStatement.setBigDecimal(3, pWorkitemObj.getWId());
			lPreparedStatement.setInt(4, pWorkitemObj.getTaskId());
			lPreparedStatement.setInt(5, pWorkitemObj.getQueueId());

			// rowCount is only logged; zero matching rows is not treated as an error.
			rowCount = lPreparedStatement.executeUpdate();
			// This second update runs even when rowCount is 0, so it does not depend on the first
			// update having matched a row.
			updateWorkItemStatus(pWorkitemObj, 0, 1, pUser);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Afetr incrementRetryCount, updated " + rowCount
						+ " Rows");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in incrementRetry :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in incrementRetry :", e);
			throw new OWFatalException("OW-99999");

		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("incrementRetry  ERROR while closing the Statement ",
						e);
			}
		}
	}
	
	/**
	 * Returns a fixed 20-slot Vector whose positions callers read by index: 0 status as Integer, 1
	 * user, 2 task intro user, 3-5 queue entry date, time and date-time, 6 creation user, 7-9
	 * creation date, time and date-time, 10 creation business date, 11 queue business date, 12 the
	 * joined formats, 13-14 always null, 15 entity, 16 country, 17 location, 18 branch, 19 source.
	 * Reordering or removing slots shifts every later index.
	 */
	public final Vector getWIDInstanceStatusAndUserArchival(BigDecimal pWId,int pTaskId, int pQueueId) throws OWException,
	OWFatalException {
int l_i_Status = 0;
String l_s_Status = null;
String l_s_UserId = null;
PreparedStatement lPreparedStatement = null;
ResultSet lResultSet = null;
Vector lVector = new Vector();

java.sql.Date lQueueDate = null;
java.sql.Time lQueueTime = null;
java.sql.Date lQueueBusinessDate = null;

java.sql.Date lTbl_OPI_UserDate = null;
java.sql.Time lTbl_OPI_UserTime = null;
java.sql.Date lTbl_OPI_UserBusinessDate = null;



String lTaskIntroUser = null;

String lQueueEntryDate = null;
String lQueueEntryBusinessDate = null;
String lQueueEntryTime = null;
String lQueueEntryDateTime = null;
String lTransAtt_DateFormat = null;
String lTransAtt_TimeFormat = null;
String lTransAtt_DateTimeFormat = null;
String lCreationUserId = null;
String lCreationDate = null;
String lCreationTime = null;
String lCreationDateTime = null;
String lCreationBusinessDate = null;
String lTransAttsDateFormats = null;
StringBuffer ltempBuffer = null;
WFFormatter lWFFormatter = new WFFormatter();
String lCountryCode = null;
String lEntityCode = null;
String lLocationCode = null;

String lBranchCode = null;
String lSourceCode = null;

try {
	//These properties are set to retrive Date,Time,DateTime Formats from property file
	lTransAtt_DateFormat = PropertiesReader.getProperty("TransAttributes_DateFormat");
    lTransAtt_TimeFormat = PropertiesReader.getProperty("TransAttributes_TimeFormat");
	lTransAtt_DateTimeFormat = PropertiesReader.getProperty("TransAttributes_DateTimeFormat");
    
	// An absent or empty property falls back to a built-in pattern, so each of the three formats
	// is never null past this point.
	if(lTransAtt_DateFormat == null || lTransAtt_DateFormat.equalsIgnoreCase("")){  
    	lTransAtt_DateFormat = "dd/MM/yyyy";
    }    
	if(lTransAtt_TimeFormat == null || lTransAtt_TimeFormat.equalsIgnoreCase("")){  
    	lTransAtt_TimeFormat = "hh:mm";
    }
	if(lTransAtt_DateTimeFormat == null || lTransAtt_DateTimeFormat.equalsIgnoreCase("")){  
    	lTransAtt_DateTimeFormat = "dd/MM/yyyy hh:mm";
    }
	
    ltempBuffer = new StringBuffer();
    // The three formats are packed into one string separated by "~^" and returned in slot 12; a
    // caller splitting it relies on this order: date, time, date-time.
    ltempBuffer.append(lTransAtt_DateFormat).append("~^");
    ltempBuffer.append(lTransAtt_TimeFormat).append("~^");
    ltempBuffer.append(lTransAtt_DateTimeFormat);
    lTransAttsDateFormats = ltempBuffer.toString();
    ltempBuffer = null;
	if (mLog.isDebugEnabled()) {
		mLog.debug("Entering getWIDInstanceStatusAndUserArchival");
		mLog.debug("WId: " + pWId + " TaskId: " + pTaskId + " QueueId: " + pQueueId);
		mLog.debug("TransAtt_DateFormat: " + lTransAtt_DateFormat + " TransAtt_TimeFormat: " + lTransAtt_TimeFormat + " TransAtt_DateTimeFormat: " + lTransAtt_DateTimeFormat);
		mLog.debug("TransAttsDateFormats: " + lTransAttsDateFormats);
		
	}
	// Work item history and process introduction data in a single query
	StringBuffer lSqlQuery = new StringBuffer();	
	lSqlQuery.append("SELECT owi.STATUS,owi.USERID,owi.TASKINTROUSER,owi.QUEUEDATE,owi.QUEUE_BUSINESSDATE, ");
    lSqlQuery.append("owi.ENTITY_CODE, owi.LOCATION_CODE, owi.COUNTRY_ISO_CODE, ");
    lSqlQuery.append("opi.USERID OPI_USERID,opi.USERDATE OPI_USERDATE,opi.BUSINESSDATE OPI_BUSINESSDATE,owi.BRANCH_CODE,owi.SOURCECODE FROM ");
	lSqlQuery.append("OW_WORKITEM_INSTANCE_HISTORY owi, OW_PROCESS_INTRODUCE opi "); 
	// Inner join: a history row with no matching OW_PROCESS_INTRODUCE row yields no result and
	// ends in the validation failure below. Only the first row is read if several match.
	lSqlQuery.append("WHERE owi.workitemid = opi.workitemid AND owi.workitemid = ? AND owi.taskid  = ? AND owi.queueid  = ? ");
	if (mLog.isDebugEnabled()) 
	mLog.debug("SQL Query  getWIDInstanceStatusAndUserArchival : " + lSqlQuery.toString());

	lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
	// The work item id is bound as its decimal string rather than as a BigDecimal.
	lPreparedStatement.setString(1, pWId.toString());
	lPreparedStatement.setInt(2, pTaskId);
	lPreparedStatement.setInt(3, pQueueId);

	lResultSet = lPreparedStatement.executeQuery();
	
	if (lResultSet.next()) {
		
		l_s_Status =lResultSet.getString("STATUS");
		l_s_UserId = lResultSet.getString("USERID");
		
		lTaskIntroUser = lResultSet.getString("TASKINTROUSER");
		
		lQueueDate = lResultSet.getDate("QUEUEDATE");
		// Date and time are both read from the single QUEUEDATE column; the time part is taken
		// separately so each can be formatted on its own.
		lQueueTime = lResultSet.getTime("QUEUEDATE");
		lQueueBusinessDate = lResultSet.getDate("QUEUE_BUSINESSDATE");
	
		lCreationUserId =lResultSet.getString("OPI_USERID");
		
		lTbl_OPI_UserDate = lResultSet.getDate("OPI_USERDATE");
		lTbl_OPI_UserTime = lResultSet.getTime("OPI_USERDATE");
		lTbl_OPI_UserBusinessDate = lResultSet.getDate("OPI_BUSINESSDATE");
		lCountryCode = lResultSet.getString("COUNTRY_ISO_CODE");
		lEntityCode = lResultSet.getString("ENTITY_CODE");
		lLocationCode = lResultSet.getString("LOCATION_CODE");
		
		lBranchCode= lResultSet.getString("BRANCH_CODE");
		lSourceCode = lResultSet.getString("SOURCECODE");
		
		
		// A null status becomes 0; a non-numeric status throws NumberFormatException, which is
		// reported as OW-99999.
		if(l_s_Status==null){
		if (mLog.isDebugEnabled())
		mLog.debug("Status = null");
		l_i_Status = 0;
		}
		else {
		l_i_Status = Integer.parseInt(l_s_Status);
		}

		if(lTaskIntroUser == null)
		lTaskIntroUser = "";
		
		
		if(lQueueDate != null){
			// The source pattern describes how java.sql.Date.toString() prints, yyyy-mm-dd, and
			// the target is the configured display format.
			lQueueEntryDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd", 
									lTransAtt_DateFormat, lQueueDate.toString());
			
			lQueueEntryDateTime = lQueueDate.toString();
			if(lQueueTime != null){
				lQueueEntryDateTime = lQueueEntryDateTime + " " + lQueueTime.toString();
				lQueueEntryDateTime = lWFFormatter.getDateTimeFormat("yyyy-mm-dd hh:mi:ss", 
										lTransAtt_DateTimeFormat, lQueueEntryDateTime);
				
				lQueueEntryTime = lWFFormatter.getDateTimeFormat("hh:mi:ss", 
				            				lTransAtt_TimeFormat, lQueueTime.toString());
			}
			else{
				// With no time available, the date-time slot carries just the formatted date.
				lQueueEntryDateTime = lQueueEntryDate;
				lQueueEntryTime = "";
			}
		}
		else{	
			// Missing values become empty strings so callers never see null in these slots; the
			// user ids in slots 1 and 6 can still be null.
			lQueueEntryDate = "";
			lQueueEntryDateTime = "";
			if(lQueueTime != null){
				lQueueEntryTime = lWFFormatter.getDateTimeFormat("hh:mi:ss", 
		    								lTransAtt_TimeFormat, lQueueTime.toString());	
			}
			else{
				lQueueEntryTime = "";
			}		    		
		}
		
		if(lQueueBusinessDate != null){
			lQueueEntryBusinessDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd", 
										lTransAtt_DateFormat, lQueueBusinessDate.toString());	
		}
		else{
			lQueueEntryBusinessDate = "";
		}
		if(lTbl_OPI_UserDate != null){
			lCreationDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd", 
								lTransAtt_DateFormat, lTbl_OPI_UserDate.toString());	
			lCreationDateTime = lTbl_OPI_UserDate.toString();
			if(lTbl_OPI_UserTime != null){
				lCreationDateTime = lCreationDateTime + " " + lTbl_OPI_UserTime.toString();
				lCreationDateTime = lWFFormatter.getDateTimeFormat("yyyy-mm-dd hh:mi:ss", 
										lTransAtt_DateTimeFormat, lCreationDateTime);
				lCreationTime = lWFFormatter.getDateTimeFormat("hh:mi:ss", 
									lTransAtt_TimeFormat, lTbl_OPI_UserTime.toString());
			}
			else{
				lCreationDateTime = lCreationDate;
				lCreationTime = "";
			}
		}
		else{
			lCreationDate = "";
			lCreationDateTime = "";
			if(lTbl_OPI_UserTime != null){
				lCreationTime = lWFFormatter.getDateTimeFormat("hh:mi:ss", 
		    					lTransAtt_TimeFormat, lTbl_OPI_UserTime.toString());	
			}
			else{
				lCreationTime = "";
			}		    		
		}	
		if(lTbl_OPI_UserBusinessDate != null){	
			lCreationBusinessDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd", 
										lTransAtt_DateFormat, lTbl_OPI_UserBusinessDate.toString());
		}
		else{
			lCreationBusinessDate = "";
		}		
	
	if (mLog.isDebugEnabled()) {
		mLog.debug("getWIDInstanceStatusAndUserArchival : WorkItem status " +l_i_Status + "getWIDInstanceStatusAndUserArchival : UserID " +l_s_UserId);
		mLog.debug("TaskIntroUser: " + lTaskIntroUser + " QueueDate: " + lQueueDate + " QueueTime: " + lQueueTime + " QueueBusinessDate: " + lQueueBusinessDate);
		mLog.debug("QueueEntryDate: " + lQueueEntryDate + " QueueEntryTime: " + lQueueEntryTime + " QueueEntryDateTime: " + lQueueEntryDateTime);
		mLog.debug("QueueEntrysBusinessDate: " + lQueueEntryBusinessDate);
		mLog.debug("CreationUserId: " + lCreationUserId);
		mLog.debug("Tbl_OPI_UserDate: " + lTbl_OPI_UserDate + " Tbl_OPI_UserTime: " + lTbl_OPI_UserTime + " Tbl_OPI_UserBusinessDate: " + lTbl_OPI_UserBusinessDate);
		mLog.debug("CreationDate: " + lCreationDate + " CreationTime: " + lCreationTime + " CreationDateTime: " + lCreationDateTime);
		mLog.debug("CreationBusinessDate: " + lCreationBusinessDate);
	}
	
	lVector.add(0,new Integer(l_i_Status));	
	lVector.add(1, l_s_UserId);    
	lVector.add(2, lTaskIntroUser);
	lVector.add(3, lQueueEntryDate);
	lVector.add(4, lQueueEntryTime);
	lVector.add(5, lQueueEntryDateTime);
	lVector.add(6, lCreationUserId);
	lVector.add(7, lCreationDate);
	lVector.add(8, lCreationTime);
	lVector.add(9, lCreationDateTime);
	lVector.add(10, lCreationBusinessDate);
	lVector.add(11, lQueueEntryBusinessDate);			
	lVector.add(12, lTransAttsDateFormats);			
	lVector.add(13, null);
	lVector.add(14, null);
	lVector.add(15, lEntityCode);
	lVector.add(16, lCountryCode);
	lVector.add(17, lLocationCode);
	lVector.add(18,	lBranchCode);
	lVector.add(19,	lSourceCode);
	
	
	}
	else {
		// No matching row is a validation failure carrying error OW-0008, not a fatal error.
		OWException e = new OWException("Validation failure");
		e.addError("OW-0008");
		throw e;
	}
	
} catch (SQLException se) {
	mLog.fatal("SQLException Error in getWIDInstanceStatusAndUserArchival :", se);
	throw new OWFatalException("OW-0043");
}catch (Exception e) {
	mLog.fatal("Error in getWIDInstanceStatusAndUserArchival :", e);
	// The OWException thrown above is caught by this handler too, so it is rethrown unchanged here
	// rather than being turned into OW-99999.
	if (e instanceof OWException)
	throw (OWException) e;
	throw new OWFatalException("OW-99999");
} finally {
	// The result set and statement are closed separately so that a failure closing one still lets
	// the other close; close errors are logged, not thrown.
	try {
		if ( lResultSet != null )
			lResultSet.close();
	} catch ( Exception e ) {
		mLog.fatal("getWIDInstanceStatusAndUserArchival ERROR while closing the ResultSet", e );
	}
	
	try {
		if (lPreparedStatement != null) {
			lPreparedStatement.close();
		}
	} catch (Exception e) {
		mLog.fatal("getWIDInstanceStatusAndUserArchival  ERROR while closing the Statement ", e);
	}
}
return lVector;
}

	// split a comma separated list of workitem ids
	private static String[] splitWorkItemIds(String pBulkWorkItems) {
		// An empty input still yields one element, the empty string, so callers build an IN list
		// with one marker and bind an empty id. A trailing comma adds no element, because split
		// drops trailing empty strings.
		String[] lIds = pBulkWorkItems.split(",");
		for (int i = 0; i < lIds.length; i++) {
			// Trimming lets "1, 2 ,3" bind as "1","2","3"; without it the spaces would be bound
			// and those ids would not match.
			lIds[i] = lIds[i].trim();
		}
		return lIds;
	}

	// build a list of bind markers for an IN clause
	private static String buildPlaceholders(int pCount) {
		// Produces pCount question marks joined by commas, for example 3 gives "?,?,?". A count of
		// zero gives an empty string, which would leave the IN clause empty.
		StringBuilder lMarkers = new StringBuilder();
		for (int i = 0; i < pCount; i++) {
			if (i > 0) {
				lMarkers.append(',');
			}
			lMarkers.append('?');
		}
		return lMarkers.toString();
	}

	// get the status of one archived workitem
	public final int getWIDStatusArchival(BigDecimal pWId)
	throws OWException, OWFatalException {
		// Returns the numeric status of a workitem from the history table. A missing row raises
		// OW-0002, and a null status column is reported as 0.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int l_i_Status = 0;
		String l_s_Status = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT Status FROM OW_WORKITEM_HISTORY");
			lSqlQuery.append(" WHERE WorkItemId = ?");
			if (mLog.isDebugEnabled()) {
			    mLog.debug("SQL Query  getWIDStatusArchival : "
			    		+ lSqlQuery.toString() + " Wid= " + pWId.toString());
			}						
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			// The id is bound as text through toString, so the match relies on the database
			// converting between text and the WorkItemId column.
			lPreparedStatement.setString(1, pWId.toString());
			lResultSet = lPreparedStatement.executeQuery();
			// Only the first row is read; any further rows for the same id are ignored.
			if(lResultSet.next())
				l_s_Status = lResultSet.getString(1);			
			else {
				OWException e = new OWException("Validation failure");
	        	e.addError("OW-0002");
	        	throw e;       		
			}
			if(l_s_Status == null) {				 
				if (mLog.isDebugEnabled()) {
					mLog.debug("Status = null");
				}
				l_i_Status = 0;
			} else {				
				// A non-numeric status string throws NumberFormatException, which the generic
				// handler below turns into OW-99999.
				l_i_Status = Integer.parseInt(l_s_Status);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getWIDStatusArchival : WorkItem status " + l_i_Status);
			}			
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getWIDStatusArchival :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getWIDStatusArchival :", e);
			// An OWException raised inside the try, such as OW-0002, would otherwise be caught
			// here; it is rethrown unchanged so the caller keeps the original error code.
			if(e instanceof OWException) {
				throw (OWException)e;
			}
			throw new OWFatalException("OW-99999");
		} finally {
			// Each close runs in its own try, so a failure closing the ResultSet still lets the
			// statement be closed, and close errors are only logged.
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getWIDStatusArchival "
								+ "ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getWIDStatusArchival  "
								+ "ERROR while closing the Statement ", e);
			}
		}
		return l_i_Status;
	}

	/*get item status and user for multiple workitems that have the same task id and queue id
		 */
		public final Map getBulkWIDInstanceStatusAndUserArchival(String bulkWorkItems,int pTaskId, int pQueueId,int noOfWorkItem)
		throws OWException, OWFatalException {
			// Returns one Vector per workitem, keyed by workitem id, for ids sharing pTaskId and
			// pQueueId. The method fails with OW-0008 unless the number of joined rows equals
			// noOfWorkItem, so a missing id or a duplicate row both count as a mismatch.
			PreparedStatement lPreparedStatement = null;
			ResultSet lResultSet = null;
			int l_i_Status = 0, noOfRecords = 0;
			String l_s_Status = null, l_s_UserId = null;
			// This Vector is replaced for every row; the initial instance is never stored.
			Vector lVector = new Vector();
	        Map<BigDecimal, Vector> vectorMap = new HashMap<BigDecimal, Vector>();
			 //Date processing.
		     String lTaskIntroUser = null;
		     java.sql.Date lQueueDate = null;
		     Time lQueueTime = null;
		     java.sql.Date lQueueBusinessDate = null;
		     java.sql.Date lTbl_OPI_UserDate = null;
		     Time lTbl_OPI_UserTime = null;
		     java.sql.Date lTbl_OPI_UserBusinessDate = null;
		     String lQueueEntryDate = null;
		     String lQueueEntryBusinessDate = null;
		     String lQueueEntryTime = null;
		     String lQueueEntryDateTime = null;
		     String lTransAtt_DateFormat = null;
		     String lTransAtt_TimeFormat = null;
		     String lTransAtt_DateTimeFormat = null;
		     String lCreationUserId = null;
		     String lCreationDate = null;
		     String lCreationTime = null;
		     String lCreationDateTime = null;
		     String lCreationBusinessDate = null;
		     String lTransAttsDateFormats = null;
		     StringBuffer ltempBuffer = null;
		     WFFormatter lWFFormatter = new WFFormatter();
		     BigDecimal workItemId;

			
			try {
				lTransAtt_DateFormat = PropertiesReader.getProperty("TransAttributes_DateFormat");
				lTransAtt_TimeFormat = PropertiesReader.getProperty("TransAttributes_TimeFormat");
				lTransAtt_DateTimeFormat = PropertiesReader.getProperty("TransAttributes_DateTimeFormat");
				
				// A missing or empty property falls back to a built-in pattern, so each of the
				// three formats is always non-null below.
				if(lTransAtt_DateFormat == null || lTransAtt_DateFormat.equalsIgnoreCase(""))
					lTransAtt_DateFormat = "dd/MM/yyyy";
				if(lTransAtt_TimeFormat == null || lTransAtt_TimeFormat.equalsIgnoreCase(""))
					lTransAtt_TimeFormat = "hh:mm";
				if(lTransAtt_DateTimeFormat == null || lTransAtt_DateTimeFormat.equalsIgnoreCase(""))
					lTransAtt_DateTimeFormat = "dd/MM/yyyy hh:mm";
				ltempBuffer = new StringBuffer();
				// The three patterns are joined with the "~^" separator, for example
				// "dd/MM/yyyy~^hh:mm~^dd/MM/yyyy hh:mm", and returned at index 12 of every Vector.
				ltempBuffer.append(lTransAtt_DateFormat).append("~^");
				ltempBuffer.append(lTransAtt_TimeFormat).append("~^");
				ltempBuffer.append(lTransAtt_DateTimeFormat);
				lTransAttsDateFormats = ltempBuffer.toString();
				ltempBuffer = null;
				
				if (mLog.isDebugEnabled()) {
					mLog.debug("Entering getWIDInstanceStatusAndUserArchival");
					mLog.debug("WId: " + bulkWorkItems + " TaskId: " + pTaskId
							+ " QueueId: " + pQueueId);
					mLog.debug("TransAtt_DateFormat: " + lTransAtt_DateFormat
							+ " TransAtt_TimeFormat: " + lTransAtt_TimeFormat
							+" TransAtt_DateTimeFormat: " + lTransAtt_DateTimeFormat);
					mLog.debug("TransAttsDateFormats: " + lTransAttsDateFormats);					
				}
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT owi.STATUS,owi.USERID,");
				lSqlQuery.append("owi.TASKINTROUSER,");
				lSqlQuery.append("owi.QUEUEDATE,");
				lSqlQuery.append("owi.QUEUE_BUSINESSDATE,");
				lSqlQuery.append("opi.USERID OPI_USERID,");
				lSqlQuery.append("opi.USERDATE OPI_USERDATE,");
				lSqlQuery.append("opi.BUSINESSDATE OPI_BUSINESSDATE,owi.workitemid FROM ");
				lSqlQuery.append(getSchemaName()).append("OW_WORKITEM_INSTANCE_HISTORY").append(" owi,");
				lSqlQuery.append(getSchemaName()).append("OW_PROCESS_INTRODUCE").append(" opi ");				
				// The ids are split before the WHERE clause is appended, because the number of
				// markers must match the number of ids bound below.
				String[] lWorkItemIds = splitWorkItemIds(bulkWorkItems);
				// The join with OW_PROCESS_INTRODUCE means an id with no matching introduce row
				// returns nothing, so it leads to the count check failing.
				lSqlQuery.append("WHERE owi.workitemid = opi.workitemid AND owi.workitemid in(" + buildPlaceholders(lWorkItemIds.length) + ")");
				lSqlQuery.append(" AND owi.taskid  = ? AND owi.queueid  = ? ");
				if (mLog.isDebugEnabled()) {				
	    		    mLog.debug("SQL Query  getWIDInstanceStatusAndUserArchival : "
	        			+ lSqlQuery.toString());
				}
				// This uses the mConn field directly, whereas the other methods call
				// getConnection().
				lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
				// The binding order must follow the SQL: all workitem ids first, then the task id,
				// then the queue id. With 3 ids, the task id goes to index 4 and the queue id to
				// index 5.
				int lParamIndex = 1;
				for (int i = 0; i < lWorkItemIds.length; i++) {
					lPreparedStatement.setString(lParamIndex++, lWorkItemIds[i]);
				}
				lPreparedStatement.setInt(lParamIndex++, pTaskId);
				lPreparedStatement.setInt(lParamIndex, pQueueId);
				lResultSet = lPreparedStatement.executeQuery();
				while(lResultSet.next()) {
					l_s_Status = lResultSet.getString("STATUS");
					l_s_UserId = lResultSet.getString("USERID");
	    		    lTaskIntroUser = lResultSet.getString("TASKINTROUSER");
	    		    lQueueDate = lResultSet.getDate("QUEUEDATE");
	    		    // QUEUEDATE is read twice, once as a date and once as a time, so both the date
	    		    // part and the time of day come from the same column.
	    		    lQueueTime = lResultSet.getTime("QUEUEDATE");
	    			lQueueBusinessDate = lResultSet.getDate("QUEUE_BUSINESSDATE");
	    			lCreationUserId = lResultSet.getString("OPI_USERID");
	    			lTbl_OPI_UserDate = lResultSet.getDate("OPI_USERDATE");
	    			lTbl_OPI_UserTime = lResultSet.getTime("OPI_USERDATE");
	    			lTbl_OPI_UserBusinessDate = lResultSet.getDate("OPI_BUSINESSDATE");
	    			// The returned map is keyed by this column. If two rows share an id, the later
	    			// row overwrites the earlier one, yet both still count toward noOfRecords.
	    			workItemId = lResultSet.getBigDecimal("workitemid");
	    			noOfRecords+=1;
					if(l_s_Status == null) {				 
						if (mLog.isDebugEnabled()) {
							mLog.debug("Status = null");
						}
						l_i_Status = 0;
					} else {				
						l_i_Status = Integer.parseInt(l_s_Status);
					}					
					if(lTaskIntroUser == null) {
	        			lTaskIntroUser = "";
	        		}
	        		// The date output falls back as follows: with both parts present it is the
	        		// full formatted date-time; with only the date it equals the formatted date;
	        		// with no date it is empty.
	        		if(lQueueDate != null) {
	        			// The source patterns passed to WFFormatter use the "yyyy-mm-dd hh:mi:ss"
	        			// style, while the target patterns are the configured ones.
	        			lQueueEntryDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd", 
	        					lTransAtt_DateFormat, lQueueDate.toString());
	        			lQueueEntryDateTime = lQueueDate.toString();	        				        		
	        			if(lQueueTime != null) {
	        				lQueueEntryDateTime = lQueueEntryDateTime + " " + lQueueTime.toString();
	        				// The value is overwritten here: the raw "date time" string is
	        				// concatenated first, then reformatted in place.
	        				lQueueEntryDateTime = lWFFormatter.getDateTimeFormat("yyyy-mm-dd hh:mi:ss", 
	        						lTransAtt_DateTimeFormat, lQueueEntryDateTime);
	        				lQueueEntryTime = lWFFormatter.getDateTimeFormat("hh:mi:ss",
	        						lTransAtt_TimeFormat, lQueueTime.toString());        				
	        			} else {
	        				lQueueEntryDateTime = lQueueEntryDate;
	        				lQueueEntryTime = "";
	    				}	        			
	        		} else {        			
	        			lQueueEntryDate = "";
	         			lQueueEntryDateTime = "";
	        			if(lQueueTime != null) {
	        				lQueueEntryTime = lWFFormatter.getDateTimeFormat("hh:mi:ss", 
	        						lTransAtt_TimeFormat, lQueueTime.toString());        				
	        			} else {							
	        				lQueueEntryTime = "";
	 					}
	        		}
	        		if(lQueueBusinessDate != null) {	        			
	        			lQueueEntryBusinessDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd", 
	        					lTransAtt_DateFormat, lQueueBusinessDate.toString());
	        		} else {
	        			lQueueEntryBusinessDate = "";
	        		}
	        		// The creation fields follow the same fallback rules as the queue fields
	        		// above, but use the OPI_USERDATE column.
	        		if(lTbl_OPI_UserDate != null) {
	        			lCreationDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd", 
	        					lTransAtt_DateFormat, lTbl_OPI_UserDate.toString());
	        			lCreationDateTime = lTbl_OPI_UserDate.toString();
	        			if(lTbl_OPI_UserTime != null) {
	        				lCreationDateTime = lCreationDateTime + " " + lTbl_OPI_UserTime.toString();
	        				lCreationDateTime = lWFFormatter.getDateTimeFormat("yyyy-mm-dd hh:mi:ss", 
	        						lTransAtt_DateTimeFormat, lCreationDateTime);
	        				lCreationTime = lWFFormatter.getDateTimeFormat("hh:mi:ss",
	        						lTransAtt_TimeFormat, lTbl_OPI_UserTime.toString());        				
	        			} else {
	        				lCreationDateTime = lCreationDate;
	        				lCreationTime = "";
	        			}	        			
	        		} else {        			
	        			lCreationDate = "";
	        			lCreationDateTime = "";
	        			if(lTbl_OPI_UserTime != null) {
	        				lCreationTime = lWFFormatter.getDateTimeFormat("hh:mi:ss", 
	        						lTransAtt_TimeFormat, lTbl_OPI_UserTime.toString());        				
	        			} else {
	        				lCreationTime = "";
	        			}
	        		}
	        		if(lTbl_OPI_UserBusinessDate != null) {
	        			lCreationBusinessDate = lWFFormatter.getDateTimeFormat("yyyy-mm-dd", 
	        					lTransAtt_DateFormat, lTbl_OPI_UserBusinessDate.toString());
	        		} else {
	        			lCreationBusinessDate = "";
	        		}
	        		if(mLog.isDebugEnabled()) {
	        			mLog.debug("getWIDInstanceStatusAndUserArchival : WorkItem status " + l_i_Status +
			     		"getWIDInstanceStatusAndUserArchival : UserID "+l_s_UserId);
	        			mLog.debug("TaskIntroUser: " + lTaskIntroUser
	        					+ " QueueDate: " + lQueueDate 
	        					+ " QueueTime: " + lQueueTime 
	        					+ " QueueBusinessDate: " + lQueueBusinessDate);
	        			mLog.debug("QueueEntryDate: " + lQueueEntryDate
	        					+ " QueueEntryTime: " +  lQueueEntryTime 
	        					+ " QueueEntryDateTime: " + lQueueEntryDateTime);
	        			mLog.debug("QueueEntrysBusinessDate: " + lQueueEntryBusinessDate);
	        			mLog.debug("CreationUserId: " + lCreationUserId);
	        			mLog.debug("Tbl_OPI_UserDate: " + lTbl_OPI_UserDate 
	        					+ " Tbl_OPI_UserTime: " + lTbl_OPI_UserTime 
	        					+ " Tbl_OPI_UserBusinessDate: " + lTbl_OPI_UserBusinessDate);
	        			mLog.debug("CreationDate: " + lCreationDate
	        					+ " CreationTime: " + lCreationTime
	        					+ " CreationDateTime: " + lCreationDateTime);
	        			mLog.debug("CreationBusinessDate: " + lCreationBusinessDate);
	        		} 
	        					
	        		// The positions form a fixed layout that callers read by index: 0 status, 1
	        		// user, 2 intro user, 3 to 5 queue date, time and date-time, 6 creator, 7 to 9
	        		// creation date, time and date-time, 10 creation business date, 11 queue
	        		// business date, and 12 the joined formats. Changing the order breaks those
	        		// callers.
	        		lVector = new Vector();					
					lVector.add(0, new Integer(l_i_Status));
					lVector.add(1, l_s_UserId);
					lVector.add(2, lTaskIntroUser);
					lVector.add(3, lQueueEntryDate);
					lVector.add(4, lQueueEntryTime);
					lVector.add(5, lQueueEntryDateTime);
					lVector.add(6, lCreationUserId);
					lVector.add(7, lCreationDate);
					lVector.add(8, lCreationTime);
					lVector.add(9, lCreationDateTime);	        				
					lVector.add(10, lCreationBusinessDate);
					lVector.add(11, lQueueEntryBusinessDate);
					lVector.add(12, lTransAttsDateFormats);				
					vectorMap.put(workItemId,lVector);
				}
				if(mLog.isDebugEnabled()) {
        			mLog.debug(noOfWorkItem + " noOfWorkItem  "+ noOfRecords + "  noOfRecords  " );
				}
				// The check runs only after all rows are read, so a partial map is never returned
				// on a mismatch.
				if(noOfWorkItem!=noOfRecords)
				{
					OWException e = new OWException("Validation failure");
		        	e.addError("OW-0008");
		        	throw e;       		
				}
			} catch (SQLException se) {
				mLog.fatal("SQLException Error in getBulkWIDInstanceStatusAndUserArchival :", se);
				throw new OWFatalException("OW-0043");
			} catch (Exception e) {
				mLog.fatal("Error in getBulkWIDInstanceStatusAndUserArchival :", e);
				// An OWException such as OW-0008 passes through unchanged; any other exception
				// becomes OW-99999.
				if(e instanceof OWException) {
					throw (OWException)e;
				}
				throw new OWFatalException("OW-99999");
			} finally {
				try {
					if (lResultSet != null) {
						lResultSet.close();
					}
				} catch (Exception e) {
					mLog.fatal("getBulkWIDInstanceStatusAndUserArchival "
									+ "ERROR while closing the ResultSet", e);
				}
				try {
					if (lPreparedStatement != null) {
						lPreparedStatement.close();
					}
				} catch (Exception e) {
					mLog.fatal("getBulkWIDInstanceStatusAndUserArchival  "
									+ "ERROR while closing the Statement ", e);
				}
			}
			return vectorMap;
		}

	
	/**
     * get all the workitems details
     *
     * @throws OWFatalException
     */
   public final List<Map> getBulkWorkItemDetailsArchival(String bulkWorkItem)  throws OWFatalException {
        // Returns one map per matching history row, in the order the result set gives them. An id
        // with no row is simply absent, and no count check is made.
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        HashMap hmRet = null;
        String lSourceCode = null;
        List<Map> workItemDetailList=new ArrayList<Map>();
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getWorkItemDetailsArchival:"
                        + bulkWorkItem);
            }           
            
            StringBuffer lSqlQuery = new StringBuffer();
            String[] lWorkItemIds = splitWorkItemIds(bulkWorkItem);
            
            // Only the history table is qualified with the schema name; OW_ITEMTYPE is not.
            lSqlQuery.append("SELECT A.* FROM "
            		+ getSchemaName() + "OW_WORKITEM_HISTORY" +" A" + " ,OW_ITEMTYPE B"
            		+" WHERE A.WORKITEMID IN (" + buildPlaceholders(lWorkItemIds.length) + ")");
            // The join to OW_ITEMTYPE drops any workitem whose item type and operation have no row
            // there.
            lSqlQuery.append(" AND A.ITEMTYPEID=B.PRODUCT_ID");
            lSqlQuery.append("  AND A.OPERATION_ID=B.OPERATION_ID");
            
            
          
            if (mLog.isDebugEnabled()) {
                mLog.debug("Query to getWorkItemDetailsArchival= "
                        + lSqlQuery.toString());
                        

            }

            lPreparedStatement = getConnection().prepareStatement(
                    lSqlQuery.toString());
            for (int i = 0; i < lWorkItemIds.length; i++) {
                lPreparedStatement.setString(i + 1, lWorkItemIds[i]);
            }

            lResultSet = lPreparedStatement.executeQuery();

            while (lResultSet.next()) {
            	hmRet = new HashMap();
                // WORKITEMID is stored as a String here, whereas getWorkItemDetailsArchival stores
                // it as an Integer. A null column would throw inside new String, which becomes
                // OW-99999.
                hmRet.put("WORKITEMID", new String(lResultSet
                        .getString("WORKITEMID")));

                // getInt turns a SQL NULL into 0, so a null numeric column shows up as 0 rather
                // than null.
                hmRet.put("ITEMTYPEID", new Integer(lResultSet
        	               .getInt("ITEMTYPEID")));

                hmRet.put("PROCESSID", new Integer(lResultSet
                        .getInt("PROCESSID")));

                hmRet.put("PARENTWORKITEMID", new Integer(lResultSet
                        .getInt("PARENTWORKITEMID")));
                                
               hmRet.put("STATUS", new Integer(lResultSet
                        .getInt("STATUS")));

                hmRet.put("USERID", lResultSet.getString("USERID"));

                hmRet.put("USERDATE", lResultSet.getDate("USERDATE"));

                hmRet.put("PRIORITY", new Integer(lResultSet.getInt("PRIORITY")));

                hmRet.put("PROCESSINGDATE",lResultSet.getDate("PROCESSINGDATE"));

                hmRet.put("APPREFERENCE", lResultSet.getString("APPREFERENCE"));

                lSourceCode = lResultSet.getString("SOURCECODE");
                // SOURCECODE is left out of the map when null, so callers must test for the key
                // rather than expect a null value.
                if (lSourceCode != null) {
                    hmRet.put("SOURCECODE", lSourceCode);
                }
                workItemDetailList.add(hmRet);
            }
            
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in getWorkItemDetailsArchival: ", se);
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in getWorkItemDetailsArchival: ", e);
            // Unlike the status methods, every non-SQL exception is converted to OW-99999 here.
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getWorkItemDetailsArchival "
                        + "ERROR while closing the ResultSet ", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getWorkItemDetailsArchival  "
                        + "ERROR while closing the Statement ", e);
            }
        }
        if (mLog.isDebugEnabled()) {
            // This logs only the last row's map, or null when no rows matched.
            mLog.debug("Leaving getWorkItemDetailsArchival:" + hmRet);
        }
        return workItemDetailList;
    }
   
   /**
    * get the details of one workitem
    *
    * @throws OWFatalException
    */
   public final HashMap getWorkItemDetailsArchival(BigDecimal pWId)
        throws OWFatalException {
    // Returns null when the id has no history row joined to OW_ITEMTYPE; on any failure it throws
    // instead.
    PreparedStatement lPreparedStatement = null;
    ResultSet lResultSet = null;
    HashMap hmRet = null;
    String lSourceCode = null;
    
    try {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside getWorkItemDetailsArchival:"
                    + pWId);
        }           
        
        StringBuffer lSqlQuery = new StringBuffer();
        
        lSqlQuery.append("SELECT A.* FROM OW_WORKITEM_HISTORY"+ "  A" + " ,OW_ITEMTYPE B");
        lSqlQuery.append("  WHERE A.WORKITEMID=?");
        lSqlQuery.append(" AND A.ITEMTYPEID=B.PRODUCT_ID");
        lSqlQuery.append("  AND A.OPERATION_ID=B.OPERATION_ID");
        
        
      
        if (mLog.isDebugEnabled()) {
            mLog.debug("Query to getWorkItemDetailsArchival= "
                    + lSqlQuery.toString());
                    

        }

        lPreparedStatement = getConnection().prepareStatement(
                lSqlQuery.toString());
        // The id is bound as a BigDecimal here, unlike getWIDStatusArchival, which binds it as a
        // string.
        lPreparedStatement.setBigDecimal(1, pWId);

        lResultSet = lPreparedStatement.executeQuery();

        // Only the first matching row is used.
        if (lResultSet.next()) {
            hmRet = new HashMap();
            // WORKITEMID is read with getInt, so an id beyond the int range does not come back
            // intact.
            hmRet.put("WORKITEMID", new Integer(lResultSet
                    .getInt("WORKITEMID")));

            hmRet.put("ITEMTYPEID", new Integer(lResultSet
                   .getInt("ITEMTYPEID")));

            hmRet.put("PROCESSID", new Integer(lResultSet
                    .getInt("PROCESSID")));

            hmRet.put("PARENTWORKITEMID", new Integer(lResultSet
                    .getInt("PARENTWORKITEMID")));
                            
           hmRet.put("STATUS", new Integer(lResultSet
                    .getInt("STATUS")));

            hmRet.put("USERID", lResultSet.getString("USERID"));

            hmRet.put("USERDATE", lResultSet.getDate("USERDATE"));

            hmRet.put("PRIORITY", new Integer(lResultSet.getInt("PRIORITY")));

            hmRet.put("PROCESSINGDATE",lResultSet.getDate("PROCESSINGDATE"));

            hmRet.put("APPREFERENCE", lResultSet.getString("APPREFERENCE"));

            lSourceCode = lResultSet.getString("SOURCECODE");
            if (lSourceCode != null) {
                hmRet.put("SOURCECODE", lSourceCode);
            }
        }
        
    } catch (SQLException se) {
        mLog.fatal("SQLException Error in getWorkItemDetailsArchival: ", se);
        throw new OWFatalException("OW-0043");
    } catch (Exception e) {
        mLog.fatal("Error in getWorkItemDetailsArchival: ", e);
        throw new OWFatalException("OW-99999");
    } finally {
        try {
            if (lResultSet != null) {
                lResultSet.close();
            }
        } catch (Exception e) {
            mLog.fatal("getWorkItemDetailsArchival "
                    + "ERROR while closing the ResultSet ", e);
        }
        try {
            if (lPreparedStatement != null) {
                lPreparedStatement.close();
            }
        } catch (Exception e) {
            mLog.fatal("getWorkItemDetailsArchival  "
                    + "ERROR while closing the Statement ", e);
        }
    }
    if (mLog.isDebugEnabled()) {
        mLog.debug("Leaving getWorkItemDetailsArchival:" + hmRet);
    }
    return hmRet;
}

    /**
     * Gets the workitem from the list. Checks the status of the workitem and
     * returns the wid if the workitem is free to be accessed else returns -1
     * if the workitem is locked by another user or if no workitems are available
     * @param pWorkitemObj WorkitemObject
     * @param lStatus int instance status of the workitem
     * @return PK workitemID of a suitable workitem in the list fo workitems in the queue
     */
    public final BigDecimal getWorkitemFromList(WorkitemObject pWorkitemObj, int lStatus) {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        BigDecimal lWid = null;
        CacheTableAccessor lCacheAccessor = new CacheTableAccessor();
        TaskProcessItem_PrimaryKey lPrimaryKey = null;
        Form_Entity lForm_Entity = null;
        String lUserId = null;
        String lInstanceUser = null;
        String lStrURL = "";
        int lItemTypeId = 0;
        int lInstanceStatus = 0;
        int lRetVal = 0;
        int lStrLockValue = 0;
        Vector lUserStatusVector = null;
        int lTaskId = 0;
        int lQueueId = 0;
        String lUser = null;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering getWorkitemFromList pWorkitemObj = " + pWorkitemObj);
            }
            lQueueId = pWorkitemObj.getQueueId();
            lTaskId = pWorkitemObj.getTaskId();
            lInstanceStatus = lStatus;
            lItemTypeId = pWorkitemObj.getItemTypeId();
            lUser = pWorkitemObj.getUser();
            lWid = pWorkitemObj.getWId();

            if (mLog.isDebugEnabled()) {
                mLog.debug("lWid = " + lWid);
            }
            lPrimaryKey = new TaskProcessItem_PrimaryKey(lTaskId, pWorkitemObj.getProcessId(), lItemTypeId);
            // The form is looked up from the OWFORMS cache by task, process and item type; a
            // missing entry means this workitem cannot be opened, so -1 is returned.
            lForm_Entity = (Form_Entity)lCacheAccessor.getRowFromCache(lPrimaryKey, "OWFORMS");
            if (lForm_Entity == null) {
                mLog.fatal("Form Definition does not exist Taskid " + lTaskId +
                           " lItemTypeId = " + lItemTypeId);
                return new BigDecimal("-1");
            }
            lStrURL = lForm_Entity.getURL();
            //Check if URL is blank
            if (lStrURL == null || lStrURL.trim().length() == 0) {
                mLog.fatal("URL in ow_forms is blank");
                return new BigDecimal("-1");
            }
            lStrURL = lStrURL.trim();
            lStrLockValue = lForm_Entity.getLockitem();
            if (mLog.isDebugEnabled()) {
                mLog.debug("lStrLockValue = " + lStrLockValue);
            }
            //If the lock value is 1, the workitem is first locked in OW_WORKITEM
            if (lStrLockValue == 1) {
                // Element 0 is read as the status and element 1 as the user; a null vector or
                // fewer than two elements throws, and the outer catch turns that into -1.
                lUserStatusVector = getWIDStatusAndUser(lWid);
                lUserId = lUserStatusVector.get(1).toString();
                // This overwrites the lStatus parameter with the OW_WORKITEM status; the caller's
                // instance status survives only in lInstanceStatus, which the later
                // OW_WORKITEM_INSTANCE update relies on.
                lStatus = Integer.parseInt(lUserStatusVector.get(0).toString());
                if (mLog.isDebugEnabled()) {
                    mLog.debug("lStatus = " + lStatus + " :: lUserId = " + lUserId);
                }
                //If the Workitem is not locked
                if (lStatus == 0) {
                    //Update the status of the workitem
                    lRetVal = updateWorkItemStatus(pWorkitemObj, 1,
                                                         0,
                                                         lUser);
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("lRetVal = " + lRetVal);
                    }
                    //Restore the previous status and skip this workitem
                    if (lRetVal == 1) {
                        // lStatus is still 0 here, so this writes status 0 back with the user read
                        // from the database.
                        updateWorkItemStatus(pWorkitemObj,
                                             lStatus,
                                             lStatus,
                                             lUserId);
                        return new BigDecimal("-1");
                    }
                }
                //If the Workitem has been locked, it is kept only when
                //the user in the database is the same as us
                else if (lStatus == 1) {
                    // lUser comes from pWorkitemObj; if it is null this throws and the method
                    // returns -1 via the catch.
                    if (!lUser.equals(lUserId)) {
                        return new BigDecimal("-1");
                    }
                }
            }
            //Otherwise lock the row in OW_WORKITEM_INSTANCE
            else {
                // Only taken when the form's lock value is not 1. Any SQL failure in
                // getAndLockWorkitemInstance is logged and swallowed there, so a row held by
                // another session (FOR UPDATE NOWAIT) arrives here as -1, the same as no matching
                // row.
                lWid = getAndLockWorkitemInstance(lWid, lTaskId, lQueueId, lInstanceStatus);
                // Compares via doubleValue so that -1 with any scale, e.g. -1.0, still counts as
                // "not locked".
                if (lWid.doubleValue() == -1) {
                    return lWid;
                }
            }
            //check the status of the workitem and lock the workitem
            int lNewStatus = 0;
            // Maps the instance status to the status written on lock: 0 or 1 become 1, 3 or 7
            // become 6. Any other value leaves lNewStatus at 0.
            if (lInstanceStatus == 0 ||
                lInstanceStatus == 1) {
                lNewStatus = 1;
            } else if (lInstanceStatus == 3 ||
                       lInstanceStatus == 7) {
                lNewStatus = 6;
            }
            // Passes lInstanceStatus as the expected old status, so the update is tied to the
            // status the caller supplied rather than the one read from OW_WORKITEM.
            lRetVal = updateWorkItemInstanceStatus(lWid, lTaskId, lQueueId,
                lNewStatus, lInstanceStatus, lUser);

            if (mLog.isDebugEnabled()) {
                mLog.debug("lRetVal :: " + lRetVal);
            }
            //Restore the previous instance status and skip this workitem
            if (lRetVal == 1) {
                // Rolls the instance back to lInstanceStatus. The OW_WORKITEM status set to 1
                // earlier in the lock-value-1 path is not reset here.
                updateWorkItemInstanceStatus(lWid, lTaskId, lQueueId,
                    lInstanceStatus, lInstanceStatus, lUser);
                return new BigDecimal("-1");
            }
        } catch (Exception e) {
            mLog.fatal("Error in getWorkitemFromList :", e);
            return new BigDecimal("-1");
        } finally {
            // lResultSet and lPreparedStatement are never assigned in this method, so these close
            // blocks never run; the statements are closed inside the helpers.
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getWorkitemFromList ERROR while closing the ResultSet",
                           e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getWorkitemFromList  ERROR while closing the Statement ",
                           e);
            }
        }
        // Either the wid from pWorkitemObj (lock value 1) or the wid returned by
        // getAndLockWorkitemInstance.
        return lWid;
    }

    /**
     * Fetches the Source Code Info corresponding to the passed Workitem Id
     * @param pWorkItemId BigDecimal
     * @return String corresponding to the SOURCECODE value
     * @throws OWException
     * @throws OWFatalException
     */
    public final String getSourceCode(BigDecimal pWorkItemId) throws
        OWException, OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug(" inside getSourceId : " + pWorkItemId);
        }
        StringBuffer lSqlQuery = null;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        String lSourceCode = null;

        try {
            //Get the SOURCECODE from the OW_WORKITEM table where the
            //WORKITEMID is the specified one in the argument
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT SOURCECODE FROM ");
            lSqlQuery.append("OW_WORKITEM");
            lSqlQuery.append("  WHERE");
            lSqlQuery.append(" WORKITEMID=?");

            if (mLog.isDebugEnabled()) {
                mLog.debug(" getSourceCode Query: " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.
                toString());
            lPreparedStatement.setBigDecimal(1, pWorkItemId);
            lResultSet = lPreparedStatement.executeQuery();

            // Only the first row is read; with no matching row the method returns null, not an
            // error.
            if (lResultSet.next()) {
                lSourceCode = lResultSet.getString(1);
            }
        } //end of try
        catch (SQLException se) {
            mLog.fatal("SQLException Error in getSourceId :", se);
            // SQL failures are reported as OW-0043; other non-OWException failures become
            // OW-99999.
            throw new OWFatalException("OW-0043");
        } //end of catch SQLException
        catch (Exception e) {
            mLog.fatal("Error in getSourceCode :", e);
            // OWException and its subclasses are rethrown unchanged instead of being wrapped.
            if (e instanceof OWException) {
                throw (OWException)e;
            } else {
                throw new OWFatalException("OW-99999");
            }
        } //end of catch Exception
        finally { //finally clause starts
            //Setting the Object references to null asap
            lSqlQuery = null;
            //closing all the connection objects
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal(
                    "getSourceCode ERROR while closing the ResultSet",
                    e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal(
                    "getSourceCode ERROR while closing the Statement ",
                    e);
            }
        } //end of finally clause
        if (mLog.isDebugEnabled()) {
            mLog.debug(" lSourceCode : " + lSourceCode);
        }
        return lSourceCode;
    }

    /**
     * Locks the instance row of the workitem that has the given task, queue
     * and status; returns -1 if no such row could be locked
     * @param pWId BigDecimal
     * @param pTaskId int
     * @param pQueueId int
     * @param pInstanceStatus int
     * @return BigDecimal
     * @throws OWException
     * @throws OWFatalException
     */
    private final BigDecimal getAndLockWorkitemInstance(BigDecimal pWId,
        int pTaskId, int pQueueId, int pInstanceStatus)
        throws OWException, OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        // Stays -1 unless a row is found and locked.
        BigDecimal lWorkitemId = new BigDecimal("-1");

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering getAndLockWorkitemInstance pWId = " + pWId +
                           " pTaskId = " + pTaskId + " pQueueId = " + pQueueId +
                           " pInstanceStatus = " + pInstanceStatus);
            }
            //Fetch the Instance information corresponding to this Workitem
            //information from the Workitem_Instance table
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT WorkitemId FROM OW_WORKITEM_INSTANCE");
            lSqlQuery.append(" WHERE WorkItemId = ?");
            lSqlQuery.append(" AND TaskId  = ?");
            lSqlQuery.append(" AND QueueId  = ?");
            // NOWAIT makes the select fail at once instead of blocking when another transaction
            // holds the row; the row lock lasts until the caller's transaction ends on mConn.
            lSqlQuery.append(" AND STATUS  = ? FOR UPDATE NOWAIT");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query  getWIDInstanceStatus : " +
                           lSqlQuery.toString());
            }

            /**
             * Create a PreparedStatement for this Query
             */
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setBigDecimal(1, pWId);
            lPreparedStatement.setInt(2, pTaskId);
            lPreparedStatement.setInt(3, pQueueId);
            lPreparedStatement.setInt(4, pInstanceStatus);

            lResultSet = lPreparedStatement.executeQuery();

            if (lResultSet.next()) {
                // Returns the id read from the locked row, which matches pWId because of the WHERE
                // clause.
                lWorkitemId = lResultSet.getBigDecimal(1);
            }

            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving getAndLockWorkitemInstance : WorkitemId = " + lWorkitemId);
            }
        } //end of try
        catch (SQLException se) {
            // Deliberately not rethrown: the lock-busy error and every other SQL error both fall
            // through to return -1, so callers cannot tell them apart.
            mLog.fatal("SQLException Error in getWIDInstanceStatus ");
        } //end of catch SQLException
        catch (Exception e) {
            mLog.fatal("Error in getWIDInstanceStatus :", e);
        } //end of catch Exception
        finally { //finally clause starts
            //closing all the connection objects
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal(
                    "getWIDInstanceStatus ERROR while closing the ResultSet",
                    e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal(
                    "getWIDInstanceStatus  ERROR while closing the Statement ",
                    e);
            }
        } //end of finally clause
        return lWorkitemId;
    }

	/**
	 * Returns the 20-element vector described at the add calls; throws OWException when no
	 * instance matches the work item, task and queue, and OWFatalException for database or other
	 * failures.
	 */
	public final Vector getWIDInstanceDetails( BigDecimal pWId,
			int pTaskId, int pQueueId , String pUserId )
			throws OWException, OWFatalException
	{
		if (mLog.isDebugEnabled())
			mLog.debug( "Entering getWIDInstanceDetails" ) ;
		if (mLog.isDebugEnabled())
			mLog.debug( "WId: " + pWId + " TaskId: " + pTaskId
					+ " QueueId: " + pQueueId ) ;
		StringBuffer lSqlQuery = null ;
		PreparedStatement lPreparedStatement = null ;
		ResultSet lResultSet = null ;
		int l_i_Status = 0 ;
		String l_s_Status = null ;
		String l_s_UserId = null ;
		String lASSIGNED_USER_ID = null;
		String lASSIGNED_BY_USER = null;

		Vector lVector = new Vector() ;

		java.sql.Date lQueueDate = null;
		java.sql.Time lQueueTime = null;
		java.sql.Date lQueueBusinessDate = null;
		java.sql.Date lTbl_OPI_UserDate = null;
		java.sql.Time lTbl_OPI_UserTime = null;
		java.sql.Date lTbl_OPI_UserBusinessDate = null;
		String lTaskIntroUser = null ;
		String lQueueEntryDate = null;
		String lQueueEntryTime = null;
		String lQueueEntryBusinessDate = null;
		String lQueueEntryDateTime = null;
		String lTransAtt_DateFormat = null;
		String lTransAtt_TimeFormat = null;
		String lTransAtt_DateTimeFormat = null;
		String lCreationUserId = null;
		String lCreationDate = null;
		String lCreationTime = null;
		String lCreationDateTime = null;
		String lCreationBusinessDate = null;
		String lTransAttsDateFormats = null;
		StringBuffer ltempBuffer = null;
		WFFormatter lWFFormatter = new WFFormatter();

		String lEntityId = null ;
		String lCountryCode = null ;
		String lLocationCode = null ;
		String lBranchCode = null ;
		String lSourceCode = null ;

		try
		{
			// get the DateFormat,TimeFormat and DateTimeFormat from properties
			// file.
			lTransAtt_DateFormat = PropertiesReader
					.getProperty( "TransAttributes_DateFormat" );
			lTransAtt_TimeFormat = PropertiesReader
					.getProperty( "TransAttributes_TimeFormat" );
			lTransAtt_DateTimeFormat = PropertiesReader
					.getProperty( "TransAttributes_DateTimeFormat" );
			// if any of the format is not present in property then use defult
			// one.
			if (lTransAtt_DateFormat == null
					|| lTransAtt_DateFormat.equalsIgnoreCase( "" ))
				lTransAtt_DateFormat = "dd/MM/yyyy";
			if (lTransAtt_TimeFormat == null
					|| lTransAtt_TimeFormat.equalsIgnoreCase( "" ))
				lTransAtt_TimeFormat = "hh:mm";
			if (lTransAtt_DateTimeFormat == null
					|| lTransAtt_DateTimeFormat.equalsIgnoreCase( "" ))
				lTransAtt_DateTimeFormat = "dd/MM/yyyy hh:mm";
			// set these formats in one "~^" seperated string
			ltempBuffer = new StringBuffer();
			// The three formats are joined with "~^" in date, time, date-time order so a caller
			// can split them back, for example "dd/MM/yyyy~^hh:mm~^dd/MM/yyyy hh:mm" when all
			// defaults apply. Element 12 of the result carries this string.
			ltempBuffer.append( lTransAtt_DateFormat ).append( "~^" );
			ltempBuffer.append( lTransAtt_TimeFormat ).append( "~^" );
			ltempBuffer.append( lTransAtt_DateTimeFormat );
			lTransAttsDateFormats = ltempBuffer.toString() ;
			ltempBuffer = null;

			if (mLog.isDebugEnabled())
			{
				mLog.debug( "TransAtt_DateFormat: " + lTransAtt_DateFormat
						+ " TransAtt_TimeFormat: " + lTransAtt_TimeFormat
						+ " TransAtt_DateTimeFormat: "
						+ lTransAtt_DateTimeFormat );
				mLog.debug( "TransAttsDateFormats: " + lTransAttsDateFormats );
			}
			lSqlQuery = new StringBuffer() ;
			lSqlQuery.append("SELECT owi.STATUS,owi.USERID,owi.TASKINTROUSER"
						+ ",owi.QUEUEDATE,owi.QUEUE_BUSINESSDATE"
						+ ",owi.ASSIGNED_USER_ID,owi.ASSIGNED_BY_USER,");
			lSqlQuery.append("owi.ENTITY_CODE, owi.LOCATION_CODE, owi.COUNTRY_ISO_CODE, ");
			lSqlQuery.append("opi.USERID OPI_USERID,opi.USERDATE"
					+ " OPI_USERDATE,opi.BUSINESSDATE OPI_BUSINESSDATE,owi.BRANCH_CODE,owi.SOURCECODE FROM ");
			lSqlQuery.append("OW_WORKITEM_INSTANCE owi, OW_PROCESS_INTRODUCE opi ");
			lSqlQuery.append(
					"WHERE owi.workitemid = opi.workitemid AND owi.workitemid = ?" +
						 " AND owi."
					+ "taskid  = ?" + " AND owi." + "queueid  = ? ");
			if (mLog.isDebugEnabled())
				mLog.debug( "SQL Query  getWIDInstanceDetails : "+ lSqlQuery.toString());

			lPreparedStatement = mConn.prepareStatement( lSqlQuery.toString() ) ;
			// The work item id is bound as a string, relying on the database to compare it with
			// the id column.
			lPreparedStatement.setString( 1 , pWId.toString() );
			lPreparedStatement.setInt( 2 , pTaskId );
			lPreparedStatement.setInt( 3 , pQueueId );

			lResultSet = lPreparedStatement.executeQuery() ;
			// Only the first matching row is used; any further rows from the join are ignored.
			if (lResultSet.next())
			{
				l_s_Status = lResultSet.getString( "STATUS" ) ;
				l_s_UserId = lResultSet.getString( "USERID" ) ;
				lTaskIntroUser  =  lResultSet.getString( "TASKINTROUSER" ) ;
				lQueueDate  =  lResultSet.getDate( "QUEUEDATE" ) ;
				// QUEUEDATE is read twice, once as a date and once as a time, because the date and
				// time of queue entry live in the same column.
				lQueueTime  =  lResultSet.getTime( "QUEUEDATE" ) ;
				lQueueBusinessDate  =  lResultSet.getDate( "QUEUE_BUSINESSDATE" ) ;
				lCreationUserId = lResultSet.getString("OPI_USERID");
				lTbl_OPI_UserDate = lResultSet.getDate("OPI_USERDATE");
				// Same pattern as QUEUEDATE: OPI_USERDATE carries both the creation date and its
				// time of day.
				lTbl_OPI_UserTime = lResultSet.getTime("OPI_USERDATE");
				lTbl_OPI_UserBusinessDate = lResultSet.getDate("OPI_BUSINESSDATE");
				lASSIGNED_USER_ID = lResultSet.getString( "ASSIGNED_USER_ID" );
				lASSIGNED_BY_USER = lResultSet.getString( "ASSIGNED_BY_USER" );
				lEntityId = lResultSet.getString( "ENTITY_CODE" );
				lCountryCode = lResultSet.getString( "COUNTRY_ISO_CODE" );
				lLocationCode = lResultSet.getString( "LOCATION_CODE" );
				lBranchCode = lResultSet.getString( "BRANCH_CODE" );
				lSourceCode = lResultSet.getString( "SOURCECODE" );
			}
			else
			{
				// No row means the instance is no longer at this task and queue, reported as
				// OW-1080.
				mLog.fatal( "Workitem Instance moved out of queue " ) ;
				throw new OWException( "OW-1080" ) ;
			} // if workitem instance not found
			// A null status is read as 0; a non-numeric status makes parseInt throw, which ends in
			// the generic OW-99999 path.
			if (l_s_Status == null)
			{
				if (mLog.isDebugEnabled())
					mLog.debug( "Status = null" ) ;
				l_i_Status = 0 ;
			}
			else
				l_i_Status = Integer.parseInt( l_s_Status ) ;
			// The introducing user is never null in the result, unlike the owner and assignment
			// fields, which may be null.
			if (lTaskIntroUser == null)
				lTaskIntroUser = "" ;
			//get entry date and time
			if(lQueueDate != null)
			{
				// formating the date with default format of property file
				lQueueEntryDate = lWFFormatter.getDateTimeFormat(
						"yyyy-mm-dd", lTransAtt_DateFormat, lQueueDate
								.toString() );
				lQueueEntryDateTime = lQueueDate.toString();
				// With a date but no time, the date-time falls back to the formatted date alone
				// and the time is empty.
				if(lQueueTime != null)
				{
					//format date-time with default format
					lQueueEntryDateTime = lQueueEntryDateTime + " " + lQueueTime.toString();
					// The source pattern matches the text of Date.toString() plus Time.toString(),
					// for example "2024-01-31 14:05:00", which is converted to the configured
					// date-time format.
					lQueueEntryDateTime = lWFFormatter.getDateTimeFormat(
							"yyyy-mm-dd hh:mi:ss", lTransAtt_DateTimeFormat, lQueueEntryDateTime);
					lQueueEntryTime = lWFFormatter.getDateTimeFormat(
								"hh:mi:ss", lTransAtt_TimeFormat, lQueueTime.toString() );
				}
				else
				{
					lQueueEntryDateTime = lQueueEntryDate;
					lQueueEntryTime = "";
				}
			}
			else
			{
				// Without a queue date both date fields are empty, yet a time, if present, is
				// still formatted on its own.
				lQueueEntryDate = "";
				lQueueEntryDateTime = "";
				if(lQueueTime != null)
				{
					lQueueEntryTime = lWFFormatter.getDateTimeFormat(
							"hh:mi:ss", lTransAtt_TimeFormat, lQueueTime.toString() );
				}
				else
					lQueueEntryTime = "";
			}
			if (lQueueBusinessDate != null )
			{
				lQueueEntryBusinessDate = lWFFormatter.getDateTimeFormat(
						"yyyy-mm-dd", lTransAtt_DateFormat, lQueueBusinessDate.toString() );
			}
			else
				lQueueEntryBusinessDate = "";

			if  (lCreationUserId == null)
				lCreationUserId = "";
			// Creation date and time follow the same rules as the queue entry fields above.
			if(lTbl_OPI_UserDate != null)
			{
				lCreationDate = lWFFormatter.getDateTimeFormat(
						"yyyy-mm-dd", lTransAtt_DateFormat, lTbl_OPI_UserDate.toString());
				lCreationDateTime = lTbl_OPI_UserDate.toString();
				if(lTbl_OPI_UserTime != null)
				{
					lCreationDateTime = lCreationDateTime + " " + lTbl_OPI_UserTime.toString();
					lCreationDateTime = lWFFormatter.getDateTimeFormat(
							"yyyy-mm-dd hh:mi:ss", lTransAtt_DateTimeFormat, lCreationDateTime);
					lCreationTime = lWFFormatter.getDateTimeFormat(
							"hh:mi:ss", lTransAtt_TimeFormat, lTbl_OPI_UserTime.toString());
				}
				else
				{
					lCreationDateTime = lCreationDate;
					lCreationTime = "";
				}
			}
			else
			{
				lCreationDate = "";
				lCreationDateTime = "";
				if(lTbl_OPI_UserTime != null)
				{
					lCreationTime  = lWFFormatter.getDateTimeFormat(
							"hh:mi:ss", lTransAtt_TimeFormat, lTbl_OPI_UserTime.toString());
				}
				else
					lCreationTime="";
			}
			if(lTbl_OPI_UserBusinessDate != null)
			{
				lCreationBusinessDate = lWFFormatter.getDateTimeFormat(
						"yyyy-mm-dd", lTransAtt_DateFormat, lTbl_OPI_UserBusinessDate.toString() );
			}
			else
				lCreationBusinessDate = "";


			if (mLog.isDebugEnabled())
			{
				mLog.debug( "getWIDInstanceDetails : WorkItem status "
						+ l_i_Status
						+ "getWIDInstanceDetails : UserID "
						+ l_s_UserId );
				mLog.debug("TaskIntroUser: " + lTaskIntroUser + " QueueDate: " + lQueueDate + " QueueTime: " + lQueueTime + " QueueBusinessDate: " + lQueueBusinessDate);
				mLog.debug("ASSIGNED_USER_ID: " + lASSIGNED_USER_ID + " ASSIGNED_BY_USER: " + lASSIGNED_BY_USER);
				mLog.debug("QueueEntryDate: " + lQueueEntryDate + " QueueEntryTime: " + lQueueEntryTime + " QueueEntryDateTime: " + lQueueEntryDateTime);
				mLog.debug("QueueEntryBusinessDate: " + lQueueEntryBusinessDate);
				mLog.debug("CreationUserId: " + lCreationUserId);
				mLog.debug("Tbl_OPI_UserDate: " + lTbl_OPI_UserDate + " Tbl_OPI_UserTime: " + lTbl_OPI_UserTime + " Tbl_OPI_UserBusinessDate: " + lTbl_OPI_UserBusinessDate);
				mLog.debug("CreationDate: " + lCreationDate + " CreationTime: " + lCreationTime + " CreationDateTime: " + lCreationDateTime);
				mLog.debug("CreationBusinessDate: " + lCreationBusinessDate);
			}
			// The result is positional: callers read fields by index, so this order is part of the
			// contract. 0 is the parsed status, 1 to 2 the owner and introducing user, 3 to 5
			// queue entry date, time and date-time, 6 to 10 creation user, date, time, date-time
			// and business date, 11 queue business date, 12 the joined format string, 13 to 19
			// assignment and location codes.
			lVector.add(0,new Integer( l_i_Status ));
			lVector.add(1,l_s_UserId) ;
			lVector.add(2,lTaskIntroUser) ;
			lVector.add(3,lQueueEntryDate) ;
			lVector.add(4,lQueueEntryTime) ;
			lVector.add(5,lQueueEntryDateTime) ;
			lVector.add(6,lCreationUserId) ;
			lVector.add(7,lCreationDate) ;
			lVector.add(8,lCreationTime) ;
			lVector.add(9,lCreationDateTime) ;
			lVector.add(10,lCreationBusinessDate) ;
			lVector.add(11,lQueueEntryBusinessDate) ;
			lVector.add(12,lTransAttsDateFormats) ;
			lVector.add(13,lASSIGNED_USER_ID) ;
			lVector.add(14,lASSIGNED_BY_USER) ;
			lVector.add(15,lEntityId) ;
			lVector.add(16,lCountryCode) ;
			lVector.add(17,lLocationCode) ;
			lVector.add(18,lBranchCode) ;
			lVector.add(19,lSourceCode) ;
		}
		catch (SQLException se)
		{
			// Error code 54 is treated as a lock held by another session and reported as OW-1015
			// instead of the generic OW-0043.
			if (se.getErrorCode() == 54)
			{
				mLog.fatal( "Workitem instance locked by some other user" );
				throw new OWFatalException( "OW-1015" ) ;
			}
			// lSqlQuery is already built by the time any SQLException can be raised, since the
			// statement is prepared from it.
			mLog.fatal( "SQLException Query = "+ lSqlQuery.toString()) ;
			mLog.fatal( "SQLException ", se ) ;
			throw new OWFatalException( "OW-0043" ) ;
		}
		catch(OWException e)
		{
			// Rethrown unchanged so that OW-1080 for a missing instance is not swallowed by the
			// generic handler below and turned into OW-99999.
			throw e;
		}
		catch (Exception e)
		{
			mLog.fatal( "Error in getWIDInstanceDetails :", e ) ;
			throw new OWFatalException( "OW-99999" ) ;
		}
		finally
		{
			// Each close has its own try so a failure closing the result set still lets the
			// statement close; close errors are logged, not thrown.
			try
			{
				if (lResultSet != null)
					lResultSet.close() ;
			}
			catch (Exception e)
			{
				mLog.fatal( "getWIDInstanceDetails ERROR while closing the ResultSet", e ) ;
			}
			try
			{
				if (lPreparedStatement != null)
					lPreparedStatement.close() ;
			}
			catch (Exception e)
			{
				mLog
						.fatal( "getWIDInstanceDetails  ERROR while closing the Statement ",
								e ) ;
			}
		}
		return lVector ;

	} // end getWIDInstanceDetails

    /**
     * Builds a comma separated list of bind markers.
     */
    private static String bindMarkers(int pCount) {
        // For example, a count of 3 gives "?,?,?" and a count of 0 gives "".
        StringBuffer lMarkers = new StringBuffer();
        for (int i = 0; i < pCount; i++) {
            if (i > 0) {
                lMarkers.append(",");
            }
            lMarkers.append("?");
        }
        return lMarkers.toString();
    }

    /**
     * Reads queue and introduction details for several work items at once. The result is keyed by
     * work item id, and each value is a 15-element vector. It fails unless exactly noOfWorkItem
     * rows match the given task and queue.
     */
    public final Map getBulkWIDInstanceDetails(String bulkWorkItemIds,
                                               int pTaskId, int pQueueId, String pUserId, int noOfWorkItem) throws
            OWException, OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering getBulkWIDInstanceDetails");
            mLog.debug("WId: " + bulkWorkItemIds + " TaskId: "
                           + pTaskId + " QueueId: " + pQueueId);

        }
        Map<BigDecimal, Vector> vectorMap = new HashMap();
        StringBuffer lSqlQuery = null;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        int l_i_Status = 0;
        String l_s_Status = null;
        String l_s_UserId = null;
        String lASSIGNED_USER_ID = null;
        String lASSIGNED_BY_USER = null;
        int noOfRecords = 0;


        Vector lVector = new Vector();
        java.sql.Date lQueueDate = null;
        java.sql.Time lQueueTime = null;
        java.sql.Date lQueueBusinessDate = null;
        java.sql.Date lTbl_OPI_UserDate = null;
        java.sql.Time lTbl_OPI_UserTime = null;
        java.sql.Date lTbl_OPI_UserBusinessDate = null;
        String lTaskIntroUser = null;
        String lQueueEntryDate = null;
        String lQueueEntryTime = null;
        String lQueueEntryBusinessDate = null;
        String lQueueEntryDateTime = null;
        String lTransAtt_DateFormat = null;
        String lTransAtt_TimeFormat = null;
        String lTransAtt_DateTimeFormat = null;
        String lCreationUserId = null;
        String lCreationDate = null;
        String lCreationTime = null;
        String lCreationDateTime = null;
        String lCreationBusinessDate = null;
        String lTransAttsDateFormats = null;
        StringBuffer ltempBuffer = null;

        WFFormatter lWFFormatter = new WFFormatter();
        try {
            // Get the Date Format from PropertiesReader
            lTransAtt_DateFormat = PropertiesReader.getProperty("TransAttributes_DateFormat");
            lTransAtt_TimeFormat = PropertiesReader.getProperty("TransAttributes_TimeFormat");
            lTransAtt_DateTimeFormat = PropertiesReader.getProperty("TransAttributes_DateTimeFormat");
            // A missing or empty property falls back to a built-in default, so each format is
            // never null below.
            if (lTransAtt_DateFormat == null ||
                    lTransAtt_DateFormat.equalsIgnoreCase("")) {
                lTransAtt_DateFormat = "dd/MM/yyyy";
            }
            if (lTransAtt_TimeFormat == null ||
                    lTransAtt_TimeFormat.equalsIgnoreCase("")) {
                lTransAtt_TimeFormat = "hh:mm";
            }
            if (lTransAtt_DateTimeFormat == null ||
                    lTransAtt_DateTimeFormat.equalsIgnoreCase("")) {
                lTransAtt_DateTimeFormat = "dd/MM/yyyy hh:mm";
            }

            ltempBuffer = new StringBuffer();
            // The three patterns are joined with "~^". With the defaults this gives
            // "dd/MM/yyyy~^hh:mm~^dd/MM/yyyy hh:mm".
            ltempBuffer.append(lTransAtt_DateFormat).append("~^");
            ltempBuffer.append(lTransAtt_TimeFormat).append("~^");
            ltempBuffer.append(lTransAtt_DateTimeFormat);
            lTransAttsDateFormats = ltempBuffer.toString();
            ltempBuffer = null;
            // End of Get the Date Format from PropertiesReader
            if (mLog.isDebugEnabled()) {
                mLog.debug("TransAtt_DateFormat: " + lTransAtt_DateFormat + " TransAtt_TimeFormat: " +
                                   lTransAtt_TimeFormat + " TransAtt_DateTimeFormat: " + lTransAtt_DateTimeFormat);
                mLog.debug("TransAttsDateFormats: " + lTransAttsDateFormats);
            }
            lSqlQuery =
                    new StringBuffer();

            lSqlQuery.append(
                    "SELECT owi.STATUS,owi.USERID,owi.TASKINTROUSER,owi.QUEUEDATE,owi.QUEUE_BUSINESSDATE,owi.ASSIGNED_USER_ID,owi.ASSIGNED_BY_USER,");
            lSqlQuery.append(
                    "opi.USERID OPI_USERID,opi.USERDATE OPI_USERDATE,opi.BUSINESSDATE OPI_BUSINESSDATE,owi.workitemid ");
            lSqlQuery.append(" FROM ").append(getSchemaName()).append(
                    "OW_WORKITEM_INSTANCE owi,").append(
                    getSchemaName()).append(
                    "OW_PROCESS_INTRODUCE opi ");
            lSqlQuery.append(
                    "WHERE owi.workitemid = opi.workitemid AND owi.workitemid in ");
            // A null list throws inside the try and ends as OW-99999. An empty element such as in
            // "1,,2" fails in new BigDecimal and ends the same way.
            String[] lWorkItemIds = splitWorkItemIds(bulkWorkItemIds);
            lSqlQuery.append(" (");
            // One marker per id keeps the ids as bind values rather than SQL text.
            lSqlQuery.append(bindMarkers(lWorkItemIds.length));
            lSqlQuery.append(
                    ") AND owi.taskid  = ? AND owi.queueid  = ? ");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query  getWIDInstanceDetails : " + lSqlQuery.toString());

            }
            lPreparedStatement =
                    mConn.prepareStatement(lSqlQuery.toString());
            // The ids are bound first, then task and queue, because that is the order of the
            // markers in the query. Reordering the SQL needs the same change here.
            int lParamIndex = 1;
            for (int i = 0; i < lWorkItemIds.length; i++) {
                lPreparedStatement.setBigDecimal(lParamIndex++, new BigDecimal(lWorkItemIds[i]));
            }
            lPreparedStatement.setInt(lParamIndex++, pTaskId);
            lPreparedStatement.setInt(lParamIndex,
                                      pQueueId);
            lResultSet = lPreparedStatement.executeQuery();
            while (lResultSet.next()) {
                l_s_Status = lResultSet.getString("STATUS");
                l_s_UserId = lResultSet.getString("USERID");
                lTaskIntroUser = lResultSet.getString("TASKINTROUSER");
                // Each timestamp column is read twice, once with getDate and once with getTime, to
                // get its date part and its time-of-day part separately.
                lQueueDate = lResultSet.getDate("QUEUEDATE");
                lQueueTime = lResultSet.getTime("QUEUEDATE");
                lQueueBusinessDate =
                        lResultSet.getDate("QUEUE_BUSINESSDATE");
                lCreationUserId = lResultSet.getString("OPI_USERID");
                lTbl_OPI_UserDate =
                        lResultSet.getDate("OPI_USERDATE");
                lTbl_OPI_UserTime =
                        lResultSet.getTime("OPI_USERDATE");
                lTbl_OPI_UserBusinessDate =
                        lResultSet.getDate("OPI_BUSINESSDATE");
                BigDecimal workItemId = lResultSet.getBigDecimal("workitemid");
                lASSIGNED_USER_ID = lResultSet.getString("ASSIGNED_USER_ID");
                lASSIGNED_BY_USER = lResultSet.getString("ASSIGNED_BY_USER");
                noOfRecords++;

                if (l_s_Status == null) {
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("Status = null");
                    }
                    l_i_Status = 0;
                } else {
                    // A null status is treated as 0. A non-numeric status throws
                    // NumberFormatException and surfaces as OW-99999.
                    l_i_Status = Integer.parseInt(l_s_Status);
                }

                if (lTaskIntroUser == null) {
                    lTaskIntroUser = "";
                }

                // Start of Queue Date/DateTime/Time/BusinessDate
                if (lQueueDate != null) {
                    // The source pattern matches java.sql.Date.toString, which always yields
                    // yyyy-mm-dd.
                    lQueueEntryDate =
                            lWFFormatter.getDateTimeFormat("yyyy-mm-dd",
                                                           lTransAtt_DateFormat,
                                                           lQueueDate.toString());
                    lQueueEntryDateTime =
                            lQueueDate.toString();
                    if (lQueueTime != null) {
                        lQueueEntryDateTime +=
                                " " + lQueueTime.toString();
                        // The date and time strings are joined with a space first, so the source
                        // pattern is the date followed by the java.sql.Time.toString form
                        // hh:mm:ss.
                        lQueueEntryDateTime =
                                lWFFormatter.getDateTimeFormat("yyyy-mm-dd hh:mi:ss",
                                                               lTransAtt_DateTimeFormat,
                                                               lQueueEntryDateTime);
                        lQueueEntryTime =
                                lWFFormatter.getDateTimeFormat("hh:mi:ss",
                                                               lTransAtt_TimeFormat,
                                                               lQueueTime.toString());
                    } else {
                        // Without a time part, the date-time field falls back to the formatted
                        // date alone and the time is empty.
                        lQueueEntryDateTime =
                                lQueueEntryDate; // It's the Date only
                        lQueueEntryTime = "";
                    }
                } else {
                    // Every formatted field becomes "" rather than null when its column is null,
                    // so the vector never holds null in those positions. The user ids at 1, 13 and
                    // 14 can still be null.
                    lQueueEntryDate = "";
                    lQueueEntryDateTime = "";
                    if (lQueueTime != null) {
                        lQueueEntryTime =
                                lWFFormatter.getDateTimeFormat("hh:mi:ss",
                                                               lTransAtt_TimeFormat,
                                                               lQueueTime.toString());
                    } else {
                        lQueueEntryTime = "";
                    }
                }

                if (lQueueBusinessDate != null) {
                    lQueueEntryBusinessDate =
                            lWFFormatter.getDateTimeFormat("yyyy-mm-dd",
                                                           lTransAtt_DateFormat,
                                                           lQueueBusinessDate.toString());
                } else {
                    lQueueEntryBusinessDate =
                            "";
                }
                // End of Queue Date/DateTime/Time/BusinessDate
                // Start of OPI Date/DateTime/Time/BusinessDate
                if (lCreationUserId == null) {
                    lCreationUserId = "";
                }
                // This mirrors the queue date handling above for the creation columns of the
                // OW_PROCESS_INTRODUCE row.
                if (lTbl_OPI_UserDate != null) {
                    lCreationDate =
                            lWFFormatter.getDateTimeFormat("yyyy-mm-dd",
                                                           lTransAtt_DateFormat,
                                                           lTbl_OPI_UserDate.toString());
                    lCreationDateTime =
                            lTbl_OPI_UserDate.toString();
                    if (lTbl_OPI_UserTime != null) {
                        lCreationDateTime +=
                                " " + lTbl_OPI_UserTime.toString();
                        lCreationDateTime =
                                lWFFormatter.getDateTimeFormat("yyyy-mm-dd hh:mi:ss",
                                                               lTransAtt_DateTimeFormat,
                                                               lCreationDateTime);
                        lCreationTime =
                                lWFFormatter.getDateTimeFormat("hh:mi:ss",
                                                               lTransAtt_TimeFormat,
                                                               lTbl_OPI_UserTime.toString());
                    } else {
                        lCreationDateTime =
                                lCreationDate; // It's the Date only
                        lCreationTime = "";
                    }
                } else {
                    lCreationDate = "";
                    lCreationDateTime = "";
                    if (lTbl_OPI_UserTime != null) {
                        lCreationTime =
                                lWFFormatter.getDateTimeFormat("hh:mi:ss",
                                                               lTransAtt_TimeFormat,
                                                               lTbl_OPI_UserTime.toString());
                    } else {
                        lCreationTime = "";
                    }
                }

                if (lTbl_OPI_UserBusinessDate != null) {
                    lCreationBusinessDate =
                            lWFFormatter.getDateTimeFormat("yyyy-mm-dd",
                                                           lTransAtt_DateFormat,
                                                           lTbl_OPI_UserBusinessDate.toString());
                } else {
                    lCreationBusinessDate =
                            "";
                }
                // End of OPI Date/DateTime/Time/BusinessDate
                if (mLog.isDebugEnabled()) {
                    mLog.debug("getWIDInstanceDetails : WorkItem status " +
                                       l_i_Status + "getWIDInstanceDetails : UserID" + " " +
                                       l_s_UserId);
                    mLog.debug("TaskIntroUser: " + lTaskIntroUser +
                                       " QueueDate: " + lQueueDate + " QueueTime: " + lQueueTime + " QueueBusinessDate: " +
                                       lQueueBusinessDate);
                    mLog.debug("ASSIGNED_USER_ID: " + lASSIGNED_USER_ID +
                                       " ASSIGNED_BY_USER: " + lASSIGNED_BY_USER);
                    mLog.debug("QueueEntryDate: " + lQueueEntryDate + " QueueEntryTime: " +
                                       lQueueEntryTime + " QueueEntryDateTime: " + lQueueEntryDateTime);
                    mLog.debug("QueueEntryBusinessDate: " +
                                       lQueueEntryBusinessDate);
                    mLog.debug("CreationUserId: " + lCreationUserId);
                    mLog.debug("Tbl_OPI_UserDate: " + lTbl_OPI_UserDate +
                                       " Tbl_OPI_UserTime: " + lTbl_OPI_UserTime + " Tbl_OPI_UserBusinessDate: " +
                                       lTbl_OPI_UserBusinessDate);
                    mLog.debug("CreationDate: " + lCreationDate +
                                       " CreationTime: " + lCreationTime + " CreationDateTime: " + lCreationDateTime);
                    mLog.debug("CreationBusinessDate: " +
                                       lCreationBusinessDate);

                }
                // The positions 0 to 14 form a fixed contract with callers that read the vector by
                // index. Keep the order when adding or moving fields, and append new ones at the
                // end.
                lVector = new Vector();
                lVector.add(0, new Integer(l_i_Status));
                lVector.add(1,
                            l_s_UserId);
                lVector.add(2,
                            lTaskIntroUser);
                lVector.add(3,
                            lQueueEntryDate);
                lVector.add(4,
                            lQueueEntryTime);
                lVector.add(5,
                            lQueueEntryDateTime);
                lVector.add(6,
                            lCreationUserId);
                lVector.add(7,
                            lCreationDate);
                lVector.add(8,
                            lCreationTime);
                lVector.add(9,
                            lCreationDateTime);
                lVector.add(10,
                            lCreationBusinessDate);
                lVector.add(11,
                            lQueueEntryBusinessDate);
                // Every vector carries the same joined format string so a consumer can split it on
                // "~^" into date, time and date-time patterns.
                lVector.add(12,
                            lTransAttsDateFormats);
                lVector.add(13,
                            lASSIGNED_USER_ID);
                lVector.add(14,
                            lASSIGNED_BY_USER);

                // The map is keyed by work item id, so a second row for the same id replaces the
                // first vector, yet noOfRecords still counts both rows.
                vectorMap.put(workItemId, lVector);

            }
            if (mLog.isDebugEnabled()) {
                mLog.debug(noOfRecords + " noOfRecords " + noOfWorkItem + " noOfWorkItem ");
            }
            // The count compares rows returned against the caller's expected number, not distinct
            // keys in the map. A missing id, one filtered out by task or queue, or a duplicate id
            // in the input list all make the numbers differ and raise OW-1080. For example "5,5"
            // with noOfWorkItem 2 matches one row, so 1 != 2.
            if (noOfRecords != noOfWorkItem) {
                mLog.fatal("Workitem Instance moved out of queue ");
                throw new OWException("OW-1080");
            }

        } catch (SQLException se) {
            // Error code 54 is mapped to the "locked by another user" outcome. Any other SQL error
            // logs the query text and becomes OW-0043.
            if (se.getErrorCode() == 54) {
                mLog.fatal("Workitem instance locked by some other user");
                throw new OWFatalException("OW-1015");
            } else {
                mLog.fatal("SQLException Query = " + lSqlQuery.toString());
                mLog.fatal("SQLException ", se);
                throw new OWFatalException("OW-0043");
            }
        } catch (OWException e) {
            throw e;
        }catch (Exception e) {
            mLog.fatal("Error in getWIDInstanceDetails :", e);
            throw new OWFatalException("OW-99999");
        } finally {
            // The ResultSet is closed before its statement. Each close has its own try so a
            // failure in one still lets the other run. The connection itself is left open.
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getWIDInstanceDetails ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.
                        fatal("getWIDInstanceDetails  ERROR while closing the Statement ", e);
            }
        }
        return vectorMap;
    }




    /**
     * For fetching work item details from the database and lock the same
     */
    public final List<Map> getBulkWorkItemDetails(String pBulkWorkItem,
                                         String pUserId,int noOfWorkItem) throws OWFatalException, OWException {

        StringBuffer lSqlQuery = null;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        HashMap hmRet = null;
        String lSourceCode = null;
        List<Map> lList = new ArrayList<Map>();
        int noOfRecords =0;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getBulkWorkItemDetails:" + pBulkWorkItem +
                                   " pUserId = " + pUserId);
            }
            lSqlQuery = new StringBuffer();
            String[] lWorkItemIds = splitWorkItemIds(pBulkWorkItem);
            lSqlQuery.append("SELECT A.* FROM " + getSchemaName() + "OW_WORKITEM A , " +
                                     "OW_ITEMTYPE B WHERE WORKITEMID IN " +
                                     " (" +
                                     bindMarkers(lWorkItemIds.length) +
                                     ")");
            lSqlQuery.append(" AND A.ITEMTYPEID=B.PRODUCT_ID");
            lSqlQuery.append(" AND A.OPERATION_ID=B.OPERATION_ID");
            // FOR UPDATE holds row locks on the selected work items until the connection's
            // transaction ends. Only free items (status 0) or those already held by pUserId
            // qualify.
            lSqlQuery.append(
                    " AND (A.STATUS = 0 OR (A.STATUS <> 0 AND A.USERID = ?)) FOR UPDATE"); // FOR UPDATE locks the perticuler record while reading the record
            if (mLog.isDebugEnabled()) {
                mLog.debug("Query to getBulkWorkItemDetails= " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            int lParamIndex = 1;
            for (int i = 0; i < lWorkItemIds.length; i++) {
                // The id markers come first and the user id is bound last, matching the order in
                // the query.
                lPreparedStatement.setBigDecimal(lParamIndex++, new BigDecimal(lWorkItemIds[i]));
            }
            lPreparedStatement.setString(lParamIndex, pUserId);
            lResultSet = lPreparedStatement.executeQuery();

            while (lResultSet.next()) {
               hmRet = new HashMap();
                    // WORKITEMID is kept as a String here, while the single-item lookup stores it
                    // as an Integer. Callers must expect the type of the method they use.
                    hmRet.put("WORKITEMID",
                              new String(lResultSet.getString("WORKITEMID")));
                    // getInt returns 0 for SQL NULL, so a null numeric column reads as 0.
                    hmRet.put("ITEMTYPEID",
                              new Integer(lResultSet.getInt("ITEMTYPEID")));
                    hmRet.put("PROCESSID",
                              new Integer(lResultSet.getInt("PROCESSID")));
                    hmRet.put("PARENTWORKITEMID",
                              new Integer(lResultSet.getInt("PARENTWORKITEMID")));
                    hmRet.put("STATUS",
                              new Integer(lResultSet.getInt("STATUS")));
                    hmRet.put("USERID",
                              lResultSet.getString("USERID"));
                    hmRet.put("USERDATE",
                              lResultSet.getDate("USERDATE"));
                    hmRet.put("PRIORITY",
                              new Integer(lResultSet.getInt("PRIORITY")));
                    hmRet.put("PROCESSINGDATE",
                              lResultSet.getDate("PROCESSINGDATE"));
                    hmRet.put("APPREFERENCE",
                              lResultSet.getString("APPREFERENCE"));

                    lSourceCode =
                            lResultSet.getString(
                                    "SOURCECODE");
                    // SOURCECODE is put only when non-null, so callers must allow the key to be
                    // absent.
                    if (lSourceCode != null) {
                        hmRet.put("SOURCECODE",
                                  lSourceCode);
                    }

                    noOfRecords++;
                    lList.add(hmRet);  
            }
            if(mLog.isDebugEnabled()){
                mLog.debug("noOfRecords= "+noOfRecords+" noOfWorkItem "+noOfWorkItem);
            }
            // Items that are locked by another user, or held by another user, are filtered out
            // rather than returned. A short count is therefore reported as a lock conflict,
            // OW-1013.
            if(noOfRecords!= noOfWorkItem){
                mLog.fatal("Workitem Locked by some other user");
                throw new OWException("OW-1013");
            }

        } catch (SQLException se) {
            // The same code OW-1013 is raised here as a fatal exception, whereas a short count
            // raises it as a plain OWException.
            if (se.getErrorCode() == 54) {
                mLog.fatal("Workitem locked by some other user");
                throw new OWFatalException("OW-1013");
            } else {
                mLog.fatal("SQLException Query = " + lSqlQuery.toString());
                mLog.fatal("SQLException Error in getBulkWorkItemDetails: ",
                           se);
                throw new OWFatalException("OW-0043");
            }
        } catch (OWException e) {
            throw e;
        } catch (Exception e) {
            mLog.fatal("Error in getBulkWorkItemDetails: ", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getBulkWorkItemDetails ERROR while closing the ResultSet ",
                           e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getBulkWorkItemDetails  ERROR while closing the Statement ",
                           e);
            }
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getBulkWorkItemDetails:" + lList.size());
        }

        return lList;

    }


    /**
     * For fetching work item details from the database and lock the same
     */
    public final HashMap getWorkItemDetails(BigDecimal pWId,
                                            String pUserId) throws OWFatalException, OWException {

        StringBuffer lSqlQuery = null;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        HashMap hmRet = null;
        String lSourceCode = null;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside getWorkItemDetails:" + pWId +
                                   " pUserId = " + pUserId);
            }
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT A.* FROM OW_WORKITEM A , " +
                                     "OW_ITEMTYPE B WHERE WORKITEMID=?");

            lSqlQuery.append(" AND A.ITEMTYPEID=B.PRODUCT_ID");
            lSqlQuery.append(" AND A.OPERATION_ID=B.OPERATION_ID");
            // The same filter and lock as the bulk variant apply, for a single id.
            lSqlQuery.append(
                    " AND (A.STATUS = 0 OR (A.STATUS <> 0 AND A.USERID = ?)) FOR UPDATE"); // FOR UPDATE locks the perticuler record while reading the record
            if (mLog.isDebugEnabled()) {
                mLog.debug("Query to getWorkItemDetails= " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setBigDecimal(1,
                                             pWId);
            lPreparedStatement.setString(2,
                                         pUserId);
            lResultSet = lPreparedStatement.executeQuery();

            // Only the first row is read. No row means the item is locked by, or assigned to,
            // another user.
            if (lResultSet.next()) {
                hmRet = new HashMap();
                hmRet.put("WORKITEMID",
                          new Integer(lResultSet.getInt("WORKITEMID")));
                hmRet.put("ITEMTYPEID",
                          new Integer(lResultSet.getInt("ITEMTYPEID")));
                hmRet.put("PROCESSID",
                          new Integer(lResultSet.getInt("PROCESSID")));
                hmRet.put("PARENTWORKITEMID",
                          new Integer(lResultSet.getInt("PARENTWORKITEMID")));
                hmRet.put("STATUS",
                          new Integer(lResultSet.getInt("STATUS")));
                hmRet.put("USERID",
                          lResultSet.getString("USERID"));
                hmRet.put("USERDATE",
                          lResultSet.getDate("USERDATE"));
                hmRet.put("PRIORITY",
                          new Integer(lResultSet.getInt("PRIORITY")));
                hmRet.put("PROCESSINGDATE",
                          lResultSet.getDate("PROCESSINGDATE"));
                hmRet.put("APPREFERENCE",
                          lResultSet.getString("APPREFERENCE"));

                lSourceCode =
                        lResultSet.getString(
                                "SOURCECODE");
                if (lSourceCode != null) {
                    hmRet.put("SOURCECODE",
                              lSourceCode);
                }

            } else {
                // A successful return therefore never yields a null map.
                mLog.fatal("Workitem Locked by some other user");
                throw new OWException("OW-1013");
            }

        } catch (SQLException se) {
            if (se.getErrorCode() == 54) {
                mLog.fatal("Workitem locked by some other user");
                throw new OWFatalException("OW-1013");
            } else {
                mLog.fatal("SQLException Query = " + lSqlQuery.toString());
                mLog.fatal("SQLException Error in getWorkItemDetails: ",
                           se);
                throw new OWFatalException("OW-0043");
            }
        } catch (OWException e) {
            throw e;
        } catch (Exception e) {
            mLog.fatal("Error in getWorkItemDetails: ", e);
            throw new OWFatalException("OW-99999");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getWorkItemDetails ERROR while closing the ResultSet ",
                           e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getWorkItemDetails  ERROR while closing the Statement ",
                           e);
            }
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getWorkItemDetails:" + hmRet);
        }

        return hmRet;

    }
	

	/**
	 * This method returns the WorkItem and specific instance (task, queue)
	 * details when is input parameters are set. or Vice-Versa. otherwise It returns
	 * workitem details and all the workItemInstances
	 * 
	 * @param pWId
	 *            <code>BigDecimal<code>
	 * @param pTaskId
	 *            <code>int<code>
	 * @param pQueueId
	 *            <code>int<code>
	 * @param pTaskIds
	 *            comma separated task ids, used when task and queue are not given
	 * @return Workitem entity <code>WorkItemDetails_Entity<code>
	 * @throws OWException
	 *             <code>OWException<code>
	 * @throws OWFatalException
	 *             <code>OWFatalException<code>
	 */
	public final WorkItemDetails_Entity getWorkItemAndInstanceDetails(
			BigDecimal pWId, int pTaskId, int pQueueId, String pTaskIds)
			throws OWException, OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList<WorkitemObject> lWorkitemInstList = null;
		WorkItemDetails_Entity itemDetails_Entity = null;
		WorkitemObject lWorkItemObj = null;
		try {
			// Constructing SQL Query
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ").append("nvl").append("(OW.STATUS,0)").append(" AS STATUS,");
			lSqlQuery.append(" OW.USERID AS USERID,");
			lSqlQuery.append(" OW.PRIORITY AS PRIORITY,");
			lSqlQuery.append(" OWIT.ITEMTYPEID AS ITEMTYPEID,");
			lSqlQuery.append(" OW.SOURCECODE AS SOURCECODE,");
			lSqlQuery.append("OW.OPERATION_STATUS AS OPERATION_STATUS,");
			lSqlQuery.append("OW.REFERENCE_NUM AS REFERENCE_NUM,");
			lSqlQuery.append("nvl").append("(OWI.TASKID, 0)").append(" AS OWI_TASKID, ").append("nvl")
		      .append("(OWI.QUEUEID, 0)").append(" AS OWI_QUEUEID, ").append("nvl").append("(OWI.STATUS, 0)")
		      .append(" AS OWI_STATUS, OWI.USERID AS OWI_USERID, ");
			lSqlQuery.append("OWI.PROCESSID AS OWI_PROCESSID, OWI.USERDATE AS OWI_USERDATE, ");
			lSqlQuery.append("OWI.TASKINTRODATE AS OWI_TASKINTRODATE, OWI.TASKINTROUSER AS OWI_TASKINTROUSER, ");
			lSqlQuery.append("OWI.BUSINESSDATE AS OWI_BUSINESSDATE, OWIT.APPLICATIONID AS OWIT_APPLICATIONID, ");
			lSqlQuery.append("OWI.QUEUEDATE AS OWI_QUEUEDATE, OWI.EXPECTED_TASK_COMPLETION AS EXP_TASK_COMPLETION, OWI.EXPECTED_QUEUE_COMPLETION AS EXP_QUEUE_COMPLETION, ");
			lSqlQuery.append("OWI.ASSIGNED_BY_USER AS OWI_ASSIGNED_BY_USER, OWI.ASSIGNING_DATE AS OWI_ASSIGNING_DATE, OWI.ASSIGNED_USER_ID AS OWI_ASSIGNED_USER_ID, ");
			lSqlQuery.append("OW.ITEMTYPEID AS PRODUCT_ID, OW.OPERATION_ID AS OPERATION_ID ");
			lSqlQuery.append("FROM ").append(getSchemaName()).append("OW_WORKITEM OW,").append(getSchemaName()).append("OW_WORKITEM_INSTANCE OWI,")
			.append(getSchemaName()).append("OW_ITEMTYPE OWIT ");
			lSqlQuery.append("WHERE OW.WORKITEMID = ? ");
			lSqlQuery.append("AND OW.WORKITEMID = OWI.WORKITEMID AND OW.ITEMTYPEID = OWIT.PRODUCT_ID AND OW.OPERATION_ID = OWIT.OPERATION_ID");

			// if Both, WorkItem Id and PK Id (TaskId, Queueid) are available
			// then retrieve single WorkItieInstance detail
			// If TaskId and QueueId contains default value then retrieve all
			// WorkItem Instances.

			if (pTaskId != -1 && pQueueId != -1) {
				lSqlQuery.append(" AND OWI.TASKID = ?");
				lSqlQuery.append(" AND OWI.QUEUEID = ?");
			} else if (StringUtils.isNotBlank(pTaskIds)) {
				// The id list is put into the query text, so only id characters are accepted
				if (!pTaskIds.matches("[0-9.,'\\s]*")) {
					throw new IllegalArgumentException("Invalid task id list");
				}
				lSqlQuery.append(" AND OWI.TASKID IN(");
				lSqlQuery.append(pTaskIds);
				lSqlQuery.append(")");
			} 

			if (mLog.isDebugEnabled() ){
				mLog.debug("WorkItemId = "+pWId +", TaskId = "+ pTaskId +", pQueueId = "+pQueueId);
				mLog.debug("SQL Query  getWorkItemAndInstanceDetails : "
								+ lSqlQuery.toString());
			}

			// Assign WorkItem Id, TaskId & QueueId
			lPreparedStatement = mConn.prepareStatement(lSqlQuery
					.toString());
			// The id is bound as text (for example 1024 becomes "1024"), leaving the conversion to
			// the database.
			lPreparedStatement.setString(1, pWId.toString());
			// Parameter indexes 2 and 3 exist only when the TaskId/QueueId clause was appended, so
			// this condition must match the one that built the query.
			if (pTaskId != -1 && pQueueId != -1) {
				lPreparedStatement.setInt(2, pTaskId);
				lPreparedStatement.setInt(3, pQueueId);
			}

			// Excecute Query
			lResultSet = lPreparedStatement.executeQuery();
			// Create WorkItem details entity and instance list
			itemDetails_Entity = new WorkItemDetails_Entity();
			lWorkitemInstList = new ArrayList<>();

			// sets WorkItem Id to Entity Bean
			itemDetails_Entity.setWorkitemId(pWId);

			// Each row is one instance joined with its work item and item type. The work item
			// columns repeat on every row, so setting them on each pass leaves the same values in
			// place. If no row matches, they stay unset and only the id is filled.
			while (lResultSet.next()) {

				// sets WorkItem Details to Entity Bean
				itemDetails_Entity.setWorkitemStatus(Integer
						.parseInt(lResultSet.getString("STATUS")));
				itemDetails_Entity.setWorkitemUser(lResultSet
						.getString("USERID"));
				itemDetails_Entity.setItemTypeId(lResultSet
						.getInt("ITEMTYPEID"));
				itemDetails_Entity.setPriority(lResultSet.getInt("PRIORITY"));
				itemDetails_Entity.setSourceCode(lResultSet
						.getString("SOURCECODE"));
				itemDetails_Entity.setProductId(lResultSet
						.getInt("PRODUCT_ID"));
				itemDetails_Entity.setOperationId(lResultSet
						.getInt("OPERATION_ID"));
				itemDetails_Entity.setOperationStatus(lResultSet
						.getString("OPERATION_STATUS"));
				itemDetails_Entity.setReferenceNum(lResultSet
						.getString("REFERENCE_NUM"));				
				

				// sets WorkItem Instance Details to Entity Bean.
				lWorkItemObj = new WorkitemObject();
				// Task, queue and status are nvl'd to 0 in the query. The remaining getInt calls
				// also give 0 for SQL NULL, while string and timestamp columns stay null.
				lWorkItemObj.setTaskId(lResultSet.getInt("OWI_TASKID"));
				lWorkItemObj.setQueueId(lResultSet.getInt("OWI_QUEUEID"));
				lWorkItemObj.setStatus(lResultSet.getInt("OWI_STATUS"));
				lWorkItemObj.setUser(lResultSet.getString("OWI_USERID"));
				lWorkItemObj.setProcessId(lResultSet.getInt("OWI_PROCESSID"));
				lWorkItemObj.setUserDate(lResultSet
						.getTimestamp("OWI_USERDATE"));
				lWorkItemObj.setTaskIntroDate(lResultSet
						.getTimestamp("OWI_TASKINTRODATE"));
				lWorkItemObj.setTaskIntroUser(lResultSet
						.getString("OWI_TASKINTROUSER"));
				lWorkItemObj.setBusinessDate(lResultSet
						.getTimestamp("OWI_BUSINESSDATE"));
				lWorkItemObj.setApplId(lResultSet.getInt("OWIT_APPLICATIONID"));
				lWorkItemObj.setQueueDate(lResultSet
						.getTimestamp("OWI_QUEUEDATE"));
				lWorkItemObj.setExpectedQueueCompletion(lResultSet
						.getTimestamp("EXP_QUEUE_COMPLETION"));
				lWorkItemObj.setExpectedTaskCompletion(lResultSet
						.getTimestamp("EXP_TASK_COMPLETION"));
				lWorkItemObj.setAssignedByUser(lResultSet
						.getString("OWI_ASSIGNED_BY_USER"));
				lWorkItemObj.setAssignedUserId(lResultSet
						.getString("OWI_ASSIGNED_USER_ID"));
				lWorkItemObj.setAssigningDate(lResultSet
						.getTimestamp("OWI_ASSIGNING_DATE"));
				

				lWorkitemInstList.add(lWorkItemObj);

			}
			
			// The list is always attached, even when empty, so callers get a non-null list
			// whenever the method returns.
			itemDetails_Entity.setWorkItemInstanceList(lWorkitemInstList);

			// If both TaskId and QueueId is populated but return no rows.
			if (pTaskId != -1 && pQueueId != -1 && lWorkitemInstList.size() == 0) {
				OWException e = new OWException("Validation failure");
				e.addError("OW-0008");
				mLog.fatal("Cannot find any workitem instance :", e);
				throw e;
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getWorkItemAndInstanceDetails :",
					se);
			throw new OWFatalException("OW-0043");
		} catch (OWException owe) {
			mLog.fatal("Error in getWorkItemAndInstanceDetails :" + owe.getMessage() );
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Error in getWorkItemAndInstanceDetails :", e);
			if (e instanceof OWException) {
				throw (OWException) e;
			} else {
				throw new OWFatalException("OW-99999");
			}
		} finally {
			// Result set and statement are closed here on every path. The connection itself is
			// left open for the caller.
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
		return itemDetails_Entity;
	}
	
	/**
	 * This method returns WorkItem details with all the workItemInstances for
	 * the given WorkItemId
	 * 
	 * @param pWId
	 *            <code>BigDecimal<code>
	 * @param pTaskIds
	 *            comma separated task ids to restrict the instances, may be blank
	 * @return Workitem entity <code>WorkItemDetails_Entity<code>
	 * @throws OWException
	 *             <code>OWException<code>
	 * @throws OWFatalException
	 *             <code>OWFatalException<code>
	 */

	public final WorkItemDetails_Entity getWorkItemAndAllInstanceDetails(
			BigDecimal pWId, String pTaskIds) throws OWException,
			OWFatalException {

		WorkItemDetails_Entity lDetail_Entity = null;
		try {
			// Passing -1 for both TaskId and QueueId selects the "all instances" mode, optionally
			// narrowed by pTaskIds.
			lDetail_Entity = getWorkItemAndInstanceDetails(pWId, -1, -1,pTaskIds);
		} catch (OWException owe) {
			mLog.fatal("Error in getWorkItemAndAllInstanceDetails :" + owe.getMessage() );
			throw owe;
		} catch (OWFatalException owe) {
			mLog.fatal("Error in getWorkItemAndAllInstanceDetails :" + owe.getMessage() );
			throw owe;
		}
		return lDetail_Entity;
	}


	/**
	 * 
	 * @param pWorkItemId
	 * @param pTansitionType
	 *            transition type; 5 reads the history table
	 * @return
	 * @throws OWException
	 * @throws OWFatalException
	 */
	public final Branch_Entity getBranchLocDetails(BigDecimal pWorkItemId,
			int pTansitionType) throws OWException, OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug(" inside getBranchLocDetails : " + pWorkItemId);

		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Branch_Entity lBranchEntity = null;

		String lTableName = "OW_WORKITEM";

		try {

			// Transition type 5 uses the history table
			if (pTansitionType == 5) {
				lTableName = "OW_WORKITEM_HISTORY";
			}

			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ENTITY_CODE, COUNTRY_ISO_CODE, LOCATION_CODE, BRANCH_CODE  FROM ");
			lSqlQuery.append(lTableName);
			lSqlQuery.append(" where WORKITEMID = ");
			lSqlQuery.append(pWorkItemId);

			if (mLog.isDebugEnabled())
				mLog.debug(" getBranchLocDetails Query: " + lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());

			lResultSet = lPreparedStatement.executeQuery();

			// Only the first matching row is read. When no row exists, the method returns null
			// instead of throwing.
			if (lResultSet.next()) {

				lBranchEntity = new Branch_Entity();

				lBranchEntity.setEntityCode(lResultSet.getString(1));
				lBranchEntity.setCountryCode(lResultSet.getString(2));
				lBranchEntity.setLocationCode(lResultSet.getString(3));
				lBranchEntity.setBranchCode(lResultSet.getString(4));

			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getBranchLocDetails :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getBranchLocDetails :", e);
			if (e instanceof OWException) {
				throw (OWException) e;
			} else {
				throw new OWFatalException("OW-99999");
			}
		} finally {
			// Each close has its own try, so a failure closing the result set still lets the
			// statement be closed, and close errors are only logged.
			lSqlQuery = null;
			// Close ResultSet
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getBranchLocDetails ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal(
						"getBranchLocDetails ERROR while closing the Statement ",
						e);
			}
		}
		if (mLog.isDebugEnabled())
			mLog.debug(" lBranchEntity : " + lBranchEntity);
		return lBranchEntity;
	}
	

	/***
	 * This function update the workitem
	 * 
	 * @param pWorkitemObject
	 *            workitem object
	 * @param pNewStatus
	 *            status to be set
	 * @param pOldStatus
	 *            old status
	 * @param pUserId
	 *            userId for workitem
	 * @param bulkWorkItem
	 *            workitem id bulk
	 * 
	 * @return <CODE>int</CODE>
	 * @throws OWFatalException
	 *             <code>OWFatalException</code>
	 */
	
	public final int updateBulkWorkItemStatus(WorkitemObject pWorkitemObject,
			int pNewStatus, int pOldStatus, String pUserId, String bulkWorkItem)
			throws OWFatalException {

		int rowCount;
		
		rowCount = 0;
		PreparedStatement lPreparedStatement = null;

		try {

			if (mLog.isDebugEnabled())
				mLog.debug("Entering updateBulkWorkItemStatus "
						+ "pWorkitemObject = " + pWorkitemObject);

			// If userDate is not set,then set system time to it.
			if (pWorkitemObject.getUserDate() == null) {
				CalendarFactory lCalendarFactory = new CalendarFactory();
				pWorkitemObject.setUserDate(lCalendarFactory.getCalendar()
						.getDateTime(getConnection()));
			}

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE ").append(getSchemaName()).append("OW_WORKITEM ");
			lSqlQuery.append(" SET Status = ? ");
			lSqlQuery.append(" ,UserId =  ? ");
			lSqlQuery.append(" ,UserDate = ? ");
			lSqlQuery.append(" WHERE WorkItemId = ? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			lPreparedStatement.setInt(1, pNewStatus);
			lPreparedStatement.setString(2, pUserId);
			lPreparedStatement.setTimestamp(3, pWorkitemObject.getUserDate());
			rowCount = lPreparedStatement.executeUpdate();

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in updateWorkItemStatus :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in updateWorkItemStatus :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal(
						"updateWorkItemStatus  ERROR while closing the Statement ",
						e);
			}
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving updateWorkItemStatus " + "rowCount = "
					+ rowCount);
		}

		// The return value is inverted from the row count: 1 means no row was updated, and 0 means
		// at least one was.
		if (rowCount == 0)
			return 1;
		else
			return 0;

	}
	

	
	/**
	 * This function update the workitem instance
	 * 
	 * @param pWId
	 *            WorkItem Id
	 * @param pTaskId
	 *            TaskId
	 * @param pQueueId
	 *            QueueId
	 * @param pNewStatus
	 *            status to be set
	 * @param pOldStatus
	 *            old status
	 * @param pUserId
	 *            userId for workitem
	 * @param bullWorkItem
	 *            workitem id bulk
	 * 
	 * @return <CODE>int</CODE>
	 * @throws OWFatalException
	 *             <code>OWFatalException</code>
	 */
	
	public final int updateBulkWorkItemInstanceStatus(BigDecimal pWId,
			int pTaskId, int pQueueId, int pNewStatus, int pOldStatus,
			String pUserId, String bullWorkItem) throws OWFatalException {

		if (mLog.isDebugEnabled())
			mLog.debug("updateWorkItemInstanceStatus: " + "  pWId = " + pWId
					+ " pTaskId = " + pTaskId + " pQueueId = " + pQueueId
					+ " pNewStatus = " + pNewStatus + " pOldStatus = "
					+ pOldStatus + " pUserId = " + pUserId + " bullWorkItem = "
					+ bullWorkItem);

		int rowCount;
		rowCount = 0;
		PreparedStatement lPreparedStatement = null;
		Timestamp lBusinessDate = null;
		// Current Date time
		Timestamp lTs = null;

		try {
			CalendarFactory lCalendarFactory = new CalendarFactory();
			// Sets current date.
			lTs = lCalendarFactory.getCalendar()
					.getDateTime(getConnection());
			// Sets BusinessDate
			lBusinessDate = lCalendarFactory.getCalendar()
					.getBusinessDateForSource(getSourceCode(pWId));
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering updateWorkItemInstanceStatus "
						+ "  lBusinessDate = " + lBusinessDate);
			}
			// The id list is put into the query text, so only id characters are accepted
			if (bullWorkItem != null && !bullWorkItem.matches("[0-9.,'\\s]*")) {
				throw new IllegalArgumentException("Invalid work item id list");
			}
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE " + getSchemaName() + "OW_WORKITEM_INSTANCE ");
			lSqlQuery.append(" SET STATUS = ? ");
			lSqlQuery.append(" ,USERID =  ? ");
			lSqlQuery.append(" ,USERDATE = ? ");
			lSqlQuery.append(" ,BUSINESSDATE = ? ");
			lSqlQuery.append(" WHERE WORKITEMID  in ( " + bullWorkItem + ") ");

			lSqlQuery.append(" AND TASKID = ?");
			lSqlQuery.append(" AND QUEUEID =  ? ");
			// Matching on the old status means only instances still in pOldStatus are changed.
			// Rows that were already moved are left alone and do not count.
			lSqlQuery.append(" AND STATUS =  ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			// Bind order follows the placeholders: status, user, user date, business date, then
			// task, queue and old status in the WHERE clause.
			lPreparedStatement.setInt(1, pNewStatus);
			lPreparedStatement.setString(2, pUserId);
			lPreparedStatement.setTimestamp(3, lTs);
			lPreparedStatement.setTimestamp(4, lBusinessDate);
			lPreparedStatement.setInt(5, pTaskId);
			lPreparedStatement.setInt(6, pQueueId);
			lPreparedStatement.setInt(7, pOldStatus);

			rowCount = lPreparedStatement.executeUpdate();

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in updateWorkItemInstanceStatus :",
					se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in updateWorkItemInstanceStatus :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal(
						"updateWorkItemInstanceStatus ERROR while closing the Statement ",
						e);
			}
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving updateWorkItemInstanceStatus  " + rowCount);
		}

		// As in the work item update, 1 signals that no instance row matched and 0 that at least
		// one changed.
		if (rowCount == 0)
			return 1;
		else
			return 0;
	}

	
	
	/**
	 * This method gets product entity for a product id
	 * @param pItemtypeId
	 * @return
	 */
	private Product_Entity getProductEntity(int pItemtypeId){
		
		// A new Product_Store is created on every call, so nothing is cached between lookups here.
		Product_Store lProduct_Store = new Product_Store();
		return  (Product_Entity)lProduct_Store.getProductEntity(pItemtypeId);
	}
	
	
	
	/**
	 * Method to update operation status in ow_workitem table.
	 * 
	 * @param pWorkItemId
	 *            <code>BigDecimal</code>
	 * @param pOperationStatus
	 *            <code>String</code>
	 * 
	 * @return int <code>int</code>
	 * @exception WFEngSQLException
	 *                <code>WFEngSQLException</code>
	 * @exception WFEngException
	 *                <code>WFEngException</code>
	 */

	public int updateOWWorkItemForOperationStatus(BigDecimal pWorkItemId,
			String pOperationStatus) throws WFEngSQLException, WFEngException,
			OWException, OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog
					.debug("Entering updateOWWorkItemForOperationStatus" + " for workitemid:: "
							+ pWorkItemId + "pTxnStatus:" + pOperationStatus);
		}

		PreparedStatement lPreparedStatement = null;

		try {

			StringBuffer lSqlQuery = new StringBuffer();

			lSqlQuery.append("UPDATE " + getSchemaName() + "OW_WORKITEM");
			lSqlQuery.append(" SET OPERATION_STATUS = ?");
			lSqlQuery.append(" WHERE WORKITEMID = ?");

			if (mLog.isDebugEnabled()) {
				mLog.debug("SQL Query : " + lSqlQuery.toString());
			}

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());

			lPreparedStatement.setString(1, pOperationStatus);
			lPreparedStatement.setBigDecimal(2, pWorkItemId);

			// The updated row count is not checked, so 1 is returned even when no work item has
			// this id.
			lPreparedStatement.executeUpdate();

			return 1;

		} catch (SQLException sql) {
			// SQL errors become WFEngSQLException and all others WFEngException. The original
			// cause is only logged.
			mLog.fatal("updateOWWorkItemForOperationStatus: ORACLE ERROR ",
					sql);
			throw new WFEngSQLException("updateOWWorkItemForOperationStatus " + "ERROR :");
		} catch (Exception general) {
			mLog.fatal("updateOWWorkItem : ", general);
			throw new WFEngException(
					"updateOWWorkItemForOperationStatus ERROR :");
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal(
						"updateOWWorkItemForOperationStatus ERROR while closing the Statement ",
						e);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving updateOWWorkItemForOperationStatus ");
			}
		}
	}
	
	
	/**
	 * This method returns the reference number of the given WorkItem
	 * 
	 * @param pWId
	 *            <code>BigDecimal<code>
	 * @return reference number <code>String<code>
	 * @throws OWException
	 *             <code>OWException<code>
	 * @throws OWFatalException
	 *             <code>OWFatalException<code>
	 */
	
	public final String getReferenceNo(BigDecimal pWId) throws OWException, OWFatalException {

		
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
      
		String lReferenceNo = null;
		try {
			// Constructing SQL Query
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT REFERENCE_NUM FROM OW_WORKITEM");
			lSqlQuery.append(" WHERE WORKITEMID = ?");

			if (mLog.isDebugEnabled() ){
				
				mLog.debug("SQL Query  getReferenceNo : "
								+ lSqlQuery.toString()+" Wid= "+pWId.toString());
			}

			// Assign WorkItem Id
			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			// The id is bound as its text form, as in getWorkItemAndInstanceDetails.
			lPreparedStatement.setString(1, pWId.toString());

			// Excecute Query
			lResultSet = lPreparedStatement.executeQuery();
			// A work item with no row raises OW-0002. A row whose REFERENCE_NUM is null returns
			// null without an error.
			if(lResultSet.next()){ 
			  lReferenceNo = lResultSet.getString(1);
			  if (lReferenceNo == null) {
				  if ( mLog.isDebugEnabled() ) 
					  mLog.debug("Status = null");
					 }
		    }
			else {
				OWException e = new OWException("Validation failure");
				e.addError("OW-0002");
				throw e;
			}

			if (mLog.isDebugEnabled())
				mLog.debug("getReferenceNo : WorkItem status " + lReferenceNo);
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getReferenceNo :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getReferenceNo :", e);
			// Validation errors raised above keep their OW-0002 code. Anything else that is not an
			// SQLException becomes OW-99999.
			if (e instanceof OWException) {
				throw (OWException) e;
			} else {
				throw new OWFatalException("OW-99999");
			}
		} finally {
			// Close ResultSet
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getReferenceNo ERROR while closing the ResultSet",
						e);
			}
			// Close PreapredStatement
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog
						.fatal("getReferenceNo  ERROR while closing the Statement ",
								e);
			}
		}
		return lReferenceNo;
	}

	/**
	 * The method is used to get the delegation data for the selected user, task
	 * id and queue id.
	 * 
	 * @param pUserId
	 *            - Input userid
	 * @param pTaskId
	 *            - Input taskid
	 * @param pQueueId
	 *            - Input queueid
	 * @return WorkitemObject objects
	 * @throws OWFatalException
	 *             is the catch-all Exception
	 */
	public final WorkitemObject loadDelegate(String pUserId, int pTaskId,
	        int pQueueId) throws OWFatalException {
		int lRowCount = 0;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		WorkitemObject lWorkitemObj = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering loadDelegate");
			}
			// The object is returned even when no rows match. COUNT then gives a workload of 0,
			// and MIN and MAX give null delegate dates.
			lWorkitemObj = new WorkitemObject();
			lWorkitemObj.setAssignedUserId(pUserId);
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT COUNT(WORKITEMID) CNT FROM OW_WORKITEM_INSTANCE A WHERE ASSIGNED_USER_ID = ? AND TASKID = ? AND QUEUEID = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery : " + lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(
			        lSqlQuery.toString());
			lPreparedStatement.setString(1, pUserId);
			lPreparedStatement.setInt(2, pTaskId);
			lPreparedStatement.setInt(3, pQueueId);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				lWorkitemObj.setCurrentWorkload(lResultSet.getInt(1));
			}
			// The first statement is closed before the variable is reused. Otherwise the finally
			// block would close only the second statement.
			if (lPreparedStatement != null) {
				lPreparedStatement.close();
			}
			if (lResultSet != null) {
				lResultSet.close();
			}
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT MIN(DELEGATE_START_DATE) DELEGATE_START_DATE, MAX(DELEGATE_END_DATE) DELEGATE_END_DATE FROM OW_WORKITEM_INSTANCE A WHERE ASSIGNED_USER_ID = ? AND TASKID = ? AND QUEUEID = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery : " + lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(
			        lSqlQuery.toString());
			lPreparedStatement.setString(1, pUserId);
			lPreparedStatement.setInt(2, pTaskId);
			lPreparedStatement.setInt(3, pQueueId);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				lWorkitemObj.setDelegateStartDate(lResultSet.getDate(1));
				lWorkitemObj.setDelegateEndDate(lResultSet.getDate(2));
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in loadDelegate :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in loadDelegate :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("loadDelegate ERROR while closing the Statement ", e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving loadDelegate");
		}
		return lWorkitemObj;
	}

	/**
	 * The method is used to get the delegation data for the selected user, task
	 * id and queue id.
	 * 
	 * @param pSelectedUser
	 *            - Input userid
	 * @param pTaskId
	 *            - Input taskid
	 * @param pQueueId
	 *            - Input queueid
	 * @return WorkitemObject objects
	 * @throws OWFatalException
	 *             is the catch-all Exception
	 */
	public final List<WorkitemObject> userLoadDelegate(String pSelectedUser,
	        int pTaskId, int pQueueId) throws OWFatalException {
		int lRowCount = 0;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		WorkitemObject lWorkitemObj = null;
		List<WorkitemObject> lWorkitemList = new ArrayList<WorkitemObject>();
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering userLoadDelegate");
			}
			// This object is never added to the list. The list holds only the entries built in the
			// loop, one for each delegation timestamp.
			lWorkitemObj = new WorkitemObject();
			lWorkitemObj.setAssignedUserId(pSelectedUser);
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT  COUNT(WORKITEMID), DELEGATE_DATE FROM OW_WORKITEM_INSTANCE ");
			lSqlQuery.append("WHERE ASSIGNED_USER_ID = ? AND TASKID = ? AND QUEUEID = ? AND DELEGATE_DATE IS NOT NULL ");
			// The grouping also keeps the full DELEGATE_DATE, so each distinct delegation
			// timestamp gives its own row. The TO_CHAR term adds no further split.
			lSqlQuery.append("GROUP BY TO_CHAR(DELEGATE_DATE,'DD-MON-YY HH12.MI.SS'), DELEGATE_DATE ");
			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery : " + lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(
			        lSqlQuery.toString());
			lPreparedStatement.setString(1, pSelectedUser);
			lPreparedStatement.setInt(2, pTaskId);
			lPreparedStatement.setInt(3, pQueueId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lWorkitemObj = new WorkitemObject();
				lWorkitemObj.setCurrentWorkload(lResultSet.getInt(1));
				lWorkitemObj.setDelegateDate(lResultSet.getTimestamp(2));
				lWorkitemList.add(lWorkitemObj);
			}
			// The statement and result set from each query are closed before the next query runs.
			// Only the last pair is left for the finally block.
			if (lPreparedStatement != null) {
				lPreparedStatement.close();
			}
			if (lResultSet != null) {
				lResultSet.close();
			}
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT MIN(DELEGATE_START_DATE) DELEGATE_START_DATE, MAX(DELEGATE_END_DATE) DELEGATE_END_DATE, DELEGATE_DATE FROM OW_WORKITEM_INSTANCE ");
			lSqlQuery.append("WHERE ASSIGNED_USER_ID = ? AND TASKID = ? AND QUEUEID = ? AND DELEGATE_DATE IS NOT NULL ");
			lSqlQuery.append("GROUP BY TO_CHAR(DELEGATE_DATE,'DD-MON-YY HH12.MI.SS'), DELEGATE_DATE ");
			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery : " + lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(
			        lSqlQuery.toString());
			lPreparedStatement.setString(1, pSelectedUser);
			lPreparedStatement.setInt(2, pTaskId);
			lPreparedStatement.setInt(3, pQueueId);
			lResultSet = lPreparedStatement.executeQuery();
			Timestamp lDelegateDate = null;
			while (lResultSet.next()) {
				lDelegateDate = lResultSet.getTimestamp(3);
				for (WorkitemObject lWorkitemObject : lWorkitemList) {
					// The DELEGATE_DATE read from a grouped row is never null here, because the
					// query keeps only rows with DELEGATE_DATE IS NOT NULL. Each group's dates go
					// to the first list entry that has the same delegate timestamp.
					if (lDelegateDate.equals(lWorkitemObject.getDelegateDate())) {
						lWorkitemObject.setDelegateStartDate(lResultSet
						        .getDate(1));
						lWorkitemObject
						        .setDelegateEndDate(lResultSet.getDate(2));
						break;
					}
				}
			}
			if (lPreparedStatement != null) {
				lPreparedStatement.close();
			}
			if (lResultSet != null) {
				lResultSet.close();
			}
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT COUNT(OWA.WORKITEMID), OWA.USERDATE FROM OW_AUDIT_TABLE OWA, OW_WORKITEM_INSTANCE OWI ");
			lSqlQuery.append("WHERE OWA.ASSIGNED_USER_ID = ? AND OWA.TASKID = ? AND OWA.INITIALQUEUEID = ? ");
			// The (+) marks make this an outer join, so audit rows with no matching instance row
			// still count. The two timestamps are matched as DD-MON-YY HH12.MI.SS text, which
			// drops fractions of a second and the AM/PM marker. A 09:15:30 and a 21:15:30 on the
			// same day therefore compare equal.
			lSqlQuery.append("AND TO_CHAR(OWA.USERDATE, 'DD-MON-YY HH12.MI.SS') = TO_CHAR(OWI.DELEGATE_DATE(+), 'DD-MON-YY HH12.MI.SS') ");
			lSqlQuery.append("AND OWA.INITIALQUEUEID = OWI.QUEUEID(+) AND OWA.TASKID = OWI.TASKID(+) AND OWA.ASSIGNED_USER_ID = OWI.ASSIGNED_USER_ID(+) AND OWA.WORKITEMID = OWI.WORKITEMID(+) ");
			lSqlQuery.append("GROUP BY  TO_CHAR(OWA.USERDATE, 'DD-MON-YY HH12.MI.SS'), OWA.USERDATE");
			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery : " + lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(
			        lSqlQuery.toString());
			lPreparedStatement.setString(1, pSelectedUser);
			lPreparedStatement.setInt(2, pTaskId);
			lPreparedStatement.setInt(3, pQueueId);
			lResultSet = lPreparedStatement.executeQuery();
			Timestamp lUserDate = null;
			while (lResultSet.next()) {
				lUserDate = lResultSet.getTimestamp(2);
				for (WorkitemObject lWorkitemObject : lWorkitemList) {
					// Audit rows whose USERDATE matches no delegate timestamp in the list are
					// skipped. Their count is then not reported anywhere, and those entries keep
					// the default total workload.
					if (lUserDate.equals(lWorkitemObject.getDelegateDate())) {
						lWorkitemObject.setTotalWorkload(lResultSet.getInt(1));
						break;
					}
				}
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in userLoadDelegate :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in userLoadDelegate :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("userLoadDelegate ERROR while closing the Statement ", e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving userLoadDelegate");
		}
		return lWorkitemList;
	}

	/**
	 * The method is used to delegate the selected work items.
	 * 
	 * @param pWorkitemObj
	 *            - Input WorkitemObject objects
	 * @param pWorkItemIds
	 *            - Input comma separated work item ids
	 * @return int- the number of updated rows
	 * @throws OWFatalException
	 *             is the catch-all Exception
	 */
	public final int delegateWorkItems(WorkitemObject pWorkitemObj,
	        String pWorkItemIds) throws OWFatalException {
		int rowCount = 0;
		PreparedStatement lPreparedStatement = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering delegateWorkItem");
			}
			// A null id string becomes one null bind value. The IN list then matches no row
			// instead of throwing, and zero rows are updated.
			String[] lWorkItemIdArr = pWorkItemIds == null ? new String[] { null } : pWorkItemIds.split(",");
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE OW_WORKITEM_INSTANCE ");
			lSqlQuery.append("SET ASSIGNED_USER_ID = ?, ASSIGNED_BY_USER = ?, DELEGATE_START_DATE = ?, DELEGATE_END_DATE = ?, DELEGATE_DATE = ?, DELEGATE_BUSINESS_DATE = ? ");
			lSqlQuery.append("WHERE WORKITEMID IN(");
			// one bind marker per work item id
			for (int i = 0; i < lWorkItemIdArr.length; i++) {
				lSqlQuery.append(i == 0 ? "?" : ",?");
			}
			lSqlQuery.append(")");
			// Only work items that are still in the given task and queue are reassigned. Ids that
			// are in the list but sit in another queue are left unchanged, and they are not
			// counted in the returned number.
			lSqlQuery.append("AND TASKID = ? ");
			lSqlQuery.append("AND QUEUEID = ? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery : " + lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(
			        lSqlQuery.toString());
			lPreparedStatement.setString(1, pWorkitemObj.getAssignedUserId());
			lPreparedStatement.setString(2, pWorkitemObj.getAssignedByUser());
			lPreparedStatement.setDate(3, pWorkitemObj.getDelegateStartDate());
			lPreparedStatement.setDate(4, pWorkitemObj.getDelegateEndDate());
			lPreparedStatement.setTimestamp(5, pWorkitemObj.getDelegateDate());
			lPreparedStatement.setTimestamp(6,
			        pWorkitemObj.getDelegateBusinessDate());
			// Markers 1 to 6 hold the SET values, so the ids start at 7. TASKID and QUEUEID follow
			// the ids. For "11, 12" the ids bind at 7 and 8, the task at 9 and the queue at 10.
			int lIndex = 7;
			for (String lWorkItemId : lWorkItemIdArr) {
				// Ids are trimmed because callers may send "11, 12" with spaces after the commas.
				// They are bound as strings, so the database converts them when comparing with
				// WORKITEMID.
				lPreparedStatement.setString(lIndex++, lWorkItemId == null ? null : lWorkItemId.trim());
			}
			lPreparedStatement.setInt(lIndex++, pWorkitemObj.getTaskId());
			lPreparedStatement.setInt(lIndex, pWorkitemObj.getQueueId());
			rowCount = lPreparedStatement.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in delegateWorkItem :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in delegateWorkItem :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("delegateWorkItem ERROR while closing the Statement ", e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving revokeDelegateWorkItem");
		}
		return rowCount;
	}
	
	/**
	 * Returns the ids of the given work items that are locked (status 1).
	 */
	public final List<String> getWorkitemLocked(String pWorkItemIds) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		List<String> lWIList = new ArrayList<String>();
		try {
			// A null id string binds a single null, so the returned list is empty.
			String[] lWorkItemIdArr = pWorkItemIds == null ? new String[] { null } : pWorkItemIds.split(",");
			StringBuffer lSqlQuery = new StringBuffer();
			// Only rows with STATUS = 1 are returned. The ids come back as the database stores
			// them, not as the trimmed input strings.
			lSqlQuery.append("SELECT WORKITEMID FROM OW_WORKITEM_INSTANCE WHERE STATUS = 1 AND WORKITEMID IN(");
			for (int i = 0; i < lWorkItemIdArr.length; i++) {
				lSqlQuery.append(i == 0 ? "?" : ",?");
			}
			lSqlQuery.append(")");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getWorkitemLocked : lSqlQuery " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			int lIndex = 1;
			for (String lWorkItemId : lWorkItemIdArr) {
				lPreparedStatement.setString(lIndex++, lWorkItemId == null ? null : lWorkItemId.trim());
			}
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lWIList.add(lResultSet.getString(1));
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getWorkitemLocked :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getWorkitemLocked :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getWorkitemLocked ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getWorkitemLocked ERROR while closing the Statement ", e);
			}
		}
		return lWIList;
	}
	
	/**
	 * Returns the ids of the given work items whose rows all lie in queues other
	 * than the given one.
	 */
	public final List<String> getWorkitemNotInQueue(String pWorkItemIds,int pQueueId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		List<String> lWIList = new ArrayList<String>();
		String[] strWorkitemIdArr=null;
		int iWorkitemId=0;
		int NotInQueuecount=0;
		int totalCount=0;
		try {
			// There is no null check here. A null id string, or an id that is not numeric or has
			// spaces around it, fails here or at parseInt. That fails the whole call with
			// WF-10001.
			strWorkitemIdArr = pWorkItemIds.split(",");
			StringBuffer lSqlQuery = new StringBuffer();
			for(String wkId:strWorkitemIdArr){
				iWorkitemId = Integer.parseInt(wkId);
				//check if the workitem is in different Queue
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT COUNT(1) FROM OW_WORKITEM_INSTANCE WHERE QUEUEID <> ? AND WORKITEMID =?");
				mLog.debug("getWorkitemNotInQueue : lSqlQuery " + lSqlQuery.toString());
				// A new statement and result set are opened on every pass and at the second query.
				// Only the last ones are closed in finally.
				lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setInt(1, pQueueId);
				lPreparedStatement.setInt(2, iWorkitemId);
				lResultSet = lPreparedStatement.executeQuery();
				if(lResultSet.next()){
					// The counts keep their values from the previous id whenever a query returns
					// no row.
					NotInQueuecount = lResultSet.getInt(1);
				}
				mLog.debug("getWorkitemNotInQueue : NotInQueuecount " + NotInQueuecount);
				// An id is added only when every one of its rows lies outside the queue. For
				// example, if 3 rows are outside and 3 rows exist in total, the id is added. If 2
				// rows are outside and 3 exist, it is not. An id with no rows is never added.
				if(NotInQueuecount>0){
					//count all rows of the workitem
					lSqlQuery = new StringBuffer();
					lSqlQuery.append("SELECT COUNT(1) FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID =?");
					mLog.debug("getWorkitemNotInQueue : lSqlQuery " + lSqlQuery.toString());
					lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
					lPreparedStatement.setInt(1, iWorkitemId);
					lResultSet = lPreparedStatement.executeQuery();
					if(lResultSet.next()){
						totalCount = lResultSet.getInt(1);
					}
					if(NotInQueuecount==totalCount){
						// The id is added as given in the input, with no trimming.
						lWIList.add(wkId);
					}
				}
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getWorkitemNotInQueue :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getWorkitemInQueue :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getWorkitemNotInQueue ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getWorkitemNotInQueue ERROR while closing the Statement ", e);
			}
		}
		return lWIList;
	}
	
	/**
	 * Returns the ids of the given work items assigned by another user, or, when
	 * a target user is given, assigned by the given user to someone else.
	 */
	public final List<String> getWorkitemAssinedByUser(String pWorkItemIds, String pAssinedByUser, String pAssinedToUser) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		List<String> lWIList = new ArrayList<String>();
		try {
			String[] lWorkItemIdArr = pWorkItemIds == null ? new String[] { null } : pWorkItemIds.split(",");
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT WORKITEMID FROM OW_WORKITEM_INSTANCE WHERE WORKITEMID IN(");
			for (int i = 0; i < lWorkItemIdArr.length; i++) {
				lSqlQuery.append(i == 0 ? "?" : ",?");
			}
			lSqlQuery.append(") ");
			// The filter depends on whether a target user is given. If one is given, the query
			// finds items that the given user assigned to someone other than that target. If none
			// is given, it finds items that a different, non-null user assigned. A blank or
			// whitespace-only target counts as absent.
			if (StringUtils.isNotBlank(pAssinedToUser)) {
				lSqlQuery.append("AND ASSIGNED_BY_USER = ? AND ASSIGNED_USER_ID <> ?");
			}
			else{
				lSqlQuery.append("AND ASSIGNED_BY_USER IS NOT NULL AND ASSIGNED_BY_USER <> ?");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getWorkitemAssinedByUser : lSqlQuery " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			int lIndex = 1;
			for (String lWorkItemId : lWorkItemIdArr) {
				lPreparedStatement.setString(lIndex++, lWorkItemId == null ? null : lWorkItemId.trim());
			}
			// pAssinedByUser always binds right after the ids. In both branches it fills the
			// ASSIGNED_BY_USER comparison.
			lPreparedStatement.setString(lIndex++, pAssinedByUser);
			if (StringUtils.isNotBlank(pAssinedToUser)) {
				// This bind is needed only in the target-user branch, because only that branch has
				// a second marker.
				lPreparedStatement.setString(lIndex, pAssinedToUser);
			}
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lWIList.add(lResultSet.getString(1));
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getWorkitemAssinedByUser :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getWorkitemAssinedByUser :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getWorkitemAssinedByUser ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getWorkitemAssinedByUser ERROR while closing the Statement ", e);
			}
		}
		return lWIList;
	}

	/**
	 * Returns those of the given work item ids that sit in the given queue and that the user's
	 * rights and entitlements cover. Ids the user may not see are left out of the list without any
	 * error.
	 */
	public final List<String> getWorkitemWithRights(String pWorkItemIds, String pUserId, int pQueueId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		List<String> lWIList = new ArrayList<String>();
		// Null or empty ids return an empty list without touching the database, so the IN clause
		// is never built empty.
		if (pWorkItemIds == null || pWorkItemIds.length() == 0) {
			return lWIList;
		}
		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT DV.WORKITEMID ");
			lSqlQuery.append("FROM OW_WORKITEM_INSTANCE DV, OW_USER_ENTITLEMENT_MASTER UEM, OW_USER_RIGHTS URIGHTS, OW_USER_ROLES UROLES ");
			lSqlQuery.append("WHERE DV.WORKITEMID IN(");
			lSqlQuery.append(SqlUtils.generatePlaceholdersForIn(pWorkItemIds));
			lSqlQuery.append(") AND DV.QUEUEID = ? AND URIGHTS.USERID = ? ");
			lSqlQuery.append(
					"AND DV.QUEUEID = URIGHTS.QUEUEID AND URIGHTS.RECORDID = UEM.RECORDID ");
			lSqlQuery.append(
					"AND DV.ENTITYID = UEM.ENTITY_CODE AND DV.COUNTRY_ISO_CODE = UEM.COUNTRY_CODE ");
			// An entitlement matches a location when the codes are equal, when it holds 'ALL', or
			// when it has no location at all. Branch below follows the same rule.
			lSqlQuery.append(
					"AND (DV.LOCATION_CODE = UEM.LOCATION_CODE OR UEM.LOCATION_CODE = 'ALL' OR UEM.LOCATION_CODE IS NULL) ");
			lSqlQuery.append(
					"AND (DV.BRANCH_CODE = UEM.BRANCH_CODE OR UEM.BRANCH_CODE = 'ALL' OR UEM.BRANCH_CODE IS NULL) ");

			// Oracle outer-join syntax, so a user with no role rows still matches.
			lSqlQuery.append("AND URIGHTS.USERID = UROLES.USERID(+)");
			
			if (mLog.isDebugEnabled()) {
				mLog.debug("getWorkitemWithRights : lSqlQuery " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			// the work item ids are bound first, the queue and user follow them
			int lParamIndex = SqlUtils.setValues(lPreparedStatement, pWorkItemIds, 1);
			lPreparedStatement.setInt(lParamIndex, pQueueId);
			lPreparedStatement.setString(lParamIndex + 1, pUserId);
			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next())
				lWIList.add(lResultSet.getString(1));
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getWorkitemWithRights :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getWorkitemWithRights :", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getWorkitemWithRights ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getWorkitemWithRights ERROR while closing the Statement ", e);
			}
		}

		return lWIList;
	}

	/**
	 * Returns creation details only for process links flagged as entry processes (ENTRYPROCESSFLAG
	 * 'Y'). Null or empty ids give an empty list.
	 */
	public final List<WFWorkItemEntitlement_Entity> getWorkitemCreationDetails(String pItemTypeIds) throws OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering WorkItem_Store - getWorkitemCreationDetails");

		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList<WFWorkItemEntitlement_Entity> lWorkitemDetailsList = new ArrayList<>();
		WFWorkItemEntitlement_Entity lWFWorkItemEntitlement_Entity = null;
		int cntItemTypeIds = 1;

		try {
			if (pItemTypeIds != null && pItemTypeIds.length() > 0) {
				lSqlQuery = new StringBuffer();

				lSqlQuery.append("SELECT P.ITEMTYPEID, P.ITEMTYPELABEL,P1.ITEMTYPEID PRODUCT_ID, P1.ITEMTYPELABEL PRODUCT_NAME, OP.OPERATION_ID, OP.OPERATION_CODE, PROC.PROCESSID, PROC.PROCESSLABEL ");
				lSqlQuery.append(
						"FROM OW_ITEMTYPE P, OW_ITEMTYPE P1, TB_OPERATION_MASTER OP, OW_PROCESS_ASSO_ITEM OPAT, OW_PROCESS PROC ");
				lSqlQuery.append("WHERE P.PRODUCT_ID=P1.ITEMTYPEID ");
				lSqlQuery.append("AND P.OPERATION_ID = OP.OPERATION_ID ");
				lSqlQuery.append("AND P.ITEMTYPEID = OPAT.ITEMTYPEID ");
				lSqlQuery.append("AND OPAT.PROCESSID = PROC.PROCESSID "); 				
				lSqlQuery.append("AND OPAT.ENTRYPROCESSFLAG='Y' ");
				lSqlQuery.append("AND P.ITEMTYPEID IN ( ");
				lSqlQuery.append(SqlUtils.generatePlaceholdersForIn(pItemTypeIds));
				lSqlQuery.append(") "); 
				// The second branch covers item types with OPERATION_ID 0, which have no operation
				// row to join. It returns NULL for both operation columns. UNION also drops rows
				// repeated across the branches.
				lSqlQuery.append(" UNION " );
				lSqlQuery.append(
						"SELECT P.ITEMTYPEID, P.ITEMTYPELABEL,P1.ITEMTYPEID PRODUCT_ID, P1.ITEMTYPELABEL PRODUCT_NAME, NULL, NULL, PROC.PROCESSID, PROC.PROCESSLABEL ");
				lSqlQuery.append(					"FROM OW_ITEMTYPE P, OW_ITEMTYPE P1, OW_PROCESS_ASSO_ITEM OPAT, OW_PROCESS PROC ");
				lSqlQuery.append("WHERE P.PRODUCT_ID=P1.ITEMTYPEID ");
				lSqlQuery.append("AND P.ITEMTYPEID = OPAT.ITEMTYPEID ");
				lSqlQuery.append("AND OPAT.PROCESSID = PROC.PROCESSID "); 				
				lSqlQuery.append("AND OPAT.ENTRYPROCESSFLAG='Y' ");
				lSqlQuery.append("AND P.OPERATION_ID =0 ");
				lSqlQuery.append("AND P.ITEMTYPEID IN ( ");
				lSqlQuery.append(SqlUtils.generatePlaceholdersForIn(pItemTypeIds));
				lSqlQuery.append(")");

				if (mLog.isDebugEnabled())
					mLog.debug("getWorkitemCreationDetails : " + lSqlQuery.toString());

				lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
				// The IN list appears once in each UNION branch, so the ids are bound twice. Each
				// call returns the next free index. For example, "3,5" binds 1 and 2 and returns
				// 3, then binds 3 and 4 and returns 5.
				cntItemTypeIds = SqlUtils.setValues(lPreparedStatement, pItemTypeIds, cntItemTypeIds);
				cntItemTypeIds = SqlUtils.setValues(lPreparedStatement, pItemTypeIds, cntItemTypeIds);
				lResultSet = lPreparedStatement.executeQuery();

				while (lResultSet.next()) {
					lWFWorkItemEntitlement_Entity = new WFWorkItemEntitlement_Entity();
					lWFWorkItemEntitlement_Entity.setItemTypeId(lResultSet.getInt(1));
					lWFWorkItemEntitlement_Entity.setItemTypeLabel(lResultSet.getString(2));
					lWFWorkItemEntitlement_Entity.setProductId(lResultSet.getInt(3));
					lWFWorkItemEntitlement_Entity.setProductName(lResultSet.getString(4));
					// For the no-operation branch, getInt reads the NULL as 0 and getString gives
					// null.
					lWFWorkItemEntitlement_Entity.setOperationId(lResultSet.getInt(5));
					lWFWorkItemEntitlement_Entity.setOperationName(lResultSet.getString(6));
					lWFWorkItemEntitlement_Entity.setProcessId(lResultSet.getInt(7));
					lWFWorkItemEntitlement_Entity.setProcessLabel(lResultSet.getString(8));

					lWorkitemDetailsList.add(lWFWorkItemEntitlement_Entity);
				}
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getWorkitemCreationDetails :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getWorkitemCreationDetails :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getWorkitemCreationDetails ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getWorkitemCreationDetails  ERROR while closing the Statement ", e);
			}
		}

		return lWorkitemDetailsList;
	}

	/**
	 * Calls INTRODUCE_WORKITEM_SP with all work item fields. The procedure has no result, so
	 * nothing is returned.
	 */
	public void executeIntroduceWorkitemSP(WorkitemObject pWorkitemObject) throws OWFatalException {
		mLog.debug("Inside executeIntroduceWorkitemSP pWorkitemObject = " + pWorkitemObject);

		String lQuery = null;
		CallableStatement lCallableStatement = null;

		try {

			// There are 18 placeholders. The set calls below bind them positionally, so the order
			// must match the procedure's parameter list exactly.
			lQuery = "{CALL INTRODUCE_WORKITEM_SP(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";

			mLog.debug("lQuery = " + lQuery);

			lCallableStatement = mConn.prepareCall(lQuery);
			lCallableStatement.setBigDecimal(1, pWorkitemObject.getWId());
			lCallableStatement.setBigDecimal(2, pWorkitemObject.getParentWorkitemID());
			lCallableStatement.setInt(3, pWorkitemObject.getProductId());
			lCallableStatement.setInt(4, pWorkitemObject.getOperationId());
			lCallableStatement.setInt(5, pWorkitemObject.getProcessId());
			lCallableStatement.setInt(6, pWorkitemObject.getTaskId());
			lCallableStatement.setInt(7, pWorkitemObject.getSourceTaskId());
			lCallableStatement.setInt(8, pWorkitemObject.getQueueId());
			lCallableStatement.setInt(9, pWorkitemObject.getSourceQueueId());
			lCallableStatement.setString(10, pWorkitemObject.getEntityId());
			lCallableStatement.setString(11, pWorkitemObject.getCountryCode());
			lCallableStatement.setString(12, pWorkitemObject.getBranchCode());
			lCallableStatement.setString(13, pWorkitemObject.getSourceCode());
			lCallableStatement.setString(14, pWorkitemObject.getUser());
			lCallableStatement.setString(15, pWorkitemObject.getChannel());
			lCallableStatement.setString(16, pWorkitemObject.getMlc());
			lCallableStatement.setString(17, pWorkitemObject.getReferenceNumber());
			lCallableStatement.setString(18, pWorkitemObject.getlLocationCode());

			lCallableStatement.execute();
		} catch (SQLException se) {
			mLog.fatal("lQuery = " + lQuery + " :: pWorkitemObject = " + pWorkitemObject);
			mLog.fatal("SQLException executeIntroduceWorkitemSP ", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Exception executeIntroduceWorkitemSP ", e);
			throw new OWFatalException("WF-10001");
		} finally {
			// Only the statement is closed here, on success or failure. The connection stays open
			// for its owner.
			DBResourceUtil.closeResource(lCallableStatement);
		}
	}

	/**
	 * Routes the work item from the client's current task and queue to the new ones through
	 * ROUTE_WORKITEM_SP.
	 */
	public void executeRouteWorkitemSP(Client_Entity pClientEntity, int pNewTaskId, int pNewQueueId, int pTransitionType) throws OWFatalException {
		mLog.debug("Inside executeRouteWorkitemSP pNewTaskId = " + pNewTaskId + " :: pNewQueueId = " + pNewQueueId + " :: pTransitionType = "
				+ pTransitionType + " :: pClientEntity = " + pClientEntity);

		String lQuery = null;
		CallableStatement lCallableStatement = null;

		try {

			// -1 means the transition type is taken from the target task
			if (pTransitionType == -1) {
				Task_Store lTaskStore = new Task_Store();
				// The task lookup reuses this store's connection, so it runs in the same session
				// as the routing call.
				lTaskStore.setConnection(mConn);
				Task_Entity lTaskEntity = lTaskStore.getTaskEntity(pClientEntity.getProcessId(), pNewTaskId);

				// If no task entity comes back, this line throws, and the general catch turns it
				// into WF-10001.
				pTransitionType = lTaskEntity.getTransitionType();
				mLog.debug("pTransitionType = " + pTransitionType);
			}

			lQuery = "{CALL ROUTE_WORKITEM_SP(?,?,?,?,?,?,?,?)}";

			mLog.debug("lQuery = " + lQuery);

			lCallableStatement = mConn.prepareCall(lQuery);
			// Positions 1-4 alternate old and new: old task, new task, old queue, new queue.
			lCallableStatement.setInt(1, pClientEntity.getTaskId());
			lCallableStatement.setInt(2, pNewTaskId);
			lCallableStatement.setInt(3, pClientEntity.getQueueId());
			lCallableStatement.setInt(4, pNewQueueId);
			lCallableStatement.setString(5, pClientEntity.getUserId());
			lCallableStatement.setBigDecimal(6, pClientEntity.getWorkItemId());
			lCallableStatement.setInt(7, pTransitionType);
			lCallableStatement.registerOutParameter(8, Types.NUMERIC);

			lCallableStatement.execute();
		} catch (SQLException se) {
			mLog.fatal("lQuery = " + lQuery + " :: pNewQueueId = " + pNewQueueId + " :: pTransitionType = " + pTransitionType
					+ " :: pClientEntity = " + pClientEntity);
			mLog.fatal("SQLException executeRouteWorkitemSP ", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Exception executeRouteWorkitemSP ", e);
			throw new OWFatalException("WF-10001");
		} finally {
			DBResourceUtil.closeResource(lCallableStatement);
		}
	}

}
