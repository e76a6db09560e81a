/*
 * Sweeps every cache in CacheMap's main map once a minute and removes entries whose isExpired
 * returns true. CacheMap's static block starts this as a low-priority daemon thread. Each sweep
 * holds the main map's lock for its whole length.
 */
package com.ixleto.workflow.cache;

import com.ixleto.workflow.tools.WFLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Thread used to verify and remove expired cached objects.
 *
 */
public class CacheThread
                    implements Runnable{
    private static  WFLogger mLog = WFLogger.getInstance(CacheThread.class.getName());
    /**
     * One sweep over all caches per minute; a runtime error aborts only the current sweep.
     */
    @Override
    public final void run()
    {
        //iterate on Set
        ArrayList lObjKeyValues = null;
        Set cachexSet = null;
        try
        {
            while(true)
            {
            try
            {
            HashMap mainMap =  CacheMap.getMainMap();
            // The sweep holds the main map's lock, as CacheMap does, so no cache is added or
            // removed while it iterates.
            synchronized(mainMap)
            {
            Set mainMapKeySet = mainMap.keySet();
            Iterator mainMapKeys =  mainMapKeySet.iterator();
            String mainMapKey = null;
            CacheData cacheData = null;
            HashMap cachex = null;
            ICacheable cachedObj = null;
            Iterator cacheKeys = null;
            Object cachexKey = null;
			int lSize = 0;
            while( mainMapKeys.hasNext())
            {
                mainMapKey =   (String)  mainMapKeys.next();
                cacheData = (CacheData) mainMap.get(mainMapKey);
                cachex =cacheData.getCacheMap();
                cachexSet = cachex.keySet();
                cacheKeys = cachexSet.iterator();
                // Expired keys are gathered in a fresh list and removed after the key-set
                // iteration, since removing from cachex while iterating its key set would make the
                // iterator throw ConcurrentModificationException.
                lObjKeyValues = new ArrayList();
                while(cacheKeys.hasNext())
                {
                    cachexKey = cacheKeys.next();
                    cachedObj = (ICacheable) cachex.get(cachexKey);
                    // A key mapped to null is skipped rather than treated as expired.
                    if(null != cachedObj)
                    {
                        if(cachedObj.isExpired())
                            lObjKeyValues.add(cachexKey);
                    }
                }
                lSize = lObjKeyValues.size();
                for(int i  = 0;i<lSize;i++)
                {
                    cachex.remove(lObjKeyValues.get(i));
                    if(mLog.isDebugEnabled())
                        mLog.debug("Removed object with key= "+lObjKeyValues.get(i).toString()+" from cache= "+mainMapKey);
                }
            }
            }
            }
            catch(RuntimeException e)
            {
                // A RuntimeException, for example from a null CacheData, ends only this sweep; the
                // caches after it go unswept until the next minute.
                mLog.fatal("Error in run ; sweep skipped ! ", e);
            }
            //sleep 1 min
            Thread.sleep(60000);
            }
        }
        catch(Exception e)
        {
            // Reached when the sleep is interrupted or a checked exception escapes; the loop ends,
            // and no further sweeps run for the life of the JVM.
            mLog.fatal("Error in run ; Thread Stopped ! ", e);
        }
    }
}
