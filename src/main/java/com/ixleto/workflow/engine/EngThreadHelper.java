package com.ixleto.workflow.engine;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.engine.components.Engine_EventHandler;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.engine.entity.EngThreadProperty;
import com.ixleto.workflow.tools.WFLogger;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Name : Engine Thread Helper Description : Class Requirement : 1. Get the data
 * from the Queue and push to workflow engine. 2. To provide utility methods for
 * the Thread Classes Code Reference: NA
 * 
 * Algorithm: Store data in Cache and hand it out to the processing threads.
 */

public final class EngThreadHelper implements Serializable {
	/**
	 * Cache
	 */
	private static Vector mCache = new Vector();
	/**
	 * log
	 */
	private static WFLogger mLog = WFLogger.getInstance(EngThreadHelper.class.getName());
	/**
	 * Held as the single instance; created lazily in getInstance.
	 */
	private static EngThreadHelper mEngThreadHelper = null;

	/**
	 * An application with no entry reads as stopped in getStopSignal, so startThreads or
	 * resetStopSignal must run before threads start.
	 */
	private static HashMap mStopFlags = new HashMap();
	private Engine_EventHandler mEngEvtHandler = new Engine_EventHandler();

	/**
	 * is there any unprocessed record in the memory collection? Cache not empty
	 * means unprocessed records
	 */
	private static boolean mAvailable = false;

	/**
	 * A flag for stopping all running threads
	 */
	private static boolean mAllStopFlag = false;
	
	private int mSleepTime = 0;

	private static int mSleepTimeInc = 0;

	private static int mSleepTimeMax = 0;

	private static int mBaseSleepTime = 0;
	
	int lReturnValue = 0;
	
	private ArrayList mWorkitemList = null;

	private static ArrayList mALWorkitemid;
	
	private static ThreadGroup mEngThreads = null;
	
	

	static{
		try{
			if(mLog.isDebugEnabled()){
				mLog.debug("suppose to call service method of RefreshCacheClass and RefreshDBCacheClass");			
			}
		}catch (Exception e) {
			mLog.fatal(Thread.currentThread().getName() + " Error in static block() ", e);
		}
	}

	/**
	 * Instance of EngThreadHelper
	 * 
	 * @return This class object
	 */
	public static synchronized EngThreadHelper getInstance() {
		if (mEngThreadHelper == null) {
			if (mLog.isDebugEnabled())
				mLog.debug(Thread.currentThread().getName() + " Creating an instance of EngThreadHelper");
			mEngThreadHelper = new EngThreadHelper();

		}
		return mEngThreadHelper;
	}

