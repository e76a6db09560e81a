package com.ixleto.workflow.cache;

import com.ixleto.iwapp.IwStaticDataCollator;
import com.ixleto.workflow.entity.CacheList_Entity;
import com.ixleto.workflow.entity.WFEntitlementsCacheEntity;
import com.ixleto.workflow.tools.WFLogger;

import java.util.HashMap;
import java.util.Map;

public final class CacheRefreshManager
{
	private static WFLogger mLog = WFLogger.getInstance(CacheRefreshManager.class.getName());

	private static CacheRefreshManager globalCacheInstance = null;
	
	/**
	 * Both maps are created by the private constructor, which the static block runs once.
	 */
	private static Map entityAccessLog = null;
	private static Map mapOfAllCache = null;
	
	private CacheRefreshManager()
	{
		mapOfAllCache = new HashMap();
		entityAccessLog = new HashMap();
	}
	static
	{
		globalCacheInstance = new CacheRefreshManager();
	}
	public static CacheRefreshManager getInstance()
	{
		return globalCacheInstance;
	}
	/**
	 * This  API refreshes the cache related to entitlement related operations
	 * 
	 * @param entitlementsCacheEntity entity which holds the required cache data
	 * 
	 */
	public boolean refreshEntitlementCache(WFEntitlementsCacheEntity entitlementsCacheEntity)
	{
		try 
		{
			// Remove Entitlements Cache
			CacheMap.getMainMap().remove("USER_QUEUES_CACHE");			
			// Each cache is replaced by a remove then a put; between the two, readers get
			// NoCacheExistsException.
			CacheMap.getMainMap().put("USER_QUEUES_CACHE", entitlementsCacheEntity.getUserQueueCacheData());
			
			//Remove the LoadBalancing Cache
			CacheMap.getMainMap().remove("load_bal_users_cache");
			CacheMap.getMainMap().put("load_bal_users_cache",entitlementsCacheEntity.getLoadBalUserCacheData());
			
			CacheMap.getMainMap().remove("GROUP_QUEUES_CACHE");
			CacheMap.getMainMap().put("GROUP_QUEUES_CACHE",entitlementsCacheEntity.getGroupQueuesCacheData());

			if(mLog.isDebugEnabled()) 
				mLog.debug("new CacheMap " + CacheMap.getMainMap());

		}
		catch(Exception e)
		{
			// Any failure is only printed, and true is still returned, so callers cannot detect a
			// failed refresh.
			e.printStackTrace();
		}

		return true;	
	}
	public boolean refreshListViewCache(CacheList_Entity listView)
	{

		try 
		{
			HashMap hashProdDocDetails = null;
			// Flag "P" updates the product list, "D" the document list; any other flag changes
			// nothing.
			if("P".equals(listView.getProductDocFlag()))
			{
				hashProdDocDetails = (HashMap)IwStaticDataCollator.m_hashProductList.get(listView.getProductDocId());
				if(mLog.isDebugEnabled()) mLog.debug(" Old Map " + hashProdDocDetails);
				// Merges into the existing map, so new keys overwrite old ones but stale keys
				// stay; an unknown id gives null here and the exception is only logged.
				hashProdDocDetails.putAll(listView.getProductDocDetails());
				IwStaticDataCollator.m_hashProductList.put(listView.getProductDocId(),hashProdDocDetails);			
			}
			else if("D".equals(listView.getProductDocFlag()))
			{
				hashProdDocDetails = (HashMap)IwStaticDataCollator.m_hashDocList.get(listView.getProductDocId());
				if(mLog.isDebugEnabled()) mLog.debug(" Old Map " + hashProdDocDetails);
				hashProdDocDetails.putAll(listView.getProductDocDetails());
				IwStaticDataCollator.m_hashDocList.put(listView.getProductDocId(),hashProdDocDetails);
			}
			if(mLog.isDebugEnabled()) mLog.debug(" New Map " + hashProdDocDetails);
		}
		catch(Exception e)
		{
			mLog.fatal(" Exception occured in RefereshListViewCache  ",e);
		}

		// Always returns true, even when the merge above failed.
		return true;
	}

}
