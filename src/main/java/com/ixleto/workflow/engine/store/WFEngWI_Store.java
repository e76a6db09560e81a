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
import com.ixleto.workflow.entity.AuditInfo_Entity;
import com.ixleto.workflow.entity.AuditTrail_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import java.sql.Types;
import com.ixleto.workflow.tools.DBResourceUtil;
import java.sql.Timestamp;
import com.ixleto.workflow.entity.Application_Entity;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.primaryKey.ProcessItemAttri_PrimaryKey;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.TaskView_Entity;
import com.ixleto.workflow.primaryKey.TaskProcessItem_PrimaryKey;
import com.ixleto.workflow.store.ProductData;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import com.ixleto.workflow.engine.exception.WFEngInvalidDataException;
import com.ixleto.workflow.entity.Condition_Entity;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.entity.Split_Node_Entity;
import com.ixleto.workflow.entity.Task_Item_Route_Entity;
import com.ixleto.workflow.primaryKey.TaskProcessRule_PrimaryKey;
import com.ixleto.workflow.primaryKey.Task_Process_Product_Operation_PrimaryKey;
import com.ixleto.workflow.tools.WFLocaleCollator;
import com.ixleto.workflow.entity.Process_Item_Route_Entity;
import com.ixleto.workflow.entity.Process_Split_Node_Entity;
import com.ixleto.workflow.primaryKey.ProcessRule_PrimaryKey;
import com.ixleto.workflow.primaryKey.Process_Product_Operation_PrimaryKey;
import com.ixleto.workflow.entity.Join_Node_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.primaryKey.JoinNode_PrimaryKey;
import com.ixleto.workflow.primaryKey.TaskProcessRowno_PrimaryKey;
import com.ixleto.workflow.entity.Inter_Process_Entity;
import com.ixleto.workflow.entity.Inter_Process_Product_Entity;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.entity.Queue_Item_Route_Entity;
import com.ixleto.workflow.store.AuditTrail_Store;
import com.ixleto.workflow.primaryKey.InterProcessProduct_PrimaryKey;
import com.ixleto.workflow.primaryKey.InterProcess_PrimaryKey;
import com.ixleto.workflow.archive.store.WFArchiveImg_Store;
import com.ixleto.workflow.archive.store.WFArchiveIndx_Store;
import com.ixleto.workflow.store.DatabaseUtility_Store;
import com.ixleto.workflow.entity.Q2Q_Route_Entity;
import com.ixleto.workflow.entity.Rule_Validity_Entity;
import com.ixleto.workflow.jms.AsyncFactory;
import com.ixleto.workflow.primaryKey.Queue_Task_Process_Product_Operation_PrimaryKey;
import com.ixleto.workflow.primaryKey.RuleProcess_PrimaryKey;
import com.ixleto.workflow.calendar.CalendarFactory;
import java.math.BigDecimal;
import java.util.Vector;
import com.ixleto.workflow.entity.Process_Entity;
import com.ixleto.workflow.tools.OWDateUtility;
import java.util.StringTokenizer;
import com.ixleto.workflow.api.OW_Client_Utility;
import java.sql.Connection;
import java.util.Set;
import com.ixleto.iwapp.ext.store.IMasterAPI;
import com.ixleto.iwapp.ext.store.MasterAPIFactory;
import com.ixleto.workflow.api.WorkflowClient;
import com.ixleto.workflow.entity.NextTask_Entity;
import com.ixleto.workflow.store.Queue_Store;
import com.ixleto.workflow.tools.IWFArchiver;
import java.sql.CallableStatement;
import org.apache.commons.lang.ArrayUtils;

/**
 * Work item store of the workflow engine: database routines on the
 * OW_WORKITEM_INSTANCE and OW_WORKITEM_EVENT tables.
 * Abstract, schema independent base for the engine stores that handle work item transitions.
 * Schema specific parts are implemented by the subclasses. SQLs are generated on the fly.
 * Rule processing fills the next-task lists inherited from WFEngBase_Store (mALProcessTaskId,
 * mALNextTask and the rest), and entry processing then walks them by index.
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
			lPreparedStatement.executeUpdate();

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

    ///////////////////////////////////////////////////////////////////////////
    //
    // Database Operations
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * This method inserts into <schemaname>OW_AUDIT_TABLE
     *
     * @param pAuditEntity Object of the class AuditTrail_Entity
     */

    public void insertAuditTable(AuditTrail_Entity pAuditEntity) {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering insertAuditTable for workitemid ::" + mWorkItemId.toString() +
                    " TaskID ::" + mTaskId + " ItemTypeID ::" + mItemTypeId);
        }
        PreparedStatement lPreparedStatement = null;

        try {
            // When only the task queue is being fetched, no audit row is written at all.
            if (mGetTaskQueueOnly) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Leaving insertAuditTable");
                }
                return;
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("pAuditEntity : " + pAuditEntity.toString());
            }
            long timeForRoute = -1;
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("insert into " +
                    getSchemaName() +
                    "OW_AUDIT_TABLE" +
                    "(WORKITEMID,TASKID,USERACTION,INITIALTASKID,NEWTASKID,INITIALQUEUEID,NEWQUEUEID," +
                    "TASKRULEID,QUEUERULEID,EVENTSELECTED,NEWSTATE,USERID,USERDATE,INITIALDATE,SPAWNED,BUSINESSDATE,TIMEFORROUTE) ");

            lSqlQuery.append(" values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pAuditEntity.getWorkitemid().toString());
            lPreparedStatement.setInt(2, pAuditEntity.getTaskid());
            lPreparedStatement.setString(3, pAuditEntity.getUseraction());
            lPreparedStatement.setInt(4, pAuditEntity.getInitialTaskid());
            lPreparedStatement.setInt(5, pAuditEntity.getNewTaskid());
            lPreparedStatement.setInt(6, pAuditEntity.getInitialQueueid());
            lPreparedStatement.setInt(7, pAuditEntity.getNewQueueid());
            lPreparedStatement.setInt(8, pAuditEntity.getTaskRuleid());
            lPreparedStatement.setInt(9, pAuditEntity.getQueueRuleid());
            lPreparedStatement.setString(10, pAuditEntity.getEventSelected());
            lPreparedStatement.setString(11, pAuditEntity.getNewState());
            lPreparedStatement.setString(12, pAuditEntity.getUserId());
            lPreparedStatement.setTimestamp(13, pAuditEntity.getUserDate());
            lPreparedStatement.setTimestamp(14, pAuditEntity.getInitialDate());
            lPreparedStatement.setInt(15, pAuditEntity.getSpawned());
            // Only the date is sent for BUSINESSDATE; a null business date is stored as SQL NULL
            // rather than failing.
            if (pAuditEntity.getBusinessDate() != null) {
                lPreparedStatement.setDate(16, new java.sql.Date(pAuditEntity.getBusinessDate().getTime()));
            } else {
                lPreparedStatement.setNull(16, Types.DATE);
            }
            // TIMEFORROUTE is the elapsed milliseconds between the initial date and the user
            // action. For example, 10:00:00 to 10:05:00 gives 300000. If either timestamp is null,
            // it stays -1, and a user date earlier than the initial date yields a negative value.
            if (pAuditEntity.getUserDate() != null && pAuditEntity.getInitialDate() != null) {
                timeForRoute = pAuditEntity.getUserDate().getTime() - pAuditEntity.getInitialDate().getTime();
            }
            lPreparedStatement.setLong(17, timeForRoute);
            lPreparedStatement.executeUpdate();

        } catch (SQLException sql) {
            mLog.fatal("insertAuditTable:Oracle error ", sql);
        } catch (Exception general) {
            mLog.fatal("insertAuditTable : ", general);
        } finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("insertAuditTable ERROR while closing the Statement ", e);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving insertAuditTable for workitemid ::" + mWorkItemId.toString() +
                    " TaskID ::" + mTaskId + " ItemTypeID ::" + mItemTypeId);
        }
    }    //end insertAuditTable


    /**
     * This method does the select query on <schemaname>OW_AUDIT_TABLE
     *
     * @return ArrayList.
     * @throws WFEngSQLException DATABASE ERROR
     * @throws WFEngException    General Error
     * @see ArrayList
     */

    public ArrayList getTkCompleted()
            throws WFEngSQLException, WFEngException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering getTkCompleted for workitemid ::" + mWorkItemId.toString() +
                    " initialTaskID ::" + mTaskId + " ItemTypeID ::" + mItemTypeId);
        }

        PreparedStatement lPreparedStatement = null;

        ResultSet lResultSet = null;
        Object[] row = null;
        ArrayList lALTkCompleted = new ArrayList();
        try {
            StringBuffer lSqlQuery = new StringBuffer();
            // DISTINCT applies to the whole selected pair. A task completed by two different users
            // therefore yields two rows. A null USERID comes back as a single space, so row[1] is
            // never null.
            lSqlQuery.append("select DISTINCT(InitialTaskId),nvl(USERID,' ') from " +
                    getSchemaName() +
                    "OW_AUDIT_TABLE ");
            // Rows with INITIALTASKID 0 are left out of the completed-task list.
            lSqlQuery.append(" where WORKITEMID = ? and INITIALTASKID != 0");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, mWorkItemId.toString());

            lResultSet = lPreparedStatement.executeQuery();

            // Each entry in the returned list is an Object[2] of {initial task id, user id}. An
            // empty list means no completed tasks were found, not an error.
            while (lResultSet.next()) {
                row = new Object[2];
                row[0] = lResultSet.getObject(1);
                row[1] = lResultSet.getObject(2);
                lALTkCompleted.add(row);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("getTkCompleted : Size is :" + lALTkCompleted.size());
            }
        } catch (SQLException sql) {
            mLog.fatal("getTkCompleted:DATABASE ERROR :", sql);
            throw new WFEngSQLException("getTkCompleted:DATABASE ERROR :");
        } catch (Exception general) {
            mLog.fatal("getTkCompleted : ", general);
            throw new WFEngException("getTkCompleted:General ERROR :");

        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("getTkCompleted ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("getTkCompleted ERROR while closing the Statement ", e);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getTkCompleted for workitemid ::" + mWorkItemId.toString() +
                    " initialTaskID ::" + mTaskId + " ItemTypeID ::" + mItemTypeId);
        }
        return lALTkCompleted;

    }    //end getTkCompleted()

    /**
     * This method inserts into <schemaname>OW_AUDIT_INFO
     *
     * @param pAuditInfo Object of the class AuditInfo_Entity
     */

    public void insertAuditInfo(AuditInfo_Entity pAuditInfo) {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering insertAuditInfo for workitemid ::" + mWorkItemId.toString() +
                    " TaskID ::" + mTaskId + " ItemTypeID ::" + mItemTypeId);
        }
        PreparedStatement lPreparedStatement = null;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("pAuditInfo : " + pAuditInfo.toString());
            }
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("insert into " +
                    getSchemaName() +
                    "OW_AUDIT_INFO" +
                    "(WORKITEMID,ITEMTYPEID,INITIALTASKID,NEWTASKID,INITIALQUEUEID,NEWQUEUEID,USERID,USERDATE,BUSINESSDATE,INITIALDATE,SPAWNED,TASKINTRODATE)");

            lSqlQuery.append(" values (?,?,?,?,?,?,?,?,?,?,?,?)");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, pAuditInfo.getWorkitemid().toString());
            lPreparedStatement.setInt(2, pAuditInfo.getItemTypeId());
            lPreparedStatement.setInt(3, pAuditInfo.getInitialTaskid());
            lPreparedStatement.setInt(4, pAuditInfo.getNewTaskid());
            lPreparedStatement.setInt(5, pAuditInfo.getInitialQueueid());
            lPreparedStatement.setInt(6, pAuditInfo.getNewQueueid());
            lPreparedStatement.setString(7, pAuditInfo.getUserId());
            lPreparedStatement.setTimestamp(8, pAuditInfo.getUserDate());
            // The business date comes from this store's mBusinessDate field, not from pAuditInfo,
            // unlike insertAuditTable.
            if (mBusinessDate != null) {
                lPreparedStatement.setDate(9, new java.sql.Date(mBusinessDate.getTime()));
            } else {
                lPreparedStatement.setNull(9, Types.DATE);
            }
            lPreparedStatement.setTimestamp(10, pAuditInfo.getInitialDate());
            lPreparedStatement.setInt(11, pAuditInfo.getSpawned());
            lPreparedStatement.setTimestamp(12, pAuditInfo.getTsTaskIntroduceTime());
            lPreparedStatement.executeUpdate();

        } catch (SQLException sql) {
            mLog.fatal("insertAuditTable: ORACLE error ", sql);
        } catch (Exception general) {
            mLog.fatal("insertAuditTable: ", general);
        } finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("insertAuditTable ERROR while closing the Statement ", e);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving insertAuditInfo for workitemid ::" + mWorkItemId.toString() +
                    " TaskID ::" + mTaskId + " ItemTypeID ::" + mItemTypeId);
        }
    }    //end insertAuditInfo


    public int updateWorkItemTables(int pTaskId, int pProductToId)
            throws WFEngSQLException, WFEngException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering updateWorkItemTables for workitemid:: " + mWorkItemId.toString() +
                    " Param TaskID:: " + pTaskId + " ItemTypeID:: " + mItemTypeId + " pProductToId= " + pProductToId);
        }

        ResultSet lResultSet = null;
        PreparedStatement lPreparedStatement = null;
        int lStatus;
        int lQueueId = 0;
        // Every new instance row is inserted with STATUS 0.
        lStatus = 0;
        try {
            //first query
            StringBuffer lSqlQuery = new StringBuffer();
            // Any row for this work item and task counts as existing, whatever its queue value.
            lSqlQuery.append("select DISTINCT(nvl(QUEUEID,0)) from " +
                    getSchemaName() +
                    "OW_WORKITEM_INSTANCE ");
            lSqlQuery.append(" where WORKITEMID = ? AND TASKID = ?");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, mWorkItemId.toString());
            lPreparedStatement.setInt(2, pTaskId);

            lResultSet = lPreparedStatement.executeQuery();
            // an instance already exists for this task: 1 if it has no queue, 30 otherwise
            if (lResultSet.next()) {
                lQueueId = lResultSet.getInt(1);
                if (lQueueId == 0) {
                    return 1;
                } else {
                    return 30;
                }
            }
            // The first statement and result set are closed and nulled before the variables are
            // reused. Otherwise the first pair would never be closed, and the finally block would
            // only see the later statement.
            lSqlQuery = null;
            lResultSet.close();
            lResultSet = null;
            lPreparedStatement.close();
            lPreparedStatement = null;

            //2nd Query
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("INSERT INTO " +
                    getSchemaName() +
                    "OW_WORKITEM_INSTANCE(WORKITEMID,TASKID,USERDATE,PROCESSID,STATUS,QUEUEDATE,ITEMTYPEID,TASKINTRODATE,TASKINTROUSER,BUSINESSDATE,QUEUE_BUSINESSDATE,OPERATION_ID,PARENTWORKITEMID,CHANNEL,MLC)");
            lSqlQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, mWorkItemId.toString());
            lPreparedStatement.setInt(2, pTaskId);
            lPreparedStatement.setTimestamp(3, mUserDate);
            lPreparedStatement.setInt(4, mNewProcessToId);
            lPreparedStatement.setInt(5, lStatus);
            lPreparedStatement.setTimestamp(6, mUserDate);
            // Parameter 7 (ITEMTYPEID) is skipped here because it depends on the product lookup
            // further down. Every one of the 15 placeholders must be bound before executeUpdate.
            lPreparedStatement.setTimestamp(8, mUserDate);
            lPreparedStatement.setString(9, mUserId);
            if (mBusinessDate != null) {
                lPreparedStatement.setDate(10, new java.sql.Date(mBusinessDate.getTime()));
            } else {
                lPreparedStatement.setNull(10, Types.DATE);
            }
            // QUEUE_BUSINESSDATE takes the same business date as BUSINESSDATE.
            if (mBusinessDate != null) {
                lPreparedStatement.setDate(11, new java.sql.Date(mBusinessDate.getTime()));
            } else {
                lPreparedStatement.setNull(11, Types.TIMESTAMP);

            }
            Product_Entity lProduct_Entity = new Product_Entity();
            lProduct_Entity = getProductEntity(pProductToId);
            // The product's operation id picks what goes into ITEMTYPEID and OPERATION_ID. If it
            // is positive, the parent product id and the operation id are stored. Otherwise
            // pProductToId itself is stored with operation 0. getOperationId() is unboxed here, so
            // a null would throw, be caught as a general exception, and surface as WFEngException
            // before the insert runs. The same rule is repeated for OW_WORKITEM below and in
            // updateOWWorkItem; all three must stay in step.
            if (lProduct_Entity.getOperationId().intValue() > 0) {
                lPreparedStatement.setInt(7, lProduct_Entity.getParentProductId());
                lPreparedStatement.setInt(12, lProduct_Entity.getOperationId());
            } else {
                lPreparedStatement.setInt(7, pProductToId);
                lPreparedStatement.setInt(12, 0);
            }

            //parent Workitem Id
            lPreparedStatement.setBigDecimal(13, mParentWorkItemId);

            //channel and MLC
            lPreparedStatement.setString(14, mChannel);
            lPreparedStatement.setString(15, mMlc);

            lPreparedStatement.executeUpdate();
            lSqlQuery = null;
            lPreparedStatement.close();
            lPreparedStatement = null;

            //3rd query
            lSqlQuery = new StringBuffer();
            // The work item header is brought in line with the new instance row, using the same
            // item type and operation values.
            lSqlQuery.append("UPDATE " + getSchemaName() + "OW_WORKITEM");
            lSqlQuery.append(" SET ITEMTYPEID = ?,OPERATION_ID=?");
            lSqlQuery.append(" WHERE WORKITEMID = ?");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            if (lProduct_Entity.getOperationId().intValue() > 0) {
                lPreparedStatement.setInt(1, lProduct_Entity.getParentProductId());
                lPreparedStatement.setInt(2, lProduct_Entity.getOperationId());
                lPreparedStatement.setString(3, mWorkItemId.toString());
            } else {
                lPreparedStatement.setInt(1, pProductToId);
                lPreparedStatement.setInt(2, 0);
                lPreparedStatement.setString(3, mWorkItemId.toString());
            }

            lPreparedStatement.executeUpdate();

        } catch (SQLException sql) {
            mLog.fatal("updateWorkItemTables: ORACLE ERROR ", sql);
            throw new WFEngSQLException("insertWorkItemInstance:DATABASE ERROR :");
        } catch (Exception general) {
            mLog.fatal("updateWorkItemTables : ", general);
            throw new WFEngException("insertWorkItemInstance:General ERROR :");
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                }
            } catch (Exception e) {
                mLog.fatal("updateWorkItemTables ERROR while closing the ResultSet", e);
            }
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("updateWorkItemTables ERROR while closing the Statement ", e);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving updateWorkItemTables for workitemid ::" + mWorkItemId.toString() +
                        " TaskID ::" + mTaskId + " ItemTypeID ::" + mItemTypeId);
            }
        }
        // This success value is the same as the one for an existing instance without a queue, so
        // callers cannot tell the two apart by the return code alone.
        return 1;
    }

    /**
     * This performs only the OW_WORKITEM header update from updateWorkItemTables, without checking
     * or inserting an instance row. It returns 1 on success and throws on any failure.
     */
    public int updateOWWorkItem(int pProductToId)
            throws WFEngSQLException, WFEngException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering updateOWWorkItem for workitemid:: " + mWorkItemId.toString() +
                    " pProductToId= " + pProductToId);
        }

        PreparedStatement lPreparedStatement = null;

        try {
            StringBuffer lSqlQuery = new StringBuffer();
            lSqlQuery.append("UPDATE " + getSchemaName() + "OW_WORKITEM");
            lSqlQuery.append(" SET ITEMTYPEID = ?,OPERATION_ID=?");
            lSqlQuery.append(" WHERE WORKITEMID = ?");

            if (mLog.isDebugEnabled()) {
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            Product_Entity lProduct_Entity = new Product_Entity();
            lProduct_Entity = getProductEntity(pProductToId);
            // Same product rule as updateWorkItemTables: a positive operation id stores the parent
            // product, and otherwise pProductToId is stored with operation 0.
            if (lProduct_Entity.getOperationId().intValue() > 0) {
                lPreparedStatement.setInt(1, lProduct_Entity.getParentProductId());
                lPreparedStatement.setInt(2, lProduct_Entity.getOperationId());
                lPreparedStatement.setString(3, mWorkItemId.toString());
            } else {
                lPreparedStatement.setInt(1, pProductToId);
                lPreparedStatement.setInt(2, 0);
                lPreparedStatement.setString(3, mWorkItemId.toString());
            }

            lPreparedStatement.executeUpdate();

        } catch (SQLException sql) {
            mLog.fatal("updateOWWorkItem: ORACLE ERROR ", sql);
            throw new WFEngSQLException("updateOWWorkItem:DATABASE ERROR :");
        } catch (Exception general) {
            mLog.fatal("updateOWWorkItem : ", general);
            throw new WFEngException("updateOWWorkItem:General ERROR :");
        } finally {

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
                mLog.fatal("updateOWWorkItem ERROR while closing the Statement ", e);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving updateOWWorkItem ");
            }

        }
        return 1;
    }

    /*
     * Checks, for each task id in the list, whether the work item still has an
     * entry for that task in OW_WORKITEM_INSTANCE.
     * Returns -1 as soon as an entry is found, otherwise 1.
     */
    public int chkTaskExistInInstance(ArrayList pALCompletedTaskId)
    	throws WFEngSQLException, WFEngException {
    	
        // Returns 1 for an empty list, because the loop never runs and no row can be found.
        if (mLog.isDebugEnabled())
            mLog.debug("Entering chkTaskExistInInstance for workitemid ::"
                       + mWorkItemId.toString() + " TaskID ::" + mTaskId + " ItemTypeID ::"
                       + mItemTypeId);
        int lStatus = 0, lCtr = 0;
        StringBuffer lSqlQuery;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        
        try {
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT WorkItemId FROM " + getSchemaName() + "OW_WORKITEM_INSTANCE");
            lSqlQuery.append(" WHERE WorkItemId = ?");
            lSqlQuery.append(" AND TaskId  = ?");
            if (mLog.isDebugEnabled())
                mLog.debug("SQL Query : " + lSqlQuery.toString());
            // One statement is prepared and reused for every task id, so only the bind values
            // change on each pass.
            lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
            // Each element must be an Integer, or the cast throws and the caller gets a
            // WFEngException.
            for (lCtr = 0; lCtr < pALCompletedTaskId.size(); lCtr++) {
                if (mLog.isDebugEnabled())
                    mLog.debug("chkTaskExistInInstance loop : mWorkItemId ="
                               + mWorkItemId.toString() + " TaskId = "
                               + ((Integer)(pALCompletedTaskId.get(lCtr))).intValue());
                // The work item id is bound again on every pass, although it is the same for the
                // whole list.
                lPreparedStatement.setString(1, mWorkItemId.toString());
                lPreparedStatement.setInt(2,
                                          ((Integer)(pALCompletedTaskId.get(lCtr))).intValue());
                lResultSet = lPreparedStatement.executeQuery();
                if (lResultSet.next()) {
                    if (mLog.isDebugEnabled())
                        mLog.debug("chkTaskExistInInstance : Inside resultSet :" +
                                   lResultSet.getInt(1));
                    // A row counts as a match only when its first column reads as a positive int.
                    if (lResultSet.getInt(1) > 0) {
                        // An early return still runs the finally block, so the open ResultSet and
                        // the statement are closed there.
                        return -1;
                    }
                }
                // The previous ResultSet is closed before the next query is run on the same
                // statement.
                DBResourceUtil.closeResource(lResultSet);
            }
            // This is reached only when no task id in the list matched.
            lStatus = 1;
            if (mLog.isDebugEnabled())
                mLog.debug("Leaving chkTaskExistInInstance for workitemid ::"
                           + mWorkItemId.toString() + " TaskID ::" + mTaskId + " ItemTypeID ::"
                           + mItemTypeId);
        } catch (SQLException sqlerror) {
            mLog.fatal("chkTaskExistInInstance: ORACLE error ", sqlerror);
            lStatus = -1;
            throw new WFEngSQLException();
        } catch (Exception general) {
            mLog.fatal("chkTaskExistInInstance ", general);
            lStatus = -1;
            throw new WFEngException();
        } finally {
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                    lResultSet = null;
                }
            } catch (Exception e) {
            	mLog.fatal("chkTaskExistInInstance ERROR while closing the ResultSet",
            				e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                    lPreparedStatement = null;
                }
            } catch (Exception e) {
            	mLog.fatal("chkTaskExistInInstance  ERROR while closing the Statement ",
            				e);
            }
        }
        return lStatus;
    }

    /*
     *  Inserts the interprocess data into OW_INTERPROCESSINFO.
     */
    private int insertInterProcessInfo(int pProcessId,
                                       int pTaskId) throws WFEngSQLException,
                                                           WFEngException {
        if (mLog.isDebugEnabled())
            mLog.debug("Inside insertInterProcessInfo ProcessToId = " +
                       pProcessId + " TaskFromID ::" + pTaskId);
        // The returned status is always 500, because every failure leaves this method by throwing.
        int lStatus = 500, rowCount = 0;
        StringBuffer lSqlQuery = new StringBuffer();
        PreparedStatement lPreparedStatement = null;
        try {
            //Insert into  OW_INTERPROCESSINFO
            lSqlQuery.append("INSERT INTO " + getSchemaName() + "OW_INTERPROCESSINFO");
            // PROCESSFROMID comes from the current process and PROCESSTOID from the argument, so
            // the row links the calling process to the called one.
            lSqlQuery.append(" (WORKITEMID,PROCESSFROMID,PROCESSTOID,TASKFROMID,USERID,PROCESSCALLEDDATE)");
            lSqlQuery.append(" VALUES (?,?,?,?,?,?) ");

            if (mLog.isDebugEnabled())
                mLog.debug("SQL Query :" + lSqlQuery.toString());
            lPreparedStatement =
                    getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setString(1, mWorkItemId.toString());
            lPreparedStatement.setInt(2, mProcessId);
            lPreparedStatement.setInt(3, pProcessId);
            lPreparedStatement.setInt(4, pTaskId);
            lPreparedStatement.setString(5, mUserId);
            // The call date is the user date held by this store, not the database clock.
            lPreparedStatement.setTimestamp(6, mUserDate);
            rowCount = lPreparedStatement.executeUpdate();
            if (mLog.isDebugEnabled())
                mLog.debug(rowCount + " row have been inserted in OW_INTERPROCESSINFO");

        } catch (SQLException sqlerror) {
            mLog.fatal("Query = " + lSqlQuery.toString());
            mLog.fatal("SQLException in insertInterProcessInfo ", sqlerror);
            throw new WFEngSQLException();
        } catch (Exception general) {
            mLog.fatal("Exception in insertInterProcessInfo", general);
            throw new WFEngException();
        } finally {
            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                    lPreparedStatement = null;
                }
            } catch (Exception e) {
            	mLog.fatal("insertIntoOWClient ERROR while closing the Statement",
            				e);
            }
        }
        return lStatus;
    }

    /*
     * Is Persist Did.
     * In ow_ItemType Table.
     * This method checks if To put the data in Product Table.
     */
    public boolean isPersistFlag(int pProductId) throws WFEngSQLException,
                                                        WFEngException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside isPersistFlag pProductId = " + pProductId);
        }
        int isProductTable = 0;
        CacheTableAccessor lCADbAttriName = null;
        Product_Entity lProductEntity = null;
        boolean bPersistFlag = false;

        try {
            lCADbAttriName = new CacheTableAccessor();
            // The item type row is looked up by product id in the ow_itemtype cache.
            lProductEntity = (Product_Entity)lCADbAttriName.getRowFromCacheWithDelay(new Integer(pProductId),
                                                                                    "ow_itemtype");
            if (mLog.isDebugEnabled()) {
                mLog.debug("lProdEntity = " + lProductEntity);
            }
            // A missing cache row leaves the flag at 0, so the method returns false.
            if (lProductEntity != null) {
                isProductTable = lProductEntity.getIsProductTable();
            }

        } catch (Exception exception) {
            // Cache failures are logged and treated as "not persisted", and they are not thrown to
            // the caller.
            mLog.fatal("Exception in isPersistFlag ", exception);
            isProductTable = 0;
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("isProductTable : " + isProductTable);
        }
        // Only the exact value 1 turns persistence on; any other value, such as 0 or 2, gives
        // false.
        if (isProductTable == 1) {
            bPersistFlag = true;
        }
        if (mLog.isDebugEnabled()) {
            // This log line prints the raw int flag, not the boolean result.
            mLog.debug("Leaving isPersistFlag bPersistFlag = " +
                       isProductTable);
        }
        return bPersistFlag;
    }


    /**
     * Method that insert the data into OW_Client Table for Dummy tasks.
     * Sequence name = OW_SEQ_CLIENTID.
     * Table Name= OW_CLIENT.
     * Errors during the insert are logged and reported as -1.
     */
    public int insertIntoOWClientForDummy(int pProcessId, int pTaskId,
                                          String pAttr, int pProductId,int pQueueId) throws WFEngSQLException,
                                                                           WFEngException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering insertIntoOWClientForDummy for workitemid ::" +
                       mWorkItemId.toString() + " TaskID ::" + mTaskId + " ItemTypeID ::" +
                       mItemTypeId);
        }


        if (mLog.isDebugEnabled()) {
            mLog.debug("ProcessToId= " + pProcessId + " TaskId =" + pTaskId +
                       " pAttr = " + pAttr + " pProductId =" + pProductId);
        }

        // Queue routing is always written as 0 for dummy tasks.
        int lQRouteReqd = 0;
        int lstatus = 1;
        int rowCount = 0,isProductTable=0;
        long lId = 0;

        StringBuffer lSqlQuery = null;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultset = null;

        /* Get The Sequence Number */
        try {
            lSqlQuery = null;
            lSqlQuery = new StringBuffer();
            lSqlQuery.append("SELECT " + getSchemaName() +"OW_SEQ_CLIENTID.nextval from dual ");

            if (mLog.isDebugEnabled()) {
                mLog.debug("Qry= " + lSqlQuery.toString());
            }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lResultset = lPreparedStatement.executeQuery();

            // If the sequence query returns no row, the insert goes ahead with an id of 0.
            if (lResultset.next()) {
                lId = lResultset.getLong(1);
            }
            if (mLog.isDebugEnabled())
                mLog.debug("insertIntoOWClientForDummy OW_CLIENT_SEQ.nextval = " + lId);


        } catch (SQLException sqlerror) {
            mLog.fatal("insertIntoOWClientForDummy: ORACLE Error ", sqlerror);
            lstatus = -1;
            // Failures while reading the sequence are thrown, unlike failures in the insert
            // further down, which are reported as -1.
            throw new WFEngSQLException();
        } catch (Exception general) {
            mLog.fatal("insertIntoOWClientForDummy:", general);
            lstatus = -1;
            throw new WFEngException();
        } finally {

            try {
                if (lResultset != null) {
                    lResultset.close();
                }
            } catch (Exception e) {
            	mLog.fatal("insertIntoOWClientForDummy ERROR while closing the ResultSet",
            				e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                }
            } catch (Exception e) {
            	mLog.fatal("insertIntoOWClientForDummy  ERROR while closing the Statement ",
            				e);
            }

        }

        /* Persist flag comes from the ow_itemtype cache */
        CacheTableAccessor lCADbAttriName = new CacheTableAccessor();

        try {

            Product_Entity lProductEntity = null;

            // This is the same ow_itemtype cache lookup that isPersistFlag uses; the raw int is
            // stored in the PERSIST column.
            lProductEntity =
					(Product_Entity)lCADbAttriName.getRowFromCacheWithDelay(new Integer(pProductId),
                                                                                             "ow_itemtype");

            if (mLog.isDebugEnabled())
                mLog.debug("insertIntoOWClientForDummy : lProdEntity = " +
                    lProductEntity);

            if (lProductEntity != null)
                isProductTable =
                        lProductEntity.getIsProductTable();

            if (mLog.isDebugEnabled())
                mLog.debug("insertIntoOWClientForDummy : isProductTable : " +
                    isProductTable);

        } catch (Exception exception) {
            // A cache failure does not stop the insert; PERSIST is written as 0.
            mLog.fatal("insertIntoOWClientForDummy: Error ", exception);
            isProductTable = 0;
        }

        // The outer catch of Throwable swallows the exceptions rethrown below, so the method
        // returns lstatus, which is -1 after an insert error.
        try {

            try {

                lSqlQuery = null;
                lSqlQuery = new StringBuffer();
                lSqlQuery.append("INSERT INTO " + getSchemaName() + "OW_CLIENT");
                lSqlQuery.append(" (WORKITEMID,TASKID,ATTRIBUTES,ID,PROCESSED,PROCESSID,QUEUEROUTEALLOWED,USERID,PERSIST,QUEUEID)");
                // PROCESSED is always inserted as 0, so only nine values are bound for the ten
                // columns.
                lSqlQuery.append(" VALUES (?,?,?,?,0,?,?,?,?,?) ");
                if (mLog.isDebugEnabled())
                    mLog.debug("SQL Query :" + lSqlQuery.toString());
                lPreparedStatement =
                        getConnection().prepareStatement(lSqlQuery.toString());
                // The bind order must match the column list above, leaving out PROCESSED.
                lPreparedStatement.setString(1, mWorkItemId.toString());
                lPreparedStatement.setInt(2, pTaskId);
                lPreparedStatement.setString(3, pAttr);
                lPreparedStatement.setLong(4, lId);
                lPreparedStatement.setInt(5, pProcessId);
                lPreparedStatement.setInt(6, lQRouteReqd);
                lPreparedStatement.setString(7, mUserId);
                lPreparedStatement.setInt(8,isProductTable);
		lPreparedStatement.setInt(9,pQueueId);
                rowCount = lPreparedStatement.executeUpdate();
                if (mLog.isDebugEnabled())
                    mLog.debug(rowCount + "row have been inserted in insertIntoOWClientForDummy");
            }
            catch (SQLException sqlerror) {
                mLog.fatal("insertIntoOWClientForDummy:ORACLE Error ",
                            sqlerror);
                lstatus = -1;
                throw new WFEngSQLException();
            } catch (Exception general) {
                mLog.fatal("insertIntoOWClientForDummy", general);
                lstatus = -1;
                throw new WFEngException();
            }
        } catch (Throwable e) {
        }
        // The statement is closed here, after the try block, because there is no finally block;
        // this runs both after a successful insert and after a swallowed error.
        try {
            // The ResultSet here is the one from the sequence query, which the first finally block
            // has already closed.
            if (lResultset != null) {
                lResultset.close();
                lResultset = null;
            }
        } catch (Exception e) {
        	mLog.fatal("insertIntoOWClientForDummy ERROR while closing the ResultSet",
        				e);
        }

        try {
            if (lPreparedStatement != null) {
                lPreparedStatement.close();
                lPreparedStatement = null;
            }
        } catch (Exception e) {
        	mLog.fatal("insertIntoOWClientForDummy  ERROR while closing the Statement ",
        				e);
        }
        if (mLog.isDebugEnabled())
            mLog.debug("leaving insertIntoOWClientForDummy for workitemid ::" + mWorkItemId.toString() + " TaskID ::" +
                       mTaskId + " ItemTypeID ::" + mItemTypeId);
        // Returns 1 on success and -1 when the insert failed.
        return lstatus;
    }
    
	/*
     * This Method is Used to insert Values into OW_PROCESS_COMPLETED
     */
	public void insertProcessCompleted() {
		if(mLog.isDebugEnabled()){
			mLog.debug("Entering insertProcessCompleted for workitemid ::" + 
					 mWorkItemId.toString() + " TaskID ::" + mTaskId + " ItemTypeID ::" +
					 mItemTypeId);
		}
		PreparedStatement lPreparedStatement=null;
		ResultSet lResultSet=null;
		// If OW_PROCESS_INTRODUCE has no row for this work item and process, the empty user id and
		// the null date are inserted as they are.
		String lUserId="";
		Timestamp lDate=null;
		int rowCount=0;
		
		/* Select userid,introduce_date from OW_PROCESS_INTRODUCE */
		try
		{
			StringBuffer lSqlQuery=new StringBuffer();
			// NVL makes sure a matched row gives a blank user id and the current database time
			// instead of NULLs.
			lSqlQuery.append("  select nvl(USERID,' '),nvl(USERDATE,SYSDATE) from "+ getSchemaName() +"OW_PROCESS_INTRODUCE  ");
			lSqlQuery.append(" where WORKITEMID = ? AND PROCESSID = ?");
			if(mLog.isDebugEnabled()){
				mLog.debug("SQL Query : "+lSqlQuery.toString());
			}
			lPreparedStatement=getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,mWorkItemId.toString());
			lPreparedStatement.setInt(2,mProcessId);
			lResultSet=lPreparedStatement.executeQuery();
			if(lResultSet.next())
			{
				lUserId=lResultSet.getString(1);
				lDate=lResultSet.getTimestamp(2);
			}
		}
		catch (Exception general)
		{
			mLog.fatal("insertProcessCompleted ERROR in selecting from OW_PROCESS_INTRODUCE ", general);
			// If the select fails, nothing is inserted into OW_PROCESS_COMPLETED.
			return;
		}
		finally
		{
	    	// These resources are closed here, before the insert statement is prepared in the next
	    	// block.
	    	DBResourceUtil.closeResource(lResultSet);
	    	DBResourceUtil.closeResource(lPreparedStatement);
		}

		/* INSERT THE ROW FINALLY */
		try 
		{
			StringBuffer lSqlQuery=null ;
			lPreparedStatement.close();
			lPreparedStatement=null;
			lSqlQuery=new StringBuffer();
			lSqlQuery.append("INSERT INTO "+ getSchemaName() +"OW_PROCESS_COMPLETED") ;
			lSqlQuery.append(" (WORKITEMID,PROCESSID,ITEMTYPEID,USERDATE,INTRODUCEUSER,INTRODUCEDATE,BUSINESSDATE) ");
			lSqlQuery.append(" VALUES (?,?,?,?,?,?,?) ");
			if(mLog.isDebugEnabled())
				mLog.debug("SQL Query :"+lSqlQuery.toString());
			// The insert takes the introducing user and date from the select above, and USERDATE
			// from the date held by this store.
			lPreparedStatement=getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,mWorkItemId.toString());
			lPreparedStatement.setInt(2,mProcessId);
			lPreparedStatement.setInt(3,mItemTypeId);
			lPreparedStatement.setTimestamp(4,mUserDate);
			lPreparedStatement.setString(5,lUserId);
			lPreparedStatement.setTimestamp(6,lDate);
			// The business date is stored as a SQL DATE built from its millisecond value, or as an
			// explicit NULL when it is not set.
			if(mBusinessDate != null) 
				lPreparedStatement.setDate(7,new Date(mBusinessDate.getTime()));
			else
				lPreparedStatement.setNull(7,java.sql.Types.DATE);
			rowCount = lPreparedStatement.executeUpdate();
			if(mLog.isDebugEnabled())
				mLog.debug(rowCount+" rows have been inserted in OW_PROCESS_COMPLETED");
		}
		catch (Exception general)
		{
			mLog.fatal("insertProcessCompleted : Error Inserting Record in OW_PROCESS_COMPLETED ",general);
			return;
		}
		finally
		{
			try
			{
				// The select's ResultSet is closed again here; this block is reached whether or
				// not the insert succeeded.
				if(lResultSet != null)
				{
					lResultSet.close();
					lResultSet=null;
				}
			}
			catch (Exception e) 
			{
				mLog.fatal("insertProcessCompleted ERROR while closing the ResultSet",e);
			}
			try
			{
				if(lPreparedStatement!=null)
				{
					lPreparedStatement.close();
					lPreparedStatement=null;
				}
			}
			catch(Exception e) 
			{
				mLog.fatal("insertProcessCompleted ERROR while closing the Statement ",e);
			}
		}
	 if(mLog.isDebugEnabled())
		mLog.debug("leaving insertProcessCompleted for workitemid ::" + 
			 mWorkItemId.toString() + " TaskID ::" + mTaskId + " ItemTypeID ::" +
			 mItemTypeId);
	}
	
    /*
     * Counts the OW_WORKITEM_INSTANCE rows of this work item and process.
     * Errors are logged and reported as -1.
     */
    public int checkInstanceExist() throws WFEngSQLException, WFEngException {
            // Returns the number of instance rows for this work item in the current process. 0
            // means there are none.
            if (mLog.isDebugEnabled())
                mLog.debug("Entering checkInstanceExist for workitemid ::" +
                           mWorkItemId.toString() + " TaskID ::" + mTaskId + " ItemTypeID ::" +
                           mItemTypeId+ " ProcessId ::" + mProcessId);
            PreparedStatement lPreparedStatement = null;
            ResultSet lResultSet = null;

            int lCount = 0;
            // The outer catch of Throwable swallows the exceptions rethrown below, so callers
            // receive -1 instead of an exception.
            try {
                try {
                    StringBuffer lSqlQuery = new StringBuffer();
                    lSqlQuery.append("select COUNT(WORKITEMID) from " + getSchemaName() +
                                     "OW_WORKITEM_INSTANCE ");
                    lSqlQuery.append(" where WORKITEMID = ? AND PROCESSID = ?");
                    if (mLog.isDebugEnabled())
                        mLog.debug("SQL Query : " + lSqlQuery.toString());
                    lPreparedStatement =
                            getConnection().prepareStatement(lSqlQuery.toString());
                    lPreparedStatement.setString(1, mWorkItemId.toString());
                    lPreparedStatement.setInt(2, mProcessId);
                    lResultSet = lPreparedStatement.executeQuery();

                    // A COUNT query always returns one row, so lCount stays at 0 only when no rows
                    // match.
                    if (lResultSet.next()) {
                        lCount = lResultSet.getInt(1);
                    }
                } catch (SQLException sql) {
                        mLog.fatal("checkInstanceExist:ORACLE ERROR ",
                                         sql);
                        lCount = -1;
                        throw new WFEngSQLException("checkInstanceExist:DATABASE ERROR :");
                } catch (Exception general) {
                        mLog.fatal("checkInstanceExist: ",
                                         general);
                        lCount = -1;
                        throw new WFEngException("checkInstanceExist:General ERROR :");
                }
            } catch (Throwable e) {
            }
            // The closing is done outside any finally block; it still runs on error because the
            // exception has already been swallowed above.
            try {
                if (lResultSet != null) {
                    lResultSet.close();
                    lResultSet = null;
                }
            } catch (Exception e) {
            	mLog.fatal("checkInstanceExist ERROR while closing the ResultSet",
            				e);
            }

            try {
                if (lPreparedStatement != null) {
                    lPreparedStatement.close();
                    lPreparedStatement = null;
                }
            } catch (Exception e) {
            	mLog.fatal("checkInstanceExist ERROR while closing the Statement ",
            				e);
            }
            if (mLog.isDebugEnabled())
                mLog.debug("leaving checkInstanceExist for workitemid ::" +
                           mWorkItemId.toString() + " TaskID ::" + mTaskId + " ItemTypeID ::" +
                           mItemTypeId);
            if (mLog.isDebugEnabled())
                mLog.debug("checkInstanceExist : lCount " + lCount);
            return lCount;
    }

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

    // Table name is taken from the cache: the task view first, then the item type
    public String getDbAttributeNameFromCache()
    {

        if ( mLog.isDebugEnabled() )
        { mLog.debug( "Entering getDbAttributeNameFromCache  "); }
        String lDbAttributeName =null;

        CacheTableAccessor lCADbAttriName =new CacheTableAccessor();

        TaskView_Entity lEntity = new TaskView_Entity();
        TaskProcessItem_PrimaryKey lPrimary_key = null;
        try
        {

            if ( mLog.isDebugEnabled() )
            { mLog.debug( "getDbAttributeNameFromCache : mItemTypeId = "+mItemTypeId +" :: mTaskId = "+mTaskId); }
            lPrimary_key = new TaskProcessItem_PrimaryKey( mTaskId, mProcessId, mItemTypeId);
//getting objets from the cache
            Object lobj = lCADbAttriName.getRowFromCache(lPrimary_key,"taskitem_taskview");
            if ( lobj != null)
            {
                lEntity =(TaskView_Entity )lobj;
                lDbAttributeName= lEntity.getDBstageviewname();
                if ( mLog.isDebugEnabled() )
                mLog.debug( "lDbAttributeName : Stage = "+lDbAttributeName);
            }
            else
            {
                Product_Entity lProductEntity = null ;
                // This is used only when there is no task-view entry for the task, process and
                // item type. It falls back to the table name stored for the item type.
                lProductEntity = ( Product_Entity )lCADbAttriName.getRowFromCacheWithDelay( new Integer(mItemTypeId), "ow_itemtype");
                if ( mLog.isDebugEnabled() )
                { mLog.debug( "getDbAttributeNameFromCache : lProdEntity = "+lProductEntity); }
                if ( lProductEntity!=null)
                {
                    lDbAttributeName = lProductEntity.getDbAttriName();
                    if ( mLog.isDebugEnabled() )
                    mLog.debug( "lDbAttributeName : Prod = "+lDbAttributeName);
                }
            }
        } //end of try
        catch ( Exception exception )
        {
            // Any failure is logged and turned into null, so callers must handle a null table
            // name.
            mLog.fatal( "getDbAttributeNameFromCache: Error ", exception );
            lDbAttributeName = null ;
        } // end of catch

        return lDbAttributeName ;
    } //end of getDbAttributeNameFromCache



    /*
     *This method reads the static attribute details of the work item from the given attribute table
     */
    public void getAttributeDetails( String pDBAttributeName )
    {

        if ( mLog.isDebugEnabled() ){ mLog.debug( "Entering the getAttributeDetails  "); }

        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;
        String lDbAttributeName = null;
        String lStatus = null;
        String lAttributeName = null;
        String lQuery = "select ";
        String lDataType = null;
        String lStrValue = null;
        int lFieldType     = 0 ;
        int lCtr = 0;
        String lAttriValue = "";
        Attribute_Entity lAttributeEntity = null;
        ArrayList lALDataType = new ArrayList();
        ResultSetMetaData lMDResult = null;
        int lColumnCount = 0;


        try
        {
            StringBuffer lSqlQuery  = new StringBuffer();

            // This query selects only the field type and attribute name. The attribute names
            // become the select list of the second query, which reads the values.
            lSqlQuery.append( "SELECT FIELDTYPE,ATTRIBUTENAME FROM " + mWFSchema + "OW_ATTRIBUTE" );
            lSqlQuery.append( " WHERE ItemTypeId = ? And OBJECTTYPE = 'F'" ) ;
            lSqlQuery.append(" AND Taskid is null");

            if ( mLog.isDebugEnabled() )
            { mLog.debug( "lSqlQuery "+lSqlQuery.toString()); }

            lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
            lPreparedStatement.setInt( 1, mItemTypeId );

            lResultSet = lPreparedStatement.executeQuery();


            while( lResultSet.next() )
            {
                lFieldType = lResultSet.getInt( 1 );
                lAttributeName = lResultSet.getString( 2 );

                // convert the date attribute to required format
                if(lFieldType == 3)
                {
                    // Date attributes (field type 3) are read as text in yyyyMMdd form. The column
                    // is aliased back to its own name so that getColumnName still returns the
                    // attribute name used as the map key.
                    lAttributeName = "TO_CHAR("+lAttributeName+",'"+"yyyyMMdd"+"') "+lAttributeName;
                }
                else if(lFieldType ==  6)
                {
                    // Field type 6 also keeps the time of day, e.g. "20240105 14:30:00". It is
                    // aliased to its own name like type 3.
                    lAttributeName = "TO_CHAR("+lAttributeName+",'"+"yyyymmdd hh24:mi:ss"+"') "+lAttributeName;
                }
                lQuery = lQuery + lAttributeName + ",";
                lALDataType.add( Integer.toString( lFieldType ) );
            }

            // Drops the trailing comma left by the loop, e.g. "select A,B," becomes "select A,B".
            // If the first query returns no rows, this cuts the "t" from "select " and the
            // statement is built from "selec".
            lQuery = lQuery.substring( 0, lQuery.length() -1 );
            lQuery = lQuery + " from " + this.getSchemaName() + pDBAttributeName + " WHERE WORKITEMID = ?";

            if ( mLog.isDebugEnabled() )
            { mLog.debug( "AttributeDetails HasMap Size :"+ mHMAttributeDetails ); }
            if ( mLog.isDebugEnabled() )
            { mLog.debug( "AttributeDetails lQuery is  :"+ lQuery ); }


            // The first statement and result set are closed before the variables are reused, so
            // they are not left open once the second query is prepared.
            lPreparedStatement.close();
            lPreparedStatement = null;
            lResultSet.close();
            lResultSet = null;
            lPreparedStatement = getConnection().prepareStatement( lQuery );
            lPreparedStatement.setString( 1, mWorkItemId.toString() );
            lResultSet = lPreparedStatement.executeQuery();

            lMDResult = lResultSet.getMetaData();
            lColumnCount = lMDResult.getColumnCount();

            // Only the first row for the work item is read. If no row exists, nothing is added to
            // mHMAttributeDetails.
            if ( lResultSet.next() )
            {
                for( lCtr = 0 ; lCtr < lColumnCount ; lCtr++ )
                {
                    lAttributeEntity = new Attribute_Entity();

                    // The list of field types is read by column position, so column N of this
                    // result has to match row N of the first query. The two stay in step only
                    // because both lists are built in the same order by the same loop.
                    lFieldType = Integer.parseInt( (String) lALDataType.get( lCtr ) );
                    // Field type 2 is read with getInt. A NULL column therefore becomes "0"
                    // instead of null.
                    if ( lFieldType == 2 )
                    {
                        lAttriValue = new Integer( lResultSet.getInt( lCtr+1 ) ).toString();
                    }
                    else
                    {
                        // Every other type is read as a string. A NULL column gives a null value
                        // here.
                        lAttriValue = lResultSet.getString( lCtr+1 );
                    }
                    lAttributeName = lMDResult.getColumnName( lCtr+1 );
                    if ( mLog.isDebugEnabled() )
                    { mLog.debug( "Attribute_store :AttributeName = " + lAttributeName ); }

                    lAttributeEntity.setFieldType( lFieldType );
                    lAttributeEntity.setAttributeName( lAttributeName );
                    lAttributeEntity.setAttributeValue( lAttriValue );

                    // Entries put here replace any earlier entry with the same column name.
                    mHMAttributeDetails.put( lAttributeName, lAttributeEntity );
                }
            }

        }
        catch(SQLException sqlerror)
        {
            mLog.fatal("getAttributeDetails: ORACLE error ", sqlerror);
        }
        catch(Exception general)
        {
            mLog.fatal("getAttributeDetails:",general);
        }
        finally
        {
            try
            {
                if ( lResultSet != null )
                {
                    lResultSet.close();
                }
            }
            catch ( Exception e )
            {
                mLog.fatal("getAttributeDetails ERROR while closing the ResultSet",e);
            }
            try
            {
                if ( lPreparedStatement != null )
                {
                    lPreparedStatement.close();
                }
            }
            catch ( Exception e )
            {
                mLog.fatal("getAttributeDetails ERROR while closing the Statement ", e );
            }
        }

        if ( mLog.isDebugEnabled() )
        { mLog.debug( "leaving getAttributeDetails mHMAttributeDetails ="+mHMAttributeDetails); }
    }

    // Attributes details is taken from cache for all types of stages and products.
    public void getAttributeDetailsFromCache( String pDBAttributeName )
    {

        if ( mLog.isDebugEnabled() ){ mLog.debug( "Entering getAttributeDetailsFromCache  "); }

        try
        {
            ProductData productData = new ProductData();
            productData.setSchemaName(getSchemaName());
            productData.setConnection(getConnection());
            HashMap lAttributes = (HashMap) productData.getProductData(mWorkItemId,mItemTypeId,mTaskId,mProcessId);
            if ( mLog.isDebugEnabled() ){ mLog.debug( "lAttributes =   "+lAttributes + " mHMAttributeDetails = "+ mHMAttributeDetails); }
            // When there is no product data and no map yet, an empty map is created. This way
            // callers get an empty map rather than null.
            if ((lAttributes == null || lAttributes.size() == 0) && mHMAttributeDetails==null)
            {
                if ( mLog.isDebugEnabled() ){ mLog.debug( "getAttributeDetailsFrom Cache() data is null"); }
                mHMAttributeDetails = new HashMap();
            }
            // This makes sure the map exists before the merge below, even when lAttributes has
            // data.
            if ( mHMAttributeDetails == null )
            {
                mHMAttributeDetails = new HashMap();
            }
            if ( lAttributes != null )
            {
            String attributeName = null;
            Attribute_Entity attrrbuteEntity = null;
            Iterator keys = lAttributes.keySet().iterator();
                    while (keys.hasNext())
                    {
                         attributeName = (String) keys.next();
                         attrrbuteEntity = (Attribute_Entity) lAttributes.get(attributeName);
                            // Entries already in mHMAttributeDetails are kept; only names not yet
                            // present are added from the product data. When both methods fill the
                            // map, whichever one runs first wins for a shared name.
                            if (mHMAttributeDetails !=null && !mHMAttributeDetails.containsKey(attributeName))
                            {
                                mHMAttributeDetails.put(attributeName, attrrbuteEntity);
                            }
                    }

            }
        }
        catch (OWFatalException e )
        {
            // Only the message of the exception is logged here, not the stack trace. Like any
            // other failure, it leaves the map as far as it was filled.
            mLog.fatal("OwFatal Exception getAttributeDetailsFromCache: "+e.getMessage());
        }
        catch(Exception general)
        {
            mLog.fatal("getAttributeDetailsFromCache: ",general);
        }
        if ( mLog.isDebugEnabled() )
        { mLog.debug( "leaving getAttributeDetailsFromCache mHMAttributeDetails ="+mHMAttributeDetails); }
    }

    /*
     *This method returns the open event of the current work item, or an empty string
     */
    public String getEventAllowed( String pEvent )
    {
        if ( mLog.isDebugEnabled() ){ mLog.debug( "Entering getEventAllowed  for workitemid ::"+mWorkItemId.toString() +" TaskID ::"+mTaskId+" ItemTypeID ::"+mItemTypeId); }

        String lEvent = "";
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;

        try
        {
            StringBuffer lSqlQuery   = new StringBuffer();

            lSqlQuery.append( "select EVENT from " + this.getSchemaName() + "OW_WORKITEM_EVENT" );
            lSqlQuery.append( " where WORKITEMID = ? and ISOPEN = 1" );
            if ( mLog.isDebugEnabled() )
            { mLog.debug( "SQL Query : " + lSqlQuery.toString() ); }

            lPreparedStatement = getConnection().prepareStatement( lSqlQuery.toString() );
            lPreparedStatement.setString( 1, mWorkItemId.toString() );

            lResultSet = lPreparedStatement.executeQuery();
            // Only the first open event is returned. When there is none, the result stays "".
            if ( lResultSet.next() )
            {
                lEvent = lResultSet.getString( 1 );
            }

            if ( mLog.isDebugEnabled() )
            { mLog.debug( "getEventAllowed PreparedStatement Event = " + lEvent); }
        }
        catch(SQLException SqlError)
        {
            mLog.fatal("getEventAllowed: ORACLE Error ", SqlError);
            // A failure also returns "", so callers cannot tell an error apart from having no open
            // event.
            lEvent = "" ;
        }
        catch(Exception general)
        {
            mLog.fatal("getEventAllowed ", general);
            lEvent = "" ;
        }
        finally
        {
            try
            {
                if ( lResultSet != null )
                {
                    lResultSet.close();
                }
            }
            catch ( Exception e )
            {
                mLog.fatal("getEventAllowed ERROR while closing the ResultSet",e);
            }
            try
            {
                if ( lPreparedStatement != null )
                {
                    lPreparedStatement.close();
                }
            }
            catch ( Exception e )
            {
                mLog.fatal("getEventAllowed ERROR while closing the Statement ", e );
            }
        }

        if ( mLog.isDebugEnabled() )
        { mLog.debug( "leaving getEventAllowed lEvent ="+lEvent); }

        return lEvent;
    }

    /*------------------------------------------------------------
        This function returns the number of audit rows of the
        current work item whose InitialTaskId is pInstanceId

        Return Value
        >= 0           : Number of rows found
        -1             : General Problem
        -2             : SQL Exception.
    /* ------------------------------------------------------------ */
    public int isInstancePresent( int pInstanceId )
    {

        if ( mLog.isDebugEnabled() ){ mLog.debug( "Entering isInstancePresent for workitemid ::"+mWorkItemId.toString() +" TaskID ::"+mTaskId+" ItemTypeID ::"+mItemTypeId); }
        if ( mLog.isDebugEnabled() )
                { mLog.debug( "getEventAllowed : pInstanceId="+pInstanceId); }

        int lCount = 0;
        PreparedStatement lPreparedStatement = null;
        ResultSet lResultSet = null;

        try
        {
            StringBuffer lSqlQuery   = new StringBuffer();

            lSqlQuery.append( "select count(InitialTaskId) from " + this.getSchemaName() + "OW_AUDIT_TABLE" );
            lSqlQuery.append( " where WORKITEMID = ? and InitialTaskId = ?" );
            if ( mLog.isDebugEnabled() )
            { mLog.debug( "SQL Query : " + lSqlQuery.toString() ); }

            lPreparedStatement = getConnection().prepareStatement( lSqlQuery.toString() );
            lPreparedStatement.setString( 1, mWorkItemId.toString() );
            lPreparedStatement.setInt( 2 , pInstanceId);

            lResultSet = lPreparedStatement.executeQuery();
            if ( lResultSet.next() )
            {
                // count() always returns one row, so lCount is the number of matches and 0 means
                // none.
                lCount = lResultSet.getInt( 1 );
            }

            if ( mLog.isDebugEnabled() )
            { mLog.debug( "isInstancePresent PreparedStatement Event = " + lCount); }
        }
        catch(SQLException SqlError)
        {
            mLog.fatal("isInstancePresent: ORACLE error ", SqlError);
            // Negative values report failure: -2 for a database error and -1 for any other error,
            // as listed in the header.
            lCount = -2 ;
        }
        catch(Exception general)
        {
            mLog.fatal("isInstancePresent ", general);
            lCount = -1 ;
        }
        finally
        {
            try
            {
                if ( lResultSet != null )
                {
                    lResultSet.close();
                }
            }
            catch ( Exception e )
            {
                mLog.fatal("isInstancePresent ERROR while closing the ResultSet",e);
            }
            try
            {
                if ( lPreparedStatement != null )
                {
                    lPreparedStatement.close();
                }
            }
            catch ( Exception e )
            {
                mLog.fatal("isInstancePresent ERROR while closing the Statement ", e );
            }
        }

        if ( mLog.isDebugEnabled() )
        { mLog.debug( "leaving isInstancePresent lCount ="+lCount); }

        return lCount;
    }



    /*
    * This method returns the system Date and Time to which to Attributes have to be inserted
    * @return
    */
    public String getSystemDateTime()
    {
        if ( mLog.isDebugEnabled() ){ mLog.debug( "Entering getSystemDateTime  "); }
        String lDate       = "";
        Timestamp lTs      = null ;

        try
        {
            SimpleDateFormat lSdateformat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
            lDate = lSdateformat.format(mUserDate) ;
            // Takes everything after "yyyyMMdd " (8 digits plus a space), e.g. "20240105 14:30:00"
            // gives "14:30:00".
            String lSysTime = lDate.substring(9,lDate.length());
            // mSysDate keeps the full date and time string, not just the date part.
            mSysDate = lDate;
            mSysTime = lSysTime;
            if ( mLog.isDebugEnabled() )
            { mLog.debug( "getSystemDateTime mSysDate = "+lDate +"mSysTime "+lSysTime); }

        }
        catch ( Exception general )
        {
            // On failure the error is logged, mSysDate and mSysTime are left unchanged, and "" is
            // returned.
            mLog.fatal("getSystemDateTime ", general );
        }

        return lDate;
    }

    /*
     * Method to evaluate the ArrayList of Condition Entities
     * Returns -1 as soon as one condition fails, otherwise 1
     * Throws WFEngInvalidDataException if No Data exists for the attribute in attributeHashmap
     */

    public int Evaluate(ArrayList pALCondition) throws WFEngInvalidDataException {

        // The isDebugEnabled guards keep the string concatenation from running when debug logging
        // is off.
        if (mLog.isDebugEnabled()) mLog.debug("Entering Evaluate  ");

        if (mLog.isDebugEnabled())
            mLog.debug("#########------#######mTaskId:" + mTaskId + " mQId:" + mQId + " mPreviosQId:" + mPreviousQId);

        int lCtr = 0;
        Condition_Entity lCondEntity = null;
        // Both entities are created once and reused across conditions. The LhsType 1 branches
        // change them in place with setters, and only interpretCondition replaces them with new
        // objects, so a field not set for the current condition keeps its value from the previous
        // one.
        Attribute_Entity lLhsAttributeEntity = new Attribute_Entity();
        Attribute_Entity lRhsAttributeEntity = new Attribute_Entity();
        String lLhs = "";
        int lLhsType = 0;
        int lOperator = 0;
        String lRhs = "";
        String lRhsStringValue = "";
        String lLhsStringValue = "";
        int lRhsType = 0;
        int lLhsNumericValue = 0;
        int lRhsNumericValue = 0;
        int lReturnValue = 0;
        int lLhsDataType = 0;
        int lResult = 0;

        if (mLog.isDebugEnabled()) mLog.debug("Evaluate :pALCondition.size() =" + pALCondition.size());

        for (lCtr = 0; lCtr < pALCondition.size(); lCtr++) {
            lCondEntity = (Condition_Entity) pALCondition.get(lCtr);

            if (mLog.isDebugEnabled()) mLog.debug("Evaluate : lCondEntity = " + lCondEntity);

            // Reset for every condition. interpretCondition reads the Lhs while this is true and
            // the Rhs once it is set to false below, so the LHS must be interpreted before the
            // RHS.
            mLhsEval = true;
            switch (lCondEntity.getLhsType()) {

                case 0:
                    lLhsAttributeEntity = interpretCondition(lCondEntity);

                    if (mLog.isDebugEnabled())
                        mLog.debug("Evaluate : lLhsAttributeEntity :" + lLhsAttributeEntity);

                    // interpretCondition returns null when the attribute cannot be found. The
                    // condition cannot be judged then, so this throws instead of counting as a
                    // failure.
                    if (lLhsAttributeEntity == null) {
                        if (mLog.isDebugEnabled())
                            mLog.debug("lLhsAttributeEntity is null - WFEngInvalidDataException");
                        throw new WFEngInvalidDataException("WFEngRuleEvaluation : NO DATA in HashMap for Attribute:" + lCondEntity.getLhs());
                    } else {
                        if (mLog.isDebugEnabled()) mLog.debug("Evaluate : lLhsAttributeEntity is not null");
                    }
                    break;

                case 1:
                    lLhs = lCondEntity.getLhs().trim();
                    lRhs = lCondEntity.getRhs();

                    if (mLog.isDebugEnabled())
                        mLog.debug("Evaluate :lLhs = " + lLhs + "lRhs= " + lRhs);

                    // Each built-in name builds both sides itself, so the RHS step below is
                    // skipped for LhsType 1. An Lhs that matches none of these names leaves both
                    // entities as they were.
                    if (lLhs.equals("Event")) {
                        lRhsStringValue = lRhs;
                        // A non-blank mEventName takes priority. Otherwise getEventAllowed decides
                        // the value from the requested event.
                        if ((mEventName != null) && (mEventName.trim().length()!=0))
                        {
                            lLhsStringValue = mEventName;
                        } else {
                            lLhsStringValue = getEventAllowed(lRhsStringValue);
                        }
                        if (mLog.isDebugEnabled())
                            mLog.debug("mEventName= " + mEventName + " lRhs= " + lRhs + " lLhsStringValue= " + lLhsStringValue);
                        if (mLog.isDebugEnabled())
                            mLog.debug("Evaluate : lLhsStringValue" + lLhsStringValue);
                        lLhsAttributeEntity.setFieldType(1);
                        lLhsAttributeEntity.setAttributeName("EVENT");
                        lLhsAttributeEntity.setAttributeValue(lLhsStringValue);
                        lRhsAttributeEntity.setFieldType(1);
                        lRhsAttributeEntity.setAttributeName("EVENT");
                        lRhsAttributeEntity.setAttributeValue(lRhs);
                    } else if (lLhs.equals("Instance")) {
                        // Integer.parseInt throws NumberFormatException for a non-numeric Rhs. It
                        // is not caught here, so it propagates out of Evaluate. The same applies
                        // to PreviousStage, PreviousQueue and Prev Parent Queue.
                        lRhsNumericValue = Integer.parseInt(lRhs);
                        //CheckInstance:
                        lReturnValue = isInstancePresent(lRhsNumericValue);
                        if (mLog.isDebugEnabled())
                            mLog.debug("Evaluate : lhs=Instance :" + lReturnValue);
                        // An unmet check leaves the LHS empty, so it no longer equals the RHS
                        // literal and the comparison fails. When the check is met, the LHS is set
                        // to the RHS text itself.
                        if (lReturnValue > 0) {
                            lLhsAttributeEntity.setAttributeValue(lRhs);
                        } else {
                            lLhsAttributeEntity.setAttributeValue("");
                        }
                        lLhsAttributeEntity.setFieldType(2);
                        lLhsAttributeEntity.setAttributeName("Instance");
                        lRhsAttributeEntity.setFieldType(2);
                        lRhsAttributeEntity.setAttributeName("Instance");
                        lRhsAttributeEntity.setAttributeValue(lRhs);
                        lRhsStringValue = "";
                        lLhsStringValue = "";
                    } else if (lLhs.equals("EntryQueueTime")) {
                        lLhsAttributeEntity.setFieldType(1);
                        lLhsAttributeEntity.setAttributeName("EntryQueueTime");
                        lLhsAttributeEntity.setAttributeValue(mSysTime);
                        lRhsAttributeEntity.setFieldType(1);
                        lRhsAttributeEntity.setAttributeName("EntryQueueTime");
                        lRhsAttributeEntity.setAttributeValue(lRhs);
                    } else if (lLhs.equals("PreviousStage")) {

                        lRhsNumericValue = Integer.parseInt(lRhs);
                        // Naming the current task as PreviousStage counts as a match without
                        // calling isPrevTask.
                        if (mTaskId != lRhsNumericValue) {
                            lReturnValue = isPrevTask(lRhsNumericValue);
                        } else {
                            lReturnValue = 1;
                        }

                        if (mLog.isDebugEnabled())
                            mLog.debug("Evauate: check Previous Task :lReturnValue=" + lReturnValue);

                        if (lReturnValue > 0) {
                            lLhsAttributeEntity.setAttributeValue(lRhs);
                        } else {
                            lLhsAttributeEntity.setAttributeValue("");
                        }
                        lLhsAttributeEntity.setFieldType(2);
                        lLhsAttributeEntity.setAttributeName("Previous Task");
                        lRhsAttributeEntity.setFieldType(2);
                        lRhsAttributeEntity.setAttributeName("Previous Task");
                        lRhsAttributeEntity.setAttributeValue(lRhs);
                    } else if (lLhs.equals("Current Queue")) {
                        //CheckCurrentQId:
                        lLhsAttributeEntity.setFieldType(2);
                        lLhsAttributeEntity.setAttributeName("Current Queue");
                        // The value compared for "Current Queue" is mPreviousQId, not mQId.
                        lLhsAttributeEntity.setAttributeValue(new Integer(mPreviousQId).toString());
                        lRhsAttributeEntity.setFieldType(2);
                        lRhsAttributeEntity.setAttributeName("Current Queue");
                        lRhsAttributeEntity.setAttributeValue(lRhs);
                    } else if (lLhs.equals("PreviousQueue")) {
                        lRhsNumericValue = Integer.parseInt(lRhs);
                        // Only an exact match with mQId passes. No lookup is done.
                        if (lRhsNumericValue != mQId) {
                            if (mLog.isDebugEnabled())
                                mLog.debug("After calling isPrevQ method in Evaluate - lReturnValue: " + lReturnValue);
                            lReturnValue = -1;
                        } else {
                            lReturnValue = 1;
                        }

                        if (mLog.isDebugEnabled())
                            mLog.debug("Evauate: check Previous Queue :lReturnValue=" + lReturnValue);

                        if (lReturnValue > 0) {
                            lLhsAttributeEntity.setAttributeValue(lRhs);
                        } else {
                            lLhsAttributeEntity.setAttributeValue("");
                        }
                        lLhsAttributeEntity.setFieldType(2);
                        lLhsAttributeEntity.setAttributeName("Previous Queue");
                        lRhsAttributeEntity.setFieldType(2);
                        lRhsAttributeEntity.setAttributeName("Previous Queue");
                        lRhsAttributeEntity.setAttributeValue(lRhs);
                    } else if (lLhs.equals("Current Parent Queue")) {
                        //CheckParentQid
                        try {
                            // Every exception from getParentQId is swallowed. lLhsNumericValue
                            // then keeps its earlier value, which is 0 on the first use, and that
                            // value is what gets compared.
                            lLhsNumericValue = getParentQId(mPreviousQId);
                        } catch (WFEngSQLException e) {
                        } catch (WFEngException e) {
                        } catch (Exception exp) {
                            if (mLog.isDebugEnabled())
                                mLog.debug("After calling getParentQId in Evaluate method" + exp.getMessage());
                        }

                        if (mLog.isDebugEnabled())
                            mLog.debug("Evauate: check Current Parent Queue :lLhsNumericValue=" + lLhsNumericValue);

                        lLhsAttributeEntity.setFieldType(2);
                        lLhsAttributeEntity.setAttributeName("Current Parent Queue");
                        lLhsAttributeEntity.setAttributeValue(new Integer(lLhsNumericValue).toString());
                        lRhsAttributeEntity.setFieldType(2);
                        lRhsAttributeEntity.setAttributeName("Current Parent Queue");
                        lRhsAttributeEntity.setAttributeValue(lRhs);
                    } else if (lLhs.equals("Prev Parent Queue")) {
                        lRhsNumericValue = Integer.parseInt(lRhs);
                        try {
                            // If isPrevParentQId throws, lReturnValue keeps whatever an earlier
                            // condition left in it.
                            lReturnValue = isPrevParentQId(lRhsNumericValue);
                        } catch (Exception exp) {
                            if (mLog.isDebugEnabled())
                                mLog.debug("After calling isPrevParentQId in Evaluate method" + exp.getMessage());
                        }

                        if (mLog.isDebugEnabled())
                            mLog.debug("Evauate: check Prev Parent Queue :lReturnValue=" + lReturnValue);

                        if (lReturnValue > 0) {
                            lLhsAttributeEntity.setAttributeValue(lRhs);
                        } else {
                            lLhsAttributeEntity.setAttributeValue("");
                        }

                        lLhsAttributeEntity.setFieldType(2);
                        lLhsAttributeEntity.setAttributeName("Prev Parent Queue");
                        lRhsAttributeEntity.setFieldType(2);
                        lRhsAttributeEntity.setAttributeName("Prev Parent Queue");
                        lRhsAttributeEntity.setAttributeValue(lRhs);

                    } else if (lLhs.equals("State")) {
                        lLhsAttributeEntity.setFieldType(1);
                        lLhsAttributeEntity.setAttributeName("State");
                        lLhsAttributeEntity.setAttributeValue(mState);
                        lRhsAttributeEntity.setFieldType(1);
                        lRhsAttributeEntity.setAttributeName("State");
                        lRhsAttributeEntity.setAttributeValue(lRhs);
                    }
                    break;
                default:
                    break;
            }

            // Only attribute-based conditions (LhsType 0, or any type other than 1) resolve their
            // RHS here. Setting mLhsEval to false makes interpretCondition read getRhs().
            if (lCondEntity.getLhsType() != 1) {
                mLhsEval = false;
                if (mLog.isDebugEnabled())
                    mLog.debug("Evaluate : getLhsType = " + lCondEntity.getLhsType());

                if (mLog.isDebugEnabled()) mLog.debug("Evaluate : Rhs =" + lCondEntity.getRhsType());
                switch (lCondEntity.getRhsType()) {
                    case 0:
                        if (lCondEntity.getRhs().equals("CurrentDate")) {
                            if (mLog.isDebugEnabled()) mLog.debug("lRhsAttributeEntity CurrentDate");
                            lRhsAttributeEntity.setFieldType(1);
                            lRhsAttributeEntity.setAttributeName("CurrentDate");
                            String lSysDate = null;
                            try {
                                // A date attribute of field type 6 is compared against the full
                                // mSysDate, and any other attribute against its first 8 characters
                                // only. If the attribute is not in mHMAttributeDetails, the
                                // get/cast throws and the 8-character form is used.
                                if (((Attribute_Entity) mHMAttributeDetails.get(lLhsAttributeEntity.getAttributeName())).getFieldType() == 6)
                                    lSysDate = mSysDate;
                                else
                                    lSysDate = mSysDate.substring(0, 8);
                            }
                            catch (Exception e) {
                                if (mLog.isDebugEnabled()) mLog.debug("Attribute not in HM");
                                lSysDate = mSysDate.substring(0, 8);
                            }
                            lRhsAttributeEntity.setAttributeValue(lSysDate);
                        } else {
                            if (mLog.isDebugEnabled()) mLog.debug("lRhsAttributeEntity interpretCondition");
                            lRhsAttributeEntity = interpretCondition(lCondEntity);
                        }

                        // Reachable only through interpretCondition, because the CurrentDate
                        // branch always builds an entity. A null result means the attribute has no
                        // data.
                        if (lRhsAttributeEntity == null) {
                            if (mLog.isDebugEnabled())
                                mLog.debug("lRhsAttributeEntity is null - WFEngInvalidDataException");
                            throw new WFEngInvalidDataException("WFEngRuleEvaluation : NO DATA in HashMap for Attribute:" + lCondEntity.getRhs());
                        }
                        break;

                    case 1:
                        if (mLog.isDebugEnabled())
                            mLog.debug("Evaluate : 1 , lLhsAttributeEntity.getFieldType() := " + lLhsAttributeEntity.getFieldType());
                        // A literal RHS takes the field type of the LHS (2 or otherwise 1), so the
                        // comparison is numeric or text to match the LHS. It also takes the Lhs
                        // name.
                        if (lLhsAttributeEntity.getFieldType() == 2) {
                            if (mLog.isDebugEnabled())
                                mLog.debug("Evaluate :lCondEntity.getRhs() :" + lCondEntity.getRhs() + " lCondEntity.getLhs(): " + lCondEntity.getLhs());
                            lRhsAttributeEntity.setAttributeValue(lCondEntity.getRhs());
                            lRhsAttributeEntity.setFieldType(2);
                            lRhsAttributeEntity.setAttributeName(lCondEntity.getLhs());
                        } else {
                            if (mLog.isDebugEnabled())
                                mLog.debug("Evaluate :lCondEntity.getRhs() :" + lCondEntity.getRhs() + " lCondEntity.getLhs(): " + lCondEntity.getLhs());
                            lRhsAttributeEntity.setAttributeValue(lCondEntity.getRhs());
                            lRhsAttributeEntity.setFieldType(1);
                            lRhsAttributeEntity.setAttributeName(lCondEntity.getLhs());
                        }
                        break;
                    default:
                        break;
                }
            }

            if (mLog.isDebugEnabled()) mLog.debug("Calling EvaluateExpression");
            // The operator is re-read from the list rather than from lCondEntity, but it is the
            // same element. Any -1 result ends evaluation at once, so the conditions act as an
            // AND. An empty list returns 1.
            lResult = EvaluateExpression(lLhsAttributeEntity, lRhsAttributeEntity, ((Condition_Entity) pALCondition.get(lCtr)).getOperator());
            if (lResult == -1) return -1;
        }
        if (mLog.isDebugEnabled()) mLog.debug("leaving Evaluate");
        return 1;
    }

    /*
     * Method to obtain the Attribute Name from the Expression and apply
     * the modifier function used with it, if any
     * returns a Attribute_Entity  with Attribute Name, Data Type, Attribute Value
     */

    public Attribute_Entity interpretCondition(Condition_Entity pCondEntity) {

        if (mLog.isDebugEnabled())
            mLog.debug("Entering interpretCondition  :mLhsEval :" + mLhsEval);

        String lAttributeName = "";
        String lLhs = "";
        String lRhs = "";

        // Which side is read depends on the caller's setting of mLhsEval. Evaluate sets it to true
        // for the LHS and false for the RHS.
        if (mLhsEval) {
            lLhs = pCondEntity.getLhs();
            lAttributeName = lLhs;
        } else {
            lLhs = pCondEntity.getRhs();
            lAttributeName = lLhs;
        }

        if (mLog.isDebugEnabled())
            mLog.debug("interpretCondition : lAttributeName :" + lAttributeName);

        String lAttributeValue = "";
        String lTempFunc = "";
        int lCtr = 0;
        Attribute_Entity lAttributeEntity = new Attribute_Entity();
        int lFuncCount = ALFunc.size();

        if (mLog.isDebugEnabled())
            mLog.debug("interpretCondition : ALFunc.size=" + lFuncCount);
        for (lCtr = 0; lCtr < lFuncCount; lCtr++) {

            lTempFunc = (String) ALFunc.get(lCtr);

            if (lLhs.indexOf(lTempFunc) < 0) continue;
            // The modifier prefix and the final character are cut off to get the bare attribute
            // name. For example, an entry "floor(" with Lhs "floor(Amt)" gives "Amt". The loop's
            // lCtr then picks the matching case in the switch below, so the order of ALFunc must
            // follow the case numbers.
            lAttributeName = lLhs.substring(lTempFunc.length(), lLhs.length() - 1);

            if (mLog.isDebugEnabled())
                mLog.debug("interpretCondition : AttributeName " + lAttributeName);
            break;
        }

        // Attribute Details populated with value if the details are not populated already
        if (!mIsAttributeDetailsPopulated) {
            if (mLog.isDebugEnabled()) mLog.debug("Populating Attribute Details");
            getAllAttributeDetails();
            mIsAttributeDetailsPopulated = true;
        }

        lAttributeEntity = getAttributeEntity(lAttributeName);

        if (lAttributeEntity != null) {
            lAttributeValue = lAttributeEntity.getAttributeValue();
        } else
            return lAttributeEntity;

        // If the Modifiers used with attribute name and suceessfully obtained attribute value from attribute
        // Processing takes place Depending on the type of modifier used

        if ((lCtr <= lFuncCount) && (lAttributeValue != null)) {
            // A null or empty value skips the modifier and is returned unchanged.
            if (lAttributeValue.length() > 0) {
                if (mLog.isDebugEnabled())
                    mLog.debug("interpretCondition : lAttributeEntity NOT NULL. lCtr = " + lCtr);
                switch (lCtr) {
                    case 0://abs
                        // abs, floor and ceil go through Double, so the value becomes text like
                        // "3.0". A non-numeric value throws NumberFormatException here.
                        lAttributeValue = Double.toString(Math.abs(Double.parseDouble(lAttributeValue)));
                        lAttributeEntity.setFieldType(2);
                        break;

                    case 1://floor
                        lAttributeValue = Double.toString(Math.floor(Double.parseDouble(lAttributeValue)));
                        lAttributeEntity.setFieldType(2);
                        break;

                    case 2://UPPER
                        lAttributeValue = lAttributeValue.toUpperCase();
                        lAttributeEntity.setFieldType(1);
                        break;

                    case 3://ceil
                        lAttributeValue = Double.toString(Math.ceil(Double.parseDouble(lAttributeValue)));
                        lAttributeEntity.setFieldType(2);
                        break;

                    // LTrim leaves the value unchanged, and RTrim trims both ends.
                    case 4://LTrim
                        break;

                    case 5://RTrim
                        lAttributeValue = lAttributeValue.trim();
                        lAttributeEntity.setFieldType(1);
                        break;

                    case 6://Day
                        // Day, Month and Year read fixed positions of a value that starts with
                        // yyyyMMdd. For "12345678" they give "78", "56" and "1234". A value
                        // shorter than 8 characters throws StringIndexOutOfBoundsException.
                        lAttributeValue = lAttributeValue.substring(6, 8);
                        lAttributeEntity.setFieldType(2);
                        break;

                    case 7://Month
                        lAttributeValue = lAttributeValue.substring(4, 6);
                        lAttributeEntity.setFieldType(2);
                        break;

                    case 8://Year
                        lAttributeValue = lAttributeValue.substring(0, 4);
                        lAttributeEntity.setFieldType(2);
                        break;
                }
            }
        }

        // The stripped name replaces whatever name the entity had, so later lookups, such as the
        // field-type check for CurrentDate, use the bare attribute name.
        lAttributeEntity.setAttributeName(lAttributeName);
        lAttributeEntity.setAttributeValue(lAttributeValue);
        if (mLog.isDebugEnabled())
            mLog.debug("leaving interpretCondition " + "lAttributeName=" + lAttributeName + "lAttributeValue:" + lAttributeValue);
        return lAttributeEntity;
    }

	/**
	 * Returns 1 when the condition holds and -1 otherwise. Field type 1 compares strings with the
	 * process locale, types 3 and 6 use String.compareTo on the raw values, and any other type is
	 * parsed as double.
	 */
	public int EvaluateExpression(Attribute_Entity pLhsAttributeEntity,
			Attribute_Entity pRhsAttributeEntity, int pOperator)
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Entering EvaluateExpression  ");
		}
		WFLocaleCollator wfLocaleCollator = null;
		String lsLocale = null;

		int lResult = -1;
		Attribute_Entity lLhsAttributeEntity = pLhsAttributeEntity;
		Attribute_Entity lRhsAttributeEntity = pRhsAttributeEntity;

		int lLType = lLhsAttributeEntity.getFieldType();

		if (mLog.isDebugEnabled())
		{
			mLog.debug("EvaluateExpression : FieldTYpe =" + lLType
					+ " Operator =" + pOperator);
		}

		if (mLog.isDebugEnabled())
		{
			mLog.debug("EvaluateExpression : pLhsAttributeEntity ="
					+ pLhsAttributeEntity + " pRhsAttributeEntity ="
					+ pRhsAttributeEntity);
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug(".." + lLhsAttributeEntity.getAttributeValue() + ".."
					+ lRhsAttributeEntity.getAttributeValue() + ".");
		}

		// A null left value is true only for operators 1, 2, 5 and 7; every other operator,
		// including 6, gives -1 here, before any type handling.
		if (lLhsAttributeEntity.getAttributeValue() == null)
		{

			switch (pOperator)
			{
			case 1: // <
			case 2: // <=
			case 5:
			case 7: // !=
				lResult = 1;
				break;
			case 0:// ">"
				break;
			case 8: // In
				break;
			case 9: // Not In
				break;
			} //end of switch

			if (mLog.isDebugEnabled())
			{
				mLog.debug("leaving EvaluateExpression lResult" + lResult);
			}
			return lResult;
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("LType = " + lLType);
		}
		if (lLType == 1)
		{
			// comparing String

			if (mLog.isDebugEnabled())
			{
				mLog.debug("Inside String");
			}
			// Looked up per process so that a collator can be built from the cached locale without
			// another getLocale call.
			lsLocale = (String) mLocaleMap.get(new Integer(mProcessId));

			if (mLog.isDebugEnabled())
			{
				mLog.debug("Locale form hashmap -> " + lsLocale);
			}

			if (lsLocale == null)
			{
				if (mLog.isDebugEnabled())
				{
					mLog.debug("Locale = null");
				}
				lsLocale = getLocale(mProcessId);

				if (mLog.isDebugEnabled())
				{
					mLog.debug("Locale = " + lsLocale);
				}

				// A null locale from getLocale is stored as well, yet the get above still returns
				// null, so getLocale runs again on each call for that process.
				mLocaleMap.put(new Integer(mProcessId), lsLocale);
				if (mLog.isDebugEnabled())
				{
					mLog.debug("Put in hashmap");
				}
			}
			// A new collator is built for each string comparison; only the locale string is
			// cached.
			wfLocaleCollator = new WFLocaleCollator(lsLocale);
			if (mLog.isDebugEnabled())
			{
				mLog.debug("initialised WFLocaleCollator");
			}

			switch (pOperator)
			{
			case 0: // ">"
				if (wfLocaleCollator.compare(lLhsAttributeEntity
						.getAttributeValue(), lRhsAttributeEntity
						.getAttributeValue()) > 0)
					lResult = 1;
				break;
			case 1: // "<"
				if (wfLocaleCollator.compare(lLhsAttributeEntity
						.getAttributeValue(), lRhsAttributeEntity
						.getAttributeValue()) < 0)
					lResult = 1;
				break;
			case 2: // "<="
				if (wfLocaleCollator.compare(lLhsAttributeEntity
						.getAttributeValue(), lRhsAttributeEntity
						.getAttributeValue()) <= 0)
					lResult = 1;
				break;
			case 3: // ">="
				if (wfLocaleCollator.compare(lLhsAttributeEntity
						.getAttributeValue(), lRhsAttributeEntity
						.getAttributeValue()) >= 0)
					lResult = 1;
				break;
			case 4: // "="
				if (wfLocaleCollator.equals(lLhsAttributeEntity
						.getAttributeValue(), lRhsAttributeEntity
						.getAttributeValue()))
					lResult = 1;
				break;
			// Operator 6 is true whenever this point is reached, because the null left value
			// already returned.
			case 6: // Not Null
				lResult = 1;
				break;
			case 7: // "!="
				if (wfLocaleCollator.compare(lLhsAttributeEntity
						.getAttributeValue(), lRhsAttributeEntity
						.getAttributeValue()) != 0)
					lResult = 1;
				break;
			case 8: // In
				if (compareIN(lLhsAttributeEntity.getAttributeValue(),
						lRhsAttributeEntity.getAttributeValue(), lLType))
					lResult = 1;
				break;
			case 9: // Not In
				if (compareIN(lLhsAttributeEntity.getAttributeValue(),
						lRhsAttributeEntity.getAttributeValue(), lLType) == false)
					lResult = 1;
				break;
			} //end of switch

			if (mLog.isDebugEnabled())
			{
				mLog.debug("rule checked Operator " + pOperator + "; Result "
						+ lResult);
			}
		}
		else
		{
			//Comparing Date

			if (lLType == 3 || lLType == 6)
			{
				switch (pOperator)
				{
				// Dates are compared as plain strings, so ordering holds only when both values
				// share a format whose text order matches time order.
				case 0: // ">"
					if (lLhsAttributeEntity.getAttributeValue().compareTo(
							lRhsAttributeEntity.getAttributeValue()) > 0)
						lResult = 1;
					break;
				case 1: // "<"
					if (lLhsAttributeEntity.getAttributeValue().compareTo(
							lRhsAttributeEntity.getAttributeValue()) < 0)
						lResult = 1;
					break;
				case 2: // "<="
					if (lLhsAttributeEntity.getAttributeValue().compareTo(
							lRhsAttributeEntity.getAttributeValue()) <= 0)
						lResult = 1;
					break;
				case 3: // ">="
					if (lLhsAttributeEntity.getAttributeValue().compareTo(
							lRhsAttributeEntity.getAttributeValue()) >= 0)
						lResult = 1;
					break;
				case 4: // "="
					if (lLhsAttributeEntity.getAttributeValue().equals(
							lRhsAttributeEntity.getAttributeValue()))
						lResult = 1;
					break;
				case 6: // Not Null
					lResult = 1;
					break;
				case 7: // "!="
					if (lLhsAttributeEntity.getAttributeValue().compareTo(
							lRhsAttributeEntity.getAttributeValue()) != 0)
						lResult = 1;
					break;
				} //end of switch
			} //end of comparing date

			else
			{
				// comparing number
				switch (pOperator)
				{
				// Double.parseDouble throws NumberFormatException on a null or non-numeric value,
				// on either side; that exception leaves this method unhandled.
				case 0: // ">"
					if (Double.parseDouble(lLhsAttributeEntity
							.getAttributeValue()) > Double
							.parseDouble(lRhsAttributeEntity.getAttributeValue()))
						lResult = 1;
					break;
				case 1: // "<"
					if (Double.parseDouble(lLhsAttributeEntity
							.getAttributeValue()) < Double
							.parseDouble(lRhsAttributeEntity.getAttributeValue()))
						lResult = 1;
					break;
				case 2: // "<="
					if (Double.parseDouble(lLhsAttributeEntity
							.getAttributeValue()) <= Double
							.parseDouble(lRhsAttributeEntity.getAttributeValue()))
						lResult = 1;
					break;
				case 3: // ">="
					if (Double.parseDouble(lLhsAttributeEntity
							.getAttributeValue()) >= Double
							.parseDouble(lRhsAttributeEntity.getAttributeValue()))
						lResult = 1;
					break;
				// Exact double equality: "1.0" and "1" match, but values that differ only by
				// rounding do not.
				case 4: // "="
					if (Double.parseDouble(lLhsAttributeEntity
							.getAttributeValue()) == Double
							.parseDouble(lRhsAttributeEntity.getAttributeValue()))
						lResult = 1;
					break;
				case 6: // Not Null
					lResult = 1;
					break;
				case 7: // "!="
					if (Double.parseDouble(lLhsAttributeEntity
							.getAttributeValue()) != Double
							.parseDouble(lRhsAttributeEntity.getAttributeValue()))
						lResult = 1;
					break;
				case 8: // In
					if (compareIN(lLhsAttributeEntity.getAttributeValue(),
							lRhsAttributeEntity.getAttributeValue(), lLType))
						lResult = 1;
					break;
				case 9: // Not In
					if (compareIN(lLhsAttributeEntity.getAttributeValue(),
							lRhsAttributeEntity.getAttributeValue(), lLType) == false)
						lResult = 1;
					break;
				} //end of switch
			} //end of comparing number
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("leaving EvaluateExpression lResult" + lResult);
		}
		return lResult;
	}

	public void setBeforeEntryQ()
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Entering setBeforeEntryQ  ");
		}
		// All three take the current task and process, so unlocking and the next processing step
		// act on where the item is now.
		mUnLockTaskId = mTaskId;
		mProcessTaskId = mTaskId;
		mProcessToId = mProcessId;
		if (mLog.isDebugEnabled())
		{
			mLog.debug("leaving setBeforeEntryQ : mProcessTaskId= "
					+ mProcessTaskId + " mTaskId =" + mTaskId);
		}
	}

	/**
	 * Returns -1 when the stage type cannot be read or a split rule has no split rows, 10 after a
	 * successful Q2Q route, 1000 when no routing rows exist, 1003 when no rule matched, and 1 once
	 * the next-task lists are filled.
	 */
	public int ExitTaskRuleProcessing() throws WFEngSQLException,
			WFEngException, OWException
	{
		int lQId = 0;
		int lReturnValue = 0;
		int lCtr = 0;
		int lRuleId = 0;
		int lSpawned = 0;
		int lWait = 0;
		int lProcessTaskId = 0;
		int lSplitOnSuccess = 0;
		int lProcessToId = 0;
		// Part of a class.
		int lTaskToId = 0;
		int lStatus = 0;
		int lSplitCtr = 0;
		String lEventName = "";

		ArrayList lALQ2Q_Route_Entity = null;
		ArrayList lALCondition = null;
		ArrayList lALTaskSplit = null;
		AuditTrail_Entity mAuditTrailEntity = null;
		ArrayList lALExitTaskRule = null;
		CacheTableAccessor lCAExitTaskRule = new CacheTableAccessor();

		TaskProcessRule_PrimaryKey lTaskRuleHashKey = null;
		int lRuleType = 0;
		HashMap lTkItemRtHtMap = new HashMap();
		ArrayList laValues = new ArrayList();
		Task_Item_Route_Entity lTkItemRtEntity = null;
		boolean resultset_present = false;

		CacheTableAccessor lCATkRuleSplit = new CacheTableAccessor();
		Product_Entity lProduct_Entity = null;
		Task_Process_Product_Operation_PrimaryKey lTaskProcessProductOperationKey = null;
		// A product id of 0 means it has not been resolved yet; it and the operation id are filled
		// from the item type's product before the cache key is built.
		if(mProductId  == 0){
		    lProduct_Entity = getProductEntity(mItemTypeId);
		    mProductId = lProduct_Entity.getParentProductId();
		    mOperationId = lProduct_Entity.getOperationId();
		}
		lTaskProcessProductOperationKey = new Task_Process_Product_Operation_PrimaryKey(mTaskId,
				mProcessId, mProductId, mOperationId);
		
		if (mLog.isDebugEnabled())
			mLog.debug("ExitTaskRuleProcessing : Entered");
        int stageType;
            try {
                stageType = getStageType(mTaskId);
            } catch (Exception e1) {
                return -1;
            }
            // Q2Q routing is not checked for stage types 6, 2 and 4
            if ((stageType != 6)
                            && (stageType != 2)
                            && (stageType != 4)) {

		if (mLog.isDebugEnabled())
			mLog.debug("Q2Q checks");

		/* checks if Q2Q is defined for the previous queue */
        lReturnValue = isQ2QAllowed(mPreviousQId);

		// Q2Q routing is tried first; only a result of 1 ends the method here, any other result
		// falls through to the rule table.
		if (lReturnValue > 0)
		{
			lReturnValue = doQ2QRouting();
			if (mLog.isDebugEnabled())
			{
				mLog
						.debug("ExitTaskRuleProcessing : After Calling Q2QRouting ReturnValue ="
								+ lReturnValue);
			}

			if (lReturnValue == 1)
				return 10;

		} //end of  if ( lReturnValue > 0 )
            }
		// get all the rules for this Task and item type from the cache

		if (mLog.isDebugEnabled())
			mLog
					.debug("ExitTaskRuleProcessing : Build cache for Task + Item :"
							+ mTaskId + " mItemTypeId " + mItemTypeId);

		try
		{
			lALExitTaskRule = (ArrayList) lCAExitTaskRule.getRowFromCache(
					lTaskProcessProductOperationKey, "v_task_itemtype_route");
			if (lALExitTaskRule == null || lALExitTaskRule.size() == 0
					) 
			{
				if (mLog.isDebugEnabled())
				{
					mLog.debug("ExitTaskRuleProcessing : No rules for itemtype. Getting for 0 id");
				}

				// The second lookup uses product 0 and operation 0, so rows for the exact product
				// and operation take precedence over the generic rows for the task and process.
				lTaskProcessProductOperationKey.setProductId(0);
				lTaskProcessProductOperationKey.setOperationId(0);

				lALExitTaskRule = (ArrayList) lCAExitTaskRule.getRowFromCache(
						lTaskProcessProductOperationKey,
						"v_task_itemtype_route");
				
				if (lALExitTaskRule == null || lALExitTaskRule.size() == 0) 
				{

					mRuleId = 0;
					if (mLog.isDebugEnabled())
						mLog
								.debug("ExitTaskRuleProcessing: NO RECORD FOUND IN THE CACHE ");
					return 1000;
				}
			}

			int iSize = lALExitTaskRule.size();
			for (lCtr = 0; lCtr < iSize; lCtr++)
			{
				lTkItemRtEntity = (Task_Item_Route_Entity) lALExitTaskRule
						.get(lCtr);

				if (mLog.isDebugEnabled())
                {
					mLog.debug("ExitTaskRuleProcessing : Rule " +lCtr+
                                        " -> "+lTkItemRtEntity.toString());
                }
				
				lRuleId = lTkItemRtEntity.getRuleId();
				lSplitOnSuccess = lTkItemRtEntity.getSplitOnSuccess();
				lTaskToId = lTkItemRtEntity.getTaskToId();
				lProcessTaskId = lTkItemRtEntity.getProcessTaskId();
				lProcessToId = lTkItemRtEntity.getProcessToId();
				lSpawned = lTkItemRtEntity.getSpawned();
				lWait = lTkItemRtEntity.getWait();
				lEventName = lTkItemRtEntity.getEvent();
				lRuleType = lTkItemRtEntity.getRuleType();

				if (mLog.isDebugEnabled())
					mLog.debug("ExitTaskRuleProcessing : lRuleId ="
							+ lRuleId + " lProcessTaskId "
							+ lProcessTaskId + " lProcessToId "
							+ lProcessToId + " lTaskToId" + lTaskToId
							+ " lRuleType= " + lRuleType);

				// Rule id 0 is unconditional. Rule type 0 stops at the first matching row, type 1
				// collects every matching row; any other type falls through to PopulateCondition
				// even for rule id 0.
				if (lRuleId == 0)
				{
					lStatus = 1;
					mRuleId = 0;
					laValues.add(lTkItemRtEntity);	

					if (lRuleType == 0)
					{
						break;
					}
					else if (lRuleType == 1)
					{
						continue;
					}
				}

				// Populate the conditions for that rule
				lALCondition = PopulateCondition(lRuleId);

				mRuleId = lRuleId;

				// A rule with no conditions counts as matched.
				if (lALCondition == null || lALCondition.size() == 0)
				{
					lStatus = 1;
					laValues.add(lTkItemRtEntity);

					if (lRuleType == 0)
					{
						break;
					}
					else if (lRuleType == 1)
					{
						continue;
					}
				} //end of if no conditions

				try
				{
					if (mLog.isDebugEnabled())
						mLog.debug("ExitTaskRuleProcessing : Condition Size = "+ lALCondition.size());

					// Only a result of 1 collects the row; any other status simply moves on to the
					// next row.
					lStatus = Evaluate(lALCondition);

					if (mLog.isDebugEnabled())
						mLog.debug("ExitTaskRuleProcessing : After Calling Evaluate :" +lStatus);

					if (lStatus == 1)
					{
						laValues.add(lTkItemRtEntity);
						if (lRuleType == 0)
						{
							break;
						}
						else if (lRuleType == 1)
						{
							continue;
						}
					}
				}
				catch (WFEngInvalidDataException e)
				{
					if (mLog.isDebugEnabled())
						mLog.debug("ExitTaskRuleProcessing : HapMap Does Not Contain the Attribute");
					throw e;
				} 
				catch (Exception e)
				{
					if (mLog.isDebugEnabled())
						mLog.debug("Exception :ExitTaskRuleProcessing : "+ e.toString());
					throw e;
				}

			} // end of rule loop
		}// try
		catch (Exception e)
		{
			mLog.fatal("Error in ExitTaskRuleProcessing", e);
			throw new OWException("ExitTaskRuleProcessing:: Error");
		}
		if (mLog.isDebugEnabled())
			mLog.debug("ExitTaskRuleProcessing : After For lStatus =" + lStatus
					+ " SplitOnSuccess:" + lSplitOnSuccess);

		boolean lDeleteInstance = false;
		boolean lbSpawned = false;
		Task_Item_Route_Entity lMapValues = null;

		// laValues is created non-empty-capable at the start and never null; an empty list means
		// no row matched.
		if (laValues == null || laValues.size() == 0)
		{
			mLog.fatal("ExitTaskRuleProcessing : No Rule Satisfied ");

			return 1003;
		}
		else
		{
			int size = laValues.size();
			for ( int i =0 ; i<size ;i++)
			{
				lMapValues = (Task_Item_Route_Entity)laValues.get(i);

				lRuleId = lMapValues.getRuleId();
				lSplitOnSuccess = lMapValues.getSplitOnSuccess();
				lTaskToId = lMapValues.getTaskToId();
				lProcessTaskId =lMapValues.getProcessTaskId(); 
				lProcessToId = lMapValues.getProcessToId();
				lSpawned = lMapValues.getSpawned();
				lWait = lMapValues.getWait();
				lEventName = lMapValues.getEvent();

				// mSpawn keeps the value of the last collected row once the loop ends.
				mSpawn = lSpawned;

				if (lSplitOnSuccess == 1)
				{
					if (mLog.isDebugEnabled())
						mLog.debug("ExitTaskRuleProcessing : mTaskId "+ mTaskId + "lRuleId " + lRuleId);
	
					// Split rows are keyed by task, process and rule, not by product or operation.
					lTaskRuleHashKey = new TaskProcessRule_PrimaryKey(mTaskId,
							mProcessId, lRuleId);
	
					Split_Node_Entity lSplitNode = null;
					lALTaskSplit = (ArrayList) lCATkRuleSplit
							.getRowFromCacheWithDelay(lTaskRuleHashKey,
									"ow_split_node");
					lSplitCtr = 0;
	
					// Only a null result returns -1; an empty split list adds nothing and the loop
					// goes on.
					if (lALTaskSplit == null)
					{
						if (mLog.isDebugEnabled())
							mLog.debug("ExitTaskRuleProcessing : No Split Defined..");
						return -1;
					}
		
					int taskToId = 0;
					for (; lSplitCtr < lALTaskSplit.size(); lSplitCtr++)
					{
						lSplitNode = (Split_Node_Entity) lALTaskSplit.get(lSplitCtr);
		
						if (mLog.isDebugEnabled())
							mLog.debug("ExitTaskRuleProcessing :ProcessTaskId:" +lSplitNode.getProcessTaskId() 
								+ "ProcessToId:" +lSplitNode.getProcessToId()
								+ "TaskToId:" +lSplitNode.getTaskToId());
		
						// The next-task lists are parallel: every target appends exactly one entry
						// to each list, so the same index refers to the same target in all of
						// them.
						mALProcessTaskId.add(new Integer(lSplitNode.getProcessTaskId()));
						mALProcessToId.add(new Integer(lSplitNode.getProcessToId()));
						taskToId = lSplitNode.getTaskToId();
						mALNextTaskSync.add(new Integer(getSyncFlag(new Integer(taskToId))));
						mALNextTask.add(new Integer(taskToId));
						//Temp Entry
						mALNextQueue.add(new Integer(-1));
						
						// We need to set for all the Tasks if Block and Daemon Flags
		
						mALNextTaskBlock.add(new Integer(isBlockStage(taskToId)));
						mALNextTaskDaemon.add(new Integer(isDaemonStage(taskToId)));
		
					}
				}
				else
				{
					if (mLog.isDebugEnabled())
					{
						mLog.debug("ExittaskRuleProcessing : lProcessTaskId= "+ lProcessTaskId
							+ " lProcessToId =" + lProcessToId + " lTaskToId ="	+ lTaskToId);
					}
					
					mALProcessTaskId.add(new Integer(lProcessTaskId));
					mALProcessToId.add(new Integer(lProcessToId));
	
					// get Sync Flag also
					mALNextTaskSync.add(new Integer(getSyncFlag(new Integer(lTaskToId))));
					mALNextTask.add(new Integer(lTaskToId));
					//Temp Entry
					mALNextQueue.add(new Integer(-1));
		
					// We need to set for all the Tasks if Block and Daemon Flags
					mALNextTaskBlock.add(new Integer(isBlockStage(lTaskToId)));
		
					mALNextTaskDaemon.add(new Integer(isDaemonStage(lTaskToId)));
					lSplitCtr++;
		
				}
		
				// Counts all targets collected so far across every matched row, since the lists
				// are only appended to.
				mTaskCount = mALProcessTaskId.size();
		
				if (mLog.isDebugEnabled())
		
					mLog.debug("ExitTaskRuleProcessing : mTaskCount = "+ mTaskCount);
		
				if (mTaskCount > 0)
					lDeleteInstance = true;
		
			    if (mSpawn != 0)
					lbSpawned = true;
		
			} //end of For
		//end of else -> rule exists
		return 1;
		}
	}

    /**
     * Evaluates the item type route rules of the process for a new item and
     * collects the next tasks of the satisfied rules.
     * 
     * @return 1 on success, -1 if no route or split is defined, 1000 if no
     *         process is set, 1003 if no rule is satisfied
     */
    public int getNewItemIntroRuleProcessing() throws OWException {
        int lCtr = 0;
        int lStatus = 0;
        int lRuleId = 0;
        int lTaskToId = 0;
        int lProcessToId = 0;
        int lProcessTaskId = 0;
        int lSplitOnSuccess = 0;
        int lSplitCtr = 0;

        CacheTableAccessor lCANewItemSplit = new CacheTableAccessor();
        CacheTableAccessor lCANewItemRule = new CacheTableAccessor();
        Process_Product_Operation_PrimaryKey lProcessProductItemKey = null;
        Product_Entity lProduct_Entity = new Product_Entity();

        // A zero product id is resolved from the item type, which fills both mProductId and
        // mOperationId before the route key is built. A nonzero mProductId keeps whatever
        // mOperationId already holds.
        if (mProductId == 0) {
            lProduct_Entity = getProductEntity(mItemTypeId);
            mProductId = lProduct_Entity.getParentProductId();
            mOperationId = lProduct_Entity.getOperationId();
        }

        lProcessProductItemKey = new Process_Product_Operation_PrimaryKey(
                mProcessId, mProductId, mOperationId);

        ArrayList lALNewProcessIntro = null;
        ArrayList lALProcessSplit = null;
        ArrayList lALCondition = null;

        boolean resultset_present = false;
        int iSize = 0;
        int lRuleType = 0;
        HashMap lentryRuleMap = new HashMap();
        ArrayList laValues = new ArrayList();

        // The route key above is built even when mProcessId is 0. The process check only happens
        // here, before any cache lookup.
        if (mProcessId == 0) {
            mLog
                    .fatal("getNewItemRuleProcessing : NO PROCESSID DEFINED");
            return 1000;
        } else {
            if (mLog.isDebugEnabled())
                mLog
                        .debug("getNewItemRuleProcessing : Building Cache for Process Item mProcessId = "
                                + mProcessId
                                + "mItemTypeId :"
                                + mItemTypeId);
        }

        try {
            lALNewProcessIntro = (ArrayList) lCANewItemRule.getRowFromCache(
                    lProcessProductItemKey, "v_process_itemtype_route");

            if (lALNewProcessIntro == null || lALNewProcessIntro.size() == 0) {
                // If there is no record defined for the ItemType, try using 0
                // id.
                if (mLog.isDebugEnabled())
                    mLog
                            .debug("getNewItemRuleProcessing : No rules for itemtype. Getting for 0 id");

                // Mutating the key in place reuses it for the fallback lookup. From here on the
                // key no longer carries the real product and operation ids, although mProductId
                // and mOperationId keep them.
                lProcessProductItemKey.setProductId(0);
                lProcessProductItemKey.setOperationId(0);

                lALNewProcessIntro = (ArrayList) lCANewItemRule
                        .getRowFromCacheWithDelay(lProcessProductItemKey,
                                "v_process_itemtype_route");

                if (lALNewProcessIntro == null
                        || lALNewProcessIntro.size() == 0) {
                    // Only the zero-id fallback has been tried by here, so -1 means neither the
                    // item type's own product and operation nor the generic 0/0 key has any route
                    // rows.
                    mLog
                            .fatal("getNewItemIntroRuleProcessing : NO Entry for the Process");
                    return -1;
                }
            }
            iSize = lALNewProcessIntro.size();
            Process_Item_Route_Entity lProcItemRoute = null;
            while (lCtr < iSize) {
                lProcItemRoute = (Process_Item_Route_Entity) lALNewProcessIntro
                        .get(lCtr);

                if (mLog.isDebugEnabled()) {
                    mLog.debug("getNewItemRuleProcessing : Rule " + lCtr
                            + " -> " + lProcItemRoute.toString());

                }
                lRuleId = lProcItemRoute.getRuleId();
                lTaskToId = lProcItemRoute.getTaskToId();
                lProcessToId = lProcItemRoute.getProcessToId();
                lProcessTaskId = lProcItemRoute.getProcessTaskId();
                lSplitOnSuccess = lProcItemRoute.getSplitOnSuccess();
                lRuleType = lProcItemRoute.getRuleType();

                // A rule id of 0 is an unconditional route, accepted without evaluating
                // conditions. Rule type 0 stops at the first accepted route, and type 1 keeps
                // collecting. Any other type falls through and still loads conditions for rule 0.
                if (lRuleId == 0) {
                    lStatus = 1;
                    mRuleId = 0;
                    laValues.add(lProcItemRoute);
                    if (lRuleType == 0) {
                        break;
                    } else if (lRuleType == 1) {
                        lCtr++;
                        continue;
                    }
                }
                if (mLog.isDebugEnabled())
                    mLog.debug("getNewItemIntroRuleProcessing : lRuleId ="
                            + lRuleId);

                lALCondition = this.PopulateCondition(lRuleId);
                mRuleId = lRuleId;
                // A rule with no conditions counts as satisfied. For rule types other than 0 or 1,
                // execution continues into Evaluate even with a null or empty list.
                if (lALCondition == null || lALCondition.size() == 0) {
                    lStatus = 1;
                    laValues.add(lProcItemRoute);
                    if (lRuleType == 0) {
                        break;
                    } else if (lRuleType == 1) {
                        lCtr++;
                        continue;
                    }
                }

                try {
                    if (mLog.isDebugEnabled()) {
                        mLog
                                .debug("getNewItemIntroRuleProcessing : Condition Size = "
                                        + lALCondition.size());
                    }

                    // A status other than 1 leaves this route out, and the loop moves on to the
                    // next route through the lCtr++ at the bottom.
                    lStatus = this.Evaluate(lALCondition);

                    if (mLog.isDebugEnabled()) {
                        mLog
                                .debug("getNewItemIntroRuleProcessing : After Evaluate Call : lStatus = "
                                        + lStatus);
                    }

                    if (lStatus == 1) // Rule get satisfied
                    {
                        if (mLog.isDebugEnabled()) {
                            mLog.debug("adding to arraylist");
                        }
                        laValues.add(lProcItemRoute);
                        if (lRuleType == 0) {
                            break;
                        } else if (lRuleType == 1) {
                            if (mLog.isDebugEnabled())
                                mLog.debug("continue..");
                            lCtr++;
                            continue;
                        }
                    }
                } catch (WFEngInvalidDataException ite1) {
                    if (mLog.isDebugEnabled())
                        mLog
                                .debug("getNewItemIntroRuleProcessing : HapMap Does Not Contain the Attribute");
                    // WFEngInvalidDataException is rethrown as is, but the outer catch wraps it in
                    // a generic OWException anyway, so callers of this method never see the
                    // original type.
                    throw ite1;
                } catch (Exception err) {
                    if (mLog.isDebugEnabled())
                        mLog.debug("Exception :getNewItemIntroRuleProcessing : "
                                + err.toString());
                    throw new OWException(
                            "getNewItemIntroRuleProcessing Error");
                }
                lCtr++;
            }
        } catch (Exception er) {
            mLog
                    .fatal(
                            "Error in getNewItemIntroRuleProcessing :",
                            er);
            throw new OWException("getNewItemIntroRuleProcessing Error");
        }
        Process_Item_Route_Entity lMapValues = null;
        // laValues is never null here, so only an empty list reaches this branch. Return code 1003
        // means routes exist but none matched.
        if (laValues == null || laValues.size() == 0) {
            mLog
                    .fatal("getNewItemIntroRuleProcessing : No Rule Satisfied ");
            return 1003;
        } else {
            int size = laValues.size();
            if (mLog.isDebugEnabled()) {
                mLog.debug("size= " + size);
            }
            for (int i = 0; i < size; i++) {
                lMapValues = (Process_Item_Route_Entity) laValues.get(i);
                lRuleId = lMapValues.getRuleId();
                lTaskToId = lMapValues.getTaskToId();
                lProcessToId = lMapValues.getProcessToId();
                lProcessTaskId = lMapValues.getProcessTaskId();
                lSplitOnSuccess = lMapValues.getSplitOnSuccess();
                if (mLog.isDebugEnabled()) {
                    mLog.debug("lRuleId= " + lRuleId);
                }
                // A split route fans out into one next task per split node row. Otherwise the
                // route itself supplies the single next task.
                if (lSplitOnSuccess == 1) {
                    ProcessRule_PrimaryKey lProcRuleHashKey = new ProcessRule_PrimaryKey(
                            mProcessId, lRuleId);

                    Process_Split_Node_Entity lProcSplitNode = null;

                    if (mLog.isDebugEnabled())
                        mLog
                                .debug("getNewItemIntroRuleProcessing : Cache Call  mProcessId = "
                                        + mProcessId + " lRuleId= " + lRuleId);

                    lSplitCtr = 0;

                    lALProcessSplit = (ArrayList) lCANewItemSplit
                            .getRowFromCacheWithDelay(lProcRuleHashKey,
                                    "ow_process_split_node");
                    // Only a null result is treated as "no split". An empty list adds no tasks and
                    // still ends with a return of 1.
                    if (lALProcessSplit == null) {
                        mLog
                                .fatal("getNewItemIntroRuleProcessing : NO SPLIT DEFINED..");
                        return -1;
                    }
                    int taskToId = 0;
                    while (lSplitCtr < lALProcessSplit.size()) {
                        lProcSplitNode = (Process_Split_Node_Entity) lALProcessSplit
                                .get(lSplitCtr);
                        if (mLog.isDebugEnabled()) {
                            mLog
                                    .debug("getNewItemIntroRuleProcessing :"
                                            + "ProcessTaskId:"
                                            + lProcSplitNode.getProcessTaskId()
                                            + "ProcessToId:"
                                            + lProcSplitNode.getProcessToId()
                                            + "TaskToId:"
                                            + lProcSplitNode.getTaskToId());
                        }
                        // The seven m-lists are parallel and must grow together, one entry per
                        // next task, because entry processing reads them at the same index. For
                        // example, two split nodes add two entries to each list.
                        mALProcessTaskId.add(new Integer(lProcSplitNode
                                .getProcessTaskId()));
                        mALProcessToId.add(new Integer(lProcSplitNode
                                .getProcessToId()));

                        taskToId = lProcSplitNode.getTaskToId();
                        mALNextTaskSync.add(new Integer(getSyncFlag(new Integer(
                                taskToId))));
                        mALNextTask.add(new Integer(taskToId));
                        // A queue of -1 marks that no queue has been chosen yet for this next
                        // task.
                        mALNextQueue.add(new Integer(-1));
                        mALNextTaskBlock.add(new Integer(isBlockStage(taskToId)));
                        mALNextTaskDaemon.add(new Integer(isDaemonStage(taskToId)));
                        lSplitCtr++;
                    }

                } else {
                    if (mLog.isDebugEnabled()) {
                        mLog
                                .debug("No split. Adding to global arraylist."
                                        + "lProcessTaskId:" + lProcessTaskId
                                        + " lProcessToId:" + lProcessToId);
                    }
                    mALProcessTaskId.add(new Integer(lProcessTaskId));
                    mALProcessToId.add(new Integer(lProcessToId));

                    if (mLog.isDebugEnabled()) {
                        mLog.debug("Adding to tasksync Arraylist for lTaskToId:"
                                + lTaskToId);
                    }
                    mALNextTaskSync.add(new Integer(
                            getSyncFlag(new Integer(lTaskToId))));
                    mALNextTask.add(new Integer(lTaskToId));
                    mALNextQueue.add(new Integer(-1));
                    mALNextTaskBlock.add(new Integer(isBlockStage(lTaskToId)));
                    mALNextTaskDaemon.add(new Integer(isDaemonStage(lTaskToId)));
                }
                // mTaskCount sets the loop count in
                // getNewItemEntryRuleProcessing().
                if (mLog.isDebugEnabled()) {
                    mLog
                            .debug("getNewItemIntroRuleProcessing : mTaskCount = "
                                    + mTaskCount);
                }
                // mTaskCount is updated after the log line above, so the log shows the count from
                // before this route was added. The count covers every entry in the lists,
                // including entries left from earlier calls, since the lists are never cleared
                // here.
                mTaskCount = mALProcessTaskId.size();
            }
            return 1;
        }

    }

    /**
     * Walks the next tasks collected by getNewItemIntroRuleProcessing and runs entry queue rules
     * for each one. It returns the sync details of the last task, plus the audit and client
     * entities gathered along the way.
     */
    private HashMap getNewItemEntryRuleProcessing() throws OWException {
        if (mLog.isDebugEnabled())
            mLog
                    .debug("Entering getNewItemEntryRuleProcessing mTaskCount =:"
                            + mTaskCount);
        int lCount = 0;
        int lReturnValue = 0;
        // The count is snapshotted, so changes to mTaskCount during the loop do not alter the
        // number of iterations.
        int lTaskCount = mTaskCount;
        ArrayList lALNextTask = null;
        ArrayList lALProcessTaskId = null;
        ArrayList lALProcessToId = null;
        // mTaskId is restored from this snapshot before each task, so every entry call starts from
        // the same source task.
        int lTaskId = mTaskId;
        HashMap lHMSyncDetails = null;
        // The lists are cloned before the loop so that per-task processing cannot change the
        // sequence being iterated. Index lCount must stay below the size of each cloned list.
        lALNextTask = (ArrayList) mALNextTask.clone();
        lALProcessTaskId = (ArrayList) mALProcessTaskId.clone();
        lALProcessToId = (ArrayList) mALProcessToId.clone();

        ArrayList lClientEntityList = new ArrayList();
        ArrayList lAuditInfoEntityList = new ArrayList();
        HashMap lEntryQRuleProcessingMap = null;
        HashMap lRetMap = new HashMap();
        AuditInfo_Entity lAuditInfo = null;
        Client_Entity lClientEntity = null;

        for (lCount = 0; lCount < lTaskCount; lCount++) {
            try {

                // mCurrentTaskCounter and mNewProcessToId are reset per task, before the entry
                // rules run for that task.
                mCurrentTaskCounter = lCount;
                mNewProcessToId = mProcessId;
                if (mLog.isDebugEnabled()) {
                    mLog
                            .debug("getNewItemEntryRuleProcessing(): lALNextTask = "
                                    + ((Integer) lALNextTask.get(lCount))
                                            .intValue());
                }
                if (mLog.isDebugEnabled()) {
                    mLog
                            .debug("getNewItemEntryRuleProcessing(): lALProcessTaskId = "
                                    + ((Integer) lALProcessTaskId.get(lCount))
                                            .intValue());
                }
                if (mLog.isDebugEnabled()) {
                    mLog
                            .debug("getNewItemEntryRuleProcessing(): lALProcessToId = "
                                    + ((Integer) lALProcessToId.get(lCount))
                                            .intValue());
                }

                // lReturnValue is fixed at 1 here, so the 30 branch below never runs and every
                // task goes through entry processing.
                lReturnValue = 1;
                if (mLog.isDebugEnabled()) {
                    mLog
                            .debug("getNewItemEntryRuleProcessing() After calling insertWorkItemInstance  =:"
                                    + lReturnValue);
                }
                if (lReturnValue == 30) {
                    if (mLog.isDebugEnabled()) {
                        mLog
                                .debug("getNewItemEntryRuleProcessing(): ALREADY EXISTS . mTaskCount = "
                                        + mTaskCount + " lTaskCount = "
                                        + lTaskCount);
                    }
                }

                else if (lReturnValue == 1) {
                    mProcessTaskId = ((Integer) lALProcessTaskId.get(lCount))
                            .intValue();
                    mProcessToId = ((Integer) lALProcessToId.get(lCount))
                            .intValue();
                    mTaskId = lTaskId;
                    lEntryQRuleProcessingMap = this.EntryQueueRuleProcessing((Integer) lALNextTask
                            .get(lCount), true);
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("lEntryQRuleProcessingMap key:="
                                + lEntryQRuleProcessingMap.keySet());
                    }
                    lHMSyncDetails = (HashMap) lEntryQRuleProcessingMap
                            .get("DESTSYNCDETAILSMAP");
                    if (lEntryQRuleProcessingMap
                            .containsKey("AUDIT_INFOENTITY")) {
                        lAuditInfo = (AuditInfo_Entity) lEntryQRuleProcessingMap
                                .get("AUDIT_INFOENTITY");
                        lAuditInfoEntityList.add(lAuditInfo);
                    }
                    if (lEntryQRuleProcessingMap.containsKey("CLIENT_ENTITY")) {
                        lClientEntity = (Client_Entity) lEntryQRuleProcessingMap
                                .get("CLIENT_ENTITY");
                        lClientEntityList.add(lClientEntity);
                    }
                    // Each task overwrites lReturnValue, so only the last task's result survives
                    // the loop.
                    lReturnValue = ((Integer) lHMSyncDetails.get("ReturnValue"))
                            .intValue();
                } // end of else if
            } // end of try
            catch (Exception general) {
                mLog.fatal("getNewItemEntryRuleProcessing : ERROR",
                        general);
                lReturnValue = -1;
                // Any failure in one task aborts the rest. Tasks already processed are not undone
                // here.
                throw new OWException(
                        "getNewItemEntryRuleProcessing: Error");
            } // end of catch
        } // end of for

        if (mLog.isDebugEnabled()) {
            mLog
                    .debug("getNewItemEntryRuleProcessing : Before Returning lReturnValue="
                            + lReturnValue);
        }
        // If mTaskCount is 0, the loop never runs and lHMSyncDetails is still null here.
        // lHMSyncDetails is also the map returned for the last task, so ReturnValue is overwritten
        // in that map.
        lHMSyncDetails.put("ReturnValue", new Integer(lReturnValue));
        lRetMap.put("DESTSYNCDETAILSMAP", lHMSyncDetails);
        lRetMap.put("AUDITINFOENTITYLIST", lAuditInfoEntityList);
        lRetMap.put("CLIENTENTITYLIST", lClientEntityList);
        return lRetMap;
    } // end of getNewItemEntryRuleProcessing()
    

    private HashMap PreProcessingQueueRule() throws OWException
    {

        int lCtr = 0;
        int lTempCurrentTask = 0;
        int lJoinTask = 0;
        int lPretaskReturnValue = 0;
        AuditTrail_Entity lAuditTrailEntity = null;
        int lReturnValue = 0;
        int lTaskId = mTaskId;
        int lTaskCount = mTaskCount;
        ArrayList lALNextTask = null;
        ArrayList lALProcessToId = null;
        ArrayList lALProcessTaskId = null;
        // The loop reads these copies, so changes the called methods make to the member lists do
        // not shift the indexes used below.
        lALNextTask = (ArrayList)mALNextTask.clone();
        lALProcessToId = (ArrayList)mALProcessToId.clone();
        lALProcessTaskId = (ArrayList)mALProcessTaskId.clone();
        if (mLog.isDebugEnabled())
            mLog.debug("Entering PreProcessingQueueRule : mTaskId=" + mTaskId);
        ArrayList lClientEntityList = new ArrayList();
        ArrayList lAuditInfoList = new ArrayList();
        HashMap lHMSyncDetails=null;
        HashMap lEntryQueueRuleRetMap=null;
        HashMap lResultMap = new HashMap();
        try
        {
            {
                // Completed-task data is reset on each call, so the join tables are read again at
                // most once per call, on the first join node met.
                mCompletedTkEmpty = true;
                mALCompletedTk.clear();
            }

            if (mLog.isDebugEnabled())
                mLog.debug("PreProcessingQueueRule :mTkCompletedCount" + mTkCompletedCount + "mTaskCount " + mTaskCount);

            // Each index lCtr refers to the same position in the next-task, process-to-id and
            // process-task-id lists.
            for (lCtr = 0; lCtr < lTaskCount; lCtr++)
            {
                // mCurrentTaskCounter exposes the position being routed to the called methods and
                // is reset to 0 after the loop.
                mCurrentTaskCounter = lCtr;
                lTempCurrentTask = ((Integer)lALNextTask.get(lCtr)).intValue();
                if (mLog.isDebugEnabled())
                    mLog.debug("PreProcessingQueueRule :lTempCurrentTask =" + lTempCurrentTask);
                //Check whether the next task is a join node

                ArrayList lJoinNode = checkJoin(lTempCurrentTask);

                // A null from checkJoin means the next task is not a join node.
                if (lJoinNode != null)
                {
                    //Create Join information if Table is not populated yet

                    if (mCompletedTkEmpty)
                    {
                        if (mLog.isDebugEnabled())
                            mLog.debug("PreProcessingQueueRule : Calling insertJoinInfo");
                      mJoinStore.setConnection(getConnection());
                      mJoinStore.setSchemaName(getSchemaName());
                      WorkitemObject lWorkitemObject = new WorkitemObject();
                      lWorkitemObject.setUserDate(mUserDate);
                      lWorkitemObject.setWId(mWorkItemId);
                      lWorkitemObject.setUser(mUserId);
                      lWorkitemObject.setTaskId(mTaskId);
                      
                      mJoinStore.insertJoinInfo(lWorkitemObject);
                        mALCompletedTk = mJoinStore.getTaskCompleted(mWorkItemId);
                        // mTkCompletedCount bounds the scan in PreTaskToBeCompleted, so it is set
                        // to 0 when no completed list is returned.
                        if (mALCompletedTk == null)
                        {
                            mTkCompletedCount = 0;
                        }
                        else
                        {
                            mTkCompletedCount = mALCompletedTk.size();
                        }
                        mCompletedTkEmpty = false;
                    }
                    //Check all assignments for Join Task Completion
                    lPretaskReturnValue = PreTaskToBeCompleted(lTempCurrentTask, lJoinNode);
                    if (mLog.isDebugEnabled())
                    {
                        mLog.debug("PreProcessingQueueRule : Checking for Join completed returnvalue=" + lPretaskReturnValue);
                    }
                    // -1 means the join cannot be satisfied. The work item instance for the
                    // current task is removed, and an audit row is written further down.
                    if (-1 == lPretaskReturnValue)
                    {
                        //deleting the work item instance when Join fails.
                  
                        mWorkItem_Store = new WorkItem_Store();
                        mWorkItem_Store.setConnection(getConnection());
                      
                        mWorkItem_Store.deleteWorkItemInstance(mWorkItemId, mTaskId);
                    }
                }
                else
                {
                    // A task that is not a join node counts as satisfied.
                    lPretaskReturnValue = 1;
                }
                mNewProcessToId = ((Integer)lALProcessToId.get(lCtr)).intValue();
                // mProcessToId takes the target process for this next task, and mNewProcessToId is
                // then set back to the current process.
                mProcessToId = mNewProcessToId;
                mNewProcessToId = mProcessId;
                if (mLog.isDebugEnabled())
                {
                    mLog.debug("PreProcessingQueueRule : mNewProcessToId = " + mNewProcessToId + "mProcessToId = " + mProcessToId);
                }

                try
                {
                    
                    // This is reset on every pass, so the check against 30 below sees 1 at this
                    // point.
                    lReturnValue = 1;
                    
                    if (mSpawn == 1)
                    {
                        if (mLog.isDebugEnabled())
                            mLog.debug("PreProcessingQueueRule :insertIntoWIEvent:mEventName = " + mEventName);
                        insertIntoWIEvent(mEventName, lTempCurrentTask);
                    }

                    // Events are deleted only when EVENT_SUPPORTED is "true", in any letter case.
                    // A missing property means no deletion.
                    if ((PropertiesReader.getProperty("EVENT_SUPPORTED")) != null && "true".equalsIgnoreCase(PropertiesReader.getProperty("EVENT_SUPPORTED")))
                    {
                        deleteWIEvent(lTempCurrentTask);
                    }
                    if (mLog.isDebugEnabled())
                    {
                        mLog.debug("PreProcessingQueueRule : New task =" + lTempCurrentTask + " lReturnValue = " + lReturnValue);
                    }
                }
                catch (WFEngSQLException wfse)
                {
                    // SQL errors pass through unchanged so the outer handler can turn them into a
                    // FAILED result.
                    throw wfse;
                }
                catch (Exception ignore)
                {
                    mLog.fatal("Ignoring",ignore);
                    // Any other error is logged and rethrown as OWException, which the outer
                    // handlers do not catch.
                    throw new OWException("PreProcessingQueueRule Error");
                }

                lJoinTask = lTempCurrentTask;
                // Entry queue rules run only when the join is satisfied, or when there is no join.
                if (lPretaskReturnValue == 1 && lReturnValue != 30)
                {
                    //If Join node delete it from the Join Table
                    if (lJoinNode != null)
                    {
                        // Once the join is satisfied, its rows are removed, so a later arrival
                        // starts a fresh join.
                        mJoinStore.deleteJoinInfo(mWorkItemId, lJoinNode,lJoinTask);
                    }
                    mProcessTaskId = ((Integer)lALProcessTaskId.get(lCtr)).intValue();
                    if (mLog.isDebugEnabled())
                        mLog.debug("PreProcessingQueueRule : mProcessTaskId = " + mProcessTaskId);
                    // mTaskId is restored to its value on entry before each entry call, because
                    // earlier passes may have changed it.
                    mTaskId = lTaskId;
                    // Only the first next task calls EntryQueueRuleProcessing with false. Every
                    // later task passes true.
                    if (lCtr == 0)
                    {
                        lEntryQueueRuleRetMap = EntryQueueRuleProcessing(lTempCurrentTask,false);
                    }
                    else
                    {
                        lEntryQueueRuleRetMap = EntryQueueRuleProcessing(lTempCurrentTask,true);
                    }
                    if(lEntryQueueRuleRetMap.containsKey("DESTSYNCDETAILSMAP"))
                    {
                        lHMSyncDetails = (HashMap)lEntryQueueRuleRetMap.get("DESTSYNCDETAILSMAP");
                    }
                    // If the returned map has no DESTSYNCDETAILSMAP, the map from an earlier pass
                    // is used. On the first pass it is still null.
                    lReturnValue = ((Integer)lHMSyncDetails.get("ReturnValue")).intValue();
                    if (mLog.isDebugEnabled())
                        mLog.debug("PreProcessingQueueRule : After Call EntryQueueRuleProcessing : lReturnValue=" + lReturnValue);

                    // Client and audit entities are collected on success (1) and on 1006, so the
                    // caller receives them in either case.
                    if(lReturnValue == 1 || lReturnValue == 1006)
                    {
                        if(lEntryQueueRuleRetMap.containsKey("CLIENT_ENTITY"))
                        {
                            lClientEntityList.add((Client_Entity)lEntryQueueRuleRetMap.get("CLIENT_ENTITY"));
                        }
                        if(lEntryQueueRuleRetMap.containsKey("AUDIT_INFOENTITY"))
                        {
                            lAuditInfoList.add((AuditInfo_Entity)lEntryQueueRuleRetMap.get("AUDIT_INFOENTITY"));
                        }
                    }

                    
                    // 1006 stops routing to the remaining next tasks, and the result is reported
                    // to the caller as 1.
                    if (lReturnValue == 1006)
                    {
                        if (mLog.isDebugEnabled())
                            mLog.debug("PreProcessingQueueRule : breaking After Recursion");
                        lReturnValue = 1;
                        break;
                    }
                }
                else
                {
                    // Only a failed join writes an audit-only ROUTE entry with queue 0. Other
                    // outcomes skip the task without an entry.
                    if (lPretaskReturnValue == -1)
                    {
                        if (mLog.isDebugEnabled())
                            mLog.debug("PreProcessingQueueRule : Failed. Enter an entry in Audit table only");
                        lAuditTrailEntity = new AuditTrail_Entity();
                        lAuditTrailEntity.setWorkitemid(mWorkItemId);
                        lAuditTrailEntity.setTaskid(mTaskId);
                        lAuditTrailEntity.setUseraction("ROUTE");
                        lAuditTrailEntity.setInitialTaskid(mTaskId);
                        lAuditTrailEntity.setNewTaskid(lTempCurrentTask);
                        lAuditTrailEntity.setInitialQueueid(mPreviousQId);
                        lAuditTrailEntity.setNewQueueid(0);
                        lAuditTrailEntity.setEventSelected(mEventName);
                        lAuditTrailEntity.setNewState(mState);
                        lAuditTrailEntity.setTaskRuleid(0);
                        lAuditTrailEntity.setQueueRuleid(0);
                        lAuditTrailEntity.setUserId(mUserId);
                        lAuditTrailEntity.setUserDate(mUserDate);
                        lAuditTrailEntity.setInitialDate(mQDate);
                        lAuditTrailEntity.setSpawned(mSpawn);
                        lAuditTrailEntity.setBusinessDate(mBusinessDate);
                        insertAuditTable(lAuditTrailEntity);

                        if (mLog.isDebugEnabled())
                            mLog.debug("PreProcessingQueueRule : For Failure after inserting in Audit Table");
                    }
                }

            }
            mCurrentTaskCounter = 0;

        }

        catch (WFEngSQLException sqlerror)
        {
            mLog.fatal("PreProcessingQueueRule : Error in SQL : returning FAILURE",sqlerror);
            // On failure the sync map, or a new one, carries FAILED = -1. Entries from earlier
            // passes may still be in it.
            if (lHMSyncDetails == null)
                lHMSyncDetails = new HashMap();
            lHMSyncDetails.put("FAILED", new Integer(-1));
            return lHMSyncDetails;
        }

        catch (WFEngException general)
        {
            mLog.fatal("PreProcessingQueueRule : returning FAILURE",general);
            if (lHMSyncDetails == null)
                lHMSyncDetails = new HashMap();
            lHMSyncDetails.put("FAILED", new Integer(-1));
            return lHMSyncDetails;
        }

        if (mLog.isDebugEnabled())
            mLog.debug("PreProcessingQueueRule : Returning Value is :" + lReturnValue);
        // When the last join evaluated failed, the result has no DESTSYNCDETAILSMAP, only the
        // entity lists.
        if(lPretaskReturnValue!=-1)
        {
            lHMSyncDetails.put("ReturnValue", new Integer(lReturnValue));
            lResultMap.put("DESTSYNCDETAILSMAP", lHMSyncDetails);
        }
        // The entity lists are added only when non-empty, so callers must allow these keys to be
        // absent.
        if(lClientEntityList != null && lClientEntityList.size() > 0)
        {
            lResultMap.put("CLIENTENTITYLIST", lClientEntityList);
        }
        if(lAuditInfoList != null && lAuditInfoList.size() > 0)
        {
            lResultMap.put("AUDITINFOENTITYLIST", lAuditInfoList);
        }

        return lResultMap;
    }

    /**
     * Returns the cached ow_join_node rows keyed by the next task, the current task and the
     * process. Null means the task is not a join.
     */
    public ArrayList checkJoin(int pTaskId)
    {
        CacheTableAccessor lCAJoinNode = new CacheTableAccessor();
        JoinNode_PrimaryKey lJNPkey = new JoinNode_PrimaryKey(pTaskId,mTaskId,mProcessId);
        ArrayList lALJoinNode = null;
        if (mLog.isDebugEnabled())
            mLog.debug("checkJoin : Cache Call :pTaskId= " + pTaskId + " mTaskId " + mTaskId);
        lALJoinNode = (ArrayList)lCAJoinNode.getRowFromCache(lJNPkey, "ow_join_node");

        if (lALJoinNode == null)
        {
            if (mLog.isDebugEnabled())
                mLog.debug("checkJoin : cache returned NULL");
        }

        return lALJoinNode;

    }

    /**
     * Decides whether a join on pTaskId may proceed. It returns 1 to route, and -1 when the join
     * fails or an error occurs.
     */
    public int PreTaskToBeCompleted(int pTaskId, ArrayList pJoinNode)
    {
        int lCtr = 0;
        int lCtr1 = 0;
        int lCtr2 = 0;
        int lXoR = 0;
        int lCount = 0;
        int lForward = 0;
        int lRuleId = 0;
        int lStatus = 0;
        int lRuleValidity = 0;
        int lToBeCount = 0;
        int lDelete = 0;
        boolean lFound = false;
        int lReturnValue = 0;
        int lCompTask = 0;
        CacheTableAccessor lCACompletedTaskId = new CacheTableAccessor();
        ArrayList lALJoinNode = null;
        ArrayList lALCondition = null;
        ArrayList lALCompletedTaskId = null;
        Join_Node_Entity lJoinNodeEntity = null;
        if (mLog.isDebugEnabled())
            mLog.debug("PreTaskToBeCompleted : Cache Call :pTaskId= " + pTaskId + " mTaskId " + mTaskId);
        lALJoinNode = pJoinNode;
        // The XOR/AND mode, the required count and the delete flag are read from the first join
        // row only and applied to every row.
        lXoR = ((Join_Node_Entity)lALJoinNode.get(0)).getXorAnd();
        lToBeCount = ((Join_Node_Entity)lALJoinNode.get(0)).getCount();
        lDelete = ((Join_Node_Entity)lALJoinNode.get(0)).getToBeDeleted();

        for (lCtr = 0; lCtr < lALJoinNode.size(); lCtr++)
        {
            lRuleValidity = 0;

            lJoinNodeEntity = (Join_Node_Entity)lALJoinNode.get(lCtr);
            lRuleId = lJoinNodeEntity.getRuleId();
            if (mLog.isDebugEnabled())
                mLog.debug("PreTaskToBeCompleted : RuleId : " + lRuleId);

            if (lRuleId != 0)
            {
                if (mLog.isDebugEnabled())
                    mLog.debug("PreTaskToBeCompleted : Calling PopulateCondition for RuleID :" + lRuleId);
                lALCondition = PopulateCondition(lRuleId);
            }

            if (mLog.isDebugEnabled())
                mLog.debug("PreTaskToBeCompleted : RuleId = " + lRuleId);
            try
            {
                if (lRuleId != 0)
                {
                    lStatus = Evaluate(lALCondition);

                    if (mLog.isDebugEnabled())
                        mLog.debug("PreTaskToBeCompleted : After Evaluate call .ReturnValue = " + lStatus);

                    // An Evaluate result of -1 lets the route proceed at once, without checking
                    // completed tasks.
                    if (lStatus == -1)
                    {
                        return (1);
                    }
                }
           

                if (mLog.isDebugEnabled())
                    mLog.debug("PreTaskToBeCompleted : in Try Block lStatus= " + lStatus + " lRuleId = " + lRuleId);
                // A row without a rule is always valid. A rule row is valid only when Evaluate
                // returns 1.
                if (lStatus == 1 || lRuleId == 0)
                {
                    lRuleValidity = 1;  //valid
                }

                if (mLog.isDebugEnabled())
                    mLog.debug("PreTaskToBeCompleted : Cache Call pTaskd =" + pTaskId + " lJoinNodeEntity.getRowSeqno() =" + lJoinNodeEntity.getRowSeqno());
                TaskProcessRowno_PrimaryKey lTaskRow_PrimaryKey = new TaskProcessRowno_PrimaryKey(pTaskId,lJoinNodeEntity.getProcessId(),lJoinNodeEntity.getRowSeqno());
                lALCompletedTaskId = (ArrayList)lCACompletedTaskId.getRowFromCache(lTaskRow_PrimaryKey, "completed_task");
            // mALPrevTask becomes the completed-task ids for this row plus the current task, which
            // is added below.
            mALPrevTask=(ArrayList)lALCompletedTaskId.clone();

                if (mLog.isDebugEnabled())
                    mLog.debug("PreTaskToBeCompleted : lALCompletedTaskId = " + lALCompletedTaskId);

                for (lCtr1 = 0; lALCompletedTaskId != null && lCtr1 < lALCompletedTaskId.size(); lCtr1++)
                {
                    lFound = false;
                    if (mLog.isDebugEnabled())
                        mLog.debug("PreTaskToBeCompleted : mTkCompletedCount=" + mTkCompletedCount + " lCtr1 =" + lCtr1);

                    // Each required task id is matched against column 0 of the completed-task rows
                    // loaded in PreProcessingQueueRule.
                    for (lCtr2 = 0; lCtr2 < mTkCompletedCount; lCtr2++)
                    {
                        if (mLog.isDebugEnabled())
                            mLog.debug("PreTaskToBeCompleted :lCtr2 =" + lCtr2);
                        if (mLog.isDebugEnabled())
                            mLog.debug("PreTaskToBeCompleted : 2bCompletedTaskId =" + ((Integer)lALCompletedTaskId.get(lCtr1)).intValue());

                        Object[] row = (Object[])mALCompletedTk.get(lCtr2);
                        if (mLog.isDebugEnabled())
                            mLog.debug("PreTaskCompleted : After getting the Row");

                        //First column of the row holds the completed task id
                        lCompTask = Integer.parseInt(row[0].toString());
                        if (mLog.isDebugEnabled())
                            mLog.debug("Completed TaskID = " + lCompTask);

                        if (((Integer)lALCompletedTaskId.get(lCtr1)).intValue() == lCompTask)
                        {
                            // In XOR mode (1) each match is counted. In any other mode a single
                            // missing task ends the scan with lFound false.
                            if (lXoR == 1)
                            {
                                lCount = lCount + 1;
                                lForward = 1;
                            }
                            lFound = true;
                            break;
                        }
                    }
                    if (!lFound && lXoR != 1)
                    {
                        break;
                    }
                }

                if (mLog.isDebugEnabled())
                    mLog.debug("PreTaskToBeCompleted : After For lForward = " + lForward + " lToBeCount =" + lToBeCount + " lCount =" +
                               lCount + " lDelete= " + lDelete + " lFound " + lFound);
                mALPrevTask.add(new Integer(mTaskId));
                // In XOR mode a required count of 0 means any one match is enough, and the result
                // then depends on whether the tasks still exist in the instance.
                if (lForward == 1 && lToBeCount == 0)
                {
                    lReturnValue = chkTaskExistInInstance(lALCompletedTaskId);
                    return lReturnValue;
                }

                //To be deleted from instance Tables in DELETE case
                if (lForward == 1 && lDelete == 1 && lCount == lToBeCount)
                {
                    for (lCtr = 0; lCtr < lALCompletedTaskId.size(); lCtr++)
                    {
                        int lTaskId = ((Integer)lALCompletedTaskId.get(lCtr)).intValue();
                        int lQId = getQIdForWidTaskId(lTaskId);
                        if (mLog.isDebugEnabled())
                            mLog.debug("Calling delete from PreTaskToBeCompleted TaskId " + lTaskId + " QueueId " + lQId);
                       
                            deleteWorkItemInstance(lTaskId, lQId);
              
                        
                    }
                }

                if (lForward == 1 && lCount == lToBeCount)
                {
                    if (mLog.isDebugEnabled())
                        mLog.debug("\n Returning SUCCESS");
                    {
                        return(1);
                    }
                }

                // Matching more tasks than required still returns 1.
                if (lForward == 1 && lCount > lToBeCount)
                {
                    if (mLog.isDebugEnabled())
                        mLog.debug("\n Returning INVALID_ROUTE from PreTaskToBeCompleted");
                    {
                        return (1);
                    }
                }

                // In non-XOR mode, lFound is true here only if every listed task was found
                // completed.
                if (lFound && lForward == 0)
                {
                    if (mLog.isDebugEnabled())
                        mLog.debug("\n Returning SUCCESS from PreTaskToBeCompleted");
                    {
                        return (1);
                    }
                }

                // A valid rule row whose tasks are not all complete fails the join. Rows without a
                // rule fall through to the next row.
                if (lRuleValidity == 1 && !lFound && lRuleId != 0)
                {
                    if (mLog.isDebugEnabled())
                        mLog.debug("\n Returning FAILURE from PreTaskToBeCompleted");
                    {
                        return (-1);
                    }
                }

            }
            catch (Exception sql)
            {
                mLog.fatal("PreTaskToBeCompleted : ",sql);
                return (-1);
            }
        }

        if (mLog.isDebugEnabled())
            mLog.debug("PreTaskToBeCompleted : lCtr =" + lCtr);
        if (mLog.isDebugEnabled())
            mLog.debug("PreTaskToBeCompleted : calling deleteFromOWJoinInfo() for TaskId " + pTaskId);
        // When no row decides, lCtr equals the row count after the loop, so a non-empty list
        // returns -1.
        if (lCtr == 0)
        {
            return (1);
        }
        else
        {
            return (-1);
        }
    }
	
	/**
	 * Picks the queue a work item enters for the given task from the queue
	 * routing rules, send-to settings and load balancing, then records the
	 * route in the audit trail.
	 */
	private HashMap EntryQueueRuleProcessing(int pEnteredTaskId, boolean pInsert)
	{
		
		if(mLog.isDebugEnabled())
                    mLog.debug("Entered EntryQueueRuleProcessing for workitemid ::" 
				   + mWorkItemId.toString() + " TaskID ::" + mTaskId + " ItemTypeID ::"
                                   + mItemTypeId);

		CacheTableAccessor lCADestQ = new CacheTableAccessor();
		CacheTableAccessor lCAQTask = new CacheTableAccessor();
		CacheTableAccessor lCAAssociate = new CacheTableAccessor();
		CacheTableAccessor lCALastTask = new CacheTableAccessor();

		AuditTrail_Entity lAuditEntity = new AuditTrail_Entity();

		AuditInfo_Entity lAuditInfo = null;

		int lRetryCount = 0;

		ArrayList lALNextTaskItemTypeID = new ArrayList();
		ArrayList lALParallelTasks = new ArrayList();

		Attribute_Entity lAttrEntity = null;

		Task_Process_Product_Operation_PrimaryKey lTaskProcessProductOperationKey = null;
           

		ArrayList lALQItemRouteEntity = null;
		ArrayList lALIP_Entity = null;
		ArrayList lALIPP_Entity = null;
		ArrayList lALTkPr = null;
		ArrayList lALCondition = null;
		Inter_Process_Entity lIPEntity = null;
		Inter_Process_Product_Entity lIPPEntity = null;
		Task_Entity lTaskEntity = null;
		Queue_Item_Route_Entity lQItemRouteEntity = null;
		AuditTrail_Store lAuditTrailStore = null;

		int lAsso = 0, lTransType = 0,
				lCtr = 0, lReturnValue = 0, lTaskId = 0, lLoadStatus = 0, lQId = 0, lTkCompleted = 0, lQRuleId = 0, lNewQId = 0;
		int lReturnQ = 0;
		// -1 means no rule has matched yet. The fallback block near the end keys on this value
		// together with resultset_present.
		int lStatus = -1;

		int lRuleId = 0;

		int lDailyQCount = 0;

		boolean isExist = false;
		boolean resultset_present = false;

		int lBucketSize = 0;

		String lUserWorkedOn = "", lAttrName = "", lMapAttrName = "", lTempMapAttrName = "";

		CacheTableAccessor lCAEntryQ = null;
		CacheTableAccessor lCADefaultQ = null;

		int lProcessFromId = 0;
		int lProductFromId = 0;
		int lProductToId = 0;

		// Cleared on every call so an assignment from a previous routing does not carry into this
		// one.
		mAssignedUserId = null;
		if (mLog.isDebugEnabled()) {
			mLog.debug("EntryQueueRuleProcessing : Building Cache for Task Entity :" + pEnteredTaskId);
		}

		if(mLog.isDebugEnabled())
                    mLog.debug("EntryQueueRuleProcessing : mALProcessTaskId"+mALProcessTaskId
						+ "mALProcessToId:"+ mALProcessToId+" mALNextTask:"+ mALNextTask+ "mALPrevTask:"+ mALPrevTask+
				"mALCompletedTk:"+ mALCompletedTk+"mALNextTaskSync" +mALNextTaskSync
						+"mALNextTaskDaemon:"+ mALNextTaskDaemon+ "mALNextTaskBlock:"+
				mALNextTaskBlock);
		
		Task_Store lTaskStore = new Task_Store();

		lTaskEntity = lTaskStore.getTaskEntity(mProcessId, pEnteredTaskId);
		if (lTaskEntity == null) {
			mLog.fatal("Cache error");
			// A missing task definition is reported as destSyncDetails(-1), the failure result
			// used throughout this method.
			return destSyncDetails(-1);
		}

		lTransType = lTaskEntity.getTransitionType();
		int lProcessToId = mProcessToId;
		if (mLog.isDebugEnabled()) {
			mLog.debug("EntryQueueRuleProcessing : mProcessToId = " + mProcessToId);
		}
		
		HashMap lRetMap = new HashMap();
		HashMap lDestSyncDetailsMap = null;

		switch (lTransType) {

		// Transition types 2, 4 and 5 return the helper's map directly, not wrapped under
		// "DESTSYNCDETAILSMAP" as the default branch does, so callers must handle both shapes. No
		// queue rules, load balancing or audit rows are processed here for these types.
		case 2: // dummy task
			lDestSyncDetailsMap = doOnDummyTask(pEnteredTaskId, pInsert);
			return lDestSyncDetailsMap;
		case 4: // inter-process task
		lDestSyncDetailsMap = doOnTaskInterProcess(pEnteredTaskId);
			return lDestSyncDetailsMap;
		case 5: // process end
			lDestSyncDetailsMap = doOnProcessEnd(pEnteredTaskId);
			return lDestSyncDetailsMap;
		default:
			// Get the queue rule id for a queue
			if (mLog.isDebugEnabled()) {
				mLog.debug("EntryQueueRuleProcessing : Build Cache :" + "pEnteredTaskId=" + pEnteredTaskId + " mItemTypeId =" + mItemTypeId);
			}

			int lSendToTaskUser = 0; // For SendToTaskUser
			String lSendToUser = null; // For SendToUser
			String lSendToUserAttribute = null; // For Load Balancing

			try {
				// get the entry rule from cache
				Product_Entity lProduct_Entity = new Product_Entity();

				// A product id of 0 means it is not yet known. It is resolved from the item type,
				// and the fields are overwritten, so later calls on this instance reuse the
				// resolved product and operation.
				if (mProductId == 0) {
					lProduct_Entity = getProductEntity(mItemTypeId);
					mProductId = lProduct_Entity.getParentProductId();
					mOperationId = lProduct_Entity.getOperationId();
				}

				lTaskProcessProductOperationKey = new Task_Process_Product_Operation_PrimaryKey(pEnteredTaskId, mProcessId, mProductId, mOperationId);

				lCAEntryQ = new CacheTableAccessor();
				lALQItemRouteEntity = (ArrayList) lCAEntryQ.getRowFromCache(lTaskProcessProductOperationKey, "v_queue_itemtype_route");

				if (lALQItemRouteEntity == null) {
					if (mLog.isDebugEnabled()) {
						mLog.debug("EntryQueueRuleProcessing : No rules for itemtype. Getting for 0 id");
					}
					// When there are no rules for the specific product and operation, the lookup
					// is retried with both set to 0, which acts as the catch-all rule set. The key
					// object is changed in place.
					lTaskProcessProductOperationKey.setProductId(0);
					lTaskProcessProductOperationKey.setOperationId(0);
					lALQItemRouteEntity = (ArrayList) lCAEntryQ.getRowFromCache(lTaskProcessProductOperationKey, "v_queue_itemtype_route");

					if (lALQItemRouteEntity == null || lALQItemRouteEntity.size() == 0) {
						resultset_present = false;
						if (mLog.isDebugEnabled()) {
							mLog.debug("EntryQueueRuleProcessing : No Queue Entry Found");
						}
					}

					else {
						resultset_present = true;
					}
				}

				else {
					resultset_present = true;
				}

				int iSize = 0;
				if(resultset_present)
                                        iSize = lALQItemRouteEntity.size();
				
				// Rules are tried in cache order and the first match wins. A match is a rule id of
				// 0, a rule with a null or empty condition list, or Evaluate returning 1. lQId and
				// the send-to values keep whatever the last examined rule set, whether or not it
				// matched.
				for (lCtr = 0; lCtr < iSize; lCtr++) {
					lQItemRouteEntity = (Queue_Item_Route_Entity) lALQItemRouteEntity.get(lCtr);
					if (mLog.isDebugEnabled()) {
						mLog.debug("EntryQueueRuleProcessing : Rule " + lCtr + " -> " + lQItemRouteEntity.toString());
					}

					lRuleId = lQItemRouteEntity.getRuleId();
					lQId = lQItemRouteEntity.getDestinationQueueId();

					// For Routing of Workitem from one Queue to Another
					lSendToTaskUser = lQItemRouteEntity.getSendToTaskUser();
					lSendToUser = lQItemRouteEntity.getSendToUser();

					// For Load Balancing
					lSendToUserAttribute = lQItemRouteEntity.getSendToUserAttribute();

					if (mLog.isDebugEnabled()) {
						mLog.debug("EntryQueueRuleProcessing : lRuleId =" + lRuleId);
					}

					// if no ruleId then  it is by default selected.
					if (lRuleId == 0) {
						lStatus = 1;
						break;
					}

					lALCondition = PopulateCondition(lRuleId);
					if (lALCondition == null) {						
						lStatus = 1;
						break;
					}

					if (lALCondition.size() == 0) {
						lStatus = 1;
						break;
					}

					// If Evaluate throws, for example when an attribute the condition refers to is
					// absent, the rule is skipped and the next one is tried. lStatus keeps its
					// previous value.
					try {
						lStatus = Evaluate(lALCondition);
						if (mLog.isDebugEnabled()) {
							mLog.debug("EntryQueueRuleProcessing : After Evaluate Call :lStatus=" + lStatus);
						}
					if(lStatus==1)
                                                break;
					} catch (Exception Exception) {
						if (mLog.isDebugEnabled()) {
							mLog.debug("EntryQueueRuleProcessing : HapMap Does Not Contain the Attribute");
						}
					}

				}
			} catch (Exception e) {
				mLog.fatal("Error in EntryQueueRuleProcessing : ", e);				
			}

			if (lStatus == 1) {

				if (mLog.isDebugEnabled()) {
					mLog.debug("EntryQueueRuleProcessing : After Calling getDestinationQueueId. lQId=" + lQId);
				}
				
				// Queue ID = 0 means the send-to settings decide the queue
				if (lQId != 0) {
					try {
						lLoadStatus = LoadBalanceProcessing(pEnteredTaskId, lQId);
						if (mLog.isDebugEnabled()) {
							mLog.debug("EntryQueueRuleProcessing : After LoadBalanceProcessing : lLoadStatus= " + lLoadStatus);
						}
						// Load balancing may redirect to another queue. Its result replaces the
						// rule's queue before the work item row is written.
						lQId = lLoadStatus;
						lNewQId = lLoadStatus;
						
						lReturnValue = insertUpdateWorkitemInstance(mOldTaskId, pEnteredTaskId, lTransType, lQId, pInsert);

					} catch (WFEngException wffe) {
						return destSyncDetails(-1);
					} catch (java.lang.Exception general) {
						mLog.fatal("EntryQueueRuleProcessing : Error in Load Balancing", general);
						return destSyncDetails(-1);

					}

				}

				else if (lSendToUser != null) {
					if (mLog.isDebugEnabled()) {
						mLog.debug("EntryQueueRuleProcessing :in getSendToUser");
					}
					
					try {
						lReturnQ = findQ(pEnteredTaskId, lSendToUser.trim(), 0);
					} catch (WFEngException wfee) {						
						mLog.fatal("doQ2QRouting : Error in getSendToUser", wfee);
						return destSyncDetails(-1);
					} catch (java.lang.Exception general) {
						mLog.fatal("EntryQueueRuleProcessing : Error in getSendToUser", general);
						return destSyncDetails(-1);
					}			

					if (mLog.isDebugEnabled()) {
						mLog.debug("EntryQueueRuleProcessing : in SendToUser : lReturnQ = " + lReturnQ);
					}
					lQId = lReturnQ;
					lNewQId = lReturnQ;
				}

				// Send to the user who completed the entered task earlier
				else if (lSendToTaskUser != 0) {

					try {
						if (mLog.isDebugEnabled()) {
							mLog.debug("EntryQueueRuleProcessing :in getSendToTaskUser");
						}
						mALCompletedTk = getTkCompleted();
						// Only the first completion entry for the entered task is used. The break
						// leaves the loop once findQ succeeds.
						for (lCtr = 0; lCtr < mALCompletedTk.size(); lCtr++) {
							Object[] ob = (Object[]) mALCompletedTk.get(lCtr);
							lTkCompleted = Integer.parseInt(ob[0].toString());
							lUserWorkedOn = ob[1].toString().toString();

							if (mLog.isDebugEnabled()) {
								mLog.debug("EntryQueueRuleProcessing :lTkCompleted=" + lTkCompleted + " lUserWorkedOn=" + lUserWorkedOn + " pEnteredTaskId=" + pEnteredTaskId);
							}

							if (lTkCompleted == pEnteredTaskId) {
								// This is the completed task

								try {
									lReturnQ = findQ(pEnteredTaskId, lUserWorkedOn, 0);
									lQId = lReturnQ;
									lNewQId = lReturnQ;
									break;
								} catch (java.lang.Exception general) {
									// user not usable on that queue: fall back to the
									// queue the task was completed from
									try {
										lReturnQ = getQueueIdFromTaskCompleted(pEnteredTaskId);

										if (mLog.isDebugEnabled()) {
											mLog.debug("EntryQueueRuleProcessing After Calling getQueueIdFromTaskCompleted lReturnQ=" + lReturnQ);
										}
										// 0 means the user was not found on the current task. That
										// leaves lQId at 0, so the default-queue block below takes
										// over.
										if (lReturnQ == 0)// if user not found
										// on current Task
										{
											lQId = 0;
										} else {

											lQId = lReturnQ;
											lNewQId = lReturnQ;
											Queue_Entity lQEntity = getQueueDetails(lQId);
											lBucketSize = lQEntity.getBucketSize();

											if (lBucketSize != 0) {
												lDailyQCount = getDailyQCount(lQId);
											}

											// bucket full or max outstanding burst: use the default queue
											if (lBucketSize != 0 && lDailyQCount >= lBucketSize
													|| isMaxOutstandingBurst(lQId, lQEntity.getMaxOutstanding())) {
												lQId = getDefaultQueue(pEnteredTaskId);
											}

										}
									}

									catch (WFEngException wfee) {
										return destSyncDetails(-1);
									}

									catch (java.lang.Exception exception) {                                                                               
										return destSyncDetails(-1);

									}

								}
							}

						}
					} catch (java.lang.Exception e) {
						mLog.fatal("Error in sendToTaskUser ", e);						
						return destSyncDetails(-1);
					}

				}
				
				else if (lSendToUserAttribute != null) {
					
					// Attribute details are loaded once per instance and then reused by later
					// calls.
					if (mIsAttributeDetailsPopulated == false) {

						if (mLog.isDebugEnabled()) {
							mLog.debug("Populating Attribute Details");
						}
						getAllAttributeDetails();
						mIsAttributeDetailsPopulated = true;
					}

					lAttrEntity = getAttributeEntity(lSendToUserAttribute);
					try {
						lReturnQ = findQ(pEnteredTaskId, lAttrEntity.getAttributeValue(), 0);
						lQId = lReturnQ;
						lNewQId = lReturnQ;
					} catch (java.lang.Exception exp) {
						// A failure here is only logged. lQId keeps its earlier value, and if that
						// is 0 the default-queue block still routes the item.
						mLog.fatal("EntryQueueRuleProcessing :LoadBalancing Error ", exp);
					}
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("EntryQueueRuleProcessing : Qid Found = " + lQId);
				}
				
				// Reached when no send-to option produced a queue. The default queue comes from
				// the task in mTaskId, which is still the task being left, because mTaskId is
				// reassigned only after the audit fields are set.
				if (lQId == 0) {

					// If no queue found on the rules or the bucket size check
					// of such queue, queue to the queue defined in the task
					// table

					lCADefaultQ = new CacheTableAccessor();
					if (mLog.isDebugEnabled()) {
						mLog.debug("EntryQueueRuleProcessing : Default Q Cache Build mTaskId=" + mTaskId);
					}
					lTaskEntity = lTaskStore.getTaskEntity(mProcessId, mTaskId);
					if (lTaskEntity == null) {
						mLog.fatal("EntryQueueRuleProcessing. cache error");
						return destSyncDetails(-1);
					}
					
					lReturnQ = lTaskEntity.getDefaultQueueId();
					if (mLog.isDebugEnabled()) {
						mLog.debug("EntryQueueRuleProcessing . After DefaultQ. lReturnQ=" + lReturnQ);
					}
					lNewQId = lReturnQ;

					try {
						lLoadStatus = LoadBalanceProcessing(pEnteredTaskId, lReturnQ);
						if (mLog.isDebugEnabled()) {
							mLog.debug("EntryQueueRuleProcessing . After LoadBalanceProcessing. lLoadStatus=" + lLoadStatus);
						}
					} catch (java.lang.Exception exception) {
						mLog.fatal("EntryQueueRuleProcessing :LoadBalancing Error ", exception);
						return destSyncDetails(-1);
					}

					lQId = lLoadStatus;
					lNewQId = lQId; // defaultqueue for next queue entry

					// UPDATE WORKITEM STATUS STATEMENT
					try {
						// Unlike the rule-queue path, a failure here is recorded as -1 and routing
						// continues, so the audit row is still written.
						lReturnValue = insertUpdateWorkitemInstance(mOldTaskId, pEnteredTaskId, lTransType, lQId, pInsert);
					} catch (Exception general) {
						mLog.fatal("insertUpdateWorkitemInstance : ERROR", general);
						lReturnValue = -1;
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("EntryQueueRuleProcessing : After Calling  UpdateWorkItemInstance .lReturnValue=" + lReturnValue);
					}

				}
				

				// The queue rule id is recorded only on the matched-rule path. On the fallback
				// path below it stays 0.
				lQRuleId = lRuleId;

				// audit table
				lAuditEntity.setWorkitemid(mWorkItemId);
				// mTaskId must still hold the previous task here, so the audit rows show the move
				// from the old task to pEnteredTaskId.
				lAuditEntity.setTaskid(mTaskId);
				lAuditEntity.setUseraction("ROUTE");
				lAuditEntity.setInitialTaskid(mTaskId);
				lAuditEntity.setNewTaskid(pEnteredTaskId);
				lAuditEntity.setInitialQueueid(mPreviousQId);
				lAuditEntity.setNewQueueid(lQId);

				lAuditEntity.setTaskRuleid(mRuleId);
				lAuditEntity.setQueueRuleid(lQRuleId);
				lAuditEntity.setEventSelected(mEventName);
				lAuditEntity.setNewState(mState);
				lAuditEntity.setUserId(mUserId);
				lAuditEntity.setUserDate(mUserDate);
				lAuditEntity.setBusinessDate(mBusinessDate);

				lAuditEntity.setInitialDate(mQDate);
				lAuditEntity.setSpawned(mSpawn);

				insertAuditTable(lAuditEntity);

				// audit information
				lAuditInfo = new AuditInfo_Entity();

				lAuditInfo.setWorkitemid(mWorkItemId);
				lAuditInfo.setItemTypeId(mItemTypeId);
				lAuditInfo.setProductId(mProductId);
				lAuditInfo.setOperationId(mOperationId);

				lAuditInfo.setInitialTaskid(mTaskId);
				lAuditInfo.setNewTaskid(pEnteredTaskId);
				lAuditInfo.setInitialQueueid(mPreviousQId);
				lAuditInfo.setNewQueueid(lQId);

				lAuditInfo.setUserId(mUserId);
				lAuditInfo.setUserDate(mUserDate);
				lAuditInfo.setTsTaskIntroduceTime(mStageIntroTime);
				lAuditInfo.setInitialDate(mQDate);
				lAuditInfo.setSpawned(mSpawn);
				lAuditInfo.setBusinessDate(mBusinessDate);

				lAuditInfo.setApplicationId(mApplicationId);
				lAuditInfo.setSourceCode(mSourceCode);
				lAuditInfo.setRetryCount(lRetryCount);

				lAuditInfo.setEscLevel(mEscLevel);
				lAuditInfo.setPriority(mPriority);
				
				lAuditInfo.setProcessId(mProcessId);			

				// Updated last so that every audit field above refers to the task being left.
				mTaskId = pEnteredTaskId;

			}

			// No matching rule: use the default queue of the entered task
			if (lStatus == -1 || resultset_present == false) {
				try {

					lReturnQ = getDefaultQueue(pEnteredTaskId);
					if (mLog.isDebugEnabled()) {
						mLog.debug("EntryQueueRuleProcessing : QueueID =" + lReturnQ);
					}
					lLoadStatus = LoadBalanceProcessing(pEnteredTaskId, lReturnQ);
				} catch (java.lang.Exception exception) {
					mLog.fatal("EntryQueueRuleProcessing :LoadBalancing Error ", exception);	
					return destSyncDetails(-1);
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("EntryQueueRuleProcessing : After LoadBalance QId = " + lLoadStatus);
				}

				lQId = lLoadStatus;
				lNewQId = lQId; // default queue for next task introduce

				try {
					// Failure is logged and recorded as -1. The routing still completes and is
					// audited.
					lReturnValue = insertUpdateWorkitemInstance(mOldTaskId, pEnteredTaskId, lTransType, lQId, pInsert);
				} catch (Exception general) {
					mLog.fatal("insertUpdateWorkitemInstance : ERROR", general);
					lReturnValue = -1;
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug("EntryQueueRuleProcessing : After call UpdateWorkItemInstance . lReturnValue=" + lReturnValue);
				}

				lAuditEntity.setWorkitemid(mWorkItemId);
				lAuditEntity.setTaskid(mTaskId);
				lAuditEntity.setUseraction("ROUTE");
				lAuditEntity.setInitialTaskid(mTaskId);
				lAuditEntity.setNewTaskid(pEnteredTaskId);
				lAuditEntity.setInitialQueueid(mPreviousQId);
				lAuditEntity.setNewQueueid(lQId);
				lAuditEntity.setTaskRuleid(mRuleId);
				lAuditEntity.setQueueRuleid(lQRuleId);
				lAuditEntity.setEventSelected(mEventName);
				lAuditEntity.setNewState(mState);
				lAuditEntity.setUserId(mUserId);
				lAuditEntity.setUserDate(mUserDate);
				lAuditEntity.setBusinessDate(mBusinessDate);
				lAuditEntity.setInitialDate(mQDate);
				lAuditEntity.setSpawned(mSpawn);

				insertAuditTable(lAuditEntity);

				// audit information
				lAuditInfo = new AuditInfo_Entity();

				lAuditInfo.setWorkitemid(mWorkItemId);
				lAuditInfo.setItemTypeId(mItemTypeId);
				lAuditInfo.setProductId(mProductId);
				lAuditInfo.setOperationId(mOperationId);

				lAuditInfo.setInitialTaskid(mTaskId);
				lAuditInfo.setNewTaskid(pEnteredTaskId);
				lAuditInfo.setInitialQueueid(mPreviousQId);
				lAuditInfo.setNewQueueid(lQId);

				lAuditInfo.setUserId(mUserId);
				lAuditInfo.setUserDate(mUserDate);
				lAuditInfo.setTsTaskIntroduceTime(mStageIntroTime);
				lAuditInfo.setInitialDate(mQDate);
				lAuditInfo.setSpawned(mSpawn);
				lAuditInfo.setBusinessDate(mBusinessDate);

				lAuditInfo.setApplicationId(mApplicationId);
				lAuditInfo.setSourceCode(mSourceCode);
				lAuditInfo.setRetryCount(lRetryCount);
				
				lAuditInfo.setEscLevel(mEscLevel);
				lAuditInfo.setPriority(mPriority);
				
				lAuditInfo.setProcessId(mProcessId);

				mTaskId = pEnteredTaskId;
	
			}
			
			// Record the chosen queue for the current task
			mALNextQueue.add(mCurrentTaskCounter, new Integer(lQId));

			lDestSyncDetailsMap = destSyncDetails(1);
			lRetMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);
			// Audit info is present only when one of the two routing blocks ran, so callers must
			// allow for the key being absent.
			if(lAuditInfo != null){
				lRetMap.put("AUDIT_INFOENTITY", lAuditInfo);
			}
			
			return lRetMap;

		}

	}

    
    
    /**
     * Called during processing of a dummy task
     * 
     *@param pEnteredTaskId id of the task being entered
     *@param pInsert whether the work item instance is inserted rather than updated
     *
     *@return map holding the destination sync details, the client entity and the audit info entity
     *
     */
    private HashMap doOnDummyTask(int pEnteredTaskId, boolean pInsert) {
        CacheTableAccessor lCAProdToId = new CacheTableAccessor();
        CacheTableAccessor lCASendAttr = new CacheTableAccessor();
        CacheTableAccessor lCACondition = new CacheTableAccessor();
        CacheTableAccessor lCATkPr = new CacheTableAccessor();
        AuditTrail_Entity lAuditEntity = new AuditTrail_Entity();
        AuditInfo_Entity lAuditInfo = null;
        int lRetryCount = 0;
        ArrayList lALStageQueue = new ArrayList();
        ArrayList lALProductQ = new ArrayList();
        Attribute_Entity lAttrEntity = null;
        ArrayList lALIP_Entity = null;
        ArrayList lALIPP_Entity = null;
        ArrayList lALTkPr = null;
        ArrayList lALCondition = null;
        Inter_Process_Entity lIPEntity = null;
        Inter_Process_Product_Entity lIPPEntity = null;
        Task_Entity lTaskEntity = null;
        Queue_Item_Route_Entity lQItemRouteEntity = null;
        AuditTrail_Store lAuditTrailStore = null;

        int lAsso = 0;

        int lTransType = 0;

        int lCtr = 0;

        int lReturnValue = 0;

        int lTaskId = 0;

        int lLoadStatus = 0;

        int lQId = 0;

        int lTkCompleted = 0;

        int lQRuleId = 0;

        int lNewQId = 0;

        int lReturnQ = 0;

        int lStatus = -1;

        int lRuleId = 0;
        
        int lDailyQCount = 0;
        
        boolean isExist = false;

        int lBucketSize = 0;

        String lUserWorkedOn = "";

        String lAttrName = "";

        String lMapAttrName = "";

        String lTempMapAttrName = "";

        CacheTableAccessor lCADefaultQ = null;
        int lProcessFromId = 0;
        int lProductFromId = 0;
        int lProductToId = 0;
        int lProcessToId = 0;
        
        HashMap lRetMap = new HashMap();
        HashMap lDestSyncDetailsMap = null;

        if (mLog.isDebugEnabled()) {
            mLog.debug("EntryQueueRuleProcessing - TransitionType AUTO");
        }
        int lDefaultQ = 0;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Before calling insertIntoOWClient : lProcessToId = "
                        + lProcessToId + " pEnteredTaskId= " + pEnteredTaskId
                        + " mProcessTaskId = " + mProcessTaskId
                        + " lMapAttrName = " + mAttribute + " pFlag=1"
                        + " product -" + mItemTypeId);
            }
            
            Task_Store lTaskStore = new Task_Store();
            lTaskEntity = lTaskStore.getTaskEntity(mProcessId, pEnteredTaskId);
            if (mLog.isDebugEnabled()) {
                mLog.debug("lTaskEntity = " + lTaskEntity);
            }
            lDefaultQ = getDefaultQueue(pEnteredTaskId);
            if (mLog.isDebugEnabled()) {
                mLog.debug("Default DummyQ :" + lDefaultQ);
            }

            
            // lTransType is never reassigned above, so the work item instance is always written
            // with transition type 0 on this path; pInsert decides insert versus update.
            lReturnValue = insertUpdateWorkitemInstance(mOldTaskId, pEnteredTaskId, lTransType, lDefaultQ, pInsert);
            
                        
            if (mLog.isDebugEnabled()) {
                mLog.debug("Update WIN - " + lReturnValue);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("inserted into OW_Client - " + lReturnValue);
            }
            
            
            // The default queue is stored at the slot of the current task counter so later steps
            // can find the queue chosen for this task; add(index, ...) shifts any later entries
            // right.
            mALNextQueue.add(mCurrentTaskCounter, new Integer(lDefaultQ));
        } catch (Exception exp) {
            if (mLog.isDebugEnabled()) {
                mLog
                        .fatal("After calling insertIntoOWClient method in EntryQueueRuleProcessing for Dummy "
                                + exp.getMessage(), exp);
            }
        }
        lAuditEntity.setWorkitemid(mWorkItemId);

        lAuditEntity.setTaskid(mTaskId);

        lAuditEntity.setUseraction("ROUTE");

        lAuditEntity.setInitialTaskid(mTaskId);

        lAuditEntity.setNewTaskid(pEnteredTaskId);

        lAuditEntity.setInitialQueueid(mPreviousQId);

        lAuditEntity.setNewQueueid(lDefaultQ);

        lAuditEntity.setTaskRuleid(mRuleId);

        lAuditEntity.setQueueRuleid(0);

        lAuditEntity.setEventSelected(mEventName);

        lAuditEntity.setNewState(mState);

        lAuditEntity.setUserId(mUserId);

        lAuditEntity.setUserDate(mUserDate);

        lAuditEntity.setInitialDate(mQDate);

        lAuditEntity.setSpawned(mSpawn);
        lAuditEntity.setBusinessDate(mBusinessDate);

        insertAuditTable(lAuditEntity);

        lAuditInfo = new AuditInfo_Entity();
        lAuditInfo.initialize();
        lAuditInfo.setWorkitemid(mWorkItemId);

        lAuditInfo.setItemTypeId(mItemTypeId);

        lAuditInfo.setItemTypeId(mItemTypeId);

        lAuditInfo.setProductId(mProductId);

        lAuditInfo.setOperationId(mOperationId);

        lAuditInfo.setInitialTaskid(mTaskId);

        lAuditInfo.setNewTaskid(pEnteredTaskId);

        lAuditInfo.setInitialQueueid(mPreviousQId);

        lAuditInfo.setNewQueueid(lDefaultQ);

        lAuditInfo.setUserId(mUserId);

        lAuditInfo.setUserDate(mUserDate);

        lAuditInfo.setInitialDate(mQDate);

        lAuditInfo.setSpawned(mSpawn);

        lAuditInfo.setTsTaskIntroduceTime(mStageIntroTime);

        lAuditInfo.setBusinessDate(mBusinessDate);
        lAuditInfo.setApplicationId(mApplicationId);
        lAuditInfo.setSourceCode(mSourceCode);
        lAuditInfo.setRetryCount(lRetryCount);
        // mTaskId is switched to the entered task only after both audit entities have captured the
        // old value as the initial task id; moving this line earlier would record the new task as
        // both initial and new.
        mTaskId = pEnteredTaskId;
        Client_Entity lClientEntity = new Client_Entity();
        try {
            lClientEntity.setWorkItemId(mWorkItemId);
            lClientEntity.setTaskId(mTaskId);
            lClientEntity.setQueueId(lDefaultQ);
            lClientEntity.setEvent(mEventName);
            lClientEntity.setState(mState);
            lClientEntity.setId(0);
            lClientEntity.setUserId(mUserId);
            lClientEntity.setUserDate(mUserDate);
            lClientEntity.setProcessed(0);
            lClientEntity.setProcessId(mProcessId);
            lClientEntity.setProductId(mProductId);
            lClientEntity.setItemtypeId(mItemTypeId);
            lClientEntity.setOperationId(mOperationId);
            lClientEntity.setQueueRouteAllowed(mQRouteAllowed);
            lClientEntity.setApplicationName(mApplicationName);
            lClientEntity.setApplicationSchemaName(mAppSchema);
            lClientEntity.setSourceCode(mSourceCode);
            lClientEntity.setPersistFlag(isPersistFlag(mItemTypeId));
            lClientEntity.setAttributes(mAttribute);
            lClientEntity.setSyncFlag(false);
            lClientEntity.setBusinessDate(mBusinessDate);
            lClientEntity.setAssignedUserId(mAssignedUserId);
            lClientEntity.setRetryCount(lRetryCount);
           
        } catch (Exception e) {
            mLog.fatal("Exception while sending engine request: ", e);
            // The early return carries only the destination sync details built with -1, without
            // client or audit entries, so callers must check for the keys before use.
            return destSyncDetails(-1);
        }

        // A successful return always holds all three keys: DESTSYNCDETAILSMAP, CLIENT_ENTITY and
        // AUDIT_INFOENTITY.
        lDestSyncDetailsMap = destSyncDetails(1);
        lRetMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);
        lRetMap.put("CLIENT_ENTITY", lClientEntity);
        lRetMap.put("AUDIT_INFOENTITY", lAuditInfo);
        return lRetMap;
    }
    
    

    /**
     * Called during processing of an inter process(auto) task
     * 
     *@param pEnteredTaskId id of the task being entered
     *
     *@return map holding the destination sync details, the client entity and, when audited, the audit info entity
     *
     */
    private HashMap doOnTaskInterProcess(int pEnteredTaskId) {
        CacheTableAccessor lCACondition = new CacheTableAccessor();
        CacheTableAccessor lCASendAttr = new CacheTableAccessor();
        CacheTableAccessor lCATkPr = new CacheTableAccessor();
        CacheTableAccessor lCAProdToId = new CacheTableAccessor();
        AuditTrail_Entity lAuditEntity = new AuditTrail_Entity();
        AuditInfo_Entity lAuditInfo = null;
        int lRetryCount = 0;
        ArrayList lALStageQueue = new ArrayList();
        ArrayList lALProductQ = new ArrayList();
        Attribute_Entity lAttrEntity = null;
        ArrayList lALIP_Entity = null;
        ArrayList lALIPP_Entity = null;
        ArrayList lALTkPr = null;
        ArrayList lALCondition = null;
        Inter_Process_Entity lIPEntity = null;
        Inter_Process_Product_Entity lIPPEntity = null;
        Task_Entity lTaskEntity = null;
        Queue_Item_Route_Entity lQItemRouteEntity = null;
        AuditTrail_Store lAuditTrailStore = null;

        int lAsso = 0;

        int lTransType = 0;

        int lCtr = 0;

        int lReturnValue = 0;

        int lTaskId = 0;

        int lLoadStatus = 0;

        int lQId = 0;

        int lTkCompleted = 0;

        int lQRuleId = 0;

        int lNewQId = 0;

        int lReturnQ = 0;

        int lStatus = -1;

        int lRuleId = 0;
        
        int lDailyQCount = 0;
        
        boolean isExist = false;

        int lBucketSize = 0;

        String lUserWorkedOn = "";

        String lAttrName = "";

        String lMapAttrName = "";

        String lTempMapAttrName = "";

        CacheTableAccessor lCADefaultQ = null;
        int lProcessFromId = 0;
        int lProductFromId = 0;
        int lProductToId = 0;
        int lProcessToId = 0;
        
        HashMap lRetMap = new HashMap();
        HashMap lDestSyncDetailsMap = null;

        if (mLog.isDebugEnabled()) {
            mLog.debug("EntryQueueRuleProcessing - TransitionType INTERPROCESS");
        }

        // A queue id of 0 is reserved at the current task counter slot because an inter process
        // transition does not place the item on a queue in this process.
        mALNextQueue.add(mCurrentTaskCounter, new Integer(0));

        // When only the task and queue are wanted, the method stops here with the sync details
        // alone, before any cache lookup or database write.
        if (mGetTaskQueueOnly) {
            lDestSyncDetailsMap = destSyncDetails(1);
            lRetMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving doOnProcessEnd");
            }
            return lRetMap;
        }
        InterProcessProduct_PrimaryKey lIPPPKey = new InterProcessProduct_PrimaryKey(
                mProcessId, mProcessToId);

        if (mLog.isDebugEnabled()) {
            mLog.debug("EntryQueueRuleProcessing : Cache Call mProcessId ="
                    + mProcessId + " mProcessToId= " + mProcessToId + " mItemTypeId= "
                    + mItemTypeId);
        }

        // The product mapping is matched on process from, process to and the current item type;
        // the first matching row wins. With no match, or a null cache result, lProductToId stays
        // 0.
        lALIPP_Entity = (ArrayList) lCAProdToId.getRowFromCache(lIPPPKey,
                "inter_process_product");
        if (lALIPP_Entity != null) {
            for (lCtr = 0; lCtr < lALIPP_Entity.size(); lCtr++) {
                lIPPEntity = (Inter_Process_Product_Entity) lALIPP_Entity.get(lCtr);
                lProcessFromId = lIPPEntity.getProcessFromId();
                lProcessToId = lIPPEntity.getProcessToId();
                lProductFromId = lIPPEntity.getProductFromId();
                if (lProcessFromId == mProcessId && lProcessToId == mProcessToId
                        && lProductFromId == mItemTypeId) {
                    lProductToId = lIPPEntity.getProductToId();
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("lProductToId= " + lProductToId);
                    }
                    break;
                }
            }
        }

        InterProcess_PrimaryKey lIPPKey = new InterProcess_PrimaryKey(mProcessId,
                mProcessToId, pEnteredTaskId);

        if (mLog.isDebugEnabled()) {
            mLog.debug("EntryQueueRuleProcessing : Cache Call mProcessId ="
                    + mProcessId + " mProcessToId= " + mProcessToId + " pEnteredTaskId= "
                    + pEnteredTaskId + " ProductFromId= " + mItemTypeId + " ProductToId= "
                    + lProductToId);
        }

        lALIP_Entity = (ArrayList) lCASendAttr.getRowFromCache(lIPPKey,
                "ow_interprocess_attribute");
        if (lALIP_Entity != null) {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Attr size= " + lALIP_Entity.size());
            }
            // Attribute details are loaded once per instance and reused on later calls, guarded by
            // the populated flag.
            if (!mIsAttributeDetailsPopulated) {
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Populating Attribute Details");
                }
                getAllAttributeDetails();
                mIsAttributeDetailsPopulated = true;
            }
            for (lCtr = 0; lCtr < lALIP_Entity.size(); lCtr++) {
                lIPEntity = (Inter_Process_Entity) lALIP_Entity.get(lCtr);
                // An attribute is sent when its send flag is 1 and it is either mapped for this
                // exact product pair or is generic, with both product ids 0.
                if (lIPEntity.getSend() == 1
                        && (((lIPEntity.getProductFromId() == mItemTypeId && lIPEntity
                                .getProductToId() == lProductToId) || (lIPEntity
                                .getProductFromId() == 0 && lIPEntity.getProductToId() == 0)))) {
                    lAttrName = lIPEntity.getAttributeName();
                    if (mLog.isDebugEnabled()) {
                        mLog
                                .debug("EntryQueueRuleProcessing = TASK_INTERPROCESS lAttrName="
                                        + lAttrName);
                    }
                    // Look up the attribute value and append "mapToAttributeName~attributeValue~"
                    lAttrEntity = getAttributeEntity(lAttrName);
                    if (lAttrEntity != null) {
                        lTempMapAttrName = lIPEntity.getMapToAttributeName();
                        lTempMapAttrName = (new StringBuilder(String
                                .valueOf(lTempMapAttrName))).append('~').toString();
                        if (mLog.isDebugEnabled()) {
                            mLog
                                    .debug("EntryQueueRuleProcessing in TASK_INTERPROCESS lTempMapAttrName "
                                            + lTempMapAttrName);
                        }
                        // Pairs are concatenated as mapToName~value~, for example attributes A=5
                        // then B=7 give "A~5~B~7~". When the target name is null, String.valueOf
                        // makes it "null".
                        lMapAttrName = (new StringBuilder(String.valueOf(lMapAttrName)))
                                .append(lTempMapAttrName).append(
                                        lAttrEntity.getAttributeValue()).append('~')
                                .toString();
                        if (mLog.isDebugEnabled()) {
                            mLog
                                    .debug("EntryQueueRuleProcessing in TASK_INTERPROCESS lMapAttrName "
                                            + lMapAttrName);
                        }
                    }
                }
            }
        }
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Before calling insertIntoOWClient : lProcessToId = "
                        + lProcessToId + " pEnteredTaskId= " + pEnteredTaskId
                        + " mProcessTaskId = " + mProcessTaskId
                        + " lMapAttrName = " + lMapAttrName + " pFlag=0");
            }

            // lProcessToId here is the value left over from the product mapping loop: the
            // process-to id of the last row read, which is 0 when no rows were returned.
            lReturnValue = insertInterProcessInfo(lProcessToId, pEnteredTaskId);

            insertProcessIntroduce(lProcessToId);
        } catch (Exception exp) {
            mLog.fatal("After calling insertIntoOWClient method in EntryQueueRuleProcessing", exp);
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("EntryQueueRuleProcessing : TASK_INTERPROCESS"
                    + " After Call insertIntoOWClient lReturnValue=" + lReturnValue);
        }

        // The audit trail and audit info are written only when insertInterProcessInfo returns 500.
        // With any other result the returned map has no AUDIT_INFOENTITY key.
        if (lReturnValue == 500) {
            lAuditEntity.setWorkitemid(mWorkItemId);

            lAuditEntity.setTaskid(mTaskId);

            lAuditEntity.setUseraction("ROUTE");

            /**
             * * Intialize the audit entity with the following data
             */

            lAuditEntity.setInitialTaskid(mTaskId);

            lAuditEntity.setNewTaskid(pEnteredTaskId);

            lAuditEntity.setInitialQueueid(mPreviousQId);

            lAuditEntity.setNewQueueid(0);

            lAuditEntity.setTaskRuleid(0);

            lAuditEntity.setQueueRuleid(0);

            lAuditEntity.setEventSelected(mEventName);

            lAuditEntity.setNewState(mState);

            lAuditEntity.setUserId(mUserId);

            lAuditEntity.setUserDate(mUserDate);

            lAuditEntity.setInitialDate(mQDate);

            lAuditEntity.setSpawned(mSpawn);
            lAuditEntity.setBusinessDate(mBusinessDate);

            insertAuditTable(lAuditEntity);

            if (mLog.isDebugEnabled()) {
                mLog
                        .debug("EntryQueueRuleProcessing :in NEWITEM_INTERPROCESS After inserting in Audit Table");
            }
            lAuditInfo = new AuditInfo_Entity();
            lAuditInfo.initialize();
            lAuditInfo.setWorkitemid(mWorkItemId);

            lAuditInfo.setItemTypeId(mItemTypeId);

            lAuditInfo.setProductId(mProductId);

            lAuditInfo.setOperationId(mOperationId);

            lAuditInfo.setInitialTaskid(mTaskId);

            lAuditInfo.setNewTaskid(pEnteredTaskId);

            lAuditInfo.setInitialQueueid(mPreviousQId);

            lAuditInfo.setNewQueueid(0);

            lAuditInfo.setUserId(mUserId);

            lAuditInfo.setUserDate(mUserDate);

            lAuditInfo.setTsTaskIntroduceTime(mStageIntroTime);

            lAuditInfo.setInitialDate(mQDate);

            lAuditInfo.setSpawned(mSpawn);

            lAuditInfo.setBusinessDate(mBusinessDate);
            lAuditInfo.setApplicationId(mApplicationId);
            lAuditInfo.setSourceCode(mSourceCode);
            lAuditInfo.setRetryCount(lRetryCount);

        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("EntryQueueRuleProcessing : mProcessTaskId ="
                    + mProcessTaskId);
        }

        // A non-zero mProcessTaskId means the item enters a task in the target process; that
        // target becomes mNewProcessToId before the work item tables are updated. Otherwise only
        // the work item row is updated with the new product.
        if (mProcessTaskId != 0) {
            mNewProcessToId = mProcessToId;
            try {
                 lReturnValue = updateWorkItemTables(mProcessTaskId,lProductToId);
                
            } catch (Exception exp) {
                mLog.fatal("Exception : After Calling updateWorkItemTables method in EntryQueueRuleProcessing", exp);
            }
        } else {
            try {
                lReturnValue = updateOWWorkItem(lProductToId);
            } catch (Exception exp) {
                mLog.fatal("Exception : After Calling updateOWWorkItem method in EntryQueueRuleProcessing", exp);
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog
                    .debug("EntryQueueRuleProcessing : in TASK_INTERPROCESS . ReturnValue = "
                            + lReturnValue);
        }

        // Queue routing is allowed on the client request only when a target task exists, matching
        // the branch above.
        int lQRouteReqd = 0;
        if (mProcessTaskId != 0)
            lQRouteReqd = 1;

        int isProductTable = 0;

        Client_Entity lClientEntity = new Client_Entity();
        try {
            lClientEntity.setWorkItemId(mWorkItemId);
            lClientEntity.setTaskId(mTaskId);
            lClientEntity.setQueueId(0);
            lClientEntity.setEvent(mEventName);
            lClientEntity.setState(mState);
            lClientEntity.setId(0);
            lClientEntity.setUserId(mUserId);
            lClientEntity.setUserDate(mUserDate);
            lClientEntity.setProcessed(0);
            lClientEntity.setProcessId(mProcessId);
            lClientEntity.setProductId(mProductId);
            lClientEntity.setItemtypeId(mItemTypeId);
            lClientEntity.setOperationId(mOperationId);
            lClientEntity.setQueueRouteAllowed(lQRouteReqd);
            lClientEntity.setApplicationName(mApplicationName);
            lClientEntity.setApplicationSchemaName(mAppSchema);
            lClientEntity.setSourceCode(mSourceCode);
            lClientEntity.setPersistFlag(isPersistFlag(mItemTypeId));
            lClientEntity.setAttributes(mAttribute);
            lClientEntity.setSyncFlag(false);
            lClientEntity.setBusinessDate(mBusinessDate);
            lClientEntity.setAssignedUserId(mAssignedUserId);
            lClientEntity.setRetryCount(lRetryCount);

            mLog.debug("Engine Asynchronous Request: lClientEntity = "
                    + lClientEntity);
           
           
        } catch (Exception e) {
            mLog.fatal("Exception while sending engine request: ", e);
        }

        // Sync details are always built with status 1 on this path, whatever the insert and update
        // calls returned.
        lDestSyncDetailsMap = destSyncDetails(1);
        lRetMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);
        lRetMap.put("CLIENT_ENTITY", lClientEntity);
        if (lAuditInfo != null) {
            lRetMap.put("AUDIT_INFOENTITY", lAuditInfo);
        }
        return lRetMap;
    }

    /**
     * Handles the end-of-process routing for a work item: records the audit
     * trail, clears the old task instance, and either archives the work item
     * or carries its inter-process attributes forward.
     */
    private HashMap doOnProcessEnd(int pEnteredTaskId)
    {
        int lProcessFromId = 0;
        int lProductFromId = 0;
        int lProductToId = 0;
        int lProcessToId = 0;
        HashMap lRetMap = new HashMap();
        HashMap lDestSyncDetailsMap = null;
        HashMap hashArchive = null;
        if (mLog.isDebugEnabled())
        {
            mLog.debug(
                new StringBuilder(
                    "Entered doOnProcessEnd for workitemid ::").append(mWorkItemId.toString()).append(" TaskID ::")
                    .append(mTaskId).append(" ItemTypeID ::").append(mItemTypeId).toString());
        }

        CacheTableAccessor lInProcess = new CacheTableAccessor();
        CacheTableAccessor lInProcessProduct = new CacheTableAccessor();
        CacheTableAccessor lInterProcessAttribute = new CacheTableAccessor();
        CacheTableAccessor lCAProdToId = new CacheTableAccessor();
        AuditTrail_Entity lAuditEntity = new AuditTrail_Entity();
        AuditInfo_Entity lAuditInfo = null;
        int lRetryCount = 0;
        ArrayList lALNextParticipant = new ArrayList();
        ArrayList lALParticipant = new ArrayList();
        Attribute_Entity lAttrEntity = null;
        ArrayList lALIP_Entity = null;
        ArrayList lALIPP_Entity = null;
        ArrayList lALTkPr = null;
        ArrayList lALCondition = null;
        Inter_Process_Entity lIPEntity = null;
        Inter_Process_Product_Entity lIPPEntity = null;
        Task_Entity lTaskEntity = null;
        Queue_Item_Route_Entity lQItemRouteEntity = null;
        AuditTrail_Store lAuditTrailStore = null;
        int lAsso = 0;
        int lTransType = 0;
        int lCtr = 0;
        int lReturnValue = 0;
        int lTaskId = 0;
        int lLoadStatus = 0;
        int lQId = 0;
        int lTkCompleted = 0;
        int lQRuleId = 0;
        int lNewQId = 0;
        int lReturnQ = 0;
        int lStatus = -1;
        int lRuleId = 0;
        int lDailyQCount = 0;
        boolean isExist = false;
        int lBucketSize = 0;
        String lUserWorkedOn = "";
        String lAttrName = "";
        String lMapAttrName = "";
        String lTempMapAttrName = "";
        CacheTableAccessor lCADefaultQ = null;

        int lDefaultQ = 0;
        if (mLog.isDebugEnabled())
        {
            mLog.debug(
                new StringBuilder()
                    .append("pEnteredTaskId : ")
                    .append(pEnteredTaskId)
                    .toString());
        }
        try
        {
            lDefaultQ = getDefaultQueue(pEnteredTaskId);
        }
        catch (Exception e)
        {
            mLog.fatal("Exception in doOnProcessEnd while getting default queue : ", e);
        }
        // The default queue is recorded at mCurrentTaskCounter even when the lookup threw; in that
        // case 0 is stored, because lDefaultQ keeps its initial value.
        mALNextQueue.add(mCurrentTaskCounter, new Integer(lDefaultQ));
        // only the queue details are requested
        if (mGetTaskQueueOnly)
        {
            lDestSyncDetailsMap = destSyncDetails(1);
            lRetMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);
            if (mLog.isDebugEnabled())
            {
                mLog.debug("Leaving doOnProcessEnd");
            }
            return lRetMap;
        }

        lProcessToId = mProcessId;

        //populate the auditentity object
        lAuditEntity.setWorkitemid(mWorkItemId);
        lAuditEntity.setTaskid(mTaskId);
        lAuditEntity.setUseraction("ROUTE");
        lAuditEntity.setInitialTaskid(mTaskId);
        lAuditEntity.setNewTaskid(pEnteredTaskId);
        lAuditEntity.setInitialQueueid(mPreviousQId);
        // A new queue id of 0 marks that the item left its queue at process end and no next queue
        // was assigned.
        lAuditEntity.setNewQueueid(0);
        lAuditEntity.setTaskRuleid(0);
        lAuditEntity.setQueueRuleid(0);
        lAuditEntity.setEventSelected(mEventName);
        lAuditEntity.setNewState(mState);
        lAuditEntity.setUserId(mUserId);
        lAuditEntity.setUserDate(mUserDate);
        lAuditEntity.setInitialDate(mQDate);
        lAuditEntity.setSpawned(mSpawn);
        lAuditEntity.setBusinessDate(mBusinessDate);
        insertAuditTable(lAuditEntity);
        lAuditInfo = new AuditInfo_Entity();
        lAuditInfo.initialize();
        lAuditInfo.setWorkitemid(mWorkItemId);
        lAuditInfo.setItemTypeId(mItemTypeId);
        lAuditInfo.setProductId(mProductId);
        lAuditInfo.setOperationId(mOperationId);
        lAuditInfo.setInitialTaskid(mTaskId);
        lAuditInfo.setNewTaskid(pEnteredTaskId);
        lAuditInfo.setInitialQueueid(mPreviousQId);
        lAuditInfo.setNewQueueid(0);
        lAuditInfo.setUserId(mUserId);
        lAuditInfo.setUserDate(mUserDate);
        lAuditInfo.setTsTaskIntroduceTime(mStageIntroTime);
        lAuditInfo.setInitialDate(mQDate);
        lAuditInfo.setSpawned(mSpawn);
        lAuditInfo.setBusinessDate(mBusinessDate);
        lAuditInfo.setApplicationId(mApplicationId);
        lAuditInfo.setSourceCode(mSourceCode);
        // The retry count is always 0 on this path.
        lAuditInfo.setRetryCount(lRetryCount);
        try
        {
            //Delete the workitem instance using the PK
            try
            {
                deleteWorkItemInstance(mTaskId, mPreviousQId);
            }
            catch (Exception e)
            {
            	// If the instance delete fails, nothing after the audit insert runs. The audit row
            	// written above stays in place, and the caller gets the failure result from
            	// destSyncDetails(-1).
            	return destSyncDetails(-1);
            }
            // Check if workitem instance table is empty
            lReturnValue = checkInstanceExist();
        }
        catch (Exception general)
        {
            mLog.fatal("EntryQueueRuleProcessing : After calling checkInstanceExist", general);
        }
        if (mLog.isDebugEnabled())
        {
            mLog.debug("EntryQueueRuleProcessing : lReturnValue" + lReturnValue);
        }
        // The work item counts as ended only when checkInstanceExist returns 0. This also happens
        // when that check threw, because lReturnValue then stays 0 and the process-complete path
        // runs anyway.
        if (lReturnValue == 0)
        {
            //if instance table has no more workitem instances then insert the process complete entry
            insertProcessCompleted();
            // get the next process id from task_route
            try
            {
                lALTkPr = getFromTaskRoute();
            }
            catch (Exception general)
            {
                mLog.fatal("EntryQueueRuleProcessing : After calling getFromTaskRoute ", general);
                return destSyncDetails(-1);
            }
            // An empty task route means no process follows this one, so the work item and its
            // related data are archived instead of being routed on.
            if (lALTkPr.size() == 0)
            {
                // Here only the Item Type has ended the workflow
                if (mLog.isDebugEnabled())
                {
                    mLog.debug("WorkItemId: " + mWorkItemId);
                    mLog.debug("EntryQueueRuleProcessing : lALTkPr Size is NULL");
                    mLog.debug("Moving to history table for workitem related datas");
                }
            	// The archive stage runs before the optional indexer and imaging archives and
            	// before the audit rows move to history. If any later step fails, the method
            	// returns failure, but the archive stage has already been written.
            	insertWorkItemsArchiveStage();
               
                try
                {
                    DatabaseUtility_Store lDBUtilityStore= new DatabaseUtility_Store();
                    lDBUtilityStore.setConnection(getConnection());
                    String lIndexerEnabled =lDBUtilityStore.getSetupValue("INDEXER","INDEXER");
                    // Indexer and imaging data are archived only when the matching setup value is
                    // "Y", compared without regard to case. Any other value, including null, skips
                    // that step.
                    if("Y".equalsIgnoreCase(lIndexerEnabled)){
                     //archive the indexer data
                    WFArchiveIndx_Store lWFArchiveIndxStore =  new WFArchiveIndx_Store();
                     lWFArchiveIndxStore.archiveIndxTable(getConnection(), mWorkItemId, mItemTypeId);
                    }
                    String lImagingEnabled =lDBUtilityStore.getSetupValue("IMAGING","IMAGING");
                    if("Y".equalsIgnoreCase(lImagingEnabled)){
                     //archive the imaging data
                    WFArchiveImg_Store lWFArchiveImgStore =  new WFArchiveImg_Store();
                     lWFArchiveImgStore.archiveImgTable(getConnection(), mWorkItemId);
                    }
                    
                    hashArchive = new HashMap();
                    hashArchive.put("PRODUCT", mItemTypeId);
                    hashArchive.put("PROCESS", mProcessId);
                    archiveOthers(mWorkItemId,hashArchive,getConnection());
                     
                    //Moving to audit_table to audit_hist_table
                    lAuditTrailStore = new AuditTrail_Store();
					lAuditTrailStore.setSchemaName(getSchemaName());
                    lAuditTrailStore.setConnection(getConnection());
                    lAuditTrailStore.moveIntoHistory(mWorkItemId);
                }
                catch (OWFatalException ex)
                {
                    mLog.fatal(new StringBuilder("EntryQueueRuleProcessing : Exception while moving OW_AUDIT_TABLE to OW_AUDIT_HIST_TABLE ").append(ex).toString());
                    return destSyncDetails(-1);
                }
                catch (Exception ex)
                {
                    mLog.fatal("EntryQueueRuleProcessing : Exception while moving OW_AUDIT_TABLE to OW_AUDIT_HIST_TABLE ", ex);
                    return destSyncDetails(-1);
                }
              
                lDestSyncDetailsMap = destSyncDetails(1);
                lRetMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);
                // audit data is sent along in the payload
                lRetMap.put("AUDIT_INFOENTITY", lAuditInfo);
                // On the archive path the result has no CLIENT_ENTITY entry, so callers must not
                // expect one.
                return lRetMap;
            }

            // getFromTaskRoute is read as [task from id, process from id]: index 0 holds the
            // source task and index 1 the source process. A list with one element would throw
            // here, since only the empty case is handled above.
            int lProcessFromId1 = ((Integer) lALTkPr.get(1)).intValue();
            int lTaskFromId = ((Integer) lALTkPr.get(0)).intValue();
            // lProcessToId still holds mProcessId at this point; the loop further down overwrites
            // it.
            mProcessToId = lProcessToId;
            if (mLog.isDebugEnabled())
            {
                mLog.debug(
                    "EntryQueueRuleProcessing : lProcessFromId1 ?? " + lProcessFromId1 + " lTaskFromId = " + lTaskFromId);
            }
            InterProcessProduct_PrimaryKey lIPPPKey = new InterProcessProduct_PrimaryKey(lProcessFromId1, mProcessId);
            if (mLog.isDebugEnabled())
            {
                mLog.debug(
                    new StringBuilder("EntryQueueRuleProcessing : Cache Call mProcessId=")
                        .append(mProcessId)
                        .append(" lProcessFromId1= ")
                        .append(lProcessFromId1)
                        .toString());
            }
            // The cache key is (from process, current process), so all product mappings between
            // the two processes come back and are filtered in the loop below.
            lALIPP_Entity = (ArrayList) lCAProdToId.getRowFromCache(lIPPPKey, "inter_process_product");
            if (lALIPP_Entity != null)
            {
                // Only the first row matching the from-process, the to-process and this item type
                // sets lProductFromId. If no row matches, lProductFromId stays 0. That 0 still
                // lets the (0, 0) wildcard attributes below match, and it is also passed on to
                // updateOWWorkItem and isPersistFlag.
                for (lCtr = 0; lCtr < lALIPP_Entity.size(); lCtr++)
                {
                    lIPPEntity = (Inter_Process_Product_Entity) lALIPP_Entity.get(lCtr);
                    lProcessFromId = lIPPEntity.getProcessFromId();
                    lProcessToId = lIPPEntity.getProcessToId();
                    lProductToId = lIPPEntity.getProductToId();
                    // take the product_from_id of the matching record only
                    if (lProcessFromId == lProcessFromId1)
                    {
                        if (lProcessToId == mProcessId)
                        {
                            if (lProductToId == mItemTypeId)
                            {
                                lProductFromId = lIPPEntity.getProductFromId();
                                if (mLog.isDebugEnabled())
                                {
                                    mLog.debug(
                                        new StringBuilder("lProductFromId= ")
                                            .append(lProductFromId)
                                            .toString());
                                }
                                break;
                            }
                        }
                    }
                }
            }
            InterProcess_PrimaryKey lIPPKey = new InterProcess_PrimaryKey(lProcessFromId1, mProcessId, lTaskFromId);
            if (mLog.isDebugEnabled())
            {
                mLog.debug(
                    new StringBuilder("EntryQueueRuleProcessing : in PROCESS_END Cache Call mProcessId =")
                        .append(mProcessId)
                        .append(" lProcessFromId1= ")
                        .append(lProcessFromId1)
                        .append(" lTaskFromId= ")
                        .append(lTaskFromId)
                        .append(
                            ", 0, 1, ProductfromId= ")
                        .append(lProductFromId)
                        .append(" ProductToId= ")
                        .append(mItemTypeId)
                        .toString());
            }
            // Inter-process attributes are keyed by source process, current process and source
            // task. The product ids are not part of the key, so they are filtered per row below.
            lALIP_Entity = (ArrayList) lInterProcessAttribute.getRowFromCache(lIPPKey, "ow_interprocess_attribute");
            if (lALIP_Entity != null)
            {
                if (mLog.isDebugEnabled())
                {
                    mLog.debug(
                        new StringBuilder("Attr size= ")
                            .append(lALIP_Entity.size())
                            .toString());
                }
                // populate the attribute details only once
                if (!mIsAttributeDetailsPopulated)
                {
                    if (mLog.isDebugEnabled())
                    {
                        mLog.debug("Populating Attribute Details");
                    }
                    getAllAttributeDetails();
                    mIsAttributeDetailsPopulated = true;
                }
                for (lCtr = 0; lCtr < lALIP_Entity.size(); lCtr++)
                {
                    lIPEntity = (Inter_Process_Entity) lALIP_Entity.get(lCtr);
                    // An attribute is carried forward only when it is marked to receive. Its
                    // product pair must either match (lProductFromId, mItemTypeId) or be (0, 0),
                    // and (0, 0) applies to every product pair on this process link.
                    if (lIPEntity.getReceive() == 1 && ((lIPEntity.getProductFromId() == lProductFromId && lIPEntity.getProductToId() == mItemTypeId) || (lIPEntity.getProductFromId() == 0 && lIPEntity.getProductToId() == 0))) {
                        lAttrName = lIPEntity.getMapToAttributeName();
                        if (mLog.isDebugEnabled())
                        {
                            mLog.debug(
                                new StringBuilder("EntryQueueRuleProcessing :lAttrName ")
                                    .append(lAttrName)
                                    .toString());
                        }
                        lAttrEntity = getAttributeEntity(lAttrName);
                        if (mLog.isDebugEnabled())
                        {
                            mLog.debug(
                                new StringBuilder("EntryQueueRuleProcessing :isExist")
                                    .append(isExist)
                                    .toString());
                        }
                        if (lAttrEntity != null)
                        {
                            lTempMapAttrName = lIPEntity.getAttributeName();
                            // String.valueOf turns a null attribute name into the text "null"
                            // rather than throwing.
                            lTempMapAttrName = new StringBuilder(String.valueOf(lTempMapAttrName)).append('~').toString();
                            if (mLog.isDebugEnabled())
                            {
                                mLog.debug(
                                    new StringBuilder("EntryQueueRuleProcessing in PROCESS_END lTempMapAttrName ")
                                        .append(lTempMapAttrName)
                                        .toString());
                            }

                            // Mappings build up as "name~value~" pairs. For example, attributes
                            // A=1 and B=2 give "A~1~B~2~". lMapAttrName is built here, but nothing
                            // later in this method reads it.
                            lMapAttrName =
                                new StringBuilder(String.valueOf(lMapAttrName)).append(lTempMapAttrName)
                                    .append(lAttrEntity.getAttributeValue())
                                    .append('~')
                                    .toString();
                            if (mLog.isDebugEnabled())
                            {
                                mLog.debug(
                                    new StringBuilder("EntryQueueRuleProcessing in PROCESS_END lMapAttrName ")
                                        .append(lMapAttrName)
                                        .toString());
                            }
                        }
                    }
                }
            }
            
            // A failed work item update is only logged, and routing continues with the attribute
            // cleanup and the client request.
            try
            {
                //updating the workitem table
                updateOWWorkItem(lProductFromId);
            }
            catch (Exception exp)
            {
                mLog.fatal("EntryQueueRuleProcessing : updateOWWorkItem: ", exp);
            }
            //Delete the attributes of workitem instance from inter_process_atribute using the PK
            deleteFromInterProcess(lTaskFromId);
            // The client entity is only filled and logged here, not sent; the caller receives it
            // under CLIENT_ENTITY. Queue id 0 and id 0 mark it as not yet placed in a queue.
            Client_Entity lClientEntity = new Client_Entity();
            try
            {
                lClientEntity.setWorkItemId(mWorkItemId);
                lClientEntity.setTaskId(mTaskId);
                lClientEntity.setQueueId(0);
                lClientEntity.setEvent(mEventName);
                lClientEntity.setState(mState);
                lClientEntity.setId(0);
                lClientEntity.setUserId(mUserId);
                lClientEntity.setUserDate(mUserDate);
                lClientEntity.setProcessed(0);
                lClientEntity.setProcessId(mProcessId);
                lClientEntity.setProductId(mProductId);
                lClientEntity.setItemtypeId(mItemTypeId);
                lClientEntity.setOperationId(mOperationId);
                lClientEntity.setQueueRouteAllowed(mQRouteAllowed);
                lClientEntity.setApplicationName(mApplicationName);
                lClientEntity.setApplicationSchemaName(mAppSchema);
                lClientEntity.setSourceCode(mSourceCode);
                // The persist flag depends on the product id resolved above, so it follows the
                // same 0 fallback.
                lClientEntity.setPersistFlag(isPersistFlag(lProductFromId));
                lClientEntity.setAttributes(mAttribute);
                lClientEntity.setSyncFlag(false);
                lClientEntity.setBusinessDate(mBusinessDate);
                lClientEntity.setAssignedUserId(mAssignedUserId);
                lClientEntity.setRetryCount(lRetryCount);
                mLog.debug(new StringBuilder(" Engine Asynchronous Request: lClientEntity = ").append(lClientEntity).toString());
            }
            catch (Exception e)
            {
                mLog.fatal("Exception while sending engine request: ", e);
                return destSyncDetails(-1);
            }

            lDestSyncDetailsMap = destSyncDetails(1);
            lRetMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);
            // audit data and client entity are sent along in the payload
            lRetMap.put("AUDIT_INFOENTITY", lAuditInfo);
            lRetMap.put("CLIENT_ENTITY", lClientEntity);
            return lRetMap;
        }

        // This is reached when work item instances still remain after the delete. Only the audit
        // data is returned, and no routing to another process happens.
        lDestSyncDetailsMap = destSyncDetails(1);
        lRetMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);
        lRetMap.put("AUDIT_INFOENTITY", lAuditInfo);
        return lRetMap;
    }

	/**
	 * Runs exit-task and queue rules when a task id is set, or new-item intro and entry rules when
	 * the task id is 0. Returns a map with INNERMAP, which carries the ReturnValue and audit and
	 * client lists, and DESTSYNCDETAILSMAP. Both branches may throw OWException.
	 */
	private HashMap startTraverse(int pflag) throws OWException {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering startTraverse :for workitemid ::" + mWorkItemId.toString() + " TaskID ::" + mTaskId
					+ " ItemTypeID ::" + mItemTypeId);

		int lQId = 0;
		int lReturnValue = 0;
		HashMap lInnerMap = null;
		HashMap lResultMap = new HashMap();
		HashMap lDestSyncDetailsMap = new HashMap();
		ArrayList lAuditInfoEntityList = null;
		ArrayList lClientEntityList = null;

		if (mTaskId != 0) {
			mIsRouteReq = true;
			// With pflag 0 the previous queue is set to 0, because lQId is still 0 here. Otherwise
			// the current queue is looked up, and a value of 0 or less is only logged.
			if (pflag != 0) {
				lQId = getCurrentQueueId();
				if (mLog.isDebugEnabled())
					mLog.debug("startTraverse : After calling getCurrentQueueId :lQId =" + lQId);
				if (lQId <= 0)
					mLog.fatal("StartTraverse: Current Queue is ZERO for TaskId :" + mTaskId);
			} else
				mPreviousQId = lQId;
			try {
				lReturnValue = ExitTaskRuleProcessing();
			} catch (Exception exp) {
				mLog.fatal("Exception After calling ExitTaskRuleProcessing in StartTraverse", exp);
				throw new OWException("ExitTaskRuleProcessing Error");
			}

			if (mLog.isDebugEnabled())
				mLog.debug("startTraverse : After Calling ExitTaskRuleProcessing() lReturnValue = " + lReturnValue);

			// Results 1000 and -1 stop traversal with the failure marker -1. Results 1003 (no rule
			// satisfied) and 10 return 1 at once, without running queue rules.
			if (lReturnValue == 1000 || lReturnValue == -1) {
				mLog.fatal("StartTraverse : Error in Exit TaskRulefor WorkItemId : " + mWorkItemId.toString()
						+ "for TaskId : " + mTaskId);
				return destSyncDetails(-1);
			} else if (lReturnValue == 1003) {
				mLog.fatal("StartTraverse : ExitTaskRule NO RULE SATISFIED for WorkItemId : " + mWorkItemId.toString()
						+ "for TaskId : " + mTaskId);
				mRuleSatisfied = false;
				return destSyncDetails(1);
			} else if (lReturnValue == 10) {
				return destSyncDetails(1);
			}

			lInnerMap = PreProcessingQueueRule();

			if (lInnerMap.containsKey("DESTSYNCDETAILSMAP")) {
				lDestSyncDetailsMap = (HashMap) lInnerMap.get("DESTSYNCDETAILSMAP");
				lInnerMap.remove("DESTSYNCDETAILSMAP");
			}

			// A ReturnValue inside the rule's dest-sync map overrides the value computed earlier.
			if (lDestSyncDetailsMap.containsKey("ReturnValue")) {
				lReturnValue = ((Integer) lDestSyncDetailsMap.get("ReturnValue")).intValue();
			}

			if (lInnerMap.containsKey("AUDITINFOENTITYLIST"))
				lAuditInfoEntityList = (ArrayList) lInnerMap.get("AUDITINFOENTITYLIST");
			if (lInnerMap.containsKey("CLIENTENTITYLIST"))
				lClientEntityList = (ArrayList) lInnerMap.get("CLIENTENTITYLIST");
			if (mLog.isDebugEnabled())
				mLog.debug("startTraverse After Calling PreProcessingQueueRule : lReturnValue =" + lReturnValue);
			// Results 500 and 30 from queue rules are treated as success (1) before the dest-sync
			// details are built.
			if (lReturnValue == 500
					|| lReturnValue == 30)
				lReturnValue = 1;
		} else {
			mIsRouteReq = false;
			lReturnValue = getNewItemIntroRuleProcessing();

			if (mLog.isDebugEnabled())
				mLog.debug("startTraverse : After Calling getNewItemIntroRuleProcessing lReturnValue =" + lReturnValue);
			// On intro failure the inner map only carries FAILED=-1. No ReturnValue key is added,
			// unlike the normal path.
			if (lReturnValue == -1 || lReturnValue == 1000
					|| lReturnValue == 1003) {
				lInnerMap = new HashMap();
				lInnerMap.put("FAILED", new Integer(-1));
				lDestSyncDetailsMap = destSyncDetails(-1);
				lResultMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);
				lResultMap.put("INNERMAP", lInnerMap);
				return lResultMap;
			}
			lInnerMap = getNewItemEntryRuleProcessing();

			if (lInnerMap.containsKey("AUDITINFOENTITYLIST"))
				lAuditInfoEntityList = (ArrayList) lInnerMap.get("AUDITINFOENTITYLIST");
			if (lInnerMap.containsKey("CLIENTENTITYLIST"))
				lClientEntityList = (ArrayList) lInnerMap.get("CLIENTENTITYLIST");

			if (lInnerMap.containsKey("DESTSYNCDETAILSMAP")) {
				lDestSyncDetailsMap = (HashMap) lInnerMap.get("DESTSYNCDETAILSMAP");
				lInnerMap.remove("DESTSYNCDETAILSMAP");
			}

			if (lDestSyncDetailsMap.containsKey("ReturnValue")) {
				lReturnValue = ((Integer) lDestSyncDetailsMap.get("ReturnValue")).intValue();
			}

			if (mLog.isDebugEnabled())
				mLog.debug("startTraverse : After Calling getNewItemEntryRuleProcessing lReturnValue =" + lReturnValue);
			// In the new-item branch only 500 is turned into 1. A result of 30 is passed on
			// unchanged.
			if (lReturnValue == 500)
				lReturnValue = 1;
		}
		if (mLog.isDebugEnabled())
			mLog.debug("startTraverse : leaving lReturnValue =" + lReturnValue);
		lDestSyncDetailsMap = destSyncDetails(lReturnValue);
		// lInnerMap cannot be null here, since each rule call's result was already read through
		// containsKey above.
		lInnerMap.put("ReturnValue", new Integer(lReturnValue));
		lResultMap.put("INNERMAP", lInnerMap);
		lResultMap.put("DESTSYNCDETAILSMAP", lDestSyncDetailsMap);

		return lResultMap;
	}


	/*
	 * Finds the load balanced queue for the given task and queue.
	 */
	public abstract int LoadBalanceProcessing(int pTaskId, int pQId) throws WFEngException;

	/*
	 * Determines the current Qid Next Qid Move the Item to the next Queue id
	 * Fetch all the Q to Q routing rules Find the Rule Id to be evaluated.
	 */
	public int doQ2QRouting() {

		CacheTableAccessor lCAEntryQ = new CacheTableAccessor();
		AuditTrail_Entity lAuditEntity = new AuditTrail_Entity();
		AuditInfo_Entity lAuditInfo = new AuditInfo_Entity();
		Attribute_Entity lAttrEntity = null;
		ArrayList lALCondition = null;
		Q2Q_Route_Entity lQItemRouteEntity = null;
		int lCtr = 0;
		int lReturnValue = 0;
		int lLoadStatus = 0;
		int lQId = 0;
		int lQRuleId = 0;
		int lNewQId = 0;
		int lReturnQ = 0;
		int lRuleId = 0;
		int lStatus = 0;
		String lSendToUser = null;
		String lSendToUserAttribute = null;
		Queue_Task_Process_Product_Operation_PrimaryKey lQueueTaskProcessProductOperationKey = null;
		Product_Entity lProduct_Entity = new Product_Entity();
		// A product id of 0 means the ids have not been resolved yet. They are loaded once from
		// the item type, and the route key and audit info then use the parent product id.
		if (mProductId == 0) {
			lProduct_Entity = getProductEntity(mItemTypeId);
			mProductId = lProduct_Entity.getParentProductId();
			mOperationId = lProduct_Entity.getOperationId();
		}
		lQueueTaskProcessProductOperationKey = new Queue_Task_Process_Product_Operation_PrimaryKey(mPreviousQId,
				mTaskId, mProcessId, mProductId, mOperationId);

		if (mLog.isDebugEnabled())
			mLog.debug("doQ2QRouting : Building Cache : mTaskId = " + mTaskId + " mItemTypeId = " + mItemTypeId
					+ " mPreviousQId :" + mPreviousQId);

		try {
			ArrayList lALQItemRouteEntity = (ArrayList) lCAEntryQ
					.getRowFromCache(lQueueTaskProcessProductOperationKey, "ow_q2q_routelist");

			if (lALQItemRouteEntity == null || lALQItemRouteEntity.size() == 0) {
				if (mLog.isDebugEnabled())
					mLog.debug("doQ2QRouting : No rules for itemtype. Getting for 0 id");
				// Fallback lookup: when the item's own product and operation have no route list,
				// the generic list keyed with product 0 and operation 0 is used. The key object is
				// changed in place.
				lQueueTaskProcessProductOperationKey.setProductId(0);
				lQueueTaskProcessProductOperationKey.setOperationId(0);
				lALQItemRouteEntity = (ArrayList) lCAEntryQ
						.getRowFromCache(lQueueTaskProcessProductOperationKey, "ow_q2q_routelist");
				if (lALQItemRouteEntity == null || lALQItemRouteEntity.size() == 0) {
					if (mLog.isDebugEnabled())
						mLog.debug("doQ2QRouting: No ResultSet Present");
					return 2;
				}
			}

			lStatus = 2;
			int iSize = lALQItemRouteEntity.size();

			// Rules are tried in cache order and the first one that evaluates to 1, or that has no
			// conditions, wins. Later rules are never evaluated once a match is found.
			while (lCtr < iSize) {
				lQItemRouteEntity = (Q2Q_Route_Entity) lALQItemRouteEntity.get(lCtr);

				if (mLog.isDebugEnabled())
					mLog.debug("doQ2QRouting : Rule " + lCtr + " -> " + lQItemRouteEntity.toString());
				lRuleId = lQItemRouteEntity.getRuleId();
				lQId = lQItemRouteEntity.getDestinationQueueId();
				lSendToUser = lQItemRouteEntity.getSendToUser();
				lSendToUserAttribute = lQItemRouteEntity.getSendToUserAttribute();
				if (mLog.isDebugEnabled())
					mLog.debug("doQ2QRouting : lRuleId" + lRuleId);
				if (lRuleId != 0)
					lALCondition = PopulateCondition(lRuleId);

				// A rule with id 0 never reloads conditions, so lALCondition keeps the value from
				// the previous rule. A rule with no conditions, or an expired one (null from
				// PopulateCondition), counts as satisfied at once.
				if (lALCondition == null || lALCondition.size() == 0) {
					lStatus = 1;
					break;
				} else {
					try {
						if (mLog.isDebugEnabled())
							mLog.debug("doQ2QRouting : Condition Size = " + lALCondition.size());
						lStatus = Evaluate(lALCondition);
						if (mLog.isDebugEnabled())
							mLog.debug("doQ2QRouting : After Evaluate Call lStatus" + lStatus);
						if (lStatus == 1)
							break;
					} catch (Exception Exception) {
						if (mLog.isDebugEnabled())
							mLog.debug("doQ2QRouting : HapMap Does Not Contain the Attribute");
					}
				}
				lCtr++;
			}
		} catch (Exception e) {
			mLog.fatal("Error in doQ2QRouting : ", e);
			return -1;
		}
		// Status 2 means no rule matched. The caller gets 2, and nothing is appended to the
		// next-queue lists.
		if (lStatus == 2) {
			if (mLog.isDebugEnabled())
				mLog.debug("No q2q rule satisfied");
			return 2;
		}

		if (mLog.isDebugEnabled())
			mLog.debug("doQ2QRouting : lStatus = " + lStatus);

		if (lStatus == 1) {
			lQRuleId = lRuleId;
			if (mLog.isDebugEnabled())
				mLog.debug("doQ2QRouting : lQRuleId :" + lQRuleId);

			if (mLog.isDebugEnabled())
				mLog.debug("doQ2QRouting : lQId :" + lQId);

			// Destination kinds are checked in a fixed order: explicit queue, then a named user,
			// then a user taken from an attribute value. Only the first non-empty one is used.
			if (lQId != 0) // 1. Qid
			{
				try {
					lLoadStatus = LoadBalanceProcessing(mTaskId, lQId);
					if (mLog.isDebugEnabled())
						mLog.debug("doQ2QRouting : after loadbalancing : lLoadStatus :" + lLoadStatus);
					// The load balancer's result replaces the configured destination queue, and
					// the work item instance is updated with that balanced queue.
					lQId = lLoadStatus;
					lNewQId = lQId;
					// Updating the Queue Id in Workitem instance table
					lReturnValue = UpdateWorkItemInstance(lQId, mTaskId);
					if (mLog.isDebugEnabled())
						mLog.debug("doQ2QRouting : UpdateWorkItemInstance : lReturnValue :" + lReturnValue);
				} catch (WFEngException wffe) {
					return -1;

				} catch (Exception general) {
					mLog.fatal("doQ2QRouting : Error in Load Balancing", general);
					return -1;
				}
			} // Finished if(lQId != 0)

			else if (lSendToUser != null && lSendToUser.trim().length() != 0) // 2.
																				// User
			{
				try {
					lReturnQ = findQ(mTaskId, lSendToUser.trim(), mPreviousQId);
				} catch (WFEngException wfee) {
					mLog.fatal("doQ2QRouting : Error in getSendToUser", wfee);
					return -1;
				} catch (Exception general) {
					mLog.fatal("doQ2QRouting : Error in getSendToUser", general);
					return -1;
				}
				lQId = lReturnQ;
				lNewQId = lReturnQ;
				if (mLog.isDebugEnabled())
					mLog.debug("doQ2QRouting : Qid for SendtoUser = " + lQId);
			} else if (lSendToUserAttribute != null && lSendToUserAttribute.trim().length() != 0) // 3.
																									// Attribute
			{
				// Attribute details are loaded at most once per instance, so later routes reuse
				// the values cached on the first call.
				if (mIsAttributeDetailsPopulated == false) {
					if (mLog.isDebugEnabled())
						mLog.debug("doQ2QRouting : Populating Attribute Details");
					getAllAttributeDetails();
					mIsAttributeDetailsPopulated = true;
				}

				if (mLog.isDebugEnabled())
					mLog.debug("doQ2QRouting : lSendToUserAttribute" + lSendToUserAttribute);
				lAttrEntity = getAttributeEntity(lSendToUserAttribute);
				try {
					lReturnQ = findQ(mTaskId, lAttrEntity.getAttributeValue(), mPreviousQId);
					lQId = lReturnQ;
					lNewQId = lReturnQ;
				} catch (Exception exp) {
					mLog.fatal("doQ2QRouting : lSendToUserAttribute" + lSendToUserAttribute, exp);
					mLog.fatal("doQ2QRouting : Error in getAttribute", exp);
					return -1;
				}
			} // finished else if(lSendToUserAttribute)
			else {
				if (mLog.isDebugEnabled())
					mLog.debug("doQ2QRouting : leaving : Move to Next Stage");

				return 2;
			}

			if (mLog.isDebugEnabled())
				mLog.debug("doQ2QRouting : lQId :::" + lQId + " mPreviousQId :::" + mPreviousQId);

			// Making the entry in auditTrail table
			if (mLog.isDebugEnabled())
				mLog.debug("taskid= " + mTaskId);

			int retryCount = 0;

			int stagetype = 0;
			try {
				stagetype = getStageType(mTaskId);
			} catch (Exception e) {
				return -1;
			}

			// no audit entries for stage type 6
			if ((stagetype != 6)) {
				if (mLog.isDebugEnabled())
					mLog.debug("making audit entries");
				lAuditEntity.setWorkitemid(mWorkItemId);
				lAuditEntity.setTaskid(mTaskId);
				lAuditEntity.setUseraction("ROUTE");
				lAuditEntity.setInitialTaskid(mTaskId);
				lAuditEntity.setNewTaskid(mTaskId);
				lAuditEntity.setInitialQueueid(mPreviousQId);
				lAuditEntity.setNewQueueid(lQId);
				lAuditEntity.setTaskRuleid(0);
				lAuditEntity.setQueueRuleid(lQRuleId);
				lAuditEntity.setEventSelected(mEventName);
				lAuditEntity.setNewState(mState);
				lAuditEntity.setUserId(mUserId);
				lAuditEntity.setUserDate(mUserDate);
				lAuditEntity.setInitialDate(mQDate);
				lAuditEntity.setSpawned(mSpawn);

				insertAuditTable(lAuditEntity);

				if (mLog.isDebugEnabled())
					mLog.debug("doQ2QRouting : After inserting in Audit Table ");

				lAuditInfo.setWorkitemid(mWorkItemId);
				lAuditInfo.setItemTypeId(mItemTypeId);
				lAuditInfo.setProductId(mProductId);
				lAuditInfo.setOperationId(mOperationId);
				lAuditInfo.setInitialTaskid(mTaskId);
				lAuditInfo.setNewTaskid(mTaskId);
				lAuditInfo.setInitialQueueid(mPreviousQId);
				lAuditInfo.setNewQueueid(lQId);
				lAuditInfo.setUserId(mUserId);
				lAuditInfo.setUserDate(mUserDate);
				lAuditInfo.setInitialDate(mQDate);
				lAuditInfo.setSpawned(mSpawn);
				lAuditInfo.setApplicationId(mApplicationId);
				lAuditInfo.setSourceCode(mSourceCode);
				lAuditInfo.setTsTaskIntroduceTime(this.mStageIntroTime);
				// send the audit info to the daemon with a zero retry count
				try {
					int lRetryCount = 0;

					lAuditInfo.setRetryCount(lRetryCount);
					AsyncFactory.getInstance(mConn, mAppSchema).sendRequestToDaemon(lAuditInfo);
				} catch (OWFatalException e) {
					mLog.fatal("Exception: " + e);
				} catch (Exception e) {
					mLog.fatal("Exception: ", e);
				}
				if (mLog.isDebugEnabled())
					mLog.debug("doQ2QRouting: After inserting in Audit Info");
			}
		} else {
			return -1;
		}

		// record the next queue and task details

		mALNextQueue.add(new Integer(lNewQId));
		mALProcessTaskId.add(new Integer(mProcessId));
		mALProcessToId.add(new Integer(mProcessId));
		mALNextTaskSync.add(new Integer(getSyncFlag(new Integer(mTaskId))));
		mALNextTask.add(new Integer(mTaskId));
		mALNextTaskBlock.add(new Integer(isBlockStage(mTaskId)));
		mALNextTaskDaemon.add(new Integer(isDaemonStage(mTaskId)));

		if (mLog.isDebugEnabled())
			mLog.debug("leaving ");
		return 1;
	} // Finished doQ2QRouting()

	/*
	 * Check whether the previous task Id has been a previous task
	 */
	public int isPrevTask(int pTaskId) {
		int lCtr = 0;
		int lCountTaskId = 0;

		if (mLog.isDebugEnabled())
			mLog.debug("Entered isPrevTask : for workitemid ::" + mWorkItemId.toString() + " TaskID ::" + mTaskId
					+ " ItemTypeID ::" + mItemTypeId);

		if (mLog.isDebugEnabled())
			mLog.debug("isPrevTask : pTaskId = " + pTaskId + " mCountPrevTask :" + mALPrevTask.size());

		// Linear scan of the tasks already visited. Returns 1 on the first match and 0 otherwise,
		// including when the list is empty.
		while (lCtr < mALPrevTask.size()) {
			if (mLog.isDebugEnabled())
				mLog.debug(
						"isPrevtask :(mPrevTask.get(lCtr)).intValue() =" + ((Integer) mALPrevTask.get(lCtr)).intValue());
			if (((Integer) mALPrevTask.get(lCtr)).intValue() == pTaskId) {
				lCountTaskId = 1;
				break;
			}
			lCtr++;
		}
		if (mLog.isDebugEnabled())
			mLog.debug("isPrevTask : Leaving lCountTaskId = " + lCountTaskId);
		return lCountTaskId;
	}

	/*
	 * Returns the conditions of the rule from the cache, or null if the rule
	 * validity has expired.
	 */
	public ArrayList PopulateCondition(int pRuleId) {
		ArrayList lALCondition = null;
		int lExpired = 0;
		CacheTableAccessor lCACondition = new CacheTableAccessor();
		CacheTableAccessor lCARuleValidity = new CacheTableAccessor();
		Rule_Validity_Entity lRuleValidity = null;

		if (mLog.isDebugEnabled())
			mLog.debug("PopulateCondition : cache Build : Ruleid = " + pRuleId);
		RuleProcess_PrimaryKey lRuleProcess_PrimaryKey = new RuleProcess_PrimaryKey(pRuleId, mProcessId);

		lRuleValidity = (Rule_Validity_Entity) lCARuleValidity.getRowFromCacheWithDelay(lRuleProcess_PrimaryKey,
				"ow_rule_validity");
		if (mLog.isDebugEnabled())
			mLog.debug("PopulateCondition : After Cache Call lRuleValidity :" + lRuleValidity);

		// The validity row is read through the delayed cache call. A null result would throw here,
		// because no null check comes first.
		if (lRuleValidity.getExpired() == 1) {
			mLog.fatal("PopulateCondition : Rule Validity expired");
			// An expired rule yields null, which the Q2Q loop treats as a rule with no conditions.
			return null;
		}
		lRuleProcess_PrimaryKey = new RuleProcess_PrimaryKey(pRuleId, mProcessId);

		lALCondition = (ArrayList) lCACondition.getRowFromCache(lRuleProcess_PrimaryKey, "ow_condition");

		if (mLog.isDebugEnabled())
			mLog.debug("PopulateCondition : Completed for RuleId :" + pRuleId);

		return lALCondition;
	}

	/**
	 * Steps go in the following query getClientInfo()
	 * Steps for this query
	 * 1.Query The OW_CLIENT Table 
	 * 2.Lock Relevant Rows here 
	 * 3.Update the PROCESSINGDATE in OW_CLIENT
	 * 4.Update the workitem table
	 * 5.return the rows and the workitem ids
	 */
	public Vector getClientInfo(int pBatchSize, String pAppName) throws WFEngSQLException, WFEngException
	{

		Client_Entity lClientEntity = null;
		Vector lVect = new Vector();
		int lRecCount =0;
		ResultSet lResultSet = null;
		PreparedStatement lPreparedStatement = null;
		PreparedStatement lPreparedStatement1=null;
		int updateCount=0;
		Timestamp lTs = null;
		PreparedStatement lPreparedStatement2 = null;
		BigDecimal lWid = null;
		ArrayList lALWorkitemid =new ArrayList();
		Vector lCacheWidVector = new Vector();
		boolean toExecuteBatch=false;
		try
		{
			CalendarFactory lCalendarFactory = new CalendarFactory();
			// One timestamp taken from the database connection is stamped on every OW_CLIENT and
			// OW_WORKITEM row claimed in this call, so all rows of one batch share the same
			// PROCESSINGDATE. If it cannot be read, an empty vector is returned and nothing is
			// locked.
			lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());
			
		}
		catch(Exception e)
		{
			mLog.fatal("getClientInfo : ", e);
			return lCacheWidVector; 
		}

		// Each pass runs the whole select, lock and update sequence. Only a lock conflict (error
		// 54) loops back; any other failure throws, and success returns from inside the loop.
		// After 3 conflicts the empty result vector is returned.
		while ((lRecCount <3))
		{
			try
			{
				if (mLog.isDebugEnabled())
				{
					mLog.debug("getClientInfo : BatchSize : " + pBatchSize);
				}
				StringBuffer lSqlQuery = new StringBuffer();
				
				// Only the UNITED installation also requires an active process (state 0) and an
				// active application (status 1). The state column is qualified here because
				// OW_PROCESS also has one.
				if(PropertiesReader.getProperty("INSTALLATION_TYPE").equalsIgnoreCase("UNITED")){
					
					lSqlQuery.append("select a.workitemid, a.taskid,nvl(a.queueid,0) as Queueid, event, a.state, attributes, id, processed, a.processid, a.userid, queuerouteallowed, a.persist, a.Assigned_User_Id, b.SOURCECODE"); 
					lSqlQuery.append(",b.itemtypeid");
					lSqlQuery.append(" from " + mAppSchema + "OW_CLIENT a, " + mAppSchema + "OW_WORKITEM b , " + mAppSchema + "OW_WORKITEM_INSTANCE c," + mWFSchema + "OW_PROCESS d," + mWFSchema + "OW_APPLICATION e ");
					// The outer joins to OW_WORKITEM_INSTANCE keep client rows that have no
					// instance; the queue test then accepts a matching instance queue or a client
					// row with queue 0 or null.
					lSqlQuery.append(" where PROCESSED = 0  AND a.workitemid = b.workitemid AND a.workitemid = c.workitemid(+) AND a.taskid = c.taskid(+) AND ((a.queueid = c.queueId) or a.queueid = 0 or a.queueid is null) AND b.status = 0");
					lSqlQuery.append(" AND A.PROCESSINGDATE IS NULL ");
					lSqlQuery.append(" AND A.ProcessId = D.ProcessId AND E.ApplicationId=D.ApplicationId AND D.State=0 AND E.Status=1 AND b.workitemid > 0 AND B.PROCESSINGDATE IS NULL ");
					// Higher priority workitems come first, then older client rows by ID, so the
					// setMaxRows cut keeps the most urgent rows.
					lSqlQuery.append(" order by b.PRIORITY DESC, a.ID ASC ");
					lSqlQuery.append(" FOR UPDATE NOWAIT ");
				}
				else{
					
					lSqlQuery.append("select a.workitemid, a.taskid,nvl(a.queueid,0) as Queueid, event, state, attributes, id, processed, a.processid, a.userid, queuerouteallowed, a.persist, a.Assigned_User_Id, b.SOURCECODE"); 
						lSqlQuery.append(",b.itemtypeid");
						lSqlQuery.append(" from " + mAppSchema + "OW_CLIENT a, " + mAppSchema + "OW_WORKITEM b , " + mAppSchema + "OW_WORKITEM_INSTANCE c ");
						lSqlQuery.append(" where PROCESSED = 0  AND a.workitemid = b.workitemid AND a.workitemid = c.workitemid(+) AND a.taskid = c.taskid(+) AND ((a.queueid = c.queueId) or a.queueid = 0 or a.queueid is null) AND b.status = 0 AND B.PROCESSINGDATE IS NULL ");
						lSqlQuery.append(" AND A.PROCESSINGDATE IS NULL AND b.workitemid > 0 order by b.PRIORITY DESC, a.ID ASC FOR UPDATE NOWAIT ");
				}
				
				
				if (mLog.isDebugEnabled())
				{
					mLog.debug("getClientInfo : " + lSqlQuery.toString());
				}

				// setMaxRows caps how many rows are read and locked; with pBatchSize 0 the JDBC
				// driver applies no limit.
				lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

				// set the BatchSize
				lPreparedStatement.setMaxRows(pBatchSize);

				// create the query to update OW_CLIENT
				StringBuffer lSqlQuery1 = new StringBuffer();
				lSqlQuery1.append("UPDATE " + mAppSchema + "OW_CLIENT SET ");
				lSqlQuery1.append(" PROCESSINGDATE = ?");
				lSqlQuery1.append(" WHERE ID  = ?");
				lPreparedStatement1 = getConnection().prepareStatement(lSqlQuery1.toString());

				// add the query to update the ow_workitem table
				StringBuffer lSqlQuery2 = new StringBuffer();
				lSqlQuery2.append("UPDATE " + mAppSchema + "OW_WORKITEM SET ");
				lSqlQuery2.append(" PROCESSINGDATE = ?");
				lSqlQuery2.append(" WHERE WORKITEMID  = ?");
				
				if (mLog.isDebugEnabled())
				{
					mLog.debug("getClientInfo : lSqlQuery2 :: " + lSqlQuery2.toString());
				}

				lPreparedStatement2 = getConnection().prepareStatement(lSqlQuery2.toString());

				// FOR UPDATE NOWAIT fails at once with ORA-00054 if another engine holds any of
				// these rows; the catch below retries up to 3 times, so rows are never waited on
				// and never picked twice.
				lResultSet = lPreparedStatement.executeQuery();

				while (lResultSet.next())
				{

					// Create a Client Entity
					lClientEntity = new Client_Entity();
					lWid =lResultSet.getBigDecimal("WORKITEMID");
					if(mLog.isDebugEnabled()){
						mLog.debug("getClientInfo : lWid :: "+lWid);
					}
					lClientEntity.setWorkItemId(lWid);
					lClientEntity.setTaskId(lResultSet.getInt("TASKID"));
					lClientEntity.setQueueId(lResultSet.getInt("QUEUEID"));
					lClientEntity.setEvent(lResultSet.getString("EVENT"));
					lClientEntity.setState(lResultSet.getString("STATE"));
					lClientEntity.setAttributes(lResultSet.getString("ATTRIBUTES"));
					lClientEntity.setId(lResultSet.getInt("ID"));
					lClientEntity.setProcessed(lResultSet.getInt("PROCESSED"));
					lClientEntity.setProcessId(lResultSet.getInt("PROCESSID"));
					lClientEntity.setUserId(lResultSet.getString("USERID"));
					lClientEntity.setQueueRouteAllowed(lResultSet.getInt("QUEUEROUTEALLOWED"));
					lClientEntity.setAssignedUserId(lResultSet.getString("ASSIGNED_USER_ID"));
					lClientEntity.setApplicationName(pAppName);
					lClientEntity.setSourceCode(lResultSet.getString("SOURCECODE"));				
						lClientEntity.setItemtypeId(lResultSet.getInt("ITEMTYPEID"));
					int lPersist = 0;
					lPersist = lResultSet.getInt("PERSIST");

					if (lPersist == 1)
					{
						lClientEntity.setPersistFlag(true);
					}
					else
					{
						lClientEntity.setPersistFlag(false);

					}

					if (mLog.isDebugEnabled())
					{
						mLog.debug("getClientInfo: Record : " + lClientEntity.toString());
					}

					lVect.add(lClientEntity);

					// make lPreparedStatement1 ready
					lPreparedStatement1.setTimestamp(1, lTs);
					// Every client row gets its own PROCESSINGDATE update, even when several rows
					// share a workitem. Setting the date keeps the row out of the next select,
					// which requires PROCESSINGDATE IS NULL.
					lPreparedStatement1.setInt(2, lResultSet.getInt("ID"));
					lPreparedStatement1.addBatch();

					// update each workitem only once
					if (!lALWorkitemid.contains(lWid))
					{
						if(mLog.isDebugEnabled()){
							mLog.debug("Before adding in the Arraylist lWid :: "+lWid);
						}
						lALWorkitemid.add(lWid);

						lPreparedStatement2.setTimestamp(1, lTs);
						// intValue narrows the BigDecimal id, so workitem ids beyond the int range
						// would not match the intended row.
						lPreparedStatement2.setInt(2, lWid.intValue());
						if (mLog.isDebugEnabled())
						{
							mLog.debug("getClientInfo : bfr adding to the batchlWid :: " + lWid);
						}

						lPreparedStatement2.addBatch();
						toExecuteBatch=true;
					}

				}

				// close the resultset and the preparedst
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);
				
				mLog.debug("getClientInfo: before executeBatch on ow_client");
				// toExecuteBatch is set only when at least one row was read, so an empty select
				// runs no updates and returns an empty vector instead of two empty lists.
				if(toExecuteBatch)
				{
					lPreparedStatement1.executeBatch();
					mLog.debug("getClientInfo: After executeBatch on ow_client");
	
					// Update the ow_workitem table
					int[] numRowsArr = lPreparedStatement2.executeBatch();
					mLog.debug("getClientInfo: after executeBatch on ow_workitem no of rows updated = "+numRowsArr.length);
					
					// return the client rows and the workitem ids being processed
					lCacheWidVector.add(lVect);
					mLog.debug("getClientInfo: lALWorkitemid = "+lALWorkitemid);
					lCacheWidVector.add(lALWorkitemid);
				}

				return lCacheWidVector;
			}
			catch (SQLException se)
			{
				// The retry counter only grows on lock conflicts. On the third conflict no sleep
				// is done and the loop ends.
				if (se.getErrorCode() == 54)
				{ // ORA-00054: resource busy and acquire with NOWAIT specified
					lRecCount++;
					if (lRecCount < 3)
					{
						// wait briefly before retrying
						try
						{
							Thread.sleep(500);
						}
						catch (Exception exp)
						{
							mLog.fatal("getClientInfo : Got Error while Sleeping", exp);
						}
					}
					mLog.fatal("getClientInfo : ", se);
				}
				else
				{
					mLog.fatal("getClientInfo : ", se);
					throw new WFEngSQLException(se.toString());
				}
			}
			catch (Exception e)
			{
				mLog.fatal("getClientInfo : ", e);

				throw new WFEngException(e.toString());
			}
			finally
			{
				try
				{
					if (lResultSet != null)
						lResultSet.close();
				}
				catch (Exception e)
				{
					mLog.fatal("getClientInfo : Error closing ResultSet", e);
				}

				try
				{
					if (lPreparedStatement != null)
						lPreparedStatement.close();

					if (lPreparedStatement1 != null)
						lPreparedStatement1.close();
					
					if (lPreparedStatement2 != null)
						lPreparedStatement2.close();
				}
				catch (Exception e)
				{
					mLog.fatal("getClientInfo: ERROR while closing the Statement ", e);
				}
			}
		}
		return lCacheWidVector;
	}

	

	

	
	/**
	 * method used to set the processed = 1 for a row in OW_CLIENT; returns -1 if it fails
	 */
	public int setProcessed()
	{
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		int lRowCount = 0;
		try
		{
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE " + getSchemaName() + "OW_CLIENT set PROCESSED = 1 ");
			lSqlQuery.append(" where ID = ? and PROCESSED = 0 ");

			if (mLog.isDebugEnabled())
			{
				mLog.debug("setProcessed : Qry = " + lSqlQuery.toString());
			}

			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

			// setting the query parameters.
			lPreparedStatement.setInt(1, mId);

			// execute the query
			lRowCount = lPreparedStatement.executeUpdate();

			if (mLog.isDebugEnabled())
			{
				mLog.debug("setProcessed : record Updated in OW_CLIENT = " + lRowCount);
			}
		}
		catch (Exception e)
		{
			mLog.fatal("setProcessed : Error in Query ", e);
			mLog.fatal("setProcessed : ", e);
			// -1 tells callers the update failed, as distinct from 0, which means no unprocessed
			// row matched.
			lRowCount = -1;
		}
		finally
		{
			try
			{
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			}
			catch (Exception e)
			{
				mLog.fatal("setProcessed :Error in closing the preparedSt", e);
			}
		}
		return lRowCount;
	}

	/**
	 * Method is used to Delete the Event Based 
	 * Delinking between the Child WI and Parent WI
	 */
	public void deleteWIEvent(int pTaskId) throws WFEngSQLException,WFEngException
	{
		if (mLog.isDebugEnabled()) 
		{
			mLog.debug("Entering deleteWIEvent  for workitemid ::"
					+ mWorkItemId.toString() + " TaskID ::" + mTaskId
					+ " ItemTypeID ::" + mItemTypeId);
		}

		if (mLog.isDebugEnabled()) 
		{
			mLog.debug("deleteWIEvent -- Parameters pTaskId " + pTaskId);
		}

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		try
		{
			StringBuffer lSqlQuery = new StringBuffer();

			// Removes only the event link for this workitem whose TASKID is pTaskId and whose
			// RESOLVE_TASKID is the current task mTaskId.
			lSqlQuery.append("delete from  " + getSchemaName()
					+ "OW_WORKITEM_EVENT");
			lSqlQuery.append("  where WORKITEMID = ? and TASKID = ? and RESOLVE_TASKID = ? ");

			if (mLog.isDebugEnabled()) 
			{
				mLog.debug("deleteWIEvent : SQL Query : "
						+ lSqlQuery.toString());
			}

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());
			lPreparedStatement.setString(1, mWorkItemId.toString());
			lPreparedStatement.setInt(2, pTaskId);
			lPreparedStatement.setInt(3, mTaskId);
			lPreparedStatement.executeUpdate();
		}
		catch (SQLException sqlerror)
		{
			mLog.fatal("ORACLE deleteWIEvent : ", sqlerror);
			throw new WFEngSQLException("deleteWIEvent : ORACLE ERROR");
		}
		catch (Exception general)
		{
			mLog.fatal("deleteWIEvent : ", general);
			throw new WFEngSQLException("deleteWIEvent : ERROR");
		}
		finally
		{
			try
			{
				//
				// closing the resultset
				//
				if (lResultSet != null)
					lResultSet.close();
			}
			catch (Exception e)
			{
				mLog.fatal("deleteWIEvent ERROR while closing the ResultSet", e);
			}

			try
			{
				//
				// closing the prepared statement object
				//
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			}
			catch (Exception e)
			{
				mLog.fatal("deleteWIEvent ERROR while closing the Statement ", e);
			}
		}
		if (mLog.isDebugEnabled()) 
		{
			mLog.debug("Leaving deleteWIEvent for workitemid ::"
					+ mWorkItemId.toString() + " TaskID ::" + mTaskId
					+ " ItemTypeID ::" + mItemTypeId);
		}

	}

	/*
	 * Method is used to get the Default Queue Id for the For Association of Task and Product
	 */
	public int getDefaultQueue(int pTaskId) throws WFEngException
	{
		Task_Entity lTaskEntity = null;
		int  lQId = 0;
		int lAsso = 0;
		CacheTableAccessor lCacheTAccess = null;

		if (mLog.isDebugEnabled())
		{
			mLog.debug("getDefaultQueue : pTaskId = " + pTaskId);
		}

		lCacheTAccess = new CacheTableAccessor();

		Task_Store lTaskStore = new Task_Store();
		lTaskEntity = lTaskStore.getTaskEntity(mProcessId, pTaskId);
		if (lTaskEntity != null)
		{

			lAsso = lTaskEntity.getAssoWorklistProd();
			if (mLog.isDebugEnabled())
			{
				mLog.debug("getDefaultQueue : lAsso = " + lAsso);
			}
			// Product association is used only when the task asks for it (flag 1) and the workitem
			// has an item type. Otherwise the task's own default queue is returned. The cache
			// lookup is cast to Integer and unboxed, so a missing cache entry fails here.
			if (lAsso == 1 && mItemTypeId != 0)
			{
				// Get Queue from item Asso

				TaskProcessItem_PrimaryKey lTkItem_PKey = new TaskProcessItem_PrimaryKey(pTaskId, mProcessId, mItemTypeId);

				CacheTableAccessor lCADefaultQ = new CacheTableAccessor();
				lQId = ((Integer)lCADefaultQ.getRowFromCache(lTkItem_PKey, "ow_item_asso_task")).intValue();
				if (mLog.isDebugEnabled())
				{
					mLog.debug("getDefaultQueue : lQId = " + lQId);
				}

			}
			else
			{
				if (mLog.isDebugEnabled())
				{
					mLog.debug("getDefaultQueue : After Asso = 0 Cache Build pTaskId =" + pTaskId);
				}
				lQId = lTaskEntity.getDefaultQueueId();
				if (mLog.isDebugEnabled())
				{
					mLog.debug("getDefaultQueue : lQId = " + lQId);
				}
			}
			if (mLog.isDebugEnabled())
			{
				mLog.debug("getDefaultQueue : QId Obtained = " + lQId);
			}
			return lQId;
		}
		else
		{
			// A task not found for this process is an error, not a default of queue 0.
			mLog.fatal("getDefaultQueue : Task Entity Not found");
			throw new WFEngException("getDefaultQueue : Task Entity Not found");

		}
	}

	public abstract int chkBucketCount(int pBucketId)throws WFEngSQLException,WFEngException;
	public int getDailyQCount(int pQId) throws WFEngSQLException ,WFEngException{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("getDailyQCount : pQId = "+pQId);
		}
				
		PreparedStatement lPreparedStatement = null;    	
		ResultSet lResultSet = null;
		int lCount = 0;
		Timestamp lTs = null;
		try {	    		
			
			CalendarFactory lCalendarFactory = new CalendarFactory();
			lTs = lCalendarFactory.getCalendar().getDateTime(getConnection());
				
			StringBuffer lSqlQuery = new StringBuffer();

			// Counts audit rows that moved into pQId on the same calendar day as the database
			// timestamp. The date is compared as a yyyyMMdd string, for example 20240105 against
			// 20240105, so the time of day is ignored.
			lSqlQuery.append("select nvl(COUNT(NEWQUEUEID),0) ");
			lSqlQuery.append(" from " + getSchemaName() + "OW_AUDIT_TABLE");
			lSqlQuery.append(" where NEWQUEUEID = ? and TO_CHAR(USERDATE,'yyyyMMdd') = to_char(?,'yyyyMMdd')");
			
			if(mLog.isDebugEnabled())
    		{	
    			mLog.debug("getDailyQCount : "+lSqlQuery.toString());	
    		}
    		
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1,pQId);
			lPreparedStatement.setTimestamp(2,lTs);

			lResultSet = lPreparedStatement.executeQuery();

			// With no row returned, the count stays 0.
			if (lResultSet.next())
			{
				lCount = lResultSet.getInt(1);
			}
		}
		catch (SQLException sqlerror)
		{
			mLog.fatal("getDailyQCount : ", sqlerror);
			throw new WFEngSQLException("getDailyQCount : ORACLE ERROR");
		}
		catch (Exception general)
		{
			mLog.fatal("getDailyQCount : ", general);
			throw new WFEngException("getDailyQCount : ERROR");
		}
		finally
		{
			try
			{
				//
				//closing the resultset
				//
				if (lResultSet != null)
					lResultSet.close();

			}
			catch (Exception e)
			{
				mLog.fatal("getDailyQCount ERROR while closing the ResultSet", e);
			}
			try
			{
				//
				//closing the prepared statement object
				//
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			}
			catch (Exception e)
			{
				mLog.fatal("getDailyQCount ERROR while closing the Statement ", e);
			}
		}

		if(mLog.isDebugEnabled())
		{
			mLog.debug("getDailyQCount : Before Leaving lCount = "+lCount);
		}
		return lCount;
	}

	/**
	 * method used to set the value in mIsAttributeDetailsPopulated
	 * 
	 * @param pFlag
	 */
	public void setIsAttributeDetailsPopulated(boolean pFlag)
	{
		mIsAttributeDetailsPopulated = pFlag;
	}

	/**
	 * method used to Fetch the DB Attribute Name from the cache and populate the Attribute details from Attribute Table for this DBAttributeName
	 */
	private void getProductLevelAttribute()
	{
		String lDBAttributeName = "";
		lDBAttributeName = getDbAttributeNameFromCache();
		// A blank or null attribute name from the cache is logged and skipped, so the attribute
		// details are not loaded.
		if (lDBAttributeName != null && lDBAttributeName.trim().length() != 0)
		{
			//Fetch the AttributeDetails for this DBAttributeName
			getAttributeDetailsFromCache(lDBAttributeName);
		}
		else
		{
			mLog.fatal("getProductLevelAttribute : NO DBATTRIBUTENAME FOUND");
		}
	}

	/**
	 * Method is used to extract the attributes provided at request level.
	 */
	private void getAllAttributeDetails()
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("getAllAttributeDetails:mAttribute" + mAttribute);
		}
		if (mAttribute != null && mAttribute.trim().length() != 0)
		{
			if (mLog.isDebugEnabled())
				mLog.debug("mAttribute not null or size not 0");
			getRequestLevelAttibutes(mAttribute);
		}
		else if (mLog.isDebugEnabled())
			mLog.debug("mAttribute null");
	}

	/**
	 * method used to extract the request attributes from the given attribute string
	 * 
	 * @param pAttributeName The attribute string passed in OW_CLIENT from which the request attributes are extracted
	 */
	private void getRequestLevelAttibutes(String pAttributeName)
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("getRequestLevelAttibutes : Attribute Passed in OW_Client  = " + pAttributeName);
		}
		// Blank request attribute strings are ignored. The trim-length check repeats the
		// empty-string check.
		if (pAttributeName != null && !"".equals(pAttributeName.trim()) && pAttributeName.trim().length() != 0)
		{
			getRequestAttributes(pAttributeName);
		}	
	}

	/**
	 * Parses a "~" separated list of name/value pairs into attribute entities
	 * and adds them to the attribute details map. Date, date-time and time
	 * values are converted into the engine formats.
	 */
	public HashMap getRequestAttributes(String pNameValuePairString)
	{
		if(mLog.isDebugEnabled())
			mLog.debug("Entering getRequestAttributes :" + pNameValuePairString);

		String lKey = "";
		String lValue = "";
		int lFieldType = 0;
		Attribute_Entity lAttributeEntity = null;

		// empty values become a single blank so that the tokenizer keeps the pairs aligned
		pNameValuePairString = pNameValuePairString.replaceAll("~~", "~ ~");
		StringTokenizer st = new StringTokenizer(pNameValuePairString, "~");
		while(st.hasMoreTokens())
		{
			lKey = st.nextToken();
			lValue = st.nextToken();
			// A value of a single blank marks an empty value, so no attribute entity is created
			// for that key.
			if(!lValue.equals(" "))
			{
				if(mLog.isDebugEnabled())
					mLog.debug("getRequestAttributes : Before Check Contains Key = " + lKey + "value= " + lValue);

				lFieldType = getFieldType(lKey);

				if(mLog.isDebugEnabled())
					mLog.debug("getRequestAttributes : lFieldType = " + lFieldType);

				// A field type of -1 means the key is not a known attribute; the pair is skipped
				// and not added to the map.
				if(lFieldType == -1)
				{
					mLog.debug("getRequestAttributes : Invalid FieldType for Attribute :" + lKey);
					lFieldType = 0;
					continue;
				}
				// Type 3 is a date. It is parsed with the configured date format and rewritten as
				// yyyyMMdd, then stored as type 1. If parsing fails, the raw value and type 3 are
				// kept.
				if(lFieldType == 3)
				{
					try
					{
						if(mLog.isDebugEnabled())
							mLog.debug("getRequestAttributes : lValue " + lValue);
						SimpleDateFormat engDateFormat = new SimpleDateFormat("yyyyMMdd");
						SimpleDateFormat propDateFormat = new SimpleDateFormat(OWDateUtility.getDateFormat());
						lValue = engDateFormat.format(propDateFormat.parse(lValue));
						lFieldType = 1;
					}
					catch(Exception pe)
					{
						mLog.fatal("Error in the Formatting of the Date :lValue" + lValue, pe);
					}
				}
				else if(lFieldType == 6)
				{
					try
					{
						if(mLog.isDebugEnabled())
							mLog.debug("getRequestAttributes : lValue " + lValue);
						SimpleDateFormat engDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
						SimpleDateFormat propDateFormat = new SimpleDateFormat(OWDateUtility.getDateTimeFormat());
						lValue = engDateFormat.format(propDateFormat.parse(lValue));
						lFieldType = 1;
					}
					catch(Exception pe)
					{
						mLog.fatal("Error in the Formatting of the Date :lValue" + lValue, pe);
					}
				}
				else if(lFieldType == 7)
				{
					try
					{
						if(mLog.isDebugEnabled())
							mLog.debug("getRequestAttributes : lValue " + lValue);
						SimpleDateFormat engDateFormat = new SimpleDateFormat("HH:mm:ss");
						SimpleDateFormat propDateFormat = new SimpleDateFormat(PropertiesReader.getProperty("TIMEFORMAT"));
						lValue = engDateFormat.format(propDateFormat.parse(lValue));
						lFieldType = 1;
					}
					catch(Exception pe)
					{
						mLog.fatal("getRequestAttributes : Error in the Formatting of the Date :lValue" + lValue, pe);
					}
				}

				lAttributeEntity = new Attribute_Entity();
				lAttributeEntity.setAttributeName(lKey);
				lAttributeEntity.setAttributeValue(lValue);
				lAttributeEntity.setFieldType(lFieldType);

				// A null or empty map is replaced by a new map before the first put, so the result
				// is never null once any attribute has been added.
				if(mHMAttributeDetails == null || mHMAttributeDetails.size() == 0)
				{
					if(mLog.isDebugEnabled())
						mLog.debug("get getRequestAttributes mHMAttributeDetails is null");
					mHMAttributeDetails = new HashMap();
				}
				// A repeated key overwrites the earlier entry, so the last pair in the string
				// wins.
				mHMAttributeDetails.put(lKey, lAttributeEntity);

				if(mLog.isDebugEnabled())
					mLog.debug("Added attribute: " + lAttributeEntity + " with key:" + lKey);
			}
		}

		if(mLog.isDebugEnabled())
			mLog.debug("leaving getRequestAttributes " + mHMAttributeDetails);
		// This is the shared instance map, not a copy. It may be null when no pair was added and
		// the map was null on entry.
		return mHMAttributeDetails;
	}

	/**
	 * Returns the attribute entity for the given attribute name. When the
	 * attribute is not yet known, the product level attributes are loaded once.
	 */
	public Attribute_Entity getAttributeEntity(String lAttributeName)
	{
		if(mLog.isDebugEnabled())
			mLog.debug("Starting getAttributeEntity for attributename:" + lAttributeName);

		if(mLog.isDebugEnabled())
			mLog.debug("IsProductTableHitFlag:" + mIsProductTableHitFlag + " mHMAttributeDetails = " + mHMAttributeDetails);

		if((mHMAttributeDetails == null || mHMAttributeDetails.size() == 0) && mLog.isDebugEnabled())
			mLog.debug("In getAttributeEntity() mHMAttributeDetails is null:");

		// Entries may still be raw Strings. They are converted into attribute entities on first
		// access and written back, so later lookups get the same entity.
		if(mHMAttributeDetails != null && mHMAttributeDetails.size() != 0
				&& mHMAttributeDetails.containsKey(lAttributeName))
		{
			Object lObj = mHMAttributeDetails.get(lAttributeName);
			if(lObj instanceof String)
			{
				// The String value is carried over onto a default entity for this name.
				Attribute_Entity lAttributeEntity = getNullProcessAttribute(lAttributeName);
				lAttributeEntity.setAttributeValue(String.valueOf(lObj));
				mHMAttributeDetails.put(lAttributeName, lAttributeEntity);
				return lAttributeEntity;
			}
			Attribute_Entity lAttributeEntity = (Attribute_Entity) lObj;
			lAttributeEntity.setAttributeName(lAttributeName);
			return lAttributeEntity;
		}

		if(mLog.isDebugEnabled())
			mLog.debug("Hashmap does not contain attribute");

		// Product level attributes are loaded at most once per instance. After that, an unknown
		// name yields a default entity instead of another load.
		if(mIsProductTableHitFlag)
		{
			if(mLog.isDebugEnabled())
				mLog.debug("IsProductTableHitFlag is true");
			Attribute_Entity lAttributeEntity = getNullProcessAttribute(lAttributeName);
			return lAttributeEntity;
		}

		if(mLog.isDebugEnabled())
			mLog.debug("IsProductTableHitFlag is false");
		if(mLog.isDebugEnabled())
			mLog.debug("Calling getProductLevelAttribute()");

		// The flag is set only after the load returns, so a failed load is retried on the next
		// miss.
		getProductLevelAttribute();
		mIsProductTableHitFlag = true;

		if(mLog.isDebugEnabled())
			mLog.debug("Before getting value entity");

		// Relies on getProductLevelAttribute leaving mHMAttributeDetails non-null.
		Attribute_Entity lAttributeEntity = (Attribute_Entity) mHMAttributeDetails.get(lAttributeName);
		if(lAttributeEntity == null)
			lAttributeEntity = getNullProcessAttribute(lAttributeName);
		else
			lAttributeEntity.setAttributeName(lAttributeName);

		if(mLog.isDebugEnabled())
			mLog.debug("After getting value entity lAttributeEntity = " + lAttributeEntity);
		return lAttributeEntity;
	}

	/**
	 * Returns the locale of the given process, en_US when none is defined.
	 */
	private String getLocale(int pProcessId)
	{
		// Stays null if the cache lookup throws, so callers can receive null rather than en_US.
		String lsLocale = null;
		try
		{
			if(mLog.isDebugEnabled())
				mLog.debug("Inside getLocale, process= " + pProcessId);

			CacheTableAccessor lCAProcess = new CacheTableAccessor();
			Process_Entity lProcessEntity = (Process_Entity) lCAProcess.getRowFromCache(new Integer(pProcessId), "ow_process");
			lsLocale = lProcessEntity.getLocale();
			// A blank or missing locale falls back to en_US.
			if(lsLocale == null || lsLocale.trim().equals(""))
			{
				mLog.fatal("No LOCALE defined for process: setting the locale to en_US");
				lsLocale = "en_US";
			}
		}
		catch(Exception general)
		{
			mLog.fatal("getLocale ", general);
		}

		if(mLog.isDebugEnabled())
			mLog.debug("Leaving getLocale, lsLocale= " + lsLocale);
		return lsLocale;
	}
	
	/**
	 * Clears PROCESSINGDATE only for the row matching work item, task and queue together. Returns
	 * the number of rows updated, or 0 when the update fails, since the error is logged and not
	 * thrown.
	 */
	private int  unsetProcessingTimeClient()
	{
		if(mLog.isDebugEnabled())
			mLog.debug("unsetProcessingTimeClient : mWID = " + mWorkItemId + " TaskId = " + mTaskId + " QueueId = " + mQId);

		PreparedStatement lPreparedStatement = null;
		StringBuffer lSqlQuery = null;
		int rowCount=0;
		
		try
		{
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE OW_WORKITEM ");
			lSqlQuery.append(" SET PROCESSINGDATE = null ");
			lSqlQuery.append(" WHERE WORKITEMID = ? ");
			lSqlQuery.append(" AND TASKID = ? ");
			lSqlQuery.append(" AND QUEUEID = ? ");
		    if(mLog.isDebugEnabled()) mLog.debug("unsetProcessingTimeClient : " + lSqlQuery.toString());
			// Unlike the other statements here, this one has no schema name prefix on the table.
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,mWorkItemId.toString());
			lPreparedStatement.setInt(2,mTaskId);
			lPreparedStatement.setInt(3,mQId);
			rowCount = lPreparedStatement.executeUpdate();
			if(mLog.isDebugEnabled()) mLog.debug("unsetProcessingTimeClient : " + rowCount + " rows Updated");
		}
		catch(Exception general)
		{
			mLog.fatal("unsetProcessingTimeClient : ",general);
	    }	
		 finally
		 {
			try {
					if (lPreparedStatement != null) lPreparedStatement.close();
			} catch (Exception e) {
					mLog.fatal("unsetProcessingTimeClient ERROR while closing the ResultSet", e);
			} 
		 }
		return rowCount;
	}
	
	/**
	 * This method will insert a new record in the ow_process_introduce
	 * table.
	 *
	 */
	public void insertProcessIntroduce(int pProcessToId)
	{
		PreparedStatement lPreparedStatement = null;
		StringBuffer lSqlQuery = null;
		Timestamp lTs = null;
		try
		{

			if (mLog.isDebugEnabled())
				mLog.debug("Inside insertProcessIntroduce" + ", pProcessToId= " + pProcessToId);

			lSqlQuery = new StringBuffer();
		    lSqlQuery.append("INSERT INTO "+ getSchemaName() + "OW_PROCESS_INTRODUCE ");
			lSqlQuery.append(" (Workitemid, Processid, Userid, Userdate, BusinessDate) ");
			lSqlQuery.append(" VALUES (?,?,?,?,?)");

			if (mLog.isDebugEnabled())
				mLog.debug("SQL Query in insertProcessIntroduce " + lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

			lPreparedStatement.setString(1,mWorkItemId.toString());

			lPreparedStatement.setInt(2,pProcessToId);
		
			lPreparedStatement.setString(3,mUserId);

			lPreparedStatement.setTimestamp(4,mUserDate);

			// The business date is stored with date precision only. A missing business date is
			// written as NULL.
			if (mBusinessDate != null)
				lPreparedStatement.setDate(5,new java.sql.Date(mBusinessDate.getTime()));
			else
				lPreparedStatement.setNull(5,java.sql.Types.TIMESTAMP);

			int rowCount = lPreparedStatement.executeUpdate();

			if (mLog.isDebugEnabled())
				mLog.debug(rowCount+"row have been inserted in OW_PROCESS_INTRODUCE");

		}
		catch(Exception general)
		{
			mLog.fatal("insertProcessIntroduce : Error Inserting Record in OW_PROCESS_INTRODUCE ",general);
			return;
		}
		finally
		 {
			try 
			{
				if (lPreparedStatement != null) lPreparedStatement.close();
			} 
			catch (Exception e) 
			{
				mLog.fatal("insertProcessIntroduce  ERROR while closing the Statement ", e);
			} 
		 }


		if (mLog.isDebugEnabled())
			mLog.debug("leaving insertProcessIntroduce");
		}

	/**
	 * Checks if the destination stage is sync
	 */
	private int getSyncFlag(Integer mTaskId)
	{
		if(mLog.isDebugEnabled())
		mLog.debug("Starting getSyncFlag for task:"+mTaskId.intValue());

		CacheTableAccessor lTableAccessor = null;
		Task_Entity lTaskEntity=null;		
		lTableAccessor = new CacheTableAccessor();
		
		// Task details are read through Task_Store using the current process id.
		Task_Store ts2 = new Task_Store();
		lTaskEntity =  ts2.getTaskEntity(mProcessId,mTaskId);
		
		if(lTaskEntity== null){
			mLog.fatal("lTaskEntity is Null");
			if(mLog.isDebugEnabled())
				mLog.debug("Retruning with sync falg false");
			return 0;
		}
		if(mLog.isDebugEnabled())
			mLog.debug("lTaskEntity is not null:" +"Startmode=" +lTaskEntity.getStartMode());
		// start mode 2 marks a sync stage
		if(lTaskEntity.getStartMode() == 2){
			mDestStageSync = true;
			if(mLog.isDebugEnabled())
				mLog.debug("Retruning with sync falg true");
			return 1;
		}
		else{
			if(mLog.isDebugEnabled())
				mLog.debug("Retruning with sync falg false");
			return 0;
		}
	}


	/**
	 * This method will return the details related to the sync stage,
	 * including the WI details and the request attributes.
	 * @param retVal- the return value stored under "ReturnValue"
	 *
	 * @return #HashMap - The Hashmap containing the sync attributes
	 *
	 */
	public HashMap destSyncDetails(int retVal){
		// Attribute details are populated once, and only for a sync destination. The populated
		// flag stops repeated loading on later calls.
		if((mDestStageSync) && (!mIsAttributeDetailsPopulated) )
		{
		    if(mLog.isDebugEnabled()) mLog.debug("Populating Request Attribute Details");
			getAllAttributeDetails();
			mIsAttributeDetailsPopulated = true;
		}

		// Boolean state is encoded as Integer 1 or 0 under fixed keys. The consumers of this map
		// depend on these key names and encodings.
		HashMap lHMSyncDetails = new HashMap();

		lHMSyncDetails.put("ReturnValue",new Integer(retVal));

		if(mDestStageSync)
			lHMSyncDetails.put("DestStageSyncFlag", new Integer(1));
		else
			lHMSyncDetails.put("DestStageSyncFlag", new Integer(0));

		lHMSyncDetails.put("NextTask",mALNextTask);
		lHMSyncDetails.put("NextTaskSync",mALNextTaskSync);		
		lHMSyncDetails.put("NextQueue",mALNextQueue);
		lHMSyncDetails.put("ProcessToId",mALProcessToId);
		lHMSyncDetails.put("WorkItemId",mWorkItemId);
		lHMSyncDetails.put("ItemTypeId",new Integer(mItemTypeId));
		lHMSyncDetails.put("OperationId",new Integer(mOperationId));
		lHMSyncDetails.put("ProductId",new Integer(mProductId));
		lHMSyncDetails.put("ApplicationId",new Integer(mApplicationId));

		if (mIsProductTableHitFlag)
			lHMSyncDetails.put("IsProductTableHitFlag", new Integer(1));
		else
			lHMSyncDetails.put("IsProductTableHitFlag", new Integer(0));
		
		// An empty map is placed under AttributesHM rather than null, and it becomes the instance
		// map.
		if(mHMAttributeDetails == null)
		   	mHMAttributeDetails =  new HashMap();		
		
		// The live attribute map is shared, not copied, so changes by the receiver affect this
		// store.
		lHMSyncDetails.put("AttributesHM",mHMAttributeDetails);
		lHMSyncDetails.put("UserId",mUserId);
		if(mIsRouteReq)
			lHMSyncDetails.put("IsRouteReq", new Integer(1));
		else
			lHMSyncDetails.put("IsRouteReq", new Integer(0));

		if (mIsAttributeDetailsPopulated)
			lHMSyncDetails.put("IsAttributeDetailsPopulated", new Integer(1));
		else
			lHMSyncDetails.put("IsAttributeDetailsPopulated", new Integer(0));

		if(mDestStageBlock)
			lHMSyncDetails.put("DestStageBlockFlag",new Integer(1));
		else
			lHMSyncDetails.put("DestStageBlockFlag",new Integer(0));
	
		lHMSyncDetails.put("NextTaskBlock",mALNextTaskBlock);
		lHMSyncDetails.put("NextTaskDaemon",mALNextTaskDaemon);


		lHMSyncDetails.put("RuleSatisfied", new Boolean(mRuleSatisfied));

		return lHMSyncDetails;

	}


	/**
	 * Sets Status to 0 on every row of the work item regardless of task or queue. Errors are
	 * logged and not rethrown.
	 */
	public void unLockWorkItem()
	{
		if(mLog.isDebugEnabled())
			mLog.debug("Entering unLockWorkItem for workitemid ::" + mWorkItemId.toString() + " TaskID ::" + mTaskId);

		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		// status 0 marks the work item as unlocked
		int lStatus = 0;
		int lRowCount = 0;
				try
				{
			if(mLog.isDebugEnabled())
				mLog.debug("Unlock workitem for task:" + mTaskId);
			lSqlQuery = new StringBuffer( );
		
			lSqlQuery.append("UPDATE " + getSchemaName() + "OW_WORKITEM ");
			lSqlQuery.append(" SET Status = ? ");
			lSqlQuery.append(" WHERE WorkItemId = ? ");

			if(mLog.isDebugEnabled())  mLog.debug(lSqlQuery.toString());
	
			lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());

			lPreparedStatement.setInt(1, lStatus);
			lPreparedStatement.setString(2, mWorkItemId.toString());

			lRowCount = lPreparedStatement.executeUpdate();

			if(mLog.isDebugEnabled()) mLog.debug ("unLockWorkItem Return Status = " + lRowCount);
		}
		catch(SQLException sqlerror)
		{
			mLog.fatal("unLockWorkItem: ORACLE error ",sqlerror);
		}
		catch(Exception general)
		{
			mLog.fatal("unLockWorkItem ",general);
		}
		 finally
		 {
			try 
			{
				if (lPreparedStatement != null) 
					lPreparedStatement.close();
			} 
			catch (Exception e) 
			{
				mLog.fatal("unLockWorkItem ERROR while closing the Statement ", e);
			} 
		 }
		 if(mLog.isDebugEnabled())
		 	mLog.debug("Leaving the unLockWorkItem");
	}

	/**
	 * This method checks if the maximum outstanding burst count is reached
	 * Results will be true or false
	 * @param pOutstandingBurst the maximum outstanding burst count
	 * @param pQId the queue identifier
	 * @return boolean
	 * @throws WFEngSQLException
	 * @throws WFEngException
	 */
	protected abstract boolean isMaxOutstandingBurst(int pOutstandingBurst,int pQId)throws WFEngSQLException,WFEngException;

	/**
	 * This method counts the work items in a queue.
	 * @param pQId
	 * @return the number of the items in the queue
	 * @throws WFEngSQLException
	 * @throws WFEngException
	 */
	public int getQueueItemCount(int pQId)throws WFEngSQLException,WFEngException
	{
		if(mLog.isDebugEnabled()) mLog.debug("getQueueItemCount : pQId = " + pQId);
		
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int lCount = 0;
		
				try
				{
				  lSqlQuery = new StringBuffer();
					
				  // COUNT always returns one row, so a queue with no items gives 0.
				  lSqlQuery.append("Select nvl(COUNT(1),0) ");
				  lSqlQuery.append( " from " + getSchemaName() + "ow_workitem_instance");
				  lSqlQuery.append( " where Queueid = ? ");
				  
					if(mLog.isDebugEnabled()) mLog.debug("getQueueItemCount: " + lSqlQuery.toString());
					lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
					lPreparedStatement.setInt(1,pQId);
					lResultSet= lPreparedStatement.executeQuery();
					
					if(lResultSet.next())
						lCount = lResultSet.getInt(1);
						
				}
				catch(SQLException sqlerror)
				{
						mLog.fatal("getQueueItemCount : ",sqlerror);
						throw new WFEngSQLException("getQueueItemCount : " + "ORACLE ERROR");
				}
				catch(Exception general)
				{
					mLog.fatal("getQueueItemCount : ",general);
					throw new WFEngException("getQueueItemCount : " + "ERROR");
				} 
				finally
				{
						// Each resource is closed in its own try, so a failure closing the result
						// set does not stop the statement from being closed.
						try 
						{
							if (lResultSet != null) 
								lResultSet.close();
						} 
						catch (Exception e) 
						{
								mLog.fatal("getQueueItemCount ERROR while closing the ResultSet", e);
						} 
						try 
						{
							if (lPreparedStatement != null) 
								lPreparedStatement.close();
						} 
						catch (Exception e) 
						{
								mLog.fatal("getQueueItemCount ERROR while closing the Statement", e);
						} 
				} 

		if(mLog.isDebugEnabled()) mLog.debug("getQueueItemCount : Before Leaving lCount= " + lCount);
		return lCount;
	}

	/**
	 * Returns the details of the given queue.
	 * 
	 * @return Queue_Entity
	 */

	public abstract Queue_Entity getQueueDetails(int pQueueId)
			throws WFEngSQLException, WFEngException;

	/**
	 * This function checks the transition type of the task, if it is 6 then the
	 * document is in block stage. This function returns an integer value.
	 * 
	 * @return int
	 * @param pTaskId
	 *            int
	 */
	private int isBlockStage(int pTaskId) {
		mLog.debug("inside isBlockStage for task= " + pTaskId);

		new CacheTableAccessor();

		Task_Entity lTaskEntity = null;
		Task_Store lTaskStore = new Task_Store();
		lTaskEntity = lTaskStore.getTaskEntity(mProcessId, pTaskId);

		if (lTaskEntity != null) {
			// Transition type 6 marks a block stage; besides the return value, this sets
			// mDestStageBlock as a side effect.
			if (lTaskEntity.getTransitionType() == 6) {
				mDestStageBlock = true;
				mLog.debug("Retruning with block falg true");
				return 1; // return true for block stage
			}
			mLog.debug("Retruning with block falg false");
			return 0; // return false for non-block stage
		}
		// A missing task entity is logged and treated as a non-block stage rather than reported as
		// an error.
		mLog.fatal("Task_Entity is NULL");
		mLog.debug("Retruning with block falg false");
		return 0;
	}

	private int getStageType(int pTaskId) throws WFEngException {
		mLog.debug("inside getStageType for task= " + pTaskId);
		new CacheTableAccessor();
		Task_Entity lTaskEntity = null;
		Task_Store lTaskStore = new Task_Store();
		lTaskEntity = lTaskStore.getTaskEntity(mProcessId, pTaskId);
		// Unlike the block and daemon checks, a missing task entity here throws instead of
		// defaulting.
		if (lTaskEntity != null) {
			return lTaskEntity.getTransitionType();
		}
		mLog.fatal("Task_Entity is NULL");
		throw new WFEngException("Task_Entity is NULL");
	}

	/**
	 * This function is called when the user desires to use the "In" operator for
	 * the first value and a list of values
	 * 
	 * @return boolean
	 * @param pLHSAttrValue
	 *            String
	 * @param pRHSAttrValue
	 *            String
	 * @param pAttrType
	 *            int
	 */
	private boolean compareIN(String pLHSAttrValue, String pRHSAttrValue,
			int pAttrType) {
		boolean ret = false;
		mLog.debug("inside compareIN, pLHSAttrValue= " + pLHSAttrValue
				+ " pRHSAttrValue= " + pRHSAttrValue + " pAttrType= "
				+ pAttrType);
		// The comma separated values are broken down one by one and then
		// compared
		if (pRHSAttrValue == null) {
			ret = false;
			mLog.debug("returning, ret= " + ret);
			return ret;
		}
		// Values are split on commas only, with no trimming, so "a, b" yields the token " b" with
		// a leading space.
		StringTokenizer rhsValues = new StringTokenizer(pRHSAttrValue, ",");
		String rhsValue = null;
		while (rhsValues.hasMoreTokens()) {
			rhsValue = rhsValues.nextToken();
			// Type 1 compares as strings and type 2 as numbers; any other type matches nothing and
			// the result stays false.
			if (pAttrType == 1) {
				if (!compareStringIN(pLHSAttrValue, rhsValue))// called when the
																// field type is
																// string
					ret = false;
				else {
					ret = true;
					break;
				}
			} else if (pAttrType == 2) {
				if (!compareNumberIN(pLHSAttrValue, rhsValue))// called when the
																// field type is
																// integer
					ret = false;
				else {
					ret = true;
					break;
				}
			}
		}// END of while loop
		mLog.debug("returning, ret= " + ret);
		return ret;
	}

	/**
	 * This is a private method used to compare two Strings with the locale
	 * collator of the process when the IN operator is used
	 * 
	 * @return boolean
	 * @param pLHSAttrValue
	 *            first string which is to be compared.
	 * @param pRHSAttrValue
	 *            second string with which the first string is to be compared.
	 */
	private boolean compareStringIN(String pLHSAttrValue, String pRHSAttrValue) {
		mLog.debug("inside compareStringIN, pLHSAttrValue= " + pLHSAttrValue
				+ " pRHSAttrValue= " + pRHSAttrValue);

		// A process with no entry in the locale map passes a null locale to the collator.
		String locale = (String) mLocaleMap.get(new Integer(mProcessId));
		WFLocaleCollator wfLocaleCollator = new WFLocaleCollator(locale);

		if (wfLocaleCollator.equals(pLHSAttrValue, pRHSAttrValue)) {
			return true;
		} else {
			mLog.debug("returning false ");
			return false;
		}// END of if-else

	}// END OF FUNCTION

	/**
	 * This is a private method used to compare two pNumbers when the IN
	 * operator is used.
	 * 
	 * @return boolean
	 * @param pLHSAttrValue
	 *            first number which is to be compared.
	 * @param pRHSAttrValue
	 *            second number with which the first number is to be compared.
	 */
	private boolean compareNumberIN(String pLHSAttrValue, String pRHSAttrValue) {
		mLog.debug("inside compareNumberIN, +pLHSAttrValue= " + pLHSAttrValue
				+ " pRHSAttrValue= " + pRHSAttrValue);
		// Both sides are parsed as doubles, so "5" equals "5.0"; text that is not a number throws
		// NumberFormatException to the caller.
		if (Double.parseDouble(pLHSAttrValue) == Double
				.parseDouble(pRHSAttrValue)) {
			return true;
		} else {
			mLog.debug("returning false ");
			return (false);
		}
	}
	
	
	private Attribute_Entity getNullProcessAttribute(String pAttributeName) {
		mLog.debug("Entering getNullProcessAttribute " + pAttributeName);

		// get the fieldtype

		int lFieldType = getFieldType(pAttributeName);

		// -1 from getFieldType means the attribute is unknown to the process, so no entity is
		// built.
		if (lFieldType == -1)
			return null;

		// use the default value of the process attribute, if any

		String lValue = null;

		if (mHMDefaultProcessAttr.containsKey(pAttributeName)) {
			mLog.debug("Default process attr");
			lValue = (String) mHMDefaultProcessAttr.get(pAttributeName);
		}

		Attribute_Entity lAttributeEntity = new Attribute_Entity();

		lAttributeEntity.setAttributeName(pAttributeName);
		lAttributeEntity.setFieldType(lFieldType);
		lAttributeEntity.setAttributeValue(lValue);

// Associate the attribute entity to the process attribute hashmap, if not
// already present.
		
		if (!mHMAttributeDetails.containsKey(pAttributeName))
			mHMAttributeDetails.put(pAttributeName, lAttributeEntity);

		mLog.debug("Leaving getNullProcessAttribute " + lAttributeEntity);

		return lAttributeEntity;

	}// END OF FUNCTION
	
	private int isDaemonStage(int pTaskId) {
		mLog.debug("inside isDaemonStage for task= " + pTaskId);
		
		new CacheTableAccessor();
		
		Task_Entity lTaskEntity = null;
		Task_Store lTaskStore = new Task_Store();
		lTaskEntity = lTaskStore.getTaskEntity(mProcessId, pTaskId);

		if (lTaskEntity != null) {
			// Transition types 6 and 1 both count as daemon stages, so every block stage is also a
			// daemon stage.
			if (lTaskEntity.getTransitionType() == 6
					|| lTaskEntity.getTransitionType() == 1) {
				mLog.debug("Retruning with isDaemonStage falg true");
				return 1; // return true for daemon stage
			}
			mLog.debug("Retruning with isDaemonStage falg false");
			return 0; // return false for non-daemon stage
		}
		mLog.fatal("Task_Entity is NULL");
		mLog.debug("Retruning with isDaemonStage falg false");
		return 0;
	}
	
	/**
	 * This function sets the processing date to null for each WorkItemId in
	 * the given list, in one batch.</br>
	 * 
	 * @param pAppname
	 *            String
	 * @param pALWid
	 *            ArrayList
	 */
	public void unsetProcessingDate(String pAppname, ArrayList pALWid) {
		mLog.debug("Entering unsetProcessingDate for pAppname :: "+pAppname+" pALWid :: "+pALWid);
		PreparedStatement lPreparedStatement = null;

	    int iSize=0;
	    BigDecimal lWid=null;
	    boolean toExecuteBatch = false;
		try {
			mLog.debug("unsetProcessingDate");
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE "+getSchemaName()+"OW_WORKITEM ");
			lSqlQuery.append(" SET PROCESSINGDATE = null");
			lSqlQuery.append(" WHERE WorkItemId = ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}

			lPreparedStatement = this.getConnection().prepareStatement(lSqlQuery.toString());
			// A null list is allowed and results in no update, though the statement is still
			// prepared and closed.
			if(pALWid != null)
			{
				mLog.debug("pALWid.size() :: "+pALWid.size());
				iSize = pALWid.size();
				// Every element must be a BigDecimal; any other type throws ClassCastException,
				// which the general catch below logs, and nothing is executed because the batch
				// runs only after the loop.
				for (int i = 0; i < iSize; i++) {
					lWid=(BigDecimal) pALWid.get(i);
					mLog.debug("lWid :: "+lWid);
					// Ids arrive as BigDecimal but are bound with intValue, so any fraction is
					// dropped and values beyond the int range wrap.
					lPreparedStatement.setInt(1, lWid.intValue());
					lPreparedStatement.addBatch();
					toExecuteBatch = true;
				}

				// An empty list adds nothing to the batch, so no statement is sent to the
				// database.
				if (toExecuteBatch) {
					mLog.debug("Executing batch.... ");
					// The logged count is the number of batched statements, one per id, not the
					// number of rows changed; the per-statement counts in the array are not read.
					int[] numRowsArr = lPreparedStatement.executeBatch();
					mLog.debug("No of rows updated :: "+numRowsArr.length);
				}

			}

		} catch (SQLException sqlerror) {
			mLog.fatal("unsetProcessingDate: ORACLE error " ,sqlerror);
		} catch (Exception general) {
			mLog.fatal("unsetProcessingDate " , general);
		}finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("unsetProcessingDate ERROR while closing the Statement", e);
			}
		}
		mLog.debug("Leaving the unsetProcessingDate");

	}//End of function


	
	/**
	 * This function inserts a record in workitem history, workitem instance
	 * history and deletes a record from workitems
	 */
	private void insertWorkItemsArchiveStage() {
		mLog.debug("Entering insertWorkItemsArchiveStage ");
		// Works on a copy of the next-task list and takes only its first entry as the archive
		// task; an empty list throws IndexOutOfBoundsException here, before the try block, so the
		// caller sees it.
		ArrayList lALNextTask = (ArrayList) mALNextTask.clone();
		int lTaskId = ((Integer) lALNextTask.get(0)).intValue();
		int lQueryStatus = 0;
		PreparedStatement lPreparedStatement = null;
			try {
				CalendarFactory lCalendarFactory = new CalendarFactory();
				Timestamp lBusinessDate = lCalendarFactory.getCalendar()
						.getBusinessDateForUser(mUserId);
				// insert a record into workitem_history table
				StringBuffer
				lSqlQuery=new StringBuffer();
				lSqlQuery
						.append("INSERT INTO "+ getSchemaName() + "OW_WORKITEM_HISTORY");
				lSqlQuery
						.append(
						"(WORKITEMID,ITEMTYPEID,PROCESSID,STATUS,USERID,USERDATE,PRIORITY,SOURCECODE,OPERATION_ID,OPERATION_STATUS,REFERENCE_NUM)");
				lSqlQuery.append("VALUES (?,?,?,?,?,?,?,?,?,?,?)");
				mLog.debug("SQL Query :" + lSqlQuery);
				mLog.debug("WORKITEMID: " + mWorkItemId + " ITEMTYPEID: " + mItemTypeId);
				mLog.debug("PROCESSID: " + mProcessId + " USERID: " + mUserId);
				mLog.debug("USERDATE: " + mUserDate + " SOURCECODE: " + mSourceCode);

				lPreparedStatement = this.getConnection().prepareStatement(
						lSqlQuery.toString());

				// The work item id is bound as a string in all three statements, so the database
				// converts it to the column type.
				lPreparedStatement.setString(1, (mWorkItemId.toString()));
				lPreparedStatement.setInt(3, mProcessId);
				lPreparedStatement.setInt(4, 0);
				lPreparedStatement.setString(5, mUserId);
				lPreparedStatement.setTimestamp(6, mUserDate);
				lPreparedStatement.setInt(7, 0);
				lPreparedStatement.setString(8, mSourceCode);
				// When an operation id is set, ITEMTYPEID is filled with the product id instead of
				// the item type id; the instance history insert below applies the same rule to
				// parameter 8.
				if (mOperationId > 0) {
					lPreparedStatement.setInt(2, mProductId);
				} else {
					lPreparedStatement.setInt(2, mItemTypeId);
				}

				lPreparedStatement.setInt(9, mOperationId);
				lPreparedStatement.setString(10, mOperationStatus);
				lPreparedStatement.setString(11, mRefNo);

				lQueryStatus = lPreparedStatement.executeUpdate();
				mLog.debug(lQueryStatus + " rows have been inserted in OW_WORKITEM_HISTORY");
				lSqlQuery = null;
				lPreparedStatement.close();
				lPreparedStatement = null;

				// Inserts a record in workitem instance history with status
				// as 0
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("INSERT INTO " + getSchemaName()
						+ "OW_WORKITEM_INSTANCE_HISTORY");
				lSqlQuery.append("(WORKITEMID,TASKID,QUEUEID,USERID,USERDATE,");
				lSqlQuery.append("STATUS,PROCESSID,ITEMTYPEID,QUEUEDATE,");
				lSqlQuery
						.append("TASKINTRODATE,TASKINTROUSER,BUSINESSDATE,QUEUE_BUSINESSDATE,SOURCECODE,OPERATION_ID,PARENTWORKITEMID,CHANNEL,MLC)");
				lSqlQuery.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				if (mLog.isDebugEnabled()) {
					mLog.debug("SQL Query :" + lSqlQuery);
					mLog.debug("WORKITEMID: " + mWorkItemId + " TASKID: " + lTaskId);
					mLog.debug("QUEUEID: " + getDefaultQueue(lTaskId)
							+ " USERID: " + mUserId);
					mLog.debug("USERDATE: " + mUserDate + " PROCESSID: " + mProcessId);
					mLog.debug("ITEMTYPEID: " + mItemTypeId + " QUEUEDATE: " + mUserDate);
					mLog.debug("TASKINTRODATE: " + mUserDate + " TASKINTROUSER: "
							+ mUserId);
					mLog.debug("BUSINESSDATE: " + lBusinessDate
							+ " QUEUE_BUSINESSDATE: " + lBusinessDate);
					mLog.debug("SOURCECODE: " + mSourceCode);
				}
				lPreparedStatement = this.getConnection().prepareStatement(
						lSqlQuery.toString());
				lPreparedStatement.setString(1, mWorkItemId.toString());
				lPreparedStatement.setInt(2, lTaskId);
				// The queue is looked up again here instead of reusing the value logged above, so
				// getDefaultQueue runs twice when debug logging is on.
				lPreparedStatement.setInt(3, this.getDefaultQueue(lTaskId));
				lPreparedStatement.setString(4, mUserId);
				lPreparedStatement.setTimestamp(5, mUserDate);
				lPreparedStatement.setInt(6, 0);
				lPreparedStatement.setInt(7, mProcessId);
				lPreparedStatement.setTimestamp(9, mUserDate);
				lPreparedStatement.setTimestamp(10, mUserDate);
				lPreparedStatement.setString(11, mUserId);
				lPreparedStatement.setTimestamp(12, lBusinessDate);
				lPreparedStatement.setTimestamp(13, lBusinessDate);
				lPreparedStatement.setString(14, mSourceCode);
				if (mOperationId > 0) {
					lPreparedStatement.setInt(8, mProductId);
				} else {
					lPreparedStatement.setInt(8, mItemTypeId);
				}

				lPreparedStatement.setInt(15, mOperationId);
				lPreparedStatement.setBigDecimal(16, mParentWorkItemId);
				lPreparedStatement.setString(17, mChannel);
				lPreparedStatement.setString(18, mMlc);

				lQueryStatus = lPreparedStatement.executeUpdate();
				mLog.debug(lQueryStatus + " rows have been inserted in OW_WORKITEM_INSTANCE_HISTORY");

				mLog.debug("Deleteing  ow_workitem table");
				lSqlQuery = null;
				lPreparedStatement.close();
				lPreparedStatement = null;

				// delete from ow_workitem
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("DELETE FROM " + getSchemaName()
						+ "OW_WORKITEM");
				lSqlQuery.append(" WHERE WORKITEMID=?");
				mLog.debug("SQL Query :" + lSqlQuery.toString());
				lPreparedStatement = this.getConnection().prepareStatement(
						lSqlQuery.toString());
				lPreparedStatement.setString(1, mWorkItemId.toString());
				lQueryStatus = lPreparedStatement.executeUpdate();

				mLog.debug(lQueryStatus + " rows have been deleted from OW_WORKITEM");
				mLog.debug("Leaving insertArchiveStage");

			} catch (OWFatalException general) {
				mLog.fatal(
						"insertArchiveStage : Error Inserting Record in OW_WORKITEM_HISTORY and OW_WORKITEM_INSTANCE_HISTORY "
						+ general.getMessage());
			} catch (Exception general) {
				mLog.fatal("insertArchiveStage : Error Inserting Record in OW_WORKITEM_HISTORY and OW_WORKITEM_INSTANCE_HISTORY ",
								general);
			}finally {
				try {
					if (lPreparedStatement != null) {
						lPreparedStatement.close();
					}
				} catch (Exception e) {
						mLog.fatal("insertArchiveStage ERROR while closing the Statement ",e);
				}
			}
		}// End of InsertArchiveStage

/**
	 * The engineProcessing routine starts processing for the engine. The call
	 * passes through this and makes the traverse calls from there onwards.
	 *
	 * @param owClient - Primary object with all details for processing
	 * @param pConn - connection used for the logic processing
	 * @param pCacheFlag - true/false loading of cached data/ also boot strapping.
	 * @return HashMap with the processing result, or a status map on failure.
	 */
private HashMap engineProcessing(Client_Entity owClient, Connection pConn, boolean pCacheFlag)
{
	WorkItem_Store lWorkItemStore = null;
	WFEngWI_Store lWIStore = null;
	String lAppSchemaName = "";
	int resultValue = 0;
	int lStatus = 0;
	boolean error = false;
	int lSetValue = 0;
	HashMap lHMSyncDetails = null;
	int isRouteReq = 0;
	ProductData productData = null;
	int lItemTypeId =0;
	int lOperationId = 0;
	
	if(mLog.isDebugEnabled())
		mLog.debug("inside engineProcessing , owClient: " + owClient);
	WFEngQ_Factory lWFEngFact = new WFEngQ_Factory();
	
	// The store that does the work comes from the factory, so escalation level and priority are
	// set on that instance and not on this one.
	lWIStore = lWFEngFact.getEngStore(pCacheFlag);
	lWIStore.mEscLevel = owClient.getEscLevel();
	lWIStore.mPriority = String.valueOf(owClient.getNewPriority());

	if(mLog.isDebugEnabled())
		mLog.debug("mEscLevel :: "+lWIStore.mEscLevel);
	if(mLog.isDebugEnabled())
		mLog.debug("mPriority :: "+lWIStore.mPriority);

	// The store skips database updates exactly when this object was asked only for the task queue.
	lWIStore.setSkipDBUpdate(mGetTaskQueueOnly);
	
	boolean lError = false;
	HashMap lResultMap = null;
	HashMap lInnerMap = null;
	try
	{
		lWorkItemStore = new WorkItem_Store();
		productData = new ProductData();
		lWIStore.setConnection(pConn);
		lWorkItemStore.setConnection(pConn);
		productData.setConnection(pConn);
		CalendarFactory lCalendarFactory = null;
		// A calendar is created only when a date is missing and is reused for the business date,
		// so a request that brings both dates makes no calendar lookups.
		if(owClient.getUserDate() == null)
		{
			lCalendarFactory = new CalendarFactory();
			Timestamp lTs = lCalendarFactory.getCalendar().getDateTime(pConn);
			owClient.setUserDate(lTs);
		}

		if(owClient.getBusinessDate() == null)
		{
			if(lCalendarFactory == null)
			{
		    	lCalendarFactory = new CalendarFactory();
			}
			Timestamp lBusinessDate = lCalendarFactory.getCalendar().getBusinessDateForUser(owClient.getUserId());
			owClient.setBusinessDate(lBusinessDate);
		}

		if(mLog.isDebugEnabled())
			mLog.debug("Eng Mgr UserDate="+owClient.getUserDate()+" Business Date="+owClient.getBusinessDate());

		mLog.debug("owClient.getAttributes() : " + owClient.getAttributes() + " , owClient.getHMAttributes: "+ owClient.getHMAttributes());
		
		lWIStore.setData(owClient);
		if(mLog.isDebugEnabled())
			mLog.debug(" WorkItemId= "+ owClient.getWorkItemId()+" Taskid= "+ owClient.getTaskId()+" Event= "+owClient.getEvent()+" State= "+owClient.getState()+" Attributes= "+owClient.getAttributes()+" ProcessId= "+owClient.getProcessId()+" User= "+owClient.getUserId()+" QAllowed= "+owClient.getQueueRouteAllowed());
		try
		{
			//Get the application schema name and the product details
			lAppSchemaName = lWIStore.getAppSchemaName(owClient.getApplicationName());
			lWIStore.setSchemaName(lAppSchemaName);
			lWorkItemStore.setSchemaName(lAppSchemaName);
			productData.setSchemaName(lAppSchemaName);
			
			lItemTypeId = owClient.getItemTypeId();
			Product_Entity lProdEntity = null; 
			// An item type id of 0 means the product is looked up from the work item; any other
			// value is used as the product id directly.
			if(lItemTypeId == 0)
			{
				lProdEntity = getProductDetailsForWorkitem();
			} else {
				lProdEntity = getProductEntity(lItemTypeId);
			}
			
			// When no product entity is found, the store's item type, product and operation ids
			// keep their earlier values.
			if(lProdEntity != null)
			{
				lWIStore.mItemTypeId = lProdEntity.getProductId();
				lWIStore.mProductId = lProdEntity.getParentProductId();
				lWIStore.mOperationId = lProdEntity.getOperationId();
			}
			
			if(mLog.isDebugEnabled())
				mLog.debug(" ItemTypeId obtained = "+ lItemTypeId+ " lAppSchemaName = "+lAppSchemaName);

		}catch(Exception exception)
		{
			lError = true;
			mLog.fatal(" Invalid ItemTypeID " + exception.getMessage());
			resultValue = -1;
			error = true;
			// A failure while resolving the schema or product stops processing here, and the
			// caller gets only a ReturnValue of -1.
			return sendStatusAsMap(resultValue);
		}
		lWIStore.setIsAttributeDetailsPopulated(false);
		//Get current system date time
		lWIStore.getSystemDateTime();
		//Traverse from the start unless queue routing is allowed
		if(owClient.getQueueRouteAllowed() == 0)
		{
			lResultMap = lWIStore.startTraverse(1);
			mLog.debug("lResultMap = "+lResultMap);
			if(lResultMap.containsKey("DESTSYNCDETAILSMAP"))
			{
				lHMSyncDetails = (HashMap) lResultMap.get("DESTSYNCDETAILSMAP");
			}
			resultValue = ((Integer)lHMSyncDetails.get("ReturnValue")).intValue();
			isRouteReq = ((Integer)lHMSyncDetails.get("IsRouteReq")).intValue();
			if(mLog.isDebugEnabled())
				mLog.debug("lHMSyncDetails:"+lHMSyncDetails+" resultValue = "+resultValue+ " isRouteReq = "+isRouteReq);	
		} else {
			// The entry queue path wraps the client entity and audit info as one-element lists in
			// INNERMAP, alongside the return value.
			lWIStore.setBeforeEntryQ();
			lResultMap = lWIStore.EntryQueueRuleProcessing(owClient.getTaskId(), false);
			mLog.debug("lResultMap = "+lResultMap);
			if(lResultMap.containsKey("DESTSYNCDETAILSMAP"))
			{
				lHMSyncDetails = (HashMap) lResultMap.get("DESTSYNCDETAILSMAP");
			}
			if(lHMSyncDetails.containsKey("ReturnValue"))
			{
				resultValue = ((Integer)lHMSyncDetails.get("ReturnValue")).intValue();
			}
			  lInnerMap = new HashMap();
			  ArrayList lClientEntityList = new ArrayList();
			  ArrayList lAuditInfoList = new ArrayList();
			  
			  if(lResultMap.containsKey("CLIENT_ENTITY"))
			  {
				  lClientEntityList.add(lResultMap.get("CLIENT_ENTITY"));
				  lInnerMap.put("CLIENTENTITYLIST",lClientEntityList);
			  }
			  if(lResultMap.containsKey("AUDIT_INFOENTITY"))
			  {
				  lAuditInfoList.add(lResultMap.get("AUDIT_INFOENTITY"));
				  lInnerMap.put("AUDITINFOENTITYLIST",lAuditInfoList);
			  }
			  
			lInnerMap.put("ReturnValue", new Integer(resultValue));
			lResultMap.put("INNERMAP", lInnerMap);
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Sync info:"+lHMSyncDetails);					
			}
			// The entry queue path always counts as routed, so persisted attributes are upserted
			// and not only inserted.
			isRouteReq = 1;
			
		}
		//Asynchronous requests are removed from the database queue once processed
		//successfully; synchronous ones persist their user objects.
		if(!owClient.getSyncFlag())//async
		{
          //delete record for db processing
          if(resultValue == 1 && mAsyncMethod.equalsIgnoreCase("Database"))
  			{
  				lWIStore.deleteRecordProcessed(owClient);
  			}
		} else if(owClient.getUserObjects()!=null && owClient.persistUserObjects())
		{
			if(mLog.isDebugEnabled()) 
			{
				mLog.debug("persist user obj");
			}
			lWorkItemStore.insertUserObject(owClient.getWorkItemId(),owClient.getUserObjects());
		}

		if(mLog.isDebugEnabled())
			mLog.debug(" engineProcessing ,resultValue= " + resultValue);
		if(owClient.getPersistFlag())
		{
			int lAppId = 0;
			BigDecimal lWorkItemId = new BigDecimal(0);
			String lUserId = "";
			HashMap lAttributes = null;
			int lRowCount = 0;
			int lIsAttributeDetailsPopulated = 0;
		
			lWorkItemId = ((BigDecimal)lHMSyncDetails.get("WorkItemId"));
			lAttributes = ((HashMap) lHMSyncDetails.get("AttributesHM"));	
			lIsAttributeDetailsPopulated = ((Integer) lHMSyncDetails.get("IsAttributeDetailsPopulated")).intValue();
			// The attributes on the request are used only when the sync details carry none and the
			// attribute details were never populated.
			if((lAttributes == null || lAttributes.size() == 0) && lIsAttributeDetailsPopulated == 0)
			{
				if(owClient.getAttributes() != null)
				{
					lAttributes = lWIStore.getRequestAttributes(owClient.getAttributes());
				}
			}
		
			if(mLog.isDebugEnabled())
		    	mLog.debug("Calling update/insert attributes for WID: "+lWorkItemId+" Attrs: "+lAttributes+" RouteReqFlag: "+isRouteReq+" lIsAttributeDetailsPopulated "+lIsAttributeDetailsPopulated + " itemtypeid "+lItemTypeId);
			if(isRouteReq == 1)
			{
				if(mLog.isDebugEnabled()) 
				{
					mLog.debug("inside isRoutereq = 1 ");
				}
				// This is an update first, then an insert when no row matched, so a routed item
				// gets exactly one product data row.
				lRowCount = productData.setProductData(lWorkItemId, lItemTypeId, lAttributes);
				if(mLog.isDebugEnabled()) 
				{
					mLog.debug("done updateAttributes");
				}
				if(lRowCount == 0)
				{
					lRowCount = productData.insertProductData(lWorkItemId, lItemTypeId, lAttributes);	
				}
			} else {
				// Without routing the product data is inserted directly, with no update attempted
				// first.
				lRowCount = productData.insertProductData(lWorkItemId, lItemTypeId, lAttributes);
			}
		}

		// A result other than 1 is marked as an error, but the full result map is still returned
		// so the caller can read ReturnValue.
		if (resultValue != 1)
		{
			//Processing was not successful
			error = true;
		}
		return lResultMap;
    }catch(OWFatalException e)
    {
      lError = true;
	  mLog.fatal("Error "+ e.getMessage());
	  error = true;
	  // Failures come back as a status map holding only ReturnValue -1 instead of as an exception.
	  return sendStatusAsMap(-1);
    }
    catch(Exception e)
    {
      lError = true;
      mLog.fatal("Error ", e);
      error = true;
      return sendStatusAsMap(-1);
    }
}

/**
 * Logs each key and value at debug level. A null or empty map logs one line and returns.
 */
private void printMapData(HashMap pMap)
{
	if(pMap == null)
	{
		if (mLog.isDebugEnabled()) mLog.debug("NULL Map");
		return;
	}
	if(pMap.size() == 0)
	{
		if (mLog.isDebugEnabled()) mLog.debug("Map of 0 size");
		return;
	}
	Set keySet = pMap.keySet();
	Iterator keyIterator = keySet.iterator();
	Object key = null;
	Object value = null;
	while(keyIterator.hasNext())
	{
		key = keyIterator.next();
		value = pMap.get(key);
		if (mLog.isDebugEnabled()) mLog.debug("Key= "+key+" Value= "+value);
	}
}

/**
 * Builds the minimal result map, with just a ReturnValue entry, that callers read on failure
 * paths.
 */
private HashMap sendStatusAsMap(int retValue)
{
	HashMap lHMStatus = new HashMap();
	lHMStatus.put("ReturnValue", new Integer(retValue) );
	return lHMStatus;
}

/**
 * Locks or unlocks the work item instance with the given status and returns the result of that
 * call. OWFatalException passes through unchanged. Any other exception is logged and rethrown as
 * OWFatalException with code OW-99999.
 */
private int markAsDefer(int pAppId, BigDecimal pWorkItemId, int pTaskId, int pQueueId,
                                    int pStatus, String pDescription, String pUserId,
							 		Connection WfEngConn) 
	throws OWFatalException
{
	boolean error = false;
	OW_Client_Utility lOWClientUtility = null;
	WorkitemObject lWorkitemObj = null;
    boolean lError = false;
    try
    {
    	if(mLog.isDebugEnabled())
      		mLog.debug("inside markAsDefer, Wid= " + pWorkItemId.toString());
      	lOWClientUtility = new OW_Client_Utility();
		lOWClientUtility.setConnection(WfEngConn);
      	lWorkitemObj = new WorkitemObject();
      	lWorkitemObj.setApplId(pAppId);
      	lWorkitemObj.setWId(pWorkItemId);
      	lWorkitemObj.setTaskId(pTaskId);
      	lWorkitemObj.setQueueId(pQueueId);
      	int lRetVal = lOWClientUtility.lockUnlockWorkItemInstance(lWorkitemObj, pStatus, 
      																pDescription, pUserId);
  		return lRetVal;
    }catch(OWFatalException owf)
    {
      lError = true;
      error = true;
      throw owf;
    }catch (Exception e)
    {
      error = true;
      lError = true;
      mLog.fatal("Error markAsDefer ", e);
      throw new OWFatalException("OW-99999");
    }
}

	/**
	 * Routes a work item through engine processing and returns a map for the screen and the
	 * destination. The keys are ReturnValue, ItemTypeId, AttributesHM, IsProductTableHitFlag,
	 * NextTask, AUDITINFOENTITYLIST and CLIENTENTITYLIST. An OWFatalException is passed on
	 * unchanged. Any other exception is logged and replaced by a new OWFatalException without a
	 * message.
	 */
	public HashMap routeWorkItem(Connection pConn,
			Client_Entity owClient,
			int lWorkItemLockStatus,
			boolean pCacheFlag) throws OWFatalException,OWException
			{

		// This starts at -1, so a missing ReturnValue in the inner map is treated the same as an
		// engine failure.
		int retValue = -1;
		HashMap lResultMap = null;

		HashMap lHMSyncDetails = null;

		HashMap lInnerMap = null;
		Integer lIntRetVal = null;
		ArrayList lDaemonWFEntityList = null;
		ArrayList lClientEntityList = null;
		ArrayList lAuditInfoEntityList = null;

		ArrayList lALNextTask = null;
		ArrayList lALNextTaskSync = null;
		ArrayList lALNextQueue = null;
		ArrayList lALProcessToId = null;
		ArrayList lALNextTaskBlock = null;
		ArrayList lNextTaskEntityList = null;

		HashMap lHMAttributes = null;
		HashMap lReturnMap = null;
		Integer lIsProductTableHitFlag = null;
		Integer lDestStageSyncFlag = null;
		Integer lDestStageBlockFlag = null;

		BigDecimal lWorkItemId = null;
		Integer lItemTypeId = null;
		String lUserId = null;
		CacheTableAccessor ca = null;

		NextTask_Entity lNextTaskDetails = null;
		Task_Entity lTaskEntity_forUnlockWI = null;

		WorkItem_Store lWorkItemStore = null;

		int lAppId = 0;
		WorkflowClient lWorkflowClient = null;

		Product_Entity lProductEntity = null;
		Queue_Entity lQueueEntityMaster = null;
		Task_Entity lTaskEntityMaster = null;

		MasterAPIFactory lMasterAPIFactory = null;
		IMasterAPI lMasterDataAPI = null;
		WorkitemObject lWorkitemObject = null;
		String lUpdateMasterAtQueue = null;
		String lUpdateMasterSyncAtQueue = null;
		String lUpdateMasterAtTask = null;
		String lUpdateMasterSyncAtTask = null;

		boolean isAllowUpdateMaster = false;


		try
		{

			//...Get the cache accessor object ...//
			ca  = new CacheTableAccessor();

			if(mLog.isDebugEnabled())
			{
				mLog.debug("AppNAme:"+owClient.getApplicationName());
			}

			// The cached value is unboxed into an int, so a missing application label raises an
			// exception here. The generic catch turns it into an OWFatalException.
			lAppId = (Integer) ca.getRowFromCache(owClient.getApplicationName(),"application_id_label");

			//...Call the engine processing method...//
			lResultMap = engineProcessing(owClient, pConn, pCacheFlag);
			if(mLog.isDebugEnabled())
			{
				mLog.debug("######Inside routeWorkItem, lResultMap : "+lResultMap);
			}
			//...Get all details that is required for sync process ...//
			lHMSyncDetails = (HashMap) lResultMap.get("DESTSYNCDETAILSMAP");

			//...Get innerMap which contains details that is esential for the client...//
			lInnerMap = (HashMap) lResultMap.get("INNERMAP");

			// An empty or missing inner map means engine processing produced nothing usable, and
			// the else branch fails the call.
			if(lInnerMap != null && !lInnerMap.isEmpty())
			{
				lClientEntityList = (ArrayList) lInnerMap.get("CLIENTENTITYLIST");
				lAuditInfoEntityList = (ArrayList) lInnerMap.get("AUDITINFOENTITYLIST");

				lIntRetVal = (Integer) lInnerMap.get("ReturnValue");

				if(lIntRetVal != null)
				{
					retValue = lIntRetVal.intValue();
				}

				if(retValue == -1)
					throw new OWFatalException("Error in engineProcessing");

				//...Get the required details from the lHMSyncDetails...//
				lWorkItemId = (BigDecimal) lHMSyncDetails.get("WorkItemId");
				lItemTypeId    = ((Integer) lHMSyncDetails.get("ItemTypeId")).intValue();
				lUserId        = (String) lHMSyncDetails.get("UserId");
				lDestStageSyncFlag = ((Integer) lHMSyncDetails.get("DestStageSyncFlag")).intValue();
				lALNextTask	      =	(ArrayList) lHMSyncDetails.get("NextTask");
				lALNextTaskSync   = (ArrayList) lHMSyncDetails.get("NextTaskSync");
				lALNextQueue      = (ArrayList) lHMSyncDetails.get("NextQueue");
				lALProcessToId    = (ArrayList) lHMSyncDetails.get("ProcessToId");
				lIsProductTableHitFlag = ((Integer) lHMSyncDetails.get("IsProductTableHitFlag")).intValue();
				lHMAttributes = (HashMap)  lHMSyncDetails.get("AttributesHM");
				lDestStageBlockFlag = ((Integer) lHMSyncDetails.get("DestStageBlockFlag")).intValue();
				lALNextTaskBlock = (ArrayList) lHMSyncDetails.get("NextTaskBlock");
				lNextTaskEntityList = new ArrayList();

				// Entries whose queue id is -1 are left out, so lNextTaskEntityList can be shorter
				// than lALNextTask. Later loops use only the filtered list.
				for(int i=0;i < lALNextTask.size(); i++)
				{
					lNextTaskDetails = new NextTask_Entity();
					int lQId = ((Integer) lALNextQueue.get(i)).intValue();
					if(lQId!= -1)
					{
						//...Fill lNextTaskDetails for the next task...//
						lNextTaskDetails.setQueueId(lQId);
						lNextTaskDetails.setTaskId(((Integer) lALNextTask.get(i)).intValue());
						lNextTaskDetails.setProcessId(((Integer)lALProcessToId.get(i)).intValue());
						lNextTaskDetails.setSycStatus(((Integer)lALNextTaskSync.get(i)).intValue() == 1 ? true : false);
						lNextTaskDetails.setBlockStatus(((Integer)lALNextTaskBlock.get(i)).intValue() == 1 ? true : false);
						// Only non-sync next tasks get a transition type. Sync entries keep
						// whatever default NextTask_Entity holds.
						if(!lNextTaskDetails.isSyc())
						{
							//...Get the task details to read its transition type...//
							Task_Entity lTaskEntity = null;
							Task_Store lTaskStore = new Task_Store();
							lTaskEntity =lTaskStore.getTaskEntity(lNextTaskDetails.getProcessId(),lNextTaskDetails.getTaskId());

							lNextTaskDetails.setTransType(lTaskEntity.getTransitionType());
						}

						lNextTaskEntityList.add(lNextTaskDetails);
					}
				}

				lReturnMap = new HashMap();

				//...Get only required details for screen and destination ...//
				lReturnMap.put("ReturnValue",lIntRetVal);
				lReturnMap.put("ItemTypeId",lHMSyncDetails.get("ItemTypeId"));
				lReturnMap.put("AttributesHM",lHMAttributes);
				lReturnMap.put("IsProductTableHitFlag",lHMSyncDetails.get("IsProductTableHitFlag"));
				lReturnMap.put("NextTask",lNextTaskEntityList);
				lReturnMap.put("AUDITINFOENTITYLIST",lAuditInfoEntityList);
				lReturnMap.put("CLIENTENTITYLIST",lClientEntityList);

				lWorkflowClient = new WorkflowClient();
				lWorkitemObject = new WorkitemObject();
				lMasterDataAPI  = MasterAPIFactory.getInstance().getMasterAPI();

				// Product lookup order is item type id first, then product id with operation id,
				// then product id alone. A zero id means that key is absent.
				if(owClient.getItemTypeId() != 0)
				{
					lProductEntity = getProductEntity(owClient.getItemTypeId());
				}
				else if(owClient.getOperationId() != 0)
				{
					lProductEntity = getProductEntity(owClient.getProductId(),owClient.getOperationId());
				}
				else
				{
					lProductEntity = getProductEntity(owClient.getProductId());
				}


				lWorkitemObject.setReferenceNumber(owClient.getReferenceNumber());
				lWorkitemObject.setWId(owClient.getWorkItemId());
				// The resolved product entity supplies the item type, parent product and
				// operation, not the client's raw ids.
				lWorkitemObject.setItemTypeId(lProductEntity.getProductId());
				lWorkitemObject.setProductId(lProductEntity.getParentProductId());
				lWorkitemObject.setOperationId(lProductEntity.getOperationId());
				lWorkitemObject.setUser(lUserId);

				for(int i=0;i < lNextTaskEntityList.size(); i++)
				{
					lNextTaskDetails =  (NextTask_Entity)lNextTaskEntityList.get(i);

					Queue_Store lQueueStore = new Queue_Store();
					lQueueEntityMaster = lQueueStore.getQueueEntity(lNextTaskDetails.getProcessId(),lNextTaskDetails.getQueueId());

					if(mLog.isDebugEnabled())mLog.debug("lQueueEntityMaster : "+lQueueEntityMaster);

					lUpdateMasterAtQueue = lQueueEntityMaster.isUpdateMaster();
					lUpdateMasterSyncAtQueue = lQueueEntityMaster.isUpdateMasterSync();

					Task_Store lTaskStore = new Task_Store();
					lTaskEntityMaster = lTaskStore.getTaskEntity(lNextTaskDetails.getProcessId(),lNextTaskDetails.getTaskId());

					if(mLog.isDebugEnabled())mLog.debug("lTaskEntityMaster : "+lTaskEntityMaster);

					lUpdateMasterAtTask = lTaskEntityMaster.isUpdateMaster();
					lUpdateMasterSyncAtTask = lTaskEntityMaster.isUpdateMasterSync();

					// The master update is allowed when either the queue or the task has both
					// flags set to "Y". The flag is never reset inside the loop, so one qualifying
					// next task is enough for all of them. Comparing with "Y".equals means a null
					// flag counts as not set.
					if("Y".equals(lUpdateMasterAtQueue) && "Y".equals(lUpdateMasterSyncAtQueue))
					{
						isAllowUpdateMaster = true;
					}
					else if("Y".equals(lUpdateMasterAtTask) && "Y".equals(lUpdateMasterSyncAtTask))
					{
						isAllowUpdateMaster = true;
					}
					
					// Either entity having a transaction status triggers the write, but the value
					// written is always the task's. It may therefore be null when only the queue
					// has one. With several next tasks, each write goes to the same work item and
					// the last one remains.
					if(lQueueEntityMaster.getTxnStatus() != null || lTaskEntityMaster.getTxnStatus() != null)
					{
						mWorkItem_Store = new  WorkItem_Store();
						mWorkItem_Store.setConnection(pConn);
						mWorkItem_Store.updateOWWorkItemForOperationStatus(lWorkitemObject.getWId(), lTaskEntityMaster.getTxnStatus());
					}
				}


				if(mLog.isDebugEnabled())	mLog.debug("isAllowUpdateMaster : "+isAllowUpdateMaster+" :: lWorkitemObject = "+lWorkitemObject);

				// The master data is written at most once, after every next task has been checked.
				// It uses the caller's connection.
				if(isAllowUpdateMaster)
				{
					lMasterDataAPI.insOrUpdMasterData(lWorkitemObject,pConn);
				}

				return lReturnMap;
			}
			else
			{
				throw new OWFatalException("Error in engineProcessing");
			}
		}
		catch(OWFatalException owfe)
		{
			throw owfe;
		}
		catch(Exception e)
		{

			mLog.fatal("Exception in ",e);
			throw new OWFatalException();
		}
			}

	/**
	 * This method inserts or updates values in the WorkItem_Instance table as per Parameters..
	 * @param pOldTaskId
	 * @param pNewTaskId
	 * @param pNewTaskType
	 * @param pNewQId
	 * @param isInsert
	 * @throws WFEngSQLException
	 * @throws WFEngException
	 */
	private int insertUpdateWorkitemInstance  (int pOldTaskId,int pNewTaskId,int pNewTaskType, int pNewQId,boolean isInsert) throws WFEngSQLException,WFEngException
					{
		PreparedStatement lPreparedStatement = null;
		StringBuffer lSqlQuery = null;
		int lStatus = 0;

		try
		{
			//...Check if output type is to get task queue only , if its then do not update database...//
			if (!mGetTaskQueueOnly)
			{
				lSqlQuery = new StringBuffer();

				// Task type 2 gives status 1 and every other type gives 0. Both the insert and the
				// update write this status.
				if ( pNewTaskType == 2 )
				{
					lStatus = 1;
				}
				else
				{
					lStatus = 0;
				}
				
				if(mLog.isDebugEnabled())mLog.debug("countryCode : "+countryCode+" , entityId : "+entityId+" , branchCode : "+branchCode);
				//...If condition to insert row in WorkItem_Instance table...//
				if ( isInsert )
				{
					//...Append SQL Query...//
                	lSqlQuery.append("INSERT INTO ");
            		lSqlQuery.append(getSchemaName()).append("OW_WORKITEM_INSTANCE");
            		lSqlQuery.append("(WORKITEMID,TASKID,QUEUEID,USERDATE,PROCESSID,STATUS,QUEUEDATE,ITEMTYPEID,TASKINTRODATE,TASKINTROUSER,BUSINESSDATE,SOURCECODE,QUEUE_BUSINESSDATE,COUNTRY_ISO_CODE,BRANCH_CODE,ENTITY_CODE,LOCATION_CODE,USERID,OPERATION_ID,WORKITEMPRIORITY,PARENTWORKITEMID,CHANNEL,MLC)");
                    lSqlQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

                    if ( mLog.isDebugEnabled() )	mLog.debug("SQL Query : "+lSqlQuery.toString());

                    //...Prepare Statement...//
                    lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
	                       
                    // Parameters are bound out of order. Item type (8), operation id (19) and
                    // priority (20) are set in the branch below. All 23 placeholders must be bound
                    // before the execute.
                    lPreparedStatement.setString (1,mWorkItemId.toString());
                    lPreparedStatement.setInt (2,pNewTaskId);
                    lPreparedStatement.setInt (3,pNewQId);
                    lPreparedStatement.setTimestamp(4,mUserDate);
                    lPreparedStatement.setInt (5,mNewProcessToId);
                    lPreparedStatement.setInt (6,lStatus);
                    lPreparedStatement.setTimestamp(7,mUserDate);
                    lPreparedStatement.setTimestamp(9,mUserDate);
                    lPreparedStatement.setString (10,mUserId);
                    
                    // A null business date is bound as SQL NULL. BUSINESSDATE and
                    // QUEUE_BUSINESSDATE always receive the same value.
                    if( mBusinessDate != null) 
                    {
                    	lPreparedStatement.setDate(11, new java.sql.Date(mBusinessDate.getTime()));
                    }
                    else
                    {
                    	lPreparedStatement.setNull(11, java.sql.Types.DATE);
                    }
                   
                    lPreparedStatement.setString (12,mSourceCode);
                    
                    
                    if( mBusinessDate != null) 
                    {
                    	lPreparedStatement.setDate(13, new java.sql.Date(mBusinessDate.getTime()));
                    }
                    else
                    {
                    	lPreparedStatement.setNull(13, java.sql.Types.DATE);
                    }
                    
                    lPreparedStatement.setString(14,countryCode);
                    lPreparedStatement.setString(15,branchCode);
                    lPreparedStatement.setString(16,entityId);
                    lPreparedStatement.setString(17,locationCode);
                    lPreparedStatement.setString(18,mUserId);
                    
                    // With no operation id the product id is stored as the item type. Otherwise
                    // the parent product and operation are taken from mItemTypeId's product
                    // entity.
                    if(mOperationId == 0)
                    { 
                    
                    	lPreparedStatement.setInt(8,mProductId);
                    	lPreparedStatement.setInt(19,0);   //...Operation Id...//
                    	lPreparedStatement.setInt(20,mNewPriority);
                    }
                    else
                    {
                    	Product_Entity lProduct_Entity      = new Product_Entity();
                    	lProduct_Entity = getProductEntity(mItemTypeId);  

                    	// These assignments overwrite the instance fields, so later code in this
                    	// object sees the resolved parent product and operation ids.
                    	mProductId   = lProduct_Entity.getParentProductId();
                    	mOperationId = lProduct_Entity.getOperationId();

                    	lPreparedStatement.setInt(8,lProduct_Entity.getParentProductId());
                    	lPreparedStatement.setInt(19,lProduct_Entity.getOperationId());   //...Operation Id...//
                    	lPreparedStatement.setInt(20,mNewPriority);
                    }

                    lPreparedStatement.setBigDecimal(21,mParentWorkItemId);
                    lPreparedStatement.setString(22, mChannel);
                    lPreparedStatement.setString(23, mMlc);

                    lPreparedStatement.executeUpdate();

				}
				//...else condition to update row in WorkItem_Instance table...//
				else
				{
					
					int rowCount = 0;
					
					//...Append SQL Query...//
					lSqlQuery.append("UPDATE ").append(getSchemaName()).append("OW_WORKITEM_INSTANCE");
					lSqlQuery.append(" SET ");
					lSqlQuery.append("QUEUEID = ? , TASKID = ?, USERID = ? , QUEUEDATE = ?, USERDATE = ?,");
					lSqlQuery.append(" EXPECTED_QUEUE_COMPLETION = null,escalation_level=0,ESCALATION_DEADLINE=null,");
					lSqlQuery.append(" BUSINESSDATE = ?, SOURCECODE = ?, QUEUE_BUSINESSDATE = ?, TASKINTRODATE = ?, TASKINTROUSER = ?, STATUS = ? ,WORKITEMPRIORITY=?");
					
					// When no user is assigned, the three assignment columns are cleared with
					// literal nulls and have no placeholders. The WHERE parameters then sit at 13
					// and 14 instead of 16 and 17. The SQL text and the binding branch below must
					// stay in step.
					if(mAssignedUserId==null)
					{

						lSqlQuery.append(" ,ASSIGNED_USER_ID = null ");
						lSqlQuery.append(" ,ASSIGNED_BY_USER = null ");
						lSqlQuery.append(" ,ASSIGNING_DATE = null ");

					}
					else
					{
						lSqlQuery.append(" ,ASSIGNED_USER_ID = ? ");
						lSqlQuery.append(" ,ASSIGNED_BY_USER = ? ");
						lSqlQuery.append(" ,ASSIGNING_DATE = ? ");
					}
					
					// The row is found by the old task id, while TASKID itself is set to the new
					// one.
					lSqlQuery.append(" where WorkItemId = ? AND TASKID = ? ");
					
					

					if ( mLog.isDebugEnabled() )	mLog.debug("SQL Query : "+lSqlQuery.toString());

					lPreparedStatement = getConnection().prepareStatement(lSqlQuery.toString());
			
					lPreparedStatement.setInt (1,pNewQId);
					lPreparedStatement.setInt (2,pNewTaskId);
					lPreparedStatement.setString (3,mUserId);
					lPreparedStatement.setTimestamp(4,mUserDate);
					lPreparedStatement.setTimestamp(5,mUserDate);
					
					if(mBusinessDate != null)
					{
						lPreparedStatement.setDate(6,new java.sql.Date(mBusinessDate.getTime()));
					} 
					else 
					{
						lPreparedStatement.setNull(6, java.sql.Types.DATE);
					}
					
					lPreparedStatement.setString (7,mSourceCode);
					
					if( mBusinessDate != null) 
					{
						lPreparedStatement.setDate(8, new java.sql.Date(mBusinessDate.getTime()));
					} 
					else
					{
						lPreparedStatement.setNull(8, java.sql.Types.DATE);
					}

					lPreparedStatement.setTimestamp(9,mUserDate);
					lPreparedStatement.setString (10,mUserId);
					lPreparedStatement.setInt (11,lStatus);
					lPreparedStatement.setInt (12,mNewPriority);
					
					if(mAssignedUserId==null)
					{
						lPreparedStatement.setString (13,mWorkItemId.toString());
						lPreparedStatement.setInt (14,pOldTaskId);
					}
					else
					{
						lPreparedStatement.setString (13,mAssignedUserId);
						lPreparedStatement.setString (14,mUserId);
						lPreparedStatement.setTimestamp(15,mUserDate);
						lPreparedStatement.setString (16,mWorkItemId.toString());
						lPreparedStatement.setInt (17,pOldTaskId);
					}
					

					//...Get the count of rows that has been updated...//
					rowCount = lPreparedStatement.executeUpdate();
					if ( mLog.isDebugEnabled() )	mLog.debug(rowCount+"row have been updated in OW_WORKITEM_INSTANCE ");
				}	
			}
		}
		catch(SQLException sql)
		{
			mLog.fatal("insertUpdateWorkitemInstance: ORACLE ERROR ",sql );
			throw new  WFEngSQLException( "insertUpdateWorkitemInstance:DATABASE ERROR :" );
		}
		catch (Exception e)
		{

			mLog.fatal("insertUpdateWorkitemInstance : " , e);
			throw new  WFEngSQLException( "insertUpdateWorkitemInstance:DATABASE ERROR :" );
		}
		//...Finally block to close prepared statement...//
		finally
		{
			// A failure while closing the statement is logged only, so it never hides the outcome
			// of the write.
			try
			{
				if ( lPreparedStatement != null )
					lPreparedStatement.close();
			}
			catch ( Exception e )
			{
				mLog.fatal("insertWorkItemInstance ERROR while closing the Statement ",e );
			}
		}

		return 1;
					}

	/**
	 * This method calls the class specified in OW Property file for archiving
	 * @param pWorkItemId
	 * @param hashArchive
	 * @param pConn
	 */
	private void archiveOthers ( BigDecimal pWorkItemId, HashMap hashArchive, Connection pConn) throws OWFatalException
	{
		String lClassName = "";
		IWFArchiver lIWFArchiver = null;

		try
		{
			//...Get class name from property file...//
			lClassName = PropertiesReader.getProperty ("NON_BPS_ARCHIVER");

			if ( mLog.isDebugEnabled() ) mLog.debug("Archiver ClassName : "+ lClassName);

			//...check if classname is null or blank and calls the appropriate class...//
			if (( lClassName != null ) && ( !"".equals(lClassName)))
			{
				lIWFArchiver = (IWFArchiver)Class.forName(lClassName).newInstance();
				lIWFArchiver.doArchive(pWorkItemId,hashArchive, pConn );

				if ( mLog.isDebugEnabled() )	mLog.debug("After calling doArchive() method");
			}
		}
		catch(OWFatalException owf)
		{
			throw owf;
		}
		catch( Exception e )
		{

			mLog.fatal ("Exception while calling Archiver.doArchive() ",e );
			throw new OWFatalException ("OW-99999");
		}
	}

	/**
	 * Each call creates a new Product_Store and replaces the field, so no store state carries over
	 * between lookups.
	 */
	private Product_Entity getProductEntity(int pItemtypeId)
	{
		mProduct_Store = new Product_Store();

		return (Product_Entity)mProduct_Store.getProductEntity(pItemtypeId);

	}

	private Product_Entity getProductEntity(int pProductId,int pOperationId)
	{
		mProduct_Store = new Product_Store();

		return (Product_Entity)mProduct_Store.getProductEntity(pProductId,pOperationId);

	}

	/**
	 * Method to fetch the product details of the current workitem, looked up
	 * by its item type and operation id.
	 * 
	 * @return Product_Entity lProdEntity, or null when the workitem is not found
	 * @exception WFEngSQLException ,WFEngException
	 */
	public Product_Entity getProductDetailsForWorkitem() throws WFEngSQLException,
			WFEngException
	{
		if (mLog.isDebugEnabled())
			mLog
					.debug("Entering getProductDetailsForWorkitem for workitemid ::"
							+ mWorkItemId.toString()
							+ " TaskID ::"
							+ mTaskId
							+ " ItemTypeID ::"
							+ mItemTypeId);
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		int lItemTypeId = 0;
		int lOperationId = 0;

		Product_Entity lProdEntity = null;
		try
		{			
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("  select ITEMTYPEID,OPERATION_ID " +
							" from " + getSchemaName()
					+ "OW_WORKITEM ");
			lSqlQuery.append(" where WORKITEMID = ? ");

			if (mLog.isDebugEnabled())
				mLog.debug("SQL Query : " + lSqlQuery.toString());

			lPreparedStatement = getConnection().prepareStatement(
					lSqlQuery.toString());

			// The workitem id is bound as its string form, whatever type mWorkItemId has.
			lPreparedStatement.setString(1, mWorkItemId.toString());
			
			lResultSet = lPreparedStatement.executeQuery();
			
           // Only the first matching row is read, and when the workitem id has no row the method
           // returns null rather than throwing.
           if (lResultSet.next())
			{
				lItemTypeId = lResultSet.getInt(1);
				lOperationId = lResultSet.getInt(2);
				Product_Store lProdStore = new Product_Store();
				lProdEntity =(Product_Entity)lProdStore.getProductEntity(lItemTypeId,lOperationId);			
			}	
			
			if (mLog.isDebugEnabled())
				mLog
						.debug("leaving getProductDetailsForWorkitem for workitemid ::"
								+ mWorkItemId.toString()
								+ " lProdEntity ::"
								+ lProdEntity);
		} catch (SQLException sql)
		{
			mLog.fatal("getItemTypeId:ORACLE error", sql);
			throw new WFEngSQLException();
		} catch (Exception general)
		{
			mLog.fatal("getItemTypeId:", general);
			throw new WFEngException();
		} finally
		{
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
		return lProdEntity;
	}

	public String bulkRouteWorkitems(int pProductID, int pProcessID, 
			String pSourceCode, int pInitialTaskID, int[] pNewTaskID,
			int pInitialQueueID, int pNewQueueID[], String pMakerID,
			String pWorkitemID[], int pTransitionType[],
			String pInsertWorkitemID[], int pInsertNewTaskID[],
			int pInsertNewQueueID[], String pInsertCountryISOCode [],
			String pInsertBranchCode[], String pInsertLocationCode[], String pInsertEntity[],
			String pInsertParentWID[],String pInsertChannel[],String pInsertMLC[],
			int pOperationId, Connection objConn)
			throws OWFatalException
	{
		if (mLog.isDebugEnabled()) 
			mLog.debug(" Start bulkRouteWorkitems ...");

		String lResult = null ;
		CallableStatement lCallableStatement = null; 
		String lSqlProcess = null;
		CalendarFactory lCalendarFactory = null;
		Timestamp pUserDate = null; 
		
		try
		{
			// The unwrapped native connection is used for every later call, because the typed
			// arrays built by getSQLArray are created against this connection.
			objConn = DBResourceUtil.getNativeConnection(objConn);
			
			if (mLog.isDebugEnabled()) 
				mLog.debug("bulkRouteWorkitems objConn : " + objConn);	
			
			lCalendarFactory = new CalendarFactory();
			// The user date comes from the calendar read on the same connection, so the timestamp
			// bound at index 25 follows that calendar rather than the local JVM clock.
			pUserDate = lCalendarFactory.getCalendar().getDateTime(objConn);
		
			// The 25 placeholders must match the procedure's parameter order exactly; index 12 is
			// the only out parameter.
			lSqlProcess = "{CALL ROUTE_BULK_TXN_SP(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";
					
				lCallableStatement = objConn.prepareCall(lSqlProcess);
				// The count at index 1 comes from pWorkitemID alone, so pWorkitemID must not be
				// null and the parallel arrays at indexes 2, 3, 8 and 10 are expected to have the
				// same length.
				lCallableStatement.setInt(1, pWorkitemID.length);
				
				// Index 2 uses the NUM_ARR type while the matching insert array at index 14 uses
				// STR_ARR, so the procedure receives these workitem ids in the numeric collection
				// type.
				lCallableStatement.setArray(2, DBResourceUtil.getSQLArray(pWorkitemID, "NUM_ARR", objConn));			
				lCallableStatement.setArray(3, DBResourceUtil.getSQLArray(ArrayUtils.toObject(pTransitionType),"NUM_ARR", objConn));
				lCallableStatement.setInt(4, pProductID);
				lCallableStatement.setInt(5, pProcessID);
				lCallableStatement.setString(6, pSourceCode);
				lCallableStatement.setInt(7, pInitialTaskID);
				
				lCallableStatement.setArray(8, DBResourceUtil.getSQLArray(ArrayUtils.toObject(pNewTaskID), "NUM_ARR", objConn));
				lCallableStatement.setInt(9, pInitialQueueID);
				lCallableStatement.setArray(10, DBResourceUtil.getSQLArray(ArrayUtils.toObject(pNewQueueID), "NUM_ARR", objConn));
				lCallableStatement.setString(11, pMakerID);
				lCallableStatement.registerOutParameter(12, Types.VARCHAR);
				
				// The insert batch may be absent: a null pInsertWorkitemID gives a count of zero,
				// but the insert arrays are still bound at indexes 14 to 24.
				lCallableStatement.setInt(13, pInsertWorkitemID!=null?pInsertWorkitemID.length:0);
				lCallableStatement.setArray(14, DBResourceUtil.getSQLArray(pInsertWorkitemID, "STR_ARR", objConn));			
				lCallableStatement.setArray(15, DBResourceUtil.getSQLArray(ArrayUtils.toObject(pInsertNewTaskID), "NUM_ARR", objConn));
				lCallableStatement.setArray(16, DBResourceUtil.getSQLArray(ArrayUtils.toObject(pInsertNewQueueID), "NUM_ARR", objConn));
				lCallableStatement.setArray(17, DBResourceUtil.getSQLArray(pInsertCountryISOCode, "STR_ARR", objConn));
				lCallableStatement.setArray(18, DBResourceUtil.getSQLArray(pInsertBranchCode, "STR_ARR", objConn));
				lCallableStatement.setArray(19, DBResourceUtil.getSQLArray(pInsertEntity, "STR_ARR", objConn));
				lCallableStatement.setArray(20, DBResourceUtil.getSQLArray(pInsertParentWID, "STR_ARR", objConn));
				lCallableStatement.setArray(21, DBResourceUtil.getSQLArray(pInsertChannel, "STR_ARR", objConn));
				lCallableStatement.setArray(22, DBResourceUtil.getSQLArray(pInsertMLC, "STR_ARR", objConn));
				lCallableStatement.setInt(23, pOperationId);
				lCallableStatement.setArray(24, DBResourceUtil.getSQLArray(pInsertLocationCode, "STR_ARR", objConn));
				
				lCallableStatement.setTimestamp(25, pUserDate);
				if(mLog.isDebugEnabled())
					mLog.debug("bulkRouteWorkitems before execute");
				
				lCallableStatement.execute();
				
				if(mLog.isDebugEnabled())
					mLog.debug("bulkRouteWorkitems after execute");
				
                // The status in out parameter 12 is readable only after execute; it is returned to
                // the caller as-is, and a null result is passed through unchanged.
                lResult = lCallableStatement.getString(12);
                
                if(mLog.isDebugEnabled())
                    mLog.debug("bulkRouteWorkitems lResult : " + lResult);
                
                
       
		} catch (SQLException sexp)
		{
			mLog.fatal("Exception in bulkRouteWorkitems", sexp);
			throw new OWFatalException("OW-0043");
		} catch (Exception exp)
		{
            mLog.fatal("Exception in bulkRouteWorkitems", exp);
            throw new OWFatalException("OW-99999");			
		}finally
		{
		    DBResourceUtil.closeResource(lCallableStatement);
		}
	
		
		return lResult;
	}

}
