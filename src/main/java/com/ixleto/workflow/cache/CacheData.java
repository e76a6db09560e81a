/*
 * Holds one named cache's entry map and a flag that readers poll; CacheMap.getCache and
 * getCacheMap sleep in 100 ms steps while it is set.
 */
package com.ixleto.workflow.cache;

import java.io.Serializable;
import java.util.HashMap;

public class CacheData implements Serializable
{
    private HashMap cacheMap = null;
    private boolean isGettingUpdated = false;

    public CacheData()
    {
        cacheMap = new HashMap();
    }

    public final void setCacheMap(HashMap pCacheMap)
    {
        cacheMap = pCacheMap;
    }

    public final HashMap getCacheMap()
    {
        return cacheMap;
    }

    /**
     * Whoever sets this must clear it, or those readers keep waiting.
     */
    public final void setGettingUpdated(boolean pGettingUpdated)
    {
        isGettingUpdated = pGettingUpdated;
    }

    public final boolean isGettingUpdated()
    {
        return isGettingUpdated;
    }
}
