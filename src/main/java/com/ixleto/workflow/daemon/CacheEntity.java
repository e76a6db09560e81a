package com.ixleto.workflow.daemon;

import com.ixleto.workflow.api.OW_Client_Utility;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.store.Application_Store;
import com.ixleto.workflow.store.WorkItem_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The daemon's work cache and stop signals, one per JVM (its engine twin is EngThreadHelper).
 * The DB thread fills a batch of pending rows from VW_DEAMON (populateCache, backing off between
 * empty reads and then waiting until the batch is used up); the workflow threads take rows one at
 * a time (readCache, a logical lock on the cached row), run them through WorkflowAccessor and drop
 * them (deleteFromCache). Stop signals are kept per application; an application with no signal
 * reads as stopped until resetStopSignal. All waiting is on this object's monitor, so stopThreads
 * wakes every waiting thread.
 */
public final class CacheEntity {

	private static WFLogger mLog = WFLogger.getInstance(CacheEntity.class.getName());

	private static CacheEntity mCacheEntity = null;

	/** Rows of the current batch (DaemonWFEntity); a row stays here while a thread works on it. */
	private final Vector mCache = new Vector();

	/** Application name to Boolean stop signal. */
	private final HashMap mStopFlags = new HashMap();

	/** Application id to its Methods.xml transaction details. */
	private final HashMap mAppMethodDetails = new HashMap();

	private final WorkflowAccessor mWorkflow = new WorkflowAccessor();

	private ThreadGroup mDeamonThreadGroup = null;

	/** Back-off of the DB thread in milliseconds; 0 until the first populateCache. */
	private int mSleepTime = 0;
	private int mBaseSleepTime = 0;

	private CacheEntity() {
	}

	/**
	 * Synchronized on the class so two threads asking at once still share one instance.
	 */
	public static synchronized CacheEntity getInstance() {
		if (mCacheEntity == null) {
			mCacheEntity = new CacheEntity();
		}
		return mCacheEntity;
	}

	/**
	 * @return true when the application's threads must stop, or no signal was ever reset for it
	 */
	public synchronized boolean getStopSignal(String pAppName) {
		Boolean lFlag = (Boolean) mStopFlags.get(pAppName);
		// A missing entry reads as stopped, so a thread started before resetStopSignal exits at
		// once.
		return (lFlag == null) ? true : lFlag.booleanValue();
	}

	public synchronized void resetStopSignal(String pAppName) {
		mStopFlags.put(pAppName, Boolean.FALSE);
	}

	/**
	 * Sets the application's stop signal and wakes every thread waiting on the cache or sleeping
	 * in sleep, and the report batch and e-mail threads waiting on their helpers (outside this
	 * monitor: a helper's DB thread holds its helper while it sleeps here).
	 */
	public void stopThreads(String pAppName) {
		synchronized (this) {
			mStopFlags.put(pAppName, Boolean.TRUE);
			if (mLog.isDebugEnabled())
				mLog.debug("Notifying daemon threads of " + pAppName + " so that they STOP");
			notifyAll();
		}
		WFReportBatchThreadHelper.getInstance(pAppName).setDaemonRunningStatus(false);
		EscThreadHelper.getInstance(pAppName).setDaemonRunningStatus(false);
	}

	/**
	 * The pause of the daemon's other threads between their passes: sleeps pMillis, or less when
	 * the application's stop signal is set meanwhile.
	 */
	public synchronized void sleep(String pAppName, long pMillis) throws InterruptedException {
		// The deadline is fixed up front so cache notifies do not stretch the pause: 5000 asked
		// and woken after 2000 waits 3000 more. A pMillis of 0 or less returns at once.
		long lEnd = System.currentTimeMillis() + pMillis;
		for (long lLeft = pMillis; lLeft > 0 && !getStopSignal(pAppName); lLeft = lEnd - System.currentTimeMillis()) {
			wait(lLeft);
		}
	}

	public synchronized ThreadGroup getDeamonThreadGroup() {
		return mDeamonThreadGroup;
	}

	public synchronized void setDeamonThreadGroup(ThreadGroup pThreadGroup) {
		mDeamonThreadGroup = pThreadGroup;
	}

