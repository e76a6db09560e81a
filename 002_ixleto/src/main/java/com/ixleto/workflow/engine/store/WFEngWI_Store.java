package com.ixleto.workflow.engine.store;

import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.store.JoinNode_Store;
import com.ixleto.workflow.store.Product_Store;
import com.ixleto.workflow.store.Task_Store;
import com.ixleto.workflow.store.WorkItem_Store;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Work item store of the workflow engine: database routines on the
 * OW_WORKITEM_INSTANCE and OW_WORKITEM_EVENT tables.
 */
public abstract class WFEngWI_Store extends WFEngBase_Store {

	public static WFLogger mLog = WFLogger.getInstance(WFEngWI_Store.class
			.getName());

	/**
	 * SQL function prefixes with their opening bracket, filled in by the constructor; the list is
	 * public and can be changed after construction.
	 */
	public ArrayList ALFunc = new ArrayList();
	boolean mLhsEval = true;
	public boolean mCompletedTkEmpty;

	/**
	 * Public constant with the value 1006 shared by all instances.
	 */
	public final int RECURSION = 1006;
	private static HashMap mLocaleMap = new HashMap();

	protected boolean mUserUpdate = false;

	private Product_Store mProduct_Store = null;

	private WorkItem_Store mWorkItem_Store = null;

	
	JoinNode_Store mJoinStore = new JoinNode_Store();
	private String mAsyncMethod = null;
	private int mEscLevel = 0;
	private String mPriority = null;

	public WFEngWI_Store() {
		// The asynchronous method is read from the properties once, when the store is built; later
		// changes to the property do not reach an existing instance.
		mAsyncMethod = PropertiesReader.getProperty("AsyncMethod");
		ALFunc.add("ABS(");
		ALFunc.add("FLOOR(");
		ALFunc.add("UPPER(");
		ALFunc.add("CEIL(");
		ALFunc.add("RTRIM(");
		ALFunc.add("TRIM(");
		ALFunc.add("DAY(");
		ALFunc.add("MONTH(");
		ALFunc.add("YEAR(");
		// The left hand side evaluation flag starts true both here and at its declaration.
		mLhsEval = true;
	}

