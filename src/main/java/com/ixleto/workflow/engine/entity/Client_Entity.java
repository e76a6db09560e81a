/*
 * Client_Entity is a serializable holder for one work item's state, and IEngineManager's
 * startEngine and setProcessed both take it as input. It holds numeric ids, queue and task
 * placement, event and state strings, user assignment, timestamps, priority values and two
 * attribute maps. Nearly every member is a plain accessor pair over one private field. Only
 * setRetryCount checks its input, and it rejects values above a configured maximum. toString and
 * getCopy each work over a fixed subset of the fields, so a new field must be added to each by
 * hand if it should be logged or copied.
 */
package com.ixleto.workflow.engine.entity;

import com.ixleto.workflow.tools.PropertiesReader;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;

 /**
		 * client entity
		 * 
		 *
		 */
public class Client_Entity implements Serializable {

    /**
     * Starts as zero rather than null because toString calls toString on it directly. If
     * setWorkItemId stores null, toString throws NullPointerException, while every other field is
     * appended through StringBuffer.append, which prints null as the text "null".
     */
    private BigDecimal mWorkItemId = new BigDecimal("0");  
    private int mTaskId;   
    private int mQueueId;   
    private String mEvent;   
    private String mState;  
    private String mAttributes;  
    private int mId;   
    private int mProcessed;  
    private int mProcessId;
    private String mUserId;
    private String mAssignedUserId;
    private int mQueueRouteAllowed;
    private String mApplicationName;
    private String mApplicationSchemaName;
    private String mSourceCode; 
    private Timestamp mBusinessDate;
    private Timestamp mUserDate;
    private boolean mSyncFlag = false;
    /**
     * Null until setHMAttributes is called, so callers of getHMAttributes must handle null. The
     * setter stores the caller's map itself, so later changes the caller makes to that map show up
     * in this object.
     */
    private HashMap mHMAttributes = null;
    private boolean mIsProductTableHitFlag = false;
    private boolean mPersistFlag = false;
    /**
     * Like mHMAttributes, this is null by default and held by reference. toString prints it
     * through HashMap's own toString, so every entry appears in the output.
     */
    private HashMap mUserObjects = null;
    private boolean mPersistUserObjects = false;
    /**
     * Changed only through setRetryCount, which enforces the upper bound, but getCopy assigns it
     * directly without rechecking.
     */
    private int mRetryCount;
    private int mItemtypeId;
    private Timestamp mTaskIntroDate;
    private Timestamp mQueueDate;
    private Timestamp mExpectedTaskCompletion;
    private Timestamp mExpectedQueueCompletion;
    private String mAssignedByUser;
    private Timestamp mAssigningDate;
    private String mReferenceNumber = null;   
    /**
     * The explicit 0 matches the default an int field gets anyway, so it only makes the starting
     * value visible.
     */
    private int mOperationId = 0;    
    /**
     * Left out of both toString and getCopy, so a copy always has this at 0.
     */
    private int mWIDLockPattern;
    /**
     * branchCode, entityId, countryCode, mProductId, mOperationStatus and mEscLevel are not copied
     * by getCopy. Of these, only mProductId and mOperationStatus appear in toString.
     */
    private String branchCode;
    private String entityId;
    private String countryCode;
    private int mProductId;
    private String mOperationStatus;
    private int mEscLevel;
   
    
    
	/**
	 * @return Returns the wIDLockPattern.
	 */
	public int getWIDLockPattern() {
		return mWIDLockPattern;
	}
	/**
	 * @param pattern The wIDLockPattern to set.
	 */
	public void setWIDLockPattern(int pattern) {
		mWIDLockPattern = pattern;
	}

	/**
	 * Declared among the methods, but still an instance field initialised with each object,
	 * starting at zero like mWorkItemId. getCopy does not carry it over, so a copy's parent id is
	 * always zero. mChannel and mMlc are likewise not copied, though toString prints all three.
	 */
	private BigDecimal mParentWorkItemId = new BigDecimal("0");
    private String mChannel;
    private String mMlc;
    private String locationCode;
    private int initialPriority;
	private int newPriority;
    /**
     * locationCode and the three priority fields appear in neither toString nor getCopy, so they
     * are lost when an entity is copied.
     */
    private int mWorkitemPriority;
    
