package com.ixleto.workflow.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * WorkitemObject is a convenient container that stores live workitem attribute
 * values.
 *
 *
 */
public class WorkitemObject implements Serializable {

	private String mApplName;
	private int mApplId;
	private String mProcess;
	private int mProcessId;
	private String mUser;
	private String mEvent;
	private String mState;
	private String mItemTypeLabel;
	private String mTaskName;
	private String mQueueName;
	private String mLangCode;
	private String mSourceName;
	private String mGenerateRefNum;
	private Timestamp mBusinessDate;
	private Timestamp mUserDate;
	private BigDecimal mWId;
	private int mTaskId;
	private int mSourceTaskId;
	private int mQueueId;
	private int mSourceQueueId;
	private int mItemTypeId;
	private int mSourceId;
	private Hashtable mAttrTable;
	private int mPriority;
	private int mStatus;
	private String mTaskIntroUser;
	private java.sql.Timestamp mTaskIntroDate;
	private java.sql.Timestamp mQueueDate;
	private java.sql.Timestamp mExpectedTaskCompletion;
	private java.sql.Timestamp mExpectedQueueCompletion;
	private java.sql.Timestamp mAssigningDate;
	private String mAssignedUserId;
	private String mAssignedByUser;
	private String countryCode;
	private String branchCode;
	private String entityId;
	private String mReferenceNumber;
	private int mProductId;
	private int mOperationId;
	private String mProductLabel;
	private String mOperationLabel;
	private String mOperationStatus;
	private int mEscLevel;
	private BigDecimal mParentWorkitemID;
	private String mChannel;
	private String mMlc;
	private boolean mProcessSplitAsync;
	
	private String lLocationCode;
	private int initialPriority;
	private int newPriority;

	
	/**
	 * @return the mGenerateRefNum
	 */
	public String getGenerateRefNum() {
		return mGenerateRefNum;
	}

	/**
	 * @param pGenerateRefNum the mGenerateRefNum to set
	 */
	public void setGenerateRefNum(String pGenerateRefNum) {
		// Defaults to an empty string, not null. Stored as given, so a null passed here replaces
		// that default.
		this.mGenerateRefNum = pGenerateRefNum;
	}

	/**
	 * @return the mEscLevel
	 */
	public int getEscLevel() {
		return mEscLevel;
	}

	/**
	 * @param pEscLevel the mEscLevel to set
	 */
	public void setEscLevel(int pEscLevel) {
		// No range check, unlike setPriority, so negative levels are stored unchanged.
		this.mEscLevel = pEscLevel;
	}

	/**
	 * @return the mOperationStatus
	 */
	public String getOperationStatus() {
		return mOperationStatus;
	}

	/**
	 * @param operationStatus the mOperationStatus to set
	 */
	public void setOperationStatus(String operationStatus) {
		this.mOperationStatus = operationStatus;
	}

	/**
	 * @return the lLocationCode
	 */
	public String getlLocationCode() {
		return lLocationCode;
	}

	/**
	 * @param lLocationCode the lLocationCode to set
	 */
	public void setlLocationCode(String lLocationCode) {
		this.lLocationCode = lLocationCode;
	}

	
	private Date mDelegateStartDate;
	private Date mDelegateEndDate;
	private Timestamp mDelegateDate;
	private Timestamp mDelegateBusinessDate;

	// Load Balancing
	private int mCurrentWorkload;
	private int mTotalWorkload;
	
	private HashMap mNextStageMap;

