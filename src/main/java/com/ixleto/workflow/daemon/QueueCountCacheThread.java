/*
 * Refreshes queue cache counts for one application in a loop. Each pass asks a Queue_EventHandler
 * for the counts of the configured app id, then sleeps through CacheEntity for the refresh period.
 * The loop ends when CacheEntity reports the stop signal for the app name.
 */
package com.ixleto.workflow.daemon;

import com.ixleto.workflow.components.Queue_EventHandler;
import com.ixleto.workflow.tools.WFLogger;

public class QueueCountCacheThread extends Thread {
    private static WFLogger mLog = WFLogger.getInstance(QueueCountCacheThread.class.getName());

    private String mAppName = null;

    private int mAppId = 0;

    private DaemonConfig mParam = null;

    /**
     * The value is in milliseconds; it is passed to getQueueCacheCounts and also used as the sleep
     * between passes.
     */
    private int mQCountCacheRefreshPeriod = 120000; // 2 mins

    private CacheEntity mCacheEntity = CacheEntity.getInstance();

    public QueueCountCacheThread(DaemonConfig pParam) {
        if (mLog.isDebugEnabled())
            mLog.debug("Initialising QueueCountCacheThread");

        mParam = pParam;
        mAppName = mParam.getAppName();
        mAppId = mParam.getAppId();
    }

    @Override
    public final void run() {
        doRefresh();
    }

    public final void doRefresh() {
        try {
            Queue_EventHandler lEventHandler = null;
            // One handler is created per thread and reused on every pass; if creating it throws,
            // the outer catch logs the error and the thread ends without refreshing.
            lEventHandler = new Queue_EventHandler();
            if (mLog.isDebugEnabled())
                mLog.debug("C-Line Proxies Created ");

            // The stop signal is checked between refreshes; it also ends the sleep between them.
            while (true) {
                // check for daemon thread stop signal
                if (mCacheEntity.getStopSignal(mAppName)) {
                    // this is the signal to stop the daemon thread so log and return
                    if (mLog.isDebugEnabled())
                        mLog.debug("..QueueCountCacheThread Thread is STOPPING ...");
                    return;
                }
                try {
                    lEventHandler.getQueueCacheCounts(mAppId, (new Long(mQCountCacheRefreshPeriod)));
                    if (mLog.isDebugEnabled())
                        mLog.debug("QueueCountCache Refresh done");

                    mCacheEntity.sleep(mAppName, mQCountCacheRefreshPeriod);
                } catch (Exception e) {
                    // A failed refresh is retried after a full period. If this sleep itself
                    // throws, the exception leaves the loop and the thread ends through the outer
                    // catch.
                    mLog.fatal("doRefresh:Error inside while for CleanUp ", e);
                    mCacheEntity.sleep(mAppName, mQCountCacheRefreshPeriod);
                }
            }
        } catch (Exception e) {
            mLog.fatal("Error in doProcess() ", e);
        }// end of catch
    }// end of doRefresh()
}