	public int getEscLevel() {
		return mEscLevel;
	}

	public void setEscLevel(int pEscLevel) {
		mEscLevel = pEscLevel;
	}   
    
    public int getProductId() {
		return mProductId;
	}

	public void setProductId(int productId) {
		mProductId = productId;
	}
    

	public String getOperationStatus() {
		return mOperationStatus;
	}

	public void setOperationStatus(String operationStatus) {
		mOperationStatus = operationStatus;
	}
	
	  /**
     * @return Returns the locationCode.
     */
    public String getlocationCode() {
		return locationCode;
	}

	/**
	 * @param locationCode The locationCode to set.
	 */
	public void setlocationCode(String locationCode) {
		this.locationCode = locationCode;
	}
    public int getInitialPriority() {
		return initialPriority;
	}

	public void setInitialPriority(int initialPriority) {
		this.initialPriority = initialPriority;
	}
    public int getNewPriority() {
		return newPriority;
	}

	public void setNewPriority(int newPriority) {
		this.newPriority = newPriority;
	}

	/**
     * @return Returns the WorkitemPriority.
     */
    public int getWorkitemPriority() {
		return mWorkitemPriority;
	}
	/**
	 * @param pWorkitemPriority The WorkitemPriority to set.
	 */
	public void setWorkitemPriority(int pWorkitemPriority) {
		this.mWorkitemPriority = pWorkitemPriority;
	}



	/**
	 * The accessors from here through getItemTypeId, and toString, are final, so subclasses cannot
	 * override them. The accessors declared above and below this group are not final.
	 */
	public final BigDecimal getWorkItemId() {
        return mWorkItemId;
    }
    public final void setWorkItemId(BigDecimal pWorkItemId) {
        this.mWorkItemId = pWorkItemId;
    } 
    public final int getTaskId() {
        return mTaskId;
    }
    public final void setTaskId(int pTaskId) {
        this.mTaskId = pTaskId;
    }  
    public final int getQueueId() {
        return mQueueId;
    }
    public final void setQueueId(int pQueueId) {
        this.mQueueId = pQueueId;
    } 
    public final String getEvent() {
        return mEvent;
    }
    public final void setEvent(String pEvent) {
        this.mEvent = pEvent;
    }    
    public final String getState() {
        return mState;
    }
    public final void setState (String pState) {
        this.mState = pState;
    }  
    public final String getAttributes() {
        return mAttributes;
    }
    public final void setAttributes (String pAttributes) {
        this.mAttributes = pAttributes;
    }      
    public final String getUserId() {
        return mUserId;
    }
    public final void setUserId (String pUserId) {
        this.mUserId = pUserId;
    }
    public final String getAssignedUserId() {
        return mAssignedUserId;
    }
    public final void setAssignedUserId (String pAssignedUserId) {
        this.mAssignedUserId = pAssignedUserId;
    }
    public final int getId() {
        return mId;
    }
    public final void setId(int pId) {
        this.mId = pId;
    }  
    public final int getProcessed() {
        return mProcessed;
    }
    public final void setProcessed(int pProcessed) {
        this.mProcessed = pProcessed;
    } 
    public final int  getProcessId() {
        return mProcessId;
    }
    public final void setProcessId(int pProcessId) {
        this.mProcessId= pProcessId;
    }    
    public final int getQueueRouteAllowed() {
        return mQueueRouteAllowed;
    }
    public final void setQueueRouteAllowed(int pQueueRouteAllowed) {
        this.mQueueRouteAllowed= pQueueRouteAllowed;
    } 
    public final String getApplicationName() {
        return mApplicationName;
    }
    public final void setApplicationName(String pAppName) {
        this.mApplicationName = pAppName;
    }
    public final String  getApplicationSchemaName() {
        return mApplicationSchemaName;
    }
    public final void setApplicationSchemaName(String pAppName) {
        this.mApplicationSchemaName = pAppName;
    }    
    public final boolean  getSyncFlag() {
        return mSyncFlag;
    }
    public final void setSyncFlag(boolean pSyncFlag) {
        this.mSyncFlag = pSyncFlag;
    }    
    public final boolean  getIsProductTableHitFlag() {
        return mIsProductTableHitFlag;
    }
    public final void setIsProductTableHitFlag(boolean pIsProductTableHitFlag) {
        this.mIsProductTableHitFlag = pIsProductTableHitFlag;
    }     
    