	/**
	 * The application's Methods.xml transaction details, read once through the AppDaemon manager
	 * and then kept (DBThread reads them before the workflow threads ask).
	 * @return the details, or null when they cannot be read
	 */
	public Hashtable getAppMethodDetails(int pAppId) {
		Integer lKey = new Integer(pAppId);
		// Only the look-up is synchronized; the slow read below runs outside the monitor so it
		// does not hold up the cache.
		synchronized (this) {
			if (mAppMethodDetails.containsKey(lKey)) {
				return (Hashtable) mAppMethodDetails.get(lKey);
			}
		}
		Hashtable lDetails = null;
		try {
			lDetails = mWorkflow.getAppMethodDetails(pAppId);
		} catch (Exception e) {
			mLog.fatal("Error in getAppMethodDetails ", e);
		}
		// Two threads may both read the details; the later put wins. A null result is not kept, so
		// the next call reads again.
		synchronized (this) {
			if (lDetails != null) {
				mAppMethodDetails.put(lKey, lDetails);
			}
		}
		return lDetails;
	}

	/**
	 * Fills the cache with up to EJBBatchsize pending rows. With nothing to do it waits the
	 * current back-off (EJBSleep, growing by EJBSleepInc up to EJBSleepMax) and returns; with rows
	 * it wakes the workflow threads and returns once they have used the batch up or the
	 * application is stopped.
	 */
	public void populateCache(DaemonConfig pConf) {
		String lAppName = pConf.getAppName();
		Vector lRows = null;
		try {
			// an accessor of its own: its synchronized read must not hold up readCache's lockItem
			lRows = new WorkflowAccessor().getDeamonViewData(pConf.getAppId(), pConf.getEJBBatchsize());
		} catch (Exception e) {
			mLog.fatal(Thread.currentThread().getName() + " Error in populateCache() ", e);
		}

		synchronized (this) {
			// The base is taken from the first config only and is at least 1, because wait(0)
			// would wait with no time limit.
			if (mBaseSleepTime == 0) {
				mBaseSleepTime = Math.max(pConf.getEJBSleep(), 1);
				mSleepTime = mBaseSleepTime;
			}
			// A stopped application adds nothing to the cache and does not wait.
			if (getStopSignal(lAppName)) {
				return;
			}
			if (lRows == null || lRows.isEmpty()) {
				if (mLog.isDebugEnabled())
					mLog.debug("No daemon rows..sleeping " + mSleepTime);
				// With EJBSleep 1000, EJBSleepInc 1000 and EJBSleepMax 4000 the empty reads wait
				// 1000, 2000, 3000 and then 4000 every time. A maximum of 0 or less makes every
				// wait 1.
				if (mSleepTime < pConf.getEJBSleepMax()) {
					doWait(mSleepTime);
					mSleepTime = mSleepTime + pConf.getEJBSleepInc();
				} else {
					mSleepTime = Math.max(pConf.getEJBSleepMax(), 1);
					doWait(mSleepTime);
				}
				return;
			}

			// A batch puts the back-off back to the base, so the next empty read starts short
			// again.
			mSleepTime = mBaseSleepTime;
			for (int i = 0; i < lRows.size(); i++) {
				DaemonWFEntity lRow = (DaemonWFEntity) lRows.get(i);
				// Stamped with the config's application id while the monitor is held, before the
				// workflow threads can see the row.
				lRow.setAppId(pConf.getAppId());
				mCache.add(lRow);
			}
			if (mLog.isDebugEnabled())
				mLog.debug("Notifying the workflow threads, " + lRows.size() + " rows to work on");
			notifyAll();

			// hold the DB thread here until the batch is used up
			while (!mCache.isEmpty() && !getStopSignal(lAppName)) {
				// A timed wait, so a missed notify or a stop is still seen within the base
				// back-off.
				doWait(mBaseSleepTime);
			}
		}
	}

	/**
	 * Takes the first cached row no other thread holds, marking it as held (logical lock).
	 * @return the row, or null after a short wait when there is none
	 */
	public synchronized DaemonWFEntity readCache(String pUserName) {
		for (int i = 0; i < mCache.size(); i++) {
			DaemonWFEntity lRow = mWorkflow.lockItem(mCache, i, pUserName);
			if (lRow != null) {
				return lRow;
			}
		}
		// nothing free: let the DB thread refill the cache and wait for it
		notifyAll();
		// The wait is 1000 while no populateCache has yet set the base.
		doWait(mBaseSleepTime > 0 ? mBaseSleepTime : 1000);
		return null;
	}