	/**
	 * Default constructor - sets default values for attributes
	 */
	public WorkitemObject() {
		// Fields not assigned in this constructor keep the Java defaults. The business and user
		// dates, task intro, queue and assignment dates, channel, mlc, country, branch, entity,
		// the attribute table and the next-stage map all start as null. initialPriority,
		// newPriority and mSourceId start at 0.
		mApplName = "";
		mApplId = 0;
		mProcess = "";
		mProcessId = 0;
		mUser = "";
		mEvent = "";
		mState = "";
		mItemTypeLabel = "";
		mTaskName = "";
		mQueueName = "";
		mLangCode = "";
		mSourceName = "";
		mGenerateRefNum = "";

		// Ids default to 0
		mWId = new BigDecimal("0");
		mTaskId =0;
		mSourceTaskId = 0;
		mQueueId = 0;
		mSourceQueueId = 0;
		mItemTypeId = 0;
		mSourceId = 0;

		// Do not reset the attr table

		mPriority = 0;
		// Status starts at -1, not 0, so a workitem whose status was never set can be told apart
		// from one explicitly set to 0. Keep -1 here if callers test for it.
		mStatus = -1;

		// The location code starts as an empty string like the other names, not as null.
		lLocationCode ="";
		// The reference, product and operation labels start as null, while the name and code
		// strings above start as empty strings. Callers must check these for null rather than for
		// emptiness.
		mReferenceNumber = null;
		mProductId = 0;
		mOperationId = 0;
		mProductLabel = null;
		mOperationLabel = null;
		mEscLevel=0;
		mOperationStatus = null;
		mDelegateStartDate = null;
		mDelegateEndDate = null;
		mDelegateDate = null;
		mDelegateBusinessDate = null;
		mCurrentWorkload = 0;
		mTotalWorkload = 0;
		// As with the workitem id, test this with compareTo(BigDecimal.ZERO), not equals. An id
		// read back with a different scale would otherwise not match zero.
		mParentWorkitemID = new BigDecimal("0"); //Default parent workitem id is zero
		mProcessSplitAsync = false;
	}

	public int getInitialPriority() {
		return initialPriority;
	}

	/**
	 * Kept apart from mPriority and not clamped. Setting it does not change getPriority.
	 */
	public void setInitialPriority(int initialPriority) {
		this.initialPriority = initialPriority;
	}

	public int getNewPriority() {
		return newPriority;
	}

	/**
	 * Also kept apart from mPriority and not clamped. Copying it into the workitem priority needs
	 * an explicit setPriority call, which then applies the 0..99 clamp.
	 */
	public void setNewPriority(int newPriority) {
		this.newPriority = newPriority;
	}

	/**
	 * Accessors marked final cannot be overridden by subclasses. The unmarked ones can.
	 */
	public final int getProcessId() {
		return mProcessId;
	}

	public final void setProcessId(int pProcessId) {
		// No check that the id matches mProcess. The two are set independently.
		mProcessId = pProcessId;
	}

	public final int getApplId() {
		return mApplId;
	}

	public final void setApplId(int pApplId) {
		// No check that the id matches mApplName. The two are set independently.
		mApplId = pApplId;
	}

	public final String getApplName() {
		return mApplName;
	}

	public final void setApplName(String pApplName) {
		mApplName = pApplName;
	}

	public final String getProcess() {
		return mProcess;
	}

	public final void setProcess(String pProcess) {
		mProcess = pProcess;
	}

	public final String getUser() {
		return mUser;
	}

	public final void setUser(String pUser) {
		mUser = pUser;
	}

	public final String getEvent() {
		return mEvent;
	}

	public final void setEvent(String pEvent) {
		mEvent = pEvent;
	}

	public final String getState() {
		return mState;
	}

	public final void setState(String pState) {
		mState = pState;
	}

	/**
	 * @return the mWId
	 */
	public final BigDecimal getWId() {
		return mWId;
	}

	/**
	 * @param pWId the mWId to set
	 */
	public final void setWId(BigDecimal pWId) {
		// The BigDecimal is stored as given. null is accepted and replaces the zero default.
		this.mWId = pWId;
	}

	/**
	 * @return the mTaskId
	 */
	public final int getTaskId() {
		return mTaskId;
	}

	/**
	 * @param pTaskId the mTaskId to set
	 */
	public final void setTaskId(int pTaskId) {
		// No check that the id matches mTaskName. The two are set independently.
		this.mTaskId = pTaskId;
	}

	/**
	 * @return the mTaskName
	 */
	public final String getTaskName() {
		return mTaskName;
	}

	/**
	 * @param pTaskName the mTaskName to set
	 */
	public final void setTaskName(String pTaskName) {
		this.mTaskName = pTaskName;
	}

	/**
	 * @return the mQueueId
	 */
	public final int getQueueId() {
		return mQueueId;
	}

	/**
	 * @param pQueueId the mQueueId to set
	 */
	public final void setQueueId(int pQueueId) {
		// No check that the id matches mQueueName. The two are set independently.
		this.mQueueId = pQueueId;
	}

	/**
	 * @return the mQueueName
	 */
	public final String getQueueName() {
		return mQueueName;
	}

