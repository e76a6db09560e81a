/*
 * Records and reads routing audit data for work items through the JDBC connection inherited from
 * Base_Store. It writes single rows or comma-separated lists to OW_AUDIT_TABLE, routing summaries
 * to OW_AUDIT_INFO, and history rows to OW_AUDIT_HIST_TABLE. The entity-based inserts turn -1 ids
 * and a zero spawn flag into SQL nulls before binding, and the list reads return Vectors of
 * Hashtables or Object arrays. Most methods map SQLException to "OW-0043" and other failures to
 * "OW-99999", and close their statements in finally; insertAuditTable only logs its errors.
 * getEscalationAuditDetail builds one map of SLA, SLA user, letter and notification data for an
 * escalation level, using other stores and the table cache.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.AuditInfo_Entity;
import com.ixleto.workflow.entity.AuditTrail_Entity;
import com.ixleto.workflow.entity.EscalaltionUserDetEntity;
import com.ixleto.workflow.entity.Notification_Entity;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.entity.SlaDetail_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.lg.entity.LGCommunication_Entity;
import com.ixleto.workflow.lg.store.LGCommunication_Store;
import com.ixleto.workflow.primaryKey.ProcessTaskQueueItemLevel_PrimaryKey;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Extends Base_Store Store class for inserting and fetching the records from the audit table.
 */
public class AuditTrail_Store extends Base_Store {

    //----------------------------------------------------------------------------
    // CLASS DATA
    //----------------------------------------------------------------------------
    private static WFLogger mLog = WFLogger.getInstance(AuditTrail_Store.class.getName());

