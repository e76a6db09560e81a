/*
 * Coordinates one producer and several consumer threads per app name over a shared in-memory batch
 * of audit rows. A DB thread calls populateCache to fetch a batch through the report batch
 * manager, sleeping with a growing delay when nothing is found. Worker threads call
 * getRowFromCache to take one row at a time and pass it to lbPopulate. The two sides hand off
 * through mAvailable and wait/notifyAll on the helper's own monitor: workers flag an empty batch
 * and wake the producer, and the producer flags new data and wakes the workers.
 * setDaemonRunningStatus(false) releases both sides.
 */
package com.ixleto.workflow.daemon;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.components.IOWRepBatchManager;
import com.ixleto.workflow.components.OWRepBatch_InterfaceHome;
import com.ixleto.workflow.components.OWRepBatch_InterfaceRemote;
import com.ixleto.workflow.entity.AuditInfo_Entity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class keeps one helper per AppName, so that daemons running
 * on different AppNames each have their own report batch cache.
 * 
 *
 */
public class WFReportBatchThreadHelper
{
	private static WFLogger mLog = WFLogger.getInstance(WFReportBatchThreadHelper.class.getName());
	
	/**
	 * Helpers keyed by app name; created lazily and only read or written inside the class-locked
	 * getInstance.
	 */
	private static HashMap mReportBatchThreadHelperMap = null;
	private String mAppName = null;
	
	/**
	 * True while the current batch holds rows for workers; workers clear it on finding the list
	 * empty, and populateCache clears it on an empty fetch and sets it on a filled one.
	 */
	boolean mAvailable = true;
	private ArrayList mAuditData = null;
	
	/**
	 * Zero means the sleep settings have not been read yet; populateCache loads them on first use
	 * and then moves this between mBaseSleepTime and mSleepTimeMax.
	 */
	private long mSleepTime = 0;
	private long mSleepTimeInc = 0;
	private long mSleepTimeMax = 0;
	
