package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.bpf.objects.WFOperation;
import com.ixleto.workflow.bpf.objects.WFProduct;
import com.ixleto.workflow.bpf.objects.WFQueue;
import com.ixleto.workflow.bpf.objects.WFRule;
import com.ixleto.workflow.cache.CacheData;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.entity.Queue_Item_Route_Entity;
import com.ixleto.workflow.entity.WFDocRightEntitlement_Entity;
import com.ixleto.workflow.entity.WFMultiLang_Entity;
import com.ixleto.workflow.entity.WFQueueEntitlement_Entity;
import com.ixleto.workflow.primaryKey.ApplicationUser_PrimaryKey;
import com.ixleto.workflow.primaryKey.ParentQueueProduct_PrimaryKey;
import com.ixleto.workflow.primaryKey.ProcessQueue_PrimaryKey;
import com.ixleto.workflow.primaryKey.ProcessUser_PrimaryKey;
import com.ixleto.workflow.primaryKey.TaskProcessUserItemType_PrimaryKey;
import com.ixleto.workflow.primaryKey.Task_Process_Product_Operation_PrimaryKey;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Store for workflow queues (OW_QUEUE) and their routes. It writes what the process designer saves
 * for queues (queue rows, queue owners in OW_PROCESS_OWNER, entry rules in OW_QUEUE_ROUTELIST and
 * queue-to-queue rules in OW_Q2Q_ROUTELIST), reads queues for labels, trees and entitlement
 * screens, and builds the queue caches the engine and the routing code read ("ow_queue",
 * "ow_queue_data", the user queue caches, "child_queues", "ALL_CHILD_QUEUES", the load balancing
 * caches and "v_queue_itemtype_route").
 * Each method uses the connection and schema prefix held by Base_Store (set with setConnection);
 * statements are closed per call and committing is left to the owner of the connection.
 */
public class Queue_Store extends Base_Store {

	private static WFLogger mLog = WFLogger.getInstance(Queue_Store.class.getName());

	/** Queue columns read into a Queue_Entity by readQueue, table alias Q. */
	private static final String QUEUE_COLUMNS = "Q.QUEUEID, NVL(Q.PARENTQUEUEID,0), Q.QUEUELABEL, NVL(Q.APPLICATIONID,0), "
			+ "NVL(Q.PROCESSID,0), NVL(Q.TASKID,0), NVL(Q.ITEMTYPEID,0), NVL(Q.QUEUE_TYPE,0), NVL(Q.ACTIVE,0), Q.SUMMARY, "
			+ "NVL(Q.LOAD_BALANCING,0), NVL(Q.BUCKETSIZE,0), NVL(Q.MAXOUTSTANDING,0), Q.USERID, Q.UPDATE_MASTER, "
			+ "Q.UPDATE_MASTER_SYNC, Q.DELEGATION_ENABLED ";

	/** Name of the cache of all queues keyed by ProcessQueue_PrimaryKey, read by getQueueEntity. */
	private static final String QUEUE_DATA_CACHE = "ow_queue_data";

	// ------------------------------------------------------------------------------------------
	// Designer writes
	// ------------------------------------------------------------------------------------------

	/**
	 * Inserts or updates one queue of a stage. In process mode 2 an existing queue (its DB id, or
	 * else the queue of the same process, task and label) is updated and made active again;
	 * otherwise a new queue id is taken from OW_SEQ_QUEUE_ID and the row inserted. A root queue
	 * (no parent) becomes the task's default queue and the default queue of every item type of
	 * pProducts (WFProduct, with its operations) not yet linked to the task.
	 * @return the queue id
	 */
	public final int insertModifyWFQueue(WFQueue pQueue, int pTaskId, String pStageLabel, int pAuto,
			ArrayList pProducts, int pParentQueueId, int pProcessMode) throws OWFatalException {
		int lQueueId = 0;
		// A queue without a label takes the stage label.
		String lLabel = pQueue.getLabel();
		if (lLabel == null || lLabel.length() == 0) {
			lLabel = pStageLabel;
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("insertModifyWFQueue : label=" + lLabel + " task=" + pTaskId + " parent=" + pParentQueueId
					+ " mode=" + pProcessMode);
		}
		// Only in process mode 2 is an existing queue looked up. In any other mode every call
		// inserts a new queue row.
		if (pProcessMode == 2) {
			// The DB id is checked against the process as well, so an id belonging to another
			// process is not updated but falls through to the label lookup.
			if (pQueue.getDBId() > 0) {
				lQueueId = selectInt("insertModifyWFQueue", "SELECT QUEUEID FROM " + mWFSchema
						+ "OW_QUEUE WHERE QUEUEID = ? AND PROCESSID = ?",
						new Object[] {Integer.valueOf(pQueue.getDBId()), Integer.valueOf(pQueue.getProcessId())});
			}
			if (lQueueId == 0) {
				// With several queues of the same process, task and label, the highest id is
				// updated. When none exists MAX gives NULL, read as 0, and a new queue is
				// inserted.
				lQueueId = selectInt("insertModifyWFQueue", "SELECT MAX(QUEUEID) FROM " + mWFSchema
						+ "OW_QUEUE WHERE PROCESSID = ? AND TASKID = ? AND QUEUELABEL = ?",
						new Object[] {Integer.valueOf(pQueue.getProcessId()), Integer.valueOf(pTaskId), lLabel});
			}
		}
		if (lQueueId > 0) {
			// ACTIVE = 1 undoes updateQueueInActive for a queue that is still in the saved
			// definition.
			executeUpdate("insertModifyWFQueue", "UPDATE " + mWFSchema + "OW_QUEUE SET QUEUELABEL = ?, PARENTQUEUEID = ?, "
					+ "TASKID = ?, APPLICATIONID = ?, ACTIVE = 1 WHERE QUEUEID = ?",
					new Object[] {lLabel, Integer.valueOf(pParentQueueId), Integer.valueOf(pTaskId),
							Integer.valueOf(pQueue.getAppId()), Integer.valueOf(lQueueId)});
		} else {
			lQueueId = getNewId("OW_SEQ_QUEUE_ID");
			// A new queue always gets item type 0, QUEUE_TYPE 1 and ACTIVE 1.
			executeUpdate("insertModifyWFQueue", "INSERT INTO " + mWFSchema + "OW_QUEUE(QUEUEID, PARENTQUEUEID, QUEUELABEL, "
					+ "APPLICATIONID, PROCESSID, TASKID, ITEMTYPEID, QUEUE_TYPE, ACTIVE) VALUES (?,?,?,?,?,?,0,1,1)",
					new Object[] {Integer.valueOf(lQueueId), Integer.valueOf(pParentQueueId), lLabel,
							Integer.valueOf(pQueue.getAppId()), Integer.valueOf(pQueue.getProcessId()),
							Integer.valueOf(pTaskId)});
		}

		// Only a root queue (parent 0) becomes the task's default queue and is linked to the item
		// types.
		if (pParentQueueId == 0) {
			Task_Store lTaskStore = new Task_Store();
			lTaskStore.setConnection(mConn);
			try {
				lTaskStore.updateWFStage(pQueue.getProcessId(), pTaskId, lQueueId);
			} catch (OWFatalException owfe) {
				throw owfe;
			} catch (Exception e) {
				mLog.fatal("Error in insertModifyWFQueue :", e);
				throw new OWFatalException("OW-99999");
			}
			if (pProducts != null) {
				for (int i = 0; i < pProducts.size(); i++) {
					WFProduct lProduct = (WFProduct) pProducts.get(i);
					// The product's own id counts as an item type, together with the item type of
					// each operation associated with the product.
					List<Integer> lItemTypeIds = new ArrayList<Integer>();
					lItemTypeIds.add(Integer.valueOf(lProduct.getId()));
					if (lProduct.getOperations() != null) {
						for (int j = 0; j < lProduct.getOperations().size(); j++) {
							WFOperation lOperation = (WFOperation) lProduct.getOperations().get(j);
							if (lOperation.isAssoWithProduct()) {
								lItemTypeIds.add(Integer.valueOf(lOperation.getItemTypeId()));
							}
						}
					}
					for (Integer lItemTypeId : lItemTypeIds) {
						// Item types already linked to the task keep their existing link and
						// default queue.
						if (!lTaskStore.isItemAssoTaskExists(pQueue.getProcessId(), pTaskId, lItemTypeId.intValue())) {
							lTaskStore.insertItemAssoTask(pQueue.getProcessId(), pTaskId, lQueueId, lItemTypeId.intValue(), pAuto);
						}
					}
				}
			}
		}
		return lQueueId;
	}

