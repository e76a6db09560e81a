/*
 * Runs the refill side of the report batch cache for one app name. Each round it calls the shared
 * helper's populateCache, which fetches a batch and then waits until workers drain it. The loop
 * ends when the app's stop signal is set, or after logging any exception that reaches run.
 */
package com.ixleto.workflow.daemon;

import com.ixleto.workflow.tools.WFLogger;

public class WFReportBatchDBThread extends Thread
{
	private static WFLogger			mLog		= WFLogger	
												.getInstance(WFReportBatchDBThread.class.getName());
	private String mAppName = null;
	private CacheEntity mCacheEntity = CacheEntity.getInstance();
	private DaemonConfig mDaemonConfig = null;
	
	public WFReportBatchDBThread(DaemonConfig pDaemonConfig)
	{
		mDaemonConfig = pDaemonConfig;
		mAppName = pDaemonConfig.getAppName();
	}

	@Override
	public final void run()
	{
		try
		{
			WFReportBatchThreadHelper lRepBatchThreadHelper = WFReportBatchThreadHelper.getInstance(mAppName);
			while(true)	
			{
				// Checked once per refill round; stopThreads ends populateCache's sleep and wait.
				if (mCacheEntity.getStopSignal(mAppName))
				{		
						if (mLog.isDebugEnabled())
						{
							mLog.debug("... RepBatchDBTHread is STOPPING ...");
						}
					return;
				}
				if (mLog.isDebugEnabled())
				{
					mLog.debug(Thread.currentThread().getName() + " populating Cache from DB...");
				}
				// Returns after one round: after a sleep when the fetch found nothing or failed,
				// or once a worker marks the batch used up, or once the daemon is stopped.
				lRepBatchThreadHelper.populateCache(mDaemonConfig);
				if(mLog.isDebugEnabled())
				{
					mLog.debug("Cache Populated");
				}
			}
		}
		catch(Exception e)
		{
			mLog.fatal(Thread.currentThread().getName() + " Error in run ", e);
		}
	}

}