	/**
	 * Runs a row through the AppDaemon manager (DatabaseUtility_Store.doTask, which runs the
	 * business functions of the row's action and keeps the retry count) and, when that went well
	 * and the business function did not route the work item itself, routes it on with the event
	 * the business function set (OW_Client_Utility.routeWorkItem, on a connection of its own, under
	 * the instance's business date, so the daemon's own user needs none).
	 * A failed route counts as a failed try (incrementRetry).
	 * @return the result map; "Error" is "1" when the call or the route failed
	 */
	public HashMap doTask(DaemonWFEntity pRow, DaemonConfig pConf) {
		HashMap lRet = null;
		try {
			lRet = mWorkflow.doTask(pRow, pConf.getAppId(), pConf.getUserName());
		} catch (Exception e) {
			mLog.fatal(Thread.currentThread().getName() + " Error in doTask() " + pRow, e);
		}
		lRet = withError(lRet);
		// A result without TO_DO_ROUTING is routed; only an explicit Boolean.FALSE leaves routing
		// to the business function.
		if (!"1".equals(lRet.get("Error")) && !Boolean.FALSE.equals(lRet.get("TO_DO_ROUTING"))) {
			if (!routeOn(pRow, pConf, lRet)) {
				lRet.put("Error", "1");
				// the row is tried again later, and deferred after MAX_RETRY_COUNT tries
				incrementRetry(pConf.getAppId(), pRow, pConf.getUserName());
			}
		}
		return lRet;
	}

	/**
	 * Runs a blocking row through the AppDaemon manager (DatabaseUtility_Store.doTaskBlockWrapper).
	 * @return the result map; "Error" is "1" when the call failed
	 */
	public HashMap doTaskBlockWrapper(DaemonWFEntity pRow, DaemonConfig pConf) {
		HashMap lRet = null;
		try {
			lRet = mWorkflow.doTaskBlockWrapper(pRow, pConf.getAppId(), pConf.getUserName());
		} catch (Exception e) {
			mLog.fatal(Thread.currentThread().getName() + " Error in doTaskBlockWrapper() " + pRow, e);
		}
		// A failed call gives a map holding only "Error" "1".
		return withError(lRet);
	}

	/**
	 * Sends the row's work item instance to the defer folder (status 5, "DEFER").
	 */
	public void markAsDefer(int pAppId, DaemonWFEntity pRow, String pUserName) {
		try {
			int lRet = mWorkflow.deferWorkItem(pAppId, pRow.getWorkitemId(), pRow.getTaskId(), pRow.getQueueId(),
					pUserName);
			mLog.info("Work item " + pRow.getWorkitemId() + " task " + pRow.getTaskId() + " deferred, ret= " + lRet);
		} catch (Exception e) {
			mLog.fatal("Error in markAsDefer() " + pRow, e);
		}
	}

	/**
	 * Counts a failed try of the row: below MAX_RETRY_COUNT the retry count goes up and the row is
	 * released for the next read (status 0, processing date cleared); after that it is deferred.
	 */
	public void incrementRetry(int pAppId, DaemonWFEntity pRow, String pUserName) {
		Connection lConn = null;
		boolean lError = false;
		boolean lDefer = false;
		try {
			lConn = ServiceLocator.getInstance().getConnection(false);
			Application_Store lAppStore = new Application_Store();
			lAppStore.setConnection(lConn);
			WorkItem_Store lStore = new WorkItem_Store();
			lStore.setConnection(lConn);
			lStore.setSchemaName(lAppStore.getSchemaName(pAppId));

			int lRetry = lStore.getRetryCount(pRow.getWorkitemId(), pRow.getTaskId(), pRow.getQueueId());
			// With MAX_RETRY_COUNT 3 the counts go 1, 2 and 3, and the fourth failed try finds 3
			// and defers. A missing or non-numeric property fails here and rolls back, so the row
			// is neither counted nor deferred.
			int lMaxRetry = Integer.parseInt(PropertiesReader.getProperty("MAX_RETRY_COUNT").trim());
			if (lRetry < lMaxRetry) {
				WorkitemObject lWorkitemObj = new WorkitemObject();
				lWorkitemObj.setApplId(pAppId);
				lWorkitemObj.setWId(pRow.getWorkitemId());
				lWorkitemObj.setTaskId(pRow.getTaskId());
				lWorkitemObj.setQueueId(pRow.getQueueId());
				lStore.incrementRetryCount(lWorkitemObj, lRetry + 1, 0, pUserName);
				lStore.unsetProcessingTime(pRow.getWorkitemId().toString(), pRow.getTaskId());
				if (mLog.isDebugEnabled())
					mLog.debug("Work item " + pRow.getWorkitemId() + " retry " + (lRetry + 1) + " of " + lMaxRetry);
			} else {
				lDefer = true;
			}
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error in incrementRetry() " + pRow, e);
		} finally {
			DBResourceUtil.setTransactionStatus(lConn, null, lError);
			DBResourceUtil.closeResource(lConn);
		}
		// Deferred only after this connection is committed and closed, through the accessor rather
		// than this connection.
		if (lDefer) {
			markAsDefer(pAppId, pRow, pUserName);
		}
	}