    //----------------------------------------------------------------------------
    // PUBLIC METHODS
    //----------------------------------------------------------------------------
    /**
     * This method inserts a Audit_Entity in database
     *
     * @param auditEntity Audit_Entity
     *
     * @throws OWFatalException
     * @throws OWException
     *
     */
    public final void insert(AuditTrail_Entity auditEntity) throws OWException,
                                                                   OWFatalException {

        //local declaration
        BigDecimal iWorkitemid = new BigDecimal("0");
        // sWorkitemid is the value bound to column 1. It starts at zero and is replaced by the
        // entity's work item id just below.
        BigDecimal sWorkitemid = new BigDecimal("0");
        // Each int id read below uses -1 to mean absent. Its String twin stays null in that case,
        // so setString binds SQL NULL. For example, a task id of 42 is bound as "42", and a task
        // id of -1 is bound as null.
        int iTaskid = 0;
        String sTaskid = null;
        String sUseraction = null;
        int iInitialTaskid = 0;
        String sInitialTaskid = null;
        int iNewTaskid = 0;
        String sNewTaskid = null;
        int iInitialQueueid = 0;
        String sInitialQueueid = null;
        int iNewQueueid = 0;
        String sNewQueueid = null;
        int iInitialItemStatus = 0;
        String sInitialItemStatus = null;
        int iNewItemStatus = 0;
        String sNewItemStatus = null;
        int iTaskRuleid = 0;
        String sTaskRuleid = null;
        int iQueueRuleid = 0;
        String sQueueRuleid = null;
        String sUserId = null;
        String sUserDate = null;
        java.sql.Timestamp sInitialDate = null;
        int rowCount = 0;
        int iSpawned = 0;
        String sSpawned = null;
        PreparedStatement lPreparedStatement = null;
        // time taken by the route in milliseconds, -1 when a date is missing
        long timeForRoute = -1;
        try {
            // getting the values in the Audit_Entity            
            iWorkitemid = auditEntity.getWorkitemid();
            // A null work item id from the entity throws NullPointerException here, before any
            // statement is prepared, and is reported as OW-99999.
            if (!iWorkitemid.equals("0")) {
                sWorkitemid = iWorkitemid;
            }

            iTaskid = auditEntity.getTaskid();
            if (iTaskid != -1) {
                sTaskid = String.valueOf(iTaskid);
            }

            sUseraction = auditEntity.getUseraction();

            iInitialTaskid = auditEntity.getInitialTaskid();
            if (iInitialTaskid != -1) {
                sInitialTaskid = String.valueOf(iInitialTaskid);
            }

            iNewTaskid = auditEntity.getNewTaskid();
            if (iNewTaskid != -1) {
                sNewTaskid = String.valueOf(iNewTaskid);
            }

            iInitialQueueid = auditEntity.getInitialQueueid();
            if (iInitialQueueid != -1) {
                sInitialQueueid = String.valueOf(iInitialQueueid);
            }

            iNewQueueid = auditEntity.getNewQueueid();
            if (iNewQueueid != -1) {
                sNewQueueid = String.valueOf(iNewQueueid);
            }

            iInitialItemStatus = auditEntity.getInitialItemStatus();
            if (iInitialItemStatus != -1) {
                sInitialItemStatus = String.valueOf(iInitialItemStatus);
            }

            iNewItemStatus = auditEntity.getNewItemStatus();
            if (iNewItemStatus != -1) {
                sNewItemStatus = String.valueOf(iNewItemStatus);
            }


            iTaskRuleid = auditEntity.getTaskRuleid();
            if (iTaskRuleid != -1) {
                sTaskRuleid = String.valueOf(iTaskRuleid);
            }

            iQueueRuleid = auditEntity.getQueueRuleid();
            if (iQueueRuleid != -1) {
                sQueueRuleid = String.valueOf(iQueueRuleid);
            }

            // Spawned uses 0, not -1, as its absent marker. A value of 0 leaves sSpawned null; any
            // other value, such as 1, is bound as the text "1".
            iSpawned = auditEntity.getSpawned();
            if (iSpawned != 0) {
                sSpawned = String.valueOf(iSpawned);
            }

            // UserId and InitialDate are taken as given, and null values simply bind as SQL NULL.
            sUserId = auditEntity.getUserId();
            sInitialDate = auditEntity.getInitialDate();
            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering  insert");
            }
            // The insert names 19 columns and has 19 placeholders. The setter indexes below follow
            // this exact column order, so a new column needs a matching placeholder and setter at
            // the right position.
            StringBuffer lSqlQuery = new StringBuffer();
            // The table name has no mAppSchema prefix here, unlike bulkInsert, so it resolves in
            // the connection's own schema.
            lSqlQuery.append("insert into OW_AUDIT_TABLE (");
            lSqlQuery.append(" Workitemid,Taskid,Useraction,InitialTaskid, ");
            lSqlQuery.append(" NewTaskid,InitialQueueid,NewQueueid,InitialItemStatus, ");
            lSqlQuery.append(" NewItemStatus,EventSelected,NewState,TaskRuleid, ");
            lSqlQuery.append(" QueueRuleid,UserId,UserDate,BusinessDate,InitialDate, Spawned, TIMEFORROUTE) values ");
            lSqlQuery.append(" (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query insert" + lSqlQuery.toString());
            }
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());


            // The work item id is bound as its decimal text, so 1005 becomes "1005". The other ids
            // are bound as strings too, leaving the conversion to the database.
            lPreparedStatement.setString(1, sWorkitemid.toString());
            lPreparedStatement.setString(2, sTaskid);
            lPreparedStatement.setString(3, sUseraction);
            lPreparedStatement.setString(4, sInitialTaskid);
            lPreparedStatement.setString(5, sNewTaskid);
            lPreparedStatement.setString(6, sInitialQueueid);
            lPreparedStatement.setString(7, sNewQueueid);
            lPreparedStatement.setString(8, sInitialItemStatus);
            lPreparedStatement.setString(9, sNewItemStatus);
            lPreparedStatement.setString(10, auditEntity.getEventSelected());
            lPreparedStatement.setString(11, auditEntity.getNewState());
            lPreparedStatement.setString(12, sTaskRuleid);
            lPreparedStatement.setString(13, sQueueRuleid);
            lPreparedStatement.setString(14, sUserId);
            // UserDate is bound as a full Timestamp, and it is also the end point of the
            // TIMEFORROUTE calculation below.
            lPreparedStatement.setTimestamp(15, auditEntity.getUserDate());
            // BusinessDate is bound as a SQL DATE built from the entity's millisecond time. When
            // it is absent, a typed DATE null is set explicitly.
            if (auditEntity.getBusinessDate() != null) {
                lPreparedStatement.setDate(16, new java.sql.Date((auditEntity.getBusinessDate().getTime())));
            } else {
                lPreparedStatement.setNull(16, java.sql.Types.DATE);
            }

            lPreparedStatement.setTimestamp(17, sInitialDate);
            lPreparedStatement.setString(18, sSpawned);

            // TIMEFORROUTE is UserDate minus InitialDate in milliseconds. For example, a UserDate
            // of 10:00:05.000 and an InitialDate of 10:00:00.000 give 5000. If either value is
            // null, the -1 default is stored; a UserDate earlier than InitialDate gives a negative
            // value.
            if (auditEntity.getUserDate() != null && sInitialDate != null) {
                timeForRoute = auditEntity.getUserDate().getTime() - sInitialDate.getTime();
            }
            lPreparedStatement.setLong(19, timeForRoute);

            // executeUpdate returns the number of rows inserted. Any count other than exactly 1 is
            // reported to the caller as OWException OW-0004.
            rowCount = lPreparedStatement.executeUpdate();

            if (rowCount != 1) // Error
            {
                OWException e1 = new OWException("Insert failure");
                e1.addError("OW-0004");
                throw e1;
            }
        } // Try
        catch (OWException e) {
            // The OW-0004 exception from the row check is rethrown as is. Without this catch, the
            // generic Exception branch below would turn it into OW-99999.
            throw e;
        } 
        catch (SQLException se) {
            // SQL errors are logged with their cause and replaced by OW-0043. The new exception
            // does not carry the SQLException.
            mLog.fatal("SQLException Error in insert :", se);
            throw new OWFatalException("OW-0043");
        } 
        catch (Exception e) {
            mLog.fatal("Error in insert :", e);
            throw new OWFatalException("OW-99999");
        } 
        finally {
            // A failure while closing is only logged, so it never replaces the result or exception
            // of the try block.
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } 
            catch (Exception e) {
                mLog.fatal("insert ERROR while closing the Statement ", e);
            }
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving  insert");
        }
    }

    /**
     * This method inserts a Audit_Entity in database for each work item id
     * in a comma separated list.
     *
     * @param auditEntity Audit_Entity
     * @param bulkWorkItem comma separated work item ids
     *
     * @throws OWFatalException
     * @throws OWException
     *
     */
    public final void bulkInsert(AuditTrail_Entity auditEntity, String bulkWorkItem) throws OWException,
    OWFatalException {

    //local declaration
    BigDecimal iWorkitemid = new BigDecimal("0");
    // The sentinel handling matches insert: -1 ids and a zero spawn flag become null Strings. One
    // set of converted values is computed once and shared by every work item id in bulkWorkItem.
    int iTaskid = 0;
    String sTaskid = null;
    String sUseraction = null;
    int iInitialTaskid = 0;
    String sInitialTaskid = null;
    int iNewTaskid = 0;
    String sNewTaskid = null;
    int iInitialQueueid = 0;
    String sInitialQueueid = null;
    int iNewQueueid = 0;
    String sNewQueueid = null;
    int iInitialItemStatus = 0;
    String sInitialItemStatus = null;
    int iNewItemStatus = 0;
    String sNewItemStatus = null;
    int iTaskRuleid = 0;
    String sTaskRuleid = null;
    int iQueueRuleid = 0;
    String sQueueRuleid = null;
    String sUserId = null;
    String sUserDate = null;
    java.sql.Timestamp sInitialDate = null;
    int iSpawned = 0;
    String sSpawned = null;
    PreparedStatement lPreparedStatement = null;

    try {
        // getting the values in the Audit_Entity            
        iWorkitemid = auditEntity.getWorkitemid();
        // The entity's own work item id, read just above, is overwritten for each token in the
        // loop. Only the ids listed in bulkWorkItem reach the table.
        iTaskid = auditEntity.getTaskid();
        if (iTaskid != -1) {
            sTaskid = String.valueOf(iTaskid);
        }

        sUseraction = auditEntity.getUseraction();

        iInitialTaskid = auditEntity.getInitialTaskid();
        if (iInitialTaskid != -1) {
            sInitialTaskid = String.valueOf(iInitialTaskid);
        }

        iNewTaskid = auditEntity.getNewTaskid();
        if (iNewTaskid != -1) {
            sNewTaskid = String.valueOf(iNewTaskid);
        }

        iInitialQueueid = auditEntity.getInitialQueueid();
        if (iInitialQueueid != -1) {
            sInitialQueueid = String.valueOf(iInitialQueueid);
        }

        iNewQueueid = auditEntity.getNewQueueid();
        if (iNewQueueid != -1) {
            sNewQueueid = String.valueOf(iNewQueueid);
        }

        iInitialItemStatus = auditEntity.getInitialItemStatus();
        if (iInitialItemStatus != -1) {
            sInitialItemStatus = String.valueOf(iInitialItemStatus);
        }

        iNewItemStatus = auditEntity.getNewItemStatus();
        if (iNewItemStatus != -1) {
            sNewItemStatus = String.valueOf(iNewItemStatus);
        }


        iTaskRuleid = auditEntity.getTaskRuleid();
        if (iTaskRuleid != -1) {
            sTaskRuleid = String.valueOf(iTaskRuleid);
        }

        iQueueRuleid = auditEntity.getQueueRuleid();
        if (iQueueRuleid != -1) {
            sQueueRuleid = String.valueOf(iQueueRuleid);
        }

        iSpawned = auditEntity.getSpawned();
        if (iSpawned != 0) {
            sSpawned = String.valueOf(iSpawned);
        }

        sUserId = auditEntity.getUserId();
        sInitialDate = auditEntity.getInitialDate();
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering  insert");
        }
        StringBuffer lSqlQuery = new StringBuffer();
        // mAppSchema is joined directly in front of the table name, so any schema value must carry
        // its own trailing dot for the statement to parse.
        lSqlQuery.append("insert into " + mAppSchema + "OW_AUDIT_TABLE (");
        lSqlQuery.append(" Workitemid,Taskid,Useraction,InitialTaskid, ");
        lSqlQuery.append(" NewTaskid,InitialQueueid,NewQueueid,InitialItemStatus, ");
        lSqlQuery.append(" NewItemStatus,EventSelected,NewState,TaskRuleid, ");
        // This statement has 21 columns. It adds ASSIGNED_USER_ID and the two delegate dates, and
        // it has no TIMEFORROUTE column, unlike insert.
        lSqlQuery.append(" QueueRuleid,UserId,UserDate,BusinessDate,InitialDate, Spawned, ASSIGNED_USER_ID, DELEGATE_START_DATE, DELEGATE_END_DATE) values ");
        lSqlQuery.append(" (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
        if (mLog.isDebugEnabled()) {
            mLog.debug("SQL Query insert" + lSqlQuery.toString());
        }
        // StringTokenizer splits on commas only and skips empty fields, so "101,,102" yields 101
        // and 102. Spaces are kept, so " 102" makes new BigDecimal throw NumberFormatException,
        // which is reported as OW-99999.
        StringTokenizer bulkWorkTokenizer = new StringTokenizer(bulkWorkItem, ",");
        // The statement is prepared once and reused. Every parameter is set again on each pass
        // before addBatch, so the batched rows differ only in their work item id.
        lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
        while (bulkWorkTokenizer.hasMoreTokens()) {
            iWorkitemid = new BigDecimal(bulkWorkTokenizer.nextToken());
            // The id is bound here as a numeric BigDecimal, whereas insert binds it as text.
            lPreparedStatement.setBigDecimal(1, iWorkitemid);
            lPreparedStatement.setString(2, sTaskid);
            lPreparedStatement.setString(3, sUseraction);
            lPreparedStatement.setString(4, sInitialTaskid);
            lPreparedStatement.setString(5, sNewTaskid);
            lPreparedStatement.setString(6, sInitialQueueid);
            lPreparedStatement.setString(7, sNewQueueid);
            lPreparedStatement.setString(8, sInitialItemStatus);
            lPreparedStatement.setString(9, sNewItemStatus);
            lPreparedStatement.setString(10, auditEntity.getEventSelected());
            lPreparedStatement.setString(11, auditEntity.getNewState());
            lPreparedStatement.setString(12, sTaskRuleid);
            lPreparedStatement.setString(13, sQueueRuleid);
            lPreparedStatement.setString(14, sUserId);
            lPreparedStatement.setTimestamp(15, auditEntity.getUserDate());
            // BusinessDate is bound here as a full Timestamp that keeps the time of day, unlike
            // insert, which binds a SQL DATE. When it is absent, a typed TIMESTAMP null is set.
            if (auditEntity.getBusinessDate() != null) {
                lPreparedStatement.setTimestamp(16, auditEntity.getBusinessDate());
            } else {
                lPreparedStatement.setNull(16, java.sql.Types.TIMESTAMP);
            }
            lPreparedStatement.setTimestamp(17, sInitialDate);
            lPreparedStatement.setString(18, sSpawned);
            lPreparedStatement.setString(19, auditEntity.getAssignedUserId());
            // The delegate dates go straight to setDate, so the entity getters must return
            // java.sql.Date values; a null value binds SQL NULL.
            lPreparedStatement.setDate(20, auditEntity.getDelegateStartDate());
            lPreparedStatement.setDate(21, auditEntity.getDelegateEndDate());
            // addBatch queues the current parameter set. Nothing reaches the database until
            // executeBatch runs after the loop.
            lPreparedStatement.addBatch();
        }
        
        // executeBatch sends every queued row in one call and returns one update count per queued
        // row. For the ids "101,102" the array has two entries.
        int[] rowCount = lPreparedStatement.executeBatch();
        
        // A null or empty array of update counts is reported as OW-0004 through OWException, which
        // the catch below passes on unchanged.
        if (rowCount == null || (rowCount != null && rowCount.length == 0) ){// Error
            OWException e1 = new OWException("Insert failure");
            e1.addError("OW-0004");
            throw e1;
        }
    } 
    catch (OWException e) {
        // This rethrow keeps OW-0004 from being swallowed by the generic Exception branch and
        // turned into OW-99999.
        throw e;
    } 
    catch (SQLException se) {
        mLog.fatal("SQLException Error in insert :", se);    
        throw new OWFatalException("OW-0043");
    } 
    catch (Exception e) {
        mLog.fatal("Error in insert :", e);    	
        throw new OWFatalException("OW-99999");
    } 
    finally {
        // Closing the statement also releases its batch. A close failure is only logged.
        try {
            if (lPreparedStatement != null) {
                lPreparedStatement.close();
            }
        } 
        catch (Exception e) {
            mLog.fatal("insert ERROR while closing the Statement ",e);
        }
    }
    if (mLog.isDebugEnabled()) {
        mLog.debug("Leaving  insert");
    }
}

    /**
     * This method return the Audit details for particular work item id.
     *
     * @param pWId work item id whose audit details required.
     *
     * @return Vector objects containing a hashtable for each row in the result set with
     * the fixed keys set up in this method; null values are stored as "".
     * WorkItemId will not be included in the keys.
     *
     * @throws OWFatalException
     *
     */
    public final Vector getAuditDetails(BigDecimal pWId) throws OWFatalException {

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        // One Hashtable is collected per audit row. The Vector is returned empty, not null, when
        // the work item has no rows.
        Vector l_vect = new Vector();
        // The keys are matched to the result columns by position: key i names column i+1 of the
        // select.
        Vector l_vKeys = new Vector();
        Object l_obj = null;
        String sVal = "";


        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside  getAuditDetails");
            }

            // one key per selected column, in select order
            l_vKeys.add("TaskId");
            l_vKeys.add("UserAction");
            l_vKeys.add("InitialTaskId");
            l_vKeys.add("NewTaskId");
            l_vKeys.add("InitialQueueId");
            l_vKeys.add("NewQueueId");
            l_vKeys.add("InitialItemStatus");
            l_vKeys.add("NewItemStatus");
            // The column EventSelected is exposed under the key "Event", NewState under
            // "AppState", and UserId under "UserName", so callers must read these names rather
            // than the column names.
            l_vKeys.add("Event");
            l_vKeys.add("AppState");
            l_vKeys.add("TaskRuleId");
            l_vKeys.add("QueueRuleId");
            l_vKeys.add("UserName");
            l_vKeys.add("UserDate");

            StringBuffer lSqlQuery = new StringBuffer();
            // The query has no ORDER BY, so rows come back in whatever order the database returns
            // them. The work item id is only a filter and is not selected.
            lSqlQuery.append("SELECT TaskId, UserAction, InitialTaskId, NewTaskId," +
                             " InitialQueueId, NewQueueId, InitialItemStatus, NewItemStatus," +
                             " EventSelected, NewState, TaskRuleId, QueueRuleId," +
                             " UserId, UserDate" +
                             " FROM OW_AUDIT_TABLE " +
                             " WHERE WorkItemId = ?");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query in  getAuditDetails : " + lSqlQuery.toString());
            }
            lPreparedStatement =
                    mConn.prepareStatement(lSqlQuery.toString());
            // The work item id is bound as its decimal text.
            lPreparedStatement.setString(1, pWId.toString());

            lResultSet = lPreparedStatement.executeQuery();

            while (lResultSet.next()) {
                Hashtable l_row = new Hashtable();
                // The count of 14 must match both the 14 keys above and the 14 selected columns.
                // Changing one without the others makes elementAt or getObject throw, or puts
                // values under the wrong key.
                for (int i = 0; i < 14; i++) {
                    l_obj = lResultSet.getObject(i + 1);
                    // Null columns become "" because a Hashtable rejects null values. Other values
                    // use the toString form of the object the driver returns, so dates and numbers
                    // come back as text.
                    if (l_obj == null) {
                        sVal = "";
                    } else {
                        sVal = l_obj.toString();
                    }
                    l_row.put(l_vKeys.elementAt(i).toString(), sVal);

                    if (mLog.isDebugEnabled()) {
                        mLog.debug("i=" + i + " " + l_vKeys.elementAt(i).toString() + " " + sVal);
                    }
                }
                l_vect.add(l_row);
            }
        } 
        catch (SQLException se) {
            // This method has no OWException branch, so every failure reaches the caller as
            // OWFatalException.
            mLog.fatal("SQLException Error in getAuditDetails :", se);    
            throw new OWFatalException("OW-0043");
        } 
        catch (Exception e) {
            mLog.fatal("Error in getAuditDetails :", e);    	
            throw new OWFatalException("OW-99999");
        } 
        finally {
            // The result set is closed before its statement, and each close has its own try, so a
            // failure closing one still lets the other close.
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } 
            catch (Exception e) {
                mLog.fatal("getAuditDetails ERROR while closing the ResultSet",e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } 
            catch (Exception e) {
                mLog.fatal("getAuditDetails  ERROR while closing the Statement ",e);
            }
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving  getAuditDetails");
        }
        return l_vect;
    }

    /**
     * insertAuditInfo: Inserts in OW_Audit_Info table the initial and final routing information
     * of a work item.  i.e. origin and destination tasks and queues.
     *
     * @param pAuditInfo itemTypeId, Workitemid, Initial and Final
     *                   TaskId and QueueId and userid for user who did the routing.  UserDate
     *                   is the time of this activity; when it is not set the database time is used.
     *
     * @throws OWFatalException
     *
     */
    public final void insertAuditInfo(AuditInfo_Entity pAuditInfo) throws OWException,
                                                                          OWFatalException {
        PreparedStatement lPreparedStatement = null;
        // lTs holds the database time, used only when the entity has no user date of its own.
        java.sql.Timestamp lTs = null;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside  insertAuditInfo pAuditInfo : " + pAuditInfo);
            }

            StringBuffer lSqlQuery = new StringBuffer();
            // Twelve columns map to twelve placeholders in the order they are listed, and the
            // setters and lData below follow that same order.
            lSqlQuery.append("INSERT INTO OW_AUDIT_INFO (");
            lSqlQuery.append(" WorkItemId,ItemTypeId,InitialTaskId, NewTaskId," +
                             " InitialQueueId, NewQueueId," +
                             "UserId,UserDate,BusinessDate,InitialDate, ");
            lSqlQuery.append(" TaskIntroDate, Spawned ) ");
            lSqlQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?) ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query in insertAuditInfo " + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

            // Unlike insert, the ids here are bound with setInt directly, so a -1 is stored as -1
            // rather than turned into null. ItemTypeId is written only by this method and
            // insertAuditInfoBatch.
            lPreparedStatement.setString(1, pAuditInfo.getWorkitemid().toString());
            lPreparedStatement.setInt(2, pAuditInfo.getItemTypeId());
            lPreparedStatement.setInt(3, pAuditInfo.getInitialTaskid());
            lPreparedStatement.setInt(4, pAuditInfo.getNewTaskid());
            lPreparedStatement.setInt(5, pAuditInfo.getInitialQueueid());
            lPreparedStatement.setInt(6, pAuditInfo.getNewQueueid());
            lPreparedStatement.setString(7, pAuditInfo.getUserId());

            // lData copies each bound value as text in placeholder order, with index 0 for
            // placeholder 1. It is used only for the debug log line and must stay in step with the
            // setters.
            String[] lData = new String[12];
            lData[0] = pAuditInfo.getWorkitemid().toString();
            lData[1] = String.valueOf(pAuditInfo.getItemTypeId());
            lData[2] = String.valueOf(pAuditInfo.getInitialTaskid());
            lData[3] = String.valueOf(pAuditInfo.getNewTaskid());
            lData[4] = String.valueOf(pAuditInfo.getInitialQueueid());
            lData[5] = String.valueOf(pAuditInfo.getNewQueueid());
            // A null user id appears in the log text as "null" but is bound as SQL NULL at index
            // 7.
            lData[6] = String.valueOf(pAuditInfo.getUserId());
            // When the entity has no user date, the current time is fetched from the database
            // through CalendarFactory, so the stamp follows the database clock rather than the JVM
            // clock.
            if (pAuditInfo.getTsUserDate() == null) {
                CalendarFactory lCalendarFactory = new CalendarFactory();
                lTs = lCalendarFactory.getCalendar().getDateTime(getConnection()); //gets time from Db
                lPreparedStatement.setTimestamp(8, lTs);
                lData[7] = String.valueOf(lTs);
            } else {
                lPreparedStatement.setTimestamp(8, pAuditInfo.getTsUserDate());
                lData[7] = String.valueOf(pAuditInfo.getTsUserDate());
            }

            // BusinessDate is required here. It is read both for binding and for the log, so a
            // null business date throws NullPointerException, which is reported as OW-99999.
            lPreparedStatement.setDate(9, new java.sql.Date((pAuditInfo.getBusinessDate().getTime())));
            lPreparedStatement.setTimestamp(10, pAuditInfo.getInitialDate());
            lData[8] = String.valueOf(pAuditInfo.getBusinessDate().toString());
            lData[9] = String.valueOf(pAuditInfo.getInitialDate());

            // TaskIntroDate is bound as given, and a null value binds SQL NULL.
            lPreparedStatement.setTimestamp(11, pAuditInfo.getTsTaskIntroduceTime())
            ;
            // Spawned is bound as an int, so 0 is stored as 0, unlike insert, where 0 becomes
            // null.
            lPreparedStatement.setInt(12, pAuditInfo.getSpawned());
            lData[10] = String.valueOf(pAuditInfo.getTsTaskIntroduceTime());
            lData[11] = String.valueOf(pAuditInfo.getSpawned());
            if (mLog.isDebugEnabled()) {
                mLog.debug(DBResourceUtil.logPreparedStatement(lSqlQuery.toString(),
                                                               lData));
            }

            // Only a zero row count counts as failure here, reported as OW-0004; a single-row
            // insert otherwise returns 1.
            int rowCount = lPreparedStatement.executeUpdate();
            if (rowCount == 0) // Error
            {
                OWException e = new OWException("Insert failure");
                e.addError("OW-0004");
                throw e;
            }
        } catch (OWException e) {
            // OW-0004 is rethrown unchanged here, so the generic branch cannot replace it with
            // OW-99999.
            throw e;
        } 
        catch (SQLException se) {
            mLog.fatal("SQLException Error in insertAuditInfo :", se);    
            throw new OWFatalException("OW-0043");
        } 
        catch (Exception e) {
            mLog.fatal("Error in insertAuditInfo :", e);    	
            throw new OWFatalException("OW-99999");
        } 
        finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("insertAuditInfo  ERROR while closing the Statement ",e);
            }
        }

        if (mLog.isDebugEnabled()) 
            mLog.debug("leaving  insertAuditInfo");        
    }

    /**
     * getInitialQueueFromAuditTable: retrieves from the Audit Table the initial queue IDs recorded
     * for a work item when it was routed into the passed-in queue, latest first.
     *
     * @param pWorkItemId, Work Item Id for which to fetch Initial Queue Ids.
     * @param pCurrQueueId, Current Queue Id for above Work Item Id.
     * @param pTaskId, Current Task Id for Initial Queue Id Extraction.
     *
     * @return Vector of Object[1] rows, each holding an Initial Queue Id (0 when null).
     *
     * @throw OWFatalException
     *
     */
    public final Vector getInitialQueueFromAuditTable(BigDecimal pWorkItemId, int pCurrQueueId, int pTaskId) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        Object[] lRow = null;
        Vector l_InitialQueueFromAuditTable = new Vector();

        try {
            StringBuffer lSqlQuery = new StringBuffer();
            // nvl turns a null InitialQueueId into 0, so the returned rows never hold null; 0
            // marks a route with no recorded origin queue.
            lSqlQuery.append("SELECT nvl(InitialQueueId,0) FROM OW_AUDIT_TABLE ");
            lSqlQuery.append(" WHERE WorkItemId = ? AND NewQueueId = ?");
            // A row with a null InitialTaskId matches any pTaskId. A row with a set InitialTaskId
            // must equal pTaskId.
            lSqlQuery.append(" AND (InitialTaskId IS NULL OR InitialTaskId = ?)");
            // Rows are sorted by UserDate from newest to oldest, so element 0 of the result is the
            // most recent routing into pCurrQueueId.
            lSqlQuery.append(" ORDER BY UserDate DESC ");
            
            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query in  getInitialQueueFromAuditTable : " + lSqlQuery.toString());
            }
            
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            // The work item id is bound as text, and the queue and task ids are bound as ints.
            lPreparedStatement.setString(1, pWorkItemId.toString());
            lPreparedStatement.setInt(2, pCurrQueueId);
            lPreparedStatement.setInt(3, pTaskId);

            lResultSet = lPreparedStatement.executeQuery();

            while (lResultSet.next()) {
                // Each value is wrapped in its own one-element Object array. The element is
                // whatever object getObject returns for the numeric column, so callers should
                // convert it through Number or toString rather than assume one exact class.
                lRow = new Object[1];
                lRow[0] = lResultSet.getObject(1);

                l_InitialQueueFromAuditTable.add(lRow);
            }
            
            if (mLog.isDebugEnabled()) 
                mLog.debug("Size before Return of getInitialQueueFromAuditTable : " + 
                           l_InitialQueueFromAuditTable.size());
            
            // The Vector is returned empty, not null, when no row matches. The finally block still
            // closes the result set and statement after this return.
            return l_InitialQueueFromAuditTable;
        } 
        catch (SQLException se) {
            mLog.fatal("SQLException Error in getInitialQueueFromAuditTable :", se);    
            throw new OWFatalException("OW-0043");
        } 
        catch (Exception e) {
            mLog.fatal("Error in getInitialQueueFromAuditTable :", e);    	
            throw new OWFatalException("OW-99999");
        } 
        finally {
            try {
                if (lResultSet != null)
                    lResultSet.close();
            } catch (Exception e) {
                mLog.fatal("getInitialQueueFromAuditTable ERROR while closing the ResultSet",e);
            }
            try {
                if (lPreparedStatement != null)
                    lPreparedStatement.close();
            } catch (Exception e) {
                mLog.fatal("getInitialQueueFromAuditTable ERROR while closing the Statement ",e);
            }
        }
    }

    //----------------------------------------------------------------------------
    // PRIVATE METHODS
    //----------------------------------------------------------------------------

    /**
     * Executes select SQL and returns a vector of objects.
     *
     * @param sQuery:The SQL string to execute.
     * @param iNoOfCols:No of Columns returned in select query
     *
     * @return a Vector of objects containing a Object[] for each row in the result set.
     *
     * @throws OWFatalException
     *
     */

    private Vector getData(String sQuery, int iNoOfCols) throws OWFatalException {

        PreparedStatement stmt = null;
        ResultSet rs = null;
        String temp = "";

        if (mLog.isDebugEnabled()) {
            mLog.debug(sQuery);
        }

        Vector l_vect = new Vector();
        try {
            // The query is run as given with no bound parameters, so any values must already be
            // written into sQuery.
            stmt = mConn.prepareStatement(sQuery);

            rs = stmt.executeQuery();

            while (rs.next()) {
                // Each row becomes an Object[iNoOfCols] read by 1-based column position. An
                // iNoOfCols larger than the select list makes getObject throw, reported as
                // OW-0043, while a smaller one drops the trailing columns.
                Object[] l_row = new Object[iNoOfCols];
                for (int i = 0; i < iNoOfCols; i++) {
                    l_row[i] = rs.getObject(i + 1);
                    // A null column is replaced by "", so each element is either the driver's
                    // object or an empty String, never null.
                    if (l_row[i] == null) {
                        l_row[i] = "";
                    }
                }
                l_vect.add(l_row);
            }

            // The return value is set before finally runs, and the finally block still closes the
            // result set and then the statement.
            return l_vect;
        } 
        catch (SQLException se) {
            mLog.fatal("SQLException Error in getData :", se);    
            throw new OWFatalException("OW-0043");
        } 
        catch (Exception e) {
            mLog.fatal("Error in getData :", e);    	
            throw new OWFatalException("OW-99999");
        } 
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception e2) {
                mLog.fatal("getData Error closing ResultSet", e2);
            }
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e2) {
                mLog.fatal("getData Error closing Statement Handle", e2);
            }
        }
    }

    /**
     * Executes select SQL and returns a vector of objects.
     *
     * @param sQuery:The SQL string to execute.
     * @param iNoOfCols:No of Columns returned in select query
     * @param vKeys:Key of a column
     *
     * @return a Vector containing a Hashtable for each row in the result set,
     *         with keys as per vKeys passed and data is Object converted to string
     *         for non-null values and "" for null values.
     *
     * @throws OWFatalException
     *
     */

    private Vector getData(String sQuery, int iNoOfCols, Vector vKeys) throws OWFatalException {

        PreparedStatement stmt = null;
        ResultSet rs = null;
        Object l_obj;
        String sVal = "";

        if (mLog.isDebugEnabled()) {
            mLog.debug(sQuery);
        }
        Vector l_vect = new Vector();
        try {
            // As in the other getData, the SQL is run as given with no parameters bound.
            stmt = mConn.prepareStatement(sQuery);

            rs = stmt.executeQuery();

            while (rs.next()) {
                Hashtable l_row = new Hashtable();
                // Column i+1 is stored under the key vKeys element i. vKeys needs at least
                // iNoOfCols entries, or elementAt throws ArrayIndexOutOfBoundsException, reported
                // as OW-99999. If a key repeats, the later column overwrites the earlier one.
                for (int i = 0; i < iNoOfCols; i++) {
                    l_obj = rs.getObject(i + 1);
                    // Null becomes "" because a Hashtable refuses null values. Every other value
                    // is stored as its toString text.
                    if (l_obj == null) {
                        sVal = "";
                    } else {
                        sVal = l_obj.toString();
                    }
                    //put the values with keys as Vector columns
                    l_row.put(vKeys.elementAt(i).toString(), sVal);
                    if (mLog.isDebugEnabled())
                        mLog.debug("i=" + i + " " + vKeys.elementAt(i).toString() + " " + sVal);
                }
                l_vect.add(l_row);
            }
            return l_vect;
        } 
        catch (SQLException se) {
            mLog.fatal("SQLException Error in getData :", se);    
            throw new OWFatalException("OW-0043");
        } 
        catch (Exception e) {
            mLog.fatal("Error in getData :", e);    	
            throw new OWFatalException("OW-99999");
        } 
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception e2) {
                mLog.fatal("AuditTrail_Store Error closing ResultSet", e2);
            }
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e2) {
                mLog.fatal("AuditTrail_Store Error closing Statement Handle", e2);
            }
        }
    }

    /**
     * insertAuditInfoBatch: Inserts in OW_Audit_Info table an entry for each of the given
     * audit info entities. UserDate is the database time; a missing Business date or
     * task introduction date is stored as null.
     *
     * @param pAuditInfoEntityList ArrayList of Audit Info Entities wrt Work Items which are getting routed.
     *
     * @throws OWFatalException
     *
     */
    public final void insertAuditInfoBatch(ArrayList pAuditInfoEntityList) throws OWFatalException {
        StringBuffer lSqlQuery = new StringBuffer();
        PreparedStatement lPreparedStatement = null;
        Object[] lWItems = null;
        BigDecimal lWId = new BigDecimal("0");
        int lItemtype = 0;
        int lInitialTaskid = 0;
        int lInitialQueueId = 0;
        int lNewQueueId = 0;
        String lUserid = null;
        Timestamp lQDt = null;
        java.sql.Timestamp lTs = null;
        AuditInfo_Entity lAuditInfo = null;
        int lNewTaskId = 0;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside  insertAuditInfoBatch pAuditInfoEntityList = " + pAuditInfoEntityList);
            }

            // find the current time in the database server
            CalendarFactory lCalendarFactory = new CalendarFactory();
            // One database time is read before the loop and used as UserDate for every row, so all
            // rows written in one call share the same stamp. The time is read even when the list
            // is empty.
            lTs = lCalendarFactory.getCalendar().getDateTime(getConnection()); //gets time from Db

            // The statement has eleven columns. Unlike insertAuditInfo, it has no Spawned column,
            // and BusinessDate comes after InitialDate.
            lSqlQuery.append("INSERT INTO OW_AUDIT_INFO (");
            lSqlQuery.append(" WorkItemId, ItemTypeId, InitialTaskId, NewTaskId,");
            lSqlQuery.append(" InitialQueueId, NewQueueId, UserId, UserDate, InitialDate,");
            lSqlQuery.append(" BusinessDate, TaskIntroDate ) ");
            lSqlQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?) ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query in insertAuditInfoBatch " + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());


            // Every element must be an AuditInfo_Entity; any other type throws ClassCastException
            // at the cast, reported as OW-99999. An empty list inserts nothing.
            Iterator lIterator = pAuditInfoEntityList.iterator();
            while (lIterator.hasNext()) {

                if (mLog.isDebugEnabled()) {
                    mLog.debug("Iterating auditinfo entity:pAuditInfoEntityList:size===>" + pAuditInfoEntityList.size() + " pAuditInfoEntityList = " +
                               pAuditInfoEntityList);
                }
                lWItems = null;
                lAuditInfo = (AuditInfo_Entity)lIterator.next();
                lWId = lAuditInfo.getWorkitemid();
                lItemtype = lAuditInfo.getItemTypeId();
                lInitialTaskid = lAuditInfo.getInitialTaskid();
                lInitialQueueId = lAuditInfo.getInitialQueueid();
                lNewQueueId = lAuditInfo.getNewQueueid();
                lUserid = lAuditInfo.getUserId();
                lNewTaskId = lAuditInfo.getNewTaskid();

                // The id is bound as text and the other ids as plain ints, so -1 values are stored
                // as they are.
                lPreparedStatement.setString(1, lWId.toString());
                lPreparedStatement.setInt(2, lItemtype);
                lPreparedStatement.setInt(3, lInitialTaskid);
                lPreparedStatement.setInt(4, lNewTaskId);
                lPreparedStatement.setInt(5, lInitialQueueId);
                lPreparedStatement.setInt(6, lNewQueueId);
                lPreparedStatement.setString(7, lUserid);
                lPreparedStatement.setTimestamp(8, lTs);
                lPreparedStatement.setTimestamp(9, lAuditInfo.getInitialDate());

                // A null business date is bound as a typed TIMESTAMP null instead of failing as it
                // does in insertAuditInfo. Otherwise its milliseconds are copied into a Timestamp
                // that keeps the time of day.
                if (lAuditInfo.getBusinessDate() == null) {
                    lPreparedStatement.setNull(10, java.sql.Types.TIMESTAMP);
                } else {
                    Timestamp lSqlBusinessDate = new Timestamp(lAuditInfo.getBusinessDate().getTime());
                    lPreparedStatement.setTimestamp(10, lSqlBusinessDate);
                }

                // A null task introduction time is bound as a typed TIMESTAMP null. Otherwise it
                // is copied into a new Timestamp.
                if (lAuditInfo.getTsTaskIntroduceTime() == null) {
                    lPreparedStatement.setNull(11, java.sql.Types.TIMESTAMP);
                } else {
                    Timestamp lSqlTaskIntroDate = new Timestamp(lAuditInfo.getTsTaskIntroduceTime().getTime());
                    lPreparedStatement.setTimestamp(11, lSqlTaskIntroDate);
                }

                // Each row is executed on its own rather than batched. If a later row fails, this
                // method does not remove the rows already written; the error surfaces as OW-0043
                // and any rollback is up to the caller.
                lPreparedStatement.executeUpdate();

                if (mLog.isDebugEnabled()) {
                    mLog.debug("insertAuditInfoBatch successfully");
                }
            }
        } 
        catch (SQLException se) {
            mLog.fatal("SQLException Error in insertAuditInfoBatch :", se);    
            throw new OWFatalException("OW-0043");
        } 
        catch (Exception e) {
            mLog.fatal("Error in insertAuditInfoBatch :", e);    	
            throw new OWFatalException("OW-99999");
        } 
        finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("insertAuditInfoBatch  ERROR while closing the Statement ",e);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("leaving  insertAuditInfoBatch");
        }
    }

    // ************************************************************************
    // Inserts an OW_AUDIT_TABLE row for each routed work item.
    // The initial queue of each row is taken from the work item entry in pWIList;
    // pInitialQueueId is not used.

    public final void insertAuditTableBatch(ArrayList pWIList, int pInitialTaskId, int pNewTaskId,
                                            int pInitialQueueId, int pNewQueueId,
                                            String pUserAction, String pEventSelected,
                                            String pUserId, ArrayList pQueueDate) throws OWFatalException {
        StringBuffer lSqlQuery = new StringBuffer();
        PreparedStatement lPreparedStatement = null;
        Object[] lWItems = null;
        BigDecimal lWId = new BigDecimal("0");
        int lQueueId = 0;
        Timestamp lTs = null;
        Timestamp lQDt = null;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside  insertAuditTableBatch");
            }

            CalendarFactory lCalendarFactory = new CalendarFactory();
            // The database time is read once, and every row of the call gets it as UserDate.
            lTs = lCalendarFactory.getCalendar().getDateTime(getConnection()); //gets time from Db                    

            lSqlQuery.append("INSERT INTO OW_AUDIT_TABLE (");
            lSqlQuery.append(" WorkItemId, TaskId, InitialTaskId, NewTaskId,");
            lSqlQuery.append(" InitialQueueId, NewQueueId, UserAction, EventSelected, ");
            lSqlQuery.append(" TaskRuleId, QueueRuleId, UserId, UserDate, InitialDate) ");
            // The statement has thirteen columns; BusinessDate, Spawned and the status columns are
            // not written here.
            lSqlQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?, ?) ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query in insertAuditTableBatch " + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

            // the queue dates come as Strings in pQueueDate, one per work item


            Iterator lIterator1 = pQueueDate.iterator();
            // pWIList and pQueueDate are walked in step, so the n-th date in pQueueDate belongs to
            // the n-th work item entry.
            Iterator lIterator = pWIList.iterator();
            while (lIterator.hasNext()) {
                lWItems = null;
                // Each entry must be an Object array holding the work item id at index 0 and its
                // current queue id at index 2, both read through toString.
                lWItems = (Object[])lIterator.next();
                // The id passes through BigDecimal, which checks that it is numeric before it is
                // bound back as text. Text such as "abc" throws NumberFormatException, reported as
                // OW-99999.
                lWId = new BigDecimal(lWItems[0].toString());

                // The queue id text must parse as an int, so "7" works, while "7.0" or null throws
                // and is reported as OW-99999.
                lQueueId = Integer.parseInt(lWItems[2].toString());

                lPreparedStatement.setString(1, lWId.toString());
                // pInitialTaskId fills both TaskId and InitialTaskId, so each row records the
                // action against the task the items are leaving.
                lPreparedStatement.setInt(2, pInitialTaskId);
                lPreparedStatement.setInt(3, pInitialTaskId);
                lPreparedStatement.setInt(4, pNewTaskId);
                lPreparedStatement.setInt(5, lQueueId);
                lPreparedStatement.setInt(6, pNewQueueId);
                lPreparedStatement.setString(7, pUserAction);
                lPreparedStatement.setString(8, pEventSelected);
                // TaskRuleId and QueueRuleId are written as 0 rather than null, so these rows show
                // no rule ids.
                lPreparedStatement.setInt(9, 0);
                lPreparedStatement.setInt(10, 0);
                lPreparedStatement.setString(11, pUserId);
                lPreparedStatement.setTimestamp(12, lTs);
                // If pQueueDate runs out before pWIList, lQDt keeps the previous date and later
                // rows repeat it; an empty pQueueDate leaves every InitialDate null. Each string
                // must be in the Timestamp.valueOf form yyyy-mm-dd hh:mm:ss[.fffffffff], or the
                // resulting IllegalArgumentException is reported as OW-99999.
                if (lIterator1.hasNext())
                    lQDt = Timestamp.valueOf(lIterator1.next().toString());
                lPreparedStatement.setTimestamp(13, lQDt);
                // The rows are executed one by one, so a failure part way leaves the earlier rows
                // written and is reported as OW-0043 or OW-99999.
                lPreparedStatement.executeUpdate();
            }
        } catch (SQLException se) {
            mLog.fatal("SQLException Error in insertAuditTableBatch :", se);    
            throw new OWFatalException("OW-0043");
        } catch (Exception e) {
            mLog.fatal("Error in insertAuditTableBatch :", e);    	
            throw new OWFatalException("OW-99999");
        } 
        finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("insertAuditTableBatch  ERROR while closing the Statement ",e);
            }
        }
        if (mLog.isDebugEnabled()) 
            mLog.debug("leaving  insertAuditTableBatch");    
    }

    /**
     * insertHistory: inserts a row into the audit History table.
     * The values are taken from the AuditEntity parameter; UserDate is the database time.
     *
     * @param auditEntity - Entity Bean for the values to be inserted into the table.
     *
     * @throws OWFatalException
     * @throws OWException
     *
     */
    public final void insertHistory(AuditTrail_Entity auditEntity) throws OWException,
                                                                          OWFatalException {

        //local declaration
        BigDecimal iWorkitemid = new BigDecimal("0");
        BigDecimal sWorkitemid = new BigDecimal("0");
        int iTaskid = 0;
        String sTaskid = null;
        String sUseraction = null;
        int iInitialTaskid = 0;
        String sInitialTaskid = null;
        int iNewTaskid = 0;
        String sNewTaskid = null;
        int iInitialQueueid = 0;
        String sInitialQueueid = null;
        int iNewQueueid = 0;
        String sNewQueueid = null;
        int iInitialItemStatus = 0;
        String sInitialItemStatus = null;
        int iNewItemStatus = 0;
        String sNewItemStatus = null;
        String sEventSelected = null;
        String sNewState = null;
        int iTaskRuleid = 0;
        String sTaskRuleid = null;
        int iQueueRuleid = 0;
        String sQueueRuleid = null;
        String sUserId = null;
        String sUserDate = null;
        java.sql.Timestamp sInitialDate = null;
        int rowCount = 0;
        PreparedStatement lPreparedStatement = null;
        java.sql.Timestamp lTs = null;

        try {
            if (mLog.isDebugEnabled()) 
                mLog.debug("Entering  insertHistory");
            
            CalendarFactory lCalendarFactory = new CalendarFactory();
            // UserDate comes from the database clock, not from the entity, whose own user date is
            // never read here.
            lTs = lCalendarFactory.getCalendar().getDateTime(getConnection()); //gets time from Db                

            // getting the values in the Audit_Entity                        
            iWorkitemid = auditEntity.getWorkitemid();
            // A null work item id throws NullPointerException here and is reported as OW-99999.
            if (!iWorkitemid.equals("0")) {
                sWorkitemid = iWorkitemid;
            }

            iTaskid = auditEntity.getTaskid();
            if (iTaskid != -1) {
                sTaskid = String.valueOf(iTaskid);
            }

            sUseraction = auditEntity.getUseraction();

            iInitialTaskid = auditEntity.getInitialTaskid();
            if (iInitialTaskid != -1) {
                sInitialTaskid = String.valueOf(iInitialTaskid);
            }

            iNewTaskid = auditEntity.getNewTaskid();
            if (iNewTaskid != -1) {
                sNewTaskid = String.valueOf(iNewTaskid);
            }

            iInitialQueueid = auditEntity.getInitialQueueid();
            if (iInitialQueueid != -1) {
                sInitialQueueid = String.valueOf(iInitialQueueid);
            }

            iNewQueueid = auditEntity.getNewQueueid();
            if (iNewQueueid != -1) {
                sNewQueueid = String.valueOf(iNewQueueid);
            }

            iInitialItemStatus = auditEntity.getInitialItemStatus();
            if (iInitialItemStatus != -1) {
                sInitialItemStatus = String.valueOf(iInitialItemStatus);
            }

            iNewItemStatus = auditEntity.getNewItemStatus();
            if (iNewItemStatus != -1) {
                sNewItemStatus = String.valueOf(iNewItemStatus);
            }

            // The event and new state are copied as given, and null values bind SQL NULL.
            sEventSelected = auditEntity.getEventSelected();

            sNewState = auditEntity.getNewState();

            iTaskRuleid = auditEntity.getTaskRuleid();
            if (iTaskRuleid != -1) {
                sTaskRuleid = String.valueOf(iTaskRuleid);
            }

            iQueueRuleid = auditEntity.getQueueRuleid();
            if (iQueueRuleid != -1) {
                sQueueRuleid = String.valueOf(iQueueRuleid);
            }

            sUserId = auditEntity.getUserId();
            sInitialDate = auditEntity.getInitialDate();

            StringBuffer lSqlQuery = new StringBuffer();
            // The statement names 16 columns but uses 17 placeholders, because InitialDate is
            // built by TO_DATE from a value placeholder and a mask placeholder.
            lSqlQuery.append("insert into OW_AUDIT_HIST_TABLE (");
            lSqlQuery.append(" Workitemid,Taskid,Useraction,InitialTaskid, ");
            lSqlQuery.append(" NewTaskid,InitialQueueid,NewQueueid,InitialItemStatus, ");
            lSqlQuery.append(" NewItemStatus,EventSelected,NewState,TaskRuleid, ");
            lSqlQuery.append(" QueueRuleid,UserId,UserDate,InitialDate) values ");
            lSqlQuery.append(" (?,?,?,?, ?,?,?,?, ?,?,?,?, ?,?,?, TO_DATE( ? , ?)) ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query in  insertHistory " + lSqlQuery.toString());
            }

            lPreparedStatement =
                    mConn.prepareStatement(lSqlQuery.toString());

            // Ids follow the same rule as insert: -1 values were turned into null strings above.
            lPreparedStatement.setString(1, sWorkitemid.toString());
            lPreparedStatement.setString(2, sTaskid);
            lPreparedStatement.setString(3, sUseraction);
            lPreparedStatement.setString(4, sInitialTaskid);
            lPreparedStatement.setString(5, sNewTaskid);
            lPreparedStatement.setString(6, sInitialQueueid);
            lPreparedStatement.setString(7, sNewQueueid);
            lPreparedStatement.setString(8, sInitialItemStatus);
            lPreparedStatement.setString(9, sNewItemStatus);
            lPreparedStatement.setString(10, sEventSelected);
            lPreparedStatement.setString(11, sNewState);
            lPreparedStatement.setString(12, sTaskRuleid);
            lPreparedStatement.setString(13, sQueueRuleid);
            lPreparedStatement.setString(14, sUserId);
            lPreparedStatement.setTimestamp(15, lTs);
            // InitialDate is sent as text in the form yyyyMMdd HH:mm:ss, using the JVM's default
            // time zone, so fractional seconds are dropped. A null InitialDate sends null, which
            // TO_DATE turns into a null column.
            lPreparedStatement.setString(16, sInitialDate == null ? null
                    : new java.text.SimpleDateFormat("yyyyMMdd HH:mm:ss").format(sInitialDate));
            // This database mask must describe the same layout as the Java pattern above. Changing
            // one without the other makes TO_DATE fail or misread the date.
            lPreparedStatement.setString(17, "yyyymmdd hh24:mi:ss");

            rowCount = lPreparedStatement.executeUpdate();

            // Any count other than exactly 1 is reported as OW-0004, and the catch below passes it
            // on unchanged.
            if (rowCount != 1) // Error
            {
                OWException e1 = new OWException("Insert failure");
                e1.addError("OW-0004");
                throw e1;
            }
        } // Try
        catch (OWException e) {
            throw e;
        } 
        catch (SQLException se) {
            mLog.fatal("SQLException Error in insertHistory :", se);    
            throw new OWFatalException("OW-0043");
        } 
        catch (Exception e) {
            mLog.fatal("Error in insertHistory :", e);    	
            throw new OWFatalException("OW-99999");
        } 
        finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("insertHistory ERROR while closing the Statement ",e);
            }
        }
        if (mLog.isDebugEnabled()) 
            mLog.debug("Leaving  insertHistory");
    }

    /**
     * moveIntoHistory: copies the rows from the audit transaction table into the audit History table.
     * The rows to be copied are those of the Work Item Id passed as parameter.  After copying the rows
     * they are deleted form the audit transaction table.
     *
     * @param pWid Work Item Id of the records to be copied from Audit Transaction Table into Audit History Table.
     *
     * @throws OWFatalException
     *
     */
    public final void moveIntoHistory(BigDecimal pWid) throws OWFatalException {
        PreparedStatement lPreparedStatement = null;
        PreparedStatement lPreparedStatement1 = null;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside  moveIntoHistory");
            }
            StringBuffer lSqlQuery = new StringBuffer();
            // SELECT * copies the columns by position, so OW_AUDIT_HIST_TABLE must have the same
            // columns in the same order as OW_AUDIT_TABLE.
            lSqlQuery.append(" INSERT INTO OW_AUDIT_HIST_TABLE ");
            lSqlQuery.append(" ( SELECT * FROM OW_AUDIT_TABLE ");
            lSqlQuery.append("   WHERE WORKITEMID = ? ) ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query in moveIntoHistory " + lSqlQuery.toString());
            }

            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            // The work item id is bound as text for both the copy and the delete.
            lPreparedStatement.setString(1, pWid.toString());

            // No commit is issued here. Both statements run on mConn, so whether the copy and the
            // delete take effect together depends on the caller's transaction.
            int rowCount = lPreparedStatement.executeUpdate();

            lSqlQuery = new StringBuffer();
            // The delete runs only after the copy has succeeded. If the copy throws, the delete is
            // skipped and the rows stay in the transaction table.
            lSqlQuery.append(" DELETE FROM OW_AUDIT_TABLE ");
            lSqlQuery.append("   WHERE WORKITEMID = ? ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query in moveIntoHistory " + lSqlQuery.toString());
            }

            lPreparedStatement1 = mConn.prepareStatement(lSqlQuery.toString());

            lPreparedStatement1.setString(1, pWid.toString());

            // The counts from the copy and the delete are not returned; a work item with no audit
            // rows completes with both counts at zero.
            rowCount = lPreparedStatement1.executeUpdate();
        } 
        catch (SQLException se) {
            mLog.fatal("SQLException Error in moveIntoHistory :", se);    
            throw new OWFatalException("OW-0043");
        } 
        catch (Exception e) {
            mLog.fatal("Error in moveIntoHistory :", e);    	
            throw new OWFatalException("OW-99999");
        } 
        finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
                if (lPreparedStatement1 != null) {
                    lPreparedStatement1.close();
                }
            } catch (Exception e) {
                mLog.fatal("moveIntoHistory  ERROR while closing the Statement ",e);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("leaving  moveIntoHistory");
        }
    }
    
    /**
     * Insert audit details to OW_AUDIT_TABLE. Errors are logged, not thrown.
     *
     * @param pWorkitemObj  the work item being audited.
     * @param pUserAction   a String containing UserAction.    
     * @param pUser         the user id.
     * @param pRetryTime    time stored as USERDATE, may be null.
     * @param pAppSchema    not used.
     *
     * @throws Nothing
     *
     */
    public void insertAuditTable(WorkitemObject pWorkitemObj,
                                 String pUserAction, String pUser,java.sql.Timestamp pRetryTime, String pAppSchema) {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering insertAuditTable WorkitemObject = " + pWorkitemObj);
        }

        PreparedStatement lPreparedStatement = null;
        int lQueueId = 0;
        Connection lConn = null;
        try {
            // This method calls getConnection() instead of reading mConn directly. A null
            // connection raises OWFatalException, which the general catch below only logs.
            lConn = getConnection();
            if (lConn == null) {
                throw new OWFatalException(" :preAppCall :Error getting Connection");
            }   
           StringBuffer lSqlQuery = new StringBuffer();
           // Only five columns are written, so the other audit columns stay null or take database
           // defaults, and TIMEFORROUTE is not computed for these rows.
           lSqlQuery.append("insert into OW_AUDIT_TABLE(WORKITEMID,TASKID,USERACTION,USERID,USERDATE) ");          //USERDATE:retry time
           lSqlQuery.append(" values (?,?,?,?,?)");
           if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query : " + lSqlQuery.toString());
           }

           lPreparedStatement = lConn.prepareStatement(lSqlQuery.toString());

           // The work item id is bound as a BigDecimal and the task id as an int, both taken from
           // the work item object.
           lPreparedStatement.setBigDecimal(1, pWorkitemObj.getWId());     
           lPreparedStatement.setInt(2, pWorkitemObj.getTaskId());           
           lPreparedStatement.setString(3, pUserAction);  
           lPreparedStatement.setString(4, pUser);
            
           // A null pRetryTime leaves USERDATE null; otherwise the retry time itself is stored as
           // the user date.
           if ( pRetryTime != null ) 
               lPreparedStatement.setTimestamp(5, pRetryTime);
           else
               lPreparedStatement.setTimestamp(5, null);  

           lPreparedStatement.executeUpdate();

       }
       catch (SQLException sql) {
          // SQL failures are logged, not thrown, so the caller gets no sign that the row was not
          // written.
          mLog.fatal("insertAuditTable:Oracle error ", sql);
        } 
        catch (Exception general) {
           mLog.fatal("insertAuditTable : ", general);
        } 
        finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("insertAuditTable ERROR while closing the Statement ",e);
            }
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving insertAuditTable WorkitemObject = " + pWorkitemObj);
        }

    }
    
    /**
     * Builds a map for one escalation level under the keys "OW_SLA", "OW_SLAUSER_INFO" (present
     * only when an SLA detail was found), "LG_Communication", "Notification_Entity", "queueid",
     * "TASK", "Priority" and "ESCALATION". The last four hold boxed ints. The lookups below call
     * other stores and the cache in a fixed order.
     */
    public HashMap getEscalationAuditDetail(BigDecimal pWorkitemid, String pUser, int pItemTypeId,
            int pQueueId,int pPrority,int pEscLevel, 
            int pProcessId, int pTaskId) throws OWFatalException{
        
        HashMap outmap = new HashMap();
        
        CacheTableAccessor lCacheAcc = new CacheTableAccessor();
        LGCommunication_Store lCommStore = new LGCommunication_Store();
        OW_Escalation_Store lEscStore = new OW_Escalation_Store();
        
        //Fetch TaskId from Queue Id
        int lTaskId  = 0;
        Queue_Store lQueueStore = new Queue_Store();
        // The task id comes from the queue definition for pProcessId and pQueueId. This call is
        // outside any try block, so its failures reach the caller unchanged.
        Queue_Entity lQueueEntity = lQueueStore.getQueueEntity(pProcessId,pQueueId);
        lTaskId = lQueueEntity.getTaskId();
        
        //Get SlaDetail Entity
        SlaDetail_Entity lSLADetailEntity = null;
        try {
           // Priority is passed to the SLA lookup as text. An OWException is printed and
           // swallowed, which leaves "OW_SLA" mapped to null and skips the SLA user lookup.
           lSLADetailEntity = (SlaDetail_Entity)lEscStore.getEscLevelObj(pWorkitemid,
                   pUser, pProcessId, lTaskId, pItemTypeId, pQueueId, String.valueOf(pPrority), pEscLevel);
        } catch (OWException e) {
            e.printStackTrace();
        }
        outmap.put("OW_SLA", lSLADetailEntity);
        
        //Get User Details
        if (lSLADetailEntity != null) {
            // SLA user rows are cached per SLA id as a map keyed by escalation level. pEscLevel is
            // autoboxed to Integer for get, so the cached keys must be Integers for a match.
            HashMap lSlaUserMap = (HashMap)lCacheAcc.getRowFromCache(
                lSLADetailEntity.getSlaId(),"OW_SLAUSER_INFO");
            ArrayList<EscalaltionUserDetEntity> lUserMappingList = 
                               (ArrayList<EscalaltionUserDetEntity>) lSlaUserMap.get(pEscLevel);
            outmap.put("OW_SLAUSER_INFO", lUserMappingList);
        }
        
        // The literal "2" is passed through as given with the queue, process, item type and level.
        // Only the first entry of the returned list is kept, and a null list maps
        // "LG_Communication" to null.
        ArrayList lLGCommEntityList = lCommStore.getCommLetterFromCache(pQueueId,pProcessId,
                              pItemTypeId,"2", pEscLevel);            
        LGCommunication_Entity lLGCommEntity = null;
        if (lLGCommEntityList != null) {
            lLGCommEntity = (LGCommunication_Entity)lLGCommEntityList.get(0);
        }         
        outmap.put("LG_Communication",lLGCommEntity);
        
        // The notification key combines the process, the task id derived from the queue, the
        // queue, the item type and the escalation level.
        ProcessTaskQueueItemLevel_PrimaryKey lPrimaryKeyObj = 
            new ProcessTaskQueueItemLevel_PrimaryKey(pProcessId,lTaskId,
                                                     pQueueId,pItemTypeId,pEscLevel);
        ArrayList lNotificationEntityList = (ArrayList)lCacheAcc.getRowFromCache(lPrimaryKeyObj,
        "OW_ESCALATIONS");      
        Notification_Entity lNotificationEntityObj = null;
        if (lNotificationEntityList != null) {
            // The loop leaves the last entry of the list in lNotificationEntityObj, so only that
            // entry is returned. A null or empty list gives null.
            for (int cntNotification = 0; cntNotification < lNotificationEntityList.size(); 
                 cntNotification++) {
                lNotificationEntityObj = (Notification_Entity)lNotificationEntityList.get(cntNotification);                
            }
        }
        outmap.put("Notification_Entity",lNotificationEntityObj);
        // These int values are autoboxed to Integer when put into the map.
        outmap.put("queueid", pQueueId);
        outmap.put("TASK", lTaskId);
        outmap.put("Priority", pPrority);
        outmap.put("ESCALATION", pEscLevel);
        
        return outmap;
    }
    
    
}