	/**
	 * Replaces the QUEUE owners of the queue in OW_PROCESS_OWNER with the lists in
	 * pQueue.getQueueOwners() ("UserQueueOwners", "GroupQueueOwners"; element 0 of each Object[] is
	 * the id). Nothing is changed when the queue carries neither list; pParams is not read.
	 */
	public final void insertModifyQueueOwner(WFQueue pQueue, Hashtable pParams) throws OWFatalException {
		HashMap lOwners = pQueue.getQueueOwners();
		ArrayList lUsers = lOwners == null ? null : (ArrayList) lOwners.get("UserQueueOwners");
		ArrayList lGroups = lOwners == null ? null : (ArrayList) lOwners.get("GroupQueueOwners");
		// Without either list the current owners stay. A list present but empty still clears the
		// owners of that queue.
		if (lUsers == null && lGroups == null) {
			return;
		}
		// The old owner rows are deleted first, so the lists replace rather than add to them.
		executeUpdate("insertModifyQueueOwner", "DELETE FROM " + mWFSchema + "OW_PROCESS_OWNER WHERE WORKSTEPLEVEL = 'QUEUE' "
				+ "AND WORKSTEPVALUE = ? AND PROCESSID = ?",
				new Object[] {Integer.valueOf(pQueue.getDBId()), Integer.valueOf(pQueue.getProcessId())});
		String lSql = "INSERT INTO " + mWFSchema + "OW_PROCESS_OWNER(ID,USERGROUPFLAG,WORKSTEPLEVEL,WORKSTEPVALUE,PROCESSID) "
				+ "VALUES(?,?,'QUEUE',?,?)";
		// Pass 0 writes the user owners, pass 1 the group owners.
		for (int lList = 0; lList < 2; lList++) {
			ArrayList lOwnerList = lList == 0 ? lUsers : lGroups;
			if (lOwnerList == null) {
				continue;
			}
			for (int i = 0; i < lOwnerList.size(); i++) {
				Object[] lOwner = (Object[]) lOwnerList.get(i);
				// The flag is written as "User" or "Group". getQueueOwnerList reads only rows
				// flagged 'User', so the spelling must match.
				executeUpdate("insertModifyQueueOwner", lSql, new Object[] {String.valueOf(lOwner[0]),
						lList == 0 ? "User" : "Group", Integer.valueOf(pQueue.getDBId()),
						Integer.valueOf(pQueue.getProcessId())});
			}
		}
	}

