/*
 * Keeps refreshing CacheEntity from the database for one application. The constructor fetches the
 * method details for the configured application id. run() then calls populateCache with the config
 * over and over until the stop signal for the application name is set, prints a stopping message
 * and returns. Any exception ends the loop and is logged as fatal.
 */
package com.ixleto.workflow.daemon;

import com.ixleto.workflow.tools.WFLogger;

import java.util.Vector;

public class DBThread implements Runnable
{

    private static WFLogger   mLog           = WFLogger.getInstance(DBThread.class.getName());

    private static Vector	  mvTaskQueue	= new Vector();
    private com.ixleto.workflow.daemon.CacheEntity   mCacheEntity   = CacheEntity.getInstance();

    private com.ixleto.workflow.daemon.DaemonConfig  mDaemonConfObj = null;
    private String           mAppName        = null;

    public DBThread(com.ixleto.workflow.daemon.DaemonConfig configDtls)
    {
        mDaemonConfObj = configDtls;
        mCacheEntity.getAppMethodDetails(mDaemonConfObj.getAppId());
        mAppName = mDaemonConfObj.getAppName();
    }

    public final void run()
    {
        try
        {
            // The loop itself never waits, so the rate of refreshes rests entirely on how long
            // populateCache takes.
            while (true)
            {
                if (mCacheEntity.getStopSignal(mAppName))
                {
                    if (mLog.isDebugEnabled())
                    {
                        mLog.debug("... " + Thread.currentThread().getName() + " is STOPPING ...");
                    }
                    logScreen("... " + Thread.currentThread().getName() + " is STOPPING ...");
                    return;
                }
                else
                {
                    if (mLog.isDebugEnabled())
                    {
                        mLog.debug(Thread.currentThread().getName() + " populating Cache from DB...");
                    }
                    mCacheEntity.populateCache(mDaemonConfObj);
                    if (mLog.isDebugEnabled())
                    {
                        mLog.debug("Notified");
                    }
                }
            }
        }
        catch (Exception e)
        {
            mLog.fatal(Thread.currentThread().getName() + " Error in run() ", e);
        }

    }

    /**
     * Writes to standard output, so the stopping message appears even when debug logging is off.
     */
    private void logScreen(String pStr)
    {
        System.out.println(pStr);
    }
}
