/*
 * Runs a worker loop that takes one client entity at a time from the shared EngThreadHelper cache,
 * using this thread's id, and passes it to its own Engine_EventHandler. Each pass first checks the
 * application's stop signal. A found entity resets the wait to its base, and a null one makes the
 * thread sleep for a growing time. Any exception ends the loop after a fatal log.
 */
package com.ixleto.workflow.engine;

import com.ixleto.workflow.engine.components.Engine_EventHandler;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.engine.entity.EngThreadProperty;
import com.ixleto.workflow.tools.WFLogger;

/**
 * Engine Processing Thread: reads client entities from the cache and passes
 * them to the workflow engine, sleeping with an increasing interval while the
 * cache is empty.
 */

public class EngProcessingThread extends Thread {
	/**
	 * log
	 */
	private static WFLogger mLog = WFLogger.getInstance(EngProcessingThread.class
			.getName());
	/**
	 * Instance of EngThreadHelper
	 */
	private EngThreadHelper mEngThreadHelper;

	private EngThreadProperty mEngThreadProp = null;
	
	private Engine_EventHandler mEngEvtHandler = null;
	
	int lReturnValue = 0;
	
	private int mSleepTime = 0;

	private static int mSleepTimeInc = 0;

	private static int mSleepTimeMax = 0;

	private static int mBaseSleepTime = 0;
	
	private int mThreadId = 0;

	/**
	 * Set the thread id in the workflow treads
	 * @param pThreadId
	 */
	public final void setThreadId(int pThreadId){
		// Set this before start(), because the helper uses the id as a 1-based slot (pThreadId -
		// 1) in its work item list.
		this.mThreadId = pThreadId;
	}
	/**
	 * Returns thread id 
	 * @return thread id
	 */
	public final int getThreadId(){
		return this.mThreadId;
	}	

	/**
	 * Constructor
	 */
	public EngProcessingThread(EngThreadProperty pEngThreadProp) {
		this.mEngEvtHandler = new Engine_EventHandler();
		this.mEngThreadHelper = EngThreadHelper.getInstance();
		mEngThreadProp = pEngThreadProp;
		// Property values are seconds, converted to milliseconds here; a non-numeric value throws
		// NumberFormatException from the constructor.
		mSleepTime = Integer.parseInt(mEngThreadProp.getSleepTime()) * 1000;
		// These fields are static, so every new instance overwrites the increment, maximum and
		// base used by all processing threads.
		mSleepTimeInc = Integer.parseInt(mEngThreadProp.getSleepTimeInc()) * 1000;
		mSleepTimeMax = Integer.parseInt(mEngThreadProp.getSleepTimeMax()) * 1000;
		mBaseSleepTime = mSleepTime;
		
		
	}

	public final void run() {
		Client_Entity lClientEntity = null;
		try {
			do {
				lReturnValue = 0;

				// check for stop signal, return if required
				if (mEngThreadHelper.getStopSignal(mEngThreadProp.getAppName())) {
					if (mLog.isDebugEnabled())
						mLog.debug("... " + Thread.currentThread().getName()
							+ " is STOPPING ...");
					return;
				}

				if (mLog.isDebugEnabled())
					mLog.debug(Thread.currentThread().getName()
						+ " Reading from Cache...");
				
				// A null result means the cache was empty, or every cached work item is held by
				// another thread.
				lClientEntity = mEngThreadHelper.getRowFromCache(mThreadId);
				if (lClientEntity != null) {
					
					mSleepTime = mBaseSleepTime;
					if(mLog.isDebugEnabled())
						mLog.debug("mSleepTime in run() processing thread if client entity not null:: " + mSleepTime);
					
					if (mLog.isDebugEnabled()) mLog.debug("Calling startEngine");
					
					mEngEvtHandler.startEngine(lClientEntity);
				}
				else {
					// Example: base 5s, increment 5s, max 20s gives waits of 5000, 10000 and 15000
					// ms, then 20000 ms on each later empty pass.
					if (mSleepTime < mSleepTimeMax) {
						if(mLog.isDebugEnabled()) mLog.debug("mSleepTime no data in cache:: " + mSleepTime);
						Thread.sleep(mSleepTime);
						mSleepTime = mSleepTime + mSleepTimeInc;
						if(mLog.isDebugEnabled()) mLog.debug("mSleepTime After Incrementation:: " + mSleepTime);
					}
					else if (mSleepTime >= mSleepTimeMax) {
						// Caps any overshoot; with base 5s, increment 7s and max 15s, 19000
						// becomes 15000.
						mSleepTime = mSleepTimeMax;
						if(mLog.isDebugEnabled()) mLog.debug("mSleepTime if met MAX:: " + mSleepTime);
						Thread.sleep(mSleepTime);
					}
				}				
				
			} while (true);
		} catch (Exception e) {
			mLog.fatal(Thread.currentThread().getName() + " Error in run() ", e);
		}
	}
}
