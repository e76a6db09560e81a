package com.ixleto.workflow.daemon;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.components.ITriggerManager;
import com.ixleto.workflow.components.Trigger_Manager_InterfaceHome;
import com.ixleto.workflow.components.Trigger_Manager_InterfaceRemote;
import com.ixleto.workflow.entity.Trigger_Collection;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class holds all the data used by the trigger daemon. Populates from DB
 * by calling the TriggerManager. A single instance keeps the data consistent
 * among the different threads that access it.
 * 
 */
public final class TriggerData implements Serializable
{
	/**
	 * All state is static, so the lone instance only serves as a handle and every thread shares
	 * one cursor and cache.
	 */
	private static ArrayList	mTriggerCache		= null;
	private static TriggerData	mTriggerData		= null;
	private static boolean		mTriggerPopulated	= false;
	private static int			mTriggerCount		= 0;
	private static int			mCurrentRow			= 0;
	private static final int	MAXQ2QTRANSITIONCOMPLETIONTIME = 120000;
		
	private static WFLogger		mLog				= WFLogger
															.getInstance(TriggerData.class
																					.getName());

	/**
	 * Returns the single instance, creating it on first use.
	 * 
	 * @return TriggerData
	 */
	public synchronized static TriggerData getInstance()
	{		
		if (mTriggerData == null)
		{			
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Creating an instance of TriggerData");
			}
			mTriggerData = new TriggerData();
		}	
		return mTriggerData;
	}
	/**
	 * Private Constructor
	 * 
	 * @param None
	 */
	private TriggerData()
	{		
		// Do nothing
	}
	/**
	 * This method invoke the trigger manager to populate the trigger cache. If
	 * any trigger is available then it populates the cache otherwise set up the
	 * TriggerCount equals to zero. After setting up the cache the trigger
	 * populated set to true.
	 * 
	 * @param None
	 * 
	 * @return void
	 */
	public synchronized static void populateCache()
	{
		if (mLog.isDebugEnabled())
			mLog.debug("Entering populateCache");
		
		ITriggerManager lTrigMgr = null;
		try
		{
			lTrigMgr = getTriggerManagerInstance();
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Proxies created");
			}
			// The cache is replaced wholesale; mCurrentRow is not reset, so it may exceed the new
			// size until the next advance wraps it to 0.
			mTriggerCache = lTrigMgr.getTriggerDataFromCache();			
			if (mTriggerCache != null)
			{
				mTriggerCount = mTriggerCache.size();
			} else 
			{
				mTriggerCount = 0;
			} 
			// Set only on success, so a failed populate makes the next readRow sleep and retry
			// again.
			mTriggerPopulated = true;			
		}catch (OWFatalException e)
		{
			mLog.fatal("Error in populateCache "+e);
		}
		catch (Exception e)
		{
			mLog.fatal("Error in populateCache " ,e);
		}
		if (mLog.isDebugEnabled())
			mLog.debug("Leaving populateCache, mTriggerCount= " + mTriggerCount);
	}

	public static void setTriggerPopulated(boolean pTriggerPopulated)
	{
		mTriggerPopulated = pTriggerPopulated;
		if (mLog.isDebugEnabled())
				mLog.debug("Set mTriggerPopulated to = "
						+ mTriggerPopulated);
	}

	/**
	 * This method is used to read a row from the Trigger Cache. If after
	 * reading this row it is locked then it does nothing but after reading this
	 * row if it is unlocked then this method set the locked status of the
	 * trigger collection to be true.
	 * 
	 * @param None
	 * 
	 * @return lTriggerCollection
	 */
	public synchronized static Trigger_Collection readRow() {
		Trigger_Collection lTriggerCollection = null;
		boolean lLocked = false;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Entering readRow");
			}
			int retryCount = 0;
			// populates the cache if it is not populated
			if (!mTriggerPopulated) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Inside mTriggerPopulated == false");
				}
				// wait 2 minutes before populating the cache
				Thread.sleep(MAXQ2QTRANSITIONCOMPLETIONTIME);
				populateCache();
			}
			if (mTriggerCount > 0) {
				// Rows found already locked and failed lockDB attempts both count toward the three
				// retries; if no row locks within them, null is returned.
				while (retryCount < 3) {
					// if we have reached the end of cache then start from
					// beginning.
					if (mCurrentRow < mTriggerCount - 1) {
						mCurrentRow++;
					} else {
						mCurrentRow = 0;
					}
					if (mLog.isDebugEnabled()) {
						mLog.debug("readRow mCurrentRow= "
								+ mCurrentRow);
					}
					lTriggerCollection = (Trigger_Collection) mTriggerCache
							.get(mCurrentRow);
					if (mLog.isDebugEnabled()) {
						mLog.debug("readRow lTriggerCollection= "
								+ lTriggerCollection.toString());
					}

					lLocked = lTriggerCollection.getLockedStatus();
					ITriggerManager lTrigMgr = null;
					/*
					 * If this row is unlocked then try to lock this row. If
					 * locking is successful then explicitly sets this row as
					 * locked otherwise do nothing. This is because if it does
					 * not get locked, it means that it is being used by some
					 * other thread.
					 */
					if (lLocked) {
						if (mLog.isDebugEnabled()) {
							mLog.debug("inside locked, Leaving readRow");
						}
						retryCount++;
						continue;
					} else {
						lTrigMgr = getTriggerManagerInstance();
						boolean lSuccess = lTrigMgr.lockDB(lTriggerCollection);
						if (lSuccess) {
							// The flag is also kept in the shared cache entry so other threads
							// skip this row without calling lockDB.
							lTriggerCollection.setLockedStatus(true);
							break;
						}
						retryCount++;
					}
				}
				if (retryCount >= 3) {
					lTriggerCollection = null;
				}
			}
			if (mLog.isDebugEnabled())
				mLog.debug("Leaving readRow= " + mCurrentRow
						+ "lTriggerCollection= " + lTriggerCollection);
		} catch (Exception e) {
			mLog.fatal("Error in readRow: ", e);
		}
		return lTriggerCollection;
	}

	/**
	 * Once a thread completes the triggering task for a Q2Q Transition, it
	 * explicitly unlocks the same row.
	 * 
	 * @param pRow
	 * 
	 * @return void
	 */
	public synchronized static void unlockRow(Trigger_Collection pRow)
	{
		ITriggerManager lTrigMgr = null;
		try
		{
			
			lTrigMgr = getTriggerManagerInstance();
			if (mLog.isDebugEnabled())
			{
				// A null pRow throws here and is only logged by the catch below.
				mLog.debug("unlockRow lRow= " + pRow.toString());
			}
			boolean lSuccess = lTrigMgr.unLockDB(pRow);
			if (!lSuccess)
			{
				mLog.fatal("Unlocking for Q2Q routing failed pRow ="
						+ pRow.toString());
			}
			
			// The in-memory flag is cleared even when unLockDB reports failure, so the row can be
			// picked again.
			pRow.setLockedStatus(false);
		} catch (Exception e)
		{
			mLog.fatal("Error in unlockRow: ", e);
		}
	}
	/**
	 * @return ITriggerManager
	 * @throws OWFatalException
	 */

	private static ITriggerManager getTriggerManagerInstance()
			throws OWFatalException
	{
		String lClassName = "Trigger_Manager";
		try
		{
			// EJB_ENABLE set to Y (any case) looks up a remote home, trying the plain lookup first
			// and the typed lookup second; otherwise the local class is built by reflection.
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
			// Every lookup failure surfaces as the same OWFatalException code; the cause is only
			// in the log.
			throw new OWFatalException("OW-99999");
		}
	}
}
