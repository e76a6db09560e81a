/*
 * Reads five launch flags from the config in the constructor; when run, it works through the
 * report accessor, report batch, escalation email, trigger and BOD launches in that order, then
 * always starts the cleanup and queue count threads. Report batch, email and trigger workers each
 * get a cloned config whose user name is a 16-character prefix of user name plus time, followed by
 * a suffix and the worker index. Each launch has its own try, so a failure is logged as fatal and
 * later launches still go ahead.
 */
package com.ixleto.workflow.daemon;

import com.ixleto.workflow.tools.WFLogger;

import java.util.Date;

/**
 * Launches the non-workflow daemon threads (reports, report batch, escalation email, trigger, BOD,
 * cleanup, queue count cache) once from doWork and then ends; the launched threads keep running on
 * their own.
 */
public class NonWorkflowThread extends WorkerThread {
    /**
     * Each flag defaults to "y", but the constructor overwrites all five from the config. The
     * report accessor (mRunProcessRep) and report batch (mRunTaskQRep) launch unless the value is
     * exactly "n". Email, trigger and BOD launch only when it is exactly "y", so a value such as
     * "Y" enables the first two and disables the other three.
     */
    private String mRunTaskQRep = "y";
    private String mRunProcessRep = "y";
    private String mRunEmail = "y";
    private String mRunTrigger = "y";
    private String mRunBOD = "y";

    private static WFLogger mLog = WFLogger.getInstance(NonWorkflowThread.class.getName());

    public NonWorkflowThread(DaemonConfig configDtls) {
        if (mLog.isDebugEnabled())
            mLog.debug("Creating new Non_Workflow thread");
        // daemonConfObj is inherited from WorkerThread. It is the shared config passed as it is to
        // the report accessor, BOD, cleanup and queue count threads, and cloned for the per-index
        // workers.
        daemonConfObj = configDtls;
        mRunTaskQRep = configDtls.getRunTaskQRep();
        mRunProcessRep = configDtls.getRunProcessRep();
        mRunEmail = configDtls.getRunEmail();
        mRunTrigger = configDtls.getRunTrigger();
        mRunBOD = configDtls.getRunBOD();
        if (mLog.isDebugEnabled())
            mLog.debug("mRunTaskQRep= " + mRunTaskQRep + " mRunProcessRep= " + mRunProcessRep + " mRunEmail= "
                    + mRunEmail + " mRunTrigger= " + mRunTrigger + " mRunBOD= " + mRunBOD);
    }

    @Override
    public final void run() {
        // run only calls doWork once, so this thread finishes as soon as every launch has been
        // attempted.
        doWork();
    }