	/**
	 * @param engThreadProp
	 * 
	 *            This method reads data from database and populates Cache
	 *            variable mCache, using the batch size of engThreadProp.
	 *            After populating the cache, it notifies all the thread for
	 *            work.
	 * 
	 */
	public void populateCache(EngThreadProperty engThreadProp) {

		Client_Entity lClientEntity = new Client_Entity();
		BigDecimal lWid = null;
		Vector lCacheWidVector = new Vector();// element 0 holds the cache, element 1 the workitem ids
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("Inside populateCache, calling getClientData");

			String lAppName = null;
			
			int lBatchSize = Integer.parseInt(engThreadProp.getBatchSize());
			
			lAppName = engThreadProp.getAppName();
			
			// Ids from the previous batch have their processing date cleared before the next
			// fetch.
			if(mALWorkitemid != null && mALWorkitemid.size() != 0){
				if(mLog.isDebugEnabled()) mLog.debug("Wid to be updated mALWorkitemid = " + mALWorkitemid);
				mEngEvtHandler.unsetProcessingDate(lAppName,mALWorkitemid);
			}
			// Runs once: the timings are read only on the first call, while mSleepTime is still 0.
			if(this.mSleepTime == 0) {
				mSleepTime = Integer.parseInt(engThreadProp.getSleepTime()) * 1000;
				if(mLog.isDebugEnabled()) mLog.debug("mSleepTime in populateCache is :: "+ mSleepTime);
				mSleepTimeInc = Integer.parseInt(engThreadProp.getSleepTimeInc()) * 1000;
				if(mLog.isDebugEnabled()) mLog.debug("mSleepTimeInc in populateCache is :: "+ mSleepTimeInc);
				mSleepTimeMax = Integer.parseInt(engThreadProp.getSleepTimeMax()) * 1000;
				if(mLog.isDebugEnabled()) mLog.debug("mSleepTimeMax in populateCache is :: "+ mSleepTimeMax);
				mBaseSleepTime = mSleepTime;
				if(mLog.isDebugEnabled()) mLog.debug(" mBaseSleepTime in populateCache is :: "+ mBaseSleepTime);
			}
			
			lCacheWidVector = this.mEngEvtHandler.getClientInfo(lBatchSize, lAppName);
			
			if(lCacheWidVector != null && lCacheWidVector.size() > 0){
				// Element 0 is the list of client entities, element 1 the matching workitem ids;
				// the whole cache is replaced, not merged.
				mCache = (Vector) lCacheWidVector.get(0);
				mALWorkitemid = (ArrayList) lCacheWidVector.get(1);
				if(mLog.isDebugEnabled()) mLog.debug("populateCache mALWorkitemid = " + mALWorkitemid);
			}
			else{
				mCache = null;
			}
			if ((mCache == null) || (mCache.size() == 0)) {
				mAvailable = false;
				if (mLog.isDebugEnabled())
					mLog.debug("No data in OW_CLIENT..sleeping");
				
				// Same stepwise backoff as the processing threads, but waiting on this object's
				// monitor, so a notify can cut it short.
				if (mSleepTime < mSleepTimeMax) {
					if(mLog.isDebugEnabled()) mLog.debug("mSleepTime :: " + mSleepTime);
					if(mLog.isDebugEnabled()) mLog.debug("Inside if cache is null mSleepTime :: " + mSleepTime);
					doWait(mSleepTime);
					mSleepTime = mSleepTime + mSleepTimeInc;
					if(mLog.isDebugEnabled()) mLog.debug("Incremented mSleepTime :: " + mSleepTime);
				}
				else if (mSleepTime >= mSleepTimeMax) {
					mSleepTime = mSleepTimeMax;
					if(mLog.isDebugEnabled()) mLog.debug("mSleepTime :: if met MAX" + mSleepTime);
					doWait(mSleepTime);
				}
				// Returns with an empty cache so the DB thread rechecks its stop signal before
				// fetching again.
				return;
			} else {
				mAvailable = true;
				if (mLog.isDebugEnabled())
					mLog.debug("Noitifying the workflowthreads there is data to work on");
				// Wakes processing threads blocked in getRowFromCache waiting for mAvailable.
				doNotify();
				mSleepTime = mBaseSleepTime;
				if(mLog.isDebugEnabled()) mLog.debug("mSleepTime :: else part " + mSleepTime);
			}

		} catch (Exception e) {
			mLog.fatal(Thread.currentThread().getName() + " Error in populateCache() ", e);
			// A failed fetch waits one sleep period, so the DB thread does not fetch again at once.
			doWait(mSleepTime);
		}
		// Keeps the DB thread here while a batch is being consumed; getRowFromCache clears
		// mAvailable and notifies once the cache drains, ending this loop.
		while (mAvailable == true) {
			if (mAllStopFlag == true) {
				break;
			}
			if (mAvailable) {
				doWait(mSleepTime);
			}
		}
	}

	/**
	 * @return Client Entity
	 * 
	 *         This method reads data from Cache and removes this row from
	 *         cache.If cache is empty then it waits, this method which is
	 *         called from Thread class's run method returns the client entity
	 *         from cache.
	 */
	public Client_Entity getRowFromCache(int pThreadId) {

		Client_Entity lClientEntity = null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug(Thread.currentThread().getName()
						+ " Inside getRowFromCache ");

			/* mCache is empty, wait */

			if ((mCache == null) || (mCache.size() == 0)) {
				// Clearing this before notifying releases the DB thread from its wait loop so it
				// refills the cache.
				mAvailable = false;
				if (mLog.isDebugEnabled())
					mLog.debug("Empty Cache, notifying All....");

				doNotify();
				if (mLog.isDebugEnabled()) {
					mLog.debug("mAllStopFlag = " + mAllStopFlag);
				}
				// after notifying, if cache is still not populated and the
				// stop signal is not set 'on' then call doWait()

				synchronized (this) {
				while ((!mAvailable) && (!mAllStopFlag)) {
					if (mLog.isDebugEnabled())
						mLog.debug(Thread.currentThread().getName() + " Wait, as cache is empty");
					// Waits until a refill sets mAvailable or a stop is requested; the loop guards
					// against wakeups with nothing new.
					doWait();
				}
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("notified .... mAllStopFlag = " + mAllStopFlag);
				}
				if (mAvailable == true) {
					// Even after a refill, null is returned; the caller loops and picks a row on
					// the next call.
					return null;
				}
			}

			/*
			 * mCache is not empty, read from Cache and remove it
			 */
			synchronized (mCache) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Array list 1_T" + pThreadId + ": " + mWorkitemList);
				}
				// Clears this thread's slot first so its own previous item no longer blocks
				// matching ids; slots are indexed by thread id minus one, so ids start at 1.
				mWorkitemList.set(pThreadId - 1, new BigDecimal(0));
				if (mLog.isDebugEnabled()) {
					mLog.debug("Array list 2_T" + pThreadId + ": " + mWorkitemList);
				}
				if (mCache != null) {
					for (int i = 0; i < mCache.size(); i++) {
						if (mLog.isDebugEnabled())
							mLog.debug(Thread.currentThread().getName()
									+ " data available ,reading");
						lClientEntity = (Client_Entity) mCache.get(i);
						if (mLog.isDebugEnabled()) mLog.debug("Thread id = " + pThreadId);
						BigDecimal lWorkId = lClientEntity.getWorkItemId();
						int iPos = mWorkitemList.indexOf(lWorkId);
						if (mLog.isDebugEnabled()) mLog.debug("Before if " + iPos + " is pos of wid  " + lWorkId);
						// skip work items already being processed by another thread
						if (!mWorkitemList.contains(lWorkId)) {
							if (mLog.isDebugEnabled()) mLog.debug("Setting wid in arraylist" + lWorkId);
							mAvailable = true;
							mWorkitemList.set(pThreadId - 1, lWorkId);
							// Safe inside the loop because the method returns right after
							// removing.
							mCache.remove(i);
							if (mLog.isDebugEnabled())
								mLog.debug("Array list 3_T" + pThreadId + ": " + mWorkitemList);
							return lClientEntity;
						} else {							
							if (mLog.isDebugEnabled())
								mLog.debug("Skip" + " iPos " + iPos + " skipped WorkItemId =  "
										+ lWorkId);
						}
					}
				}
			}

			if (mLog.isDebugEnabled())
				mLog.debug("Returning null Client Entity ");
			return null;

		} catch (Exception e) {
			mLog.fatal(Thread.currentThread().getName() + " Error in getRowFromCache() ", e);
			return null;
		}
	}

	/**
	 * @param pClientEntity
	 * 
	 *            This method calls the enginehandler to handle the data from
	 *            cache.
	 */
	public void doProcessing(Client_Entity pClientEntity) {

		/*
		 * Call EngEventHandler to handle data
		 */

		try {

			lReturnValue = mEngEvtHandler.startEngine(pClientEntity);
		} catch (OWException e) {

			if (mLog.isDebugEnabled()) mLog.debug(" Thread name = "
					+ Thread.currentThread().getName() + " OWException caught");
		}
		if (mLog.isDebugEnabled()) mLog.debug(" Thread name = "
				+ Thread.currentThread().getName()
				+ " After Calling the StartEngine from Thread ReturnValue = :" + lReturnValue);

	}

	/**
	 * Sets the stop signal 'on' for the given application and the global flag
	 * mAllStopFlag, then notifies the waiting threads so that they stop.
	 */
	public void stopThreads(String pAppName) {

		// Marks this application stopped and also raises the global flag, which releases every
		// waiting thread.
		mStopFlags.put(pAppName, new Boolean(true));
		mAllStopFlag = true;
		if (mLog.isDebugEnabled()) mLog.debug(" Notifying processing threads so that they STOP");
		// notify all threads so that they 'die'
		doNotify();

	}

	/**
	 * Resets the stop all threads signal
	 * 
	 * @param pAppName
	 */
	public void resetStopSignal(String pAppName) {

		mStopFlags.put(pAppName, new Boolean(false));
		mAllStopFlag = false;

	}

	/**
	 * @param pAppName
	 * @return the stop signal of the application, true if none is set
	 */
	public boolean getStopSignal(String pAppName) {

		if (mStopFlags.containsKey(pAppName)) {
			return ((Boolean) mStopFlags.get(pAppName)).booleanValue();
		}
		return true;

	}

	/**
	 * Clears the stop signal of the application and the global stop flag.
	 * 
	 * @param pAppName
	 */
	public static void startThreads(String pAppName) {

		mStopFlags.put(pAppName, new Boolean(false));
		mAllStopFlag = false;
	}

	/**
	 * Constructor of this class
	 */
	private EngThreadHelper() {
	}

	/**
	 * notifyAll needs this object's monitor, hence synchronized.
	 */
	private synchronized void doNotify() {
		try {
			notifyAll();
		} catch (Exception e) {
			if (mLog.isDebugEnabled())
				mLog.debug(Thread.currentThread().getName() + " Error in doNotify() " + e.toString());
		}
	}

	private synchronized void doWait() {
		try {
			if (mLog.isDebugEnabled())
				mLog.debug(Thread.currentThread().getName() + " Waiting...");
			wait();
		} catch (Exception e) {
			mLog.fatal("Exception in doWait", e);
		}
	}

	private synchronized void doWait(long pSleepTime){
		try{
			if(mLog.isDebugEnabled()) mLog.debug(Thread.currentThread().getName() + " Waiting...");
			// Timed wait: returns after the period or on any notify, whichever comes first.
			wait(pSleepTime);
		}
		catch(Exception e) {
			mLog.fatal("Exception in doWait",e);
		}
	}

	
	/**
	 * Must run before getRowFromCache, with one slot per processing thread; slot value 0 means
	 * idle.
	 */
	public void initializeArrayList(int pNumOfThreads){
		if(mLog.isDebugEnabled()) mLog.debug(" Creating array list of workitemid");
		mWorkitemList = null;
		mWorkitemList = new ArrayList();
		for(int i = 0; i < pNumOfThreads; i++)
			mWorkitemList.add(new BigDecimal(0));
	
		if(mLog.isDebugEnabled()) mLog.debug("Arraylist size = " + mWorkitemList.size());
	}
	
	public void setEngineThreadGroup(ThreadGroup pThreadGroup){
		mEngThreads = pThreadGroup;
	}
	
	public ThreadGroup getEngineThreadGroup(){
		return mEngThreads;
	}
	
	public void stopAllThreads(){
		// Only applications already registered are stopped; with no entries no flag is set and
		// nobody is notified.
		if(mStopFlags != null && (!mStopFlags.isEmpty())){
			Iterator lAppNameIterator = mStopFlags.keySet().iterator();
			while(lAppNameIterator.hasNext()){
				mStopFlags.put(lAppNameIterator.next(),new Boolean(true));
			}
			mAllStopFlag = true;
			if(mLog.isDebugEnabled()) mLog.debug(" Notifying processing threads so that they STOP");
			// notify all threads so that they 'die'
			doNotify();
		}
	}
}
