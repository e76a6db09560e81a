package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.cache.ICacheable;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.entity.ProcessAssoItem_Entity;
import com.ixleto.workflow.entity.Task_Entity;
import com.ixleto.workflow.entity.Task_Item_Route_Entity;
import com.ixleto.workflow.entity.WFMultiLang_Entity;
import com.ixleto.workflow.primaryKey.ProcessTask_PrimaryKey;
import com.ixleto.workflow.primaryKey.Product_Operation_PrimaryKey;
import com.ixleto.workflow.primaryKey.TaskProcessItem_PrimaryKey;
import com.ixleto.workflow.primaryKey.Task_Process_Product_Operation_PrimaryKey;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class Task_Store extends Base_Store
{

	private static WFLogger mLog = WFLogger.getInstance(Task_Store.class.getName());

	/** Returns Task Label for a task id.
	 * <p>
	 *
	 * @param pProcessId int
	 * @param pTaskId int
	 * @return String Task Label.
	 * @throws OWFatalException OWFatal Exception
	 */

	public final String getStageName(int pProcessId, int pTaskId) throws OWFatalException
	{
		if ( mLog.isDebugEnabled() )
		{
			mLog.debug("Inside getStageName, TaskId is : " + pTaskId + " pProcessId: " + pProcessId);
		}

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		String lTaskName = "";
		Task_Entity lTaskEntity = null;

		try
		{
			// The cache lookup needs no connection, so a fresh store instance is used for it.
			Task_Store lTaskStore=new Task_Store();
			lTaskEntity=lTaskStore.getTaskEntity(pProcessId, pTaskId);
			if(lTaskEntity!=null)
			{
				lTaskName=lTaskEntity.getTaskName();
			}
			else
			{
	
	
				StringBuffer lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT TASKLABEL FROM ").append(mWFSchema).append("OW_TASK")
						.append(" WHERE " + "TASKID = ? AND PROCESSID=?");
	
				if ( mLog.isDebugEnabled() )
				{
					mLog.debug("getStageName : " + lSqlQuery.toString());
				}
				lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
				lPreparedStatement.setInt(1, pTaskId);
				lPreparedStatement.setInt(2, pProcessId);
				lResultSet = lPreparedStatement.executeQuery();
				if (lResultSet.next())
				{
					lTaskName = lResultSet.getString(1);
				}
			}
		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in getStageName :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e)
		{
			mLog.fatal("Error in getStageName :", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if (lResultSet != null)
				{
					lResultSet.close();
				}
				if (lPreparedStatement != null)
				{
					lPreparedStatement.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("getStageName ERROR while closing the Resources ", e);
			}
		}
		if ( mLog.isDebugEnabled() )
		{
			mLog.debug("Leaving getStageName The TaskName is  : " + lTaskName);
		}
		return lTaskName;
	}

	/**
	 * Returns list of all stages in a product.
	 * <p>
	 * Returns an ArrayList of {@link DataObject } objects where each object contains Task Id (stored as key) and Task
	 * Label (stored as value)
	 *
	 * @param pProductId int
	 * @param pLangCode String
	 * @return ArrayList
	 * @throws OWFatalException OWFatal Exception
	 */
	public final ArrayList getStagesForProduct(int pProductId, String pLangCode) throws OWFatalException
	{
		if ( mLog.isDebugEnabled() )
		{
			mLog.debug("Inside getStagesForProduct, pProductId is : " + pProductId + " , pLangCode : " + pLangCode);
		}
		WFCachedRowSet lCachedRowSet = null;
		ArrayList lStagesList = new ArrayList();
		DataObject lDataObj = null;

		CacheTableAccessor lCacheAccessor = null;
		HashMap lProcessAssoItemMap = null;
		Iterator lKeysItr = null;
		ICacheable lCachedObject = null;
		ArrayList lProcessAssoItemList = null;
		ProcessAssoItem_Entity lProcessAssoItem_Entity = null;
		ArrayList lProcessIDList=new ArrayList();

		try
		{
			lCacheAccessor = new CacheTableAccessor();
			lProcessAssoItemMap = lCacheAccessor.getMapFromCache("OW_PROCESS_ASSO_ITEM");

			if (lProcessAssoItemMap == null || lProcessAssoItemMap.isEmpty())
			{
				lCachedRowSet = getTasksForProduct(pProductId, pLangCode);
				if (lCachedRowSet == null)
				{
					return null;
				}
				while (lCachedRowSet.next())
				{
					lDataObj = new DataObject();
					lDataObj.setKey(lCachedRowSet.getString("taskid"));
					lDataObj.setValue(lCachedRowSet.getString("tasklabel"));
		            lStagesList.add(lDataObj);
				}
				if ( mLog.isDebugEnabled() )
				{
					mLog.debug("Leaving getStagesForProduct, From DB lStagesList : " + lStagesList);
				}
				return lStagesList;
			}

			lKeysItr = lProcessAssoItemMap.keySet().iterator();
			while (lKeysItr.hasNext())
			{
				lCachedObject = (ICacheable) lProcessAssoItemMap.get(lKeysItr.next());
				lProcessAssoItemList = (ArrayList) lCachedObject.getObject();

				if (lProcessAssoItemList == null || lProcessAssoItemList.isEmpty())
				{
					continue;
				}
				for (int count = 0; count < lProcessAssoItemList.size(); count++)
				{
					lProcessAssoItem_Entity = (ProcessAssoItem_Entity) lProcessAssoItemList.get(count);
					// pProductId is compared with the item type id of each cached association.
					if(lProcessAssoItem_Entity.getItemtypeId() == pProductId)
					{
						lProcessIDList.add(lProcessAssoItem_Entity.getProcessId());
					}
				}
			}
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug("Inside getStagesForProduct, lProcessIDList : " + lProcessIDList);
			}
			if(!lProcessIDList.isEmpty())
			{
				// Stages of every matching process are appended in cache order. A process listed
				// more than once adds its stages more than once.
				for(int i=0; i<lProcessIDList.size(); i++)
				{
					lStagesList.addAll(getStages(((Integer)lProcessIDList.get(i)).intValue(), "",pLangCode));
				}
			}
			if ( mLog.isDebugEnabled() )
			{
				mLog.debug("Leaving getStagesForProduct, From Cache lStagesList : " + lStagesList);
			}
			return lStagesList;
		}
	    catch (OWFatalException owf)
		{
	    	throw owf;
		}
		catch (Exception e)
		{ // log and then throw new exception
			mLog.fatal("Error in getStagesForProduct :", e);
			throw new OWFatalException("OW-99999");
		}
	}
	
	/**
	 * Reads only the "ow_task" cache, keyed by process and task id. It never queries the database.
	 */
	public Task_Entity getTaskEntity(int pProcessId,int pTaskId)
	{
		CacheTableAccessor lCacheTableAccessor = new CacheTableAccessor();
		ProcessTask_PrimaryKey lProcessTask_PrimaryKey = new ProcessTask_PrimaryKey(pProcessId,pTaskId);
		Task_Entity lProcessTaskEntity = (Task_Entity) lCacheTableAccessor.getRowFromCache(lProcessTask_PrimaryKey, "ow_task");

		return lProcessTaskEntity;
	}
	
	/**
	 * Groups item-type product and operation pairs by process id, for item types with
	 * OPERATION_ENABLED set to 'N'. The LinkedHashMap keeps processes in the PROCESSID order of
	 * the query. Every key is built with task id 0.
	 */
	private Map<Integer,List<Task_Process_Product_Operation_PrimaryKey>> populateProcessProductOpeartinDetails() throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Product_Operation_PrimaryKey lProduct_Operation_PrimaryKey = null;
		Task_Process_Product_Operation_PrimaryKey lTask_Process_Product_Operation_PrimaryKey = null;
		List<Task_Process_Product_Operation_PrimaryKey> lTask_Process_Product_Operation_PrimaryKeyList = null;

		Map<Integer,List<Task_Process_Product_Operation_PrimaryKey>> lProcessProductOperationMap = new LinkedHashMap<Integer,List<Task_Process_Product_Operation_PrimaryKey>>();
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT A.PROCESSID,B.PRODUCT_ID,B.OPERATION_ID ");
			lSqlQuery.append( " FROM OW_PROCESS_ASSO_ITEM A , OW_ITEMTYPE B");
			lSqlQuery.append(" WHERE A.ITEMTYPEID=B.ITEMTYPEID AND OPERATION_ENABLED ='N'");
			lSqlQuery.append(" ORDER BY A.PROCESSID");

			if ( mLog.isDebugEnabled() )
			{
				mLog.debug("populateProcessProductOpeartinDetails : Sql Query : " + lSqlQuery.toString());
			}

			Map<Task_Process_Product_Operation_PrimaryKey,ArrayList> lTaskBypassRulesConfigurationMap = new HashMap<Task_Process_Product_Operation_PrimaryKey,ArrayList>();
			ArrayList lTaskList = null;
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				// A process seen before gets the pair appended to its existing list; otherwise a
				// new single-entry list is stored for it.
				if(lProcessProductOperationMap.containsKey(lResultSet.getInt(1)))
				{
					lProcessProductOperationMap.get(lResultSet.getInt(1)).add(new Task_Process_Product_Operation_PrimaryKey(0,lResultSet.getInt(1),lResultSet.getInt(2),lResultSet.getInt(3)));
				}
				else
				{
					lTask_Process_Product_Operation_PrimaryKey= new Task_Process_Product_Operation_PrimaryKey(0,lResultSet.getInt(1),lResultSet.getInt(2),lResultSet.getInt(3));
					lTask_Process_Product_Operation_PrimaryKeyList = new ArrayList<Task_Process_Product_Operation_PrimaryKey>();
					lTask_Process_Product_Operation_PrimaryKeyList.add(lTask_Process_Product_Operation_PrimaryKey);
				
					lProcessProductOperationMap.put(lResultSet.getInt(1),lTask_Process_Product_Operation_PrimaryKeyList);
				}
			}
		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in populateProcessProductOpeartinDetails :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e)
		{
			mLog.fatal("Error in populateProcessProductOpeartinDetails :", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if (lResultSet != null)
				{
					lResultSet.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("populateProcessProductOpeartinDetails ERROR while closing the ResultSet", e);
			}
			try
			{
				if (lPreparedStatement != null)
				{
					lPreparedStatement.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("populateProcessProductOpeartinDetails ERROR while closing the Statement ", e);
			}
		}

		return lProcessProductOperationMap;
	}
	
	
	/**
	 * Appends pRuleEntity to every list in pMap whose key matches the given product and operation.
	 * A zero product or operation id matches any value, so zero for both adds the entity to every
	 * list. Each map value must be an ArrayList.
	 */
	private void arrangeRules(HashMap pMap, int pMapProductId, int pMapOperationId,
			Task_Item_Route_Entity pRuleEntity)
	{

		Set lKeySet = null;
		Object[] lKeysObjArr = null;
		boolean toAddinList = false;

		if (pMap != null)
		{
			lKeySet = pMap.keySet();
		}
		if (lKeySet != null)
		{
			lKeysObjArr = lKeySet.toArray();
		}
		Task_Process_Product_Operation_PrimaryKey lPrimaryKey = null;
		int lProductId = 0;
		int lOperationId = 0;
		List lEntityList = null;
		if (lKeysObjArr != null)
		{
			for (int i = 0; i < lKeysObjArr.length; i++)
			{
				toAddinList = false;
				lPrimaryKey = (Task_Process_Product_Operation_PrimaryKey) lKeysObjArr[i];
				lProductId = lPrimaryKey.getProductId();
				lOperationId = lPrimaryKey.getOperationId();

				if (pMapProductId != 0 && pMapOperationId != 0)
				{
					if (pMapProductId == lProductId && pMapOperationId == lOperationId)
					{
						toAddinList = true;
					}
				}
				else if (pMapProductId == 0 && pMapOperationId != 0)
				{
					if (pMapOperationId == lOperationId)
					{
						toAddinList = true;
					}
				}
				else if (pMapProductId != 0 && pMapOperationId == 0)
				{
					if (pMapProductId == lProductId)
					{
						toAddinList = true;
					}
				}
				else if (pMapProductId == 0 && pMapOperationId == 0)
				{
					toAddinList = true;
				}

				if (toAddinList)
				{
					
					// Re-putting the same list under the same key leaves the map unchanged; the
					// list is changed in place.
					lEntityList = (ArrayList) pMap.get(lPrimaryKey);
					lEntityList.add(pRuleEntity);
					pMap.put(lPrimaryKey, lEntityList);
				}
			}
		}

	}
	
	/* Adds the row to the cache */
	private void putRowInCache(Object pData, Task_Process_Product_Operation_PrimaryKey pPrimaryKey, String pProduct_Operation_Task)
	{
		try
		{
			CachedObject pConObj = new CachedObject(pData, pPrimaryKey, 0);
			CacheMap.putCache(pConObj, pProduct_Operation_Task, true);
		}
		catch (Exception e)
		{
			mLog.fatal("Error in putRowInCache ", e);
		}
	}

	/**
	 * Returns only the stages common to every operation. The first operation's stages seed the
	 * list and each later operation intersects it with retainAll. A null or empty operation array
	 * is rejected before any lookup.
	 */
	public final ArrayList getStagesForProductOperations(int pProductId, int[] pOperationIds,
			String pLangCode) throws OWFatalException
	{
		if ( mLog.isDebugEnabled() )
		{
			mLog.debug("Inside getStagesForProductOperations, pProductId : " + pProductId + ", pLangCode: "
					+ pLangCode + " ," + "pOperationIds" + Arrays.toString(pOperationIds));
		}
		ArrayList lStagesList = new ArrayList();
		if(null==pOperationIds || pOperationIds.length == 0)
		{
			throw new OWFatalException("Operation id(s) not found in request");
		}

		try
		{
			Product_Store product_Store = new Product_Store();
			product_Store.setConnection(mConn);

			for (int i = 0; i < pOperationIds.length; i++)
			{
				int lItemTypeId = product_Store.getItemTypeId(pProductId, pOperationIds[i]);
				if ( mLog.isDebugEnabled() )
				{
					mLog.debug("Inside getStagesForProductOperations, lItemTypeId : is " + lItemTypeId
							+ "for , pProductId: " + pProductId + " ," + "and pOperationIds[i] : " + pOperationIds[i]);
				}
				// The item type id, not the product id, is passed here, because
				// getStagesForProduct matches its argument against item type ids.
				ArrayList lArrayList = getStagesForProduct(lItemTypeId, pLangCode);

				// An empty running list is filled again rather than intersected, so an operation
				// with no stages does not empty the result for later operations.
				if (lStagesList.size() <= 0)
				{
					lStagesList.addAll(lArrayList);
				}
				else
				{
					lStagesList.retainAll(lArrayList);
				}
			}
			return lStagesList;
		}
		catch (OWFatalException owf)
		{
			throw owf;
		}
		catch (Exception e)
		{
			mLog.fatal("Error in getStagesForProductOperations :", e);
			throw new OWFatalException("OW-99999");
		}
	}
	
	/**
	 * Builds the "ow_split_flow_task" cache in two passes. The first pass groups task ids into
	 * comma separated lists per flow and process. The second pass stores each task's group list
	 * under that task's own process and task key.
	 */
	public final void buildTaskFlowCache() throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int lCurrProcessId = 0;
		int lPreProcessId = 0;
		int lTaskId = 0;
		int lCurrFlowId = 0;
		int lPreFlowId = 0;
		StringBuffer lTaskIds = new StringBuffer();
		// comma separated task ids, keyed by flow id plus process id
		Map<Integer, String> lFlowTasksMap = new HashMap<Integer, String>();
		ProcessTask_PrimaryKey lProcessTask_PrimaryKey = null;

		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT FLOWID, TASKID, PROCESSID FROM ");
			lSqlQuery.append(getSchemaName()).append("OW_SPLIT_FLOW ORDER BY FLOWID");

			if ( mLog.isDebugEnabled() )
			{
				mLog.debug("SQL Query  buildTaskFlowCache : " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				lCurrFlowId = lResultSet.getInt("FLOWID");
				lTaskId = lResultSet.getInt("TASKID");
				lCurrProcessId = lResultSet.getInt("PROCESSID");

				// Both previous ids are still zero only on the first row, so that row starts the
				// first list without a leading comma.
				if (lPreFlowId == 0 && lPreProcessId == 0)
				{
					lTaskIds.append(lTaskId);
				}
				else if (lCurrFlowId == lPreFlowId && lCurrProcessId == lPreProcessId)
				{
					lTaskIds.append(",").append(lTaskId);
				}
				else
				{
					lFlowTasksMap.put(lPreFlowId + lPreProcessId, lTaskIds.toString());
					lTaskIds = new StringBuffer();
					lTaskIds.append(lTaskId);
				}
				lPreFlowId = lCurrFlowId;
				lPreProcessId = lCurrProcessId;
			}
			// The last group is never flushed inside the loop, so it is stored here. When the
			// table has no rows the buffer is empty and nothing is stored.
			if (StringUtils.isNotBlank(lTaskIds.toString()))
			{
				lFlowTasksMap.put(lPreFlowId + lPreProcessId, lTaskIds.toString());
			}
			// The first statement is closed before the variables are reused, because the finally
			// block only closes whatever they hold at the end.
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT FLOWID, TASKID, PROCESSID FROM ");
			lSqlQuery.append(getSchemaName()).append("OW_SPLIT_FLOW ORDER BY TASKID");

			if ( mLog.isDebugEnabled() )
			{
				mLog.debug("SQL Query  buildTaskFlowCache : " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				lCurrFlowId = lResultSet.getInt("FLOWID");
				lTaskId = lResultSet.getInt("TASKID");
				lCurrProcessId = lResultSet.getInt("PROCESSID");
				// Every task row is cached, and the value is the list of its whole group, looked
				// up by the same flow plus process sum used when storing. If no list was stored
				// for that key, null is cached.
				lProcessTask_PrimaryKey = new ProcessTask_PrimaryKey(lCurrProcessId, lTaskId);
				putRowInCache(lFlowTasksMap.get(Integer.valueOf(lCurrFlowId + lCurrProcessId)),
						lProcessTask_PrimaryKey, "ow_split_flow_task");
			}
		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in buildTaskFlowCache :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e)
		{
			mLog.fatal("Error in buildTaskFlowCache :", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			DBResourceUtil.closeResource(lResultSet);
			DBResourceUtil.closeResource(lPreparedStatement);
		}
	}
	
	/**
	 * Maps each task, process and item type key to its process id. A repeated key keeps the value
	 * of the row read last.
	 */
	public final HashMap getProcessIdForItemTask() throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		TaskProcessItem_PrimaryKey lPrimaryKey = null;
		HashMap lResultMap = new HashMap();

		int lTaskid = 0;
		int lItemTypeid = 0;
		int lProcess = 0;
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT taskid, itemtypeid, PROCESSID ");
			lSqlQuery.append(" FROM " + mWFSchema + "OW_ITEM_ASSO_TASK");
			lSqlQuery.append(" ORDER BY taskid,itemtypeid");

			if ( mLog.isDebugEnabled() )
			{
				mLog.debug("getProcessIdForItemTask : Sql Query : " + lSqlQuery.toString());
			}

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				lTaskid = lResultSet.getInt(1);
				lItemTypeid = lResultSet.getInt(2);
				lProcess = lResultSet.getInt(3);
				lPrimaryKey = new TaskProcessItem_PrimaryKey(lTaskid, lProcess,
						lItemTypeid);
				lResultMap.put(lPrimaryKey, lProcess);
			}

		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in getProcessIdForItemTask :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e)
		{
			mLog.fatal("Error in getProcessIdForItemTask :", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if (lResultSet != null)
				{
					lResultSet.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("getProcessIdForItemTask ERROR while closing the ResultSet", e);
			}
			try
			{
				if (lPreparedStatement != null)
				{
					lPreparedStatement.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("getProcessIdForItemTask ERROR while closing the Statement ", e);
			}
		}
		return lResultMap;
	}
	
	/**
	 * The multilingual TASKLABEL for the language is used when it is present. A null or empty
	 * value falls back to the cached task name. If the task is not in the cache, the resulting
	 * NullPointerException is reported as OW-99999.
	 */
	public final String getMultiLingTaskLabel(int pTaskId, int pProcessId, String pLangCode)
	throws OWFatalException
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("getMultiLingTaskLabel pTaskId = " + pTaskId + " :: pProcessId = " + pProcessId + " :: pLangCode:"
					+ pLangCode);
		}

		String lMultiLingLabel = "";
		WFMultiLang_Entity lWFMultiLang_Entity = null;
		WFMultiLang_Store lWFMultiLang_Store = new WFMultiLang_Store();

		try
		{
			lWFMultiLang_Entity = new WFMultiLang_Entity();
			lWFMultiLang_Entity.setElementId(pTaskId);
			lWFMultiLang_Entity.setProductDoctypeId(pProcessId);
			lWFMultiLang_Entity.setEntityName("TASK");
			lWFMultiLang_Entity.setEntityProperty("TASKLABEL");

			lMultiLingLabel = lWFMultiLang_Store.getMultilingualValue(lWFMultiLang_Entity, pLangCode);
			mLog.debug("lMultiLingQLabel =  " + lMultiLingLabel);

			if (lMultiLingLabel == null || lMultiLingLabel.equals(""))
			{
				Task_Entity lTaskEntity = getTaskEntity(pProcessId, pTaskId);

				lMultiLingLabel = lTaskEntity.getTaskName();
				mLog.debug("getMultiLingTaskLabel =  " + lMultiLingLabel);
			}
			return lMultiLingLabel;

		}
		catch (OWFatalException owfe)
		{
			mLog.fatal("OWFatalException in getMultiLingTaskLabel :" + owfe);
			throw owfe;
		}
		catch (Exception e)
		{
			mLog.fatal("Error in getMultiLingTaskLabel :", e);
			throw new OWFatalException("OW-99999");
		}
	}
	
	
}
