package com.ixleto.workflow.cache;

import com.ixleto.workflow.tools.WFLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Read helpers over CacheMap that log and swallow every exception, returning null or an empty
 * result instead.
 */
public class CacheTableAccessor
    extends Object
{
	 private static WFLogger mLog = WFLogger.getInstance(CacheTableAccessor.class.getName());
	 private static boolean cacheBuilt = false;

    public CacheTableAccessor()
    {
        super();
    }


    /**
     *   This method is used to retrive an object from the cache. The caller should cast the
     *   returned object into appropriate class.
     *   Returns null if the object cannot be retrieved.
     *
     */
    public final Object getRowFromCache(Object pObjId, String pMapId)
    {
        Object lObj = null;
        try
        {
        	if(mLog.isDebugEnabled())
            	mLog.debug("Inside CacheTableAccessor:getRowFromCache, ObjId= " + pObjId + " MapId= " + pMapId);
            // A successful lookup may first wait on the cache's updating flag.
            ICacheable lCacheObj = CacheMap.getCache(pObjId, pMapId);
            lObj = lCacheObj.getObject();
        }
        catch(Exception e)
        {
        	if(mLog.isDebugEnabled())
            	mLog.debug("Error in CacheTableAccessor:getRowFromCache " + e.toString());
        }
        return lObj;
    }

   /**
     *   This method is used to retrive an Vector of Objects from the cache. The caller should cast the
     *   returned Vector  into appropriate class.
     *   If the Vector is empty, there are two reasons:
     *   - There is no matching table. The caller should initialize it.
     *   - The table is empty, because there is really no rows in the table. The caller should not initialize it.
     *
     */
    public final Vector getTableFromCache(String pMapId)
    {
        Vector lRet = new Vector();
        try
        {
            if(mLog.isDebugEnabled())
            	mLog.debug("Inside CacheTableAccessor:getTableFromCache, mapid= " + pMapId);
            HashMap lhAppTable = CacheMap.getCacheMap(pMapId);
            Set lSet = lhAppTable.keySet();
            Iterator lKeys = lSet.iterator();
			Object lKey = null;
			Object lObj = null;
			ICacheable lCachedObject = null;
			
            while(lKeys.hasNext())
            {
                lKey = lKeys.next();
                lCachedObject = (ICacheable) lhAppTable.get(lKey);
                lObj = lCachedObject.getObject();
                lRet.add(lObj);
            }

        }
        catch(Exception e)
        {
        	if(mLog.isDebugEnabled())
            	mLog.debug("Error in CacheTableAccessor:getTableFromCache " + e.toString());
        }

        return lRet;
    }

   /**
     *   This method is used to retrive an ArrayList of Objects from the cache. The caller should cast the
     *   returned ArrayList into appropriate class.
     *   If the ArrayList is empty, there are two reasons:
     *   - There is no matching table. The caller should initialize it.
     *   - The table is empty, because there is really no rows in the table. The caller should not initialize it.
     *
     */
    public final ArrayList getArrListTableFromCache(String pMapId)
    {
        ArrayList lRet = new ArrayList();
        try
        {
            if(mLog.isDebugEnabled())
            	mLog.debug("Inside CacheTableAccessor:getArrListTableFromCache, mapid= " + pMapId);
            HashMap lhTable = CacheMap.getCacheMap(pMapId);
            Set lSet = lhTable.keySet();
            Iterator lKeys = lSet.iterator();
			Object lKey = null;
			Object lObj = null;
			ICacheable lCachedObject = null;
			
            while(lKeys.hasNext())
            {
                lKey = lKeys.next();
                lCachedObject = (ICacheable) lhTable.get(lKey);
                lObj = lCachedObject.getObject();
                lRet.add(lObj);
            }
        }
        catch(Exception e)
        {
        	if(mLog.isDebugEnabled())
            	mLog.debug("Error in CacheTableAccessor:getArrListTableFromCache " + e.toString());
        }

        return lRet;
    }

    /**
     *   This method is used to retrive a HashMap from the cache. The caller should cast the
     *   returned object into appropriate class.
     *   If the HashMap is null, there is no matching table. The caller should initialize it.
     *
     */
    public final HashMap getMapFromCache(String pMapId)
    {
        HashMap lRet = null;
        try
        {
            if(mLog.isDebugEnabled())
            	mLog.debug("Inside CacheTableAccessor:getMapFromCache, mapid= " + pMapId);
            lRet = CacheMap.getCacheMap(pMapId);
        }
        catch(Exception e)
        {
        	if(mLog.isDebugEnabled())
            	mLog.debug("Error in CacheTableAccessor:getMapFromCache " + e.toString());
        }

        return lRet;
    }


    /**
     * Gets the cacheBuilt.
     * @return Returns a boolean
     */
    public static final boolean isCacheBuilt()
    {
        return cacheBuilt;
    }
    /**
     * Sets the cacheBuilt.
     * @param pCacheBuilt The cacheBuilt to set
     */
    public static final void setCacheBuilt(boolean pCacheBuilt)
    {
        // Read by getRowFromCacheWithDelay from other threads; the field is not volatile.
        cacheBuilt = pCacheBuilt;
    }

    /**
     * Waits at most 5 tries of 1 s, about 5 seconds, then reads anyway whether or not the cache is
     * built.
     */
    public final Object getRowFromCacheWithDelay(Object pObjId, String pMapId)
    {
        if (!cacheBuilt)
        {	       
        	if(mLog.isDebugEnabled())
	            	mLog.debug("Waiting for cache to be built..."); 
        	int lTrialCount = 0;
            while(lTrialCount < 5 && !cacheBuilt)
            {
                try
                {
                    Thread.sleep(1000);
                }
                catch (Exception e)
                {           
                	if(mLog.isDebugEnabled())
	            		mLog.debug("getRowFromCacheWithDelay: sleep interupted");
                }
                if(mLog.isDebugEnabled())
                	mLog.debug("waiting...");

                lTrialCount++;
            }
            if(mLog.isDebugEnabled())
                	mLog.debug("Ready.");
        }
        return getRowFromCache(pObjId, pMapId);
    }

	/*
	 *Purpose : To retrieve data from cache, ordered by descending key.
	 */
    public final Vector getSortedVectorFromCache(String pMapId)
    {

        Vector lRetKey = null;
        Vector lRet = new Vector();
		int KeySize = 0;
        try
        {
            if(mLog.isDebugEnabled())
            	mLog.debug("Inside CacheTableAccessor:getSortedVectorFromCache, mapid= " + pMapId);
            HashMap lhAppTable = CacheMap.getCacheMap(pMapId);
			lRetKey = new Vector(new TreeSet(lhAppTable.keySet()));
			if(mLog.isDebugEnabled())	
    		    mLog.debug(" Retured Keys lRetKey= " + lRetKey);
			KeySize = lRetKey.size();
			// Walks the ascending TreeSet backwards to get descending order; keys 1, 2, 3 give the
			// values for 3, 2, 1.
			for(int i=KeySize-1;i>=0;i--)
			{
				ICacheable lCachedObject = (ICacheable) lhAppTable.get(lRetKey.get(i));
                Object lObj = lCachedObject.getObject();
 				lRet.add(lObj);
			}

        }
        catch(Exception e)
        {
        	if(mLog.isDebugEnabled())
            	mLog.debug("Error in CacheTableAccessor:getSortedVectorFromCache " + e.toString());
        }

        return lRet;
    }


}
