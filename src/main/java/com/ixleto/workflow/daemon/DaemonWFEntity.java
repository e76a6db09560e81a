package com.ixleto.workflow.daemon;

import com.ixleto.workflow.tools.PropertiesReader;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;

/**
 * Model class to represent Java object for Workitem record that is switched by Daemons.
 *
 */
public class DaemonWFEntity implements Serializable
{
    /**
     * Both IDs start as BigDecimal zero rather than null, so an entity that was never set still
     * prints and compares as 0. The setters accept null.
     */
    private BigDecimal workitemId = new BigDecimal("0");

    private int processId;

    private int taskId;

    private int queueId;

    private int itemtypeId;

    private int workitemPriority;

    private int taskPriority;

    private int retryCounts;

    /**
     * The date fields store the Timestamp references that callers pass in. Timestamp is mutable,
     * so a later change to that object also changes this entity.
     */
    private Timestamp mBusinessDate = null;

    private boolean syncFlag = false;

    private boolean locked;

    /**
     * The attributes and user objects maps start as null and are stored by reference. Changes made
     * to the caller's map are visible through this entity.
     */
    private HashMap attributes = null;

    private boolean isProductTableHitFlag = false;

    private String mSourceCode = null;

    private boolean isBlock = false;

    private HashMap mUserObjects = null;

    private boolean mUserObjectsRequired = false;

    private String waitForEvent = null;

    /**
     * appId defaults to 0 until setAppId is called.
     */
    private int appId = 0;

    private Timestamp mNextRetryTime = null;

    private int mRetryCount;

    private String branchCode;

    private String entityId;

    private String countryCode;
    
    /**
     * This is a plain int, and the setter stores it without any check.
     */
    private int mWIDLockPattern;
    
    private Timestamp mUserDate;
    
    private Timestamp mQDate;

    private BigDecimal mParentWorkitemID = new BigDecimal("0");
    private String mChannel;
    private String mMlc;
    private String mUserId;
    private int mProductId;
    private int mOperationId;
    private String mOperationStatus;
    private String mReferenceNum;
    private String locationCode;
    

	public String getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

	public int getProductId(){
    	return mProductId;
    }
    public void setProductId(int productId){
    	this.mProductId = productId;
    }
    public int getOperationId(){
    	return mOperationId;
    }
    public void setOperationId(int operationId){
    	this.mOperationId = operationId;
    }
    public String getOperationStatus(){
    	return mOperationStatus;
    }
    public void setOperationStatus(String operationStatus){
    	this.mOperationStatus = operationStatus;
    }
    public String getReferenceNum(){
    	return mReferenceNum;
    }
    public void setReferenceNum(String referenceNum){
    	this.mReferenceNum = referenceNum;
    }
	public int getWIDLockPattern()
	{
		return mWIDLockPattern;
	}
	
	public void setWIDLockPattern(int pWIDLockPattern)
	{
		this.mWIDLockPattern = pWIDLockPattern;
	}
	
	public Timestamp getQDate()
	{
		return mQDate;
	}
	
	public void setQDate(Timestamp pQDate)
	{
		this.mQDate = pQDate;
	}
	
	public Timestamp getUserDate()
	{
		return mUserDate;
	}
	
	public void setUserDate(Timestamp pUserDate)
	{
		this.mUserDate = pUserDate;
	}
	
    public final BigDecimal getWorkitemId()
    {
        return workitemId;
    }

    /**
     * Set the WorkItem ID.
     *
     * @param pWorkitemId
     */
    public final void setWorkitemId(BigDecimal pWorkitemId)
    {
        workitemId = pWorkitemId;
    }

    public final int getProcessId()
    {
        return processId;
    }

    /**
     * Set the Business Process ID.
     *
     * @param pProcessId
     */
    public final void setProcessId(int pProcessId)
    {
        processId = pProcessId;
    }

    public final int getTaskId()
    {
        return taskId;
    }

    /**
     * Set the Business Task ID.
     *
     * @param pTaskId
     */
    public final void setTaskId(int pTaskId)
    {
        taskId = pTaskId;
    }

    public final int getQueueId()
    {
        return queueId;
    }

    public final int getAppId()
    {
        return appId;
    }

