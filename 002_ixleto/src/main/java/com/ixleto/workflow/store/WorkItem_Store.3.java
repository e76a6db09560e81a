package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.tools.WFLogger;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Data access for workitem rows. Every method takes its statements from this store's connection
 * and closes each statement it opens before returning. An SQLException is reported as
 * OWFatalException "OW-0043", and any other unexpected failure as "OW-99999".
 */
public class WorkItem_Store extends Base_Store {

    /**
     * Instance of the WFLogger
     */
    private static WFLogger mLog = WFLogger.getInstance (WorkItem_Store.class.getName());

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
}