	/**
	 * @param pQueueName the mQueueName to set
	 */
	public final void setQueueName(String pQueueName) {
		this.mQueueName = pQueueName;
	}

	/**
	 * @return the mItemTypeLabel
	 */
	public final String getItemTypeLabel() {
		return mItemTypeLabel;
	}

	/**
	 * @param pItemTypeLabel the mItemTypeLabel to set
	 */
	public final void setItemTypeLabel(String pItemTypeLabel) {
		this.mItemTypeLabel = pItemTypeLabel;
	}

	/**
	 * @return the mItemTypeId
	 */
	public final int getItemTypeId() {
		return mItemTypeId;
	}

	/**
	 * @param pItemTypeId the mItemTypeId to set
	 */
	public final void setItemTypeId(int pItemTypeId) {
		this.mItemTypeId = pItemTypeId;
	}

	/**
	 * @return the mAttrTable
	 */
	public final Hashtable getAttrTable() {
		// Returns the stored table itself, so changes made by the caller are seen by this object.
		// The table is null until setAttrTable is called, because the constructor leaves it unset.
		return mAttrTable;
	}

	/**
	 * @param pAttrTable the mAttrTable to set
	 */
	public final void setAttrTable(Hashtable pAttrTable) {
		// Stores the caller's table reference without copying it, so later changes to that table
		// show up here. Passing null is accepted.
		this.mAttrTable = pAttrTable;
	}

	/**
	 * @return the mLangCode
	 */
	public final String getLangCode() {
		return mLangCode;
	}

	/**
	 * @param pLangCode the mLangCode to set
	 */
	public final void setLangCode(String pLangCode) {
		this.mLangCode = pLangCode;
	}

	/**
	 * @return the mSourceQueueId
	 */
	public final int getSourceQueueId() {
		return mSourceQueueId;
	}

	/**
	 * @param pSourceQueueId
	 *            the mSourceQueueId to set
	 */
	public final void setSourceQueueId(int pSourceQueueId) {
		this.mSourceQueueId = pSourceQueueId;
	}

	/**
	 * @return the mSourceTaskId
	 */
	public final int getSourceTaskId() {
		return mSourceTaskId;
	}

	/**
	 * @param pSourceTaskId
	 *            the mSourceTaskId to set
	 */
	public final void setSourceTaskId(int pSourceTaskId) {
		this.mSourceTaskId = pSourceTaskId;
	}

	/**
	 * @return the mPriority
	 */
	public final int getPriority() {
		return mPriority;
	}

	/**
	 * @param pPriority
	 *            the mPriority to set, clamped to 0..99
	 */
	public final void setPriority(int pPriority) {
		// Priority is clamped to 0..99 rather than rejected. For example, 150 is stored as 99 and
		// -5 as 0. The clamp applies only through this setter, so initialPriority and newPriority
		// can hold any int.
		if (pPriority > 99)
			pPriority = 99;
		if (pPriority < 0)
			pPriority = 0;
		this.mPriority = pPriority;
	}

	/**
	 * @return the mBusinessDate
	 */
	public final Timestamp getBusinessDate() {
		// Timestamp is mutable, and this returns the stored instance. Changing it through setTime
		// changes this object's business date.
		return mBusinessDate;
	}

	/**
	 * @param pUserDate
	 *            the mUserDate to set
	 */
	public final void setUserDate(Timestamp pUserDate) {
		// The user date starts as null and does not appear in toString output.
		this.mUserDate = pUserDate;
	}

	/**
	 * @return the mUserDate
	 */
	public final Timestamp getUserDate() {
		return mUserDate;
	}
	/**
	 * @param pBusinessDate
	 *            the mBusinessDate to set
	 */
	public final void setBusinessDate(Timestamp pBusinessDate) {
		// Stores the caller's Timestamp instance, not a copy.
		this.mBusinessDate = pBusinessDate;
	}

	/**
	 * @return the mSourceName
	 */
	public final String getSourceCode() {
		return mSourceName;
	}

	/**
	 * @param pSourceName
	 *            the mSourceName to set
	 */
	public final void setSourceCode(String pSourceName) {
		// Writes mSourceName. There is no separate source-code field, so this setter and
		// getSourceCode share one value.
		this.mSourceName = pSourceName;
	}