    @Override
    public final void doWork() {
        try {
            if (mLog.isDebugEnabled())
                mLog.debug("Start of Launching NON-Workflow Threads");
            // The cached daemon thread group becomes the parent of each worker wrapped in a new
            // Thread here, so those workers are counted together by activeCount.
            CacheEntity lCacheEntity = CacheEntity.getInstance();
            ThreadGroup lDeamonThreadGroup = lCacheEntity.getDeamonThreadGroup();
            if (mLog.isDebugEnabled())
                mLog.debug("Non WFThread ActiveCount = " + lDeamonThreadGroup.activeCount());

            // Launch the report accessor
            if (!mRunProcessRep.equals("n")) {
                // Threads already started before an exception keep running; only the rest of the
                // failing block is skipped.
                try {
                    if (mLog.isDebugEnabled())
                        mLog.debug("----Launching ReportsAccessor");

                    // ReportsAccessor is itself a Thread but is passed as the Runnable of a new
                    // Thread, so the wrapper's name and group apply and lRA is never started
                    // directly.
                    ReportsAccessor lRA = new ReportsAccessor(daemonConfObj);
                    Thread lReportsThread = new Thread(lDeamonThreadGroup, lRA, "WFReportsThread_"
                            + (new Date()).getTime());
                    lCacheEntity.setDeamonThreadGroup(lDeamonThreadGroup);
                    if (mLog.isDebugEnabled())
                        mLog.debug("Reports Accessor ActiveCount = " + lDeamonThreadGroup.activeCount());
                    lReportsThread.start();
                } catch (Exception e) {
                    mLog.fatal("Error in ReportsAccessor thread: ", e);
                }
            }

            // Launch the report batch DB thread and processing threads
            if (!mRunTaskQRep.equals("n")) {
                try {
                    if (mLog.isDebugEnabled())
                        mLog.debug("AppName = " + daemonConfObj.getAppName());
                    WFReportBatchThreadHelper lReportBatchThreadHelper = WFReportBatchThreadHelper
                            .getInstance(daemonConfObj.getAppName());

                    // The helper for this app name is marked running before the DB thread and any
                    // processing thread start.
                    lReportBatchThreadHelper.setDaemonRunningStatus(true);
                    if (mLog.isDebugEnabled())
                        mLog.debug("------ Launching ReportBatchDBThread Thread -------");
                    WFReportBatchDBThread lRepBatchDBThread = new WFReportBatchDBThread(daemonConfObj);
                    Thread lReportBatchDBThread = new Thread(lDeamonThreadGroup, lRepBatchDBThread, "RepBatchDBThread_"
                            + (new Date()).getTime());
                    lReportBatchDBThread.start();

                    // launch multiple reportbatch threads
                    int lNumRepBatchThreads = this.daemonConfObj.getNoOfRepBatchThreads();
                    WFRepBatchProcessingThread lRepBatch = null;
                    Thread lRepBatchThread = null;
                    String lUser = null;
                    Object lObj = null;
                    DaemonConfig lDeamonConfig = null;
                    // With a count of zero or less no processing thread is launched, but the DB
                    // thread above has already been started.
                    for (int i = 1; i <= lNumRepBatchThreads; i++) {
                        // Each worker gets its own clone, so setUserName changes only that
                        // worker's config. If clone returns null, the shared config is used with
                        // its user name unchanged.
                        lObj = daemonConfObj.clone();
                        if (lObj != null) {
                            lDeamonConfig = (DaemonConfig) lObj;
                            lUser = lDeamonConfig.getUserName();
                            // Fills the name with time digits to 16 characters (a longer name is kept
                            // whole) before "_E" and the index are added, e.g. "_E3".
                            lUser = this.getUserNameOfProperLength(lUser);
                            lUser = lUser + "_E" + i;
                            lDeamonConfig.setUserName(lUser);
                        } else {
                            lDeamonConfig = daemonConfObj;
                        }
                        lRepBatch = new WFRepBatchProcessingThread(lDeamonConfig);
                        lRepBatchThread = new Thread(lDeamonThreadGroup, lRepBatch, "RepBatchThread_"
                                + (new Date()).getTime() + "_" + i);
                        if (mLog.isDebugEnabled())
                            mLog.debug("------ Launching RepBatchThread_" + i + " Thread -------");
                        lRepBatchThread.start();
                    }

                } catch (Exception e) {
                    mLog.fatal("Error in EscalationEmail thread: ", e);
                }
            }

            // Start the email thread
            if (mLog.isDebugEnabled())
                mLog.debug("mRunEmail = " + mRunEmail);
            // Only an exact "y" starts the escalation DB thread and the email workers; the helper
            // is marked running first, as in the report batch block.
            if (mRunEmail.equals("y")) {
                try {
                    if (mLog.isDebugEnabled())
                        mLog.debug("AppName = " + daemonConfObj.getAppName());
                    EscThreadHelper lEscThreadHelper = EscThreadHelper.getInstance(daemonConfObj.getAppName());
                    lEscThreadHelper.setDaemonRunningStatus(true);
                    if (mLog.isDebugEnabled())
                        mLog.debug("------ Launching EscDBThread Thread -------");
                    EscalationDBThread lEscalationDBThread = new EscalationDBThread(daemonConfObj);

                    Thread lEscDBThread = new Thread(lDeamonThreadGroup, lEscalationDBThread, "EscDBThread_"
                            + (new Date()).getTime());
                    lEscDBThread.start();
                    int lNumEscEmailThreads = this.daemonConfObj.getNoOfEmailThreads();
                    EscalationEmail lEmail = null;
                    Thread lEmailThread = null;
                    String lUser = null;
                    Object lObj = null;
                    DaemonConfig lDeamonConfig = null;
                    for (int i = 1; i <= lNumEscEmailThreads; i++) {
                        lObj = daemonConfObj.clone();
                        if (lObj != null) {
                            lDeamonConfig = (DaemonConfig) lObj;
                            lUser = lDeamonConfig.getUserName();
                            // For example, a 16-character prefix "batch34567890123" becomes
                            // "batch34567890123_E1" for the first email worker.
                            lUser = this.getUserNameOfProperLength(lUser);
                            lUser = lUser + "_E" + i;
                            lDeamonConfig.setUserName(lUser);
                        } else {
                            lDeamonConfig = daemonConfObj;
                        }
                        lEmail = new EscalationEmail(lDeamonConfig);
                        lEmailThread = new Thread(lDeamonThreadGroup, lEmail, "EscEmailThread_"
                                + (new Date()).getTime() + "_" + i);
                        if (mLog.isDebugEnabled())
                            mLog.debug("------ Launching EscEmailThread_" + i + " Thread -------");
                        lEmailThread.start();
                    }

                } catch (Exception e) {
                    mLog.fatal("Error in EscalationEmail thread: ", e);
                }
            }

            // Start the Trigger Object
            if (mRunTrigger.equals("y")) {
                DaemonConfig lDeamonConfig = null;
                try {
                    if (mLog.isDebugEnabled())
                        mLog.debug("----- Creating TriggerData object");
                    // TriggerData is set up and populateCache is called before any trigger thread
                    // starts; if either throws, no trigger thread is launched.
                    TriggerData.getInstance();
                    TriggerData.populateCache();

                    if (mLog.isDebugEnabled())
                        mLog.debug("----- Spawning the Trigger Thread's");
                    int noOfTrigThd = daemonConfObj.getNoOfTrigThreads();
                    Trigger_Thread lTrigger = null;
                    String lUser = null;
                    Object lObj = null;
                    for (int i = 1; i <= noOfTrigThd; i++) {
                        lObj = daemonConfObj.clone();
                        if (lObj != null) {
                            lDeamonConfig = (DaemonConfig) lObj;
                            lUser = lDeamonConfig.getUserName();
                            lUser = this.getUserNameOfProperLength(lUser);
                            // Trigger workers use "_T" plus the index. They also receive
                            // "WFTrigThread_" plus the index as a constructor argument, which is
                            // separate from the time-stamped Thread name.
                            lUser = lUser + "_T" + i;
                            lDeamonConfig.setUserName(lUser);
                        } else {
                            lDeamonConfig = daemonConfObj;
                        }
                        lTrigger = new Trigger_Thread(lDeamonConfig, "WFTrigThread_" + i);
                        Thread lTriggerThread = new Thread(lDeamonThreadGroup, lTrigger, "WFTrigThread_"
                                + (new Date()).getTime() + "_" + i);

                        lCacheEntity.setDeamonThreadGroup(lDeamonThreadGroup);
                        lTriggerThread.start();
                    }
                } catch (Exception e) {
                    mLog.fatal("Error in Trigger_Thread thread: ", e);
                }
            }

            // Start the bod dispatcher
            if (mRunBOD.equals("y")) {
                try {
                    if (mLog.isDebugEnabled())
                        mLog.debug("----Launching BOD Thread");
                    BOD_Thread lBod = new BOD_Thread(daemonConfObj);
                    lBod.start();
                } catch (Exception e) {
                    mLog.fatal("Error in BOD_Thread thread: ", e);
                }
            }

            // Start the CleanUp Thread and the queue count cache thread (ow_queuecachecount)
            try {
                if (mLog.isDebugEnabled())
                    mLog.debug("----Launching CleanUp Thread");
                // These two starts run whatever the flags say. They share one try, so a failure
                // creating or starting the cleanup thread also skips the queue count thread.
                CleanupThread lCleanupThread = new CleanupThread(daemonConfObj);
                lCleanupThread.start();
                // QueueCountCacheThread is started through its own start method rather than
                // wrapped with lDeamonThreadGroup, so it joins the thread group of the thread
                // running doWork.
                QueueCountCacheThread lQueueCountThread = new QueueCountCacheThread(daemonConfObj);
                lQueueCountThread.start();
            } catch (Exception e) {
                mLog.fatal("Error CleanUp Thread : ", e);
            }

            if (mLog.isDebugEnabled())
                mLog.debug("End of NonWorkflowThread");
        } catch (Exception e) {
            // Reached only by an exception outside the per-block tries, such as failing to get the
            // cache or thread group or a null flag value; it ends all remaining launches.
            mLog.fatal("Error in NonWorkflowThread:doWork() ", e);
        }// end of catch
    }// end of doWork()