	/**
	 * Drops a processed row; the last one wakes the DB thread for the next batch.
	 */
	public synchronized void deleteFromCache(DaemonWFEntity pRow) {
		// The row is removed by equals; removing one that is not cached changes nothing.
		mCache.remove(pRow);
		if (mCache.isEmpty()) {
			// Only the last removal wakes the DB thread, so no new batch is read while rows are
			// still being worked on.
			notifyAll();
		}
	}

	/**
	 * Routes the row's work item from its task and queue with the event and attributes of the
	 * doTask result, committed on success and rolled back otherwise. The row is claimed by its
	 * processing date, so the free instance is routed without taking the instance lock.
	 */
	private boolean routeOn(DaemonWFEntity pRow, DaemonConfig pConf, HashMap pResult) {
		Connection lConn = null;
		boolean lError = false;
		try {
			Hashtable lAttributes = new Hashtable();
			// The layout is Details, then Attributes, a map of name to Attribute_Entity; a missing
			// level just means routing with no attributes.
			Hashtable lDetails = (Hashtable) pResult.get("Details");
			HashMap lAttrMap = (lDetails == null) ? null : (HashMap) lDetails.get("Attributes");
			if (lAttrMap != null) {
				Iterator lNames = lAttrMap.keySet().iterator();
				while (lNames.hasNext()) {
					String lName = (String) lNames.next();
					Object lAttr = lAttrMap.get(lName);
					// Null values are left out because Hashtable.put throws on null, and
					// WORKITEMID is never passed on as an attribute.
					if (lAttr instanceof Attribute_Entity && ((Attribute_Entity) lAttr).getAttributeValue() != null
							&& !lName.equalsIgnoreCase("WORKITEMID")) {
						lAttributes.put(lName, ((Attribute_Entity) lAttr).getAttributeValue());
					}
				}
			}
			String lEvent = (String) pResult.get("event");

			WorkitemObject lWorkitemObj = new WorkitemObject();
			lWorkitemObj.setApplId(pConf.getAppId());
			lWorkitemObj.setWId(pRow.getWorkitemId());
			lWorkitemObj.setProcessId(pRow.getProcessId());
			lWorkitemObj.setTaskId(pRow.getTaskId());
			lWorkitemObj.setQueueId(pRow.getQueueId());
			lWorkitemObj.setItemTypeId(pRow.getItemtypeId());
			lWorkitemObj.setSourceCode(pRow.getSourceCode());
			lWorkitemObj.setBusinessDate(pRow.getBusinessDate());
			lWorkitemObj.setAttrTable(lAttributes);
			// A missing event is routed as an empty string.
			lWorkitemObj.setEvent((lEvent == null) ? "" : lEvent);
			lWorkitemObj.setState("");

			lConn = ServiceLocator.getInstance().getConnection(false);
			OW_Client_Utility lClientUtil = new OW_Client_Utility();
			lClientUtil.setConnection(lConn);
			lClientUtil.routeWorkItem(lWorkitemObj, pConf.getUserName(), false);
			if (mLog.isDebugEnabled())
				mLog.debug("Work item " + pRow.getWorkitemId() + " routed on from task " + pRow.getTaskId());
		} catch (Exception e) {
			lError = true;
			mLog.fatal(Thread.currentThread().getName() + " Error routing " + pRow, e);
		} finally {
			DBResourceUtil.setTransactionStatus(lConn, null, lError);
			DBResourceUtil.closeResource(lConn);
		}
		return !lError;
	}

	private HashMap withError(HashMap pRet) {
		HashMap lRet = pRet;
		if (lRet == null) {
			// Only a missing map is marked as an error; a map the accessor returned is passed on
			// as it is.
			lRet = new HashMap();
			lRet.put("Error", "1");
		}
		return lRet;
	}

	/**
	 * Timed wait on this object's monitor; the caller holds it. An interrupt (Daemon interrupts
	 * the DB thread on stop, just before stopThreads) only ends the wait; the callers' loops then
	 * see the stop signal.
	 */
	private void doWait(long pMillis) {
		try {
			// wait gives up the monitor while it waits, so readCache and deleteFromCache can run
			// meanwhile.
			wait(pMillis);
		} catch (InterruptedException e) {
			if (mLog.isDebugEnabled())
				mLog.debug(Thread.currentThread().getName() + " interrupted while waiting");
		}
	}
}
