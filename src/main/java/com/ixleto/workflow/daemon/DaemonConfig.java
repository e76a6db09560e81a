package com.ixleto.workflow.daemon;

import com.ixleto.workflow.tools.WFLogger;

import java.io.Serializable;

/**
 * Model class to represent Deamon level parameters.
 */

public class DaemonConfig implements Serializable, Cloneable
{

    /**
     * This logger is static, so it is not part of the serialized state and a clone shares it.
     */
    private static WFLogger mLog = WFLogger.getInstance(DaemonConfig.class.getName());

    // This will be set as a Property, to decide at what interval the system checks
    // for ready to pick records in EJB Recovery job.
    private int EJBSleep = 15000;

    // This will be set as a Property, to decide incremental steps for EJBRecJobSleep
    // in milli seconds. Applicable to those products for whom no host
    // response records are present in EJB REC job.
    private int EJBSleepInc = 5000;

    // This will be set as a Property, to decide the maximum limit for sleep,
    // beyond which the threads will not increase their job sleep time.
    private int EJBSleepMax = 30000;

    // This will be set as a Property, to decide at what batch size the system
    // picks up and process the records in EJB Rec task.
    private int EJBBatchsize;

    // EJB thread type flag
    private String isWFThread;

    private int noOfEJBThreads;

    // Property for TaskQRep sleep
    private int reportsSleep = 30000;

    // This will be set as a Property, to decide incremental steps for
    // reportsSleep in milli seconds. Applicable to those products for whom no records
    // are present in reports jobs.
    private int reportsSleepInc = 5000;

    // This will be set as a Property, to decide the maximum limit for sleep,
    // beyond which the threads will not increase their reports sleep time.
    private int reportsSleepMax = 60000;

    // Check Whether TaskQRep Thread Should Run
    private String runTaskQRep;

    // Property for report batch sleep
    private int repBatchSleep;

    private int repBatchSleepInc;

    private int repBatchSleepMax;

    // Check Whether ProcessRep Thread Should Run
    private String runProcessRep;

    // Property for Email sleep
    private int emailSleep = 60000;

    // This will be set as a Property, to decide incremental steps for EmailSleep
    // in milli seconds. Applicable to those products for whom no
    // records are present in Email jobs.
    private int emailSleepInc = 5000;

    // This will be set as a Property, to decide the maximum limit for sleep,
    // beyond which the threads will not increase their Email sleep time.
    private int emailSleepMax = 120000;

    // Check Whether Email Thread Should Run
    private String runEmail;

    // Property for Trigger sleep
    private int triggerSleep = 60000;

    // This will be set as a Property, to decide incremental steps for TriggerSleep
    // in milli seconds. Applicable to those products for whom no
    // records are present in Trigger jobs.
    private int triggerSleepInc = 5000;

    // This will be set as a Property, to decide the maximum limit for sleep,
    // beyond which the threads will not increase their Utility sleep time.
    private int triggerSleepMax = 120000;

    // Property for sleep before getting new records based on if there are records.
    // This is to make sure all processes get executed before new process is
    // started.
    private int triggerSleepIfData = 20000;

    // This will be set as a Property, to decide at what batch size the system
    // picks up and process the records in the Utility Rec task.
    private int triggerBatch;

    // Check Whether Trigger Thread Should Run
    private String runTrigger;

    private int noOfTrigThreads;

    /**
     * The default cleanup period is 600000 ms, which is ten minutes. The setter accepts any int
     * without a check.
     */
    private int cleanupPeriod = 600000;

    // Sleep threads during window closure
    private int BODSleep;

    private String runBOD;

    // Application Id
    private int AppId;

    // Application Name
    private String AppName;

    // UserName
    private String userName;

    private String isLoadBalEnv;

    // Property for Email batch size
    private int emailBatchSize;

    // Thread count of Email job
    private int noOfEmailThreads;
    
    private int noOfRepBatchThreads;

    /**
     * Default Constructor of DaemonConfig.
     */

