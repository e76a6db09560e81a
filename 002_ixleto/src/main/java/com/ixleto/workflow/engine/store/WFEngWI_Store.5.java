package com.ixleto.workflow.engine.store;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class WFEngWI_Store extends WFEngBase_Store {

	public static WFLogger mLog = WFLogger.getInstance(WFEngWI_Store.class.getName());

	/**
	 * This method deletes the processed client record for the current Id.
	 * Errors are logged and not rethrown.
	 * 
	 * @param pClientEntity Client entity, used for logging only
	 */
	public void deleteRecordProcessed(Client_Entity pClientEntity) {

		// mWorkItemId is dereferenced even when only debug logging is on, so it must be set before
		// this method is called with debug enabled.
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering deleteRecordProcessed for workitemid ::" + mWorkItemId.toString() + " TaskID ::"
					+ mTaskId + " ItemTypeID ::" + mItemTypeId);
		}

		PreparedStatement lPreparedStatement = null;
		StringBuffer lSqlQuery;
		int lRowCount = 0;
		int lStatus = 0;

		try {
			if (mLog.isDebugEnabled()) {
				// pClientEntity is dereferenced only when debug is enabled, so a null entity fails
				// only in that case. That failure is caught below and logged like a SQL error.
				mLog.debug("deleteRecordProcessed : WorkItemId " + pClientEntity.getWorkItemId() + " TaskiD ="
						+ pClientEntity.getTaskId());
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("deleteRecordProcessed : pClientEntity.getTaskId()" + pClientEntity.getTaskId());
			}

			lSqlQuery = new StringBuffer();
			lSqlQuery.append("delete from " + getSchemaName() + "OW_CLIENT");
			lSqlQuery.append(" where ID = ? AND PROCESSED = 1 ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}

			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, mId);
			// The delete is keyed on mId, not on pClientEntity, which only feeds the log lines.
			// Only rows already flagged PROCESSED = 1 are removed, so an unprocessed record with
			// the same ID survives, and a row count of 0 is not treated as an error.
			lRowCount = lPreparedStatement.executeUpdate();

			if (mLog.isDebugEnabled()) {
				mLog.debug("deleteRecordProcessed RowCount = " + lRowCount);
			}
		} catch (Exception sqlerror) {
			mLog.fatal("deleteRecordProcessed : ORACLE error", sqlerror);
			lStatus = -1;
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("deleteRecordProcessed ERROR while closing the Statement ", e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving deleteRecordProcessed");
		}
	}

	/**
	 * This method states how often a workitem has reached a particular queue
	 * in its workitem life-cycle, based on the audit entries.
	 * 
	 * @param pQId Queue Id
	 * @throws WFEngSQLException corresponding to SQLError
	 * @throws WFEngException corresponding to other Errors
	 * @returns int the number of audit entries of the workitem with pQId as
	 * initial queue; 0 if the workitem has never visited the pQId queue.
	 */
	public int isPrevQ(int pQId) throws WFEngSQLException, WFEngException {

		if (mLog.isDebugEnabled()) {
			mLog
					.debug("Entering isPrevQ for workitemid ::" + mWorkItemId.toString() + " TaskID ::" + mTaskId
							+ " ItemTypeID ::" + mItemTypeId + " pQId:" + pQId);
		}

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery;
		int lCount = 0;

		try {
			lSqlQuery = new StringBuffer();
			// The schema prefix from getSchemaName() is concatenated directly before the table
			// name, so it must carry its own separator, for example "WF." giving
			// "WF.OW_AUDIT_TABLE".
			lSqlQuery.append("select COUNT(INITIALQUEUEID)" + " from " + getSchemaName() + "OW_AUDIT_TABLE ");
			lSqlQuery.append(" where WORKITEMID = ? and INITIALQUEUEID = ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("SQL Query : " + lSqlQuery.toString());
			}

			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			// The workitem ID is bound as text via toString(), so the column comparison is a
			// string match.
			lPreparedStatement.setString(1, mWorkItemId.toString());
			lPreparedStatement.setInt(2, pQId);
			lResultSet = lPreparedStatement.executeQuery();

			// COUNT always yields exactly one row, so a workitem that never visited pQId gives 0
			// rather than an empty result. Each audit entry counts, so a queue visited three times
			// returns 3.
			if (lResultSet.next()) {
				lCount = lResultSet.getInt(1);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("isPrevQ PreparedStatement Count = " + lCount);
			}
		} catch (SQLException SqlError) {
			mLog.fatal("isPrevQ: ORACLE Error ", SqlError);
			throw new WFEngSQLException("isPrevQ:ORACLE ERROR");
		} catch (Exception general) {
			mLog.fatal("isPrevQ ", general);
			throw new WFEngException("isPrevQ:General Error");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("isPrevQ ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("isPrevQ: ERROR while closing the Statement ", e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving isPrevQ lCount:" + lCount);
		}
		// The count is returned unchanged, so callers wanting a yes/no answer should test for a
		// value greater than 0.
		return lCount;
	}

	public abstract int getParentQId(int pQId) throws WFEngSQLException, WFEngException;

	public abstract int isPrevParentQId(int pQId) throws WFEngSQLException, WFEngException;

	/**
	 * This method returns an int which is reprasents the QId for a given Task
	 * Instance ID
	 * 
	 * @param pTaskId TaskID
	 * @throws WFEngException
	 * @returns int.
	 */
	public int getQIdForWidTaskId(int pTaskId) throws WFEngSQLException, WFEngException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering getQIdForWidTaskId(int pTaskId) for workitemid ::" + mWorkItemId.toString()
					+ " TaskID ::" + pTaskId + " ItemTypeID ::" + mItemTypeId);
		}

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery;
		int lQId = 0;

		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("select QUEUEID" + " from " + getSchemaName() + "OW_WORKITEM_INSTANCE ");
			lSqlQuery.append("where WORKITEMID = ? and TASKID = ? ");

			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, mWorkItemId.toString());
			lPreparedStatement.setInt(2, pTaskId);

			lResultSet = lPreparedStatement.executeQuery();

			// Only the first row is read. If no instance matches this workitem and task, 0 is
			// returned, and callers must treat 0 as "no queue" rather than as a real queue ID.
			if (lResultSet.next()) {
				lQId = lResultSet.getInt(1);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getQIdForWidTaskId : lQId " + lQId);
			}
		} catch (SQLException sql) {
			mLog.fatal("getQIdForWidTaskId : ORACLE error ", sql);
			throw new WFEngSQLException("getQIdForWidTaskId : ORACLE ERROR");
		} catch (Exception general) {
			mLog.fatal("getQIdForWidTaskId : ", general);
			throw new WFEngException("getQIdForWidTaskId : general");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getQIdForWidTaskId ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getQIdForWidTaskId ERROR while closing the Statement ", e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving getQIdForWidTaskId QId=" + lQId);
		}
		// The queue ID is returned as read from the instance table, with 0 left when no instance
		// matched.
		return lQId;
	}

	/**
	 * This method finds a Workitem Queue Id.
	 * 
	 * @param pItemTypeId ItemType
	 * @param pQName Queue Name
	 * @param pParentQId Parent QueueId.
	 * @return int Workitem Queue Id
	 * @throws WFEngException
	 */
	public abstract int findQ(int pItemTypeId, String pQName, int pParentQId) throws WFEngException, WFEngSQLException;

	// The method is used to retrive the Process Level Queue ID for a given
	// Queue Name
	public abstract int getProcessLevelQ(String pQueueName) throws WFEngException;

	/**
	 * The method is used to retrive the Application Level Queue ID for a given
	 * Queue Name
	 * 
	 * @param pQueueName QueueName
	 * @return int
	 * @throws WFEngException
	 */
	public abstract int getApplicationLevelQ(String pQueueName) throws WFEngException;

	/**
	 * This method creates an entry in LoadBalance table for a given Child Queue.
	 * If Q entry already exists, a unique index violation is raised and the
	 * SQLException is caught.
	 * 
	 * @param pTaskId Task Id
	 * @param pChildQ Child Queue For Which ative QId Has to be stored
	 * @param pQId Parent Queue for Which QId has to be stored
	 * @param pChildQsAssoProd whether the Queue is associated with ItemType or
	 * the Process.
	 */
	public void insertIntoLoadBalance(int pTaskId, int pChildQ, int pQId, boolean pChildQsAssoProd) {

		if (mLog.isDebugEnabled()) {
			mLog
					.debug("Entering insertIntoLoadBalance " + " for workitemid ::" + mWorkItemId.toString() + " TaskID "
							+ mTaskId + " ItemTypeID " + mItemTypeId + " pChildQ " + pChildQ + " parentQId : " + pQId
							+ " pPosition : " + 0 + " pChildQsAssoProd= " + pChildQsAssoProd);
		}

		PreparedStatement lPreparedStatement = null;
		int lRowCount = 0;
		StringBuffer lSqlQuery;

		try {
			lSqlQuery = new StringBuffer();
			// This table is qualified with mWFSchema, not getSchemaName(). The two prefixes must
			// both resolve to the schema holding the workflow tables.
			lSqlQuery.append("insert into " + mWFSchema
					+ "OW_QUEUE_LOADBALANCE(ITEMTYPEID,TASKID,QUEUEID,PARENTQUEUEID,CurrentPos)");
			lSqlQuery.append(" values(?,?,?,?,?)");

			if (mLog.isDebugEnabled()) {
				mLog.debug("Qry = " + lSqlQuery.toString());
			}

			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

			// ITEMTYPEID is 0 for queues tied to the process and the workitem's item type
			// otherwise. setLoadBalance must make the same choice, or its WHERE clause will not
			// find this row.
			if (pChildQsAssoProd)
				lPreparedStatement.setInt(1, mItemTypeId);
			else
				lPreparedStatement.setInt(1, 0);

			lPreparedStatement.setInt(2, pTaskId);
			lPreparedStatement.setInt(3, pChildQ);
			lPreparedStatement.setInt(4, pQId);
			// A new load-balance entry always starts at position 0.
			lPreparedStatement.setInt(5, 0);
			lRowCount = lPreparedStatement.executeUpdate();

			if (mLog.isDebugEnabled()) {
				mLog.debug("insertIntoLoadBalance RowCount=" + lRowCount);
			}
		} catch (SQLException sqlError) {
			mLog.fatal("insertIntoLoadBalance: ORACLE error ", sqlError);
		} catch (Exception general) {
			if (mLog.isDebugEnabled()) {
				mLog.debug("insertIntoLoadBalance:" + general.getMessage());
			}
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("insertIntoLoadBalance ERROR while closing the Statement ", e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving insertIntoLoadBalance");
		}
	}

	/**
	 * This method updates the current position of the ChildQ based on the Parent
	 * Q to a given position.
	 * 
	 * @param pTaskId Task Id
	 * @param lQId Child routed queue ID, used for logging only
	 * @param parentQId Parent Q Id
	 * @param pPos current Position
	 * @param pChildQsAssoProd if the given queue is associated with Item (TRUE)
	 * or with the PRocess (False)
	 * @throws WFEngSQLException
	 * @throws WFEngException
	 */
	public void setLoadBalance(int pTaskId, int lQId, int parentQId, int pPos, boolean pChildQsAssoProd)
			throws WFEngSQLException, WFEngException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering the setLoadBalance pTaskId = " + pTaskId + " lQId= " + lQId + " pQId= " + parentQId
					+ " pPosition= " + pPos + " pChildQsAssoProd= " + pChildQsAssoProd);
		}

		PreparedStatement lPreparedStatement = null;
		StringBuffer lSqlQuery;
		int lRowCount = 0;

		try {
			lSqlQuery = new StringBuffer();

			lSqlQuery.append("UPDATE " + mWFSchema + "OW_QUEUE_LOADBALANCE set CurrentPos = ? ");
			// The row is matched on task, item type and parent queue only. The child queue lQId is
			// not part of the match, so every child row under that parent and task gets the same
			// CurrentPos. A row count of 0, meaning no entry exists yet, is not reported as an
			// error.
			lSqlQuery.append(" where TASKID = ? AND ITEMTYPEID = ? AND PARENTQUEUEID = ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("Qry= " + lSqlQuery.toString());
			}

			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

			lPreparedStatement.setInt(1, pPos);
			lPreparedStatement.setInt(2, pTaskId);

			// This must mirror the ITEMTYPEID choice made in insertIntoLoadBalance, with 0 for
			// process-level queues.
			if (pChildQsAssoProd)
				lPreparedStatement.setInt(3, mItemTypeId);
			else
				lPreparedStatement.setInt(3, 0);

			lPreparedStatement.setInt(4, parentQId);
			lRowCount = lPreparedStatement.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug("setLoadBalance RowCount= " + lRowCount);
			}
		} catch (SQLException sqlError) {
			mLog.fatal("setLoadBalance: ORACLE error ", sqlError);
			throw new WFEngSQLException();
		} catch (Exception general) {
			mLog.fatal("setLoadBalance:", general);
			throw new WFEngException();
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("setLoadBalance ERROR while closing the Statement ", e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving setLoadBalance");
		}
	}

	/**
	 * This method gets the Queue Id from the Audit Table based on the TaskId
	 * 
	 * @param pTaskId TaskID
	 * @return int whats the QUeue that processed the Task
	 * @throws WFEngException
	 */
	public int getQueueIdFromTaskCompleted(int pTaskId) throws WFEngException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering the getQueueIdFromTaskCompleted" + " for WorkItemId " + mWorkItemId.toString());
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("getQueueIdFromTaskCompleted : Parameter :" + "pTaskId =" + pTaskId);
		}

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery;
		int lQId = 0;

		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery.append(" select INITIALQUEUEID " + " from " + getSchemaName() + "OW_AUDIT_TABLE ");
			// Sorting by USERDATE descending makes the first row the most recent audit entry for
			// the task. When the task ran more than once, the latest queue wins.
			lSqlQuery.append(" where WORKITEMID = ? AND InitialTaskId = ? ORDER BY USERDATE DESC");

			if (mLog.isDebugEnabled()) {
				mLog.debug("SQL Query : " + lSqlQuery.toString());
			}

			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, mWorkItemId.toString());
			lPreparedStatement.setInt(2, pTaskId);
			lResultSet = lPreparedStatement.executeQuery();

			// With no audit entry for the task, 0 is returned.
			if (lResultSet.next()) {
				lQId = lResultSet.getInt(1);
			}
		} catch (Exception general) {
			mLog.fatal("GetQueueIdFromTaskCompleted : Error while selecting Q : ", general);
			throw new WFEngException();
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("GetQueueIdFromTaskCompleted ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("GetQueueIdFromTaskCompleted ERROR while closing the Statement ", e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving GetQueueIdFromTaskCompleted lQid = " + lQId);
		}

		return lQId;
	}

	/**
	 * The method checks if for a given Queue Id the workitem has not already been
	 * routed to the Queue. This prevents incorrect Loop back of the same workitem
	 * in a process.
	 * 
	 * @param pQId Queue ID.
	 * @return int 0 corresponds to the routing being not allowed
	 * @throws WFEngException
	 */

	public abstract int isQ2QAllowed(int pQId) throws WFEngException;

	/**
	 * The Method is used to retrive the DBAttribute Attribute Name from the DB.
	 * The DB Attribute is returned based on the ItemtypeId associated with the WI.
	 * 
	 * @return String corresponding to the DB Attribute Name.
	 */
	public String getDbAttributeName() {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering the getDbAttributeName for ItemTypeId " + mItemTypeId);
		}

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lDbAttributeName = null;
		String lStatus = null;
		StringBuffer lSqlQuery;

		try {
			lSqlQuery = new StringBuffer();
			// nvl turns a NULL DbAttributeName into the string "0", so a found item type never
			// yields null here. null means either no matching item type or a failure.
			lSqlQuery.append("SELECT nvl(DbAttributeName,'0') FROM " + mWFSchema + "OW_ItemType");
			lSqlQuery.append(" WHERE ItemTypeId = ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery " + lSqlQuery.toString());
			}

			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, mItemTypeId);
			lResultSet = lPreparedStatement.executeQuery();

			if (lResultSet.next()) {
				// Only the first matching item type row is used.
				lDbAttributeName = lResultSet.getString(1);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("getDbAttributeName : lDbAttributeName : " + lDbAttributeName);
			}
		} catch (SQLException sqlerror) {
			mLog.fatal("getDbAttributeName: ORACLE Error ", sqlerror);
			lStatus = Integer.toString(-2);
		} catch (Exception general) {
			mLog.fatal("getDbAttributeName: ", general);
			lStatus = Integer.toString(-1);
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("Error getDbAttributeName while closing the ResultSet" + e, e);
			}

			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("Error in getDbAttributeName while closing the Statement ", e);
			}
		}

		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving getDbAttributeName :" + "lDbAttributeName= " + lDbAttributeName);
		}

		return lDbAttributeName;
	}
}
