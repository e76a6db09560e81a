package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.api.OW_Client_Utility;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.daemon.DaemonWFEntity;
import com.ixleto.workflow.daemon.Daemon_Utility;
import com.ixleto.workflow.entity.Action_Entity;
import com.ixleto.workflow.entity.Form_Entity;
import com.ixleto.workflow.entity.Process_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.entity.Queue_Entity;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.entity.WFAutoStageTransaction_Entity;
import com.ixleto.workflow.entity.WFOperation_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.primaryKey.ProcessTaskQueueItem_PrimaryKey;
import com.ixleto.workflow.primaryKey.TaskProcessItem_PrimaryKey;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Store that drives the daemon side of a work item: it runs the business functions maintained for
 * the item's current action and reports the outcome in a HashMap, not by throwing.
 */
public class DatabaseUtility_Store extends Base_Store {

	private static WFLogger mLog = WFLogger.getInstance(DatabaseUtility_Store.class.getName());

	/**
	 * Method do doTask. This method is used for async mechanism. It loads the transaction details of the
	 * application, runs the business functions of the action maintained for the work item and handles the
	 * outcome.
	 * 
	 * @param pConn Connection
	 * @param pRow DaemonWFEntity
	 * @param pAppId int
	 * @param pUserName String
	 * @return HashMap
	 * @throws OWException
	 */
	public HashMap doTask(Connection pConn, DaemonWFEntity pRow, int pAppId, String pUserName) throws OWException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside doTask pRow = " + pRow);
		}
		String lErr = null;
		HashMap lValues = null;
		boolean lError = false;
		Hashtable lTransactions = null;
		try {
			lTransactions = getAppMethodXMLDetails(pConn, pAppId);
			lValues = daemonWork(pRow, pAppId, pUserName, lTransactions, pConn);
			if (mLog.isDebugEnabled()) {
				mLog.debug("lValues = " + lValues);
			}
			// Unboxed without a null check, so daemonWork must always put "ActionMaintained". Its
			// catch path relies on daemonWorkPrivate_new having set it.
			int actionMaintained = ((Integer) lValues.get("ActionMaintained")).intValue();
			if (actionMaintained == 1) {
				lErr = (String) lValues.get("Error");
				String lExceptionName = "";
				// to check whether is it known exception or not
				if (lValues.get("ExceptionName") != null) {
					lExceptionName = (String) lValues.get("ExceptionName");
				}
				if (mLog.isDebugEnabled()) {
					mLog.debug("doTask:Sync Flag:" + pRow.getSyncFlag());
				}
				// In sync mode an unknown business-function failure reaches the caller as the
				// stored OWException. In async mode it is handled here by releasing the row.
				if (pRow.getSyncFlag()) {
					if (lValues.containsKey("OWException") && lValues.get("OWException") != null) {
						if (mLog.isDebugEnabled()) {
							mLog.debug("Unknown exception.. Throwing OWException");
						}
						throw (OWException) lValues.get("OWException");
					}
				}
				else {
					// An empty ExceptionName with Error "1" means the failure was unknown, so the
					// processing time is cleared and the row can be picked up again. The guard
					// only applies when AsyncMethod is "Database".
					if (lErr.equals("1") && lExceptionName.equals("")
							&& PropertiesReader.getProperty("AsyncMethod").equalsIgnoreCase("Database")) {
						unsetProcessingTime(pRow, pAppId, pConn);
					}
				}
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving doTask");
			}
		} catch (OWException e) {
			// OWException is rethrown as-is. A fatal exception becomes a plain OWException. Any
			// other exception is only logged, and the map built so far is returned, which may be
			// null.
			throw e;
		} catch (OWFatalException OWFE) {
			lError = true;
			throw new OWException();
		} catch (Exception e) {
			mLog.fatal("Error in doTask  " + pRow.toString() + "  ", e);
		}
		return lValues;
	}// end of doTask

	/**
	 * Runs the block caller for the work item and returns its engine data.
	 * 
	 * @param pConn Connection
	 * @param pRow DaemonWFEntity
	 * @param pAppId int
	 * @param pUserName String
	 * @return HashMap
	 * @throws OWException
	 */
	public HashMap doTaskBlockWrapper(Connection pConn, DaemonWFEntity pRow, int pAppId, String pUserName)
			throws OWException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside doTaskBlockWrapper pAppId = " + pAppId + " pRow = " + pRow);
		}
		boolean asyncKnownEx = false;
		boolean error = false;
		String lExceptionName = "";
		int queueId = 0;
		HashMap engData = null;
		Hashtable details = null;

		Object ob = null;
		boolean lError = false;
		Hashtable lTransactions = null;

		try {
			queueId = pRow.getQueueId();
			if (mLog.isDebugEnabled()) {
				mLog.debug("doTaskBlockWrapper: queueId= " + queueId);
			}

			lTransactions = getAppMethodXMLDetails(pConn, pAppId);
			engData = doTaskBlockCaller(pRow, pAppId, pUserName, lTransactions, pConn);
			// "AsyncKnownEx" is present only when the block caller reports a known exception. A
			// missing key is treated the same as 0.
			ob = engData.get("AsyncKnownEx");
			if (ob != null && ((Integer) ob).intValue() == 1) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("doTaskBlockWrapper: inside async known ex");
				}
				details = (Hashtable) engData.get("Details");
				lExceptionName = (String) engData.get("ExceptionName");
				// The queue id read on entry is written back, because doTaskBlockCaller may have
				// changed it on pRow.
				pRow.setQueueId(queueId);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving doTaskBlockWrapper");
			}
			return engData;

		} catch (OWException e) {
			throw e;
		} catch (Exception e) {
			error = true;
			lError = true;
			mLog.fatal("Error in doTaskBlockWrapper ", e);
		}
		// Only reached when a non-OWException was caught and logged. Callers must handle a null
		// result.
		return null;
	}

	/**
	 * Method do daemonWork.
	 * 
	 * @param pRow DaemonWFEntity
	 * @param pAppId int
	 * @param pUserName String
	 * @return HashMap
	 */
	public final HashMap daemonWork(DaemonWFEntity pRow, int pAppId, String pUserName, Hashtable pTransactions, Connection pConn) {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside daemonWork pAppId = " + pAppId + " pTransactions = " + pTransactions);
		}
		HashMap lRet = new HashMap();
		try {
			// Default values
			lRet.put("Details", null);
			lRet.put("Error", "");
			lRet.put("ExceptionName", "");

			lRet = daemonWorkPrivate_new(pRow, pAppId, pUserName, pTransactions, pConn);

			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving daemonWork lRet = " + lRet);
			}
		} catch (Exception e) {
			mLog.fatal("Error in daemonWork " + pRow.toString() + " ", e);
			lRet.put("Error", "1");
		}
		return lRet;
	}

	/**
	 * Method private daemonWork.
	 * 
	 * @param pRow DaemonWFEntity
	 * @param pAppId int
	 * @param pUserName String
	 * @return HashMap
	 */
	private HashMap daemonWorkPrivate_new(DaemonWFEntity pRow, int pAppId, String pUserName,
			Hashtable pTransactions, Connection pConn) {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside private daemonWork");
		}
		BigDecimal lWid = null;
		int lProcessId = 0;
		int lTaskId = 0;
		int lQueueId = 0;
		int maxRetry = 0;
		int currRetry = 0;
		int toLockItem = 1;
		String lSourceCode = "";
		String lExceptionName = "";
		String lErr = null;
		AuditTrail_Store lAuditTrailStore = null;
		Form_Entity lFormEntity;
		Daemon_Utility lDaemonUtil;
		OW_Client_Utility lOWClientUtility;
		HashMap lRet = null;
		Hashtable lhDetails;
		boolean lError = false;
		boolean lReq = false;
		int lItemtypeId = 0;
		int lProductId = 0;
		int lOperationId = 0;
		WFAutoStageTransaction_Entity lTxnEntity = null;

		try {
			lRet = new HashMap();
			lhDetails = null;
			lRet.put("Details", null);
			lRet.put("Error", "");
			lRet.put("ExceptionName", "");
			// Defaults so every early return carries all keys. Error "" means success and "1"
			// means failure. ActionMaintained is 1 unless no action is cached for the key.
			lRet.put("ActionMaintained", new Integer(1));

			lWid = pRow.getWorkitemId();
			lProcessId = pRow.getProcessId();
			lTaskId = pRow.getTaskId();
			lQueueId = pRow.getQueueId();

			lItemtypeId = pRow.getItemtypeId();
			// An item type id of 0 means the row carries only a product. The item type is resolved
			// from product and operation. Both being 0 is rejected with an OWException in the map,
			// not thrown.
			if (lItemtypeId == 0) {
				lProductId = pRow.getProductId();
				if (lProductId == 0) {
					lErr = "1";
					lRet.put("Error", lErr);
					mLog.fatal("ItemtypeId and Product Id both are zero");
					OWException lOWException = new OWException("ItemtypeId and Product Id both are zero");
					lRet.put("OWException", lOWException);
					return lRet;
				}

				lOperationId = pRow.getOperationId();
				Product_Store lProdStore = new Product_Store();
				Product_Entity lProdEntity = null;
				lProdEntity = (Product_Entity) lProdStore.getProductEntity(lProductId, lOperationId);
				lItemtypeId = lProdEntity.getProductId();
				// Written back to pRow so the cache keys and the WorkitemObject below use the
				// resolved item type.
				pRow.setItemtypeId(lItemtypeId);

			}

			lSourceCode = pRow.getSourceCode();

			CacheTableAccessor cacheAcc = new CacheTableAccessor();
			// Getting the Actions for this task
			ProcessTaskQueueItem_PrimaryKey lQPrimaryKey = null;
			lQPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(pRow.getProcessId(), lTaskId, lQueueId,
					lItemtypeId);

			Object actionObj = cacheAcc.getRowFromCache(lQPrimaryKey, "ActionCache");

			// No action for this process/task/queue/item type: nothing is run and the caller skips
			// error handling.
			if (actionObj == null) {
				// No action to be set.. So just return
				lRet.put("ActionMaintained", new Integer(0));
				mLog.fatal("No action maintained");
				return lRet;
			}

			// Action was maintained, so continue
			Action_Entity lActionEntity = (Action_Entity) actionObj;
			// All the business functions defined for the action.
			ArrayList lTransactionList = lActionEntity.getTransactionList();

			// To getting toLockItem from Form_Entity
			if (mLog.isDebugEnabled()) {
				mLog.debug("Getting form object from cache");
			}
			TaskProcessItem_PrimaryKey lTaskProcessItemPrimaryKey = new TaskProcessItem_PrimaryKey(lTaskId,
					pRow.getProcessId(), pRow.getItemtypeId());
			Object lFormObj = cacheAcc.getRowFromCache(lTaskProcessItemPrimaryKey, "OWFORMS");
			if (mLog.isDebugEnabled()) {
				mLog.debug("lFormObj = " + lFormObj);
			}
			if (lFormObj != null) {
				lFormEntity = new Form_Entity();
				lFormEntity = (Form_Entity) lFormObj;
				// Defaults to 1 when no form is cached for the task.
				toLockItem = lFormEntity.getLockitem();
				if (mLog.isDebugEnabled()) {
					mLog.debug("toLockItem = " + toLockItem);
				}
			}

			Application_Store lAppStore = new Application_Store();
			lAppStore.setConnection(pConn);
			String lAppName = lAppStore.getApplicationLabel(pAppId);
			String lSchemaName = lAppStore.getSchemaName(pAppId);

			WorkitemObject lWorkitemObj = new WorkitemObject();
			lWorkitemObj.setApplId(pAppId);
			lWorkitemObj.setWId(lWid);
			lWorkitemObj.setSourceTaskId(lTaskId);
			lWorkitemObj.setSourceQueueId(lQueueId);
			lWorkitemObj.setSourceCode(lSourceCode);
			lWorkitemObj.setItemTypeId(pRow.getItemtypeId());
			CacheTableAccessor lCache = new CacheTableAccessor();
			lWorkitemObj.setApplName(lAppName);

			Task_Store lTaskStore = new Task_Store();
			Task_Entity lTaskEntity = lTaskStore.getTaskEntity(lProcessId, lTaskId);
			lWorkitemObj.setTaskName(lTaskEntity.getTaskName());
			Queue_Store lQueueStore = new Queue_Store();
			Queue_Entity lQueueEntity = lQueueStore.getQueueEntity(lProcessId, lQueueId);
			lWorkitemObj.setQueueName(lQueueEntity.getQueueLabel());

			Product_Entity lItemTypeEntity = (Product_Entity) lCache.getRowFromCache(
					new Integer(pRow.getItemtypeId()), "ow_itemtype");

			lWorkitemObj.setItemTypeLabel(lItemTypeEntity.getProductLabel());



			lProductId = pRow.getProductId();
			lWorkitemObj.setItemTypeLabel(lItemTypeEntity.getProductLabel());
			// A product id of 0 falls back to the item type's parent product, and pRow is updated
			// to match.
			if (lProductId == 0) {
				lProductId = lItemTypeEntity.getParentProductId();
				pRow.setProductId(lProductId);
			}
			lWorkitemObj.setProductId(lProductId);
			Product_Entity lParentProductEntity = (Product_Entity) lCache.getRowFromCache(new Integer(
					lProductId), "ow_itemtype");
			lWorkitemObj.setProductLabel(lParentProductEntity.getProductLabel());
			// The operation id here is taken from the product id, and the operation id later set
			// on the work item comes from pRow. Check both before changing this block.
			lOperationId = pRow.getProductId();
			if (lOperationId == 0) {
				lOperationId = lItemTypeEntity.getOperationId();
			}
			if (lOperationId != 0) {
				lWorkitemObj.setOperationId(pRow.getOperationId());
				WFOperation_Entity lOprEntity = lItemTypeEntity.getWFOperation_Entity();
				lWorkitemObj.setOperationLabel((lOprEntity != null) ? lOprEntity.getOperationName() : null);
			}
			lWorkitemObj.setProcessId(pRow.getProcessId());
			Process_Entity lProcessEntity = (Process_Entity) lCache.getRowFromCache(new Integer(pRow
					.getProcessId()), "ow_process");
			lWorkitemObj.setProcess(lProcessEntity.getProcessLabel());

			lWorkitemObj.setUser(pUserName);
			lWorkitemObj.setBusinessDate(pRow.getBusinessDate());
			lWorkitemObj.setBranchCode(pRow.getBranchCode());
			lWorkitemObj.setCountryCode(pRow.getCountryCode());

			lWorkitemObj.setlLocationCode(pRow.getLocationCode());
			lWorkitemObj.setEntityId(pRow.getEntityId());
			lWorkitemObj.setChannel(pRow.getChannel());
			lWorkitemObj.setMlc(pRow.getMlc());
			lWorkitemObj.setBusinessDate(pRow.getBusinessDate());
			mLog.fatal("branchCode  = " + pRow.getBranchCode() + "  :CountryCode:" + pRow.getCountryCode());
			mLog.fatal("LocationCode  = " + pRow.getLocationCode() + "  :EntityId:" + pRow.getEntityId());

			lOWClientUtility = new OW_Client_Utility();
			mLog.debug("pConn = " + pConn);
			lOWClientUtility.setConnection(pConn);

			int lLockWorkitemRet = 0;
			int lLockInstanceRet = 0;

			HashMap owActionDetails = null;
			Object[] ob = null;
			mLog.debug("lTransactionList:" + lTransactionList);
			// This loop executes all business function for that action.
			lDaemonUtil = new Daemon_Utility();
			lDaemonUtil.setConnection(pConn);
			// Business functions run in the order of the action's transaction list. Attributes and
			// the product-table flag from one step are written back to pRow so the next step sees
			// them.
			for (int methodCnt = 0; methodCnt < lTransactionList.size(); methodCnt++) {
				lTxnEntity = (WFAutoStageTransaction_Entity) lTransactionList.get(methodCnt);
				mLog.debug("lTxnEntity:" + lTxnEntity);

				lhDetails = lDaemonUtil.getDetails(pAppId, pRow.getProcessId(), lWid, lTaskId, lQueueId,
						lTxnEntity.getItemtypeId(), pRow.getAttributes(), pRow.getIsProductTableHitFlag(),
						lTxnEntity, lSchemaName);
				try {
					lReq = callAppFunction(lhDetails, pTransactions, lWorkitemObj);
				} catch (Exception e) {
					// Checking whether a known/unknown exception was thrown
					lError = true;
					mLog.fatal(" : Exception Thrown ", e);
					// Only reflective invocation failures are classified. Any other exception
					// becomes OW-11113 and ends the loop.
					if (e instanceof InvocationTargetException) {
						lExceptionName = getExceptionThrown((InvocationTargetException) e, pTransactions, pRow
								.getProcessId(), lTaskId, lQueueId, pRow.getItemtypeId());
						lRet.put("ExceptionName", lExceptionName);

						// Most probably - Exception occured while calling the business function
						if (lExceptionName == null) {
							mLog.fatal("Business Function invocation error for: " + pRow.toString());
							lErr = "1";
							lRet.put("Error", lErr);
							OWException lOWException = new OWException("OW-11111", e);

							lRet.put("OWException", lOWException);

							if (mLog.isDebugEnabled()) {
								mLog.debug("Sync Flag:" + pRow.getSyncFlag());
							}
							/* START OF RETRY LOGIC */

							WorkItem_Store lWorkItem_Store = new WorkItem_Store();
							lWorkItem_Store.setConnection(pConn);
							lWorkItem_Store.setSchemaName(lSchemaName);
							currRetry = lWorkItem_Store.getRetryCount(lWid, lTaskId, lQueueId);
							maxRetry = lActionEntity.getRetryCount();

							mLog.debug("currRetry:" + currRetry + "maxRetry:" + maxRetry + " Time:"
									+ pRow.getNextRetryTime());
							// Example: with maxRetry 3 and currRetry 1, the count becomes 2, the
							// next retry time is set from the action interval, and "retry" is
							// audited. At currRetry 3 the item is deferred.
							if (currRetry < maxRetry) {
								// Incrementing the Retry Count and setting the Next Retry Time in the WorkItem
								lWorkItem_Store.incrementRetryCount(lWorkitemObj, currRetry + 1, lActionEntity
										.getInterval(), pUserName);

								lAuditTrailStore = new AuditTrail_Store();
								lAuditTrailStore.setConnection(pConn);

								lAuditTrailStore.insertAuditTable(lWorkitemObj, "retry", pUserName, pRow
										.getNextRetryTime(), lSchemaName);
								return lRet;
							}
							else {
								// Retries used up: sending the Workitem to the Defer Folder
								lOWClientUtility = new OW_Client_Utility();
								lOWClientUtility.setConnection(pConn);
								// Retries are exhausted, so the instance is locked under operation
								// code 5 to "DEFER". Error stays "1" in the returned map.
								lOWClientUtility.lockUnlockWorkItemInstance(lWorkitemObj,
										5, "DEFER",
										pUserName);
							}
							/* END OF RETRY LOGIC */

							return lRet;
						}
						// If known exception → check block
						else if (pRow.isBlock()) {
							lErr = "1";
							lRet.put("Error", lErr);
							return lRet;
						}
					}
					else {
						lErr = "1";
						lRet.put("Error", lErr);
						OWException lOWException = new OWException("OW-11113");
						lRet.put("OWException", lOWException);
						return lRet;
					}
				}
				HashMap lAttributesMap = (HashMap) lhDetails.get("Attributes");
				Hashtable lAttributeTable = lWorkitemObj.getAttrTable();
				// If Attribute table is not null,then new attribute
				// is added.
				if (lAttributeTable != null) {
					// Attributes set by the business function on the work item are merged over
					// those returned in details. On a duplicate key the work item's value wins.
					if (lAttributesMap == null) {
						lAttributesMap = new HashMap();
					}
					lAttributesMap.putAll(lAttributeTable);
				}
				// Setting the Attributes back to pRow
				pRow.setAttributes(lAttributesMap);

				Integer isProdTableHit = (Integer) lhDetails.get("IsProductTableHitFlag");
				// Throws if "IsProductTableHitFlag" is missing. That lands in the outer catch and
				// sets Error "1".
				pRow.setIsProductTableHitFlag(isProdTableHit.intValue() != 0);

			}
			// End of `for` for transactions

			// Work item moved to another task and queue: hand over its next stage
			if ((lWorkitemObj.getSourceTaskId() != lWorkitemObj.getTaskId())
					&& (lWorkitemObj.getSourceQueueId() != lWorkitemObj.getQueueId())) {
				lRet.put("TO_DO_ROUTING", new Boolean(false));
				lRet.put("NEXT_STAGE_MAP", lWorkitemObj.getNextStageMap());
			}

			// set prepare event in return map
			if (lWorkitemObj.getEvent() != null && !lWorkitemObj.getEvent().equals("")) {
				lRet.put("event", lWorkitemObj.getEvent());
			}

			// Only the last transaction's details are returned.
			lRet.put("Details", lhDetails);

			// Set the Processing Time to null
			if (PropertiesReader.getProperty("AsyncMethod").equalsIgnoreCase("Database")) {
				unsetProcessingTime(pRow, pAppId, pConn);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving private daemonWorkPrivate");
			}
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error in daemonWork " + pRow.toString() + " ", e);
			lErr = "1";
			lRet.put("Error", lErr);
		}
		return lRet;
	}
} // end of DatabaseUtility_Store