    /**
     * Set the Outbound Application ID.
     *
     * @param pAppId
     */
    public final void setAppId(int pAppId)
    {
        this.appId = pAppId;
    }

    /**
     * Set the Queue ID.
     *
     * @param pQueueId
     */
    public final void setQueueId(int pQueueId)
    {
        queueId = pQueueId;
    }

    public final int getItemtypeId()
    {
        return itemtypeId;
    }

    /**
     * Set the Workitem Type ID.
     *
     * @param pItemtypeId
     */
    public final void setItemtypeId(int pItemtypeId)
    {
        itemtypeId = pItemtypeId;
    }

    public final int getWorkitemPriority()
    {
        return workitemPriority;
    }

    /**
     * Set the WorkItem Priority.
     *
     * @param pWorkitemPriority
     */
    public final void setWorkitemPriority(int pWorkitemPriority)
    {
        workitemPriority = pWorkitemPriority;
    }

    public final int getTaskPriority()
    {
        return taskPriority;
    }

    /**
     * Set the Task Priority.
     *
     * @param pTaskPriority
     */
    public final void setTaskPriority(int pTaskPriority)
    {
        taskPriority = pTaskPriority;
    }

    /**
     * This retryCounts accessor works on a different field from getRetryCount/setRetryCount. Only
     * setRetryCount checks the value against MAX_RETRY_COUNT.
     */
    public final int getRetryCounts()
    {
        return retryCounts;
    }

    /**
     * Set the Retry Count.
     *
     * @param pRetryCounts
     */
    public final void setRetryCounts(int pRetryCounts)
    {
        retryCounts = pRetryCounts;
    }

    public final boolean getLocked()
    {
        return locked;
    }

    /**
     * Set locking.
     *
     * @param pLocked
     */
    public final void setLocked(boolean pLocked)
    {
        locked = pLocked;
    }

    public final boolean getSyncFlag()
    {
        return syncFlag;
    }

    /**
     * Set synchronous flag.
     *
     * @param pSyncFlag
     */
    public final void setSyncFlag(boolean pSyncFlag)
    {
        syncFlag = pSyncFlag;
    }

    public final boolean getIsProductTableHitFlag()
    {
        return isProductTableHitFlag;
    }

    /**
     * Set Is product table hit flag.
     *
     * @param pIsProductTableHitFlag
     */
    public final void setIsProductTableHitFlag(boolean pIsProductTableHitFlag)
    {
        isProductTableHitFlag = pIsProductTableHitFlag;
    }

    /**
     * This returns the stored map itself, so changes the caller makes alter this entity's state.
     */
    public final HashMap getAttributes()
    {
        return attributes;
    }

    /**
     * Set hashmap of attribute ID and value pair.
     *
     * @param pAttributes
     */
    public final void setAttributes(HashMap pAttributes)
    {
        attributes = pAttributes;
    }

    public final boolean isBlock()
    {
        return isBlock;
    }

    /**
     * Set Is block flag.
     *
     * @param pIsBlock
     */
    public final void setBlock(boolean pIsBlock)
    {

        isBlock = pIsBlock;
    }

    /**
     * Accesses the HashMap of user objects.
     *
     * @return the user objects
     */
    public final HashMap getUserObjects()
    {
        return mUserObjects;
    }

    /**
     * Sets the HashMap of user objects.
     *
     * @param pUserObjects
     */
    public final void setUserObjects(HashMap pUserObjects)
    {
        mUserObjects = pUserObjects;
    }

    /**
     * Returns the setting that indicates if the User objects are required.
     *
     * @return
     */
    public final boolean requireUserObjects()
    {
        return mUserObjectsRequired;
    }

    /**
     * Sets the usr objects required flag.
     *
     * @param pUserObjectsRequired
     */
    public final void setUserObjectsRequired(boolean pUserObjectsRequired)
    {
        mUserObjectsRequired = pUserObjectsRequired;
    }

    public final String getWaitForEvent()
    {
        return waitForEvent;
    }

    /**
     * Set waitfor event ID.
     *
     * @param pWaitForEvent
     */
    public final void setWaitForEvent(String pWaitForEvent)
    {
        waitForEvent = pWaitForEvent;
    }

