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
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
 * Database access methods for work items: status updates, client and process record inserts,
 * and generic query helpers.
 */
public class WorkItem_Store extends Base_Store {

	private static WFLogger mLog = WFLogger.getInstance(WorkItem_Store.class.getName());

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
}
