package com.ixleto.workflow.engine;

import com.ixleto.workflow.engine.entity.EngThreadProperty;
import com.ixleto.workflow.tools.WFLogger;

/**
 * Engine DB Thread: repeatedly populates the engine cache from the database
 * until the stop signal for the application is set.
 */

public class EngDBThread implements Runnable {
	/**
	 * log
	 */
	private static WFLogger mLog = WFLogger.getInstance(EngDBThread.class
			.getName());
	/**
	 * Instance of EngThreadHelper
	 */
	private EngThreadHelper mEngThreadHelper;

	private EngThreadProperty mEngThreadProp = null;

	/**
	 * Constructor
	 */
	public EngDBThread(EngThreadProperty pEngThreadProp) {
		// The helper is a process-wide singleton, so every engine thread shares its cache, stop
		// flags and monitor.
		mEngThreadHelper = EngThreadHelper.getInstance();
		mEngThreadProp = pEngThreadProp;
	}

	public final void run() {
		try {
			do {

				// check for stop signal, return if required
				if (mEngThreadHelper.getStopSignal(mEngThreadProp.getAppName())) {
					if (mLog.isDebugEnabled())
						mLog.debug("... " + Thread.currentThread().getName() + " is STOPPING ...");
					return;
				}
				if (mLog.isDebugEnabled())
					mLog.debug(Thread.currentThread().getName() + " populating Cache from DB...");
				// Returns only after a batch is handed out or a backoff wait ends, so this loop
				// never spins without pausing.
				mEngThreadHelper.populateCache(mEngThreadProp);
				if (mLog.isDebugEnabled())
					mLog.debug("Notified");
			} while (true);
		} catch (Exception e) {
			// Any exception ends the thread; it is not restarted here.
			mLog.fatal(Thread.currentThread().getName() + " Error in run() ", e);

		}
	}
}
