package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.bpf.objects.WFStage;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.cache.ICacheable;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.primaryKey.ProcessTask_PrimaryKey;
import com.ixleto.workflow.primaryKey.TaskProcessItem_PrimaryKey;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * The Class Task_Store.
 * 
 * Task Store Class responsible for dealing with the various Tasks Attributes
 * Objects
 */
public class Task_Store extends Base_Store {
	/**
	 * Logger of this store.
	 */
	private static WFLogger mLog = WFLogger.getInstance(Task_Store.class.getName());

	/**
	 * Builds the task cache.
	 * 
	 * @throws OWFatalException
	 *             the oW fatal exception
	 */

	public final void buildTaskCache() throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Task_Entity lEntity = null;
		int lTaskidCur = 0;
		int lTaskidPrev = 0;
		String lMakerTaskId = "";
		DatabaseUtility_Store lDBUtilityStore = null;
		ArrayList lDataObjList = null;
		StringBuffer lModuleBuf = null;
		String lKeyArr[] = null;
		HashMap lLangTaskLabelMap = null;
		String lTaskLabel = null;
		String lMultiLingDesc = null;
		ProcessTask_PrimaryKey lProcessTask_PrimaryKey = null;
		int lProcessIdCur = 0;
		int lProcessIdPrev = 0;
		try {
			lDBUtilityStore = new DatabaseUtility_Store();
			lDBUtilityStore.setConnection(mConn);
			lDataObjList = lDBUtilityStore.getDataObjList("LANG");
			if (lDataObjList != null && lDataObjList.size() > 0) {
				int lSize = lDataObjList.size();
				lModuleBuf = new StringBuffer();
				lKeyArr = new String[lSize];
				DataObject lDataObj = null;
				for (int i = 0; i < lSize; i++) {
					lDataObj = (DataObject) lDataObjList.get(i);
					// Each LANG data object adds one extra column, written as ",A.<module>". Its
					// key is stored at the same index so values can be matched up later.
					lModuleBuf.append(",").append("A.").append(
							lDataObj.getModule());
					lKeyArr[i] = lDataObj.getKey();
				}
			}
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery
					.append(
							"SELECT A.TASKID, A.ASSOWORKLISTPROD, A.TRANSITIONTYPE, "
									+ "A.DEFAULTQUEUEID, ")
					.append("   A.TASKLABEL, A.PRIORITY, A.STARTMODE, " +
							"B.MAKERTASKID, C.RETRYCOUNTS ");
			// Gives 'Y' when at least one OW_Q2Q_ROUTELIST row matches the task, else 'N'. DECODE
			// always returns a value, so column 10 is never null in the equals check below.
			lSqlQuery.append(", DECODE(COUNT(DISTINCT D.TASKID),0,'N','Y') ISQ2QROUTEALLOWED");
			lSqlQuery.append(", ACTIVITYID ").append(", A.EVENT, A.PROCESSID ");
			lSqlQuery
					.append(", A.UPDATE_MASTER, A.UPDATE_MASTER_SYNC, A.TXN_STATUS ,A.DELEGATION_ENABLED");
			// The language columns are added to both the SELECT and the GROUP BY. A grouped query
			// needs every plain selected column in its GROUP BY, so the two lists must stay in
			// step.
			if (lModuleBuf != null && lModuleBuf.length() > 0) {
				lSqlQuery.append(lModuleBuf);
			}
			lSqlQuery.append(" FROM OW_TASK A, OW_TASK_CHECK B, OW_ACTION C");
			lSqlQuery.append(", OW_Q2Q_ROUTELIST D ");
			lSqlQuery
					.append(" WHERE A.TASKID = B.TASKID(+) AND A.TASKID = C.TASKID(+)");
			lSqlQuery
			.append("AND A.TASKID = D.TASKID(+)");
			lSqlQuery.append(" GROUP BY ");
			lSqlQuery
					.append(
							" A.TASKID, A.ASSOWORKLISTPROD, A.TRANSITIONTYPE, "
									+ "A.DEFAULTQUEUEID,")
					.append(" A.TASKLABEL, A.PRIORITY, A.STARTMODE, " +
							"B.MAKERTASKID, C.RETRYCOUNTS ")
					.append(", ACTIVITYID ")
					.append(
							", A.EVENT, A.PROCESSID , A.UPDATE_MASTER, " +
							"A.UPDATE_MASTER_SYNC, A.TXN_STATUS,A.DELEGATION_ENABLED");
			if (lModuleBuf != null && lModuleBuf.length() > 0) {
				lSqlQuery.append(lModuleBuf);
			}
			lSqlQuery.append(" ORDER BY PROCESSID, TASKID");

			if (mLog.isDebugEnabled()) {
				mLog.debug("buildTaskCache : Sql Query : "
						+ lSqlQuery.toString());

			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lTaskidCur = lResultSet.getInt(1);
				lProcessIdCur = lResultSet.getInt(13);
				// Rows arrive sorted by PROCESSID then TASKID, so every row of one task sits next
				// to the others. The outer join to OW_TASK_CHECK can return several rows per task,
				// one per maker task. Repeat rows only add their MAKERTASKID to a comma-joined
				// list; for example, makers 7 and 9 give "7,9". Without the ORDER BY, one task
				// would be cached more than once with partial maker lists.
				if (lTaskidCur == lTaskidPrev && lProcessIdCur == lProcessIdPrev) {
					lMakerTaskId = lMakerTaskId + "," + lResultSet.getString(8);
					continue;
				}

				// Zero in both ids means no earlier task has been read yet. When the task/process
				// pair changes, the finished previous entity is written to the cache under its own
				// (process, task) key before a new one is started.
				if (lTaskidPrev != 0 && lProcessIdPrev != 0) {
					lProcessTask_PrimaryKey = new ProcessTask_PrimaryKey(lProcessIdPrev, lTaskidPrev);
					lEntity.setMakerTaskId(lMakerTaskId);
					putRowInCache(lEntity, lProcessTask_PrimaryKey, "ow_task");
				}

				lTaskidPrev = lTaskidCur;
				lProcessIdPrev = lProcessIdCur;
				lEntity = new Task_Entity();
				lEntity.setTaskId(lResultSet.getInt(1));
				lEntity.setAssoWorklistProd(lResultSet.getInt(2));
				lEntity.setTransitionType(lResultSet.getInt(3));
				lEntity.setDefaultQueueId(lResultSet.getInt(4));
				lTaskLabel = lResultSet.getString(5);
				lEntity.setTaskName(lTaskLabel);
				lEntity.setPriority(lResultSet.getInt(6));
				lEntity.setStartMode(lResultSet.getInt(7));
				lMakerTaskId = lResultSet.getString(8);
				lEntity.setRetryCounts(lResultSet.getInt(9));
				lEntity.setIsQ2QRuleDefined(!(lResultSet.getString(10).equals("N")));
				lEntity.setActivityId(lResultSet.getInt(11));
				lEntity.setEvent(lResultSet.getString(12));
				lEntity.setProcessId(lResultSet.getInt(13));
				lEntity.setUpdateMaster(lResultSet.getString(14));
				lEntity.setUpdateMasterSync(lResultSet.getString(15));
				lEntity.setTxnStatus(lResultSet.getString(16));
				lEntity.setDelegationEnabled(lResultSet.getString(17));
				if (lKeyArr != null) {
					lLangTaskLabelMap = new HashMap();
					// the language columns follow the 17 fixed columns
					for (int i = 1; i <= lKeyArr.length; i++) {
						// Language columns start after the 17 fixed ones, in the same order as
						// lKeyArr. With two languages, column 18 goes to lKeyArr[0] and column 19
						// to lKeyArr[1]. A missing translation falls back to the base TASKLABEL.
						lMultiLingDesc = lResultSet.getString(17 + i);
						if (lMultiLingDesc == null) {
							lMultiLingDesc = lTaskLabel;
						}
						lLangTaskLabelMap.put(lKeyArr[i - 1], lMultiLingDesc);
					}
				}
				// When no LANG data objects exist, lKeyArr is null and the map set here stays
				// null.
				lEntity.setMultiLingMap(lLangTaskLabelMap);
			}
			// Closed here before the final cache write. The finally block closes them again on
			// every path, including errors.
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			// Ensuring the last entries are set to the cache after
			// the while loop ends.
			if (lEntity != null) {
				lProcessTask_PrimaryKey = new ProcessTask_PrimaryKey(lProcessIdPrev, lTaskidPrev);
				lEntity.setMakerTaskId(lMakerTaskId);
				putRowInCache(lEntity, lProcessTask_PrimaryKey, "ow_task");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buildTaskCache :", se);
			// SQL failures map to OW-0043 and any other failure maps to OW-99999. Both are raised
			// as fatal.
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buildTaskCache :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"buildTaskCache ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"buildTaskCache ERROR while closing the Statement ", e);
			}
		}

	}

	/**
	 * Builds the item asso task cache.
	 * 
	 * @throws OWFatalException
	 *             the oW fatal exception
	 */
	public final void buildItemAssoTaskCache() throws OWFatalException {

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		TaskProcessItem_PrimaryKey lPrimaryKey = null;

		int lTaskid = 0;
		int lItemTypeid = 0;
		int lDefaultQueue = 0;
		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append(
					"SELECT taskid, itemtypeid, defaultqueueid, PROCESSID")
					.append(" FROM " + mWFSchema + "OW_ITEM_ASSO_TASK").append(
							" ORDER BY taskid,itemtypeid");
			if (mLog.isDebugEnabled()) {
				mLog.debug("buildItemAssoTaskCache : Sql Query : "
						+ lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lTaskid = lResultSet.getInt(1);
				lItemTypeid = lResultSet.getInt(2);
				lDefaultQueue = lResultSet.getInt(3);
				// Cache key is (task, process, item type) and the value is that row's default
				// queue id.
				lPrimaryKey = new TaskProcessItem_PrimaryKey(lTaskid, lResultSet.getInt(4), lItemTypeid);
				putRowInCache(new Integer(lDefaultQueue), lPrimaryKey, "ow_item_asso_task");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buildItemAssoTaskCache :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buildItemAssoTaskCache :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"buildItemAssoTaskCache ERROR while closing the ResultSet",
						e);
			}
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"buildItemAssoTaskCache ERROR while closing the Statement ",
						e);
			}
		}
	}

	/**
	 * Put row in cache.
	 * 
	 * @param pData
	 *            the data
	 * @param pPrimaryKey
	 *            the primary key
	 * @param pIdentifier
	 *            the identifier
	 */
	private void putRowInCache(Object pData, Object pPrimaryKey,
			String pIdentifier) {
		try {
			CachedObject pConObj = new CachedObject(pData, pPrimaryKey, 0);
			// A failure for one row is only logged. Cache building goes on with the rows after it.
			CacheMap.putCache(pConObj, pIdentifier, true);
		} catch (Exception e) {
			// Exception is not thrown, only the fatal message is logged
			mLog.fatal("Error in putRowInCache ", e);
		}
	}

	/**
	 * Gets the stage id.
	 * 
	 * @param pProcessId
	 *            the process id
	 * @param pTaskName
	 *            the task name
	 * 
	 * @return the stage id
	 * 
	 * @throws OWFatalException
	 *             the oW fatal exception
	 */
	public final int getStageId(int pProcessId, String pTaskName) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int lTaskId = 0;
		CacheTableAccessor lCAProcess = null;
		HashMap lTaskMap = null;
		Task_Entity lTaskEntity = null;
		ICacheable lCachedObject = null;

		try {
			lCAProcess = new CacheTableAccessor();
			// When the "ow_task" cache exists it is the only source used. The search is a linear
			// scan matching the process id and a case-insensitive label. The database is not
			// queried even if nothing is found.
			lTaskMap = lCAProcess.getMapFromCache("ow_task");
			if (lTaskMap != null) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Cache available");
				}
				Iterator lKeys = lTaskMap.keySet().iterator();
				while (lKeys.hasNext()) {
					Object lKey = lKeys.next();
					lCachedObject = (ICacheable) lTaskMap.get(lKey);
					lTaskEntity = (Task_Entity) (lCachedObject.getObject());
					if (lTaskEntity.getProcessId() == pProcessId) {
						if (pTaskName.equalsIgnoreCase(lTaskEntity.getTaskName())) {
							lTaskId = lTaskEntity.getTaskId();
							break;
						}
					}
				}
				if (mLog.isDebugEnabled()) {

					mLog.debug("getStageId The Taskid from cache is  : "
							+ lTaskId);
				}

				// Returns 0 when no cached task matches.
				return lTaskId;
			} else {
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT taskid FROM " + mWFSchema + "OW_TASK");
				// The database fallback compares tasklabel exactly, unlike the case-insensitive
				// cache search. It returns the first row's taskid, or 0 when none match.
				lSqlQuery.append(" WHERE processid = ? and tasklabel = ?");
				if (mLog.isDebugEnabled()) {
					mLog.debug("getStageId : " + lSqlQuery.toString());
				}
				lPreparedStatement = mConn
						.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setInt(1, pProcessId);
				lPreparedStatement.setString(2, pTaskName);
				lResultSet = lPreparedStatement.executeQuery();
				if (lResultSet.next()) {
					lTaskId = lResultSet.getInt(1);
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug("getStageId The Taskid from DB  is  : "
							+ lTaskId);
				}
				return lTaskId;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getStageId :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getStageId :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getStageId ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getStageId  ERROR while closing the Statement ", e);
			}
		}

	}

	/**
	 * Gets the stage id.
	 * 
	 * @param pProcessId
	 *            the process id
	 * @param pTaskName
	 *            the task name
	 * @param pLangCode
	 *            the lang code
	 * 
	 * @return the stage id
	 * 
	 * @throws OWException
	 *             the oW exception
	 * @throws OWFatalException
	 *             the oW fatal exception
	 */
	public final int getStageId(int pProcessId, String pTaskName,
			String pLangCode) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog
					.debug("Entering getStageId pProcessId = " + pProcessId
							+ " :: pTaskName = " + pTaskName
							+ " :: pLangCode = " + pLangCode);
		}
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int lTaskId = 0;

		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT A.ELEMENT_ID FROM ").append(mWFSchema)
					.append("TB_MULTILANG_MASTER A,").append(mWFSchema).append(
							"OW_TASK C ");
			// Looks up the task through its translated TASKLABEL value for the given language,
			// limited to tasks of the given process.
			lSqlQuery
					.append(" WHERE C.TASKID = A.ELEMENT_ID AND C.PROCESSID = ? AND A.LANG_CODE = ? AND ENTITY_NAME='TASK'"
							+ " AND ENTITY_PROPERTY='TASKLABEL' AND VALUE=?");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getStageId : " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pProcessId);
			lPreparedStatement.setString(2, pLangCode);
			lPreparedStatement.setString(3, pTaskName);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				lTaskId = lResultSet.getInt(1);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("getStageId The Taskid  is  : " + lTaskId);
			}
			// Here a missing stage is reported as OW-1093 rather than returned as 0.
			if (lTaskId == 0) {
				mLog.fatal("Invalid stage name  :: " + pTaskName);
				throw new OWException("OW-1093");// Invalid Stage Name
			}
			return lTaskId;
		} catch (OWException ow) {
			// Rethrown unchanged so the generic Exception handler below does not turn OW-1093 into
			// OW-99999.
			throw ow;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getStageId :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getStageId :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getStageId ERROR while closing the ResultSet", e);
			}

			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal(
						"getStageId  ERROR while closing the Statement ", e);
			}
		}

	}

	/**
	 * Insert modify wf stage.
	 * 
	 * @param pStage
	 *            the stage
	 * @param pProcessMode
	 *            the p transaction mode
	 * @param pObjectMode
	 *            the p object mode
	 * 
	 * @return the int
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public final int insertModifyWFStage(WFStage pStage, int pProcessMode,
			int pObjectMode) throws Exception {
		try {
			int lDBId = 0;
			// Process mode 2 chooses insert or update from pObjectMode. Any other process mode
			// always inserts a new stage.
			if (pProcessMode == 2) 
			{
				if (mLog.isDebugEnabled()) {
					mLog.debug("Getting the Process Mode as"
							+ pProcessMode);
				}
				// The mode computed here is only logged. The branch below depends on pObjectMode.
				int iMode = getMode(pStage);
				if (mLog.isDebugEnabled()) {
					mLog.debug("Getting the Object Mode as"
							+ iMode);
				}
				if (pObjectMode == 0) //if the object mode is Insert
				{
					lDBId = insert(pStage.getProcessId(), pStage
							.getLabel(), pStage.getAssoProd(),
							pStage.getPriority(), pStage.getStartMode(), 0,
							pStage.getType(), pStage.getMakerId(),
							pStage.getMakerDate(), pStage.getCheckerId(),
							pStage.getCheckerDate(), pStage.getType(),
							pStage.getSubType(), pStage.getEvent(), pStage
									.getId(), pStage.getAppId(), pStage
									.getAssoOperation(), pStage
									.getReEvaluatePriority(), pStage
									.getMasterUpdate(), pStage
									.getSynchronousMasterUpdate(), pStage
									.getOperationStatus(), pStage.getDelegationEnabled());
				} 
				else 
				{
					// On update the existing database id from the stage is kept and returned.
					lDBId = pStage.getDBId();
					updateTaskLabel(lDBId, pStage.getLabel(), pStage
							.getAssoOperation(), pStage
							.getReEvaluatePriority(), pStage.getMasterUpdate(),
							pStage.getSynchronousMasterUpdate(), pStage
									.getOperationStatus(), pStage.getProcessId());
					// Only stage types 1 and 6 also have their OW task row updated.
					if ((pStage.getType() == 1)
							|| (pStage.getType() == 6)) 
					{
						updateWFTask(pStage);
					}
				}
			} 
			else 
			{
				lDBId = insert(pStage.getProcessId(), pStage.getLabel(),
						pStage.getAssoProd(), pStage.getPriority(), pStage
								.getStartMode(), 0, pStage.getType(), pStage
								.getMakerId(), pStage.getMakerDate(), pStage
								.getCheckerId(), pStage.getCheckerDate(),
						pStage.getType(), pStage.getSubType(), pStage
								.getEvent(), pStage.getId(), pStage.getAppId(),
						pStage.getAssoOperation(), pStage
								.getReEvaluatePriority(), pStage
								.getMasterUpdate(), pStage
								.getSynchronousMasterUpdate(), pStage
								.getOperationStatus(), pStage.getDelegationEnabled());
			}
			return lDBId;
		} catch (OWFatalException fe) {
			throw fe;
		} catch (Exception e) {
			mLog.fatal("Error in insertModifyWFStage :", e);
			throw new OWFatalException("OW-99999");
		}

	}

	/**
	 * Inserts or Modifies the task Stage Owners.
	 * 
	 * @param pObjects
	 *            the obj
	 * @param pParams
	 *            the parameters
	 * 
	 * @throws OWFatalException
	 *             the oW fatal exception
	 */
	public void insertModifyTaskOwner(WFStage pObjects, Hashtable pParams)
			throws OWFatalException {
		HashMap lUserGroupStageOwnersMap = null;
		ArrayList lUserStageOwners = null;
		ArrayList lGroupStageOwners = null;
		ArrayList lNUserStageOwners = new ArrayList();
		ArrayList lNGroupStageOwners = new ArrayList();

		Object lUserNameId[] = null;
		Object lGroupNameId[] = null;
		int lTaskid = 0;

		lUserGroupStageOwnersMap = pObjects.getStageOwners();
		lTaskid = pObjects.getDBId();

		lUserStageOwners = (ArrayList) lUserGroupStageOwnersMap
				.get("UserStageOwners");
		lGroupStageOwners = (ArrayList) lUserGroupStageOwnersMap
				.get("GroupStageOwners");
		// Nothing is changed when the stage has neither user nor group owner lists.
		if ((lUserStageOwners == null) && (lGroupStageOwners == null)) {
			return;
		}
		// Deletion runs before insertion for the same task and process. The two empty N lists
		// created above are passed to both calls.
		deleteUserGroupTaskOwners(lUserStageOwners, lGroupStageOwners,
				lNUserStageOwners, lNGroupStageOwners, lTaskid, pObjects.getProcessId());
		insertUserGroupTaskOwners(lUserStageOwners, lGroupStageOwners,
				lNUserStageOwners, lNGroupStageOwners, lTaskid, pParams, pObjects.getProcessId());
		return;
	}

}