    public DaemonConfig()
    {

        // BOD sleep defaults to one hour: 60000 ms times 60 gives 3600000 ms. All interval fields
        // here are int milliseconds, so the largest value they can hold is about 24.8 days.
        this.BODSleep = (60000 * 60);
        this.EJBBatchsize = 30;
        // These two fields are declared further down the class. Java assigns field initializers
        // before the constructor body runs, so setting them here still works.
        this.taskQRepBatchsize = 30;
        this.processRepBatchsize = 30;
        this.triggerBatch = 30;
        this.emailBatchSize = 50;
        // Flag values are plain strings such as "y", "n" and "b". This class never compares or
        // validates them, so any casing or spelling a caller sets is kept as given.
        this.isWFThread = "b";
        this.runTaskQRep = "y";
        this.runProcessRep = "y";
        this.runEmail = "y";
        this.runTrigger = "y";
        this.runBOD = "y";
        // Every thread count defaults to 1. A setter can store zero or a negative value, because
        // none of them checks its input.
        this.noOfEJBThreads = 1;
        this.noOfTrigThreads = 1;
        // The user name defaults to "WFDaemon" until a caller sets another value.
        this.userName = "WFDaemon";
        // load balance environment flag
        this.isLoadBalEnv = "n";
        this.noOfEmailThreads = 1;

        // BATCHREPORTS
        this.repBatchSleep = 60000;
        this.repBatchSleepInc = 5000;
        this.repBatchSleepMax = 120000;
        this.noOfRepBatchThreads = 1;

    }

    public final int getEJBSleep()
    {
        return EJBSleep;
    }

    /**
     * This will be set as a Property, to decide at what interval the system checks for ready to pick records in EJB
     * Recovery job.
     *
     * @param pEJBSleep
     */
    public final void setEJBSleep(int pEJBSleep)
    {
        EJBSleep = pEJBSleep;
    }

    public final int getEJBSleepInc()
    {
        return EJBSleepInc;
    }

    /**
     * This will be set as a Property, to decide incremental steps for EJBRecJobSleep in milli seconds. Applicable to
     * those products for whom no host response records are present in EJB REC job.
     *
     * @param pEJBSleepInc
     */
    public final void setEJBSleepInc(int pEJBSleepInc)
    {
        EJBSleepInc = pEJBSleepInc;
    }

    public final int getEJBSleepMax()
    {
        return EJBSleepMax;
    }

    /**
     * This will be set as a Property, to decide the maximum limit for sleep, beyond which the threads will not increase
     * their job sleep time.
     *
     * @param pEJBSleepMax
     */
    public final void setEJBSleepMax(int pEJBSleepMax)
    {
        EJBSleepMax = pEJBSleepMax;
    }

    // TaskQRep Related and ProcessRep Related
    public final int getReportsSleep()
    {
        return reportsSleep;
    }

    /**
     * This will be set as a Property, to decide at what interval the system checks for ready to pick records in taskQRep
     * or ProcessRep job.
     *
     * @param preportsSleep
     */
    public final void setReportsSleep(int preportsSleep)
    {
        reportsSleep = preportsSleep;
    }

    public final int getReportsSleepInc()
    {
        return reportsSleepInc;
    }

    /**
     * This will be set as a Property, to decide incremental steps for reportsSleep in milli seconds. Applicable to those
     * products for whom no records are present in Reports jobs.
     *
     * @param preportsSleepInc
     */
    public final void setReportsSleepInc(int preportsSleepInc)
    {
        reportsSleepInc = preportsSleepInc;
    }

    public final int getReportsSleepMax()
    {
        return reportsSleepMax;
    }

    /**
     * This will be set as a Property, to decide the maximum limit for sleep, beyond which the threads will not increase
     * their reports sleep time.
     *
     * @param preportsSleepMax
     */
    public final void setReportsSleepMax(int preportsSleepMax)
    {
        reportsSleepMax = preportsSleepMax;
    }

    // EMAIL RELATED
    public final int getEmailSleep()
    {
        return emailSleep;
    }

    /**
     * This will be set as a Property, to decide at what interval the system checks for ready to pick records in email
     * job.
     *
     * @param pemailSleep
     */
    public final void setEmailSleep(int pemailSleep)
    {
        emailSleep = pemailSleep;
    }

    public final int getEmailSleepInc()
    {
        return emailSleepInc;
    }

    /**
     * This will be set as a Property, to decide incremental steps for EmailSleep in milli seconds. Applicable to those
     * products for whom no records are present in Email jobs.
     *
     * @param pemailSleepInc
     */
    public final void setEmailSleepInc(int pemailSleepInc)
    {
        emailSleepInc = pemailSleepInc;
    }

    public final int getEmailSleepMax()
    {
        return emailSleepMax;
    }

    /**
     * This will be set as a Property, to decide the maximum limit for sleep, beyond which the threads will not increase
     * their Email sleep time.
     *
     * @param pemailSleepMax
     */
    public final void setEmailSleepMax(int pemailSleepMax)
    {
        emailSleepMax = pemailSleepMax;
    }

    // Utility Related
    public final int getTriggerSleep()
    {
        return triggerSleep;
    }

