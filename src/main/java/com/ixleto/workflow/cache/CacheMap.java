package com.ixleto.workflow.cache;

import com.ixleto.workflow.tools.WFLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * This class manages all the caches that exist.
 * It do not use internal caches
 * It only stores the objects given by the application modules.
 * It stores the given object in a cache object that
 * support invalidation of each stored object.
 *
 */
public final class CacheMap
{
	 /**
	  * Static, so logging works inside the static initialiser below, which runs after these field
	  * initialisers in textual order.
	  */
	 private static WFLogger mLog = WFLogger.getInstance(CacheMap.class.getName());

    /* Main map that contains all the caches */
    private static HashMap mainMap = new HashMap();
    /**
     * Names of caches that clear() leaves untouched; only the keys are looked up, the values just
     * repeat them.
     */
    private static HashMap mNonClearedCache = new HashMap();

    /**
     * Runs once when the class loads, so the cleanup thread starts on first use of CacheMap and
     * runs for the life of the JVM, as a daemon thread, which does not keep the JVM up.
     */
    static
    {
        CacheThread cacheThread = null;
        Thread cThread = null;
        mNonClearedCache.put("User_Queue_PageSet_ListContext", "User_Queue_PageSet_ListContext");
        mNonClearedCache.put("User_Queue_ListContext", "User_Queue_ListContext");
        mNonClearedCache.put("Queue_PageSet_ListContext", "Queue_PageSet_ListContext");
        mNonClearedCache.put("Queue_ListContext", "Queue_ListContext");
        
        if(mLog.isDebugEnabled())
        	mLog.debug("Starting cache maintainence thread...");
        cacheThread = new CacheThread();
        cThread = new Thread(cacheThread);
        // Lowest priority so expiry sweeps yield to request threads.
        cThread.setPriority(Thread.MIN_PRIORITY);
        cThread.setDaemon(true);
        cThread.start();
    }


    private CacheMap()
    { }

    private static CacheData lookup(String strMapID)
    {
        synchronized(mainMap)
        {
            return (CacheData)mainMap.get(strMapID);
        }
    }

    /** Unique key is given to each inner cache */

    private static void addCacheMap(CacheData cacheData, String strMapID)
    {
        // Replaces any existing CacheData under the same id.
        mainMap.put(strMapID, cacheData);
    }


    /** This function returns the object specified by objIdentifier
     * 	@param objIdentifier An unique key
     * 	@param strMapID Name of the cache from which the object is returned
     * 	@exception NoCacheExistsException Thrown when no chache is found with the name strMapId
     * 	@exception NoCachedObjectFoundException Thrown when no object is found in cache
     * 					having name strMapId, forms its key with objIdentifier
     * 	@exception ObjectExpiredException Thrown when the object found in cache strMapId with
     * 					key objIdentifier has expired.
     * 	@exception InterruptedException thrown if thread is interrupted while waiting for cache updation.
     */
    public static ICacheable getCache(Object objIdentifier, String strMapID) throws NoCacheExistsException,
													    NoCachedObjectFoundException,
													    ObjectExpiredException,
													    InterruptedException
	{
		// The main map is a plain HashMap shared with CacheThread and CacheRefreshManager; this
		// class accesses it while holding its lock.
		CacheData cacheData = lookup(strMapID);
		if(cacheData == null)
		{
			if(mLog.isDebugEnabled())
			    mLog.debug(" Cache not found ");
			throw new NoCacheExistsException(strMapID);
		}

		// Waits while the cache is flagged as updating, polling every 100 ms with no timeout.
		while(cacheData.isGettingUpdated())
		{
			try
			{
				Thread.sleep(100);
			}
			catch(InterruptedException e)
			{
				mLog.fatal("The Thread is interrupted", e);
				throw new InterruptedException();
			}

		}
	    HashMap objHash = cacheData.getCacheMap();
	    ICacheable objCacheObject = (ICacheable)objHash.get(objIdentifier);

        if(objCacheObject == null)
        {
        	if(mLog.isDebugEnabled())
    		    mLog.debug(" Cached Object not found ");
            // A null identifier would throw NullPointerException here rather than this exception.
            throw new NoCachedObjectFoundException(objIdentifier.toString());
        }

        // Expired entries are removed on read, so a second lookup reports not found rather than
        // expired.
        if(objCacheObject.isExpired())
        {
            objHash.remove(objIdentifier);
            if(mLog.isDebugEnabled())
    		    mLog.debug(" Cached object expired");
            throw new ObjectExpiredException();
        }

        return objCacheObject;
    }


