/*
 * Reads and writes per-work-item event records in OW_WORKITEM_EVENT, using
 * OW_WORKITEM_EVENT_TRANSITION and OW_EVENT for lookups. Records are added with insert and closed
 * by setting ISOPEN from 1 to 0, either in bulk (updateEventInstance, updateWorkItemEvent) or for
 * a single raising task (CloseEvent); the counting and lookup methods only look at open rows,
 * except getTaskIds, getReferredTasks and isEventSet. getTaskIds and getReferredTasks return lists
 * of one-element Object arrays holding a task id, which is the shape updateEventInstance reads.
 * Each method builds its SQL, binds parameters, executes on the inherited connection and closes
 * the statement in finally. SQL failures surface as OWFatalException "OW-0043" and other failures
 * mostly as "OW-99999"; the only shared state is the static logger.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.bpf.objects.WFEvent;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Uses getConnection and getSchemaName from its superclass. The schema name is placed directly in
 * front of the table name with no separator added, so any separator must already be part of the
 * returned value.
 */
public class WI_Event_Store extends Base_Store {

	/**
	 * Every debug call in the class is wrapped in isDebugEnabled, so the log strings are only
	 * built when debug output is on.
	 */
	private static WFLogger mLog = WFLogger.getInstance(WI_Event_Store.class
			.getName());

