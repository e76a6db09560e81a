package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheData;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Process_Entity;
import com.ixleto.workflow.entity.WFMultiLang_Entity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * An object of this class stores process details, sends them to the BPM
 * system and rebuilds the workflow caches.
 */
public class Process_Store extends Base_Store implements IStore
{
	private static WFLogger mLog = WFLogger.getInstance(Process_Store.class
			.getName());

	/**
	 * Reads the maker, version, XML and ids from the request table, but the checker comes from the
	 * entity passed in. The checker id is read before lProcessEntity is replaced, so it survives
	 * the reload.
	 */
	private void insertWFProcess(Connection pConn, IEntity pEntity,
			String pBPMMode) throws OWFatalException, OWException
	{
		BPM_Processor lBPMProcessor = new BPM_Processor();
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		// This is captured from the caller's entity on purpose. The request-table copy that
		// replaces lProcessEntity below is not used for the checker.
		String lCheckerId = pEntity.getCheckerID();
		mLog.debug("Checker:" + lCheckerId);

		// Get Data From Request Table
		lProcessEntity = (Process_Entity) getDataFromRequestTable(pConn,
				pEntity);

		// Hashtable rejects null keys and values. Any getter below that returns null makes put
		// throw a NullPointerException before the BPM call is reached.
		Hashtable htParams = new Hashtable();
		htParams.put("ProcessCode", lProcessEntity.getProcessCode());
		// The int ids are boxed because a Hashtable holds only objects.
		htParams.put("ProcessId", new Integer(lProcessEntity.getProcessId()));
		htParams.put("BlobId", new Integer(lProcessEntity.getBlobId()));
		htParams.put("ProcessXML", lProcessEntity.getProcessXML());
		htParams.put("MakerId", lProcessEntity.getMakerID());
		htParams.put("MakerDate", lProcessEntity.getMakerDate());
		htParams.put("CheckerId", lCheckerId);
		// The checker date is the transaction time as a java.sql.Date, not the maker date or the
		// current clock, so every row of one transaction shares it.
		htParams.put("CheckerDate", new Date(getTransactionTime().getTime()));
		htParams.put("BPMMode", pBPMMode);
		htParams.put("Version", lProcessEntity.getVersion());

		lBPMProcessor.setConnection(pConn);
		lBPMProcessor.insertWFProcess(htParams);

	}