    /**
     * Set the next retry time.
     *
     * @param pNextRetryTime
     */
    public final void setNextRetryTime(Timestamp pNextRetryTime)
    {
        this.mNextRetryTime = pNextRetryTime;
    }

    /**
     * Returns the next retry time.
     *
     * @return
     */
    public final Timestamp getNextRetryTime()
    {
        return mNextRetryTime;
    }

    /**
     * Get the source code of workitem.
     *
     * @return
     */
    public final String getSourceCode()
    {
        return mSourceCode;
    }

    /**
     * Set the source code of workitem.
     *
     * @param pSourceCode
     */
    public final void setSourceCode(String pSourceCode)
    {
        this.mSourceCode = pSourceCode;
    }

    /**
     * Get the workitem business date.
     *
     * @return
     */
    public final Timestamp getBusinessDate()
    {
        return mBusinessDate;
    }

    /**
     * Set the workitem business date.
     *
     * @param pBusinessDate
     */
    public final void setBusinessDate(Timestamp pBusinessDate)
    {
        this.mBusinessDate = pBusinessDate;
    }

    /**
     * The string covers only some of the fields; for example, it leaves out retry counts, dates,
     * branch and user ID. It also includes the full user objects map, which calls toString on
     * every value in it.
     */
    public final String toString()
    {
        return "DaemonWFEntity [ workitemId= " + workitemId + " processId= " + processId + " taskId= "
                + taskId + " queueId= " + queueId + " itemtypeId= " + itemtypeId
                + " workitemPriority= " + workitemPriority + " taskPriority= " + taskPriority
                + " locked= " + locked + " isBlock= " + isBlock + " UserObjects= " + mUserObjects
                + " waitForEvent= " + waitForEvent + " appId= " + appId + " mChannel= " + mChannel + " mMlc= " + mMlc + " mSourceCode " + mSourceCode +"]";
    }

    // Kept only when within MAX_RETRY_COUNT
    public final void setRetryCount(int pRetryCount)
    {
        // The limit is read from the properties on every call, so a change to MAX_RETRY_COUNT
        // takes effect for later calls. If the property is missing or not an integer, parseInt
        // throws a NumberFormatException and the count is not stored. A value above the limit is
        // dropped without any error, and the old count stays. For example, with a limit of 3,
        // setting 4 leaves the previous count unchanged.
        if (pRetryCount <= Integer.parseInt(PropertiesReader
                .getProperty("MAX_RETRY_COUNT")))
        {
            this.mRetryCount = pRetryCount;
        }
    }

    /**
     *
     * @return the retry count
     */
    public final int getRetryCount()
    {
        return mRetryCount;
    }

    /**
     * @return the branchCode
     */
    public String getBranchCode()
    {
        return branchCode;
    }

    /**
     * @param branchCode
     *            the branchCode to set
     */
    public void setBranchCode(String branchCode)
    {
        this.branchCode = branchCode;
    }

    /**
     * @return the entityId
     */

    public String getEntityId()
    {
        return entityId;
    }

    /**
     * @param entityId
     */

    public void setEntityId(String entityId)
    {
        this.entityId = entityId;
    }

    /**
     * @return the countryCode
     */
    public String getCountryCode()
    {
        return countryCode;
    }

    /**
     * @param countryCode
     */

    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }

    /**
     * @return the parentWorkitemID
     */
    public BigDecimal getParentWorkitemID()
    {
        return mParentWorkitemID;
    }

    /**
     * @param pParentWorkitemID
     *            the parentWorkitemID to set
     */
    public void setParentWorkitemID(BigDecimal pParentWorkitemID)
    {
        this.mParentWorkitemID = pParentWorkitemID;
    }

    /**
     * @return the channel
     */
    public String getChannel()
    {
        return mChannel;
    }

    /**
     * @param pChannel
     *            the channel to set
     */
    public void setChannel(String pChannel)
    {
        this.mChannel = pChannel;
    }

    /**
     * @return the mlc
     */
    public String getMlc()
    {
        return mMlc;
    }

    /**
     * @param pMlc
     *            the mlc to set
     */
    public void setMlc(String pMlc)
    {
        this.mMlc = pMlc;
    }
    
    public String getUserId()
    {
        return mUserId;
    }
    
    public void setUserId(String pUserId)
    {
        this.mUserId = pUserId;
    }
}