	/**
	 * @param pStatus
	 *            the status to set
	 */
	public final void setStatus(int pStatus) {
		mStatus = pStatus;
	}

	/**
	 * @return the Status
	 */
	public final int getStatus() {
		return mStatus;
	}

	
	/**
	 * Final, so subclasses cannot change the log format. Null fields print as "null", and the item
	 * type label appears twice. Fields not appended here, such as the generated reference number,
	 * escalation level, location code, user date, assigned user id, language code, next-stage map,
	 * split flag and both priority copies, never show in this output.
	 */
	@Override
	public final String toString() {
		// StringBuffer is synchronized. That is harmless here because the buffer never leaves the
		// method.
		StringBuffer str = new StringBuffer();
		str.append("ApplName = ")
		.append(mApplName).append(
				" Process= ").append(mProcess).append(" User= ").append(
				mUser).append(" mEvent = ").append(mEvent).append(
				" mState= ")
		.append(mState).append(" ItemTypeLabel = ").append(mItemTypeLabel).append(
				" TaskId = ").append(mTaskId).append(
				" Task Label = ").append(mTaskName).append(" WId = ").append(
				mWId).append(" QueueId= ").append(mQueueId).append(
				" Queue Label = ").append(mQueueName).append(
				" ItemTypeId = ").append(mItemTypeId).append(
				" Itemtype Label = ")
		.append(mItemTypeLabel).append(" ApplId = ").append(mApplId).append(
				" ProcessId = ").append(mProcessId)
		.append(" Business Date = ").append(mBusinessDate).append(
				" AttrTable = ").append(mAttrTable).append(
				" SourceTaskId =").append(mSourceTaskId).append(
				" SourceQueueId= ").append(mSourceQueueId).append(
				" Priority=").append(mPriority).append(" SourceCode=").append(
				mSourceName).append(" Status: ").append(mStatus).append(
				" QueueDate = ").append(mQueueDate).append(
				" mExpectedTaskCompletion = ")
		.append(mExpectedTaskCompletion).append(" mExpectedQueueCompletion = ").append(
				mExpectedQueueCompletion).append(" mAssignedByUser = ").append(
				mAssignedByUser).append(" mAssigningDate = ").append(
				mAssigningDate).append(" mTaskIntroDate = ").append(
				mTaskIntroDate).append(" branchCode = ").append(branchCode)
				.append(" countryCode = ").append(countryCode).append(
						" entityId = ").append(entityId).append(" mReferenceNumber = ").append(mReferenceNumber)
						.append(" mProductId = ").append(mProductId).append(" mOperationId = ").append(mOperationId)
						.append(" mProductLabel = ").append(mProductLabel).append(" mOperationStatus = ").append(mOperationStatus)
						.append(" mOperationLabel = ").append(mOperationLabel).append(" mDelegateStartDate = ").append(mDelegateStartDate)
						.append(" mDelegateEndDate = ").append(mDelegateEndDate)
						.append(" mDelegateDate = ").append(mDelegateDate).append(" mDelegateBusinessDate = ").append(mDelegateBusinessDate)
						.append(" mCurrentWorkload = ").append(mCurrentWorkload).append(" mTotalWorkload = ").append(mTotalWorkload).append(" mParentWorkitemID = ").append(mParentWorkitemID).append(" mChannel = ").append(mChannel).append(" mMlc = ").append(mMlc);
		
		return str.toString();

	}

	/**
	 * @return the mTaskIntroDate
	 */
	public Timestamp getTaskIntroDate() {
		return mTaskIntroDate;
	}

	/**
	 * @param taskIntroDate
	 *            the mTaskIntroDate to set
	 */
	public void setTaskIntroDate(java.sql.Timestamp taskIntroDate) {
		this.mTaskIntroDate = taskIntroDate;
	}

	/**
	 * @return the mTaskIntroUser
	 */
	public String getTaskIntroUser() {
		return mTaskIntroUser;
	}

	/**
	 * @param taskIntroUser
	 *            the mTaskIntroUser to set
	 */
	public void setTaskIntroUser(String taskIntroUser) {
		// The task intro user starts as null and does not appear in toString output.
		this.mTaskIntroUser = taskIntroUser;
	}

	/**
	 * @return the mQueueDate
	 */
	public java.sql.Timestamp getQueueDate() {
		return mQueueDate;
	}

