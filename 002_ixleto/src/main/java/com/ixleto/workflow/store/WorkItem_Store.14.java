package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Form_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.primaryKey.TaskProcessItem_PrimaryKey;
import com.ixleto.workflow.tools.WFLogger;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class WorkItem_Store extends Base_Store {
    private static WFLogger mLog = WFLogger.getInstance(WorkItem_Store.class.getName());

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
}
