/*
 * Groups three CacheData references, for group queues, load-balancing users and user queues, into
 * one Serializable holder with plain getters and setters. Java serialization of this holder also
 * writes each non-null CacheData, which must itself be serializable.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.cache.CacheData;

import java.io.Serializable;

public class WFEntitlementsCacheEntity implements Serializable{

	/**
	 * All three start as null and stay null until their setter is called.
	 */
	private CacheData groupQueuesCacheData;
	private CacheData loadBalUserCacheData;
	private CacheData userQueueCacheData;
	
	public CacheData getGroupQueuesCacheData() {
		return groupQueuesCacheData;
	}
	public void setGroupQueuesCacheData(CacheData groupQueuesCacheData) {
		this.groupQueuesCacheData = groupQueuesCacheData;
	}
	public CacheData getLoadBalUserCacheData() {
		return loadBalUserCacheData;
	}
	public void setLoadBalUserCacheData(CacheData loadBalUserCacheData) {
		this.loadBalUserCacheData = loadBalUserCacheData;
	}
	public CacheData getUserQueueCacheData() {
		return userQueueCacheData;
	}
	public void setUserQueueCacheData(CacheData userQueueCacheData) {
		this.userQueueCacheData = userQueueCacheData;
	}
	
	
	
}