   	/**
     * This function   adds a new entry  in the specified cache.
     * If corresponding   cache is not found and boolNew is true, new mapping is
     * created otherwise NoCacheExistsException is thrown.
     *
     * @param obj  Cacheable object which has to cached.
     * @param mapID  MapId to be searched in the main MAP.
     * @param boolNew If boolNew is set to true then new mapping is created.
     *
     */
	public static void putCache(ICacheable obj, String mapID, boolean boolNew) throws NoCacheExistsException
	{
		synchronized(mainMap)
		{
		CacheData cacheData = null;
		// A null mapID is an accepted HashMap key, so it is not rejected here.
		if(mainMap.containsKey(mapID))
		    cacheData = (CacheData)mainMap.get(mapID);

	   	HashMap objHash = null;
		Object objIdentifier;

	   	if(cacheData == null)
		{
		    // With boolNew false, an unknown cache id is an error and nothing is stored.
		    if(boolNew == false)
		    	throw new NoCacheExistsException(mapID);

            cacheData = new CacheData();
            objHash = cacheData.getCacheMap();
          	// The entry is keyed by obj.getIdentifier(); an existing entry with the same
          	// identifier is overwritten.
          	objIdentifier = obj.getIdentifier();
          	objHash.put(objIdentifier,obj);
          	addCacheMap(cacheData, mapID);
        }
        else
        {
          	objIdentifier = obj.getIdentifier();
          	objHash = cacheData.getCacheMap();
          	objHash.put(objIdentifier,obj);
            // Stores back the same map instance it just changed, so these two calls leave the
            // references unchanged.
            cacheData.setCacheMap(objHash);
          	addCacheMap(cacheData, mapID);
        }
		}
   	}

   	/**
   	 * This function  removes a mapping from the specified cache.
   	 *
   	 * @param identifier Object, indentifier for the object to be removed
   	 * 						from the cache, should be unique.
   	 * @param mapID	MapId to be searched in the main MAP
     *
   	 */
   	public static void removeCache(Object identifier, String mapID)
    {
		if(mLog.isDebugEnabled())
		    mLog.debug("inside CacheMap.removeCache method.");
        // An unknown mapID makes cacheData null and this method throws NullPointerException.
        CacheData cacheData = lookup(mapID);
        HashMap objHash = cacheData.getCacheMap();

        if(objHash.containsKey(identifier))
        {
		 	ICacheable objCacheObject =(ICacheable)objHash.get(identifier);
            objHash.remove(identifier);
       }
    }

    /**
     * Returns Main HashMap.
     *
     * @return HashMap Main HashMap.
     */
    public static HashMap getMainMap()
	{
        // Returns the live map, so callers can add or remove whole caches directly without the
        // updating-flag wait; they hold its lock while they change or iterate it.
        return mainMap;
    }


    /**
     * This method retrieves the cache data for the given mapping key
     *
     *
     * @param  pMapId  String , mapping key.
     *
     * @return CacheData
     */
    public static CacheData getCacheData(String pMapId) throws NoCacheExistsException
    {
		if(mLog.isDebugEnabled())
		    mLog.debug("inside CacheMap.getCacheData method.");

        CacheData cacheData =null;

		// Returns null for an unknown id even though the signature declares
		// NoCacheExistsException.
		cacheData = lookup(pMapId);
		if(cacheData == null)
			if(mLog.isDebugEnabled())
			mLog.debug("Getting the getCacheData as" + cacheData);

	
		return cacheData;

    }


	public static HashMap getCacheMap(String pMapId) throws NoCacheExistsException,InterruptedException
	{
		if(mLog.isDebugEnabled())
            mLog.debug("inside CacheMap.getCacheMap method.");
		if(mLog.isDebugEnabled())	
			mLog.debug("strMapID is " + pMapId);
        	
		CacheData cacheData = lookup(pMapId);
	
		if(cacheData == null)
		{
	      	if(mLog.isDebugEnabled())
	          mLog.debug(" Cache not found ");
	          throw new NoCacheExistsException(pMapId);
		}
	    
		// cacheData cache may be modified by other threads
		while(cacheData.isGettingUpdated())
		{
				try
				{
			       		Thread.sleep(100);
				}
				catch(InterruptedException e)
				{
			    	 mLog.fatal("The Thread is interrupted", e);
			         throw new InterruptedException();
			    }
		}

		// Returns the live inner map, not a copy.
		return cacheData.getCacheMap();
	}

    /**
     * Clears the contents of every cache except those listed in mNonClearedCache.
     */
    public static void clear()
    {
        if(mLog.isDebugEnabled())
        	  mLog.debug("Inside CacheMap: clear() ");


		  // Only empties each inner map; the cache entries in mainMap stay registered.
		  synchronized(mainMap)
		  {
		  Set mainMapKeySet = mainMap.keySet();
	      Iterator mainMapKeys = mainMapKeySet.iterator();


	      while( mainMapKeys.hasNext())
	      {
             String mainMapKey = (String) mainMapKeys.next();

            if(!mNonClearedCache.containsKey(mainMapKey))
            {

	      		CacheData cacheData = (CacheData)mainMap.get(mainMapKey);
	      		HashMap subCache = cacheData.getCacheMap();
	      		if(mLog.isDebugEnabled())
        	    	mLog.debug("Cleared -" + mainMapKey);
	      		subCache.clear();
      		}
  			else
	      	{
	      		if(mLog.isDebugEnabled())
    	    	 	mLog.debug("Not cleared -" + mainMapKey);
      		}

	      }
		  }

    }

}
