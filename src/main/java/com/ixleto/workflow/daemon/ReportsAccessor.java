/*
 * Polls the report process manager in a loop for one application. Each call passes in the last
 * work id and completion date that populate returned, and the thread backs off with a growing
 * sleep while nothing new comes back. The manager comes from getInstanceProcess, either a remote
 * EJB or a local class loaded by name, and is created once before the loop. The loop ends when
 * CacheEntity reports the stop signal for the app name.
 */
package com.ixleto.workflow.daemon;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.components.IOWRepProcessManager;
import com.ixleto.workflow.components.OWRepProcess_InterfaceHome;
import com.ixleto.workflow.components.OWRepProcess_InterfaceRemote;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.util.HashMap;

public class ReportsAccessor extends Thread {
    private static WFLogger mLog = WFLogger.getInstance(ReportsAccessor.class.getName());

    private int mSleepTime = 0;

    /**
     * These three fields are static, so each constructor call overwrites them for every instance,
     * while mSleepTime belongs to each instance.
     */
    private static int mSleepTimeInc = 0;

    private static int mSleepTimeMax = 0;

    private static int mBaseSleepTime = 0;

    private CacheEntity mCacheEntity = CacheEntity.getInstance();

    private DaemonConfig mParam = null;

    private BigDecimal mWidProcessed = new BigDecimal("0");

    private String mCompWidProcessedDt = "";

    private String mAppName = null;

    /**
     * A constant zero that lIntroWidProc is compared with to detect that populate returned no new
     * work id.
     */
    private BigDecimal temp = new BigDecimal("0");

    private String mRunTaskQRep = "y";

    private String mRunProcessRep = "y";

    /**
     * Leaves the config, app name and sleep values unset and does not touch the static sleep
     * settings.
     */
    public ReportsAccessor() {
        // dont do anything
    }

    public ReportsAccessor(DaemonConfig pParam) {
        mParam = pParam;
        mAppName = mParam.getAppName();
        mSleepTime = mParam.getReportsSleep();
        mSleepTimeInc = mParam.getReportsSleepInc();
        mSleepTimeMax = mParam.getReportsSleepMax();
        mBaseSleepTime = mSleepTime;
        if (mLog.isDebugEnabled())
            mLog.debug("reports sleep times  " + mSleepTime + ": increment " + mSleepTimeInc + ": Max "
                    + mSleepTimeMax);
        mRunTaskQRep = mParam.getRunTaskQRep();
        mRunProcessRep = mParam.getRunProcessRep();
        if (mLog.isDebugEnabled())
            mLog.debug("mRunTaskQRep= " + mRunTaskQRep + " mRunProcessRep= " + mRunProcessRep);
    }

    @Override
    public final void run() {
        doReports();
    }// end of run()

