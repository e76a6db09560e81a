package com.ixleto.workflow.engine.store;

import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.entity.AuditInfo_Entity;
import com.ixleto.workflow.entity.AuditTrail_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

/**
 * This class is base class for work item related DB classes.
 * It encapsulates the common operations between work item related DB classes.
 */

public abstract class WFEngWI_Store extends WFEngBase_Store {
    ///////////////////////////////////////////////////////////////////////////
    //
    // Common Member Variables
    //
    ///////////////////////////////////////////////////////////////////////////


    public static WFLogger mLog = WFLogger.getInstance(WFEngWI_Store.class.getName());

    ///////////////////////////////////////////////////////////////////////////
    //
    // Database Operations
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * This method inserts into <schemaname>OW_AUDIT_TABLE
     *
     * @param pAuditEntity Object of the class AuditTrail_Entity
     */

    public void insertAuditTable(AuditTrail_Entity pAuditEntity) {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering insertAuditTable for workitemid ::" + mWorkItemId.toString() +
                    " TaskID ::" + mTaskId + " ItemTypeID ::" + mItemTypeId);
        }
        PreparedStatement lPreparedStatement = null;

        try {
            // When only the task queue is being fetched, no audit row is written at all.
            if (mGetTaskQueueOnly) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Leaving insertAuditTable");
                }
                return;
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("pAuditEntity : " + pAuditEntity.toString());
            }
            long timeForRoute = -1;
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("insert into " +
                    getSchemaName() +
                    "OW_AUDIT_TABLE" +
                    "(WORKITEMID,TASKID,USERACTION,INITIALTASKID,NEWTASKID,INITIALQUEUEID,NEWQUEUEID," +
                    "TASKRULEID,QUEUERULEID,EVENTSELECTED,NEWSTATE,USERID,USERDATE,INITIALDATE,SPAWNED,BUSINESSDATE,TIMEFORROUTE) ");

            lSqlQuery.append(" values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pAuditEntity.getWorkitemid().toString());
            lPreparedStatement.setInt(2, pAuditEntity.getTaskid());
            lPreparedStatement.setString(3, pAuditEntity.getUseraction());
            lPreparedStatement.setInt(4, pAuditEntity.getInitialTaskid());
            lPreparedStatement.setInt(5, pAuditEntity.getNewTaskid());
            lPreparedStatement.setInt(6, pAuditEntity.getInitialQueueid());
            lPreparedStatement.setInt(7, pAuditEntity.getNewQueueid());
            lPreparedStatement.setInt(8, pAuditEntity.getTaskRuleid());
            lPreparedStatement.setInt(9, pAuditEntity.getQueueRuleid());
            lPreparedStatement.setString(10, pAuditEntity.getEventSelected());
            lPreparedStatement.setString(11, pAuditEntity.getNewState());
            lPreparedStatement.setString(12, pAuditEntity.getUserId());
            lPreparedStatement.setTimestamp(13, pAuditEntity.getUserDate());
            lPreparedStatement.setTimestamp(14, pAuditEntity.getInitialDate());
            lPreparedStatement.setInt(15, pAuditEntity.getSpawned());
            // Only the date is sent for BUSINESSDATE; a null business date is stored as SQL NULL
            // rather than failing.
            if (pAuditEntity.getBusinessDate() != null) {
                lPreparedStatement.setDate(16, new java.sql.Date(pAuditEntity.getBusinessDate().getTime()));
            } else {
                lPreparedStatement.setNull(16, Types.DATE);
            }
            // TIMEFORROUTE is the elapsed milliseconds between the initial date and the user
            // action. For example, 10:00:00 to 10:05:00 gives 300000. If either timestamp is null,
            // it stays -1, and a user date earlier than the initial date yields a negative value.
            if (pAuditEntity.getUserDate() != null && pAuditEntity.getInitialDate() != null) {
                timeForRoute = pAuditEntity.getUserDate().getTime() - pAuditEntity.getInitialDate().getTime();
            }
            lPreparedStatement.setLong(17, timeForRoute);
            lPreparedStatement.executeUpdate();

        } catch (SQLException sql) {
            mLog.fatal("insertAuditTable:Oracle error ", sql);
        } catch (Exception general) {
            mLog.fatal("insertAuditTable : ", general);
        } finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("insertAuditTable ERROR while closing the Statement ", e);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving insertAuditTable for workitemid ::" + mWorkItemId.toString() +
                    " TaskID ::" + mTaskId + " ItemTypeID ::" + mItemTypeId);
        }
    }    //end insertAuditTable


    /**
     * This method does the select query on <schemaname>OW_AUDIT_TABLE
     *
     * @return ArrayList.
     * @throws WFEngSQLException DATABASE ERROR
     * @throws WFEngException    General Error
     * @see ArrayList
     */

    public ArrayList getTkCompleted()
            throws WFEngSQLException, WFEngException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering getTkCompleted for workitemid ::" + mWorkItemId.toString() +
                    " initialTaskID ::" + mTaskId + " ItemTypeID ::" + mItemTypeId);
        }

        PreparedStatement lPreparedStatement = null;

        ResultSet lResultSet = null;
        Object[] row = null;
        ArrayList lALTkCompleted = new ArrayList();
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            // DISTINCT applies to the whole selected pair. A task completed by two different users
            // therefore yields two rows. A null USERID comes back as a single space, so row[1] is
            // never null.
            lSqlQuery.append("select DISTINCT(InitialTaskId),nvl(USERID,' ') from " +
                    getSchemaName() +
                    "OW_AUDIT_TABLE ");
            // Rows with INITIALTASKID 0 are left out of the completed-task list.
            lSqlQuery.append(" where WORKITEMID = ? and INITIALTASKID != 0");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, mWorkItemId.toString());

            lResultSet = lPreparedStatement.executeQuery();

            // Each entry in the returned list is an Object[2] of {initial task id, user id}. An
            // empty list means no completed tasks were found, not an error.
            while (lResultSet.next()) {
                row = new Object[2];
                row[0] = lResultSet.getObject(1);
                row[1] = lResultSet.getObject(2);
                lALTkCompleted.add(row);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("getTkCompleted : Size is :" + lALTkCompleted.size());
            }
        } catch (SQLException sql) {
            mLog.fatal("getTkCompleted:DATABASE ERROR :", sql);
            throw new WFEngSQLException("getTkCompleted:DATABASE ERROR :");
        } catch (Exception general) {
            mLog.fatal("getTkCompleted : ", general);
            throw new WFEngException("getTkCompleted:General ERROR :");

        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getTkCompleted ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getTkCompleted ERROR while closing the Statement ", e);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getTkCompleted for workitemid ::" + mWorkItemId.toString() +
                    " initialTaskID ::" + mTaskId + " ItemTypeID ::" + mItemTypeId);
        }
        return lALTkCompleted;

    }    //end getTkCompleted()

    /**
     * This method inserts into <schemaname>OW_AUDIT_INFO
     *
     * @param pAuditInfo Object of the class AuditInfo_Entity
     */

    public void insertAuditInfo(AuditInfo_Entity pAuditInfo) {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering insertAuditInfo for workitemid ::" + mWorkItemId.toString() +
                    " TaskID ::" + mTaskId + " ItemTypeID ::" + mItemTypeId);
        }
        PreparedStatement lPreparedStatement = null;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("pAuditInfo : " + pAuditInfo.toString());
            }
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("insert into " +
                    getSchemaName() +
                    "OW_AUDIT_INFO" +
                    "(WORKITEMID,ITEMTYPEID,INITIALTASKID,NEWTASKID,INITIALQUEUEID,NEWQUEUEID,USERID,USERDATE,BUSINESSDATE,INITIALDATE,SPAWNED,TASKINTRODATE)");

            lSqlQuery.append(" values (?,?,?,?,?,?,?,?,?,?,?,?)");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pAuditInfo.getWorkitemid().toString());
            lPreparedStatement.setInt(2, pAuditInfo.getItemTypeId());
            lPreparedStatement.setInt(3, pAuditInfo.getInitialTaskid());
            lPreparedStatement.setInt(4, pAuditInfo.getNewTaskid());
            lPreparedStatement.setInt(5, pAuditInfo.getInitialQueueid());
            lPreparedStatement.setInt(6, pAuditInfo.getNewQueueid());
            lPreparedStatement.setString(7, pAuditInfo.getUserId());
            lPreparedStatement.setTimestamp(8, pAuditInfo.getUserDate());
            // The business date comes from this store's mBusinessDate field, not from pAuditInfo,
            // unlike insertAuditTable.
            if (mBusinessDate != null) {
                lPreparedStatement.setDate(9, new java.sql.Date(mBusinessDate.getTime()));
            } else {
                lPreparedStatement.setNull(9, Types.DATE);
            }
            lPreparedStatement.setTimestamp(10, pAuditInfo.getInitialDate());
            lPreparedStatement.setInt(11, pAuditInfo.getSpawned());
            lPreparedStatement.setTimestamp(12, pAuditInfo.getTsTaskIntroduceTime());
            lPreparedStatement.executeUpdate();

        } catch (SQLException sql) {
            mLog.fatal("insertAuditTable: ORACLE error ", sql);
        } catch (Exception general) {
            mLog.fatal("insertAuditTable: ", general);
        } finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("insertAuditTable ERROR while closing the Statement ", e);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving insertAuditInfo for workitemid ::" + mWorkItemId.toString() +
                    " TaskID ::" + mTaskId + " ItemTypeID ::" + mItemTypeId);
        }
    }    //end insertAuditInfo


    public int updateWorkItemTables(int pTaskId, int pProductToId)
            throws WFEngSQLException, WFEngException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering updateWorkItemTables for workitemid:: " + mWorkItemId.toString() +
                    " Param TaskID:: " + pTaskId + " ItemTypeID:: " + mItemTypeId + " pProductToId= " + pProductToId);
        }

        ResultSet lResultSet = null;
        PreparedStatement lPreparedStatement = null;
        int lStatus;
        int lQueueId = 0;
        // Every new instance row is inserted with STATUS 0.
        lStatus = 0;
        try {
            //first query
            StringBuffer lSqlQuery = new StringBuffer();
            // Any row for this work item and task counts as existing, whatever its queue value.
            lSqlQuery.append("select DISTINCT(nvl(QUEUEID,0)) from " +
                    getSchemaName() +
                    "OW_WORKITEM_INSTANCE ");
            lSqlQuery.append(" where WORKITEMID = ? AND TASKID = ?");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, mWorkItemId.toString());
            lPreparedStatement.setInt(2, pTaskId);

            lResultSet = lPreparedStatement.executeQuery();
            // an instance already exists for this task: 1 if it has no queue, 30 otherwise
            if (lResultSet.next()) {
                lQueueId = lResultSet.getInt(1);
                if (lQueueId == 0) {
                    return 1;
                } else {
                    return 30;
                }
            }
            // The first statement and result set are closed and nulled before the variables are
            // reused. Otherwise the first pair would never be closed, and the finally block would
            // only see the later statement.
            lSqlQuery = null;
            lResultSet.close();
            lResultSet = null;
            lPreparedStatement.close();
            lPreparedStatement = null;

            //2nd Query
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("INSERT INTO " +
                    getSchemaName() +
                    "OW_WORKITEM_INSTANCE(WORKITEMID,TASKID,USERDATE,PROCESSID,STATUS,QUEUEDATE,ITEMTYPEID,TASKINTRODATE,TASKINTROUSER,BUSINESSDATE,QUEUE_BUSINESSDATE,OPERATION_ID,PARENTWORKITEMID,CHANNEL,MLC)");
            lSqlQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, mWorkItemId.toString());
            lPreparedStatement.setInt(2, pTaskId);
            lPreparedStatement.setTimestamp(3, mUserDate);
            lPreparedStatement.setInt(4, mNewProcessToId);
            lPreparedStatement.setInt(5, lStatus);
            lPreparedStatement.setTimestamp(6, mUserDate);
            // Parameter 7 (ITEMTYPEID) is skipped here because it depends on the product lookup
            // further down. Every one of the 15 placeholders must be bound before executeUpdate.
            lPreparedStatement.setTimestamp(8, mUserDate);
            lPreparedStatement.setString(9, mUserId);
            if (mBusinessDate != null) {
                lPreparedStatement.setDate(10, new java.sql.Date(mBusinessDate.getTime()));
            } else {
                lPreparedStatement.setNull(10, Types.DATE);
            }
            // QUEUE_BUSINESSDATE takes the same business date as BUSINESSDATE.
            if (mBusinessDate != null) {
                lPreparedStatement.setDate(11, new java.sql.Date(mBusinessDate.getTime()));
            } else {
                lPreparedStatement.setNull(11, Types.TIMESTAMP);

            }
            Product_Entity lProduct_Entity = new Product_Entity();
            lProduct_Entity = getProductEntity(pProductToId);
            // The product's operation id picks what goes into ITEMTYPEID and OPERATION_ID. If it
            // is positive, the parent product id and the operation id are stored. Otherwise
            // pProductToId itself is stored with operation 0. getOperationId() is unboxed here, so
            // a null would throw, be caught as a general exception, and surface as WFEngException
            // before the insert runs. The same rule is repeated for OW_WORKITEM below and in
            // updateOWWorkItem; all three must stay in step.
            if (lProduct_Entity.getOperationId().intValue() > 0) {
                lPreparedStatement.setInt(7, lProduct_Entity.getParentProductId());
                lPreparedStatement.setInt(12, lProduct_Entity.getOperationId());
            } else {
                lPreparedStatement.setInt(7, pProductToId);
                lPreparedStatement.setInt(12, 0);
            }

            //parent Workitem Id
            lPreparedStatement.setBigDecimal(13, mParentWorkItemId);

            //channel and MLC
            lPreparedStatement.setString(14, mChannel);
            lPreparedStatement.setString(15, mMlc);

            lPreparedStatement.executeUpdate();
            lSqlQuery = null;
            lPreparedStatement.close();
            lPreparedStatement = null;

            //3rd query
            lSqlQuery = new StringBuffer();
            // The work item header is brought in line with the new instance row, using the same
            // item type and operation values.
            lSqlQuery.append("UPDATE " + getSchemaName() + "OW_WORKITEM");
            lSqlQuery.append(" SET ITEMTYPEID = ?,OPERATION_ID=?");
            lSqlQuery.append(" WHERE WORKITEMID = ?");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            if (lProduct_Entity.getOperationId().intValue() > 0) {
                lPreparedStatement.setInt(1, lProduct_Entity.getParentProductId());
                lPreparedStatement.setInt(2, lProduct_Entity.getOperationId());
                lPreparedStatement.setString(3, mWorkItemId.toString());
            } else {
                lPreparedStatement.setInt(1, pProductToId);
                lPreparedStatement.setInt(2, 0);
                lPreparedStatement.setString(3, mWorkItemId.toString());
            }

            lPreparedStatement.executeUpdate();

        } catch (SQLException sql) {
            mLog.fatal("updateWorkItemTables: ORACLE ERROR ", sql);
            throw new WFEngSQLException("insertWorkItemInstance:DATABASE ERROR :");
        } catch (Exception general) {
            mLog.fatal("updateWorkItemTables : ", general);
            throw new WFEngException("insertWorkItemInstance:General ERROR :");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("updateWorkItemTables ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("updateWorkItemTables ERROR while closing the Statement ", e);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving updateWorkItemTables for workitemid ::" + mWorkItemId.toString() +
                        " TaskID ::" + mTaskId + " ItemTypeID ::" + mItemTypeId);
            }
        }
        // This success value is the same as the one for an existing instance without a queue, so
        // callers cannot tell the two apart by the return code alone.
        return 1;
    }

    /**
     * This performs only the OW_WORKITEM header update from updateWorkItemTables, without checking
     * or inserting an instance row. It returns 1 on success and throws on any failure.
     */
    public int updateOWWorkItem(int pProductToId)
            throws WFEngSQLException, WFEngException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering updateOWWorkItem for workitemid:: " + mWorkItemId.toString() +
                    " pProductToId= " + pProductToId);
        }

        PreparedStatement lPreparedStatement = null;

        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("UPDATE " + getSchemaName() + "OW_WORKITEM");
            lSqlQuery.append(" SET ITEMTYPEID = ?,OPERATION_ID=?");
            lSqlQuery.append(" WHERE WORKITEMID = ?");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            Product_Entity lProduct_Entity = new Product_Entity();
            lProduct_Entity = getProductEntity(pProductToId);
            // Same product rule as updateWorkItemTables: a positive operation id stores the parent
            // product, and otherwise pProductToId is stored with operation 0.
            if (lProduct_Entity.getOperationId().intValue() > 0) {
                lPreparedStatement.setInt(1, lProduct_Entity.getParentProductId());
                lPreparedStatement.setInt(2, lProduct_Entity.getOperationId());
                lPreparedStatement.setString(3, mWorkItemId.toString());
            } else {
                lPreparedStatement.setInt(1, pProductToId);
                lPreparedStatement.setInt(2, 0);
                lPreparedStatement.setString(3, mWorkItemId.toString());
            }

            lPreparedStatement.executeUpdate();

        } catch (SQLException sql) {
            mLog.fatal("updateOWWorkItem: ORACLE ERROR ", sql);
            throw new WFEngSQLException("updateOWWorkItem:DATABASE ERROR :");
        } catch (Exception general) {
            mLog.fatal("updateOWWorkItem : ", general);
            throw new WFEngException("updateOWWorkItem:General ERROR :");
        } finally {

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("updateOWWorkItem ERROR while closing the Statement ", e);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving updateOWWorkItem ");
            }

        }
        return 1;
    }

}    //end Class WFEngWI_Store