    /**
     * This will be set as a Property, to decide at what interval the system checks for ready to pick records in trigger
     * job.
     *
     * @param ptriggerSleep
     */
    public final void setTriggerSleep(int ptriggerSleep)
    {
        triggerSleep = ptriggerSleep;
    }

    public final int getTriggerSleepInc()
    {
        return triggerSleepInc;
    }

    /**
     * This will be set as a Property, to decide incremental steps for TriggerSleep in milli seconds. Applicable to those
     * products for whom no records are present in Trigger jobs.
     *
     * @param ptriggerSleepInc
     */
    public final void setTriggerSleepInc(int ptriggerSleepInc)
    {
        triggerSleepInc = ptriggerSleepInc;
    }

    public final int getTriggerSleepMax()
    {
        return triggerSleepMax;
    }

    /**
     * This will be set as a Property, to decide the maximum limit for sleep, beyond which the threads will not increase
     * their trigger sleep time.
     *
     * @param ptriggerSleepMax
     */
    public final void setTriggerSleepMax(int ptriggerSleepMax)
    {
        triggerSleepMax = ptriggerSleepMax;
    }

    public final int getTriggerSleepIfData()
    {
        return triggerSleepIfData;
    }

    /**
     * Property for sleep before getting new records based on if there are records. This is to make sure all processes
     * get executed before new process is started.
     *
     * @param ptriggerSleepIfData
     */
    public final void setTriggerSleepIfData(int ptriggerSleepIfData)
    {
        triggerSleepIfData = ptriggerSleepIfData;
    }

    public final int getCleanupPeriod()
    {
        return cleanupPeriod;
    }

    /**
     * This will be set as a Property, to decide workflow cleanup period.
     *
     * @param pcleanupPeriod
     */
    public final void setCleanupPeriod(int pcleanupPeriod)
    {
        cleanupPeriod = pcleanupPeriod;
    }

    public final int getBODSleep()
    {
        return BODSleep;
    }

    /**
     * Property for sleep in BOD
     *
     * @param pBODSleep
     */
    public final void setBODSleep(int pBODSleep)
    {
        BODSleep = pBODSleep;
    }

    public final int getEJBBatchsize()
    {
        return EJBBatchsize;
    }

    /**
     * Property for EJBRec Batch Size
     *
     * @param pEJBBatchsize
     */
    public final void setEJBBatchsize(int pEJBBatchsize)
    {
        EJBBatchsize = pEJBBatchsize;
    }

    /**
     * These fields are declared after several methods, but each gets its default of 30 in the
     * constructor.
     */
    private int taskQRepBatchsize;

    private int processRepBatchsize;

    public final int getTaskQRepBatchsize()
    {
        return taskQRepBatchsize;
    }

    /**
     * Property for TaskQRep Batch Size
     *
     * @param ptaskQRepBatchsize
     */
    public final void setTaskQRepBatchsize(int ptaskQRepBatchsize)
    {
        taskQRepBatchsize = ptaskQRepBatchsize;
    }

    public final int getProcessRepBatchsize()
    {
        return processRepBatchsize;
    }

    /**
     * Property for ProcessRep Batch Size
     *
     * @param pprocessRepBatchsize
     */
    public final void setProcessRepBatchsize(int pprocessRepBatchsize)
    {
        processRepBatchsize = pprocessRepBatchsize;
    }

    public final int getTriggerBatch()
    {
        return triggerBatch;
    }

    /**
     * Property for Trigger Batch size
     *
     * @param ptriggerBatch
     */
    public final void setTriggerBatch(int ptriggerBatch)
    {
        triggerBatch = ptriggerBatch;
    }

    public final int getNoOfEJBThreads()
    {
        return noOfEJBThreads;
    }

    /**
     * Property for number Of EJBRec threads started.
     *
     * @param pnoOfEJBThreads
     */
    public final void setNoOfEJBThreads(int pnoOfEJBThreads)
    {
        noOfEJBThreads = pnoOfEJBThreads;
    }

    public final int getNoOfTrigThreads()
    {
        return noOfTrigThreads;
    }

    /**
     * Property for number Of Trigger threads started.
     *
     * @param pnoOfTrigThreads
     */
    public final void setNoOfTrigThreads(int pnoOfTrigThreads)
    {
        noOfTrigThreads = pnoOfTrigThreads;
    }

    public final int getAppId()
    {
        return AppId;
    }

    /**
     * Property for store Application Id.
     *
     * @param pAppId
     */
    public final void setAppId(int pAppId)
    {
        this.AppId = pAppId;
    }

    // Getter and Setter for Application Name
    public final String getAppName()
    {
        return AppName;
    }

