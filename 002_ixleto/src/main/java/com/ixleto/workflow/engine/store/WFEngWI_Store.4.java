package com.ixleto.workflow.engine.store;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.entity.Application_Entity;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.primaryKey.ProcessItemAttri_PrimaryKey;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * This class abstracts out the implementation of the store for a set of
 * common database functions used across workflow classes.
 * SQLs used in this module are generated on the fly.
 */
public abstract class WFEngWI_Store extends WFEngBase_Store {
    public static WFLogger mLog = WFLogger.getInstance(WFEngWI_Store.class.getName());

    /** Fetches the task and process this work item was routed from
     * into the current process.
     * @exception WFEngSQLException : In case of SQL error
     * @exception WFEngException : Any other exception
     * @return list holding the from task id and the from process id,
     *         empty if no routing record exists
     */
   
    public ArrayList getFromTaskRoute()
            throws WFEngSQLException, WFEngException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering getFromTaskRoute for workitemid ::" +
                       mWorkItemId.toString() + " TaskID ::" + mTaskId +
                       " ItemTypeID ::" + mItemTypeId + " mProcessId::" +
                       mProcessId);
        }
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        int rowCount = 0;
        int lTaskFromId = 0;
        int lProcessFromId = 0;

        ArrayList lObj = new ArrayList();
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            // nvl turns missing TASKFROMID and PROCESSFROMID into 0. A routing row with null
            // columns therefore yields 0 entries rather than a null Integer.
            lSqlQuery.append("  select nvl(TASKFROMID,0),nvl(PROCESSFROMID,0) from " +
                             getSchemaName() + "OW_INTERPROCESSINFO ");
            
            // A routing record is keyed by the work item and the process it was routed to, which
            // is this process.
            lSqlQuery.append(" where WORKITEMID = ? AND PROCESSTOID = ?");
            if (mLog.isDebugEnabled())
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            lPreparedStatement =
                    this.getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, mWorkItemId.toString());
            lPreparedStatement.setInt(2, mProcessId);
            lResultSet = lPreparedStatement.executeQuery();
            // Only the first row is read. The list holds the task id at index 0 and the process id
            // at index 1, and it is empty when there is no row.
            if (lResultSet.next()) {
                lTaskFromId = lResultSet.getInt(1);
                lProcessFromId = lResultSet.getInt(2);
                lObj.add(new Integer(lTaskFromId));
                lObj.add(new Integer(lProcessFromId));
            }
          
            if (mLog.isDebugEnabled())
                mLog.debug("lTaskFromId= " + lTaskFromId +
                           " lProcessFromId= " + lProcessFromId);
        } catch (SQLException sql) {
            mLog.fatal("getFromTaskRoute" + ": ORACLE error", sql);
            // The SQL cause is only logged. The thrown WFEngSQLException carries no message or
            // cause.
            throw new WFEngSQLException();
        } catch (Exception general) {
            mLog.fatal("getFromTaskRoute" + ":", general);
            throw new WFEngException();
        } finally {
            // The result set and the statement are closed in separate try blocks, so a failure
            // closing one still lets the other close. The result set is closed first, before the
            // statement that owns it.
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getFromTaskRoute" +
                           " ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getFromTaskRoute" +
                           " ERROR while closing the Statement ", e);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("leaving getFromTaskRoute for workitemid ::" +
                       mWorkItemId.toString() + " TaskID ::" + mTaskId +
                       " ItemTypeID ::" + mItemTypeId);
        }
        return lObj;
    }


    /** Deletes the inter process routing record of this work item
     * coming from the given task into the current process.
     * Errors are logged, not thrown.
     * @param   pTaskId - Task id the work item was routed from
     */
    public void deleteFromInterProcess(int pTaskId) {

        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering deleteFromInterProcess for workitemid ::" +
                       mWorkItemId.toString() + " TaskID ::" + mTaskId +
                       " ItemTypeID ::" + mItemTypeId);
        }

        if (mLog.isDebugEnabled())
            mLog.debug("deleteFromInterProcess pTaskId " + pTaskId +
                       " mProcessId:" + mProcessId);

        PreparedStatement lPreparedStatement = null;
        int lRowCount = 0;
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("DELETE from  " + getSchemaName() +
                             "OW_INTERPROCESSINFO ");
            // All three keys must match, so only the route from pTaskId into this process is
            // removed. Routes from other tasks are kept.
            lSqlQuery.append(" where WorkItemId = ? AND " +
                             "TASKFROMID = ? AND PROCESSTOID = ? ");
            if (mLog.isDebugEnabled())
                mLog.debug("SQL Query :" + lSqlQuery.toString());
            lPreparedStatement =
                    this.getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, mWorkItemId.toString());
            lPreparedStatement.setInt(2, pTaskId); //setting taskfromid
            lPreparedStatement.setInt(3, mProcessId); //for this  processid
            // Deleting zero rows is not an error. Failures are logged and never reach the caller.
            lRowCount = lPreparedStatement.executeUpdate();
            if (mLog.isDebugEnabled())
                mLog.debug(lRowCount +
                           "row have been deleted in OW_INTERPROCESSINFO ");
        } catch (Exception e) {
            mLog.fatal("Error deleteFromInterProcess: ", e);
        } finally {
            try {
                // Only the statement is closed here. The connection comes from getConnection() and
                // is left open for other calls.
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("deleteFromInterProcess " +
                           " ERROR while closing the Statement ", e);
            }
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("leaving deleteFromInterProcess for workitemid ::" +
                       mWorkItemId.toString() + " TaskID ::" + mTaskId +
                       " ItemTypeID ::" + mItemTypeId);
        }
    }


    /** Updates the work item instance of the given task with the queue,
     * user, business date and assignment details.
     * Errors are logged, not thrown.
     * @param   pQId - QueueId   
     * @param   pTaskId - Taskid
     * @return status - always 1
     */
    public int UpdateWorkItemInstance(int pQId, int pTaskId) {

        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering UpdateWorkItemInstance for workitemid ::" +
                       mWorkItemId.toString() + " TaskID ::" + mTaskId +
                       " ItemTypeID ::" + mItemTypeId);
        }

        if (mLog.isDebugEnabled())
            mLog.debug("UpdateWorkItemInstance pQId : " + pQId + " mUserId" +
                       mUserId + " mUserDate" + mUserDate + " pTaskId" +
                       pTaskId);

        PreparedStatement lPreparedStatement = null;
        int lRowCount = 0;
        try {
            StringBuffer lSqlQuery = new StringBuffer();
                lSqlQuery.append("UPDATE " + this.getSchemaName() +
                                 "OW_WORKITEM_INSTANCE SET QUEUEID = ? , USERID = ? , QUEUEDATE = ?, USERDATE = ?,");
                
                // Moving the item to a new queue resets the escalation state. The expected
                // completion and deadline are cleared and the level returns to 0.
                lSqlQuery.append(" EXPECTED_QUEUE_COMPLETION = null,escalation_level=0," +
                                         "ESCALATION_DEADLINE=null");
    
            lSqlQuery.append(", BUSINESSDATE = ?, SOURCECODE = ?, QUEUE_BUSINESSDATE = ?");
            
            // The number of placeholders depends on this branch: three literal nulls here, three
            // bound values in the else branch. Any column added to this SET clause must be matched
            // by the index shift in the binding block further down.
            if (mAssignedUserId == null) {
                lSqlQuery.append(" ,ASSIGNED_USER_ID = null ");
                lSqlQuery.append(" ,ASSIGNED_BY_USER = null ");
                lSqlQuery.append(" ,ASSIGNING_DATE = null ");
            } else {
                lSqlQuery.append(" ,ASSIGNED_USER_ID = ? ");
                lSqlQuery.append(" ,ASSIGNED_BY_USER = ? ");
                lSqlQuery.append(" ,ASSIGNING_DATE = ? ");
            }   
            lSqlQuery.append(" where WorkItemId = ? AND TASKID = ? ");
            if (mLog.isDebugEnabled())
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            lPreparedStatement =
                    this.getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, pQId);
            lPreparedStatement.setString(2, mUserId);
            // QUEUEDATE and USERDATE both receive mUserDate, so the queue entry time and the user
            // action time of the instance are always the same value.
            lPreparedStatement.setTimestamp(3, mUserDate);
            lPreparedStatement.setTimestamp(4, mUserDate); //Setting Userdate
            
            // BUSINESSDATE and QUEUE_BUSINESSDATE are both bound from mBusinessDate, cut to a
            // java.sql.Date. A null business date clears both columns.
            if (mBusinessDate != null) {
                lPreparedStatement.setDate(5,
                                           new Date(mBusinessDate.getTime()));
            } else {
                lPreparedStatement.setNull(5, java.sql.Types.DATE);
            }
            
            lPreparedStatement.setString(6, mSourceCode);
            if (mBusinessDate != null) {
                lPreparedStatement.setDate(7,
                                           new Date(mBusinessDate.getTime()));
            } else {
                lPreparedStatement.setNull(7, java.sql.Types.TIMESTAMP);
            }
            
           // The WHERE parameters sit at 8 and 9 when no assigned user is bound, and at 11 and 12
           // when the three assignment values take 8 to 10. Keep these indexes in step with the
           // SQL built above.
           if (mAssignedUserId == null) {
                lPreparedStatement.setString(8, mWorkItemId.toString());
                lPreparedStatement.setInt(9, pTaskId);
            } else {
                lPreparedStatement.setString(8, mAssignedUserId);
                lPreparedStatement.setString(9, mUserId);
                lPreparedStatement.setTimestamp(10, mUserDate);
                lPreparedStatement.setString(11, mWorkItemId.toString());
                lPreparedStatement.setInt(12, pTaskId);
             }
            // Zero rows updated is not treated as an error. Only the row count is logged, and the
            // caller still gets 1.
            lRowCount = lPreparedStatement.executeUpdate();
            if (mLog.isDebugEnabled())
                mLog.debug(lRowCount +
                           "row have been updated in OW_WORKITEM_INSTANCE ");
        } catch (Exception e) {
            // Failures are logged and swallowed, so callers cannot tell from the return value
            // whether the update happened.
            mLog.fatal("Error UpdateWorkItemInstance: ", e);
        } finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("UpdateWorkItemInstance " +
                           " ERROR while closing the Statement ", e);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("leaving UpdateWorkItemInstance for workitemid ::" +
                       mWorkItemId.toString() + " TaskID ::" + mTaskId +
                       " ItemTypeID ::" + mItemTypeId);
        }
        // The returned status is 1 on every path, including errors.
        return 1;
    }

    /**
     * Fetches the ItemType id for the workitemid.
     * @return Returns the ItemTypeID (int)
     * @exception WFEngSQLException 
     * @exception WFEngException
     */
    @Override
    public int getItemTypeId() throws WFEngSQLException, WFEngException {

        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering getItemTypeId for workitemid ::" +
                       mWorkItemId.toString() + " TaskID ::" + mTaskId +
                       " ItemTypeID ::" + mItemTypeId);
        }
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        int lItemTypeId = 0;
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT A.* FROM ");
            lSqlQuery.append("OW_WORKITEM A , OW_ITEMTYPE B WHERE WORKITEMID=?");
            lSqlQuery.append(" AND A.ITEMTYPEID=B.PRODUCT_ID");
            lSqlQuery.append(" AND A.OPERATION_ID=B.OPERATION_ID");
            if (mLog.isDebugEnabled())
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            lPreparedStatement =
                    this.getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, mWorkItemId.toString());
            lResultSet = lPreparedStatement.executeQuery();

            // When the work item has no matching item type row, 0 is returned.
            if (lResultSet.next()) {
                // Reads the first column of A.*, so the result depends on OW_WORKITEM's column
                // order placing ITEMTYPEID first. Reordering the table's columns would change the
                // returned value.
                lItemTypeId = lResultSet.getInt(1);
            }
        } catch (SQLException sql) {
            mLog.fatal("getItemTypeId" + ":ORACLE error", sql);
            throw new WFEngSQLException();
        } catch (Exception general) {
            mLog.fatal("getItemTypeId" + ":", general);
            throw new WFEngException();
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getItemTypeId" +
                           " ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getItemTypeId" +
                           " ERROR while closing the Statement ", e);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("leaving getItemTypeId for workitemid ::" +
                       mWorkItemId.toString() + " TaskID ::" + mTaskId +
                       " ItemTypeID ::" + mItemTypeId);
        }
        if (mLog.isDebugEnabled())
            mLog.debug("getItemTypeId :" + lItemTypeId);
        return lItemTypeId;
    }


    /** Returns the application schema name
     * @param   pAppName - Application labelname
     * @exception WFEngSQLException : In case of SQL error
     * @exception WFEngException : Any other exception
     * @return Schemaname - Returns Application SchemaName ( String) 
     */


    public String getAppSchemaName(String pAppName)
            throws WFEngSQLException, WFEngException {

        if (mLog.isDebugEnabled())
            mLog.debug("Entering getAppSchemaName for getAppSchemaName =" +
                       pAppName);

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        String lAppSchemaName = "";
        Application_Entity lAppEntity = null;
        Integer lAppId = null;
        CacheTableAccessor lCAAppId = new CacheTableAccessor();
        CacheTableAccessor lCAAppSchemaName = new CacheTableAccessor();
        try {
            //Get the data from the cache
            lAppId =
(Integer)lCAAppId.getRowFromCache(pAppName, "application_id_label");

            // Two cache steps are needed: application label to application id, then application id
            // to the application entity. A miss at either step leaves lAppEntity null and falls
            // through to the database.
            if (lAppId != null) {
                lAppEntity =
                (Application_Entity)lCAAppSchemaName.getRowFromCache(lAppId,
                                                                     "application_table");
                if (lAppEntity != null) {
                    lAppSchemaName = lAppEntity.getAppSchemaName();
                    // The trailing dot lets the result be used directly as a table prefix, as in
                    // getSchemaName() + table. With the schema "APP", for example, the prefix is
                    // "APP." and the table reads APP.OW_APPLICATION.
                    lAppSchemaName += ".";
                }

            }
            // Not found in the cache: read it from the database
            if (lAppEntity == null) {
                StringBuffer lSqlQuery = new StringBuffer();
                lSqlQuery.append("  select APSCHEMANAME " +
                                 " from " + mWFSchema + "OW_APPLICATION ");
                lSqlQuery.append(" where APPLICATIONLABEL = ? ");
                if (mLog.isDebugEnabled())
                    mLog.debug("SQL Query in WFEngWI_Store : getAppSchemaName: " +
                               lSqlQuery.toString());
                lPreparedStatement =
                        this.getConnection().prepareStatement(lSqlQuery.toString());
                lPreparedStatement.setString(1, pAppName);
                lResultSet = lPreparedStatement.executeQuery();
                // Only the first matching row is used if the label occurs more than once.
                if (lResultSet.next()) {
                    lAppSchemaName = lResultSet.getString(1);
                    lAppSchemaName += ".";
                }
            }
        } catch (SQLException sql) {
            if (mLog.isDebugEnabled())
                mLog.debug("getAppSchemaName ERROR while closing the ResultSet" +
                           sql.getMessage());
            throw new WFEngSQLException();
        } catch (Exception general) {
            mLog.fatal("getAppSchemaName: ", general);
            throw new WFEngException();
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getAppSchemaName" +
                           " ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getAppSchemaName" +
                           " ERROR while closing the Statement ", e);
            }
        }
        if (mLog.isDebugEnabled())
            mLog.debug("leaving getAppSchemaName :" + lAppSchemaName +
                       "Applicationlabel =" + pAppName);
        return lAppSchemaName;
    }

    /** Returns the field type of an attribute, looked up first among the
     * product level attributes and then among the process attributes.
     * @param pAttributeName - Attribute name
     * @return field type, -1 if the attribute is not found,
     *         0 on error
     */

    public int getFieldType(String pAttributeName) {

        if (mLog.isDebugEnabled())
            mLog.debug("Entering getFieldType AttributeName :" +
                       pAttributeName);

        int lStatus = 0;
        String lAttributeName = null;
        int lFieldType = 0;
        int lCtr = 0;
        Attribute_Entity lAttributeEntity = null;

        try {
            CacheTableAccessor lCAAttributeEntity =
                new CacheTableAccessor();
            
            if (mLog.isDebugEnabled())
                mLog.debug("getFieldType : Getting product level attributes for Itemtypeid:" +
                           mItemTypeId);

            ArrayList lALAttri = new ArrayList();
            // An item type id of 0 skips the product level lookup entirely. lALAttri then stays
            // empty and the process attributes are searched.
            if (mItemTypeId != 0) {         
                lALAttri =
(ArrayList)lCAAttributeEntity.getRowFromCache(new Integer(mItemTypeId), 
"product_atrribute");
            }
            // A null list from the cache is treated like an empty one.
            if (lALAttri != null && lALAttri.size() != 0) {
                if (mLog.isDebugEnabled())
                    mLog.debug("getFieldType :lALAttri " + lALAttri);
                for (lCtr = 0; lCtr < lALAttri.size(); lCtr++) {
                    Attribute_Entity attribute_entity =
                        (Attribute_Entity)lALAttri.get(lCtr);
                   lAttributeName= attribute_entity.getAttributeName();
                    // pAttributeName is the receiver here, so a null name throws inside the try.
                    // That returns the current lFieldType, which is 0.
                    if (pAttributeName.equals(lAttributeName)) {

                        lFieldType = attribute_entity.getFieldType();
                        if (mLog.isDebugEnabled())
                            mLog.debug("Fieldtype= " + lFieldType);
                      
                        // The first product level match wins, and the process attributes are never
                        // consulted for it.
                        return lFieldType;
                    }

                }

            }

            // Not found among the product level attributes: look up the process attributes
            if (mLog.isDebugEnabled())
                mLog.debug("getFieldType :No product level attributes.Getting process attributes.for process id:" +
                           mProcessId + " pAttributeName:" + pAttributeName);

            // The process attribute key uses 0 for its middle component. Only entries stored under
            // that value are found.
            ProcessItemAttri_PrimaryKey lProcItemAttr =
                new ProcessItemAttri_PrimaryKey(mProcessId, 0,
                                                pAttributeName);
     
            lAttributeEntity =
                    (Attribute_Entity)lCAAttributeEntity.getRowFromCacheWithDelay(lProcItemAttr,
                                                                                  "ow_attribute");
            if (mLog.isDebugEnabled())
                mLog.debug("getFieldType : lAttributeEntity =" +
                           lAttributeEntity);

            if (lAttributeEntity == null) {
                // -1 means "not found", which is different from the 0 returned when an exception
                // occurs before a field type is read.
                lFieldType = -1;
            } else {
                lFieldType = lAttributeEntity.getFieldType();
            }

            if (mLog.isDebugEnabled())
                mLog.debug("getFieldType Fieldtype is  = " + lFieldType);

        } catch (Exception general) {
            mLog.fatal("Error getFieldType ", general);
            lStatus = -1;
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("leaving getFieldType");
        }

        return lFieldType;
    }
    /** Marks the client record mId as processed (PROCESSED = 2)
     * in the OW_CLIENT table.
     * @return number of rows updated, (-2) on SQL error,
     *         (-1) on any other error
     */

    public int setClientProcessed() {

        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering setClientProcessed for workitemid ::" +
                       mWorkItemId.toString() + " TaskID ::" + mTaskId +
                       " ItemTypeID ::" + mItemTypeId);
        }
        PreparedStatement lPreparedStatement = null;
        int lRowCount = 0;
        // 2 is the PROCESSED value this method writes. Other values of the column are not set
        // here.
        int lProcessed=2;
        int lStatus=0;
        try {

            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("update " + getSchemaName() + "OW_CLIENT");
            lSqlQuery.append(" set PROCESSED = ? where ID = ? ");
            if (mLog.isDebugEnabled())
                mLog.debug(lSqlQuery.toString());
            lPreparedStatement =
                    this.getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt(1, lProcessed);
            // The record is chosen by mId, not by the work item id. If no row matches, 0 is
            // returned.
            lPreparedStatement.setInt(2, mId);
            lRowCount = lPreparedStatement.executeUpdate();
            
            if (mLog.isDebugEnabled())
                mLog.debug("setClientProcessed RowCount = " + lRowCount);

        } catch(SQLException sqlerror)
        {
            mLog.fatal("setClientProcessed : ",sqlerror);
            // -2 and -1 let callers tell an SQL failure apart from any other failure. Neither can
            // be confused with a row count, which is never negative.
            lRowCount=-2;
        }
        catch (Exception general) {
            
            mLog.fatal("setClientProcessed ", general);
            lRowCount=-1;
        } finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("setClientProcessed" +
                           " ERROR while closing the Statement ", e);
            }
        }
        if (mLog.isDebugEnabled())
            mLog.debug("leaving setClientProcessed");
        return lRowCount;
    }

}