    public final void doReports() {
        IOWRepProcessManager lOWRepProcessMgr = null;
        try {
            BigDecimal lIntroWidProc = new BigDecimal("0");
            int lResult = 0;

            if (mLog.isDebugEnabled())
                mLog.debug("Start of doReports");
            // If getting the manager fails, the outer catch logs it and the thread ends before the
            // loop starts.
            lOWRepProcessMgr = getInstanceProcess();

            if (mLog.isDebugEnabled())
                mLog.debug("C-Line Proxies Created ");

            while (true) {
                // check for daemon thread stop signal
                if (mCacheEntity.getStopSignal(mAppName)) {
                    // this is the signal to stop the daemon thread so log and return
                    if (mLog.isDebugEnabled())
                        mLog.debug("... REPORTS Thread is STOPPING ...");
                    return;
                }

                if (mRunProcessRep.equals("y")) {
                    lIntroWidProc = temp;
                    try {
                        HashMap lhProcessRes = lOWRepProcessMgr.populate(mParam, mWidProcessed, mCompWidProcessedDt);
                        // If populate fails, lIntroWidProc stays zero, so the loop sleeps before
                        // it retries.
                        lIntroWidProc = (BigDecimal) lhProcessRes.get("LastWidIntro");
                        String lCompWidProcDt = (String) lhProcessRes.get("LastWidCompDt");

                        // The stored id and date are replaced when either one is new, and they are
                        // passed to the next populate call. A zero id with a non-empty date stores
                        // zero as the id.
                        if (!lIntroWidProc.equals(temp) || (lCompWidProcDt != null && lCompWidProcDt.length() != 0)) {
                            if (mLog.isDebugEnabled())
                                mLog.debug("Process REPORTS populate Done !");
                            mWidProcessed = lIntroWidProc;
                            mCompWidProcessedDt = lCompWidProcDt;
                        }
                    } catch (OWException e) {
                        mLog.fatal("Error in lOwRepProcess.populate: ");
                    } catch (Exception e) {
                        mLog.fatal("Error in lOwRepProcess.populate: ", e);
                    }
                }
                // lResult is never changed from 0, so this reduces to: sleep when lIntroWidProc is
                // zero or mRunProcessRep is "n". A non-zero id resets the sleep to the base value
                // and polls again at once. With sleep 1000, increment 500 and max 2000, idle
                // passes sleep 1000, then 1500, then 2000 on every later pass.
                if (lResult == 0 && lIntroWidProc.equals(temp) && mRunProcessRep.equals("y") || lResult == 0
                        && mRunProcessRep.equals("n") || lIntroWidProc.equals(temp)) {
                    if (mLog.isDebugEnabled())
                        mLog.debug("...REPORTS Thread Sleeping...");
                    if (mSleepTime < mSleepTimeMax) {
                        if (mLog.isDebugEnabled())
                            mLog.debug("mSleepTime :: " + mSleepTime);
                        mCacheEntity.sleep(mAppName, mSleepTime);
                        mSleepTime += mSleepTimeInc;
                    } else if (mSleepTime >= mSleepTimeMax) {
                        mSleepTime = mSleepTimeMax;
                        if (mLog.isDebugEnabled())
                            mLog.debug("mSleepTime :: " + mSleepTime);
                        mCacheEntity.sleep(mAppName, mSleepTime);
                    }
                } else {
                    mSleepTime = mBaseSleepTime;
                    if (mLog.isDebugEnabled())
                        mLog.debug("mSleepTime :: " + mSleepTime);
                }
            }
        } catch (Exception e) {
            mLog.fatal("Error in doReports() ", e);
        }// end of catch
    }// end of doReports()

    private IOWRepProcessManager getInstanceProcess() throws OWException {
        OWRepProcess_InterfaceHome lOWRepProcessHome = null;
        OWRepProcess_InterfaceRemote lOWRepProcessRemote = null;
        String lClassName = "OWRepProcess";
        try {
            // check whether EJBs are enabled
            if (PropertiesReader.getProperty("EJB_ENABLE").equalsIgnoreCase("Y")) {
                //  Send to Remote through the RMI stub 
                lOWRepProcessHome = (OWRepProcess_InterfaceHome) ServiceLocator.getInstance().getEJBHome(lClassName);
                if (lOWRepProcessHome == null) {
                    // The lookup by name alone is tried first; only when it returns null is it
                    // repeated with the home interface class.
                    lOWRepProcessHome = (OWRepProcess_InterfaceHome) ServiceLocator.getInstance().getEJBHome(lClassName,
                            OWRepProcess_InterfaceHome.class);
                }
                lOWRepProcessRemote = lOWRepProcessHome.create();

                return lOWRepProcessRemote;
            } else {
                // Send to Local

                return (IOWRepProcessManager) Class.forName("com.ixleto.workflow.components.OWRepProcess").newInstance();

            }

        } catch (OWException fe) {
            // An OWException is rethrown unchanged. Any other exception is logged with its cause
            // and replaced by a new OWException that carries only the message.
            throw fe;
        } catch (Exception e) {
            mLog.fatal("Error in getInstance :", e);
            throw new OWException("Error in getInstance ");
        }
    }

}// end of class ReportsAccessor
