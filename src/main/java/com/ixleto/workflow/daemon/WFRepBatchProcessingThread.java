package com.ixleto.workflow.daemon;

import com.ixleto.workflow.tools.WFLogger;

/**
 * This class implements threads which do the task of Picking up one record at a time from 
 * the cache and call RepBatch to process it.
 * 
 * The Report Batch threads wait for the one or more processes to write into the cache,
 * and when they do they pick up only one row.
 * 
 */

public class WFRepBatchProcessingThread extends Thread
{
	private static WFLogger mLog = WFLogger.getInstance(WFRepBatchProcessingThread.class.getName());
	private CacheEntity mCacheEntity = CacheEntity.getInstance();
	private DaemonConfig mParam = null;
	private String mAppName = null;
	
	public WFRepBatchProcessingThread(DaemonConfig pParam) 
	{
		mParam = pParam;
		mAppName = mParam.getAppName(); 
	}
	
	@Override
	public final void run()
	{
		WFReportBatchThreadHelper lRepBatchThreadHelper = null;
		try
		{
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Start of RepBatch");
			}
			// Threads with the same app name share one helper and thus one cache with the DB
			// thread.
			lRepBatchThreadHelper = WFReportBatchThreadHelper.getInstance(mAppName);
			while(true)
			{
				// Stop is checked between calls; stopThreads ends the helper's wait.
				if (mCacheEntity.getStopSignal(mAppName))
				{		
					if (mLog.isDebugEnabled())
					{
						mLog.debug("... RepBatch Thread is STOPPING ...");
					}
						return;
				}				
				// Each call handles at most one cached row, or waits while the cache is empty.
				lRepBatchThreadHelper.getRowFromCache();
			}
			
		}
		catch(Exception e)
		{
			mLog.fatal("Error in RepBatch Processing Thread " , e);
		}
		
	}

}
