package com.ixleto.workflow.engine.entity;

import java.io.Serializable;

/**
 * Serializable holder for engine thread settings. Every value, including the numeric ones, is kept
 * as the raw String it was given. Nothing here parses, trims or validates, so callers must convert
 * the values and handle null or non-numeric text themselves.
 */
public class EngThreadProperty  implements  Serializable
{
    private String       logFile;
    /**
     * Sleep time, its increment and its maximum are three separate strings. No relation between
     * them is enforced here, such as the start or the increment staying below the maximum.
     */
    private String       sleepTime;
    private String       sleepTimeInc;
    private String       sleepTimeMax;
	/**
	 * Null until set. A caller parsing this as a thread count must decide what zero, negative or
	 * missing means.
	 */
	private String       noOfThreads;
    private String       batchSize;
    private String       userName;
    /**
     * Unlike the other fields this one carries an m prefix. Its accessors are getAppName and
     * setAppName, so the bean property name is appName.
     */
    private String 		 mAppName;
//--------------------------------------------------------------------------------
/**
 * This method gets the log file folder 
 * @return 
 */
//--------------------------------------------------------------------------------
    public final String getLogFile()
    {
        // Accessors in this class are final, so a subclass cannot change how a value is stored or
        // returned.
        return logFile;
    }
//--------------------------------------------------------------------------------
/**
 * This method sets the log file
 * @param plogFile
 */
//--------------------------------------------------------------------------------
    public final void setLogFile(String plogFile)
    {
        this.logFile = plogFile;
    }
//--------------------------------------------------------------------------------
/**
 * This method gets the Sleep Time 
 * @return
 */
//--------------------------------------------------------------------------------
    public final String getSleepTime()
    {
        return sleepTime;
    }
//--------------------------------------------------------------------------------
/**
 * This method sets the sleep time
 * @param psleepTime
 */
//--------------------------------------------------------------------------------
    public final void setSleepTime(String psleepTime)
    {
        this.sleepTime = psleepTime;
    }
//--------------------------------------------------------------------------------
/**
 * This method gets the sleep time Increment
 * @return
 */
//--------------------------------------------------------------------------------
    public final String getSleepTimeInc()
    {
        return sleepTimeInc;
    }
//--------------------------------------------------------------------------------
/**
 * This method sets sleep time increment
 * @param psleepTimeInc
 */
//--------------------------------------------------------------------------------
    public final void setSleepTimeInc(String psleepTimeInc)
    {
        this.sleepTimeInc = psleepTimeInc;
    }
//--------------------------------------------------------------------------------
/**
 * This method gets the Sleep Time Max
 * @return
 */
//-------------------------------------------------------------------------------
    public final String getSleepTimeMax()
    {
        return sleepTimeMax;
    }
//-------------------------------------------------------------------------------
/**
 * This method sets the sleep time maximum
 * @param psleepTimeMax
 */
//-------------------------------------------------------------------------------
    public final void setSleepTimeMax(String psleepTimeMax)
    {
        this.sleepTimeMax = psleepTimeMax;
    }
//-------------------------------------------------------------------------------
/**
 * This method gets the no of Threads
 * @return
 */
//---------------------------------------------------------------------------------
    public final String getNoOfThreads()
    {
        return noOfThreads;
    }
//---------------------------------------------------------------------------------
/**
 * This method sets the number of threads
 * @param pnoOfThreads
 */
//---------------------------------------------------------------------------------
    public final void setNoOfThreads(String pnoOfThreads)
    {
        this.noOfThreads = pnoOfThreads;
    }

//---------------------------------------------------------------------------------
/**
 * This method gets the batch size
 * @return
 */
//---------------------------------------------------------------------------------
    public final String getBatchSize()
    {
        return batchSize;
    }

//---------------------------------------------------------------------------------
/**
 *This method sets the batch size
 * @param pbatchSize
 */
//---------------------------------------------------------------------------------
    public final void setBatchSize(String pbatchSize)
    {
        this.batchSize = pbatchSize;
    }

//---------------------------------------------------------------------------------
/**
 * This method gets the User Name
 * @return
 */
//---------------------------------------------------------------------------------
    public final String getUserName()
    {
        return userName;
    }
//---------------------------------------------------------------------------------
/**
 * This method sets the User Name 
 * @param puserName
 */
//---------------------------------------------------------------------------------
    public final void setUserName(String puserName)
    {
        this.userName = puserName;
    }
    
	public final String getAppName() {
		return mAppName;
	}

	public final void setAppName(String pAppName) {
		mAppName = pAppName;
	}


}