	/**
	 * Flags all IsOpen = 0 for
	 * the given EventId which corresponds to
	 * more than one tasks in ArrayList
	 * @param p_s_EventId
	 * @param p_AL_TaskId
	 * @param p_i_WorkItemId
	 * @throws OWFatalException
	 * @exception OWFatalException
	 */
	public final void updateEventInstance(String p_s_EventId,
			ArrayList p_AL_TaskId, BigDecimal p_i_WorkItemId)
			throws OWFatalException {
		// l_s_TaskId is used only for the debug log, while l_s_Marks becomes the placeholder list
		// inside IN (...).
		String l_s_TaskId = "";
		String l_s_Marks = "";
		PreparedStatement lPreparedStatement = null;
		int l_RowCount = 0, l_i_Ctr = 0;
		try {
			if (mLog.isDebugEnabled()) {
				// A null list or work item id fails here when debug is on, and otherwise on the
				// size check just below. Either way the NullPointerException is caught and
				// rethrown as OW-99999.
				mLog.debug("updateEventInstance EventId :"
						+ p_s_EventId + " ArrayList TaskId size :"
						+ p_AL_TaskId.size() + " WorkItemId :"
						+ p_i_WorkItemId.toString());
			}
			//No Need to Continue the process in case of Empty ArrayList Input
			if (p_AL_TaskId.size() == 0)
				return;
			// Each element must be an Object[] holding the task id at index 0, as returned by
			// getTaskIds or getReferredTasks. Any other element type throws ClassCastException,
			// which ends up as OW-99999.
			for (l_i_Ctr = 0; l_i_Ctr < p_AL_TaskId.size(); l_i_Ctr++) {
				Object obj[] = (Object[]) (p_AL_TaskId.get(l_i_Ctr));
				l_s_TaskId = l_s_TaskId + obj[0].toString() + ",";
				l_s_Marks = l_s_Marks + "?,";
			}
			// Drops the trailing comma. For tasks 5, 7 and 9 this gives "5,7,9" and "?,?,?". The
			// empty-list return above guarantees there is at least one character to drop.
			l_s_TaskId = l_s_TaskId.substring(0, l_s_TaskId.length() - 1);
			l_s_Marks = l_s_Marks.substring(0, l_s_Marks.length() - 1);
			if (mLog.isDebugEnabled()) {
				mLog
						.debug("updateEventInstance String of TaskId = "
								+ l_s_TaskId);
			}
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("update " + getSchemaName()
					+ "OW_WORKITEM_EVENT set ISOPEN = 0 ");
			// The ISOPEN = 1 condition makes a repeated call harmless: rows that are already
			// closed are not matched, and the update affects 0 rows.
			lSqlQuery
					.append(" WHERE WORKITEMID = ?  AND EVENT = ? AND TASKID IN (" + l_s_Marks + ") AND ISOPEN = 1 ");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery
					.toString());
			// The work item id is bound as a string, so the database has to convert it to the
			// WORKITEMID column type.
			lPreparedStatement.setString(1, p_i_WorkItemId.toString());
			lPreparedStatement.setString(2, p_s_EventId);
			// Each task id is bound to its own placeholder inside IN (...).
			for (l_i_Ctr = 0; l_i_Ctr < p_AL_TaskId.size(); l_i_Ctr++) {
				Object obj[] = (Object[]) (p_AL_TaskId.get(l_i_Ctr));
				// Placeholders 1 and 2 hold the work item and the event, so the task at list
				// position i goes to index 3 + i. For three tasks that is 3, 4 and 5.
				lPreparedStatement.setString(3 + l_i_Ctr, obj[0].toString());
			}
			// The number of closed rows is only logged and is never returned to the caller.
			l_RowCount = lPreparedStatement.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug("updateEventInstance : Status After delete is :"
						+ l_RowCount);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in updateEventInstance :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in updateEventInstance", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// A failure while closing is logged and swallowed, so it cannot replace an exception
			// already thrown from the try block or undo a completed update.
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"updateEventInstance ERROR while closing the Statement ",
								e);
			}
		}
	}

	/**
	 * Gets the TaskIds corresponding to the given EventName
	 * @param p_s_EventName String
	 * @param pWID BigDecimal
	 * @return ArrayList containing TaskId
	 * @throws OWFatalException
	 */
	public final ArrayList getTaskIds(final BigDecimal pWID,
			final String p_s_EventName) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet l_ResultSet = null;
		// The list is created before any query runs, so a work item with no matching rows gives
		// back an empty list rather than null.
		ArrayList l_AL_TaskId = new ArrayList();
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("getTaskIds  EventName :" + p_s_EventName);
			}
			StringBuffer lSqlQuery = new StringBuffer();
			// There is no ISOPEN filter, so both open and closed rows for the event are returned,
			// and the same task can appear more than once.
			lSqlQuery.append("select TASKID from " + getSchemaName()
					+ "OW_WORKITEM_EVENT ");
			lSqlQuery
					.append(" WHERE WorkItemId = ? and EVENT = ? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery
					.toString());
			lPreparedStatement.setString(1, pWID.toString());
			lPreparedStatement.setString(2, p_s_EventName);
			l_ResultSet = lPreparedStatement.executeQuery();
			// Each row is wrapped in a one-element Object[] so the list can be passed straight to
			// updateEventInstance. getObject returns whatever Java type the driver maps TASKID to.
			while (l_ResultSet.next()) {
				Object obj[] = new Object[1];
				obj[0] = l_ResultSet.getObject(1);
				l_AL_TaskId.add(obj);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getTaskIds : Size of l_AL_TaskId :"
						+ l_AL_TaskId.size());
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getTaskIds :", se);
			// Unlike the other methods, both catch branches here report OW-0043.
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getTaskIds", e);
			throw new OWFatalException("OW-0043");
		} finally {
			try {
				if (l_ResultSet != null)
					l_ResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getTaskIds ERROR while closing the ResultSet ", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getTaskIds ERROR while closing the Statement ", e);
			}
		}
		return l_AL_TaskId;
	}// End of getTaskIds

	/**
	 * Updates the record of the given EventName and WorkItem
	 * @param pWorkitemObj WorkitemObject
	 * @param p_s_Comments String
	 * @param p_s_UserName String
	 * @param p_s_EventName String
	 * @throws OWFatalException
	 * @exception OWFatalException
	 */
	public final void updateWorkItemEvent(final WorkitemObject pWorkitemObj,
			final String p_s_Comments, final String p_s_UserName,
			final String p_s_EventName) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		int l_i_RowCount = 0;
		Timestamp lTs = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("updateWorkItemEvent : EventName :"
						+ p_s_EventName);
			}
			// When the work item carries a user date, that date is replaced with the current time
			// from the calendar read over this connection, and the caller's object is changed as
			// well. When the date is null it stays null, and RESOLVE_DATE is written as null.
			if (pWorkitemObj.getUserDate() != null) {
				CalendarFactory lCalendarFactory = new CalendarFactory();
				lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());
				pWorkitemObj.setUserDate(lTs);
			}
			StringBuffer lSqlQuery = new StringBuffer();
			// Closes every open row for this work item and event, whatever task raised it.
			// RESOLVE_TASKID and RESOLVE_EVENT come from the work item's current task and event,
			// while the EVENT filter uses p_s_EventName.
			lSqlQuery
					.append(" update "
							+ getSchemaName()
							+ "OW_WORKITEM_EVENT set RESOLVE_TASKID = ? , RESOLVE_COMMENTS = ? , RESOLVE_USER = ? , RESOLVE_DATE = ?, ISOPEN = 0 , RESOLVE_EVENT = ?");
			lSqlQuery
					.append(" WHERE WORKITEMID = ? and EVENT = ? AND ISOPEN = 1");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery
					.toString());
			// Indexes 1 to 5 fill the SET clause in order, and 6 and 7 fill the WHERE clause.
			lPreparedStatement.setInt(1, pWorkitemObj.getTaskId());
			lPreparedStatement.setString(2, p_s_Comments);
			lPreparedStatement.setString(3, p_s_UserName);
			lPreparedStatement.setTimestamp(4, pWorkitemObj.getUserDate());
			lPreparedStatement.setString(5, pWorkitemObj.getEvent());
			// Here the work item id is bound as a BigDecimal, whereas most other methods bind its
			// string form.
			lPreparedStatement.setBigDecimal(6, pWorkitemObj.getWId());
			lPreparedStatement.setString(7, p_s_EventName);
			l_i_RowCount = lPreparedStatement.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug("updateWorkItemEvent : RowCount :" + l_i_RowCount);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in updateWorkItemEvent :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in updateWorkItemEvent", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"updateWorkItemEvent ERROR while closing the Statement ",
								e);
			}
		}
	}// End of updateWorkItemEvent

	/**
	 * Checks if atleast one open record is available for
	 * the given WorkItemId and TaskId
	 * @param p_i_WorkItemId BigDecimal
	 * @param p_i_TaskId int
	 * @throws OWFatalException
	 * @exception OWFatalException
	 * @return int
	 */
	public final int getRecordCount(final BigDecimal p_i_WorkItemId,
			final int p_i_TaskId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		int l_i_RowCount = 0;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("getRecordCount: WorkItemId :"
						+ p_i_WorkItemId.toString() + " TaskId =" + p_i_TaskId);
			}
			StringBuffer lSqlQuery = new StringBuffer();
			// Selects rows rather than a count; the count is built by stepping through the result
			// below.
			lSqlQuery.append(" select a.event from " + getSchemaName()
					+ "OW_WORKITEM_EVENT A");
			lSqlQuery
					.append(" WHERE WORKITEMID = ? AND TASKID = ?  AND ISOPEN = 1");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery
					.toString());
			lPreparedStatement.setString(1, p_i_WorkItemId.toString());
			lPreparedStatement.setInt(2, p_i_TaskId);
			// The returned value is the number of selected rows read from the result set.
			ResultSet lRs = lPreparedStatement.executeQuery();
			// A result of 0 means the task has no open event on this work item.
			while (lRs.next()) {
				l_i_RowCount++;
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getRecordCount : RowCount :" + l_i_RowCount);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getRecordCount :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getRecordCount", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getRecordCount ERROR while closing the Statement ",
						e);
			}
		}
		return l_i_RowCount;
	}// End of getRecordCount

	/**
	 * This method inserts into OW_WORKITEM_EVENT table
	 * @param pWorkitemObj WorkitemObject
	 * @param p_s_Comments String
	 * @param p_s_UserName String
	 * @param pIsOpen int
	 * @param p_s_Txn_Ref String
	 * @throws OWFatalException On Error Code Returns OW-0043 and OW-99999
	 * @exception OWFatalException
	 */
	public final void insert(final WorkitemObject pWorkitemObj,
			final String p_s_Comments, final String p_s_UserName,
			final int pIsOpen, final String p_s_Txn_Ref)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		int l_i_RowCount = 0;
		Timestamp lTs = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering insert :");
			}
			// Same date refresh as in updateWorkItemEvent: only a non-null user date is replaced
			// by the calendar's current time.
			if (pWorkitemObj.getUserDate() != null) {
				CalendarFactory lCalendarFactory = new CalendarFactory();
				lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());
				pWorkitemObj.setUserDate(lTs);
			}
			StringBuffer lSqlQuery = new StringBuffer();
			// The column order matches bind indexes 1 to 8. Passing pIsOpen = 1 makes the row
			// visible to the count and close methods, which all filter on ISOPEN = 1.
			lSqlQuery
					.append(" Insert into "
							+ getSchemaName()
							+ "OW_WORKITEM_EVENT(WORKITEMID,TASKID,COMMENTS,");
			lSqlQuery
					.append(" USERID,USER_DATE,ISOPEN,EVENT,TXN_REF) VALUES(?,?,?,?,?,?,?,?)");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery
					.toString());
			lPreparedStatement.setBigDecimal(1, pWorkitemObj.getWId());
			lPreparedStatement.setInt(2, pWorkitemObj.getTaskId());
			lPreparedStatement.setString(3, p_s_Comments);
			lPreparedStatement.setString(4, p_s_UserName);
			lPreparedStatement.setTimestamp(5, pWorkitemObj.getUserDate());
			lPreparedStatement.setInt(6, pIsOpen);
			lPreparedStatement.setString(7, pWorkitemObj.getEvent());
			lPreparedStatement.setString(8, p_s_Txn_Ref);
			l_i_RowCount = lPreparedStatement.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug("insert : RowCount :" + l_i_RowCount);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insert :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insert", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("insert ERROR while closing the Statement ", e);
			}
		}
	}// End of insert
	
	/**
	 * This method returns OpenEvent Count
	 * @param p_s_EventName String
	 * @param p_i_WorkItemId BigDecimal
	 * @return int 
	 * @throws OWFatalException OWFatalException
	 */
	public final int getEventCount(final BigDecimal p_i_WorkItemId,
			final String p_s_EventName) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet l_ResultSet = null;
		int l_i_Count = 0;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("getEventCount EventName :" + p_s_EventName);
			}
			StringBuffer lSqlQuery = new StringBuffer();
			// count(EVENT) counts non-null EVENT values, and the EVENT = ? filter means every
			// counted row matches the given name.
			lSqlQuery.append("select count(EVENT) from " + getSchemaName()
					+ "OW_WORKITEM_EVENT ");
			lSqlQuery
					.append(" WHERE EVENT = ? AND WORKITEMID = ? AND ISOPEN = 1");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery
					.toString());
			// The binds follow the WHERE clause, event first and then work item, which is the
			// reverse of the parameter order in the signature.
			lPreparedStatement.setString(1, p_s_EventName);
			lPreparedStatement.setString(2, p_i_WorkItemId.toString());
			l_ResultSet = lPreparedStatement.executeQuery();
			// A COUNT query returns one row even when nothing matches, so l_i_Count takes the
			// database value, and 0 stays 0.
			if (l_ResultSet.next()) {
				l_i_Count = l_ResultSet.getInt(1);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getEventCount :l_i_Count = " + l_i_Count);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getEventCount :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getEventCount :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (l_ResultSet != null)
					l_ResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getEventCount ERROR while closing the ResultSet ",
						e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getEventCount ERROR while closing the Statement ",
						e);
			}
		}
		return l_i_Count;
	}//End of getEventCount

	/**
	 * This method closes the given Event
	 * @param p_s_EventName String
	 * @param p_s_UserName String
	 * @param p_i_CurrentTaskId int
	 * @param p_i_WorkItemId BigDecimal
	 * @param p_s_Comments String
	 * @param p_i_FromTaskId int
	 * @throws OWFatalException OWFatalException
	 */
	public final void CloseEvent(final BigDecimal p_i_WorkItemId,
			final int p_i_CurrentTaskId, final String p_s_Comments,
			final String p_s_UserName, final String p_s_EventName, final int p_i_FromTaskId)
	throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		int l_i_RowCount = 0;
		Timestamp lTs = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("CloseEvent : EventName :"
						+ p_s_EventName);
			}
			// The resolve timestamp is always taken from the calendar here, unlike
			// updateWorkItemEvent and insert, which refresh only a non-null user date.
			CalendarFactory lCalendarFactory = new CalendarFactory();
			lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());
			StringBuffer lSqlQuery = new StringBuffer();
			// Narrower than updateWorkItemEvent because of the TASKID condition: only the open row
			// raised by p_i_FromTaskId is closed. RESOLVE_EVENT is set to the same event name that
			// is used in the filter.
			lSqlQuery
					.append(" update "
							+ getSchemaName()
							+ "OW_WORKITEM_EVENT set RESOLVE_TASKID = ? , RESOLVE_COMMENTS = ? , RESOLVE_USER = ? , RESOLVE_DATE = ?, ISOPEN = 0 , RESOLVE_EVENT = ?");
			lSqlQuery
					.append(" WHERE WORKITEMID = ? and EVENT = ? AND ISOPEN = 1 AND TASKID = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			// p_s_EventName is bound twice, at 5 and 7. For event "X", current task 20 and from
			// task 10, the open row (work item, "X", task 10) is closed with RESOLVE_TASKID 20.
			lPreparedStatement.setInt(1, p_i_CurrentTaskId);
			lPreparedStatement.setString(2, p_s_Comments);
			lPreparedStatement.setString(3, p_s_UserName);
			lPreparedStatement.setTimestamp(4, lTs);
			lPreparedStatement.setString(5, p_s_EventName);
			lPreparedStatement.setString(6, p_i_WorkItemId.toString());
			lPreparedStatement.setString(7, p_s_EventName);
			lPreparedStatement.setInt(8, p_i_FromTaskId);
			l_i_RowCount = lPreparedStatement.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug("CloseEvent : RowCount :" + l_i_RowCount);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in CloseEvent :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in CloseEvent :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"CloseEvent ERROR while closing the Statement ",
								e);
			}
		}
	}//End of CloseEvent

	/**
	 * This method checks for any open Events of the given EventType
	 * @param p_i_ProcessId int
	 * @param p_i_Status int
	 * @param p_i_TaskId int
	 * @param p_i_WorkItemId BigDecimal
	 * @return int 
	 * @throws OWFatalException OWFatalException
	 */
	public final int getEventTypeCount(final BigDecimal p_i_WorkItemId,
			final int p_i_TaskId, final int p_i_Status, final int p_i_ProcessId)
	throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet l_ResultSet = null;
		int l_i_Count = 0;
		CacheTableAccessor lCacheAcc = null;
		ArrayList<WFEvent> lEventList = null;
		boolean lEventFound = false;
		try {
			// The cached process events are checked first; the database is queried only when the
			// cache holds an event whose type equals p_i_Status.
			lCacheAcc = new CacheTableAccessor();
			Task_Store lTaskStore = new Task_Store();
			// The value returned by Task_Store for this process and task is the key used in the
			// cache lookup below.
			int lProcessId = lTaskStore.getProcessId(p_i_ProcessId, p_i_TaskId);
			// The cache entry for table name "OWPROCESSEVENT" is cast to a list of WFEvent without
			// a check. An entry of another type fails with ClassCastException, which is reported
			// as OW-99999.
			lEventList = (ArrayList<WFEvent>)lCacheAcc.getRowFromCache(lProcessId, "OWPROCESSEVENT");
			if(null != lEventList && lEventList.size() > 0) {
				// The list size is only a placeholder. It is returned only if the count query
				// below yields no row, and a COUNT query always yields one.
				l_i_Count = lEventList.size();
				Iterator<WFEvent> lIterator = lEventList.iterator();
				while (lIterator.hasNext()) {
					WFEvent lEvent = lIterator.next();
					// The loop stops at the first event whose type matches. A null or empty list
					// skips the loop, leaving lEventFound false.
					if(lEvent.getType() == p_i_Status) {
						lEventFound = true;
						break;
					}
				}
			}
			if(!lEventFound) {
				// Returning inside try still runs finally, where both resources are still null, so
				// nothing gets closed.
				return 0;
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getEventTypeCount ");
			}
			StringBuffer lSqlQuery = new StringBuffer();
			// Neither table name has the getSchemaName prefix, so both resolve against the
			// connection's default schema. The join keeps only work item events whose OW_EVENT
			// entry has the requested type.
			lSqlQuery.append("select COUNT(A.EVENT) from OW_WORKITEM_EVENT A, OW_EVENT B");
			lSqlQuery.append(" WHERE A.EVENT=B.EVENT AND B.EVENT_TYPE = ? AND TASKID = ? AND WORKITEMID = ? AND ISOPEN=1");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			// p_i_Status is compared with B.EVENT_TYPE, the same value the cache check matched
			// against WFEvent.getType.
			lPreparedStatement.setInt(1, p_i_Status);
			lPreparedStatement.setInt(2, p_i_TaskId);
			lPreparedStatement.setString(3, p_i_WorkItemId.toString());
			l_ResultSet = lPreparedStatement.executeQuery();
			if (l_ResultSet.next()) {
				l_i_Count = l_ResultSet.getInt(1);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getEventTypeCount :l_i_Count = " + l_i_Count);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getEventTypeCount :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getEventTypeCount :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (l_ResultSet != null)
					l_ResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getEventTypeCount ERROR while closing the ResultSet ", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getEventTypeCount ERROR while closing the Statement ", e);
			}
		}
		return l_i_Count;
	}//End of getEventTypeCount

	/**
	 * Gets the TaskIds corresponding to the given EventId
	 * and FromTaskId which have no further transitions
	 * @param p_s_EventId String
	 * @param p_i_FromTaskId int
	 * @param p_i_WorkItemId BigDecimal
	 * @return ArrayList containing TaskId
	 * @throws OWFatalException
	 * @exception OWFatalException
	 */
	public final ArrayList getReferredTasks(final String p_s_EventId,
			final int p_i_FromTaskId, final BigDecimal p_i_WorkItemId)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null,
				lSecondPreparedStatement = null;
		ResultSet l_ResultSet = null, l_SecondResultSet = null;
		int l_i_ToTaskId = 0, l_i_Count = 0;
		ArrayList l_AL_TaskId = null;
		StringBuffer lSqlQuery = null;
		try {
			l_AL_TaskId = new ArrayList();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside  getReferredTasks EventId :"
						+ p_s_EventId + " FromTaskId :"
						+ p_i_FromTaskId + " WorkItemId :"
						+ p_i_WorkItemId.toString());
			}
			lSqlQuery = new StringBuffer();
			// First level: the tasks this event led to from p_i_FromTaskId for this work item.
			lSqlQuery.append("select TOTASKID from "
					+ getSchemaName()
					+ "OW_WORKITEM_EVENT_TRANSITION ");
			lSqlQuery
					.append(" WHERE WORKITEMID = ?  AND EVENT = ? AND FROMTASKID = ? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			lPreparedStatement.setString(1, p_i_WorkItemId.toString());
			lPreparedStatement.setString(2, p_s_EventId);
			lPreparedStatement.setInt(3, p_i_FromTaskId);
			l_ResultSet = lPreparedStatement.executeQuery();
			lSqlQuery = null;
			lSqlQuery = new StringBuffer();
			// Second level: counts all outgoing transitions of one task, whatever the event. It is
			// prepared once and run again for every first-level row.
			lSqlQuery.append("select count(TOTASKID) from "
					+ getSchemaName()
					+ "OW_WORKITEM_EVENT_TRANSITION ");
			lSqlQuery
					.append(" WHERE WORKITEMID = ? AND FROMTASKID = ? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}
			lSecondPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			// Keeps only target tasks that have no transitions of their own. Example: from task
			// 10, event E leads to 20 and 30; 20 has a transition to 40 and 30 has none, so the
			// result is [30].
			while (l_ResultSet.next()) {
				Object obj[] = new Object[1];
				l_i_ToTaskId = l_ResultSet.getInt(1);
				if (mLog.isDebugEnabled()) {
					mLog.debug("getReferredTasks : Second Level Check TaskId ="
									+ l_i_ToTaskId);
				}
				// Reset on every pass so that a missing count row counts as no further transitions
				// rather than reusing the previous task's count.
				l_i_Count = 0;
				lSecondPreparedStatement
						.setString(1, p_i_WorkItemId.toString());
				lSecondPreparedStatement.setInt(2, l_i_ToTaskId);
				l_SecondResultSet = lSecondPreparedStatement.executeQuery();
				if (l_SecondResultSet.next()) {
					l_i_Count = l_SecondResultSet.getInt(1);
				}
				// The inner result set is closed before the next pass runs the query again. The
				// call in finally also covers an exception thrown part way through the loop.
				DBResourceUtil.closeResource(l_SecondResultSet);
				if (mLog.isDebugEnabled()) {
					mLog.debug("Count of Task For Second Level is :"
							+ l_i_Count);
				}
				if (l_i_Count == 0) {
					// Reads the same column again as an Object so the element has the one-element
					// array shape that updateEventInstance expects.
					obj[0] = l_ResultSet.getObject(1);
					l_AL_TaskId.add(obj);
				}
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getReferredTasks :ArrayList Count ="
						+ l_AL_TaskId.size());
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getReferredTasks :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getReferredTasks :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(l_SecondResultSet);
			DBResourceUtil.closeResource(lSecondPreparedStatement);
			try {
				if (l_ResultSet != null)
					l_ResultSet.close();
			} catch (Exception e) {
				mLog.fatal(
						"getEventCount ERROR while closing the ResultSet ", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"getReferredTasks ERROR while closing the Statement ",
								e);
			}
		}
		return l_AL_TaskId;
	}// Ends getReferredTasks

	/**
	 * Checks whether the given event exists for the WorkItem and Task
	 * with the given open flag
	 * @param pWId BigDecimal
	 * @param pTaskId int
	 * @param pIsOpen int
	 * @param pWaitForEvent String
	 * @return true if a matching record exists
	 * @throws OWFatalException
	 */
	public final boolean isEventSet(final BigDecimal pWId, final int pTaskId,
			final int pIsOpen, final String pWaitForEvent)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet l_ResultSet = null;
		int l_i_Count = 0;
		boolean ret = false;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("isEventSet ");
			}
			StringBuffer lSqlQuery = new StringBuffer();
			// The table name has no schema prefix, and only existence matters, so any single
			// matching row is enough.
			lSqlQuery.append("select EVENT from OW_WORKITEM_EVENT ");
			lSqlQuery
					.append(" WHERE WORKITEMID = ? AND TASKID = ? AND ISOPEN= ? AND EVENT = ? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery
					.toString());
			lPreparedStatement.setString(1, pWId.toString());
			lPreparedStatement.setInt(2, pTaskId);
			// pIsOpen lets the caller ask about open rows (1) or closed rows (0) for the same
			// event and task.
			lPreparedStatement.setInt(3, pIsOpen);
			lPreparedStatement.setString(4, pWaitForEvent);
			l_ResultSet = lPreparedStatement.executeQuery();

			// Only the first row is checked; several matching rows still give true.
			if (l_ResultSet.next()) {
				ret = true;
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("isEventSet :ret= " + ret);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isEventSet: ", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in isEventSet: ", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (l_ResultSet != null)
					l_ResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isEventSet ERROR while closing the ResultSet ", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isEventSet ERROR while closing the Statement ", e);
			}
		}

		return ret;
	}
}