	public void unLockWorkItemInstance() {

		if (mLog.isDebugEnabled())
			mLog.debug("Entering unLockWorkItemInstance "
					+ " for workitemid ::" + mWorkItemId.toString()
					+ " TaskID ::" + mTaskId + " ItemTypeID ::" + mItemTypeId);
        
		/*
		 * When the status was already updated through another call, it is
		 * left untouched and the flag is reset for the next call.
		 */
        if (mUserUpdate) {
            
              // The flag is cleared here so that only the one unlock following a status update by
              // another call is skipped; the next unlock updates the row again.
              mUserUpdate = false; 
              if (mLog.isDebugEnabled())
                  mLog.debug("Leaving unLockWorkItemInstance without modifying status");
              return;
              
          }
        

		PreparedStatement lPreparedStatement = null;
		
		// Status 0 marks the work item instance as unlocked.
		int lStatus = 0;
		// Stays 0 when the update throws, because the exception is logged and not rethrown, so a
		// caller of this method sees no failure.
		int lRowCount = 0;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("update " + getSchemaName()
					+ "OW_WORKITEM_INSTANCE set STATUS = ?");
			lSqlQuery.append("where WORKITEMID = ? and TASKID = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("SQL Query : " + lSqlQuery.toString());
			}
			lPreparedStatement = getConnection()
					.prepareStatement(lSqlQuery.toString());
			// Bind order follows the placeholders: status first, then the work item id as a
			// string, then the task id.
			lPreparedStatement.setInt(1, lStatus);
			lPreparedStatement.setString(2, mWorkItemId.toString());
			lPreparedStatement.setInt(3, mTaskId);
			lRowCount = lPreparedStatement.executeUpdate();
			if (mLog.isDebugEnabled())
				mLog.debug("unLockWorkItemInstance Return Status = " + lRowCount);
		} catch (SQLException sqlerror) {
			mLog.fatal("unLockWorkItemInstance: ORACLE error ", sqlerror);
		} catch (Exception general) {
			mLog.fatal("unLockWorkItemInstance ",general);
		} finally {
			try {
				// Each close runs in its own try so that a failure while closing is logged and
				// never hides the result of the main statement.
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("unLockWorkItemInstance ERROR while closing the Statement ",
						e);
			}
		}
		if (mLog.isDebugEnabled())
			mLog.debug("Leaving the unLockWorkItemInstance");
		return;
	}

	/**
	 * It gets the introduction dates for the work item, that is QueueDate and
	 * TaskIntroDate of OW_WORKITEM_INSTANCE for the work item and the current
	 * task, together with the expected completion dates and the assignment
	 * details, which are put into the default process attributes.<br>
	 */
	public void getIntroDate() {

		if (mLog.isDebugEnabled())
			mLog.debug("Entering getIntroDate "
					+ " for workitemid ::" + mWorkItemId.toString()
					+ " TaskID ::" + mTaskId + " ItemTypeID ::" + mItemTypeId);
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT QueueDate");
			lSqlQuery.append(",TaskIntroDate");
			// TO_CHAR and the hh24 pattern are Oracle SQL, so this query relies on an Oracle
			// database.
			lSqlQuery
					.append(",TO_CHAR(EXPECTED_TASK_COMPLETION,'")
					.append("yyyymmdd hh24:mi:ss")
					.append("')");
			lSqlQuery
			.append(",TO_CHAR(EXPECTED_QUEUE_COMPLETION,'")
			.append("yyyymmdd hh24:mi:ss")
			.append("')");
			lSqlQuery.append(",ASSIGNED_USER_ID, ASSIGNED_BY_USER");
			lSqlQuery
			.append(",TO_CHAR(ASSIGNING_DATE,'")
			.append("yyyymmdd hh24:mi:ss")
			.append("')");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append(getSchemaName() + "OW_WORKITEM_INSTANCE ");
			lSqlQuery.append(" WHERE WorkitemId = ? and TaskId = ?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("SQL Query : " + lSqlQuery.toString());
			}
			lPreparedStatement = getConnection()
					.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, mWorkItemId.toString());
			lPreparedStatement.setInt(2, mTaskId);
			lResultSet = lPreparedStatement.executeQuery();
			// Only the first row for this work item and task is read; when no row matches, mQDate,
			// mStageIntroTime and the default attributes keep their earlier values.
			if (lResultSet.next()) {
				mQDate = lResultSet.getTimestamp(1);
				mStageIntroTime = lResultSet.getTimestamp(2);
				// The three dates are returned as text in the yyyymmdd hh24:mi:ss pattern, so 5
				// March 2024 at 2:07:09 PM reads as "20240305 14:07:09"; a null column is stored
				// as a null value under its key.
				mHMDefaultProcessAttr.put("WF.EXPECTED_TASK_COMPLETION",lResultSet.getString(3));
				mHMDefaultProcessAttr.put("WF.EXPECTED_QUEUE_COMPLETION",lResultSet.getString(4));
				mHMDefaultProcessAttr.put("WF.ASSIGNED_USER_ID", lResultSet.getString(5));
				mHMDefaultProcessAttr.put("WF.ASSIGNED_BY_USER", lResultSet.getString(6));
				mHMDefaultProcessAttr.put("WF.ASSIGNING_DATE", lResultSet.getString(7));
			}
		} catch (SQLException sqlerror) {
			mLog.fatal("getIntroDate: ORACLE error ", sqlerror);
		} catch (Exception general) {
			mLog.fatal("getIntroDate ",general);
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("getIntroDate ERROR while closing the ResultSet",
						e);
			}
			// The statement is closed even when closing the result set failed, since the two
			// closes are guarded separately.
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("getIntroDate  ERROR while closing the Statement ",
						e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving the getIntroDate mQDate:: "+mQDate+" mStageIntroTime::"+mStageIntroTime);
		}
	}
    /**
	 * This method is to set the current QId as mPreviousQId
	 * and to return the current QId.
	 * 
	 */
	public int getCurrentQueueId() {

		if (mLog.isDebugEnabled())
			mLog.debug("Entering getCurrentQueueId "
					+ " for workitemid ::" + mWorkItemId.toString()
					+ " TaskID ::" + mTaskId + " ItemTypeID ::" + mItemTypeId);		
		// The current queue id is copied into mPreviousQId before it is returned, so every call
		// overwrites the previous queue with the queue held at the time of the call.
		mPreviousQId = mQId;

		return mQId;
	}
	
	/**
	 * This method is invoked to insert a row into event table for the
	 * specified Workitem and Task
	 * 
	 * @param pEventName Name of the Event
	 * @param pResolveTaskId TaskId
	 */
	public void insertIntoWIEvent(String pEventName, int pResolveTaskId) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering insertIntoWIEvent for " + "workitemid ::"
					+ mWorkItemId.toString() + " TaskID ::" + mTaskId
					+ " ItemTypeID ::" + mItemTypeId);
		}

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		if (mLog.isDebugEnabled()) {
			mLog.debug("insertIntoWIEvent : " + "Param EventName = "
					+ pEventName + " Param ResolveTaskId = " + pResolveTaskId);
		}
		// A null, empty or blank event name writes no row and leaves without logging the exit.
		if ((pEventName == null) || (pEventName.trim().length() == 0)) {
			return;
		}
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append("INSERT into " + getSchemaName() + "OW_WORKITEM_EVENT"
							+ "(WORKITEMID,TASKID,RESOLVE_TASKID,USERID,"
							+ "USER_DATE,ISOPEN,EVENT,BUSINESSDATE) ");
			// ISOPEN is always written as 1, so every event inserted here starts open.
			lSqlQuery.append("values (?,?,?,?,?,1,?,?)");
			if (mLog.isDebugEnabled()) {
				mLog.debug("lSqlQuery = " + lSqlQuery.toString());
			}
			lPreparedStatement = getConnection()
					.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, mWorkItemId.toString());
			lPreparedStatement.setInt(2, mTaskId);
			lPreparedStatement.setInt(3, pResolveTaskId);
			lPreparedStatement.setString(4, mUserId);
			// mUserDate is bound as given; the user date is not taken from the database clock.
			lPreparedStatement.setTimestamp(5, mUserDate);
			lPreparedStatement.setString(6, pEventName);

			// The business date is cut to a java.sql.Date, which keeps the day and drops the time
			// of day in the usual JDBC mapping; without a business date the column is set to SQL
			// NULL.
			if (mBusinessDate != null) {
				lPreparedStatement.setDate(7, new Date(mBusinessDate
						.getTime()));
			} else {
				lPreparedStatement.setNull(7, java.sql.Types.DATE);
			}
			lResultSet = lPreparedStatement.executeQuery();
		} catch (SQLException sql) {
			mLog.fatal("insertIntoWIEvent: ORACLE error ", sql);
		} catch (Exception general) {
			mLog.fatal("insertIntoWIEvent : ",general);
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal(
						"insertIntoWIEvent ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"insertIntoWIEvent ERROR while closing the Statement ",
								e);
			}
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving insertIntoWIEvent");
		}
		return;
	}

	/**
	 * This method is used to delete the row corresponding to the given Task
	 * from OW_WORKITEM_INSTANCE.<br>
	 * 
	 * @param pTaskId
	 * @throws WFEngSQLException
	 */
	public void deleteWorkItemInstance(int pTaskId) throws WFEngSQLException, WFEngException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering deleteWorkItemInstance "
					+ "for workitemid ::" + mWorkItemId.toString()
					+ " Param TaskID ::" + pTaskId + " ItemTypeID ::"
					+ mItemTypeId);
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// Construct the delete query
			lSqlQuery.append(" delete from  " + getSchemaName() + "OW_WORKITEM_INSTANCE");
			lSqlQuery.append("  where WORKITEMID = ? and TASKID = ? ");

			if (mLog.isDebugEnabled())
				mLog.debug("SQL Query : " + lSqlQuery.toString());
			// preparing a statement for the query to execute
			lPreparedStatement = getConnection()
					.prepareStatement(lSqlQuery.toString());
			// Assigning the bind variables in the query
			lPreparedStatement.setString(1, mWorkItemId.toString());
			// This overload deletes the row for the task passed in, not for mTaskId, while the
			// work item id still comes from the instance field.
			lPreparedStatement.setInt(2, pTaskId);
			// execute the query
			lResultSet = lPreparedStatement.executeQuery();

		} catch (SQLException sqlerror) {
			mLog.fatal("deleteWorkItemInstance:ORACLE error ", sqlerror);
			// Unlike the unlock, intro date and event methods, the delete methods rethrow any
			// failure as WFEngSQLException, so the caller can stop the flow.
			throw new WFEngSQLException(
					"deleteWorkItemInstance : ORACLE ERROR");
		} catch (Exception general) {
			mLog.fatal("deleteWorkItemInstance: ",general);
			throw new WFEngSQLException(
					"deleteWorkItemInstance : ORACLE ERROR");
		} finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"deleteWorkItemInstance ERROR while closing the ResultSet",
								e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"deleteWorkItemInstance ERROR while closing the Statement ",
								e);
			}

		}
		boolean lb_IsQ2QRuleDefined = false;
		Task_Entity lTaskEntity = null;
		StringBuffer lSqlQuery_Q2QInfo = null;
		PreparedStatement lPrepStmt_Q2QInfo = null;
		new CacheTableAccessor();
		// The task definition is read after the delete, so a failure in this lookup is raised only
		// after the row is already gone.
		Task_Store lTaskStore = new Task_Store();
		lTaskEntity = lTaskStore.getTaskEntity(mProcessId, pTaskId);
		// The Q2Q flag only chooses the debug message; it has no effect on whether the row was
		// deleted.
		lb_IsQ2QRuleDefined = lTaskEntity.getIsQ2QRuleDefined();
		
	    if (lb_IsQ2QRuleDefined) {
	    	if (mLog.isDebugEnabled())
				mLog.debug("Leaving deleteWorkItemInstance after deleting from OW_WORKITEM_INSTANCE for TaskID ::"
								+ mTaskId);
	    	else if (mLog.isDebugEnabled())
				mLog.debug("Leaving deleteWorkItemInstance without deleting from OW_WORKITEM_INSTANCE for TaskID ::"
								+ mTaskId);	    	
	    }
	}
	/**
	 * This method is used to delete the row corresponding to the given Task
	 * from OW_WORKITEM_INSTANCE.<br>
	 * 
	 * @param pTaskId
	 * @param pQueueId
	 * @throws WFEngSQLException, WFEngException 
	 */
	public void deleteWorkItemInstance(int pTaskId, int pQueueId) 
	throws WFEngSQLException, WFEngException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering deleteWorkItemInstance "
					+ "for workitemid ::" + mWorkItemId.toString()
					+ " Param TaskID ::" + pTaskId + " Param QueueID ::"
					+ pQueueId + " ItemTypeID ::" + mItemTypeId);
		PreparedStatement lPreparedStatement = null;

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// Construct the delete query
			lSqlQuery.append(" delete from  " + getSchemaName()	+ "OW_WORKITEM_INSTANCE");
			// The queue id parameter is only written to the debug log; the row is matched on work
			// item and task alone.
			lSqlQuery.append("  where WORKITEMID = ? and TASKID = ? ");

			if (mLog.isDebugEnabled())
				mLog.debug("SQL Query : " + lSqlQuery.toString());
			// preparing a statement for the query to execute
			lPreparedStatement = getConnection()
					.prepareStatement(lSqlQuery.toString());
			// Assigning the bind variables in the query
			lPreparedStatement.setString(1, mWorkItemId.toString());
			lPreparedStatement.setInt(2, pTaskId);
			// execute the query
			lPreparedStatement.executeUpdate();

			if (mLog.isDebugEnabled())
				mLog.debug("deleteWorkItemInstance : Deleted from OW_WORKITEM_INSTANCE ");
			lSqlQuery = null;
			// The statement is closed and set to null in the success path, so the finally block
			// only closes it when an exception was thrown before this point.
			lPreparedStatement.close();
			lPreparedStatement = null;
		} catch (SQLException sqlerror) {
			mLog.fatal("deleteWorkItemInstance:ORACLE error ", sqlerror);
			throw new WFEngSQLException(
					"deleteWorkItemInstance : ORACLE ERROR");
		} catch (Exception general) {
			mLog.fatal("deleteWorkItemInstance: ",general);
			// A non-SQL failure is still reported as WFEngSQLException, with a message that
			// separates it from a database error.
			throw new WFEngSQLException(
					"deleteWorkItemInstance: General ERROR");
		} finally {
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog
						.fatal(
								"deleteWorkItemInstance ERROR while closing the Statement ",
								e);
			}
		}
	}

}