	/**
	 * @param queueDate
	 *            the mQueueDate to set
	 */
	public void setQueueDate(java.sql.Timestamp queueDate) {
		this.mQueueDate = queueDate;
	}

	/**
	 * @return the mExpectedTaskCompletion
	 */
	public java.sql.Timestamp getExpectedTaskCompletion() {
		return mExpectedTaskCompletion;
	}

	/**
	 * @param expectedTaskCompletion
	 *            the mExpectedTaskCompletion to set
	 */
	public void setExpectedTaskCompletion(
			java.sql.Timestamp expectedTaskCompletion) {
		this.mExpectedTaskCompletion = expectedTaskCompletion;
	}

	/**
	 * @return the mExpectedQueueCompletion
	 */
	public java.sql.Timestamp getExpectedQueueCompletion() {
		return mExpectedQueueCompletion;
	}

	/**
	 * @param expectedQueueCompletion
	 *            the mExpectedQueueCompletion to set
	 */
	public void setExpectedQueueCompletion(
			java.sql.Timestamp expectedQueueCompletion) {
		this.mExpectedQueueCompletion = expectedQueueCompletion;
	}

	/**
	 * @return the mAssigningDate
	 */
	public java.sql.Timestamp getAssigningDate() {
		return mAssigningDate;
	}

	/**
	 * @param assigningDate
	 *            the mAssigningDate to set
	 */
	public void setAssigningDate(java.sql.Timestamp assigningDate) {
		this.mAssigningDate = assigningDate;
	}

	/**
	 * @return the mAssignedUserId
	 */
	public final String getAssignedUserId() {
		return mAssignedUserId;
	}

	/**
	 * @param pAssignedUserId
	 *            the mAssignedUserId to set
	 */
	public final void setAssignedUserId(String pAssignedUserId) {
		// The assigned user id starts as null and does not appear in toString output.
		this.mAssignedUserId = pAssignedUserId;
	}

	/**
	 * @return the mAssignedByUser
	 */
	public String getAssignedByUser() {
		return mAssignedByUser;
	}

	/**
	 * @param assignedByUser
	 *            the mAssignedByUser to set
	 */
	public void setAssignedByUser(String assignedByUser) {
		this.mAssignedByUser = assignedByUser;
	}

	
	/**
	 * @return the countryCode
	 */
	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * @param countryCode
	 *            the countryCode to set
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * @return the branchCode
	 */
	public String getBranchCode() {
		return branchCode;
	}

	/**
	 * @param branchCode
	 *            the branchCode to set
	 */
	public void setBranchCode(String branchCode) {
		this.branchCode = branchCode;
	}

	/**
	 * @return the entityId
	 */
	public String getEntityId() {
		return entityId;
	}

	/**
	 * @param entityId
	 *            the entityId to set
	 */
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	/**
	 * @return the mNextStageMap
	 */
	public final HashMap getNextStageMap() {
		// Returns the stored map itself, not a copy. The map is null until setNextStageMap is
		// called.
		return mNextStageMap;
	}

	/**
	 * @param pNextStageMap the mNextStageMap to set
	 */
	public final void setNextStageMap(HashMap pNextStageMap) {
		// Keeps the caller's reference without copying it. The map is not synchronized, unlike the
		// Hashtable used for attributes, so concurrent updates need outside locking.
		mNextStageMap = pNextStageMap;
	}

	/**
	 * @return the referenceNumber
	 */
	public String getReferenceNumber() {
		return mReferenceNumber;
	}

	/**
	 * @param referenceNumber the referenceNumber to set
	 */
	public void setReferenceNumber(String referenceNumber) {
		this.mReferenceNumber = referenceNumber;
	}

	/**
	 * @return the mProductLabel
	 */
	public String getProductLabel() {
		return mProductLabel;
	}

	/**
	 * @param productLabel the mProductLabel to set
	 */
	public void setProductLabel(String productLabel) {
		this.mProductLabel = productLabel;
	}
	
	/**
	 * @return the mOperationLabel
	 */
	public String getOperationLabel() {
		return mOperationLabel;
	}

	/**
	 * @param operationLabel the mOperationLabel to set
	 */
	public void setOperationLabel(String operationLabel) {
		this.mOperationLabel = operationLabel;
	}
	
