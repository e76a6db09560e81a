package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Notification_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * The instance fields are read only by toString. The store methods work solely from their
 * parameters.
 */
public class OW_Escalation_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(OW_Escalation_Store.class.getName());

	private BigDecimal mWId = new BigDecimal("0");

	private int mTaskId = 0;

	private int mQueueId = 0;

	private int mItemtypeId = 0;

	private Timestamp mTimeToSend = null;

	private int mInterval = 0;

	private int mEscAction = 0;

	private int mEscId = 0;
	
	private int mEscLevel = 0;

	/**
	 * Codes 0, 2 and 3 map to labels. Any other code, including 1, yields a single space instead
	 * of null.
	 */
	private String getEscTypeStr(int pType) {
		String type = null;

		switch (pType) {
		case 0:
			type = "Email";
			break;
		case 2:
			type = "Notification";
			break;
		case 3:
			type = "All";
			break;
		default:
			type = " ";
			break;
		}
		return type;
	}

	/**
	 * Unknown codes, including 6, yield a single space instead of null.
	 */
	private String getOnActionStr(int pOnAction) {
		String onAction = null;
		switch (pOnAction) {
		case 1:
			onAction = "Item Introduction";
			break;
		case 2:
			onAction = "Fixed duration";
			break;
		case 3:
			onAction = "SPT Burst";
			break;
		case 4:
			onAction = "Fixed Time";
			break;
		case 5:
			onAction = "Date Attribute";
			break;
		case 7:
			onAction = "Repeat";
			break;
		case 8:
			onAction = "Event based";
			break;
		default:
			onAction = " ";
			break;
		}
		return onAction;
	}

	/**
	 * Deletes the mail row of one work item for one escalation and returns the number of rows
	 * removed. The return is 0 for introduction based escalations.
	 */
	public final int deleteRecord(BigDecimal pWId, int pTaskid, int pQueueid, int pItemtypeid, int pEscId)
			throws OWFatalException {
		StringBuffer lSql = new StringBuffer();

		PreparedStatement localPrepareStatement = null;
		int i = 0;
		try {
			CacheTableAccessor lCacheTableAccessor = new CacheTableAccessor();

			Notification_Entity lNotifyEntity = (Notification_Entity) lCacheTableAccessor
					.getRowFromCache(new Integer(pEscId), "OW_ESCALATIONS");

			// OnAction 1 is the code that getOnActionStr maps to "Item Introduction". For these
			// escalations no OW_EMAIL_INFO row is deleted, and 0 is returned as the deleted count.
			// If the escalation is not in the cache, the delete goes ahead.
			if (lNotifyEntity != null && lNotifyEntity.getOnAction() == 1) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Skipping Delete operation as Action is ESCALATION_INTROBASED");
				}
				return 0;
			}

			lSql.append("DELETE FROM OW_EMAIL_INFO ");
			lSql.append("   WHERE WORKITEMID= ? AND TASKID= ? AND QUEUEID= ? AND ITEMTYPEID= ? AND ");
			lSql.append("   ESCALATIONID= ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("deleteRecord= ").append(lSql.toString()).toString());
			}
			localPrepareStatement = getConnection().prepareStatement(lSql.toString());
			// The work item id is bound as its decimal string, whereas the list based overloads
			// bind it with setBigDecimal.
			localPrepareStatement.setString(1, pWId.toString());
			localPrepareStatement.setInt(2, pTaskid);
			localPrepareStatement.setInt(3, pQueueid);
			localPrepareStatement.setInt(4, pItemtypeid);
			localPrepareStatement.setInt(5, pEscId);
			i = localPrepareStatement.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in deleteRecord :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in deleteRecord :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// A failure while closing is logged and swallowed, so it never replaces the result or
			// an exception already thrown.
			try {
				if (localPrepareStatement != null)
					DBResourceUtil.closeResource(localPrepareStatement);
			} catch (Exception e) {
				mLog.fatal("deleteRecord ERROR while closing the Statement ", e);
			}
		}

		return i;
	}

	/**
	 * Batch form of the delete, taking one work item id per list entry. It returns nothing, and
	 * introduction based escalations are skipped as a whole.
	 */
	public final void deleteRecord(ArrayList pWorlitemList, int pTaskid, int pQueueid, int pItemtypeid, int pEscId)
			throws OWFatalException {

		StringBuffer lSql = new StringBuffer();
		PreparedStatement localPrepareStatement = null;
		int lSize = 0;
		try {
			CacheTableAccessor lCacheTableAccessor = new CacheTableAccessor();
			Notification_Entity lNotifyEntity = (Notification_Entity) lCacheTableAccessor
					.getRowFromCache(new Integer(pEscId), "OW_ESCALATIONS");
			/**
			 * Nothing is deleted from OW_EMAIL_INFO for introduction based escalations.
			 */
			if (lNotifyEntity != null && lNotifyEntity.getOnAction() == 1) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Skipping Delete operation as Action is ESCALATION_INTROBASED");
				}
				return;
			}
			lSql.append("DELETE FROM OW_EMAIL_INFO ");
			lSql.append(" WHERE WORKITEMID= ? AND TASKID= ? AND QUEUEID= ? AND ITEMTYPEID= ? AND ");
			lSql.append(" ESCALATIONID= ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("Query :: ").append(lSql.toString()).toString());
			}

			localPrepareStatement = getConnection().prepareStatement(lSql.toString());

			// A null list is treated as empty, so nothing is executed.
			if (pWorlitemList != null) {
				lSize = pWorlitemList.size();
			}
			for (int i = 0; i < lSize; i++) {
				// Every element must be a BigDecimal work item id. Any other type throws
				// ClassCastException, which is reported as OW-99999.
				localPrepareStatement.setBigDecimal(1, (BigDecimal) pWorlitemList.get(i));
				localPrepareStatement.setInt(2, pTaskid);
				localPrepareStatement.setInt(3, pQueueid);
				localPrepareStatement.setInt(4, pItemtypeid);
				localPrepareStatement.setInt(5, pEscId);
				localPrepareStatement.addBatch();
			}
			// The batch is executed only when at least one row was added, so an empty list sends
			// nothing to the database.
			if (lSize > 0)
				localPrepareStatement.executeBatch();
		} catch (SQLException se) {
			mLog.fatal("SQLException in deleteRecord :", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Exception in deleteRecord :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (localPrepareStatement != null)
					DBResourceUtil.closeResource(localPrepareStatement);
			} catch (Exception e) {
				mLog.fatal("deleteRecord ERROR while closing the Statement ", e);
			}
		}
	}

	public final void updateStatus(BigDecimal pWorkitemid, int pTaskid, int pQueueid, int pItemtypeid, int pEscId,
			int pStatus) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement localPrepareStatement = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("OW_Escalation_Store : updateStatus, pStatus= ").append(pStatus).toString());
			}
			// Clearing processingdate together with the new status resets the processing timestamp
			// of the matched rows.
			lSql.append("UPDATE OW_EMAIL_INFO  SET STATUS = ? , processingdate = null ");
			lSql.append("   WHERE WORKITEMID= ? AND TASKID= ? AND QUEUEID= ? AND ITEMTYPEID = ? AND ESCALATIONID= ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("query= ").append(lSql.toString()).toString());
			}
			localPrepareStatement = getConnection().prepareStatement(lSql.toString());
			localPrepareStatement.setInt(1, pStatus);
			localPrepareStatement.setString(2, pWorkitemid.toString());
			localPrepareStatement.setInt(3, pTaskid);
			localPrepareStatement.setInt(4, pQueueid);
			localPrepareStatement.setInt(5, pItemtypeid);
			localPrepareStatement.setInt(6, pEscId);
			localPrepareStatement.executeUpdate();

		} catch (Exception e) {
			mLog.fatal("Error in OW_Escalation_Store:updateStatus ", e);
			throw new OWFatalException("Error in OW_Escalation_Store:updateStatus ");
		} finally {
			try {
				if (localPrepareStatement != null)
					DBResourceUtil.closeResource(localPrepareStatement);
			} catch (Exception e) {
				mLog.fatal("OW_Escalation_Store:updateStatus ERROR while closing the Statement ", e);
			}
		}
	}

	public final void updateStatus(BigDecimal pWorkitemid, int pTaskid, int pQueueid, int pItemtypeid, int pEscId,
			int pStatus, int pSLAID, int pEscLevel) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement localPrepareStatement = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("OW_Escalation_Store : updateStatus, pStatus= ").append(pStatus).toString());
			}
			// Unlike the shorter overload, this also filters on ESCALATIONLEVEL, so only the row
			// of that level changes. pSLAID is not used in the statement.
			lSql.append("UPDATE OW_EMAIL_INFO  SET STATUS = ? , processingdate = null ");
			lSql.append("   WHERE WORKITEMID= ? AND TASKID= ? AND QUEUEID= ? AND ITEMTYPEID = ? "
					+ "  and ESCALATIONID=? and ESCALATIONLEVEL=? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("query= ").append(lSql.toString()).toString());
			}
			localPrepareStatement = getConnection().prepareStatement(lSql.toString());
			localPrepareStatement.setInt(1, pStatus);
			localPrepareStatement.setString(2, pWorkitemid.toString());
			localPrepareStatement.setInt(3, pTaskid);
			localPrepareStatement.setInt(4, pQueueid);
			localPrepareStatement.setInt(5, pItemtypeid);
			localPrepareStatement.setInt(6, pEscId);
			localPrepareStatement.setInt(7, pEscLevel);
			localPrepareStatement.executeUpdate();
			if (localPrepareStatement != null)
				DBResourceUtil.closeResource(localPrepareStatement);
		} catch (Exception e) {
			mLog.fatal("Error in OW_Escalation_Store:updateStatus ", e);
			throw new OWFatalException("Error in OW_Escalation_Store:updateStatus ");
		} finally {
			try {
				if (localPrepareStatement != null)
					DBResourceUtil.closeResource(localPrepareStatement);
			} catch (Exception e) {
				mLog.fatal("OW_Escalation_Store:updateStatus ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Writes the escalation level onto OW_WORKITEM_INSTANCE rather than OW_EMAIL_INFO. pItemtypeid
	 * and pEscId do not take part in the statement.
	 */
	public final void updateSLAStatus(BigDecimal pWorkitemid, int pTaskid, int pQueueid, int pItemtypeid, int pEscId,
			int pEscLevel) throws OWFatalException {
		StringBuffer lSql = new StringBuffer();
		PreparedStatement localPrepareStatement = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("OW_Escalation_Store : updateStatus, pEscLevel= ").append(pEscLevel).toString());
			}
			// With a queue the update targets one queue of the task. With queue 0 it updates the
			// work item on every queue of the task.
			if (pTaskid != 0 && pQueueid != 0) {
				lSql.append("UPDATE OW_WORKITEM_INSTANCE  SET ESCALATION_LEVEL = ?  ");
				lSql.append("   WHERE WORKITEMID= ? AND TASKID= ? AND QUEUEID= ?  ");
				if (mLog.isDebugEnabled()) {
					mLog.debug(new StringBuilder("query= ").append(lSql.toString()).toString());
				}
				localPrepareStatement = getConnection().prepareStatement(lSql.toString());
				localPrepareStatement.setInt(1, pEscLevel);
				localPrepareStatement.setString(2, pWorkitemid.toString());
				localPrepareStatement.setInt(3, pTaskid);
				localPrepareStatement.setInt(4, pQueueid);
			} else if (pTaskid != 0 && pQueueid == 0) {
				lSql.append("UPDATE OW_WORKITEM_INSTANCE  SET ESCALATION_LEVEL = ?  ");
				lSql.append("   WHERE WORKITEMID= ? AND TASKID= ?   ");
				if (mLog.isDebugEnabled()) {
					mLog.debug(new StringBuilder("query= ").append(lSql.toString()).toString());
				}
				localPrepareStatement = getConnection().prepareStatement(lSql.toString());
				localPrepareStatement.setInt(1, pEscLevel);
				localPrepareStatement.setString(2, pWorkitemid.toString());
				localPrepareStatement.setInt(3, pTaskid);
			}
			localPrepareStatement.executeUpdate();
		} catch (Exception e) {
			mLog.fatal("Error in OW_Escalation_Store:updateStatus ", e);
			throw new OWFatalException("Error in OW_Escalation_Store:updateSLAStatus ");
		} finally {
			try {
				if (localPrepareStatement != null)
					DBResourceUtil.closeResource(localPrepareStatement);
			} catch (Exception e) {
				mLog.fatal("OW_Escalation_Store:updateStatus ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Batch form of updateStatus, applying the same status to every work item in the list.
	 */
	public final void updateStatus(ArrayList pWorkitemList, int pTaskid, int pQueueid, int pItemtypeid, int pEscId,
			int pStatus) throws OWFatalException {

		StringBuffer lSql = new StringBuffer();
		PreparedStatement localPrepareStatement = null;
		int lSize = 0;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("OW_Escalation_Store : updateStatus, pStatus= ").append(pStatus).toString());
			}
			lSql.append("UPDATE OW_EMAIL_INFO  SET STATUS = ? , processingdate = null ");
			lSql.append(" WHERE WORKITEMID= ? AND TASKID= ? AND QUEUEID= ? AND ITEMTYPEID = ? AND ESCALATIONID= ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("Query :: ").append(lSql.toString()).toString());
			}
			localPrepareStatement = getConnection().prepareStatement(lSql.toString());

			// A null list counts as empty, and nothing is executed in that case.
			if (pWorkitemList != null) {
				lSize = pWorkitemList.size();
			}
			for (int i = 0; i < lSize; i++) {
				localPrepareStatement.setInt(1, pStatus);
				// List elements must be BigDecimal work item ids. Any other element ends the call
				// with an OWFatalException.
				localPrepareStatement.setBigDecimal(2, (BigDecimal) pWorkitemList.get(i));
				localPrepareStatement.setInt(3, pTaskid);
				localPrepareStatement.setInt(4, pQueueid);
				localPrepareStatement.setInt(5, pItemtypeid);
				localPrepareStatement.setInt(6, pEscId);
				localPrepareStatement.addBatch();
			}
			// The batch runs only when the list had entries.
			if (lSize > 0)
				localPrepareStatement.executeBatch();
		} catch (SQLException se) {
			mLog.fatal("SQLException in updateStatus : ", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Exception in updateStatus : ", e);
			throw new OWFatalException("Exception in updateStatus ");
		} finally {
			try {
				if (localPrepareStatement != null)
					DBResourceUtil.closeResource(localPrepareStatement);
			} catch (Exception e) {
				mLog.fatal("OW_Escalation_Store:updateStatus Exception while closing the Statement ", e);
			}
		}
	}

	/**
	 * Returns the event based escalations for the given process, task, queue,
	 * itemtype and event. Queue level escalations take precedence over those
	 * defined with QueueId 0.
	 *
	 * @param pProcessId,
	 *            Process Id of the current flow
	 * @param pTaskId,
	 *            Task Id of the workitem
	 * @param pQueueId,
	 *            Queue Id of the workitem
	 * @param pItemtypeId,
	 *            Itemtype id of the workitem
	 * @param pEvent,
	 *            event matched against ActionData
	 * @return ArrayList, rows of {EscalationId, ItemtypeId}
	 * @exception OWFatalException,
	 *                if any exception occurs.
	 */
	public final ArrayList getEscalationsForEvent(int pProcessId, int pTaskId, int pQueueId, int pItemtypeId,
			String pEvent) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList list = new ArrayList();
		Object[] lRow = null;
		String lLabel = null;
		StringBuffer lSqlQuery;

		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getEscalationsForEvent");
			}

			lLabel = getLabelValue(pItemtypeId);
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("lLabel = ").append(lLabel).toString());
			}
			lSqlQuery = new StringBuffer();

			// A non-empty label filters on LABEL1 = ?, and an absent or empty label matches only
			// rows whose LABEL1 is NULL. Both branches must keep the same first six placeholders,
			// because the binding below is shared.
			if ((lLabel != null) && !lLabel.equals("")) {
				lSqlQuery.append(" SELECT EscalationId, ItemtypeId, QueueId ");
				lSqlQuery.append(" FROM OW_ESCALATIONS ");
				lSqlQuery.append(" WHERE  ProcessId = ? And TaskId = ? And (QueueId = ? Or QueueId = 0) ");
				lSqlQuery.append(" And ItemtypeId= ? And OnAction = ? And ActionData = ? ");
				lSqlQuery.append(" And LABEL1 = ? ");

				// The descending order is what the skip logic in the loop below relies on. Without
				// it, rows with QueueId 0 could be returned alongside queue level rows.
				lSqlQuery.append(" ORDER BY QueueId Desc ");
			} else {
				lSqlQuery.append(" SELECT EscalationId, ItemtypeId, QueueId ");
				lSqlQuery.append(" FROM OW_ESCALATIONS ");
				lSqlQuery.append(" WHERE  ProcessId = ? And TaskId = ? And (QueueId = ? Or QueueId = 0) ");
				lSqlQuery.append(" And ItemtypeId= ? And OnAction = ? And ActionData = ? ");
				lSqlQuery.append(" And LABEL1 IS NULL ");

				lSqlQuery.append(" ORDER BY QueueId Desc ");
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("Query= ").append(lSqlQuery.toString()).toString());
			}
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

			lPreparedStatement.setInt(1, pProcessId);
			lPreparedStatement.setInt(2, pTaskId);
			lPreparedStatement.setInt(3, pQueueId);
			lPreparedStatement.setInt(4, pItemtypeId);
			// OnAction 8 is the code that getOnActionStr maps to "Event based".
			lPreparedStatement.setInt(5, 8);
			lPreparedStatement.setString(6, pEvent);

			// The seventh parameter exists only in the labelled query, so it is bound under the
			// same condition that added it.
			if ((lLabel != null) && !lLabel.equals("")) {
				lPreparedStatement.setString(7, lLabel);
			}

			lResultSet = lPreparedStatement.executeQuery();

			int qLevel = 0;
			boolean qq = false;

			// rows come ordered by QueueId descending; once a queue level row is found,
			// rows with QueueId 0 are skipped
			while (lResultSet.next()) {
				lRow = new Object[2];
				lRow[0] = lResultSet.getString("EscalationId");
				lRow[1] = lResultSet.getString("ItemtypeId");
				qLevel = lResultSet.getInt("QueueId");

				if (qLevel != 0) {
					list.add(lRow);
					qq = true;
				}
				// A non-zero row is already added above, so this adds only rows with QueueId 0
				// seen before any queue level row.
				if (!qq) {
					list.add(lRow);
				}
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug(new StringBuilder("Leaving getEscalationsForEvent, list size= ").append(list.size()).toString());
			}
		} catch (OWFatalException e) {
			mLog.fatal(new StringBuilder("Error in getEscalationsForEvent :").append(e.getMessage()).toString());
			throw e;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getEscalationsForEvent: ", se);
			throw new OWFatalException("WF-10002");
		} catch (Exception e) {
			mLog.fatal("Error in getEscalationsForEvent :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// The ResultSet and the statement are closed in separate try blocks, so a failure
			// closing one still lets the other close.
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal("getEscalationsForEvent ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("getEscalationsForEvent  ERROR while closing the Statement ", e);
			}
		}

		return list;
	}

	@Override
	public final String toString() {
		StringBuffer lStrBuffer = new StringBuffer("Escalation [");
		lStrBuffer.append("WID= ").append(mWId);
		lStrBuffer.append("Taskid= ").append(mTaskId);
		lStrBuffer.append("Queueid").append(mQueueId);
		lStrBuffer.append("Itemtypeid= ").append(mItemtypeId);
		lStrBuffer.append("EscId= ").append(mEscId);
		lStrBuffer.append("TimetoSend= ").append(mTimeToSend);
		lStrBuffer.append("Interval= ").append(mInterval);
		lStrBuffer.append("Esc_Action= ").append(mEscAction);
		lStrBuffer.append("Esc_Level= ").append(mEscLevel);
		return lStrBuffer.toString();
	}
}
