package com.ixleto.workflow.daemon;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.components.EscalationEmail_EventHandler;
import com.ixleto.workflow.entity.EmailData;
import com.ixleto.workflow.tools.WFLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared hand-off point between one database thread that fills the email batch and the email
 * threads that drain it, with one instance per application name.
 */
public final class EscThreadHelper implements Serializable
{
	private static WFLogger mLog                 =  WFLogger.getInstance(EscThreadHelper.class.getName());
	/**
	 * Created lazily under the class lock in getInstance, so every caller with the same
	 * application name gets the same helper.
	 */
	private static HashMap  mEscThreadHelperMap  =  null;

	private String          mAppName             =  null;
	/**
	 * True while the current batch still holds rows. populateCache waits while it is true and
	 * getRowFromCache waits while it is false.
	 */
	boolean                 mAvailable           =  true;
	private ArrayList       mEmailData           =  null;

	//Sleep time properties
	private long mSleepTime                      =  0 ;
	private long mSleepTimeInc                   =  0 ;
	private long mSleepTimeMax                   =  0;
	private long mBaseSleepTime                  =  0;

	/**
	 * Cleared by CacheEntity.stopThreads, which wakes both wait loops at once.
	 */
	private boolean mDaemonRunningStatus          = true;



	/**
	 * A null name is a valid key, so all null-named callers share one helper.
	 */
	public static synchronized EscThreadHelper getInstance(String pAppName)
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Entering getInstance pAppName = " + pAppName);
		}

		EscThreadHelper lEscThreadHelper = null;

		if(mEscThreadHelperMap == null)
		{
			mEscThreadHelperMap = new HashMap();
		}

		if(mEscThreadHelperMap.containsKey(pAppName))
		{
			lEscThreadHelper = (EscThreadHelper) mEscThreadHelperMap.get(pAppName);
		}
		else
		{
			lEscThreadHelper          =  new EscThreadHelper();
			mEscThreadHelperMap.put(pAppName, lEscThreadHelper);
			// The name is set after the put, but the lock is still held, so no other caller sees
			// the helper before the name is set.
			lEscThreadHelper.mAppName = pAppName;
		}

		return lEscThreadHelper;
	}

	private EscThreadHelper(){}

	public void setDaemonRunningStatus(boolean pStatus)
	{
		mDaemonRunningStatus = pStatus;
		doNotify();
	}

	/**
	 * Runs on the database thread. It reads one batch and then blocks until the batch is drained
	 * or the daemon stops.
	 */
	public synchronized void populateCache(DaemonConfig pDaemonConfig)
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Entering populateCache");
		}

		EscalationEmail_EventHandler lEventHandler       = null;

		int lEmailBatchSize = pDaemonConfig.getEmailBatchSize();
		ArrayList lEmailDataArrayList = null;
		try
		{
			//Get Sleep Time for Email Thread from DaemonConfig Object
			if(this.mSleepTime==0)
			{
				this.mSleepTime = pDaemonConfig.getEmailSleep();
				if(mLog.isDebugEnabled())
				{
					this.mLog.debug("mSleepTime in populateCache is :: " + this.mSleepTime);
				}

				this.mSleepTimeInc = pDaemonConfig.getEmailSleepInc();
				if(mLog.isDebugEnabled())
				{
					this.mLog.debug("mSleepTimeInc in populateCache is :: " + this.mSleepTimeInc);
				}

				this.mSleepTimeMax = pDaemonConfig.getEmailSleepMax();
				if(mLog.isDebugEnabled())
				{
					this.mLog.debug("mSleepTimeMax in populateCache is :: " + this.mSleepTimeMax);
				}

				// This is the value the sleep resets to once data arrives again.
				this.mBaseSleepTime = this.mSleepTime;
				if(mLog.isDebugEnabled())
				{
					this.mLog.debug(" mBaseSleepTime in populateCache is :: " + this.mBaseSleepTime);
				}
			}

			if(mLog.isDebugEnabled())
			{
				mLog.debug("Proxies created");
			}

			//Get the records from the database
			lEventHandler = new EscalationEmail_EventHandler();
			lEmailDataArrayList  = lEventHandler.getEmailData(mAppName, lEmailBatchSize);
			mLog.debug("lEmailDataArrayList " + lEmailDataArrayList);
			mEmailData  =  lEmailDataArrayList;

			//check whether records exists in database.if not then thread sleep the sleep time assigned for email thread
			if((this.mEmailData==null)||(mEmailData.size()==0))
			{
				this.mAvailable = false;

				if(mLog.isDebugEnabled())
				{
					mLog.debug("No data in OW_EMAIL_INFO..sleeping");
				}

				//If Sleep Time is less than MAX Sleep Time, Keep on increasing the sleep time assigned to thread
				if(this.mSleepTime < this.mSleepTimeMax)
				{
					if(mLog.isDebugEnabled())
					{
						mLog.debug("mSleepTime :: " + this.mSleepTime);
					}

					// The sleep keeps this object's monitor, because the method is
					// synchronized.
					CacheEntity.getInstance().sleep(mAppName, this.mSleepTime);
					this.mSleepTime += this.mSleepTimeInc;

					if(mLog.isDebugEnabled())
					{
						mLog.debug("Incremented mSleepTime :: " + this.mSleepTime);
					}
				}

				else if(this.mSleepTime >= this.mSleepTimeMax)
				{
					this.mSleepTime = this.mSleepTimeMax;
					if(mLog.isDebugEnabled())
					{
						mLog.debug("mSleepTime :: if met MAX" + this.mSleepTime);
					}

					CacheEntity.getInstance().sleep(mAppName, this.mSleepTime);
				}
			}
			else
			{
				this.mAvailable = true;

				//Send message to other threads that records are available
				if(mLog.isDebugEnabled())
				{
					mLog.debug("Noitifying the email threads to send eMail");
				}

				this.doNotify();

				this.mSleepTime = this.mBaseSleepTime;
				if(mLog.isDebugEnabled())
				{
					mLog.debug("mSleepTime :: else part " + this.mSleepTime);
				}
			}
		}
		catch(OWFatalException e)
		{
			mLog.fatal("Error in populateCache ");
			// Waits one sleep period before returning, so the caller's loop does not poll the
			// database again straight away.
			this.doWait(this.mSleepTime);
			return;
		}
		catch(Exception e)
		{
			mLog.fatal("Error in populateCache ", e);
			this.doWait(this.mSleepTime);
			return;
		}

		if(mLog.isDebugEnabled())
		{
			mLog.debug("CachePopulated now waiting");
		}

		// wait(mSleepTime) releases the monitor, so email threads can enter doNotify and doWait
		// while this thread waits. A sleep of zero here means wait with no timeout.
		while (this.mAvailable == true && this.mDaemonRunningStatus == true)
		{
			//Making the thread to wait as records are available
			this.doWait(this.mSleepTime);
		}
	}

	/**
	 * Synchronized on this object, so the database thread cannot replace mEmailData while an
	 * email thread is scanning it. The waits inside release the monitor.
	 */
	public synchronized ArrayList getRowFromCache()
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Entering getRowFromCache");
		}

		EmailData    lEmailData    = null;
		try
		{
			//Get the row from the cache

			if(mLog.isDebugEnabled())
			{
				mLog.debug(Thread.currentThread().getName() + " Inside getRowFromCache ");
			}

			if((this.mEmailData==null)||(mEmailData.size()==0))
			{
				this.mAvailable = false;
				if(mLog.isDebugEnabled())
				{
					mLog.debug("Empty Cache, notifying All....");
				}

				//Empty Cache Condition
				this.doNotify();
				if(mLog.isDebugEnabled())
				{
					mLog.debug("mDaemonRunningStatus = " + this.mDaemonRunningStatus);
				}

				// Email threads park here until populateCache marks a new batch as available.
				while (this.mAvailable == false && this.mDaemonRunningStatus == true)
				{

					if(mLog.isDebugEnabled())
					{
						mLog.debug(Thread.currentThread().getName()+" Wait, as cache is empty");
					}

					this.doWait(this.mSleepTime);
				}

				if(mLog.isDebugEnabled())
				{
					mLog.debug("mDaemonRunningStatus --> " + this.mDaemonRunningStatus);
				}

				if(this.mDaemonRunningStatus == false)
				{

					// Wakes the other parked email threads so they can also see the stop flag.
					this.doNotify();
					return null;
				}
			}//end of check for size
			
			synchronized (mEmailData)
			{
				if(mEmailData != null)
				{
					
					ArrayList lEmailDataList = new ArrayList();
					int lOldEscalationId = -1;
					
					for(int i=0;i<mEmailData.size();i++)
					{
						if(mLog.isDebugEnabled())
						{
							mLog.debug(Thread.currentThread().getName()+" data available ,reading");
						}
						
						lEmailData = (EmailData) mEmailData.get(i);
						// Format 2 or 3, a non-group email, or a nonzero escalation level is sent
						// on its own and removed by its index; after a group row it waits for a
						// later call.
						if(lEmailData.getMessageFormatId() == 2 || lEmailData.getMessageFormatId() == 3 || lEmailData.getGroupEmail() == 0 || lEmailData.getEscLevel() != 0)
						{
							if(lEmailDataList.size() > 0)
							{
								continue;
							}
							lEmailDataList.add(lEmailData );
							mEmailData.remove(i);
							if(mLog.isDebugEnabled())
							{
								mLog.debug("Returning single email data list");
							}
							
							return lEmailDataList;
						}
						else
						{
							int lCurrentEscalationId = lEmailData.getEscalationId();
							// The first group row sets the escalation id; every later group row
							// of that id joins its list.
							if(lEmailDataList.size() == 0 || lCurrentEscalationId == lOldEscalationId)
							{
								lEmailDataList.add(lEmailData);
								lOldEscalationId = lCurrentEscalationId;
							}
						}
					}
					if(lEmailDataList.size() > 0)
					{
						// Removes the rows by equality rather than by index. For a
						// given row this can remove a different, equal element.
						for(int j=0;j<lEmailDataList.size();j++)
						{
							mEmailData.remove(lEmailDataList.get(j));
						}
						if(mLog.isDebugEnabled())
						{
							mLog.debug("Returning group email data list");
						}
						
						return lEmailDataList;
					}
				}
			}
			
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Returning null arraylist ");
			}
		}//TRy block Ends
		catch(Exception e)
		{
			mLog.fatal(Thread.currentThread().getName()+" Error in getRowFromCache() " + e.toString());
		}

		return null;
	}


	/**
	 * Synchronized because notifyAll requires the monitor of this object.
	 */
	private synchronized void doNotify()
	{
		try
		{
			notifyAll();
		}
		catch(Exception e)
		{
			if(mLog.isDebugEnabled())
			{
				mLog.debug(Thread.currentThread().getName()+" Error in doNotify() " + e.toString());
			}
		}
	}

	/**
	 * Any exception, including an interrupt, is swallowed, so the callers' loops decide whether to
	 * keep waiting.
	 */
	private synchronized void doWait(long pSleepTime)
	{
		try
		{
			if(mLog.isDebugEnabled())
			{
				mLog.debug(Thread.currentThread().getName()+" Waiting...");
			}

			wait(pSleepTime);
		}
		catch(Exception e)
		{
			if(mLog.isDebugEnabled())
			{
				mLog.debug(Thread.currentThread().getName()+" Thread Interrupted...");
			}
		}
	}
}

// End of class