    /**
     * Appends the current millisecond time to the user name. When the total exceeds 16 characters,
     * it keeps only as many trailing time digits as fit in 16. With a 13-digit time, "batch" (5
     * characters) keeps the last 11 digits for exactly 16 characters, while "ab" keeps all 13
     * digits for 15 characters, so a short total is not padded. A null user throws at length().
     */
    private String getUserNameOfProperLength(String pUser) {
        int lUserLen = 0;
        String lTime = null;
        int lTotalStrLength = 0;
        String lCombinedStr = null;
        int lTimeStrLenght = 0;
        int lSubStrLen = 0;

        lUserLen = pUser.length();

        lTime = String.valueOf((new Date()).getTime());
        if (mLog.isDebugEnabled())
            mLog.debug("-->" + lTime);
        lTimeStrLenght = lTime.length();
        lTotalStrLength = lTimeStrLenght + lUserLen;
        lCombinedStr = pUser + lTime;

        if (lTotalStrLength > 16) {
            // If the user name is 16 characters or longer no digits of the time are kept.
            lSubStrLen = Math.max(0, 16 - lUserLen);
            // A total above 16 means 16 minus the user length is below the time length, so the
            // start index here is at least 1 and never negative.
            lTime = lTime.substring(lTimeStrLenght - lSubStrLen);
            lCombinedStr = pUser + lTime;
        }
        return lCombinedStr;
    }

}