	/**
	 * Inserts one entry rule of a task (OW_QUEUE_ROUTELIST): the queue a work item entering the
	 * task goes to when the rule holds, or the task user / named user / user held in an attribute.
	 */
	public final void insertEntryQRule(WFRule pRule, int pTaskId, int pSeqNo, int pDestQueueId, int pSendToTaskUser,
			String pSendToUser, String pSendToUserAttribute) throws OWFatalException {
		// Empty user and attribute strings are stored as NULL.
		executeUpdate("insertEntryQRule", "INSERT INTO " + mWFSchema + "OW_QUEUE_ROUTELIST(PROCESSID, TASKID, SEQNO, RULEID, "
				+ "DESTQUEUEID, SENDTOTASKUSER, SENDTOUSER, SENDTOUSERATTRIBUTE, MAKERID, MAKERDATE, CHECKERID, CHECKERDATE) "
				+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] {Integer.valueOf(pRule.getProcessId()), Integer.valueOf(pTaskId), Integer.valueOf(pSeqNo),
						Integer.valueOf(pRule.getDBId()), Integer.valueOf(pDestQueueId), Integer.valueOf(pSendToTaskUser),
						emptyToNull(pSendToUser), emptyToNull(pSendToUserAttribute), pRule.getMakerId(),
						pRule.getMakerDate(), pRule.getCheckerId(), pRule.getCheckerDate()});
	}

	/**
	 * Inserts one rule-based (TYPE 0) queue-to-queue route of a task into OW_Q2Q_ROUTELIST.
	 */
	public final void insertQ2QRule(WFRule pRule, int pSourceQueueId, int pTaskId, int pSeqNo, int pDestQueueId,
			String pSendToUser, String pSendToUserAttribute) throws OWFatalException {
		executeUpdate("insertQ2QRule", "INSERT INTO " + mWFSchema + "OW_Q2Q_ROUTELIST(PROCESSID, TASKID, SOURCEQUEUEID, "
				+ "DESTQUEUEID, SEQNO, RULEID, TYPE, SENDTOUSER, SENDTOUSERATTRIBUTE) VALUES (?,?,?,?,?,?,0,?,?)",
				new Object[] {Integer.valueOf(pRule.getProcessId()), Integer.valueOf(pTaskId),
						Integer.valueOf(pSourceQueueId), Integer.valueOf(pDestQueueId), Integer.valueOf(pSeqNo),
						Integer.valueOf(pRule.getDBId()), emptyToNull(pSendToUser), emptyToNull(pSendToUserAttribute)});
	}

	/**
	 * Inserts the application user queue of a process: the queue that work items routed to a
	 * named user are put in. The designer calls it with the application name as label.
	 */
	public final void insertUserAppQueue(int pQueueId, int pAppId, String pQueueLabel, String pSummary,
			int pParentQueueId, int pQueueType, int pBucketSize, int pActive, int pLoadBalancing, String pUserId,
			int pTaskId, int pItemTypeId, String pEvent, String pMakerId, Date pMakerDate, String pCheckerId,
			Date pCheckerDate, int pProcessId) throws OWFatalException {
		executeUpdate("insertUserAppQueue", "INSERT INTO " + mWFSchema + "OW_QUEUE(QUEUEID, APPLICATIONID, QUEUELABEL, SUMMARY, "
				+ "PARENTQUEUEID, QUEUE_TYPE, BUCKETSIZE, ACTIVE, LOAD_BALANCING, USERID, TASKID, ITEMTYPEID, EVENT, "
				+ "MAKERID, MAKERDATE, CHECKERID, CHECKERDATE, PROCESSID) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] {Integer.valueOf(pQueueId), Integer.valueOf(pAppId), pQueueLabel, pSummary,
						Integer.valueOf(pParentQueueId), Integer.valueOf(pQueueType), Integer.valueOf(pBucketSize),
						Integer.valueOf(pActive), Integer.valueOf(pLoadBalancing), emptyToNull(pUserId),
						Integer.valueOf(pTaskId), Integer.valueOf(pItemTypeId), emptyToNull(pEvent), pMakerId, pMakerDate,
						pCheckerId, pCheckerDate, Integer.valueOf(pProcessId)});
	}

	/**
	 * Returns the application user queue of the process (label pAppName, no task), or 0 when it
	 * does not exist yet. pTaskId is only logged.
	 */
	public final int getUserQueueId(int pTaskId, int pProcessId, int pAppId, String pAppName) throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("getUserQueueId : task=" + pTaskId + " process=" + pProcessId + " app=" + pAppId);
		}
		// MIN picks the oldest queue when several share the label. NVL lets a NULL task count as
		// no task.
		return selectInt("getUserQueueId", "SELECT MIN(QUEUEID) FROM " + mWFSchema + "OW_QUEUE WHERE APPLICATIONID = ? "
				+ "AND PROCESSID = ? AND QUEUELABEL = ? AND NVL(TASKID,0) = 0",
				new Object[] {Integer.valueOf(pAppId), Integer.valueOf(pProcessId), pAppName});
	}

	/**
	 * Returns the next value of the sequence pSeqName (a sequence of the workflow schema, not
	 * caller data), or 0 when none comes back.
	 */
	public final int getNewId(String pSeqName) throws OWFatalException {
		// The sequence name is part of the SQL text because a bind variable cannot stand for an
		// object name.
		return selectInt("getNewId", "SELECT " + mWFSchema + pSeqName + ".NEXTVAL FROM DUAL", new Object[0]);
	}

	/**
	 * Deletes the entry rules and the rule-based (TYPE 0) queue-to-queue routes of a task.
	 */
	public final void deleteQueueRouteDetails(int pProcessId, int pTaskId) throws OWFatalException {
		Object[] lParams = new Object[] {Integer.valueOf(pTaskId), Integer.valueOf(pProcessId)};
		executeUpdate("deleteQueueRouteDetails", "DELETE FROM " + mWFSchema
				+ "OW_QUEUE_ROUTELIST WHERE TASKID = ? AND PROCESSID = ?", lParams);
		// Only TYPE 0 routes, or routes with NULL type, are deleted. Routes of other types remain.
		executeUpdate("deleteQueueRouteDetails", "DELETE FROM " + mWFSchema
				+ "OW_Q2Q_ROUTELIST WHERE TASKID = ? AND PROCESSID = ? AND NVL(TYPE,0) = 0", lParams);
	}

	/**
	 * Marks every task queue of the process inactive; the save that follows makes the queues still
	 * in the definition active again. Queues without a task (the user queue) are left as they are.
	 */
	public final void updateQueueInActive(int pProcessId) throws OWFatalException {
		// Queues without a task are excluded through NVL, so the application user queue stays
		// active across saves.
		executeUpdate("updateQueueInActive", "UPDATE " + mWFSchema + "OW_QUEUE SET ACTIVE = 0 WHERE PROCESSID = ? "
				+ "AND NVL(TASKID,0) <> 0", new Object[] {Integer.valueOf(pProcessId)});
	}

	// ------------------------------------------------------------------------------------------
	// Reads
	// ------------------------------------------------------------------------------------------

	/**
	 * Reads only the "ow_queue_data" cache (built by buildQueueDataCache), keyed by process and
	 * queue id; a queue without a process (an application level queue) is found under process 0.
	 * Returns null when the queue is not cached. It never queries the database.
	 */
	public final Queue_Entity getQueueEntity(int pProcessId, int pQueueId) {
		CacheTableAccessor lCacheTableAccessor = new CacheTableAccessor();
		Queue_Entity lEntity = (Queue_Entity) lCacheTableAccessor.getRowFromCache(
				new ProcessQueue_PrimaryKey(pProcessId, pQueueId), QUEUE_DATA_CACHE);
		// A queue stored under process 0 is found for any process. A queue of another process with
		// the same id is never returned for pProcessId.
		if (lEntity == null && pProcessId != 0) {
			lEntity = (Queue_Entity) lCacheTableAccessor.getRowFromCache(new ProcessQueue_PrimaryKey(0, pQueueId),
					QUEUE_DATA_CACHE);
		}
		return lEntity;
	}

	/**
	 * Reads the queue of the process and task from OW_QUEUE; null when there is none.
	 */
	public final Queue_Entity getQueueData(int pProcessId, int pTaskId, int pQueueId) throws OWFatalException {
		return selectQueue("getQueueData", " WHERE Q.QUEUEID = ? AND Q.PROCESSID = ? AND Q.TASKID = ?",
				new Object[] {Integer.valueOf(pQueueId), Integer.valueOf(pProcessId), Integer.valueOf(pTaskId)});
	}

	/**
	 * Reads the queue of the process from OW_QUEUE; null when there is none.
	 */
	public final Queue_Entity getQueueEntityData(int pProcessId, int pQueueId) throws OWFatalException {
		return selectQueue("getQueueEntityData", " WHERE Q.QUEUEID = ? AND Q.PROCESSID = ?",
				new Object[] {Integer.valueOf(pQueueId), Integer.valueOf(pProcessId)});
	}

	/**
	 * Returns the label of the queue of the process, or null when there is none.
	 */
	public final String getQueueLabel(int pProcessId, int pQueueId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lLabel = null;
		try {
			String lSql = "SELECT QUEUELABEL FROM " + mWFSchema + "OW_QUEUE WHERE QUEUEID = ? AND PROCESSID = ?";
			if (mLog.isDebugEnabled()) {
				mLog.debug("getQueueLabel : " + lSql);
			}
			lPreparedStatement = mConn.prepareStatement(lSql);
			lPreparedStatement.setInt(1, pQueueId);
			lPreparedStatement.setInt(2, pProcessId);
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				lLabel = lResultSet.getString(1);
			}
			return lLabel;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getQueueLabel :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getQueueLabel :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	/**
	 * Returns the label of the queue in the language pLangCode from the multilingual cache; when
	 * there is none, the cached queue label, and "" when the queue is not cached either.
	 */
	public final String getMultiLingQLabel(int pQueueId, int pProcessId, String pLangCode) throws OWFatalException {
		try {
			WFMultiLang_Entity lWFMultiLang_Entity = new WFMultiLang_Entity();
			lWFMultiLang_Entity.setElementId(pQueueId);
			lWFMultiLang_Entity.setEntityName("QUEUE");
			lWFMultiLang_Entity.setEntityProperty("queuelabel");
			// An empty translation counts as missing.
			String lLabel = new WFMultiLang_Store().getMultilingualValue(lWFMultiLang_Entity, pLangCode);
			if (lLabel == null || lLabel.length() == 0) {
				Queue_Entity lQueueEntity = getQueueEntity(pProcessId, pQueueId);
				// With no translation and no cached queue the label is "", never null.
				lLabel = (lQueueEntity == null || lQueueEntity.getQueueLabel() == null) ? "" : lQueueEntity.getQueueLabel();
			}
			return lLabel;
		} catch (OWFatalException owfe) {
			// Keeps the error code of the multilingual lookup instead of turning it into OW-99999.
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in getMultiLingQLabel :", e);
			throw new OWFatalException("OW-99999");
		}
	}

	/**
	 * Returns the queues of the task, each an Object[] whose element 0 is the queue id (Integer).
	 */
	public final Vector getQueueIdsForTaskId(int pTaskId, int pProcessId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Vector lQueues = new Vector();
		try {
			String lSql = "SELECT QUEUEID FROM " + mWFSchema + "OW_QUEUE WHERE TASKID = ? AND PROCESSID = ? ORDER BY QUEUEID";
			lPreparedStatement = mConn.prepareStatement(lSql);
			lPreparedStatement.setInt(1, pTaskId);
			lPreparedStatement.setInt(2, pProcessId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lQueues.add(new Object[] {Integer.valueOf(lResultSet.getInt(1))});
			}
			return lQueues;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getQueueIdsForTaskId :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getQueueIdsForTaskId :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	/**
	 * Returns the task of the queue in the process, or 0 when there is none.
	 */
	public final int getTaskFromQueueTable(int pQueueId, int pProcessId) throws OWFatalException {
		return selectInt("getTaskFromQueueTable", "SELECT NVL(TASKID,0) FROM " + mWFSchema
				+ "OW_QUEUE WHERE QUEUEID = ? AND PROCESSID = ?",
				new Object[] {Integer.valueOf(pQueueId), Integer.valueOf(pProcessId)});
	}

	/**
	 * Returns the active queues of the tasks in pTaskIds (comma separated ids) as Queue_Entity
	 * objects carrying queue, task and process ids and labels, ordered by task and queue. An
	 * empty list when there are no ids.
	 */
	public final ArrayList getAllQueuesForTasks(String pTaskIds) throws OWFatalException {
		ArrayList lQueues = new ArrayList();
		List<Object> lParams = new ArrayList<Object>();
		String lTaskIn = inList(pTaskIds, lParams);
		if (lTaskIn == null) {
			return lQueues;
		}
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			String lSql = "SELECT Q.QUEUEID, Q.QUEUELABEL, Q.TASKID, T.TASKLABEL, Q.PROCESSID, P.PROCESSLABEL FROM "
					+ mWFSchema + "OW_QUEUE Q, " + mWFSchema + "OW_TASK T, " + mWFSchema + "OW_PROCESS P "
					+ "WHERE Q.TASKID = T.TASKID AND Q.PROCESSID = T.PROCESSID AND Q.PROCESSID = P.PROCESSID "
					+ "AND Q.ACTIVE = 1 AND Q.TASKID IN (" + lTaskIn + ") ORDER BY Q.TASKID, Q.QUEUEID";
			if (mLog.isDebugEnabled()) {
				mLog.debug("getAllQueuesForTasks : " + lSql);
			}
			lPreparedStatement = mConn.prepareStatement(lSql);
			bind(lPreparedStatement, lParams.toArray());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				Queue_Entity lEntity = new Queue_Entity();
				lEntity.setQueueId(lResultSet.getInt(1));
				lEntity.setQueueLabel(lResultSet.getString(2));
				lEntity.setTaskId(lResultSet.getInt(3));
				lEntity.setTaskLabel(lResultSet.getString(4));
				lEntity.setProcessId(lResultSet.getInt(5));
				lEntity.setProcessLabel(lResultSet.getString(6));
				lQueues.add(lEntity);
			}
			return lQueues;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllQueuesForTasks :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getAllQueuesForTasks :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	/**
	 * Returns the active queues of the processes and tasks given (comma separated ids) whose item
	 * type is one of pProductIds or 0 (no item type filter when pProductIds holds no id). Each row
	 * is an Object[] {queue id, task id, queue label, process id}; an empty Vector when there are
	 * no process or task ids.
	 */
	public final Vector getAllQueuesForTasks(String pProcessIds, String pTaskIds, String pProductIds)
			throws OWFatalException {
		Vector lQueues = new Vector();
		List<Object> lParams = new ArrayList<Object>();
		String lProcessIn = inList(pProcessIds, lParams);
		// Each inList call adds its ids to lParams after those of the previous call.
		String lTaskIn = inList(pTaskIds, lParams);
		if (lProcessIn == null || lTaskIn == null) {
			return lQueues;
		}
		// Parameters are added in the order their placeholders appear in the SQL: process ids,
		// then task ids, then product ids. Moving an inList call or reordering the IN clauses
		// would bind ids to the wrong list. The product list is read after the early return, and
		// when it holds no id the item type filter is left out.
		String lProductIn = inList(pProductIds, lParams);
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			StringBuffer lSql = new StringBuffer();
			lSql.append("SELECT QUEUEID, TASKID, QUEUELABEL, PROCESSID FROM ").append(mWFSchema).append("OW_QUEUE ");
			lSql.append("WHERE ACTIVE = 1 AND PROCESSID IN (").append(lProcessIn).append(") AND TASKID IN (")
					.append(lTaskIn).append(") ");
			if (lProductIn != null) {
				lSql.append("AND (NVL(ITEMTYPEID,0) = 0 OR ITEMTYPEID IN (").append(lProductIn).append(")) ");
			}
			lSql.append("ORDER BY PROCESSID, TASKID, QUEUEID");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getAllQueuesForTasks : " + lSql);
			}
			lPreparedStatement = mConn.prepareStatement(lSql.toString());
			bind(lPreparedStatement, lParams.toArray());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lQueues.add(new Object[] {Integer.valueOf(lResultSet.getInt(1)), Integer.valueOf(lResultSet.getInt(2)),
						lResultSet.getString(3), Integer.valueOf(lResultSet.getInt(4))});
			}
			return lQueues;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getAllQueuesForTasks :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getAllQueuesForTasks :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	/**
	 * Returns the active task queues of the application pHashMap.get("APPLICATIONID") as
	 * WFQueueEntitlement_Entity objects (queue, task, process and item type ids and labels).
	 */
	public final ArrayList getQueueDetails(HashMap pHashMap) throws OWFatalException {
		Object lAppId = pHashMap.get("APPLICATIONID");
		return selectQueueEntitlements("getQueueDetails", "Q.APPLICATIONID = ?",
				new Object[] {Integer.valueOf(Integer.parseInt(String.valueOf(lAppId).trim()))}, null);
	}

	/**
	 * Returns the queues pQueueIds (comma separated ids) as WFQueueEntitlement_Entity objects, with
	 * the queue owner flag "Y" on the queues the user pId owns.
	 */
	public final ArrayList<WFQueueEntitlement_Entity> getQueueDetails(String pId, String pQueueIds)
			throws OWFatalException {
		List<Object> lParams = new ArrayList<Object>();
		String lQueueIn = inList(pQueueIds, lParams);
		if (lQueueIn == null) {
			return new ArrayList<WFQueueEntitlement_Entity>();
		}
		// The owner list is read through this store's own connection.
		return selectQueueEntitlements("getQueueDetails", "Q.QUEUEID IN (" + lQueueIn + ")", lParams.toArray(),
				getQueueOwnerList(mConn, pId));
	}

	/**
	 * Returns the queues the user (pRoleId 0) or the role (pRoleId above 0) is entitled to in
	 * OW_USER_RIGHTS under the entitlement of the given entity, country, location and branch, as
	 * WFDocRightEntitlement_Entity objects with every document right "N".
	 */
	public final ArrayList<WFDocRightEntitlement_Entity> getDocQueueDetails(String pUserId, int pRoleId,
			String pEntityCode, String pCountryCode, String pLocationCode, String pBranchCode) throws OWFatalException {
		ArrayList<WFDocRightEntitlement_Entity> lList = new ArrayList<WFDocRightEntitlement_Entity>();
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			StringBuffer lSql = new StringBuffer();
			lSql.append("SELECT DISTINCT TCED.QUEUEID, OQ.QUEUELABEL, OQ.TASKID, OT.TASKLABEL, OQ.PROCESSID FROM ");
			lSql.append(mWFSchema).append("OW_USER_ENTITLEMENT_MASTER TCEM, ").append(mWFSchema).append("OW_USER_RIGHTS TCED, ");
			lSql.append(mWFSchema).append("OW_QUEUE OQ, ").append(mWFSchema).append("OW_TASK OT ");
			// DISTINCT keeps one row per queue even when several rights rows grant it.
			lSql.append("WHERE TCEM.RECORDID = TCED.RECORDID AND TCED.QUEUEID = OQ.QUEUEID AND OQ.TASKID = OT.TASKID ");
			// The same placeholder takes the role id (Integer) when pRoleId is above 0, and
			// otherwise the user id (String).
			lSql.append(pRoleId > 0 ? "AND TCEM.ROLEID = ? " : "AND TCEM.USERID = ? ");
			lSql.append("AND TCEM.ENTITY_CODE = ? AND TCEM.COUNTRY_CODE = ? AND TCEM.LOCATION_CODE = ? AND TCEM.BRANCH_CODE = ? ");
			lSql.append("ORDER BY OQ.PROCESSID, OQ.TASKID, TCED.QUEUEID");
			if (mLog.isDebugEnabled()) {
				mLog.debug("getDocQueueDetails : " + lSql);
			}
			lPreparedStatement = mConn.prepareStatement(lSql.toString());
			bind(lPreparedStatement, new Object[] {pRoleId > 0 ? (Object) Integer.valueOf(pRoleId) : pUserId,
					pEntityCode, pCountryCode, pLocationCode, pBranchCode});
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				WFDocRightEntitlement_Entity lEntity = new WFDocRightEntitlement_Entity();
				lEntity.setQueueId(lResultSet.getInt(1));
				lEntity.setQueueLabel(lResultSet.getString(2));
				lEntity.setTaskId(lResultSet.getInt(3));
				lEntity.setTaskLabel(lResultSet.getString(4));
				lEntity.setProcessId(lResultSet.getInt(5));
				// Every document right starts as "N" here.
				lEntity.setmViewRights("N");
				lEntity.setEditDataRights("N");
				lEntity.setEditDocRights("N");
				lEntity.setAttachRights("N");
				lEntity.setDeleteRights("N");
				lEntity.setSaveRights("N");
				lEntity.setCropRights("N");
				lEntity.setPrintRights("N");
				lEntity.setTemplateRights("N");
				lEntity.setAnnotateRights("N");
				lList.add(lEntity);
			}
			return lList;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getDocQueueDetails :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getDocQueueDetails :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	/**
	 * Returns the ids (Integer) of the queues the user owns (QUEUE rows of OW_PROCESS_OWNER), read
	 * through pConn.
	 */
	public final List getQueueOwnerList(Connection pConn, String pUserId) throws OWFatalException {
		List lQueueIds = new ArrayList();
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			String lSql = "SELECT DISTINCT WORKSTEPVALUE FROM " + mWFSchema + "OW_PROCESS_OWNER WHERE WORKSTEPLEVEL = 'QUEUE' "
					+ "AND USERGROUPFLAG = 'User' AND ID = ?";
			// Read through pConn rather than the connection of this store, with this store's
			// schema prefix.
			lPreparedStatement = pConn.prepareStatement(lSql);
			lPreparedStatement.setString(1, pUserId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lQueueIds.add(Integer.valueOf(lResultSet.getInt(1)));
			}
			return lQueueIds;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getQueueOwnerList :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getQueueOwnerList :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	/**
	 * Returns the active task queues not tied to a product or operation (item type 0) of the
	 * process, or of every process when pProcessId is 0. Each element is an Object[] {queue id,
	 * task id, queue label, process id}.
	 */
	public final List<Object> getNonProductOrOperationQueuesForProcess(int pProcessId) throws OWFatalException {
		List<Object> lQueues = new ArrayList<Object>();
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			String lSql = "SELECT QUEUEID, TASKID, QUEUELABEL, PROCESSID FROM " + mWFSchema + "OW_QUEUE WHERE ACTIVE = 1 "
					+ "AND NVL(ITEMTYPEID,0) = 0 AND NVL(TASKID,0) <> 0 AND (? = 0 OR PROCESSID = ?) ORDER BY PROCESSID, QUEUEID";
			lPreparedStatement = mConn.prepareStatement(lSql);
			lPreparedStatement.setInt(1, pProcessId);
			lPreparedStatement.setInt(2, pProcessId);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lQueues.add(new Object[] {Integer.valueOf(lResultSet.getInt(1)), Integer.valueOf(lResultSet.getInt(2)),
						lResultSet.getString(3), Integer.valueOf(lResultSet.getInt(4))});
			}
			return lQueues;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in getNonProductOrOperationQueuesForProcess :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getNonProductOrOperationQueuesForProcess :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	// ------------------------------------------------------------------------------------------
	// Cache builders (called by Process_Store.refreshCache, which clears each map before)
	// ------------------------------------------------------------------------------------------

	/**
	 * "ow_queue": the active queues keyed by queue id (Integer), Queue_Entity values as the tree
	 * builder reads them: a queue without parent has parent -99, and the language fields map holds
	 * the LANG columns of OW_QUEUE keyed by column name.
	 */
	public final void buidQueueCache() throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			DatabaseUtility_Store lDBUtilityStore = new DatabaseUtility_Store();
			lDBUtilityStore.setConnection(mConn);
			ArrayList lLangList = lDBUtilityStore.getDataObjList("LANG");
			List<String> lLangColumns = new ArrayList<String>();
			// A queue without parent gets -99 instead of NULL or 0, marking it as a root for the
			// tree builder.
			StringBuffer lSql = new StringBuffer("SELECT QUEUEID, NVL(PARENTQUEUEID,-99), QUEUELABEL, NVL(APPLICATIONID,0), "
					+ "NVL(PROCESSID,0), NVL(TASKID,0), NVL(ITEMTYPEID,0), NVL(QUEUE_TYPE,0), SUMMARY");
			if (lLangList != null) {
				for (int i = 0; i < lLangList.size(); i++) {
					String lColumn = ((DataObject) lLangList.get(i)).getModule();
					lLangColumns.add(lColumn);
					// The language column names come from the LANG data objects and are placed in
					// the SQL text, so each module value must be a column of OW_QUEUE.
					lSql.append(", ").append(lColumn);
				}
			}
			lSql.append(" FROM ").append(mWFSchema).append("OW_QUEUE WHERE ACTIVE = 1 ORDER BY QUEUEID");
			if (mLog.isDebugEnabled()) {
				mLog.debug("buidQueueCache : " + lSql);
			}
			lPreparedStatement = mConn.prepareStatement(lSql.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				Queue_Entity lEntity = new Queue_Entity();
				lEntity.setQueueId(lResultSet.getInt(1));
				lEntity.setParentQueueId(lResultSet.getInt(2));
				lEntity.setQueueLabel(lResultSet.getString(3));
				lEntity.setApplicationId(lResultSet.getInt(4));
				lEntity.setProcessId(lResultSet.getInt(5));
				lEntity.setTaskId(lResultSet.getInt(6));
				lEntity.setProductId(lResultSet.getInt(7));
				lEntity.setQueueType(lResultSet.getInt(8));
				lEntity.setSummary(lResultSet.getString(9));
				HashMap lLangFields = new HashMap();
				for (int i = 0; i < lLangColumns.size(); i++) {
					// The language columns follow the 9 fixed columns, so the first one is column
					// 10.
					lLangFields.put(lLangColumns.get(i), lResultSet.getString(10 + i));
				}
				lEntity.setLanguageFields(lLangFields);
				// Only active queues are cached here. Inactive ones are missing from "ow_queue"
				// but present in "ow_queue_data".
				putRowInCache(lEntity, Integer.valueOf(lEntity.getQueueId()), "ow_queue");
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buidQueueCache :", se);
			throw new OWFatalException("OW-0043");
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (Exception e) {
			mLog.fatal("Error in buidQueueCache :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	/**
	 * "ow_queue_data": every queue keyed by ProcessQueue_PrimaryKey(process, queue), full
	 * Queue_Entity values (limits, load balancing, Q2Q routing flag, master update flags); read
	 * by getQueueEntity. Built on every refresh.
	 */
	public final void buildQueueDataCache() throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		// built aside and swapped in at the end, so readers never see a half built cache
		CacheData lCacheData = new CacheData();
		try {
			// QROUTING is 'Y' when the queue is the source of at least one rule-based (TYPE 0, or
			// NULL type) queue-to-queue route, else 'N'.
			String lSql = "SELECT " + QUEUE_COLUMNS + ", (SELECT DECODE(COUNT(*),0,'N','Y') FROM " + mWFSchema
					+ "OW_Q2Q_ROUTELIST R WHERE R.SOURCEQUEUEID = Q.QUEUEID AND NVL(R.TYPE,0) = 0) QROUTING FROM "
					+ mWFSchema + "OW_QUEUE Q";
			if (mLog.isDebugEnabled()) {
				mLog.debug("buildQueueDataCache : " + lSql);
			}
			lPreparedStatement = mConn.prepareStatement(lSql);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				Queue_Entity lEntity = readQueue(lResultSet);
				// Column 18 is QROUTING, the first column after the 17 of QUEUE_COLUMNS.
				lEntity.setQroutingSupported(lResultSet.getString(18));
				ProcessQueue_PrimaryKey lKey = new ProcessQueue_PrimaryKey(lEntity.getProcessId(), lEntity.getQueueId());
				lCacheData.getCacheMap().put(lKey, new CachedObject(lEntity, lKey, 0));
			}
			// The complete map replaces the old one in one put, made while holding the main map's
			// lock. getQueueEntity sees either the old or the new queue data.
			synchronized (CacheMap.getMainMap()) {
				CacheMap.getMainMap().put(QUEUE_DATA_CACHE, lCacheData);
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buildQueueDataCache :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buildQueueDataCache :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	/**
	 * "application_level_user_queue": ApplicationUser_PrimaryKey(application, user) to the queue
	 * id (Integer) of the user's application level queue (QUEUE_TYPE 0, no process, no task). Every
	 * user holding rights on a queue of the application gets an entry, 0 when it has no such queue.
	 */
	public final void buildAppLevelPrivateQueueCache() throws OWFatalException {
		buildUserQueueCache("buildAppLevelPrivateQueueCache", "application_level_user_queue",
				"SELECT DISTINCT NVL(Q.APPLICATIONID,0), R.USERID FROM " + mWFSchema + "OW_USER_RIGHTS R, " + mWFSchema
						+ "OW_QUEUE Q WHERE R.QUEUEID = Q.QUEUEID AND R.USERID IS NOT NULL",
				"SELECT NVL(APPLICATIONID,0), USERID, QUEUEID FROM " + mWFSchema + "OW_QUEUE WHERE QUEUE_TYPE = 0 "
						+ "AND USERID IS NOT NULL AND NVL(PROCESSID,0) = 0 AND NVL(TASKID,0) = 0 AND ACTIVE = 1 ORDER BY QUEUEID DESC");
	}

	/**
	 * "process_level_user_queue": ProcessUser_PrimaryKey(process, user) to the queue id (Integer) of
	 * the user's process level queue (QUEUE_TYPE 0, no task); 0 for every other user holding
	 * rights on a queue of the process.
	 */
	public final void buildProcessLevelPrivateQueueCache() throws OWFatalException {
		buildUserQueueCache("buildProcessLevelPrivateQueueCache", "process_level_user_queue",
				"SELECT DISTINCT NVL(Q.PROCESSID,0), R.USERID FROM " + mWFSchema + "OW_USER_RIGHTS R, " + mWFSchema
						+ "OW_QUEUE Q WHERE R.QUEUEID = Q.QUEUEID AND R.USERID IS NOT NULL",
				"SELECT PROCESSID, USERID, QUEUEID FROM " + mWFSchema + "OW_QUEUE WHERE QUEUE_TYPE = 0 "
						+ "AND USERID IS NOT NULL AND NVL(PROCESSID,0) <> 0 AND NVL(TASKID,0) = 0 AND ACTIVE = 1 ORDER BY QUEUEID DESC");
	}

	/**
	 * "task_level_user_queue": TaskProcessUserItemType_PrimaryKey(task, process, user, item type)
	 * to the queue id (Integer) of the user's task level queue (QUEUE_TYPE 0); item type 0 holds 0
	 * for every user holding rights on a queue of the task, unless a queue for item type 0 exists.
	 */
	public final void buildTaskLevelPrivateQueueCache() throws OWFatalException {
		buildUserQueueCache("buildTaskLevelPrivateQueueCache", "task_level_user_queue",
				"SELECT DISTINCT NVL(Q.TASKID,0), NVL(Q.PROCESSID,0), R.USERID, 0 FROM " + mWFSchema + "OW_USER_RIGHTS R, "
						+ mWFSchema + "OW_QUEUE Q WHERE R.QUEUEID = Q.QUEUEID AND R.USERID IS NOT NULL AND NVL(Q.TASKID,0) <> 0",
				"SELECT TASKID, NVL(PROCESSID,0), USERID, NVL(ITEMTYPEID,0), QUEUEID FROM " + mWFSchema + "OW_QUEUE "
						+ "WHERE QUEUE_TYPE = 0 AND USERID IS NOT NULL AND NVL(TASKID,0) <> 0 AND ACTIVE = 1 ORDER BY QUEUEID DESC");
	}

	/**
	 * "child_queues": the active direct children of each parent queue, under two kinds of key: the
	 * parent id (Integer) to an ArrayList of child ids (Integer), read by the engine, and
	 * ProcessQueue_PrimaryKey(process, parent) to an ArrayList of child Queue_Entity, read by the
	 * queue-to-queue routing.
	 */
	public final void buidChildQueueCache() throws OWFatalException {
		Map<Integer, ArrayList> lIds = new LinkedHashMap<Integer, ArrayList>();
		Map<ProcessQueue_PrimaryKey, ArrayList> lEntities = new LinkedHashMap<ProcessQueue_PrimaryKey, ArrayList>();
		// Both kinds of key go into the one cache "child_queues": a plain parent id and a
		// process/parent pair.
		for (Queue_Entity lChild : getChildQueueEntities("buidChildQueueCache", false)) {
			Integer lParent = Integer.valueOf(lChild.getParentQueueId());
			addToList(lIds, lParent, Integer.valueOf(lChild.getQueueId()));
			// The process of the child is used in the key, so a lookup must pass the child's
			// process together with the parent id.
			addToList(lEntities, new ProcessQueue_PrimaryKey(lChild.getProcessId(), lChild.getParentQueueId()), lChild);
		}
		putAllInCache(lIds, "child_queues");
		putAllInCache(lEntities, "child_queues");
	}

	/**
	 * "ALL_CHILD_QUEUES": each parent queue id (Integer) to an ArrayList of the ids (Integer) of all
	 * active queues below it, direct children first.
	 */
	public final void buildAllChildQueuesCache() throws OWFatalException {
		Map<Integer, ArrayList> lChildren = new LinkedHashMap<Integer, ArrayList>();
		for (Queue_Entity lChild : getChildQueueEntities("buildAllChildQueuesCache", false)) {
			addToList(lChildren, Integer.valueOf(lChild.getParentQueueId()), Integer.valueOf(lChild.getQueueId()));
		}
		for (Integer lParent : lChildren.keySet()) {
			// A copy, so the direct-child lists held in lChildren are never extended. Later
			// parents still walk the direct children only.
			ArrayList lAll = new ArrayList(lChildren.get(lParent));
			// breadth first; a queue already collected is not followed again, so a cycle ends
			for (int i = 0; i < lAll.size(); i++) {
				// lChildren holds direct children only. Each queue collected so far is expanded by
				// its own direct children, so the list grows level by level.
				ArrayList lNext = lChildren.get(lAll.get(i));
				if (lNext != null) {
					for (Object lId : lNext) {
						// The parent itself is never added. A queue that appears again below its
						// own subtree does not list itself, and every id appears once.
						if (!lAll.contains(lId) && !lParent.equals(lId)) {
							lAll.add(lId);
						}
					}
				}
			}
			putRowInCache(lAll, lParent, "ALL_CHILD_QUEUES");
		}
	}

	/**
	 * "load_bal_users_cache": each load balanced queue without child queues (Integer id) to the
	 * ArrayList of the active users (String) holding rights on it, as
	 * CacheRefresh_Store.buildLoadBalUserCache selects them.
	 */
	public final void buildLoadBalUserCache() throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Map<Integer, ArrayList> lUsers = new LinkedHashMap<Integer, ArrayList>();
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// the join of CacheRefresh_Store.buildLoadBalUserCache, with the outer join written as LEFT JOIN
			lSqlQuery.append("SELECT a.queueid, b.UserId FROM ").append(mWFSchema).append("OW_QUEUE a JOIN ").append(mWFSchema)
					.append("OW_USER_RIGHTS b ON b.Queueid = a.queueid LEFT JOIN ").append(mWFSchema)
					.append("ow_user_state c ON b.userid = c.userid ");
			// Only queues with no child queue at all, active or not, are listed.
			lSqlQuery.append("where a.Load_balancing = 1 ").append("and (select count(*) from ").append(mWFSchema)
					.append("ow_queue where parentqueueid = a.queueid) = 0 ");
			// A user without a row in ow_user_state counts as active; only users marked inactive
			// are left out.
			lSqlQuery.append("and (c.active IS NULL OR c.active = 1) ").append("order by a.queueid ");
			if (mLog.isDebugEnabled()) {
				mLog.debug("buildLoadBalUserCache : " + lSqlQuery);
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				addToList(lUsers, Integer.valueOf(lResultSet.getInt(1)), lResultSet.getString(2));
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buildLoadBalUserCache :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buildLoadBalUserCache :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
		// The cache is only written after the query has completed. A failed query throws before
		// any entry is put.
		putAllInCache(lUsers, "load_bal_users_cache");
	}

	/**
	 * "load_bal_child_queue_cache": ParentQueueProduct_PrimaryKey(load balanced parent queue, item
	 * type of the child, 0 for all) to the ArrayList of the active child Queue_Entity (id, bucket
	 * size, max outstanding) in queue id order, the round robin order of the engine.
	 */
	public final void buildLoadBalancedCache() throws OWFatalException {
		Map<ParentQueueProduct_PrimaryKey, ArrayList> lChildren = new LinkedHashMap<ParentQueueProduct_PrimaryKey, ArrayList>();
		for (Queue_Entity lChild : getChildQueueEntities("buildLoadBalancedCache", true)) {
			// The key uses the child's own item type. Children of one parent with different item
			// types end up in different lists, in queue id order within each.
			addToList(lChildren, new ParentQueueProduct_PrimaryKey(lChild.getParentQueueId(), lChild.getProductId()), lChild);
		}
		putAllInCache(lChildren, "load_bal_child_queue_cache");
	}

	/**
	 * "v_queue_itemtype_route": Task_Process_Product_Operation_PrimaryKey(task, process, product,
	 * operation) to the ArrayList of the task's entry rules (Queue_Item_Route_Entity) in SEQNO
	 * order. A rule with product or operation 0 applies to every product or operation, so it is
	 * added to every list of the task whose key it matches; every task with rules has a list under
	 * product 0 and operation 0 and under each product/operation pair of its process.
	 */
	public final void buidQueueItemRouteCache() throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Map<Integer, List<int[]>> lProcessPairs = new HashMap<Integer, List<int[]>>();
		Map<Task_Process_Product_Operation_PrimaryKey, ArrayList> lLists = new LinkedHashMap<Task_Process_Product_Operation_PrimaryKey, ArrayList>();
		List<Queue_Item_Route_Entity> lRules = new ArrayList<Queue_Item_Route_Entity>();
		try {
			String lSql = "SELECT A.PROCESSID, NVL(B.PRODUCT_ID,0), NVL(B.OPERATION_ID,0) FROM " + mWFSchema
					+ "OW_PROCESS_ASSO_ITEM A, " + mWFSchema + "OW_ITEMTYPE B WHERE A.ITEMTYPEID = B.ITEMTYPEID";
			lPreparedStatement = mConn.prepareStatement(lSql);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				Integer lProcess = Integer.valueOf(lResultSet.getInt(1));
				if (!lProcessPairs.containsKey(lProcess)) {
					lProcessPairs.put(lProcess, new ArrayList<int[]>());
				}
				lProcessPairs.get(lProcess).add(new int[] {lResultSet.getInt(2), lResultSet.getInt(3)});
			}
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			// Set to null after closing so the finally block only closes the second statement and
			// result set.
			lResultSet = null;
			lPreparedStatement = null;

			lSql = "SELECT TASKID, PROCESSID, RULEID, DESTQUEUEID, NVL(SENDTOTASKUSER,0), SENDTOUSER, SENDTOUSERATTRIBUTE, "
					+ "SEQNO, NVL(ITEMTYPEID,0), NVL(PRODUCTID,0), NVL(OPERATIONID,0) FROM " + mWFSchema
					+ "V_QUEUE_ITEMTYPE_ROUTE ORDER BY TASKID, PROCESSID, SEQNO";
			if (mLog.isDebugEnabled()) {
				mLog.debug("buidQueueItemRouteCache : " + lSql);
			}
			lPreparedStatement = mConn.prepareStatement(lSql);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				Queue_Item_Route_Entity lEntity = new Queue_Item_Route_Entity();
				lEntity.setTaskId(lResultSet.getInt(1));
				lEntity.setProcessId(lResultSet.getInt(2));
				lEntity.setRuleId(lResultSet.getInt(3));
				lEntity.setDestinationQueueId(lResultSet.getInt(4));
				lEntity.setSendToTaskUser(lResultSet.getInt(5));
				lEntity.setSendToUser(lResultSet.getString(6));
				lEntity.setSendToUserAttribute(lResultSet.getString(7));
				lEntity.setSeqNo(lResultSet.getInt(8));
				lEntity.setItemTypeId(lResultSet.getInt(9));
				lEntity.setProductId(lResultSet.getInt(10));
				lEntity.setOperationId(lResultSet.getInt(11));
				lRules.add(lEntity);
				// the keys of the task: its own pair, the catch-all pair and the pairs of its process
				List<int[]> lPairs = new ArrayList<int[]>();
				lPairs.add(new int[] {lEntity.getProductId(), lEntity.getOperationId()});
				lPairs.add(new int[] {0, 0});
				// A task also gets a list under each product/operation pair of its process in
				// OW_PROCESS_ASSO_ITEM, even when none of its rules names that pair. The lookup
				// then finds a list, possibly holding only the rules that apply to every product
				// or operation.
				if (lProcessPairs.containsKey(Integer.valueOf(lEntity.getProcessId()))) {
					lPairs.addAll(lProcessPairs.get(Integer.valueOf(lEntity.getProcessId())));
				}
				for (int[] lPair : lPairs) {
					Task_Process_Product_Operation_PrimaryKey lKey = new Task_Process_Product_Operation_PrimaryKey(
							lEntity.getTaskId(), lEntity.getProcessId(), lPair[0], lPair[1]);
					// Lists are only created here and stay empty until the loop after the query
					// fills them.
					if (!lLists.containsKey(lKey)) {
						lLists.put(lKey, new ArrayList());
					}
				}
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in buidQueueItemRouteCache :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in buidQueueItemRouteCache :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
		// rules arrive in SEQNO order per task, so every list keeps that order
		for (Queue_Item_Route_Entity lRule : lRules) {
			for (Map.Entry<Task_Process_Product_Operation_PrimaryKey, ArrayList> lEntry : lLists.entrySet()) {
				Task_Process_Product_Operation_PrimaryKey lKey = lEntry.getKey();
				// A rule goes into every list of its own task and process whose key it matches;
				// product or operation 0 in the rule matches any key value. Example: a rule with
				// product 5 and operation 0 is added under (5,0) and (5,7) but not under (0,0) or
				// (6,7). The catch-all list (0,0) therefore holds only rules whose product and
				// operation are both 0.
				if (lKey.getTaskFromId() == lRule.getTaskId() && lKey.getProcessId() == lRule.getProcessId()
						&& (lRule.getProductId() == 0 || lRule.getProductId() == lKey.getProductId())
						&& (lRule.getOperationId() == 0 || lRule.getOperationId() == lKey.getOperationId())) {
					lEntry.getValue().add(lRule);
				}
			}
		}
		putAllInCache(lLists, "v_queue_itemtype_route");
	}

	// ------------------------------------------------------------------------------------------
	// Helpers
	// ------------------------------------------------------------------------------------------

	/**
	 * Fills a user queue cache: every key of pAllKeysSql (last column the user, the key columns
	 * before it) gets 0, then every queue of pQueueSql (key columns, then the queue id, highest
	 * queue id first) overwrites it, so the lowest queue id wins as the first row of the
	 * uncached lookup would.
	 */
	private void buildUserQueueCache(String pMethod, String pMapId, String pAllKeysSql, String pQueueSql)
			throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Map<Object, Integer> lQueues = new LinkedHashMap<Object, Integer>();
		try {
			for (int lPass = 0; lPass < 2; lPass++) {
				String lSql = lPass == 0 ? pAllKeysSql : pQueueSql;
				if (mLog.isDebugEnabled()) {
					mLog.debug(pMethod + " : " + lSql);
				}
				lPreparedStatement = mConn.prepareStatement(lSql);
				lResultSet = lPreparedStatement.executeQuery();
				while (lResultSet.next()) {
					Object lKey = null;
					// Keys are read by column position. The columns of both queries passed for a
					// map id must keep the order its primary key constructor takes: first query
					// (id, user) or (task, process, user, 0), second query the same columns
					// followed by the queue id.
					if ("application_level_user_queue".equals(pMapId)) {
						lKey = new ApplicationUser_PrimaryKey(lResultSet.getInt(1), lResultSet.getString(2));
					} else if ("process_level_user_queue".equals(pMapId)) {
						lKey = new ProcessUser_PrimaryKey(lResultSet.getInt(1), lResultSet.getString(2));
					} else {
						// In the all-keys query of the task level the fourth column is the
						// constant 0. Users with rights on a task's queues therefore get a 0 entry
						// only under item type 0. Other item types appear only where a private
						// queue exists.
						lKey = new TaskProcessUserItemType_PrimaryKey(lResultSet.getInt(1), lResultSet.getInt(2),
								lResultSet.getString(3), lResultSet.getInt(4));
					}
					// The queue id comes right after the key columns. For the task level the key
					// is task, process, user and item type, so the id is column 5. For the
					// application and process levels the key is id and user, so the id is column
					// 3.
					int lQueueColumn = "task_level_user_queue".equals(pMapId) ? 5 : 3;
					// Pass 0 sets every key to 0 and pass 1 overwrites with a queue id. pQueueSql
					// is ordered by QUEUEID DESC, so a key with queues 40 and 12 is set to 40
					// first and then to 12, and the lowest id stays. A key found only in pass 1 is
					// added as well, so a user with a private queue but no rights row still gets
					// an entry.
					lQueues.put(lKey, Integer.valueOf(lPass == 0 ? 0 : lResultSet.getInt(lQueueColumn)));
				}
				DBResourceUtil.closeResource(lResultSet);
				DBResourceUtil.closeResource(lPreparedStatement);
				// The objects are set to null after closing so that, if the next pass fails, the
				// finally block closes only that pass's objects and not these a second time.
				lResultSet = null;
				lPreparedStatement = null;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in " + pMethod + " :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in " + pMethod + " :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
		// Nothing reaches the cache until both passes have run. A failing query throws before this
		// line, so no partial map is put.
		putAllInCache(lQueues, pMapId);
	}

	/**
	 * Reads the active child queues (a parent other than 0 and than the queue itself), ordered by
	 * parent, item type and queue id; with pLoadBalancedOnly only children of load balanced
	 * parents.
	 */
	private List<Queue_Entity> getChildQueueEntities(String pMethod, boolean pLoadBalancedOnly) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		List<Queue_Entity> lChildren = new ArrayList<Queue_Entity>();
		try {
			StringBuffer lSql = new StringBuffer("SELECT ").append(QUEUE_COLUMNS).append(" FROM ").append(mWFSchema)
					.append("OW_QUEUE Q WHERE Q.ACTIVE = 1 AND NVL(Q.PARENTQUEUEID,0) <> 0 AND Q.PARENTQUEUEID <> Q.QUEUEID ");
			if (pLoadBalancedOnly) {
				// Only the parent has to be load balanced; the child's own load balancing flag is
				// not checked.
				lSql.append("AND Q.PARENTQUEUEID IN (SELECT P.QUEUEID FROM ").append(mWFSchema)
						.append("OW_QUEUE P WHERE P.LOAD_BALANCING = 1) ");
			}
			// Ordering by parent, item type and queue id gives each list built from these rows
			// queue id order.
			lSql.append("ORDER BY Q.PARENTQUEUEID, NVL(Q.ITEMTYPEID,0), Q.QUEUEID");
			if (mLog.isDebugEnabled()) {
				mLog.debug(pMethod + " : " + lSql);
			}
			lPreparedStatement = mConn.prepareStatement(lSql.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				lChildren.add(readQueue(lResultSet));
			}
			return lChildren;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in " + pMethod + " :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in " + pMethod + " :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	/** Reads one queue selected with QUEUE_COLUMNS and the given WHERE clause; null when none. */
	private Queue_Entity selectQueue(String pMethod, String pWhere, Object[] pParams) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			// pWhere must start with a space, since it follows the table alias directly.
			String lSql = "SELECT " + QUEUE_COLUMNS + " FROM " + mWFSchema + "OW_QUEUE Q" + pWhere;
			if (mLog.isDebugEnabled()) {
				mLog.debug(pMethod + " : " + lSql);
			}
			lPreparedStatement = mConn.prepareStatement(lSql);
			bind(lPreparedStatement, pParams);
			lResultSet = lPreparedStatement.executeQuery();
			// Only the first matching row is read; any further rows are ignored.
			return lResultSet.next() ? readQueue(lResultSet) : null;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in " + pMethod + " :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in " + pMethod + " :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	/** Builds a Queue_Entity from the first 17 columns of QUEUE_COLUMNS. */
	private Queue_Entity readQueue(ResultSet pResultSet) throws SQLException {
		Queue_Entity lEntity = new Queue_Entity();
		lEntity.setQueueId(pResultSet.getInt(1));
		lEntity.setParentQueueId(pResultSet.getInt(2));
		lEntity.setQueueLabel(pResultSet.getString(3));
		lEntity.setApplicationId(pResultSet.getInt(4));
		lEntity.setProcessId(pResultSet.getInt(5));
		lEntity.setTaskId(pResultSet.getInt(6));
		lEntity.setProductId(pResultSet.getInt(7));
		lEntity.setQueueType(pResultSet.getInt(8));
		lEntity.setActive(pResultSet.getInt(9));
		lEntity.setSummary(pResultSet.getString(10));
		lEntity.setLoadBalanced(pResultSet.getInt(11));
		lEntity.setBucketSize(pResultSet.getInt(12));
		lEntity.setMaxOutstanding(pResultSet.getInt(13));
		lEntity.setUserName(pResultSet.getString(14));
		// UPDATE_MASTER and UPDATE_MASTER_SYNC are only set when not NULL. For a NULL column the
		// setter is not called at all.
		if (pResultSet.getString(15) != null) {
			lEntity.setUpdateMaster(pResultSet.getString(15));
		}
		if (pResultSet.getString(16) != null) {
			lEntity.setUpdateMasterSync(pResultSet.getString(16));
		}
		lEntity.setDelegationEnabled(pResultSet.getString(17));
		return lEntity;
	}

	/**
	 * Reads queues with their task, process and item type labels as WFQueueEntitlement_Entity
	 * objects; pOwnedQueues (Integer ids, may be null) get the queue owner flag "Y".
	 */
	private ArrayList<WFQueueEntitlement_Entity> selectQueueEntitlements(String pMethod, String pCondition,
			Object[] pParams, List pOwnedQueues) throws OWFatalException {
		ArrayList<WFQueueEntitlement_Entity> lList = new ArrayList<WFQueueEntitlement_Entity>();
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			StringBuffer lSql = new StringBuffer();
			lSql.append("SELECT Q.QUEUEID, Q.QUEUELABEL, Q.TASKID, T.TASKLABEL, Q.PROCESSID, P.PROCESSLABEL, ");
			lSql.append("NVL(Q.ITEMTYPEID,0), I.ITEMTYPELABEL, Q.DELEGATION_ENABLED FROM ");
			// Queues without a matching task or process row are left out by the inner joins.
			lSql.append(mWFSchema).append("OW_QUEUE Q JOIN ").append(mWFSchema).append("OW_TASK T ON Q.TASKID = T.TASKID ");
			lSql.append("AND Q.PROCESSID = T.PROCESSID JOIN ").append(mWFSchema).append("OW_PROCESS P ON Q.PROCESSID = P.PROCESSID ");
			// LEFT JOIN keeps queues whose item type is 0 or has no OW_ITEMTYPE row; their item
			// type label is NULL.
			lSql.append("LEFT JOIN ").append(mWFSchema).append("OW_ITEMTYPE I ON Q.ITEMTYPEID = I.ITEMTYPEID ");
			lSql.append("WHERE Q.ACTIVE = 1 AND ").append(pCondition);
			lSql.append(" ORDER BY Q.PROCESSID, Q.TASKID, Q.QUEUEID");
			if (mLog.isDebugEnabled()) {
				mLog.debug(pMethod + " : " + lSql);
			}
			lPreparedStatement = mConn.prepareStatement(lSql.toString());
			bind(lPreparedStatement, pParams);
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next()) {
				WFQueueEntitlement_Entity lEntity = new WFQueueEntitlement_Entity();
				lEntity.setQueueId(lResultSet.getInt(1));
				lEntity.setQueueLabel(lResultSet.getString(2));
				lEntity.setTaskId(lResultSet.getInt(3));
				lEntity.setTaskLabel(lResultSet.getString(4));
				lEntity.setProcessId(lResultSet.getInt(5));
				lEntity.setProcessLabel(lResultSet.getString(6));
				lEntity.setItemTypeId(lResultSet.getInt(7));
				lEntity.setItemTypeLabel(lResultSet.getString(8));
				lEntity.setDelegationEnabled(lResultSet.getString(9));
				// Without an owner list no queue gets the flag.
				if (pOwnedQueues != null && pOwnedQueues.contains(Integer.valueOf(lEntity.getQueueId()))) {
					lEntity.setQueueOwnerFlag("Y");
				}
				lList.add(lEntity);
			}
			return lList;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in " + pMethod + " :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in " + pMethod + " :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	/** Runs one INSERT, UPDATE or DELETE with the given parameters. */
	private void executeUpdate(String pMethod, String pSql, Object[] pParams) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug(pMethod + " : " + pSql);
			}
			lPreparedStatement = mConn.prepareStatement(pSql);
			bind(lPreparedStatement, pParams);
			lPreparedStatement.executeUpdate();
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in " + pMethod + " :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in " + pMethod + " :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	/** Returns the first column of the first row as an int, 0 when there is no row or it is null. */
	private int selectInt(String pMethod, String pSql, Object[] pParams) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug(pMethod + " : " + pSql);
			}
			lPreparedStatement = mConn.prepareStatement(pSql);
			bind(lPreparedStatement, pParams);
			lResultSet = lPreparedStatement.executeQuery();
			// getInt returns 0 for SQL NULL. Both "no row" and an aggregate over no rows, such as
			// MAX(QUEUEID) with nothing matching, give 0, which callers read as "not found".
			return lResultSet.next() ? lResultSet.getInt(1) : 0;
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in " + pMethod + " :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in " + pMethod + " :", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}

	/** Binds Integer, String and java.sql.Date values in order; null binds a NULL. */
	private void bind(PreparedStatement pPreparedStatement, Object[] pParams) throws SQLException {
		// Parameters are bound from index 1 in array order, so the array must follow the order of
		// the placeholders.
		for (int i = 0; i < pParams.length; i++) {
			Object lValue = pParams[i];
			if (lValue == null) {
				// Every null is bound as a VARCHAR NULL, including the optional maker and checker
				// dates.
				pPreparedStatement.setNull(i + 1, Types.VARCHAR);
			} else if (lValue instanceof Integer) {
				pPreparedStatement.setInt(i + 1, ((Integer) lValue).intValue());
			} else if (lValue instanceof Date) {
				pPreparedStatement.setDate(i + 1, (Date) lValue);
			} else {
				// Values that are neither Integer nor Date are bound as their toString text.
				pPreparedStatement.setString(i + 1, lValue.toString());
			}
		}
	}

	/**
	 * Adds the numeric ids of the comma separated list pIds to pParams and returns the matching
	 * "?,?" placeholders, or null when the list holds no id.
	 */
	private String inList(String pIds, List<Object> pParams) {
		StringBuffer lMarks = new StringBuffer();
		if (pIds != null) {
			StringTokenizer lTokens = new StringTokenizer(pIds, ",");
			while (lTokens.hasMoreTokens()) {
				String lToken = lTokens.nextToken().trim();
				// Only whole numbers, optionally negative, are bound. Other tokens are dropped
				// without notice: "1, x, 3" adds 1 and 3 to pParams and returns "?,?".
				if (lToken.matches("-?\\d+")) {
					pParams.add(Integer.valueOf(lToken));
					lMarks.append(lMarks.length() > 0 ? ",?" : "?");
				}
			}
		}
		// null instead of an empty string lets callers return an empty result rather than build
		// "IN ()", which the database would reject.
		return lMarks.length() > 0 ? lMarks.toString() : null;
	}

	/** Adds pValue to the ArrayList held under pKey, creating the list on first use. */
	private static <K> void addToList(Map<K, ArrayList> pMap, K pKey, Object pValue) {
		ArrayList lList = pMap.get(pKey);
		// The first value for a key creates its list. Values keep the order they are added in.
		if (lList == null) {
			lList = new ArrayList();
			pMap.put(pKey, lList);
		}
		lList.add(pValue);
	}

	/** Puts every entry of pMap into the cache pMapId. */
	private void putAllInCache(Map pMap, String pMapId) {
		// One cache entry per map key, each holding the list or value gathered for that key.
		Iterator lKeys = pMap.keySet().iterator();
		while (lKeys.hasNext()) {
			Object lKey = lKeys.next();
			putRowInCache(pMap.get(lKey), lKey, pMapId);
		}
	}

	/** Adds one entry to the cache pIdentifier, creating the cache on first use; failures are only logged. */
	private void putRowInCache(Object pData, Object pPrimaryKey, String pIdentifier) {
		try {
			// Each entry is wrapped in a CachedObject keyed by pPrimaryKey.
			CacheMap.putCache(new CachedObject(pData, pPrimaryKey, 0), pIdentifier, true);
		} catch (Exception e) {
			// A failed put is only logged. A refresh goes on and the cache lacks that entry.
			mLog.fatal("Error in putRowInCache ", e);
		}
	}

	/** Returns null for an empty string, so optional columns stay NULL. */
	private static String emptyToNull(String pValue) {
		// An empty string and null are both stored as NULL.
		return (pValue == null || pValue.length() == 0) ? null : pValue;
	}
}