    /**
     * Property for store Application Name.
     *
     * @param pAppName
     */
    public final void setAppName(String pAppName)
    {
        this.AppName = pAppName;
    }

    public final String getIsWFThread()
    {
        return isWFThread;
    }

    /**
     * Property for store EJB thread type flag.
     *
     * @param pisWFThread
     */
    public final void setIsWFThread(String pisWFThread)
    {
        this.isWFThread = pisWFThread;
    }

    public final String getRunTaskQRep()
    {
        return runTaskQRep;
    }

    /**
     * Check Whether TaskQRep Thread Should Run
     *
     * @param prunTaskQRep
     */
    public final void setRunTaskQRep(String prunTaskQRep)
    {
        runTaskQRep = prunTaskQRep;
    }

    public final String getRunProcessRep()
    {
        return runProcessRep;
    }

    /**
     * Check Whether ProcessRep Thread Should Run
     *
     * @param prunProcessRep
     */
    public final void setRunProcessRep(String prunProcessRep)
    {
        runProcessRep = prunProcessRep;
    }

    public final String getRunEmail()
    {
        return runEmail;
    }

    /**
     * Check Whether Email Thread Should Run
     *
     * @param prunEmail
     */
    public final void setRunEmail(String prunEmail)
    {
        runEmail = prunEmail;
    }

    public final String getRunTrigger()
    {
        return runTrigger;
    }

    /**
     * Check Whether Trigger Thread Should Run
     *
     * @param prunTrigger
     */
    public final void setRunTrigger(String prunTrigger)
    {
        runTrigger = prunTrigger;
    }

    public final String getRunBOD()
    {
        return runBOD;
    }

    /**
     * Check Whether BOD Thread Should Run
     *
     * @param prunBOD
     */
    public final void setRunBOD(String prunBOD)
    {
        runBOD = prunBOD;
    }

    public final String getUserName()
    {
        return userName;
    }

    /**
     * Property for store User Name.
     *
     * @param puserName
     */
    public final void setUserName(String puserName)
    {
        this.userName = puserName;
    }

    public final String getIsLoadBalEnv()
    {
        return isLoadBalEnv;
    }

    /**
     * Property for store loadbalance environment
     *
     * @param pisLoadBalEnv
     */
    public final void setIsLoadBalEnv(String pisLoadBalEnv)
    {
        this.isLoadBalEnv = pisLoadBalEnv;
    }

    /**
     * @return the emailBatchSize
     */
    public final int getEmailBatchSize()
    {
        return emailBatchSize;
    }

    /**
     * Property to store Email batch size
     *
     * @param pEmailBatchSize
     */
    public final void setEmailBatchSize(int pEmailBatchSize)
    {
        this.emailBatchSize = pEmailBatchSize;
    }

    /**
     * Setting structure of Daemon Config which will be used by all daemon threads.
     *
     * @return Object
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone makes a shallow copy. The int fields are copied, and the String fields are
        // shared, which is harmless because String is immutable. Any mutable field added later
        // would be shared between the original and its clone.
        Object obj = super.clone();
        return obj;
    }

    /**
     * @return the noOfEmailThreads
     */
    public final int getNoOfEmailThreads()
    {
        return noOfEmailThreads;
    }

    /**
     * Property to store no of threads for Email job.
     *
     * @param pNoOfEmailThreads
     *            the pNoOfEmailThreads
     */
    public final void setNoOfEmailThreads(int pNoOfEmailThreads)
    {
        this.noOfEmailThreads = pNoOfEmailThreads;
    }

    /**
     * Unlike most accessors in this class, the report batch getters and setters are not final, so
     * a subclass can override them.
     */
    public int getNoOfRepBatchThreads()
    {
        return noOfRepBatchThreads;
    }

    public void setNoOfRepBatchThreads(int noOfRepBatchThreads)
    {
        this.noOfRepBatchThreads = noOfRepBatchThreads;
    }

    public int getRepBatchSleep()
    {
        return repBatchSleep;
    }

    public void setRepBatchSleep(int repBatchSleep)
    {
        this.repBatchSleep = repBatchSleep;
    }

    public int getRepBatchSleepInc()
    {
        return repBatchSleepInc;
    }

    public void setRepBatchSleepInc(int repBatchSleepInc)
    {
        this.repBatchSleepInc = repBatchSleepInc;
    }

    public int getRepBatchSleepMax()
    {
        return repBatchSleepMax;
    }

    public void setRepBatchSleepMax(int repBatchSleepMax)
    {
        this.repBatchSleepMax = repBatchSleepMax;
    }

}