	/**
	 * Rebuilds every workflow cache from the database on pConn. Each cache follows the same
	 * pattern: mark it as updating, clear its map, run the store's build method, then clear the
	 * updating mark. A cache that CacheMap does not return (null) skips the mark and clear, but
	 * its build method still runs.
	 */
	@Override
	public final void refreshCache(Connection pConn) throws OWFatalException
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Entering refreshCache");
		}

		Rule_Store lRuleStore = new Rule_Store();
		Task_Store lTaskStore = new Task_Store();
		Attribute_Store lAttributeStore = new Attribute_Store();
		Queue_Store lQueueStore = new Queue_Store();
		JoinNode_Store lJoinNodeStore = new JoinNode_Store();
		Product_Store lProductStore = new Product_Store();
		List_Store lListStore = new List_Store();
		MenuTree_Store lMenuTreeStore = new MenuTree_Store();
		Q2Q_Store lQ2QStore = new Q2Q_Store();
		Event_Store lEventStore = new Event_Store();

		String lQueuesFromCache = PropertiesReader.getProperty("QUEUES_FROM_CACHE");
		CacheData cacheDataCondition = null;
		CacheData cacheDataRuleValidity = null;
		CacheData cacheDataProcessItemTypeRoute = null;
		CacheData cacheDataProcessSplitNode = null;
		CacheData cacheDataProcessInterProcessAttr = null;
		CacheData cacheDataTaskItemRoute = null;
		CacheData cacheDataSplitNode = null;
		CacheData cacheDataTask = null;
		CacheData cacheDataItemAssoTask = null;
		CacheData cacheDataAttribute = null;
		CacheData cacheDataProductAttribute = null;
		CacheData cacheDataQueueItemTypeRoute = null;
		CacheData cacheDataAppLevelUserQueue = null;
		CacheData cacheDataProcessLevelUserQueue = null;
		CacheData cacheDataTaskLevelUserQueue = null;
		CacheData cacheDataChildQueues = null;
		CacheData cacheDataQueue = null;
		CacheData cacheDataJoinNode = null;
		CacheData cacheDataCompTask = null;
		CacheData cacheDataItemType = null;
		CacheData cacheDataList = null;
		CacheData cacheDataMenuTree = null;
		CacheData cacheDataMenuTreeApp = null;
		CacheData cacheDataQ2QRoutelist = null;
		CacheData cacheDataTrigger = null;
		CacheData cacheDataQ2QDestQueue = null;
		CacheData cacheDataProcess = null;
		CacheData cacheDataInterProcessProduct = null;
		CacheData cacheDataLoadBal = null;
		CacheData cacheDataLoadBalUser = null;
		CacheData cacheDataAllChildQueues = null;


		// OWFatalException passes through unchanged. Any other exception is logged and wrapped as
		// WF-10001, with the original kept as the cause.
		try
		{
			cacheDataCondition = CacheMap.getCacheData("ow_condition");
			cacheDataRuleValidity = CacheMap.getCacheData("ow_rule_validity");

			cacheDataProcessItemTypeRoute = CacheMap.getCacheData("v_process_itemtype_route");
			cacheDataProcessSplitNode = CacheMap.getCacheData("ow_process_split_node");
			cacheDataProcessInterProcessAttr = CacheMap.getCacheData("ow_interprocess_attribute");
			cacheDataInterProcessProduct = CacheMap.getCacheData("inter_process_product");
			cacheDataLoadBal = CacheMap.getCacheData("load_bal_child_queue_cache");
			cacheDataLoadBalUser = CacheMap.getCacheData("load_bal_users_cache");

			cacheDataTaskItemRoute = CacheMap.getCacheData("v_task_itemtype_route");
			cacheDataSplitNode = CacheMap.getCacheData("ow_split_node");
			cacheDataTask = CacheMap.getCacheData("ow_task");
			cacheDataItemAssoTask = CacheMap.getCacheData("ow_item_asso_task");
			cacheDataAttribute = CacheMap.getCacheData("ow_attribute");
			cacheDataProductAttribute = CacheMap.getCacheData("product_atrribute");

			cacheDataQueueItemTypeRoute = CacheMap.getCacheData("v_queue_itemtype_route");
			cacheDataAppLevelUserQueue = CacheMap.getCacheData("application_level_user_queue");
			cacheDataProcessLevelUserQueue = CacheMap.getCacheData("process_level_user_queue");
			cacheDataTaskLevelUserQueue = CacheMap.getCacheData("task_level_user_queue");
			cacheDataChildQueues = CacheMap.getCacheData("child_queues");
			cacheDataQueue = CacheMap.getCacheData("ow_queue");

			cacheDataJoinNode = CacheMap.getCacheData("ow_join_node");
			cacheDataCompTask = CacheMap.getCacheData("completed_task");
			cacheDataItemType = CacheMap.getCacheData("ow_itemtype");
			cacheDataList = CacheMap.getCacheData("ow_list");
			cacheDataMenuTree = CacheMap.getCacheData("ow_menutree");
			cacheDataMenuTreeApp = CacheMap.getCacheData("ow_menutree_app");
			cacheDataQ2QRoutelist = CacheMap.getCacheData("ow_q2q_routelist");
			cacheDataTrigger = CacheMap.getCacheData("trigger");
			cacheDataQ2QDestQueue = CacheMap.getCacheData("q2q_dest_queue");
			cacheDataProcess = CacheMap.getCacheData("ow_process");
			cacheDataAllChildQueues = CacheMap.getCacheData("ALL_CHILD_QUEUES");

			if (mLog.isDebugEnabled())
			{
				mLog.debug("In updateProcessCache");
			}

			// Every store must share pConn before any build runs, so all caches are read through
			// the same connection.
			lRuleStore.setConnection(pConn);
			lTaskStore.setConnection(pConn);
			lAttributeStore.setConnection(pConn);
			lJoinNodeStore.setConnection(pConn);
			lProductStore.setConnection(pConn);
			lListStore.setConnection(pConn);
			lMenuTreeStore.setConnection(pConn);
			lQ2QStore.setConnection(pConn);
			lQueueStore.setConnection(pConn);
			lEventStore.setConnection(pConn);
			this.setConnection(pConn);

			// Both attribute caches are marked and cleared before either build. This is because
			// one store fills both, one after the other.
			if (cacheDataAttribute != null)
			{
				cacheDataAttribute.setGettingUpdated(true);
				cacheDataAttribute.getCacheMap().clear();
			}

			
			if (cacheDataProductAttribute != null)
			{
				cacheDataProductAttribute.setGettingUpdated(true);
				cacheDataProductAttribute.getCacheMap().clear();
			}
					
			lAttributeStore.buidAttributeCache();
			lAttributeStore.buidProductAttributeCache();

			if (cacheDataAttribute != null)
			{
				cacheDataAttribute.setGettingUpdated(false);
			}
			
			if (cacheDataProductAttribute != null)
			{
				cacheDataProductAttribute.setGettingUpdated(false);
			}
			

			// The item type map is cleared here. It is refilled by the product and list builds
			// that follow.
			if (cacheDataItemType != null)
			{
				cacheDataItemType.getCacheMap().clear();
			}

			if (cacheDataList != null)
			{
				cacheDataList.setGettingUpdated(true);
				cacheDataList.getCacheMap().clear();
			}

			lProductStore.buidProductCache();
			lListStore.buidListCache();

			if (cacheDataItemType != null)
			{
				cacheDataItemType.setGettingUpdated(false);
			}

			if (cacheDataList != null)
			{
				cacheDataList.setGettingUpdated(false);
			}

			// All-child-queues is rebuilt whatever QUEUES_FROM_CACHE says. Only the queue caches
			// inside the next block depend on the property.
			if (cacheDataAllChildQueues != null)
			{
				cacheDataAllChildQueues.setGettingUpdated(true);
				cacheDataAllChildQueues.getCacheMap().clear();
			}

			lQueueStore.buildAllChildQueuesCache();

			if (cacheDataAllChildQueues != null)
			{
				cacheDataAllChildQueues.setGettingUpdated(false);
			}

			// The comparison is case-sensitive. Any value other than exactly "Y" leaves the queue,
			// private-queue, child-queue and load-balancing-user caches untouched, neither cleared
			// nor rebuilt.
			if (lQueuesFromCache.equals("Y"))
			{
				if (cacheDataQueue != null)
				{
					cacheDataQueue.setGettingUpdated(true);
					cacheDataQueue.getCacheMap().clear();
				}

				lQueueStore.buidQueueCache();

				if (cacheDataQueue != null)
				{
					cacheDataQueue.setGettingUpdated(false);
				}

				if (cacheDataAppLevelUserQueue != null)
				{
					cacheDataAppLevelUserQueue.setGettingUpdated(true);
					cacheDataAppLevelUserQueue.getCacheMap().clear();
				}

				lQueueStore.buildAppLevelPrivateQueueCache();

				if (cacheDataAppLevelUserQueue != null)
				{
					cacheDataAppLevelUserQueue.setGettingUpdated(false);
				}

				if (cacheDataProcessLevelUserQueue != null)
				{
					cacheDataProcessLevelUserQueue.setGettingUpdated(true);
					cacheDataProcessLevelUserQueue.getCacheMap().clear();
				}

				lQueueStore.buildProcessLevelPrivateQueueCache();

				if (cacheDataProcessLevelUserQueue != null)
				{
					cacheDataProcessLevelUserQueue.setGettingUpdated(false);
				}

				if (cacheDataTaskLevelUserQueue != null)
				{
					cacheDataTaskLevelUserQueue.setGettingUpdated(true);
					cacheDataTaskLevelUserQueue.getCacheMap().clear();
				}

				lQueueStore.buildTaskLevelPrivateQueueCache();

				if (cacheDataTaskLevelUserQueue != null)
				{
					cacheDataTaskLevelUserQueue.setGettingUpdated(false);
				}

				if (cacheDataChildQueues != null)
				{
					cacheDataChildQueues.setGettingUpdated(true);
					cacheDataChildQueues.getCacheMap().clear();
				}

				lQueueStore.buidChildQueueCache();

				if (cacheDataChildQueues != null)
				{
					cacheDataChildQueues.setGettingUpdated(false);
				}
				   
				if (cacheDataLoadBalUser != null)
				{
					cacheDataLoadBalUser.setGettingUpdated(true);
					cacheDataLoadBalUser.getCacheMap().clear();
				}

				lQueueStore.buildLoadBalUserCache();

				if (cacheDataLoadBalUser != null)
				{
					cacheDataLoadBalUser.setGettingUpdated(false);
				}

			}

			// The queue data cache and the process event queue are rebuilt on every refresh,
			// outside the QUEUES_FROM_CACHE check.
			lQueueStore.buildQueueDataCache();

			lEventStore.buildProcessEventQueue();

			// Both menu tree maps are cleared before either build and released only after both
			// have run.
			if (cacheDataMenuTree != null)
			{
				cacheDataMenuTree.setGettingUpdated(true);
				cacheDataMenuTree.getCacheMap().clear();
			}
			if (cacheDataMenuTreeApp != null)
			{
				cacheDataMenuTreeApp.setGettingUpdated(true);
				cacheDataMenuTreeApp.getCacheMap().clear();
			}
			lMenuTreeStore.buidMenuTreeCache();

			lMenuTreeStore.buildIdAppCache();

			if (cacheDataMenuTree != null)
			{
				cacheDataMenuTree.setGettingUpdated(false);
			}
			if (cacheDataMenuTreeApp != null)
			{
				cacheDataMenuTreeApp.setGettingUpdated(false);
			}

			if (cacheDataCondition != null)
			{
				cacheDataCondition.setGettingUpdated(true);
				cacheDataCondition.getCacheMap().clear();
			}
				

			lRuleStore.buidRuleCache();

			if (cacheDataCondition != null)
			{
				cacheDataCondition.setGettingUpdated(false);
			}
				

			// These five caches are marked and cleared together and stay marked until all five
			// process builds below have finished. The load-balanced cache is rebuilt in the middle
			// of this window.
			if (cacheDataProcessItemTypeRoute != null)
			{
				cacheDataProcessItemTypeRoute.setGettingUpdated(true);
				cacheDataProcessItemTypeRoute.getCacheMap().clear();
			}

			if (cacheDataProcessInterProcessAttr != null)
			{
				cacheDataProcessInterProcessAttr.setGettingUpdated(true);
				cacheDataProcessInterProcessAttr.getCacheMap().clear();
			}

			if (cacheDataInterProcessProduct != null)
			{
				cacheDataInterProcessProduct.setGettingUpdated(true);
				cacheDataInterProcessProduct.getCacheMap().clear();
			}

			if (cacheDataLoadBal != null)
			{
				cacheDataLoadBal.setGettingUpdated(true);
				cacheDataLoadBal.getCacheMap().clear();
			}
	
			lQueueStore.buildLoadBalancedCache();

			// The process cache is cleared only after the load-balanced cache has been rebuilt.
			// The process build methods that follow refill it.
			if (cacheDataProcess != null)
			{
				cacheDataProcess.setGettingUpdated(true);
				cacheDataProcess.getCacheMap().clear();
			}

			buidProcessItemRouteCache();
			buidInterProcessAttributeCache();
			buidInterProcessProductCache();
			buildProcessCache();
			buildProcessAssoItemCache();

			if (cacheDataProcessItemTypeRoute != null)
			{
				cacheDataProcessItemTypeRoute.setGettingUpdated(false);
			}

			if (cacheDataProcessInterProcessAttr != null)
			{
				cacheDataProcessInterProcessAttr.setGettingUpdated(false);
			}

			if (cacheDataInterProcessProduct != null)
			{
				cacheDataInterProcessProduct.setGettingUpdated(false);
			}

			if (cacheDataLoadBal != null)
			{
				cacheDataLoadBal.setGettingUpdated(false);
			}

			if (cacheDataProcess != null)
			{
				cacheDataProcess.setGettingUpdated(false);
			}

			// The task route, task and item-task caches are held in the updating state together
			// until all three task builds are done.
			if (cacheDataTaskItemRoute != null)
			{
				cacheDataTaskItemRoute.setGettingUpdated(true);
				cacheDataTaskItemRoute.getCacheMap().clear();
			}

			if (cacheDataTask != null)
			{
				cacheDataTask.setGettingUpdated(true);
				cacheDataTask.getCacheMap().clear();
			}

			if (cacheDataItemAssoTask != null)
			{
				cacheDataItemAssoTask.setGettingUpdated(true);
				cacheDataItemAssoTask.getCacheMap().clear();
			}

			lTaskStore.buidTaskItemRouteCache();
			lTaskStore.buildTaskCache();
			lTaskStore.buildItemAssoTaskCache();

			if (cacheDataTaskItemRoute != null)
			{
				cacheDataTaskItemRoute.setGettingUpdated(false);
			}

			if (cacheDataTask != null)
			{
				cacheDataTask.setGettingUpdated(false);
			}

			if (cacheDataItemAssoTask != null)
			{
				cacheDataItemAssoTask.setGettingUpdated(false);
			}

			if (cacheDataQueueItemTypeRoute != null)
			{
				cacheDataQueueItemTypeRoute.setGettingUpdated(true);
				cacheDataQueueItemTypeRoute.getCacheMap().clear();
			}

			lQueueStore.buidQueueItemRouteCache();

			if (cacheDataQueueItemTypeRoute != null)
			{
				cacheDataQueueItemTypeRoute.setGettingUpdated(false);
			}

			// The Q2Q route list, trigger and destination-queue caches are cleared together before
			// the three Q2Q builds. They are released only after all three have run.
			if (cacheDataQ2QRoutelist != null)
			{
				cacheDataQ2QRoutelist.setGettingUpdated(true);
				cacheDataQ2QRoutelist.getCacheMap().clear();
			}

			if (cacheDataTrigger != null)
			{
				cacheDataTrigger.setGettingUpdated(true);
				cacheDataTrigger.getCacheMap().clear();
			}

			if (cacheDataQ2QDestQueue != null)
			{
				cacheDataQ2QDestQueue.setGettingUpdated(true);
				cacheDataQ2QDestQueue.getCacheMap().clear();
			}

			lQ2QStore.buildQ2QRouteCache();

			lQ2QStore.buidTriggerCache();

			lQ2QStore.buildQ2QDestQueueCache();

			if (cacheDataQ2QRoutelist != null)
			{
				cacheDataQ2QRoutelist.setGettingUpdated(false);
			}

			if (cacheDataTrigger != null)
			{
				cacheDataTrigger.setGettingUpdated(false);
			}

			if (cacheDataQ2QDestQueue != null)
			{
				cacheDataQ2QDestQueue.setGettingUpdated(false);
			}

			// The rule validity flag is set here but not cleared until after the split-node and
			// join-node rebuilds and buidRuleValidityCache, at the end of the try block. It stays
			// in the updating state for that whole stretch.
			if (cacheDataRuleValidity != null)
			{
				cacheDataRuleValidity.setGettingUpdated(true);
				cacheDataRuleValidity.getCacheMap().clear();
			}

			if (cacheDataProcessSplitNode != null)
			{
				cacheDataProcessSplitNode.setGettingUpdated(true);
				cacheDataProcessSplitNode.getCacheMap().clear();
			}

			// The process split nodes are rebuilt and released before the task-level split nodes
			// are cleared.
			buidProcessSplitNodeCache();

			if (cacheDataProcessSplitNode != null)
			{
				cacheDataProcessSplitNode.setGettingUpdated(false);
			}

			if (cacheDataSplitNode != null)
			{
				cacheDataSplitNode.setGettingUpdated(true);
				cacheDataSplitNode.getCacheMap().clear();
			}

			lTaskStore.buidSplitNodeCache();

			if (cacheDataSplitNode != null)
			{
				cacheDataSplitNode.setGettingUpdated(false);
			}

			if (cacheDataJoinNode != null)
			{
				cacheDataJoinNode.setGettingUpdated(true);
				cacheDataJoinNode.getCacheMap().clear();
			}

			if (cacheDataCompTask != null)
			{
				cacheDataCompTask.setGettingUpdated(true);
				cacheDataCompTask.getCacheMap().clear();
			}

			lJoinNodeStore.buidJoinNodeCache();
			lJoinNodeStore.buidCompletedTaskCache();

			if (cacheDataJoinNode != null)
			{
				cacheDataJoinNode.setGettingUpdated(false);
			}

			if (cacheDataCompTask != null)
			{
				cacheDataCompTask.setGettingUpdated(false);
			}

			// This is the last rebuild and runs after the join node and completed task caches have
			// been refilled.
			lRuleStore.buidRuleValidityCache();

			if (cacheDataRuleValidity != null)
			{
				cacheDataRuleValidity.setGettingUpdated(false);
			}
		}
		catch (OWFatalException owf)
		{
			throw owf;
		}
		catch (Exception e)
		{
			mLog.fatal("Fatal Error in updateProcessCache", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Leaving refreshCache");
		}
	}

	/**
	 * Sets the process id as element id on each multilingual entry of the
	 * process
	 * 
	 * pProcess_Entity Process_Entity instance containing multilingual data
	 *  
	 */
	private void setMultiLingualData(Process_Entity pProcess_Entity)
	{
		// Stamps every multilingual entry with this process's id as its element id. A null array
		// from getMultiLangObject throws at the loop. An empty array leaves nothing to change.
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Entering setMultiLingualData"
					+ " pProcess_Entity :" + pProcess_Entity);
		}
		// get multilang object associated to process
		WFMultiLang_Entity[] lWFMultiLang_EntityArr = pProcess_Entity
				.getMultiLangObject();
		// iterate through the multilang array and set element id
		for (int i = 0; i < lWFMultiLang_EntityArr.length; i++)
		{
			// Every entry gets the same id. Entries from any earlier element id are overwritten.
			lWFMultiLang_EntityArr[i].setElementId(pProcess_Entity
					.getProcessId());
		}
		// set into the process entity
		pProcess_Entity.setMultiLangObject(lWFMultiLang_EntityArr);
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Leaving setMultiLingualData"
					+ " pProcess_Entity :" + pProcess_Entity);
		}
	}

	/**
	 * Lists the processes for an item type as key/value pairs. The key is the PROCESSID column as
	 * a string and the value is PROCESSLABEL.
	 */
	public final ArrayList getProcessesForProduct(int pItemTypeId,
			String pLangCode) throws OWFatalException
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Inside getProcessesForProduct , pItemTypeId: "
					+ pItemTypeId + " pLangCode: " + pLangCode);
		}

		WFCachedRowSet lWFCachedRowSet = null;
		String lProcessId = null;
		String lProcessLabel = null;
		DataObject lDataObj = null;
		ArrayList lArrayList = new ArrayList();
		try
		{
			lWFCachedRowSet = getProductProcesses(pItemTypeId, pLangCode);

			// A null row set returns null rather than an empty list. Callers must handle both null
			// and an empty list, the latter meaning the query ran but found no rows.
			if (lWFCachedRowSet == null)
			{
				return null;
			}

			// Rows are added in row-set order. Duplicate process ids are kept as separate entries.
			while (lWFCachedRowSet.next())
			{
				lDataObj = new DataObject();
				lProcessId = lWFCachedRowSet.getString("PROCESSID");
				lProcessLabel = lWFCachedRowSet.getString("PROCESSLABEL");

				lDataObj.setKey(lProcessId);
				lDataObj.setValue(lProcessLabel);
				lArrayList.add(lDataObj);
			}
		}
		catch (OWFatalException owfe)
		{
			throw owfe;
		}
		catch (Exception e)
		{
			mLog.fatal("Error in getProcessesForProduct :", e);
			throw new OWFatalException("OW-99999");
		}

		if (mLog.isDebugEnabled())
		{
			mLog.debug("Leaving  getProcessesForProduct"
					+ ", lArrayList: " + lArrayList);
		}

		return lArrayList;

	}

}