    /**
     * Returns the stored map itself, not a copy. Changes made through the result alter this object
     * and any copy made by getCopy, since the copy shares the same map.
     */
    public final HashMap getHMAttributes(){
    	return mHMAttributes ;
    }
    public final void setHMAttributes(HashMap pHMAttributes){
    	this.mHMAttributes = pHMAttributes;
    }
    public final boolean getPersistFlag(){
    	return mPersistFlag;
    }
    public final void setPersistFlag(boolean pPersistFlag){
    	this.mPersistFlag = pPersistFlag; 
    }
    public final HashMap getUserObjects() {
		return mUserObjects;
	}
	public final void setUserObjects(HashMap pUserObjects) {
		this.mUserObjects = pUserObjects;
	}
    /**
     * This reads mPersistUserObjects but has neither a get nor an is prefix. JavaBeans
     * introspection therefore does not report it as a property, while setPersistUserObjects is
     * seen as a write-only one.
     */
    public final boolean persistUserObjects() {
		return mPersistUserObjects;
	}
	public final void setPersistUserObjects(boolean pPersistUserObjects) {
		this.mPersistUserObjects = pPersistUserObjects;
	}	
	public final void setUserDate(Timestamp pUserDate){
		this.mUserDate = pUserDate;
	}
	public final Timestamp getUserDate(){
		return mUserDate;
	}		
	public final void setBusinessDate(Timestamp pBusinessDate){
		this.mBusinessDate = pBusinessDate;
	}		
	public final Timestamp getBusinessDate(){
		return mBusinessDate;
	}		
	public final void setSourceCode(String pSourceCode){
	    this.mSourceCode = pSourceCode ;
	}		
	public final String getSourceCode(){
		return  mSourceCode;
	}
    /**
     * Builds one line of name=value pairs in a fixed order. mProcessId, mBusinessDate, mUserDate,
     * mHMAttributes and the fields noted above are omitted. For a fresh instance the text begins "
     * mWorkItemId= 0 mTaskId= 0 mQueueId= 0 mEvent= null".
     */
    public final String toString(){

    	StringBuffer buf = new StringBuffer();
    	buf.append( " mWorkItemId= ").append( mWorkItemId.toString()).append(" mTaskId= ").append(  mTaskId).append(" mQueueId= ").append(  mQueueId).append(
    			" mEvent= ").append( mEvent) .append(
    			" mState= ").append(  mState).append(" mAttributes= ").append( mAttributes)    	
				.append( " mId= ").append(mId).append(" mProcessed= ").append(  mProcessed).append(" mUserId= ").append(  mUserId)
				.append( " mAssignedUserId= ").append(mAssignedUserId).append(" mQueueRouteAllowed= ").append(  mQueueRouteAllowed).append(" mApplicationName= ").append(  mApplicationName)
				.append( " mApplicationSchemaName= ").append(mApplicationSchemaName).append(" mSyncFlag= ").append(  mSyncFlag)
				.append( " mIsProductTableHitFlag= ").append(mIsProductTableHitFlag).append( " mPersistFlag= ").append(mPersistFlag)
				.append( " UserObjects= ").append(mUserObjects) .append( " PersistUObj = ").append(mPersistUserObjects)
				.append( " SourceCode = ").append(mSourceCode).append( " mRetryCount = ").append(mRetryCount)
				.append( " ItemTypeId = ").append(mItemtypeId).append( " mExpectedTaskCompletion = ").append(mExpectedTaskCompletion)
				.append( " mExpectedQueueCompletion = ").append(mExpectedQueueCompletion).append( " mAssignedByUser = ").append(mAssignedByUser)
				.append( " mAssigningDate = ").append(mAssigningDate).append( " mTaskIntroDate = ").append(mTaskIntroDate)
				.append( " mQueueDate = ").append(mQueueDate)
				.append( " mReferenceNumber = ").append(mReferenceNumber)
				.append(" mProductId = ").append(mProductId)
				.append(" mOperationStatus = ").append(mOperationStatus)
				.append(" mOperationId = ").append(mOperationId)
				.append(" mParentWorkItemId = ").append(mParentWorkItemId)
				.append(" mChannel = ").append(mChannel)
				.append(" mMlc = ").append(mMlc);
		return buf.toString();
	}
	/**
	 * Looks up MAX_RETRY_COUNT through PropertiesReader on every call and parses it with
	 * Integer.parseInt. If the value is not an integer string, this method throws
	 * NumberFormatException. A value above the limit is dropped without notice, and the previous
	 * count stays.
	 */
	public final void setRetryCount(int pRetryCount){
		// Only an upper bound is checked. With MAX_RETRY_COUNT at 3, setRetryCount(3) stores 3,
		// setRetryCount(4) keeps the old count, and setRetryCount(-1) stores -1.
		if (pRetryCount <= Integer.parseInt(PropertiesReader.getProperty("MAX_RETRY_COUNT")))
			mRetryCount = pRetryCount;
	}	
	public final int getRetryCount(){
		return mRetryCount;
	}	
	public final int getItemTypeId(){
		return mItemtypeId;
	}	
	public final void setItemtypeId(int pItemTypeId){
		mItemtypeId = pItemTypeId;
	}
	public Timestamp getExpectedTaskCompletion() {
		return mExpectedTaskCompletion;
	}
	public void setExpectedTaskCompletion(Timestamp expectedTaskCompletion) {
		this.mExpectedTaskCompletion = expectedTaskCompletion;
	}
	public Timestamp getExpectedQueueCompletion() {
		return mExpectedQueueCompletion;
	}
	public void setExpectedQueueCompletion(Timestamp expectedQueueCompletion) {
		this.mExpectedQueueCompletion = expectedQueueCompletion;
	}
	public String getAssignedByUser() {
		return mAssignedByUser;
	}
	public void setAssignedByUser(String assignedByUser) {
		this.mAssignedByUser = assignedByUser;
	}
	public Timestamp getAssigningDate() {
		return mAssigningDate;
	}
	public void setAssigningDate(Timestamp assigningDate) {
		this.mAssigningDate = assigningDate;
	}
	public Timestamp getTaskIntroDate() {
		return mTaskIntroDate;
	}
	public void setTaskIntroDate(Timestamp taskIntroDate) {
		this.mTaskIntroDate = taskIntroDate;
	}
	public Timestamp getQueueDate() {
		return mQueueDate;
	}
	public void setQueueDate(Timestamp queueDate) {
		this.mQueueDate = queueDate;
	}
	/**
	 * @return Returns the branchCode.
	 */
	public String getBranchCode() {
		return branchCode;
	}
	/**
	 * @param branchCode The branchCode to set.
	 */
	public void setBranchCode(String branchCode) {
		this.branchCode = branchCode;
	}
	/**
	 * @return Returns the entityId.
	 */
	public String getEntityId() {
		return entityId;
	}
	/**
	 * @param entityId The entityId to set.
	 */
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	/**
	 * @return Returns the countryCode.
	 */
	public String getCountryCode() {
		return countryCode;
	}
	/**
	 * @param countryCode The countryCode to set.
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	/**
	 * @return Returns the ReferenceNumber.
	 */
	public String getReferenceNumber() {
		return mReferenceNumber;
	}
	/**
	 * @param pReferenceNumber The ReferenceNumber to set.
	 */
	public void setReferenceNumber(String pReferenceNumber) {
		this.mReferenceNumber = pReferenceNumber;
	}
	
