package com.ixleto.workflow.daemon;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.components.ITriggerManager;
import com.ixleto.workflow.components.Trigger_Manager_InterfaceHome;
import com.ixleto.workflow.components.Trigger_Manager_InterfaceRemote;
import com.ixleto.workflow.entity.Trigger_Collection;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

/**
 * This class is called after the time interval. It invokes the Trigger Manager
 * to process the trigger collection.
 * 
 */
public class Trigger_Thread extends Thread
{
	private static WFLogger		mLog					= WFLogger
																.getInstance(Trigger_Thread.class
																						.getName());

	private int					mSleepTime				= 0;
	/**
	 * These are static yet set per constructor, so the last Trigger_Thread built sets them for all
	 * instances.
	 */
	private static int			mSleepTimeInc			= 0;
	private static int			mSleepTimeMax			= 0;

	private static int			mBaseSleepTime			= 0;
	private static int			mSleepTimeIfData		= 0;
	
	private CacheEntity mCacheEntity = CacheEntity.getInstance();
	
	private DaemonConfig		mParam					= null;
	private String				mAppName 				= null;
	private static final String	TRIGGER_THREAD			= "Trigger_Thread";

	/**
	 * Constructor
	 * 
	 * @param pParam
	 */
	public Trigger_Thread(DaemonConfig pParam, String pThreadName)
	{
		// thread is given a name as the constructor of this class requires it.
		super(pThreadName);
		mParam = pParam;
		mSleepTime = mParam.getTriggerSleep();
		mSleepTimeInc = mParam.getTriggerSleepInc();
		mSleepTimeMax = mParam.getTriggerSleepMax();
		mBaseSleepTime = mSleepTime;
		mSleepTimeIfData = mParam.getTriggerSleepIfData();
		mAppName = mParam.getAppName();
		
		if (mLog.isDebugEnabled())
		{
			mLog.debug("TriggerSleep= " + mSleepTime
					+ " TriggerSleepIfData= " + mSleepTimeIfData);
		}
	}
	/**
	 * Runs the trigger processing loop.
	 * 
	 * @param None
	 * 
	 * @return void
	 */
	@Override
	public final void run()
	{
		
		doTrigger();
	}
	/**
	 * This method is used to process trigger collection. First it instantiate
	 * the TriggerManager, then repeatedly reads a row and calls the
	 * TriggerManager to process it as long as it asks to continue. After this
	 * it unlocks the row. When no row is available the thread sleeps, with the
	 * sleep time growing up to the maximum. The loop ends when the stop signal
	 * is set for the application.
	 * 
	 * @param None
	 * 
	 * @return void
	 */
	public final void doTrigger()
	{
		Trigger_Collection lRow = null;
		boolean error = false;
		try
		{
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Start of doTrigger");
			}
			ITriggerManager lTrigMgr = null;
			// One manager is reused for the whole loop; if getting it fails the thread ends via
			// the outer catch.
			lTrigMgr = getTriggerManagerInstance();	
			if(mLog.isDebugEnabled())
			{
				mLog.debug("C-Line Proxies Created ");
			}
			while (true)
			{
				// The stop signal is checked between rows; it also ends the current sleep, not the
				// processing.
				if (mCacheEntity.getStopSignal(mAppName))
				{		
					if (mLog.isDebugEnabled())
					{
						mLog.debug("... Trigger Thread is STOPPING ...");
					}
						return;
				}
				try
				{
					error = false;
					lRow = TriggerData.readRow();
					
					if (lRow != null)
					{
						// Finding a row resets the backoff, so idle sleeps begin again from the
						// base time.
						mSleepTime = mBaseSleepTime;						
						if (mLog.isDebugEnabled())
						{
							mLog.debug("mSleepTime :: "
									+ mSleepTime);
						}
						boolean lContinue = false;
						// processTrigger is called on the same row until it returns false.
						do
						{
							lContinue = lTrigMgr.processTrigger(mParam, lRow);
							if (mLog.isDebugEnabled())
							{
								mLog.debug("After Calling Trigger Manager processTrigger lContinue "
												+ lContinue);
							}
						} while (lContinue);
						if (mLog.isDebugEnabled())
						{
							mLog.debug("... After Calling Trigger Manager ...");
						}
						TriggerData.unlockRow(lRow);
						
						// Even after work, the thread pauses mSleepTimeIfData before reading
						// again.
						mCacheEntity.sleep(mAppName, mSleepTimeIfData);
					} else if (mSleepTime < mSleepTimeMax)
					{
						if (mLog.isDebugEnabled())
						{
							mLog.debug("mSleepTime :: "
									+ mSleepTime);
						}
						mCacheEntity.sleep(mAppName, mSleepTime);
						// Backoff grows linearly; e.g. base 1000, inc 500, max 3000 sleeps 1000,
						// 1500, 2000, 2500, then 3000 each time.
						mSleepTime += mSleepTimeInc;
					} 
					else if (mSleepTime >= mSleepTimeMax){
						// To reset the mSleepTime value to the Maximum value,
						// if the mSleepTime is getting incremented more than the ideal max time.
						mSleepTime = mSleepTimeMax;
						if (mLog.isDebugEnabled())
						{
							mLog.debug("mSleepTime :: "
									+ mSleepTime);
						}
						mCacheEntity.sleep(mAppName, mSleepTime);
					}
				}
				catch (OWFatalException e)
				{
					mLog.fatal("doTrigger : Error inside while for Trigger: process() " + e);
					error = true;
				}
				catch (Exception e)
				{
					mLog.fatal("doTrigger : Error inside while for Trigger: process() ", e);
					error = true;									
				}
				finally
				{
					if (error)
					{
						// Unlocks the row after a failure so it is not left locked; lRow may be
						// null or a row already unlocked in the try.
						TriggerData.unlockRow(lRow);
					}
				}
			}
		}
		catch (Exception e)
		{
			mLog.fatal("Error in doTrigger() ", e);
		}
	}
	/**
	 * @return ITriggerManager
	 * @throws OWFatalException
	 */
	private ITriggerManager getTriggerManagerInstance() throws OWFatalException
	{
		String lClassName = "Trigger_Manager";
		try
		{
			if (PropertiesReader.getProperty("EJB_ENABLE").equalsIgnoreCase(
					"Y"))
			{
				Trigger_Manager_InterfaceRemote lTrigMgr = null;
				Trigger_Manager_InterfaceHome lTrigHome = null;
				lTrigHome = (Trigger_Manager_InterfaceHome) ServiceLocator
						.getInstance().getEJBHome(lClassName);
			if (lTrigHome == null)
			{
				lTrigHome = (Trigger_Manager_InterfaceHome) ServiceLocator
						.getInstance().getEJBHome(lClassName,
								Trigger_Manager_InterfaceHome.class);	
			}		
			lTrigMgr = lTrigHome.create();
			return lTrigMgr;		
			}
		
			else
			{
				return (ITriggerManager) Class.forName(
						"com.ixleto.workflow.components." + lClassName)
						.newInstance();
			}	
		}		
		catch (Exception e)
		{
			mLog.fatal("ERROR is : ", e);
			throw new OWFatalException("OW-99999");
		}
	}
}
