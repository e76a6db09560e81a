/*
 * Runs a loop that purges old workflow data for one application. Each pass takes the current time
 * from Calendar_EventHandler and subtracts the cleanup period. It formats that cutoff as "yyyyMMdd
 * HH:mm:ss" and hands it, with the application name, to the trigger manager's doCleanUp. It then
 * runs the list handler's cleanup and sleeps through CacheEntity for the same period. The trigger
 * manager is obtained once, before the loop, either as an EJB or as a local class, depending on
 * the EJB_ENABLE property, and the loop ends when CacheEntity reports the stop signal for the
 * application name.
 */
package com.ixleto.workflow.daemon;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.components.Trigger_Manager_InterfaceHome;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CleanupThread extends Thread
{
    private static WFLogger  mLog = WFLogger.getInstance(CleanupThread.class.getName());
 
    private String mAppName = null;
    /**
     * Instance from CacheEntity.getInstance() that supplies the per-application stop signal and
     * the sleep that paces the loop.
     */
    private CacheEntity mCacheEntity = CacheEntity.getInstance();
    private static final String mCleanupThread = "CleanupThread";

    private DaemonConfig mParam = null;
    /**
     * Period in milliseconds, since it is subtracted from a millisecond timestamp and also passed
     * as the sleep length; it stays 0 if the config returns 0.
     */
    private int mCleanupPeriod = 0;

    public CleanupThread(DaemonConfig pParam)
    {
        if (mLog.isDebugEnabled())
        {
            mLog.debug("Initialising CleanupThread");
        }
        mParam = pParam;
        mAppName = mParam.getAppName();
        mCleanupPeriod = mParam.getCleanupPeriod();
        if (mLog.isDebugEnabled())
        {
            mLog.debug("mCleanupPeriod= " + mCleanupPeriod);
        }
        // Thread name joins the application name and the period, e.g. application "ORD" with
        // period 3600000 gives "ORD##3600000".
        setName(mAppName + "##" + mCleanupPeriod);
    }

    public final void run()
    {
        doProcess();
    }

    /**
     * Runs on the calling thread; run() only delegates here. An exception outside the per-pass
     * try, such as the OWFatalException from the trigger manager lookup, is logged and ends the
     * method, and with it the thread.
     */
    public final void doProcess()
    {
        com.ixleto.workflow.components.Calendar_EventHandler lCalendar_EventHandler = new com.ixleto.workflow.components.Calendar_EventHandler();
        try
        {
            if (mLog.isDebugEnabled())
            {
                mLog.debug("Start of " + mCleanupThread);
            }

            com.ixleto.workflow.components.ITriggerManager lTriggerManager = null;
            lTriggerManager = getTriggerManagerInstance();
            com.ixleto.workflow.components.List_EventHandler lEventHandler = null;

            lEventHandler = new com.ixleto.workflow.components.List_EventHandler();

            while (true)
            {
                // The stop signal is checked once per pass; it also ends the sleep between passes.
                if (mCacheEntity.getStopSignal(mAppName))
                {
                    if (mLog.isDebugEnabled())
                    {
                        mLog.debug("... Cleanup Thread is STOPPING ...");
                    }
                    return;
                }
                else
                {
                    try
                    {
                        Timestamp lTsCurrent = lCalendar_EventHandler.getDateTime();
                        
                        long time1;
                        long time3;

                        time1 = lTsCurrent.getTime();
                        if (mLog.isDebugEnabled())
                        {
                            mLog.debug("The Present Time  in the Long format is " + time1);
                        }

                        // Cutoff is the period before now, e.g. now 1000000000 ms with period
                        // 600000 gives 999400000 ms, ten minutes earlier.
                        time3 = time1 - mCleanupPeriod;
                        if (mLog.isDebugEnabled())
                        {
                            mLog.debug("The difference between the two time is " + time3);
                        }

                        Date lDate = new Date(time3);

                        // The pattern is applied in the JVM default time zone, and a new formatter
                        // is built on each pass.
                        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                        String lDateTime = df.format(lDate);
                        if (mLog.isDebugEnabled())
                        {
                            mLog.debug("The Final date after substraction is " + lDateTime);
                        }

                        // Trigger cleanup runs before list cleanup; if it throws, the list cleanup
                        // and the normal sleep are skipped and the catch block sleeps instead.
                        lTriggerManager.doCleanUp(mAppName, lDateTime);
                        if (mLog.isDebugEnabled())
                        {
                            mLog.debug("CleanUp done");
                        }

                        lEventHandler.doCleanUp();
                        if (mLog.isDebugEnabled())
                        {
                            mLog.debug("List Mgr CleanUp done");
                        }
                        mCacheEntity.sleep(mAppName, mCleanupPeriod);
                    }
                    catch (Exception e)
                    {
                        // fall back to ten minutes when no period is configured
                        if(mCleanupPeriod == 0)
                             mCleanupPeriod = 600000;
                        // Sleeping before logging keeps a failing step from retrying at once; a
                        // ten-minute value set above stays for later passes, moving both the
                        // cutoff and the normal sleep.
                        mCacheEntity.sleep(mAppName, mCleanupPeriod);
                        mLog.fatal("doProcess : Error inside while for CleanUp  ", e);
                    }
                    
                }
            }
        }
        catch (Exception e)
        {
            mLog.fatal("Error in doProcess() ", e);
        }
    }

    /**
     * If EJB_ENABLE equals "Y" ignoring case, the home is looked up by the name "Trigger_Manager"
     * and create() gives a remote manager; otherwise the class is instantiated by reflection. Any
     * failure is logged and rethrown as OWFatalException "OW-99999" without the original exception
     * attached.
     */
    private com.ixleto.workflow.components.ITriggerManager getTriggerManagerInstance() throws OWFatalException
    {
        String lClassName = "Trigger_Manager";

        try
        {
            if (PropertiesReader.getProperty("EJB_ENABLE").equalsIgnoreCase("Y"))
            {
                com.ixleto.workflow.components.Trigger_Manager_InterfaceRemote lTrigMgr = null;
                com.ixleto.workflow.components.Trigger_Manager_InterfaceHome lTrigHome = null;

                lTrigHome = (Trigger_Manager_InterfaceHome) ServiceLocator.getInstance().getEJBHome(lClassName);
                // A null from the name-only lookup leads to a second lookup that also passes the
                // home interface class.
                if (lTrigHome == null)
                {
                    lTrigHome = (Trigger_Manager_InterfaceHome) ServiceLocator.getInstance().getEJBHome(lClassName, com.ixleto.workflow.components.Trigger_Manager_InterfaceHome.class);
                }

                lTrigMgr = lTrigHome.create();
                return lTrigMgr;
            }
            else
            { return (com.ixleto.workflow.components.ITriggerManager) Class.forName("com.ixleto.workflow.components.Trigger_Manager").newInstance(); }
        }
        catch (Exception e)
        {
            mLog.fatal("ERROR is : ", e);
            throw new OWFatalException("OW-99999");
        }
    }
}
