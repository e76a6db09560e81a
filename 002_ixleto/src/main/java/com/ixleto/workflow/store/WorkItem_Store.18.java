package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class WorkItem_Store extends Base_Store {

	/** Logger of this class */
	private static WFLogger mLog = WFLogger.getInstance(WorkItem_Store.class
	        .getName());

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
	
}
