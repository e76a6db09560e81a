/*
 * Runs the loop that fills the email cache for one application. It gets the EscThreadHelper shared
 * by that application name and calls populateCache again and again; each call loads a batch of
 * rows and then blocks while rows remain, or sleeps longer each time none are found. The stop
 * signal is checked before each call, and any exception ends the thread after it is logged.
 */
package com.ixleto.workflow.daemon;

import com.ixleto.workflow.tools.WFLogger;

public class EscalationDBThread extends Thread
{
	private static WFLogger  mLog              = WFLogger.getInstance(EscalationDBThread.class.getName());
	private String	  mAppName  =	null;
	private CacheEntity mCacheEntity = CacheEntity.getInstance();
	private DaemonConfig mDaemonConfig = null;

	public EscalationDBThread(DaemonConfig pDaemonConfig)
	{
		mDaemonConfig = pDaemonConfig;
		mAppName = pDaemonConfig.getAppName();
	}

	@Override
	public final void run()
	{
		EscThreadHelper lEscThreadHelper = null;
		try
		{
			// The same application name gives the same helper that the email threads use, so both
			// sides share one cache and one monitor.
			lEscThreadHelper = EscThreadHelper.getInstance(mAppName);
			// The stop signal is checked between populateCache calls; stopThreads ends its sleep
			// and its wait.
			while (true)
			{
				if(mCacheEntity.getStopSignal(mAppName))
				{
					if(mLog.isDebugEnabled())
					{
						mLog.debug("... EscDBTHread is STOPPING ...");
					}
					break;
				}
				if(mLog.isDebugEnabled())
				{
					mLog.debug(Thread.currentThread().getName() + " populating Cache from DB...");
				}
				lEscThreadHelper.populateCache(mDaemonConfig);
				if(mLog.isDebugEnabled())
				{
					mLog.debug("Cache Populated");
				}
			}
		}
		catch(Exception e)
		{
			mLog.fatal(Thread.currentThread().getName()+" Error in run " ,e);
		}
	}
}

// End of  class
