/*
 * Reads and writes workflow event definitions and route-list flags through JDBC, with a cache of
 * per-process event lists in front of the OW_EVENT table. buildProcessEventQueue loads the
 * OW_EVENT rows, groups them by process id and stores each group under the identifier
 * OWPROCESSEVENT. getEventType, getEventNameType and isEventExists read those lists by Integer
 * process id and query the database only when no non-empty list is cached, while
 * isEventExistsForProcess reads the cache alone. The database methods use the inherited connection
 * mConn, prefix table names with mWFSchema, close what they opened in finally and turn failures
 * into OWFatalException, with code OW-0043 for SQLException and OW-99999 for anything else.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.bpf.objects.WFEvent;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.Task_Item_Route_Entity;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * mConn and mWFSchema come from Base_Store and are used here without null checks, so a null
 * connection shows up as OWFatalException OW-99999 through the generic catch of whichever method
 * touches it.
 */
public class Event_Store extends Base_Store {

	/**
	 * Shared by all instances; every debug message is guarded by isDebugEnabled so the string
	 * building is skipped when debug logging is off.
	 */
	private static WFLogger mLog = WFLogger
			.getInstance(Event_Store.class.getName());

	/**
	 * Returns the RECALLALLOWED value of the first OW_TASK_ROUTELIST row whose FROMTASKID matches.
	 * nvl turns a null column into 0, and 0 is also returned when no row matches, so callers
	 * cannot tell a missing route from a disallowed recall. With several matching rows only the
	 * first one returned is read, and with no ORDER BY that row is not fixed.
	 */
	public final int isReCallAllowed(int p_i_FromTaskId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet l_ResultSet = null;
		int l_i_isRecallAllowed = 0;

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside  isReCallAllowed :FromTaskId :"
						+ p_i_FromTaskId);

			}

			// Prepare the query
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select nvl(RECALLALLOWED,0) from "
					+ mWFSchema + "OW_TASK_ROUTELIST ");
			lSqlQuery.append("where FROMTASKID =  ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, p_i_FromTaskId);
			l_ResultSet = lPreparedStatement.executeQuery();

			// Get the RECALLALLOWED flag from the resultset
			if (l_ResultSet.next()) {
				l_i_isRecallAllowed = l_ResultSet.getInt(1);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug(" RECALLALLOWED = " + l_i_isRecallAllowed);
			}
			return l_i_isRecallAllowed;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isReCallAllowed :", se);
throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in isReCallAllowed :", e);
throw new OWFatalException("OW-99999");
		} finally {
			// Each close has its own try, so a failure closing the ResultSet still lets the
			// statement be closed; close errors are only logged and never replace the value
			// returned or the exception already thrown.
			try {
				if (l_ResultSet != null)
					l_ResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isReCallAllowed ERROR while closing the ResultSet "
						, e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isReCallAllowed ERROR while closing the Statement "
						, e);

			}
		}// end of finally
	}

	/**
	 * Finds the EVENT_TYPE of the named event within one process and returns -1 when it is not
	 * found. When the cache holds a non-empty list for the process, only that list is searched and
	 * the database is not queried, so an event missing from the cached list yields -1 even if
	 * OW_EVENT holds it.
	 */
	public final int getEventType(String p_s_EventName, int p_i_ProcessId)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet l_ResultSet = null;
		int l_i_EventType = -1;
		CacheTableAccessor lCacheAcc = null;
		ArrayList<WFEvent> lEventList = null;

		try {
			
			// Checks that if event list exits for current process id
			lCacheAcc = new CacheTableAccessor();
			// The cached value is cast to ArrayList<WFEvent>; a value that is not a list fails
			// here and a list of other element types fails in the loop, and both are reported as
			// OW-99999.
			lEventList = (ArrayList<WFEvent>) lCacheAcc.getRowFromCache(new Integer(
					p_i_ProcessId), "OWPROCESSEVENT");

			// Checks that event list is not null and has more values than zero
			if (lEventList != null && lEventList.size() > 0) {

				// The loop does not stop at the first match, so when two cached events share a
				// name the type of the later one is returned. A null p_s_EventName throws
				// NullPointerException on this path, which the generic catch reports as OW-99999.
				for (WFEvent lWFEvent : lEventList) {

					if (p_s_EventName.equals(lWFEvent.getName())) {
						l_i_EventType = lWFEvent.getType();
					}
				}

			} else {

				if (mLog.isDebugEnabled()) {
					mLog.debug("Inside  getEventType EventName :"
							+ p_s_EventName);
				}

				// Prepare the query
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("select EVENT_TYPE from "
						+ mWFSchema + "OW_EVENT ");
				lSqlQuery.append(" WHERE EVENT = ? and ProcessId = ?");
				if (mLog.isDebugEnabled()) {
					mLog.debug(lSqlQuery.toString());
				}
				lPreparedStatement = mConn.prepareStatement(lSqlQuery
						.toString());
				lPreparedStatement.setString(1, p_s_EventName);
				lPreparedStatement.setInt(2, p_i_ProcessId);				
				l_ResultSet = lPreparedStatement.executeQuery();
				// Get the EVENT_TYPE from the resultset
				if (l_ResultSet.next()) {
					// Only the first row is read; when no row matches, the initial -1 stays.
					l_i_EventType = l_ResultSet.getInt(1);
				}
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("  EventType :" + l_i_EventType);
			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getEventType :", se);
throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getEventType :", e);
throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (l_ResultSet != null)
					l_ResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getEventType ERROR while closing the ResultSet "
						, e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getEventType ERROR while closing the Statement "
						, e);
			}
		}
		return l_i_EventType;
	}

	/**
	 * Collects the events that name p_s_EventName as their release event, as Object[2] pairs of
	 * event name and event type, and returns an empty list rather than null when none match. For
	 * example, with cached events A (release X, type 3) and B (release Y, type 5), a call with X
	 * returns the single pair {A, 3}.
	 */
	public final ArrayList getEventNameType(String p_s_EventName,
			int p_i_ProcessId) throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet l_ResultSet = null;
		ArrayList l_AL_EventType = new ArrayList();
		CacheTableAccessor lCacheAcc = null;
		ArrayList<WFEvent> lEventList = null;
		try {			

			lCacheAcc = new CacheTableAccessor();
			lEventList = (ArrayList<WFEvent>) lCacheAcc.getRowFromCache(new Integer(
					p_i_ProcessId), "OWPROCESSEVENT");

			// Checks that event list is not null and has values greater than 0
			if (lEventList != null && lEventList.size() > 0) {

				for (WFEvent lWFEvent : lEventList) {

					// Events with no release event are skipped before equals is called, so a null
					// release event never throws here.
					if (lWFEvent.getReleaseEvent() == null
							|| !lWFEvent.getReleaseEvent().equals(p_s_EventName))
						continue;
					Object[] obj = new Object[2];
					obj[0] = lWFEvent.getName();
					// getType is autoboxed to Integer here, while the database path stores
					// whatever getObject returns for EVENT_TYPE, so callers should not assume one
					// numeric class for element 1.
					obj[1] = lWFEvent.getType();
					l_AL_EventType.add(obj);
				}

			} else {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Inside  getEventNameType EventName :"
							+ p_s_EventName);
				}

				// Prepare the query
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery
						.append("select EVENT,EVENT_TYPE from "
								+ mWFSchema + "OW_EVENT ");
				lSqlQuery.append(" WHERE RELEASE_EVENT = ? and ProcessId = ?");
				if (mLog.isDebugEnabled()) {
					mLog.debug(lSqlQuery.toString());
				}

				lPreparedStatement = mConn.prepareStatement(lSqlQuery
						.toString());
				lPreparedStatement.setString(1, p_s_EventName);
				lPreparedStatement.setInt(2, p_i_ProcessId);
				l_ResultSet = lPreparedStatement.executeQuery();
				// Get the EVENT and EVENT_TYPE pairs from the resultset
				while (l_ResultSet.next()) {
					Object[] obj = new Object[2];
					obj[0] = l_ResultSet.getObject(1);
					obj[1] = l_ResultSet.getObject(2);
					l_AL_EventType.add(obj);
				}
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getEventNameType : Size of l_AL_EventType :"
						+ l_AL_EventType.size());
			}
			return l_AL_EventType;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getEventNameType :", se);
throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getEventNameType :", e);
throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (l_ResultSet != null)
					l_ResultSet.close();
			} catch (Exception e) {
				mLog
						.fatal("getEventNameType ERROR while closing the ResultSet "
								, e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getEventNameType ERROR while closing the Statement "
						, e);
			}
		}// end of finally
	}

	/**
	 * Reports whether the WAIT flag of the route list leaving pTaskId equals exactly 1; any other
	 * value, including the 0 from nvl or from a missing row, gives false, so a stored 2 also
	 * yields false. Entities cached under ROUTELISTFROMTASKID are tried first, and only the first
	 * entity in that list is consulted.
	 */
	public final boolean getReferWaitStatus(int pTaskId)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet l_ResultSet = null;
		int l_i_Wait = 0;
		Task_Item_Route_Entity lEntity = null;
		ArrayList lEntityList = null;
		CacheTableAccessor lCacheAcc = null;

		try {
			
			// Checks that data is available in cache for given pTaskId and returns the List
			lCacheAcc = new CacheTableAccessor();
			lEntityList = (ArrayList) lCacheAcc.getRowFromCache(new Integer(
					pTaskId), "ROUTELISTFROMTASKID");

			// Checks that lEntityList is not null and has values greater then zero 
			if (lEntityList != null && lEntityList.size() > 0 ) {			

				lEntity = (Task_Item_Route_Entity) lEntityList.get(0);
				l_i_Wait = lEntity.getWait();
			} else {
				if (mLog.isDebugEnabled()) {
					mLog.debug("getReferWaitStatus: pTaskId :" + pTaskId);
				}

				// Prepare the query
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery
						.append("select nvl(WAIT,0) from "
								+ mWFSchema + "OW_TASK_ROUTELIST ");
				lSqlQuery.append(" WHERE TASKFROMID = ?");
				if (mLog.isDebugEnabled()) {
					mLog.debug(lSqlQuery.toString());
				}
	
				lPreparedStatement = mConn.prepareStatement(lSqlQuery
						.toString());
				lPreparedStatement.setInt(1, pTaskId);			
				l_ResultSet = lPreparedStatement.executeQuery();
				// Get the WAIT flag from the resultset
				if (l_ResultSet.next()) {
					l_i_Wait = l_ResultSet.getInt(1);
				}
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getEventCount :l_i_Wait = " + l_i_Wait);
			}
			if (l_i_Wait == 1)
				return true;
			else
				return false;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getReferWaitStatus :", se);
throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getReferWaitStatus :", e);
throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (l_ResultSet != null)
					l_ResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getReferWaitStatus ERROR while closing the ResultSet "
						, e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog
						.fatal("getReferWaitStatus ERROR while closing the Statement "
								, e);
			}
		}// end of finally
	}

	/**
	 * Mode 2 is the value getMode returns for an unchanged event; in that mode an event whose name
	 * already exists in the process is left alone. Every other mode calls insert without checking,
	 * so an existing event is sent to the database again.
	 */
	public final void insertModifyWFEvent(WFEvent pEvent, int pProcessMode)
			throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertModifyEvent");
		}

		try {
			// In process mode 2 an already existing event is not inserted again
			if (pProcessMode == 2)
			{
				// check whether the Event exists

				if (isEventExists(pEvent)) {
					if (mLog.isDebugEnabled()) {
						mLog.debug("Event has already been present ok");
					}
					return;
				}
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Event is not present");
			}
			insert(pEvent);
		} catch (OWFatalException e) {
			// OWFatalException from isEventExists or insert is rethrown as is, so its code
			// (OW-0043 or OW-99999) is kept instead of being collapsed into OW-99999 by the catch
			// below.
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error in insertModifyWFEvent ", e);
throw new OWFatalException("OW-99999");
		}
	}

	/**
	 * Matches by name only within pEvent's process; type and release event are not compared. The
	 * cached list is used when present, otherwise any matching OW_EVENT row makes the result true.
	 * A null event name on the cache path throws and is reported as OW-99999.
	 */
	public final boolean isEventExists(WFEvent pEvent) throws OWFatalException {
		PreparedStatement lPs = null;
		StringBuffer lSb = new StringBuffer();
		ResultSet lRs = null;
		boolean isEventExists = false;
		CacheTableAccessor lCacheAcc = null;
		ArrayList<WFEvent> lEventList = null;

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside isEventExists");
			}

			lCacheAcc = new CacheTableAccessor();
			lEventList = (ArrayList<WFEvent>) lCacheAcc.getRowFromCache(new Integer(
					pEvent.getProcessId()), "OWPROCESSEVENT");

			if (lEventList != null && lEventList.size() > 0) {

				for (WFEvent lEvent : lEventList) {

					if (pEvent.getName().equals(lEvent.getName())) {
						isEventExists = true;
					}
				}

			} else {
				lSb.append(" Select Event from " + mWFSchema
						+ "OW_EVENT  where ProcessId=? and Event=? ");
				lPs = mConn.prepareStatement(lSb.toString());
				lPs.setInt(1, pEvent.getProcessId());
				lPs.setString(2, pEvent.getName());

				lRs = lPs.executeQuery();
				// Any number of rows, one or more, only sets the flag to true.
				while (lRs.next()) {
					isEventExists = true;
				}
			}
			return isEventExists;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in isEventExists :", se);
throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in isEventExists :", e);
throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lRs != null)
					lRs.close();
				if (lPs != null)
					lPs.close();
			} catch (Exception e) {
				mLog.fatal("isEventExists Error in closing the preparedSt", e);
			}
		}
	}

	/**
	 * Inserts one OW_EVENT row with the same column list and bindings as insert but without its
	 * debug tracing. Although it is declared to throw Exception, every failure inside the try is
	 * rethrown as OWFatalException.
	 */
	public final void insertWFEvent(WFEvent pEvent) throws Exception {
		PreparedStatement lPs = null;
		StringBuffer lSb = new StringBuffer();
		int lRet = 0;

		lSb.append(" Insert into " + mWFSchema + "OW_EVENT ");
		lSb
				.append(" (ProcessId, Event, Event_Type, Release_Event, In_Sla, MakerId, MakerDate, CheckerId, CheckerDate) ");
		lSb.append(" values (?,?,?,?,?,?,?,?,?) ");
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside insertWFEvent");
		}
		try {

			lPs = mConn.prepareStatement(lSb.toString());
			lPs.setInt(1, pEvent.getProcessId());
			lPs.setString(2, pEvent.getName());
			lPs.setInt(3, pEvent.getType());
			lPs.setString(4, pEvent.getReleaseEvent());
			// In_Sla is filled from the event's hold period, the same pair getMode compares when
			// deciding whether an event changed.
			lPs.setInt(5, pEvent.getHoldPeriod());
			lPs.setString(6, pEvent.getMakerId());
			lPs.setDate(7, pEvent.getMakerDate());
			lPs.setString(8, pEvent.getCheckerId());
			// CheckerDate is bound from getMakerDate rather than getCheckerDate, so both date
			// columns receive the maker date.
			lPs.setDate(9, pEvent.getMakerDate());
			lPs.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insertWFEvent :", se);
throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insertWFEvent :", e);
throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPs != null)
					lPs.close();
			} catch (Exception e) {
				mLog.fatal("Error in closing the preparedSt", e);
			}
		}
	}

	/**
	 * Called by insertModifyWFEvent to write one OW_EVENT row from pEvent, logging most of the
	 * bound values first when debug logging is on. The row count from executeUpdate is only
	 * logged, never checked or returned.
	 */
	public final void insert(WFEvent pEvent) throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering insert");
		}

		PreparedStatement lPs = null;
		StringBuffer lSb = new StringBuffer();
		int lRet = 0;

		lSb.append(" Insert into " + mWFSchema + "OW_EVENT ");
		lSb
				.append(" (ProcessId, Event, Event_Type, Release_Event, In_Sla, MakerId, MakerDate, CheckerId, CheckerDate) ");
		lSb.append(" values (?,?,?,?,?,?,?,?,?) ");
		if (mLog.isDebugEnabled()) {
			mLog.debug("Query Formed is" + lSb.toString());
		}

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Gettting the Connection as " + mConn);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Gettting the ProcessId as "
						+ pEvent.getProcessId());
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Gettting the Name as " + pEvent.getName());
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Gettting the Type as " + pEvent.getType());
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Gettting the Maker Date as "
						+ pEvent.getMakerDate());
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Gettting the Checker Date as "
						+ pEvent.getCheckerDate());
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Gettting the Hold Period as "
						+ pEvent.getHoldPeriod());
			}
			lPs = mConn.prepareStatement(lSb.toString());
			lPs.setInt(1, pEvent.getProcessId());
			lPs.setString(2, pEvent.getName());
			lPs.setInt(3, pEvent.getType());
			lPs.setString(4, pEvent.getReleaseEvent());
			lPs.setInt(5, pEvent.getHoldPeriod());
			lPs.setString(6, pEvent.getMakerId());
			lPs.setDate(7, pEvent.getMakerDate());
			lPs.setString(8, pEvent.getCheckerId());
			// CheckerDate is stored with the maker date
			lPs.setDate(9, pEvent.getMakerDate());
			if (mLog.isDebugEnabled()) {
				mLog.debug("Before Upadting");
			}
			int i = lPs.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug("After Upadting in " + i + "rows");

			}

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in insert :", se);
throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in insert :", e);
throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPs != null)
					lPs.close();
			} catch (Exception e) {
				mLog.fatal("insert Error in closing the preparedSt", e);
			}
		}
	}

	/**
	 * Compares pWFEvent with its stored row in OW_QUEUE, not OW_EVENT, and returns 0 when no row
	 * matches, 1 when the release event, type or IN_SLA hold period differs, and 2 when all three
	 * are equal. For example, a stored EVENT_TYPE of 4 against an event of type 3 gives 1 even
	 * when the other two columns match.
	 */
	public final int getMode(WFEvent pWFEvent) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int lRetValue = 0;
		String lSqlQuery = null;
		int lProcessId = 0;

		try {
			String lEvent = pWFEvent.getName();
			lProcessId = pWFEvent.getProcessId();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Event:" + lEvent + " ProcessId:" + lProcessId);
			}

			lSqlQuery = "SELECT EVENT_TYPE, RELEASE_EVENT, "
					+ "IN_SLA FROM " + mWFSchema
					+ "OW_QUEUE " + " WHERE  "
					+ "Event = ? AND " + "PROCESSID = ? ";

			if (mLog.isDebugEnabled()) {
				mLog.debug("getMode :" + lSqlQuery);
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery);
			lPreparedStatement.setString(1, lEvent);
			lPreparedStatement.setInt(2, lProcessId);
			lResultSet = lPreparedStatement.executeQuery();
			// Each row overwrites lRetValue, so with several matching rows only the last one
			// decides. A null release event on pWFEvent throws NullPointerException, reported as
			// OW-99999, while a null RELEASE_EVENT column simply compares unequal and gives 1.
			while (lResultSet.next()) {
				if (!pWFEvent.getReleaseEvent().equals(
						lResultSet.getString("RELEASE_EVENT")))
					// Final Mode is edit mode
					lRetValue = 1;
				else if (pWFEvent.getType() != lResultSet.getInt("EVENT_TYPE"))
					// Final Mode is edit mode
					lRetValue = 1;
				else if (pWFEvent.getHoldPeriod() != lResultSet
						.getInt("IN_SLA"))
					// Final Mode is edit mode
					lRetValue = 1;

				else
					// all compared columns are equal, the event is unchanged
					lRetValue = 2;
			}
		} // end of try block
		catch (SQLException se) {
			mLog.fatal("SQLException Error in getMode :", se);
throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getMode :", e);
throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getMode ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getMode ERROR while closing the Statement "
						, e);
			}
		}

		return lRetValue;
	}

	/**
	 * Returns the EVENT_TYPE and EVENT columns of the process's OW_EVENT rows whose type equals
	 * the fixed value 7, copied into a WFCachedRowSet; the event cache is not consulted here.
	 */
	public final WFCachedRowSet getProcessNotificationEvents(int pProcessId)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet resultSet = null;
		String event = null;
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		Object[] lRow = null;

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getProcessNotificationEvents, processid= "
						+ pProcessId);
			}			

			// Prepare the query
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("select EVENT_TYPE, EVENT from "
					+ mWFSchema + "OW_EVENT ");
			lSqlQuery.append(" WHERE EVENT_TYPE = ? and ProcessId = ? ");
			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, 7);
			lPreparedStatement.setInt(2, pProcessId);
			resultSet = lPreparedStatement.executeQuery();
			// populate runs inside the try so the rows are read before finally closes resultSet.
			lCachedRowSet.populate(resultSet);
			return lCachedRowSet;

		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProcessNotificationEvents :",
					se);
throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProcessNotificationEvents :", e);
throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (resultSet != null)
					resultSet.close();
			} catch (Exception e) {
				mLog
						.fatal("getProcessNotificationEvents ERROR while closing the ResultSet "
								, e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog
						.fatal("getProcessNotificationEvents ERROR while closing the Statement "
								, e);
			}
		}
	}

	/**
	 * Loads all OW_EVENT rows ordered by process id and caches one ArrayList of WFEvent per
	 * process under OWPROCESSEVENT, keyed by that process id. The grouping depends on the ORDER
	 * BY: a process whose rows came back in separate runs would be put into the cache as several
	 * separate lists. Cached events carry only process id, name, type and release event.
	 */
	public final void buildProcessEventQueue() throws OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside buildProcessEventQueue");
		}

		PreparedStatement lPreparedStatement = null;
		ResultSet resultSet = null;
		int lPrev = -1;
		int lCurr = -1;
		WFEvent lEvent = null;
		ArrayList<WFEvent> lEventList = null;

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("Select processid, event, event_type, release_event, in_sla ");
			lSqlQuery.append(" from " + mWFSchema
					+ "OW_EVENT order by processid");

			if (mLog.isDebugEnabled()) {
				mLog.debug("buildProcessEventQueue(),  Sql Query : "
						+ lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

			resultSet = lPreparedStatement.executeQuery();

			while (resultSet.next()) {

				lEvent = new WFEvent();

				lEvent.setProcessId(resultSet.getInt("PROCESSID"));
				lEvent.setName(resultSet.getString("EVENT"));
				lEvent.setType(resultSet.getInt("EVENT_TYPE"));
				lEvent.setReleaseEvent(resultSet.getString("RELEASE_EVENT"));

				lCurr = lEvent.getProcessId();
				// Trace for process ids 5, 5, 8: the first row differs from the starting -1 and
				// opens list [e1]; the second matches and is appended; the third differs, so [e1,
				// e2] is cached under 5 and a new list [e3] is opened, which the call after the
				// loop caches under 8.
				if (lCurr == lPrev) {

					// lEventList is null here only when the very first row's process id equals the
					// starting value -1.
					if (lEventList == null) {
						lEventList = new ArrayList<WFEvent>();
					}

					lEventList.add(lEvent);
				} else {
					// Checks that lEventList is not null and is not empty.
					if (lEventList != null && !lEventList.isEmpty()) {

						putRowInCache(lEventList, lPrev, "OWPROCESSEVENT");

						lEventList = null;
					}

					lEventList = new ArrayList<WFEvent>();
					lEventList.add(lEvent);
				}

				// lPrev must be updated after the comparison so the next row is compared with this
				// row's process id. After the loop the last open list is cached under lCurr; with
				// no rows at all this puts a null list under -1.
				lPrev = lCurr;
			}
			// Puts remaining lEventsList in Cache
			putRowInCache(lEventList, lCurr, "OWPROCESSEVENT");
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getProcessNotificationEvents :",
					se);
throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getProcessNotificationEvents :", e);
throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (resultSet != null)
					resultSet.close();
			} catch (SQLException e) {
				mLog
						.fatal("getProcessNotificationEvents ERROR while closing the ResultSet "
								, e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog
						.fatal("getProcessNotificationEvents ERROR while closing the Statement "
								, e);
			}
		}
	}

	/**
	 * Wraps pData in a CachedObject with pPrimaryKey as its key and hands it to CacheMap under
	 * pIdentifier. The int process ids passed in are autoboxed to Integer, the same key type the
	 * readers pass to getRowFromCache. Exceptions are logged and swallowed, so a failed put leaves
	 * that process uncached while buildProcessEventQueue carries on with the next one.
	 */
	private void putRowInCache(Object pData, Object pPrimaryKey,
			String pIdentifier) {
		try {
			// Creating CachedObject

			CachedObject pConObj = new CachedObject(pData, pPrimaryKey, 0);
			CacheMap.putCache(pConObj, pIdentifier, true);

		} catch (Exception e) {
			mLog.fatal("Error in putRowInCache ", e);
		}

	}
	
	/**
	 * Checks whether events are present in the cache for the given process.
	 * 
	 * @param pProcessId the process id
	 * @return true if the cache holds at least one event for the process
	 */
	public boolean isEventExistsForProcess(int pProcessId) {
		
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside isEventExistsForProcess");
		}
		boolean isEventExists = false;
		CacheTableAccessor lCacheAcc = new CacheTableAccessor();
		ArrayList lList = null;
		
		// Only the cache is read, with no SQL fallback, so this returns false for a process whose
		// rows exist in OW_EVENT whenever the cache holds no non-empty list for it.
		lList = (ArrayList) lCacheAcc.getRowFromCache(new Integer(pProcessId),
				"OWPROCESSEVENT");

		// Checks that event for given process exits or not
		if (lList != null && lList.size() > 0) {
			
			isEventExists = true;
		} else {
			
			isEventExists = false;
		}
		
		if (mLog.isDebugEnabled()) {
			mLog.debug("isEventExistsForProcess(), isEventExists : " + isEventExists);
		}		
		return isEventExists;
	}
}
