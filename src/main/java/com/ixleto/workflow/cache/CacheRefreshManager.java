package com.ixleto.workflow.cache;

import com.ixleto.iwapp.IwStaticDataCollator;
import com.ixleto.iwapp.IwWorkFlowConnector;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.CacheList_Entity;
import com.ixleto.workflow.entity.WFEntitlementsCacheEntity;
import com.ixleto.workflow.store.Action_Store;
import com.ixleto.workflow.store.Application_Store;
import com.ixleto.workflow.store.Attribute_Store;
import com.ixleto.workflow.store.BackupUser_Store;
import com.ixleto.workflow.store.Base_Store;
import com.ixleto.workflow.store.Branch_Store;
import com.ixleto.workflow.store.Button_Store;
import com.ixleto.workflow.store.Calendar_Store;
import com.ixleto.workflow.store.Country_Store;
import com.ixleto.workflow.store.DatabaseUtility_Store;
import com.ixleto.workflow.store.DocType_Store;
import com.ixleto.workflow.store.Enquiry_Store;
import com.ixleto.workflow.store.Entity_Store;
import com.ixleto.workflow.store.Filter_Store;
import com.ixleto.workflow.store.Form_Store;
import com.ixleto.workflow.store.Location_Store;
import com.ixleto.workflow.store.OW_Escalation_Store;
import com.ixleto.workflow.store.Process_Store;
import com.ixleto.workflow.store.Profile_Store;
import com.ixleto.workflow.store.Q2Q_Store;
import com.ixleto.workflow.store.Role_Store;
import com.ixleto.workflow.store.SLA_Store;
import com.ixleto.workflow.store.SPT_Store;
import com.ixleto.workflow.store.Source_Store;
import com.ixleto.workflow.store.Task_Store;
import com.ixleto.workflow.store.User_Store;
import com.ixleto.workflow.store.WFControlClass_Store;
import com.ixleto.workflow.store.WFDataClass_Store;
import com.ixleto.workflow.store.WFMultiLang_Store;
import com.ixleto.workflow.store.WFOperation_Store;
import com.ixleto.workflow.store.WorkSpace_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
			// The main map is changed while holding its lock, as CacheMap and CacheThread use it.
			synchronized(CacheMap.getMainMap())
			{
			// Remove Entitlements Cache
			CacheMap.getMainMap().remove("USER_QUEUES_CACHE");			
			// Each cache is replaced by a remove then a put, both under the lock.
			CacheMap.getMainMap().put("USER_QUEUES_CACHE", entitlementsCacheEntity.getUserQueueCacheData());
			
			//Remove the LoadBalancing Cache
			CacheMap.getMainMap().remove("load_bal_users_cache");
			CacheMap.getMainMap().put("load_bal_users_cache",entitlementsCacheEntity.getLoadBalUserCacheData());
			
			CacheMap.getMainMap().remove("GROUP_QUEUES_CACHE");
			CacheMap.getMainMap().put("GROUP_QUEUES_CACHE",entitlementsCacheEntity.getGroupQueuesCacheData());
			}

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
				if(hashProdDocDetails == null) hashProdDocDetails = new HashMap();
				// Merges into the existing map, so new keys overwrite old ones but stale keys
				// stay; an unknown id starts a new map.
				hashProdDocDetails.putAll(listView.getProductDocDetails());
				IwStaticDataCollator.m_hashProductList.put(listView.getProductDocId(),hashProdDocDetails);			
			}
			else if("D".equals(listView.getProductDocFlag()))
			{
				hashProdDocDetails = (HashMap)IwStaticDataCollator.m_hashDocList.get(listView.getProductDocId());
				if(mLog.isDebugEnabled()) mLog.debug(" Old Map " + hashProdDocDetails);
				if(hashProdDocDetails == null) hashProdDocDetails = new HashMap();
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

	/** One builder of the start-up, run on the start-up connection. */
	private interface Builder
	{
		void build(Connection pConn) throws Exception;
	}

	/**
	 * Builds the workflow caches at start-up (the cache servlet, the console daemon): the stores'
	 * own builders, on one connection, in the order in which they read each other's caches; a
	 * builder that fails is logged and the next one runs. Only the first call builds, later calls
	 * return at once: a second Process_Store.refreshCache would leave the caches of a failing
	 * builder flagged as updating, and their readers waiting. Ends with
	 * CacheTableAccessor.setCacheBuilt(true).
	 *
	 * @return the names of the builders that failed, or null when the caches were built before
	 * @throws OWFatalException OW-0044 when no connection can be had (nothing is built then)
	 */
	public synchronized List<String> buildCaches() throws OWFatalException
	{
		if (CacheTableAccessor.isCacheBuilt())
			return null;
		List<String> lFailed = new ArrayList<String>();
		Connection lConn = null;
		try
		{
			lConn = ServiceLocator.getInstance().getConnection();
		}
		catch (Exception e)
		{
			mLog.fatal("buildCaches: no connection", e);
			throw new OWFatalException("OW-0044");
		}
		try
		{
			mLog.info("Building the caches");
			// settings, applications, master data, calendar
			build(lConn, "OW_SETUP", c -> on(new DatabaseUtility_Store(), c).buildSetUpCache(), lFailed);
			build(lConn, "application_table", c -> new Application_Store().refreshCache(c), lFailed);
			build(lConn, "TB_ENTITY", c -> on(new Entity_Store(), c).buidEntityCache(), lFailed);
			build(lConn, "TB_BRANCH", c -> on(new Branch_Store(), c).buidBranchCache(), lFailed);
			build(lConn, "OW_ENTITY_COUNTRY", c -> on(new Entity_Store(), c).buildEntityCountryBranchCache(), lFailed);
			build(lConn, "OW_ENTITY_COUNTRY_CACHE", c -> on(new Entity_Store(), c).buildEntityCountryCache(), lFailed);
			build(lConn, "ISO_COUNTRY", c -> on(new Country_Store(), c).buidCountryCache(), lFailed);
			build(lConn, "OW_LOCATION", c -> new Location_Store().refreshCache(c), lFailed);
			build(lConn, "OW_SOURCE", c -> new Source_Store().refreshCache(c), lFailed);
			build(lConn, "OW_COUNTRY_LOCATION", c -> on(new Profile_Store(), c).buildLocationCountryCache(), lFailed);
			build(lConn, "OW_LOCATION_BRANCH", c -> on(new Profile_Store(), c).buildLocationBranchAsso(), lFailed);
			build(lConn, "ow_calendar", c -> new Calendar_Store().refreshCache(c), lFailed);
			// roles, users, rights, menus and workspaces
			build(lConn, "OW_ROLE", c -> new Role_Store().refreshCache(c), lFailed);
			build(lConn, "USER_INFO", c -> on(new User_Store(), c).buildUserInfoCache(), lFailed);
			build(lConn, "BACKUP_USER", c -> new BackupUser_Store().refreshCache(c), lFailed);
			build(lConn, "USER_QUEUES_CACHE", c -> on(new Profile_Store(), c).buildUserQueuesCache(), lFailed);
			build(lConn, "USER_QUEUE", c -> on(new Profile_Store(), c).buildUserQueueCache(), lFailed);
			build(lConn, "USER_GROUP_QUEUE", c -> on(new Profile_Store(), c).buildUserGroupQueueCache(), lFailed);
			build(lConn, "ow_profile", c -> on(new Profile_Store(), c).buildProfileCache(), lFailed);
			build(lConn, "ow_user_rights", c -> on(new Profile_Store(), c).buildUserProfileCache(), lFailed);
			build(lConn, "OW_WORKITEM_CREATION_RIGHTS", c -> on(new Profile_Store(), c).buildWorkItemCreationCache(), lFailed);
			build(lConn, "USER_REF_RIGHTS", c -> on(new Profile_Store(), c).buildUserRefEntityRights(), lFailed);
			build(lConn, "MASTER_MENU_CACHE", c -> on(new Profile_Store(), c).buildMenuCache(), lFailed);
			build(lConn, "PROCESS_MENU_CACHE", c -> on(new Profile_Store(), c).buildProcessMenuCache(), lFailed);
			build(lConn, "USER_MENU_CACHE", c -> on(new Profile_Store(), c).buildUserMenuCache(), lFailed);
			build(lConn, "GROUP_MENU_CACHE", c -> on(new Profile_Store(), c).buildGroupMenuCache(), lFailed);
			build(lConn, "WORKSPACE_CACHE", c -> on(new Profile_Store(), c).buildWorkspaceCache(), lFailed);
			build(lConn, "USER_WORKSPACE_CACHE", c -> on(new Profile_Store(), c).buildUserWorkspaceMappingCache(), lFailed);
			build(lConn, "GROUP_WORKSPACE_CACHE", c -> on(new Profile_Store(), c).buildGroupWorkspaceMappingCache(), lFailed);
			build(lConn, "DEFAULT_WORKSPACE", c -> on(new Profile_Store(), c).buildDefaultWorkspaceCache(), lFailed);
			build(lConn, "Inbox", c -> on(new Profile_Store(), c).buildInboxCache(), lFailed);
			// operations, then the process definitions
			build(lConn, "TB_OPERATION_MASTER", c -> new WFOperation_Store().refreshCache(c), lFailed);
			build(lConn, "ow_process", c -> new Process_Store().refreshCache(c), lFailed);
			// the rest; the owners rewrite ow_task and ow_process from USER_INFO
			build(lConn, "ow_task owners", c -> on(new Task_Store(), c).buildTaskOwnersCache(), lFailed);
			build(lConn, "ow_process owners", c -> on(new Process_Store(), c).buildProcessOwnersCache(), lFailed);
			build(lConn, "taskitem_taskview", c -> on(new Task_Store(), c).buildTaskViewCache(), lFailed);
			build(lConn, "itemtask_attribute", c -> on(new Attribute_Store(), c).buildTaskAttributeCache(), lFailed);
			build(lConn, "DEFAULT_VIEW_ATTRIBUTES", c -> on(new Attribute_Store(), c).buildDefaultViewAttributesCache(), lFailed);
			build(lConn, "Q2QSOURCEQUEUE", c -> on(new Q2Q_Store(), c).buildQ2QSourceQueueCache(), lFailed);
			build(lConn, "ActionCache", c -> new Action_Store().refreshCache(c), lFailed);
			build(lConn, "OWFORMS", c -> new Form_Store().refreshCache(c), lFailed);
			build(lConn, "OW_SPT", c -> new SPT_Store().builtSPTCache(c), lFailed);
			build(lConn, "OW_ESCALATIONS", c -> new OW_Escalation_Store().refreshCache(c), lFailed);
			build(lConn, "OW_SLA", c -> on(new SLA_Store(), c).buidSLACache(), lFailed);
			build(lConn, "filter", c -> new Filter_Store().refreshCache(c), lFailed);
			build(lConn, "OW_BUTTON", c -> new Button_Store().refreshCache(c), lFailed);
			// the enquiry's refresh empties OW_DATAFIELD first, so it runs before the data fields
			build(lConn, "ENQUIRY", c -> new Enquiry_Store().refreshCache(c), lFailed);
			build(lConn, "OW_DATAFIELD", c -> new WFControlClass_Store().refreshCache(c), lFailed);
			build(lConn, "OW_DATACLASS", c -> new WFDataClass_Store().refreshCache(c), lFailed);
			build(lConn, "MULTILINGUAL", c -> new WFMultiLang_Store().refreshCache(c), lFailed);
			build(lConn, "TB_WORKSPACE", c -> new WorkSpace_Store().refreshCache(c), lFailed);
			build(lConn, "TB_CATEGORY", c -> on(new DocType_Store(), c).buidDocTypeCache(), lFailed);
			// the products and documents of the master-data API, from ow_itemtype
			build(lConn, "products", c -> new IwWorkFlowConnector().populateProducts(), lFailed);
		}
		finally
		{
			DBResourceUtil.closeResource(lConn);
		}
		CacheTableAccessor.setCacheBuilt(true);
		mLog.info("Caches built; builders failed: " + lFailed);
		return lFailed;
	}

	private static <T extends Base_Store> T on(T pStore, Connection pConn)
	{
		pStore.setConnection(pConn);
		return pStore;
	}

	private static void build(Connection pConn, String pCache, Builder pBuilder, List<String> pFailed)
	{
		try
		{
			pBuilder.build(pConn);
		}
		catch (Exception e)
		{
			mLog.fatal("buildCaches: the builder of " + pCache + " failed", e);
			pFailed.add(pCache);
		}
	}
}