	private long mBaseSleepTime=0;
	private boolean mDaemonRunningStatus = true;
	private int mAppId =0;
	
	
	public static synchronized WFReportBatchThreadHelper getInstance(String pAppName)
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Entering getInstance pAppName = "
					+ pAppName);
		}
		WFReportBatchThreadHelper lReportBatchThreadHelper = null;
        
		if(mReportBatchThreadHelperMap == null)
		{
			mReportBatchThreadHelperMap = new HashMap();
		}
		if(mReportBatchThreadHelperMap.containsKey(pAppName))
		{
			lReportBatchThreadHelper = (WFReportBatchThreadHelper) mReportBatchThreadHelperMap.get(pAppName);
		}
		else
		{
			// The first call for a name creates its helper; later calls from the DB thread or
			// workers get the same object, so they share one monitor and one batch.
			lReportBatchThreadHelper = new WFReportBatchThreadHelper();
			mReportBatchThreadHelperMap.put(pAppName, lReportBatchThreadHelper);
			lReportBatchThreadHelper.mAppName = pAppName;
		}
		return lReportBatchThreadHelper;
	}
	
	private  WFReportBatchThreadHelper(){
	
	}
	
	/** false (CacheEntity.stopThreads) ends both wait loops at once. */
	public void setDaemonRunningStatus(boolean pStatus){
			mDaemonRunningStatus = pStatus;
			doNotify();
	}
	 
	public synchronized void populateCache(DaemonConfig pDaemonConfig)
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Entering populateCache");
		}
		
		IOWRepBatchManager lRepBatchMgr = null;
		int lRepBatchSize = pDaemonConfig.getTaskQRepBatchsize();
		ArrayList lRepBatchDataVector = null;
		try
		{
			if(mSleepTime == 0)
			{
				mSleepTime = pDaemonConfig.getRepBatchSleep();
				if(mLog.isDebugEnabled())
					mLog.debug("mSleepTime in populateCache is :: " + mSleepTime);
				mSleepTimeInc = pDaemonConfig.getRepBatchSleepInc();
				if(mLog.isDebugEnabled())
					mLog.debug("mSleepTimeInc in populateCache is :: " + mSleepTimeInc);
				mSleepTimeMax = pDaemonConfig.getReportsSleepMax();
				if(mLog.isDebugEnabled())
					mLog.debug("mSleepTimeMax in populateCache is :: " + mSleepTimeMax);
				mBaseSleepTime = mSleepTime;
				if(mLog.isDebugEnabled())
					mLog.debug(" mBaseSleepTime in populateCache is :: " + mBaseSleepTime);
			}
			mAppId = pDaemonConfig.getAppId();
			lRepBatchMgr = getRepBatchInstance();
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Proxies created");
			}
			lRepBatchDataVector = lRepBatchMgr.getReportProcessingData(
					lRepBatchSize, mAppId);
			mAuditData = lRepBatchDataVector;
			
			// Notifying all the threads When the data is available
			
			if ( (mAuditData == null) || (mAuditData.size() == 0))
			{
				mAvailable = false;
				if(mLog.isDebugEnabled())
				{
					mLog.debug("No data in OW_AUDIT_INFO..sleeping");
				}
				// Backoff example with base 1000, increment 500, max 2000: empty rounds sleep
				// 1000, then 1500, then 2000, and 2000 from then on, because the else branch holds
				// the value at the max; a round with data resets it to 1000.
				if(mSleepTime < mSleepTimeMax)
				{
					if(mLog.isDebugEnabled())
					{
						mLog.debug("mSleepTime :: " + mSleepTime);
					}
					// This method holds the helper's monitor during the sleep, so a worker calling
					// doNotify or entering its wait block stays blocked until the sleep ends.
					CacheEntity.getInstance().sleep(mAppName, mSleepTime);
					mSleepTime += mSleepTimeInc;
					if (mLog.isDebugEnabled())
					{
						mLog.debug("Incremented mSleepTime :: "
								+ mSleepTime);
					}
					return;
				} 
				else if (mSleepTime >= mSleepTimeMax)
				{
					// To reset the mSleepTime value to the Maximum value,
					// if the mSleepTime is getting incremented more than the ideal max time.
					mSleepTime = mSleepTimeMax;
					if (mLog.isDebugEnabled())
					{
						mLog.debug("mSleepTime :: if met MAX"
								+ mSleepTime);
					}
					CacheEntity.getInstance().sleep(mAppName, mSleepTime);
				}
				return;
			}
			else
			{				
				mAvailable = true;
				if(mLog.isDebugEnabled())
					mLog.debug("Noitifying the RepBatch threads to send eMail");
				// Wakes workers parked in getRowFromCache's wait loop; they resume only once this
				// thread releases the monitor in doWait below.
				doNotify();	
				
				// On getting data, reset the mSleepTime to the initial value
				mSleepTime = mBaseSleepTime;
				if (mLog.isDebugEnabled())
				{
					mLog.debug("mSleepTime :: else part "
							+ mSleepTime);
				}
				
			}
		} catch (Exception e)
		{
			mLog.fatal("Error in populateCache ", e);
			// Waits one sleep period before returning, so the DB thread does not fetch again at
			// once.
			doWait(mSleepTime);
			return;
		}
		if (mLog.isDebugEnabled())
			mLog.debug("CachePopulated now waiting");
		// doWait releases the monitor so workers can take rows. The loop ends when a worker finds
		// the list empty and clears mAvailable, or when the daemon is stopped; a timed-out wait
		// just rechecks.
		while (mAvailable && mDaemonRunningStatus){
			doWait(mSleepTime);
		}
	}

	public void getRowFromCache()
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Entering getRowFromCache");
		}
		IOWRepBatchManager lRepBatchMgr = null;
	
		AuditInfo_Entity lAuditEnity = null;
		try
		{
			if (mLog.isDebugEnabled())
			{
				mLog.debug(Thread.currentThread().getName()
						+ " Inside getRowFromCache ");
			}
					
			// An empty or missing batch makes this worker request a refill: clearing mAvailable
			// and notifying wakes populateCache's wait loop, so the DB thread returns and fetches
			// again.
			if ((mAuditData == null) || (mAuditData.size() == 0))
			{
				mAvailable = false;
				if(mLog.isDebugEnabled())
				{
					mLog.debug("Empty Cache, notifying All....");
				}	
				doNotify();
				if(mLog.isDebugEnabled()){
					mLog.debug("mDaemonRunningStatus = " + mDaemonRunningStatus);
				}
				// The condition is tested under the monitor that populateCache holds while setting
				// mAvailable and notifying, so a refill notice cannot slip in between test and
				// wait.
				synchronized(this)
				{
					while (!mAvailable && mDaemonRunningStatus)
					{
						if (mLog.isDebugEnabled())
						{
							mLog.debug(Thread.currentThread().getName()
									+ " Wait, as cache is empty");
						}
						// wait until the cache is refilled
						doWait(mSleepTime);
					}
				}
				if (mLog.isDebugEnabled())
				{
					mLog.debug("mDaemonRunningStatus --> "  + mDaemonRunningStatus);
				}
				// On stop, notifies again so other waiting workers and the DB thread also wake and
				// see the flag.
				if(mDaemonRunningStatus == false){
					doNotify();
					return;
				}
			}
			// The lock is on the list object itself, and lbPopulate runs while it is held, so
			// other workers on this batch wait through each row's processing.
			synchronized(mAuditData)
			{
				if(mAuditData !=null)
				{
					for(int i = 0;i<mAuditData.size();i++)
					{
						if(mLog.isDebugEnabled())
						{
							mLog.debug(Thread.currentThread().getName()
									+ " data available ,reading");
						}
						lAuditEnity = (AuditInfo_Entity) mAuditData
								.get(i);
						// A row is removed before it is processed, so one worker handles it; if
						// lbPopulate throws, the error is logged and the row is not put back.
						mAuditData.remove(i);
						if (lAuditEnity != null)
						{
							lRepBatchMgr = getRepBatchInstance();
							if (mLog.isDebugEnabled())
							{
								mLog.debug("Proxies created");
							}
							lRepBatchMgr.lbPopulate(lAuditEnity, mAppId);
							break;
						}										
					}
				}			
			}	
		} catch (Exception e)
		{
			mLog.fatal(Thread.currentThread().getName() + " Error in getRowFromCache() " + e.toString());	
		}
	}
	
	private synchronized void doNotify()
	{
		try
		{
			notifyAll();
		}catch(Exception e)
		{
			if(mLog.isDebugEnabled())
				mLog.debug(Thread.currentThread().getName() + " Error in doNotify() " + e.toString());
		}
	}
	
	private synchronized void doWait(long pSleepTime)
	{
		// Interruption is caught and logged at debug level, so the caller just rechecks its loop
		// condition.
		try
		{
			if (mLog.isDebugEnabled())
			{
				mLog.debug(Thread.currentThread().getName()
						+ " Waiting...");
			}
			// Callers test their condition under this monitor, so a notify is not missed;
			// a pSleepTime of 0 waits until notified.
			wait(pSleepTime);	
		}catch(Exception e)
		{
			if (mLog.isDebugEnabled())
			{
				mLog.debug(Thread.currentThread().getName()
						+ " Thread Interrupted...");
			}
		}
	}

	/**
	 * <b>Method Name</b> : getRepBatchInstance
	 * <p>
	 * <b>Description&nbsp;:</b> This method is used to get the OWRepBatch instance based
	 * upon EJB flag from the properties file
	 * 
	 * @param None.
	 * @return IOWRepBatchManager RepBatch Instance
	 * @exception OWException
	 */
	private static IOWRepBatchManager getRepBatchInstance() throws OWException
	{
		String lClassName = "OWRepBatch";
		OWRepBatch_InterfaceHome lRepBatchHome = null;
		OWRepBatch_InterfaceRemote lRepBatchRemote = null;
		try
		{
			// With EJB_ENABLE equal to Y in any case, a remote bean is created from the
			// ServiceLocator home, looked up again by interface class if the first lookup returns
			// null; otherwise the local class is loaded by name. A new manager is obtained on
			// every call, including once per row.
			if (PropertiesReader.getProperty("EJB_ENABLE").equalsIgnoreCase(
					"Y"))
			{
				lRepBatchHome = (OWRepBatch_InterfaceHome) ServiceLocator
						.getInstance().getEJBHome(lClassName);
				if (lRepBatchHome == null)
				{
					lRepBatchHome = (OWRepBatch_InterfaceHome) ServiceLocator
							.getInstance().getEJBHome(lClassName,
									OWRepBatch_InterfaceHome.class);
				}
				lRepBatchRemote = lRepBatchHome
						.create();
				return lRepBatchRemote;
			} else
			{
				return (IOWRepBatchManager) Class.forName(
						"com.ixleto.workflow.components." + lClassName)
						.newInstance();
			}
		} catch (OWException fe)
		{
			throw fe;
		} catch (Exception e)
		{
			mLog.fatal("Error in getInstance :", e);
			throw new OWException("Error in getInstance ");
		}

	}
	
}