	/**
	 * @return the productId
	 */
	public int getProductId() {
		return mProductId;
	}
	
	/**
	 * @param lProductId the product Id to set
	 */
	public void setProductId(int lProductId) {
		this.mProductId = lProductId;
	}
	
	/**
	 * @return the operationId
	 */
	public int getOperationId() {
		return mOperationId;
	}
	
	/**
	 * @param lOperationId the operation Id to set
	 */
	public void setOperationId(int lOperationId) {
		this.mOperationId = lOperationId;
	}

	/**
	 * @return the mDelegateStartDate
	 */
	public Date getDelegateStartDate() {
		// Delegate start and end are java.sql.Date, so they carry only a day. The delegate date
		// and delegate business date are Timestamps and keep the time of day.
		return mDelegateStartDate;
	}

	/**
	 * @param pDelegateStartDate the mDelegateStartDate to set
	 */
	public void setDelegateStartDate(Date pDelegateStartDate) {
		this.mDelegateStartDate = pDelegateStartDate;
	}

	/**
	 * @return the mDelegateEndDate
	 */
	public Date getDelegateEndDate() {
		return mDelegateEndDate;
	}

	/**
	 * @param pDelegateEndDate the mDelegateEndDate to set
	 */
	public void setDelegateEndDate(Date pDelegateEndDate) {
		this.mDelegateEndDate = pDelegateEndDate;
	}

	/**
	 * @return the mDelegateDate
	 */
	public Timestamp getDelegateDate() {
		return mDelegateDate;
	}

	/**
	 * @param pDelegateDate the mDelegateDate to set
	 */
	public void setDelegateDate(Timestamp pDelegateDate) {
		this.mDelegateDate = pDelegateDate;
	}

	/**
	 * @return the mDelegateBusinessDate
	 */
	public Timestamp getDelegateBusinessDate() {
		return mDelegateBusinessDate;
	}

	/**
	 * @param pDelegateBusinessDate the mDelegateBusinessDate to set
	 */
	public void setDelegateBusinessDate(Timestamp pDelegateBusinessDate) {
		this.mDelegateBusinessDate = pDelegateBusinessDate;
	}

	/**
	 * @return the mCurrentWorkload
	 */
	public int getCurrentWorkload() {
		return mCurrentWorkload;
	}

	/**
	 * @param pCurrentWorkload the mCurrentWorkload to set
	 */
	public void setCurrentWorkload(int pCurrentWorkload) {
		// Stored as given. Nothing here checks current workload against total workload or rejects
		// negative values.
		mCurrentWorkload = pCurrentWorkload;
	}

	/**
	 * @return the mTotalWorkload
	 */
	public int getTotalWorkload() {
		return mTotalWorkload;
	}

	/**
	 * @param mTotalWorkload the mTotalWorkload to set
	 */
	public void setTotalWorkload(int mTotalWorkload) {
		this.mTotalWorkload = mTotalWorkload;
	}
	
	/**
	 * @return the mParentWorkitemID
	 */
	public BigDecimal getParentWorkitemID() {
		return mParentWorkitemID;
	}
	
	/**
	 * @param pParentWorkitemID the mParentWorkitemID to set
	 */
	public void setParentWorkitemID(BigDecimal pParentWorkitemID) {
		this.mParentWorkitemID = pParentWorkitemID;
	}

	/**
	 * @return the mChannel
	 */
	public String getChannel() {
		return mChannel;
	}
	
	/**
	 * @param pChannel the mChannel to set
	 */
	public void setChannel(String pChannel) {
		this.mChannel = pChannel;
	}
	
	/**
	 * @return the mMlc
	 */
	public String getMlc() {
		return mMlc;
	}

	/**
	 * @param pMlc the mMlc to set
	 */
	public void setMlc(String pMlc) {
		this.mMlc = pMlc;
	}
	
	/**
	 * @return the mProcessSplitAsync
	 */
	public boolean isProcessSplitAsync() {
		return mProcessSplitAsync;
	}
	
	/**
	 * @param pProcessSplitAsync the mProcessSplitAsync to set
	 */
	public void setProcessSplitAsync(boolean pProcessSplitAsync) {
		// Defaults to false in the constructor. This is the only setter for the flag.
		this.mProcessSplitAsync = pProcessSplitAsync;
	}

}
