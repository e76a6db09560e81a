/*
 * Keeps one shared holder for refresh data: an entitlements entity and a list of list-view
 * entities, both in static fields, so getInstance users and static accessor users see the same
 * values.
 */
package com.ixleto.workflow.cache;

import com.ixleto.workflow.entity.CacheList_Entity;
import com.ixleto.workflow.entity.WFEntitlementsCacheEntity;
import com.ixleto.workflow.tools.WFLogger;

import java.util.ArrayList;
import java.util.List;

public final class CacheRefreshObject
{
	private static WFLogger mLog = WFLogger.getInstance(CacheRefreshObject.class.getName());
	
	private static CacheRefreshObject cacheRefreshInstance = null;
	
	private static WFEntitlementsCacheEntity entitlementsCacheEntity = null;
	private static List<CacheList_Entity> cacheListEntity = null;
	
	/**
	 * Runs only from the static block, so both fields start as empty objects rather than null.
	 */
	private CacheRefreshObject()
	{
		entitlementsCacheEntity = new WFEntitlementsCacheEntity();
		cacheListEntity = new ArrayList<CacheList_Entity>();
	}
	static
	{
		cacheRefreshInstance = new CacheRefreshObject();
	}
	public static CacheRefreshObject getInstance()
	{
		return cacheRefreshInstance;
	}
	/**
	 * Afterwards the getters return null until the setters are called again, so callers must check
	 * for null.
	 */
	public void nullifyCache()
	{
		entitlementsCacheEntity = null;
		cacheListEntity = null;
	}
	public static WFEntitlementsCacheEntity getEntitlementsCacheEntity() {
		return entitlementsCacheEntity;
	}
	public static void setEntitlementsCacheEntity(WFEntitlementsCacheEntity entitlementsCacheEntity) {
		CacheRefreshObject.entitlementsCacheEntity = entitlementsCacheEntity;
	}
	public static List getCacheListEntity() {
		return cacheListEntity;
	}
	public static void setCacheListEntity(List<CacheList_Entity> cacheListEntity) {
		CacheRefreshObject.cacheListEntity = cacheListEntity;
	}

	
}
