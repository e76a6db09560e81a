package com.ixleto.workflow.daemon;

import com.ixleto.workflow.components.BOD_Manager;
import com.ixleto.workflow.components.IBODManager;
import com.ixleto.workflow.tools.WFLogger;

/**
 * The daemon's beginning-of-day thread (started by NonWorkflowThread when Daemon_runBOD is y).
 * It wakes every BODSleep milliseconds and, once per calendar day, has the BOD manager do the
 * beginning-of-day work of the application. It ends when the application's stop signal is set.
 */
public class BOD_Thread extends Thread
{
	private static WFLogger mLog = WFLogger.getInstance(BOD_Thread.class.getName());

	/** Sleep slices, so that a stop is seen within a second. */
	private static final long SLICE = 1000L;

	private DaemonConfig mParam = null;
	private String mAppName = null;
	private long mSleepTime = 0;
	private CacheEntity mCacheEntity = CacheEntity.getInstance();

	public BOD_Thread(DaemonConfig pParam)
	{
		super("WFBODThread_" + System.currentTimeMillis());
		mParam = pParam;
		mAppName = pParam.getAppName();
		mSleepTime = pParam.getBODSleep();
		if (mLog.isDebugEnabled())
			mLog.debug("BODSleep= " + mSleepTime);
	}

	@Override
	public final void run()
	{
		IBODManager lBODMgr = new BOD_Manager();
		String lLastDay = null;
		try
		{
			while (!mCacheEntity.getStopSignal(mAppName))
			{
				// java.sql.Date.toString gives yyyy-mm-dd in the JVM's default time zone, so the
				// day turns at local midnight.
				String lToday = new java.sql.Date(System.currentTimeMillis()).toString();
				if (!lToday.equals(lLastDay))
				{
					try
					{
						lBODMgr.process(mParam);
						// Set only after success: a failed run is tried again on the next wake-up
						// of the same day.
						lLastDay = lToday;
						mLog.info("Beginning of day done for " + mAppName + " on " + lToday);
					}
					catch (Exception e)
					{
						mLog.fatal("Error in BOD process for " + mAppName, e);
					}
				}
				// With BODSleep 2500 it sleeps 1000, 1000 and 500, so a stop is seen within a
				// second; with 0 or less it does not sleep at all.
				for (long lSlept = 0; lSlept < mSleepTime && !mCacheEntity.getStopSignal(mAppName); lSlept += SLICE)
				{
					Thread.sleep(Math.min(SLICE, mSleepTime - lSlept));
				}
			}
			if (mLog.isDebugEnabled())
				mLog.debug("... BOD Thread is STOPPING ...");
		}
		catch (InterruptedException e)
		{
			// An interrupt ends the thread, and no further beginning of day runs until a new
			// thread is started.
			mLog.fatal("BOD Thread interrupted, stopping");
		}
	}
}