	/**
	 * @return Returns the OperationId.
	 */
	public int getOperationId() {
		return mOperationId;
	}
	/**
	 * @param pOperationId The OperationId to set.
	 */
	public void setOperationId(int pOperationId) {
		this.mOperationId = pOperationId;
	}



	/**
	 * @return Returns the ParentWorkItemId.
	 */
	public BigDecimal getParentWorkItemId() {
		return mParentWorkItemId;
	}
	/**
	 * @param pParentWorkItemId The ParentWorkItemId to set.
	 */
	public void setParentWorkItemId(BigDecimal pParentWorkItemId) {
		this.mParentWorkItemId = pParentWorkItemId;
	}
	/**
	 * @return Returns the Channel.
	 */
	public String getChannel() {
		return mChannel;
	}
	/**
	 * @param pChannel The Channel to set.
	 */
	public void setChannel(String pChannel) {
		this.mChannel = pChannel;
	}
	/**
	 * @return Returns the Mlc.
	 */
	public String getMlc() {
		return mMlc;
	}
	/**
	 * @param pMlc The Mlc to set.
	 */
	public void setMlc(String pMlc) {
		this.mMlc = pMlc;
	}
	/**
	 * This method creates a shallow copy of the workflow fields of this
	 * Client_Entity object and returns it.
	 * @return Client_Entity
	 */
	public Client_Entity getCopy(){
		// Copies the fields from mWorkItemId through mOperationId by plain assignment, so the copy
		// shares the original's BigDecimal, Timestamp and HashMap objects. BigDecimal is
		// immutable, so sharing it is harmless. Timestamp and HashMap are mutable, so calling
		// setTime on a shared Timestamp or putting into a shared map is seen by both objects. A
		// setter that replaces the reference on one object leaves the other unchanged.
		Client_Entity lClientEntity = new Client_Entity();
		lClientEntity.mWorkItemId = this.mWorkItemId;
		lClientEntity.mTaskId = this.mTaskId;
		lClientEntity.mQueueId = this.mQueueId;
		lClientEntity.mEvent = this.mEvent;
		lClientEntity.mState = this.mState;
		lClientEntity.mAttributes = this.mAttributes;
		lClientEntity.mId = this.mId;
		lClientEntity.mProcessed = this.mProcessed;
		lClientEntity.mProcessId = this.mProcessId;
		lClientEntity.mUserId = this.mUserId;
		lClientEntity.mAssignedUserId = this.mAssignedUserId;
		lClientEntity.mQueueRouteAllowed = this.mQueueRouteAllowed;
		lClientEntity.mApplicationName = this.mApplicationName;
		lClientEntity.mApplicationSchemaName = this.mApplicationSchemaName;
		lClientEntity.mSourceCode = this.mSourceCode;
		lClientEntity.mBusinessDate = this.mBusinessDate;
		lClientEntity.mUserDate = this.mUserDate;
		lClientEntity.mSyncFlag = this.mSyncFlag;
		lClientEntity.mHMAttributes = this.mHMAttributes;
		lClientEntity.mIsProductTableHitFlag = this.mIsProductTableHitFlag;
		lClientEntity.mPersistFlag = this.mPersistFlag;
		lClientEntity.mUserObjects = this.mUserObjects;
		lClientEntity.mPersistUserObjects = this.mPersistUserObjects;
		lClientEntity.mRetryCount = this.mRetryCount;
		lClientEntity.mItemtypeId = this.mItemtypeId;
		lClientEntity.mTaskIntroDate = this.mTaskIntroDate;
		lClientEntity.mQueueDate = this.mQueueDate;
		lClientEntity.mExpectedTaskCompletion = this.mExpectedTaskCompletion;
		lClientEntity.mExpectedQueueCompletion = this.mExpectedQueueCompletion;
		lClientEntity.mAssignedByUser = this.mAssignedByUser;
		lClientEntity.mAssigningDate = this.mAssigningDate;
		lClientEntity.mReferenceNumber = this.mReferenceNumber;
		lClientEntity.mOperationId = this.mOperationId;
		return lClientEntity;
	}
}
